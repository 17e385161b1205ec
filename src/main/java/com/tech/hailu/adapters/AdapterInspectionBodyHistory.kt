/*
 * Shows inspection history rows for BidModel items, each with two title and description pairs. The
 * titles depend on the quotation type given at construction. onBindViewHolder hands the model at
 * each position to setData, which picks the labels and fills in the address and the charge with
 * its currency.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.hide

import java.util.ArrayList

class AdapterInspectionBodyHistory(val childHistoryArray: ArrayList<BidModel>?, val quotationType: String): RecyclerView.Adapter<AdapterInspectionBodyHistory.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_history_audit, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // childHistoryArray is declared nullable but must be non-null once the adapter is
        // attached, because !! throws otherwise.
        return childHistoryArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setData(childHistoryArray!![position],holder)
    }

    private fun setData(model: BidModel, holder:ViewHolder){

        // These are substring checks made in this order, so a type such as "Goods Certification"
        // gets the Goods labels. A type matching neither hides the second title and description.
        if (quotationType.contains("Goods")){
            holder.tv_one_title.text = "Inspection Place"
            holder.tv_two_title.text = "Charges"
        }else if (quotationType.contains("Certification")){
            holder.tv_one_title.text = "Charges For"
            holder.tv_two_title.text = "Price"
        }else{
            holder.tv_one_title.text = "Inspection Charges"
            holder.tv_two_description.hide()
            holder.tv_two_title.hide()
        }

        holder.tv_one_description.text = model.address
        // The charge and currency are joined with one space, e.g. 250 and USD give "250 USD". This
        // text is set even when the view was hidden above.
        holder.tv_two_description.text = "${model.inspection_charges} ${model.productCurrency}"

    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val tv_one_title: TextView = view.findViewById(R.id.tv_one_title)
        val tv_one_description: TextView = view.findViewById(R.id.tv_one_description)
        val tv_two_title: TextView = view.findViewById(R.id.tv_two_title)
        val tv_two_description: TextView = view.findViewById(R.id.tv_two_description)
    }
}
