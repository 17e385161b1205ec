/*
 * Shows the entries the user has hidden, split into an employee list and a network list, and lets
 * the user unhide them one at a time. onCreate sets up the service and token, shows the
 * full-screen progress and makes one GET request. notifySuccess parses the reply, prepareLists
 * splits it by hide_type, and setAdapter either builds an adapter for each list or shows that
 * list's empty text. An unhide click sends a DELETE with the entry id in the URL, and the reply
 * removes that entry locally. The companion flag isDelete makes onResume fetch the data again.
 */
package com.tech.hailu.activities.moreactivities.settings.watchlistSettings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterHiddenBroadcast
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdbroadcastsettings.MDBroadcastSettings
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONObject

class WatchlistSettings : AppCompatActivity(),Communicator.IVolleResult,
    AdapterHiddenBroadcast.clickOf {
    var volleyService : VolleyService?=null
    var token : String?=null
    /**
     * Holds the full parsed reply; the two lists below are rebuilt from it on every fetch.
     */
    var hidenBroadcastlist:ArrayList<MDBroadcastSettings>?=null
    var hiddenBroadcastFromUser:ArrayList<MDBroadcastSettings>? = ArrayList()
    var hiddenBroadcastFromNetwork : ArrayList<MDBroadcastSettings>? = ArrayList()
    /**
     * Both adapters are assigned only in setAdapter, and only when their list has at least one
     * entry.
     */
    lateinit var userAdapter: AdapterHiddenBroadcast
    lateinit var networkAdapter: AdapterHiddenBroadcast

    companion object {
        /**
         * Lives in the companion, so every instance shares it; onResume refetches when it is true,
         * and it is cleared after each successful reply and on back press.
         */
        var isDelete :Boolean?= false
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watchlist_settings)
        setTopBar()
        clicks()
        // Must run before getHiddenBroadcastList, because the request dereferences token with !!,
        // and a null token there throws.
        createObjects()
        findViewById<View>(R.id.liProgress)?.let {
            show(
                it
            )
        }
        getHiddenBroadcastList()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        isDelete = false
    }

    override fun onResume() {
        super.onResume()
        // The small progress is used here instead of the full-screen one, since the lists are
        // already on screen.
        if(isDelete!!){
            findViewById<ProgressBar>(R.id.liSmallProgress)?.let { show(it) }
            getHiddenBroadcastList()
        }
    }
    private fun createObjects(){
        volleyService = VolleyService(this,this)
        token = getStringFromLoginPref(this, this, "token")
    }
    private fun getHiddenBroadcastList(){
        // The reply is matched in notifySuccess by exact equality with this URL.
        volleyService?.getDataVolley(RequestType.StringRequest, Urls.getHiddenWatchlistUrl,token!!)
    }

    /**
     * The entry's id goes in the delete URL, so its reply removes that entry from the list.
     */
    override fun unblockUser( model: MDBroadcastSettings, position: Int, hideType: String?) {
        // With id 42 the URL ends in "42/"; notifySuccess strips the prefix and that slash to
        // recover the id.
        volleyService?.deleteVolleyReq(Urls.deleteHideWatchlistUrl+model.id+"/",token!!)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if(url.contains(Urls.deleteHideWatchlistUrl)){
            val unblock = getString(R.string.unblock)
            showSuccessMessage(this, unblock)
            // A URL ending in "42/" becomes "42/" after removePrefix, then "42" after trimEnd, and
            // finally 42; a non-numeric remainder gives null.
            adapterNotify(url.removePrefix(Urls.deleteHideWatchlistUrl).trimEnd('/').toIntOrNull())
        }
        if(url == Urls.getHiddenWatchlistUrl){
            // The reply must be a JSON object holding a "result" array; otherwise JSONObject or
            // getJSONArray throws before the progress views are hidden.
            val jsonObjectRes = JSONObject(response!!)
            val jsonArray = jsonObjectRes.getJSONArray("result")
            val listType = object : TypeToken<ArrayList<MDBroadcastSettings>>() {}.type
            hidenBroadcastlist = Gson().fromJson(jsonArray.toString(), listType)
            prepareLists()
        }
        // Cleared after any successful reply, so the next onResume does not fetch again unless the
        // flag is set anew.
        WatchlistSettings.isDelete = false
        findViewById<View>(R.id.liProgress)?.let {
            hide(
                it
            )
        }
        findViewById<ProgressBar>(R.id.liSmallProgress)?.let {
            hide(
                it
            )
        }
    }

    /**
     * The entry with the given id is removed from the user list when it is there, and from the
     * network list otherwise.
     */
    private fun adapterNotify(id: Int?){
        // The id is looked up in the user list first; if it is not there, it is removed from the
        // network list, which changes nothing when the id is absent there too.
        if(hiddenBroadcastFromUser!!.any { it.id == id }){
            hiddenBroadcastFromUser?.removeAll { it.id == id }
            // A list emptied by the removal swaps its RecyclerView for the no-data text instead of
            // refreshing the adapter.
            if (hiddenBroadcastFromUser!!.size>0){
                userAdapter.notifyDataSetChanged()
            }
            else{
                findViewById<RecyclerView>(R.id.rvBroadcastUsers)?.let { hide(it) }
                findViewById<TextView>(R.id.tvNoDataUsers)?.let {
                    show(
                        it
                    )
                }

            }
        }
        else{
            hiddenBroadcastFromNetwork?.removeAll { it.id == id }
            if (hiddenBroadcastFromNetwork!!.size>0){
                networkAdapter.notifyDataSetChanged()
            }
            else {
                findViewById<RecyclerView>(R.id.rvBroadcastNetwork)?.let { hide(it) }
                findViewById<TextView>(R.id.tvNoDataNetwork)?.let {
                    show(
                        it
                    )
                }
            }
        }
    }
    private fun prepareLists(){
        // Fresh lists are made on each fetch; entries whose hide_type is neither "employee" nor
        // "network" are dropped.
        hiddenBroadcastFromUser = ArrayList()
        hiddenBroadcastFromNetwork = ArrayList()
        for(i in hidenBroadcastlist!!.indices){
            if(hidenBroadcastlist!![i].hide_type == "employee"){
                hiddenBroadcastFromUser!!.add(hidenBroadcastlist!![i])
            }
            else if(hidenBroadcastlist!![i].hide_type == "network"){
                hiddenBroadcastFromNetwork!!.add(hidenBroadcastlist!![i])
            }
        }
        setAdapter()
    }
    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<ImageView>(R.id.ivUser)?.setOnClickListener {
            // The two icons open the same activity and differ only in the "from" extra, "Users" or
            // "Networks".
            startActivity(Intent(this@WatchlistSettings, BlockUserNetworkActivity::class.java).putExtra("from","Users"))
        }
        findViewById<ImageView>(R.id.ivNetwork)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@WatchlistSettings, BlockUserNetworkActivity::class.java).putExtra("from","Networks"))
            }

        })
    }
    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }

    private fun setAdapter() {
        // "View all" appears only for more than four entries: five shows it, four hides it.
        if(hiddenBroadcastFromUser!!.size>4)
            findViewById<TextView>(R.id.tvUserViewAll)?.let { show(it) }
        else
            findViewById<TextView>(R.id.tvUserViewAll)?.let { hide(it) }

        if(hiddenBroadcastFromNetwork!!.size>4)
            findViewById<TextView>(R.id.tvNetworkViewAll)?.let { show(it) }
        else
            findViewById<TextView>(R.id.tvNetworkViewAll)?.let { hide(it) }

        if (hiddenBroadcastFromUser!!.size > 0) {
            findViewById<TextView>(R.id.tvNoDataUsers)?.let { hide(it) }
            findViewById<RecyclerView>(R.id.rvBroadcastUsers)?.let {
                show(
                    it
                )
            }
            // The adapter gets the same list instance that adapterNotify later edits, so
            // notifyDataSetChanged reflects those removals.
            userAdapter = AdapterHiddenBroadcast(hiddenBroadcastFromUser!!, this, this,"Users")
            val linearLayoutManager = LinearLayoutManager(this)
            // Each fetch builds a new adapter and layout manager, replacing the ones set on the
            // view earlier.
            findViewById<RecyclerView>(R.id.rvBroadcastUsers)?.layoutManager = linearLayoutManager
            findViewById<RecyclerView>(R.id.rvBroadcastUsers)?.adapter = userAdapter
        } else {
            findViewById<RecyclerView>(R.id.rvBroadcastUsers)?.let { hide(it) }
            findViewById<TextView>(R.id.tvNoDataUsers)?.let {
                show(
                    it
                )
            }
        }
        if (hiddenBroadcastFromNetwork!!.size > 0) {
            findViewById<RecyclerView>(R.id.rvBroadcastNetwork)?.let {
                show(
                    it
                )
            }
            findViewById<TextView>(R.id.tvNoDataNetwork)?.let { hide(it) }
            // Mirrors the user branch, with the "Network" tag passed to the adapter.
            networkAdapter = AdapterHiddenBroadcast(hiddenBroadcastFromNetwork!!, this, this,"Network")
            val linearLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvBroadcastNetwork)?.layoutManager = linearLayoutManager
            findViewById<RecyclerView>(R.id.rvBroadcastNetwork)?.adapter = networkAdapter
        } else {
            // An empty network list shows its no-data text and hides the RecyclerView, as
            // adapterNotify does when the last entry is removed.
            findViewById<TextView>(R.id.tvNoDataNetwork)?.let { show(it) }
            findViewById<RecyclerView>(R.id.rvBroadcastNetwork)?.let { hide(it) }
        }
    }
}
