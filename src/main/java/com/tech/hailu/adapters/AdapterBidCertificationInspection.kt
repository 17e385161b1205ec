/*
 * Shows each BidModel with its name, currency and an editable rate offer, and reports the sum of
 * all offers to a listener. onBindViewHolder detaches the previous watcher, fills the views, sets
 * the model's sectionTotal from its rateOffer, and only then attaches a new watcher for this
 * model. Each keystroke stores the text in rateOffer and recomputes that sectionTotal. The
 * sectionTotal of every model in the list is then summed and sent as a string to
 * totalChangeListener.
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

class AdapterBidCertificationInspection(
    var productArrayList: ArrayList<BidModel>?
) :
    RecyclerView.Adapter<AdapterBidCertificationInspection.ViewHolder>() {

    /**
     * Dereferenced with !! inside changeTotal, so it must be set before any row is edited.
     */
    var totalChangeListener: Communicator.ITotal? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_custom_clearance_bid, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = productArrayList!![position]

        // Detaching first stops setData's setText from firing the old watcher. That watcher would
        // write this text into the model the row showed before.
        holder.textWatcher?.let { holder.et_value.removeTextChangedListener(it) }

        setData(model, holder)

        // Computed while no watcher is attached, so the bind fills sectionTotal without reporting
        // a total.
        changeSectionTotal(model, holder)

        textChangeListeners(model, holder)


    }

    private fun changeSectionTotal(model: BidModel, holder: ViewHolder) {
        var total = 0
        // rateOffer must be non-null and, unless isStringNull flags it, a whole number in Int
        // range, or parseInt throws. For example, "40" sets a sectionTotal of 40.
        if (!isStringNull(model.rateOffer!!))
            total += Integer.parseInt(model.rateOffer!!)

        model.sectionTotal = total
    }

    private fun textChangeListeners(
        model: BidModel,
        holder: ViewHolder
    ) {
        // Each bind replaces the watcher on a possibly recycled view, so one edit updates only
        // its own model.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                model.rateOffer = holder.et_value.text.toString()

                changeSectionTotal(model, holder)

                // The order matters: sectionTotal is updated first. For example, editing one row
                // to "100" while another holds 50 reports "150".
                changeTotal()

            }

            override fun afterTextChanged(p0: Editable?) {

            }

        }
        holder.textWatcher = watcher
        holder.et_value.addTextChangedListener(watcher)

    }

    private fun changeTotal() {
        var totalBid = 0
        // Covers the whole list, not just visible rows, so every model needs a non-null
        // sectionTotal before any edit.
        for (i in 0 until productArrayList!!.size){
            totalBid += productArrayList!![i].sectionTotal!!
        }
        totalChangeListener!!.changeTotal(totalBid.toString())

        Log.d("totalValue",totalBid.toString());
    }

    private fun setData(model: BidModel, holder: ViewHolder) {

        holder.tv_charges_for.text = model.productName
        // Runs with no watcher attached, so binding neither edits a model nor reports the total.
        holder.et_value.setText(model.rateOffer)
        holder.tv_freight_currency.text = model.productCurrency

    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_freight_currency: TextView

        val tv_charges_for: TextView

        val et_value: EditText

        var textWatcher: TextWatcher? = null

        init {

            tv_freight_currency = view.findViewById(R.id.tv_freight_currency)

            tv_charges_for = view.findViewById(R.id.tv_charges_for)

            et_value = view.findViewById(R.id.et_value)

        }
    }
}
