/*
 * Lets the user search for connections by keyword, list the matches, and then send a connection
 * request, withdraw one, or open a one-to-one chat for any row. Every network call goes through
 * one VolleyService, and its results come back on the Communicator.IVolleResult overrides. Those
 * overrides tell requests apart only by comparing the callback url with the url field stored when
 * the request was built, so each hit method must set its url field before it sends. A row click
 * stores the row's id and position in fields, and the later success callback reads them back to
 * update that row. A chat response is turned into a NewChatsListModel, inserted into the shared
 * chat-room view model, announced on the socket, and handed to ChatActivity.
 */
package com.tech.hailu.activities.networkscreen.addconnections

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.adapters.AdapterConnection
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.bubblesfragments.NewAllChatsListFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.Connections.MDAddConnection
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONObject

/**
 * Success and error results for search, connection request and delete arrive on the String and
 * error overrides below; the chat-room request arrives on the JSONObject override.
 */
class AddConnectionNetworkActivity : BaseActivity(),Communicator.IVolleResult {
    //region Variables
    var myEmployId: Int? = null
    /**
     * Created in init(); the hit methods dereference it with !!, so init() must run before any
     * request.
     */
    var volleyService: VolleyService? = null
    /**
     * Login token read from preferences in init() and passed with every request.
     */
    var token: String? = null
    /**
     * Last search URL; a response whose url differs from it, such as one for an earlier search, is
     * not treated as a search result.
     */
    var urlAddConnection: String? = null
    var entered_value: EditText? = null
    /**
     * Starts as an empty adapter and is replaced by a new AdapterConnection each time a non-empty
     * search result arrives.
     */
    var adapter: AdapterConnection? = AdapterConnection()
    var search: String? = null
    /**
     * Parsed search result; its data list is indexed by the adapter positions stored in
     * positionClicked and positionDelClicked.
     */
    var model: MDAddConnection? = null
    /**
     * Id from the clicked row, used both as the path segment of the connection request and as the
     * user2 value of the chat request.
     */
    var companiId: Int? = null
    //endregion
    var urlconnect: String? = ""
    /**
     * Starts non-null so the ApiDelete!! comparison in notifyError cannot throw before any delete
     * has been sent.
     */
    var ApiDelete: String? = ""
    var delete_request_id:Int?=null
    //region onCreate
    var positionClicked:Int?=null
    /**
     * Row chosen for deletion; read back when the delete succeeds.
     */
    var positionDelClicked:Int?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because every findViewById below depends on it.
        setContentView(R.layout.activity_add_connection_network)
        entered_value = findViewById(R.id.connection_keyword)
        // Runs before the search listeners are attached, so volleyService and token are ready
        // before the first search can start.
        init()
        actionListener()
        findViewById<LinearLayout>(R.id.btn_search_connection).setOnClickListener {
            searchNetwork()
        }

    }
    //endregion

    //region searchNetwork
    private fun searchNetwork() {
        // Search text is captured at send time; hitListingApi builds the URL from this field.
        search = entered_value?.text.toString()
        // Without a connection no request is made and only a toast is shown.
        if (StaticFunctions.isNetworkAvailable(this)) {
            hitListingApi()
        }else{
            Toast.makeText(this,resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
        }
    }

    private fun actionListener() {
        // Makes the soft keyboard show a search key, whose action is handled just below.
        findViewById<EditText>(R.id.connection_keyword)?.imeOptions = EditorInfo.IME_ACTION_SEARCH
         findViewById<EditText>(R.id.connection_keyword)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchNetwork()
            }
            // Returning true consumes every editor action, not only the search action.
            true
        }

    }

    //endregion

//region hitApi
    private fun hitListingApi() {
        // The search text is URL encoded before it goes into the path, so whitespace or a slash
        // in the keyword stays part of the keyword.
        urlAddConnection=Urls.addconnectionsearchurl + Uri.encode(search) + "/"
        // Progress stays visible until notifySuccess or notifyError hides it.
        findViewById<View>(R.id.liPRogress)?.show()
        // The response comes back on the String notifySuccess, matched by urlAddConnection.
        volleyService!!.getDataVolley(RequestType.StringRequest, urlAddConnection!!, token!!)

    }

//endregion

//region hitApi2
    internal fun hitListingApi2() {
        // For example, a companiId of 42 gives Urls.connectionrequest followed by
        // "42/connection-request/"; the POST carries no body.
        urlconnect = Urls.connectionrequest +companiId+"/connection-request/"
        findViewById<View>(R.id.liPRogress)?.show()
        volleyService!!.postDataVolley(RequestType.StringRequest, urlconnect!!, null,token!!)
    }

    //endregion
    internal fun DeleteConnectionApi() {
        // For example, delete_request_id 7 gives Urls.deleteConnection followed by "7/".
        ApiDelete = Urls.deleteConnection+delete_request_id+"/"
        findViewById<View>(R.id.liPRogress)?.show()
        volleyService!!.deleteVolleyReq(ApiDelete!!, token!!)

    }




    /**
     * Posts {"user2": employeeId, "reach": "BubbleKeyword"} to the single-room chat URL; the
     * JSONObject notifySuccess handles the reply, and no progress view is shown.
     */
    internal fun apiRequest(employeeId: Int) {
        val addPersonObj = JSONObject()
        addPersonObj.put("user2",employeeId)
        addPersonObj.put("reach","BubbleKeyword")
        Log.d("addPersonObj", addPersonObj.toString())
        if (volleyService != null)
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.newSingleRoomChatUrl,
                addPersonObj,token!!
            )
    }

    /**
     * Handles only chat-room responses. It reads either a "result" object or, when that key is
     * absent, a "room" object, and fills one model from the room user whose id differs from
     * NetworkHomeActivity.myEmployId. If several users qualify, the last one's values remain.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.newSingleRoomChatUrl)) {
            Log.d("addPerson", response.toString())
            val model = NewChatsListModel()
            // response!! throws if the body is null; the two branches read the same user fields,
            // but only the "room" branch sets isActive.
            if (response!!.has("result")){

                val jsonObjResult = response.getJSONObject("result")
                val id = jsonObjResult.getInt("id")
               val updated_at=jsonObjResult.getString("updated_at")
                model.lastMsgTimeRaw=updated_at
                model.lastMsgTime=StaticFunctions.convertLastMsgTime(updated_at)
                val jsonArray=jsonObjResult.getJSONArray("users")
                for (i in 0 until jsonArray.length()) {
                   val employerData=jsonArray.getJSONObject(i)

                        val employe_id=employerData.getInt("id")
                        // Compares against NetworkHomeActivity.myEmployId, the static value, not
                        // this activity's myEmployId field.
                        if (employe_id!= NetworkHomeActivity.myEmployId){
                            if (!employerData.isNull("user")){

                                val soloEmployerData=employerData.getJSONObject("user")
                                val employerDetailData=soloEmployerData.getJSONObject("user")
                                val username = employerDetailData.getString("username")
                                val firstName = employerDetailData.getString("first_name")
                                val lastName = employerDetailData.getString("last_name")
                                val email = employerDetailData.getString("email")
                                val employee_id = employerDetailData.getInt("id")
                                // org.json's JSONObject.NULL equals null, so this skips a key that
                                // is present but JSON null.
                                if (soloEmployerData.has("imgUrl") && !soloEmployerData.get("imgUrl").equals(null)) {
                                    val imgUrl = soloEmployerData.getJSONObject("imgUrl").getString("imagePath")
                                    model.userImg = imgUrl
                                }
                                model.isOnline = StaticFunctions.checkIsUserOnline(employerData.getString("online_status"))

                                // get throws JSONException if "company" is missing entirely; only
                                // an explicit JSON null is skipped here.
                                if (!employerData.get("company").equals(null)) {
                                    val company = employerData.getJSONObject("company").getString("name")
                                    model.companyName = company
                                }
                                model.roomId = id
                                model.userName = username
                                model.userId = employee_id
                                model.firstName = firstName
                                model.lastName = lastName
                                model.userEmail = email
                                model.userEmpId = employe_id
                                model.chatType = Constants.SINGLE_CHAT_FLAG
                                model.lastMsg = "no message"
                            }

                        }





                }


            }
            else{
                val jsonObjResult = response.getJSONObject("room")
                val id = jsonObjResult.getInt("id")

                val user1_room_activated=jsonObjResult.getBoolean("user1_room_activated")
                val user2_room_activated=jsonObjResult.getBoolean("user2_room_activated")
                val room_admin_username=jsonObjResult.getString("room_admin_username")
                // Picks the activation flag by role: if room_admin_username matches the stored
                // login username, user1_room_activated applies; otherwise user2_room_activated
                // does.
                if (room_admin_username==getStringFromLoginPref(this,this,"username")){
                    model.isActive=user1_room_activated
                }
                else{
                    model.isActive=user2_room_activated
                }
                val updated_at=jsonObjResult.getString("updated_at")
                model.lastMsgTimeRaw=updated_at
                model.lastMsgTime=StaticFunctions.convertLastMsgTime(updated_at)
                val jsonArray=jsonObjResult.getJSONArray("users")
                for (i in 0 until jsonArray.length()) {
                    val employerData=jsonArray.getJSONObject(i)
                    val employe_id=employerData.getInt("id")
                    if (employe_id!= NetworkHomeActivity.myEmployId){
                        if (!employerData.isNull("user")){
                            val soloEmployerData=employerData.getJSONObject("user")
                            val employerDetailData=soloEmployerData.getJSONObject("user")
                            employerDetailData.getString("username")
                            val firstName = employerDetailData.getString("first_name")
                            val lastName = employerDetailData.getString("last_name")
                            val email = employerDetailData.getString("email")
                            val employee_id = employerDetailData.getInt("id")
                            if (soloEmployerData.has("imgUrl") && !soloEmployerData.get("imgUrl").equals(null)) {
                                val imgUrl = soloEmployerData.getJSONObject("imgUrl").getString("imagePath")
                                model.userImg = imgUrl
                            }
                            val onlineStatus = employerData.getString("online_status")

                            if (!employerData.get("company").equals(null)) {
                                val company = employerData.getJSONObject("company").getString("name")
                                model.companyName = company
                            }
                            model.chatType = Constants.SINGLE_CHAT_FLAG
                            model.isOnline = StaticFunctions.checkIsUserOnline(onlineStatus)
                            model.roomId = id
                            model.userId = employee_id
                            model.firstName = firstName
                            model.lastName = lastName
                            model.userEmail = email
                            model.userEmpId = employe_id
                            model.lastMsg = "no message"
                        }

                    }

                }


            }

            // Runs for every chat-room response, with whatever fields the loop filled in.
            openChat(model)
        }
    }
    /**
     * Order matters: the room is added to the shared list and joined on the socket before
     * ChatActivity opens. finish() removes this screen from the back stack.
     */
    private fun openChat(chatListModel: NewChatsListModel) {
        // allChatRoomsViewModel is a static on NewAllChatsListFragment; the !! throws if that
        // fragment has not set it.
        NewAllChatsListFragment.allChatRoomsViewModel!!.insertRoom(chatListModel)
        sendJoiningStatusToSocket(chatListModel.roomId)
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatListModel", chatListModel)
        startActivity(intent)
        finish()
    }

    /**
     * This override and the next two only forward to BaseActivity and handle no URL of their own.
     */
    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

    override fun notifySuccess(
        type: RequestType?,
        s: String?,
        url: String,
        integer: Int?,
        requestTag: String
    ) {
        super.notifySuccess(type, s, url, integer, requestTag)
    }

    override fun notifySuccess(type: RequestType?, array: JSONArray?, url: String, integer: Int?) {
        super.notifySuccess(type, array, url, integer)
    }

    //region SocketShit
    private fun sendJoiningStatusToSocket(chatRoomId: Int) {
        // Sends {"command": "join", "room": chatRoomId} through the socket service.
        SocketService.sendMessage(JSONObject().put("command", "join").put("room", chatRoomId))
    }

    //endregion

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Progress is hidden on any failure, whichever request it belonged to.
        if (findViewById<View>(R.id.liPRogress)?.isVisible!!) {

                findViewById<View>(R.id.liPRogress)?.hide()
        }
        // This block runs only for failures of the most recent connection request.
        if (url == urlconnect) {
            // Only a failure that carries an HTTP response body gets this handling; timeouts and
            // other body-less errors leave no message.
            var body: ByteArray? = null
            if (error != null) {
                if (error.networkResponse?.data != null){
                    body = error.networkResponse.data
                }
            }
            if (body != null) {
                try {
                    // The error body is decoded as UTF-8 before being parsed as JSON.
                    val res = String(error!!.networkResponse.data, Charset.forName("UTF-8"))
                    try {
                        val mainObj = JSONObject(res)
                        // Any body with a "detail" key shows the same fixed "Connection Request
                        // Limit Exceeded" dialog; the detail text itself is not displayed.
                        if (mainObj.has("detail")){
                            mainObj.getString("detail")
                            val builder = AlertDialog.Builder(this)
                            builder.setMessage("Connection Request Limit Exceeded")

                            //Setting message manually and performing action on button click
                            builder.setCancelable(true)
                                    .setNegativeButton("Ok") { dialog, _ -> dialog.cancel() }
                            //Creating dialog box
                            val alert = builder.create()
                            alert.setCancelable(true)
                            alert.show()

                        }
                        else{
                            // A JSON body without "detail" shows a generic error message.
                            showErrorMessage(this, "Something went Wrong")
                        }
                        // getString throws if "Message" is absent; the catch below then logs the
                        // raw body, after the dialog or message has already been shown.
                        Log.d("volleyError", mainObj.getString("Message"))
                    } catch (e:Exception) {
                        // A body that is not valid JSON ends here and is only logged.
                        Log.d("volleyError", res)
                    }

                } catch (errorR: UnsupportedEncodingException) {
                    errorR.printStackTrace()
                }

            }


        }
        // Delete failures are passed to showErrorBody in BaseActivity.
        if(url==ApiDelete!!){
            showErrorBody(error)
        }


    }

    /**
     * Three separate url checks route the response; at most one normally matches, because each
     * request builds a different URL.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (findViewById<View>(R.id.liPRogress)?.isVisible!!) {

            findViewById<View>(R.id.liPRogress)?.hide()
        }
       if (url==urlAddConnection!!){
           try {
               // Gson maps the body onto MDAddConnection; a parse failure is only logged, and the
               // list already on screen stays as it was.
               model = Gson().fromJson(response, MDAddConnection::class.java)
               populateData()
               Log.d("response", response.toString())

           } catch (e: Exception) {
               Log.d("ErrorInAPI", e.message.toString())

           }

       }
        if (url==urlconnect){
            try {
                val mainObj = JSONObject(response)
                val result = mainObj.getString("detail")
                // Runs only after "detail" was read, so a reply without it leaves the row
                // unchanged. The row at positionClicked becomes requested with status "Pending"
                // and is redrawn.
                model?.data!![positionClicked!!].set_requested(true)
                model?.data!![positionClicked!!].request_status = "Pending"
                adapter?.notifyDataSetChanged()
                showSuccessMessage(this, result)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        if (url==ApiDelete){
            try {
                val mainObj = JSONObject(response)
                val result = mainObj.getString("detail")
                // Reverses the connection-request change: the row is no longer requested, and its
                // status becomes empty.
                model?.data!![positionDelClicked!!].set_requested(false)
                model?.data!![positionDelClicked!!].request_status=""

                adapter?.notifyDataSetChanged()

                showSuccessMessage(this, result)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }



    /**
     * Called only from the search success path, inside its try block, so a null data list throws
     * there and is only logged.
     */
    private fun populateData() {
        if (model!!.data!!.isNotEmpty()) {
            findViewById<ImageView>(R.id.ivNodata)?.visibility = View.GONE
            // Each non-empty search result gets a new adapter and layout manager, and the click
            // listener is reattached to that adapter.
            adapter = AdapterConnection(model!!.data!!, this)
            val mLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recycle_search_connection)?.adapter = adapter
            findViewById<RecyclerView>(R.id.recycle_search_connection)?.layoutManager = mLayoutManager
            adapter?.setOnClickListener(object : AdapterConnection.OnClickListener {
                // Stores the row's id and position for the connection-request URL and its later
                // success handling, then sends the request.
                override fun OnClick(id: Int?, position: Int) {
                    companiId = id
                    positionClicked=position
                    if (StaticFunctions.isNetworkAvailable(this@AddConnectionNetworkActivity)) {
                        hitListingApi2()
                    }  else {
                        showErrorMessage(this@AddConnectionNetworkActivity, getString(R.string.no_internet))
                    }
                }
                // Opens or creates a chat with the row's id, with no connection check before
                // apiRequest.
                override fun OnBubble(id: Int?, position: Int) {
                    companiId = id
                    apiRequest(companiId!!)
                }

                // Stores the id and row before the dialog opens, because only the "Yes" button
                // sends DeleteConnectionApi, which reads delete_request_id.
                override fun onClickDelete(id:Int?,position:Int) {
                    delete_request_id=id
                    positionDelClicked=position
                    if (StaticFunctions.isNetworkAvailable(this@AddConnectionNetworkActivity)) {

                        val builder = AlertDialog.Builder(this@AddConnectionNetworkActivity)
                        builder.setMessage("Are You Sure You Want to Delete?")

                        //Setting message manually and performing action on button click
                        builder.setPositiveButton("Yes"){_, _ -> DeleteConnectionApi() }

                        .setCancelable(true)
                                .setNegativeButton("No") { dialog, _ -> dialog.cancel() }
                        //Creating dialog box
                        val alert = builder.create()
                        alert.setCancelable(true)
                        alert.show()
                    }
                    else{
                        showErrorMessage(this@AddConnectionNetworkActivity, getString(R.string.no_internet))
                    }
                }
            })




        } else {
            // An empty result shows the no-data image.
            findViewById<ImageView>(R.id.ivNodata)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivNodata).setImageResource(R.drawable.no_data)

        }


    }

    /**
     * Reads the user's ids and token from login preferences and sets this activity as the
     * VolleyService callback target, which the hit methods rely on.
     */
    private fun init() {
        myEmployId = getIntFromLoginPref(this, this, "myEmployId")
        setStatusBarColor(this,this,ContextCompat.getColor(this, R.color.white))
        findViewById<ImageButton>(R.id.backbtn)?.setOnClickListener {
            onBackPressed()
        }

        volleyService = VolleyService(this, this)
        token=getStringFromLoginPref(this,this,"token")

    }


}
