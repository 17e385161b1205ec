/*
 * Binds part-load bids into rows showing ports, freight rate, total weight and freight with its
 * currency. Each bind sums the freight field of every row (not totalFreight as in the FCL and FTL
 * adapters) and reports the sum to totalFreightListner. bidModelArray and the listener must be set
 * before display, because both are dereferenced with !!. A row tap sends its position and "All" to
 * contractClick.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidModel

import java.math.BigDecimal
import java.util.ArrayList

class AdapterLogisticLCLBody : RecyclerView.Adapter<AdapterLogisticLCLBody.ViewHolder> {

    var totalFreightListner: Communicator.ITotal? = null
    var bidModelArray: ArrayList<BidModel>? = null
    var contractClick: Communicator.IVisibilty? = null

    /**
     * Leaves the list null; it must be assigned before getItemCount runs.
     */
    constructor() {

    }

    constructor(array: ArrayList<BidModel>?, contractClick: Communicator.IVisibilty) : super() {
        bidModelArray = array
        this.contractClick = contractClick

    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): ViewHolder {

        // This layout is named ltl while the class says LCL; the ids read in ViewHolder must exist
        // in it.
        val myView =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_logistic_ltl_body, parent, false)

        return ViewHolder(myView)

    }

    override fun getItemCount(): Int {

        return bidModelArray!!.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tv_pol?.text = bidModelArray!![position].pol

        holder.tv_pod?.text = bidModelArray!![position].pod

        // freightRate and totalWeight are shown as given, with no currency or unit appended.
        holder.tv_freightRate?.text = bidModelArray!![position].freightRate

        holder.tv_totalWeight?.text = bidModelArray!![position].totalWeight

        holder.tv_freight?.text = bidModelArray!![position].freight + " " + bidModelArray!![position].currency

        // This is the only caller, so when setTotalFreight reads index 0 the list is never empty.
        setTotalFreight()
        clicks(holder, position)

    }

    /**
     * "40" and "60" with "EUR" report "100 EUR"; a missing or non-numeric freight counts as zero. An
     * unset listener throws. The first row's currency is applied to the whole sum.
     */
    private fun setTotalFreight() {

        var total: BigDecimal = BigDecimal.ZERO

        for (pos in 0 until bidModelArray!!.size) {
            // It reads the same freight field that tv_freight shows per row, so the total matches
            // the visible amounts.
            total += bidModelArray!![pos].freight?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        }

        totalFreightListner!!.changeTotal((total.toPlainString() + " " + bidModelArray!![0].currency))
    }

    private fun clicks(holder: ViewHolder, position: Int) {

        holder.itemView.setOnClickListener {

            // The position is the one captured at bind time.
            contractClick?.visibiltyClick(position, "All")

        }


    }

    /**
     * The nullable fields let a missing id leave a field null, which the safe calls in
     * onBindViewHolder then skip.
     */
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var tv_pol: TextView? = itemview.findViewById<TextView>(R.id.tv_pol)
        var tv_pod: TextView? = itemview.findViewById<TextView>(R.id.tv_pod)
        var tv_freightRate: TextView? = itemview.findViewById<TextView>(R.id.tv_freightRate)
        var tv_totalWeight: TextView? = itemview.findViewById<TextView>(R.id.tv_totalWeight)
        var tv_freight: TextView? = itemview.findViewById<TextView>(R.id.tv_freight)

    }

}
