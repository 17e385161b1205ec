/*
 * Shows an options screen for one market listing. From it the user can share the listing, open the
 * update or contract-link screens, or delete the listing. `init` reads the intent extras, maps the
 * "name" extra to an industry constant by case-insensitive keyword matching, and wires the click
 * listeners. A delete request goes out through `VolleyService`, and its outcome comes back through
 * `notifySuccess` or `notifyError`. `onResume` closes the screen once `AddProductServicesActivity`
 * reports an update.
 */
package com.tech.hailu.activities.market.editmarket

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.bubblesactivities.FrwdMsgActivity
import com.tech.hailu.activities.market.contracts.LinkedContractActivity
import com.tech.hailu.dialogs.ShareDialog
import com.tech.hailu.fragments.Listing.MyListingFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDMarketProduct
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONArray
import org.json.JSONObject

class EditMarketOptionActivity : AppCompatActivity(), Communicator.IVolleResult, Communicator.shareListener {

    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Stays 0 when the industry name matches none of the keywords in `init`, and is passed as-is
     * to the update screen.
     */
    var selectedIndustryId = 0
    var model: MDMarketProduct? = null
    var form: String? = null
    var IndustryName: String? = null
    /**
     * Text that both share paths send. It stays "" when the intent carries no "url" extra.
     */
    var url: String? = ""

    companion object {
        /**
         * Shared across instances through the companion object. It is set true only after a
         * successful delete, and nothing in this class resets it.
         */
        var isDeleted: Boolean? = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_market_option)
        // Any exception from `init`, such as a missing "name" extra failing a `!!` check, is only
        // printed. Listeners after the failing step are then never attached.
        try {
            init()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun init() {
        setStatusBarColor(this, this, resources.getColor(R.color.white))
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        form = intent.getStringExtra("for")
        IndustryName = intent.getStringExtra("name")
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url")
        }
        // Checks run in order and the first match wins, so a name containing both "trade" and
        // "service" gets `Constants.TRADE`.
        if (IndustryName!!.contains("trade", true)) {
            selectedIndustryId = Constants.TRADE
        } else if (IndustryName!!.contains("logistic", true)) {
            selectedIndustryId = Constants.LOGISTICS
        } else if (IndustryName!!.contains("insurance", true)) {
            selectedIndustryId = Constants.INSURANCE
        } else if (IndustryName!!.contains("arbitration", true)) {
            selectedIndustryId = Constants.ARBITRATION
        } else if (IndustryName!!.contains("inspection", true)) {
            selectedIndustryId = Constants.INSPECTION
        } else if (IndustryName!!.contains("warehouse", true)) {
            selectedIndustryId = Constants.WAREHOUSE
        } else if (IndustryName!!.contains("service", true)) {
            selectedIndustryId = Constants.SERVICES
        }

        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.liShareListing)?.setOnClickListener {
            try {
                // This activity is passed as the share listener, so the user's choice comes back
                // through `hiwacShare` or `otherAppShare`. Any exception while opening the dialog
                // is swallowed.
                ShareDialog(this@EditMarketOptionActivity, this@EditMarketOptionActivity).openDialog()
            } catch (e: Exception) {
            }
        }
        findViewById<LinearLayout>(R.id.liUpdate)?.setOnClickListener {
            val intent = Intent(this, AddProductServicesActivity::class.java)
            // The update screen receives only the update flag and the industry id, not the product
            // itself.
            intent.putExtra("update", true)
            intent.putExtra("selectedIndustryId", selectedIndustryId)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.liLinkContract)?.setOnClickListener {
            val intent = Intent(this, LinkedContractActivity::class.java);
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.liDeleteProduct)?.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.msg_delete)) //set message
            builder.setPositiveButton(getString(R.string.yes)) { dialog, which ->

                if (StaticFunctions.isNetworkAvailable(this)) {
                    // The spinner is shown before the request starts and is hidden again in
                    // `notifySuccess`.
                    findViewById<ProgressBar>(R.id.minLoading)?.visibility = View.VISIBLE
                    hitDeleteApi()
                } else {
                    Toast.makeText(
                            this,
                            resources.getString(R.string.no_internert),
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
            builder.setCancelable(true)
            builder.setNegativeButton(
                    getString(R.string.no)
            ) { dialog, which -> dialog.cancel() }
            val alertDialog = builder.create() //create dialog
            // With cancel enabled, a back press or an outside tap dismisses the dialog without
            // deleting anything.
            alertDialog.setCancelable(true)
            alertDialog.show()

        }
    }

    override fun onResume() {
        super.onResume()
        val isUpdated = AddProductServicesActivity.isUpdated
        // This also runs on first display, so a true `isUpdated` left over from an earlier update
        // closes this screen straight away.
        if (isUpdated!!) {
            finish()
        }
    }

    internal fun hitDeleteApi() {

        // The product id comes from `MyListingFragment.modelOfClicked`, not from this activity's
        // `model` field. For example, id 42 gives `deleteProductUrl` + "42/".
        volleyService!!.deleteDataVolley(RequestType.StringRequest, Urls.deleteProductUrl + MyListingFragment.modelOfClicked!!.product!!.id + "/", token!!)

    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        // Both loading indicators are hidden for every successful response, whatever its URL.
        findViewById<View>(R.id.progressLayout)?.apply {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
            }
        }
        findViewById<ProgressBar>(R.id.minLoading)?.apply {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
            }
        }

        // Only responses whose URL contains the delete endpoint are acted on. The body must be
        // JSON with a "detail" string, otherwise `JSONObject` or `getString` throws.
        if (url.contains(Urls.deleteProductUrl!!)) {
            isDeleted = true
            val jsonObject = JSONObject(response)
            showSuccessMessage(this, jsonObject.getString("detail"))
            finish()
        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        super.notifyError(requestType, error, url, netWorkResponse)
        // Errors are shown with the same helper used for success messages, using the error's
        // string form.
        showSuccessMessage(this, "$error")
    }

    override fun hiwacShare() {
        val i = Intent(this, FrwdMsgActivity::class.java)
        // Forwards the listing link as in-app chat text, using message id 0 and an empty file.
        i.putExtra(Constants.CHAT_TXT, url)
        i.putExtra(Constants.MSG_ID, 0)
        i.putExtra(Constants.CHAT_FILE, "")
        startActivity(i)
    }

    override fun otherAppShare() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)
        shareIntent.type = "text/plain"
        // A null title gives the system chooser its default heading.
        startActivity(Intent.createChooser(shareIntent, null))

    }
}
