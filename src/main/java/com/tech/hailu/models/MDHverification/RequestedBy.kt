/*
 * Carries a company, an id and a user through an Android Parcel. Each nullable field is written as
 * an int presence flag, 1 or 0, followed by its value only when present. The Parcel constructor
 * reads them back in the same company, id, user order, so the writer and the reader must change
 * together.
 */
package com.tech.hailu.models.MDHverification

import android.os.Parcel
import android.os.Parcelable

data class RequestedBy(
    var company: Company?,
    var id: Int?,
    var user: User?
) : Parcelable {
    /**
     * A flag of 0 yields null without reading any further data; for id = 7 the parcel holds 1 then
     * 7.
     */
    constructor(source: Parcel) : this(
        source.readInt().takeIf { it != 0 }?.let { Company.CREATOR.createFromParcel(source) },
        source.readInt().takeIf { it != 0 }?.let { source.readInt() },
        source.readInt().takeIf { it != 0 }?.let { User.CREATOR.createFromParcel(source) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (company != null) {
            writeInt(1)
            company!!.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        if (id != null) {
            writeInt(1)
            writeInt(id!!)
        } else {
            writeInt(0)
        }
        if (user != null) {
            writeInt(1)
            user!!.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestedBy> = object : Parcelable.Creator<RequestedBy> {
            override fun createFromParcel(source: Parcel): RequestedBy = RequestedBy(source)
            override fun newArray(size: Int): Array<RequestedBy?> = arrayOfNulls(size)
        }
    }
}
