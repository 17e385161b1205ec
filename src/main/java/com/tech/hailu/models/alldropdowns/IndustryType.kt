/*
 * Industry type with a mutable list of SubType children that can be changed in place; CREATOR is
 * its GsonCreator.
 */
package com.tech.hailu.models.alldropdowns

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class IndustryType(var industry_type: String?, var display_industry_type: String?, var sub_types: MutableList<SubType>?) : GsonParcelable() {
    companion object CREATOR : GsonCreator<IndustryType>(IndustryType::class.java)
}
