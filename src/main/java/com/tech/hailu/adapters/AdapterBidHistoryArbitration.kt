/*
 * Shows a list of BidModel entries as bid history rows. Each bound row gets a company name and
 * picture, a total amount and a status label, plus a nested list built from the model's
 * childHistoryArray. Binding the first row may also call the IShowBar listener to show
 * accept/reject controls. Whether it does depends on quotationCategory, trade_type and that row's
 * dealType. historyParentArray, quotationCategory and visibilityListener are dereferenced with !!,
 * so they must be set before the list is bound.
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
import java.util.Locale

class AdapterBidHistoryArbitration(
    var historyParentArray: ArrayList<BidModel>?,
    var context: Context,
    var trade_type: String?,
    var visibilityListener: Communicator.IShowBar?,
    var quotationCategory: String?,
    var buyerSellerAccepted: Boolean
) :
    RecyclerView.Adapter<AdapterBidHistoryArbitration.ViewHolder?>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_history_arbitration, parent,
            false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list throws here instead of showing an empty list.
        return historyParentArray!!.size
    }

    /**
     * showOfferBar runs on every bind, so binding row 0 again after scrolling calls the listener
     * again.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = historyParentArray!![position]
        setData(model, holder)
        setExpiry(position, holder, model)
        showOfferBar(model, position)
    }

    private fun showOfferBar(
        model: BidModel,
        position: Int
    ) {
        // The value is lowercased before comparing, so "Received" matches too. Any other value,
        // including an empty string, takes the else branch.
        val qutCategory = quotationCategory!!.lowercase(Locale.getDefault())
        // For received quotations, row 0 triggers on Sell with Offer or Buy with Bid. Otherwise
        // the pairing flips to Sell with Bid or Buy with Offer. For example, trade_type "Buy",
        // category "Sent" and dealType "Offer" shows the bar. No branch here ever hides it.
        if (qutCategory == "received") {
            if (position == 0 && trade_type == "Sell" && model.dealType == "Offer") {
                visibilityListener!!.showAcceptReject()
            } else if (position == 0 && trade_type == "Buy" && model.dealType == "Bid") {
                visibilityListener!!.showAcceptReject()
            }
        } else {
            if (position == 0 && trade_type == "Sell" && model.dealType == "Bid") {
                visibilityListener!!.showAcceptReject()
            } else if (position == 0 && trade_type == "Buy" && model.dealType == "Offer") {
                visibilityListener!!.showAcceptReject()
            }
        }
        Log.d(
            "qutCategory",
            "trade type is" + trade_type + " and deal type is " + model.dealType
        )
    }

    private fun setExpiry(
        position: Int,
        holder: ViewHolder,
        model: BidModel
    ) {
        // Only row 0 can show "accepted" or "updated". Every older row is labelled "rejected" with
        // its deal type, e.g. "Bid rejected".
        if (position == 0) {
            if (buyerSellerAccepted) {
                holder.tv_bid_status!!.setText(model.dealType + " accepted")
                holder.li_bid_status!!.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.green_300
                    )
                )
            } else {
                // If the deal is not accepted overall but both buyer and seller flags are set, the
                // latest entry reads as updated.
                if (model.buyerAccepted && model.sellerAccepted) {
                    holder.tv_bid_status!!.setText(model.dealType + " updated")
                    holder.li_bid_status!!.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.blue
                        )
                    )
                } else {
                    holder.tv_bid_status!!.setText(model.dealType + " rejected")
                }
            }
        } else {
            holder.tv_bid_status!!.setText(model.dealType + " rejected")
        }
    }

    private fun setData(
        model: BidModel,
        holder: ViewHolder
    ) {
        // The currency comes from the first child entry, or an empty string when there are none.
        // childHistoryArray itself must not be null.
        val currency: String?
        currency = if (model.childHistoryArray!!.size > 0) {
            model.childHistoryArray!![0].productCurrency
        } else {
            ""
        }
        // A non-null totalAmount is shown as it is. Otherwise the text is dealTotalAmount followed
        // by a space and the currency.
        if (model.totalAmount != null) {
            holder.tv_total_value!!.text = model.totalAmount
        } else {
            holder.tv_total_value!!.text = model.dealTotalAmount.toString() + " " + currency
        }

        // An "Offer" row shows the seller. Any other deal type, including "Bid" or null, shows the
        // buyer.
        if (model.dealType == "Offer") {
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
        setChildAdapter(holder, model)
    }

    private fun setChildAdapter(
        holder: ViewHolder,
        model: BidModel
    ) {
        // A new layout manager and child adapter are created on every bind. This way a recycled
        // row always shows the current model's child entries.
        holder.rv_custom_clearance!!.layoutManager = LinearLayoutManager(context)
        holder.rv_custom_clearance!!.adapter =
            AdapterBidHistoryTradeItem(model.childHistoryArray)
    }

    /**
     * Views are looked up once per holder. The fields are dereferenced with !!, so the inflated
     * layout must contain every one of these ids.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rv_custom_clearance: RecyclerView?
        var li_bid_status: LinearLayout?
        var ivCompanyPic: CircularImageView?
        var tv_company_name: TextView?
        var tv_total_value: TextView?
        var tv_bid_status: TextView?

        init {
            rv_custom_clearance = view.findViewById(R.id.rv_custom_clearance)
            li_bid_status = view.findViewById(R.id.li_bid_status)
            ivCompanyPic = view.findViewById(R.id.ivCompanyPic)
            tv_company_name = view.findViewById(R.id.tv_company_name)
            tv_total_value = view.findViewById(R.id.tv_total_value)
            tv_bid_status = view.findViewById(R.id.tv_bid_status)
        }
    }
}
