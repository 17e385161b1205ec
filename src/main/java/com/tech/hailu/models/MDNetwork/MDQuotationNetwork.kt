/*
 * Summarises quotations as sent, received and total counts, plus a list of MDIndustryDes entries
 * for each direction, and moves the summary through an Android Parcel. The three counts are
 * written first with writeValue, then the two lists, and the parcel constructor reads them back in
 * that same order.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

class MDQuotationNetwork() : Parcelable {
    var sent: Int? = null
    var received: Int? = null
    /**
     * total is stored as given and is not computed from sent and received here.
     */
    var total: Int? = null
    var sent_details: List<MDIndustryDes>? = null
    var received_details: List<MDIndustryDes>? = null

    constructor(parcel: Parcel) : this() {
        sent = parcel.readValue(Int::class.java.classLoader) as? Int
        received = parcel.readValue(Int::class.java.classLoader) as? Int
        total = parcel.readValue(Int::class.java.classLoader) as? Int
        sent_details = parcel.createTypedArrayList(MDIndustryDes)
        received_details = parcel.createTypedArrayList(MDIndustryDes)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(sent)
        parcel.writeValue(received)
        parcel.writeValue(total)
        parcel.writeTypedList(sent_details)
        parcel.writeTypedList(received_details)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDQuotationNetwork> {
        override fun createFromParcel(parcel: Parcel): MDQuotationNetwork {
            return MDQuotationNetwork(parcel)
        }

        override fun newArray(size: Int): Array<MDQuotationNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
