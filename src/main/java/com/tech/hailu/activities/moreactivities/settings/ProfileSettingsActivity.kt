/*
 * Shows the profile settings screen: rows that open profile editing, password change and a
 * visibility options screen, plus an icon for the current profile visibility. On create it
 * requests the visibility settings as a string request. The String notifySuccess parses them into
 * the companion fields and redraws the icon. Because those fields live in the companion object,
 * every instance shares them and they outlast this activity, so onResume can redraw from them
 * after the options screen returns. createObjects must run before getProfileVisibility, and
 * bindViews before clicks.
 */
package com.tech.hailu.activities.moreactivities.settings

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.UpdatePasswordActivity
import com.tech.hailu.activities.profileactivities.NewEditProfileActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONObject

class ProfileSettingsActivity : BaseActivity(), Communicator.IVolleResult {
    var li_edit_prof: LinearLayout? = null
    var li_change_pw: LinearLayout? = null
    var ib_back: ImageButton? = null
    var volleyService: VolleyService? = null

    /**
     * Read from login preferences in createObjects; if nothing is stored it stays null, and
     * getProfileVisibility then throws on token!!.
     */
    var token: String? = null
    /**
     * Stays 0 in this class; the JSON success callback shows its message only once this exceeds 1.
     */
    var take: Int = 0

    /**
     * Hold the server's visibility codes; empty until the first successful response, and kept
     * across instances of this activity.
     */
    companion object {
        var profile_visibility = ""
        var network_visibility = ""
        var bubble_visibility = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_settings)
        setTopBar()
        createObjects()
        bindViews()
        clicks()
        // Runs last because it needs volleyService and token from createObjects and the progress
        // view from the layout.
        getProfileVisibility()
    }

    override fun onResume() {
        super.onResume()
        // Also runs on first start, before the response arrives; with the empty default codes it
        // leaves the icon as the layout set it.
        setProfileVisibility()
    }

    private fun setTopBar() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

    private fun clicks() {
        ib_back?.setOnClickListener {
            onBackPressed()
        }

        // The !! means bindViews must have found this row, otherwise setting the listener throws.
        li_edit_prof!!.setOnClickListener {
            ActivityNavigator(this, NewEditProfileActivity::class.java)
        }

        li_change_pw!!.setOnClickListener {
            ActivityNavigator(this, UpdatePasswordActivity::class.java)
        }

        // Passes the current codes along, so the options screen gets the values from the last
        // response, or empty strings if none has arrived yet.
        findViewById<LinearLayout>(R.id.liProfileVisibility)?.setOnClickListener {
            val intent = Intent(this, VisibilityOptionsActivity::class.java)
            intent.putExtra("activity", "profile")
            intent.putExtra("profileVisibility", profile_visibility)
            intent.putExtra("networkVisibility", network_visibility)
            startActivity(intent)
        }
    }

    private fun bindViews() {
        li_edit_prof = findViewById(R.id.li_edit_prof)
        li_change_pw = findViewById(R.id.li_change_pw)
        ib_back = findViewById(R.id.ib_back)
    }

    /**
     * callback on api call completion
     * @param requestType ::RequestType: response type
     * @param response ::String : success responce if it come in Json
     * @param url ::String : URL return by the url that is calling
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        try {
            when (url) {
                // Each value is read from the 'detail' object of the body. A missing key or bad
                // JSON throws and the catch swallows it, so the progress bar stays shown. Fields
                // assigned before the failure keep their new values.
                Urls.profileVisibilityUrl -> {
                    profile_visibility =
                        JSONObject(response!!).getJSONObject("detail").getString("profile_visibility")
                    network_visibility =
                        JSONObject(response!!).getJSONObject("detail").getString("network_visibility")
                    bubble_visibility =
                        JSONObject(response!!).getJSONObject("detail").getString("bubble_visibility")
                    setProfileVisibility()
                    findViewById<ProgressBar>(R.id.progress)?.hide()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * callback on api call completion
     * @param type ::RequestType: response type
     * @param response ::JSONObject : success responce if it come in Json
     * @param url ::String : URL return by the url that is calling
     */
    override fun notifySuccess(
        type: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?
    ) {
        try {
            // The response body is never read; only the take counter decides whether the success
            // message appears.
            if (take > 1) {
                showSuccessMessage(
                    getString(R.string.profile_visibility_update_success)
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * callback for error response
     * @param requestType ::RequestType : request type of the api
     * @param error ::VolleyError : error it self
     * @param url ::String : url of the api called
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        // Error display is handed to showErrorBody; the progress bar shown in getProfileVisibility
        // is not hidden on this path.
        showErrorBody(error)
    }

    /**
     * create obj of volley and get token from Login pref
     */
    private fun createObjects() {
        volleyService = VolleyService(this, this)
        token =
            getStringFromLoginPref(this, "token")
    }

    private fun getProfileVisibility() {
        findViewById<ProgressBar>(R.id.progress)?.show()
        // The URL is also the key that notifySuccess matches on, so the reply is routed by
        // Urls.profileVisibilityUrl.
        volleyService?.getDataVolley(
            RequestType.StringRequest, Urls.profileVisibilityUrl, token!!
        )
    }

    /**
     * Codes match case-insensitively, so 'e' and 'E' both pick the public icon. 'C' and 'NM' share
     * one icon, and any other value, including the empty default, leaves the icon unchanged.
     */
    private fun setProfileVisibility() {
        if (profile_visibility.equals("E", true)) {
            findViewById<ImageView>(R.id.ivProfileVisibility)?.setImageResource(R.drawable.ic_public_quotation)
        } else if (profile_visibility.equals("C", true)) {
            findViewById<ImageView>(R.id.ivProfileVisibility)?.setImageResource(R.drawable.ic_external_connection)
        } else if (profile_visibility.equals("NO", true)) {
            findViewById<ImageView>(R.id.ivProfileVisibility)?.setImageResource(R.drawable.ic_no_visibility_setting)
        } else if (profile_visibility.equals("NM", true)) {
            findViewById<ImageView>(R.id.ivProfileVisibility)?.setImageResource(R.drawable.ic_external_connection)
        }
    }
}
