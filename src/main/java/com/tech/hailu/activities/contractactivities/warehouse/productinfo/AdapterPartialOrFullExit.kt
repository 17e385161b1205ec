/*
 * Shows a list of warehouse stock movements, turning each ExitInfoModel into one row inflated from
 * item_partial_full_exit. The adapter keeps the context and the caller's list from its
 * two-argument constructor. onBindViewHolder reads each row's exit_type to choose the heading and
 * which date to show. ExitViewholder looks up its four TextViews once per inflated view, so
 * rebinding only sets text.
 */
package com.tech.hailu.activities.contractactivities.warehouse.productinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.utils.StaticFunctions

import java.util.ArrayList

class AdapterPartialOrFullExit() : RecyclerView.Adapter<AdapterPartialOrFullExit.ExitViewholder>() {

    private var mContext: Context? = null
    private var dataArrayList = ArrayList<ExitInfoModel>()

    /**
     * Keeps a reference to the given list rather than a copy, so getItemCount and binding follow
     * whatever the caller later puts in it; this constructor must be used, because binding
     * dereferences mContext.
     */
    constructor(context: Context, dataList: ArrayList<ExitInfoModel>) : this() {
        mContext = context
        dataArrayList = dataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExitViewholder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_partial_full_exit,
                parent,
                false)
        return ExitViewholder(view)
    }

    override fun getItemCount(): Int {
        return dataArrayList.size
    }

    override fun onBindViewHolder(holder: ExitViewholder, position: Int) {
        val model = dataArrayList[position]
        // The comparison is exact and case-sensitive; a null exit_type gives false here and in the
        // next test, so that row lands in the stock-addition branch.
        if (model.exit_type.equals("partial")) {
            holder.textViewHeading.text = mContext!!.getString(R.string.partial_exit)
            holder.textPartialValue.text = "${model.noOfPackages} ${model.packageType}"
            holder.textOutDate.text = StaticFunctions.dateConvert(model.outDate.toString())
            holder.outDateHeading.text = mContext!!.getString(R.string.out_date)
        } else if (model.exit_type.equals("full")) {
            holder.textViewHeading.text = mContext!!.getString(R.string.full_exit)
            holder.textPartialValue.text = "${model.noOfPackages} ${model.packageType}"
            holder.textOutDate.text = StaticFunctions.dateConvert(model.outDate.toString())
            holder.outDateHeading.text = mContext!!.getString(R.string.out_date)
        } else {
            holder.textViewHeading.text = mContext!!.getString(R.string.stock_addition)
            holder.textPartialValue.text = "${model.noOfPackages} ${model.packageType}"
            holder.textOutDate.text = StaticFunctions.dateConvert(model.inDate.toString())
            holder.outDateHeading.text = mContext!!.getString(R.string.in_date)
        }
    }

    class ExitViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textPartialValue: TextView = itemView.findViewById(R.id.textPartialValue)
        var textOutDate: TextView = itemView.findViewById(R.id.textOutDate)
        var textViewHeading: TextView = itemView.findViewById(R.id.textViewHeading)
        var outDateHeading : TextView = itemView.findViewById(R.id.tvOutDate)

    }
}
