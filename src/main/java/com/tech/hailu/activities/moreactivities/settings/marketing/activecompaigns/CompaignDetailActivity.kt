/*
 * Shows one active campaign passed in through the launching intent: spend totals, impressions,
 * clicks, keyword and country chips, and a section for the linked item type. onCreate runs init,
 * which reads the model first, then sets up the back button, then fills the views. Because
 * populateData dereferences the model with !!, it needs dataFromIntent to have run and the extra
 * to be present. Keywords and countries are shown in horizontal RecyclerViews built from the same
 * adapter class, which calls back into this activity through its click interface.
 */
package com.tech.hailu.activities.moreactivities.settings.marketing.activecompaigns

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddCampaignKeyword
import com.tech.hailu.models.activecompainmodel.MDActiviCompaign
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

class CompaignDetailActivity : AppCompatActivity(), AdapterAddCampaignKeyword.click{
    /**
     * Null until dataFromIntent runs; every later read asserts non-null, so launching without the
     * extra throws.
     */
    var model : MDActiviCompaign? = null
    lateinit var keywordsAdapter : AdapterAddCampaignKeyword
    /**
     * Filled by setKeyWordadapter, which appends to this list rather than replacing it.
     */
    var keywordsList = ArrayList<String>()

    lateinit var countryAdapter : AdapterAddCampaignKeyword
    var countryList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compaign_detail)

        init()
    }

    private fun init() {
        dataFromIntent()
        clicks()
        populateData()
    }

    private fun populateData() {
        // Each view lookup uses ?., so a layout without that view is skipped instead of failing.
        findViewById<TextView>(R.id.tvTotal)?.text = "${model!!.final_amount.toString()} ${model!!.currency}"
        findViewById<TextView>(R.id.tvRemainingAmount)?.text = "${model!!.remaining_amount.toString()} ${model!!.currency}"
        findViewById<TextView>(R.id.tvImp)?.text = model!!.impressions.toString()
        findViewById<TextView>(R.id.tvClick)?.text = model!!.clicks.toString()

        //set all the keywords
        if (model!!.compaign_params!!.compaign!!.isNotEmpty()) {
            // An empty keyword list hides the whole keyword section; a null list throws because of
            // !!.
            setKeyWordadapter()
        } else {
            findViewById<LinearLayout>(R.id.liKeywordsView)?.hide()
        }

        //set all the location target
        if (model!!.compaign_params!!.country!!.isNotEmpty()) {
            setLocationAdapter()
        } else {
            findViewById<LinearLayout>(R.id.liCountryView)?.hide()
        }

        // Matching is a case-insensitive substring test, and the first match wins, so a linkedType
        // of "Listing" shows tradeView only. A "network" match shows nothing extra.
        if (model!!.compaign_params!!.linkedType!!.contains("listing", true)){
            findViewById<View>(R.id.tradeView)?.show()
        } else if (model!!.compaign_params!!.linkedType!!.contains("quotation", true)){
            findViewById<View>(R.id.quotationView)?.show()
        } else if (model!!.compaign_params!!.linkedType!!.contains("watchlist", true)){
            findViewById<View>(R.id.watchlistView)?.show()
        } else if (model!!.compaign_params!!.linkedType!!.contains("network", true)){

        }
    }

    private fun dataFromIntent() {
        model = intent.getParcelableExtra(Constants.MODEL)
    }

    private fun setLocationAdapter() {
        // Copies each entry's country name in order; a null name throws.
        for (num in 0 until model!!.compaign_params!!.country!!.size){
            countryList.add(model!!.compaign_params!!.country!![num].country!!)
        }
        // The adapter is built like the keywords adapter except that its fourth argument is false.
        countryAdapter = AdapterAddCampaignKeyword(this, countryList, this, false, false)
        val llm: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.rvCountry)?.adapter = countryAdapter
        findViewById<RecyclerView>(R.id.rvCountry)?.layoutManager = llm
    }

    private fun setKeyWordadapter() {
        for (num in 0 until model!!.compaign_params!!.compaign!!.size){
            keywordsList.add(model!!.compaign_params!!.compaign!![num].keyword!!)
        }
        keywordsAdapter = AdapterAddCampaignKeyword(this, keywordsList, this, true, false)
        val llm: LinearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.rvKeyWords)?.adapter = keywordsAdapter
        findViewById<RecyclerView>(R.id.rvKeyWords)?.layoutManager = llm
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener { onBackPressed() }
    }

    /**
     * Does nothing, so delete callbacks from either adapter leave both lists unchanged.
     */
    override fun delete(position: Int, keyword: Boolean) {
    }

}
