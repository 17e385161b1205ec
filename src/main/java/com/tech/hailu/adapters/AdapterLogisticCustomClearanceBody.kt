/*
 * Lists custom clearance charges from BidModel entries, one row per entry, with the product name
 * as the charge label and the freight as the amount. The list can come through the second
 * constructor or be assigned later. It must be non-null before the RecyclerView asks for the item
 * count, because getItemCount dereferences it with !!.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.BidModel

class AdapterLogisticCustomClearanceBody : RecyclerView.Adapter<AdapterLogisticCustomClearanceBody.ViewHolder> {
    var bidModelArray: ArrayList<BidModel>? = null

    constructor(){}

    constructor(bidModelArray: ArrayList<BidModel>?) : this() {
        this.bidModelArray = bidModelArray
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_logistic_custom_clearance_body, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bidModelArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_chargesFor?.setText(bidModelArray!![position].productName)
        holder.tv_amount?.setText(bidModelArray!![position].freight)
    }

    class ViewHolder( view: View) :  RecyclerView.ViewHolder(view) {
        var tv_chargesFor : TextView?=view.findViewById<TextView?>(R.id.tv_chargesFor)
        var tv_amount : TextView?=view.findViewById<TextView?>(R.id.tv_amount)

    }

}
