/*
 * Shows one list of pending requests, either permission requests or member joining requests,
 * chosen by the "myValue" argument, and lets the user approve or reject each one. onCreateView
 * reads the token and arguments, then issues a GET through VolleyService. That service calls back
 * into the String notifySuccess overload, which parses the JSON into BaseListModel rows and binds
 * them to NetworkMembersAdapter. The adapter calls acceptRequest or declineRequest, which record
 * the row position and POST to a request URL. When the POST succeeds, notifySuccess recognises the
 * reply by its URL and removes that row from the list.
 */
package com.tech.hailu.fragments.networkfragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.NetworkMembersAdapter
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONArray
import org.json.JSONObject

class NetworkPermissionRequestsFragment : Fragment(), Communicator.IVolleResult,
    Communicator.IRespondRequests {

    var mcontext: Context? = null
    var token: String? = null
    /**
     * Holds the "myValue" argument: 1 selects member joining requests, while null or any other
     * value selects permission requests.
     */
    var viewType: Int? = null
    /**
     * Records the row acted on by acceptRequest or declineRequest, so removeFromView can drop that
     * same row once the POST reply arrives.
     */
    var selectedItemPosition: Int? = null

    /**
     * Backs the adapter; created empty in createObjects and appended to by each pending-list
     * response.
     */
    var permssionsArrayList: ArrayList<BaseListModel>? = null
    var permssionAdapter: NetworkMembersAdapter? = null
    var volleyService: VolleyService? = null
    var permissionRecycler: RecyclerView? = null
    /**
     * Built afresh on each permission accept and compared exactly against reply URLs; it stays
     * empty until the first accept.
     */
    var approvePermissionRequestUrl: String? = ""
    var rejectPermissionRequestUrl: String? = ""
    var btn_retry: Button? = null
    var li_noInternet: LinearLayout? = null
    var headingTxt: TextView? = null

    /**
     * Pass-through to the interface default; only the String-response notifySuccess below has
     * handling for this screen.
     */
    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super<Communicator.IVolleResult>.notifyPdfSuccess(bs, url)
    }

    override fun notifySuccess(
        type: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
        requestTag: String
    ) {
        super<Communicator.IVolleResult>.notifySuccess(type, response, url, netWorkResponse, requestTag)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_network_members_permission, container, false)!!
        headingTxt = view.findViewById(R.id.headingTxt)
        // Must run before volleyRequests, because the request needs token and volleyService.
        createObjects()
        // Runs before volleyRequests so viewType picks the endpoint; headingTxt is already bound
        // above, so the heading can be set.
        getExtra()

        // When offline, the no-internet panel is shown instead of fetching; Retry hides it and
        // fetches only if the network is back, otherwise the click does nothing.
        if (StaticFunctions.isNetworkAvailable(requireContext()))
            volleyRequests()
        else {
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener {
                if (StaticFunctions.isNetworkAvailable(requireContext())) {
                    li_noInternet?.visibility = View.GONE
                    volleyRequests()
                }
            }
        }

        setIds(view)
        return view
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        super<Communicator.IVolleResult>.notifySuccess(requestType, response, url, netWorkResponse)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {
        super<Communicator.IVolleResult>.notifySuccess(requestType, response, url, netWorkResponse)
    }

    /**
     * Every String reply lands here and is routed by its URL. A missing key or null response
     * throws and is only printed, so rows added before the failure stay in the list but setAdapter
     * is not reached.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {

        try {

            // Each permission entry has an id, employee.user (itself holding a nested user with
            // the names, plus optional imgUrl) and permission.permission_name; with 3 entries j
            // runs 0, 1, 2.
            if (url == Urls.pendingPermissionRequestUrl) {
                val jsonObject = JSONObject(response!!)
                val jsonReqArr = jsonObject.getJSONArray("data")
                val recLength = jsonReqArr.length()

                for (j in 0 until recLength) {
                    val baseModel = BaseListModel()
                    val permissionRequestObj = jsonReqArr.getJSONObject(j)
                    val requestId = permissionRequestObj.getInt("id")
                    val secondUserObj = permissionRequestObj.getJSONObject("employee")
                    // JSONObject.NULL equals null, so this skips entries without a user
                    if (!secondUserObj["user"].equals(null)) {
                        val secUserObj2 = secondUserObj.getJSONObject("user")
                        // optJSONObject yields null when imgUrl is absent or JSON null, so the
                        // image falls back to an empty string.
                        val userImg = secUserObj2.optJSONObject("imgUrl")?.getString("imagePath") ?: ""
                        val userNameObj = secUserObj2.getJSONObject("user")
                        val uname = userNameObj.getString("username")
                        val fname = userNameObj.getString("first_name")
                        val lname = userNameObj.getString("last_name")

                        baseModel.firstName = fname
                        baseModel.lastName = lname
                        baseModel.userImg = userImg
                        baseModel.secUserName = uname
                    }

                    val permissionObj = permissionRequestObj.getJSONObject("permission")
                    val pName = permissionObj.getString("permission_name")

                    // secUserId carries the request id here, not a user id; entries skipped above
                    // still get an id and permission name, but no names.
                    baseModel.secUserId = requestId
                    baseModel.permissionName = pName

                    permssionsArrayList!!.add(baseModel)
                }

                // Builds a new adapter over the whole list on every response.
                setAdapter()
            }

            // Each member entry wraps joining_request, which holds the id, a status and user, with
            // the names under user.user and an optional imgUrl beside it.
            if (url == Urls.pendingMemberRequestUrl) {
                val jsonObject = JSONObject(response!!)
                val jsonReqArr = jsonObject.getJSONArray("data")
                val recLength = jsonReqArr.length()
                for (j in 0 until recLength) {
                    val baseModel = BaseListModel()
                    val memberRequestObj = jsonReqArr.getJSONObject(j)
                    val joiningRequestObj = memberRequestObj.getJSONObject("joining_request")
                    val requestId = joiningRequestObj.getInt("id")
                    // The request status is stored as permissionName so the same row layout can
                    // show it.
                    val pName = joiningRequestObj.getString("status")
                    //second user object for permission and user
                    val secondUserObj = joiningRequestObj.getJSONObject("user")
                    val secUserObj2 = secondUserObj.getJSONObject("user")
                    //this is for user
                    val secUserName = secUserObj2.getString("username")
                    val fName = secUserObj2.getString("first_name")
                    val lName = secUserObj2.getString("last_name")
                    //this is for img
                    var userImg = ""
                    if (!secondUserObj["imgUrl"].equals(null))
                        userImg = secondUserObj.getJSONObject("imgUrl").getString("imagePath")

                    baseModel.secUserId = requestId
                    baseModel.firstName = fName
                    baseModel.lastName = lName
                    baseModel.permissionName = pName
                    baseModel.userImg = userImg
                    baseModel.secUserName = secUserName

                    permssionsArrayList!!.add(baseModel)
                }

                setAdapter()
            }

            // Matched with contains because the member approve URL is built inline from this
            // prefix plus the request id and "/approve/", and never stored.
            if (url.contains(Urls.approveMemberRequestUrl)) {
                showSuccessMessage(activity!!, getString(R.string.req_accepted))
                removeFromView()
            }

            // Matches only the most recently built approve URL, since each accept overwrites
            // approvePermissionRequestUrl.
            if (url == approvePermissionRequestUrl!!) {
                showSuccessMessage(activity!!, getString(R.string.req_accepted))
                removeFromView()
            }

            if (url == rejectPermissionRequestUrl!!) {
                showSuccessMessage(activity!!, getString(R.string.req_removed))
                removeFromView()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drops the acted-on row, then rebinds the rows from that index onward so shifted items show
     * their new positions.
     */
    private fun removeFromView() {
        permssionsArrayList!!.removeAt(selectedItemPosition!!)
        permssionAdapter!!.notifyItemRemoved(selectedItemPosition!!)
        permssionAdapter!!.notifyItemRangeChanged(selectedItemPosition!!, permssionsArrayList!!.size)
    }

    /**
     * Reports a failure only for approve and reject replies; a failed pending-list fetch shows no
     * message.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.approveMemberRequestUrl)) {
            showErrorMessage(activity!!, getString(R.string.not_proceed))
        }

        if (url.contains(approvePermissionRequestUrl!!)) {
            showErrorMessage(activity!!, getString(R.string.not_proceed))
        }

        if (url.contains(rejectPermissionRequestUrl!!)) {
            showErrorMessage(activity!!, getString(R.string.not_proceed))
        }
    }

    /**
     * Example: viewType 1 fetches pendingMemberRequestUrl, while viewType 3 or no argument fetches
     * pendingPermissionRequestUrl.
     */
    private fun volleyRequests() {
        if (viewType == null || viewType != 1)
            volleyService?.getDataVolley(
                RequestType.StringRequest,
                Urls.pendingPermissionRequestUrl,
                token!!
            )
        else
            volleyService?.getDataVolley(
                RequestType.StringRequest,
                Urls.pendingMemberRequestUrl,
                token!!
            )
    }

    /**
     * Sets the heading only for values 1 and 3; any other value keeps the layout's own heading
     * text.
     */
    private fun getExtra() {
        val extras = arguments
        if (extras != null && extras.containsKey("myValue")) {

            viewType = extras.getInt("myValue")

            if (viewType == 1)
                headingTxt?.text = getString(R.string.member_request)

            if (viewType == 3)
                headingTxt?.text = getString(R.string.permissions)

            Log.d("viewType", "in oncreateview is $viewType")

        }

    }

    private fun setIds(view: View?) {
        permissionRecycler = view?.findViewById(R.id.network_permission_recycler)
    }

    /**
     * With rows, hides the no-data panel, attaches a vertical list and registers this fragment as
     * the adapter's accept and decline listener; with none, shows the no-data panel.
     */
    private fun setAdapter() {
        if (permssionsArrayList!!.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.li_nodata_lay)?.visibility = View.GONE
            permssionAdapter =
                NetworkMembersAdapter(mcontext!!, LayoutType.layoutNetworkMembersPermission, permssionsArrayList!!)

            permissionRecycler?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            permissionRecycler?.adapter = permssionAdapter
            permssionAdapter!!.requestResponseListener = this
        } else
            requireView().findViewById<LinearLayout>(R.id.li_nodata_lay)?.visibility = View.VISIBLE
    }

    /**
     * VolleyService receives this fragment as its result callback, so every reply returns to
     * notifySuccess or notifyError.
     */
    private fun createObjects() {
        token = getStringFromLoginPref(activity!!, activity!!, "token")
        volleyService = VolleyService(this, activity!!)
        permssionsArrayList = ArrayList()
    }

    /**
     * Example: request id 12 with username "sam" posts to pendingPermissionRequestUrl +
     * "12/sam/approve/"; in member mode it posts to approveMemberRequestUrl + "12/approve/".
     */
    override fun acceptRequest(position: Int, requestId: Int) {
        selectedItemPosition = position
        if (viewType == null || viewType != 1) {
            val usrname = permssionsArrayList!![position].secUserName
            approvePermissionRequestUrl =
                Urls.pendingPermissionRequestUrl + requestId + "/$usrname" + "/approve/"
            volleyService!!.postDataVolley(
                RequestType.StringRequest, approvePermissionRequestUrl!!, null, token!!
            )
        } else
            volleyService!!.postDataVolley(
                RequestType.StringRequest, Urls.approveMemberRequestUrl + requestId + "/approve/",
                null, token!!
            )
    }

    /**
     * In permission mode, builds the reject URL the same way as accept, but with "/reject/", and
     * stores it so notifySuccess can match the reply.
     */
    override fun declineRequest(position: Int, requestId: Int) {
        selectedItemPosition = position
        if (viewType == null || viewType != 1) {
            val usrname = permssionsArrayList!![position].secUserName
            rejectPermissionRequestUrl =
                Urls.pendingPermissionRequestUrl + requestId + "/$usrname" + "/reject/"
            volleyService!!.postDataVolley(
                RequestType.StringRequest, rejectPermissionRequestUrl!!, null, token!!
            )
        }
    }

    /**
     * Stores the context that setAdapter later hands to NetworkMembersAdapter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }
}
