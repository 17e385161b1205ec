/*
 * Inflates adapter_history_insurance rows for a fixed count of ten and binds nothing to them, so
 * every row shows only the layout's own static content.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R

class AdapterBidHistoryMarineInsurance  : RecyclerView.Adapter<AdapterBidHistoryMarineInsurance.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_history_insurance, parent, false)!!
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count is constant and does not depend on any data.
        return 10
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }



    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
