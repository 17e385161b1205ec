/*
 * Shows a contract's packing list as a tabbed pager built by TabsPagerAdapter in "packing" mode.
 * The contract, sender and receiver ids come from the launching intent. onCreate binds views
 * before setTopBar writes the header, and reads the intent before setTabAdapter, which needs
 * contractId. A page listener shows the options icon only on the first page, and the second tab
 * displays a folder icon instead of a title.
 */
package com.tech.hailu.activities.contractactivities.shippingdocactivities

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
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show

class PackingTabsActivity : BaseActivity() {
    private lateinit var tabsPagerAdapter: TabsPagerAdapter
    private lateinit var viewPager: ViewPager
    var ivOptions: ImageView? = null
    var ib_back: ImageButton? = null
    var tvHeader: TextView? = null
    var contractId: Int? = null
    var receiverId: Int? = null
    var senderId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_packing)
        bindViews()
        setTopBar()
        getIntentData()
        click()
        setTabAdapter()
    }

    private fun getIntentData() {
        // getIntExtra falls back to 0 when an extra is missing, so these fields are never null
        // afterwards and the !! in setTabAdapter cannot throw; a 0 id is passed on as is.
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
        receiverId = intent.getIntExtra(Constants.RECEIVER_ID, 0)
        senderId = intent.getIntExtra(Constants.SENDER_ID, 0)
    }

    private fun bindViews() {
        ivOptions = findViewById(R.id.iv_options)
        ib_back = findViewById(R.id.ib_back)
        tvHeader = findViewById(R.id.tvHeader)
    }

    private fun click() {
        ib_back?.setOnClickListener {
            // The back button behaves the same as the system back action.
            onBackPressed()
        }
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        tvHeader!!.text = getString(R.string.packing_list)
    }

    private fun setTabAdapter() {

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabsPagerAdapter = TabsPagerAdapter(
            supportFragmentManager, "packing",
            contractId!!, senderId, receiverId
        )
        viewPager = findViewById(R.id.pager)
        viewPager.adapter = tabsPagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        // The second tab shows only a folder icon with its text cleared; getTabAt(1)!! requires
        // the adapter to supply at least two pages.
        tabLayout.getTabAt(1)!!.setIcon(R.drawable.ic_folder).text = ""


        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // The icon changes only when a page is selected, so its state before any swipe is
            // whatever the layout sets.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> ivOptions?.let { show(it) }
                    else -> {
                        ivOptions?.let { hide(it) }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

    }
}
