/*
 * Carries a trade type and a list of MDArbitrationProduct entries across an Android Parcel.
 * writeToParcel writes the string and then the list, the Parcel constructor reads them back in
 * that same order, and CREATOR builds new instances through that constructor.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDDomesticArbitration() : Parcelable {
    var trade_type: String? = null
    var product_detail: List<MDArbitrationProduct>? = null

    constructor(parcel: Parcel) : this() {
        trade_type = parcel.readString()
        // Passing the class name hands over its companion object as the Parcelable.Creator. A list
        // written as null comes back null; any other list comes back as a new ArrayList.
        product_detail = parcel.createTypedArrayList(MDArbitrationProduct)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trade_type)
        parcel.writeTypedList(product_detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDDomesticArbitration> {
        override fun createFromParcel(parcel: Parcel): MDDomesticArbitration {
            return MDDomesticArbitration(parcel)
        }

        override fun newArray(size: Int): Array<MDDomesticArbitration?> {
            return arrayOfNulls(size)
        }
    }


}
