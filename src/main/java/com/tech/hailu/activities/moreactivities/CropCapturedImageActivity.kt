/*
 * Lets the user crop an image whose URI string arrives in the "imageUri" extra, and returns the
 * name of the saved crop. onCreate binds the views first, because getIntentData and
 * actionListeners dereference those fields with !!. The crop button asks CropLayout to crop unless
 * the image is off its frame. The result comes back through the OnCropListener registered earlier.
 * On success the bitmap is saved with downloadBitmap, and the screen finishes with
 * CROP_IMG_RESULT_CODE and the name in "galleryImgName". On failure a snackbar is shown. The back
 * button closes the screen without setting a result.
 */
package com.tech.hailu.activities.moreactivities

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.tech.hailu.R
import com.tech.hailu.interfaces.OnCropListener
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.CropLayout
import com.tech.hailu.utils.downloadBitmap
import com.tech.hailu.utils.setStatusBarColor

class CropCapturedImageActivity: AppCompatActivity() {

    private var backButton: ImageButton? = null
    private var cropButton: TextView? = null
    private var cropLayout: CropLayout? = null
    private var parent: ConstraintLayout? = null
    private var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_captured_image)
        setTopBar()
        bindViews()
        getIntentData()
        actionListeners()
    }

    private fun getIntentData(){
        val uri = Uri.parse(intent.getStringExtra("imageUri"))
        // The parsed URI is assigned to cropLayout before any crop can be requested.
        cropLayout!!.uri = uri
    }

    private fun actionListeners() {
        // The listener is registered before the crop button is wired, so every crop() call already
        // has a listener to report to.
        cropLayout!!.addOnCropListener(object : OnCropListener {
            override fun onSuccess(bitmap: Bitmap) {
                // The progress bar made visible when cropping starts is hidden once a bitmap
                // arrives.
                progressBar!!.visibility = View.GONE
                // The caller receives the name string returned by downloadBitmap, not a URI.
                val name: String = downloadBitmap(bitmap, this@CropCapturedImageActivity)
                val intent = Intent()
                intent.putExtra("galleryImgName", name)
                setResult(Constants.CROP_IMG_RESULT_CODE, intent)
                finish()
            }

            override fun onFailure(e: Exception) {
                // On failure the screen stays open, so the user can adjust the image and crop
                // again.
                Snackbar.make(parent!!, R.string.error_failed_to_clip_image, Snackbar.LENGTH_LONG).show()
            }
        })
        cropButton!!.setOnClickListener {
            // An image moved partly outside the crop frame is rejected before the progress bar or
            // any crop work starts.
            if (cropLayout!!.isOffFrame) {
                Snackbar.make(parent!!, R.string.error_image_is_off_of_frame, Snackbar.LENGTH_LONG).show()
                return@setOnClickListener
            }
            progressBar!!.visibility = View.VISIBLE
            cropLayout!!.crop()
        }
        backButton!!.setOnClickListener {
            // Closing here sets no result, so the caller sees Android's default cancelled outcome.
            finish()
        }
    }

    private fun bindViews() {
        backButton = findViewById(R.id.cross)
        cropButton = findViewById(R.id.crop)
        parent = findViewById(R.id.container)
        cropLayout = findViewById(R.id.crop_view)
        progressBar = findViewById(R.id.progress_bar)
    }

    fun setTopBar(){
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }
}
