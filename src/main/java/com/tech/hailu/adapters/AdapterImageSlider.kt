/*
 * Feeds an auto image slider with one page per MDFiles entry. Each page loads the entry's filePath
 * into its image view through StaticFunctions.glideImage, passing image_placeholder as the
 * placeholder resource. The secondary constructor supplies the file list and context that both
 * binding and getCount depend on.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.smarteist.autoimageslider.SliderViewAdapter
import com.tech.hailu.R
import com.tech.hailu.models.MDMarket.MDFiles
import com.tech.hailu.utils.StaticFunctions

class AdapterImageSlider() : SliderViewAdapter<AdapterImageSlider.SliderAdapterVH>() {
    var context: Context? = null
    var files: List<MDFiles>? = null

    constructor(files: List<MDFiles>?, context: Context) : this() {
        this.files = files
        this.context = context
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?): SliderAdapterVH =
        SliderAdapterVH(
            LayoutInflater.from(
                parent!!.context
            ).inflate(R.layout.adapter_image_slider, parent, false)
        )

    /**
     * Context and the view holder must both be non-null here. The page index selects the file
     * whose path is loaded.
     */
    override fun onBindViewHolder(viewHolder: SliderAdapterVH?, position: Int) {
        val url = files!![position].filePath
        StaticFunctions.glideImage(
            context!!,
            url,
            viewHolder!!.iv_Image,
            R.drawable.image_placeholder
        )
    }

    /**
     * One page per file. The list must be non-null before the slider counts its pages.
     */
    override fun getCount(): Int {
        return files!!.size
    }

    class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        var iv_Image: ImageView? = itemView.findViewById(R.id.iv_Image)
    }
}
