/*
 * Carries product and seller summary figures as nullable properties that Gson can fill and that
 * can be passed through an Android Parcel. The figures are counts, ratings, rate strings, and user
 * and company details. The Parcel constructor and writeToParcel walk the fields in one fixed
 * order. The three Int and three Double values go first, through writeValue and readValue. The
 * nine strings follow.
 */
package com.tech.hailu.models.MDMarket

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MDAboutProduct() : Parcelable {

    /**
     * Each read must match writeToParcel exactly in order and in method. Swapping two lines, or
     * adding a field to only one side, shifts every later value and misreads the parcel.
     */
    constructor(parcel: Parcel) : this() {
        emp_company_id = parcel.readValue(Int::class.java.classLoader) as? Int
        quotations = parcel.readValue(Int::class.java.classLoader) as? Int
        contracts = parcel.readValue(Int::class.java.classLoader) as? Int
        hmatch = parcel.readValue(Double::class.java.classLoader) as? Double
        rating = parcel.readValue(Double::class.java.classLoader) as? Double
        product_Rating = parcel.readValue(Double::class.java.classLoader) as? Double
        totalRevenue = parcel.readString()
        user_email = parcel.readString()
        user_image = parcel.readString()
        full_name = parcel.readString()
        company_name = parcel.readString()
        company_image = parcel.readString()
        minimum_rate = parcel.readString()
        maximum_rate = parcel.readString()
        average_rate = parcel.readString()
    }

    var emp_company_id: Int? = null
    /**
     * Gson fills these two from the capitalised JSON keys Quotations and Contracts rather than
     * from the property names.
     */
    @SerializedName("Quotations") var quotations: Int? = null
    @SerializedName("Contracts") var contracts: Int? = null
    var hmatch: Double? = null
    var rating: Double? = null
    var product_Rating: Double? = null
    var totalRevenue: String? = null
    var user_email: String? = null
    var user_image: String? = null
    var full_name: String? = null
    var company_name: String? = null
    var company_image: String? = null
    var minimum_rate: String? = null
    var maximum_rate: String? = null
    var average_rate: String? = null

    /**
     * The numbers use writeValue so that a null Int or Double survives the round trip, and
     * writeString likewise keeps null strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(emp_company_id)
        parcel.writeValue(quotations)
        parcel.writeValue(contracts)
        parcel.writeValue(hmatch)
        parcel.writeValue(rating)
        parcel.writeValue(product_Rating)
        parcel.writeString(totalRevenue)
        parcel.writeString(user_email)
        parcel.writeString(user_image)
        parcel.writeString(full_name)
        parcel.writeString(company_name)
        parcel.writeString(company_image)
        parcel.writeString(minimum_rate)
        parcel.writeString(maximum_rate)
        parcel.writeString(average_rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDAboutProduct> {
        override fun createFromParcel(parcel: Parcel): MDAboutProduct {
            return MDAboutProduct(parcel)
        }

        override fun newArray(size: Int): Array<MDAboutProduct?> {
            return arrayOfNulls(size)
        }
    }
}
