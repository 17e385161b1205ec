/*
 * Shows the market explore list, loaded page by page from a POST endpoint whose body is the
 * current product filter, and opens filter, category and detail screens from it. `init` binds
 * views and sends the first request. The filter screen returns through `onActivityResult`, and
 * `onResume` then reloads page 1. Every JSON-object response arrives in one `notifySuccess`, which
 * branches on the URL: explore pages are appended to `result` and a scroll listener requests the
 * next page, while like and unlike replies update the tapped row. `result`, `page`, `postFilter`,
 * `positionClick` and `mdMarket` are the state these steps share, and they are read and written
 * from both callbacks and listeners.
 */
package com.tech.hailu.fragments.Listing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tech.hailu.R
import com.tech.hailu.activities.market.FiltredListingActivity
import com.tech.hailu.activities.market.ProductFiltersActivity
import com.tech.hailu.activities.market.marketdetailsactivities.ArbitrationDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.InspectionDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.InsuranceDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.LogisticDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.ServiceDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.TradeDetailActivity
import com.tech.hailu.activities.market.marketdetailsactivities.WarehouseDetailsActivity
import com.tech.hailu.adapters.AdapterMarket
import com.tech.hailu.adapters.RecyclerScroll
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDMarket
import com.tech.hailu.models.MDMarket.MDMarketProduct
import com.tech.hailu.models.MDMarket.MDPostFilter
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives Volley callbacks as `IVolleResult`. Only the JSON-object `notifySuccess` and
 * `notifyError` contain logic here; the other callback overloads hand straight to the base class.
 */
class ExploreFragment : BaseFragment(), Communicator.IVolleResult {
    var mContext: Context? = null
    /**
     * Read from login preferences in `init` and sent with every request; the `token!!` calls
     * depend on `init` having run first.
     */
    var token: String? = null
    /**
     * Assigned in `onCreateView` before `init`, and both `init` and `clicks` look views up through
     * it.
     */
    lateinit var viewFragment: View
    /**
     * Forwards to the base class only; this fragment takes no action on PDF or string responses.
     */
    override fun notifyPdfSuccess(bytes: ByteArray?, url: String) {
        super.notifyPdfSuccess(bytes, url)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
        requestTag: String
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse, requestTag)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout and calls `init` each time the view is created, so a recreated view
        // starts a new request with an empty list.
        viewFragment = inflater.inflate(R.layout.fragment_explore_filter, container, false)
        init()
        return viewFragment
    }

    /**
     * Views are bound and `volleyService` and `token` are set before `hitMarketApi`, which
     * dereferences both with `!!`.
     */
    private fun init() {
        tvRedDot = viewFragment.findViewById(R.id.tvRedDot)
        miniLoadingProgress = viewFragment.findViewById(R.id.miniLoadingProgress)
        rvExplore = viewFragment.findViewById(R.id.rvExplore)
        ivFilter = viewFragment.findViewById(R.id.ivFilter)
        liSearch = viewFragment.findViewById(R.id.li_explore_choose_filter)
        liProgress = viewFragment.findViewById(R.id.liProgress)


        clicks()
        volleyService = VolleyService(this, requireContext())
        token = requireContext().getStringFromLoginPref(requireContext(), "token")

        // Without a network no request is sent, so the list and progress views stay as the layout
        // defines them.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            // The request uses the current `page` field, which is 1 unless the scroll listener has
            // already advanced it.
            result = ArrayList<MDMarketProduct>()
            hitMarketApi(postFilter, page)
            Log.d("explore hit", "tru")
        } else {
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Request code 80 matches the `startActivityForResult` call in `clicks`. This callback runs
     * before `onResume`, so it only records the returned filter and flags, and the reload happens
     * there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 80) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // On RESULT_OK the "result" extra must be present: the `!!` throws if it is
                // missing.
                postFilter = data.getParcelableExtra<MDPostFilter>("result")!!
                reset = data.getBooleanExtra("reset", false)
                filterApplyed = data.getBooleanExtra("filterApplyed", false)
                // Consumed by `onResume`, which clears it once it has started the page-1 reload.
                reloadPending = true
                Log.d("samfletcher", postFilter.toString())
                Log.d("filter Api", "44")
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Log.d("101", "565")
            }
        }
    }

    /**
     * Wires the filter bar and the category rows. Each category row passes one fixed "type" string
     * to `FiltredListingActivity`, and a row missing from the layout is skipped by the safe call.
     */
    private fun clicks() {
        liSearch?.setOnClickListener {
            val filterIntent = Intent(context, ProductFiltersActivity::class.java)
            // Only when a filter is applied is it sent back, so the filter screen opens prefilled;
            // otherwise it receives no filter extras.
            if (filterApplyed!!) {
                filterIntent.putExtra("filterapplyed", filterApplyed!!)
                filterIntent.putExtra("filtermodel", postFilter)
            }
            filterIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivityForResult(filterIntent, 80)
        }
        viewFragment.findViewById<LinearLayout>(R.id.liTrade)?.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    FiltredListingActivity::class.java
                ).putExtra("type", "Trade")
            )
        }
        viewFragment.findViewById<LinearLayout>(R.id.liLogistic)?.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    FiltredListingActivity::class.java
                ).putExtra("type", "Logistic")
            )
        }
        viewFragment.findViewById<LinearLayout>(R.id.liInsurance)?.setOnClickListener {

            startActivity(
                Intent(
                    context,
                    FiltredListingActivity::class.java
                ).putExtra("type", "Insurance")
            )
        }
        viewFragment.findViewById<LinearLayout>(R.id.liInspection)?.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    FiltredListingActivity::class.java
                ).putExtra("type", "Inspection")
            )
        }

        viewFragment.findViewById<LinearLayout>(R.id.liArbitration)?.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    FiltredListingActivity::class.java
                ).putExtra("type", "Arbitration")
            )
        }
        viewFragment.findViewById<LinearLayout>(R.id.liWarehouse)?.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    FiltredListingActivity::class.java
                ).putExtra("type", "Warehouse")
            )
        }

        viewFragment.findViewById<LinearLayout>(R.id.liServices)?.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    FiltredListingActivity::class.java
                ).putExtra("type", "Services")
            )
        }
    }

    /**
     * A reset or an applied filter returned from the filter screen triggers one fresh page-1
     * load on the next resume. Other resumes keep the current list and page.
     */
    override fun onResume() {
        super.onResume()
        try {
            // If both `reset` and `filterApplyed` are true, this branch clears `reloadPending`
            // first, so the block below skips its own request and page 1 is fetched only once.
            if (reset!! && reloadPending) {
                if (StaticFunctions.isNetworkAvailable(requireContext())) {
                    reloadPending = false
                    page = 1
                    result = ArrayList<MDMarketProduct>()
                    hitMarketApi(postFilter, page)
                } else {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.no_internert),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
            // The red dot is set from `filterApplyed` on every resume, even when nothing reloads.
            // Any exception in this block, such as the `!!` calls, is caught and ignored.
            if (filterApplyed!!) {
                Log.d("jshagjhgd", postFilter.industry_type)
                tvRedDot?.show()
                if (reloadPending && StaticFunctions.isNetworkAvailable(requireContext())) {
                    reloadPending = false
                    page = 1
                    result = ArrayList<MDMarketProduct>()
                    hitMarketApi(postFilter, page)
                } else if (reloadPending) {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.no_internert),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else {
                tvRedDot?.hide()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * `page` 1 shows the full-screen `liProgress` and later pages show the small bar;
     * `notifySuccess` or `notifyError` hides both. The page number is appended to the URL, so page
     * 3 posts to `productServiceExploreUrl` followed by "3".
     */
    private fun hitMarketApi(postFilter: MDPostFilter, page: Int) {
        if (page > 1) {
            miniLoadingProgress?.visibility = View.VISIBLE
        } else {
            liProgress?.show()
        }
        val gson = GsonBuilder().create()
        // A default `GsonBuilder` leaves out null fields, so a null currency would be missing from
        // this object; the next step adds it back as an empty string.
        val filterObj = JSONObject(gson.toJson(postFilter))
        // The API expects the currency key even when no currency is selected
        if (postFilter.currency == null) {
            filterObj.put("currency", "")
        }
        Log.d("filterObjnew", filterObj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.productServiceExploreUrl + page,
            filterObj,
            token!!
        )
    }

    /**
     * Both progress indicators are hidden first, then the URL decides the branch. A URL matching
     * more than one substring check would run each of those branches.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (liProgress != null) {
            if (liProgress!!.visibility == View.VISIBLE) liProgress!!.visibility = View.GONE
        }
        if (miniLoadingProgress != null) {
            if (miniLoadingProgress!!.visibility == View.VISIBLE) miniLoadingProgress!!.visibility =
                View.GONE
        }


        // `positionClick` is the row tapped last, and `hitLikeApi` already set this flag before
        // sending. If the index is out of range or null, the exception is ignored.
        if (url.contains(Urls.likeMarketItem)) {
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
            try {
                Log.d("repoonse", response.toString())
                // Stored in `mdMarket` so the paging listener can compare `page` with
                // `totalPages`.
                val mdMarketProducts = Gson().fromJson(response.toString(), MDMarket::class.java)

                mdMarket = mdMarketProducts

                // Items are added to `result`, which `init` or `onResume` replaced with an empty
                // list before any page-1 request, so page 1 starts fresh and later pages extend
                // it.
                for (i in mdMarketProducts.result!!.indices) {
                    result!!.add(mdMarketProducts.result!![i])
                }
                // For later pages the new items are appended to the same list the adapter already
                // holds, so only an insertion notification is sent. The adapter, click and scroll
                // listeners are built once, on page 1.
                if (page != 1) {
                    // Example: with 20 rows shown and 10 new ones, `result` grows to 30 and the
                    // range inserted starts at 30 - 10 = 20 and has 10 items.
                    adapter.notifyItemRangeInserted(
                        result!!.size - mdMarketProducts.result!!.size,
                        mdMarketProducts.result!!.size
                    )
                } else {

                    // A page 1 with no items shows the no-data layout instead of the list.
                    if (result!!.size > 0) {
                        requireView().findViewById<LinearLayout>(R.id.li_nodata_lay)?.visibility = View.GONE
                        rvExplore?.visibility = View.VISIBLE
                        // The adapter holds the same `result` list, so the items that later pages
                        // append are already visible to it when `notifyItemRangeInserted` is
                        // called.
                        adapter = AdapterMarket(context, result!!)
                        val manager = LinearLayoutManager(context)
                        rvExplore?.layoutManager = manager
                        rvExplore?.adapter = adapter
                        // This 60-pixel top padding is the same value the scroll listener's `show`
                        // applies when the search bar is visible; `hide` sets it to zero.
                        rvExplore!!.setPadding(0, 60, 0, 0)
                        liSearch?.visibility = View.VISIBLE
                        liSearch!!.animate().translationY(0f)
                            .setInterpolator(DecelerateInterpolator(2.0f)).start()
                        // The product name is checked case-insensitively against each category in
                        // turn, and the first match wins. For example, "trade services" opens the
                        // trade screen. A name matching none of them opens
                        // `ServiceDetailsActivity`.
                        adapter.setOnClickListener(object : AdapterMarket.OnClickListener {
                            override fun OnClick(name: String, model: MDMarketProduct) {
                                if (name.contains("Trade", true)) {
                                    val goToDetails =
                                        Intent(context, TradeDetailActivity::class.java)
                                    goToDetails.putExtra("model", model)
                                    startActivity(goToDetails)
                                } else if (name.contains("Logistic", true)) {
                                    val goToDetails =
                                        Intent(context, LogisticDetailsActivity::class.java)
                                    goToDetails.putExtra("model", model)
                                    startActivity(goToDetails)
                                } else if (name.contains("Insurance", true)) {
                                    val goToDetails =
                                        Intent(context, InsuranceDetailsActivity::class.java)
                                    goToDetails.putExtra("model", model)
                                    startActivity(goToDetails)
                                } else if (name.contains("Inspection", true)) {
                                    val goToDetails =
                                        Intent(context, InspectionDetailsActivity::class.java)
                                    goToDetails.putExtra("model", model)
                                    startActivity(goToDetails)
                                } else if (name.contains("Arbitration", true)) {
                                    val goToDetails =
                                        Intent(context, ArbitrationDetailsActivity::class.java)
                                    goToDetails.putExtra("model", model)
                                    startActivity(goToDetails)
                                } else if (name.contains("Warehouse", true)) {
                                    val goToDetails =
                                        Intent(context, WarehouseDetailsActivity::class.java)
                                    goToDetails.putExtra("model", model)
                                    startActivity(goToDetails)
                                } else {
                                    val goToDetails =
                                        Intent(context, ServiceDetailsActivity::class.java)
                                    goToDetails.putExtra("model", model)
                                    startActivity(goToDetails)
                                }
                            }

                            // Saves the position for the response handler, then toggles on the
                            // current `is_wished`. A null `is_wished` or `id`, or a null context,
                            // throws inside the try and the tap does nothing.
                            override fun OnLikeClick(
                                id: Int?,
                                model: MDMarketProduct,
                                position: Int
                            ) {
                                try {
                                    positionClick = position

                                    if (StaticFunctions.isNetworkAvailable(context!!)) {
                                        if (model.is_wished!!) {
                                            hitUnlikeApi(model.id!!)
                                        } else {
                                            hitLikeApi(model.id!!)
                                        }
                                    } else {
                                        Toast.makeText(
                                            context,
                                            resources.getString(R.string.no_internert),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        })
                        // `setOnScrollListener` keeps a single listener separate from those added
                        // with `addOnScrollListener`, so this show/hide listener and the paging
                        // listener both receive scroll events.
                        rvExplore?.setOnScrollListener(object : RecyclerScroll() {
                            override fun show() {
                                liSearch?.visibility = View.VISIBLE
                                rvExplore!!.setPadding(0, 60, 0, 0)
                                liSearch!!.animate().translationY(0f)
                                    .setInterpolator(DecelerateInterpolator(2.0f)).start()
                            }

                            // Clears the padding and hides the search bar when the list reports
                            // scrolling that should hide it.
                            override fun hide() {
                                rvExplore!!.setPadding(0, 0, 0, 0)
                                liSearch!!.animate().translationY(-liSearch!!.height.toFloat())
                                    .setInterpolator(AccelerateInterpolator(2.0f))
                                liSearch?.visibility = View.GONE
                            }
                        })
                        // This adds a second listener for paging alongside the show/hide listener
                        // set above. It runs only on a page-1 load, and each page-1 reload replaces
                        // the previous paging listener.
                        setScrollListener()
                        adapter.notifyDataSetChanged()
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.li_nodata_lay)?.visibility = View.VISIBLE
                        rvExplore?.visibility = View.GONE

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The row is marked as wished, and the list redrawn, before the request is sent; the success
     * branch for `likeMarketItem` then sets the same flag again. Any exception here is caught and
     * the request is not sent.
     */
    private fun hitLikeApi(id: Int) {
        try {
            result!![positionClick!!].is_wished = true
            adapter.notifyDataSetChanged()
            val postMainObject = JSONObject()
            postMainObject.put("productId", id)
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.likeMarketItem,
                postMainObject,
                token!!
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Does the same as `hitLikeApi` in reverse but has no try of its own, so its exceptions reach
     * the try in `OnLikeClick`.
     */
    private fun hitUnlikeApi(id: Int) {
        result!![positionClick!!].is_wished = false
        adapter.notifyDataSetChanged()
        val postMainObject = JSONObject()
        postMainObject.put("productId", id)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.unlikeMarketItem,
            postMainObject,
            token!!
        )
    }

    /**
     * Only hides the progress views. `result`, any wished flag set beforehand, and a `page`
     * already advanced by the scroll listener are all left as they are.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        Log.d("erroe", error.toString())
        liProgress?.hide()
        miniLoadingProgress?.visibility = View.GONE
    }

    // Loads the next page once the list can no longer scroll down
    private fun setScrollListener() {
        // Removes the listener added by the previous page-1 load, so reloads don't stack paging
        // listeners.
        pagingListener?.let { rvExplore!!.removeOnScrollListener(it) }
        pagingListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Requests more only at the bottom of the list and while pages remain. With
                // `totalPages` 3 and `page` 2, it moves to page 3 and posts; at page 3 the else
                // branch removes the top padding. `mdMarket` is set before this listener is added,
                // because it is added in the success path.
                if (!recyclerView.canScrollVertically(1) && mdMarket!!.totalPages!! > page) {
                    page++
                    hitMarketApi(postFilter, page)
                } else if (mdMarket!!.totalPages!! == page) {
                    rvExplore!!.setPadding(0, 0, 0, 0)
                }
            }
        }
        rvExplore!!.addOnScrollListener(pagingListener!!)
    }

    /**
     * Holds the paging listener so `setScrollListener` can remove it before adding a new one.
     */
    private var pagingListener: RecyclerView.OnScrollListener? = null

    /**
     * A placeholder until the first non-empty page 1 arrives, when it is replaced; later pages
     * only notify the adapter built on that page 1.
     */
    var adapter: AdapterMarket = AdapterMarket()

    /**
     * Set from the filter screen's result. The field starts false and is only ever assigned from
     * `getBooleanExtra`, so the `!!` reads never see null.
     */
    var filterApplyed: Boolean? = false
    var reset: Boolean? = false
    /**
     * True from the moment a filter result arrives until `onResume` starts a page-1 reload with
     * network available.
     */
    private var reloadPending = false
    var selected_filter_industry: Int? = null

    /**
     * The list the adapter displays; each page-1 load replaces it with a new empty list before the
     * request.
     */
    var result: ArrayList<MDMarketProduct>? = ArrayList()

    var mdMarket: MDMarket? = null

    var tvRedDot: TextView? = null
    var postFilter: MDPostFilter = MDPostFilter()
    /**
     * The most recent page requested; the scroll listener advances it and a reload in `onResume`
     * sets it back to 1.
     */
    var page: Int = 1
    var rvExplore: RecyclerView? = null
    /**
     * Index of the row whose like button was tapped last; the like and unlike response branches
     * write to that row.
     */
    var positionClick: Int? = null
    var volleyService: VolleyService? = null
    var liProgress: LinearLayout? = null
    var liSearch: LinearLayout? = null
    var ivFilter: ImageView? = null
    var miniLoadingProgress: ProgressBar? = null
}
