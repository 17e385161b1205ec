/*
 * Shows the user's subscription quotas (quotations, contracts, listings, auto verification and
 * network storage) as total, used, remaining and validity values. These come from the current-plan
 * endpoint. onCreate runs init, which builds the Volley service and reads the login token,
 * requests the plan and then wires the click handlers; onResume requests the plan again. The
 * response comes back through notifySuccess, which parses its "subscription" object into
 * subscriptionModel with Gson and then fills the views through populateData. Clicks expand or
 * collapse each feature's detail panel, or open an add-on dialog for that feature.
 */
package com.tech.hailu.activities.moreactivities.settings.featuresSettings

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.AddOnDialogSetting
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdsubscription.MDSubscription
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.collapse
import com.tech.hailu.utils.expand
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import java.text.DecimalFormat
import org.json.JSONObject

class FeaturesSettingsActivity : BaseActivity(), Communicator.IVolleResult {

    /**
     * Set in createObjects and used with !! in hitGetPlanApi, so createObjects must run before any
     * plan request.
     */
    var volleyService: VolleyService? = null
    /**
     * Read from the login preferences once and sent with every plan request; a null value makes
     * hitGetPlanApi throw.
     */
    var token: String? = null
    /**
     * Replaced only by a successful plan response; populateData reads it and dereferences its
     * fields with !!.
     */
    var subscriptionModel: MDSubscription? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_features_settings)
        // Any exception during setup is caught and dropped, so the steps after the failing one in
        // init never run and the screen stays partly set up.
        try {
            init()
        } catch (e: Exception) {
        }
    }

    private fun init() {

        // Must come first: hitGetPlanApi needs the service and token this creates.
        createObjects()

        hitGetPlanApi()

        // Click handlers are wired last, so they are not attached if the request step above
        // throws.
        clicks()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so opening the screen sends the plan request
        // twice.
        hitGetPlanApi()
    }

    fun hitGetPlanApi() {

        // The progress view stays visible until notifySuccess hides it.
        findViewById<View>(R.id.liProgress)?.show()

        volleyService!!.getDataVolley(
            RequestType.StringRequest, Urls.getCurrentPlanUrl,
            token!!
        )
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {

        try {
            // Hidden for any successful response, before the URL is checked.
            findViewById<View>(R.id.liProgress)?.hide()

            if (url.contains(Urls.getCurrentPlanUrl)) {
                // A missing or malformed body, or a missing "subscription" key, throws here; the
                // catch below drops it and keeps the previous model and views.
                val jsonObject = JSONObject(response!!)
                val obj = jsonObject.getJSONObject("subscription")
                subscriptionModel =
                    Gson().fromJson(obj.toString(), MDSubscription::class.java)

                // populateData runs only on API 26 and above; on older devices the model is stored
                // but no view is filled in.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    populateData()

                }
            }
        } catch (e: Exception) {
        }
    }

    private fun createObjects() {

        volleyService = VolleyService(this, this)


        token = this.getStringFromLoginPref(this, "token")

    }

    private fun populateData() {

        // Gives at least one integer digit and exactly two decimals, e.g. 2.5 becomes "2.50" and
        // 10 becomes "10.00".
        var df = DecimalFormat("####0.00");

        // The summary rows at the top show only the remaining counts; the detail panels below
        // repeat them with totals and used amounts.
        findViewById<TextView>(R.id.tvNoOfQuotations)?.text =
            subscriptionModel!!.no_of_quotations_remaining!!.toString()
        findViewById<TextView>(R.id.tvNoOfContract)?.text =
            subscriptionModel!!.no_of_contracts_remaining!!.toString()
        findViewById<TextView>(R.id.tvNoOfListings)?.text =
            subscriptionModel!!.no_of_listings_remaining!!.toString()
        findViewById<TextView>(R.id.tvVerification)?.text =
            subscriptionModel!!.auto_verification_remaining!!.toString()
        findViewById<TextView>(R.id.tvNetworkUsage)?.text =
            df.format(subscriptionModel!!.network_storage_remaining!!.toDouble()).toString() + " GB"

        findViewById<TextView>(R.id.tvAvailableQuotation)?.text =
            subscriptionModel!!.no_of_quotations_remaining!!.toString()
        findViewById<TextView>(R.id.tvTotalQuotation)?.text =
            subscriptionModel!!.no_of_quotations.toString()
        // Used is derived as total minus remaining, e.g. 20 total with 5 remaining shows "15".
        findViewById<TextView>(R.id.tvUsedQuotation)?.text = (
                subscriptionModel!!.no_of_quotations!! - subscriptionModel!!.no_of_quotations_remaining!!).toString()
        // Every feature shows the same subscription end date as its validity, passed through
        // StaticFunctions.convertDate.
        findViewById<TextView>(R.id.tvValidityQuotation)?.text =
            StaticFunctions.convertDate(subscriptionModel!!.subscription!!.subscription_end_date!!)


        findViewById<TextView>(R.id.tvTotalContract)?.text =
            subscriptionModel!!.no_of_contracts.toString()
        findViewById<TextView>(R.id.tvUsedContract)?.text = (
                subscriptionModel!!.no_of_contracts!! - subscriptionModel!!.no_of_contracts_remaining!!).toString()
        findViewById<TextView>(R.id.tvAvailableContract)?.text =
            subscriptionModel!!.no_of_contracts_remaining!!.toString()
        findViewById<TextView>(R.id.tvValidityContract)?.text =
            StaticFunctions.convertDate(subscriptionModel!!.subscription!!.subscription_end_date!!)


        findViewById<TextView>(R.id.tvListingTotal)?.text =
            subscriptionModel!!.no_of_listings.toString()
        findViewById<TextView>(R.id.tvUsedListing)?.text = (
                subscriptionModel!!.no_of_listings!! - subscriptionModel!!.no_of_listings_remaining!!).toString()
        findViewById<TextView>(R.id.tvAvailableListing)?.text =
            subscriptionModel!!.no_of_listings_remaining!!.toString()
        findViewById<TextView>(R.id.tvValidityListing)?.text =
            StaticFunctions.convertDate(subscriptionModel!!.subscription!!.subscription_end_date!!)


        findViewById<TextView>(R.id.tvTotalContractVer)?.text =
            subscriptionModel!!.auto_verification.toString()
        findViewById<TextView>(R.id.tvUsedContractVer)?.text = (
                subscriptionModel!!.auto_verification!! - subscriptionModel!!.auto_verification_remaining!!).toString()
        findViewById<TextView>(R.id.tvAvailableContractVer)?.text =
            subscriptionModel!!.auto_verification_remaining!!.toString()
        findViewById<TextView>(R.id.tvcalidityVer)?.text =
            StaticFunctions.convertDate(subscriptionModel!!.subscription!!.subscription_end_date!!)


        findViewById<TextView>(R.id.tvtotalStorage)?.text =
            subscriptionModel!!.network_storage.toString() + " GB"
        // Storage values are fractional, so used is computed in doubles and formatted, e.g. 10
        // total with 2.5 remaining shows "7.50 GB".
        findViewById<TextView>(R.id.tvUsedStorage)?.text = df.format(
            subscriptionModel!!.network_storage!!.toDouble() - subscriptionModel!!.network_storage_remaining!!.toDouble()
        ).toString() + " GB"
        // Unlike the other remaining counts, storage is formatted to two decimals with df.
        findViewById<TextView>(R.id.tvAvailableStorage)?.text =
            df.format(subscriptionModel!!.network_storage_remaining!!.toDouble()) + " GB"
        findViewById<TextView>(R.id.tvValidityStorage)?.text =
            StaticFunctions.convertDate(subscriptionModel!!.subscription!!.subscription_end_date!!)

    }

    private fun clicks() {

        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener {
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.liNoOfQuotations)?.setOnClickListener {
            // Each header row toggles its own detail panel: a visible panel is collapsed,
            // otherwise it is expanded. The panel is looked up again on every click.
            if (findViewById<LinearLayout>(R.id.liViewOfQuotation)
                    ?.isVisible!!
            ) {
                collapse(findViewById<LinearLayout>(R.id.liViewOfQuotation))
            } else {
                expand(findViewById<LinearLayout>(R.id.liViewOfQuotation))
            }

        }

        findViewById<LinearLayout>(R.id.liNoOfContact)?.setOnClickListener {

            if (findViewById<LinearLayout>(R.id.liViewOfContract)
                    ?.isVisible!!
            ) {
                collapse(findViewById<LinearLayout>(R.id.liViewOfContract))
            } else {
                expand(findViewById<LinearLayout>(R.id.liViewOfContract))
            }
        }

        findViewById<LinearLayout>(R.id.liNoOfListing)?.setOnClickListener {

            if (findViewById<LinearLayout>(R.id.liViewOfListing)
                    ?.isVisible!!
            ) {
                collapse(findViewById<LinearLayout>(R.id.liViewOfListing))
            } else {
                expand(findViewById<LinearLayout>(R.id.liViewOfListing))
            }
        }

        findViewById<LinearLayout>(R.id.liContractVerification)?.setOnClickListener {

            if (findViewById<LinearLayout>(R.id.liViewOfVerfication)
                    ?.isVisible!!
            ) {
                collapse(findViewById<LinearLayout>(R.id.liViewOfVerfication))
            } else {
                expand(findViewById<LinearLayout>(R.id.liViewOfVerfication))
            }
        }

        findViewById<LinearLayout>(R.id.liNetworkStorage)?.setOnClickListener {

            if (findViewById<LinearLayout>(R.id.liViewOfStorage)
                    ?.isVisible!!
            ) {
                collapse(findViewById<LinearLayout>(R.id.liViewOfStorage))
            } else {
                expand(findViewById<LinearLayout>(R.id.liViewOfStorage))
            }
        }

        // Each buy row creates a new AddOnDialogSetting on every click and passes the feature
        // label as a plain string.
        findViewById<LinearLayout>(R.id.liBuyQuotation)?.setOnClickListener {

            val dialog = AddOnDialogSetting(this,"Quotation")
            dialog.openDialog()
        }

        findViewById<LinearLayout>(R.id.liBuyContract)?.setOnClickListener {

            val dialog = AddOnDialogSetting(this,"Contract")
            dialog.openDialog()
        }

        findViewById<LinearLayout>(R.id.liBuyListing)?.setOnClickListener {

            val dialog = AddOnDialogSetting(this,"Listing")
            dialog.openDialog()
        }

        findViewById<LinearLayout>(R.id.liBuyVerification)?.setOnClickListener {

            val dialog = AddOnDialogSetting(this,"Auto Verification")
            dialog.openDialog()
        }

        findViewById<LinearLayout>(R.id.liBuyStorage)?.setOnClickListener {

            val dialog = AddOnDialogSetting(this,"Network Storage")
            dialog.openDialog()

        }

    }
}
