/*
 * Lists strings in the adapter_currency_picker row layout and reports which row was tapped to a
 * Communicator.IUomClick. onBindViewHolder writes the string into the row and then attaches a
 * click handler that sends only the row position. The receiver has to map that position back to
 * its own copy of the list.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator

class PackagePickerAdapter : RecyclerView.Adapter<PackagePickerAdapter.PackageViewHolder> {

    var packageArrayList: ArrayList<String>? = null
    var uomClick: Communicator.IUomClick?=null

    constructor(
        packageArrayList: ArrayList<String>?,
        uomClick: Communicator.IUomClick?
    ) {
        // The adapter keeps the caller's list instance, and getItemCount requires it to be
        // non-null.
        this.packageArrayList = packageArrayList
        this.uomClick = uomClick
    }

    constructor()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        var view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_currency_picker, parent, false)
        return PackageViewHolder(view)
    }

    override fun getItemCount(): Int {
        // This throws if the no-argument constructor was used and the list was never set.
        return packageArrayList!!.size
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        var model = packageArrayList!![position]
        setData(model, holder)
        clicks(position, holder)
    }

    private fun clicks(position: Int, holder: PackageViewHolder) {

        // The position is captured at bind time, and a null listener makes the tap do nothing.
        holder.itemView.setOnClickListener { uomClick?.onUomClicked(position) }
    }

    private fun setData(model: String, holder: PackageViewHolder) {
        // currency_title holds the plain package string for this row.
        holder.tvCurrencyTitle!!.setText(model)

    }


    class PackageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvCurrencyTitle: TextView? = null

         init {
            tvCurrencyTitle = view.findViewById(R.id.currency_title)
        }
    }
}
