package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDTradeSales() : Parcelable {
    var DomesticTrade: List<MDDomesticTrade>? = null
    var InternationalTrade: List<MDDomesticTrade>? = null

    constructor(parcel: Parcel) : this() {
        // Both lists use the same element CREATOR; the domestic list must be read first because it
        // is written first.
        DomesticTrade = parcel.createTypedArrayList(MDDomesticTrade.CREATOR)
        InternationalTrade = parcel.createTypedArrayList(MDDomesticTrade.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each typed list writes its own length, or a null marker, so an empty or null first list
        // keeps the second aligned.
        parcel.writeTypedList(DomesticTrade)
        parcel.writeTypedList(InternationalTrade)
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
