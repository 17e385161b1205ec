/*
 * Lists ExtendedCurrencyModel entries by name in a RecyclerView and reports taps by adapter
 * position to a Communicator.IUomClick callback. The no-arg constructor leaves the list null, so
 * uomArrayList must be assigned before the RecyclerView calls getItemCount.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ExtendedCurrencyModel

class UomPickerAdapter : RecyclerView.Adapter<UomPickerAdapter.UomPickerHolder> {
    var uomArrayList: ArrayList<ExtendedCurrencyModel>? = null
    var uomClick: Communicator.IUomClick? = null

    constructor()

    constructor(
        uomArrayList: ArrayList<ExtendedCurrencyModel>?,
        uomClick: Communicator.IUomClick?
    ) : this() {
        this.uomArrayList = uomArrayList
        this.uomClick = uomClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UomPickerHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_currency_picker, parent, false)
        return UomPickerHolder(view)
    }

    class UomPickerHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        var tvCurrencyTitle: TextView? = null
        
        init {
            // The title view is looked up once per holder, so each bind only sets its text.
            tvCurrencyTitle = view!!.findViewById(R.id.currency_title)
        }


    }

    override fun getItemCount(): Int {
        // This throws a NullPointerException if the list was never set, for example after the
        // no-arg constructor.
        return uomArrayList!!.size
    }

    override fun onBindViewHolder(holder: UomPickerHolder, position: Int) {
        val model = uomArrayList!![position]
        setData(model, holder)
        clicks(position, holder)
    }

    private fun clicks(position: Int, holder: UomPickerHolder) {
        // Each bind replaces the listener, which captures that bind's position; a tap reports that
        // value until the holder is bound again.
        holder.itemView.setOnClickListener { view: View? ->
            if (uomClick != null) {
                uomClick!!.onUomClicked(position)
            }
        }
    }

    private fun setData(model: ExtendedCurrencyModel, holder: UomPickerHolder) {
        holder.tvCurrencyTitle!!.text = model.name

    }


}
