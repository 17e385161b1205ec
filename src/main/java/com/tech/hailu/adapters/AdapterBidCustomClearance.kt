/*
 * Lists each BidModel with its product name, currency and an editable price, and writes edits
 * straight back into the models in productArrayList. Binding detaches the holder's previous
 * watcher, fills the views, then attaches a new watcher tied to the current model. Each keystroke
 * stores the field's full text in productPrice. No total is computed and no listener is notified,
 * so the edited prices exist only in the models.
 */
package com.tech.hailu.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.BidModel

class AdapterBidCustomClearance(
    var productArrayList: ArrayList<BidModel>?
) :
    RecyclerView.Adapter<AdapterBidCustomClearance.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_custom_clearance_bid, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // productArrayList must be non-null whenever the adapter is attached, because every count
        // and bind dereferences it with !!.
        return productArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = productArrayList!![position]

        holder.watcher?.let { holder.et_value!!.removeTextChangedListener(it) }
        setData(model, holder)

        // The previous watcher is removed before each bind, so a recycled row writes only into
        // the model it currently shows.
        textChangeListeners(model, holder)


    }

    private fun textChangeListeners(
        model: BidModel,
        holder: ViewHolder
    ) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The raw text is stored unparsed. Clearing the field leaves an empty string in
                // productPrice.
                model.productPrice = holder.et_value!!.text.toString()
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        }
        // The watcher is remembered on the holder so the next bind of this recycled view can
        // remove it.
        holder.watcher = watcher
        holder.et_value!!.addTextChangedListener(watcher)

    }

    private fun setData(model: BidModel, holder: ViewHolder) {

        // Runs while no watcher is attached, so no model receives this price here.
        holder.et_value!!.setText(model.productPrice)
        holder.tv_charges_for!!.text = model.productName
        holder.tv_freight_currency!!.text = model.productCurrency

    }


    /**
     * Views are found once per inflated row. Each is dereferenced with !!, so the inflated layout
     * must contain et_value, tv_charges_for and tv_freight_currency.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var et_value: EditText? = null

        var tv_charges_for: TextView? = null

        var tv_freight_currency: TextView? = null

        var watcher: TextWatcher? = null

        init {

            et_value = view.findViewById<View>(R.id.et_value) as EditText?

            tv_charges_for = view.findViewById<View>(R.id.tv_charges_for) as TextView?

            tv_freight_currency = view.findViewById<View>(R.id.tv_freight_currency) as TextView?

        }
    }
}
