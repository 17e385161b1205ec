/*
 * Keeps a ViewPager in step with a TabLayout by switching to the matching page whenever a tab is
 * selected.
 */
package com.tech.hailu.activities.quotationsactivities

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

class PopulateFragsTabListener(private val viewPager: ViewPager): TabLayout.OnTabSelectedListener {
    /**
     * Each tab position is used directly as the page index, and reselecting or unselecting a tab
     * does nothing.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }
}
