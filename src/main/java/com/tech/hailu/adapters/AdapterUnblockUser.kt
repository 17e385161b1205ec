/*
 * Shows a list of users, each row with a profile picture, a full name and an icon. A tap on the
 * icon goes to the caller through the block interface, together with that user and the row
 * position. The adapter keeps no selection state and never removes rows itself.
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
import com.tech.hailu.models.MDUnblockUsers
import com.tech.hailu.utils.StaticFunctions

class AdapterUnblockUser (
    var context: Context,
    var contactList: ArrayList<MDUnblockUsers>?,
    var listener: block
) : RecyclerView.Adapter<AdapterUnblockUser.ViewHolder>() {

    class ViewHolder(view: View):RecyclerView.ViewHolder(view) {
        var iv_prof: CircularImageView? = view.findViewById(R.id.iv_prof)
        var tvUserName: TextView? = view.findViewById(R.id.tvUserName)
        var ivBlock:ImageView? = view.findViewById(R.id.ivBlock)
    }

    interface block{
        fun click(model: MDUnblockUsers, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_hidden_broadcast, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
       // contactList must be non-null by the time the RecyclerView counts rows, because the
       // double-bang throws on null; an empty list just yields no rows.
       return contactList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = contactList!![position]

        holder.tvUserName?.text = model.full_name

        StaticFunctions.glideImage(
            context,
            model.image_path,
            holder.iv_prof!!,
            R.drawable.ic_person
        )

        // The listener receives the position captured at bind time, so a caller that removes this
        // row must notify the adapter for later rows to be rebound with new positions.
        holder.ivBlock?.setOnClickListener {
            listener.click(model, position)
        }
    }

}
