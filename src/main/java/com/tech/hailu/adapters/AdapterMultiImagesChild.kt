/*
 * Shows up to four media tiles of a post in a RecyclerView, each either an image loaded through
 * StaticFunctions.glideImage or a video played in a CustomVideoView. onBindViewHolder picks the
 * image or video layout from whether the path contains ".mp4", sets the count overlay on the
 * fourth tile, and attaches a click listener that hands the whole path list to the
 * Communicator.ImageClicked callback. The attach and detach hooks start, resume or pause video
 * tiles as they enter and leave the window. The secondary constructor has to be used, since items
 * is read with !! throughout.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.customVideoView.CustomMediaController
import com.tech.hailu.utils.customVideoView.CustomVideoView
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.show

class AdapterMultiImagesChild() :
    RecyclerView.Adapter<AdapterMultiImagesChild.ViewHolder>() {


    /**
     * Buffer that is cleared and refilled on each tile click with every path in items, including
     * those beyond the fourth tile, so the callback receives the full list and not only the
     * visible tiles.
     */
    val allImages: ArrayList<String> = ArrayList()

    constructor(items: ArrayList<String>, context: Context, imageClickListener: Communicator.ImageClicked?) : this() {
        this.items = items
        this.context = context
        this.imageClickListener = imageClickListener
    }

    var items: ArrayList<String>? = null
    var context: Context? = null
    var imageClickListener: Communicator.ImageClicked? = null

    override fun getItemCount(): Int {
        // Caps the grid at four tiles: with 7 items this returns 4, and with 2 it returns 2; any
        // further items are only counted in the fourth tile's overlay.
        return if (items!!.size > 3) 4 else items!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Log.d("RecyclerViewActivity", "onCreateView")
        return ViewHolder(parent, viewType, items!!)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("RecyclerViewActivity", "onBindView position=$position")
        val imagePath = items!![position]
        bindData(imagePath, holder, position)
        clicks(holder, position)
    }

    /**
     * The listener captures the bound position, which is also the index into the full list passed
     * to imageClicked, since tiles show items in list order.
     */
    private fun clicks(holder: ViewHolder, position: Int) {
        holder.mImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                allImages.clear()
                for (i in 0 until items!!.size) {
                    allImages.add(items!![i])
                }
                imageClickListener!!.imageClicked(allImages, position)
            }
        })
    }

    private fun bindData(imagePath: String, holder: ViewHolder, position: Int) {
        // Any path containing ".mp4" anywhere in it is treated as a video; everything else goes to
        // the image loader.
        if (imagePath.contains(".mp4")) {
            showVideoFrame(holder)
            bindVideo(imagePath, holder)
        } else {
            hideVideoFrame(holder)
            bindImage(imagePath, holder)
        }

        // Tiles 0 to 2 hide the count label and draw the image fully opaque; both are reset
        // because a recycled holder may have been the fourth tile.
        if (position < 3) {
            holder.textView.invisible()
            holder.mImageView.setImageAlpha(255)
            Log.d("visibilityStats", "INVISIBLE at $position")
        } else if (position == 3) {
            // the fourth tile shows how many more items are hidden
            holder.textView.show()
            // With 7 items the fourth tile is dimmed to alpha 72 out of 255 and labelled "+4",
            // counting itself plus the three items that get no tile.
            holder.mImageView.setImageAlpha(72)
            holder.textView.text = "+" + (items!!.size - 3).toString()
            Log.d("visibilityStats", "VISIBLE at $position")
        }
    }

    private fun showVideoFrame(holder: ViewHolder) {
        // attach the media controller without fullscreen and swap the image layout for the video frame
        holder.mediaFoundController!!.setFullscreenEnabled(false)
        holder.videoFoundView!!.setMediaController(holder.mediaFoundController)
        holder.videoFrame.show()
        holder.liImages.hide()

    }

    /**
     * Restores the image layout so a holder recycled from a video tile does not keep showing its
     * video frame.
     */
    private fun hideVideoFrame(holder: ViewHolder) {
        holder.videoFrame.hide()
        holder.liImages.show()
    }

    /**
     * Inflates adapter_asymmetric_child for each tile and looks up the image, count label, image
     * layout and video views once, so binding only reads these fields.
     */
    class ViewHolder(parent: ViewGroup, viewType: Int, items: ArrayList<String>) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_asymmetric_child, parent, false)
        ) {



        val mImageView: ImageView = itemView.findViewById<View>(R.id.mImageView) as ImageView
        val textView: TextView = itemView.findViewById<View>(R.id.tvCount) as TextView

        val liImages: LinearLayout = itemView.findViewById(R.id.liImages) as LinearLayout
        val videoFrame: FrameLayout =
            itemView.findViewById<View>(R.id.videoFrame) as FrameLayout
        /**
         * The video view and controller are typed nullable, yet the adapter dereferences them with
         * !!, so the layout has to contain both ids.
         */
        val videoFoundView: CustomVideoView? =
            itemView.findViewById<View>(R.id.videoFoundView) as CustomVideoView?

        val mediaFoundController: CustomMediaController? =
            itemView.findViewById<View>(R.id.mediaFoundController) as CustomMediaController?
    }

    /**
     * Loads the path into the tile's image view, passing image_placeholder as the placeholder
     * resource.
     */
    private fun bindImage(imagePath: String, holder: ViewHolder) {
        StaticFunctions.glideImage(
            context,
            imagePath,
            holder.mImageView,
            R.drawable.image_placeholder
        )
    }

    /**
     * Only sets the video source; playback is started by onViewAttachedToWindow when the tile
     * enters the window.
     */
    private fun bindVideo(url: String, holder: ViewHolder) {
        val uri = Uri.parse(url)
        Log.d("debug", url)
        holder.videoFoundView!!.setVideoURI(uri)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // A holder with no current position cannot be matched to an item, so a playing video in
        // it is paused as well.
        val position = holder.adapterPosition
        // Only video tiles are considered, and pause is called only if the view reports that it is
        // playing.
        if (position == RecyclerView.NO_POSITION || items!![position].contains(".mp4")) {
            if (holder.videoFoundView!!.isPlaying) {
                holder.videoFoundView.pause()
            }
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A video with a nonzero playback position is resumed where it stopped; otherwise playback
        // starts from the beginning.
        if (items!![holder.adapterPosition].contains(".mp4")) {
            if (holder.videoFoundView!!.currentPosition > 0) {
                holder.videoFoundView.resume()
            } else {
                holder.videoFoundView.start()
            }
        }
    }
}
