package com.tech.hailu.activities.networkscreen.addindustry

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
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import org.json.JSONArray
import org.json.JSONObject

class AddIndustryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.addItem,
        Communicator.AddPreffered, AdapterAddPreffered.locationListener {

    private var token : String? = null
    private var industryId : Int? = null
    private var industry_subtype : Int? = null
    private var volleyService : VolleyService? = null

    private var cbRoad : CheckBox? = null
    private var cbSea : CheckBox? = null
    private var cbAir : CheckBox? = null
    private var cbRail: CheckBox? = null

    private var tvNoOfTruck: EditText?=null
    private var tvNoOfDriver: EditText?=null


    private var seaShippingLines: ArrayList<MDShippingLine>? = arrayListOf()
    private var seaPolPod: ArrayList<MDPrefferedRoutes>? = arrayListOf()

    private var airShippingLines: ArrayList<MDShippingLine>? = arrayListOf()
    private var airPolPod: ArrayList<MDPrefferedRoutes>? = arrayListOf()

    private var railShippingLines: ArrayList<MDShippingLine>? = arrayListOf()
    private var railPolPod: ArrayList<MDPrefferedRoutes>? = arrayListOf()

    private var roadShippingLines: ArrayList<MDShippingLine>? = arrayListOf()
    private var roadPolPod: ArrayList<MDPrefferedRoutes>? = arrayListOf()

    private var btnAdd: Button? = null

    private lateinit var postObj: JSONObject
    private var means_sea = JSONObject()
    private var means_air = JSONObject()
    private var means_rail = JSONObject()
    private var means_road = JSONObject()

    private var industry_type: String? = ""
    private var means_of_transportSea: String? = ""
    private var means_of_transportAir: String? = ""
    private var means_of_transportRoad: String? = ""
    private var means_of_transportRail: String? = ""

    private var seaLoadcapity_1: Boolean? = false
    private var seaLoadcapity_2: Boolean? = false

    private var roadLoadcapity_1: Boolean? = false
    private var roadLoadcapity_2: Boolean? = false

    private var railLoadcapity_1: Boolean? = false
    private var railLoadcapity_2: Boolean? = false

    private var isArraysNotEmpty : Boolean? = null


    // Builds the industry request and posts it; for sellers in industry 4 every
    // checked transport mode must have shipping lines and routes filled in.
    private fun hitAddIndustryApi(){
        // collectDataFrom runs only for industry 4, so the transport lists and checkbox-derived
        // fields are refreshed only for that industry; other industries send whatever the lists
        // already hold, empty by default.
        if(industryId!= null){
            if(industryId==4)
            collectDataFrom()
        }

        // postObj is lateinit and is never assigned in this method, so it must be created before
        // this call or this line throws.
        postObj.put("industry",industryId)

        // Industries 15 and 11 send an empty string for industry_subtype instead of the stored
        // subtype value.
        if(industryId==15)
            postObj.put("industry_subtype","")
        else if(industryId==11)
            postObj.put("industry_subtype","")
        else
            postObj.put("industry_subtype",industry_subtype)

        postObj.put("industry_type",industry_type)

        val gson = GsonBuilder().create()

        // Serialising with an explicit TypeToken keeps Gson from losing the element type of the
        // generic list; each string is then parsed back into a JSONArray so it nests as an array,
        // not a quoted string, inside the request.
        val sealinestring : String = gson.toJson(seaShippingLines, object : TypeToken<ArrayList<MDShippingLine>>() {}.type)
        val airlinestring : String = gson.toJson(airShippingLines, object : TypeToken<ArrayList<MDShippingLine>>() {}.type)
        val raillinestring : String = gson.toJson(railShippingLines, object : TypeToken<ArrayList<MDShippingLine>>() {}.type)
        val roadlinestring : String = gson.toJson(roadShippingLines, object : TypeToken<ArrayList<MDShippingLine>>() {}.type)


        val seapolPodstring : String = gson.toJson(seaPolPod, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)
        val airpolPodstring : String = gson.toJson(airPolPod, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)
        val railpolPodstring : String = gson.toJson(railPolPod, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)
        val roadpolPodstring : String = gson.toJson(roadPolPod, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)



        // The numbered arrays do not follow one pattern: sea is array and array1, air array2 and
        // array3, rail array4 and array5, but road is array7 for lines and array6 for routes.
        var array =   JSONArray(sealinestring)
        var array1 =   JSONArray(seapolPodstring)
        var array2 =   JSONArray(airlinestring)
        var array3 =   JSONArray(airpolPodstring)
        var array4 =   JSONArray(raillinestring)
        var array5 =   JSONArray(railpolPodstring)
        var array6 =   JSONArray(roadpolPodstring)
        var array7 =   JSONArray(roadlinestring)




        // Validation runs only for sellers in industry 4; the four modes are checked in the order
        // sea, air, road, rail, and the first checked mode missing either its shipping lines or
        // its routes stops the request.
        if(industry_type!!.contains("Seller",true) && industryId!=null && industryId==4){
            if(cbSea!!.isChecked) {
                if(array.length() > 0 && array1.length() > 0) {
                    isArraysNotEmpty = true
                }
                else{
                    // On any failed mode every mode's lists are cleared, not just the failing one,
                    // so the user must re-enter all shipping lines and routes before retrying.
                    showErrorMessage(this,"Please fill all fields of Sea")
                    isArraysNotEmpty = false
                    airShippingLines!!.clear()
                    airPolPod!!.clear()

                    seaShippingLines!!.clear()
                     seaPolPod!!.clear()

                    roadShippingLines!!.clear()
                    roadPolPod!!.clear()

                    railShippingLines!!.clear()
                     railPolPod!!.clear()
                     // Returning here leaves postObj holding industry, industry_subtype and
                     // industry_type already put above; the next call overwrites those keys rather
                     // than starting from an empty object.
                     return
                }
            }
            if(cbAir!!.isChecked) {
                if(array2.length() > 0 && array3.length() > 0)  {
                    isArraysNotEmpty = true
                }
                else{
                    showErrorMessage(this,"Please fill all fields of Air")
                    isArraysNotEmpty = false
                    airShippingLines!!.clear()
                    airPolPod!!.clear()

                    seaShippingLines!!.clear()
                    seaPolPod!!.clear()

                    roadShippingLines!!.clear()
                    roadPolPod!!.clear()

                    railShippingLines!!.clear()
                    railPolPod!!.clear()
                    return
                }

            }
            if(cbRoad!!.isChecked){
                if(array7.length() > 0 && array6.length() > 0)  {
                    isArraysNotEmpty = true
                }
                else{
                    showErrorMessage(this,"Please fill all fields of Road")
                    isArraysNotEmpty = false
                    airShippingLines!!.clear()
                    airPolPod!!.clear()

                    seaShippingLines!!.clear()
                    seaPolPod!!.clear()

                    roadShippingLines!!.clear()
                    roadPolPod!!.clear()

                    railShippingLines!!.clear()
                    railPolPod!!.clear()
                    return
                }

            }

            if(cbRail!!.isChecked){
                if(array4.length() > 0 && array5.length() > 0)  {
                    isArraysNotEmpty = true
                }
                else{
                    showErrorMessage(this,"Please fill all fields of Rail")
                    isArraysNotEmpty = false
                    airShippingLines!!.clear()
                    airPolPod!!.clear()

                    seaShippingLines!!.clear()
                    seaPolPod!!.clear()

                    roadShippingLines!!.clear()
                    roadPolPod!!.clear()

                    railShippingLines!!.clear()
                    railPolPod!!.clear()
                    return
                }

            }
        }
        else if(industry_type!!.contains("buyer",true)){
            if(industryId!=null && industryId==4) {
                if (cbSea!!.isChecked) {
                    isArraysNotEmpty = true
                }
                if (cbAir!!.isChecked) {
                    isArraysNotEmpty = true
                }
                if (cbRoad!!.isChecked) {
                    isArraysNotEmpty = true
                }
                if (cbRail!!.isChecked) {
                    isArraysNotEmpty = true
                }
            }else{
                isArraysNotEmpty = false
            }
        }
        else{
            isArraysNotEmpty = false
        }


        // The means_* objects are fields, so put overwrites the same keys on each call;
        // means_of_transport* must be non-null or the !! throws.
        means_sea!!.put("means_of_transport",means_of_transportSea!!)
        means_sea!!.put("shipping_lines",array)
        means_sea!!.put("polpods",array1)
        means_sea!!.put("loadcapity_1",seaLoadcapity_1)
        means_sea!!.put("loadcapity_2",seaLoadcapity_2)

        // Air gets no load capacity flags, unlike sea, rail and road.
        means_air!!.put("means_of_transport",means_of_transportAir!!)
        means_air!!.put("shipping_lines",array2)
        means_air!!.put("polpods",array3)

        means_rail!!.put("means_of_transport",means_of_transportRail!!)
        means_rail!!.put("shipping_lines",array4)
        means_rail!!.put("polpods",array5)
        means_rail!!.put("loadcapity_1",railLoadcapity_1)
        means_rail!!.put("loadcapity_2",railLoadcapity_2)

        means_road!!.put("means_of_transport",means_of_transportRoad!!)
        means_road!!.put("polpods",array6)
        means_road!!.put("shipping_lines",array7)
        means_road!!.put("loadcapity_1",roadLoadcapity_1)
        means_road!!.put("loadcapity_2",roadLoadcapity_2)
        // Empty truck and driver fields are sent as empty strings; a missing view gives the text
        // "null", because toString on a null receiver returns "null".
        means_road!!.put("no_of_trucks",tvNoOfTruck?.text.toString())
        means_road!!.put("no_of_drivers",tvNoOfDriver?.text.toString())


        postObj.put("means_sea", means_sea)
        postObj.put("means_air", means_air)
        postObj.put("means_rail", means_rail)
        postObj.put("means_road", means_road)

        Log.d("postObj",postObj.toString())
        // isArraysNotEmpty is still null here when industry_type says neither seller nor buyer is
        // matched but industry 4 seller has no checked box; in that seller case with nothing
        // checked it stays null and the !! throws. For a buyer in industry 4 it is true as soon as
        // any one mode is checked, with no content required.
        if(isArraysNotEmpty!!){
            findViewById<ProgressBar>(R.id.progressPost)?.let{show(it)}
            btnAdd?.let{hide(it)}
            // The progress bar is shown and the add button hidden before posting, which blocks a
            // second submission while the request is in flight; token must be set or the !!
            // throws.
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.addIndustryNetworkApi, postObj, token!!)
        }else{
            // For industry 4 a false result means no mode qualified, so the request is blocked;
            // every other industry posts regardless.
            if (industryId!=null && industryId == 4){
                showErrorMessage(this,"Please Add atleast One Industry")
            }
            else{
                findViewById<ProgressBar>(R.id.progressPost)?.let{show(it)}
                btnAdd?.let{hide(it)}
                volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.addIndustryNetworkApi, postObj, token!!)
            }
        }

    }

}
