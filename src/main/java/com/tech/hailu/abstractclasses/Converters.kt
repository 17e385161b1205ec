/*
 * Lets Room store a MessagesModel list in one column as Gson JSON text and read it back.
 */
package com.tech.hailu.abstractclasses

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.models.MessagesModel

import java.util.ArrayList

class Converters {
    @TypeConverter
    fun fromString(value: String?): ArrayList<MessagesModel> {
        // The TypeToken keeps the generic element type, so Gson builds MessagesModel objects
        // rather than maps.
        val listType = object : TypeToken<ArrayList<MessagesModel>>() {}.type
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayList(list: ArrayList<MessagesModel>?): String? {
        val gson = Gson()
        return gson.toJson(list)
    }
}
