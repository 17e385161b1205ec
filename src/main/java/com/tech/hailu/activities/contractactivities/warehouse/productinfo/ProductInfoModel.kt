/*
 * Holds one warehouse product record, with stock, weight, rent and exit fields, and makes it
 * Parcelable so Android components can pass it between each other. writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The two must be changed together, because one mismatch shifts every later field.
 * partialDataArray and invoiceListData are not parcelled, so after a round trip they are the empty
 * lists that the primary constructor sets.
 */
package com.tech.hailu.activities.contractactivities.warehouse.productinfo

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

class ProductInfoModel():Parcelable
{
    var warehouseId:String?=null
    var productStatsId:String?=null
    var totalNoOfPackages:String?=null
    var totalPackages:String?=null
    var totalGrossWeight:String?=null
    var totalNetWeight:String?=null
    var measurementUnit:String?=null
    var createdAt:String?=null
    var grossWeightPerPackage:String?=null
    var netWeightPerPackage:String?=null
    var inDate:String?=null
    var isSellerSigned:String?=null
    var isSellerStamped:String?=null
    var productName:String?=null
    var packageType:String?=null
    var brandPackage:String?=null
    var stockLeft:String?=null
    var partialStock:String?=null
    var partialOutDate:String?=null
    var exitType:String?=null
    // Nullable, unlike noOfPackages and totalRent, because it is written with writeValue, which
    // can carry null.
    var productId:Int?=0
    var partialDataArray:ArrayList<ExitInfoModel>?= ArrayList()
    var fullDataArray:ArrayList<ExitInfoModel>?= ArrayList()

    var noOfPackages:Int?=0
    var packageBy:String?=null
    var totalRent:Int?=0
    var packagesExited:String?=null
    var rateFor:String?=null
    var totalSay:String?=null
    var timeUnit:String?=null
    var currency:String?=null
    var isEditable:Boolean?=null
    var invoiceListData:ArrayList<InvoiceDataModel>?= ArrayList()



    // Android rebuilds parcelled objects through a static field named CREATOR, and this named
    // companion object supplies it.
    companion object CREATOR : Parcelable.Creator<ProductInfoModel> {
        override fun createFromParcel(parcel: Parcel): ProductInfoModel {
            return ProductInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductInfoModel?> {
            // Gives an array of nulls of the requested size for the framework to fill.
            return arrayOfNulls(size)
        }
    }

    // Reads fields in exactly the order writeToParcel writes them; each read consumes the next
    // value in the Parcel.
    constructor(parcel: Parcel) : this() {
        warehouseId = parcel.readString()
        productStatsId = parcel.readString()
        totalNoOfPackages = parcel.readString()
        totalPackages = parcel.readString()
        totalGrossWeight = parcel.readString()
        totalNetWeight = parcel.readString()
        measurementUnit = parcel.readString()
        createdAt = parcel.readString()
        grossWeightPerPackage = parcel.readString()
        netWeightPerPackage = parcel.readString()
        inDate = parcel.readString()
        isSellerSigned = parcel.readString()
        isSellerStamped = parcel.readString()
        productName = parcel.readString()
        packageType = parcel.readString()
        brandPackage = parcel.readString()
        stockLeft = parcel.readString()
        partialStock = parcel.readString()
        partialOutDate = parcel.readString()
        exitType = parcel.readString()
        // readValue gives back the boxed value, or null when null was written, so as? keeps a null
        // productId null.
        productId = parcel.readValue(Int::class.java.classLoader) as? Int
        // A null list written by writeList reads back here as null rather than as an empty list.
        fullDataArray = parcel.readArrayList(ExitInfoModel::class.java.classLoader) as? ArrayList<ExitInfoModel>
        // readInt gives a plain int, so noOfPackages and totalRent are never null after reading.
        noOfPackages=parcel.readInt()
        packageBy=parcel.readString()
        totalRent=parcel.readInt()
        packagesExited=parcel.readString()
        rateFor=parcel.readString()
        totalSay=parcel.readString()
        timeUnit=parcel.readString()
        currency=parcel.readString()
        // Any stored value other than 1 reads as false, so a flag that was null before parcelling
        // comes back as false, not null.
        isEditable=(parcel.readInt() == 1)
        Log.i("edit value: ", isEditable.toString())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(warehouseId)
        parcel.writeString(productStatsId)
        parcel.writeString(totalNoOfPackages)
        parcel.writeString(totalPackages)
        parcel.writeString(totalGrossWeight)
        parcel.writeString(totalNetWeight)
        parcel.writeString(measurementUnit)
        parcel.writeString(createdAt)
        parcel.writeString(grossWeightPerPackage)
        parcel.writeString(netWeightPerPackage)
        parcel.writeString(inDate)
        parcel.writeString(isSellerSigned)
        parcel.writeString(isSellerStamped)
        parcel.writeString(productName)
        parcel.writeString(packageType)
        parcel.writeString(brandPackage)
        parcel.writeString(stockLeft)
        parcel.writeString(partialStock)
        parcel.writeString(partialOutDate)
        parcel.writeString(exitType)
        // Paired with readValue in the Parcel constructor; both must use the value form, or the
        // bytes no longer line up.
        parcel.writeValue(productId)
        parcel.writeList(fullDataArray)
        // noOfPackages and totalRent must be non-null before parcelling, or the !! throws
        // NullPointerException.
        parcel.writeInt(noOfPackages!!)
        parcel.writeString(packageBy)
        parcel.writeInt(totalRent!!)
        parcel.writeString(packagesExited)
        parcel.writeString(rateFor)
        parcel.writeString(totalSay)
        parcel.writeString(timeUnit)
        parcel.writeString(currency)
        // Booleans are stored as an Int, 1 for true and 0 for false; an unset flag is written as 0.
        parcel.writeInt(if(isEditable == true)1 else 0)
    }

    // Returns 0 because no file descriptors are written into the Parcel.
    override fun describeContents(): Int {
        return 0
    }

}
