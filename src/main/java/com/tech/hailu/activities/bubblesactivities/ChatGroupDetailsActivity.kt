/*
 * Shows a chat group's title, image and member list, and lets the user mute, leave, delete or edit
 * the group. Title, image and room id come from the launching intent, and the group details are
 * fetched again on every resume; that response rebuilds the member list and records whether the
 * current user is an admin. Mute, leave and delete each open a confirmation dialog whose callback,
 * confirmAction, sends a POST. The JSON success callback then sends socket alerts and closes both
 * this screen and the chat screen. When the confirm branch picks the new-admin path, leaving goes
 * through an admin picker: its result grants admin rights, and that grant's success sends the
 * leave request.
 */
package com.tech.hailu.activities.bubblesactivities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.ConfirmationDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class ChatGroupDetailsActivity : BaseActivity(), Communicator.IVolleResult, Serializable,
    Communicator.IConfirm {
    /**
     * Defaults to 0 when the intent has no room id, and is sent in every request and socket
     * message.
     */
    var roomId: Int? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var myEmpId: Int? = null
    /**
     * Member models built from the latest details response; emptied before each fetch.
     */
    var userArray: ArrayList<BaseListModel>? = null
    var rvGroupMember: RecyclerView? = null
    var groupImg: String? = null
    var groupName: String? = null
    var ivGroupProf: CircleImageView? = null
    var tvGroupName: TextView? = null
    var tvMemCount: TextView? = null
    var liParticipants: LinearLayout? = null
    var liMute: LinearLayout? = null
    var crdMoreExpanded: CardView? = null
    var crdMoreNormal: CardView? = null
    var liDelGroup: LinearLayout? = null
    var liLeaveGroup: LinearLayout? = null
    /**
     * A user id, matched against the nested user ids in the admins list, unlike myEmpId, which
     * keys the preference flags.
     */
    var myuserid: Int? = null
    var liEditGroup: LinearLayout? = null
    /**
     * Replaced by each details response; its length drives the leave branch in confirmAction.
     */
    var adminsArray = JSONArray()
    /**
     * Set true once the current user appears among the admins; nothing in this class sets it back
     * to false.
     */
    var showOptions = false
    var btnBack: ImageButton? = null


    /**
     * Views are bound before intentValue, because intentValue calls setUi, which writes to those
     * views. The details fetch is left to onResume, which runs after onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_details)
        createObjects()
        bindViews()
        intentValue()
        clicks()
        setTopBar()
    }

    private fun setTopBar() {
        setStatusBarColor(this, ContextCompat.getColor(this,R.color.white))
    }

    private fun bindViews() {
        btnBack=findViewById(R.id.btnBack)
        liLeaveGroup = findViewById(R.id.liLeaveGroup)
        ivGroupProf = findViewById(R.id.iv_groupProf)
        tvGroupName = findViewById(R.id.tv_groupName)
        rvGroupMember = findViewById(R.id.rv_groupMember)
        tvMemCount = findViewById(R.id.tv_mem_count)
        crdMoreExpanded = findViewById(R.id.crdMoreExpanded)
        crdMoreNormal = findViewById(R.id.crdMoreNormal)
        liParticipants = findViewById(R.id.li_participants)
        liDelGroup = findViewById(R.id.liDelGroup)
        liMute = findViewById(R.id.liMute)
        liEditGroup = findViewById(R.id.liEditGroup)
    }

    private fun clicks() {

        btnBack?.setOnClickListener {  onBackPressed() }

        liEditGroup?.setOnClickListener {
            editGroupDetails()
        }
        liLeaveGroup?.setOnClickListener {
            ConfirmationDialog().show(this, getString(R.string.msg_leave_group),
                Constants.ACTION_LEAVE_GROUP, this)

        }
        // The two cards swap visibility, so exactly one of them shows at a time.
        crdMoreNormal!!.setOnClickListener {
            crdMoreNormal!!.hide()
            crdMoreExpanded!!.show()
        }
        crdMoreExpanded!!.setOnClickListener {
            crdMoreExpanded!!.hide()
            crdMoreNormal!!.show()
        }
        liParticipants!!.setOnClickListener {
            // The group name and room id must be non-null here. A group with no image passes an
            // empty image path.
            ActivityNavigator(
                this, GroupParticipantsActivity::class.java,
                groupName!!, groupImg ?: "", roomId!!
            )
        }
        liDelGroup!!.setOnClickListener {
            ConfirmationDialog().show(this, getString(R.string.msg_delete_Group),
                Constants.ACTION_DELETE, this)
        }
        liMute!!.setOnClickListener {
            ConfirmationDialog().show(this, getString(R.string.msg_mute_group),
                Constants.ACTION_MUTE, this)
        }
        ivGroupProf?.setOnClickListener {
            OpenFullScreen(this,groupImg ?: "")
        }
    }

    /**
     * Sends only the room id; on success the JSON callback shows a message and sets the
     * "groupRefreshed" flag.
     */
    private fun muteChatVolleyRequest() {
        val obj = JSONObject()
        obj.put("room_id", roomId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.muteSingleChatUrl, obj, token!!
        )
        Log.d("muteObj", obj.toString())
    }

    /**
     * Hands the editor the current member list, so it reflects the most recent details fetch.
     */
    private fun editGroupDetails() {
        ActivityNavigator(
            this, CreateGroupActivity::class.java, groupName!!,
            groupImg ?: "", roomId!!, userArray!!
        )
    }

    /**
     * On success the JSON callback sends the socket leave messages and closes the screen.
     */
    private fun leaveGroupVolleyRequest() {
        val obj = JSONObject()
        obj.put("room_id", roomId)
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.delChatRoomUserUrl, obj, token!!
        )
    }

    /**
     * Sent after every JSON success, whichever request it was, so other clients reload the group
     * info.
     */
    private fun sendUpdateGroupToSocket() {
        val jsonToSocket = JSONObject()
        jsonToSocket.put("command", "group_info_updated_alert")
            .put("room", roomId)
        SocketService.sendMessage(jsonToSocket)
        Log.d("msgStatusgroup", "group_info_updated_alert")

    }

    private fun leaveGroupToSocket() {
        val jsonToSocket = JSONObject()
        jsonToSocket.put("command", "leave")
            .put("room", roomId)
        SocketService.sendMessage(jsonToSocket)
        Log.d("msgStatusgroup", "leave")
    }

    /**
     * Names this user as removed, using the employee id stored at login.
     */
    private fun leaveParticipantGroupToSocket() {
        val myId = getIntFromLoginPref(this, "myEmployId")
        val jsonToSocket = JSONObject()
        jsonToSocket.put("command", "remove_group_participant")
            .put("room", roomId)
            .put("user_removed", myId)
        SocketService.sendMessage(jsonToSocket)
        Log.d("msgStatusgroup", "remove_group_participant" + myId.toString())
    }

    private fun delGroupRequest() {
        val obj = JSONObject()
        obj.put("room_id", roomId)
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.deleteChatGroupUrl, obj, token!!
        )
    }

    /**
     * Marks the chat list for refresh under a key that includes the employee id; for example,
     * myEmpId 7 gives "refreshChats7". It then finishes the chat screen held in ChatActivity.fa
     * and then this screen.
     */
    private fun closeGroupScreen(successMsg: String) {
        putBoolInLoginPref("refreshChats" + myEmpId, true)
        showSuccessMessage(successMsg)
        ChatActivity.fa!!.finish()
        finish()
    }

    /**
     * The picker gets the room id and answers through onActivityResult with the same request code.
     */
    private fun selectNewAdmin() {
        val intent = Intent(this, NewBubblesActivity::class.java)
        intent.putExtra(Constants.GROUP_ROOM_ID, roomId)
        startActivityForResult(intent, Constants.SELECT_NEW_ADMIN_SUCCESS_CODE.toInt())
    }

    /**
     * Results that carry no data are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == Constants.SELECT_NEW_ADMIN_SUCCESS_CODE.toInt()
                || requestCode == Constants.SELECT_NEW_ADMIN_SUCCESS_CODE.toInt()
            ) {
                // The picker returns the chosen admin ids. Admin rights are granted first, and
                // this user's leave request is sent once that grant succeeds, so the group keeps an admin.
                val adminIdsArray = data.getIntegerArrayListExtra(Constants.ADMIN_IDS_ARRAY)
                makeNewAdminVolleyRequest(adminIdsArray!!)
            }
        }
        Log.d("results", "requestCode $requestCode resultCode $resultCode")

    }

    /**
     * The body looks like {"emp_ids":[3,9],"room_id":12}. Its success is handled in the JSON
     * callback, which goes on to send the leave request.
     */
    private fun makeNewAdminVolleyRequest(empIdArray: ArrayList<Int>) {
        val obj = JSONObject()
        obj.put("emp_ids", JSONArray(empIdArray))
        obj.put("room_id", roomId)
        Log.d("adminObj", obj.toString())
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.makeNewAdminUrl, obj, token!!
        )
    }

    /**
     * Clearing first keeps members from doubling when the response is parsed again. The room id
     * plus a slash is appended to the base URL, so roomId 12 gives groupChatDetailsUrl + "12/".
     */
    private fun volleyRequests() {
        userArray?.clear()
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.groupChatDetailsUrl + "$roomId/", token!!
        )
    }

    /**
     * Reads the token and ids saved at login; these must be set before any request is sent.
     */
    private fun createObjects() {
        myEmpId = getIntFromLoginPref(this, "myEmployId")
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
        myuserid = getIntFromLoginPref(this, "myuserid")
        userArray = ArrayList()
    }

    /**
     * setUi runs right away, so the screen shows the intent's title and image before the details
     * arrive.
     */
    private fun intentValue() {
        val intent = intent
        groupName = intent.getStringExtra("secUserName")
        groupImg = intent.getStringExtra("userImg")
        roomId = intent.getIntExtra("roomId", 0)
        setUi()
    }


    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
    ) {
        // The string callback handles only the group details request; other string responses are
        // ignored.
        if (url.contains(Urls.groupChatDetailsUrl)) {
            try {
                val adminsIdsArray = ArrayList<Int>()
                val obj = JSONObject(response!!)
                // When group_detail is null, the title and image from the intent stay on screen.
                if (!obj.isNull("group_detail")) {
                    val groupDetailObj = obj.getJSONObject("group_detail")
                    groupName = groupDetailObj.getString("room_title")
                    groupImg = groupDetailObj.getString("room_image")
                    setUi()

                }
                val participantsArray = obj.getJSONArray("result")
                // Each admin entry holds its id at user.user.id, so the collected ids are user ids
                // and compare with myuserid and the participants' nested ids.
                adminsArray = obj.getJSONArray("admins")
                val totalAdmins = adminsArray.length()
                for (j in 0 until totalAdmins) {
                    val jsonObject = adminsArray.getJSONObject(j)
                    val id = jsonObject.getJSONObject("user").getJSONObject("user").getInt("id")
                    adminsIdsArray.add(id)
                }
                val length = participantsArray.length()
                for (i in 0 until length) {
                    val model = BaseListModel()
                    val jsonObject = participantsArray.getJSONObject(i)
                    // The top-level id becomes employeeId and the nested user id becomes
                    // secUserId.
                    val employeeId = jsonObject.getInt("id")
                    Log.d("employeeId", employeeId.toString())
                    val user = jsonObject.getJSONObject("user")
                    val userNameObj = user?.getJSONObject("user")
                    val firstName = userNameObj?.getString("first_name")
                    val lastName = userNameObj?.getString("last_name")
                    val userName = userNameObj?.getString("username")
                    val id = userNameObj?.getInt("id")
                    val imgUrl = user?.get("imgUrl")!!
                    // A JSON null imgUrl gives an empty image path.
                    val userImg = if (imgUrl != JSONObject.NULL) {
                        user.getJSONObject("imgUrl").getString("imagePath")
                    } else {
                        ""
                    }
                    // An empty first name falls back to the username; otherwise the display name
                    // is "first last".
                    if (firstName == "") {
                        model.secUserName = userName
                    } else {
                        model.secUserName = "$firstName $lastName"

                    }
                    // The first check flags this participant as admin. The second compares the
                    // admin ids with the current user, not the participant, so while the current
                    // user is an admin, every participant's model gets isCurrentAdmin.
                    for (i in adminsIdsArray.indices) {
                        if (adminsIdsArray[i] == id) {
                            model.isAdmin=true
                        }
                        if (adminsIdsArray[i] == myuserid) {
                            model.isCurrentAdmin=true
                            showOptions = true
                        }
                    }
                    // The edit option appears only after the current user has matched an admin id.
                    if (showOptions) {
                        liEditGroup!!.show()
                    }
                    model.employeeId = employeeId
                    model.secUserId = id
                    model.userImg = userImg
                    // Each member is marked selected, so the list passed to the editor starts with
                    // everyone chosen.
                    model.isSelected = true
                    userArray?.add(model)
                }
                // The count is the number of participants parsed from this response.
                tvMemCount!!.text = userArray!!.size.toString()

            } catch (e: Exception) {

            }

        }
    }

    private fun setUi() {

        tvGroupName!!.text = groupName

        StaticFunctions.glideImage(
            this, groupImg, ivGroupProf!!
            , R.drawable.ic_group
        )
    }

    /**
     * Dispatches by URL substring, so more than one branch could run if URLs overlap.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?,
    ) {
        sendUpdateGroupToSocket()
        if (url.contains(Urls.deleteChatGroupUrl)) {
            closeGroupScreen(getString(R.string.msg_participant_delete))
        }
        // Socket removal and leave messages go out before the screen closes. The success text
        // wraps the group name between two string resources.
        if (url.contains(Urls.delChatRoomUserUrl)) {
            leaveParticipantGroupToSocket()
            leaveGroupToSocket()
            closeGroupScreen(getString(R.string.you_have_left) + groupName + getString(R.string.successfully))
        }
        // A successful admin grant goes straight on to this user's leave request.
        if (url.contains(Urls.makeNewAdminUrl)) {
            leaveGroupVolleyRequest()
        }
        if (url.contains(Urls.muteSingleChatUrl)) {
            showSuccessMessage(getString(R.string.mute_success))
            putBoolInLoginPref("groupRefreshed" + myEmpId, true)
        }
    }

    /**
     * Shows the error body only for these four URLs; other failed requests, such as the delete and
     * new-admin requests, show nothing here.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?,
    ) {
        if (url.contains(Urls.deleteGroupChatMembersUrl)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.groupChatDetailsUrl)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.delChatRoomUserUrl)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.muteSingleChatUrl)) {
            showErrorBody(error)
        }
    }

    /**
     * Fetching on each resume refreshes the screen after returning from the editor or the
     * participants screen.
     */
    override fun onResume() {
        super.onResume()
        volleyRequests()
    }

    /**
     * Called by ConfirmationDialog with the action constant given when it was opened.
     */
    override fun confirmAction(action: String) {
        if (action == Constants.ACTION_MUTE) {
            muteChatVolleyRequest()
        }
        else if (action == Constants.ACTION_LEAVE_GROUP) {
            // The last remaining admin has to pick a new admin before leaving
            if (showOptions && (adminsArray.length() <= 1 || !showOptions)) {
                selectNewAdmin()
            } else
                leaveGroupVolleyRequest()

        }
        else if (action == Constants.ACTION_DELETE) {
            // On success, the JSON callback closes this screen and the chat screen.
            delGroupRequest()
        }
    }
}
