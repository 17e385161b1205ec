/*
 * Lets the user edit a company's brief introduction and services text and send them as an update
 * request built on a JSON payload handed over by the launching screen. onCreate binds the views,
 * copies the network model from EditNetworkActivity's companion, reads the login token and parses
 * the "postData" extra. It then wires the click handlers and fills the two text fields. The update
 * button adds the edited text plus the signature and stamp paths to that payload and passes it to
 * VolleyService. The Communicator callbacks hide the progress bar and, when the update succeeds,
 * close the screen and raise the companion isClose flag.
 */
package com.tech.hailu.activities.networkscreen.EditNetwork

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.hverfications.HVerficationActivity
import com.tech.hailu.activities.networkscreen.IndustryInformationActivity
import com.tech.hailu.activities.networkscreen.NetworkMemberActivity
import com.tech.hailu.activities.networkscreen.certification.CertificatesActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONObject

class EditNetworkInfoActivity : BaseActivity(), Communicator.IVolleResult {
    /**
     * Companion fields are shared by every instance. mdNetwork is overwritten in createObjects,
     * and isClose is set to true only after a successful update response.
     */
    companion object {
        var mdNetwork: MDNetwork? = null
        var isClose:Boolean? = false
    }

    // declare objects
    var volleyService: VolleyService? = null
    var token: String?=null
    /**
     * Starts empty and is replaced by the parsed "postData" extra. hitNetworkUpdateApi adds four
     * keys to it before sending, and the signature/stamp row forwards it as a string.
     */
    var postObj: JSONObject = JSONObject()
    var companyId:Int?=null

    // declare controls
    var btnBack: ImageButton? = null
    var ibUpdate: Button? = null
    var ivArrow: ImageView? = null
    var icArrowCompany: ImageView? = null
    var liNetworkMembers: LinearLayout? = null
    var liIndustryInformation: LinearLayout? = null
    var liBriefIntro: LinearLayout? = null
    var liTitleBriefIntro: LinearLayout? = null
    var liDataBriefIntro: LinearLayout? = null
    var liCompanyServices: LinearLayout? = null
    var liTitleCompany: LinearLayout? = null
    var liDataCompany: LinearLayout? = null
    var liReviews: LinearLayout? = null
    var liAddSignatureStamp: LinearLayout? = null
    var liAddCertification: LinearLayout? = null

    var etBriefIntro: EditText? = null
    var etCompanyService: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_network_info)
        setStatusBarColor(
            this@EditNetworkInfoActivity,
            this@EditNetworkInfoActivity,
            ContextCompat.getColor(this, R.color.white)
        )
        // Order matters: the views must be bound before clicks and populateData use them, and
        // createObjects must set mdNetwork before populateData dereferences it. A view that is not
        // found stays null, and its listener is skipped through the safe call.
        bindViews()
        createObjects()
        clicks()
        populateData()
    }
    private fun clicks() {
        btnBack?.setOnClickListener {
            onBackPressed()
        }
        liReviews?.setOnClickListener {
            Toast.makeText(this, "ReviewsActivity", Toast.LENGTH_SHORT).show()
        }
        liNetworkMembers?.setOnClickListener {
            val intent = Intent(this, NetworkMemberActivity::class.java)
            // Both !! operators throw if the model or its company is null when this row is tapped.
            intent.putExtra("companyId", mdNetwork!!.company!!.id)
            intent.putExtra("from", "My")
            startActivity(intent)
        }
        liAddSignatureStamp?.setOnClickListener {
            val intent = Intent(this, AddSignatureStampActivity::class.java)
            // Sends the payload as it stands now, so any keys added by an earlier update attempt
            // are included.
            intent.putExtra("postObj", postObj.toString())
            startActivity(intent)
        }
        // Looked up on the spot rather than through a bound field; a missing view skips the
        // listener.
        findViewById<LinearLayout>(R.id.liVerification)?.setOnClickListener {
            val intent = Intent(this, HVerficationActivity::class.java)
            startActivity(intent)
        }
        liAddCertification?.setOnClickListener {
            val intent = Intent(this, CertificatesActivity::class.java)
            intent.putExtra("companyId", companyId)
            startActivity(intent)
        }
        liIndustryInformation?.setOnClickListener {
            val intent = Intent(this, IndustryInformationActivity::class.java)
            intent.putExtra("edit", true)
            startActivity(intent)
        }
        liTitleBriefIntro?.setOnClickListener {
            // Current visibility decides the direction. For example, a GONE section becomes
            // VISIBLE with the card background and an up arrow, and a second tap restores GONE,
            // white and the down arrow.
            val isVisible: Boolean = liDataBriefIntro!!.visibility == View.VISIBLE
            if (!isVisible) {
                liDataBriefIntro?.visibility = View.VISIBLE
                liBriefIntro?.setBackgroundColor(ContextCompat.getColor(this,R.color.card_background))
                val drawable = resources.getDrawable(R.drawable.ic_arrowup)
                ivArrow?.setImageDrawable(drawable)
            } else {
                liDataBriefIntro?.visibility = View.GONE
                liBriefIntro?.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
                val drawable = resources.getDrawable(R.drawable.down_arrow)
                ivArrow?.setImageDrawable(drawable)
            }
        }
        liTitleCompany?.setOnClickListener {
            // Same toggle as the brief-intro section, applied to the company-services rows and
            // their arrow.
            val isVisible: Boolean = liDataCompany!!.visibility == View.VISIBLE
            if (!isVisible) { // show
                liDataCompany?.visibility = View.VISIBLE
                liCompanyServices?.setBackgroundColor(ContextCompat.getColor(this,R.color.card_background))
                val drawable = resources.getDrawable(R.drawable.ic_arrowup)
                icArrowCompany?.setImageDrawable(drawable)
            } else {
                liDataCompany?.visibility = View.GONE
                liCompanyServices?.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
                val drawable = resources.getDrawable(R.drawable.down_arrow)
                icArrowCompany?.setImageDrawable(drawable)
            }
        }
        ibUpdate?.setOnClickListener {
            hitNetworkUpdateApi()
        }
    }
    private fun createObjects() {
        mdNetwork = EditNetworkActivity.mdNetwork
        // Throws if EditNetworkActivity's model or its company is null, so this screen can only
        // start after that model is set.
        companyId = EditNetworkActivity.mdNetwork!!.company!!.id
        volleyService = VolleyService(this,this)
        token = getStringFromLoginPref(this,this,"token")
        // The "postData" extra is required. !! throws if it is absent, and JSONObject throws if
        // the string is not valid JSON.
        postObj = JSONObject(intent.getStringExtra("postData")!!)
    }
    private fun bindViews() {
        liAddCertification= findViewById(R.id.liAddCertification)
        liAddSignatureStamp = findViewById(R.id.liAddSignatureStamp)
        ibUpdate = findViewById(R.id.ibUpdate)
        btnBack = findViewById(R.id.btnBack)
        liReviews = findViewById(R.id.liReviews)
        liIndustryInformation = findViewById(R.id.liIndustryInformation)
        liNetworkMembers = findViewById(R.id.liNetworkMembers)
        liBriefIntro = findViewById(R.id.liBriefIntro)
        liTitleBriefIntro = findViewById(R.id.liTitleBriefIntro)
        liDataBriefIntro = findViewById(R.id.liDataBriefIntro)
        liDataCompany = findViewById(R.id.liDataCompany)
        liTitleCompany = findViewById(R.id.liTitleCompany)
        liCompanyServices = findViewById(R.id.liCompanyServices)
        icArrowCompany = findViewById(R.id.icArrowCompany)
        ivArrow = findViewById(R.id.ivArrow)
        etBriefIntro = findViewById(R.id.etBriefIntro)
        etCompanyService = findViewById(R.id.etCompanyService)
    }
    private fun populateData() {
        etBriefIntro?.setText(mdNetwork!!.company!!.brief_intro)
        etCompanyService?.setText(mdNetwork!!.company!!.services)
    }
    private fun hitNetworkUpdateApi() {
        // The progress bar is shown and the button hidden while the request runs; notifyError
        // reverses both so the user can retry.
        findViewById<ProgressBar>(R.id.progressPost)?.let { show(it) }
        ibUpdate?.let { hide(it) }
        // The string template turns the Editable into plain text. If the view is null, the
        // template produces the text "null".
        postObj.put("services" ,"${etCompanyService?.text}")
        postObj.put("brief_intro" ,"${etBriefIntro?.text}")
        // put replaces any earlier value under the same key; with Android's org.json, a null path
        // removes the key instead.
        postObj.put("signaturePath" ,mdNetwork!!.company!!.signaturePath)
        postObj.put("stampPath" ,mdNetwork!!.company!!.stampPath)
        // The URL is the update base plus the id and "update/". For example, companyId 12 gives
        // base + "12/update/".
        volleyService!!.putDataVolley(
            RequestType.JsonObjectRequest,
            Urls.updateNetworkApi + "${companyId}/" + "update/",
        postObj,
        token!!
        )
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // !! throws if the layout has no progressPost view; the bar is hidden only when it is
        // currently visible.
        if(findViewById<ProgressBar>(R.id.progressPost)!!.visibility == View.VISIBLE){
            findViewById<ProgressBar>(R.id.progressPost)?.let { hide(it) }
        }
        // Only responses whose URL contains the update base are treated as a finished update. The
        // button is not shown again because the screen closes.
        if (url.contains(Urls.updateNetworkApi)){
            showSuccessMessage(this@EditNetworkInfoActivity,getString(R.string.updated))
            finish()
            // finish() only schedules the close, so this assignment still runs afterwards.
            isClose = true
        }
    }
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Restores the button so the same payload, already holding the added keys, can be sent
        // again.
        findViewById<ProgressBar>(R.id.progressPost)?.let { hide(it) }
        ibUpdate?.let { show(it) }
        showErrorBody(error)
    }

}
