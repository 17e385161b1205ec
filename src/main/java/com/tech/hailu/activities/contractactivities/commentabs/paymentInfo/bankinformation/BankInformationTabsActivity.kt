/*
 * Fetches one contract's bank information, shows it in a tabbed pager, and can download an invoice
 * PDF once storage permissions are granted. onCreate calls init, which calls createObj to build
 * the request service, read the login token and read the contract id. init then shows the progress
 * bar and starts the request. VolleyService answers through notifySuccess or notifyError, and a
 * success parses the payload and builds the tabs. The options button asks for permissions, then
 * permissionGranted calls hitPdfApi, and notifyPdfSuccess saves and announces the file.
 */
package com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.bankinformation

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdbankinfo.MDBankInformation
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.setStatusBarColor
import org.json.JSONObject

class BankInformationTabsActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IRunTimePermissions {
    /**
     * This stays null until a successful response is parsed, and it is handed to the pager
     * adapter.
     */
    var mdBankInformation: MDBankInformation? = null
    var token: String? = null
    var volleyService: VolleyService? = null
    var contractId: Int? = null
    private var tabsPagerAdapter: TabsPagerAdapter? = null

    /**
     * This is the page selected after the adapter is attached. Nothing here changes it, so the
     * first tab shows.
     */
    var position: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_information)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        try {
            init()
        } catch (e: Exception) {
        }
    }

    private fun init() {
        // This must run before hitBankInfoApi, which uses volleyService and token with !!. A null
        // token throws, and onCreate's catch swallows the exception.
        createObj()
        clicks()
        // The progress bar is shown before the request. Both notifySuccess and notifyError hide
        // it.
        findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        hitBankInfoApi()

    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageButton>(R.id.ibOptions)?.setOnClickListener {
            getDownloadPermissions()

        }
    }

    private fun getDownloadPermissions() {
        var permissionArray = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The DOWNLOAD tag comes back in permissionGranted, which uses it to start the PDF
        // request.
        getPermission(this, permissionArray, this, Constants.DOWNLOAD)
    }

    private fun createObj() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
    }

    fun hitBankInfoApi() {
        if (StaticFunctions.isNetworkAvailable(this)) {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.getBankInformationUrl + contractId + "/",
                token!!
            )
            Log.d("urlinsurance", Urls.inspectionContractDetailUrl + contractId + "/")
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }


    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        try {
            findViewById<View>(R.id.progressBar)?.visibility = View.GONE
            // Only the response's "data" object is mapped. A null body or missing key throws and
            // is swallowed, leaving the bar hidden and no tabs.
            var jsonObject = JSONObject(response).getJSONObject("data")
            mdBankInformation = Gson().fromJson(jsonObject.toString(), MDBankInformation::class.java)
            Log.d("responseOfBAnkInformation", response!!)
            setTabAdapter()

        } catch (e: Exception) {
        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        super.notifyError(requestType, error, url, netWorkResponse)
        findViewById<View>(R.id.progressBar)?.visibility = View.GONE
        showErrorBody(error)
    }

    private fun setTabAdapter() {

        tabsPagerAdapter = TabsPagerAdapter(
            supportFragmentManager,
            "BankInformation",
            0,
            mdBankInformation
        )
        // The adapter is assigned before setupWithViewPager so the tab layout can take its pages
        // and titles from it.
        findViewById<ViewPager>(R.id.pager).adapter = tabsPagerAdapter
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
        findViewById<ViewPager>(R.id.pager).currentItem = position!!

    }

    override fun permissionDenied(callerName: String) {
        super.permissionDenied(callerName)

    }


    override fun permissionGranted(callerName: String) {
        // Only the DOWNLOAD request triggers a download. Other callers are ignored.
        if (callerName == Constants.DOWNLOAD) {
            hitPdfApi()
        }
    }

    private fun hitPdfApi() {
        var toast = getString(R.string.download_started)
        // The "download started" message appears before the request is sent, and it still appears
        // if volleyService is null and nothing is requested.
        showSuccessMessage(this, toast)
        if (volleyService != null) {
            volleyService!!.getPdfVolley(
                Urls.bankInfoInvoicePdfUrl + contractId + "/",
                token!!
            )

        }

    }

    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        Log.d("PDF", response.toString())
        try {
            // The URL check means only bank-invoice PDF responses are written to storage.
            if (url.contains(Urls.bankInfoInvoicePdfUrl)) {
                var file = StaticFunctions.downloadPdf(
                    this, ContractRoomActivity.referenceNumber!!,
                    response!!
                )
                StaticFunctions.showAlert(
                    this,
                    file,
                    ContractRoomActivity.referenceNumber!!
                )
            }
        } catch (e: Exception) {
        }
    }
}
