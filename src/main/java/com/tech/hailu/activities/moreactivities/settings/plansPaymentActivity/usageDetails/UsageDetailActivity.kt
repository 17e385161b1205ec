/*
 * Shows the user's current subscription usage: one request fetches the plan, and the response is
 * parsed and written into the counters on screen. On start, the activity builds a VolleyService,
 * reads the saved login token, wires the click handlers and sends the request. The reply comes
 * back through notifySuccess, which hides the progress view, turns the "subscription" JSON into an
 * MDSubscription and fills the views. Each allowance is shown three ways: allowed, used and
 * remaining. Tapping an icon opens an add-on dialog for that allowance.
 */
package com.tech.hailu.activities.moreactivities.settings.plansPaymentActivity.usageDetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.dialogs.AddOnDialogSetting
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdsubscription.MDSubscription
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONObject

class UsageDetailActivity : AppCompatActivity(), Communicator.IVolleResult {

    /**
     * Both this field and token are set in createObjects and read with !! in hitGetPlanApi, so
     * createObjects must run first.
     */
    var volleyService: VolleyService?=null
    var token:String?=null
    /**
     * Set only when a current-plan response is parsed; populateData dereferences it with !!
     * throughout.
     */
    var subscriptionModel: MDSubscription?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_detail)
        init()
    }

    /**
     * The order matters: the request needs the service and token from createObjects, and the
     * clicks are wired before any reply can arrive.
     */
    private fun init() {
        createObjects()
        clicks()
        hitGetPlanApi()
    }

    private fun createObjects() {
        volleyService= VolleyService(this,this)
        token=this.getStringFromLoginPref(this, "token")
    }

    /**
     * Shows liProgress until notifySuccess hides it. The token is forced with !!, so a missing
     * "token" login preference throws here.
     */
    fun hitGetPlanApi() {
        findViewById<View>(R.id.liProgress)?.show()
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.getCurrentPlanUrl, token!!)
    }

    /**
     * Receives the request results as the IVolleResult callback. Any exception while parsing the
     * JSON or filling the views is caught and ignored, so the affected views keep their layout
     * text.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        try {
            findViewById<View>(R.id.liProgress)?.hide()
            when {

                // Matches by substring, so any URL that contains getCurrentPlanUrl is handled
                // here.
                url.contains(Urls.getCurrentPlanUrl) -> {
                    // Expects a top-level "subscription" object; the Gson mapping uses only that
                    // object, not the whole response.
                    val jsonObject = JSONObject(response).getJSONObject("subscription")
                    subscriptionModel = Gson().fromJson<MDSubscription>(
                        jsonObject.toString(),
                        MDSubscription::class.java
                    )
                    populateData()
                }
            }

        }

        catch (e: Exception){

        }
    }
    /**
     * For each allowance, the used count is the total minus the remaining count. For example, 10
     * contracts with 3 remaining shows 10 allowed, 7 active and 3 inactive. Every field is forced
     * with !!, so a null count throws, and the exception is caught in notifySuccess.
     */
    private fun populateData(){
        // Writes a range string, so a total of 10 shows as "1-10".
        findViewById<TextView>(R.id.tvNetworkMember)?.text="1-"+subscriptionModel!!.no_of_network_members.toString()
        findViewById<TextView>(R.id.tvAllowedMember)?.text=subscriptionModel!!.no_of_network_members!!.toString()
        findViewById<TextView>(R.id.tvActiveMem)?.text=(subscriptionModel!!.no_of_network_members!! - subscriptionModel!!.no_of_network_members_remaining!!).toString()
        findViewById<TextView>(R.id.tvInactiveMember)?.text=(subscriptionModel!!.no_of_network_members_remaining!!.toString())

        findViewById<TextView>(R.id.tvAllowedQuotation)?.text=subscriptionModel!!.no_of_quotations!!.toString()
        findViewById<TextView>(R.id.tvActiveQuotation)?.text=(subscriptionModel!!.no_of_quotations!! - subscriptionModel!!.no_of_quotations_remaining!!).toString()
        findViewById<TextView>(R.id.tvInactiveQuotation)?.text=(subscriptionModel!!.no_of_quotations_remaining!!.toString())

        findViewById<TextView>(R.id.tvContractAllowed)?.text=subscriptionModel!!.no_of_contracts!!.toString()
        findViewById<TextView>(R.id.tvContractActive)?.text=(subscriptionModel!!.no_of_contracts!! - subscriptionModel!!.no_of_contracts_remaining!!).toString()
        findViewById<TextView>(R.id.tvInactiveContract)?.text=(subscriptionModel!!.no_of_contracts_remaining!!.toString())

        findViewById<TextView>(R.id.tvAutoVerifide)?.text=subscriptionModel!!.auto_verification!!.toString()
        findViewById<TextView>(R.id.tvActiveVer)?.text=(subscriptionModel!!.auto_verification!! - subscriptionModel!!.auto_verification_remaining!!).toString()
        findViewById<TextView>(R.id.tvInactiveAutoVer)?.text=(subscriptionModel!!.auto_verification_remaining!!.toString())

        findViewById<TextView>(R.id.tvManualVer)?.text=subscriptionModel!!.manual_verification!!.toString()
        findViewById<TextView>(R.id.tvActiveManual)?.text=(subscriptionModel!!.manual_verification!! - subscriptionModel!!.manual_verification_remaining!!).toString()
        findViewById<TextView>(R.id.tvInactiveManualVeri)?.text=(subscriptionModel!!.manual_verification_remaining!!.toString())

        // Reads the nested plan object and joins price and currency with a space, for example "20
        // USD".
        findViewById<TextView>(R.id.tvMonthlyChargess)?.text=subscriptionModel!!.subscription!!.subscription!!.price_per_month!!.toString()+" "+subscriptionModel!!.subscription!!.subscription!!.currency!!
        // The end date is formatted by StaticFunctions.dateConvert before it is shown.
        findViewById<TextView>(R.id.tvValideDate)?.text=StaticFunctions.dateConvert(subscriptionModel!!.subscription!!.subscription_end_date)

    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener {onBackPressed()  }
        // Opens ActiveAddOnActivity with no extras.
        findViewById<LinearLayout>(R.id.liActiveAddon)?.setOnClickListener {
            val intent = Intent(this,ActiveAddOnActivity::class.java)
            startActivity(intent) }
        findViewById<ImageView>(R.id.ivNetworkMember)?.setOnClickListener {

            // Each icon opens the same dialog type, and only the label string passed in changes.
            AddOnDialogSetting(this,"Network Storage").openDialog()
        }
        findViewById<ImageView>(R.id.ivQuotation)?.setOnClickListener {
            AddOnDialogSetting(this,"Quotation").openDialog()
        }

        findViewById<ImageView>(R.id.ivContract)?.setOnClickListener {
            AddOnDialogSetting(this,"Contract").openDialog()
        }


        findViewById<ImageView>(R.id.ivAutoVer)?.setOnClickListener {
            AddOnDialogSetting(this,"Auto Verification").openDialog()
        }

        findViewById<ImageView>(R.id.ivManualVer)?.setOnClickListener {
            AddOnDialogSetting(this,"Quotation").openDialog()
        }
    }
}
