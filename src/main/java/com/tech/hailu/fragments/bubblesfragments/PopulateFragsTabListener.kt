/*
 * Keeps a ViewPager in step with a TabLayout: selecting a tab moves the pager to the page at that
 * tab's position, while unselect and reselect are ignored.
 */
package com.tech.hailu.fragments.bubblesfragments

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

internal class PopulateFragsTabListener(private val viewPager: ViewPager) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
