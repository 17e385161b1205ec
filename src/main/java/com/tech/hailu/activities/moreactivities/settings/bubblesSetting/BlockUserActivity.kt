/*
 * Shows a server-supplied list of users and, when one is tapped, posts that user and room to the
 * chat-room block endpoint. Setup wires the back button, builds the VolleyService and token, then
 * sends a string GET whose reply fills the RecyclerView. The adapter calls click with the tapped
 * row, and the JSON-object reply to that post shows a message, flags BubblesSettings and closes
 * the screen.
 */
package com.tech.hailu.activities.moreactivities.settings.bubblesSetting

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterUnblockUser
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDUnblockUsers
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

class BlockUserActivity : AppCompatActivity(), Communicator.IVolleResult, AdapterUnblockUser.block {

    var volleyService: VolleyService? = null
    var token: String? = null
    var contactList: ArrayList<MDUnblockUsers>? = null
    var adapter: AdapterUnblockUser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_user)
        init()
    }

    /**
     * createObjects must run before getUsers, because getUsers dereferences volleyService and
     * token with !! and would throw while they are still null.
     */
    private fun init() {
        clicks()
        createObjects()
        getUsers()
    }

    private fun getUsers() {
        // The string notifySuccess callback hides this progress view for every string response,
        // not only the list reply.
        findViewById<View>(R.id.liProgress)?.show()
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.unblockUsersUrl, token!!)
    }

    /**
     * AdapterUnblockUser calls this with the tapped row; the body sends that row's id as
     * employee_id plus its room_id.
     */
    override fun click(model: MDUnblockUsers, position: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("employee_id", model.id)
        jsonObject.put("room_id", model.room_id)
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.blockChatRoomUrl, jsonObject, token!!)
    }
    /**
     * The url is not checked, so every JSON-object success runs these steps; setting
     * BubblesSettings.isRefresh before finish tells that screen its list changed.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            showSuccessMessage(this, getString(R.string.block_success))
            BubblesSettings.isRefresh = true
            finish()
        } catch (e: Exception) {
        }
    }

    override fun notifySuccess(
        requestType: RequestType?, response: String?,
        url: String, netWorkResponse: Int?
    ) {
        findViewById<View>(R.id.liProgress)?.hide()
        // Only the list reply is parsed: it must be a JSON object whose "data" array Gson maps
        // onto MDUnblockUsers.
        if (url == Urls.unblockUsersUrl) {
            val cash = JSONObject(response).getJSONArray("data")
            val listType = object : TypeToken<ArrayList<MDUnblockUsers>>() {}.type
            contactList = Gson().fromJson(cash.toString(), listType)
            populateData()
        }
    }

    private fun populateData() {
        adapter = AdapterUnblockUser(this, contactList, this)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvUsers)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvUsers)?.adapter = adapter
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener {
            onBackPressed()
        }
    }
}
