package com.tech.hailu.activities.networkscreen.addindustry

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.core.view.isVisible
import com.android.volley.VolleyError
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

// Part of AddIndustryActivity: holds its fields and the handlers for the network result,
// the location picker result and the route location selection.
class AddIndustryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.addItem,
    Communicator.AddPreffered, AdapterAddPreffered.locationListener {
    private var seaRoutesAdapter: AdapterAddPreffered? = null
    private var airRoutesAdapter: AdapterAddPreffered? = null
    private var roadRoutesAdapter: AdapterAddPreffered? = null
    private var railRoutesAdapter: AdapterAddPreffered? = null
    private var locationFor: String? = ""
    private var adapterName: String? = ""
    private var position: Int? = -1
    private var routeType: String? = ""
    private var btnAdd: Button? = null
    private var seaPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var airPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var railPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()
    private var roadPolPod: ArrayList<MDPrefferedRoutes>? = ArrayList()


    override fun notifySuccess(
        requestType: RequestType?, response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        val progressPost=findViewById<ProgressBar>(R.id.progressPost)
        // The progress bar is visible only while a post is running; hiding it gives the add button
        // back so the user can retry.
        if (progressPost?.isVisible!!){
            findViewById<ProgressBar>(R.id.progressPost)?.hide()
            btnAdd?.show()
        }
        // Only the add-industry call is handled here. Any reply other than the exact "Added
        // Successfully" detail is shown as already added, and a missing "detail" key throws.
        if (url.contains(Urls.addIndustryNetworkApi)) {
            if (response!!.getString("detail").equals(
                    "Added Successfully"
                )
            ) {
                showSuccessMessage(this, getString(R.string.added_successfully))
                // The screen closes only after a confirmed add.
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
        // Any failure, including a null error, goes to showErrorBody after the button is given
        // back.
        showErrorBody(error)
    }

    /**
     * Two independent routings share this result: adapterName selects a route row in one of the
     * four lists, and locationFor selects one of the eight pol/pod text fields. Both are checked,
     * so a pick can update a row and a field if both keys are set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any exception in this handler, including a null Place or a position outside the list, is
        // caught and printed, so a failed pick leaves the screen unchanged instead of crashing.
        try {
            // A cancelled picker returns no data, so nothing is updated and the pending
            // adapterName or locationFor stays set until the next pick.
            if (data == null) {
                return
            }
            if (requestCode == Constants.REQUEST_CODE_LOCATION) {
                data.let {
                    val place = data.getParcelableExtra<Place>(Constants.LOCATION)
                    // The place name, not the address, is what fills both the route rows and the
                    // text fields.
                    val address = place.name
                    val id = place.address

                    // String.equals on a nullable receiver is null-safe in Kotlin, so a null
                    // adapterName matches no branch.
                    if (adapterName.equals("sea")) {
                        // Any routeType other than "pol" is written to pod.
                        if (routeType.equals("pol")) {
                            seaPolPod!![position!!].pol = address
                        } else {
                            seaPolPod!![position!!].pod = address

                        }
                        // Only the edited row is redrawn; position must still index the same row
                        // as when locationClick ran.
                        seaRoutesAdapter?.notifyItemChanged(position!!)
                        // Clearing the key stops a later pick for a text field from also
                        // overwriting this row.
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


                    // Each key is cleared before its field is set, so each key is used for a
                    // single pick only.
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
            e.printStackTrace()
        }

    }


    /**
     * Stores which list, row and end (pol or pod) the picked place should go to, because
     * onActivityResult gets only the Intent back.
     */
    override fun locationClick(adapterName: String?, position: Int, routeType: String) {
        this.adapterName = adapterName
        this.position = position
        this.routeType = routeType
        openGoogleIntent()
    }

    /**
     * The request code must match Constants.REQUEST_CODE_LOCATION, or onActivityResult ignores the
     * result.
     */
    private fun openGoogleIntent() {
        val intent = Intent(this, CurrentLocationActivity::class.java)
        startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)


    }

}
