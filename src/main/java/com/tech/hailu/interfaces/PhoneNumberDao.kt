/*
 * Room access to contactHoler: reads the contacts stored for one page number, and inserts a
 * contact, replacing any row with a conflicting key.
 */
package com.tech.hailu.interfaces

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tech.hailu.models.ContactsModel

@Dao
interface PhoneNumberDao {
    @Query("SELECT * FROM contactHoler WHERE pageNo=:pageNo")
    fun getPhoneNumbers(pageNo: Int): List<ContactsModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addPhoneNumbers(baseListModel: ContactsModel)

}
