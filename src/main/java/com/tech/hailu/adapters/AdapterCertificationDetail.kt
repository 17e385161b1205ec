/*
 * Lists certification charges, one row per BidInfoModel, showing its name as the heading and its
 * unit_price as the charge. The list is only set through the secondary constructor.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.BidInfoModel

class AdapterCertificationDetail() : RecyclerView.Adapter<AdapterCertificationDetail.ViewHolder>() {
    var  InspectionProductArr:ArrayList<BidInfoModel>? = null


    /**
     * The no-argument constructor leaves the list null, so getItemCount and binding throw until a
     * list is supplied.
     */
    constructor(inspectionProductArr: ArrayList<BidInfoModel>?) : this() {
        this. InspectionProductArr = inspectionProductArr
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {

          var tv_heading :TextView ?= view.findViewById(R.id.tv_heading)
          var tv_charges :TextView ?= view.findViewById(R.id.tv_charges)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_certification_body,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return  InspectionProductArr!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The name and unit_price are shown as they come, with no formatting applied.
        holder.tv_heading?.text =  InspectionProductArr!![position].name
        holder.tv_charges?.text =  InspectionProductArr!![position].unit_price


    }
}
