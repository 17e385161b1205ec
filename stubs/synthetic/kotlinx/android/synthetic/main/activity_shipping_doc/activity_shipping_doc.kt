// Stand-in for kotlin-android-extensions: the synthetic view properties of layout activity_shipping_doc that ShippingDocumentsActivity.kt uses.
package kotlinx.android.synthetic.main.activity_shipping_doc

import android.app.Activity
import android.view.View
import com.tech.hailu.R

/**
 * Looks up every read; kotlin-android-extensions caches views per Activity.
 */
val Activity.cvPacking get() = findViewById<View>(R.id.cvPacking)
val Activity.cvSalesCon get() = findViewById<View>(R.id.cvSalesCon)
val Activity.ib_back get() = findViewById<View>(R.id.ib_back)
val Activity.li_billLoading get() = findViewById<View>(R.id.li_billLoading)
val Activity.li_insurancePolicy get() = findViewById<View>(R.id.li_insurancePolicy)
val Activity.li_invoiceClicked get() = findViewById<View>(R.id.li_invoiceClicked)
val Activity.li_packingList get() = findViewById<View>(R.id.li_packingList)
val Activity.li_salesContract get() = findViewById<View>(R.id.li_salesContract)
