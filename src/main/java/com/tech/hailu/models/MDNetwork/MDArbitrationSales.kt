/*
 * Wraps a list of MDDomesticArbitration records that Gson fills from the JSON key "Arbitration",
 * and lets the wrapper be passed between components as a Parcel. The list is written with
 * writeTypedList and rebuilt with createTypedArrayList using MDDomesticArbitration.CREATOR, so
 * each element is flattened and restored through that class's own Parcelable code.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MDArbitrationSales() : Parcelable {

    @SerializedName("Arbitration") var arbitration : List<MDDomesticArbitration>?= null

    constructor(parcel: Parcel) : this() {
        // createTypedArrayList returns null when the writer stored a null list, so arbitration
        // stays nullable after reading.
        arbitration = parcel.createTypedArrayList(MDDomesticArbitration.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(arbitration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDArbitrationSales> {
        override fun createFromParcel(parcel: Parcel): MDArbitrationSales {
            return MDArbitrationSales(parcel)
        }

        override fun newArray(size: Int): Array<MDArbitrationSales?> {
            return arrayOfNulls(size)
        }
    }
}
