/*
 * Shows a contract's supporting documents as two tabs over a swipeable pager. onCreate binds the
 * views, reads the contract id from the launching intent into the companion field, and then builds
 * the tabs and the pager from it. The tabs and the pager are linked in both directions. The back
 * button is wired twice to the same view, and the listener set last takes effect. A listener for
 * company details can be stored, but this activity never calls it.
 */
package com.tech.hailu.activities.contractactivities.insurance.supportingdocuments

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.tech.hailu.R
import com.tech.hailu.adapters.contractinsurance.supportdoc.SupportingDocumentsPagerAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.setStatusBarColor

class SupportingDocumentsTabActivity : BaseActivity(), Communicator.IVolleResult {
    /**
     * Callback that receives sender and buyer company details; initializeCompanyDataInterface
     * stores one in companyPRofileInterface.
     */
    interface CompanyProfileData {
        fun setCompanyData(
            senderNetwork: String,
            senderPic: String,
            senderAddress: String,
            buyerNetwork: String,
            buyerAddress: String,
            buyerPic: String
        )
    }

    var btnBack: ImageButton? = null
    var iv_options: ImageView? = null
    var img_back: ImageView? = null
    var progressBar: ProgressBar?=null
    var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    var senderAddress: String? = null
    var recvrAddress: String? = null
    var receiverCity: String? = null
    var receiverStateProvince: String? = null
    var receiverCountry: String? = null
    var senderCity: String? = null
    var senderStateProvince: String? = null
    var senderCountry: String? = null
    var senderCompanyName: String?=null
    var recvrCompanyName: String?=null
    var senderCompanyImg: String?=null
    var recvrCompanyImg: String?=null
    private var companyPRofileInterface: CompanyProfileData? = null

    fun initializeCompanyDataInterface(companyProfileData: CompanyProfileData) {
        companyPRofileInterface = companyProfileData
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_supporting_documents)
        // bindview must run before init so the views exist, and getDataFromIntent before init so
        // the pager adapter is built with this contract's id.
        bindview()
        getDataFromIntent()
        init()
        clicks()
    }


    private fun clicks() {
        img_back?.setOnClickListener {
            finish()
        }
    }

    private fun getDataFromIntent() {
        // Falls back to 0 when the extra is absent. The value goes into the companion field, so
        // every instance of this activity shares it until another launch overwrites it.
        contractID = intent.getIntExtra(Constants.CONTRACT_ID, 0)
    }

    private fun bindview() {
        iv_options = findViewById(R.id.iv_options)
        img_back = findViewById(R.id.btn_back)
        progressBar = findViewById(R.id.supportBar)
    }

    private fun init() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))


        tabLayout = findViewById(R.id.s_tab_layout)
        // This looks up the same btn_back view as img_back. A view keeps only one click listener,
        // and clicks() runs after init(), so its finish() listener replaces the onBackPressed()
        // one set below.
        btnBack = findViewById(R.id.btn_back)

        btnBack!!.setOnClickListener {
            onBackPressed()
        }
        addTabs()
        setPager()

    }

    private fun addTabs() {
        // Tab order must match the adapter's page order, because a tab's position is used directly
        // as the pager index. The elvis throw makes a missing tab layout fail here instead of
        // silently adding nothing.
        tabLayout?.addTab(
            tabLayout?.newTab()
                ?.setText(getString(R.string.product_info)) ?: throw NullPointerException()
        )
        tabLayout?.addTab(
            tabLayout?.newTab()
                ?.setText(getString(R.string.shipping_info)) ?: throw NullPointerException()
        )
    }

    /**
     * Builds the pager for contractID. getDataFromIntent has already set it to a non-null value (0
     * at worst), so the !! cannot throw when onCreate runs in its normal order.
     */
    private fun setPager() {
        /*set pagers*/

        val adapter = SupportingDocumentsPagerAdapter(supportFragmentManager, contractID!!)

        viewPager = findViewById(R.id.s_pager)
        viewPager?.adapter = adapter
        // Keeps up to two pages on each side of the current one alive, so switching between the
        // two tabs does not rebuild their pages.
        viewPager?.offscreenPageLimit = 2

        // Swiping the pager moves the tab indicator, and selecting a tab in the listener below
        // sets the pager's current item. Together they keep tabs and pages in step.
        viewPager!!.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                tabLayout
            )
        )
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager!!.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

    }

    companion object {
        var contractID: Int? = 0
    }
}
