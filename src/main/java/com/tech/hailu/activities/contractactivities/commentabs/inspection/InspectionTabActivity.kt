/*
 * Shows the details of one inspection contract in a two-tab pager, using data loaded from the
 * server by contract id. onCreate wires the buttons, then reads the token and the contract id,
 * then starts the detail request. notifySuccess parses the reply into MDInspectionContract, shows
 * or hides the options button from the disable flag, and builds the tabs. The options button opens
 * a dialog whose rows depend on filled_as and lead to the edit, link-contract or quotation
 * screens. onResume reloads the detail when EditInspectionActivity.isInspectionUpdate is set, then
 * clears that flag.
 */
package com.tech.hailu.activities.contractactivities.commentabs.inspection

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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
import com.tech.hailu.models.mdInspectionContract.MDInspectionContract
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show

import kotlin.text.equals

    /**
     * Implements Communicator.IVolleResult so that the VolleyService created in createObj, which
     * receives this activity, can report back through notifySuccess and notifyError.
     */
    class InspectionTabActivity : BaseActivity(), Communicator.IVolleResult {
    private lateinit var viewPager: ViewPager
    var volleyService: VolleyService? = null
    var token: String? = null
    var contractId: Int?= null
    /**
     * Holds the last parsed detail; it stays null until the first successful load, and the dialog
     * code dereferences it with !!.
     */
    var mdInspectionContract: MDInspectionContract? = null
    private lateinit var tabsPagerAdapter: TabsPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspection_tab)
        setTopBar()
        // Any exception thrown during setup is swallowed, so a failure leaves the screen blank
        // instead of closing it.
        try {
            init()
        }catch (e:Exception){}
    }

    private fun init() {
        clicks()
        // createObj must run before hitInspectionDetailApi, because that method dereferences
        // volleyService and token with !!.
        createObj()
        hitInspectionDetailApi()
    }

    override fun onResume() {
        super.onResume()
        if (EditInspectionActivity.isInspectionUpdate!!){
            // The flag is cleared before the request, so one edit causes exactly one reload.
            EditInspectionActivity.isInspectionUpdate=false
            hitInspectionDetailApi()
        }
    }
    private fun hitInspectionDetailApi() {
        if (StaticFunctions.isNetworkAvailable(this)){
            findViewById<View>(R.id.liPregress)?.visibility= View.VISIBLE
            // For contractId 12 the URL becomes inspectionContractDetailUrl followed by "12/".
            val url = Urls.inspectionContractDetailUrl + contractId + "/"
            volleyService!!.getDataVolley(RequestType.StringRequest,url,token!!)
            Log.d("urlinsurance",Urls.inspectionContractDetailUrl + contractId + "/")
        }else{
            // With no network, only a toast is shown and the progress view stays hidden.
            Toast.makeText(this,resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            // The progress view is hidden first, so it goes away even when parsing or a later step
            // throws into the empty catch.
            findViewById<View>(R.id.liPregress)?.visibility= View.GONE
            mdInspectionContract = Gson().fromJson(
                response, MDInspectionContract::class.java
            )
            Log.d("responseOfInsurance",response!!)
            // Overwrites whatever industryType the server sent with Constants.inspection before
            // the model reaches the tab adapter.
            mdInspectionContract!!.industryType = Constants.inspection
            val disable = mdInspectionContract!!.data!!.disable
            // When disable is true, the options button is hidden. A null disable throws here, and
            // the tabs are then never built.
            if(disable!!){
                findViewById<ImageButton>(R.id.ibOptions)?.visibility = View.GONE
            }else{
                findViewById<ImageButton>(R.id.ibOptions)?.visibility = View.VISIBLE
            }
            // A new adapter is built on every successful load, including reloads from onResume, so
            // the tabs always show the latest model.
            setTabAdapter()
        }catch (e:Exception){
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        findViewById<View>(R.id.liPregress)?.visibility= View.GONE
        // The progress view is hidden and error display is left to the BaseActivity helper.
        showErrorBody(error)
    }
    private fun createObj() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
        // Falls back to 0 when the launching intent carries no Constants.CONTRACT_ID extra.
        contractId = intent.getIntExtra(Constants.CONTRACT_ID,0)
    }
    private fun clicks() {
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
        onBackPressed()
        }
        findViewById<ImageButton>(R.id.ibOptions)?.setOnClickListener {
            showPopOver()
        }
    }

    private fun setTopBar() {
        setStatusBarColor(this,ContextCompat.getColor(this, R.color.white))
    }
    private fun setTabAdapter() {
        tabsPagerAdapter = TabsPagerAdapter(supportFragmentManager, "Inspection",0,mdInspectionContract)
        val tabLayout: TabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.pager)
        viewPager.adapter = tabsPagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        // Tab 0 gets a text label and tab 1 gets only a folder icon. This needs the adapter to
        // yield at least two pages, otherwise getTabAt returns null and !! throws.
        tabLayout.getTabAt(0)!!.setText(getString(R.string.inspection))
        tabLayout.getTabAt(1)!!.setIcon(R.drawable.ic_folder).setText("")
    }

    private fun showPopOver() {
        val dialog:Dialog = Dialog(this)
        dialog.setContentView(R.layout.options_insurance_contract)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Top-and-end gravity places the dialog in the corner where the options button sits.
        dialog.window!!.attributes.gravity = Gravity.TOP or Gravity.END

        val tv_edit_rfq:TextView = dialog.findViewById<View>(R.id.tvRFQ) as TextView
        val tv_type:TextView =dialog.findViewById<View>(R.id.tvLinkContract) as TextView
        val li_edit:LinearLayout = dialog.findViewById<View>(R.id.liEdit) as LinearLayout
        val li_pdf:LinearLayout = dialog.findViewById<View>(R.id.liPDF) as LinearLayout
        val li_link_contract:LinearLayout = dialog.findViewById<View>(R.id.liLinkContract) as LinearLayout
        val li_rfq:LinearLayout = dialog.findViewById<View>(R.id.liRFQ) as LinearLayout
        tv_type.setText(getString(R.string.inspection_contract))
        tv_edit_rfq.setText(getString(R.string.rfq_inspection))
        // With filled_as "manual", both rows are hidden. With "quotation", RFQ is shown but
        // disabled. With "contract", link is shown but disabled. With null, both are shown. Any
        // other value leaves the rows as the layout defines them.
        if(!mdInspectionContract!!.data!!.filled_as.equals(null)){
            if(mdInspectionContract!!.data!!.filled_as.equals("manual", true)){
                li_link_contract?.hide()
                li_rfq?.hide()
            }
            else if(mdInspectionContract!!.data!!.filled_as.equals("quotation", true)){
                li_link_contract?.hide()
                li_rfq?.show()
                li_rfq?.isEnabled= false
            }
            else if(mdInspectionContract!!.data!!.filled_as.equals("contract", true)){
                li_link_contract?.show()
                li_link_contract?.isEnabled= false
                li_rfq?.hide()
            }
        }
        else{
            li_link_contract.show()
            li_rfq.show()
        }

        li_edit.setOnClickListener {
            val intent = Intent(this,EditInspectionActivity::class.java)
            // On return, onResume reloads only if EditInspectionActivity.isInspectionUpdate is
            // true.
            intent.putExtra("mdInspectionContract", mdInspectionContract)
            startActivity(intent)
            dialog.dismiss()
        }
        li_pdf.setOnClickListener{
            // The PDF row only shows a toast and closes the dialog.
            Toast.makeText(this,"Panding", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
        li_link_contract.setOnClickListener {
            val intent=Intent(this, ChooseContractListActivity::class.java)
            intent.putExtra("isContract",true)
            intent.putExtra(Constants.CONTRACT_ID,contractId)
            intent.putExtra(Constants.contractType,"inspection")
            // Sends both the route's contractId and the server record's data.id, so the chooser
            // gets both identifiers.
            intent.putExtra(Constants.policyId,mdInspectionContract!!.data!!.id)
            startActivity(intent)
            dialog.dismiss()
        }
        li_rfq.setOnClickListener {
            val intent = Intent(this, CreateNewQuotationsActivity::class.java)
            intent.putExtra("extra", "quotation")
            intent.putExtra(Constants.industryType, "Inspection")
            // The quotation screen is opened in "quotation" mode for the Inspection industry and
            // tied to this contract id.
            intent.putExtra(Constants.CONTRACT_ID, contractId)
            startActivity(intent)
            dialog.dismiss()
        }
        dialog.show()
    }

    //# runtime permission override function
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {

        //# to pass to runtime permission interface to get case value in activity
        if (runTimePermission != null)
            // Forwards the result to the runTimePermission listener, when one is set, before the
            // framework's own handling.
            runTimePermission!!.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("permission_log", "permission result called in activity")
    }
}
