/*
 * Carries a rating through an Android Parcel: a comment, a timestamp, an id, a rated flag and two
 * integer scores. Data nests it twice, as my_rating and other_rating. The Parcel constructor reads
 * the six fields in exactly the order writeToParcel writes them.
 */
package com.tech.hailu.models.mdcontractcompletion

import android.os.Parcel
import android.os.Parcelable

class MyRating() : Parcelable{
    var comment: String?=null
    var created_at: String?=null
    var id: Int? = null
    var isRated: Boolean?=false
    var productRating: Int?=null
    var starRating: Int?=null

    constructor(parcel: Parcel) : this() {
        comment = parcel.readString()
        created_at = parcel.readString()
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        isRated = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        productRating = parcel.readValue(Int::class.java.classLoader) as? Int
        starRating = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(comment)
        parcel.writeString(created_at)
        parcel.writeValue(id)
        // The Int and Boolean fields go through writeValue rather than writeInt so that null
        // survives the round trip; readValue followed by as? yields null for them.
        parcel.writeValue(isRated)
        parcel.writeValue(productRating)
        parcel.writeValue(starRating)
    }

    /**
     * Returning 0 declares that the written data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyRating> {
        override fun createFromParcel(parcel: Parcel): MyRating {
            return MyRating(parcel)
        }

        override fun newArray(size: Int): Array<MyRating?> {
            return arrayOfNulls(size)
        }
    }

}
