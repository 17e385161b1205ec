/*
 * Each constructor builds an explicit Intent for a full-screen image screen, fills its extras and
 * starts it at once from the given context, so an instance holds no state and is created only for
 * that side effect. Single-path variants open FullScreenImageActivity with the path under "map"
 * and "pos" fixed at 0. List variants pass the paths under "imagesArray" with the caller's "pos".
 * Variants that also take message ids open DownloadFullScreenImgActivity and add "msgIdArray" and
 * "isForwardable".
 */
package com.tech.hailu.utils

import android.content.Context
import android.content.Intent
import com.tech.hailu.activities.moreactivities.DownloadFullScreenImgActivity
import com.tech.hailu.activities.moreactivities.FullScreenImageActivity
import java.io.Serializable

class OpenFullScreen {

    constructor(context: Context, imagePath: String) {
        val intent = Intent(context, FullScreenImageActivity::class.java)
        // For an empty path the activity still starts, but with neither "map" nor "pos" set.
        if (imagePath != "" && !imagePath.equals(null)) {
            intent.putExtra("map", imagePath)
            intent.putExtra("pos", 0)
        }
        context.startActivity(intent)
    }

    constructor(context: Context, imagePathArray: ArrayList<String>, position: Int) {
        val intent = Intent(context, FullScreenImageActivity::class.java)
        // The Serializable cast picks the Serializable putExtra overload, which ArrayList
        // satisfies; position is passed as given, with no check against the list size.
        intent.putExtra("imagesArray", imagePathArray as Serializable)
        intent.putExtra("pos", position)
        context.startActivity(intent)
    }

    constructor(context: Context, imagePathArray: ArrayList<String>, allImagesIdsArray: ArrayList<Int>, position: Int ,isForwardable : Boolean) {
        val intent = Intent(context, DownloadFullScreenImgActivity::class.java)
        intent.putExtra("imagesArray", imagePathArray as Serializable)
        intent.putExtra("msgIdArray", allImagesIdsArray as Serializable)
        intent.putExtra("pos", position)
        intent.putExtra("isForwardable", isForwardable)
        context.startActivity(intent)
    }
    /**
     * Same as the constructor above, plus the "secUserName" extra.
     */
    constructor(context: Context, imagePathArray: ArrayList<String>, allImagesIdsArray: ArrayList<Int>, position: Int ,secUserName: String , isForwardable : Boolean) {
        val intent = Intent(context, DownloadFullScreenImgActivity::class.java)
        intent.putExtra("imagesArray", imagePathArray as Serializable)
        intent.putExtra("msgIdArray", allImagesIdsArray as Serializable)
        intent.putExtra("pos", position)
        intent.putExtra("secUserName", secUserName)
        intent.putExtra("isForwardable", isForwardable)
        context.startActivity(intent)
    }
    /**
     * Kotlin tells this apart from the placeholder overload only by the third argument's type: a
     * String here and an Int there.
     */
    constructor(context: Context, imagePath: String, from : String) {
        val intent = Intent(context, FullScreenImageActivity::class.java)

        intent.putExtra("map", imagePath)
        intent.putExtra("pos", 0)
        intent.putExtra("from", from)

        context.startActivity(intent)
    }
    constructor(context: Context, imagePath: String, placeholder : Int) {
        val intent = Intent(context, FullScreenImageActivity::class.java)

        intent.putExtra("map", imagePath)
        intent.putExtra("pos", 0)
        intent.putExtra("placeholder", placeholder)

        context.startActivity(intent)
    }
}
