/*
 * Lists report files by name, with a download button on each row. Tapping the button shows a
 * success message, then passes the file's path and name to StaticFunctions.downloadFile using the
 * stored context.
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
import com.tech.hailu.models.MDHverification.Detail
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

class AdapterUnVerifiedReports : RecyclerView.Adapter<AdapterUnVerifiedReports.ViewHolder> {

    /**
     * Must be non-null when the RecyclerView counts items, and each Detail needs non-null files
     * for binding.
     */
    var listOfFiles: List<Detail>? = null
    var context: Context

    constructor(context: Context, listOfFiles: List<Detail>?) {
        this.listOfFiles = listOfFiles
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_varified_h_request, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listOfFiles!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model: Detail = listOfFiles!![position]
        holder.tvNamefile?.text = model.files!!.file_name
        // The success message is shown before downloadFile runs, so it appears even if the
        // download then throws. Any Exception, including one from a null filePath or file_name, is
        // caught and shown as an error message.
        holder.ivDownload?.setOnClickListener { view: View? ->
            try {
                showSuccessMessage(context, context.getString(R.string.download_started))
                StaticFunctions.downloadFile(model.files!!.filePath!!, model.files!!.file_name!!, context)
            } catch (e: java.lang.Exception) {
                showErrorMessage(context,"File Not Downloaded")
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tvNamefile: TextView? = view.findViewById(R.id.tvNamefile)
        var ivDownload: ImageView? = view.findViewById(R.id.ivDownload)

    }
}
