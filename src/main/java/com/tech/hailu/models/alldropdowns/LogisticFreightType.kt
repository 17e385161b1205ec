/*
 * Freight type entry shown by toString as display_unit_name, or empty text when null, holding a
 * mutable list of SubTypeX units.
 */
package com.tech.hailu.models.alldropdowns

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class LogisticFreightType(var unit_name: String?, var display_name: String?, var display_unit_name: String?, var display_size: String?, var display_type: String?, var sub_types: MutableList<SubTypeX>?) : GsonParcelable() {
    override fun toString() = display_unit_name ?: ""

    companion object CREATOR : GsonCreator<LogisticFreightType>(LogisticFreightType::class.java)
}
