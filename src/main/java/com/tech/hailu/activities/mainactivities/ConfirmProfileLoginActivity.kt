/*
 * Confirms a returning user's identity and signs them in with a password. The username and first
 * name come in as intent extras and are shown on screen. The login button posts them with the
 * typed password through VolleyService, which reports back to notifySuccess or notifyError. A
 * successful response is parsed into many login-preference entries (token, user details, employee
 * and company data), then the activity opens either the profile editor or the main screen and
 * finishes. A failed login request only shows a credentials error, so the user can retry.
 */
package com.tech.hailu.activities.mainactivities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.android.volley.VolleyError
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.LoginActivity
import com.tech.hailu.activities.profileactivities.NewEditProfileActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.showErrorMessage
import org.json.JSONObject

class ConfirmProfileLoginActivity : AppCompatActivity(), Communicator.IVolleResult {
    /**
     * Set to true once any employee_profile entry has a non-empty employee_role array; nothing
     * here sets it back to false.
     */
    var isCurrentAdmin: Boolean = false
    /**
     * Read from the intent in init; it is both displayed and sent as the login username.
     */
    var expectedUserName: String? = null
    var expectedFirstName: String? = null
    var password: String? = null
    /**
     * Overwritten by each employee_profile entry with a non-null company, so the last such entry
     * wins. companyPic changes only when that entry's imagePath is not null, so it can keep an
     * earlier entry's path.
     */
    var companyName: String? = null
    var companyPic: String? = null
    var volleyService: VolleyService? = null
    var tvForgotPassword: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_profile_login)
        setTopBar()
        init()
    }

    private fun init() {
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        // The activity is passed as the result callback, so responses for every request arrive in
        // notifySuccess and notifyError below.
        volleyService = this.let { VolleyService(it, applicationContext) }
        expectedUserName = intent.getStringExtra("expectedUserName")
        expectedFirstName = intent.getStringExtra("expectedFirstName")
        // Must run after both extras are read, since it copies them into the text views.
        populateData()
        tvForgotPassword?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator(
                    this@ConfirmProfileLoginActivity,
                    ForgotPasswordActivity::class.java
                )
            }
        })
        val tvNotYou: TextView? = findViewById(R.id.tvNotYou)
        tvNotYou?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The "not you" link just returns to the previous screen so another account can be
                // entered.
                onBackPressed()
            }
        })
        findViewById<Button>(R.id.bt_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Without a connection no request is sent; only a toast appears.
                if (StaticFunctions.isNetworkAvailable(this@ConfirmProfileLoginActivity)) login() else Toast.makeText(
                    this@ConfirmProfileLoginActivity,
                    resources.getString(R.string.no_internert),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        })
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Errors are filtered by URL, so failures from any other request made through this service
        // are ignored here.
        if (url.contains(Urls.loginUrl)) {
            showErrorMessage(this, getString(R.string.check_credentials));
        }
    }


    private fun login() {
        // Surrounding whitespace is trimmed before sending, so " secret " is posted as "secret".
        password = findViewById<AppCompatEditText>(R.id.et_password)?.text!!.trim().toString()
        val loginObject = JSONObject()
        loginObject.put("username", expectedUserName)
        loginObject.put("password", password)
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.loginUrl,
            loginObject, ""
        )
    }

    /**
     * Runs only for the login URL. It reads the token and nested user_info, user and address
     * objects, then builds a user JSON copy. It walks employee_profile, writes all values to login
     * preferences, and finally navigates based on first_name.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Any missing key or wrong type below throws, and the catch shows an error and ends the
        // handler without navigating. Preferences already written before the throw stay written.
        if (url.contains(Urls.loginUrl)) {
            try {
                val token = response?.getString("token")
                val userInfo = response?.getJSONObject("user_info")
                val address = userInfo?.getJSONObject("address")
                val userDet = userInfo?.getJSONObject("user")
                val username = userDet?.getString("username")
                val firstName = userDet?.getString("first_name")
                val lastName = userDet?.getString("last_name")
                val userId = userDet?.getInt("id")
                // get throws when the key is absent, which lands in the catch; a JSON null comes
                // back as JSONObject.NULL rather than Kotlin null, so the double-bang passes.
                val imgUrl = userInfo?.get("imgUrl")!!;
                var profilePic: String? = ""
                // JSONObject.NULL equals null when the server sent no picture
                if (!imgUrl.equals(null)) {
                    val imgUrlObj = userInfo?.getJSONObject("imgUrl")
                    profilePic = imgUrlObj?.getString("imagePath")
                }
                val userObject = JSONObject()
                userObject.put("first_name", firstName);
                userObject.put("last_name", userDet?.getString("last_name"));
                userObject.put("primary_email", userDet?.getString("email"));
                userObject.put("secondary_email", userInfo?.getString("secondary_email"));
                userObject.put("country_code", userInfo?.getString("country_code"));
                userObject.put("designation", userInfo?.getString("profession"));
                userObject.put("imgUrl", userInfo?.getString("imgUrl"))
                userObject.put("bio", userInfo?.getString("bio"))
                userObject.put("address_line1", address?.getString("address_line1"));
                userObject.put("state", address?.getString("state_province"));
                userObject.put("zip_code", address?.getString("zip_code"));
                userObject.put("city", address?.getString("city"));
                userObject.put("country", address?.getString("country"));

                // A missing employee_profile array throws here, after the user fields above are
                // read but before anything is stored.
                val employee_profile = response!!.getJSONArray("employee_profile")
                val length = employee_profile.length();
                // Every entry writes myEmployId and is_approved, so with several entries the last
                // one's values remain; ids 5 then 9 leave myEmployId as 9.
                for (i in 0 until length) {
                    val obj: JSONObject = employee_profile.getJSONObject(i);
                    if (obj.has("id")) {
                        val employId = obj.getInt("id")
                        putIntInLoginPref(this, "myEmployId", employId);
                        Log.d("myEmployId", employId.toString())
                    }
                    // isNull is true both for a missing key and for a JSON null, so entries
                    // without a company skip the company fields entirely.
                    if (!obj.isNull("company")) {
                    val companyObject = obj?.getJSONObject("company")
                    putStringInLoginPref(this, "myCompanyObject", companyObject.toString())
                    companyName = companyObject?.getString("name")
                    val imagePath = companyObject?.get("imagePath")!!;
                    if (!imagePath.equals(null)) {
                        companyPic = companyObject.getString("imagePath");
                    }
                    }
                    // is_approved and employee_role are required per entry; a missing one throws
                    // and stops the handler partway through the loop.
                    val is_approved = obj.getBoolean("is_approved");
                    putBoolInLoginPref(this, "is_approved", is_approved)
                    val employee_role = obj.getJSONArray("employee_role")
                    val roleCount = employee_role.length();
                    if (roleCount > 0) {
                        isCurrentAdmin = true
                    }
                }


                // Read after the loop, so it is stored only if every employee_profile entry
                // parsed.
                val is_phone_verified = response.getBoolean("is_phone_verified");
                putBoolInLoginPref(this, "is_phone_verified", is_phone_verified)
                putBoolInLoginPref(this, "isCurrentAdmin", isCurrentAdmin)

                // These non-null assertions depend on the earlier parse having produced each
                // value; a null throws into the catch.
                putIntInLoginPref(this, "myuserid", userId!!)
                putStringInLoginPref(this, "first_name", firstName!!)
                putStringInLoginPref(this, "last_name", lastName!!)
                putStringInLoginPref(this, "fullName", "$firstName $lastName");
                putStringInLoginPref(this, "username", username!!)
                // Stored as network code followed directly by the number, e.g. "+1" and "5550100"
                // become "+15550100".
                putStringInLoginPref(
                    this, "phone_number",
                    userInfo?.getString("network_code") + userInfo.getString("phone_number")
                )
                putStringInLoginPref(this, "phoneNo", userInfo.getString("phone_number"))
                putStringInLoginPref(this, "bio", userInfo.getString("bio"))
                putStringInLoginPref(this, "address", address!!.getString("address_line1"))
                putStringInLoginPref(this, "token", token!!)
                putStringInLoginPref(this, "companyname", StaticFunctions.nullCheckString(companyName))
                putStringInLoginPref(this, "companyPic", StaticFunctions.nullCheckString(companyPic))
                putStringInLoginPref(this, "profilepicture", profilePic!!)
                val userData = userObject.toString();
                putStringInLoginPref(this@ConfirmProfileLoginActivity, "user", userData);
                // An empty first name sends the user to complete their profile, passing
                // LoginActivity's class name as an extra argument. Any other name goes to
                // MainActivity.
                if (firstName=="") {
                    ActivityNavigator(
                        this@ConfirmProfileLoginActivity,
                        NewEditProfileActivity::class.java,
                        LoginActivity::class.java.name
                    )
                    StaticFunctions.hideKeyboard(findViewById<AppCompatEditText>(R.id.et_password), this)
                } else {
                    ActivityNavigator(
                        this@ConfirmProfileLoginActivity,
                        MainActivity::class.java
                    )
                    StaticFunctions.hideKeyboard(
                        findViewById<AppCompatEditText>(R.id.et_password),
                        this
                    )
                }
                // Finishing removes this screen from the back stack, so back from the next screen
                // does not return to the password prompt.
                finish()

            } catch (e: Exception) {
                Log.e("ConfirmProfileLogin", "Login response could not be read", e)
                showErrorMessage(this, getString(R.string.something_went_wrong))

            }
        }
    }

    private fun populateData() {
        val tvFirstName = findViewById<TextView>(R.id.tvFirstName)
        val tvUserName = findViewById<TextView>(R.id.tvUserName)
        if (tvFirstName != null)
            tvFirstName.setText(expectedFirstName)
        if (tvUserName != null)
            tvUserName.setText(expectedUserName)
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }
}
