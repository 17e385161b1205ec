/*
 * Lets a class be parcelled as one Gson JSON string: writeToParcel writes the string and
 * GsonCreator reads it back into the given class. Each subclass needs a companion CREATOR built
 * from GsonCreator.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

abstract class GsonParcelable : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))
    override fun describeContents() = 0
}

open class GsonCreator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), type)
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int) = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
}
