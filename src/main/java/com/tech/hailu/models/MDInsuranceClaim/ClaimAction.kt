/*
 * Holds one action on an insurance claim: its status, the responses of both sides, and an optional
 * InsureAssessment. The assessment stores its payment, loss, deduction and claim amounts as
 * strings, each paired with its own currency field.
 */
package com.tech.hailu.models.MDInsuranceClaim

data class ClaimAction(
    var id: Int?, var status: String?, var claimentResponse: Boolean?, var isInsureResponse: Boolean?,
    var createdAt: String?, var insure_Comment: String?, var insureAssessment: InsureAssessment?
) {
    data class InsureAssessment(
        var paymentDate: String?, var paymentAmount: String?, var paymentCurrency: String?, var totalLoss: String?,
        var totalLossCurrency: String?, var deductablePayment: String?, var deductedCurrency: String?,
        var totalClaim: String?, var claimCurrency: String?
    )
}
