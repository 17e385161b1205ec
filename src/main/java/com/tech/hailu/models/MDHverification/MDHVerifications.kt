package com.tech.hailu.models.MDHverification

import android.os.Parcel
import android.os.Parcelable

/**
 * Wraps a Boolean, a list of Detail records and a Company, parcelled in that order. The list goes
 * as a presence flag, a count, then each Detail back to back. The constructor rebuilds it by
 * reading the count and calling Detail's creator that many times.
 */
data class MDHVerifications(
    var data: Boolean?,
    var detail: List<Detail>?,
    var company: Company?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if(it!=0)parcel.readInt()!=0 else null},
        parcel.readInt().let {
            if( it != 0) {
                val size = parcel.readInt()
                val detailList = ArrayList<Detail>(size)
                // The loop counts down from size, so a size of 2 reads two Details. A size of 0
                // gives an empty list, which differs from a null list, where only the flag was
                // written.
                var i = size
                while (i != 0) {
                    detailList.add(Detail.createFromParcel(parcel))
                    i--
                }
                detailList
            }
            else null
        },
        parcel.readInt().let { if(it!=0)Company.createFromParcel(parcel)else null},
        ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            // The elvis branch runs only when data is null, because the let block returns
            // writeInt's Unit, which is non-null.
            data?.let {
                writeInt(1)
                writeInt(if(it) 1 else 0)
            }?:writeInt(0)
            detail?.let {
                writeInt(1)
                writeInt(it.size)
                // Items have no flags of their own, which matches the reader calling
                // Detail.createFromParcel directly for each one.
                it.forEach { item->
                    item.writeToParcel(parcel,0)
                }
            }?:writeInt(0)
            if(company!=null){
                writeInt(1)
                company!!.writeToParcel(parcel,0)
            }else{
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MDHVerifications> {
        override fun createFromParcel(parcel: Parcel): MDHVerifications {
            return MDHVerifications(parcel)
        }

        override fun newArray(size: Int): Array<MDHVerifications?> {
            return arrayOfNulls(size)
        }
    }


}
