package com.tech.hailu.activities.networkscreen.addindustry

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.adapters.AdapterAddShipping
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDCompanyIndustryTypes
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.VolleyService
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

// Holds the activity's view fields, its transport and route state with their defaults,
// and the result callbacks from the network layer.
class AddIndustryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.addItem,
    Communicator.AddPreffered, AdapterAddPreffered.locationListener {
    var btnBack: ImageButton? = null
    var btnBuy: Button? = null
    var btnSell: Button? = null
    var cbRoad: CheckBox? = null
    var cbRail: CheckBox? = null
    var cbAir: CheckBox? = null
    var cbSea: CheckBox? = null
    var liRoadSeller: LinearLayout? = null
    var liRailSeller: LinearLayout? = null
    var liAirSeller: LinearLayout? = null
    var liSeaSeller: LinearLayout? = null
    var liLogisticDetail: LinearLayout? = null

    var cbLTLRoad: CheckBox? = null
    var tvNoOfTruck: EditText? = null
    var ivAddTruck: ImageView? = null
    var ivMinTruck: ImageView? = null
    var cbFTLRoad: CheckBox? = null
    var tvNoOfDriver: EditText? = null
    var ivAddDriver: ImageView? = null
    var ivMinDriver: ImageView? = null
    var rvRoutesRoad: RecyclerView? = null
    var rvShippingRoad: RecyclerView? = null

    var cbLCLRail: CheckBox? = null
    var cbFCLRail: CheckBox? = null
    var rvRoutesRail: RecyclerView? = null
    var rvShippingRail: RecyclerView? = null
    var rvRoutesAir: RecyclerView? = null
    var rvShippingAir: RecyclerView? = null

    var cbLCLSea: CheckBox? = null
    var cbFCLSea: CheckBox? = null
    var rvRoutesSea: RecyclerView? = null
    var rvShippingSea: RecyclerView? = null
    var btnAdd: Button? = null

    var spCategory: Spinner? = null
    var spIndustry: Spinner? = null

    /**
     * Holds no value until it is assigned, so reads before then must handle null.
     */
    var position: Int? = null
    var isArraysNotEmpty: Boolean? = false
    var locationFor: String? = ""
    var model: MDCompanyIndustryTypes? = null
    var volleyService: VolleyService? = null
    var seaRoutesAdapter: AdapterAddPreffered? = null
    var airRoutesAdapter: AdapterAddPreffered? = null
    var railRoutesAdapter: AdapterAddPreffered? = null
    var roadRoutesAdapter: AdapterAddPreffered? = null
    var adapterName: String? = ""

    var seaShippingAdapter: AdapterAddShipping? = null
    var airShippingAdapter: AdapterAddShipping? = null
    var railShippingAdapter: AdapterAddShipping? = null
    var roadShippingAdapter: AdapterAddShipping? = null
    var routeType: String? = ""
    /**
     * The route and line lists start as empty lists, not null, so they can be appended to right
     * away. The nullable type still allows null to be assigned later.
     */
    var seaShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    var seaPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var airPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var airShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    var railPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var railShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    var roadPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var roadShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    /**
     * Created empty when the activity is built and then filled in step by step. A field that is
     * never written stays absent from the object, not null.
     */
    var postObj :JSONObject = JSONObject()
    /**
     * There is one JSON object for each means of transport, and each starts empty. An unused mode
     * therefore adds an empty object, not nothing.
     */
    var means_road :JSONObject = JSONObject()
    var means_rail :JSONObject = JSONObject()
    var means_sea :JSONObject = JSONObject()
    var means_air :JSONObject = JSONObject()
    /**
     * A new entry starts as a buyer; other code has to set this field to change the type.
     */
    var industry_type: String? = "buyer"
    /**
     * Stays null until a subtype is chosen, so readers must handle the null.
     */
    var industry_subtype: Int?= null
    var means_of_transportSea: String? = ""
    var means_of_transportAir: String? = ""
    var means_of_transportRoad: String? = ""
    var means_of_transportRail: String? = ""
    /**
     * The suffixes _1 and _2 pair up with the two load-capacity checkboxes of each mode. Both
     * start false, so an untouched mode reports neither capacity.
     */
    var seaLoadcapity_1: Boolean? = false
    var seaLoadcapity_2: Boolean? = false
    var roadLoadcapity_1: Boolean? = false
    var roadLoadcapity_2: Boolean? = false
    var railLoadcapity_1: Boolean? = false
    var railLoadcapity_2: Boolean? = false
    var industryId: Int?= null
    var token: String?= null
    /**
     * The driver and truck counts start at zero, not null. An untouched counter reads as 0.
     */
    var no_of_drivers: Int? = 0
    var no_of_trucks: Int? = 0


    /*
    * Implementation of IVolleResult
    * */
    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

    override fun notifySuccess(type: RequestType?, s: String?, url: String, integer: Int?) {
        super.notifySuccess(type, s, url, integer)
    }

    /**
     * This overload takes the same arguments plus a request tag, and it is forwarded with the tag
     * unchanged.
     */
    override fun notifySuccess(
        type: RequestType?,
        s: String?,
        url: String,
        integer: Int?,
        requestTag: String
    ) {
        super.notifySuccess(type, s, url, integer, requestTag)
    }

    override fun notifySuccess(type: RequestType?, array: JSONArray?, url: String, integer: Int?) {
        super.notifySuccess(type, array, url, integer)
    }

}
