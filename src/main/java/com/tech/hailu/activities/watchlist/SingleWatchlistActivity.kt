/*
 * Opens the detail fragment for one watchlist item, chosen by the "watchlist_TYPE" extra and given
 * the "id" extra as its argument. The fragment is added only on first creation; after recreation
 * the fragment manager restores the existing one.
 */
package com.tech.hailu.activities.watchlist

import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.tech.hailu.R
import com.tech.hailu.fragments.notificationsfragments.FragmentJoinLeaveWatchlist
import com.tech.hailu.fragments.notificationsfragments.FragmentMediaWatchlist
import com.tech.hailu.fragments.notificationsfragments.FragmentProductServicesWatchlist
import com.tech.hailu.fragments.notificationsfragments.FragmentQuotationWatchlist
import com.tech.hailu.interfaces.Communicator

class SingleWatchlistActivity : AppCompatActivity(), Communicator.IVolleResult {

    private var btn_Back: ImageButton? = null
    private var watchlist_id: String? = null
    private var selectedFragment: Fragment? = null
    private var bundle: Bundle? = null
    private var viewType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_watchlist)

        btn_Back = findViewById(R.id.btn_back_rd)
        clicks()
        viewType = intent.getStringExtra("watchlist_TYPE")
        watchlist_id = intent.getStringExtra("id")
        // Skipping this on recreation matters because moveToSelectedFragment uses add, which would
        // stack a second copy over the restored fragment.
        if (savedInstanceState == null) {
            moveToDetailsFragment()
        }
    }

    private fun clicks() {
        btn_Back?.setOnClickListener {
            onBackPressed()
        }

    }


    private fun moveToSelectedFragment() {
        supportFragmentManager.beginTransaction().add(R.id.frame_navigate, selectedFragment!!).commit()
    }

    /**
     * Each branch puts the same "id" argument; "media" and "text" share one fragment, and a null
     * or unrecognised type falls through to the products/services fragment.
     */
    fun moveToDetailsFragment() {
        bundle = Bundle()
        selectedFragment = if (viewType == "media" || viewType == "text") {
            bundle!!.putString("id", watchlist_id)
            FragmentMediaWatchlist()
        } else if (viewType == "quotation") {
            bundle!!.putString("id", watchlist_id)
            FragmentQuotationWatchlist()
        } else if (viewType == "network joining") {
            bundle!!.putString("id", watchlist_id)
            FragmentJoinLeaveWatchlist()
        } else {
            bundle!!.putString("id", watchlist_id)
            FragmentProductServicesWatchlist()
        }
        // selectedFragment is set by the branch above on every path, so the !! cannot fail here.
        selectedFragment!!.arguments = bundle
        moveToSelectedFragment()
    }

    fun onBackPress() {
        onBackPressed()

    }
}
