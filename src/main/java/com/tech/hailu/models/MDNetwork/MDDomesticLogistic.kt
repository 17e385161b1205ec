/*
 * Parcels a trade type together with a list of MDLogisticProduct entries. The string goes first
 * and the typed list second on both the write and read sides. The companion named CREATOR is what
 * the Android runtime looks up to rebuild an instance.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDDomesticLogistic() : Parcelable {

    var trade_type: String? = null
    var product_detail: List<MDLogisticProduct>? = null

    constructor(parcel: Parcel) : this() {
        trade_type = parcel.readString()
        product_detail = parcel.createTypedArrayList(MDLogisticProduct)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trade_type)
        parcel.writeTypedList(product_detail)
    }

    /**
     * Zero means the parcel holds no file descriptors, which fits because only a string and
     * Parcelable items are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDDomesticLogistic> {
        override fun createFromParcel(parcel: Parcel): MDDomesticLogistic {
            return MDDomesticLogistic(parcel)
        }

        override fun newArray(size: Int): Array<MDDomesticLogistic?> {
            return arrayOfNulls(size)
        }
    }


}
