package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDInsuranceSales() : Parcelable {

    /**
     * Both lists hold the same element type, so one companion creator serves each.
     */
    var DomesticInsurance: List<MDDomesticInsurance>? = null
    var InternationalInsurance: List<MDDomesticInsurance>? = null

    /**
     * The domestic list is read first and the international second, exactly as they are written;
     * swapping either side swaps the data.
     */
    constructor(parcel: Parcel) : this() {
        DomesticInsurance = parcel.createTypedArrayList(MDDomesticInsurance)
        InternationalInsurance = parcel.createTypedArrayList(MDDomesticInsurance)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes a null marker, and createTypedArrayList returns null for it on read.
        parcel.writeTypedList(DomesticInsurance)
        parcel.writeTypedList(InternationalInsurance)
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
