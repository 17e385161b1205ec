/*
 * Shows a paged list of market listings for the user named in the launching intent, loaded from an
 * admin log endpoint. onCreate reads login preferences, binds views and sends the first request
 * through VolleyService. notifySuccess parses each JSON page, appends its rows to resultArray and
 * calls populateData. populateData either shows the rows with AdapterMyMarket or maps them to
 * products for a reused AdapterMarket, and its click listeners open a details screen chosen by the
 * clicked name. A scroll listener asks for the next page at the bottom of the list, and
 * notifyError steps the page back so that page is requested again.
 */
package com.tech.hailu.activities.adminlogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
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
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDMarketProduct
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.showErrorMessage
import org.json.JSONObject

/**
 * VolleyService is built with this activity as its callback, so every reply for a request sent
 * here arrives in notifySuccess or notifyError.
 */
class ProductServicesLogsActivity : AppCompatActivity(),
  Communicator.IVolleResult {
  //Views
  private var recycle_mylogs: RecyclerView? = null
  private var iv_filter: ImageView? = null
  private var btnBack: ImageButton? = null
  var layoutmylogs: View? = null
  var liProgress: View? = null
  private var rvProgress: RecyclerView? = null
  private var miniLoadingProgress: ProgressBar? = null

  //Variables
  private var token: String? = null
  private var volleyService: VolleyService? = null
  private var userName: String? = null
  private var myEmployId: Int? = null
  /**
   * empId stays 0 in the code shown; populateData compares the stored employee id against it to
   * choose the adapter.
   */
  private var empId = 0
  /**
   * Every row loaded so far, across all pages. Each successful response is appended to it and
   * never replaces it.
   */
  private var resultArray: List<MDMyMarket> = ArrayList()
  /**
   * Rows of the most recently parsed page only.
   */
  private var result: List<MDMyMarket>? = null
  /**
   * Products taken from resultArray for AdapterMarket. The adapter holds this same list object, so
   * the list is cleared and refilled in place instead of being reassigned.
   */
  private val otherMarketList = ArrayList<MDMarketProduct>()
  var adapter: AdapterMarket? = null
  /**
   * The page to request, starting at 1. The scroll listener raises it and notifyError lowers it
   * again.
   */
  private var page = 1
  /**
   * Page count reported by the server. It is null until the first response has been parsed.
   */
  private var totalPages: Int? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_product_services_logs)
    // Read before any response can arrive, because populateData needs it to pick the adapter.
    myEmployId = this.getIntFromLoginPref(this, "myEmployId")
    // The calls run in this order because countVolleyRequest puts userName in the URL and
    // force-unwraps the token and volleyService set by createObjects, and showProgress needs the
    // views from bindViews.
    getIntentData()
    createObjects()
    setTopBar()
    bindViews()
    clicks()
    // Without a network only a toast is shown; no progress is displayed and nothing is requested.
    if (StaticFunctions.isNetworkAvailable(this)) {
      showProgress()
      countVolleyRequest()
    } else {
      Toast.makeText(this, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT)
        .show()
    }
  }

  private fun setTopBar() {
    setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
  }

  private fun getIntentData() {
    if (intent.hasExtra(Constants.USER_NAME)) {
      userName = intent.getStringExtra(Constants.USER_NAME)
    }
  }

  private fun clicks() {
    btnBack?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        onBackPressed()
      }
    })
  }

  private fun bindViews() {
    btnBack = findViewById(R.id.btnBack)
    layoutmylogs = findViewById(R.id.layoutmylogs)
    liProgress = findViewById(R.id.liProgress)
    miniLoadingProgress = findViewById(R.id.miniLoadingProgress)
    recycle_mylogs = findViewById(R.id.recycle_mylogs)
  }


  /**
   * The URL is the base, then userName, then the current page; for example, page 2 ends in
   * "/?page=2".
   */
  private fun countVolleyRequest() {
    volleyService!!.getDataVolley(
      RequestType.StringRequest, Urls.adminLogMarketapi + userName + "/?page=" + page,
      token!!
    )
  }

  private fun createObjects() {
    token = this.getStringFromLoginPref(this, "token")
    volleyService = VolleyService(this, this)
  }

  /**
   * Swaps the full-screen progress for the list layout. It is used after the first page loads and
   * also on any error.
   */
  private fun hideProgressBar() {
    hide(liProgress!!)
    show(layoutmylogs!!)
  }

  private fun hideMiniProgressBar() {
    hide(miniLoadingProgress!!)
  }

  /**
   * The null checks let this run before bindViews has found the views.
   */
  private fun showProgress() {
    if (layoutmylogs != null)
      hide(layoutmylogs!!)
    if (liProgress != null)
      show(liProgress!!)
  }


  override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
    // Only replies whose URL contains the admin log base are handled; any other reply is ignored.
    if (url.contains(Urls.adminLogMarketapi)) {
      if (liProgress != null)
        hide(liProgress!!)
      try {
        val json = JSONObject(response)
        // totalPages is read before the rows because the scroll listener force-unwraps it once an
        // adapter exists.
        totalPages = json.getInt("totalPages")
        val type = object : TypeToken<List<MDMyMarket>>() {
        }.type
        result = Gson().fromJson(json.getJSONArray("result").toString(), type)
        // The concatenation builds a new list; for example, 10 rows already shown plus a 10-row
        // page gives 20. A parse failure leaves resultArray unchanged.
        resultArray = resultArray + result!!
        populateData()
      } catch (e: Exception) {
      }
    }
  }

  private fun populateData() {
    try {
      // Myemployid is nullable, so this is true only when the stored id is non-null and equals
      // empId. In that case a fresh AdapterMyMarket over all loaded rows replaces the list's
      // adapter on every call.
      if (myEmployId == empId) {
        val market = AdapterMyMarket(this, resultArray, false, false)
        recycle_mylogs?.layoutManager = LinearLayoutManager(this)
        recycle_mylogs?.adapter = market
        market.setOnClickListener(object : AdapterMyMarket.OnClickListener {
          override fun OnClick(name: String, model: MDMyMarket, position: Int) {
            // Names are matched by case-insensitive substring in this order, so a name containing
            // both "Trade" and "Logistic" opens the trade screen. A name matching none of them
            // opens ServiceDetailsActivity. Models here go under the extra "MyListing", while the
            // AdapterMarket branch uses "model".
            if (name.contains("Trade", true)) {
              val intent = Intent(this@ProductServicesLogsActivity, TradeDetailActivity::class.java)
              intent.putExtra("MyListing", model)
              startActivity(intent)
            } else if (name.contains("Logistic", true)) {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                LogisticDetailsActivity::class.java
              )
              intent.putExtra("MyListing", model)
              startActivity(intent)
            } else if (name.contains("Insurance", true)) {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                InsuranceDetailsActivity::class.java
              )
              intent.putExtra("MyListing", model)
              startActivity(intent)
            } else if (name.contains("Inspection", true)) {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                InspectionDetailsActivity::class.java
              )
              intent.putExtra("MyListing", model)
              startActivity(intent)
            } else if (name.contains("Arbitration", true)) {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                ArbitrationDetailsActivity::class.java
              )
              intent.putExtra("MyListing", model)
              startActivity(intent)
            } else if (name.contains("Warehouse", true)) {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                WarehouseDetailsActivity::class.java
              )
              intent.putExtra("MyListing", model)
              startActivity(intent)
            } else {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                ServiceDetailsActivity::class.java
              )
              intent.putExtra("MyListing", model)
              startActivity(intent)
            }
          }

          // Opens the edit screen in "Edit" mode and passes the industry name and the listing.
          override fun OptionsClick(industryName: String, model: MDMyMarket, position: Int) {
            val intent = Intent(this@ProductServicesLogsActivity, EditMarketOptionActivity::class.java)
            intent.putExtra("for", "Edit")
            intent.putExtra("name", industryName)
            intent.putExtra("model", model)
            startActivity(intent)
          }

        })
      } else {
        // resultArray holds every page loaded so far, so rebuild the list from it
        otherMarketList.clear()
        for (i in resultArray.indices) {
          // product is force-unwrapped, so a row without one throws. The catch below then ends
          // populateData before notifyDataSetChanged runs.
          otherMarketList.add(resultArray[i].product!!)
        }

        // An AdapterMarket is created over the rebuilt list only when none exists yet. Later pages
        // reuse it, so the list keeps its scroll position.
        if (adapter == null) setadapter()
        // The listener is set again on every page and replaces the previous one on the same
        // adapter.
        adapter?.setOnClickListener(object : AdapterMarket.OnClickListener {
          override fun OnClick(name: String, model: MDMarketProduct) {
            if (name.contains("Trade", true)) {
              val intent = Intent(this@ProductServicesLogsActivity, TradeDetailActivity::class.java)
              intent.putExtra("model", model)
              startActivity(intent)
            } else if (name.contains("Logistic", true)) {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                LogisticDetailsActivity::class.java
              )
              intent.putExtra("model", model)
              startActivity(intent)
            } else if (name.contains("Insurance", true)) {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                InsuranceDetailsActivity::class.java
              )
              intent.putExtra("model", model)
              startActivity(intent)
            } else if (name.contains("Inspection", true)) {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                InspectionDetailsActivity::class.java
              )
              intent.putExtra("model", model)
              startActivity(intent)
            } else if (name.contains("Arbitration", true)) {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                ArbitrationDetailsActivity::class.java
              )
              intent.putExtra("model", model)
              startActivity(intent)
            } else if (name.contains("Warehouse", true)) {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                WarehouseDetailsActivity::class.java
              )
              intent.putExtra("model", model)
              startActivity(intent)
            } else {
              val intent = Intent(
                this@ProductServicesLogsActivity,
                ServiceDetailsActivity::class.java
              )
              intent.putExtra("model", model)
              startActivity(intent)
            }
          }

          // Like clicks do nothing on this screen.
          override fun OnLikeClick(id: Int?, model: MDMarketProduct, position: Int) {
          }

        })
        // On the first page the full-screen progress is swapped for the list. The adapter already
        // exists by then, so it is kept along with the listener set just above.
        if (page == 1) {
          hideProgressBar()
          if (adapter == null) setadapter()
        }
        // When a later page arrives, the small spinner shown by the scroll listener is hidden
        // again.
        if (miniLoadingProgress!!.visibility == View.VISIBLE) {
          hideMiniProgressBar()
        }
      }
      // Redraws from the shared lists, which now include the page just appended.
      adapter?.notifyDataSetChanged()
    } catch (e: Exception) {

    }
  }

  /**
   * Each new AdapterMarket also gets a new paging listener, and setScrollListener removes the old
   * one first.
   */
  private fun setadapter() {
    adapter = AdapterMarket(this, otherMarketList)
    recycle_mylogs?.layoutManager = LinearLayoutManager(this)
    recycle_mylogs?.adapter = adapter
    setScrollListener()
  }

  private fun showMiniProgress() {
    show(miniLoadingProgress!!)
  }

  fun setScrollListener() {
    // only one paging listener may be active at a time
    recycle_mylogs!!.clearOnScrollListeners()
    recycle_mylogs!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!recyclerView.canScrollVertically(1)) //1 for down
        {
          // For example, with totalPages 3 and page 1, reaching the bottom sets page to 2, shows
          // the small spinner and requests page 2. Once page reaches 3, no more requests are sent.
          if (totalPages!! > page) {
            page++
            showMiniProgress()
            countVolleyRequest()
            // Returning skips the padding check while a further page is still being requested.
            return
          }
        }
        // Once the last page has been requested, the list's padding is set to zero.
        if (totalPages!! == page) {
          recycle_mylogs!!.setPadding(0, 0, 0, 0)
        }
      }
    })
  }

  override fun notifyError(
    requestType: RequestType?,
    error: VolleyError?,
    url: String,
    netWorkResponse: Int?
  ) {
    super.notifyError(requestType, error, url, netWorkResponse)
    // The list layout is shown even when the first page failed, which replaces the full-screen
    // progress.
    hideProgressBar()
    // Stepping page back means the next bottom scroll asks for the failed page again; for example,
    // if page 2 fails, page goes back to 1 and the next scroll requests 2.
    if (page > 1) {
      page--
      hideMiniProgressBar()
    }
    // The error's toString text is shown, which reads "null" when no error object was passed.
    showErrorMessage(this, error.toString())
  }

}
