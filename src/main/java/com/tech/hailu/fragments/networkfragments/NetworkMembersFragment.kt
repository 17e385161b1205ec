/*
 * Loads the signed-in user's network members from the server and shows them in a RecyclerView.
 * onCreateView calls createObjects to read the saved token and build a VolleyService that reports
 * back to this fragment, then sends the request through volleyRequest. If the device is offline,
 * it shows a no-internet panel instead, and its retry button re-sends the request. The string
 * notifySuccess overload parses each member into a BaseListModel, adds it to usersArray and then
 * calls setAdapter. createObjects must run before volleyRequest, because volleyRequest needs the
 * token and service that createObjects sets.
 */
package com.tech.hailu.fragments.networkfragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.MembersNetworkAdapter
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import org.json.JSONArray
import org.json.JSONObject

class NetworkMembersFragment : Fragment(), Communicator.IVolleResult {

    var linearLayoutManager: LinearLayoutManager? = null
    var volleyService: VolleyService? = null
    /**
     * Filled only by the string notifySuccess and handed to the adapter. Nothing here clears it
     * between responses.
     */
    var usersArray: ArrayList<BaseListModel>? = null
    var token: String? = null
    var li_noInternet: LinearLayout? = null
    var btn_retry: Button? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.layout_general_recycler_bottom_margin, container, false)
        createObjects()
        // Connectivity is checked only here and on retry. If the device is still offline when
        // retry is pressed, nothing happens and the panel stays visible.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequest()
        } else {
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener(View.OnClickListener {
                if (StaticFunctions.isNetworkAvailable(requireContext())) {
                    li_noInternet?.visibility = View.GONE
                    volleyRequest()
                }
            })
        }
        return view
    }

    private fun volleyRequest() {
        if (volleyService != null) {
            // The request goes out only when volleyService exists. token!! throws if no token was
            // read in createObjects.
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.userNetworksUrl,
                token!!
            )
        }
    }

    private fun createObjects() {
        // Uses activity!!, so this must only run while the fragment is attached to an activity.
        token = getStringFromLoginPref(
            activity!!,
            activity!!,
            "token"
        )
        volleyService = VolleyService(
            this,
            activity!!
        )
        usersArray = ArrayList()
        linearLayoutManager = LinearLayoutManager(activity)
    }

    /**
     * Handles only URLs containing userNetworksUrl. It expects
     * {"data":[{"user":{"user":{"first_name","username"},"imgUrl":{"imagePath"}}}]}. A missing
     * required key makes getJSONObject or getString throw, and nothing here catches that.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        var userName: String?
        var userEmail: String?
        if (url.contains(Urls.userNetworksUrl)) {
            val jObj = JSONObject(response!!)
            val jsonArray = jObj.getJSONArray("data")
            for (i in 0 until jsonArray.length()) {
                val modelBaseList = BaseListModel()
                val j1Obj = jsonArray.getJSONObject(i)
                val userObj = j1Obj.getJSONObject("user")
                val user = userObj.getJSONObject("user")
                userName = user.getString("first_name")
                userEmail = user.getString("username")
                Log.d("first_name", userName)
                // For example, if imgUrl is absent or JSON null, userImg becomes "". If it is an
                // object, userImg takes its imagePath value.
                if (userObj.has("imgUrl")) {
                    // JSONObject.NULL equals null, so a JSON null image is treated as missing
                    if (!userObj["imgUrl"].equals(null)) {
                        val jsonImg = userObj.getJSONObject("imgUrl")
                        val userImg = jsonImg.getString("imagePath")
                        modelBaseList.userImg = userImg
                    } else {
                        modelBaseList.userImg = ""
                    }
                } else {
                    modelBaseList.userImg = ""
                }
                modelBaseList.secUserName = userName
                modelBaseList.secUserEmail = userEmail
                usersArray!!.add(modelBaseList)
            }
            // If the view was destroyed before the response arrived, binding is skipped.
            // usersArray still keeps the parsed members.
            if (view == null) return
            setAdapter()
            // findViewById returns null when the layout has no layoutBubble, so it is shown only
            // when present.
            if (requireView().findViewById<View>(R.id.layoutBubble) != null) {
                requireView().findViewById<View>(R.id.layoutBubble).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The JSONObject, JSONArray and error callbacks do nothing, so a failed request leaves the
     * list empty without any message.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
    }

    override fun notifyPdfSuccess(bytes: ByteArray?, url: String) {
        super.notifyPdfSuccess(bytes, url)
    }

    /**
     * The tagged string callback passes straight to the interface default and does not reach the
     * parsing in the untagged overload.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
        requestTag: String
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse, requestTag)
    }

    /**
     * Builds a new adapter over the shared usersArray on each call. The layout manager and adapter
     * are attached only if recyc_chat_list exists in the current view.
     */
    private fun setAdapter() {
        val membersNetworkAdapter =
            MembersNetworkAdapter(usersArray, activity)
        if (requireView().findViewById<View>(R.id.recyc_chat_list) != null) {
            val recyclerView =
                requireView().findViewById<View>(R.id.recyc_chat_list) as RecyclerView
            recyclerView.layoutManager = linearLayoutManager
        }
        if (requireView().findViewById<View>(R.id.recyc_chat_list) != null) {
            val recyclerView =
                requireView().findViewById<View>(R.id.recyc_chat_list) as RecyclerView
            recyclerView.adapter = membersNetworkAdapter
        }
    }
}
