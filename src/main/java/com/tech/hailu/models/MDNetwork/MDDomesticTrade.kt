/*
 * Moves a trade type and a list of MDProductDetailsSales entries through a Parcel. It writes and
 * reads the string first and then the typed list, and CREATOR wraps the reading constructor so
 * Android can rebuild copies.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDDomesticTrade() : Parcelable {
    var trade_type: String? = null
    var product_detail: List<MDProductDetailsSales>? = null

    constructor(parcel: Parcel) : this() {
        trade_type = parcel.readString()
        // Naming the companion CREATOR explicitly resolves to the same object that a bare class
        // name would.
        product_detail = parcel.createTypedArrayList(MDProductDetailsSales.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trade_type)
        parcel.writeTypedList(product_detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDDomesticTrade> {
        override fun createFromParcel(parcel: Parcel): MDDomesticTrade {
            return MDDomesticTrade(parcel)
        }

        override fun newArray(size: Int): Array<MDDomesticTrade?> {
            return arrayOfNulls(size)
        }
    }


}
