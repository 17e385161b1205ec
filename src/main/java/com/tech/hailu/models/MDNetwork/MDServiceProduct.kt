/*
 * Carries a service title and a price, both kept as strings, across an Android Parcel. Because
 * both fields are strings, a mismatch between the read order in the Parcel constructor and the
 * write order would silently swap them rather than fail.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDServiceProduct() : Parcelable {
    var service_title: String? = null
    var product_price: String? = null

    constructor(parcel: Parcel) : this() {
        service_title = parcel.readString()
        // Read second because writeToParcel writes product_price after service_title.
        product_price = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(service_title)
        parcel.writeString(product_price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDServiceProduct> {
        override fun createFromParcel(parcel: Parcel): MDServiceProduct {
            return MDServiceProduct(parcel)
        }

        override fun newArray(size: Int): Array<MDServiceProduct?> {
            return arrayOfNulls(size)
        }
    }
}
