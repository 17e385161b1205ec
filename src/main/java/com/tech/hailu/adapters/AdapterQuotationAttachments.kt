/*
 * Shows each attachment as a row with its file name and a delete icon, and reports delete taps to
 * the owning screen through the Communicator.IEditInfo listener. For each row, onBindViewHolder
 * first fills the name with setData and then wires the delete icon with clicks, both keyed to that
 * row's adapter position.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel

class AdapterQuotationAttachments(
    val context: Context,
    val attachmentsArr: ArrayList<AddProductTradeModel>,
    var attchmentClickListener: Communicator.IEditInfo? = null,
    val fileType: String
) :
    RecyclerView.Adapter<AdapterQuotationAttachments.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.quotation_add_attachment_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return attachmentsArr.size
    }

    /**
     * The position is captured when the row is bound, so after removing an item the owner must
     * notify the adapter so rows are rebound with current indices. The listener must be set before
     * any tap, because the !! throws on null.
     */
    private fun clicks(position: Int, holder: ViewHolder) {
        holder.delAttachment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                attchmentClickListener!!.onItemDelete(position, "Attachments")
            }
        })
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val fileName: TextView = view.findViewById(R.id.tv_file_name)
        val delAttachment: ImageView = view.findViewById(R.id.ic_del_attachments)
    }

    private fun setData(model: AddProductTradeModel?, holder: ViewHolder) {

        model?.let {
            holder.fileName.text = it.productName
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val data = attachmentsArr[position]

        setData(data, holder)
        clicks(position, holder)
    }
}
