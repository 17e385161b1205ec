/*
 * Signs a user in with an email or phone number and a password. A login tap checks connectivity
 * and validates the input, then first fetches the device's IP address. The IP response starts the
 * login POST, which carries the credentials, the stored FCM token and that IP. A successful login
 * response is unpacked into login preferences and a saved profile JSON string, and the user is
 * sent to profile editing or the main screen. Login errors either open a profile confirmation
 * screen or show the server's message, and every response path re-enables the button and hides the
 * loader.
 */
package com.tech.hailu.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.volley.VolleyError
import com.hbb20.CountryCodePicker
import com.tech.hailu.MainActivity
import com.tech.hailu.OnBoardingActivity
import com.tech.hailu.R
import com.tech.hailu.activities.mainactivities.ConfirmProfileLoginActivity
import com.tech.hailu.activities.mainactivities.ForgotPasswordActivity
import com.tech.hailu.activities.profileactivities.NewEditProfileActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import java.nio.charset.Charset
import org.json.JSONObject

class LoginActivity : BaseActivity(), Communicator.IVolleResult {
    /**
     * Holds the trimmed input from the last validation. loginVolleyRequest reads these fields only
     * when the IP response arrives, so they must be set before getIpVolleyRequest runs.
     */
    var username: String? = null
    var password: String? = null
    //defining view objects
    var li_container: LinearLayout? =null
    var li_noInternet: LinearLayout? = null
    var et_mail: EditText? = null
    var et_password: EditText? = null
    var checkbox: CheckBox? = null
    var tv_create_new: TextView? = null
    var bt_login: LinearLayout? = null
    var li_email: LinearLayout? = null
    var li_remeber: LinearLayout? = null
    var btn_retry: Button? = null
    var tvForgotPassword: TextView? = null
    var postLoader: ProgressBar? = null
    var ccp_dialog: CountryCodePicker? = null
    var volleyService: VolleyService?= null
    /**
     * Set to true when any employee profile in a login response has a non-empty employee_role.
     * Nothing in this class sets it back to false.
     */
    var isCurrentAdmin = false

    /**
     * bindViews must run before showKeyBoard and setClicks, because both use the bound views.
     * createObjects must run before any click can send a request through volleyService.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_new)
        setTopBar()
        bindViews()
        showKeyBoard()
        createObjects()
        setClicks()
    }

    /**
     * Moves focus to the email field and forces the soft keyboard open with SHOW_FORCED, so the
     * user can type at once.
     */
    private fun showKeyBoard(){
        et_mail?.requestFocus()
        val imm: InputMethodManager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun setTopBar() {
        setStatusBarColor(this,this, ContextCompat
                .getColor(this, R.color.white))
    }

    private fun createObjects() {
        volleyService = VolleyService(this,applicationContext)
    }

    /**
     * Tapping the li_remeber row forwards the tap to the checkbox, so the whole row toggles it.
     */
    private fun setClicks() {
        tvForgotPassword?.setOnClickListener {
            ActivityNavigator(this, ForgotPasswordActivity::class.java)
        }

        tv_create_new?.setOnClickListener { ActivityNavigator(this, SignUpActivity::class.java)
        }

        li_remeber?.setOnClickListener { checkbox?.performClick() }

        // With no network, only the internet message is shown and neither validation nor any
        // request runs.
        bt_login?.setOnClickListener {
            if(StaticFunctions.isNetworkAvailable(this)){
                checkValidations()
            }else{
                showErrorMessage(this, getString(R.string.internet))
            }
        }

    }

    /**
     * Checks run in this order: empty username, empty password, then the username's format. A
     * value containing "@" is checked as an email and anything else as a phone number, so "a@b"
     * goes to emailValidator and "0911223344" goes to validCellPhone. Only a value that passes
     * reaches getIpVolleyRequest.
     */
    private fun checkValidations() {

        // The !! operators need bindViews to have found both fields in the layout.
        username = et_mail!!.text.trim().toString()
        password = et_password!!.text.trim().toString()

        if (username!!.isEmpty()) {

            showErrorMessage(this, getString(R.string.enter_email_phone))
        } else if (password!!.isEmpty()) {
            showErrorMessage(this, getString(R.string.please_enter_password))
        }
        else if (username!!.contains("@")) {
            if (!StaticFunctions.emailValidator(username!!)) {
                showErrorMessage(this, getString(R.string.invalid_email))
            } else {
                getIpVolleyRequest()
            }
        } else {
            if (!StaticFunctions.validCellPhone(username!!)) {
                showErrorMessage(this, getString(R.string.invalid_phone))
            } else {

                getIpVolleyRequest()
            }
        }
    }

    private fun getIpVolleyRequest() {
        // The button stays disabled and the loader stays shown until the login response or an
        // error handler restores them, so repeated taps cannot queue more requests.
        bt_login?.isEnabled = false
        findViewById<TextView>(R.id.tvlogin)?.hide()
        postLoader?.show()
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.getIpAddressUrl, "")
    }

    /**
     * Only the IP address URL is handled here. Its "ip" field is passed on to the login request. A
     * body that is not JSON or has no "ip" field throws in this method, and the method does not
     * catch it.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String,
                               netWorkResponse: Int?) {
        if (url.contains(Urls.getIpAddressUrl)) {
            loginVolleyRequest(JSONObject(response!!).getString("ip"))
        }

    }

    /**
     * The login body sends the fields captured by checkValidations together with the FCM token
     * stored earlier in login preferences.
     */
    private fun loginVolleyRequest(ipAddress: String) {
        val fcmToken = getStringFromLoginPref(this,this, "fcm_token")
        val loginObj = JSONObject()
        loginObj.put("username", username)
        loginObj.put("password", password)
        loginObj.put("fcm_token", fcmToken)
        loginObj.put("ip", ipAddress)
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.loginUrl, loginObj,"")
    }

    /**
     * For the login URL, the UI is restored before parsing begins. A missing key or a failed !!
     * falls to the catch block and shows a generic message. Any preferences written before the
     * failure are kept.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.loginUrl)) {
            try {
                bt_login?.isEnabled = true
                postLoader?.hide()
                findViewById<TextView>(R.id.tvlogin)?.show()
                val token = response?.getString("token")
                val userInfo = response?.getJSONObject("user_info")
                val address = userInfo?.getJSONObject("address")
                val user = userInfo?.getJSONObject("user")
                val username = user?.getString("username")
                var firstName = user?.getString("first_name")
                val lastName = user?.getString("last_name")
                val userId = user?.getInt("id")
                // imgUrl can be JSON null. In org.json, JSONObject.NULL equals null, so this
                // comparison catches that case and stores an empty image path instead.
                val userImage = if(!userInfo!!["imgUrl"].equals(null)){
                    userInfo.getJSONObject("imgUrl").getString("imagePath")
                }else ""
                // obj gathers the profile fields that are stored as one string under the "user"
                // preference at the end.
                val obj = JSONObject()
                obj.put("first_name", firstName)
                obj.put("last_name", user?.getString("last_name"))
                obj.put("email", user?.getString("email"))
                obj.put("secondary_email", userInfo.getString("secondary_email"))
                obj.put("designation", userInfo.getString("profession"))
                obj.put("bio", userInfo.getString("bio"))
                obj.put("address_line1", address?.getString("address_line1"))
                obj.put("state", address?.getString("state_province"))
                obj.put("zip_code", address?.getString("zip_code"))
                obj.put("city", address?.getString("city"))
                obj.put("country", address?.getString("country"))
                // Every employee profile writes to the same preference keys, so the last entry
                // wins. For example, profiles with ids 5 and 9 leave myEmployId at 9, and
                // is_approved and userNetwork take the last entry's values too.
                val userEmployee = response!!.getJSONArray("employee_profile")
                var establishIn: String? = null
                val myEmployeeArraySize = userEmployee.length()
                for (j in 0 until myEmployeeArraySize){
                    val employeeObject = userEmployee.getJSONObject(j)
                    if (employeeObject.has("id")){
                        val myEmployId = employeeObject.getInt("id")
                        putIntInLoginPref(this, "myEmployId", myEmployId )
                        Log.d("myEmployId",myEmployId.toString())
                    }
                    // userNetwork is set to "true" when the profile has a company and to "" when
                    // the company is JSON null.
                    if(!employeeObject.isNull("company")) {
                        val companyObject = employeeObject.getJSONObject("company")
                        putStringInLoginPref(this, "userNetwork", "true")
                        putStringInLoginPref(this, "myCompanyObject", companyObject.toString())
                        val companyName = companyObject.getString("name")
                        putStringInLoginPref(this, "companyname", StaticFunctions.nullCheckString(companyName))
                        establishIn = companyObject.getString("establish_in")
                        val companyId = companyObject.getInt("id")
                        putIntInLoginPref(this, "companyId", StaticFunctions.nullCheckInt(companyId) )
                        // companyPic is written only when the company has an image path. When it
                        // does not, any value saved by an earlier login stays.
                        if (!companyObject["imagePath"].equals(null)) {
                            val profilePicture = companyObject.getString("imagePath")
                            putStringInLoginPref(this, "companyPic", StaticFunctions.nullCheckString(profilePicture))
                        }
                    }else{
                        putStringInLoginPref(this, "userNetwork", "")
                    }
                    putBoolInLoginPref(this, "is_approved", employeeObject.getBoolean("is_approved"))
                    val isAdmin = employeeObject.getJSONArray("employee_role")
                    if (isAdmin.length() > 0) {
                        isCurrentAdmin = true
                    }
                }
                // The user-level values below are written once, after the loop has seen every
                // employee profile.
                putBoolInLoginPref(this, "isCurrentAdmin", isCurrentAdmin)
                putIntInLoginPref(this, "myuserid", userId!!)
                putStringInLoginPref(this, "first_name", firstName!!)
                putStringInLoginPref(this, "last_name", lastName!!)
                putStringInLoginPref(this, "fullName", "$firstName $lastName")
                putStringInLoginPref(this, "userProfile", firstName)
                putStringInLoginPref(this, "username", username!!)
                // phone_number joins network_code and the number, so "+251" and "911223344" become
                // "+251911223344". phoneNo stores the number alone.
                putStringInLoginPref(this, "phone_number", userInfo.getString("network_code") + userInfo.getString("phone_number"))
                val phoneNo = userInfo.getString("phone_number")
                putStringInLoginPref(this, "phoneNo", phoneNo)
                putStringInLoginPref(this, "bio", userInfo.getString("bio"))
                putStringInLoginPref(this, "address", address!!.getString("address_line1"))
                putStringInLoginPref(this, "token", token!!)
                putStringInLoginPref(this, "establishIn", StaticFunctions.nullCheckString(establishIn))

                putStringInLoginPref(this, "profilepicture",userImage)
                putBoolInLoginPref(this, "is_phone_verified", response.getBoolean("is_phone_verified"))
                val loginData = obj.toString()
                putStringInLoginPref(this,"user",loginData)

                // An empty first name sends the user to NewEditProfileActivity, with the "class"
                // extra set to "SignupActivity". Any other name goes to MainActivity.
                if (firstName == ""){
                    StaticFunctions.hideKeyboard(et_mail, this)
                    val intent =  Intent(this, NewEditProfileActivity::class.java)
                    intent.putExtra("class", "SignupActivity")
                    startActivity(intent)
                }else {
                    ActivityNavigator(this, MainActivity::class.java)
                    StaticFunctions.hideKeyboard(et_mail, this)
                }
                // The onboarding screen is closed together with this one, so back navigation
                // cannot return to either. With no onboarding instance set, only this one closes.
                OnBoardingActivity.onBoardingActivityInstance?.finish()
                finish()
            } catch (e: Exception) {
                showErrorMessage(this, getString(R.string.something_went_wrong))
            }

        }
    }

    /**
     * Only the login and IP address URLs are handled here. For any other URL, nothing happens.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {

        if (url.contains(Urls.loginUrl)) {
            val body: String
            val data: ByteArray? = error?.networkResponse?.data
            // A login error without a response body restores the button and loader, then returns
            // here.
            if (data != null) {
                // The error body is decoded as UTF-8 before it is parsed as JSON.
                body = String(data, Charset.forName("UTF-8"))
            }
            else {
                bt_login?.isEnabled = true
                postLoader?.hide()
                findViewById<TextView>(R.id.tvlogin)?.show()
                return
            }
            try {
                bt_login?.isEnabled = true
                postLoader?.hide()
                findViewById<TextView>(R.id.tvlogin)?.show()
                val jsonObject: JSONObject = JSONObject(body)
                // A body with expected_username opens ConfirmProfileLoginActivity and passes it
                // the expected username and first name. Any other body shows the server's "detail"
                // text.
                if (jsonObject.has("expected_username")){
                    val expectedUserName = jsonObject.getString("expected_username")
                    val expectedFirstName = jsonObject.getString("expected_firstname")
                    val intent = Intent(this, ConfirmProfileLoginActivity::class.java)
                    intent.putExtra("expectedUserName", expectedUserName)
                    intent.putExtra("expectedFirstName", expectedFirstName)
                    startActivity(intent)
                }else {
                    showErrorMessage(this, jsonObject.getString("detail"))
                }
                Log.d("volleyError", jsonObject.getString("Message"))
            } catch (e: java.lang.Exception) {
                Log.d("volleyError", body)
            }
        } else if (url.contains(Urls.getIpAddressUrl)) {
            bt_login?.isEnabled = true
            postLoader?.hide()
            findViewById<TextView>(R.id.tvlogin)?.show()
        }

    }
    /**
     * btn_retry and li_noInternet are not bound here, so they stay null.
     */
    private fun bindViews() {
        li_container = findViewById(R.id.li_container)
        et_mail = findViewById(R.id.et_mail)
        et_password = findViewById(R.id.et_password)
        tv_create_new = findViewById(R.id.tv_create_new)
        postLoader = findViewById(R.id.postLoader)
        tvForgotPassword = findViewById(R.id.tvForgotPassword)
        li_email = findViewById(R.id.li_email)
        li_remeber = findViewById(R.id.li_remeber)
        bt_login = findViewById(R.id.bt_login)
        checkbox = findViewById(R.id.checkbox)
        ccp_dialog = findViewById(R.id.ccp_dialog)

    }


}
