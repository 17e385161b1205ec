// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_my_listing_share that MyListingShareActivity.kt uses.
package kotlinx.android.synthetic.main.activity_my_listing_share

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R

/**
 * Looks up each read; kotlin-android-extensions caches per Activity.
 */
val Activity.adminImg get() = findViewById<View>(R.id.adminImg)
val Activity.btnBack get() = findViewById<View>(R.id.btnBack)
val Activity.btnSave get() = findViewById<View>(R.id.btnSave)
val Activity.liCreateNew get() = findViewById<View>(R.id.liCreateNew)
val Activity.liProgress get() = findViewById<View>(R.id.liProgress)
val Activity.miniLoadingProgress get() = findViewById<View>(R.id.miniLoadingProgress)
val Activity.rvExplore get() = findViewById<RecyclerView>(R.id.rvExplore)
