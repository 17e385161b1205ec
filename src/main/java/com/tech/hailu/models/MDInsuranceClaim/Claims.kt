/*
 * Holds one insurance claim with its files, its loss details and the list of ClaimAction steps
 * taken on it.
 */
package com.tech.hailu.models.MDInsuranceClaim

import com.tech.hailu.models.MDMarket.MDFiles

data class Claims(
    var id: Int?, var status: String?, var currency: String?, var claimFiles: List<MDFiles>?, var totalLoss: String?,
    var dateOfLoss: String?, var causeOfLoss: String?, var createdAt: String?, var claimActions: List<ClaimAction>?
)
