/*
 * Lists visitor totals per country, showing each MDVisitors entry's country and total, and hands
 * the tapped entry to the clickListenerOfCountry given in the constructor. Each bind goes through
 * setData, which fills both texts and attaches the row click.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.MDVisitors
import com.tech.hailu.utils.StaticFunctions

class AdapterVisitorsCountries(
    val context: Context,
    val qutationsCountArray: ArrayList<MDVisitors>?,
    var listener: clickListenerOfCountry,
) :
    RecyclerView.Adapter<AdapterVisitorsCountries.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_visitors_countries, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return qutationsCountArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setData(qutationsCountArray!![position], holder)
    }

    /**
     * Both texts pass through StaticFunctions.nullCheckStringNA, and total is turned into a string
     * before that check.
     */
    private fun setData(model: MDVisitors, holder: ViewHolder) {
        holder.tv_title!!.text = StaticFunctions.nullCheckStringNA(model.country)
        holder.tv_count!!.text = StaticFunctions.nullCheckStringNA(model.total.toString())

        // The listener is replaced on every bind, so a recycled row reports the model it shows
        // now, not an earlier one.
        holder.liCountryClick?.setOnClickListener(View.OnClickListener {
            listener.click(model)
        })
    }

    /**
     * Receives the whole tapped MDVisitors model rather than its position.
     */
    interface clickListenerOfCountry{
        fun click(model: MDVisitors)
    }

    /**
     * Views are found once when the holder is created and kept in read-only fields.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tv_title: TextView? = view.findViewById(R.id.tv_title)
        val tv_count: TextView? = view.findViewById(R.id.tv_count)
        val liCountryClick :LinearLayout? = view.findViewById(R.id.liCountryClick)

    }

}
