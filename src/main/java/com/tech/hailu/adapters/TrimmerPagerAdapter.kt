/*
 * Feeds a ViewPager with one page per path in imagePaths, showing a zoomable image page or a video
 * trimmer page depending on whether the path contains ".mp4". Video pages register this adapter as
 * both the trim listener and the video listener, so trim results, errors and cancel requests all
 * return here. Results and errors appear as short toasts posted to the UI thread, which requires
 * mContext to be an Activity. imgDisplay and mVideoTrimmer hold only the views from the most
 * recent instantiateItem call.
 */
package com.tech.hailu.adapters

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.tech.hailu.R
import com.tech.hailu.interfaces.OnTrimVideoListener
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.touchableImageView.TouchImageView
import com.tech.hailu.utils.videotrimmer.CustomVideoTrimmer
import com.tech.hailu.utils.videotrimmer.OnK4LVideoListener

class TrimmerPagerAdapter(
    private var imagePaths: ArrayList<String>?,
    val mContext: Context
) : PagerAdapter(), OnTrimVideoListener,
    OnK4LVideoListener {
    private var imgDisplay: TouchImageView? = null
    private var mVideoTrimmer: CustomVideoTrimmer? = null

    override fun onTrimStarted() {}
    override fun getCount(): Int {
        return imagePaths!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page's key object is the inflated root view returned by instantiateItem, so an
        // identity check matches a page to its view.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // This is a substring test, not an extension check: "/a/b.mp4" and "/a/b.mp4.jpg" both get
        // the trimmer layout, while "/a/b.jpg" gets the image layout.
        val layout: Int = if (imagePaths!![position].contains(".mp4"))
            R.layout.activity_video_trimmer
        else
            R.layout.layout_fullscreen_image

        val viewLayout = inflater.inflate(layout, container, false)
        (container as ViewPager).addView(viewLayout, 0)

        if (layout == R.layout.layout_fullscreen_image) {
            imgDisplay = viewLayout.findViewById(R.id.imgDisplay)
            imgDisplay!!.scaleType = ImageView.ScaleType.CENTER_CROP
            StaticFunctions.loadImage(mContext, imagePaths!![position], imgDisplay)
        } else {
            mVideoTrimmer = viewLayout.findViewById<View>(R.id.timeLine) as CustomVideoTrimmer
            if (mVideoTrimmer != null) {
                mVideoTrimmer!!.setMaxDuration(10)
                mVideoTrimmer!!.setOnTrimVideoListener(this)
                mVideoTrimmer!!.setOnK4LVideoListener(this)
                mVideoTrimmer!!.setVideoURI(Uri.parse(imagePaths!![position]))
                mVideoTrimmer!!.setVideoInformationVisibility(true)
            }
        }

        Log.d("fileName", "${imagePaths!![position]} Position is $position")

        return viewLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getResult(uri: Uri?) {
        (mContext as Activity).runOnUiThread {
            // A null uri throws a NullPointerException inside the posted runnable.
            Toast.makeText(mContext, mContext.getString(R.string.video_saved_at, uri!!.path), Toast.LENGTH_SHORT).show()
        }
        Log.d("trimmedVideoPath", uri!!.path.toString())
    }

    override fun onError(message: String?) {
        (mContext as Activity).runOnUiThread { Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show() }
    }

    override fun cancelAction() {
        // This destroys only the trimmer from the latest video page, because each new video page
        // overwrites mVideoTrimmer; it throws if no video page was ever created.
        mVideoTrimmer!!.destroy()

    }

    override fun onVideoPrepared() {
        (mContext as Activity).runOnUiThread {

        }
    }
}
