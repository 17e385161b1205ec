/*
 * Builds the marketing settings screen: a banner slider filled from a fixed list of image
 * addresses, plus two entries that open AddCampaignActivity and ActiveCompaignActivity and a back
 * button. onCreate sets the layout before init() runs. init() wires the clicks first and then
 * fills the slider. Both steps find their views by id, so both depend on the layout already being
 * set.
 */
package com.tech.hailu.activities.moreactivities.settings.marketing

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.smarteist.autoimageslider.SliderView
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.marketing.activecompaigns.ActiveCompaignActivity
import com.tech.hailu.adapters.AdapterHomeBanner
import com.tech.hailu.models.MDMarket.MDFiles

class MarketingSettingsActivity : AppCompatActivity() {
    /**
     * Stays null until slider() runs, which replaces it with a new list each time.
     */
    var ImagesArray: ArrayList<String>? = null
    var imageSlider: SliderView? = null
    var files: List<MDFiles>? = kotlin.collections.emptyList<MDFiles>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marketing_settings)
        init()
    }

    private fun init() {
        clicks()
        slider()
    }

    private fun slider() {
        ImagesArray = ArrayList()
        // If the layout has no imageSlider this stays null, and the ?. call below then skips
        // setting the adapter.
        imageSlider = findViewById(R.id.imageSlider)
        (ImagesArray as ArrayList<String>).add("https://homepages.cae.wisc.edu/~ece533/images/airplane.png")
        (ImagesArray as ArrayList<String>).add("https://homepages.cae.wisc.edu/~ece533/images/airplane.png")
        (ImagesArray as ArrayList<String>).add("https://homepages.cae.wisc.edu/~ece533/images/airplane.png")
        (ImagesArray as ArrayList<String>).add("https://homepages.cae.wisc.edu/~ece533/images/airplane.png")
        (ImagesArray as ArrayList<String>).add("https://homepages.cae.wisc.edu/~ece533/images/airplane.png")
        (ImagesArray as ArrayList<String>).add("https://homepages.cae.wisc.edu/~ece533/images/cat.png")
        (ImagesArray as ArrayList<String>).add("https://homepages.cae.wisc.edu/~ece533/images/watch.png")
        (ImagesArray as ArrayList<String>).add("https://homepages.cae.wisc.edu/~ece533/images/airplane.png")
        (ImagesArray as ArrayList<String>).add("https://homepages.cae.wisc.edu/~ece533/images/girl.png")
        // The adapter gets the nine entries added above. Duplicates are kept as separate entries,
        // so the same image can fill several slides.
        val adapter = AdapterHomeBanner(ImagesArray, this@MarketingSettingsActivity)
        imageSlider?.setSliderAdapter(adapter)
    }

    private fun clicks() {
        // Neither launch intent in this method carries extras; each only names the target
        // activity.
        findViewById<LinearLayout?>(R.id.liAddCom)?.setOnClickListener {
            val intent = Intent(
                this@MarketingSettingsActivity,
                AddCampaignActivity::class.java
            )
            startActivity(intent)
        }
        findViewById<LinearLayout?>(R.id.liActiveCompaign)?.setOnClickListener {
            val intent = Intent(
                this@MarketingSettingsActivity,
                ActiveCompaignActivity::class.java
            )
            startActivity(intent)
        }
        // Delegates to onBackPressed, so the on-screen back button behaves like the system back
        // action.
        findViewById<ImageButton?>(R.id.ib_back)?.setOnClickListener { onBackPressed() }
    }
}
