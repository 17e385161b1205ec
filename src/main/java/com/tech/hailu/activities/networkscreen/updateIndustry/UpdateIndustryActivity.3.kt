package com.tech.hailu.activities.networkscreen.updateIndustry

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.adapters.AdapterAddShipping
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.utils.StaticFunctions

/**
 * Edits a profile's shipping lines and preferred Pol/Pod routes for sea, air, road and rail, and
 * sends them with the update call.
 */
class UpdateIndustryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.AddPreffered,
    Communicator.addItem, AdapterAddPreffered.locationListener {

  /**
   * Each mode has its own routes adapter; a null adapter skips the refresh but the route is still
   * added to its list.
   */
  var seaRoutesAdapter: AdapterAddPreffered? = null
  var airRoutesAdapter: AdapterAddPreffered? = null
  var roadRoutesAdapter: AdapterAddPreffered? = null
  var railRoutesAdapter: AdapterAddPreffered? = null

  /**
   * As with routes, each mode has its own shipping-line adapter, and a null one only skips the
   * refresh.
   */
  var seaShippingAdapter: AdapterAddShipping? = null
  var airShippingAdapter: AdapterAddShipping? = null
  var roadShippingAdapter: AdapterAddShipping? = null
  var railShippingAdapter: AdapterAddShipping? = null

  // Wires up the back button, the add buttons for shipping lines and routes,
  // the location fields and the update button.
  private fun clicks() {
    val btnBackClick = findViewById<ImageButton>(R.id.btnBack)
    // Back goes through onBackPressed, so entries not yet sent with Update are dropped.
    btnBackClick?.setOnClickListener {
      onBackPressed()
    }
    val cvSeaShipAdd = findViewById<CardView>(R.id.cvSeaShipAdd)
    cvSeaShipAdd?.setOnClickListener {
      val etShippingSea = findViewById<EditText>(R.id.etShippingSea)
      // A trimmed CharSequence never equals null, so only isNotEmpty() decides; text of only
      // spaces counts as empty and shows the "Empty" error instead of adding a line.
      if (!etShippingSea?.text!!.trim().equals(null) && !etShippingSea?.text!!.trim().equals("") && etShippingSea?.text!!.trim().isNotEmpty()) {
        val seaShipping = MDShippingLine()
        seaShipping.setShipping_line(etShippingSea?.text!!.toString().trim())
        // The list is forced non-null here, so it must already exist before this button is tapped,
        // or the click throws.
        seaShippingLines!!.add(seaShipping)
        seaShippingAdapter?.notifyDataSetChanged()
        // Runs after notifyDataSetChanged so the form sees the list with the new line; the field
        // is cleared only after its trimmed text has been copied into the model.
        seaShippingForm()
        etShippingSea?.setText("")
      } else {

        etShippingSea?.error = "Empty"
      }
    }
    val cvAirShipAdd = findViewById<CardView>(R.id.cvAirShipAdd)
    cvAirShipAdd?.setOnClickListener {
      val etShippingAir = findViewById<EditText>(R.id.etShippingAir)
      if (!etShippingAir?.text!!.trim().equals(null) && !etShippingAir?.text!!.trim().equals("") && etShippingAir?.text!!.trim().isNotEmpty()) {
        val airShipping = MDShippingLine()
        airShipping.setShipping_line(etShippingAir?.text!!.toString().trim())
        airShippingLines!!.add(airShipping)
        airShippingAdapter?.notifyDataSetChanged()
        airShippingForm()
        etShippingAir?.setText("")
      } else {

        etShippingAir?.error = "Empty"
      }
    }
    val cvRoadShipAdd = findViewById<CardView>(R.id.cvRoadShipAdd)
    cvRoadShipAdd?.setOnClickListener {
      val etShippingRoad = findViewById<EditText>(R.id.etShippingRoad)
      if (!etShippingRoad?.text!!.trim().equals(null) && !etShippingRoad?.text!!.trim().equals("") && etShippingRoad?.text!!.trim().isNotEmpty()) {
        val roadShipping = MDShippingLine()
        roadShipping.setShipping_line(etShippingRoad?.text!!.toString().trim())
        roadShippingLines!!.add(roadShipping)
        roadShippingAdapter?.notifyDataSetChanged()
        roadShippingForm()
        etShippingRoad?.setText("")
      } else {

        etShippingRoad?.error = "Empty"
      }
    }
    val cvRailShipAdd = findViewById<CardView>(R.id.cvRailShipAdd)
    cvRailShipAdd?.setOnClickListener {
      val etShippingRail = findViewById<EditText>(R.id.etShippingRail)
      if (!etShippingRail?.text!!.trim().equals(null) && !etShippingRail?.text!!.trim().equals("") && etShippingRail?.text!!.trim().isNotEmpty()) {
        val railShipping = MDShippingLine()
        railShipping.setShipping_line(etShippingRail?.text!!.toString().trim())
        railShippingLines!!.add(railShipping)
        railShippingAdapter?.notifyDataSetChanged()
        railShippingForm()
        etShippingRail?.setText("")
      } else {

        etShippingRail?.error = "Empty"
      }
    }
    val cvAddRoutsSea = findViewById<CardView>(R.id.cvAddRoutsSea)
    cvAddRoutsSea?.setOnClickListener {
      val etPolSea = findViewById<EditText>(R.id.etPolSea)
      val etPodSea = findViewById<EditText>(R.id.etPodSea)
      // The three tests per field overlap: a trimmed CharSequence never equals null, and
      // equals("") on a trimmed Editable is not a content check, so isEmpty() is what rejects
      // blank input. Either field blank stops the add.
      if (
        etPolSea?.text!!.trim().equals(null) ||
        etPolSea?.text!!.trim().equals("") ||
        etPolSea?.text!!.trim().isEmpty()
        ||
        etPodSea?.text!!.trim().equals(null) ||
        etPodSea?.text!!.trim().equals("") ||
        etPodSea?.text!!.trim().isEmpty()
      ) {
        // Only an untrimmed length of zero flags Pol; a Pol of just spaces, or any blank Pod, puts
        // the error on Pod, so a whitespace-only Pol is reported against the wrong field.
        if (etPolSea?.text!!.length == 0)
          etPolSea?.error = "Empty"
        else
          etPodSea?.error = "Empty"
      } else {
        val routeSea = MDPrefferedRoutes()
        routeSea.setPol(
          etPolSea?.text!!.toString().trim()
        )
        routeSea.setPod(
          etPodSea?.text!!.toString().trim()
        )
        // The list is forced non-null, so it must exist before the add button is tapped; a new
        // route is appended even if the same Pol and Pod pair is already listed.
        seaPolPod!!.add(routeSea)
        seaRoutesAdapter?.notifyDataSetChanged()
        seaRoutesForm()
        // Both fields are cleared only after the route has been built from their trimmed text and
        // added, so the next route starts from empty fields.
        etPolSea?.setText("")
        etPodSea?.setText("")
      }
    }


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
        routeAir.setPol(
          etPolAir?.text!!.toString().trim()
        )
        routeAir.setPod(
          etPodAir?.text!!.toString().trim()
        )
        airPolPod!!.add(routeAir)
        airRoutesAdapter?.notifyDataSetChanged()
        airRoutesForm()
        etPolAir?.setText("")
        etPodAir?.setText("")
      }
    }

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
        routeRoad.setPol(
          etPolRoad?.text!!.toString().trim()
        )
        routeRoad.setPod(
          etPodRoad?.text!!.toString().trim()
        )
        roadPolPod!!.add(routeRoad)
        roadRoutesAdapter?.notifyDataSetChanged()
        roadRoutesForm()
        etPolRoad?.setText("")
        etPodRoad?.setText("")
      }
    }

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
        routeRail.setPol(
          etPolRail?.text!!.toString().trim()
        )
        routeRail.setPod(
          etPodRail?.text!!.toString().trim()
        )
        railPolPod!!.add(routeRail)
        railRoutesAdapter?.notifyDataSetChanged()
        railRoutesForm()
        etPolRail?.setText("")
        etPodRail?.setText("")
      }
    }

    val etPolSea = findViewById<EditText>(R.id.etPolSea)
    // A tap on a location field opens the picker instead of only focusing it, so these fields are
    // filled from the picker's result.
    etPolSea?.setOnClickListener{
      // locationFor records which of the eight fields started the picker, so the result can be
      // written back to that field; each value pairs a mode with pol or pod, e.g. "seapol" for the
      // sea Pol field.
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

    val btnUpdate = findViewById<Button>(R.id.btnUpdate)
    btnUpdate?.setOnClickListener {
      // Any exception from the check or the call is caught and dropped, so a failed update gives
      // the user no message.
      try {
        // The update call is made only when a network is available; otherwise only a toast is
        // shown and nothing is sent.
        if (StaticFunctions.isNetworkAvailable(this))
          hitUpdateIndustryApi()
        else {
          Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
      } catch (e: Exception) {

      }


    }

  }
}
