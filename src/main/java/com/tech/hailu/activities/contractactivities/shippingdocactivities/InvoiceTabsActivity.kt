/*
 * Hosts a tabbed invoice screen for one contract. onCreate reads the contract, sender and receiver
 * ids and builds the pager from pagerAdapter. It links the pager to the tab layout and reports
 * through duplicateOpen whether the second tab is showing. Subclasses change the header, the
 * adapter and the flag they record through three open hooks, as InvoiceInsuranceTabsActivity does.
 * Permission results go to runTimePermission before the default handling.
 */
package com.tech.hailu.activities.contractactivities.shippingdocactivities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tech.hailu.R
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.setStatusBarColor

open class InvoiceTabsActivity : BaseActivity() {
    /**
     * The getter is exposed to Java as options() rather than getIvOptions(), leaving that name
     * free for the subclass's own function.
     */
    @get:JvmName("options")
    var ivOptions: ImageView? = null
    protected var contractId = 0
    protected var senderId = 0
    protected var receiverId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
        senderId = intent.getIntExtra(Constants.SENDER_ID, 0)
        receiverId = intent.getIntExtra(Constants.RECEIVER_ID, 0)
        ivOptions = findViewById(R.id.ivOptions)
        findViewById<TextView>(R.id.tvHeader).text = getString(headerText())
        findViewById<View>(R.id.ib_back).setOnClickListener { onBackPressed() }
        val viewPager = findViewById<ViewPager>(R.id.pager)
        viewPager.adapter = pagerAdapter()
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        viewPager.offscreenPageLimit = 3
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Position 1 is the duplicate tab: selecting it sets the flag true, and any other tab
            // sets it false.
            override fun onPageSelected(position: Int) = duplicateOpen(position == 1)
        })
        // The companion flag outlives the activity, so it is reset here because the pager starts
        // on the first tab.
        duplicateOpen(false)
    }

    protected open fun headerText() = R.string.invoice

    protected open fun pagerAdapter(): PagerAdapter = TabsPagerAdapter(supportFragmentManager,
        if (intent.getStringExtra(Constants.industryType) == "Logistic") "logisticsInvoice" else "tradeInvoice",
        contractId, senderId, receiverId)

    protected open fun duplicateOpen(open: Boolean) {
        isInvoiceDuplicateOpen = open
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // runTimePermission may be null, in which case only the default handling runs.
        runTimePermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        var isInvoiceDuplicateOpen = false
    }
}
