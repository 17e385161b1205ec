/*
 * Shows the warehouse documents of one contract in a tabbed pager and lets the user download that
 * contract's invoice PDF. onCreate reads the contract from the intent and builds the pager. When
 * the network is available it then requests product info, and notifySuccess splits each returned
 * data item into its stock-exit and stock arrays, stores them in the companion arrays and rebuilds
 * the pager. Tapping the PDF icon asks for storage permissions, and permissionGranted starts the
 * PDF request, whose result arrives in notifyPdfSuccess or notifyError. Both handlers find out
 * which request answered by comparing the callback url with the URLs built here.
 */
package com.tech.hailu.activities.contractactivities.warehouse.documents

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsModel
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

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class WarehouseDocumentActivity : BaseActivity(), Communicator.IVolleResult,
    Communicator.IRunTimePermissions {
    private var contractModel: ContractsModel? = null
    private var contractId: String? = null
    private var referenceNo: String? = null
    var btnBack: ImageButton? = null
    private var getInvoiceUrl: String? = null
    private var volleyService: VolleyService? = null
    private var token: String? = null
    private var progressBar: ProgressBar? = null
    private var jsonInvoiceValues: ArrayList<JSONArray>? = null
    private var jsonStockInValues: ArrayList<JSONArray>? = null
    var tab_layout: TabLayout? = null

    companion object {
        /**
         * Kept in the companion, so one value is shared by every instance and outlives the
         * activity; after a successful response it holds one stock-exit array per data item.
         */
        var invoiceArray: JSONArray? = null
        var stockIN: JSONArray? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warehouse_document)
        val context: Context = this
        volleyService = VolleyService(this, context)
        token = getStringFromLoginPref(this, context, "token")
        progressBar = findViewById(R.id.indeterminateBar)
        // Must run before init, because setPager inside init throws NullPointerException when
        // contractId, referenceNo or contractModel is still null.
        getDataFromIntent()
        init()
        // Reset to empty on each creation so arrays from an earlier instance are not shown before
        // the new response arrives.
        invoiceArray = JSONArray()
        stockIN = JSONArray()
        if (StaticFunctions.isNetworkAvailable(context)) {
            createGetInvoiceDocData()
        } else {
            // Without network no request is sent, so the pager keeps the adapter built in init and
            // the companion arrays stay empty.
            hideProgress()
        }
    }

    private fun init() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        btnBack = findViewById(R.id.btn_back)
        tab_layout = findViewById(R.id.Tab_Layout)
        btnBack?.let {
            it.setOnClickListener { onBackPressed() }
        } ?: throw NullPointerException()
        clicks()
        setPager()
    }

    private fun clicks() {
        findViewById<ImageView>(R.id.ivPdf)?.setOnClickListener {
            getDownloadPermissions()
        }
    }

    private fun getDownloadPermissions() {
        val permissionArray: Array<String> = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        getPermission(this, permissionArray, this, Constants.DOWNLOAD)
    }

    private fun createGetInvoiceDocData() {
        showProgress()
        // Stored in a field so the callbacks can tell this response apart from others; for
        // contract id 42 the URL is GET_PRODUCT_INFO followed by "42/".
        getInvoiceUrl = Urls.GET_PRODUCT_INFO + contractId?.let { it } + "/"
        volleyService?.let {
            it.getDataVolley(
                RequestType.StringRequest,
                getInvoiceUrl ?: throw NullPointerException(),
                token ?: throw NullPointerException()
            )
        } ?: throw NullPointerException()
    }

    private fun showProgress() {
        progressBar?.let { it.show() }

    }

    private fun hideProgress() {
        // INVISIBLE keeps the bar's layout space, so the views around it do not shift.
        progressBar?.let { it.visibility = ProgressBar.INVISIBLE }
    }

    private fun setPager() {
        val fm = supportFragmentManager
        val adapter =
            TabsPagerAdapter(
                fm, "warehouse_documents", contractId ?: throw NullPointerException(),
                referenceNo ?: throw NullPointerException(),
                contractModel ?: throw NullPointerException()
            )
        val viewPager = findViewById<ViewPager>(R.id.pager)
        viewPager.adapter = adapter
    }

    fun setAdapter(position: Int) {
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
        Log.i("response", response.toString())
        hideProgress()

        // Responses for any other URL are left to the base class call above.
        if (url.equals(getInvoiceUrl)) {
            try {

                val myResponse = JSONObject(response)
                Log.i("response", myResponse.toString())
                val jarray = myResponse.getJSONArray("data")
                // An empty data array leaves the companion arrays as they were and does not
                // rebuild the pager.
                if (jarray != null && jarray.length() != 0) {
                    invoiceArray = JSONArray()
                    jsonInvoiceValues = ArrayList<JSONArray>()
                    jsonStockInValues = ArrayList<JSONArray>()
                    val arraySize = jarray.length()
                    // Each item must carry both keys; a missing one makes getJSONArray throw, the
                    // catch below swallows it and the pager is not rebuilt.
                    for (x in 0 until arraySize) {
                        val c = jarray.getJSONObject(x)
                        this.jsonInvoiceValues!!.add(
                            c
                                .getJSONArray(Constants.PRODUCT_STOCKS_EXIT)
                        )
                        this.jsonStockInValues!!.add(
                            c
                                .getJSONArray(Constants.PRODUCT_STOCKS)
                        )
                    }
                    // Index order follows the data items: with two items, invoiceArray and stockIN
                    // each hold two arrays, and entry 0 of each comes from item 0.
                    invoiceArray = JSONArray(jsonInvoiceValues)
                    stockIN = JSONArray(jsonStockInValues)
                    // Building a new adapter after the arrays are filled lets the tab fragments
                    // see the new data.
                    setPager()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifyError(requestType, error, url, netWorkResponse)
        // Invoice request errors show the error body; PDF failures restore the download icon.
        if (url.equals(getInvoiceUrl)) {
            // Only the invoice request's error is shown here; errors for other URLs go only to the
            // base class handler.
            showErrorBody(error)
        } else if (url.contains(Urls.warehouseInvoicePdfUrl)) {
            findViewById<ImageView>(R.id.ivDownloadPdf)?.show()
            findViewById<ProgressBar>(R.id.pbDownload)?.hide()
            showErrorMessage(this, getString(R.string.downloading_failed))
        }
    }

    private fun getDataFromIntent() {
        // A missing extra gives "0" rather than null, so the product and PDF URLs are then built
        // for id 0.
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0).toString()
        contractModel = intent.getParcelableExtra("contractModel")
        referenceNo = contractModel?.referenceNo
    }

    /**
     * The download starts only once both storage permissions are granted for the DOWNLOAD caller.
     */
    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.DOWNLOAD)
            hitPdfApi()
    }

    private fun hitPdfApi() {
        if (contractId != null) {
            // The icon is swapped for a spinner until notifyPdfSuccess or notifyError swaps them
            // back.
            findViewById<ImageView>(R.id.ivDownloadPdf)?.hide()
            findViewById<ProgressBar>(R.id.pbDownload)?.show()
            showSuccessMessage(this, getString(R.string.download_started))
            volleyService?.let {
                it.getPdfVolley(
                    Urls.warehouseInvoicePdfUrl + contractId + "/", token
                        ?: throw NullPointerException()
                )
            }
        } else {
            showErrorMessage(this, getString(R.string.downloading_failed))
        }
    }

    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        // The icon is restored before the URL check, so the spinner stops for every PDF response.
        findViewById<ImageView>(R.id.ivDownloadPdf)?.show()
        findViewById<ProgressBar>(R.id.pbDownload)?.hide()

        if (url.contains(Urls.warehouseInvoicePdfUrl)) {
            val context = this
            // The file is named from ContractRoomActivity.referenceNumber, not from this
            // activity's referenceNo; a null reference number or null body throws before anything
            // is saved.
            val file: File =
                StaticFunctions.downloadZip(
                    context, ContractRoomActivity.referenceNumber
                        ?: throw NullPointerException(), response ?: throw NullPointerException()
                )
            StaticFunctions.showAlert(
                context,
                file,
                ContractRoomActivity.referenceNumber ?: throw NullPointerException()
            )
        }
    }

}
