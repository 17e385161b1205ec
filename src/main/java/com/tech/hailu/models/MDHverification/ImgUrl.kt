package com.tech.hailu.models.MDHverification

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcels an image record as createdAt, flagged id, imagePath, flagged isActive and modifiedAt, in
 * that order both ways.
 */
data class ImgUrl(
    var createdAt: String?,
    var id: Int?,
    var imagePath: String?,
    var isActive: Boolean?,
    var modifiedAt: String?
) : Parcelable {
    /**
     * Each read must mirror writeToParcel. A flag read without its value, or the reverse,
     * misaligns every field that follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if(it!=0)parcel.readInt()else null},
        parcel.readString(),
        parcel.readInt().let { if(it!=0)parcel.readInt()!=0 else null},
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(createdAt)
            if(id!=null){
                writeInt(1)
                writeInt(id!!)
            }else{
                writeInt(0)
            }
            writeString(imagePath)
            // A true isActive writes 1,1, false writes 1,0 and null writes 0. The constructor
            // turns the second int back into a Boolean by comparing it with 0.
            if(isActive!=null){
                writeInt(1)
                writeInt(if (isActive!!) 1 else 0)
            }else{
                writeInt(0)
            }
            writeString(modifiedAt)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImgUrl> {
        override fun createFromParcel(parcel: Parcel): ImgUrl {
            return ImgUrl(parcel)
        }

        override fun newArray(size: Int): Array<ImgUrl?> {
            return arrayOfNulls(size)
        }
    }
}
