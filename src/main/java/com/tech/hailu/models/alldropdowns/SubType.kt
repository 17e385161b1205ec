/*
 * Industry subtype holding its Category list, shown by toString as display_industry_type or empty
 * text.
 */
package com.tech.hailu.models.alldropdowns

data class SubType(var id: Int?, var industry_type: String?, var display_industry_type: String?, var category: List<Category>?) {
    override fun toString() = display_industry_type ?: ""
}
