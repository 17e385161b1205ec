/*
 * Shows chat rooms in a RecyclerView and picks a selected or unselected row layout from each
 * room's isSelected flag, using MyChatListAdapter.ChatListHolder for both layouts. The list is
 * replaced only through setChatRooms or updateChatsList, which also hand it to the IChatsOpen
 * listener. Taps go to that listener: a tap opens the chat, or toggles selection once
 * setSelectedItemsCount has been given a count above zero, and a long press reports the room and
 * its position. Avatar taps go to IOpenImgChat.
 */
package com.tech.hailu.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.show

class NewChatListAdapter(val context: Context) : RecyclerView.Adapter<MyChatListAdapter.ChatListHolder>() {
    private var chatRooms: MutableList<NewChatsListModel> = ArrayList()
    private var selectedItemsCount = 0
    private var deleteChatListener: Communicator.IChatsOpen? = null
    private var openImgListener: Communicator.IOpenImgChat? = null

    fun setChatRooms(rooms: MutableList<NewChatsListModel>) = updateChatsList(rooms)

    @SuppressLint("NotifyDataSetChanged")
    fun updateChatsList(rooms: MutableList<NewChatsListModel>?) {
        // A null list becomes an empty one; a given list is kept by reference, not copied, so the
        // listener and this adapter share the same list.
        chatRooms = rooms ?: ArrayList()
        deleteChatListener?.retrieveChatsArray(chatRooms)
        notifyDataSetChanged()
    }

    fun setSelectedItemsCount(count: Int) { selectedItemsCount = count }
    fun setDeleteChatListener(listener: Communicator.IChatsOpen) { deleteChatListener = listener }
    fun setOpenImgListener(listener: Communicator.IOpenImgChat) { openImgListener = listener }

    override fun getItemCount() = chatRooms.size
    /**
     * Type 0 selects the selected layout in onCreateViewHolder and type 1 the unselected one, so
     * the adapter must be notified after isSelected changes for the layout to swap.
     */
    override fun getItemViewType(position: Int) = if (chatRooms[position].isSelected) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyChatListAdapter.ChatListHolder(
        LayoutInflater.from(parent.context).inflate(
            if (viewType == 0) R.layout.adapter_chat_list_selected else R.layout.adapter_chat_list_unselected, parent, false))

    override fun onBindViewHolder(holder: MyChatListAdapter.ChatListHolder, position: Int) {
        val model = chatRooms[position]
        val isGroup = model.chatType == Constants.GROUP_CHAT_FLAG
        val image = if (isGroup) model.roomImage else model.userImg
        holder.tv_username?.text = if (isGroup) model.roomTitle else "${model.firstName} ${model.lastName}"
        holder.tv_last_time?.text = model.lastMsgTime
        // An empty lastMsg falls back to the text of the first message, or to "" when there are no
        // messages.
        holder.tv_last_msg?.text = model.lastMsg.ifEmpty { model.messagesArray.firstOrNull()?.textMsg ?: "" }
        if (model.isTyping) { hide(holder.tv_last_msg); show(holder.givTyping) } else { show(holder.tv_last_msg); hide(holder.givTyping) }
        holder.tv_typer_name?.text = model.typerName
        if (isGroup && model.isTyping) show(holder.tv_typer_name) else hide(holder.tv_typer_name)
        // The online dot can show only in one-to-one chats.
        if (!isGroup && model.isOnline) show(holder.iv_online) else invisible(holder.iv_online)
        if (model.isBlocked) show(holder.ivBlock) else hide(holder.ivBlock)
        if (model.isMuted) show(holder.ivMute) else hide(holder.ivMute)
        holder.unSeenCount?.text = "${model.unreadMsgsCount}"
        if (model.unreadMsgsCount > 0) show(holder.unSeenCount) else hide(holder.unSeenCount)
        StaticFunctions.glideImage(context, image, holder.iv_prof, if (isGroup) R.drawable.ic_group else R.drawable.ic_person)

        holder.iv_prof?.setOnClickListener { openImgListener?.openImgChat(image, holder.adapterPosition, isGroup) }
        holder.topCrdItem?.setOnClickListener {
            // While any rows are selected, a tap flips this room's selection; a selected row asks
            // for false.
            if (selectedItemsCount > 0) deleteChatListener?.selectWithRoomId(model.roomId, !model.isSelected)
            else deleteChatListener?.openChats(context, model)
        }
        holder.topCrdItem?.setOnLongClickListener {
            deleteChatListener?.longClick(model, holder.adapterPosition)
            // Returning true consumes the long press, so no tap follows it.
            true
        }
    }
}
