/*
 * Shows the active add-ons screen. On creation it builds a VolleyService with this activity and
 * reads the token from the login preferences. It then wires the back button and attaches an
 * AdapterActiveAddOns list to the RecyclerView, and finally requests Urls.networkVisibilityUrl as
 * a string request with that token.
 */
package com.tech.hailu.activities.moreactivities.settings.plansPaymentActivity.usageDetails

import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterActiveAddOns
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref

class ActiveAddOnActivity : AppCompatActivity(), Communicator.IVolleResult {

    var volleyService: VolleyService? = null
    var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_active_add_on)

        this.init()
    }

    private fun init() {
        this.createObjects()
        this.clicks()

        // Must come after createObjects, which sets volleyService and token; the token is non-null
        // asserted when the request is sent.
        this.setNetworkVisibilityApi()
    }

    private fun createObjects() {
        this.volleyService = VolleyService(this, this)
        token = this.getStringFromLoginPref(this, "token")
    }

    private fun setNetworkVisibilityApi() {
        this.volleyService?.getDataVolley(RequestType.StringRequest, Urls.networkVisibilityUrl, token!!)
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.let {
            it.setOnClickListener {
                onBackPressed()
            }
        }

        this.setAdapter()
    }

    private fun setAdapter() {
        val adapterActiveAddon = AdapterActiveAddOns()
        // LinearLayoutManager defaults to vertical orientation, so the add-on rows form a single
        // scrolling column.
        val llMgrActiveAddon = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvAddonActive)?.let {
            it.layoutManager = llMgrActiveAddon
        }
        findViewById<RecyclerView>(R.id.rvAddonActive)?.let {
            it.adapter = adapterActiveAddon
        }
    }
}
