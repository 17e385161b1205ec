package com.tech.hailu.activities.networkscreen.updateIndustry

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R.id as ViewIds
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.adapters.AdapterAddShipping
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes

// This file shows part 6 of 9 of the class UpdateIndustryActivity. This part holds the
// route and shipping-line forms for rail, road, air and sea, and the truck and driver
// counters with their plus and minus buttons.
// Used here, declared in other parts:
//   var no_of_drivers: Int?
//   var no_of_trucks: Int?
class UpdateIndustryActivity : BaseActivity(), Communicator.AddPreffered, Communicator.addItem,
    Communicator.IVolleResult, AdapterAddPreffered.locationListener {

    private var railRoutesAdapter: AdapterAddPreffered? = null
    private var railShippingAdapter: AdapterAddShipping? = null
    private var roadRoutesAdapter: AdapterAddPreffered? = null
    private var roadShippingAdapter: AdapterAddShipping? = null
    private var airRoutesAdapter: AdapterAddPreffered? = null
    private var airShippingAdapter: AdapterAddShipping? = null
    private var seaRoutesAdapter: AdapterAddPreffered? = null
    private var seaShippingAdapter: AdapterAddShipping? = null
    private var seaShippingLines: ArrayList<MDShippingLine>? = null
    private var seaPolPod: ArrayList<MDPrefferedRoutes>? = null
    private var airPolPod: ArrayList<MDPrefferedRoutes>? = null
    private var airShippingLines: ArrayList<MDShippingLine>? = null
    private var railPolPod: ArrayList<MDPrefferedRoutes>? = null
    private var railShippingLines: ArrayList<MDShippingLine>? = null
    private var roadPolPod: ArrayList<MDPrefferedRoutes>? = null
    private var roadShippingLines: ArrayList<MDShippingLine>? = null


    /**
     * Each routes form needs its list set first; a null list throws at the !! check. An empty list
     * leaves the RecyclerView untouched, so rows from an earlier call stay on screen.
     */
    private fun railRoutesForm() {
        if (railPolPod!!.size > 0) {
            // The mode string ("rail", "road", "air", "sea") is passed so the adapter can tell
            // which mode's list a callback belongs to.
            railRoutesAdapter = AdapterAddPreffered(railPolPod!!, this, this, "rail")
            val layoutManager = LinearLayoutManager(this)
            // findViewById returns null when the id is not in the current layout; the ?. then
            // skips the assignment instead of failing.
            findViewById<RecyclerView>(ViewIds.rvRoutesRail)?.adapter = railRoutesAdapter
            findViewById<RecyclerView>(ViewIds.rvRoutesRail)?.layoutManager = layoutManager
            // The listener is set on a new adapter every call, so calling this again replaces both
            // the adapter and its listener.
            railRoutesAdapter!!.setLocationClickListener(this)
        }
    }

    /**
     * Shipping forms follow the same rule as the routes forms: null list throws, empty list
     * changes nothing. Unlike the routes forms, no location listener is attached.
     */
    private fun railShippingForm() {
        if (railShippingLines!!.size > 0) {
            railShippingAdapter =
                AdapterAddShipping(railShippingLines!!, this, this, "rail", true)
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(ViewIds.rvShippingRail)?.adapter = railShippingAdapter
            findViewById<RecyclerView>(ViewIds.rvShippingRail)?.layoutManager = layoutManager

        }

    }

    private fun roadRoutesForm() {
        if (roadPolPod!!.size > 0) {
            roadRoutesAdapter = AdapterAddPreffered(roadPolPod!!, this, this, "road")
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(ViewIds.rvRoutesRoad)?.adapter = roadRoutesAdapter
            findViewById<RecyclerView>(ViewIds.rvRoutesRoad)?.layoutManager = layoutManager
            roadRoutesAdapter!!.setLocationClickListener(this)
        }
    }


    private fun roadShippingForm() {
        if (roadShippingLines!!.size > 0) {
            roadShippingAdapter =
                AdapterAddShipping(roadShippingLines!!, this, this, "road", true)
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(ViewIds.rvShippingRoad)?.adapter = roadShippingAdapter
            findViewById<RecyclerView>(ViewIds.rvShippingRoad)?.layoutManager = layoutManager

        }

    }

    private fun airRoutesForm() {
        if (airPolPod!!.size > 0) {
            airRoutesAdapter = AdapterAddPreffered(airPolPod!!, this, this, "air")

            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(ViewIds.rvRoutesAir)?.adapter = airRoutesAdapter
            findViewById<RecyclerView>(ViewIds.rvRoutesAir)?.layoutManager = layoutManager
            airRoutesAdapter!!.setLocationClickListener(this)
        }
    }


    private fun airShippingForm() {
        if (airShippingLines!!.size > 0) {
            airShippingAdapter =
                AdapterAddShipping(airShippingLines!!, this, this, "air", true)
            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(ViewIds.rvShippingAir)?.adapter = airShippingAdapter
            findViewById<RecyclerView>(ViewIds.rvShippingAir)?.layoutManager = layoutManager

        }

    }

    private fun seaRoutesForm() {
        if (seaPolPod!!.size > 0) {
            seaRoutesAdapter = AdapterAddPreffered(seaPolPod!!, this, this, "sea")

            val layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(ViewIds.rvRoutesSea)?.adapter = seaRoutesAdapter
            findViewById<RecyclerView>(ViewIds.rvRoutesSea)?.layoutManager = layoutManager
            seaRoutesAdapter!!.setLocationClickListener(this)
        }
    }


    private fun seaShippingForm() {
        if (seaShippingLines!!.size > 0) {
            seaShippingAdapter =
                AdapterAddShipping(seaShippingLines!!, this, this, "sea", true)

            // This form builds its LinearLayoutManager inline; the effect matches the other forms.
            findViewById<RecyclerView>(ViewIds.rvShippingSea)?.adapter = seaShippingAdapter
            findViewById<RecyclerView>(ViewIds.rvShippingSea)?.layoutManager = LinearLayoutManager(this)
        }

    }


    /**
     * Wires the truck minus and plus buttons; the counter in no_of_trucks must be set before
     * either is tapped, or the !! throws. The minus button stops at zero, so the count never goes
     * negative from here; plus has no upper bound.
     */
    private fun NoOfTrucks() {
        findViewById<ImageView>(ViewIds.ivMinTruck)?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // At 0 the tap does nothing and the field is left as is, e.g. 1 -> 0 is shown, a
                // second tap keeps 0.
                if (no_of_trucks!! > 0) {
                    no_of_trucks = no_of_trucks!!.minus(1)
                    // The field text is rewritten from the counter on each change, so typed edits
                    // in tvNoOfTruck are not read back into no_of_trucks here.
                    findViewById<EditText>(ViewIds.tvNoOfTruck)?.setText(no_of_trucks.toString())
                }
            }
        });
        findViewById<ImageView>(ViewIds.ivAddTruck)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                no_of_trucks = no_of_trucks!!.plus(1)
                findViewById<EditText>(ViewIds.tvNoOfTruck)?.setText(no_of_trucks.toString())
            }
        });

    }

    /**
     * Same rules as the truck counter, applied to no_of_drivers and the driver buttons: floor at
     * zero, no ceiling, and a null counter throws on tap.
     */
    private fun NoOfDrivers() {
        findViewById<ImageView>(ViewIds.ivMinDriver)?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (no_of_drivers!! > 0) {
                    no_of_drivers = no_of_drivers!!.minus(1)
                    findViewById<EditText>(ViewIds.tvNoOfDriver)?.setText(no_of_drivers.toString())
                }
            }
        });
        findViewById<ImageView>(ViewIds.ivAddDriver)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                no_of_drivers = no_of_drivers!!.plus(1)
                findViewById<EditText>(ViewIds.tvNoOfDriver)?.setText(no_of_drivers.toString())
            }
        });
    }
}
