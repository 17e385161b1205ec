/*
 * Flattens a user profile into a Parcel and rebuilds it. Strings are written directly, while the
 * id, the image object and the nested UserX each get a 1/0 presence flag before their data. Nested
 * objects write themselves into the same parcel through their own writeToParcel. On reading, the
 * parcel is handed to their CREATOR at the matching position.
 */
package com.tech.hailu.models.MDHverification

import android.os.Parcel
import android.os.Parcelable

data class User(
    var bio: String?,
    var country_code: String?,
    var created_at: String?,
    var dob: String?,
    var full_phone_number: String?,
    var id: Int?,
    var imgUrl: ImgUrl?,
    var modified_at: String?,
    var network_code: String?,
    var number_with_code: String?,
    var phone_number: String?,
    var profession: String?,
    var secondary_email: String?,
    var user: UserX?
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly, because a missing or extra read shifts
     * every later field. Adding a property therefore means editing both methods in step.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt().takeIf { it != 0 }?.let { source.readInt() },
        source.readInt().takeIf { it != 0 }?.let { ImgUrl.CREATOR.createFromParcel(source) },
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt().takeIf { it != 0 }?.let { UserX.CREATOR.createFromParcel(source) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bio)
        writeString(country_code)
        writeString(created_at)
        writeString(dob)
        writeString(full_phone_number)
        // A null id writes only 0, so the reader sees the flag and skips the value. An id of 0
        // still writes 1 then 0, so it survives the round trip.
        if (id != null) {
            writeInt(1)
            writeInt(id!!)
        } else {
            writeInt(0)
        }
        if (imgUrl != null) {
            writeInt(1)
            imgUrl!!.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        writeString(modified_at)
        writeString(network_code)
        writeString(number_with_code)
        writeString(phone_number)
        writeString(profession)
        writeString(secondary_email)
        if (user != null) {
            writeInt(1)
            user!!.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun createFromParcel(source: Parcel): User = User(source)
            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
