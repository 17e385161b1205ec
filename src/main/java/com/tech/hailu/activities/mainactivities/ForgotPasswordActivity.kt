/*
 * Requests a password-reset code for an email or phone number typed by the user. On creation it
 * focuses the input and forces the soft keyboard open, then binds views, creates the VolleyService
 * and wires the send button. A click with a non-empty field shows a loader and posts the value as
 * "username". The responses arrive in notifySuccess or notifyError, which hide the loader. Success
 * opens VerificationCodeActivity with the username and reset markers.
 */
package com.tech.hailu.activities.mainactivities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.android.volley.VolleyError
import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

class ForgotPasswordActivity : BaseActivity(), Communicator.IVolleResult {
    var volleyService: VolleyService? = null
    var btnSendCode: Button? = null
    var et_mail: EditText? = null
    var postLoader: ProgressBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        val editText = findViewById<TextInputLayout>(R.id.input_email)
        if (editText != null) {
            editText.requestFocus()
        }
        val inputMethodManager: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED opens the keyboard right away so the user can type without tapping the
        // field.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        setTopBar()
        // Order matters: clicks uses btnSendCode and the click handler uses volleyService, so
        // binding and object creation must happen first.
        bindViews()
        createObjects()
        clicks()
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
    }

    private fun clicks() {
        btnSendCode?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only an empty field is rejected; whitespace-only input passes and is sent as is.
                if (et_mail!!.text.isNullOrEmpty()) {
                    showErrorMessage(
                        this@ForgotPasswordActivity,
                        getString(R.string.enter_email_phone)
                    )
                } else {
                    // The loader stays visible until notifySuccess or notifyError hides it.
                    postLoader!!.show()
                    forgotPasswordVolleyRequest()
                }

            }
        })
    }

    private fun forgotPasswordVolleyRequest() {
        val requestObject = JSONObject()
        // The value goes under "username" whether the user typed an email or a phone number.
        requestObject.put("username", et_mail!!.text.toString());
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.forgotPasswordUrl,
            requestObject, ""
        )
    }

    private fun bindViews() {
        postLoader = findViewById(R.id.postLoader)
        btnSendCode = findViewById(R.id.btnSendCode)
        et_mail = findViewById(R.id.et_mail);
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Handles only the reset URL; the field is read again here, so the text present when the
        // response arrives is passed on.
        if (url.contains(Urls.forgotPasswordUrl)) {
            postLoader!!.invisible()
            showSuccessMessage(
                this,
                getString(R.string.verification_sent)
            )
            val intent = Intent(this, VerificationCodeActivity::class.java)
            intent.putExtra("UserName", et_mail!!.text.toString())
            // Both "type" and "class" extras are set for the verification screen to read.
            intent.putExtra("type", "forget")
            intent.putExtra("class","Forget")
            startActivity(intent)

        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // A failed reset request keeps the user here with the field intact so they can correct it
        // and resend.
        if (url.contains(Urls.forgotPasswordUrl)) {
            postLoader!!.invisible()
            showErrorMessage(this, getString(R.string.enter_correct_email_phone))
        }
    }


}
