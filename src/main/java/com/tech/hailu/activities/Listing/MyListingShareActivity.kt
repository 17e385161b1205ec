/*
 * Presents a paged list of market listings fetched with the stored login token, lets the user
 * toggle rows on and off, and hands the chosen rows back to the calling screen as share links.
 * Start-up wires the buttons, creates the Volley client and reads the token, requests page 1 when
 * online, then attaches a scroll listener that asks for later pages. Each response arrives in
 * notifySuccess, which appends to resultArray; the first page builds the adapter, and later pages
 * only notify it of inserted rows. resultArray is the one list shared by the adapter, the
 * selection toggles and the Save handler.
 */
package com.tech.hailu.activities.Listing

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterMyMarket
import com.tech.hailu.fragments.Listing.MyListingFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import kotlinx.android.synthetic.main.activity_my_listing_share.*
import org.json.JSONObject

/**
 * Receives every Volley response through notifySuccess, so it is passed as the callback when
 * VolleyService is created.
 */
class MyListingShareActivity : AppCompatActivity(), Communicator.IVolleResult {

    var volleyService: VolleyService? = null
    /**
     * Accumulates all pages loaded so far; the adapter is built over this same list, so appending
     * to it and notifying the adapter is how new rows appear.
     */
    var resultArray: ArrayList<MDMyMarket>? = ArrayList()
    var token: String? = null
    /**
     * The page most recently requested; the scroll listener bumps it before requesting, so
     * notifySuccess reads it as the page its response belongs to.
     */
    var page: Int? = 1
    /**
     * Holds only the rows of the latest response, used to work out where they were inserted.
     */
    var result: ArrayList<MDMyMarket>? = null
    var adapter: AdapterMyMarket? = null
    /**
     * Filled from the response's totalRecords value and stays null until the first response
     * arrives.
     */
    var totalPage: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_listing_share)
        init()
    }

    private fun init() {
        clicks()
        createObjects()
        apirequest()
        setScrollListener()
    }

    private fun setScrollListener() {

        // Loads the next page once the list is scrolled to its end
        rvExplore!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once no further downward scrolling is possible,
                // that is, the last row is in view.
                if (!recyclerView.canScrollVertically(1)) {
                    // Requests another page only while totalPage is greater than page; with
                    // totalPage 3 and page 3, reaching the end does nothing more.
                    if (totalPage!! > page!!) {
                        page = page!! + 1
                        page?.let { hitMarketApi(it) }
                        return
                    }
                }

                if (totalPage!! <= (page ?: 0)) {

                }
            }
        })

    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        // Read once here; hitMarketApi sends it with every request and expects it to be non-null.
        token = getStringFromLoginPref(this, this, "token")
    }

    private fun apirequest() {
        if (StaticFunctions.isNetworkAvailable(this@MyListingShareActivity)) {
            // Clears earlier rows so page 1 starts a fresh list.
            resultArray = ArrayList()
            hitMarketApi(1)
        }else{
            Toast.makeText(this,resources.getString(R.string.no_internert),Toast.LENGTH_SHORT).show()
        }
    }

    private fun clicks() {
        btnBack?.setOnClickListener {
            onBackPressed()
        }
        // Builds one link per selected row, in list order, and returns them under "selectedItems"
        // with result code Constants.listingCode before closing.
        btnSave?.setOnClickListener {
            val selectedIds = ArrayList<String>()
            for (i in 0 until resultArray!!.size) {
                if (resultArray!![i].isSelected!!) {
                    // Branches are tried in order with case-insensitive substring matching, so the
                    // first keyword found in industry_type decides which nested object supplies
                    // offer_id; "Logistics" matches "Logistic" and uses logistic.id, while a Trade
                    // type always sends offer_id=0.
                    if (resultArray!![i].product!!.industry_type!!.contains("Trade", true)) {
                        selectedIds.add("${Constants.marketItemShairingLink}${resultArray!![i].product!!.id}&industry_type=${resultArray!![i].product!!.industry_type}&offer_id=0")
                    } else if (resultArray!![i].product!!.industry_type!!.contains("Logistic", true)) {
                        selectedIds.add("${Constants.marketItemShairingLink}${resultArray!![i].product!!.id}&industry_type=${resultArray!![i].product!!.industry_type}&offer_id=${resultArray!![i].product!!.logistic!!.id}")
                    } else if (resultArray!![i].product!!.industry_type!!.contains("Insurance", true)) {
                        selectedIds.add("${Constants.marketItemShairingLink}${resultArray!![i].product!!.id}&industry_type=${resultArray!![i].product!!.industry_type}&offer_id=${resultArray!![i].product!!.insurance!!.id}")
                    } else if (resultArray!![i].product!!.industry_type!!.contains("Inspection", true)) {
                        selectedIds.add("${Constants.marketItemShairingLink}${resultArray!![i].product!!.id}&industry_type=${resultArray!![i].product!!.industry_type}&offer_id=${resultArray!![i].product!!.inspection!!.id}")
                    } else if (resultArray!![i].product!!.industry_type!!.contains("Arbitration", true)) {
                        selectedIds.add("${Constants.marketItemShairingLink}${resultArray!![i].product!!.id}&industry_type=${resultArray!![i].product!!.industry_type}&offer_id=${resultArray!![i].product!!.arbitration!!.id}")
                    } else if (resultArray!![i].product!!.industry_type!!.contains("Warehouse", true)) {
                        selectedIds.add("${Constants.marketItemShairingLink}${resultArray!![i].product!!.id}&industry_type=${resultArray!![i].product!!.industry_type}&offer_id=${resultArray!![i].product!!.warehousse!!.id}")
                    } else {
                        selectedIds.add("${Constants.marketItemShairingLink}${resultArray!![i].product!!.id}&industry_type=${resultArray!![i].product!!.industry_type}&offer_id=${resultArray!![i].product!!.prod_service!!.id}")
                    }

                }
            }
            val resultIntent = Intent()
            resultIntent.putExtra("selectedItems", selectedIds)
            setResult(Constants.listingCode, resultIntent)
            finish()
        }

        adminImg?.setOnClickListener {
            ActivityNavigator(this, AddProductServicesActivity::class.java)
        }
    }

    /**
     * The parameter shadows the page field; page 1 shows the full progress view, later pages only
     * the smaller one.
     */
    private fun hitMarketApi(page: Int) {
        if(page > 1){
            miniLoadingProgress?.show()
        }else{
            liProgress?.show()
        }
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.myProductsListing + page + "&search=",
            token!!
        )
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Both indicators are hidden whichever one was shown.
        liProgress?.hide()
        miniLoadingProgress?.hide()
        // Responses for other URLs are ignored.
        if (url.contains(Urls.myProductsListing)) {
            try {
                val resp = JSONObject(response!!)
                totalPage = resp.getInt("totalRecords")
                result =
                    Gson().fromJson(
                        resp.getJSONArray("result").toString(),
                        object :
                            TypeToken<List<MDMyMarket>>() {}.type
                    )
                // Rows are appended rather than replaced, so earlier pages stay in the list.
                for (k in result!!.indices) {
                    resultArray!!.add(result!![k])
                }
                if (resultArray!!.isNotEmpty()) {
                    rvExplore?.show()
                    liCreateNew?.hide()
                    Log.d("model", result.toString())
                    // Uses the page field: page 1 creates the adapter, other pages announce the
                    // new range; 10 rows arriving as the list grows to 30 are inserted at
                    // positions 20 to 29.
                    if (page != 1) {
                        adapter!!.notifyItemRangeInserted(resultArray!!.size - result!!.size, result!!.size)

                    } else {
                        populateData()

                    }
                } else {
                    liCreateNew?.show()
                    rvExplore?.hide()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun populateData() {
        try {
            // Passes resultArray itself, so later appends in notifySuccess appear through
            // notifyItemRangeInserted without a new adapter.
            adapter = AdapterMyMarket(this,resultArray!!,true,true)
            val manager = LinearLayoutManager(this)
            rvExplore?.layoutManager = manager
            rvExplore?.adapter = adapter
            adapter?.setOnClickListener(object : AdapterMyMarket.OnClickListener {
                override fun OnClick(name: String, model: MDMyMarket, position: Int) {

                    // Flips the tapped row's flag in the shared list, which the Save handler later
                    // reads.
                    resultArray!![position].isSelected = !resultArray!![position].isSelected!!
                    adapter!!.notifyItemChanged(position)

                    // Recounts all selections after every tap so Save is visible only while at
                    // least one row is selected.
                    var count = 0
                    for (i in 0 until resultArray!!.size) {
                        if (resultArray!![i].isSelected!!) {
                            count++
                        }
                    }

                    if (count > 0) {
                        btnSave?.show()
                    } else {
                        btnSave?.hide()
                    }
                }

                override fun OptionsClick(industryName: String, model: MDMyMarket, position: Int) {}
            })
        } catch (e: Exception) {
        }
    }
}
