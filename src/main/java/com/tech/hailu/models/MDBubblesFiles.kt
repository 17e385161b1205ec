/*
 * Chat attachment record of three nullable strings, chat_file, file_name and file_type, made
 * Parcelable by writing and reading them in one fixed order.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

data class MDBubblesFiles(
    var chat_file: String?,
    var file_name: String?,
    var file_type: String?
) : Parcelable {
    /**
     * All three fields are strings, so reordering writeToParcel would not fail but would silently
     * swap the values read here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chat_file)
        parcel.writeString(file_name)
        parcel.writeString(file_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDBubblesFiles> {
        override fun createFromParcel(parcel: Parcel): MDBubblesFiles {
            return MDBubblesFiles(parcel)
        }

        override fun newArray(size: Int): Array<MDBubblesFiles?> {
            return arrayOfNulls(size)
        }
    }
}
