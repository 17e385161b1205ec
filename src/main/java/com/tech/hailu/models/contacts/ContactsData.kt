/*
 * Holds one contact entry and lets Android pass it between components inside a Parcel.
 * writeToParcel writes the six fields in a fixed order, and the Parcel constructor, called by
 * CREATOR, reads them back in that same order, so any change to one must be mirrored in the other.
 */
package com.tech.hailu.models.contacts

import android.os.Parcel
import android.os.Parcelable

data class ContactsData(var display_name: String?,
                        var id: Int?,
                        var number: String?,
                        var registered_status: Boolean?,
                        var invitation: Boolean?,
                        var invitation_status: Boolean? ): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(display_name)
        // writeValue/readValue tag each value with its type, so a null id or flag survives the
        // round trip; the safe cast on reading turns any unexpected type into null instead of
        // throwing.
        parcel.writeValue(id)
        parcel.writeString(number)
        parcel.writeValue(registered_status)
        parcel.writeValue(invitation)
        parcel.writeValue(invitation_status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactsData> {
        override fun createFromParcel(parcel: Parcel): ContactsData {
            return ContactsData(parcel)
        }

        override fun newArray(size: Int): Array<ContactsData?> {
            return arrayOfNulls(size)
        }
    }

}
