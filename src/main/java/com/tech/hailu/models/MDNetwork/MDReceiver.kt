/*
 * Pairs a receiver company's country with a total count and passes both through an Android Parcel.
 * The string is written first and the count second, and they are read back in that order.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDReceiver() : Parcelable {
    var receiver__company__country: String? = null
    var total: Int? = null

    constructor(parcel: Parcel) : this() {
        receiver__company__country = parcel.readString()
        // Reading with readValue and a safe cast keeps a null total as null instead of turning it
        // into zero.
        total = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(receiver__company__country)
        parcel.writeValue(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDReceiver> {
        override fun createFromParcel(parcel: Parcel): MDReceiver {
            return MDReceiver(parcel)
        }

        override fun newArray(size: Int): Array<MDReceiver?> {
            return arrayOfNulls(size)
        }
    }
}
