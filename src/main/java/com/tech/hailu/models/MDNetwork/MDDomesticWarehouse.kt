/*
 * Parcels a trade type and a list of MDWarehouseProduct entries. writeToParcel writes the string
 * and then the list, and the Parcel constructor must consume them in that order, or the list read
 * would start inside the string's bytes.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDDomesticWarehouse() : Parcelable {

    var trade_type: String? = null
    var product_detail: List<MDWarehouseProduct>? = null

    constructor(parcel: Parcel) : this() {
        trade_type = parcel.readString()
        // The list is rebuilt with the companion creator of MDWarehouseProduct. An empty list
        // written as zero items comes back empty, not null.
        product_detail = parcel.createTypedArrayList(MDWarehouseProduct)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trade_type)
        parcel.writeTypedList(product_detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDDomesticWarehouse> {
        override fun createFromParcel(parcel: Parcel): MDDomesticWarehouse {
            return MDDomesticWarehouse(parcel)
        }

        override fun newArray(size: Int): Array<MDDomesticWarehouse?> {
            return arrayOfNulls(size)
        }
    }


}
