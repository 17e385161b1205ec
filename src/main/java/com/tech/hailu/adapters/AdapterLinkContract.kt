/*
 * Shows exactly one row, an inflated activity_choose_contract_list layout, with nothing bound to
 * it, and the ViewHolder keeps no view references.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R

class AdapterLinkContract() : RecyclerView.Adapter<AdapterLinkContract.Viewholder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        return Viewholder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_choose_contract_list, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // The count is fixed at one and does not depend on any data, so the RecyclerView only ever
        // creates and binds a single holder.
        return 1
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {

    }

    inner class Viewholder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }
}
