/*
 * Receives two lists of MDDomesticInspection from Gson under the JSON keys DomesticInspection and
 * InternationalInspection. It also implements Parcelable, but because the parcel constructor and
 * writeToParcel leave the parcel untouched, a copy made through CREATOR keeps both lists at their
 * null defaults.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MDInspectionSales() : Parcelable {

    /**
     * Gson fills this property from the DomesticInspection key, whatever the Kotlin name is.
     */
    @SerializedName("DomesticInspection") var domesticInspection: List<MDDomesticInspection>? = null
    @SerializedName("InternationalInspection") var internationalInspection: List<MDDomesticInspection>? = null

    constructor(parcel: Parcel) : this() {
        // The lists are not carried through the parcel.
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nothing is written.
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDInspectionSales> {
        override fun createFromParcel(parcel: Parcel): MDInspectionSales {
            return MDInspectionSales(parcel)
        }

        override fun newArray(size: Int): Array<MDInspectionSales?> {
            return arrayOfNulls(size)
        }
    }


}
