/*
 * Shows one editable row per BidModel for marine insurance bids and keeps a grand total in step
 * with what the user types. onBindViewHolder first detaches the holder's old watchers, then fills
 * the fields, attaches fresh watchers tied to the new model, and recomputes that row's total. Each
 * watcher writes the edited text back into its model, recomputes the row's doubleTotal as rate
 * times goods value over 100, then sums every model's doubleTotal. It passes that sum as a string
 * to totalChangeListener. The models are the shared state: edits land in the list itself, so the
 * total covers rows that are scrolled off screen.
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
 * productArrayList is unwrapped with !! on every use, so it must be non-null before the
 * RecyclerView asks for a count or binds a row.
 */
class AdapterBidInsuranceMarine(var productArrayList: ArrayList<BidModel>?) :
    RecyclerView.Adapter<AdapterBidInsuranceMarine.ViewHolder>() {
    /**
     * The [totalChangeListener] is interface communicator interface
     *
     *
     * The [changeSectionTotal] function changes Section total when values of goods and rate_offer will change
     *
     *
     * The [changeTotal] function changes Total when values of goods and rate_offer will total one by one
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
                R.layout.adapter_insurance_marine_bid,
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
        // A recycled holder still carries watchers bound to its previous model; removing them
        // stops the setText calls below from writing this row's values into another item's model.
        holder.goodsWatcher?.let { holder.et_goods_value!!.removeTextChangedListener(it) }
        holder.rateWatcher?.let { holder.et_rate_offer!!.removeTextChangedListener(it) }
        // setData runs before the new watchers are attached, so filling the fields during a bind
        // does not push a total to the listener.
        setData(model, holder)
        textChangeListeners(model, holder)
        changeSectionTotal(model, holder)
    }

    private fun changeSectionTotal(model: BidModel, holder: ViewHolder) {
        // The goods value goes through toInt, so only whole-number text parses; text such as
        // "5000.5" throws NumberFormatException, while text that isStringNull flags counts as 0.0.
        val valueOfGoods =
        if (!isStringNull(model.valueOfGoods!!)
        ) model.valueOfGoods!!.toInt().toDouble() else 0.0
        val rateOffer = if (!isStringNull(model.rateOffer!!)
        ) model.rateOffer!!.toFloat().toDouble() else 0.0
        // The rate is treated as a percentage: goods "5000" with rate "1.5" gives 1.5 * 5000 / 100
        // = 75.0.
        model.doubleTotal = rateOffer * valueOfGoods / 100
    }

    private fun textChangeListeners(bidModel: BidModel, holder: ViewHolder) {
        // The watcher closes over this bind's model and holder, which is why it must be detached
        // on the next bind of the same holder.
        val goodsWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                bidModel.valueOfGoods = holder.et_goods_value!!.text.toString()
                changeSectionTotal(bidModel, holder)
                changeTotal()
            }

            override fun afterTextChanged(s: Editable) {}
        }
        // Stored on the holder so the next onBindViewHolder can find and remove it.
        holder.goodsWatcher = goodsWatcher
        holder.et_goods_value!!.addTextChangedListener(goodsWatcher)
        val rateWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                bidModel.rateOffer = holder.et_rate_offer!!.text.toString()
                changeSectionTotal(bidModel, holder)
                changeTotal()
            }

            override fun afterTextChanged(s: Editable) {}
        }
        holder.rateWatcher = rateWatcher
        holder.et_rate_offer!!.addTextChangedListener(rateWatcher)
    }

    private fun changeTotal() {
        var totalValue = 0.0
        // This sums the stored doubleTotal of every model, not just the visible rows, so each
        // row's latest section total counts.
        for (i in 0 until productArrayList!!.size) totalValue += productArrayList!![i].doubleTotal
        // totalChangeListener must be assigned before the user edits any field, or this !! throws.
        totalChangeListener!!.changeTotal(totalValue.toString())
        Log.d("totalValue", totalValue.toString())
    }

    private fun setData(model: BidModel, holder: ViewHolder) {
        holder.et_goods_value!!.setText(model.valueOfGoods)
        holder.et_rate_offer!!.setText(model.rateOffer)
        holder.tv_freight_currency!!.text = model.productCurrency
        // When rate_in is "value" the label shows the product currency; for any other value it
        // shows rate_in itself.
        if (model.rate_in == "value") {
            holder.insurance_rate!!.text = model.productCurrency
        } else {
            holder.insurance_rate!!.text = model.rate_in
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var et_rate_offer: EditText? = view.findViewById(R.id.et_rate_offer)
        var et_goods_value: EditText? = view.findViewById(R.id.et_goods_value)
        var insurance_rate: TextView? = view.findViewById(R.id.insurance_rate)
        var tv_freight_currency: TextView? = view.findViewById(R.id.tv_freight_currency)
        /**
         * Both watchers are null until the first bind of this holder.
         */
        var goodsWatcher: TextWatcher? = null
        var rateWatcher: TextWatcher? = null
    }
}
