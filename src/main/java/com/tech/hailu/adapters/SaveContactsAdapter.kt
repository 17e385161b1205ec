/*
 * Shows a list of contacts, one row per ContactsData with its display name, number and a status
 * icon, and passes row taps to an invite listener. Holders are built from adapter_contacts_list
 * and filled on each bind from the list entry at the bound position. The list and inviteListener
 * are mutable fields set by the caller: the list must be non-null before the view asks for a
 * count, and the listener must be set before the first tap.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.contacts.ContactsData

class SaveContactsAdapter() : RecyclerView.Adapter<SaveContactsAdapter.ViewHolder>() {
    var phoneNumbersArray: List<ContactsData>? = null
    var context: Context? = null
    var inviteListener: Communicator.IInvite? = null

    /**
     * Fills in the list and context in one step, but inviteListener is still left null and has to
     * be assigned separately.
     */
    constructor(phoneNumbersArray: List<ContactsData>, context: Context) : this() {
        this.phoneNumbersArray = phoneNumbersArray
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_contacts_list, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return phoneNumbersArray!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contactsData = phoneNumbersArray!![position]
        holder.tv_username.setText(contactsData.display_name)
        holder.tv_phone_number.setText(contactsData.number)

        // The three checks run in order and each overwrites the icon, so invitation_status wins
        // over invitation, which wins over registered_status. When none is true the layout's
        // initial icon is shown.
        holder.ivBubbles.setImageDrawable(holder.defaultBubbles)
        val registered_status = contactsData.registered_status
        // Each of the three flags is unwrapped with !!, so a ContactsData with any of them null
        // throws here rather than counting as false.
        if (registered_status!!) {
            holder.ivBubbles.setImageResource(R.drawable.ic_already_on_hiwac)
        }
        val invitation = contactsData.invitation
        if (invitation!!) {
            holder.ivBubbles.setImageResource(R.drawable.ic_pending_new)
        }

        val invitation_status = contactsData.invitation_status
        if (invitation_status!!) {
            holder.ivBubbles.setImageResource(R.drawable.ic_checkbox_selected)
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only the position captured at bind time reaches the listener, not the
                // ContactsData itself.
                inviteListener!!.itemClicked(position)
            }
        })
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_username: TextView
        val tv_phone_number: TextView
        var ivBubbles: ImageView
        val defaultBubbles: Drawable?

        init {
            tv_username = view.findViewById(R.id.tv_username)
            tv_phone_number = view.findViewById(R.id.tv_phone_number)
            ivBubbles = view.findViewById(R.id.ivBubbles)
            // Saved once when the holder is created so every bind can reset the icon first;
            // holders are recycled, and without that reset a row with all flags false would keep
            // the previous contact's icon.
            defaultBubbles = ivBubbles.drawable
        }
    }
}
