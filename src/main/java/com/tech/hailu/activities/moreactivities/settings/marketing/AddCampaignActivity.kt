/*
 * Shows a menu of four campaign kinds and opens FormAddCampaignActivity for the one tapped,
 * passing the kind as a string extra under the key "for". onCreate sets the layout before init()
 * wires the listeners, because each listener is attached to a view looked up by id in that layout.
 */
package com.tech.hailu.activities.moreactivities.settings.marketing

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.tech.hailu.R

class AddCampaignActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_campaign)
        init()
    }

    private fun init() {
        clicks()
    }

    private fun clicks() {
        // Each lookup uses a nullable type with ?., so a layout without that id skips wiring that
        // listener instead of throwing.
        findViewById<ImageButton?>(R.id.ib_back)?.setOnClickListener { onBackPressed() }
        findViewById<LinearLayout?>(R.id.liListing)?.setOnClickListener {
            val intent = Intent(this,FormAddCampaignActivity::class.java)
            // The strings "listing", "broadcast", "quotation" and "network" are the only values
            // this screen sends under "for"; renaming one here changes what the form receives.
            intent.putExtra("for","listing")
            startActivity(intent)
        }
        findViewById<LinearLayout?>(R.id.liBroadcast)?.setOnClickListener {
            val intent = Intent(this,FormAddCampaignActivity::class.java)
            intent.putExtra("for","broadcast")
            startActivity(intent)
        }
        findViewById<LinearLayout?>(R.id.liQuotation)?.setOnClickListener {
            val intent = Intent(this,FormAddCampaignActivity::class.java)
            intent.putExtra("for","quotation")
            startActivity(intent)
        }
        findViewById<LinearLayout?>(R.id.liNetwork)?.setOnClickListener {
            val intent = Intent(this,FormAddCampaignActivity::class.java)
            intent.putExtra("for","network")
            startActivity(intent)
        }
    }

}
