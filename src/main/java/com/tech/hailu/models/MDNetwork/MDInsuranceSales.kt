/*
 * Receives domestic and international insurance lists from Gson under the DomesticInsurance and
 * InternationalInsurance keys. Both lists hold MDDomesticInsurance items, which carry their own
 * trade type and products. It parcels the domestic list first and the international list second.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MDInsuranceSales() : Parcelable {

    @SerializedName("DomesticInsurance") var domesticInsurance: List<MDDomesticInsurance>? = null
    /**
     * This uses the same element type as the domestic list, so it shares that type's parceling.
     */
    @SerializedName("InternationalInsurance") var internationalInsurance: List<MDDomesticInsurance>? = null

    constructor(parcel: Parcel) : this() {
        // The reads must follow the write order, domestic then international. Otherwise the two
        // lists would come back swapped.
        domesticInsurance = parcel.createTypedArrayList(MDDomesticInsurance)
        internationalInsurance = parcel.createTypedArrayList(MDDomesticInsurance)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(domesticInsurance)
        parcel.writeTypedList(internationalInsurance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDInsuranceSales> {
        override fun createFromParcel(parcel: Parcel): MDInsuranceSales {
            return MDInsuranceSales(parcel)
        }

        override fun newArray(size: Int): Array<MDInsuranceSales?> {
            return arrayOfNulls(size)
        }
    }


}
