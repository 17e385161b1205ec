/*
 * Parcels a trade type and a list of MDServiceProduct entries. Reads in the Parcel constructor
 * mirror the writes in writeToParcel one for one. newArray gives CREATOR a null-filled array of
 * the requested size when a whole array of these objects is unparceled.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDDomesticServices() : Parcelable {

    var trade_type: String? = null
    var product_detail: List<MDServiceProduct>? = null

    constructor(parcel: Parcel) : this() {
        trade_type = parcel.readString()
        product_detail = parcel.createTypedArrayList(MDServiceProduct)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trade_type)
        // The flags argument is not forwarded, so each product is written with default flags.
        parcel.writeTypedList(product_detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDDomesticServices> {
        override fun createFromParcel(parcel: Parcel): MDDomesticServices {
            return MDDomesticServices(parcel)
        }

        override fun newArray(size: Int): Array<MDDomesticServices?> {
            return arrayOfNulls(size)
        }
    }


}
