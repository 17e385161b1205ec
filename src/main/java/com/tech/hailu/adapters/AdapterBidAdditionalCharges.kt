/*
 * Shows editable additional charges for a bid and keeps a listener told of their total. Each bind
 * fills the row, attaches a watcher that copies typed text into the row's model, and reports the
 * sum of all rows as an initial value. Every later edit reports the new sum as a changed total.
 * The models are edited in place, so the list passed in holds the latest typed values.
 */
package com.tech.hailu.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AdditionalChargesModel
import java.util.ArrayList

class AdapterBidAdditionalCharges(var additionalChargesArrayList: ArrayList<AdditionalChargesModel>?)
    : RecyclerView.Adapter<AdapterBidAdditionalCharges.ViewHolder>() {
    /**
     * Must be set before the first bind, since totals are reported through it with a non-null
     * assertion.
     */
    var totalChangeListener : Communicator.IAdditionalTotal? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_additional_charges_bid
            ,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return additionalChargesArrayList!!.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = additionalChargesArrayList!![position]
        // setData runs before the new watcher is attached, so filling in the stored value does not
        // count as an edit.
        setData(model, holder)
        textChangeListeners(model, holder)
        changeTotalCharges(model, holder, true)
    }

    // Sums all charge values and reports the total as initial or changed value
    private fun changeTotalCharges(
        model: AdditionalChargesModel,
        holder: ViewHolder,
        initailValue : Boolean
    ) {
        var totalCharges = 0
        for (i in 0 until additionalChargesArrayList!!.size) {
            // Sums every row, not just this one; a value that is not a whole number counts as
            // zero, so "10", "abc" and "5" report "15". Each value must be non-null.
            totalCharges += additionalChargesArrayList!![i].value!!.toIntOrNull() ?: 0
        }
        if (initailValue) {
            totalChangeListener!!.initialChargesValue(totalCharges.toString())
        }
        else
            totalChangeListener!!.additionalChargesTotal(totalCharges.toString())
    }


    private fun textChangeListeners(model: AdditionalChargesModel, holder: ViewHolder) {
        // Only the watcher of the latest bind stays on the holder; setData removes the earlier one.
        holder.et_price!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Writing the text back into the model lets the next sum include this edit.
                model.value = holder.et_price!!.text.toString()
                changeTotalCharges(model, holder, false)
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        }.also { holder.priceWatcher = it })
    }

    private fun setData(model: AdditionalChargesModel, holder: ViewHolder) {
        // The watcher of an earlier bind is removed first, so setting the text changes no older model.
        holder.priceWatcher?.let { holder.et_price!!.removeTextChangedListener(it) }
        holder.et_price!!.text = model.value
        holder.tv_charges_for!!.text = model.chargesFor
        holder.tv_currency!!.text = model.currency
    }


    class ViewHolder(view : View) : RecyclerView.ViewHolder(view){
        var tv_currency : TextView? = view.findViewById(R.id.tv_currency)
        var tv_charges_for : TextView? = view.findViewById(R.id.tv_charges_for)
        var et_price : TextView? = view.findViewById(com.tech.hailu.R.id.et_price)
        var priceWatcher : TextWatcher? = null
    }


}
