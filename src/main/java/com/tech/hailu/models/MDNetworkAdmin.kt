/*
 * Holds a network admin's id, names, image path and nested company, and parcels them in a fixed
 * order. The integer id is written as a typed value so it can be null. The company goes last as a
 * nested Parcelable.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDNetworkAdmin() : Parcelable {

    var id: Int? = null

    var first_name: String? = null

    var last_name: String? = null

    var img_path: String? = null

    var company: MDCompany? = null


    constructor(parcel: Parcel) : this() {
        // The safe cast turns a null written by writeValue back into a null id rather than
        // failing.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        first_name = parcel.readString()
        last_name = parcel.readString()
        img_path = parcel.readString()
        // The company is rebuilt with the MDCompany class loader and read last, to match the order
        // of writeToParcel.
        company = parcel.readParcelable(MDCompany::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(first_name)
        parcel.writeString(last_name)
        parcel.writeString(img_path)
        parcel.writeParcelable(company, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDNetworkAdmin> {
        override fun createFromParcel(parcel: Parcel): MDNetworkAdmin {
            return MDNetworkAdmin(parcel)
        }

        override fun newArray(size: Int): Array<MDNetworkAdmin?> {
            return arrayOfNulls(size)
        }
    }

}
