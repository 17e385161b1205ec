/*
 * Carries one employee's company, full name, ids, image path and username, and lets Android pass
 * it through a Parcel. The Parcel constructor reads values in exactly the order writeToParcel
 * writes them, and CREATOR calls that constructor.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

data class Employee(
    var company: String?,
    var full_name: String?,
    var id: Int?,
    var image_path: String?,
    var user_id: Int?,
    var username: String?
) : Parcelable {
    /**
     * Argument order must match both the primary constructor's parameters and writeToParcel's
     * write order. The two Int ids use readValue so that a null id survives.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(company)
        parcel.writeString(full_name)
        parcel.writeValue(id)
        parcel.writeString(image_path)
        parcel.writeValue(user_id)
        parcel.writeString(username)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Employee> {
        override fun createFromParcel(parcel: Parcel): Employee {
            return Employee(parcel)
        }

        override fun newArray(size: Int): Array<Employee?> {
            return arrayOfNulls(size)
        }
    }
}
