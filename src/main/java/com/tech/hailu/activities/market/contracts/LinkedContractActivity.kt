/*
 * Shows the contracts linked to one product from the user's market listing and lets the user
 * delete them. Each time the activity resumes, it clears the shared MyListingFragment.resultArray
 * and fetches listing pages starting at page 1. notifySuccess adds each page to that array and
 * asks for the next page until the array reaches MyListingFragment.position, a page comes back
 * empty, or listingPage reaches totalRecords; populateData then binds that product's
 * linked_contracts. deleteClick stores the row position and the request URL, which lets
 * notifySuccess tell the delete reply apart from listing pages.
 */
package com.tech.hailu.activities.market.contracts

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterLinkedContracts
import com.tech.hailu.fragments.Listing.MyListingFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDLinkContract
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

class LinkedContractActivity : AppCompatActivity(), Communicator.IVolleResult,AdapterLinkedContracts.click {

    var position: Int? = null
    var productId: Int? = null
    var volleyService: VolleyService? = null
    var LiNoContract: RelativeLayout? = null
    var model: MDMyMarket? = null
    var adapter: AdapterLinkedContracts? = null
    var linkContractList: ArrayList<MDLinkContract>? = null
    var token: String? = null
    /**
     * URL of the last delete request; notifySuccess compares each response URL with it to
     * recognise the delete reply.
     */
    var deleteLinkContract: String? = ""
    /**
     * Adapter position of the row being deleted; the row leaves linkContractList only once the
     * server replies.
     */
    var positionForDelete:Int?=null
    /**
     * Page number of the listing request in flight; linkContractApi resets it to 1 and
     * notifySuccess raises it by one for each follow-up page.
     */
    private var listingPage = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linked_contract)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        init()
    }

    private fun init() {
        // The full-screen progress layout shows only on creation; later reloads use the smaller
        // minLoading bar, and notifySuccess hides both.
        findViewById<View?>(R.id.progressLayout)?.visibility=View.VISIBLE
        createObj()
        clicks()

    }

    /**
     * Reloads on every resume, so the list is fetched again after returning from
     * ChooseContractListActivity.
     */
    override fun onResume() {
        super.onResume()
        if (StaticFunctions.isNetworkAvailable(this)) {
            findViewById<ProgressBar>(R.id.minLoading)?.visibility = View.VISIBLE
            linkContractApi()
        } else Toast.makeText(
            this,
            resources.getString(R.string.no_internert),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun linkContractApi() {
        // The reset is needed because notifySuccess appends every page to this shared list; pages
        // left over from an earlier load would shift the index that populateData reads.
        MyListingFragment.resultArray = ArrayList()
        listingPage = 1
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.myProductsListing + listingPage + "&" + "search=",
            token!!
        )
    }

    private fun populateData() {
        // Starts empty, so a product with no linked contracts leaves an empty list here and shows
        // only the empty-state layout.
        linkContractList = ArrayList()
        // Reads the product at MyListingFragment.position in the shared resultArray, which
        // linkContractApi rebuilt page by page until it covers that position; a position past the
        // end of the whole listing throws here and the catch in notifySuccess swallows it.
        if (MyListingFragment.resultArray!![MyListingFragment.position!!].product!!.linked_contracts!!.size > 0) {
            // Kept for deleteClick, which builds the delete URL from this product id.
            productId =
                MyListingFragment.resultArray!![MyListingFragment.position!!].product!!.id
            linkContractList =
                MyListingFragment.resultArray!![MyListingFragment.position!!].product!!.linked_contracts as ArrayList<MDLinkContract>?
            setAdapter()
            adapter?.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.rvLinkedContracts)?.visibility = View.VISIBLE
            LiNoContract?.visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rvLinkedContracts)?.visibility = View.GONE
            LiNoContract?.visibility = View.VISIBLE
        }
    }

    private fun createObj() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        LiNoContract = findViewById(R.id.LiNoContract)

    }


    private fun setAdapter() {
        if (linkContractList!!.size > 0) {
            // A new adapter is built on each load, with this activity as listener so row delete
            // taps reach deleteClick.
            adapter = AdapterLinkedContracts(linkContractList, this)
            adapter?.listener = this
            val manager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvLinkedContracts)?.layoutManager =
                manager

            findViewById<RecyclerView>(R.id.rvLinkedContracts)?.adapter = adapter

            LiNoContract?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvLinkedContracts)?.visibility = View.VISIBLE
        } else {
            LiNoContract?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvLinkedContracts)?.visibility = View.GONE
        }

    }

    private fun clicks() {
        findViewById<LinearLayout>(R.id.liLinkContract)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@LinkedContractActivity, ChooseContractListActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<ImageButton>(R.id.btn_Back)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Runs for every response, delete or listing page, before the URL decides which branch
        // handles it.
        if (findViewById<View>(R.id.progressLayout) != null &&
            findViewById<View>(R.id.progressLayout).visibility == View.VISIBLE
        )
            findViewById<View>(R.id.progressLayout).visibility = View.GONE

        if (findViewById<ProgressBar>(R.id.minLoading) != null &&
            findViewById<ProgressBar>(R.id.minLoading).visibility == View.VISIBLE)
            findViewById<ProgressBar>(R.id.minLoading).visibility = View.GONE
        // The row is removed before the response is parsed, so a reply without a "detail" field
        // still drops the row but shows no message and skips the refresh.
        if(url==deleteLinkContract!!){
            try{
                linkContractList!!.removeAt(positionForDelete!!)
                val json = JSONObject(response)
                val msg = json.getString("detail")
                showSuccessMessage(this,msg)
                adapter?.notifyDataSetChanged()
                if(linkContractList!!.size>0){
                    LiNoContract?.visibility = View.GONE
                }else{
                    LiNoContract?.visibility = View.VISIBLE
                }
            }catch(e:Exception){

            }
        }
        // Handles listing pages; this can also match the delete URL only if it contains the
        // listing URL.
        if (url.contains(Urls.myProductsListing, false)) {
            try {
                val json = JSONObject(response!!)
                // An anonymous TypeToken keeps the element type MDMyMarket at runtime so Gson
                // builds typed objects instead of maps.
                val v = object : TypeToken<List<MDMyMarket?>?>() {}.type
                MyListingFragment.result =
                    Gson().fromJson(
                        json.getJSONArray("result").toString(),
                        v
                    )
                for (i in MyListingFragment.result!!.indices) {
                    MyListingFragment.resultArray!!.add(MyListingFragment.result!![i])
                }
                // Example: if position is 12 and pages hold 10 products each, the array has 10
                // after page 1, so page 2 is requested; after page 2 it holds 20, more than 12, so
                // populateData runs. An empty page stops the paging at once.
                if (MyListingFragment.resultArray!!.size <= MyListingFragment.position!! &&
                    MyListingFragment.result!!.isNotEmpty() && listingPage < json.optInt("totalRecords")
                ) {
                    listingPage++
                    volleyService!!.getDataVolley(
                        RequestType.StringRequest,
                        Urls.myProductsListing + listingPage + "&" + "search=",
                        token!!
                    )
                } else {
                    populateData()
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called by the adapter for a row; with productId 7 and contractId 3 the URL becomes
     * Urls.deletedLinkedContract followed by "7/3/".
     */
    override fun deleteClick(contractId: Int?,position:Int) {
        positionForDelete = position
        deleteLinkContract = Urls.deletedLinkedContract + productId + "/" + contractId + "/"
        Log.d("deleteUrl ",deleteLinkContract)
        volleyService!!.deleteDataVolley(
            RequestType.StringRequest,
            deleteLinkContract!!,
            token!!
        )

    }
}
