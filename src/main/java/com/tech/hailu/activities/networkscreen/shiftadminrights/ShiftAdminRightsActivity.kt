/*
 * Shows the members of a company network and lets the network's key person choose one of them to
 * become admin. onCreate calls init, which binds the views, reads the login token and requests the
 * member list. The String-response notifySuccess parses that list, and populateData then builds
 * the adapter and the selection listener. Picking a row stores makeAdminId; the Shift button
 * confirms it in a dialog before hitShiftAdminApi posts it, and the JSON-response notifySuccess
 * shows the server's reply. Typing in the search box filters through the adapter and swaps the
 * list with the empty-state view.
 */
package com.tech.hailu.activities.networkscreen.shiftadminrights

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.adapters.AdapterShiftAdminRights
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetworkMembers
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONObject

class ShiftAdminRightsActivity : AppCompatActivity(), Communicator.IVolleResult {
  var mdNetworkMembers: MDNetworkMembers? = null
  var btnShift: Button? = null
  /**
   * Starts as an empty adapter so the search watcher has something to call before the members
   * arrive; populateData replaces it.
   */
  var adapter = AdapterShiftAdminRights()
  var rvShiftAdmin: RecyclerView? = null
  var etSearch: EditText? = null
  var companyId: Int? = null
  var btnBack: ImageButton? = null
  var volleyService: VolleyService? = null
  var token: String? = null
  /**
   * Id of the member chosen in the list; null or 0 means nothing is selected yet.
   */
  var makeAdminId: Int? = null
  var noRecordLinear: LinearLayout? = null

  companion object {
    var isAdmin: Boolean? = false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_shift_admin_rights)
    init()
  }

  private fun init() {
    //Change Status BAr color
    setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))

    noRecordLinear = findViewById(R.id.noRecordLinear)
    etSearch = findViewById(R.id.et_search)
    btnShift = findViewById(R.id.btnShift)
    rvShiftAdmin = findViewById(R.id.rvShiftAdmin)
    btnBack = findViewById(R.id.btn_back)
    volleyService = VolleyService(this, this)
    token = getStringFromLoginPref(this, this, "token")

    // Falls back to 0 when the caller passes no companyId extra.
    companyId = intent.getIntExtra("companyId", 0)
    btnBack?.setOnClickListener { onBackPressed() }
    if (StaticFunctions.isNetworkAvailable(this)) {
      hitNetworkMemberApi()
    } else Toast.makeText(this, this.resources.getString(R.string.internet), Toast.LENGTH_SHORT)
      .show()


    btnShift?.setOnClickListener {
      // 0 counts as no selection, the same as null, so a member whose id is 0 can never be
      // shifted.
      if (makeAdminId == null || makeAdminId == 0) {
        Toast.makeText(this, "Please Select Admin", Toast.LENGTH_SHORT).show()
      } else {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Confirmation")
        builder.setMessage("Do you really want to make this Member admin of the Network")
        builder.setCancelable(true)
        builder.setPositiveButton("Yes"
        ) { _, _ ->
          if (StaticFunctions.isNetworkAvailable(this)) {
            hitShiftAdminApi()
          } else {
            Toast.makeText(
              this, this.resources.getString(R.string.internet),
              Toast.LENGTH_SHORT
            ).show()
          }

        }
        builder.setNegativeButton("No"
        ) { _, _ -> Toast.makeText(applicationContext, "You've changed your mind", Toast.LENGTH_SHORT).show() }

        builder.show()
      }
    }

    searchFunctionality()

  }

  private fun searchFunctionality() {
    etSearch!!.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // searchCategory's result decides the view: true shows the list, false hides it and shows
        // the no-record layout instead.
        if (adapter.searchCategory(s.toString())) {
          rvShiftAdmin?.visibility = View.VISIBLE
          noRecordLinear?.visibility = View.GONE

        } else {
          rvShiftAdmin?.visibility = View.GONE
          noRecordLinear?.visibility = View.VISIBLE
        }
      }
    })
  }

  private fun hitShiftAdminApi() {

    val progressPost = findViewById<ProgressBar>(R.id.progressPost)
    progressPost?.show()
    // The member id goes into the URL as a path segment with a trailing slash, so id 42 becomes
    // shiftAdminNetworkApi + "42/"; the request has no body.
    volleyService!!.postDataVolley(
      RequestType.JsonObjectRequest, Urls.shiftAdminNetworkApi + "$makeAdminId/",
      null, token!!
    )

  }

  override fun notifySuccess(
    requestType: RequestType?,
    response: JSONObject?,
    url: String,
    netWorkResponse: Int?
  ) {
    // Both progress views must exist in the layout, because a missing view makes this !! throw.
    val progressBar = findViewById<View>(R.id.progressBar)?.isVisible!!
    if (progressBar) {
      findViewById<View>(R.id.progressBar)?.hide()
    }

    val progressPost = findViewById<ProgressBar>(R.id.progressPost)?.isVisible!!
    if (progressPost) {
      findViewById<ProgressBar>(R.id.progressPost)?.hide()
    }

    // Both requests report back through the same callbacks, so a response is matched to its
    // request by a substring of its URL.
    if (url.contains(Urls.shiftAdminNetworkApi)) {
      showSuccessMessage(this, response.toString())
    }


  }

  private fun hitNetworkMemberApi() {
    findViewById<View>(R.id.progressBar)?.show()
    // Needs NetworkHomeActivity.mdNetwork and its company to be set already, or !! throws; a
    // company id of 7 requests networkMembersApi + "7/".
    volleyService!!.getDataVolley(
      RequestType.StringRequest,
      Urls.networkMembersApi + NetworkHomeActivity.mdNetwork!!.company!!.id + "/", token!!
    )

  }

  override fun notifySuccess(
    requestType: RequestType?,
    response: String?,
    url: String,
    netWorkResponse: Int?
  ) {
    val progressBar = findViewById<View>(R.id.progressBar)?.isVisible!!
    if (progressBar) {
      findViewById<View>(R.id.progressBar)?.hide()
    }

    if (url.contains(Urls.networkMembersApi)) {
      try {
        // If parsing fails, the error is only logged and the list stays empty, though the spinner
        // has already been hidden.
        mdNetworkMembers = Gson().fromJson(response, MDNetworkMembers::class.java)
        populateData()
      } catch (e: Exception) {
        Log.e("Fail 2", e.toString())
        e.printStackTrace()
      }
    }

  }

  private fun populateData() {
    // Shift rights are shown only when the signed-in employee is the network's key person.
    var myEmployId = NetworkHomeActivity.myEmployId

    // isAdmin lives in the companion object, so it is shared by later instances of this screen in
    // the same process; it is recomputed here each time the member list loads.
    isAdmin = myEmployId == mdNetworkMembers!!.key_person_detail!!.id
    if (isAdmin!!) {
      btnShift?.visibility = View.VISIBLE
    } else {
      btnShift?.visibility = View.GONE
    }


    // The new adapter replaces the placeholder, so later searches filter the loaded members.
    adapter = AdapterShiftAdminRights(this, mdNetworkMembers!!)
    val layoutManager = LinearLayoutManager(this)
    rvShiftAdmin?.adapter = adapter
    rvShiftAdmin?.layoutManager = layoutManager


    adapter.setOnClickListener(object : AdapterShiftAdminRights.OnClickListener {
      override fun selectedAdmin(position: Int) {
        // Keeps the selection single: every flag is cleared, then only the tapped row is marked
        // and its id saved for the Shift button.
        for (i in 0 until mdNetworkMembers?.data!!.size){
          mdNetworkMembers?.data!![i].isSelected = false
        }
        mdNetworkMembers?.data!![position].isSelected = true
        makeAdminId = mdNetworkMembers?.data!![position].id
        // Refreshes all rows so the old selection mark disappears along with the new one
        // appearing.
        adapter.notifyDataSetChanged()

      }
    })

  }
}
