/*
 * Shows a summary of trade activity with one employee: revenue per category, contract and
 * quotation counts, and a pie chart of category totals. onCreateView binds the views, then
 * createObjects reads the login token and the employeeId and userImg arguments. If the network is
 * up, it sends a string GET through VolleyService; if not, it shows a no-internet panel with a
 * retry button. The reply comes back through notifySuccess, which parses the "details" object into
 * the bound views. bindViews must run before createObjects, which loads into ivUser, and
 * createObjects must run before any request, because it sets token, recEmployeeId and
 * volleyService.
 */
package com.tech.hailu.fragments.bubblesfragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import de.hdodenhof.circleimageview.CircleImageView
import id.yuana.chart.pie.PieChartView
import org.json.JSONObject

/**
 * Implements IVolleResult so the VolleyService created in createObjects, which gets this fragment
 * as its callback, can send request results back here.
 */
class SummaryFragment : BaseFragment(), Communicator.IVolleResult {
    private var mContext: Context? = null
    private var token: String? = null
    private var recEmployeeId: Int? = null
    private var pieChart: PieChartView? = null
    private var pbTotalContracts: ProgressBar? = null
    private var pbInProgress: ProgressBar? = null
    private var pbCompleted: ProgressBar? = null
    private var pbDisputed: ProgressBar? = null
    private var pbCancelled: ProgressBar? = null
    private var pbQuotationSend: ProgressBar? = null
    private var pbQuotationRecevied: ProgressBar? = null
    private var tvTotalContacts: TextView? = null
    private var tvInProgress: TextView? = null
    private var tvCompleted: TextView? = null
    private var tvDisputedContracts: TextView? = null
    private var tvCancelledContracts: TextView? = null
    private var tvSentQuotations: TextView? = null
    private var tvReceivedQuotations: TextView? = null
    private var tvTotalRevenue: TextView? = null
    private var tvTradeRev: TextView? = null
    private var tvLogisticRev: TextView? = null
    private var tvInspectionRev: TextView? = null
    private var tvInsuranceRev: TextView? = null
    private var tvArbitrationRev: TextView? = null
    private var tvWarehouseRev: TextView? = null
    private var tvServicesRev: TextView? = null
    private var ivUser: CircleImageView? = null
    private var tvTotalQuotations: TextView? = null
    private var volleyService: VolleyService? = null
    private var li_noInternet: LinearLayout? = null
    private var btn_retry: Button? = null

    /**
     * The context is kept for onCreateView and the retry listener, which use mContext!! and so
     * depend on attach having already happened.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_summary, container, false)
        bindViews(view)
        createObjects()
        // The summary is requested only when the network is reachable; otherwise nothing is
        // fetched until retry succeeds.
        if (StaticFunctions.isNetworkAvailable(mContext!!)) {
            getSummaryDataReq()
        } else {
            // The retry button and panel are looked up only in this offline branch, so both fields
            // stay null when the first request goes out directly.
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            li_noInternet?.setVisibility(View.VISIBLE)
            // Retry the request once the network is back
            btn_retry?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // If the network is still down, the click does nothing and the panel stays
                    // visible for another try.
                    if (StaticFunctions.isNetworkAvailable(mContext!!)) {
                        // The panel is reached through its getter, which returns the same field
                        // set just above.
                        getLi_noInternet()?.setVisibility(View.GONE)
                        getSummaryDataReq()
                    }
                }
            })
        }
        return view
    }

    fun getLi_noInternet(): LinearLayout? {
        return li_noInternet
    }

    fun setLi_noInternet(li_noInternet: LinearLayout?) {
        this.li_noInternet = li_noInternet
    }

    fun getBtn_retry(): Button? {
        return btn_retry
    }

    fun setBtn_retry(btn_retry: Button?) {
        this.btn_retry = btn_retry
    }


    /**
     * Builds the URL from the summaryBetweenUsers base, then the employee id, then "/?time="; for
     * id 42 that gives base + "42/?time=". The reply is matched in notifySuccess by the same base.
     * token!! throws if the login preference returned null.
     */
    private fun getSummaryDataReq() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.summaryBetweenUsers + recEmployeeId + "/?time=",
            token!!
        )
    }

    private fun createObjects() {
        token = getStringFromLoginPref(
            requireActivity(),
            requireActivity(),
            "token"
        )
        // requireArguments throws when the fragment has no arguments, and Bundle.getInt gives 0
        // when "employeeId" is missing.
        recEmployeeId = requireArguments().getInt("employeeId")
        val img = requireArguments().getString("userImg")
        // Needs ivUser from bindViews; ic_person is passed as the fallback drawable.
        StaticFunctions.glideImage(mContext, img, ivUser!!, R.drawable.ic_person)
        volleyService = VolleyService(this, mContext!!)
    }

    /**
     * Only caches view references. Fields whose ids are absent from the layout stay null, and
     * later !! uses of them would throw.
     */
    private fun bindViews(view: View) {
        pieChart = view.findViewById(R.id.pieChart)
        ivUser = view.findViewById(R.id.ivUser)
        tvTotalQuotations = view.findViewById(R.id.tvTotalQuotations)
        tvSentQuotations = view.findViewById(R.id.tvSentQuotations)
        tvReceivedQuotations = view.findViewById(R.id.tvReceivedQuotations)
        tvTotalRevenue = view.findViewById(R.id.tvTotalRevenue)
        pbTotalContracts = view.findViewById(R.id.pbTotalContracts)
        pbInProgress = view.findViewById(R.id.pbInProgress)
        pbCompleted = view.findViewById(R.id.pbCompleted)
        pbDisputed = view.findViewById(R.id.pbDisputed)
        pbCancelled = view.findViewById(R.id.pbCancelled)
        tvInProgress = view.findViewById(R.id.tvInProgress)
        tvCompleted = view.findViewById(R.id.tvCompleted)
        tvDisputedContracts = view.findViewById(R.id.tvDisputedContracts)
        tvCancelledContracts = view.findViewById(R.id.tvCancelledContracts)
        pbQuotationSend = view.findViewById(R.id.pbQuotationSend)
        pbQuotationRecevied = view.findViewById(R.id.pbQuotationRecevied)
        tvTotalContacts = view.findViewById(R.id.tvTotalContacts)
        tvTradeRev = view.findViewById(R.id.tvTradeRev)
        tvLogisticRev = view.findViewById(R.id.tvLogisticRev)
        tvInspectionRev = view.findViewById(R.id.tvInspectionRev)
        tvInsuranceRev = view.findViewById(R.id.tvInsuranceRev)
        tvArbitrationRev = view.findViewById(R.id.tvArbitrationRev)
        tvWarehouseRev = view.findViewById(R.id.tvWarehouseRev)
        tvServicesRev = view.findViewById(R.id.tvServicesRev)


    }

    /**
     * Left empty because this fragment only issues StringRequest calls, whose replies arrive in
     * the String overload below.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {

    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        // Replies are matched by a substring check on the URL, so any URL containing the summary
        // base is parsed here.
        if (url.contains(Urls.summaryBetweenUsers)) {
            try {
                val jsonObject = JSONObject(response)
                val jsonObjectDetails = jsonObject.getJSONObject("details")
                // Each category has a display string shown as-is and a separate integer "_total"
                // kept for the pie chart. A missing or non-integer key throws, which stops parsing
                // at that point. Views set before it keep their new values and later ones keep
                // their old values.
                val trade = jsonObjectDetails.getString("Trade")
                tvTradeRev!!.text = trade
                val tradeAmount = jsonObjectDetails.getInt("Trade_total")

                val logistic = jsonObjectDetails.getString("Logistic")
                tvLogisticRev!!.text = logistic
                val logisticAmount = jsonObjectDetails.getInt("Logistic_total")

                val insurance = jsonObjectDetails.getString("Insurance")
                tvInsuranceRev!!.text = insurance
                val insuranceAmount = jsonObjectDetails.getInt("Insurance_total")

                val inspection = jsonObjectDetails.getString("Inspection")
                tvInspectionRev!!.text = inspection
                val inspectionAmount = jsonObjectDetails.getInt("Inspection_total")

                val arbitration = jsonObjectDetails.getString("Arbitration")
                tvArbitrationRev!!.text = arbitration
                val arbitrationAmount = jsonObjectDetails.getInt("Arbitration_total")

                val warehouse = jsonObjectDetails.getString("Warehouse")
                tvWarehouseRev!!.text = warehouse
                val warehouseAmount = jsonObjectDetails.getInt("Warehouse_total")

                val services = jsonObjectDetails.getString("Service")
                tvServicesRev!!.text = services
                val servicesAmount = jsonObjectDetails.getInt("Service_total")

                val totalRev = jsonObjectDetails.getString("totalRevenue")
                tvTotalRevenue!!.text = totalRev


                // The contract counts sit in a nested "contracts" object inside "details".
                val jsonContracts = jsonObjectDetails.getJSONObject("contracts")
                val totalContracts = jsonContracts.getInt("total")
                val completedCount = jsonContracts.getInt("completed")
                val cancelledCount = jsonContracts.getInt("cancelled")
                val disputedCount = jsonContracts.getInt("disputed")
                val inProgressCount = jsonContracts.getInt("inProgress")
                // The progress bars get the raw counts, not percentages, so how full they look
                // depends on each bar's max.
                pbTotalContracts!!.progress = totalContracts
                pbInProgress!!.progress = inProgressCount
                pbCompleted!!.progress = completedCount
                pbDisputed!!.progress = disputedCount
                pbCancelled!!.progress = cancelledCount

                // The same counts are also shown as text next to the bars.
                tvTotalContacts!!.text =totalContracts.toString()
                tvInProgress!!.text = inProgressCount.toString()
                tvCompleted!!.text = completedCount.toString()
                tvDisputedContracts!!.text = disputedCount.toString()
                tvCancelledContracts!!.text = cancelledCount.toString()

                // The quotation counts sit in a nested "quotations" object. Its "total" is only
                // shown as text and has no bar.
                val jsonQuotation = jsonObjectDetails.getJSONObject("quotations")

                val sentCount = jsonQuotation.getInt("sent")
                val receivedCount = jsonQuotation.getInt("received")
                val quotationCount = jsonQuotation.getInt("total")
                pbQuotationSend!!.progress = sentCount
                pbQuotationRecevied!!.progress = receivedCount
                tvSentQuotations!!.text = sentCount.toString()
                tvReceivedQuotations!!.text = receivedCount.toString()
                tvTotalQuotations!!.text = quotationCount.toString()

                // Slice order is trade, logistic, insurance, inspection, arbitration, warehouse,
                // services. This follows the colour list below by position, so insurance, the
                // third slice, gets threeGraph. Reordering one list without the other swaps the
                // category colours.
                val floatArray = floatArrayOf(
                    tradeAmount.toFloat(), logisticAmount.toFloat(),
                    insuranceAmount.toFloat(), inspectionAmount.toFloat(),
                    arbitrationAmount.toFloat(), warehouseAmount.toFloat(), servicesAmount.toFloat()
                )
                // The pie chart calls use ?. and are skipped if the layout has no pieChart view,
                // while the text and bar updates above have already run.
                pieChart?.setDataPoints(floatArray)
                pieChart?.setCenterColor(R.color.white)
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

            }


        }


    }

    /**
     * Request failures are passed to BaseFragment's showErrorBody; the no-internet panel and retry
     * button are not shown for them.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
    }
}
