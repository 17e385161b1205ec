/*
 * Shows a list of additional charges in a RecyclerView, one row per model, with only each model's
 * value text filled into the row's tv_value view.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.AdditionalChargesModel

class AdditionalChargesAdapter(var additionalChargesArr: ArrayList<AdditionalChargesModel>? = null) : RecyclerView.Adapter<AdditionalChargesAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_additional_charges, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The list must be assigned before the RecyclerView asks for a count, because a null list
        // throws here rather than giving zero rows.
        return additionalChargesArr!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = additionalChargesArr!![position]
        holder.tv_value.text = model.value
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Looked up once per inflated row and reused each time the holder is bound.
         */
        val tv_value: TextView = view.findViewById(R.id.tv_value)

    }


}
