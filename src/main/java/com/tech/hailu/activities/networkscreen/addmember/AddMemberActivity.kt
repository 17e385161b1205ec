/*
 * Lets the user invite someone to their internal network by e-mail. A click on send validates the
 * address and checks connectivity, then posts the address to the connection-request endpoint with
 * the login token and shows the progress bar. VolleyService reports back through notifySuccess,
 * which hides the bar, shows a confirmation and closes the screen. init must run after
 * setContentView, since it looks up views in the inflated layout.
 */
package com.tech.hailu.activities.networkscreen.addmember

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implementing Communicator.IVolleResult lets this activity be handed to VolleyService in init as
 * the receiver of request results.
 */
class AddMemberActivity : AppCompatActivity(), Communicator.IVolleResult {

    var etEmail:EditText? = null
    var btnBack:ImageButton? = null
    var btnSend:LinearLayout? = null
    var volleyService: VolleyService?=null
    var token:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_member)
        init()
    }

    private fun init(){
        setStatusBarColor(this@AddMemberActivity, this, ContextCompat.getColor(this@AddMemberActivity, R.color.white))
        etEmail = findViewById(R.id.etEmail)
        btnBack = findViewById(R.id.btnBack)
        btnSend = findViewById(R.id.btnSend)
        volleyService = VolleyService(this, this)

        // The token is read once here; hitNetworkApi needs it to be non-null when send is pressed.
        token = getStringFromLoginPref(this@AddMemberActivity, this, "token")

        btnBack?.setOnClickListener {
            onBackPressed()
        }

        btnSend?.setOnClickListener {
            // Validation runs before the network check, so an invalid address only marks the field
            // with an error and sends nothing.
            if (StaticFunctions.isValidEmail(etEmail?.text.toString())){
                if (StaticFunctions.isNetworkAvailable(this)){
                    hitNetworkApi()
                }else{
                    Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
                }
            }else{
                etEmail?.error = "Please enter valid email"
            }
        }
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        // Only responses whose URL contains the connection-request endpoint are handled; any other
        // successful request is ignored here.
        if (url.contains(Urls.connectionRequestThroughEmailNetwork)){
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            // The bar is hidden only if it is still showing from hitNetworkApi.
            if (progressBar!!.visibility == View.VISIBLE) {
                progressBar.hide()
            }
            val message = getString(R.string.invitation_sent_to_join_internal_network)
            showSuccessMessage(this, message)
            // The screen closes after a successful invite, so each send completes at most one
            // invitation.
            finish()
        }
    }

    private fun hitNetworkApi(){
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar?.show()

        // The API expects the e-mail inside a JSON array
        val jsonToSend = JSONObject()
        val list = ArrayList<String>()
        list.add(etEmail?.text.toString())
        val json = GsonBuilder().create().toJson(list, object : TypeToken<ArrayList<String>>() {}.type)
        jsonToSend.put("email", JSONArray(json))

        // The result arrives asynchronously in notifySuccess, which hides the progress bar shown
        // above.
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.connectionRequestThroughEmailNetwork, jsonToSend, token!!)
    }

}
