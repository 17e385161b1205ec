/*
 * Shows a market screen with three tabs, a swipeable pager, an add button and a back button.
 * onCreate inflates the layout, then init binds the views, wires the buttons, adds the tabs and
 * attaches the pager adapter. The tabs and the pager are linked both ways so that either one moves
 * the other. The add button picks its destination from static flags on MeTabFragment. When
 * isProductAdded is true at onResume, the screen jumps to the second page and clears the flag, so
 * the jump happens only once.
 */
package com.tech.hailu.activities.market

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.activities.networkscreen.newnetwork.NetworkStatusActivity
import com.tech.hailu.adapters.MarketPagerAdapter
import com.tech.hailu.fragments.morefragments.MeTabFragment
import com.tech.hailu.utils.setStatusBarColor

class MarketHomeActivity : AppCompatActivity() {

    var ivAddProduct: ImageView? = null
    var tabLayout: TabLayout? = null
    var viewPager: ViewPager? = null
    var btnBack: ImageButton? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_home)

        init()
    }

    private fun init() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        ivAddProduct = findViewById(R.id.ivAddProduct)
        tabLayout = findViewById(R.id.tabLayoutMain)
        viewPager = findViewById(R.id.viewPager)
        btnBack = findViewById(R.id.btnBack)

        btnBack?.setOnClickListener { onBackPressed() }

        ivAddProduct?.setOnClickListener {
            // Company or approved users open the product form directly. Otherwise, a user with a
            // pending request sees the status screen, and everyone else goes to create or join.
            if (MeTabFragment.isCompany || MeTabFragment.isApproved) {
                startActivity(Intent(this, AddProductServicesActivity::class.java))
            }
            else{
                if (MeTabFragment.isRequested) startActivity(Intent(this, NetworkStatusActivity::class.java))
                else startActivity(Intent(this, CreateJoinActivity::class.java))
                
            }
        }

        addTabs()
        populateFrags()
    }

    private fun addTabs() {
        // Tabs are added in order, so their positions 0, 1 and 2 match the pager indexes that the
        // tab listener sets.
        tabLayout?.addTab(tabLayout!!.newTab().setText(getString(R.string.explore)))
        tabLayout?.addTab(tabLayout!!.newTab().setText(getString(R.string.my_listing)))
        tabLayout?.addTab(tabLayout!!.newTab().setText(getString(R.string.favourites)))
    }

    private fun populateFrags() {
        val adapter = MarketPagerAdapter(supportFragmentManager)
        viewPager!!.adapter = adapter
        // With three pages, a limit of 3 keeps every page alive instead of recreating it when
        // swiped away.
        viewPager!!.offscreenPageLimit = 3
        // Swiping moves the tab indicator, and the listener below makes tapping a tab move the
        // pager.
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager!!.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // This throws if some code has set the nullable flag to null.
        if (isProductAdded!!) {
            viewPager!!.currentItem = 1
            isProductAdded = false
        }
    }

    companion object {
        /**
         * Lives on the class rather than on an instance, so its value outlasts this activity being
         * recreated.
         */
        var isProductAdded: Boolean? = false
    }
}
