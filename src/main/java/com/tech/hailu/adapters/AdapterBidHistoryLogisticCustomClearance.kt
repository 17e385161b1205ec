/*
 * Shows a list of BidModel entries as bid-history cards, each with the counterparty company, a
 * total value, a status label and a nested list of that entry's child history rows. For each
 * position, onBindViewHolder runs setData, setLogisticsChildAdapter, setExpiry and showOfferBar in
 * that order. Only position 0 is treated as the current bid: it alone can get an "accepted" or
 * "updated" label and can make the listener show accept/reject controls. Every other row is
 * labelled "rejected". historyParentArray, quotationCategory and visibilityListener are
 * force-unwrapped, so they must be non-null by the time rows are bound.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.StaticFunctions

import java.util.Locale

/**
 * buyerSellerAccepted is read only by setExpiry for the first row. quotationCategory is compared
 * to "received" ignoring case, while trade_type and dealType are compared with exact case.
 */
class AdapterBidHistoryLogisticCustomClearance(
    var historyParentArray: ArrayList<BidModel>?,
    var context: Context,
    var trade_type: String?,
    var visibilityListener: Communicator.IShowBar?,
    var quotationCategory: String?,
    var buyerSellerAccepted: Boolean
) : RecyclerView.Adapter<AdapterBidHistoryLogisticCustomClearance.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_history_certification, parent, false)!!
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if historyParentArray is null, so the list must be set before the RecyclerView
        // asks for a count.
        return historyParentArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = historyParentArray!!.get(position)

        setData(holder, model)

        setLogisticsChildAdapter(holder, model)

        setExpiry(position, holder, model)
        showOfferBar(model, position)

    }

    /**
     * This function decides whether to show offer bar or not
     */
    private fun showOfferBar(model: BidModel, position: Int) {
        // In the "received" category, "Sell" pairs with "Offer" and "Buy" pairs with "Bid". In any
        // other category the pairs are swapped. For example, trade_type "Sell" with a first row of
        // dealType "Bid" in category "Sent" falls to the else branch and calls showAcceptReject.
        // No branch here hides the bar.
        if (quotationCategory!!.lowercase(Locale.getDefault()).equals("received")) {
            if (position == 0 && trade_type.equals("Sell") && model.dealType.equals("Offer")) {
                visibilityListener!!.showAcceptReject()
            } else if (position == 0 && trade_type.equals("Buy") && model.dealType.equals("Bid")) {
                visibilityListener!!.showAcceptReject()
            }
        } else {
            if (position == 0 && trade_type.equals("Sell") && model.dealType.equals("Bid")) {
                visibilityListener!!.showAcceptReject()
            } else if (position == 0 && trade_type.equals("Buy") && model.dealType.equals("Offer")) {
                visibilityListener!!.showAcceptReject()
            }
        }

        Log.d(
            "qutCategory",
            "user is" + trade_type + " and deal type is " + model.dealType.toString()
        )
    }

    /**
     * Sets the bid status label and its background for the item
     */
    private fun setExpiry(position: Int, holder: ViewHolder, model: BidModel) {
        // Only the newest entry can be accepted or updated. Accepted needs the adapter-wide flag,
        // and updated needs both buyerAccepted and sellerAccepted on the model. Otherwise the
        // label says rejected.
        if (position == 0) {
            if (buyerSellerAccepted) {
                holder.tv_bid_status!!.text = model.dealType + " accepted"
                holder.li_bid_status!!.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.green_300
                    )
                )
            } else {
                if (model.buyerAccepted && model.sellerAccepted) {
                    holder.tv_bid_status!!.text = model.dealType + " updated"
                    holder.li_bid_status!!.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.blue
                        )
                    )
                } else {
                    holder.tv_bid_status!!.text = model.dealType + " rejected"
                }
            }
        } else {
            holder.tv_bid_status!!.text = model.dealType + " rejected"
        }
    }

    /**
     * Sets logistics child array
     */
    private fun setLogisticsChildAdapter(holder: ViewHolder, model: BidModel) {
        holder.rv_custom_clearance!!.layoutManager = LinearLayoutManager(context)

        // A new child adapter is created on every bind, so the nested list always shows the
        // current model's childHistoryArray.
        holder.rv_custom_clearance!!.adapter = AdapterServiceBody(model.childHistoryArray)

    }

    /**
     * Sets logistics company data
     */
    private fun setData(holder: ViewHolder, model: BidModel) {

        var productCurrency: String? = ""
        // The currency comes from the first child row. With no children it stays "", and
        // childHistoryArray itself must be non-null.
        if (model.childHistoryArray!!.size > 0) {
            productCurrency = model.childHistoryArray!!.get(0).productCurrency
        }
        // "Offer" shows the seller's name and picture. Any other deal type, including "Bid" or
        // null, shows the buyer's.
        if (model.dealType.equals("Offer")) {
            holder.tv_company_name!!.text = model.sellerCompanyName
            StaticFunctions.loadImage(
                context,
                model.sellerCompanyImg,
                holder.ivCompanyPic,
                R.drawable.ic_defualt_network
            )
        } else {

            holder.tv_company_name!!.text = model.buyerCompanyName
            StaticFunctions.loadImage(
                context,
                model.buyerCompanyImg,
                holder.ivCompanyPic,
                R.drawable.ic_defualt_network
            )
        }
        // A ready-made totalAmount is preferred. Otherwise dealTotalAmount 1500 with currency
        // "USD" gives "1500 USD", and with no child rows it gives "1500 " with a trailing space.
        if (model.totalAmount != null) {
            holder.tv_total_value!!.text = model.totalAmount
        } else {
            holder.tv_total_value!!.text = model.dealTotalAmount.toString() + " " + productCurrency
        }

    }


    /**
     * Views are looked up by id in adapter_history_certification once per holder, then reused
     * across recycled binds.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // holds logistic custom clearance single item
        var rv_custom_clearance: RecyclerView? = view.findViewById(R.id.rv_custom_clearance)
        var ivCompanyPic: CircularImageView? = view.findViewById(R.id.ivCompanyPic)
        var tv_company_name: TextView? = view.findViewById(R.id.tv_company_name)
        var tv_total_value: TextView? = view.findViewById(R.id.tv_total_value)
        var tv_bid_status: TextView? = view.findViewById(R.id.tv_bid_status)
        var li_bid_status: LinearLayout? = view.findViewById(R.id.li_bid_status)
    }
}
