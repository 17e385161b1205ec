/*
 * Holds one invoiced product's details for an insurance document and lets Android pass it between
 * components as a Parcelable. writeToParcel flattens the twenty fields into a Parcel, and the
 * secondary constructor, reached through CREATOR.createFromParcel, reads them back in the same
 * sequence. A Parcel keeps no field names, so the write list and the read list must stay in
 * lockstep.
 */
package com.tech.hailu.models.contractinsurance.insuranceDoc

import android.os.Parcel
import android.os.Parcelable

class InvoiceProductInsuranceDocModel() : Parcelable {

    /**
     * The zero and empty-string defaults hold only for instances built with the no-argument
     * constructor; the parcel constructor overwrites every field, with null where null was
     * written.
     */
    var productId: Int? = 0
    var currency: String? = ""
    var measurementUnit: String? = ""
    var productName: String? = ""
    var invoiceNo: String? = ""
    var packageType: String? = ""
    var totalWeight: Int? = 0
    var noOfPAckages: Int? = 0
    var quantity: Int? = 0
    var netWeight: Int? = 0
    var netWeightUom: String? = ""
    var grossWeightUom: String? = ""
    var grossWeight: Int? = 0
    var meansOFTransport: String? = ""
    var rateOffered: Double? = 0.0
    var valueOFGoods: Double? = 0.0
    var pol: String? = ""
    var pod: String? = ""
    var truckType: String? = ""
    var noOFTrucks: String? = ""


    /**
     * Reads strictly in writeToParcel's order; adding, dropping or reordering a field on one side
     * only shifts every later read onto the wrong value. The safe casts give null, not an
     * exception, when a tag holds another type.
     */
    constructor(parcel: Parcel) : this() {
        productId = parcel.readValue(Int::class.java.classLoader) as? Int
        currency = parcel.readString()
        measurementUnit = parcel.readString()
        productName = parcel.readString()
        invoiceNo = parcel.readString()
        packageType = parcel.readString()
        totalWeight = parcel.readValue(Int::class.java.classLoader) as? Int
        noOfPAckages = parcel.readValue(Int::class.java.classLoader) as? Int
        quantity = parcel.readValue(Int::class.java.classLoader) as? Int
        netWeight = parcel.readValue(Int::class.java.classLoader) as? Int
        netWeightUom = parcel.readString()
        grossWeightUom = parcel.readString()
        grossWeight = parcel.readValue(Int::class.java.classLoader) as? Int
        meansOFTransport = parcel.readString()
        rateOffered = parcel.readValue(Double::class.java.classLoader) as? Double
        valueOFGoods = parcel.readValue(Double::class.java.classLoader) as? Double
        pol = parcel.readString()
        pod = parcel.readString()
        truckType = parcel.readString()
        noOFTrucks = parcel.readString()
    }

    /**
     * Numeric fields use writeValue, which stores a type tag before the value so that null
     * survives the trip; writeInt or writeDouble could not represent null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(productId)
        parcel.writeString(currency)
        parcel.writeString(measurementUnit)
        parcel.writeString(productName)
        parcel.writeString(invoiceNo)
        parcel.writeString(packageType)
        parcel.writeValue(totalWeight)
        parcel.writeValue(noOfPAckages)
        parcel.writeValue(quantity)
        parcel.writeValue(netWeight)
        parcel.writeString(netWeightUom)
        parcel.writeString(grossWeightUom)
        parcel.writeValue(grossWeight)
        parcel.writeString(meansOFTransport)
        parcel.writeValue(rateOffered)
        parcel.writeValue(valueOFGoods)
        parcel.writeString(pol)
        parcel.writeString(pod)
        parcel.writeString(truckType)
        parcel.writeString(noOFTrucks)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static field that Android looks up to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<InvoiceProductInsuranceDocModel> {
        override fun createFromParcel(parcel: Parcel): InvoiceProductInsuranceDocModel {
            return InvoiceProductInsuranceDocModel(parcel)
        }

        /**
         * Used when unparcelling arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<InvoiceProductInsuranceDocModel?> {
            return arrayOfNulls(size)
        }
    }

}
