/*
 * Carries seven per-category text values and seven matching integer totals through a Parcel.
 * writeToParcel writes all strings first, then all totals, and the Parcel constructor reads them
 * in that exact order; adding or moving a field on one side only misaligns every later value.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDSales() : Parcelable {
    /**
     * Text fields start as empty strings, but readString returns null when null was written, so a
     * parceled copy can hold null where a fresh one holds an empty string.
     */
    var Trade: String? = ""
    var Logistic: String? = ""
    var Insurance: String? = ""
    var Inspection: String? = ""
    var Arbitration: String? = ""
    var Warehouse: String? = ""
    var Service: String? = ""
    /**
     * Totals start at 0; writeValue keeps a null total null across parceling instead of turning it
     * into 0.
     */
    var Trade_total: Int? = 0
    var Logistic_total: Int? = 0
    var Insurance_total: Int? = 0
    var Inspection_total: Int? = 0
    var Arbitration_total: Int? = 0
    var Warehouse_total: Int? = 0
    var Service_total: Int? = 0

    constructor(parcel: Parcel) : this() {
        Trade = parcel.readString()
        Logistic = parcel.readString()
        Insurance = parcel.readString()
        Inspection = parcel.readString()
        Arbitration = parcel.readString()
        Warehouse = parcel.readString()
        Service = parcel.readString()
        Trade_total = parcel.readValue(Int::class.java.classLoader) as? Int
        Logistic_total = parcel.readValue(Int::class.java.classLoader) as? Int
        Insurance_total = parcel.readValue(Int::class.java.classLoader) as? Int
        Inspection_total = parcel.readValue(Int::class.java.classLoader) as? Int
        Arbitration_total = parcel.readValue(Int::class.java.classLoader) as? Int
        Warehouse_total = parcel.readValue(Int::class.java.classLoader) as? Int
        Service_total = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Trade)
        parcel.writeString(Logistic)
        parcel.writeString(Insurance)
        parcel.writeString(Inspection)
        parcel.writeString(Arbitration)
        parcel.writeString(Warehouse)
        parcel.writeString(Service)
        parcel.writeValue(Trade_total)
        parcel.writeValue(Logistic_total)
        parcel.writeValue(Insurance_total)
        parcel.writeValue(Inspection_total)
        parcel.writeValue(Arbitration_total)
        parcel.writeValue(Warehouse_total)
        parcel.writeValue(Service_total)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks up CREATOR to rebuild instances; newArray returns a null-filled array of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<MDSales> {
        override fun createFromParcel(parcel: Parcel): MDSales {
            return MDSales(parcel)
        }

        override fun newArray(size: Int): Array<MDSales?> {
            return arrayOfNulls(size)
        }
    }
}
