/*
 * Pairs one listing with its activity counts (visits, quotations, contracts, wishes, bids) and two
 * flags, a wish state and a selection state. Everything is parcelled in one fixed order.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDMyMarket() : Parcelable {

    var product: MDMarketProduct? = null
    var visits: Int? = null
    var quotations: Int? = null
    var contracts: Int? = null
    var totalWished: Int? = null
    var bids: Int? = null
    var is_wished: Boolean? = false
    /**
     * This is set from is_wished once, when the object is built, so it starts as false. It is a
     * copy, so later changes to is_wished do not update it. The Parcel constructor overwrites both
     * fields with the parcelled values.
     */
    var isSelected: Boolean? = is_wished

    constructor(parcel: Parcel) : this() {
        // The product comes back as whatever class name writeParcelable stored, resolved through
        // this class loader, or as null if none was written.
        product = parcel.readParcelable(MDMarket::class.java.classLoader)
        visits = parcel.readValue(Int::class.java.classLoader) as? Int
        quotations = parcel.readValue(Int::class.java.classLoader) as? Int
        contracts = parcel.readValue(Int::class.java.classLoader) as? Int
        totalWished = parcel.readValue(Int::class.java.classLoader) as? Int
        bids = parcel.readValue(Int::class.java.classLoader) as? Int
        is_wished = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * The order here must match the Parcel constructor, with the product first and the two flags
     * last.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(product, flags)
        parcel.writeValue(visits)
        parcel.writeValue(quotations)
        parcel.writeValue(contracts)
        parcel.writeValue(totalWished)
        parcel.writeValue(bids)
        parcel.writeValue(is_wished)
        parcel.writeValue(isSelected)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDMyMarket> {
        override fun createFromParcel(parcel: Parcel): MDMyMarket {
            return MDMyMarket(parcel)
        }

        override fun newArray(size: Int): Array<MDMyMarket?> {
            return arrayOfNulls(size)
        }
    }
}
