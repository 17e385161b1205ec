/*
 * Wraps a label string and a list of ContactsData so both can cross a Parcel together. The string
 * is written before the typed list, and the constructor reads them in that order.
 */
package com.tech.hailu.models.contacts

import android.os.Parcel
import android.os.Parcelable

data class ContactsModel(var contacts: String?,
                         var data: List<ContactsData>?): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createTypedArrayList(ContactsData)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contacts)
        parcel.writeTypedList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactsModel> {
        override fun createFromParcel(parcel: Parcel): ContactsModel {
            return ContactsModel(parcel)
        }

        override fun newArray(size: Int): Array<ContactsModel?> {
            return arrayOfNulls(size)
        }
    }

}
