/*
 * Lists the product lines of one bid round, and AdapterBidHistoryTrade feeds it a round's
 * childHistoryArray. Each row shows the unit price with its currency, the product name, and the
 * quantity with its unit. The quantity block is hidden when no quantity is set.
 */
package com.tech.hailu.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.invisible

import java.util.ArrayList

class AdapterBidHistoryTradeItem(
    var historyArray: ArrayList<BidModel>?
) : RecyclerView.Adapter<AdapterBidHistoryTradeItem.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_product_name: TextView? = view.findViewById(R.id.tv_product_name)
        var tv_quantity: TextView? = view.findViewById(R.id.tv_quantity)
        var tv_unitPrice: TextView? = view.findViewById(R.id.tv_unitPrice)
        var li_quantity: LinearLayout? = view.findViewById(R.id.li_quantity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_trade_history_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // historyArray must be non-null before the list is laid out, and an empty list shows no
        // rows.
        return historyArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = historyArray!![position]
        setData(model, holder)
    }

    private fun setData(model: BidModel, holder: ViewHolder) {
        holder.tv_unitPrice!!.text = model.productPrice + " " + model.productCurrency
        Log.d("0101", "${model.productCurrency}")
        holder.tv_product_name!!.text = model.productName
        // A null quantity passes the quantity block to invisible and leaves its text untouched.
        // Otherwise the text joins quantity and uom, so "20" and "kg" show "20 kg".
        if (model.productQuantity == null) {
            invisible(holder.li_quantity!!)
        } else
            holder.tv_quantity!!.text =  model.productQuantity + " "+model.uom
    }
}
