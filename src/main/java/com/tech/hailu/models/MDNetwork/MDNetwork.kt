/*
 * Gathers a company's network view and moves it between Android components as a Parcelable. The
 * view covers connection and request flags, ratings, dispute counts, nested contract, sales and
 * quotation summaries, the company itself and its reviews. writeToParcel emits the fields in a
 * fixed sequence, and the parcel constructor reads them in that same sequence. A Parcel carries no
 * field names, so adding, removing or reordering a field on only one side shifts every later read.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable
import com.tech.hailu.models.MDCompany
import com.tech.hailu.models.MDContractCount
import com.tech.hailu.models.MDQuotationCount
import com.tech.hailu.models.MDReview
import com.tech.hailu.models.MDSales

class MDNetwork() : Parcelable {
    var company_verification_status: String? = null
    /**
     * These four flags start as false rather than null. A parcel round trip still sets them to
     * null if null was written.
     */
    var is_requested: Boolean? = false
    var is_connected: Boolean? = false
    var request_received: Boolean? = false
    var is_admin: Boolean? = false
    var ratings: Float? = null
    var total_reviews: Int? = null
    var connection_id: Int? = null
    var request_id: Int? = null
    var totalDisputes: Int? = null
    var companyIdOther: Int? = null
    var company_admin_id: Int? = null
    var totalResolved: Int? = null
    var contracts: MDContractCount? = null
    var sales: MDSales? = null
    var quotation: MDQuotationCount? = null
    var company: MDCompany? = null
    var ratings_list: ArrayList<MDReview>? = null

    constructor(parcel: Parcel) : this() {
        // readValue returns the typed object that writeValue tagged, so the safe cast yields the
        // stored String, or null when null was written.
        company_verification_status = parcel.readValue(Boolean::class.java.classLoader) as? String
        is_requested = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        is_connected = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        request_received = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        is_admin = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // A boxed Float or Int, including null, survives the round trip because writeValue records
        // a type tag ahead of each value.
        ratings = parcel.readValue(Float::class.java.classLoader) as? Float
        total_reviews = parcel.readValue(Int::class.java.classLoader) as? Int
        connection_id = parcel.readValue(Int::class.java.classLoader) as? Int
        request_id = parcel.readValue(Int::class.java.classLoader) as? Int
        totalDisputes = parcel.readValue(Int::class.java.classLoader) as? Int
        companyIdOther = parcel.readValue(Int::class.java.classLoader) as? Int
        company_admin_id = parcel.readValue(Int::class.java.classLoader) as? Int
        totalResolved = parcel.readValue(Int::class.java.classLoader) as? Int
        // Each nested object is read with its own class loader. readParcelable returns null when
        // writeParcelable was given null.
        contracts = parcel.readParcelable(MDContractCount::class.java.classLoader)
        sales = parcel.readParcelable(MDSales::class.java.classLoader)
        quotation = parcel.readParcelable(MDQuotationCount::class.java.classLoader)
        company = parcel.readParcelable(MDCompany::class.java.classLoader)
        // Rebuilds the reviews with MDReview's creator, and gives null when the list was written
        // as null.
        ratings_list = parcel.createTypedArrayList(MDReview)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(company_verification_status)
        parcel.writeValue(is_requested)
        parcel.writeValue(is_connected)
        parcel.writeValue(request_received)
        parcel.writeValue(is_admin)
        parcel.writeValue(ratings)
        parcel.writeValue(total_reviews)
        parcel.writeValue(connection_id)
        parcel.writeValue(request_id)
        parcel.writeValue(totalDisputes)
        parcel.writeValue(companyIdOther)
        parcel.writeValue(company_admin_id)
        parcel.writeValue(totalResolved)
        parcel.writeParcelable(contracts, flags)
        parcel.writeParcelable(sales, flags)
        parcel.writeParcelable(quotation, flags)
        parcel.writeParcelable(company, flags)
        parcel.writeTypedList(ratings_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDNetwork> {
        override fun createFromParcel(parcel: Parcel): MDNetwork {
            return MDNetwork(parcel)
        }

        override fun newArray(size: Int): Array<MDNetwork?> {
            return arrayOfNulls(size)
        }
    }
}
