/*
 * Shows the body of one insurance contract inside ContractRoomActivity. When the view is created,
 * it reads the contract, sender and receiver ids from the arguments and fetches the contract
 * detail over Volley. It then fills either a marine layout or an other-insurance layout from the
 * JSON reply. onCreateView caches the views, and init orders the setup and the request.
 * notifySuccess parses the reply and passes the pieces to bindMarineData or
 * bindOtherInsuranceData, which fill text views and attach a RecyclerView adapter over
 * bidInfoArray. That same list is later read by position in visibiltyClick, and parsed port
 * coordinates stay in fields so the loading and destination rows can open a map.
 */
package com.tech.hailu.fragments.contractsfragments.contractdetailFragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.tech.hailu.activities.moreactivities.contractDetailsActivity.InsuranceContractDetailActivity
import com.tech.hailu.adapters.AdapterInsuranceMarineBody
import com.tech.hailu.adapters.AdapterInsuranceOtherBody
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import java.util.StringTokenizer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the Volley result listener handed to VolleyService and as the row-click listener handed
 * to AdapterInsuranceMarineBody, so both network replies and row taps come back to this fragment.
 */
class InsuranceContractBodyFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IVisibilty {
    /**
     * Created in createObjects with this fragment as its callback; until then it is null, and the
     * safe call in volleyReq would skip the request.
     */
    var volleyService: VolleyService? = null
    /**
     * Login token read in createObjects; volleyReq unwraps it with !!, so it must be non-null by
     * the time the request URL is sent.
     */
    var token: String? = null
    var reference_no: String? = null
    var payment_terms: String? = null
    /**
     * contractId, senderId and receiverId come from the fragment arguments and become the three
     * path segments of the detail URL.
     */
    var contractId: Int? = null
    var senderId: Int? = null
    /**
     * Rows for whichever adapter gets bound: category rows on the other-insurance path, product
     * rows on the marine path. It is created empty in createObjects. visibiltyClick indexes it
     * with the adapter position, so rows must be appended in display order.
     */
    var bidInfoArray: ArrayList<BidInfoModel>? = null
    var receiverId: Int? = null
    var expand_text_view: ExpandableTextView? = null
    var tv_international: TextView? = null
    var trade_type: TextView? = null
    var tradestatus: TextView? = null
    var tvtrade: TextView? = null
    var tv_publish_date: TextView? = null
    var li_product_details: LinearLayout? = null
    /**
     * Current user's id from login preferences. It starts at 0 until createObjects replaces it,
     * and it is compared both with the senderId argument in init and with the sender id in the
     * reply.
     */
    var myEmployeeId: Int? = 0
    /**
     * Loading and destination rows; clicking opens the map, and each row is disabled when the
     * reply carries a JSON null for its coordinate.
     */
    var li_pol: LinearLayout? = null
    var li_pod: LinearLayout? = null
    /**
     * Latitude and longitude halves split from pollatlng and podlatlng; they stay null when the
     * reply has no coordinate key.
     */
    var pol_lat: String? = null
    var pol_lng: String? = null
    var pod_lat: String? = null
    var pod_lng: String? = null
    /**
     * Raw coordinate strings as received; a click launches the map only when the matching one is
     * non-empty.
     */
    var pollatlng: String? = null
    var podlatlng: String? = null
    /**
     * The host activity, cast in onCreateView; it receives the other party's company name, image
     * and quotation id once the reply is parsed.
     */
    var companyProfileInterface: Communicator.CompanyProfileData? = null

    /**
     * Class-level values shared by every instance and readable without one; each parsed reply
     * overwrites them, so they hold whatever the most recently handled contract set.
     */
    companion object {
        var contractTradeType: String? = null
        var isContractRecievedOrSent: String? = null
        /**
         * Assigned, not summed: each loop pass overwrites it, so after parsing it holds the last
         * detail row's value_of_insure or the last premium offer's value_of_goods.
         */
        var totalInsureValue :Int?= null
        var totalInsureCurrency :String?= null
    }

    /**
     * Inflates the layout and caches the views that later bind steps write to. It casts the host
     * to ContractRoomActivity, then starts loading and wires the map clicks. The cast throws
     * ClassCastException if any other activity hosts the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_insurance_contract_body, container, false)
        expand_text_view = view.findViewById(R.id.expand_text_view)
        li_pol = view.findViewById(R.id.li_pol)
        li_pod = view.findViewById(R.id.li_pod)
        tv_international = view.findViewById(R.id.tv_international)
        trade_type = view.findViewById(R.id.trade_type)
        tradestatus = view.findViewById(R.id.trade_status)
        tvtrade = view.findViewById(R.id.tv_trade)
        tv_publish_date = view.findViewById(R.id.tv_publish_date)
        li_product_details = view.findViewById(R.id.li_product_details)
        companyProfileInterface = requireContext() as ContractRoomActivity
        // init runs after the views are cached because it writes tradestatus right away and starts
        // the request whose reply fills the other cached views.
        init(view)
        click()

        return view
    }

    /**
     * Attaches the map handlers for loading and destination. Each builds a geo URI at zoom 11 from
     * the split coordinates and targets the Google Maps app through setPackage. For example,
     * pol_lat "24.8" and pol_lng "67.0" give "geo:24.8,67.0?z=11".
     */
    fun click() {

        li_pol?.setOnClickListener {

            // The URI is built before the check but used only when the raw string is non-empty.
            // The coordinate fields are read at click time, so they reflect whichever reply
            // arrived before the tap.
            var uri = "geo:" + pol_lat + "," + pol_lng + "?z=11"
            if (!pollatlng.isNullOrEmpty()) {
                var gmmIntentUri: Uri = Uri.parse(uri);
                var mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }

        }
        // Same flow as the loading row, using the destination coordinates.
        li_pod?.setOnClickListener {

            var uri = "geo:" + pod_lat + "," + pod_lng + "?z=11"
            if (!podlatlng.isNullOrEmpty()) {
                var gmmIntentUri: Uri = Uri.parse(uri);
                var mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }

        }
    }

    /**
     * Setup order matters. createObjects supplies the token, the Volley service and myEmployeeId,
     * and dataFromBundle supplies senderId. Only after both can the sent/received label be chosen
     * and the request be built.
     */
    private fun init(view: View) {
        createObjects()
        dataFromBundle()
        // Example: myEmployeeId 7 and senderId 7 mark the contract as sent. Any other sender,
        // including the 0 a missing argument yields, marks it received. The label also goes into
        // the companion field for other readers.
        if (myEmployeeId == senderId) {
            isContractRecievedOrSent = Constants.CONTRACT_IS_SENT
            tradestatus?.setText(Constants.CONTRACT_IS_SENT)
        } else {
            isContractRecievedOrSent = Constants.CONTRACT_IS_RECIEVED
            tradestatus?.setText(Constants.CONTRACT_IS_RECIEVED)
        }
        // Without a network only a toast is shown; hideProgress runs only from the Volley
        // callbacks, so the progress view stays as the layout declares it.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyReq()
        } else {
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so an absent id becomes 0 rather than failing;
     * requireArguments throws if the fragment has no arguments at all.
     */
    private fun dataFromBundle() {
        contractId = requireArguments().getInt(Constants.CONTRACT_ID)
        senderId = requireArguments().getInt(Constants.SENDER_ID)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID)
    }

    /**
     * Requests the contract detail as a string. For example, contractId 12, senderId 3 and
     * receiverId 5 give contratDetailsUrl followed by "12/3/5/". notifySuccess recognises the
     * reply by that URL prefix.
     */
    private fun volleyReq() {
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.contratDetailsUrl + contractId + "/" + senderId + "/" + receiverId + "/",
            token!!
        )
        Log.d(
            "Insurance_contract",
            Urls.contratDetailsUrl + contractId + "/" + senderId + "/" + receiverId + "/"
        )

    }

    /**
     * Parses the detail reply and ignores replies for other URLs. An individual_insurance of type
     * "Other Insurance" goes to bindOtherInsuranceData, any other type goes to bindMarineData, and
     * a null individual_insurance binds neither. The sender and receiver are read afterwards, and
     * the other party's company goes to the host. Any exception is printed and swallowed, so views
     * bound before it keep their values and hideProgress still runs.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.contratDetailsUrl)) {
            try {
                // Declared up front and filled by whichever branch runs; the nullable ones start
                // null because their source keys may be absent or hold JSON null.
                var quotationAmount: Long? = null
                var currency: String? = null
                var premiumOfferCurrency: String
                var premiumOfferAmount: Int
                var valueOfGood:String?=null
                var ratOffer:String?=null
                var meansOfTransport: String
                var truckType: String?=null
                var noOfTrucks: Int?=null
                var vesselName: String
                var voyage: String?=null
                var quotationId: Int
                var pol: String
                var pod: String
                var senderUserFirst: String
                var senderUserLast: String
                var senderCity: String
                var senderState: String
                var senderCountry: String
                var receiverUserId: Int
                var receiverName: String
                var receiverCity: String
                var receiverState: String
                var receiverCountry: String
                var receiverImage: String?=null
                var receiverUserImage: String?=null
                var receiverUserFirst: String
                var receiverUserLast: String
                var validTill: String?
                var remarks: String
                var createdAt: String
                var publishDate: String?
                var insuranceType: String
                var industryType: String
                var tradeType: String
                var subCatType: String
                var packageType: String
                var gMeasure: String
                var netWeight: String
                var productName: String
                var qunatity: Int
                var grossWeight: String
                var rateSign: String
                var rate: Int
                var valueOfInsurance: String
                var rateOfInsurance: String
                var name: String
                var insureCurrency: String
                var insureValue: Int
                var amountCurrency: String
                var senderImage: String?=null
                var senderUserImage: String?=null
                var senderCompanyName: String
                var senderUserId: Int

                val obj: JSONObject
                // Everything sits under the top-level detail object; a reply without it throws and
                // falls straight to the catch.
                obj = JSONObject(response).getJSONObject("detail")


                val quotation = obj.getJSONObject("quotation")
                quotationId = quotation.getInt("id")

                tradeType = quotation.getString("trade_type")

                industryType =
                    quotation.getJSONObject("industry_type").getString("industry_type")
                // trade_type and tv_international are written only when a sub-category exists, so
                // a null industry_sub_cat leaves both at their layout text.
                if (!quotation.isNull("industry_sub_cat")) {
                    subCatType =
                        quotation.getJSONObject("industry_sub_cat").getString("industry_type")
                    trade_type?.text = tradeType
                    tv_international?.text = subCatType
                }

                tvtrade?.text = industryType
                // Stored in the companion field so the trade type stays readable elsewhere after
                // this reply is handled.
                contractTradeType = tradeType
                reference_no= quotation.getString("reference_no")
                payment_terms = quotation.getString("payment_terms")
                // Android's getString renders a JSON null as the text "null", so that text and an
                // empty value both show the "-----" placeholder.
                if (payment_terms == "null" || payment_terms.isNullOrEmpty()) {
                    requireView().findViewById<ExpandableTextView>(R.id.tv_payment_info)?.text = "-----"
                } else {
                    requireView().findViewById<ExpandableTextView>(R.id.tv_payment_info)?.text = payment_terms
                }

                // get throws if the key is missing, so individual_insurance must be present.
                // Comparing with JSONObject.NULL separates an explicit null, which skips all body
                // binding.
                if (quotation.get("individual_insurance") != JSONObject.NULL) {
                    val individual_insurance = quotation.getJSONObject("individual_insurance")
                    // Read before the type check, so the premium offers array must exist on both
                    // paths or parsing stops here.
                    val individual_insurance_premium_offers =
                        individual_insurance.getJSONArray("individual_insurance_premium_offers")

                    insuranceType = individual_insurance.getString("insurance_type")
                    // Exact string match: any other value, including a differently cased one,
                    // takes the marine path.
                    if (insuranceType == "Other Insurance") {
                        remarks = quotation.getString("remarks")
                        createdAt = quotation.getString("created_at")
                        publishDate = StaticFunctions.dateConvert(createdAt)
                        validTill = quotation.getString("valid_till")
                        validTill = StaticFunctions.dateConvert(validTill)
                        val quotationAmountArray: JSONArray = quotation.getJSONArray("quotationAmount")
                        // Each pass overwrites the amount and currency, so the last entry wins.
                        // For example, entries (100, USD) then (250, EUR) give "250 EUR".
                        for (i in 0 until quotationAmountArray.length()) {
                            val quotationAmountObject: JSONObject =
                                quotationAmountArray.getJSONObject(i)
                            quotationAmount = quotationAmountObject.getLong("amount")
                            currency = quotationAmountObject.getString("currency")
                        }
                        amountCurrency = "$quotationAmount $currency"


                        val individual_insurance_details =
                            individual_insurance.getJSONArray("individual_insurance_details")
                        // One row per insured category, with the value shown as "value currency"
                        // and the rate as "rate sign". For example, value_of_insure 5000 with USD
                        // and rate 2 with % give "5000 USD" and "2 %".
                        for (i in 0 until individual_insurance_details.length()) {
                            val pojoObject = BidInfoModel()
                            val dataObject: JSONObject =
                                individual_insurance_details.getJSONObject(i)
                            name = dataObject.getString("category_name")
                            insureCurrency =
                                dataObject.getString("value_of_insure_currency")
                            insureValue = dataObject.getInt("value_of_insure")
                            rateSign = dataObject.getString("rate_of_insurance_sign")
                            rate = dataObject.getInt("rate_of_insurance")
                            valueOfInsurance = "$insureValue $insureCurrency"
                            rateOfInsurance = "$rate $rateSign"
                            pojoObject.name= name
                            pojoObject.valueOfInsurance= valueOfInsurance
                            totalInsureValue= insureValue
                            totalInsureCurrency= insureCurrency
                            pojoObject.rateOfInsurance= rateOfInsurance
                            // Appended in reply order, which is the order the other-insurance
                            // adapter displays.
                            bidInfoArray!!.add(pojoObject)
                        }
                        // The dateConvert results are unwrapped with !!, so a null conversion
                        // throws and lands in the catch before anything in this section is bound.
                        bindOtherInsuranceData(
                            validTill!!,
                            publishDate!!,
                            remarks,
                            insuranceType,
                            bidInfoArray,
                            amountCurrency
                        )
                    } else {
                        meansOfTransport =
                            individual_insurance.getString("means_of_transport")
                        vesselName = individual_insurance.getString("vessel")
                        // Voyage stays null when the key holds JSON null; get throws if the key is
                        // missing altogether.
                        if(individual_insurance.get("voyage")!=JSONObject.NULL) {
                            voyage = individual_insurance.getString("voyage")
                        }
                        pol = individual_insurance.getString("pol")
                        pod = individual_insurance.getString("pod")

                        // coordinates arrive as a "lat,lng" string
                        if (individual_insurance.has("pol_latlng")) {
                            // Saved even when the value is JSON null, which arrives as the text
                            // "null" and so is non-empty; in that case the row is disabled instead
                            // of being left clickable.
                            pollatlng = individual_insurance.getString("pol_latlng")

                            if (individual_insurance.isNull("pol_latlng")) {
                                li_pol?.isEnabled = false
                            } else {
                                // Each pass takes two tokens. For example, "24.86,67.01" gives
                                // pol_lat "24.86" and pol_lng "67.01"; if more pairs follow, the
                                // last pair is kept.
                                val polTokenizer = StringTokenizer(pollatlng, ",")
                                while (polTokenizer.hasMoreTokens()) {
                                    pol_lat = polTokenizer.nextToken()
                                    pol_lng = polTokenizer.nextToken()
                                }
                            }

                        }
                        // Same handling as the loading coordinate, applied to the destination row.
                        if (individual_insurance.has("pod_latlng")) {
                            podlatlng = individual_insurance.getString("pod_latlng")
                            if (individual_insurance.isNull("pod_latlng")) {
                                li_pod?.isEnabled = false
                            } else {
                                val podTokenizer = StringTokenizer(podlatlng, ",")
                                while (podTokenizer.hasMoreTokens()) {
                                    pod_lat = podTokenizer.nextToken()
                                    pod_lng = podTokenizer.nextToken()
                                }
                            }

                        }

                        // noOfTrucks and truckType stay null both when their key is missing and
                        // when it holds JSON null; bindMarineData shows "-----" for either.
                        if (individual_insurance.has("no_of_trucks")) {
                            if (individual_insurance.isNull("no_of_trucks")) {
                                noOfTrucks = null
                            } else {
                                noOfTrucks = individual_insurance.getInt("no_of_trucks")
                            }
                        }

                        if (individual_insurance.has("truck_type")) {
                            if (individual_insurance.isNull("truck_type")) {
                                truckType = null
                            } else {
                                truckType = individual_insurance.getString("truck_type")
                            }
                        }

                        // Only the last premium offer survives the loop. A rate_in of "value"
                        // pairs rate_offer with the offer's currency, and any other rate_in pairs
                        // it with rate_in itself. For example, rate_offer 3 gives "3 USD" or "3
                        // %".
                        for (i in 0 until individual_insurance_premium_offers.length()) {
                            val individual_insurance_premium_offersObject =
                                individual_insurance_premium_offers.getJSONObject(i)
                            premiumOfferAmount =
                                individual_insurance_premium_offersObject.getInt("value_of_goods")
                            premiumOfferCurrency =
                                individual_insurance_premium_offersObject.getString("currency")
                            totalInsureValue = premiumOfferAmount
                            totalInsureCurrency = premiumOfferCurrency

                            valueOfGood =
                                "$premiumOfferAmount $premiumOfferCurrency"
                            // rateSign is reused here to hold rate_offer as text.
                            rateSign =
                                individual_insurance_premium_offersObject.getInt("rate_offer")
                                    .toString()
                            ratOffer =
                                individual_insurance_premium_offersObject.getString("rate_in")

                            if (ratOffer == "value") {
                                ratOffer = "$rateSign $premiumOfferCurrency"
                            } else {
                                ratOffer = "$rateSign $ratOffer"
                            }
                        }

                        val allProductDetailsArray =
                            individual_insurance.getJSONArray("individual_insurance_product_details")
                        // The product section is shown only when there is at least one product
                        // row, and hidden otherwise.
                        allProductDetailsArray.apply {
                            if (length() > 0) {
                                li_product_details?.show()
                            } else {
                                li_product_details?.hide()
                            }
                        }
                        for (i in 0 until allProductDetailsArray.length()) {
                            val allProductDetailsPojo = BidInfoModel()
                            val shipmentDataObjcet = allProductDetailsArray.getJSONObject(i)
                            // Each product field is copied only when its key is present and not
                            // null, leaving the model's default otherwise. package_type and
                            // total_weight are copied whenever the key exists.
                            if (shipmentDataObjcet.has("name") && !shipmentDataObjcet.isNull("name")) {
                                productName = shipmentDataObjcet.getString("name")
                                allProductDetailsPojo.name= productName
                            }

                            if (shipmentDataObjcet.has("quantity") && !shipmentDataObjcet.isNull("quantity")) {
                                qunatity = shipmentDataObjcet.getInt("quantity")
                                allProductDetailsPojo.quantity= qunatity
                            }
                            if (shipmentDataObjcet.has("gross_weight") && !shipmentDataObjcet.isNull("gross_weight")) {
                                grossWeight = shipmentDataObjcet.getString("gross_weight")
                                allProductDetailsPojo.grossWeight= grossWeight
                            }
                            if (shipmentDataObjcet.has("gross_weight_uom") && !shipmentDataObjcet.isNull("gross_weight_uom")) {
                                gMeasure = shipmentDataObjcet.getString("gross_weight_uom")
                                allProductDetailsPojo.grossWeightUom= gMeasure
                            }
                            if (shipmentDataObjcet.has("net_weight") && !shipmentDataObjcet.isNull("net_weight")) {
                                netWeight = shipmentDataObjcet.getString("net_weight")
                                allProductDetailsPojo.netWeight= netWeight
                            }
                            if (shipmentDataObjcet.has("package_type")) {
                                packageType =
                                    shipmentDataObjcet.getString("package_type")
                                allProductDetailsPojo.package_type= packageType
                            }
                            if (shipmentDataObjcet.has("total_weight")) {
                                // total_weight is carried in the model's invoice_no field.
                                allProductDetailsPojo.invoice_no = shipmentDataObjcet.getString("total_weight")
                            }
                            // These are the only rows added on the marine path, so bidInfoArray
                            // positions line up with the marine adapter rows that visibiltyClick
                            // reads.
                            bidInfoArray!!.add(allProductDetailsPojo)
                        }
                        // Same last-entry-wins amount as on the other-insurance path.
                        val quotationAmountArray: JSONArray = quotation.getJSONArray("quotationAmount")
                        for (i in 0 until quotationAmountArray.length()) {
                            val quotationAmountObject: JSONObject =
                                quotationAmountArray.getJSONObject(i)
                            quotationAmount = quotationAmountObject.getLong("amount")
                            currency = quotationAmountObject.getString("currency")

                        }
                        amountCurrency = "$quotationAmount $currency"
                        remarks = quotation.getString("remarks")
                        createdAt = quotation.getString("created_at")
                        // !! throws on a null conversion, which is caught below before
                        // bindMarineData runs.
                        publishDate = StaticFunctions.dateConvert(createdAt)!!
                        validTill = quotation.getString("valid_till")
                        validTill = StaticFunctions.dateConvert(validTill)!!
                        bindMarineData(
                            validTill,
                            publishDate,
                            remarks,
                            amountCurrency,
                            insuranceType,
                            meansOfTransport,
                            vesselName,
                            voyage,
                            pol,
                            pod,
                            valueOfGood,
                            ratOffer,
                            bidInfoArray,
                            truckType,
                            noOfTrucks
                        )
                    }

                }

                // The sender and receiver are parsed after the body, so an error in either leaves
                // the body bound but skips the company header.
                val senderObj = obj.getJSONObject("sender")
                senderUserId = senderObj.getInt("id")
                val companyDataObject = senderObj.getJSONObject("company")
                senderCompanyName = companyDataObject.getString("name")
                // get throws for a missing key, so imagePath, city, state_province and country
                // must all exist; only their values may be null, and null location parts become
                // empty strings.
                if (companyDataObject.get("imagePath") != JSONObject.NULL) {
                    senderImage = companyDataObject.getString("imagePath")
                }
                if (companyDataObject.get("city") != JSONObject.NULL) {
                    senderCity = companyDataObject.getString("city")
                } else {
                    senderCity = ""
                }

                if (companyDataObject.get("state_province") != JSONObject.NULL) {
                    senderState = companyDataObject.getString("state_province")
                } else {
                    senderState = ""
                }
                if (companyDataObject.get("country") != JSONObject.NULL) {
                    senderCountry = companyDataObject.getString("country")
                } else {
                    senderCountry = ""
                }
                val senderUserObject = senderObj.getJSONObject("user")
                // The names sit one level deeper, under user.user; imgUrl is an object whose
                // imagePath is read only when imgUrl is not null.
                val senderUserDataObject = senderUserObject.getJSONObject("user")
                senderUserFirst = senderUserDataObject.getString("first_name")
                senderUserLast = senderUserDataObject.getString("last_name")
                if (senderUserObject.get("imgUrl") != JSONObject.NULL) {
                    val senderUserImageObject = senderUserObject.getJSONObject("imgUrl")
                    senderUserImage = senderUserImageObject.getString("imagePath")
                }


                // The receiver follows the same shape and null rules as the sender.
                val receiverObj = obj.getJSONObject("receiver")
                receiverUserId = receiverObj.getInt("id")
                val receiverCompanyObject = receiverObj.getJSONObject("company")
                receiverName = receiverCompanyObject.getString("name")
                if (receiverCompanyObject.get("imagePath") != JSONObject.NULL) {
                    receiverImage = receiverCompanyObject.getString("imagePath")
                }
                if (receiverCompanyObject.get("city") != JSONObject.NULL) {
                    receiverCity = receiverCompanyObject.getString("city")
                } else {
                    receiverCity = ""
                }

                if (receiverCompanyObject.get("state_province") != JSONObject.NULL) {
                    receiverState = receiverCompanyObject.getString("state_province")
                } else {
                    receiverState = ""
                }
                if (receiverCompanyObject.get("country") != JSONObject.NULL) {
                    receiverCountry = receiverCompanyObject.getString("country")
                } else {
                    receiverCountry = ""
                }
                val receiverUserObject = receiverObj.getJSONObject("user")
                val receiverUserDataObject = receiverUserObject.getJSONObject("user")
                receiverUserFirst = receiverUserDataObject.getString("first_name")
                receiverUserLast = receiverUserDataObject.getString("last_name")
                if (receiverUserObject.get("imgUrl") != JSONObject.NULL) {
                    val receiverUserImageObject = receiverUserObject.getJSONObject("imgUrl")
                    receiverUserImage = receiverUserImageObject.getString("imagePath")
                }

                // show the other party's company
                if (myEmployeeId != senderUserId){
                    // A company without imagePath passes an empty image path, so the header is
                    // still set.
                    companyProfileInterface!!.setCompanyData(
                        senderCompanyName,
                        senderImage ?: "",
                        quotationId
                    )
                }else{
                    // The comparison above uses the sender id from the reply, not the senderId
                    // argument that init compares.
                    companyProfileInterface!!.setCompanyData(
                        receiverName,
                        receiverImage ?: "",
                        quotationId
                    )
                }


            } catch (e: Exception) {
                // Parsing errors only reach the log; nothing is shown to the user.
                e.printStackTrace()
            }
            // Runs whether or not parsing finished, revealing the scroll view with whatever was
            // bound.
            hideProgress()
        }
    }


    /**
     * On a network failure the progress view is hidden first, then the error goes to showErrorBody
     * from BaseFragment.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        hideProgress()
        showErrorBody(error)
    }

    /**
     * Fills the other-insurance section and swaps it in for the marine one. tv_incoterms doubles
     * as the insurance type label, and remarks use the same "-----" placeholder rule as payment
     * terms.
     */
    private fun bindOtherInsuranceData(
        validTill: String?,
        publishDate: String?,
        remarks: String?,
        insuranceType: String?,
        bidInfoArray: java.util.ArrayList<BidInfoModel>?,
        amountCurrency: String
    ) {
        requireView().findViewById<TextView>(R.id.tv_premiumOther)?.text = amountCurrency
        tv_publish_date?.text = publishDate
        requireView().findViewById<TextView>(R.id.tv_incoterms)?.text = insuranceType
        expand_text_view?.text = if (remarks == "null" || remarks.isNullOrEmpty()) "-----" else remarks
        setOtherAdapter(bidInfoArray)
        requireView().findViewById<LinearLayout>(R.id.li_marineInsurance)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.li_OtherInsurance)?.visibility = View.VISIBLE

    }

    /**
     * The adapter receives the fragment's own list, so it shows bidInfoArray as filled at bind
     * time.
     */
    private fun setOtherAdapter(bidInfoArray: java.util.ArrayList<BidInfoModel>?) {
        val layoutManager = LinearLayoutManager(context)
        val detailsAdapter = AdapterInsuranceOtherBody(bidInfoArray)
        requireView().findViewById<RecyclerView>(R.id.rv_otherInsurance)?.layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_otherInsurance)?.adapter = detailsAdapter
    }

    /**
     * Must run before volleyReq and the sender check. It creates the row list, reads the token and
     * employee id from login preferences, and registers this fragment as the Volley callback. Each
     * new view replaces the list, dropping earlier rows.
     */
    private fun createObjects() {
        bidInfoArray = ArrayList()
        token = getStringFromLoginPref(requireActivity(), requireContext(), "token")
        volleyService = VolleyService(this, requireContext())
        myEmployeeId = getIntFromLoginPref(
            requireActivity(),
            requireActivity(),
            "myEmployId"
        )
    }

    /**
     * Fills the marine section and hides the other-insurance one. Text values that are null, empty
     * or the literal "null" show "-----". The transport label, and what tv_noOfTruck and tv_vessel
     * hold, depend on meansOfTransport.
     */
    private fun bindMarineData(
        validTill: String?,
        publishDate: String?,
        remarks: String?,
        amountCurrency: String?,
        insuranceType: String?,
        meansOfTransport: String?,
        vesselName: String?,
        voyage: String?,
        pol: String?,
        pod: String?,
        valueOfGood: String?,
        ratOffer: String?,
        bidInfoArray: java.util.ArrayList<BidInfoModel>?,
        truckType: String?,
        noOfTrucks: Int?
    ) {
        requireView().findViewById<TextView>(R.id.tv_offeredValue)?.text = valueOfGood
        requireView().findViewById<TextView>(R.id.tv_offeredRate)?.text = ratOffer
        tv_publish_date?.text = publishDate
        expand_text_view?.text = if (remarks == "null" || remarks.isNullOrEmpty()) "-----" else remarks
        requireView().findViewById<TextView>(R.id.tv_premium)?.text = amountCurrency
        requireView().findViewById<TextView>(R.id.tv_incoterms)?.text = if (insuranceType == "null" || insuranceType.isNullOrEmpty()) "-----" else insuranceType
        requireView().findViewById<TextView>(R.id.tv_pointOfLoading)?.text = if (pol == "null" || pol.isNullOrEmpty()) "-----" else pol
        requireView().findViewById<TextView>(R.id.tv_pointOfDestination)?.text = if (pod == "null" || pod.isNullOrEmpty()) "-----" else pod
        requireView().findViewById<TextView>(R.id.tv_meanOfTransport)?.text = meansOfTransport
        // Every value relabels tc_transportDetail to match the detail shown for that transport.
        if (meansOfTransport == "Rail") {
            requireView().findViewById<TextView>(R.id.tc_transportDetail)?.text = "Route No"
        } else if (meansOfTransport == "Road") {
            requireView().findViewById<TextView>(R.id.tc_transportDetail)?.text = "No of Trucks"
        } else if (meansOfTransport == "Sea") {
            requireView().findViewById<TextView>(R.id.tc_transportDetail)?.text = "Voyage "
        } else {
            // Any value other than Rail, Road or Sea, including null, gets the flight label.
            requireView().findViewById<TextView>(R.id.tc_transportDetail)?.text = "Flight No"
        }
        requireView().findViewById<LinearLayout>(R.id.li_OtherInsurance)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.li_marineInsurance)?.visibility = View.VISIBLE
        // road shipments reuse the voyage/vessel fields for truck count and type
        if (meansOfTransport == "Road") {
            // Calling toString() on a null Int? yields "null", so a missing count shows "-----",
            // while a count of 4 shows "4".
            requireView().findViewById<TextView>(R.id.tv_noOfTruck)?.text = if (noOfTrucks.toString() == "null" || noOfTrucks.toString().isNullOrEmpty()) "-----" else noOfTrucks.toString()
            requireView().findViewById<TextView>(R.id.tv_vessel)?.text = if (truckType == "null" || truckType.isNullOrEmpty()) "-----" else truckType
        } else {
            requireView().findViewById<TextView>(R.id.tv_noOfTruck)?.text = if (voyage == "null" || voyage.isNullOrEmpty()) "-----" else voyage
            requireView().findViewById<TextView>(R.id.tv_vessel)?.text = if (vesselName == "null" || vesselName.isNullOrEmpty()) "-----" else vesselName
        }
        // The product list is bound last, after the section has been made visible.
        setMarineAdapter(bidInfoArray)
    }

    /**
     * Uses view? rather than requireView, so a callback that arrives after the view is destroyed
     * does nothing here.
     */
    private fun hideProgress() {
        view?.findViewById<ScrollView>(R.id.sv_insuranceBody)?.show()
        view?.findViewById<View>(R.id.liContactInsuranceProgress)?.hide()
    }

    /**
     * Passes this fragment as the click listener, so tapping a row calls visibiltyClick with that
     * row's position.
     */
    private fun setMarineAdapter(bidInfoArray: java.util.ArrayList<BidInfoModel>?) {
        val layoutManager = LinearLayoutManager(context)
        val detailsAdapter = AdapterInsuranceMarineBody(bidInfoArray, this)
        requireView().findViewById<RecyclerView>(R.id.rv_allBids)?.layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_allBids)?.adapter = detailsAdapter
    }

    /**
     * Opens the product detail screen for the tapped row. It passes name, quantity, weights,
     * package type and unit under fixed extra keys. position indexes bidInfoArray directly, so it
     * must lie within the list or get throws.
     */
    override fun visibiltyClick(position: Int, type: String) {
        val intent = Intent(context, InsuranceContractDetailActivity::class.java)
        intent.putExtra("productName", bidInfoArray?.get(position)?.name)
        intent.putExtra("quantity", bidInfoArray?.get(position)?.quantity)
        intent.putExtra("gross_weight", bidInfoArray?.get(position)?.grossWeight)
        intent.putExtra("net_weight", bidInfoArray?.get(position)?.netWeight)
        intent.putExtra("package_type", bidInfoArray?.get(position)?.package_type)
        intent.putExtra("grossWeightUom", bidInfoArray?.get(position)?.grossWeightUom)
        startActivity(intent)
    }
}
