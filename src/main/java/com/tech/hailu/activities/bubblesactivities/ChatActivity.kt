/*
 * Shows one single or group chat conversation. It reads a NewChatsListModel from the launching
 * intent, fills the header and hosts NewChatFragment, which is handed the same model. For
 * one-to-one chats, a banner under the header offers an unblock or a connect action, depending on
 * isBlocked and user2_room_activated. Block and unblock taps go through ConfirmationDialog to
 * confirmAction, which posts requests through VolleyService; the replies come back to the
 * notifySuccess overloads, which tell requests apart by URL. While the screen is resumed, a
 * broadcast receiver applies online-status and room-status pushes both to this screen and to the
 * chat list's shared view model.
 */
package com.tech.hailu.activities.bubblesactivities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.google.android.material.textfield.TextInputEditText
import com.tech.hailu.R
import com.tech.hailu.activities.Calling.CallingActivity
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.AddFromChatDialog
import com.tech.hailu.dialogs.ConfirmationDialog
import com.tech.hailu.fragments.bubblesfragments.NewAllChatsListFragment.Companion.allChatRoomsViewModel
import com.tech.hailu.fragments.bubblesfragments.NewChatFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.models.chatroommodels.RoomActiveModel
import com.tech.hailu.models.chatroommodels.RoomBlockedModel
import com.tech.hailu.models.chatroommodels.RoomMutedModel
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the result listener for its own VolleyService and as the callback target for
 * ConfirmationDialog, so network replies and dialog choices both land back in this activity.
 */
class ChatActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IGroupDel, Communicator.IConfirm {
    private var liGroupHeader: LinearLayout? = null
    var ivFrwd: ImageView? = null
    var ivCopy: ImageView? = null
    var ivDelForAll: ImageView? = null
    var ivDelForMe: ImageView? = null
    var tvMsgSelectedCount: TextView? = null
    var btnSelectionBack: View? = null
    var headerView: View? = null
    var liSelectItemsChat: LinearLayout? = null
    private var headerCrd: LinearLayout? = null
    private var token: String? = null
    private var volleyService: VolleyService? = null
    private var unseenCounter: Int? = null
    /**
     * Stays null when the intent carries no chatListModel. Every equals check against a chat flag
     * then fails, so such a chat takes the non-group paths that test chatType against
     * GROUP_CHAT_FLAG.
     */
    var chatType: String ?=null
    /**
     * Defaults to false so the banner logic has a value for group chats and for intents without a
     * model. Block and unblock replies and pushes flip it.
     */
    var isBlocked: Boolean? =  false
    /**
     * Whether the other user has activated the room; when it is false and the chat is not blocked,
     * the connect prompt is shown.
     */
    var user2_room_activated: Boolean? =  false

    private var roomId: Int? = null
    private var roomTitle: String? = null
    /**
     * Keeps 0 unless a single-chat model sets it. It is sent as employee_id in block and unblock
     * bodies and matched against online-status broadcasts.
     */
    private var employeeId: Int? = 0
    private var userId: Int? = 0

    private var roomImg: String? = null
    private var chatListModel: NewChatsListModel =  NewChatsListModel()
    private var ivOnline: ImageView? = null
    private var tvUsername: TextView? = null
    private var isChatDeleted: Boolean? = null
    private var ivProf: ImageView? = null
    private var ivBack: ImageView? = null
    private var layoutSearch: View? = null
    private var ivHeaderAdd: ImageView? = null
    private var btnBubbleBack: Button? = null
    private var ivOptions: ImageView? = null
    private var call_button: ImageView? = null
    /**
     * Must be non-null whenever showOnlineStatus runs; it is only set from the model in the
     * single-chat branch of intentValue.
     */
    private var onlineStatus: Boolean? = null

    private var mReceiver: BroadcastReceiver? = null


    override fun notifyPdfSuccess(byteArray: ByteArray?, imgName: String) {
        super.notifyPdfSuccess(byteArray, imgName)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        volleyError: Int?,
        requestTag: String
    ) {
        super.notifySuccess(requestType, response, url, volleyError, requestTag)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        volleyError: Int?
    ) {
        super.notifySuccess(requestType, response, url, volleyError)
    }

    /**
     * bindViews must run before intentValue, because intentValue dereferences ivOnline with !!.
     * intentValue must run before addFragment and setHeader, which read chatListModel, roomTitle
     * and roomImg.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat)
        bindViews()
        createObjects()
        intentValue()
        addFragment()
        setClicks()
        setHeader()
        // Runs after setHeader has set ivOnline to GONE, so for single chats this call is what
        // brings the online dot back as visible or invisible.
        if(chatType.equals(Constants.SINGLE_CHAT_FLAG)){
            checkOnlineStatusWithDelay()
        }

        // Picks the banner state once at start; later block, unblock and activation events change
        // it again.
        connectAndUnblockView()
    }




    /**
     * Chooses among three banner states for non-group chats. If the chat is blocked, the unblock
     * prompt is shown with the connect actions hidden. If it is not activated and not blocked,
     * "connect with" is followed by a space and roomTitle, with the connect actions shown.
     * Otherwise the banner is hidden. Group chats always hide it. For example, isBlocked=false and
     * user2_room_activated=false give the connect prompt.
     */
    private fun connectAndUnblockView() {

        if (chatType != Constants.GROUP_CHAT_FLAG) {
            Log.d("asdasdas",user2_room_activated.toString())
            if (isBlocked!!){
                findViewById<TextView>(R.id.tvMsgDisplay)?.text = getString(R.string.you_blocked_this_contact_tap_to_unblock)
                findViewById<LinearLayout>(R.id.liContainer)?.show()
                findViewById<Button>(R.id.btnUnblock)?.show()
                findViewById<LinearLayout>(R.id.liConnectAction)?.hide()

            } else if (!user2_room_activated!! && !isBlocked!!) {
                findViewById<TextView>(R.id.tvMsgDisplay)?.text = getString(R.string.connect_with) + " " + roomTitle
                findViewById<LinearLayout>(R.id.liContainer)?.show()
                findViewById<LinearLayout>(R.id.liConnectAction)?.show()
                findViewById<Button>(R.id.btnUnblock)?.hide()
            } else {
                findViewById<LinearLayout>(R.id.liContainer)?.hide()
            }
        } else {
            findViewById<LinearLayout>(R.id.liContainer)?.hide()
        }

    }

    private fun checkOnlineStatusWithDelay() {
        showOnlineStatus()
    }

    /**
     * Uses invisible rather than hide when offline, so the dot keeps its space in the header
     * layout. Throws if onlineStatus was never set.
     */
    private fun showOnlineStatus() {
        Log.d("onlineStatus2", onlineStatus.toString())
        if (onlineStatus!!)
            ivOnline!!.show()
        else
            ivOnline!!.invisible()
    }

    /**
     * Besides this activity's own fields, it also fills the companion's tv_company_name, which
     * other code can reach without an instance.
     */
    private fun bindViews() {
        ivFrwd = findViewById(R.id.ivFrwd)
        ivCopy = findViewById(R.id.ivCopy)
        ivDelForAll = findViewById(R.id.ivDelForAll)
        ivDelForMe = findViewById(R.id.ivDelForMe)
        tvMsgSelectedCount = findViewById(R.id.tvMsgSelectedCount)
        btnSelectionBack = findViewById(R.id.btnSelectionBack)
        headerView = findViewById(R.id.headerView)
        liSelectItemsChat = findViewById(R.id.liSelectItemsChat)
        tv_company_name = findViewById(R.id.tv_company_name)
        ivBack = findViewById(R.id.ivBack)
        ivHeaderAdd = findViewById(R.id.iv_header_add)
        btnBubbleBack = findViewById(R.id.btn_bubbleBack)
        headerCrd = findViewById(R.id.header_crd)
        ivOptions = findViewById(R.id.ivOptions)
        call_button = findViewById(R.id.call_button)
        liGroupHeader = findViewById(R.id.li_group_header)
        layoutSearch = findViewById(R.id.layout_search)
        ivProf = findViewById(R.id.ivProf)
        ivOnline = findViewById(R.id.ivOnline)
        tvUsername = findViewById(R.id.tvUsername)
    }

    /**
     * Passes the model under the same key it was read with, and forwards messagesList only when
     * the intent has one. replace swaps out any fragment already in frame_group.
     */
    private fun addFragment() {
        try {
            val bundle = Bundle()
            bundle.putParcelable("chatListModel", chatListModel)
            if (intent.hasExtra("messagesList")) {
                bundle.putParcelableArrayList(
                    "messagesList",
                    intent.getParcelableArrayListExtra<Parcelable>("messagesList")
                )
            }
            val fragment = NewChatFragment()
            fragment.arguments = bundle
            supportFragmentManager.beginTransaction().replace(R.id.frame_group, fragment).commit()
        } catch (e: Exception) {
        }

    }

    /**
     * Publishes this activity as the companion's fa. It also builds the VolleyService that every
     * request uses, and reads the login token; all request methods dereference that token with !!.
     */
    private fun createObjects() {
        fa = this
        volleyService = VolleyService(this, this)
        token = this.getStringFromLoginPref(this,"token")
    }

    private fun setClicks() {
        ivBack?.setOnClickListener {
            onBackPressed()
        }

        // Both block and unblock go through a confirmation first; the chosen action constant comes
        // back through confirmAction.
        findViewById<Button>(R.id.btnUnblock)?.setOnClickListener {
            ConfirmationDialog().show(this,"You want to unblock the selected chat/s?",Constants.ACTION_UNBLOCK,
                this);
        }

        findViewById<Button>(R.id.btnBlock)?.setOnClickListener {
            ConfirmationDialog().show(this,"You want to block the selected chat/s?",Constants.ACTION_BLOCK,
                this);
        }

        findViewById<Button>(R.id.btnConnect)?.setOnClickListener {
            connectApi()
        }

        btnBubbleBack?.setOnClickListener {
            closeBar()
        }

        // ivOptions and call_button are dereferenced with !!, so the layout must contain both
        // views.
        ivOptions!!.setOnClickListener {
            navigateToOptions()
        }
        call_button!!.setOnClickListener {
            val intent = Intent(this, CallingActivity::class.java)
            intent.putExtra("roomId", roomId)
            startActivity(intent)
        }
        ivHeaderAdd?.setOnClickListener {
            // Opens the add-from-chat dialog with -1 as its second argument.
            AddFromChatDialog(this,-1).openDialog()
        }

        liGroupHeader?.setOnClickListener {
            openDetails()
        }
        ivProf!!.setOnClickListener {

            // roomImg comes from the model's image field; a chat opened without a model has none,
            // and the tap opens nothing.
            roomImg?.let { OpenFullScreen(this, it) }
        }

    }


    /**
     * Issues a GET-style string request to the activation URL with the room id and a trailing
     * slash, e.g. roomId 42 gives activateChatRoomUrl + "42/". The reply is matched by
     * url.contains in the string notifySuccess.
     */
    private fun connectApi() {

        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.activateChatRoomUrl +roomId+"/",
            token!!
        )
    }

    /**
     * Hands the options screen the identifiers it needs; employeeId is 0 and userImg is the room
     * image for group chats.
     */
    private fun navigateToOptions() {
        val intent = Intent(this, ChatOptionActivity::class.java)
        intent.putExtra("employeeId",employeeId)
        intent.putExtra("userImg",roomImg)
        intent.putExtra("chatType",chatType)
        intent.putExtra("roomId",roomId)
        startActivity(intent)
    }

    /**
     * Single chats open the profile with userId; other chats open group details with roomId. If
     * roomTitle, roomImg or the id is null, the !! throws, the catch swallows it and the tap opens
     * nothing.
     */
    private fun openDetails() {
        try {
                if (chatType.equals(Constants.SINGLE_CHAT_FLAG)) {
                    ActivityNavigator(this, ProfileViewActivity::class.java,roomTitle!!,roomImg!!,userId!!)
                }
                else
                {
                    ActivityNavigator(this,ChatGroupDetailsActivity::class.java,roomTitle!!,roomImg!!,roomId!!)
                }






        } catch (e: Exception) {
        }
    }

    /**
     * Leaves search mode: clears the query, shows the header card again and hides both the search
     * layout and its back button.
     */
    private fun closeBar() {
        findViewById<TextInputEditText?>(R.id.et_user_search_blue)?.setText("")
        headerCrd?.visibility = View.VISIBLE
        layoutSearch?.visibility = View.GONE
        btnBubbleBack?.visibility = View.GONE
    }


    /**
     * Called on each onResume for group chats, so the title, image and participant count are
     * refreshed whenever the screen returns.
     */
    private fun groupDetailsVolleyRequest() {

        volleyService?.getDataVolley(RequestType.StringRequest,Urls.groupChatDetailsUrl+roomId+"/",token!!)

    }

    private fun intentValue() {
        if (intent.hasExtra("chatListModel")) {

            // The cast assumes the extra is a NewChatsListModel; any other Parcelable type would
            // throw here.
            chatListModel = intent.getParcelableExtra<Parcelable>("chatListModel")!! as NewChatsListModel
            chatType = chatListModel!!.chatType
            roomId = chatListModel!!.roomId
            unseenCounter = chatListModel!!.unreadMsgsCount
            isChatDeleted = false

            if (chatType == Constants.GROUP_CHAT_FLAG) {

                roomTitle = chatListModel!!.roomTitle
                roomImg = chatListModel!!.roomImage
                // The participant count lands in a companion field, so it is shared by all
                // ChatActivity instances; the group-details reply overwrites it.
                noOfParticipants = chatListModel!!.participantsCount
            } else {
                // A single chat's title is first and last name joined by one space, e.g. "Ana" and
                // "Lee" give "Ana Lee".
                roomTitle = chatListModel!!.firstName+" "+chatListModel!!.lastName
                roomImg = chatListModel!!.userImg
                companyName = chatListModel!!.companyName
                employeeId = chatListModel!!.userEmpId
                userId = chatListModel!!.userId
                isBlocked = chatListModel!!.isBlocked
                onlineStatus = chatListModel!!.isOnline
                user2_room_activated = chatListModel!!.isActive
            }

        }


        // For group chats, and when no model was passed, the online dot is hidden instead.
        if(chatType.equals(Constants.SINGLE_CHAT_FLAG)){
            checkOnlineStatusWithDelay()
        }
        else
        {
            ivOnline!!.hide()
        }

    }



    /**
     * The subtitle is the participant count for groups, e.g. 5 becomes "5 " plus the participants
     * string, and companyName otherwise. The placeholder icon differs by chat type.
     */
    private fun setHeader() {
        tvUsername?.text = roomTitle
        if (chatType.equals(Constants.GROUP_CHAT_FLAG)) {
            tv_company_name?.text = noOfParticipants.toString()+" "+resources.getString(R.string.participants)
            StaticFunctions.glideImage(this, roomImg, ivProf!!, R.drawable.ic_group)
        } else {
            tv_company_name?.text = companyName
            StaticFunctions.glideImage(this, roomImg, ivProf!!, R.drawable.ic_person)
        }
        setStatusBarColor(this, ContextCompat.getColor(this,R.color.white))
        ivOnline?.visibility = View.GONE
    }

    /**
     * Required by IGroupDel; this screen does nothing when called.
     */
    override fun delGroup() {

    }

    /**
     * Handles JSON replies to the block and unblock posts. The unblock URL is matched by
     * containment and the block URL by equality; both match because the posts use those exact
     * URLs. Each branch hides the banner and records the new state.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        responseObj: JSONObject?,
        url: String,
        volleyError: Int?
    ) {
        if (url.contains(Urls.unblockChatRoomUrl)) {

            findViewById<LinearLayout?>(R.id.liContainer)?.hide()
            showSuccessMessage(getString(R.string.unblock_success));
            isBlocked = false
        }
        if (url == Urls.blockChatRoomUrl) {
            Log.d("BlockRoomRes", responseObj.toString())
            findViewById<LinearLayout?>(R.id.liContainer)?.hide()
            showSuccessMessage(getString(R.string.block_success));
            isBlocked = true
        }



    }

    /**
     * Handles string replies. An activation reply hides the banner. A group-details reply updates
     * the title and image only when group_detail is present, then always reads count: for example
     * {"count":3} shows "3 " plus the participants string. Any parse error is swallowed and leaves
     * whatever was already updated.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        volleyError: Int?
    ) {
        if (url.contains(Urls.activateChatRoomUrl,false)) {
            findViewById<LinearLayout?>(R.id.liContainer)?.hide()
            Log.d("responceofyes", response)
        }

        if(url.contains(Urls.groupChatDetailsUrl,false)){
            try {
                val resultJson = JSONObject(response!!)
                if(!resultJson.isNull("group_detail")){
                    val response = resultJson.getJSONObject("group_detail")
                    val roomTitleGroup = response.getString("room_title")
                    tvUsername?.text = roomTitleGroup
                    val roomImage = response.getString("room_image")
                    StaticFunctions.glideImage(this, roomImage, ivProf!!, R.drawable.ic_group)
                }
                noOfParticipants = resultJson.getInt("count")
                tv_company_name?.text = noOfParticipants.toString() + " " + resources.getString(R.string.participants)
            }catch (e:Exception){
            }
        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, volleyError: Int?) {
        showErrorBody(error)
    }

    override fun onResume() {
        super.onResume()

        if (chatType.equals(Constants.GROUP_CHAT_FLAG)) {
            groupDetailsVolleyRequest()
        }
        val filter = IntentFilter(Intent.ACTION_MAIN)
        // The receiver is rebuilt on every resume and registered for Intent.ACTION_MAIN as not
        // exported, so only broadcasts sent from inside this app with that action reach it. It is
        // unregistered in onPause, so registrations stay paired.
        recvBroadCast()
        registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)


    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mReceiver)
    }

    /**
     * Online-status intents apply only when their employeeId equals this chat's; a missing extra
     * reads as 0. Room-status intents carry a JSON string whose "message" picks the action and
     * whose "room_id" is a numeric string, e.g. "17" becomes 17.
     */
    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.hasExtra("onlineStatus")) {
                    val employeeid = intent.getIntExtra("employeeId",0)
                    val connected = intent.getBooleanExtra("onlineStatus", false)
                    if (employeeId != null && employeeId == employeeid) {
                        changeUserOnlineStatus(connected)

                        Log.d("userOnline", "received in ChatTabs")
                    }
                }
                else if (intent.hasExtra("roomstatus")) {
                    val roomActivationStatus = intent.getStringExtra("roomstatus")
                    val resultJson: JSONObject = JSONObject(roomActivationStatus!!)
                    val status = resultJson.getString("message")
                    val socketRoomId = resultJson.getString("room_id").toInt()

                    // Block and unblock both update the shared chat list model first, then, when
                    // the room is this chat's, redraw this screen's banner through
                    // connectAndUnblockView, so the list and the banner agree.
                    if (status == "Blocked") {
                        changeBlockedStatus(socketRoomId, true)
                        if (roomId == socketRoomId) {
                            findViewById<LinearLayout?>(R.id.liContainer)?.show()
                            isBlocked = true
                            connectAndUnblockView()
                        }

                    }

                    if (status == "Unblocked") {
                        changeBlockedStatus(socketRoomId, false)
                        if (roomId == socketRoomId) {
                            findViewById<LinearLayout?>(R.id.liContainer)?.hide()
                            isBlocked = false
                            connectAndUnblockView()
                        }

                    }
                    // Mute changes only touch the shared chat list view model; this screen shows
                    // nothing for them.
                    if (status == "Muted") {
                        changeMutedStatus(socketRoomId, true)
                    }
                    if (status == "Unmuted") {
                        changeMutedStatus(socketRoomId, false)
                    }


                }

                Log.d("stats", "chat lis refreshed")
            }
        }


    }

    /**
     * Updates are dropped when the chat list fragment has not created its companion view model.
     */
    private fun changeMutedStatus(socketRoomId: Int, isMuted: Boolean) {
        val model = RoomMutedModel()
        model.roomId = socketRoomId
        model.isMuted = isMuted
        if (allChatRoomsViewModel != null) {
            allChatRoomsViewModel!!.updateMutedStatus(model)
        }
    }

    private fun changeActiveStatus(socketRoomId: Int, isactive: Boolean) {
        val model = RoomActiveModel()
        model.roomId = socketRoomId
        model.isActive = isactive
        if (allChatRoomsViewModel != null) {
            allChatRoomsViewModel!!.updateActivedStatus(model)
        }
    }
    private fun changeBlockedStatus(socketRoomId: Int, isblocked: Boolean) {
        val model = RoomBlockedModel()
        model.roomId = socketRoomId
        model.isBlocked= isblocked
        if (allChatRoomsViewModel != null) {
            allChatRoomsViewModel!!.updateBlockedStatus(model)
        }
    }
    /**
     * Stores the pushed status before redrawing, since showOnlineStatus reads the field.
     */
    private fun changeUserOnlineStatus(connected: Boolean) {
        this.onlineStatus = connected
        showOnlineStatus()
    }

    /**
     * Forwards the result to the inherited runTimePermission helper when one is active, then lets
     * the base class handle it as well.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (runTimePermission != null) {
            runTimePermission!!.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("permission_log", "permission result called in activity")
    }




    /**
     * Receives the action constant given to ConfirmationDialog; any other action string is
     * ignored.
     */
    override fun confirmAction(action:String) {
        if(action == Constants.ACTION_UNBLOCK){
            unBlockSelectedChats()
        }else if(action == Constants.ACTION_BLOCK){
            blockVolleyRequest()
        }
    }

    private fun unBlockSelectedChats() {
        unBlockVolleyRequest()
    }

    /**
     * Posts a body like {"room_id":42,"employee_id":7}; the banner only changes once the reply
     * reaches the JSON notifySuccess.
     */
    private fun unBlockVolleyRequest() {

            val unblockObj = JSONObject()
            unblockObj.put("room_id", roomId)
            unblockObj.put("employee_id", employeeId)
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest,Urls.unblockChatRoomUrl,unblockObj,token!!)
            Log.d("unBlockObj", unblockObj.toString())

    }

    /**
     * Uses the same body shape as unblock, sent to the block URL; the reply sets isBlocked to true
     * there.
     */
    private fun blockVolleyRequest() {
            val blockObj = JSONObject()
            blockObj.put("room_id",roomId)
            blockObj.put("employee_id",employeeId)
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.blockChatRoomUrl,
            blockObj,
            token!!
        )
            Log.d("blockobj", blockObj.toString())
    }
    /**
     * Shared across every ChatActivity instance. tv_company_name is set in bindViews, fa in
     * createObjects, and the two values by intentValue and the group-details reply, so the latest
     * open chat overwrites them.
     */
    companion object{
        @SuppressLint("StaticFieldLeak")
        var tv_company_name: TextView? = null
        @SuppressLint("StaticFieldLeak")
        var fa: Activity? = null
        var noOfParticipants: Int? = 0
        var companyName:String ? = ""
    }
}
