/*
 * Shows the five-step dispute resolution screen for one contract and uses server progress flags to
 * pick the tab icons and which tab opens. onCreate reads the contract id, binds the views,
 * attaches DisputePagerAdapter to the pager and sets the default icons. If a network is available,
 * it then sends two GET requests, one for the parties and one for progress. notifySuccess handles
 * both replies, telling them apart by URL. The parties reply stores the claimant, arbitrator and
 * defender ids in the companion, and the progress branch compares whatever ids are stored there
 * with the user's employee id to choose a tab. A receiver registered in onResume and removed in
 * onPause asks for progress again whenever a contract update broadcast arrives.
 */
package com.tech.hailu.activities.contractactivities.arbitration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.tech.hailu.R
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import java.util.ArrayList

import org.json.JSONObject

class DisputeResolutionActivity : BaseActivity(), Communicator.IVolleResult {
    private lateinit var viewPager: ViewPager
    private var tabLayout: TabLayout? = null
    var btnBack: ImageButton? = null
    var heading: TextView? = null
    var token: String? = null
    var volleyService: VolleyService? = null
    /**
     * Read from login prefs and compared against the companion party ids to choose the tab for the
     * user's role.
     */
    var myEmployId: Int? = null
    var contractID: Int? = null
    var mReceiver: BroadcastReceiver? = null
    private var tabsPagerAdapter: TabsPagerAdapter? = null
    var btn_claim_offer: Button? = null
    var btn_compensation_offer: Button? = null
    var container: FrameLayout? = null
    /**
     * Tab index chosen by the progress reply; as a field it keeps an earlier reply's choice unless
     * a later branch overwrites it.
     */
    var position = 0
    var ivSave: ImageButton? = null
    var touchableList = ArrayList<View>()
    var bundle: Bundle? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dispute_resolution)
        getDataFromIntent()
        bindViews()
        btn_claim_offer?.hide()
        ivSave?.hide()
        btn_compensation_offer?.hide()
        createObjects()
        clicks()
        setPager()
        addTabs()
        // Without a network no request is sent, so the tabs keep the icons from addTabs and the
        // pager stays on tab 0.
        if (StaticFunctions.isNetworkAvailable(this)) {
            getType()
            VolleyGetRequest()
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT,
            ).show()

        }
    }


    /**
     * Builds the parties URL as base + contractID + "/", so contract 42 gives base + "42/";
     * token!! throws if no token was stored at login.
     */
    private fun VolleyGetRequest() {
        volleyService?.getDataVolley(
            RequestType.JsonObjectRequest,
            Urls.get_Acceptence_type + contractID + "/",
            token!!,
        );
        Log.d("url", Urls.get_Acceptence_type + contractID + "/")

    }

    override fun onResume() {
        super.onResume()
        setSocketRec()
    }

    override fun onPause() {
        super.onPause()
        // Unregisters only when a receiver exists, then clears it so onResume builds and registers
        // a fresh one.
        mReceiver?.let { unregisterReceiver(it) }
        mReceiver = null
    }

    private fun setSocketRec() {
        // RECEIVER_NOT_EXPORTED below limits delivery on this action to broadcasts sent from this
        // app.
        val ifilter = IntentFilter("android.intent.action.MAIN")
        // Must run before registerReceiver because it is what assigns mReceiver.
        recvBroadCast()
        registerReceiver(mReceiver, ifilter, Context.RECEIVER_NOT_EXPORTED)
    }

    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only broadcasts carrying the contract update extra trigger a refresh; that
                // refresh fetches progress only, not the parties.
                if (intent.hasExtra(Constants.CONTRACT_UPDATE)) {
                    Log.d("ContractUpdated", intent.getStringExtra(Constants.CONTRACT_UPDATE).toString())
                    getType()
                }
            }


        }
    }

    /**
     * Static, so these ids outlive the activity and are shared by every instance and by other code
     * that reads them.
     */
    companion object {
        var claimant_ID: Int? = null
        var defenent_ID: Int? = null
        var arbitrator_ID: Int? = null
    }

    private fun createObjects() {
        token = getStringFromLoginPref(this, "token")
        myEmployId = getIntFromLoginPref(this, "myEmployId")
        volleyService = VolleyService(this, this)
        contractID = intent.getIntExtra(Constants.CONTRACT_ID, 0)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?,
    ) {
        try {
            if (url.contains(Urls.get_Acceptence_type)) {
                Log.d("response", response.toString())
                val detail = response?.getString("detail")
                val data = response?.getJSONObject("data")
                val id = data?.getInt("id")
                // JSONObject.NULL equals null, so absent parties are skipped
                if (!data!!.get("claimant").equals(null)) {
                    claimant_ID = data.getJSONObject("claimant").getInt("id")
                }
                if (!data.get("arbitrator").equals(null)) {
                    arbitrator_ID = data.getJSONObject("arbitrator").getInt("id")
                }

                if (!data.get("defender").equals(null)) {
                    defenent_ID = data.getJSONObject("defender").getInt("id")
                }
            }
            if (url.contains(Urls.dispute_type_checkAPI)) {
                Log.d("response", response.toString())
                val detail = response?.getString("detail")
                // The !! throws when "data" is missing; the catch at the end then logs the error
                // and leaves the screen unchanged.
                val data = response?.getJSONObject("data")!!
                val acceptance_done = data.getBoolean("completed_acceptance")
                val dispute_info = data.getBoolean("completed_dispute_info")
                val completed_claim_compensation =
                    data.getBoolean("completed_claim_compensation")
                val completed_rulling = data.getBoolean("completed_rulling")
                val completed_damages_payment = data.getBoolean("completed_damages_payment")

                //Acceptance

                if (acceptance_done == true) {
                    tabLayout?.getTabAt(0)?.setIcon(R.drawable.acceptance_done)
                }
                //Dispute info
                if (data.getBoolean("dispute_info") == true) {
                    tabLayout?.getTabAt(1)?.setIcon(R.drawable.disputeinfo_inprogress)
                }
                if (dispute_info == true) {
                    tabLayout?.getTabAt(1)?.setIcon(R.drawable.disputeinfo_done)
                }
                // Acceptance finished but dispute info still open sends the user to tab 1.
                if (acceptance_done == true && dispute_info == false) {
                    position = 1
                }

                //Claim Compensation
                if (data.getBoolean("claim_compensation") == true) {
                    tabLayout?.getTabAt(2)?.setIcon(R.drawable.compensation_inprogress)
                }

                // completed_claim_compensation
                if (completed_claim_compensation == true) {
                    tabLayout?.getTabAt(2)?.setIcon(R.drawable.compensation_done)
                }

                //rulling
                if (data.getBoolean("rulling") == true) {
                    tabLayout?.getTabAt(3)?.setIcon(R.drawable.rulling_inprogress)
                }

                if (completed_rulling == true) {
                    tabLayout?.getTabAt(3)?.setIcon(R.drawable.rulling_done)
                }

                // With dispute info done and compensation or ruling unfinished, the arbitrator
                // goes to tab 3 and the claimant or defender goes to tab 2; any other user keeps
                // the earlier position.
                if (dispute_info == true) {
                    if (completed_claim_compensation == false || completed_rulling == false) {
                        if (DisputeResolutionActivity.arbitrator_ID == myEmployId) {
                            position = 3
                        } else if (DisputeResolutionActivity.claimant_ID == myEmployId) {
                            position = 2
                        } else if (DisputeResolutionActivity.defenent_ID == myEmployId) {
                            position = 2
                        }

                    }
                }
                //damages_payment

                if (data.getBoolean("damages_payment") == true) {
                    tabLayout?.getTabAt(4)?.setIcon(R.drawable.payment_inprogress)
                }

                if (completed_damages_payment == true) {
                    tabLayout?.getTabAt(4)?.setIcon(R.drawable.payment_done)
                }

                // Runs after the role check, so it overrides that choice: with compensation done,
                // ruling open and payment open, a claimant first gets 2 and then 4.
                if (completed_damages_payment == false) {
                    if (completed_claim_compensation == true || completed_rulling == true) {
                        position = 4
                    }
                }

                // When every step is complete, the pager returns to the first tab.
                if (acceptance_done == true && dispute_info == true && completed_claim_compensation == true && completed_rulling == true && completed_damages_payment == true) {
                    position = 0
                }
                // The pager moves only once, after all the rules above have settled position.
                viewPager.currentItem = position
            }

        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

    /**
     * Progress URL built the same way as the parties URL; called at startup and again on each
     * contract update broadcast.
     */
    private fun getType() {
        volleyService?.getDataVolley(
            RequestType.JsonObjectRequest,
            Urls.dispute_type_checkAPI + contractID + "/",
            token!!,
        );
        Log.d("url", Urls.dispute_type_checkAPI + contractID + "/")

    }

    private fun setPager() {
        // contractID was set by getDataFromIntent earlier in onCreate, so the !! cannot fail here;
        // a missing extra gives 0.
        viewPager.adapter = DisputePagerAdapter(supportFragmentManager, contractID!!)
        // A limit of 5 keeps every page of the five tabs alive, so switching tabs does not
        // recreate their fragments.
        viewPager.offscreenPageLimit = 5
        // Creates the tabs from the adapter, which is why addTabs must run after this; before it,
        // getTabAt returns null and the icons would be skipped.
        tabLayout?.setupWithViewPager(viewPager)

    }

    private fun addTabs() {
        // Default icons: acceptance in progress and the other four steps disabled until the
        // progress reply updates them.
        tabLayout?.getTabAt(0)?.setIcon(R.drawable.acceptance_inprogess)
        tabLayout?.getTabAt(1)?.setIcon(R.drawable.disable)
        tabLayout?.getTabAt(2)?.setIcon(R.drawable.disable)
        tabLayout?.getTabAt(3)?.setIcon(R.drawable.disable)
        tabLayout?.getTabAt(4)?.setIcon(R.drawable.disable)

    }

    private fun getDataFromIntent() {
        // Falls back to 0 when the extra is absent; createObjects reads the same extra again.
        contractID = intent.getIntExtra(Constants.CONTRACT_ID, 0)
    }

    private fun clicks() {
        btnBack?.setOnClickListener { onBackPressed() }
    }

    private fun bindViews() {
        // Must run before setPager because viewPager is lateinit and would throw if it were read
        // unassigned.
        viewPager = findViewById(R.id.pager)
        tabLayout = findViewById(R.id.tb_layout)
        btnBack = findViewById(R.id.btnBack)
        heading = findViewById(R.id.tv_heading)
        ivSave = findViewById(R.id.ivSave)
        btn_claim_offer = findViewById(R.id.btn_claim_offer)
        btn_compensation_offer = findViewById(R.id.btn_compensation_offer)
    }


}
