/*
 * Holds one chat message's fields (text, log text, types, attachment, sender, contact and location
 * details, times, ids and selection and delivery flags) and moves them through an Android Parcel.
 * Every field is non-null with a default, so a fresh instance is usable before any value is set.
 * writeToParcel and the Parcel constructor handle the same fields in the same custom order,
 * starting with secUserPic rather than with declaration order. Any added field must be written and
 * read at the same position in both, or every later field shifts.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The class is open, so subclasses inherit this parcel layout; any fields a subclass adds are not
 * written unless it overrides writeToParcel.
 */
open class MessagesModel() : Parcelable {
    var textMsg: String = ""
    var chatLog: String = ""
    var msgType: String = ""
    /**
     * chatType is the only string that starts non-empty, so a new message counts as the "log" type
     * until it is set.
     */
    var chatType: String = "log"
    var attachedFile: String = ""
    var fileExtension: String = ""
    var tempId: String = ""
    var secUserName: String = ""
    var secUserPic: String = ""
    var secUserCompanyImg: String = ""
    var chatInspect: String = ""
    var msgTime: String = ""
    var logTime: String = ""
    var msgTimeRaw: String = ""
    var locationUrl: String = ""
    var latLng: String = ""
    var fileName: String = ""
    var contactName: String = ""
    var contactImg: String = ""
    var contactDesignation: String = ""
    var isMsgDelivered: Boolean = false
    var isImgAlreadyShowing: Boolean = false
    var messageId: Int = 0
    var currentRoomId: Int = 0
    var chatForwarded: Boolean = false
    var isMsgSelected: Boolean = false
    var contactEmpId: Int = 0
    var contactUserId: Int = 0

    /**
     * Each read must match the write at the same position in writeToParcel, down to the type,
     * since Parcel keeps no field names.
     */
    constructor(parcel: Parcel) : this() {
        // toString turns the nullable result of readString into a String; because only non-null
        // strings are written, the original text comes back, and a null would become the text
        // "null".
        secUserPic = parcel.readString().toString()
        textMsg = parcel.readString().toString()
        chatLog = parcel.readString().toString()
        msgType = parcel.readString().toString()
        chatType = parcel.readString().toString()
        attachedFile = parcel.readString().toString()
        fileExtension = parcel.readString().toString()
        // A boolean is stored as one byte, and any nonzero byte reads as true.
        isMsgDelivered = parcel.readByte() != 0.toByte()
        isImgAlreadyShowing = parcel.readByte() != 0.toByte()
        // Ints are read raw with no null marker, so an unset id comes back as 0.
        messageId = parcel.readInt()
        tempId = parcel.readString().toString()
        secUserName = parcel.readString().toString()
        secUserCompanyImg = parcel.readString().toString()
        chatInspect = parcel.readString().toString()
        msgTime = parcel.readString().toString()
        logTime = parcel.readString().toString()
        msgTimeRaw = parcel.readString().toString()
        currentRoomId = parcel.readInt()
        chatForwarded = parcel.readByte() != 0.toByte()
        isMsgSelected = parcel.readByte() != 0.toByte()
        locationUrl = parcel.readString().toString()
        latLng = parcel.readString().toString()
        fileName = parcel.readString().toString()
        contactName = parcel.readString().toString()
        contactImg = parcel.readString().toString()
        contactDesignation = parcel.readString().toString()
        contactEmpId = parcel.readInt()
        contactUserId = parcel.readInt()
    }

    /**
     * The write order here defines the layout that the Parcel constructor reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(secUserPic)
        dest.writeString(textMsg)
        dest.writeString(chatLog)
        dest.writeString(msgType)
        dest.writeString(chatType)
        dest.writeString(attachedFile)
        dest.writeString(fileExtension)
        // true is written as byte 1 and false as 0, for example an isMsgDelivered of true becomes
        // 1.
        dest.writeByte((if (isMsgDelivered) 1 else 0).toByte())
        dest.writeByte((if (isImgAlreadyShowing) 1 else 0).toByte())
        dest.writeInt(messageId)
        dest.writeString(tempId)
        dest.writeString(secUserName)
        dest.writeString(secUserCompanyImg)
        dest.writeString(chatInspect)
        dest.writeString(msgTime)
        dest.writeString(logTime)
        dest.writeString(msgTimeRaw)
        dest.writeInt(currentRoomId)
        dest.writeByte((if (chatForwarded) 1 else 0).toByte())
        dest.writeByte((if (isMsgSelected) 1 else 0).toByte())
        dest.writeString(locationUrl)
        dest.writeString(latLng)
        dest.writeString(fileName)
        dest.writeString(contactName)
        dest.writeString(contactImg)
        dest.writeString(contactDesignation)
        dest.writeInt(contactEmpId)
        dest.writeInt(contactUserId)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion through the static CREATOR field, and createFromParcel
     * delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<MessagesModel> {
        override fun createFromParcel(parcel: Parcel): MessagesModel {
            return MessagesModel(parcel)
        }

        /**
         * newArray returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<MessagesModel?> {
            return arrayOfNulls(size)
        }
    }

}
