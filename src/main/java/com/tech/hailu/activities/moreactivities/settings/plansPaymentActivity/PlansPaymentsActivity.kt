/*
 * Shows a settings screen that compares three subscription plans side by side. onCreate wires the
 * click handlers, builds a VolleyService with the stored login token, then requests the plan list.
 * VolleyService returns the response through notifySuccess, which parses the "data" array into
 * plansList and fills three columns of text views. createObjects must run before getAllPlans,
 * because getAllPlans dereferences volleyService and token with !!. The click handlers lead to
 * usage details, an add-on dialog or the plans screen.
 */
package com.tech.hailu.activities.moreactivities.settings.plansPaymentActivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.plansPaymentActivity.plans.PlansActivity
import com.tech.hailu.activities.moreactivities.settings.plansPaymentActivity.usageDetails.UsageDetailActivity
import com.tech.hailu.dialogs.AddOnDialogSetting
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdsubscription.SubscriptionX
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import org.json.JSONObject

/**
 * Implementing Communicator.IVolleResult lets this activity pass itself to VolleyService as the
 * receiver of request results, which arrive in notifySuccess.
 */
class PlansPaymentsActivity : AppCompatActivity(), Communicator.IVolleResult {

    var volleyService: VolleyService? = null

    var token: String? = null

    /**
     * Stays null until the plan request succeeds. populateData reads indices 0, 1 and 2, so the
     * response must hold at least three plans.
     */
    var plansList: ArrayList<SubscriptionX>? = null

    /**
     * Both fields are set here and nowhere else. The token is read from the login preferences
     * under the key "token".
     */
    private fun createObjects(){
        volleyService = VolleyService(this,this)
        token = getStringFromLoginPref(this, "token")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans_payments)
        // Listeners are attached first, then the service and token are created, and only then is
        // the network call made, since getAllPlans needs both.
        clicks()
        createObjects()
        getAllPlans()

    }

    private fun getAllPlans() {
        // The progress view is shown here and hidden in notifySuccess, whatever URL the response
        // belongs to.
        findViewById<View>(R.id.liProgress)?.show()
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.allPlanUrl,
            token!!
        )
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        findViewById<View>(R.id.liProgress)?.hide()
        // The URL is matched with contains, so a URL that merely includes allPlanUrl also counts.
        // Responses for any other URL only hide the progress view.
        when {
            url.contains(Urls.allPlanUrl) -> {
                val dataArray = JSONObject(response).getJSONArray("data")
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds SubscriptionX objects rather than untyped maps.
                val type = object : TypeToken<ArrayList<SubscriptionX>>() {}.type
                plansList = Gson().fromJson(dataArray.toString(), type)
                populateData()
            }
        }
    }

    private fun populateData() {
        // The first plan fills the unsuffixed views. Every stat goes through !!, so a missing
        // plan_stats or a null field throws while the screen is being filled.
        findViewById<TextView>(R.id.tvNM)?.text = plansList!![0].plan_stats!!.no_of_network_members!!.toString()
        findViewById<TextView>(R.id.tvQ)?.text = plansList!![0].plan_stats!!.no_of_quotations!!.toString()
        findViewById<TextView>(R.id.tvC)?.text = plansList!![0].plan_stats!!.no_of_contracts!!.toString()
        findViewById<TextView>(R.id.tvL)?.text = plansList!![0].plan_stats!!.no_of_listings!!.toString()
        findViewById<TextView>(R.id.tvAV)?.text = plansList!![0].plan_stats!!.auto_verification!!.toString()
        findViewById<TextView>(R.id.tvMV)?.text = plansList!![0].plan_stats!!.manual_verification!!.toString()
        findViewById<TextView>(R.id.tvHReq)?.text = plansList!![0].plan_stats!!.h_requests!!.toString()
        findViewById<TextView>(R.id.tvNS)?.text = plansList!![0].plan_stats!!.network_storage!!.toString()
        findViewById<TextView>(R.id.tvIA)?.text = plansList!![0].plan_stats!!.no_of_inactive_accounts_allowed!!.toString()
        // The first column's label is fixed text and does not show that plan's price.
        findViewById<TextView>(R.id.tvPrice)?.text = "Default Plan"

        // The second plan fills the views ending in T. For example, price_per_month 10 with
        // currency "USD" gives the label "Select Plan(10 USD)".
        findViewById<TextView>(R.id.tvNMT)?.text = plansList!![1].plan_stats!!.no_of_network_members!!.toString()
        findViewById<TextView>(R.id.tvQT)?.text = plansList!![1].plan_stats!!.no_of_quotations!!.toString()
        findViewById<TextView>(R.id.tvCT)?.text = plansList!![1].plan_stats!!.no_of_contracts!!.toString()
        findViewById<TextView>(R.id.tvLT)?.text = plansList!![1].plan_stats!!.no_of_listings!!.toString()
        findViewById<TextView>(R.id.tvAVT)?.text = plansList!![1].plan_stats!!.auto_verification!!.toString()
        findViewById<TextView>(R.id.tvMVT)?.text = plansList!![1].plan_stats!!.manual_verification!!.toString()
        findViewById<TextView>(R.id.tvHReqT)?.text = plansList!![1].plan_stats!!.h_requests!!.toString()
        findViewById<TextView>(R.id.tvNST)?.text = plansList!![1].plan_stats!!.network_storage!!.toString()
        findViewById<TextView>(R.id.tvIAT)?.text = plansList!![1].plan_stats!!.no_of_inactive_accounts_allowed!!.toString()
        findViewById<TextView>(R.id.tvPriceTwo)?.text = "Select Plan(${plansList!![1].price_per_month.toString()} ${plansList!![1].currency})"

        // The third plan fills the views ending in H, and its label is built the same way as the
        // second.
        findViewById<TextView>(R.id.tvNMH)?.text = plansList!![2].plan_stats!!.no_of_network_members!!.toString()
        findViewById<TextView>(R.id.tvQH)?.text = plansList!![2].plan_stats!!.no_of_quotations!!.toString()
        findViewById<TextView>(R.id.tvCH)?.text = plansList!![2].plan_stats!!.no_of_contracts!!.toString()
        findViewById<TextView>(R.id.tvLH)?.text = plansList!![2].plan_stats!!.no_of_listings!!.toString()
        findViewById<TextView>(R.id.tvAVH)?.text = plansList!![2].plan_stats!!.auto_verification!!.toString()
        findViewById<TextView>(R.id.tvMVH)?.text = plansList!![2].plan_stats!!.manual_verification!!.toString()
        findViewById<TextView>(R.id.tvHReqH)?.text = plansList!![2].plan_stats!!.h_requests!!.toString()
        findViewById<TextView>(R.id.tvNSH)?.text = plansList!![2].plan_stats!!.network_storage!!.toString()
        findViewById<TextView>(R.id.tvIAH)?.text = plansList!![2].plan_stats!!.no_of_inactive_accounts_allowed!!.toString()
        findViewById<TextView>(R.id.tvPriceThree)?.text = "Select Plan(${plansList!![2].price_per_month.toString()} ${plansList!![2].currency})"

    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.liUsageDetail)?.setOnClickListener {
            val intent = Intent(this, UsageDetailActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.liAddOns)?.setOnClickListener {
            AddOnDialogSetting(this, "Quotation").openDialog()
        }
        // All three plan layouts start PlansActivity with no extras, so the opened screen receives
        // no information about which plan was tapped.
        findViewById<LinearLayout>(R.id.planOne)?.setOnClickListener {
            val intent = Intent(this, PlansActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.liPlan2)?.setOnClickListener {
            val intent = Intent(this, PlansActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.liPlan3)?.setOnClickListener {
            val intent = Intent(this, PlansActivity::class.java)
            startActivity(intent)
        }
    }

}
