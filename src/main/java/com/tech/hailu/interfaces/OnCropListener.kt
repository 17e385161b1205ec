/*
 * Callback pair that reports either the cropped Bitmap or the failure exception.
 */
package com.tech.hailu.interfaces

import android.graphics.Bitmap

interface OnCropListener {

    fun onSuccess(bitmap: Bitmap)

    fun onFailure(e: Exception)
}
