/*
 * Holds one contract's details (ids, quantity, trade and industry text, sender and receiver people
 * and companies, and signature and stamp paths) and flattens them into an Android Parcel so the
 * object can be passed between components. writeToParcel and the Parcel constructor must stay in
 * lockstep, writing and reading the same fields in the same order, and CREATOR rebuilds instances
 * through that constructor. tradeItemArray, employeeID, red_dot and sharing_link take no part in
 * the parcel, so a copy made this way holds only their defaults for those fields.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The empty primary constructor leaves every field at its default so callers can fill fields one
 * by one, and the Parcel constructor starts from it too.
 */
class ContractsModel() : Parcelable {
    var quotationId: Int? = null
    var contractId: Int? = null
    var senderId: Int? = null
    var receiverId: Int? = null
    var quantity: Int? = null
    var title: String? = null
    var referenceNo: String? = null
    var tradeType: String? = null
    var publishDate: String? = null
    var validTill: String? = null
    var senderCompanyName: String? = null
    var senderCompanyImg: String? = null
    var industryType: String? = null
    var industrySubType: String? = null
    var qutationName: String? = null
    var productName: String? = null
    var viewType: Int? = null
    /**
     * Starts as an empty list rather than null, so callers can add items without a null check.
     */
    var tradeItemArray: ArrayList<String> = ArrayList()
    var senderUserName: String? = null
    var senderFirstName: String? = null
    var senderLastName: String? = null
    var senderImagePath: String? = null
    var receiverUserName: String? = null
    var receiverFirstName: String? = null
    var receiverLastName: String? = null
    var receiverImagePath: String? = null
    var signaturePath: String? = null
    var stampPath: String? = null
    var recieverCompanyName: String? = null
    var recieverCompanyImage: String? = null
    var senderCompanyAddress: String? = null
    var recieverCompanyAddress: String? = null
    var otherParticipantCompanyPic: String? = null
    var otherParticipantCompanyName: String? = null
    var employeeID: Int? = null
    var red_dot: Boolean? = null
    var otherParticipantId: Int? = null
    var sharing_link: String? = null

    /**
     * Reads fields strictly in the order writeToParcel wrote them. Adding, removing or moving a
     * field on one side only shifts every later value into the wrong field. Nullable Ints go
     * through readValue, which reads back the type tag written by writeValue, so a null id comes
     * back as null. The cast `as? Int` turns any other type into null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        quotationId = parcel.readValue(Int::class.java.classLoader) as? Int
        contractId = parcel.readValue(Int::class.java.classLoader) as? Int
        senderId = parcel.readValue(Int::class.java.classLoader) as? Int
        receiverId = parcel.readValue(Int::class.java.classLoader) as? Int
        quantity = parcel.readValue(Int::class.java.classLoader) as? Int
        // readString gives back null when writeString was given null, so missing text stays
        // missing after the trip.
        title = parcel.readString()
        referenceNo = parcel.readString()
        tradeType = parcel.readString()
        publishDate = parcel.readString()
        validTill = parcel.readString()
        senderCompanyName = parcel.readString()
        senderCompanyImg = parcel.readString()
        industryType = parcel.readString()
        industrySubType = parcel.readString()
        qutationName = parcel.readString()
        productName = parcel.readString()
        viewType = parcel.readValue(Int::class.java.classLoader) as? Int
        senderUserName = parcel.readString()
        senderFirstName = parcel.readString()
        senderLastName = parcel.readString()
        senderImagePath = parcel.readString()
        receiverUserName = parcel.readString()
        receiverFirstName = parcel.readString()
        receiverLastName = parcel.readString()
        receiverImagePath = parcel.readString()
        signaturePath = parcel.readString()
        stampPath = parcel.readString()
        recieverCompanyName = parcel.readString()
        recieverCompanyImage = parcel.readString()
        senderCompanyAddress = parcel.readString()
        recieverCompanyAddress = parcel.readString()
        otherParticipantCompanyPic = parcel.readString()
        otherParticipantCompanyName = parcel.readString()
        otherParticipantId = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Nullable Ints use writeValue rather than writeInt because writeInt cannot record null.
     * Strings use writeString, which also accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(quotationId)
        parcel.writeValue(contractId)
        parcel.writeValue(senderId)
        parcel.writeValue(receiverId)
        parcel.writeValue(quantity)
        parcel.writeString(title)
        parcel.writeString(referenceNo)
        parcel.writeString(tradeType)
        parcel.writeString(publishDate)
        parcel.writeString(validTill)
        parcel.writeString(senderCompanyName)
        parcel.writeString(senderCompanyImg)
        parcel.writeString(industryType)
        parcel.writeString(industrySubType)
        parcel.writeString(qutationName)
        parcel.writeString(productName)
        parcel.writeValue(viewType)
        parcel.writeString(senderUserName)
        parcel.writeString(senderFirstName)
        parcel.writeString(senderLastName)
        parcel.writeString(senderImagePath)
        parcel.writeString(receiverUserName)
        parcel.writeString(receiverFirstName)
        parcel.writeString(receiverLastName)
        parcel.writeString(receiverImagePath)
        parcel.writeString(signaturePath)
        parcel.writeString(stampPath)
        parcel.writeString(recieverCompanyName)
        parcel.writeString(recieverCompanyImage)
        parcel.writeString(senderCompanyAddress)
        parcel.writeString(recieverCompanyAddress)
        parcel.writeString(otherParticipantCompanyPic)
        parcel.writeString(otherParticipantCompanyName)
        parcel.writeValue(otherParticipantId)
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field that Android
     * looks up to rebuild it from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ContractsModel> {
        override fun createFromParcel(parcel: Parcel): ContractsModel {
            return ContractsModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<ContractsModel?> {
            return arrayOfNulls(size)
        }
    }
}
