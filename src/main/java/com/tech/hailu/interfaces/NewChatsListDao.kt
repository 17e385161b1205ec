/*
 * Room data access for the chatrooms table. getAllChatRooms returns LiveData ordered newest first
 * by lastMsgTimeRaw, so observers receive a fresh list after writes to the table. The other reads
 * return a single room or a Boolean directly. Most writes are targeted UPDATE statements keyed by
 * roomId that change one or a few columns. updateOnlineStatus is keyed by userEmpId instead and
 * can change several rooms at once.
 */
package com.tech.hailu.interfaces

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.tech.hailu.models.MessagesModel
import com.tech.hailu.models.chatroommodels.NewChatsListModel

@Dao
interface NewChatsListDao {

    /**
     * Callers write lastMsgTimeRaw as a String, so the newest-first order holds only if those
     * strings sort the same way as the times they hold.
     */
    @Query("SELECT * FROM chatrooms ORDER BY lastMsgTimeRaw DESC")
    fun getAllChatRooms() : LiveData<MutableList<NewChatsListModel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSingleChatRoom(newChatsListModel: NewChatsListModel)

    @Update
    fun updateChatRoom(newChatsListModel: NewChatsListModel)

    @Delete
    fun deleteChatRoom(newChatsListModel: NewChatsListModel)

    @Query("DELETE FROM chatrooms")
    fun deleteAllChatRooms()

    @Query("SELECT * FROM chatrooms Where roomId=:roomId")
    fun getRoomById(roomId: Int) : NewChatsListModel?

    @Query("SELECT EXISTS(SELECT 1 FROM chatrooms WHERE roomId=:roomId)")
    fun exists(roomId: Int) : Boolean

    /**
     * Saves the whole message list into one column, which needs a Room type converter for
     * ArrayList<MessagesModel>. It also updates both time columns, which moves the room in
     * getAllChatRooms order.
     */
    @Query("UPDATE chatrooms SET messageList =:messageListArr, lastMsgTimeRaw =:lastMsgTimeRaw, lastMsgTime =:lastMsgTime  Where roomId=:roomId")
    fun insertMsgInChatRoom(messageListArr: ArrayList<MessagesModel>,roomId: Int, lastMsgTimeRaw : String,lastMsgTime:String)

    @Query("UPDATE chatrooms SET isSelected=:isSelected Where roomId=:roomId")
    fun selectRoomById(roomId: Int,isSelected:Boolean)

    @Query("UPDATE chatrooms SET lastMsg=:lastMsg,msgType=:msgType,lastMsgTime=:lastMsgTime,lastMsgTimeRaw=:lastMsgTimeRaw Where roomId=:roomId")
    fun updateNewMsg(roomId: Int, lastMsg: String, msgType: Int, lastMsgTime: String, lastMsgTimeRaw: String)

    /**
     * Changes every room whose userEmpId matches, not just one room.
     */
    @Query("UPDATE chatrooms SET isUserOnline=:isUserOnline Where userEmpId=:userEmpId")
    fun updateOnlineStatus(userEmpId: Int, isUserOnline: Boolean)

    @Query("UPDATE chatrooms SET isActive=:isActive Where roomId=:roomId")
    fun updateActiveStatus(roomId: Int, isActive: Boolean)

    /**
     * Removes the whole row for roomId rather than setting a flag.
     */
    @Query("DELETE FROM chatrooms Where roomId=:roomId")
    fun updateDeleteStatus(roomId: Int)

    @Query("UPDATE chatrooms SET isBlocked=:isBlocked Where roomId=:roomId")
    fun updateBlockedStatus(roomId: Int,isBlocked: Boolean)

    @Query("UPDATE chatrooms SET isMuted=:isMuted Where roomId=:roomId")
    fun updateMutedStatus(roomId: Int,isMuted:Boolean)

    @Query("UPDATE chatrooms SET isTyping=:isTyping, typingUserName=:typerName Where roomId=:roomId")
    fun updateTypingStatus(roomId: Int,isTyping:Boolean, typerName: String)
}
