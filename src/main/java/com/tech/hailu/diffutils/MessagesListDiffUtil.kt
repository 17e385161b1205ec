/*
 * Diff callback for a message list. DiffUtil matches messages by messageId and, for matched pairs,
 * treats a message as changed only when one of six fields differs: chatType, isMsgDelivered,
 * chatInspect, the two time values or msgType. A change to any other field leaves the row as it
 * is. The old list is asserted with !!, so callers must pass a non-null list.
 */
package com.tech.hailu.diffutils

import androidx.recyclerview.widget.DiffUtil

import com.tech.hailu.models.MessagesModel

class MessagesListDiffUtil(private val oldChatsList: List<MessagesModel>?,
                      private val newChatsList: List<MessagesModel>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldChatsList!![oldItemPosition].messageId == newChatsList[newItemPosition].messageId
    }

    override fun getOldListSize(): Int {
        return oldChatsList!!.size
    }

    override fun getNewListSize(): Int {
        return newChatsList.size
    }

    /**
     * Fields are compared in a fixed order, and the first mismatch returns false. Only when all
     * six match is the message kept unchanged.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldChatsList!![oldItemPosition].chatType != newChatsList[newItemPosition].chatType) {
            return false
        }
        else if (oldChatsList[oldItemPosition].isMsgDelivered != newChatsList[newItemPosition].isMsgDelivered) {
            return false
        }
        else if (oldChatsList[oldItemPosition].chatInspect != newChatsList[newItemPosition].chatInspect) {
            return false
        }
        else if (oldChatsList[oldItemPosition].msgTime != newChatsList[newItemPosition].msgTime) {
            return false
        }
        else if (oldChatsList[oldItemPosition].msgTimeRaw != newChatsList[newItemPosition].msgTimeRaw) {
            return false
        }
        else if (oldChatsList[oldItemPosition].msgType != newChatsList[newItemPosition].msgType) {
            return false
        }
        return true
    }
}
