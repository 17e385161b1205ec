/*
 * Holds one arbitration entry, with an id, description, currency and rate, all nullable, and moves
 * it through an Android Parcel.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDArbitration() : Parcelable {

    /**
     * Reads follow writeToParcel's order: id, description, currency, rate. The two numbers go
     * through readValue, so a null comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        description = parcel.readString()
        currency = parcel.readString()
        rate = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    var id: Int? = null
    var description: String? = null
    var currency: String? = null
    var rate: Double? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(description)
        parcel.writeString(currency)
        // Rate is written last, so any new field must be added at the same position in both this
        // method and the Parcel constructor.
        parcel.writeValue(rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDArbitration> {
        override fun createFromParcel(parcel: Parcel): MDArbitration {
            return MDArbitration(parcel)
        }

        override fun newArray(size: Int): Array<MDArbitration?> {
            return arrayOfNulls(size)
        }
    }
}
