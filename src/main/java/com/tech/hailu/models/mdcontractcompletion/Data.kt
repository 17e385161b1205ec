/*
 * Holds a contract-completion record and moves it through an Android Parcel. The record has a
 * comment, both sides' network names and images, ids, a flag and two nested MyRating objects.
 * writeToParcel writes the eleven fields and the Parcel constructor reads them back strictly in
 * the same sequence, so a new field must be added at the same position in both. MDRatingContract
 * nests this class and rebuilds it through this CREATOR.
 */
package com.tech.hailu.models.mdcontractcompletion

import android.os.Parcel
import android.os.Parcelable

class Data():Parcelable {
    var comment: String?=null
    var my_network_name: String? = null
    var my_network_image: String? = null
    var other_network_name: String? = null
    var other_network_image: String? = null
    var contract: Int? = null
    var created_at: String? = null
    var id: Int? = null
    /**
     * Starts as false for objects built with the no-arg constructor, but unparceling assigns
     * whatever was written, and that can be null.
     */
    var isRatingCompleted: Boolean?=false
    var my_rating:MyRating?=null
    var other_rating:MyRating?=null

    constructor(parcel: Parcel) : this() {
        comment = parcel.readString()
        my_network_name = parcel.readString()
        my_network_image = parcel.readString()
        other_network_name = parcel.readString()
        other_network_image = parcel.readString()
        contract = parcel.readValue(Int::class.java.classLoader) as? Int
        created_at = parcel.readString()
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        isRatingCompleted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // Each nested rating is read with MyRating's class loader so its CREATOR can be found; a
        // rating written as null comes back as null.
        my_rating = parcel.readParcelable(MyRating::class.java.classLoader)
        other_rating = parcel.readParcelable(MyRating::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(comment)
        parcel.writeString(my_network_name)
        parcel.writeString(my_network_image)
        parcel.writeString(other_network_name)
        parcel.writeString(other_network_image)
        parcel.writeValue(contract)
        parcel.writeString(created_at)
        parcel.writeValue(id)
        parcel.writeValue(isRatingCompleted)
        parcel.writeParcelable(my_rating, flags)
        parcel.writeParcelable(other_rating, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }

}
