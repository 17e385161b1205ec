/*
 * Pairs a display label with a name and parcels both strings, with the Parcel constructor reading
 * them back in the order they were written. Unlike MDMarketTimeUnit, it keeps the data-class
 * toString, which produces text of the form MDTimeUnit(displayname=..., name=...).
 */
package com.tech.hailu.models.alldropdowns

import android.os.Parcel
import android.os.Parcelable

data class MDTimeUnit(

    var displayname: String?,

    var name: String?

):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayname)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDTimeUnit> {
        override fun createFromParcel(parcel: Parcel): MDTimeUnit {
            return MDTimeUnit(parcel)
        }

        override fun newArray(size: Int): Array<MDTimeUnit?> {
            return arrayOfNulls(size)
        }
    }
}
