/*
 * Shows contract statistics for the signed-in user, fetched over the network for a time filter
 * kept in the shared TimeFilterNetworkDialog.filterBy. Each onResume copies that filter and
 * requests contractDetailsUrl plus the filter, using the stored token. notifySuccess parses the
 * reply into MDContractStatus, collectingData derives the revenue total and merged sales lists,
 * and populateData fills progress bars, four lists and two maps. createObj must run in onCreate
 * before the first onResume, because hitContractApi dereferences volleyService and token with !!.
 * Leaving the screen clears the shared filter.
 */
package com.tech.hailu.activities.networkscreen.Performance.detailsscreen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterIndustrySubDetail
import com.tech.hailu.adapters.AdapterSalesByOrigin
import com.tech.hailu.dialogs.TimeFilterNetworkDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDContractStatus
import com.tech.hailu.models.MDNetwork.MDSender
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

class ContractsDetailsActivity : AppCompatActivity(), Communicator.IVolleResult, OnMapReadyCallback {

    /**
     * Read from login preferences in createObj. hitContractApi passes it with !!, so a missing
     * token throws there.
     */
    var token: String? = null
    var volleyService: VolleyService? = null
    var model: MDContractStatus? = null
    /**
     * Refreshed from TimeFilterNetworkDialog.filterBy on every resume, appended as-is to the
     * request URL, and passed to the filter screen so it can show the current choice.
     */
    var filterName: String? = null
    /**
     * Starts empty but is replaced in collectingData by the parsed sender list itself, not a copy.
     * Receiver rows appended afterwards therefore also land in the model's sender list.
     */
    var salesByInternational: ArrayList<MDSender>? = ArrayList()
    var salesByDomestic: ArrayList<MDSender>? = ArrayList()
    /**
     * Decimal sum of the seven revenue parts as text, written only by collectingData and shown by
     * populateData.
     */
    var totalRevenue: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contracts_details)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        init()

    }

    /**
     * Runs after onCreate and again when the filter screen closes, so picking a filter triggers a
     * fresh request. Without a network only a toast appears, and the progress view from init stays
     * visible.
     */
    override fun onResume() {
        super.onResume()
        filterName = TimeFilterNetworkDialog.filterBy
        if (StaticFunctions.isNetworkAvailable(this))
            hitContractApi()
        else
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT)
                .show()
    }

    /**
     * The progress view shown here is hidden only once a response arrives in notifySuccess.
     */
    private fun init() {
        findViewById<View>(R.id.liProgress)?.show()
        createObj()
        clicks()
    }

    private fun createObj() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
    }

    /**
     * Clears the shared filter so the next screen that reads filterBy does not inherit this one.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        TimeFilterNetworkDialog.filterBy = ""
    }

    private fun clicks() {
        // Also clears the filter, then goes through onBackPressed, which clears it again and
        // finishes.
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            TimeFilterNetworkDialog.filterBy = ""
            onBackPressed()
        }
        findViewById<ImageView>(R.id.ivFilter)?.setOnClickListener {
            // The filter screen writes its choice to TimeFilterNetworkDialog.filterBy. onResume
            // reads it when this activity returns to the front.
            val intent = Intent(this, TimeFilterNetworkDialog::class.java)
            intent.putExtra("filter", filterName)
            startActivity(intent)
        }
    }

    /**
     * Each call replaces all displayed data. There is no paging and no merge with an earlier
     * response.
     */
    private fun hitContractApi() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.contractDetailsUrl + filterName,
            token!!
        )
    }

    /**
     * VolleyService calls this with the requested URL. The URL check below routes the reply to
     * this screen's handling.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Hides the progress view on the first successful reply. Later replies find it already
        // hidden.
        if (findViewById<View>(R.id.liProgress)?.let { it.visibility == View.VISIBLE }!!) {
            findViewById<View>(R.id.liProgress)?.hide()
        }
        // contains is used rather than equality because the filter suffix is part of the requested
        // URL.
        if (url.contains(Urls.contractDetailsUrl)) {
            // Any parse error, or a null field hit by !! in collectingData or populateData, is
            // logged here. The views then keep what they showed before.
            try {
                model = Gson().fromJson(
                    response,
                    MDContractStatus::class.java
                )
                collectingData()
                Log.d("Contract By Are", salesByInternational.toString())
                populateData()
            } catch (e: Exception) {
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
        }

    }

    // Receivers are appended to the sender lists so both directions show in one list.
    private fun collectingData() {
        // The seven revenue parts are added as numbers and then turned into a string for display.
        // Any null or non-numeric part of total_revenue throws, and the catch in notifySuccess then
        // leaves the screen unfilled.
        totalRevenue =
            (model!!.total_revenue!!.Trade!!.toBigDecimal()
                    + model!!.total_revenue!!.Logistic!!.toBigDecimal()
                    + model!!.total_revenue!!.Inspection!!.toBigDecimal()
                    + model!!.total_revenue!!.Arbitration!!.toBigDecimal() + model!!.total_revenue!!.Insurance!!.toBigDecimal()
                    + model!!.total_revenue!!.Warehouse!!.toBigDecimal() + model!!.total_revenue!!.Service!!.toBigDecimal()).toString()

        // Example: sender [A 5] and receiver [B 3] give the list [A 5, B 3]. Each receiver's
        // country is copied into the sender country field, so both kinds share one row type.
        salesByInternational = model!!.sales_by_countries_international!!.sender
        // The check only skips an empty loop. A null receiver list still throws through !! before
        // it.
        if (model!!.sales_by_countries_international!!.receiver!!.size > 0) {
            for (i in 0 until model!!.sales_by_countries_international!!.receiver!!.size) {
                val mdSend = MDSender()
                mdSend.sender__company__country =
                    model!!.sales_by_countries_international!!.receiver!![i].receiver__company__country
                mdSend.total = model!!.sales_by_countries_international!!.receiver!![i].total
                salesByInternational!!.add(mdSend)
            }
        }
        // Built the same way as the international list, with the same shared-reference effect on
        // the model.
        salesByDomestic = model!!.sales_by_countries_domestic!!.sender
        if (model!!.sales_by_countries_domestic!!.receiver!!.size > 0) {
            for (i in 0 until model!!.sales_by_countries_domestic!!.receiver!!.size) {
                val mdSend = MDSender()
                mdSend.sender__company__country =
                    model!!.sales_by_countries_domestic!!.receiver!![i].receiver__company__country
                mdSend.total = model!!.sales_by_countries_domestic!!.receiver!![i].total
                salesByDomestic!!.add(mdSend)
            }
        }
    }

    private fun populateData() {
        // Every bar uses totalContracts as its max, so each fill is a share of the total. For
        // example, with total 20 and completed 5, pbCompleted is a quarter full. pbTotal is always
        // full.
        findViewById<ProgressBar>(R.id.pbTotal)?.max = model!!.totalContracts!!
        findViewById<ProgressBar>(R.id.pbTotal)?.progress = model!!.totalContracts!!
        findViewById<TextView>(R.id.tvTotalContacts)?.text = model!!.totalContracts!!.toString()
        findViewById<TextView>(R.id.tvTotalRevenue)?.text = totalRevenue
        findViewById<ProgressBar>(R.id.pbInProgress)?.max = model!!.totalContracts!!
        findViewById<ProgressBar>(R.id.pbInProgress)?.progress = model!!.inProgress!!
        findViewById<TextView>(R.id.tvInProgress)?.text = model!!.inProgress!!.toString()
        findViewById<ProgressBar>(R.id.pbCompleted)?.max = model!!.totalContracts!!
        findViewById<ProgressBar>(R.id.pbCompleted)?.progress = model!!.completed!!
        findViewById<TextView>(R.id.tvCompleted)?.text = model!!.completed!!.toString()
        findViewById<ProgressBar>(R.id.pbDisputed)?.max = model!!.totalContracts!!
        findViewById<ProgressBar>(R.id.pbDisputed)?.progress = model!!.disputed!!
        findViewById<TextView>(R.id.tvDisputedContracts)?.text = model!!.disputed!!.toString()
        findViewById<ProgressBar>(R.id.pbCancelled)?.max = model!!.totalContracts!!
        findViewById<ProgressBar>(R.id.pbCancelled)?.progress = model!!.cancelled!!
        findViewById<TextView>(R.id.tvCancelledContracts)?.text = model!!.cancelled!!.toString()
        // Empty lists clear the adapter, so a RecyclerView shows no rows from a previous load.
        if (model!!.sent_contracts_count_industry!!.size > 0) {
            // A new adapter and layout manager are created on every load, so each refetch rebuilds
            // the list from the current model.
            val layoutManager = LinearLayoutManager(this)
            val adapter =
                AdapterIndustrySubDetail(model!!.sent_contracts_count_industry, this)
            findViewById<RecyclerView>(R.id.rvSentDetails)?.adapter = adapter
            findViewById<RecyclerView>(R.id.rvSentDetails)?.layoutManager = layoutManager
        } else {
            findViewById<RecyclerView>(R.id.rvSentDetails)?.adapter = null
        }
        if (model!!.received_contracts_count_industry!!.size > 0) {
            val layoutManager = LinearLayoutManager(this)
            val adapter =
                AdapterIndustrySubDetail(model!!.received_contracts_count_industry, this)
            findViewById<RecyclerView>(R.id.rvReceviedDetails)?.adapter = adapter
            findViewById<RecyclerView>(R.id.rvReceviedDetails)?.layoutManager = layoutManager
        } else {
            findViewById<RecyclerView>(R.id.rvReceviedDetails)?.adapter = null
        }
        // These lists already hold the merged sender and receiver rows from collectingData.
        if (salesByInternational!!.size > 0) {
            val layoutManager = LinearLayoutManager(this)
            val adapter =
                AdapterSalesByOrigin(salesByInternational, this)
            findViewById<RecyclerView>(R.id.rvSalesByInternational)?.adapter = adapter
            findViewById<RecyclerView>(R.id.rvSalesByInternational)?.layoutManager = layoutManager
        } else {
            findViewById<RecyclerView>(R.id.rvSalesByInternational)?.adapter = null
        }
        if (salesByDomestic!!.size > 0) {
            val layoutManager = LinearLayoutManager(this)
            val adapter =
                AdapterSalesByOrigin(salesByDomestic, this)
            findViewById<RecyclerView>(R.id.rvSalesByDomestic)?.adapter = adapter
            findViewById<RecyclerView>(R.id.rvSalesByDomestic)?.layoutManager = layoutManager
        } else {
            findViewById<RecyclerView>(R.id.rvSalesByDomestic)?.adapter = null
        }
        // Both maps are requested on every load. Each one calls onMapReady separately.
        mapFragmentTransaction()
        mapFragmentTransactionByArea()
    }

    /**
     * Throws through !! if the layout has no SupportMapFragment with this id.
     */
    private fun mapFragmentTransaction() {
        val mapFragment: SupportMapFragment? =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
    }

    private fun mapFragmentTransactionByArea() {
        val mapFragment: SupportMapFragment? =
            supportFragmentManager.findFragmentById(R.id.mapArea) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
    }

    /**
     * Runs once for each getMapAsync call, so twice per load. Both maps get the same fixed marker
     * and are zoomed to level 15, independent of the response data.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        val sydney = LatLng(0.1, 151.211)
        googleMap!!.addMarker(MarkerOptions().position(sydney).title("Marker in Sydney"))
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(sydney))
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f))

    }


}
