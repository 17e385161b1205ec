/*
 * Shows totals grouped by sender country, one MDSender per row. Each row puts the country in
 * tvTitle and the total, as text, in tvPrice, using the item_subidustry_sale layout. The list is
 * supplied through the secondary constructor or by assigning the public field.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.MDNetwork.MDSender
import java.util.ArrayList

class AdapterSalesByOrigin() : RecyclerView.Adapter<AdapterSalesByOrigin.ViewHolder>() {
    var contractByArea: ArrayList<MDSender>? = null
    var context: Context? = null
    /**
     * Fills both fields. With the no-argument constructor, contractByArea stays null until it is
     * assigned.
     */
    constructor(contractByArea: ArrayList<MDSender>?, context: Context?) : this() {
        this.context = context
        this.contractByArea = contractByArea
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterSalesByOrigin.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subidustry_sale, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        // contractByArea must be set before RecyclerView asks for the count, because the !! throws
        // on null. An empty list simply shows no rows.
        return contractByArea!!.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = contractByArea!![position]
        holder.tvTitle?.text = data.sender__company__country
        holder.tvPrice?.text = data.total.toString()
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView? = view.findViewById(com.tech.hailu.R.id.tvTitle)
        var tvPrice: TextView? = view.findViewById(com.tech.hailu.R.id.tvPrice)
    }
}
