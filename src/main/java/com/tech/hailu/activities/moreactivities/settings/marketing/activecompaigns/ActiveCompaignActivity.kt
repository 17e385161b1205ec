/*
 * Fetches active campaigns over the network, lists them in a RecyclerView, and opens
 * CompaignDetailActivity when a row is tapped. init() calls createObjects() before
 * getActiveCompaign() because the request needs both the VolleyService and the stored token. The
 * activity hands itself to VolleyService as the result listener, so the reply arrives in
 * notifySuccess. There the "data" array is parsed with Gson and the adapter is built. Taps come
 * back through clickOf, since the activity also implements AdapterActiveCompaign.click.
 */
package com.tech.hailu.activities.moreactivities.settings.marketing.activecompaigns

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterActiveCompaign
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.activecompainmodel.MDActiviCompaign
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import java.lang.reflect.Type

import org.json.JSONObject

class ActiveCompaignActivity : AppCompatActivity(), Communicator.IVolleResult, AdapterActiveCompaign.click {
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Null until a response has been parsed. populateData passes whatever it holds to the adapter.
     */
    var activeCompaignList: ArrayList<MDActiviCompaign>? = null
    var adapter: AdapterActiveCompaign? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_compaign)
        init()
    }

    private fun init() {
        createObjects()
        clicks()
        getActiveCompaign()
    }

    private fun clicks() {
        findViewById<ImageButton?>(R.id.ib_back)?.setOnClickListener { onBackPressed() }
    }

    private fun createObjects() {
        volleyService = VolleyService(this@ActiveCompaignActivity, this@ActiveCompaignActivity)
        // Reads the value stored under "token" in the login preferences. getActiveCompaign
        // dereferences it with !!, so a missing value throws there, before any request is sent.
        token = getStringFromLoginPref(
            this@ActiveCompaignActivity,
            this@ActiveCompaignActivity,
            "token"
        )
    }

    private fun getActiveCompaign() {
        // The progress view gets show() here, and hide() is called in notifySuccess.
        findViewById<View?>(R.id.liProgress)?.show()
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.allActiveCompaignUrl,
            token!!
        )
        Log.d("tokenOfAuth", Urls.allActiveCompaignUrl)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        findViewById<View?>(R.id.liProgress)?.hide()
        try {
            // TypeToken captures the full generic type ArrayList<MDActiviCompaign>, which a plain
            // class literal cannot express because of type erasure, so Gson builds typed elements.
            val itemType: Type =
                object : TypeToken<ArrayList<MDActiviCompaign>>() {}.type
            // Expects an object whose "data" key holds an array: a reply with two objects in
            // "data" yields a two-element list. A null response, malformed JSON or a missing key
            // throws inside the try, so populateData is skipped and the list keeps its previous
            // value.
            val res = JSONObject(response!!)
            val jsonArray = res.getJSONArray("data")
            activeCompaignList = Gson().fromJson<ArrayList<MDActiviCompaign>>(
                jsonArray.toString(),
                itemType
            )
            populateData()
        } catch (e: Exception) {
        }
    }

    /**
     * Builds a new adapter from activeCompaignList on every parsed response, then attaches it with
     * a LinearLayoutManager, which lays rows out vertically by default.
     */
    private fun populateData() {
        adapter =
            AdapterActiveCompaign(this@ActiveCompaignActivity, activeCompaignList, this)
        val layoutManager = LinearLayoutManager(this@ActiveCompaignActivity)
        findViewById<RecyclerView?>(R.id.rvActiveCompaign)?.adapter = adapter
        findViewById<RecyclerView?>(R.id.rvActiveCompaign)?.layoutManager = layoutManager
    }

    /**
     * Receives the tapped item from the adapter and puts it in the intent under Constants.MODEL.
     * The as Parcelable cast throws ClassCastException if MDActiviCompaign does not implement
     * Parcelable.
     */
    override fun clickOf(model: MDActiviCompaign, position: Int) {
        val intent = Intent(this@ActiveCompaignActivity, CompaignDetailActivity::class.java)
        intent.putExtra(Constants.MODEL, model as Parcelable)
        startActivity(intent)
    }
}
