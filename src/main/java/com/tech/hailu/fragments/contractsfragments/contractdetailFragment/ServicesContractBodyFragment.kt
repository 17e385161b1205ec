/*
 * Shows the body of a services contract inside ContractRoomActivity. It reads the contract, sender
 * and receiver ids from its arguments, fetches the contract detail over Volley, and fills text
 * views and a service-rate list from the JSON reply. Control runs from onCreateView through init,
 * which creates objects, binds views, reads arguments, sets the status text and sends the request.
 * It then resumes asynchronously in notifySuccess or notifyError, both of which swap the progress
 * view for the content. Parsed values sit in fields shared by the parser and the location click
 * handler, and the counterparty's company is pushed to the host activity through
 * Communicator.CompanyProfileData.
 */
package com.tech.hailu.fragments.contractsfragments.contractdetailFragment

import android.content.Intent
import android.net.Uri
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
import com.tech.hailu.adapters.AdapterServiceBody
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import java.util.ArrayList
import java.util.StringTokenizer

import org.json.JSONObject

/**
 * The fragment is its own Volley listener: createObjects passes it to VolleyService, so replies
 * arrive in notifySuccess and notifyError.
 */
class ServicesContractBodyFragment : BaseFragment(), Communicator.IVolleResult {
    var rv_service: RecyclerView? = null
    var btnBack: ImageButton? = null
    /**
     * Coordinate text split from service_address_latlng in notifySuccess; both stay null until a
     * reply with coordinates arrives, and the location click handler reads them.
     */
    var l_lat: String? = null
    var l_lng: String? = null
    var tv_validDate: TextView? = null
    var tv_publishDate: TextView? = null
    var tv_totalValue: TextView? = null
    var tv_ref_no: TextView? = null
    var tv_ref_no_header: TextView? = null
    var sv_serviceBody: ScrollView? = null
    var liContactServiceProgress: View? = null
    /**
     * Service rate rows parsed from individual_service_rates; created empty in createObjects and
     * handed to the list adapter through bindData.
     */
    var bidInfoArray: ArrayList<BidModel>? = null
    var token: String? = null
    var volleyService: VolleyService? = null
    var contractId: Int? = null
    var senderId: Int? = null
    var receiverId: Int? = null
    var companyProfileInterface: Communicator.CompanyProfileData? = null
    var tv_locationWarehouse: TextView? = null
    var li_location: LinearLayout? = null
    var tv_payment_info: ExpandableTextView? = null
    var tv_remarks: ExpandableTextView? = null
    var trade_type: TextView? = null
    var tvtrade: TextView? = null
    var reference_no: String? = null
    var payment_terms: String? = null
    var tradestatus: TextView? = null
    /**
     * Logged-in employee id, read from login preferences in dataFromBundle; compared with senderId
     * for the status text and with the reply's sender id to pick which company is shown.
     */
    var myEmployeeId: Int? = 0
    var location_Latng: String? = null
    var industry_type: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_services_contract_body, container, false)
        // The host must be ContractRoomActivity; the cast throws for any other host, and the
        // activity receives the company data in notifySuccess.
        companyProfileInterface = requireContext() as ContractRoomActivity;
        // init runs before click so the location row the listener attaches to is already bound.
        init(view)
        click()
        return view
    }

    fun click() {
        li_location?.setOnClickListener {
            // Builds a geo URI from the parsed coordinates, e.g. "geo:9.03,38.74"; before the
            // reply arrives both fields are null and the URI reads "geo:null,null".
            val gmmIntentUri: Uri = Uri.parse("geo:$l_lat,$l_lng")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // With the intent limited to the Google Maps package, startActivity throws
            // ActivityNotFoundException when that app is not installed instead of offering another
            // app.
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }
    }

    private fun createObjects() {
        bidInfoArray = ArrayList()
        // The token is read once here and attached to the detail request in volleyReq.
        token = getStringFromLoginPref(requireActivity(), requireContext(), "token")
        volleyService =
            VolleyService(this, requireContext())
    }

    private fun init(view: View) {
        // createObjects builds the VolleyService and list that volleyReq and the parser use, and
        // dataFromBundle fills senderId and myEmployeeId before the status comparison below, so
        // this order matters.
        createObjects()
        bindViews(view)
        dataFromBundle()
        // With logged-in id 12 and sender 12 the sent status is shown; any other id, including the
        // default 0, shows the received status.
        if (myEmployeeId == senderId)
            tradestatus?.text = Constants.CONTRACT_IS_SENT
        else
            tradestatus?.text = Constants.CONTRACT_IS_RECIEVED
        // Without a network the request is skipped and only a toast appears, so nothing calls
        // hideProgress and the progress view stays.
        if (StaticFunctions.isNetworkAvailable(requireContext()))
            volleyReq()
        else
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
    }

    private fun dataFromBundle() {
        // requireArguments throws if the fragment has no arguments; a missing key yields 0 from
        // Bundle.getInt.
        contractId = requireArguments().getInt(Constants.CONTRACT_ID);
        senderId = requireArguments().getInt(Constants.SENDER_ID);
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID)
        myEmployeeId = getIntFromLoginPref(requireActivity(), requireActivity(), "myEmployId")
    }

    private fun volleyReq() {
        // Appends the three ids to the base URL, e.g. contract 5, sender 12, receiver 30 gives
        // "5/12/30/"; token!! throws if no token was stored.
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.contratDetailsUrl + contractId + "/" + senderId + "/" + receiverId + "/",
            token!!
        )
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // An error still swaps the progress view for the content, so the body appears with no
        // parsed data.
        showErrorBody(error)
        hideProgress()
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only replies for the detail URL are handled; any other URL leaves the views untouched
        // and the progress showing.
        if (url.contains(Urls.contratDetailsUrl)) {
            // A missing key or wrong type throws here and is caught below; because hideProgress
            // sits after the catch, the progress view is removed even when parsing stops partway.
            try {
                var currency: String? = null
                var productAmount: Double? = null
                val json = JSONObject(response)
                val detail = json.getJSONObject("detail")
                val quotation = detail.getJSONObject("quotation")
                val quotationId = quotation.getInt("id")
                val tradeType = quotation.getString("trade_type")
                val industryTypeObj = quotation.getJSONObject("industry_type")
                val industryType = industryTypeObj.getString("industry_type")
                trade_type?.text = tradeType
                tvtrade?.text = industryType
                reference_no = quotation.getString("reference_no")
                payment_terms = quotation.getString("payment_terms")
                // Shows dashes when the terms are empty or the text "null", which is what
                // getString returns for a JSON null.
                if ((payment_terms == "null") || (payment_terms.isNullOrEmpty())) {
                    tv_payment_info?.text = "-----"
                } else {
                    tv_payment_info?.text = payment_terms
                }
                var remarks = quotation.getString("remarks")
                val individualService = quotation.getJSONObject("individual_service")
                val product = individualService.getJSONArray("individual_service_rates")
                val productStringSize = product.length()
                // Each rate object becomes one BidModel row holding its sub_heading, currency and
                // price, appended to the shared list in reply order.
                for (i in 0 until productStringSize) {
                    val bidDetailModel = BidModel()
                    val productDetail = product.getJSONObject(i)
                    val serviceDetail = productDetail.getString("sub_heading")
                    val productCurrency = productDetail.getString("currency")
                    // getString keeps the price as sent, e.g. 12.75 stays 12.75.
                    val productPrice = productDetail.getString("price")
                    bidDetailModel.productName = (serviceDetail)
                    bidDetailModel.productCurrency = (productCurrency)
                    bidDetailModel.productPrice = (productPrice.toString())
                    bidInfoArray!!.add(bidDetailModel)
                }
                val serviceTitle = individualService.getString("service_title")
                val serviceAddress = individualService.getString("service_address")
                // Three cases: if the key is absent, the coordinates stay null and the row stays
                // enabled; a JSON null disables the location row; a value such as "9.03,38.74" is
                // split on commas into l_lat and l_lng.
                if (individualService.has("service_address_latlng")) {
                    location_Latng =
                        individualService.getString("service_address_latlng")
                    if (!individualService.isNull("service_address_latlng")) {
                        val gps = StringTokenizer(location_Latng, ",");
                        // Each pass takes two tokens as a latitude and longitude pair, so a single
                        // pair sets both fields once.
                        while (gps.hasMoreTokens()) {
                            l_lat = gps.nextToken()
                            l_lng = gps.nextToken()
                        }

                    } else {
                        li_location?.setEnabled(false)
                    }
                }
                val totalValue = quotation.getJSONArray("quotationAmount")
                // Only the last amount entry survives the loop, e.g. [100.0 USD, 250.5 EUR] yields
                // "250.5 EUR"; an empty array leaves both null and the text reads "null null".
                for (i in 0 until totalValue.length()) {
                    val productDetail = totalValue.getJSONObject(i)
                    productAmount = productDetail.getDouble("amount")
                    currency = productDetail.getString("currency")
                }
                val currencyAmount = ("$productAmount $currency")
                val post_date = quotation.getString("created_at")
                val publishDate = StaticFunctions.dateConvert(
                    post_date
                )
                val expiry_date = quotation.getString("valid_till")
                // The converted dates are asserted non-null, so if dateConvert returns null the
                // exception is caught below and bindData and the company update are skipped.
                val validDate = StaticFunctions.dateConvert(expiry_date)!!
                bindData(
                    remarks,
                    validDate,
                    publishDate!!,
                    serviceAddress,
                    serviceTitle,
                    currencyAmount,
                    bidInfoArray
                )
                val sender = detail.getJSONObject("sender")
                val sendersCnameId = sender.getInt("id")
                val comp = sender.getJSONObject("company")
                val cname = comp.getString("name")
                // JSONObject.get returns JSONObject.NULL for a JSON null, and
                // JSONObject.NULL.equals(null) is true, so these checks map a null field to null
                // for image paths and to empty text for city, state and country.
                val company: String? = if (!(comp.get("imagePath")).equals(null)) {
                    comp.getString("imagePath")
                } else {
                    null
                }
                val city = if (!(comp.get("city")).equals(null)) {
                    comp.getString("city")
                } else {
                    ""
                }
                val state = if (!(comp.get("state_province")).equals(null)) {
                    comp.getString("state_province")
                } else {
                    ""
                }
                val country = if (!(comp.get("country")).equals(null)) {
                    comp.getString("country")
                } else {
                    ""
                }
                val senderUser = sender.getJSONObject("user")
                val user = senderUser.getJSONObject("user")
                val sendername = user.getString("first_name")
                val senderlastname = user.getString("last_name")
                // imgUrl is a nested object carrying imagePath; when it is JSON null the file name
                // stays null.
                val fileName = if (!(senderUser.get("imgUrl")).equals(null)) {
                    val senderImgUrlObj = senderUser.getJSONObject("imgUrl")
                    senderImgUrlObj.getString("imagePath")
                } else {
                    null
                }
                /**
                 * receiver data
                 */
                val receiver = detail.getJSONObject("receiver")
                // The receiver block mirrors the sender parsing; only its company name and image
                // path reach the host activity below.
                val receiverCnameId = receiver.getInt("id")
                val receiver_comp = receiver.getJSONObject("company")
                val receiverCname = receiver_comp.getString("name")
                val receiverCompanyImage: String? = if (!(receiver_comp.get("imagePath")).equals(null)) {
                    receiver_comp.getString("imagePath")
                } else {
                    null
                }
                val receiver_city = if (!(receiver_comp.get("city")).equals(null)) {
                    receiver_comp.getString("city")
                } else {
                    ""
                }
                val receiver_state = if (!(receiver_comp.get("state_province")).equals(null)) {
                    receiver_comp.getString("state_province")
                } else {
                    ""
                }
                val receiver_country = if (!(receiver_comp.get("country")).equals(null)) {
                    receiver_comp.getString("country")
                } else {
                    ""
                }
                val receiverUser = receiver.getJSONObject("user")
                val receiver_user = receiverUser.getJSONObject("user")
                val receiver_firstname = receiver_user.getString("first_name")
                val receiver_lastanme = receiver_user.getString("last_name")
                val receiver_fileName = if (!(receiverUser.get("imgUrl")).equals(null)) {
                    val receiverImgUrlObj = receiverUser.getJSONObject("imgUrl")
                    receiverImgUrlObj.getString("imagePath")
                } else {
                    null
                }

                // The sender's company is shown unless the logged-in employee id equals the sender
                // id, in which case the counterparty is the receiver; a null image path is passed
                // on as empty text.
                if ((myEmployeeId == null) || (myEmployeeId != sendersCnameId)) {
                    companyProfileInterface!!.setCompanyData(
                        cname,
                        company ?: "",
                        quotationId
                    )
                } else {
                    companyProfileInterface!!.setCompanyData(
                        receiverCname,
                        receiverCompanyImage ?: "",
                        quotationId
                    )
                }
            } catch (e: Exception) {
                // The failure is only printed; views keep whatever was set before the exception.
                e.printStackTrace()
            }
            hideProgress()
        }
    }

    private fun bindData(
        remarks: String?,
        validDate: String,
        publishDate: String,
        serviceAddress: String?,
        serviceTitle: String,
        currencyAmount: String?,
        bidInfoArray: ArrayList<BidModel>?
    ) {
        // Same placeholder rule as the payment terms: empty text or the text "null" shows dashes.
        if ((remarks == "null") || (remarks.isNullOrEmpty())) {
            tv_remarks?.text = "-----"
        } else {
            tv_remarks?.text = remarks
        }
        if ((serviceAddress == "null") || (serviceAddress.isNullOrEmpty())) {
            tv_locationWarehouse?.text = "-----"
        } else {
            tv_locationWarehouse?.text = serviceAddress
        }
        // reference_no comes from the field set during parsing, not from a parameter, so bindData
        // must run after it is assigned.
        tv_ref_no_header?.text = reference_no
        tv_ref_no?.text = reference_no
        tv_publishDate?.text = publishDate
        tv_validDate?.text = validDate
        tv_totalValue?.text = currencyAmount
        tv_validDate?.text = validDate
        setAdapter(bidInfoArray)

    }

    private fun hideProgress() {
        // Swaps the progress indicator for the scrolling contract body.
        liContactServiceProgress?.hide()
        sv_serviceBody?.show()
    }

    private fun bindViews(view: View) {
        rv_service = view.findViewById(R.id.rv_service)
        li_location = view.findViewById(R.id.li_location)
        btnBack = view.findViewById(R.id.btnBack)
        tv_ref_no_header = view.findViewById(R.id.tv_ref_no)
        tv_ref_no = view.findViewById(R.id.tv_ref_no)
        sv_serviceBody = view.findViewById(R.id.sv_serviceBody)
        liContactServiceProgress = view.findViewById(R.id.liContactServiceProgress)
        tv_publishDate = view.findViewById(R.id.tv_publishDate)
        tv_totalValue = view.findViewById(R.id.tv_totalValue)
        tv_validDate = view.findViewById(R.id.tv_validDate)
        tv_locationWarehouse = view.findViewById(R.id.tv_locationWarehouse)
        tv_remarks = view.findViewById(R.id.tv_remarks)
        tv_payment_info = view.findViewById(R.id.tv_payment_info)
        trade_type = view.findViewById(R.id.trade_type)
        tradestatus = view.findViewById(R.id.trade_status)
        tvtrade = view.findViewById(R.id.tvtrade)
    }

    private fun setAdapter(bidInfoArray: ArrayList<BidModel>?) {
        // Every call sets a fresh adapter and LinearLayoutManager, replacing any list shown
        // before.
        val adapterServiceBody = AdapterServiceBody(bidInfoArray)
        rv_service?.layoutManager = LinearLayoutManager(context)
        rv_service?.adapter = adapterServiceBody


    }
}
