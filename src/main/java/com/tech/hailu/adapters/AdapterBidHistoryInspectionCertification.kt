/*
 * Binds a list of BidModel history entries into RecyclerView rows. Each row shows a counterparty
 * company name and image, a total value, a status label and a nested list of child entries.
 * onBindViewHolder runs setData, setExpiry and showOfferBar in that order for every row. Only
 * position 0 is treated as the live entry: only it can read accepted or updated, and only it can
 * call the listener's showAcceptReject. The ViewHolder saves the status layout's inflated
 * background once, so recycled rows can be reset before they are recoloured.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.graphics.drawable.Drawable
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

class AdapterBidHistoryInspectionCertification(var context: Context,
                                             var historyParentArray: ArrayList<BidModel>?,
                                             var visibilityListener: Communicator.IShowBar?,
                                             var tradeType: String?,
                                               var quotationCategory:String?,
                                               var quotationType:String, var buyerSellerAccepted: Boolean
)
    : RecyclerView.Adapter<AdapterBidHistoryInspectionCertification.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_history_service, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // historyParentArray must be non-null while the adapter is attached, or this throws.
        return historyParentArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model: BidModel = historyParentArray!![position]
        setData(model, holder)
        setExpiry(position, holder, model)
        showOfferBar(model, position)
    }

    private fun setExpiry(position: Int, holder: ViewHolder, model: BidModel) {
        // Restores the saved background first, because setBackgroundColor on a recycled row would
        // otherwise carry green or blue onto a row that should keep the default.
        holder.li_bid_status!!.background = holder.defaultStatusBackground?.newDrawable()
        // Every row after the first is labelled rejected, whatever its own flags say.
        if (position == 0) {
            // The constructor's buyerSellerAccepted takes priority over the model's buyerAccepted
            // and sellerAccepted flags.
            if (buyerSellerAccepted) {
                holder.tv_bid_status!!.text = "${model.dealType} accepted"
                holder.li_bid_status!!.setBackgroundColor(ContextCompat.getColor(context, R.color.green_300))
            } else if(model.buyerAccepted && model.sellerAccepted){
                holder.tv_bid_status!!.text = "${model.dealType} updated"
                holder.li_bid_status!!.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
            }else{
                // This branch keeps li_bid_status at the layout's own background.
                holder.tv_bid_status!!.text = "${model.dealType} rejected"
            }
        } else {
            holder.tv_bid_status!!.text = "${model.dealType} rejected"
        }
    }

    private fun showOfferBar(model: BidModel, position: Int) {
        // quotationCategory must be non-null. Only it is lowercased: the tradeType and dealType
        // checks are case-sensitive, so "sell" or "offer" never match. For example, a received
        // quote with Sell and Offer shows the bar, and so does any other category with Sell and
        // Bid.
        if (quotationCategory!!.lowercase(Locale.getDefault()) == "received") {
            if (position == 0 && tradeType.equals("Sell", ignoreCase = false) && model.dealType.equals("Offer", ignoreCase = false)) {
                visibilityListener!!.showAcceptReject()
            } else if (position == 0 && tradeType.equals("Buy", ignoreCase = false) && model.dealType.equals("Bid", ignoreCase = false)) {
                visibilityListener!!.showAcceptReject()
            }
        } else {
            if (position == 0 && tradeType.equals("Sell", ignoreCase = false) && model.dealType.equals("Bid", ignoreCase = false)) {
                visibilityListener!!.showAcceptReject()
            } else if (position == 0 && tradeType.equals("Buy", ignoreCase = false) && model.dealType.equals("Offer", ignoreCase = false)) {
                visibilityListener!!.showAcceptReject()
            }
        }
        Log.d("qutCategory", "user is$tradeType and deal type is ${model.dealType}")
    }

    private fun setData(model: BidModel, holder: ViewHolder) {
        val productCurrency: String?
        productCurrency = if (model.childHistoryArray!!.size > 0) {
            model.childHistoryArray!![0].productCurrency
        } else {
            ""
        }
        // Offers show the seller's company. Any other dealType, null included, shows the buyer's.
        if (model.dealType.equals("Offer", ignoreCase = false)) {
            holder.tv_company_name!!.text = model.sellerCompanyName
            StaticFunctions.loadImage(context, model.sellerCompanyImg, holder.ivCompanyPic, R.drawable.ic_defualt_network)
        } else {
            holder.tv_company_name!!.text = model.buyerCompanyName
            StaticFunctions.loadImage(context, model.buyerCompanyImg, holder.ivCompanyPic, R.drawable.ic_defualt_network)
        }
        // A non-null totalAmount is shown unchanged. Otherwise the currency is appended to
        // dealTotalAmount, so 1200 with "USD" gives "1200 USD".
        if (model.totalAmount != null) {
            holder.tv_total_value!!.text = model.totalAmount
            Log.d("test", model.totalAmount)
        } else {
            holder.tv_total_value!!.text = "${model.dealTotalAmount} $productCurrency"
            Log.d("test2", model.dealTotalAmount.toString() + " " + productCurrency)
        }
        setInspectionItemAdapter(holder, model)
    }

    private fun setInspectionItemAdapter(holder: ViewHolder, model: BidModel) {
        // A fresh layout manager and child adapter are set on every bind, so a recycled row never
        // keeps the previous model's children.
        holder.rv_custom_clearance!!.layoutManager = LinearLayoutManager(context)
        holder.rv_custom_clearance!!.adapter = AdapterInspectionBodyHistory(model.childHistoryArray, quotationType)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_total_value: TextView? = view.findViewById(R.id.tv_total_value)
        var tv_bid_status: TextView? = view.findViewById(R.id.tv_bid_status)
        var ivCompanyPic: CircularImageView? = view.findViewById(R.id.ivCompanyPic)
        var tv_company_name: TextView? = view.findViewById(R.id.tv_company_name)
        var rv_custom_clearance: RecyclerView? = view.findViewById(R.id.rv_service_item)
        var li_bid_status: LinearLayout? = view.findViewById(R.id.li_bid_status)
        /**
         * This is read once, when the holder is created and before any bind recolours the layout.
         * If the layout has no background it is null, and setExpiry's reset then clears the
         * background.
         */
        val defaultStatusBackground: Drawable.ConstantState? = li_bid_status?.background?.constantState

    }

}
