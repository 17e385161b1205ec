/*
 * Lists plain strings from returnedArray, one item_overlap_quotation row each, showing every entry
 * with its surrounding whitespace trimmed.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.enums.LayoutType

class QuotationItemAdapter() : RecyclerView.Adapter<QuotationItemAdapter.ViewHolder>() {


    var layoutType: LayoutType? = null
    var context: Context? = null

    var returnedArray: ArrayList<String>? = null

    constructor(
        context: Context,
        layoutType: LayoutType,
        returnedArray: ArrayList<String>?
    ) : this() {
        this.context = context
        this.layoutType = layoutType
        // The parameter type allows null, but the !! makes a null list throw here, so callers of
        // this constructor must pass a real list.
        this.returnedArray = returnedArray!!

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_overlap_quotation, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if the no-argument constructor was used and returnedArray was never assigned.
        return returnedArray!!.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // trim drops leading and trailing whitespace, so "  Price " shows as "Price"; the stored
        // string is unchanged.
        holder.tv_detail.text = returnedArray!![position].trim()

    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_detail: TextView = view.findViewById(R.id.tv_detail)
    }
}
