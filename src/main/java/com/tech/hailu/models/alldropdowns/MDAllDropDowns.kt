/*
 * Holds the thirteen option lists for the dropdowns and lets the whole set travel inside an
 * Android Parcel. writeToParcel writes each list in declaration order. The Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in that same order, so the two
 * sequences must always change together.
 */
package com.tech.hailu.models.alldropdowns

import android.os.Parcel
import android.os.Parcelable

/**
 * Every list is nullable. A null list written with writeTypedList comes back as null, while an
 * empty list comes back empty. category holds MeansOfTransport entries, the same type as
 * means_of_transport.
 */
data class MDAllDropDowns(
    var time_unit: List<MDTimeUnit>?,

    var container_types: List<ContainerType>?,

    var container_size: List<ContainerSize>?,

    var currencies: List<Currency>?,

    var incoterms: List<Incoterm>?,

    var market_time_unit: List<MDMarketTimeUnit>?,

    var industry_types: List<IndustryType>?,

    var logistic_freight_types: List<LogisticFreightType>?,

    var means_of_transport: List<MeansOfTransport>?,

    var category: List<MeansOfTransport>?,

    var packing_list: List<Packing>?,

    var truck_types: List<TruckType>?,

    var uom: List<Uom>?

): Parcelable {
    /**
     * Each createTypedArrayList call consumes the block written by the matching writeTypedList
     * call. Swapping two reads would hand one list's data to the wrong creator.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(MDTimeUnit),
        parcel.createTypedArrayList(ContainerType),
        parcel.createTypedArrayList(ContainerSize),
        parcel.createTypedArrayList(Currency),
        parcel.createTypedArrayList(Incoterm),
        parcel.createTypedArrayList(MDMarketTimeUnit),
        parcel.createTypedArrayList(IndustryType),
        parcel.createTypedArrayList(LogisticFreightType),
        parcel.createTypedArrayList(MeansOfTransport),
        parcel.createTypedArrayList(MeansOfTransport),
        parcel.createTypedArrayList(Packing),
        parcel.createTypedArrayList(TruckType),
        parcel.createTypedArrayList(Uom)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(time_unit)
        parcel.writeTypedList(container_types)
        parcel.writeTypedList(container_size)
        parcel.writeTypedList(currencies)
        parcel.writeTypedList(incoterms)
        parcel.writeTypedList(market_time_unit)
        parcel.writeTypedList(industry_types)
        parcel.writeTypedList(logistic_freight_types)
        parcel.writeTypedList(means_of_transport)
        parcel.writeTypedList(category)
        parcel.writeTypedList(packing_list)
        parcel.writeTypedList(truck_types)
        parcel.writeTypedList(uom)
    }

    /**
     * No entry holds a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDAllDropDowns> {
        override fun createFromParcel(parcel: Parcel): MDAllDropDowns {
            return MDAllDropDowns(parcel)
        }

        override fun newArray(size: Int): Array<MDAllDropDowns?> {
            return arrayOfNulls(size)
        }
    }

}
