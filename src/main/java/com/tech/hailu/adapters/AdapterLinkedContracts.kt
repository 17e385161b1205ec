/*
 * Shows linked contracts in a RecyclerView, one row per contract with its quotation reference
 * number and a delete icon. Tapping delete hands the contract id and row position to the listener.
 * Both the list and the listener must be set before rows are counted, bound or tapped, because
 * each is dereferenced with !!.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.models.MDMarket.MDLinkContract

class AdapterLinkedContracts : RecyclerView.Adapter<AdapterLinkedContracts.ViewHolder> {

    var listener: click? = null
    var context: Context?=null
    var linkContractList: List<MDLinkContract>? = null

    constructor(){}
    constructor(linkContractList: List<MDLinkContract>?, context: Context) : this() {
        this.linkContractList = linkContractList
        this.context=context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_linked_contracts, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return linkContractList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvRefNo?.setText(linkContractList!!.get(position).quotation!!.reference_no)
        holder.ivDelete?.setOnClickListener {
            // The id may be null, since the interface takes Int?. Removing the row from the list
            // and notifying the adapter is up to the listener.
            listener!!.deleteClick(linkContractList!!.get(position).id,position)
        }
    }

    class ViewHolder(view: View) :  RecyclerView.ViewHolder(view) {
        var tvRefNo: TextView = view.findViewById(R.id.tvRefNo)
        var ivDelete: ImageView = view.findViewById(R.id.ivDelete)
    }

    interface click {
        fun deleteClick(id:Int?, position: Int)
    }

}
