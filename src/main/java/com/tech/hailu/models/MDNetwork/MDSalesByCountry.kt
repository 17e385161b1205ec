/*
 * Groups sales by country into a sender list and a receiver list and parcels them, sender first
 * and receiver second. The constructor reads them in the same order.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDSalesByCountry() : Parcelable {

    var sender: ArrayList<MDSender>? = null
    var receiver: ArrayList<MDReceiver>? = null

    constructor(parcel: Parcel) : this() {
        // Each list is rebuilt with its own element creator. A list written as null is read back
        // as null.
        sender = parcel.createTypedArrayList(MDSender)
        receiver = parcel.createTypedArrayList(MDReceiver)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(sender)
        parcel.writeTypedList(receiver)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDSalesByCountry> {
        override fun createFromParcel(parcel: Parcel): MDSalesByCountry {
            return MDSalesByCountry(parcel)
        }

        override fun newArray(size: Int): Array<MDSalesByCountry?> {
            return arrayOfNulls(size)
        }
    }
}
