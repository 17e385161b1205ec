/*
 * Shows pending connection requests, each sent by an employee of another company, and lets the
 * user accept or decline each one. On creation it reads the login token and fetches the pending
 * list, or shows a retry panel when offline. VolleyService calls back into notifySuccess or
 * notifyError with the request URL, and that URL picks the branch that runs. The parsed rows go
 * into userArray and are handed to NetworkMembersAdapter, whose taps reach acceptRequest or
 * declineRequest. Those POST to a per-request URL and record it in pendingRequestIds, so the
 * matching response can later remove the right row.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.NetworkMembersAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.convertStampTodate
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONArray
import org.json.JSONObject

class NetworkConnectionRequestsFragment: BaseFragment(), Communicator.IVolleResult,
    Communicator.IRespondRequests {

    /**
     * Built in init with this fragment as the callback, so every response comes back through
     * notifySuccess or notifyError.
     */
    var volleyService: VolleyService? = null
    /**
     * Holds the rows shown on screen; the adapter is built on this same list, so a removal here is
     * what removeFromView then reports to the adapter.
     */
    var userArray: ArrayList<BaseListModel>? = null
    var mContext: Context? = null
    var viewType:Int? = null
    var token:String? = null
    var myUserName:String?= null
    var li_noInternet: LinearLayout? = null
    var btn_retry: Button? = null
    var permssionAdapter: NetworkMembersAdapter? = null
    /**
     * Set from the adapter's position on a tap, and replaced by the looked-up index when an accept
     * or reject response arrives.
     */
    var selectedItemPosition:Int? = null
    /**
     * Only the latest accept URL is kept here, and notifyError compares against it exactly, so an
     * error for an earlier accept shows no message.
     */
    var reqApprovalUrl:String? = null
    var rejectReqUrl:String? = null
    /**
     * Maps each accept or reject URL still awaiting its response to the request id it was built
     * from; takePosition removes the entry when the success arrives.
     */
    private val pendingRequestIds = HashMap<String, Int>()

    var layoutBubble:ConstraintLayout? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.layout_general_recycler_bottom_margin, container, false)
        // Both must run before any fetch, because volleyRequests needs the volleyService and token
        // that init sets up.
        bindViews(rootView)
        init()
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequests()
        }else{
            btn_retry = rootView.findViewById(R.id.btn_try_again)
            li_noInternet = rootView.findViewById(R.id.li_no_internet)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener {

                // The network is checked again on every tap; the panel is hidden and the list
                // fetched only once the network is back, otherwise the tap does nothing.
                if (StaticFunctions.isNetworkAvailable(requireContext())){
                    li_noInternet?.visibility = View.GONE
                    volleyRequests()
                }
            }
        }
        // viewType stays null when no "myValue" argument was passed.
        arguments?.takeIf { it.containsKey("myValue") }?.apply {
            viewType = getInt("myValue")
        }

        return rootView
    }

    private fun bindViews(view:View){
        layoutBubble = view.findViewById(R.id.li_bubble_item_network)


    }

    fun init() {
        volleyService = VolleyService(this, requireActivity())
        token = getStringFromLoginPref(requireActivity(),requireActivity(),"token")
        myUserName = getStringFromLoginPref(requireActivity(),requireActivity(),"username")
        userArray = ArrayList()


    }

    private fun volleyRequests(){
        // Rows are only ever appended in notifySuccess, so clearing here keeps a repeated fetch
        // from duplicating them.
        userArray?.clear()
        volleyService?.getDataVolley(RequestType.StringRequest,
            Urls.pendingExternalConnectionsUrl,token!!)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Expects an object whose "data" array holds entries with a joining_request carrying
        // created_at, id and from_employee; a missing key throws a JSONException.
        if (url.contains(Urls.pendingExternalConnectionsUrl)){
            val output = JSONObject(response!!)
            Log.d("thitest",response.toString())
            val employeesArray = output.getJSONArray("data")
            for(i in 0 until  employeesArray.length()){
                val cliParamsObj= BaseListModel()
                val jsonNetworkData = employeesArray.getJSONObject(i)
                val requestInfo = jsonNetworkData?.getJSONObject("joining_request")
                val reqTime = requestInfo?.getString("created_at")
                val reqId = requestInfo!!.getInt("id")
                val jsonFriendData =requestInfo
                    .getJSONObject("from_employee")


                var userImageUrl : String? = null

                // JSON nulls are JSONObject.NULL, which equals(null)
                if (!jsonFriendData.get("user").equals(null)){
                    val userObject = jsonFriendData
                        .getJSONObject("user")

                    // A null imgUrl leaves userImageUrl null, so the row gets no user image.
                    if (!userObject.get("imgUrl").equals(null)){
                        val userImgObj = userObject.getJSONObject("imgUrl")

                        userImageUrl = userImgObj.getString("imagePath")
                    }

                    val jsonObjectOfUser = userObject.getJSONObject("user")
                    val username = jsonObjectOfUser.getString("username")
                    val name = "${jsonObjectOfUser.getString("first_name")} ${jsonObjectOfUser.getString("last_name")}"

                    cliParamsObj.secUserName = name
                    cliParamsObj.userImg = userImageUrl

                }


                // Company data is read whether or not the user was null, so a row with no user
                // still shows the company name, image and "city, country" address.
                val jsonCompanyData = jsonFriendData
                    .getJSONObject("company")
                val companyName = jsonCompanyData.getString("name")
                val companyImg = jsonCompanyData.getString("imagePath")
                val companyId = jsonCompanyData.getInt("id")
                val companyCity = jsonCompanyData.getString("city")
                val companyCountry = jsonCompanyData.getString("country")

                cliParamsObj.date = convertStampTodate(reqTime!!)
                cliParamsObj.address = "$companyCity, $companyCountry"
                // secUserId holds the joining request id, not a user id; takePosition depends on
                // this to find a row from a response.
                cliParamsObj.secUserId = reqId
                cliParamsObj.companyImg = companyImg
                cliParamsObj.companyName = companyName


                userArray?.add(cliParamsObj)
            }
            // Runs once after the whole array is parsed, even when it is empty, so that the
            // no-data layout can be shown.
            setAdapter()
            layoutBubble?.visibility = View.VISIBLE
        }
        // Accept and reject URLs both start with respondNetworkConnectionUrl, so they are left
        // out here and handled only by the checks below.
        if (url.contains(Urls.respondNetworkConnectionUrl) && !url.endsWith("/accept/") && !url.endsWith("/reject/")){
            // Reads the server's "detail" text and notifies the adapter at the position saved on
            // the last tap.
            val output = JSONObject(response!!)
            val responseMessage = output.getString("detail")

            mContext?.showSuccessMessage(responseMessage)

            permssionAdapter?.notifyItemRemoved(selectedItemPosition!!)
            permssionAdapter?.notifyItemRangeChanged(selectedItemPosition!!,userArray!!.size)


        }
        // Each accept or reject URL is kept with its request id until its response arrives, so
        // the row is found by that id rather than by a saved position.
        if (url.contains(Urls.respondNetworkConnectionUrl) && url.endsWith("/accept/")){
            activity!!.showSuccessMessage(getString(R.string.req_accepted))
            // takePosition returns false once the request was already handled or its row is gone,
            // so the same row is never removed twice.
            if (takePosition(url)) removeFromView()
        }
        if (url.contains(Urls.respondNetworkConnectionUrl) && url.endsWith("/reject/")){
            activity!!.showSuccessMessage(getString(R.string.req_declined))
            if (takePosition(url)) removeFromView()
        }
    }

    private fun setAdapter(){
        // The no-data layout and the RecyclerView are looked up on the fragment's view, so this
        // must run after onCreateView has returned; nothing is done once the view is gone.
        if (view == null) return
        if (userArray!!.size > 0) {
            (requireView().findViewById<LinearLayout>(R.id.li_nodata_lay))?.visibility=View.GONE
            // A new adapter is built on every call, and this fragment is set as its listener so
            // taps reach acceptRequest and declineRequest.
            permssionAdapter = NetworkMembersAdapter(mContext!!,LayoutType.layoutNetworkMembersConnections,userArray!!)
            val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            (requireView().findViewById<RecyclerView>(R.id.recyc_chat_list))?.layoutManager=linearLayoutManager
            (requireView().findViewById<RecyclerView>(R.id.recyc_chat_list))?.adapter=permssionAdapter
            permssionAdapter!!.requestResponseListener = this
        }else{
            (requireView().findViewById<LinearLayout>(R.id.li_nodata_lay))?.visibility=View.VISIBLE
        }

    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Errors from the pending-list fetch match neither URL and show nothing.
        if (url == reqApprovalUrl){

            activity!!.showErrorMessage(getString(R.string.req_not_processed))
        }
        if (url == rejectReqUrl){
            activity!!.showErrorMessage(getString(R.string.req_not_processed))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for messages and the adapter; it is null until the fragment is attached.
        mContext = context

    }

    /**
     * Left empty; JSONArray responses are not handled here.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {
    }

    /**
     * Left empty; JSONObject responses are not handled here.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
    }

    /**
     * Called by the adapter. The request id is kept with its URL so the row can be found and
     * removed once the server answers.
     */
    override fun acceptRequest(position: Int, requestId: Int) {
        selectedItemPosition=position

        // The request id is put into the path, e.g. id 42 gives
        // "<respondNetworkConnectionUrl>42/accept/". The same string is kept in reqApprovalUrl and,
        // with the id, in pendingRequestIds so the response can be matched to it.
        reqApprovalUrl = "${Urls.respondNetworkConnectionUrl}${requestId}/accept/"
        pendingRequestIds[reqApprovalUrl!!] = requestId
        respondToReq(reqApprovalUrl!!)

    }

    /**
     * Works like acceptRequest but ends the URL with "/reject/", so request id 42 gives
     * "<respondNetworkConnectionUrl>42/reject/".
     */
    override fun declineRequest(position: Int, requestId: Int) {
        selectedItemPosition=position

        rejectReqUrl= "${Urls.respondNetworkConnectionUrl}${requestId}/reject/"
        pendingRequestIds[rejectReqUrl!!] = requestId
        respondToReq(rejectReqUrl!!)

    }

    private fun respondToReq(url: String){
        // Sends a POST with no body, authorised by the login token; token!! throws if no token was
        // stored.
        volleyService?.postDataVolley(RequestType.StringRequest,url,null,token!!)

    }

    private fun takePosition(url: String): Boolean {
        // Removing the entry means a second response for the same URL, such as after a repeated
        // tap on one row, finds nothing and returns false.
        val requestId = pendingRequestIds.remove(url) ?: return false
        // If the rows hold request ids [7, 42, 9] and the URL was built for 42, the position is 1;
        // an id no longer in the list gives -1.
        selectedItemPosition = userArray!!.indexOfFirst { it.secUserId == requestId }
        return selectedItemPosition!! >= 0
    }

    /**
     * Uses the position looked up for the request whose response has just arrived.
     */
    private fun removeFromView(){
        // With 3 rows and position 1, the item is removed, the size becomes 2, and
        // notifyItemRangeChanged(1, 2) refreshes the rows after it.
        userArray!!.removeAt(selectedItemPosition!!)
        permssionAdapter!!.notifyItemRemoved(selectedItemPosition!!)
        permssionAdapter!!.notifyItemRangeChanged(selectedItemPosition!!,userArray!!.size)
    }

}
