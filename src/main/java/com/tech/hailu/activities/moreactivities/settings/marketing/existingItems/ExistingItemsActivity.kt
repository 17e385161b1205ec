/*
 * Shows the user's own listings in a paged list and lets them pick one for a new campaign. Page 1
 * is requested through VolleyService, whose reply arrives in notifySuccess. Parsed rows go into
 * the static result and resultArray of MyListingFragment, so the list lives there rather than in
 * this activity. The first page builds the adapter and scroll listener, and later pages only
 * append rows. Tapping a row writes ids into static fields of FormAddCampaignActivity and closes
 * the screen.
 */
package com.tech.hailu.activities.moreactivities.settings.marketing.existingItems

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.marketing.FormAddCampaignActivity
import com.tech.hailu.adapters.AdapterMyMarket
import com.tech.hailu.fragments.Listing.MyListingFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import java.lang.reflect.Type
import org.json.JSONObject

class ExistingItemsActivity : AppCompatActivity(), Communicator.IVolleResult {
    /**
     * Current page number, starting at 1 and raised by the scroll listener before each further
     * request; notifySuccess reads it to tell the first page from later ones.
     */
    var page: Int? = 1
    var result: ArrayList<MDMyMarket>? = null
    var adapter: AdapterMyMarket? = null
    var token: String? = null
    var volleyService: VolleyService? = null
    /**
     * Filled from the reply's totalRecords field and compared against page to decide whether
     * another request is made.
     */
    var totalPage: Int? = null
    var resultArray  = ArrayList<MDMyMarket>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_existing_items)
        init()
    }

    /**
     * createObjects must run before getMyItems, because the request dereferences volleyService and
     * token with !!.
     */
    private fun init() {
        clicks()
        createObjects()
        getMyItems(page!!)
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    private fun createObjects() {
        volleyService = VolleyService(this,this)
        token = getStringFromLoginPref(this, this,"token")
    }

    /**
     * The progress view shown here is hidden again in notifySuccess.
     */
    private fun getMyItems(page: Int) {
        findViewById<View>(R.id.liProgress)?.show()
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.myProductsListing+page+ "&search=", token!!)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        findViewById<View>(R.id.liProgress)?.hide()

        // Only replies for the listing URL are handled; any parsing error is caught and printed,
        // leaving the list unchanged.
        if (url.contains(Urls.myProductsListing)) {
            try {
                val jsonObject = JSONObject(response)
                totalPage = jsonObject.getInt("totalRecords")

                val objectType: Type = object : TypeToken<List<MDMyMarket>>() {}.type
                MyListingFragment.result = Gson().fromJson(jsonObject.getJSONArray("result").toString(), objectType)
                // Rows are appended, so resultArray grows with every page while result holds only
                // the latest page.
                for (i in 0 until MyListingFragment.result!!.size) {
                    val model = MyListingFragment.result!![i]
                    MyListingFragment.resultArray!!.add(model)
                }

                Log.d("model", MyListingFragment.result.toString())
                // Page 1 creates the adapter; later pages announce only the new tail. Example: 10
                // rows are shown and 10 arrive, so resultArray becomes 20 and the inserted range
                // starts at 20 - 10 = 10 and covers 10 items.
                if (page == 1) {
                    populateData()
                } else {
                    adapter!!.notifyItemRangeInserted(
                        MyListingFragment.resultArray!!.size - MyListingFragment.result!!.size,
                        MyListingFragment.result!!.size
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    private fun populateData() {
        // The adapter wraps MyListingFragment.resultArray itself, so later appends show through
        // notifyItemRangeInserted.
        adapter =
            AdapterMyMarket(this, MyListingFragment.resultArray!!, true, false)
        val itemView = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvItems)?.setLayoutManager(itemView)
        findViewById<RecyclerView>(R.id.rvItems)?.adapter = adapter
        adapter?.setOnClickListener(object : AdapterMyMarket.OnClickListener {
            override fun OnClick(name: String, model: MDMyMarket, position: Int) {
                // The product id is always stored. offerId depends on the first word, checked in
                // this order, that the name contains: Trade gives 0, and a name matching none of
                // the words falls back to the prod_service id.
                FormAddCampaignActivity.idOfNewCompaign = model.product!!.id
                if (name.contains("Trade", ignoreCase = true)) {
                    FormAddCampaignActivity.offerId = 0

                } else if (name.contains("Logistic", ignoreCase = true)) {
                                  FormAddCampaignActivity.offerId = model.product!!.logistic!!.id
                                } else if (name.contains("Insurance", ignoreCase = true)) {
                                  FormAddCampaignActivity.offerId = model.product!!.insurance!!.id
                                } else if (name.contains("Inspection", ignoreCase = true)) {
                                  FormAddCampaignActivity.offerId = model.product!!.inspection!!.id
                                } else if (name.contains("Arbitration", ignoreCase = true)) {
                                  FormAddCampaignActivity.offerId = model.product!!.arbitration!!.id
                                } else if (name.contains("Warehouse", ignoreCase = true)) {
                                  FormAddCampaignActivity.offerId = model.product!!.warehousse!!.id
                                }  else {
                    FormAddCampaignActivity.offerId = model.product!!.prod_service!!.id

                }
                // The selection is handed over only through FormAddCampaignActivity's static
                // fields, so this screen just closes.
                finish()
            }

            override fun OptionsClick(industryName: String, model: MDMyMarket, position: Int) {
            }
        })
        // Reached only from populateData, so the listener is registered once, on the first page.
        setScrollListener()
        adapter?.notifyDataSetChanged()
    }
    private fun setScrollListener() {
        findViewById<RecyclerView>(R.id.rvItems)!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list can't move further down. The next
                // page is then requested while page is below totalPage, and return skips the
                // padding check.
                if (!recyclerView.canScrollVertically(1)) {
                    if (totalPage!! > page!!) {
                        page = page!! + 1
                        getMyItems(page!!)
                        return
                    }
                }
                // Once page equals totalPage, the list's padding is cleared.
                if (totalPage!! == page!!) {
                    findViewById<RecyclerView>(R.id.rvItems)!!.setPadding(0, 0, 0, 0)
                }
            }
        })
    }
}
