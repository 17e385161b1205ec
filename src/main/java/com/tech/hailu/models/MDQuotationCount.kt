/*
 * Carries four nullable quotation counters through a Parcel: writeToParcel writes them as boxed
 * values and the Parcel constructor reads them back in the same sent, received, expired, total
 * order, so reordering one side shifts every value.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDQuotationCount() : Parcelable {
    var sent: Int? = null
    var received: Int? = null
    var expired: Int? = null
    var total: Int? = null

    constructor(parcel: Parcel) : this() {
        // writeValue records a null marker, so a null count comes back as null rather than 0.
        sent = parcel.readValue(Int::class.java.classLoader) as? Int
        received = parcel.readValue(Int::class.java.classLoader) as? Int
        expired = parcel.readValue(Int::class.java.classLoader) as? Int
        total = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(sent)
        parcel.writeValue(received)
        parcel.writeValue(expired)
        parcel.writeValue(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDQuotationCount> {
        override fun createFromParcel(parcel: Parcel): MDQuotationCount {
            return MDQuotationCount(parcel)
        }

        override fun newArray(size: Int): Array<MDQuotationCount?> {
            return arrayOfNulls(size)
        }
    }
}
