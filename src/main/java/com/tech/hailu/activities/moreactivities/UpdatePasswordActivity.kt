/*
 * Lets the user change their password. The activity reads the old, new and repeated password,
 * checks them locally, then passes them as a JSON body with the saved login token to
 * VolleyService.putDataVolley. The service reports back through notifySuccess or notifyError. On
 * success for the update URL, the form and save button are hidden and a confirmation section is
 * shown. onCreate must run init and bindViews before the click handler can work, since that
 * handler dereferences the views, the service and the token.
 */
package com.tech.hailu.activities.moreactivities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage

import org.json.JSONObject

/**
 * Implementing IVolleResult lets the VolleyService built in init deliver request outcomes straight
 * back to this activity.
 */
class UpdatePasswordActivity : BaseActivity(), Communicator.IVolleResult {

    var up_tv_update: View? = null

    /**
     * Container of the password form, hidden once the update succeeds.
     */
    var up_li_update: LinearLayout? = null

    /**
     * Confirmation section, shown only after a successful update response.
     */
    var up_updated_section: LinearLayout? = null

    var btnBack: ImageView? = null
    var tv_headerTxt: TextView? = null
    var tvSave: TextView? = null

    var up_et_oldpassword: EditText? = null
    var up_et_newpassword: EditText? = null
    var up_et_repeatpassword: EditText? = null

    /**
     * Created in init with this activity as both context and result listener.
     */
    var volleyService: VolleyService? = null

    /**
     * Read once in init from login preferences; the save click uses token!!, so a missing token
     * throws at that point.
     */
    var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_password)
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))

        // setTopBar must follow bindViews because it writes to header views with !!.
        init()
        bindViews()
        setTopBar()
        setListeners()
    }

    private fun setTopBar() {
        tv_headerTxt!!.text = getString(R.string.update_password)
        tvSave!!.text = getString(R.string.update)
    }

    private fun bindViews() {
        up_tv_update = findViewById(R.id.up_tv_update)
        up_li_update = findViewById(R.id.up_li_update)
        up_updated_section = findViewById(R.id.up_updated_section)

        tvSave = findViewById(R.id.tvSave)
        tv_headerTxt = findViewById(R.id.tv_headerTxt)
        btnBack = findViewById(R.id.btnBack)

        up_et_oldpassword = findViewById(R.id.up_et_oldpassword)
        up_et_newpassword = findViewById(R.id.up_et_newpassword)
        up_et_repeatpassword = findViewById(R.id.up_et_repeatpassword)
    }

    fun init() {
        volleyService = VolleyService(this, this@UpdatePasswordActivity)
        token = getStringFromLoginPref(this@UpdatePasswordActivity, "token")
    }

    fun setListeners() {

        btnBack?.setOnClickListener {
            onBackPressed()
        }

        tvSave?.setOnClickListener {
            // Nothing is sent unless every validation step passes.
            if (checkValidation()) {
                // Key names are sent exactly as written, including the mixed-case ConfirmPassword.
                val body = JSONObject().apply {
                    put("old_password", up_et_oldpassword!!.text.toString())
                    put("new_password", up_et_newpassword!!.text.toString())
                    put("ConfirmPassword", up_et_repeatpassword!!.text.toString())
                }
                volleyService?.putDataVolley(
                    RequestType.JsonObjectRequest,
                    Urls.updatePassword,
                    body,
                    token!!
                )
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one message appears; with every
     * field empty, only the old-password message is shown.
     */
    private fun checkValidation(): Boolean {
        if (up_et_oldpassword!!.text!!.isEmpty()) {
            showErrorMessage("Please enter old passowrd")
            return false
        } else if (!StaticFunctions.isValidPassword(up_et_newpassword!!.text.toString().trim())) {
            showErrorMessage("There should be atleast one special case, one capital letter and one digit in your password")
            return false
        } else if (up_et_newpassword!!.text!!.isEmpty()) {
            showErrorMessage("Please enter new passowrd")
            return false
        } else if (up_et_repeatpassword!!.text!!.isEmpty()) {
            showErrorMessage("Please enter repeat passowrd")
            return false
        } else {
            return true
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The same callback receives every request made through this service, so the URL selects
        // the response to act on.
        if (url == Urls.updatePassword) {
            tvSave!!.hide()
            up_li_update!!.hide()
            up_updated_section!!.show()
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Leaves the form visible, so the user can edit it and tap save again.
        showErrorBody(error)
    }
}
