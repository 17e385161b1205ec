/*
 * Holds the fields of one quotation form (shared header data, logistics, goods, inspection and bid
 * details) as mutable properties, and flattens them into an Android Parcel so the object can be
 * passed between components. writeToParcel writes the fields in a fixed sequence, and the Parcel
 * constructor reads them back in that same sequence. CREATOR is what the platform calls to rebuild
 * the object. Any field added to the parceled set must be written and read at the same position in
 * both methods, or every later field will be read from the wrong slot.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * The no-argument primary constructor leaves every property at its default, which is how a fresh
 * form starts; the Parcel constructor delegates to it first and then overwrites the parceled
 * fields.
 */
class QuotationsModel() : Parcelable {


    var referenceNo: String = ""
    var publish_date: String = ""
    var valid_date: String = ""
    var point_of_loading: String = ""
    var point_of_destination: String = ""
    var spinner_intercom_data:String = ""
    var remarks:String = ""
    /**
     * Stored as a non-null Int and parceled with writeInt/readInt, unlike the nullable position
     * fields below, which go through writeValue/readValue.
     */
    var spinner_intercomm_pos=-1
    var  typesOFInspection: List<Boolean>? = null


    var meansOFTransport:String?=""
    var meansOFTransportPos:String?=""
    var loadCapacity:String?=""
    var railCargoCompany:String?=""
    var noOfContainers:String?=""
    var containerType:String?=""
    var containerTypePos:String?=""
    var enterFreight:String?=""
    var currency:String?=""
    /**
     * Nullable Int fields are parceled with writeValue, which records a type tag, so a null
     * written here reads back as null rather than the default 0.
     */
    var currencyPos:Int?=0
    var totalFreight:String?=""
    var additionalCharges:String?=""
    var remarksLogistics:String?=""
    var chargesFor:String?=""
    var customValues:String?=""
    var totalCharges:String?=""
    var movementType:String?=""
    var railName:String?=""
    var routeNo:String?=""
    var productDetail:String?=""
    var invoiceNumber:String?=""
    var unitOfMeasurement:String?=""
    var unitOfMeasurementPos:String?=""
    var noOfBox:String?=""
    var totalWeight:String?=""
    var valueOfGoods:String?=""
    var categoryName:String?=""
    var valueOfInsurance:String?=""
    var rateOFInsurance:String?=""
    var address:String?=""
    var price:String?=""
    var goodsPublishDate:String?=""
    var deliveryType:String?=""
    var deliveryTypePos:Int?=-1
    var goodQuantity:Int?=0
    /**
     * These four start as null rather than empty, and writeString/readString carry that null
     * through the parcel unchanged.
     */
    var networkName:String?=null
    var networkEmail:String?=null
    var contactPerson:String?=null
    var phoneNo:Int?=0
    var goodsSellerInfo:String?=null
    var selfSpinnerPos:Int?=-1
    var specificRequirements:String?=""
    var typesOfInspectionPos:Int?=-1
    var natureOfDispute:String?=""
    var bidCharges:String?=""
    var bidsValue:String?=""
    var rateByPos:Int?=-1
    var rateByUOMPos:Int?=-1
    var rateByTimePeriodPos:Int?=-1

    var specifyUnitPrice:String?=""
    var specifyDuration:Int?=0
    var specifyQuantity:Int?=0
    var serviceArea:String?=""
    var subcategory:String?=""
    var mInstance:Fragment?=null
    var trade_type:String?=null


    constructor(parcel: Parcel) : this() {
        // Wrapping in a string template keeps the property non-null: if readString returns null,
        // the field receives the four-character text "null" rather than the empty default.
        referenceNo = "${parcel.readString()}"
        publish_date = "${parcel.readString()}"
        valid_date = "${parcel.readString()}"
        point_of_loading = "${parcel.readString()}"
        point_of_destination = "${parcel.readString()}"
        spinner_intercom_data = "${parcel.readString()}"
        remarks = "${parcel.readString()}"
        // This read must stay at this position, because it matches the writeInt that comes right
        // after remarks in writeToParcel.
        spinner_intercomm_pos = parcel.readInt()
        meansOFTransport = parcel.readString()
        meansOFTransportPos = parcel.readString()
        loadCapacity = parcel.readString()
        railCargoCompany = parcel.readString()
        noOfContainers = parcel.readString()
        containerType = parcel.readString()
        containerTypePos = parcel.readString()
        enterFreight = parcel.readString()
        currency = parcel.readString()
        // readValue returns the tagged value, and the safe cast yields null for anything that is
        // not an Int; for example, a written 3 comes back as 3 and a written null comes back as
        // null.
        currencyPos = parcel.readValue(Int::class.java.classLoader) as? Int
        totalFreight = parcel.readString()
        additionalCharges = parcel.readString()
        remarksLogistics = parcel.readString()
        chargesFor = parcel.readString()
        customValues = parcel.readString()
        totalCharges = parcel.readString()
        movementType = parcel.readString()
        railName = parcel.readString()
        routeNo = parcel.readString()
        productDetail = parcel.readString()
        invoiceNumber = parcel.readString()
        unitOfMeasurement = parcel.readString()
        unitOfMeasurementPos = parcel.readString()
        noOfBox = parcel.readString()
        totalWeight = parcel.readString()
        valueOfGoods = parcel.readString()
        categoryName = parcel.readString()
        valueOfInsurance = parcel.readString()
        rateOFInsurance = parcel.readString()
        address = parcel.readString()
        price = parcel.readString()
        goodsPublishDate = parcel.readString()
        deliveryType = parcel.readString()
        deliveryTypePos = parcel.readValue(Int::class.java.classLoader) as? Int
        goodQuantity = parcel.readValue(Int::class.java.classLoader) as? Int
        networkName = parcel.readString()
        networkEmail = parcel.readString()
        contactPerson = parcel.readString()
        phoneNo = parcel.readValue(Int::class.java.classLoader) as? Int
        goodsSellerInfo = parcel.readString()
        selfSpinnerPos = parcel.readValue(Int::class.java.classLoader) as? Int
        specificRequirements = parcel.readString()
        typesOfInspectionPos = parcel.readValue(Int::class.java.classLoader) as? Int
        natureOfDispute = parcel.readString()
        bidCharges = parcel.readString()
        bidsValue = parcel.readString()
        rateByPos = parcel.readValue(Int::class.java.classLoader) as? Int
        rateByUOMPos = parcel.readValue(Int::class.java.classLoader) as? Int
        rateByTimePeriodPos = parcel.readValue(Int::class.java.classLoader) as? Int
        specifyUnitPrice = parcel.readString()
        specifyDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        specifyQuantity = parcel.readValue(Int::class.java.classLoader) as? Int
        serviceArea = parcel.readString()
        subcategory = parcel.readString()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order of these calls is the wire layout; it mirrors the Parcel constructor field for
        // field, from referenceNo through subcategory.
        parcel.writeString(referenceNo)
        parcel.writeString(publish_date)
        parcel.writeString(valid_date)
        parcel.writeString(point_of_loading)
        parcel.writeString(point_of_destination)
        parcel.writeString(spinner_intercom_data)
        parcel.writeString(remarks)
        // The non-null Int is written without a type tag, so it must be read with readInt, not
        // readValue.
        parcel.writeInt(spinner_intercomm_pos)
        parcel.writeString(meansOFTransport)
        parcel.writeString(meansOFTransportPos)
        parcel.writeString(loadCapacity)
        parcel.writeString(railCargoCompany)
        parcel.writeString(noOfContainers)
        parcel.writeString(containerType)
        parcel.writeString(containerTypePos)
        parcel.writeString(enterFreight)
        parcel.writeString(currency)
        // writeValue is used for Int? so that null is preserved, since writeInt would not accept a
        // null.
        parcel.writeValue(currencyPos)
        parcel.writeString(totalFreight)
        parcel.writeString(additionalCharges)
        parcel.writeString(remarksLogistics)
        parcel.writeString(chargesFor)
        parcel.writeString(customValues)
        parcel.writeString(totalCharges)
        parcel.writeString(movementType)
        parcel.writeString(railName)
        parcel.writeString(routeNo)
        parcel.writeString(productDetail)
        parcel.writeString(invoiceNumber)
        parcel.writeString(unitOfMeasurement)
        parcel.writeString(unitOfMeasurementPos)
        parcel.writeString(noOfBox)
        parcel.writeString(totalWeight)
        parcel.writeString(valueOfGoods)
        parcel.writeString(categoryName)
        parcel.writeString(valueOfInsurance)
        parcel.writeString(rateOFInsurance)
        parcel.writeString(address)
        parcel.writeString(price)
        parcel.writeString(goodsPublishDate)
        parcel.writeString(deliveryType)
        parcel.writeValue(deliveryTypePos)
        parcel.writeValue(goodQuantity)
        parcel.writeString(networkName)
        parcel.writeString(networkEmail)
        parcel.writeString(contactPerson)
        parcel.writeValue(phoneNo)
        parcel.writeString(goodsSellerInfo)
        parcel.writeValue(selfSpinnerPos)
        parcel.writeString(specificRequirements)
        parcel.writeValue(typesOfInspectionPos)
        parcel.writeString(natureOfDispute)
        parcel.writeString(bidCharges)
        parcel.writeString(bidsValue)
        parcel.writeValue(rateByPos)
        parcel.writeValue(rateByUOMPos)
        parcel.writeValue(rateByTimePeriodPos)
        parcel.writeString(specifyUnitPrice)
        parcel.writeValue(specifyDuration)
        parcel.writeValue(specifyQuantity)
        parcel.writeString(serviceArea)
        parcel.writeString(subcategory)

    }

    /**
     * Returns 0 because no field is a file descriptor that needs special marshalling.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Android
     * framework looks up to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<QuotationsModel> {
        override fun createFromParcel(parcel: Parcel): QuotationsModel {
            // Delegates to the secondary constructor, which consumes the Parcel in write order.
            return QuotationsModel(parcel)
        }

        override fun newArray(size: Int): Array<QuotationsModel?> {
            // Returns an array of the requested size filled with nulls, which the framework fills
            // in when unparcelling arrays of this type.
            return arrayOfNulls(size)
        }
    }

}
