package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable grouping of sales per industry. Each section is optional and may be null.
 */
class MDSalesByIndustry() : Parcelable {

    var Trade: MDTradeSales? = null
    var Logistic: MDLogisticSale? = null
    var Insurance: MDInsuranceSales? = null
    var Inspection: MDInspectionSales? = null
    var Warehouse: MDWarehuseSales? = null
    var Service: MDServiceSales? = null
    var Arbitration: MDArbitrationSales? = null

    /**
     * The seven reads must match the seven writes in writeToParcel, in the same order. Adding an
     * industry means adding it at the same position on both sides.
     */
    constructor(parcel: Parcel) : this() {
        // readParcelable uses the written class name, so a null section is read back as null.
        Trade = parcel.readParcelable(MDTradeSales::class.java.classLoader)
        Logistic = parcel.readParcelable(MDLogisticSale::class.java.classLoader)
        Insurance = parcel.readParcelable(MDInsuranceSales::class.java.classLoader)
        Inspection = parcel.readParcelable(MDInspectionSales::class.java.classLoader)
        Warehouse = parcel.readParcelable(MDWarehuseSales::class.java.classLoader)
        Service = parcel.readParcelable(MDServiceSales::class.java.classLoader)
        Arbitration = parcel.readParcelable(MDArbitrationSales::class.java.classLoader)
    }

    /**
     * The same flags are passed down to each nested Parcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(Trade, flags)
        parcel.writeParcelable(Logistic, flags)
        parcel.writeParcelable(Insurance, flags)
        parcel.writeParcelable(Inspection, flags)
        parcel.writeParcelable(Warehouse, flags)
        parcel.writeParcelable(Service, flags)
        parcel.writeParcelable(Arbitration, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDSalesByIndustry> {
        override fun createFromParcel(parcel: Parcel): MDSalesByIndustry {
            return MDSalesByIndustry(parcel)
        }

        override fun newArray(size: Int): Array<MDSalesByIndustry?> {
            return arrayOfNulls(size)
        }
    }
}
