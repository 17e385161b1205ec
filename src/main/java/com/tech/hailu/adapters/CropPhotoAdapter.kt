/*
 * Shows the photos of one album as square thumbnails, loading each with Glide and passing the
 * tapped photo's model to the listener. The side length comes from the caller and is set on each
 * cell when it is created. Glide decodes every image at a fixed size independent of that length.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.takusemba.cropmesample.models.CropPhotoModel
import com.tech.hailu.R
import com.tech.hailu.interfaces.OnPhotoCropClickListener

class CropPhotoAdapter(
    private val photos: List<CropPhotoModel>,
    private val listener: OnPhotoCropClickListener,
    private val length: Int,
    private val mContext: Context
) : RecyclerView.Adapter<CropPhotoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_photo, viewGroup, false)
        val imageView: ImageView = v.findViewById(R.id.image)
        val layoutParams = imageView.layoutParams
        // Set at creation rather than at bind because every cell has the same length, and recycled
        // holders keep it.
        layoutParams.width = length
        layoutParams.height = length

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val photo = photos[position]

        // Requests a 200 by 200 px decode whatever the cell size, so a 270 px cell displays a 200
        // px image fitted by the ImageView.
        val requestOptions = RequestOptions().override(IMAGE_SIZE, IMAGE_SIZE)
        Glide.with(mContext).load(photo.uri).apply(requestOptions).into(holder.image)
        // Passes the photo model itself rather than its position.
        holder.itemView.setOnClickListener { listener.onPhotoClicked(photo) }
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val image: ImageView = itemView.findViewById(R.id.image)
    }

    companion object {
        private const val IMAGE_SIZE = 200
    }
}
