/*
 * Holds transport details (means of transport, truck and driver counts, two load capacities, and
 * lists of shipping companies and preferred routes) as nullable fields and moves them through an
 * Android Parcel. writeToParcel writes the seven fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must always
 * change together.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDSubdetails() : Parcelable {
    var means_of_transport: String? = null
    var no_of_trucks: String? = null
    var no_of_drivers: String? = null
    var load_capacity_1: String? = null
    var load_capacity_2: String? = null
    var shipping_companies: ArrayList<MDShippingCompany>? = null
    var preffered_routes: ArrayList<MDPrefferedRoutes>? = null

    constructor(parcel: Parcel) : this() {
        means_of_transport = parcel.readString()
        no_of_trucks = parcel.readString()
        no_of_drivers = parcel.readString()
        load_capacity_1 = parcel.readString()
        load_capacity_2 = parcel.readString()
        // Naming the classes here passes their companion objects as each element's
        // Parcelable.Creator; a null list written by writeTypedList comes back as null.
        shipping_companies = parcel.createTypedArrayList(MDShippingCompany)
        preffered_routes = parcel.createTypedArrayList(MDPrefferedRoutes)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(means_of_transport)
        parcel.writeString(no_of_trucks)
        parcel.writeString(no_of_drivers)
        parcel.writeString(load_capacity_1)
        parcel.writeString(load_capacity_2)
        parcel.writeTypedList(shipping_companies)
        parcel.writeTypedList(preffered_routes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR puts a static field of that name on the class, which is where
     * Parcel looks for the creator.
     */
    companion object CREATOR : Parcelable.Creator<MDSubdetails> {
        override fun createFromParcel(parcel: Parcel): MDSubdetails {
            return MDSubdetails(parcel)
        }

        override fun newArray(size: Int): Array<MDSubdetails?> {
            return arrayOfNulls(size)
        }
    }

}
