/*
 * Builds the user's "Me" menu of profile, logs, network, external connections, pending requests,
 * settings and logout rows, each opening an activity or logging out. onAttach keeps the host
 * context, and onCreateView reads the admin flag from login preferences, binds the views, sets the
 * logs label and wires the click handlers. Each onResume asks the server for the company status
 * and reloads the profile fields from preferences. notifySuccess writes three status flags into
 * the companion object, and the settings and network handlers read them later, so a tap before the
 * response arrives uses the earlier values.
 */
package com.tech.hailu.fragments.morefragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.volley.VolleyError
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.adminlogs.AdminLogsActivity
import com.tech.hailu.activities.adminlogs.MyLogsActivity
import com.tech.hailu.activities.moreactivities.settings.SettingsActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.networkscreen.externalconnections.NetworkExternalConnectionActivity
import com.tech.hailu.activities.networkscreen.metworkRequesttabs.NetworkRequestTabsActivity
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.activities.networkscreen.newnetwork.NetworkStatusActivity
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.showErrorMessage

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own Volley result callback and runtime-permission callback, so server replies and
 * permission results come back into this instance.
 */
class MeTabFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IRunTimePermissions {
    var liLogs: LinearLayout? = null
    var liProfile: LinearLayout? = null
    var liNetwork: LinearLayout? = null
    var liExternalConnections: LinearLayout? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var userId: Int? = null
    var liPendingReq: LinearLayout? = null
    var liSettings: LinearLayout? = null
    var liLogOut: LinearLayout? = null
    var tvLogs: TextView? = null
    /**
     * Set only in onAttach, and every !! use of it in this class relies on the fragment already
     * being attached.
     */
    var mContext: Context? = null
    var ivUserProfile: ImageView? = null
    var myUserName: String? = null
    var myProfileImg: String? = null
    var myuserid: Int? = null
    var myEmployId: Int? = null
    var userEmail: String? = null
    /**
     * Read once in onCreateView. setLogs and the logs click handler both dereference it with !!.
     */
    var isCurrentAdmin: Boolean? = null

    /**
     * These flags live on the class, not the instance, so every instance shares them and they
     * persist while the process lives. They stay false until a status response is parsed.
     */
    companion object {
        var isCompany: Boolean = false
        var isRequested: Boolean = false
        var isApproved: Boolean = false

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view =
            inflater.inflate(R.layout.fragment_me_tab, container, false)

        // onAttach runs before onCreateView, so mContext is already set when it is dereferenced
        // here.
        isCurrentAdmin =
            getBoolFromLoginPref(
                mContext!!,
                mContext!!,
                "isCurrentAdmin"
            )

        // The views must be bound first, because setLogs and clicks dereference them with !!.
        bindViews(view)
        setLogs()
        clicks()

        return view
    }

    /**
     * Issues the company-status request with the stored token. The reply is delivered to
     * notifySuccess or notifyError because this fragment is passed as the callback. A new
     * VolleyService is built on every resume.
     */
    private fun volleyRequests() {
        userId = getIntFromLoginPref(mContext!!, requireActivity(), "myuserid")
        volleyService =
            VolleyService(this, mContext!!)
        token =
            getStringFromLoginPref(
                mContext!!,
                requireActivity(),
                "token"
            )

        volleyService?.getDataVolley(
            RequestType.StringRequest, Urls.companyStatusUrl, token!!
        )
    }


    /**
     * Only the visible case acts, asking for contacts permission through the host. Hiding the
     * fragment does nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            checkPermissions(Manifest.permission.READ_CONTACTS, Constants.READ_CONTACTS)

        }
    }

    /**
     * Casts the context to MainActivity, so a host of any other type throws ClassCastException
     * here.
     */
    private fun checkPermissions(permission: String, callerName: String) {
        (mContext as MainActivity).getPermission(
            (mContext as MainActivity), arrayOf(permission),
            this, callerName
        )
    }

    override fun permissionGranted(callerName: String) {
    }

    private fun setLogs() {
        var isCurrentAdmin = this.isCurrentAdmin!!
        if (isCurrentAdmin) {
            tvLogs!!.text = "Admin Logs"
        } else {
            tvLogs!!.text = "My Logs"
        }
    }

    private fun clicks() {
        liSettings!!.setOnClickListener {
            val intent = Intent(mContext, SettingsActivity::class.java)

            // Approval takes priority. With approved=false and company_created=true the extra is
            // true, and with approved=true it is true whatever company_created holds.
            if (isApproved) {
                intent.putExtra("isCompany", isApproved)
            } else {
                intent.putExtra("isCompany", isCompany)
            }
            startActivity(intent)
        }
        liLogOut!!.setOnClickListener {
            // Logout is attempted only when a network is available. Otherwise the user sees the
            // internet error string.
            if (StaticFunctions.isNetworkAvailable(mContext!!)) {
                (mContext as MainActivity).logout()

            } else {
                showErrorMessage(mContext!!, getString(R.string.internet))
            }
        }
        liPendingReq!!.setOnClickListener {
            ActivityNavigator(mContext!!, NetworkRequestTabsActivity::class.java)
        }
        // Uses the values that createObject loads in onResume. The !! operators throw if any of
        // them is null.
        liProfile!!.setOnClickListener {
            ActivityNavigator(
                mContext!!,
                ProfileViewActivity::class.java,
                myUserName!!,
                myProfileImg!!,
                myuserid!!
            )
        }
        liNetwork!!.setOnClickListener {
            // The routes are checked in order. An owned or approved company opens the network home
            // with the employee id, otherwise a pending request opens the status screen, and with
            // all three flags false the create/join screen opens.
            if (isCompany || isApproved) {
                val intent = Intent(context, NetworkHomeActivity::class.java)
                intent.putExtra("employeeId", myEmployId!!)
                startActivity(intent)
            } else if (isRequested) {
                val intent = Intent(context, NetworkStatusActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(context, CreateJoinActivity::class.java)
                startActivity(intent)
            }
        }
        liExternalConnections!!.setOnClickListener {
            ActivityNavigator(mContext!!, NetworkExternalConnectionActivity::class.java)
        }
        // Admins open the admin logs and everyone else opens their own logs. Both receive the same
        // "from" extra.
        liLogs?.setOnClickListener {
            if (isCurrentAdmin!!) {
                val intent = Intent(context, AdminLogsActivity::class.java)
                intent.putExtra("from", "ProductServices")
                startActivity(intent)
            } else {
                val intent = Intent(context, MyLogsActivity::class.java)
                intent.putExtra("from", "ProductServices")
                startActivity(intent)
            }

        }
    }

    private fun bindViews(view: View?) {
        tvLogs = view?.findViewById(R.id.tvLogs)
        liLogs = view?.findViewById(R.id.liLogs)
        liProfile = view?.findViewById(R.id.liProfile)
        liNetwork = view?.findViewById(R.id.liNetwork)
        liExternalConnections = view?.findViewById(R.id.liExternalConnections)
        liPendingReq = view?.findViewById(R.id.liPendingReq)
        liSettings = view?.findViewById(R.id.liSettings)
        liLogOut = view?.findViewById(R.id.liLogOut)
        ivUserProfile = view?.findViewById(R.id.ivUserProfile)
    }

    /**
     * The request is only started here, so the flags are not updated yet when createObject and
     * bindData run.
     */
    override fun onResume() {
        super.onResume()
        volleyRequests()
        createObject()
        bindData()
    }

    /**
     * Loads the stored profile picture into the header, with the default user drawable as the
     * placeholder.
     */
    private fun bindData() {
        StaticFunctions.glideImage(
            mContext, myProfileImg, ivUserProfile!!,
            R.drawable.ic_user_profile
        )
    }

    /**
     * Reloads the fields used by the profile and network handlers from login preferences on each
     * resume.
     */
    private fun createObject() {
        myProfileImg =
            getStringFromLoginPref(mContext!!, mContext!!, "profilepicture")
        myuserid =
            getIntFromLoginPref(mContext!!, mContext!!, "myuserid")
        myUserName =
            getStringFromLoginPref(mContext!!, mContext!!, "first_name")
        myEmployId =
            getIntFromLoginPref(mContext!!, mContext!!, "myEmployId")

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        Log.d("response22", response.toString())
        // Only status responses are handled. Any other URL reaching this callback is logged and
        // otherwise ignored.
        if (url.contains(Urls.companyStatusUrl)) {
            try {
                val jsonObject = JSONObject(response)
                Log.d("response", response.toString())
                // The flags are assigned one at a time, and a missing key or bad JSON makes the
                // exception get swallowed. For example, if "join_company_approved" is missing,
                // isRequested takes its new value while isApproved and isCompany keep their old
                // ones.
                isRequested = jsonObject.getBoolean("join_company_request")
                isApproved = jsonObject.getBoolean("join_company_approved")
                isCompany = jsonObject.getBoolean("company_created")
            } catch (e: Exception) {

            }
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        Log.d("response22", error.toString())
        // Only failures of the status request are reported to the user. The flags keep their
        // previous values.
        if (url.contains(Urls.companyStatusUrl)) {
            showErrorBody(error)
        }
    }

}
