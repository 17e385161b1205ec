// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_product_listing that ProductListingActivity.kt uses.
package kotlinx.android.synthetic.main.activity_product_listing

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R

/**
 * Looks up each read; kotlin-android-extensions caches per Activity.
 */
val Activity.adminImg get() = findViewById<ImageView>(R.id.adminImg)
val Activity.ib_back get() = findViewById<View>(R.id.ib_back)
val Activity.ivAdd get() = findViewById<View>(R.id.ivAdd)
val Activity.li_noData get() = findViewById<View>(R.id.li_noData)
val Activity.li_noDataAdmin get() = findViewById<View>(R.id.li_noDataAdmin)
val Activity.liPRogress get() = findViewById<View>(R.id.liPRogress)
val Activity.recycle_market get() = findViewById<RecyclerView>(R.id.recycle_market)
