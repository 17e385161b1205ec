/*
 * Carries one nullable industry type string through an Android Parcel, writing and reading just
 * that one value.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDIndustry() : Parcelable {

    var industry_type: String? = null

    /**
     * Reads back the string written by writeToParcel; a null written there comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        industry_type = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(industry_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDIndustry> {
        override fun createFromParcel(parcel: Parcel): MDIndustry {
            return MDIndustry(parcel)
        }

        override fun newArray(size: Int): Array<MDIndustry?> {
            return arrayOfNulls(size)
        }
    }

}
