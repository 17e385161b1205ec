/*
 * Wraps one inspection Data record together with its industryType; CREATOR is its GsonCreator.
 */
package com.tech.hailu.models.mdInspectionContract

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class MDInspectionContract(var data: Data?, var industryType: String?) : GsonParcelable() {
    companion object CREATOR : GsonCreator<MDInspectionContract>(MDInspectionContract::class.java)
}
