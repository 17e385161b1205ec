// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_filtred_listing that FiltredListingActivity.kt uses.
package kotlinx.android.synthetic.main.activity_filtred_listing

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R

/**
 * Every read calls findViewById again; kotlin-android-extensions caches views per Activity.
 */
val Activity.btnBack get() = findViewById<View>(R.id.btnBack)
val Activity.ivAddProduct get() = findViewById<View>(R.id.ivAddProduct)
val Activity.ivIndIcon get() = findViewById<ImageView>(R.id.ivIndIcon)
val Activity.li_nodata_lay get() = findViewById<View>(R.id.li_nodata_lay)
val Activity.liNoData get() = findViewById<View>(R.id.liNoData)
val Activity.liProgress get() = findViewById<View>(R.id.liProgress)
val Activity.liSearch get() = findViewById<View>(R.id.liSearch)
val Activity.rvExplore get() = findViewById<RecyclerView>(R.id.rvExplore)
val Activity.tvIndName get() = findViewById<TextView>(R.id.tvIndName)
