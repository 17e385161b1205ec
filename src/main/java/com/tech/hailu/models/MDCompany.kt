package com.tech.hailu.models

import android.os.Parcel
import android.os.Parcelable

class MDCompany() :Parcelable {

    var certification: ArrayList<MDCertification>? = null
    var company_industry_types: ArrayList<MDCompanyIndustryTypes>? = null
    var id: Int? = null
    var latitude: String? = null
    var longitude: String? = null
    var stampPath: String? = null
    var signaturePath: String? = null
    var name: String? = null
    var address_line1: String? = null
    var address_line2: String? = null
    var city: String? = null
    var state_province: String? = null
    var country: String? = null
    var web_url: String? = null
    var office_phone: String? = null
    var country_flag: String? = null
    var office_email: String? = null
    var created_at: String? = null
    var establish_in: String? = null
    var imagePath: String? = null
    var services: String? = null
    var brief_intro: String? = null

    /**
     * Reads follow writeToParcel line for line: the certification and industry type lists, id as a
     * tagged value, then nineteen strings in declaration order. Adding a field means inserting its
     * read and write at the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        // createTypedArrayList reads the count written by writeTypedList; a null list comes back
        // as null.
        certification = parcel.createTypedArrayList(MDCertification)
        company_industry_types = parcel.createTypedArrayList(MDCompanyIndustryTypes)
        // readValue keeps null distinct from 0, which a plain readInt could not do.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        // latitude and longitude stay strings here, so no number parsing or precision loss happens
        // while parcelling.
        latitude = parcel.readString()
        longitude = parcel.readString()
        stampPath = parcel.readString()
        signaturePath = parcel.readString()
        name = parcel.readString()
        address_line1 = parcel.readString()
        address_line2 = parcel.readString()
        city = parcel.readString()
        state_province = parcel.readString()
        country = parcel.readString()
        web_url = parcel.readString()
        office_phone = parcel.readString()
        country_flag = parcel.readString()
        office_email = parcel.readString()
        created_at = parcel.readString()
        establish_in = parcel.readString()
        imagePath = parcel.readString()
        services = parcel.readString()
        brief_intro = parcel.readString()
    }

    /**
     * Every field is written, and the constructor reads back exactly that set. Any field added to
     * one method must also be added to the other, at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(certification)
        parcel.writeTypedList(company_industry_types)
        parcel.writeValue(id)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(stampPath)
        parcel.writeString(signaturePath)
        parcel.writeString(name)
        parcel.writeString(address_line1)
        parcel.writeString(address_line2)
        parcel.writeString(city)
        parcel.writeString(state_province)
        parcel.writeString(country)
        parcel.writeString(web_url)
        parcel.writeString(office_phone)
        parcel.writeString(country_flag)
        parcel.writeString(office_email)
        parcel.writeString(created_at)
        parcel.writeString(establish_in)
        parcel.writeString(imagePath)
        parcel.writeString(services)
        parcel.writeString(brief_intro)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDCompany> {
        override fun createFromParcel(parcel: Parcel): MDCompany {
            return MDCompany(parcel)
        }

        override fun newArray(size: Int): Array<MDCompany?> {
            return arrayOfNulls(size)
        }
    }


}
