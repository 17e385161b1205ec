/*
 * Shows sale amounts per subindustry, one MDComData per row of item_subidustry_sale, the same
 * layout AdapterSalesByOrigin inflates. RecyclerView sizes the list from tradeData and binds each
 * position's titleOne and price into the holder's two views.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.MDNetwork.MDComData
import java.util.ArrayList

class AdapterSalesSubDetails() : RecyclerView.Adapter<AdapterSalesSubDetails.ViewHolder>() {
    var tradeData: ArrayList<MDComData>? = null
    var context: Context? = null
    /**
     * The list must be non-null here, but the property remains nullable and stays null if only the
     * no-argument constructor runs.
     */
    constructor(context: Context?, tradeData: ArrayList<MDComData>, filterNAme: String?) : this() {
        this.tradeData = tradeData
        this.context = context
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subidustry_sale, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        // The !! throws when tradeData is still null, while an empty list just renders no rows.
        return tradeData!!.size
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView? = view.findViewById(com.tech.hailu.R.id.tvTitle)
        var tvPrice: TextView? = view.findViewById(com.tech.hailu.R.id.tvPrice)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: MDComData = tradeData!!.get(position)
        val data: MDComData = item
        // Only titleOne and price are displayed. titleTwo is left out of this row, unlike in
        // AdapterSalesLogisticDetails.
        holder.tvTitle?.text = data.titleOne
        holder.tvPrice?.text = data.price
    }
}
