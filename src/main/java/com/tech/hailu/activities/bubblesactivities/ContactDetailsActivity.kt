/*
 * Shows the details of one chat contact and lets the user mute, block, delete or open the chat
 * with them. onCreate reads a NewChatsListModel from the intent and sends a GET for the room's
 * details. The String notifySuccess parses that reply into blocked and muted flags and message
 * models, then sets isReponseLoadedLiveData so its observer hides the spinner and shows the
 * matching rows. Each action row opens a ConfirmationDialog that calls back confirmAction, which
 * checks the network and posts the request. The JSONObject notifySuccess updates the flags from
 * the URL that answered and redraws both row pairs.
 */
package com.tech.hailu.activities.bubblesactivities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.ConfirmationDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MessagesModel
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.setDefaultBoolean
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject

class ContactDetailsActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IConfirm {
    private var tv_userName: TextView? = null
    private var tvEmail: TextView? = null
    private var tv_networkName: TextView? = null
    private var iv_prof: CircleImageView? = null
    private var progressBarDet: ProgressBar? = null
    private var crdMoreShow: CardView? = null
    private var crdMoreHide: CardView? = null
    private var icBack: ImageButton? = null
    private var cvBubble: CardView? = null
    private var crdProf: CardView? = null
    private var liMute: LinearLayout? = null
    private var liUnMute: LinearLayout? = null
    private var liBlock: LinearLayout? = null
    private var liUnBlock: LinearLayout? = null
    private var liDelete: LinearLayout? = null
    /**
     * Login token read from preferences; every request uses it with !!, so a missing token throws
     * when the first request is built.
     */
    private var token: String? = null
    /**
     * Decides whether the mute or the unmute row is shown. It is set from the details reply and
     * from the mute and unmute replies.
     */
    private var isUserMuted = false
    /**
     * Decides whether the block or the unblock row is shown. It is set from the details reply and
     * from the block and unblock replies.
     */
    private var isUserBlocked = false
    private var userImg: String? = null
    private var companyName: String? = null
    private var companyId: Int? = null
    private var secUserName: String? = null
    private var secUserEmail: String? = null
    private var secUserId: Int? = null
    private var volleyService: VolleyService? = null
    /**
     * This user's own employee id. Messages from this id are marked outgoing, it is matched
     * against user_muted, and it is appended to the preference keys.
     */
    private var myEmpId: Int? = null
    /**
     * The other user's employee id, sent as employee_id in the block and unblock bodies.
     */
    private var employeeId: Int? = null
    private var roomId: Int? = null
    /**
     * Becomes true once the details reply is parsed, so the row visibility is set only after the
     * flags are known.
     */
    private var isReponseLoadedLiveData = MutableLiveData<Boolean>().setDefaultBoolean(false)
    private var newChatsListModel: NewChatsListModel? = null

    /**
     * The order matters. createObjects and getIntentData must run before the request, because it
     * needs volleyService, token and roomId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_details)
        setTopBar()
        createObjects()
        getIntentData()
        getContactDetailsVolleyRequest()
        // The observer is registered after the request is queued. LiveData passes its latest value
        // to an observer only when the activity is at least started, so the views bound below are
        // in place when it runs.
        setResponseObserver()
        bindViews()
        setData()
        clicks()
    }

    private fun setResponseObserver() {
        isReponseLoadedLiveData.observe(this, Observer {
            if (it) {
                progressBarDet?.hide()
                checkBlockStatus()
                checkMuteStatus()
            }
        })
    }

    /**
     * The URL is the base address, then the room id, then a slash. For room 42 that gives base +
     * "42/". A null roomId gives "null/".
     */
    private fun getContactDetailsVolleyRequest() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.singlechatdetailapi + roomId.toString() + "/", token!!
        )
    }

    private fun createObjects() {
        myEmpId = getIntFromLoginPref(this, "myEmployId")
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
    }

    private fun clicks() {
        crdMoreShow!!.setOnClickListener { hideMore() }
        crdMoreHide!!.setOnClickListener { showMore() }
        crdProf!!.setOnClickListener { openProfile() }
        icBack!!.setOnClickListener { onBackPressed() }
        cvBubble!!.setOnClickListener { openChat() }
        liDelete!!.setOnClickListener {
            val confirmationDialog = ConfirmationDialog()
            confirmationDialog.show(
                this,
                getString(R.string.delete_contact),
                Constants.ACTION_DELETE,
                this
            )
        }

        liMute!!.setOnClickListener {
            val confirmationDialog = ConfirmationDialog()
            confirmationDialog.show(this, getString(R.string.msg_mute_contact), Constants.ACTION_MUTE, this)
        }

        liUnMute!!.setOnClickListener {
            val confirmationDialog = ConfirmationDialog()
            confirmationDialog.show(this, getString(R.string.msg_unmute_contact), Constants.ACTION_UNMUTE, this)
        }

        liBlock!!.setOnClickListener {
            val confirmationDialog = ConfirmationDialog()
            confirmationDialog.show(this, getString(R.string.msg_block), Constants.ACTION_BLOCK, this)
        }

        liUnBlock!!.setOnClickListener {
            val confirmationDialog = ConfirmationDialog()
            confirmationDialog.show(this, getString(R.string.msg_unblock), Constants.ACTION_UNBLOCK, this)
        }
    }

    /**
     * With no network an error is shown and nothing is sent. mute, unmute, unblock and
     * deleteContact follow the same pattern.
     */
    private fun block() {
        if (!StaticFunctions.isNetworkAvailable(this)) {
            showErrorMessage(getString(R.string.no_internert))
        } else {
            blockChatVolleyRequest()
        }
    }

    private fun mute() {
        if (!StaticFunctions.isNetworkAvailable(this)) {
            showErrorMessage(getString(R.string.no_internert))
        } else {
            muteChatVolleyRequest()
        }
    }

    /**
     * Block and unblock send the same room_id and employee_id body to different URLs. Mute and
     * unmute send only room_id.
     */
    private fun blockChatVolleyRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("room_id", roomId)
        jsonObject.put("employee_id", employeeId)

        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.blockChatRoomUrl, jsonObject, token!!)
        Log.d("blockobj", jsonObject.toString())
    }

    private fun muteChatVolleyRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("room_id", roomId)

        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.muteSingleChatUrl, jsonObject, token!!)
        Log.d("muteObj", jsonObject.toString())
    }

    /**
     * Passes the model and its message list, filled by the details reply, to ChatActivity. Any
     * exception, such as a null model at the !!, is ignored and the screen stays open.
     */
    private fun openChat() {
        try {
            val chatListModel: NewChatsListModel? = newChatsListModel
            val i = Intent(this, ChatActivity::class.java)
            i.putExtra("chatListModel", chatListModel)
            i.putParcelableArrayListExtra("messagesList", newChatsListModel!!.messagesArray)
            startActivity(i)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Throws if the user id or the name is missing from the passed model. A missing image URL is
     * passed as an empty string.
     */
    private fun openProfile() {
        ActivityNavigator(
            this,
            ProfileViewActivity::class.java,
            secUserName!!,
            userImg ?: "",
            secUserId!!
        )
    }

    /**
     * The two cards swap visibility, so after either call exactly one is showing. A click on
     * crdMoreShow calls hideMore, and a click on crdMoreHide calls showMore.
     */
    private fun showMore() {
        crdMoreHide!!.hide()
        crdMoreShow!!.show()
    }

    private fun hideMore() {
        crdMoreHide!!.show()
        crdMoreShow!!.hide()
    }

    /**
     * Exactly one row of each pair is visible after these checks. They run after the details reply
     * and after every action reply.
     */
    private fun checkMuteStatus() {
        if (isUserMuted) {
            liUnMute?.show()
            liMute?.hide()
        } else {
            liUnMute?.hide()
            liMute?.show()

        }
    }

    private fun checkBlockStatus() {
        if (isUserBlocked) {
            liBlock?.hide()
            liUnBlock?.show()
        } else {
            liBlock?.show()
            liUnBlock?.hide()
        }
    }

    private fun setData() {
        // Fills the header from the intent values only, so it works before and without the details
        // reply.
        StaticFunctions.glideImage(this, userImg, iv_prof!!, R.drawable.ic_person)
        tv_userName!!.text = StaticFunctions.nullCheckString(secUserName)
        tv_networkName!!.text = StaticFunctions.nullCheckString(companyName)
        tvEmail!!.text = StaticFunctions.nullCheckString(secUserEmail)
    }

    private fun bindViews() {
        icBack = findViewById(R.id.icBack)
        iv_prof = findViewById(R.id.iv_prof)
        progressBarDet = findViewById(R.id.progressBarDet)
        tv_userName = findViewById(R.id.tv_userName)
        tvEmail = findViewById(R.id.tvEmail)
        tv_networkName = findViewById(R.id.tv_networkName)
        crdMoreShow = findViewById(R.id.crdMoreShow)
        crdMoreHide = findViewById(R.id.crdMoreHide)
        crdProf = findViewById(R.id.crdProf)
        cvBubble = findViewById(R.id.cvBubble)
        liMute = findViewById(R.id.liMute)
        liUnMute = findViewById(R.id.liUnMute)
        liDelete = findViewById(R.id.liDelete)
        liBlock = findViewById(R.id.liBlock)
        liUnBlock = findViewById(R.id.liUnBlock)
    }

    private fun getIntentData() {
        val bundle = intent
        newChatsListModel = bundle.getParcelableExtra("chatListModel")

        companyName = newChatsListModel?.companyName
        // Kotlin string concatenation writes a missing part as the text null. secUserName is
        // therefore never null here; a missing model gives "null null".
        secUserName = newChatsListModel?.firstName + " " + newChatsListModel?.lastName
        userImg = newChatsListModel?.userImg
        companyId = newChatsListModel?.companyId
        secUserEmail = newChatsListModel?.userEmail
        employeeId = newChatsListModel?.userEmpId
        secUserId = newChatsListModel?.userId
        roomId = newChatsListModel?.roomId
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // isReponseLoadedLiveData is not set on error, so the progress bar stays visible and the
        // rows keep their layout defaults.
        showErrorBody(error)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Matched with contains because the delete request URL is this base address followed by
        // the room id and a slash.
        if (url.contains(Urls.deleteContactPermanentlyUrl)) {
            showSuccessMessage(getString(R.string.delete_success))
            // Sets a per-employee flag. For employee 12 the key is refreshContacts12.
            putBoolInLoginPref("refreshContacts$myEmpId", true)
            finish()
        }

        if (url.contains(Urls.singlechatdetailapi)) {
            // A null or malformed reply makes this constructor throw a JSONException, which is not
            // caught in this method.
            val mainObj = JSONObject(response)
            // Any entry at all in user_blocked marks the contact as blocked, whoever made the
            // block. For example, a one-element array sets the flag.
            if (mainObj.getJSONArray("user_blocked").length() > 0) {
                isUserBlocked = true
            }
            val muteArray = mainObj.getJSONArray("user_muted")
            // The user counts as muted only when myEmpId appears in user_muted. For example, [5,
            // 12] with myEmpId 12 sets the flag. The flags here are only ever set to true, never
            // cleared.
            if (muteArray.length() > 0) {
                for (i in 0 until muteArray.length()) {
                    if (muteArray[i] == myEmpId) {
                        isUserMuted = true
                    }
                }
            }
            // Reads "messages" untyped and compares it to an empty string, because the response
            // can carry an empty string there instead of an array. With that string the message
            // parsing is skipped, but isReponseLoadedLiveData is still set afterwards.
            if (mainObj["messages"] != "") {

                val messages = mainObj.getJSONArray("messages")
                for (i in 0 until messages.length()) {
                    val userModel = MessagesModel()
                    val n = messages.getJSONObject(i)
                    val messageId = n.getInt("id")
                    val userObject = n.getJSONObject("user")

                    // The display name comes from user.user.user.first_name. When the inner user
                    // key is missing the name is empty. When it is present but null, the name is
                    // left unset.
                    if (userObject.has("user")) {
                        val secUserObject = userObject.getJSONObject("user")

                        // the image path is read but not used
                        if (!secUserObject.isNull("imgUrl")) {
                            secUserObject.getJSONObject("imgUrl").getString("imagePath")
                        }
                        if (!secUserObject.isNull("user")) {
                            val firstName = secUserObject.getJSONObject("user").getString("first_name")
                            userModel.secUserName = firstName
                        }
                    } else {
                        userModel.secUserName = ""
                    }
                    val secEmpId = userObject.getInt("id")

                    val messageTxt = n.getString("chat_text")
                    val chatLog = n.getString("chat_log")
                    val isForwarded = n.getBoolean("chat_forwarded")
                    val chatType = n.getString("chat_type")
                    Log.d("chatType", chatType)
                    val fileAttached = n.getString("chat_file")
                    val fileName = n.getString("file_name")
                    val isInspection = n.getString("chat_inspect")
                    val createdAt = n.getString("created_at")
                    // location is a JSON object stored as a string. A null or empty value leaves
                    // the map URL and coordinates unset.
                    if (!n.isNull("location")) {
                        val location = n.getString("location")
                        if (location != "") {
                            val mainLocObj = JSONObject(location)
                            val latLng = StaticFunctions.getLatLngFromObj(mainLocObj)
                            userModel.locationUrl = StaticFunctions.createMapUrl(latLng)
                            userModel.latLng = latLng
                        }
                    }
                    val contactsSharedArray = n.getJSONArray("contacts_shared")
                    // Only the first shared contact is copied into the message model.
                    if (contactsSharedArray.length() > 0) {
                        val contactSharedObj = contactsSharedArray.getJSONObject(0)
                        contactSharedObj.getInt("emp_id")
                        val secUserId = contactSharedObj.getInt("user_id")
                        val firstName = contactSharedObj.getString("first_name")
                        val lastName = contactSharedObj.getString("last_name")
                        val designation = contactSharedObj.getString("designation")
                        val userImg = contactSharedObj.getString("image_url")
                        userModel.contactImg = userImg
                        userModel.contactDesignation = designation
                        userModel.contactName = "$firstName $lastName"
                        userModel.contactUserId = secUserId
                    }
                    var currentRoomId: Int
                    // A file extension is derived only for messages whose chat_type is exactly
                    // "file".
                    if (chatType == "file") {
                        userModel.fileExtension =
                            StaticFunctions.getFileExtensionFromUrl(fileAttached)
                    }
                    userModel.fileName = fileName
                    userModel.isMsgDelivered = true
                    userModel.chatType = chatType
                    userModel.chatForwarded = isForwarded
                    userModel.messageId = messageId
                    userModel.msgTimeRaw = createdAt
                    userModel.msgTime = StaticFunctions.convertMessageTime(createdAt)
                    userModel.chatInspect = isInspection

                    userModel.attachedFile = fileAttached
                    userModel.textMsg = messageTxt
                    userModel.chatLog = chatLog
                    // Every parsed message is tagged with the room id from the intent; a null
                    // roomId throws here.
                    currentRoomId = roomId!!
                    userModel.currentRoomId = currentRoomId

                    // A message is outgoing when its sender's employee id equals myEmpId. For
                    // example, sender 7 and myEmpId 7 is outgoing. A null myEmpId makes every
                    // message incoming.
                    if (myEmpId != null && secEmpId == myEmpId) {
                        userModel.msgType = Constants.OUTGOING_MESSAGE
                    } else {
                        userModel.msgType = Constants.INCOMING_MESSAGE
                    }

                    // Messages are appended to the model from the intent, which openChat later
                    // passes on. With a null model or list they are dropped.
                    newChatsListModel?.messagesArray?.add(userModel)
                }
            }
            // Set after parsing even when messages was the empty string, so the rows update in
            // both cases.
            isReponseLoadedLiveData.value = true
        }
    }


    /**
     * Each branch checks the URL that answered and updates one flag. The redraw below runs for
     * every JSON reply, including one that matches no branch.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.muteSingleChatUrl)) {
            showSuccessMessage(getString(R.string.mute_success))
            // Each successful mute, unmute, block or unblock sets the per-employee groupRefreshed
            // key, for example groupRefreshed12.
            putBoolInLoginPref("groupRefreshed$myEmpId", true)
            isUserMuted = true
        }
        if (url.contains(Urls.unMuteSingleChatUrl)) {
            showSuccessMessage(getString(R.string.unmute_success))
            putBoolInLoginPref("groupRefreshed$myEmpId", true)
            isUserMuted = false

        }

        if (url.contains(Urls.blockChatRoomUrl)) {
            showSuccessMessage(getString(R.string.block_success))
            putBoolInLoginPref("groupRefreshed$myEmpId", true)
            isUserBlocked = true
        }

        if (url.contains(Urls.unblockChatRoomUrl)) {
            showSuccessMessage(getString(R.string.unblock_success))
            putBoolInLoginPref("groupRefreshed$myEmpId", true)
            isUserBlocked = false
        }
        checkBlockStatus()
        checkMuteStatus()
    }

    private fun setTopBar() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Called by ConfirmationDialog with the action string given to show. Any other string does
     * nothing.
     */
    override fun confirmAction(action: String) {
        when (action) {
            Constants.ACTION_BLOCK -> block()
            Constants.ACTION_UNBLOCK -> unblock()
            Constants.ACTION_MUTE -> mute()
            Constants.ACTION_UNMUTE -> unmute()
            Constants.ACTION_DELETE -> deleteContact()
        }
    }

    private fun unmute() {
        if (!StaticFunctions.isNetworkAvailable(this)) {
            showErrorMessage(getString(R.string.no_internert))
        } else {
            unmuteChatVolleyRequest()
        }
    }

    private fun unmuteChatVolleyRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("room_id", roomId)
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.unMuteSingleChatUrl, jsonObject, token!!)
        Log.d("unmuteObj", jsonObject.toString())
    }

    private fun unblock() {
        if (!StaticFunctions.isNetworkAvailable(this)) {
            showErrorMessage(getString(R.string.no_internert))
        } else {
            unBlockRoomVolleyRequest()
        }

    }

    private fun unBlockRoomVolleyRequest() {
        val obj = JSONObject()
        obj.put("room_id", roomId)
        obj.put("employee_id", employeeId)
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.unblockChatRoomUrl, obj, token!!)
        Log.d("unblockobj", obj.toString())
    }

    private fun deleteContact() {
        if (!StaticFunctions.isNetworkAvailable(this)) {
            showErrorMessage(getString(R.string.no_internert))
        } else {
            deletePermanently()
        }

    }

    private fun deletePermanently() {
        // Uses the same room-id URL pattern as the details request. The reply is handled in the
        // String notifySuccess, which closes the screen.
        volleyService!!.deleteVolleyReq(Urls.deleteContactPermanentlyUrl + roomId.toString() + "/", token!!)
    }
}
