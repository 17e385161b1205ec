/*
 * Describes one market listing: owner and industry data, one optional section for each service
 * kind, attached files, linked contracts and a wish flag. It is Parcelable, so MDMarket can parcel
 * whole pages of listings and MDMyMarket can parcel single entries. Each nested section is written
 * and rebuilt by its own type's Parcelable code. This class only fixes the order in which those
 * sections appear.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDMarketProduct() : Parcelable {

    var id: Int? = null
    var emp_id: Int? = null
    var company_address: String? = null
    var industry_type: String? = null
    var industry_subtype: String? = null
    var company_flag: String? = null
    /**
     * Each section may be null when the listing has no data of that kind. writeParcelable and
     * readParcelable carry that null across.
     */
    var trade: MDTrade? = null
    var logistic: MDLogistic? = null
    var arbitration: MDArbitration? = null
    var warehousse: MDWarehouse? = null
    var insurance: MDInsurance? = null
    var inspection: MDInspection? = null
    var prod_service: MDProductServices? = null
    var about_product: MDAboutProduct? = null
    var files: List<MDFiles>? = null
    var linked_contracts: List<MDLinkContract>? = null
    var is_wished: Boolean? = null

    /**
     * readParcelable looks up the class name that writeParcelable stored, using the given class
     * loader, and calls that class's CREATOR. A section written as null reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        emp_id = parcel.readValue(Int::class.java.classLoader) as? Int
        company_address = parcel.readString()
        industry_type = parcel.readString()
        industry_subtype = parcel.readString()
        company_flag = parcel.readString()
        trade = parcel.readParcelable(MDTrade::class.java.classLoader)
        logistic = parcel.readParcelable(MDLogistic::class.java.classLoader)
        arbitration = parcel.readParcelable(MDArbitration::class.java.classLoader)
        warehousse = parcel.readParcelable(MDWarehouse::class.java.classLoader)
        insurance = parcel.readParcelable(MDInsurance::class.java.classLoader)
        inspection = parcel.readParcelable(MDInspection::class.java.classLoader)
        prod_service = parcel.readParcelable(MDProductServices::class.java.classLoader)
        about_product = parcel.readParcelable(MDAboutProduct::class.java.classLoader)
        // Both lists are rebuilt through the companion CREATORs of MDFiles and MDLinkContract. A
        // list written as null comes back null, not empty.
        files = parcel.createTypedArrayList(MDFiles)
        linked_contracts = parcel.createTypedArrayList(MDLinkContract)
        is_wished = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * This must mirror the Parcel constructor field for field. The flags are passed on, so nested
     * sections are written with the same flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(emp_id)
        parcel.writeString(company_address)
        parcel.writeString(industry_type)
        parcel.writeString(industry_subtype)
        parcel.writeString(company_flag)
        parcel.writeParcelable(trade, flags)
        parcel.writeParcelable(logistic, flags)
        parcel.writeParcelable(arbitration, flags)
        parcel.writeParcelable(warehousse, flags)
        parcel.writeParcelable(insurance, flags)
        parcel.writeParcelable(inspection, flags)
        parcel.writeParcelable(prod_service, flags)
        parcel.writeParcelable(about_product, flags)
        parcel.writeTypedList(files)
        parcel.writeTypedList(linked_contracts)
        // writeValue lets a null wish flag survive the round trip, which writeInt would not allow.
        parcel.writeValue(is_wished)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDMarketProduct> {
        override fun createFromParcel(parcel: Parcel): MDMarketProduct {
            return MDMarketProduct(parcel)
        }

        override fun newArray(size: Int): Array<MDMarketProduct?> {
            return arrayOfNulls(size)
        }
    }
}
