/*
 * Holds one bank's account and branch details and passes them through an Android Parcel. The
 * Parcel constructor reads the ten fields back in exactly the order writeToParcel writes them, so
 * both lists must change together.
 */
package com.tech.hailu.models.mdbankinfo

import android.os.Parcel
import android.os.Parcelable

data class BenificaryBank  constructor(

    // variable declarations
    var account_num: String?,
    var account_title: String?,
    var address: String?,
    var bankName: String?,
    var branchCode: String?,
    var branchName: String?,
    var created_at: String?,
    var iban: String?,
    var id: Int?,
    var swiftcode: String?

):Parcelable{

    // Parcelable conversion
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account_num)
        parcel.writeString(account_title)
        parcel.writeString(address)
        parcel.writeString(bankName)
        parcel.writeString(branchCode)
        parcel.writeString(branchName)
        parcel.writeString(created_at)
        parcel.writeString(iban)
        // writeValue stores a type tag before the number, so a null id survives the trip. The
        // constructor's readValue with as? Int turns it back into null rather than failing.
        parcel.writeValue(id)
        parcel.writeString(swiftcode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BenificaryBank> {
        override fun createFromParcel(parcel: Parcel): BenificaryBank {
            return BenificaryBank(parcel)
        }

        /**
         * Gives the framework an empty typed array, with every slot null, to fill when
         * unparcelling a list.
         */
        override fun newArray(size: Int): Array<BenificaryBank?> {
            return arrayOfNulls(size)
        }
    }
}
