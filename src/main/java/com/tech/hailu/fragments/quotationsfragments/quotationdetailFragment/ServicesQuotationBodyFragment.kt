/*
 * Shows the body of a service quotation, built from a JSON string passed in the fragment arguments
 * under "baseObj". onCreateView binds the trade-type and status views first. init then reads the
 * arguments, creates the list and network helper, binds the other views and parses the JSON, and
 * click finally wires the location row to a map intent. parseData reads the service section from
 * "individual_service" if it is present, else from "service". It adds one BidModel per rate to
 * bidInfoArray and stores the coordinates in l_lat and l_lng, and bindData writes the text fields
 * and hands the list to a RecyclerView adapter.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterServiceBody
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.VolleyService

import java.util.StringTokenizer

import org.json.JSONObject

class ServicesQuotationBodyFragment : Fragment(), Communicator.IVolleResult {
    var volleyService: VolleyService? = null
    var referanceNo: String? = null
    var secUserEmail: String? = null
    var trade_type: String? = null
    var internationaltrade: String? = null
    var quotationRoomType: String? = null
    var token: String? = null
    var tv_trade: TextView? = null
    var tv_trade_type: TextView? = null
    var tradeStatus: TextView? = null
    var tvinternational: TextView? = null
    var tv_ref_no: TextView? = null
    var tv_publishDate: TextView? = null
    var tv_totalValue: TextView? = null
    var tv_validDate: TextView? = null
    var tv_serviceType: TextView? = null
    var tv_locationWarehouse: TextView? = null
    var btnBack: ImageButton? = null
    var tv_remarks: ExpandableTextView? = null
    var rv_service: RecyclerView? = null
    var sv_serviceBody: ScrollView? = null
    var progressBar: LinearLayout? = null
    /**
     * Starts empty and is replaced in getIntentData by the parsed "baseObj" argument, which is the
     * only source parseData reads from.
     */
    var baseObj = JSONObject()
    /**
     * Created in createObjects; parseData appends one entry per rate, and bindData passes this
     * same list to the adapter.
     */
    var bidInfoArray: ArrayList<BidModel>? = null
    var li_location: LinearLayout? = null
    var li_service_title: LinearLayout? = null
    /**
     * Filled from the "lat,lng" string in parseData and read when the location row is tapped; both
     * stay null when no coordinates are given.
     */
    var l_lat: String? = null
    var l_lng: String? = null
    var location_Latng: String? = null
    var tv_ref_no_header: TextView? = null

    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_services_quotation_body, container, false)

        // These two views must be bound before init, because getIntentData writes the trade type
        // and quotation type into them.
        tv_trade = view.findViewById(R.id.tv_trade)
        tv_trade_type = view.findViewById(R.id.tv_trade_type)
        tradeStatus = view.findViewById(R.id.trade_status)
        tvinternational = view.findViewById(R.id.tv_international)

        // init runs before click, so by the time the listener exists parseData has already set the
        // coordinates or left them null.
        init(view)
        click()

        return view
    }

    private fun click() {
        li_location?.setOnClickListener {
            // With l_lat "9.03" and l_lng "38.74" this builds "geo:9.03,38.74"; if no coordinates
            // were parsed, each part is the text "null".
            val gmmIntentUri: Uri = Uri.parse("geo:$l_lat,$l_lng")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Setting the package limits the intent to the Google Maps app rather than any map
            // handler.
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }
    }

    /////////// App Methods

    private fun init(view: View) {

        // Order matters: arguments are read first, the list must exist before parseData appends to
        // it, and views must be bound before parseData fills or disables them.
        getIntentData()
        createObjects()
        bindViews(view)
        parseData()
    }

    private fun parseData() {
        try {
            Log.d("tradeBody", baseObj.toString())
            // getJSONObject and getString throw on missing keys, and the empty catch below absorbs
            // that, so a missing "data" or "remarks" skips all binding.
            val data = baseObj.getJSONObject("data")
            val remarks = data.getString("remarks")

            // Only the null case writes to tvinternational here; otherwise it keeps its layout
            // text.
            if (data.isNull("industry_sub_cat")) {
                tvinternational!!.text = "--------"
            }
            var serviceTitle = ""

            var totalCharges = ""
            var currency = ""
            var warehouseAddress = ""
            // "individual_service" wins; "service" is read only when it is null or absent, and if
            // both are null the strings stay empty and the list stays empty.
            if (!data.isNull("individual_service")) {
                val serviceDataObj = data.getJSONObject("individual_service")
                currency = serviceDataObj.getString("currency")
                // For totalCharges "1500" and currency "USD" the label becomes "1500 USD".
                totalCharges = (serviceDataObj.getString("totalCharges")
                        + " "
                        + currency)
                val serviceArray = serviceDataObj.getJSONArray("individual_service_rates")
                for (i in 0 until serviceArray.length()) {
                    val serviceModel = BidModel()
                    val services = serviceArray.getJSONObject(i)
                    val productName = services.getString("sub_heading")
                    val productCurrency = services.getString("currency")
                    // getString keeps the price as given, so a price of 12.7 is shown as "12.7".
                    val productPrice = services.getString("price")
                    serviceModel.productName = productName
                    serviceModel.productCurrency = productCurrency
                    serviceModel.productPrice = (productPrice.toString())
                    bidInfoArray!!.add(serviceModel)
                }

                serviceTitle = serviceDataObj.getString("service_title")
                warehouseAddress = serviceDataObj.getString("service_address")

                // has is true even for an explicit JSON null, so the isNull check below separates
                // a null value, which disables the map row, from a real coordinate string.
                if (serviceDataObj.has("service_address_latlng")) {
                    // org.json's getString renders a JSON null as the text "null", so
                    // location_Latng may hold that word.
                    location_Latng = serviceDataObj.getString("service_address_latlng")

                    if (serviceDataObj.isNull("service_address_latlng")) {
                        li_location?.isEnabled = false

                    } else {
                        // "lat,lng" pair
                        val locationTokenizer = StringTokenizer(location_Latng, ",")
                        // For "9.03,38.74" the loop runs once, giving l_lat "9.03" and l_lng
                        // "38.74"; with more comma-separated values the last pair read is kept.
                        while (locationTokenizer.hasMoreTokens()) {
                            l_lat = locationTokenizer.nextToken()
                            l_lng = locationTokenizer.nextToken()
                        }
                    }
                }


            } else {
                // Same parsing as the branch above, but the rate array is under "service_rates".
                if (!data.isNull("service")) {
                    val serviceDataObj = data.getJSONObject("service")
                    val serviceArray = serviceDataObj.getJSONArray("service_rates")

                    currency = serviceDataObj.getString("currency")

                    totalCharges = serviceDataObj.getString("totalCharges") + " " + currency

                    for (i in 0 until serviceArray.length()) {
                        val serviceModel = BidModel()
                        val services = serviceArray.getJSONObject(i)
                        val productName = services.getString("sub_heading")
                        val productCurrency = services.getString("currency")
                        val productPrice = services.getString("price")
                        serviceModel.productName = productName
                        serviceModel.productCurrency = productCurrency
                        serviceModel.productPrice = productPrice.toString()

                        bidInfoArray!!.add(serviceModel)
                    }

                    serviceTitle = serviceDataObj.getString("service_title")
                    warehouseAddress = serviceDataObj.getString("service_address")
                    if (serviceDataObj.has("service_address_latlng")) {
                        location_Latng = serviceDataObj.getString("service_address_latlng")

                        if (serviceDataObj.isNull("service_address_latlng")) {
                            li_location?.isEnabled = false

                        } else {
                            // "lat,lng" pair
                            val locationTokenizer = StringTokenizer(location_Latng, ",")
                            while (locationTokenizer.hasMoreTokens()) {
                                l_lat = locationTokenizer.nextToken()
                                l_lng = locationTokenizer.nextToken()
                            }
                        }
                    }
                }
            }


            val publishDate = data.getString("publish_date")
            // The converted dates are forced non-null with !! below, so a null result throws into
            // the catch and bindData is not reached.
            val convertPublishDate = StaticFunctions.dateConvert(publishDate)
            val validDate = data.getString("valid_till")
            val convertValidDate = StaticFunctions.dateConvert(validDate)

            bindData(
                remarks,
                convertValidDate!!,
                convertPublishDate!!,
                warehouseAddress!!,
                serviceTitle!!,
                totalCharges!!,
                bidInfoArray
            )
            sv_serviceBody?.visibility = View.VISIBLE

        } catch (e: Exception) {

        }
    }

    private fun createObjects() {
        bidInfoArray = ArrayList<BidModel>()
        token = getStringFromLoginPref(requireContext(), requireContext(), "token")
        // The fragment passes itself as the result callback, which is why the class implements
        // Communicator.IVolleResult.
        volleyService = VolleyService(this, requireContext())

    }

    private fun getIntentData() {
        referanceNo = requireArguments().getString("referanceNo")
        secUserEmail = requireArguments().getString("secUserEmail")

        trade_type = requireArguments().getString("services")
        quotationRoomType = requireArguments().getString("quotationType")
        internationaltrade = requireArguments().getString("industry_type")

        val baseobjStr = requireArguments().getString("baseObj")

        // The "baseObj" argument must be a JSON object string: the constructor throws otherwise,
        // and this call is outside parseData's try block.
        baseObj = JSONObject(baseobjStr)

        tv_trade_type!!.setText(trade_type)
        tradeStatus!!.setText(quotationRoomType)

    }


    private fun bindViews(view: View) {
        rv_service = view.findViewById(R.id.rv_service)
        btnBack = view.findViewById(R.id.btn_back)
        tv_ref_no_header = view.findViewById(R.id.tv_ref_no)
        tv_ref_no = view.findViewById(R.id.tv_ref_no)
        sv_serviceBody = view.findViewById(R.id.sv_serviceBody)
        progressBar = view.findViewById(R.id.progressBar)
        tv_publishDate = view.findViewById(R.id.tv_publishDate)
        tv_totalValue = view.findViewById(R.id.tv_totalValue)
        tv_validDate = view.findViewById(R.id.tv_validDate)
        tv_serviceType = view.findViewById(R.id.tv_serviceType)
        tv_locationWarehouse = view.findViewById(R.id.tv_locationWarehouse)

        li_location = view.findViewById(R.id.li_location)
        tv_remarks = view.findViewById(R.id.tv_remarks)
        li_service_title = view.findViewById(R.id.li_service_title)


    }

    /**
     * Called once from parseData after all values are extracted; "-----" stands in for remarks,
     * title or address that are empty or the literal "null".
     */
    private fun bindData(
        remarks: String, validDate: String, publishDate: String,
        warehouseAddress: String, serviceType: String, totalValue: String,
        bidInfoArray: ArrayList<BidModel>?
    ) {
        if (tv_ref_no_header != null) {
            tv_ref_no_header!!.text = referanceNo
        }
        if (tv_ref_no != null) {
            tv_ref_no!!.text = referanceNo
        }
        if (tv_publishDate != null) {
            tv_publishDate!!.text = publishDate
        }
        if (tv_validDate != null) {
            tv_validDate!!.text = validDate
        }
        if (tv_totalValue != null) {
            tv_totalValue!!.text = totalValue
        }

        // Comparing with "null" catches JSON nulls that getString turned into text.
        if (remarks == "null" || remarks.isEmpty()) {
            tv_remarks?.text = "-----"
        } else {
            tv_remarks?.text = remarks
        }

        // An empty title also hides the whole title row, while the remarks and address rows stay
        // visible with dashes.
        if (serviceType == "null" || serviceType.isEmpty()) {
            tv_serviceType?.text = "-----"
            li_service_title?.hide()
        } else {
            tv_serviceType?.text = serviceType
        }

        if (warehouseAddress == "null" || warehouseAddress.isEmpty()) {
            tv_locationWarehouse?.text = "-----"
        } else {
            tv_locationWarehouse?.text = warehouseAddress
        }
        tv_validDate?.text = validDate
        setAdapter(bidInfoArray)
        sv_serviceBody?.visibility = View.VISIBLE
        // The progress layout is hidden only here, so a parse failure before this call leaves it
        // as the layout set it.
        progressBar?.visibility = View.GONE
    }


    /**
     * Builds a new adapter over the list parseData filled, with a vertical LinearLayoutManager; an
     * empty list gives an empty RecyclerView.
     */
    private fun setAdapter(bidInfoArray: ArrayList<BidModel>?) {
        val adapter = AdapterServiceBody(bidInfoArray)
        val llManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        rv_service?.layoutManager = llManager
        rv_service?.adapter = adapter
    }
}
