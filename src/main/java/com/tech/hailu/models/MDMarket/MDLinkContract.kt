/*
 * Links an id to a nested MDQuotationInLink and passes both through an Android Parcel, with the
 * quotation written as its own nested Parcelable.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDLinkContract() : Parcelable {

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        // The quotation's class loader is passed so the nested object can be rebuilt. A null
        // quotation written by writeParcelable reads back as null.
        quotation = parcel.readParcelable(MDQuotationInLink::class.java.classLoader)
    }

    var id: Int? = null
    var quotation: MDQuotationInLink? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeParcelable(quotation, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDLinkContract> {
        override fun createFromParcel(parcel: Parcel): MDLinkContract {
            return MDLinkContract(parcel)
        }

        override fun newArray(size: Int): Array<MDLinkContract?> {
            return arrayOfNulls(size)
        }
    }
}
