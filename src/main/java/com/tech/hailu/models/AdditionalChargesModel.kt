/*
 * Mutable record for one additional charge; every property is nullable but starts at 0 or an empty
 * string.
 */
package com.tech.hailu.models

class AdditionalChargesModel() {

    var chargesId: Int? = 0
    var totalCharges: Int? = 0
    var itemId: Int? = 0
    var dupInvoice: Int? = 0
    var chargesFor: String? = ""
    var value: String? = ""
    var currency: String? = ""
    var chargesModifiedAt: String? = ""
    var chargesCreatedAt: String? = ""
}
