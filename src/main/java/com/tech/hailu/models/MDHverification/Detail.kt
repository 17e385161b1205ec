/*
 * Holds one verification record and moves it through an Android Parcel field by field.
 * writeToParcel emits the fields in declaration order, and the Parcel constructor reads them back
 * in exactly that order, so the two must always change together. Nested Files, Network and
 * RequestedBy values are written by their own writeToParcel and rebuilt by their creators. CREATOR
 * is what the framework calls to restore single instances and arrays.
 */
package com.tech.hailu.models.MDHverification

import android.os.Parcel
import android.os.Parcelable

data class Detail(
    var created_at: String?,
    var files: Files?,
    var id: Int?,
    var is_completed: Boolean?,
    var is_verified: Boolean?,
    var network: Network?,
    var requested_by: RequestedBy?,
    var verified_at: String?
) : Parcelable {
    // Each nullable non-string field is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if(it!=0)Files.createFromParcel(parcel)else null},
        parcel.readInt().let { if(it!=0)parcel.readInt()else null},
        parcel.readInt().let { if(it!=0)parcel.readInt()!=0 else null},
        parcel.readInt().let { if(it!=0)parcel.readInt()!=0 else null},
        parcel.readInt().let { if(it!=0)Network.createFromParcel(parcel)else null},
        parcel.readInt().let { if(it!=0)RequestedBy.CREATOR.createFromParcel(parcel)else null},
        parcel.readString()
    ) {
    }

    /**
     * Strings need no flag because writeString carries null itself. Booleans go as two ints:
     * is_completed = false writes 1 then 0, and null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(created_at)
            if(files!=null) {
                writeInt(1)
                // The nested object writes straight into this parcel, so its bytes sit between its
                // flag and the id flag. Any extra or missing read on either side shifts every
                // later field.
                files!!.writeToParcel(parcel,0)
            }else {
                writeInt(0)
            }
            if(id!=null) {
                writeInt(1)
                writeInt(id!!)
            }else{
                writeInt(0)
            }
            if(is_completed!=null) {
                writeInt(1)
                writeInt(if (is_completed!!) 1 else 0)
            }else{
                writeInt(0)
            }
            if(is_verified!=null){
                writeInt(1)
                writeInt(if (is_verified!!) 1 else 0)
            }else{
                writeInt(0)
            }
            if(network!=null){
                writeInt(1)
                network!!.writeToParcel(parcel,0)
            }else{
                writeInt(0)
            }
            if(requested_by!=null){
                writeInt(1)
                requested_by!!.writeToParcel(parcel,0)
            }else{
                writeInt(0)
            }
            writeString(verified_at)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR yields the static CREATOR field that the Parcelable contract
     * requires for unmarshalling.
     */
    companion object CREATOR : Parcelable.Creator<Detail> {
        override fun createFromParcel(parcel: Parcel): Detail {
            return Detail(parcel)
        }

        override fun newArray(size: Int): Array<Detail?> {
            return arrayOfNulls(size)
        }
    }
}
