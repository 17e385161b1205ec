/*
 * Declares the Room database for chat records at schema version 13, storing list fields through
 * Converters and giving access through chatsDao.
 */
package com.tech.hailu.abstractclasses

import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.tech.hailu.interfaces.ChatsDao

@androidx.room.Database(entities = [ChatsModelRoom::class], version = 13, exportSchema = false)
@TypeConverters(Converters::class)
abstract class ChatsDbClass : RoomDatabase(){
    abstract val chatsDao: ChatsDao
}
