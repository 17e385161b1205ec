/*
 * Lists bid details as name and currency pairs, one row per BidInfoModel, from a list handed in at
 * construction.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.BidInfoModel
import java.util.ArrayList

class AdapterArbitrationQuotationBody() :
    RecyclerView.Adapter<AdapterArbitrationQuotationBody.ViewHolder>() {
    /**
     * Stays null with the no-argument constructor; getItemCount dereferences it, so a list must be
     * given before the adapter is attached to a RecyclerView.
     */
    var bidInfoArray : ArrayList<BidInfoModel>? = null

    constructor(bidInfoArray: ArrayList<BidInfoModel>?): this(){
        this.bidInfoArray = bidInfoArray
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_arbitration_body
            ,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bidInfoArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_name?.text = bidInfoArray!![position].name
        // The value column shows the model's currency field.
        holder.tv_value?.text = bidInfoArray!![position].currency
    }

    class ViewHolder(view : View) : RecyclerView.ViewHolder(view){
        var tv_name : TextView? = view.findViewById(R.id.tv_name)
        var tv_value : TextView? = view.findViewById(R.id.tv_value)
    }
}
