/*
 * Shows the plans screen. On creation it inflates the layout, colours the status bar with the
 * primary colour and clears the light-status-bar flag, then init wires the back button and sets
 * the quotation text.
 */
package com.tech.hailu.activities.moreactivities.settings.plansPaymentActivity.plans

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.tech.hailu.R
import com.tech.hailu.utils.setStatusBarColor

class PlansActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_plans)
        this.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimary))

        // Clear the light status bar flag so status bar icons are drawn light
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        // Runs after setContentView, since clicks and populateData look their views up in the
        // inflated layout.
        this.init()
    }

    private fun init() {
        this.clicks()
        this.populateData()
    }

    private fun populateData() {
        // If the layout has no tvQuotation view, the safe call skips the text assignment.
        findViewById<TextView>(R.id.tvQuotation)?.let {
            it.text = "as"
        }
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.let {
            it.setOnClickListener {
                onBackPressed()
            }
        }
    }
}
