/*
 * Container type entry whose toString returns display_type, or an empty string when that is null;
 * CREATOR is its GsonCreator.
 */
package com.tech.hailu.models.alldropdowns

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class ContainerType(var type: String?, var display_type: String?, var display_name: String?, var display_unit_name: String?, var display_size: String?) : GsonParcelable() {
    override fun toString() = display_type ?: ""

    companion object CREATOR : GsonCreator<ContainerType>(ContainerType::class.java)
}
