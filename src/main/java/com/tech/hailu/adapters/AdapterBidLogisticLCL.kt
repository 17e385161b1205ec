/*
 * Lists LCL logistic bid rows in a RecyclerView, each with an editable price and weight, and keeps
 * a total for each row and for the whole list. Binding fills the row and computes its section
 * total as quantity times price. It then reports the sum of all rows through
 * totalChangeListener.initialTotal and attaches fresh text watchers. Each edit writes the text
 * back into the BidModel, recomputes that row and reports the new sum through changeTotal.
 * totalChangeListener must be set before any row binds.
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

class AdapterBidLogisticLCL(var productArrayList: ArrayList<BidModel>?) :
    RecyclerView.Adapter<AdapterBidLogisticLCL.ViewHolder>() {

    /**
     * Receives the summed total as a string; it is dereferenced with !! on every bind and every
     * edit.
     */
    var totalChangeListener: Communicator.ITotal? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_logistic_lcl_bid, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = productArrayList!![position]
        // Old watchers are detached before setData calls setText, so refilling a recycled row
        // neither fires them nor writes into the model of the row this holder showed before.
        holder.priceWatcher?.let { holder.et_price!!.removeTextChangedListener(it) }
        holder.weightWatcher?.let { holder.et_weight!!.removeTextChangedListener(it) }
        setData(model, holder)
        changeSectionTotal(model, holder)
        // true selects initialTotal rather than changeTotal on the listener.
        changeTotal(true)
        textChangeListeners(model, holder)
    }

    /**
     * A quantity or price that isStringNull flags counts as 0; for example quantity "3" and price
     * "50" give sectionTotal 150, which is shown beside the row's currency.
     */
    private fun changeSectionTotal(model: BidModel, holder: ViewHolder) {
        var quantity = 0
        var price = 0

        if (!isStringNull(model.productQuantity!!)) {
            quantity = quantity + (model.productQuantity!!.toInt() + 0)
        }
        if (!isStringNull(model.productPrice!!)) {
            price = price + (model.productPrice!!.toInt() + 0)
        }
        model.sectionTotal = (quantity * price)
        holder.tv_final_freight!!.text = model.sectionTotal.toString()
        holder.tv_final_currency!!.text = model.productCurrency
    }

    /**
     * Each watcher captures this bidModel and holder, and is stored on the holder so the next bind
     * can remove it.
     */
    private fun textChangeListeners(bidModel: BidModel, holder: ViewHolder) {
        holder.et_price!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                // Reads the field itself rather than p0, and updates the model before the totals
                // so they see the new text.
                bidModel.productPrice = holder.et_price!!.text.toString()
                changeSectionTotal(bidModel, holder)
                changeTotal(false)
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        }.also { holder.priceWatcher = it })
        holder.et_weight!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                bidModel.productQuantity = holder.et_weight!!.text.toString()
                changeSectionTotal(bidModel, holder)
                changeTotal(false)
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        }.also { holder.weightWatcher = it })
    }


    /**
     * Sums sectionTotal over every item, including rows not bound yet, whose sectionTotal must
     * already be non-null; rows of 150 and 40 report "190".
     */
    private fun changeTotal(initialValue: Boolean) {

        var totalValue = 0

        for (i in 0 until productArrayList!!.size) {
            totalValue += productArrayList!![i].sectionTotal!!
        }

        if (initialValue)
            totalChangeListener!!.initialTotal(totalValue.toString())
        else
            totalChangeListener!!.changeTotal(totalValue.toString())

        Log.d("totalValue", totalValue.toString())
    }


    /**
     * Caches the row's views and the watchers currently attached to its two fields.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_final_freight: TextView? = view.findViewById(R.id.tv_final_freight)
        var tv_final_currency: TextView? = view.findViewById(R.id.tv_final_currency)
        var tv_pol: TextView? = view.findViewById(R.id.tv_pol)
        var tv_pod: TextView? = view.findViewById(R.id.tv_pod)
        var et_price: EditText? = view.findViewById(R.id.et_price)
        var et_weight: EditText? = view.findViewById(R.id.et_weight)
        var priceWatcher: TextWatcher? = null
        var weightWatcher: TextWatcher? = null
    }

    /**
     * Runs while no watchers are attached, so these setText calls do not trigger any
     * recalculation.
     */
    private fun setData(model: BidModel, holder: AdapterBidLogisticLCL.ViewHolder) {
        holder.et_price!!.setText(model.productPrice)
        holder.et_weight!!.setText(model.productQuantity)
        holder.tv_pod!!.text = model.pod
        holder.tv_pol!!.text = model.pol
    }

}
