/*
 * Shows one editable bid row per BidModel for full-truck freight: truck count times price becomes
 * each model's sectionTotal, and the sum across the list goes to totalChangeListener. Binding
 * removes the holder's previous watchers, fills the views, recomputes the row, reports an initial
 * total and then attaches new watchers. Those watchers write edits back into the model and report
 * changed totals. View fields are nullable and dereferenced with !!, so the inflated layout has to
 * contain every id looked up here.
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

class AdapterBidLogisticFTL(var productArrayList: ArrayList<BidModel>?) : RecyclerView.Adapter<AdapterBidLogisticFTL.ViewHolder>() {
    var totalChangeListener: Communicator.ITotal? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var et_no_of_truck: EditText? = view.findViewById(R.id.et_no_of_truck)
        var tv_truck_type: TextView? = view.findViewById(R.id.tv_truck_type)
        var tv_pol: TextView? = view.findViewById(R.id.tv_pol)
        var tv_pod: TextView? = view.findViewById(R.id.tv_pod)
        var et_price: EditText? = view.findViewById(R.id.et_price)
        var tv_final_freight: TextView? = view.findViewById(R.id.tv_final_freight)
        var tv_final_currency: TextView? = view.findViewById(R.id.tv_final_currency)
        var tv_freight_currency: TextView? = view.findViewById(R.id.tv_freight_currency)
        /**
         * Null on a freshly created holder, so the removal calls in onBindViewHolder do nothing on
         * its first bind.
         */
        var priceWatcher: TextWatcher? = null
        var truckWatcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_logistic_ftl_bid, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount() = productArrayList!!.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = productArrayList!![position]

        // Removal comes before setData, so its setText calls do not write this row's text into the
        // model from the holder's previous bind.
        holder.priceWatcher?.let { holder.et_price!!.removeTextChangedListener(it) }
        holder.truckWatcher?.let { holder.et_no_of_truck!!.removeTextChangedListener(it) }
        setData(model, holder)
        changeSectionTotal(model, holder)
        // Sent on every bind, so the listener gets an initial total each time a row is bound,
        // including when it scrolls back into view.
        changeTotal(true)
        textChangeListeners(model, holder)
    }

    /**
     * Sums sectionTotal of every model, bound or not. For example, 2 trucks at 500 plus 1 truck at
     * 300 sends "1300".
     */
    private fun changeTotal(isInitial: Boolean) {
        var newTotal: Int = 0
        for (i in 0 until productArrayList!!.size) {
            newTotal += productArrayList!![i].sectionTotal!!
        }
        if (isInitial) {
            totalChangeListener!!.initialTotal(newTotal.toString())
        } else {
            totalChangeListener!!.changeTotal(newTotal.toString())
        }
        Log.d("totalValue", newTotal.toString())
    }

    /**
     * Fields that isStringNull accepts count as 0, and other text goes through toInt, which throws
     * NumberFormatException unless it is a whole number. Example: "4" trucks at "120" store 480
     * and show it with productCurrency.
     */
    private fun changeSectionTotal(model: BidModel, holder: ViewHolder) {
        var quant = 0
        var price = 0

        if (!isStringNull(model.no_of_trucks!!)) {
            quant += model.no_of_trucks!!.toInt()
        }
        if (!isStringNull(model.productPrice!!)) {
            price += model.productPrice!!.toInt()
        }
        model.sectionTotal = quant * price
        holder.tv_final_freight!!.text = model.sectionTotal.toString()
        holder.tv_final_currency!!.text = model.productCurrency
    }

    private fun textChangeListeners(model: BidModel, holder: ViewHolder) {
        // Each bind adds new watchers; the previous bind's watchers are removed in
        // onBindViewHolder, so a recycled holder only updates its current model.
        holder.priceWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Reads the whole EditText, so the model holds the full visible text after each
                // keystroke.
                model.productPrice = holder.et_price!!.text.toString()
                changeSectionTotal(model, holder)
                changeTotal(false)
            }
        }
        // The watcher is stored before it is added, so the holder always refers to the instance
        // that is attached.
        holder.et_price!!.addTextChangedListener(holder.priceWatcher)

        holder.truckWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                model.no_of_trucks = holder.et_no_of_truck!!.text.toString()
                changeSectionTotal(model, holder)
                changeTotal(false)
            }
        }
        // Attached last, after setData has filled the field, so filling it does not trigger this
        // watcher.
        holder.et_no_of_truck!!.addTextChangedListener(holder.truckWatcher)
    }

    /**
     * Like changeSectionTotal, this treats input that counts as null as 0.
     */
    private fun setFinalFreight(holder: ViewHolder, model: BidModel) {
        // With a price that isStringNull accepts and 5 trucks, this shows 0. Unlike
        // changeSectionTotal, it neither stores sectionTotal nor sets the final currency.
        val price = if (isStringNull(model.productPrice!!)) 0 else model.productPrice!!.toInt()
        val trucks = if (isStringNull(model.no_of_trucks!!)) 0 else model.no_of_trucks!!.toInt()
        holder.tv_final_freight!!.text = (price * trucks).toString()
    }

    private fun setData(model: BidModel, holder: ViewHolder) {
        holder.et_price!!.setText(model.productPrice)
        holder.tv_final_currency!!.text = model.productCurrency
        holder.tv_pod!!.text = model.pod
        holder.tv_pol!!.text = model.pol
        holder.et_no_of_truck!!.setText(model.no_of_trucks)
        holder.tv_truck_type!!.text = model.truck_type
        holder.tv_freight_currency!!.text = model.productCurrency
        // Runs while the watchers are detached. onBindViewHolder then calls changeSectionTotal,
        // which writes the same product to tv_final_freight again.
        setFinalFreight(holder, model)
    }

}
