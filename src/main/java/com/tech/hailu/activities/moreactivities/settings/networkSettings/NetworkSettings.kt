/*
 * Builds a network settings screen from four GET requests sent through one VolleyService: network
 * detail, member list, current plan and visibility. A single notifySuccess callback routes each
 * response by its URL, then fills in the plan counts, the first two member rows and the visibility
 * icon. The visibility values are kept in companion fields so the click handler can pass them on,
 * and the parsed network is stored on NetworkHomeActivity for the admin-rights and
 * inactive-account rows. createObjects must run before any request, because each request reads
 * volleyService and token with !!.
 */
package com.tech.hailu.activities.moreactivities.settings.networkSettings

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.VisibilityOptionsActivity
import com.tech.hailu.activities.networkscreen.EditNetwork.EditNetworkActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.networkscreen.NetworkMemberActivity
import com.tech.hailu.activities.networkscreen.pendingaccounts.PendingAccountsActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.models.mdblockeduser.UserX
import com.tech.hailu.models.mdsubscription.MDSubscription
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import java.io.Serializable
import java.lang.reflect.Type
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_network_settings.*
import org.json.JSONObject

class NetworkSettings : AppCompatActivity(), Communicator.IVolleResult {
    var volleyService: VolleyService? = null
    var token: String? = null
    var myEmployId: Int? = null
    var subscriptionModel: MDSubscription? = null
    /**
     * Starts empty and is replaced whole by the parsed member list. The full list, not just the
     * two rows shown here, is handed to NetworkMemberSettingActivity.
     */
    var membersArray: ArrayList<com.tech.hailu.models.mdblockeduser.UserX>? = ArrayList()

    /**
     * These stay null until the first visibility response arrives, so a tap on the visibility row
     * before then passes null extras.
     */
    companion object {
        var profile_visibility: String? = null
        var network_visibility: String? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_settings)
        setTopBar()
        init()
    }

    /**
     * Click listeners are attached before the objects they rely on exist, but the handlers read
     * those objects only when tapped. liProgress is shown once for all four requests and hidden at
     * the end of each successful callback, so it goes away after whichever response comes back
     * first.
     */
    private fun init() {
        clicks()
        createObjects()
        if (StaticFunctions.isNetworkAvailable(this)) {
            liProgress?.let { show(it) }
            hitNetworkApi()
            hitNetworkMemberDetailApi()
            hitGetPlanApi()
            getNetworkVisibility()
        } else showErrorMessage(this, "No Internet Connection")
    }

    /**
     * Visibility is fetched again on each return to this screen, so a change made in
     * VisibilityOptionsActivity shows up here.
     */
    override fun onResume() {
        super.onResume()

        if (StaticFunctions.isNetworkAvailable(this)) {
            getNetworkVisibility()
        } else {
            showErrorMessage(this, "No Internet Connection")
        }
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
        myEmployId = getIntFromLoginPref(this, "myEmployId")
    }

    private fun clicks() {
        ib_back?.setOnClickListener { onBackPressed() }
        liNetworlAdminRights?.setOnClickListener {
            val companyId = NetworkHomeActivity.mdNetwork?.company?.id ?: return@setOnClickListener
            val intent = Intent(this, NetworkMemberActivity::class.java)
            intent.putExtra("companyId", companyId)
            intent.putExtra("from", "setting")
            startActivity(intent)
        }
        liEditNetwork?.setOnClickListener {
            val intent = Intent(this, EditNetworkActivity::class.java)
            startActivity(intent)
        }
        liInactiveAccount?.setOnClickListener {
            val companyId = NetworkHomeActivity.mdNetwork?.company?.id ?: return@setOnClickListener
            val intent = Intent(this, PendingAccountsActivity::class.java)
            intent.putExtra("companyId", companyId)
            startActivity(intent)
        }
        tvViewAll?.setOnClickListener {
            val intent = Intent(this, NetworkMemberSettingActivity::class.java)
            // ArrayList is Serializable, so the cast lets the whole list travel as one extra.
            intent.putExtra("members", membersArray as Serializable?)
            startActivity(intent)
        }
        liNetworkVisibility?.setOnClickListener {
            val intent = Intent(this, VisibilityOptionsActivity::class.java)
            intent.putExtra("activity", "Network")
            intent.putExtra("profileVisibility", profile_visibility)
            intent.putExtra("networkVisibility", network_visibility)
            startActivity(intent)
        }
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }

    fun hitNetworkApi() {
        // Both the own and the other employee id on NetworkHomeActivity are set to this user's id
        // before the request goes out.
        NetworkHomeActivity.myEmployId = myEmployId
        NetworkHomeActivity.employeeIdOther = myEmployId
        // The id is appended as a path segment. With myEmployId 42, the URL is networkDetail +
        // "42/".
        volleyService!!.getDataVolley(
            RequestType.StringRequest, Urls.networkDetail + myEmployId + "/", token!!
        )
    }

    fun hitNetworkMemberDetailApi() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest, Urls.networkMemberDetailUrl, token!!
        )
    }

    fun hitGetPlanApi() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest, Urls.getCurrentPlanUrl, token!!
        )
    }

    private fun getNetworkVisibility() {
        progress?.let { show(it) }
        volleyService?.getDataVolley(RequestType.StringRequest, Urls.profileVisibilityUrl, token!!)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {

        // Only this check uses exact equality. The other checks use contains, because the network
        // detail URL carries the id after its prefix. The checks are separate ifs, so a URL
        // matching more than one of them runs each matching branch.
        if (url.equals(Urls.profileVisibilityUrl)) {
            // Expects {"detail": {"profile_visibility": …, "network_visibility": …}}. getString
            // throws JSONException if either key is missing.
            val json = JSONObject(response!!).getJSONObject("detail")
            profile_visibility = json.getString("profile_visibility")
            network_visibility = json.getString("network_visibility")
            setNetworkVisibility()
            progress?.let { hide(it) }
        }

        if (url.contains(Urls.getCurrentPlanUrl)) {
            val res1 = JSONObject(response)
            Log.d("responceObj", res1.toString())
            val subscriptionObj = res1.getJSONObject("subscription")
            // Only the "subscription" object is mapped to MDSubscription. The rest of the response
            // is only logged.
            subscriptionModel = Gson().fromJson(subscriptionObj.toString(),MDSubscription::class.java)
            populateData()
        }

        if (url.contains(Urls.networkMemberDetailUrl)) {
            val res = JSONObject(response)
            val jsonArray = res.getJSONArray("detail")
            // The TypeToken keeps the generic element type, so Gson builds UserX objects instead
            // of plain maps.
            val listType: Type = object : TypeToken<ArrayList<com.tech.hailu.models.mdblockeduser.UserX?>?>() {}.type
            membersArray  = Gson().fromJson<ArrayList<com.tech.hailu.models.mdblockeduser.UserX>>(
                jsonArray.toString(), listType
            )
            setMembersData()
        }

        if (url.contains(Urls.networkDetail)) {
            try {
                // The parsed network is stored on NetworkHomeActivity, where the admin-rights and
                // inactive-account clicks read it. Taps on those rows are ignored while it is null.
                NetworkHomeActivity.mdNetwork = Gson().fromJson(response, MDNetwork::class.java)
            } catch (e: java.lang.Exception) {
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
        }
        // Runs after every successful response, whichever branch matched.
        liProgress?.let { hide(it) }
    }
    private fun setNetworkVisibility() {
        // The match ignores case. "E" shows the public icon and "NO" shows the no-visibility icon.
        // Any other value, or null, leaves the current icon as it is.
        if(network_visibility.equals("E", ignoreCase = true)) ivVisibilityNetwork?.setImageResource(R.drawable.ic_public_quotation)
        else if(network_visibility.equals("NO", ignoreCase = true)) ivVisibilityNetwork?.setImageResource(R.drawable.ic_no_visibility_setting)
    }
    private fun populateData() {
        // Shown as a range. For example, 10 allowed members shows "1-10".
        tvAllowedMembers?.text = "1-"+subscriptionModel!!.no_of_network_members
        tvRemainingMem?.text = subscriptionModel!!.no_of_network_members_remaining.toString()
        tvInactiveRemaining?.text = subscriptionModel!!.no_of_inactive_accounts_allowed_remaining.toString()
        // The active count is allowed minus remaining. For example, 10 allowed and 3 remaining
        // shows 7.
        tvActivieMember?.text = (subscriptionModel!!.no_of_network_members!!-subscriptionModel!!.no_of_network_members_remaining!!).toString()
    }
    private fun setMembersData() {

        // An empty list matches neither branch, so the rows keep whatever state the layout gave
        // them.
        if(membersArray!!.size==1){
            liAccountOne?.let { show(it) }
            liAccountTwo?.let { hide(it) }
            tvViewAll?.let { hide(it) }
            StaticFunctions.glideImage(
                this, membersArray!![0].img_path, ivOne, R.drawable.account
            )

            tvNameOne?.text =
                membersArray!![0].first_name + " " + membersArray!![0].last_name
        }else if(membersArray!!.size>=2){
            liAccountOne?.let { show(it) }
            liAccountTwo?.let { show(it) }
            // View All appears only when there are members beyond the two shown rows. With exactly
            // two members it keeps its earlier state.
            if(membersArray!!.size>2)tvViewAll?.let { show(it) }

            StaticFunctions.glideImage(
                this, membersArray!![0].img_path, ivOne, R.drawable.account
            )

            tvNameOne?.text =
                membersArray!![0].first_name + " " + membersArray!![0].last_name

            StaticFunctions.glideImage(
                this, membersArray!![1].img_path, ivTwo, R.drawable.account
            )

            tvNameTwo?.text =
                membersArray!![1].first_name + " " + membersArray!![1].last_name

        }

    }

    /**
     * Errors are passed to the interface's default handling, and liProgress and progress are
     * hidden after a failed request.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, errorCode: Int?) {
        super.notifyError(requestType, error, url, errorCode)
        // progress belongs to the visibility request and liProgress to the initial load. Both are
        // hidden because the failing URL is not checked.
        liProgress?.let { hide(it) }
        progress?.let { hide(it) }
    }
}
