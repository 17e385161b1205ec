/*
 * Gives screens access to the chat-room store: every call goes unchanged to one repository built
 * from the application, and its result comes back as is. Because the class extends
 * AndroidViewModel, the repository and the room list last as long as the view model, not the
 * activity or fragment that obtains it.
 */
package com.tech.hailu.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.tech.hailu.models.chatroommodels.AddNewMsgModel
import com.tech.hailu.models.chatroommodels.ChatSelectedModel
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.models.chatroommodels.OnlineStatusModel
import com.tech.hailu.models.chatroommodels.RoomActiveModel
import com.tech.hailu.models.chatroommodels.RoomBlockedModel
import com.tech.hailu.models.chatroommodels.RoomDeleteModel
import com.tech.hailu.models.chatroommodels.RoomMutedModel
import com.tech.hailu.models.chatroommodels.RoomTypingModel
import com.tech.hailu.models.chatroommodels.UpdateMessageModel
import com.tech.hailu.repositiories.AllChatsListRepository

class AllChatRoomsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = AllChatsListRepository(application)
    /**
     * Fetched once when the view model is created, so every observer shares this one object rather
     * than querying again.
     */
    val allChatRooms = repository.getAllChatRooms()

    fun insertRoom(model: NewChatsListModel) = repository.insertChatRoom(model)
    fun deleteAllRooms() = repository.deleteAllRooms()
    fun selectRoomById(model: ChatSelectedModel) = repository.selectRoom(model)
    fun updateNewMsg(model: UpdateMessageModel) = repository.updateRoomMessages(model)
    fun updateOnlineStatus(model: OnlineStatusModel) = repository.updateOnlineStatus(model)
    fun updateBlockedStatus(model: RoomBlockedModel) = repository.updateRoomBlockedStatus(model)
    fun updateMutedStatus(model: RoomMutedModel) = repository.updateRoomMutedStatus(model)
    fun updateTypingStatus(model: RoomTypingModel) = repository.updateRoomTypingStatus(model)
    fun updateDeleteStatus(model: RoomDeleteModel) = repository.updateRoomDeletedStatus(model)
    fun updateActivedStatus(model: RoomActiveModel) = repository.updateRoomActiveStatus(model)
    fun addNewMsgInDb(model: AddNewMsgModel) = repository.addNewMsg(model)
    /**
     * Unlike the other calls, this one takes a bare room id instead of a model.
     */
    fun doesRoomExist(roomId: Int) = repository.checkRoomExistence(roomId)
}
