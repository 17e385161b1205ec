package com.tech.hailu.activities.networkscreen.addindustry

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDCompanyIndustryTypes
import com.tech.hailu.utils.setStatusBarColor

class AddIndustryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.addItem
    , Communicator.AddPreffered, AdapterAddPreffered.locationListener {

    var model: MDCompanyIndustryTypes? = null
    var tvNoOfTruck: EditText? = null
    var tvNoOfDriver: EditText? = null

    var cbSea: CheckBox? = null
    var cbAir: CheckBox? = null
    var cbRoad: CheckBox? = null
    var cbFTLRoad: CheckBox? = null
    var cbLTLRoad: CheckBox? = null
    var cbRail: CheckBox? = null
    var cbFCLRail: CheckBox? = null
    var cbLCLRail: CheckBox? = null
    var cbFCLSea: CheckBox? = null

    var no_of_drivers: Int? = 0
    var no_of_trucks: Int? = 0

    var liAirSeller: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_industry)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        try {
            init()
        } catch (e: Exception) {
        }
    }

    private fun init() {
        bindViews()
        createObjects()
        clicks()
        // Listeners are attached after bindViews, since they use the checkbox and field references
        // it sets.
        spinnerChangeListener()
        checkBoxChangeListener()
        truckAndDriverFun()
    }


    private fun truckAndDriverFun() {
        // The fields are filled with the starting counts before the watchers are attached, so
        // these setText calls do not run the listeners; both fields start at "0".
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

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // An empty field is reset to "0" so the count never stays blank
                    if (tvNoOfDriver?.text!!.toString() != null && tvNoOfDriver?.text!!.toString().isNotEmpty()) {
                        // toInt() throws on text that is not a whole number, such as "-" or a
                        // value past Int range; the exception escapes this listener, since the try
                        // around addTextChangedListener only covers registration.
                        no_of_drivers = tvNoOfDriver?.text!!.toString().trim().toInt()
                    } else {
                        no_of_drivers = 0
                        // Writing "0" from inside onTextChanged re-fires this watcher; the field
                        // is then non-empty, so the nested call takes the parse branch and the
                        // recursion stops after one round.
                        tvNoOfDriver?.setText("0")
                    }
                }

            })
            tvNoOfTruck?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Mirrors the driver watcher: an empty field resets no_of_trucks to 0 and writes
                // "0" back, which triggers one re-entrant call.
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


    private fun checkBoxChangeListener() {
        cbSea?.setOnCheckedChangeListener(MySeaCheckListener(this))
        cbAir?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                means_of_transportAir = "air"
                means_air.put("means_of_transport", "air")
                // The air seller section is shown only when air is checked and industry_type is
                // "seller"; for any other type it stays hidden.
                if (industry_type == "seller") {
                    liAirSeller?.visibility = View.VISIBLE
                } else {
                    liAirSeller?.visibility = View.GONE
                }
            } else {
                // Unchecking air clears the air shipping lines and POL/POD lists, so nothing
                // chosen earlier survives; both lists must be non-null here or the !! throws.
                means_of_transportAir = ""
                airShippingLines!!.clear()
                airPolPod!!.clear()
                liAirSeller?.visibility = View.GONE
            }
        }
        cbRoad?.setOnCheckedChangeListener(MyRoadCheckListener(this))
        cbRail?.setOnCheckedChangeListener(MyRailCheckListener(this))
    }


}
