/*
 * Shows contacts as rows of name, network name and photo, and passes a tapped row's model to
 * deleteChatListener. The list arrives in one of two ways: setContacts replaces it and redraws
 * everything, while updateContactsList diffs against the held list and edits it in place. Rows
 * whose chatType is the group flag are hidden. The list and the listener are public fields, read
 * by binding and by click handling, so they only need to be set before the bind or tap that uses
 * them.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.diffutils.ChatsListDiffUtil
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class AdapterAddressBook() :
    RecyclerView.Adapter<AdapterAddressBook.ViewHolder>() {
    /**
     * Null until setContacts runs; getItemCount then reports zero rows, so onBindViewHolder is
     * never reached while it is null.
     */
    var addressBookArr : MutableList<NewChatsListModel>? = null
    var context : Context? = null
    var deleteChatListener : Communicator.IContacts? = null

    constructor(context: Context) : this() {
        this.context = context
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_address_book
            ,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return addressBookArr?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = addressBookArr!![position]
        setData(model,holder,position)
        clicks(model,holder,position)
    }

    private fun clicks(
        model: NewChatsListModel,
        holder: ViewHolder,
        position: Int
    ) {
        // Set again on every bind so a recycled holder reports the model it now shows; with no
        // listener set, a tap does nothing.
        holder.li_openChat?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                deleteChatListener?.openContacts(model)
            }
        })
    }

    fun setContacts(addressBookArr : MutableList<NewChatsListModel>?) {
        this.addressBookArr = addressBookArr
        notifyDataSetChanged()
    }
    private fun setData(model: NewChatsListModel, holder: ViewHolder,position: Int) {
        if (model.chatType == Constants.GROUP_CHAT_FLAG) {
            holder.li_openChat!!.hide()
        } else {
            // Holders are recycled, so this show() is needed to undo a hide left by an earlier
            // group row.
            holder.li_openChat!!.show()

            holder.tv_networkName?.text = StaticFunctions.nullCheckString(model.companyName)
            Log.d("fName",model.firstName)
            // Fall back to the e-mail when no name is set
            val fullName = StaticFunctions.nullCheckString(model.firstName) + " " + StaticFunctions.nullCheckString(model.lastName)
            // Example: empty first and last names join to just the separating space, so the e-mail
            // is shown instead.
            if (StaticFunctions.nullCheckString(fullName) != " ")
                holder.tv_username?.text = StaticFunctions.nullCheckString(fullName)
            else
                holder.tv_username?.text = StaticFunctions.nullCheckString(model.userEmail)

            StaticFunctions.glideImage(
                context, addressBookArr?.get(position)!!.userImg,
                holder.iv_prof!!, R.drawable.ic_person
            )
        }
    }

    class ViewHolder(view : View) : RecyclerView.ViewHolder(view){
        var li_openChat : LinearLayout? = view.findViewById(R.id.li_openChat)
        var iv_prof : CircularImageView? = view.findViewById(com.tech.hailu.R.id.iv_prof)
        var tv_username : TextView? = view.findViewById(R.id.tv_username)
        var tv_networkName : TextView? = view.findViewById(R.id.tv_networkName)
    }

    fun updateContactsList(newContactsList: List<NewChatsListModel>) {
        // The diff is computed before the list is cleared because it must compare the old contents
        // with the new ones; addressBookArr must already be non-null from setContacts.
        val diffResult = DiffUtil.calculateDiff(
            ChatsListDiffUtil(addressBookArr,newContactsList)
        )
        addressBookArr!!.clear()
        addressBookArr!!.addAll(newContactsList)
        diffResult.dispatchUpdatesTo(this)
    }
}
