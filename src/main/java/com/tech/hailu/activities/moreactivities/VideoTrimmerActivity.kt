/*
 * Lets the user trim a video whose path arrives in the launching intent, then returns the trimmed
 * result to the caller. onCreate wires a CustomVideoTrimmer view to this activity as both its trim
 * listener and its video listener, so the trimmer drives the flow. onTrimStarted shows the
 * progress dialog, and getResult, cancelAction or onError closes it. A trimmed file within the
 * size limit is sent back with setResult under Constants.TRIM_VIDEO_SUCCESS. Cancelling destroys
 * the trimmer and finishes without setting a result here.
 */
package com.tech.hailu.activities.moreactivities

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.OnTrimVideoListener
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.videotrimmer.CustomVideoTrimmer
import com.tech.hailu.utils.videotrimmer.OnK4LVideoListener
import java.io.File

class VideoTrimmerActivity : BaseActivity(), OnTrimVideoListener, OnK4LVideoListener {

    /**
     * The trimmer callbacks show and cancel this dialog. Because it is lateinit, onCreate must
     * build it before any callback arrives.
     */
    private lateinit var mProgressDialog: ProgressDialog
    private lateinit var mVideoTrimmer: CustomVideoTrimmer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trimmer)
        setTopBar()

        var path = ""

        if (intent != null) {
            path = intent.getStringExtra(Constants.EXTRA_VIDEO_PATH)
        }
        mProgressDialog = ProgressDialog(this).apply {
            setCancelable(true)
            setMessage(getString(R.string.trimming_progress))
        }

        mVideoTrimmer = findViewById<View>(R.id.timeLine) as CustomVideoTrimmer
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration(30)
            mVideoTrimmer.setOnTrimVideoListener(this)
            mVideoTrimmer.setOnK4LVideoListener(this)
            mVideoTrimmer.setVideoURI(Uri.parse(path))
            mVideoTrimmer.setVideoInformationVisibility(true)
        }
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }

    override fun onTrimStarted() {
        mProgressDialog.show()
    }

    /**
     * Checks the trimmed file's size before returning it. The byte count is divided by 1024 with
     * integer division, so a 12,288,000-byte file gives 12000 KB, which is over 10000 and shows
     * the error. A 10,240,000-byte file gives exactly 10000 KB and is accepted.
     */
    override fun getResult(uri: Uri) {

        mProgressDialog.cancel()
        runOnUiThread {
            val file = File(uri.path!!)
            //size in kb
            val sizeInKb = file.length() / 1024
            //size in mb
            val sizeInMb = sizeInKb / 1024
            when {
                sizeInKb > 10000 -> {
                    showErrorMessage(
                        this,
                        "Video size is more than 10MB,please trim or select another video.."
                    )
                }
                else -> {
                    val returnIntent = Intent()
                    returnIntent.putExtra(Constants.EXTRA_VIDEO_PATH, uri.toString())
                    setResult(Constants.TRIM_VIDEO_SUCCESS, returnIntent)
                    finish()
                }
            }
            Log.d("videoSize", sizeInMb.toString())
        }
    }

    override fun cancelAction() {
        mProgressDialog.cancel()
        mVideoTrimmer.destroy()
        finish()
    }

    override fun onError(message: String) {
        mProgressDialog.cancel()
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onVideoPrepared() {
        runOnUiThread {
        }
    }

}
