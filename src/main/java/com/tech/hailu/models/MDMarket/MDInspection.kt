/*
 * Holds one inspection entry and lets it pass through an Android Parcel. The entry has an id,
 * description, inspection type, currency and rate, all nullable.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDInspection() : Parcelable {

    /**
     * Field order must mirror writeToParcel: id, description, inspection_type, currency, rate.
     * readValue with as? restores a null id or rate as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        description = parcel.readString()
        inspection_type = parcel.readString()
        currency = parcel.readString()
        rate = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    var id: Int? = null
    var description: String? = null
    var inspection_type: String? = null
    var currency: String? = null
    var rate: Double? = null

    /**
     * The numbers go through writeValue rather than writeInt or writeDouble, so that null values
     * can be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(description)
        parcel.writeString(inspection_type)
        parcel.writeString(currency)
        parcel.writeValue(rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDInspection> {
        override fun createFromParcel(parcel: Parcel): MDInspection {
            return MDInspection(parcel)
        }

        override fun newArray(size: Int): Array<MDInspection?> {
            return arrayOfNulls(size)
        }
    }
}
