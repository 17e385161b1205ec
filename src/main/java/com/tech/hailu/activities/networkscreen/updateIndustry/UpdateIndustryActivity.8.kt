package com.tech.hailu.activities.networkscreen.updateIndustry

import android.util.Log
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDCompanyIndustryTypes
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UpdateIndustryActivity : BaseActivity(), Communicator.AddPreffered, Communicator.addItem,
        Communicator.IVolleResult, AdapterAddPreffered.locationListener {
    private var model: MDCompanyIndustryTypes? = null
    private var token: String? = null
    private var volleyService: VolleyService ? = null
    private var isArraysNotEmpty: Boolean? = null

    private var seaShippingLines: ArrayList<MDShippingLine> ? = null
    private var seaPolPod: ArrayList<MDPrefferedRoutes> ? = null
    private var airPolPod: ArrayList<MDPrefferedRoutes> ? = null
    private var airShippingLines: ArrayList<MDShippingLine> ? = null
    private var railPolPod: ArrayList<MDPrefferedRoutes> ? = null
    private var railShippingLines: ArrayList<MDShippingLine> ? = null
    private var roadPolPod: ArrayList<MDPrefferedRoutes> ? = null
    private var roadShippingLines: ArrayList<MDShippingLine> ? = null

    private var seaShippingLinesPost: ArrayList<MDShippingLine>?=null
    private var seaPolPodPost: ArrayList<MDPrefferedRoutes>?=null
    private var airPolPodPost: ArrayList<MDPrefferedRoutes>?=null
    private var airShippingLinesPost: ArrayList<MDShippingLine>?=null
    private var railPolPodPost: ArrayList<MDPrefferedRoutes>?=null
    private var railShippingLinesPost: ArrayList<MDShippingLine>?=null
    private var roadPolPodPost: ArrayList<MDPrefferedRoutes>?=null
    private var roadShippingLinesPost: ArrayList<MDShippingLine>?=null
    private var postObj: JSONObject = JSONObject()
    private var means_road: JSONObject = JSONObject()
    private var means_rail: JSONObject = JSONObject()
    private var means_sea: JSONObject = JSONObject()
    private var means_air: JSONObject = JSONObject()
    private var industryId: Int? = null

    private var industry_type: String?=null
    private var means_of_transportSea: String?=null
    private var means_of_transportAir: String?=null
    private var means_of_transportRoad: String?=null
    private var means_of_transportRail: String?=null
    private var seaLoadcapity_1: Boolean?=null
    private var seaLoadcapity_2: Boolean?=null
    private var roadLoadcapity_1: Boolean?=null
    private var roadLoadcapity_2: Boolean?=null
    private var railLoadcapity_1: Boolean?=null
    private var railLoadcapity_2: Boolean?=null

    @Throws(JSONException::class)
    private fun hitUpdateIndustryApi() {
        // Only postObj is rebuilt on each call; the four means_* objects are fields, so keys put
        // by an earlier call stay in them and are sent again.
        postObj = JSONObject()

        // collectDataFrom runs first so the route and shipping line lists below hold the current
        // screen state before they are copied.
        collectDataFrom()
        // These assignments share the same list objects rather than copying them, so a later
        // change to seaShippingLines also shows in seaShippingLinesPost.
        seaShippingLinesPost = seaShippingLines
        seaPolPodPost = seaPolPod

        airPolPodPost = airPolPod
        airShippingLinesPost = airShippingLines

        railPolPodPost = railPolPod
        railShippingLinesPost = railShippingLines

        roadPolPodPost = roadPolPod
        roadShippingLinesPost = roadShippingLines

        // The industry block is always sent as the logistic industry
        val subModel=JSONObject()
        // The industry block is fixed to id 4, which matches the industryId==4 checks below.
        subModel.put("id",4)
        subModel.put("industry_type","Logistic")
        subModel.put("industry_description","International or Domestic trade")
        subModel.put("industry_type_parentId",0)
        postObj.put("industry",subModel)

        // The subtype comes from the loaded model, and a missing subtype throws here before any
        // validation runs.
        postObj.put("industry_subtype",model!!.industry_subtype!!.industry_type!!)
        postObj.put("industry_type", industry_type)
        val gson = GsonBuilder().create()
        // The TypeToken keeps the generic element type so Gson serialises each MDShippingLine with
        // its own fields.
        val jsonArraySeaShipingLines: String = gson.toJson(
                seaShippingLinesPost,
                object : TypeToken<ArrayList<MDShippingLine>>() {}.type)
        val jsonArraySeaPolPod: String = gson.toJson(seaPolPodPost, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)

        val jsonArrayAirShipingLines: String = gson.toJson(
                airShippingLinesPost,
                object : TypeToken<ArrayList<MDShippingLine>>() {}.type)

        val jsonArrayRailShippingLines: String = gson.toJson(
                railShippingLinesPost,
                object : TypeToken<ArrayList<MDShippingLine>>() {}.type)

        val jsonArrayRoadShippingLines: String = gson.toJson(
                roadShippingLinesPost,
                object : TypeToken<ArrayList<MDShippingLine>>() {}.type)

        val jsonArrayAirPolPod: String = gson.toJson(airPolPodPost, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)
        val jsonArrayRailPolPod: String = gson.toJson(railPolPodPost, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)
        val jsonArrayRoadPolPod: String = gson.toJson(roadPolPodPost, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)

        // The Gson strings are parsed back into JSONArray so they nest in postObj as real JSON
        // arrays rather than as quoted strings.
        val jsonArraySeaShipingLinesFinal = JSONArray(jsonArraySeaShipingLines)
        val jsonArraySeaPolPodFinal = JSONArray(jsonArraySeaPolPod)
        val jsonArrayAirShipingLinesFinal = JSONArray(jsonArrayAirShipingLines)
        val jsonArrayAirPolPodFinal = JSONArray(jsonArrayAirPolPod)
        val jsonArrayRailShippingLinesFinal = JSONArray(jsonArrayRailShippingLines)
        val jsonArrayRailPolPodFinal = JSONArray(jsonArrayRailPolPod)
        val jsonArrayRoadPolPodFinal = JSONArray(jsonArrayRoadPolPod)
        val jsonArrayRoadShippingLinesFinal = JSONArray(jsonArrayRoadShippingLines)


        // Each mode's means_of_transport value is set only when its checkbox is ticked.
        if(findViewById<CheckBox>(R.id.cbSea)?.isChecked!!){
            means_of_transportSea="sea"
        }

        // For sellers in industry 4, every ticked mode must have at least one shipping line and
        // one POL/POD pair. The first mode that fails clears the form data, shows an error and
        // returns before any request is made.
        if (industry_type!!.contains("Seller", ignoreCase = true)&&industryId==4){
            if(findViewById<CheckBox>(R.id.cbSea)?.isChecked!!){
                if(jsonArraySeaShipingLinesFinal.length()>0&&jsonArraySeaPolPodFinal.length()>0){
                    isArraysNotEmpty=true
                    means_sea.put("shipping_lines",jsonArraySeaShipingLinesFinal)
                    means_sea.put("polpods",jsonArraySeaPolPodFinal)

                }else{
                    clearData()
                    // Only the sea check uses its own message; the other modes share the generic
                    // string resource.
                    showErrorMessage(this, "Please fill all fields of Sea")
                    isArraysNotEmpty=false
                    return
                }
            }
            if(findViewById<CheckBox>(R.id.cbAir)?.isChecked!!){
                if(jsonArrayAirShipingLinesFinal.length()>0&&jsonArrayAirPolPodFinal.length()>0){
                    isArraysNotEmpty=true
                    means_air.put("shipping_lines",jsonArrayAirShipingLinesFinal)
                    means_air.put("polpods",jsonArrayAirPolPodFinal)
                }else{
                    isArraysNotEmpty=false
                    clearData()
                    showErrorMessage(this, getString(R.string.please_fill_all_fields))
                    return
                }

            }
            if(findViewById<CheckBox>(R.id.cbRoad)?.isChecked!!){
                if(jsonArrayRoadShippingLinesFinal.length()>0&&jsonArrayRoadPolPodFinal.length()>0){
                    isArraysNotEmpty=true
                    means_road.put("polpods",jsonArrayRoadPolPodFinal)
                    means_road.put("shipping_lines",jsonArrayRoadShippingLinesFinal)
                }else{
                    isArraysNotEmpty=false
                    clearData()
                    showErrorMessage(this, getString(R.string.please_fill_all_fields))
                    return
                }

            }
            if(findViewById<CheckBox>(R.id.cbRail)?.isChecked!!){
                if(jsonArrayRailShippingLinesFinal.length()>0&&jsonArrayRailPolPodFinal.length()>0){
                    isArraysNotEmpty=true
                    means_rail.put("shipping_lines",jsonArrayRailShippingLinesFinal)
                    means_rail.put("polpods",jsonArrayRailPolPodFinal)
                }else{
                    isArraysNotEmpty=false
                    clearData()
                    showErrorMessage(this, getString(R.string.please_fill_all_fields))
                    return
                }

            }
        }else if (industry_type!!.contains("buyer", ignoreCase = true)&&industryId==4) {
            if (findViewById<CheckBox>(R.id.cbSea)?.isChecked!!) {
                isArraysNotEmpty = true
            }
            if (findViewById<CheckBox>(R.id.cbAir)?.isChecked!!) {
                isArraysNotEmpty = true
            }
            if (findViewById<CheckBox>(R.id.cbRoad)?.isChecked!!) {
                isArraysNotEmpty = true
            }
            if (findViewById<CheckBox>(R.id.cbRail)?.isChecked!!) {
                isArraysNotEmpty = true
            }
        }
        else{
            // Any other industry type, or an industryId other than 4, blocks the request and leads
            // to the error message at the end.
            isArraysNotEmpty=false
        }
        means_sea.put("means_of_transport",means_of_transportSea!!)
        // loadcapity_1 holds the FCL box and loadcapity_2 holds the LCL box. Rail follows the same
        // order, and road uses FTL for 1 and LTL for 2.
        seaLoadcapity_2=findViewById<CheckBox>(R.id.cbLCL)?.isChecked!!
        seaLoadcapity_1=findViewById<CheckBox>(R.id.cbFCLSea)?.isChecked!!
        means_sea.put("loadcapity_1",seaLoadcapity_1!!)
        means_sea.put("loadcapity_2",seaLoadcapity_2!!)


        if(findViewById<CheckBox>(R.id.cbAir)?.isChecked!!){
            means_of_transportAir="air"
        }
        means_air.put("means_of_transport",means_of_transportAir!!)

        if(findViewById<CheckBox>(R.id.cbRail)?.isChecked!!){
            means_of_transportRail="rail"
        }
        means_rail.put("means_of_transport",means_of_transportRail!!)

        railLoadcapity_2=findViewById<CheckBox>(R.id.cbLCLRail)?.isChecked!!
        railLoadcapity_1=findViewById<CheckBox>(R.id.cbFCLRail)?.isChecked!!
        means_rail.put("loadcapity_1",railLoadcapity_1!!)
        means_rail.put("loadcapity_2",railLoadcapity_2!!)
        if(findViewById<CheckBox>(R.id.cbRoad)?.isChecked!!){
            means_of_transportRoad="road"
        }
        means_road.put("means_of_transport",means_of_transportRoad!!)

        roadLoadcapity_2=findViewById<CheckBox>(R.id.cbLTLRoad)?.isChecked!!
        roadLoadcapity_1=findViewById<CheckBox>(R.id.cbFTLRoad)?.isChecked!!
        means_road.put("loadcapity_1",roadLoadcapity_1!!)
        means_road.put("loadcapity_2",roadLoadcapity_2!!)
        // Truck and driver counts are sent as the raw text typed in, so an empty field is sent as
        // an empty string, not as a number.
        means_road.put("no_of_trucks",findViewById<EditText>(R.id.tvNoOfTruck)?.text.toString())
        means_road.put("no_of_drivers",findViewById<EditText>(R.id.tvNoOfDriver)?.text.toString())

        // All four mode objects are always attached, including modes that are not ticked.
        postObj.put("means_sea",means_sea)
        postObj.put("means_air",means_air)
        postObj.put("means_rail",means_rail)
        postObj.put("means_road",means_road)

        if(isArraysNotEmpty!!){
            // The progress bar replaces the update button while the PUT is in flight, so it cannot
            // be tapped twice.
            findViewById<ProgressBar>(R.id.progressPost)?.show()
            findViewById<Button>(R.id.btnUpdate)?.hide()
            Log.d("postObj",postObj.toString())
            // The URL is the base path plus the model id and a trailing slash. For example, id 12
            // gives updateIndustryNetworkApi + "12/".
            volleyService!!.putDataVolley(
                    RequestType.JsonObjectRequest,  Urls.updateIndustryNetworkApi+model!!.id+"/" ,postObj, token!!
            )
            Log.d("urlofupdate",Urls.updateIndustryNetworkApi+model!!.id+"/")
        }else{
            showErrorMessage(
                    this,
                    "Please Add atleast One Industry"
            )
        }

    }

}
