/*
 * Shows the details of one warehouse quotation, taken from a JSON string passed in the fragment
 * arguments. onCreateView binds four views first, then init runs getIntentData, createObjects,
 * bindViews and parseData in that order, and sets up the location click. parseData reads either
 * the individual_warehouse or the new_warehouse object and builds display strings. It passes them
 * to setdata and then swaps the progress bar for the scroll view; any parse failure is logged and
 * only hides the progress bar. Tapping the location row opens Google Maps at the coordinates
 * parseData stored in l_lat and l_lng.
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import java.util.StringTokenizer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implementing Communicator.IVolleResult lets createObjects pass this fragment to VolleyService as
 * its result callback.
 */
class WarehouseQuotationBodyFragment : Fragment(), Communicator.IVolleResult {
    var tv_ref_no : TextView? = null
    var tv_location : TextView? = null
    var tv_publishDate : TextView? = null
    var tv_validDate : TextView? = null
    var tv_totalVolume : TextView? = null
    var tv_totalDuration : TextView? = null
    var tv_warehouseType : TextView? = null
    var tv_remarks : ExpandableTextView? = null
    var tv_RateBy : TextView? = null
    var tv_unitPrice : TextView? = null
    var tv_totalValue : TextView? = null
    var referanceNo : String? = null
    var secUserEmail : String? = null
    var token : String? = null
    var trade_type : String? = null
    var international : String? = null
    var quotationRoomType : String? = null
    var tv_ref_no_header : TextView? = null
    /**
     * Replaced in getIntentData by the parsed "baseObj" argument; parseData reads everything it
     * shows from here.
     */
    var baseObj : JSONObject = JSONObject()
    var recyc_chat_list : RecyclerView? = null
    var tradeStatus : TextView? = null
    var li_location : LinearLayout? = null
    var volleyService : VolleyService? = null
    var tv_trade_type : TextView? = null
    var tv_trade : TextView? = null
    var tvinternational : TextView? = null
    var btnBack : ImageButton? = null
    var sv_warehouseBody:ScrollView? = null
    var progressBar : LinearLayout? = null
    /**
     * These three are written by parseData and read by the click listener on li_location, so a tap
     * before parsing sets them still sees null.
     */
    var location_latlng : String? = null
    var l_lat: String? = null
    var l_lng: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,

        ): View? {
        var view = inflater.inflate(R.layout.fragment_warehouse_quotation_body, container, false)
        // These four views are bound before init because getIntentData, which init runs first,
        // writes tv_trade_type and tradeStatus with !!. Binding them later would throw a
        // NullPointerException.
        tv_trade = view.findViewById(R.id.tv_trade)
        tvinternational = view.findViewById(R.id.tv_international)
        tv_trade_type = view.findViewById(R.id.tv_trade_type)
        tradeStatus = view.findViewById(R.id.trade_status)
        // init must run before click, because bindViews inside init is what sets li_location;
        // click skips the listener while li_location is null.
        init(view)
        click()
        return view
    }
fun click(){
    li_location?.setOnClickListener(object : View.OnClickListener{
        override fun onClick(v: View?) {
            // With l_lat "12.5" and l_lng "77.3" this builds "geo:12.5,77.3".
            var uri = "geo:"+l_lat+","+l_lng+""
            var mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                        // Setting the package sends the intent only to the Google Maps app, not to
                        // any other app that handles geo URIs.
                        mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }

    })
}

    override fun notifyPdfSuccess(response: ByteArray?,url: String) {
        super.notifyPdfSuccess(response,url)
    }

    /**
     * None of these callbacks adds handling of its own; each passes its arguments unchanged to the
     * IVolleResult implementation.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        requestCode: Int?
    ) {
      super.notifySuccess(requestType, response,url,requestCode)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        requestCode: Int?
    ) {
        super.notifySuccess(requestType, response,url,requestCode)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        requestCode: Int?
    ) {
        super.notifySuccess(requestType, response,url,requestCode)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        requestCode: Int?,
        requestTag: String
    ) {
        super.notifySuccess(requestType,response, url,requestCode,requestTag)
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        requestCode: Int?
    ) {
        super.notifyError(requestType, error,url,requestCode)
    }
    private fun init(view: View) {
        // The order matters: parseData needs baseObj from getIntentData and the views found by
        // bindViews.
        getIntentData()
        createObjects()
        bindViews(view)
        parseData()

    }

    private fun parseData() {

         // Any missing key or type mismatch in the response ends parsing; the error is logged
         // and the progress bar is hidden.
         try {
             Log.d("tradeBody",baseObj.toString())
             // getJSONObject and getString throw JSONException when a key is missing, so a
             // response without "data" or "remarks" goes straight to the catch.
             val data = baseObj.getJSONObject("data")
             val remarks : String = data.getString("remarks")

           // The industry type is shown as soon as it is read, before the warehouse checks, so it
           // stays visible even if parsing fails later.
           val industrialCategory = data.getJSONObject("industry_sub_cat")
             val internattionalData = industrialCategory.getString("industry_type")
             tvinternational?.text = internattionalData
             var  wareHouseType : String? = null
            var  wareHouseLocation : String? = null
             var total_capacity : String? = null
            var  unitPrice : String? = null
            var  duration : String? = null
            var  qt : String? = null
            var  unitPriceUOM : String? = null
            var  baseCurrency : String? = null
            var  rentBy : String? = null
             var  durationUOM : String? = null
            var  quantityUOM : String? = null

             // isNull is true both for a missing key and for JSON null, so either case falls
             // through to new_warehouse. When neither object is present, all the locals stay null
             // and the check further down throws.
             if (!data.isNull("individual_warehouse")) {
                val individual_warehouse = data.getJSONObject("individual_warehouse")
                 wareHouseType = individual_warehouse.getString("warehouse_type")
                 wareHouseLocation = individual_warehouse.getString("location")
                val  total = individual_warehouse.getString("totalCharges")
                 baseCurrency = individual_warehouse.getString("currency")
                // For totalCharges "500" and currency "USD", total_capacity becomes "500 USD".
                total_capacity = "$total"+" "+"$baseCurrency"
                if(individual_warehouse.has("location_latlng")){
                    location_latlng = individual_warehouse.getString("location_latlng")
                    // A JSON null value disables the location row, so a tap on it does not launch
                    // the map intent.
                    if(individual_warehouse.isNull("location_latlng"))
                        li_location?.isEnabled=false
                    else{
                        // "lat,lng"
                        var st = StringTokenizer(location_latlng,",")
                        // Each pass takes two tokens; "12.5,77.3" gives l_lat "12.5" and l_lng
                        // "77.3". An odd token count makes the second nextToken throw
                        // NoSuchElementException, which the catch in parseData handles.
                        while(st.hasMoreTokens()){
                            l_lat = st.nextToken()
                            l_lng = st.nextToken()
                        }
                    }
                }
                 rentBy = individual_warehouse.getString("rateBy")
                 durationUOM = individual_warehouse.getString("timeUnit")

                 // isObjectValNull returns true only for a non-null value, so getInt runs only
                 // then; JSON null gives a Kotlin null here.
                 val unitPriceValue = if (isObjectValNull(individual_warehouse,"unit_price")) individual_warehouse.getInt(
                     "unit_price"
                 ) else null
                 val durationValue = if (isObjectValNull(individual_warehouse,"duration")) individual_warehouse.getInt(
                     "duration"
                 ) else null
                 val qtValue = if (isObjectValNull(individual_warehouse,"quantity")) individual_warehouse.getInt(
                     "quantity"
                 ) else null
                // When "currency" is JSON null, the unit falls back to baseCurrency.
                unitPriceUOM = if (isObjectValNull(individual_warehouse,"currency")) individual_warehouse.getString(
                    "currency"
                ) else baseCurrency
                 quantityUOM = if (isObjectValNull(individual_warehouse,"uom")) individual_warehouse.getString(
                     "uom"
                 ) else null
                 // toString on a null Int? yields text, so unitPrice, duration and qt are never
                 // null after this branch. For unit_price 20 and currency "USD", unitPrice is "20
                 // USD".
                 unitPrice = unitPriceValue.toString().plus(" ").plus(unitPriceUOM)
                 duration = durationValue.toString().plus(" ").plus(durationUOM)
                 qt = qtValue.toString().plus(" ").plus(quantityUOM)


            }

            else if (!data.isNull("new_warehouse")) {
                // Unlike individual_warehouse, this branch reads no totalCharges, so
                // total_capacity stays null, and its currency fallback is null rather than
                // baseCurrency.
                val new_Warehouse = data.getJSONObject("new_warehouse")
                 wareHouseType = new_Warehouse.getString("warehouse_type")
                 wareHouseLocation = new_Warehouse.getString("location")
                // The coordinates are read only when the warehouse object has a location_latlng
                // key.
                if(new_Warehouse.has("location_latlng")){
                    location_latlng = new_Warehouse.getString("location_latlng")
                    // A null or empty string skips tokenizing, and li_location stays enabled.
                    if(!location_latlng.isNullOrEmpty()){
                    var st = StringTokenizer(location_latlng,",")
                        while(st.hasMoreTokens()){
                            l_lat = st.nextToken()
                            l_lng = st.nextToken()
                        }
                    }
                }

                 rentBy = new_Warehouse.getString("rateBy")
                 durationUOM = new_Warehouse.getString("timeUnit")
                 val unitPriceValue = if (isObjectValNull(new_Warehouse,"unit_price")) new_Warehouse.getInt(
                     "unit_price"
                 ) else null
                 val durationValue = if (isObjectValNull(new_Warehouse,"duration")) new_Warehouse.getInt(
                     "duration"
                 ) else null
                 val qtValue = if (isObjectValNull(new_Warehouse,"quantity")) new_Warehouse.getInt(
                     "quantity"
                 ) else null
                 unitPriceUOM = if (isObjectValNull(new_Warehouse,"currency")) new_Warehouse.getString(
                     "currency"
                 ) else null
                 quantityUOM = if (isObjectValNull(new_Warehouse,"uom")) new_Warehouse.getString(
                     "uom"
                 ) else null
                 unitPrice = unitPriceValue.toString().plus(" ").plus(unitPriceUOM)
                 duration = durationValue.toString().plus(" ").plus(durationUOM)
                 qt = qtValue.toString().plus(" ").plus(quantityUOM)

            }

             // total_capacity.toString() turns a null value into the text "null", so tC is never
             // null.
             var tC = total_capacity.toString()

                val publishDate : String = data.getString("publish_date")
                // dateConvert formats publish_date and valid_till for display; a missing key
                // throws before anything is shown.
                var pD = StaticFunctions.dateConvert(publishDate)
                val validDate : String = data.getString("valid_till")
                var vD = StaticFunctions.dateConvert(validDate)

                // When any required field stays null, the thrown exception lands in the catch,
                // which logs it and hides the progress bar; the content is never shown.
                if (wareHouseType != null && wareHouseLocation != null  && rentBy != null && unitPrice != null && duration != null && qt != null) {
                    // The content is filled before hideProgressBar reveals the scroll view, so the
                    // user never sees empty fields.
                    setdata(wareHouseType, wareHouseLocation, pD, vD, remarks, rentBy, unitPrice, duration, qt, tC)
                    hideProgressBar()
                }
                else
                    throw NullPointerException()

        }
        catch (e : Exception){
            // Only the progress bar is hidden here, and sv_warehouseBody keeps whatever visibility
            // the layout gives it.
            Log.e("tradeBody", "Failed to parse quotation body", e)
            progressBar?.visibility = View.GONE
        }


    }

    private fun hideProgressBar() {
        // This is only reached after setdata succeeds.
        sv_warehouseBody?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
    }

    private fun setdata(
        wareHouseType: String?,
        wareHouseLocation: String?,
        pd: String?,
        vd: String?,
        remarks: String?,
        rentBy: String?,
        unitPrice: String?,
        duration: String?,
        qt: String?,
        tc: String?

    ) {
        // bindViews finds tv_ref_no_header and tv_ref_no by the same id, so both fields refer to
        // one TextView.
        tv_ref_no_header?.text = referanceNo
        tv_ref_no?.text = referanceNo
        // The literal text "null", as well as a null or empty value, shows the placeholder
        // "-----".
        if(wareHouseLocation!="null" && !wareHouseLocation.isNullOrEmpty())
            tv_location?.text = wareHouseLocation
        else tv_location?.text  = "-----"
        tv_publishDate?.text  = pd
        tv_validDate?.text  = vd
        tv_warehouseType?.text  = wareHouseType
        if(remarks!="null" && !remarks.isNullOrEmpty())
        tv_remarks?.text  = remarks
        else tv_remarks?.text  = "-----"
        tv_RateBy?.text  = rentBy
        tv_unitPrice?.text  = unitPrice
        tv_totalDuration?.text  = duration
        tv_totalVolume?.text  = qt
        tv_totalValue?.text  = tc

    }

    private fun createObjects() {
        // Reads the saved login token from the login preferences; requireContext throws if the
        // fragment is not attached.
        token = getStringFromLoginPref(requireContext(), requireContext(), "token")
        // Passing this makes VolleyService report results through the notify callbacks above.
        volleyService = VolleyService(this, requireContext())
    }

    private fun getIntentData() {
         // requireArguments throws IllegalStateException when the fragment was created without
         // arguments.
         referanceNo = requireArguments().getString("referanceNo")
         secUserEmail = requireArguments().getString("secUserEmail")
         trade_type = requireArguments().getString("warehouse")
         quotationRoomType = requireArguments().getString("quotationType")
        international = requireArguments().getString("industryDescription")
        baseObj = JSONObject(requireArguments().getString("baseObj"))
        // This relies on onCreateView having bound tv_trade_type and tradeStatus before init.
        tv_trade_type!!.text = trade_type
        tradeStatus!!.text = quotationRoomType
        // This overwrites the value read from "quotationType". tradeStatus keeps showing the first
        // value, while the field ends up holding the Constants.QUOTATION_ROOM_TYPE argument.
        quotationRoomType = requireArguments().getString(Constants.QUOTATION_ROOM_TYPE)

    }

    private fun bindViews(view: View) {
        // This runs after getIntentData, so that method must not touch any view bound here.
        li_location = view.findViewById(R.id.li_location)
        btnBack = view.findViewById(R.id.backbtn)
        tv_ref_no_header = view.findViewById(R.id.tv_ref_no)
        tv_ref_no = view.findViewById(R.id.tv_ref_no)
        tv_location = view.findViewById(R.id.tv_location)
        tv_publishDate = view.findViewById(R.id.tv_publishDate)
        tv_warehouseType = view.findViewById(R.id.tv_warehouseType)
        tv_validDate = view.findViewById(R.id.tv_validDate)
        tv_totalVolume = view.findViewById(R.id.tv_totalVolume)
        tv_totalDuration = view.findViewById(R.id.tv_totalDuration)
        tv_unitPrice = view.findViewById(R.id.tv_unitPrice)
        tv_remarks = view.findViewById(R.id.tv_remarks)
        tv_RateBy = view.findViewById(R.id.tv_RateBy)
        progressBar = view.findViewById(R.id.progressBar)
        sv_warehouseBody = view.findViewById(R.id.sv_warehouseBody)
        tv_totalValue = view.findViewById(R.id.tv_totalValue)

    }
    // True when the key holds a value other than JSON null.
    @Throws(JSONException::class)
    fun isObjectValNull(objName:JSONObject,valueName:String):Boolean{
        // objName[valueName] calls JSONObject.get, which throws JSONException for a missing key.
        // JSONObject.NULL.equals(null) is true, which is how a JSON null is detected.
        return !objName[valueName].equals(null)
    }
}
