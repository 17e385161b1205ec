/*
 * Shows a row of market filters, each with a name and an icon, and reports taps to a listener.
 * Each MDFilter carries its own isSelected flag plus selected and unselected image ids, and
 * onBindViewHolder picks the background colour and icon from that flag. A tap only passes the
 * bound position and model to the OnClickListener set through setOnClickListener; the adapter
 * never changes isSelected itself.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.MDMarket.MDFilter

class AdapterMarketFilter() : RecyclerView.Adapter<AdapterMarketFilter.ViewHolder>() {

    var list: ArrayList<MDFilter>? = null
    var context: Context? = null
    var listener: OnClickListener? = null

    /**
     * The no-argument constructor leaves list null, so this constructor or a later assignment must
     * set it before the RecyclerView asks for the item count.
     */
    constructor(list: ArrayList<MDFilter>, context: Context) : this() {
        this.list = list
        this.context = context
    }



    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_market_filter,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list!!.size;
    }

    interface OnClickListener {
        fun onClick(position: Int, data: MDFilter)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = list!![position]

        if (model.isSelected) {
            holder.liContainer?.setBackgroundResource(R.color.colorPrimary)
            holder.ivFilterIcon?.setImageResource(list!![position].filterImageIdSelected)
        } else {
            holder.liContainer?.setBackgroundResource(R.color.white)
            holder.ivFilterIcon?.setImageResource(list!![position].filterImageIdUnSelected)
        }
        holder.tvFilterName?.text = list!![position].filterNAme

        // The position is captured at bind time, while listener is read when the row is tapped, so
        // a listener set after binding still gets clicks; with none set the tap does nothing.
        holder.liContainer?.setOnClickListener {
            listener?.onClick(position, model)
        }


    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvFilterName: TextView? = view.findViewById(R.id.tvFilterName)
        var ivFilterIcon: ImageView? = view.findViewById(R.id.ivFilterIcon)
        var liContainer: LinearLayout? = view.findViewById(R.id.liContainer)
    }

}
