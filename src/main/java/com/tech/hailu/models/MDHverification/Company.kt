/*
 * Holds a company profile record (address, contacts, revenue, media paths, network links and
 * status) and lets Android pass it between components through a Parcel. writeToParcel writes the
 * properties one after another, and the Parcel constructor reads them back in exactly the same
 * sequence. Adding, removing or reordering a property therefore needs the same change in both
 * places. Strings are written directly, while the nullable list, Int and Boolean each start with
 * an int flag that says whether a value follows. The CREATOR companion rebuilds instances through
 * that constructor.
 */
package com.tech.hailu.models.MDHverification

import android.os.Parcel
import android.os.Parcelable

data class Company(
        var address_line1 : String?,
        var address_line2 : String?,
        var annual_revenue : String?,
        var brief_intro : String?,
        var city : String?,
        var company : String?,
        var company_network_relationship : List<Int>?,
        var country : String?,
        var created_at : String?,
        var establish_in : String?,
        var export_percentage : String?,
        var gmatch : String?,
        var id : Int?,
        var imagePath : String?,
        var image_name : String?,
        var image_size : String?,
        var industry : String?,
        var is_left : Boolean?,
        var modified_at : String?,
        var name : String?,
        var network_visibility : String?,
        var office_email : String?,
        var office_phone : String?,
        var services : String?,
        var signaturePath : String?,
        var stampPath : String?,
        var state_province : String?,
        var status : String?,
        var web_url : String?,
        var key_person : String?) : Parcelable {
    /**
     * Each read must match the type and position of the write in writeToParcel, or every later
     * field gets shifted bytes. For the relationship list, a flag of 1, then size 2, then 5 and 7
     * produces [5, 7], while a flag of 0 gives null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() != 0){var arraySize = parcel.readInt();mutableListOf<Int>().apply { while (arraySize != 0){add(parcel.readInt());arraySize--} }}else{null},
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() != 0){parcel.readInt()}else{null},
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt() != 0){parcel.readInt() != 0}else{null},
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address_line1)
        parcel.writeString(address_line2)
        parcel.writeString(annual_revenue)
        parcel.writeString(brief_intro)
        parcel.writeString(city)
        parcel.writeString(company)
        // A null list writes only 0, [5, 7] writes 1, 2, 5, 7, and an empty list writes 1, 0, so
        // it comes back as an empty list rather than null.
        parcel.apply { if (company_network_relationship!=null){writeInt(1);writeInt(company_network_relationship!!.size);company_network_relationship!!.forEach { writeInt(it) }}else{writeInt(0)} }
        parcel.writeString(country)
        parcel.writeString(created_at)
        parcel.writeString(establish_in)
        parcel.writeString(export_percentage)
        parcel.writeString(gmatch)
        // The flag keeps a null id distinct from a real id of 0, which a single writeInt could not
        // do.
        parcel.apply { if (id!=null){writeInt(1);writeInt(id!!.toInt())}else{writeInt(0)} }
        parcel.writeString(imagePath)
        parcel.writeString(image_name)
        parcel.writeString(image_size)
        parcel.writeString(industry)
        // is_left takes two ints: a presence flag, then 1 or 0; the reader treats any nonzero
        // second int as true.
        parcel.apply { if (is_left!=null){writeInt(1);writeInt(if (is_left!!){1}else{0})}else{writeInt(0)} }
        parcel.writeString(modified_at)
        parcel.writeString(name)
        parcel.writeString(network_visibility)
        parcel.writeString(office_email)
        parcel.writeString(office_phone)
        parcel.writeString(services)
        parcel.writeString(signaturePath)
        parcel.writeString(stampPath)
        parcel.writeString(state_province)
        parcel.writeString(status)
        parcel.writeString(web_url)
        parcel.writeString(key_person)
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int  = 0

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, which this
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<Company> {
        override fun createFromParcel(parcel: Parcel): Company {
            return Company(parcel)
        }

        /**
         * The array starts filled with nulls; the framework fills each slot afterwards.
         */
        override fun newArray(size: Int): Array<Company?> {
            return arrayOfNulls(size)
        }
    }
}
