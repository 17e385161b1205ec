/*
 * Breaks sales down by industry into seven nested sections: trade, logistic, insurance,
 * inspection, warehouse, service and arbitration. Gson maps each section from a capitalised JSON
 * key. Every section is itself Parcelable, so writeToParcel writes each one with writeParcelable
 * and the parcel constructor reads them back in the same seven-step order. Any section may be
 * null.
 */
package com.tech.hailu.models.MDNetwork

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MDSalesByIndustry() : Parcelable {

    /**
     * The JSON keys come from the SerializedName annotations, so renaming these Kotlin properties
     * does not change the Gson mapping.
     */
    @SerializedName("Trade") var trade: MDTradeSales? = null
    @SerializedName("Logistic") var logistic: MDLogisticSale? = null
    @SerializedName("Insurance") var insurance: MDInsuranceSales? = null
    @SerializedName("Inspection") var inspection: MDInspectionSales? = null
    @SerializedName("Warehouse") var warehouse: MDWarehuseSales? = null
    @SerializedName("Service") var service: MDServiceSales? = null
    @SerializedName("Arbitration") var arbitration: MDArbitrationSales? = null

    constructor(parcel: Parcel) : this() {
        trade = parcel.readParcelable(MDTradeSales::class.java.classLoader)
        logistic = parcel.readParcelable(MDLogisticSale::class.java.classLoader)
        insurance = parcel.readParcelable(MDInsuranceSales::class.java.classLoader)
        inspection = parcel.readParcelable(MDInspectionSales::class.java.classLoader)
        warehouse = parcel.readParcelable(MDWarehuseSales::class.java.classLoader)
        service = parcel.readParcelable(MDServiceSales::class.java.classLoader)
        arbitration = parcel.readParcelable(MDArbitrationSales::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable records each section's class name ahead of its data. The reading side
        // resolves that name with the class loader passed for each type.
        parcel.writeParcelable(trade, flags)
        parcel.writeParcelable(logistic, flags)
        parcel.writeParcelable(insurance, flags)
        parcel.writeParcelable(inspection, flags)
        parcel.writeParcelable(warehouse, flags)
        parcel.writeParcelable(service, flags)
        parcel.writeParcelable(arbitration, flags)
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
