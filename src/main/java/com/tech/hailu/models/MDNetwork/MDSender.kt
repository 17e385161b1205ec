/*
 * Holds a country string and a nullable total and moves them through an Android Parcel, which is
 * written and read strictly in order: the Parcel constructor must read the country first and then
 * the total, the same order writeToParcel writes them.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDSender() : Parcelable {
    var sender__company__country: String? = null
    var total: Int? = null

    constructor(parcel: Parcel) : this() {
        sender__company__country = parcel.readString()
        // readValue restores the boxed value that writeValue stored, so a null total comes back as
        // null rather than zero, and the as? cast also yields null if the parcel holds some other
        // type at this position.
        total = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sender__company__country)
        parcel.writeValue(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDSender> {
        override fun createFromParcel(parcel: Parcel): MDSender {
            return MDSender(parcel)
        }

        override fun newArray(size: Int): Array<MDSender?> {
            return arrayOfNulls(size)
        }
    }
}
