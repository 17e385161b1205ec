/*
 * Wraps a single shipping_lines string so it can travel in a Parcel, written and read back as one
 * string that may be null.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDShippingCompany() : Parcelable {
    var shipping_lines : String? = null

    constructor(parcel: Parcel) : this() {
        shipping_lines = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shipping_lines)
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDShippingCompany> {
        override fun createFromParcel(parcel: Parcel): MDShippingCompany {
            return MDShippingCompany(parcel)
        }

        override fun newArray(size: Int): Array<MDShippingCompany?> {
            return arrayOfNulls(size)
        }
    }
}
