/*
 * Lists BidInfoModel items as rows that show the name, the quantity with its package type, and the
 * gross and net weights, and reports row taps to a Communicator.IVisibilty listener. Only the
 * secondary constructor sets both the list and the listener; the empty primary constructor leaves
 * them null until they are assigned. Each bind fills the row's texts, then clicks attaches a
 * listener that carries that row's position.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel

class AdapterInsuranceMarineBody() :
    RecyclerView.Adapter<AdapterInsuranceMarineBody.ViewHolder>() {
    var bidInfoArray: ArrayList<BidInfoModel>? = null
    var contractClick: Communicator.IVisibilty? = null

    constructor(
        bidInfoArray: ArrayList<BidInfoModel>?,
        contractClick: Communicator.IVisibilty
    ) : this() {
        this.bidInfoArray = bidInfoArray
        this.contractClick = contractClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_marine_insurance_body, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // bidInfoArray must be non-null by the time the RecyclerView asks for the count, or !!
        // throws.
        return bidInfoArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bidModel = bidInfoArray!![position]
        holder.tvProductName?.text = bidModel.name
        // For example, quantity 10 and package_type "Cartons" render as "10 (Cartons)".
        holder.tvQuantity.text = "${bidModel.quantity} (${bidModel.package_type})"
        holder.tvGrossWeight.text = "${bidModel.grossWeight} ${bidModel.grossWeightUom}"
        holder.tvNetWeight.text = "${bidModel.netWeight} ${bidModel.grossWeightUom}"
        clicks(holder, position)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvProductName: TextView? = view.findViewById(R.id.tv_product_name)
        var tvQuantity: TextView = view.findViewById(R.id.tvQuantity)
        var tvGrossWeight: TextView = view.findViewById(R.id.tvGrossWeight)
        var tvNetWeight: TextView = view.findViewById(R.id.tvNetWeight)
    }

    private fun clicks(
        holder: AdapterInsuranceMarineBody.ViewHolder,
        position: Int
    ) {
        // The listener is set again on each bind, so a recycled row reports the position it was
        // last bound to. A null contractClick makes the tap do nothing.
        holder.itemView.setOnClickListener {
            contractClick?.visibiltyClick(position, "All")

        }
    }
}
