/*
 * Lets a user accept an insurance claim by filling in total loss, cause of loss, loss assessment,
 * deductible and a compensation payment date, then sending them as one JSON PUT. onCreate binds
 * the views, copies the intent extras onto the currency labels and wires the click handlers, in
 * that order, because the labels must exist before they are filled. On Accept, checkValidations
 * gates createAcceptClaimApiCall, which builds the body, chooses an endpoint from the user's role
 * in the shared claimModel and sends it through VolleyService. VolleyService reports back through
 * the IVolleResult callbacks notifySuccess and notifyError, which hide the progress bar and match
 * the reply by comparing its URL with acceptClaimUrl.
 */
package com.tech.hailu.activities.contractactivities.insurance.claim

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.android.volley.VolleyError
import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.insurance.claim.ClaimManagementTabActivity.Companion.claimModel
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator.ClaimDataChange
import com.tech.hailu.interfaces.Communicator.IVolleResult
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import org.json.JSONObject

class InsuranceClaimAcceptActivity : BaseActivity(), IVolleResult{

    /**
     * Request code that onActivityResult checks before it reads a "date" extra from the returned
     * intent.
     */
    private val REQUEST_CALENDAR_CODE = 1
    private var btnBack: ImageView? = null
    private var btnAccept: ImageView? = null
    private var etTotalLoss: EditText? = null
    private var etPolicy: EditText? = null
    private var etLossAssessment: EditText? = null
    private var etDeductibleAmount: EditText? = null
    private var tvCompensationPaymentDate: TextView? = null
    private var tvDeductableCurrency: TextView? = null
    private var tvLossAssessmentCurrency: TextView? = null
    private var tvClaimCurrency: TextView? = null
    private var progressBar: ProgressBar? = null
    private var tiLossAssessment: TextInputLayout? = null
    private var tiTotalLoss: TextInputLayout? = null
    private var tiInsurancePolicy: TextInputLayout? = null
    private var tiDeductableAmount: TextInputLayout? = null
    private var token: String? = null
    private var tradetype: String? = null
    private var currency: String? = null
    /**
     * Read from the intent with 0 as the default when an extra is absent.
     */
    private var claimID = 0
    private var claiment = 0
    private var insuranceParty = 0
    private var volleyService: VolleyService? = null
    /**
     * Set only inside createAcceptClaimApiCall, and later compared with each callback's URL to
     * recognise this screen's own request.
     */
    private var acceptClaimUrl: String? = null
    /**
     * Employee id from the login preferences, compared with the claim's insurance party and
     * claimant to pick the endpoint.
     */
    private var myEmpId = 0
    private var claimDataChangeInterface:ClaimDataChange?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_claim_accept)
        createObjects()
        getDataFromIntent()
        onclick()
    }

    private fun createObjects() {
        btnBack=findViewById(R.id.btn_back)
        btnAccept=findViewById(R.id.btn_accept)
        etTotalLoss=findViewById(R.id.et_total_loss)
        etPolicy=findViewById(R.id.et_policy)
        etLossAssessment=findViewById(R.id.et_total_loss_compens)
        etDeductibleAmount=findViewById(R.id.et_deductible_amount)
        tvCompensationPaymentDate=findViewById(R.id.tv_comppaymentDate)
        tvClaimCurrency=findViewById(R.id.tv_currency_claimaccept)
        tvLossAssessmentCurrency=findViewById(R.id.tv_currencyloss_com)
        tvDeductableCurrency=findViewById(R.id.tv_currency)
        progressBar=findViewById(R.id.accept_prog_bar)
        tiLossAssessment=findViewById(R.id.ti_total_loss_assesement)
        tiTotalLoss=findViewById(R.id.ti_total_loss)
        tiInsurancePolicy=findViewById(R.id.ti_loss_coveredby_policy)
        tiDeductableAmount=findViewById(R.id.ti_deductible_amount)
        // The activity passes itself both as context and as the IVolleResult listener, so replies
        // come back to notifySuccess and notifyError.
        volleyService=VolleyService(this,this)
        token=getStringFromLoginPref(this,this,"token")
        myEmpId = getIntFromLoginPref(this, this, "myEmployId")
    }

    private fun onclick() {
        btnBack?.setOnClickListener { finish() }
        tvCompensationPaymentDate?.setOnClickListener {

            // Tapping the date label opens a calendar that writes into this same TextView, which
            // checkValidations then checks for emptiness.
            StaticFunctions.showCalendar2(this,tvCompensationPaymentDate!!)
        }
        btnAccept?.setOnClickListener {
            val check = checkValidations()
            // checkValidations returns true when a field is missing, so the request is sent only
            // when it returns false.
            if (!check) {
                if (StaticFunctions.isNetworkAvailable(this)) {
                    createAcceptClaimApiCall()
                } else {
                    Toast.makeText(this, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
                    // The progress bar was never shown on this path; the call makes sure the
                    // Accept button stays visible.
                    hideProgress()
                }
            }
        }
    }
    private fun getDataFromIntent() {
        tradetype= intent.getStringExtra("tradeType")
        currency = intent.getStringExtra("currency")
        claimID = intent.getIntExtra("claimID", 0)
        claiment = intent.getIntExtra("claiment", 0)
        insuranceParty = intent.getIntExtra("insurance_party", 0)
        // The same intent currency is shown on all three currency labels, and the request body
        // later reads it back from those labels.
        tvClaimCurrency?.text=currency
        tvLossAssessmentCurrency?.text=currency
        tvDeductableCurrency?.text=currency
    }

    /**
     * Returns true if any required field is empty. Every check runs without stopping early, so all
     * missing fields show their error at once.
     */
    private fun checkValidations(): Boolean {
        var check=false
        if(StaticFunctions.isEditTextNull(etTotalLoss!!)){
            tiTotalLoss!!.error=getString(R.string.loss_empty)
            check=true
        }

        // The date is a plain TextView with no TextInputLayout, so the error is set on the view
        // itself.
        if(tvCompensationPaymentDate!!.text==""){
            tvCompensationPaymentDate!!.error=getString(R.string.dateEmpty)
            check=true
        }
        if(StaticFunctions.isEditTextNull(etPolicy!!)){
            tiInsurancePolicy!!.error=getString(R.string.cause_of_loss_empty)
            check=true
        }
        if(StaticFunctions.isEditTextNull(etDeductibleAmount!!)){
            tiDeductableAmount!!.error=getString(R.string.amount_empty)
            check=true
        }
        if(StaticFunctions.isEditTextNull(etLossAssessment!!)){
            tiLossAssessment!!.error=getString(R.string.assessment_empty)
            check=true
        }

        return check

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CALENDAR_CODE && data != null) {
            val date = data.getStringExtra("date")!!
            if (tvCompensationPaymentDate != null) {
                // Splits the returned value on "/" and joins its first three parts with "-", so
                // "a/b/c" becomes "a-b-c". Any parts after the third are dropped, and fewer than
                // three parts throws.
                tvCompensationPaymentDate!!.setText(date.split("/").get(0) + "-" + date.split("/").get(1) + "-" + date.split("/").get(2))
            }
        }
    }

    private fun createAcceptClaimApiCall() {
        // Hides the Accept button while the request runs, which blocks a second tap until a
        // callback calls hideProgress.
        showProgress()
        val compaimOfLoss=JSONObject()
        // Each currency is sent as a nested object under Constants.CODE instead of as a plain
        // string.
        compaimOfLoss.put(Constants.CODE,tvLossAssessmentCurrency!!.text.toString())

        val deductibleAmount=JSONObject()
        deductibleAmount.put(Constants.CODE,tvDeductableCurrency!!.text.toString())

        val totalOfLoss=JSONObject()
        totalOfLoss.put(Constants.CODE,tvDeductableCurrency!!.text.toString())

        val request=JSONObject()
        // The true flag marks this request as an acceptance; the endpoints are named for both
        // accepting and rejecting.
        request.put("response",true)
        request.put(Constants.CAUSE_OF_LOSS, etPolicy?.text.toString())
        request.put("claimCurrency",compaimOfLoss)
        request.put("deductablePayment", etDeductibleAmount?.text.toString())
        request.put("deductedCurrency",deductibleAmount)
        request.put("paymentDate", tvCompensationPaymentDate?.text.toString())
        // Total loss is taken from the value typed in etTotalLoss.
        request.put("totalLoss", etTotalLoss!!.text.toString())
        request.put("totalClaim",etLossAssessment!!.text.toString())
        request.put("totalLossCurrency",totalOfLoss)

        // The user's role in the shared claimModel decides the endpoint: the insurance party uses
        // the seller URL and the claimant uses the buyer URL. Both append the id of the first
        // claim action and a trailing slash.
        if (claimModel!!.data!!.insuranc_party == myEmpId) {
            acceptClaimUrl = Urls.ACCEPT_REJECT_CLAIM_SELLER + claimModel!!.data!!.claims!!.claimActions!![0].id + "/"

        } else if (claimModel!!.data!!.claiment == myEmpId) {
            acceptClaimUrl = Urls.ACCEPT_REJECT_CLAIM_BUYER +claimModel!!.data!!.claims!!.claimActions!![0].id + "/"
        }
        // acceptClaimUrl must have been set by one of the branches above, or the non-null
        // assertion throws.
        volleyService!!.putDataVolley(RequestType.JsonObjectRequest, acceptClaimUrl!!, request, token!!)

    }

  private fun showProgress(){
      progressBar?.show()
      btnAccept?.hide()
  }
   private fun hideProgress(){
       progressBar?.hide()
       btnAccept?.show()
   }
    /**
     * The base implementation runs first. Only a reply whose URL equals acceptClaimUrl toasts an
     * optional "detail" message, returns result code 4 to the caller and closes the screen.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        Log.i("response", "" + response.toString())

        super.notifySuccess(requestType, response, url, netWorkResponse)
        hideProgress()
        if(url==acceptClaimUrl){
            if(!response!!.isNull("detail")){
                val msg=response.getString("detail")
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
            }
            setResult(4,Intent())
            finish()
        }
    }

    /**
     * Always brings the Accept button back. The error body is shown only when the failure belongs
     * to the accept request.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        super.notifyError(requestType, error, url, netWorkResponse)
        hideProgress()
        if(url==acceptClaimUrl){
            showErrorBody(error)
        }
    }

}
