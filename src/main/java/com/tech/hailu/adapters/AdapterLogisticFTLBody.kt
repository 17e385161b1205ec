/*
 * Binds full-truckload bids into rows showing ports, a truck summary, per-truck freight and total
 * freight, each priced in the row's currency. On every bind the adapter also sums the total
 * freight of all rows and passes the result to totalFreightListner. The host sets that listener
 * and bidModelArray after construction. A row tap reports its position with the tag "All" to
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

class AdapterLogisticFTLBody : RecyclerView.Adapter<AdapterLogisticFTLBody.ViewHolder> {

    var totalFreightListner: Communicator.ITotal? = null
    var bidModelArray: ArrayList<BidModel>? = null
    var contractClick: Communicator.IVisibilty? = null

    /**
     * With this constructor bidModelArray stays null until it is assigned, and getItemCount would
     * throw on it.
     */
    constructor() {

    }

    constructor(array: ArrayList<BidModel>?, contractClick: Communicator.IVisibilty) : super() {
        bidModelArray = array
        this.contractClick = contractClick

    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): ViewHolder {

        val myView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_logistic_ftl_body, parent, false)

        return ViewHolder(myView)

    }

    override fun getItemCount(): Int {

        return bidModelArray!!.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        var model: BidModel? = bidModelArray!![position]

        holder.tv_pol.text = (model?.pol)

        holder.tv_pod.text = (model!!.pod)

        var truck_type = model?.truck_type

        var no_of_trucks = model?.no_of_trucks

        // Shows count then type, e.g. "3" and "Trailer" become "3 * Trailer".
        holder.tv_truckDetail.text = (no_of_trucks + " * " + truck_type)

        holder.tv_freightPerTruck.text = (model?.freight + " " + model?.currency)

        holder.tv_totalFreight.text = (model?.totalFreight + " " + model?.currency)

        // The first-row currency read inside setTotalFreight is reached only after a row exists,
        // because this is its sole caller.
        setTotalFreight()
        clicks(holder, position)

    }

    /**
     * Needs totalFreightListner set, otherwise it throws; a missing or non-numeric totalFreight counts as zero.
     * The sum runs over the whole list on every row bind and uses the first row's currency for
     * everything.
     */
    private fun setTotalFreight() {

        var total: BigDecimal = BigDecimal.ZERO

        for (pos in 0 until bidModelArray!!.size) {
            total += bidModelArray!![pos].totalFreight?.trim()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        }

        // Unlike the FCL adapter, trailing zeros are kept: "1.50" plus "1.50" reports "3.00".
        totalFreightListner!!.changeTotal((total.toPlainString() + " " + bidModelArray!![0].currency))
    }

    private fun clicks(holder: ViewHolder, position: Int) {

        // The lambda captures the position at bind time and is replaced each time the holder is
        // rebound.
        holder.itemView.setOnClickListener {

            contractClick?.visibiltyClick(position, "All")

        }


    }

    /**
     * The fields are non-null and read without safe calls, so every id must exist in
     * adapter_logistic_ftl_body.
     */
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {

        var tv_pol: TextView = itemview.findViewById(R.id.tv_pol)
        var tv_pod: TextView = itemview.findViewById(R.id.tv_pod)
        var tv_truckDetail: TextView = itemview.findViewById(R.id.tv_truckDetail)
        var tv_freightPerTruck: TextView = itemview.findViewById(R.id.tv_freightPerTruck)
        var tv_totalFreight: TextView = itemview.findViewById(R.id.tv_totalFreight)

    }

}
