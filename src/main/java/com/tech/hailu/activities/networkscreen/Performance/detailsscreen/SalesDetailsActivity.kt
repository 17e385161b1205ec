/*
 * Shows a sales breakdown screen: a pie chart of category totals passed in through the launching
 * intent, and a list of industry categories whose rows expand into per-product details fetched
 * from the sales-by-industry endpoint. Every time the activity resumes, hitSalesAPI posts the
 * current filter fields (time, industry, buy/sell, domestic/international), and the response is
 * handled in notifySuccess. notifySuccess parses it into model, then builds the category list,
 * then flattens each category into MDComData rows, then binds the adapter, in that order. The
 * filter fields are shared state written by the time-filter screen, the industry row callback and
 * the bottom-sheet dialog, and read only when the request body is built.
 */
package com.tech.hailu.activities.networkscreen.Performance.detailsscreen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterIndustriesSale
import com.tech.hailu.adapters.AdapterSalesLogisticDetails
import com.tech.hailu.adapters.AdapterSalesSubDetails
import com.tech.hailu.dialogs.TimeFilterNetworkDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDFilter
import com.tech.hailu.models.MDNetwork.MDComData
import com.tech.hailu.models.MDNetwork.MDSalesByIndustry
import com.tech.hailu.models.MDSales
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import kotlinx.android.synthetic.main.activity_sales_details.*
import org.json.JSONObject

/**
 * Implements the Volley result callback so that VolleyService(this, this) can hand back responses
 * through notifySuccess.
 */
class SalesDetailsActivity : AppCompatActivity(), Communicator.IVolleResult {
    /**
     * Category totals read from the "model" intent extra; these feed the pie chart and are not
     * changed by any filter or response.
     */
    var sales: MDSales? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Parsed response; stays null until the first successful response, and every collect and
     * prepare method dereferences it with !!.
     */
    var model: MDSalesByIndustry? = null
    /**
     * Flattened detail rows, one list per category, rebuilt from model on every response and read
     * lazily by the nested recycler callback.
     */
    var tradeData: ArrayList<MDComData>? = null
    var logisticData: ArrayList<MDComData>? = null
    var insuranceData: ArrayList<MDComData>? = null
    var inspectionData: ArrayList<MDComData>? = null
    var arbitrationData: ArrayList<MDComData>? = null
    var servicesData: ArrayList<MDComData>? = null
    /**
     * Category tabs for AdapterIndustriesSale, holding only the categories that have at least one
     * entry in the latest response.
     */
    var list: ArrayList<MDFilter>? = null
    /**
     * Copied from TimeFilterNetworkDialog.filterBy before each request and sent as "time".
     */
    var filterName: String? = null
    var warehouseData: ArrayList<MDComData>? = null
    /**
     * An empty string means not chosen; the dialog's Update button requires both buySell and
     * origin to be non-empty, while Reset sets both back to empty.
     */
    var buySell: String? = ""
    var origin: String? = ""
    /**
     * Set when an industry row's filter icon is tapped and sent as "industry_type"; stays empty
     * until then.
     */
    var industryNAme: String? = ""
    /**
     * Handles every successful response, but only acts on the sales-by-industry URL; the progress
     * overlay is hidden first so that it disappears even when parsing fails.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Hides the progress overlay only when it is currently visible.
        if (findViewById<View>(R.id.liPRogress)?.let { it.visibility == View.VISIBLE }!!) {
            findViewById<View>(R.id.liPRogress)?.let { hide(it) }
        }
        // Any exception from parsing or from the !! dereferences below is caught and dropped;
        // populateData is then not reached, so the adapter from an earlier response stays on
        // screen.
        try {
            if (url.contains(Urls.salesIndustryApi)) {
                model =
                    Gson().fromJson(response.toString(), MDSalesByIndustry::class.java)
                // The order matters: populateData hands list and model to the adapter, and its
                // nested callback reads the row lists that prepareData fills.
                prepareIndustryList()
                prepareData()
                populateData()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Only wires up views and state; the first request is sent from onResume, which runs after
     * onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_details)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        btnBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        // Opens the time filter as a separate activity with the current filter name; on return
        // onResume reads the shared TimeFilterNetworkDialog.filterBy value and fetches again.
        ivTimeFilter?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@SalesDetailsActivity, TimeFilterNetworkDialog::class.java)
                intent.putExtra("filter", filterName)
                startActivity(intent)
            }
        })
        // Has to run before onResume, because hitSalesAPI dereferences volleyService and token
        // with !!.
        createObjects()
        // The loader is shown here and in applyFilter, but not on later onResume refreshes.
        showLoader()
    }

    private fun showLoader() {
        if (findViewById<View>(R.id.liPRogress) != null) {
            findViewById<View>(R.id.liPRogress)?.let { show(it) }
        }
    }

    private fun createObjects() {
        // The pie chart in populateData dereferences each total of this extra with !!, so the
        // extra has to be present.
        sales = intent.getParcelableExtra("model")
        volleyService = VolleyService(this, this)
        // Bearer value for every request to the sales endpoint; read once per activity instance.
        token = getStringFromLoginPref(this, this, "token")
    }

    /**
     * Refetches each time the screen returns to the foreground, including after the time filter
     * activity closes, so a newly chosen time filter takes effect without any extra call.
     */
    override fun onResume() {
        super.onResume()
        filterName = TimeFilterNetworkDialog.filterBy
        if (StaticFunctions.isNetworkAvailable(this)) {
            hitSalesAPI()
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called from the dialog's Update and Reset actions; unlike onResume, it also shows the
     * loader.
     */
    fun applyFilter() {
        filterName = TimeFilterNetworkDialog.filterBy
        if (StaticFunctions.isNetworkAvailable(this)) {
            hitSalesAPI()
            showLoader()
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds the POST body from the shared filter fields. For example, industry "Trade", origin
     * "Domestic", buySell "buy" gives
     * {"industry_type":"Trade","sub_type":"Domestic","trade_type":"buy","time":filterName,"contract_status":""}.
     * org.json's put drops a key whose value is null, so a null filterName leaves "time" out of
     * the body.
     */
    private fun hitSalesAPI() {
        val filterObj =
            JSONObject()
        filterObj.put(
            "industry_type",
            industryNAme
        )
        filterObj.put(
            "sub_type",
            origin
        )
        filterObj.put(
            "trade_type",
            buySell
        )
        filterObj.put(
            "time",
            filterName
        )
        filterObj.put(
            "contract_status",
            ""
        )
        Log.d("filterobj", filterObj.toString())
        // token!! throws if no token was stored in the login preferences.
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.salesIndustryApi, filterObj,token!!)
    }

    /**
     * Rebuilds all seven row lists from the current model; each collector starts from a fresh
     * list, so rows from an earlier response never accumulate.
     */
    private fun prepareData() {
        collectTradeData()
        collectLogisticData()
        collectInsuranceData()
        collectInspectionData()
        collectArbitrationData()
        collectServicesData()
        collectwarehouseData()
    }

    /**
     * Turns each product_detail entry of every trade record into one row with titleOne set to
     * product_name and price set to product_price. For example, two domestic records with 3 and 0
     * details plus one international record with 2 gives 5 rows, domestic ones first. A null trade
     * list throws, and the catch in notifySuccess then stops the remaining collectors.
     */
    private fun collectTradeData(){
        tradeData = ArrayList()
        if (model?.trade?.domesticTrade!!.size > 0) {
            for (k in 0 until  model?.trade?.domesticTrade!!.size) {
               if (model?.trade?.domesticTrade!![k].product_detail!!.size > 0){
                   for (j in 0 until model?.trade?.domesticTrade!![k].product_detail!!.size) {
                       val data = MDComData()
                       data.titleOne = model?.trade?.domesticTrade!![k].product_detail!![j].product_name
                       data.price = model?.trade?.domesticTrade!![k].product_detail!![j].product_price
                       tradeData?.add(data)
                   }
               }
              }
        }
            // International trade rows are appended after all domestic ones.
            if (model?.trade?.internationalTrade!!.size > 0) {
                for (k in 0 until  model?.trade?.internationalTrade!!.size) {
                    if (model?.trade?.internationalTrade!![k].product_detail!!.size > 0){
                        for (j in 0 until model?.trade?.internationalTrade!![k].product_detail!!.size) {
                            val data = MDComData()
                            data.titleOne = model?.trade?.internationalTrade!![k].product_detail!![j].product_name
                            data.price = model?.trade?.internationalTrade!![k].product_detail!![j].product_price
                            tradeData?.add(data)
                        }
                    }
                }


        }
    }

    /**
     * Logistic rows carry both endpoints: pol goes in titleOne and pod in titleTwo. That is why
     * this category is later bound to AdapterSalesLogisticDetails instead of the shared
     * sub-details adapter.
     */
    private fun collectLogisticData(){
        logisticData = ArrayList()
        if (model?.logistic?.domesticLogistic!!.size > 0) {
            for (k in 0 until  model?.logistic?.domesticLogistic!!.size) {
                if (model?.logistic?.domesticLogistic!![k]?.product_detail!!.size > 0){
                    for (j in 0 until model?.logistic?.domesticLogistic!![k]?.product_detail!!.size) {
                        val data = MDComData()
                        data.titleOne = model?.logistic?.domesticLogistic!![k]?.product_detail!![j].pol
                        data.titleTwo = model?.logistic?.domesticLogistic!![k]?.product_detail!![j].pod
                        data.price = model?.logistic?.domesticLogistic!![k]?.product_detail!![j].product_price
                        logisticData?.add(data)
                    }
                }
            }
        }
        // International logistic rows follow the domestic ones in the same list.
        if (model?.logistic?.internationalLogistic!!.size > 0) {
            for (k in 0 until  model?.logistic?.internationalLogistic!!.size) {
                if (model?.logistic?.internationalLogistic!![k]?.product_detail!!.size > 0){
                    for (j in 0 until model?.logistic?.internationalLogistic!![k]?.product_detail!!.size) {
                        val data = MDComData()
                        data.titleOne = model?.logistic?.internationalLogistic!![k]?.product_detail!![j].pol
                        data.titleTwo = model?.logistic?.internationalLogistic!![k]?.product_detail!![j].pod
                        data.price = model?.logistic?.internationalLogistic!![k]?.product_detail!![j].product_price
                        logisticData?.add(data)
                    }
                }
            }
        }
    }

    /**
     * Same flattening as trade, with insurance_type as the row title; domestic rows come first.
     */
    private fun collectInsuranceData(){
        insuranceData = ArrayList()
        if (model?.insurance?.domesticInsurance!!.size > 0) {
            for (k in 0 until  model?.insurance?.domesticInsurance!!.size) {
                if (model?.insurance?.domesticInsurance!![k]?.product_detail!!.size > 0){
                    for (j in 0 until model?.insurance?.domesticInsurance!![k]?.product_detail!!.size) {
                        val data = MDComData()
                        data.titleOne = model?.insurance?.domesticInsurance!![k]?.product_detail!![j].insurance_type
                        data.price = model?.insurance?.domesticInsurance!![k]?.product_detail!![j].product_price
                        insuranceData?.add(data)
                    }
                }
            }
        }
        if (model?.insurance?.internationalInsurance!!.size > 0) {
            for (k in 0 until  model?.insurance?.internationalInsurance!!.size) {
                if (model?.insurance?.internationalInsurance!![k]?.product_detail!!.size > 0){
                    for (j in 0 until model?.insurance?.internationalInsurance!![k]?.product_detail!!.size) {
                        val data = MDComData()
                        data.titleOne = model?.insurance?.internationalInsurance!![k]?.product_detail!![j].insurance_type
                        data.price = model?.insurance?.internationalInsurance!![k]?.product_detail!![j].product_price
                        insuranceData?.add(data)
                    }
                }
            }
        }
    }

    /**
     * Same flattening, with inspection_type as the title; domestic rows come before international
     * ones.
     */
    private fun collectInspectionData(){
        inspectionData = ArrayList()
        if (model?.inspection?.domesticInspection!!.size > 0) {
            for (k in 0 until  model?.inspection?.domesticInspection!!.size) {
                if (model?.inspection?.domesticInspection!![k]?.product_detail!!.size > 0){
                    for (j in 0 until model?.inspection?.domesticInspection!![k]?.product_detail!!.size) {
                        val data = MDComData()
                        data.titleOne = model?.inspection?.domesticInspection!![k]?.product_detail!![j].inspection_type
                        data.price = model?.inspection?.domesticInspection!![k]?.product_detail!![j].product_price
                        inspectionData?.add(data)
                    }
                }
            }
        }
        if (model?.inspection?.internationalInspection!!.size > 0) {
            for (k in 0 until  model?.inspection?.internationalInspection!!.size) {
                if (model?.inspection?.internationalInspection!![k]?.product_detail!!.size > 0){
                    for (j in 0 until model?.inspection?.internationalInspection!![k]?.product_detail!!.size) {
                        val data = MDComData()
                        data.titleOne = model?.inspection?.internationalInspection!![k]?.product_detail!![j].inspection_type
                        data.price = model?.inspection?.internationalInspection!![k]?.product_detail!![j].product_price
                        inspectionData?.add(data)
                    }
                }
            }
        }
    }

    /**
     * Ordinary warehouse rows come first, then cold ones, with the location as the title.
     */
    private fun collectwarehouseData(){
        warehouseData = ArrayList()
        if (model?.warehouse?.ordinaryWarehouse!!.size > 0) {
            for (k in 0 until  model?.warehouse?.ordinaryWarehouse!!.size) {
                if (model?.warehouse?.ordinaryWarehouse!![k]?.product_detail!!.size > 0){
                    for (j in 0 until model?.warehouse?.ordinaryWarehouse!![k]?.product_detail!!.size) {
                        val data = MDComData()
                        data.titleOne = model?.warehouse?.ordinaryWarehouse!![k]?.product_detail!![j].location
                        data.price = model?.warehouse?.ordinaryWarehouse!![k]?.product_detail!![j].product_price
                        warehouseData?.add(data)
                    }
                }
            }
        }
        if (model?.warehouse?.coldWarehouse!!.size > 0) {
            for (k in 0 until  model?.warehouse?.coldWarehouse!!.size) {
                if (model?.warehouse?.coldWarehouse!![k]?.product_detail!!.size > 0){
                    for (j in 0 until model?.warehouse?.coldWarehouse!![k]?.product_detail!!.size) {
                        val data = MDComData()
                        data.titleOne = model?.warehouse?.coldWarehouse!![k]?.product_detail!![j].location
                        data.price = model?.warehouse?.coldWarehouse!![k]?.product_detail!![j].product_price
                        warehouseData?.add(data)
                    }
                }
            }
        }
    }

    /**
     * Arbitration has one source list; each detail becomes a row titled by its nature-of-dispute
     * field.
     */
    private fun collectArbitrationData(){
        arbitrationData = ArrayList()
        if (model?.arbitration?.arbitration!!.size > 0) {
            for (k in 0 until  model?.arbitration?.arbitration!!.size) {
                if (model?.arbitration?.arbitration!![k]?.product_detail!!.size > 0){
                    for (j in 0 until model?.arbitration?.arbitration!![k]?.product_detail!!.size) {
                        val data = MDComData()
                        data.titleOne = model?.arbitration?.arbitration!![k]?.product_detail!![j].natrueOfDispute
                        data.price = model?.arbitration?.arbitration!![k]?.product_detail!![j].product_price
                        arbitrationData?.add(data)
                    }
                }
            }
        }
    }

    /**
     * Services are read only from internationalService; each detail's service_title becomes the
     * row title.
     */
    private fun collectServicesData(){
        servicesData = ArrayList()
        if (model?.service?.internationalService!!.size > 0) {
            for (k in 0 until  model?.service?.internationalService!!.size) {
                if (model?.service?.internationalService!![k]?.product_detail!!.size > 0){
                    for (j in 0 until model?.service?.internationalService!![k]?.product_detail!!.size) {
                        val data = MDComData()
                        data.titleOne = model?.service?.internationalService!![k]?.product_detail!![j].service_title
                        data.price = model?.service?.internationalService!![k]?.product_detail!![j].product_price
                        servicesData?.add(data)
                    }
                }
            }
        }
    }
    /**
     * Draws the pie chart and binds the category list. The chart values come from the intent
     * extra, not from the response, so filtering changes only the list rows and never the chart.
     */
    private fun populateData() {
        // The seven values follow the order trade, logistic, insurance, inspection, arbitration,
        // warehouse, service, and the slice colors below match them by position.
        pieChart?.setDataPoints(
            floatArrayOf(
                sales?.Trade_total!!.toFloat(),
                sales?.Logistic_total!!.toFloat(),
                sales?.Insurance_total!!.toFloat(),
                sales?.Inspection_total!!.toFloat(),
                sales?.Arbitration_total!!.toFloat(),
                sales?.Warehouse_total!!.toFloat(),
                sales?.Service_total!!.toFloat()
            )
        )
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
        // A new adapter is created for every response. LinearLayoutManager(context) lays items out
        // vertically by default.
        val adapter = AdapterIndustriesSale(this, list, model!!)
        val horizontalLayoutManagaer = LinearLayoutManager(this)
        rvsalesAdapter?.adapter = adapter
        rvsalesAdapter?.layoutManager = horizontalLayoutManagaer
        // The adapter calls setNestedRecycler with a row's inner RecyclerView and its category
        // name, and calls filterClick when that row's filter icon is tapped.
        adapter.setOnClickListener(object : AdapterIndustriesSale.NestedRecyclerView {
            override fun setNestedRecycler(rvSaleItems: RecyclerView, filterNAme: String?) {
                // Names are matched by exact string and must equal the labels added in
                // prepareIndustryList; an unmatched name, or an empty row list, leaves the inner
                // recycler untouched.
                if (filterNAme == "Trade"){
                    if (tradeData!!.size > 0){
                        val horizontalLayoutManagaer = LinearLayoutManager(this@SalesDetailsActivity)
                        rvSaleItems.setAdapter(AdapterSalesSubDetails(this@SalesDetailsActivity!!,tradeData!!,filterNAme))
                        rvSaleItems.setLayoutManager(horizontalLayoutManagaer)
                    }
                }else if (filterNAme == "Logistic"){
                    // Logistic rows go to their own adapter because they carry the second title
                    // (pod).
                    if (logisticData!!.size > 0){
                        val horizontalLayoutManagaer = LinearLayoutManager(this@SalesDetailsActivity)
                        rvSaleItems.setAdapter(AdapterSalesLogisticDetails(this@SalesDetailsActivity!!,logisticData!!,filterNAme))
                        rvSaleItems.setLayoutManager(horizontalLayoutManagaer)
                    }
                }else if (filterNAme == "Insurance"){
                    if (insuranceData!!.size > 0){
                        val horizontalLayoutManagaer = LinearLayoutManager(this@SalesDetailsActivity)
                        rvSaleItems.setAdapter(AdapterSalesSubDetails(this@SalesDetailsActivity!!,insuranceData!!,filterNAme))
                        rvSaleItems.setLayoutManager(horizontalLayoutManagaer)
                    }
                }else if (filterNAme == "Arbitration"){
                    if (arbitrationData!!.size > 0){
                        val horizontalLayoutManagaer = LinearLayoutManager(this@SalesDetailsActivity)
                        rvSaleItems.setAdapter(AdapterSalesSubDetails(this@SalesDetailsActivity!!,arbitrationData!!,filterNAme))
                        rvSaleItems.setLayoutManager(horizontalLayoutManagaer)
                    }
                }else if (filterNAme == "Inspection"){
                    if (inspectionData!!.size > 0){
                        val horizontalLayoutManagaer = LinearLayoutManager(this@SalesDetailsActivity)
                        rvSaleItems.setAdapter(AdapterSalesSubDetails(this@SalesDetailsActivity!!,inspectionData!!,filterNAme))
                        rvSaleItems.setLayoutManager(horizontalLayoutManagaer)
                    }
                }else if (filterNAme == "Warehouse"){
                    if (warehouseData!!.size > 0){
                        val horizontalLayoutManagaer = LinearLayoutManager(this@SalesDetailsActivity)
                        rvSaleItems.setAdapter(AdapterSalesSubDetails(this@SalesDetailsActivity!!,warehouseData!!,filterNAme))
                        rvSaleItems.setLayoutManager(horizontalLayoutManagaer)
                    }
                }else if (filterNAme == "Services"){
                    if (servicesData!!.size > 0){
                        val horizontalLayoutManagaer = LinearLayoutManager(this@SalesDetailsActivity)
                        rvSaleItems.setAdapter(AdapterSalesSubDetails(this@SalesDetailsActivity!!,servicesData!!,filterNAme))
                        rvSaleItems.setLayoutManager(horizontalLayoutManagaer)
                    }
                }
            }
            // Only records the industry and opens the dialog; the industry is sent once the
            // dialog's Update or Reset calls applyFilter.
            override fun filterClick(filterNAme: String?) {
                industryNAme = filterNAme
                openDialog()
            }
        })
    }

    /**
     * Builds a new bottom sheet on each call and pre-highlights the buttons from the current
     * buySell and origin, so earlier choices survive between openings. Selection taps only change
     * fields and colors; a request is sent only from Reset or from Update.
     */
    fun openDialog(){
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.layout_sales_filter)
        val tvReset = dialog.findViewById<TextView>(R.id.tvReset)
        val btnUpdate = dialog.findViewById<Button>(R.id.btnSubmit)
        val btnBuy = dialog.findViewById<Button>(R.id.btnBuy)
        val btnSell = dialog.findViewById<Button>(R.id.btnSell)
        val btnInternational = dialog.findViewById<Button>(R.id.btnInternational)
        val btnDomestic = dialog.findViewById<Button>(R.id.btnDomestic)
        // Matching ignores case and uses contains, so the stored "buy" highlights Buy. An empty
        // value matches neither branch, so both buttons keep their layout styling.
        if (buySell!!.contains("Buy",true)){
            btnBuy?.setBackgroundResource(R.drawable.btn_shape)
            btnBuy?.setTextColor(getColor(R.color.white))
            btnSell?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
            btnSell?.setTextColor(getColor(R.color.black))
        }else if (buySell!!.contains("Sell",true)){
            btnBuy?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
            btnBuy?.setTextColor(getColor(R.color.black))
            btnSell?.setTextColor(getColor(R.color.white))
            btnSell?.setBackgroundResource(R.drawable.btn_shape)
        }
        // Same highlighting for origin; the stored values "International" and "Domestic" match
        // their own branch.
        if (origin!!.contains("International",true)){
            btnDomestic?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
            btnInternational?.setBackgroundResource(R.drawable.btn_shape)
            btnInternational?.setTextColor(getColor(R.color.white))
            btnDomestic?.setTextColor(getColor(R.color.black))
        }else if (origin!!.contains("Domestic",true)){
            btnInternational?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
            btnDomestic?.setBackgroundResource(R.drawable.btn_shape)
            btnInternational?.setTextColor(getColor(R.color.black))
            btnDomestic?.setTextColor(getColor(R.color.white))
       }
       // Clears both choices, greys all four buttons and fetches at once with empty values, but
       // leaves the dialog open.
       tvReset?.setOnClickListener(object : View.OnClickListener{
           override fun onClick(view: View?) {
               buySell = ""
               origin = ""
               btnBuy?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
               btnBuy?.setTextColor(getColor(R.color.black))
               btnSell?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
               btnSell?.setTextColor(getColor(R.color.black))
               btnInternational?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
               btnInternational?.setTextColor(getColor(R.color.black))
               btnDomestic?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
               btnDomestic?.setTextColor(getColor(R.color.black))
               applyFilter()
           }

       })
       // Buy and Sell are mutually exclusive: selecting one highlights it and greys the other.
       btnBuy?.setOnClickListener(object : View.OnClickListener{
           override fun onClick(p0: View?) {
               buySell = "buy"
               btnBuy?.setBackgroundResource(R.drawable.btn_shape)
               btnBuy?.setTextColor(getColor(R.color.white))
               btnSell?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
               btnSell?.setTextColor(getColor(R.color.black))
           }

       })
       btnSell?.setOnClickListener(object : View.OnClickListener{
           override fun onClick(p0: View?) {
               buySell = "sell"
               btnBuy?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
               btnBuy?.setTextColor(getColor(R.color.black))
               btnSell?.setTextColor(getColor(R.color.white))
               btnSell?.setBackgroundResource(R.drawable.btn_shape)
           }

       })
       // International and Domestic are mutually exclusive in the same way, stored in origin.
       btnInternational?.setOnClickListener(object : View.OnClickListener{
           override fun onClick(p0: View?) {
               origin = "International"
               btnDomestic?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
               btnInternational?.setBackgroundResource(R.drawable.btn_shape)
               btnInternational?.setTextColor(getColor(R.color.white))
               btnDomestic?.setTextColor(getColor(R.color.black))
           }
       })
       btnDomestic?.setOnClickListener(object : View.OnClickListener{
           override fun onClick(p0: View?) {
               origin = "Domestic"
               btnInternational?.setBackgroundResource(R.drawable.shape_btn_gray_boder)
               btnDomestic?.setBackgroundResource(R.drawable.btn_shape)
               btnInternational?.setTextColor(getColor(R.color.black))
               btnDomestic?.setTextColor(getColor(R.color.white))
           }

       })
       // Both a buy/sell choice and an origin are required. Otherwise an error is shown and the
       // dialog stays open with the current choices.
       btnUpdate?.setOnClickListener(object : View.OnClickListener{
           override fun onClick(p0: View?) {
               if (origin!!.isNotEmpty() && buySell!!.isNotEmpty()){
                   applyFilter()
                   dialog.dismiss()
               }else{
                   showErrorMessage(this@SalesDetailsActivity,getString(R.string.plz_select_both))
               }
           }
       })
        dialog.show()
    }

    /**
     * Adds categories in a fixed order (Trade, Logistic, Insurance, Arbitration, Inspection,
     * Warehouse, Services), each only when at least one of its source lists is non-empty. For
     * example, empty trade lists and one domestic logistic record make Logistic the first tab. A
     * null category or list throws, which notifySuccess catches.
     */
    private fun prepareIndustryList(){
        list = ArrayList()
        if (!model!!.trade!!.domesticTrade!!.isEmpty() ||!model!!.trade!!.internationalTrade!!.isEmpty()){
           // Trade passes 0 where the other categories pass an unselected icon.
           list!!.add(MDFilter(R.drawable.ic_trade_selected,0,"Trade"))
        }
        if (!model!!.logistic!!.domesticLogistic!!.isEmpty() ||!model!!.logistic!!.internationalLogistic!!.isEmpty()){
            list!!.add(MDFilter(R.drawable.ic_logistic_selected,R.drawable.ic_logistic_unselected,"Logistic"))
        }
        if (!model!!.insurance!!.domesticInsurance!!.isEmpty() ||!model!!.insurance!!.internationalInsurance!!.isEmpty()){
            list!!.add(MDFilter(R.drawable.ic_insurance_selected,R.drawable.ic_insurance_unselected,"Insurance"))
        }
        if (!model!!.arbitration!!.arbitration!!.isEmpty()){
            list!!.add(MDFilter(R.drawable.ic_arbitration_selected,R.drawable.ic_arbitration_unselected,"Arbitration"))
        }
        if (!model!!.inspection!!.domesticInspection!!.isEmpty() ||!model!!.inspection!!.internationalInspection!!.isEmpty()){
            list!!.add(MDFilter(R.drawable.ic_inspection_selected,R.drawable.ic_inspection_unselected,"Inspection"))
        }
        if ( !model!!.warehouse!!.coldWarehouse!!.isEmpty() ||!model!!.warehouse!!.ordinaryWarehouse!!.isEmpty()){
            list!!.add(MDFilter(R.drawable.ic_warehouse_selected,R.drawable.ic_warehouse_unselected,"Warehouse"))
        }
        if (!model!!.service!!.internationalService!!.isEmpty()){
            list!!.add(MDFilter(R.drawable.ic_services_selected,R.drawable.ic_service_unselected,"Services"))
        }

    }
}
