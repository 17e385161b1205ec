package com.tech.hailu.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.BidModel
import java.util.ArrayList

/**
 * Shows the charges inside a bid history entry: one row per BidModel.
 */
class AdapterServiceBody(var historyChildArray: ArrayList<BidModel>?) :
    RecyclerView.Adapter<AdapterServiceBody.ViewHolder>() {
    //***************************** It is used to inflate the xml file ***********************************//
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_service_body, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // historyChildArray must be non-null before layout, because the !! here throws otherwise.
        return historyChildArray!!.size
    }

    //***************************** It is used to set the data to the view holder ************************************//
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = historyChildArray!![position]
        setData(model, holder)
    }

    //***************************** Set Data to the text View *******************************
    @SuppressLint("SetTextI18n")
    private fun setData(model: BidModel, holder: ViewHolder) {
        // Price and currency are joined with a space, for example "120" and "USD" give "120 USD";
        // a null part prints as "null". The !! throws if the layout lacks tv_price.
        holder.tv_price!!.text = model.productPrice + " " + model.productCurrency
        holder.tv_charges_for!!.text = model.productName

    }

    //***************************** It is used to bind the Ids from the XML file to the view holder *************************************
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_price: TextView? = view.findViewById(R.id.tv_price)
        var tv_charges_for: TextView? = view.findViewById(R.id.tv_charges_for)

    }
}
