/*
 * Holds one industry type record (id, optional name and description, and parent id) as an Android
 * Parcelable, so it can be flattened into a Parcel and rebuilt through CREATOR.createFromParcel.
 */
package com.tech.hailu.models.mdlinkcontract

import android.os.Parcel
import android.os.Parcelable

data class Industry_type(
    val id: Int,
    val industry_type: String?,
    val industry_description: String?,
    val industry_type_parentId: Int
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel has no
     * field names and reordering either side would shift every value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(industry_type)
        parcel.writeString(industry_description)
        parcel.writeInt(industry_type_parentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Industry_type> {
        override fun createFromParcel(parcel: Parcel): Industry_type {
            return Industry_type(parcel)
        }

        override fun newArray(size: Int): Array<Industry_type?> {
            return arrayOfNulls(size)
        }
    }

}
