/*
 * Binds a list of BidModel entries into rows of an insurance bid history. Each row shows a company
 * name and image, a total amount with currency, a status label, and a nested list of child entries
 * rendered by AdapterInsuranceHistory. onBindViewHolder runs setData, which ends by wiring the
 * nested list, then setExpiry for the status label, then showOfferBar. Only the row at position 0
 * can get a status other than rejected or fire the visibilityListener callback. The constructor
 * values trade_type, quotationCategory and buyerSellerAccepted apply to every row.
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

class AdapterBidHistoryOtherInsurance(var historyParentArray : ArrayList<BidModel>?, var context: Context, var trade_type: String?, var visibilityListener: Communicator.IShowBar?, var quotationCategory: String? = null, var buyerSellerAccepted: Boolean) :
        RecyclerView.Adapter<AdapterBidHistoryOtherInsurance.ViewHolder>() {

    /**
     * Looks up the views of adapter_history_insurance once per holder, so binding only sets their
     * content.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rv_custom_clearance: RecyclerView = view.findViewById(R.id.rv_custom_clearance)
        val tv_company_name: TextView = view.findViewById(R.id.tv_company_name)
        val ivCompanyPic: CircularImageView = view.findViewById(R.id.ivCompanyPic)
        val tv_total_value: TextView = view.findViewById(R.id.tv_total_value)
        val tv_bid_status: TextView = view.findViewById(R.id.tv_bid_status)
        val li_bid_status: LinearLayout = view.findViewById(R.id.li_bid_status)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterBidHistoryOtherInsurance.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_history_insurance, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // historyParentArray must be set before the list is laid out, and the row count is its
        // size.
        return  historyParentArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = historyParentArray!![position]
        setData(model,holder)

        setExpiry(position,holder,model)
        showOfferBar(model,position)
    }

    // Shows the accept/reject bar when the latest entry came from the other party
    private fun showOfferBar(model: BidModel, position: Int) {
        // The category is lowercased first, so "Received" also matches. trade_type and dealType
        // are compared case-sensitively. For example, a received quotation with trade_type "Sell"
        // and a first row of dealType "Offer" shows the bar, but in any other category the same
        // seller needs a "Bid".
        if(quotationCategory!!.lowercase(Locale.getDefault()) == "received"){
            if (position == 0 && trade_type.equals("Sell") && model.dealType.equals("Offer")) {
                visibilityListener!!.showAcceptReject()
            } else if (position == 0 && trade_type.equals("Buy") && model.dealType.equals("Bid")) {
                visibilityListener!!.showAcceptReject()
            }
        }else{
            if (position == 0 && trade_type.equals("Sell") && model.dealType.equals("Bid")) {
                visibilityListener!!.showAcceptReject()
            } else if (position == 0 && trade_type.equals("Buy") && model.dealType.equals("Offer")) {
                visibilityListener!!.showAcceptReject()
            }
        }
        Log.d("qutCategory","user is"+trade_type+" and deal type is "+model.dealType)
    }

    /**
     * The label is dealType plus a suffix. At position 0, buyerSellerAccepted wins with "accepted"
     * on green. Otherwise, both model flags true give "updated" on blue, and anything else gives
     * "rejected". Every later row is "rejected", for example "Bid rejected" at position 3.
     */
    private fun setExpiry(position: Int, holder: ViewHolder, model: BidModel?) {
        if (position == 0) {
            if(buyerSellerAccepted){
                holder.tv_bid_status.text =model!!.dealType+" accepted"
                holder.li_bid_status.setBackgroundColor(ContextCompat.getColor(context, R.color.green_300))
            }else if(model!!.buyerAccepted && model.sellerAccepted){
                holder.tv_bid_status.text = model.dealType+" updated"
                holder.li_bid_status.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))

            }else{
                holder.tv_bid_status.text = model.dealType+" rejected"
            }
        } else {
            holder.tv_bid_status.text = model!!.dealType+" rejected"
        }
    }

    private fun setChildAdapter(holder: ViewHolder, model: BidModel?) {
        // A fresh layout manager and child adapter are created on every bind, so a recycled holder
        // never keeps the previous row's children.
        holder.rv_custom_clearance.layoutManager = LinearLayoutManager(context)
        holder.rv_custom_clearance.adapter = AdapterInsuranceHistory(model!!.childHistoryArray)
    }


    private fun setData(model: BidModel, holder: AdapterBidHistoryOtherInsurance.ViewHolder) {


        var productCurrency: String? =""
        // The currency comes from the first child entry. An empty child list gives "", so the
        // amount is followed by a lone space. childHistoryArray must not be null.
        productCurrency = if(model.childHistoryArray!!.size > 0){
            model.childHistoryArray!![0].productCurrency
        }else{
            ""
        }

        // An "Offer" shows the seller's company. Any other dealType, including null, shows the
        // buyer's.
        if (model!!.dealType.equals("Offer")) {
            holder.tv_company_name.text = model.sellerCompanyName
            StaticFunctions.loadImage(
                context,
                model.sellerCompanyImg,
                holder.ivCompanyPic,
                R.drawable.ic_defualt_network
            )
        } else {
            holder.tv_company_name.text = model.buyerCompanyName
            StaticFunctions.loadImage(
                context,
                model.buyerCompanyImg,
                holder.ivCompanyPic,
                R.drawable.ic_defualt_network
            )
        }

        if(model.totalAmount!=null){
            // The shown text is dealTotalAmount, a space, then the currency, for example 1500.0
            // and "USD" give "1500.0 USD".
            holder.tv_total_value.text = model!!.dealTotalAmount.toString() +" "+productCurrency.toString()
            Log.d("val1",model.totalAmount!!)
            Log.d("test_api",model!!.dealTotalAmount.toString() +" "+productCurrency.toString())
        } else{
            holder.tv_total_value.text = model!!.dealTotalAmount.toString() +" "+productCurrency.toString()
            Log.d("test_api2",model!!.dealTotalAmount.toString() +" "+productCurrency.toString())
            Log.d("val2",model!!.dealTotalAmount.toString() +" "+productCurrency.toString())
        }

        Log.d("otherinsurance",productCurrency.toString())
        // The nested list is wired last, after the header fields of the row are filled.
        setChildAdapter(holder, model)
    }


}
