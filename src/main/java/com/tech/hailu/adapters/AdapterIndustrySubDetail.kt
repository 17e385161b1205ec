/*
 * Lists one row per industry subcategory, showing the subcategory's description and its total as
 * text. The secondary constructor supplies the list, and each bind copies only those two fields
 * into the row.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.MDNetwork.MDContractIndustryCount

class AdapterIndustrySubDetail() : RecyclerView.Adapter<AdapterIndustrySubDetail.ViewHolder>() {

    /**
     * Must be non-null before the adapter is attached, because getItemCount and onBindViewHolder
     * read it with !!.
     */
    var sentContractsCountIndustry: List<MDContractIndustryCount>? = null
    var context: Context? = null
    constructor(
            sentContractsCountIndustry: List<MDContractIndustryCount>?,
         context: Context?
    ) : this() {
        this.context = context
        this.sentContractsCountIndustry = sentContractsCountIndustry
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_subidustry_sale, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return sentContractsCountIndustry!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model= sentContractsCountIndustry!![position]
        holder.tvTitle?.text= model.quotation__industry_sub_cat__industry_description
        // A string template turns total into text before it is set on the TextView.
        holder.tvPrice?.text="${model.total}"
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView?=view.findViewById(R.id.tvTitle)
        var tvPrice: TextView?=view.findViewById(R.id.tvPrice)
    }
}
