/*
 * Shows what is being paid for and the amount, then turns the typed card number into a payment
 * token through StripeBilling.charge. It posts that token inside the JSON body passed in, to an
 * endpoint chosen by the payment kind. Success shows the server's "detail" and closes; failure
 * hides the progress view and shows the error body.
 */
package com.tech.hailu.activities.moreactivities.settings.stripe

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

class HPaymentActivity : BaseActivity(), Communicator.IVolleResult {
    /**
     * Starts empty and is replaced by the caller's JSON when Constants.jsonObj is present. pay()
     * adds fields to it before posting.
     */
    private var body = JSONObject()
    private var amount = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hpayment)
        intent.getStringExtra(Constants.jsonObj)?.let { body = JSONObject(it) }
        // An int amount extra wins, so 250 becomes "250". Otherwise the body's "amount" is used,
        // or "" when it is absent.
        amount = if (intent.hasExtra(Constants.amount)) intent.getIntExtra(Constants.amount, 0).toString() else body.optString("amount")
        findViewById<TextView>(R.id.tvPaymentFor).text = intent.getStringExtra(Constants.paymentFor) ?: ""
        findViewById<TextView>(R.id.tvAmount).text = amount
        findViewById<View>(R.id.ib_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.btnPay).setOnClickListener { pay() }
    }

    private fun pay() {
        val etCardNumber = findViewById<EditText>(R.id.etCardNumber)
        if (etCardNumber.text.isBlank()) {
            etCardNumber.error = getString(R.string.please_add)
            return
        }
        // A null token stops here with an error message, and no request is sent.
        val paymentToken = StripeBilling.charge(etCardNumber.text.toString(), amount)
        if (paymentToken == null) {
            showErrorMessage(this, getString(R.string.payment_failed))
            return
        }
        body.put("stripe_token", paymentToken)
        // "Features" also adds addon_id, which is 0 when the extra is missing. Any other value, or
        // none at all, goes to hVerificationUrl.
        val url = when (intent.getStringExtra(Constants.paymentFor)) {
            "Compaign" -> Urls.addCompaignUrl
            "Features" -> Urls.addonPaymentUrl.also { body.put("addon_id", intent.getIntExtra(Constants.addOnId, 0)) }
            else -> Urls.hVerificationUrl
        }
        // The progress view stays up on success because the screen finishes; only notifyError
        // hides it.
        findViewById<View>(R.id.liProgress).show()
        VolleyService(this, this).postDataVolley(RequestType.JsonObjectRequest, url, body, getStringFromLoginPref(this, "token")!!)
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        showSuccessMessage(this, response?.optString("detail"))
        finish()
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        findViewById<View>(R.id.liProgress).hide()
        showErrorBody(error)
    }
}
