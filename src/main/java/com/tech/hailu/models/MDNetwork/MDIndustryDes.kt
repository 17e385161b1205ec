/*
 * Parcels an industry description string and a nullable total. The string is written first, then
 * the total as a tagged value that can stay null, and the constructor reads both back in the same
 * order.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDIndustryDes() : Parcelable {
    var industry_sub_cat__industry_description: String? = null
    var total: Int? = null


    constructor(parcel: Parcel) : this() {
        industry_sub_cat__industry_description = parcel.readString()
        // readValue returns the boxed Integer that writeValue stored, or null when total was null.
        // The safe cast leaves total null for any other result instead of throwing.
        total = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(industry_sub_cat__industry_description)
        // writeValue writes a type tag before the number, so a null total survives the round trip,
        // which a plain writeInt could not do.
        parcel.writeValue(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDIndustryDes> {
        override fun createFromParcel(parcel: Parcel): MDIndustryDes {
            return MDIndustryDes(parcel)
        }

        override fun newArray(size: Int): Array<MDIndustryDes?> {
            return arrayOfNulls(size)
        }
    }


}
