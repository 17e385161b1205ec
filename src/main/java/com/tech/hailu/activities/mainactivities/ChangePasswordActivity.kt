/*
 * Lets the user set a new password. On create it builds a VolleyService, reads the token from
 * login preferences and the username from the intent, binds the views and wires the buttons.
 * Tapping save validates both fields and then sends a PUT with new_password and username to
 * Urls.changePassword. This activity is also the request callback, so the response returns to
 * notifySuccess or notifyError, which either moves on to LoginActivity or shows the error.
 */
package com.tech.hailu.activities.mainactivities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.LoginActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONArray
import org.json.JSONObject

class ChangePasswordActivity : BaseActivity(), Communicator.IVolleResult {

    /**
     * Created in init with this activity as both context and result listener, which is how
     * responses reach notifySuccess and notifyError.
     */
    var volleyService: VolleyService? = null
    var username: String? = null
    var token: String? = null


    var up_tv_update: View? = null
    var up_li_update: LinearLayout? = null
    var tvSave: TextView? = null
    var tv_headerTxt: TextView? = null
    var btnBack: ImageView? = null

    var up_updated_section: LinearLayout? = null

    var up_et_newpassword: EditText? = null
    var up_et_repeatpassword: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_password)
        init()
        bindViews()
        // Must follow bindViews, since setTopBar dereferences tvSave and tv_headerTxt with !!.
        setTopBar()
        getIntentData()
        setListeners()
    }

    private fun setTopBar() {
        tv_headerTxt!!.text = getString(R.string.change_password)
        tvSave!!.text = getString(R.string.update)

    }
    private fun getIntentData() {
        username = intent.getStringExtra("UserName")
    }
    private fun bindViews() {
        up_tv_update = findViewById<View>(R.id.up_tv_update)
        up_li_update = findViewById(R.id.up_li_update)
        up_updated_section = findViewById(R.id.up_updated_section)

        tvSave = findViewById(R.id.tvSave)
        tv_headerTxt = findViewById(R.id.tv_headerTxt)
        btnBack = findViewById(R.id.btnBack)

        up_et_newpassword = findViewById(R.id.up_et_newpassword)
        up_et_repeatpassword = findViewById(R.id.up_et_repeatpassword)
    }



    fun init() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
    }

    fun setListeners() {
        if (btnBack != null) {
            btnBack!!.setOnClickListener {
                onBackPressed()
            }
        }
        if (tvSave != null) {
            // The save text acts as the submit button, and a request goes out only when
            // checkValidation returns true.
            tvSave!!.setOnClickListener {
                if (checkValidation()){
                    val body = JSONObject()
                    body.put("new_password", up_et_newpassword!!.text.toString())
                    body.put("username", username)
                    if (volleyService != null) {
                        // The URL passed here is also the key notifySuccess matches on to
                        // recognise this response.
                        volleyService!!.putDataVolley(RequestType.JsonObjectRequest, Urls.changePassword, body, "")
                    }

                }
            }
        }




    }
    override fun notifySuccess(requestType: RequestType?,
                               response: JSONObject?,
                               url: String,
                               netWorkResponse: Int?) {
        // Responses are routed by URL, and any URL other than changePassword is ignored.
        when (url) {
            Urls.changePassword -> {
                // The response body is not read. Reaching this branch is enough to hand off to
                // LoginActivity and show the success text.
                ActivityNavigator(this, LoginActivity::class.java)
                val msg = getString(R.string.change_password_success)
                showSuccessMessage(this, msg)
            }
        }
    }

    /**
     * Every failure, whatever the URL, goes to showErrorBody from BaseActivity.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
    }

    /**
     * Checks run in order and stop at the first failure, showing exactly one message. The pattern
     * check uses trimmed text, but the match check and the request use the raw text. For example,
     * "Pass123! " and "Pass123!" can both pass the pattern and still get password_dont_match.
     */
    private fun checkValidation(): Boolean {
        if (!StaticFunctions.isValidPassword(this!!.up_et_newpassword!!.text.toString().trim())) {
            val msg = getString(R.string.password_rgx)
            showErrorMessage(this, msg)
            return false
        }
        // This runs only after the pattern check has passed on the trimmed text, so it is reached
        // for an empty field only if isValidPassword accepts an empty string.
        if (this!!.up_et_newpassword!!.text.toString().isEmpty()) {
            val msg = getString(R.string.enter_password)
            showErrorMessage(this, msg)
            return false
        } else


        if (this!!.up_et_repeatpassword!!.text.toString().isEmpty()) {
            val msg = getString(R.string.please_repeat_password)
            showErrorMessage(this, msg)
            return false
        } else

        if (this!!.up_et_repeatpassword!!.text.toString() != this!!.up_et_newpassword!!.text.toString()) {
            val msg = getString(R.string.password_dont_match)
            showErrorMessage(this, msg)
            return false
        } else

        return true
    }
}
