/*
 * Inflates the adapter_contracts_send_details layout for a fixed ten rows and binds no data, so
 * each row shows the layout exactly as inflated.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R

class AdapterContractsSendDetails : RecyclerView.Adapter<AdapterContractsSendDetails.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_contracts_send_details, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        // The count does not depend on any data, so the list always has ten rows.
        return 10
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

}
