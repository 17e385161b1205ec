/*
 * Holds one payment within a transaction, with its receipt file; set_seller_verified assigns
 * is_seller_verified.
 */
package com.tech.hailu.models.MDTransaction

import com.tech.hailu.models.MDMarket.MDFiles

data class PaymentDetail(
    var id: Int?, var receipt: MDFiles?, var transection_reference_no: String?, var amount: Double?,
    var payment_type: String?, var payment_received_date: String?, var is_seller_verified: Boolean?
) {
    fun set_seller_verified(verified: Boolean) { is_seller_verified = verified }
}
