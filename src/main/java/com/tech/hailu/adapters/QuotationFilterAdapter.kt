/*
 * Sets up a RecyclerView of market filters backed by a list of MDFilter items, each row inflated
 * from item_market_filter. ViewHolder looks up a name text, an icon and a container layout. A
 * caller can register an OnClickListener that receives a position and its MDFilter.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.MDMarket.MDFilter

class QuotationFilterAdapter : RecyclerView.Adapter<QuotationFilterAdapter.ViewHolder>() {

    /**
     * Nullable, so passing null to setOnClickListener clears any listener set before.
     */
    var listener: QuotationFilterAdapter.OnClickListener? = null
    var list: ArrayList<MDFilter>? = null
    var context: Context? = null

    fun setOnClickListener(listener: OnClickListener?) {
        this.listener = listener
    }

    /**
     * Callback contract for a row choice, handing over both the row index and the MDFilter object
     * at it.
     */
    interface OnClickListener {
        fun onClick(position: Int, data: MDFilter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_market_filter, parent, false)
        return ViewHolder(view!!)
    }

    /**
     * Throws until list is assigned, since the adapter has no constructor that fills it.
     */
    override fun getItemCount(): Int = list!!.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Nullable because findViewById returns null when the inflated layout has no view with
         * that id.
         */
        var tvFilterName: TextView? = view.findViewById(R.id.tvFilterName)
        var ivFilterIcon: ImageView? = view.findViewById(R.id.ivFilterIcon)
        /**
         * This one is looked up through R.id while the others use R.id.
         */
        var liContainer: LinearLayout? = view.findViewById(R.id.liContainer)
    }
}
