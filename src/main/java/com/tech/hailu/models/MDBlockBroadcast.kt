/*
 * Pair of nullable Employee and Network lists carried through a Parcel, with the employee list
 * always written and read first.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

data class MDBlockBroadcast(
    var employee_list: List<Employee>?,
    var network_list: List<Network>?
) : Parcelable {
    /**
     * Employee and Network here are their companion creators, and a list that writeTypedList wrote
     * as null comes back null from createTypedArrayList.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Employee),
        parcel.createTypedArrayList(Network)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(employee_list)
        parcel.writeTypedList(network_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDBlockBroadcast> {
        override fun createFromParcel(parcel: Parcel): MDBlockBroadcast {
            return MDBlockBroadcast(parcel)
        }

        override fun newArray(size: Int): Array<MDBlockBroadcast?> {
            return arrayOfNulls(size)
        }
    }
}
