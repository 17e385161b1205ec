/*
 * Lets the insurance party reject a claim with a written reason by sending a PUT request, then
 * closes the screen with a result code. onCreate first binds the views and listeners, then reads
 * the claim and party ids from the intent and the employee id from login preferences. A reject tap
 * checks the reason and the network. postRejectClaimApiCall then builds the JSON body and the URL.
 * VolleyService answers through notifySuccess or notifyError, which act only when the callback url
 * equals the stored rejectUrl.
 */
package com.tech.hailu.activities.contractactivities.insurance.claim

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.show
import org.json.JSONObject

class InsuranceClaimRejectionActivity : BaseActivity(), Communicator.IVolleResult {
    private var btnBack: ImageView? = null
    private var btnReject: ImageView? = null
    private var tvReasonForRejection: EditText? = null
    private var volleyService: VolleyService? = null
    private var tradetype: String? = null
    /**
     * Kept as a field so the Volley callbacks can pick out this request by comparing their url
     * argument with it; it stays null until a request is built.
     */
    private var rejectUrl: String? = null
    private var progressBar: ProgressBar? = null
    /**
     * Defaults to 0 when the intent has no claimID extra, and that still yields a URL ending in
     * 0/.
     */
    private var claimId: Int? = null
    private var claiment: Int? = 0
    private var insuranceParty: Int? = 0
    private var myEmpId: Int? = 0
    private var token: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_claim_rejection)
        // Listeners are attached before the intent is read. This works because no click can arrive
        // until onCreate has returned.
        createObjects()
        getDataFromIntent()
    }

    private fun createObjects() {
        btnBack = findViewById(R.id.backButton)
        tvReasonForRejection = findViewById(R.id.et_reasonForReject)
        btnReject = findViewById(R.id.btn_reject)
        volleyService = VolleyService(this, this)

        token = getStringFromLoginPref(this@InsuranceClaimRejectionActivity, this, "token")
        progressBar = findViewById(R.id.prog_bar)
        btnBack?.setOnClickListener {
            finish()

        }

        btnReject?.setOnClickListener {
            // A reason is required: the click does nothing when StaticFunctions.isEditTextNull
            // returns true for the reason field.
            if (StaticFunctions.isEditTextNull(tvReasonForRejection!!)) {
                return@setOnClickListener
            }
            if (StaticFunctions.isNetworkAvailable(this)) {
                postRejectClaimApiCall()
            }
            else{
                // Without a network nothing is sent, and the progress bar is set invisible.
                hideProgress()
            }
        }

    }

    private fun getDataFromIntent() {

        claimId = intent.getIntExtra("claimID", 0)
        tradetype = intent.getStringExtra("tradeType")
        claiment = intent.getIntExtra("claiment", 0)
        insuranceParty = intent.getIntExtra("insurance_party", 0)
        myEmpId = getIntFromLoginPref(this@InsuranceClaimRejectionActivity, this, "myEmployId")
    }

    private fun postRejectClaimApiCall() {
        showProgress()
        val jsonObjectRejection = JSONObject()
        jsonObjectRejection.put("response", false)
        jsonObjectRejection.put("sellerComment", tvReasonForRejection?.text.toString())

        // Both ids are Int?, so == compares their values. A missing insurance_party extra gives 0,
        // which matches only an employee id of 0.
        if (insuranceParty == myEmpId) {
            // The reject URL is only set when the insurance party is the logged-in employee;
            // otherwise no request is sent and the progress bar is hidden again.
            this@InsuranceClaimRejectionActivity.rejectUrl = Urls.ACCEPT_REJECT_CLAIM_SELLER + claimId + "/"
        } else {
            hideProgress()
            return
        }
        // Example: with claimId 42 the request goes to Urls.ACCEPT_REJECT_CLAIM_SELLER followed by
        // 42/, with response false and the typed reason as sellerComment. The token must already
        // be non-null from login preferences.
        volleyService!!.putDataVolley(
            RequestType.JsonObjectRequest,
            this@InsuranceClaimRejectionActivity.rejectUrl!!,
            jsonObjectRejection,
            token!!
        )

    }

    private fun showProgress() {
        progressBar?.let {
            show(it)
        }
    }

    private fun hideProgress() {
        progressBar?.let {
            it.visibility = View.INVISIBLE
        }
    }


    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        Log.i("response",response.toString())
        super.notifySuccess(requestType, response, url, netWorkResponse)
        hideProgress()
        // Only the reject request is handled here. A non-null response body is assumed, and the
        // detail message is shown only when that key holds a non-null value.
        if (url == this@InsuranceClaimRejectionActivity.rejectUrl) {
            if (!response!!.isNull("detail")) {
                Toast.makeText(this, response.getString("detail"), Toast.LENGTH_SHORT).show()
            }
            // Result code 4 goes back to the caller with an empty Intent before the screen closes.
            setResult(4, Intent())
            finish()
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifyError(requestType, error, url, netWorkResponse)
        hideProgress()
        // For the reject URL the error body is shown. The screen stays open, so the reason is kept
        // for another tap.
        if (url == this@InsuranceClaimRejectionActivity.rejectUrl)  {

            showErrorBody(error)
        }

    }
}
