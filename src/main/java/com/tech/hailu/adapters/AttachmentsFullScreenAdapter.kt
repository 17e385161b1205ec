/*
 * Backs a ViewPager with one zoomable full-screen page per path in the given list. Each page is
 * inflated and added to the pager in instantiateItem, filled through StaticFunctions according to
 * fileType, and removed again in destroyItem. The pager matches a page to its key by identity,
 * because instantiateItem returns the inflated view itself.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.tech.hailu.R
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.touchableImageView.TouchImageView

class AttachmentsFullScreenAdapter() : PagerAdapter() {

    private var context: Context? = null
    private var imagePaths: ArrayList<String>? = null
    var type: String? = null
    var fileType: String? = null


    /**
     * Leaves fileType unset, so it does not match Constants.DOCUMENT and pages go through
     * loadImage.
     */
    constructor(context: Context?, imagePaths: ArrayList<String>) : this() {
        this.context = context
        this.imagePaths = imagePaths
    }

    constructor(context: Context?, imagePaths: ArrayList<String>, fileType: String) : this() {
        this.context = context
        this.imagePaths = imagePaths
        this.fileType = fileType
    }

    /**
     * The key returned by instantiateItem is the page's root view, so it must be a RelativeLayout,
     * or this cast throws.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj as RelativeLayout
    }

    override fun getCount(): Int {
        return imagePaths!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mLayoutInflater =
            container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = mLayoutInflater.inflate(R.layout.layout_fullscreen_image, container, false)

        val imgDisplay = itemView.findViewById<View>(R.id.imgDisplay) as TouchImageView
        imgDisplay.scaleType = ImageView.ScaleType.CENTER_CROP

        // The comparison is case-sensitive because ignoreCase is false; documents show a
        // placeholder through glideImage, and everything else is loaded as an image.
        if(fileType.equals(Constants.DOCUMENT,false)){
            StaticFunctions.glideImage(this.context, imagePaths!![position],imgDisplay,R.drawable.ic_file)
        }else{
            StaticFunctions.loadImage(this.context, imagePaths!![position],imgDisplay)
        }

        (container as ViewPager).addView(itemView)

        // Returning the view makes it its own key for isViewFromObject and destroyItem.
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as RelativeLayout)
    }
}
