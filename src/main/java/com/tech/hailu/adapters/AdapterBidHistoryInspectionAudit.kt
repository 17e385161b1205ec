/*
 * Shows a fixed ten rows of the adapter_history_audit layout. Binding puts no data into them, and
 * the holder keeps no view references.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R

class AdapterBidHistoryInspectionAudit : RecyclerView.Adapter<AdapterBidHistoryInspectionAudit.ViewHolder?>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_history_audit, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count ignores any data, so the list always has exactly ten rows.
        return  10
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {

    }

     class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
