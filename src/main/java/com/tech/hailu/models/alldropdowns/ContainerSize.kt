/*
 * Container size entry whose toString returns display_size, or an empty string when that is null;
 * CREATOR is its GsonCreator.
 */
package com.tech.hailu.models.alldropdowns

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class ContainerSize(var size: String?, var display_size: String?, var display_name: String?, var display_unit_name: String?, var display_type: String?) : GsonParcelable() {
    override fun toString() = display_size ?: ""

    companion object CREATOR : GsonCreator<ContainerSize>(ContainerSize::class.java)
}
