/*
 * Flattens five nullable user fields into an Android Parcel and rebuilds them through CREATOR. A
 * Parcel is read by position, so writeToParcel and the Parcel constructor must list the fields in
 * the same order; swapping two strings would silently put first_name into email.
 */
package com.tech.hailu.models.mdbroadcastsettings

import android.os.Parcel
import android.os.Parcelable

data class UserXXX(
    var email: String?,
    var first_name: String?,
    var id: Int?,
    var last_name: String?,
    var username: String?
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(first_name)
        // writeValue tags the type, so a null id survives and readValue gives null back, which
        // writeInt could not do.
        parcel.writeValue(id)
        parcel.writeString(last_name)
        parcel.writeString(username)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserXXX> {
        override fun createFromParcel(parcel: Parcel): UserXXX {
            return UserXXX(parcel)
        }

        override fun newArray(size: Int): Array<UserXXX?> {
            return arrayOfNulls(size)
        }
    }
}
