/*
 * Queries external-storage images in one bucket through a CursorLoader, returning each photo's row
 * id, bucket id and date taken, newest first.
 */
package com.takusemba.cropmesample.clients.loaders

import android.content.Context
import android.provider.BaseColumns
import android.provider.MediaStore

import androidx.loader.content.CursorLoader

class PhotoLoader(context: Context, selectionArgs: Array<String>) : CursorLoader(
    context,
    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    PROJECTION,
    SELECTION,
    selectionArgs,
    ORDER_BY
) {

    companion object {

        private val PROJECTION = arrayOf(
            BaseColumns._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATE_TAKEN
        )

        /**
         * The single placeholder means selectionArgs must hold exactly one bucket id.
         */
        private const val SELECTION = "${MediaStore.Images.Media.BUCKET_ID} = ?"

        private const val ORDER_BY = "${MediaStore.Images.Media.DATE_TAKEN} DESC"
    }
}
