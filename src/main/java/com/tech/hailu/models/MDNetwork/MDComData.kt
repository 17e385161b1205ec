package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDComData() : Parcelable {
    var titleTwo: String ?= null
    var titleOne: String ?= null
    var price: String ?= null

    /**
     * titleTwo is never read here, so it is always null on an object rebuilt from a parcel.
     */
    constructor(parcel: Parcel) : this() {
        titleOne = parcel.readString()
        price = parcel.readString()
    }

    /**
     * Only titleOne and price are written; titleTwo does not cross the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(titleOne)
        parcel.writeString(price)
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
