/*
 * Shows a services contract's invoice pages in tabs backed by a shared pager adapter. onCreate
 * binds the views, then reads the contract, sender and receiver ids from the intent before the
 * header and the pager need them. The tabs are generated from the adapter's pages rather than
 * added by hand. Permission results are handed to the inherited runtime-permission helper.
 */
package com.tech.hailu.activities.contractactivities.services

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.tech.hailu.R
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.setStatusBarColor

class ServicesInvoiceTabsActivity : BaseActivity() {
    var ivOptions: ImageView? = null
    private lateinit var tabsPagerAdapter: TabsPagerAdapter
    private lateinit var viewPager: ViewPager
    private var tvHeader: TextView? = null
    private var ib_back: ImageButton? = null
    private  var contractId: Int?=null
    private var IndustryType: String? = null
    private  var  receiverId: Int?=null
    private  var  senderId: Int?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice)
        bindViews()
        getIntentData()
        setTopBar()
        click()
        setTabAdapter()
    }

    /**
     * Each missing id extra becomes 0 rather than null, so contractId!! in setTabAdapter cannot
     * throw. IndustryType stays null when its extra is absent.
     */
    private fun getIntentData() {
        contractId=intent.getIntExtra(Constants.CONTRACT_ID,0)
        receiverId=intent.getIntExtra(Constants.RECEIVER_ID,0)
        senderId=intent.getIntExtra(Constants.SENDER_ID,0)
        IndustryType= intent.getStringExtra(Constants.industryType)
    }

    private fun bindViews() {
        tvHeader = findViewById(R.id.tvHeader)
        ib_back = findViewById(R.id.ib_back)
        ivOptions = findViewById(R.id.ivOptions)

    }

    private fun click() {
        ib_back?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setTopBar() {
        setStatusBarColor(this,ContextCompat.getColor(this,R.color.white))
        // tvHeader must already be bound by bindViews; otherwise the !! throws here.
        tvHeader!!.text = getString(R.string.shipping_documents)
    }


    private fun setTabAdapter() {
        // The adapter is given a fixed mode string plus the contract, sender and receiver ids, so
        // getIntentData must run before this.
        tabsPagerAdapter = TabsPagerAdapter(supportFragmentManager, "servicesInvoice",contractId!!,senderId,receiverId)
        viewPager = findViewById(R.id.pager)
        val tabs: TabLayout = findViewById(R.id.tab_layout)
        viewPager.adapter = tabsPagerAdapter
        // Keeps up to three pages on each side of the visible one alive instead of recreating
        // their fragments.
        viewPager.offscreenPageLimit=3
        // Creates one tab per adapter page and keeps the tab selection and the pager position
        // synced both ways.
        tabs.setupWithViewPager(viewPager)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Forwards the result to the inherited runTimePermission helper only when one is set, then
        // still passes it to the base class.
        if (runTimePermission != null) {
            runTimePermission!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
