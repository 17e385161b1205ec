/*
 * Shows the employees or networks that can be hidden from broadcasts, and posts a hide request
 * when the user picks one. Setup builds the Volley service, reads the login token and the "from"
 * extra, then requests both lists in one GET. The string callback parses "data" into mdModel and
 * picks an adapter by "from". Adapter clicks reach one of the two delete overloads. The JSON
 * callback confirms the hide, closes the screen and sets WatchlistSettings.isDelete.
 */
package com.tech.hailu.activities.moreactivities.settings.watchlistSettings

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterNetworkBroadcastblock
import com.tech.hailu.adapters.AdapterUserBroadcast
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.Employee
import com.tech.hailu.models.MDBlockBroadcast
import com.tech.hailu.models.Network
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

class BlockUserNetworkActivity  : AppCompatActivity(),Communicator.IVolleResult,
    AdapterUserBroadcast.click, AdapterNetworkBroadcastblock.networkClick {
   /**
    * Stays null until the list response is parsed; both adapter setters dereference it with !!, so
    * they may run only after notifySuccess assigns it.
    */
   var mdModel: MDBlockBroadcast?=null
    var volleyService: VolleyService?=null
    var token:String?=null
    /**
     * Only the exact value "Users" selects the employee list; any other value, including null when
     * the extra is absent, selects networks.
     */
    var from:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_user_network)
        // Any setup exception, such as a null token failing the !! in hitNetworkApi, is swallowed
        // and leaves the screen without data.
        try {
            init()
        } catch (ignored: Exception) {
        }
    }




    private fun createObjects() {
        volleyService=VolleyService(this,this)
        token= getStringFromLoginPref(this,this,"token")
        from=intent.getStringExtra("from")
    }

    /**
     * createObjects must run first because hitNetworkApi reads volleyService and token.
     */
    private fun init(){
        createObjects()
        clicks()
        hitNetworkApi()
    }

    private fun hitNetworkApi(){
        // This indicator is hidden only in the matching success branch, so it stays visible if the
        // request fails.
        findViewById<View>(R.id.liProgress)?.show()
        volleyService?.getDataVolley(RequestType.StringRequest, Urls.getNetworkAndMemberToBlockUrl,
            token!!)
    }


    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            when {
                // Matched with contains, while the JSON callback compares its URL with ==.
                url.contains(Urls.getNetworkAndMemberToBlockUrl) -> {
                    findViewById<View>(R.id.liProgress)?.hide()
                    val myData = JSONObject(response)
                    val data = myData.getJSONObject("data")
                    mdModel = Gson().fromJson(data.toString(), MDBlockBroadcast::class.java)
                    populateData()
                }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun populateData() {
        if(from=="Users"){
            setUserAdapter()
        }else{
            setNetworkAdapter()
        }
    }

    private fun setNetworkAdapter() {
        // An empty list shows noData but still attaches an empty adapter; a null list throws here,
        // and notifySuccess's catch swallows the exception.
        if(mdModel!!.network_list!!.isEmpty()){
            findViewById<View>(R.id.noData)?.show()
        }else{
            findViewById<View>(R.id.noData)?.hide()
        }
        val broadcastAdapter = AdapterNetworkBroadcastblock(this, mdModel!!.network_list,this)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvBroadcast)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvBroadcast)?.adapter = broadcastAdapter
    }

    private fun setUserAdapter() {
        if(mdModel!!.employee_list!!.isEmpty()){
            findViewById<View>(R.id.noData)?.show()
        }else{
            findViewById<View>(R.id.noData)?.hide()
        }
        val broadcastAdapter = AdapterUserBroadcast(this, mdModel!!.employee_list,this)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvBroadcast)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvBroadcast)?.adapter = broadcastAdapter
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener { onBackPressed() }

    }

    /**
     * Employee hide: only employee_id carries a value, with network_id and watchlist_id sent as
     * empty strings and hide_type set to "employee".
     */
    override fun delete(position: Int, model: Employee) {
        try {
            val hiddenPostObject = JSONObject()
            hiddenPostObject.put("employee_id",model.id)
            hiddenPostObject.put("hide_type","employee")
            hiddenPostObject.put("network_id","")
            hiddenPostObject.put("watchlist_id","")
            volleyService?.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.urlHideBroadCastWatchlist,
                hiddenPostObject, token!!
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * Network hide mirrors the employee body: only network_id is filled, and hide_type is
     * "network".
     */
    override fun delete(position: Int, model: Network) {
        try {
            val hiddenPostObject = JSONObject()
            hiddenPostObject.put("employee_id","")
            hiddenPostObject.put("hide_type","network")
            hiddenPostObject.put("network_id",model.id)
            hiddenPostObject.put("watchlist_id","")
            volleyService?.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.urlHideBroadCastWatchlist,
                hiddenPostObject, token!!
            )
        } catch (ignored: Exception) {
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            when {
                // Only this exact URL triggers the confirmation; other JSON responses are ignored.
                url == Urls.urlHideBroadCastWatchlist -> {
                    showSuccessMessage(this,getString(R.string.blocked))
                    finish()
                    // finish() only schedules the close, so this flag is still set, letting
                    // WatchlistSettings see that a hide happened.
                    WatchlistSettings.isDelete = true
                }
            }
        } catch (ignored: Exception) {
        }
    }

}
