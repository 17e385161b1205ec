/*
 * Pages through the images passed in "imagesArray", starting at "pos", and lets the user download
 * or forward the image on the current page. Downloading asks for write permission first and does
 * the work in permissionGranted. Forwarding opens FrwdMsgActivity with that page's path and the
 * message id at the same index.
 */
package com.tech.hailu.activities.moreactivities

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.FrwdMsgActivity
import com.tech.hailu.adapters.FullScreenImageAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

class DownloadFullScreenImgActivity : BaseActivity(), Communicator.IRunTimePermissions {
    private var imageList = ArrayList<String>()
    private var msgIds = ArrayList<Int>()
    private var viewPager: ViewPager? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_full_screen_img)
        imageList = intent.getStringArrayListExtra("imagesArray") ?: ArrayList()
        // The id list may be missing or shorter than the image list; forwarding then falls back to
        // id 0.
        msgIds = intent.getSerializableExtra("msgIdArray") as? ArrayList<Int> ?: ArrayList()
        viewPager = findViewById(R.id.image_pager)
        viewPager!!.adapter = FullScreenImageAdapter(this, imageList)
        viewPager!!.currentItem = intent.getIntExtra("pos", 0)
        findViewById<TextView>(R.id.tv_headerTxt).text = intent.getStringExtra("secUserName") ?: ""
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.ivDownload).setOnClickListener {
            getPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), this, Constants.DOWNLOAD)
        }
        val ivForward = findViewById<View>(R.id.ivForward)
        // The forward button is hidden unless the caller sets "isForwardable".
        if (intent.getBooleanExtra("isForwardable", false)) ivForward.show() else ivForward.hide()
        ivForward.setOnClickListener {
            val forward = Intent(this, FrwdMsgActivity::class.java)
            forward.putExtra(Constants.CHAT_TXT, "")
            forward.putExtra(Constants.MSG_ID, msgIds.getOrElse(viewPager!!.currentItem) { 0 })
            forward.putExtra(Constants.CHAT_FILE, imageList[viewPager!!.currentItem])
            startActivity(forward)
        }
    }

    override fun permissionGranted(callerName: String) {
        // The page in view when permission is granted decides which image is downloaded.
        val path = imageList[viewPager!!.currentItem]
        showSuccessMessage(this, getString(R.string.download_started))
        // The name is the last path segment without its extension, so "/chat/img_12.png" becomes
        // "img_12"; a segment with no dot is kept whole.
        StaticFunctions.downloadFile(path, path.substringAfterLast("/").substringBeforeLast("."), this)
    }
}
