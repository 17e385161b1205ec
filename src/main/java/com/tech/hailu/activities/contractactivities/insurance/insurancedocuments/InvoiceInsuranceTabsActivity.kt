/*
 * Reuses the invoice tab screen for insurance documents, swapping in the insurance pager adapter
 * and recording the duplicate-tab state in its own companion flag.
 */
package com.tech.hailu.activities.contractactivities.insurance.insurancedocuments

import com.tech.hailu.activities.contractactivities.shippingdocactivities.InvoiceTabsActivity
import com.tech.hailu.adapters.contractinsurance.insurancedoc.InvoiceTabPagerAdapter

class InvoiceInsuranceTabsActivity : InvoiceTabsActivity() {
    override fun pagerAdapter() = InvoiceTabPagerAdapter(supportFragmentManager, contractId, senderId, receiverId)

    override fun duplicateOpen(open: Boolean) {
        isInsuranceDuplicateSelected = open
    }

    /**
     * Returns the options icon found by the parent's onCreate, or null before that runs.
     */
    fun getIvOptions() = ivOptions

    companion object {
        var isInsuranceDuplicateSelected = false
    }
}
