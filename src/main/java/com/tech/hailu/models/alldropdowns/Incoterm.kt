/*
 * Incoterm entry shown by toString as display_incoterm_type, or empty text when null; MDIncoterms
 * is an alias for this class.
 */
package com.tech.hailu.models.alldropdowns

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class Incoterm(var incoterm_type: String?, var display_incoterm_type: String?, var industry_type: String?) : GsonParcelable() {
    override fun toString() = display_incoterm_type ?: ""

    companion object CREATOR : GsonCreator<Incoterm>(Incoterm::class.java)
}
