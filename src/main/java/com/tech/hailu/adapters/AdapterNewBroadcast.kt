/*
 * Feeds item_new_broadcast rows to a RecyclerView. The count is fixed at ten and takes no data,
 * and binding changes nothing, so every row shows its layout exactly as inflated.
 */
package com.tech.hailu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R

class AdapterNewBroadcast() : RecyclerView.Adapter<AdapterNewBroadcast.ViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_new_broadcast, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 10
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
