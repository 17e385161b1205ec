/*
 * Add-on record of six nullable fields, made Parcelable: writeToParcel writes them in a fixed
 * order, and CREATOR rebuilds an instance through the Parcel constructor, which must read them
 * back in that same order.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

data class MDAddOn(
    var count: Int?,
    var currency: String?,
    var id: Int?,
    var name: String?,
    var price: Double?,
    var type: String?
) : Parcelable {
    /**
     * Int and Double fields use readValue with a safe cast, so a null written by writeValue comes
     * back as null instead of a default number.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(count)
        parcel.writeString(currency)
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeValue(price)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDAddOn> {
        override fun createFromParcel(parcel: Parcel): MDAddOn {
            return MDAddOn(parcel)
        }

        override fun newArray(size: Int): Array<MDAddOn?> {
            return arrayOfNulls(size)
        }
    }
}
