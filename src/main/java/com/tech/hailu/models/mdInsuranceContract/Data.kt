/*
 * Insurance details of one contract: policy number, insured and premium amounts kept as Strings,
 * risk cover, payer and status, with files and receipts as MDAttachment lists; CREATOR is its
 * GsonCreator.
 */
package com.tech.hailu.models.mdInsuranceContract

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class Data(
    var id: Int?, var contract: Int?, var company: String?, var currency: String?, var disable: Boolean?,
    var filled_as: String?, var referenace_no: String?, var policy_num: String?, var amount_insured: String?,
    var premium_amount: String?, var type_of_risk_coverage: String?, var insurance_paid_by: String?,
    var insurance_status: String?, var insurance_files: List<MDAttachment>?, var receipt: List<MDAttachment>?,
    var my_network_name: String?, var other_network_name: String?
) : GsonParcelable() {
    companion object CREATOR : GsonCreator<Data>(Data::class.java)
}
