/*
 * Pages through a list of image paths in a ViewPager, showing one zoomable image per page. Each
 * page is inflated in instantiateItem, filled from the bitmap given at construction or from its
 * path, added to the pager and returned as the page key, and destroyItem removes that same view.
 * The no-argument constructor leaves imagePaths null, so getCount needs one of the other
 * constructors.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tech.hailu.R
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.touchableImageView.TouchImageView

class FullScreenImageAdapter : PagerAdapter{
    private var context: Context? = null
    private var imagePaths: ArrayList<String>? = null
    private var inflater: LayoutInflater? = null
    private var bitmap:Bitmap ?=null
    constructor():super()
    constructor(context: Context?, imagePaths: ArrayList<String>) {
        this.context = context
        this.imagePaths = imagePaths
    }

    constructor(context: Context?, imagePaths: ArrayList<String>,bitmap:Bitmap) {
        this.context = context
        this.imagePaths = imagePaths
        this.bitmap=bitmap
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page key from instantiateItem is the inflated root view itself, so an identity check
        // pairs each page with its view.
        return view === `object` as RelativeLayout
    }

    override fun getCount(): Int {
        return this.imagePaths!!.size
    }

     override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = container.getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater!!.inflate(R.layout.layout_fullscreen_image, container, false)
        val imgDisplay = view.findViewById<TouchImageView>(R.id.imgDisplay)
        // With a bitmap supplied, every page shows that same bitmap and the paths only set the
        // page count.
        if (bitmap!=null){
            imgDisplay.setImageBitmap(bitmap)

        }else{
            // Paths containing "storage" go to loadImage as a string, and any other path is parsed
            // as a Uri and passed to loadImageWithSize.
            if (imagePaths!![position].contains("storage")) {
                StaticFunctions.loadImage(context, imagePaths!![position], imgDisplay)
            } else {
                loadImgFromPath(position, imgDisplay)

            }
        }

        (container as ViewPager).addView(view)
        return view
    }




    private fun loadImgFromPath(position: Int, imgDisplay: TouchImageView) {
        val uri = Uri.parse(imagePaths!![position])
        StaticFunctions.loadImageWithSize(context, uri, imgDisplay)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as RelativeLayout)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE marks every page stale, so notifyDataSetChanged rebuilds all pages.
        return PagerAdapter.POSITION_NONE
    }
}
