/*
 * Single callback that receives the CropPhotoModel of a clicked photo.
 */
package com.tech.hailu.interfaces

import com.takusemba.cropmesample.models.CropPhotoModel

interface OnPhotoCropClickListener {
     fun onPhotoClicked(photo: CropPhotoModel)
}
