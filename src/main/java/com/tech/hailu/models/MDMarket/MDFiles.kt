/*
 * Describes one attached file by name, path, id and size, all nullable, and carries it across an
 * Android Parcel.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDFiles() : Parcelable {

    /**
     * The order here is name, path, id, size, the same as in writeToParcel. The two strings come
     * first, then the Int and the Double through readValue.
     */
    constructor(parcel: Parcel) : this() {
        file_name = parcel.readString()
        filePath = parcel.readString()
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        fileSize = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    var file_name: String? = null
    var filePath: String? = null
    var id: Int? = null
    var fileSize: Double? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(file_name)
        parcel.writeString(filePath)
        parcel.writeValue(id)
        // fileSize is written as a boxed value, so a null size is preserved rather than turned
        // into 0.
        parcel.writeValue(fileSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDFiles> {
        override fun createFromParcel(parcel: Parcel): MDFiles {
            return MDFiles(parcel)
        }

        override fun newArray(size: Int): Array<MDFiles?> {
            return arrayOfNulls(size)
        }
    }
}
