/*
 * Lets the user pick one of four visibility rows for a profile, network or bubbles setting, then
 * sends the choice to the server. The launching screen passes an "activity" extra that sets the
 * mode, along with the current codes. Those codes decide which tick shows first and which rows
 * stay visible. Each row tap moves the tick and overwrites a stored code. The update button sends
 * the codes through VolleyService, and its callbacks restore the button, copy the new codes into
 * the shared fields of ProfileSettingsActivity or BubblesSettings, and close the screen.
 */
package com.tech.hailu.activities.moreactivities.settings

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.settings.bubblesSetting.BubblesSettings
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

class VisibilityOptionsActivity : AppCompatActivity(),Communicator.IVolleResult {
    /**
     * Code last chosen for the profile. It is sent as profile_visibility and copied to
     * ProfileSettingsActivity on success.
     */
    var profile_visibility:String=""
    /**
     * In bubbles mode this stays empty until a row is tapped, which lets setNetworkVisibilityApi
     * fall back to bubble_visibility.
     */
    var network_visibility:String=""
    /**
     * Starting code passed in bubbles mode. Row taps never change it, so it is sent only when no
     * row was tapped.
     */
    var bubble_visibility:String?=""
    var volleyService: VolleyService? = null
    var visibility:String?=""
    var token: String? = null
    /**
     * The mode values the code tests are "profile", "Network" and "bubbles". Any other value is
     * handled like bubbles in setViewByVisibility and by the update button.
     */
    var from:String?=""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visibility_options)
        // The listeners are attached before the token and VolleyService exist, which works because
        // taps can only arrive after onCreate returns.
        getDataFromIntent()
        clicks()
        createObjects()
    }

    private fun getDataFromIntent() {
        from=intent.getStringExtra("activity")
        // Kotlin's equals on a nullable String returns false for a missing extra, so a null mode
        // takes the profile and network branch here.
        if(from.equals("bubbles")){
            bubble_visibility=intent.getStringExtra("bubble_visibility")
        }else{
            profile_visibility=intent.getStringExtra("profileVisibility")
            network_visibility=intent.getStringExtra("networkVisibility")
        }

        // Runs after the codes are read, because the ticks depend on them.
        setViewByVisibility()
    }

    // Ticks the option that matches the current visibility code
    private fun setViewByVisibility() {
        // Chooses which stored code to display. In network and bubbles modes the network and
        // connection rows are hidden, leaving the everyone and no-one rows.
        val visibility: String?
        if(from!! == "profile"){
            visibility=profile_visibility
        }
        else if(from!! == "Network"){
            visibility=network_visibility
            findViewById<LinearLayout>(R.id.liNetwork)?.let { hide(it) }
            findViewById<LinearLayout>(R.id.liConnection)?.let { hide(it) }
        }
        else{
            visibility=bubble_visibility
            findViewById<LinearLayout>(R.id.liNetwork)?.let { hide(it) }
            findViewById<LinearLayout>(R.id.liConnection)?.let { hide(it) }
        }
        // Codes are compared ignoring case, so "e" and "E" tick the same row. A null or unknown
        // code matches no branch and leaves the ticks as the layout defines them. For example,
        // profile mode with profileVisibility "NM" shows only ivtickNetwork.
        if(visibility.equals("E",true)){
                    findViewById<ImageView>(R.id.ivTickEveryOne)?.let { show(it) }
                    findViewById<ImageView>(R.id.ivtickConnection)?.let { hide(it) }
                    findViewById<ImageView>(R.id.ivtickNetwork)?.let { hide(it) }
                    findViewById<ImageView>(R.id.ivTickNoone)?.let { hide(it) }


        }else if(visibility.equals("C",true)){

                    findViewById<ImageView>(R.id.ivtickConnection)?.let { show(it) }
                    findViewById<ImageView>(R.id.ivTickEveryOne)?.let { hide(it) }
                    findViewById<ImageView>(R.id.ivtickNetwork)?.let { hide(it) }
                    findViewById<ImageView>(R.id.ivTickNoone)?.let { hide(it) }

        }
        else if(visibility.equals("B",true)){

                    // "B" ticks the same connection row as "C", and "B" is the code the connection
                    // row writes outside profile mode.
                    findViewById<ImageView>(R.id.ivtickConnection)?.let { show(it) }
                    findViewById<ImageView>(R.id.ivTickEveryOne)?.let { hide(it) }
                    findViewById<ImageView>(R.id.ivtickNetwork)?.let { hide(it) }
                    findViewById<ImageView>(R.id.ivTickNoone)?.let { hide(it) }

        }
        else if(visibility.equals("NO",true)){

                    findViewById<ImageView>(R.id.ivTickNoone)?.let { show(it) }

                    findViewById<ImageView>(R.id.ivTickEveryOne)?.let { hide(it) }
                    findViewById<ImageView>(R.id.ivtickNetwork)?.let { hide(it) }
                    findViewById<ImageView>(R.id.ivtickConnection)?.let { hide(it) }


        }
        else if(visibility.equals("NM",true)){

                    findViewById<ImageView>(R.id.ivTickNoone)?.let { hide(it) }

                    findViewById<ImageView>(R.id.ivTickEveryOne)?.let { hide(it) }
                    findViewById<ImageView>(R.id.ivtickNetwork)?.let { show(it) }
                    findViewById<ImageView>(R.id.ivtickConnection)?.let { hide(it) }

        }

    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        // Saved login token passed with every request. The request builders unwrap it with !!, so
        // a missing token throws when Update is pressed.
        token = getStringFromLoginPref(this, this, "token")
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.liEveryone)?.setOnClickListener {
            findViewById<ImageView>(R.id.ivTickEveryOne)?.let { it1 -> show(it1) }
            findViewById<ImageView>(R.id.ivtickConnection)?.let { it1 -> hide(it1) }
            findViewById<ImageView>(R.id.ivtickNetwork)?.let { it1 -> hide(it1) }
            findViewById<ImageView>(R.id.ivTickNoone)?.let { it1 -> hide(it1) }
            // Outside profile mode, including bubbles, the choice goes into network_visibility,
            // which setNetworkVisibilityApi then prefers over bubble_visibility.
            if(from!! == "profile"){
                profile_visibility = "E"
            }
            else{
                network_visibility = "E"
            }
        }
        findViewById<LinearLayout>(R.id.liConnection)?.setOnClickListener {
            findViewById<ImageView>(R.id.ivtickConnection)?.let { it1 -> show(it1) }
            findViewById<ImageView>(R.id.ivTickEveryOne)?.let { it1 -> hide(it1) }
            findViewById<ImageView>(R.id.ivtickNetwork)?.let { it1 -> hide(it1) }
            findViewById<ImageView>(R.id.ivTickNoone)?.let { it1 -> hide(it1) }
            if(from!! == "profile"){
                profile_visibility = "C"
            }
            else{
                // Outside profile mode this row writes "B" rather than "C"; setViewByVisibility
                // ticks the same row for both.
                network_visibility = "B"

            }

        }
        findViewById<LinearLayout>(R.id.liNetwork)?.setOnClickListener {
            findViewById<ImageView>(R.id.ivtickNetwork)?.let { it1 -> show(it1) }
            findViewById<ImageView>(R.id.ivtickConnection)?.let { it1 -> hide(it1) }
            findViewById<ImageView>(R.id.ivTickEveryOne)?.let { it1 -> hide(it1) }
            findViewById<ImageView>(R.id.ivTickNoone)?.let { it1 -> hide(it1) }
            if(from!! == "profile"){
                profile_visibility="NM"
            }
            else{
                network_visibility="NM"
            }

        }
        findViewById<LinearLayout>(R.id.liNoone)?.setOnClickListener {
            findViewById<ImageView>(R.id.ivTickNoone)?.let { it1 -> show(it1) }
            findViewById<ImageView>(R.id.ivtickNetwork)?.let { it1 -> hide(it1) }
            findViewById<ImageView>(R.id.ivTickEveryOne)?.let { it1 -> hide(it1) }
            findViewById<ImageView>(R.id.ivtickConnection)?.let { it1 -> hide(it1) }
            if(from!! == "profile"){
                profile_visibility="NO"
            }
            else{
                network_visibility="NO"

            }
        }
        // The progress bar replaces the button only in profile and Network modes. Bubbles mode
        // sends without that swap, and notifySuccess or notifyError shows the button again in
        // every mode.
        findViewById<Button>(R.id.btnUpdate)?.setOnClickListener {


            if(from.equals("profile")){
                findViewById<ProgressBar>(R.id.progress)?.let { it1 -> show(it1) }
                findViewById<Button>(R.id.btnUpdate)?.let { it1 -> hide(it1) }
                 // Profile and Network modes both send both codes in the same update request.
                 setProfileVisibilityApi()
            }
            else if(from.equals("Network")){

                findViewById<ProgressBar>(R.id.progress)?.let { it1 -> show(it1) }
                findViewById<Button>(R.id.btnUpdate)?.let { it1 -> hide(it1) }
                setProfileVisibilityApi()
            }
            else{
                setNetworkVisibilityApi()
            }
        }
    }

    private fun setNetworkVisibilityApi() {
        val json = JSONObject()
        // Example: opened from bubbles with bubble_visibility "E" and no tap, network_visibility
        // is still empty, so "E" is sent. After tapping the no-one row, "NO" is sent instead.
        json.put("status", if (network_visibility.isEmpty()) bubble_visibility else network_visibility)
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.networkVisibilityUrl, json, token!!)

    }

    private fun setProfileVisibilityApi() {
        val json = JSONObject()
        // Both codes go in every request, so the one not being edited is sent back with the value
        // it had from the intent.
        json.put("network_visibility", network_visibility)
        json.put("profile_visibility", profile_visibility)

        volleyService?.putDataVolley(
            RequestType.JsonObjectRequest,
            Urls.profileVisibilityUrl, json, token!!)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?)
    {
        // Both requests share this callback, so the URL tells which one finished. An exception
        // here, such as a missing "details" key, is caught and ignored, so the screen stays open.
        try {
            findViewById<Button>(R.id.btnUpdate)?.let { show(it) }
            findViewById<ProgressBar>(R.id.progress)?.let { hide(it) }

            if(url==Urls.profileVisibilityUrl){
                // The new codes are copied into ProfileSettingsActivity's shared fields only in
                // profile mode, not in Network mode.
                if(from.equals("profile")) {
                    ProfileSettingsActivity.profile_visibility=profile_visibility
                    ProfileSettingsActivity.network_visibility=network_visibility
                }
                // Profile responses carry their text under "details", and network responses under
                // "message".
                val msg: String = response!!.getString("details")
                showSuccessMessage(this,msg)
                finish()
            }
            if(url==Urls.networkVisibilityUrl){
                // Skipped when no row was tapped, since BubblesSettings is then left with the
                // value it had before.
                if(from.equals("bubbles") && network_visibility.isNotEmpty()) {
                    BubblesSettings.bubble_visibility=network_visibility
                }
                val msg: String = response!!.getString("message")
                showSuccessMessage(this,msg)
                finish()

            }
        }catch (e:Exception){}

    }

    override fun notifyError(requestType: RequestType?,error: VolleyError?,url: String,netWorkResponse: Int?) {
        // The error text is shown and the button is restored so the update can be retried.
        findViewById<Button>(R.id.btnUpdate)?.let { show(it) }
        findViewById<ProgressBar>(R.id.progress)?.let { hide(it) }
        // Kotlin's toString on a null error yields the text "null" rather than throwing.
        showErrorMessage(this,error.toString())
    }


}
