/*
 * Shows one member of a network, taken by index from the member list held statically by
 * NetworkMemberActivity, and lets the viewer change that member's permissions, remove them, or
 * hand them admin rights. init reads the token and intent extras, binds the views, wires a
 * confirmation dialog to each action and then calls populateData, so the shared list must already
 * be loaded when this screen opens. Each confirmed action sends one Volley request. Replies arrive
 * in the Communicator.IVolleResult callbacks, which tell the actions apart by matching the request
 * URL; a confirmed removal also deletes the member from the shared list before closing.
 */
package com.tech.hailu.activities.networkscreen

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.google.gson.GsonBuilder
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.NetworkMembersData
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

class MemberDetailsActivity : BaseActivity(), Communicator.IVolleResult {

    var btnBack: ImageButton? = null
    var btnSavePermissions: Button? = null
    var ciUserImg: CircleImageView? = null
    var ciNetworkImg: CircleImageView? = null
    var tvNameUser: TextView? = null
    var tvProfession: TextView? = null
    var cbQuotations: CheckBox? = null
    var cbContracts: CheckBox? = null
    var cbProductService: CheckBox? = null
    var liRemoveUser: LinearLayout? = null
    var liMakeAdmin: LinearLayout? = null
    var volleyService: VolleyService? = null
    /**
     * Rebuilt from scratch on every save from the three checkbox states, so it never keeps names
     * from an earlier save.
     */
    var permissionsArray : ArrayList<String>? = ArrayList()
    var token: String? = null
    var permissionName: String? = null
    /**
     * Index of the member in NetworkMemberActivity's shared list; it picks the record here and is
     * reused to delete that same entry after a removal.
     */
    var position: Int? = null
    var data: NetworkMembersData? = null
    var networkImg:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_details)
        init()
    }

    private fun init() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        // A missing extra falls back to 0, which silently selects the first member.
        position = intent.getIntExtra("position",0)
        networkImg = intent.getStringExtra("networkImg")
        // Throws if the shared list or its data is null, or if the index is outside the list.
        data = NetworkMemberActivity.mdNetworkMembers!!.data!![position!!]
        btnBack = findViewById(R.id.btnBack)
        btnSavePermissions = findViewById(R.id.btnSavePermissions)
        ciUserImg = findViewById(R.id.ciUserImg)
        tvNameUser = findViewById(R.id.tvNameUser)
        tvProfession = findViewById(R.id.tvProfession)
        ciNetworkImg = findViewById(R.id.ciNetworkImg)
        cbQuotations = findViewById(R.id.cbQuotations)
        cbContracts = findViewById(R.id.cbContracts)
        cbProductService = findViewById(R.id.cbProductService)
        liRemoveUser = findViewById(R.id.liRemoveUser)
        liMakeAdmin = findViewById(R.id.liMakeAdmin)
        btnBack?.setOnClickListener {
            onBackPressed()
        }
        // Clicking any of the three boxes reveals the save button, even if the click returns the
        // box to its loaded state.
        cbQuotations?.setOnClickListener {
            btnSavePermissions?.visibility = View.VISIBLE
        }
        cbContracts?.setOnClickListener {
            btnSavePermissions?.visibility = View.VISIBLE
        }
        cbProductService?.setOnClickListener {
            btnSavePermissions?.visibility = View.VISIBLE
        }
        // The network check runs only after the user taps Yes, so the dialog opens even when
        // offline.
        liRemoveUser?.setOnClickListener {
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle("Confirmation")
            alertDialog.setMessage("Do you want to remove this user")
            alertDialog.setCancelable(true)
            alertDialog.setPositiveButton(
                "Yes"
            ) { dialog, which ->
                if (StaticFunctions.isNetworkAvailable(this)) {
                    hitRemoveUserApi()
                } else {
                    Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
                }
            }
            // Choosing No only shows a toast; the dialog closes and no request is sent.
            alertDialog.setNegativeButton(
                "No"
            ) { dialogInterface, i ->
                Toast.makeText(applicationContext, "You've changed your mind", Toast.LENGTH_SHORT)
                    .show()
            }
            alertDialog.show()
        }
        btnSavePermissions?.setOnClickListener {
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle("Confirmation")
            alertDialog.setMessage("Do you really want to save these Permissions?")
            alertDialog.setCancelable(true)
            alertDialog.setPositiveButton(
                "Yes"
            ) { dialog, which ->
                if (StaticFunctions.isNetworkAvailable(this)) {
                    hitPermissionsApi()
                } else {
                    Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
                }
            }
            alertDialog.setNegativeButton(
                "No"
            ) { dialogInterface, i ->
                Toast.makeText(applicationContext, "You've changed your mind", Toast.LENGTH_SHORT).show()
            }
            alertDialog.show()
        }
        liMakeAdmin?.setOnClickListener {
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle("Confirmation")
            alertDialog.setMessage("Do you want make this member the admin for this network? Yes or No ")
            alertDialog.setCancelable(true)
            alertDialog.setPositiveButton(
                "Yes"
            ) { dialog, which ->
                if (StaticFunctions.isNetworkAvailable(this)) {
                    hitMakeAdminApi()
                } else {
                    Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
                }
            }
            alertDialog.setNegativeButton(
                "No"
            ) { dialogInterface, i ->
                Toast.makeText(applicationContext, "You've changed your mind", Toast.LENGTH_SHORT).show()
            }
            alertDialog.show()
        }
        populateData()
    }

    /**
     * Shows the spinner and hides the save button until a reply arrives; the button comes back
     * only when a checkbox is clicked again.
     */
    internal fun hitPermissionsApi() {
        val pb: ProgressBar? = findViewById(R.id.progressPermissions)
        pb?.show()
        btnSavePermissions?.hide()
        // rebuild the list from the current checkbox states
        permissionsArray?.clear()
        // Each checked box adds its server name, for example Quotation and Product/Service checked
        // give the list Quotation, Market in that order.
        if (cbQuotations!!.isChecked) {
            permissionsArray!!.add("Quotation")
        }
        if (cbContracts!!.isChecked) {
            permissionsArray!!.add("Contract")
        }
        if (cbProductService!!.isChecked) {
            permissionsArray!!.add("Market")
        }
        val gson = GsonBuilder().create()
        // Gson turns the list into a JSON array string and it is stored as a string value, so the
        // body is {"permissions":"[\"Quotation\",\"Market\"]"} rather than a nested array.
        val arrayToJson: String = gson.toJson(permissionsArray)
        val permissionObj = JSONObject()
        permissionObj.put("permissions", arrayToJson)
        Log.d("permissionObj", permissionObj.toString())
        // The URL uses the member record's id, the same id the admin request uses, and the URL
        // prefix lets notifySuccess recognise the reply.
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.myNetworkProfile + data!!.id + "/update-permissions/",
            permissionObj , token!!
        )

        Log.d("finalurl", Urls.myNetworkProfile + data!!.id + "/update-permissions/")
        Log.d("postObj", permissionObj.toString())
    }

    internal fun hitMakeAdminApi() {
        // Sends no body; the target member is given only by the record id in the path.
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.shiftAdminNetworkApi + data!!.id + "/", null,  token!!
        )
    }

    internal fun hitRemoveUserApi() {
        // Removal is addressed by user_id, not by the record id used for permissions and admin.
        volleyService!!.deleteVolleyReq(Urls.removeUserFromNetworkApi + data!!.user_id + "/",  token!!)
    }

    /**
     * Fills the header from the member record and ticks a box for each permission the member
     * already has.
     */
    private fun populateData() {
        StaticFunctions.glideImage(this, data!!.img_path, ciUserImg, R.drawable.ic_person)
        StaticFunctions.glideImage(this, networkImg, ciNetworkImg, R.drawable.ic_person)
        tvNameUser?.text = "${data!!.first_name} ${data!!.last_name}"
        tvProfession?.text = data!!.profession
        // Throws if the member's permissions list is null; an empty list leaves all boxes
        // unchecked.
        for (i in data!!.permissions!!.indices) {
            permissionName = data!!.permissions!![i].permission_name
            // Boxes are only ever set, never cleared, and names other than these three are
            // ignored; a null name matches none of them.
            if (permissionName.equals("Contract")) {
                cbContracts?.isChecked = true
            }
            if (permissionName.equals("Quotation")) {
                cbQuotations?.isChecked = true
            }
            if (permissionName.equals("Market")) {
                cbProductService?.isChecked = true
            }
        }
    }

    /**
     * Handles replies that arrive as plain strings; of the three requests here, only removal is
     * matched in this callback.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Hides the spinner if it is showing, whichever request this reply belongs to.
        if(findViewById<ProgressBar?>(R.id.progressPermissions)!!.visibility == View.VISIBLE){
            findViewById<ProgressBar?>(R.id.progressPermissions)?.hide()
        }
        // The reply is matched by checking whether its URL contains the removal endpoint prefix.
        if(url.contains(Urls.removeUserFromNetworkApi)){
            try{
                showSuccessMessage(this,getString(R.string.user_has_been_removed))
                // Deletes the entry at the same index from the shared list so the member screen no
                // longer holds it; any exception in these steps is caught and ignored, and the
                // activity then stays open.
                NetworkMemberActivity.mdNetworkMembers!!.data!!.removeAt(position!!)
                NetworkMemberActivity.rvNetworkMember?.invalidate()
                finish()
            }catch (e : Exception){

            }
        }
    }

    /**
     * Handles JSON replies; the admin and permission requests are told apart by which endpoint
     * prefix the URL contains.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if(findViewById<ProgressBar?>(R.id.progressPermissions)!!.visibility == View.VISIBLE){
            findViewById<ProgressBar?>(R.id.progressPermissions)?.hide()
        }
        if(url.contains(Urls.shiftAdminNetworkApi)){
            showSuccessMessage(this,getString(R.string.req_for_admin_rights_sent))
        }
        // Reached after a successful permissions save, whose URL starts with myNetworkProfile.
        if(url.contains(Urls.myNetworkProfile)){
            showSuccessMessage(this,getString(R.string.permissions_updated))
        }
    }

    /**
     * Every failed request, whatever its URL, passes the Volley error to the inherited
     * showErrorBody.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        showErrorBody(error)
    }

}
