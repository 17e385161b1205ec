// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_total_revenue that TotalRevenueActivity.kt uses.
package kotlinx.android.synthetic.main.activity_total_revenue

import android.app.Activity
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.tech.hailu.R

/**
 * Looks up each read; the plugin caches per Activity.
 */
val Activity.back_btn get() = findViewById<View>(R.id.back_btn)
val Activity.barchart get() = findViewById<BarChart>(R.id.barchart)
val Activity.liProgress get() = findViewById<View>(R.id.liProgress)
val Activity.spCurrency get() = findViewById<Spinner>(R.id.spCurrency)
val Activity.tv_total_revenue get() = findViewById<TextView>(R.id.tv_total_revenue)
