/*
 * Shows attachment thumbnails in a RecyclerView, picking one of two row layouts from each item's
 * isSelected flag and loading each photoPath through StaticFunctions.glideImage. Taps on a
 * thumbnail and on the delete icon go to the Communicator.IInvite listener by position. A delete
 * tap also removes the item from the list, which is the same list object the caller passed in, and
 * then rebinds every row. The list, listener and fileType are read with !!, so only the
 * five-argument constructor leaves the adapter usable.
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
import com.tech.hailu.models.AttachmentsModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.StaticFunctions

class AddImageAdapter : RecyclerView.Adapter<AddImageAdapter.ViewHolder> {
    private var context: Context? = null
    private var itemSelectionListener: Communicator.IInvite? = null
    private var attachmentsArrayList: ArrayList<AttachmentsModel>? = null
    /**
     * Nullable but read with !! in onBindViewHolder; the false default keeps the delete icon
     * hidden.
     */
    private var enableDelete: Boolean? = false
    private var fileType: String? = Constants.IMAGE

    constructor()

    constructor(
        context: Context,
        attachmentsArrayList: ArrayList<AttachmentsModel>?,
        itemSelectionListener: Communicator.IInvite?,
        enableDelete: Boolean,
        fileType: String
    ) {
        this.context = context
        this.itemSelectionListener = itemSelectionListener
        this.attachmentsArrayList = attachmentsArrayList
        this.enableDelete = enableDelete
        this.fileType = fileType
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var AddImage: ImageView? = view.findViewById(R.id.iv_Image)
        var tv_delete: ImageView? = view.findViewById(R.id.tv_delete)
        var tvFileName: TextView? = view.findViewById(R.id.tvFileName)
        var ivVideo: ImageView? = view.findViewById(R.id.ivVideo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // View type 0, a selected item (see getItemViewType), gets the selected-row layout; every
        // other value gets the plain one.
        val view: View = if (viewType == 0) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_add_img_selected, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.item_add_img, parent, false)
        }
        return ViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return if (attachmentsArrayList!![position].isSelected) 0 else 1
    }

    override fun getItemCount(): Int {
        return attachmentsArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setData(attachmentsArrayList!![position].photoPath!!, holder)
        if (enableDelete!!) {
            holder.tv_delete!!.show()
        } else holder.tv_delete!!.hide()
        setClicks(position, holder)
    }

    private fun setClicks(position: Int, holder: ViewHolder) {
        // The position is captured at bind time; it stays correct because each delete below
        // triggers a full rebind.
        holder.AddImage!!.setOnClickListener { itemSelectionListener!!.itemClicked(position) }
        holder.tv_delete!!.setOnClickListener {
            // The listener is called before the removal, so the index it gets still matches the
            // list as it was.
            itemSelectionListener!!.itemDelete(position)
            attachmentsArrayList!!.removeAt(position)
            // A full refresh rebinds every row, so each click lambda captures its new position;
            // e.g. after deleting index 1 of 3 items, the item that was at 2 is rebound as 1.
            notifyDataSetChanged()
        }
    }

    private fun setData(imagePath: String, holder: ViewHolder) {
        // Only DOCUMENT gets the file icon as placeholder; every other type, including the IMAGE
        // default, gets the image placeholder.
        if (fileType!!.equals(Constants.DOCUMENT)) {
            StaticFunctions.glideImage(
                context,
                imagePath,
                holder.AddImage,
                R.drawable.icon_file_doc
            )
        } else {
            StaticFunctions.glideImage(
                context,
                imagePath,
                holder.AddImage,
                R.drawable.image_placeholder
            )
        }

        // A plain substring test: any path containing .mp4 anywhere, such as clip.mp4, shows the
        // video overlay.
        if (imagePath.contains(".mp4")) {
            holder.ivVideo!!.show()
        } else {
            holder.ivVideo!!.hide()
        }

        // e.g. /storage/pics/photo.jpg gives photo; a path with no slash or no dot keeps that part
        // whole.
        val fileName = imagePath.substringAfterLast("/").substringBeforeLast(".")

        holder.tvFileName!!.text = fileName

        // The name is filled in but the label is hidden on every row, so it never shows in this
        // adapter.
        holder.tvFileName!!.hide()

    }
}
