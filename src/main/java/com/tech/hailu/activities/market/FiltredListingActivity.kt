/*
 * Shows a paged list of market items for one industry, narrowed by a filter, and lets the user
 * open an item's details or toggle its wish mark. onCreate calls init. init reads the "type" extra
 * into postFilter.industry_type, sets up VolleyService and the token, then requests page 1.
 * notifySuccess parses each explore response into result. On page 1 it calls populateData, which
 * builds the adapter and the scroll listener, and the scroll listener then asks for later pages.
 * The filter screen, opened with request code 101, returns a new MDPostFilter that restarts
 * loading at page 1. The methods share page, isLoading, result, mdMarket and positionClick.
 */
package com.tech.hailu.activities.market

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.market.marketdetailsactivities.ArbitrationDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.InspectionDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.InsuranceDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.LogisticDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.ServiceDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.TradeDetailActivity
import com.tech.hailu.activities.market.marketdetailsactivities.WarehouseDetailsActivity
import com.tech.hailu.adapters.AdapterMarket
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDMarket
import com.tech.hailu.models.MDMarket.MDMarketProduct
import com.tech.hailu.models.MDMarket.MDPostFilter
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import kotlinx.android.synthetic.main.activity_filtred_listing.*

import org.json.JSONObject

/**
 * Explore, like and unlike replies all arrive through the same notifySuccess and notifyError pair,
 * and the handlers tell them apart by checking which URL the reply came from.
 */
class FiltredListingActivity : AppCompatActivity(), Communicator.IVolleResult {


    var token: String? = null
    var volleyService: VolleyService? = null

    /**
     * One-based page number that is appended to the explore URL. When a reply arrives, a value of
     * 1 makes it replace the list, and any higher value makes it extend the list.
     */
    var page: Int = 1
    /**
     * Set by the scroll listener when it asks for the next page, and cleared by either the success
     * or the error reply, so only one page request is in flight from scrolling.
     */
    var isLoading = false

    /**
     * Backing list that populateData hands to AdapterMarket. Later pages are appended here, and
     * the adapter is notified of the inserted range.
     */
    var result: ArrayList<MDMarketProduct>? = ArrayList()
    /**
     * Starts as an empty AdapterMarket, so notify calls have a target before populateData replaces
     * it with one bound to result.
     */
    var adapter: AdapterMarket = AdapterMarket()
    /**
     * The last parsed page reply. Its totalPages bounds paging in the scroll listener, which reads
     * it with !! and so expects a reply to have been parsed first.
     */
    var mdMarket: MDMarket? = null

    /**
     * Index of the item whose wish icon was last tapped. The like and unlike replies write
     * is_wished at this index, so a second tap before the first reply moves their target.
     */
    var positionClick: Int? = null

    /**
     * Body of every explore request. industry_type is set from the launch extra, and the whole
     * object is replaced by the filter screen's result.
     */
    var postFilter: MDPostFilter = MDPostFilter()

    /**
     * Decides whether the search tap passes the current filter to the filter screen. getExtra sets
     * it to true, the filter result overwrites it, and back sets it to false.
     */
    var filterApplyed: Boolean? = false
    var reset: Boolean? = false
    var filterType: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filtred_listing)
        init()
    }

    /**
     * getExtra must run after setContentView because it writes to views. objects must run before
     * hitMarketApi, which uses volleyService and token with !!.
     */
    private fun init() {
        getExtra()
        objects()
        clicks()
        if (StaticFunctions.isNetworkAvailable(this@FiltredListingActivity)) {
            this.result = ArrayList()
            hitMarketApi(postFilter, page)
        } else {
            Toast.makeText(
                this@FiltredListingActivity,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    private fun objects() {
        volleyService = VolleyService(this@FiltredListingActivity, this@FiltredListingActivity)
        token = getStringFromLoginPref(this@FiltredListingActivity, "token")
    }


    private fun clicks() {
        btnBack?.setOnClickListener { filterApplyed = false
            onBackPressed() }
        // Passes the current filter and industry only when filterApplyed is true, so the filter
        // screen opens prefilled. Its answer comes back in onActivityResult under code 101.
        liSearch?.setOnClickListener {
            val intent = Intent(this@FiltredListingActivity, ProductFiltersActivity::class.java)
            if (filterApplyed!!){
          intent.putExtra("filterapplyed",filterApplyed!!)
         intent.putExtra("filtermodel",postFilter)
            intent.putExtra("IndustryType",postFilter.industry_type)}
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivityForResult(intent, 101)

        }
        ivAddProduct?.setOnClickListener {
            val intent = Intent(this@FiltredListingActivity, AddProductServicesActivity::class.java)
            startActivity(intent)

        }

    }
    override fun onBackPressed() {
        super.onBackPressed()

        // Cleared after super.onBackPressed, which has already begun finishing the activity.
        filterApplyed = false

    }
    @SuppressLint("LogNotTimber", "SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {

                // The returned filter replaces the current one. Resetting page to 1 makes
                // notifySuccess clear the list and makes populateData rebuild the adapter for the
                // new data.
                postFilter = data.getParcelableExtra("result")
                reset = data.getBooleanExtra("reset", false)
                 filterApplyed = data.getBooleanExtra("filterApplyed", false)
                result = ArrayList()

                page = 1

                result = ArrayList()
                hitMarketApi(postFilter, page)
                Log.d("filterresult",postFilter.toString())

                // Update the header icon and title for the selected industry
                if(postFilter.industry_type=="") {
                    ivIndIcon?.setImageResource(R.drawable.ic_alliconmarket)
                    tvIndName?.text = getString(R.string.all)
                }
                // The checks are independent ifs, so an industry_type matching none of these codes
                // leaves the icon and title as they were.
                if(postFilter.industry_type=="1") {
                    ivIndIcon?.setImageResource(R.drawable.ic_trade_m)
                    tvIndName?.text = getString(R.string.trade)
                }
                if(postFilter.industry_type=="4"){
                    ivIndIcon?.setImageResource(R.drawable.ic_logistic_m)
                    tvIndName?.text = getString(R.string.logistic)
                }
                if(postFilter.industry_type=="9"){
                    ivIndIcon?.setImageResource(R.drawable.ic_insurance_m)
                    tvIndName?.text = getString(R.string.insurance)
                }
                if(postFilter.industry_type=="10"){
                    ivIndIcon?.setImageResource(R.drawable.ic_inspection_m)
                    tvIndName?.text = getString(R.string.inspection)
                }
                if(postFilter.industry_type=="11"){
                    ivIndIcon?.setImageResource(R.drawable.ic_arbitration_m)
                    tvIndName?.text = getString(R.string.arbitration)
                }
                if(postFilter.industry_type=="12"){
                    ivIndIcon?.setImageResource(R.drawable.ic_warehouse_m)
                    tvIndName?.text = getString(R.string.warehouse)
                }
                if(postFilter.industry_type=="15"){
                    ivIndIcon?.setImageResource(R.drawable.ic_service_m)
                    tvIndName?.text = getString(R.string.services)

                }

            }
            // A cancelled filter screen only logs, so the current list and filter stay unchanged.
            if(resultCode==RESULT_CANCELED){
                Log.d("101","565")
            }
        }

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Marks the launch industry as an applied filter, so the first search tap already carries it.
     * The header first shows the raw "type" text until setObject replaces it.
     */
    private fun getExtra() {
             filterApplyed = true
            filterType = intent.getStringExtra("type")
            tvIndName?.text = filterType
            setObject()

    }

    // Maps the requested industry name to its icon, title and filter value
    private fun setObject() {
        // Needs a "type" extra. Matching ignores case, so "trade" picks the Trade branch. A value
        // matching no branch leaves industry_type at MDPostFilter's default.
        if (filterType!!.equals("ALL", true)) {

            Toast.makeText(this,"setobjects",Toast.LENGTH_SHORT).show()
            ivIndIcon?.setImageResource(R.drawable.ic_alliconmarket)
            tvIndName?.text = getString(R.string.all)
            postFilter.industry_type = ""

        } else if (filterType!!.equals("Trade", true)) {
            ivIndIcon?.setImageResource(R.drawable.ic_trade_m)
            tvIndName?.text = getString(R.string.trade)
            postFilter.industry_type = Constants.TRADE.toString()
        } else if (filterType!!.equals("Logistic", true)) {
            ivIndIcon?.setImageResource(R.drawable.ic_logistic_m)
            tvIndName?.text = getString(R.string.logistic)
            postFilter.industry_type = Constants.LOGISTICS.toString()
        } else if (filterType!!.equals("Insurance", true)) {
            postFilter.industry_type = Constants.INSURANCE.toString()
            ivIndIcon?.setImageResource(R.drawable.ic_insurance_m)
            tvIndName?.text = getString(R.string.insurance)
        } else if (filterType!!.equals("Inspection", true)) {
            ivIndIcon?.setImageResource(R.drawable.ic_inspection_m)
            tvIndName?.text = getString(R.string.inspection)
            postFilter.industry_type = Constants.INSPECTION.toString()
        } else if (filterType!!.equals("Arbitration", true)) {
            ivIndIcon?.setImageResource(R.drawable.ic_arbitration_m)
            tvIndName?.text = getString(R.string.arbitration)
            postFilter.industry_type = Constants.ARBITRATION.toString()
        } else if (filterType!!.equals("Warehouse", true)) {
            ivIndIcon?.setImageResource(R.drawable.ic_warehouse_m)
            tvIndName?.text = getString(R.string.warehouse)
            postFilter.industry_type = Constants.WAREHOUSE.toString()
        } else if (filterType!!.equals("Services", true)) {
            postFilter.industry_type = Constants.SERVICES.toString()
            ivIndIcon?.setImageResource(R.drawable.ic_service_m)
            tvIndName?.text = getString(R.string.services)

        }
    }


    /**
     * Only page 1 shows the progress overlay, so later pages load behind the visible list. For
     * example, page 3 posts to productServiceExploreUrl followed by "3".
     */
    private fun hitMarketApi(postFilter: MDPostFilter, page: Int) {

        if (page <= 1) {

            liProgress?.show()
        }
        val gson: Gson = GsonBuilder()
            .create()
        val myJson = gson.toJson(postFilter)
        var filterObj = JSONObject(myJson)
        // Gson leaves out null fields by default, so a null currency is sent as an empty string to
        // keep the key present in the body.
        if(postFilter.currency == null){
            filterObj.put("currency", "")
        }
        Log.d("filterObjnewfilter",filterObj.toString())
        Log.d("filterObjnewfilter",postFilter.industry_type)

        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.productServiceExploreUrl + page,
            filterObj, token!!
        )
        Log.d("filterObjnewfilter",filterObj.toString())
    }


    /**
     * Any reply hides the progress overlay. The URL checks below then pick which list update to
     * make.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?) {


        if (liProgress != null && liProgress.visibility == View.VISIBLE) {
            liProgress?.visibility = View.GONE
        }

        if (url.contains(Urls.likeMarketItem)) {
            // Errors are swallowed here, for example when positionClick is null or no longer
            // inside result after a reload.
            try {
                result!![positionClick!!].is_wished = true
                adapter.notifyDataSetChanged()

            } catch (e: Exception) {
            }
        }

        if (url.contains(Urls.unlikeMarketItem)) {

            try {
                result!![positionClick!!].is_wished = false
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
            }

        }
        if (url.contains(Urls.productServiceExploreUrl)) {
            isLoading = false
            try {
                // Clearing on page 1 makes a new filter or first load replace the list instead of
                // adding to it.
                if (this.page == 1)
                    result?.clear()
                Log.d("filterObjnewfilter",response.toString())
                mdMarket = Gson().fromJson(
                    response.toString(),
                    MDMarket::class.java
                )
                for (i in 0 until mdMarket!!.result!!.size) {
                    result!!.add(mdMarket!!.result!![i])
                }
                // Later pages are appended to the existing adapter. Only page 1 rebuilds it in
                // populateData.
                if (this.page != 1) {
                    // Example: if the list held 20 items and the page brought 10, the size is now
                    // 30, so the inserted range starts at 20 and is 10 long.
                    adapter.notifyItemRangeInserted(
                        result!!.size - mdMarket!!.result!!.size,
                        mdMarket!!.result!!.size
                    )
                } else
                    populateData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When result has items, populateData builds a fresh adapter and layout manager and slides the
     * search bar back into place. When result is empty, it shows the no-data view and hides the
     * list.
     */
    private fun populateData() {
        if (result!!.size > 0) {
            liNoData?.hide()
            li_nodata_lay?.visibility=View.GONE
            rvExplore?.visibility = View.VISIBLE
            adapter = AdapterMarket(this@FiltredListingActivity, result!!)
            val linearLayoutManager =
                LinearLayoutManager(this@FiltredListingActivity)
            rvExplore?.layoutManager = linearLayoutManager
            rvExplore?.adapter = adapter
            liSearch?.visibility = View.VISIBLE
            liSearch?.animate()!!.translationY(0F)
                .setInterpolator(DecelerateInterpolator(2F)).start()

            adapter.setOnClickListener(object : AdapterMarket.OnClickListener {
                // Routes the tap by the keyword found in name, checked in this order. Any name
                // matching none of the earlier keywords opens ServiceDetailsActivity.
                override fun OnClick(name: String, model: MDMarketProduct) {
                    if (name.contains("Trade", true)) {
                        val intent = Intent(
                            this@FiltredListingActivity,
                            TradeDetailActivity::class.java
                        )
                        intent.putExtra("model", model)
                        startActivity(intent)

                    } else if (name.contains("Logistic", true)) {
                        val intent = Intent(
                            this@FiltredListingActivity,
                            LogisticDetailsActivity::class.java
                        )
                        intent.putExtra("model", model)
                        startActivity(intent)

                    } else if (name.contains("Insurance", true)) {
                        val intent = Intent(
                            this@FiltredListingActivity,
                            InsuranceDetailsActivity::class.java
                        )
                        intent.putExtra("model", model)
                        startActivity(intent)

                    } else if (name.contains("Inspection", true)) {
                        val intent = Intent(
                            this@FiltredListingActivity,
                            InspectionDetailsActivity::class.java
                        )
                        intent.putExtra("model", model)
                        startActivity(intent)

                    } else if (name.contains("Arbitration", true)) {
                        val intent = Intent(
                            this@FiltredListingActivity,
                            ArbitrationDetailsActivity::class.java
                        )
                        intent.putExtra("model", model)
                        startActivity(intent)

                    } else if (name.contains("Warehouse", true)) {
                        val intent = Intent(
                            this@FiltredListingActivity,
                            WarehouseDetailsActivity::class.java
                        )
                        intent.putExtra("model", model)
                        startActivity(intent)

                    } else {
                        val intent = Intent(
                            this@FiltredListingActivity,
                            ServiceDetailsActivity::class.java
                        )
                        intent.putExtra("model", model)
                        startActivity(intent)
                    }
                }

                // Both paths flip is_wished in the list first and then send the request, so the
                // icon changes before the server answers. A null is_wished or id is dropped by the
                // catch.
                override fun OnLikeClick(id: Int?, model: MDMarketProduct, position: Int) {
                    try {

                        positionClick = position

                        if (StaticFunctions.isNetworkAvailable(this@FiltredListingActivity)) {
                            if (model.is_wished!!) {
                                hitUnlikeApi(model.id!!)
                            } else {
                                hitLikeApi(model.id!!)
                            }
                        } else {
                            Toast.makeText(
                                this@FiltredListingActivity,
                                resources.getString(R.string.no_internert),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    } catch (e: Exception) {

                    }

                }
            })

            // The scroll listener is replaced each time data is populated, so one scroll event
            // runs a single listener.
            setScrollListener()
            adapter.notifyDataSetChanged()
        } else {

        liNoData?.show()
            rvExplore?.visibility = View.GONE
        }
    }
    /**
     * The like reply sets is_wished to true again, so a success leaves the list as already shown.
     */
    private fun hitLikeApi(id: Int) {
        try {
            result!![positionClick!!].is_wished = true
            adapter.notifyDataSetChanged()
            val dataObj = JSONObject()
            dataObj.put("productId", id)

            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.likeMarketItem,
                dataObj, token!!
            )

        } catch (e: java.lang.Exception) {
        }
    }



    /**
     * Mirrors hitLikeApi for unliking. It has no catch of its own and relies on the one in
     * OnLikeClick.
     */
    private fun hitUnlikeApi(id: Int) {
        result!![positionClick!!].is_wished = false
        adapter.notifyDataSetChanged()
        val dataObj = JSONObject()
        dataObj.put("productId", id)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.unlikeMarketItem,
            dataObj, token!!
        )
    }



    /**
     * Only explore failures clear isLoading, hide the overlay and show a message. Like and unlike
     * failures are only logged, so the flipped wish icon stays as shown.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?) {
        Log.d("erroe",error.toString())
        if (url.contains(Urls.productServiceExploreUrl)) {
            isLoading = false
            liProgress?.visibility = View.GONE
            Toast.makeText(this@FiltredListingActivity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * When canScrollVertically(1) returns false, the list is at its bottom. Example: with
     * totalPages 3, reaching the bottom on page 1 loads page 2 and then page 3. Once page equals
     * 3, the else branch zeroes the padding.
     */
    private fun setScrollListener() {
        rvExplore.clearOnScrollListeners()
        rvExplore.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Load the next page once the list has reached its end; isLoading keeps continued
                // scrolling there from asking again before that page arrives
                if (!isLoading && !recyclerView.canScrollVertically(1) && mdMarket!!.totalPages!! > page) {
                    isLoading = true
                    this@FiltredListingActivity.page += 1
                    hitMarketApi(postFilter, page)

                } else if (mdMarket!!.totalPages!! == page) {
                    rvExplore.setPadding(
                        0,
                        0,
                        0,
                        0
                    )

                }
            }
        })
    }

    private fun setTopbar() {


    }



}
