/*
 * Holds one nullable Boolean per alert setting, covering social activity, quotations, contracts,
 * network, account and market, plus email_alerts; null leaves a setting unset, which is distinct
 * from false.
 */
package com.tech.hailu.models

data class MDAlertsSettings(
    var upvote: Boolean?, var reboardcast: Boolean?, var tag_list: Boolean?, var bubbles: Boolean?, var groups: Boolean?,
    var new_quotation: Boolean?, var edit_quotation: Boolean?, var update_participnats_quotation: Boolean?,
    var update_attachments_quotation: Boolean?, var bid_offer_quotation: Boolean?, var accept_reject_quotation: Boolean?,
    var new_contract: Boolean?, var update_contract: Boolean?, var update_participnats_contract: Boolean?,
    var update_attachments_contract: Boolean?, var accept_reject_contract: Boolean?, var cancel_contract: Boolean?,
    var network_permissions: Boolean?, var network_requests: Boolean?, var inactive_account: Boolean?,
    var market_bid: Boolean?, var market_likes_views: Boolean?, var email_alerts: Boolean?
)
