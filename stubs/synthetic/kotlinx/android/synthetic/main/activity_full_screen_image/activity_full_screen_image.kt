// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_full_screen_image that FullScreenImageActivity.kt uses.
package kotlinx.android.synthetic.main.activity_full_screen_image

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tech.hailu.R

/**
 * Every read calls findViewById again; kotlin-android-extensions caches views per Activity.
 */
val Activity.btnBack get() = findViewById<View>(R.id.btnBack)
val Activity.image_pager get() = findViewById<View>(R.id.image_pager)
val Activity.layoutFullScreenImg get() = findViewById<View>(R.id.layoutFullScreenImg)
val Activity.li_edit get() = findViewById<View>(R.id.li_edit)
val Activity.li_remove get() = findViewById<View>(R.id.li_remove)
val Activity.lytToolbar get() = findViewById<View>(R.id.lytToolbar)
val Activity.placeholderView get() = findViewById<ImageView>(R.id.placeholderView)
val Activity.tv_headerTxt get() = findViewById<TextView>(R.id.tv_headerTxt)
val Activity.tvSave get() = findViewById<View>(R.id.tvSave)
