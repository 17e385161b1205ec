/*
 * Shows phone contacts as rows with a name, a number and an icon for each contact's registration
 * and invitation state, and reports a clicked row's position to inviteListener. The list and
 * context come from the secondary constructor; the no-argument constructor leaves the list null,
 * so phoneNumbersArray must be set before RecyclerView asks for the item count. inviteListener is
 * set separately by the caller after construction.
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
import com.tech.hailu.models.contacts.ContactsData

class ContactsAdapter() : RecyclerView.Adapter<ContactsAdapter.ViewHolder>() {


    /**
     * Read with !! in getItemCount and onBindViewHolder, so it must be non-null whenever the
     * adapter is attached.
     */
    var phoneNumbersArray: List<ContactsData>? = null
    var context: Context? = null
    /**
     * Only dereferenced when a row is tapped, so it must be assigned before the first click.
     */
    var inviteListener: Communicator.IInvite? = null

    constructor(
        phoneNumbersArray: List<ContactsData>,
        context: Context
    ) : this() {
        this.phoneNumbersArray = phoneNumbersArray
        this.context = context

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_contacts_list, parent, false)
        return ViewHolder(v!!)
    }

    override fun getItemCount(): Int {
        return phoneNumbersArray!!.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // registered_status, invitation and invitation_status are read with !!, so every contact
        // needs all three set.
        val contactsModel = phoneNumbersArray!![position]
        holder.tv_username.text = contactsModel.display_name
        holder.tv_phone_number.text = contactsModel.number
        // Each later check overwrites the icon, so invitation_status wins over invitation, which
        // wins over registered_status. When all three are false, the layout's initial image is shown.
        holder.ivBubbles.setImageDrawable(holder.defaultBubbles)
        if (contactsModel.registered_status!!){
            holder.ivBubbles.setImageResource(R.drawable.ic_already_on_hiwac)
        }
        if (contactsModel.invitation!!){
            holder.ivBubbles.setImageResource(R.drawable.ic_pending_new)
        }
        if (contactsModel.invitation_status!!){
            holder.ivBubbles.setImageResource(R.drawable.ic_checkbox_selected)
        }

        holder.itemView.setOnClickListener {
            // Sends the position captured at bind time; the caller maps it back into its own list.
            inviteListener!!.itemClicked(position)
        }
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_username: TextView = view.findViewById(R.id.tv_username)
        val tv_phone_number: TextView = view.findViewById(R.id.tv_phone_number)
        var ivBubbles: ImageView = view.findViewById(R.id.ivBubbles)
        /**
         * Taken once from the inflated layout, so a recycled row can be reset to it instead of
         * keeping the icon of the contact it showed before.
         */
        val defaultBubbles = ivBubbles.drawable

    }


}
