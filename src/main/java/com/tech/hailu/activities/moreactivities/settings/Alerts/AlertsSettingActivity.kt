/*
 * Loads the user's notification alert preferences from the server, shows them as a grid of
 * switches grouped into collapsible sections, and sends every switch state back whenever one is
 * tapped. At startup, init builds the network helper and reads the stored token, wires the click
 * handlers, then issues the GET. The String result callback parses the "data" object into
 * mdAlertsString and copies it onto the switches. Each switch tap rebuilds the complete settings
 * object from the current switch states and sends it with putDataVolley. The JSONObject callback
 * then only hides the progress bar and shows a confirmation message.
 */
package com.tech.hailu.activities.moreactivities.settings.Alerts

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDAlertsSettings
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.collapse
import com.tech.hailu.utils.expand
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONObject

/**
 * The activity passes itself to VolleyService as the Communicator.IVolleResult, so both
 * notifySuccess overloads below receive the results of its requests.
 */
class AlertsSettingActivity : AppCompatActivity(), Communicator.IVolleResult{
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Holds the last settings parsed from the GET response. It is read only by populateData, which
     * requires it and all of its fields to be non-null.
     */
    var mdAlertsString: MDAlertsSettings? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alerts_setting)
        // Any exception raised during setup, including a null token or missing view, is swallowed
        // here, leaving the screen with its layout defaults and no error shown.
        try {

            init()

        } catch (e: Exception) {
        }
    }

    /**
     * The order matters: createObjects must run first, because hitGetPlanApi dereferences
     * volleyService and token with !! and would throw if either were still null.
     */
    private fun init() {
        createObjects()
        clicks()
        hitGetPlanApi()
    }

    private fun createObjects() {
        // The activity is passed twice, once as the Context and once as the object whose callbacks
        // handle the results.
        volleyService = VolleyService(this, this)
        // Reads the value saved under "token" in the login preferences. If none was stored, the
        // later token!! calls throw, and the enclosing try in onCreate swallows the exception.
        token = getStringFromLoginPref( this,this, "token")
    }

    /**
     * Copies each Boolean from mdAlertsString onto its switch, one field per switch. Setting
     * isChecked in code does not fire the click listeners wired in clicks, so filling the screen
     * sends no update. A null field throws at that line, and any switches after it keep their
     * previous state because the caller catches the exception.
     */
    private fun populateData() {
        findViewById<Switch>(R.id.broadcastLikeSwitch)?.isChecked = mdAlertsString!!.upvote!!
        findViewById<Switch>(R.id.broadcastReBroadcastSwitch)?.isChecked=mdAlertsString!!.reboardcast!!
        findViewById<Switch>(R.id.broadcastTagSwitch)?.isChecked=mdAlertsString!!.tag_list!!

        findViewById<Switch>(R.id.bubblesUser)?.isChecked=mdAlertsString!!.bubbles!!
        findViewById<Switch>(R.id.bubblesGroup)?.isChecked=mdAlertsString!!.groups!!

        findViewById<Switch>(R.id.QuotationNew)?.isChecked=mdAlertsString!!.new_quotation!!
        findViewById<Switch>(R.id.QuotationEdit)?.isChecked=mdAlertsString!!.edit_quotation!!
        findViewById<Switch>(R.id.QuotationRemoveParticipant)?.isChecked=mdAlertsString!!.update_participnats_quotation!!
        findViewById<Switch>(R.id.QuotationRemoveAttachment)?.isChecked=mdAlertsString!!.update_attachments_quotation!!
        findViewById<Switch>(R.id.QuotationBidOffer)?.isChecked=mdAlertsString!!.bid_offer_quotation!!
        findViewById<Switch>(R.id.QuotationAcceptReject)?.isChecked=mdAlertsString!!.accept_reject_quotation!!

        findViewById<Switch>(R.id.contractNew)?.isChecked=mdAlertsString!!.new_contract!!
        findViewById<Switch>(R.id.contractChanges)?.isChecked=mdAlertsString!!.update_contract!!
        findViewById<Switch>(R.id.contractParticipant)?.isChecked=mdAlertsString!!.update_participnats_contract!!
        findViewById<Switch>(R.id.contractAttachment)?.isChecked=mdAlertsString!!.update_attachments_contract!!
        findViewById<Switch>(R.id.contractacceptReject)?.isChecked=mdAlertsString!!.accept_reject_contract!!
        findViewById<Switch>(R.id.contractRequestCancle)?.isChecked=mdAlertsString!!.cancel_contract!!

        findViewById<Switch>(R.id.networkPermission)?.isChecked=mdAlertsString!!.network_permissions!!
        findViewById<Switch>(R.id.networkRequest)?.isChecked=mdAlertsString!!.network_requests!!
        findViewById<Switch>(R.id.networkInactiveAccount)?.isChecked=mdAlertsString!!.inactive_account!!
        findViewById<Switch>(R.id.marketNewBid)?.isChecked=mdAlertsString!!.market_bid!!
        findViewById<Switch>(R.id.marketLikes)?.isChecked=mdAlertsString!!.market_likes_views!!
        findViewById<Switch>(R.id.emailAlerts)?.isChecked=mdAlertsString!!.email_alerts!!


    }

    private fun clicks() {
        // The six section headers below all follow the same toggle rule. A panel that is VISIBLE
        // collapses; one that is INVISIBLE or GONE expands. If a panel view is absent from the
        // layout, the !! throws inside the click handler.
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener{onBackPressed()}
        findViewById<LinearLayout>(R.id.liBroadcast)?.setOnClickListener{
            val visibility = findViewById<LinearLayout>(R.id.liViewBroadcast)
                ?.let { it.visibility == View.VISIBLE }!!
            if (visibility){
               collapse(this,findViewById<LinearLayout>(R.id.liViewBroadcast))
            }
            else{
                expand(this,findViewById<LinearLayout>(R.id.liViewBroadcast))
            }
        }
        findViewById<LinearLayout>(R.id.liBubbles)?.setOnClickListener{
            val visibility = findViewById<LinearLayout>(R.id.liViewBubble)
                ?.let { it.visibility == View.VISIBLE }!!
            if (visibility){
                collapse(this,findViewById<LinearLayout>(R.id.liViewBubble))
            }
            else{
                expand(this,findViewById<LinearLayout>(R.id.liViewBubble))
            }
        }
        findViewById<LinearLayout>(R.id.liQuotation)?.setOnClickListener{
            val visibility = findViewById<LinearLayout>(R.id.liViewQuotation)
                ?.let { it.visibility == View.VISIBLE }!!
            if (visibility){
                collapse(this,findViewById<LinearLayout>(R.id.liViewQuotation))
            }
            else{
                expand(this,findViewById<LinearLayout>(R.id.liViewQuotation))
            }
        }
        findViewById<LinearLayout>(R.id.liContract)?.setOnClickListener{
            val visibility = findViewById<LinearLayout>(R.id.liViewContract)
                ?.let { it.visibility == View.VISIBLE }!!
            if (visibility){
                collapse(this,findViewById<LinearLayout>(R.id.liViewContract))
            }
            else{
                expand(this,findViewById<LinearLayout>(R.id.liViewContract))
            }
        }
        findViewById<LinearLayout>(R.id.liNetwork)?.setOnClickListener{
            val visibility = findViewById<LinearLayout>(R.id.liViewNetwork)
                ?.let { it.visibility == View.VISIBLE }!!
            if (visibility){
                collapse(this,findViewById<LinearLayout>(R.id.liViewNetwork))
            }
            else{
                expand(this,findViewById<LinearLayout>(R.id.liViewNetwork))
            }
        }
        findViewById<LinearLayout>(R.id.liMarket)?.setOnClickListener{
            val visibility = findViewById<LinearLayout>(R.id.liViewMarket)
                ?.let { it.visibility == View.VISIBLE }!!
            if (visibility){
                collapse(this,findViewById<LinearLayout>(R.id.liViewMarket))
            }
            else{
                expand(this,findViewById<LinearLayout>(R.id.liViewMarket))
            }
        }
        // on Switch Click Listeners
        findViewById<Switch>(R.id.broadcastLikeSwitch)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.broadcastReBroadcastSwitch)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.broadcastTagSwitch)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.bubblesUser)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.bubblesGroup)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.QuotationNew)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.QuotationEdit)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.QuotationRemoveParticipant)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.QuotationRemoveAttachment)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.QuotationBidOffer)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.QuotationAcceptReject)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.contractNew)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.contractChanges)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.contractParticipant)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.contractAttachment)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.contractacceptReject)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.contractRequestCancle)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.networkPermission)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.networkRequest)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.networkInactiveAccount)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.marketNewBid)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.marketLikes)?.setOnClickListener {
            updateAlertsSetting()
        }
        findViewById<Switch>(R.id.emailAlerts)?.setOnClickListener {
            updateAlertsSetting()
        }

    }

    /**
     * Sends the whole settings object rather than only the changed flag, so the server receives
     * every switch state on each tap. The JSON keys must match the names read back by Gson into
     * MDAlertsSettings; a renamed key here would no longer round-trip with populateData.
     */
    fun updateAlertsSetting(){
        val postObj = JSONObject()
        // The progress bar shown here stays visible until a notifySuccess callback hides it.
        findViewById<ProgressBar>(R.id.liProgress)?.let { show(it) }
        // If a switch is missing, the ?. yields null. org.json's put with a null value removes
        // that key, so the request would simply omit it instead of sending false.
        postObj.put("upvote",findViewById<Switch>(R.id.broadcastLikeSwitch)?.isChecked)
        postObj.put("reboardcast",findViewById<Switch>(R.id.broadcastReBroadcastSwitch)?.isChecked)
        postObj.put("tag_list",findViewById<Switch>(R.id.broadcastTagSwitch)?.isChecked)

        postObj.put("bubbles",findViewById<Switch>(R.id.bubblesUser)?.isChecked)
        postObj.put("groups",findViewById<Switch>(R.id.bubblesGroup)?.isChecked)

        postObj.put("new_quotation",findViewById<Switch>(R.id.QuotationNew)?.isChecked)
        postObj.put("edit_quotation",findViewById<Switch>(R.id.QuotationEdit)?.isChecked)
        postObj.put("update_participnats_quotation",findViewById<Switch>(R.id.QuotationRemoveParticipant)?.isChecked)
        postObj.put("update_attachments_quotation",findViewById<Switch>(R.id.QuotationRemoveAttachment)?.isChecked)
        postObj.put("bid_offer_quotation",findViewById<Switch>(R.id.QuotationBidOffer)?.isChecked)
        postObj.put("accept_reject_quotation",findViewById<Switch>(R.id.QuotationAcceptReject)?.isChecked)

        postObj.put("new_contract",findViewById<Switch>(R.id.contractNew)?.isChecked)
        postObj.put("update_contract",findViewById<Switch>(R.id.contractChanges)?.isChecked)
        postObj.put("update_participnats_contract",findViewById<Switch>(R.id.contractParticipant)?.isChecked)
        postObj.put("update_attachments_contract",findViewById<Switch>(R.id.contractAttachment)?.isChecked)
        postObj.put("cancel_contract",findViewById<Switch>(R.id.contractRequestCancle)?.isChecked)
        postObj.put("accept_reject_contract",findViewById<Switch>(R.id.contractacceptReject)?.isChecked)

        postObj.put("network_permissions",findViewById<Switch>(R.id.networkPermission)?.isChecked)
        postObj.put("network_requests",findViewById<Switch>(R.id.networkRequest)?.isChecked)
        postObj.put("inactive_account",findViewById<Switch>(R.id.networkInactiveAccount)?.isChecked)
        postObj.put("market_bid",findViewById<Switch>(R.id.marketNewBid)?.isChecked)
        postObj.put("market_likes_views",findViewById<Switch>(R.id.marketLikes)?.isChecked)
        postObj.put("email_alerts",findViewById<Switch>(R.id.emailAlerts)?.isChecked)
        // The update goes to the same URL as the GET, which is why the callbacks tell the two
        // apart by response type rather than by URL. The token!! throws if the token was never
        // found.
        volleyService?.putDataVolley(RequestType.JsonObjectRequest,
            Urls.notificationSettingUrl,
            postObj,
            token!!
        )
        // The body is logged after the request is queued, so this log entry does not show whether
        // the request succeeded.
        Log.d("postObj",postObj.toString())
    }

    /**
     * Requested as a StringRequest, matching the notifySuccess overload that takes a String
     * response, which is where the settings are parsed and shown.
     */
    fun hitGetPlanApi(){
        findViewById<ProgressBar>(R.id.liProgress)?.let { show(it) }
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.notificationSettingUrl,
            token!!
        )
    }

    /**
     * Handles the JsonObjectRequest sent by updateAlertsSetting. It ignores the response body and
     * only hides the progress bar and confirms the update with the R.string.update text.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            findViewById<ProgressBar>(R.id.liProgress)?.let { hide(it) }
            // Both requests use notificationSettingUrl, so this check alone does not tell a GET
            // result from a PUT result; the overload chosen by response type does.
            if (url.contains(Urls.notificationSettingUrl)){
                showSuccessMessage(this,getString(R.string.update))
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Handles the GET result, which is expected to be a JSON object whose "data" field holds the
     * settings.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            // The progress bar is hidden before parsing, so if parsing fails the spinner still
            // disappears and the switches keep their layout defaults.
            findViewById<ProgressBar>(R.id.liProgress)?.let { hide(it) }
            if (url.contains(Urls.notificationSettingUrl)){
                // Throws a JSONException if the body is not JSON or has no "data" object. The
                // empty catch below then swallows it, and no message is shown to the user.
                val responseObj = JSONObject(response).getJSONObject("data")
                // Gson maps each key in "data" onto the MDAlertsSettings field of the same name. A
                // missing key leaves that field null, which populateData's !! then turns into an
                // exception.
                mdAlertsString = Gson().fromJson(responseObj.toString(), MDAlertsSettings::class.java)
                populateData()
            }
        } catch (e: Exception) {
        }
    }

}
