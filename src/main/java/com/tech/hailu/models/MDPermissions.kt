/*
 * Carries one permission record and lets Android pass it between components by writing its three
 * fields to a Parcel and reading them back in the same order.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDPermissions() : Parcelable {
    var id: Int? = null
    var permission_name: String? = null
    var description: String? = null

    constructor(parcel: Parcel) : this() {
        // readValue restores the boxed Int written by writeValue, including null, and as? leaves
        // id null instead of throwing if another type is found.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        permission_name = parcel.readString()
        description = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(permission_name)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDPermissions> {
        override fun createFromParcel(parcel: Parcel): MDPermissions {
            return MDPermissions(parcel)
        }

        override fun newArray(size: Int): Array<MDPermissions?> {
            return arrayOfNulls(size)
        }
    }
}
