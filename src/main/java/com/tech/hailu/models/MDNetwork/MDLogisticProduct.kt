/*
 * Parcels three nullable strings, pol, pod and a product price. Each is written and then read in
 * that fixed order, so they line up with no field tags. CREATOR rebuilds an instance from a parcel
 * through the secondary constructor.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDLogisticProduct() : Parcelable {
    var pol: String? = null
    var pod: String? = null
    var product_price: String? = null

    constructor(parcel: Parcel) : this() {
        pol = parcel.readString()
        pod = parcel.readString()
        product_price = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Swapping any of these writes without swapping the matching reads would silently put
        // values into the wrong fields, because every value is a string.
        parcel.writeString(pol)
        parcel.writeString(pod)
        parcel.writeString(product_price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDLogisticProduct> {
        override fun createFromParcel(parcel: Parcel): MDLogisticProduct {
            return MDLogisticProduct(parcel)
        }

        override fun newArray(size: Int): Array<MDLogisticProduct?> {
            return arrayOfNulls(size)
        }
    }


}
