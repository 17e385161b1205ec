/*
 * Carries one stock movement's dates, exit type, package count and package type, and lets it
 * travel through a Parcel between Android components.
 */
package com.tech.hailu.activities.contractactivities.warehouse.productinfo

import android.os.Parcel
import android.os.Parcelable

class ExitInfoModel() : Parcelable{
    var outDate: String? = null
    var inDate: String? = null
    var exit_type: String? = null
    var noOfPackages: Int = 0
    var packageType: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them (count, outDate, exit_type,
     * inDate, packageType); changing one order without the other misaligns every later field.
     */
    constructor(parcel: Parcel) : this() {
        noOfPackages = parcel.readInt()
        outDate = parcel.readString()
        exit_type = parcel.readString()
        inDate = parcel.readString()
        packageType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(noOfPackages)
        parcel.writeString(outDate)
        parcel.writeString(exit_type)
        parcel.writeString(inDate)
        parcel.writeString(packageType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so that Android finds it as the static creator field when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ExitInfoModel> {
        override fun createFromParcel(parcel: Parcel): ExitInfoModel {
            return ExitInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<ExitInfoModel?> {
            return arrayOfNulls(size)
        }
    }

}
