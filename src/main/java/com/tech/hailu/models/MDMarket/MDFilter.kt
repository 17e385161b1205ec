/*
 * Represents one selectable filter, parcelable for Android. It has a label, two image ids for its
 * selected and unselected look, and a selected flag.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable

class MDFilter() : Parcelable {
    var filterNAme: String? = null
    var filterImageIdSelected: Int = 0
    var filterImageIdUnSelected: Int = 0
    var isSelected: Boolean = false

    constructor(parcel: Parcel) : this() {
        // The Boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        isSelected = parcel.readByte() != 0.toByte()
        filterImageIdSelected = parcel.readInt()
        filterImageIdUnSelected = parcel.readInt()
        filterNAme = parcel.readString()
    }

    /**
     * Builds a filter from its two image ids and its label, and isSelected starts false.
     */
    constructor(icSelected: Int, icUnSelected: Int, s: String) : this() {
        filterNAme = s
        filterImageIdSelected = icSelected
        filterImageIdUnSelected = icUnSelected
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The two Ints are written with writeInt and default to 0, so unlike the label they are
        // never null.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeInt(filterImageIdSelected)
        parcel.writeInt(filterImageIdUnSelected)
        parcel.writeString(filterNAme)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDFilter> {
        override fun createFromParcel(parcel: Parcel): MDFilter {
            return MDFilter(parcel)
        }

        override fun newArray(size: Int): Array<MDFilter?> {
            return arrayOfNulls(size)
        }
    }
}
