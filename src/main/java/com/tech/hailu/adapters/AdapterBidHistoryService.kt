/*
 * Shows a list of BidModel entries as a bid history in a RecyclerView, treating row 0 as the
 * latest entry. Each bind runs three steps: setData fills the company name, picture, total and a
 * nested list of child items; setExpiry writes the status text and colour; showOfferBar may ask
 * visibilityListener to show the accept/reject bar. All three read the constructor fields.
 * historyParentArray and quotationCategory must be non-null, because both are read with !!.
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
import java.util.ArrayList

/**
 * buyerSellerAccepted applies to the whole list, not to one row; it overrides the per-row accepted
 * flags for row 0's status text and colour.
 */
class AdapterBidHistoryService(
    var historyParentArray: ArrayList<BidModel>?,
    var context: Context,
    var trade_type: String?,
    var visibilityListener: Communicator.IShowBar?,
    var quotationCategory: String?,
    var buyerSellerAccepted: Boolean
) : RecyclerView.Adapter<AdapterBidHistoryService.ViewHolder>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_total_value: TextView? = view.findViewById(R.id.tv_total_value)
        var tv_bid_status: TextView? = view.findViewById(R.id.tv_bid_status)
        var tv_company_name: TextView? = view.findViewById(R.id.tv_company_name)
        var ivCompanyPic: CircularImageView? = view.findViewById(R.id.ivCompanyPic)
        var rv_custom_clearance: RecyclerView? = view.findViewById(R.id.rv_service_item)
        var li_bid_status: LinearLayout? = view.findViewById(R.id.li_bid_status)
        /**
         * This is read when the holder is created, before any colour is set, so it holds the
         * layout's original background; setExpiry builds a fresh drawable from it on every bind.
         */
        val defaultBidStatusBackground = li_bid_status?.background?.constantState
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v: View
        v = inflater.inflate(R.layout.adapter_history_service, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Throws NullPointerException if the list is null; an empty list shows no rows.
        return historyParentArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bidModel = historyParentArray!![position]
        setData(bidModel, holder)
        setExpiry(position, holder, bidModel)
        showOfferBar(bidModel, position)
    }

    private fun setExpiry(
        position: Int,
        holder: ViewHolder,
        bidModel: BidModel
    ) {
        holder.li_bid_status!!.background = holder.defaultBidStatusBackground?.newDrawable()
        // Status rule: row 0 shows "accepted" when buyerSellerAccepted is set, otherwise "updated"
        // only if both buyerAccepted and sellerAccepted are true, else "rejected". For example,
        // dealType "Bid" with both flags false gives "Bid rejected". Every other row is always
        // "<dealType> rejected".
        if (position == 0) {
            val str = if (buyerSellerAccepted) {
                "accepted"
            } else {
                if (bidModel.buyerAccepted && bidModel.sellerAccepted) "updated" else "rejected"
            }
            holder.tv_bid_status!!.text = "${bidModel.dealType} $str"

            // Only position 0 gets a background colour here; every row first gets back the
            // layout's own background, so a recycled holder does not keep an earlier colour.
            if (buyerSellerAccepted) {
                holder.li_bid_status!!.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.green_300
                    )
                )
            } else if (bidModel.buyerAccepted && bidModel.sellerAccepted) {
                holder.li_bid_status!!.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.blue
                    )
                )
            }
        } else {
            holder.tv_bid_status!!.text = "" + bidModel.dealType + " rejected"
        }
    }

    private fun showOfferBar(
        bidModelList: BidModel,
        position: Int
    ) {
        // Lowercasing lets "Received" match, using the default locale. Any value other than
        // "received" takes the else branch.
        val quotationListCategory =
            quotationCategory!!.toLowerCase()
        // The bar appears only for row 0, and only when its dealType comes from the other side.
        // For received quotations that means Sell with Offer or Buy with Bid; otherwise it means
        // Sell with Bid or Buy with Offer. A null trade_type matches nothing. This code only ever
        // shows the bar and never hides it, and rebinding row 0 calls the listener again.
        if (quotationListCategory == "received") {
            if (position == 0 && trade_type.equals("Sell") && bidModelList.dealType.equals("Offer")) {
                visibilityListener!!.showAcceptReject()
            } else if (position == 0 && trade_type.equals("Buy") && bidModelList.dealType.equals("Bid")) {
                visibilityListener!!.showAcceptReject()
            }
        } else {
            if (position == 0 && trade_type.equals("Sell") && bidModelList.dealType.equals("Bid")) {
                visibilityListener!!.showAcceptReject()
            } else if (position == 0 && trade_type.equals("Buy") && bidModelList.dealType
                    .equals("Offer")
            ) {
                visibilityListener!!.showAcceptReject()
            }
        }
        Log.d(
            "qutCategory",
            "user is" + trade_type + " and deal type is " + bidModelList.dealType
        )
    }

    private fun setData(
        bidModel: BidModel,
        holder: ViewHolder
    ) {
        // The currency comes from the first child item, or an empty string if there are none;
        // childHistoryArray itself must be non-null.
        val s = if (bidModel.childHistoryArray!!.size > 0) bidModel.childHistoryArray!![0].productCurrency else ""
        // For an "Offer" the seller's name and picture are shown; for any other dealType,
        // including null, the buyer's are shown.
        if (bidModel.dealType.equals("Offer")) {
            holder.tv_company_name!!.text = bidModel.sellerCompanyName
            StaticFunctions.loadImage(
                context,
                bidModel.sellerCompanyImg,
                holder.ivCompanyPic,
                R.drawable.ic_defualt_network
            )
        } else {
            holder.tv_company_name!!.text = bidModel.buyerCompanyName
            StaticFunctions.loadImage(
                context,
                bidModel.buyerCompanyImg,
                holder.ivCompanyPic,
                R.drawable.ic_defualt_network
            )
        }
        // totalAmount is shown as it is when present. Otherwise dealTotalAmount and the currency
        // are joined, e.g. 1500 and "USD" give "1500 USD".
        if (bidModel.totalAmount != null) holder.tv_total_value!!.text =
            bidModel.totalAmount else holder.tv_total_value!!.text =
            bidModel.dealTotalAmount.toString() + " " + s
        setServiceItemAdapter(holder, bidModel)
    }

    private fun setServiceItemAdapter(
        holder: ViewHolder,
        bidModel: BidModel
    ) {
        // A new layout manager and AdapterServiceBody are set on every bind, so a recycled nested
        // list always shows the current row's children.
        val linearLayoutManager = LinearLayoutManager(context)
        holder.rv_custom_clearance!!.layoutManager = linearLayoutManager
        holder.rv_custom_clearance!!.adapter =
            AdapterServiceBody(bidModel.childHistoryArray)
    }
}
