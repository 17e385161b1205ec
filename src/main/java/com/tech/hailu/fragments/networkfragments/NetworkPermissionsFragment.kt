/*
 * Lets a user view and manage network permissions for three features: Contract, Quotation and
 * Product-Services. In onCreateView the login preferences decide the mode. Non-admins see their
 * own granted permissions as icons and can tap an icon to ask for a missing one. Admins get a list
 * of network members and can edit each member's permissions in a bottom-sheet dialog. One
 * network-list GET and two POSTs (permission request, permission update) all go through one
 * VolleyService, and the IVolleResult callbacks route each response by matching its URL.
 */
package com.tech.hailu.fragments.networkfragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.adapters.PermissionAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONArray
import org.json.JSONObject

class NetworkPermissionsFragment : BaseFragment(), Communicator.IPermissions,
    Communicator.IVolleResult {
    /**
     * Set in onAttach and used for the adapter, the dialogs and the toasts; it stays null until
     * the fragment is attached.
     */
    var mcontext: Context? = null
    var userArray: ArrayList<BaseListModel>? = null
    var chatListModel: BaseListModel? = null
    /**
     * Read from login preferences in intentValues; it chooses both the initial layout in init and
     * how the network-list response is parsed.
     */
    var isCurrentAdmin: Boolean? = false
    var volleyService: VolleyService? = null
    var currentUserId: Int? = null
    var token: String? = null
    var permissionsRecycler: RecyclerView? = null

    var btn_retry: Button? = null
    var li_noInternet: LinearLayout? = null

    var cb_product: CheckBox? = null
    var cb_quotation: CheckBox? = null
    var cb_contracts: CheckBox? = null

    var bt_save: Button? = null

    var iv_product: ImageView? = null
    var iv_qutation: ImageView? = null
    var iv_contracts: ImageView? = null

    /**
     * Set to true by setData when the matching permission appears in the user's list; the icon
     * click handlers check these flags to avoid re-requesting a permission already held.
     */
    var hasContractPermission = false
    var hasProductPermission = false
    var hasQutationPermission = false

    var cont_current_permissions: View? = null
    var cont_recycler: View? = null

    var li_product: LinearLayout? = null
    var li_quotation: LinearLayout? = null
    var li_contracts: LinearLayout? = null

    /**
     * Created only for non-admins in init, and only ever filled by the network-list response.
     */
    var currentUserPermissionsArray: ArrayList<String>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_permissions, container, false)
        intentValues()
        bindViews(view)
        init()
        clicks()

        // The list request runs only when a connection exists; otherwise the error panel is shown
        // and the retry button is wired up instead.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequests()
        } else {
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_networkError)
            li_noInternet?.visibility = View.VISIBLE
            // Tapping retry while still offline does nothing, so the error panel stays visible
            // until a retry happens with a connection.
            btn_retry?.setOnClickListener {
                if (StaticFunctions.isNetworkAvailable(requireContext())) {
                    li_noInternet?.visibility = View.GONE
                    volleyRequests()
                }
            }
        }


        return view
    }

    /**
     * Each icon either reports that the permission is already held or sends a request for it by
     * the exact server name that setData and the settings dialog also use.
     */
    private fun clicks() {
        iv_qutation!!.setOnClickListener {
            if (hasQutationPermission!!) {
                showErrorMessage(activity!!, "You already have the selected permissions")
            } else {
                permissionsVolleyRequest("Quotation")
            }
        }

        iv_contracts!!.setOnClickListener {
            if (hasContractPermission!!) {
                showErrorMessage(activity!!, "You already have the selected permissions")
            } else {
                permissionsVolleyRequest("Contract")
            }
        }

        iv_product!!.setOnClickListener {
            if (hasProductPermission!!) {
                showErrorMessage(activity!!, "You already have the selected permissions")
            } else {
                permissionsVolleyRequest("Product-Services")
            }
        }
    }

    private fun permissionsVolleyRequest(permissionName: String) {
        val jsonObject = JSONObject()
        // The body is a single field, for example {"required_permission":"Quotation"}; the reply's
        // "detail" text is shown in notifySuccess.
        jsonObject.put("required_permission", permissionName)

        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.sendPermissionsRequestUrl,
            jsonObject,
            token!!
        )
    }

    private fun bindViews(view: View) {
        cont_current_permissions = view.findViewById(R.id.cont_current_permissions)
        cont_recycler = view.findViewById(R.id.cont_recycler)

        permissionsRecycler = view.findViewById(R.id.permissionsRecycler)

        iv_product = view.findViewById(R.id.iv_product)
        iv_qutation = view.findViewById(R.id.iv_qutation)
        iv_contracts = view.findViewById(R.id.iv_contracts)
    }

    private fun intentValues() {
        // Must run before init, because init dereferences isCurrentAdmin with !!.
        currentUserId = getIntFromLoginPref(activity!!, activity!!, "myuserid")
        isCurrentAdmin = getBoolFromLoginPref(activity!!, activity!!, "isCurrentAdmin")
    }

    private fun volleyRequests() {
        // Resets the member list and puts a blank BaseListModel at index 0, so parsed members
        // start at index 1 in the adapter.
        userArray?.clear()
        userArray?.add(BaseListModel())

        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.userNetworksUrl,
            token!!
        )

    }

    /**
     * Has to run after bindViews, because it hides and shows the containers with !!, and before
     * volleyRequests, which needs volleyService and token.
     */
    fun init() {
        // Non-admins get the current-permissions panel in place of the member list.
        if (!isCurrentAdmin!!) {
            currentUserPermissionsArray = arrayListOf()
            hide(cont_recycler!!)
            show(cont_current_permissions!!)
        }
        volleyService = VolleyService(this, activity!!)
        token = activity?.let { getStringFromLoginPref(it, activity!!, "token") }
        userArray = ArrayList()
    }

    private fun setAdapter() {
        val adapter = PermissionAdapter(mcontext!!, userArray!!)
        val mLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter reports its settings and filter taps back through onSettingClick and
        // onFilterClick.
        adapter.setPermissionListener(this@NetworkPermissionsFragment)
        permissionsRecycler?.layoutManager = mLayoutManager
        permissionsRecycler?.adapter = adapter
    }

    /**
     * permissionArray holds the member's current permission names, used to pre-check the dialog's
     * boxes; secUserId goes into the update URL.
     */
    override fun onSettingClick(permissionArray: ArrayList<String>?, secUserId: Int?) {
        bottomSettingsDialog(mcontext!!, R.layout.setting_dialog, permissionArray!!, secUserId)
    }

    override fun onFilterClick() {
        bottomFiltersDialog(mcontext!!, R.layout.permission_list_by_dialog)
    }


// FILTER DIALOG
    private fun bottomFiltersDialog(context: Context, layout: Int) {
        // Only inflates and shows the given layout; it wires no views or clicks.
        val bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog!!.setContentView(layout)
        bottomSheetDialog!!.show()
    }

// SETTING DIALOG

    fun bottomSettingsDialog(
        context: Context, layout: Int,
        permissionArray: ArrayList<String>, secUserId: Int?
    ) {
        val bottomSheetDialog = BottomSheetDialog(context)
        bottomSheetDialog.setContentView(layout)
        // Wiring and pre-checking happen only for the settings layout. The checkbox fields are
        // rebound on every open, so they always refer to the most recently opened dialog.
        if (layout == R.layout.setting_dialog) {
            bindData(bottomSheetDialog)
            setClicks(secUserId, bottomSheetDialog)
            // Each known name checks its box; names other than the three exact strings are
            // ignored.
            for (i in 0 until permissionArray.size) {
                if (permissionArray[i] == "Contract") {
                    cb_contracts?.isChecked = true
                }
                if (permissionArray[i] == "Quotation") {
                    cb_quotation?.isChecked = true
                }
                if (permissionArray[i] == "Product-Services") {
                    cb_product?.isChecked = true
                }
            }
        }
        bottomSheetDialog!!.show()
    }

    private fun bindData(bottomSheetDialog: BottomSheetDialog) {
        // Any of these lookups returns null if the id is missing from the dialog layout, and later
        // !! uses of the checkboxes would then throw.
        bt_save = bottomSheetDialog.findViewById(R.id.bt_save)

        li_product = bottomSheetDialog.findViewById(R.id.li_product)
        cb_product = bottomSheetDialog.findViewById(R.id.cb_product)

        li_quotation = bottomSheetDialog.findViewById(R.id.li_quotation)
        cb_quotation = bottomSheetDialog.findViewById(R.id.cb_qutation)

        li_contracts = bottomSheetDialog.findViewById(R.id.li_contracts)
        cb_contracts = bottomSheetDialog.findViewById(R.id.cb_contracts)
    }

    private fun setClicks(secUserId: Int?, bottomSheetDialog: BottomSheetDialog) {
        // Tapping a whole row toggles its checkbox, so the row acts as one tap target.
        li_product?.setOnClickListener {
            cb_product!!.isChecked = !cb_product!!.isChecked
        }

        li_quotation?.setOnClickListener {
            cb_quotation!!.isChecked = !cb_quotation!!.isChecked
        }

        li_contracts?.setOnClickListener {
            cb_contracts!!.isChecked = !cb_contracts!!.isChecked
        }

        bt_save?.setOnClickListener {
            // The array is built in a fixed order: Contract, then Product-Services, then
            // Quotation, whatever order the boxes were ticked in.
            val permissionArray = JSONArray()
            if (cb_contracts!!.isChecked) {
                permissionArray.put("Contract")
            }
            if (cb_product!!.isChecked) {
                permissionArray.put("Product-Services")
            }
            if (cb_quotation!!.isChecked) {
                permissionArray.put("Quotation")
            }
            val jsonObject = JSONObject()
            // The array is sent as a string, not as a nested array. For example, with contracts
            // and quotation ticked the body is {"permissions":"[\"Contract\",\"Quotation\"]"}.
            jsonObject.put("permissions", permissionArray.toString())
            volleyService?.let {
                // The URL is the member-list URL plus the member's id, for example id 7 gives
                // userNetworksUrl + "7/update-permissions/"; notifySuccess and notifyError match
                // it by that suffix.
                it.postDataVolley(
                    RequestType.JsonObjectRequest,
                    Urls.userNetworksUrl + "$secUserId" + "/update-permissions/",
                    jsonObject,
                    token!!
                )
            }
            // The dialog closes straight after the POST is queued, without waiting for the result.
            bottomSheetDialog.dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // After a successful update, a toast is shown and the member list is fetched again so the
        // rows show the new permissions.
        if (url.contains("/update-permissions/")) {
            try {
                if (mcontext != null) {
                    showSuccessMessage(mcontext!!, getString(R.string.permissions_updated))
                }
                volleyRequests()
            } catch (e: Exception) {
            }
        }

        // The server's "detail" text is shown as-is; if that key is missing, the exception is
        // swallowed and nothing is shown.
        if (url.contains(Urls.sendPermissionsRequestUrl)) {
            try {
                showSuccessMessage(
                    activity!!,
                    response!!.getString("detail")
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {

    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Any exception while parsing is swallowed, so a malformed payload leaves the list or
        // icons unchanged.
        if (url.contains(Urls.userNetworksUrl)) {
            try {

                // Non-admins only scan for their own entry; admins turn every entry into a row.
                if (!isCurrentAdmin!!) {
                    val jsonObject = JSONObject(response)
                    val jsonData = jsonObject.getJSONArray("data")
                    for (i in 0 until jsonData.length()) {

                        val dataObj = jsonData.getJSONObject(i)
                        val userObj = dataObj?.getJSONObject("user")
                        val userinfo = userObj?.getJSONObject("user")
                        // The comparison uses the nested user.user.id against the logged-in id
                        // from preferences, and only that entry's permission names are collected.
                        if (userinfo?.getInt("id") == currentUserId) {
                            val permissionsArray = dataObj.getJSONArray("permissions")
                            for (j in 0 until permissionsArray.length()) {
                                val permissionObj = permissionsArray.getJSONObject(j)
                                val permName = permissionObj?.getString("permission_name")
                                currentUserPermissionsArray!!.add(permName!!)

                            }
                            // Called once the matching entry's names are added, so the icons
                            // update as soon as the user's row is found.
                            setData()
                        }
                    }


                } else {
                    val jsonObject = JSONObject(response)
                    val jsonData = jsonObject.getJSONArray("data")

                    for (i in 0 until jsonData.length()) {
                        chatListModel = BaseListModel()
                        val dataObj = jsonData.getJSONObject(i)
                        // The row keeps the entry's own "id" (not the nested user id), and that
                        // value becomes secUserId in the update URL.
                        val secId = dataObj?.getInt("id")
                        chatListModel?.secUserId = secId
                        val userObj = dataObj?.getJSONObject("user")
                        val userinfo = userObj?.getJSONObject("user")
                        val usr_first_name = userinfo?.getString("first_name")
                        val usr_last_name = userinfo?.getString("last_name")
                        val usr_email = userinfo?.getString("email")
                        val usr_id = userinfo?.getString("id")
                        // org.json's NULL sentinel compares equal to null, so an "imgUrl" that is
                        // present but JSON null falls through to the empty-image branch.
                        if (userObj!!.has("imgUrl") && !userObj.get("imgUrl").equals(null)) {
                            val imageJson = userObj.getJSONObject("imgUrl")
                            val usr_img = imageJson.getString("imagePath")
                            chatListModel?.userImg = usr_img
                        } else {
                            chatListModel?.userImg = ""

                        }
                        if (usr_first_name!!.isEmpty()) {
                            chatListModel?.secUserName = usr_email
                        } else {
                            chatListModel?.secUserName = "$usr_first_name $usr_last_name"
                        }
                        val permissionsArray = dataObj.getJSONArray("permissions")
                        for (j in 0 until permissionsArray.length()) {
                            val permissionObj = permissionsArray.getJSONObject(j)
                            val permName = permissionObj?.getString("permission_name")
                            // Permission names are added only if the model's permissionArray is
                            // non-null, because of the safe call.
                            chatListModel?.permissionArray?.add(permName!!)
                        }
                        userArray?.add(chatListModel!!)
                    }
                    // The adapter is rebuilt from scratch on every successful fetch instead of
                    // being notified of changes.
                    setAdapter()
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun setData() {
        // For each held permission, the icon image is cleared, the success background is shown and
        // the matching flag is set, which turns the icon's click handler into the "already have"
        // message.
        for (i in 0 until currentUserPermissionsArray!!.size) {
            if (currentUserPermissionsArray!![i] == "Contract") {
                iv_contracts!!.setImageDrawable(null)
                hasContractPermission = true
                iv_contracts!!.setBackgroundResource(R.drawable.success)
            }
            if (currentUserPermissionsArray!![i] == "Quotation") {
                iv_qutation!!.setImageDrawable(null)
                hasQutationPermission = true
                iv_qutation!!.setBackgroundResource(R.drawable.success)
            }
            if (currentUserPermissionsArray!![i] == "Product-Services") {
                iv_product!!.setImageDrawable(null)
                hasProductPermission = true
                iv_product!!.setBackgroundResource(R.drawable.success)
            }
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Failed updates show a fixed message, and failed permission requests go to showErrorBody;
        // failures of the member-list fetch show nothing.
        if (url.contains("/update-permissions/")) {
            mcontext?.let { showErrorMessage(it, "Permissions cancel") }
        }

        if (url.contains(Urls.sendPermissionsRequestUrl)) {
            showErrorBody(error)
        }
    }
}
