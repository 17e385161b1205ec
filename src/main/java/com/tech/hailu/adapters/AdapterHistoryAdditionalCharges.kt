/*
 * Shows additional charges in a RecyclerView, one row per AdditionalChargesModel.
 * onCreateViewHolder inflates a row and caches its two text views in ViewHolder. onBindViewHolder
 * takes the model at the row's position and passes it to setData, which writes the charge label
 * and the amount into those cached views.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.AdditionalChargesModel

import java.util.ArrayList

class AdapterHistoryAdditionalCharges(var additionalkChargesArray: ArrayList<AdditionalChargesModel>?) :
    RecyclerView.Adapter<AdapterHistoryAdditionalCharges.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_history_additional_charges, parent, false)
        return ViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        // The list must be non-null before the RecyclerView first asks for its size. An empty list
        // shows no rows.
        return additionalkChargesArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = additionalkChargesArray!![position]
        setData(model, holder)
    }

    private fun setData(model: AdditionalChargesModel, holder: ViewHolder) {
        holder.tv_charges_for.text = model.chargesFor
        // Joins amount and currency with one space, so a value of 12.5 with currency USD shows as
        // "12.5 USD".
        holder.tv_value.text = "${model.value} ${model.currency}"
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tv_charges_for: TextView =
            v.findViewById<TextView>(R.id.tv_charges_for)
        val tv_value: TextView =
            v.findViewById<TextView>(R.id.tv_value)
    }
}
