/*
 * Holds a warehouse offer and copies it into and out of a Parcel: a location, rateBy, uom, a
 * timeUnit with a duration, a quantity, and a unit_price in a currency. Reading mirrors writing
 * field by field, so the order in writeToParcel and in the Parcel constructor must change
 * together.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDWarehouse() : Parcelable {
    var id: Int? = null
    var location: String? = null
    var rateBy: String? = null
    var uom: String? = null
    var timeUnit: String? = null
    var duration: Int? = null
    var quantity: Int? = null
    var unit_price: Double? = null
    var currency:String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        location = parcel.readString()
        rateBy = parcel.readString()
        uom = parcel.readString()
        timeUnit = parcel.readString()
        // duration, quantity and unit_price are read with readValue so that a stored null comes
        // back as null; a plain readInt has no way to represent null.
        duration = parcel.readValue(Int::class.java.classLoader) as? Int
        quantity = parcel.readValue(Int::class.java.classLoader) as? Int
        unit_price = parcel.readValue(Double::class.java.classLoader) as? Double
        // currency is written last, after the numeric values, so it must also be read last.
        currency = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(location)
        parcel.writeString(rateBy)
        parcel.writeString(uom)
        parcel.writeString(timeUnit)
        parcel.writeValue(duration)
        parcel.writeValue(quantity)
        parcel.writeValue(unit_price)
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDWarehouse> {
        override fun createFromParcel(parcel: Parcel): MDWarehouse {
            return MDWarehouse(parcel)
        }

        override fun newArray(size: Int): Array<MDWarehouse?> {
            return arrayOfNulls(size)
        }
    }
}
