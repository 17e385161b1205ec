// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_sales_details that SalesDetailsActivity.kt uses.
package kotlinx.android.synthetic.main.activity_sales_details

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import id.yuana.chart.pie.PieChartView

/**
 * Looks up each read; the plugin caches per Activity.
 */
val Activity.btnBack get() = findViewById<View>(R.id.btnBack)
val Activity.ivTimeFilter get() = findViewById<View>(R.id.ivTimeFilter)
val Activity.pieChart get() = findViewById<PieChartView>(R.id.pieChart)
val Activity.rvsalesAdapter get() = findViewById<RecyclerView>(R.id.rvsalesAdapter)
