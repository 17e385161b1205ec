/*
 * Gathers contract statistics: per-industry counts of sent and received contracts, sales by
 * country split into international and domestic, the total, completed, cancelled, disputed and
 * in-progress contract counts, and total revenue as an MDSales. It is written to a Parcel field by
 * field, and nested lists and objects go through their own Parcelable code. The Parcel constructor
 * reads everything back in the same sequence.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable
import com.tech.hailu.models.MDSales

class MDContractStatus() : Parcelable {
    var sent_contracts_count_industry: List<MDContractIndustryCount>? = null
    var received_contracts_count_industry: List<MDContractIndustryCount>? = null
    var sales_by_countries_international: MDSalesByCountry? = null
    var sales_by_countries_domestic: MDSalesByCountry? = null
    var totalContracts: Int? = null
    var completed: Int? = null
    var cancelled: Int? = null
    var disputed: Int? = null
    var inProgress: Int? = null
    var total_revenue: MDSales? = null

    constructor(parcel: Parcel) : this() {
        // Both lists are rebuilt with MDContractIndustryCount.CREATOR, and a null list written by
        // writeTypedList comes back as null.
        sent_contracts_count_industry = parcel.createTypedArrayList(MDContractIndustryCount.CREATOR)
        received_contracts_count_industry = parcel.createTypedArrayList(MDContractIndustryCount.CREATOR)
        // readParcelable needs a class loader that can find MDSalesByCountry, because
        // writeParcelable stores the class name ahead of the object, or a null marker when the
        // field was null.
        sales_by_countries_international = parcel.readParcelable(MDSalesByCountry::class.java.classLoader)
        sales_by_countries_domestic = parcel.readParcelable(MDSalesByCountry::class.java.classLoader)
        totalContracts = parcel.readValue(Int::class.java.classLoader) as? Int
        completed = parcel.readValue(Int::class.java.classLoader) as? Int
        cancelled = parcel.readValue(Int::class.java.classLoader) as? Int
        disputed = parcel.readValue(Int::class.java.classLoader) as? Int
        inProgress = parcel.readValue(Int::class.java.classLoader) as? Int
        total_revenue = parcel.readParcelable(MDSales::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(sent_contracts_count_industry)
        parcel.writeTypedList(received_contracts_count_industry)
        // The flags are passed on so that the nested objects are written in the same write context
        // as this one.
        parcel.writeParcelable(sales_by_countries_international, flags)
        parcel.writeParcelable(sales_by_countries_domestic, flags)
        parcel.writeValue(totalContracts)
        parcel.writeValue(completed)
        parcel.writeValue(cancelled)
        parcel.writeValue(disputed)
        parcel.writeValue(inProgress)
        parcel.writeParcelable(total_revenue, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDContractStatus> {
        override fun createFromParcel(parcel: Parcel): MDContractStatus {
            return MDContractStatus(parcel)
        }

        override fun newArray(size: Int): Array<MDContractStatus?> {
            return arrayOfNulls(size)
        }
    }
}
