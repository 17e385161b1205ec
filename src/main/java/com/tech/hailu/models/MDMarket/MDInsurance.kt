/*
 * Holds one insurance entry and carries it through an Android Parcel. The entry has an id,
 * insurance type, description, currency and rate, all nullable.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDInsurance() : Parcelable {

    /**
     * insurance_type is read before description here, the opposite of the inspection entry's
     * order. Both sides of this class must keep that order.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        insurance_type = parcel.readString()
        description = parcel.readString()
        currency = parcel.readString()
        rate = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    var id: Int? = null
    var insurance_type: String? = null
    var description: String? = null
    var currency: String? = null
    var rate: Double? = null

    /**
     * A null id or rate is written with writeValue and comes back null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(insurance_type)
        parcel.writeString(description)
        parcel.writeString(currency)
        parcel.writeValue(rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDInsurance> {
        override fun createFromParcel(parcel: Parcel): MDInsurance {
            return MDInsurance(parcel)
        }

        override fun newArray(size: Int): Array<MDInsurance?> {
            return arrayOfNulls(size)
        }
    }
}
