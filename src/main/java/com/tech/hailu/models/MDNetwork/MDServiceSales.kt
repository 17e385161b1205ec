/*
 * Wraps one list of MDDomesticServices that Gson fills from the "InternationalService" JSON key,
 * and parcels it as a typed list whose elements are rebuilt through MDDomesticServices.CREATOR.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MDServiceSales() : Parcelable {
    @SerializedName("InternationalService") var internationalService: List<MDDomesticServices>? = null

    constructor(parcel: Parcel) : this() {
        // createTypedArrayList returns null when writeTypedList was given a null list, so a
        // missing list stays null after a round trip instead of becoming empty.
        internationalService = parcel.createTypedArrayList(MDDomesticServices.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(internationalService)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDServiceSales> {
        override fun createFromParcel(parcel: Parcel): MDServiceSales {
            return MDServiceSales(parcel)
        }

        override fun newArray(size: Int): Array<MDServiceSales?> {
            return arrayOfNulls(size)
        }
    }
}
