/*
 * Shows the sales-contract variant of the invoice tab screen, giving the pager "Sales" and the
 * contract, sender and receiver ids, and keeps a process-wide flag, readable through
 * isSalesDuplicateOpen, for whether its duplicate is open.
 */
package com.tech.hailu.activities.contractactivities.shippingdocactivities

import com.tech.hailu.R
import com.tech.hailu.adapters.TabsPagerAdapter

class SalesContractTabsActivity : InvoiceTabsActivity() {
    override fun headerText() = R.string.sales_contract

    override fun pagerAdapter() = TabsPagerAdapter(supportFragmentManager, "Sales", contractId, senderId, receiverId)

    override fun duplicateOpen(open: Boolean) {
        salesDuplicateOpen = open
    }

    companion object {
        private var salesDuplicateOpen = false
        fun isSalesDuplicateOpen() = salesDuplicateOpen
    }
}
