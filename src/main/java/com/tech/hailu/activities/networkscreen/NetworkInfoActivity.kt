/*
 * Shows a company network's profile (name, verification badge, rating, review and dispute counts,
 * founding year, brief intro and services), fetched from the network-detail endpoint each time the
 * screen resumes. onCreate inflates the layout, binds views, builds the VolleyService and reads
 * the login token, attaches click handlers, then shows a progress view. onResume sends the
 * request, and the Communicator callbacks hide the progress view; on success they parse the JSON
 * with Gson into MDNetwork. The parsed object is stored in both NetworkHomeActivity.mdNetwork and
 * this class's companion mdNetwork, and populateData fills the views from it. Row taps open
 * related screens, passing the company id where needed, and an options dialog offers editing and
 * membership actions; its button is made visible only when is_admin is true.
 */
package com.tech.hailu.activities.networkscreen

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.hverfications.HVerficationActivity
import com.tech.hailu.activities.networkscreen.EditNetwork.AddNetworkMemberActivity
import com.tech.hailu.activities.networkscreen.EditNetwork.EditNetworkActivity
import com.tech.hailu.activities.networkscreen.addconnections.AddConnectionNetworkActivity
import com.tech.hailu.activities.networkscreen.certification.CertificatesActivity
import com.tech.hailu.activities.networkscreen.pendingaccounts.PendingAccountsActivity
import com.tech.hailu.activities.networkscreen.shiftadminrights.ShiftAdminRightsActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Communicator.IVolleResult so that VolleyService, built with this activity as its
 * listener, returns each response to notifySuccess or notifyError.
 */
class NetworkInfoActivity : AppCompatActivity(), Communicator.IVolleResult {

    var tvNetworkName: TextView? = null
    var tvCompanyService: TextView? = null
    var tvBriefIntro: TextView? = null
    var networkImgCircle: CircleImageView? = null
    var tvResolvedDispute: TextView? = null
    var tvDisputes: TextView? = null
    var tvTotalReviews: TextView? = null
    var tvPublishDate: TextView? = null
    var tvRating: TextView? = null
    var ibOptions: ImageButton? = null
    var btnBack: ImageButton? = null

    var volleyService: VolleyService? = null
    var token: String? = null

    var liReviews: LinearLayout? = null
    var liNetworkMembers: LinearLayout? = null
    var liIndustryInformation: LinearLayout? = null
    var liCertification: LinearLayout? = null
    var liBriefIntro: LinearLayout? = null
    var liTitleBriefIntro: LinearLayout? = null
    var liDataBriefIntro: LinearLayout? = null
    var liTitleCompany: LinearLayout? = null
    var liDataCompany: LinearLayout? = null
    var icArrowCompany: ImageView? = null
    var ivArrow: ImageView? = null
    var liCompanyServices: LinearLayout? = null

    var rbRating: RatingBar? = null

    companion object {
        /**
         * Shared across instances and pointed at the same MDNetwork object as
         * NetworkHomeActivity.mdNetwork after each successful detail response; it stays null until
         * the first response, so handlers that read it must tolerate null.
         */
        var mdNetwork: MDNetwork? = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_info)
        setTopBar()
        // bindViews must run after setContentView, since findViewById searches the inflated
        // layout, and before clicks, which attaches listeners to the fields it fills; a still-null
        // field would be skipped by the safe calls and get no listener.
        bindViews()
        createObjects()
        clicks()
        // The progress view shown here stays until notifySuccess or notifyError hides it.
        showProgress()
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }


    private fun createObjects() {
        // Passing this twice gives VolleyService both the context and the result listener; the
        // service and the token must exist before onResume calls hitNetworkApi, which dereferences
        // both with !!.
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
    }

    private fun clicks() {
        btnBack?.setOnClickListener {
            onBackPressed()
        }

        ibOptions?.setOnClickListener {
            showOptionsPopOver()
        }

        // The full-screen image path is read from NetworkHomeActivity.mdNetwork rather than this
        // class's copy; before data arrives, or when the company has no image path, a tap does
        // nothing.
        networkImgCircle!!.setOnClickListener {
            NetworkHomeActivity.mdNetwork?.company?.imagePath?.let {
                OpenFullScreen(
                    this,
                    it
                )
            }
        }

        liReviews?.setOnClickListener {
            val intent = Intent(this, ReviewsActivity::class.java)
            startActivity(intent)
        }

        liNetworkMembers?.setOnClickListener {
            // The try swallows the NullPointerException thrown by the !! chain when mdNetwork or
            // its company is null, so an early tap is ignored.
            try {
                val intent = Intent(this, NetworkMemberActivity::class.java)
                intent.putExtra("companyId", mdNetwork!!.company!!.id as Serializable?)
                startActivity(intent)
            } catch (e: Exception) {
            }
        }

        liIndustryInformation?.setOnClickListener {
            val intent = Intent(this, IndustryInformationActivity::class.java)
            startActivity(intent)
        }
        // Like the members row, a tap does nothing while mdNetwork or its company is still null.
        liCertification?.setOnClickListener {
            val companyId = mdNetwork?.company?.id ?: return@setOnClickListener
            val intent = Intent(this, CertificatesActivity::class.java)
            intent.putExtra("companyId", companyId as Serializable?)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.liVerification)?.setOnClickListener {
            val intent = Intent(this, HVerficationActivity::class.java)
            startActivity(intent)
        }

        // Open state is read from the data layout's visibility rather than a stored flag: when it
        // is not visible the tap opens it with the card background and up arrow, and when visible
        // it closes it back to white with the down arrow.
        liTitleBriefIntro?.setOnClickListener {
            val isOpen = (liDataBriefIntro!!.isVisible)
            if (!isOpen) {
                liDataBriefIntro?.visibility = View.VISIBLE
                liBriefIntro?.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.card_background
                    )
                )
                ivArrow?.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowup))
            } else {
                liDataBriefIntro?.visibility = View.GONE
                liBriefIntro?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                ivArrow?.setImageDrawable(resources.getDrawable(R.drawable.down_arrow))
            }
        }

        // Same toggle as the brief intro, applied to the company services section and its own
        // arrow.
        liTitleCompany?.setOnClickListener {
            val isOpen = (liDataCompany!!.isVisible)
            if (!isOpen) {
                liDataCompany?.visibility = View.VISIBLE
                liCompanyServices?.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.card_background
                    )
                )
                icArrowCompany?.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowup))
            } else {
                liDataCompany?.visibility = View.GONE
                liCompanyServices?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                icArrowCompany?.setImageDrawable(resources.getDrawable(R.drawable.down_arrow))
            }
        }

    }

    private fun showOptionsPopOver() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.options_network_home)
        // A transparent window background lets the popover layout draw its own shape, and the
        // window gravity is set to top-right.
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        val wlp = dialog.window!!.attributes
        wlp.gravity = Gravity.TOP or Gravity.RIGHT
        val liAddConnection = dialog.findViewById<LinearLayout>(R.id.liAddConnection)
        val liPendingAccounts = dialog.findViewById<LinearLayout>(R.id.liPendingAccounts)
        val liEditCompanyInfo = dialog.findViewById<LinearLayout>(R.id.liEditCompanyInfo)
        val liShiftAdminRights = dialog.findViewById<LinearLayout>(R.id.liShiftAdminRights)
        val liAddMember = dialog.findViewById<LinearLayout>(R.id.liAddMember)

        // Each option starts its screen and then dismisses the dialog, so it is not still open
        // when the user returns.
        liEditCompanyInfo?.setOnClickListener {
            val intent = Intent(this@NetworkInfoActivity, EditNetworkActivity::class.java)
            startActivity(intent)
            dialog.dismiss()
        }

        liAddConnection?.setOnClickListener {
            val intent = Intent(this, AddConnectionNetworkActivity::class.java)
            startActivity(intent)
            dialog.dismiss()
        }

        liPendingAccounts?.setOnClickListener {
            val intent = Intent(this, PendingAccountsActivity::class.java)
            // Unlike the members row, this !! chain has no catch, so it relies on the detail
            // response having already loaded a company.
            intent.putExtra("companyId", mdNetwork!!.company!!.id as Serializable?)
            startActivity(intent)
            dialog.dismiss()
        }

        liAddMember?.setOnClickListener {
            val intent = Intent(this, AddNetworkMemberActivity::class.java)
            startActivity(intent)
            dialog.dismiss()
        }

        liShiftAdminRights?.setOnClickListener {
            val intent = Intent(this, ShiftAdminRightsActivity::class.java)
            startActivity(intent)
            dialog.dismiss()
        }

        dialog.show()
    }


    private fun bindViews() {
        ibOptions = findViewById(R.id.ibOptions);

        liCertification = findViewById(R.id.liCertification)
        tvCompanyService = findViewById(R.id.tvCompanyService)
        tvBriefIntro = findViewById(R.id.tvBriefIntro)
        tvResolvedDispute = findViewById(R.id.tvResolvedDispute)
        tvDisputes = findViewById(R.id.tvDisputes)
        tvTotalReviews = findViewById(R.id.tvTotalReviews)
        tvPublishDate = findViewById(R.id.tvPublishDate)
        tvRating = findViewById(R.id.tvRating)
        tvNetworkName = findViewById(R.id.tvNetworkName)
        networkImgCircle = findViewById(R.id.networkImgCircle)
        rbRating = findViewById(R.id.rbRating)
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
    }

    private fun showProgress() {
        findViewById<View>(R.id.liPRogress)?.let { show(it) }
    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume rather than onCreate reloads the details whenever the user returns,
        // for example after editing the network from the options dialog.
        if (StaticFunctions.isNetworkAvailable(this)) {
            hitNetworkApi()
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Example: with myEmployId 7, an employeeIdOther of 0 or 7 requests networkDetail + "7/",
     * while 12 requests networkDetail + "12/". employeeIdOther!! throws if that value is null.
     */
    private fun hitNetworkApi() {
        // Falls back to the own employee id when no other employee is selected
        if ((NetworkHomeActivity.employeeIdOther!! == NetworkHomeActivity.myEmployId) || (NetworkHomeActivity.employeeIdOther!! == 0)) {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.networkDetail + NetworkHomeActivity.myEmployId + "/",
                token!!
            )
        } else {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.networkDetail + NetworkHomeActivity.employeeIdOther + "/",
                token!!
            )
        }
    }


    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only hides the progress view; no error message is shown, and previously populated data
        // stays on screen.
        if (findViewById<View>(R.id.liPRogress)!!.isVisible)
            findViewById<View>(R.id.liPRogress)?.let { hide(it) }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (findViewById<View>(R.id.liPRogress)!!.isVisible)
            findViewById<View>(R.id.liPRogress)?.let { hide(it) }


        // The url check restricts parsing to detail responses; a parse or populate exception is
        // logged under "Fail 2", and the views keep their earlier values.
        if (url.contains(Urls.networkDetail)) {
            try {
                // Assigning the home activity's field first and then copying the reference keeps
                // both statics pointing at the same object.
                NetworkHomeActivity.mdNetwork = Gson().fromJson(response, MDNetwork::class.java)
                mdNetwork = NetworkHomeActivity.mdNetwork
                populateData()
            } catch (e: Exception) {
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
        }
    }

    private fun populateData() {


        // The status string picks the end drawable beside the network name, and any other value
        // leaves the current drawable. A null status or null is_admin throws here, outside the
        // local try blocks, so populateData stops and the exception reaches notifySuccess's catch.
        if (NetworkHomeActivity.mdNetwork!!.company_verification_status!! == "unverified") {
            tvNetworkName?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_cross,
                0
            )
        } else if (NetworkHomeActivity.mdNetwork!!.company_verification_status!! == "pending") {
            tvNetworkName?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_panding_request,
                0
            )
        } else if (NetworkHomeActivity.mdNetwork!!.company_verification_status!! == "verified") {
            tvNetworkName?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_r, 0)
        }

        // The options button, and with it the admin dialog, can be reached only when is_admin is
        // true.
        if (mdNetwork!!.is_admin!!) {
            ibOptions?.visibility = View.VISIBLE
        } else {
            ibOptions?.visibility = View.GONE
        }

        // A null company or image path throws before Glide is called, and the empty catch leaves
        // the image view as it was.
        try {
            StaticFunctions.glideImage(
                this,
                mdNetwork!!.company!!.imagePath!!,
                networkImgCircle,
                R.drawable.ic_defualt_network
            )
        } catch (e: Exception) {

        }

        // These assignments share one try, so the first null hit by !! skips every later field;
        // for example, a null totalResolved leaves the disputes, rating, intro and services
        // unchanged. A total_reviews of 15 displays as "(15)".
        try {
            tvNetworkName?.text = mdNetwork!!.company!!.name
            tvPublishDate?.text = mdNetwork!!.company!!.establish_in.toString()
            tvTotalReviews?.text = "(" + (mdNetwork!!.total_reviews)!!.toString() + ")"
            tvResolvedDispute?.text = mdNetwork!!.totalResolved!!.toString()
            tvDisputes?.text = mdNetwork!!.totalDisputes!!.toString()
            tvRating?.text = mdNetwork!!.ratings.toString()
            tvBriefIntro?.text = mdNetwork!!.company!!.brief_intro
            tvCompanyService?.text = mdNetwork!!.company!!.services
        } catch (e: Exception) {

        }


    }

}
