/*
 * Carries a product's name and price, both nullable strings, through an Android Parcel. The
 * constructor reads them in the same order that writeToParcel writes them.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDProductDetailsSales() : Parcelable {

    var product_name: String? = null
    /**
     * The price is stored as a String, not a number. readString and writeString keep a null price
     * as null.
     */
    var product_price: String? = null

    constructor(parcel: Parcel) : this() {
        product_name = parcel.readString()
        product_price = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(product_name)
        parcel.writeString(product_price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDProductDetailsSales> {
        override fun createFromParcel(parcel: Parcel): MDProductDetailsSales {
            return MDProductDetailsSales(parcel)
        }

        override fun newArray(size: Int): Array<MDProductDetailsSales?> {
            return arrayOfNulls(size)
        }
    }
}
