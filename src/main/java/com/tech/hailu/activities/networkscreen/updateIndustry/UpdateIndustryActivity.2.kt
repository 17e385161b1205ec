package com.tech.hailu.activities.networkscreen.updateIndustry

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.adapters.AdapterAddShipping
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDCompanyIndustryTypes
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.setStatusBarColor

class UpdateIndustryActivity : BaseActivity(), Communicator.AddPreffered, Communicator.addItem, Communicator.IVolleResult,
    AdapterAddPreffered.locationListener {
    var no_of_trucks: Int? = null
    var no_of_drivers: Int? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_industry)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        // Any exception thrown during setup is swallowed, so the screen stays with whatever init
        // had finished before the failure.
        try {
            init()
        } catch (e: Exception) {

        }

    }

    /**
     * The order matters: createObjects sets model, volleyService and token before loadData runs,
     * and the count fields get their watchers last.
     */
    private fun init() {
        clicks()
        createObjects()
        loadData()
        checkBoxChangeListener()
        turckandDriver()
    }

    /**
     * The initial setText calls run before the watchers are attached, so the starting values do
     * not go through the parsing below.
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
                    no_of_drivers = 0
                    // This setText triggers onTextChanged again with "0". That text is not empty,
                    // so the else branch stores 0 and the recursion stops after one extra pass.
                    findViewById<EditText>(R.id.tvNoOfDriver)?.setText("0")
                } else {
                    // toInt throws NumberFormatException for text that is not a plain integer,
                    // such as "3.5", or that overflows Int, such as "3000000000".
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
                    no_of_trucks = 0
                    // This setText triggers onTextChanged again with "0". That text is not empty,
                    // so the else branch stores 0 and the recursion stops after one extra pass.
                    findViewById<EditText>(R.id.tvNoOfTruck)?.setText("0")

                } else {
                    // toInt throws NumberFormatException for text that is not a plain integer, or
                    // for text beyond the Int range.
                    no_of_trucks = findViewById<EditText>(R.id.tvNoOfTruck)?.text!!.toString().trim().toInt()
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }


    private fun checkBoxChangeListener() {
        findViewById<CheckBox>(R.id.cbSea)?.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                // For sea, the shipping and routes forms are built only for a seller. Air, road
                // and rail build theirs for every industry_type.
                if (industry_type == "seller") {
                    findViewById<View>(R.id.liSeaSeller)?.setVisibility(View.VISIBLE)

                    seaShippingForm()
                    seaRoutesForm()
                }

            } else {
                // Unchecking a mode only hides its section. The adapters and any data already
                // entered are kept.
                findViewById<View>(R.id.liSeaSeller)?.setVisibility(View.GONE)
            }
        }

        findViewById<CheckBox>(R.id.cbAir)?.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                // means_air is filled on every check of the box, even when the air seller section
                // stays hidden.
                means_air.put("means_of_transport", "air")

                if (industry_type == "seller") {
                    findViewById<View>(R.id.liAirSeller)?.setVisibility(View.VISIBLE)
                }else{
                    findViewById<View>(R.id.liAirSeller)?.setVisibility(View.GONE)
                }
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

        // model is null when the intent carries no "model" extra.
        model = getIntent().getParcelableExtra("model")

        volleyService = VolleyService(this, this)
        // token is read from the login preferences each time the activity is created.
        token = getStringFromLoginPref(this, this, "token")
    }


    private var token: String? = null


    var roadShippingAdapter: AdapterAddShipping? = null
    var roadRoutesAdapter: AdapterAddPreffered? = null

    var seaRoutesAdapter: AdapterAddPreffered? = null

    var airShippingAdapter: AdapterAddShipping? = null
    var airRoutesAdapter: AdapterAddPreffered? = null

    var railShippingAdapter: AdapterAddShipping? = null
    var railRoutesAdapter: AdapterAddPreffered? = null
    var model: MDCompanyIndustryTypes? = null
    private var volleyService: VolleyService? = null

}
