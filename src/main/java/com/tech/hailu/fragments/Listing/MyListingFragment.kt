/*
 * Loads listings page by page with the stored login token, shows them in a scrolling list and
 * opens a detail or edit screen for a tapped entry. onCreateView runs init, which finds the views,
 * wires the filter button and reads the token. onResume then clears the shared list and requests
 * page 1 through hitMarketApi. notifySuccess appends each parsed page to the companion's
 * resultArray: page 1 builds the adapter in populateData, and later pages only report the inserted
 * range. The scroll listener asks for the next page at the bottom of the list, isLoading blocks a
 * second request while one is pending, and notifyError moves page back after a failed page.
 */
package com.tech.hailu.fragments.Listing

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.market.ProductFiltersActivity
import com.tech.hailu.activities.market.editmarket.EditMarketOptionActivity
import com.tech.hailu.activities.market.marketdetailsactivities.ArbitrationDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.InspectionDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.InsuranceDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.LogisticDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.ServiceDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.TradeDetailActivity
import com.tech.hailu.activities.market.marketdetailsactivities.WarehouseDetailsActivity
import com.tech.hailu.adapters.AdapterMyMarket
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import java.lang.reflect.Type

import org.json.JSONObject

class MyListingFragment : Fragment(), Communicator.IVolleResult {
    /**
     * Number of the last page requested; it starts at 1, goes up on each scroll-triggered request
     * and goes down after a failed one.
     */
    var page: Int? = 1
    var token: String? = null
    var volleyService: VolleyService? = null
    var ivFilter: ImageView? = null
    /**
     * Filled from the response's totalRecords and compared with page to decide whether another
     * request is made.
     */
    var totalPage: Int? = null
    var rvExplore: RecyclerView? = null
    var adapter: AdapterMyMarket? = null
    lateinit var viewFragment: View
    /**
     * True from the moment a request is sent until either callback runs, so scrolling cannot send
     * a second request meanwhile.
     */
    private var isLoading = false

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Cleared before the view check so a response that arrives after the view is gone still
        // allows later requests.
        isLoading = false
        if (view == null) return
        if (view!!.findViewById<ProgressBar?>(R.id.miniLoadingProgress) != null && view!!.findViewById<ProgressBar?>(
                R.id.miniLoadingProgress
            )!!.visibility == View.VISIBLE
        ) {
            view!!.findViewById<ProgressBar?>(R.id.miniLoadingProgress)!!.visibility =
                View.GONE
        }
        if (view!!.findViewById<View?>(R.id.liProgress) != null&&view!!.findViewById<View?>(R.id.liProgress)!!.visibility == View.VISIBLE) {
            view!!.findViewById<View?>(R.id.liProgress)!!.visibility =View.GONE
        }
        // Only responses whose URL contains the listing endpoint are handled; other successes only
        // hide the progress views.
        if (url.contains(Urls.myProductsListing)) {
            try {
                val obj = JSONObject(response.toString())
                totalPage = obj.getInt("totalRecords")
                val type: Type = object : TypeToken<List<MDMyMarket?>?>() {}.type
                // Parsing errors, such as a missing result array, fall to the catch below and
                // leave resultArray unchanged.
                result = Gson().fromJson(obj.getJSONArray("result").toString(), type)
                for (i in result!!.indices) {
                    resultArray!!.add(result!![i])
                }
                Log.d("model", result.toString())
                // The first page builds the adapter; later pages only report new rows. For
                // example, with 10 rows already shown and 10 received, resultArray grows to 20 and
                // rows 10 to 19 are announced as inserted.
                if (page != null && page!! == 1) {
                    populateData()
                } else {
                    adapter!!.notifyItemRangeInserted(
                        resultArray!!.size - result!!.size,
                        result!!.size
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Failures show a toast and a log entry, hide the progress indicators and roll page back so
     * the failed page is requested again on the next scroll.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        isLoading = false
        view?.findViewById<ProgressBar?>(R.id.miniLoadingProgress)?.visibility = View.GONE
        view?.findViewById<View?>(R.id.liProgress)?.visibility = View.GONE
        // Page 1 is never rolled back, so onResume always restarts from it.
        if (url.contains(Urls.myProductsListing) && page != null && page!! > 1) {
            page = page!! - 1
        }
        Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show()
        Log.d("erroe", error.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_my_listing, container, false)
        viewFragment = view
        init()
        return viewFragment
    }

    private fun init() {

        // The full-screen progress view is shown here and hidden by either callback once the first
        // answer arrives.
        if (viewFragment.findViewById<View?>(R.id.liProgress) != null){
            viewFragment.findViewById<View?>(R.id.liProgress)!!.visibility=View.VISIBLE
        }
        rvExplore = viewFragment.findViewById(R.id.rvExplore)
        ivFilter = viewFragment.findViewById(R.id.ivFillter)
        ivFilter?.setOnClickListener {
            val intent = Intent(context, ProductFiltersActivity::class.java)
            startActivity(intent)

        }
        volleyService = VolleyService(this, requireContext())
        // The token is read once per view; hitMarketApi needs it to be set.
        token = context!!.getStringFromLoginPref(requireContext(), "token")

    }

    override fun onResume() {
        super.onResume()
        // These static flags on the add, edit and delete screens are cleared each time this screen
        // comes back into view.
        AddProductServicesActivity.forUpdate = false
        AddProductServicesActivity.isUpdated = false
        EditMarketOptionActivity.isDeleted = false
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            // A fresh list is made before each request so the response fills an empty list; page
            // is reset to 1 so the list is rebuilt from the first page.
            resultArray = ArrayList()
            page = 1
            hitMarketApi(page!!)
        } else
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
    }

    /**
     * The small progress bar is shown only for pages after the first, since the first page uses
     * the full-screen progress view shown by init.
     */
    private fun hitMarketApi(pageSend: Int) {
        if (pageSend > 1) {
            if (view!!.findViewById<ProgressBar?>(R.id.miniLoadingProgress) != null) {
                view!!.findViewById<ProgressBar?>(R.id.miniLoadingProgress)!!.visibility =View.VISIBLE
            }
        }

        isLoading = true
        // The page number is added to the end of the endpoint, followed by an empty search
        // parameter; the result arrives in notifySuccess or notifyError.
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.myProductsListing + pageSend + "&search=",
            token!!
        )
    }

    /**
     * Runs for every page-1 response, so each onResume builds a new adapter over resultArray and
     * attaches it again to the RecyclerView.
     */
    private fun populateData() {
        try {
            adapter = AdapterMyMarket(context, resultArray!!, false, false)
            val manager = LinearLayoutManager(context)
            if (rvExplore != null) {
                rvExplore!!.layoutManager = manager
            }
            if (rvExplore != null) {
                rvExplore!!.adapter = adapter
            }
            if (adapter != null) {
                adapter!!.setOnClickListener(object : AdapterMyMarket.OnClickListener {
                    // The tapped model and its position are stored in the companion fields. The
                    // screen opened depends on the first word that name contains, checked without
                    // regard to case and in this order; a name that matches none opens the service
                    // detail screen.
                    override fun OnClick(name: String, model: MDMyMarket, position: Int) {
                        modelOfClicked = model
                        MyListingFragment.position = position
                        if (name.contains("Trade", true)) {
                            val intent = Intent(context, TradeDetailActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else if (name.contains("Logistic", true)) {
                            val intent = Intent(context, LogisticDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else if (name.contains("Insurance", true)) {
                            val intent = Intent(context, InsuranceDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else if (name.contains("Inspection", true)) {
                            val intent = Intent(context, InspectionDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else if (name.contains("Arbitration", true)) {
                            val intent = Intent(context, ArbitrationDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else if (name.contains("Warehouse", true)) {
                            val intent = Intent(context, WarehouseDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        } else {
                            val intent = Intent(context, ServiceDetailsActivity::class.java)
                            intent.putExtra("MyListing", model)
                            startActivity(intent)
                        }
                    }

                    // Unlike OnClick, names are compared exactly here. For a name matching none of
                    // the branches, url stays empty and the edit screen still opens. A missing
                    // product or offer throws, the catch below swallows it and no screen opens.
                    override fun OptionsClick(industryName: String, model: MDMyMarket, position: Int) {
                        try {
                            var url = ""
                            if (industryName == "Trade") {
                                url =
                                    "https://listing.example/product-services/productservicedetail?pid=" + model.product!!.id + "&industry_type=" + model.product!!.industry_type + "&offer_id=" + model.product!!.trade!!.id
                            } else if (industryName == "Logistic") {
                                url =
                                    "https://listing.example/product-services/productservicedetail?pid=" + model.product!!.id + "&industry_type=" + model.product!!.industry_type + "&offer_id=" + model.product!!.logistic!!.id
                            } else if (industryName == "Insurance") {
                                url =
                                    "https://listing.example/product-services/productservicedetail?pid=" + model.product!!.id + "&industry_type=" + model.product!!.industry_type + "&offer_id=" + model.product!!.insurance!!.id
                            } else if (industryName == "Inspection") {
                                url =
                                    "https://listing.example/product-services/productservicedetail?pid=" + model.product!!.id + "&industry_type=" + model.product!!.industry_type + "&offer_id=" + model.product!!.inspection!!.id
                            } else if (industryName == "Arbitration") {
                                // Arbitration puts a fixed industry_type value in the URL instead
                                // of the product's own field.
                                url =
                                    "https://listing.example/product-services/productservicedetail?pid=" + model.product!!.id + "&industry_type=Arbitration&offer_id=" + model.product!!.arbitration!!.id
                            } else if (industryName == "Warehouse") {
                                url =
                                    "https://listing.example/product-services/productservicedetail?pid=" + model.product!!.id + "&industry_type=" + model.product!!.industry_type + "&offer_id=" + model.product!!.warehousse!!.id
                            } else if (industryName == "Services") {
                                url =
                                    "https://listing.example/product-services/productservicedetail?pid=" + model.product!!.id + "&industry_type=" + model.product!!.industry_type + "&offer_id=" + model.product!!.prod_service!!.id
                            }
                            modelOfClicked = model
                            MyListingFragment.position = position
                            val intent = Intent(context!!, EditMarketOptionActivity::class.java)
                            intent.putExtra("for", "Edit")
                            intent.putExtra("name", industryName)
                            intent.putExtra("url", url)
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
            }
            // populateData can run many times, so the scroll listener is set again here.
            setScrollListener()
            adapter?.notifyDataSetChanged()
        } catch (_: Exception) {
        }
    }

    // Requests the next page once the list can no longer scroll down.
    private fun setScrollListener() {
        // Old listeners are removed first so that repeated populateData calls do not stack
        // listeners that would each request a page.
        rvExplore!!.clearOnScrollListeners()
        rvExplore!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false only at the bottom of the list. For example,
                // with totalPage 3 and page 2, reaching the bottom sets page to 3 and requests it;
                // at page 3 the condition fails. totalPage and page must be set, which holds once
                // a first page has been parsed.
                if (!isLoading && !recyclerView.canScrollVertically(1) && totalPage!! > page!!) {
                    page = page!! + 1
                    hitMarketApi(page!!)
                    Log.d("mylisting  hit", "tru")
                } else {
                    // Once page equals totalPage, the list's padding is removed.
                    if (totalPage!! == page!!) {
                        rvExplore!!.setPadding(0, 0, 0, 0)
                    }
                }
            }
        })
    }


    /**
     * Held in the companion, so this state is shared by every instance of the fragment and lasts
     * longer than any one view.
     */
    companion object {
        /**
         * Holds only the most recent page returned; notifySuccess replaces it on each response.
         */
        var result: ArrayList<MDMyMarket>? = null
        /**
         * The list the adapter is built with; onResume replaces it with an empty list, and each
         * response appends its page here.
         */
        var resultArray: ArrayList<MDMyMarket>? = ArrayList()
        /**
         * Set on every item or options tap to the model that was tapped, together with its adapter
         * position.
         */
        var modelOfClicked: MDMyMarket? = null
        var position: Int? = null
    }

}
