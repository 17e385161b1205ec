/*
 * Shows a contract's payment transaction in a tabbed pager, with an options popup for adding a
 * transaction or downloading its invoice PDF. On start it shows the liProgress view and requests
 * the payment info for the contract id from the intent, sending the saved login token.
 * notifySuccess parses the response's data object into mdTransaction and builds the tabs from it,
 * while notifyError hides the progress view and shows the error. onResume fetches again when
 * AddTransactionContractActivity's addTransaction flag is set, so a transaction added there
 * appears on return. The PDF path runs from the popup through a storage permission request to
 * permissionGranted, then to the download request and notifyPdfSuccess, which saves and shows the
 * file.
 */
package com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.transaction

import android.Manifest.permission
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
import com.tech.hailu.models.MDTransaction.MDTransaction
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONObject

class TransactionTabsActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IRunTimePermissions {

    private lateinit var tabsPagerAdapter: TabsPagerAdapter
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Filled in createObj from the CONTRACT_ID extra, which gives 0 when the extra is absent, so
     * requests then go to the id 0 path.
     */
    var contractId: Int? = 0
    /**
     * Stays null until a response parses; showPopOver and the add screen both read it.
     */
    var mdTransaction: MDTransaction? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_receipt)
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        init()
    }

    private fun init() {
        // createObj must run before hitTransactionInfoApi, because the request needs
        // volleyService, token and contractId to be set.
        clicks()
        createObj()
        val view = findViewById<View>(R.id.liProgress)
        view?.visibility = View.VISIBLE
        hitTransactionInfoApi()
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset before fetching again, so a later resume without a new addition does
        // not repeat the request.
        if (AddTransactionContractActivity.addTransaction!!) {
            AddTransactionContractActivity.addTransaction = false
            hitTransactionInfoApi()
        }
    }

    private fun createObj() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
    }

    fun hitTransactionInfoApi() {
        if (StaticFunctions.isNetworkAvailable(this)) {
            // The URL is the base plus the id and a trailing slash, e.g. contractId 42 gives
            // transectionPaymentInfo + "42/". token!! throws if no token was saved.
            volleyService!!.getDataVolley(RequestType.StringRequest, Urls.transectionPaymentInfo + contractId + "/", token!!)
            Log.d("urlinsurance", Urls.transectionPaymentInfo + contractId + "/")
        } else {
            // Without a network, no request starts and no callback will hide the progress view, so
            // it is hidden here.
            findViewById<View>(R.id.liProgress)?.visibility = View.GONE
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        try {
            val progressView=findViewById<View>(R.id.liProgress)
            progressView?.visibility= View.GONE
            // The progress view is hidden before parsing, so it stays hidden even when the empty
            // catch below swallows a bad or null response; the pager then keeps its earlier
            // adapter, or has none.
            val jsonObject = JSONObject(response!!)
            val dataObject = jsonObject.getJSONObject("data")
            mdTransaction = Gson().fromJson(dataObject.toString(), MDTransaction::class.java)
            Log.d("responseOfBAnkInformation", response.toString())
            Log.d("mdTransaction", mdTransaction.toString())
            setTabAdapter()
        } catch (e: Exception) {
        }
    }
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        super.notifyError(requestType, error, url, netWorkResponse)
        // This hides the same liProgress view that init shows and notifySuccess hides.
        val view = findViewById<View>(R.id.liProgress)
        view?.visibility = View.GONE
        showErrorBody(error)
    }

    private fun setTabAdapter() {
         // A new adapter is built on each successful response, so a fetch after onResume replaces
         // the tabs with the fresh model.
         tabsPagerAdapter = TabsPagerAdapter(supportFragmentManager, "Transaction",0,mdTransaction)
         val pager = findViewById<ViewPager>(R.id.pager)
         pager.adapter = tabsPagerAdapter
         // Links the tab strip to the pager so the tabs take their titles and selection from the
         // adapter.
         findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
     }

    private fun clicks() {
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener { onBackPressed() }
        findViewById<ImageButton>(R.id.ibOptions)?.setOnClickListener { showPopOver() }
    }

    private fun showPopOver() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.option_transaction_contract)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Places the popup at the top end of the window, next to the options button.
        dialog.window!!.attributes.gravity = Gravity.TOP or Gravity.END
        val liAddTransaction: LinearLayout = dialog.findViewById(R.id.liAddTransaction)
        val liPDF: LinearLayout = dialog.findViewById(R.id.liPDF)
        // Before a successful response there is no model, so the add option is treated as for a
        // paid transaction. Only the status "paid" itself counts; "unpaid" also contains the word.
        val paid = mdTransaction == null || mdTransaction?.paymentStatus.equals("paid", true)
        if (paid) {
            liAddTransaction.hide()
        } else {
            liAddTransaction.show()
        }
        // The add option shows only when CMC is true and the transaction is not paid.
        if (ContractRoomActivity.CMC!! && !paid) {
            liAddTransaction.show()
        }else {
            liAddTransaction.hide()
        }
        liAddTransaction.setOnClickListener {
            val intent = Intent(this, AddTransactionContractActivity::class.java)
            // The model passed here may be null if the options were opened before any response
            // arrived.
            intent.putExtra(Constants.MODEL, mdTransaction)
            startActivity(intent)
            dialog.dismiss()
        }
        liPDF.setOnClickListener {
            Toast.makeText(this, getString(R.string.pending), Toast.LENGTH_SHORT).show()
            // Only starts the permission flow; the download itself begins in permissionGranted
            // once access is given.
            getDownloadPermissions()
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun getDownloadPermissions() {
        val list = arrayOf(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
        // Constants.DOWNLOAD is the caller tag that permissionGranted checks to decide which
        // action to run.
        getPermission(this, list, this, Constants.DOWNLOAD)
    }

    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.DOWNLOAD) {
            hitPdfApi()
        }
    }

    private fun hitPdfApi() {
        showSuccessMessage(getString(R.string.download_started))
        // Uses the same id path pattern as the info request; the bytes return through
        // notifyPdfSuccess.
        volleyService?.getPdfVolley(Urls.transactionInvoicePdfUrl + contractId + "/", token!!)
    }

    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        Log.d("PDF", response.toString() + "")
        try {
            // Only invoice PDF responses are handled. The file is named by
            // ContractRoomActivity.referenceNumber, and any failure, including a null reference or
            // body, is dropped by the empty catch.
            if (url.contains(Urls.transactionInvoicePdfUrl)) {
                val pdfFile = StaticFunctions.downloadPdf(this, ContractRoomActivity.referenceNumber!!, response!!)
                StaticFunctions.showAlert(this, pdfFile, ContractRoomActivity.referenceNumber!!)
            }
        } catch (e: Exception) {
        }
    }
}
