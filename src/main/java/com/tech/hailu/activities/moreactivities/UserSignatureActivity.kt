/*
 * Lets the user draw a signature and saves it as a PNG in the public Pictures directory. Both the
 * download icon and the Done button first ask for WRITE_EXTERNAL_STORAGE through getPermission,
 * passing a caller name. When that name comes back through permissionGranted, the app picks a
 * path. Download saves the image and shows a success message. Done first rejects an empty canvas,
 * then saves and returns the file path to the caller. After writing, the file is handed to the
 * media scanner so it can be indexed.
 */
package com.tech.hailu.activities.moreactivities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.customsignature.SignatureView
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * getPermission reports back through permissionGranted and permissionDenied, using the caller name
 * given in setClicks.
 */
class UserSignatureActivity : BaseActivity(), Communicator.IRunTimePermissions {

    /**
     * Replaced on every save with the view's current signature bitmap.
     */
    var bitmap: Bitmap? = null
    /**
     * Assigned in bindViews, which onCreate runs before setClicks, so every handler can use it.
     */
    lateinit var signatureView: SignatureView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_signature)
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        bindViews()
        setClicks()
    }

    private fun setClicks() {
        // Redo clears the drawing and brings back the drawing hint banner.
        findViewById<ImageButton>(R.id.ivRedo).setOnClickListener {
            clearSignature()
            val live = findViewById<LinearLayout>(R.id.liBannerDraw)
            live?.visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_download).setOnClickListener {
            getPermission(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                this, Constants.DOWNLOAD
            )
        }
        findViewById<LinearLayout>(R.id.liDone).setOnClickListener {
            getPermission(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                this, Constants.DONE
            )
        }
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            finish()
        }
        // Any touch hides the hint; returning false keeps the event flowing to SignatureView so
        // drawing still happens.
        findViewById<SignatureView>(R.id.signature_view).setOnTouchListener { v, event ->
            val live = findViewById<LinearLayout>(R.id.liBannerDraw)
            live?.visibility = View.GONE
            false
        }
    }

    private fun sendResults() {
        // Only the Done path checks for an empty canvas; the download path saves whatever is
        // drawn.
        if (signatureView.isBitmapEmpty) {
            showErrorMessage("Please draw your signature to proceed")
        } else {
            // The "done" argument selects the result-and-finish branch in downloadSign.
            downloadSign("done")
        }
    }

    private fun clearSignature() {
        signatureView.clearCanvas()
        Toast.makeText(applicationContext, "Clear canvas", Toast.LENGTH_SHORT).show();
    }

    private fun bindViews() {
        signatureView = findViewById(R.id.signature_view)
        val color = ContextCompat.getColor(this, R.color.colorAccent)
        signatureView.setPenColor(color)
    }

    private fun downloadSign(from: String) {
        val myDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The name is the current time in milliseconds plus ".png", so each save writes a new file
        // instead of overwriting.
        val imagename = System.currentTimeMillis().toString() + ".png"
        val file = File(myDir, imagename)

        var out: FileOutputStream? = null
        var saved = false
        bitmap = signatureView.signatureBitmap
        try {
            out = FileOutputStream(file)

            // compress returns false when writing fails; a null bitmap becomes a
            // FileNotFoundException, caught below, so saved stays false.
            saved = bitmap?.compress(Bitmap.CompressFormat.PNG, 100, out) ?: throw (FileNotFoundException())

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            // out is null when opening the file failed, so flush, close and scanning are all
            // skipped.
            if (out != null) {
                try {
                    out.flush()
                    out.close()

                    if (bitmap != null) {
                        // Let the media scanner pick up the saved image
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            // Below KITKAT a MyMediaScanner instance connects and scans by itself;
                            // later versions use the static scanFile call.
                            MyMediaScanner(this@UserSignatureActivity, file)
                        } else {
                            // Builds a one-element path array for scanFile; no MIME types or
                            // callback are given.
                            val toBeScanned = ArrayList<String>()
                            toBeScanned.add(file.absolutePath)
                            val toBeScannedStr = arrayOfNulls<String>(toBeScanned.size)
                            val paths = toBeScanned.toArray(toBeScannedStr) as Array<String>
                            MediaScannerConnection.scanFile(this@UserSignatureActivity, paths, null, null)
                        }
                    }
                } catch (e: IOException) {
                    // A failed flush or close marks the save as failed even if compress reported
                    // success.
                    saved = false
                    e.printStackTrace()
                }
            }

            // This runs in finally; the result path is returned or the success message shown
            // only when writing succeeded.
            if (!saved) {
                showErrorMessage("Could not save signature")
            } else if (from == "done") {
                // The caller receives the saved file's path under the "bitmap" key, not the image
                // data itself.
                val data = Intent()
                data.putExtra("bitmap", file.path)
                // Callers must compare the result code with Constants.ACTIVITY_RESULT_OK.
                setResult(Constants.ACTIVITY_RESULT_OK, data)
                finish()
            } else {
                val message = getString(R.string.image_saved_success)
                showSuccessMessage(message)
            }
        }
    }

    override fun permissionGranted(callerName: String) {
        // Any caller name other than DONE or DOWNLOAD is ignored.
        if (callerName == Constants.DONE) sendResults()
        else if (callerName == Constants.DOWNLOAD) downloadSign("download")

    }

    override fun permissionDenied(callerName: String) {
        // Denial only runs BaseActivity's handling; nothing is saved.
        super.permissionDenied(callerName)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The result is given to runTimePermission, when present, before the framework's own
        // handling.
        runTimePermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The connection opens in the constructor, scans the file once connected, and disconnects when
     * the scan finishes.
     */
    private class MyMediaScanner(context: Context, private val file: File) :
        MediaScannerConnection.MediaScannerConnectionClient {
        private val mSC = MediaScannerConnection(context, this)

        init {
            mSC.connect()
        }

        override fun onMediaScannerConnected() {
            // The scan waits for this callback because the connection must be established before
            // it can scan.
            mSC.scanFile(file.absolutePath, null)
        }

        override fun onScanCompleted(path: String, uri: Uri) {
            mSC.disconnect()
        }
    }
}
