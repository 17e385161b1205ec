/*
 * Shows the body of one insurance quotation by reading a JSON quotation passed in the fragment
 * arguments and filling the views and a product list from it. onCreateView finds four header
 * views, then init runs getIntentData, createObjects, bindViews and parseData in that order.
 * parseData picks one of two JSON shapes and one of two layouts, fills bidInfoArray, and hands it
 * with formatted strings to bindOtherInsuranceData or bindMarineData. Those methods set the texts,
 * switch which section is visible and attach an adapter. The loading and destination rows open
 * coordinates parsed in parseData in Google Maps, and a tapped marine row comes back through
 * visibiltyClick to open InsuranceContractDetailActivity.
 */
package com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.contractDetailsActivity.InsuranceContractDetailActivity
import com.tech.hailu.adapters.AdapterInsuranceMarineBody
import com.tech.hailu.adapters.AdapterInsuranceOtherBody
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import java.io.Serializable
import java.util.StringTokenizer

import org.json.JSONObject

/**
 * Implements IVisibilty so the marine adapter, which is given this fragment, can report a tapped
 * row through visibiltyClick; it is also the result callback handed to VolleyService in
 * createObjects.
 */
class InsuranceQuotationBodyFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IVisibilty {

    //widgets
    var rv_allBids: RecyclerView? = null
    var btnBack: ImageButton? = null
    var tc_transportDetail: TextView? = null
    var tc_transportName: TextView? = null
    var rv_otherInsurance: RecyclerView? = null
    /**
     * bindViews looks this up with the same id as tv_ref_no, so both fields refer to one view and
     * either assignment sets the same text.
     */
    var tv_ref_no_header: TextView? = null
    var tv_ref_no: TextView? = null
    var tv_publishDate: TextView? = null
    var tv_validDate: TextView? = null
    var tv_incoterms: TextView? = null
    var tv_offeredIncoterms: TextView? = null
    var offeredDate: TextView? = null
    var tv_offeredValue: TextView? = null
    var tv_offeredRate: TextView? = null
    var tv_meanOfTransport: TextView? = null
    var tv_heading_meanoftransport: TextView? = null
    var tv_vessel: TextView? = null
    var tv_pointOfLoading: TextView? = null
    var tv_pointOfDestination: TextView? = null
    var tv_remarks: ExpandableTextView? = null
    var tv_premium: TextView? = null
    var tv_premiumOther: TextView? = null
    var li_OtherInsurance: LinearLayout? = null
    var li_marineInsurance: LinearLayout? = null
    /**
     * A LinearLayout used as a loading panel; it is hidden only when one of the two bind methods
     * runs.
     */
    var progressBar: LinearLayout? = null
    /**
     * Made visible only after a successful bind; if parseData throws first, it keeps whatever
     * visibility the layout gives it.
     */
    var sv_insuranceBody: ScrollView? = null
    var tv_noOfTruck: TextView? = null
    var tradeStatus: TextView? = null
    var tv_trade_type: TextView? = null
    var tv_trade: TextView? = null
    var tvinternational: TextView? = null
    var li_pol: LinearLayout? = null
    var li_pod: LinearLayout? = null
    /**
     * Shown or hidden only in the individual-insurance marine branch, depending on whether any
     * product details exist.
     */
    var li_product_details: LinearLayout? = null

    //vars
    var volleyService: VolleyService? = null
    /**
     * Read from the "referanceNo" argument and written to both reference views by either bind
     * method.
     */
    var referanceNo: String? = null
    var trade_type: String? = null
    /**
     * Holds the "quotationType" argument just long enough to be shown in tradeStatus, then is
     * replaced by the Constants.QUOTATION_ROOM_TYPE argument.
     */
    var quotationRoomType: String? = null
    var international: String? = null
    var secUserEmail: String? = null
    /**
     * Created in createObjects before parseData appends to it with !!, so that order is required.
     * The same list is given to the adapter and read by position in visibiltyClick, so a list
     * index equals an adapter position.
     */
    var bidInfoArray: ArrayList<BidInfoModel>? = null
    var token: String? = null
    /**
     * Replaced in getIntentData by the parsed "baseObj" argument; parseData reads everything from
     * its "data" object.
     */
    var baseObj: JSONObject = JSONObject()

    //latlng
    var pol_lat: String? = null
    var pol_lng: String? = null
    var pod_lat: String? = null
    var pod_lng: String? = null
    /**
     * Raw pair text used by the click check. getString turns a JSON null into the text "null", so
     * that check alone does not block a launch; disabling the row is what does.
     */
    var pollatlng: String? = null
    var podlatlng: String? = null

    /**
     * The four header views are found before init because getIntentData writes tv_trade_type and
     * tradeStatus with !!. Moving these lookups after init would throw a NullPointerException.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_nsurance_quotation_body, container, false)
        tv_trade = view.findViewById(R.id.tv_trade)
        tvinternational = view.findViewById(R.id.tv_international)
        tv_trade_type = view.findViewById(R.id.tv_trade_type)
        tradeStatus = view.findViewById(R.id.trade_status)
        init(view)
        click()
        return view
    }

    /**
     * Each listener builds a geo URI at zoom 11, for example "geo:12.5,45.25?z=11", and launches
     * only when the raw pair text is non-empty. setPackage sends the intent to the Google Maps
     * app. The listeners run after init, so the coordinates are already parsed.
     */
    fun click() {
        li_pol?.setOnClickListener {
            val uri = "geo:$pol_lat,$pol_lng?z=11"
            if (!pollatlng.isNullOrEmpty()) {
                val gmmIntentUri = Uri.parse(uri)
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                mapIntent.setPackage("com.google.android.apps.maps")
                startActivity(mapIntent)
            }
        }
        li_pod?.setOnClickListener {
            val uri = "geo:$pod_lat,$pod_lng?z=11"
            if (!podlatlng.isNullOrEmpty()) {
                val gmmIntentUri = Uri.parse(uri)
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                mapIntent.setPackage("com.google.android.apps.maps")
                startActivity(mapIntent)
            }
        }
    }


    /**
     * The order matters. getIntentData needs the arguments and the header views, createObjects
     * must create bidInfoArray before parseData appends, and bindViews must come before parseData
     * because parsing writes to li_pol, li_pod and li_product_details and the bind methods fill
     * the rest.
     */
    private fun init(view: View) {
        getIntentData()
        createObjects()
        bindViews(view)
        parseData()
    }

    /**
     * Uses "individual_insurance" when it is not JSON null, otherwise "new_insurance" when that is
     * not null. In each shape, an insurance_type of "Other Insurance" builds a category list for
     * bindOtherInsuranceData, and any other type builds a product list for bindMarineData. A
     * missing required key or wrong type throws a JSONException, which the catch at the end
     * prints; views not yet bound keep their layout state.
     */
    private fun parseData() {
        try {
            Log.d("tradeBody", baseObj.toString())

            // getJSONObject throws when "data" is missing or not an object, so nothing below runs.
            val dataObj = baseObj.getJSONObject("data")

            // Shown in tvinternational, which is found in onCreateView, so it is set before either
            // bind method.
            val industry_type = dataObj.getJSONObject("industry_sub_cat").getString("industry_type")
            tvinternational?.text = industry_type

            // JSONObject.NULL.equals(null) is true, so this test catches an explicit JSON null. A
            // missing key makes get throw instead, which lands in the catch.
            if (!dataObj.get("individual_insurance").equals(null)) {

                val individualInsuranceObject = dataObj.getJSONObject("individual_insurance")

                // Read before the type check, so this array is required even for "Other
                // Insurance", where it is not used.
                val individualInsurancePremiumOffersArray = individualInsuranceObject.getJSONArray("individual_insurance_premium_offers")

                val incoterms = individualInsuranceObject.getString("insurance_type")

                // Used as the premium text only in the marine branch of this shape.
                val totalCharges = individualInsuranceObject.getString("totalCharges")

                //check for other insurance
                if (incoterms == "Other Insurance") {

                    val remarks = dataObj.getString("remarks")

                    var publish_date = dataObj.getString("publish_date")
                    publish_date = StaticFunctions.dateConvert(publish_date)
                    var valid_date = dataObj.getString("valid_till")
                    valid_date = StaticFunctions.dateConvert(valid_date)

                    // The loop overwrites on each pass, so only the last entry counts: [{amount
                    // 10, USD}, {amount 20, EUR}] gives "20.0 EUR" because getDouble is used. An
                    // empty array leaves both values null and gives "null null".
                    val quotationAmountArray = dataObj.getJSONArray("quotationAmount")
                    var totalAmount: Double? = null
                    var currency: String? = null
                    val len3 = quotationAmountArray.length()
                    for (k in 0 until len3) {
                        val premiumQuotationObject = quotationAmountArray.getJSONObject(k)
                        totalAmount = premiumQuotationObject.getDouble("amount")
                        currency = premiumQuotationObject.getString("currency")
                    }
                    val totalre = "$totalAmount $currency"
                    val arrayInsuranceDetail = individualInsuranceObject.getJSONArray("individual_insurance_details")
                    val len2 = arrayInsuranceDetail.length()
                    // Each insurance detail becomes one list row holding a category name, a value
                    // with currency and a rate.
                    for (i in 0 until len2) {
                        val bidModel = BidInfoModel()
                        val individualdetails = arrayInsuranceDetail.getJSONObject(i)
                        val category_name = individualdetails.getString("category_name")
                        val value_of_insurance_currency = individualdetails.getString("value_of_insure_currency")
                        // getInt requires a whole-number value; 1000 with "USD" becomes "1000
                        // USD". The rate always gets a "%" suffix, so 2 becomes "2 %".
                        val value_of_Insurance = individualdetails.getInt("value_of_insure")
                        val rateoofin = individualdetails.getString("rate_of_insurance_sign")
                        val rate_of_insurance = individualdetails.getInt("rate_of_insurance")

                        val value_of_insure = "$value_of_Insurance $value_of_insurance_currency"
                        val rateofinsurance = "$rate_of_insurance %"

                        bidModel.name = category_name
                        bidModel.valueOfInsurance = value_of_insure
                        bidModel.rateOfInsurance = rateofinsurance
                        bidInfoArray!!.add(bidModel)
                    }

                    // The !! means dateConvert must return non-null for both dates, or the
                    // NullPointerException ends up in the catch.
                    bindOtherInsuranceData(valid_date!!, publish_date!!, remarks, incoterms, bidInfoArray, totalre)

                    sv_insuranceBody?.visibility = View.VISIBLE
                } else {
                    // Later decides which transport labels and which value slots bindMarineData
                    // uses.
                    val meanOfTransport = individualInsuranceObject.getString("means_of_transport")
                    var noOfTrucks: Int? = null
                    // An optional key. If it is absent or JSON null, this stays null and is later
                    // shown as "-----" on the Road path.
                    if (individualInsuranceObject.has("no_of_trucks") && !individualInsuranceObject.isNull("no_of_trucks")) {
                        noOfTrucks = individualInsuranceObject.getInt("no_of_trucks")

                    }

                    var truck_type: String? = null
                    if (individualInsuranceObject.has("truck_type") && !individualInsuranceObject.isNull("truck_type")) {
                        truck_type = individualInsuranceObject.getString("truck_type")
                    }





                    // getString throws when "vessel" is missing, so the key is required even for
                    // Road quotations.
                    val vessel = individualInsuranceObject.getString("vessel")

                    var voyage: String? = null
                    // Same JSON-null test as for individual_insurance. A missing "voyage" key
                    // throws rather than leaving this null.
                    if (!individualInsuranceObject.get("voyage").equals(null)) {
                        voyage = individualInsuranceObject.getString("voyage")
                    }
                    val pol = individualInsuranceObject.getString("pol")
                    val pod = individualInsuranceObject.getString("pod")

                    // Handled only when the key exists. Otherwise the coordinate fields and
                    // pollatlng stay null, and the row's click does nothing.
                    if (individualInsuranceObject.has("pol_latlng")) {
                        pollatlng = individualInsuranceObject.getString("pol_latlng")
                        if (individualInsuranceObject.isNull("pol_latlng")) {
                            li_pol?.isEnabled = false
                        } else {
                            // Each pass reads two tokens, so "12.5,45.25" takes one pass. With a
                            // single token, the second nextToken throws NoSuchElementException and
                            // the catch stops all further binding. With four tokens, the last pair
                            // wins.
                            val st = StringTokenizer(pollatlng, ",")
                            //iterate over the tokens
                            while (st.hasMoreTokens()) {
                                pol_lat = st.nextToken()
                                pol_lng = st.nextToken()
                            }
                        }

                    }
                    if (individualInsuranceObject.has("pod_latlng")) {
                        podlatlng = individualInsuranceObject.getString("pod_latlng")
                        if (individualInsuranceObject.isNull("pod_latlng")) {
                            li_pod?.isEnabled = false
                        } else {
                            val st = StringTokenizer(podlatlng, ",")
                            //iterate over the tokens
                            while (st.hasMoreTokens()) {
                                pod_lat = st.nextToken()
                                pod_lng = st.nextToken()
                            }
                        }

                    }


                    var value_of_Goods: String? = null
                    var rate_of_offer: String? = null
                    val len1 = individualInsurancePremiumOffersArray.length()
                    // Only the last offer is kept. A rate_in of "value" makes the rate a currency
                    // amount, so 5 with "USD" gives "5 USD"; any other sign is appended as is, so
                    // "%" gives "5 %".
                    for (i in 0 until len1) {
                        val insurancePremiumOfferObject = individualInsurancePremiumOffersArray.getJSONObject(i)

                        val valueGoods = insurancePremiumOfferObject.getInt("value_of_goods")
                        val currency = insurancePremiumOfferObject.getString("currency")

                        value_of_Goods = "$valueGoods $currency"
                        val rateofoffer = insurancePremiumOfferObject.getInt("rate_offer")
                        val rateofoffersign = insurancePremiumOfferObject.getString("rate_in")
                        rate_of_offer = if (rateofoffersign == "value") {
                            "$rateofoffer $currency"
                        } else {
                            "$rateofoffer $rateofoffersign"
                        }
                    }


                    val individualInsuranceProductDetailsArray = individualInsuranceObject.getJSONArray("individual_insurance_product_details")

                    // The product section appears only when at least one product detail exists.
                    if (individualInsuranceProductDetailsArray != null && individualInsuranceProductDetailsArray.length() > 0) {
                        li_product_details?.show()
                    } else {
                        li_product_details?.hide()
                    }

                    val len2 = individualInsuranceProductDetailsArray.length()
                    for (i in 0 until len2) {
                        val bidModel = BidInfoModel()
                        val individual_insurance_product_detail_obj = individualInsuranceProductDetailsArray.getJSONObject(i)

                        // Every product field here is optional; an absent or JSON-null key leaves
                        // the model's default value.
                        if (individual_insurance_product_detail_obj.has("name") && !individual_insurance_product_detail_obj.isNull("name")) {
                            bidModel.name = individual_insurance_product_detail_obj.getString("name")
                        }


                        if (individual_insurance_product_detail_obj.has("quantity") && !individual_insurance_product_detail_obj.isNull("quantity")) {
                            bidModel.quantity = individual_insurance_product_detail_obj.getInt("quantity")
                        }

                        if(individual_insurance_product_detail_obj.has("gross_weight") && !individual_insurance_product_detail_obj.isNull("gross_weight")) {
                            bidModel.grossWeight = individual_insurance_product_detail_obj.getString("gross_weight")

                        }
                        if (individual_insurance_product_detail_obj.has("gross_weight_uom") && !individual_insurance_product_detail_obj.isNull("gross_weight_uom")) {
                            bidModel.grossWeightUom = individual_insurance_product_detail_obj.getString("gross_weight_uom")
                        }


                        if(individual_insurance_product_detail_obj.has("net_weight") && !individual_insurance_product_detail_obj.isNull("net_weight")) {
                            bidModel.netWeight  = individual_insurance_product_detail_obj.getString("net_weight")
                        }

                        // Only presence is checked here, so a JSON null becomes the text "null".
                        if (individual_insurance_product_detail_obj.has("package_type")) {
                            bidModel.package_type =
                                individual_insurance_product_detail_obj.getString("package_type")
                        }
                        // The total_weight text is stored in the model's invoice_no field.
                        if (individual_insurance_product_detail_obj.has("total_weight")) {
                            bidModel.invoice_no =
                                individual_insurance_product_detail_obj.getString("total_weight")
                        }

                        bidInfoArray!!.add(bidModel)
                    }


                    // quotationAmount must still parse here, but the premium passed to
                    // bindMarineData in this shape is totalCharges.
                    val quotationAmountArray = dataObj.getJSONArray("quotationAmount")
                    var totalAmount: Double? = null
                    var currency: String? = null
                    val len3 = quotationAmountArray.length()
                    for (k in 0 until len3) {
                        val premiumQuotationObject = quotationAmountArray.getJSONObject(k)
                        totalAmount = premiumQuotationObject.getDouble("amount")
                        currency = premiumQuotationObject.getString("currency")
                    }
                    val remarks = dataObj.getString("remarks")
                    var publish_date = dataObj.getString("publish_date")
                    publish_date = StaticFunctions.dateConvert(publish_date)
                    var valid_date = dataObj.getString("valid_till")
                    valid_date = StaticFunctions.dateConvert(valid_date)

                    // Arguments are positional and must follow bindMarineData's parameter order;
                    // totalCharges fills the totalre slot.
                    bindMarineData(valid_date!!, publish_date!!, remarks, totalCharges, incoterms, meanOfTransport,
                            vessel, voyage, pol, pod, value_of_Goods, rate_of_offer, bidInfoArray, truck_type, noOfTrucks)
                    sv_insuranceBody?.visibility = View.VISIBLE
                }
            } else {
                // When both shapes are null, nothing is bound and the loading panel stays visible.
                if (!dataObj.isNull("new_insurance")) {
                    val newInsuranceObject = dataObj.getJSONObject("new_insurance")

                    // Same flow as the individual shape but with different key names:
                    // "insurance_premium_offers", "insurance_details" and
                    // "insurance_product_details".
                    val newInsuranceOffersArray = newInsuranceObject.getJSONArray("insurance_premium_offers")
                    val incoterms = newInsuranceObject.getString("insurance_type")
                    //check for other insurance
                    if (incoterms == "Other Insurance") {

                        val remarks = dataObj.getString("remarks")

                        var publish_date = dataObj.getString("publish_date")
                        publish_date = StaticFunctions.dateConvert(publish_date)
                        var valid_date = dataObj.getString("valid_till")
                        valid_date = StaticFunctions.dateConvert(valid_date)

                        val quotationAmountArray = dataObj.getJSONArray("quotationAmount")
                        var totalAmount: Double? = null
                        var currency: String? = null
                        val len3 = quotationAmountArray.length()
                        for (k in 0 until len3) {
                            val premiumQuotationObject = quotationAmountArray.getJSONObject(k)
                            totalAmount = premiumQuotationObject.getDouble("amount")
                            currency = premiumQuotationObject.getString("currency")
                        }
                        val totalre = "$totalAmount $currency"
                        // Rows are built exactly as in the individual "Other Insurance" branch:
                        // the value carries its currency and the rate gets a "%" suffix.
                        val arrayInsuranceDetail = newInsuranceObject.getJSONArray("insurance_details")
                        val len2 = arrayInsuranceDetail.length()
                        for (i in 0 until len2) {
                            val bidModel = BidInfoModel()
                            val insurancedetails = arrayInsuranceDetail.getJSONObject(i)
                            val category_name = insurancedetails.getString("category_name")
                            val value_of_insurance_currency = insurancedetails.getString("value_of_insure_currency")
                            val value_of_Insurance = insurancedetails.getInt("value_of_insure")
                            val rateoofin = insurancedetails.getString("rate_of_insurance_sign")
                            val rate_of_insurance = insurancedetails.getInt("rate_of_insurance")

                            val value_of_insure = "$value_of_Insurance $value_of_insurance_currency"
                            val rateofinsurance = "$rate_of_insurance %"

                            bidModel.name = category_name
                            bidModel.valueOfInsurance = value_of_insure
                            bidModel.rateOfInsurance = rateofinsurance
                            bidInfoArray!!.add(bidModel)
                        }

                        bindOtherInsuranceData(valid_date!!, publish_date!!, remarks, incoterms, bidInfoArray, totalre)

                        sv_insuranceBody?.visibility = View.VISIBLE
                    } else {
                        val meanOfTransport = newInsuranceObject.getString("means_of_transport")


                        var noOfTrucks: Int? = null
                        if (newInsuranceObject.has("no_of_trucks") && !newInsuranceObject.isNull("no_of_trucks")) {
                            noOfTrucks = newInsuranceObject.getInt("no_of_trucks")

                        }

                        var truck_type: String? = null
                        if (newInsuranceObject.has("truck_type") && !newInsuranceObject.isNull("truck_type")) {
                            truck_type = newInsuranceObject.getString("truck_type")
                        }


                        val vessel = newInsuranceObject.getString("vessel")

                        var voyage: String? = null
                        if (!newInsuranceObject.get("voyage").equals(null)) {
                            voyage = newInsuranceObject.getString("voyage")
                        }

                        val pol = newInsuranceObject.getString("pol")
                        val pod = newInsuranceObject.getString("pod")

                        // Same coordinate handling as the individual shape; it writes the same
                        // fields, which the click listeners read.
                        if (newInsuranceObject.has("pol_latlng")) {
                            pollatlng = newInsuranceObject.getString("pol_latlng")
                            if (newInsuranceObject.isNull("pol_latlng")) {
                                li_pol?.isEnabled = false
                            } else {
                                val st = StringTokenizer(pollatlng, ",")
                                //iterate over the tokens
                                while (st.hasMoreTokens()) {
                                    pol_lat = st.nextToken()
                                    pol_lng = st.nextToken()
                                }
                            }

                        }
                        if (newInsuranceObject.has("pod_latlng")) {
                            podlatlng = newInsuranceObject.getString("pod_latlng")
                            if (newInsuranceObject.isNull("pod_latlng")) {
                                li_pod?.isEnabled = false
                            } else {
                                val st = StringTokenizer(podlatlng, ",")
                                //iterate over the tokens
                                while (st.hasMoreTokens()) {
                                    pod_lat = st.nextToken()
                                    pod_lng = st.nextToken()
                                }
                            }

                        }


                        var value_of_Goods: String? = null
                        var rate_of_offer: String? = null
                        val len1 = newInsuranceOffersArray.length()
                        for (i in 0 until len1) {
                            val offerObject = newInsuranceOffersArray.getJSONObject(i)
                            val valueGoods = offerObject.getInt("value_of_goods")
                            val currency = offerObject.getString("currency")
                            value_of_Goods = "$valueGoods $currency"
                            val rateofoffer = offerObject.getInt("rate_offer")
                            val rateofoffersign = offerObject.getString("rate_in")
                            rate_of_offer = if (rateofoffersign == "value") {
                                "$rateofoffer $currency"
                            } else {
                                "$rateofoffer $rateofoffersign"
                            }
                        }


                        // Unlike the individual shape, every product key here is required, so one
                        // missing key throws and stops binding. The whole-number total_weight goes
                        // into quantity, and measurement_unit goes into uom.
                        val productDetailsArray = newInsuranceObject.getJSONArray("insurance_product_details")
                        val len2 = productDetailsArray.length()
                        for (i in 0 until len2) {
                            val bidModel = BidInfoModel()
                            val jobjInsurance = productDetailsArray.getJSONObject(i)
                            val product_name = jobjInsurance.getString("product_name")
                            val invoice_no = jobjInsurance.getString("invoice_no")
                            val package_type = jobjInsurance.getString("package_type")
                            val total_weight = jobjInsurance.getInt("total_weight")
                            val measurement_unit = jobjInsurance.getString("measurement_unit")

                            bidModel.name = product_name
                            bidModel.invoice_no = invoice_no
                            bidModel.package_type = package_type
                            bidModel.quantity = total_weight
                            bidModel.uom = measurement_unit
                            bidInfoArray!!.add(bidModel)
                        }


                        // In this shape the last quotationAmount entry becomes the premium shown,
                        // for example "20.0 EUR".
                        val quotationAmountArray = dataObj.getJSONArray("quotationAmount")
                        var totalAmount: Double? = null
                        var currency: String? = null
                        val len3 = quotationAmountArray.length()
                        for (k in 0 until len3) {
                            val premiumQuotationObject = quotationAmountArray.getJSONObject(k)
                            totalAmount = premiumQuotationObject.getDouble("amount")
                            currency = premiumQuotationObject.getString("currency")
                        }
                        val totalre = "$totalAmount $currency"
                        val remarks = dataObj.getString("remarks")
                        var publish_date = dataObj.getString("publish_date")
                        publish_date = StaticFunctions.dateConvert(publish_date)
                        var valid_date = dataObj.getString("valid_till")
                        valid_date = StaticFunctions.dateConvert(valid_date)

                        bindMarineData(valid_date!!, publish_date!!, remarks, totalre, incoterms, meanOfTransport,
                                vessel, voyage, pol, pod, value_of_Goods, rate_of_offer, bidInfoArray, truck_type, noOfTrucks)
                        sv_insuranceBody?.visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse failure ends here after being printed. Views already set keep their
            // values, and the rest stay as the layout left them.
            e.printStackTrace()
        }
    }



    /**
     * requireArguments throws IllegalStateException when the fragment has no arguments. The
     * JSONObject constructor is outside parseData's try, so text that is not valid JSON throws out
     * of onCreateView.
     */
    private fun getIntentData() {
        referanceNo = requireArguments().getString("referanceNo")

        secUserEmail = requireArguments().getString("secUserEmail")

        // The "insurance" argument becomes trade_type, which is shown in tv_trade_type.
        trade_type = requireArguments().getString("insurance")

        quotationRoomType = requireArguments().getString("quotationType")

        international = requireArguments().getString("industry_type")

        baseObj = JSONObject(requireArguments().getString("baseObj"))

        tv_trade_type!!.text = trade_type
        tradeStatus!!.text = quotationRoomType

        quotationRoomType = requireArguments().getString(Constants.QUOTATION_ROOM_TYPE)

    }

    /**
     * Runs after getIntentData and before parseData; the login-preference token and the
     * VolleyService, with this fragment as its callback, are created here.
     */
    private fun createObjects() {
        bidInfoArray = ArrayList()
        token = requireContext().getStringFromLoginPref(requireContext(), "token")
        volleyService = VolleyService(this, requireContext())
    }


    /**
     * Builds a new LinearLayoutManager each call. This adapter is not given the fragment, so its
     * rows do not call visibiltyClick.
     */
    private fun setOtherAdapter(array: ArrayList<BidInfoModel>?) {

        val linearLayoutManager = LinearLayoutManager(context)
        val adapterOtherInsuranceBody = AdapterInsuranceOtherBody(array)
        rv_otherInsurance?.layoutManager = linearLayoutManager
        rv_otherInsurance?.adapter = adapterOtherInsuranceBody

    }


    /**
     * Passes this fragment as the IVisibilty callback, linking a tapped row to visibiltyClick.
     */
    private fun setMarineAdapter(array: ArrayList<BidInfoModel>?) {

        val linearLayoutManager = LinearLayoutManager(context)
        val adapterInsuranceMarineBody = AdapterInsuranceMarineBody(array, this)
        rv_allBids?.layoutManager = linearLayoutManager
        rv_allBids?.adapter = adapterInsuranceMarineBody

    }

    /**
     * v!! throws when no view is passed. Every widget field except the four found in onCreateView
     * is assigned here.
     */
    private fun bindViews(v: View?) {
        rv_allBids = v!!.findViewById(R.id.rv_allBids)
        btnBack = v.findViewById(R.id.btnBack)
        li_OtherInsurance = v.findViewById(R.id.li_OtherInsurance)
        li_marineInsurance = v.findViewById(R.id.li_marineInsurance)
        tv_noOfTruck = v.findViewById(R.id.tv_noOfTruck)
        rv_otherInsurance = v.findViewById(R.id.rv_otherInsurance)
        tv_ref_no_header = v.findViewById(R.id.tv_ref_no)
        tv_ref_no = v.findViewById(R.id.tv_ref_no)
        tv_publishDate = v.findViewById(R.id.tv_publishDate)
        tv_validDate = v.findViewById(R.id.tv_validDate)
        tv_incoterms = v.findViewById(R.id.tv_incoterms)
        tv_offeredValue = v.findViewById(R.id.tv_offeredValue)
        tv_offeredRate = v.findViewById(R.id.tv_offeredRate)
        tv_meanOfTransport = v.findViewById(R.id.tv_meanOfTransport)
        tv_heading_meanoftransport = v.findViewById(R.id.tv_heading_meanoftransport)
        tv_vessel = v.findViewById(R.id.tv_vessel)
        tc_transportName = v.findViewById(R.id.tc_transportName)
        tv_pointOfLoading = v.findViewById(R.id.tv_pointOfLoading)
        tv_pointOfDestination = v.findViewById(R.id.tv_pointOfDestination)
        tv_remarks = v.findViewById(R.id.tv_remarks)
        tv_premium = v.findViewById(R.id.tv_premium)
        progressBar = v.findViewById(R.id.progressBar)
        sv_insuranceBody = v.findViewById(R.id.sv_insuranceBody)
        tv_premiumOther = v.findViewById(R.id.tv_premiumOther)
        li_pol = v.findViewById(R.id.li_pol)
        li_pod = v.findViewById(R.id.li_pod)
        li_product_details = v.findViewById(R.id.li_product_details)
    }

    /**
     * A remarks text of "null", which is what getString returns for a JSON null, or an empty text
     * is shown as "-----". The marine section and the loading panel are hidden and the
     * other-insurance section is shown.
     */
    private fun bindOtherInsuranceData(valid_date: String, publish_date: String, remarks: String, incoterms: String, array: ArrayList<BidInfoModel>?, totalre: String
    ) {
        tv_ref_no?.text = referanceNo
        tv_premiumOther?.text = totalre
        tv_publishDate?.text = publish_date
        tv_validDate?.text = valid_date
        tv_ref_no_header?.text = referanceNo
        tv_remarks?.text = if (remarks != "null" && !remarks.isEmpty()) remarks else "-----"

        tv_incoterms?.text = incoterms

        setOtherAdapter(array)
        li_marineInsurance?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        li_OtherInsurance?.visibility = View.VISIBLE
        sv_insuranceBody?.visibility = View.VISIBLE

    }


    /**
     * Writing "$voyage" turns a Kotlin null into "null", so one comparison covers both a Kotlin
     * null and the JSON null text.
     */
    private fun bindMarineData(valid_date: String, publish_date: String, remarks: String, totalre: String, incoterms: String,
                               meanOfTransport: String, vessel: String, voyage: String?, pol: String, pod: String,
                               value_of_Goods: String?, rate_of_offer: String?, array: ArrayList<BidInfoModel>?, truck_type: String?, noOfTrucks: Int?) {
        tv_offeredValue?.text = value_of_Goods
        tv_offeredRate?.text = rate_of_offer
        val voy = "$voyage"
        tv_ref_no_header?.text = referanceNo
        // tv_noOfTruck is written here and written again by the transport branch below, which
        // decides the final text.
        tv_noOfTruck?.text = if (voy != "null" && !voy.isEmpty()) "$voyage" else "-----"
        tv_ref_no?.text = referanceNo
        tv_publishDate?.text = publish_date
        tv_validDate?.text = valid_date
        tv_remarks?.text = if (remarks != "null" && !remarks.isEmpty()) remarks else "-----"

        // Missing ports, whether empty or the JSON null text, show "-----".
        tv_pointOfLoading?.text = if (pol != "null" && !pol.isEmpty()) pol else "-----"
        tv_pointOfDestination?.text = if (pod != "null" && !pod.isEmpty()) pod else "-----"

        tv_premium?.text = totalre

        tv_incoterms?.text = incoterms

        // Exact matches on "Rail", "Road" and "Sea". Any other value, including unexpected text,
        // gets the airline labels.
        if (meanOfTransport == "Rail") {
            tv_heading_meanoftransport?.text = "Rail Information"
            tv_meanOfTransport?.text = "Rail Name"
            tc_transportName?.text = "Route No"
        } else if (meanOfTransport == "Road") {
            tv_heading_meanoftransport?.text = "Truck Information"
            tv_meanOfTransport?.text = "Truck Type"
            tc_transportName?.text = "No of Trucks"
        } else if (meanOfTransport == "Sea") {
            tv_heading_meanoftransport?.text = "Shipping Information"
            tv_meanOfTransport?.text = "Vessel"
            tc_transportName?.text = "Voyage"
        } else {
            tv_heading_meanoftransport?.text = "Air Line Information"
            tv_meanOfTransport?.text = "Airline Company"
            tc_transportName?.text = "Flight No"
        }

        li_OtherInsurance?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        li_marineInsurance?.visibility = View.VISIBLE
        sv_insuranceBody?.visibility = View.VISIBLE
        // Road puts the truck count and truck type in the slots other modes use for voyage and
        // vessel. noOfTrucks 3 shows "3", while a null becomes "null" and then "-----".
        if (meanOfTransport == "Road") {
            val truckNo = "$noOfTrucks"
            tv_noOfTruck?.text = if (truckNo != "null" && !truckNo.isEmpty()) truckNo else "-----"
            tv_vessel?.text = if (truck_type != "null" && !"$truck_type".isEmpty()) truck_type else "-----"
        } else {
            tv_noOfTruck?.text = if (voyage != "null" && !"$voyage".isEmpty()) "$voyage" else "-----"
            tv_vessel?.text = if (vessel != "null" && !vessel.isEmpty()) vessel else "-----"
        }
        // The adapter is attached last, after every text and visibility is set.
        setMarineAdapter(array)
    }


    /**
     * position indexes bidInfoArray directly, so a position outside the list throws
     * IndexOutOfBoundsException. The Int? quantity is cast to Serializable so the call resolves to
     * the Serializable overload of putExtra.
     */
    override fun visibiltyClick(position: Int, type: String) {
        val intent = Intent(context, InsuranceContractDetailActivity::class.java)
        intent.putExtra("productName", bidInfoArray?.get(position)?.name)
        intent.putExtra("quantity", bidInfoArray?.get(position)?.quantity as Serializable?)
        intent.putExtra("gross_weight", bidInfoArray?.get(position)?.grossWeight)
        intent.putExtra("net_weight", bidInfoArray?.get(position)?.netWeight)
        intent.putExtra("package_type", bidInfoArray?.get(position)?.package_type)
        intent.putExtra("grossWeightUom", bidInfoArray?.get(position)?.grossWeightUom)

        startActivity(intent)
    }
}
