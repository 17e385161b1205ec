/*
 * Three methods turn a content Uri into a file path by reading the MediaStore image DATA column
 * from the first matching row. They differ in how they find that row. The first looks up the image
 * by id in the external images table, using the document id of a DocumentsContract Uri. The second
 * queries the Uri through a CursorLoader. The third queries the Uri directly through the
 * ContentResolver.
 */
package com.tech.hailu.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.loader.content.CursorLoader

class RealPathUtils {

    fun getRealPathFromURI_API19(
        context: Context,
        uri: Uri?
    ): String {
        // This empty value is returned when no row matches the id.
        var filePath = ""

        // Used to get file id.
        val wholeID = DocumentsContract.getDocumentId(uri)

        // Split to the id of image via this it can be Identify file.
        val id = wholeID.split(":".toRegex()).toTypedArray().getOrElse(1) { wholeID }

        val column = arrayOf(MediaStore.Images.Media.DATA)

        // Select from file by id.
        val sel: String = MediaStore.Images.Media._ID + "=?"

        // The id taken from the document id becomes the single argument for _ID=?, so "image:42"
        // queries _ID 42, and an id without ':' is used whole.
        val cursor: Cursor? = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            column,
            sel,
            arrayOf(id),
            null
        )
        // A null cursor from the resolver throws here, and if DATA is absent getColumnIndex yields
        // -1.
        val columnIndex = cursor!!.getColumnIndex(column[0])
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex)
        }
        cursor.close()
        return filePath
    }


    fun getRealPathFromURI_API11to18(
        context: Context?,
        contentUri: Uri?
    ): String? {
        val proj =
            arrayOf(MediaStore.Images.Media.DATA)
        var result: String? = null
        val cursorLoader = CursorLoader(
            context!!,
            contentUri!!, proj, null, null, null
        )
        // loadInBackground runs synchronously on the calling thread.
        val cursor: Cursor? = cursorLoader.loadInBackground()
        if (cursor == null) {
            throw NullPointerException()
        }
        // The throw above means the cursor is non-null from here on, and the result stays null
        // when there is no first row.
        if (cursor != null) {
            val column_index: Int =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index)
            }
        }
        return result
    }

    fun getRealPathFromURI_BelowAPI11(context: Context, contentUri: Uri?): String {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val contentResolver = context.contentResolver
        val cursor: Cursor? = contentResolver.query(contentUri!!, proj, null, null, null)
        if (cursor == null) {
            throw NullPointerException()
        }
        val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        // With no matching row the empty string is returned, as in getRealPathFromURI_API19.
        return if (cursor.moveToFirst()) cursor.getString(column_index) else ""
    }
}
