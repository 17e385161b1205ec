/*
 * Tells RecyclerView's DiffUtil how a chat list changed, so only the rows that differ are animated
 * and rebound. Rows are matched by roomId in areItemsTheSame, and for matched rows
 * areContentsTheSame compares the displayed fields one by one. The two size methods give DiffUtil
 * the range of positions it passes in. The old list is nullable in the constructor, but every
 * method asserts it non-null, so callers must pass a list, which may be empty.
 */
package com.tech.hailu.diffutils

import androidx.recyclerview.widget.DiffUtil

import com.tech.hailu.models.chatroommodels.NewChatsListModel

class ChatsListDiffUtil(private val oldChatsList: List<NewChatsListModel>?,
                        private val newChatsList: List<NewChatsListModel>) : DiffUtil.Callback() {
    /**
     * Two rows are the same chat when their roomId values are equal, even if the names or the last
     * message differ, so a chat whose last message changed is moved or updated rather than removed
     * and reinserted.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldChatsList!![oldItemPosition].roomId == newChatsList[newItemPosition].roomId
    }


    override fun getOldListSize(): Int {
        // A size is never negative, so this yields the list size in every case, and 0 for an empty
        // list.
        return if (oldChatsList!!.size > 0) oldChatsList.size else 0
    }

    override fun getNewListSize(): Int {
        return if (newChatsList.size > 0) newChatsList.size else 0
    }

    /**
     * Each check returns false at the first field that differs. For example, a chat whose only
     * change is isTyping going from false to true is reported as changed, and its row is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldChatsList!![oldItemPosition].chatType != newChatsList[newItemPosition].chatType) {
            return false
        } else if (oldChatsList[oldItemPosition].isBlocked != newChatsList[newItemPosition].isBlocked) {
            return false
        } else if (oldChatsList[oldItemPosition].isChatDeleted != newChatsList[newItemPosition].isChatDeleted) {
            return false
        } else if (oldChatsList[oldItemPosition].isMuted != newChatsList[newItemPosition].isMuted) {
            return false
        } else if (oldChatsList[oldItemPosition].isTyping != newChatsList[newItemPosition].isTyping) {
            return false
        } else if (oldChatsList[oldItemPosition].firstName != newChatsList[newItemPosition].firstName) {
            return false
        } else if (oldChatsList[oldItemPosition].lastName != newChatsList[newItemPosition].lastName) {
            return false
        } else if (oldChatsList[oldItemPosition].lastMsg != newChatsList[newItemPosition].lastMsg) {
            return false
        } else if (oldChatsList[oldItemPosition].lastMsgTime != newChatsList[newItemPosition].lastMsgTime) {
            return false
        } else if (oldChatsList[oldItemPosition].lastMsgTimeRaw != newChatsList[newItemPosition].lastMsgTimeRaw) {
            return false
        } else if (oldChatsList[oldItemPosition].roomId != newChatsList[newItemPosition].roomId) {
            return false
        } else if (oldChatsList[oldItemPosition].isSelected != newChatsList[newItemPosition].isSelected) {
            return false
        } else if (oldChatsList[oldItemPosition].userImg != newChatsList[newItemPosition].userImg) {
            return false
        }
        return true
    }

}
