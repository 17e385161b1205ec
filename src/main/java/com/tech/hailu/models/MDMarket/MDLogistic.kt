/*
 * Holds one logistics offer's route, transport and freight-price details and flattens them into an
 * Android Parcel, so it can be carried inside MDMarketProduct or passed between components.
 * writeToParcel and the Parcel constructor walk the same seventeen fields in the same order. The
 * CREATOR companion is how Android rebuilds an instance, and MDMarketProduct reaches it through
 * readParcelable.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDLogistic() : Parcelable {

    /**
     * Every field starts null, so a partly filled offer still builds. The nullable id and
     * freight_price go through writeValue and readValue, which tag each value's type and so carry
     * null across the parcel.
     */
    var id: Int? = null
    var pol: String? = null
    var pod: String? = null
    var freight_currency: String? = null
    var means_of_transport: String? = null
    var truck_compnay_name: String? = null
    var rail_compnay_name: String? = null
    var airline_company: String? = null
    var container_size: String? = null
    var load_capacity: String? = null
    var freight_type: String? = null
    var freight_uom: String? = null
    var truck_payload: String? = null
    var truck_type: String? = null
    var container_type: String? = null
    var sea_shipping_company: String? = null
    var freight_price: Double? = null

    /**
     * Reads back strictly in the order writeToParcel wrote. Adding, dropping or reordering a field
     * on only one side shifts every later read and yields wrong values. When the value was written
     * as null, `as? Int` gives null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        pol = parcel.readString()
        pod = parcel.readString()
        freight_currency = parcel.readString()
        means_of_transport = parcel.readString()
        truck_compnay_name = parcel.readString()
        rail_compnay_name = parcel.readString()
        airline_company = parcel.readString()
        container_size = parcel.readString()
        load_capacity = parcel.readString()
        freight_type = parcel.readString()
        freight_uom = parcel.readString()
        truck_payload = parcel.readString()
        truck_type = parcel.readString()
        container_type = parcel.readString()
        sea_shipping_company = parcel.readString()
        freight_price = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    /**
     * writeString stores null as its own marker, so null strings come back null rather than empty.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(pol)
        parcel.writeString(pod)
        parcel.writeString(freight_currency)
        parcel.writeString(means_of_transport)
        parcel.writeString(truck_compnay_name)
        parcel.writeString(rail_compnay_name)
        parcel.writeString(airline_company)
        parcel.writeString(container_size)
        parcel.writeString(load_capacity)
        parcel.writeString(freight_type)
        parcel.writeString(freight_uom)
        parcel.writeString(truck_payload)
        parcel.writeString(truck_type)
        parcel.writeString(container_type)
        parcel.writeString(sea_shipping_company)
        parcel.writeValue(freight_price)
    }

    /**
     * Zero tells Android that none of the written contents are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDLogistic> {
        override fun createFromParcel(parcel: Parcel): MDLogistic {
            return MDLogistic(parcel)
        }

        override fun newArray(size: Int): Array<MDLogistic?> {
            return arrayOfNulls(size)
        }
    }
}
