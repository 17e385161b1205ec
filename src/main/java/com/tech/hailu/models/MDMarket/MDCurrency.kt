/*
 * Wraps a single nullable currency code so it can be passed in an Android Parcel, where it is
 * written and read as one string.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDCurrency : Parcelable {

    var code: String? = null

    /**
     * The empty constructor leaves code null, and the Parcel constructor delegates to it before
     * reading.
     */
    constructor() {}

    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    companion object CREATOR : Parcelable.Creator<MDCurrency> {
        override fun createFromParcel(parcel: Parcel): MDCurrency {
            return MDCurrency(parcel)
        }

        override fun newArray(size: Int): Array<MDCurrency?> {
            return arrayOfNulls(size)
        }
    }
}
