/*
 * Carries a network record between Android components by flattening its nullable fields into a
 * Parcel and rebuilding it. writeToParcel writes the fields in constructor order, and
 * CREATOR.createFromParcel reads them back in that same order. Changing, adding or reordering a
 * field on one side only shifts every later read. Strings go through writeString, which encodes
 * null itself; the Int list, the Int and the Boolean each get a leading 1/0 presence flag instead.
 */
package com.tech.hailu.models.MDHverification

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is a nullable var, so a partly filled record still parcels. Being a data class,
 * equality and copy cover all constructor fields.
 */
data class Network(
    var address_line1: String?,
    var address_line2: String?,
    var annual_revenue: String?,
    var brief_intro: String?,
    var city: String?,
    var company: String?,
    var company_network_relationship: List<Int?>?,
    var country: String?,
    var created_at: String?,
    var establish_in: String?,
    var export_percentage: String?,
    var gmatch: String?,
    var id: Int?,
    var imagePath: String?,
    var image_name: String?,
    var image_size: String?,
    var industry: String?,
    var is_left: Boolean?,
    var modified_at: String?,
    var name: String?,
    var network_visibility: String?,
    var office_email: String?,
    var office_phone: String?,
    var services: String?,
    var signaturePath: String?,
    var stampPath: String?,
    var state_province: String?,
    var status: String?,
    var web_url: String?
):Parcelable{

    /**
     * Order here is the wire format: each write must match the read at the same position in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address_line1)
        dest.writeString(address_line2)
        dest.writeString(annual_revenue)
        dest.writeString(brief_intro)
        dest.writeString(city)
        dest.writeString(company)
        // A null list writes a single 0. Otherwise it writes 1, then the size, then one int per
        // element, so [3, 7] becomes 1, 2, 3, 7.
        if (company_network_relationship != null) {
            dest.writeInt(1)
            dest.writeInt(company_network_relationship!!.size)
            for (v in company_network_relationship!!) {
                dest.writeInt(v!!)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeString(country)
        dest.writeString(created_at)
        dest.writeString(establish_in)
        dest.writeString(export_percentage)
        dest.writeString(gmatch)
        // A nullable Int is written as a flag plus a value: 5 becomes 1, 5 and null becomes just
        // 0. The reader must read the flag before deciding whether a second int follows.
        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(imagePath)
        dest.writeString(image_name)
        dest.writeString(image_size)
        dest.writeString(industry)
        // The Boolean is stored as two ints, a presence flag and then 1 for true or 0 for false.
        // For example, false is written as 1, 0 and null as 0.
        if (is_left != null) {
            dest.writeInt(1)
            dest.writeInt(if (is_left!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(modified_at)
        dest.writeString(name)
        dest.writeString(network_visibility)
        dest.writeString(office_email)
        dest.writeString(office_phone)
        dest.writeString(services)
        dest.writeString(signaturePath)
        dest.writeString(stampPath)
        dest.writeString(state_province)
        dest.writeString(status)
        dest.writeString(web_url)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable machinery can find the companion that rebuilds Network
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<Network> {
        override fun createFromParcel(parcel: Parcel): Network {
            val address_line1 = parcel.readString()
            val address_line2 = parcel.readString()
            val annual_revenue = parcel.readString()
            val brief_intro = parcel.readString()
            val city = parcel.readString()
            val company = parcel.readString()
            // read list
            val company_network_relationship = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<Int?>(size)
                for (i in 0 until size) {
                    list.add(parcel.readInt())
                }
                list
            } else null
            val country = parcel.readString()
            val created_at = parcel.readString()
            val establish_in = parcel.readString()
            val export_percentage = parcel.readString()
            val gmatch = parcel.readString()
            // read nullable int
            val id = if (parcel.readInt() != 0) parcel.readInt() else null
            val imagePath = parcel.readString()
            val image_name = parcel.readString()
            val image_size = parcel.readString()
            val industry = parcel.readString()
            // read nullable boolean
            val is_left = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val modified_at = parcel.readString()
            val name = parcel.readString()
            val network_visibility = parcel.readString()
            val office_email = parcel.readString()
            val office_phone = parcel.readString()
            val services = parcel.readString()
            val signaturePath = parcel.readString()
            val stampPath = parcel.readString()
            val state_province = parcel.readString()
            val status = parcel.readString()
            val web_url = parcel.readString()

            // Arguments are passed positionally in constructor order, matching the order of the
            // reads above.
            return Network(
                address_line1,
                address_line2,
                annual_revenue,
                brief_intro,
                city,
                company,
                company_network_relationship,
                country,
                created_at,
                establish_in,
                export_percentage,
                gmatch,
                id,
                imagePath,
                image_name,
                image_size,
                industry,
                is_left,
                modified_at,
                name,
                network_visibility,
                office_email,
                office_phone,
                services,
                signaturePath,
                stampPath,
                state_province,
                status,
                web_url
            )
        }

        /**
         * Returns an array of nulls for the framework to fill when unparceling arrays of Network.
         */
        override fun newArray(size: Int): Array<Network?> {
            return arrayOfNulls(size)
        }
    }
}
