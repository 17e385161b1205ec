/*
 * Shows each BidModel as a row with its product name, currency and an editable rate offer, and
 * keeps a running bid total across all rows. On bind, setData detaches the holder's old watcher
 * and fills the views, then a new watcher tied to the current model is attached and that model's
 * sectionTotal is set from its rateOffer. Each keystroke writes the text back to rateOffer,
 * recomputes that row's sectionTotal, then sums sectionTotal over the whole list. The sum is
 * passed as a string to totalChangeListener.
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

class AdapterBidArbitration(
    var productArrayList: ArrayList<BidModel>?
) :
    RecyclerView.Adapter<AdapterBidArbitration.ViewHolder>() {

    /**
     * Receives the summed bid as a string on every edit. It must be set before the first
     * keystroke, since changeTotal dereferences it with !!.
     */
    var totalChangeListener: Communicator.ITotal? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_arbitration_bid, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // productArrayList must be non-null once the adapter is attached, because getItemCount and
        // every bind dereference it with !!.
        return productArrayList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = productArrayList!![position]

        setData(model, holder)

        textChangeListeners(model, holder)

        // Runs on every bind so a row's sectionTotal matches its rateOffer before the user types.
        // No total is reported from here.
        changeSectionTotal(model, holder)
    }

    private fun changeSectionTotal(model: BidModel, holder: ViewHolder) {
        var total = 0
        // rateOffer must be non-null, and unless isStringNull flags it, it must be a whole number
        // in Int range, or parseInt throws. For example, "250" gives a sectionTotal of 250.
        if (!isStringNull(model.rateOffer!!))
            total += Integer.parseInt(model.rateOffer!!)

        model.sectionTotal = total
    }

    private fun changeTotal(){
        var totalBid = 0
        // Sums over every model in the list, including rows never bound, so each needs a non-null
        // sectionTotal. For example, offers of 100 and 250 report "350".
        for (i in 0 until productArrayList!!.size){
            totalBid += productArrayList!![i].sectionTotal!!
        }
        totalChangeListener!!.changeTotal(totalBid.toString())

        Log.d("totalValue",totalBid.toString());
    }



    private fun textChangeListeners(model: BidModel, holder: ViewHolder) {

           // Each bind attaches one watcher for this row's model; setData removes the previous one
           // before the recycled EditText is refilled.
           val watcher = object : TextWatcher {
               override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

               }

               override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                   model.rateOffer = holder.et_charges!!.text.toString()
                   changeSectionTotal(model, holder)
                   // sectionTotal is refreshed first, so the sum already includes the digit just
                   // typed.
                   changeTotal()
               }

               override fun afterTextChanged(p0: Editable?) {

               }

           }
           holder.watcher = watcher
           holder.et_charges!!.addTextChangedListener(watcher)

    }

    private fun setData(
        model: BidModel,
        holder: ViewHolder
    ) {

        holder.tv_charges_for!!.text = model.productName

        // The watcher of the previous bind is removed first, so setText writes into no model.
        holder.watcher?.let { holder.et_charges!!.removeTextChangedListener(it) }
        holder.watcher = null
        holder.et_charges!!.setText(model.rateOffer)

        holder.tv_freight_currency!!.text = model.productCurrency

    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        var tv_freight_currency: TextView? = null

        var tv_charges_for: TextView? = null

        var et_charges: EditText? = null

        var watcher: TextWatcher? = null


        init {

            tv_freight_currency = view.findViewById<View>(R.id.tv_freight_currency) as TextView?

            tv_charges_for = view.findViewById<View>(R.id.tv_charges_for) as TextView?

            et_charges = view.findViewById<View>(R.id.et_charges) as EditText?

        }
    }
}
