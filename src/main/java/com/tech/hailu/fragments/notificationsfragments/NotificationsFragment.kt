/*
 * Shows the signed-in user's notifications as a paged list and routes a tap on each one to the
 * screen its type points at. Everything starts in onCreateView, which must run after onAttach has
 * stored mContext: views are bound, the token and employee ids are read from login preferences,
 * and page 1 is requested. Every JSON reply arrives in notifySuccess, which picks a branch by
 * checking which known URL the request used. List pages are parsed into NotificationsModel objects
 * in notificationsArray. A chat-room reply is turned into a NewChatsListModel and opens
 * ChatActivity. Scrolling to the bottom requests the next page, and a broadcast with the REFRESH
 * extra reloads from page 1.
 */
package com.tech.hailu.fragments.notificationsfragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.networkscreen.metworkRequesttabs.NetworkRequestTabsActivity
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.tech.hailu.activities.watchlist.SingleWatchlistActivity
import com.tech.hailu.adapters.NotificationsAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.models.MessagesModel
import com.tech.hailu.models.NotificationsModel
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONArray
import org.json.JSONObject

class NotificationsFragment : BaseFragment(), Communicator.IVolleResult,
    NotificationsAdapter.OnClickListener {
    /**
     * Container of the list; showProgress hides it and hideProgressBar shows it again.
     */
    var layoutNotifications: View? = null
    /**
     * Progress area made visible by showProgress while the chat-room detail for a type 1
     * notification is being fetched.
     */
    var liProgress: View? = null
    /**
     * Built again on every onResume by recvBroadCast, registered there and unregistered in
     * onPause, so it only listens while the fragment is resumed.
     */
    var mReceiver: BroadcastReceiver? = null
    /**
     * Small loader shown while a later page (page 2 and up) is loading; it is hidden after that
     * page is parsed.
     */
    private var miniLoadingProgress: ProgressBar? = null
    /**
     * Holds the notifications of all pages loaded so far, in server order, and is passed to the
     * adapter in setAdapter. A later page is appended here and followed by notifyDataSetChanged; a
     * refresh clears it before page 1 is fetched again.
     */
    private var notificationsArray: ArrayList<NotificationsModel>? = null
    private var recyc_chat_list: RecyclerView? = null
    private var notificationsAdapter: NotificationsAdapter? = null
    private var tvUnseen: TextView? = null
    /**
     * Page count from the last list reply; it stays null until a page has been parsed, and the
     * scroll listener that dereferences it is only added after that parse.
     */
    private var totalPages: Int? = null
    /**
     * 1-based page number appended directly to the list URL; it is reset to 1 on refresh and
     * incremented by the scroll listener.
     */
    private var page = 1
    private var mContext: Context? = null
    /**
     * Read from the "myEmployId" login preference; used to tell outgoing from incoming chat
     * messages and to test the deleted, muted and blocked lists of a chat room.
     */
    private var myEmpId: Int? = null
    /**
     * Read from the same "myEmployId" preference through the activity; used for the quotation
     * direction and for the other party in a contract.
     */
    private var myEmployeeId: Int? = null
    private var layoutManager: LinearLayoutManager? = null
    private var volleyService: VolleyService? = null
    private var token: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order matters: views must exist before any reply arrives, and createObjects must set
        // volleyService and token before volleyRequests runs, or the safe call skips the request
        // and token!! throws.
        val view: View = inflater.inflate(R.layout.activity_notifications, container, false)
        setViews(view)
        createObjects()
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequests()
        } else {
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is never left registered while
        // the fragment is paused.
        requireContext().unregisterReceiver(mReceiver)
    }

    override fun onResume() {
        super.onResume()
        setSocketBroadCastRecv()
    }

    private fun setSocketBroadCastRecv() {
        // Matches broadcasts sent with ACTION_MAIN; the receiver then filters them further on the
        // REFRESH extra.
        val filter = IntentFilter(Intent.ACTION_MAIN)
        // A fresh receiver object is built before each registration, so the one unregistered in
        // onPause is never reused.
        recvBroadCast()
        // RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by other apps.
        requireContext().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Broadcasts without the REFRESH extra are ignored.
                if (intent.hasExtra(Constants.REFRESH)) {
                    if (StaticFunctions.isNetworkAvailable(requireContext())) {
                        // Going back to page 1 and clearing the list makes the next reply take the
                        // first-page path in notifySuccess, which builds a new adapter over the
                        // emptied list instead of appending.
                        page = 1;
                        notificationsArray!!.clear()
                        volleyRequests()
                        Log.d("refreNotification", "true")
                    } else {
                        Toast.makeText(
                            context,
                            resources.getString(R.string.no_internert),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }


    fun setViews(view: View) {
        layoutNotifications = view.findViewById(R.id.layoutNotifications)
        liProgress = view.findViewById(R.id.liProgress)
        miniLoadingProgress = view.findViewById(R.id.miniLoadingProgress)
        recyc_chat_list = view.findViewById(R.id.recyc_chat_list)
        tvUnseen = view.findViewById(R.id.tvUnseen)
    }

    private fun volleyRequests() {
        // The URL is the base URL plus the bare page number, so page 3 gives the base followed by
        // "3", with no separator added here.
        volleyService?.getDataVolley(
            RequestType.JsonObjectRequest,
            Urls.alertNotificationurl + page,
            token!!
        )
    }


    private fun createObjects() {
        // The lookup is skipped and myEmpId stays null when mContext is null; the token lookup
        // below throws in that case instead.
        myEmpId = this.mContext?.let { getIntFromLoginPref(it, mContext!!, "myEmployId") }
        notificationsArray = ArrayList()
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
        // This fragment is passed as the result callback, so every reply for requests made through
        // this service comes back to notifySuccess or notifyError.
        volleyService = VolleyService(this, mContext!!)
        myEmployeeId = getIntFromLoginPref(requireActivity(), requireActivity(), "myEmployId")
    }


    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // These are separate if checks and not else-if, so every URL substring that matches the
        // request URL gets its branch run; the seen and mute replies are only logged.
        if (url.contains(Urls.alertSeenUrl)) {
            Log.d("notifications", "seen")
        }
        if (url.contains(Urls.alertMuteUrl)) {
            Log.d("notifications", "mute")
        }
        if (url.contains(Urls.alertNotificationurl)) {
            try {
                // Becomes null when the response is null; jsonArray!! below then throws, and the
                // catch abandons the page.
                totalPages = response?.getInt("totalPages")

                // The value is read but not kept; a missing key throws and abandons the whole page
                // through the catch.
                response?.get("totalRecords")

                val jsonArray = response?.getJSONArray("result")

                Log.d("Records", "${totalPages}")

                for (i in 0 until jsonArray!!.length()) {

                    val model = NotificationsModel()
                    val jsonObject = jsonArray.getJSONObject(i)

                    val id = jsonObject.getInt("id")
                    val type = jsonObject.getInt("type")

                    // A missing or non-object android_naviqation throws and stops the loop; models
                    // already added stay in the list, but the adapter step after the loop is
                    // skipped.
                    val android_naviqation = jsonObject.getJSONObject("android_naviqation")

                    // An empty navigation object leaves all the type-specific fields unset, and
                    // only the common fields below are filled.
                    if (android_naviqation.length() > 0) {

                        // Type 8 is a contract notification; the ids are kept as strings here and
                        // converted with toInt in navigateToContractRoom. Every key read here,
                        // used or not, must be present or the page parse fails.
                        if (type == 8) {

                            val referance_no = android_naviqation.getString("reference_no")
                            val contract_id = android_naviqation.getString("contract_id")
                            val sender_username = android_naviqation.getString("sender_username")
                            val sender_id = android_naviqation.getString("sender_id")
                            val receiver_username =
                                android_naviqation.getString("receiver_username")
                            val receiver_id = android_naviqation.getString("receiver_id")
                            val industry_type = android_naviqation.getString("industry_type")

                            model.referance_no = referance_no
                            model.contractId = contract_id
                            model.senderid = sender_id
                            model.receiverid = receiver_id
                            model.industry_type = industry_type

                        }

                        // Type 6 is a quotation notification; these fields become the extras of
                        // QuotationRoomActivity in OnClickApiCall.
                        if (type == 6) {

                            val referance_no = android_naviqation.getString("reference_no")
                            val participant_username =
                                android_naviqation.getString("participant_username")
                            val participant_network =
                                android_naviqation.getString("participant_network")
                            val participant_networkId =
                                android_naviqation.getString("participant_networkId")
                            val industry_type = android_naviqation.getString("industry_type")
                            val industry_subtype = android_naviqation.getString("industry_subtype")
                            val trade_type = android_naviqation.getString("trade_type")

                            model.referance_no = referance_no
                            model.participant_username = participant_username
                            model.participant_network = participant_network
                            model.participant_networkId = participant_networkId
                            model.industry_type = industry_type
                            model.industry_subtype = industry_subtype
                            model.trade_type = trade_type

                        }
                        // Type 10 is a watchlist notification; OnClickApiCall opens the watchlist
                        // only when both of these are non-null.
                        if (type == 10) {
                            val watchlist_id = android_naviqation.getString("watchlist_id")
                            val watchlist_type = android_naviqation.getString("watchlist_type")

                            model.watchlist_id = watchlist_id
                            model.watchlist_type = watchlist_type
                        }

                        // Type 1 is a chat notification. A non-null room_id wins, then a non-null
                        // group_id; with neither, only a toast is shown and both fields keep their
                        // model defaults.
                        if (type == 1) {

                            if (android_naviqation.has("room_id") && !android_naviqation.isNull("room_id")) {
                                model.room_id = android_naviqation.getString("room_id")
                            } else if (android_naviqation.has("group_id") && !android_naviqation.isNull(
                                    "group_id"
                                )
                            ) {
                                model.group_id = android_naviqation.getString("group_id")
                            } else {
                                Toast.makeText(view?.context, "No Value For GroupID And RoomID", Toast.LENGTH_SHORT).show()
                            }
                        }

                    }

                    // These common fields are read for every item of every type, so a single item
                    // that lacks one of them ends the parse of the whole page.
                    val title = jsonObject.getString("title")
                    val desc = jsonObject.getString("desc")
                    val reciever = jsonObject.getString("reciever")
                    val reference_id = jsonObject.getString("reference_id")
                    val buyer = jsonObject.getString("buyer")
                    val seller = jsonObject.getString("seller")
                    val seen = jsonObject.getBoolean("seen")
                    val muted = jsonObject.getBoolean("muted")
                    val action = jsonObject.getString("action")
                    val created_at = jsonObject.getString("created_at")
                    val icon_path = jsonObject.getString("icon_path")
                    val sender = jsonObject.getInt("sender")

                    model.iconPath = icon_path
                    model.notificationId = id
                    model.notificationTitle = title
                    model.notificationDesc = desc
                    model.notificationReciever = reciever
                    model.reference_id = reference_id
                    model.buyer = buyer
                    model.seller = seller
                    model.seen = seen
                    model.mute = muted
                    model.action = action
                    model.created_at = created_at
                    model.type = type
                    model.sender = sender

                    notificationsArray?.add(model)

                }

                // if first page then hidepbar and setadapter else update from last

                if (page == 1) {
                    // On page 1 the content layout is shown and a new adapter and scroll listener
                    // are attached; later pages only redraw the existing adapter.
                    hideProgressBar()
                    setAdapter()

                } else {

                    notificationsAdapter?.notifyDataSetChanged()
                }

                // The small loader is only visible after the scroll listener asked for a further
                // page, so this hides it once that page has been parsed.
                if (miniLoadingProgress!!.visibility == View.VISIBLE) {
                    hideMiniProgressBar()
                }

            } catch (e: Exception) {
                // Parse errors are only printed; the list keeps whatever items were added before
                // the failure.
                e.printStackTrace()
            }

        }

        // Reply to SingleChatApiCall for a type 1 notification; it is converted into the model and
        // message list that ChatActivity is started with.
        if (url.contains(Urls.singlechatdetailapi)) {

            try {

                val chatListModel = NewChatsListModel()

                // response!! throws on a null reply, which falls into the catch below and shows
                // the generic error message.
                val roomId = response!!.getInt("id")
                chatListModel.roomId = roomId

                val chatType = response.getString("room_type")
                chatListModel.chatType = chatType

                // Details of the other person are filled only for "single" rooms that have a
                // non-null user2; group rooms leave those fields unset.
                if (chatType == "single" && !response.isNull("user2")) {
                    val user2 = response.getJSONObject("user2")

                    val user_emp_id = user2.getInt("id")
                    chatListModel.userEmpId = user_emp_id

                    val onlineStatus = user2.getString("online_status")
                    // The raw online_status string is turned into a boolean by StaticFunctions.
                    val isUserOnline = StaticFunctions.checkIsUserOnline(onlineStatus)
                    chatListModel.isOnline = isUserOnline

                    if (!user2.isNull("company")) {

                        val company = user2.getJSONObject("company")
                        val company_id = company.getInt("id")
                        chatListModel.companyId = company_id

                        val company_name = company.getString("name")
                        chatListModel.companyName = company_name

                        if (!company.isNull("imagePath")) {
                            val companyImg = company.getString("imagePath")
                            chatListModel.companyImg = companyImg
                        }

                    }

                    // User data is nested twice: user2.user holds imgUrl and another user object,
                    // and that inner object holds the id, names and email.
                    if (!user2.isNull("user")) {

                        val userObj = user2.getJSONObject("user")

                        if (!userObj.isNull("user")) {
                            val user = userObj.getJSONObject("user")
                            val user_id = user.getInt("id")
                            chatListModel.userId = user_id

                            val user_name = user.getString("username")
                            chatListModel.userName = user_name

                            val first_name = user.getString("first_name")
                            chatListModel.firstName = first_name

                            val last_name = user.getString("last_name")
                            chatListModel.lastName = last_name

                            val email = user.getString("email")
                            chatListModel.userEmail = email
                        }

                        if (!userObj.isNull("imgUrl")) {
                            val profileImg = userObj.getJSONObject("imgUrl")
                            val imagePath = profileImg.getString("imagePath")
                            chatListModel.userImg = imagePath
                        }

                    }

                }

                // Compares the raw value with the empty string, so an empty-string messages value
                // skips the loop; any other value must be a JSON array, or getJSONArray throws.
                if (response.get("messages") != "") {
                    val messages = response.getJSONArray("messages")
                    // Set to the id of the message in the current pass, so each MessagesModel gets
                    // its own message id.
                    var lastMessageId: Int?
                    val loopSize: Int?
                    loopSize = messages.length()

                    for (m in 0 until loopSize) {

                        val messagesModel = MessagesModel()

                        val messageObject = messages.getJSONObject(m)

                        val mId = messageObject.getInt("id")
                        lastMessageId = mId

                        val user = messageObject.getJSONObject("user")

                        // A message whose author has no nested user object gets an empty sender
                        // name.
                        if (user.has("user") && !user.isNull("user")) {
                            val userObj = user.getJSONObject("user")

                            if (!userObj.isNull("imgUrl")) {
                                val imgUrl = userObj.getJSONObject("imgUrl")
                                val imgPath = imgUrl.getString("imagePath")
                            }

                            if (!userObj.isNull("user")) {
                                val userNameObj = userObj.getJSONObject("user")
                                val username = userNameObj.getString("first_name")

                                messagesModel.secUserName = username
                            }

                        } else {
                            messagesModel.secUserName = ""
                        }

                        // Id of the message's author; the userId declared inside the contacts
                        // block below shadows it only inside that block, so the outgoing check
                        // uses this one.
                        val userId = user.getInt("id")

                        val chatText = messageObject.getString("chat_text")
                        val chatLog = messageObject.getString("chat_log")
                        val chatForwarded = messageObject.getBoolean("chat_forwarded")
                        val chatType = messageObject.getString("chat_type")
                        Log.d("chatType", chatType)
                        val chatFile = messageObject.getString("chat_file")
                        val fileName = messageObject.getString("file_name")
                        val chatInspect = messageObject.getString("chat_inspect")
                        val msgTime = messageObject.getString("created_at")


                        // The location comes as a JSON string that is parsed again into an object;
                        // a null or empty location leaves the map fields unset.
                        if (!messageObject.isNull("location")) {
                            val chatLocation = messageObject.getString("location")
                            if (chatLocation != "") {
                                val locationObj = JSONObject(chatLocation)
                                val latLng = StaticFunctions.getLatLngFromObj(locationObj)
                                val locationUrl = StaticFunctions.createMapUrl(latLng)
                                messagesModel.locationUrl = locationUrl
                                messagesModel.latLng = latLng

                            }
                        }

                        val contacts_shared = messageObject.getJSONArray("contacts_shared")
                        // Only the first shared contact of a message is kept in the model.
                        if (contacts_shared.length() > 0) {
                            val contactObj = contacts_shared.getJSONObject(0)

                            val empId = contactObj.getInt("emp_id")
                            val userId = contactObj.getInt("user_id")
                            val first_name = contactObj.getString("first_name")
                            val last_name = contactObj.getString("last_name")
                            val designation = contactObj.getString("designation")
                            val image_url = contactObj.getString("image_url")

                            messagesModel.contactImg = image_url
                            messagesModel.contactDesignation = designation
                            messagesModel.contactName = "$first_name $last_name"
                            messagesModel.contactUserId = userId
                        }

                        // The file extension is worked out from the file URL only for messages of
                        // type "file".
                        if (chatType == "file") {
                            messagesModel.fileExtension =
                                StaticFunctions.getFileExtensionFromUrl(chatFile)

                        }

                        messagesModel.fileName = fileName
                        messagesModel.isMsgDelivered = true
                        messagesModel.chatType = chatType
                        messagesModel.chatForwarded = chatForwarded
                        messagesModel.messageId = lastMessageId
                        messagesModel.msgTimeRaw = msgTime
                        messagesModel.msgTime = StaticFunctions.convertMessageTime(msgTime)
                        messagesModel.chatInspect = chatInspect
                        messagesModel.attachedFile = chatFile
                        messagesModel.textMsg = chatText
                        messagesModel.chatLog = chatLog
                        messagesModel.currentRoomId = roomId

                        // With myEmpId 12, a message written by user 12 is outgoing and any other
                        // is incoming; when myEmpId is null every message is incoming.
                        if (myEmpId != null && userId == myEmpId) {
                            messagesModel.msgType = Constants.OUTGOING_MESSAGE

                        } else {
                            messagesModel.msgType = Constants.INCOMING_MESSAGE
                        }

                        chatListModel.messagesArray.add(messagesModel)
                    }
                }
                // The message count is fixed at zero pages.
                chatListModel.totalMsgPages = 0

                val unReadMsgs = response.getInt("unread_messages")
                chatListModel.unreadMsgsCount = unReadMsgs

                val users = response.getJSONArray("users")
                if (users.length() > 0) {
                    chatListModel.participantsCount = users.length()

                }

                // Marks the chat deleted when the user_del list holds this user's employee id;
                // entries are compared with == after JSONArray.get, so a value stored as another
                // number type or as a string does not match.
                val userDel = response.getJSONArray("user_del")
                if (userDel.length() > 0) {
                    for (user in 0 until userDel.length()) {
                        if (userDel.get(user) == myEmpId) {
                            chatListModel.isChatDeleted = true
                        }
                    }
                }

                val userMuted = response.getJSONArray("user_muted")
                if (userMuted.length() > 0) {
                    for (user in 0 until userMuted.length()) {
                        if (userMuted.get(user) == myEmpId) {
                            chatListModel.isMuted = true
                        }
                    }
                }


                // isBlocked is set when any entry is not myEmpId: [12] with myEmpId 12 leaves it
                // false, while [7] or [12, 7] sets it true.
                val user_blocked = response.getJSONArray("user_blocked")
                if (user_blocked.length() > 0) {
                    for (user in 0 until user_blocked.length()) {
                        if (user_blocked.get(user) != myEmpId) {
                            chatListModel.isBlocked = true
                        }
                    }
                }

                // The room's updated_at is used as the time of the last message, both raw and
                // converted for display.
                val lastMsgTime = response.getString("updated_at")

                chatListModel.lastMsgTimeRaw = lastMsgTime

                chatListModel.lastMsgTime = StaticFunctions.convertLastMsgTime(lastMsgTime)

                val createdAt = response.getString("created_at")

                val roomImage = response.getString("room_image")
                chatListModel.roomImage = roomImage

                val roomTitle = response.getString("room_title")
                chatListModel.roomTitle = roomTitle

                Log.d("androidUpdated", "new added")

                // The model is passed with its messages list as a second parcelable extra, and the
                // activity is started from mContext, which is non-null while the fragment is
                // attached.
                val chatRoom = Intent(mContext, ChatActivity::class.java)
                chatRoom.putExtra("chatListModel", chatListModel)
                chatRoom.putParcelableArrayListExtra("messagesList", chatListModel.messagesArray)
                mContext!!.startActivity(chatRoom)


            } catch (e: java.lang.Exception) {
                if (mContext != null) {
                    mContext?.showErrorMessage("Something went wrong..")
                }
            }

            // Runs whether or not the parse worked: after one second hideProgressBar makes the
            // notifications content visible again.
            Handler().postDelayed(
                {
                    hideProgressBar()


                }, 1000
            )

        }

    }

    /**
     * Shows only the notifications content; it does not hide liProgress or miniLoadingProgress.
     */
    private fun hideProgressBar() {
        layoutNotifications!!.show()
    }

    private fun hideMiniProgressBar() {
        miniLoadingProgress!!.hide()
    }

    /**
     * Writes the count in brackets, so 3 gives "(3)"; zero or a negative count leaves the old text
     * in place.
     */
    private fun setUnseenCount(unSeenCount: Int) {
        if (unSeenCount > 0) {
            tvUnseen!!.text = "($unSeenCount)"
        }
    }

    /**
     * Builds a new adapter and layout manager on each call; it runs for every page 1 reply, so
     * also after each refresh, and adds another scroll listener each time.
     */
    private fun setAdapter() {
        notificationsAdapter = NotificationsAdapter(
            mContext!!,
            notificationsArray!!,
            this
        )
        layoutManager = LinearLayoutManager(mContext!!, LinearLayoutManager.VERTICAL, false)
        recyc_chat_list?.layoutManager = layoutManager
        recyc_chat_list?.adapter = notificationsAdapter
        setScrollListener()
    }


    private fun setScrollListener() {
        recyc_chat_list!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list is at its bottom; with totalPages
                // 3, reaching the bottom on page 1 asks for page 2, and then page 3, after which
                // no more requests are made.
                if (!recyclerView.canScrollVertically(1) && totalPages!! > page) {
                    // The page is increased before the request so that volleyRequests builds the
                    // URL for the next page.
                    page++
                    showMiniProgress()
                    volleyRequests()
                    return
                } else if (totalPages!! == page) {
                    recyc_chat_list!!.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    private fun showMiniProgress() {
        miniLoadingProgress!!.show()
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Used for every failed request, whether it is a list page, seen, mute or chat detail; the
        // error body is shown through BaseFragment and then the content layout is shown again.
        showErrorBody(error)
        hideProgressBar()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stores the context that createObjects, the dialogs and all navigation use with !!, so
        // onAttach must run before onCreateView.
        mContext = context
    }

    /**
     * Options dialog for one notification. Without a network connection only an error message is
     * shown. The mark-read row is hidden for notifications already seen, and the mute row is
     * relabeled to unmute for muted ones.
     */
    override fun OnClick(id: Int?, position: Int,mute : Boolean?, b: Boolean?, model: NotificationsModel) {
        if(StaticFunctions.isNetworkAvailable(requireContext())){
            val mBuilder = AlertDialog.Builder(mContext)
            val dialog = Dialog(mContext!!)
            dialog.setContentView(R.layout.alert_options)
            val li_mute = dialog.findViewById<LinearLayout>(R.id.li_mutee)
            val liMarkAsRead = dialog.findViewById<LinearLayout>(R.id.li_mark_read)
            val ivMuteNotification = dialog.findViewById<TextView>(R.id.ivMuteNotification)
            val muteImg = dialog.findViewById<ImageView>(R.id.muteImg)
            if (model.seen!!) {
                liMarkAsRead.hide()
            }
            if (model.mute!!) {
                muteImg.setBackgroundResource(R.drawable.ic_unmute)
                ivMuteNotification.text = getString(R.string.unmute_notification)
            }
            // Sends mute or unmute for the current state and flips model.mute right away, without
            // waiting for the server, then redraws only that row; exceptions are dropped without
            // notice.
            li_mute.setOnClickListener {
                try {
                    if (!model.mute!!) {
                        notificationMuteVolleyRequest(model.notificationId)
                        model.mute = true
                        notificationsAdapter!!.notifyItemChanged(position)
                        dialog.dismiss()
                        mContext!!.showSuccessMessage(getString(R.string.mute_success))
                    } else {
                        notificationUnmuteVolleyRequest(model.notificationId)
                        model.mute = false
                        notificationsAdapter!!.notifyItemChanged(position)
                        dialog.dismiss()
                        mContext!!.showSuccessMessage(getString(R.string.unmute_success))
                    }
                } catch (e: Exception) {
                }
            }
            // The mark-read row is hidden when seen is true, so the else branch only runs if seen
            // changes while the dialog is open.
            liMarkAsRead.setOnClickListener {
                try {
                    if (!model.seen!!) {
                        notificationSeenVolleyRequest(model.notificationId)
                        model.seen = true
                        notificationsAdapter!!.notifyItemChanged(position)
                        dialog.dismiss()
                        mContext!!.showSuccessMessage(getString(R.string.success_seen))
                    } else {
                        dialog.dismiss()
                        mContext!!.showErrorMessage(getString(R.string.already_seen_msg))
                    }
                } catch (e: Exception) {
                }
            }
            dialog.show()
        }else{
            mContext!!.showErrorMessage(getString(R.string.no_internet))
        }

    }

    /**
     * Tap handler: it marks the notification read first, then opens a screen chosen by type. Types
     * 1, 5, 6, 8 and 10 are handled and any other type gives an error message; a failure in any
     * branch, such as a toInt on a non-numeric id, ends in "Please try again..".
     */
    override fun OnClickApiCall(type: Int?, position: Int, model: NotificationsModel) {
        try {
            if(StaticFunctions.isNetworkAvailable(mContext!!)) {
                readMsg(model, position)
                when (type) {
                    1 -> {
                        var roomID = model.room_id
                        // The room id is used when it is not an empty string, otherwise the group
                        // id.
                        if (model.room_id != "") {
                            roomID = model.room_id
                        } else {
                            roomID = model.group_id
                        }

                        // roomID!! throws when the chosen id is null, as happens when group_id is
                        // null and room_id is non-empty or null; the outer catch handles it.
                        SingleChatApiCall(roomID!!)
                    }


                    // Type 5 notifications all open NetworkRequestTabsActivity; the listed titles,
                    // permission ones and network or admin request ones, open it on tab 2 and any
                    // other title opens its default tab.
                    5 -> {

                        if (model.notificationTitle.equals("Permission Request Received") || model.notificationTitle.equals(
                                "Permission Approved"
                            ) || model.notificationTitle.equals(
                                "Permission Rejected"
                            )
                        ) {

                            val permissionIntent =
                                Intent(mContext, NetworkRequestTabsActivity::class.java)
                                    .putExtra("selected_tab", 2)
                            mContext!!.startActivity(permissionIntent)
                        } else if (model.notificationTitle.equals("Network Joining Request") || model.notificationTitle.equals(
                                "Network Request"
                            ) || model.notificationTitle.equals(
                                "Removed from Network"
                            ) || model.notificationTitle.equals(
                                "Connection Request Rejected"
                            ) || model.notificationTitle.equals(
                                "Network Join Request Canceled"
                            ) || model.notificationTitle.equals(
                                "Network Request Rejected"
                            ) || model.notificationTitle.equals(
                                "Admin change request"
                            ) || model.notificationTitle.equals("Admin Request")
                        ) {
                            val networkRequest =
                                Intent(mContext, NetworkRequestTabsActivity::class.java)
                                    .putExtra("selected_tab", 2)
                            mContext!!.startActivity(networkRequest)
                        } else {
                            val networkRequest =
                                Intent(mContext, NetworkRequestTabsActivity::class.java)
                            mContext!!.startActivity(networkRequest)
                        }

                    }
                    6 -> {
                        val qoutationRoom = Intent(mContext, QuotationRoomActivity::class.java)
                        qoutationRoom.putExtra("referanceNo", model.referance_no)
                        qoutationRoom.putExtra("fullName", model.participant_username)
                        qoutationRoom.putExtra("companyName", model.participant_network)
                        qoutationRoom.putExtra("networkId", model.participant_networkId)
                        qoutationRoom.putExtra("industryType", model.industry_type)
                        qoutationRoom.putExtra("industryDescription", model.industry_subtype)
                        qoutationRoom.putExtra("tradeType", model.trade_type)
                        // The quotation counts as "Sent" when the participant network id equals
                        // myEmployeeId, for example 40 and 40, and as "Received" otherwise or when
                        // myEmployeeId is null.
                        val participantNetworkId = model.participant_networkId!!.toInt()
                        if (myEmployeeId != null && participantNetworkId == myEmployeeId) {
                            qoutationRoom.putExtra("qutationType", "Sent")
                        } else {
                            qoutationRoom.putExtra("qutationType", "Received")
                        }

                        mContext!!.startActivity(qoutationRoom)
                    }


                    8 -> {
                        navigateToContractRoom(model)
                    }
                    10 -> {
                        // With either watchlist value missing the tap does nothing, and no message
                        // is shown.
                        if (model.watchlist_id != null && model.watchlist_type != null) {
                            val id = model.watchlist_id
                            val watchlist_type = model.watchlist_type
                            val intent = Intent(mContext, SingleWatchlistActivity::class.java)
                            intent.putExtra("id", id)
                            intent.putExtra("watchlist_TYPE", watchlist_type)
                            mContext!!.startActivity(intent)
                        }
                    }
                    else -> {
                        mContext!!.showErrorMessage(getString(R.string.type_notfound))
                    }
                }
            }else {
                mContext!!.showErrorMessage(getString(R.string.no_internet))
            }

        } catch (e: Exception) {
            Log.d("Exception", "${e.message}")
            mContext!!.showErrorMessage("Please try again..")
        }
    }

    /**
     * Turns the string ids stored on the model into Ints for ContractsModel; a null or non-numeric
     * id throws and is handled by OnClickApiCall's catch.
     */
    private fun navigateToContractRoom(model: NotificationsModel) {
        val contractsModel = ContractsModel()
        contractsModel.contractId = model.contractId!!.toInt()
        contractsModel.senderId = model.senderid!!.toInt()
        contractsModel.receiverId = model.receiverid!!.toInt()
        contractsModel.industryType = model.industry_type
        contractsModel.referenceNo = model.referance_no
        // The other participant is whichever side is not this user: with sender 5 and receiver 9,
        // myEmployeeId 5 gives 9 and 9 gives 5; if neither matches, the sender is used.
        contractsModel.otherParticipantId = if (contractsModel.senderId == myEmployeeId) contractsModel.receiverId else contractsModel.senderId
        val contractsRoom = Intent(mContext, ContractRoomActivity::class.java)
        contractsRoom.putExtra("model", contractsModel)
        mContext!!.startActivity(contractsRoom)
    }

    private fun readMsg(model: NotificationsModel, position: Int) {
        try {
            // Only a seen value of exactly false sends the request, so null and true do nothing;
            // the model is changed locally without waiting for the reply.
            if (model.seen == false) {
                notificationSeenVolleyRequest(model.notificationId)
                model.seen = true
                notificationsAdapter!!.notifyItemChanged(position)

            }
        } catch (e: Exception) {
        }
    }

    private fun notificationSeenVolleyRequest(notificationId: Int?) {
        // A PUT with an empty JSON body to the seen URL plus the id and a trailing slash, so id 42
        // gives the base followed by "42/".
        volleyService!!.putDataVolley(
            RequestType.JsonObjectRequest,
            "${Urls.alertSeenUrl + notificationId}/",
            JSONObject(),
            token!!
        )
    }

    private fun notificationMuteVolleyRequest(notificationId: Int?) {
        // Muting is a GET with the id and a trailing slash added to the mute URL; the reply is
        // only logged in notifySuccess.
        volleyService!!.getDataVolley(
            RequestType.JsonObjectRequest,
            "${Urls.alertMuteUrl + notificationId}/",
            token!!
        )
    }

    private fun notificationUnmuteVolleyRequest(notificationId: Int?) {
        // Unmuting is a GET in the same form built on the unmute URL.
        volleyService!!.getDataVolley(
            RequestType.JsonObjectRequest,
            "${Urls.alertUnmuteUrl + notificationId}/",
            token!!
        )
    }

    private fun SingleChatApiCall(id: String) {
        // Hides the content and shows the progress area before the network check, so without a
        // network the progress area is still shown alongside the toast.
        showProgress()

        // The reply is handled by the singlechatdetailapi branch of notifySuccess, which opens
        // ChatActivity.
        if (StaticFunctions.isNetworkAvailable(requireView().context)) {

            volleyService!!.getDataVolley(
                RequestType.JsonObjectRequest,
                Urls.singlechatdetailapi + id + "/",
                token!!
            )

        } else {
            Toast.makeText(
                view?.context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun showProgress() {

        // Each view is changed only when it has been bound.
        if (layoutNotifications != null) {
            layoutNotifications!!.hide()
        }

        if (liProgress != null) {
            liProgress!!.show()
        }

    }

    /**
     * Only delegates to the superclass; visibility changes cause no reload here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * String replies are ignored, so every response this fragment handles goes through the
     * JSONObject overload.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
    }
}
