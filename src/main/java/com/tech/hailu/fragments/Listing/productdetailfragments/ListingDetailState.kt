/*
 * Default methods move itemId and From into and out of a Bundle under the keys "itemId" and
 * "from", for the implementing fragment to call when it saves and restores state.
 */
package com.tech.hailu.fragments.Listing.productdetailfragments

import android.os.Bundle

/**
 * The item id and the "from" source of a listing detail fragment, kept in the saved state: when the system
 * recreates the fragment through its no-argument constructor, neither is passed in again.
 */
interface ListingDetailState {
    var itemId: Int?
    var From: String?

    fun restoreListingState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Checking the key leaves itemId unchanged when it was null at save time, since getInt
            // alone would give 0.
            if (savedInstanceState.containsKey("itemId")) itemId = savedInstanceState.getInt("itemId")
            From = savedInstanceState.getString("from", From)
        }
    }

    fun saveListingState(outState: Bundle) {
        itemId?.let { outState.putInt("itemId", it) }
        outState.putString("from", From)
    }
}
