/*
 * Packing choice pairing a name with its display_name; CREATOR is its GsonCreator.
 */
package com.tech.hailu.models.alldropdowns

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class Packing(var name: String?, var display_name: String?) : GsonParcelable() {
    companion object CREATOR : GsonCreator<Packing>(Packing::class.java)
}
