/*
 * Carries a single quotation reference number through a Parcel: the constructor reads back exactly
 * the one string that writeToParcel writes, and a null reference comes back as null.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDQuotationInLink() : Parcelable {
    var reference_no: String? = null

    constructor(parcel: Parcel) : this() {
        reference_no = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reference_no)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDQuotationInLink> {
        override fun createFromParcel(parcel: Parcel): MDQuotationInLink {
            return MDQuotationInLink(parcel)
        }

        override fun newArray(size: Int): Array<MDQuotationInLink?> {
            return arrayOfNulls(size)
        }
    }
}
