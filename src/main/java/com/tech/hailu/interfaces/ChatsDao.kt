/*
 * Room data access for the chats_list table: it reads and clears rows for one owning employee and
 * list type, newest first, and inserts or deletes single rows.
 */
package com.tech.hailu.interfaces

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tech.hailu.models.BaseListModel

@Dao
interface ChatsDao {

    @Query("SELECT * FROM chats_list WHERE listType=:mListType And myEmpId=:myEmployeeId ORDER BY timeInMills DESC")
    fun getChats(myEmployeeId: Int, mListType: String): List<BaseListModel>

    /**
     * A row whose key conflicts is replaced rather than failing, so adding an existing chat again
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addChats(baseListModel: BaseListModel)

    @Delete
    fun deleteSingleChat(baseListModel: BaseListModel)

    @Query("DELETE FROM chats_list WHERE listType=:mListType And myEmpId=:myEmployeeId")
    fun deleteAllChats(myEmployeeId: Int, mListType: String)

    @Query("SELECT * FROM chats_list WHERE myEmpId=:myEmployeeId And empId=:employeeId")
    fun loadSingleItem(employeeId: Int, myEmployeeId: Int): BaseListModel?
}
