/*
 * Shows a list of certification entries in editable text fields, each with an optional attachment
 * preview and a delete icon that appears only for admins. The hosting screen supplies the list,
 * the admin flag and a Clicks listener. The adapter only reads the list. Delete taps and taps on
 * image attachments go to the listener, while PDF attachments are downloaded through
 * StaticFunctions without involving the listener.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.MDCertification
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.StaticFunctions

import java.util.ArrayList

class AdapterAddedCertificatesNetwork(
    var context: Context,
    var certification: ArrayList<MDCertification>?,
    var isAdmin: Boolean?
) :
    RecyclerView.Adapter<AdapterAddedCertificatesNetwork.ViewHolder>() {
    /**
     * Optional; while it is null, delete taps and image taps do nothing because both calls use
     * safe access.
     */
    var clickLis: Clicks? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivImage: ImageView = view.findViewById(R.id.ivImage)
        var ivDelete: ImageView = view.findViewById(R.id.ivDelete)
        var etTitle: EditText = view.findViewById(R.id.etTitle)
        var etAuth: EditText = view.findViewById(R.id.etAuth)
        var etIssueDate: EditText = view.findViewById(R.id.etIssueDate)
        var etValidDate: EditText = view.findViewById(R.id.etValidDate)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_added_certificates, parent, false)
    )

    /**
     * The count comes straight from the list, so the caller must provide a non-null list before
     * the RecyclerView asks for items.
     */
    override fun getItemCount(): Int = certification!!.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Visibility is set in both branches because a recycled row would otherwise keep the
        // previous row's icon state.
        if (isAdmin!!) {
            holder.ivDelete.show()
        } else {
            holder.ivDelete.hide()
        }

        val model = certification!![position]
        holder.etTitle?.setText(model.title)
        holder.etAuth?.setText(model.issueAuthority)
        holder.etIssueDate?.setText(model.issueDate)
        holder.etValidDate?.setText(model.validityDate)

        // An attachment whose name contains "pdf" in any letter case, for example "Cert.PDF", gets
        // a fixed PDF icon fitted inside the view. Any other file is loaded from its path and
        // cropped to fill the view.
        if (model.files != null) {
            holder.ivImage.show()
            if (model.files!!.file_name!!.contains("pdf", true)) {
                holder.ivImage.setImageResource(R.drawable.viewpdf)
                holder.ivImage.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                StaticFunctions.loadImage(context, model.files!!.filePath, holder.ivImage)
                holder.ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        } else {
            holder.ivImage.hide()
        }

        // The lambda captures the position and model as they were at bind time, and those are the
        // values passed to the listener.
        holder.ivDelete?.setOnClickListener {
            clickLis?.DeleteClick(position, model)
        }

        // PDFs are downloaded directly; images are handed to the click listener
        holder.ivImage?.setOnClickListener {
            if (model.files!!.file_name!!.contains("pdf", true)) {
                try {
                    if (model.files!!.filePath != null) {
                        context.showSuccessMessage(context.getString(R.string.download_started))
                        StaticFunctions.downloadFile(
                            model.files!!.filePath!!,
                            model.files!!.file_name!!,
                            context
                        )
                    }

                } catch (e: Exception) {
                    // Any exception raised while starting the download is turned into a generic
                    // error message instead of propagating.
                    context.showErrorMessage("Something went Wrong")
                }

            } else {
                clickLis?.OpenImge(position, model)
            }

        }

    }

    /**
     * Implemented by the hosting screen to handle removing and opening an entry; the adapter
     * itself never changes the list.
     */
    public interface Clicks {
        fun DeleteClick(position: Int, model: MDCertification)
        fun OpenImge(position: Int, model: MDCertification)

    }
}
