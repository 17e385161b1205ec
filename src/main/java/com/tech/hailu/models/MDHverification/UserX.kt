/*
 * Holds a user's account names and email and copies them to and from a Parcel. The nullable id is
 * guarded by a 1/0 presence flag, and the strings are written directly.
 */
package com.tech.hailu.models.MDHverification

import android.os.Parcel
import android.os.Parcelable

data class UserX(
    var email: String?,
    var first_name: String?,
    var id: Int?,
    var last_name: String?,
    var username: String?
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readInt().takeIf { it != 0 }?.let { source.readInt() },
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(email)
        writeString(first_name)
        if (id != null) {
            writeInt(1)
            writeInt(id!!)
        } else {
            writeInt(0)
        }
        writeString(last_name)
        writeString(username)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserX> = object : Parcelable.Creator<UserX> {
            override fun createFromParcel(source: Parcel): UserX = UserX(source)
            override fun newArray(size: Int): Array<UserX?> = arrayOfNulls(size)
        }
    }
}
