package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcels an insurance type and a product price as two nullable strings. They are written and then
 * read back in the same order, and CREATOR builds new instances through the reading constructor.
 */
class MDInsuranceProduct() : Parcelable {
    var insurance_type: String? = null
    var product_price: String? = null

    constructor(parcel: Parcel) : this() {
        insurance_type = parcel.readString()
        product_price = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(insurance_type)
        parcel.writeString(product_price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDInsuranceProduct> {
        override fun createFromParcel(parcel: Parcel): MDInsuranceProduct {
            return MDInsuranceProduct(parcel)
        }

        override fun newArray(size: Int): Array<MDInsuranceProduct?> {
            return arrayOfNulls(size)
        }
    }


}
