/*
 * Picks the watchlist feed URL: the viewer's own feed when the userId argument equals the stored
 * "myuserid", otherwise the others' URL ending in secUserId and "/?page=".
 */
package com.tech.hailu.fragments.watchlistFragment

import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.getIntFromLoginPref

class BroadcastsFragment : ExternalWatchlistFragment() {
    override val feedUrl: String
        get() = if (requireArguments().getInt("userId") == getIntFromLoginPref(requireContext(), requireContext(), "myuserid")) Urls.getMyWatchlistMoments
        else Urls.getOthersWatchlistMoments + requireArguments().getInt("secUserId") + "/?page="
}
