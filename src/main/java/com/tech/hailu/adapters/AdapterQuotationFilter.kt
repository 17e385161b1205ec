/*
 * Supplies a fixed 12 rows of the adapter_quotation_filter layout and binds no data, so every row
 * shows only what the layout defines.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R

class AdapterQuotationFilter : RecyclerView.Adapter<AdapterQuotationFilter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_quotation_filter,
            parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count is constant and tied to no data source.
        return 12
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }
}
