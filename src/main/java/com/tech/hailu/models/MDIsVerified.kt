/*
 * Records a contract's verification request: the contract, who asked for it, a type, and two
 * nullable flags. Parcelling writes and reads these five values in one fixed order: contract,
 * is_completed, is_verified, requested_by, type.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

data class MDIsVerified(
    var contract: String?,
    var is_completed: Boolean?,
    var is_verified: Boolean?,
    var requested_by: String?,
    var type: String?
) : Parcelable {
    /**
     * The reads must follow the order of writeToParcel exactly, because a Parcel is read in
     * sequence and a mismatch would put values in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contract)
        // writeValue tags the value with its type, which lets a null flag survive; the constructor
        // reads it back with readValue and a safe cast.
        parcel.writeValue(is_completed)
        parcel.writeValue(is_verified)
        parcel.writeString(requested_by)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDIsVerified> {
        override fun createFromParcel(parcel: Parcel): MDIsVerified {
            return MDIsVerified(parcel)
        }

        override fun newArray(size: Int): Array<MDIsVerified?> {
            return arrayOfNulls(size)
        }
    }
}
