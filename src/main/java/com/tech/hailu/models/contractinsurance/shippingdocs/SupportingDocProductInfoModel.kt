/*
 * Carries one product row of a supporting shipping document and makes it Parcelable so it can
 * travel in Intents or Bundles. writeToParcel and the parcel constructor each visit the sixteen
 * fields in one fixed order, which differs from the order the properties are declared in. That
 * parcel order, not the declaration order, is the contract the two methods share.
 */
package com.tech.hailu.models.contractinsurance.shippingdocs

import android.os.Parcel
import android.os.Parcelable

class SupportingDocProductInfoModel() : Parcelable {
    var productId: Int? = 0
    var quantity: Int? = 0
    var netWeight: Double? = 0.0
    var grossWeight: Double? = 0.0
    var supportingProductContract: Int? = 0
    var totalNetWeight: Int? = 0
    var totalGrossWeight: Int? = 0
    var contractID: Int? = 0
    /**
     * The String fields start as null, while the numeric ones start at zero.
     */
    var productName: String? = null
    var productDescription: String? = null
    var packingType: String? = null
    var measurementUnit: String? = null
    var grossWeightUom: String? = null
    var createdAt: String? = null
    var noOFPAckages: String? = null
    var netWeightUom: String? = null

    /**
     * Order here is id, four strings, quantity, the two Double weights, two strings, four Ints,
     * then two strings. If a Double weight were read with an Int cast, as? would quietly yield
     * null instead of failing.
     */
    constructor(parcel: Parcel) : this() {
        productId = parcel.readValue(Int::class.java.classLoader) as? Int
        productName = parcel.readString()
        productDescription = parcel.readString()
        packingType = parcel.readString()
        measurementUnit = parcel.readString()
        quantity = parcel.readValue(Int::class.java.classLoader) as? Int
        netWeight = parcel.readValue(Double::class.java.classLoader) as? Double
        grossWeight = parcel.readValue(Double::class.java.classLoader) as? Double
        grossWeightUom = parcel.readString()
        createdAt = parcel.readString()
        supportingProductContract =
            parcel.readValue(Int::class.java.classLoader) as? Int
        totalNetWeight = parcel.readValue(Int::class.java.classLoader) as? Int
        totalGrossWeight = parcel.readValue(Int::class.java.classLoader) as? Int
        contractID = parcel.readValue(Int::class.java.classLoader) as? Int
        noOFPAckages = parcel.readString()
        netWeightUom = parcel.readString()
    }

    /**
     * Every nullable number goes through writeValue so null and zero stay distinct after
     * unparcelling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(productId)
        parcel.writeString(productName)
        parcel.writeString(productDescription)
        parcel.writeString(packingType)
        parcel.writeString(measurementUnit)
        parcel.writeValue(quantity)
        parcel.writeValue(netWeight)
        parcel.writeValue(grossWeight)
        parcel.writeString(grossWeightUom)
        parcel.writeString(createdAt)
        parcel.writeValue(supportingProductContract)
        parcel.writeValue(totalNetWeight)
        parcel.writeValue(totalGrossWeight)
        parcel.writeValue(contractID)
        parcel.writeString(noOFPAckages)
        parcel.writeString(netWeightUom)
    }

    /**
     * Zero means no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR for Android to find it when recreating instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SupportingDocProductInfoModel> {
        override fun createFromParcel(parcel: Parcel): SupportingDocProductInfoModel {
            return SupportingDocProductInfoModel(parcel)
        }

        /**
         * Slots stay null until the framework fills them.
         */
        override fun newArray(size: Int): Array<SupportingDocProductInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
