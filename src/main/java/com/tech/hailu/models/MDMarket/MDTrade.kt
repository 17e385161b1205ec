/*
 * Describes a trade offer (title, description, price with currency, uom, incoterms, address_pol
 * and min_orders) and serializes it to and from a Parcel. The Parcel constructor reads the nine
 * fields in the order writeToParcel writes them. The nullable numbers go through writeValue and
 * readValue, so a missing id, price or min_orders stays null instead of becoming zero.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDTrade() : Parcelable {
    var id: Int? = null
    var address_pol: String? = null
    var incoterms: String? = null
    var uom: String? = null
    var title: String? = null
    var currency: String? = null
    var description: String? = null
    var price: Double? = null
    var min_orders: Int? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        address_pol = parcel.readString()
        incoterms = parcel.readString()
        uom = parcel.readString()
        title = parcel.readString()
        currency = parcel.readString()
        description = parcel.readString()
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        min_orders = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * A new field must go at the same position here and in the Parcel constructor, or every later
     * field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(address_pol)
        parcel.writeString(incoterms)
        parcel.writeString(uom)
        parcel.writeString(title)
        parcel.writeString(currency)
        parcel.writeString(description)
        parcel.writeValue(price)
        parcel.writeValue(min_orders)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDTrade> {
        override fun createFromParcel(parcel: Parcel): MDTrade {
            return MDTrade(parcel)
        }

        override fun newArray(size: Int): Array<MDTrade?> {
            return arrayOfNulls(size)
        }
    }
}
