/*
 * Carries one page of market listings together with the paging counters that describe it, and can
 * be parcelled whole.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDMarket() : Parcelable {
    var totalRecords: Int? = null
    var recordsPerPage: Int? = null
    var totalPages: Int? = null
    var page: Int? = null
    var result: List<MDMarketProduct>? = null

    /**
     * The counters come back through readValue, so an unset count stays null. The list is rebuilt
     * with MDMarketProduct's CREATOR, and a list written as null reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        totalRecords = parcel.readValue(Int::class.java.classLoader) as? Int
        recordsPerPage = parcel.readValue(Int::class.java.classLoader) as? Int
        totalPages = parcel.readValue(Int::class.java.classLoader) as? Int
        page = parcel.readValue(Int::class.java.classLoader) as? Int
        result = parcel.createTypedArrayList(MDMarketProduct)
    }

    /**
     * Order here must match the Parcel constructor exactly. Each product is written by its own
     * writeToParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(totalRecords)
        parcel.writeValue(recordsPerPage)
        parcel.writeValue(totalPages)
        parcel.writeValue(page)
        parcel.writeTypedList(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDMarket> {
        override fun createFromParcel(parcel: Parcel): MDMarket {
            return MDMarket(parcel)
        }

        override fun newArray(size: Int): Array<MDMarket?> {
            return arrayOfNulls(size)
        }
    }
}
