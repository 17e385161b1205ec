/*
 * Name and image path of a user; extends GsonParcelable and also implements java.io.Serializable,
 * with CREATOR as its GsonCreator.
 */
package com.tech.hailu.models.mdblockeduser

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class UserX(var img_path: String?, var first_name: String?, var last_name: String?) : GsonParcelable(), java.io.Serializable {
    companion object CREATOR : GsonCreator<UserX>(UserX::class.java)
}
