/*
 * Shows the image strings passed in the launching intent as a swipeable full-screen pager, lets
 * the user delete the image on screen, and returns the list that remains to the caller. onCreate
 * colours the status bar, wires the back and delete buttons, then reads the "imagesArray" and
 * "pos" extras and builds the adapter from imageList. A deletion edits imageList and then notifies
 * the adapter. The toolbar back button and the system back button both return the list under
 * REQUEST_ATTACHMENTS, and deleting the last image returns it automatically.
 */
package com.tech.hailu.activities.moreactivities

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.tech.hailu.R
import com.tech.hailu.adapters.FullScreenImageAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.setStatusBarColor

class BroadcastFullscreenActivity : BaseActivity() {

    private var pos: Int? = null
    private var imageList: ArrayList<String> = arrayListOf()
    private var adapter: FullScreenImageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broadcast_fullscreen)
        setTopBar()
        clicks()
        getIntentValues()
    }

    /**
     * Get values from intent
     */
    private fun getIntentValues() {
        // The "imagesArray" extra is required, and this same list is what sendDataBack later
        // returns.
        imageList = intent.getStringArrayListExtra("imagesArray")!!
        pos = intent.getIntExtra("pos", 0)
        setPagerAdapter()
    }

    private fun setPagerAdapter() {
        adapter = FullScreenImageAdapter(this, imageList)
        findViewById<ViewPager>(R.id.broadPager)!!.adapter = adapter
        // pos falls back to 0 when the caller passes no "pos", and it is set after the adapter so
        // the pager opens on that image.
        findViewById<ViewPager>(R.id.broadPager)!!.currentItem = pos!!
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.black))
    }

    private fun clicks() {
        findViewById<ImageView>(R.id.btnBroadBack).setOnClickListener {
            sendDataBack()
        }
        findViewById<ImageView>(R.id.btnBroadDelete).setOnClickListener {
            removeCurrentItem()
        }
    }

    private fun sendDataBack() {
        val intent = Intent()
        intent.putExtra("imagesArray", imageList)
        // The list goes back with Constants.REQUEST_ATTACHMENTS as the result code, not RESULT_OK,
        // so the caller must compare against that value.
        setResult(Constants.REQUEST_ATTACHMENTS, intent)
        finish()
    }

    /**
     * The system back button also returns the edited list instead of simply closing the screen.
     */
    override fun onBackPressed() {
        sendDataBack()
    }

    private fun removeCurrentItem() {
        val currentItem = findViewById<ViewPager>(R.id.broadPager)!!.currentItem
        // Deletes the image at the pager's current index; for example, three images with index 1
        // showing leave the first and the third.
        imageList.removeAt(currentItem)
        adapter!!.notifyDataSetChanged()
        // Once every image has been deleted, the screen closes and returns the empty list.
        if (imageList.size == 0)
            sendDataBack()
    }

}
