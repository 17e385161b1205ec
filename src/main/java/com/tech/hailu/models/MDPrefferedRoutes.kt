/*
 * Carries a pol and pod string pair through a Parcel; the constructor reads the strings in the
 * exact order writeToParcel writes them, so both must change together.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDPrefferedRoutes() : Parcelable {
    var pol: String? = null
    var pod: String? = null

    constructor(parcel: Parcel) : this() {
        pol = parcel.readString()
        pod = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pol)
        parcel.writeString(pod)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDPrefferedRoutes> {
        override fun createFromParcel(parcel: Parcel): MDPrefferedRoutes {
            return MDPrefferedRoutes(parcel)
        }

        override fun newArray(size: Int): Array<MDPrefferedRoutes?> {
            return arrayOfNulls(size)
        }
    }
}
