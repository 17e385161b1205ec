/*
 * Carries one industry type entry across an Android Parcel: an id, a text value, nested MDIndustry
 * and MDIndustrySubType values, and a list of MDSubdetails. The nested values are written as
 * parcelables and the list as a typed list, and the Parcel constructor reads them back in the same
 * order.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDCompanyIndustryTypes() : Parcelable {
    var id: Int? = null
    var industry_type: String? = null
    var industry: MDIndustry? = null
    var industry_subtype: MDIndustrySubType? = null
    var subdetails: List<MDSubdetails>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        industry_type = parcel.readString()
        industry = parcel.readParcelable(MDIndustry::class.java.classLoader)
        industry_subtype = parcel.readParcelable(MDIndustrySubType::class.java.classLoader)
        // createTypedArrayList reads the count written by writeTypedList and returns an ArrayList,
        // which fits the List-typed field. A null list comes back as null.
        subdetails = parcel.createTypedArrayList(MDSubdetails)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(industry_type)
        parcel.writeParcelable(industry, flags)
        parcel.writeParcelable(industry_subtype, flags)
        parcel.writeTypedList(subdetails)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDCompanyIndustryTypes> {
        override fun createFromParcel(parcel: Parcel): MDCompanyIndustryTypes {
            return MDCompanyIndustryTypes(parcel)
        }

        override fun newArray(size: Int): Array<MDCompanyIndustryTypes?> {
            return arrayOfNulls(size)
        }
    }
}
