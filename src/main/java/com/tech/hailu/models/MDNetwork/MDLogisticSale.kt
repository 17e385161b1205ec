/*
 * Holds two lists of logistic entries, domestic and international, that Gson maps from JSON keys,
 * and carries them across Android parcels. The parcel constructor reads the lists in the same
 * order that writeToParcel writes them, so both sides must change together.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MDLogisticSale() : Parcelable {
    @SerializedName("DomesticLogistic") var domesticLogistic: List<MDDomesticLogistic>? = null
    @SerializedName("InternationalLogistic") var internationalLogistic: List<MDDomesticLogistic>? = null

    constructor(parcel: Parcel) : this() {
        // Both lists are rebuilt with the MDDomesticLogistic creator. A list that was written as
        // null comes back as null, not as an empty list.
        domesticLogistic = parcel.createTypedArrayList(MDDomesticLogistic)
        internationalLogistic = parcel.createTypedArrayList(MDDomesticLogistic)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(domesticLogistic)
        parcel.writeTypedList(internationalLogistic)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDLogisticSale> {
        override fun createFromParcel(parcel: Parcel): MDLogisticSale {
            return MDLogisticSale(parcel)
        }

        override fun newArray(size: Int): Array<MDLogisticSale?> {
            return arrayOfNulls(size)
        }
    }
}
