/*
 * Shows a list of strings in a RecyclerView, one row per string, each inflated from
 * adapter_inspection_required with the text placed in tv_inspectionRequired.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R

class AdapterInspectionRequired(var requiredInspectionArr: ArrayList<String>? = null) :
    RecyclerView.Adapter<AdapterInspectionRequired.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_inspection_required, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        // The list must be set before the RecyclerView asks for a count, because a null list makes
        // !! throw here.
        return requiredInspectionArr!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // findViewById gives null if the layout lacks that id, and then the row is left unbound
        // instead of failing.
        holder.tv_inspectionRequired?.let {
            it.text = requiredInspectionArr!![position]
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_inspectionRequired: TextView? = view.findViewById(R.id.tv_inspectionRequired)
    }
}
