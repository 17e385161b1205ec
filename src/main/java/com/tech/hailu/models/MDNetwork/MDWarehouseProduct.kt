/*
 * Carries a location and a price as strings through an Android Parcel, reading them in the same
 * order they are written.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDWarehouseProduct() : Parcelable {
    var location: String? = null
    var product_price: String? = null

    constructor(parcel: Parcel) : this() {
        location = parcel.readString()
        product_price = parcel.readString()
    }

    /**
     * Null strings are written and read back as null, so either field may still be missing after
     * unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(location)
        parcel.writeString(product_price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDWarehouseProduct> {
        override fun createFromParcel(parcel: Parcel): MDWarehouseProduct {
            return MDWarehouseProduct(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill when it unparcels arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<MDWarehouseProduct?> {
            return arrayOfNulls(size)
        }
    }
}
