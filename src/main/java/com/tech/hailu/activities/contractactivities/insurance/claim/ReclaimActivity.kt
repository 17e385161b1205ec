/*
 * Collects a revised claim and sends it as a PUT request: total loss, claim amount, deductible,
 * payment date and their currency codes. On success it closes with result code 2. onCreate reads
 * the intent first, then binds the views and fills all three currency fields from
 * ClaimManagementTabActivity.currency. Only then does it wire the click listeners, since onClick
 * uses the bound views. The isInsuranceClaim extra picks the target: the insurer path answers the
 * first claim action of ClaimManagementTabActivity.claimModel, and the other path reclaims by
 * Claimant_ID.
 */
package com.tech.hailu.activities.contractactivities.insurance.claim

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

class ReclaimActivity : BaseActivity(), Communicator.IVolleResult {
    var btnBack: ImageView? = null
    var et_total_loss: EditText? = null
    var et_claim: EditText? = null
    var et_deductible: EditText? = null
    var tv_payment_date: TextView? = null
    var tv_currency_total_loss: TextView? = null
    var tv_currency_claim: TextView? = null
    var tv_currency: TextView? = null
    private var volleyService: VolleyService? = null
    private var token: String? = null
    private var contractID: Int? = 0
    /**
     * Starts with contractID's initial value of 0 and is overwritten in getDataFromIntent, where a
     * missing Claimant_ID extra also gives 0.
     */
    private var Claimant_ID : Int ? = contractID

    private val REQUEST_CALENDAR_CODE = 1
    /**
     * Never null in the shown code: it starts false and getBooleanExtra defaults to false, so the
     * !! in reclaim_call holds.
     */
    var isInsuranceClaim: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reclaim)
        getDataFromIntent()
        createObjects()
        onClick()

    }
    fun onClick()
    {
        btnBack?.setOnClickListener{
            finish()
        }
        var btn_reclaim: ImageView? = findViewById(R.id.btn_reclaim)
        // Checks run in this order and stop at the first empty field, which gets an error hint:
        // total loss, its currency, the claim currency, then the claim amount. Deductible and
        // payment date are sent even when empty.
        btn_reclaim?.setOnClickListener{
            if(et_total_loss?.text.isNullOrEmpty()){
               et_total_loss?.error = getString(R.string.enter_value)
                return@setOnClickListener
            }
            if(tv_currency_total_loss?.text.isNullOrEmpty()){
                tv_currency_total_loss?.error = getString(R.string.enter_value)
                return@setOnClickListener
            }
            if(tv_currency_claim?.text.isNullOrEmpty()){
                tv_currency_claim?.error = getString(R.string.enter_value)
                return@setOnClickListener
            }
            if(et_claim?.text.isNullOrEmpty()){
                et_claim?.error = getString(R.string.enter_value)
                return@setOnClickListener
            }

           // Without a network no request is made; only a toast is shown.
           if( StaticFunctions.isNetworkAvailable(this)) {
               reclaim_call()
           }
            else
               Toast.makeText(this,resources.getString(R.string.no_internert),Toast.LENGTH_SHORT).show()

        }

        tv_payment_date?.setOnClickListener{
           // The calendar helper is given the date TextView, whose text is later sent as
           // paymentDate.
           StaticFunctions.showCalendar2(this,tv_payment_date!!)
        }

    }

    private fun reclaim_call() {
        val postObj = JSONObject()
        val objTotalLoss = JSONObject()
        val objClaim = JSONObject()
        // Each currency is wrapped in its own object holding a code key, for example claimCurrency
        // maps to an object with code set to the claim currency text. Amounts and the date are
        // sent as strings, not numbers.
        val objDeduct = JSONObject()
        objDeduct.put("code",tv_currency?.text.toString())
        objClaim.put("code",tv_currency_claim?.text.toString())
        objTotalLoss.put("code",tv_currency_total_loss?.text.toString())

        postObj.put("claimCurrency",objClaim)
        postObj.put("deductedCurrency",objDeduct)
        postObj.put("totalLossCurrency",objTotalLoss)
        postObj.put("deductablePayment",et_deductible?.text.toString())
        postObj.put("paymentDate",tv_payment_date?.text.toString())
        postObj.put("totalClaim",et_claim?.text.toString())
        postObj.put("totalLoss",et_total_loss?.text .toString())
        // The insurer path sends response false, while the claimant path sends an empty string for
        // response; the rest of the body is the same.
        if (isInsuranceClaim!!) {
            postObj.put("response", false)
            // Requires ClaimManagementTabActivity.claimModel, down to claimActions, to be non-null
            // with at least one entry; any gap throws. Example: a first action id of 15 gives
            // Urls.ACCEPT_REJECT_CLAIM_SELLER followed by 15/.
            val url = Urls.ACCEPT_REJECT_CLAIM_SELLER + ClaimManagementTabActivity.claimModel!!.data!!.claims!!.claimActions!!.get(0).id+"/"
            volleyService!!.putDataVolley(
                RequestType.JsonObjectRequest,
                url,
                postObj,
                token!!
            )
            Log.i("claim  by seller url",url)
        }
        else
        {
            postObj.put("response", "")
            // Example: Claimant_ID 7 gives Urls.REClaim followed by 7/. With no extra, the path
            // ends in 0/.
            val url = Urls.REClaim + Claimant_ID.toString() +"/"
            volleyService!!.putDataVolley(
                RequestType.JsonObjectRequest,
                url,
                postObj,
                token!!
            )
            Log.i("claim url",url)
        }
            Log.i("postObj",postObj.toString())

    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        Log.d("Reclaim post ", response.toString())
        showSuccessMessage(this,"ho gaya")
        // Any success closes the screen with result code 2. The url is not checked, since this
        // screen makes only one kind of request.
        setResult(2, Intent())
        finish()
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // On error the screen stays open with all fields still filled, so the user can correct
        // them and tap again.
        showErrorBody(error)
        showErrorMessage(this,"nai howa")

    }



    private fun getDataFromIntent()
    {
        contractID =  intent.getIntExtra(Constants.CONTRACT_ID,0)
        Claimant_ID =  intent.getIntExtra("Claimant_ID",0)
        isInsuranceClaim =  intent.getBooleanExtra("isInsuranceClaim",false)

    }

    private fun createObjects()
    {
        btnBack = findViewById(R.id.backButton)
        et_total_loss = findViewById(R.id.et_totalLoss)
        et_claim = findViewById(R.id.et_claim)
        et_deductible = findViewById(R.id.et_deductible)
        tv_payment_date = findViewById(R.id.tv_payment_date)
        tv_currency_total_loss = findViewById(R.id.tv_currency_total_loss)
        tv_currency_claim = findViewById(R.id.tv_currency_claim)
        tv_currency = findViewById(R.id.tv_currency)
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this,"token")


        // All three currency fields start with the same code from
        // ClaimManagementTabActivity.currency. The !! requires each of these view ids to exist in
        // the layout.
        tv_currency!!.setText(ClaimManagementTabActivity.currency)
        tv_currency_claim!!.setText(ClaimManagementTabActivity.currency)
        tv_currency_total_loss!!.setText(ClaimManagementTabActivity.currency)

    }
}
