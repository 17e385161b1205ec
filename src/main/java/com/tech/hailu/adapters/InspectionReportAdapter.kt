/*
 * Shows each string of inspectionTypesArray as a titled row and reports taps back through
 * reportClick as a row index. The adapter keeps no selection state, so the receiver maps the index
 * back to its own list.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator

class InspectionReportAdapter(val mContext: Context, val inspectionTypesArray: ArrayList<String>, val reportClick: Communicator.IUomClick): RecyclerView.Adapter<InspectionReportAdapter.mViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): mViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_inspection_report, parent, false)
        return mViewHolder(view)
    }

    override fun getItemCount(): Int {
        return inspectionTypesArray.size
    }

    override fun onBindViewHolder(holder: mViewHolder, position: Int) {
        holder.tvTitle.text = inspectionTypesArray[position]
        // The listener captures the position given to this bind, so a tap reports the index the
        // row had when it was last bound.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                reportClick.onUomClicked(position)
            }

        })
    }
    class mViewHolder(view: View): RecyclerView.ViewHolder(view){
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    }


}
