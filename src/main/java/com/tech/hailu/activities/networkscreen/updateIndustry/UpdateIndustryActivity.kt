package com.tech.hailu.activities.networkscreen.updateIndustry

import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.adapters.AdapterAddShipping
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDCompanyIndustryTypes
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.utils.VolleyService
import org.json.JSONObject

/**
 * Screen for editing a company's industry settings; it implements the add-route, add-item,
 * location and network-result callbacks, so each arrives back here.
 */
class UpdateIndustryActivity : BaseActivity(), Communicator.AddPreffered,
    Communicator.addItem, Communicator.IVolleResult, AdapterAddPreffered.locationListener {

    private lateinit var model: MDCompanyIndustryTypes
    var volleyService: VolleyService? = null
    var token: String? = null
    var industry_subtype: Int? = null

    /**
     * Each transport mode has its own route adapter and shipping adapter, so sea, air, rail and
     * road lists never share rows.
     */
    private var seaRoutesAdapter: AdapterAddPreffered? = null
    private var airRoutesAdapter: AdapterAddPreffered? = null
    private var railRoutesAdapter: AdapterAddPreffered? = null
    private var roadRoutesAdapter: AdapterAddPreffered? = null

    var seaShippingAdapter: AdapterAddShipping? = null
    private var airShippingAdapter: AdapterAddShipping? = null
    private var railShippingAdapter: AdapterAddShipping? = null
    private var roadShippingAdapter: AdapterAddShipping? = null

    var isArraysNotEmpty: Boolean? = false
    var noOfDataCollected: Int? = 0
    var locationFor: String? = ""
    var adapterName: String? = ""
    var routeType: String? = ""

    /**
     * Working lists are shown in the adapters; the matching "Post" lists further down hold what
     * goes into the request, so the two can differ.
     */
    var seaShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    var seaPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()

    var airPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var airShippingLines: ArrayList<MDShippingLine>? = ArrayList()

    var railPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var railShippingLines: ArrayList<MDShippingLine>? = ArrayList()

    var roadPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var roadShippingLines: ArrayList<MDShippingLine>? = ArrayList()

    //posting arrays
    var seaShippingLinesPost: ArrayList<MDShippingLine>? = ArrayList()
    var seaPolPodPost: ArrayList<MDPrefferedRoutes>? = ArrayList()

    var airPolPodPost: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var airShippingLinesPost: ArrayList<MDShippingLine>? = ArrayList()

    var railPolPodPost: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var railShippingLinesPost: ArrayList<MDShippingLine>? = ArrayList()

    var roadPolPodPost: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var roadShippingLinesPost: ArrayList<MDShippingLine>? = ArrayList()

    /**
     * The request body is built in postObj, with one nested object per transport mode.
     */
    var postObj = JSONObject()
    var means_road = JSONObject()
    var means_rail = JSONObject()
    var means_sea = JSONObject()
    var means_air = JSONObject()

    /**
     * Until the user chooses, the defaults are industry id 4 with type "buyer".
     */
    var industryId: Int? = 4
    var industry_type: String? = "buyer"
    var means_of_transportSea: String? = ""
    var means_of_transportAir: String? = ""
    var means_of_transportRoad: String? = ""
    var means_of_transportRail: String? = ""

    /**
     * Each mode with load options has two independent flags, all starting false.
     */
    var seaLoadcapity_1: Boolean? = false
    var seaLoadcapity_2: Boolean? = false
    var roadLoadcapity_1: Boolean? = false
    var roadLoadcapity_2: Boolean? = false
    var railLoadcapity_1: Boolean? = false
    var railLoadcapity_2: Boolean? = false

    var no_of_drivers: Int? = 0
    var no_of_trucks: Int? = 0

    /**
     * Nullable because no list row is chosen until a callback sets it.
     */
    var position: Int? = null

}
