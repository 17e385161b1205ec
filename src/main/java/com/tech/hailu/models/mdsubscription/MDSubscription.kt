/*
 * Plan usage figures: most limits, such as no_of_contracts, have a _remaining partner, with
 * storage as Doubles and the rest as Ints; Subscription wraps the SubscriptionX plan and its end
 * date as a String.
 */
package com.tech.hailu.models.mdsubscription

data class MDSubscription(
    var subscription: Subscription?, var auto_verification: Int?, var auto_verification_remaining: Int?,
    var manual_verification: Int?, var manual_verification_remaining: Int?, var no_of_quotations: Int?,
    var no_of_quotations_remaining: Int?, var no_of_contracts: Int?, var no_of_contracts_remaining: Int?,
    var no_of_network_members: Int?, var no_of_network_members_remaining: Int?, var no_of_listings: Int?,
    var no_of_listings_remaining: Int?, var network_storage: Double?, var network_storage_remaining: Double?,
    var no_of_inactive_accounts_allowed_remaining: Int?
) {
    data class Subscription(var subscription: SubscriptionX?, var subscription_end_date: String?)
}
