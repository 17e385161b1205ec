/*
 * Lists bid history rows for a quotation, one row per BidModel in historyArray. Each row shows the
 * ports, then fills the unit and weight fields in one of two ways chosen by quotationType: per
 * container for "Logistics FCL" and "Logistics FTL", per measurement unit for any other value.
 * historyArray must be non-null whenever the RecyclerView asks for the count or binds a row, since
 * both dereference it with !!.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.BidModel

class AdapterLogisticsLclHistory(
    var historyArray: ArrayList<BidModel>?,
    var quotationType: String?
) : RecyclerView.Adapter<AdapterLogisticsLclHistory.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_pol: TextView = view.findViewById(R.id.tv_pol)
        val tv_pod: TextView = view.findViewById(R.id.tv_pod)
        val tv_unit: TextView = view.findViewById(R.id.tv_unit)
        val tv_weight_unit: TextView = view.findViewById(R.id.tv_weight_unit)
        val tv_charges_title: TextView = view.findViewById(R.id.tv_charges_title)
        val tv_type_title: TextView = view.findViewById(R.id.tv_type_title)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_logistics_lcl_history_body,
                parent,
                false
            )
        )
    }
    override fun getItemCount(): Int {
        return historyArray!!.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setData(historyArray!![position], holder)
    }
    private fun setData(model: BidModel, holder: ViewHolder) {
        holder.tv_pol.text = model.pol
        holder.tv_pod.text = model.pod
        // Kotlin's equals on a nullable String returns false when quotationType is null, so a null
        // type takes the per-unit branch.
        if(quotationType.equals("Logistics FCL") || quotationType.equals("Logistics FTL")){
            holder.tv_type_title.text = "Container Details"
            holder.tv_charges_title.text = "Freight Per Container"
            holder.tv_unit.text = model.productPrice +" "+model.productCurrency
            // Shows the truck count, an asterisk and the container details, e.g. "2* X" for 2
            // trucks.
            holder.tv_weight_unit.text = model.no_of_trucks +"* "+model.containerDetails
        }else{
            holder.tv_unit.text = model.productPrice +" "+model.productCurrency+" per " +
                    model.measurementUnit
            // Quantity and unit are joined with no space, so 10 and kg give "10kg".
            holder.tv_weight_unit.text = model.productQuantity+model.measurementUnit
        }
    }
}
