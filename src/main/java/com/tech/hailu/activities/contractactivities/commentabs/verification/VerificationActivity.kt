/*
 * Shows one contract's verification status and lets the user ask for automatic or manual
 * verification within the quota of their current plan. On start it reads the login token and
 * contract id, then sends the plan request and the status request back to back. Volley replies
 * come back through the two notifySuccess overloads and notifyError, which pick their work by
 * comparing the request URL. The plan reply fills the remaining counters that the click handlers
 * check, and each successful verification request leads to a new status fetch.
 */
package com.tech.hailu.activities.contractactivities.commentabs.verification

import android.os.Bundle
import android.util.Log
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDIsVerified
import com.tech.hailu.models.mdsubscription.MDSubscription
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import kotlinx.android.synthetic.main.activity_verification.*
import org.json.JSONObject

class VerificationActivity : BaseActivity(), Communicator.IVolleResult {

    /**
     * Read from the intent in createObj, where it defaults to 0 if the extra is missing, and
     * appended to each contract-specific URL.
     */
    var contractId: Int? = null
    /**
     * Built from the "data" object of the status reply and read by populateData.
     */
    var model: MDIsVerified? = null
    var subscriptionModel: MDSubscription? = null
    private var token: String? = null
    private var volleyService: VolleyService? = null
    /**
     * Holds the "exist" flag from the status reply; populateData uses it to show either the
     * send-request panel or the status panels.
     */
    var isExist: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification)
        init()

    }

    /**
     * createObj must run first, because each request below force-unwraps the token and
     * volleyService that it sets.
     */
    private fun init() {
        createObj()
        liProgress?.show()
        // The plan request and the status request are sent without waiting for each other, so
        // their replies can arrive in either order.
        hitGetPlanApi()
        volleyRequest()
        clicks()


    }

    fun hitGetPlanApi() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.getCurrentPlanUrl,
            token!!
        )
    }

    private fun clicks() {
        btnBack?.setOnClickListener { onBackPressed() }

        liAutoVerification?.setOnClickListener {

            // The count comes from the last plan reply and is never lowered here; with 0 remaining
            // the limit message is shown and no request is sent.
            if (subscriptionModel!!.auto_verification_remaining!! > 0) {
                progressSmall?.show()
                hitAutoVerifications()
            } else {
                showErrorMessage("Limit Exceeded")
            }
        }

        liManualVer?.setOnClickListener {
            if (subscriptionModel!!.manual_verification_remaining!! > 0) {
                progressSmall?.show()
                hitManualVerifications()
            } else {
                showErrorMessage("Limit Exceeded")
            }
        }


    }

    /**
     * Sends a GET to the auto-verification URL for this contract; the string reply shows its
     * "Error" text or, without one, triggers a new status fetch.
     */
    private fun hitAutoVerifications() {
        if (volleyService != null) {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.isAutoVerifiedContractUrl + contractId + "/",
                token!!
            )
        }
        Log.d("autoVerification", Urls.isAutoVerifiedContractUrl + contractId + "/")
    }

    private fun hitManualVerifications() {
        // The POST body pairs the contract id with the type "manual", for example
        // {"contract":12,"type":"manual"}.
        val valObject = JSONObject()
        valObject.put("contract", contractId)
        valObject.put("type", "manual")
        if (volleyService != null) {
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.manualVerificationUrl,
                valObject,
                token!!
            )
        }
        Log.d("params", valObject.toString())
        Log.d("urlmanual", Urls.manualVerificationUrl)
    }

    /**
     * Handles JSON-object replies, which here come only from the manual POST; any reply hides the
     * small spinner, and the manual URL also triggers a status fetch.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        progressSmall?.hide()
        when (url) {
            Urls.manualVerificationUrl -> {
                volleyRequest()
            }
        }
    }

    private fun volleyRequest() {
        if (volleyService != null) {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.isVerifiedContractUrl + contractId + "/",
                token!!
            )
        }
        Log.d("contractid", contractId.toString())
    }

    /**
     * String replies are matched by separate if blocks rather than else-if, so the checks run one
     * after another on the same URL.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        progressSmall?.hide()
        // The plan URL is matched with contains, while the contract URLs below must match exactly,
        // which is why they are rebuilt from the current contractId.
        if (url.contains(Urls.getCurrentPlanUrl)) {
            val objData = JSONObject(response)
            val obj = objData.getJSONObject("subscription")
            subscriptionModel =
                Gson().fromJson<MDSubscription>(obj.toString(), MDSubscription::class.java)

            tvRemainingAuto?.text = subscriptionModel!!.auto_verification_remaining!!.toString()
            tvManualRemaining?.text = subscriptionModel!!.manual_verification_remaining!!.toString()
        }

        if (url == Urls.isAutoVerifiedContractUrl + contractId + "/") {
            val obj = JSONObject(response)
            if (obj.has("Error")) {
                val message = obj.getString("Error")
                showErrorMessage(message)
            } else {
                volleyRequest()
            }

        }

        // Besides request errors, the status response is the only place liProgress is hidden, so
        // the full-screen spinner stays up until this request succeeds or a request fails.
        if (url == Urls.isVerifiedContractUrl + contractId + "/") {
            val obj = JSONObject(response)
            isExist = obj.getBoolean("exist")
            val dataObj = obj.getJSONObject("data")
            model = Gson().fromJson(dataObj.toString(), MDIsVerified::class.java)
            populateData()
            liProgress?.hide()
        }


    }

    /**
     * Failed auto-verification requests have their error body read for a server message; every
     * other failure gets the generic error display and also hides the full-screen spinner.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {


        if (url == Urls.isAutoVerifiedContractUrl + contractId + "/") {
            var networkResponse: ByteArray? =null
            if (error != null) {
                networkResponse= error.networkResponse?.data
            }

            // The body is decoded as UTF-8 and parsed as JSON; a missing "Error" key falls back to
            // "Something Went Wrong".
            if (networkResponse != null) {
                try {
                    val jsonString = String(error!!.networkResponse.data, Charset.forName("UTF-8"))

                    try {

                        val obj = JSONObject(jsonString)

                        if (obj.has("Error")) {
                            val message = obj.getString("Error")
                            showErrorMessage(message)

                        } else {
                            showErrorMessage("Something Went Wrong")
                        }

                        // If the body has no "Message" key, getString throws, and the catch logs
                        // the raw body instead; the user message has already been shown by then.
                        Log.d("volleyError", obj.getString("Message"))
                    } catch (e: java.lang.Exception) {
                        Log.d("volleyError", jsonString)
                    }
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }

        } else {
            showErrorBody(error)
            showErrorMessage(error.toString())
            liProgress?.hide()
        }

        progressSmall?.hide()
    }

    /**
     * Picks the panel: with no record only the send-request panel shows; with a completed record
     * the complete panel shows a verified or unverified icon and a label prefixed with the type;
     * otherwise the pending panel shows.
     */
    private fun populateData() {
        if (!isExist!!) {

            liSendReq?.show()
            return
        } else {
            liSendReq?.hide()
            if (model!!.is_completed!!) {

                liPandingStatus?.hide()
                liCompleteReq?.show()
                if (model!!.is_verified!!) {

                    ivIsVerifired?.setImageResource(R.drawable.ic_verified_contract)
                    tvIsVerified?.text = model!!.type + getString(R.string.verified)
                } else {

                    ivIsVerifired?.setImageResource(R.drawable.ic_unverified_ver)
                    tvIsVerified?.text = model!!.type + getString(R.string.UnVerified)
                }
            } else {
                liPandingStatus?.show()
            }
        }

    }


    /**
     * Gives the token, Volley service and contract id that all later requests depend on.
     */
    private fun createObj() {
        token = getStringFromLoginPref(this, this, "token")
        volleyService = VolleyService(this, this)
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
    }
}
