/*
 * Registers a new user from a username (email or phone) and password, then signs them in locally.
 * A click on the sign-up button validates the three fields in a fixed order. If they pass and the
 * network is up, it fetches the device's public IP first and only then posts the sign-up body, so
 * two requests run in sequence through one VolleyService. The JSON reply is unpacked into many
 * login-preference keys. The user is then sent either to profile editing or to the main screen,
 * and both this screen and the onboarding screen finish. The username and password fields are the
 * state carried from the click handler to the second request.
 */
package com.tech.hailu.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.android.volley.VolleyError
import com.tech.hailu.MainActivity
import com.tech.hailu.OnBoardingActivity
import com.tech.hailu.R
import com.tech.hailu.activities.profileactivities.NewEditProfileActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.parseVolleyError
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage

import org.json.JSONObject

/**
 * Both Volley callbacks arrive here from the same VolleyService, and each one picks its branch by
 * checking whether the request URL contains a known endpoint.
 */
class SignUpActivity : BaseActivity(), Communicator.IVolleResult{

    private var shouldStartService = true
    /**
     * Trimmed email or phone text from the click handler, later read when the sign-up body is
     * built; the response parser declares a local with the same name that hides this field.
     */
    var username: String? = null
    var password: String? = null
    var con_password: String? = null
    var volleyService: VolleyService? = null
    private var socketIntent: Intent? = null
    var emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+"
    val EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
    /**
     * Reset to false on every click and set true only by the email or phone branch, so a failed
     * check earlier in the chain leaves it false and no request is sent.
     */
    var isUserValid: Boolean? = false
    var isphone: Boolean? = false
    /**
     * Set true when any employee profile carries a non-empty role array; nothing in this class
     * sets it back to false.
     */
    var isCurrentAdmin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup_new)
        // Must run before setClicks, because the click path dereferences volleyService with !!.
        createObjects()
        setClicks()
    }

    private fun getIpVolleyRequest() {
        // The loader stays visible through both requests and is hidden only by an error or a
        // failed parse; on success the screen simply finishes.
        findViewById<ProgressBar>(R.id.postLoader)!!.show()
        volleyService!!.getDataVolley(RequestType.StringRequest,Urls.getIpAddressUrl,"")
    }

    /**
     * String callback; only the IP lookup uses it, and it chains straight into the sign-up post
     * with the "ip" value read from the reply.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.getIpAddressUrl)){
            val obj = JSONObject(response)
            val ipAddress = obj.getString("ip")
            signUpVolleyRequest(ipAddress)
            Log.d("ipOfAddress", ipAddress)
        }
    }

    private fun signUpVolleyRequest(ipAddress:String) {
        // Reads the push token saved earlier in the login preferences.
        val fcmToken = getStringFromLoginPref(this ,this ,"fcm_token")
        val signUpObj = JSONObject()
        signUpObj.put("username", username)
        signUpObj.put("password", password)
        // All reads below throw on a missing key; the screen then stays open, hides the loader
        // and shows an error.
        signUpObj.put("confirmPassword", con_password)
        // org.json drops a key whose value is null on put, so the body has no fcm_token field when
        // no token is stored.
        signUpObj.put("fcm_token", fcmToken)
        signUpObj.put("ip", ipAddress)
        if (volleyService != null) {
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.signUpUrl, signUpObj, "")
        }
    }

    /**
     * JSON callback for the sign-up reply, which nests as login.token, login.user_info.user,
     * login.user_info.address and login.employee_profile; any missing key or null reached through
     * !! throws into the catch below.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.signUpUrl)) {
            try {
                val objData = response?.getJSONObject("login")
                val token = objData?.getString("token")
                val userObjet = objData?.getJSONObject("user_info")
                val addressObjet = userObjet?.getJSONObject("address")
                val userObjetHere: JSONObject? = userObjet?.getJSONObject("user")
                // Server-returned username; this local, not the typed field, is what gets stored
                // under "username".
                val username: String? = userObjetHere?.getString("username")
                val fname: String? = userObjetHere?.getString("first_name")
                val lname: String? = userObjetHere?.getString("last_name")
                val userid: Int? = userObjetHere?.getInt("id")
                /*Profile Pic*/
                val imgurlObj = userObjet?.get("imgUrl")!!
                // Stays empty when imgUrl is JSON null, so "profilepicture" is still written, as
                // an empty string.
                var profilePicLogin = ""
                // JSONObject.NULL compares equal to null
                if (!imgurlObj.equals(null)) {
                    val imgUrl = userObjet!!.getJSONObject("imgUrl");
                    profilePicLogin = imgUrl.getString("imagePath")
                }

                // Flattened profile assembled from the user, user_info and address objects and
                // saved as one JSON string under "user".
                val userObj = JSONObject()
                userObj.put("first_name", fname)
                userObj.put("last_name", userObjetHere?.getString("last_name"))
                userObj.put("email", userObjetHere?.getString("email"))
                userObj.put("secondary_email", userObjet!!.getString("secondary_email"))
                userObj.put("designation", userObjet.getString("profession"))
                userObj.put("bio", userObjet.getString("bio"))
                userObj.put("address_line1", addressObjet?.getString("address_line1"))
                userObj.put("state", addressObjet?.getString("state_province"))
                userObj.put("zip_code", addressObjet?.getString("zip_code"))
                userObj.put("city", addressObjet?.getString("city"))
                userObj.put("country", addressObjet?.getString("country"))

                // Each pass writes the same preference keys, so with several profiles the last one
                // that has a given field wins; for example, with two company profiles, companyId
                // and companyname come from the second.
                val employeeProfileArray = objData!!.getJSONArray("employee_profile")
                var establishIn: String? = null
                for (i in 0 until employeeProfileArray.length()) {
                    val employeeObject = employeeProfileArray.getJSONObject(i)
                    if (employeeObject.has("id")) {
                        val empId = employeeObject.getInt("id")
                        putIntInLoginPref(this, "myEmployId", empId)
                        Log.d("myEmployId", empId.toString())
                    }
                    // isNull is true both for a missing "company" key and for JSON null, so either
                    // case takes the else branch.
                    if (!employeeObject.isNull("company")) {
                        val companyJsonObject = employeeObject.getJSONObject("company")
                        putStringInLoginPref(this, "userNetwork", "true")//employee exists
                        putStringInLoginPref(this, "myCompanyObject", companyJsonObject.toString())
                        val companyname = companyJsonObject.getString("name")
                        putStringInLoginPref(this, "companyname", StaticFunctions.nullCheckString(companyname))
                        establishIn = companyJsonObject.getString("establish_in")
                        val companyId = companyJsonObject.getInt("id")
                        putIntInLoginPref(this, "companyId", StaticFunctions.nullCheckInt(companyId))
                        if (!companyJsonObject.get("imagePath").equals(null)) {
                            val compImg = companyJsonObject.getString("imagePath")
                            putStringInLoginPref(this, "companyPic", StaticFunctions.nullCheckString(compImg))
                        }
                    } else {
                        putStringInLoginPref(this, "userNetwork", "")

                    }
                    // Read with getBoolean, so a profile without "is_approved" aborts the whole
                    // parse.
                    putBoolInLoginPref(this, "is_approved", employeeObject.getBoolean("is_approved"))
                    val roleArray = employeeObject.getJSONArray("employee_role")
                    if (roleArray.length() > 0) {
                        isCurrentAdmin = true
                    }
                }
                // Written after the loop, so it reflects every profile seen; one profile with a
                // role is enough to store true.
                putBoolInLoginPref(this, "isCurrentAdmin", isCurrentAdmin)
                putIntInLoginPref(this, "myuserid", userid!!)
                putStringInLoginPref(this, "first_name", fname!!)
                putStringInLoginPref(this, "last_name", lname!!)
                // For example, "Ann" and "Lee" are stored as "Ann Lee".
                putStringInLoginPref(this, "fullName", "$fname $lname")
                putStringInLoginPref(this, "userProfile", "")
                putStringInLoginPref(this, "userNetwork", "")
                putStringInLoginPref(this, "username", username!!)
                // Stored with no separator: network_code "+1" and phone_number "5550100" give
                // "+15550100", while "phoneNo" keeps "5550100" alone.
                putStringInLoginPref(this, "phone_number", userObjet.getString("network_code") + userObjet.getString("phone_number"))
                putStringInLoginPref(this, "phoneNo", userObjet.getString("phone_number"))
                putStringInLoginPref(this, "bio", userObjet.getString("bio"))
                putStringInLoginPref(this, "address", addressObjet!!.getString("address_line1"))
                putStringInLoginPref(this, "token", token!!)
                // Stays null when no profile has a company, and is passed through
                // StaticFunctions.nullCheckString before storing.
                putStringInLoginPref(this, "establishIn",StaticFunctions.nullCheckString(establishIn))
                putStringInLoginPref(this, "profilepicture",profilePicLogin)
                putBoolInLoginPref(this, "is_phone_verified",objData.getBoolean("is_phone_verified"))
                putStringInLoginPref(this, "user", userObj.toString())
                // An empty first name sends the user to profile editing, tagged with a "class"
                // extra so that screen knows it came from sign-up; any other name goes to the main
                // screen.
                if (fname == "") {
                    StaticFunctions.hideKeyboard(findViewById(R.id.et_mail) as AppCompatEditText?, this)
                    val editProfile = Intent(this, NewEditProfileActivity::class.java)
                    editProfile.putExtra("class", "SignupActivity")
                    startActivity(editProfile)
                } else {
                    ActivityNavigator(this, MainActivity::class.java)
                    StaticFunctions.hideKeyboard(findViewById(R.id.et_mail) as AppCompatEditText?, this)
                }
                // With no onboarding instance set (this screen restored on its own), only this
                // screen finishes.
                OnBoardingActivity.onBoardingActivityInstance?.finish()
                finish()

            } catch (e: Exception) {
                e.printStackTrace()
                findViewById<ProgressBar>(R.id.postLoader)?.hide()
                showErrorMessage(this, getString(R.string.something_went_wrong))
            }

        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        // The loader is hidden for every failing URL before the message is chosen.
        findViewById<ProgressBar>(R.id.postLoader)?.hide()
        if (url.contains(Urls.signUpUrl)) {
            // Sign-up failures show the message that parseVolleyError extracts for the "detail"
            // field.
            showErrorMessage(this, parseVolleyError(error!!,"detail" ) )
        }
        if (url.contains(Urls.getIpAddressUrl)){
            showErrorBody(error)
        }
    }

    private fun createObjects() {
        // The activity passes itself as the result receiver, which is how both notifySuccess
        // overloads and notifyError get called.
        volleyService = VolleyService(this, applicationContext)
    }


    private fun setClicks() {
        val tvSign = findViewById<Button?>(R.id.btnSignup)
        // The checks run top to bottom and only the first failing one shows a message; an empty
        // username with an empty password reports only the missing username.
        tvSign?.setOnClickListener {
            isUserValid = false
            username = findViewById<AppCompatEditText?>(R.id.et_mail)?.text!!.trim().toString()
            password = findViewById<AppCompatEditText?>(R.id.et_password)?.text!!.trim().toString()
            con_password = findViewById<AppCompatEditText?>(R.id.et_re_password)?.text!!.trim().toString()

            when {
                username!!.isEmpty() -> {
                    showErrorMessage(this, getString(R.string.enter_email_phone))
                }
                password!!.isEmpty() -> {
                    showErrorMessage(this, getString(R.string.please_enter_password))
                }
                // The password rule itself lives in StaticFunctions.isValidPassword; failing it
                // shows the stored rule text.
                !StaticFunctions.isValidPassword(password!!.trim()) -> {
                    showErrorMessage(this, getString(R.string.password_rgx))
                }
                // con_password is compared with equals, so case and every character must match
                // after trimming.
                !con_password.equals(password) -> {
                    showErrorMessage(this, getString(R.string.password_dont_match))
                    return@setOnClickListener
                }
                username!!.contains("@") -> {
                    isphone = false
                    if (StaticFunctions.emailValidator(username)) {
                        isUserValid = true
                    } else {
                        showErrorMessage(this, getString(R.string.invalid_email))
                        return@setOnClickListener

                    }
                }
                else -> {
                    isphone = true
                    if (StaticFunctions.validCellPhone(username)) {
                        isUserValid = true
                    } else {
                        showErrorMessage(this, getString(R.string.invalid_phone))
                        return@setOnClickListener
                    }
                }
            }
            // Reached after every branch that did not return, so the isUserValid flag, not the
            // when itself, is what gates the network call.
            if (isUserValid!!) {
                if (password!!.isNotEmpty() ) {
                    // The IP lookup starts only when a connection is reported; otherwise no loader
                    // is shown.
                    if (StaticFunctions.isNetworkAvailable(this)) {
                        getIpVolleyRequest()
                    } else {
                        showErrorMessage(this, resources.getString(R.string.internet))
                    }
                }
            }
        }

        val tvHaveAccount = findViewById<TextView?>(R.id.tvHaveAccount)
        // Opens the login screen through ActivityNavigator; the handler does not call finish
        // itself.
        tvHaveAccount?.setOnClickListener { ActivityNavigator(this,LoginActivity::class.java) }
    }
}
