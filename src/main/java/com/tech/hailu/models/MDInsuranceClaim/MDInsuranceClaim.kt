/*
 * Holds a nullable Data payload and a nullable result flag, and lets the pair cross an Android
 * Parcel in a fixed order: data first, then result.
 */
package com.tech.hailu.models.MDInsuranceClaim

import android.os.Parcel
import android.os.Parcelable

data class MDInsuranceClaim(
        var data: Data?,
        var result: Boolean?
): Parcelable{
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(Data::class.java.classLoader),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
        parcel.writeValue(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDInsuranceClaim> {
        override fun createFromParcel(parcel: Parcel): MDInsuranceClaim {
            return MDInsuranceClaim(parcel)
        }

        override fun newArray(size: Int): Array<MDInsuranceClaim?> {
            return arrayOfNulls(size)
        }
    }
}
