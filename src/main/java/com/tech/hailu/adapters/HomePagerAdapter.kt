/*
 * Supplies the five home tabs to a ViewPager, creating a new fragment instance each time a
 * position is requested.
 */
package com.tech.hailu.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.tech.hailu.fragments.bubblesfragments.NewAllChatsListFragment
import com.tech.hailu.fragments.contactsfragment.ContactFragment
import com.tech.hailu.fragments.hworkfragments.HWorkTabFragment
import com.tech.hailu.fragments.morefragments.MeTabFragment
import com.tech.hailu.fragments.notificationsfragments.NotificationsFragment

class HomePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {

        var selectedFrag: Fragment? = null

        // Each position from 0 to 4 constructs a fresh fragment, and any other position falls back
        // to NewAllChatsListFragment.
        when (position) {
            0 -> selectedFrag = NewAllChatsListFragment()
            1 -> selectedFrag = ContactFragment()
            2 -> selectedFrag = HWorkTabFragment()
            3 -> selectedFrag = NotificationsFragment()
            4 -> selectedFrag = MeTabFragment()
            else -> selectedFrag = NewAllChatsListFragment()
        }
        return selectedFrag
    }

    override fun getCount(): Int {
        // Fixed at five, matching cases 0 to 4 of getItem.
        return 5
    }

}
