/*
 * Shows one editable bid row per BidModel for full-container freight. The container count and
 * freight price a user types are written back into the model and multiplied into its sectionTotal.
 * The totals of every model in the list are then summed and sent to totalChangeListener. Each bind
 * fills the row, recomputes its total, reports the sum as an initial total and then attaches fresh
 * watchers, so later edits report it through changeTotal instead. totalChangeListener must be set
 * before the first bind, since it is dereferenced with !!.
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

class AdapterBidLogisticFCL(var productArrayList: ArrayList<BidModel>?) : RecyclerView.Adapter<AdapterBidLogisticFCL.ViewHolder>() {
    /**
     * Gets the summed total as a string: initialTotal on each bind, changeTotal on each edit in
     * either field.
     */
    var totalChangeListener: Communicator.ITotal? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_pol: TextView = view.findViewById(R.id.tv_pol)
        val tv_pod: TextView = view.findViewById(R.id.tv_pod)
        val tv_cont_size: TextView = view.findViewById(R.id.tv_cont_size)
        val tv_final_freight: TextView = view.findViewById(R.id.tv_final_freight)
        val tv_final_currency: TextView = view.findViewById(R.id.tv_final_currency)
        val et_no_cont: EditText = view.findViewById(R.id.et_no_cont)
        val et_freight: EditText = view.findViewById(R.id.et_freight)
        val tv_freight_currency: TextView = view.findViewById(R.id.tv_freight_currency)
        /**
         * Kept so the next bind of this holder can detach the watcher before the holder shows
         * another model.
         */
        var contWatcher: TextWatcher? = null
        var freightWatcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_logistic_fcl_bid, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount() = productArrayList!!.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = productArrayList!![position]

        // setData must run before the listeners are attached, so the setText calls on a recycled
        // holder do not fire this row's watchers. Watchers attached at earlier binds are removed
        // first, so setText does not fire those either.
        holder.contWatcher?.let { holder.et_no_cont.removeTextChangedListener(it) }
        holder.freightWatcher?.let { holder.et_freight.removeTextChangedListener(it) }
        setData(model, holder)
        changeSectionTotal(model, holder)
        changeTotal(true)
        textChangeListeners(model, holder)
    }

    /**
     * Adds sectionTotal across the whole list, not just the rows on screen. For example, rows at
     * 750 and 400 send "1150", and isInitial picks which listener method gets it.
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
     * Fields that isStringNull accepts count as 0, and other text is parsed with toInt, which
     * throws NumberFormatException unless it is a whole number. Both model fields must be non-null
     * because of the !!. Example: "3" containers at "250" store 750 and show it next to
     * productCurrency.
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
        holder.tv_final_freight.text = model.sectionTotal.toString()
        holder.tv_final_currency.text = model.productCurrency
    }

    private fun setData(model: BidModel, holder: ViewHolder) {
        holder.et_no_cont.setText(model.no_of_trucks)
        holder.et_freight.setText(model.productPrice)
        holder.tv_freight_currency.text = model.productCurrency
        holder.tv_final_currency.text = model.productCurrency
        holder.tv_pod.text = model.pod
        holder.tv_pol.text = model.pol
        // The string template joins truck_type and containerDetails with a space, and a null field
        // appears as the text null.
        holder.tv_cont_size.text = "${model.truck_type} ${model.containerDetails}"
    }

    /**
     * Each watcher captures this bind's model and holder, so an edit updates only that model's row
     * total before the list total is resent.
     */
    private fun textChangeListeners(model: BidModel, holder: ViewHolder) {
        holder.et_no_cont.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Reads the whole field rather than the changed span, so the model mirrors what is
                // visible.
                model.no_of_trucks = holder.et_no_cont.text.toString()
                changeSectionTotal(model, holder)
                changeTotal(false)
            }
        }.also { holder.contWatcher = it })

        holder.et_freight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                model.productPrice = holder.et_freight.text.toString()
                changeSectionTotal(model, holder)
                changeTotal(false)
            }
        }.also { holder.freightWatcher = it })
    }
}
