/*
 * sub_category lies outside the constructor, so equals, hashCode and copy ignore it; toString
 * shows display_industry_type or empty text.
 */
package com.tech.hailu.models.alldropdowns

data class Category(var display_industry_type: String?, var id: Int?, var industry_type: String?, var industry_type_parentId: Int?) {
    var sub_category: String? = null

    override fun toString() = display_industry_type ?: ""
}
