/*
 * Fills a RecyclerView with BidModel rows. onBindViewHolder takes the model at the row's position,
 * and setData writes the product name, rate and value into the three TextViews that the ViewHolder
 * looked up once when it was created.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.BidModel

class AdapterInsuranceHistory(var historyChildArray: ArrayList<BidModel>?) :
    RecyclerView.Adapter<AdapterInsuranceHistory.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_other_insurance_body, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // A null historyChildArray makes !! throw, so the list has to be passed in non-null.
        return historyChildArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val objBid = historyChildArray!![position]
        setData(objBid, holder)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_product_name: TextView = view.findViewById(R.id.tv_categoryName)
        val tv_rate: TextView = view.findViewById(R.id.tv_rateOfInsurance)
        val tv_value: TextView = view.findViewById(R.id.tv_ValueOfInsurance)
    }

    private fun setData(model: BidModel, holder: ViewHolder) {
        holder.tv_product_name.text = model.productName
        // rateOffer and rateBy are joined with no separator, so "2" and "%" give "2%".
        holder.tv_rate.text = (model.rateOffer + model.rateBy)
        // Value and currency are joined by a space, so "500" and "USD" become "500 USD".
        holder.tv_value.text = (model.valueOfGoods + " " + model.productCurrency)

    }
}
