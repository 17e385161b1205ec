/*
 * Lists pending network connection requests in a fragment and lets the user accept or decline them
 * through the adapter's callbacks. On creation it reads the login token, picks a request URL from
 * the "myValue" argument, and starts a load, or shows a retry panel when offline. VolleyService
 * calls back into notifySuccess or notifyError with the URL it used, and notifySuccess decides
 * what happened by comparing that URL with the ones this class builds. Accept and decline store
 * the row position and request id first, because both the URL matching and the row removal read
 * those fields later.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.NetworkPendingRequestAdapter
import com.tech.hailu.baseclasses.BaseFragment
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
import org.json.JSONObject

class NetworkPendingRequestsFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IRespondRequests {


    var approvePermissionRequestUrl: String? = ""
    var rejectPermissionRequestUrl: String? = ""

    var permissionRecycler: RecyclerView? = null
    /**
     * Set from the "myValue" argument. 4 selects the sent external connections list, and any other
     * value or null selects the permission request list.
     */
    var viewType:Int?=null
    var permssionAdapter: NetworkPendingRequestAdapter? = null
    var permssionsArrayList: ArrayList<BaseListModel>? = null
    var token: String? = null
    /**
     * Adapter position of the row last acted on. removeFromView reads it, so it must be set before
     * a success for an approve or reject URL arrives.
     */
    var selectedItemPosition:Int?=null
    /**
     * Id of the request last accepted or declined. notifySuccess rebuilds the accept and decline
     * URLs from it, so a second action started before the first reply arrives changes which reply
     * matches.
     */
    var requestId:Int?=null
    /**
     * Set in onAttach and passed to the adapter as its context.
     */
    var mcontext: Context? = null
    var volleyService: VolleyService? = null
    var headingTxt: TextView? = null
    var btn_retry: Button? = null
    var li_noInternet: LinearLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_network_members_permission, container, false)
        headingTxt=view.findViewById(R.id.headingTxt)
        // createObjects must run before volleyRequests, since the request needs the token and the
        // service it creates.
        createObjects()
        // getExtra sets viewType, which volleyRequests reads to choose the URL, and sets the
        // heading, so headingTxt has to be found first.
        getExtra()
        if(StaticFunctions.isNetworkAvailable(requireContext())){
            volleyRequests()
        }else {
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet =view.findViewById(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE
            // Retry only hides the panel and loads when the network is back. Otherwise the tap
            // does nothing and the panel stays.
            btn_retry?.setOnClickListener {
                if(StaticFunctions.isNetworkAvailable(requireContext())) {
                    li_noInternet?.visibility = View.GONE
                    volleyRequests()
                }
            }
        }
        // The recycler is looked up after the load is started, and setAdapter uses it when the
        // reply is handled.
        setIds(view)
        return view
    }

    private fun removeFromView()
    {
        // Drops the row at the stored position from the backing list, then tells the adapter. The
        // range change makes rows after it rebind with their new positions. Throws if
        // selectedItemPosition is null or past the end of the list.
        permssionsArrayList!!.removeAt(selectedItemPosition!!)
        permssionAdapter!!.notifyItemRemoved(selectedItemPosition!!)
        permssionAdapter!!.notifyItemRangeChanged(selectedItemPosition!!, permssionsArrayList!!.size)
    }

    private fun volleyRequests() {
        // Example: myValue 4 requests pendingSentExternalConnectionsUrl, while myValue 1 or 3, or
        // no argument, requests pendingPermissionRequestUrl. Nothing is sent when volleyService is
        // null.
        if(viewType!=null && viewType==4)
            volleyService?.getDataVolley(RequestType.StringRequest, Urls.pendingSentExternalConnectionsUrl, token!!)
        else if (volleyService != null)
            volleyService!!.getDataVolley(
                    RequestType.StringRequest,
                    Urls.pendingPermissionRequestUrl,
                    token!!
            )
    }

    private fun getExtra() {
        val args = arguments
        // The value is only read when the key exists, so a missing argument leaves viewType null
        // rather than getInt's default of 0.
        val edit = args?.takeIf { it.containsKey("myValue") }

        if (edit != null) {
            viewType=args?.getInt("myValue")
            // Values other than 1, 3 and 4 leave the heading as the layout set it.
            if(viewType==1)
                headingTxt?.text=getString(R.string.member_request)
            if(viewType!=null && viewType==3)
                headingTxt?.text=getString(R.string.permissions)
            if(viewType!=null && viewType==4)
                headingTxt?.text=getString(R.string.pending)
            Log.d("viewType","in oncreateview is $viewType")

        }
    }

    private fun setIds(view: View?) {
        permissionRecycler = view?.findViewById(R.id.network_pending_requests_list)
    }

    private fun setAdapter() {
        // An empty list shows the no-data layout without touching the adapter. A non-empty one
        // gets a fresh adapter and layout manager on every load.
        if (permssionsArrayList!!.size > 0) {
            view!!.findViewById<LinearLayout>(R.id.li_nodata_lay)?.visibility = View.GONE

            permssionAdapter = NetworkPendingRequestAdapter(
                mcontext!!,
                LayoutType.layoutNetworkMembersPermission,
                permssionsArrayList!!
            )
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            permissionRecycler?.layoutManager = layoutManager
            permissionRecycler?.adapter = permssionAdapter
            // Registers this fragment so the adapter's accept and decline taps reach acceptRequest
            // and declineRequest.
            permssionAdapter!!.requestResponseListener = this
        } else {
            view!!.findViewById<LinearLayout>(R.id.li_nodata_lay)?.visibility = View.VISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }

    private fun createObjects() {
        // activity!! means this must run while attached. The token is read from the login
        // preferences under "token".
        token = getStringFromLoginPref(activity!!, activity!!, "token")
        volleyService = VolleyService(this, activity!!)
        permssionsArrayList = ArrayList()

    }

    /**
     * Example: requestId 12 posts, with no body, to networkPendingRequestAcptUrl followed by
     * "12/connection-request/", and notifySuccess matches the same string to report the result.
     */
    override fun acceptRequest(position: Int, requestId: Int) {
        this.requestId=requestId
        selectedItemPosition=position

        volleyService!!.postDataVolley(
            RequestType.StringRequest,
            Urls.networkPendingRequestAcptUrl + requestId + "/connection-request/",
            null,
            token!!
        )

        Log.d("acptLog",Urls.networkPendingRequestAcptUrl + requestId + "/connection-request/")
    }

    /**
     * Sends a delete to cancleEmpConnectionReqUrl plus the id and a slash. On success the whole
     * list is reloaded rather than the single row removed.
     */
    override fun declineRequest(position: Int, requestId: Int) {
        selectedItemPosition=position
        this.requestId=requestId
        volleyService!!.deleteDataVolley(
            RequestType.StringRequest,
            Urls.cancleEmpConnectionReqUrl + requestId + "/",
            token!!
        )
        Log.d("DeclineLog",Urls.cancleEmpConnectionReqUrl + requestId + "/")
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse : Int?
    ) {
        try {
            // Each branch compares the reply URL with one this class builds. The branches are
            // independent ifs, so more than one can run for a single reply.
            if (url == Urls.cancleEmpConnectionReqUrl + requestId + "/") {
                activity!!.showSuccessMessage(getString(R.string.req_removed))
                // A reload makes the list reflect the server after the change. When offline, the
                // list keeps its old rows.
                if(StaticFunctions.isNetworkAvailable(requireContext())) {
                    volleyRequests()
                }
            }

            if (url == Urls.networkPendingRequestAcptUrl + requestId + "/connection-request/") {
                activity!!.showSuccessMessage(getString(R.string.req_resend))
                if(StaticFunctions.isNetworkAvailable(requireContext())) {
                    volleyRequests()
                }
            }
            if (url == Urls.pendingSentExternalConnectionsUrl) {
                // Clears first so a reload replaces rows instead of appending duplicates.
                permssionsArrayList?.clear()

                val objResp = JSONObject(response!!)
                val objDetail = objResp.getJSONObject("detail")
                val dataArray = objDetail.getJSONArray("inward_requests")
                Log.d("dataArrayTExt",dataArray.toString())

                // Each entry needs to_company.id, id, resent, and to_employee with username,
                // first_name, last_name and img_path. A missing key throws, is caught below, and
                // leaves the list holding only the entries read before it.
                for (i in 0 until dataArray.length()) {
                    val obj = BaseListModel()
                    val detailObj = dataArray.getJSONObject(i)
                    val company_id = detailObj.getJSONObject("to_company").getInt("id")
                    val user_id = detailObj.getInt("id")
                    val resent=detailObj.getBoolean("resent")
                    val empobj= detailObj.getJSONObject("to_employee")
                    val userName =empobj.getString("username")
                    val firstName = empobj.getString("first_name")
                    val lastName = empobj.getString("last_name")
                    val userImgUrl = empobj.getString("img_path")
                    obj.isResent=resent
                    obj.firstName=firstName
                    obj.lastName=lastName
                    obj.secUserId=user_id
                    obj.companyId=company_id
                    obj.userImg=userImgUrl
                    obj.secUserName=userName

                    permssionsArrayList!!.add(obj)
                }

                Log.d("permssionsArrayList",permssionsArrayList?.size.toString())
                setAdapter()
                // Also refreshes the existing adapter when setAdapter left it in place for an
                // empty list, so cleared rows disappear.
                permissionRecycler?.adapter?.notifyDataSetChanged()
            }

            // Matched by substring, unlike the exact matches below. Each of these three branches
            // removes the row at selectedItemPosition instead of reloading.
            if(url.contains(Urls.approveMemberRequestUrl)){
                activity!!.showSuccessMessage(getString(R.string.req_accepted))
                removeFromView()
            }
            if(url==approvePermissionRequestUrl!!){
                activity!!.showSuccessMessage(getString(R.string.req_accepted))
                removeFromView()
            }
            if(url==rejectPermissionRequestUrl!!){
                activity!!.showSuccessMessage(getString(R.string.req_removed))
                removeFromView()
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shows the error's text, then hands the error to showErrorBody. The list and stored position
     * are left unchanged.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse : Int?) {
        context!!.showErrorMessage( error.toString())
        showErrorBody(error)
    }
}
