/*
 * Binds a list of BidModel bid rounds into rows, and each row shows a total value, the
 * counterparty company's name and picture, a status banner and a nested list of product lines.
 * onBindViewHolder runs setData first, which also builds the nested AdapterBidHistoryTradeItem. It
 * then runs setExpiry, then showOfferBar. Only the row at position 0 can read as accepted or
 * updated, and only that row can raise the accept/reject bar through visibilityListener. Every
 * other row reads as rejected. historyParentArray and quotationCategory must be non-null before
 * binding, and visibilityListener must be non-null whenever the top row qualifies for the bar.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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

import java.util.ArrayList

class AdapterBidHistoryTrade(
    var historyParentArray: ArrayList<BidModel>?,
    var context: Context,
    var trade_type: String?,
    var visibilityListener: Communicator.IShowBar?,
    var quotationCategory: String?,
    var buyerSellerAccepted: Boolean
) : RecyclerView.Adapter<AdapterBidHistoryTrade.ViewHolder>() {

    var sender: ImageView? = null
    var receiver: ImageView? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_total_value: TextView? = view.findViewById(R.id.tv_total_value)
        var ivCompanyPic: CircularImageView? = view.findViewById(R.id.ivCompanyPic)
        var tv_bid_status: TextView? = view.findViewById(R.id.tv_bid_status)
        var companyName: TextView? = view.findViewById(R.id.tv_company_rv_name)
        var recyc_trade: RecyclerView? = view.findViewById(R.id.recyc_trade)
        var li_bid_status: LinearLayout? = view.findViewById(R.id.li_bid_status)
        /**
         * Captured when the holder is created, before any bind changes the background, so
         * setExpiry can restore the layout's own look on rejected rows through newDrawable.
         */
        val defaultStatusBackground = li_bid_status?.background?.constantState
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_history_trade, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return historyParentArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = historyParentArray!![position]

        // total value, company and products
        setData(model, holder)

        // status
        setExpiry(position, holder, model)

        // init offer bar
        showOfferBar(model, position)
    }

    /**
     * The bar is requested only for the top row when the latest deal comes from the other side.
     * For a received quotation that means Sell with Offer or Buy with Bid, and for any other
     * category it means Sell with Bid or Buy with Offer. For example, "Received", "Sell" and a top
     * dealType of "Offer" call showAcceptReject. Nothing here hides the bar again.
     */
    private fun showOfferBar(model: BidModel, position: Int) {
        // Only quotationCategory is lowercased, so "Received" matches, while trade_type and
        // dealType must match case exactly.
        if (quotationCategory!!.toLowerCase() == "received") {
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
        Log.d("qutCategory","user is$trade_type and deal type is ${model.dealType}")
    }

    /**
     * The currency comes from the first product line, and an empty child list leaves it empty.
     */
    private fun setData(model: BidModel, holder: ViewHolder) {
        // currency of the first product
        val currencySymbol = if (model.childHistoryArray!!.size > 0) {
            model.childHistoryArray!![0].productCurrency
        } else {
            ""
        }

        // A present totalAmount is shown unchanged. Otherwise dealTotalAmount "1200" with a first
        // product in "USD" shows "1200 USD", and with no products it shows "1200 " with a trailing
        // space.
        if (model.totalAmount != null) {
            holder.tv_total_value!!.text = model.totalAmount
        } else
            holder.tv_total_value!!.text = "${model.dealTotalAmount} $currencySymbol"

        // Offer rows show the seller, and any other dealType, null included, shows the buyer.
        if (model.dealType.equals("Offer")) {
            holder.companyName!!.text = model.sellerCompanyName
            StaticFunctions.loadImage(
                context, model.sellerCompanyImg,
                holder.ivCompanyPic, R.drawable.ic_defualt_network
            )
        } else {
            holder.companyName!!.text = model.buyerCompanyName
            StaticFunctions.loadImage(
                context, model.buyerCompanyImg,
                holder.ivCompanyPic, R.drawable.ic_defualt_network
            )
        }

        // product values
        setChildAdapter(holder, model)
    }

    private fun setExpiry(
        position: Int,
        holder: ViewHolder,
        model: BidModel
    ) {
        // Holders are recycled, so every branch sets the background; rejected rows restore the
        // layout's own background.
        if (position == 0) {
            // The top row reads accepted in green when the whole deal is accepted. Otherwise it
            // reads updated in blue if both sides accepted this round, and rejected in every other
            // case.
            if (buyerSellerAccepted) {
                holder.tv_bid_status!!.text = "${model.dealType} accepted"
                holder.li_bid_status!!.setBackgroundColor(ContextCompat.getColor(context, R.color.green_300))
            } else {
                if (model.buyerAccepted && model.sellerAccepted) {
                    holder.tv_bid_status!!.text = "${model.dealType} updated"
                    holder.li_bid_status!!.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
                } else {
                    holder.tv_bid_status!!.text = "${model.dealType} rejected"
                    holder.li_bid_status!!.background = holder.defaultStatusBackground?.newDrawable()
                }
            }
        } else {
            holder.tv_bid_status!!.text = "${model.dealType} rejected"
            holder.li_bid_status!!.background = holder.defaultStatusBackground?.newDrawable()
        }
    }

    private fun setChildAdapter(
        holder: ViewHolder,
        model: BidModel
    ) {
        // Each bind sets a fresh layout manager and child adapter, so a recycled row never keeps
        // the previous round's products. childHistoryArray must be non-null because the child
        // adapter dereferences it.
        holder.recyc_trade!!.layoutManager = LinearLayoutManager(context)
        holder.recyc_trade!!.adapter = AdapterBidHistoryTradeItem(model.childHistoryArray)
    }
}
