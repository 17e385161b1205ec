/*
 * Holds eight nullable settings values and moves them through an Android Parcel. writeToParcel
 * writes each property with writeValue in declaration order, and the Parcel constructor reads them
 * back in that same order, so the two sequences must stay aligned.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

data class MDBubblesSettings(
    var employee: Int?,
    var group_call: Boolean?,
    var id: Int?,
    var location: Boolean?,
    var read_receipts: Boolean?,
    var translation: Boolean?,
    var video_bubble: Boolean?,
    var voice_bubble: Boolean?
) : Parcelable {
    /**
     * Each readValue returns null when null was written, and the as? cast also yields null, rather
     * than throwing, if the value read back is not of the expected type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    ) {
    }

    /**
     * The order here must match the constructor's reads one for one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(employee)
        parcel.writeValue(group_call)
        parcel.writeValue(id)
        parcel.writeValue(location)
        parcel.writeValue(read_receipts)
        parcel.writeValue(translation)
        parcel.writeValue(video_bubble)
        parcel.writeValue(voice_bubble)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDBubblesSettings> {
        override fun createFromParcel(parcel: Parcel): MDBubblesSettings {
            return MDBubblesSettings(parcel)
        }

        override fun newArray(size: Int): Array<MDBubblesSettings?> {
            return arrayOfNulls(size)
        }
    }
}
