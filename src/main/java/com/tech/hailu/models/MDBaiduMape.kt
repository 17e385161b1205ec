/*
 * Map-location record of nullable fields and a Baidu LatLng, made Parcelable: the Parcel
 * constructor fills the fields in exactly the order writeToParcel writes them. latLong is stored
 * apart from latitude and longitude, and nothing here keeps them in step.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable
import com.baidu.mapapi.model.LatLng

class MDBaiduMape() : Parcelable {
    var key: String? = null
    var city: String? = null
    var dis: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var latLong: LatLng? = null


    constructor(parcel: Parcel) : this() {
        key = parcel.readString()
        city = parcel.readString()
        dis = parcel.readString()
        latitude = parcel.readValue(Double::class.java.classLoader) as? Double
        longitude = parcel.readValue(Double::class.java.classLoader) as? Double
        // readParcelable needs LatLng's class loader to find the class named in the parcel, and a
        // null latLong written by writeParcelable comes back as null.
        latLong = parcel.readParcelable(LatLng::class.java.classLoader)
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(city)
        parcel.writeString(dis)
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
        parcel.writeParcelable(latLong, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDBaiduMape> {
        override fun createFromParcel(parcel: Parcel): MDBaiduMape {
            return MDBaiduMape(parcel)
        }

        override fun newArray(size: Int): Array<MDBaiduMape?> {
            return arrayOfNulls(size)
        }
    }
}
