/*
 * Carries one review's network name, image and date text, review text and star rating through a
 * Parcel, with the four strings written before the rating and read back in that order.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDReview() : Parcelable {
    var review_network: String? = null
    var review_network_img: String? = null
    var review_date: String? = null
    var review: String? = null
    var starRating: Int? = null

    constructor(parcel: Parcel) : this() {
        review_network = parcel.readString()
        review_network_img = parcel.readString()
        review_date = parcel.readString()
        review = parcel.readString()
        // starRating goes through writeValue and readValue so a null rating survives the round
        // trip; as? yields null if the value read is not an Int.
        starRating = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(review_network)
        parcel.writeString(review_network_img)
        parcel.writeString(review_date)
        parcel.writeString(review)
        parcel.writeValue(starRating)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDReview> {
        override fun createFromParcel(parcel: Parcel): MDReview {
            return MDReview(parcel)
        }

        override fun newArray(size: Int): Array<MDReview?> {
            return arrayOfNulls(size)
        }
    }
}
