/*
 * Declares the Room database holding phone-number records at schema version 3, with access through
 * phoneNoDao.
 */
package com.tech.hailu.abstractclasses

import androidx.room.RoomDatabase

import com.tech.hailu.interfaces.PhoneNumberDao

@androidx.room.Database(entities = [PhoneNumbersModel::class], version = 3, exportSchema = false)
abstract class PhoneNumbersDbClass : RoomDatabase(){
    abstract val phoneNoDao: PhoneNumberDao
}
