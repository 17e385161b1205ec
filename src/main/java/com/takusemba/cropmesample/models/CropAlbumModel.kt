/*
 * Holds an album's display name together with its photos.
 */
package com.takusemba.cropmesample.models

class CropAlbumModel(
    val name: String,
    val photos: List<CropPhotoModel>
)
