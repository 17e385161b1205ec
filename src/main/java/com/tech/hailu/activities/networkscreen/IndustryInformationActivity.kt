/*
 * Shows a company's industry types, taken from the network detail the server returns, and lets an
 * admin add, update or delete them. Each time the screen resumes, it asks VolleyService for the
 * network detail of either the signed-in employee or the employee being viewed in
 * NetworkHomeActivity. The JSON reply arrives in notifySuccess, is parsed with Gson into MDNetwork
 * and bound to a RecyclerView. The adapter calls back through the Communicator interfaces to fill
 * nested lists and to open the per-row options dialog. optionClick records the tapped position,
 * and notifySuccess uses that position to drop the row once the delete request succeeds.
 */
package com.tech.hailu.activities.networkscreen

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.addindustry.AddIndustryActivity
import com.tech.hailu.activities.networkscreen.updateIndustry.UpdateIndustryActivity
import com.tech.hailu.adapters.AdapterIndustryInformation
import com.tech.hailu.adapters.AdapterIndustryLogistic
import com.tech.hailu.adapters.AdapterPrefferedRoutes
import com.tech.hailu.adapters.AdapterVehiclesTypes
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDCompanyIndustryTypes
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.models.MDPrefferedRoutes
import com.tech.hailu.models.MDShippingCompany
import com.tech.hailu.models.MDSubdetails
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

class IndustryInformationActivity : BaseActivity(), Communicator.nestedRecycler,
        Communicator.nestedTwoRecycler,
        Communicator.industryInformationOption, Communicator.IVolleResult {

    /**
     * Progress view shown from onCreate and hidden when any request succeeds.
     */
    var liPRogress : View ?= null
    var tvIndustrySubType : TextView ?= null
    var tvTradeType : TextView ?= null
    var tvIndustryType : TextView ?= null
    var tvMeanOfTransport: TextView ?= null
    /**
     * Industry list from the parsed network; a successful delete removes the entry at position
     * from it.
     */
    var company_industry_types : ArrayList<MDCompanyIndustryTypes> ?= null
    var mdNetwork : MDNetwork ?= null
    var btnBack : ImageButton ?= null
    var rvRoutes : RecyclerView ?= null
    var rvVehiclesType : RecyclerView ?= null
    var rvIndustryTypes : RecyclerView ?= null
    var adapterIndusrtyInformation : AdapterIndustryInformation ?= null
    var edit : Boolean ?= null
    var liNoIndustry : LinearLayout ?= null
    var volleyService: VolleyService? = null
    var token:String ?= null
    /**
     * id and position of the row whose options were last opened; notifySuccess reads position
     * after a delete succeeds.
     */
    var id: Int?= null
    var position: Int?= null
    var liAddIndustry: LinearLayout? = null
    var from: String ?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_industry_information)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        init()
        liPRogress?.let {
            show(it)
        }

    }

    /**
     * Runs on first start and on every return to this screen, for example after
     * AddIndustryActivity or UpdateIndustryActivity finish, so the list is fetched again each
     * time.
     */
    override fun onResume() {
        super.onResume()
        if (StaticFunctions.isNetworkAvailable(this))
            hitNetworkApi()
        else Toast.makeText(this, this.resources.getString(R.string.internet), Toast.LENGTH_SHORT)
                .show()
    }

    // Loads the own network details unless another employee's network is being viewed
    private fun hitNetworkApi() {
        // The own id is used when no other employee is set (0) or the other id equals the own one.
        // For example, other=0 requests networkDetail + myEmployId + "/", while other=42 with own
        // id 7 requests networkDetail + 42 + "/". The !! throws if employeeIdOther is null.
        if (NetworkHomeActivity.employeeIdOther!! == NetworkHomeActivity.myEmployId || NetworkHomeActivity.employeeIdOther!! == 0) {
            volleyService!!.getDataVolley(
                    RequestType.StringRequest,
                    Urls.networkDetail + NetworkHomeActivity.myEmployId + "/",
                    token!!
            )
        } else {
            volleyService!!.getDataVolley(
                    RequestType.StringRequest,
                    Urls.networkDetail + NetworkHomeActivity.employeeIdOther + "/",
                    token!!
            )
        }
    }

    /**
     * Must run before onResume, because hitNetworkApi dereferences volleyService and token with
     * !!. onCreate calls it before the lifecycle reaches onResume.
     */
    private fun init(){
        liPRogress = findViewById(R.id.liPRogress)
        liAddIndustry= findViewById(R.id.liAddIndustry)
        tvIndustrySubType = findViewById(R.id.tvIndustrySubType)
        tvTradeType = findViewById(R.id.tvTradeType)
        tvIndustryType = findViewById(R.id.tvIndustryType)
        btnBack = findViewById(R.id.btn_back)
        liNoIndustry = findViewById(R.id.liNoIndustry)
        rvRoutes = findViewById(R.id.rvRoutes)
        rvVehiclesType = findViewById(R.id.rvVehiclesType)
        rvIndustryTypes = findViewById(R.id.rvIndustryTypes)
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        edit = intent.getBooleanExtra("edit", false)

        btnBack?.setOnClickListener {
            onBackPressed()
        }
        liAddIndustry?.setOnClickListener {
            val intent = Intent(this, AddIndustryActivity::class.java)
            startActivity(intent)
        }

    }
    /**
     * The add button is visible only to admins. A non-empty list gets a new adapter on each call,
     * and that adapter also receives is_admin. An empty list shows the no-industry placeholder
     * instead.
     */
    private fun populateData() {
        //Industry Types
        if (mdNetwork!!.is_admin!!) {
            liAddIndustry?.visibility = View.VISIBLE
        } else {
            liAddIndustry?.visibility = View.GONE
        }
        company_industry_types = mdNetwork!!.company!!.company_industry_types

        if (company_industry_types!!.size > 0) {
            liNoIndustry?.visibility = View.GONE
            adapterIndusrtyInformation = AdapterIndustryInformation(company_industry_types!!,
                this, this,this, mdNetwork!!.is_admin)

            val manager = LinearLayoutManager(this)
	        rvIndustryTypes?.layoutManager = manager
            rvIndustryTypes?.adapter = adapterIndusrtyInformation
        } else {
            liNoIndustry?.visibility = View.VISIBLE
        }

    }


    /**
     * Adapter callback that binds a nested list of logistic sub-details into the row's
     * RecyclerView. Both usersArray and industryType must be non-null, or the !! throws.
     */
    override fun setOverLapRecycler(
        mdRv: RecyclerView?,
        usersArray: List<MDSubdetails>?,
        industryType : String?
    ) {
        Log.d("array",usersArray.toString())
        val adapter = AdapterIndustryLogistic(this, usersArray!!,industryType!!,this)
        val rvLayoutManager = LinearLayoutManager(this)
        mdRv?.layoutManager = rvLayoutManager
        mdRv?.adapter = adapter
    }

    /**
     * Adapter callback that fills a row's nested RecyclerView with the shipping companies.
     */
    override fun setShippingCompaniesRecycler(
        mdRv: RecyclerView?,
        shippingCompanies: List<MDShippingCompany>?
    ) {
        val adapter = AdapterVehiclesTypes(shippingCompanies)
        val rvLayoutManager = LinearLayoutManager(this)
        mdRv?.layoutManager = rvLayoutManager
        mdRv?.adapter = adapter
    }

    /**
     * Adapter callback that fills a row's nested RecyclerView with the preferred routes.
     */
    override fun setPrefferedRoutesRecycler(
        mdRv: RecyclerView?,
        prefferedRoutes: List<MDPrefferedRoutes>?
    ) {
        val adapter = AdapterPrefferedRoutes(prefferedRoutes)
        val rvLayoutManager = LinearLayoutManager(this)
        mdRv?.layoutManager = rvLayoutManager
        mdRv?.adapter = adapter
    }

    /**
     * Rows whose industry_type contains "Logistic" get Update and Delete, while every other row
     * gets only Delete. The index that setItems passes as which maps to these arrays, so for a
     * Logistic row which=0 means Update and which=1 means Delete.
     */
    override fun optionClick(id: Int?, position: Int) {
        this.id = id
        this.position = position
        val TYPES = company_industry_types!![position].industry!!.industry_type!!
        if(!TYPES.contains("Logistic")) {
            val builderSingle = AlertDialog.Builder(this)
            builderSingle.setTitle("Options")
            builderSingle.setIcon(R.drawable.ic_industry_option)
            // The list has a single item, so a tap on Delete arrives as which=0.
            val arrayAdapter: Array<CharSequence> = arrayOf("Delete")
            builderSingle.setItems(arrayAdapter) { dialog, which ->
                if (which == 0) {
                    if (StaticFunctions.isNetworkAvailable(this))
                        hitDeleteApi(id)
                    else Toast.makeText(this, this.resources.getString(R.string.internet), Toast.LENGTH_SHORT)
                            .show()
                } else {
                    showErrorMessage(this, "Something went Wrong")
                }
            }
            builderSingle.show()
        }
        else{
            val builderSingle = AlertDialog.Builder(this)
            builderSingle.setTitle("Options")
            builderSingle.setIcon(R.drawable.ic_industry_option)
            val arrayAdapter: Array<CharSequence> = arrayOf("Update","Delete")
            builderSingle.setItems(arrayAdapter) { dialog, which ->
                if(which == 0){
                    // The selected industry model goes to the update screen as the "model" extra.
                    // The list is fetched again when this screen resumes.
                    val intent = Intent(this, UpdateIndustryActivity::class.java)
                    intent.putExtra("model", company_industry_types!![position])
                    startActivity(intent)

                }
                else {
                    if (StaticFunctions.isNetworkAvailable(this))
                        hitDeleteApi(id)
                    else Toast.makeText(this, this.resources.getString(R.string.internet), Toast.LENGTH_SHORT)
                            .show()
                }
            }
            builderSingle.show()
        }
    }

    /**
     * The reply is matched in notifySuccess by the networkIndustryDeleteApi prefix of the URL.
     */
    private fun hitDeleteApi(id: Int?) {
        this.id = id
        volleyService!!.deleteVolleyReq(Urls.networkIndustryDeleteApi + id + "/", token!!)
    }

    /**
     * The reply is routed by substring checks on the request URL. The two checks are independent
     * ifs, so a URL containing both prefixes would run both branches.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        liPRogress?.let {
            hide(it)
        }
        if(url.contains(Urls.networkIndustryDeleteApi)){
            try{
                val successMsg = getString(R.string.industry_removed)
                showSuccessMessage(this,successMsg)
                // Uses the position that optionClick saved. Any exception here, such as a null
                // position or an index out of range, is caught and ignored, so the list is left
                // unchanged without notice.
                company_industry_types!!.removeAt(position!!)
                adapterIndusrtyInformation!!.notifyItemRemoved(position!!)
                adapterIndusrtyInformation!!.notifyDataSetChanged()
                // When the last industry has been removed, the placeholder is shown again.
                if(company_industry_types!!.size <=0)
                    liNoIndustry?.visibility = View.VISIBLE
            }
            catch (e:Exception){

            }
        }
        if (url.contains(Urls.networkDetail)) {
            try {
                // The parsed network is also stored on NetworkHomeActivity, so other screens read
                // the same object. If parsing fails, the error is only logged and the list keeps
                // its previous contents.
                NetworkHomeActivity.mdNetwork = Gson().fromJson(response, MDNetwork::class.java)
                mdNetwork = NetworkHomeActivity.mdNetwork
                populateData()
            } catch (e: Exception) {
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
        }
    }
}
