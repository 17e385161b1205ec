/*
 * Lists service bid charges in a RecyclerView, each row with one editable price whose value is
 * that row's section total. Binding detaches the old watcher, fills the row, attaches a fresh
 * watcher and sets sectionTotal from the price without reporting any total. Only edits report the
 * sum of all rows, through totalChangeListener.changeTotal, so totalChangeListener must be set
 * before the user types.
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

class AdapterBidService(var productArrayList: ArrayList<BidModel>?) :
    RecyclerView.Adapter<AdapterBidService.ViewHolder>() {

    var totalChangeListener: Communicator.ITotal? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_service_bid, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return productArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = productArrayList!![position]
        setData(model, holder)
        textChangeListeners(model, holder)
        changeSectionTotal(model, holder)

    }

    /**
     * There is no quantity factor here: a price of "75" gives sectionTotal 75, and a price that
     * isStringNull flags gives 0. Nothing is displayed by this step.
     */
    private fun changeSectionTotal(model: BidModel, holder: ViewHolder) {
        var price = 0
        if (!isStringNull(model.productPrice!!)) {
            price = price + (model.productPrice!!.toInt() + 0)
        }
        model.sectionTotal = price
    }

    private fun textChangeListeners(bidModel: BidModel, holder: ViewHolder) {
        // The watcher copies the field into the captured model before recomputing, and is kept on
        // the holder so setData can detach it on the next bind.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                bidModel.productPrice = holder.et_price!!.text.toString()
                changeSectionTotal(bidModel, holder)
                changeTotal()
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        }
        holder.et_price!!.addTextChangedListener(watcher)
        holder.priceWatcher = watcher
    }


    /**
     * Adds every item's sectionTotal, including rows not yet bound, which must already hold a
     * non-null value; section totals of 75 and 20 report "95".
     */
    private fun changeTotal() {

        var totalValue = 0

        for (i in 0 until productArrayList!!.size) {
            totalValue += productArrayList!![i].sectionTotal!!
        }

        totalChangeListener!!.changeTotal(totalValue.toString())

        Log.d("totalValue", totalValue.toString())
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_freight_currency: TextView? = view.findViewById(R.id.tv_freight_currency)
        var tv_charges_for: TextView? = view.findViewById(R.id.tv_charges_for)
        var et_price: EditText? = view.findViewById(R.id.et_price)
        var priceWatcher: TextWatcher? = null

    }

    private fun setData(model: BidModel, holder: ViewHolder) {
        // Detaching before setText keeps the refill from firing the watcher of the row this holder
        // showed before.
        holder.priceWatcher?.let { holder.et_price!!.removeTextChangedListener(it) }
        holder.et_price!!.setText(model.productPrice)
        holder.tv_charges_for!!.text = model.productName
        holder.tv_freight_currency!!.text = model.productCurrency
    }
}
