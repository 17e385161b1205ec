/*
 * Lets the user pick participants from the logged-in user's external connections and returns their
 * ids to the calling screen. onCreate runs init, which reads the previously chosen viewers from
 * the intent, builds the Volley service, reads the token and username from the login preferences,
 * and requests the connections list. The reply arrives in notifySuccess. It parses the
 * "connections" array with Gson, pre-selects entries matching the passed-in viewers and binds the
 * list to the RecyclerView. Taps toggle isSelected through the adapter callback, and Save returns
 * the selected ids.
 */
package com.tech.hailu.activities.contractactivities.addparticipantContract

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterEXParticipants
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.models.mdExternalConnections.MDECParticipant
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage

import org.json.JSONObject

class AddParticipantContractActivity : AppCompatActivity(), Communicator.IVolleResult,
    AdapterEXParticipants.clickLis {
    // getting the devices logged in user mail and token
    private var myEmail: String? = null
    private var token: String? = null
    private var volleyService: VolleyService? = null
    /**
     * Set only in notifySuccess, so it stays null until the connections reply has been parsed; the
     * tap and Save handlers unwrap it with !!.
     */
    var exConnectionalArray: ArrayList<MDECParticipant>? = null
    /**
     * Viewers handed in by the caller under "viwersArray"; their employeeId values decide which
     * connections start out selected.
     */
    var userArray: ArrayList<QuotationModel?>? = null
    var adapter: AdapterEXParticipants? = null
    /**
     * Passed to setResult as the result code instead of RESULT_OK, so the caller has to check for
     * 102 to read the ids.
     */
    private val addedViewers = 102

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_participant_contract)
        // Any exception thrown during init is caught and ignored, leaving the screen open without
        // a list.
        try {
            init()
        } catch (_: Exception) {
        }
    }

    private fun init() {
        // The order matters: createObj must set token and myEmail before GetParticipant builds the
        // URL and unwraps token.
        getDataFromIntent()
        createObj()
        GetParticipant()
        clicks()
    }

    private fun getDataFromIntent() {
        userArray = intent.getParcelableArrayListExtra("viwersArray")
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tvSave)?.setOnClickListener {
            SelectedViewers()
        }
    }

    /**
     * Walks the connections in list order and collects the id of each one whose isSelected is
     * true. It puts them under "participantsIdArr" and closes the screen. For example, connections
     * with ids 5, 8 and 9, where 8 and 9 are selected, return [8, 9].
     */
    private fun SelectedViewers() {
        val participantIdArr = arrayListOf<Int>()
        for (i in this.exConnectionalArray!!.indices) {
            if (this.exConnectionalArray!![i]!!.isSelected!!) {
                participantIdArr.add(this.exConnectionalArray!![i]!!.id!!)
            }
        }
        val intent = Intent()
        intent.putIntegerArrayListExtra("participantsIdArr", participantIdArr)
        setResult(addedViewers, intent)
        finish()
    }

    private fun populateData() {
        adapter = AdapterEXParticipants(this, exConnectionalArray, this)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvParticipants)?.adapter = adapter
        findViewById<RecyclerView>(R.id.rvParticipants)?.layoutManager = linearLayoutManager
    }

    /**
     * Flips the tapped connection's isSelected and asks the adapter to redraw only that row.
     */
    override fun click(position: Int) {
        if (this.exConnectionalArray!![position]!!.isSelected!!) {
            this.exConnectionalArray!![position]!!.isSelected = false
        } else {
            this.exConnectionalArray!![position]!!.isSelected = true
        }
        adapter?.notifyItemChanged(position)
    }

    private fun createObj() {
        // getting the devices logged in user mail and token and store it in a variable
        this.volleyService = VolleyService(this, this@AddParticipantContractActivity)
        this.token = getStringFromLoginPref(this, this@AddParticipantContractActivity, "token")
        this.myEmail = getStringFromLoginPref(this, this@AddParticipantContractActivity, "username")
    }

    private fun GetParticipant() {
        //show the loading icon
        findViewById<View>(R.id.liProgress)?.show()
        //send the mail and the token and get the external connections list
        volleyService?.getDataVolley(
            RequestType.StringRequest, Urls.getExternalConnectionsUrl + myEmail + "/", token!!,
        )
        Log.d("UrlParticipants", Urls.getExternalConnectionsUrl + myEmail + "/")
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
    ) {
        //hide the loading icon
        findViewById<View>(R.id.liProgress)?.hide()
        try {
            // Compares the URL with the one GetParticipant built, so only the connections request
            // is parsed here.
            if (url == Urls.getExternalConnectionsUrl + myEmail + "/") {
                val typeToken = object : TypeToken<ArrayList<MDECParticipant?>?>() {}.type
                val responseObj = JSONObject(response)
                val connectionsArray = responseObj.getJSONArray("connections")
                this.exConnectionalArray = Gson().fromJson(connectionsArray.toString(), typeToken)
                // With no previously chosen viewers, every connection is cleared to unselected,
                // which also replaces any null isSelected from the JSON.
                if (userArray!!.size > 0) {
                    setSelectedViewers()
                } else {
                    setAllUnselected()
                }
                populateData()
            }
        } catch (_: Exception) {
        }
    }

    private fun setAllUnselected() {
        for (i in this.exConnectionalArray!!.indices) {
            this.exConnectionalArray!![i]!!.isSelected = false
        }
    }

    /**
     * For each passed-in viewer, a connection is marked selected when its id equals that viewer's
     * employeeId. The middle branch keeps a match found for an earlier viewer from being reset by
     * a later one. For example, viewers with employeeIds 3 and 7 against connections 3, 5 and 7
     * select 3 and 7 and leave 5 false.
     */
    private fun setSelectedViewers() {
        for (i in this.userArray!!.indices) {
            for (j in this.exConnectionalArray!!.indices) {
                if (this.userArray!![i]!!.employeeId == this.exConnectionalArray!![j]!!.id) {
                    this.exConnectionalArray!![j]!!.isSelected = true
                } else if (this.exConnectionalArray!![j]!!.isSelected == true) {
                    this.exConnectionalArray!![j]!!.isSelected = true
                } else {
                    this.exConnectionalArray!![j]!!.isSelected = false
                }
            }
        }
    }

    /**
     * Only shows a generic message; the loading view shown in GetParticipant is not hidden here.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        showErrorMessage(this, "Error")
    }
}
