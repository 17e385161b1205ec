/*
 * Shows a contract's insurance claims in tabs. onCreate reads the contract id and model from the
 * intent, binds the views and then fetches the claim data. The string success callback parses that
 * data into the companion fields and only then builds the pager, so the pager exists only after a
 * fetch succeeds. Public methods open the add, reclaim, accept and reject screens or send
 * accept/reject PUTs, and a reply that matches one of these requests triggers a fresh fetch. Each
 * callback is routed by comparing its url with the url last stored for that request, so every url
 * field must be set before its request is sent.
 */
package com.tech.hailu.activities.contractactivities.insurance.claim

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.insurance.claim.claimFragments.StatusFragment
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.InsuranceContractBodyFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.models.MDInsuranceClaim.MDInsuranceClaim
import com.tech.hailu.models.contractinsurance.claim.InsuranceClaimModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.show
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ClaimManagementTabActivity: BaseActivity(), com.tech.hailu.interfaces.Communicator.IVolleResult,
    Communicator.ClaimDataChange
{
    // These static holders outlive the activity instance. The string success callback fills them,
    // and onDestroy clears claimFiledData and claimModel but leaves currency set.
    companion object{
        var claimFiledData: JSONObject?=null
        var claimModel: MDInsuranceClaim?=null
        var currency:String?=null

    }
    // Set only by checkForReclaim, which copies claimFiledData into it.
    var ClaimOBj: JSONObject?=null
    private var btnBack: ImageButton?=null
    private var btnAdd: ImageView?=null
    // Holds the "claimActions" array. Within this class it is assigned only in checkForReclaim,
    // and hideAddBtn does nothing while it is null.
    var claimStatusData: JSONArray?=null

    var reclaimLayout: CardView?=null
    // Falls back to 0 when the intent lacks the extra, and is appended to the claim-data url.
    private var contractID:Int?=0
    // Read from the response's data object and compared with myEmployeeId to decide whether the
    // reclaim card shows.
    private var claimantID:Int?=0
    var myEmployeeId:Int?=0

    private var contractModel:ContractsModel?=null
    private var volleyService:VolleyService?=null

    private var tabLayout: TabLayout?=null
    private var viewPager: ViewPager?=null
    private var tabsPagerAdapter:TabsPagerAdapter?=null
    // Like acceptClaimUrl and rejectUrl, this field also serves as a routing key, because the
    // success and error callbacks test the incoming url against it by string equality.
    private var getClaimUrl:String?=null
    private var acceptClaimUrl:String?=null
    private var rejectUrl:String?=null
    private var token:String?=null

    private var progressBar:ProgressBar?=null
    // The accept and reject screens use codes 3 and 4, while the add and reclaim screens use the
    // literal 2.
    private val REQUEST_ACCEPT_CLAIM = 3
    private val REQUEST_REJECT_CLAIM = 4

    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super<Communicator.IVolleResult>.notifyPdfSuccess(bs, url)
    }

    override fun notifySuccess(type: RequestType?, s: String?, url: String, integer: Int?, requestTag: String) {
        super<Communicator.IVolleResult>.notifySuccess(type, s, url, integer, requestTag)
    }

    override fun notifySuccess(type: RequestType?, array: JSONArray?, url: String, integer: Int?) {
        super<Communicator.IVolleResult>.notifySuccess(type, array, url, integer)
    }

    // init must run before the fetch because it sets volleyService, token and progressBar, which
    // getClaimDataApiCall dereferences. With no network the pager is never built, since setPager
    // runs only on a successful fetch.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_claim_management_tab)
        getDataFromIntent()
        init()
        if(StaticFunctions.isNetworkAvailable(this))
        {
            getClaimDataApiCall()
        }
        else{
            hideProgress()
        }
    }

    private fun init() {
        btnBack=findViewById(R.id.btn_back)
        tabLayout=findViewById(R.id.tabLayout_claim)
        viewPager=findViewById(R.id.pager_claim)
        btnAdd=findViewById(R.id.ivAddBtn)
        reclaimLayout=findViewById(R.id.reclaimCard)
        progressBar=findViewById(R.id.prog_bar)
        volleyService= VolleyService(this,this)
        token= getStringFromLoginPref(this,"token")
        myEmployeeId= getIntFromLoginPref(this,"myEmployId")
        btnBack!!.setOnClickListener {
            onBackPressed()
        }


        // Duplicates openAddClaimActivity. Request code 2 makes onActivityResult refetch when the
        // add screen returns data.
        btnAdd?.setOnClickListener {
            val intent = Intent(this, AddClaimActivity::class.java)
            intent.putExtra(Constants.CONTRACT_ID, contractID)
            startActivityForResult(intent, 2)
        }

        reclaimLayout?.setOnClickListener {
            Reclaim(false)
        }
    }


    fun openAddClaimActivity() {
        val intent = Intent(this, AddClaimActivity::class.java)
        intent.putExtra(Constants.CONTRACT_ID, contractID)
        startActivityForResult(intent, 2)  // Use startActivityForResult to get data back
    }

    fun Reclaim(isInsuranceClaim:Boolean) {
        val intent = Intent(this, ReclaimActivity::class.java)
        intent.putExtra(Constants.CONTRACT_ID, contractID)
        intent.putExtra("isInsuranceClaim", isInsuranceClaim)
        // Requires claimModel to be parsed already: a click before the first response, or after
        // onDestroy nulls the field, throws here.
        intent.putExtra("Claimant_ID", claimModel!!.data!!.claims!!.id)
        startActivityForResult(intent,2)
    }


    private fun getDataFromIntent() {
        contractID=intent.getIntExtra(Constants.CONTRACT_ID,0)
        contractModel=intent.getParcelableExtra<ContractsModel>("contractModel")
    }

    // This method only ever makes the button visible and never hides it. It shows the button when
    // there are no claim actions and either the trade is "Buy" on a sent contract or "Sell" on a
    // received one. For example, "Sell" with an empty array on a received contract shows it, while
    // "Buy" on that same received contract does not.
    private fun hideAddBtn() {
        if(contractModel?.tradeType != null) {
            if (claimStatusData != null && claimStatusData!!.length()==0 &&
                ((contractModel?.tradeType.equals("Buy") &&
                        InsuranceContractBodyFragment.isContractRecievedOrSent.equals(Constants.CONTRACT_IS_SENT)))) {
                btnAdd?.visibility=View.VISIBLE
            }else if (claimStatusData != null && claimStatusData!!.length()==0 &&
                ((contractModel?.tradeType.equals("Sell") &&
                        InsuranceContractBodyFragment.isContractRecievedOrSent.equals(Constants.CONTRACT_IS_RECIEVED)))) {
                btnAdd?.visibility=View.VISIBLE
            }
        }
    }


    private fun getClaimDataApiCall() {
        showProgress()
        // For example, contractID 12 gives GET_CLAIM_DATA + "12/". Storing the url lets
        // notifySuccess recognise the reply.
        getClaimUrl=Urls.GET_CLAIM_DATA+contractID+"/"
        volleyService!!.getDataVolley(RequestType.StringRequest,getClaimUrl!!, token!!)
    }

    private fun setPager() {
        // A new adapter is created on every successful fetch, replacing the old one.
        // contractModel!! fails if the intent carried no "contractModel".
        tabsPagerAdapter= TabsPagerAdapter(supportFragmentManager,"insurance_claim",contractID,contractModel!!)
        val pager = findViewById<ViewPager>(R.id.pager_claim)
        pager?.adapter=tabsPagerAdapter
        // A limit of 3 keeps the neighbouring tab fragments alive instead of recreating them on
        // each swipe.
        pager?.offscreenPageLimit=3
    }

    private fun showProgress() {
        progressBar?.show()
    }

    private fun hideProgress() {
        progressBar?.visibility = View.INVISIBLE
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?)
    {
        Log.i("response",response.toString())
        hideProgress()
        if(url==getClaimUrl)
        {
            try {
                // The response is parsed twice: Gson fills the typed claimModel, and org.json
                // reads the claimant id, the "claims" object and its currency.
                claimModel = Gson().fromJson(response.toString(), MDInsuranceClaim::class.java)
                val mainObject = JSONObject(response)
                Log.i("response",mainObject.toString())
                val dataObject = mainObject.getJSONObject("data")
                claimantID = dataObject?.getInt(Constants.CLAIMENT)
                claimFiledData = dataObject.getJSONObject("claims")
                currency = claimFiledData!!.getString("currency")
                // This refreshes the previous adapter, if any, just before setPager replaces it.
                viewPager?.adapter?.notifyDataSetChanged()
                hideAddBtn()
            }catch (e: Exception) {
                e.printStackTrace()
            }
            setPager()
        }
    }

    // Only failures of the claim fetch and of an accept request show an error body.
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        if(url==getClaimUrl)
        {
            showErrorBody(error)
        }
        if(url==acceptClaimUrl)
        {
            showErrorBody(error)
        }
    }

    fun setAdapter(position: Int) {

    }

    // Opens InsuranceClaimAcceptActivity for the given claim
    fun openAcceptActivity(
        claimId: Int,
        tradeType: String,
        currency: String,
        claiment: Int,
        insuranceParty: Int
    ) {
        // The extras carry the claim context. Request code 3 routes the return to the accept
        // branch of onActivityResult.
        val intent = Intent(this, InsuranceClaimAcceptActivity::class.java).apply {
            putExtra("claimID", claimId)
            putExtra("tradeType", tradeType)
            putExtra("currency", currency)
            putExtra("claiment", claiment)
            putExtra("insurance_party", insuranceParty)
        }
        startActivityForResult(intent, REQUEST_ACCEPT_CLAIM) // Start activity for result
    }

    fun openRejectActivity(
        claimId: Int,
        tradeType: String,
        currency: String,
        claiment: Int,
        insuranceParty: Int
    ) {
        val intent = Intent(this, InsuranceClaimRejectionActivity::class.java).apply {
            putExtra("claimID", claimId)
            putExtra("tradeType", tradeType)
            putExtra("currency", currency)
            putExtra("claiment", claiment)
            putExtra("insurance_party", insuranceParty)
        }
        startActivityForResult(intent, REQUEST_REJECT_CLAIM) // Start activity for result
    }

    // resultCode is ignored. A refetch happens only when the returning screen supplied a data
    // Intent, and the accept branch skips the network check the other branches make.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ACCEPT_CLAIM) {
            if( data != null ) {
                getClaimDataApiCall()
            }
        }
        if (requestCode == REQUEST_REJECT_CLAIM) {
            if( data != null) {
                if(StaticFunctions.isNetworkAvailable(this)) {
                    getClaimDataApiCall()
                }
                else{
                    hideProgress()
                }
            }
        }
        if (requestCode == 2) {
            if(data != null) {

                if(StaticFunctions.isNetworkAvailable(this)) {
                    getClaimDataApiCall()
                }
                else{
                    hideProgress()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing these fields keeps a destroyed screen's claim from being read by the next one.
        claimFiledData=null
        claimModel=null
    }

    @Throws(JSONException::class)
    override fun checkForReclaim(claimModel: InsuranceClaimModel) {
        ClaimOBj = claimFiledData
        claimStatusData = ClaimOBj!!.getJSONArray("claimActions")
        if (claimStatusData == null || claimStatusData!!.length()!=0) {
            try {
                // If isInsuredISNULL is null, the !! throws, the catch below swallows the
                // exception, and the card keeps its current visibility.
                if (!StatusFragment.isInsuredISNULL!!) {
                    // The card shows only when the insurer has not responded, the current employee
                    // is the claimant and the action was "Rejected". For example, claimant 7 with
                    // myEmployeeId 7 and a "Rejected" status shows it. Any other combination hides
                    // it.
                    if (claimModel.isInsureResponse!! ==false &&
                        claimantID == this.myEmployeeId &&
                        claimModel.action_status.equals("Rejected")
                    ) {
                        reclaimLayout?.visibility = View.VISIBLE
                    } else {
                        reclaimLayout?.visibility = View.GONE
                    }
                    Log.d("Status", claimModel.action_status.toString())
                }
            }catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun refreshClaimData() {
        if(StaticFunctions.isNetworkAvailable(this)) {
            getClaimDataApiCall()
        }
        else{
            hideProgress()
        }
    }

    // Sends a PUT with {"response":true}. The stored url routes the reply to the acceptClaimUrl
    // branch of the JSON success callback.
    fun createBuyerAcceptClaimApiCall(claimId:Int) {
        showProgress()
        val body=JSONObject()
        body.put("response",true)
        acceptClaimUrl=Urls.ACCEPT_REJECT_CLAIM_BUYER+claimId+"/"
        volleyService!!.putDataVolley(RequestType.JsonObjectRequest,acceptClaimUrl!!, body, token!!)
    }


    // This is the same as the buyer accept but uses the seller base url. Both share
    // acceptClaimUrl, so their replies are handled identically.
    fun sellerAcceptClaimApiCall(claimId:Int) {
        showProgress()
        val body=JSONObject()
        body.put("response",true)
        acceptClaimUrl=Urls.ACCEPT_REJECT_CLAIM_SELLER+claimId+"/"
        volleyService!!.putDataVolley(RequestType.JsonObjectRequest,acceptClaimUrl!!, body, token!!)
    }



    // The interface default runs first. The progress bar is then hidden, and a matching accept or
    // reject reply triggers a refetch that rebuilds the pager.
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        Log.i("response",response.toString())
        super<Communicator.IVolleResult>.notifySuccess(requestType, response, url, netWorkResponse)
        hideProgress()

        if(url==acceptClaimUrl){
            // isNull is also true for an absent key, so the toast appears only when the server
            // sent a non-null "detail".
            if(!response!!.isNull("detail")) {
                val msg=response.getString("detail")
                Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()
            }
            if(StaticFunctions.isNetworkAvailable(this)) {
                getClaimDataApiCall()
            }
            else{
                hideProgress()
            }
        }

        if(url==rejectUrl)
        {
            if(!response!!.isNull("detail")) {
                val msg=response.getString("detail")
                Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()
            }
            if(StaticFunctions.isNetworkAvailable(this)) {
                getClaimDataApiCall()
            }
            else{
                hideProgress()
            }
        }
    }

    // This sends the buyer endpoint with "response" set to false and records the url in rejectUrl
    // so the reply takes the rejectUrl branch.
    fun createBuyerRejectClaimApiCall(claimId:Int) {
        showProgress()
        val body=JSONObject()
        body.put("response",false)
        rejectUrl=Urls.ACCEPT_REJECT_CLAIM_BUYER+claimId+"/"
        volleyService!!.putDataVolley(RequestType.JsonObjectRequest,rejectUrl!!, body, token!!)
    }

}
