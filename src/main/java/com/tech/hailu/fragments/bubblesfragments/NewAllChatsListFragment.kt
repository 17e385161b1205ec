/*
 * Shows the signed-in user's chat rooms, keeps them in step with the server and with live socket
 * events, and runs mute, block and delete actions on a chosen room. Each list page comes from the
 * server as a JSON string. Each room in it is parsed into a NewChatsListModel and inserted into
 * the activity-scoped AllChatRoomsViewModel, and that view model's LiveData observer then pushes
 * the list into NewChatListAdapter. While the fragment is resumed, a broadcast receiver turns
 * socket events (online status, typing, block or mute, delete, new messages) into view model
 * updates. Paging state and the view model reference live in the companion object, so every
 * instance shares them. mContext is set in onAttach and must be set before onCreateView, because
 * most setup steps dereference it.
 */
package com.tech.hailu.fragments.bubblesfragments

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.AddPersonActivity
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.activities.bubblesactivities.NewBubblesActivity
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.activities.networkscreen.newnetwork.NetworkStatusActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.activities.watchlist.NewBroadcastActivity
import com.tech.hailu.adapters.NewChatListAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.ConfirmationDialog
import com.tech.hailu.fragments.morefragments.MeTabFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MessagesModel
import com.tech.hailu.models.chatroommodels.ChatSelectedModel
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.models.chatroommodels.OnlineStatusModel
import com.tech.hailu.models.chatroommodels.RoomBlockedModel
import com.tech.hailu.models.chatroommodels.RoomDeleteModel
import com.tech.hailu.models.chatroommodels.RoomMutedModel
import com.tech.hailu.models.chatroommodels.RoomTypingModel
import com.tech.hailu.models.chatroommodels.UpdateMessageModel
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
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.viewmodels.AllChatRoomsViewModel

import java.nio.charset.StandardCharsets
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own Volley result callback, confirmation-dialog callback, chat-row callback and
 * image-open callback, so every request, dialog and adapter event comes back to a method of this
 * class.
 */
class NewAllChatsListFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IConfirm, Communicator.IChatsOpen,
    Communicator.IOpenImgChat {

    private var recycChatsList: RecyclerView? = null
    private var newChatRoomsAdapter: NewChatListAdapter? = null
    private var volleyService: VolleyService? = null
    /**
     * Rooms last reported through retrieveChatsArray; revertItems walks this list to clear
     * selection flags.
     */
    private var retrievedChatsArray: MutableList<NewChatsListModel>? = null
    /**
     * Latest list emitted by the view model; the search filter and changeUserOnlineStatus both
     * read from it.
     */
    private var retrievedChatsArray2: MutableList<NewChatsListModel>? = null
    private var progressDialog: View? = null
    private var layoutBubble: View? = null
    private var mContext: Context? = null
    /**
     * False until the observer has received its first list; after that, later lists go through
     * updateChatsList, and a page-1 refresh wipes the stored rooms first.
     */
    private var isInitailChatListPassed = false
    private var liSelectItems: LinearLayout? = null
    private var containerLayout: LinearLayout? = null
    private var tvSelectedCount: TextView? = null
    private var ivLogo: ImageView? = null
    private var tvUsageSpace: TextView? = null
    private var pbSpaceUsage: ProgressBar? = null
    private var etSearch: EditText? = null
    private var etSearchtop: EditText? = null
    private var ivDel: ImageView? = null
    private var ivBlock: ImageView? = null
    private var ivMute: ImageView? = null
    private var ivUnBlock: ImageView? = null
    private var ivUnMute: ImageView? = null
    private var firstChatListPassed = false
    private var ivAddUser: ImageView? = null
    private var btnBack: ImageButton? = null
    private var miniLoadingProgress: ProgressBar? = null
    private var mReceiver: BroadcastReceiver? = null
    private var token: String? = null
    private var myEmpId: Int? = null

    var liMuteOption: LinearLayout? = null
    var liBlockOption: LinearLayout? = null
    var liDeleteOption: LinearLayout? = null

    var ivMuteOption: ImageView? = null
    var ivBlockOption: ImageView? = null
    var ivDeleteOption: ImageView? = null

    var tvMuteOption: TextView? = null
    var tvBlockOption: TextView? = null
    var tvDeleteOption: TextView? = null
    /**
     * Ensures the full-screen progress view is shown only on the first getAllChatVolleyRequest of
     * this instance; later page loads use miniLoadingProgress instead.
     */
    var flag: Boolean= true

    /**
     * Room the user last long-pressed; confirmAction's mute, block and delete requests all read
     * their room id and employee id from it.
     */
    var longClickedItem: NewChatsListModel? = null
    var longClickedPosition: Int? = null

    /**
     * The order matters: views are bound before listeners touch them, and the adapter exists
     * before setObserver, because the first LiveData emission calls into the adapter. resetValues
     * runs last, which sets the shared companion paging state back to page 1.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_all_chats_list, container, false)
        bindViews(view)
        etSearch?.hint = getString(R.string.bubbles)
        layoutBubble?.requestFocus()
        clicks()
        createObjects()
        setAdapter()
        setScrollListener()
        textChangeListeners()
        setObserver()
        resetValues()
        return view
    }

    /**
     * Filters retrievedChatsArray2 on every keystroke. Single chats match on firstName and group
     * chats on roomTitle, both compared lowercased with Locale.ROOT. For example, "al" matches a
     * single chat whose first name is "Alice". An empty query matches every room, because
     * contains("") is true.
     */
    private fun textChangeListeners() {

        etSearch!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val charSearch  = etSearch!!.text.toString()
                val filteredChatsArray = mutableListOf<NewChatsListModel>()

                for (i in retrievedChatsArray2!!.indices) {
                    if (retrievedChatsArray2!![i].chatType != Constants.GROUP_CHAT_FLAG) {
                        if (retrievedChatsArray2!![i].firstName!!.lowercase(Locale.ROOT).contains(charSearch.lowercase(
                                Locale.ROOT))) {
                            filteredChatsArray.add(retrievedChatsArray2!![i])
                        }
                    }else{
                        if (retrievedChatsArray2!![i].roomTitle!!.lowercase(Locale.ROOT).contains(charSearch.lowercase(
                                Locale.ROOT))) {
                            filteredChatsArray.add(retrievedChatsArray2!![i])
                        }
                    }
                }

                // The filtered list replaces the adapter's data but not retrievedChatsArray2, so
                // clearing the query brings every room back.
                newChatRoomsAdapter!!.updateChatsList(filteredChatsArray)
                recycChatsList?.adapter = newChatRoomsAdapter
                recycChatsList?.setNestedScrollingEnabled(false)
                newChatRoomsAdapter?.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

    }

    /**
     * Writes the companion fields, so this also resets paging for any other instance of this
     * fragment.
     */
    private fun resetValues() {
        currentChatPage = 1
        totalChatPages = 0
        shouldCallChatApi = true
    }

    /**
     * Each toolbar action opens a ConfirmationDialog tagged with an action constant; the user's
     * answer comes back to confirmAction, which dispatches on that constant.
     */
    private fun clicks() {
        ivAddUser!!.setOnClickListener { showPopOver() }
        ivMute!!.setOnClickListener {
            val confirmDialog = ConfirmationDialog()
            confirmDialog.show(mContext!!, "You want to mute the selected chat/s?",
                Constants.ACTION_MUTE,
                this@NewAllChatsListFragment)
        }
        ivUnMute!!.setOnClickListener {
            val confirmDialog = ConfirmationDialog()
            confirmDialog.show(mContext!!, "You want to unmute the selected chat/s?",
                Constants.ACTION_UNMUTE,
                this@NewAllChatsListFragment)
        }
        ivBlock!!.setOnClickListener {
            val confirmDialog = ConfirmationDialog()
            confirmDialog.show(mContext!!, "You want to block the selected chat/s?",
                Constants.ACTION_BLOCK,
                this@NewAllChatsListFragment)
        }
        ivUnBlock!!.setOnClickListener {
            val confirmDialog = ConfirmationDialog()
            confirmDialog.show(mContext!!, "You want to unblock the selected chat/s?",
                Constants.ACTION_UNBLOCK,
                this@NewAllChatsListFragment)
        }
        ivDel!!.setOnClickListener {
            val confirmDialog = ConfirmationDialog()
            confirmDialog.show(mContext!!, "You want to delete the selected chat/s?",
                Constants.ACTION_DELETE,
                this@NewAllChatsListFragment)
        }
        btnBack!!.setOnClickListener { unSelectAllItems() }
    }

    /**
     * Leaves selection mode by hiding the selection bar, setting the status bar and background
     * back to gray, showing the logo, clearing every selected flag and resetting the adapter's
     * count to 0.
     */
    private fun unSelectAllItems() {

        liSelectItems!!.invisible()
        mContext!!.setStatusBarColor(requireActivity(),
            ContextCompat.getColor(mContext!!, R.color.backgroundgrayColor))
        containerLayout!!.setBackgroundColor(ContextCompat.getColor(mContext!!,
            R.color.backgroundgrayColor))
        ivLogo!!.show()
        revertItems()
        newChatRoomsAdapter!!.setSelectedItemsCount(0)

    }

    /**
     * For each room flagged as selected, clears the flag locally and sends a ChatSelectedModel to
     * the view model, so the stored copy is deselected too and the observer redraws the row.
     */
    private fun revertItems() {
        Log.d("finalUrl", "hit")
        for (i in retrievedChatsArray!!.indices) {
            if (retrievedChatsArray!![i].isSelected)
            {
                retrievedChatsArray!![i].isSelected=false
                val model: ChatSelectedModel = ChatSelectedModel()
                model.roomId = retrievedChatsArray!![i].roomId
                model.isSelected = retrievedChatsArray!![i].isSelected
                allChatRoomsViewModel?.selectRoomById(model)
            }
        }
    }

    /**
     * Restarts paging from page 1. Because page 1 is requested after the first list has arrived,
     * notifySuccess clears every stored room before inserting the new ones.
     */
    private fun networkRequests() {

        currentChatPage = 1
        totalChatPages = 0
        getAllChatVolleyRequest()

    }

    /**
     * Asks the server whether the room list changed; the reply is handled in the
     * isChatRoomUpdatedUrl branch of the String notifySuccess.
     */
    private fun checkChangeVolleyRequest() {
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.isChatRoomUpdatedUrl, token!!)
    }

    private fun bindViews(rootView: View) {
        recycChatsList = rootView.findViewById(R.id.recycChatsList)
        progressDialog = rootView.findViewById(R.id.progressDialog)
        layoutBubble = rootView.findViewById(R.id.layoutBubble)
        liSelectItems = rootView.findViewById(R.id.liSelectItems)
        containerLayout = rootView.findViewById(R.id.constraintLayout)
        tvSelectedCount = rootView.findViewById(R.id.tvSelectedCount)
        ivLogo = rootView.findViewById(R.id.ivLogo)
        tvUsageSpace = rootView.findViewById(R.id.tvUsageSpace)
        pbSpaceUsage = rootView.findViewById(R.id.pbSpaceUsage)
        etSearch = rootView.findViewById(R.id.etSearch)
        ivDel = rootView.findViewById(R.id.ivDel)
        ivBlock = rootView.findViewById(R.id.ivBlock)
        ivUnBlock = rootView.findViewById(R.id.ivUnBlock)
        ivMute = rootView.findViewById(R.id.ivMute)
        ivUnMute = rootView.findViewById(R.id.ivUnMute)
        ivAddUser = rootView.findViewById(R.id.iv_add_user)
        btnBack = rootView.findViewById(R.id.btnBack)
        miniLoadingProgress = rootView.findViewById(R.id.miniLoadingProgress)
    }

    /**
     * The view model is scoped to the hosting activity, so other screens of the same activity see
     * the same rooms. It is stored in the companion object, where it outlives this fragment's
     * view.
     */
    private fun setObserver() {

        allChatRoomsViewModel = requireActivity().let {
            ViewModelProviders.of(it).get(AllChatRoomsViewModel::class.java)
        }

        allChatRoomsViewModel!!.allChatRooms.observe(
            viewLifecycleOwner, { allChatRoomsList: List<NewChatsListModel?>? ->

                if (!(isInitailChatListPassed && allChatRoomsList!!.size > 0))
                {
                    newChatRoomsAdapter!!.setChatRooms(allChatRoomsList!! as MutableList<NewChatsListModel>)
                    retrievedChatsArray2 = allChatRoomsList as MutableList<NewChatsListModel>?
                    isInitailChatListPassed = true
                    Log.d("androidUpdated","chats set adapter called")

                }else if (allChatRoomsList.size > 0) {
                    newChatRoomsAdapter!!.updateChatsList(allChatRoomsList!! as MutableList<NewChatsListModel>)
                    retrievedChatsArray2 = allChatRoomsList as MutableList<NewChatsListModel>?
                    Log.d("androidUpdated","chats update adapter called")
                }

                // The sync flag is kept in login prefs and becomes true on the first successful
                // page parse, so once a sync has happened, stored rooms hide the spinner as soon
                // as they are emitted.
                if (isChatSynced()) {
                    hideProgress()
                }

            })

    }


    /**
     * Requests page 1 of the room list and the hDriveUrl resource in one go; only the room list
     * response is parsed in notifySuccess.
     */
    private fun getAllChatVolleyRequest2() {
        Log.d("androidUpdated", "main api called")
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.newAllChatRoomsUrl + 1,token!!)
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.hDriveUrl,token!!)

    }

    /**
     * The page number is appended to the base URL, so currentChatPage 3 requests
     * newAllChatRoomsUrl followed by "3". notifySuccess therefore matches with contains rather
     * than equality.
     */
    private fun getAllChatVolleyRequest() {

        if (flag) {
            if (progressDialog != null) {
                progressDialog!!.show()
            }
            flag= false
        }

        Log.d("androidUpdated", "main api called")
        Log.d("hitapi", "main api called"+currentChatPage.toString())
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.newAllChatRoomsUrl + currentChatPage,token!!)
    }

    /**
     * Reads the auth token and the user's employee id from login prefs. Later requests use
     * token!!, so a missing token makes them throw.
     */
    private fun createObjects() {
        token = mContext?.getStringFromLoginPref(mContext!!, "token")
        myEmpId = mContext?.getIntFromLoginPref(mContext!!, "myEmployId")
        volleyService = VolleyService(this, mContext!!)
    }

    /**
     * JSON-object responses (the block, mute and delete POSTs and the update PUT) only get logged;
     * nothing in the UI depends on them.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        if (url == Urls.blockChatRoomUrl) {
            Log.d("BlockRoomRes", response.toString() + "")
        }
        if (url.contains(Urls.isChatRoomUpdatedUrl)){
            Log.d("androidUpdated", "server notified of updation " + response)
        }
    }

    /**
     * Handles the room-list pages and the update check. The full-screen progress view is hidden
     * first, whatever the URL.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        responseObject: String?,
        url: String,
        netWorkResponse: Int?) {
        if (progressDialog != null) {
            progressDialog!!.hide()
        }

        if (url.contains(Urls.newAllChatRoomsUrl)) {
            // a parsing failure in one room skips only that room
            try {
                setChatSyncedStatus(true)
                // Only a page-1 reply after the initial list clears stored rooms, so a refresh
                // replaces the cache, while pages 2 and above append to it.
                if (isInitailChatListPassed && url == Urls.newAllChatRoomsUrl + 1)
                {
                    allChatRoomsViewModel!!.deleteAllRooms()
                    Log.d("androidUpdated", "chats cleared")
                }
                Log.d("newChat", responseObject!!)
                val response = JSONObject(responseObject)
                // totalPages is read before the rooms are parsed and drives the scroll listener's
                // decision to fetch more.
                totalChatPages = response.getInt("totalPages")
                val roomArray = response.getJSONArray("room")
                for (i in 0 until roomArray.length()) {
                    try {
                    val model = NewChatsListModel()
                    val singleRoom = roomArray.getJSONObject(i)

                    val isActiveUser1 = singleRoom.getBoolean("user1_room_activated")
                    val isActiveUser2 = singleRoom.getBoolean("user2_room_activated")
                    val currentRoomId = singleRoom.getInt("id")
                    // If the current username is the room admin, this user is user1, so the room's
                    // active state comes from user1_room_activated; otherwise it comes from
                    // user2_room_activated.
                    if (singleRoom.getString("room_admin_username") ==
                        mContext!!.getStringFromLoginPref(mContext!!, "username"))
                    {
                        model.isActive = isActiveUser1
                    }
                    else
                    {
                        model.isActive = isActiveUser2
                    }
                    model.roomId = currentRoomId

                    model.chatType = singleRoom.getString("room_type")

                    // Only single chats with a user2 object get the peer's id, online flag,
                    // company and name; group rows rely on roomTitle and roomImage set further
                    // down.
                    if (model.chatType=="single" && !singleRoom.isNull("user2"))
                    {
                        val user2 = singleRoom.getJSONObject("user2")
                        model.userEmpId = user2.getInt("id")
                        model.isOnline = user2.getBoolean("online")

                        if (!user2.isNull("company")) {
                            val company = user2.getJSONObject("company")
                            model.companyId = company.getInt("id")
                            model.companyName = company.getString("name")
                            if (!company.isNull("imagePath")) model.companyImg =
                                company.getString("imagePath")
                        }
                        if (!user2.isNull("user")) {
                            val user = user2.getJSONObject("user")
                            if (!user.isNull("user")) {
                                val secUser = user.getJSONObject("user")
                                model.userId = secUser.getInt("id")
                                model.userName = secUser.getString("username")
                                model.firstName = secUser.getString("first_name")
                                model.lastName = secUser.getString("last_name")
                                model.userEmail = secUser.getString("email")
                            }
                            if (!user.isNull("imgUrl")) {
                                model.userImg = user.getJSONObject("imgUrl").getString("imagePath")
                            }
                        }
                    }

                    // The server may send messages as an empty string instead of an array. That
                    // case is skipped here, because getJSONArray would throw and the catch would
                    // drop this room.
                    if (singleRoom["messages"] != "") {
                        val messages = singleRoom.getJSONArray("messages")
                        val intValue = messages.length()
                        for (j in 0 until intValue) {
                            val singleMessage = MessagesModel()
                            val message = messages.getJSONObject(j)
                            val messageId = message.getInt("id")
                            val user = message.getJSONObject("user")
                            // A sender may have no nested user; the sender name then stays empty
                            // instead of the parse throwing.
                            if (user.has("user") && !user.isNull("user")) {
                                val secUser = user.getJSONObject("user")
                                if (!secUser.isNull("imgUrl")) {
                                    secUser.getJSONObject("imgUrl").getString("imagePath")
                                }
                                if (!secUser.isNull("user")) {
                                    val lastUser = secUser.getJSONObject("user")
                                    singleMessage.secUserName = lastUser.getString("first_name")
                                }
                            } else {
                                singleMessage.secUserName = ""
                            }
                            val secondEmpId = user.getInt("id")
                            val chatText = message.getString("chat_text")
                            val chatLog = message.getString("chat_log")
                            val chatForwarded = message.getBoolean("chat_forwarded")
                            val chatType = message.getString("chat_type")
                            Log.d("chatType", chatType)
                            val chatFile = message.getString("chat_file")
                            val fileName = message.getString("file_name")
                            val chatInspect = message.getString("chat_inspect")
                            val msgTime = message.getString("created_at")
                            // location arrives as a JSON string; it is parsed into a LatLng, and a
                            // map URL is built from it for the message bubble.
                            if (!message.isNull("location")) {
                                val locationString = message.getString("location")
                                if (locationString != "") {

                                        val locatinoJSON=JSONObject(locationString)
                                    val latLng=StaticFunctions.getLatLngFromObj(locatinoJSON)
                                    singleMessage.locationUrl=StaticFunctions.createMapUrl(latLng)
                                    singleMessage.latLng=latLng

                                }
                            }

                            // Only the first shared contact is kept on the message, so a message
                            // sharing several contacts shows just one.
                            val contactArray = message.getJSONArray("contacts_shared")
                            if (contactArray.length() > 0) {
                                val contact = contactArray.getJSONObject(0)
                                contact.getInt("emp_id")
                                val user_id = contact.getInt("user_id")
                                val first_name = contact.getString("first_name")
                                val last_name = contact.getString("last_name")
                                val designation = contact.getString("designation")
                                val img_url = contact.getString("image_url")

                                singleMessage.contactImg=img_url
                                singleMessage.contactDesignation=designation
                                singleMessage.contactName="$first_name $last_name"
                                singleMessage.contactUserId=user_id


                            }

                            // Only "file" messages get an extension derived from the file URL;
                            // other types leave fileExtension unset.
                            if (chatType=="file")
                            {
                                singleMessage.fileExtension=StaticFunctions.getFileExtensionFromUrl(chatFile)
                            }

                            singleMessage.fileName=fileName
                            singleMessage.isMsgDelivered = true

                             singleMessage.chatType = chatType
                            singleMessage.chatForwarded = chatForwarded
                            singleMessage.messageId = messageId
                            singleMessage.msgTimeRaw = msgTime
                            singleMessage.msgTime = convertMessageTime(msgTime)
                            singleMessage.chatInspect = chatInspect
                            singleMessage.attachedFile = chatFile
                            singleMessage.textMsg = chatText
                            singleMessage.chatLog = chatLog
                            singleMessage.currentRoomId = currentRoomId
                            // The sender's employee id decides the side: equal to myEmpId means
                            // outgoing. If myEmpId is null, every message counts as incoming.
                            singleMessage.msgType =
                                if (myEmpId != null && secondEmpId == myEmpId) Constants.OUTGOING_MESSAGE else Constants.INCOMING_MESSAGE

                            model.messagesArray.add(singleMessage)

                        }
                    }

                    model.totalMsgPages = singleRoom.getInt("totalPages")
                    model.unreadMsgsCount = singleRoom.getInt("unread_messages")

                    // participantsCount is left at its default when users is empty.
                    val groupUsers = singleRoom.getJSONArray("users")
                    if (groupUsers.length() > 0) {
                        model.participantsCount = groupUsers.length()
                    }

                    model.isChatDeleted = false

                    // The room counts as muted when this user's employee id appears in user_muted;
                    // each entry is compared to myEmpId as a boxed value.
                    val mutedUsers = singleRoom.getJSONArray("user_muted")
                    if (mutedUsers.length() > 0) {
                        val size = mutedUsers.length()
                        for (j in 0 until size) {
                            if (mutedUsers[j] == myEmpId) {
                                model.isMuted = true
                            }
                        }
                    }

                    val blockedUsers = singleRoom.getJSONArray("user_blocked")
                    val size = blockedUsers.length()
                    if (size > 0) {
                        for (j in 0 until size) {
                            if (blockedUsers[j] != myEmpId) {
                                model.isBlocked = true
                            }
                        }
                    }

                    // The room's updated_at stands in as the last-message time shown in the list
                    // and is also kept raw.
                    val lastMsgTime = singleRoom.getString("updated_at")

                    model.lastMsgTimeRaw = lastMsgTime
                    model.lastMsgTime = StaticFunctions.convertLastMsgTime(lastMsgTime)
                    singleRoom.getString("created_at")
                    model.roomImage = singleRoom.getString("room_image")

                    model.roomTitle = singleRoom.getString("room_title")
                    // Each room is inserted on its own, and the observer redraws the list from the
                    // view model's emissions.
                    allChatRoomsViewModel!!.insertRoom(model)
                    Log.d("androidUpdated", "new added")
                    } catch (e: Exception) {
                        Log.e("androidUpdated", "room skipped", e)
                    }
                }
            } catch (e: Exception) {
                Log.e("androidUpdated", "chat list parse failed", e)
            }
            // miniLoadingProgress is the spinner shown by the scroll listener while a further page
            // loads.
            if (miniLoadingProgress!!.visibility == View.VISIBLE) {
                hideMiniProgressBar()
            }

            Log.d("allChatRoomsViewModel", allChatRoomsViewModel.toString())
            // Hides the full-screen progress 3 seconds after any list reply, so it also goes away
            // when the sync flag never became true.
            Handler().postDelayed({ hideProgress() }, 3000)
        }


        // When the server reports android_updated as false, the list is fetched again and a PUT
        // then marks the data as seen, so the next check answers true.
        if (url.contains(Urls.isChatRoomUpdatedUrl))
        {
            val response=JSONObject(responseObject)
            val isAndroidUpdated = response.getJSONObject("Detail").getBoolean("android_updated")
            Log.d("androidUpdated", response.toString())
            if (!isAndroidUpdated)
            {
                getAllChatVolleyRequest()
                chatRoomsUpdatedRequest()
            }
        }

    }


    private fun hideMiniProgressBar() {
        miniLoadingProgress!!.hide()
    }

    /**
     * "Just now" is passed through unchanged. Other values go through StaticFunctions.convertTime,
     * and its zero-minute results "0 minutes ago" and "In 0 minutes" are folded into "Just now".
     */
    private fun convertMessageTime(msgTime: String): String {
        var msgTime = msgTime
        if (msgTime != "Just now") {
            msgTime = StaticFunctions.convertTime(msgTime)
            if (msgTime == "0 minutes ago" || msgTime == "In 0 minutes") {
                msgTime = "Just now"
            }
        }
        return msgTime
    }

    /**
     * Sends android_updated = true with a PUT, the counterpart of the GET in
     * checkChangeVolleyRequest.
     */
    private fun chatRoomsUpdatedRequest() {

        val jsonObject = JSONObject()
        jsonObject.put("android_updated",true)

        volleyService!!.putDataVolley(RequestType.JsonObjectRequest, Urls.isChatRoomUpdatedUrl,jsonObject,token!!)

    }

    /**
     * With the item animator removed, rows are redrawn without change animations when the frequent
     * socket updates arrive. This fragment is passed as both the row-event listener and the
     * image-open listener.
     */
    private fun setAdapter() {
        newChatRoomsAdapter = NewChatListAdapter(mContext!!)
        recycChatsList?.layoutManager = LinearLayoutManager(mContext)
        recycChatsList?.itemAnimator = null
        recycChatsList?.isNestedScrollingEnabled = false
        recycChatsList?.setHasFixedSize(true)
        recycChatsList?.adapter = newChatRoomsAdapter
        newChatRoomsAdapter?.setDeleteChatListener(this)
        newChatRoomsAdapter?.setOpenImgListener(this)
    }

    /**
     * When the list can no longer scroll down and pages remain, the page number is incremented and
     * the next page is requested. For example, with totalChatPages 3 and currentChatPage 1,
     * reaching the bottom requests page 2.
     */
    private fun setScrollListener() {
        recycChatsList!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(!recyclerView.canScrollVertically(1) && totalChatPages > currentChatPage){
                    currentChatPage++
                    getAllChatVolleyRequest()
                    showMiniProgress()

                }else if(totalChatPages == currentChatPage){
                    recycChatsList!!.setPadding(0, 0, 0, 0)
                }

            }
        })
    }

    private fun showMiniProgress() {
        miniLoadingProgress!!.show()
    }

    /**
     * Shows the main chat layout and hides the full-screen progress; both views may be null, so
     * each is checked first.
     */
    private fun hideProgress() {
        if (layoutBubble != null) layoutBubble!!.show()
        if (progressDialog != null) progressDialog!!.hide()
    }

    /**
     * Stored in login prefs, so the synced state survives app restarts until something writes
     * false.
     */
    private fun setChatSyncedStatus(status: Boolean) {
        mContext!!.putBoolInLoginPref("chatSynced", status)
    }

    private fun isChatSynced(): Boolean {
        return mContext!!.getBoolFromLoginPref(mContext!!, "chatSynced")
    }

    /**
     * Whatever the URL, the progress view is hidden, and when the server sent a body, its detail
     * message is read. An expired JWT signature logs the user out through MainActivity; a body
     * that is not JSON is ignored.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        if (progressDialog != null) {
            progressDialog!!.hide()
        }
        try {
            // errors without a server response (timeouts, no connection) have no body
            val networkResponse = error?.networkResponse
            if (networkResponse != null) {
                val json = JSONObject(String(networkResponse.data, StandardCharsets.UTF_8))
                val error_msg = json.getString("detail")
                Log.d("messageeeror", error_msg)
                if (error_msg == "Signature has expired.") {
                    (mContext as MainActivity).logout()
                }
            }
        } catch (e: JSONException) {
        }
        if (url.contains(Urls.newAllChatRoomsUrl)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.isChatRoomUpdatedUrl)) {
            showErrorBody(error)
        }
    }

    /**
     * mContext is captured here, before onCreateView, which is why the setup methods can use
     * mContext!!.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * The logo follows the saved language: english, a missing value or an empty value shows the
     * default logo, and any other value shows the alternate one. Every resume reloads page 1, and
     * a new receiver is registered for the in-app MAIN action, not exported.
     */
    override fun onResume() {
        super.onResume()
        when (getContext()?.getStringFromLoginPref(mContext!!, Constants.language)) {
            Constants.english -> {
                ivLogo?.setImageResource(R.drawable.ic_hiwac_newicon)
            }
            null -> {
                ivLogo?.setImageResource(R.drawable.ic_hiwac_newicon)
            }
            "" -> {
                ivLogo?.setImageResource(R.drawable.ic_hiwac_newicon)
            }
            else -> {
                ivLogo?.setImageResource(R.drawable.ic_home_zh)
            }
        }

        networkRequests()

        // A fresh receiver is built on each resume, and onPause unregisters exactly that instance,
        // so the two calls must stay paired.
        val intentFilter = IntentFilter("android.intent.action.MAIN")
        recvBroadCast()
        mContext!!.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        Log.d("broadcastthis", "receiver this activity")
    }

    override fun onPause() {
        super.onPause()

        mContext!!.unregisterReceiver(mReceiver)
        Log.d("broadcastStatus", "receiver unregistered")
    }

    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                parseReceivedData(intent)
            }
        }
    }

    /**
     * Only the first matching extra is handled, in this order: online status, new bubble, typing,
     * room delete, room status, user message, new chat. An intent that carries several of them
     * reaches only the first branch.
     */
    private fun parseReceivedData(intent: Intent) {

        Log.d("finalUrl", intent.extras.toString())
        if (intent.hasExtra("onlineStatus")) {
            // A missing employeeId defaults to 0 and a missing flag to false.
            changeUserOnlineStatus(intent.getIntExtra("employeeId", 0), intent.getBooleanExtra("onlineStatus", false))
        }
        else if (intent.hasExtra("newBubble"))
        {
            networkRequests()
        }
        else if (intent.hasExtra("isTyping")) {
            val isTyping = intent.getBooleanExtra("isTyping", false)
            val currentRoomId = intent.getIntExtra("room_id", 0)
            val typerName = intent.getStringExtra("firstName")
            if (isTyping) {
                // typerName must be present when isTyping is true; a stop-typing event sends an
                // empty name.
                changeTypingStatus(currentRoomId, typerName!!, isTyping)
            } else {
                changeTypingStatus(currentRoomId, "", false)
            }
        } else if (intent.hasExtra("roomdelete")) {
            val roomDeleteStr = intent.getStringExtra("roomdelete")
            // The payload carries room_id as a string, so a non-numeric value throws in toInt and
            // the event is lost.
            val roomDeleteObj = JSONObject(roomDeleteStr!!)
            Log.d("msgStatusdatadelte", roomDeleteStr)
            val getText = roomDeleteObj.getString("message")
            val getroom_Id = roomDeleteObj.getString("room_id")
            val socketRoomId = getroom_Id.toInt()
            if (getText == "Deleted") {
                deleteStatus(socketRoomId)
            }
        }
        else if (intent.hasExtra("roomstatus")) {

            val roomStatusStr = intent.getStringExtra("roomstatus")
            val objectRoom = JSONObject(roomStatusStr!!)
            val getText = objectRoom.getString("message")
            val getroom_Id = objectRoom.getString("room_id")
            val socketRoomId = getroom_Id.toInt()

            // Each of the four status words maps to one boolean update; any other message text is
            // ignored.
            if (getText == "Blocked") {
                changeBlockedStatus(socketRoomId, true)
            }
            if (getText == "Unblocked") {
                changeBlockedStatus(socketRoomId, false)
            }
            if (getText == "Muted") {
                changeMutedStatus(socketRoomId, true)
            }
            if (getText == "Unmuted") {
                changeMutedStatus(socketRoomId, false)
            }

        }
        else if (intent.hasExtra("userMessage"))
        {
            messageReceived(intent)

            // The chat badge is shown only when MainActivity's current tab is not 0.
            if (MainActivity.tabflg != 0) {
                (mContext as MainActivity).showChatBadge()
            }
            // After updating the preview row, the list is reloaded from page 1, which refreshes
            // unread counts and ordering from the server.
            networkRequests()
        }

        else if (intent.hasExtra(Constants.NEW_CHAT_CODE)) {

            val newChatNotif = intent.getStringExtra(Constants.RECVD_SOCKET_OBJ)
            val fName = JSONObject(newChatNotif!!).getString("title")
            showSuccessMessage(mContext!!, fName)
            networkRequests()

        }

    }

    /**
     * Sends a delivery receipt, then builds a preview for the room's row: plain text for "text", a
     * fixed label and icon for media types, and "Attachment" for unknown types. It also sets the
     * converted and raw time and resets the unread count to 0 before handing the update to the
     * view model.
     */
    private fun messageReceived(intent: Intent) {
        val newMessage = intent.getStringExtra(Constants.RECVD_SOCKET_OBJ)
        val messageObj = JSONObject(newMessage!!)
        Log.d("response", messageObj.toString())
        val getChatText = messageObj.getString("message")
        val getChatTime = messageObj.getString("time")
        val convertMessageTime = StaticFunctions.convertLastMsgTime(getChatTime)
        val getRecverRoomId = messageObj.getInt("room_id")
        val getType = messageObj.getString("type")
        sendMsgDeliveredToSocket(messageObj.getInt("id"), getRecverRoomId)

        val updateMessageModel = UpdateMessageModel()
        when (getType) {
            "contacts" -> {
                updateMessageModel.lastMsg = "Contact"
                updateMessageModel.lastMsgType = R.drawable.ic_document_attach
            }
            "log" -> {
                updateMessageModel.lastMsg = ""
                updateMessageModel.lastMsgType = 0

            }
            "call" -> {
                updateMessageModel.lastMsg = "Call"
                updateMessageModel.lastMsgType = R.drawable.ic_mic_message
            }
            "text" -> {
                updateMessageModel.lastMsg = getChatText
                updateMessageModel.lastMsgType = 0
            }
            "audio" -> {
                updateMessageModel.lastMsg = "Voice message"
                updateMessageModel.lastMsgType = R.drawable.ic_mic_message
            }
            "image" -> {
                updateMessageModel.lastMsg = "Photo"
                updateMessageModel.lastMsgType = R.drawable.ic_img_message
            }
            "nxoxmxsxgx" -> {
                updateMessageModel.lastMsg = "no message"
                updateMessageModel.lastMsgType = 0
            }

            "location" ->{
                updateMessageModel.lastMsg = "Location"
                updateMessageModel.lastMsgType = R.drawable.ic_document_attach
            }
            else -> {
                updateMessageModel.lastMsg = "Attachment"
                updateMessageModel.lastMsgType = R.drawable.ic_document_attach
            }
        }

        updateMessageModel.lastMsgTime = convertMessageTime
        val getTimeRaw = messageObj.getString("time")
        updateMessageModel.lastMsgTimeRaw = getTimeRaw
        updateMessageModel.unreadMsgsCount = 0
        updateMessageModel.roomId = getRecverRoomId
        allChatRoomsViewModel?.updateNewMsg(updateMessageModel)
    }


    /**
     * Tells the socket server, through an "inspection" command, that this employee received
     * message messageId in the given room.
     */
    private fun sendMsgDeliveredToSocket(messageId: Int?, revcerRoomId: Int) {
        SocketService.sendMessage(
            JSONObject()
            .put("command", "inspection")
            .put("inspect_type", "single")
            .put("emp_id", myEmpId)
            .put("id", messageId)
            .put("room_id", revcerRoomId)
            .put("inspection", "delivered")
        )
        Log.d("msgStatus", "delivered")
    }

    /**
     * Asks the socket server for one page of the room listing through the "chat_rooms_listing"
     * command.
     */
    private fun getChatListToSocket(currentPage: Int) {
        SocketService.sendMessage(
            JSONObject()
            .put("command", "chat_rooms_listing")
            .put("page", currentPage)
        )
        Log.d("msgStatus", "getList")
    }

    /**
     * Updates every stored room for this peer in the view model, then patches the first matching
     * row in the local list and redraws only that position before returning.
     */
    private fun changeUserOnlineStatus(userEmpId: Int, isOnline: Boolean?) {
        Log.d("msgStatus", "delivered")
        Log.d("msgStatus", isOnline.toString() + "")
        Log.d("msgStatus", userEmpId.toString() + "")
        val onlineStatusModel = OnlineStatusModel()
        onlineStatusModel.userEmpId = userEmpId
        // isOnline comes from getBooleanExtra, which never returns null, so the !! here does not
        // throw.
        onlineStatusModel.isUserOnline = isOnline!!
        allChatRoomsViewModel?.updateOnlineStatus(onlineStatusModel)

        val chatRoomsList: List<NewChatsListModel>? = retrievedChatsArray2
        if (!chatRoomsList.isNullOrEmpty()) {
            val size = chatRoomsList.size
            for (i in 0 until size) {
                if (chatRoomsList[i].userEmpId == userEmpId) {
                    chatRoomsList[i].isOnline = isOnline
                    newChatRoomsAdapter!!.updateChatsList(chatRoomsList as MutableList<NewChatsListModel>?)
                    newChatRoomsAdapter!!.notifyItemChanged(i)
                    return
                }
            }
        }

    }

    /**
     * Maps a socket block or unblock event onto the stored room through the view model.
     */
    private fun changeBlockedStatus(socketRoomId: Int, isblocked: Boolean) {
        val roomBlockedModel = RoomBlockedModel()
        roomBlockedModel.roomId = socketRoomId
        roomBlockedModel.isBlocked = isblocked
        allChatRoomsViewModel?.updateBlockedStatus(roomBlockedModel)
    }

    /**
     * Marks the stored room as deleted through the view model, driven by a socket "Deleted" event.
     */
    private fun deleteStatus(socketRoomId: Int) {
        val roomDeleteModel = RoomDeleteModel()
        roomDeleteModel.roomId = socketRoomId
        allChatRoomsViewModel?.updateDeleteStatus(roomDeleteModel)
    }

    /**
     * Same pattern as changeBlockedStatus, for the muted flag.
     */
    private fun changeMutedStatus(socketRoomId: Int, isMuted: Boolean) {
        val roomBlockedModel = RoomMutedModel()
        roomBlockedModel.roomId = socketRoomId
        roomBlockedModel.isMuted = isMuted
        allChatRoomsViewModel?.updateMutedStatus(roomBlockedModel)

    }

    /**
     * Sets or clears the typing indicator of a room; an empty name goes with isTyping false.
     */
    private fun changeTypingStatus(socketRoomId: Int, firstName: String, isTyping: Boolean) {
        val roomBlockedModel = RoomTypingModel()
        roomBlockedModel.roomId = socketRoomId
        roomBlockedModel.typerName = firstName
        roomBlockedModel.isTyping = isTyping
        allChatRoomsViewModel?.updateTypingStatus(roomBlockedModel)
    }


    /**
     * The success toast appears right after the request is queued, before the server replies;
     * notifySuccess only logs the reply.
     */
    private fun unBlockSelectedChats() {
        unBlockVolleyRequest()
        showSuccessMessage(mContext!!, mContext!!.getString(R.string.unblock_success))
    }

    /**
     * Unblock identifies both the room and the peer's employee id from the long-pressed row.
     */
    private fun unBlockVolleyRequest() {
        val body = JSONObject()
        body.put("room_id", longClickedItem!!.roomId)
        body.put("employee_id", longClickedItem!!.userEmpId)
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.unblockChatRoomUrl, body,token!!)
        Log.d("unBlockObj", body.toString())
    }

    private fun blockSelectedChats() {
        blockVolleyRequest()
        showSuccessMessage(mContext!!, mContext!!.getString(R.string.block_success))
    }

    /**
     * Block sends the same room and employee pair as unblock, to the block URL.
     */
    private fun blockVolleyRequest() {
        val roomId =  longClickedItem!!.roomId
        val userEmpId =  longClickedItem!!.userEmpId

        val body = JSONObject()
        body.put("room_id", roomId)
        body.put("employee_id", userEmpId)
        if (volleyService != null) {
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.blockChatRoomUrl, body,token!!)
        }
        Log.d("blockobj", body.toString())
    }

    private fun unMuteSelectedChats() {
        unMuteChat()
        showSuccessMessage(mContext!!, mContext!!.getString(R.string.unmute_success))
    }

    /**
     * Mute and unmute need only the room id.
     */
    private fun unMuteChat() {
        val body = JSONObject()
        body.put("room_id", longClickedItem!!.roomId)

        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.unMuteSingleChatUrl, body,token!!)
        Log.d("unMuteObj", body.toString())
    }

    private fun muteSelectedChats() {
        muteChatVolleyRequest()
        showSuccessMessage(mContext!!, mContext!!.getString(R.string.mute_success))
    }

    private fun muteChatVolleyRequest() {
        val body = JSONObject()
        body.put("room_id", longClickedItem!!.roomId)
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.muteSingleChatUrl, body,token!!)
        Log.d("muteObj", body.toString())
    }

    /**
     * For groups the long-press dialog labels this "Leave Group", but the same delete request is
     * sent either way.
     */
    private fun deleteSelectedItems() {
        delChatReq(token!!, longClickedItem!!.roomId, Urls.delChatRoomUrl)

        showSuccessMessage(mContext!!, mContext!!.getString(R.string.deleted_successfully))
    }

    /**
     * Posts only the room id; the token is passed in rather than read from the field.
     */
    private fun delChatReq(token: String, room_id: Int, url: String) {
        val requestObj = JSONObject()
        requestObj.put("room_id", room_id)
        if (volleyService != null) {
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest, url,requestObj,token)
        }
    }

    /**
     * Opens a transparent dialog anchored at the top end with the create actions. Quotation and
     * contract creation open directly for a company or approved account; a pending request shows
     * the network status screen, and otherwise the create-or-join screen opens.
     */
    private fun showPopOver() {
        val alert = Dialog(mContext!!)
        alert.setContentView(R.layout.options_chat_home)

        val window = alert.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = window.attributes
        wlp.gravity = Gravity.TOP or Gravity.END
        val liCreateQut: LinearLayout = alert.findViewById(R.id.liCreateQut)!!
        val liCreateCont: LinearLayout = alert.findViewById(R.id.liCreateCont)!!
        val liCreateBroad: LinearLayout = alert.findViewById(R.id.liCreateBroad)!!
        val liAddUser: LinearLayout = alert.findViewById(R.id.liAddUser)!!
        val liNewBubble: LinearLayout = alert.findViewById(R.id.liNewBubble)!!
        val linSecondFirstTab: LinearLayout = alert.findViewById(R.id.liScanQr)!!

        linSecondFirstTab.setOnClickListener { }

        liCreateBroad.setOnClickListener{
            ActivityNavigator(mContext!!,NewBroadcastActivity::class.java)
            alert.dismiss()
        }
        liCreateQut.setOnClickListener {
            if (MeTabFragment.isCompany || MeTabFragment.isApproved) {
                ActivityNavigator(mContext!!, CreateNewQuotationsActivity::class.java, "quotation")
            } else if (MeTabFragment.isRequested) {
                var intent = Intent(context, NetworkStatusActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(context, CreateJoinActivity::class.java)
                startActivity(intent)
            }
            alert.dismiss()
        }
        liNewBubble.setOnClickListener { ActivityNavigator(mContext!!, NewBubblesActivity::class.java)
            alert.dismiss()
        }
        liCreateCont.setOnClickListener {
            if (MeTabFragment.isCompany || MeTabFragment.isApproved) {
                ActivityNavigator(mContext!!, CreateNewQuotationsActivity::class.java, "contract")
            } else if (MeTabFragment.isRequested) {
                var intent = Intent(context, NetworkStatusActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(context, CreateJoinActivity::class.java)
                startActivity(intent)
            }
            alert.dismiss()
        }
        liAddUser.setOnClickListener { ActivityNavigator(mContext!!, AddPersonActivity::class.java)
            alert.dismiss()
        }

        alert.show()
    }

    /**
     * Passes the row model and its parsed messages to ChatActivity as extras, so the chat screen
     * opens with the messages from the list response; any failure while starting it is swallowed.
     */
    override fun openChats(context: Context, chatListModel: NewChatsListModel) {
        try {
            val intent = Intent(mContext, ChatActivity::class.java)
            intent.putExtra("chatListModel", chatListModel)
            intent.putParcelableArrayListExtra("messagesList", chatListModel.messagesArray)
            mContext!!.startActivity(intent)
        } catch (e: Exception) {
        }

    }

    /**
     * The row and position are stored before the dialog opens, because confirmAction runs later
     * and reads longClickedItem.
     */
    override fun longClick(model: NewChatsListModel, position: Int) {
        longClickedItem = model
        longClickedPosition = position
        showLongClickDialog(model)
    }

    /**
     * Builds the long-press menu from the room's current state: Block/Unblock and Mute/Unmute
     * labels and icons follow isBlocked and isMuted. Group rooms show "Leave Group" and hide the
     * block option.
     */
    private fun showLongClickDialog(model: NewChatsListModel) {

        val alert = Dialog(requireContext())
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alert.setContentView(R.layout.layout_longclick_options)

        alert.setCancelable(true)
        alert.setCanceledOnTouchOutside(true)

         liMuteOption = alert.findViewById(R.id.liMute)
         liBlockOption = alert.findViewById(R.id.liBlock)
         liDeleteOption = alert.findViewById(R.id.liDelete)

         ivMuteOption = alert.findViewById(R.id.ivMute)
         ivBlockOption = alert.findViewById(R.id.ivBlock)
         ivDeleteOption = alert.findViewById(R.id.ivDelete)

         tvMuteOption = alert.findViewById(R.id.tvMute)
         tvBlockOption = alert.findViewById(R.id.tvBlock)
         tvDeleteOption = alert.findViewById(R.id.tvDelete)

        if (model.isBlocked){
            ivBlockOption?.setImageResource(R.drawable.ic_unblock)
            tvBlockOption?.text = "Unblock"
        }else{
            ivBlockOption?.setImageResource(R.drawable.ic_block)
            tvBlockOption?.text = "Block"
        }

        if (model.isMuted){
            ivMuteOption?.setImageResource(R.drawable.ic_unmute)
            tvMuteOption?.text = "Unmute"
        }else{
            ivMuteOption?.setImageResource(R.drawable.ic_mute)
            tvMuteOption?.text = "Mute"
        }

        if (model.chatType==Constants.GROUP_CHAT_FLAG){
            tvDeleteOption?.text = "Leave Group"
            requireView().findViewById<ImageView>(R.id.ivDelete)?.setImageResource(R.drawable.ic_leave_group)
        }else{
            tvDeleteOption?.text = "Delete"
            requireView().findViewById<ImageView>(R.id.ivDelete)?.setImageResource(R.drawable.ic_delete_red_industry)
        }


        if (model.chatType==Constants.GROUP_CHAT_FLAG){
            liBlockOption?.hide()
        }else{
            liBlockOption?.show()
        }

        // Picks unmute or mute by the state at the time the menu opened, then closes the menu so
        // the confirmation dialog is the only one on screen.
        liMuteOption!!.setOnClickListener {
            val confirmDialog = ConfirmationDialog()

            if (model.isMuted){
                confirmDialog.show(mContext!!, "You want to unmute the selected chat/s?",
                    Constants.ACTION_UNMUTE,
                    this@NewAllChatsListFragment)
            }else{
                confirmDialog.show(mContext!!, "You want to mute the selected chat/s?",
                    Constants.ACTION_MUTE,
                    this@NewAllChatsListFragment)
            }
            alert.dismiss()
        }

        liBlockOption!!.setOnClickListener {
            val confirmDialog = ConfirmationDialog()
            if (model.isBlocked){
                confirmDialog.show(mContext!!, "You want to unblock the selected chat/s?",
                    Constants.ACTION_UNBLOCK,
                    this@NewAllChatsListFragment)
            }else{
                confirmDialog.show(mContext!!, "You want to block the selected chat/s?",
                    Constants.ACTION_BLOCK,
                    this@NewAllChatsListFragment)
            }
            alert.dismiss()
        }
        liDeleteOption!!.setOnClickListener {
            val confirmDialog = ConfirmationDialog()
                confirmDialog.show(mContext!!, "You want to delete the selected chat/s?",
                    Constants.ACTION_DELETE,
                    this@NewAllChatsListFragment)
            alert.dismiss()
        }
        alert.show()
    }

    /**
     * Runs the operation chosen in a ConfirmationDialog on longClickedItem; an unknown action
     * string does nothing.
     */
    override fun confirmAction(action: String) {

        if (action == Constants.ACTION_DELETE) {
            deleteSelectedItems()
        } else if (action == Constants.ACTION_MUTE) {
            muteSelectedChats()
        } else if (action == Constants.ACTION_UNMUTE) {
            unMuteSelectedChats()
        } else if (action == Constants.ACTION_BLOCK) {
            blockSelectedChats()
        } else if (action == Constants.ACTION_UNBLOCK) {
            unBlockSelectedChats()
        }
    }

    /**
     * With at least one selected room, shows the selection bar on a white background and sets the
     * action icons from the current room's blocked and muted state. With 0 selected, it restores
     * the gray, logo-only header. The adapter and the counter text get the count in both cases.
     */
    private fun showSelectionOptions(totalSelectedItems: Int, isCurrentBlocked: Boolean, isCurrentMuted: Boolean, currentGroup: Boolean) {

        if (totalSelectedItems > 0) {
            liSelectItems!!.show()
            mContext!!.setStatusBarColor(requireActivity(), ContextCompat.getColor(mContext!!, R.color.white))
            containerLayout!!.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.white))
            ivLogo!!.hide()

            if (currentGroup){
                ivBlock!!.hide()
            }else{
                ivBlock!!.show()
            }

            if (isCurrentBlocked){
                ivUnBlock!!.show()
                ivBlock!!.hide()
            }else{
                ivUnBlock!!.hide()
                ivBlock!!.show()
            }

            if (isCurrentMuted){
                ivUnMute!!.show()
                ivMute!!.hide()
            }else{
                ivMute!!.show()
                ivUnMute!!.hide()
            }
        } else {
            liSelectItems!!.invisible()
            mContext!!.setStatusBarColor(requireActivity(), ContextCompat.getColor(mContext!!, R.color.backgroundgrayColor))
            containerLayout!!.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.backgroundgrayColor))
            ivLogo!!.show()
        }
        newChatRoomsAdapter!!.setSelectedItemsCount(totalSelectedItems)
        tvSelectedCount!!.text = "$totalSelectedItems"
    }

    /**
     * A null or empty list is ignored, so the previous rooms stay available to revertItems.
     */
    override fun retrieveChatsArray(chatRoomsArray: List<NewChatsListModel?>?) {

        if (chatRoomsArray!=null && chatRoomsArray!!.size > 0) {
            retrievedChatsArray = chatRoomsArray as MutableList<NewChatsListModel>?


        }
    }

    /**
     * Stores a row's selected state in the view model, from which the observer redraws the list.
     */
    override fun selectWithRoomId(roomId: Int, isSelected: Boolean) {
        val model = ChatSelectedModel()
        model.roomId = roomId
        model.isSelected = isSelected
        allChatRoomsViewModel?.selectRoomById(model)

    }

    /**
     * Opens the image full screen; the placeholder is the group or person icon depending on the
     * room type.
     */
    override fun openImgChat(url: String, position: Int, isGroup: Boolean) {
        if (isGroup)
        {
            OpenFullScreen(mContext!!,url,R.drawable.ic_group)
        }
        else
        {
            OpenFullScreen(mContext!!,url,R.drawable.ic_person)
        }
    }

    /**
     * Shared by every instance of this fragment for the life of the process: the view model
     * reference and the paging counters survive view recreation, and resetValues or
     * networkRequests reset them for all instances at once.
     */
    companion object {
        var allChatRoomsViewModel: AllChatRoomsViewModel? = null
        var totalChatPages = 0
        var shouldCallChatApi = true
        var currentChatPage = 1
    }

}
