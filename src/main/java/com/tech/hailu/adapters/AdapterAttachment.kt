/*
 * Lists quotation attachments with their name and, where known, their size, and passes a tapped
 * row's index to the IQuotationRoom listener. The list is fixed at construction and read on every
 * bind. The listener receives only the position, so it must look up the file itself.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.FilesModel
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import java.util.ArrayList

class AdapterAttachment(val context: Context, val filesArrayList : ArrayList<FilesModel>?,
                        val attchmentClickListener : Communicator.IQuotationRoom) :
    RecyclerView.Adapter<AdapterAttachment.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_attachment_quotation, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
       return filesArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model: FilesModel = filesArrayList!![position]
        setData(model,holder)
        clicks(position,holder)
    }


    private fun clicks(position: Int, holder: ViewHolder) {
        // Each bind replaces the holder's click listener, so a tap reports the index this holder
        // was last bound to.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                attchmentClickListener.onItemClick(position)
            }
        })
    }

    private fun setData(model: FilesModel, holder: ViewHolder) {
        if (model.fileName != null)
            holder?.tv_attachmentName?.text = model.fileName

        // The size view is shown or hidden for every row because a recycled holder keeps the
        // visibility of the row it showed before.
        if (model.fileSize != null) {
            holder?.tv_size?.show()
            holder?.tv_size?.text = model.fileSize.toString()
        }
        else {
            holder.tv_size.hide()
        }
    }

class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val tv_attachmentName: TextView = view.findViewById(R.id.tv_attachmentName)
        val tv_size : TextView = view.findViewById(R.id.tv_size)
    }
}
