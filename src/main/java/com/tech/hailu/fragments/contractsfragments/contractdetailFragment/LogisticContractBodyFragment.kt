/*
 * Shows the body of one logistics contract: it fetches the contract's details from the server
 * once, then fills labels and lists from the JSON it gets back. onCreateView binds the views and
 * casts the host to ContractRoomActivity. init creates the request helper, reads the ids from the
 * arguments and sends the request. The result comes back through notifySuccess, which parses the
 * quotation, builds the rows in bidModelArray and bidInfoArray, and hands them to bindDataFTL,
 * which attaches the list adapter that fits the load capacity. Tapping a row calls visibiltyClick,
 * which opens a detail screen with that row's fields and the transport values kept in fields.
 */
package com.tech.hailu.fragments.contractsfragments.contractdetailFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.moreactivities.contractDetailsActivity.LogisticsContractDetailActivity
import com.tech.hailu.adapters.AdapterAdditionalChargesBody
import com.tech.hailu.adapters.AdapterLogisticCustomClearanceBody
import com.tech.hailu.adapters.AdapterLogisticFCLBody
import com.tech.hailu.adapters.AdapterLogisticFTLBody
import com.tech.hailu.adapters.AdapterLogisticLCLBody
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import org.json.JSONArray
import org.json.JSONObject

/**
 * Fragment that loads and shows one contract's logistics body. It is also the callback for network
 * results and for the row adapters it builds. Its views stay hidden behind liProgress until
 * hideProgress runs after a success or an error.
 */
class LogisticContractBodyFragment:BaseFragment(),
    Communicator.IVolleResult,
    Communicator.ITotal ,Communicator.IVisibilty,Communicator.IAdditionalTotal{
    var tvinternational: TextView? = null
    var li_additional_charges: LinearLayout? = null
    var tv_trade: TextView?=null
    var tv_trade_type: TextView?=null
    var tv_payment_info: ExpandableTextView?=null
    var tradeStatus:TextView?=null
    var rv_allBids: RecyclerView?=null
    var liProgress: View? = null
    var tvAdditionalCharges: TextView? = null
    var tv_totalFreight: TextView? = null
    /**
     * contractId, senderId and receiverId are read from the fragment arguments in dataFromBundle.
     * Together they form the path of the details URL.
     */
    private var contractId: Int?=null
    private var senderId: Int?=null
    private var receiverId: Int?=null
    /**
     * Filled from the login preferences and compared with senderId to choose the status text and
     * the company shown in the header.
     */
    private var myEmployeeId:Int? = 0
    var tv_meanOfTransport: TextView? = null
    var tv_meanOfTransportName: TextView? = null
    var rv_additional_Charges: RecyclerView? = null
    var rv_custom_clearance: RecyclerView? = null
    /**
     * Login token read in createObjects. volleyReq unwraps it with !!, so a missing token throws
     * before any request is sent.
     */
    private var token: String? = null
    private var volleyService: VolleyService? = null
    /**
     * Rows of the freight or clearance list. The same list object is passed to the adapters and is
     * indexed by position in visibiltyClick, so adapter positions and list indexes must match.
     */
    private var bidModelArray:ArrayList<BidModel>? = null
    /**
     * Additional-charge rows, filled only by the Freight Forwarder branches and shown by
     * AdapterAdditionalChargesBody.
     */
    private var bidInfoArray:ArrayList<BidInfoModel>? = null
    private var industry_type: String? = null
    /**
     * Set while parsing and read later by bindDataFTL. It must be assigned before bindDataFTL
     * runs.
     */
    private var reference_no: String? = null
    private var payment_terms: String? = null
    var tv_totalValue: TextView?=null
    var li_fcl: LinearLayout? = null
    var li_total: LinearLayout? = null
    var sv_logisticBody: ScrollView? = null
    var sv_customClearance: ScrollView? = null
    var tv_remarks: ExpandableTextView? = null
    var liRemarks: LinearLayout? = null
    var btnBack: ImageButton? =null
    var tv_ref_no: TextView?=null
    var tv_publishDate: TextView?=null
    var tv_validDate: TextView?=null
    var tv_ref_no_header: TextView?=null
    /**
     * MeansOfTransport, LoadCapacity and LogisticsService keep the raw values from the response,
     * without the text added for the label, so visibiltyClick can forward them unchanged.
     */
    var MeansOfTransport: String? = null
    var LoadCapacity: String? = null
    var LogisticsService: String? = null
    /**
     * The host activity, used to push the other party's company name, image and quotation id into
     * the host's header.
     */
    private var companyProfileInterface: Communicator.CompanyProfileData? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching. bindViews must run before init, because init writes to
        // tradeStatus and the response handler writes to the other bound views.
        val view = inflater.inflate(R.layout.fragment_logistic_contract_body, container, false)
        bindViews(view)
        // The host must be a ContractRoomActivity; any other host makes this cast throw while the
        // view is being created.
        companyProfileInterface = requireContext() as ContractRoomActivity
        init(view)
        return view
    }

    /**
     * Looks up every view by id once. A view missing from the layout stays null and is skipped by
     * the ?. calls that use it later.
     */
    private fun bindViews(view: View) {
        tv_trade = view.findViewById(R.id.tv_trade)
        tvinternational = view.findViewById(R.id.tv_international)
        tv_trade_type = view.findViewById(R.id.tv_trade_type)
        tv_payment_info = view.findViewById(R.id.tv_payment_info)
        tradeStatus = view.findViewById(R.id.trade_status)
        rv_allBids = view.findViewById(R.id.rv_allBids)
        btnBack = view.findViewById(R.id.backBtn)
        sv_customClearance = view.findViewById(R.id.sv_customClearance)
        li_fcl = view.findViewById(R.id.li_fcl)
        li_total = view.findViewById(R.id.li_total)
        rv_additional_Charges = view.findViewById(R.id.rv_additional_Charges)
        rv_custom_clearance = view.findViewById(R.id.rv_custom_clearance)
        tv_meanOfTransportName = view.findViewById(R.id.tv_meanOfTransportName)
        tv_meanOfTransport = view.findViewById(R.id.tv_meanOfTransport)
        tv_ref_no_header = view.findViewById(R.id.tv_ref_no)
        tv_ref_no = view.findViewById(R.id.tv_ref_no)
        tv_publishDate = view.findViewById(R.id.tv_publishDate)
        tv_validDate = view.findViewById(R.id.tv_validDate)
        tv_remarks = view.findViewById(R.id.tv_remarks)
        liRemarks =  view.findViewById(R.id.liRemarks)
        tv_totalValue =  view.findViewById(R.id.tv_totalValue)
        tv_totalFreight =  view.findViewById(R.id.tv_totalFreight)
        tvAdditionalCharges =  view.findViewById(R.id.tvAdditionalCharges)
        sv_logisticBody =  view.findViewById(R.id.sv_logisticBody)
        liProgress =  view.findViewById(R.id.liProgress)
        li_additional_charges = view.findViewById(R.id.li_additional_charges)
    }
    /**
     * Order matters here. createObjects makes the token and VolleyService that volleyReq needs,
     * and dataFromBundle sets the ids used in the comparison and in the URL.
     */
    private fun init(view: View) {
        createObjects()
        dataFromBundle()
        // The ids are both Int?, so == compares their values. If the preference and the sender id
        // are both 0, the contract shows as sent.
        if(myEmployeeId == senderId){
            tradeStatus?.text = Constants.CONTRACT_IS_SENT
        }else{
            tradeStatus?.text = Constants.CONTRACT_IS_RECIEVED
        }
        // Without a network only a toast appears. No request is made, so liProgress is never
        // hidden and the body stays invisible.
        if (StaticFunctions.isNetworkAvailable(requireContext()))
            volleyReq()
        else
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()


    }
    private fun dataFromBundle(){
        // Bundle.getInt returns 0 for a missing key, so a missing argument becomes id 0 in the URL
        // rather than an error.
        contractId =  requireArguments().getInt(Constants.CONTRACT_ID)
        senderId = requireArguments().getInt(Constants.SENDER_ID)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID)
        myEmployeeId = requireActivity().getIntFromLoginPref(requireActivity(),"myEmployId")
    }
    /**
     * Builds a URL such as contratDetailsUrl + "12/3/7/" for contract 12, sender 3 and receiver 7.
     * The trailing slash is part of the path. The answer arrives later in notifySuccess or
     * notifyError on this fragment.
     */
    private fun volleyReq() {
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.contratDetailsUrl+contractId+"/"+senderId+"/"+receiverId+"/",
            token!!
        )
    }
    /**
     * Swaps the loading view for the scroll view. Both the success path and the error path end
     * here.
     */
    private fun hideProgress() {
        liProgress?.hide()
        sv_logisticBody?.show()
    }
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The error goes to the base class's showErrorBody first. The progress view is then
        // hidden, so the body shows with whatever it held before.
        showErrorBody(error)
        hideProgress()
    }
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only responses whose URL contains the details URL are handled; this fragment sends no
        // other request.
        if (url.contains(Urls.contratDetailsUrl )){
            // Every step below runs in this one try. Any missing key, type mismatch or failed !!
            // jumps straight to the catch. Nothing after the failing step is bound, and the
            // catch hides the progress view.
            try {
                // The data path is detail -> quotation -> individual_logistics. Sender and
                // receiver are read from detail near the end.
                val jsonObject = JSONObject(response)
                val jsonObjDetail = jsonObject.getJSONObject("detail")
                val jsonObjectQuotation = jsonObjDetail.getJSONObject("quotation")
                val quotationId = jsonObjectQuotation.getInt("id")
               val trade_type =jsonObjectQuotation.getString("trade_type")
                val industryType = jsonObjectQuotation.getJSONObject("industry_type")
                val industry_type = industryType.getString("industry_type")
                val industry_sub_cat = jsonObjectQuotation.getJSONObject("industry_sub_cat")
                // The sub-category object also stores its name under the key "industry_type". That
                // name goes to tvinternational, and the main category goes to tv_trade.
                val industry_sub_type = industry_sub_cat.getString("industry_type")
                
                tv_trade_type?.text = trade_type
                tvinternational?.text= industry_sub_type
                tv_trade?.text = industry_type
                // Kept in the field because bindDataFTL reads it from there, not from a parameter.
                reference_no = jsonObjectQuotation.getString("reference_no")

                payment_terms = jsonObjectQuotation.getString("payment_terms")
                // org.json returns the text "null" for a JSON null, so that text is treated like
                // an empty value and shown as "-----". Each branch below sets this view again from
                // detail.payment_terms, so when a branch runs, its value is the one that stays.
                if (payment_terms != "null" && payment_terms != null && payment_terms!!.isNotEmpty()) {
                    tv_payment_info?.text = payment_terms
                } else {
                    tv_payment_info?.text = "-----"
                }
               // Holds the freight rows, the charge lists, the totals and the three strings that
               // choose which branch runs.
               val obj_individual_logistics = jsonObjectQuotation.getJSONObject("individual_logistics")

                val totalFreightCharges = obj_individual_logistics.getString("totalFreightCharges")
                tv_totalFreight!!.text = totalFreightCharges

                // The additional-charges section is shown for a non-empty array and hidden for an
                // empty one. If the key is absent, the section keeps its layout visibility.
                if (obj_individual_logistics.has("individual_additional_charges")){
                    val arr_individual_additional_charges = obj_individual_logistics.getJSONArray("individual_additional_charges")

                    if (arr_individual_additional_charges.length() > 0){
                        li_additional_charges?.let {
                            it.show()
                        }
                    }else{
                        li_additional_charges?.let {
                            it.hide()
                        }
                    }
                }

                val totalAdditionalCharges = obj_individual_logistics.getString("totalAdditionalCharges")
                tvAdditionalCharges!!.text = totalAdditionalCharges
                // A var because the label text is built by appending to it below. The unchanged
                // value was already copied into MeansOfTransport.
                var means_of_transport_str = obj_individual_logistics.getString("means_of_transport")
                val load_capacity_str = obj_individual_logistics.getString("load_capacity")
                val logistics_service_str = obj_individual_logistics.getString("logistic_service")

                MeansOfTransport = means_of_transport_str
                LoadCapacity = load_capacity_str
                LogisticsService = logistics_service_str
               // Builds the transport label. For "Air" the air line is appended, so "Air" becomes
               // "Air( X )". An empty load capacity leaves the bare name. Otherwise the capacity
               // is appended, so "Road" with "FTL" becomes "Road( FTL )".
               when {
                    means_of_transport_str == "Air" -> {
                        tv_meanOfTransportName?.show()
                        means_of_transport_str += "( " + obj_individual_logistics.getString("air_transport_line") + " )"
                    }
                    load_capacity_str == "" -> {
                        means_of_transport_str
                    }
                    else -> {
                        means_of_transport_str += "( $load_capacity_str )"
                    }
                }

                // The capacity and the service choose the branch. FTL, FCL and LTL/LCL/empty each
                // need "Freight Forwarder", so at most one of these three runs. Any other service
                // skips all three.
                if (load_capacity_str == "FTL" && logistics_service_str == "Freight Forwarder") {
                   val individualLogisticsFreight =
                        obj_individual_logistics.getJSONArray("individual_logistics_freight")
                    for (i in 0 until individualLogisticsFreight.length()) {
                        val model = BidModel()
                        val individualLogisticFreight =
                            individualLogisticsFreight.getJSONObject(i)
                        // A JSON null (read as "null") or an empty port is shown as "-----". The
                        // same rule applies to pod and in the other branches.
                        var pol = individualLogisticFreight.getString("pol")
                        if (pol == "null" || pol.isEmpty()) {
                            pol = "-----"
                        }
                        var pod = individualLogisticFreight.getString("pod")
                        if (pod == "null" || pod.isEmpty()) {
                            pod = "-----"
                        }
                        val truckType = individualLogisticFreight.getString("truck_type")
                        val currency = individualLogisticFreight.getString("currency")
                        val freightPrice: Int = individualLogisticFreight.getInt("freight_price")
                        val noOfTruck = individualLogisticFreight.getInt("no_of_trucks")
                        val freight = freightPrice.toString()
                        // The row total is the trucks times the unit price, so 3 trucks at 1200
                        // give "3600". Both are read as ints, so the product is an int.
                        val totalFreight = (noOfTruck * freightPrice).toString()
                        model.pol = pol
                        model.pod = pod
                        model.truck_type = truckType
                        model.no_of_trucks = noOfTruck.toString()
                        model.freight = freight
                        model.totalFreight = totalFreight
                        model.currency = currency
                        bidModelArray!!.add(model)
                    }
                    // Unlike the FCL and LCL branches, this one checks that the charges key
                    // exists, so an absent list leaves bidInfoArray empty instead of throwing.
                    if (obj_individual_logistics.has("individual_additional_charges")){
                        val individualadditionalCharges = obj_individual_logistics.getJSONArray("individual_additional_charges")
                        for (y in 0 until individualadditionalCharges.length()) {
                            val model = BidInfoModel()
                            val obj_individualadditionalCharge: JSONObject =
                                individualadditionalCharges.getJSONObject(y)
                            model.currency = obj_individualadditionalCharge.getString("currency")
                            model.unit_price = obj_individualadditionalCharge.getInt("value").toString()
                            model.additionalChargesFor =
                                obj_individualadditionalCharge.getString("charges_for")
                            bidInfoArray!!.add(model)
                        }
                    }
                    ///////////////////total
                   val jarrayTotal: JSONArray = jsonObjectQuotation.getJSONArray("quotationAmount")
                    // Each pass overwrites amount and currency, so only the last quotationAmount
                    // entry is kept. One entry {amount 1500, currency "USD"} gives "1500.0 USD",
                    // and an empty array gives "null null".
                    var amount:Double? = null
                    var currency:String? = null
                    for (t in 0 until jarrayTotal.length()) {
                        val jb = jarrayTotal.getJSONObject(t)
                        amount = jb.getDouble("amount")
                        currency = jb.getString("currency")
                    }
                    val totalAmount = "$amount $currency"
                    val remarks = jsonObjDetail.getString("remarks")
                    val paymentTerms = jsonObjDetail.getString("payment_terms")
                    // This replaces the quotation-level payment terms set above with the value
                    // from detail.
                    if (paymentTerms != "null" && paymentTerms != null && paymentTerms.isNotEmpty()) {
                        tv_payment_info?.text = paymentTerms
                    } else {
                        tv_payment_info?.text = "-----"
                    }
                    val createdAt = jsonObjDetail.getString("created_at")
                    // dateConvert's result is unwrapped with !! in the call below, so a null from
                    // it throws and ends in the catch.
                    val publishedDate = StaticFunctions.dateConvert(createdAt)
                    val validTill = jsonObjDetail.getString("valid_till")
                    val valid_lill_date = StaticFunctions.dateConvert(validTill)
                    // The shared binder is named for FTL but is used by every branch. The capacity
                    // and service passed here decide which adapter it attaches.
                    bindDataFTL(
                        valid_lill_date!!,
                        publishedDate!!,
                        remarks,
                        totalAmount,
                        bidInfoArray,
                        bidModelArray,
                        means_of_transport_str,
                        load_capacity_str,
                        logistics_service_str
                    )
                }
                ////////////////////FCL
                else if (load_capacity_str == "FCL" && logistics_service_str == "Freight Forwarder"
                ) {
                    // The length check only skips the loop for an empty array; an empty list still
                    // reaches bindDataFTL and shows no rows.
                    val individualLogisticsFreight = obj_individual_logistics.getJSONArray("individual_logistics_freight")
                    if (individualLogisticsFreight.length() > 0) {
                        for (i in 0 until individualLogisticsFreight.length()) {
                            val model = BidModel()
                            val individualLogisticFreight = individualLogisticsFreight.getJSONObject(i)
                            var pol: String? = individualLogisticFreight.getString("pol")
                            if (pol == "null" || pol!!.isEmpty()) {
                                pol = "-----"
                            }
                            var pod: String? = individualLogisticFreight.getString("pod")
                            if (pod == "null" || pod!!.isEmpty()) {
                                pod = "-----"
                            }
                            val container_type =
                                individualLogisticFreight.getString("container_type")
                            val container_size =
                                individualLogisticFreight.getString("container_size")
                            val currency = individualLogisticFreight.getString("currency")
                            val freightPrice = individualLogisticFreight.getInt("freight_price")
                            val noOfcontainers = individualLogisticFreight.getInt("no_of_containers")
                            val freight = freightPrice.toString()
                            // Builds a summary such as "2 * 40( Dry )" from the count, size and
                            // type. It is stored as containerDetails for the row and the detail
                            // screen.
                            val containerDetail =
                                "$noOfcontainers * $container_size( $container_type )"
                            // The row total is the unit price times the number of containers, so
                            // 1500 × 2 gives "3000".
                            val totalFreight = (freightPrice * noOfcontainers).toString()
                            model.pol = pol
                            model.pod = pod
                            model.containerDetails = containerDetail
                            model.freight = freight
                            model.totalFreight = totalFreight
                            model.currency = currency
                            bidModelArray!!.add(model)
                        }
                    }
                    // No has() check here. If the key is absent, getJSONArray throws, the rest of
                    // the parse is skipped and only the catch runs.
                    val individualAdditionalCharges = obj_individual_logistics.getJSONArray(
                        "individual_additional_charges"
                    )
                    for (r in 0 until individualAdditionalCharges.length()) {
                        val model = BidInfoModel()
                        val obj_individualadditionalCharge = individualAdditionalCharges.getJSONObject(r)
                        val charges_For = obj_individualadditionalCharge.getString("charges_for")
                        model.currency = obj_individualadditionalCharge.getString("currency")
                        model.unit_price = obj_individualadditionalCharge.getInt("value").toString()
                        model.additionalChargesFor =
                            charges_For
                        bidInfoArray!!.add(model)
                    }
                    val jarrayTotal: JSONArray = jsonObjectQuotation.getJSONArray("quotationAmount")
                    var amount:Double? = null
                    var currency:String? = null
                    for (t in 0 until jarrayTotal.length()) {
                        val jb = jarrayTotal.getJSONObject(t)
                        amount = jb.getDouble("amount")
                        currency = jb.getString("currency")
                    }
                    val totalAmount = "$amount $currency"
                    val remarks = jsonObjDetail.getString("remarks")
                    val paymentTerms = jsonObjDetail.getString("payment_terms")
                    if (paymentTerms != "null" && paymentTerms != null && paymentTerms.isNotEmpty()) {
                        tv_payment_info?.text = paymentTerms
                    } else {
                        tv_payment_info?.text = "-----"
                    }
                    val createdAt = jsonObjDetail.getString("created_at")
                    val publishedDate = StaticFunctions.dateConvert(createdAt)
                    val validTill = jsonObjDetail.getString("valid_till")
                    val valid_lill_date = StaticFunctions.dateConvert(validTill)
                    bindDataFTL(
                        valid_lill_date!!,
                        publishedDate!!,
                        remarks,
                        totalAmount,
                        bidInfoArray,
                        bidModelArray,
                        means_of_transport_str,
                        load_capacity_str,
                        logistics_service_str
                    )
                }
                ////////////////////////LCL
                else if ((load_capacity_str == "LTL"
                            || load_capacity_str == "LCL" || load_capacity_str == "" || load_capacity_str.equals(
                        null
                    )
                            ) && logistics_service_str == "Freight Forwarder"
                ) {
                    // This branch takes LTL, LCL or an empty capacity. Each row carries a weight
                    // and a rate instead of trucks or containers.
                    val individualLogisticsFreights: JSONArray = obj_individual_logistics.getJSONArray("individual_logistics_freight")
                    for (p in 0 until individualLogisticsFreights.length()) {
                        val model = BidModel()
                        val individualLogisticsFreight: JSONObject = individualLogisticsFreights.getJSONObject(p)
                        var pol: String? = individualLogisticsFreight.getString("pol")
                        if (pol == "null" || pol!!.isEmpty()) {
                            pol = "-----"
                        }
                        var pod: String? = individualLogisticsFreight.getString("pod")
                        if (pod == "null" || pod!!.isEmpty()) {
                            pod = "-----"
                        }
                        val freightPrice = individualLogisticsFreight.getInt("freight_price")
                        val freight_quantity = individualLogisticsFreight.getString("freight_quantity")
                        val currency = individualLogisticsFreight.getString("currency")
                        val per_unit = individualLogisticsFreight.getString("per_unit")
                        // freight_quantity is read as text and parsed with toInt. A value such as
                        // "2.5" throws NumberFormatException and ends in the catch. With "5" and a
                        // price of 100, freight is "500".
                        val freight = (freight_quantity.toInt() * freightPrice).toString()
                        // The quantity and unit are joined with no space, so "5" and "kg" give
                        // "5kg". The rate reads "100 USD kg".
                        val totalWeight = freight_quantity + per_unit
                        val freightRate = "$freightPrice $currency $per_unit"
                        model.pol = pol
                        model.pod = pod
                        model.totalWeight = totalWeight
                        model.freightRate = freightRate
                        model.currency = currency
                        model.freight = freight
                        bidModelArray!!.add(model)
                    }
                    // Read without a has() check, as in the FCL branch, so a missing key ends the
                    // parse in the catch.
                    val individualAdditionalCharges = obj_individual_logistics.getJSONArray(
                        "individual_additional_charges"
                    )
                    for (r in 0 until individualAdditionalCharges.length()) {
                        val model = BidInfoModel()
                        val obj_individualadditionalCharge = individualAdditionalCharges.getJSONObject(r)
                        val charges_For = obj_individualadditionalCharge.getString("charges_for")
                        model.currency = obj_individualadditionalCharge.getString("currency")
                        model.unit_price =
                            obj_individualadditionalCharge.getInt("value").toString()
                        model.additionalChargesFor =
                            charges_For
                        bidInfoArray!!.add(model)
                    }
                    // Same total rule as above: only the last quotationAmount entry is kept in the
                    // text.
                    val jarrayTotal: JSONArray = jsonObjectQuotation.getJSONArray("quotationAmount")

                    var amount:Double? = null
                    var currency:String? = null
                    for (t in 0 until jarrayTotal.length()) {
                        val jb = jarrayTotal.getJSONObject(t)
                        amount = jb.getDouble("amount")
                        currency = jb.getString("currency")
                    }
                    val totalAmount = "$amount $currency"
                    val remarks = jsonObjDetail.getString("remarks")
                    val paymentTerms = jsonObjDetail.getString("payment_terms")
                    if (paymentTerms != "null" && paymentTerms != null && paymentTerms.isNotEmpty()) tv_payment_info?.text = paymentTerms else tv_payment_info?.text ="-----"
                    val createdAt = jsonObjDetail.getString("created_at")
                    val publishedDate = StaticFunctions.dateConvert(createdAt)
                    val validTill = jsonObjDetail.getString("valid_till")
                    val valid_lill_date = StaticFunctions.dateConvert(validTill)
                    bindDataFTL(
                        valid_lill_date!!,
                        publishedDate!!,
                        remarks,
                        totalAmount,
                        bidInfoArray,
                        bidModelArray,
                        means_of_transport_str,
                        load_capacity_str,
                        logistics_service_str
                    )
                }
                // This block runs only for the "Custom Clearance" service. Its rows are added to
                // bidModelArray, which bindDataFTL passes to the clearance list.
                if(logistics_service_str == "Custom Clearance") {
                    ///////////////CUSTOM CLEARENCE
                    val clearenceCharges =
                        obj_individual_logistics.getJSONArray("individual_custom_logistics")
                    for (t in 0 until clearenceCharges.length()) {
                        val model = BidModel()
                        val jb = clearenceCharges.getJSONObject(t)
                        val chargesFor = jb.getString("charges_for")
                        val currency = jb.getString("currency")
                        // Value and currency are joined with no space, so 250 and "USD" give
                        // "250USD". The text is stored in freight and charges_for in productName,
                        // for the clearance adapter.
                        val costPrice = jb.getInt("value").toString() + currency
                        model.productName = chargesFor
                        model.freight = costPrice
                        bidModelArray!!.add(model)
                    }
                    ///////////////////total
                    val jarrayTotal: JSONArray = jsonObjectQuotation.getJSONArray("quotationAmount")
                    var amount:Double? = null
                    var currency:String? = null
                    for (t in 0 until jarrayTotal.length()) {
                        val jb = jarrayTotal.getJSONObject(t)
                        amount = jb.getDouble("amount")
                        currency = jb.getString("currency")
                    }
                    val totalAmount = "$amount $currency"
                    val remarks = jsonObjDetail.getString("remarks")
                    val paymentTerms = jsonObjDetail.getString("payment_terms")
                    if (paymentTerms != "null" && paymentTerms != null && paymentTerms.isNotEmpty()) tv_payment_info?.text = paymentTerms else tv_payment_info?.text = "-----"
                    val createdAt = jsonObjDetail.getString("created_at")
                    val publishedDate = StaticFunctions.dateConvert(createdAt)
                    val validTill = jsonObjDetail.getString("valid_till")
                    val valid_lill_date = StaticFunctions.dateConvert(validTill)
                    // The branches above need "Freight Forwarder" and this one needs "Custom
                    // Clearance", so at most one bindDataFTL call runs per response.
                    bindDataFTL(
                        valid_lill_date!!,
                        publishedDate!!,
                        remarks,
                        totalAmount,
                        bidInfoArray,
                        bidModelArray,
                        means_of_transport_str,
                        load_capacity_str,
                        logistics_service_str
                    )
                }
                // Sender and receiver are parsed for every service, even when no branch above ran.
                // A missing object or key here still throws into the catch.
                val jSenderOBject = jsonObjDetail.getJSONObject("sender")
                val senderEmpId:Int = jSenderOBject.getInt("id")
                val compSender = jSenderOBject.getJSONObject("company")
                val senderCompanyName = compSender.getString("name")
                var senderImgPath: String? =  null
                // get() returns JSONObject.NULL for a JSON null, and NULL.equals(null) is true, so
                // a JSON null image leaves the path null. get() still throws if the key is absent.
                if(!compSender.get("imagePath").equals(null)){
                    senderImgPath = compSender.getString("imagePath")
                }
                // Missing location parts become empty strings.
                val sender_city = if(compSender.get("city").equals(null)) "" else compSender.getString("city")
                val sender_state = if(compSender.get("state_province").equals(null)) "" else compSender.getString("state_province")
                val sender_country = if(compSender.get("country").equals(null)) "" else compSender.getString("country")
                val jSenderUser=jSenderOBject.getJSONObject("user")
                val senderfirstName = jSenderUser.getJSONObject("user").getString("first_name")
                val senderLastName = jSenderUser.getJSONObject("user").getString("last_name")
                var senderuserimgPath: String? = null
                // When imgUrl is present it must be an object holding imagePath. The user's own
                // name sits one level deeper, under user.user.
                if(!jSenderUser.get("imgUrl").equals(null)) { senderuserimgPath = jSenderUser.getJSONObject("imgUrl").getString("imagePath")
                }

                // Same parsing as for the sender, with the same null rules for the image and
                // location fields.
                val jReceiverOBject = jsonObjDetail.getJSONObject("receiver")
                val receiverEmpId: Int = jReceiverOBject.getInt("id")
                val compReceiver = jReceiverOBject.getJSONObject("company")
                val receiverCompanyName = compReceiver.getString("name")
                var receiverImgPath: String? = null
                if(!compReceiver.get("imagePath").equals(null)) {
                    receiverImgPath = compReceiver.getString("imagePath")
                }
                val receiver_city = if(compReceiver.get("city").equals(null)) "" else compReceiver.getString("city")
                val receiver_state = if(compReceiver.get("state_province").equals(null)) "" else compReceiver.getString("state_province")
                val receiver_country = if(compReceiver.get("country").equals(null)) "" else compReceiver.getString("country")
                val jReceiverUser = jReceiverOBject.getJSONObject("user")
                val receiverfirstName = jReceiverUser.getJSONObject("user").getString("first_name")
                val receiverLastName = jReceiverUser.getJSONObject("user").getString("last_name")
                var reciverImgPath: String? = null
                if(!jReceiverUser.get("imgUrl").equals(null)) {
                    reciverImgPath = jReceiverUser.getJSONObject("imgUrl").getString("imagePath")
                }
                // The header shows the other party: the receiver's company when this user sent the
                // contract, and the sender's otherwise. A null company image is passed as "".
                if(myEmployeeId == senderEmpId) {
                    companyProfileInterface!!.setCompanyData(receiverCompanyName,receiverImgPath ?: "",quotationId)
                } else {
                    companyProfileInterface!!.setCompanyData(senderCompanyName,senderImgPath ?: "",quotationId)
                }
                // On success the content is revealed after the whole response has been parsed and bound.
                hideProgress()
            } catch (e: Exception) {
                // Any parse or binding failure reveals the body as filled so far. No message is
                // shown.
                hideProgress()
            }
        }

    }

    /**
     * Writes the header fields, then shows either the clearance list or the freight and charge
     * lists, with matching visibility. Precondition: reference_no has already been set by
     * notifySuccess.
     */
    private fun bindDataFTL(
        validDate: String,
        publishDate: String,
        remarks: String?,
        totalAmount: String?,
        additionalChargesArr: ArrayList<BidInfoModel>?,
        bidModelArray: ArrayList<BidModel>?,
        means_of_transport_: String?,
        load_capacity_: String?,
        logistics_service_: String?
    ) {
        tv_ref_no_header?.text = reference_no
        tv_ref_no?.text = reference_no
        tv_publishDate?.text = publishDate
        tv_validDate?.text = validDate
        // remarks arrives as text, so a JSON null reads as "null" and shows as "-----", like an
        // empty value.
        if (remarks != "null" && !remarks.isNullOrEmpty()) tv_remarks?.text = remarks else tv_remarks?.text = "-----"

        // The total row is always hidden here, so tv_totalValue is filled but does not show while
        // li_total stays hidden.
        li_total?.let {
            it.hide()
        }
        tv_totalValue?.text = totalAmount
        tv_meanOfTransport?.text = means_of_transport_
        // Custom clearance shows only its own list. Every other service gets the charges list and
        // a freight list, and li_fcl is shown.
        if(logistics_service_ == "Custom Clearance") {
            SetCustomClearance(bidModelArray)
            li_fcl?.let { it.visibility = View.GONE}
            sv_customClearance?.let { it.visibility = View.VISIBLE }
        }else{
            setAdditionalAdapter(additionalChargesArr)
            setAdapter(bidModelArray,load_capacity_,logistics_service_)
            li_fcl?.let { it.visibility = View.VISIBLE}
            sv_customClearance?.let { it.visibility = View.GONE }
        }


    }

    /**
     * All three adapters are built over the same list, but only the one that matches the capacity
     * is attached. For any other capacity, no freight adapter is attached.
     */
    private fun setAdapter(
        bidModelArray: ArrayList<BidModel>?,
        load_capacity: String?,
        logistics_service: String?
    ) {
        val linearLayoutManager = LinearLayoutManager(context)
        val adapterFCLBody = AdapterLogisticFCLBody(bidModelArray,this)
        val adapterFTLBody = AdapterLogisticFTLBody(bidModelArray,this)
        val adapterLCLBody = AdapterLogisticLCLBody(bidModelArray, this)
        if (load_capacity == "FTL") {
            sv_customClearance?.let {
                it.visibility = View.GONE
            }
            rv_allBids?.let {
                it.layoutManager = linearLayoutManager
            }
            rv_allBids?.let {
                it.adapter = adapterFTLBody
            }
            // The fragment registers as the adapter's total listener. Its ITotal methods have
            // empty bodies, so reported totals change no view.
            adapterFTLBody.totalFreightListner = this
        }else if(load_capacity == "FCL"){
            sv_customClearance?.let {
                it.visibility = View.GONE
            }
            rv_allBids?.let {
                it.layoutManager = linearLayoutManager
            }
            rv_allBids?.let {
                it.adapter = adapterFCLBody
            }
            adapterFCLBody.totalFreightListner = this
        }
        else if (load_capacity == "LTL" || load_capacity == "LCL" || load_capacity == "" ||
            load_capacity.equals(null)&& logistics_service=="Freight Forwarder") {
            // Because && binds tighter than ||, the service test pairs only with the null test.
            // LTL, LCL or an empty capacity reach this branch whatever the service.
            sv_customClearance?.let {
                it.visibility = View.GONE
            }
            rv_allBids?.let {
                it.layoutManager = linearLayoutManager
            }
            rv_allBids?.let {
                it.adapter = adapterLCLBody
            }
            adapterLCLBody.totalFreightListner = this
        }

    }
    /**
     * Gives the charges list its own layout manager and adapter. The fragment receives the
     * adapter's totals through IAdditionalTotal.
     */
    fun setAdditionalAdapter(additionalChargesArr: ArrayList<BidInfoModel>?) {
        val linearLayoutManager = LinearLayoutManager(context)
        val adapterAdditionalCharges = AdapterAdditionalChargesBody(additionalChargesArr)
        adapterAdditionalCharges.totalChangeListener = this
        rv_additional_Charges?.let {
            it.layoutManager = linearLayoutManager
        }
        rv_additional_Charges?.let {
            it.adapter = adapterAdditionalCharges
        }
    }
     /**
      * Sets the same visibilities that bindDataFTL sets for clearance and also hides li_total, so
      * calling it alone still gives the clearance layout.
      */
     fun SetCustomClearance(bidModelArray: ArrayList<BidModel>?) {
        val adapterCustomClearance = AdapterLogisticCustomClearanceBody(bidModelArray)
        val linearLayoutManager = LinearLayoutManager(context)
        sv_customClearance?.let { it.visibility = View.VISIBLE }
        li_fcl?.let {
            it.visibility = View.GONE
        }
        li_total?.let {
            it.visibility = View.GONE
        }
        rv_custom_clearance?.let {
            it.layoutManager =linearLayoutManager
        }
        rv_custom_clearance?.let {
            it.adapter = adapterCustomClearance
        }
    }
     /**
      * Must run before volleyReq. It makes new, empty row lists and a VolleyService that reports
      * back to this fragment.
      */
     private fun createObjects() {
        bidInfoArray =  ArrayList()
        bidModelArray =  ArrayList()
        token = requireActivity().getStringFromLoginPref(requireContext(), "token")
        volleyService= VolleyService(this,requireContext())
     }

    /**
     * position indexes bidModelArray, so it must match the order the adapter shows. Fields a
     * branch never set are passed as null extras.
     */
    override fun visibiltyClick(position: Int, type: String) {
        val intent = Intent(context, LogisticsContractDetailActivity::class.java)
        intent.putExtra("pol",bidModelArray?.get(position)?.pol)
        intent.putExtra("pod",bidModelArray?.get(position)?.pod)
        intent.putExtra("containerDetails",bidModelArray?.get(position)?.containerDetails)
        intent.putExtra("freight",bidModelArray?.get(position)?.freight)
        intent.putExtra("totalFreight",bidModelArray?.get(position)?.totalFreight)
        intent.putExtra("currency",bidModelArray?.get(position)?.currency)
        intent.putExtra("truck_type",bidModelArray?.get(position)?.truck_type)
        intent.putExtra("no_of_trucks",bidModelArray?.get(position)?.no_of_trucks)
        intent.putExtra("freightRate",bidModelArray?.get(position)?.freightRate)
        intent.putExtra("totalWeight",bidModelArray?.get(position)?.totalWeight)
        // The raw transport values, not the label text, are sent, so "Air" is sent without the
        // appended air line.
        intent.putExtra("transport",MeansOfTransport)
        intent.putExtra("LoadCapacity",LoadCapacity)
        intent.putExtra("LogisticsService",LogisticsService)
        startActivity(intent)
    }

    /**
     * Empty body; a changed total from a freight adapter updates nothing here.
     */
    override fun changeTotal(total: String) {
    }

    /**
     * Empty body; the first total a freight adapter reports is not shown.
     */
    override fun initialTotal(total: String) {
    }

    /**
     * Empty body; the charges adapter's first value is not used by this fragment.
     */
    override fun initialChargesValue(total: String) {
    }

    /**
     * Empty body; the charges total is shown from totalAdditionalCharges in the response, not from
     * this callback.
     */
    override fun additionalChargesTotal(total: String) {
    }

}
