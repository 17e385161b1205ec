/*
 * Holds only a nullable Company, with CREATOR as the GsonCreator bound to Receiver.
 */
package com.tech.hailu.models.mdlinkcontract

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable
import com.tech.hailu.models.MDHverification.Company

data class Receiver(var company: Company?) : GsonParcelable() {
    companion object CREATOR : GsonCreator<Receiver>(Receiver::class.java)
}
