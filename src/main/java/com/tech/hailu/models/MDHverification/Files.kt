/*
 * Carries file metadata through a Parcel. The constructor reads in the same order that
 * writeToParcel writes: path, flagged size, type, name, then flagged id. Detail embeds it right
 * after its own presence flag.
 */
package com.tech.hailu.models.MDHverification

import android.os.Parcel
import android.os.Parcelable

data class Files(
    var filePath: String?,
    var fileSize: Double?,
    var fileType: String?,
    var file_name: String?,
    var id: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if(it!=0)parcel.readDouble()else null},
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if(it!=0)parcel.readInt()else null},
        ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(filePath)
            // The size goes as a flag plus a double. For example, 2.5 writes 1 then 2.5, while
            // null writes only 0, so the reader checks the flag before calling readDouble.
            if(fileSize!=null){
                writeInt(1)
                writeDouble(fileSize!!)
            }else{
                writeInt(0)
            }
            writeString(fileType)
            writeString(file_name)
            // The flagged id is written last, so it must also be the last value the constructor
            // reads.
            if(id!=null){
               writeInt(1)
               writeInt(id!!)
            }else{
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Files> {
        override fun createFromParcel(parcel: Parcel): Files {
            return Files(parcel)
        }

        override fun newArray(size: Int): Array<Files?> {
            return arrayOfNulls(size)
        }
    }


}
