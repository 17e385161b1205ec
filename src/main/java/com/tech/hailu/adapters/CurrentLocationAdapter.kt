/*
 * Shows a list of PlaceLikelihood results as rows with each place's name and address, and passes
 * the tapped row's Place to the supplied Communicator.IPlaceClick. The list, context and listener
 * are set once through the secondary constructor. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it through setData and then attaches the tap handler through clicks.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.model.PlaceLikelihood
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator

class CurrentLocationAdapter() : RecyclerView.Adapter<CurrentLocationAdapter.ViewHolder>() {
    private var locationArray: List<PlaceLikelihood>? = null
    private var context: Context? = null
    private var placeClickListener: Communicator.IPlaceClick? = null

    constructor(locationArray: List<PlaceLikelihood>?, context: Context?,placeClickListener:Communicator.IPlaceClick?) : this() {
        this.locationArray = locationArray
        this.context = context
        this.placeClickListener= placeClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_current_location, parent, false)
        return ViewHolder(view)
    }

    /**
     * Requires the list from the secondary constructor, because the no-argument constructor leaves
     * it null and the !! here would throw.
     */
    override fun getItemCount(): Int {
        return locationArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = locationArray!![position]
        setData(model, holder)
        clicks(model, holder,position)
    }

    private fun clicks(model: PlaceLikelihood, holder: ViewHolder, position: Int) {
        // The handler captures the model bound to this row, and the listener is dereferenced with
        // !!, so a listener must be passed in before any row is tapped.
        holder.itemView.setOnClickListener {
            placeClickListener!!.onPlaceClicked(model.place)
        }
    }

    private fun setData(model: PlaceLikelihood, holder: ViewHolder) {
        holder.tvLocation.text = model.place.name
        holder.tvLocationDet.text = model.place.address

    }

    /**
     * Looks up both text views once per inflated row, so binding only sets their text.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvLocation: TextView
        var tvLocationDet: TextView

        init {
            tvLocation = view.findViewById(R.id.tvLocation)
            tvLocationDet = view.findViewById(R.id.tvLocationDet)
        }
    }
}
