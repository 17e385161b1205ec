/*
 * Holds domestic and international trade lists, both of MDDomesticTrade elements, which Gson maps
 * from the "DomesticTrade" and "InternationalTrade" keys. Both lists are parceled back to back
 * with the same element type, so changing the order on only one side would exchange them without
 * any error.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MDTradeSales() : Parcelable {
    @SerializedName("DomesticTrade") var domesticTrade: List<MDDomesticTrade>? = null
    @SerializedName("InternationalTrade") var internationalTrade: List<MDDomesticTrade>? = null

    constructor(parcel: Parcel) : this() {
        domesticTrade = parcel.createTypedArrayList(MDDomesticTrade.CREATOR)
        // Read second to match writeToParcel, and a list that was null when written is restored as
        // null.
        internationalTrade = parcel.createTypedArrayList(MDDomesticTrade.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(domesticTrade)
        parcel.writeTypedList(internationalTrade)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDTradeSales> {
        override fun createFromParcel(parcel: Parcel): MDTradeSales {
            return MDTradeSales(parcel)
        }

        override fun newArray(size: Int): Array<MDTradeSales?> {
            return arrayOfNulls(size)
        }
    }
}
