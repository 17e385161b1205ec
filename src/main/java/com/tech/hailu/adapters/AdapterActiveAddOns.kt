/*
 * Shows a fixed 33 rows inflated from item_active_addon; the view holder keeps no view references
 * and binding sets nothing, so every row displays the layout exactly as inflated.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R

class AdapterActiveAddOns : RecyclerView.Adapter<AdapterActiveAddOns.ViewHolder>() {
    class ViewHolder (view: View) : RecyclerView.ViewHolder(view){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return  ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_active_addon,parent,false))
    }

    override fun getItemCount(): Int {
        return 33
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }


}
