/*
 * Carries a nested Data object and two strings between Android components. It does this by writing
 * them into a Parcel and rebuilding them in the same field order.
 */
package com.tech.hailu.models.mdInsuranceContract

import android.os.Parcel
import android.os.Parcelable

data class MDInsuranceContract(

    // variable declarations
    var data: Data?,
    var detail: String?,
    var industryType: String?

) : Parcelable {

    // Parcelable conversions
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Data::class.java.classLoader),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Writes the fields in the same order the Parcel constructor reads them. Reordering either
     * side would give each field another field's bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
        parcel.writeString(detail)
        parcel.writeString(industryType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<MDInsuranceContract> {
        override fun createFromParcel(parcel: Parcel): MDInsuranceContract {
            return MDInsuranceContract(parcel)
        }

        override fun newArray(size: Int): Array<MDInsuranceContract?> {
            return arrayOfNulls(size)
        }
    }

}
