/*
 * Carries an entry's label, id, type and parent id through a Parcel, writing and reading the
 * fields in one fixed order. toString yields the label alone.
 */
package com.tech.hailu.models.alldropdowns

import android.os.Parcel
import android.os.Parcelable

data class MeansOfTransport(
 var display_industry_type: String?,

 var id: Int?,

 var industry_type: String?,

 var industry_type_parentId: Int?
):Parcelable
{
    // The Int fields go through readValue and as? Int, so a null written by writeValue comes back
    // as null rather than 0.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(display_industry_type)
        parcel.writeValue(id)
        parcel.writeString(industry_type)
        parcel.writeValue(industry_type_parentId)
    }

    override fun describeContents(): Int {
        return 0
    }
    // Throws NullPointerException when display_industry_type is null.
    override fun toString(): String {
        return display_industry_type!!
    }

    companion object CREATOR : Parcelable.Creator<MeansOfTransport> {
        override fun createFromParcel(parcel: Parcel): MeansOfTransport {
            return MeansOfTransport(parcel)
        }

        override fun newArray(size: Int): Array<MeansOfTransport?> {
            return arrayOfNulls(size)
        }
    }



}
