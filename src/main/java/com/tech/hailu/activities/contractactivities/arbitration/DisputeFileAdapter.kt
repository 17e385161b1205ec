/*
 * Lists the files attached to a dispute, one row per FilesModel, showing each file's name and
 * size. onCreateViewHolder inflates a row and wraps it in View_Holder. onBindViewHolder fills that
 * holder from the arrayList entry at the position.
 */
package com.tech.hailu.activities.contractactivities.arbitration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.FilesModel

import java.util.ArrayList

class DisputeFileAdapter(context: Context, var arrayList: ArrayList<FilesModel>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dispute_file_layout, parent, false)
        return View_Holder(view)
    }

    class View_Holder(view: View): RecyclerView.ViewHolder(view){
        var tv_attachmentName = view.findViewById<TextView>(R.id.tv_attachmentName)
        var tv_size = view.findViewById<TextView>(R.id.tv_size)
    }
    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe to cast since onCreateViewHolder only returns View_Holder instances.
        val viewHolder = holder as View_Holder
        val model = arrayList[position]
        viewHolder.tv_attachmentName.setText(model.fileName)
        // The size is shown as its plain toString value, with no unit or formatting added.
        viewHolder.tv_size.setText(model.fileSize.toString())
    }

}
