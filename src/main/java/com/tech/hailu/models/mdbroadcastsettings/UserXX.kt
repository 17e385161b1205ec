/*
 * Lets a nullable ImgUrl and a nullable UserXXX travel together through an Android Parcel.
 * writeToParcel writes them in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.tech.hailu.models.mdbroadcastsettings

import android.os.Parcel
import android.os.Parcelable
import com.tech.hailu.models.mdblockeduser.ImgUrl

data class UserXX(
    var imgUrl: ImgUrl?,
    var user: UserXXX?
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ImgUrl::class.java.classLoader),
        parcel.readParcelable(UserXXX::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // imgUrl must stay first to match the constructor; writeParcelable records each object's
        // class, so a null member comes back as null.
        parcel.writeParcelable(imgUrl, flags)
        parcel.writeParcelable(user, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserXX> {
        override fun createFromParcel(parcel: Parcel): UserXX {
            return UserXX(parcel)
        }

        override fun newArray(size: Int): Array<UserXX?> {
            return arrayOfNulls(size)
        }
    }
}
