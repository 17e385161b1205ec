/*
 * Lets the user pick photo or video and creates a target file in app storage. It hands that file's
 * content URI to the system camera through startActivityForResult. The target path and mode are
 * saved in instance state so a recreated activity can still judge the result. onActivityResult
 * then either reports the file or deletes it, and always finishes.
 */
package com.tech.hailu.activities.moreactivities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.utils.Constants
import java.io.File

/**
 * Takes a photo, or a video when Constants.IS_VIDEO_ENABLED allows it, with the system camera and
 * returns the file's path in "data" and "Video" or "Image" in "WHO".
 */
class CameraActivity : BaseActivity() {
    private var file: File? = null
    private var isVideo = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, for example while the camera app was in front, only the saved path and
        // mode are restored. No dialog is shown and no second capture starts.
        if (savedInstanceState != null) {
            file = savedInstanceState.getString("file")?.let { File(it) }
            isVideo = savedInstanceState.getBoolean("video")
        } else if (intent.getBooleanExtra(Constants.IS_VIDEO_ENABLED, true)) {
            AlertDialog.Builder(this)
                .setItems(arrayOf("Photo", "Video")) { _, which -> capture(which == 1) }
                .setOnCancelListener { finish() }
                .show()
        } else {
            capture(false)
        }
    }

    private fun capture(video: Boolean) {
        isVideo = video
        val dir = getExternalFilesDir(if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES) ?: cacheDir
        // Names such as IMG_1700000000000.jpg or VID_1700000000000.mp4 come from the current time
        // in milliseconds.
        val f = File(dir, (if (video) "VID_" else "IMG_") + System.currentTimeMillis() + if (video) ".mp4" else ".jpg")
        file = f
        val intent = Intent(if (video) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.provider", f))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, Constants.REQUEST_CAMERA)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("file", file?.path)
        outState.putBoolean("video", isVideo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val f = file
        // A zero length also covers a file that was never written, because File.length returns 0
        // for a missing file. Such files are removed and the caller gets RESULT_CANCELED.
        if (resultCode == Activity.RESULT_OK && f != null && f.length() > 0) {
            setResult(Activity.RESULT_OK, Intent().putExtra("data", f.absolutePath).putExtra("WHO", if (isVideo) "Video" else "Image"))
        } else {
            f?.delete()
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }
}
