/*
 * Lists networks as rows with a circular picture, name and key person, plus a block icon that
 * reports the row back through the networkClick listener passed in by the owner. onBindViewHolder
 * loads the picture with StaticFunctions.glideImage, using ic_person as the placeholder resource,
 * and wires the icon to listener.delete.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.models.Network
import com.tech.hailu.utils.StaticFunctions

class AdapterNetworkBroadcastblock(
    var context: Context,
    var networkList: List<Network>?,
    var listener: networkClick
) : RecyclerView.Adapter<AdapterNetworkBroadcastblock.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_broadcast_network_block, parent, false
        )
        return ViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        // networkList has to be set before the list is shown, since it is read with !!.
        return networkList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model: Network = networkList!![position]
        StaticFunctions.glideImage(context, model?.imagePath, holder.iv_prof, R.drawable.ic_person)
        holder.tvUserName?.text = model?.name
        holder.tvkeyPerson?.setText(model?.key_person)
        // The position is captured at bind time, so if the list changes without a rebind the
        // callback gets the old index alongside the model it was bound with.
        holder.ivBlock?.setOnClickListener { listener!!.delete(position, model) }
    }

    class ViewHolder : RecyclerView.ViewHolder {
        var iv_prof: CircularImageView
        var tvUserName: TextView
        var tvkeyPerson: TextView
        var ivBlock: ImageView

        constructor(view: View) : super(view) {
            iv_prof = view.findViewById(R.id.iv_prof)
            tvUserName = view.findViewById(R.id.tvUserName)
            tvkeyPerson = view.findViewById(R.id.tvkeyPerson)
            ivBlock = view.findViewById(R.id.ivBlock)
        }
    }

    interface networkClick {
        fun delete(position: Int, model: Network)
    }

}
