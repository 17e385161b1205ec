/*
 * Collects a certificate's title, issuing authority and dates plus one picked file. It uploads the
 * file to the company's certification endpoint with the text fields in the URL's query string.
 * Attaching asks for storage permission, opens the file manager from permissionGranted and reads
 * the choice back in onActivityResult. Success shows the server's "detail" and closes; failure
 * hides the progress view.
 */
package com.tech.hailu.activities.networkscreen.certification

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError
import org.json.JSONObject

class AddCertification : BaseActivity(), Communicator.IRunTimePermissions, VolleyPlusCommunicator {
    private var filePath: String? = null
    /**
     * Pairs of query-parameter name and input field, in the order they are validated and appended.
     */
    private var fields = listOf<Pair<String, EditText>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_certification)
        fields = listOf("title" to R.id.etTitle, "issueAuthority" to R.id.etIssueAuthority, "issueDate" to R.id.etIssueDate,
            "validityDate" to R.id.etValidityDate).map { it.first to findViewById<EditText>(it.second) }
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.liAttachment).setOnClickListener {
            getPermission(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), this, Constants.DOCUMENT)
        }
        findViewById<View>(R.id.btnSave).setOnClickListener { save() }
    }

    override fun permissionGranted(callerName: String) {
        StaticFunctions.openFileManager(this, ArrayList())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first entry of "SELECTED_DOCS" is kept. A result without that list leaves any
        // earlier choice in place.
        data?.getStringArrayListExtra("SELECTED_DOCS")?.firstOrNull()?.let {
            filePath = it
            findViewById<TextView>(R.id.tvAttachmentName).text = StaticFunctions.getNameFromPath(it)
        }
    }

    private fun save() {
        // A builder holding only query parameters renders as "?key=value&..." with encoded values,
        // so a title of "ISO 9001" becomes "?title=ISO%209001".
        val query = Uri.Builder()
        for ((key, editText) in fields) {
            // Fields are checked in list order, and the first blank one gets an error and stops
            // the save.
            if (editText.text.isBlank()) {
                editText.error = getString(R.string.please_add)
                return
            }
            query.appendQueryParameter(key, editText.text.toString().trim())
        }
        // The attachment is checked only after every field passes.
        if (filePath == null) {
            showErrorMessage(this, getString(R.string.please_add_attachment))
            return
        }
        findViewById<View>(R.id.liProgress).show()
        // With companyId 7 the URL ends in "7/?title=...", and a missing companyId gives 0.
        VolleyPlusService(this, this).uploadMediaRequest(Urls.uploadNetworkCertificationUrl + intent.getIntExtra("companyId", 0) + "/" + query.build(),
            filePath!!, getStringFromLoginPref(this, "token")!!)
    }

    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        showSuccessMessage(this, responseObj.optString("detail"))
        finish()
    }

    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        findViewById<View>(R.id.liProgress).hide()
        showVolleyPlusErrorBody(volleyError)
    }
}
