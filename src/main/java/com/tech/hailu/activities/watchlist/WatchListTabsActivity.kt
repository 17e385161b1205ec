/*
 * Hosts the watchlist tabs in a ViewPager backed by TabsPagerAdapter, with a back button and an
 * add icon that leads to NewBroadcastActivity. The tabs are set up before the header views are
 * bound, and those views must be bound before clicks attaches listeners.
 */
package com.tech.hailu.activities.watchlist

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.tech.hailu.R
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.setStatusBarColor

class WatchListTabsActivity : AppCompatActivity() {
    private lateinit var tabsPagerAdapter: TabsPagerAdapter
    private lateinit var viewPager: ViewPager
    private var btnBack: ImageButton? = null
    private var iv_add_user: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watch_list)
        setTopBar()
        setTabAdapter()
        bindViews()
        // Runs after bindViews; the listeners use ?. so they would be skipped silently if the
        // views were not bound yet.
        clicks()
    }

    private fun setTopBar() {
        setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.white)
        )
    }

    private fun clicks() {
        btnBack?.setOnClickListener {
            onBackPressed()
        }
        iv_add_user?.setOnClickListener {
            ActivityNavigator(
                this,
                NewBroadcastActivity::class.java,
            )
        }
    }
    private fun bindViews() {
        btnBack = findViewById(R.id.btn_back_wlt)

        iv_add_user = findViewById(R.id.iv_add_user)
    }

    private fun setTabAdapter() {
        tabsPagerAdapter =
            TabsPagerAdapter(supportFragmentManager, "watchlist", 0, this)
        viewPager = findViewById(R.id.pager)
        viewPager.adapter = tabsPagerAdapter
        // Keeps up to three pages on each side of the current one alive, so moving between tabs
        // does not recreate their fragments.
        viewPager.offscreenPageLimit = 3
    }
}
