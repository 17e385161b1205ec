/*
 * Pairs an industry description with a contract total and serializes the pair to a Parcel;
 * MDContractStatus keeps lists of these rows for its sent and received contract counts.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDContractIndustryCount() : Parcelable {
    var quotation__industry_sub_cat__industry_description: String? = null
    var total: Int? = null

    constructor(parcel: Parcel) : this() {
        quotation__industry_sub_cat__industry_description = parcel.readString()
        // total goes through writeValue and readValue, so an absent count stays null rather than
        // turning into 0.
        total = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(quotation__industry_sub_cat__industry_description)
        parcel.writeValue(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDContractIndustryCount> {
        override fun createFromParcel(parcel: Parcel): MDContractIndustryCount {
            return MDContractIndustryCount(parcel)
        }

        override fun newArray(size: Int): Array<MDContractIndustryCount?> {
            return arrayOfNulls(size)
        }
    }
}
