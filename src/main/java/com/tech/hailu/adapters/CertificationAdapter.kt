/*
 * Shows certification images from a list of URL strings in a RecyclerView. Glide loads each image
 * through StaticFunctions, with a person placeholder. Tapping an image reports its index to the
 * ISelectionCount callback. The secondary constructor sets all three fields, and the no-argument
 * constructor leaves them null.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.StaticFunctions

/**
 * When built with the empty constructor, the context, list and iSelect fields must be assigned
 * before the RecyclerView binds, because getItemCount and the click handler dereference them with
 * !!.
 */
class CertificationAdapter() : RecyclerView.Adapter<CertificationAdapter.ViewHolder>() {

    var context: Context? = null
    var list: ArrayList<String>? = null
    var iSelect: Communicator.ISelectionCount? = null

    constructor(context: Context, list: ArrayList<String>, iSelect: Communicator.ISelectionCount) : this() {
        this.context = context
        this.list = list
        this.iSelect = iSelect
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_imageview_certification, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        StaticFunctions.glideImage(context, list!![position], holder.ivImage, R.drawable.ic_person)
        val ivImage = holder.ivImage
        // The listener is set again on every bind, so a recycled view reports the position of its
        // latest bind, not its first.
        if (ivImage != null) ivImage.setOnClickListener {
            iSelect!!.selectionCount(position)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivImage: ImageView? = null

        init {
            // This may be null if the layout lacks ivImage, which is why onBindViewHolder checks
            // it before attaching a click listener.
            ivImage = view.findViewById(R.id.ivImage)
        }
    }
}
