/*
 * Unit entry shown by toString as display_unit_name, or empty text when null.
 */
package com.tech.hailu.models.alldropdowns

data class SubTypeX(var unit_name: String?, var display_unit_name: String?) {
    override fun toString() = display_unit_name ?: ""
}
