/*
 * Shows a list of BidInfoModel items as rows of six text fields and passes row taps to a
 * Communicator.IVisibilty callback. The list and the callback come either from the secondary
 * constructor or from the public fields set afterwards. The list must be non-null before the
 * RecyclerView first asks for a count or binds a row, because both read it with !!.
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

import java.util.ArrayList

class AdapterInspectionBody() : RecyclerView.Adapter<AdapterInspectionBody.ViewHolder>() {

    var InspectionProductArr: ArrayList<BidInfoModel>? = null
    var contractClick: Communicator.IVisibilty? = null

    /**
     * Fills both fields through the empty primary constructor. The callback is non-null here, but
     * the field stays nullable, so it can still be cleared later.
     */
    constructor(
        inspectionProductArr: ArrayList<BidInfoModel>?,
        contractClick: Communicator.IVisibilty
    ) : this() {
        InspectionProductArr = inspectionProductArr
        this.contractClick = contractClick
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_inspection_body, parent, false)

        return ViewHolder(v)


    }


    override fun getItemCount(): Int {
        return InspectionProductArr!!.size

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {




        // Each field is copied straight from the model at this position. The holder's TextViews
        // are nullable, so a layout missing one of the ids leaves that field unset instead of
        // failing.
        holder.tv_productName?.text = InspectionProductArr!![position].productName
        holder.tv_InvoiceNo?.text = InspectionProductArr!![position].invoiceNumber
        holder.tv_quantity?.text = InspectionProductArr!![position].quantityNo
        holder.tv_incoterms?.text = InspectionProductArr!![position].incoterms
        holder.tv_totalValue?.text = InspectionProductArr!![position].totalValue
        holder.tv_invoiceDate?.text = InspectionProductArr!![position].invoiceDate
        clicks(holder, position)

    }

    private fun clicks(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position captured when the row was bound is passed along with the fixed
                // string "All". If no callback is set, the tap does nothing.
                contractClick?.visibiltyClick(position, "All")

            }
        })

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_productName: TextView? =
            view.findViewById(R.id.tv_productName)
        var tv_InvoiceNo: TextView? =
            view.findViewById(R.id.tv_InvoiceNo)
        var tv_quantity: TextView? =
            view.findViewById(R.id.tv_quantity)
        var tv_incoterms: TextView? =
            view.findViewById(R.id.tv_incoterms)
        var tv_totalValue: TextView? =
            view.findViewById(R.id.tv_totalValue)
        var tv_invoiceDate: TextView? =
            view.findViewById(R.id.tv_invoiceDate)

    }
}
