/*
 * Shows ServicesInvoiceModel entries in a RecyclerView, one row per entry, each row inflated from
 * adapter_services_invoice. onCreateViewHolder keeps the row's two TextViews in ViewHolder, and
 * onBindViewHolder passes the model at that position to setData, which copies the name and value
 * into them.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.ServicesInvoiceModel

class ServicesInvoiceAdapter(val mContext: Context?, val servicesArray: ArrayList<ServicesInvoiceModel>?) :
    RecyclerView.Adapter<ServicesInvoiceAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServicesInvoiceAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_services_invoice, parent, false)
        return ServicesInvoiceAdapter.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // servicesArray must be non-null once the adapter is attached, or the !! throws a
        // NullPointerException; an empty list shows no rows.
        return servicesArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        return setData(servicesArray!!.get(position), holder)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_serviceTitle = view.findViewById<TextView>(R.id.tv_serviceTitle)
        val tvServiceTotal = view.findViewById<TextView>(R.id.tvServiceTotal)
    }

    private fun setData(model: ServicesInvoiceModel, holder: ViewHolder) {
        holder.tvServiceTotal.setText(model.serviceValue)
        holder.tv_serviceTitle.setText(model.serviceName)
    }

}
