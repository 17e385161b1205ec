/*
 * Bundles a user entry's company, name, image path, username and three ids into a data class that
 * can cross an Android Parcel. The data class also derives equals, hashCode and copy from all
 * seven properties.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

data class MDUnblockUsers(
        var company: String?,
        var full_name: String?,
        var id: Int?,
        var image_path: String?,
        var room_id: Int?,
        var user_id: Int?,
        var username: String?
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes, so the two must be edited together.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(company)
        parcel.writeString(full_name)
        // writeValue stores a type tag before the value, so a null Int survives the round trip,
        // unlike writeInt.
        parcel.writeValue(id)
        parcel.writeString(image_path)
        parcel.writeValue(room_id)
        parcel.writeValue(user_id)
        parcel.writeString(username)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDUnblockUsers> {
        override fun createFromParcel(parcel: Parcel): MDUnblockUsers {
            return MDUnblockUsers(parcel)
        }

        override fun newArray(size: Int): Array<MDUnblockUsers?> {
            return arrayOfNulls(size)
        }
    }
}
