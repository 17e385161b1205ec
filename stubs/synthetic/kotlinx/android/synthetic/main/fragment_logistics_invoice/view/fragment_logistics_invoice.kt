// Stand-in for kotlin-android-extensions: the synthetic view properties of layout fragment_logistics_invoice that LogisticsInvoiceDuplicateFragment.kt uses.
package kotlinx.android.synthetic.main.fragment_logistics_invoice.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R

val View.iv_buyerNetworkPic get() = findViewById<ImageView>(R.id.iv_buyerNetworkPic)
val View.iv_sellerNetworkPic get() = findViewById<ImageView>(R.id.iv_sellerNetworkPic)
val View.liLoadCap get() = findViewById<LinearLayout>(R.id.liLoadCap)
val View.progressbar get() = findViewById<ProgressBar>(R.id.progressbar)
val View.rv_additionalCharges get() = findViewById<RecyclerView>(R.id.rv_additionalCharges)
val View.rv_saleContract get() = findViewById<RecyclerView>(R.id.rv_saleContract)
val View.signatureImage get() = findViewById<ImageView>(R.id.signatureImage)
val View.signatureLayout get() = findViewById<LinearLayout>(R.id.signatureLayout)
val View.stampImage get() = findViewById<ImageView>(R.id.stampImage)
val View.stampLayout get() = findViewById<LinearLayout>(R.id.stampLayout)
val View.tv_buyerNetwork get() = findViewById<TextView>(R.id.tv_buyerNetwork)
val View.tv_buyerNetworkAddress get() = findViewById<TextView>(R.id.tv_buyerNetworkAddress)
val View.tv_sellerNetwork get() = findViewById<TextView>(R.id.tv_sellerNetwork)
val View.tv_sellerNetworkAddress get() = findViewById<TextView>(R.id.tv_sellerNetworkAddress)
val View.tvIssueDate get() = findViewById<TextView>(R.id.tvIssueDate)
val View.tvLoadCap get() = findViewById<TextView>(R.id.tvLoadCap)
val View.tvMeansOfTransport get() = findViewById<TextView>(R.id.tvMeansOfTransport)
val View.tvPaymentTerms get() = findViewById<TextView>(R.id.tvPaymentTerms)
val View.tvRefNo get() = findViewById<TextView>(R.id.tvRefNo)
val View.tvRemarks get() = findViewById<TextView>(R.id.tvRemarks)
val View.tvTotal get() = findViewById<TextView>(R.id.tvTotal)
val View.tvTotalSay get() = findViewById<TextView>(R.id.tvTotalSay)
