/*
 * Loads a company's network members and lists the pending accounts among them. init reads
 * companyId from the intent, prepares VolleyService with the stored token and requests the members
 * endpoint if the device is online. notifySuccess parses the string reply with Gson into the
 * shared companion mdNetworkMembers. It then calls populateData, which switches between the list
 * and the empty view and installs an AdapterInactiveAccount. Tapping a row opens
 * AccountDetailsActivity with the pending account at that position, read again from the same
 * shared model.
 */
package com.tech.hailu.activities.networkscreen.pendingaccounts

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.accountDetails.AccountDetailsActivity
import com.tech.hailu.adapters.AdapterInactiveAccount
import com.tech.hailu.adapters.AdapterNetworkMember
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetworkMembers
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show

class PendingAccountsActivity : AppCompatActivity(),Communicator.IQuotationRoom,
    Communicator.IVolleResult {
    var adapter = AdapterNetworkMember()
    var volleyService: VolleyService? = null
    var token: String? = null
    var companyId: Int? = null

    /**
     * Kept in the companion, so the parsed model is shared by all instances and outlives this
     * activity. onItemClick indexes into it, so it must hold the same list the adapter was built
     * from.
     */
    companion object { var mdNetworkMembers: MDNetworkMembers? = null

    }


    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) { // will capture response
        if (url.contains(Urls.networkMembersApi)) {
            // do what we want to to in case of success api call like parsing json and using it in list views etc...

            try {
                val gson = Gson()


                // If parsing throws, the previous model stays in place. A null pending_accounts
                // makes populateData throw a NullPointerException, which the catch below also
                // logs.
                mdNetworkMembers= gson.fromJson(response,MDNetworkMembers::class.java)

                populateData()
            } catch (e: Exception) {
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
            // Sits outside the try, so the spinner is hidden after every members reply, whether
            // parsing succeeded or failed.
            hideProgress()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_accounts)
        init()
    }



    private fun init() {

        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))

        // A missing extra gives 0, and the request is still sent for company 0. For example,
        // companyId 12 turns the URL into Urls.networkMembersApi followed by "12/".
        companyId = intent.getIntExtra("companyId",0)
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this,this, "token")
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }
        networkCall()
    }

    private fun networkCall() {
        // When offline, only a toast is shown. No spinner appears and no request is sent, so the
        // list stays empty.
        if (StaticFunctions.isNetworkAvailable(this)) {
            hitNetworkApi()
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT)
                .show()
        }
    }
    private fun hitNetworkApi() {
        findViewById<View>(R.id.progressBar)?.let { show(it) }
        // The reply is requested as a plain string because notifySuccess parses it itself with
        // Gson. token!! throws if no token was stored.
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.networkMembersApi+companyId+"/", token!!
        )
    }

    private fun hideProgress(){
        findViewById<View>(R.id.progressBar)!!.let {
            if (it.visibility == View.VISIBLE)
                hide(it)
        }
    }


    private fun populateData() {
        val pendingAccountlist=mdNetworkMembers!!.pending_accounts!!
        // An empty list hides the RecyclerView and shows the noData view; a non-empty list does
        // the reverse. Each lookup is null-checked, so a missing view is simply skipped.
        if (pendingAccountlist.isEmpty()){
            findViewById<RecyclerView>(R.id.rvInactiveMember).let {
                if (it != null) {
                    hide(it)
                }
            }
            findViewById<View>(R.id.noData).let {
                if (it != null) {
                    show(it)
                }
            }
        }
        else{
            findViewById<RecyclerView>(R.id.rvInactiveMember).let {
                if (it != null) {
                    show(it)
                }
            }
            findViewById<View>(R.id.noData).let {
                if (it != null) {
                    hide(it)
                }
            }
        }

        // The adapter is built even for an empty list. This activity implements IQuotationRoom,
        // whose onItemClick below handles row taps.
        val adapter=AdapterInactiveAccount(this,this,pendingAccountlist )
        findViewById<RecyclerView>(R.id.rvInactiveMember)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvInactiveMember)?.adapter=adapter
    }

    override fun onItemClick(position: Int) {
        val intent= Intent(this,AccountDetailsActivity::class.java)
        // The position indexes pending_accounts of the shared model, the list the adapter shows.
        // The element is sent as the "pendingAccount" extra, so its type must be one that putExtra
        // accepts, such as Serializable or Parcelable.
        intent.putExtra("pendingAccount",mdNetworkMembers!!.pending_accounts!![position])
        startActivity(intent)
    }


}
