/*
 * Currency entry with no toString override, so its text is the data-class form listing all four
 * fields; CREATOR is its GsonCreator.
 */
package com.tech.hailu.models.alldropdowns

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class Currency(var code: String?, var unit_name: String?, var display_unit: String?, var display_currency: String?) : GsonParcelable() {
    companion object CREATOR : GsonCreator<Currency>(Currency::class.java)
}
