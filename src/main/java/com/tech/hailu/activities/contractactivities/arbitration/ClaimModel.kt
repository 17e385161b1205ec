/*
 * Mutable holder for one claim in a dispute; every field is nullable and starts null.
 */
package com.tech.hailu.activities.contractactivities.arbitration

class ClaimModel {
    var type: String? = null
    var amount: Double? = null
    var currency: String? = null
    var dispute: Int? = null
    var claimentResponse: Boolean? = null
    var defenderResponse: Boolean? = null
    var created_at: String? = null
}
