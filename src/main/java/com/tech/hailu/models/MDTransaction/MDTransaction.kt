/*
 * Holds a transaction's total and due amounts with its payment details; it is parcelled as Gson
 * JSON, with a CREATOR built from GsonCreator.
 */
package com.tech.hailu.models.MDTransaction

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

data class MDTransaction(
    var id: Int?, var totalAmount: Double?, var dueAmount: Double?, var currency: String?, var paymentStatus: String?,
    var payment_details: List<PaymentDetail>?
) : GsonParcelable() {
    companion object CREATOR : GsonCreator<MDTransaction>(MDTransaction::class.java)
}
