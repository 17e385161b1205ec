package com.tech.hailu.activities.networkscreen.addindustry

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.adapters.AdapterAddShipping
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref

/**
 * Screen for adding an industry entry. It keeps per-mode (sea, air, rail, road) lists of preferred
 * routes and shipping lines, each bound to its own RecyclerView and adapter, plus truck and driver
 * counters.
 */
class AddIndustryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.addItem,
    Communicator.AddPreffered, AdapterAddPreffered.locationListener {
    private var btnBack: ImageButton? = null
    private var btnSell: Button? = null
    private var btnBuy: Button? = null

    private var volleyService: VolleyService? = null
    private var token: String? = null

    /**
     * Each mode has its own route list and shipping line list. They start empty, and the form
     * methods bind them only once they hold items.
     */
    private var seaShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    private var seaPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var airPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var airShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    private var railPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var railShippingLines: ArrayList<MDShippingLine>? = ArrayList()
    private var roadPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var roadShippingLines: ArrayList<MDShippingLine>? = ArrayList()

    private var rvRoutesSea: RecyclerView? = null
    private var rvRoutesAir: RecyclerView? = null
    private var rvRoutesRail: RecyclerView? = null
    private var rvRoutesRoad: RecyclerView? = null
    private var rvShippingSea: RecyclerView? = null
    private var rvShippingAir: RecyclerView? = null
    private var rvShippingRoad: RecyclerView? = null
    private var rvShippingRail: RecyclerView? = null

    /**
     * Counters behind the truck and driver fields. They start at 0 and are kept at 0 or above by
     * the minus buttons.
     */
    var no_of_trucks: Int? = 0
    var no_of_drivers: Int? = 0



    private var seaRoutesAdapter: AdapterAddPreffered? = null
    private var airRoutesAdapter: AdapterAddPreffered? = null
    private var railRoutesAdapter: AdapterAddPreffered? = null
    private var roadRoutesAdapter: AdapterAddPreffered? = null

    private var seaShippingAdapter: AdapterAddShipping? = null
    private var airShippingAdapter: AdapterAddShipping? = null
    private var railShippingAdapter: AdapterAddShipping? = null
    private var roadShippingAdapter: AdapterAddShipping? = null


    private var cbRail: CheckBox? = null
    private var cbRoad: CheckBox? = null
    private var cbSea: CheckBox? = null
    private var cbAir: CheckBox? = null


    private var ivMinTruck: ImageView? = null
    private var ivAddTruck: ImageView? = null
    var tvNoOfTruck: EditText? = null
    private var ivMinDriver: ImageView? = null
    private var ivAddDriver: ImageView? = null
    var tvNoOfDriver: EditText? = null

    private var liLogisticDetail: LinearLayout? = null
    private var liRoadSeller: LinearLayout? = null
    private var liAirSeller: LinearLayout? = null
    private var liRailSeller: LinearLayout? = null
    private var liSeaSeller: LinearLayout? = null

    private var spIndustry: Spinner? = null
    private var spCategory: Spinner? = null
    private var btnAdd: Button? = null

    private var cbFCLRail: CheckBox? = null
    private var cbLCLRail: CheckBox? = null
    private var cbLTLRoad: CheckBox? = null
    private var cbFTLRoad: CheckBox? = null
    private var cbFCLSea: CheckBox? = null
    private var cbLCLSea: CheckBox? = null



    private fun createObjects() {
        // The activity is passed both as the context and as the IVolleResult receiver, so request
        // results are delivered to this class.
        volleyService = VolleyService(this, this)
        // The token is read from the login preferences once, here, and is kept for later requests.
        token = getStringFromLoginPref(this, "token")
    }

    private fun hitApi() {
        // The add request is sent only when a network is available. Otherwise the user sees a
        // short toast and nothing is sent.
        if (StaticFunctions.isNetworkAvailable(this)) {
            hitAddIndustryApi()
        } else {
            Toast.makeText(this, this.resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Every view field is filled here, so this must run before any form or counter method uses
     * them.
     */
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


    private fun railRoutesForm() {
        // An empty list skips setup entirely. No adapter is created, the RecyclerView keeps
        // whatever adapter it had before, and railRoutesAdapter may stay null.
        if (railPolPod!!.size > 0) {

            // The "rail" tag is passed with the rail list, so this adapter and its location
            // callbacks refer to the rail mode. The other route forms follow the same pattern with
            // their own tag.
            railRoutesAdapter = AdapterAddPreffered(railPolPod!!, this, this, "rail")
            rvRoutesRail?.adapter = railRoutesAdapter
            rvRoutesRail?.layoutManager = LinearLayoutManager(this)
            // The activity registers itself as the location listener, so location picks from rail
            // route rows come back here.
            railRoutesAdapter!!.setLocationClickListener(this)
        }
    }

    private fun railShippingForm() {
        // Shipping lines follow the same rule as the routes: nothing is bound while the list is
        // empty.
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
     * Road, air and sea route forms repeat the rail steps with their own list, RecyclerView and
     * mode tag.
     */
    private fun roadRoutesForm() {
        if (roadPolPod!!.size > 0) {
            roadRoutesAdapter = AdapterAddPreffered(roadPolPod!!, this, this, "road")
            rvRoutesRoad?.adapter = roadRoutesAdapter
            rvRoutesRoad?.layoutManager = LinearLayoutManager(this)
            roadRoutesAdapter?.setLocationClickListener(this)
        }
    }

    /**
     * Road, air and sea shipping forms repeat the rail shipping steps with their own list and tag.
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

    private fun airRoutesForm() {
        if (airPolPod!!.size > 0) {
            airRoutesAdapter = AdapterAddPreffered(airPolPod!!, this, this, "air")
            rvRoutesAir?.adapter = airRoutesAdapter
            rvRoutesAir?.layoutManager = LinearLayoutManager(this)
            airRoutesAdapter?.setLocationClickListener(this)
        }
    }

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

    private fun seaRoutesForm() {
        if (seaPolPod!!.size > 0) {
            seaRoutesAdapter = AdapterAddPreffered(seaPolPod!!, this, this, "sea")
            rvRoutesSea?.adapter = seaRoutesAdapter
            rvRoutesSea?.layoutManager = LinearLayoutManager(this)
            seaRoutesAdapter?.setLocationClickListener(this)
        }
    }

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



    private fun NoOfTrucks(){
        // Add and Minus Trucks

        ivMinTruck?.setOnClickListener {
            // Decrement only while the count is above zero, so the truck count never goes below 0;
            // tapping minus at 0 does nothing and leaves the text as it is.
            if (no_of_trucks!! >0){
                no_of_trucks = no_of_trucks!! - 1
                tvNoOfTruck?.setText(no_of_trucks.toString())
            }

        }
        ivAddTruck?.setOnClickListener {

            // Increment has no upper bound. The shown text always comes from no_of_trucks and is
            // never read back from the field, so a typed value is replaced on the next tap.
            // Example: the count is 2 and the user types 7; tapping plus shows 3.
            no_of_trucks = no_of_trucks!! + 1
            tvNoOfTruck?.setText(no_of_trucks.toString())

        }

    }

    private fun NoOfDrivers(){
        ivMinDriver?.setOnClickListener {
            // Same floor as the truck counter: the driver count stops at 0 and minus taps at 0
            // change nothing.
            if (no_of_drivers!!>0) {
                no_of_drivers = no_of_drivers!! - 1
                tvNoOfDriver?.setText(no_of_drivers.toString())
            }
        }
        ivAddDriver?.setOnClickListener {
            // The driver text is rewritten from no_of_drivers on every tap, so the counter, not
            // the field, holds the value.
            no_of_drivers = no_of_drivers!! + 1
            tvNoOfDriver?.setText(no_of_drivers.toString())
        }
    }


}
