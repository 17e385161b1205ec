/*
 * Holds one chat-list row's room, participant, last-message and flag state, and makes it
 * Parcelable so it can travel in a Bundle or Intent. The secondary constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR wires that constructor into the Android
 * Parcelable machinery.
 */
package com.tech.hailu.models.chatroommodels

import android.os.Parcel
import android.os.Parcelable
import com.tech.hailu.models.MessagesModel

class NewChatsListModel() : Parcelable {

    var chatType= ""
    var lastMsg = ""
    var lastMsgTime: String = ""
    var lastMsgTimeRaw: String = ""
    var companyName = ""
    var companyImg = ""
    var roomImage = ""
    var roomTitle = ""
    var userName = ""
    var firstName = ""
    var lastName = ""
    var userEmail = ""
    var userImg = ""
    var typerName = ""
    /**
     * Not written to or read from the parcel, so an instance rebuilt via CREATOR starts with an
     * empty list.
     */
    var messagesArray = ArrayList<MessagesModel>()
    var isOnline = false
    var companyId = 0
    var roomId = 0
    var unreadMsgsCount = 0
    var totalMsgPages = 0
    var isMuted = false
    var isActive = false
    var isBlocked = false
    var participantsCount = 0
    var userEmpId = 0
    var userId:Int = 0
    var lastMsgType=0
    var isSelected = false
    var isChatDeleted = false
    var isTyping = false

    /**
     * Rebuilds an instance by reading each value in the same sequence writeToParcel wrote it;
     * adding, removing or reordering a field on one side without the other shifts every later
     * read. A null string read back becomes the text "null" through toString().
     */
    constructor(parcel: Parcel) : this() {
        chatType = parcel.readString().toString()
        // Booleans travel as one byte; any non-zero byte reads as true.
        isOnline = parcel.readByte() != 0.toByte()
        lastMsg = parcel.readString().toString()
        lastMsgTime = parcel.readString().toString()
        lastMsgTimeRaw = parcel.readString().toString()
        companyName = parcel.readString().toString()
        companyImg = parcel.readString().toString()
        companyId = parcel.readInt()
        roomId = parcel.readInt()
        unreadMsgsCount = parcel.readInt()
        totalMsgPages = parcel.readInt()
        roomImage = parcel.readString().toString()
        roomTitle = parcel.readString().toString()
        isMuted = parcel.readByte() != 0.toByte()
        isActive = parcel.readByte() != 0.toByte()
        isBlocked = parcel.readByte() != 0.toByte()
        participantsCount = parcel.readInt()
        userEmpId = parcel.readInt()
        userName = parcel.readString().toString()
        firstName = parcel.readString().toString()
        lastName = parcel.readString().toString()
        userEmail = parcel.readString().toString()
        userId = parcel.readInt()
        userImg = parcel.readString().toString()
        lastMsgType = parcel.readInt()
        isSelected = parcel.readByte() != 0.toByte()
        isChatDeleted = parcel.readByte() != 0.toByte()
        isTyping = parcel.readByte() != 0.toByte()
        typerName = parcel.readString().toString()
    }

    /**
     * Writes fields in a fixed order that differs from declaration order, so the parcel
     * constructor must mirror this sequence exactly; each boolean becomes 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chatType)
        parcel.writeByte(if (isOnline) 1 else 0)
        parcel.writeString(lastMsg)
        parcel.writeString(lastMsgTime)
        parcel.writeString(lastMsgTimeRaw)
        parcel.writeString(companyName)
        parcel.writeString(companyImg)
        parcel.writeInt(companyId)
        parcel.writeInt(roomId)
        parcel.writeInt(unreadMsgsCount)
        parcel.writeInt(totalMsgPages)
        parcel.writeString(roomImage)
        parcel.writeString(roomTitle)
        parcel.writeByte(if (isMuted) 1 else 0)
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeByte(if (isBlocked) 1 else 0)
        parcel.writeInt(participantsCount)
        parcel.writeInt(userEmpId)
        parcel.writeString(userName)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(userEmail)
        parcel.writeInt(userId)
        parcel.writeString(userImg)
        parcel.writeInt(lastMsgType)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (isChatDeleted) 1 else 0)
        parcel.writeByte(if (isTyping) 1 else 0)
        parcel.writeString(typerName)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Kotlin emits the static CREATOR field Android looks up when unparcelling
     * this type.
     */
    companion object CREATOR : Parcelable.Creator<NewChatsListModel> {
        override fun createFromParcel(parcel: Parcel): NewChatsListModel {
            return NewChatsListModel(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Creator contract
         * allows.
         */
        override fun newArray(size: Int): Array<NewChatsListModel?> {
            return arrayOfNulls(size)
        }
    }
}
