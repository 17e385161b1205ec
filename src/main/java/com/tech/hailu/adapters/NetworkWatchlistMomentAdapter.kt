/*
 * Supplies a RecyclerView with a fixed set of blank rows, each inflated from the
 * adapter_network_watchlist layout, with nothing from the stored string written into any row.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R

class NetworkWatchlistMomentAdapter : RecyclerView.Adapter<NetworkWatchlistMomentAdapter.ViewHolder> {
    var mydata:String?=null
    constructor(mydata: String?) {
        this.mydata = mydata
    }

    constructor()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
         var view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_network_watchlist,
                 parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count is constant, so the list always shows 20 rows whatever string was passed to
        // the constructor.
        return 20
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mydata=""
    }

    inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){}
}
