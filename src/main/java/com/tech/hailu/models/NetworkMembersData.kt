/*
 * Holds one network member's profile and permissions in a form that can be passed through Android
 * Parcels. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * because a Parcel keeps no field names. The companion CREATOR lets the platform rebuild instances
 * and arrays.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class NetworkMembersData() : Parcelable {
    var isSelected: Boolean? = false
    var id: Int? = null
    var user_id: Int? = null
    var username: String? = null
    var first_name: String? = null
    var last_name: String? = null
    var img_path: String? = null
    var profession: String? = null
    var permissions: List<MDPermissions>? = null


    /**
     * Reads in exactly the order writeToParcel writes, so adding or reordering a field means
     * changing both methods together; the safe casts leave a field null if the stored value has a
     * different type.
     */
    constructor(parcel: Parcel) : this() {
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        user_id = parcel.readValue(Int::class.java.classLoader) as? Int
        username = parcel.readString()
        first_name = parcel.readString()
        last_name = parcel.readString()
        img_path = parcel.readString()
        profession = parcel.readString()
        // MDPermissions is passed here as the Creator, so that type must provide one; a null list
        // written by writeTypedList comes back as null.
        permissions = parcel.createTypedArrayList(MDPermissions)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isSelected)
        parcel.writeValue(id)
        parcel.writeValue(user_id)
        parcel.writeString(username)
        parcel.writeString(first_name)
        parcel.writeString(last_name)
        parcel.writeString(img_path)
        parcel.writeString(profession)
        parcel.writeTypedList(permissions)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The platform looks up this object by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<NetworkMembersData> {
        override fun createFromParcel(parcel: Parcel): NetworkMembersData {
            return NetworkMembersData(parcel)
        }

        override fun newArray(size: Int): Array<NetworkMembersData?> {
            return arrayOfNulls(size)
        }
    }
}
