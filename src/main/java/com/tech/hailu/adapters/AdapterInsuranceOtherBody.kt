/*
 * Shows BidInfoModel items using the row layout and the AdapterInsuranceHistory.ViewHolder that
 * AdapterInsuranceHistory also uses, so both adapters fill the same category, rate and value
 * TextViews. Here setData copies name, rateOfInsurance and valueOfInsurance straight into them
 * without combining any fields.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.BidInfoModel

class AdapterInsuranceOtherBody (var historyChildArray: ArrayList<BidInfoModel>?) :
    RecyclerView.Adapter<AdapterInsuranceHistory.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterInsuranceHistory.ViewHolder {
        return AdapterInsuranceHistory.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_other_insurance_body, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Throws through !! if historyChildArray is null when the RecyclerView asks for the count.
        return historyChildArray!!.size
    }

    override fun onBindViewHolder(holder: AdapterInsuranceHistory.ViewHolder, position: Int) {
        // The position indexes the list directly, so the list and the reported count must stay in
        // step, or get throws IndexOutOfBoundsException.
        val objBid = historyChildArray!![position]
        setData(objBid, holder)
    }

    private fun setData(model: BidInfoModel, holder: AdapterInsuranceHistory.ViewHolder) {
        holder.tv_product_name.text = model.name
        holder.tv_rate.text = model.rateOfInsurance
        holder.tv_value.text = model.valueOfInsurance

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_product_name: TextView = view.findViewById(R.id.tv_categoryName)
        val tv_rate: TextView = view.findViewById(R.id.tv_rateOfInsurance)
        val tv_value: TextView = view.findViewById(R.id.tv_ValueOfInsurance)
    }
}
