/*
 * Provides one shared Room database for the new-chats list. It is built on the first request,
 * reused afterwards and exposes its DAO through newChatListDao.
 */
package com.tech.hailu.abstractclasses

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import com.tech.hailu.interfaces.NewChatsListDao

@androidx.room.Database(entities = [DbNewChatsModel::class], version = 7, exportSchema = false)
 abstract class NewChatRoomsDb : RoomDatabase() {
    companion object{
        var newChatsBdInstance: NewChatRoomsDb? = null
        @Synchronized
        fun getInstance(context: Context): NewChatRoomsDb {
            if (newChatsBdInstance == null){
                // Schema changes without a migration wipe the stored data.
                newChatsBdInstance = Room.databaseBuilder(context.applicationContext, NewChatRoomsDb::class.java, "chats_list_db")
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return newChatsBdInstance!!
        }
    }

    abstract fun newChatListDao(): NewChatsListDao
}
