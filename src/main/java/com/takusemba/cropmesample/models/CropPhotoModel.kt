/*
 * Pairs a photo's numeric id with the Uri used to load it.
 */
package com.takusemba.cropmesample.models

import android.net.Uri

class CropPhotoModel(
    val id: Long,
    val uri: Uri
)
