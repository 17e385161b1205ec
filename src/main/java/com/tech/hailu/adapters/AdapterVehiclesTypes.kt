/*
 * Shows one text row per shipping company, filling the text view of the inspection-required layout
 * with the company's shipping_lines value; rows have no click handling.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.MDShippingCompany

class AdapterVehiclesTypes(var usersArray: List<MDShippingCompany>?) : RecyclerView.Adapter<AdapterVehiclesTypes.ViewHolder>() {


    class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView){
        var tv_inspectionRequired:TextView? = mView.findViewById(R.id.tv_inspectionRequired)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
         val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.adapter_inspection_required, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // usersArray must be set before the RecyclerView counts rows, since a null list throws
        // here.
        return usersArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only shipping_lines is read from each company; its other fields are not shown.
        holder.tv_inspectionRequired?.text = usersArray!![position].shipping_lines

    }
}
