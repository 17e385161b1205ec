/*
 * Collects marketplace search filters from a screen of industry chips, sort and price toggles,
 * text fields and logistics spinners, and returns them to the calling activity as a parcelable
 * MDPostFilter with "reset" and "filterApplyed" flags. onCreate runs init, which requests truck
 * and container types, fills the eight-chip list, binds views, restores any filter passed in and
 * wires every listener; getintent then overrides the chip choice when an "IndustryType" extra is
 * present. The fields oldNew, highLow, filterName, truckType, ContainerType and currencyEngUnit
 * are shared state written by the listeners and callbacks and read only when Apply builds the
 * result. Location fields are filled through a separate picker activity whose result is routed by
 * the isLocation, isPol and isPod flags.
 */
package com.tech.hailu.activities.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.edmodo.rangebar.RangeBar
import com.google.android.libraries.places.api.model.Place
import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.adapters.AdapterMarketFilter
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDCurrency
import com.tech.hailu.models.MDMarket.MDFilter
import com.tech.hailu.models.MDMarket.MDPostFilter
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.getStringFromLoginPref

import org.json.JSONObject

/**
 * Receives network results through Communicator.IVolleResult and currency picks through
 * CurrecnyPickerDialog.UnitsReturn, so both callbacks write into the same fields the Apply button
 * later reads.
 */
class ProductFiltersActivity : AppCompatActivity(), Communicator.IVolleResult,
    CurrecnyPickerDialog.UnitsReturn {
    var INDUSTRY_TYPE: Int = 0


    var token: String? = null
    var volleyService: VolleyService? = null
    var btnBack: ImageButton? = null
    var rvFilter: RecyclerView? = null
    var spLoadCapacity: Spinner? = null
    var spVahicleTypes: Spinner? = null
    var spMeansOfTransport: Spinner? = null
    var spWarehouse: Spinner? = null
    var btnOld: Button? = null
    var btnNew: Button? = null
    var btnLowPrice: Button? = null
    var btnHighPrice: Button? = null
    var btnApply: Button? = null
    var btnReset: Button? = null
    /**
     * Holds the eight industry chips in the fixed order All, Trade, Logistic, Insurance,
     * Inspection, Arbitration, Warehouse, Services, filled by filterListData; getintent and
     * loadData index into it directly, so it must be filled before either runs.
     */
    var list: ArrayList<MDFilter>? = ArrayList<MDFilter>()
    var adapter = AdapterMarketFilter()
    /**
     * Filled asynchronously from the truck-type response in notifySuccess; the vehicle-type
     * spinner gets an adapter for it only if it is non-empty at the moment FTL is chosen.
     */
    var mdTruckTypes: ArrayList<String>? = ArrayList<String>()
    /**
     * Filled from the container-type response; used for the vehicle-type spinner when Rail or Sea
     * is paired with FCL.
     */
    var mdContainerTypes: ArrayList<String>? = ArrayList<String>()
    /**
     * Rebuilt on each means-of-transport pick; item 0 is a heading, so positions 1 and 2 map to
     * FTL/LTL or FCL/LCL in the Apply handler.
     */
    var loadCapacity: ArrayList<String>? = null
    /**
     * Holds "" or the name of the chosen chip; Apply picks its industry branch from this value,
     * and "" yields an empty filter with reset set.
     */
    var filterName: String? = ""
    /**
     * One of "", "oldest" or "latest"; the Old and New buttons toggle it, and it is copied to
     * order_by only when non-empty.
     */
    var oldNew: String? = ""
    /**
     * One of "", "high" or "low"; the price buttons toggle it, and it is copied to price_by only
     * when non-empty.
     */
    var highLow: String? = ""

    var etLocation: EditText? = null
    var et_currency: EditText? = null
    /**
     * These three flags record which field opened the location picker, so onActivityResult knows
     * where to write the returned place name; each is cleared once used.
     */
    var isLocation: Boolean? = false
    var isPol: Boolean? = false
    var isPod: Boolean? = false
    var etKeywords: EditText? = null
    var etPOL: EditText? = null
    var etPOD: EditText? = null
    var inputLocation: TextInputLayout? = null
    var inputCurrency: TextInputLayout? = null
    var inputPOL: TextInputLayout? = null
    var inputPOD: TextInputLayout? = null
    var inputTitle: TextInputLayout? = null
    /**
     * Set by the vehicle-type spinner listener when Road plus FTL is chosen, and sent as
     * truck_type only in that Apply branch.
     */
    var truckType: String? = null
    var ContainerType: String? = null
    /**
     * Built up field by field in the Apply handler; Reset replaces it with a new instance, which
     * drops every value set before.
     */
    var postFilter = MDPostFilter()
    /**
     * Sent back as the "filterApplyed" extra; also read in init from the incoming "filterapplyed"
     * extra to decide whether to restore a previous filter.
     */
    var filterApplyed: Boolean? = false
    /**
     * Set by the Reset button and kept for the rest of the screen's life, so a later Apply still
     * returns reset as true.
     */
    var reset: Boolean? = false
    var rangebar:RangeBar? = null;
    /**
     * The currency code reported by the picker dialog; Apply uses it only while the currency box
     * has text, so a stale value is ignored once the box is cleared.
     */
    var currencyEngUnit: String = "";

    /**
     * Called by the currency dialog; the value is stored as the code for the MDCurrency built on
     * Apply.
     */
    override fun currency(currencyUnitEng: String?) {
        currencyEngUnit=currencyUnitEng!!;
    }

    /**
     * Part of the dialog's listener interface; unit-of-measure picks are not used on this screen.
     */
    override fun uom(uomUnitEng: String?) {

    }


    /**
     * init must run before getintent, because getintent indexes the chip list and toggles views
     * that init creates and binds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_filters)
        init()
        getintent()
    }


    /**
     * Overrides the chip selection when the caller passes "IndustryType"; the string codes "1",
     * "4", "9", "10", "11", "12" and "15" select Trade, Logistic, Insurance, Inspection,
     * Arbitration, Warehouse and Services, and any other value selects All with an empty
     * filterName.
     */
    private fun getintent() {
        if (intent.hasExtra("IndustryType")) {
            // All eight chips are cleared first so exactly one ends up selected; this also
            // overrides whatever loadData selected from a restored filter.
            list!![0].isSelected = false
            list!![1].isSelected = false
            list!![2].isSelected = false
            list!![3].isSelected = false
            list!![4].isSelected = false
            list!![5].isSelected = false
            list!![6].isSelected = false
            list!![7].isSelected = false
            // Read as a string, so a caller that stores the extra as an integer matches none of
            // the codes and falls through to All.
            val pos = intent.getStringExtra("IndustryType")
            if (pos == "1") {
                list!![1].isSelected = true
                filterName = "Trade"
            } else if (pos == "4") {
                // Logistic shows the POL, POD and transport fields but hides the load-capacity and
                // vehicle spinners until a means of transport is picked.
                filterName = "Logistic"
                list!![2].isSelected = true
                visibilityLogistic()
                if (spVahicleTypes != null) {
                    spVahicleTypes!!.visibility = View.GONE
                }
                if (spLoadCapacity != null) {
                    spLoadCapacity!!.visibility = View.GONE
                }
            } else if (pos == "9") {
                filterName = "Insurance"
                list!![3].isSelected = true
            } else if (pos == "10") {
                filterName = "Inspection"
                list!![4].isSelected = true
            } else if (pos == "11") {
                filterName = "Arbitration"
                list!![5].isSelected = true
            } else if (pos == "12") {
                filterName = "Warehouse"
                list!![6].isSelected = true
            } else if (pos == "15") {
                filterName = "Services"
                list!![7].isSelected = true
            } else {
                // An unknown code clears filterName, which makes Apply return an empty filter with
                // reset set to true.
                filterName = ""
                list!![0].isSelected = true
            }
        }
    }

    /**
     * Order matters here: the network requests are issued first, the chip list is filled before
     * loadData and setIndustryAdapter read it, and every view is bound before any restore or
     * visibility change touches it.
     */
    private fun init() {
        setStatusBarColor(this@ProductFiltersActivity, ContextCompat.getColor(
            this@ProductFiltersActivity, R.color.white))
        token = getStringFromLoginPref(this@ProductFiltersActivity, "token")
        volleyService = VolleyService(this@ProductFiltersActivity, this@ProductFiltersActivity)
        // Without a connection the type lists stay empty, so the vehicle-type spinner never gets
        // items even after FTL or FCL is chosen.
        if (StaticFunctions.isNetworkAvailable(this@ProductFiltersActivity)) {
            hitTuckTypesApi()
        } else {
            Toast.makeText(this@ProductFiltersActivity,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT).show()
        }
        // Must precede the else branch below and setIndustryAdapter, both of which read the list.
        filterListData()
        btnReset = findViewById<View>(R.id.btnReset) as Button?
        etPOD = findViewById<View>(R.id.etPOD) as EditText?
        etPOL = findViewById<View>(R.id.etPOL) as EditText?
        et_currency = findViewById<View>(R.id.et_currency) as EditText?
        etLocation = findViewById<View>(R.id.etLocation) as EditText?
        etKeywords = findViewById<View>(R.id.etKeywords) as EditText?
        spVahicleTypes = findViewById<View>(R.id.spVahicleTypes) as Spinner?
        spLoadCapacity = findViewById<View>(R.id.spLoadCapacity) as Spinner?
        spMeansOfTransport = findViewById<View>(R.id.spMeansOfTransport) as Spinner?
        inputPOL = findViewById<View>(R.id.inputPOL) as TextInputLayout?
        inputPOD = findViewById<View>(R.id.inputPOD) as TextInputLayout?
        btnApply = findViewById<View>(R.id.btnApply) as Button?
        btnBack = findViewById<View>(R.id.btnBack) as ImageButton?
        rvFilter = findViewById<View>(R.id.rvFilter) as RecyclerView?
        btnOld = findViewById<View>(R.id.btnOld) as Button?
        btnNew = findViewById<View>(R.id.btnNew) as Button?
        btnLowPrice = findViewById<View>(R.id.btnLowPrice) as Button?
        btnHighPrice = findViewById<View>(R.id.btnHighPrice) as Button?
        inputTitle = findViewById(R.id.input_title)
        inputLocation = findViewById<View>(R.id.inputLocation) as TextInputLayout?
        inputCurrency = findViewById(R.id.inputCurrency)
        spWarehouse = findViewById<View>(R.id.spWarehouse) as Spinner?
        var filter = MDPostFilter()
        // A previous filter is restored only when the caller sends both "filterapplyed" and a
        // "filtermodel" parcelable of type MDPostFilter.
        if (intent.hasExtra("filterapplyed")) {
            filterApplyed = intent.getBooleanExtra("filterapplyed", false)
            filter = intent.getParcelableExtra<Parcelable>("filtermodel") as MDPostFilter
        }
        // With a restored filter the saved values and chip are re-applied; otherwise the All chip
        // is selected and the general field layout is shown.
        if (filterApplyed!!) {
            Toast.makeText(this@ProductFiltersActivity,
                filterApplyed.toString(),
                Toast.LENGTH_SHORT).show()
            loadData(filter)
        } else {
            // Default state: All is highlighted and only the title and location inputs are
            // visible.
            list!![0].isSelected = true
            allVisibilities()
        }

        btnBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })

        // The dialog receives the currency box itself; this activity becomes its listener so
        // currency() can record the chosen code.
        et_currency?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

               openCurrecyDialog(this@ProductFiltersActivity, "currency", et_currency!!);
            }
        });

        // Reset clears the screen and the pending filter but leaves the activity open; the caller
        // learns of it only when Apply returns reset as true.
        btnReset?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                postFilter = MDPostFilter()
                filterApplyed = false
                reset = true
                filterName = ""
                clearData()
            }
        })

        // Builds postFilter from the current screen state, returns it with the two flags as
        // RESULT_OK and closes the screen.
        btnApply?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Final flags, traced: with no chip chosen filterName is "", giving filterApplyed
                // false and reset true; after Reset followed by choosing Trade, filterApplyed ends
                // true and reset stays true.
                if (reset == true) {
                    filterApplyed = false
                } else {
                    filterApplyed = true
                    reset = false
                }
                // An empty filterName discards everything gathered so far by starting a new
                // MDPostFilter, though currency, sort order, price order and keywords are still
                // set on it below.
                if (filterName!!.equals("")) {
                    postFilter = MDPostFilter()
                    filterApplyed = false
                    reset = true
                } else {
                    filterApplyed = true
                }
                // the currency is only sent when the currency box contains text
                if (et_currency?.text!!.length>0){
                    // Only the code is filled on the MDCurrency; it comes from the dialog
                    // callback, not from the box text.
                    val  mdCurrency = MDCurrency();
                    mdCurrency.code = currencyEngUnit;
                    postFilter.currency = mdCurrency;
                }else {
                    postFilter.currency = null;
                }
                // Empty sort values are skipped, so a restored or earlier value on postFilter is
                // kept rather than cleared.
                if (!oldNew!!.equals("")) {
                    postFilter.order_by = oldNew
                }

                if (!highLow!!.equals("")) {
                    postFilter.price_by = highLow
                }
                // The All chip sets filterName to "All", which matches none of these branches, so
                // in that case only the common fields above are sent and no industry_type is set.
                if (filterName.equals("")) {
                    postFilter.keywords = etKeywords?.text.toString()
                } else if (filterName.equals("Trade", true)) {
                    postFilter.industry_type = "1"
                    postFilter.keywords = etKeywords?.text.toString()
                    // Trade sends its industry code, the keyword text and the location text.
                    if (!etLocation!!.text.equals(null)) {
                        if (!etLocation!!.text.equals("")) {
                            postFilter.location = etLocation!!.text.toString()
                        }
                    }
                } else if (filterName.equals("Logistic", true)) {
                    // Logistic reads the means-of-transport spinner by position: 0 none, 1 Road, 2
                    // Rail, 3 Air, 4 Sea, matching the order the load-capacity lists are built in
                    // below.
                    postFilter.industry_type = "4"
                    if (!etPOD!!.text.equals(null)) {
                        if (!etPOD!!.text.equals("")) {
                            postFilter.POD = etPOD!!.text.toString()
                        }
                    }
                    if (spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 0) {
                        postFilter.means_of_transport = ""
                    } else if (spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 1) {
                        postFilter.means_of_transport = "Road"
                        // For Road, load-capacity position 1 is FTL and 2 is LTL; position 0 is
                        // the "Truck Load" heading and sets nothing.
                        if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 0) {
                            // nothing to set when no load capacity is chosen
                        } else if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 1) {
                            postFilter.load_capacity = "FTL"

                            // A truck type is sent only with FTL, and only after the user picked
                            // one in the vehicle-type spinner.
                            if (truckType != null) {
                                postFilter.truck_type = truckType
                            }
                        } else if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 2) {
                            postFilter.load_capacity = "LTL"
                        }
                    } else if (spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 2) {
                        postFilter.means_of_transport = "Rail"
                        if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 0) {
                            // nothing to set when no load capacity is chosen
                        } else if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 1) {
                            postFilter.load_capacity = "FCL"

                            // With Rail and FCL the container type chosen in the vehicle-type
                            // spinner is sent; LCL sends no container type.
                            if (ContainerType != null) {
                                postFilter.container_type = ContainerType
                            }
                        } else if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 2) {
                            postFilter.load_capacity = "LCL"
                        }
                    } else if (spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 3) {
                        // Air has no load-capacity choice, so it is sent as an empty string.
                        postFilter.means_of_transport = "Air"
                        postFilter.load_capacity = ""
                    } else if (spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 4) {
                        postFilter.means_of_transport = "Sea"
                        if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 0) {
                            // nothing to set when no load capacity is chosen
                        } else if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 1) {
                            postFilter.load_capacity = "FCL"

                            if (ContainerType != null) {
                                postFilter.container_type = ContainerType
                            }
                        } else if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 2) {
                            postFilter.load_capacity = "LCL"
                        }
                    }
                    // The port of loading is set for every Logistic transport choice, including
                    // none.
                    if (!etPOL!!.text.equals(null)) {
                        if (!etPOL!!.text.equals("")) {
                            postFilter.POL = etPOL!!.text.toString()
                        }
                    }
                } else if (filterName.equals("Insurance", true)) {
                    // Insurance, Inspection and Arbitration send the same location and keyword
                    // fields and differ only in the industry code.
                    postFilter.industry_type = "9"
                    if (!etLocation!!.text.equals(null)) {
                        if (!etLocation!!.text.equals("")) {
                            postFilter.location = etLocation!!.text.toString()
                        }
                    }
                    if (!etKeywords!!.text.equals(null)) {
                        if (!etKeywords!!.text.equals("")) {
                            postFilter.keywords = etKeywords!!.text.toString()
                        }
                    }
                } else if (filterName.equals("Inspection", true)) {
                    // Inspection sends code "10" after its text fields; the order has no effect on
                    // the result.
                    if (!etLocation!!.text.equals(null)) {
                        if (!etLocation!!.text.equals("")) {
                            postFilter.location = etLocation!!.text.toString()
                        }
                    }
                    if (!etKeywords!!.text.equals(null)) {
                        if (!etKeywords!!.text.equals("")) {
                            postFilter.keywords = etKeywords!!.text.toString()
                        }
                    }
                    postFilter.industry_type = "10"
                } else if (filterName.equals("Arbitration", true)) {
                    if (!etLocation!!.text.equals(null)) {
                        if (!etLocation!!.text.equals("")) {
                            postFilter.location = etLocation!!.text.toString()
                        }
                    }
                    if (!etKeywords!!.text.equals(null)) {
                        if (!etKeywords!!.text.equals("")) {
                            postFilter.keywords = etKeywords!!.text.toString()
                        }
                    }
                    postFilter.industry_type = "11"
                } else if (filterName.equals("Warehouse", true)) {
                    // Warehouse sends only its industry code; location and keyword text are not
                    // read in this branch.
                    postFilter.industry_type = "12"
                } else if (filterName.equals("Services", true)) {
                    postFilter.industry_type = "15"
                    if (!etKeywords!!.text.equals(null)) {
                        if (!etKeywords!!.text.equals("")) {
                            postFilter.keywords = etKeywords!!.text.toString()
                        }
                    }
                }
                // The caller reads "result", "reset" and "filterApplyed" from this intent.
                val intent = Intent()
                intent.putExtra("result", postFilter as Parcelable)
                intent.putExtra("reset", reset!!)
                intent.putExtra("filterApplyed", filterApplyed!!)
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        })
        // Tapping Old when it is already selected clears the sort order; otherwise it selects
        // oldest and restyles New as unselected, so at most one of the pair is highlighted.
        btnOld?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (oldNew!!.equals("oldest")) {
                    oldNew = ""
                    if (btnOld != null) {
                        btnOld!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
                    }
                    if (btnOld != null) {
                        btnOld!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
                    }
                } else {
                    oldNew = "oldest"
                    if (btnOld != null) {
                        btnOld!!.setBackground(resources.getDrawable(R.drawable.btn_shape))
                    }
                    if (btnOld != null) {
                        btnOld!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.white))
                    }
                    if (btnNew != null) {
                        btnNew!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
                    }
                    if (btnNew != null) {
                        btnNew!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
                    }
                }
            }
        })

        // Mirror of the Old button: toggles "latest" and deselects Old when selecting.
        btnNew?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (oldNew!!.equals("latest")) {
                    oldNew = ""
                    if (btnNew != null) {
                        btnNew!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
                    }
                    if (btnNew != null) {
                        btnNew!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
                    }
                } else {
                    oldNew = "latest"
                    if (btnNew != null) {
                        btnNew!!.setBackground(resources.getDrawable(R.drawable.btn_shape))
                    }
                    if (btnOld != null) {
                        btnOld!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
                    }
                    if (btnNew != null) {
                        btnNew!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.white))
                    }
                    if (btnOld != null) {
                        btnOld!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
                    }
                }
            }
        })

        // Toggles "high" price order; selecting it restyles the low-price button as unselected so
        // only one price order shows.
        btnHighPrice?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (highLow!!.equals("high")) {
                    highLow = ""
                    if (btnHighPrice != null) {
                        btnHighPrice!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
                    }
                    if (btnHighPrice != null) {
                        btnHighPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
                    }
                } else {
                    highLow = "high"
                    if (btnHighPrice != null) {
                        btnHighPrice!!.setBackground(resources.getDrawable(R.drawable.btn_shape))
                    }
                    if (btnHighPrice != null) {
                        btnHighPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.white))
                    }
                    if (btnLowPrice != null) {
                        btnLowPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
                    }
                    if (btnLowPrice != null) {
                        btnLowPrice!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
                    }
                }
            }
        })

        // Mirror of the high-price button for "low".
        btnLowPrice?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (highLow!!.equals("low")) {
                    highLow = ""
                    if (btnLowPrice != null) {
                        btnLowPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
                    }
                    if (btnLowPrice != null) {
                        btnLowPrice!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
                    }
                } else {
                    highLow = "low"
                    if (btnLowPrice != null) {
                        btnLowPrice!!.setBackground(resources.getDrawable(R.drawable.btn_shape))
                    }
                    if (btnHighPrice != null) {
                        btnHighPrice!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
                    }
                    if (btnLowPrice != null) {
                        btnLowPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.white))
                    }
                    if (btnHighPrice != null) {
                        btnHighPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
                    }
                }
            }
        })


        // All three location fields open the same picker activity; the flag set here tells
        // onActivityResult which field gets the result.
        etLocation?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                isLocation=true;
                openGoogleIntent();
            }})


        // Sets isPol so the returned place name lands in the port-of-loading box.
        etPOL?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                isPol = true
                openGoogleIntent()
            }
        })


        etPOD?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                isPod = true
                openGoogleIntent()
            }
        })


        // Installed after all views are bound because the chip listener toggles their visibility.
        setIndustryAdapter()
        if (spMeansOfTransport != null) {
            // Fires on each selection, including the spinner's initial one, and rebuilds the
            // load-capacity spinner for the chosen transport.
            spMeansOfTransport!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?,
                                            view: View,
                                            position: Int,
                                            id: Long) {
                    // Position 0 has no transport chosen, so both dependent spinners are hidden.
                    if (spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 0) {
                        if (spLoadCapacity != null) {


                            spLoadCapacity!!.visibility = View.GONE
                        }
                        if (spVahicleTypes != null) {
                            spVahicleTypes!!.visibility = View.GONE
                        }
                    } else if (spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 1) {
                        // Road offers truck loads: heading at 0, FTL at 1, LTL at 2; replacing the
                        // adapter also resets the load-capacity selection.
                        loadCapacity = ArrayList()

                        loadCapacity!!.add("Truck Load")
                        loadCapacity!!.add("FTL")
                        loadCapacity!!.add("LTL")
                        val dataAdapter = ArrayAdapter(applicationContext,
                            android.R.layout.simple_spinner_dropdown_item,
                            loadCapacity!!)
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        if (spLoadCapacity != null) {
                            spLoadCapacity!!.visibility = View.VISIBLE
                        }
                        if (spLoadCapacity != null) {
                            spLoadCapacity!!.adapter = dataAdapter
                        }
                    } else if (spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 2) {
                        // Rail offers container loads: heading at 0, FCL at 1, LCL at 2.
                        loadCapacity = ArrayList()
                        loadCapacity!!.add("Container Load")
                        loadCapacity!!.add("FCL")
                        loadCapacity!!.add("LCL")
                        val dataAdapter = ArrayAdapter(applicationContext,
                            android.R.layout.simple_spinner_dropdown_item,
                            loadCapacity!!)
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        if (spLoadCapacity != null) {
                            spLoadCapacity!!.visibility = View.VISIBLE
                        }
                        if (spLoadCapacity != null) {
                            spLoadCapacity!!.adapter = dataAdapter
                        }
                    } else if (spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 3) {
                        // Air hides the load-capacity spinner; the vehicle-type spinner is left as
                        // it was.
                        if (spLoadCapacity != null) {
                            spLoadCapacity!!.visibility = View.GONE
                        }
                    } else if (spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 4) {
                        // Sea uses the same container-load list as Rail.
                        loadCapacity = ArrayList()
                        loadCapacity!!.add("Container Load")
                        loadCapacity!!.add("FCL")
                        loadCapacity!!.add("LCL")
                        val dataAdapter = ArrayAdapter(applicationContext,
                            android.R.layout.simple_spinner_dropdown_item,
                            loadCapacity!!)
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        if (spLoadCapacity != null) {
                            spLoadCapacity!!.visibility = View.VISIBLE
                        }
                        if (spLoadCapacity != null) {
                            spLoadCapacity!!.adapter = dataAdapter
                        }
                    }
                }

                override fun onNothingSelected(arg0: AdapterView<*>?) {}
            }
        }
        if (spLoadCapacity != null) {
            // Shows the vehicle-type spinner only for a full load (position 1) and fills it from
            // the list that matches the transport: truck types for Road, container types for Sea
            // or Rail.
            spLoadCapacity!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?,
                                            view: View?,
                                            position: Int,
                                            id: Long) {
                    // Example: Road at position 1 with FTL at position 1 shows the truck-type
                    // list; LTL at position 2 falls to the last branch and hides the spinner.
                    if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 1 && spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 1) {
                        if (spVahicleTypes != null) {
                            spVahicleTypes!!.visibility = View.VISIBLE
                        }
                        // If the truck-type response has not arrived or failed, the spinner is
                        // shown with no new adapter.
                        if (mdTruckTypes!!.size > 0) {
                            val type: ArrayAdapter<*> = ArrayAdapter(applicationContext,
                                android.R.layout.simple_spinner_dropdown_item,
                                mdTruckTypes as List<Any?>)
                            type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            if (spVahicleTypes != null) {
                                spVahicleTypes!!.visibility = View.VISIBLE
                            }
                            if (spVahicleTypes != null) {
                                spVahicleTypes!!.adapter = type
                            }
                        }
                    } else if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 1 && spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 4) {
                        // Sea plus FCL fills the spinner with container types.
                        if (spVahicleTypes != null) {
                            spVahicleTypes!!.visibility = View.VISIBLE
                        }
                        if (mdContainerTypes!!.size > 0) {
                            val type: ArrayAdapter<*> = ArrayAdapter(applicationContext,
                                android.R.layout.simple_spinner_dropdown_item,
                                mdContainerTypes as List<Any?>)
                            type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            if (spVahicleTypes != null) {
                                spVahicleTypes!!.visibility = View.VISIBLE
                            }
                            if (spVahicleTypes != null) {
                                spVahicleTypes!!.adapter = type
                            }
                        }
                    } else if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 1 && spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 2) {
                        // Rail plus FCL also uses container types.
                        if (spVahicleTypes != null) {
                            spVahicleTypes!!.visibility = View.VISIBLE
                        }
                        if (mdContainerTypes!!.size > 0) {
                            val type: ArrayAdapter<*> = ArrayAdapter(applicationContext,
                                android.R.layout.simple_spinner_dropdown_item,
                                mdContainerTypes as List<Any?>)
                            type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            if (spVahicleTypes != null) {
                                spVahicleTypes!!.adapter = type
                            }
                        }
                    } else {
                        // Any other combination, including the heading at position 0, hides the
                        // vehicle-type spinner.
                        if (spVahicleTypes != null) {
                            spVahicleTypes!!.visibility = View.GONE
                        }
                    }
                }

                override fun onNothingSelected(arg0: AdapterView<*>?) {}
            }
        }
        if (spVahicleTypes != null) {
            // Stores the picked name by indexing the same list that backs the spinner for the
            // current transport and load capacity, so the position lines up with that list.
            spVahicleTypes!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?,
                                            view: View?,
                                            position: Int,
                                            id: Long) {
                    // Road plus FTL records a truck type; Sea or Rail plus FCL records a container
                    // type.
                    if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 1 && spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 1) {
                        truckType = mdTruckTypes!![position]
                    } else if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 1 && spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 4) {
                        ContainerType = mdContainerTypes!![position]
                    } else if (spLoadCapacity != null && spLoadCapacity!!.selectedItemPosition == 1 && spMeansOfTransport != null && spMeansOfTransport!!.selectedItemPosition == 2) {
                        ContainerType = mdContainerTypes!![position]
                    } else {
                        // Outside those combinations the spinner is hidden and nothing is
                        // recorded.
                        if (spVahicleTypes != null) {
                            spVahicleTypes!!.visibility = View.GONE
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * Replaces the adapter created at field initialisation with one backed by the chip list, shown
     * as a horizontal row.
     */
    private fun setIndustryAdapter() {
        adapter = AdapterMarketFilter(list!!, this@ProductFiltersActivity)
        val hr = LinearLayoutManager(this@ProductFiltersActivity, LinearLayoutManager.HORIZONTAL, false)
        if (rvFilter != null) {
            rvFilter?.setAdapter(adapter)
        }
        if (rvFilter != null) {
            rvFilter?.setLayoutManager(hr)
        }
        // Handles a chip tap: records its name as filterName, highlights only that chip and
        // switches the visible fields for that industry.
        adapter.setOnClickListener(object : AdapterMarketFilter.OnClickListener {
            override fun onClick(position: Int, data: MDFilter) {
                // This name drives the Apply branches, so chip names must match the strings
                // checked there.
                filterName = data.filterNAme!!
                // Every chip is cleared first, so the toggle below always finds the tapped chip
                // unselected and selects it.
                for (i in list!!.indices) {
                    list!![i].isSelected = false
                }
                if (list!![position].isSelected) {
                    list!![position].isSelected = false
                } else {
                    list!![position].isSelected = true
                }
                adapter.notifyDataSetChanged()
                // Names are matched with contains, in this order; Services matches none of the
                // named checks and reaches the final branch.
                if (data.filterNAme!!.contains("All")) {
                    allVisibilities()
                } else if (data.filterNAme!!.contains("Trade")) {
                    if (inputTitle != null) {
                        inputTitle!!.hint = "Search by listing title"
                    }
                    visibilityTrade()
                } else if (data.filterNAme!!.contains("Logistic")) {
                    // Same layout as the Logistic path in getintent: transport fields shown but
                    // the dependent spinners hidden until a transport is picked.
                    visibilityLogistic()
                    if (spVahicleTypes != null) {
                        spVahicleTypes!!.visibility = View.GONE
                    }
                    if (spLoadCapacity != null) {
                        spLoadCapacity!!.visibility = View.GONE
                    }
                } else if (data.filterNAme!!.contains("Insurance")) {
                    visibilityTrade()
                    if (inputTitle != null) {
                        inputTitle!!.hint = "Enter Insurance Service"
                    }
                } else if (data.filterNAme!!.contains("Inspection")) {
                    visibilityTrade()
                    if (inputTitle != null) {
                        inputTitle!!.hint = "Enter Inspection Service"
                    }
                } else if (data.filterNAme!!.contains("Arbitration")) {
                    visibilityTrade()
                    if (inputTitle != null) {
                        inputTitle!!.hint = "Enter Arbitration Service"
                    }
                } else if (data.filterNAme!!.contains("Warehouse")) {
                    // Warehouse uses the trade layout plus the warehouse spinner, which
                    // visibilityTrade had just hidden.
                    visibilityTrade()
                    if (spWarehouse != null) {
                        spWarehouse!!.visibility = View.VISIBLE
                    }
                    if (inputTitle != null) {
                        inputTitle!!.hint = "Enter Warehouse Service"
                    }
                } else {
                    // Default case for any other chip, which in this list is Services.
                    if (inputTitle != null) {
                        inputTitle!!.hint = "Enter Service"
                    }
                    visibilityTrade()
                }
            }
        })
    }

    /**
     * Layout for the All chip: title and location visible, currency, ports and all spinners
     * hidden.
     */
    private fun allVisibilities() {
        if (inputTitle != null) {
            inputTitle!!.visibility = View.VISIBLE
        }
        if (inputPOL != null) {
            inputPOL!!.visibility = View.GONE
        }
        if (inputPOD != null) {
            inputPOD!!.visibility = View.GONE
        }
        if (inputTitle != null) {
            inputTitle!!.visibility = View.VISIBLE
        }
        if (inputLocation != null) {
            inputLocation!!.visibility = View.VISIBLE
        }
        if (inputCurrency != null) {
            inputCurrency!!.visibility = View.GONE
        }
        if (inputPOL != null) {
            inputPOL!!.visibility = View.GONE
        }
        if (inputPOD != null) {
            inputPOD!!.visibility = View.GONE
        }
        if (spMeansOfTransport != null) {
            spMeansOfTransport!!.visibility = View.GONE
        }
        if (spLoadCapacity != null) {
            spLoadCapacity!!.visibility = View.GONE
        }
        if (spVahicleTypes != null) {
            spVahicleTypes!!.visibility = View.GONE
        }
        if (spWarehouse != null) {
            spWarehouse!!.visibility = View.GONE
        }
    }

    /**
     * Returns the toggles, text fields and chips to their unselected state; called by Reset, which
     * also clears filterName and postFilter.
     */
    private fun clearData() {
        oldNew = ""
        if (btnOld != null) {
            btnOld!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
        }
        if (btnOld != null) {
            btnOld!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
        }
        if (btnNew != null) {
            btnNew!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
        }
        if (btnNew != null) {
            btnNew!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
        }
        highLow = ""
        if (btnHighPrice != null) {
            btnHighPrice!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
        }
        if (btnHighPrice != null) {
            btnHighPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
        }
        if (btnLowPrice != null) {
            btnLowPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
        }
        if (btnLowPrice != null) {
            btnLowPrice!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
        }
        // Selecting position 0 triggers the transport listener, which hides the load-capacity and
        // vehicle-type spinners.
        if (spMeansOfTransport != null) {
            spMeansOfTransport!!.setSelection(0)
        }
        // Emptying the currency box also makes Apply send no currency, even though currencyEngUnit
        // is not cleared here.
        etKeywords?.text!!.clear()
        etPOL?.text!!.clear()
        etPOD?.text!!.clear()
        etLocation?.text!!.clear()
        et_currency?.text!!.clear()

        // Leaves no chip selected, unlike the initial state where All is highlighted.
        for (i in list!!.indices) {
            list!![i].isSelected = false
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The picker's result returns through onActivityResult under Constants.REQUEST_CODE_LOCATION.
     */
    private fun openGoogleIntent() {
        val googleIntent = Intent(this@ProductFiltersActivity, CurrentLocationActivity::class.java)
        startActivityForResult(googleIntent, Constants.REQUEST_CODE_LOCATION)
    }

    /**
     * Only location results are handled; a null intent, such as a cancelled picker, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            try {
                if (requestCode == Constants.REQUEST_CODE_LOCATION) { // location result
                    // The picker returns a Places Place under Constants.LOCATION, and only its
                    // name is written into the field; any exception while reading it is swallowed
                    // and the field stays unchanged.
                    val place: Place = data.getParcelableExtra(Constants.LOCATION)!!
                    val city = place.name
                    place.address
                    // Checked in this order and only the first set flag is used and cleared, so
                    // each pick fills the one field that launched it.
                    if (isLocation!!) {
                        isLocation = false
                        etLocation?.setText(city)
                    } else if (isPol!!) {
                        isPol = false
                        etPOL?.setText(city)
                    } else if (isPod!!) {
                        isPod = false
                        etPOD?.setText(city)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Layout shared by Trade, Insurance, Inspection, Arbitration, Warehouse and Services: title,
     * location and currency visible, port and transport fields hidden.
     */
    fun visibilityTrade() {
        if (inputTitle != null) {
            inputTitle!!.visibility = View.VISIBLE
        }
        if (inputLocation != null) {
            inputLocation!!.visibility = View.VISIBLE
        }
        if (inputCurrency != null) {
            inputCurrency!!.visibility = View.VISIBLE
        }
        if (inputPOL != null) {
            inputPOL!!.visibility = View.GONE
        }
        if (inputPOD != null) {
            inputPOD!!.visibility = View.GONE
        }
        if (spMeansOfTransport != null) {
            spMeansOfTransport!!.visibility = View.GONE
        }
        if (spLoadCapacity != null) {
            spLoadCapacity!!.visibility = View.GONE
        }
        if (spVahicleTypes != null) {
            spVahicleTypes!!.visibility = View.GONE
        }
        if (spWarehouse != null) {
            spWarehouse!!.visibility = View.GONE
        }
    }

    /**
     * Layout for Logistic: title and location hidden, currency, both ports and the three transport
     * spinners shown; callers then hide the two dependent spinners.
     */
    fun visibilityLogistic() {
        if (inputTitle != null) {
            inputTitle?.setVisibility(View.GONE)
        }
        if (inputLocation != null) {
            inputLocation!!.visibility = View.GONE
        }
        if (inputCurrency != null) {
            inputCurrency!!.visibility = View.VISIBLE
        }
        if (inputPOL != null) {
            inputPOL!!.visibility = View.VISIBLE
        }
        if (inputPOD != null) {
            inputPOD!!.visibility = View.VISIBLE
        }
        if (spMeansOfTransport != null) {
            spMeansOfTransport!!.visibility = View.VISIBLE
        }
        if (spLoadCapacity != null) {
            spLoadCapacity!!.visibility = View.VISIBLE
        }
        if (spVahicleTypes != null) {
            spVahicleTypes!!.visibility = View.VISIBLE
        }
        if (spWarehouse != null) {
            spWarehouse!!.visibility = View.GONE
        }
    }


    /**
     * Restores a filter passed in by the caller; it expects order_by, price_by and industry_type
     * to be present on the model.
     */
    private fun loadData(model: MDPostFilter) {
        // Only reached when filterApplyed is true, so this selection of All is not made on the
        // path from init.
        if (filterApplyed == false) {
            list!![0].isSelected = true
        }
        // The restored code is written into the box and into currencyEngUnit, so an unchanged
        // Apply sends the same currency again.
        if (model.currency != null) {
            if (et_currency != null) {
                et_currency!!.setText(model.currency!!.code)
            }
            // Falls back to an empty code when the restored currency has none.
            currencyEngUnit = model.currency!!.code ?: ""
        }
        if (model.location != null) {
            if (etLocation != null) {
                etLocation!!.setText(model.location)
            }
        }
        if (model.keywords != null) {
            if (etKeywords != null) {
                etKeywords!!.setText(model.keywords)
            }
        }
        if (model.POD != null) {
            if (etPOD != null) {
                etPOD!!.setText(model.POD)
            }
        }
        if (model.POL != null) {
            if (etPOL != null) {
                etPOL!!.setText(model.POL)
            }
        }


        //order_by
        if (model.order_by!!.contains("latest")) {
            // Restores the toggle state and its styling so a second tap on New clears it, as in
            // the button listener.
            oldNew = "latest"

            if (btnNew != null) {
                btnNew!!.setBackground(resources.getDrawable(R.drawable.btn_shape))
            }
            if (btnOld != null) {
                btnOld!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
            }
            if (btnNew != null) {
                btnNew!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.white))
            }
            if (btnOld != null) {
                btnOld!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
            }
        } else if (model.order_by!!.contains("oldest")) {
            oldNew = "oldest"
            if (btnOld != null) {
                btnOld!!.setBackground(resources.getDrawable(R.drawable.btn_shape))
            }
            if (btnOld != null) {
                btnOld!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.white))
            }
            if (btnNew != null) {
                btnNew!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
            }
            if (btnNew != null) {
                btnNew!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
            }
        }

        // price_by
        if (model.price_by!!.contains("low")) {
            // Restores the price toggle and styles the pair so only the chosen one is highlighted.
            highLow = "low"
            if (btnLowPrice != null) {
                btnLowPrice!!.setBackground(resources.getDrawable(R.drawable.btn_shape))
            }
            if (btnHighPrice != null) {
                btnHighPrice!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
            }
            if (btnLowPrice != null) {
                btnLowPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.white))
            }
            if (btnHighPrice != null) {
                btnHighPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
            }
        } else if (model.price_by!!.contains("high")) {
            highLow = "high"
            if (btnHighPrice != null) {
                btnHighPrice!!.setBackground(resources.getDrawable(R.drawable.btn_shape))
            }
            if (btnHighPrice != null) {
                btnHighPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.white))
            }
            if (btnLowPrice != null) {
                btnLowPrice!!.setTextColor(ContextCompat.getColor(this@ProductFiltersActivity, R.color.black))
            }
            if (btnLowPrice != null) {
                btnLowPrice!!.setBackground(resources.getDrawable(R.drawable.bg_whitebtn_corner))
            }
        }
        // the industry type code is replaced by its filter name to select the matching chip
        var industryType: String = model.industry_type!!
        // The stored code is turned back into a chip name, for example "9" becomes "Insurance",
        // and the matching layout is shown.
        if (industryType == "1") {
            visibilityTrade()
            industryType = "Trade"
        } else if (industryType.contains("4")) {
            // Logistic is restored with its dependent spinners hidden; the earlier transport and
            // load choices are not restored.
            visibilityLogistic()
            if (spVahicleTypes != null) {
                spVahicleTypes!!.visibility = View.GONE
            }
            if (spLoadCapacity != null) {
                spLoadCapacity!!.visibility = View.GONE
            }
            industryType = "Logistic"
        } else if (industryType.contains("9")) {
            visibilityTrade()
            industryType = "Insurance"
        } else if (industryType.contains("10")) {
            visibilityTrade()
            industryType = "Inspection"
        } else if (industryType.contains("11")) {
            visibilityTrade()
            industryType = "Arbitration"
        } else if (industryType.contains("12")) {
            // Warehouse is restored with the location input hidden and the warehouse spinner
            // shown.
            visibilityTrade()
            if (inputLocation != null) {
                inputLocation!!.visibility = View.GONE
            }
            if (spWarehouse != null) {
                spWarehouse!!.visibility = View.VISIBLE
            }
            industryType = "Warehouse"
        } else if (industryType.contains("15")) {
            visibilityTrade()
            if (inputLocation != null) {
                inputLocation!!.visibility = View.GONE
            }
            industryType = "Services"
        }

        // Selects the chip whose name equals the mapped value; an unmatched code leaves no chip
        // selected.
        for (i in list!!.indices) {
            if (industryType == list!![i].filterNAme) {
                list!![i].isSelected = true
            }
        }
    }



    /**
     * The dialog is given the target box and the dialog type "currency".
     */
    private fun openCurrecyDialog(context: Context, dialogType: String, editText: EditText) {
        val currecnyPickerDialog = CurrecnyPickerDialog(context, dialogType, editText)
        currecnyPickerDialog.showDialog()
        // The listener is set after showDialog, so currency() reaches this activity only through
        // callbacks made after that point.
        currecnyPickerDialog.listener = this
    }

    /**
     * Results for both type requests arrive here and are routed by matching the request URL.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        // Each object in the "types" array adds its "name" to the truck-type list; parsing stops
        // silently at the first error, keeping the names read so far.
        if (url.contains(Urls.networkTruckType)) {
            try {
                val responseObj = JSONObject(response)
                val array = responseObj.getJSONArray("types")
                for (i in 0 until array.length()) {
                    val truckTypeObj = array.getJSONObject(i)
                    val simple_string_type: String = truckTypeObj.getString("name")
                    // The id is read but not kept; only names back the spinner.
                    truckTypeObj.getInt("id")
                    mdTruckTypes!!.add(simple_string_type)
                }
            } catch (e: Exception) {
            }
        }
        // Container types come from the "type" field of each object in the "detail" array and are
        // appended in response order.
        if (url.contains(Urls.networkContainerType)) {
            try {
                val responseObj = JSONObject(response)
                val array = responseObj.getJSONArray("detail")
                for (i in 0 until array.length()) {
                    val containerTypeObj = array.getJSONObject(i)
                    val ContainerType = containerTypeObj.getString("type")
                    mdContainerTypes!!.add(ContainerType)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Issues the two requests back to back with the stored login token; both answers arrive later
     * through notifySuccess.
     */
    private fun hitTuckTypesApi() {
        volleyService!!.getDataVolley(RequestType.StringRequest,
            Urls.networkTruckType,
            token!!)
        volleyService!!.getDataVolley(RequestType.StringRequest,
            Urls.networkContainerType,
            token!!)
    }

    /**
     * Order here fixes the list indices used by getintent, from 0 for All to 7 for Services; each
     * chip carries a selected and an unselected icon.
     */
    private fun filterListData() {
        list!!.add(MDFilter(R.drawable.ic_all_selectef_filter, R.drawable.ic_all_unselected_filter, "All"))
        list!!.add(MDFilter(R.drawable.ic_trade_selected, R.drawable.ic_trade_unselected,
            "Trade"))
        list!!.add(MDFilter(R.drawable.ic_logistic_selected, R.drawable.ic_logistic_unselected, "Logistic"))
        list!!.add(MDFilter(R.drawable.ic_insurance_selected, R.drawable.ic_insurance_unselected, "Insurance"))
        list!!.add(MDFilter(R.drawable.ic_inspection_selected, R.drawable.ic_inspection_unselected, "Inspection"))
        list!!.add(MDFilter(R.drawable.ic_arbitration_selected, R.drawable.ic_arbitration_unselected, "Arbitration"))
        list!!.add(MDFilter(R.drawable.ic_warehouse_selected, R.drawable.ic_warehouse_unselected, "Warehouse"))
        list!!.add(MDFilter(R.drawable.ic_services_selected, R.drawable.ic_service_unselected, "Services"))
    }
}
