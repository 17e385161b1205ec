/*
 * Holds the filter values for a search over market listings. These are text fields for keywords,
 * industry, location, ports and transport details, two sort settings and an optional currency. The
 * whole filter can be parcelled to hand it between components. Fields start with defaults, and a
 * parcelled copy keeps whatever values were written.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDPostFilter() : Parcelable
{
    // Most fields default to an empty string, and the two sort fields default to "neutral". A
    // fresh filter therefore has a non-null value in every string field, while currency starts as
    // null.
    var keywords        : String?   =   ""
    var industry_type   : String?   =   ""
    var industry_subtype: String?   =   ""
    var location        : String?   =   ""
    var order_by        : String?   =   "neutral"
    var price_by        : String?   =   "neutral"
    var POL             : String?   =   ""
    var POD             : String?   =   ""
    var means_of_transport      : String?   =   ""
    var truck_type             : String?   =   ""

    var load_capacity           : String?   =   ""

    var container_type          : String?   =   ""
    var currency                : MDCurrency?   =   null


    // The no-arg constructor runs first and sets the defaults, then each read overwrites one of
    // them. A string that was null when written reads back as null, not as its default.
    constructor(parcel: Parcel) : this() {
        keywords = parcel.readString()
        industry_type = parcel.readString()
        industry_subtype = parcel.readString()
        location = parcel.readString()
        // Currency is the fifth entry in the parcel, between location and order_by, not in
        // declaration order. writeToParcel puts it in the same slot, so the two must be changed
        // together.
        currency = parcel.readParcelable(MDCurrency::class.java.classLoader)
        order_by = parcel.readString()
        price_by = parcel.readString()
        POL = parcel.readString()
        POD = parcel.readString()
        means_of_transport = parcel.readString()
        truck_type = parcel.readString()
        load_capacity = parcel.readString()
        container_type = parcel.readString()
    }

    // Each write pairs with the read in the same position in the Parcel constructor. A null
    // currency is written as a null marker.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(keywords)
        parcel.writeString(industry_type)
        parcel.writeString(industry_subtype)
        parcel.writeString(location)
        parcel.writeParcelable(currency, flags)
        parcel.writeString(order_by)
        parcel.writeString(price_by)
        parcel.writeString(POL)
        parcel.writeString(POD)
        parcel.writeString(means_of_transport)
        parcel.writeString(truck_type)
        parcel.writeString(load_capacity)
        parcel.writeString(container_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDPostFilter> {
        override fun createFromParcel(parcel: Parcel): MDPostFilter {
            return MDPostFilter(parcel)
        }

        override fun newArray(size: Int): Array<MDPostFilter?> {
            return arrayOfNulls(size)
        }
    }

}
