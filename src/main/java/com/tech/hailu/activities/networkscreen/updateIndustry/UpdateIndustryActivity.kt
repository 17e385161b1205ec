/*
 * Lets a user edit a company's logistics industry profile and send it to the server. The screen
 * reads an MDCompanyIndustryTypes from the "model" extra and fills the checkboxes, counts and
 * per-mode lists from it. The user can then add or remove shipping lines and Pol/Pod routes, and
 * can pick places in CurrentLocationActivity, whose result comes back through onActivityResult.
 * Four fields carry the pending pick between the tap and the result: locationFor for the entry
 * fields, and adapterName, routeType and position for an existing row. On update,
 * hitUpdateIndustryApi copies the lists, adds any text still typed in, checks them and sends one
 * PUT through VolleyService. notifySuccess or notifyError then restores the button, and
 * notifySuccess closes the screen after a successful update.
 */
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
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.setStatusBarColor
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.tech.hailu.utils.StaticFunctions
import android.content.Intent
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.utils.Constants
import android.widget.LinearLayout
import android.widget.TextView
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import android.util.Log
import android.widget.ProgressBar
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.showErrorMessage
import org.json.JSONArray
import org.json.JSONException
import com.android.volley.VolleyError
import com.tech.hailu.utils.showSuccessMessage

/**
 * Screen for editing a company's industry settings; it implements the add-route, add-item,
 * location and network-result callbacks, so each arrives back here.
 *
 * Edits a profile's shipping lines and preferred Pol/Pod routes for sea, air, road and rail, and
 * sends them with the update call.
 *
 * Each transport mode (sea, air, rail, road) keeps its own pair of lists and adapters. The mode
 * name sent back by an adapter picks which pair changes.
 */
class UpdateIndustryActivity : BaseActivity(), Communicator.AddPreffered,
    Communicator.addItem, Communicator.IVolleResult, AdapterAddPreffered.locationListener {

    /**
     * Set from the intent in createObjects. loadData and hitUpdateIndustryApi dereference it with
     * !!, so the screen needs the "model" extra before either of them runs.
     */
    private var model: MDCompanyIndustryTypes? = null
    /**
     * Built with this activity as both context and result listener, so every response to
     * putDataVolley arrives in notifySuccess or notifyError here.
     */
    var volleyService: VolleyService? = null
    /**
     * Read from the login preferences. It is asserted non-null only at the moment the update
     * request is sent.
     */
    var token: String? = null
    /**
     * Set in loadData from the subtype text: "international", compared ignoring case, gives 5, and
     * any other text gives 6.
     */
    var industry_subtype: Int? = null

    /**
     * Each transport mode has its own route adapter and shipping adapter, so sea, air, rail and
     * road lists never share rows. A null adapter skips the refresh but the route or line is
     * still added to its list. The removal callbacks assert the adapters with !!.
     */
    private var seaRoutesAdapter: AdapterAddPreffered? = null
    private var airRoutesAdapter: AdapterAddPreffered? = null
    private var railRoutesAdapter: AdapterAddPreffered? = null
    private var roadRoutesAdapter: AdapterAddPreffered? = null

    var seaShippingAdapter: AdapterAddShipping? = null
    private var airShippingAdapter: AdapterAddShipping? = null
    private var railShippingAdapter: AdapterAddShipping? = null
    private var roadShippingAdapter: AdapterAddShipping? = null

    /**
     * Decides whether hitUpdateIndustryApi sends the request at all. The seller and buyer checks
     * set it on each attempt, and it is false when neither branch applies.
     */
    var isArraysNotEmpty: Boolean? = false
    var noOfDataCollected: Int? = 0
    /**
     * Holds a tag such as "seapol" or "raildpod" telling which entry field asked for a place.
     * onActivityResult matches the tag, fills that field and resets the tag to "".
     */
    var locationFor: String? = ""
    /**
     * Set by locationClick when a route row asks for a place. It holds the mode tag of the row's
     * adapter, and onActivityResult resets it to "" after writing the row.
     */
    var adapterName: String? = ""
    /**
     * Only the exact value "pol" updates a row's pol. Any other value, including "", makes
     * onActivityResult write the pod instead.
     */
    var routeType: String? = ""

    /**
     * Working lists are shown in the adapters; the matching "Post" lists further down hold what
     * goes into the request, so the two can differ. The working lists start empty and non-null.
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
    /**
     * These start empty. hitUpdateIndustryApi replaces each one with a fresh copy of its working
     * list before collectDataFrom appends to it.
     */
    var seaPolPodPost: ArrayList<MDPrefferedRoutes>? = ArrayList()

    var airPolPodPost: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var airShippingLinesPost: ArrayList<MDShippingLine>? = ArrayList()

    var railPolPodPost: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var railShippingLinesPost: ArrayList<MDShippingLine>? = ArrayList()

    var roadPolPodPost: ArrayList<MDPrefferedRoutes>? = ArrayList()
    var roadShippingLinesPost: ArrayList<MDShippingLine>? = ArrayList()

    /**
     * postObj is rebuilt on every attempt, but the four means objects are created once and reused.
     * A later put on the same key replaces the earlier value, so keys written on an earlier
     * attempt stay until they are overwritten.
     */
    var postObj = JSONObject()
    var means_road = JSONObject()
    var means_rail = JSONObject()
    var means_sea = JSONObject()
    var means_air = JSONObject()

    /**
     * Never reassigned in the code shown. Both the seller and the buyer branch of the update check
     * require it to equal Constants.LOGISTICS.
     */
    var industryId: Int? = Constants.LOGISTICS
    /**
     * Overwritten by loadData: exactly "buyer" when the model says so, otherwise "seller". The
     * checkbox listeners compare it with "seller" exactly, while the update check matches it
     * ignoring case.
     */
    var industry_type: String? = "buyer"
    /**
     * Each value starts as "" and becomes its mode name only if that checkbox is checked when an
     * update is attempted. The string is what goes into the means object's "means_of_transport".
     */
    var means_of_transportSea: String? = ""
    var means_of_transportAir: String? = ""
    var means_of_transportRoad: String? = ""
    var means_of_transportRail: String? = ""

    /**
     * Read from the FCL/LCL and FTL/LTL checkboxes at update time and sent as the loadcapity_1 and
     * loadcapity_2 booleans.
     */
    var seaLoadcapity_1: Boolean? = false
    var seaLoadcapity_2: Boolean? = false
    var roadLoadcapity_1: Boolean? = false
    var roadLoadcapity_2: Boolean? = false
    var railLoadcapity_1: Boolean? = false
    var railLoadcapity_2: Boolean? = false

    /**
     * Kept equal to the number fields by the text watchers and the plus/minus buttons. loadData
     * may set them from the road subdetail before the fields are filled.
     */
    var no_of_drivers: Int? = 0
    var no_of_trucks: Int? = 0

    /**
     * Index of the route row whose pol or pod is being picked. It is set by locationClick and
     * asserted with !! in onActivityResult.
     */
    var position: Int? = null


    /**
     * Any exception thrown during setup is caught and dropped. A failure in an early step
     * therefore leaves the later steps, such as the listeners, never attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_industry)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        try {
            init()
        } catch (e: Exception) {

        }

    }

    /**
     * The order is needed. createObjects must read the model before loadData uses it. loadData
     * ticks the checkboxes before checkBoxChangeListener attaches listeners, so loading runs none
     * of the listener code. The truck and driver fields are filled last, after loadData may have
     * set the counts from the road subdetail.
     */
    private fun init() {
        clicks()
        createObjects()
        loadData()
        checkBoxChangeListener()
        turckandDriver()
    }

    /**
     * Writes the current counts into both fields before any watcher exists, so this first setText
     * does not run the parse logic. It then wires the plus/minus buttons and attaches a watcher to
     * each field that turns typed text back into the count.
     */
    private fun turckandDriver() {
        findViewById<EditText>(R.id.tvNoOfTruck)?.setText(no_of_trucks.toString())
        findViewById<EditText>(R.id.tvNoOfDriver)?.setText(no_of_drivers.toString())
        NoOfDrivers()
        NoOfTrucks()
        findViewById<EditText>(R.id.tvNoOfDriver)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // The watcher reads the field's own text again instead of using s. Both hold the same
            // content at this point.
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

                // An empty field resets the count to 0
                if (findViewById<EditText>(R.id.tvNoOfDriver)?.text!!.toString()
                        .equals(null)
                    || findViewById<EditText>(R.id.tvNoOfDriver)?.text!!.toString().isEmpty()
                    || findViewById<EditText>(R.id.tvNoOfDriver)?.text!!.toString() == ""
                ) {
                    // Writing "0" into the field runs this watcher again. On that second pass the
                    // text is not empty, so the else branch parses it and stores 0.
                    no_of_drivers = 0
                    findViewById<EditText>(R.id.tvNoOfDriver)?.setText("0")
                } else {
                    // The text is trimmed first, so a field holding " 7 " stores 7 in
                    // no_of_drivers.
                    no_of_drivers = findViewById<EditText>(R.id.tvNoOfDriver)?.text!!.toString().trim().toInt()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        findViewById<EditText>(R.id.tvNoOfTruck)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Works like the driver watcher above, but for the truck field and no_of_trucks.
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // An empty field resets the count to 0
                if (findViewById<EditText>(R.id.tvNoOfTruck)?.text!!.toString()
                        .equals(null)
                    || findViewById<EditText>(R.id.tvNoOfTruck)?.text!!.toString().isEmpty()
                    || findViewById<EditText>(R.id.tvNoOfTruck)?.text!!.toString() == ""
                ) {
                    // Setting "0" re-enters this watcher, which then parses "0" through the else
                    // branch.
                    no_of_trucks = 0
                    findViewById<EditText>(R.id.tvNoOfTruck)?.setText("0")

                } else {
                    // Trimmed before parsing. For example, "12" stores 12 in no_of_trucks.
                    no_of_trucks = findViewById<EditText>(R.id.tvNoOfTruck)?.text!!.toString().trim().toInt()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }


    /**
     * Each transport checkbox shows its seller section only while industry_type is "seller", and
     * unchecking always hides it. The sea listener rebuilds its adapters only for sellers. Air,
     * road and rail rebuild theirs on every check and hide the seller section for buyers.
     */
    private fun checkBoxChangeListener() {
        findViewById<CheckBox>(R.id.cbSea)?.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (industry_type == "seller") {
                    findViewById<View>(R.id.liSeaSeller)?.setVisibility(View.VISIBLE)

                    seaShippingForm()
                    seaRoutesForm()
                }

            } else {
                findViewById<View>(R.id.liSeaSeller)?.setVisibility(View.GONE)
            }
        }

        // Air also writes "air" into means_air as soon as it is checked. Unchecking does not
        // remove that key.
        findViewById<CheckBox>(R.id.cbAir)?.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                means_air.put("means_of_transport", "air")

                if (industry_type == "seller") {
                    findViewById<View>(R.id.liAirSeller)?.setVisibility(View.VISIBLE)
                }else{
                    findViewById<View>(R.id.liAirSeller)?.setVisibility(View.GONE)
                }
                // Each form method creates an adapter only when its list already has entries, so
                // checking a mode with empty lists leaves its RecyclerViews without a new adapter.
                airShippingForm()
                airRoutesForm()

            } else {
                findViewById<View>(R.id.liAirSeller)?.setVisibility(View.GONE)
            }
        }

        findViewById<CheckBox>(R.id.cbRoad)?.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (industry_type == "seller") {
                    findViewById<View>(R.id.liRoadSeller)?.setVisibility(View.VISIBLE)
                }else{
                    findViewById<View>(R.id.liRoadSeller)?.setVisibility(View.GONE)
                }
                roadShippingForm()
                roadRoutesForm()

            } else {
                findViewById<View>(R.id.liRoadSeller)?.setVisibility(View.GONE)
            }
        }

        findViewById<CheckBox>(R.id.cbRail)?.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                if (industry_type == "seller") {
                    findViewById<View>(R.id.liRailSeller)?.setVisibility(View.VISIBLE)
                }else{
                    findViewById<View>(R.id.liRailSeller)?.setVisibility(View.GONE)
                }

                railShippingForm()
                railRoutesForm()

            } else {
                findViewById<View>(R.id.liRailSeller)?.setVisibility(View.GONE)
            }
        }

    }


    private fun createObjects() {

        // The "model" extra must hold a Parcelable MDCompanyIndustryTypes. A missing extra leaves
        // model null, and loadData then fails on its first !!.
        model = getIntent().getParcelableExtra("model")

        // The second this registers the activity as the listener, so responses come back to
        // notifySuccess and notifyError.
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
    }

  // Wires up the back button, the add buttons for shipping lines and routes,
  // the location fields and the update button.
  private fun clicks() {
    // The back button only calls onBackPressed, so nothing edited on this screen is saved.
    val btnBackClick = findViewById<ImageButton>(R.id.btnBack)
    btnBackClick?.setOnClickListener {
      onBackPressed()
    }
    // Adding a sea shipping line needs non-blank trimmed text. A valid line is appended to the
    // working list, which the adapter shows once it exists, and the field is cleared. Blank input
    // only marks the field with "Empty".
    val cvSeaShipAdd = findViewById<CardView>(R.id.cvSeaShipAdd)
    cvSeaShipAdd?.setOnClickListener {
      val etShippingSea = findViewById<EditText>(R.id.etShippingSea)
      if (!etShippingSea?.text!!.trim().equals(null) && !etShippingSea?.text!!.trim().equals("") && etShippingSea?.text!!.trim().isNotEmpty()) {
        val seaShipping = MDShippingLine()
        seaShipping.shipping_line = etShippingSea?.text!!.toString().trim()
        seaShippingLines!!.add(seaShipping)
        // The adapter is still null before the first line exists, so this call is skipped and the
        // next line builds it.
        seaShippingAdapter?.notifyDataSetChanged()
        // This rebuilds the adapter whenever the list is non-empty, which is how the very first
        // added line becomes visible.
        seaShippingForm()
        etShippingSea?.setText("")
      } else {

        etShippingSea?.error = "Empty"
      }
    }
    // Adds an air shipping line, with the same checks and steps as the sea card.
    val cvAirShipAdd = findViewById<CardView>(R.id.cvAirShipAdd)
    cvAirShipAdd?.setOnClickListener {
      val etShippingAir = findViewById<EditText>(R.id.etShippingAir)
      if (!etShippingAir?.text!!.trim().equals(null) && !etShippingAir?.text!!.trim().equals("") && etShippingAir?.text!!.trim().isNotEmpty()) {
        val airShipping = MDShippingLine()
        airShipping.shipping_line = etShippingAir?.text!!.toString().trim()
        airShippingLines!!.add(airShipping)
        airShippingAdapter?.notifyDataSetChanged()
        airShippingForm()
        etShippingAir?.setText("")
      } else {

        etShippingAir?.error = "Empty"
      }
    }
    // Adds a road shipping line, with the same checks and steps as the sea card.
    val cvRoadShipAdd = findViewById<CardView>(R.id.cvRoadShipAdd)
    cvRoadShipAdd?.setOnClickListener {
      val etShippingRoad = findViewById<EditText>(R.id.etShippingRoad)
      if (!etShippingRoad?.text!!.trim().equals(null) && !etShippingRoad?.text!!.trim().equals("") && etShippingRoad?.text!!.trim().isNotEmpty()) {
        val roadShipping = MDShippingLine()
        roadShipping.shipping_line = etShippingRoad?.text!!.toString().trim()
        roadShippingLines!!.add(roadShipping)
        roadShippingAdapter?.notifyDataSetChanged()
        roadShippingForm()
        etShippingRoad?.setText("")
      } else {

        etShippingRoad?.error = "Empty"
      }
    }
    // Adds a rail shipping line, with the same checks and steps as the sea card.
    val cvRailShipAdd = findViewById<CardView>(R.id.cvRailShipAdd)
    cvRailShipAdd?.setOnClickListener {
      val etShippingRail = findViewById<EditText>(R.id.etShippingRail)
      if (!etShippingRail?.text!!.trim().equals(null) && !etShippingRail?.text!!.trim().equals("") && etShippingRail?.text!!.trim().isNotEmpty()) {
        val railShipping = MDShippingLine()
        railShipping.shipping_line = etShippingRail?.text!!.toString().trim()
        railShippingLines!!.add(railShipping)
        railShippingAdapter?.notifyDataSetChanged()
        railShippingForm()
        etShippingRail?.setText("")
      } else {

        etShippingRail?.error = "Empty"
      }
    }
    // A sea route needs both pol and pod non-blank after trimming. A valid pair becomes one
    // MDPrefferedRoutes appended to seaPolPod, the adapter is rebuilt, and both fields are
    // cleared.
    val cvAddRoutsSea = findViewById<CardView>(R.id.cvAddRoutsSea)
    cvAddRoutsSea?.setOnClickListener {
      val etPolSea = findViewById<EditText>(R.id.etPolSea)
      val etPodSea = findViewById<EditText>(R.id.etPodSea)
      if (
        etPolSea?.text!!.trim().equals(null) ||
        etPolSea?.text!!.trim().equals("") ||
        etPolSea?.text!!.trim().isEmpty()
        ||
        etPodSea?.text!!.trim().equals(null) ||
        etPodSea?.text!!.trim().equals("") ||
        etPodSea?.text!!.trim().isEmpty()
      ) {
        // The error goes on pol only when its raw text has no characters. In every other failing
        // case it is shown on pod.
        if (etPolSea?.text!!.length == 0)
          etPolSea?.error = "Empty"
        else
          etPodSea?.error = "Empty"
      } else {
        val routeSea = MDPrefferedRoutes()
        routeSea.pol =
          etPolSea?.text!!.toString().trim()
        routeSea.pod =
          etPodSea?.text!!.toString().trim()
        seaPolPod!!.add(routeSea)
        seaRoutesAdapter?.notifyDataSetChanged()
        // Rebuilding the adapter gives the first route a view and sets the row-location listener
        // again.
        seaRoutesForm()
        etPolSea?.setText("")
        etPodSea?.setText("")
      }
    }


    // Adds an air route, with the same checks and steps as the sea route card.
    val cvAddRoutsAir = findViewById<CardView>(R.id.cvAddRoutsAir)
    cvAddRoutsAir?.setOnClickListener {
      val etPolAir = findViewById<EditText>(R.id.etPolAir)
      val etPodAir = findViewById<EditText>(R.id.etPodAir)
      if (
        etPolAir?.text!!.trim().equals(null) ||
        etPolAir?.text!!.trim().equals("") ||
        etPolAir?.text!!.trim().isEmpty()
        ||
        etPodAir?.text!!.trim().equals(null) ||
        etPodAir?.text!!.trim().equals("") ||
        etPodAir?.text!!.trim().isEmpty()
      ) {
        if (etPolAir?.text!!.length == 0)
          etPolAir?.error = "Empty"
        else
          etPodAir?.error = "Empty"
      } else {
        val routeAir = MDPrefferedRoutes()
        routeAir.pol =
          etPolAir?.text!!.toString().trim()
        routeAir.pod =
          etPodAir?.text!!.toString().trim()
        airPolPod!!.add(routeAir)
        airRoutesAdapter?.notifyDataSetChanged()
        airRoutesForm()
        etPolAir?.setText("")
        etPodAir?.setText("")
      }
    }

    // Adds a road route, with the same checks and steps as the sea route card.
    val cvAddRoutsRoad = findViewById<CardView>(R.id.cvAddRoutsRoad)
    cvAddRoutsRoad?.setOnClickListener {
      val etPolRoad = findViewById<EditText>(R.id.etPolRoad)
      val etPodRoad = findViewById<EditText>(R.id.etPodRoad)
      if (
        etPolRoad?.text!!.trim().equals(null) ||
        etPolRoad?.text!!.trim().equals("") ||
        etPolRoad?.text!!.trim().isEmpty()
        ||
        etPodRoad?.text!!.trim().equals(null) ||
        etPodRoad?.text!!.trim().equals("") ||
        etPodRoad?.text!!.trim().isEmpty()
      ) {
        if (etPolRoad?.text!!.length == 0)
          etPolRoad?.error = "Empty"
        else
          etPodRoad?.error = "Empty"
      } else {
        val routeRoad = MDPrefferedRoutes()
        routeRoad.pol =
          etPolRoad?.text!!.toString().trim()
        routeRoad.pod =
          etPodRoad?.text!!.toString().trim()
        roadPolPod!!.add(routeRoad)
        roadRoutesAdapter?.notifyDataSetChanged()
        roadRoutesForm()
        etPolRoad?.setText("")
        etPodRoad?.setText("")
      }
    }

    // Adds a rail route, with the same checks and steps as the sea route card.
    val cvAddRoutsRail = findViewById<CardView>(R.id.cvAddRoutsRail)
    cvAddRoutsRail?.setOnClickListener {
      val etPolRail = findViewById<EditText>(R.id.etPolRail)
      val etPodRail = findViewById<EditText>(R.id.etPodRail)
      if (
        etPolRail?.text!!.trim().equals(null) ||
        etPolRail?.text!!.trim().equals("") ||
        etPolRail?.text!!.trim().isEmpty()
        ||
        etPodRail?.text!!.trim().equals(null) ||
        etPodRail?.text!!.trim().equals("") ||
        etPodRail?.text!!.trim().isEmpty()
      ) {
        if (etPolRail?.text!!.length == 0)
          etPolRail?.error = "Empty"
        else
          etPodRail?.error = "Empty"
      } else {
        val routeRail = MDPrefferedRoutes()
        routeRail.pol =
          etPolRail?.text!!.toString().trim()
        routeRail.pod =
          etPodRail?.text!!.toString().trim()
        railPolPod!!.add(routeRail)
        railRoutesAdapter?.notifyDataSetChanged()
        railRoutesForm()
        etPolRail?.setText("")
        etPodRail?.setText("")
      }
    }

    // Tapping any pol or pod entry field records a tag naming the mode and the end, then opens the
    // place picker. onActivityResult uses the tag to write the chosen place name back into that
    // field.
    val etPolSea = findViewById<EditText>(R.id.etPolSea)
    etPolSea?.setOnClickListener{
      locationFor = "seapol"
      openGoogleIntent()
    }

    val etPodSea = findViewById<EditText>(R.id.etPodSea)
    etPodSea?.setOnClickListener{
      locationFor = "seapod"
      openGoogleIntent()
    }

    val etPolAir = findViewById<EditText>(R.id.etPolAir)
    etPolAir?.setOnClickListener{
      locationFor = "airpol"
      openGoogleIntent()
    }

    val etPodAir = findViewById<EditText>(R.id.etPodAir)
    etPodAir?.setOnClickListener{
      locationFor = "airpod"
      openGoogleIntent()
    }

    val etPolRoad = findViewById<EditText>(R.id.etPolRoad)
    etPolRoad?.setOnClickListener{
      locationFor = "roadpol"
      openGoogleIntent()
    }

    val etPodRoad = findViewById<EditText>(R.id.etPodRoad)
    etPodRoad?.setOnClickListener{
      locationFor = "roadpod"
      openGoogleIntent()
    }

    val etPolRail = findViewById<EditText>(R.id.etPolRail)
    etPolRail?.setOnClickListener{
      locationFor = "railpol"
      openGoogleIntent()
    }

    val etPodRail = findViewById<EditText>(R.id.etPodRail)
    etPodRail?.setOnClickListener{
      locationFor = "railpod"
      openGoogleIntent()
    }

    // The request is built only when StaticFunctions reports a network. Any exception thrown while
    // building it, such as a JSONException, is caught here and dropped without a message.
    val btnUpdate = findViewById<Button>(R.id.btnUpdate)
    btnUpdate?.setOnClickListener {
      try {
        if (StaticFunctions.isNetworkAvailable(this))
          hitUpdateIndustryApi()
        else {
          Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
      } catch (e: Exception) {

      }


    }

  }

    /**
     * Every pick uses the same request code. onActivityResult tells row picks from field picks
     * only by the tags set before this call.
     */
    private fun openGoogleIntent() {
        startActivityForResult(Intent(this, CurrentLocationActivity::class.java), Constants.REQUEST_CODE_LOCATION)
    }

    // Writes the place picked in CurrentLocationActivity into the selected route list
    // (sea, air, road or rail) or into the matching text field.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is never checked. Only a non-null data intent and the location request code
        // let the result through.
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null) {
            try {
                if (requestCode == Constants.REQUEST_CODE_LOCATION) {
                    // Only the place's name is kept, not its address or coordinates.
                    val place: Place = data.getParcelableExtra(Constants.LOCATION)
                    val areaLocation = place.name

                    // The row branch runs first and is selected by the tag the route adapter sent
                    // through locationClick. Resetting adapterName keeps a later pick from an
                    // entry field from also rewriting this row.
                    if (adapterName.equals("sea")) {
                        if (routeType.equals("pol"))
                            seaPolPod!![position!!].pol = areaLocation
                        else
                            seaPolPod!![position!!].pod = areaLocation
                        // Sea notifies through a safe call, while the other modes assert their
                        // adapter with !!. A failure there is caught by the surrounding catch.
                        seaRoutesAdapter?.notifyItemChanged(position!!)
                        adapterName = ""
                    } else if (adapterName.equals("air")) {
                        if (routeType.equals("pol"))
                            airPolPod!![position!!].pol = areaLocation
                        else
                            airPolPod!![position!!].pod = areaLocation

                        adapterName = ""

                        airRoutesAdapter!!.notifyItemChanged(position!!)
                    } else if (adapterName.equals("road")) {
                        if (routeType.equals("pol"))
                            roadPolPod!![position!!].pol = areaLocation
                        else
                            roadPolPod!![position!!].pod = areaLocation

                        adapterName = ""
                        roadRoutesAdapter!!.notifyItemChanged(position!!)
                    } else if (adapterName.equals("rail")) {
                        if (routeType.equals("pol"))
                            railPolPod!![position!!].pol = areaLocation
                        else
                            railPolPod!![position!!].pod = areaLocation

                        adapterName = ""
                        railRoutesAdapter!!.notifyItemChanged(position!!)
                    }



                    // This second chain runs after the row branch and handles picks from the entry
                    // fields. Each tag is cleared once it is used, so a later pick needs a new
                    // tap.
                    if (locationFor.equals("seapol")) {
                        locationFor = ""
                        findViewById<EditText>(R.id.etPolSea)?.setText(areaLocation)
                    } else if (locationFor.equals("seapod")) {
                        locationFor = ""
                        findViewById<EditText>(R.id.etPodSea)?.setText(areaLocation)
                    } else if (locationFor.equals("airpol")) {
                        locationFor = ""
                        findViewById<EditText>(R.id.etPolAir)?.setText(areaLocation)
                    } else if (locationFor.equals("airpod")) {
                        locationFor = ""
                        findViewById<EditText>(R.id.etPodAir)?.setText(areaLocation)
                    } else if (locationFor.equals("roadpol")) {
                        locationFor = ""
                        findViewById<EditText>(R.id.etPolRoad)?.setText(areaLocation)
                    } else if (locationFor.equals("roadpod")) {
                        locationFor = ""
                        findViewById<EditText>(R.id.etPodRoad)?.setText(areaLocation)
                    } else if (locationFor.equals("railpol")) {
                        locationFor = ""
                        findViewById<EditText>(R.id.etPolRail)?.setText(areaLocation)
                    } else if (locationFor.equals("railpod")) {
                        locationFor = ""
                        findViewById<EditText>(R.id.etPodRail)?.setText(areaLocation)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Loads the saved industry data into the views, shows the transport sections
    // with their shipping lines and routes, and locks the buy/sell buttons.
    private fun loadData()
    {
        // Both industry and industry_subtype are asserted, so a model without them makes loadData
        // throw. onCreate catches that throw, and the remaining setup is skipped.
        findViewById<TextView>(R.id.tvIndustry)?.text = model!!.industry!!.industry_type
        findViewById<TextView>(R.id.tvOrigin)?.text = model!!.industry_subtype!!.industry_type
        // Worked through: "International" gives 5 and "Domestic" gives 6. Any other text also
        // gives 6, because only the international check is made.
        if (model!!.industry_subtype!!.industry_type!!.equals("international",true))
            industry_subtype = 5
        else
            industry_subtype = 6

        // The sea tab is shown for international logistic profiles and hidden for domestic ones.
        // Any other combination leaves the layout's default visibility.
        if ((model!!.industry_subtype!!.industry_type!!.equals("international",true)))
        {
            if (model!!.industry!!.industry_type!!.equals("logistic",true))
            {
                findViewById<LinearLayout>(R.id.liSeaTab)?.show()
            }
        }
        else if((model!!.industry_subtype!!.industry_type!!.equals("domestic",true)))
        {
            if (model!!.industry!!.industry_type!!.equals("logistic",true))
            {
                findViewById<LinearLayout>(R.id.liSeaTab)?.hide()
            }
        }

        // Only the exact value "buyer" takes this branch. Buyers get all four seller sections
        // hidden, and each subdetail only ticks the checkbox for its means_of_transport.
        if (model!!.industry_type!! == "buyer")
        {
            industry_type = "buyer"

            findViewById<Button>(R.id.btnBuy)?.setBackgroundResource(R.drawable.shape_btn_blue)
            findViewById<Button>(R.id.btnBuy)?.setTextColor(ContextCompat.getColor(this,R.color.white))
            findViewById<Button>(R.id.btnSell)?.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
            findViewById<Button>(R.id.btnSell)?.setBackgroundResource(R.drawable.round_blue_boder)

            findViewById<View>(R.id.liRailSeller)?.visibility = View.GONE
            findViewById<View>(R.id.liRoadSeller)?.visibility = View.GONE
            findViewById<View>(R.id.liAirSeller)?.visibility = View.GONE
            findViewById<View>(R.id.liSeaSeller)?.visibility = View.GONE

            // Subdetails whose means_of_transport is not sea, air, road or rail, compared ignoring
            // case, are skipped.
            for (i in 0 until model!!.subdetails!!.size)
            {
                val sub = model!!.subdetails!![i]!!
                if (sub.means_of_transport!!.equals("sea", true)) {
                    findViewById<CheckBox>(R.id.cbSea)?.isChecked = true
                }
                else if (sub.means_of_transport!!.equals("air", true)) {
                    findViewById<CheckBox>(R.id.cbAir)?.isChecked = true
                }
                else if (sub.means_of_transport!!.equals("road", true)) {
                    findViewById<CheckBox>(R.id.cbRoad)?.isChecked = true
                }
                else if (sub.means_of_transport!!.equals("rail", true)) {
                    findViewById<CheckBox>(R.id.cbRail)?.isChecked = true
                }
            }
        }
        else
        {
            // Anything other than "buyer" is treated as seller. Its sections are filled with the
            // load capacities, shipping lines and routes.
            industry_type = "seller"

            findViewById<Button>(R.id.btnSell)?.setBackgroundResource(R.drawable.shape_btn_blue)
            findViewById<Button>(R.id.btnSell)?.setTextColor(ContextCompat.getColor(this,R.color.white))
            findViewById<Button>(R.id.btnBuy)?.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
            findViewById<Button>(R.id.btnBuy)?.setBackgroundResource(R.drawable.round_blue_boder)

            for (i in 0 until model!!.subdetails!!.size)
            {
                val sub = model!!.subdetails!![i]
                if (sub.means_of_transport!!.equals("sea", true))
                {
                    findViewById<CheckBox>(R.id.cbSea)?.isChecked = true
                    findViewById<View>(R.id.liSeaSeller)?.visibility = View.VISIBLE

                    // Load capacities are compared as strings, so only exactly "true" ticks the
                    // checkbox. "TRUE" or a null value does not.
                    if (sub.load_capacity_1!! == "true") {
                        findViewById<CheckBox>(R.id.cbFCLSea)?.isChecked = true
                        findViewById<CheckBox>(R.id.cbFCLSea)?.visibility = View.VISIBLE
                    }
                    if (sub.load_capacity_2!! == "true") {
                        findViewById<CheckBox>(R.id.cbLCL)?.isChecked = true
                        findViewById<CheckBox>(R.id.cbLCL)?.visibility = View.VISIBLE
                    }
                    // Each shipping company's shipping_lines value is wrapped in a new
                    // MDShippingLine, so the working list holds fresh objects, not the model's.
                    for (i1 in 0 until model!!.subdetails!![i].shipping_companies!!.size)
                    {
                        val line = MDShippingLine()
                        line.shipping_line = model!!.subdetails!![i].shipping_companies!!.get(i1).shipping_lines
                        seaShippingLines!!.add(line)
                    }
                    // The model's own route list becomes seaPolPod. Adds, removals and picked
                    // places then change that list inside the model too.
                    seaPolPod = model!!.subdetails!![i].preffered_routes!!
                    seaShippingForm()
                    seaRoutesForm()
                }
                else if (sub.means_of_transport!!.equals("air", true))
                {
                    findViewById<CheckBox>(R.id.cbAir)?.isChecked = true
                    findViewById<View>(R.id.liAirSeller)?.visibility = View.VISIBLE
                    for (i1 in 0 until model!!.subdetails!![i].shipping_companies!!.size)
                    {
                        val line = MDShippingLine()
                        line.shipping_line = model!!.subdetails!![i].shipping_companies!!.get(i1).shipping_lines
                        airShippingLines!!.add(line)
                    }
                    airPolPod = model!!.subdetails!![i].preffered_routes!!
                    airShippingForm()
                    airRoutesForm()
                }
                else if (sub!!.means_of_transport!!.equals("road", true))
                {
                    findViewById<CheckBox>(R.id.cbRoad)?.isChecked = true
                    findViewById<View>(R.id.liRoadSeller)?.visibility = View.VISIBLE

                    // The road subdetail's counts are converted with toInt. The fields are filled
                    // with them later, in turckandDriver.
                    no_of_drivers = sub.no_of_drivers!!.toInt()
                    no_of_trucks = sub.no_of_trucks!!.toInt()

                    if (sub.load_capacity_1!! == "true") {
                        findViewById<CheckBox>(R.id.cbFTLRoad)?.isChecked = true }
                    if (sub.load_capacity_2!! == "true") {
                        findViewById<CheckBox>(R.id.cbLTLRoad)?.isChecked = true }

                    for (i1 in 0 until model!!.subdetails!![i].shipping_companies!!.size)
                    {
                        val line = MDShippingLine()
                        line.shipping_line = model!!.subdetails!![i].shipping_companies!!.get(i1).shipping_lines
                        roadShippingLines!!.add(line)
                    }
                    // Road routes, like the other modes, share the model's list object.
                    roadPolPod = model!!.subdetails!![i].preffered_routes!!
                    roadShippingForm()
                    roadRoutesForm()

                }
                else if (sub.means_of_transport!!.equals("rail", true))
                {
                    findViewById<CheckBox>(R.id.cbRail)?.isChecked = true
                    findViewById<View>(R.id.liRailSeller)?.visibility = View.VISIBLE
                    if (sub.load_capacity_1!! == "true") {
                        findViewById<CheckBox>(R.id.cbFCLRail)?.isChecked = true }
                    if (sub.load_capacity_2!! == "true") {
                        findViewById<CheckBox>(R.id.cbLCLRail)?.isChecked = true }
                    for (i1 in 0 until model!!.subdetails!![i].shipping_companies!!.size)
                    {
                        val line = MDShippingLine()
                        line.shipping_line = model!!.subdetails!![i].shipping_companies!!.get(i1).shipping_lines
                        railShippingLines!!.add(line)
                    }
                    railPolPod = model!!.subdetails!![i].preffered_routes!!
                    railShippingForm()
                    railRoutesForm()
                }
            }
        }
        // Both role buttons are disabled, so the buyer/seller choice made by loadData cannot
        // change on this screen.
        findViewById<Button>(R.id.btnBuy)?.isEnabled=false
        findViewById<Button>(R.id.btnSell)?.isEnabled=false


    }


    /**
     * Each call makes a new adapter on the current railPolPod. The "rail" tag is what AddPreffered
     * and onActivityResult later match on. An empty list leaves any earlier adapter in place.
     */
    private fun railRoutesForm() {
        if (railPolPod!!.size > 0) {
            railRoutesAdapter = AdapterAddPreffered(railPolPod!!, this, this, "rail")
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvRoutesRail)?.adapter = railRoutesAdapter
            findViewById<RecyclerView>(R.id.rvRoutesRail)?.layoutManager = layoutManager
            // Setting the listener here sends row taps for a place to locationClick on this
            // activity.
            railRoutesAdapter!!.locationClickListener = this
        }
    }

    /**
     * The "rail" tag routes this adapter's removal callbacks into the rail branch of addItem.
     */
    private fun railShippingForm() {
        if (railShippingLines!!.size > 0) {
            railShippingAdapter =
                AdapterAddShipping(railShippingLines!!, this, this, "rail", true)
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvShippingRail)?.adapter = railShippingAdapter
            findViewById<RecyclerView>(R.id.rvShippingRail)?.layoutManager = layoutManager

        }

    }

    /**
     * Same as the rail routes form, but for roadPolPod and the "road" tag.
     */
    private fun roadRoutesForm() {
        if (roadPolPod!!.size > 0) {
            roadRoutesAdapter = AdapterAddPreffered(roadPolPod!!, this, this, "road")
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvRoutesRoad)?.adapter = roadRoutesAdapter
            findViewById<RecyclerView>(R.id.rvRoutesRoad)?.layoutManager = layoutManager
            roadRoutesAdapter!!.locationClickListener = this
        }
    }


    /**
     * Same as the rail shipping form, but for roadShippingLines and the "road" tag.
     */
    private fun roadShippingForm() {
        if (roadShippingLines!!.size > 0) {
            roadShippingAdapter =
                AdapterAddShipping(roadShippingLines!!, this, this, "road", true)
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvShippingRoad)?.adapter = roadShippingAdapter
            findViewById<RecyclerView>(R.id.rvShippingRoad)?.layoutManager = layoutManager

        }

    }

    /**
     * Same as the rail routes form, but for airPolPod and the "air" tag.
     */
    private fun airRoutesForm() {
        if (airPolPod!!.size > 0) {
            airRoutesAdapter = AdapterAddPreffered(airPolPod!!, this, this, "air")

            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvRoutesAir)?.adapter = airRoutesAdapter
            findViewById<RecyclerView>(R.id.rvRoutesAir)?.layoutManager = layoutManager
            airRoutesAdapter!!.locationClickListener = this
        }
    }


    /**
     * Same as the rail shipping form, but for airShippingLines and the "air" tag.
     */
    private fun airShippingForm() {
        if (airShippingLines!!.size > 0) {
            airShippingAdapter =
                AdapterAddShipping(airShippingLines!!, this, this, "air", true)
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvShippingAir)?.adapter = airShippingAdapter
            findViewById<RecyclerView>(R.id.rvShippingAir)?.layoutManager = layoutManager

        }

    }

    /**
     * Same as the rail routes form, but for seaPolPod and the "sea" tag.
     */
    private fun seaRoutesForm() {
        if (seaPolPod!!.size > 0) {
            seaRoutesAdapter = AdapterAddPreffered(seaPolPod!!, this, this, "sea")

            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvRoutesSea)?.adapter = seaRoutesAdapter
            findViewById<RecyclerView>(R.id.rvRoutesSea)?.layoutManager = layoutManager
            seaRoutesAdapter!!.locationClickListener = this
        }
    }


    /**
     * Same as the rail shipping form, but for seaShippingLines and the "sea" tag.
     */
    private fun seaShippingForm() {
        if (seaShippingLines!!.size > 0) {
            seaShippingAdapter =
                AdapterAddShipping(seaShippingLines!!, this, this, "sea", true)

            findViewById<RecyclerView>(R.id.rvShippingSea)?.adapter = seaShippingAdapter
            findViewById<RecyclerView>(R.id.rvShippingSea)?.layoutManager = LinearLayoutManager(this)
        }

    }


    /**
     * Minus stops at 0 and plus has no upper limit. Each press writes the new count into the
     * field, and the field's watcher then parses the same value back.
     */
    private fun NoOfTrucks() {
        findViewById<ImageView>(R.id.ivMinTruck)?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (no_of_trucks!! > 0) {
                    no_of_trucks = no_of_trucks!!.minus(1)
                    findViewById<EditText>(R.id.tvNoOfTruck)?.setText(no_of_trucks.toString())
                }
            }
        });
        findViewById<ImageView>(R.id.ivAddTruck)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                no_of_trucks = no_of_trucks!!.plus(1)
                findViewById<EditText>(R.id.tvNoOfTruck)?.setText(no_of_trucks.toString())
            }
        });

    }

    /**
     * Works like the truck buttons: minus goes no lower than 0. For example, pressing minus at 1
     * gives 0, and pressing it again does nothing.
     */
    private fun NoOfDrivers() {
        findViewById<ImageView>(R.id.ivMinDriver)?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (no_of_drivers!! > 0) {
                    no_of_drivers = no_of_drivers!!.minus(1)
                    findViewById<EditText>(R.id.tvNoOfDriver)?.setText(no_of_drivers.toString())
                }
            }
        });
        findViewById<ImageView>(R.id.ivAddDriver)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                no_of_drivers = no_of_drivers!!.plus(1)
                findViewById<EditText>(R.id.tvNoOfDriver)?.setText(no_of_drivers.toString())
            }
        });
    }


    /**
     * Despite its name, this removes the shipping line at position from the list chosen by its
     * tag. The tag is tested with contains in the order sea, air, rail, road. Any exception, such
     * as an index out of range, is caught and dropped.
     */
    override fun addItem(position: Int, shippingList: String?, model: MDShippingLine) {
        try {
            when{
                shippingList!!.contains("sea") -> {
                    seaShippingLines!!.removeAt(position)
                    seaShippingAdapter!!.notifyItemRemoved(position)
                    // The range update renumbers the rows after the removed one. For example,
                    // removing index 1 from three lines leaves size 2 and refreshes from 1 for 2
                    // rows.
                    seaShippingAdapter!!.notifyItemRangeChanged(position, seaShippingLines!!.size)
                }

                shippingList.contains("air") -> {
                    airShippingLines!!.removeAt(position)
                    airShippingAdapter!!.notifyItemRemoved(position)
                    airShippingAdapter!!.notifyItemRangeChanged(position, airShippingLines!!.size)
                }

                shippingList.contains("rail") -> {
                    railShippingLines!!.removeAt(position)
                    railShippingAdapter!!.notifyItemRemoved(position)
                    railShippingAdapter!!.notifyItemRangeChanged(position, railShippingLines!!.size)
                }

                shippingList.contains("road") -> {
                    roadShippingLines!!.removeAt(position)
                    roadShippingAdapter!!.notifyItemRemoved(position)
                    roadShippingAdapter!!.notifyItemRangeChanged(position, roadShippingLines!!.size)
                }
            }


        } catch (e:Exception){
        }
    }

    /**
     * Removes the route at position from the list chosen by its tag, in the same order as addItem.
     * Unlike addItem, nothing here is wrapped in a catch.
     */
    override fun AddPreffered(position: Int, adapterName: String?) {
        when{
            adapterName!!.contains("sea") -> {
                seaPolPod!!.removeAt(position)
                seaRoutesAdapter!!.notifyItemRemoved(position)
                seaRoutesAdapter!!.notifyItemRangeChanged(position, seaPolPod!!.size)
            }

            adapterName.contains("air") -> {
                airPolPod!!.removeAt(position)
                airRoutesAdapter!!.notifyItemRemoved(position)
                airRoutesAdapter!!.notifyItemRangeChanged(position, airPolPod!!.size)
            }

            adapterName.contains("rail") -> {
                railPolPod!!.removeAt(position)
                railRoutesAdapter!!.notifyItemRemoved(position)
                railRoutesAdapter!!.notifyItemRangeChanged(position, railPolPod!!.size)
            }

            adapterName.contains("road") -> {
                roadPolPod!!.removeAt(position)
                roadRoutesAdapter!!.notifyItemRemoved(position)
                roadRoutesAdapter!!.notifyItemRangeChanged(position, roadPolPod!!.size)
            }

        }
    }

    /**
     * Builds and sends the update. It copies the working lists, appends typed but unadded input,
     * checks that each checked seller mode has lines and routes, fills the four means objects and
     * then sends one PUT. A failed seller check clears the copies and returns before sending.
     */
    @Throws(JSONException::class)
    private fun hitUpdateIndustryApi() {
        // A new postObj on each attempt keeps top-level keys from an earlier attempt out of this
        // request.
        postObj = JSONObject()

        // These assignments copy the lists, so clearing a Post list leaves the working list and
        // its adapter untouched.
        seaShippingLinesPost = ArrayList(seaShippingLines!!)
        seaPolPodPost = ArrayList(seaPolPod!!)

        airPolPodPost = ArrayList(airPolPod!!)
        airShippingLinesPost = ArrayList(airShippingLines!!)

        railPolPodPost = ArrayList(railPolPod!!)
        railShippingLinesPost = ArrayList(railShippingLines!!)

        roadPolPodPost = ArrayList(roadPolPod!!)
        roadShippingLinesPost = ArrayList(roadShippingLines!!)
        // collectDataFrom then adds the lines and routes still typed in the fields to the copies,
        // so a retry after a failed check does not add them twice.
        collectDataFrom()

        // The industry block is always sent as the logistic industry
        val subModel=JSONObject()
        // The industry block is fixed, whatever the model's industry holds.
        subModel.put("id",Constants.LOGISTICS)
        subModel.put("industry_type","Logistic")
        subModel.put("industry_description","International or Domestic trade")
        subModel.put("industry_type_parentId",0)
        postObj.put("industry",subModel)

        // The subtype's text from the model is sent as is, for example "International".
        postObj.put("industry_subtype",model!!.industry_subtype!!.industry_type!!)
        postObj.put("industry_type", industry_type)
        // Gson turns each list into a JSON string, and JSONArray then parses it. The lists are
        // therefore nested as real arrays in postObj, not as quoted strings.
        val gson = GsonBuilder().create()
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

        val jsonArraySeaShipingLinesFinal = JSONArray(jsonArraySeaShipingLines)
        val jsonArraySeaPolPodFinal = JSONArray(jsonArraySeaPolPod)
        val jsonArrayAirShipingLinesFinal = JSONArray(jsonArrayAirShipingLines)
        val jsonArrayAirPolPodFinal = JSONArray(jsonArrayAirPolPod)
        val jsonArrayRailShippingLinesFinal = JSONArray(jsonArrayRailShippingLines)
        val jsonArrayRailPolPodFinal = JSONArray(jsonArrayRailPolPod)
        val jsonArrayRoadPolPodFinal = JSONArray(jsonArrayRoadPolPod)
        val jsonArrayRoadShippingLinesFinal = JSONArray(jsonArrayRoadShippingLines)


        // A sea checkbox that is unchecked leaves means_of_transportSea as it was, which is ""
        // unless an earlier attempt set it.
        if(findViewById<CheckBox>(R.id.cbSea)?.isChecked!!){
            means_of_transportSea="sea"
        }

        // For sellers, each checked mode needs at least one shipping line and one route after the
        // typed input is added. For example, sea checked with two lines but no route shows the sea
        // message and sends nothing.
        if (industry_type!!.contains("Seller", ignoreCase = true)&&industryId==Constants.LOGISTICS){
            if(findViewById<CheckBox>(R.id.cbSea)?.isChecked!!){
                if(jsonArraySeaShipingLinesFinal.length()>0&&jsonArraySeaPolPodFinal.length()>0){
                    isArraysNotEmpty=true
                    means_sea.put("shipping_lines",jsonArraySeaShipingLinesFinal)
                    means_sea.put("polpods",jsonArraySeaPolPodFinal)

                }else{
                    // Only the Post copies are emptied. The working lists and their adapters keep
                    // what the user entered.
                    clearData()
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
        }else if (industry_type!!.contains("buyer", ignoreCase = true)&&industryId==Constants.LOGISTICS) {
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
            // Reached when industry_type matches neither role or industryId is not
            // Constants.LOGISTICS. The request is not sent.
            isArraysNotEmpty=false
        }
        // All four means objects are always sent, including modes that are unchecked. For those,
        // means_of_transport stays "" unless set earlier.
        means_sea.put("means_of_transport",means_of_transportSea!!)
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
        // The counts are sent as the fields' text, so they go out as strings such as "3" and not
        // as numbers.
        means_road.put("no_of_trucks",findViewById<EditText>(R.id.tvNoOfTruck)?.text.toString())
        means_road.put("no_of_drivers",findViewById<EditText>(R.id.tvNoOfDriver)?.text.toString())

        postObj.put("means_sea",means_sea)
        postObj.put("means_air",means_air)
        postObj.put("means_rail",means_rail)
        postObj.put("means_road",means_road)

        // While the request runs, the progress bar replaces the update button, so it cannot be
        // pressed again. The URL is the update base, then the model id, then "/".
        if(isArraysNotEmpty!!){
            findViewById<ProgressBar>(R.id.progressPost)?.show()
            findViewById<Button>(R.id.btnUpdate)?.hide()
            Log.d("postObj",postObj.toString())
            volleyService!!.putDataVolley(
                    RequestType.JsonObjectRequest,  Urls.updateIndustryNetworkApi+model!!.id+"/" ,postObj, token!!
            )
            Log.d("urlofupdate",Urls.updateIndustryNetworkApi+model!!.id+"/")
        }else{
            // Reached by a buyer with no mode checked, or when neither role branch applies.
            showErrorMessage(
                    this,
                    "Please Add atleast One Industry"
            )
        }

    }

// Adds the shipping line and the pol/pod pair typed for each transport mode to its list
private fun collectDataFrom(){
    // A shipping line is taken only when its trimmed text is non-empty. A route is taken only when
    // both its pol and pod fields are non-blank.
    if(findViewById<EditText>(R.id.etShippingSea)?.text.toString().trim().length>0){
        var shipping=MDShippingLine()
        shipping.shipping_line=findViewById<EditText>(R.id.etShippingSea)?.text.toString().trim()
        // Each call appends to the Post copies, which hitUpdateIndustryApi makes afresh first.
        seaShippingLinesPost!!.add(shipping)
    }
    if(findViewById<EditText>(R.id.etPolSea)?.text.toString().trim().length>0 && findViewById<EditText>(R.id.etPodSea)?.text.toString().trim().length>0){
        var pol_pod=MDPrefferedRoutes()
        pol_pod.pol=findViewById<EditText>(R.id.etPolSea)?.text.toString().trim()
        pol_pod.pod=findViewById<EditText>(R.id.etPodSea)?.text.toString().trim()
        seaPolPodPost!!.add(pol_pod)
    }

    if(findViewById<EditText>(R.id.etShippingAir)?.text.toString().trim().length>0){
        var shipping=MDShippingLine()
        shipping.shipping_line=findViewById<EditText>(R.id.etShippingAir)?.text.toString().trim()
        airShippingLinesPost!!.add(shipping)
    }
    if(findViewById<EditText>(R.id.etPolAir)?.text.toString().trim().length>0 && findViewById<EditText>(R.id.etPodAir)?.text.toString().trim().length>0){
        var pol_pod=MDPrefferedRoutes()
        pol_pod.pol=findViewById<EditText>(R.id.etPolAir)?.text.toString().trim()
        pol_pod.pod=findViewById<EditText>(R.id.etPodAir)?.text.toString().trim()
        airPolPodPost!!.add(pol_pod)
    }


    if(findViewById<EditText>(R.id.etShippingRoad)?.text.toString().trim().length>0){
        var shipping=MDShippingLine()
        shipping.shipping_line=findViewById<EditText>(R.id.etShippingRoad)?.text.toString().trim()
        roadShippingLinesPost!!.add(shipping)
    }
    if(findViewById<EditText>(R.id.etPolRoad)?.text.toString().trim().length>0 && findViewById<EditText>(R.id.etPodRoad)?.text.toString().trim().length>0){
        var pol_pod=MDPrefferedRoutes()
        pol_pod.pol=findViewById<EditText>(R.id.etPolRoad)?.text.toString().trim()
        pol_pod.pod=findViewById<EditText>(R.id.etPodRoad)?.text.toString().trim()
        roadPolPodPost!!.add(pol_pod)
    }



    if(findViewById<EditText>(R.id.etShippingRail)?.text.toString().trim().length>0){
        var shipping=MDShippingLine()
        shipping.shipping_line=findViewById<EditText>(R.id.etShippingRail)?.text.toString().trim()
        railShippingLinesPost!!.add(shipping)
    }
    if(findViewById<EditText>(R.id.etPolRail)?.text.toString().trim().length>0 && findViewById<EditText>(R.id.etPodRail)?.text.toString().trim().length>0){
        var pol_pod=MDPrefferedRoutes()
        pol_pod.pol=findViewById<EditText>(R.id.etPolRail)?.text.toString().trim()
        pol_pod.pod=findViewById<EditText>(R.id.etPodRail)?.text.toString().trim()
        railPolPodPost!!.add(pol_pod)
    }
}

    /**
     * Empties all eight Post lists so the next attempt starts from fresh copies.
     */
    private fun clearData(){
        airShippingLinesPost!!.clear()
        airPolPodPost!!.clear()
        seaShippingLinesPost!!.clear()
        seaPolPodPost!!.clear()
        roadShippingLinesPost!!.clear()
        roadPolPodPost!!.clear()
        railShippingLinesPost!!.clear()
        railPolPodPost!!.clear()

    }
    /**
     * The button comes back only if the progress bar was showing. Without a ?. here, a layout
     * lacking progressPost would throw.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ){
        if(findViewById<ProgressBar>(R.id.progressPost).visibility==View.VISIBLE){
            findViewById<ProgressBar>(R.id.progressPost)?.hide()
            findViewById<Button>(R.id.btnUpdate)?.show()
        }
        try{
            // Only the update URL leads to the success message and closes the screen. Any
            // exception here is caught and dropped.
            if(url.contains(Urls.updateIndustryNetworkApi)){
                showSuccessMessage(this,getString(R.string.updated_successfully))
                finish()
            }


        }catch(e:Exception){

        }
    }

    /**
     * Any failure response gets the same generic message, whatever the status code.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {

        // The spinner is hidden and the button restored, so the user can try the update again.
        findViewById<ProgressBar>(R.id.progressPost)?.hide()
        findViewById<Button>(R.id.btnUpdate)?.show()
        showErrorMessage(this,getString(R.string.errorsome))
    }
    /**
     * Stores the row's mode tag, index and pol/pod choice for onActivityResult, then opens the
     * place picker.
     */
    override fun locationClick(adapterName: String?, position: Int, routeType: String) {
        this.adapterName=adapterName
        this.position=position
        this.routeType=routeType
        openGoogleIntent()
    }
}
