/*
 * Holds one insurance claim record with payment flags and a receipt; it is parcelled as Gson JSON
 * through GsonParcelable, with a CREATOR from GsonCreator.
 */
package com.tech.hailu.models.MDInsuranceClaim

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class Data(
    var id: Int?, var claiment: Int?, var insuranc_party: Int?, var isPaid: Boolean?, var isReceived: Boolean?,
    var receipt: String?, var receipt_name: String?, var claims: Claims?
) : GsonParcelable() {
    companion object CREATOR : GsonCreator<Data>(Data::class.java)
}
