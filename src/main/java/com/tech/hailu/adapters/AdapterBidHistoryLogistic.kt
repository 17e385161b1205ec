/*
 * Shows a logistic bid history in a RecyclerView, with one row per BidModel. Each bind fills the
 * company name, picture and total, attaches two nested lists (the child history and the additional
 * charges), then sets a status badge. Only the first row can read "accepted" or "updated"; every
 * later row reads "rejected". For the first row, the adapter may also ask visibilityListener to
 * show the accept and reject controls, depending on the quotation category, the trade type and the
 * deal type.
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

class AdapterBidHistoryLogistic(
    var historyParentArray : ArrayList<BidModel>?,
    var context: Context,
    var trade_type: String?,
    var visibilityListener :Communicator.IShowBar?,
    var quotationType:String?,
    var quotationCategory:String?,
    var buyerSellerAccepted: Boolean
): RecyclerView.Adapter<AdapterBidHistoryLogistic.ViewHolder>() {


    class ViewHolder(view: View):RecyclerView.ViewHolder(view){
        val rv_additional_charges = view.findViewById<RecyclerView>(R.id.rv_additional_charges)
        val rv_custom_clearance = view.findViewById<RecyclerView>(R.id.rv_custom_clearance)
        val tv_company_name = view.findViewById<TextView>(R.id.tv_company_name)
        val ivCompanyPic = view.findViewById<CircularImageView>(R.id.ivCompanyPic)
        val tv_total_value = view.findViewById<TextView>(R.id.tv_total_value)
        val tv_bid_status =  view.findViewById<TextView>(R.id.tv_bid_status)
        val li_bid_status =  view.findViewById<LinearLayout>(R.id.li_bid_status)
        /**
         * The original badge background is captured once per holder. A recycled row that was
         * painted green or blue can then get a fresh copy through newDrawable(). This is null when
         * the layout gives no background.
         */
        val li_bid_status_bg = li_bid_status.background?.constantState
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_history_logistic,parent,false))
    }

    override fun getItemCount(): Int {
        // The list must not be null here, or this throws.
        return historyParentArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The order is: fill the content, then the status badge, then the accept/reject check.
        val model = historyParentArray!![position]
        setData(model,holder)
        setExpiry(position,holder,model)
        showOfferBar(model, position)

    }

    private fun showOfferBar(model: BidModel, position: Int) {
        // Only position 0 can trigger the listener. For "received" (any case), Sell with Offer or
        // Buy with Bid matches. For any other category, Sell with Bid or Buy with Offer matches.
        // trade_type and dealType are compared case-sensitively. The listener is called again each
        // time row 0 is rebound.
        if(quotationCategory!!.toLowerCase().equals("received")){

            if( position == 0 && (trade_type.equals("Sell")&& model.dealType.equals("Offer")) ){
                visibilityListener!!.showAcceptReject()
            }else if(position == 0 && (trade_type.equals("Buy")&& model.dealType.equals("Bid"))){
                visibilityListener!!.showAcceptReject()
            }

        }else{
            if( position == 0 && (trade_type.equals("Sell")&& model.dealType.equals("Bid")) ){
                visibilityListener!!.showAcceptReject()
            }else if(position == 0 && (trade_type.equals("Buy")&& model.dealType.equals("Offer"))){
                visibilityListener!!.showAcceptReject()
            }
        }
        Log.d("qutCategory","user is"+trade_type+" and deal type is "+model.dealType)
    }

    private fun setExpiry(position: Int, holder: ViewHolder, model: BidModel) {
        // At position 0, buyerSellerAccepted wins and gives green "accepted". Otherwise, both
        // model flags give blue "updated". Otherwise the row is "rejected" on the default
        // background. For example, a dealType of "Bid" with neither flag set gives "Bid rejected".
        if(position==0){
            if(buyerSellerAccepted){
                holder.tv_bid_status.text = "${model.dealType} accepted"
                holder.li_bid_status.setBackgroundColor(ContextCompat.getColor(context,R.color.green_300))
            }else{
                if(model.buyerAccepted && model.sellerAccepted ){
                    holder.tv_bid_status.text = "${model.dealType} updated"
                    holder.li_bid_status.setBackgroundColor(ContextCompat.getColor(context,R.color.blue))
                }else{
                    holder.tv_bid_status.text = "${model.dealType} rejected"
                    // Every branch sets both the text and the background, so a recycled holder
                    // keeps no stale colour.
                    holder.li_bid_status.background = holder.li_bid_status_bg?.newDrawable()
                }

            }


        }else{
            holder.tv_bid_status.text = "${model.dealType} rejected"
            holder.li_bid_status.background = holder.li_bid_status_bg?.newDrawable()
        }
    }


    private fun setChildAdapter(holder: ViewHolder, model: BidModel) {
        // A new layout manager and nested adapter are made on every bind.
        holder.rv_custom_clearance.layoutManager = LinearLayoutManager(context)
        holder.rv_custom_clearance.adapter = AdapterLogisticsLclHistory(model.childHistoryArray,quotationType)
    }

    private fun setData(model: BidModel, holder: ViewHolder) {
        var productCurrency: String? = ""
        // childHistoryArray must not be null. The currency comes from its first entry; if the list
        // is empty, none is appended.
        if(model.childHistoryArray!!.size > 0){
            productCurrency = model.childHistoryArray!![0].productCurrency
        }
        // Offers show the seller's company. Any other deal type shows the buyer's.
        if(model.dealType.equals("Offer")){
            holder.tv_company_name.text = model.sellerCompanyName
            StaticFunctions.loadImage(context,model.sellerCompanyImg,holder.ivCompanyPic,R.drawable.ic_defualt_network)

        }else{
            holder.tv_company_name.text = model.buyerCompanyName
            StaticFunctions.loadImage(context,model.buyerCompanyImg,holder.ivCompanyPic,R.drawable.ic_defualt_network)

        }
        // A non-null totalAmount is shown as is. Otherwise the amount and currency are joined, for
        // example 500 and "USD" give "500 USD".
        if(model.totalAmount!=null){
            holder.tv_total_value.text = model.totalAmount
        }else{
            holder.tv_total_value.text = "${model.dealTotalAmount} $productCurrency"
        }
        setChildAdapter(holder,model)
        setAdditionalChargesAdapter(holder,model)

    }

    private fun setAdditionalChargesAdapter(holder: ViewHolder, model: BidModel) {
        holder.rv_additional_charges.layoutManager = LinearLayoutManager(context)
        holder.rv_additional_charges.adapter = AdapterHistoryAdditionalCharges(model.additionalChargesArray)
    }
}
