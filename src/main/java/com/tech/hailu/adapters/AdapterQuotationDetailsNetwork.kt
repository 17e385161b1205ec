/*
 * Lists sub-industry entries as rows, each pairing a description with its total, read from the
 * MDIndustryDes list given to the secondary constructor. The no-argument primary constructor
 * leaves both fields null, so the list must be assigned before the RecyclerView asks for the item
 * count.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.MDNetwork.MDIndustryDes

class AdapterQuotationDetailsNetwork() : RecyclerView.Adapter<AdapterQuotationDetailsNetwork.ViewHolder>() {
    var context: Context? = null
    var list: List<MDIndustryDes>? = null
    constructor(context: Context?, list: List<MDIndustryDes>?) : this()
    {
        this.context=context
        this.list=list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subidustry_sale, parent, false)
        return ViewHolder(view)
    }

    /**
     * Throws if list is still null; an empty list shows no rows.
     */
    override fun getItemCount(): Int = list!!.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tvTitle : TextView? = view.findViewById(R.id.tvTitle)
        var tvPrice : TextView? = view.findViewById(R.id.tvPrice)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val des=list!![position]


        holder.tvTitle?.text = des.industry_sub_cat__industry_description
        // total is shown through toString, with no formatting.
        holder.tvPrice?.text = des.total.toString()

    }
}
