/*
 * Shows the user's favourite market products in a paged RecyclerView, where each item can be
 * opened or have its wish state toggled. onCreateView inflates the layout and init wires the
 * views, the VolleyService and the login token, after which the first page is requested. Responses
 * come back through the IVolleResult callbacks, which append each page to result and then either
 * build the adapter (page 1) or notify the inserted rows. A scroll listener asks for the next page
 * at the bottom of the list, and becoming visible again resets to page 1. Like and unlike clicks
 * record positionClick before their request so the response handler knows which row to change.
 */
package com.tech.hailu.fragments.Listing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tech.hailu.R
import com.tech.hailu.activities.market.ProductFiltersActivity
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
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.models.MDMarket.MDPostFilter
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import org.json.JSONException
import org.json.JSONObject

class FavouritesFragment : Fragment(), Communicator.IVolleResult {
    lateinit var viewFragment: View
    var postFilter: MDPostFilter? = MDPostFilter()
    var mContext: Context? = null
    var adapter: AdapterMarket = AdapterMarket()
    /**
     * Accumulates products from every loaded page; populateData hands this same list to the
     * adapter, so later appends show up after a notify call.
     */
    var result: ArrayList<MDMarketProduct>? = ArrayList()
    var resultArray: List<MDMyMarket>? = ArrayList()
    /**
     * Holds the last parsed page; its totalPages decides whether scrolling requests more.
     */
    var mdMarket: MDMarket? = null
    /**
     * One-based page number of the last request; the response handlers compare it with 1 to choose
     * between rebuilding the adapter and inserting rows.
     */
    var page:Int=1
    var token: String? = null
    /**
     * Row index of the last like or unlike click, read later by the response handler, so it must
     * be set before the request goes out.
     */
    var positionClick: Int? = null
    var totalPage: Int? = null
    var ivFilter: ImageView? = null
    var rvExplore: RecyclerView? = null
    var miniLoadingProgress: ProgressBar? = null
    var volleyService: VolleyService? = null
    /**
     * onAttach has already run by now, so mContext is set for the !! uses in init; any exception
     * while starting the request is swallowed and leaves the inflated layout with no data.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewFragment = inflater.inflate(R.layout.fragment_favourites, container, false)
        init()
        try {
            // Responses append to result, so it starts empty before the first request.
            result  = ArrayList()
            if (StaticFunctions.isNetworkAvailable(mContext!!)) {
                hitMarketApi(postFilter!! ,page)
                Log.d("fav  hit", "main")
            } else
                Toast.makeText(context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT)
                        .show()
        } catch (e: Exception) {
        }
        return viewFragment
    }

    private fun init() {
        view?.findViewById<View>(R.id.liProgress)?.visibility = View.VISIBLE
        miniLoadingProgress = viewFragment.findViewById(R.id.loadMiniProgressBar)
        rvExplore = viewFragment.findViewById(R.id.rvExplore)
        ivFilter = viewFragment.findViewById(R.id.iv_filter)
        ivFilter?.setOnClickListener {
            ActivityNavigator(mContext!!,ProductFiltersActivity::class.java)
        }
        volleyService = VolleyService(this, mContext!!)
        // The token is read from login preferences under the key "token"; every request passes it
        // with token!!, so a missing token throws when a request is made.
        token = mContext!!.getStringFromLoginPref(mContext!!, "token")
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The page number is appended to favMarketUrl, e.g. page 2 requests favMarketUrl followed by
     * "2", as a GET through getDataVolley; for any positive page the small bottom progress bar is
     * shown until a response arrives.
     */
    private fun hitMarketApi(postFilter: MDPostFilter,page:Int) {
        if (page>0)
            miniLoadingProgress?.visibility = View.VISIBLE
        val gson = GsonBuilder().create()
        val filterObj = JSONObject(gson.toJson(postFilter))
        Log.d("filterObj", filterObj.toString())
        volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.favMarketUrl+page,
                token!!)
    }

    /**
     * Handles string responses: both progress indicators are hidden first, whatever URL answered.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (miniLoadingProgress!!.visibility == View.VISIBLE)
            miniLoadingProgress?.visibility = View.GONE

        // view is null once the view is destroyed, so the lookup is skipped then.
        if(view?.findViewById<View>(R.id.liProgress) !=null) {
            if (view?.findViewById<View>(R.id.liProgress)!!.visibility == View.VISIBLE)
                view?.findViewById<View>(R.id.liProgress)!!.visibility = View.GONE
        }
        // A contains check is used because the requested URL carries the page number after
        // favMarketUrl.
        if (url.contains(Urls.favMarketUrl)) {

            try {
                mdMarket = Gson().fromJson(response.toString(), MDMarket::class.java)
                for(i in 0 until mdMarket!!.result!!.size)
                    result!!.add(mdMarket!!.result!![i])

                if(page!=1)
                    // Rows are appended at the end; with 10 products already shown and a page of
                    // 10 arriving, result grows to 20 and the insert covers positions 10 to 19.
                    adapter.notifyItemRangeInserted(result!!.size - mdMarket!!.result!!.size, mdMarket!!.result!!.size)

                else populateData()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Handles JSON responses, which include the like and unlike posts because those are sent as
     * JsonObjectRequest.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.favMarketUrl)) {

            try {
                mdMarket = Gson().fromJson(response.toString(), MDMarket::class.java)
                for(i in 0 until mdMarket!!.result!!.size)
                    result!!.add(mdMarket!!.result!![i])

                if(page!=1)
                    adapter.notifyItemRangeInserted(result!!.size - mdMarket!!.result!!.size, mdMarket!!.result!!.size)

                else populateData()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        if(url.contains(Urls.likeMarketItem)) {
            try {
                // A successful like marks the clicked entry as wished again and redraws every row.
                mdMarket!!.result!![positionClick!!].is_wished = true
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }
        if(url.contains(Urls.unlikeMarketItem)) {
            try {
                // A successful unlike drops the row from the favourites list itself, and the
                // empty-state layout appears once the last favourite is gone.
                result!!.removeAt(positionClick!!)
                if (result!!.isEmpty()){
                    requireView().findViewById<LinearLayout>(R.id.li_nodata_lay)?.show()
                } else
                    requireView().findViewById<LinearLayout>(R.id.li_nodata_lay)?.hide()

                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
            }

        }
    }
    /**
     * With at least one product it sets up the list, click routing and paging; with none it shows
     * the empty-state layout and hides the list.
     */
    private fun populateData() {
        if (result!!.size >0) {
            requireView().findViewById<LinearLayout>(R.id.li_nodata_lay)?.visibility = View.GONE
            rvExplore?.visibility = View.VISIBLE
            // A new adapter is made on each first-page load, and the scroll listener set before
            // is replaced, so rvExplore keeps one paging listener.
            adapter = AdapterMarket(context, result!!)
            val linearLayoutManager = LinearLayoutManager(context)
            rvExplore?.layoutManager = linearLayoutManager
            rvExplore?.adapter = adapter

            adapter.setOnClickListener(object : AdapterMarket.OnClickListener{
                override fun OnClick(name: String, model: MDMarketProduct) {


                    // The first matching keyword wins, so a name containing both "Trade" and
                    // "Logistic" opens TradeDetailActivity; a name with none of the keywords opens
                    // ServiceDetailsActivity.
                    val cls = when {
                        name.contains("Trade", ignoreCase = true) -> {
                            TradeDetailActivity::class.java
                        }

                        name.contains("Logistic", ignoreCase = true) -> {
                            LogisticDetailsActivity::class.java
                        }
                        name.contains("Insurance", ignoreCase = true) -> {
                            InsuranceDetailsActivity::class.java
                        }
                        name.contains("Inspection", ignoreCase = true) -> {
                            InspectionDetailsActivity::class.java
                        }
                        name.contains("Arbitration", ignoreCase = true) -> {
                            ArbitrationDetailsActivity::class.java
                        }
                        name.contains("Warehouse", ignoreCase = true) -> {
                            WarehouseDetailsActivity::class.java
                        }
                        else -> {
                            ServiceDetailsActivity::class.java

                        }
                    }
                    val intent=  Intent(this@FavouritesFragment.context, cls)
                    // Passing the product as an extra requires MDMarketProduct to be Parcelable or
                    // Serializable.
                    intent.putExtra("model",model)
                    startActivity(intent)
                }

                override fun OnLikeClick(id: Int?, model: MDMarketProduct,position: Int) {
                    try {
                        // Stored first because the like and unlike responses arrive later and only
                        // have this index to find the row.
                        positionClick=position
                        if (StaticFunctions.isNetworkAvailable(mContext!!))
                            // The current wish state picks the request: a wished item is unliked,
                            // any other item is liked.
                            if(model.is_wished!!)
                                hitUnlikeApi(model.id!!)
                            else
                                hitLikeApi(model.id!!)
                        else {
                            Toast.makeText(
                                    context, this@FavouritesFragment.resources
                                    .getString(R.string.no_internert), Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                    }

                }

            })
            setScrollListener()
            adapter.notifyDataSetChanged()
        } else {
            requireView().findViewById<LinearLayout>(R.id.li_nodata_lay)?.visibility = View.VISIBLE
            rvExplore?.visibility = View.GONE
        }
    }


    @Throws(JSONException::class)
    private fun hitLikeApi(id: Int) {
        // The wish flag is set and shown before the server answers, and the like response sets it
        // again.
        mdMarket!!.result!![positionClick!!].is_wished = true
        adapter.notifyDataSetChanged()
        val jsonObject = JSONObject()
        jsonObject.put("productId", id)
        volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.likeMarketItem,
                jsonObject,
                token!!)
    }

    @Throws(JSONException::class)
    private fun hitUnlikeApi(id: Int) {

        val jsonObject = JSONObject()
        jsonObject.put("productId", id)
        Log.d("filterObj", jsonObject.toString())
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest,
                Urls.unlikeMarketItem,
                jsonObject,
                token!!)
    }
    private fun setScrollListener() {
        // Clearing first stops listeners from piling up when populateData runs again after a reset
        // to page 1.
        rvExplore!!.clearOnScrollListeners()
        rvExplore!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView,
                                    dx: Int,
                                    dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // At the end of the list, move on to the next page if there is one
                if (!recyclerView.canScrollVertically(1))
                    // Reaching the bottom bumps page and requests that page.
                    if(mdMarket!!.totalPages!!>page) {
                        page++
                        hitMarketApi(postFilter!!, page)
                        return
                    }
                // On the last page the list padding is removed, e.g. with totalPages 3 this
                // happens once page reaches 3.
                if (mdMarket!!.totalPages!! == page)
                    rvExplore!!.setPadding(0,0,0,0)
            }

        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so init and the network checks have a context once the view is being created.
        mContext = context
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // volleyService is non-null only after init has run, so this reload is skipped before the
        // view exists.
        if (isVisibleToUser && volleyService != null) {
        page=1
            // Page 1 responses go through populateData, which builds a new adapter over the
            // cleared list before the fresh results are added.
            result!!.clear()
            adapter.notifyDataSetChanged()
            hitMarketApi(postFilter!!, page)
            Log.d("fav  hit", "explore")
        }
    }

}
