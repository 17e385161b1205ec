/*
 * Binds full-container bids into rows showing ports, container details, per-container freight and
 * total freight, each followed by the row's currency. Every bind also recomputes the grand total
 * over all rows and pushes it to totalFreightListner. The host must therefore assign that listener
 * and bidModelArray before the list is shown. Tapping a row forwards its position with the tag
 * "All" to contractClick.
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

class AdapterLogisticFCLBody : RecyclerView.Adapter<AdapterLogisticFCLBody.ViewHolder> {

    /**
     * No constructor takes this, so it must be assigned after construction.
     */
    var totalFreightListner: Communicator.ITotal? = null
    var bidModelArray: ArrayList<BidModel>? = null
    var contractClick: Communicator.IVisibilty? = null

    /**
     * Leaves bidModelArray null, and getItemCount dereferences it with !!, so the list must be
     * assigned before the RecyclerView asks for items.
     */
    constructor() {

    }

    constructor(array: ArrayList<BidModel>?, contractClick: Communicator.IVisibilty) : super() {
        bidModelArray = array
        this.contractClick = contractClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): ViewHolder {

        val myView =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_logictic_fcl_body, parent, false)

        return ViewHolder(myView)

    }

    override fun getItemCount(): Int {

        return bidModelArray!!.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        var model: BidModel? = bidModelArray!![position]

        holder.tv_pol?.text = model?.pol

        holder.tv_pod?.text = model?.pod

        holder.tc_containerDetail?.text = model?.containerDetails

        // Plain string joining with no parsing: freight "1200" and currency "USD" show as "1200
        // USD".
        holder.tv_freightPerContainer?.text = model?.freight + " " + model?.currency

        holder.tv_totalFreight?.text = model?.totalFreight + " " + model?.currency

        // Runs only from a bind, so the list has at least one row when setTotalFreight reads the
        // first row's currency.
        setTotalFreight()
        clicks(holder, position)

    }

    /**
     * totalFreightListner must be set before the first bind or the !! throws. Decimal totalFreight
     * values such as "12.5" are summed; a missing or non-numeric one counts as zero. Example: "100" and "250" with "USD"
     * report "350 USD". Only the first row's currency is used.
     */
    private fun setTotalFreight() {

        var total: BigDecimal = BigDecimal.ZERO

        for (pos in 0 until bidModelArray!!.size) {
            total += bidModelArray!![pos].totalFreight?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        }

        // stripTrailingZeros turns "12.50" into "12.5", and toPlainString keeps a sum of 200 from
        // printing as "2E+2".
        totalFreightListner!!.changeTotal((total.stripTrailingZeros().toPlainString() + " " + bidModelArray!![0].currency))
    }

    private fun clicks(holder: ViewHolder, position: Int) {

        holder.itemView.setOnClickListener {

            contractClick?.visibiltyClick(position, "All")

        }


    }

    /**
     * The fields are nullable, so a layout that lacks one of these ids leaves that field null and
     * the safe calls in onBindViewHolder skip it.
     */
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var tv_pol: TextView? = itemview.findViewById<TextView>(R.id.tv_pol)
        var tv_pod: TextView? = itemview.findViewById<TextView>(R.id.tv_pod)
        var tc_containerDetail: TextView? = itemview.findViewById<TextView>(R.id.tc_containerDetail)
        var tv_freightPerContainer: TextView? = itemview.findViewById<TextView>(R.id.tv_freightPerContainer)
        var tv_totalFreight: TextView? = itemview.findViewById<TextView>(R.id.tv_totalFreight)


    }

}
