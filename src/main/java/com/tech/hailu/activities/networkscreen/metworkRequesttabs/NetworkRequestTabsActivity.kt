/*
 * Hosts the network-request tab pager built from TabsPagerAdapter's "req" pages, with the tab
 * strip bound to it and a white status bar.
 */
package com.tech.hailu.activities.networkscreen.metworkRequesttabs

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tech.hailu.R
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.utils.setStatusBarColor

class NetworkRequestTabsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_request_tabs)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        findViewById<View>(R.id.ib_back).setOnClickListener { onBackPressed() }
        val viewPager = findViewById<ViewPager>(R.id.pager)
        viewPager.adapter = TabsPagerAdapter(supportFragmentManager, "req")
        // Keeps up to three pages on each side alive, so switching tabs does not rebuild their
        // fragments.
        viewPager.offscreenPageLimit = 3
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
        // Set after the tabs are bound; "selected_tab" picks the opening tab, and 0 is used when
        // it is missing.
        viewPager.currentItem = intent.getIntExtra("selected_tab", 0)
    }
}
