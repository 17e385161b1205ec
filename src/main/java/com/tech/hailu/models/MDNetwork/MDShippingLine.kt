/*
 * Carries a single shipping line name through an Android Parcel as one nullable string, written
 * and read back in the same slot.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDShippingLine() : Parcelable {
    var shipping_line: String? = null

    constructor(parcel: Parcel) : this() {
        shipping_line = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shipping_line)
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDShippingLine> {
        override fun createFromParcel(parcel: Parcel): MDShippingLine {
            return MDShippingLine(parcel)
        }

        override fun newArray(size: Int): Array<MDShippingLine?> {
            return arrayOfNulls(size)
        }
    }
}
