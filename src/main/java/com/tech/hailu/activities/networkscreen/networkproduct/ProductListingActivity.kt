/*
 * Shows one network member's listings in a RecyclerView, fetched from a listing endpoint keyed by
 * the employee id passed in the intent. The flow starts when onCreate calls init, which reads
 * login prefs and intent extras and, if the network is up, fires a Volley request. The results
 * come back through the Communicator.IVolleResult callbacks: notifySuccess parses and appends the
 * listings and then calls populateData, while notifyError hides the progress view and shows the
 * error body. populateData binds AdapterMyMarket, with edit options, when the viewed employee is
 * the logged-in user; otherwise it binds AdapterMarket over each listing's product.
 */
package com.tech.hailu.activities.networkscreen.networkproduct

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.market.editmarket.EditMarketOptionActivity
import com.tech.hailu.activities.market.marketdetailsactivities.ArbitrationDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.InspectionDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.InsuranceDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.LogisticDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.ServiceDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.TradeDetailActivity
import com.tech.hailu.activities.market.marketdetailsactivities.WarehouseDetailsActivity
import com.tech.hailu.adapters.AdapterMarket
import com.tech.hailu.adapters.AdapterMyMarket
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDMarket
import com.tech.hailu.models.MDMarket.MDMarketProduct
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.activity_product_listing.*

import org.json.JSONObject

class ProductListingActivity : BaseActivity(), Communicator.IVolleResult {

    var volleyService: VolleyService? = null
    /**
     * Logged-in user's id from login prefs; populateData compares it with empId to choose between
     * the own-listing and other-listing adapters.
     */
    var myEmployId: Int? = null
    /**
     * Employee whose listings are shown, read from the intent extra "empId" (0 when the extra is
     * absent) and appended to the request URL.
     */
    var empId: Int? = 0
    var token: String? = null
    var result: List<MDMyMarket>? = null
    /**
     * Accumulated listings; each successful response is concatenated onto it rather than replacing
     * it.
     */
    var resultArray: List<MDMyMarket>? = ArrayList()
    /**
     * Products pulled out of resultArray for AdapterMarket; populateData appends to it without
     * clearing it first.
     */
    var otherMarketList: ArrayList<MDMarketProduct>? = ArrayList()
    /**
     * Holds the "totalRecords" value from the last listing response.
     */
    var totalPage: Int? = 1
    var mdMarket: MDMarket? = null
    /**
     * Read from the intent extra "flg" (false if missing); it only decides which empty-state
     * layout appears when no listings come back.
     */
    var isAdminflg=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_listing)
        init()
    }

    private fun init() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        ib_back?.setOnClickListener {
            onBackPressed()
        }

        // The admin image and the add button both open AddProductServicesActivity.
        adminImg!!.setOnClickListener {
            ActivityNavigator(this, AddProductServicesActivity::class.java)
        }

        ivAdd!!.setOnClickListener {
            ActivityNavigator(this, AddProductServicesActivity::class.java)
        }

        isAdminflg=intent.getBooleanExtra("flg",false)

        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
        empId = intent.getIntExtra("empId", 0)
        myEmployId = getIntFromLoginPref(this, "myEmployId")
        // The request is sent only when a network is available; otherwise a toast is shown and the
        // list stays empty until the screen is recreated.
        if (StaticFunctions.isNetworkAvailable(this))
            hitListingApi()
        else
            Toast.makeText(this, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
    }

    private fun hitListingApi() {
        liPRogress?.show()
        // The URL is the listing base plus empId plus a trailing slash, so empId 42 requests
        // ".../42/"; the token is asserted non-null here.
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.networkListing + empId+"/", token!!)
        Log.d("networkurl", Urls.networkListing+empId)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        // The progress view is hidden only if it is still visible.
        if (liPRogress!!.visibility == View.VISIBLE)
            liPRogress?.hide()

        // Only responses whose URL contains the listing base are handled; any other URL reaching
        // this callback is ignored.
        if (url.contains(Urls.networkListing)) {
            try {
                val json = JSONObject(response)
                totalPage = json.getInt("totalRecords")
                val type: Type = object : TypeToken<List<MDMyMarket>>() {}.type
                // The TypeToken keeps the generic List<MDMyMarket> type for Gson, which would
                // otherwise lose it to erasure and parse plain maps.
                result = Gson().fromJson(json.getJSONArray("result").toString(), type)
                // List plus list builds a new list, so 3 existing entries plus 2 parsed ones give
                // 5.
                resultArray = resultArray!! + result!!
                // For admins, the empty state swaps in the create-listing image and the admin
                // empty layout and hides the normal one; other users see the normal empty layout.
                // populateData still runs afterwards with the empty list.
                if (resultArray!!.isEmpty()) {
                    if (isAdminflg){
                        adminImg?.setImageResource(R.drawable.ic_createlisting)
                        li_noDataAdmin?.show()
                        li_noData?.hide()
                    }else{
                        li_noData?.show()
                    }
                }
                populateData()
            } catch (e: Exception) {
            }
        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        // The base class handles the error first; then the progress view is hidden and the error
        // body is shown.
        super.notifyError(requestType, error, url, netWorkResponse)
        if (liPRogress!!.visibility == View.VISIBLE)
            liPRogress?.hide()
        showErrorBody(error)
    }

    private fun populateData() {
        try {
            // Both are Int?, so == compares values; myEmployId 7 and empId 7 select the editable
            // own-listing view.
            if (myEmployId == empId) {
                val market = AdapterMyMarket(this, resultArray!!, false, false)
                val manager = LinearLayoutManager(this)
                recycle_market?.layoutManager = manager
                recycle_market?.adapter = market
                market.setOnClickListener(object : AdapterMyMarket.OnClickListener {
                    override fun OnClick(name: String, model: MDMyMarket, position: Int) {
                        // The first case-insensitive substring match wins, so "Trade Logistics"
                        // opens TradeDetailActivity, and any name matching none of the six
                        // keywords falls through to ServiceDetailsActivity. The model goes under
                        // the extra "MyListing".
                        if (name.contains("Trade", true)) {
                            val intent = Intent(this@ProductListingActivity, TradeDetailActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else if (name.contains("Logistic", true)) {
                            val intent = Intent(this@ProductListingActivity, LogisticDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else if (name.contains("Insurance", true)) {
                            val intent = Intent(this@ProductListingActivity, InsuranceDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else if (name.contains("Inspection", true)) {
                            val intent = Intent(this@ProductListingActivity, InspectionDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else if (name.contains("Arbitration", true)) {
                            val intent = Intent(this@ProductListingActivity, ArbitrationDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else if (name.contains("Warehouse", true)) {
                            val intent = Intent(this@ProductListingActivity, WarehouseDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this@ProductListingActivity, ServiceDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        }
                    }

                    // The options menu opens EditMarketOptionActivity in "Edit" mode, passing the
                    // industry name and the listing model.
                    override fun OptionsClick(industryName: String, model: MDMyMarket, position: Int) {
                        val intent = Intent(this@ProductListingActivity, EditMarketOptionActivity::class.java)
                        intent.putExtra("for", "Edit")
                        intent.putExtra("name", industryName)
                        intent.putExtra("model", model)
                        startActivity(intent)
                    }
                })
                market.notifyDataSetChanged()
            } else {
                // Each listing's product is asserted non-null, so a listing without a product
                // throws and is caught by the outer catch, which leaves the adapter unbound.
                for (i in 0 until resultArray!!.size) {
                    otherMarketList!!.add(resultArray!![i].product!!)
                }
                val market = AdapterMarket(this, otherMarketList!!)
                val manager = LinearLayoutManager(this)
                recycle_market?.layoutManager = manager
                recycle_market?.adapter = market
                market.setOnClickListener(object : AdapterMarket.OnClickListener {
                    // The routing matches the own-listing branch keyword for keyword, but the
                    // product goes under the extra "model" instead of "MyListing".
                    override fun OnClick(name: String, model: MDMarketProduct) {
                        if (name.contains("Trade", true)) {
                            val intent = Intent(this@ProductListingActivity, TradeDetailActivity::class.java)
                            intent.putExtra("model", model)
                            startActivity(intent)
                        } else if (name.contains("Logistic", true)) {
                            val intent = Intent(this@ProductListingActivity, LogisticDetailsActivity::class.java)
                            intent.putExtra("model", model)
                            startActivity(intent)
                        } else if (name.contains("Insurance", true)) {
                            val intent = Intent(this@ProductListingActivity, InsuranceDetailsActivity::class.java)
                            intent.putExtra("model", model)
                            startActivity(intent)
                        } else if (name.contains("Inspection", true)) {
                            val intent = Intent(this@ProductListingActivity, InspectionDetailsActivity::class.java)
                            intent.putExtra("model", model)
                            startActivity(intent)
                        } else if (name.contains("Arbitration", true)) {
                            val intent = Intent(this@ProductListingActivity, ArbitrationDetailsActivity::class.java)
                            intent.putExtra("model", model)
                            startActivity(intent)
                        } else if (name.contains("Warehouse", true)) {
                            val intent = Intent(this@ProductListingActivity, WarehouseDetailsActivity::class.java)
                            intent.putExtra("model", model)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this@ProductListingActivity, ServiceDetailsActivity::class.java)
                            intent.putExtra("model", model)
                            startActivity(intent)
                        }
                    }

                    override fun OnLikeClick(id: Int?, model: MDMarketProduct, position: Int) {
                    }
                })
                market.notifyDataSetChanged()

            }
        } catch (e: Exception) {
        }

    }
}
