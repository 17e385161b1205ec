/*
 * Supplies three listing tabs in a fixed order: Explore, My Listing, Favourites. getItem builds a
 * new fragment on each call, and any position outside 0 to 2 falls back to Explore.
 */
package com.tech.hailu.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.tech.hailu.fragments.Listing.ExploreFragment
import com.tech.hailu.fragments.Listing.FavouritesFragment
import com.tech.hailu.fragments.Listing.MyListingFragment

class MarketPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ExploreFragment()

            1 -> MyListingFragment()

            2 -> FavouritesFragment()

            else -> ExploreFragment()
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
