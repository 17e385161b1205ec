/*
 * Keeps a ViewPager in step with a TabLayout by moving the pager to whichever tab is selected.
 */
package com.tech.hailu.activities.contractactivities

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

internal class ContractChatTabListener(viewPager: ViewPager) : TabLayout.OnTabSelectedListener {
    private val viewPager: ViewPager = viewPager


    override fun onTabSelected(tab: TabLayout.Tab) {
        // Tab positions and pager pages must share the same order.
        viewPager.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}



}
