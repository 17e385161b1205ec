/*
 * Renders logistics invoice lines in one of two layouts, chosen from loadCapacity and
 * meansOfTransport. Both are fixed for the whole adapter, so every row uses the same layout.
 * getItemViewType and onBindViewHolder apply the same test. The full-load layout (type 1,
 * FclViewHolder) is used unless capacity is LTL or LCL or transport is Air; in those cases the
 * LCL/LTL layout (type 0) is used.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.LogisticsInvoiceModel

class LogisticsInvoiceAdapter(val mContext: Context?, val logisticsInvoiceArray: ArrayList<LogisticsInvoiceModel>?, val meansOfTransport: String, val loadCapacity: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only type 0 gets the LCL/LTL layout; any other type gets the FCL layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_logistics_invoice_lcl_ltl, parent, false)
            LclLtlViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_logistics_invoice_fcl, parent, false)
            FclViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // logisticsInvoiceArray must be non-null before the list is shown, or this throws.
        return logisticsInvoiceArray!!.size
    }

    /**
     * Weight and rate share perUnit, e.g. quantity 500, perUnit kg, price 2, currency USD give
     * "500 kg" and "2 USD / kg".
     */
    private fun setLclLtlData(model: LogisticsInvoiceModel, holder: LclLtlViewHolder) {
        holder.tvPod.text = model.pod
        holder.tvPol.text = model.pol
        holder.tvTotalWeight.text = "${model.freightQuantity} ${model.perUnit}"
        holder.tvFreightRate.text = "${model.freightPrice} ${model.currency} / ${model.perUnit}"
        holder.tvTotalFreight.text = model.totalFreight
    }

    /**
     * The string checks are case-sensitive, e.g. FCL by Sea gives 1, while LCL, LTL, or any
     * capacity with Air gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (loadCapacity != "LTL" && loadCapacity != "LCL" && meansOfTransport != "Air") 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = logisticsInvoiceArray?.get(position)
        // The casts hold only while this test matches getItemViewType, because the holder class
        // came from that type.
        if (loadCapacity != "LTL" && loadCapacity != "LCL" && meansOfTransport != "Air") setFclData(model!!, holder as FclViewHolder) else setLclLtlData(model!!, holder as LclLtlViewHolder)
    }

    /**
     * For FTL the caption becomes "Truck Details" and the row shows trucks. Other loads show
     * containers, e.g. 2, 40ft, HC give "2 * 40ft (HC)". All rows share loadCapacity, so a
     * recycled holder never needs its caption reset.
     */
    private fun setFclData(model: LogisticsInvoiceModel, holder: FclViewHolder) {
        holder.tvPod.text = model.pod
        holder.tvPol.text = model.pol
        holder.tvFreight.text = "${model.totalFreight}"
        holder.tvUnitFreight.text = "${model.freightPrice} ${model.currency}"
        if (loadCapacity == "FTL") {
            holder.tvFreightCaption.text = "Truck Details"
            holder.tvContainerDet.text = "${model.noOfTrucks} * ${model.truckType}"
        } else
            holder.tvContainerDet.text = "${model.noOfContainers} * ${model.containerSize} (${model.containerType})"
    }

    class LclLtlViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPol = view.findViewById<TextView>(R.id.tvPol)
        val tvPod = view.findViewById<TextView>(R.id.tvPod)
        val tvFreightRate = view.findViewById<TextView>(R.id.tvFreightRate)
        val tvTotalWeight = view.findViewById<TextView>(R.id.tvTotalWeight)
        val tvTotalFreight = view.findViewById<TextView>(R.id.tvTotalFreight)
        val tvWeightCaption = view.findViewById<TextView>(R.id.tvWeightCaption)
        val tvFreightCaption = view.findViewById<TextView>(R.id.tvFreightCaption)
    }

    class FclViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPol = view.findViewById<TextView>(R.id.tvPol)
        val tvPod = view.findViewById<TextView>(R.id.tvPod)
        val tvContainerDet = view.findViewById<TextView>(R.id.tvContainerDet)
        val tvFreightCaption = view.findViewById<TextView>(R.id.tvFreightCaption)
        val tvUnitFreight = view.findViewById<TextView>(R.id.tvUnitFreight)
        val tvFreight = view.findViewById<TextView>(R.id.tvFreight)
    }

}
