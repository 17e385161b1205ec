/*
 * Shows a received or sent quotation and lets the user post a bid or an offer on it. onCreate
 * reads the quotation JSON from the intent. extractBidData picks the first non-null section of
 * that JSON, turns its rows into BidModel or AdditionalChargesModel entries, and calls a
 * set*Adapter method. That adapter method shows the rows in a RecyclerView and records
 * quotationType. When the bid button is tapped, updateBid uses quotationType to choose a collect*
 * method. That method serializes the same lists back to JSON and posts them to finalUrl through
 * VolleyService, and notifySuccess or notifyError then reacts to the result. The adapters report
 * totals back through the Communicator callbacks, which keep bidTotal and chargesTotal and redraw
 * tv_total_value.
 */
package com.tech.hailu.activities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.tech.hailu.adapters.AdapterBidAdditionalCharges
import com.tech.hailu.adapters.AdapterBidArbitration
import com.tech.hailu.adapters.AdapterBidAuditInspection
import com.tech.hailu.adapters.AdapterBidCertificationInspection
import com.tech.hailu.adapters.AdapterBidCustomClearance
import com.tech.hailu.adapters.AdapterBidInspection
import com.tech.hailu.adapters.AdapterBidInsuranceMarine
import com.tech.hailu.adapters.AdapterBidInsuranceOther
import com.tech.hailu.adapters.AdapterBidLogisticFCL
import com.tech.hailu.adapters.AdapterBidLogisticFTL
import com.tech.hailu.adapters.AdapterBidLogisticLCL
import com.tech.hailu.adapters.AdapterBidService
import com.tech.hailu.adapters.AdapterBidTrade
import com.tech.hailu.adapters.AdapterBidWarehouse
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AdditionalChargesModel
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * The overrides notifySuccess/notifyError, changeTotal/initialTotal and
 * additionalChargesTotal/initialChargesValue come from the three Communicator interfaces. Most
 * state lives in mutable fields that onCreate fills in a fixed order, and the later click and
 * network callbacks read those fields.
 */
class QuotationsDoBidsActivity : BaseActivity(), Communicator.IVolleResult, Communicator.ITotal,
    Communicator.IAdditionalTotal {

    /**
     * Read with a default of 0 in getDataFromIntent, so after onCreate it is never null. createUrl
     * and collectTradeBidData use it only together with, or as an alternative to, myCompanyId.
     */
    var companyId: Int? = null
    var companyPic: String? = ""
    var tv_bid_button: TextView? = null
    var qutationId: Int? = null
    var iv_history: ImageView? = null
    /**
     * Being non-null is what marks the quotation as sent from another account. createUrl then
     * builds the path from companyId and this value, and bindHistoryData labels the history "Sent"
     * instead of "Received".
     */
    var secUserEmail: String? = null
    var tradeType: String? = null
    var rv_allBids: RecyclerView? = null
    var quotationCreaterUserName: String? = null
    /**
     * Set to "Buyer" or "Seller" in extractBidData from whether the current user created the
     * quotation. It is only passed on to the history screen.
     */
    var tradeCategory: String? = null
    /**
     * Raw JSON text from the intent. extractBidData requires it to contain a "data" object.
     */
    var bidDataObj: String? = null
    var rv_additional_Charges: RecyclerView? = null
    /**
     * Holds every editable row for the chosen quotation kind. The same list instance is handed to
     * the row adapter and later read back by the collect* methods, so it must be created in
     * createObjects before extractBidData adds to it.
     */
    var productArrayList: ArrayList<BidModel>? = null
    /**
     * Holds only logistics additional charges. It is shown in rv_additional_Charges and sent as
     * bids_charges by collectLogisticsLtlData.
     */
    var additionalChargesArrayList: ArrayList<AdditionalChargesModel>? = null
    var tv_total_value: TextView? = null
    var tv_total_value_currency: TextView? = null
    var li_additionalCharges: LinearLayout? = null
    var btnBack: ImageButton? = null
    var referanceNo: String? = null
    var companyName: String? = ""
    var postLoader: ProgressBar? = null
    var myUserName: String? = null
    /**
     * The dispatch key for updateBid. Only the set*Adapter methods assign it, so it stays null
     * when the quotation JSON produced no rows.
     */
    var quotationType: String? = null
    var myCompanyId: Int? = null
    var currentUserId: Int? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Remembered so that notifySuccess and notifyError can tell the response to this post apart
     * from other requests, by comparing the exact URL.
     */
    var finalUrl: String? = null
    var trade_type: String? = null
    var industry_type: String? = null
    /**
     * The running totals are kept as strings. "0" is treated as "not reported yet" when the two
     * are combined, and both must parse with toInt.
     */
    var bidTotal: String = "0"
    var chargesTotal: String = "0"

    /**
     * The order matters. The intent extras and login prefs must be loaded, the lists created and
     * the views found before extractBidData writes to them. setClicks must follow bindViews,
     * because its null-safe calls would otherwise attach no listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_bids)
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        getDataFromIntent()
        createObjects()
        bindViews()
        setClicks()
        extractBidData()
    }

    /**
     * Only the first section whose value is not JSON null is used, checked in this order:
     * individual_trade, logistics, new_insurance, new_inspection, arbitrationQuotation,
     * new_warehouse, service. With org.json, get throws when a key is absent, and JSONObject.NULL
     * equals null. So each key tested before the chosen one must be present in the data.
     */
    private fun extractBidData() {
        val obj: JSONObject = JSONObject(bidDataObj).getJSONObject("data")
        referanceNo = obj.getString("reference_no")
        trade_type = obj.getString("trade_type")
        // industry_sub_cat may be JSON null. In that case industry_type becomes an empty string so
        // the history screen still gets a value.
        if (!obj.get("industry_sub_cat").equals(null)) {
            val industry_sub_cat = obj.getJSONObject("industry_sub_cat")
            industry_type = industry_sub_cat.getString("industry_type")
        } else {
            industry_type = ""
        }

        // The loop overwrites the same two views on each pass, so only the last amount and
        // currency stay visible. An empty array leaves the views as they are in the layout.
        val quotAmountArr = obj.getJSONArray("quotationAmount")
        for (i in 0 until quotAmountArr.length()) {
            val quotObj = quotAmountArr.getJSONObject(i)
            val quoteAmount = quotObj.getInt("amount")
            val quoteCurrency = quotObj.getString("currency")
            tv_total_value!!.text = quoteAmount.toString()
            tv_total_value_currency!!.text = quoteCurrency
        }


        // The creator id sits two levels deep: employee.user.user.id. Its username is kept for the
        // history screen.
        val employee = obj.getJSONObject("employee")
        val user = employee.getJSONObject("user")
        val innerUserObj = user.getJSONObject("user")
        val u_id = innerUserObj.getInt("id")
        quotationCreaterUserName = innerUserObj.getString("username")
        // A viewer who is not the creator, or who has no stored user id, is the buyer. The button
        // label then follows trade_type: a "Sell" quotation reads "Bid" for the buyer and "Offer"
        // for the seller, and the other trade types swap the two. createUrl later reads this label
        // to pick the bid or the offer endpoint.
        if (currentUserId == null || currentUserId != u_id) {
            tradeCategory = "Buyer"
            if (trade_type == "Sell") {
                tv_bid_button!!.text = "Bid"
            } else {
                tv_bid_button!!.text = "Offer"
            }
        } else {
            tradeCategory = "Seller"
            if (trade_type == "Sell") {
                tv_bid_button!!.text = "Offer"
            } else {
                tv_bid_button!!.text = "Bid"
            }
        }

        qutationId = obj.getInt("id")
        if (!obj.get("individual_trade").equals(null)) {
            val individualTrade = obj.getJSONObject("individual_trade")
            individualTrade.getInt("id")
            val productArr = individualTrade.getJSONArray("product")
            // Each product becomes one BidModel. Quantity and unit price are stored as strings so
            // the adapter can edit them, and collectTradeBidData sends them back as they are.
            for (j in 0 until productArr.length()) {
                val bidModel = BidModel()
                val productObj = productArr.getJSONObject(j)
                val productObjId = productObj.getInt("id")
                var productId: Int? = null
                // productId stays null when the row has no product key. org.json's put removes the
                // key for a null value, so the trade request then leaves out "product".
                if (productObj.has("product")) {
                    productId = productObj.getInt("product")
                }
                val measurement_unit = productObj.getString("measurement_unit")
                val productName = productObj.getString("name")
                val productQuantity = productObj.getInt("quantity")
                val productUnitPrice = productObj.getInt("unit_price")
                val productCurrency = productObj.getString("currency")

                bidModel.productCurrency = productCurrency
                bidModel.measurementUnit = measurement_unit
                bidModel.productObjId = productObjId
                bidModel.productId = productId
                bidModel.productName = productName
                bidModel.productQuantity = productQuantity.toString()
                bidModel.productPrice = productUnitPrice.toString()

                productArrayList!!.add(bidModel)
            }
            setTradeAdapter()
        } else if (!obj.get("logistics").equals(null)) {
            val logistics = obj.getJSONObject("logistics")
            Log.d("logistics", logistics.toString())
            logistics.getInt("id")
            // load_capacity decides which freight fields are read for each row and which adapter
            // shows them. An empty value is handled like LTL/LCL for the fields, but it gets its
            // own quotationType.
            val load_capacity = logistics.getString("load_capacity")

            val newLogisticsFreightArr = logistics.getJSONArray("logistics_freight")
            // Freight rows are built only when the array has entries. An empty logistics_freight
            // sets no freight adapter and no quotationType.
            if (newLogisticsFreightArr.length() > 0) {
                for (k in 0 until newLogisticsFreightArr.length()) {
                    val bidModel = BidModel()
                    val freightObj = newLogisticsFreightArr.getJSONObject(k)
                    val freightId = freightObj.getInt("id")
                    val itemId = freightObj.getInt("logistics")
                    val freightType = freightObj.getString("freight_type")
                    val currency = freightObj.getString("currency")
                    val perUnit = freightObj.getString("per_unit")
                    val pol = freightObj.getString("pol")
                    val pod = freightObj.getString("pod")
                    val created_at = freightObj.getString("created_at")
                    val modified_at = freightObj.getString("modified_at")
                    val freightPrice = freightObj.getInt("freight_price")
                    var truck_type: String? = null
                    var container_size: String? = null
                    var no_of_trucks = 0
                    var quantity: Int? = null
                    var container_type: String? = null

                    // LTL, LCL and empty capacities carry a freight_quantity. FTL rows carry
                    // truck_type and no_of_trucks. FCL reuses truck_type and no_of_trucks for the
                    // container type and count, and keeps the size in containerDetails, which
                    // collectLogisticsLtlData reads back under the FCL field names.
                    if (load_capacity == "LTL" || load_capacity == "LCL"
                        || load_capacity == ""
                    ) {
                        quantity = freightObj.getInt("freight_quantity")
                        bidModel.productQuantity = quantity.toString()
                    } else if (load_capacity == "FTL") {
                        truck_type = freightObj.getString("truck_type")
                        no_of_trucks = freightObj.getInt("no_of_trucks")
                        bidModel.truck_type = truck_type
                        bidModel.no_of_trucks = no_of_trucks.toString()
                    } else if (load_capacity == "FCL") {
                        container_size = freightObj.getString("container_size")
                        container_type = freightObj.getString("container_type")
                        no_of_trucks = freightObj.getInt("no_of_containers")
                        bidModel.truck_type = container_type
                        bidModel.no_of_trucks = no_of_trucks.toString()
                        bidModel.containerDetails = container_size
                    }

                    bidModel.created_at = created_at
                    bidModel.modified_at = modified_at
                    bidModel.itemId = itemId
                    bidModel.productCurrency = currency
                    bidModel.uom = perUnit
                    bidModel.frieghtType = freightType
                    bidModel.frieghtId = freightId
                    bidModel.pod = pod
                    bidModel.pol = pol
                    bidModel.productPrice = freightPrice.toString()

                    productArrayList!!.add(bidModel)
                }
                // Each capacity maps to an adapter and a quotationType. LTL and LCL both become
                // "Logistics LTL", FTL becomes "Logistics FTL", FCL becomes "Logistics FCL", and
                // an empty value uses the LCL adapter under "Logistics Air".
                if (load_capacity == "LTL" || load_capacity == "LCL") {
                    setLtlLogisticsAdapter("Logistics LTL")
                } else if (load_capacity == "FTL") {
                    setFtlLogisticsAdapter()
                } else if (load_capacity == "FCL") {
                    setFclLogisticsAdapter()
                } else if (load_capacity == "") {
                    setLtlLogisticsAdapter("Logistics Air")
                }
            }


            // Custom-clearance charges go into the same productArrayList as any freight rows. When
            // both arrays have entries, setCustomClearanceAdapter runs last, replaces the freight
            // adapter and leaves quotationType as "Logistics Custom".
            val customLogisticsArr = logistics.getJSONArray("custom_logistics")
            if (customLogisticsArr.length() > 0) {
                for (k in 0 until customLogisticsArr.length()) {
                    val bidModel = BidModel()
                    val customObj = customLogisticsArr.getJSONObject(k)
                    val chargesFor = customObj.getString("charges_for")
                    val currency = customObj.getString("currency")
                    val chargesId = customObj.getInt("id")
                    val value = customObj.getInt("value")
                    val total_charges = customObj.getInt("total_charges")
                    val itemId = customObj.getInt("logistics")

                    bidModel.itemId = itemId
                    bidModel.productName = chargesFor
                    bidModel.productPrice = value.toString()
                    bidModel.productId = chargesId
                    bidModel.productCurrency = currency
                    bidModel.totalCharges = total_charges
                    productArrayList!!.add(bidModel)
                }
                setCustomClearanceAdapter()
            }



            // This is the only section key checked with has. The other arrays are read with
            // getJSONArray, which throws when the key is absent.
            if (logistics.has("logistics_additional_charges")) {
                val additionalChargesArr = logistics.getJSONArray("logistics_additional_charges")
                if (additionalChargesArr.length() > 0) {
                    for (k in 0 until additionalChargesArr.length()) {
                        val additionalModel = AdditionalChargesModel()
                        val addObj = additionalChargesArr.getJSONObject(k)
                        val itemId = addObj.getInt("logistics")
                        val add_chargesId = addObj.getInt("id")
                        val charges_for = addObj.getString("charges_for")
                        val value = addObj.getInt("value")
                        val currency = addObj.getString("currency")
                        val creatred_at = addObj.getString("created_at")
                        val modified_at = addObj.getString("created_at")

                        additionalModel.chargesModifiedAt = modified_at
                        additionalModel.chargesCreatedAt = creatred_at
                        additionalModel.itemId = itemId
                        additionalModel.chargesId = add_chargesId
                        additionalModel.value = value.toString()
                        additionalModel.currency = currency
                        additionalModel.chargesFor = charges_for
                        additionalChargesArrayList!!.add(additionalModel)
                    }
                    // Additional charges get their own RecyclerView and adapter. Their total
                    // reaches this activity separately through the IAdditionalTotal callbacks.
                    setAdditionalChargesAdpater()
                }
            }

        } else if (!obj.get("new_insurance").equals(null)) {
            val newInsurance = obj.getJSONObject("new_insurance")
            newInsurance.getInt("id")

            // Marine premium offers and other-insurance details share productArrayList. If both
            // arrays have entries, setOtherInsuranceAdapter runs second and wins, so quotationType
            // ends as "Insurance Others".
            val insuranceOfferArr = newInsurance.getJSONArray("insurance_premium_offers")
            if (insuranceOfferArr.length() > 0) {
                for (k in 0 until insuranceOfferArr.length()) {
                    val bidModel = BidModel()
                    val offerObj = insuranceOfferArr.getJSONObject(k)
                    val currency = offerObj.getString("currency")
                    val rate_in = offerObj.getString("rate_in")
                    val premiumOfferId = offerObj.getInt("id")
                    val value_of_goods = offerObj.getInt("value_of_goods")
                    val rate_offer = offerObj.getInt("rate_offer")
                    val premiumOffer = offerObj.getInt("premium_offer")
                    val itemId = offerObj.getInt("insurance")

                    bidModel.rate_in = rate_in
                    bidModel.productCurrency = currency
                    bidModel.itemId = itemId
                    bidModel.premiumOffer = premiumOffer
                    bidModel.productId = premiumOfferId
                    bidModel.valueOfGoods = value_of_goods.toString()
                    bidModel.rateOffer = rate_offer.toString()

                    this.productArrayList!!.add(bidModel)
                }
                setBidInsuranceAdapter()
            }

            // Other-insurance fields are mapped onto generic BidModel slots. The category name
            // goes into productName, the insured value into valueOfGoods, the rate into
            // productPrice and the premium into rateOffer. collectOtherInsuranceBidData reverses
            // this mapping.
            val insuranceDetailsArr = newInsurance.getJSONArray("insurance_details")
            if (insuranceDetailsArr.length() > 0) {
                for (k in 0 until insuranceDetailsArr.length()) {
                    val bidModel = BidModel()
                    val offerObj = insuranceDetailsArr.getJSONObject(k)
                    val insuranceId = offerObj.getInt("id")
                    val category_name = offerObj.getString("category_name")
                    val value_of_insure = offerObj.getInt("value_of_insure")
                    val value_of_insure_currency = offerObj.getString("value_of_insure_currency")
                    val rate_of_insurance = offerObj.getInt("rate_of_insurance")
                    val offer_rate = offerObj.getInt("premium_offer")
                    val itemId = offerObj.getInt("insurance")

                    bidModel.productId = insuranceId
                    bidModel.itemId = itemId
                    bidModel.rateOffer = offer_rate.toString()
                    bidModel.productName = category_name
                    bidModel.valueOfGoods = value_of_insure.toString()
                    bidModel.productPrice = rate_of_insurance.toString()
                    bidModel.productCurrency = value_of_insure_currency


                    this.productArrayList!!.add(bidModel)
                }
                setOtherInsuranceAdapter()
            }

        } else if (!obj.get("new_inspection").equals(null)) {
            val newInspection = obj.getJSONObject("new_inspection")
            newInspection.getInt("id")

            // Inspection has three row kinds: places, certifications and audit charges. Each
            // non-empty array sets its adapter in turn, so the last non-empty one decides the
            // adapter and quotationType, while all rows stay in productArrayList.
            val inspectionLocArr = newInspection.getJSONArray("inspection_place")
            if (inspectionLocArr.length() > 0) {
                for (k in 0 until inspectionLocArr.length()) {
                    val bidModel = BidModel()
                    val locObj = inspectionLocArr.getJSONObject(k)
                    val inspectionPlaceId = locObj.getInt("id")
                    val inspection_charges = locObj.getInt("inspection_charges")
                    val itemId = locObj.getInt("inspection")
                    val address = locObj.getString("address")
                    val currency = locObj.getString("currency")

                    bidModel.productCurrency = currency
                    // The address is kept in location and the charge in rateOffer.
                    // collectGoodsInspectionData sends them back as address and
                    // inspection_charges.
                    bidModel.location = address
                    bidModel.rateOffer = inspection_charges.toString()
                    bidModel.itemId = itemId
                    bidModel.productId = inspectionPlaceId

                    this.productArrayList!!.add(bidModel)
                }

                setInspectionAdapter()
            }

            val inspectionCertificationArr = newInspection.getJSONArray("inspection_certification")
            if (inspectionCertificationArr.length() > 0) {
                for (k in 0 until inspectionCertificationArr.length()) {
                    val bidModel = BidModel()
                    val certificationObj = inspectionCertificationArr.getJSONObject(k)
                    val originalCertificationId = certificationObj.getInt("id")
                    val certification_title = certificationObj.getString("certification_title")
                    val rate = certificationObj.getInt("rate")
                    val currency = certificationObj.getString("currency")
                    val itemId = certificationObj.getInt("inspection")

                    bidModel.productCurrency = currency
                    bidModel.productName = certification_title
                    bidModel.rateOffer = rate.toString()
                    bidModel.itemId = itemId
                    bidModel.productId = originalCertificationId

                    this.productArrayList!!.add(bidModel)
                }

                setCertificationInspectionAdapter()
            }

            // Audit charges reuse rateOffer for inspection_charges, the same slot that goods
            // inspection uses.
            val auditChargesArr = newInspection.getJSONArray("audit_charges")
            if(auditChargesArr.length()>0){
                for (k in 0 until auditChargesArr.length()) {
                    val bidModel = BidModel()
                    val chargesObj = auditChargesArr.getJSONObject(k)
                    val auditChargesId = chargesObj.getInt("id")
                    val inspectionCharges = chargesObj.getInt("inspection_charges")
                    val currency = chargesObj.getString("currency")
                    val itemId = chargesObj.getInt("inspection")
                    bidModel.rateOffer = inspectionCharges.toString()
                    bidModel.productCurrency = currency
                    bidModel.itemId = itemId
                    bidModel.productId = auditChargesId

                    this.productArrayList!!.add(bidModel)
                }

                setAutidInspectionAdapter()

            }

        } else if (!obj.get("arbitrationQuotation").equals(null)) {
            val arbitration = obj.getJSONObject("arbitrationQuotation")
            arbitration.getInt("id")

            // Every arbitration additional charge becomes one row, with its value in rateOffer.
            // There is no length check here, so an empty array still installs the arbitration
            // adapter with no rows.
            val addChargesArr = arbitration.getJSONArray("arbitration_additional_charges")
            for (k in 0 until addChargesArr.length()) {
                val bidModel = BidModel()
                val chargesObj = addChargesArr.getJSONObject(k)
                val arbitrationId = chargesObj.getInt("id")
                val charges_value = chargesObj.getInt("value")
                val arbitrationItemId = chargesObj.getInt("arbitration")
                val charges_for = chargesObj.getString("charges_for")
                val currency = chargesObj.getString("currency")

                bidModel.itemId = arbitrationItemId
                bidModel.productId = arbitrationId
                bidModel.productCurrency = currency
                bidModel.rateOffer = charges_value.toString()
                bidModel.productName = charges_for

                this.productArrayList!!.add(bidModel)
            }
            setArbitrationAdapter()
        } else if (!obj.get("new_warehouse").equals(null)) {
            // A warehouse quotation is a single object, so exactly one BidModel is added. Its id
            // goes into itemId and its quantity into productQuantity.
            val bidModel = BidModel()
            val warehouse = obj.getJSONObject("new_warehouse")
            val warehouseId = warehouse.getInt("id")
            val warehouse_type = warehouse.getString("warehouse_type")
            val location = warehouse.getString("location")
            val rate_by = warehouse.getString("rateBy")
            val uom = warehouse.getString("uom")
            val timeUnit = warehouse.getString("timeUnit")
            val currency = warehouse.getString("currency")
            val quotation = warehouse.getInt("quotation")
            val duration = warehouse.getInt("duration")
            val cbm = warehouse.getInt("quantity")
            val price = warehouse.getInt("unit_price")

            bidModel.quotation = quotation
            bidModel.productCurrency = currency
            bidModel.timeUnit = timeUnit
            bidModel.uom = uom
            bidModel.rateBy = rate_by
            bidModel.location = location
            bidModel.itemType = warehouse_type
            bidModel.itemId = warehouseId
            bidModel.productPrice = price.toString()
            bidModel.productQuantity = cbm.toString()
            bidModel.duration = duration.toString()

            productArrayList!!.add(bidModel)
            setWareHouseAdapter()

        } else if (!obj.get("service").equals(null)) {
            val service = obj.getJSONObject("service")
            service.getInt("id")


            // Each service rate becomes a row with sub_heading as its name. As with arbitration,
            // the adapter is set even when the array is empty.
            val serviceRatesArr = service.getJSONArray("service_rates")
            for (k in 0 until serviceRatesArr.length()) {
                val bidModel = BidModel()
                val chargeObj = serviceRatesArr.getJSONObject(k)
                val total_charges = chargeObj.getInt("total_charges")
                val itemId = chargeObj.getInt("service")
                val rateId = chargeObj.getInt("id")
                val sub_heading = chargeObj.getString("sub_heading")
                val price = chargeObj.getInt("price")
                val currency = chargeObj.getString("currency")

                bidModel.totalCharges = total_charges
                bidModel.itemId = itemId
                bidModel.productId = rateId
                bidModel.productCurrency = currency
                bidModel.productPrice = price.toString()
                bidModel.productName = sub_heading

                productArrayList!!.add(bidModel)
            }

            setServicesAdapter()

        }
    }

    /**
     * Runs before extractBidData because both lists must exist before rows are added. It also
     * loads the login-pref values that createUrl and updateBidVolleyRequest rely on: own company
     * id, username, user id and token. Passing this twice to VolleyService makes the activity both
     * the context and the IVolleResult receiver.
     */
    private fun createObjects() {
        productArrayList = ArrayList()
        additionalChargesArrayList = ArrayList()

        val companyJson = getStringFromLoginPref(this, "myCompanyObject")
        val companyObj = JSONObject(companyJson)
        myCompanyId = companyObj.getInt("id")
        myUserName = getStringFromLoginPref(this, "username")
        currentUserId = getIntFromLoginPref(this, "myuserid")
        token = getStringFromLoginPref(this, "token")

        volleyService = VolleyService(this, this)
    }


    /**
     * Absent string extras give null. companyId falls back to 0, which collectTradeBidData treats
     * as "use my own company". referanceNo read here is replaced by the value from the quotation
     * JSON in extractBidData.
     */
    private fun getDataFromIntent() {
        bidDataObj = intent.getStringExtra("bidDataObj")
        referanceNo = intent.getStringExtra("referanceNo")
        secUserEmail = intent.getStringExtra("secUserEmail")
        companyId = intent.getIntExtra("companyId", 0)
        companyName = intent.getStringExtra("companyName")
        companyPic = intent.getStringExtra("companyPic")
    }

    private fun setClicks() {
        btnBack?.setOnClickListener { onBackPressed() }
        // The button text set in extractBidData does more than label the button. updateBid reaches
        // createUrl, which compares this text with "Bid" to pick the endpoint.
        tv_bid_button?.setOnClickListener { updateBid() }
        // Builds a fresh JSON bundle on each tap, so the history screen receives whatever the
        // fields hold at that moment.
        iv_history?.setOnClickListener {
            val obj = JSONObject()
            bindHistoryData(obj)
            ActivityNavigator(this, QuotationsHistoryActivity::class.java, obj)
        }
    }

    /**
     * Fills the bundle that QuotationsHistoryActivity receives. The click handler and
     * notifySuccess both use it. The creator username is always sent. The viewer is secUserEmail
     * with category "Sent" when that extra was given, or the logged-in username with "Received"
     * when it was not.
     */
    private fun bindHistoryData(obj: JSONObject) {
        obj.put("referanceNo", StaticFunctions.nullCheckString(referanceNo))
        obj.put("trade_type", StaticFunctions.nullCheckString(trade_type))
        obj.put("company_name", StaticFunctions.nullCheckString(companyName))
        obj.put("companyPic", StaticFunctions.nullCheckString(companyPic))
        obj.put("industry_type", StaticFunctions.nullCheckString(industry_type))
        obj.put("qutationType", StaticFunctions.nullCheckString(quotationType))

        if (secUserEmail != null) {
            obj.put("createrUserEmail", quotationCreaterUserName)
            obj.put("viewerUserName", secUserEmail)
            obj.put("quotationCategory", "Sent")
        } else {
            obj.put("createrUserEmail", quotationCreaterUserName)
            obj.put("viewerUserName", myUserName)
            obj.put("quotationCategory", "Received")

        }
        obj.put("tradeCategory", StaticFunctions.nullCheckString(tradeCategory))
        obj.put("qutationId", StaticFunctions.nullCheckInt(qutationId))
    }

    /**
     * The loader is shown before dispatch and hidden only by notifySuccess or notifyError for
     * finalUrl. Each collect* method first sets finalUrl and then posts. A quotationType of null
     * or "Logistics Air" matches none of these branches.
     */
    private fun updateBid() {
        postLoader!!.show()
        if (quotationType == "Trade") {
            collectTradeBidData()
        } else if (quotationType == "Logistics Custom") {
            collectCustomLogisticsBidData()
        } else if (quotationType == "Insurance Marine") {
            collectMarineInsuranceBidData()
        } else if (quotationType == "Insurance Others") {
            collectOtherInsuranceBidData()
        } else if (quotationType == "Services") {
            collectServicesBidData()
        } else if (quotationType == "Warehouse") {
            collectWarehouseBidData()
        } else if (quotationType == "Arbitration") {
            collectArbitrationBidData()
        } else if (quotationType == "Logistics LTL" || quotationType == "Logistics FTL"
            || quotationType == "Logistics FCL"
        ) {
            collectLogisticsLtlData()
        } else if (quotationType == "Inspection Goods") {
            collectGoodsInspectionData()
        } else if (quotationType == "Inspection Certification") {
            collectCertificationInspectionData()
        } else if (quotationType == "Inspection Audit") {
            collectAuditInspectionData()
        }
    }

    /**
     * Serializes the audit rows using the field names they were parsed from. rateOffer holds the
     * integer string built in extractBidData, so toInt fails with NumberFormatException if the
     * text has become non-numeric.
     */
    private fun collectAuditInspectionData() {
        // API: updateInspectionAuditBidUrl,updateInspectionAuditOfferUrl
        finalUrl = createUrl(Urls.updateInspectionAuditBidUrl, Urls.updateInspectionAuditOfferUrl)
        val bidsArr = ArrayList<JSONObject>()
        for (x in 0 until productArrayList!!.size) {
            val bid = JSONObject()

            bid.put("id", productArrayList!![x].productId)
            bid.put("inspection_charges", productArrayList!![x].rateOffer!!.toInt())
            bid.put("currency", productArrayList!![x].productCurrency)
            bid.put("inspection", productArrayList!![x].itemId)

            bidsArr.add(bid)
        }

        val requestObj = JSONObject()
        requestObj.put("bids", JSONArray(bidsArr))
        Log.d("bidObj", requestObj.toString())
        updateBidVolleyRequest(requestObj)
    }

    /**
     * Sends title, rate and currency for each certification row, keyed by the original
     * certification id and the parent inspection id in itemId.
     */
    private fun collectCertificationInspectionData() {
        // API: updateInspectionCertificationBidUrl,updateInspectionCertificationOfferUrl
        finalUrl = createUrl(Urls.updateInspectionCertificationBidUrl, Urls.updateInspectionCertificationOfferUrl)
        val bidsArr = ArrayList<JSONObject>()
        for (x in 0 until productArrayList!!.size) {
            val bid = JSONObject()

            bid.put("id", productArrayList!![x].productId)
            bid.put("certification_title", productArrayList!![x].productName)
            bid.put("rate", productArrayList!![x].rateOffer!!.toInt())
            bid.put("currency", productArrayList!![x].productCurrency)
            bid.put("inspection", productArrayList!![x].itemId)
            bidsArr.add(bid)
        }

        val requestObj = JSONObject()
        requestObj.put("bids", JSONArray(bidsArr))
        Log.d("bidObj", requestObj.toString())
        updateBidVolleyRequest(requestObj)
    }

    /**
     * Sends address and charge for each inspection place. The structure matches the audit request,
     * plus the address.
     */
    private fun collectGoodsInspectionData() {
        // API: updateInspectionBidUrl,updateInspectionOfferUrl
        finalUrl = createUrl(Urls.updateInspectionBidUrl, Urls.updateInspectionOfferUrl)
        val bidsArr = ArrayList<JSONObject>()
        for (x in 0 until productArrayList!!.size) {
            val bid = JSONObject()

            bid.put("id", productArrayList!![x].productId)
            bid.put("address", productArrayList!![x].location)
            bid.put("inspection_charges", productArrayList!![x].rateOffer!!.toInt())
            bid.put("currency", productArrayList!![x].productCurrency)
            bid.put("inspection", productArrayList!![x].itemId)
            bidsArr.add(bid)
        }

        val requestObj = JSONObject()
        requestObj.put("bids", JSONArray(bidsArr))
        Log.d("bidObj", requestObj.toString())
        updateBidVolleyRequest(requestObj)
    }

    /**
     * Builds two arrays in one request: bids_charges from the additional charges list and
     * bids_freigts from the freight rows. The freight fields depend on quotationType. For example,
     * an FTL row with no_of_trucks "3" is sent with no_of_trucks 3, while LTL rows send
     * freight_quantity parsed from productQuantity instead.
     */
    private fun collectLogisticsLtlData() {
        // API: updateLogisticsBidUrl,updateLogisticsOfferUrl
        finalUrl = createUrl(Urls.updateLogisticsBidUrl, Urls.updateLogisticsOfferUrl)
        val bidsChargesArr = ArrayList<JSONObject>()
        for (x in 0 until additionalChargesArrayList!!.size) {
            val bid = JSONObject()

            bid.put("id", additionalChargesArrayList!![x].chargesId)
            bid.put("charges_for", additionalChargesArrayList!![x].chargesFor)
            bid.put("value", additionalChargesArrayList!![x].value!!.toInt())
            bid.put("currency", additionalChargesArrayList!![x].currency)
            bid.put("logistics", additionalChargesArrayList!![x].itemId)
            bidsChargesArr.add(bid)
        }


        val bidsFreigtsArr = ArrayList<JSONObject>()
        for (y in 0 until productArrayList!!.size) {
            val bid = JSONObject()
            bid.put("id", productArrayList!![y].frieghtId)
            bid.put("freight_type", productArrayList!![y].frieghtType)
            if (quotationType == "Logistics FTL") {
                bid.put("freight_quantity", "null")
                bid.put("truck_type", productArrayList!![y].truck_type)
                bid.put("no_of_trucks", productArrayList!![y].no_of_trucks!!.toInt())
            } else if (quotationType == "Logistics FCL") {
                bid.put("container_size", productArrayList!![y].containerDetails)
                bid.put("container_type", productArrayList!![y].truck_type)
                bid.put("no_of_containers", productArrayList!![y].no_of_trucks)
                bid.put("freight_quantity", "null")
                bid.put("no_of_trucks", 0)
            } else {
                bid.put("freight_quantity", productArrayList!![y].productQuantity!!.toInt())
            }
            bid.put("per_unit", productArrayList!![y].uom)
            bid.put("currency", productArrayList!![y].productCurrency)
            bid.put("freight_price", productArrayList!![y].productPrice!!.toInt())
            bid.put("pol", productArrayList!![y].pol)
            bid.put("pod", productArrayList!![y].pod)
            bid.put("logistics", productArrayList!![y].itemId)
            bidsFreigtsArr.add(bid)
        }

        val requestObj = JSONObject()
        requestObj.put("bids_charges", JSONArray(bidsChargesArr))
        requestObj.put("bids_freigts", JSONArray(bidsFreigtsArr))
        Log.d("bidObj", requestObj.toString())
        updateBidVolleyRequest(requestObj)
    }

    /**
     * Arbitration charges were parsed with their value in rateOffer, so that slot is sent back as
     * value.
     */
    private fun collectArbitrationBidData() {
        // API: updateArbitrationBidUrl,updateArbitrationOfferUrl
        finalUrl = createUrl(Urls.updateArbitrationBidUrl, Urls.updateArbitrationOfferUrl)
        val bidsChargesArr = ArrayList<JSONObject>()
        for (x in 0 until productArrayList!!.size) {
            val bid = JSONObject()

            bid.put("id", productArrayList!![x].productId)
            bid.put("charges_for", productArrayList!![x].productName)
            bid.put("value", productArrayList!![x].rateOffer!!.toInt())
            bid.put("currency", productArrayList!![x].productCurrency)
            bid.put("arbitration", productArrayList!![x].itemId)
            bidsChargesArr.add(bid)
        }

        val requestObj = JSONObject()
        requestObj.put("bids", JSONArray(bidsChargesArr))
        Log.d("bidObj", requestObj.toString())
        updateBidVolleyRequest(requestObj)
    }

    /**
     * Every row writes into one warehouseObj, so a later row would overwrite an earlier one.
     * extractBidData adds exactly one warehouse row. The bids value is the object's JSON text, not
     * a nested object.
     */
    private fun collectWarehouseBidData() {
        // API: updateWarehouseBidUrl,updateWarehouseOfferUrl
        finalUrl = createUrl(Urls.updateWarehouseBidUrl, Urls.updateWarehouseOfferUrl)

        val warehouseObj = JSONObject()
        for (x in 0 until productArrayList!!.size) {
            warehouseObj.put("id", productArrayList!![x].itemId)
            warehouseObj.put("warehouse_type", productArrayList!![x].itemType)
            warehouseObj.put("location", productArrayList!![x].location!!)
            warehouseObj.put("rateBy", productArrayList!![x].rateBy)
            warehouseObj.put("uom", productArrayList!![x].uom)
            warehouseObj.put("timeUnit", productArrayList!![x].timeUnit)
            warehouseObj.put("duration", productArrayList!![x].duration!!.toInt())
            warehouseObj.put("quantity", productArrayList!![x].productQuantity!!.toInt())
            warehouseObj.put("unit_price", productArrayList!![x].productPrice!!.toInt())
            warehouseObj.put("currency", productArrayList!![x].productCurrency)
            warehouseObj.put("quotation", productArrayList!![x].quotation)
        }

        val requestObj = JSONObject()
        requestObj.put("bids", warehouseObj.toString())
        Log.d("bidObj", requestObj.toString())
        updateBidVolleyRequest(requestObj)
    }

    /**
     * Sends each service rate with its edited price and the total_charges value kept from the
     * quotation.
     */
    private fun collectServicesBidData() {
        // API: updateServicesBidUrl,updateServicesOfferUrl
        finalUrl = createUrl(Urls.updateServicesBidUrl, Urls.updateServicesOfferUrl)
        val bidsChargesArr = ArrayList<JSONObject>()
        for (x in 0 until productArrayList!!.size) {
            val bid = JSONObject()

            bid.put("id", productArrayList!![x].productId)
            bid.put("sub_heading", productArrayList!![x].productName)
            bid.put("price", productArrayList!![x].productPrice!!.toInt())
            bid.put("currency", productArrayList!![x].productCurrency)
            bid.put("total_charges", productArrayList!![x].totalCharges)
            bid.put("service", productArrayList!![x].itemId)
            bidsChargesArr.add(bid)
        }

        val requestObj = JSONObject()
        requestObj.put("bids", JSONArray(bidsChargesArr))
        Log.d("bidObj", requestObj.toString())
        updateBidVolleyRequest(requestObj)
    }

    /**
     * Reverses the generic-slot mapping made in extractBidData for insurance_details. All three
     * numeric slots must still parse as integers.
     */
    private fun collectOtherInsuranceBidData() {
        // API: updateOthersInsuranceBidUrl,updateOthersInsuranceOfferUrl
        finalUrl = createUrl(Urls.updateOthersInsuranceBidUrl, Urls.updateOthersInsuranceOfferUrl)
        val bidsChargesArr = ArrayList<JSONObject>()
        for (x in 0 until productArrayList!!.size) {
            val bid = JSONObject()

            bid.put("id", productArrayList!![x].productId)
            bid.put("category_name", productArrayList!![x].productName)
            bid.put("value_of_insure", productArrayList!![x].valueOfGoods!!.toInt())
            bid.put("value_of_insure_currency", productArrayList!![x].productCurrency)
            bid.put("rate_of_insurance", productArrayList!![x].productPrice!!.toInt())
            bid.put("premium_offer", productArrayList!![x].rateOffer!!.toInt())
            bid.put("insurance", productArrayList!![x].itemId)
            bidsChargesArr.add(bid)
        }

        val requestObj = JSONObject()
        requestObj.put("bids", JSONArray(bidsChargesArr))
        Log.d("bidObj", requestObj.toString())
        updateBidVolleyRequest(requestObj)
    }

    /**
     * finalUrl and token must be set at this point, because both are non-null asserted. The
     * response comes back asynchronously through notifySuccess or notifyError.
     */
    private fun updateBidVolleyRequest(bidsChargesObj: JSONObject) {
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            finalUrl!!,
            bidsChargesObj,
            token!!
        )
    }

    /**
     * value_of_goods is sent as the stored string, and premium_offer as the integer kept from the
     * quotation. Only rate_offer is parsed.
     */
    private fun collectMarineInsuranceBidData() {
        // API: updateMarineInsuranceBidUrl,updateMarineInsuranceOfferUrl
        finalUrl = createUrl(Urls.updateMarineInsuranceBidUrl, Urls.updateMarineInsuranceOfferUrl)
        val bidsChargesArr = ArrayList<JSONObject>()
        for (x in 0 until productArrayList!!.size) {
            val bid = JSONObject()

            bid.put("id", productArrayList!![x].productId)
            bid.put("value_of_goods", productArrayList!![x].valueOfGoods)
            bid.put("rate_offer", productArrayList!![x].rateOffer!!.toInt())
            bid.put("currency", productArrayList!![x].productCurrency)
            bid.put("premium_offer", productArrayList!![x].premiumOffer)
            bid.put("insurance", productArrayList!![x].itemId)
            bidsChargesArr.add(bid)
        }

        val requestObj = JSONObject()
        requestObj.put("bids", JSONArray(bidsChargesArr))
        updateBidVolleyRequest(requestObj)
    }

    /**
     * Picks the bid or the offer endpoint from the button label, then appends the quotation id, a
     * company id and a user identifier, each followed by a slash. For example, a "Bid" label with
     * qutationId 42, no secUserEmail and myCompanyId 7 gives bidUrl + "42/7/" + myUserName + "/".
     * A sent quotation uses companyId and secUserEmail instead.
     */
    private fun createUrl(bidUrl: String, offerUrl: String): String {
        val finalUrl: String
        if (tv_bid_button!!.text == "Bid") {
            if (secUserEmail != null) {
                finalUrl = bidUrl + qutationId + "/" + companyId + "/" + secUserEmail + "/"
            } else {
                finalUrl = bidUrl + qutationId + "/" + myCompanyId + "/" + myUserName + "/"
            }
        } else {
            if (secUserEmail != null) {
                finalUrl = offerUrl + qutationId + "/" + companyId + "/" + secUserEmail + "/"
            } else {
                finalUrl = offerUrl + qutationId + "/" + myCompanyId + "/" + myUserName + "/"
            }
        }

        return finalUrl
    }

    /**
     * Custom-clearance rows keep their charge in productPrice, so it is sent as value. The total
     * goes out under totalCharges.
     */
    private fun collectCustomLogisticsBidData() {
        // API: updateCustomLogisticsBidUrl,updateCustomLogisticsOfferUrl
        finalUrl = createUrl(Urls.updateCustomLogisticsBidUrl, Urls.updateCustomLogisticsOfferUrl)
        val bidsChargesArr = ArrayList<JSONObject>()
        for (x in 0 until productArrayList!!.size) {
            val bid = JSONObject()

            bid.put("id", productArrayList!![x].productId)
            bid.put("charges_for", productArrayList!![x].productName)
            bid.put("value", productArrayList!![x].productPrice!!.toInt())
            bid.put("currency", productArrayList!![x].productCurrency)
            bid.put("totalCharges", productArrayList!![x].totalCharges)
            bid.put("logistics", productArrayList!![x].itemId)
            bidsChargesArr.add(bid)
        }

        val requestObj = JSONObject()
        requestObj.put("bids_charges", JSONArray(bidsChargesArr))
        updateBidVolleyRequest(requestObj)
    }

    /**
     * Each product row is sent with its quantity and unit price as the stored strings.
     */
    private fun collectTradeBidData() {
        // API: updateTradeBidUrl,updateTradeOfferUrl
        finalUrl = createUrl(Urls.updateTradeBidUrl, Urls.updateTradeOfferUrl)
        val bidsArr = ArrayList<JSONObject>()
        for (x in 0 until productArrayList!!.size) {
            val bid = JSONObject()

            bid.put("id", productArrayList!![x].productObjId)
            bid.put("product_id", productArrayList!![x].productObjId)
            bid.put("name", productArrayList!![x].productName)
            bid.put("quantity", productArrayList!![x].productQuantity)
            bid.put("unit_price", productArrayList!![x].productPrice)
            // A company id of 0 means none came with the intent
            if (companyId == null || companyId != 0) {
                // For example, an intent companyId of 12 sends "company": 12 for every row.
                bid.put("company", companyId)
            } else {
                bid.put("company", myCompanyId)
            }
            bid.put("product", productArrayList!![x].productId)
            bid.put("measurement_unit", productArrayList!![x].measurementUnit)
            bidsArr.add(bid)
        }

        val requestObj = JSONObject()
        requestObj.put("bids", JSONArray(bidsArr))
        updateBidVolleyRequest(requestObj)
        Log.d("bidObj", requestObj.toString())
    }

    /**
     * The ids must exist in activity_do_bids. Views that are later non-null asserted, such as
     * tv_total_value and postLoader, crash the code that uses them if lookup returns null.
     */
    private fun bindViews() {
        postLoader = findViewById(R.id.postLoader)
        btnBack = findViewById(R.id.btnBack)
        tv_bid_button = findViewById(R.id.tv_bid_button)
        rv_allBids = findViewById(R.id.rv_allBids)
        rv_additional_Charges = findViewById(R.id.rv_additional_Charges)
        iv_history = findViewById(R.id.iv_history)
        li_additionalCharges = findViewById(R.id.li_additionalCharges)
        tv_total_value_currency = findViewById(R.id.tv_total_value_currency)
        tv_total_value = findViewById(R.id.tv_total_value)
    }

    /**
     * Only the response to this activity's own post is handled. It shows the server's detail text,
     * which must be present, and sets the shared flag on QuotationRoomActivity. Then it finishes
     * this screen and opens the history screen with freshly bound data. finish only schedules
     * closing, so the navigation after it still runs.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url == finalUrl) {
            showSuccessMessage(response!!.getString("detail").toString())
            postLoader!!.hide()
            QuotationRoomActivity.bidOfferUpdated = true
            finish()
            val obj = JSONObject()
            bindHistoryData(obj)
            ActivityNavigator(this, QuotationsHistoryActivity::class.java, obj)
        }


    }

    /**
     * Each set*Adapter method stores the quotationType that updateBid dispatches on, attaches a
     * new adapter over productArrayList to rv_allBids, and, in all but the custom-clearance one,
     * registers this activity for total updates.
     */
    private fun setFclLogisticsAdapter() {
        quotationType = "Logistics FCL"
        val adapter = AdapterBidLogisticFCL(productArrayList)
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = adapter
        adapter.totalChangeListener = this@QuotationsDoBidsActivity
    }

    /**
     * This adapter is not given a totalChangeListener, so custom-clearance edits do not reach
     * changeTotal.
     */
    private fun setCustomClearanceAdapter() {
        li_additionalCharges?.visibility = View.GONE
        quotationType = "Logistics Custom"
        val bidAdapter = AdapterBidCustomClearance(productArrayList)
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = bidAdapter
    }

    private fun setOtherInsuranceAdapter() {
        li_additionalCharges?.visibility = View.GONE
        quotationType = "Insurance Others"
        val bidAdapter = AdapterBidInsuranceOther(productArrayList)
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = bidAdapter
        bidAdapter.totalChangeListener = this@QuotationsDoBidsActivity
    }

    private fun setServicesAdapter() {
        li_additionalCharges?.visibility = View.GONE
        quotationType = "Services"
        val bidAdapter = AdapterBidService(productArrayList)
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = bidAdapter
        bidAdapter.totalChangeListener = this@QuotationsDoBidsActivity
    }

    private fun setWareHouseAdapter() {
        li_additionalCharges?.visibility = View.GONE
        quotationType = "Warehouse"
        val bidAdapter = AdapterBidWarehouse(productArrayList)
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = bidAdapter
        bidAdapter.totalChangeListener = this@QuotationsDoBidsActivity
    }

    private fun setArbitrationAdapter() {
        li_additionalCharges?.visibility = View.GONE
        quotationType = "Arbitration"
        val bidAdapter = AdapterBidArbitration(productArrayList)
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = bidAdapter
        bidAdapter.totalChangeListener = this
    }

    private fun setInspectionAdapter() {
        li_additionalCharges?.visibility = View.GONE
        quotationType = "Inspection Goods"
        val bidAdapter = AdapterBidInspection(productArrayList)
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = bidAdapter
        bidAdapter.totalChangeListener = this
    }

    private fun setCertificationInspectionAdapter() {
        li_additionalCharges?.visibility = View.GONE
        quotationType = "Inspection Certification"
        val bidAdapter = AdapterBidCertificationInspection(productArrayList)
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = bidAdapter
        bidAdapter.totalChangeListener = this@QuotationsDoBidsActivity
    }

    private fun setAutidInspectionAdapter() {
        li_additionalCharges?.visibility = View.GONE
        quotationType = "Inspection Audit"
        val bidAdapter = AdapterBidAuditInspection(productArrayList)
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = bidAdapter
        bidAdapter.totalChangeListener = this@QuotationsDoBidsActivity
    }

    private fun setBidInsuranceAdapter() {
        val bidAdapter = AdapterBidInsuranceMarine(productArrayList)
        li_additionalCharges?.visibility = View.GONE
        quotationType = "Insurance Marine"
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = bidAdapter
        bidAdapter.totalChangeListener = this
    }

    private fun setFtlLogisticsAdapter() {
        quotationType = "Logistics FTL"
        val adapter = AdapterBidLogisticFTL(productArrayList)
        adapter.totalChangeListener = this@QuotationsDoBidsActivity
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = adapter
    }

    /**
     * Fills the second list only. It leaves quotationType and li_additionalCharges as they are,
     * and registers this activity so additionalChargesTotal and initialChargesValue receive the
     * charges sum.
     */
    private fun setAdditionalChargesAdpater() {
        val adapter = AdapterBidAdditionalCharges(additionalChargesArrayList)
        adapter.totalChangeListener = this@QuotationsDoBidsActivity
        rv_additional_Charges?.layoutManager = LinearLayoutManager(this)
        rv_additional_Charges?.adapter = adapter
    }

    /**
     * The LCL adapter serves both LTL/LCL and empty-capacity freight. The caller's value becomes
     * quotationType, which controls how collectLogisticsLtlData builds the freight fields.
     */
    private fun setLtlLogisticsAdapter(value: String) {
        quotationType = value
        val adapter = AdapterBidLogisticLCL(productArrayList)
        adapter.totalChangeListener = this@QuotationsDoBidsActivity
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = adapter
    }

    private fun setTradeAdapter() {
        quotationType = "Trade"
        val adapter = AdapterBidTrade(productArrayList)
        adapter.totalChangeListener = this@QuotationsDoBidsActivity
        rv_allBids?.layoutManager = LinearLayoutManager(this)
        rv_allBids?.adapter = adapter
        // The adapter was created over the already-filled list, so the refresh call only repeats
        // what the first layout pass shows.
        adapter.notifyDataSetChanged()
    }

    /**
     * Errors for a URL containing qutationDetailsUrl, or equal to finalUrl, show the error body.
     * Only the finalUrl case hides the loader that updateBid showed.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.qutationDetailsUrl)) {
            showErrorBody(error)
        }
        if (url == finalUrl) {
            showErrorBody(error)
            postLoader!!.hide()
        }
    }

    /**
     * Stores the new bid sum and shows it plus the charges sum once charges are known. For
     * example, bidTotal "500" and chargesTotal "120" display "620". While chargesTotal is still
     * "0", only the bid sum is shown.
     */
    override fun changeTotal(bidTotal: String) {
        this.bidTotal = bidTotal
        if (chargesTotal != "0") {
            tv_total_value!!.text = (bidTotal.toInt() + chargesTotal.toInt()).toString()
        } else {
            tv_total_value!!.text = bidTotal
        }
    }

    /**
     * Only records the starting bid sum so later charge callbacks can add to it. The display is
     * left alone.
     */
    override fun initialTotal(initialBidTotal: String) {
        bidTotal = initialBidTotal
    }

    /**
     * The mirror of changeTotal. A bidTotal of "0" is treated as unknown, so only the charges sum
     * is shown then.
     */
    override fun additionalChargesTotal(additionalTotal: String) {
        chargesTotal = additionalTotal
        if (bidTotal != "0") {
            tv_total_value!!.text = (bidTotal.toInt() + additionalTotal.toInt()).toString()
        } else {
            tv_total_value!!.text = additionalTotal
        }
    }

    /**
     * Always shows the sum, even when bidTotal is still "0". For example, "0" plus an initial "80"
     * displays "80".
     */
    override fun initialChargesValue(initialTotal: String) {
        chargesTotal = initialTotal
        tv_total_value!!.text = (bidTotal.toInt() + initialTotal.toInt()).toString()
    }
}
