/*
 * Carries five nullable contract counts and a revenue string across an Android Parcel.
 * writeToParcel writes them, and the Parcel constructor reads them back in the same order.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDContractCount() : Parcelable{

    var totalContracts: Int? = null
    var completed: Int? = null
    var cancelled: Int? = null
    var disputed: Int? = null
    var inProgress: Int? = null
    var totalRevenue: String? = null

    /**
     * writeValue stores a type tag before each count, so a null count reads back as null instead
     * of being turned into zero.
     */
    constructor(parcel: Parcel) : this() {
        totalContracts = parcel.readValue(Int::class.java.classLoader) as? Int
        completed = parcel.readValue(Int::class.java.classLoader) as? Int
        cancelled = parcel.readValue(Int::class.java.classLoader) as? Int
        disputed = parcel.readValue(Int::class.java.classLoader) as? Int
        inProgress = parcel.readValue(Int::class.java.classLoader) as? Int
        // totalRevenue is a String, not a number, so it uses the plain string read that pairs with
        // writeString.
        totalRevenue = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(totalContracts)
        parcel.writeValue(completed)
        parcel.writeValue(cancelled)
        parcel.writeValue(disputed)
        parcel.writeValue(inProgress)
        parcel.writeString(totalRevenue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDContractCount> {
        override fun createFromParcel(parcel: Parcel): MDContractCount {
            return MDContractCount(parcel)
        }

        override fun newArray(size: Int): Array<MDContractCount?> {
            return arrayOfNulls(size)
        }
    }
}
