/*
 * Shows counts of sent, received and total quotations for a time filter, as text, two progress
 * bars and two lists of details. onCreate builds the request service, reads the login token, wires
 * the back and filter buttons and shows the loading view. onResume then requests the data on every
 * return to the screen, using the filter last stored by TimeFilterNetworkDialog. The reply arrives
 * in notifySuccess, which parses it into model and calls populateData to fill the views.
 */
package com.tech.hailu.activities.networkscreen.Performance.detailsscreen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterQuotationDetailsNetwork
import com.tech.hailu.dialogs.TimeFilterNetworkDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDQuotationNetwork
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show

class QuotationsDetailsActivity : AppCompatActivity(),Communicator.IVolleResult {
    /**
     * Login token read in createObj and sent with each request.
     */
    var token:String?=null
    var volleyService: VolleyService?=null
    var model:MDQuotationNetwork?=null
    var filterName: String?=null
    /**
     * Callback from VolleyService for a successful reply; the loading view is hidden for any
     * reply, but only a reply from the quotation URL is parsed.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?,url:String,networkResponse:Int?) {
        val liProgress = findViewById<View>(R.id.liProgress)
        if(liProgress?.let { it.visibility == View.VISIBLE }!!){
            findViewById<View>(R.id.liProgress)?.hide()
        }
        if(url.contains(Urls.quotationDetailsUrl)) {
            // A parse or display failure is only logged, so the views keep whatever they showed
            // before.
            try {
                model = Gson().fromJson<MDQuotationNetwork>(
                    response,
                    MDQuotationNetwork::class.java
                )


                populateData()
            } catch (e: Exception) {
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quotations_details)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))

        init()

    }


    /**
     * Runs after onCreate and again on each return, so a filter picked in the dialog, which stores
     * it in the shared filterBy, is fetched here.
     */
    override fun onResume() {
        super.onResume()
        filterName = TimeFilterNetworkDialog.filterBy

        // Without a connection only a toast is shown; no request is made and the loading view
        // stays visible.
        if (StaticFunctions.isNetworkAvailable(this)) {
            hitQuotationApi()
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.internet),
                Toast.LENGTH_SHORT
            ).show()

        }
    }

    private fun init() {
        // Must run before onResume, whose request dereferences volleyService and token with !!.
        createObj()
        clicks()
        findViewById<View>(R.id.liProgress)?.show()
    }


    private fun hitQuotationApi() {
        // The filter name is appended to the base URL as it stands, which is why notifySuccess
        // matches the reply with contains.
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.quotationDetailsUrl + filterName,
            token!!
        )
    }

    private fun createObj() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this@QuotationsDetailsActivity, this@QuotationsDetailsActivity, "token")

    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }
        // Opens the filter dialog as an activity, passing the current filter; the new choice comes
        // back through filterBy in onResume, not as an activity result.
        findViewById<ImageView>(R.id.ivFilter)?.setOnClickListener {
            val intent = Intent(this, TimeFilterNetworkDialog::class.java)
            intent.putExtra("filter", filterName)
            startActivity(intent)
        }
    }

    /**
     * Needs model set; sent, received and total are unwrapped with !!, so a null throws and is
     * caught by the try in notifySuccess.
     */
    private fun populateData() {
        findViewById<TextView>(R.id.tvSentQuotations)?.text =model!!.sent.toString()
        findViewById<TextView>(R.id.tvReceivedQuotations)?.text =model!!.received.toString()
        findViewById<TextView>(R.id.tvTotalQuotations)?.text =model!!.total.toString()

        // Max is set before progress, since progress is clamped to the bar's current max. Example:
        // with the default max of 100 and sent 150, total 200, progress is 150 of 200.
        findViewById<ProgressBar>(R.id.pbQuotationSend)?.max = model!!.total!!
        findViewById<ProgressBar>(R.id.pbQuotationSend)?.progress = model!!.sent!!

        // Both bars use total as their max, so each shows its share of all quotations.
        findViewById<ProgressBar>(R.id.pbQuotationRecevied)?.max = model!!.total!!
        findViewById<ProgressBar>(R.id.pbQuotationRecevied)?.progress = model!!.received!!

        val context  = this
        // Each list gets its own adapter and layout manager, since one layout manager can be
        // attached to only one RecyclerView.
        val adapter = AdapterQuotationDetailsNetwork(context, model!!.sent_details)
        val layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSentAdapter)?.adapter= adapter
        findViewById<RecyclerView>(R.id.rvSentAdapter)?.layoutManager= layoutManager


        val receivedAdapter = AdapterQuotationDetailsNetwork(context, model!!.received_details)
        val receivedLayoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvRecevieAdapter)?.adapter= receivedAdapter
        findViewById<RecyclerView>(R.id.rvRecevieAdapter)?.layoutManager= receivedLayoutManager
    }

}
