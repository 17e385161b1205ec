/*
 * Holds one product or service entry, with a numeric id, a description, a currency and a rate, and
 * moves it between Android components as a Parcel. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must keep the same field order. The CREATOR companion
 * hands createFromParcel to that constructor.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDProductServices() : Parcelable {
    var id: Int? = null
    var description: String ?= null
    var currency: String ?= null
    var rate: Double ?= null

    constructor(parcel: Parcel) : this() {
        // readValue gives back the null that writeValue stored, and the safe cast leaves id null
        // if that slot held anything other than an Int.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        description = parcel.readString()
        currency = parcel.readString()
        rate = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeValue(id)
            writeString(description)
            writeString(currency)
            writeValue(rate)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDProductServices> {
        override fun createFromParcel(parcel: Parcel): MDProductServices {
            return MDProductServices(parcel)
        }

        override fun newArray(size: Int): Array<MDProductServices?> {
            return arrayOfNulls(size)
        }
    }
}
