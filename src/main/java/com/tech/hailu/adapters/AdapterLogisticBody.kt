/*
 * Supplies exactly two rows of the trade body item layout to a RecyclerView, independent of any
 * data. Binding sets nothing, so both rows show the layout as inflated.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R

class AdapterLogisticBody : RecyclerView.Adapter<AdapterLogisticBody.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_trade_body_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // This count is fixed, and no backing list exists.
        return 2
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    class ViewHolder(view: View) :  RecyclerView.ViewHolder(view) {
        var tv_marks : TextView?=view.findViewById<TextView?>(R.id.tv_marks)

    }

}
