/*
 * Carries a quotation with its receiver, sender, trade terms, status flags, timestamps,
 * participants and activity log as an Android Parcelable. writeToParcel flattens the fields in a
 * fixed sequence, and the parcel constructor, reached through CREATOR.createFromParcel, reads them
 * back by position, so both sides must keep the same order and types.
 */
package com.tech.hailu.models.mdlinkcontract

import android.os.Parcel
import android.os.Parcelable

data class MDListLink(
    val id: Int,
    val quotation: Quotation?,
    val receiver: Receiver?,
    val sender: Sender?,
    val valid_till: String?,
    val incoterms: String?,
    val payment_terms: String?,
    val remarks: String?,
    val active: Boolean,
    var isSelected: Boolean,
    val completed:  Boolean,
    val receiver_acceptance:Boolean,
    val isDisputed:  Boolean,
    val created_at: String?,
    val modified_at: String?,
    val acceptedRate: String?,
    val participants: List<Int>,
    val activity_log: List<String>?,
):Parcelable
{
    // Reads the leading fields, then fails: participants are never written to the parcel.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(Quotation::class.java.classLoader),
        parcel.readParcelable(Receiver::class.java.classLoader),
        parcel.readParcelable(Sender::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        TODO("participants"),
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // writeParcelable records each nested object's class before its data, so readParcelable
        // can rebuild it with the given class loader; a null quotation, receiver or sender comes
        // back as null.
        parcel.writeParcelable(quotation, flags)
        parcel.writeParcelable(receiver, flags)
        parcel.writeParcelable(sender, flags)
        parcel.writeString(valid_till)
        parcel.writeString(incoterms)
        parcel.writeString(payment_terms)
        parcel.writeString(remarks)
        // Each Boolean takes one byte, 1 for true and 0 for false, and the constructor treats any
        // nonzero byte as true; isSelected, being a var, is written with its current value.
        parcel.writeByte(if (active) 1 else 0)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (completed) 1 else 0)
        parcel.writeByte(if (receiver_acceptance) 1 else 0)
        parcel.writeByte(if (isDisputed) 1 else 0)
        parcel.writeString(created_at)
        parcel.writeString(modified_at)
        parcel.writeString(acceptedRate)
        // The activity log goes last, and createStringArrayList reads it back, returning null for
        // a null list.
        parcel.writeStringList(activity_log)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDListLink> {
        override fun createFromParcel(parcel: Parcel): MDListLink {
            return MDListLink(parcel)
        }

        override fun newArray(size: Int): Array<MDListLink?> {
            return arrayOfNulls(size)
        }
    }

}
