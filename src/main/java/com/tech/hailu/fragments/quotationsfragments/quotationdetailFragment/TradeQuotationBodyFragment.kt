/*
 * Shows the body of a trade quotation from a JSON payload passed in the fragment arguments.
 * onCreateView runs init, which binds views, reads the arguments into fields and header labels,
 * gets the login token and builds a VolleyService, then parses the payload. Only after that does
 * click attach the map listeners. Parsing takes the data object's individual_trade entry, or its
 * trade entry when that is null, and fills the text views. It also stores loading and destination
 * coordinates for the map taps and turns the product array into BidInfoModel rows for the
 * RecyclerView. Tapping a row calls back visibiltyClick, which opens TradeContractDetailActivity
 * with that product's fields.
 */
package com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment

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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.contractDetailsActivity.TradeContractDetailActivity
import com.tech.hailu.adapters.AdapterTradeBody
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import java.util.StringTokenizer
import org.json.JSONObject

/**
 * Implements IVisibilty so that AdapterTradeBody, which is given this fragment in setAdapter, can
 * report a tapped row through visibiltyClick. The fragment is also handed to VolleyService as its
 * IVolleResult.
 */
class TradeQuotationBodyFragment : Fragment(), Communicator.IVolleResult, Communicator.IVisibilty {
    var volleyService: VolleyService? = null
    /**
     * Product rows built by pasreData. The adapter receives this list and visibiltyClick indexes
     * it, so a row position maps to an entry here. It is rebuilt from scratch on every parse.
     */
    var bidInfoArray: ArrayList<BidInfoModel>? = null
    /**
     * Starts as an empty object and is replaced in getIntentData by the parsed baseObj argument,
     * which pasreData then reads. Parsing before that would find no data key and fall into the
     * catch.
     */
    var baseObj: JSONObject = JSONObject()
    var dataStringObj: JSONObject? = null
    var tv_publish_date: TextView? = null
    var tv_pol: TextView? = null
    var tv_pod: TextView? = null
    var tv_remarks: ExpandableTextView? = null
    var tv_ammount: TextView? = null
    var tv_valid_till: TextView? = null
    var tv_incoterms: TextView? = null
    var tradeStatus: TextView? = null
    var quotationRoomType: String? = null
    var tv_ref_no_header: TextView? = null
    var bundle: Bundle? = null
    var referanceNo: String? = null
    var token: String? = null
    var secUserEmail: String? = null
    var sv_tradeBody: ScrollView? = null
    var trade_type: String? = null
    var international: String? = null
    var industry_type: String? = null
    var industry_description: String? = null
    var tvTrade: TextView? = null
    var tvinternational: TextView? = null
    var tv_international: TextView? = null
    /**
     * Coordinates split from pol_latlng and pod_latlng in pasreData and read later by the map
     * click listeners. They stay null when the payload has no coordinates for that point.
     */
    var pol_lat: String? = null
    var pol_lng: String? = null
    var pod_lat: String? = null
    var pod_lng: String? = null
    var li_pol: LinearLayout? = null
    var li_pod: LinearLayout? = null
    var rv_tradeBody: RecyclerView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_trade_quotation_body, container, false)
        // init fills the views and the coordinate fields before click wires the map rows. The
        // listeners read the coordinates only when tapped, so they see whatever pasreData stored.
        init(view)
        click()
        return view
    }

    fun click() {
        if (li_pol != null) {
            li_pol!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Builds a geo URI such as geo:12.5,77.3?z=11 from the stored loading-point
                    // coordinates, where z is the map zoom level. The coordinates are read at tap
                    // time, not when the listener is created.
                    var gmmIntentUri = Uri.parse(
                        "geo:" + pol_lat + ","
                                + pol_lng + "?z=11"
                    )
                    var mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    // setPackage limits the intent to the Google Maps app, so that app receives
                    // the view request directly instead of the user being shown a chooser.
                    mapIntent.setPackage("com.google.android.apps.maps")
                    startActivity(mapIntent)
                }
            })
        }
        if (li_pod != null) {
            li_pod!!.setOnClickListener(object : View.OnClickListener {
                // Same as the loading-point listener, but it uses the destination coordinates.
                override fun onClick(view: View) {
                    var gmmIntentUri = Uri.parse(
                        "geo:" + pod_lat + ","
                                + pod_lng + "?z=11"
                    )
                    var mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    mapIntent.setPackage("com.google.android.apps.maps")
                    startActivity(mapIntent)
                }
            })
        }
    }

    /**
     * Order matters here. bindViews must run before getIntentData, which writes into tvTrade,
     * tv_international and tradeStatus with !!. getIntentData must set baseObj before pasreData
     * reads it.
     */
    private fun init(view: View) {
        bindViews(view)
        getIntentData()
        createObjects()
        pasreData()
    }

    /**
     * Any id missing from the layout leaves its field null. Later code guards most of these fields
     * with null checks, except the three labels written in getIntentData.
     */
    private fun bindViews(view: View) {
        rv_tradeBody = view.findViewById(R.id.rv_tradeBody)
        tv_international = view.findViewById(R.id.tv_international)
        tvTrade = view.findViewById(R.id.tv_trade)
        tradeStatus = view.findViewById(R.id.trade_status)
        sv_tradeBody = view.findViewById(R.id.sv_tradeBody)
        tv_pol = view.findViewById(R.id.tv_pol)
        tv_pod = view.findViewById(R.id.tv_pod)
        tv_publish_date = view.findViewById(R.id.tv_publish_date)
        tv_remarks = view.findViewById(R.id.tv_remarks)
        tv_ammount = view.findViewById(R.id.tv_ammount)
        tv_valid_till = view.findViewById(R.id.tv_valid_till)
        tv_incoterms = view.findViewById(R.id.tv_incoterms)
        tv_ref_no_header = view.findViewById(R.id.tv_ref_no)
        li_pol = view.findViewById(R.id.li_pol)
        li_pod = view.findViewById(R.id.li_pod)
    }

    /**
     * Reads the trade body from baseObj and fills the screen. Any JSON lookup that throws, such as
     * one for a missing key or a wrong type, jumps to the catch at the end and skips every later
     * step, including making sv_tradeBody visible.
     */
    private fun pasreData() {

        try {
            Log.d("tradeBody", baseObj.toString())
            // The data object must exist, because getJSONObject throws otherwise.
            var firstobj = baseObj.getJSONObject("data")

            // individual trade object
            if(!firstobj.isNull("individual_trade")) {
                var tradeObj = firstobj.getJSONObject("individual_trade")
                    //parameters
                    var totalCharges = tradeObj.getString("totalCharges")
                    //location
                    if (tradeObj.has("pol_latlng")) {
                        // getString is called before the null check. On Android's org.json a JSON
                        // null comes back as the text "null" instead of throwing, so the value is
                        // simply left unused in that case.
                        var pol_latlng = tradeObj.getString("pol_latlng")
                        if (tradeObj.isNull("pol_latlng")) {
                            if (li_pol != null) {
                                // Disabling the row stops taps on it from reaching the map
                                // listener added in click, since no loading coordinates were
                                // stored.
                                li_pol!!.isEnabled = false
                            }
                        } else {
                            // Splits on commas and reads two tokens per pass, so "12.5,77.3" gives
                            // pol_lat 12.5 and pol_lng 77.3. Tokens are not trimmed, so "12.5,
                            // 77.3" gives a leading space in pol_lng. With more pairs, the last
                            // pair wins.
                            var tokenizer: StringTokenizer = StringTokenizer(pol_latlng, ",")
                            while (tokenizer.hasMoreTokens()) {
                                pol_lat = tokenizer.nextToken()
                                pol_lng = tokenizer.nextToken()
                            }
                        }
                    }
                    if (tradeObj.has("pod_latlng")) {
                        var pod_latlng = tradeObj.getString("pod_latlng")
                        if (tradeObj.isNull("pod_latlng")) {
                            if (li_pod != null) {
                                // Same as for the loading row: with no destination coordinates,
                                // the row is disabled so taps do not reach the map listener.
                                li_pod!!.isEnabled = false
                            }
                        } else {
                            // Same splitting as for the loading point: "40.1,-3.2" gives pod_lat
                            // 40.1 and pod_lng -3.2.
                            var podTokenizer: StringTokenizer = StringTokenizer(pod_latlng, ",")
                            while (podTokenizer.hasMoreTokens()) {
                                pod_lat = podTokenizer.nextToken()
                                pod_lng = podTokenizer.nextToken()
                            }
                        }
                    }
                    var incotems = tradeObj.getString("incoterms")
                    // remarks, publish_date and valid_till come from the data object itself, not
                    // from the trade object.
                    var remarks = firstobj.getString("remarks")
                    var ispublishDate = firstobj.getString("publish_date")
                    var publishDate = StaticFunctions.dateConvert(ispublishDate)
                    var valid_till_obj = firstobj.getString("valid_till")
                    var valid_till = StaticFunctions.dateConvert(valid_till_obj)
                    // loading Object
                    var pol_obj = tradeObj.getJSONObject("point_of_loading")
                    var pod_obj = tradeObj.getJSONObject("point_of_destination")
                    // address is read with getString, so a JSON null address arrives as the text
                    // "null". The display checks below treat that text the same as an empty
                    // string.
                    var pol = pol_obj.getString("address")
                    var pod = pod_obj.getString("address")
                    var products_array = tradeObj.getJSONArray("product")
                    // A fresh list is made on each parse. The range 0..length-1 is empty for an
                    // empty array, so the adapter then gets an empty list.
                    bidInfoArray = ArrayList<BidInfoModel>()
                    for (i in 0..products_array.length() - 1) {
                        val bidInfoModel: BidInfoModel = BidInfoModel()
                        var prodObj = products_array.getJSONObject(i)
                        var category_name = prodObj.getString("name")
                        var marks = prodObj.getString("marks")
                        var currency = prodObj.getString("currency")
                        var measurement_unit = prodObj.getString("measurement_unit")
                        var unit_price = prodObj.getString("unit_price")
                        // quantity must be a number or a numeric string, because getInt throws
                        // otherwise and so ends the whole parse.
                        var quantity = prodObj.getInt("quantity")
                        // isNull is true for both an absent key and a JSON null, so either case
                        // gets dashes as a placeholder instead of the text "null".
                        var hs_code =
                            if (prodObj.isNull("hs_code")) "-----" else prodObj.getString("hs_code")
                        var description = if (prodObj.isNull("description")) "------" else prodObj.getString("description")
                        bidInfoModel.name = (category_name)
                        bidInfoModel.hs_code = (hs_code)
                        bidInfoModel.description = (description)
                        bidInfoModel.marks = (marks)
                        bidInfoModel.currency = (currency)
                        bidInfoModel.uom = (measurement_unit)
                        bidInfoModel.unit_price = (unit_price)
                        bidInfoModel.quantity = (quantity)
                        bidInfoArray!!.add(bidInfoModel)
                    }
                    // Called once per parse, after the list is complete, so the adapter is created
                    // with every product row.
                    setAdapter()

                        // An address of "null" text or an empty address shows dashes. Any other
                        // text is shown as it stands.
                        if (pol.equals("null") || pol.length == 0) {
                            if (tv_pol != null) {
                                tv_pol!!.setText("-----")
                            }
                        } else if (pol == null || pol.length == 0) {
                            if (tv_pol != null) {
                                tv_pol!!.setText("-----")
                            }
                        } else {
                            if (tv_pol != null) {
                                tv_pol!!.setText(pol)
                            }
                        }
                        if (pod.equals("null") || pod.length == 0) {
                            if (tv_pod != null) {
                                tv_pod!!.setText("-----")
                            }
                        } else if (pod == null || pod.length == 0) {
                            if (tv_pod != null) {
                                tv_pod!!.setText("-----")
                            }
                        } else {
                            if (tv_pod != null) {
                                tv_pod!!.setText(pod)
                            }
                        }
                        if (tv_publish_date != null) {
                            tv_publish_date!!.setText(publishDate)
                        }
                        // Remarks follow the same placeholder rule as the addresses, so JSON null
                        // or empty remarks show dashes.
                        if (remarks.equals("null") || remarks.length == 0) {
                            if (tv_remarks != null) {
                                tv_remarks!!.setText("-----")
                            }
                        } else if (remarks == null || remarks.length == 0) {
                            if (tv_remarks != null) {
                                tv_remarks!!.setText("-----")
                            }
                        } else {
                            if (tv_remarks != null) {
                                tv_remarks!!.setText(remarks)
                            }
                        }
                        if (tv_ammount != null) {
                            // The total charges string is shown raw, with no currency or number
                            // formatting applied here.
                            tv_ammount!!.setText(totalCharges)
                        }
                        if (tv_valid_till != null) {
                            tv_valid_till!!.setText(valid_till)
                        }
                        if (tv_incoterms != null) {
                            tv_incoterms!!.setText(incotems)
                        }
                        if (tv_ref_no_header != null) {
                            // The header shows the reference number from the fragment arguments,
                            // not a value from the payload.
                            tv_ref_no_header!!.setText(referanceNo)
                        }
            }
                else if (!firstobj.isNull("trade")){

                var tradeObj = firstobj.getJSONObject("trade")
                //parameters
                var totalCharges = tradeObj.getString("totalCharges")
                //location
                if (tradeObj.has("pol_latlng")) {
                    val pol_latlng = tradeObj.getString("pol_latlng")
                    if (tradeObj.isNull("pol_latlng")) {
                        if (li_pol != null) {
                            li_pol!!.isEnabled = false
                        }
                    } else {
                        // Same comma split as above, so the last pair of tokens sets the loading
                        // coordinates.
                        var tokenizer: StringTokenizer = StringTokenizer(pol_latlng, ",")
                        while (tokenizer.hasMoreTokens()) {
                            pol_lat = tokenizer.nextToken()
                            pol_lng = tokenizer.nextToken()
                        }
                    }
                }
                if (tradeObj.has("pod_latlng")) {
                    val pod_latlng = tradeObj.getString("pod_latlng")
                    if (tradeObj.isNull("pod_latlng")) {
                        if (li_pod != null) {
                            li_pod!!.isEnabled = false
                        }
                    } else {
                        var podTokenizer: StringTokenizer = StringTokenizer(pod_latlng, ",")
                        while (podTokenizer.hasMoreTokens()) {
                            pod_lat = podTokenizer.nextToken()
                            pod_lng = podTokenizer.nextToken()
                        }
                    }
                }
                var incotems = tradeObj.getString("incoterms")
                var remarks = firstobj.getString("remarks")
                var ispublishDate = firstobj.getString("publish_date")
                var publishDate = StaticFunctions.dateConvert(ispublishDate)
                var valid_till_obj = firstobj.getString("valid_till")
                var valid_till = StaticFunctions.dateConvert(valid_till_obj)
                // loading Object
                var pol_obj = tradeObj.getJSONObject("point_of_loading")
                var pod_obj = tradeObj.getJSONObject("point_of_destination")
                var pol = pol_obj.getString("address")
                var pod = pod_obj.getString("address")
                var products_array = tradeObj.getJSONArray("product")
                bidInfoArray = ArrayList<BidInfoModel>()
                for (i in 0..products_array.length() - 1) {
                    val bidInfoModel: BidInfoModel = BidInfoModel()
                    var prodObj = products_array.getJSONObject(i)
                    var category_name = prodObj.getString("name")
                    var marks = prodObj.getString("marks")
                    var currency = prodObj.getString("currency")
                    var measurement_unit = prodObj.getString("measurement_unit")
                    var unit_price = prodObj.getString("unit_price")
                    var quantity = prodObj.getInt("quantity")
                    var hs_code =
                        if (prodObj.isNull("hs_code")) "------" else prodObj.getString("hs_code")
                    var description = if (prodObj.isNull("description")) "------" else prodObj.getString("description")
                    bidInfoModel.name = (category_name)
                    bidInfoModel.hs_code = (hs_code)
                    bidInfoModel.description = (description)
                    bidInfoModel.marks = (marks)
                    bidInfoModel.currency = (currency)
                    bidInfoModel.uom = (measurement_unit)
                    bidInfoModel.unit_price = (unit_price)
                    bidInfoModel.quantity = (quantity)
                    bidInfoArray!!.add(bidInfoModel)
                }
                // As in the other branch, the adapter is set once the full product list is built.
                setAdapter()

                    if (pol.equals("null") || pol.length == 0) {
                        if (tv_pol != null) {
                            tv_pol!!.setText("-----")
                        }
                    } else if (pol == null || pol.length == 0) {
                        if (tv_pol != null) {
                            tv_pol!!.setText("-----")
                        }
                    } else {
                        if (tv_pol != null) {
                            tv_pol!!.setText(pol)
                        }
                    }
                    if (pod.equals("null") || pod.length == 0) {
                        if (tv_pod != null) {
                            tv_pod!!.setText("-----")
                        }
                    } else if (pod == null || pod.length == 0) {
                        if (tv_pod != null) {
                            tv_pod!!.setText("-----")
                        }
                    } else {
                        if (tv_pod != null) {
                            tv_pod!!.setText(pod)
                        }
                    }
                    if (tv_publish_date != null) {
                        tv_publish_date!!.setText(publishDate)
                    }
                    if (remarks.equals("null") || remarks.length == 0) {
                        if (tv_remarks != null) {
                            tv_remarks!!.setText("-----")
                        }
                    } else if (remarks == null || remarks.length == 0) {
                        if (tv_remarks != null) {
                            tv_remarks!!.setText("-----")
                        }
                    } else {
                        if (tv_remarks != null) {
                            tv_remarks!!.setText(remarks)
                        }
                    }
                    if (tv_ammount != null) {
                        tv_ammount!!.setText(totalCharges)
                    }
                    if (tv_valid_till != null) {
                        tv_valid_till!!.setText(valid_till)
                    }
                    if (tv_incoterms != null) {
                        tv_incoterms!!.setText(incotems)
                    }
                    if (tv_ref_no_header != null) {
                        tv_ref_no_header!!.setText(referanceNo)
                    }

            }
            // Reached only when parsing did not throw. The scroll view then becomes visible with
            // whatever fields were filled.
            if (sv_tradeBody != null) {
                sv_tradeBody!!.setVisibility(View.VISIBLE)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Expects referanceNo, secUserEmail, trade, quotationType, industryDescription, baseObj and
     * the QUOTATION_ROOM_TYPE key in the arguments. requireArguments throws if the fragment was
     * created without a bundle.
     */
    private fun getIntentData() {
        referanceNo = requireArguments().getString("referanceNo")
        secUserEmail = requireArguments().getString("secUserEmail")
        trade_type = requireArguments().getString("trade")
        quotationRoomType = requireArguments().getString("quotationType")
        // The industryDescription argument is stored in international and shown in
        // tv_international.
        international = requireArguments().getString("industryDescription")
        // The argument must be valid JSON object text, because the JSONObject constructor throws
        // JSONException otherwise and nothing in init catches it.
        baseObj = JSONObject(requireArguments().getString("baseObj"))
        tvTrade!!.text = trade_type
        tv_international!!.text = international
        // The status label shows the quotationType argument. The next line then overwrites
        // quotationRoomType with the QUOTATION_ROOM_TYPE argument, so the field and the label can
        // hold different values.
        tradeStatus!!.text = quotationRoomType
        quotationRoomType = requireArguments().getString(Constants.QUOTATION_ROOM_TYPE)
    }

    private fun setAdapter() {
        // Passes the current bidInfoArray and this fragment as the IVisibilty callback, which is
        // how a row tap reaches visibiltyClick.
        val adapterTradeBody = AdapterTradeBody(bidInfoArray, this)
        val linearLayoutManager: LinearLayoutManager =
            LinearLayoutManager(getContext())
        // Safe calls make this a no-op when rv_tradeBody was not found in the layout.
        rv_tradeBody?.setAdapter(adapterTradeBody)
        rv_tradeBody?.setLayoutManager(linearLayoutManager)
    }

    private fun createObjects() {
        // Reads the token from the login preferences. requireActivity and requireContext throw if
        // the fragment is not attached, and it is attached while onCreateView runs.
        token = getStringFromLoginPref(requireActivity(), requireContext(), "token")
        volleyService = VolleyService(this, requireContext())
    }

    /**
     * position is the adapter row, used as an index into bidInfoArray, and type is not read.
     * Product fields go out as string extras, and quantity goes out as an Int extra, for
     * TradeContractDetailActivity.
     */
    override fun visibiltyClick(position: Int, type: String) {
        val intent = Intent(getContext(), TradeContractDetailActivity::class.java)
        intent.putExtra("marks", bidInfoArray?.get(position)?.marks)
        intent.putExtra("name", bidInfoArray?.get(position)?.name)
        intent.putExtra("hs_code", bidInfoArray?.get(position)?.hs_code)
        intent.putExtra("description", bidInfoArray?.get(position)?.description)
        bidInfoArray?.get(position)?.quantity
        intent.putExtra("uom", bidInfoArray?.get(position)?.uom)
        intent.putExtra("unit_price", bidInfoArray?.get(position)?.unit_price)
        intent.putExtra("currency", bidInfoArray?.get(position)?.currency)
        intent.putExtra("quantity", bidInfoArray?.get(position)?.quantity)
        startActivity(intent)
    }
}
