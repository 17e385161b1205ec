/*
 * Carries a quotation's reference, parties, status flags and dates as nullable properties and
 * makes them passable between Android components through Parcelable. writeToParcel flattens a
 * leading block of properties, referanceNo through isPublic. The secondary constructor, reached
 * through the CREATOR companion, reads that block back in the same order. Properties declared
 * after isPublic take no part in this exchange, so an object rebuilt from a Parcel holds their
 * initializers instead of the sender's values.
 */
package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import org.json.JSONArray

class QuotationModel() : Parcelable {
    var referanceNo: String? = null
    var title: String? = null
    var industryType: String? = null
    var industryDescription: String? = null
    var tradeType: String? = null
    var userName: String? = null
    var fullName: String? = null
    var userEmail: String? = null
    var userPic: String? = null
    var companyName: String? = null
    var companyPic: String? = null
    var isViewed: Boolean? = null
    var isAccepted: Boolean? = null
    var isCancelled: Boolean? = null
    var detail: String? = null
    var publishDate: String? = null
    var validDate: String? = null
    var senderEmail: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var qutationType: String? = null
    var qutationName: String? = null
    var itemId: Int? = null
    var employeeId: Int? = null
    var companyId: Int? = null
    var isPublic: Boolean? = null
    /**
     * The Parcel code neither writes nor reads the properties from here down. After a round trip,
     * as_viewer, red_dot and isSponsered are false, the two lists are new and empty, and the rest
     * are null.
     */
    var as_viewer: Boolean? = false
    var sharing_link: String? = null
    var hMatch: String? = null
    var red_dot: Boolean? = false
    var isExpired: Boolean? = null
    var participantsArray: JSONArray? = null
    var isSponsered: Boolean? = false
    var tradeItemArray: ArrayList<String>? = ArrayList<String>()
    var logisticItemArray: ArrayList<String>? = ArrayList<String>()

    /**
     * Reads the 26 properties that writeToParcel writes, position for position. If a read is
     * inserted or dropped without the matching write, every later property receives its
     * neighbour's value.
     */
    constructor(parcel: Parcel) : this() {
        referanceNo = parcel.readString()
        title = parcel.readString()
        industryType = parcel.readString()
        industryDescription = parcel.readString()
        tradeType = parcel.readString()
        userName = parcel.readString()
        fullName = parcel.readString()
        userEmail = parcel.readString()
        userPic = parcel.readString()
        companyName = parcel.readString()
        companyPic = parcel.readString()
        // The status flags use readValue, so a null written by writeValue comes back as null
        // rather than false; as? yields null for any other stored type.
        isViewed = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isAccepted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isCancelled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        detail = parcel.readString()
        publishDate = parcel.readString()
        validDate = parcel.readString()
        senderEmail = parcel.readString()
        firstName = parcel.readString()
        lastName = parcel.readString()
        qutationType = parcel.readString()
        qutationName = parcel.readString()
        itemId = parcel.readValue(Int::class.java.classLoader) as? Int
        employeeId = parcel.readValue(Int::class.java.classLoader) as? Int
        companyId = parcel.readValue(Int::class.java.classLoader) as? Int
        // isPublic is the last value in the Parcel, so the properties declared after it keep their
        // initializer values.
        isPublic = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * Writes only the first 26 declared properties. A property moved into this block needs a write
     * here and a read at the same position in the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referanceNo)
        parcel.writeString(title)
        parcel.writeString(industryType)
        parcel.writeString(industryDescription)
        parcel.writeString(tradeType)
        parcel.writeString(userName)
        parcel.writeString(fullName)
        parcel.writeString(userEmail)
        parcel.writeString(userPic)
        parcel.writeString(companyName)
        parcel.writeString(companyPic)
        parcel.writeValue(isViewed)
        parcel.writeValue(isAccepted)
        parcel.writeValue(isCancelled)
        parcel.writeString(detail)
        parcel.writeString(publishDate)
        parcel.writeString(validDate)
        parcel.writeString(senderEmail)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(qutationType)
        parcel.writeString(qutationName)
        parcel.writeValue(itemId)
        parcel.writeValue(employeeId)
        parcel.writeValue(companyId)
        parcel.writeValue(isPublic)
    }

    /**
     * Returning 0 declares that the flattened data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this Creator through the static CREATOR field that the companion object's name
     * supplies.
     */
    companion object CREATOR : Parcelable.Creator<QuotationModel> {
        override fun createFromParcel(parcel: Parcel): QuotationModel {
            return QuotationModel(parcel)
        }

        /**
         * Used when a Parcel holds an array of quotations; the slots start as null until they are
         * filled.
         */
        override fun newArray(size: Int): Array<QuotationModel?> {
            return arrayOfNulls(size)
        }
    }
}
