/*
 * One instance holds one listener at a time: each requestPermission replaces it, and the forwarded
 * result reports to whichever was set last.
 */
package com.tech.hailu.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the permissions not yet granted and tells the listener the outcome; the activity must
 * forward onRequestPermissionsResult here.
 */
class RunTimePermission(private val activity: Activity) {
    private var listener: RunTimePermissionListener? = null

    interface RunTimePermissionListener {
        fun permissionGranted()
        fun permissionDenied()
    }

    fun requestPermission(permissions: Array<out String?>, listener: RunTimePermissionListener) {
        this.listener = listener
        // Nulls are dropped; if nothing is missing, the listener hears permissionGranted at once,
        // with no dialog.
        val missing = permissions.filterNotNull().filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) listener.permissionGranted()
        else ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        // Granted only when every result is granted; an empty array, as when the request is
        // interrupted, counts as denied. Results for other request codes are ignored.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) listener?.permissionGranted()
        else listener?.permissionDenied()
    }

    companion object {
        private const val REQUEST_CODE = 7001
    }
}
