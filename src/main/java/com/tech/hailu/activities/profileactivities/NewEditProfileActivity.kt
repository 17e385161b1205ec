/*
 * Edits the user's first and last name, bio and address, prefilled from the login preferences, and
 * posts them to the profile endpoint. Only after the server accepts are the same values written
 * back to the preferences, along with a rebuilt full name. The screen then closes, first opening
 * MainActivity when launched from signup or with EXTRA_FLAG.
 */
package com.tech.hailu.activities.profileactivities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.android.volley.VolleyError
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.putStringInLoginPref
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

class NewEditProfileActivity : BaseActivity(), Communicator.IVolleResult {
    /**
     * Each entry holds the request key, the preference key and the field. The address is sent as
     * "address_line1" but stored as "address".
     */
    private var fields = listOf<Triple<String, String, EditText>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_edit_profile)
        fields = listOf(Triple("first_name", "first_name", R.id.etFirstName), Triple("last_name", "last_name", R.id.etLastName),
            Triple("bio", "bio", R.id.etBio), Triple("address_line1", "address", R.id.etAddress))
            .map { Triple(it.first, it.second, findViewById<EditText>(it.third)) }
        fields.forEach { (_, pref, editText) -> editText.setText(getStringFromLoginPref(this, this, pref)) }
        findViewById<View>(R.id.ib_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.btnSave).setOnClickListener { save() }
    }

    private fun save() {
        val body = JSONObject()
        for ((key, _, editText) in fields) {
            // Only the two name fields are required; bio and address may be blank.
            if (key.endsWith("name") && editText.text.isBlank()) {
                editText.error = getString(R.string.please_add)
                return
            }
            body.put(key, editText.text.toString().trim())
        }
        findViewById<View>(R.id.liProgress).show()
        VolleyService(this, this).postDataVolley(RequestType.JsonObjectRequest, Urls.updateProfile, body, getStringFromLoginPref(this, this, "token")!!)
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        // Preferences change only here, so a failed request leaves the stored profile as it was.
        fields.forEach { (_, pref, editText) -> putStringInLoginPref(this, pref, editText.text.toString().trim()) }
        // Relies on list order: entries 0 and 1 are the first and last name, joined with one
        // space.
        val fullName = fields[0].third.text.toString().trim() + " " + fields[1].third.text.toString().trim()
        putStringInLoginPref(this, "fullName", fullName)
        showSuccessMessage(this, response?.optString("detail"))
        // Either condition opens MainActivity; otherwise the screen just closes.
        if (intent.getStringExtra("class") == "SignupActivity" || intent.hasExtra(Constants.EXTRA_FLAG)) ActivityNavigator(this, MainActivity::class.java)
        finish()
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        findViewById<View>(R.id.liProgress).hide()
        showErrorBody(error)
    }
}
