/*
 * Carries the two strings of an arbitration entry, natrueOfDispute and product_price, through a
 * Parcel. product_price is kept as a String, not a number. Both values are written and read with
 * natrueOfDispute first, and either can be null.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDArbitrationProduct() : Parcelable {
    var natrueOfDispute : String ?= null
    var product_price : String ?= null

    constructor(parcel: Parcel) : this() {
        natrueOfDispute = parcel.readString()
        product_price = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(natrueOfDispute)
        parcel.writeString(product_price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDArbitrationProduct> {
        override fun createFromParcel(parcel: Parcel): MDArbitrationProduct {
            return MDArbitrationProduct(parcel)
        }

        override fun newArray(size: Int): Array<MDArbitrationProduct?> {
            return arrayOfNulls(size)
        }
    }
}
