/*
 * Shows a network's performance summary, with contract and quotation counts as labelled progress
 * bars and sales totals as a pie chart, all read from an MDNetwork parcelable passed in the
 * launching intent. onCreate reads the intent first, binds the views, styles the top bar, wires
 * the clicks and then fills the views. getIntentData has to run before populateData, because
 * populateData reads mdNetwork. Three rows open detail screens, and only the sales row forwards
 * data: the sales object under the "model" key.
 */
package com.tech.hailu.activities.networkscreen.Performance

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.Performance.detailsscreen.ContractsDetailsActivity
import com.tech.hailu.activities.networkscreen.Performance.detailsscreen.QuotationsDetailsActivity
import com.tech.hailu.activities.networkscreen.Performance.detailsscreen.SalesDetailsActivity
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import id.yuana.chart.pie.PieChartView

class PerformanceActivity : AppCompatActivity() {

    /**
     * View references stay null until bindViews assigns them. Most writes use safe calls, so a
     * view missing from the layout is skipped, but setTopBar dereferences tvSave and tv_headerTxt
     * with !!, so those two must exist.
     */
    var tvSave: TextView? = null
    var tv_headerTxt: TextView? = null
    var pieChart: PieChartView? = null

    var tvTotalQuotations: TextView? = null
    var tvSentQuotations: TextView? = null
    var tvReceivedQuotations: TextView? = null

    var btnBack: ImageButton? = null

    var tvTotalRevenue: TextView? = null
    var pbTotal: ProgressBar? = null
    var pbInProgress: ProgressBar? = null
    var pbCompleted: ProgressBar? = null
    var pbDisputed: ProgressBar? = null
    var pbCancelled: ProgressBar? = null
    var tvInProgress: TextView? = null
    var tvCompleted: TextView? = null
    var tvDisputedContracts: TextView? = null
    var tvCancelledContracts: TextView? = null

    var pbQuotationSend: ProgressBar? = null
    var pbQuotationRecevied: ProgressBar? = null

    /**
     * Set from the "model" extra and null if that extra is absent. With no model, populateData
     * stops at its first dereference, and its catch block swallows the exception.
     */
    var mdNetwork: MDNetwork? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_performance)
        // Runs before populateData so that mdNetwork is filled when the views are populated.
        getIntentData()
        // Binding comes after setContentView and before setTopBar and populateData, since both of
        // those write to the bound views.
        bindViews()
        setTopBar()
        clicks()
        populateData()
    }

    private fun getIntentData() {
        // getParcelableExtra returns null when no extra is stored under "model".
        mdNetwork = intent.getParcelableExtra("model")
    }

    private fun clicks() {
        btnBack?.setOnClickListener { onBackPressed() }
        // The quotation and contract rows start their detail screens with no extras.
        findViewById<LinearLayout>(R.id.li_quotation)?.setOnClickListener {
            val intent = Intent(this, QuotationsDetailsActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.li_contracts)?.setOnClickListener {
            val intent = Intent(this, ContractsDetailsActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.liSalesByProduct)?.setOnClickListener {
            val intent = Intent(this, SalesDetailsActivity::class.java)
            // mdNetwork is read when the row is tapped, not when the listener is attached, so the
            // sales object sent is whatever the field holds at tap time.
            intent.putExtra("model", mdNetwork!!.sales)
            startActivity(intent)
        }
    }

    private fun setTopBar() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        // The !! makes a missing tv_headerTxt throw inside onCreate, because this call is not
        // wrapped in a try block.
        tv_headerTxt!!.text = getString(R.string.performance)
        tvSave!!.hide()
    }

    /**
     * findViewById searches the layout inflated by setContentView and returns null for an id it
     * does not find.
     */
    private fun bindViews() {
        tvSave = findViewById(R.id.tvSave)
        tv_headerTxt = findViewById(R.id.tv_headerTxt)
        pieChart = findViewById(R.id.pieChart)
        tvTotalQuotations = findViewById(R.id.tvTotalQuotations)
        tvSentQuotations = findViewById(R.id.tvSentQuotations)
        tvReceivedQuotations = findViewById(R.id.tvReceivedQuotations)
        btnBack = findViewById(R.id.btnBack)
        tvTotalRevenue = findViewById(R.id.tvTotalRevenue)
        pbTotal = findViewById(R.id.pbTotal)
        pbInProgress = findViewById(R.id.pbInProgress)
        pbCompleted = findViewById(R.id.pbCompleted)
        pbDisputed = findViewById(R.id.pbDisputed)
        pbCancelled = findViewById(R.id.pbCancelled)
        tvInProgress = findViewById(R.id.tvInProgress)
        tvCompleted = findViewById(R.id.tvCompleted)
        tvDisputedContracts = findViewById(R.id.tvDisputedContracts)
        tvCancelledContracts = findViewById(R.id.tvCancelledContracts)
        pbQuotationSend = findViewById(R.id.pbQuotationSend)
        pbQuotationRecevied = findViewById(R.id.pbQuotationRecevied)
    }

    private fun populateData() {
        // Each value is reached through a !! chain, so the first null throws and skips everything
        // after it. For example, with contracts present but quotation null, all contract bars are
        // filled while the quotation bars, quotation texts and pie chart are left untouched.
        try {

            //Contracts

            tvTotalRevenue?.text = mdNetwork!!.contracts!!.totalRevenue
            // Every contract bar shares totalContracts as its max, so the bars compare each status
            // against the same whole. For example, 3 completed out of 12 shows a quarter-filled
            // bar. Each max is set before its progress, which is clamped to the current max.
            pbTotal?.max = mdNetwork!!.contracts!!.totalContracts!!
            // Progress equals max here, so this bar is full whenever totalContracts is above zero.
            // With zero contracts, both values are 0.
            pbTotal?.progress = mdNetwork!!.contracts!!.totalContracts!!

            tvInProgress?.text = mdNetwork!!.contracts!!.totalRevenue
            pbInProgress?.max = mdNetwork!!.contracts!!.totalContracts!!
            pbInProgress?.progress = mdNetwork!!.contracts!!.inProgress!!
            tvInProgress?.text = mdNetwork!!.contracts!!.inProgress!!.toString()

            pbCompleted?.max = mdNetwork!!.contracts!!.totalContracts!!
            pbCompleted?.progress = mdNetwork!!.contracts!!.completed!!
            tvCompleted?.text = mdNetwork!!.contracts!!.completed!!.toString()

            pbDisputed?.max = mdNetwork!!.contracts!!.totalContracts!!
            pbDisputed?.progress = mdNetwork!!.contracts!!.disputed!!
            tvDisputedContracts?.text = mdNetwork!!.contracts!!.disputed!!.toString()

            pbCancelled?.max = mdNetwork!!.contracts!!.totalContracts!!
            pbCancelled?.progress = mdNetwork!!.contracts!!.cancelled!!
            tvCancelledContracts?.text = mdNetwork!!.contracts!!.cancelled!!.toString()

            //Quotations

            pbQuotationSend?.max = mdNetwork!!.quotation!!.total!!
            // Sent and received are each measured against the quotation total. For example, total
            // 10 and sent 4 fills the sent bar to 40 percent.
            pbQuotationSend?.progress = mdNetwork!!.quotation!!.sent!!

            pbQuotationRecevied?.max = mdNetwork!!.quotation!!.total!!
            pbQuotationRecevied?.progress = mdNetwork!!.quotation!!.received!!

            // The counts are shown as plain integers through toString, with no formatting.
            tvSentQuotations?.text = mdNetwork!!.quotation!!.sent!!.toString()
            tvReceivedQuotations?.text = mdNetwork!!.quotation!!.received!!.toString()
            tvTotalQuotations?.text = mdNetwork!!.quotation!!.total!!.toString()

            //Pie Chart

            pieChart?.setDataPoints(
                floatArrayOf(
                    mdNetwork!!.sales!!.Trade_total!!.toFloat(),
                    mdNetwork!!.sales!!.Logistic_total!!.toFloat(),
                    mdNetwork!!.sales!!.Insurance_total!!.toFloat(),
                    mdNetwork!!.sales!!.Inspection_total!!.toFloat(),
                    mdNetwork!!.sales!!.Arbitration_total!!.toFloat(),
                    mdNetwork!!.sales!!.Warehouse_total!!.toFloat(),
                    mdNetwork!!.sales!!.Service_total!!.toFloat()
                )
            )
            // The center color is given as a resource id, just as the slice colors below are.
            pieChart?.setCenterColor(R.color.white)
            // The seven color resources are listed in the same order as the seven sales totals
            // above, so adding or reordering a category means changing both arrays together.
            pieChart?.setSliceColor(
                intArrayOf(
                    R.color.firstGraph,
                    R.color.secGraph,
                    R.color.threeGraph,
                    R.color.fourGraph,
                    R.color.fiveGraph,
                    R.color.sixGraph,
                    R.color.sevenGraph
                )
            )

        } catch (e: Exception) {
            // Missing data leaves the remaining views as they are
        }
    }

}
