/*
 * Holds the transport details of a supporting shipping document as a Parcelable. contractID is
 * declared second but parcelled last, after creationDate, in both writeToParcel and the parcel
 * constructor. Both methods must keep that shared order for a round trip to restore each field.
 */
package com.tech.hailu.models.contractinsurance.shippingdocs

import android.os.Parcel
import android.os.Parcelable

class SupportingDocShippingInfoModel() : Parcelable {
    var docId: Int? = 0
    var contractID: Int? = 0
    var meansOfTransport: String? = null
    var loadCapacity: String? = null
    var pointOfLocation: String? = null
    var pointOfDestination: String? = null
    var transportCompany: String? = null
    var departureTime: String? = null
    var arrivalTime: String? = null
    var creationDate: String? = null

    /**
     * Times and dates are read as plain strings with no parsing, so whatever format was written
     * comes back unchanged.
     */
    constructor(parcel: Parcel) : this() {
        docId = parcel.readValue(Int::class.java.classLoader) as? Int
        meansOfTransport = parcel.readString()
        loadCapacity = parcel.readString()
        pointOfLocation = parcel.readString()
        pointOfDestination = parcel.readString()
        transportCompany = parcel.readString()
        departureTime = parcel.readString()
        arrivalTime = parcel.readString()
        creationDate = parcel.readString()
        // Read last to mirror the final writeValue in writeToParcel.
        contractID = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * writeValue on the two Int fields keeps null distinct from zero across the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(docId)
        parcel.writeString(meansOfTransport)
        parcel.writeString(loadCapacity)
        parcel.writeString(pointOfLocation)
        parcel.writeString(pointOfDestination)
        parcel.writeString(transportCompany)
        parcel.writeString(departureTime)
        parcel.writeString(arrivalTime)
        parcel.writeString(creationDate)
        parcel.writeValue(contractID)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SupportingDocShippingInfoModel> {
        override fun createFromParcel(parcel: Parcel): SupportingDocShippingInfoModel {
            return SupportingDocShippingInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<SupportingDocShippingInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
