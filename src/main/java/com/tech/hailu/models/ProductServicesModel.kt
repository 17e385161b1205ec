/*
 * Holds a flat set of nullable listing properties and lets Android pass an instance inside an
 * Intent or Bundle through Parcelable. writeToParcel flattens the properties into a Parcel in
 * declaration order. The CREATOR companion rebuilds an object by handing the Parcel to the
 * secondary constructor, which reads the properties back in that same order. A Parcel stores no
 * field names, so these two matching sequences are the only thing that ties a written value to its
 * property, and they must stay aligned one for one.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class ProductServicesModel() : Parcelable {
    var imagePath: String? = null
    var validTill: String? = null
    var priceUnit: String? = null
    var sharingLink: String? = null
    /**
     * These defaults apply only to objects built with the no-argument constructor; the Parcel
     * constructor overwrites every property, so false comes back as null if null was written.
     */
    var is_wished: Boolean? = false
    var industryName: String? = null
    var currency: String? = null
    var currencyCode: String? = null
    var type: String? = null
    var location: String? = null
    var incoterms: String? = null
    var companyTranspoter: String? = null
    var description: String? = null
    var uom: String? = null
    /**
     * Starts at 0.0 rather than null, so a fresh object reports a zero price until it is set,
     * while priceOnly starts as null.
     */
    var price: Double? = 0.0
    var min_orders: String? = null
    var addressTitle: String? = null
    var insdutrySubName: String? = null
    var title: String? = null
    var filePath: String? = null
    var visits: String? = null
    var totalWished: Int? = null
    var viewType: Int? = null
    var itemId: Int? = null
    var logisticId: Int? = null
    var priceOnly: Double? = null
    var loadCapacity:String?=null
    var meansOfTransport:String?=null
    var containerSize:String?=null
    var containerType:String?=null
    var polAddress:String?=null
    var podAddress:String?=null
    var categoryName:String?=null
    var subCategoryName:String?=null
    var imgSrc:Int?=null
    var pod:String?=null
    var pol:String?=null

    /**
     * Reads the properties in exactly the order writeToParcel writes them. Adding, removing or
     * moving one read without the same change in writeToParcel shifts every later value onto the
     * wrong property, for example a String read where an Int value was written.
     */
    constructor(parcel: Parcel) : this() {
        imagePath = parcel.readString()
        validTill = parcel.readString()
        priceUnit = parcel.readString()
        sharingLink = parcel.readString()
        // readValue reads a type tag before the value, so a written null comes back as null, and
        // as? turns an unexpected stored type into null instead of throwing.
        is_wished = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        industryName = parcel.readString()
        currency = parcel.readString()
        currencyCode = parcel.readString()
        type = parcel.readString()
        location = parcel.readString()
        incoterms = parcel.readString()
        companyTranspoter = parcel.readString()
        description = parcel.readString()
        uom = parcel.readString()
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        min_orders = parcel.readString()
        addressTitle = parcel.readString()
        insdutrySubName = parcel.readString()
        title = parcel.readString()
        filePath = parcel.readString()
        visits = parcel.readString()
        totalWished = parcel.readValue(Int::class.java.classLoader) as? Int
        viewType = parcel.readValue(Int::class.java.classLoader) as? Int
        itemId = parcel.readValue(Int::class.java.classLoader) as? Int
        logisticId = parcel.readValue(Int::class.java.classLoader) as? Int
        priceOnly = parcel.readValue(Double::class.java.classLoader) as? Double
        loadCapacity = parcel.readString()
        meansOfTransport = parcel.readString()
        containerSize = parcel.readString()
        containerType = parcel.readString()
        polAddress = parcel.readString()
        podAddress = parcel.readString()
        categoryName = parcel.readString()
        subCategoryName = parcel.readString()
        imgSrc = parcel.readValue(Int::class.java.classLoader) as? Int
        pod = parcel.readString()
        pol = parcel.readString()
    }

    /**
     * Writes all 37 properties. Strings go through writeString, which accepts null; Boolean, Int
     * and Double go through writeValue, so null stays distinct from false or zero. The flags
     * argument is not consulted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imagePath)
        parcel.writeString(validTill)
        parcel.writeString(priceUnit)
        parcel.writeString(sharingLink)
        parcel.writeValue(is_wished)
        parcel.writeString(industryName)
        parcel.writeString(currency)
        parcel.writeString(currencyCode)
        parcel.writeString(type)
        parcel.writeString(location)
        parcel.writeString(incoterms)
        parcel.writeString(companyTranspoter)
        parcel.writeString(description)
        parcel.writeString(uom)
        parcel.writeValue(price)
        parcel.writeString(min_orders)
        parcel.writeString(addressTitle)
        parcel.writeString(insdutrySubName)
        parcel.writeString(title)
        parcel.writeString(filePath)
        parcel.writeString(visits)
        parcel.writeValue(totalWished)
        parcel.writeValue(viewType)
        parcel.writeValue(itemId)
        parcel.writeValue(logisticId)
        parcel.writeValue(priceOnly)
        parcel.writeString(loadCapacity)
        parcel.writeString(meansOfTransport)
        parcel.writeString(containerSize)
        parcel.writeString(containerType)
        parcel.writeString(polAddress)
        parcel.writeString(podAddress)
        parcel.writeString(categoryName)
        parcel.writeString(subCategoryName)
        parcel.writeValue(imgSrc)
        parcel.writeString(pod)
        parcel.writeString(pol)
    }

    /**
     * Returning 0 declares that the flattened data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Creator through a static field named CREATOR, which the companion
     * object's name provides.
     */
    companion object CREATOR : Parcelable.Creator<ProductServicesModel> {
        override fun createFromParcel(parcel: Parcel): ProductServicesModel {
            return ProductServicesModel(parcel)
        }

        /**
         * Used when a Parcel holds an array of these objects; every slot starts as null until it
         * is filled.
         */
        override fun newArray(size: Int): Array<ProductServicesModel?> {
            return arrayOfNulls(size)
        }
    }
}
