/*
 * Groups a network's member count, its key person and two member lists, and parcels them in the
 * order count, key person, data, pending_accounts. The constructor has to read them back in that
 * same order.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDNetworkMembers() : Parcelable {

    var total_members: Int? = null

    var key_person_detail: MDNetworkAdmin? = null

    var data: ArrayList<NetworkMembersData>? = null

    var pending_accounts: ArrayList<NetworkMembersData>? = null

    constructor(parcel: Parcel) : this() {
        // The count is a nullable typed value and is stored apart from the lists, so its value is
        // not derived from the size of data.
        total_members = parcel.readValue(Int::class.java.classLoader) as? Int
        key_person_detail = parcel.readParcelable(MDNetworkAdmin::class.java.classLoader)
        // Each list is rebuilt with the NetworkMembersData creator; if writeTypedList was given a
        // null list, the list read back here is null.
        data = parcel.createTypedArrayList(NetworkMembersData.CREATOR)
        pending_accounts = parcel.createTypedArrayList(NetworkMembersData.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(total_members)
        parcel.writeParcelable(key_person_detail, flags)
        parcel.writeTypedList(data)
        parcel.writeTypedList(pending_accounts)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDNetworkMembers> {
        override fun createFromParcel(parcel: Parcel): MDNetworkMembers {
            return MDNetworkMembers(parcel)
        }

        override fun newArray(size: Int): Array<MDNetworkMembers?> {
            return arrayOfNulls(size)
        }
    }

}
