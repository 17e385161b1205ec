/*
 * Shows one card per filter entry with its icon and name, and each card holds a nested
 * RecyclerView that the host fills through the NestedRecyclerView listener. Every bind hands the
 * holder's nested list and the filter name to setNestedRecycler. Tapping the card expands or
 * collapses that list, and tapping the filter icon reports filterClick with the same name.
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
import com.tech.hailu.models.MDMarket.MDFilter
import com.tech.hailu.models.MDNetwork.MDSalesByIndustry

class AdapterIndustriesSale() : RecyclerView.Adapter<AdapterIndustriesSale.ViewHolder>() {
    /**
     * Rows to show. They must be set, by the secondary constructor or directly, before
     * RecyclerView asks for the count, because getItemCount and onBindViewHolder read them with
     * !!.
     */
    var list: ArrayList<MDFilter>? = null
    var context: Context? = null
    /**
     * Only the constructor stores this; onBindViewHolder declares a local named model that shadows
     * it.
     */
    var model: MDSalesByIndustry? = null
    /**
     * Receiver for nested-list setup and filter taps. It must be set through setOnClickListener
     * before the first bind, since onBindViewHolder calls it with !! on every row.
     */
    var listner: NestedRecyclerView? = null
    constructor(
            context: Context, list: ArrayList<MDFilter>?,
        model: MDSalesByIndustry?
    ) : this() {
        this.context = context
        this.list = list
        this.model = model
    }

    interface NestedRecyclerView {
        fun setNestedRecycler(rvSaleItems: RecyclerView, filterNAme: String?)
        fun filterClick(filterNAme: String?)
    }

    fun setOnClickListener(listener: NestedRecyclerView) {
        listner = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sales_product, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model= list!!.get(position)

        // Tapping the card toggles the nested item list and its filter icon
        holder.cvProductIndustry?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // The expanded state is read from the nested list's current visibility,
                        // not from the row data, and the filter icon is always switched together
                        // with it.
                        if (holder.rvSaleItems.visibility==View.VISIBLE){
                            holder.rvSaleItems?.visibility=View.GONE
                            holder.ivFilter?.visibility=View.GONE
                        }
                        else {
                            holder.rvSaleItems?.visibility=View.VISIBLE
                            holder.ivFilter?.visibility=View.VISIBLE
                        }
                    }
                }
        )
        holder.ivFilter?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        listner!!.filterClick(model.filterNAme)
                    }
                }
        )
        // This runs on every bind, so each time a holder is reused for a row, the listener gets
        // that holder's nested RecyclerView and the row's filter name.
        listner!!.setNestedRecycler(holder.rvSaleItems,model.filterNAme)
        holder.ivIndustryIcon?.setImageResource(model.filterImageIdSelected)
        holder.tvIndustryTitle?.text= model.filterNAme
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rvSaleItems: RecyclerView =view.findViewById(R.id.rvSaleItems)
        var cvProductIndustry: CardView =view.findViewById(R.id.cvProductIndustry)
        var ivIndustryIcon: ImageView =view.findViewById(R.id.ivIndustryIcon)
        var ivFilter: ImageView =view.findViewById(R.id.ivFilter)
        var tvIndustryTitle: TextView =view.findViewById(R.id.tvIndustryTitle)
    }
}
