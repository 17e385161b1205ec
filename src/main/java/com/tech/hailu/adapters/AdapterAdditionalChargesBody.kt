/*
 * Lists additional charges, each showing its label and its unit price followed by its currency,
 * and reports the sum of all prices to an optional IAdditionalTotal listener. The sum is
 * recomputed over the whole list on every bind, so the listener hears it repeatedly as rows
 * appear. The list can be passed to the secondary constructor or assigned later, but it must be
 * set before the RecyclerView counts items.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel

import java.math.BigDecimal
import java.util.ArrayList

class AdapterAdditionalChargesBody() :
    RecyclerView.Adapter<AdapterAdditionalChargesBody.ViewHolder>() {
    /**
     * Read by both row display and the total calculation, so it must be non-null whenever the
     * adapter is in use.
     */
    var bidInfoArray: ArrayList<BidInfoModel>? = null
    var totalChangeListener: Communicator.IAdditionalTotal? = null


    constructor(additionalChargesArr: ArrayList<BidInfoModel>?) : this() {
        bidInfoArray = additionalChargesArr
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_additionalcharges_body, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return bidInfoArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_heading?.text = bidInfoArray!!.get(position).additionalChargesFor
        // A unit_price of "12.5" with currency "USD" displays as "12.5 USD".
        holder.tv_amount?.text =
            "${bidInfoArray!!.get(position).unit_price} ${bidInfoArray!!.get(position).currency}"

        // Each bound row triggers a full recount, so with three visible rows the same total is
        // sent at least three times.
        setTotatCharges(bidInfoArray!!.get(position))
    }

    // Sums all unit prices and reports the total with the given item's currency
    private fun setTotatCharges(model:BidInfoModel) {
        // Without a listener, the sum is skipped entirely.
        if (totalChangeListener != null) {
            // Each price is converted with BigDecimal, so fractional values such as "12.5" are
            // summed exactly. For prices "10", null and "5", the total is 15.
            var total = BigDecimal.ZERO
            for (i in bidInfoArray!!.indices) {
                if (bidInfoArray!!.get(i).unit_price != null) {
                    // BigDecimal(String) throws NumberFormatException for text that is not a
                    // number.
                    total += BigDecimal(bidInfoArray!!.get(i).unit_price!!)
                }
            }

            // Prices are added as plain numbers, and the result is labeled only with the currency
            // of the row just bound.
            totalChangeListener!!.additionalChargesTotal("$total ${model.currency}")
        }

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_heading: TextView? = view.findViewById(R.id.tv_heading)
        var tv_amount: TextView? = view.findViewById(R.id.tv_amount)


    }
}
