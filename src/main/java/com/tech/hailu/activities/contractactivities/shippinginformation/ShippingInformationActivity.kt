/*
 * Fetches the shipping information record for one contract from the server and shows it in a
 * fragment chosen by its means of transport, with an options menu that depends on how the record
 * was filled. init binds the views, reads the intent extras, and builds the VolleyService and
 * token, and only then posts the request, since the request needs both. The reply arrives in
 * notifySuccess, which stores the record's data in the companion object, keeps its id and
 * filled_as, and swaps the Road, Rail, Sea or Air fragment into frameShippingInfo. Returning from
 * the edit screen with a result runs the request again.
 */
package com.tech.hailu.activities.contractactivities.shippinginformation

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.market.contracts.ChooseContractListActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.contractsfragments.tradeFragments.tradeshippingInformation.ShippingInfoAirFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.tradeshippingInformation.ShippingInfoRailFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.tradeshippingInformation.ShippingInfoRoadFragment
import com.tech.hailu.fragments.contractsfragments.tradeFragments.tradeshippingInformation.ShippingInfoSeaFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.Constants.ACTIVITY_RESULT_OK
import com.tech.hailu.utils.Constants.CONTRACT_ID
import com.tech.hailu.utils.Constants.RECEIVER_ID
import com.tech.hailu.utils.Constants.SENDER_ID
import com.tech.hailu.utils.Constants.contractType
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import org.json.JSONObject

class ShippingInformationActivity : BaseActivity(), Communicator.IVolleResult {
    var contractId: Int? = null
    var senderId: Int? = null
    var receiverId: Int? = null
    /**
     * Record id from the server reply; it stays null until notifySuccess succeeds, so the
     * link-contract row passes null if it is tapped before then.
     */
    var policyId: Int? = null
    /**
     * How the record was filled (manual, quotation or contract); it is null until the reply
     * arrives, and it decides which options the menu shows.
     */
    var filledAs:String? = null
    var volleyService: VolleyService? = null
     var token: String? = null
    private var ibBack: ImageButton? = null
    private var ibOptions: ImageButton? = null

    /**
     * Companion values are shared by every instance and outlive this activity, so other classes
     * can read the latest record; each new reply or launch overwrites them.
     */
    companion object {
        var shippingInfoDataObj: JSONObject = JSONObject()
        var industryType:String? =""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipping_information)
        setTopBar()
        init()
    }

    private fun init() {
        bindViews()
        getIntentData()
        createObjects()
        click()
        createShippingInfoRequest()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getIntentData() {
        contractId = intent.getIntExtra(CONTRACT_ID, 0)
        receiverId = intent.getIntExtra(RECEIVER_ID, 0)
        senderId = intent.getIntExtra(SENDER_ID, 0)
        industryType  = intent.getStringExtra(Constants.industryType)
    }

    /**
     * Posts an empty JSON body to the base URL with the contract id and a slash appended, so id 42
     * gives createShippingInfoUrl + "42/"; the service and token must already exist, or the !!
     * throws.
     */
    private fun createShippingInfoRequest() {
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.createShippingInfoUrl+contractId+"/", JSONObject(), token!!
        )
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
    }

    private fun bindViews() {
        ibBack = findViewById(R.id.ib_back)
        ibOptions = findViewById(R.id.ib_options)
    }

    private fun click() {
        ibBack?.setOnClickListener { onBackPressed() }
        ibOptions?.setOnClickListener { showPopOver() }
    }

    private fun showPopOver() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.options_insurance_contract)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = window.attributes

        // Anchors the dialog at the top end of the screen.
        wlp.gravity = Gravity.TOP or GravityCompat.END
        val liEdit: LinearLayout = dialog.findViewById<View>(R.id.liEdit) as LinearLayout
        val liPDF: LinearLayout = dialog.findViewById<View>(R.id.liPDF) as LinearLayout
        val liLinkContract: LinearLayout = dialog.findViewById<View>(R.id.liLinkContract) as LinearLayout
        val liRFQ: LinearLayout = dialog.findViewById<View>(R.id.liRFQ) as LinearLayout
        val tvLinkContract:TextView= dialog.findViewById<View>(R.id.tvLinkContract) as TextView

        tvLinkContract?.setText(getString(R.string.logisitc_contract))

       // The checks ignore case: manual hides both the link and RFQ rows, quotation shows RFQ
       // disabled, and contract shows link disabled. Any other value keeps the layout's own
       // visibility, and null, before the reply, shows both as active choices.
       if(filledAs!=null){
           if(filledAs.equals("manual",true)){
               liLinkContract.hide()
               liRFQ.hide()
           }else if(filledAs.equals("quotation",true)){
               liLinkContract.hide()
               liRFQ.show()
               liRFQ.isEnabled = false
           }else if(filledAs.equals("contract",true)){
               liLinkContract.show()
               liLinkContract.isEnabled = false
               liRFQ.hide()
           }
       }else{
           liLinkContract.show()
           liRFQ.show()
       }


        // Edit is offered only when the flag on ContractRoomActivity is true; the flag must be
        // non-null by now, because !! throws otherwise.
        if (ContractRoomActivity.CMC!!) {
            liEdit.show()
        } else {
            liEdit.hide()
        }

        liEdit.setOnClickListener {
            val intent = Intent(this@ShippingInformationActivity, EditShippingInformationActivity::class.java)
            intent.putExtra(Constants.CONTRACT_ID, contractId)
            // ACTIVITY_RESULT_OK serves as the request code here, and onActivityResult compares
            // the result code with the same constant.
            startActivityForResult(intent, ACTIVITY_RESULT_OK)
            dialog.dismiss()
        }

        liPDF.setOnClickListener {
            Toast.makeText(this@ShippingInformationActivity, "Pending", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }

        // Passes this contract, the policy id and a Logistic contract type to the contract
        // chooser.
        liLinkContract.setOnClickListener {
            val intent = Intent(this@ShippingInformationActivity, ChooseContractListActivity::class.java)
            intent.putExtra("isContract", true)
            intent.putExtra(Constants.CONTRACT_ID, contractId)
            intent.putExtra(contractType, "Logistic")
            intent.putExtra(Constants.policyId, policyId)
            startActivity(intent)
            dialog.dismiss()
        }

        // Starts a new quotation flagged as Logistic for this contract.
        liRFQ.setOnClickListener {
            val intent = Intent(this@ShippingInformationActivity, CreateNewQuotationsActivity::class.java)
            intent.putExtra("extra", "quotation")
            intent.putExtra(Constants.industryType,"Logistic")
            intent.putExtra(CONTRACT_ID, contractId)
            startActivity(intent)
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun setTopBar() {
        this.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        // Only replies for the shipping-info URL are handled; the match uses contains because the
        // requested URL carries the contract id after the base.
        if (url.contains(Urls.createShippingInfoUrl)) {
            try {
                // Reading detail first makes a reply without it throw, and the empty catch
                // swallows that, so nothing is stored or shown.
                response!!.getString("detail")
                shippingInfoDataObj =  response.getJSONObject("data")
                policyId = shippingInfoDataObj.getInt("id")
                filledAs = shippingInfoDataObj.getString("filled_as")
                val transport =  shippingInfoDataObj.getString("means_of_transport")
                // Exact match on the transport name; any other value leaves the frame unchanged,
                // although the fields above have already been updated.
                if (transport == "Road") {
                    val shippingInfoRoadFragment = ShippingInfoRoadFragment()
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.frameShippingInfo, shippingInfoRoadFragment)
                        .commit()
                } else if (transport == "Rail") {
                    val shippingInfoRailFragment = ShippingInfoRailFragment()
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.frameShippingInfo, shippingInfoRailFragment)
                        .commit()
                } else if (transport == "Sea") {
                    val shippingInfoSeaFragment = ShippingInfoSeaFragment()
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.frameShippingInfo, shippingInfoSeaFragment)
                        .commit()
                } else if (transport == "Air") {
                    val shippingInfoAirFragment = ShippingInfoAirFragment()
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.frameShippingInfo, shippingInfoAirFragment)
                        .commit()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Failures of any request go to the base class's showErrorBody.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any child screen returning data with this result code
        // triggers a refetch, which refreshes the fields and the fragment.
        if (data != null && resultCode == ACTIVITY_RESULT_OK) {
            createShippingInfoRequest()
        }
    }
}
