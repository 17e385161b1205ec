/*
 * Truck type entry whose toString returns display_name, or an empty string when null; CREATOR is
 * its GsonCreator.
 */
package com.tech.hailu.models.alldropdowns

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class TruckType(var name: String?, var display_name: String?, var display_unit_name: String?, var display_size: String?, var display_type: String?) : GsonParcelable() {
    override fun toString() = display_name ?: ""

    companion object CREATOR : GsonCreator<TruckType>(TruckType::class.java)
}
