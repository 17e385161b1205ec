/*
 * Shows one insurance contract's details in a tabbed pager, loaded from the server by the contract
 * id passed in the launching intent. onCreate calls init, which wires the back and options
 * buttons, builds the Volley service, reads the login token and contract id, then requests the
 * detail URL. The reply is parsed in notifySuccess into mdInsuranceContract, which both the tab
 * adapter and the options popup read. onResume fetches again when the edit screen's shared update
 * flag is set.
 */
package com.tech.hailu.activities.contractactivities.commentabs.insurance

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.market.contracts.ChooseContractListActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdInsuranceContract.MDInsuranceContract
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import org.json.JSONArray
import org.json.JSONObject

class InsuranceTabsContractActivity : BaseActivity(), Communicator.IVolleResult {
    var volleyService: VolleyService? = null
    var token: String? = null
    var contractId: Int? = null
    /**
     * Stays null until a response parses; showPopOver and setTabAdapter both read it and assume it
     * is set.
     */
    var mdInsuranceContract: MDInsuranceContract? = null
    private lateinit var tabsPagerAdapter : TabsPagerAdapter
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_tabs_contract)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))

        // Any exception from setup is caught and dropped, so the activity stays open even if init
        // stops partway.
        try {
            init()
        } catch (e: Exception) {
        }
    }

    private fun init() {
        // Order matters: createObj must run before hitServiceApi, because the request dereferences
        // volleyService and token with !!.
        clicks()
        createObj()
        hitServiceApi()
    }

    private fun hitServiceApi() {
        if (StaticFunctions.isNetworkAvailable(this)) {
            // The progress view is hidden again in notifySuccess or notifyError, whichever handles
            // the reply.
            findViewById<View>(R.id.liPregress)?.visibility = View.VISIBLE
            // The URL is the detail base plus the id and a slash, so contract id 12 requests
            // insuranceContractDetailUrl + "12/".
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.insuranceContractDetailUrl + contractId + "/",
                token!!
            )
            Log.d(
                "urlinsurance",
                Urls.insuranceContractDetailUrl + contractId + "/"
            )

        } else {
            // When offline, only a toast is shown and nothing is queued. The next fetch happens
            // only after an edit, through onResume.
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            findViewById<View>(R.id.liPregress)?.visibility = View.GONE
            val gson = Gson()
            mdInsuranceContract = gson.fromJson(response, MDInsuranceContract::class.java)
            // The industry type is set after parsing, so screens that later receive this model see
            // it tagged as insurance whatever the JSON held.
            mdInsuranceContract!!.industryType = Constants.insurance


            // The options button is hidden when data.disable is true. If data or disable is null,
            // the !! throws, the catch below swallows it, and setTabAdapter is skipped.
            if (mdInsuranceContract?.data?.disable!!) findViewById<ImageButton>(R.id.ibOptions)?.visibility=
                View.GONE else findViewById<ImageButton>(R.id.ibOptions)?.visibility = View.VISIBLE

            // The adapter is rebuilt on each successful fetch, so a refresh after editing shows
            // the updated model.
            setTabAdapter()

            Log.d("responseOfInsurance", response!!)



        } catch (e: Exception) {
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        findViewById<View>(R.id.liPregress)?.visibility = View.GONE
        showErrorBody(error)
    }

    override fun onResume() {
        super.onResume()
        // isInsuranceUpdate is static on EditInsuranceActivity and must not be null here.
        // Resetting it before the fetch means later resumes do not request again.
        if (EditInsuranceActivity.isInsuranceUpdate!!) {
            EditInsuranceActivity.isInsuranceUpdate = false
            hitServiceApi()
        }
    }

    private fun createObj() {
        volleyService = VolleyService(this, this@InsuranceTabsContractActivity)
        token = getStringFromLoginPref(
            this,
            this@InsuranceTabsContractActivity, "token"
        )
        // A missing extra gives 0, so the request URL then ends in "0/".
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener { onBackPressed() }
        findViewById<ImageButton>(R.id.ibOptions)?.setOnClickListener {
            showPopOver()
        }
    }

    private fun showPopOver() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.options_insurance_contract)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wmlp = dialog.window!!.attributes
        wmlp.gravity = Gravity.TOP or Gravity.END
        val tvRFQ = dialog.findViewById<View>(R.id.tvRFQ) as TextView
        val tvContract = dialog.findViewById<View>(R.id.tvLinkContract) as TextView
        val liEdit = dialog.findViewById<View>(R.id.liEdit) as LinearLayout
        val liPDF = dialog.findViewById<View>(R.id.liPDF) as LinearLayout
        val liContracts = dialog.findViewById<View>(R.id.liContracts) as LinearLayout
        val liRFQ = dialog.findViewById<View>(R.id.liRFQ) as LinearLayout
        tvContract.text = getString(R.string.insurance_contract)
        tvRFQ.text = getString(R.string.rfq_insurance)
        // filled_as is matched case-insensitively. "manual" hides both link rows. "quotation"
        // shows only the RFQ row, disabled. "contract" shows only the contracts row, disabled. Any
        // other non-null value leaves the layout defaults. Null shows both rows enabled. Disabled
        // views do not deliver clicks, so the listeners below only fire on enabled rows.
        if (mdInsuranceContract!!.data!!.filled_as!=null){
            if (mdInsuranceContract!!.data!!.filled_as.equals("manual",true)){
                liContracts.hide()
                liRFQ.hide()
            }
            else if (mdInsuranceContract!!.data!!.filled_as.equals("quotation",true)){
                liContracts.hide()
                liRFQ.show()
                liRFQ.isEnabled = false
            }
            else if (mdInsuranceContract!!.data!!.filled_as.equals("contract",true)){
                liContracts.show()
                liContracts.isEnabled = false
                liRFQ.hide()
                }

        }else{
            liContracts.show()
            liRFQ.show()
        }

        liEdit.setOnClickListener {
            val intent = Intent(this@InsuranceTabsContractActivity, EditInsuranceActivity::class.java)
            // The cast requires MDInsuranceContract to be Parcelable; the edit screen receives the
            // whole model under this key.
            intent.putExtra("mdInsuranceContract", mdInsuranceContract as Parcelable?)
            startActivity(intent)
            dialog.dismiss()
        }
        // The PDF row only shows the pending message; nothing is generated.
        liPDF.setOnClickListener {
            Toast.makeText(
                this@InsuranceTabsContractActivity,
                getString(R.string.pending),
                Toast.LENGTH_SHORT
            ).show()
            dialog.dismiss()
        }
        liContracts.setOnClickListener {
            val intent = Intent(
                this@InsuranceTabsContractActivity,
                ChooseContractListActivity::class.java
            )
            intent.putExtra("isContract", true)
            intent.putExtra(Constants.CONTRACT_ID, contractId)
            intent.putExtra(Constants.contractType, "Insurance")
            // The chooser receives this contract's id, the type "Insurance" and the policy id
            // taken from data.id.
            intent.putExtra(Constants.policyId, mdInsuranceContract!!.data!!.id)
            startActivity(intent)
            dialog.dismiss()
        }
        // The RFQ row opens quotation creation for the insurance industry, linked to this contract
        // id.
        liRFQ.setOnClickListener {
            val intent = Intent(
                this@InsuranceTabsContractActivity,
                CreateNewQuotationsActivity::class.java
            )
            intent.putExtra("extra", "quotation")
            intent.putExtra(Constants.industryType, "Insurance")
            intent.putExtra(Constants.CONTRACT_ID, contractId)
            startActivity(intent)
            dialog.dismiss()
        }
        dialog.show()
    }
    private fun setTabAdapter() {
        // The parsed model is handed to the pager adapter, along with the name string and 0
        // exactly as written.
        tabsPagerAdapter = TabsPagerAdapter(
            supportFragmentManager,
            "Isurance",
            0,
            mdInsuranceContract
        )
        findViewById<ViewPager>(R.id.pager).adapter = tabsPagerAdapter
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
        // getTabAt(1)!! assumes the adapter supplies at least two pages. The first tab gets a text
        // label and the second gets only a folder icon.
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.setText(getString(R.string.insurance))
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.setIcon(R.drawable.ic_folder).setText("")
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // runTimePermission is inherited rather than declared here. Results reach it first, when
        // it is set, and are then passed on to super.
        if (runTimePermission != null) runTimePermission!!.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("permission_log", "permission result called in activity")
    }
}
