/*
 * Holds two titles and a price string and copies them through a Parcel. The properties are
 * declared with titleTwo first, which differs from the Parcel order. Only the order shared by
 * writeToParcel and the Parcel constructor matters: reordering the declarations is harmless, but
 * reordering just one of the two methods swaps values between fields.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDComData() : Parcelable {
    var titleTwo: String ?= null
    var titleOne: String ?= null
    var price: String ?= null

    /**
     * Reads titleOne, price and titleTwo in the order they were written.
     */
    constructor(parcel: Parcel) : this() {
        titleOne = parcel.readString()
        price = parcel.readString()
        titleTwo = parcel.readString()
    }

    /**
     * Writes titleOne, price and titleTwo.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(titleOne)
        parcel.writeString(price)
        parcel.writeString(titleTwo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDComData> {
        override fun createFromParcel(parcel: Parcel): MDComData {
            return MDComData(parcel)
        }

        override fun newArray(size: Int): Array<MDComData?> {
            return arrayOfNulls(size)
        }
    }
}
