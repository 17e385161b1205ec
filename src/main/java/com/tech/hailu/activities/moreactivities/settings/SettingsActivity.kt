/*
 * Shows the settings menu, where each row launches another settings screen. bindViews stores some
 * rows in fields and clicks attaches their listeners, while clicks looks up the remaining rows
 * itself. Every listener is set through a safe call, so a row missing from the layout simply gets
 * no handler. The network and verification rows check the boolean 'isCompany' extra of the intent
 * that started this activity: when it is true they open the company screen, otherwise
 * CreateJoinActivity.
 */
package com.tech.hailu.activities.moreactivities.settings

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.Alerts.AlertsSettingActivity
import com.tech.hailu.activities.moreactivities.settings.bubblesSetting.BubblesSettings
import com.tech.hailu.activities.moreactivities.settings.changeLanguage.ChangeLanguageActivity
import com.tech.hailu.activities.moreactivities.settings.featuresSettings.FeaturesSettingsActivity
import com.tech.hailu.activities.moreactivities.settings.hverfications.HVerficationActivity
import com.tech.hailu.activities.moreactivities.settings.marketing.MarketingSettingsActivity
import com.tech.hailu.activities.moreactivities.settings.networkSettings.NetworkSettings
import com.tech.hailu.activities.moreactivities.settings.plansPaymentActivity.PlansPaymentsActivity
import com.tech.hailu.activities.moreactivities.settings.watchlistSettings.WatchlistSettings
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.setStatusBarColor

class SettingsActivity : BaseActivity(), Communicator.IVolleResult {
    var myUserId: Int? = 0
    var li_profileSettings: LinearLayout? = null
    var li_watchlist: LinearLayout? = null
    var li_bubbles: LinearLayout? = null
    var li_network: LinearLayout? = null
    var ib_back: ImageButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setTopBar()
        // Must precede clicks: until it runs the stored fields are null, and the ?. calls in
        // clicks would then attach nothing.
        bindViews()
        clicks()
    }

    private fun setTopBar() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

    private fun clicks() {
        ib_back?.setOnClickListener {
            onBackPressed()
        }
        li_profileSettings?.setOnClickListener {
            ActivityNavigator(this, ProfileSettingsActivity::class.java)
        }
        li_watchlist?.setOnClickListener {
            ActivityNavigator(this, WatchlistSettings::class.java)
        }
        li_bubbles?.setOnClickListener {
            ActivityNavigator(this, BubblesSettings::class.java)
        }
        li_network?.setOnClickListener {
            // Here intent is the activity's own starting intent; a missing extra reads as false
            // and leads to CreateJoinActivity.
            if (intent.getBooleanExtra("isCompany", false)) {
                ActivityNavigator(this, NetworkSettings::class.java)
            } else {
                // This local val shadows the activity's intent only inside this branch, so the
                // check above still reads the starting intent.
                val intent = Intent(this, CreateJoinActivity::class.java)
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.liFeatures)?.setOnClickListener {
            val intent = Intent(this, FeaturesSettingsActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.liMarketing)?.setOnClickListener {
            ActivityNavigator(this, MarketingSettingsActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.liHVerfication)?.setOnClickListener {
            // Same isCompany test as the network row, so for a given launch both rows take the
            // same branch.
            if (intent.getBooleanExtra("isCompany", false)) {
                val intent = Intent(this, HVerficationActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this, CreateJoinActivity::class.java)
                startActivity(intent)
            }
        }
        findViewById<LinearLayout>(R.id.liPayment)?.setOnClickListener {
            ActivityNavigator(this, PlansPaymentsActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.liAlertsSetting)?.setOnClickListener {
            ActivityNavigator(this, AlertsSettingActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.liLanguage)?.setOnClickListener {
            ActivityNavigator(this, ChangeLanguageActivity::class.java)
        }
    }

    /**
     * Only these five rows are kept in fields; the bubbles row uses the layout id liBubbles,
     * unlike the li_ style of the other ids here.
     */
    private fun bindViews() {
        li_network = findViewById(R.id.li_network)
        ib_back = findViewById(R.id.ib_back)
        li_profileSettings = findViewById(R.id.li_profileSettings)
        li_watchlist = findViewById(R.id.li_watchlist)
        li_bubbles = findViewById(R.id.liBubbles)
    }
}
