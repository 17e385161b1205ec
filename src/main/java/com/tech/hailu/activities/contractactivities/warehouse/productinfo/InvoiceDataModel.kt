/*
 * Holds an invoice's total rent and the text fields for packages exited, rate basis and total, and
 * lets it travel through a Parcel.
 */
package com.tech.hailu.activities.contractactivities.warehouse.productinfo

import android.os.Parcel
import android.os.Parcelable

class InvoiceDataModel() : Parcelable {
    var totalRent: Int? = 0
    var packagesExited: String? = null
    var rateFor: String? = null
    var totalSay: String? = null

    /**
     * The read order must match writeToParcel; totalRent always comes back non-null because it is
     * stored as a plain int.
     */
    constructor(parcel: Parcel) : this() {
        totalRent = parcel.readInt()
        packagesExited = parcel.readString()
        rateFor = parcel.readString()
        totalSay = parcel.readString()
    }

    /**
     * totalRent must be non-null here, because otherwise the !! throws before anything is written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalRent!!)
        parcel.writeString(packagesExited)
        parcel.writeString(rateFor)
        parcel.writeString(totalSay)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InvoiceDataModel> {
        override fun createFromParcel(parcel: Parcel): InvoiceDataModel {
            return InvoiceDataModel(parcel)
        }

        override fun newArray(size: Int): Array<InvoiceDataModel?> {
            return arrayOfNulls(size)
        }
    }


}
