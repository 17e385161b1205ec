/*
 * Lets the user pick contracts from a server list and link them either to one contract (when the
 * launching intent carries "isContract") or to the market product held in
 * MyListingFragment.modelOfClicked. onCreate builds the request helper and reads the mode, then
 * issues a GET whose string response is parsed into MDListLink items and shown through
 * AdapterChoseContract. Taps come back through selectContract, which flips each item's isSelected
 * flag. The link button sends a POST, and its JSON response shows the server's "detail" text and
 * closes the screen. The isContract, result and adapter fields are shared across these steps, so
 * the mode must be set before any request is made.
 */
package com.tech.hailu.activities.market.contracts

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.commentabs.inspection.EditInspectionActivity
import com.tech.hailu.activities.contractactivities.commentabs.insurance.EditInsuranceActivity
import com.tech.hailu.adapters.AdapterChoseContract
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.Listing.MyListingFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.models.mdlinkcontract.MDListLink
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONArray
import org.json.JSONObject

import java.lang.reflect.Type

/**
 * Gets network callbacks as Communicator.IVolleResult and item taps as AdapterChoseContract.click,
 * so all request results and selections come back into this one class.
 */
class ChooseContractListActivity : BaseActivity(), Communicator.IVolleResult, AdapterChoseContract.click {

    var contractType: String?=null
    var policyId:Int?=null
    var isContract:Boolean?=false
    var sizeOfArray:Int?=0
    var urlForLinkContract:String?=""
    var idOfLinkContract:ArrayList<Int>?=null
    var adapter: AdapterChoseContract?=null
    var result:List<MDListLink>?=null
    var contractId:Int?=null
    var linkContractId:Int?=null
    var volleyService: VolleyService? = null
    var token: String? = null
    var model: MDMyMarket? = null
    /**
     * Counts selected items in contract mode only; selectContract uses it to allow at most one
     * selection.
     */
    var NoOfSelected:Int?=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_contract_list)
        setStatusBarColor(this,this,ContextCompat.getColor(this,R.color.white))
        init()
    }



    /**
     * Order matters: createObj must run before volleyReq, because hitNetworkApi reads
     * volleyService, token, isContract and model. Any exception here is swallowed, so the screen
     * can stay empty with no message.
     */
    private fun init() {
        try {
            val btnBack = findViewById<ImageButton>(R.id.btnBack)
            btnBack?.setOnClickListener(View.OnClickListener { v: View? -> onBackPressed() })
            createObj()

            clicks()

            volleyReq()
        }catch (ex:Exception){

        }
    }

    private fun clicks() {
        val btnLinkcontract= findViewById<ImageButton>(R.id.btnLink)
        btnLinkcontract?.setOnClickListener(View.OnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                // The small spinner replaces the button while the POST runs; both success
                // callbacks and notifyError swap them back.
                findViewById<ProgressBar>(R.id.smallProgress)?.let { show(it) }
                findViewById<ImageButton>(R.id.btnLink)?.let { hide(it) }
if(isContract!!){
    hitLinkContractwithContract()
}else{
    hitLinkContractApi()
}

            } else {
                val msg = resources.getString(R.string.internet)
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun hitLinkContractwithContract() {
        // Builds the path from the contract type, this contract, the selected list item and the
        // policy, in that order, and sends no body.
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.linkContractWithContactUrl+contractType+"/"+contractId+"/"+linkContractId+"/"+policyId+"/", null, token!!)
        Log.d("urlOfLink", Urls.linkContractWithContactUrl+contractType+"/"+contractId+"/"+linkContractId+"/"+policyId+"/")

    }

    private fun hitLinkContractApi() {
        // collectIds rebuilds the id list from the current isSelected flags on every tap, so items
        // deselected since the last try are not sent.
        collectIds()
        if(idOfLinkContract!!.size>0){
            val parmas = JSONObject()
            // Sends the ids as {"contracts":[...]}; for example, if items with ids 4 and 9 are
            // ticked, the body is {"contracts":[4,9]}.
            parmas.put("contracts", JSONArray(idOfLinkContract))
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.linkContractWithMarketUrl+model!!.product!!.id+"/", parmas, token!!)
            Log.d("Sdsd",parmas.toString())
        }
        else{

            val msg=getString(R.string.please_select)
            showErrorMessage(this, msg)
        }

        
    }

    private fun collectIds() {
            // A new list is made on each call, so ids are not added twice across repeated taps.
            idOfLinkContract= ArrayList()
        for (i in 0 until result!!.size) {
            if (result!!.get(i).isSelected!!){
                idOfLinkContract!!.add(result!!.get(i).id!!)
            }
        }
    }


    private fun hitNetworkApi() {
findViewById<View>(R.id.progressLayout)?.visibility= View.VISIBLE
        if(isContract!!){
            // Contract mode always asks for the first page only.
            volleyService!!.getDataVolley(RequestType.StringRequest, Urls.insuranceLinkContractUrl+contractType+"/?page=1", token!!)
            Log.d("urlofinsurance", Urls.insuranceLinkContractUrl+contractType+"/?page=1")
        }
else {
    // The URL is kept in a field because the string callback finds this response by comparing the
    // URL for exact equality.
    urlForLinkContract = (Urls.forLinkContractsUrl+model!!.product!!.id+"/"+model!!.product!!.industry_type+"/")
    Log.d("url", urlForLinkContract!!)
    volleyService!!.getDataVolley(RequestType.StringRequest, urlForLinkContract!!, token!!)
}

    }

    /**
     * Handles the POST responses, since only the two link calls ask for a JSON object. Both
     * branches read "detail" and finish; a missing "detail" throws and is silently caught, so the
     * screen stays open.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
    try {
if(url.contains(Urls.linkContractWithMarketUrl)){
    val detail = response!!.getString("detail")
    showSuccessMessage(this,detail)
        finish()

}else{
    val detail = response!!.getString("detail")
    showSuccessMessage(this,detail)
    // Sets static flags on the edit screens so they know a link was made while this screen was
    // open.
    EditInsuranceActivity.isInsuranceUpdate=true
    EditInspectionActivity.isInspectionUpdate=true
    finish()

}
        // These lines run after finish() has been called; they still restore the button while the
        // activity is closing.
        findViewById<ProgressBar>(R.id.smallProgress)?.let { hide(it) }
        findViewById<ImageButton>(R.id.btnLink)?.let { show(it) }

    }catch (ex:Exception){

    }
    }


    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
// Hides the full-screen loader started by hitNetworkApi, whatever the response is.
if(findViewById<View>(R.id.progressLayout)!=null&&findViewById<View>(R.id.progressLayout)!!.visibility == View.VISIBLE) {
    findViewById<View>(R.id.progressLayout)?.visibility = View.GONE
}
        if(url.contains(Urls.insuranceLinkContractUrl!!)){
            try {
                val jsonObject = JSONObject(response!!)
                // The value is thrown away, but getInt throws if "totalRecords" is missing, which
                // sends control to the catch and skips filling the list.
                jsonObject.getInt("totalRecords")
                Log.d("responceofinsuranceLink", response!!.toString())
                val listType: Type = object : TypeToken<List<MDListLink?>?>() {}.type
                result  = Gson().fromJson(
                    jsonObject.getJSONArray("result").toString(),
                    listType
                )
              populateDate()
            } catch (e: Exception) {
e.printStackTrace()
                Log.d("expection",e.toString())

            }
        }
        // In contract mode urlForLinkContract stays "", so a real response URL never matches here
        // and only the branch above runs.
        if(url == urlForLinkContract!!){
            try {
                val jsonObject = JSONObject(response!!)
                jsonObject.getInt("totalRecords")
                val listType: Type = object : TypeToken<List<MDListLink?>?>() {}.type
                result  = Gson().fromJson(
                    jsonObject.getJSONArray("result").toString(),
                    listType
                )
              populateDate()
            } catch (e: Exception) {
e.printStackTrace()


            }
        }

        findViewById<ProgressBar>(R.id.smallProgress)?.let { hide(it) }
        findViewById<ImageButton>(R.id.btnLink)?.let { show(it) }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        super.notifyError(requestType, error, url, netWorkResponse)
        // For the contract-mode list request, the raw VolleyError text is shown; every other
        // failure goes through the inherited showErrorBody.
        if(url.contains(Urls.insuranceLinkContractUrl+contractType+"/?page=")){
            showErrorMessage(this,error.toString())
        }else{
            showErrorBody(error)
        }
        findViewById<ProgressBar>(R.id.smallProgress)?.let { hide(it) }
        findViewById<ImageButton>(R.id.btnLink)?.let { show(it) }
    }

    private fun populateDate() {
        // An empty "result" array shows the no-data layout instead of the list.
        when (result!!.size > 0) {
            true -> {
                // Contract linking uses the single-selection mode of the adapter
                if(isContract!!){
                    adapter=AdapterChoseContract(result!!,this,true)
                }else{
                    adapter=AdapterChoseContract(result!!,this,false)

                }
                val layoutManager = LinearLayoutManager(this)
                var rvChoseContract= findViewById<RecyclerView>(R.id.rvChoseContract)
                rvChoseContract?.layoutManager = layoutManager
                rvChoseContract?.adapter = this.adapter
                // The listener must be set so taps reach selectContract on this activity.
                adapter!!.listener = this


                rvChoseContract?.visibility = View.VISIBLE
                var liNoDataLayout= findViewById<LinearLayout>(R.id.li_nodata_lay)
                liNoDataLayout?.visibility = View.GONE

            }
            false -> {
                var rvChoseContract= findViewById<RecyclerView>(R.id.rvChoseContract)
                rvChoseContract?.visibility = View.GONE
                var liNoDataLayout= findViewById<LinearLayout>(R.id.li_nodata_lay)
                liNoDataLayout?.visibility = View.VISIBLE
            }


        }


    }

    /**
     * Works on the shared result list by position, then redraws the whole adapter.
     */
    override fun selectContract(position: Int) {
    // Only one contract may be selected when linking to a contract
    if(isContract!!){
        // Tapping the chosen item again clears it, lowers the counter and forgets the id, which
        // frees the single slot for another item.
        if(result!!.get(position).isSelected!!){
            result!!.get(position).isSelected=false

            NoOfSelected=NoOfSelected!!-1
            linkContractId=null
        }else{
// Example: after item 2 is picked the counter is 1, so a tap on item 5 is refused with a message
// until item 2 is tapped again and the counter returns to 0.
if(NoOfSelected!!>0){
showErrorMessage(this,"Select One ")
}else {
    result!!.get(position).isSelected = true
    linkContractId = result!!.get(position).id!!
    NoOfSelected = NoOfSelected!! + 1
}
        }


    }else {
        // Market mode has no limit: each tap just flips that item's flag.
        if (result!!.get(position).isSelected!!) {
            result!!.get(position).isSelected = false
        } else {
            result!!.get(position).isSelected = true
        }


    }

        adapter?.notifyDataSetChanged()
        // The link button is shown as soon as any item is selected; this loop never hides it again
        // when all items are cleared.
        for (i in 0 until result!!.size) {
            if (result!!.get(i).isSelected!!){
                findViewById<ImageButton>(R.id.btnLink)?.visibility=View.VISIBLE
            }
            else{
                sizeOfArray=sizeOfArray!!+1
            }
        }

        
    }

    private fun createObj() {

 // The activity is both the context and the result listener for every request.
 volleyService = VolleyService(this, this)
        token= getStringFromLoginPref(this,this, "token")


        // A missing int extra gives 0 for contractId and policyId, and that 0 goes into the link
        // URL.
        if(intent.hasExtra("isContract")){
            isContract=intent.getBooleanExtra("isContract",false)
            contractId=intent.getIntExtra(Constants.CONTRACT_ID,0)
            contractType=intent.getStringExtra(Constants.contractType)
            policyId=intent.getIntExtra(Constants.policyId,0)
        }else {
            // Market mode reads a static model set by the listing screen; hitNetworkApi and
            // hitLinkContractApi need its product to be non-null.
            model = MyListingFragment.modelOfClicked
        }

    }

    private fun volleyReq() {

        // Without a network the list is never requested, and only a short toast is shown.
        if (StaticFunctions.isNetworkAvailable(this)) {
            hitNetworkApi()
        } else {
            val msg = resources.getString(R.string.internet)
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }


    }
}
