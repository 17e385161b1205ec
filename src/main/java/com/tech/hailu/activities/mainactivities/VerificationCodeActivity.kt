/*
 * Runs the screen where a user types a one-time code, either to verify a phone number or email or
 * to continue a forgotten-password reset. onCreate binds the views, loads any stored token, reads
 * the "UserName" and "type" extras, and attaches listeners. Filling the pin field posts the code,
 * and the resend link asks for a new code. The endpoint for each is picked by type. VolleyService
 * reports back through notifySuccess and notifyError, which match on the request URL to pick a
 * message, hide the loader, and then open ChangePasswordActivity, return a result to the caller,
 * or go to login.
 */
package com.tech.hailu.activities.mainactivities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.poovam.pinedittextfield.LinePinField
import com.poovam.pinedittextfield.PinField
import com.tech.hailu.R
import com.tech.hailu.activities.LoginActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.sharedPrefHasValue
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONObject

/**
 * Implements IVolleResult so that VolleyService(this, this) in createObjects sends every response
 * for this screen back to notifySuccess and notifyError below.
 */
class VerificationCodeActivity : BaseActivity() , Communicator.IVolleResult{
    var tvPhoneNumber: TextView? = null
    var linePinField: LinePinField? = null
    var bt_verify: Button? = null
    var type: String? = null
    var username: String? = null
    var resend: LinearLayout? = null
    var volleyService: VolleyService? = null
    /**
     * Starts as an empty string, so the token!! calls later do not throw when the login prefs hold
     * no token.
     */
    var token: String? = ""
    var postLoader: ProgressBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification_code)

        setTopBar()
        // Order matters here. bindViews must come before getIntentData and the listener setup,
        // because those dereference views with !!. createObjects must run before any click or pin
        // completion can use volleyService.
        createObjects()
        bindViews()
        getIntentData()
        clicks()
        textChangeListener()
    }

    private fun getIntentData() {
       // "UserName" is shown as the phone number, sent as username or email, and passed on to
       // ChangePasswordActivity. "type" selects the endpoints below.
       username = intent.getStringExtra("UserName")
       type=intent.getStringExtra("type")
        tvPhoneNumber!!.text=username
    }

    private fun textChangeListener() {
        linePinField!!.setOnTextCompleteListener(object : PinField.OnTextCompleteListener {
            override fun onTextComplete(enteredText: String): Boolean {
                if (StaticFunctions.isNetworkAvailable(this@VerificationCodeActivity)) {
                    // Kotlin's String?.equals accepts a null receiver. If type is null the test is
                    // false, so the code goes to verifyCodeRequest.
                    if (type.equals("forget")){
                        verifyCodeRequestForget()
                        show(postLoader!!)
                    }else{
                        verifyCodeRequest()
                        show(postLoader!!)
                    }

                } else {
                    val message = resources.getString(R.string.no_internert)
                    showErrorMessage(this@VerificationCodeActivity, message)
                }
                return false
            }
        })
    }
    /**
     * The forgot-password check sends the code as "otp" together with username, and passes an
     * empty token instead of the stored one.
     */
    private fun verifyCodeRequestForget() {
        val params = JSONObject()
        params.put("otp",linePinField!!.text.toString())
        params.put("username",username)

        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.verifyForgetOtpUrl, params, "")
    }
    /**
     * The phone or email check sends the code as "key" together with type, and passes the stored
     * token. notifyError clears the pin field if this request fails.
     */
    private fun verifyCodeRequest() {
        val params = JSONObject()
        params.put("key",linePinField!!.text.toString())
        params.put("type",type)
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.verifyEmailAndPhoneNumberOtpUrl, params, token!!)
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.icBack)?.setOnClickListener { onBackPressed() }
        resend!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // "phone" asks for a new SMS code and "forget" repeats the forgot-password
                // request. Any other value, including null, resends the email with email_type set
                // to type.
                if (type.equals("phone")){
                    show(postLoader!!)
                    sendOtpToPhoneRequest()
                }else if (type.equals("forget")){
                    show(postLoader!!)
                    forgotPasswordVolleyRequest()
                }
                else{
                    show(postLoader!!)
                    volleyRequestsSendEmail()
                }
            }


        })
    }

    private fun forgotPasswordVolleyRequest() {
        val params = JSONObject()
        params.put("username",username)
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.forgotPasswordUrl, params, "")
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        // token is only replaced when the prefs contain the key; otherwise it keeps its empty
        // default.
        if (sharedPrefHasValue(this, this, "token")){
            token=getStringFromLoginPref(this,this, "token")
        }
    }


    private fun sendOtpToPhoneRequest() {
        val params = JSONObject()
        // The JSON body is empty, so this request sends nothing beyond the token.
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.sendPhoneNumberOtpUrl, params, token!!)
    }

    private fun volleyRequestsSendEmail() {
        val params = JSONObject()
        params.put("email_type",type)
        params.put("email",username)

        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.sendActivationLink, params, token!!)
    }



    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ){
        // Each check is a separate if that tests contains, not equality. ChangePasswordActivity is
        // started without calling finish, so this screen stays on the back stack underneath it.
        if (url.contains(Urls.verifyForgetOtpUrl)){
            try {
                val message=(getString(R.string.code_verify_success))
                showSuccessMessage(this@VerificationCodeActivity, message)
                val intent = Intent(this@VerificationCodeActivity, ChangePasswordActivity::class.java)
                intent.putExtra("UserName",username)
                startActivity(intent)
                invisible(postLoader!!)
            } catch (e: Exception) {
               invisible(postLoader!!)
            }
        }
        if (url.contains(Urls.forgotPasswordUrl)){
            try {
                val message=(getString(R.string.code_sent_phone_email))
                showSuccessMessage(this@VerificationCodeActivity, message)
                invisible(postLoader!!)
            } catch (e: Exception) {
                invisible(postLoader!!)
            }
        }
        if (url.contains(Urls.sendPhoneNumberOtpUrl)){
            try {
                val message=(getString(R.string.opt_send))
                showSuccessMessage(this@VerificationCodeActivity, message)
                invisible(postLoader!!)
            } catch (e: Exception) {
                invisible(postLoader!!)
            }
        }
        if (url.contains(Urls.sendActivationLink)){
            try {
                val message=(getString(R.string.opt_email_sent))
                showSuccessMessage(this@VerificationCodeActivity, message)
                invisible(postLoader!!)
            } catch (e: Exception) {
                invisible(postLoader!!)
            }
        }
        // Sends the user to LoginActivity and closes this screen. No request in this class posts
        // to verifyOtpUrl, so this branch only runs if a response URL happens to contain it.
        if (url.contains(Urls.verifyOtpUrl)){
            val message=(getString(R.string.register_success))
                showSuccessMessage(this@VerificationCodeActivity, message)
                ActivityNavigator(this@VerificationCodeActivity, LoginActivity::class.java)

                finish()
            invisible(postLoader!!)
            }
        if (url.contains(Urls.verifyEmailAndPhoneNumberOtpUrl)){
            val message=getString(R.string.verification_success)
            showSuccessMessage(this,message)
            // Result code Constants.VERIFY_PHONE_SUCCESS goes back to the activity that started
            // this one. The extra is keyed by that code's string form and has an empty value.
            val intent= Intent()
            intent.putExtra(Constants.VERIFY_PHONE_SUCCESS.toString(),"")
            setResult(Constants.VERIFY_PHONE_SUCCESS,intent)
            finish()
            invisible(postLoader!!)
        }
    }


    /**
     * For the two verification URLs the user is asked for the correct code; the others show a
     * retry message. Only the phone or email path clears the pin field, so the forgot-password
     * path keeps the wrong code on screen.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.forgotPasswordUrl)){
            val message=getString(R.string.pls_try_again)
            showErrorMessage( this,message)
            invisible(postLoader!!)
        }
        if (url.contains(Urls.verifyForgetOtpUrl)){
            val message=getString(R.string.enter_correct_code)
            showErrorMessage( this,message)
            invisible(postLoader!!)
        }
        if (url.contains(Urls.sendActivationLink)){
            val message=getString(R.string.pls_try_again)
            showErrorMessage( this,message)
            invisible(postLoader!!)
        }
        if (url.contains(Urls.sendPhoneNumberOtpUrl)){
            val message=getString(R.string.pls_try_again)
            showErrorMessage( this,message)
            invisible(postLoader!!)
        }
        if (url.contains(Urls.verifyEmailAndPhoneNumberOtpUrl)){
            val message=getString(R.string.enter_correct_code)
            showErrorMessage( this,message)
            linePinField!!.setText("")
            invisible(postLoader!!)
        }
    }

    /**
     * Fills the view fields from activity_verification_code. The pin field uses the id
     * codePinField.
     */
    private fun bindViews() {
        tvPhoneNumber=findViewById(R.id.tvPhoneNumber)
        resend=findViewById(R.id.resend)
        bt_verify=findViewById(R.id.bt_verify)
        linePinField=findViewById(R.id.codePinField)
        postLoader = findViewById(R.id.postLoader)
    }

    private fun setTopBar() {
        // Makes the status bar white.
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }
}
