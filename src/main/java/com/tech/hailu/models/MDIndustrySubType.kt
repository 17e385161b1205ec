/*
 * Carries one nullable industry type string through an Android Parcel, with the same layout as the
 * industry model.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDIndustrySubType() : Parcelable {

    var industry_type: String? = null

    constructor(parcel: Parcel) : this() {
        industry_type = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(industry_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework uses this companion to rebuild instances; newArray returns an array of nulls
     * of the requested size for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<MDIndustrySubType> {
        override fun createFromParcel(parcel: Parcel): MDIndustrySubType {
            return MDIndustrySubType(parcel)
        }

        override fun newArray(size: Int): Array<MDIndustrySubType?> {
            return arrayOfNulls(size)
        }
    }

}
