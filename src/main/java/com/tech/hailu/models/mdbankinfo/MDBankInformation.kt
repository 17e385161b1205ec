/*
 * Groups a contract's beneficiary, consignee and intermediate banks with its attachment and ids,
 * all parcelled as one object. Each bank is a nested BenificaryBank written through
 * writeParcelable, and the constructor rebuilds the fields in the same six-step order.
 */
package com.tech.hailu.models.mdbankinfo

import android.os.Parcel
import android.os.Parcelable
import com.tech.hailu.models.mdInsuranceContract.MDAttachment

data class MDBankInformation  constructor(

    // variable declarations
    var benificaryBank: BenificaryBank?,
    var consigneeBank: BenificaryBank?,
    var contract: Int?,
    var files: MDAttachment?,
    var id: Int?,
    var intermediateBank: BenificaryBank?

):Parcelable{

    // Parcelable conversion
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(BenificaryBank::class.java.classLoader),
        parcel.readParcelable(BenificaryBank::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable(MDAttachment::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable(BenificaryBank::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records the class name with each value and accepts null, so a missing
        // bank reads back as null. The constructor passes BenificaryBank's class loader so that
        // name can be resolved.
        parcel.writeParcelable(benificaryBank, flags)
        parcel.writeParcelable(consigneeBank, flags)
        parcel.writeValue(contract)
        parcel.writeParcelable(files, flags)
        parcel.writeValue(id)
        parcel.writeParcelable(intermediateBank, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDBankInformation> {
        override fun createFromParcel(parcel: Parcel): MDBankInformation {
            return MDBankInformation(parcel)
        }

        override fun newArray(size: Int): Array<MDBankInformation?> {
            return arrayOfNulls(size)
        }
    }

}
