/*
 * Wraps one Data object and a detail string for passing through an Android Parcel. writeToParcel
 * writes data before detail, and the Parcel constructor reads them in that order, handing the
 * nested Data to its own CREATOR.
 */
package com.tech.hailu.models.mdcontractcompletion

import android.os.Parcel
import android.os.Parcelable

class MDRatingContract() : Parcelable {
    var data: Data? = null
    var detail: String? = null

    constructor(parcel: Parcel) : this() {
        data = parcel.readParcelable(Data::class.java.classLoader)
        detail = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
        parcel.writeString(detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDRatingContract> {
        override fun createFromParcel(parcel: Parcel): MDRatingContract {
            return MDRatingContract(parcel)
        }

        override fun newArray(size: Int): Array<MDRatingContract?> {
            return arrayOfNulls(size)
        }
    }

}
