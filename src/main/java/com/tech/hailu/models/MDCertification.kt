/*
 * Carries a certification's id, four text fields and an attached MDFiles value across an Android
 * Parcel. The no-argument constructor leaves every field null, and the Parcel constructor fills
 * them in the order writeToParcel wrote them.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable
import com.tech.hailu.models.MDMarket.MDFiles

class MDCertification() : Parcelable{

    var id: Int? = null
    var title: String? = null
    var issueDate: String? = null
    var issueAuthority: String? = null
    var validityDate: String? = null
    var files: MDFiles? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        title = parcel.readString()
        issueDate = parcel.readString()
        issueAuthority = parcel.readString()
        validityDate = parcel.readString()
        // readParcelable returns null when writeParcelable was given a null files value, so a
        // missing attachment survives the round trip.
        files = parcel.readParcelable(MDFiles::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(title)
        parcel.writeString(issueDate)
        parcel.writeString(issueAuthority)
        parcel.writeString(validityDate)
        // This must stay last to match the read order.
        parcel.writeParcelable(files, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDCertification> {
        override fun createFromParcel(parcel: Parcel): MDCertification {
            return MDCertification(parcel)
        }

        override fun newArray(size: Int): Array<MDCertification?> {
            return arrayOfNulls(size)
        }
    }
}
