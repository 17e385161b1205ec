/*
 * Shows a history of bids and offers as cards, one per BidModel, and only the card at position 0
 * gets special handling. Each bind runs three steps in order: setData fills the company, quantity,
 * duration and price fields; setExpiry sets the status label and its color; showOfferBar decides
 * whether to ask visibilityListener to show the accept and reject controls. That decision depends
 * on quotationCategory, trade_type and the first card's dealType. The status of the first card
 * also depends on the buyerSellerAccepted flag passed in.
 */
package com.tech.hailu.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.StaticFunctions

/**
 * historyParentArray, quotationCategory and visibilityListener are unwrapped with !! during
 * binding, so a null in any of them throws once a row is bound.
 */
class AdapterBidHistoryWarehouse(
    var historyParentArray: ArrayList<BidModel>?,
    var context: Context,
    var trade_type: String?,
    var visibilityListener: Communicator.IShowBar?,
    var quotationCategory: String?,
    var buyerSellerAccepted: Boolean
) : RecyclerView.Adapter<AdapterBidHistoryWarehouse.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var ivCompanyPic: CircularImageView? = view.findViewById(R.id.ivCompanyPic)
        var tv_bid_status: TextView? = view.findViewById(R.id.tv_bid_status)
        var tv_duration: TextView? = view.findViewById(R.id.tv_duration)
        var tv_quantity: TextView? = view.findViewById(R.id.tv_quantity)
        var tv_unitPrice: TextView? = view.findViewById(R.id.tv_unitPrice)
        var tv_company_name: TextView? = view.findViewById(R.id.tv_company_name)
        var tv_total_value: TextView? = view.findViewById(R.id.tv_total_value)
        var li_bid_status: LinearLayout? = view.findViewById(R.id.li_bid_status)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_history_warehouse, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return historyParentArray!!.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The list is indexed directly, so it must not shrink without notifying the adapter.
        val model: BidModel = historyParentArray!![position]
        setData(model, holder)
        setExpiry(position, holder, model)
        showOfferBar(model, position)
    }

    /**
     * The two branches mirror each other. For example, with category "Received", trade_type "Sell"
     * and a first card whose dealType is "Offer", showAcceptReject is called. With category
     * "Sent", the same card calls nothing, but a "Bid" would. The call happens each time position
     * 0 is bound, so scrolling back to the top calls it again.
     */
    private fun showOfferBar(model: BidModel, position: Int) {

        // The category is compared without regard to case, but trade_type and dealType must match
        // exactly.
        if (quotationCategory!!.toLowerCase().equals("received")) {

            if (position == 0 && trade_type.equals("Sell") && model.dealType.equals("Offer")) {
                visibilityListener!!.showAcceptReject()
            }

            else if (position == 0 && trade_type.equals("Buy") && model.dealType.equals("Bid")) {
                visibilityListener!!.showAcceptReject()
            }

        } else {
            if (position == 0 && trade_type.equals("Sell") && model.dealType.equals("Bid")) {
                visibilityListener!!.showAcceptReject()
            } else if (position == 0 && trade_type.equals("Buy") && model.dealType.equals("Offer")) {
                visibilityListener!!.showAcceptReject()
            }

        }

        Log.d("qutCategory", "user is" + trade_type + " and deal type is " + model.dealType)
    }

    private fun setExpiry(position: Int, holder: ViewHolder, model: BidModel) {
        // Only the first card can show "accepted" or "updated". Every later card is labeled
        // rejected.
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
                // Both parties must have accepted for the label to read "updated". If only one
                // has, the first card falls through to "rejected".
                if (model.buyerAccepted && model.sellerAccepted) {
                    holder.tv_bid_status!!.text = model.dealType + " updated"
                    holder.li_bid_status!!.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.blue
                        )
                    )
                } else {
                    // This branch and the later-card branch change only the text, not the
                    // background color.
                    holder.tv_bid_status!!.text = model.dealType + " rejected"
                }
            }
        } else {
            holder.tv_bid_status!!.text = model.dealType + " rejected"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setData(model: BidModel, holder: ViewHolder) {

        // Throws if childHistoryArray is null. An empty list gives an empty string, and the value
        // is only logged below.
        val productCurrency: String? = if(model.childHistoryArray!!.size > 0) {
            model.childHistoryArray!![0].productCurrency
        } else "";

        // Only "Offer" shows the seller's name and image. Every other dealType, including null,
        // shows the buyer's.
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

        holder.tv_quantity!!.text = model.productQuantity
        holder.tv_duration!!.text = model.duration
        // Both price fields take the currency from the model itself, not from the child history.
        // For example, price "12" with currency "USD" shows "12 USD".
        holder.tv_unitPrice!!.text = model.productPrice + " " + model.productCurrency
        holder.tv_total_value!!.text = model.dealTotalAmount.toString() + " " + model.productCurrency


        Log.d("", productCurrency.toString())
    }

}
