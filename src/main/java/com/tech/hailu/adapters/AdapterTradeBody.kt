/*
 * Shows a trade's bid items, with currency, marks, product name, HS code, description, quantity,
 * unit of measure and unit price in each row. Row taps go to a Communicator.IVisibilty callback.
 * The adapter keeps the caller's list by reference, not a copy.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel

class AdapterTradeBody() : RecyclerView.Adapter<AdapterTradeBody.ViewHolder>() {

    /**
     * Must be non-null before the RecyclerView asks for the item count, since getItemCount
     * dereferences it with !!.
     */
    var bidInfoArray: ArrayList<BidInfoModel>? = null
    var contractClick: Communicator.IVisibilty? = null


    constructor(bidInfoArray: ArrayList<BidInfoModel>?, contractClick: Communicator.IVisibilty) : this() {

        this.bidInfoArray = bidInfoArray
        this.contractClick = contractClick
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_trade_body_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bidInfoArray!!.size
    }

    /**
     * Quantity is the only field passed through toString. The description goes into an
     * ExpandableTextView, so long text can be expanded in place.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_currency?.text = bidInfoArray!![position].currency
        holder.tv_marks?.text = bidInfoArray!![position].marks
        holder.tv_productName?.text = bidInfoArray!![position].name
        holder.tv_hsCode?.text = bidInfoArray!![position].hs_code
        holder.tv_description?.text = bidInfoArray!![position].description
        holder.tv_quantity?.text = bidInfoArray!![position].quantity.toString()
        holder.tv_uom?.text = bidInfoArray!![position].uom
        holder.tv_unitPrice?.text = bidInfoArray!![position].unit_price

        //// click ///////

        clicks(holder, position)
    }

    /**
     * Every row tap sends its bound position with the fixed tag "All". Because the call uses ?.,
     * nothing happens when contractClick is null.
     */
    private fun clicks(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            contractClick?.visibiltyClick(position, "All")
        }

    }



    /**
     * The views are looked up once per holder and stay nullable, so a missing id just skips that
     * field during binding.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_marks: TextView? = view.findViewById(R.id.tv_marks)
        var tv_productName: TextView? = view.findViewById(R.id.tv_productName)
        var tv_hsCode: TextView? = view.findViewById(R.id.tv_hsCode)
        var tv_description: ExpandableTextView? = view.findViewById(R.id.tv_description)
        var tv_quantity: TextView? = view.findViewById(R.id.tv_quantity)
        var tv_uom: TextView? = view.findViewById(R.id.tv_uom)
        var tv_unitPrice: TextView? = view.findViewById(R.id.tv_unitPrice)
        var tv_currency: TextView? = view.findViewById(R.id.tv_currency)
    }
}
