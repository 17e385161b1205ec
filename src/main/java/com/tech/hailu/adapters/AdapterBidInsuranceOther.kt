/*
 * Shows one editable row per BidModel for non-marine insurance bids and reports a running total as
 * the user types. onBindViewHolder detaches the holder's previous watchers, fills the fields,
 * computes the row's integer sectionTotal, and then attaches new watchers for this model. On every
 * keystroke, a watcher copies the field text into productPrice or valueOfGoods, recomputes
 * sectionTotal, and sums sectionTotal across the whole list. It sends that sum to
 * totalChangeListener as a string. All arithmetic is integer, so fractional parts are truncated at
 * each step.
 */
package com.tech.hailu.adapters

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.isStringNull

/**
 * productArrayList is unwrapped with !! throughout, so it has to be non-null before the adapter is
 * bound.
 */
class AdapterBidInsuranceOther(var productArrayList: ArrayList<BidModel>?) :
    RecyclerView.Adapter<AdapterBidInsuranceOther.ViewHolder>() {

    /**
     * The [totalChangeListener] is interface communicator interface
     *
     *
     * The [changeSectionTotal] function changes Section total when value of insurance and value of goods will change
     *
     *
     * The [changeTotal] function changes Total when values of goods and value of insurance will add total one by one
     *
     *
     * The [textChangeListeners] is listener of text change and calls the functions [changeSectionTotal] and [changeTotal]
     *
     *
     * The [setData] function sets item data to the item views
     */

    var totalChangeListener: Communicator.ITotal? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_insurance_other_bid,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = productArrayList!![position]
        // The watchers still attached from the holder's previous bind are removed first, so the
        // setText calls in setData cannot update the old model or push a total.
        holder.et_rate_of_ins!!.removeTextChangedListener(holder.rateWatcher)
        holder.et_value_of_ins!!.removeTextChangedListener(holder.valueWatcher)
        setData(model, holder)
        // The section total is computed at bind time, before the watchers are attached, so a row
        // that is only displayed still has a sectionTotal for changeTotal to add up.
        changeSectionTotal(model, holder)
        textChangeListeners(model, holder)
    }

    private fun changeSectionTotal(model: BidModel, holder: ViewHolder) {
        var valueOfGoods = 0
        var rateInPercent = 0
        // Both inputs go through toInt, so decimal text such as "2.5" throws
        // NumberFormatException; text that isStringNull flags becomes 0.
        valueOfGoods =
            if (!isStringNull(
                    model.valueOfGoods!!
                )
            ) model.valueOfGoods!!.toInt() else 0
        rateInPercent =
            if (!isStringNull(
                    model.productPrice!!
                )
            ) model.productPrice!!.toInt() else 0
        // productPrice holds the rate as a percentage, and integer division truncates: rate 3 on
        // value 250 gives 750 / 100 = 7, not 7.5.
        model.sectionTotal = rateInPercent * valueOfGoods / 100
    }

    private fun changeTotal() {
        var totalValue = 0
        // Every model's sectionTotal is unwrapped with !!, so each must be set before any edit
        // triggers this sum; the bind in onBindViewHolder sets it for each row that has been
        // shown.
        for (i in 0 until productArrayList!!.size) totalValue += productArrayList!![i].sectionTotal!!
        // totalChangeListener must be assigned before the first edit, or this !! throws.
        totalChangeListener!!.changeTotal(totalValue.toString())
        Log.d("totalValue", totalValue.toString())
    }

    private fun textChangeListeners(bidModel: BidModel, holder: ViewHolder) {
        // The watcher is stored on the holder before it is attached, so a later bind can remove
        // exactly this instance; it captures this bind's model.
        holder.rateWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The rate field is written into productPrice, which changeSectionTotal reads as
                // the percentage.
                bidModel.productPrice = holder.et_rate_of_ins!!.text.toString()
                changeSectionTotal(bidModel, holder)
                changeTotal()
            }

            override fun afterTextChanged(s: Editable) {}
        }
        holder.et_rate_of_ins!!.addTextChangedListener(holder.rateWatcher)
        holder.valueWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The value field feeds valueOfGoods, the other factor of the section total.
                bidModel.valueOfGoods = holder.et_value_of_ins!!.text.toString()
                changeSectionTotal(bidModel, holder)
                changeTotal()
            }

            override fun afterTextChanged(s: Editable) {}
        }
        holder.et_value_of_ins!!.addTextChangedListener(holder.valueWatcher)
    }

    private fun setData(model: BidModel, holder: ViewHolder) {
        holder.et_rate_of_ins!!.setText(model.productPrice)
        holder.et_value_of_ins!!.setText(model.valueOfGoods)
        holder.tv_name!!.text = model.productName
        holder.tv_freight_currency!!.text = model.productCurrency
        // rateSign is shown as given, next to the rate field.
        holder.tv_rate_sign!!.text = model.rateSign
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_rate_sign: TextView? = view.findViewById(R.id.tv_rate_sign)
        var tv_freight_currency: TextView? = view.findViewById(R.id.tv_freight_currency)
        var tv_name: TextView? = view.findViewById(R.id.tv_name)
        var et_value_of_ins: EditText? = view.findViewById(R.id.et_value_of_ins)
        var et_rate_of_ins: EditText? = view.findViewById(R.id.et_rate_of_ins)
        /**
         * Both stay null until the holder's first bind attaches its watchers.
         */
        var rateWatcher: TextWatcher? = null
        var valueWatcher: TextWatcher? = null
    }
}
