/*
 * Shows sales by logistic route, one MDComData per row of the item_sale_by_logistic layout. Each
 * row puts titleOne in tvPol, titleTwo in tvPod and price in tvPrice. The constructor stores the
 * list and context, and RecyclerView then reads the count and binds each position from that list.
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

class AdapterSalesLogisticDetails() : RecyclerView.Adapter<AdapterSalesLogisticDetails.ViewHolder>() {
    var tradeData: ArrayList<MDComData>? = null
    var context: Context? = null
    /**
     * tradeData arrives non-null here, but the property stays nullable. It is null after the
     * no-argument constructor.
     */
    constructor(context: Context?, tradeData: ArrayList<MDComData>, filterNAme: String?) : this() {
        this.tradeData = tradeData
        this.context = context
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvPol: TextView? = view.findViewById(com.tech.hailu.R.id.tvPol)
        var tvPod: TextView? = view.findViewById(com.tech.hailu.R.id.tvPod)
        var tvPrice: TextView? = view.findViewById(com.tech.hailu.R.id.tvPrice)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =            LayoutInflater.from(parent.context).inflate(R.layout.item_sale_by_logistic, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int {
        // Throws if tradeData was never set. An empty list yields zero rows.
        return tradeData!!.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: MDComData = tradeData!!.get(position)
        val data: MDComData = item
        // Row content comes only from the element at the position, and context is not used in
        // binding.
        holder.tvPol?.text = data.titleOne
        holder.tvPod?.text = data.titleTwo
        holder.tvPrice?.text = data.price
    }
}
