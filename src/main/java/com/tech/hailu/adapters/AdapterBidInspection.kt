/*
 * Shows one editable charges field per BidModel with its currency. Each keystroke copies the
 * field's text into that model's rateOffer and passes it through StaticFunctions.nullCheckString
 * to totalChangeListener.changeTotal. A ViewHolder keeps the TextWatcher it was given, so a
 * recycled row can detach the old watcher before it is bound to another model. totalChangeListener
 * must be set before the user types, or the watcher's !! throws.
 */
package com.tech.hailu.adapters

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.StaticFunctions

class AdapterBidInspection(
    var productArrayList: ArrayList<BidModel>?
) : RecyclerView.Adapter<AdapterBidInspection.ViewHolder>() {

    var totalChangeListener: Communicator.ITotal? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var et_charges: EditText? =view.findViewById(R.id.et_charges)
        var tv_freight_currency: TextView? = view.findViewById(R.id.tv_freight_currency)
        /**
         * Holds the watcher attached for the model this row currently shows. It is null only
         * between detaching and reattaching during a bind.
         */
        var chargesWatcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterBidInspection.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_inspection_bid, parent, false)
        return AdapterBidInspection.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productArrayList!!.size
    }

    override fun onBindViewHolder(holder: AdapterBidInspection.ViewHolder, position: Int) {
        val model: BidModel = productArrayList!!.get(position)
        // The old watcher captured the previous model, so leaving it attached would let typing in
        // a recycled row overwrite the wrong model's rateOffer.
        holder.chargesWatcher?.let { holder.et_charges!!.removeTextChangedListener(it) }
        holder.chargesWatcher = null
        setData(model, holder)
        // Each bind attaches one watcher for this model, replacing the one from the previous bind.
        textChangeListeners(model, holder)
    }

    @SuppressLint("SetTextI18n")
    private fun textChangeListeners(model: BidModel, holder: ViewHolder) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field directly rather than the callback argument, and stores the full
                // text on each change, so rateOffer always mirrors what is shown.
                model.rateOffer = holder.et_charges!!.text.toString()
                totalChangeListener!!.changeTotal(StaticFunctions.nullCheckString(model.rateOffer))

            }

            override fun afterTextChanged(s: Editable?) {
            }

        }
        holder.et_charges!!.addTextChangedListener(watcher)
        holder.chargesWatcher = watcher

    }

    @SuppressLint("SetTextI18n")
    private fun setData(model: BidModel, holder: ViewHolder) {
        // The previous bind's watcher is removed before this runs, so setText does not
        // call changeTotal.
        holder.et_charges!!.setText(model.rateOffer)
        // The currency is display-only here and is not fed into the total.
        holder.tv_freight_currency!!.text = model.productCurrency
    }
}
