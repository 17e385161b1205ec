/*
 * Plan price per month and currency with PlanStats, which holds the plan number and its allowances
 * for members, quotations, contracts, listings, verifications, requests, storage and inactive
 * accounts.
 */
package com.tech.hailu.models.mdsubscription

data class SubscriptionX(var plan_stats: PlanStats?, var price_per_month: Double?, var currency: String?) {
    data class PlanStats(
        var plan: Int?, var no_of_network_members: Int?, var no_of_quotations: Int?, var no_of_contracts: Int?,
        var no_of_listings: Int?, var auto_verification: Int?, var manual_verification: Int?, var h_requests: Int?,
        var network_storage: Double?, var no_of_inactive_accounts_allowed: Int?
    )
}
