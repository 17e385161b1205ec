package com.tech.hailu.activities.networkscreen.updateIndustry

import android.content.Intent
import android.widget.EditText
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.utils.Constants

class UpdateIndustryActivity : BaseActivity(), Communicator.AddPreffered,
    Communicator.addItem, Communicator.IVolleResult,
    AdapterAddPreffered.locationListener {

    private var seaRoutesAdapter: AdapterAddPreffered? = null
    private var railRoutesAdapter: AdapterAddPreffered? = null
    private var airRoutesAdapter: AdapterAddPreffered? = null
    private var roadRoutesAdapter: AdapterAddPreffered? = null
    private var seaPolPod: ArrayList<MDPrefferedRoutes>? = null
    private var railPolPod: ArrayList<MDPrefferedRoutes>? = null
    private var airPolPod: ArrayList<MDPrefferedRoutes>? = null
    private var roadPolPod: ArrayList<MDPrefferedRoutes>? = null
    private var position: Int? = null

    private var routeType: String? = null
    private var adapterName: String? = null

    private var locationFor: String? = null

    private fun openGoogleIntent() {
        startActivityForResult(Intent(this, CurrentLocationActivity::class.java), Constants.REQUEST_CODE_LOCATION)
    }

    // Writes the place picked in CurrentLocationActivity into the selected route list
    // (sea, air, road or rail) or into the matching text field.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null Intent (e.g. the picker was cancelled) skips everything; resultCode is never
        // checked, so any returned data is applied.
        if (data != null) {
            // Any failure below, including a null extra or an unset position or list hitting !!,
            // is caught and only printed, leaving the lists and fields unchanged.
            try {
                if (requestCode == Constants.REQUEST_CODE_LOCATION) {
                    val place: Place = data.getParcelableExtra(Constants.LOCATION)
                    val areaLocation = place.name
                    val address = place.address

                    // adapterName, routeType and position must all be set before openGoogleIntent
                    // is called; equals on a null String? is false, so an unset adapterName
                    // updates no route list.
                    if (adapterName.equals("sea")) {
                        // Any routeType other than "pol", including null, writes the pod field.
                        if (routeType.equals("pol"))
                            seaPolPod!![position!!].pol = areaLocation
                        else
                            seaPolPod!![position!!].pod = areaLocation
                        // The sea adapter is called with ?. so a missing adapter only skips the
                        // refresh; air, road and rail use !! and throw into the catch instead.
                        seaRoutesAdapter?.notifyItemChanged(position!!)
                        // Clearing adapterName makes a later result for a text field not also
                        // overwrite this list row.
                        adapterName = ""
                    } else if (adapterName.equals("air")) {
                        if (routeType.equals("pol"))
                            airPolPod!![position!!].pol = areaLocation
                        else
                            airPolPod!![position!!].pod = areaLocation

                        // Here adapterName is cleared before notifyItemChanged, so even if the !!
                        // adapter throws, the next result will not touch this row again.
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



                    // Checked after the adapter branch, not in an else, so one result can update
                    // both a list row and a text field if both selectors are set.
                    if (locationFor.equals("seapol")) {
                        // Cleared first so the same field is not overwritten by a later result
                        // meant for a route row.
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

}
