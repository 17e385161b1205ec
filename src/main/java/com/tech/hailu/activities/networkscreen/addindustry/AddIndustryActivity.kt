/*
 * Collects one industry entry for the signed-in company and posts it as a JSON object to the
 * add-industry endpoint. The industry spinner sets industryId and loads category labels, and the
 * category spinner turns its position into a numeric industry_subtype. For logistics, transport
 * checkboxes reveal per-mode editors whose shipping lines and POL/POD routes go into in-memory
 * lists shared with RecyclerView adapters. A picker launched for a result returns a place name,
 * written either into a top-level POL/POD field or into an existing route row. On Add, the lists
 * become JSONArrays under means_sea, means_air, means_rail and means_road, pass the logistics
 * checks and are posted through VolleyService, whose callback closes the screen on success.
 */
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
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.utils.setStatusBarColor
import android.widget.AdapterView
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import androidx.cardview.widget.CardView
import com.tech.hailu.utils.showErrorMessage
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.getStringFromLoginPref
import android.widget.ArrayAdapter
import android.util.Log
import android.widget.ProgressBar
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tech.hailu.utils.Urls
import android.content.Intent
import androidx.core.view.isVisible
import com.android.volley.VolleyError
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.showSuccessMessage

/**
 * Holds the activity's view fields, its transport and route state with their defaults,
 * and the result callbacks from the network layer.
 *
 * This screen collects an industry, a buyer or seller role, and, for sellers, the shipping lines
 * and preferred POL/POD routes for each transport mode before saving.
 *
 * Screen for adding an industry entry. It keeps per-mode (sea, air, rail, road) lists of preferred
 * routes and shipping lines, each bound to its own RecyclerView and adapter, plus truck and driver
 * counters.
 */
class AddIndustryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.addItem,
    Communicator.AddPreffered, AdapterAddPreffered.locationListener {
    /**
     * View references are assigned by bindViews during init; until then every safe call on them
     * does nothing, so no listener may touch them before onCreate has run.
     */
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

    /**
     * Road controls; the truck and driver EditTexts are kept in step with no_of_trucks and
     * no_of_drivers both by the plus and minus images and by text watchers.
     */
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

    /**
     * Rail and air controls; each RecyclerView shows one of the per-mode lists below once its
     * first entry is added.
     */
    var cbLCLRail: CheckBox? = null
    var cbFCLRail: CheckBox? = null
    var rvRoutesRail: RecyclerView? = null
    var rvShippingRail: RecyclerView? = null
    var rvRoutesAir: RecyclerView? = null
    var rvShippingAir: RecyclerView? = null

    /**
     * Sea controls; the sea tab holding them is shown for international logistics and hidden for
     * domestic.
     */
    var cbLCLSea: CheckBox? = null
    var cbFCLSea: CheckBox? = null
    var rvRoutesSea: RecyclerView? = null
    var rvShippingSea: RecyclerView? = null
    var btnAdd: Button? = null

    /**
     * spIndustry chooses industryId; spCategory's adapter is swapped between two label sets
     * depending on that industry.
     */
    var spCategory: Spinner? = null
    var spIndustry: Spinner? = null

    /**
     * Index of the route row that asked for a location, set by locationClick and used in
     * onActivityResult to find the row to update.
     */
    var position: Int? = null
    /**
     * Set by the logistics checks in hitAddIndustryApi and read at its end to decide whether the
     * request is posted.
     */
    var isArraysNotEmpty: Boolean? = false
    /**
     * Names the top-level POL/POD field that receives the next picked place, such as "seapol";
     * emptied once a result has filled that field.
     */
    var locationFor: String? = ""
    var model: MDCompanyIndustryTypes? = null
    var volleyService: VolleyService? = null
    /**
     * Route adapters are rebuilt by the *RoutesForm methods each time a route is added, and stay
     * null until the first route of their mode exists.
     */
    var seaRoutesAdapter: AdapterAddPreffered? = null
    var airRoutesAdapter: AdapterAddPreffered? = null
    var railRoutesAdapter: AdapterAddPreffered? = null
    var roadRoutesAdapter: AdapterAddPreffered? = null
    /**
     * Mode tag ("sea", "air", "road" or "rail") of the route adapter that asked for a location;
     * reset to "" after the result is written to that row.
     */
    var adapterName: String? = ""

    /**
     * Shipping line adapters, rebuilt by the *ShippingForm methods over the same lists, so edits
     * to a list show after a notify call.
     */
    var seaShippingAdapter: AdapterAddShipping? = null
    var airShippingAdapter: AdapterAddShipping? = null
    var railShippingAdapter: AdapterAddShipping? = null
    var roadShippingAdapter: AdapterAddShipping? = null
    /**
     * Which end of the chosen route row gets the picked place: "pol" writes pol, any other value
     * writes pod.
     */
    var routeType: String? = ""
    /**
     * Per-mode lists shared by reference with their adapters; they are emptied when Buyer is
     * pressed, when air is unchecked, and when a seller check fails on submit.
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
     * One request object reused for every press of Add; each put replaces the previous value under
     * the same key.
     */
    var postObj :JSONObject = JSONObject()
    /**
     * One object per transport mode, filled and nested into postObj by hitAddIndustryApi even when
     * the mode is unchecked.
     */
    var means_road :JSONObject = JSONObject()
    var means_rail :JSONObject = JSONObject()
    var means_sea :JSONObject = JSONObject()
    var means_air :JSONObject = JSONObject()
    /**
     * Role sent as industry_type; the Buy and Sell buttons switch it between "buyer" and "seller",
     * and hitAddIndustryApi compares it ignoring case.
     */
    var industry_type: String? = "buyer"
    /**
     * Stays null until a subtype is chosen, so readers must handle the null.
     * This must be non-null for the Add check to pass, except for industry ids 15 and 11.
     */
    var industry_subtype: Int?= null
    /**
     * Mode names sent as means_of_transport; "" means the mode is not selected. The air checkbox
     * sets the air one to "air" and clears it back to "".
     */
    var means_of_transportSea: String? = ""
    var means_of_transportAir: String? = ""
    var means_of_transportRoad: String? = ""
    var means_of_transportRail: String? = ""
    /**
     * Load capacity flags sent unchanged as loadcapity_1 and loadcapity_2 for sea, rail and road;
     * air has none.
     */
    var seaLoadcapity_1: Boolean? = false
    var seaLoadcapity_2: Boolean? = false
    var roadLoadcapity_1: Boolean? = false
    var roadLoadcapity_2: Boolean? = false
    var railLoadcapity_1: Boolean? = false
    var railLoadcapity_2: Boolean? = false
    /**
     * 0 for the placeholder row of spIndustry and null for a position no branch handles; Add only
     * proceeds when it is above 0.
     */
    var industryId: Int?= null
    /**
     * Login token read once in createObjects and passed to the post request.
     */
    var token: String?= null
    /**
     * The driver and truck counts start at zero, not null. An untouched counter reads as 0.
     * They are kept at 0 or above by the minus buttons.
     */
    var no_of_drivers: Int? = 0
    var no_of_trucks: Int? = 0


    /*
    * Implementation of IVolleResult
    * */
    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

    /**
     * These IVolleResult overloads only hand PDF, string and array responses on to BaseActivity;
     * the JSONObject overload and notifyError further down are the ones that act for this screen.
     */
    override fun notifySuccess(type: RequestType?, s: String?, url: String, integer: Int?) {
        super.notifySuccess(type, s, url, integer)
    }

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before init, because bindViews looks every view up by id.
        setContentView(R.layout.activity_add_industry)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        // An exception from init is swallowed, so a throw partway through leaves the later setup
        // steps undone while the screen is still shown.
        try {
            init()
        } catch (e: Exception) {
        }
    }

    /**
     * Order matters: views are bound first since all later steps read them, the Volley service and
     * token exist before any Add press, and the counters are written last.
     */
    private fun init() {
        bindViews()
        createObjects()
        clicks()
        spinnerChangeListener()
        checkBoxChangeListener()
        truckAndDriverFun()
    }


    /**
     * Writes the starting counts into both fields before the watchers are attached, so those first
     * writes do not reach the watchers; then wires the plus and minus images and the watchers.
     */
    private fun truckAndDriverFun() {
        tvNoOfTruck?.setText("" + no_of_trucks)
        tvNoOfDriver?.setText("" + no_of_drivers)
        NoOfDrivers()
        NoOfTrucks()
        try {
            tvNoOfDriver?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Runs on every edit, including setText calls from the plus and minus images.
                // Typing "12" sets no_of_drivers to 12; clearing the field sets it to 0 and writes
                // "0" back, which fires this method once more with "0".
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // An empty field is reset to "0" so the count never stays blank
                    if (tvNoOfDriver?.text!!.toString() != null && tvNoOfDriver?.text!!.toString().isNotEmpty()) {
                        no_of_drivers = tvNoOfDriver?.text!!.toString().trim().toInt()
                    } else {
                        no_of_drivers = 0
                        tvNoOfDriver?.setText("0")
                    }
                }

            })
            tvNoOfTruck?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Same rule as the driver field: a non-empty text is trimmed and parsed into
                // no_of_trucks, an empty one becomes 0 and the field is refilled with "0".
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (tvNoOfTruck?.text!!.toString() != null && tvNoOfTruck?.text!!.toString().isNotEmpty()) {
                        no_of_trucks = tvNoOfTruck?.text!!.toString().trim().toInt()
                    } else {
                        no_of_trucks = 0
                        tvNoOfTruck?.setText("0")
                    }
                }
            })
        } catch (e: Exception) {
        }
    }


    /**
     * Sea, road and rail use separate listener classes given this activity, while air is handled
     * inline here.
     */
    private fun checkBoxChangeListener() {
        cbSea?.setOnCheckedChangeListener(SeaCheckListener(this))
        cbAir?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                means_of_transportAir = "air"
                means_air.put("means_of_transport", "air")
                if (industry_type == "seller") {
                    liAirSeller?.visibility = View.VISIBLE
                } else {
                    liAirSeller?.visibility = View.GONE
                }
            } else {
                // Unchecking air empties its lists, so a later Add sends empty arrays for air, and
                // hitAddIndustryApi overwrites the "air" kept in means_air with the "" set here.
                means_of_transportAir = ""
                airShippingLines!!.clear()
                airPolPod!!.clear()
                liAirSeller?.visibility = View.GONE
            }
        }
        cbRoad?.setOnCheckedChangeListener(RoadCheckListener(this))
        cbRail?.setOnCheckedChangeListener(RailCheckListener(this))
    }

    // Sets the industry and its subtype from the spinner selections and shows or hides
    // the category and logistic views.
    private fun spinnerChangeListener() {
        // Maps the industry row to industryId and prepares the category spinner; the numeric
        // subtype is set later by the category listener.
        spIndustry?.setOnItemSelectedListener(object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                // Every industry change drops the old subtype, so one chosen under a previous
                // industry cannot be sent with the new one.
                industry_subtype = null
                // Row 0 is the placeholder; industryId 0 makes Add show "Please Select Industry".
                if (spIndustry!!.selectedItemPosition == 0) {
                    industryId = 0

                } else if (spIndustry!!.selectedItemPosition == 1){
                    // Loading a new adapter replaces the category labels, so the user has to pick
                    // a category again for this industry.
                    spCategorySpinner()
                    spCategory?.visibility = View.VISIBLE
                    liLogisticDetail?.visibility = View.GONE
                    industryId = Constants.TRADE

                }
                else if (spIndustry!!.selectedItemPosition == 2){
                    // Logistics leaves liLogisticDetail as it was; the category listener shows it
                    // once International or Domestic is picked.
                    industryId = Constants.LOGISTICS

                    spCategorySpinner()
                    spCategory?.visibility = View.VISIBLE


                }
                else if (spIndustry!!.selectedItemPosition == 3){
                    industryId = Constants.INSURANCE
                    spCategorySpinner()
                    spCategory?.visibility = View.VISIBLE
                    liLogisticDetail?.visibility = View.GONE


                }
                else if (spIndustry!!.selectedItemPosition == 5){
                    industryId = Constants.INSPECTION
                    spCategorySpinner()
                    spCategory?.visibility = View.VISIBLE
                    liLogisticDetail?.visibility = View.GONE

                }

                else if (spIndustry!!.selectedItemPosition == 4){
                    // Arbitration hides the category spinner, and Add accepts it with a null
                    // subtype through its own branch.
                    spCategory?.visibility = View.GONE
                    industryId = Constants.ARBITRATION
                    liLogisticDetail?.visibility = View.GONE

                }
                else if (spIndustry!!.selectedItemPosition == 7){
                    // Services works like arbitration: no category spinner and no subtype needed
                    // to save.
                    industryId = Constants.SERVICES
                    liLogisticDetail?.visibility = View.GONE
                    spCategory?.visibility = View.GONE
                }
                else if (spIndustry!!.selectedItemPosition == 6){
                    // Warehouse shows the category spinner with warehouse labels from setWarehouse
                    // instead of International and Domestic.
                    spCategory?.visibility = View.VISIBLE
                    liLogisticDetail?.visibility = View.GONE
                    industryId = Constants.WAREHOUSE
                    setWarehouse()
                }

                else {industryId = null}
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        })
        // Turns the category row into a subtype for the current industryId; row 0 sets nothing, so
        // the subtype stays null after an industry change. Example: logistics with row 2 gives
        // subtype 6.
        spCategory?.setOnItemSelectedListener(object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                if (industryId == Constants.TRADE){

                    if (spCategory!!.selectedItemPosition == 1){

                        industry_subtype = 2
                    }
                    else if (spCategory!!.selectedItemPosition == 2){

                        industry_subtype = 3
                    }
                }
                else if (industryId == Constants.LOGISTICS){

                    // International logistics opens the logistic details and the sea tab.
                    if (spCategory!!.selectedItemPosition == 1){

                        industry_subtype = 5
                        liLogisticDetail?.show()
                       findViewById<LinearLayout>(R.id.liSeaTab)?.show()
                    }
                    else if (spCategory!!.selectedItemPosition == 2){

                        // Domestic logistics unchecks cbSea and hides the sea tab; since
                        // hitAddIndustryApi reads cbSea.isChecked, sea is then left out of the
                        // seller checks.
                        industry_subtype = 6
                        cbSea?.isChecked = false

                        liLogisticDetail?.show()
                        findViewById<LinearLayout>(R.id.liSeaTab)?.hide()

                    }



                }
                else if (industryId == Constants.INSURANCE){

                    if (spCategory!!.selectedItemPosition == 1){

                        industry_subtype = 20
                    }
                    else if (spCategory!!.selectedItemPosition == 2){

                        industry_subtype = 21
                    }

                }
                else if (industryId == Constants.INSPECTION){

                    if (spCategory!!.selectedItemPosition == 1){

                        industry_subtype = 33
                    }
                    else if (spCategory!!.selectedItemPosition == 2){

                        industry_subtype = 34
                    }

                }
                else if (industryId == Constants.ARBITRATION){

                    // Arbitration never has a subtype.
                    industry_subtype = null

                }

                else if (industryId == Constants.WAREHOUSE){

                    // Warehouse rows map as in setWarehouse: row 1 gives 43 and row 2 gives 44.
                    if (spCategory!!.selectedItemPosition == 1){

                        industry_subtype = 43
                    }
                    else if (spCategory!!.selectedItemPosition == 2){

                        industry_subtype = 44
                    }

                }
                else if (industryId == Constants.TRADE){


                    industry_subtype= null
                }

            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        })


    }






    //================================Ui clicks==================================//

    private fun clicks() {


        btnBack?.setOnClickListener {
            onBackPressed()
        }

        // Choosing buyer hides every seller panel and empties all eight per-mode lists, so nothing
        // entered as a seller is sent with a buyer request.
        btnBuy?.setOnClickListener {
            industry_type = "buyer"
            btnBuy?.setBackgroundResource(R.drawable.shape_btn_blue)
            btnBuy?.setTextColor(ContextCompat.getColor(this, R.color.white))

            btnSell?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            btnSell?.setBackgroundResource(R.drawable.round_blue_boder)

            liRailSeller?.visibility = View.GONE
            liRoadSeller?.visibility = View.GONE
            liAirSeller?.visibility = View.GONE
            liSeaSeller?.visibility = View.GONE

            airShippingLines!!.clear()
            airPolPod!!.clear()
            seaShippingLines!!.clear()
            seaPolPod!!.clear()
            roadShippingLines!!.clear()
            roadPolPod!!.clear()
            railShippingLines!!.clear()
            railPolPod!!.clear()
            // Adapters share the lists just cleared, so this refresh removes their rows from the
            // screen.
            notifyListAdapters()
        }



        // Choosing seller re-opens the editor panel only for modes whose checkbox is already
        // ticked; their lists start empty after any Buyer press.
        btnSell?.setOnClickListener {
            industry_type = "seller"
            btnSell?.setBackgroundResource(R.drawable.shape_btn_blue)
            btnSell?.setTextColor(ContextCompat.getColor(this, R.color.white))

            btnBuy?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            btnBuy?.setBackgroundResource(R.drawable.round_blue_boder)

            // The checkbox references are unwrapped with !!, so the views must have been bound by
            // bindViews before Sell is pressed.
            if (cbSea?.isChecked!!)
                liSeaSeller?.visibility = View.VISIBLE
            else
                liSeaSeller?.visibility = View.GONE


            if (cbAir?.isChecked!!)
                liAirSeller?.visibility = View.VISIBLE
            else
                liAirSeller?.visibility = View.GONE


            if (cbRoad?.isChecked!!)
                liRoadSeller?.visibility = View.VISIBLE
            else
                liRoadSeller?.visibility = View.GONE


            if (cbRail?.isChecked!!)
                liRailSeller?.visibility = View.VISIBLE
            else
                liRailSeller?.visibility = View.GONE

        }


        //=========== Sea  ==========================================================//


        findViewById<EditText>(R.id.etPolSea)?.setOnClickListener {
            //Set Location for
            locationFor = "seapol"
            //Open Loaction View
            openGoogleIntent()

        }

        // Every POL and POD field opens the location picker on click, and locationFor tells
        // onActivityResult which field gets the returned place name.
        findViewById<EditText>(R.id.etPodSea)?.setOnClickListener {
            //Set Location for
            locationFor = "seapod"
            //Open Loaction View
            openGoogleIntent()


        }

        //=========== Air ==========================================================//


        findViewById<EditText>(R.id.etPolAir)?.setOnClickListener {
            //Set Location for
            locationFor = "airpol"

            //Open Loaction View
            openGoogleIntent()

        }

        findViewById<EditText>(R.id.etPodAir)?.setOnClickListener {
            //Set Location for
            locationFor = "airpod"

            //Open Loaction View
            openGoogleIntent()


        }

        //=========== Road ==========================================================//


        findViewById<EditText>(R.id.etPolRoad)?.setOnClickListener {
            //Set Location for
            locationFor = "roadpol"

            //Open Loaction View
            openGoogleIntent()


        }

        findViewById<EditText>(R.id.etPodRoad)?.setOnClickListener {
            //Set Location for
            locationFor = "roadpod"

            //Open Loaction View
            openGoogleIntent()


        }

        //=========== Rail ==========================================================//


        findViewById<EditText>(R.id.etPolRail)?.setOnClickListener {

            //Set Location for
            locationFor = "railpol"


            //Open Loaction View
            openGoogleIntent()

        }

        findViewById<EditText>(R.id.etPodRail)?.setOnClickListener {
            //Set Location for
            locationFor = "railpod"

            //Open Loaction View
            openGoogleIntent()


        }


        //================== Shipping List Cards ===========================>

        //Sea================================>

        findViewById<CardView>(R.id.cvSeaShipAdd)?.setOnClickListener {
            // A blank or whitespace-only shipping line puts "Empty" on the field and adds nothing.
            if (findViewById<EditText>(R.id.etShippingSea)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etShippingSea)?.text!!.trim()
                    .equals("") || findViewById<EditText>(R.id.etShippingSea)?.text!!.trim().isEmpty()
            ) {

                findViewById<EditText>(R.id.etShippingSea)?.error = "Empty"
                return@setOnClickListener
            }

            // The trimmed text becomes a new entry at the end of the sea list, and seaShippingForm
            // then rebuilds the adapter over that list.
            val itemSea = MDShippingLine()
            itemSea.shipping_line = findViewById<EditText>(R.id.etShippingSea)?.text!!.toString().trim()

            seaShippingLines!!.add(itemSea)
            seaShippingAdapter?.notifyDataSetChanged()
            seaShippingForm()

            // Clearing the field matters: collectDataFrom adds whatever text is still in it on
            // Add, so the same line would otherwise be stored twice.
            findViewById<EditText>(R.id.etShippingSea)?.setText("")


        }

        //Air================================>

        findViewById<CardView>(R.id.cvAirShipAdd)?.setOnClickListener {
            // Air shipping lines follow the sea steps: reject blank text, append, rebuild the
            // adapter, clear the field.
            if (findViewById<EditText>(R.id.etShippingAir)?.text!!.trim()
                    .equals(null) || findViewById<EditText>(R.id.etShippingAir)?.text!!.trim()
                    .equals("") || findViewById<EditText>(R.id.etShippingAir)?.text!!.trim().isEmpty()
            ) {

                findViewById<EditText>(R.id.etShippingAir)?.error = "Empty"
                return@setOnClickListener
            }

            val itemAir = MDShippingLine()
            itemAir.shipping_line = findViewById<EditText>(R.id.etShippingAir)?.text!!.toString().trim()

            airShippingLines!!.add(itemAir)
            airShippingAdapter?.notifyDataSetChanged()
            airShippingForm()

            findViewById<EditText>(R.id.etShippingAir)?.setText("")

        }


        //Road================================>

        findViewById<CardView>(R.id.cvRoadShipAdd)?.setOnClickListener {
            // Road shipping lines follow the same steps with the road list and adapter.
            if (findViewById<EditText>(R.id.etShippingRoad)?.text!!.trim()
                    .equals(null) || findViewById<EditText>(R.id.etShippingRoad)?.text!!.trim()
                    .equals("") || findViewById<EditText>(R.id.etShippingRoad)?.text!!.trim().isEmpty()
            ) {

                findViewById<EditText>(R.id.etShippingRoad)?.error = "Empty"
                return@setOnClickListener
            }

            val itemRoad = MDShippingLine()
            itemRoad.shipping_line = findViewById<EditText>(R.id.etShippingRoad)?.text!!.toString().trim()

            roadShippingLines!!.add(itemRoad)
            roadShippingAdapter?.notifyDataSetChanged()
            roadShippingForm()

            findViewById<EditText>(R.id.etShippingRoad)?.setText("")

        }


        //Rail================================>

        findViewById<CardView>(R.id.cvRailShipAdd)?.setOnClickListener {
            // Rail shipping lines follow the same steps with the rail list and adapter.
            if (findViewById<EditText>(R.id.etShippingRail)?.text!!.trim()
                    .equals(null) || findViewById<EditText>(R.id.etShippingRail)?.text!!.trim()
                    .equals("") || findViewById<EditText>(R.id.etShippingRail)?.text!!.trim().isEmpty()
            ) {

                findViewById<EditText>(R.id.etShippingRail)?.error = "Empty"
                return@setOnClickListener
            }

            val itemRail = MDShippingLine()
            itemRail.shipping_line = findViewById<EditText>(R.id.etShippingRail)?.text!!.toString().trim()

            railShippingLines!!.add(itemRail)
            railShippingAdapter?.notifyDataSetChanged()
            railShippingForm()

            findViewById<EditText>(R.id.etShippingRail)?.setText("")

        }


        //================================ Rupets Adapter===========================>

        //Sea========================>
        findViewById<CardView>(R.id.cvAddRoutsSea)?.setOnClickListener {

            // A route needs both POL and POD text after trimming; if either is blank nothing is
            // added.
            if (findViewById<EditText>(R.id.etPolSea)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPolSea)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPolSea)?.text!!.trim().isEmpty()
                || findViewById<EditText>(R.id.etPodSea)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPodSea)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPodSea)?.text!!.trim().isEmpty()
            ) {

                // The error goes to the POL field only when its raw text is empty
                if (findViewById<EditText>(R.id.etPolSea)?.text!!.isEmpty())
                    findViewById<EditText>(R.id.etPolSea)?.error = "Empty"
                else
                    findViewById<EditText>(R.id.etPodSea)?.error = "Empty"
                return@setOnClickListener
            }




            // Both ends are trimmed into one route, appended to seaPolPod, and the adapter is
            // rebuilt through seaRoutesForm.
            val itemSea = MDPrefferedRoutes()
            itemSea.pol = findViewById<EditText>(R.id.etPolSea)?.text!!.toString().trim()
            itemSea.pod = findViewById<EditText>(R.id.etPodSea)?.text!!.toString().trim()


            seaPolPod!!.add(itemSea)
            seaRoutesAdapter?.notifyDataSetChanged()
            seaRoutesForm()

            // Both fields are cleared so collectDataFrom does not add the same route again on Add.
            findViewById<EditText>(R.id.etPolSea)?.setText("")
            findViewById<EditText>(R.id.etPodSea)?.setText("")


        }


        //Air========================>

        findViewById<CardView>(R.id.cvAddRoutsAir)?.setOnClickListener {


            if (findViewById<EditText>(R.id.etPolAir)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPolAir)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPolAir)?.text!!.trim().isEmpty()
                || findViewById<EditText>(R.id.etPodAir)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPodAir)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPodAir)?.text!!.trim().isEmpty()
            ) {

                if (findViewById<EditText>(R.id.etPolAir)?.text!!.isEmpty())
                    findViewById<EditText>(R.id.etPolAir)?.error = "Empty"
                else
                    findViewById<EditText>(R.id.etPodAir)?.error = "Empty"
                return@setOnClickListener
            }


            val itemAir = MDPrefferedRoutes()
            itemAir.pol = findViewById<EditText>(R.id.etPolAir)?.text!!.toString().trim()
            itemAir.pod = findViewById<EditText>(R.id.etPodAir)?.text!!.toString().trim()

            airPolPod!!.add(itemAir)
            airRoutesAdapter?.notifyDataSetChanged()
            airRoutesForm()

            findViewById<EditText>(R.id.etPolAir)?.setText("")
            findViewById<EditText>(R.id.etPodAir)?.setText("")


        }


        //Road========================>

        findViewById<CardView>(R.id.cvAddRoutsRoad)?.setOnClickListener {

            if (findViewById<EditText>(R.id.etPolRoad)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPolRoad)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPolRoad)?.text!!.trim().isEmpty()
                || findViewById<EditText>(R.id.etPodRoad)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPodRoad)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPodRoad)?.text!!.trim().isEmpty()
            ) {

                if (findViewById<EditText>(R.id.etPolRoad)?.text!!.isEmpty())
                    findViewById<EditText>(R.id.etPolRoad)?.error = "Empty"
                else
                    findViewById<EditText>(R.id.etPodRoad)?.error = "Empty"
                return@setOnClickListener
            }




            val itemRoad = MDPrefferedRoutes()
            itemRoad.pol = findViewById<EditText>(R.id.etPolRoad)?.text!!.toString().trim()
            itemRoad.pod = findViewById<EditText>(R.id.etPodRoad)?.text!!.toString().trim()


            roadPolPod!!.add(itemRoad)
            roadRoutesAdapter?.notifyDataSetChanged()
            roadRoutesForm()

            findViewById<EditText>(R.id.etPolRoad)?.setText("")
            findViewById<EditText>(R.id.etPodRoad)?.setText("")


        }


        //Rail========================>

        findViewById<CardView>(R.id.cvAddRoutsRail)?.setOnClickListener {


            if (findViewById<EditText>(R.id.etPolRail)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPolRail)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPolRail)?.text!!.trim().isEmpty()
                || findViewById<EditText>(R.id.etPodRail)?.text!!.trim().equals(null) || findViewById<EditText>(R.id.etPodRail)?.text!!.trim().equals("") || findViewById<EditText>(R.id.etPodRail)?.text!!.trim().isEmpty()
            ) {

                if (findViewById<EditText>(R.id.etPolRail)?.text!!.isEmpty())
                    findViewById<EditText>(R.id.etPolRail)?.error = "Empty"
                else
                    findViewById<EditText>(R.id.etPodRail)?.error = "Empty"
                return@setOnClickListener
            }




            val itemRail = MDPrefferedRoutes()
            itemRail.pol = findViewById<EditText>(R.id.etPolRail)?.text!!.toString().trim()
            itemRail.pod = findViewById<EditText>(R.id.etPodRail)?.text!!.toString().trim()


            railPolPod!!.add(itemRail)
            railRoutesAdapter?.notifyDataSetChanged()
            railRoutesForm()

            findViewById<EditText>(R.id.etPolRail)?.setText("")
            findViewById<EditText>(R.id.etPodRail)?.setText("")


        }


        //=============================================================================//


        btnAdd?.setOnClickListener {

            // Checks run in order: an industry above 0, then a subtype, except for services and
            // arbitration, which may save without one. Example: logistics with the category left
            // on row 0 gives "Please Select Sub Type".
            if (industryId!! > 0) {

                // The subtype check comes before the network check in hitApi, so no request is
                // built without a subtype unless the industry allows it.
                if (industry_subtype!=null){

                    if (industry_type!=null){

                        //Save Api
                        hitApi()

                    }else{

                        showErrorMessage("Please Select Buyer/Seller")

                    }


                }else if (industryId==Constants.SERVICES || industryId==Constants.ARBITRATION){

                    //Save Api
                    hitApi()

                }else{

                    // Reached for any other industry whose category row is still 0.
                    showErrorMessage("Please Select Sub Type")

                }



            } else
                showErrorMessage("Please Select Industry")


        }


    }



    private fun createObjects() {
        // The activity is both context and result listener, so responses come back to
        // notifySuccess and notifyError here.
        volleyService = VolleyService(this, this)
        // A missing token stays null here, and the post call later unwraps it with !!.
        token = getStringFromLoginPref(this, "token")
    }

    private fun hitApi() {
        // Connectivity is checked before the request body is built; when offline only a toast is
        // shown and no state changes.
        if (StaticFunctions.isNetworkAvailable(this)) {
            hitAddIndustryApi()
        } else {
            Toast.makeText(this, this.resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    private fun bindViews() {
        ivAddTruck = findViewById(R.id.ivAddTruck)
        ivMinTruck = findViewById(R.id.ivMinTruck)
        ivMinDriver = findViewById(R.id.ivMinDriver)
        ivAddDriver = findViewById(R.id.ivAddDriver)
        tvNoOfDriver = findViewById(R.id.tvDrivers)
        tvNoOfTruck = findViewById(R.id.tvNoOfTrucks)
        cbFCLRail = findViewById(R.id.cbFCLRail)
        cbLCLRail = findViewById(R.id.cbLCLRail)
        cbLTLRoad = findViewById(R.id.cbLTLRoad)
        cbFTLRoad = findViewById(R.id.cbFTLRoad)
        cbFCLSea = findViewById(R.id.cbFCLSea)

        rvRoutesRail = findViewById(R.id.rvRoutesRail)
        rvShippingRail = findViewById(R.id.rvShippingRail)
        rvShippingRoad = findViewById(R.id.rvShippingRoad)
        rvRoutesRoad = findViewById(R.id.rvRoutesRoad)
        rvRoutesAir = findViewById(R.id.rvRoutesAir)
        rvShippingAir = findViewById(R.id.rvShippingAir)
        rvShippingSea = findViewById(R.id.rvShippingSea)
        rvRoutesSea = findViewById(R.id.rvRoutesSea)

        liRoadSeller = findViewById(R.id.liRoadSeller)
        liAirSeller = findViewById(R.id.liAirSeller)
        liRailSeller = findViewById(R.id.liRailSeller)
        liSeaSeller = findViewById(R.id.liSeaSeller)


        cbLCLSea = findViewById(R.id.cbLCLSea)

        cbRail = findViewById(R.id.cbRail)
        cbRoad = findViewById(R.id.cbRoad)
        cbAir = findViewById(R.id.cbAir)
        cbSea = findViewById(R.id.cbSea)

        btnAdd = findViewById(R.id.btnAdd)
        btnSell = findViewById(R.id.btnSell)
        btnBuy = findViewById(R.id.btnBuy)
        btnBack = findViewById(R.id.btnBack)

        spIndustry = findViewById(R.id.spIndustry)
        spCategory = findViewById(R.id.spCategory)

        liLogisticDetail = findViewById(R.id.liLogisticDetail)

    }


    /**
     * Runs after each rail route is added; the rail list must be non-empty. A new adapter is built
     * over the same list, tagged "rail", and given this activity as its location listener.
     */
    private fun railRoutesForm() {
        if (railPolPod!!.size > 0) {

            // The "rail" tag comes back as adapterName in AddPreffered and locationClick, which
            // use it to pick the rail list.
            railRoutesAdapter = AdapterAddPreffered(railPolPod!!, this, this, "rail")
            rvRoutesRail?.adapter = railRoutesAdapter
            rvRoutesRail?.layoutManager = LinearLayoutManager(this)
            railRoutesAdapter!!.locationClickListener = this
        }
    }

    /**
     * Builds the rail shipping adapter over railShippingLines; its "rail" tag comes back through
     * addItem when a row is removed.
     */
    private fun railShippingForm() {
        if (railShippingLines!!.size > 0) {
            railShippingAdapter = AdapterAddShipping(
                railShippingLines!!,
                this@AddIndustryActivity,
                this,
                "rail",
                false
            )
            rvShippingRail?.adapter = railShippingAdapter
            rvShippingRail?.layoutManager = LinearLayoutManager(this)
        }
    }

    /**
     * Road version of the route form; the "road" tag routes row removals and location picks to
     * roadPolPod.
     */
    private fun roadRoutesForm() {
        if (roadPolPod!!.size > 0) {
            roadRoutesAdapter = AdapterAddPreffered(roadPolPod!!, this, this, "road")
            rvRoutesRoad?.adapter = roadRoutesAdapter
            rvRoutesRoad?.layoutManager = LinearLayoutManager(this)
            roadRoutesAdapter?.locationClickListener = this
        }
    }

    /**
     * Road version of the shipping form, tagged "road".
     */
    private fun roadShippingForm() {
        if (roadShippingLines!!.size > 0) {
            roadShippingAdapter = AdapterAddShipping(
                roadShippingLines!!,
                this@AddIndustryActivity,
                this,
                "road",
                false
            )
            rvShippingRoad?.adapter = roadShippingAdapter
            rvShippingRoad?.layoutManager = LinearLayoutManager(this)
        }
    }

    /**
     * Air version of the route form, tagged "air".
     */
    private fun airRoutesForm() {
        if (airPolPod!!.size > 0) {
            airRoutesAdapter = AdapterAddPreffered(airPolPod!!, this, this, "air")
            rvRoutesAir?.adapter = airRoutesAdapter
            rvRoutesAir?.layoutManager = LinearLayoutManager(this)
            airRoutesAdapter?.locationClickListener = this
        }
    }

    /**
     * Air version of the shipping form, tagged "air".
     */
    private fun airShippingForm() {
        if (airShippingLines!!.size > 0) {
            airShippingAdapter = AdapterAddShipping(
                airShippingLines!!,
                this@AddIndustryActivity,
                this,
                "air",
                false
            )
            rvShippingAir?.adapter = airShippingAdapter
            rvShippingAir?.layoutManager = LinearLayoutManager(this)
        }
    }

    /**
     * Sea version of the route form, tagged "sea"; its rows receive locations through
     * locationClick.
     */
    private fun seaRoutesForm() {
        if (seaPolPod!!.size > 0) {
            seaRoutesAdapter = AdapterAddPreffered(seaPolPod!!, this, this, "sea")
            rvRoutesSea?.adapter = seaRoutesAdapter
            rvRoutesSea?.layoutManager = LinearLayoutManager(this)
            seaRoutesAdapter?.locationClickListener = this
        }
    }

    /**
     * Sea version of the shipping form, tagged "sea".
     */
    private fun seaShippingForm() {
        if (seaShippingLines!!.size > 0) {
            seaShippingAdapter = AdapterAddShipping(
                seaShippingLines!!,
                this@AddIndustryActivity,
                this,
                "sea",
                false
            )
            rvShippingSea?.adapter = seaShippingAdapter
            rvShippingSea?.layoutManager = LinearLayoutManager(this)
        }
    }



    /**
     * Wires the truck plus and minus images; every setText also runs the truck watcher, which
     * parses the same number back.
     */
    private fun NoOfTrucks(){
        // Add and Minus Trucks

        ivMinTruck?.setOnClickListener {
            // Minus does nothing at 0, so a count of 1 becomes 0 and a further press leaves it at
            // 0; plus has no upper limit.
            if (no_of_trucks!! >0){
                no_of_trucks = no_of_trucks!! - 1
                tvNoOfTruck?.setText(no_of_trucks.toString())
            }

        }
        ivAddTruck?.setOnClickListener {

            no_of_trucks = no_of_trucks!! + 1
            tvNoOfTruck?.setText(no_of_trucks.toString())

        }

    }

    private fun NoOfDrivers(){
        // Driver minus follows the truck rule: it lowers the count only while it is above 0.
        ivMinDriver?.setOnClickListener {
            if (no_of_drivers!!>0) {
                no_of_drivers = no_of_drivers!! - 1
                tvNoOfDriver?.setText(no_of_drivers.toString())
            }
        }
        // Driver plus adds one each press and writes the new count into the field.
        ivAddDriver?.setOnClickListener {
            no_of_drivers = no_of_drivers!! + 1
            tvNoOfDriver?.setText(no_of_drivers.toString())
        }
    }

    // Removes a shipping line from the list of the transport mode named in shippingList
    override fun addItem(position: Int, shippingList:String?,model: MDShippingLine) {
        // Tags are matched with contains in the order sea, air, rail, road. The removed index
        // comes from the adapter row, so that mode's adapter already exists.
        if (shippingList!!.contains("sea")) {
            seaShippingLines!!.removeAt(position)
            seaShippingAdapter!!.notifyItemRemoved(position)
            // Rebinds rows from position onward so the rows after the removed one get their new
            // indices; for example, removing index 1 of three lines leaves two, and the range
            // starts at 1.
            seaShippingAdapter!!.notifyItemRangeChanged(position, seaShippingLines!!.size)
        }else if (shippingList.contains("air")) {
            airShippingLines!!.removeAt(position)
            airShippingAdapter!!.notifyItemRemoved(position)
            airShippingAdapter!!.notifyItemRangeChanged(position, airShippingLines!!.size)
        }else if (shippingList.contains("rail")) {
            railShippingLines!!.removeAt(position)
            railShippingAdapter!!.notifyItemRemoved(position)
            railShippingAdapter!!.notifyItemRangeChanged(position, railShippingLines!!.size)
        }else if (shippingList.contains("road")) {
            roadShippingLines!!.removeAt(position)
            roadShippingAdapter!!.notifyItemRemoved(position)
            roadShippingAdapter!!.notifyItemRangeChanged(position, roadShippingLines!!.size)
        }
    }

    // Removes a preferred route from the list of the transport mode named in adapterName
    override fun AddPreffered(position: Int, adapterName: String?) {
        // The same removal as addItem, applied to the route lists and their route adapters.
        if (adapterName!!.contains("sea")) {
            seaPolPod!!.removeAt(position)
            seaRoutesAdapter!!.notifyItemRemoved(position)
            seaRoutesAdapter!!.notifyItemRangeChanged(position, seaPolPod!!.size)
        } else if (adapterName.contains("air")) {
            airPolPod!!.removeAt(position)
            airRoutesAdapter!!.notifyItemRemoved(position)
            airRoutesAdapter!!.notifyItemRangeChanged(position,airPolPod!!.size)
        }else if (adapterName.contains("rail")) {
            railPolPod!!.removeAt(position)
            railRoutesAdapter!!.notifyItemRemoved(position)
            railRoutesAdapter!!.notifyItemRangeChanged(position, railPolPod!!.size)
        }else if (adapterName.contains("road")) {
            roadPolPod!!.removeAt(position)
            roadRoutesAdapter!!.notifyItemRemoved(position)
            roadRoutesAdapter!!.notifyItemRangeChanged(position, roadPolPod!!.size)
        }
    }

    private fun spCategorySpinner() {
        // Index 0 is a placeholder; indices 1 and 2 are turned into subtypes by the category
        // listener, for example 2 and 3 for trade.
        val numbers = arrayOf("Select Category","International","Domestic")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, numbers)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spCategory?.adapter = adapter
    }
    /**
     * Called after lists are cleared; adapters not yet built are skipped through the safe calls.
     */
    private fun notifyListAdapters() {
        seaShippingAdapter?.notifyDataSetChanged()
        seaRoutesAdapter?.notifyDataSetChanged()
        airShippingAdapter?.notifyDataSetChanged()
        airRoutesAdapter?.notifyDataSetChanged()
        roadShippingAdapter?.notifyDataSetChanged()
        roadRoutesAdapter?.notifyDataSetChanged()
        railShippingAdapter?.notifyDataSetChanged()
        railRoutesAdapter?.notifyDataSetChanged()
    }

    private fun setWarehouse() {
        // Warehouse labels for the category spinner; index 0 is the placeholder.
        val numbers = arrayOf("Select Category","Ordinary Warehouse","Cold Warehouse")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, numbers)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spCategory?.adapter = adapter
    }


    // Adds the shipping lines and routes typed in for each transport mode to their lists
    private fun collectDataFrom(){
        // Runs only for logistics on Add: text still in a shipping field becomes one more line,
        // and a route is added only when both its POL and POD fields hold text.
        if (findViewById<EditText>(R.id.etShippingSea)?.text.toString().trim().count()>0){
            val model=MDShippingLine()
            model.shipping_line=findViewById<EditText>(R.id.etShippingSea)?.text.toString().trim()
            seaShippingLines!!.add(model)
        }
        if (findViewById<EditText>(R.id.etPolSea)?.text.toString().trim().count()>0 &&
                findViewById<EditText>(R.id.etPodSea)?.text.toString().trim().count()>0){
            val model=MDPrefferedRoutes()
            model.pol=findViewById<EditText>(R.id.etPolSea)?.text.toString().trim()
            model.pod=findViewById<EditText>(R.id.etPodSea)?.text.toString().trim()
            seaPolPod!!.add(model)
        }
        if (findViewById<EditText>(R.id.etShippingAir)?.text.toString().trim().count()>0){
            val model= MDShippingLine()
            model.shipping_line=findViewById<EditText>(R.id.etShippingAir)?.text.toString().trim()
            airShippingLines!!.add(model)
        }
        if (findViewById<EditText>(R.id.etPolAir)?.text.toString().trim().count()>0 &&
                findViewById<EditText>(R.id.etPodAir)?.text.toString().trim().count()>0){
            val model=MDPrefferedRoutes()
            model.pol=findViewById<EditText>(R.id.etPolAir)?.text.toString().trim()
            model.pod=findViewById<EditText>(R.id.etPodAir)?.text.toString().trim()
            airPolPod!!.add(model)
        }
        if (findViewById<EditText>(R.id.etShippingRoad)?.text.toString().trim().count()>0){
            val model= MDShippingLine()
            model.shipping_line=findViewById<EditText>(R.id.etShippingRoad)?.text.toString().trim()
            roadShippingLines!!.add(model)
        }
        if (findViewById<EditText>(R.id.etPolRoad)?.text.toString().trim().count()>0 &&
                findViewById<EditText>(R.id.etPodRoad)?.text.toString().trim().count()>0){
            val model=MDPrefferedRoutes()
            model.pol=findViewById<EditText>(R.id.etPolRoad)?.text.toString().trim()
            model.pod=findViewById<EditText>(R.id.etPodRoad)?.text.toString().trim()
            roadPolPod!!.add(model)
        }
        if (findViewById<EditText>(R.id.etShippingRail)?.text.toString().trim().count()>0){
            val model= MDShippingLine()
            model.shipping_line=findViewById<EditText>(R.id.etShippingRail)?.text.toString().trim()
            railShippingLines!!.add(model)
        }
        if (findViewById<EditText>(R.id.etPolRail)?.text.toString().trim().count()>0 &&
                findViewById<EditText>(R.id.etPodRail)?.text.toString().trim().count()>0){
            val model=MDPrefferedRoutes()
            model.pol=findViewById<EditText>(R.id.etPolRail)?.text.toString().trim()
            model.pod=findViewById<EditText>(R.id.etPodRail)?.text.toString().trim()
            railPolPod!!.add(model)
        }

    }


    // Builds the industry request and posts it; for sellers in industry 4 every
    // checked transport mode must have shipping lines and routes filled in.
    private fun hitAddIndustryApi(){
        // Field text is gathered into the lists first, so the seller checks below see it as well
        // as the entries added with the card buttons.
        if(industryId!= null){
            if(industryId==Constants.LOGISTICS)
            collectDataFrom()
        }

        // JSONObject.put with a null value removes the key, so a null industryId or subtype leaves
        // that key out of the body.
        postObj.put("industry",industryId)

        // Services and arbitration send an empty string as subtype; every other industry sends its
        // numeric subtype.
        if(industryId==Constants.SERVICES)
            postObj.put("industry_subtype","")
        else if(industryId==Constants.ARBITRATION)
            postObj.put("industry_subtype","")
        else
            postObj.put("industry_subtype",industry_subtype)

        postObj.put("industry_type",industry_type)

        // Each list is turned into JSON text by Gson and parsed back into a JSONArray, so it nests
        // as an array and not as a quoted string.
        val gson = GsonBuilder().create()

        val sealinestring : String = gson.toJson(seaShippingLines, object : TypeToken<ArrayList<MDShippingLine>>() {}.type)
        val airlinestring : String = gson.toJson(airShippingLines, object : TypeToken<ArrayList<MDShippingLine>>() {}.type)
        val raillinestring : String = gson.toJson(railShippingLines, object : TypeToken<ArrayList<MDShippingLine>>() {}.type)
        val roadlinestring : String = gson.toJson(roadShippingLines, object : TypeToken<ArrayList<MDShippingLine>>() {}.type)


        val seapolPodstring : String = gson.toJson(seaPolPod, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)
        val airpolPodstring : String = gson.toJson(airPolPod, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)
        val railpolPodstring : String = gson.toJson(railPolPod, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)
        val roadpolPodstring : String = gson.toJson(roadPolPod, object : TypeToken<ArrayList<MDPrefferedRoutes>>() {}.type)



        // Array mapping: array and array1 are sea lines and routes, array2 and array3 air, array4
        // and array5 rail, array6 road routes and array7 road lines.
        var array =   JSONArray(sealinestring)
        var array1 =   JSONArray(seapolPodstring)
        var array2 =   JSONArray(airlinestring)
        var array3 =   JSONArray(airpolPodstring)
        var array4 =   JSONArray(raillinestring)
        var array5 =   JSONArray(railpolPodstring)
        var array6 =   JSONArray(roadpolPodstring)
        var array7 =   JSONArray(roadlinestring)




        // Seller and logistics only: every ticked mode needs at least one shipping line and one
        // route. Example: sea ticked with 1 line and 0 routes gives "Please fill all fields of
        // Sea".
        if(industry_type!!.contains("Seller",true) && industryId!=null && industryId==Constants.LOGISTICS){
            if(cbSea!!.isChecked) {
                if(array.length() > 0 && array1.length() > 0) {
                    isArraysNotEmpty = true
                }
                else{
                    // On the first failing mode all eight lists are emptied, including modes that
                    // passed and text gathered by collectDataFrom, and the method returns without
                    // posting.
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
                     notifyListAdapters()
                     return
                }
            }
            // If no mode is ticked, isArraysNotEmpty keeps its earlier value, which is false on a
            // first press.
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
                    notifyListAdapters()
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
                    notifyListAdapters()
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
                    notifyListAdapters()
                    return
                }

            }
        }
        else if(industry_type!!.contains("buyer",true)){
            // Buyers in logistics need only one ticked mode; no lines or routes are required.
            if(industryId!=null && industryId==Constants.LOGISTICS) {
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
                // Non-logistics buyers reach the post through the else branch at the end, which
                // does not need the flag.
                isArraysNotEmpty = false
            }
        }
        else{
            // Any other role also leaves the flag false.
            isArraysNotEmpty = false
        }


        // All four mode objects are filled and attached whatever is ticked; an unticked mode goes
        // out with means_of_transport "" and empty arrays.
        means_sea!!.put("means_of_transport",means_of_transportSea!!)
        means_sea!!.put("shipping_lines",array)
        means_sea!!.put("polpods",array1)
        means_sea!!.put("loadcapity_1",seaLoadcapity_1)
        means_sea!!.put("loadcapity_2",seaLoadcapity_2)

        // Air gets no loadcapity keys, unlike sea, rail and road.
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
        // Truck and driver counts are sent as the field text, not as the integer fields.
        means_road!!.put("no_of_trucks",tvNoOfTruck?.text.toString())
        means_road!!.put("no_of_drivers",tvNoOfDriver?.text.toString())


        // The four mode objects are nested under fixed keys, replacing those from any earlier
        // press.
        postObj.put("means_sea", means_sea)
        postObj.put("means_air", means_air)
        postObj.put("means_rail", means_rail)
        postObj.put("means_road", means_road)

        Log.d("postObj",postObj.toString())
        // Posts when a logistics check passed. The progress bar replaces Add until notifySuccess
        // or notifyError brings the button back.
        if(isArraysNotEmpty!!){
            findViewById<ProgressBar>(R.id.progressPost)?.let{show(it)}
            btnAdd?.let{hide(it)}
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.addIndustryNetworkApi, postObj, token!!)
        }else{
            // Logistics with no passing mode is refused here; every other industry is posted even
            // though the flag is false.
            if (industryId!=null && industryId == Constants.LOGISTICS){
                showErrorMessage(this,"Please Add atleast One Industry")
            }
            else{
                findViewById<ProgressBar>(R.id.progressPost)?.let{show(it)}
                btnAdd?.let{hide(it)}
                volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.addIndustryNetworkApi, postObj, token!!)
            }
        }

    }


    /**
     * Puts Add back in place of the progress bar, then handles only responses from the
     * add-industry URL.
     */
    override fun notifySuccess(
        requestType: RequestType?, response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        val progressPost=findViewById<ProgressBar>(R.id.progressPost)
        if (progressPost?.isVisible!!){
            findViewById<ProgressBar>(R.id.progressPost)?.hide()
            btnAdd?.show()
        }
        if (url.contains(Urls.addIndustryNetworkApi)) {
            // Success is decided by an exact match of the "detail" text; any other detail is shown
            // as the industry already being added.
            if (response!!.getString("detail").equals(
                    "Added Successfully"
                )
            ) {
                showSuccessMessage(this, getString(R.string.added_successfully))
                // Closing the activity on success returns the user to the previous screen.
                finish()
            } else {
                showErrorMessage(this, getString(R.string.industry_already_added))
            }
        }
    }

    override fun notifyError(
        requestType: RequestType?, error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        val progressPost=findViewById<ProgressBar>(R.id.progressPost)
        if (progressPost?.isVisible!!){
            findViewById<ProgressBar>(R.id.progressPost)?.hide()
            btnAdd?.show()
        }
        // Error text is extracted and shown by BaseActivity's showErrorBody.
        showErrorBody(error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // A picker closed without result data changes nothing.
            if (data == null) {
                return
            }
            // Only results from the picker started in openGoogleIntent are handled.
            if (requestCode == Constants.REQUEST_CODE_LOCATION) {
                data.also {
                    // The place's name is used as the address text both for route rows and for the
                    // POL/POD fields.
                    val place = data.getParcelableExtra<Place>(Constants.LOCATION)
                    val address = place.name

                    // Row updates use adapterName, position and routeType from locationClick.
                    // Example: air, 2, "pod" sets airPolPod[2].pod and rebinds row 2.
                    if (adapterName.equals("sea")) {
                        if (routeType.equals("pol")) {
                            seaPolPod!![position!!].pol = address
                        } else {
                            seaPolPod!![position!!].pod = address

                        }
                        seaRoutesAdapter?.notifyItemChanged(position!!)
                        // Resetting adapterName stops a later field pick from also rewriting this
                        // row.
                        adapterName = ""
                    } else if (adapterName.equals("air")) {
                        if (routeType.equals("pol")) {
                            airPolPod!![position!!].pol = address

                        } else {
                            airPolPod!![position!!].pod = address

                        }
                        adapterName = ""
                        airRoutesAdapter!!.notifyItemChanged(position!!)
                    } else if (adapterName.equals("road")) {
                        if (routeType.equals("pol")) {
                            roadPolPod!![position!!].pol = address

                        } else {
                            roadPolPod!![position!!].pod = address

                        }
                        adapterName = ""
                        roadRoutesAdapter!!.notifyItemChanged(position!!)
                    } else if (adapterName.equals("rail")) {
                        if (routeType.equals("pol")) {
                            railPolPod!![position!!].pol = address

                        } else {
                            railPolPod!![position!!].pod = address

                        }
                        adapterName = ""
                        railRoutesAdapter!!.notifyItemChanged(position!!)
                    }


                    // Field updates use locationFor from the click handlers, and each branch
                    // empties it once the text is set.
                    if (locationFor.equals("seapol")) {
                        locationFor = ""
                        findViewById<EditText?>(R.id.etPolSea)?.setText(address)

                    } else if (locationFor.equals("seapod")) {
                        locationFor = ""
                        findViewById<EditText?>(R.id.etPodSea)?.setText(address)

                    } else if (locationFor.equals("airpol")) {
                        locationFor = ""
                        findViewById<EditText?>(R.id.etPolAir)?.setText(address)

                    } else if (locationFor.equals("airpod")) {
                        locationFor = ""
                        findViewById<EditText?>(R.id.etPodAir)?.setText(address)

                    } else if (locationFor.equals("roadpol")) {
                        locationFor = ""
                        findViewById<EditText?>(R.id.etPolRoad)?.setText(address)

                    } else if (locationFor.equals("roadpod")) {
                        locationFor = ""
                        findViewById<EditText?>(R.id.etPodRoad)?.setText(address)

                    } else if (locationFor.equals("railpol")) {
                        locationFor = ""
                        findViewById<EditText?>(R.id.etPolRail)?.setText(address)

                    } else if (locationFor.equals("railpod")) {
                        locationFor = ""
                        findViewById<EditText?>(R.id.etPodRail)?.setText(address)

                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while applying the result is only printed, leaving the lists and
            // fields as they were from that point.
            e.printStackTrace()
        }

    }


    /**
     * Called by a route adapter row; the three values are kept until onActivityResult writes the
     * picked place into that row.
     */
    override fun locationClick(adapterName: String?, position: Int, routeType: String) {
        this.adapterName = adapterName
        this.position = position
        this.routeType = routeType
        openGoogleIntent()
    }

    private fun openGoogleIntent() {
        val intent = Intent(this, CurrentLocationActivity::class.java)
        // The request code must match Constants.REQUEST_CODE_LOCATION for onActivityResult to
        // apply the returned place.
        startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)


    }
}
