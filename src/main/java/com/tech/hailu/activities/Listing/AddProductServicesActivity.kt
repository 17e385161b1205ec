/*
 * Hosts the form for creating or editing a product or service listing, choosing a form fragment by
 * industry id. When the intent carries no industry id, a category chooser fragment is shown first;
 * otherwise the matching form opens directly. The save button asks the current fragment to bind
 * its data, and the resulting JSON is sent by POST or, in update mode, by PUT through
 * VolleyService. Responses come back through the Volley callbacks, which restore the button, show
 * a message and finish the activity. Update mode lives in the companion object, so it is shared
 * across instances and is reset on exit.
 */
package com.tech.hailu.activities.Listing

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.market.MarketHomeActivity
import com.tech.hailu.activities.moreactivities.settings.marketing.FormAddCampaignActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.Listing.MyListingFragment
import com.tech.hailu.fragments.Listing.listingforms.ArbitrationProductFragment
import com.tech.hailu.fragments.Listing.listingforms.ChoseProductServiceFragment
import com.tech.hailu.fragments.Listing.listingforms.InspectionProductFragment
import com.tech.hailu.fragments.Listing.listingforms.InsuranceProductFragment
import com.tech.hailu.fragments.Listing.listingforms.LogisticProductFragment
import com.tech.hailu.fragments.Listing.listingforms.ServicesProductFragment
import com.tech.hailu.fragments.Listing.listingforms.TradeProductFragment
import com.tech.hailu.fragments.Listing.listingforms.WarehouseProductFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives Volley results through Communicator.IVolleResult, with this activity passed as the
 * listener to VolleyService.
 */
class AddProductServicesActivity : BaseActivity(), Communicator.IVolleResult {

    var btnBack: ImageView? = null
    var ivSave: ImageView? = null
    var volleyService: VolleyService? = null
    var token: String? = ""
    /**
     * Zero means no industry was passed, which leads to the category chooser.
     */
    var selectedIndustryId: Int? = 0
    var selectedFragment: Fragment? = null
    var isFromSetting: Boolean? = false
    var itemId: Int? = null

    /**
     * getDataFromIntent must run before setTopBar, since the header text depends on forUpdate.
     * createObjects must run before any save click, since a save needs volleyService and token.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_product_services)
        getDataFromIntent()
        bindViews()
        createObjects()
        setTopBar()
        openCreateOrUpdateFragment()
        clicks()
    }

    private fun openCreateOrUpdateFragment() {
        // getIntExtra returns a non-null Int, so a passed id always takes the first branch. The
        // form then replaces the container without a back-stack entry, so Back leaves the
        // activity.
        if (selectedIndustryId == null || selectedIndustryId != 0) {
            navigateToSelectedFragment(selectedIndustryId!!, false)
        } else
            choseCategory()
    }


    /**
     * A back-stack entry exists only when a form was opened from the chooser, so Back returns to
     * the chooser. Otherwise the activity closes and the shared update flags are cleared for the
     * next use.
     */
    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            super.onBackPressed()
            forUpdate = false
            isUpdated = false
        }
    }


    private fun getDataFromIntent() {
        if (intent.hasExtra("selectedIndustryId")) {
            selectedIndustryId = intent.getIntExtra("selectedIndustryId", 0)
            forUpdate = intent.getBooleanExtra("update", false)
            // Requires MyListingFragment.modelOfClicked and its product to be set whenever
            // selectedIndustryId is sent; otherwise the !! calls throw inside onCreate.
            itemId = MyListingFragment.modelOfClicked!!.product!!.id
        }

        if (intent.hasExtra("isSettings")) {
            isFromSetting = intent.getBooleanExtra("isSettings", false)
        }
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        if (forUpdate!!) {
            val textViewTop = findViewById<TextView>(R.id.tv_headerTxt)
            textViewTop?.text = getString(R.string.update_listing)
        } else {
            val textViewTop = findViewById<TextView>(R.id.tv_headerTxt)
            textViewTop?.text = getString(R.string.add_listing)
        }
    }


    private fun clicks() {

        btnBack!!.setOnClickListener {
            onBackPressed()
        }

        // Any exception from dispatching the save is swallowed, including a failed cast when
        // selectedFragment is not the expected type. In that case the tap does nothing.
        ivSave?.setOnClickListener {
            try {
                publishOrUpdateProduct()

            } catch (ignored: Exception) {
            }
        }

    }

    /**
     * Picks the form class from selectedIndustryId and calls that fragment's bindData. An id that
     * matches none of the seven constants falls through without any action.
     */
    private fun publishOrUpdateProduct() {
        when {
            selectedIndustryId == Constants.TRADE -> {
                (selectedFragment as TradeProductFragment).bindData()
            }
            selectedIndustryId == Constants.LOGISTICS -> {
                (selectedFragment as LogisticProductFragment).bindData()
            }
            selectedIndustryId == Constants.INSURANCE -> {
                (selectedFragment as InsuranceProductFragment).bindData()
            }
            selectedIndustryId == Constants.INSPECTION -> {
                (selectedFragment as InspectionProductFragment).bindData()
            }
            selectedIndustryId == Constants.ARBITRATION -> {
                (selectedFragment as ArbitrationProductFragment).bindData()
            }
            selectedIndustryId == Constants.WAREHOUSE -> {
                (selectedFragment as WarehouseProductFragment).bindData()
            }
            selectedIndustryId == Constants.SERVICES -> {
                (selectedFragment as ServicesProductFragment).bindData()
            }
        }
    }

    private fun bindViews() {
        btnBack = findViewById(R.id.toolbar_btnBack)
        ivSave = findViewById(R.id.ivSave)

    }

    /**
     * Uses add instead of replace, and it is not on the back stack. A later
     * navigateToSelectedFragment with shouldAddToStack replaces it, so Back can bring it back.
     */
    private fun choseCategory() {
        supportFragmentManager.beginTransaction().add(R.id.frame_quotations, ChoseProductServiceFragment()).commit()
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        this.token = getStringFromLoginPref(this, this, "token")
    }

    /**
     * Called with the form's JSON body. The request is chosen by forUpdate. For example, an itemId
     * of 42 gives editProductServicesUrl + "42/" sent by PUT, while a new listing is POSTed to
     * publishProductServicesUrl.
     */
    fun postProductVolleyRequest(dataObj: JSONObject) {
        if (StaticFunctions.isNetworkAvailable(this)) {
            // This flag is set before the request is sent, so it stays true even if the request
            // later fails.
            MarketHomeActivity.isProductAdded = true
            findViewById<ProgressBar>(R.id.pbPost)?.show()
            // The save button stays hidden until notifySuccess or notifyError shows it again,
            // which blocks a second submit while a request is in flight.
            ivSave?.hide()
            if (forUpdate!!) {
                volleyService!!.putDataVolley(
                    RequestType.JsonObjectRequest, Urls.editProductServicesUrl + itemId!! + "/",
                    dataObj, token!!
                )
                Log.d("urlEdit", Urls.editProductServicesUrl + itemId!! + "/")
            } else {
                volleyService!!.postDataVolley(
                    RequestType.JsonObjectRequest, Urls.publishProductServicesUrl,
                    dataObj, token!!
                )
            }
        } else {
            Toast.makeText(this, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * An industryId outside the known constants keeps the previous selectedFragment. If none was
     * set yet, the !! below throws.
     */
    fun navigateToSelectedFragment(industryId: Int, shouldAddToStack: Boolean) {
        when (industryId) {
            Constants.TRADE -> {
                selectedFragment = TradeProductFragment()
            }
            Constants.LOGISTICS -> {
                selectedFragment = LogisticProductFragment()
            }
            Constants.INSURANCE -> {
                selectedFragment = InsuranceProductFragment()
            }
            Constants.INSPECTION -> {
                selectedFragment = InspectionProductFragment()
            }
            Constants.ARBITRATION -> {
                selectedFragment = ArbitrationProductFragment()
            }
            Constants.WAREHOUSE -> {
                selectedFragment = WarehouseProductFragment()
            }
            Constants.SERVICES -> {
                selectedFragment = ServicesProductFragment()
            }
        }
        if (shouldAddToStack) {
            supportFragmentManager.beginTransaction().replace(R.id.frame_quotations, selectedFragment!!)
                .addToBackStack(null).commit()
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.frame_quotations, selectedFragment!!).commit()
        }
        // The id is stored only when the form comes from the chooser. When the form opens
        // directly, the id was already set from the intent.
        if (shouldAddToStack) {
            this.selectedIndustryId = industryId
        }
    }

    /**
     * These overloads only defer to BaseActivity; this screen handles only JSONObject responses
     * and errors.
     */
    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

    override fun notifySuccess(type: RequestType?, s: String?, url: String, integer: Int?) {
        super.notifySuccess(type, s, url, integer)
    }

    override fun notifySuccess(type: RequestType?, s: String?, url: String, integer: Int?, requestTag: String) {
        super.notifySuccess(type, s, url, integer, requestTag)
    }

    override fun notifySuccess(type: RequestType?, array: JSONArray?, url: String, integer: Int?) {
        super.notifySuccess(type, array, url, integer)
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        findViewById<ProgressBar>(R.id.pbPost)?.hide()
        ivSave?.show()
        // Results are routed by checking whether the request URL contains the known endpoint. Any
        // exception, such as a null response or a missing "detail", is swallowed, and the activity
        // then stays open with the button visible.
        if (url.contains(Urls.editProductServicesUrl)) {
            try {
                showSuccessMessage(this, response!!.getString("detail"))
                // Marks in login preferences that details changed, and clears update mode before
                // closing.
                putBoolInLoginPref(this@AddProductServicesActivity, "detailsUpdated", true)
                isUpdated = true
                forUpdate = false
                finish()
            } catch (ignored: Exception) {
            }
        }
        if (url.contains(Urls.publishProductServicesUrl)) {
            try {
                val responseDetail = response!!.getString("detail")
                val data = response.getJSONObject("data")
                val id = data.getInt("id")
                showSuccessMessage(this, responseDetail)
                // Only when opened from settings, the new listing's id from data.id is handed to
                // FormAddCampaignActivity through its static field.
                if (isFromSetting!!) {
                    FormAddCampaignActivity.idOfNewCompaign = id

                }
                finish()
            } catch (ignored: Exception) {
            }
        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        findViewById<ProgressBar>(R.id.pbPost)?.hide()
        ivSave?.show()
        // Publish and edit failures are both passed to showErrorBody; errors from other URLs only
        // restore the progress bar and button.
        if (url.contains(Urls.publishProductServicesUrl)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.editProductServicesUrl)) {
            showErrorBody(error)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forwards permission results to the base class's runTimePermission helper when one
        // exists.
        if (runTimePermission != null)
            runTimePermission!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }


    companion object {
        /**
         * Static, so the value set from one intent stays for later instances until Back or a
         * successful update resets it.
         */
        var forUpdate: Boolean? = false
        var isUpdated: Boolean? = false
    }
}
