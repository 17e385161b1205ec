/*
 * Shows one logistics quotation. It reads the quotation JSON passed in the fragment arguments,
 * turns its freight lines and extra charges into BidModel and BidInfoModel lists, and binds them
 * together with the reference number, dates, remarks and total amount. Setup runs in a fixed order
 * from onCreateView: arguments are read, the lists are created, views are looked up, and then
 * parseData fills the lists and calls bindDataFTL. bindDataFTL chooses between the freight lists
 * and the custom clearance list. The JSON keys, row fields and adapter chosen depend on the load
 * capacity (FTL, FCL, or LTL/LCL/empty) and on the logistic service text. Adapters call back into
 * this fragment to update the total labels and to open LogisticsContractDetailActivity for a
 * tapped row, which reads the same bidModelArray the adapters display.
 */
package com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment

import android.content.Intent
import android.os.Bundle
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
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.VolleyService

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own listener. Adapters and VolleyService are given this fragment, and the overrides
 * at the end of the class write totals into labels or start the detail screen.
 */
class logisticQuotationBodyFragment : BaseFragment(), Communicator.IVolleResult,Communicator.IAdditionalTotal, Communicator.ITotal, Communicator.IVisibilty {
    /**
     * getIntentData replaces this with the parsed "baseObj" argument, so parseData must run after
     * getIntentData or it sees an object with no "data" key.
     */
    var baseObj: JSONObject = JSONObject()
    /**
     * Holds the "logistics" argument, which setData shows in tv_trade_type.
     */
    var trade_type: String? = null
    var quotationRoomType: String? = null
    var international: String? = null
    var token: String? = null
    var secUserEmail: String? = null
    var referanceNo: String? = null
    var volleyService: VolleyService? = null
    /**
     * Rows for rv_allBids or for the custom clearance list. The same list instance goes to the
     * adapters and is read by visibiltyClick, so a tapped adapter position indexes straight into
     * it. Custom clearance rows are appended after any freight rows.
     */
    var bidModelArray: ArrayList<BidModel>? = null
    /**
     * Additional charge rows for rv_additional_Charges. Only the Freight Forwarder branches of
     * parseData fill it.
     */
    var bidInfoArray: ArrayList<BidInfoModel>? = null
    var tv_trade: TextView? = null
    var tv_trade_type: TextView? = null
    var tradeStatus: TextView? = null
    var tv_publish_date: TextView? = null
    var tv_valid_till: TextView? = null
    var rv_allBids: RecyclerView? = null
    var btnBack: ImageButton? = null
    /**
     * setAdapter, bindDataFTL and SetCustomClearance all set the visibility of this view, and the
     * last call made decides it.
     */
    var sv_customClearance: ScrollView? = null
    var li_fcl: LinearLayout? = null
    var li_total: LinearLayout? = null
    var rv_additional_Charges: RecyclerView? = null
    var rv_custom_clearance: RecyclerView? = null
    var tv_ref_no: TextView? = null
    var tv_meanOfTransport: TextView? = null
    var tvinternational: TextView? = null
    var tv_meanOfTransportName: TextView? = null
    var tv_totalValue: TextView? = null
    var tv_totalFreight: TextView? = null
    var tvAdditionalCharges: TextView? = null
    /**
     * Only the individual_logistics shape in parseData shows or hides this block.
     */
    var li_additional_charges: LinearLayout? = null


    var tv_validDate: TextView? = null
    var tv_remarks: ExpandableTextView? = null
    var tv_publishDate: TextView? = null
    var tv_ref_no_header: TextView? = null

    /**
     * These hold the raw values from the logistics JSON for visibiltyClick. MeansOfTransport is
     * stored before parseData appends the air line or load capacity for the heading.
     */
    var MeansOfTransport:String? = null
    var LoadCapacity:String? = null
    var LogisticsService:String? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // All views are bound from this inflated tree before it is returned.
        val view = inflater.inflate(R.layout.fragment_logistic_quotation_body, container, false)
        init(view)
        return view
    }

    private fun init(view: View) {

        // The order matters. setData and parseData write into views found by bindViews, parseData
        // appends to the lists made by createObjects, and parseData reads the baseObj set by
        // getIntentData. Running parseData first would throw on bidModelArray!! inside its catch
        // and leave the screen unfilled.
        getIntentData()
        createObjects()
        bindViews(view)
        setData()
        parseData()

    }

    /**
     * Uses !!, so it throws unless bindViews found both views. tradeStatus receives the room type
     * that getIntentData read last.
     */
    private fun setData() {
        tv_trade_type!!.text = trade_type
        tradeStatus!!.text = quotationRoomType
    }

    /**
     * Reads "data" from baseObj, which comes in one of two shapes: individual_logistics when
     * present and not null, otherwise logistics. If neither is present, nothing is bound. All the
     * work runs inside one try, so a missing key, a wrong type or a failed number parse stops
     * parsing at that point. The stack trace is printed and whatever was already bound stays on
     * screen.
     */
    private fun parseData() {
        try {
            val `object` = baseObj.getJSONObject("data")
            // isNull is true both for a missing key and for a JSON null, so either case falls
            // through to the logistics shape.
            if (!`object`.isNull("individual_logistics")) {

                val logisticsObj =
                    `object`.getJSONObject("individual_logistics")

                // Only this shape reads industry_sub_cat; its industry_type goes into
                // tvinternational.
                if (logisticsObj.has("industry_sub_cat")) {
                    val industrySubCat = logisticsObj.getJSONObject("industry_sub_cat")
                    val industry_type = industrySubCat.getString("industry_type")
                    tvinternational?.text = industry_type
                }
                // The charges block is shown only for a non-empty array. If the key is absent, the
                // block keeps its layout visibility. getJSONArray throws, rather than returning
                // null, when the value is not an array.
                if(logisticsObj.has("individual_additional_charges")){
                    val additionalArray = logisticsObj.getJSONArray("individual_additional_charges")
                    if(additionalArray != null &&
                        additionalArray.length() > 0 )
                        li_additional_charges?.show()
                    else
                        li_additional_charges?.hide()
                }

                // getString throws if the key is missing, and a JSON null comes back as the text
                // "null". A capacity of "null" therefore matches none of the freight branches
                // below.
                var meanOfTrans = logisticsObj.getString("means_of_transport")
                MeansOfTransport = meanOfTrans
                val loadCapacity = logisticsObj.getString("load_capacity")
                val Service = logisticsObj.getString("logistic_service")
                LoadCapacity = loadCapacity
                LogisticsService = Service

                // Builds the heading for tv_meanOfTransport. For "Air", the air transport line is
                // appended: line X gives "Air( X )". For any other mode, a non-empty load capacity
                // is appended, so capacity "FCL" gives "<mode>( FCL )". tv_meanOfTransportName is
                // shown only for air.
                if(meanOfTrans == "Air")
                {
                    tv_meanOfTransportName?.show()
                    meanOfTrans = meanOfTrans+"( "+logisticsObj.getString("air_transport_line") + " )"
                }
                else{
                    if(loadCapacity != "")
                    {
                        meanOfTrans = meanOfTrans+"( "+loadCapacity + " )"
                    }
                }
                // Only "Freight Forwarder" quotations reach the three freight branches. Any other
                // service text skips them and is handled only by the custom block after them.
                if(loadCapacity == "FTL" && Service == "Freight Forwarder" ){
                    val freightArray = logisticsObj.getJSONArray("individual_logistics_freight")
                    // One BidModel per freight row. For 3 trucks at a freight_price of 500,
                    // freight is "500" and totalFreight is "1500". getInt throws on a price it
                    // cannot read as a number, which ends parsing.
                    for (j in 0 until freightArray.length()) {
                        val modelclass = BidModel()
                        val freightObj = freightArray.getJSONObject(j)
                        var pol = freightObj.getString("pol")
                        var pod = freightObj.getString("pod")
                        val truck_type = freightObj.getString("truck_type")
                        val currency = freightObj.getString("currency")
                        val freight_price = freightObj.getInt("freight_price")
                        val no_of_trucks = freightObj.getInt("no_of_trucks")
                        val freight = freightObj.getInt("freight_price").toString()
                        val totalFreight = ((freight_price * no_of_trucks).toString())
                        // A JSON null port arrives as the text "null". Both that and an empty port
                        // are shown as "-----".
                        if (pol == "null" || pol.isEmpty()) {
                            pol= "-----"
                        }
                        if (pod == "null" || pod.isEmpty()) {
                            pod = "-----"
                        }
                        modelclass.currency=currency
                        modelclass.pol=pol
                        modelclass.pod=pod
                        modelclass.truck_type = truck_type
                        modelclass.no_of_trucks = no_of_trucks.toString()
                        modelclass.freight = freight.toString()
                        modelclass.totalFreight = totalFreight
                        // The !! needs createObjects to have run. Rows are only ever appended
                        // inside parseData, never removed.
                        bidModelArray!!.add(modelclass)
                    }
                    // In this branch a missing additional charges array is skipped. The FCL and
                    // LCL branches below read it with optJSONArray, so in those branches a
                    // missing array gives no charges rows.
                    if (logisticsObj.has("individual_additional_charges")) {
                        val additional_charges = logisticsObj.getJSONArray("individual_additional_charges")
                        for (j in 0 until additional_charges.length()) {
                            val modelclass1 = BidInfoModel()
                            val additionalChargeObj = additional_charges.getJSONObject(j)
                            val charges_for = additionalChargeObj.getString("charges_for")
                            val currency = additionalChargeObj.getString("currency")
                            val unit_price = additionalChargeObj.getInt("value").toString()
                            modelclass1.unit_price = unit_price
                            modelclass1.additionalChargesFor = charges_for
                            modelclass1.currency = currency
                            bidInfoArray!!.add(modelclass1)
                        }
                    }
                    // Reads the quotation amount. This loop reads element 0 on every pass, so the
                    // first entry is used, while the other branches read element j and keep the
                    // last. With an empty array, amount1 stays null and totalAmount becomes "null
                    // null".
                    val amountArray = `object`.getJSONArray("quotationAmount")
                    var amount1: Int? = null
                    var amount1Currency: String? = null
                    for (j in 0 until amountArray.length())
                    {
                        val objectAmount = amountArray.getJSONObject(0)
                        amount1 = objectAmount.getInt("amount")
                        amount1Currency = objectAmount.getString("currency")
                    }
                    // amount1 is an Int in this branch, so an amount of 1200 in currency C shows
                    // as "1200 C". The branches that use getDouble show "1200.0 C".
                    val totalAmount: String = amount1.toString() + " " + amount1Currency
                    var remarks: String
                    var publishDate: String
                    var validDate: String
                    remarks = `object`.getString("remarks")
                    publishDate = `object`.getString("publish_date")
                    // The !! throws if dateConvert returns null. The outer catch then ends parsing
                    // before bindDataFTL runs.
                    publishDate = StaticFunctions.dateConvert(publishDate)!!
                    validDate = `object`.getString("valid_till")
                    validDate = StaticFunctions.dateConvert(validDate)!!
                    // One binding method serves every load capacity. loadCapacity and Service
                    // decide which list it shows and which adapter it attaches.
                    bindDataFTL(validDate, publishDate, remarks, totalAmount,bidInfoArray, bidModelArray,meanOfTrans,loadCapacity,Service)


                }


                else if(loadCapacity == "FCL" && Service == "Freight Forwarder" ){

                    // FCL rows carry containerDetails instead of truck fields. Two containers of
                    // size S and type T give "2 * S( T )", and at a freight_price of 800
                    // totalFreight is "1600".
                    val freightArray = logisticsObj.getJSONArray("individual_logistics_freight")
                    if(freightArray.length()>0){
                        for (j in 0 until freightArray.length()) {
                            val modelclass = BidModel()
                            val freightObj = freightArray.getJSONObject(j)
                            var pol = freightObj.getString("pol")
                            var pod = freightObj.getString("pod")
                            val container_type = freightObj.getString("container_type")
                            val container_size = freightObj.getString("container_size")
                            val currency = freightObj.getString("currency")
                            val freight_price = freightObj.getInt("freight_price")
                            val no_of_containers = freightObj.getInt("no_of_containers")
                            val freight = (freightObj.getInt("freight_price")).toString()
                            val containerDetails = no_of_containers.toString()+" * "+container_size+"( "+container_type+" )"
                            val totalFreight = (no_of_containers * freight_price).toString()
                            if (pol == "null" || pol.isEmpty()) {
                                pol= "-----"
                            }
                            if (pod == "null" || pod.isEmpty()) {
                                pod = "-----"
                            }
                            modelclass.currency=currency
                            modelclass.pol=pol
                            modelclass.pod=pod
                            modelclass.containerDetails = containerDetails
                            modelclass.freight = freight.toString()
                            modelclass.totalFreight = totalFreight
                            bidModelArray!!.add(modelclass)
                        }
                    }

                    // optJSONArray returns null for a missing or non-array value, and the elvis
                    // then gives an empty array, so no charge rows are added. Each charge value is
                    // kept as integer text; getInt truncates 12.5 to "12".
                    val additional_charges = logisticsObj.optJSONArray("individual_additional_charges") ?: JSONArray()
                    for (j in 0 until additional_charges.length()) {
                        val modelclass1 = BidInfoModel()
                        val additionalChargeObj = additional_charges.getJSONObject(j)
                        val charges_for = additionalChargeObj.getString("charges_for")
                        val currency = additionalChargeObj.getString("currency")
                        val unit_price = additionalChargeObj.getInt("value").toString()
                        modelclass1.unit_price = unit_price
                        modelclass1.additionalChargesFor = charges_for
                        modelclass1.currency = currency
                        bidInfoArray!!.add(modelclass1)
                    }
                    val amountArray = `object`.getJSONArray("quotationAmount")
                    var amount1: Double? = null
                    var amount1Currency: String? = null
                    for (j in 0 until amountArray.length())
                    {
                        // Unlike the FTL branch, each element is read in turn, so the last entry's
                        // amount and currency are shown.
                        val objectAmount = amountArray.getJSONObject(j)
                        amount1 = objectAmount.getDouble("amount")
                        amount1Currency = objectAmount.getString("currency")
                    }
                    val totalAmount: String = amount1.toString() + " " + amount1Currency
                    var remarks: String
                    var publishDate: String
                    var validDate: String
                    remarks = `object`.getString("remarks")
                    publishDate = `object`.getString("publish_date")
                    publishDate = StaticFunctions.dateConvert(publishDate)!!
                    validDate = `object`.getString("valid_till")
                    validDate = StaticFunctions.dateConvert(validDate)!!
                    bindDataFTL(validDate, publishDate, remarks, totalAmount,bidInfoArray, bidModelArray,meanOfTrans,loadCapacity,Service)

                }
                else if((loadCapacity == "LTL" ||loadCapacity == "LCL"  || loadCapacity == "" || loadCapacity.equals(null) )
                    && Service == "Freight Forwarder" ){
                    // LTL, LCL and empty capacity share this branch. Its rows carry a weight and a
                    // rate instead of per-truck or per-container totals.
                    val freightArray = logisticsObj.getJSONArray("individual_logistics_freight")
                    for (j in 0 until freightArray.length()) {
                        val modelclass = BidModel()
                        val freightObj = freightArray.getJSONObject(j)
                        var pol = freightObj.getString("pol")
                        var pod = freightObj.getString("pod")
                        val freightPrice = freightObj.getInt("freight_price")
                        val freightQuantity = freightObj.getString("freight_quantity")
                        val currency = freightObj.getString("currency")
                        val perUnit = freightObj.getString("per_unit")
                        // freight_quantity is read as text and converted with toInt. toInt throws
                        // on "12.5" or on empty text, and the outer catch then ends parsing. A
                        // price of 20 and a quantity of 15 give a freight of "300".
                        val freight = freightPrice.times(freightQuantity.toInt()).toString()
                        // Quantity and currency are joined with no space, so "15" and currency C
                        // give "15C". freightRate reads "20 C <per_unit>".
                        val totalWait = freightQuantity + currency
                        val freightRate = freightPrice.toString() + " " + currency + " " + perUnit
                        if (pol == "null" || pol.isEmpty()) {
                            pol= "-----"
                        }
                        if (pod == "null" || pod.isEmpty()) {
                            pod = "-----"
                        }

                        modelclass.currency=currency
                        modelclass.pol=pol
                        modelclass.pod=pod
                        modelclass.totalWeight = totalWait
                        modelclass.freightRate = freightRate
                        modelclass.freight = freight.toString()
                        bidModelArray!!.add(modelclass)
                    }
                    // As in the FCL branch, a missing charges key yields an empty array and no
                    // charge rows.
                    val additional_charges = logisticsObj.optJSONArray("individual_additional_charges") ?: JSONArray()
                    for (j in 0 until additional_charges.length()) {
                        val modelclass1 = BidInfoModel()
                        val additionalChargeObj = additional_charges.getJSONObject(j)
                        val charges_for = additionalChargeObj.getString("charges_for")
                        val currency = additionalChargeObj.getString("currency")
                        val unit_price = additionalChargeObj.getInt("value").toString()
                        modelclass1.unit_price = unit_price
                        modelclass1.additionalChargesFor = charges_for
                        modelclass1.currency = currency
                        bidInfoArray!!.add(modelclass1)
                    }
                    val amountArray = `object`.getJSONArray("quotationAmount")
                    var amount1: Double? = null
                    var amount1Currency: String? = null
                    for (j in 0 until amountArray.length())
                    {
                        val objectAmount = amountArray.getJSONObject(j)
                        amount1 = objectAmount.getDouble("amount")
                        amount1Currency = objectAmount.getString("currency")
                    }
                    val totalAmount: String = amount1.toString() + " " + amount1Currency
                    var remarks: String
                    var publishDate: String
                    var validDate: String
                    remarks = `object`.getString("remarks")
                    publishDate = `object`.getString("publish_date")
                    publishDate = StaticFunctions.dateConvert(publishDate)!!
                    validDate = `object`.getString("valid_till")
                    validDate = StaticFunctions.dateConvert(validDate)!!
                    bindDataFTL(validDate, publishDate, remarks, totalAmount,bidInfoArray, bidModelArray,meanOfTrans,loadCapacity,Service)

                }

                // Runs after whichever freight branch applied. getString never returns null, so
                // this test passes for any service text and custom rows are read every time
                // parsing gets this far. getJSONArray throws if individual_custom_logistics is
                // missing, which happens after a freight branch has already bound the screen.
                if(!Service.equals(null) ){
                    val customlogisticArray = logisticsObj.getJSONArray("individual_custom_logistics")
                    if(customlogisticArray.length() > 0){
                        for (j in 0 until customlogisticArray.length()) {
                            val modelclass = BidModel()
                            val customLogisticObj = customlogisticArray.getJSONObject(j)
                            val charges_for = customLogisticObj.getString("charges_for")
                            val currency = customLogisticObj.getString("currency")
                            // Custom rows reuse BidModel: productName holds the charge label, and
                            // freight holds the integer value joined to its currency with no
                            // space, e.g. "250C". These rows are appended to the same
                            // bidModelArray as any freight rows.
                            val value = customLogisticObj.getInt("value").toString() + currency
                            modelclass.productName = charges_for
                            modelclass.freight = value
                            bidModelArray!!.add(modelclass)
                        }
                        // Reads every entry and keeps the last, like the FCL and LCL branches.
                        val amountArray = `object`.getJSONArray("quotationAmount")
                        var amount1: Double? = null
                        var amount1Currency: String? = null
                        for (j in 0 until amountArray.length())
                        {
                            val objectAmount = amountArray.getJSONObject(j)
                            amount1 = objectAmount.getDouble("amount")
                            amount1Currency = objectAmount.getString("currency")
                        }
                        val totalAmount: String = amount1.toString() + " " + amount1Currency
                        var remarks: String
                        var publishDate: String
                        var validDate: String
                        remarks = `object`.getString("remarks")
                        publishDate = `object`.getString("publish_date")
                        publishDate = StaticFunctions.dateConvert(publishDate)!!
                        validDate = `object`.getString("valid_till")
                        validDate = StaticFunctions.dateConvert(validDate)!!
                        // Binds a second time with the enlarged list. For "Custom Clearance" this
                        // shows the custom list. For other services it rebuilds the freight
                        // adapters over a list that now also holds the custom rows.
                        bindDataFTL(validDate, publishDate, remarks, totalAmount,bidInfoArray, bidModelArray,meanOfTrans,loadCapacity,Service)

                    }
                }

            } else if (!`object`.isNull("logistics")) {
                // This shape follows the same flow with the keys logistics_freight,
                // logistics_additional_charges and custom_logistics. It reads no industry_sub_cat
                // and does not show or hide li_additional_charges.
                val logisticsObj =
                    `object`.getJSONObject("logistics")
                // As in the individual branch, the raw mode of transport is stored in
                // MeansOfTransport for visibiltyClick.
                var meanOfTrans = logisticsObj.getString("means_of_transport")
                MeansOfTransport = meanOfTrans
                val loadCapacity = logisticsObj.getString("load_capacity")
                val Service = logisticsObj.getString("logistic_service")
                LoadCapacity = loadCapacity
                LogisticsService = Service

                if(meanOfTrans == "Air")
                {
                    tv_meanOfTransportName?.show()
                    meanOfTrans = meanOfTrans+"( "+logisticsObj.getString("air_transport_line") + " )"
                }
                else{
                    if(loadCapacity != "")
                    {
                        meanOfTrans = meanOfTrans+"( "+loadCapacity + " )"
                    }
                }
                // As in the individual shape, FTL rows multiply freight_price by no_of_trucks and
                // show a "null" or empty port as "-----".
                if(loadCapacity == "FTL" && Service == "Freight Forwarder" ){
                    val freightArray = logisticsObj.getJSONArray("logistics_freight")
                    for (j in 0 until freightArray.length()) {
                        val modelclass = BidModel()
                        val freightObj = freightArray.getJSONObject(j)
                        var pol = freightObj.getString("pol")
                        var pod = freightObj.getString("pod")
                        val truck_type = freightObj.getString("truck_type")
                        val currency = freightObj.getString("currency")
                        val freight_price = freightObj.getInt("freight_price")
                        val no_of_trucks = freightObj.getInt("no_of_trucks")
                        val freight = freightObj.getInt("freight_price").toString()
                        val totalFreight = ((freight_price * no_of_trucks).toString())
                        if (pol == "null" || pol.isEmpty()) {
                            pol= "-----"
                        }
                        if (pod == "null" || pod.isEmpty()) {
                            pod = "-----"
                        }
                        modelclass.currency=currency
                        modelclass.pol=pol
                        modelclass.pod=pod
                        modelclass.truck_type = truck_type
                        modelclass.no_of_trucks = no_of_trucks.toString()
                        modelclass.freight = freight.toString()
                        modelclass.totalFreight = totalFreight
                        bidModelArray!!.add(modelclass)
                    }
                    if (logisticsObj.has("logistics_additional_charges")) {
                        val additional_charges = logisticsObj.getJSONArray("logistics_additional_charges")
                        for (j in 0 until additional_charges.length()) {
                            val modelclass1 = BidInfoModel()
                            val additionalChargeObj = additional_charges.getJSONObject(j)
                            val charges_for = additionalChargeObj.getString("charges_for")
                            val currency = additionalChargeObj.getString("currency")
                            val unit_price = additionalChargeObj.getInt("value").toString()
                            modelclass1.unit_price = unit_price
                            modelclass1.additionalChargesFor = charges_for
                            modelclass1.currency = currency
                            bidInfoArray!!.add(modelclass1)
                        }
                    }
                    val amountArray = `object`.getJSONArray("quotationAmount")
                    var amount1: Int? = null
                    var amount1Currency: String? = null
                    for (j in 0 until amountArray.length())
                    {
                        // Reads element 0 on every pass with getInt, matching the FTL branch of
                        // the individual shape.
                        val objectAmount = amountArray.getJSONObject(0)
                        amount1 = objectAmount.getInt("amount")
                        amount1Currency = objectAmount.getString("currency")
                    }
                    val totalAmount: String = amount1.toString() + " " + amount1Currency
                    var remarks: String
                    var publishDate: String
                    var validDate: String
                    remarks = `object`.getString("remarks")
                    publishDate = `object`.getString("publish_date")
                    publishDate = StaticFunctions.dateConvert(publishDate)!!
                    validDate = `object`.getString("valid_till")
                    validDate = StaticFunctions.dateConvert(validDate)!!
                    bindDataFTL(validDate, publishDate, remarks, totalAmount,bidInfoArray, bidModelArray,meanOfTrans,loadCapacity,Service)

                }

                else if(loadCapacity == "FCL" && Service == "Freight Forwarder" ){

                    // Container rows are built as in the individual FCL branch, from
                    // logistics_freight.
                    val freightArray = logisticsObj.getJSONArray("logistics_freight")
                    if(freightArray.length() > 0){
                        for (j in 0 until freightArray.length()) {
                            val modelclass = BidModel()
                            val freightObj = freightArray.getJSONObject(j)
                            var pol = freightObj.getString("pol")
                            var pod = freightObj.getString("pod")
                            val container_type = freightObj.getString("container_type")
                            val container_size = freightObj.getString("container_size")
                            val currency = freightObj.getString("currency")
                            val freight_price = freightObj.getInt("freight_price")
                            val no_of_containers = freightObj.getInt("no_of_containers")
                            val freight = (freightObj.getInt("freight_price")).toString()
                            val containerDetails = no_of_containers.toString()+" * "+container_size+"( "+container_type+" )"
                            val totalFreight = (no_of_containers * freight_price).toString()
                            if (pol == "null" || pol.isEmpty()) {
                                pol= "-----"
                            }
                            if (pod == "null" || pod.isEmpty()) {
                                pod = "-----"
                            }
                            modelclass.currency=currency
                            modelclass.pol=pol
                            modelclass.pod=pod
                            modelclass.containerDetails = containerDetails
                            modelclass.freight = freight.toString()
                            modelclass.totalFreight = totalFreight
                            bidModelArray!!.add(modelclass)
                        }
                    }

                    // A missing logistics_additional_charges key yields an empty array and no
                    // charge rows.
                    val additional_charges = logisticsObj.optJSONArray("logistics_additional_charges") ?: JSONArray()
                    for (j in 0 until additional_charges.length()) {
                        val modelclass1 = BidInfoModel()
                        val additionalChargeObj = additional_charges.getJSONObject(j)
                        val charges_for = additionalChargeObj.getString("charges_for")
                        val currency = additionalChargeObj.getString("currency")
                        val unit_price = additionalChargeObj.getInt("value").toString()
                        modelclass1.unit_price = unit_price
                        modelclass1.additionalChargesFor = charges_for
                        modelclass1.currency = currency
                        bidInfoArray!!.add(modelclass1)
                    }
                    val amountArray = `object`.getJSONArray("quotationAmount")
                    var amount1: Double? = null
                    var amount1Currency: String? = null
                    for (j in 0 until amountArray.length())
                    {
                        val objectAmount = amountArray.getJSONObject(j)
                        amount1 = objectAmount.getDouble("amount")
                        amount1Currency = objectAmount.getString("currency")
                    }
                    val totalAmount: String = amount1.toString() + " " + amount1Currency
                    var remarks: String
                    var publishDate: String
                    var validDate: String
                    remarks = `object`.getString("remarks")
                    publishDate = `object`.getString("publish_date")
                    publishDate = StaticFunctions.dateConvert(publishDate)!!
                    validDate = `object`.getString("valid_till")
                    validDate = StaticFunctions.dateConvert(validDate)!!
                    bindDataFTL(validDate, publishDate, remarks, totalAmount,bidInfoArray, bidModelArray,meanOfTrans,loadCapacity,Service)

                }
                else if((loadCapacity == "LTL" ||loadCapacity == "LCL" ||loadCapacity == "" || loadCapacity.equals(null) )
                    && Service == "Freight Forwarder" ){
                    // The same LTL, LCL and empty capacity rules apply: freight is the price times
                    // the integer quantity, and a quantity that toInt cannot parse ends parsing
                    // through the outer catch.
                    val freightArray = logisticsObj.getJSONArray("logistics_freight")
                    for (j in 0 until freightArray.length()) {
                        val modelclass = BidModel()
                        val freightObj = freightArray.getJSONObject(j)
                        var pol = freightObj.getString("pol")
                        var pod = freightObj.getString("pod")
                        val freightPrice = freightObj.getInt("freight_price")
                        val freightQuantity = freightObj.getString("freight_quantity")
                        val currency = freightObj.getString("currency")
                        val perUnit = freightObj.getString("per_unit")
                        val freight = freightPrice.times(freightQuantity.toInt()).toString()
                        val totalWait = freightQuantity + currency
                        val freightRate = freightPrice.toString() + " " + currency + " " + perUnit
                        if (pol == "null" || pol.isEmpty()) {
                            pol= "-----"
                        }
                        if (pod == "null" || pod.isEmpty()) {
                            pod = "-----"
                        }
                        modelclass.currency=currency
                        modelclass.pol=pol
                        modelclass.pod=pod
                        modelclass.totalWeight = totalWait
                        modelclass.freightRate = freightRate
                        modelclass.freight = freight.toString()
                        bidModelArray!!.add(modelclass)
                    }
                    val additional_charges = logisticsObj.optJSONArray("logistics_additional_charges") ?: JSONArray()
                    for (j in 0 until additional_charges.length()) {
                        val modelclass1 = BidInfoModel()
                        val additionalChargeObj = additional_charges.getJSONObject(j)
                        val charges_for = additionalChargeObj.getString("charges_for")
                        val currency = additionalChargeObj.getString("currency")
                        val unit_price = additionalChargeObj.getInt("value").toString()
                        modelclass1.unit_price = unit_price
                        modelclass1.additionalChargesFor = charges_for
                        modelclass1.currency = currency
                        bidInfoArray!!.add(modelclass1)
                    }
                    val amountArray = `object`.getJSONArray("quotationAmount")
                    var amount1: Double? = null
                    var amount1Currency: String? = null
                    for (j in 0 until amountArray.length())
                    {
                        val objectAmount = amountArray.getJSONObject(j)
                        amount1 = objectAmount.getDouble("amount")
                        amount1Currency = objectAmount.getString("currency")
                    }
                    val totalAmount: String = amount1.toString() + " " + amount1Currency
                    var remarks: String
                    var publishDate: String
                    var validDate: String
                    remarks = `object`.getString("remarks")
                    publishDate = `object`.getString("publish_date")
                    publishDate = StaticFunctions.dateConvert(publishDate)!!
                    validDate = `object`.getString("valid_till")
                    validDate = StaticFunctions.dateConvert(validDate)!!
                    bindDataFTL(validDate, publishDate, remarks, totalAmount,bidInfoArray, bidModelArray,meanOfTrans,loadCapacity,Service)

                }

                // This block runs for any service text and needs custom_logistics. A Freight
                // Forwarder quotation without that key throws here, after its freight rows have
                // been bound.
                if(!Service.equals(null) ){
                    val customlogisticArray = logisticsObj.getJSONArray("custom_logistics")
                    if(customlogisticArray.length() > 0){
                        for (j in 0 until customlogisticArray.length()) {
                            val modelclass = BidModel()
                            val customLogisticObj = customlogisticArray.getJSONObject(j)
                            val charges_for = customLogisticObj.getString("charges_for")
                            val currency = customLogisticObj.getString("currency")
                            val value = customLogisticObj.getInt("value").toString() + currency
                            modelclass.productName = charges_for
                            modelclass.freight = value
                            bidModelArray!!.add(modelclass)
                        }
                        val amountArray = `object`.getJSONArray("quotationAmount")
                        var amount1: Double? = null
                        var amount1Currency: String? = null
                        for (j in 0 until amountArray.length())
                        {
                            val objectAmount = amountArray.getJSONObject(j)
                            amount1 = objectAmount.getDouble("amount")
                            amount1Currency = objectAmount.getString("currency")
                        }
                        val totalAmount: String = amount1.toString() + " " + amount1Currency
                        var remarks: String
                        var publishDate: String
                        var validDate: String
                        remarks = `object`.getString("remarks")
                        publishDate = `object`.getString("publish_date")
                        publishDate = StaticFunctions.dateConvert(publishDate)!!
                        validDate = `object`.getString("valid_till")
                        validDate = StaticFunctions.dateConvert(validDate)!!
                        bindDataFTL(validDate, publishDate, remarks, totalAmount,bidInfoArray, bidModelArray,meanOfTrans,loadCapacity,Service)

                    }
                }
            }
        }catch (e:Exception){e.printStackTrace()}

    }

    /**
     * Every value comes from the fragment arguments, and requireArguments throws if none were set.
     * "baseObj" must hold JSON text, because the JSONObject constructor throws on text it cannot
     * parse and this call is outside parseData's try.
     */
    private fun getIntentData() {
        referanceNo = requireArguments().getString("referanceNo")
        secUserEmail = requireArguments().getString("secUserEmail")
        trade_type = requireArguments().getString("logistics")
        quotationRoomType = requireArguments().getString("quotationType")
        international = requireArguments().getString("industryDescription")
        baseObj = JSONObject(requireArguments().getString("baseObj"))
        // Overwrites the value read under "quotationType" above, so the
        // Constants.QUOTATION_ROOM_TYPE argument is the one setData shows.
        quotationRoomType = requireArguments().getString(Constants.QUOTATION_ROOM_TYPE)
    }

    /**
     * Must run before parseData so the lists exist to be filled. The token comes from the login
     * preferences, and VolleyService is given this fragment as its result listener.
     */
    private fun createObjects() {
        bidInfoArray= ArrayList()
        bidModelArray = ArrayList()
        token = requireContext().getStringFromLoginPref(requireContext(), "token")
        volleyService = VolleyService(this, requireContext())
    }




    /**
     * The adapter receives this fragment as totalChangeListener, which lets it report totals back
     * through the Communicator callbacks this fragment implements.
     */
    fun setAdditionalAdapter(additionalChargesArr: ArrayList<BidInfoModel>?) {

        val adapterAdditionalChargesBody =
            AdapterAdditionalChargesBody(additionalChargesArr)
        adapterAdditionalChargesBody.totalChangeListener = this
        // A new LinearLayoutManager is set on every call, replacing the earlier one when
        // bindDataFTL runs twice.
        rv_additional_Charges?.layoutManager = LinearLayoutManager(context)
        rv_additional_Charges?.adapter = adapterAdditionalChargesBody
    }

    /**
     * Builds all three adapters over the same list but attaches only the one that matches
     * loadCapacity, then makes this fragment its totalFreightListner. Each cast succeeds because
     * the variable holds exactly the adapter type it is cast to.
     */
    private fun setAdapter(bidModelArray: ArrayList<BidModel>?, loadCapacity: String?, Service: String?){
        val fclAdapter : RecyclerView.Adapter<*> = AdapterLogisticFCLBody(bidModelArray, this)
        val ltlAdapter : RecyclerView.Adapter<*> = AdapterLogisticLCLBody(bidModelArray, this)
        val ftlAdapter : RecyclerView.Adapter<*> = AdapterLogisticFTLBody(bidModelArray, this)

        if(loadCapacity == "FTL"){
            sv_customClearance?.visibility = View.GONE
            rv_allBids?.layoutManager = LinearLayoutManager(context)
            rv_allBids?.adapter = ftlAdapter
            (ftlAdapter as AdapterLogisticFTLBody).totalFreightListner = this
        }

        else if(loadCapacity == "FCL"){
            sv_customClearance?.visibility = View.GONE
            rv_allBids?.layoutManager = LinearLayoutManager(context)
            rv_allBids?.adapter = fclAdapter
            (fclAdapter as AdapterLogisticFCLBody).totalFreightListner = this

        }
        else if(loadCapacity == "LTL" ||loadCapacity == "LCL" ||loadCapacity == ""
            || loadCapacity.equals(null) && Service == "Freight Forwarder"){
            // Because && binds tighter than ||, the service test guards only the null comparison,
            // so LTL, LCL and empty capacity choose this adapter whatever the service is. Any
            // other capacity leaves rv_allBids without an adapter.
            sv_customClearance?.visibility = View.GONE
            rv_allBids?.layoutManager = LinearLayoutManager(context)
            rv_allBids?.adapter = ltlAdapter
            (ltlAdapter as AdapterLogisticLCLBody).totalFreightListner = this
        }
    }

    /**
     * Only looks views up. findViewById returns null for an id missing from the layout; the ?.
     * calls elsewhere tolerate that, but the !! in setData and the total callbacks do not.
     */
    private fun bindViews(view: View) {
        tv_trade=view.findViewById(R.id.tv_trade)
        tv_trade_type=view.findViewById(R.id.tv_trade_type)
        rv_allBids=view.findViewById(R.id.rv_allBids)
        btnBack=view.findViewById(R.id.btnBack)
        sv_customClearance=view.findViewById(R.id.sv_customClearance)
        li_fcl = view.findViewById(R.id.li_fcl)
        li_total = view.findViewById(R.id.li_total)
        rv_additional_Charges =view.findViewById(R.id.rv_additional_Charges)
        rv_custom_clearance = view.findViewById(R.id.rv_custom_clearance)
        tv_meanOfTransportName = view.findViewById(R.id.tv_meanOfTransportName)
        tv_meanOfTransport = view.findViewById(R.id.tv_meanOfTransport)
        tvinternational = view.findViewById(R.id.tv_international)
        tvAdditionalCharges = view.findViewById(R.id.tvAdditionalCharges)
        li_additional_charges = view.findViewById(R.id.li_additional_charges)

        // Both fields are found by R.id.tv_ref_no, so they refer to the same view.
        tv_ref_no_header = view.findViewById(R.id.tv_ref_no)
        tv_ref_no = view.findViewById(R.id.tv_ref_no)
        tv_publishDate = view.findViewById(R.id.tv_publishDate)
        tv_validDate = view.findViewById(R.id.tv_validDate)
        tv_remarks = view.findViewById(R.id.tv_remarks)

        tv_totalValue = view.findViewById(R.id.tv_totalValue)
        tv_totalFreight = view.findViewById(R.id.tv_totalFreight)
        tv_publish_date = view.findViewById(R.id.tv_publish_date)
        tv_valid_till = view.findViewById(R.id.tv_valid_till)
        tradeStatus = view.findViewById(R.id.trade_status)
    }

    /**
     * Fills the header texts for every load capacity, then shows either the custom clearance list
     * or the freight and charges lists. It can run twice for one quotation, once from a freight
     * branch and once from the custom block, and the later call sets the final state of the views.
     */
    private fun bindDataFTL(validDate: String,
                            publishDate: String,
                            remarks: String,
                            amount1: String?,
                            bidInfoArray: ArrayList<BidInfoModel>?,
                            bidModelArray: ArrayList<BidModel>?,
                            meanOfTransportHeading: String?,
                            loadCapacity: String?,
                            Service: String?) {

        tv_ref_no_header?.text = referanceNo
        tv_ref_no?.text = referanceNo
        tv_publishDate?.text = publishDate
        tv_validDate?.text = validDate

        // Remarks that are JSON null arrive as the text "null". Both that and empty remarks show
        // as "-----".
        if (remarks =="null" || remarks.isEmpty()) {
            tv_remarks?.text ="-----"
        }
        else {
            tv_remarks?.text = remarks
        }
        // The total is shown exactly as parseData formatted it. The dates are written to two view
        // pairs: tv_publishDate/tv_validDate and tv_publish_date/tv_valid_till.
        tv_totalValue?.text = amount1
        tv_valid_till?.text = validDate
        tv_publish_date?.text = publishDate
        tv_meanOfTransport?.text = meanOfTransportHeading
        // Only the exact text "Custom Clearance" switches to the custom list. Every other service
        // gets the freight adapters, even when loadCapacity matches none of them.
        if (Service == "Custom Clearance") {
            SetCustomClearance(bidModelArray)
            li_fcl?.visibility = View.GONE
            sv_customClearance?.visibility = View.VISIBLE
        }
        else {
            setAdditionalAdapter(bidInfoArray)
            setAdapter(bidModelArray,loadCapacity,Service)
            li_fcl?.visibility = View.VISIBLE
            sv_customClearance?.visibility = View.GONE }
    }

    /**
     * Shows only the custom clearance list and hides li_fcl and li_total. li_total is not set
     * visible anywhere else in this fragment, and this adapter is given no listener.
     */
    fun SetCustomClearance(bidModelArray: ArrayList<BidModel>?) {
        val adapter: RecyclerView.Adapter<*> = AdapterLogisticCustomClearanceBody(bidModelArray)
        rv_custom_clearance?.layoutManager = LinearLayoutManager(context)
        sv_customClearance?.visibility = View.VISIBLE
        li_fcl?.visibility = View.GONE
        li_total?.visibility = View.GONE
        rv_custom_clearance?.adapter = adapter
    }

    /**
     * Writes the text exactly as the caller passes it. The !! requires bindViews to have found
     * tvAdditionalCharges.
     */
    override fun additionalChargesTotal(total: String) {
        tvAdditionalCharges!!.text =total
    }

    /**
     * Writes the freight total as given. The !! requires tv_freight's view, tv_totalFreight, to
     * have been bound.
     */
    override fun changeTotal(total: String) {
            tv_totalFreight!!.text  = total
    }

    /**
     * Required by the interface; the initial total passed here is not shown.
     */
    override fun initialTotal(total: String) {
    }

    /**
     * Required by the interface; the initial charges value passed here is not shown.
     */
    override fun initialChargesValue(total: String) {
    }

    /**
     * Opens the detail screen for the row at position, which must be a valid index into
     * bidModelArray or get throws. Each field of that row is copied into an extra. Fields that the
     * row's kind never sets, such as truck fields on an FCL row, carry whatever BidModel holds by
     * default. The type argument is not read.
     */
    override fun visibiltyClick(position: Int, type: String) {
        val intent = Intent(context, LogisticsContractDetailActivity::class.java);
        intent.putExtra("pol",bidModelArray?.get(position)?.pol);
        intent.putExtra("pod",bidModelArray?.get(position)?.pod);
        intent.putExtra("containerDetails",bidModelArray?.get(position)?.containerDetails)
        intent.putExtra("freight",bidModelArray?.get(position)?.freight)
        intent.putExtra("totalFreight",bidModelArray?.get(position)?.totalFreight)
        intent.putExtra("currency",bidModelArray?.get(position)?.currency);
        intent.putExtra("truck_type",bidModelArray?.get(position)?.truck_type);
        intent.putExtra("no_of_trucks",bidModelArray?.get(position)?.no_of_trucks)
        intent.putExtra("freightRate",bidModelArray?.get(position)?.freightRate)
        intent.putExtra("totalWeight",bidModelArray?.get(position)?.totalWeight)
        // Passes the raw mode stored before the heading was built, not the text shown in
        // tv_meanOfTransport, together with the raw capacity and service.
        intent.putExtra("transport", MeansOfTransport);
        intent.putExtra("LoadCapacity", LoadCapacity);
        intent.putExtra("LogisticsService", LogisticsService);
        startActivity(intent);

    }


}
