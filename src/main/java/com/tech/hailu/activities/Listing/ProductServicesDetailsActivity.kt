/*
 * Shows the details of one listing and lets the user vote on it, share it or open its options.
 * onCreate reads every value from the launch intent first, then binds views, builds the
 * VolleyService, sets the options button, draws the vote state and adds one detail fragment chosen
 * by the type text. A vote click posts to the upvote or unvote URL. notifySuccess tells the two
 * replies apart by URL, then updates isWished and totalWished and redraws them. onDelete asks for
 * confirmation, sends a delete request for itemId and closes the screen.
 */
package com.tech.hailu.activities.Listing

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.ProductServicesOptionsDialog
import com.tech.hailu.fragments.Listing.productdetailfragments.ArbitrationDetailFragment
import com.tech.hailu.fragments.Listing.productdetailfragments.InspectionDetailsFragment
import com.tech.hailu.fragments.Listing.productdetailfragments.InsuranceDetailFragment
import com.tech.hailu.fragments.Listing.productdetailfragments.LogisticDetailFragment
import com.tech.hailu.fragments.Listing.productdetailfragments.ServicesDetailsFragment
import com.tech.hailu.fragments.Listing.productdetailfragments.TradeDetailFragment
import com.tech.hailu.fragments.Listing.productdetailfragments.WarehouseDetailFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ProductServicesModel
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONObject

/**
 * The lambda in onDelete ignores its dialog and button parameters, so this warning is silenced for
 * them.
 */
@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class ProductServicesDetailsActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IDelete {

    /**
     * Matched by substring, ignoring case, in moveToFragment to pick the detail fragment.
     */
    var type: String? = null
    var sharingLink: String? = null

    /**
     * Defaults to 0 when the intent has no extra. It is used for the vote body, the options
     * dialog, the fragments and the delete URL.
     */
    var itemId: Int? = null
    /**
     * Decides both the icon colour and which vote endpoint the next click calls.
     */
    var isWished: Boolean? = null

    var iv_dots: ImageView? = null
    var iv_share: ImageView? = null

    var frame_quotations: FrameLayout? = null
    var btnBack: ImageButton? = null

    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Changed locally only after the server confirms a vote, so it can drift from the server's
     * count.
     */
    var totalWished: Int? = null
    /**
     * Passed with !! to every detail fragment, so the intent must carry "From" whenever type
     * matches a fragment.
     */
    var From: String? = null
    /**
     * Keeps this empty instance unless the intent carries a "model" extra. It is handed to the
     * options dialog.
     */
    var model  = ProductServicesModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_services_details)

        setTopBar()
        // Intent values must be loaded before setactionbar, populateData and moveToFragment read
        // them.
        getDataFromIntent()
        bindViews()
        // Must run before clicks, because the vote handlers use volleyService and token without a
        // null check.
        createObj()
        setactionbar()
        populateData()
        clicks()
        moveToFragment()
    }

    private fun populateData() {
        findViewById<TextView>(R.id.tv_totalVote)?.let {
            // Shows the count as plain text, for example "0" when no totalWished extra was sent.
            it.text = totalWished.toString()
        }

        // A yellow icon marks an item the user has voted for, and a white one marks an item they
        // have not.
        if (isWished!!) {
            findViewById<ImageView>(R.id.iv_upvote).setBackgroundResource(R.drawable.ic_yellow_light)

        } else {
            findViewById<ImageView>(R.id.iv_upvote).setBackgroundResource(R.drawable.ic_white_light)
        }

    }

    private fun createObj() {
        volleyService = VolleyService(this, this)
        // This token goes with every vote and delete request.
        token = getStringFromLoginPref(this, "token")
    }


    private fun setactionbar() {
        // ignoreCase makes "searched" match too. A null From does not equal "Searched", so the
        // dots stay visible.
        if (From.equals("Searched", true)) {
            iv_dots?.visibility = View.GONE
        } else {
            iv_dots?.visibility = View.VISIBLE
        }
    }

    private fun clicks() {

        btnBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        findViewById<ImageView>(R.id.iv_upvote)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When offline, only a toast is shown and the vote state is left unchanged.
                if (StaticFunctions.isNetworkAvailable(this@ProductServicesDetailsActivity)) {
                    // The click only sends the request. isWished and the count change later, in
                    // notifySuccess.
                    if (isWished!!) {
                        markUnVote(itemId!!)
                    } else {
                        markUpVote(itemId!!)
                    }
                } else {
                    Toast.makeText(this@ProductServicesDetailsActivity, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
                }

            }
        })

        iv_share?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Shares sharingLink as plain text through the system chooser, with no chooser
                // title.
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, sharingLink)
                intent.type = "text/plain"
                val chooserIntent = Intent.createChooser(intent, null)
                startActivity(chooserIntent)
            }
        })

        iv_dots?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Passes the activity as context and as the IDelete receiver, together with the
                // shared model, position 0 and itemId.
                ProductServicesOptionsDialog(this@ProductServicesDetailsActivity, this@ProductServicesDetailsActivity.model, 0, this@ProductServicesDetailsActivity, itemId!!
                ).openDialog()
            }

        })

    }

    /**
     * Sends {"productId": id}. The reply arrives in notifySuccess and is told apart by the unvote
     * URL.
     */
    private fun markUnVote(productId: Int) {
        val jsObjRequest = JSONObject()
        jsObjRequest.put("productId", productId)
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.unVoteProduct, jsObjRequest, token!!)
    }

    private fun markUpVote(productId: Int) {
        val jsObjRequest = JSONObject()
        jsObjRequest.put("productId", productId)
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.upvoteProduct, jsObjRequest, token!!)
    }

    private fun setTopBar() {
        setStatusBarColor(this, ContextCompat.getColor(this@ProductServicesDetailsActivity, R.color.white))
    }

    // Shows the detail fragment matching the listing type
    private fun moveToFragment() {
        // The first match wins, so order matters. For example, "Trade Service" opens the trade
        // fragment because "trade" is checked before "service". If nothing matches, no fragment is
        // added and the frame stays empty.
        if (type!!.contains("trade", true)) {
            NavigatetoTrade()
        } else if (type!!.contains("logistic", true)) {
            NavigatetoLogistic()
        } else if (type!!.contains("Insurance", true)) {
            NavigatetoInsurance()
        } else if (type!!.contains("inspection", true)) {
            NavigatetoInspection()
        } else if (type!!.contains("arbitration", true)) {
            NavigatetoArbitration()
        } else if (type!!.contains("warehouse", true)) {
            NavigatetoWarehouse()
        } else if (type!!.contains("service", true)) {
            NavigatetoService()
        }
    }

    private fun getDataFromIntent() {
        // Missing extras fall back to 0 and false, while the string extras become null.
        itemId = intent.getIntExtra("itemId", 0)
        isWished = intent.getBooleanExtra("isWished", false)
        totalWished = intent.getIntExtra("totalWished", 0)
        type = intent.getStringExtra("Type")
        sharingLink = intent.getStringExtra("sharingLink")
        From = intent.getStringExtra("From")
        // The hasExtra check keeps the default model when nothing was sent. A present extra must
        // be a ProductServicesModel, or the cast throws.
        if (intent.hasExtra("model")) {
            val mod  = intent.getParcelableExtra<Parcelable>("model")
            model = mod as ProductServicesModel
        }
    }

    private fun bindViews() {
        iv_dots = findViewById<ImageView>(R.id.iv_dots)
        iv_share = findViewById<ImageView>(R.id.iv_share)
        frame_quotations = findViewById<FrameLayout>(R.id.frame_quotations)
        btnBack = findViewById<ImageButton>(R.id.btnBack)
    }

    private fun NavigatetoTrade() {
        // Uses add, not replace, putting the fragment into frame_quotations.
        supportFragmentManager.beginTransaction().add(R.id.frame_quotations, TradeDetailFragment(itemId, From!!)).commit()
    }

    private fun NavigatetoLogistic() {
        supportFragmentManager.beginTransaction().add(R.id.frame_quotations, LogisticDetailFragment(itemId, From!!)).commit()
    }

    private fun NavigatetoInsurance() {
        supportFragmentManager.beginTransaction().add(R.id.frame_quotations, InsuranceDetailFragment(itemId, From!!)).commit()
    }

    private fun NavigatetoInspection() {
        supportFragmentManager.beginTransaction().add(R.id.frame_quotations, InspectionDetailsFragment(itemId, From!!)).commit()
    }

    private fun NavigatetoArbitration() {
        supportFragmentManager.beginTransaction().add(R.id.frame_quotations, ArbitrationDetailFragment(itemId, From!!)).commit()
    }

    private fun NavigatetoWarehouse() {
        supportFragmentManager.beginTransaction().add(R.id.frame_quotations, WarehouseDetailFragment(itemId, From!!)).commit()
    }

    private fun NavigatetoService() {
        supportFragmentManager.beginTransaction().add(R.id.frame_quotations, ServicesDetailsFragment(itemId, From!!)).commit()
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        // Both vote requests share this callback, so the request URL decides which branch runs.
        if (url.contains(Urls.upvoteProduct, false)) {
            try {
                // If "detail" is missing, getString throws before any field changes, and the catch
                // leaves the state as it was.
                val msg = response!!.getString("detail")
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                isWished = true
                // For example, a count of 5 becomes 6, and the icon turns yellow through
                // populateData.
                totalWished = totalWished!!.plus(1)
                Toast.makeText(this, totalWished.toString(), Toast.LENGTH_SHORT).show()
                populateData()

            }catch (e :Exception){

            }
        }
        if (url.contains(Urls.unVoteProduct, false)) {
            try {
                val msg = response!!.getString("detail")
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                isWished = false

                // The count stops at zero: 3 becomes 2, but 0 stays 0.
                if (totalWished!! > 0) totalWished = totalWished!!.minus(1)
                Toast.makeText(this, totalWished.toString(), Toast.LENGTH_SHORT).show()
                populateData()

            }catch (e :Exception){

            }
        }
    }

    override fun onDelete(position: Int) {

        // "Yes" sends a delete to productServicesDeleteUrl followed by itemId and "/". For
        // example, id 42 gives a URL ending in "42/". "No" only closes the dialog.
        AlertDialog.Builder(this)  .setTitle("Title")
            .setMessage("Do you really want to whatever?")
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(android.R.string.yes,
                DialogInterface.OnClickListener { di, i ->
                    volleyService!!.deleteVolleyReq(
                        Urls.productServicesDeleteUrl+itemId+"/",token!!)
                    Log.d("urldelete",Urls.productServicesDeleteUrl+itemId+"/")


                    // Closes the screen right after sending the request, without waiting for the
                    // server's reply.
                    finish()
                }).setNegativeButton(android.R.string.no, null).show()

    }
}
