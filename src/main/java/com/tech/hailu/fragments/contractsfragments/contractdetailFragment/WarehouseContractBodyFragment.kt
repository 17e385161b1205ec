/*
 * Shows the detail of one warehouse contract. When the view is created, it reads the contract,
 * sender and receiver ids from the arguments and sets the sent or received status. If the network
 * is up, it then asks VolleyService for the contract detail, using the stored login token. The
 * JSON reply reaches notifySuccess, which fills the warehouse, price, duration and date views
 * through setdata, stores the coordinates that the location row's click reads later, and hands the
 * other party's company name, image and quotation id to the host ContractRoomActivity. A reply for
 * the detail URL and any request error both end in hideProgress, which swaps the progress view for
 * the contract body.
 */
package com.tech.hailu.fragments.contractsfragments.contractdetailFragment

import android.annotation.SuppressLint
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

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import java.util.StringTokenizer

import org.json.JSONObject

/**
 * Implements IVolleResult so that VolleyService, which is built with this fragment as its
 * listener, calls back into notifySuccess or notifyError.
 */
class WarehouseContractBodyFragment : BaseFragment(), Communicator.IVolleResult {
    val trade_subcat: String? = null
    val trade: String? = null


    var btnBack: ImageButton? = null
    var sv_warehouseBody: ScrollView? = null
    var tv_ref_no_header: TextView? = null
    var tvtrade: TextView? = null

    var token: String? = null
    /**
     * The three ids are read from the arguments in dataFromBundle and form the path of the detail
     * URL in this order.
     */
    var contractId: Int? = null
    var senderId: Int? = null
    var receiverId: Int? = null
    var bidInfoArray: java.util.ArrayList<BidInfoModel?>? = null

    /**
     * Starts at 0. It is compared with senderId for the status text, and with the sender's id in
     * the reply to choose which company the header shows.
     */
    var myEmployeeId: Int? =  0
    /**
     * Set to the host activity in onCreateView. notifySuccess uses it with !!, so it must be set
     * before any reply arrives.
     */
    var companyProfileInterface: Communicator.CompanyProfileData? = null
    /**
     * Written by notifySuccess and read by setdata, which runs after it, to fill the reference
     * number views.
     */
    var reference_no: String? = null
    var tv_ref_no: TextView? = null
    var tv_location: TextView? = null
    var tradetype: String? = null
    var payment_terms: String? = null
    var tv_international: TextView? = null
    var industry_type: String? = null
    var tv_validDate: TextView? = null
    var tv_publishDate: TextView? = null
    var tv_RateBy: TextView? = null
    var tv_warehouseType: TextView? = null
    var tv_totalVolume: TextView? = null
    var tv_totalDuration: TextView? = null
    var tv_unitPrice: TextView? = null
    var tv_totalValue: TextView? = null
    var tv_remarks: ExpandableTextView? = null
    var tv_payment_info: ExpandableTextView? = null
    var recyc_chat_list: RecyclerView? = null
    var volleyService: VolleyService? = null
    var liContactWarehouseProgress: View? = null
    var location_latlng: String? = null
    /**
     * Filled from location_latlng in notifySuccess. They are read when the location row is
     * clicked, not when the listener is attached, so the click uses whatever values the reply has
     * stored by then.
     */
    var l_lat: String? = null
    var l_lng: String? = null
    var li_location: LinearLayout? = null
    var trade_type: TextView? = null
    var tradestatus: TextView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_warehouse_contract_body, container, false)
        // The cast requires the host to be ContractRoomActivity; any other host throws
        // ClassCastException here.
        companyProfileInterface = requireContext() as ContractRoomActivity
        // init must run before click, because click attaches the listener only if bindViews,
        // called inside init, has found li_location.
        init(view)
        click()
        return view
    }

    fun click(){
        if(li_location != null){
            li_location?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Builds a geo URI at zoom level 11. With l_lat "12.5" and l_lng "77.3", the
                    // result is geo:12.5,77.3?z=11.
                    val gmmIntentUri =
                        Uri.parse("geo:" + l_lat + "," + l_lng + "?z=11")
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    // The intent is bound to the Google Maps package, so only that app is asked to
                    // handle it.
                    mapIntent.setPackage("com.google.android.apps.maps")
                    startActivity(mapIntent)
                }

            })
        }
    }

    private fun createObjects() {
        bidInfoArray = ArrayList()
        // volleyReq uses this token with !!, so it must be present in the login preferences.
        token = getStringFromLoginPref(requireActivity(), requireContext(), "token")
        // Passing this makes the fragment the callback target for every request sent through this
        // service.
        volleyService = VolleyService(this, requireContext())
    }

    private fun init(view: View) {
        // createObjects runs first because volleyReq, called at the end of init, needs both the
        // service and the token.
        createObjects()
        bindViews(view)
        dataFromBundle()
        // The Int? values are compared by value. With myEmployeeId still 0, a senderId of 5 gives
        // the received text.
        if (myEmployeeId==senderId){
            tradestatus?.setText(Constants.CONTRACT_IS_SENT)
        }else{
            tradestatus?.setText(Constants.CONTRACT_IS_RECIEVED)
        }
        // Without a network only a toast appears, and the progress view stays up, since
        // hideProgress runs only from the callbacks.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyReq()
        } else Toast.makeText(context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT)
            .show()
    }

    private fun dataFromBundle() {
        // Bundle.getInt returns 0 for a missing key, so an absent id becomes 0 in the URL instead
        // of failing. requireArguments throws if the fragment has no arguments at all.
        contractId = requireArguments().getInt(Constants.CONTRACT_ID)
        senderId = requireArguments().getInt(Constants.SENDER_ID)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID)
    }

    private fun volleyReq() {
        volleyService?.let {
            // With contractId 12, senderId 5 and receiverId 9, the request goes to
            // contratDetailsUrl followed by 12/5/9/, a path that notifySuccess recognises with
            // contains.
            it.getDataVolley(
                RequestType.StringRequest,
                Urls.contratDetailsUrl + contractId + "/" + senderId + "/" + receiverId + "/",
                token!!
            )
        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        // The body is revealed first, and showErrorBody then receives the Volley error.
        hideProgress()
        showErrorBody(error)
    }

    @SuppressLint("SetTextI18n")
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only replies whose URL contains the detail URL are handled. Any other reply leaves the
        // progress view as it is.
        if (url.contains(Urls.contratDetailsUrl)) {
            try {
                val jsonObj = JSONObject(response)
                // The quotation object inside detail holds every contract field shown.
                // getJSONObject and getString throw on a missing key, which ends parsing in the
                // catch below.
                val detailObject = jsonObj.getJSONObject("detail")
                val jsonObject = detailObject.getJSONObject("quotation")
                val id = jsonObject.getInt("id")
                reference_no = jsonObject.getString("reference_no")
                val tradeType = jsonObject.getString("trade_type")
                val tradeInfo = jsonObject.getJSONObject("industry_type").getString("industry_type")
                // The sub-category's industry_type is the text shown in tv_international.
                val payment_terms_ = jsonObject.getJSONObject("industry_sub_cat").getString("industry_type")

                payment_terms = jsonObject.getString("payment_terms")
                // getString returns a JSON null as the text "null", so both that text and an empty
                // string show "-----". Any other value is shown as sent.
                if (payment_terms == "null" || payment_terms!!.isEmpty()) {
                    if(payment_terms != "null" && payment_terms?.isEmpty() == false)
                        tv_payment_info?.setText(payment_terms)
                    else
                        tv_payment_info?.setText("-----")
                } else tv_payment_info?.setText(payment_terms)

                tv_international?.setText(payment_terms_)
                // These two views are looked up from the root view on each reply. requireView
                // throws if the view is gone, and the catch below absorbs that.
                requireView().findViewById<TextView?>(R.id.tv_trade_type)?.setText(tradeType)
                requireView().findViewById<TextView?>(R.id.tv_trade)?.setText(tradeInfo)

                val remarks = jsonObject.getString("remarks")
                var unitPrice: String? = null
                var duration: String? = null
                var volume: String? = null
                var duration_int: Int
                var warehousetype: String? = null
                var location: String? = null
                var currency: String? = null
                var rateBy: String? = null
                // org.json returns JSONObject.NULL for a JSON null, and that value equals null. So
                // this block runs only when the warehouse object is present; a missing key throws
                // instead.
                if (!jsonObject["individual_warehouse"].equals(null)) {
                    val indvWarehouse = jsonObject.getJSONObject("individual_warehouse")
                    warehousetype = indvWarehouse.getString("warehouse_type")
                    location = indvWarehouse.getString("location")
                    if (indvWarehouse.has("location_latlng")) {
                        location_latlng = indvWarehouse.getString("location_latlng")
                        // has is true even for a JSON null, so isNull decides. A null value
                        // disables the location row so that it takes no clicks.
                        if (indvWarehouse.isNull("location_latlng")) {
                            li_location?.isEnabled = false
                        } else {
                            // location_latlng holds "lat,lng"
                            val strt = StringTokenizer(location_latlng, ",")
                            // Each pass takes two tokens, latitude then longitude. "12.5,77.3"
                            // yields l_lat "12.5" and l_lng "77.3" in one pass.
                            while (strt.hasMoreTokens()) {
                                l_lat = strt.nextToken()
                                l_lng = strt.nextToken()
                            }
                        }
                    }
                    rateBy = indvWarehouse.getString("rateBy")
                    // Copies rateBy into a field held on the ContractRoomActivity class rather
                    // than on this fragment.
                    ContractRoomActivity.rateBy = rateBy
                    val timeUnit = indvWarehouse.getString("timeUnit")

                    // getString keeps the value as sent, so 49.9 shows as "49.9".
                    unitPrice = indvWarehouse.getString("unit_price")

                    duration_int = indvWarehouse.getInt("duration")
                    duration = duration_int.toString() + " " + timeUnit

                    volume = indvWarehouse.getInt("quantity").toString()
                    currency = indvWarehouse.getString("currency")
                    val uom = indvWarehouse.getString("uom")
                    // Units are appended to each value: quantity 500 with uom sqft becomes "500
                    // sqft", and duration 30 with timeUnit days becomes "30 days". The duration
                    // string is rebuilt here with the same value as above.
                    unitPrice = "$unitPrice $currency"
                    duration = "$duration_int $timeUnit"
                    volume = "$volume $uom"
                }

                var quotationAmount = jsonObject.getJSONArray("quotationAmount")
                var totalValue: Long? = null
                // Each pass overwrites totalValue, so only the last entry counts. Amounts 100 then
                // 250 give 250, and an empty array leaves null, which shows as "null USD".
                for (i in 0 until quotationAmount.length()) {
                    totalValue = quotationAmount.getJSONObject(i).getLong("amount")
                }

                val totalValueText = totalValue.toString() + " " + currency
                val publishDate = jsonObject.getString("publish_date")
                val date = StaticFunctions.dateConvert(publishDate)
                val validTill = jsonObject.getString("valid_till")
                val valiTill = StaticFunctions.dateConvert(validTill)

                // The !! calls need every warehouse field set. So setdata runs only when
                // individual_warehouse was present and both dates converted; otherwise the thrown
                // exception skips straight to the catch, and the header company is not set either.
                setdata(
                    warehousetype!!,
                    location!!,
                    date!!,
                    valiTill!!,
                    remarks,
                    rateBy!!,
                    unitPrice!!,
                    duration!!,
                    volume!!,
                    totalValueText
                )


                val senderDetail = detailObject.getJSONObject("sender")
                val senderCmpId = senderDetail.getInt("id")
                val senderCompanyObject = senderDetail.getJSONObject("company")
                val senderCompName = senderCompanyObject.getString("name")
                var senderImgPath: String? = null
                // For each optional company field, a JSON null keeps the default: null for image
                // paths, and an empty string for city, state and country.
                if (!senderCompanyObject["imagePath"].equals(null)) senderImgPath =
                    senderCompanyObject.getString("imagePath")
                var senderCity = ""
                if (!senderCompanyObject["city"].equals(null)) senderCity =
                    senderCompanyObject.getString("city")
                var senderState = ""
                if (!senderCompanyObject["state_province"].equals(null)) senderState =
                    senderCompanyObject.getString("state_province")
                var senderCountry = ""
                if (!senderCompanyObject["country"].equals(null)) senderCountry =
                    senderCompanyObject.getString("country")
                val senderUserInfo = senderDetail.getJSONObject("user")
                val senderUserNameObj = senderUserInfo.getJSONObject("user")
                val senderUserFName = senderUserNameObj.getString("first_name")
                val senderUserLName = senderUserNameObj.getString("last_name")
                var senderUserImgUrl: String? = null
                // imgUrl is an object whose imagePath holds the user's picture. A JSON null leaves
                // the URL null.
                if (!senderUserInfo["imgUrl"].equals(null)) senderUserImgUrl =
                    senderUserInfo.getJSONObject("imgUrl").getString("imagePath")
                val receiverDeatail = detailObject.getJSONObject("receiver")
                val receiverCmpId = receiverDeatail.getInt("id")
                val receiverCompanyObject = receiverDeatail.getJSONObject("company")
                val receiverCompName = receiverCompanyObject.getString("name")
                var recEmpImgPath: String? = null
                if (!receiverCompanyObject["imagePath"].equals(null)) recEmpImgPath =
                    receiverCompanyObject.getString("imagePath")
                var recEmpCity = ""
                if (!receiverCompanyObject["city"].equals(null)) recEmpCity =
                    receiverCompanyObject.getString("city")
                var recEmpState = ""
                if (!receiverCompanyObject["state_province"].equals(null)) recEmpState =
                    receiverCompanyObject.getString("state_province")
                var recEmpCountry = ""
                if (!receiverCompanyObject["country"].equals(null)) recEmpCountry =
                    receiverCompanyObject.getString("country")
                val receiverUserInfo = receiverDeatail.getJSONObject("user")
                val receiverUserNameObj = receiverUserInfo.getJSONObject("user")
                val receiverUserFName = receiverUserNameObj.getString("first_name")
                val receiverUserLName = receiverUserNameObj.getString("last_name")
                var receiverUserImgUrl: String? = null
                if (!receiverUserInfo["imgUrl"].equals(null)) receiverUserImgUrl = receiverUserInfo.getJSONObject("imgUrl").getString("imagePath")
                // The company shown in the header is the other party. If myEmployeeId matches the
                // sender's id, the receiver is shown; otherwise the sender is. A null image path
                // is passed as an empty string.
                if (myEmployeeId != null) {
                    if (myEmployeeId == senderCmpId) {
                        companyProfileInterface!!.setCompanyData(receiverCompName, recEmpImgPath ?: "", id)
                    } else companyProfileInterface!!.setCompanyData(
                        senderCompName,
                        senderImgPath ?: "",
                        id
                    )
                } else companyProfileInterface!!.setCompanyData(senderCompName, senderImgPath ?: "", id)
            } catch (ignored: Exception) {
            }
            // Runs after the try whether or not parsing finished, so the body is revealed even
            // after a partial parse.
            hideProgress()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setdata(
        warehousetype: String,
        location: String,
        publishDate: String,
        validTill: String,
        remarks: String?,
        rateBy: String,
        unitPrice: String,
        duration: String,
        quantity: String,
        totalValue: String
    ) {
        // tv_ref_no_header and tv_ref_no are bound to the same view id, so both calls write the
        // reference number to the same view.
        tv_ref_no_header?.setText(reference_no)
        tv_ref_no?.setText(reference_no)
        // Follows the same rule as payment terms: the text "null" or an empty location shows
        // "-----".
        if (location == "null" || location.isEmpty()) tv_location?.setText("-----") else tv_location?.setText(
            location
        )
        tv_publishDate?.setText(publishDate)
        tv_validDate?.setText(validTill)
        tv_warehouseType?.setText(warehousetype)
        tv_RateBy?.setText(rateBy)
        tv_unitPrice?.setText(unitPrice)
        tv_totalDuration?.setText(duration)
        tv_totalVolume?.setText(quantity)
        tv_totalValue?.setText(totalValue)
        // remarks comes from getString, so it is never null at this call. The text "null" or an
        // empty string shows "-----".
        if (remarks == "null" || remarks!!.isEmpty()) tv_remarks?.setText("-----") else tv_remarks?.setText(
            remarks
        )
    }



    private fun bindViews(view: View) {
        // Each id is looked up in the inflated view. A missing id leaves its field null, and the
        // ?. calls elsewhere then skip that view.
        btnBack = view.findViewById(R.id.btn_back)
        li_location = view.findViewById(R.id.li_location)
        tv_ref_no_header = view.findViewById(R.id.tv_ref_no)
        tv_ref_no = view.findViewById(R.id.tv_ref_no)
        tv_location = view.findViewById(R.id.tv_location)
        tv_publishDate = view.findViewById(R.id.tv_publishDate)
        tv_warehouseType = view.findViewById(R.id.tv_warehouseType)
        tv_validDate = view.findViewById(R.id.tv_validDate)
        tv_totalVolume = view.findViewById(R.id.tv_totalVolume)
        tv_totalDuration = view.findViewById(R.id.tv_totalDuration)
        tv_unitPrice = view.findViewById(R.id.tv_unitPrice)
        tv_remarks = view.findViewById(R.id.remarks_view)
        tv_payment_info = view.findViewById(R.id.payment_info)
        tv_RateBy = view.findViewById(R.id.tv_RateBy)
        sv_warehouseBody = view.findViewById(R.id.sv_warehouseBody)
        liContactWarehouseProgress = view.findViewById(R.id.liContactWarehouseProgress)
        tv_totalValue = view.findViewById(R.id.tv_totalValue)
        tv_international = view.findViewById(R.id.tv_international)
        trade_type = view.findViewById(R.id.trade_type)
        tradestatus = view.findViewById(R.id.trade_status)
        tvtrade = view.findViewById(R.id.tv_trade)
    }

    private fun hideProgress() {
        // hide and show are the project's View extensions. Here they swap the progress view for
        // the scroll view that holds the contract body.
        liContactWarehouseProgress?.hide()
        sv_warehouseBody?.show()
    }


}
