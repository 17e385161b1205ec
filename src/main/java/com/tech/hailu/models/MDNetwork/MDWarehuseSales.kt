/*
 * Holds ordinary and cold warehouse lists of MDDomesticWarehouse elements. Only the cold list
 * names its Gson key, "ColdWarehouse", while ordinaryWarehouse has no annotation. Both lists share
 * one element type, so their parcel order must stay the same in both directions.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MDWarehuseSales() : Parcelable {
    var ordinaryWarehouse: List<MDDomesticWarehouse>? = null
    @SerializedName("ColdWarehouse") var coldWarehouse: List<MDDomesticWarehouse>? = null

    constructor(parcel: Parcel) : this() {
        ordinaryWarehouse = parcel.createTypedArrayList(MDDomesticWarehouse.CREATOR)
        // Read after ordinaryWarehouse because writeToParcel writes it second, and a null list
        // comes back as null.
        coldWarehouse = parcel.createTypedArrayList(MDDomesticWarehouse.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(ordinaryWarehouse)
        parcel.writeTypedList(coldWarehouse)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDWarehuseSales> {
        override fun createFromParcel(parcel: Parcel): MDWarehuseSales {
            return MDWarehuseSales(parcel)
        }

        override fun newArray(size: Int): Array<MDWarehuseSales?> {
            return arrayOfNulls(size)
        }
    }
}
