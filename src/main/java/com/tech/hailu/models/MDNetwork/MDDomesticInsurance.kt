/*
 * Moves a trade type and a list of MDInsuranceProduct entries through a Parcel. The secondary
 * constructor reads the fields in exactly the order writeToParcel writes them, so a field added to
 * one must be added at the same spot in the other.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDDomesticInsurance() : Parcelable {

    var trade_type: String? = null
    var product_detail: List<MDInsuranceProduct>? = null

    constructor(parcel: Parcel) : this() {
        trade_type = parcel.readString()
        product_detail = parcel.createTypedArrayList(MDInsuranceProduct)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trade_type)
        // writeTypedList stores the element count before the items, or a null marker when the list
        // is null. createTypedArrayList reads that same layout back.
        parcel.writeTypedList(product_detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDDomesticInsurance> {
        override fun createFromParcel(parcel: Parcel): MDDomesticInsurance {
            return MDDomesticInsurance(parcel)
        }

        override fun newArray(size: Int): Array<MDDomesticInsurance?> {
            return arrayOfNulls(size)
        }
    }


}
