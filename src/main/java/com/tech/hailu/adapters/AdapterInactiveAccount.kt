/*
 * Lists accounts in a RecyclerView and forwards taps on each row's settings icon to a
 * Communicator.IQuotationRoom callback. The secondary constructor supplies the context, callback
 * and account list. onBindViewHolder uses only the row index, so both the label and the value
 * passed to the callback come from the position, not from the account data.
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
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.NetworkMembersData

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class AdapterInactiveAccount() : RecyclerView.Adapter<AdapterInactiveAccount.ViewHolder>() {
    var context: Context? = null
    var pending_accounts: ArrayList<NetworkMembersData>? = null
    var click: Communicator.IQuotationRoom? = null

    constructor(
        context: Context?, click: Communicator.IQuotationRoom,
        pending_accounts: ArrayList<NetworkMembersData>
    ) : this() {
        this.context = context
        this.click = click
        this.pending_accounts = pending_accounts
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inactive_account, parent, false)
        return ViewHolder(view!!)
    }
    override fun getItemCount(): Int {
        return pending_accounts!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = pending_accounts!![position]

        // Labels count from one: position 0 shows "Account 1" and position 2 shows "Account 3".
        holder.tvName?.text = "Account ${position+1}"

        // The listener keeps the position from bind time and passes it to onItemClick. The
        // callback must be set before the first tap.
        holder.ivSettings?.setOnClickListener {
            click!!.onItemClick(position)
        }
    }

    /**
     * Caches the name label, settings icon and member image views, looked up once per inflated
     * row.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var tvName: TextView? = v.findViewById<TextView>(R.id.tvName)
        var ivSettings: ImageView? = v.findViewById<ImageView>(R.id.ivSettings)
        var ciMemberImg: CircleImageView? =
            v.findViewById<CircleImageView>(R.id.ciMemberImg)
    }
}
