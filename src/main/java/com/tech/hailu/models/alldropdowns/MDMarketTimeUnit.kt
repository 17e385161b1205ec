/*
 * Pairs a display label with a name and parcels both strings, reading them back in the order they
 * were written. toString returns only displayname, so anything that renders items through toString
 * shows that label.
 */
package com.tech.hailu.models.alldropdowns

import android.os.Parcel
import android.os.Parcelable

data class MDMarketTimeUnit(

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
    /**
     * Throws NullPointerException when displayname is null, for example after reading a parcel
     * that stored a null label.
     */
    override fun toString(): String {
        return displayname!!
    }
    companion object CREATOR : Parcelable.Creator<MDMarketTimeUnit> {
        override fun createFromParcel(parcel: Parcel): MDMarketTimeUnit {
            return MDMarketTimeUnit(parcel)
        }

        override fun newArray(size: Int): Array<MDMarketTimeUnit?> {
            return arrayOfNulls(size)
        }
    }

}
