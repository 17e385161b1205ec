/*
 * Keeps a local store of chat rooms in step with chat events by passing each change to the DAO
 * from NewChatRoomsDb. Every write is wrapped in its own AsyncTask and queued, so the call returns
 * before the change is stored. The existence check and single-room lookup instead query the DAO
 * directly on the caller's thread. The shared DAO and the room-list LiveData are set only by the
 * Application constructor, which must be used before any other method is called.
 */
package com.tech.hailu.repositiories

import android.app.Application
import android.os.AsyncTask
import android.util.Log
import androidx.lifecycle.LiveData
import com.tech.hailu.abstractclasses.NewChatRoomsDb
import com.tech.hailu.interfaces.NewChatsListDao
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

class AllChatsListRepository {

    /**
     * Every public method dereferences this with !!, so an instance that did not get it from the
     * Application constructor throws NullPointerException on its first call.
     */
    private var newChatsListDao: NewChatsListDao? = null
    /**
     * Fetched once at construction, so every call to getAllChatRooms returns this same instance
     * and all observers share one source.
     */
    private var allChatsList: LiveData<MutableList<NewChatsListModel>>? = null

    /**
     * Leaves both fields null; see the note on newChatsListDao.
     */
    constructor()

    /**
     * The !! throws if the database singleton's getInstance returns null, so construction fails
     * before either field is set.
     */
    constructor(application: Application) {

        this.newChatsListDao = NewChatRoomsDb.getInstance(application)!!.newChatListDao()
        this.allChatsList = newChatsListDao?.getAllChatRooms()

    }


    /**
     * AsyncTask.execute is meant to be called from the main thread and by default runs tasks one
     * at a time on a shared background thread in submission order. Writes from these methods are
     * therefore applied in the order they are called, and each task object is used once.
     */
    fun insertChatRoom(newChatsListModel: NewChatsListModel) {
        InsertChatRoomAsyncTask(newChatsListDao!!).execute(newChatsListModel)
    }

    fun updateChatRoom(newChatsListModel: NewChatsListModel) {
        UpdateChatRoomAsyncTask(newChatsListDao!!).execute(newChatsListModel)
    }

    fun updateRoomTypingStatus(roomTypingModel: RoomTypingModel) {
        UpdateTypingSyncTask(newChatsListDao!!).execute(roomTypingModel)
    }

    fun updateRoomBlockedStatus(roomTypingModel: RoomBlockedModel) {
        UpdateBlockedSyncTask(newChatsListDao!!).execute(roomTypingModel)
    }

    fun updateRoomActiveStatus(roomActivingModel: RoomActiveModel) {
        UpdateActiveSyncTask(newChatsListDao!!).execute(roomActivingModel)
    }

    fun updateRoomMutedStatus(roommutingModel: RoomMutedModel) {
        UpdateMutedSyncTask(newChatsListDao!!).execute(roommutingModel)
    }

    fun updateRoomDeletedStatus(roomdeletingModel: RoomDeleteModel) {
        UpdateDeletedSyncTask(newChatsListDao!!).execute(roomdeletingModel)
    }

    /**
     * Unlike the other writes, the model goes to the task's constructor rather than to execute,
     * which is called with no arguments.
     */
    fun addNewMsg(addNewMsgModel: AddNewMsgModel) {
        AddChatMsgSyncTask(newChatsListDao!!, addNewMsgModel).execute()
    }

    fun updateOnlineStatus(onlineStatusModel: OnlineStatusModel) {
        Log.d("msgStatus", "delivered3")
        UpdateOnlineSyncTask(newChatsListDao!!).execute(onlineStatusModel)
    }

    fun updateRoomMessages(updateMessageModel: UpdateMessageModel) {
        UpdateNewMsgSyncTask(newChatsListDao!!).execute(updateMessageModel)
    }
    /**
     * Runs synchronously on the calling thread rather than through a task, so it can miss writes
     * that are still queued behind the serial executor.
     */
    fun checkRoomExistence(roomId:Int):Boolean{

        return  this.newChatsListDao!!.exists(roomId)
    }

    fun selectRoom(chatSelectedModel: ChatSelectedModel) {
        UpdateSelectionSyncTask(newChatsListDao!!).execute(chatSelectedModel)
    }

    fun deleteChatRoom(newChatsListModel: NewChatsListModel) {
        DeleteChatRoomAsyncTask(newChatsListDao!!).execute(newChatsListModel)
    }

    /**
     * Uses the same synchronous path as checkRoomExistence, with the same chance of missing queued
     * writes. The nullable result is returned unchanged, so callers must handle a missing room.
     */
    fun getChatRoom(roomId: Int): NewChatsListModel? {
          return this.newChatsListDao!!.getRoomById(roomId)
    }

    fun deleteAllRooms() {
        DeleteAllChatRoomsAsyncTask(newChatsListDao!!).execute()
    }

    /**
     * The !! throws when the no-arg constructor was used, because the list is never loaded in that
     * case.
     */
    fun getAllChatRooms(): LiveData<MutableList<NewChatsListModel>> {
        return this.allChatsList!!
    }


    /**
     * Each task reads only params[0] and ignores any extra arguments. A null first argument throws
     * inside doInBackground on the background thread, not at the call site. Returning null
     * satisfies the Void result type.
     */
    private class UpdateSelectionSyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<ChatSelectedModel, Void, Void>() {
        override fun doInBackground(vararg params: ChatSelectedModel?): Void? {

            val  roomId = params[0]!!.roomId

            newChatsListDao.selectRoomById(roomId,params[0]!!.isSelected)
            return null
        }
    }

    /**
     * All five values come from one model, so the time shown and the raw timestamp stay consistent
     * for that room's last message.
     */
    private class UpdateNewMsgSyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<UpdateMessageModel, Void, Void>() {
        override fun doInBackground(vararg params: UpdateMessageModel?): Void? {


            val  roomId = params[0]!!.roomId
            var lastMsg = params[0]!!.lastMsg
            var  lastMsgType = params[0]!!.lastMsgType
            var lastMsgTime = params[0]!!.lastMsgTime
            newChatsListDao.updateNewMsg(roomId,lastMsg,lastMsgType,lastMsgTime, params[0]!!.lastMsgTimeRaw)

            return null
        }
    }

    /**
     * Public, unlike the other tasks, and it holds its model as state. Each instance therefore
     * handles exactly one AddNewMsgModel, which matches AsyncTask allowing only one execute per
     * instance.
     */
    class AddChatMsgSyncTask  constructor(
        private val newChatsListDao: NewChatsListDao,
        private val newMsgModel: AddNewMsgModel
    ) :
        AsyncTask<Void, Void, Void>() {


        override fun doInBackground(vararg params: Void?): Void? {

            val messagesArray = newMsgModel.messagesArray
            val roomId = newMsgModel.roomId
            val lastMsgTimeRaw = newMsgModel.lastMsgTimeRaw

            newChatsListDao.insertMsgInChatRoom(
                messagesArray,
                roomId,
                lastMsgTimeRaw,
                newMsgModel.lastMsgTime
            )
            return null
        }
    }

    /**
     * Keyed by the model's userEmpId rather than a room id, unlike the room-level status tasks.
     */
    private class UpdateOnlineSyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<OnlineStatusModel, Void, Void>() {
        override fun doInBackground(vararg params: OnlineStatusModel?): Void? {
            val userEmpId=params[0]!!.userEmpId;

            newChatsListDao.updateOnlineStatus(userEmpId,params[0]!!.isUserOnline)
            return null
        }
    }

    private class UpdateTypingSyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<RoomTypingModel, Void, Void>() {
        override fun doInBackground(vararg params: RoomTypingModel?): Void? {
            val roomId = params[0]!!.roomId
            val typing = params[0]!!.isTyping
            newChatsListDao.updateTypingStatus(roomId, typing, params[0]!!.typerName)
            return null
        }
    }

    private class UpdateBlockedSyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<RoomBlockedModel, Void, Void>() {
        override fun doInBackground(vararg params: RoomBlockedModel?): Void? {
            val roomId = params[0]!!.roomId
            newChatsListDao.updateBlockedStatus(roomId,params[0]!!.isBlocked)
            return null
        }
    }

    private class UpdateActiveSyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<RoomActiveModel, Void, Void>() {
        override fun doInBackground(vararg params: RoomActiveModel?): Void? {
            val roomId = params[0]!!.roomId
            newChatsListDao.updateActiveStatus(roomId,params[0]!!.isActive)
            return null
        }
    }

    /**
     * Only roomId is read from the model and no status value is passed, unlike the blocked, active
     * and muted tasks, which pass a flag.
     */
    private class UpdateDeletedSyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<RoomDeleteModel, Void, Void>() {
        override fun doInBackground(vararg params: RoomDeleteModel?): Void? {

            newChatsListDao.updateDeleteStatus(params[0]!!.roomId)
            return null

        }
    }

    private class UpdateMutedSyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<RoomMutedModel, Void, Void>() {
        override fun doInBackground(vararg params: RoomMutedModel?): Void? {
            val roomId = params[0]!!.roomId
            newChatsListDao.updateMutedStatus(roomId,params[0]!!.isMuted)
            return null
        }
    }

    /**
     * These vararg parameters are non-null typed, so the element needs no !!. An execute call with
     * no arguments would still throw ArrayIndexOutOfBoundsException at index 0.
     */
    private class InsertChatRoomAsyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<NewChatsListModel, Void, Void>() {
        override fun doInBackground(vararg newChatsListModel: NewChatsListModel): Void? {
            newChatsListDao.insertSingleChatRoom(newChatsListModel[0])
            return null
        }
    }

    private class UpdateChatRoomAsyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<NewChatsListModel, Void, Void>() {
        override fun doInBackground(vararg newChatsListModel: NewChatsListModel): Void? {
            newChatsListDao.updateChatRoom(newChatsListModel[0])
            return null
        }
    }

    private class DeleteChatRoomAsyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<NewChatsListModel, Void, Void>() {
        override fun doInBackground(vararg newChatsListModel: NewChatsListModel): Void? {
            newChatsListDao.deleteChatRoom(newChatsListModel[0])
            return null
        }
    }


    /**
     * Takes no input and calls deleteAllChatRooms on the DAO. Because it is queued like the other
     * writes, it runs only after any writes submitted earlier.
     */
    private class DeleteAllChatRoomsAsyncTask(private val newChatsListDao: NewChatsListDao) :
        AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            newChatsListDao.deleteAllChatRooms()
            return null
        }
    }
}
