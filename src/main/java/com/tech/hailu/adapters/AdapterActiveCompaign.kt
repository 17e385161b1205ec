/*
 * Lists active campaigns from activeCompaignList, showing each one's final and remaining amount
 * with its currency and an icon picked from the campaign's linked type. A tap on a row's card is
 * passed, together with the model and its position, to the click listener supplied by the caller.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.models.activecompainmodel.MDActiviCompaign
import com.tech.hailu.utils.invisible

import java.util.ArrayList

class AdapterActiveCompaign (
    var context: Context,
    var activeCompaignList: ArrayList<MDActiviCompaign>?,
    var listener:click
) : RecyclerView.Adapter<AdapterActiveCompaign.ViewHolder>() {
    class ViewHolder(item:View):RecyclerView.ViewHolder(item){
        var cvItemClick:CardView? = item.findViewById(R.id.cvItemClick)
        var ivActiveIcon:ImageView? = item.findViewById(R.id.ivActiveIcon)
        var tvTotal:TextView? = item.findViewById(R.id.tvTotal)
        var tvRemaining:TextView? = item.findViewById(R.id.tvRemaining)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_active_compaign,parent,false))
    }

    override fun getItemCount(): Int {
        // activeCompaignList must be non-null once the adapter is attached; the !! throws
        // otherwise.
        return activeCompaignList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var mdActividCompaign=activeCompaignList!!.get(position)
        holder.cvItemClick?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                listener.clickOf(mdActividCompaign,position)
            }
        })
        // Amounts read "<amount> <currency>", for example final_amount 500 with currency USD gives
        // "500 USD".
        holder.tvTotal?.text="${mdActividCompaign.final_amount} ${mdActividCompaign.currency}"
        holder.tvRemaining?.text="${mdActividCompaign.remaining_amount} ${mdActividCompaign.currency}"

        // linkedType is matched as a case-insensitive substring, so "Listing" or "product_listing"
        // both pick the listing icon; compaign_params and linkedType must both be non-null.
        if(mdActividCompaign.compaign_params!!.linkedType!!.contains("listing",true)){
            holder.ivActiveIcon?.setImageResource(R.drawable.ic_listing_chat)
        }else if(mdActividCompaign.compaign_params!!.linkedType!!.contains("quotation",true)){
            holder.ivActiveIcon?.setImageResource(R.drawable.ic_listing_chat)
        }else if(mdActividCompaign.compaign_params!!.linkedType!!.contains("",true)){
            holder.ivActiveIcon?.invisible()
        }
    }
    /**
     * Implemented by the caller to receive the tapped campaign and its adapter position.
     */
    interface click{
        fun clickOf(model:MDActiviCompaign,position: Int)
    }
}
