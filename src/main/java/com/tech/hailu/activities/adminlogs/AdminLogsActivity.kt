/*
 * Builds an admin logs menu screen whose back button leaves and whose four rows each hand a
 * different logs activity class to ActivityNavigator. onCreate sets the layout, passes white to
 * setStatusBarColor, then calls bindViews before clicks, because the listeners are attached
 * through nullable fields that stay null until bindViews fills them.
 */
package com.tech.hailu.activities.adminlogs

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.setStatusBarColor

class   AdminLogsActivity : AppCompatActivity() {
    var li_myLogs: LinearLayout? = null
    var li_progress: LinearLayout? = null
    var li_visitors: LinearLayout? = null
    var li_recentActivities: LinearLayout? = null
    var btnBack: ImageButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_logs)
        setTopBar()
        // If this ran after clicks, every safe call there would skip on null and no listener would
        // be attached.
        bindViews()
        clicks()

    }
    private fun setTopBar(){
        setStatusBarColor(this,this, ContextCompat.getColor(this, R.color.white))
    }
    private fun clicks() {
        btnBack?.setOnClickListener{
            finish()
        }
        li_recentActivities?.setOnClickListener {
            // Inside the listener lambda, this is still the activity, not the clicked view, so
            // ActivityNavigator gets the activity as its context.
            ActivityNavigator(this, RecentActivitiesActivity::class.java)

        }

        li_visitors?.setOnClickListener {
            ActivityNavigator(this, VisitorsActivity::class.java)
        }


        li_progress?.setOnClickListener {
            ActivityNavigator(this, ProgressActivity::class.java)

        }

        li_myLogs?.setOnClickListener {
            ActivityNavigator(this, MyLogsActivity::class.java)

        }

        // Replaces the finish() listener set above
        btnBack?.setOnClickListener {
            onBackPressed()

        }
    }

    private fun bindViews() {
        // Each lookup infers its view type from the field; an id missing from the layout leaves
        // that field null and its row unclickable.
        li_myLogs = findViewById(R.id.li_myLogs)
        li_progress = findViewById(R.id.li_progress)
        li_visitors = findViewById(R.id.li_visitors)
        li_recentActivities = findViewById(R.id.li_recentActivities)
        btnBack = findViewById(R.id.btnBack)
    }
}
