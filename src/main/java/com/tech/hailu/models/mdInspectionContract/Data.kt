/*
 * Inspection details of one contract: company, type, charges, place, payer, status and reference,
 * with inspection files and receipts as MDAttachment lists; charges stay a String rather than a
 * number, and CREATOR is its GsonCreator.
 */
package com.tech.hailu.models.mdInspectionContract

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable
import com.tech.hailu.models.mdInsuranceContract.MDAttachment

data class Data(
    var id: Int?, var contract: Int?, var company: String?, var type: String?, var currency: String?,
    var inspection_charges: String?, var inspection_place: String?, var inspection_paid_by: String?,
    var inspection_status: String?, var inspection_files: List<MDAttachment>?, var receipt: List<MDAttachment>?,
    var referenace_no: String?, var filled_as: String?, var disable: Boolean?, var my_network_name: String?,
    var other_network_name: String?
) : GsonParcelable() {
    companion object CREATOR : GsonCreator<Data>(Data::class.java)
}
