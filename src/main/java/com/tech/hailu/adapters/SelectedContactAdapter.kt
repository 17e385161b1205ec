/*
 * Lists chat entries for picking exactly one recipient. Tapping a row selects it and tapping it
 * again clears it, while tapping another row with one already selected shows an error. Each
 * NewChatsListModel's isSelected holds the row's state and picks its layout through
 * getItemViewType. Every tap ends with notifyDataSetChanged so all rows rebind into the matching
 * layout. contractParticipantSelected is the single adapter-wide lock on the choice, and
 * setContacts swaps in a new list and redraws.
 */
package com.tech.hailu.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.showErrorMessage

class SelectedContactAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context? = null
    var chatListArr: ArrayList<NewChatsListModel>? = null
    var contractParticipantSelected: Boolean = false
    var addressBookArr: List<NewChatsListModel>? = null
    var selectionListener: Communicator.ISelectionCount? = null

    constructor(context: Context,  chatListArr: ArrayList<NewChatsListModel>) : this() {
        this.context = context
        this.chatListArr = chatListArr
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = if (viewType == 0) LayoutInflater.from(parent.context).inflate(R.layout.item_unselected_participants, parent, false) else LayoutInflater.from(parent.context).inflate(R.layout.adapter_selected_chat, parent, false)
        return SelectedChatHolder(v)
    }

    override fun getItemCount(): Int {
        return chatListArr!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val chatListModel = chatListArr!![position]
        val chatHolder = holder as SelectedChatHolder
        setData(chatListModel, chatHolder, position)

        StaticFunctions.glideImage(context, chatListModel.userImg, chatHolder.iv_prof!!, R.drawable.ic_person)
        // The position from bind time is used, and every row is then rebound so changed isSelected
        // values switch layout.
        holder.itemView.setOnClickListener {
            changeStatus(position)
            notifyDataSetChanged()
        }
    }

    private fun setData(chatListModel: NewChatsListModel, chatHolder: SelectedChatHolder, position: Int) {

        // Group chats get a blank name; only single-user entries get a name and avatar
        if (chatListModel.chatType != Constants.GROUP_CHAT_FLAG) {

            Log.d("fName", chatListModel.firstName)
            // First and last name are joined with a space, so a result of only that space means
            // both parts were empty, and the row falls back to the email.
            if (StaticFunctions.nullCheckString(chatListModel.firstName + " " + chatListModel.lastName) != " ") {

                chatHolder.tv_username?.text = StaticFunctions.nullCheckString(chatListModel.firstName + " " + chatListModel.lastName)
            } else {
                chatHolder.tv_username?.text = StaticFunctions.nullCheckString(chatListModel.userEmail)
            }
            StaticFunctions.glideImage(context, chatListArr!![position].userImg, chatHolder.iv_prof!!, R.drawable.ic_person)

        } else {
            chatHolder.tv_username?.text = ""
        }

    }

    /**
     * Unlike the chat adapter, the one-recipient rule here holds with no mode flag. Example:
     * select row 2 and the lock is set; tap row 5 and it stays false while the error shows; tap
     * row 2 to clear both, and row 5 can then be chosen.
     */
    private fun changeStatus(position: Int) {

        val chatListModel = chatListArr!![position]
        if (chatListModel.isSelected) {
            chatListModel.isSelected = false
            contractParticipantSelected = false

        } else {
            if (contractParticipantSelected) {
                chatListModel.isSelected = false
                showErrorMessage(context!!, "Cannot Send to more than one Person")
            } else {
                contractParticipantSelected = true
                chatListModel.isSelected = true
            }
        }
        // Called on every tap, refused or not, and gets only the position.
        if (selectionListener != null) {
            selectionListener!!.selectionCount(position)
        }

    }

    /**
     * Replaces the list reference and redraws every row; the selection lock is not touched.
     */
    fun setContacts(chatListArr: ArrayList<NewChatsListModel>) {
        this.chatListArr = chatListArr
        notifyDataSetChanged()
    }

    /**
     * Selected rows give 0, inflated from item_unselected_participants, and unselected rows give 1
     * for adapter_selected_chat.
     */
    override fun getItemViewType(position: Int): Int {
        val chatListModel = chatListArr!![position]
        return if (chatListModel.isSelected) {
            0
        } else {
            1
        }
    }

    class SelectedChatHolder(view: View) : RecyclerView.ViewHolder(view) {
        var iv_prof: CircularImageView? = null
        var tv_username: TextView? = null

        init {
            // Both layouts go through this holder, so each must provide iv_prof and tv_username;
            // iv_prof is later unwrapped with !!.
            iv_prof = view.findViewById<View>(R.id.iv_prof) as CircularImageView?
            tv_username = view.findViewById(R.id.tv_username)
        }
    }
}
