package com.tech.hailu.activities.networkscreen.addindustry

import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddPreffered
import com.tech.hailu.adapters.AdapterAddShipping
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDShippingLine
import com.tech.hailu.models.MDPrefferedRoutes

import java.util.ArrayList

class AddIndustryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.addItem, Communicator.AddPreffered, AdapterAddPreffered.locationListener {

    private var seaShippingLines:ArrayList<MDShippingLine>?=null
    private var airShippingLines:ArrayList<MDShippingLine>?=null
    private var roadShippingLines:ArrayList<MDShippingLine>?=null
    private var railShippingLines:ArrayList<MDShippingLine>?=null
    private var seaPolPod:ArrayList<MDPrefferedRoutes>?=null
    private var airPolPod:ArrayList<MDPrefferedRoutes>?=null
    private var roadPolPod:ArrayList<MDPrefferedRoutes>?=null
    private var railPolPod:ArrayList<MDPrefferedRoutes>?=null
    private var seaShippingAdapter:AdapterAddShipping?=null
    private var airShippingAdapter:AdapterAddShipping?=null
    private var roadShippingAdapter:AdapterAddShipping?=null
    private var railShippingAdapter:AdapterAddShipping?=null
    private var seaRoutesAdapter:AdapterAddPreffered?=null
    private var airRoutesAdapter:AdapterAddPreffered?=null
    private var roadRoutesAdapter:AdapterAddPreffered?=null
    private var railRoutesAdapter:AdapterAddPreffered?=null
    private var spCategory:Spinner?=null

    // Removes a shipping line from the list of the transport mode named in shippingList
    override fun addItem(position: Int, shippingList:String?,model: MDShippingLine) {
        // The mode is picked by substring match, checked in the order sea, air, rail, road; a name
        // containing none of these removes nothing. shippingList must be non-null, and the list
        // and adapter for the matched mode must already exist, or the !! throws.
        if (shippingList!!.contains("sea")) {
            // position must be a valid index in the current list, otherwise removeAt throws
            // IndexOutOfBoundsException.
            seaShippingLines!!.removeAt(position)
            seaShippingAdapter!!.notifyItemRemoved(position)
            // After removing at position, every later row shifts up by one, so rows from position
            // onward are rebound to refresh their indices; e.g. removing index 1 from four items
            // rebinds indices 1 to 2 of the three left.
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
        // Same substring dispatch as addItem, in the order sea, air, rail, road; adapterName must
        // be non-null and an unmatched name changes nothing.
        if (adapterName!!.contains("sea")) {
            seaPolPod!!.removeAt(position)
            seaRoutesAdapter!!.notifyItemRemoved(position)
            // Rebinding the rows after position keeps their stored positions in step with the
            // shrunken list, so a later delete removes the intended route.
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
        // The first entry is a prompt occupying index 0, so real choices start at index 1.
        val numbers = arrayOf("Select Category","International","Domestic")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, numbers)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spCategory?.adapter = adapter
    }
    private fun setWarehouse() {
        // This replaces whatever adapter spCategory already had; whichever of the two setup
        // methods runs last decides the options shown.
        val numbers = arrayOf("Select Category","Ordinary Warehouse","Cold Warehouse")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, numbers)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spCategory?.adapter = adapter
    }


    // Adds the shipping lines and routes typed in for each transport mode to their lists
    private fun collectDataFrom(){
        // Input is trimmed first, so a field holding only spaces adds nothing.
        if (findViewById<EditText>(R.id.etShippingSea)?.text.toString().trim().count()>0){
            val model=MDShippingLine()
            // If the field is absent, findViewById gives null and toString() yields the text
            // "null", which passes the length check.
            model.shipping_line=findViewById<EditText>(R.id.etShippingSea)?.text.toString().trim()
            // The list must already be created before this runs, or the !! throws. The fields are
            // not cleared here, so calling this twice adds the same entry again.
            seaShippingLines!!.add(model)
        }
        // A route is added only when both its start and end fields are non-blank; one filled field
        // alone is dropped.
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
}
