/*
 * Shows a list of additional charges in a RecyclerView, one row per AdditionalChargesModel.
 * onCreateViewHolder inflates the row layout and ViewHolder keeps its two text views, then
 * onBindViewHolder takes the model at the position and hands it to setData, which fills those
 * views.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.AdditionalChargesModel

class AdapterLogisticsInvoiceAdditionalCharges(
        val mContext: Context,
        val additionalChargesArray: ArrayList<AdditionalChargesModel>) : RecyclerView.Adapter<AdapterLogisticsInvoiceAdditionalCharges.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvChargesFor = view.findViewById<TextView>(R.id.tvChargesFor)
        val tvValue = view.findViewById<TextView>(R.id.tvValue)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
                LayoutInflater.from(parent.context).inflate(
                        R.layout.adapter_logistics_invoice_additional_charges,
                        parent,
                        false
                )

        return ViewHolder(view)

    }

    override fun getItemCount(): Int {

        return additionalChargesArray.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        setData(holder, additionalChargesArray[position])

    }

    private fun setData(holder: ViewHolder, model: AdditionalChargesModel) {

        holder.tvChargesFor.text = model.chargesFor
        // Value and currency are joined with one space, so a value of 250 with currency USD shows
        // as "250 USD"; a null field is printed as the text null by the string template.
        holder.tvValue.text = "${model.value} ${model.currency}"

    }

}
