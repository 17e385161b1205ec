/*
 * Shows chat details as swipeable pages in a ViewPager, with the pages supplied by
 * TabsPagerAdapter under the "chatDet" key.
 */
package com.tech.hailu.activities.bubblesactivities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.tech.hailu.R
import com.tech.hailu.adapters.TabsPagerAdapter

class ChatDetailsActivity : AppCompatActivity() {

    private lateinit var tabsPagerAdapter: TabsPagerAdapter
    private lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_details)
        setTabAdapter()
    }



    /**
     * Must run after setContentView, since the pager is looked up in that layout.
     */
    private fun setTabAdapter() {

        //================================ Tabs ==================================================
        tabsPagerAdapter = TabsPagerAdapter(supportFragmentManager, "chatDet",0,this)

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.pager)
        viewPager.adapter = tabsPagerAdapter

    }
}
