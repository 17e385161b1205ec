/*
 * Runs the chat screen for one room inside ChatActivity, which it casts to throughout. It loads
 * history page by page over Volley and adds live socket events delivered through a broadcast
 * receiver that is registered while the fragment is resumed. Text, contacts, locations and listing
 * items go straight to SocketService. Images, documents, audio and video are first uploaded with
 * VolleyPlusService, and notifyMediaSuccessTag then announces them on the socket. Each outgoing
 * message shows at once as a placeholder keyed by a random tempId, which the socket echo later
 * replaces. messageListArr is the list the adapter displays, so each change to it needs the
 * matching adapter notification.
 */
package com.tech.hailu.fragments.bubblesfragments

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.android.volley.VolleyError
import com.google.android.libraries.places.api.model.Place
import com.google.android.material.tabs.TabLayout
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.MyListingShareActivity
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.activities.bubblesactivities.FrwdMsgActivity
import com.tech.hailu.activities.bubblesactivities.ShareContactActivity
import com.tech.hailu.activities.moreactivities.AttachmentsActivity
import com.tech.hailu.activities.moreactivities.CameraActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.adapters.BottomAttchmentPagerAdapter
import com.tech.hailu.adapters.NewChatAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.ConfirmationDialog
import com.tech.hailu.dialogs.VideoPlayerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.MessagesModel
import com.tech.hailu.models.chatroommodels.AddNewMsgModel
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.KeyboardUtils
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VoiceRecording
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.show
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.showInfo
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.recordingAnimator.OnBasketAnimationEnd
import com.tech.hailu.utils.recordingAnimator.OnRecordListener
import com.tech.hailu.utils.recordingAnimator.RecordButton
import com.tech.hailu.utils.recordingAnimator.RecordView
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the Volley and upload result callbacks, adapter click and audio-player callbacks,
 * long-press selection, attachment-pager actions, permission grants and confirmation answers, so
 * this fragment is the listener handed to those collaborators.
 */
class NewChatFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IChatClicks, Communicator.IMediaAndBar, Communicator.ILongClick, Communicator.IAttachments, Communicator.IRunTimePermissions, VolleyPlusCommunicator, Communicator.IConfirm {
    /**
     * Rebuilt by recvBroadCast in each onResume and unregistered in onPause, so room events are
     * only handled while the screen is resumed.
     */
    private var mReceiver: BroadcastReceiver? = null
    private var mContext: Context? = null
    /**
     * Read from the login preferences in createObjects. It is compared with each sender id to mark
     * a message incoming or outgoing. A null value makes every message incoming.
     */
    private var myEmployeeId: Int? = null
    private var progressBar: LinearLayout? = null
    private var token: String? = null
    /**
     * Messages ordered from oldest at index 0 to newest at the end. It is handed to NewChatAdapter
     * through bindMsgsData, and placeholders, loaded pages, echoes and deletions all edit it in
     * place.
     */
    private var messageListArr: ArrayList<MessagesModel>? = null
    /**
     * Taken from the chatListModel argument. It goes into every socket payload and request, and it
     * filters typing and deletion broadcasts.
     */
    private var roomId = 0
    private var volleyService: VolleyService? = null
    private var volleyPlusService: VolleyPlusService? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var chatAdapter: NewChatAdapter? = null
    internal var etTypedMessage: EditText? = null
    private var ivSend: ImageView? = null
    private var ivAddAttachment: ImageView? = null
    private var voiceRecording: VoiceRecording? = null
    private var recodedAudioPath: String? = null
    private var recordView: RecordView? = null
    private var recordButton: RecordButton? = null
    private var liContainer: LinearLayout? = null
    /**
     * The parcelable argument describing the room. getBundlesData requires it, and the attachment,
     * quotation and contract screens read names, images and the other user's employee id from it.
     */
    private var chatListModel = NewChatsListModel()
    /**
     * Replaced with chatListModel.chatType before the adapter and pager are built. It picks the
     * header text shown while someone types and the names passed to AttachmentsActivity.
     */
    private var roomType = Constants.SINGLE_CHAT_FLAG
    private var myFirstName: String? = null
    /**
     * Date of the most recent day header produced while parsing history, in the yyyy-MM-dd form
     * that SimpleDateFormat later parses. A blank value means no header has been produced yet.
     */
    var currentDate = ""
    /**
     * Created by bindBarAndMedia when playback is prepared. It is posted on mSeekbarUpdateHandler
     * to copy the player position into seekBar, and removed on pause.
     */
    private var mUpdateSeekbar: Runnable? = null
    /**
     * Page count reported by the last history response. Scrolling to the top loads another page
     * only while page is below it.
     */
    private var totalPages = 0
    /**
     * True while no started-typing status is outstanding. Because afterTextChanged flips it,
     * status messages are sent only on a change and not on every keystroke.
     */
    private var flgTyping = true
    /**
     * 1-based page number appended to roomChatUrl. It only grows, through the scroll listener.
     */
    private var page = 1
    private var myCompanyPic: String? = null
    /**
     * Uses the looper of the thread that constructs the fragment. Seek-bar runnables are posted to
     * it and all of them are removed in onDestroyView.
     */
    private var mSeekbarUpdateHandler = Handler()
    val TAG: String = this.javaClass.simpleName

    /**
     * One player shared by every audio bubble. It is created in createObjects and released and
     * nulled in onDestroyView.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The seek bar of the bubble most recently loaded from scratch. The update runnable writes
     * into it.
     */
    private var seekBar: SeekBar? = null
    /**
     * Play and pause icons of that same bubble. resetControls toggles these rather than the views
     * passed to pausePlayer.
     */
    private var imagePlay: ImageView? = null
    private var imagePause: ImageView? = null
    private var miniLoadingProgressTop: ProgressBar? = null
    private var liPagerAttachments: LinearLayout? = null
    private var recycChatList: RecyclerView? = null
    private var loMessageType: LinearLayout? = null
    /**
     * Set when the attachment button is pressed. If the keyboard was open, the keyboard listener
     * shows the pager once the keyboard has closed, then clears this flag.
     */
    private var attachmentPagerClicked = false
    /**
     * Last keyboard state reported by KeyboardUtils. openAttachmnetsPager reads it to decide
     * whether to close the keyboard first.
     */
    private var isKeyBoardVisible = false
    /**
     * Once pausePlayer sets this, the next changePlayerState resumes from pausePosition instead of
     * loading the tapped file.
     */
    private var isPause: Boolean? = false
    /**
     * Player position in milliseconds captured at pause time.
     */
    private var pausePosition: Int? = 0

    /**
     * The setup order matters. Views must be bound before createObjects links the record button.
     * Arguments must be read before setAdapter and the pager use roomType and before the history
     * request uses roomId. mediaCompleteListener needs the player that createObjects creates.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragView = inflater.inflate(R.layout.fragment_chat, container, false)

        // Cleared on every view creation so day headers are recomputed from the first message of
        // the first page.
        currentDate = ""

        setViews(fragView)
        createObjects()
        textChangeListeners()
        getBundlesData()
        setAdapter()
        // Asks ChatActivity for microphone permission. The record view is configured only when
        // permissionGranted comes back with Constants.AUDIO.
        checkPermissions(Manifest.permission.RECORD_AUDIO, Constants.AUDIO)
        setAttachmentsPager(fragView)
        getChatsData()
        clicks()
        mediaCompleteListener()
        // Marks the whole room as seen on the server as soon as the screen opens.
        sendAllMsgSeenToSocket()

        return fragView
    }

    /**
     * Sends an inspection command with inspect_type "all" and id 0, which covers the room rather
     * than a single message. It is sent again after each broadcast the receiver handles.
     */
    private fun sendAllMsgSeenToSocket() {
        val msgObj = JSONObject().put("command", "inspection")
            .put("inspect_type", "all")
            .put("emp_id", myEmployeeId)
            .put("id", 0)
            .put("room_id", roomId)
            .put("inspection", "seen")

        SocketService.sendMessage(msgObj)
    }

    private fun getChatsData() {
        messagesVolleyRequest()
    }

    private fun mediaCompleteListener() {
        // When playback completes, the player returns to its idle state and the remembered bubble
        // shows its play icon again, so the next tap loads the file afresh.
        mediaPlayer!!.setOnCompletionListener {
            it.reset()
            resetControls()
        }
    }

    /**
     * Forwards the request to ChatActivity with this fragment as the callback. The outcome arrives
     * in permissionGranted tagged with callerName, which chooses what to do next.
     */
    private fun checkPermissions(permissionName: String, callerName: String) {
        (mContext as ChatActivity).getPermission(
            mContext as ChatActivity, arrayOf(permissionName),
            this, callerName
        )
    }

    private fun textChangeListeners() {
        // The keyboard listener finishes the two-step opening started in openAttachmnetsPager and
        // records visibility for later decisions.
        KeyboardUtils.addKeyboardToggleListener(mContext as Activity, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                // The pager is shown only after the keyboard has actually closed, so the two never
                // occupy the bottom of the screen at the same time.
                if (attachmentPagerClicked && !isVisible) {
                    liPagerAttachments!!.show()
                    attachmentPagerClicked = false
                }
                isKeyBoardVisible = isVisible
                Log.d("keyboard", isVisible.toString())
            }
        })

        // Focusing the input hides the attachment pager so the keyboard can take its place.
        etTypedMessage!!.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    if (liPagerAttachments!!.visibility == View.VISIBLE) {
                        liPagerAttachments!!.hide()
                    }
                }
            }
        })

        etTypedMessage!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // switches between the send and record buttons and reports the typing status on each change of state
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    retriveWidgets()
                    if (!flgTyping) {
                        flgTyping = true
                        currentUserStoppedTyping()
                    }
                } else {
                    hideWidgets()
                    // For example, typing "h" then "i" sends one started status, and deleting both
                    // characters sends a single stopped status.
                    if (flgTyping) {
                        flgTyping = false
                        currentUserStartedTyping()
                    }
                }
            }
        })
    }

    /**
     * Tells the room this user stopped typing. It differs from the started message only in the
     * status value.
     */
    internal fun currentUserStoppedTyping() {
        val msgObj = JSONObject().put("command", "status")
            .put("room", roomId)
            .put("status", false)

        SocketService.sendMessage(msgObj)
    }

    /**
     * Tells the room this user is typing. Other clients receive it through the typing broadcast
     * handled in recvBroadCast.
     */
    internal fun currentUserStartedTyping() {
        val msgObj = JSONObject().put("command", "status")
            .put("room", roomId)
            .put("status", true)

        SocketService.sendMessage(msgObj)
    }

    /**
     * Shows the record button and hides send, which is the state for an empty input.
     */
    internal fun retriveWidgets() {
        ivSend?.visibility = View.GONE
        recordButton?.visibility = View.VISIBLE
    }

    /**
     * Shows send and hides the record button while the input holds text.
     */
    internal fun hideWidgets() {
        ivSend?.visibility = View.VISIBLE
        recordButton?.visibility = View.GONE
    }

    /**
     * Wires the send and attachment buttons and the selection toolbar owned by ChatActivity. In
     * non-group rooms, sending and attaching are refused while the other party is blocked.
     */
    private fun clicks() {
        ivSend!!.setOnClickListener {
            // Only rooms that are not groups check isBlocked. Group rooms go straight to the
            // connectivity checks.
            if ((context as ChatActivity).chatType != Constants.GROUP_CHAT_FLAG) {
                if ((context as ChatActivity).isBlocked!!) {
                    showInfo(mContext!!, mContext!!.getString(R.string.unbloack_first))
                } else {
                    // Text is sent only over the socket, so both a network and a connected socket
                    // are required before sendMessage runs.
                    if (!StaticFunctions.isNetworkAvailable(mContext!!)) {
                        showErrorMessage(this!!.mContext!!, this!!.resources.getString(R.string.no_internert))
                    } else if (!SocketService.isSocketConnected) {
                        showErrorMessage(this!!.mContext!!, getString(R.string.poor_internet_connection))
                    } else {
                        sendMessage()
                    }
                }
            } else {
                if (!StaticFunctions.isNetworkAvailable(mContext!!)) {
                    showErrorMessage(this!!.mContext!!, this!!.resources.getString(R.string.no_internert))
                } else if (!SocketService.isSocketConnected) {
                    showErrorMessage(this!!.mContext!!, "Poor internet connection. Please try again")
                } else {
                    sendMessage()
                }
            }
        }

        ivAddAttachment!!.setOnClickListener {
            if ((context as ChatActivity).chatType != Constants.GROUP_CHAT_FLAG) {
                if ((context as ChatActivity).isBlocked!!) {
                    showInfo(mContext!!, mContext!!.getString(R.string.unbloack_first))
                } else {
                    openAttachmnetsPager()
                }
            } else {
                openAttachmnetsPager()
            }
        }

        (mContext as ChatActivity).btnSelectionBack!!.setOnClickListener {
            // Leaving selection mode clears every selection flag and brings the header back.
            unSelectAllItems()
        }

        (mContext as ChatActivity).ivCopy!!.setOnClickListener {
            // copyMessage reads the isMsgSelected flags, so it has to run before unSelectAllItems
            // clears them.
            copyMessage()
            unSelectAllItems()
        }

        (mContext as ChatActivity).ivFrwd!!.setOnClickListener {
            // Forwarding needs a network. A selected row is handed to forwardMsg and the selection
            // is then cleared.
            if (StaticFunctions.isNetworkAvailable(mContext!!)) {
                for ((counter, _) in messageListArr!!.withIndex()) {
                    if (messageListArr!![counter].isMsgSelected) {
                        forwardMsg(counter)
                        unSelectAllItems()
                    }
                }
            }
        }

        (mContext as ChatActivity).ivDelForAll!!.setOnClickListener {
            // Both delete icons only open a confirmation. The deletion runs in confirmAction when
            // the dialog answers with the matching action constant.
            ConfirmationDialog().show(
                mContext!!,
                "Are you sure you want to delete this message (these messages) for everyone?",
                Constants.ACTION_DELETE_FOR_ALL, this
            )

        }

        (mContext as ChatActivity).ivDelForMe!!.setOnClickListener {
            ConfirmationDialog().show(
                mContext!!,
                "Are you sure you want to delete this message (these messages)?",
                Constants.ACTION_DELETE, this
            )
        }
    }

    /**
     * Passes the text, server id and file of the row at position to FrwdMsgActivity. This list is
     * not changed.
     */
    private fun forwardMsg(position: Int) {
        val intent = Intent(mContext, FrwdMsgActivity::class.java)
        intent.putExtra(Constants.CHAT_TXT, messageListArr!![position].textMsg)
        intent.putExtra(Constants.MSG_ID, messageListArr!![position].messageId)
        intent.putExtra(Constants.CHAT_FILE, messageListArr!![position].attachedFile)
        mContext!!.startActivity(intent)
    }

    /**
     * Copies the text of each selected row. It depends on the flags still being set when it runs.
     */
    private fun copyMessage() {
        for ((counter, _) in messageListArr!!.withIndex()) {
            if (messageListArr!![counter].isMsgSelected) {
                StaticFunctions.copyToClipBoard(mContext!!, messageListArr!![counter].textMsg!!)
            }
        }
    }

    /**
     * Toggles the attachment pager. When the keyboard is up, it only closes the keyboard, and the
     * keyboard listener shows the pager afterwards because attachmentPagerClicked is set. Focus is
     * cleared so the focus listener does not hide the pager again.
     */
    private fun openAttachmnetsPager() {
        attachmentPagerClicked = true
        if (liPagerAttachments!!.visibility == View.VISIBLE) {
            liPagerAttachments!!.hide()
        } else {
            if (isKeyBoardVisible) {
                KeyboardUtils.forceCloseKeyboard(etTypedMessage)
            } else {
                liPagerAttachments!!.show()
            }
        }
        etTypedMessage!!.clearFocus()
    }

    private fun sendMessage() {
        // Trimming rejects input made only of spaces.
        if (etTypedMessage?.text!!.trim().isNotEmpty()) {
            // The same tempId goes to the placeholder and to the socket payload, so the echoed
            // message can find and replace the placeholder.
            val tempId = StaticFunctions.getImageUUID()
            revertViews()
            // The placeholder is added before sending so it appears at once. The input still holds
            // the text here because sendToSocket clears it only after sending.
            addMessageToFrontEnd("", etTypedMessage?.text.toString(), JSONArray(), tempId, "text", "")
            sendToSocket(
                JSONObject(),
                etTypedMessage?.text.toString(), JSONArray(), tempId, "text", ""
            )
        } else {
            showErrorMessage(mContext!!, "Empty spaces are not allowed")
        }
    }

    /**
     * Builds an outgoing placeholder carrying the current user's cached name and company picture,
     * messageId 0 and the "send" inspect state. It appends the placeholder to the end of
     * messageListArr and notifies the adapter.
     */
    private fun addMessageToFrontEnd(
        attachment: String,
        chatText: String,
        contactsArray: JSONArray,
        tempId: String,
        chatType: String,
        latLng: String
    ) {
        val model = MessagesModel()
        model.tempId = tempId
        model.chatForwarded = false
        model.secUserCompanyImg = myCompanyPic!!
        model.secUserName = myFirstName!!
        model.chatInspect = "send"
        // "Just now" is kept as is by convertMessageTime, and parseData replaces this model with
        // the server record once the echo arrives.
        model.msgTime = "Just now"
        model.msgTimeRaw = ""
        model.currentRoomId = roomId
        model.chatType = chatType
        // File placeholders take their name and extension from the local path. Location
        // placeholders build a map URL from the latLng string.
        if (chatType == "file") {
            model.fileName = StaticFunctions.getNameFromPath(attachment)
            model.fileExtension = StaticFunctions.getFileExtensionFromUri(attachment)
        } else if (chatType == "location") {
            model.locationUrl = StaticFunctions.createMapUrl(latLng)
            model.latLng = latLng
        }
        model.messageId = 0
        model.attachedFile = attachment
        model.msgType = Constants.OUTGOING_MESSAGE
        model.textMsg = chatText
        model.contactName = " "
        model.contactDesignation = "  "
        model.contactImg = "  "
        model.contactUserId = 0
        messageListArr!!.add(model)

        addMessageInList()
    }

    /**
     * Runs on the UI thread because it is also reached from broadcast handling. The new model must
     * already be the last element of messageListArr.
     */
    private fun addMessageInList() {
        (mContext as Activity).runOnUiThread(Runnable {
            // When the adapter already has rows, the new row is taken to be at itemCount - 1. For
            // example, 6 rows gives an insertion at index 5 and a scroll there.
            if (chatAdapter!!.itemCount > 0) {
                chatAdapter?.notifyItemInserted((chatAdapter!!.itemCount - 1))
                recycChatList!!.smoothScrollToPosition(chatAdapter!!.itemCount - 1)
            } else {
                // If the list reaches an empty adapter that has never been bound, it is bound
                // first, and row 0 is then announced.
                if (!chatAdapter?.isListPassed!!) {
                    chatAdapter?.bindMsgsData(messageListArr!!)
                }
                chatAdapter?.notifyItemInserted(0)
                recycChatList!!.smoothScrollToPosition(0)
            }
        })
    }

    /**
     * Picks one of three payload shapes: shared contacts when contactsArray has entries, an
     * uploaded file when uploadedFileObj has fields, and otherwise plain text or location. Every
     * shape carries tempId so the echo can replace the placeholder.
     */
    private fun sendToSocket(
        uploadedFileObj: JSONObject,
        chatText: String,
        contactsArray: JSONArray,
        tempId: String,
        chatType: String,
        location: String
    ) {

        if (contactsArray.length() == 0) {
            // uploadedFileObj is one element of the upload response. Its fileToUpload and fileName
            // values become the file fields, and file_type repeats the chat type.
            if (uploadedFileObj.length() > 0) {
                SocketService.sendMessage(
                    JSONObject().put("command", "send")
                        .put("app", "android")
                        .put("user", myEmployeeId)
                        .put("room", roomId)
                        .put("contact_list", contactsArray)
                        .put("type", chatType)
                        .put("temp_id", tempId)
                        .put("message", chatText)
                        .put("file", uploadedFileObj.getString("fileToUpload"))
                        .put("file_name", uploadedFileObj.getString("fileName"))
                        .put("file_type", chatType)
                        .put("location", location)
                        .put("chat_call", "")
                        .put("forward", false)
                )
            } else {
                SocketService.sendMessage(
                    JSONObject().put("command", "send")
                        .put("user", myEmployeeId)
                        .put("room", roomId)
                        .put("message", chatText)
                        .put("file", "")
                        .put("temp_id", tempId)
                        .put("file_name", "")
                        .put("file_type", "")
                        .put("location", location)
                        .put("chat_call", "")
                        .put("contact_list", contactsArray)
                        .put("type", chatType)
                        .put("forward", false)
                        .put("app", "android")

                )
            }
        } else {
            // A contacts message sends empty message and file fields. The chosen employee id
            // travels in contact_list.
            SocketService.sendMessage(
                JSONObject().put("command", "send")
                    .put("user", myEmployeeId)
                    .put("room", roomId)
                    .put("message", "")
                    .put("file", "")
                    .put("temp_id", tempId)
                    .put("file_name", "")
                    .put("file_type", "")
                    .put("location", location)
                    .put("chat_call", "")
                    .put("contact_list", contactsArray)
                    .put("type", chatType)
                    .put("forward", false)
                    .put("app", "android")

            )
        }

        // Clearing the input also fires the text watcher, which restores the record button and
        // sends a stopped-typing status if a started one is outstanding.
        clearSentValues()
        // Refreshes the stored 20-message snapshot using the newest row's raw time. Any failure is
        // swallowed so that saving never interrupts sending.
        try {
            if (messageListArr!!.size > 0) {
                addFirstTwentyMsgsInDb(messageListArr!![messageListArr!!.size - 1].msgTimeRaw)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Resets the recorded audio path and the input after a send or a failed upload.
     */
    private fun clearSentValues() {
        recodedAudioPath = ""
        etTypedMessage?.setText("")
    }

    /**
     * Puts the record button back in place of send once a text message has been taken from the
     * input.
     */
    private fun revertViews() {
        ivSend?.visibility = View.GONE
        recordButton?.visibility = View.VISIBLE
    }

    /**
     * Appends the page number to roomChatUrl, so page 2 posts to roomChatUrl followed by "2". The
     * response is matched in notifySuccess by checking that the URL contains roomChatUrl.
     */
    private fun messagesVolleyRequest() {
        val msgsMap = JSONObject()
        msgsMap.put("room_id", roomId)
        Log.d("details", "roomId " + Urls.roomChatUrl)
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.roomChatUrl + page, msgsMap, token!!)
        Log.d("details", "roomId " + msgsMap + " token " + token)

    }

    /**
     * Loads the user's id, token, first name and company picture from the login preferences and
     * creates the services, list, recorder and player. It must run after setViews because it links
     * recordButton to recordView.
     */
    private fun createObjects() {
        myEmployeeId = mContext!!.getIntFromLoginPref(mContext!!, "myEmployId")
        token = mContext!!.getStringFromLoginPref(mContext!!, "token")
        myFirstName = mContext!!.getStringFromLoginPref(mContext!!, "first_name")
        myCompanyPic = mContext!!.getStringFromLoginPref(mContext!!, "companyPic")
        volleyService = VolleyService(this, mContext!!)
        volleyPlusService = VolleyPlusService(this, mContext!!)
        messageListArr = ArrayList<MessagesModel>()
        voiceRecording = VoiceRecording(mContext!!)
        recordButton!!.setRecordView(recordView)
        mediaPlayer = MediaPlayer()
    }

    /**
     * Sets up the list. stackFromEnd pins a short conversation to the bottom, and the null item
     * animator makes inserted rows appear without animation. The adapter gets its data later,
     * through bindMsgsData.
     */
    private fun setAdapter() {
        chatAdapter = NewChatAdapter(mContext!!, roomType)
        chatAdapter?.playerListener = this
        chatAdapter?.chatClicksListener = this
        chatAdapter?.longClickListener = this
        linearLayoutManager = LinearLayoutManager(mContext!!)
        linearLayoutManager?.reverseLayout = false
        linearLayoutManager?.stackFromEnd = true
        recycChatList?.setLayoutManager(linearLayoutManager)
        recycChatList?.setAdapter(chatAdapter)
        recycChatList?.setItemAnimator(null)
        setScrollListener()
    }



    /**
     * canScrollVertically(-1) is false once the list is at its top, which requests the next older
     * page while page is below totalPages. For example, with totalPages 3, reaching the top loads
     * page 2, then page 3, and then stops.
     */
    private fun setScrollListener() {
        recycChatList!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!recyclerView.canScrollVertically(-1)) {
                    if (totalPages > page) {
                        page++
                        messagesVolleyRequest()
                        showMiniProgress()
                    }
                }
            }
        })
    }

    private fun showMiniProgress() {
        miniLoadingProgressTop!!.show()
    }

    /**
     * Binds the layout views. Other methods dereference several of them with !!, so the layout
     * must contain these ids.
     */
    private fun setViews(view: View?) {
        liPagerAttachments = view?.findViewById(R.id.liPagerAttachments)
        recycChatList = view?.findViewById(R.id.recyc_chat)
        etTypedMessage = view?.findViewById(R.id.et_mytxt)
        ivSend = view?.findViewById(R.id.iv_send)
        ivAddAttachment = view?.findViewById(R.id.iv_attachment)
        loMessageType = view?.findViewById(R.id.lo_message_type)
        progressBar = view?.findViewById(R.id.progressBar)
        recordView = view?.findViewById(R.id.record_view)
        recordButton = view?.findViewById(R.id.record_button)
        liContainer = view?.findViewById(R.id.li_container)
        miniLoadingProgressTop = view?.findViewById(R.id.miniLoadingProgressTop)
    }

    /**
     * The chatListModel argument is required, and the !! throws without it. Its room type and id
     * drive the rest of the setup.
     */
    private fun getBundlesData() {
        chatListModel = arguments?.getParcelable("chatListModel")!!
        roomType = chatListModel.chatType
        roomId = chatListModel.roomId
    }

    /**
     * Links the tab strip to the attachment pager inside liPagerAttachments.
     */
    private fun setAttachmentsPager(view: View) {
        val tabLayout: TabLayout = view.findViewById(R.id.tabLayoutMain)
        val vPager: ViewPager = view.findViewById(R.id.viewPager)
        tabLayout.setupWithViewPager(vPager, true)
        populateFrags(vPager, tabLayout)
    }

    private fun populateFrags(viewPager: ViewPager, tabLayout: TabLayout) {
        // The pager adapter is given this fragment and roomType. Keeping two pages on each side
        // alive avoids recreating the attachment pages while swiping.
        viewPager.adapter = BottomAttchmentPagerAdapter(requireActivity().supportFragmentManager, this, roomType)
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // Tab taps move the pager, and the page listener moves the tab indicator, so the two stay
        // in step in both directions.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Second half of every upload. The placeholder was added before uploadImagRequset. This method
     * sends each entry of the result array to the socket with the caption and tempId that
     * travelled through the upload, and derives the chat type from the uploaded file name. Parse
     * errors are swallowed.
     */
    override fun notifyMediaSuccessTag(responseObj: JSONObject, url: String, imageTxt: String, tempId: String) {
        if (url == Urls.urlUploadImg) {
            Log.d("audioFiles", responseObj.toString())
            try {
                val uploadedArray = responseObj.getJSONArray("result")
                for (counter in 0 until uploadedArray.length()) {
                    val urlObject = uploadedArray.getJSONObject(counter)
                    val fileName: String = urlObject.getString("fileToUpload")
                    val contactsArray = JSONArray()
                    val chatType = StaticFunctions.getFileType(fileName)
                    sendToSocket(urlObject, imageTxt, contactsArray, tempId, chatType, "")
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A failed upload only clears the input and the recorded path. Its placeholder stays in the
     * list.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        if (url == Urls.urlUploadImg) {
            clearSentValues()
        }
    }

    /**
     * Shows the server error body when the URL equals roomChatUrl or contains one of the delete or
     * add-room URLs. Errors from other URLs are ignored.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        val urlStr = StringBuilder(url)
        if (url == Urls.roomChatUrl) {
            showErrorBody(error)
        }
        if (urlStr.contains(Urls.delSingleMsgUrl)) {
            showErrorBody(error)
        }
        if (urlStr.contains(Urls.delForAllSingleMsgUrl)) {
            showErrorBody(error)
        }
        if (urlStr.contains(Urls.addChatRoomUrl)) {
            showErrorBody(error)
        }
    }

    /**
     * Only history responses are parsed. Delete successes match but do nothing, because the rows
     * were already removed locally.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        val urlStr = StringBuilder(url)
        if (urlStr.contains(Urls.delSingleMsgUrl)) {
        }
        if (urlStr.contains(Urls.delForAllSingleMsgUrl)) {
        }
        // The contains check matches paged URLs such as roomChatUrl followed by "3".
        if (url == Urls.roomChatUrl || urlStr.contains(Urls.roomChatUrl)) {
            try {
                // totalPages bounds the paging done by the scroll listener.
                totalPages = response?.getInt("totalPages")!!
                val resultsArr = response?.getJSONArray("result")
                Log.d("resultsArr", resultsArr.toString())
                for (counter in 0 until resultsArr?.length()!!) {
                    var senderName = ""
                    var senderImg = ""
                    val newModel = MessagesModel()
                    val responseObject = resultsArr!!.getJSONObject(counter)
                    val msgId = responseObject.getInt("id")
                    val userObj = responseObject.getJSONObject("user")

                    // The company image falls back to blank when company is null or has no
                    // imagePath.
                    if (!userObj.isNull("company")) {
                        val comapnyObject = userObj.getJSONObject("company")
                        if (comapnyObject.has("imagePath")) {
                            senderImg = comapnyObject.getString("imagePath")
                            newModel.secUserCompanyImg = senderImg
                        } else {
                            newModel.secUserCompanyImg = ""
                        }
                    } else {
                        newModel.secUserCompanyImg = ""
                    }
                    // The display name is read from user.user.user.first_name and stays blank when
                    // that level is missing or null.
                    if (userObj.has("user")) {
                        val secondJSONObject = userObj.getJSONObject("user")
                        if (!secondJSONObject.isNull("imgUrl")) {
                            senderImg = secondJSONObject.getJSONObject(
                                "imgUrl"
                            ).getString("imagePath")
                        }
                        if (!secondJSONObject.isNull("user")) {
                            senderName = secondJSONObject.getJSONObject("user").getString("first_name")
                            newModel.secUserName = senderName
                        }
                    } else {
                        newModel.secUserName = ""
                    }

                    // The sender's id decides incoming versus outgoing further down.
                    val currentUserId = userObj.getInt("id")
                    val message = responseObject.getString("chat_text")
                    val chatLog = responseObject.getString("chat_log")
                    val chatForwarded = responseObject.getBoolean("chat_forwarded")
                    val chatType = responseObject.getString("chat_type")
                    Log.d("chatType", chatType)
                    val attachedFile = responseObject.getString("chat_file")
                    val fileName = responseObject.getString("file_name")
                    val chatInspect = responseObject.getString("chat_inspect")
                    val createdDate = responseObject.getString("created_at")
                    // location is a JSON string. Non-null, non-blank values are parsed into a
                    // lat,lng string and a map URL.
                    if (!responseObject.isNull("location")) {
                        val location = responseObject.getString("location")
                        if (location != "") {
                            val locationObject = JSONObject(location)
                            val latLng = StaticFunctions.getLatLngFromObj(locationObject)
                            newModel.locationUrl = StaticFunctions.createMapUrl(latLng)
                            newModel.latLng = latLng
                        }
                    }
                    // Only the first shared contact is shown on the row.
                    val contactArr = responseObject.getJSONArray("contacts_shared")
                    if (contactArr.length() > 0) {
                        val contactObject = contactArr.getJSONObject(0)
                        val empId = contactObject.getInt("emp_id")
                        val userId = contactObject.getInt("user_id")
                        val firstName = contactObject.getString("first_name")
                        val lastName = contactObject.getString("last_name")
                        val designation = contactObject.getString("designation")
                        val imgUrl = contactObject.getString("image_url")
                        newModel.contactImg = imgUrl
                        newModel.contactDesignation = designation
                        newModel.contactName = "$firstName $lastName"
                        newModel.contactUserId = userId
                    }

                    if (chatType == "file") {
                        newModel.fileExtension = StaticFunctions.getFileExtensionFromUrl(attachedFile)
                    }

                    newModel.fileName = fileName
                    newModel.isMsgDelivered = true
                    newModel.chatType = chatType
                    newModel.chatForwarded = chatForwarded
                    newModel.messageId = msgId
                    // msgTime is the relative time text. logTime is the day header shown above the
                    // row, left blank when the row continues the same day.
                    newModel.msgTime = convertMessageTime(createdDate)
                    // Trace for days D and D+1 in server order. The first row on D finds
                    // currentDate blank and gets header D from the block below. The next row on D
                    // matches currentDate and gets no header. A row on D+1 compares later than D,
                    // becomes currentDate and gets header D+1. A row older than currentDate gets
                    // no header.
                    if (currentDate == StaticFunctions.dateConvertWithYear(createdDate).toString()) {
                        newModel.logTime = ""
                    } else if (currentDate != "") {
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val d1 = sdf.parse(currentDate)
                        val d2 = sdf.parse(StaticFunctions.dateConvertWithYear(createdDate).toString())
                        if (d2.compareTo(d1) >= 0) {
                            currentDate = StaticFunctions.dateConvertWithYear(createdDate).toString()
                            // The header reads "Yesterday" when convertMessageTime reports that
                            // for the row, and otherwise shows the date.
                            if (convertMessageTime(createdDate) == "Yesterday") {
                                newModel.logTime = "Yesterday"
                            } else {
                                newModel.logTime = StaticFunctions.dateConvertWithYear(createdDate).toString()
                            }
                        } else {
                            newModel.logTime = ""
                        }
                    }

                    // Runs only for the first row parsed since currentDate was cleared. It starts
                    // the header sequence with that row's date.
                    if (currentDate == "") {
                        currentDate = StaticFunctions.dateConvertWithYear(createdDate).toString()
                        if (convertMessageTime(createdDate) == "Yesterday") {
                            newModel.logTime = "Yesterday"
                        } else {
                            newModel.logTime = StaticFunctions.dateConvertWithYear(createdDate).toString()
                        }
                    }

                    val sdfData = SimpleDateFormat("yyyy-MM-dd")
                    val dateData = Date()
                    // A header equal to today's date in yyyy-MM-dd becomes "Today".
                    if (newModel.logTime == sdfData.format(dateData)) {
                        newModel.logTime = "Today"
                    }

                    newModel.msgTimeRaw = createdDate
                    newModel.chatInspect = chatInspect
                    newModel.attachedFile = attachedFile
                    newModel.textMsg = message
                    newModel.chatLog = chatLog
                    newModel.currentRoomId = roomId

                    // Rows from anyone other than the current employee are incoming, and a missing
                    // employee id makes every row incoming.
                    if (myEmployeeId == null || currentUserId != myEmployeeId) {
                        newModel.msgType = Constants.INCOMING_MESSAGE
                    } else {
                        newModel.msgType = Constants.OUTGOING_MESSAGE
                    }

                    // Before the adapter has been bound, the first page is appended in server
                    // order and bound once by setRecyclerData. Later pages are inserted one item
                    // at a time at the top, each below the one read before it: a page read as
                    // A, B, C gives A, B, C above the existing rows.
                    if (!chatAdapter?.isListPassed!!) {
                        messageListArr?.add(newModel)
                    } else {
                        messageListArr?.add(counter, newModel)
                        chatAdapter?.notifyItemInserted(counter)
                    }
                }
                // Binds the list once after the first page. Later pages were already notified row
                // by row above.
                setRecyclerData()
            } catch (e: Exception) {
            }

            // The top spinner is hidden after any history response, including one whose parsing
            // threw.
            if (miniLoadingProgressTop!!.visibility == View.VISIBLE) {
                hideMiniProgressBar()
            }
        }
    }

    /**
     * Binds messageListArr to the adapter only once. isListPassed guards against rebinding, and
     * later changes go through item notifications.
     */
    private fun setRecyclerData() {
        if (!chatAdapter?.isListPassed!!) {
            chatAdapter?.bindMsgsData(messageListArr!!)
        }
    }

    private fun hideMiniProgressBar() {
        miniLoadingProgressTop!!.hide()
    }

    /**
     * Keeps "Just now" for placeholders. Otherwise it uses convertTime's relative text and maps "0
     * minutes ago" and "In 0 minutes" to "Just now", so fresh messages in either clock direction
     * read the same.
     */
    private fun convertMessageTime(createdAt: String): String {
        var msgSentTime = "Just now"
        if (createdAt != "Just now" && createdAt != null) {
            msgSentTime = StaticFunctions.convertTime(createdAt)
            if (msgSentTime == "0 minutes ago" || msgSentTime == "In 0 minutes") {
                msgSentTime = "Just now"
            }
        }
        return msgSentTime
    }

    /**
     * Writes 0 to currentRoomId in preferences while the chat is not in front and stops handling
     * room broadcasts.
     */
    override fun onPause() {
        super.onPause()
        if (mContext != null) {
            mContext!!.putIntInLoginPref("currentRoomId", 0)
        }
        mContext!!.unregisterReceiver(mReceiver)
        Log.d("broadcastStatus", "receiver registered")
    }


    /**
     * Stores this room as currentRoomId and registers a fresh receiver for the MAIN action.
     * RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
     */
    override fun onResume() {
        super.onResume()
        mContext!!.putIntInLoginPref("currentRoomId", roomId)
        val mainfilter = IntentFilter("android.intent.action.MAIN")
        recvBroadCast()
        mContext!!.registerReceiver(mReceiver, mainfilter, Context.RECEIVER_NOT_EXPORTED)
        Log.d("broadcastStatus", "receiver registered")
    }

    /**
     * Builds the receiver. It dispatches on the first extra found in this order: typing, new
     * message, deletion, delivery status.
     */
    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.hasExtra("isTyping")) {
                    val isTyping = intent.getBooleanExtra("isTyping", false)
                    val currentRoomId = intent.getIntExtra("room_id", 0)
                    val firstName = intent.getStringExtra("firstName")
                    // Typing events for other rooms are ignored.
                    if (roomId == currentRoomId) {
                        parseTypingStatus(isTyping, firstName)
                    }
                } else if (intent.hasExtra("userMessage")) {
                    parseData(intent)
                } else if (intent.hasExtra(Constants.MSG_DEL_CODE)) {
                    // A deletion event carries room_id as a string and the ids as a JSON array
                    // string. Only the first id is used and cast to Int.
                    val socketObject = JSONObject(intent.getStringExtra(Constants.RECVD_SOCKET_OBJ))
                    val room_id = socketObject.getString("room_id")
                    if (roomId == Integer.parseInt(room_id)) {
                        val delete_msgs = socketObject.getString("id")
                        val msgId = JSONArray(delete_msgs).get(0) as Int
                        Log.d("deletedMsgId", msgId.toString())
                        // Walks backwards so that removing a row does not shift the indexes still
                        // to be visited.
                        for (counter in messageListArr!!.size - 1 downTo 0) {
                            if (messageListArr!![counter].messageId == msgId) {
                                deleteFromFrontEnd(counter)
                            }
                        }
                    }
                } else if (intent.hasExtra("inspection")) {
                    parseMsgStatus(intent)
                }
                // After the event is handled, the room is reported as seen again, unless handling
                // threw first.
                sendAllMsgSeenToSocket()
                Log.d("stats", "dataRecvd in chat")
            }
        }
    }

    /**
     * With inspection type "all", every row becomes delivered or seen. Otherwise only the newest
     * row changes, and only when its server id equals msgId. Any value other than "delivered"
     * counts as seen. An empty list returns at once.
     */
    private fun parseMsgStatus(intent: Intent) {
        if (messageListArr!!.isEmpty()) return
        val inspectionType = intent.getStringExtra("inspectionType")
        val inspection = intent.getStringExtra("inspection")
        val msgId = intent.getIntExtra("msgId", 0)
        if (inspectionType == "all") {
            for ((counter, _) in messageListArr!!.withIndex()) {
                if (inspection == "delivered") {
                    messageListArr!![counter].chatInspect = "delivered"
                } else {
                    messageListArr!![counter].chatInspect = "seen"
                }
                chatAdapter?.notifyDataSetChanged()
            }
        } else {

            if (messageListArr!![messageListArr!!.size - 1].messageId == msgId) {
                if (inspection == "delivered") {
                    messageListArr!![messageListArr!!.size - 1].chatInspect = "delivered"
                } else {
                    messageListArr!![messageListArr!!.size - 1].chatInspect = "seen"
                }
                chatAdapter?.notifyDataSetChanged()
            }
        }

        // Refreshes the stored 20-message snapshot after each status change.
        addFirstTwentyMsgsInDb(messageListArr!![messageListArr!!.size - 1].msgTimeRaw)
    }

    /**
     * Routes the typing flag to the header updates on ChatActivity.
     */
    private fun parseTypingStatus(isTyping: Boolean, firstName: String?) {
        if (isTyping) {
            secUserStartedTyping(firstName)
        } else {
           secUserStoppedTyping()
        }
    }

    /**
     * Restores the header from ChatActivity's static fields, showing the participant count for
     * group rooms and the company name otherwise, with black text.
     */
    private fun secUserStoppedTyping() {
        if (roomType == "group") {
            ChatActivity.tv_company_name!!.text = ChatActivity.noOfParticipants.toString() + " " + resources.getString(R.string.participants)
        } else {
            ChatActivity.tv_company_name!!.setText(ChatActivity.companyName)
        }
        changeTxtColor(ContextCompat.getColor(mContext!!, R.color.black))
    }

    /**
     * Group rooms name the person who is typing. Other rooms show a generic typing label. Both use
     * green text.
     */
    private fun secUserStartedTyping(firstName: String?) {
        if (roomType == "group") {
            ChatActivity.tv_company_name!!.setText(firstName + " " + resources.getString(R.string.isTyping))
        } else {
            ChatActivity.tv_company_name!!.setText(mContext!!.getString(R.string.typing))
        }
        changeTxtColor(ContextCompat.getColor(mContext!!, R.color.green_300))
    }

    private fun changeTxtColor(color: Int) {
        ChatActivity.tv_company_name!!.setTextColor(color)
    }

    /**
     * Removes the row and notifies the adapter at the same index. An out-of-range position is
     * swallowed.
     */
    private fun deleteFromFrontEnd(delPosition: Int) {
        try {
            messageListArr!!.removeAt(delPosition)
            chatAdapter!!.notifyItemRemoved(delPosition)
        } catch (e: Exception) {
        }
    }

    /**
     * Handles a live message event. The sender object arrives as a JSON string in username.
     * Messages from others are appended. The current user's own messages are echoes of a send, so
     * they replace the placeholder that has the same tempId, which swaps the local path and "Just
     * now" for the server record. Any parse error drops the event.
     */
    private fun parseData(intent: Intent) {
        try {
            val newModel = MessagesModel()
            val socketObj =
                JSONObject(intent.getStringExtra(Constants.RECVD_SOCKET_OBJ)!!)
            val userObj = JSONObject(socketObj.getString("username"))
            if (!userObj.isNull("company")) {
                val companyObject = userObj.getJSONObject("company")
                newModel.secUserCompanyImg = companyObject.getString("imagePath")
            }
            // Unlike history parsing, the nested user objects are required here, and a missing
            // level throws and drops the event.
            val userObject = userObj.getJSONObject("user")
            val currentUserId = userObj.getInt("id")
            val firstName = userObject.getJSONObject("user").getString("first_name")
            val revcerMessage = socketObj.getString("message")
            val revcerCreatedTime = socketObj.getString("time")
            val tempId = socketObj.getString("temp_id")
            val chatForwarded = socketObj.getBoolean("forward")
            val revcerattachedFile = socketObj.getString("file")
            val revcerfileName = socketObj.getString("file_name")
            val messageId = socketObj.getInt("id")
            val chatType = socketObj.getString("type")
            val contactArr = socketObj.getJSONArray("contacts_shared")
            if (contactArr.length() > 0) {
                val contactObject = contactArr.getJSONObject(0)
                val userId = contactObject.getInt("user_id")
                val firstName = contactObject.getString("first_name")
                val lastName = contactObject.getString("last_name")
                val designation = contactObject.getString("designation")
                val imgUrl = contactObject.getString("image_url")
                newModel.contactName = "$firstName $lastName"
                newModel.contactDesignation = designation
                newModel.contactImg = imgUrl
                newModel.contactUserId = userId
            }

            if (chatType == "file") {
                newModel.fileExtension = StaticFunctions.getFileExtensionFromUri(revcerattachedFile)
            } else if (chatType == "location") {
                val location = socketObj.getString("location")
                if (location != "") {
                    val locationObject = JSONObject(location)
                    val latLng = StaticFunctions.getLatLngFromObj(locationObject)
                    newModel.locationUrl = StaticFunctions.createMapUrl(latLng)
                    newModel.latLng = latLng
                }
            }

            newModel.isMsgDelivered = true
            newModel.tempId = tempId
            newModel.chatForwarded = chatForwarded
            newModel.secUserName = firstName
            newModel.messageId = messageId
            newModel.msgTimeRaw = revcerCreatedTime
            newModel.msgTime = convertMessageTime(revcerCreatedTime)
            // New rows start in the "send" state, and later inspection broadcasts move them on
            // through parseMsgStatus.
            newModel.chatInspect = "send"
            newModel.fileName = revcerfileName
            newModel.attachedFile = revcerattachedFile
            newModel.textMsg = revcerMessage
            newModel.currentRoomId = roomId
            newModel.chatType = chatType

            if (myEmployeeId == null || currentUserId != myEmployeeId) {
                newModel.msgType = Constants.INCOMING_MESSAGE
                // Incoming rows are appended at the end, and addMessageInList scrolls to them.
                newModel.isImgAlreadyShowing = false
                messageListArr!!.add(newModel)
                addMessageInList()
            } else {
                newModel.msgType = Constants.OUTGOING_MESSAGE
                // Set on the echoed row. addFirstTwentyMsgsInDb resets it to false on the stored
                // rows.
                newModel.isImgAlreadyShowing = true
                updateOnFrontEnd(newModel)
            }
            // The event's time becomes the snapshot's last-message time.
            addFirstTwentyMsgsInDb(revcerCreatedTime)
        } catch (e: Exception) {
        }
    }

    /**
     * Collects at most 20 rows, starting from the newest and walking back, so the snapshot is
     * newest-first. With 35 rows it stores indexes 34 down to 15. These are the same model objects
     * the adapter shows, so clearing isImgAlreadyShowing also changes them. Nothing is stored if
     * the shared view model is null, and errors are swallowed.
     */
    private fun addFirstTwentyMsgsInDb(lastMsgReceivingTime: String) {
        try {
            val retrivedChats = ArrayList<MessagesModel>()
            val addNewMsgModel = AddNewMsgModel()
            for (counter in messageListArr!!.size-1 downTo 0){

                if (messageListArr!![counter].isImgAlreadyShowing) {
                    messageListArr!![counter].isImgAlreadyShowing = false
                }

                retrivedChats.add(messageListArr!![counter])
                if (retrivedChats.size == 20) {
                    break
                }
            }
            Log.d("androidUpdated", "total insertions "+retrivedChats.size)
            addNewMsgModel.messagesArray = retrivedChats
            addNewMsgModel.roomId = roomId
            // lastMsgTime holds the relative text and lastMsgTimeRaw the raw timestamp.
            addNewMsgModel.lastMsgTime = convertMessageTime(lastMsgReceivingTime)
            addNewMsgModel.lastMsgTimeRaw = lastMsgReceivingTime
            NewAllChatsListFragment.allChatRoomsViewModel?.addNewMsgInDb(addNewMsgModel)
        } catch (e: Exception) {
        }
    }

    /**
     * Replaces each row whose tempId equals the echoed one and redraws it. If no row matches, the
     * echoed message is not shown.
     */
    private fun updateOnFrontEnd(newMessageModel: MessagesModel) {
        try {
            for (i in 0 until messageListArr!!.size) {
                if (messageListArr!![i].tempId == newMessageModel.tempId) {
                    messageListArr!![i] = newMessageModel
                    chatAdapter?.notifyItemChanged(i)
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * The host context is kept for the fragment's lifetime. The casts to ChatActivity throughout
     * require that host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    /**
     * Pending seek-bar updates are removed before the player is released, so the runnable cannot
     * read a released player.
     */
    override fun onDestroyView() {
        mSeekbarUpdateHandler.removeCallbacksAndMessages(null)
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroyView()
    }

    /**
     * Deletes one id per request for everyone. ids is sent as a JSON array string, so id 42
     * becomes "[42]", along with the room id.
     */
    private fun deleteForAllMsgRequest(msgId: Int) {
        val msgIdsArr = JSONArray()
        msgIdsArr.put(msgId)
        val deleteObj = JSONObject()
        deleteObj.put("room_id", roomId)
        deleteObj.put("ids", msgIdsArr.toString())
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.delForAllSingleMsgUrl, deleteObj, token!!)
    }

    /**
     * Resumes whichever action asked for the permission, matched by callerName.
     */
    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.AUDIO) {
            recordViewInitialization()
        } else if (callerName == Constants.GALLERY) {
            openGallery()
        } else if (callerName == Constants.DOCUMENT) {
            StaticFunctions.openFileManager(this, ArrayList<String>())
        } else if (callerName == Constants.CAMERA) {
            navigateToCamera()
        } else if (callerName == Constants.VIDEO_GALLERY) {
            selectVideoFromGallery()
        }
    }

    /**
     * The camera result returns under REQUEST_CAMERA and goes through convertAndOpenInfull.
     */
    private fun navigateToCamera() {
        val intent = Intent(mContext, CameraActivity::class.java)
        startActivityForResult(intent, Constants.REQUEST_CAMERA)
    }

    /**
     * Any video can be picked through a chooser. The returned uri comes back under
     * REQUEST_VIDEO_TRIMMER and is sent to the trimmer.
     */
    private fun selectVideoFromGallery() {
        val intent = Intent()
        intent.setTypeAndNormalize("video/*")
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_video)), Constants.REQUEST_VIDEO_TRIMMER)
    }

    /**
     * Opens the photo picker with a limit of three. The fallback branch of onActivityResult reads
     * picked photos from SELECTED_PHOTOS.
     */
    private fun openGallery() {
        FilePickerBuilder.getInstance()
            .setMaxCount(3)
            .setSelectedFiles(ArrayList())
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }

    /**
     * Configures hold-to-record. onStart begins recording and swaps the input row for the record
     * view. onFinish stops, adds an audio placeholder and uploads the file. A too-short press or
     * the end of the basket animation brings the input row back.
     */
    private fun recordViewInitialization() {
        recordView!!.setCancelBounds(8f)
        recordView!!.setSmallMicColor(Color.parseColor("#c2185b"))
        recordView!!.setLessThanSecondAllowed(false)
        recordView!!.setSlideToCancelText("Slide To Cancel")
        recordView!!.setCustomSounds(0, R.raw.record_finished, 0);
        recordView!!.setOnRecordListener(object : OnRecordListener {
            override fun onStart() {
                // The same block check as sending applies: one-to-one rooms refuse recording while
                // blocked.
                if ((context as ChatActivity).chatType != Constants.GROUP_CHAT_FLAG) {
                    if ((context as ChatActivity).isBlocked!!) {
                        showInfo(mContext!!, mContext!!.getString(R.string.unbloack_first))
                    } else {
                        Log.d("RecordView", "onStart")
                        Toast.makeText(mContext, "OnStartRecord", Toast.LENGTH_SHORT).show()
                        voiceRecording?.startRecording()
                        hideContainer()
                    }
                } else {
                    Log.d("RecordView", "onStart")
                    Toast.makeText(mContext, "OnStartRecord", Toast.LENGTH_SHORT).show()
                    voiceRecording?.startRecording()
                    hideContainer()
                }
            }

            override fun onCancel() {
                // Only shows a toast. The input row is not restored here.
                Toast.makeText(mContext, "onCancel", Toast.LENGTH_SHORT).show()
            }

            override fun onFinish(recordTime: Long) {
                if ((context as ChatActivity).chatType != Constants.GROUP_CHAT_FLAG) {
                    if ((context as ChatActivity).isBlocked!!) {
                        showInfo(mContext!!, mContext!!.getString(R.string.unbloack_first))
                    } else {
                        val time = getHumanTimeText(recordTime)
                        Toast.makeText(mContext, "onFinishRecord - Recorded Time is: $time", Toast.LENGTH_SHORT).show()
                        Log.d("RecordView", "onFinish")
                        Log.d("RecordTime", time)
                        // stopRecording returns the path of the file, which is both shown in the
                        // placeholder and uploaded. A failed recording (null path) sends nothing.
                        recodedAudioPath = voiceRecording?.stopRecording() ?: run { retriveContainer(); return }
                        Log.d("RecordView", recodedAudioPath)
                        val tempId = StaticFunctions.getImageUUID()
                        // The placeholder points at the local recording path until the echo
                        // replaces it with the server file.
                        addMessageToFrontEnd(
                            recodedAudioPath!!, etTypedMessage?.text.toString(), JSONArray(), tempId,
                            "audio", ""
                        )
                        // The upload result arrives in notifyMediaSuccessTag, which sends the
                        // socket message with this tempId.
                        uploadImagRequset(recodedAudioPath, "", tempId)
                        retriveContainer()
                    }
                } else {
                    val time = getHumanTimeText(recordTime)
                    Toast.makeText(mContext, "onFinishRecord - Recorded Time is: $time", Toast.LENGTH_SHORT).show()
                    Log.d("RecordView", "onFinish")
                    Log.d("RecordTime", time)
                    recodedAudioPath = voiceRecording?.stopRecording() ?: run { retriveContainer(); return }
                    Log.d("RecordView", recodedAudioPath)
                    val tempId = StaticFunctions.getImageUUID()
                    addMessageToFrontEnd(recodedAudioPath!!, etTypedMessage?.text.toString(), JSONArray(), tempId, "audio", "")
                    uploadImagRequset(recodedAudioPath, "", tempId)
                    retriveContainer()
                }
            }

            // A press shorter than a second sends nothing and restores the input row.
            override fun onLessThanSecond() {
                Toast.makeText(mContext, "Press and Hold for sending an audio", Toast.LENGTH_SHORT).show()
                Log.d("RecordView", "onLessThanSecond")
                retriveContainer()
            }

        })
        recordView!!.setOnBasketAnimationEndListener(object : OnBasketAnimationEnd {
            override fun onAnimationEnd() {
                retriveContainer()
            }
        })
    }


    /**
     * Shared by images, documents, audio and video. The path, token, room, caption and tempId all
     * travel with the upload so its success callback can send the socket message.
     */
    private fun uploadImagRequset(filePath: String?, fileTxt: String, tempId: String) {
        volleyPlusService!!.uploadChatMediaRequest(Urls.urlUploadImg, filePath!!, token!!, roomId, fileTxt, tempId)
    }

    /**
     * Hides the record view and shows the normal input row.
     */
    private fun retriveContainer() {
        recordView?.visibility = View.GONE
        liContainer?.visibility = View.VISIBLE
    }

    /**
     * Shows the record view in place of the input row while recording.
     */
    private fun hideContainer() {
        recordView?.visibility = View.VISIBLE
        liContainer?.visibility = View.GONE
    }

    /**
     * Formats milliseconds as mm:ss. 75,000 ms gives 1 minute and 75 - 60 = 15 seconds, so
     * "01:15". Minutes are not capped, so 3,700,000 ms gives "61:40".
     */
    private fun getHumanTimeText(milliseconds: Long): String {
        return String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(milliseconds),
            TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(milliseconds)
            )
        )
    }

    /**
     * Asks for storage permissions. openGallery runs from permissionGranted under
     * Constants.GALLERY.
     */
    override fun openPhotoGallery() {
        (mContext as ChatActivity).getPermission(
            mContext as ChatActivity, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), this, Constants.GALLERY
        )
    }

    /**
     * Delegates to openCamera so the permission check runs first.
     */
    override fun capturePhoto() {
        openCamera()
    }

    /**
     * Camera capture needs camera, microphone and storage permissions. navigateToCamera runs from
     * permissionGranted under Constants.CAMERA.
     */
    private fun openCamera() {
        (mContext as ChatActivity).getPermission(
            mContext as ChatActivity, arrayOf(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), this, Constants.CAMERA
        )
    }

    /**
     * Opens quotation creation with the other user's employee id under secUserEmpId.
     * selectContracts uses the same screen with a different key and extra.
     */
    override fun selectQuotation() {
        val intent = Intent(context, CreateNewQuotationsActivity::class.java)
        intent.putExtra("secUserEmpId", chatListModel.userEmpId)
        intent.putExtra("extra", "quotation")
        mContext!!.startActivity(intent)
    }

    /**
     * Asks for read storage permission. The file manager opens from permissionGranted under
     * Constants.DOCUMENT.
     */
    override fun chooseDocuments() {
        checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Constants.DOCUMENT)
    }

    /**
     * Same screen as quotations, with the id under employeeId and extra set to "contract".
     */
    override fun selectContracts() {
        val intent = Intent(context, CreateNewQuotationsActivity::class.java)
        intent.putExtra("employeeId", chatListModel.userEmpId)
        intent.putExtra("extra", "contract")
        mContext!!.startActivity(intent)
    }

    /**
     * The selected listings come back under listingCode, and each is sent as its own text message.
     */
    override fun selectProducts() {
        val intent = Intent(mContext, MyListingShareActivity::class.java)
        startActivityForResult(intent, Constants.listingCode)
    }

    /**
     * The chosen place returns under REQUEST_CODE_LOCATION and is handled by parseLocation.
     */
    override fun setLocation() {
        val intent = Intent(mContext, CurrentLocationActivity::class.java)
        startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
    }

    /**
     * The chosen employees return under CONTACT_SUCCESS_CODE and are handled by
     * getResultsFromContacts.
     */
    override fun sendContact() {
        val intent = Intent(mContext, ShareContactActivity::class.java)
        startActivityForResult(intent, Constants.CONTACT_SUCCESS_CODE)
    }

    /**
     * Asks for read storage permission first. selectVideoFromGallery runs from permissionGranted
     * under VIDEO_GALLERY.
     */
    override fun sendVideo() {
        checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Constants.VIDEO_GALLERY)
    }

    /**
     * Recomputes the selection toolbar from the rows' isMsgSelected flags.
     */
    override fun onLongClick() {
        showOptionsBar()
    }

    /**
     * Counts the selected rows and records whether any of them is incoming and whether any is not
     * plain text.
     */
    private fun showOptionsBar() {
        var totalSelectedItems = 0
        var isMsgNotMine = false
        var isMsgNotText = false
        for ((counter, _) in messageListArr!!.withIndex()) {
            if (messageListArr!![counter].isMsgSelected) {
                totalSelectedItems += 1
                if (messageListArr!![counter].msgType == Constants.INCOMING_MESSAGE) {
                    isMsgNotMine = true
                }
                if (messageListArr!![counter].chatType != "text") {
                    isMsgNotText = true
                }
            }
        }

        showSelectionOptions(totalSelectedItems, isMsgNotMine, isMsgNotText)
    }

    /**
     * Shows the selection bar in place of the header while anything is selected. Copy and forward
     * depend on a single selection, delete-for-everyone is hidden when any selected row is
     * incoming, and copy is hidden when any selected row is not text. The copy rule runs last, so
     * it decides copy's final visibility.
     */
    private fun showSelectionOptions(totalSelectedItems: Int, isMsgNotMine: Boolean, isMsgNotText: Boolean) {
        if (totalSelectedItems > 0) {
            (mContext as ChatActivity).liSelectItemsChat!!.show()
            (mContext as ChatActivity).headerView!!.hide()
            if (totalSelectedItems == 1) {
                (mContext as ChatActivity).ivCopy!!.show()
                (mContext as ChatActivity).ivFrwd!!.show()
            } else {
                (mContext as ChatActivity).ivCopy!!.hide()
                (mContext as ChatActivity).ivFrwd!!.hide()
            }
        } else {
            (mContext as ChatActivity).liSelectItemsChat!!.invisible()
            (mContext as ChatActivity).headerView!!.show()
        }

        if (isMsgNotMine) {
            (mContext as ChatActivity).ivDelForAll!!.hide()
        } else {
            (mContext as ChatActivity).ivDelForAll!!.show()
        }

        if (isMsgNotText) {
            (mContext as ChatActivity).ivCopy!!.hide()
        } else {
            (mContext as ChatActivity).ivCopy!!.show()
        }
        // Keeps the adapter's count in step with the toolbar count.
        chatAdapter!!.selectedMsgsCount = totalSelectedItems
        (mContext as ChatActivity).tvMsgSelectedCount!!.text = totalSelectedItems.toString()
    }

    /**
     * Collects every image attachment in list order, with its message id, and opens the
     * full-screen viewer at the tapped image. If the same URL appears twice, the last match sets
     * the position. If the tapped file is not an image, both lists stay empty and position 0 is
     * passed.
     */
    override fun imgClicked(attachedFile: String) {
        val imgsArr = ArrayList<String>()
        val messageIdsArr = ArrayList<Int>()
        if (StaticFunctions.isAttachmentImg(attachedFile)) {
            for (count in 0 until messageListArr!!.size) {
                if (StaticFunctions.isAttachmentImg(messageListArr!![count].attachedFile)) {
                    imgsArr.add(messageListArr!![count].attachedFile)
                    messageIdsArr.add(messageListArr!![count].messageId)
                }
            }
        }
        var position = 0
        for ((counter, _) in imgsArr.withIndex()) {
            if (attachedFile == imgsArr[counter]) {
                position = counter
            }
        }
        OpenFullScreen(
            mContext!!, imgsArr, messageIdsArr, position, true
        )
    }

    /**
     * Opens the shared contact's profile using the name, image and user id stored on that row.
     */
    override fun contactClicked(adapterPosition: Int) {
        ActivityNavigator(mContext!!, ProfileViewActivity::class.java, messageListArr?.get(adapterPosition)!!.contactName, messageListArr?.get(adapterPosition)!!.contactImg, messageListArr?.get(adapterPosition)!!.contactUserId)
    }

    /**
     * The download name is the last path segment without its extension, so ".../docs/report.pdf"
     * gives "report". A thrown error shows the failure message instead.
     */
    override fun fileClicked(attachedFile: String) {
        try {
            val fileName = attachedFile.substringAfterLast("/").substringBeforeLast(".")
            StaticFunctions.downloadFile(attachedFile, fileName, mContext)
            showSuccessMessage(mContext!!, mContext!!.getString(R.string.download_started))
        } catch (e: Exception) {
            showErrorMessage(mContext!!, mContext!!.getString(R.string.downloading_failed))
        }
    }

    /**
     * Plays the video in a dialog rather than the shared audio player.
     */
    override fun videoClicked(attachedFile: String?) {
        VideoPlayerDialog(requireContext(), attachedFile).openDialog()
    }

    /**
     * latLng is "lat,lng", and its two parts form a google.navigation URI opened with ACTION_VIEW.
     * A malformed string, or no app to handle the URI, throws and is swallowed.
     */
    override fun locationClicked(latLng: String) {
        try {
            Log.d("latLng", latLng)
            val latLngArr = latLng.split(",".toRegex()).toTypedArray()
            val googleMapUri = Uri.parse("google.navigation:q=" + latLngArr[0] + "," + latLngArr[1])
            startActivity(Intent(Intent.ACTION_VIEW, googleMapUri))
        } catch (e: Exception) {

        }
    }

    /**
     * Seeks are applied only while playing, so dragging a paused or idle bubble does not move the
     * player.
     */
    override fun seekMediaTo(progress: Int) {
        if (mediaPlayer!!.isPlaying) {
            mediaPlayer!!.seekTo(progress)
        }
    }

    /**
     * Has two paths. After a pause, it resumes the shared player from pausePosition without
     * reloading. Otherwise it resets the player, remembers this bubble's views, loads attachedFile
     * and prepares asynchronously, starting in onPrepared. Calls that the player rejects while
     * still preparing throw, and the catch asks the user to wait. A network is required in both
     * paths.
     */
    override fun changePlayerState(
        seekBar: SeekBar, attachedFile: String,
        imagePlay: ImageView, imagePause: ImageView
    ) {
        if (StaticFunctions.isNetworkAvailable(mContext!!)) {
            try {
                if (isPause!!) {
                    imagePlay.visibility = View.GONE
                    imagePause.visibility = View.VISIBLE
                    mediaPlayer!!.seekTo(pausePosition!!)
                    mediaPlayer!!.start()
                    mSeekbarUpdateHandler.postDelayed(
                        mUpdateSeekbar, 0
                    )
                } else {
                    imagePlay.visibility = View.GONE
                    imagePause.visibility = View.VISIBLE
                    mediaPlayer!!.reset()
                    val uri = Uri.parse(attachedFile)
                    this.seekBar = seekBar
                    this.imagePlay = imagePlay
                    this.imagePause = imagePause
                    mediaPlayer!!.setDataSource(mContext!!, uri)
                    mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                        override fun onPrepared(mediaplayer: MediaPlayer) {
                            mediaplayer.start()
                            // The update runnable is created here, before the first post, so it
                            // exists whenever playback starts from scratch.
                            bindBarAndMedia()
                            // The seek bar range is the duration in milliseconds, the same unit as
                            // the currentPosition that the runnable writes.
                            seekBar.max = mediaplayer.duration
                            mSeekbarUpdateHandler.postDelayed(
                                mUpdateSeekbar, 0
                            )
                        }
                    })
                    mediaPlayer!!.prepareAsync()
                }
            } catch (e: Exception) {
                showErrorMessage(mContext!!, "Please wait until the media is loaded..")
            }
        } else {
            Toast.makeText(mContext, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The runnable reposts itself with no delay, updating the progress on each pass of the
     * handler's loop until pausePlayer or onDestroyView removes it.
     */
    private fun bindBarAndMedia() {
        mUpdateSeekbar = object : Runnable {
            override fun run() {
                seekBar!!.progress = mediaPlayer!!.currentPosition
                mSeekbarUpdateHandler.postDelayed(this, 0)
            }
        }
    }

    /**
     * Shows the shared player's current position as text formatted by milliSecondsToTimer.
     */
    override fun changeProgessTxt(tvMediaLen: TextView) {
        tvMediaLen.text = StaticFunctions.milliSecondsToTimer(mediaPlayer!!.currentPosition)
    }

    /**
     * Does nothing unless playing. It records the position for the next resume and stops seek-bar
     * updates. The icons reset are the ones remembered in changePlayerState.
     */
    override fun pausePlayer(imagePlay: ImageView, imagePause: ImageView) {
        if (mediaPlayer!!.isPlaying) {
            resetControls()
            mediaPlayer!!.pause()
            isPause = true
            pausePosition = mediaPlayer!!.currentPosition
            mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
        }
    }

    /**
     * Shows play and hides pause on the remembered bubble. Null views are skipped.
     */
    private fun resetControls() {
        imagePlay?.visibility = View.VISIBLE
        imagePause?.visibility = View.GONE
    }

    /**
     * Dispatches on requestCode only when data is present, so results without data do nothing.
     * Codes not listed fall through to the photo-picker branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("results", "requestCode $requestCode resultCode $resultCode")
        // Focus returns to the input after any picker or screen closes.
        etTypedMessage?.requestFocus()
        if (data != null) {
            if (requestCode == Constants.REQUEST_CAMERA) {
                convertAndOpenInfull(data)
            } else if (requestCode == Constants.REQUEST_ATTACHMENTS) {
                upload(data, Constants.IMAGE)
            } else if (requestCode == Constants.REQUEST_CODE_DOC) {
                upload(data, Constants.DOCUMENT)
            } else if (requestCode == Constants.REQUEST_VIDEO_TRIMMER) {
                // The picked video uri goes to the trimmer, whose result returns under
                // TRIM_VIDEO_SUCCESS.
                val selectedUri = data.data!!
                startTrimActivity(selectedUri)
            } else if (requestCode == Constants.TRIM_VIDEO_SUCCESS) {
                parseTrimmedVideo(data)
            } else if (requestCode == Constants.listingCode) {
                // Each selected listing string gets its own placeholder and socket text message.
                val selectedItems =
                    data.extras!!["selectedItems"] as ArrayList<String>?
                Log.d("selectedItems", selectedItems.toString())
                if (selectedItems!!.size > 0) {
                    for (counter in selectedItems.indices) {
                        val tempId = StaticFunctions.getImageUUID()
                        addMessageToFrontEnd(
                            "", selectedItems[counter], JSONArray(), tempId,
                            "text", ""
                        )
                        sendToSocket(JSONObject(), selectedItems[counter], JSONArray(), tempId, "text", "")
                    }
                }
            } else if (requestCode == Constants.REQUEST_CODE_LOCATION) {
                parseLocation(data)
            } else if (requestCode == Constants.CONTACT_SUCCESS_CODE) {
                getResultsFromContacts(data)
            } else {
                // Photos from the picker go to the preview screen first. They are uploaded only
                // when that screen returns under REQUEST_ATTACHMENTS.
                val imgs = data.getStringArrayListExtra("SELECTED_PHOTOS")
                if (imgs!!.size >= 0) {
                    openAttachmentsActivity(Constants.IMAGE, imgs)
                }
            }
        }
    }

    /**
     * Sends one contacts message per chosen employee id, each with its own tempId and a
     * one-element contact_list.
     */
    private fun getResultsFromContacts(data: Intent) {
        val contactsArr = data.getIntegerArrayListExtra(Constants.CONTACT_EMP_ID)
        for (counter in 0 until contactsArr!!.size) {
            val tempid = StaticFunctions.getImageUUID()
            val employContactArr = JSONArray()
            employContactArr.put(contactsArr[counter])
            addMessageToFrontEnd("", "", employContactArr, tempid, "contacts", "")
            sendToSocket(JSONObject(), "", employContactArr, tempid, "contacts", "")
        }
    }

    /**
     * Place.latLng prints as "lat/lng: (a,b)", which is stripped to "a,b", so "lat/lng:
     * (12.5,7.25)" becomes "12.5,7.25" after trimming. The placeholder gets the lat,lng string,
     * and the socket gets a JSON string with the address, name, lat,lng and a maps URL.
     */
    private fun parseLocation(data: Intent) {
        val tempId = StaticFunctions.getImageUUID()
        val place = data.getParcelableExtra<Place>(Constants.LOCATION)
        val latLng = place.latLng.toString().replace("lat/lng:", "").replace("(", "").replace(")", "")
        val placeObject = JSONObject()
        placeObject.put("formatted_address", place.address)
        placeObject.put("name", place.name)
        placeObject.put("latlng", latLng.trim { it <= ' ' })
        placeObject.put("url", "https://www.google.com/maps/place/?q=" + latLng.trim { it <= ' ' })
        Log.d("googlePlace", placeObject.toString())
        addMessageToFrontEnd("", "", JSONArray(), tempId, "location", latLng)
        sendToSocket(JSONObject(), "", JSONArray(), tempId, "location", placeObject.toString())
        Log.d("locationUrl", latLng)
    }

    /**
     * The trimmed file path becomes a video placeholder and is uploaded under the same tempId.
     */
    private fun parseTrimmedVideo(data: Intent) {
        val tempId = StaticFunctions.getImageUUID()
        val video_path = data.extras!![Constants.EXTRA_VIDEO_PATH] as String
        addMessageToFrontEnd(video_path, "", JSONArray(), tempId, "video", "")
        uploadImagRequset(video_path, "", tempId)
    }

    /**
     * Converts the picked content uri to a file path for the trimmer.
     */
    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(mContext, VideoTrimmerActivity::class.java)
        intent.putExtra(Constants.EXTRA_VIDEO_PATH, TrimmerUtils.getPath(mContext, uri))
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
    }

    /**
     * For images, imgsArr and textArr are parallel lists, so caption i belongs to file i and each
     * file gets its own placeholder and upload. Documents come from SELECTED_DOCS with no
     * captions. In both cases the chat type is derived from the file path.
     */
    private fun upload(data: Intent?, attachmentsType: String) {
        if (attachmentsType == Constants.IMAGE) {
            val galleryImages = data!!.getStringArrayListExtra("imgsArr")
            val imgDescList = data.getStringArrayListExtra("textArr")
            for (count in galleryImages!!.indices) {
                val tempId = StaticFunctions.getImageUUID()
                val attachedFile = galleryImages[count]
                val imgDesc = imgDescList!![count]
                val emptyArr = JSONArray()
                val attachmentType = StaticFunctions.getFileType(galleryImages[count])
                addMessageToFrontEnd(attachedFile, imgDesc, emptyArr, tempId, attachmentType, "")
                uploadImagRequset(galleryImages[count], imgDescList[count], tempId)
            }
            galleryImages.clear()
            imgDescList!!.clear()
        } else {
            val documentsArr = data!!.getStringArrayListExtra("SELECTED_DOCS")
            if (documentsArr!!.size > 0) {
                for (count in 0 until documentsArr.size) {
                    val tempid = StaticFunctions.getImageUUID()
                    val attachedFile = documentsArr[count]
                    val imgDesc = ""
                    val emptyArr = JSONArray()
                    val attachmentType = StaticFunctions.getFileType(documentsArr[count])
                    addMessageToFrontEnd(attachedFile, imgDesc, emptyArr, tempid, attachmentType, "")
                    uploadImagRequset(documentsArr[count], "", tempid)
                }
            }
        }
    }

    /**
     * A camera result tagged "Video" goes to the trimmer. Anything else is treated as one photo
     * and opened in the preview screen.
     */
    private fun convertAndOpenInfull(data: Intent) {
        val filePath = data.extras!!.getString("data")!!
        if (data.extras!!.getString("WHO") == "Video") {
            val intent = Intent(mContext, VideoTrimmerActivity::class.java)
            intent.putExtra(Constants.EXTRA_VIDEO_PATH, filePath)
            startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
        } else {
            val galleryImages = ArrayList<String>()
            galleryImages.add(filePath)
            openAttachmentsActivity(Constants.IMAGE, galleryImages)
        }
    }


    /**
     * Opens the preview screen with the other party's name and image in one-to-one rooms, or the
     * room title and image otherwise. Its result returns under REQUEST_ATTACHMENTS and is uploaded
     * as images.
     */
    private fun openAttachmentsActivity(fileType: String, galleryImages: ArrayList<String>) {
        val attachmentsIntent = Intent(mContext!!, AttachmentsActivity::class.java)
        attachmentsIntent.putExtra("photosList", galleryImages)
        attachmentsIntent.putExtra(Constants.FILE_TYPE, fileType)
        if (roomType == Constants.SINGLE_CHAT_FLAG) {
            attachmentsIntent.putExtra("secUserName", chatListModel.firstName + " " + chatListModel.lastName)
            attachmentsIntent.putExtra("secUserImg", chatListModel.userImg)
        } else {
            attachmentsIntent.putExtra("secUserName", chatListModel.roomTitle)
            attachmentsIntent.putExtra("secUserImg", chatListModel.roomImage)
        }
        startActivityForResult(attachmentsIntent, Constants.REQUEST_ATTACHMENTS)
    }

    /**
     * Runs the confirmed deletion only when a network is available.
     */
    override fun confirmAction(action: String) {
        if (StaticFunctions.isNetworkAvailable(mContext!!)) {
            if (action == Constants.ACTION_DELETE_FOR_ALL) {
                deleteSelectedMsgsForAll()
            } else if (action == Constants.ACTION_DELETE) {
                deleteSelectedMsgsForMe()
            }
        } else {
            showErrorMessage(mContext!!, mContext!!.resources.getString(R.string.no_internet))
        }
    }

    /**
     * Captures the newest row's raw time before any removal, then walks backwards so removals do
     * not shift the indexes still to be visited. It sends one delete request per selected message
     * and refreshes the snapshot with the captured time. The success message is shown before any
     * server reply. An empty list throws at once and shows the failure message.
     */
    private fun deleteSelectedMsgsForMe() {
        try {
            val timeStamp = messageListArr!![messageListArr!!.size - 1].msgTimeRaw
            for (counter in messageListArr!!.size - 1 downTo 0) {
                if (messageListArr!![counter].isMsgSelected) {
                    deleteSingleMsgRequest(messageListArr!![counter].messageId)
                    deleteFromFrontEnd(counter)
                }
            }
            showSuccessMessage(mContext!!, getString(R.string.msg_deleted_successfully))
            addFirstTwentyMsgsInDb(timeStamp)
        } catch (e: Exception) {
            showErrorMessage(mContext!!, getString(R.string.deletion_failed))
        }
        unSelectAllItems()
    }

    /**
     * Deletes one id for the current user, with the same body shape as deleteForAllMsgRequest but
     * a different URL.
     */
    private fun deleteSingleMsgRequest(msgId: Int) {
        val msgIdsArr = JSONArray()
        msgIdsArr.put(msgId)
        val deleteObj = JSONObject()
        deleteObj.put("room_id", roomId)
        deleteObj.put("ids", msgIdsArr.toString())
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.delSingleMsgUrl, deleteObj, token!!)
    }

    /**
     * Hides the selection bar, restores the header and clears every selection flag, then zeroes
     * the adapter's count.
     */
    private fun unSelectAllItems() {
        (mContext as ChatActivity).liSelectItemsChat!!.invisible()
        (mContext as ChatActivity).headerView!!.show()
        revertSelectedItems()
        chatAdapter!!.selectedMsgsCount = 0
    }

    /**
     * Clears the isMsgSelected flags and refreshes the adapter so rows lose their highlight.
     */
    private fun revertSelectedItems() {
        for (counter in 0 until messageListArr!!.size) {
            if (messageListArr!![counter].isMsgSelected) {
                messageListArr!![counter].isMsgSelected = false
            }
            chatAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Same flow as deleting for the current user, but against the delete-for-everyone endpoint.
     * The option is offered only when no incoming row is selected.
     */
    private fun deleteSelectedMsgsForAll() {
        try {
            val timeStamp = messageListArr!![messageListArr!!.size - 1].msgTimeRaw
            for (counter in messageListArr!!.size - 1 downTo 0) {
                if (messageListArr!![counter].isMsgSelected) {
                    deleteForAllMsgRequest(messageListArr!![counter].messageId)
                    deleteFromFrontEnd(counter)
                }
            }
            showSuccessMessage(mContext!!, mContext!!.getString(R.string.msg_deleted_successfully))
            addFirstTwentyMsgsInDb(timeStamp)
        } catch (e: Exception) {
            showErrorMessage(mContext!!, "Deletion failed please try again..")
        }
        unSelectAllItems()
    }

}
