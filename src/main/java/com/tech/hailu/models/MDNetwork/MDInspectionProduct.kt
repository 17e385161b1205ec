/*
 * Parcels an inspection type and a product price, both as nullable strings. The write and read
 * orders match pairwise, and CREATOR rebuilds an instance from a parcel through the secondary
 * constructor.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDInspectionProduct() : Parcelable {

    var inspection_type: String? = null
    /**
     * The price is kept as text. It is passed through unchanged and never parsed here.
     */
    var product_price: String? = null


    constructor(parcel: Parcel) : this() {
        inspection_type = parcel.readString()
        product_price = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inspection_type)
        parcel.writeString(product_price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDInspectionProduct> {
        override fun createFromParcel(parcel: Parcel): MDInspectionProduct {
            return MDInspectionProduct(parcel)
        }

        override fun newArray(size: Int): Array<MDInspectionProduct?> {
            return arrayOfNulls(size)
        }
    }
}
