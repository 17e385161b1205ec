/*
 * Runs one quotation chat room: it loads message history page by page over HTTP by reference
 * number, shows live messages that arrive as broadcasts, and sends new ones through SocketService.
 * Each message sent from here is added to the list at once as a placeholder carrying a random temp
 * id. Media is uploaded first, and the upload result is then sent to the socket with the same temp
 * id. When the socket echoes a message with that temp id, the placeholder is replaced by the
 * server copy. The one MediaPlayer, the seek-bar Handler and the currentRoomId login preference
 * are shared by all rows and lifecycle callbacks; onResume and onPause register and release the
 * receiver and the room marker as a pair.
 */
package com.tech.hailu.activities.quotationsactivities

import android.Manifest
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
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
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
import com.tech.hailu.activities.bubblesactivities.ShareContactActivity
import com.tech.hailu.activities.moreactivities.AttachmentsActivity
import com.tech.hailu.activities.moreactivities.CameraActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.adapters.BottomAttchmentPagerAdapter
import com.tech.hailu.adapters.NewChatAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.MessagesModel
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
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.recordingAnimator.OnBasketAnimationEnd
import com.tech.hailu.utils.recordingAnimator.OnRecordClickListener
import com.tech.hailu.utils.recordingAnimator.OnRecordListener
import com.tech.hailu.utils.recordingAnimator.RecordButton
import com.tech.hailu.utils.recordingAnimator.RecordView
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import java.io.Serializable
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

/**
 * Besides the screen itself, implements the callbacks that the chat adapter, attachment pager,
 * permission helper and the two network services call back into: HTTP results, multipart upload
 * results, row clicks, audio player controls, long clicks, message deletion, attachment actions
 * and permission grants.
 */
class NewQuotationChatActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IChatClicks, Communicator.IMediaAndBar, Communicator.ILongClick, Communicator.IMsgActions, Communicator.IAttachments, Communicator.IRunTimePermissions, VolleyPlusCommunicator {

    private var linearLayoutManager: LinearLayoutManager? = null
    private var recyc_chat_list: RecyclerView? = null
    private var tv_company_name: TextView? = null
    private var tv_ref_no: TextView? = null
    private var iv_prof: ImageView? = null
    private var li_network_view: LinearLayout? = null
    private var currentUserId: Int? = null
    private var isKeyBoardVisible: Boolean = false
    private var chatAdapter: NewChatAdapter? = null
    /**
     * 1-based page number appended to the history URL. The scroll listener increments it when the
     * list reaches the top, and notifyError decrements it so that a failed page is requested
     * again.
     */
    private var page: Int = 1
    private var token: String? = null
    private var myEmployeeId: Int? = null
    private var other_empID: Int? = null
    private var roomType: String = "group"
    /**
     * Local file path returned by VoiceRecording.stopRecording; clearSentValues resets it to ""
     * after every send.
     */
    private var recodedAudioPath: String? = null
    private var voiceRecording: VoiceRecording? = null
    private var myUserName: String? = null
    private var myFirstName: String? = null
    private var myCompanyPic: String? = null
    private var mediaPlayer: MediaPlayer? = null
    private var volleyService: VolleyService? = null
    private var volleyPlusService: VolleyPlusService? = null
    private var seekBar: SeekBar? = null
    private var etTypedMessage: EditText? = null
    private var li_container: LinearLayout? = null
    private var recordView: RecordView? = null
    private var recordButton: RecordButton? = null
    private var iv_send: ImageView? = null
    private var mReceiver: BroadcastReceiver? = null
    /**
     * Message list shown by the adapter once bindMsgsData has received it. Every position passed
     * to notifyItemInserted, notifyItemRemoved or notifyItemChanged is an index in this list, so
     * the list must be changed before each notify call.
     */
    private var messageListArr: ArrayList<MessagesModel>? = null
    /**
     * Index that deleteFromFrontEnd removes; callers set it just before calling.
     */
    private var delPosition: Int? = null
    private var companyName: String? = null
    private var industryType: String? = null
    private var tradeType: String? = null
    private var qutationType: String? = null
    private var miniLoadingProgressTop: ProgressBar? = null
    /**
     * Page count reported by the history response; no further pages are requested once page
     * reaches it.
     */
    private var totalPages: Int = 0
    /**
     * Starts as the "roomId" extra (0 if absent) and is replaced by the room id from the first
     * history response. It is sent in every socket payload and upload and stored as the current
     * room preference.
     */
    private var roomId: Int = 0
    private var referanceNo: String? = null
    private var isExpired: Boolean? = null
    private var companyPic: String? = null
    private var secUserEmail: String? = null
    private var mUpdateSeekbar: Runnable? = null
    private var imagePlay: ImageView? = null
    private var imagePause: ImageView? = null
    /**
     * Created while the activity is constructed on the main thread, so the seek-bar runnable
     * posted to it runs on the UI thread.
     */
    private var mSeekbarUpdateHandler = Handler()
    private var industryDescription: String? = null
    private var attachmentPagerClicked: Boolean = false
    private var liPagerAttachments: LinearLayout? = null
    /**
     * With pausePosition and currentAudioFile, decides whether changePlayerState resumes a paused
     * clip or loads a new one.
     */
    private var isPause: Boolean? = false
    private var pausePosition: Int? = 0
    private var iv_attachment: ImageView? = null
    private var btnBack: ImageButton? = null
    /**
     * From the intent, defaulting to true; false makes the chat read-only (see setChatBar and the
     * click guards).
     */
    private var isQutChatActive: Boolean? = null
    private var currentAudioFile: String? = null

    /**
     * Handles only history responses. The URL is matched with contains because the page number is
     * appended to it. Parse failures are swallowed, and the top progress bar is hidden either way.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {


        if (url.contains(Urls.quotationChatByReferenceUrl)) {

            try {

                // Read on every page so that the scroll listener knows when to stop paging.
                this.totalPages = response!!.getInt("totalPages")
                val historyArr = response.getJSONArray("history")

                // The server's room id replaces the one from the intent and is stored under the
                // same preference key that onResume sets and onPause clears.
                roomId = response.getJSONObject("room").getInt("id")
                putIntInLoginPref(this, "currentRoomId", roomId)

                // Parsing fills messageListArr first; setRecyclerData then hands the list to the
                // adapter, and it does so only for the first page.
                parseHistoryItems(historyArr)
                setRecyclerData()

            } catch (e: Exception) {

            }

            if (miniLoadingProgressTop!!.visibility == View.VISIBLE) {

                hideMiniProgressBar()

            }

        }
    }

    /**
     * Turns each history entry into a MessagesModel: sender name and company image, text, file,
     * type, time, location and the first shared contact. A message is marked outgoing when the
     * sender's employee id equals myEmployeeId. A missing required key throws a JSONException and
     * ends the loop; entries already added stay in the list, and notifySuccess catches the
     * exception.
     */
    private fun parseHistoryItems(historyArr: JSONArray) {

        for (i in 0 until historyArr.length()) {

            val singleMessage = MessagesModel()
            val singleMessageObj = historyArr.getJSONObject(i)

            val rplMsgid = singleMessageObj.getInt("id")
            val userObj = singleMessageObj.getJSONObject("user")
            val empId: Int
            // A null company gives an empty company image rather than leaving the field unset.
            val isCompanyObjNull = userObj.isNull("company")
            if (!isCompanyObjNull) {

                val companyObj = userObj.getJSONObject("company")
                val companyImgPath = companyObj.getString("imagePath")
                singleMessage.secUserCompanyImg = companyImgPath

            } else {

                singleMessage.secUserCompanyImg = ""
            }

            // The sender's name sits two levels down (user.user.user.first_name). With no nested
            // "user" the name is blank; with a nested user whose own "user" is null, secUserName
            // is left unchanged.
            if (userObj.has("user")) {

                val newUserObj = userObj.getJSONObject("user")

                val isImgUrlNull = newUserObj.isNull("imgUrl")
                if (!isImgUrlNull) {

                    val fileObj = newUserObj.getJSONObject("imgUrl")
                    val imgUrl = fileObj.getString("imagePath")

                }

                val isUserNull = newUserObj.isNull("user")
                if (!isUserNull) {

                    val innerUserObj = newUserObj.getJSONObject("user")
                    val firstName = innerUserObj.getString("first_name")

                    singleMessage.secUserName = firstName

                }

            } else {
                singleMessage.secUserName = ""

            }

            // The sender id compared with myEmployeeId further down to choose incoming or
            // outgoing.
            empId = userObj.getInt("id")
            val msgTxt = singleMessageObj.getString("chat_text")
            val chatLog = singleMessageObj.getString("chat_log")
            val isForwarded = singleMessageObj.getBoolean("chat_forwarded")
            val msgType = singleMessageObj.getString("chat_type")

            Log.d("chatType",msgType)


            val msgFile = singleMessageObj.getString("chat_file")
            val fileName = singleMessageObj.getString("file_name")
            val msgInspect = singleMessageObj.getString("chat_inspect")
            val msgTime = singleMessageObj.getString("created_at")

            // The location arrives as JSON text. A null or empty value leaves locationUrl and
            // latLng unset; otherwise the lat/lng string and a map URL are built from it.
            val isLocationNUll = singleMessageObj.isNull("location")
            if (!isLocationNUll) {

                val locationStr = singleMessageObj.getString("location")
                if (locationStr != "") {

                    val locationObj = JSONObject(locationStr)
                    val latLng: String = StaticFunctions.getLatLngFromObj(locationObj)
                    singleMessage.locationUrl = StaticFunctions.createMapUrl(latLng)
                    singleMessage.latLng = latLng

                }

            }

            //contacts
            val contactsSharedArr = singleMessageObj.getJSONArray("contacts_shared")
            // Only the first shared contact is kept, even if the array holds several.
            if (contactsSharedArr.length() > 0) {

                val jsonObject = contactsSharedArr.getJSONObject(0)
                val emp_Id = jsonObject.getInt("emp_id")
                val userId = jsonObject.getInt("user_id")
                val fName = jsonObject.getString("first_name")
                val lName = jsonObject.getString("last_name")
                val designation = jsonObject.getString("designation")
                val imgUrl = jsonObject.getString("image_url")

                singleMessage.contactImg = imgUrl
                singleMessage.contactDesignation = designation
                singleMessage.contactName = "$fName $lName"
                singleMessage.contactUserId = userId

            }

            // Only "file" messages get an extension, taken from the server URL.
            if (msgType == "file") {
                val fileExt = StaticFunctions.getFileExtensionFromUrl(msgFile)
                singleMessage.fileExtension = fileExt
            }

            singleMessage.fileName = fileName
            // History items came from the server, so they are always marked delivered, unlike
            // local placeholders.
            singleMessage.isMsgDelivered = true
            singleMessage.chatType = msgType
            singleMessage.chatForwarded = isForwarded
            singleMessage.messageId = rplMsgid
            singleMessage.msgTime = convertMessageTime(msgTime)
            singleMessage.chatInspect = msgInspect
            singleMessage.attachedFile = msgFile
            singleMessage.textMsg = msgTxt
            singleMessage.chatLog = chatLog
            singleMessage.currentRoomId = roomId


            if (myEmployeeId != null && empId == myEmployeeId) {

                singleMessage.msgType = Constants.OUTGOING_MESSAGE

            } else {

                singleMessage.msgType = Constants.INCOMING_MESSAGE

            }

            // Before the adapter has been given the list, the first page is appended in server
            // order and bound later by setRecyclerData. After that, each older item is inserted at
            // its index within the page, so the older page keeps server order above the list.
            val isListPassed: Boolean = chatAdapter?.isListPassed!!
            if (!isListPassed) {

                messageListArr?.add(singleMessage)

            } else {

                messageListArr?.add(i, singleMessage)
                chatAdapter?.notifyItemInserted(i)
            }

        }
    }

    /**
     * Called with the upload result. Each entry in "result" is forwarded to the socket with the
     * caption and temp id of the upload request, so the socket echo can replace the matching
     * placeholder. The message type is worked out again from the uploaded path. Failures are
     * swallowed.
     */
    override fun notifyMediaSuccessTag(responseObj: JSONObject, url:String, imageTxt: String, tempId: String) {

        ////////////////////////
        /////upload API/////
        ///////////////////////
        if (url == Urls.urlUploadImg) {

            try {

                val jSONArr = responseObj.getJSONArray("result")
                for (i in 0 until jSONArr.length()) {

                    val jsonObj = jSONArr.getJSONObject(i)
                    val uploadedFileStr = jsonObj.getString("fileToUpload")
                    // An empty contact list together with a non-empty upload object selects the
                    // file payload in sendToSocket.
                    val contactsArray = JSONArray()

                    val fileType = StaticFunctions.getFileType(uploadedFileStr)
                    sendToSocket(jsonObj, imageTxt, contactsArray, tempId, fileType, "")
                }

            } catch (e: Exception) {

            }

        }
    }

    /**
     * Upload failures for chat media show the server error and a size message, then clear the
     * input field and the recorded path.
     */
    override fun notifyMediaError(volleyPlusError: VolleyPlusError, url: String) {

        if (url == Urls.urlUploadImg) {
            showVolleyPlusErrorBody(volleyPlusError)
            showErrorMessage(this, "File is too large, so it cannot be uploaded..")
            clearSentValues()
        }
    }

    /**
     * The order matters. Views must be bound before setChatBar and populateData use them.
     * createObjects must run before messagesVolleyRequest, which is skipped while volleyService is
     * null and needs the token, and before mediaCompleteListener, which needs mediaPlayer. The
     * adapter is created last; it is only used from later callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_quotation_chat)
        setTopBar()
        getIntentdata()
        bindViews()
        setChatBar()
        populateData()
        createObjects()
        messagesVolleyRequest()

        textChangeListeners()
        clicks()
        checkPermissions(Manifest.permission.RECORD_AUDIO, Constants.AUDIO)
        mediaCompleteListener()
        setAttachmentsPager()
        setAdapter()
    }

    /**
     * callName tags the request; permissionGranted branches on the same constant to start the
     * matching action.
     */
    private fun checkPermissions(permission: String, callName: String) {
        getPermission(this, arrayOf(permission), this, callName)
    }

    private fun setAttachmentsPager() {

        val tabLayout = findViewById<TabLayout>(R.id.tabLayoutMain)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        tabLayout.setupWithViewPager(viewPager, true)
        populateFrags(viewPager, tabLayout)

    }

    /**
     * The pager adapter gets this activity and the group-chat flag. offscreenPageLimit 5 keeps up
     * to five pages on each side of the current one alive, so switching tabs does not rebuild
     * them.
     */
    private fun populateFrags(viewPager: ViewPager, tabLayout: TabLayout) {

        val bottomAttachmentPagerAdapter = BottomAttchmentPagerAdapter(supportFragmentManager, this, Constants.GROUP_CHAT_FLAG)
        viewPager.adapter = bottomAttachmentPagerAdapter
        viewPager.offscreenPageLimit = 5

        // keeps the selected tab in sync with page swipes.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        // switches the page when a tab is selected.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

    }

    private fun setTopBar() {

        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))

    }

    /**
     * In read-only mode the text field cannot be focused or edited, the record button is hidden,
     * and the send button is replaced by a lock icon. The click handlers then answer taps with a
     * read-only message.
     */
    private fun setChatBar() {
        if (!isQutChatActive!!) {
            etTypedMessage!!.isFocusable = false
            etTypedMessage!!.isEnabled = false
            hide(recordButton!!)
            show(iv_send!!)
            iv_send!!.setBackgroundResource(0)
            iv_send!!.setImageResource(R.drawable.ic_lock_quotation)

        }
    }

    /**
     * Fills the header from the intent extras. industryType and tradeType are dereferenced with
     * !!, so a missing extra of either kind throws here.
     */
    private fun populateData() {

        findViewById<TextView>(R.id.tv_industryType)?.setText(industryType)
        tv_ref_no?.setText(referanceNo)
        tv_company_name?.setText(companyName)

        if (companyPic != null) {

            StaticFunctions.glideImage(this, companyPic!!, iv_prof!!, R.drawable.ic_person)

        }

        // Matching is case-insensitive on a substring, so "Consulting Services" or "arbitration"
        // both hide the description and give the industry label rounded top corners.
        if (industryType!!.contains("services", true)||industryType!!.contains("Arbitration", true)) {

            findViewById<TextView>(R.id.tv_description)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_industryType)?.setBackgroundResource(R.drawable.shape_top_round)

        } else {

            findViewById<TextView>(R.id.tv_description)?.setText(industryDescription)

        }

        // Any trade type containing "buy", in any case, is shown green; everything else is shown
        // red.
        if (tradeType!!.contains("buy", true)) {

            findViewById<TextView>(R.id.tv_tradeType)?.setTextColor(ContextCompat.getColor(this, R.color.green_300))

        } else {

            findViewById<TextView>(R.id.tv_tradeType)?.setTextColor(ContextCompat.getColor(this, R.color.red))

        }

        findViewById<TextView>(R.id.tv_tradeType)?.setText(tradeType)
        findViewById<TextView>(R.id.tv_buySell)?.setText(qutationType)


    }

    /**
     * Runs only after the audio permission is granted. Start begins recording and swaps the input
     * row for the record view. Finish stops recording, adds an audio placeholder, uploads the file
     * and restores the row. A recording under one second and the end of the cancel basket
     * animation also restore the row.
     */
    private fun recordViewInitialization() {

        recordView!!.setCancelBounds(8f)
        recordView!!.setSmallMicColor(Color.parseColor("#c2185b"))

        //prevent recording under one Second
        recordView!!.setLessThanSecondAllowed(false)
        recordView!!.setSlideToCancelText("Slide To Cancel")
        recordView!!.setCustomSounds(0, R.raw.record_finished, 0)

        recordView!!.setOnRecordListener(object : OnRecordListener {
            override fun onStart() {
                Log.d("RecordView", "onStart")
                Toast.makeText(this@NewQuotationChatActivity, "OnStartRecord", Toast.LENGTH_SHORT).show()

                voiceRecording?.startRecording()
                hideContainer()
            }

            override fun onCancel() {
                //On Swipe To Cancel
                Toast.makeText(this@NewQuotationChatActivity, "onCancel", Toast.LENGTH_SHORT).show()

            }

            override fun onFinish(recordTime: Long) {
                //Stop Recording..

                val sec = getHumanTimeText(recordTime)
                Toast.makeText(this@NewQuotationChatActivity, "onFinishRecord - Recorded Time is: $sec", Toast.LENGTH_SHORT).show()
                Log.d("RecordView", "onFinish")
                Log.d("RecordTime", sec)

                // If stopRecording gives no path, the input row is restored and onFinish returns
                // without adding or uploading anything.
                recodedAudioPath = voiceRecording?.stopRecording() ?: run { retriveContainer(); return }
                Log.d("RecordView", this@NewQuotationChatActivity.recodedAudioPath)

                val tempId = StaticFunctions.getImageUUID()
                // Any text still in the field becomes the caption of the audio placeholder.
                addMessageToFrontEnd(recodedAudioPath!!, etTypedMessage?.text.toString(), JSONArray(), tempId, "audio", "")
                // The same temp id goes with the upload, so the socket echo sent from
                // notifyMediaSuccessTag replaces this placeholder.
                uploadImagRequset(recodedAudioPath, "", tempId)

                retriveContainer()
            }

            override fun onLessThanSecond() {
                //When the record time is less than One Second
                Toast.makeText(this@NewQuotationChatActivity, "Press and Hold for sending an audio", Toast.LENGTH_SHORT).show()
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
     * Inverse of hideContainer: hides the record view and shows the typing row.
     */
    private fun retriveContainer() {
        recordView?.visibility = View.GONE
        li_container?.visibility = View.VISIBLE
    }

    /**
     * Splits the duration into whole minutes and the seconds left over. For example, 125000 ms
     * gives 2 minutes and 125 - 120 = 5 seconds, so "02:05". Minutes are not capped, so 3725000 ms
     * gives "62:05".
     */
    private fun getHumanTimeText(milliseconds: Long): String {

        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds), TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)))

    }

    private fun hideContainer() {

        recordView?.visibility = View.VISIBLE
        li_container?.visibility = View.GONE
    }

    /**
     * After a clip ends the player is reset to idle, so the next play must load a data source
     * again. isPause=false forces changePlayerState to take the load path instead of resuming.
     */
    private fun mediaCompleteListener() {

        mediaPlayer!!.setOnCompletionListener {

            //clean up and reset button
            it.reset()
            isPause = false
            resetControls()
        }

    }

    /**
     * When the attachment button closed the keyboard (attachmentPagerClicked), the pager is shown
     * only once the keyboard reports it is hidden, so the two never show together.
     */
    private fun textChangeListeners() {

        KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {


            override fun onToggleSoftKeyboard(isVisible: Boolean) {

                if (attachmentPagerClicked && !isVisible) {
                    show(liPagerAttachments!!)
                    attachmentPagerClicked = false

                }

                isKeyBoardVisible = isVisible
                Log.d("keyboard", isVisible.toString())
            }
        })

        // Focusing the text field closes the attachment pager.
        etTypedMessage!!.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (liPagerAttachments!!.visibility == View.VISIBLE) {
                    hide(liPagerAttachments!!)
                }
            }
        }

        etTypedMessage!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(str: Editable?) {
                Log.d("msg", "typing stopped")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Any text shows the send button and hides the record button; an empty field reverses
            // this.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (etTypedMessage!!.text.toString().isNotEmpty() && etTypedMessage!!.text.toString().isNotEmpty()) {
                    hideWidgets()

                } else {

                    retriveWidgets()
                }


            }

        })
    }

    private fun retriveWidgets() {

        iv_send?.visibility = View.GONE
        recordButton?.visibility = View.VISIBLE
    }

    private fun hideWidgets() {
        iv_send?.visibility = View.VISIBLE
        recordButton?.visibility = View.GONE
    }

    /**
     * Sending is blocked in read-only chats, without network, and while the socket is
     * disconnected; only then does sendMessage run.
     */
    private fun clicks() {

        iv_send!!.setOnClickListener {
            if (!isQutChatActive!!) {
                showErrorMessage(this,"This chat is read only")
            } else {
                if (!(StaticFunctions.isNetworkAvailable(this))) {
                    showErrorMessage(this, resources.getString(R.string.no_internert))
                } else if (!SocketService.isSocketConnected) {
                    showErrorMessage(this, "Poor internet connection. Please try again")
                } else {
                    sendMessage()
                }
            }

        }

        // other_empID is 0 when the intent carried no "other_empID" extra.
        li_network_view?.setOnClickListener {

            val intent = Intent(this, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", other_empID as Serializable?)
            startActivity(intent)
        }

        iv_attachment!!.setOnClickListener {
            if (!isQutChatActive!!) {
                showErrorMessage(this,"This chat is read only")
            } else {
                openAttachmnetsPager()
            }
        }

        btnBack!!.setOnClickListener {
            onBackPressed()
        }

        // Tapping (not holding) the record button shows the record view in place of the typing
        // row, as hideContainer does.
        recordButton!!.setOnRecordClickListener(object : OnRecordClickListener {
            override fun onClick(v: View?) {

                Toast.makeText(this@NewQuotationChatActivity, "RECORD BUTTON CLICKED", Toast.LENGTH_SHORT).show();
                recordView?.visibility = View.VISIBLE
                li_container?.visibility = View.GONE

            }
        })

    }

    /**
     * Blank input, such as "   ", is rejected after trimming, but non-blank text is sent
     * untrimmed. The field is cleared only at the end of sendToSocket, so the placeholder and the
     * socket payload both read the same text.
     */
    private fun sendMessage() {

        val msg: CharSequence = etTypedMessage!!.text


        if (msg.trim().isNotEmpty()) {

            val tempId = StaticFunctions.getImageUUID()
            revertViews()
            addMessageToFrontEnd(
                "",
                etTypedMessage?.text.toString(),
                JSONArray(),
                tempId,
                "text",
                ""
            )

            sendToSocket(JSONObject(), etTypedMessage?.text.toString(), JSONArray(), tempId, "text", "")

        } else {
            showErrorMessage(this, "Empty spaces are not allowed")
        }


    }

    /**
     * Builds an outgoing placeholder with messageId 0, time "Just now" and the given temp id, then
     * appends it to the end of the list. For locations, lang carries the "lat,lng" string.
     * myCompanyPic and myFirstName come from login preferences and must not be null.
     */
    private fun addMessageToFrontEnd(
        attachment: String,
        imgTxt: String,
        contactsArray: JSONArray,
        tempId: String,
        type: String,
        lang: String
    ) {

        val newMessageModel = MessagesModel()
        newMessageModel.tempId = tempId
        newMessageModel.chatForwarded = false
        newMessageModel.secUserCompanyImg = myCompanyPic!!
        newMessageModel.secUserName = myFirstName!!
        newMessageModel.chatInspect = "send"
        newMessageModel.msgTime = "Just now"
        newMessageModel.currentRoomId = roomId
        newMessageModel.chatType = type

        // A file placeholder takes its name and extension from the local path, before any server
        // URL exists.
        if (type == "file") {

            val fileName = StaticFunctions.getNameFromPath(attachment)
            newMessageModel.fileName = fileName
            val fileExt = StaticFunctions.getFileExtensionFromUri(attachment)
            newMessageModel.fileExtension = fileExt

        }else if(type=="location"){

            newMessageModel.locationUrl = StaticFunctions.createMapUrl(lang)
            newMessageModel.latLng = lang

        }

        newMessageModel.messageId = 0
        newMessageModel.attachedFile = attachment
        newMessageModel.msgType = Constants.OUTGOING_MESSAGE
        newMessageModel.textMsg = imgTxt
        newMessageModel.contactName = " "
        newMessageModel.contactDesignation = "  "
        newMessageModel.contactImg = "  "
        newMessageModel.contactUserId = 0

        // Appended at the end, the newest position, then announced to the adapter by
        // addMessageInList.
        messageListArr!!.add(newMessageModel)
        addMessageInList()

    }

    /**
     * Builds one of three payloads, all carrying temp_id for matching the echo. A non-empty
     * contact list sends an empty message and file with the contact ids. An upload result sends
     * the server file path and name, with file_type set to the type. Otherwise the text and
     * location are sent with empty file fields. The input is cleared after every branch.
     */
    private fun sendToSocket(uploadedFileObj: JSONObject, imgTxt: String, contactsArray: JSONArray, tempId: String, type: String, location: String) {

        if (contactsArray.length() == 0) {

            if (uploadedFileObj.length() > 0) {

                SocketService.sendMessage(JSONObject()
                    .put("command", "send")
                    .put("app", "android")
                    .put("user", myEmployeeId)
                    .put("room", roomId)
                    .put("contact_list", contactsArray)
                    .put("type", type)
                    .put("temp_id", tempId)
                    .put("message", imgTxt)
                    .put("file", uploadedFileObj.getString("fileToUpload"))
                    .put("file_name", uploadedFileObj.getString("fileName"))
                    .put("file_type", type)
                    .put("location", location)
                    .put("chat_call", "")
                    .put("forward", false))


            } else {

                SocketService.sendMessage(JSONObject()
                    .put("command", "send")
                    .put("user", myEmployeeId)
                    .put("room", roomId)
                    .put("message", imgTxt)
                    .put("file", "")
                    .put("temp_id", tempId)
                    .put("file_name", "")
                    .put("file_type", "")
                    .put("location", location)
                    .put("chat_call", "")
                    .put("contact_list", contactsArray)
                    .put("type", type)
                    .put("forward", false)
                    .put("app", "android"))


            }

        } else {

            SocketService.sendMessage(JSONObject()
                .put("command", "send")
                .put("user", myEmployeeId)
                .put("room", roomId)
                .put("message", "")
                .put("file", "")
                .put("temp_id", tempId)
                .put("file_name", "")
                .put("file_type", "")
                .put("location", location)
                .put("chat_call", "")
                .put("contact_list", contactsArray) //the selected contact user id
                .put("type", type)
                .put("forward", false)
                .put("app", "android"))

        }


        // Clears the field and the recorded path whichever payload was sent.
        clearSentValues()

    }

    /**
     * Toggles the attachment pager. If the keyboard is open it is closed first, and the keyboard
     * listener shows the pager once it reports hidden. Clearing focus lets a later tap on the
     * field gain focus again, and the focus listener then hides the pager.
     */
    private fun openAttachmnetsPager() {

        attachmentPagerClicked = true

        if (liPagerAttachments!!.visibility == View.VISIBLE) {

            hide(liPagerAttachments!!)

        } else {
            if (isKeyBoardVisible) {

                KeyboardUtils.forceCloseKeyboard(etTypedMessage)

            } else {
                show(liPagerAttachments!!)
            }
        }

        etTypedMessage!!.clearFocus()

    }

    /**
     * filePath and token must not be null. The result returns through notifyMediaSuccessTag or
     * notifyMediaError, both keyed by Urls.urlUploadImg, with the temp id passed on.
     */
    private fun uploadImagRequset(filePath: String?, fileTxt: String, tempId: String) {

        volleyPlusService!!.uploadChatMediaRequest(Urls.urlUploadImg, filePath!!, token!!, roomId, fileTxt, tempId)
    }

    private fun clearSentValues() {

        recodedAudioPath = ""
        etTypedMessage?.setText("")

    }

    /**
     * Runs on the UI thread because socket broadcasts may call it. With items already present, the
     * last position is announced and scrolled to. Otherwise the list is passed to the adapter
     * first if needed, and position 0 is announced.
     */
    private fun addMessageInList() {

        runOnUiThread {

            if (chatAdapter!!.itemCount > 0) {

                chatAdapter!!.notifyItemInserted(chatAdapter!!.itemCount - 1)
                recyc_chat_list!!.smoothScrollToPosition(chatAdapter!!.itemCount - 1)

            } else {
                val isListPassed: Boolean = chatAdapter?.isListPassed!!

                if (!isListPassed) {

                    chatAdapter!!.bindMsgsData(messageListArr!!)

                }

                chatAdapter!!.notifyItemInserted(0)
                recyc_chat_list!!.smoothScrollToPosition(0)

            }

        }


    }

    /**
     * Restores the record button after a send, since the text is about to be cleared.
     */
    private fun revertViews() {

        iv_send?.visibility = View.GONE
        recordButton?.visibility = View.VISIBLE

    }

    private fun bindViews() {

        iv_send = findViewById(R.id.iv_send)
        li_network_view = findViewById(R.id.li_network_view)
        iv_attachment = findViewById(R.id.iv_attachment)
        miniLoadingProgressTop = findViewById(R.id.miniLoadingProgressTop)
        tv_ref_no = findViewById(R.id.tv_ref_no)
        tv_company_name = findViewById(R.id.tv_company_name)
        iv_prof = findViewById(R.id.iv_prof)
        btnBack = findViewById(R.id.btnBack)
        liPagerAttachments = findViewById(R.id.liPagerAttachments)
        recordView = findViewById(R.id.record_view)
        li_container = findViewById(R.id.li_container)
        recordButton = findViewById(R.id.record_button)
        etTypedMessage = findViewById(R.id.et_mytxt)
        recyc_chat_list = findViewById(R.id.recyc_chat_list)

    }

    /**
     * Reads the header fields and chat state from the launching intent. The room id here is
     * provisional until the history response supplies the server one.
     */
    private fun getIntentdata() {

        roomId = intent.getIntExtra("roomId", 0)
        isExpired = intent.getBooleanExtra("isExpired", false)
        referanceNo = intent.getStringExtra("referanceNo")
        companyName = intent.getStringExtra("companyname")
        companyPic = intent.getStringExtra("companyprofile")
        secUserEmail = intent.getStringExtra("secUserEmail")
        industryType = intent.getStringExtra("industryType")
        industryDescription = intent.getStringExtra("industryDescription")
        tradeType = intent.getStringExtra("tradeType")
        qutationType = intent.getStringExtra("qutationType")
        isQutChatActive = intent.getBooleanExtra("isQutChatActive", true)

        other_empID = intent.getIntExtra("other_empID", 0)

    }

    ///////////////////////////
    ///chat messages request///
    ///////////////////////////
    private fun messagesVolleyRequest() {

        // The body always asks for 30 items from offset 0 for the other user's email; the page
        // number appended to the URL selects which page comes back.
        val baseObj = JSONObject()
        baseObj.put("reference", referanceNo)
        baseObj.put("limit", 30)
        baseObj.put("offset", 0)
        baseObj.put("user", secUserEmail)

        Log.d("baseObj", baseObj.toString())

        // Skipped when createObjects has not yet created the service.
        if (volleyService != null) {

            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.quotationChatByReferenceUrl + page,
                baseObj,
                token!!
            )

        }


    }

    private fun hideMiniProgressBar() {
        hide(miniLoadingProgressTop!!)

    }

    /**
     * Hands the list to the adapter once. Later pages are inserted in place by parseHistoryItems
     * instead.
     */
    private fun setRecyclerData() {

        val isListPassed: Boolean = chatAdapter?.isListPassed!!
        if (!isListPassed) {

            chatAdapter!!.bindMsgsData(messageListArr!!)

        }

    }

    /**
     * "Just now" passes through unchanged. Other times go through StaticFunctions.convertTime, and
     * results of "0 minutes ago" or "In 0 minutes" are shown as "Just now".
     */
    private fun convertMessageTime(messageTime: String): String {

        var timeAgo = "Just now"

        if (!messageTime.equals("Just now") && !messageTime.equals(null)) {
            val timeConverted = StaticFunctions.convertTime(messageTime)

            timeAgo = if (!timeConverted.equals("0 minutes ago") && !timeConverted.equals("In 0 minutes")) {
                timeConverted
            } else {
                "Just now"
            }
        }

        return timeAgo
    }

    /**
     * delPosition must be a valid index; the list and the adapter are updated together.
     */
    private fun deleteFromFrontEnd() {

        messageListArr!!.removeAt(delPosition!!)
        chatAdapter!!.notifyItemRemoved(delPosition!!)

    }

    /**
     * stackFromEnd fills the list from the bottom, so the newest messages show first. A null item
     * animator turns off change animations, so a placeholder replaced through notifyItemChanged
     * swaps without fading.
     */
    private fun setAdapter() {

        chatAdapter = NewChatAdapter(this, roomType)
        chatAdapter?.playerListener = this
        chatAdapter?.chatClicksListener = this
        chatAdapter?.longClickListener = this

        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager!!.reverseLayout = false
        linearLayoutManager!!.stackFromEnd = true
        recyc_chat_list?.layoutManager = linearLayoutManager
        recyc_chat_list?.adapter = chatAdapter
        recyc_chat_list?.itemAnimator = null

        setScrollListener()

    }

    /**
     * canScrollVertically(-1) is false at the top of the list. For example, with totalPages 3 and
     * page 1, reaching the top requests page 2 and shows the top progress bar; at page 3 nothing
     * more is requested.
     */
    private fun setScrollListener() {

        recyc_chat_list!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!recyclerView.canScrollVertically(-1) && totalPages > page) {

                    page++
                    messagesVolleyRequest()
                    showMiniProgress()

                }
            }


        })

    }

    private fun showMiniProgress() {
        show(miniLoadingProgressTop!!)
    }

    /**
     * resultCode is not checked; any non-null data is routed by request code. Any code not listed
     * is treated as a photo-picker result carrying a "SELECTED_PHOTOS" list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("results", "requestCode $requestCode resultCode $resultCode")

        // Focusing the text field also closes the attachment pager through the focus listener.
        etTypedMessage?.requestFocus()

        if (data != null) {

            if (requestCode == Constants.REQUEST_CAMERA) {

                convertAndOpenInfull(data)

            } else if (requestCode == Constants.REQUEST_ATTACHMENTS) {

                upload(data, Constants.IMAGE)

            } else if (requestCode == Constants.REQUEST_CODE_DOC) {

                upload(data, Constants.DOCUMENT)

            } else if (requestCode == Constants.REQUEST_VIDEO_TRIMMER) {

                val selectedUri = data.data
                startTrimActivity(selectedUri!!)

            } else if (requestCode == Constants.TRIM_VIDEO_SUCCESS) {

                parseTrimmedVideo(data)

            } else if (requestCode == Constants.REQUEST_CODE_LOCATION) {

                parseLocation(data)

            } else if (requestCode == Constants.CONTACT_SUCCESS_CODE) {

                getResultsFromContacts(data)
            } else {

                val galleryImages = data.getStringArrayListExtra("SELECTED_PHOTOS")
                if (galleryImages!!.size >= 0) {

                    openAttachmentsActivity(Constants.IMAGE, galleryImages)

                }

            }

        }

    }

    /**
     * Each selected contact becomes its own message with its own temp id and a one-element
     * contact_list. For example, three ids give three placeholders and three socket sends.
     */
    private fun getResultsFromContacts(data: Intent) {

        //seletced contact user id's
        val idsSelected: ArrayList<Int> = data.getIntegerArrayListExtra(Constants.CONTACT_EMP_ID)!!
        val imgText = ""

        for (i in idsSelected.indices) {

            val tempId = StaticFunctions.getImageUUID()
            val contactsArray = JSONArray()
            contactsArray.put(idsSelected[i])

            addMessageToFrontEnd("", imgText, contactsArray, tempId, "contacts", "")

            sendToSocket(JSONObject(), imgText, contactsArray, tempId, "contacts", "")


        }

    }

    /**
     * Place.latLng prints as "lat/lng: (a,b)". The replacements leave " a,b", which is trimmed for
     * the JSON and passed untrimmed to the placeholder. The whole location object is sent to the
     * socket as text in the "location" field.
     */
    private fun parseLocation(data: Intent) {

        val tempId = StaticFunctions.getImageUUID()

        val place = data.getParcelableExtra<Place>(Constants.LOCATION)

        val latlng = place!!.latLng.toString().replace("lat/lng:", "").replace("(", "")
            .replace(")", "")

        val locationObj = JSONObject()
        locationObj.put("formatted_address", place.address)
        locationObj.put("name", place.name)
        locationObj.put("latlng", latlng.trim())
        locationObj.put("url", "https://www.google.com/maps/place/?q=" + latlng.trim())

        Log.d("googlePlace", locationObj.toString())
        addMessageToFrontEnd("", "", JSONArray(), tempId, "location", latlng)
        sendToSocket(JSONObject(), "", JSONArray(), tempId, "location", locationObj.toString())

        Log.d("locationUrl", latlng)

    }

    /**
     * The trimmer returns a local file path; the video is added as a placeholder and uploaded with
     * the same temp id.
     */
    private fun parseTrimmedVideo(data: Intent) {

        val tempId = StaticFunctions.getImageUUID()
        val extras = data.extras
        val selectedVideoPath = extras!!.get(Constants.EXTRA_VIDEO_PATH) as String
        addMessageToFrontEnd(selectedVideoPath, "", JSONArray(), tempId, "video", "")
        uploadImagRequset(selectedVideoPath, "", tempId)

    }

    /**
     * The content URI from the picker is turned into a file path for the trimmer, whose result
     * comes back as TRIM_VIDEO_SUCCESS.
     */
    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(this, VideoTrimmerActivity::class.java)
        intent.putExtra(Constants.EXTRA_VIDEO_PATH, TrimmerUtils.getPath(this, uri))
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
    }

    /**
     * A camera result marked "Video" in "WHO" goes to the trimmer. Anything else is treated as one
     * photo and sent to AttachmentsActivity, whose result returns as REQUEST_ATTACHMENTS.
     */
    private fun convertAndOpenInfull(data: Intent) {

        val picUrl = data.extras!!.getString("data")!!
        if (data.extras!!.getString("WHO") == "Video") {

            val intent = Intent(this, VideoTrimmerActivity::class.java)
            intent.putExtra(Constants.EXTRA_VIDEO_PATH, picUrl)
            startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)

        } else {

            val arrList = ArrayList<String>()
            arrList.add(picUrl)
            openAttachmentsActivity(Constants.IMAGE, arrList)

        }

    }

    /**
     * For images, imgsArr and textArr are parallel lists: item i gets caption i, a placeholder and
     * an upload with a shared temp id. Documents come from "SELECTED_DOCS" without captions. The
     * type of each item is taken from its path.
     */
    private fun upload(data: Intent, attachmentsType: String) {

        if (attachmentsType == Constants.IMAGE) {

            val galleryImages = data.getStringArrayListExtra("imgsArr")
            val imgTxtsArr = data.getStringArrayListExtra("textArr")
            for (i in galleryImages!!.indices) {

                val tempId = StaticFunctions.getImageUUID()

                addMessageToFrontEnd(
                    galleryImages[i],
                    imgTxtsArr!![i],
                    JSONArray(),
                    tempId,
                    StaticFunctions.getFileType(galleryImages[i]),
                    ""
                )

                uploadImagRequset(galleryImages[i], imgTxtsArr[i], tempId)
            }

            galleryImages.clear()
            imgTxtsArr!!.clear()

        } else {

            val selectedDocs = data.getStringArrayListExtra("SELECTED_DOCS")
            if (selectedDocs!!.size > 0) {

                for (i in selectedDocs.indices) {

                    val tempId = StaticFunctions.getImageUUID()

                    addMessageToFrontEnd(
                        selectedDocs[i],
                        "",
                        JSONArray(),
                        tempId,
                        StaticFunctions.getFileType(selectedDocs[i]),
                        ""
                    )
                    uploadImagRequset(selectedDocs[i], "", tempId)
                }

            }

        }

    }

    /**
     * The other user's email is passed under the "secUserName" key.
     */
    private fun openAttachmentsActivity(fileType: String, galleryImages: java.util.ArrayList<String>) {

        val intent = Intent(this, AttachmentsActivity::class.java)
        intent.putExtra("photosList", galleryImages)

        intent.putExtra("secUserName", secUserEmail)
        intent.putExtra(Constants.FILE_TYPE, fileType)
        startActivityForResult(intent, Constants.REQUEST_ATTACHMENTS)

    }

    /**
     * Lets the user pick up to three photos, starting with none selected.
     */
    private fun openGallery() {

        FilePickerBuilder.getInstance().setMaxCount(3).setSelectedFiles(ArrayList())
            .setActivityTheme(R.style.FilePickerTheme).pickPhoto(this)

    }

    /**
     * Asks for camera, audio and storage permissions together; the grant under Constants.CAMERA
     * opens CameraActivity.
     */
    private fun openCamera() {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        getPermission(this, permissions, this, Constants.CAMERA)
    }

    /**
     * Reads the user's ids, name, token and company picture from login preferences, creates both
     * network services, the list, the recorder and the player, and links the record button to its
     * record view.
     */
    private fun createObjects() {

        myEmployeeId = getIntFromLoginPref(this, "myEmployId")
        currentUserId = getIntFromLoginPref(this, "myuserid")
        myUserName = getStringFromLoginPref(this, "username")
        token = getStringFromLoginPref(this, "token")
        myFirstName = getStringFromLoginPref(this, "first_name")
        myCompanyPic = getStringFromLoginPref(this, "companyPic")
        volleyService = VolleyService(this, this)
        volleyPlusService = VolleyPlusService(this, this)

        messageListArr = ArrayList()
        voiceRecording = VoiceRecording(this)
        recordButton!!.setRecordView(recordView)
        mediaPlayer = MediaPlayer()

    }

    /**
     * Marks this room as current in preferences and registers a new receiver for ACTION_MAIN
     * broadcasts, not exported. onPause undoes both, so live messages are handled only while the
     * activity is resumed.
     */
    override fun onResume() {
        super.onResume()

        putIntInLoginPref(this, "currentRoomId", roomId)

        val filter = IntentFilter(Intent.ACTION_MAIN)
        recvBroadCast()
        registerReceiver(mReceiver!!, filter, Context.RECEIVER_NOT_EXPORTED)

    }

    /**
     * Handles two broadcasts. A "userMessage" extra is a new message for parseData. A delete code
     * carries a socket object; when its room_id matches this room, the first id in its "id" array,
     * for example "[57]" giving 57, is looked up by messageId and removed.
     */
    private fun recvBroadCast() {

        mReceiver = object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {

                if (intent.hasExtra("userMessage")) {

                    parseData(intent)

                } else if (intent.hasExtra(Constants.MSG_DEL_CODE)) {

                    val recvdStr = intent.getStringExtra(Constants.RECVD_SOCKET_OBJ)
                    val socketObj = JSONObject(recvdStr!!)
                    val roomId = socketObj.getString("room_id")
                    if (this@NewQuotationChatActivity.roomId == roomId.toInt()) {

                        val idsArr = socketObj.getString("id")

                        val deletedIds = JSONArray(idsArr)
                        val deletedMessageId: Int = deletedIds.get(0) as Int
                        Log.d("deletedMsgId", deletedMessageId.toString())

                        for (i in 0 until messageListArr!!.size) {
                            if (messageListArr!![i].messageId==deletedMessageId){
                                delPosition = i
                                deleteFromFrontEnd()
                                break
                            }

                        }

                    }

                }

                Log.d("stats", "dataRecvd in chat")
            }


        }

    }

    /**
     * Parses one live message from the socket JSON. The sender arrives as JSON text in "username".
     * Messages from this user replace their placeholder by temp id; messages from others are
     * appended. Any parse error drops the message silently.
     */
    private fun parseData(intent: Intent) {

        try {

            val newMessageModel = MessagesModel()

            val str = intent.getStringExtra(Constants.RECVD_SOCKET_OBJ)
            val json = JSONObject(str!!)
            val username = json.getString("username")
            // "username" holds JSON text, so it is parsed a second time into an object.
            val secUserObj = JSONObject(username)

            //sending info
            val isCompanyImgNull: Boolean = secUserObj.isNull("company")
            if (!isCompanyImgNull) {

                val companyObj = secUserObj.getJSONObject("company")
                val companyImgUrl = companyObj.getString("imagePath")
                newMessageModel.secUserCompanyImg = companyImgUrl

            }

            val innerSecUserObj = secUserObj.getJSONObject("user")
            val empId: Int = secUserObj.getInt("id")
            val firstName = innerSecUserObj.getJSONObject("user").getString("first_name")

            val msgTxt = json.getString("message")
            val time = json.getString("time")
            val tempId = json.getString("temp_id")
            val isForwarded: Boolean = json.getBoolean("forward")

            val fileStr = json.getString("file")
            val fileName = json.getString("file_name")
            val messageId = json.getInt("id")

            //type file/txt/contacts
            val type = json.getString("type")

            //contacts
            val contactsSharedArr = json.getJSONArray("contacts_shared")
            if (contactsSharedArr.length() > 0) {

                val jsonObject = contactsSharedArr.getJSONObject(0)
                val userId = jsonObject.getInt("user_id")
                val fName = jsonObject.getString("first_name")
                val lName = jsonObject.getString("last_name")
                val designation = jsonObject.getString("designation")
                val imgUrl = jsonObject.getString("image_url")

                newMessageModel.contactName = "$fName $lName"
                newMessageModel.contactDesignation = designation
                newMessageModel.contactImg = imgUrl
                newMessageModel.contactUserId = userId

            }

            // Here the extension is taken from the file string with getFileExtensionFromUri, while
            // history uses getFileExtensionFromUrl.
            if (type == "file") {

                val fileExt = StaticFunctions.getFileExtensionFromUri(fileStr)
                newMessageModel.fileExtension = fileExt

            } else if (type == "location") {

                val locationStr = json.getString("location")
                if (locationStr != "") {

                    val locationObj = JSONObject(locationStr)
                    val latLng = StaticFunctions.getLatLngFromObj(locationObj)
                    newMessageModel.locationUrl = StaticFunctions.createMapUrl(latLng)
                    newMessageModel.latLng = latLng

                }

            }

            newMessageModel.isMsgDelivered = true
            newMessageModel.tempId = tempId
            newMessageModel.chatForwarded = isForwarded
            newMessageModel.secUserName = firstName
            newMessageModel.messageId = messageId
            newMessageModel.msgTime = convertMessageTime(time)
            newMessageModel.chatInspect = "send"
            newMessageModel.fileName = fileName
            newMessageModel.attachedFile = fileStr
            newMessageModel.textMsg = msgTxt
            newMessageModel.currentRoomId = roomId
            newMessageModel.chatType = type
            // Own echoes are flagged isImgAlreadyShowing, since the local placeholder already
            // showed the media.
            if (myEmployeeId != null && empId == myEmployeeId) {
                newMessageModel.msgType = Constants.OUTGOING_MESSAGE
                newMessageModel.isImgAlreadyShowing = true
                updateOnFrontEnd(newMessageModel)

            } else {

                newMessageModel.msgType = Constants.INCOMING_MESSAGE
                newMessageModel.isImgAlreadyShowing = false
                messageListArr!!.add(newMessageModel)
                addMessageInList()

            }

        } catch (e: Exception) {
        }

    }

    /**
     * Replaces every list entry whose tempId equals the echo's temp id and refreshes that row. If
     * nothing matches, the message is not added.
     */
    private fun updateOnFrontEnd(newMessageModel: MessagesModel) {

        try {
            for (i in messageListArr!!.indices) {
                if (messageListArr!![i].tempId == newMessageModel.tempId) {
                    messageListArr!![i] = newMessageModel
                    chatAdapter?.notifyItemChanged(i)
                }
            }

        } catch (e: Exception) {

        }

    }

    private fun sendMsgSeenToSocket(messageId: Int) {

        SocketService.sendMessage(
            JSONObject()
                .put("command", "inspection")
                .put("inspect_type", "single")
                .put("emp_id", myEmployeeId)
                .put("id", messageId)
                .put("room_id", roomId)
                .put("inspection", "seen")
        )
    }

    ///////////////////////////////
    ////MEDIA PLAYER FUNCTONS/////
    ////////////////////////////
    override fun changeProgessTxt(tvMediaLen: TextView) {

        // Shows the player's current position in the row's length label.
        tvMediaLen.text = StaticFunctions.milliSecondsToTimer(mediaPlayer!!.currentPosition)

    }

    /**
     * Seeking is applied only while playing; seeking while paused or idle is ignored.
     */
    override fun seekMediaTo(progress: Int) {

        if (mediaPlayer!!.isPlaying) mediaPlayer!!.seekTo(progress)
    }

    /**
     * Resumes when paused on the same file; otherwise stops updates, resets the player and loads
     * the new clip asynchronously. The row's seek bar and icons are stored so that the updater,
     * resetControls and the completion listener act on the row now playing. An exception, such as
     * a call while a clip is still preparing, shows a wait message.
     */
    override fun changePlayerState(seekBar: SeekBar, attachedFile: String, imagePlay: ImageView, imagePause: ImageView) {

        if (StaticFunctions.isNetworkAvailable(this)) {

            try {

                if (isPause!! && attachedFile == currentAudioFile) {

                    imagePlay.visibility = View.GONE
                    imagePause.visibility = View.VISIBLE

                    isPause = false
                    mediaPlayer!!.seekTo(pausePosition!!)
                    mediaPlayer!!.start()
                    // Restarts the seek-bar updater created when this clip was first prepared.
                    mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0)

                } else {

                    imagePlay.visibility = View.GONE
                    imagePause.visibility = View.VISIBLE

                    isPause = false
                    mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
                    mediaPlayer!!.reset()
                    currentAudioFile = attachedFile
                    val uri = Uri.parse(attachedFile)
                    this.seekBar = seekBar
                    this.imagePlay = imagePlay
                    this.imagePause = imagePause
                    mediaPlayer!!.setDataSource(this, uri)
                    mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)

                    // Once prepared, playback starts, the updater is built, the bar's maximum is
                    // set to the duration in milliseconds to match currentPosition, and updates
                    // begin.
                    mediaPlayer!!.setOnPreparedListener { mp ->
                        mp.start()
                        bindBarAndMedia()
                        seekBar.max = mp.duration
                        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0)
                    }

                    mediaPlayer!!.prepareAsync()

                }


            } catch (e: Exception) {

                showErrorMessage(this, "Please wait until the media is loaded..")

            }

        } else {

            Toast.makeText(this, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()

        }

    }

    /**
     * The runnable posts itself again with no delay, so the bar follows the player on every pass
     * of the main loop until removeCallbacks runs in pause, stop, destroy or a new load.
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
     * Stores the pause position for changePlayerState to seek back to, and stops bar updates.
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
     * Acts on the icons stored by the last changePlayerState, not on the views passed to
     * pausePlayer.
     */
    private fun resetControls() {

        imagePlay?.visibility = View.VISIBLE
        imagePause?.visibility = View.GONE

    }

    /**
     * The player is stopped and reset only if it is still playing when the activity stops.
     */
    override fun onStop() {
        super.onStop()
        if (mediaPlayer != null) {

            if (mediaPlayer!!.isPlaying) {

                mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
                mediaPlayer!!.reset()
                isPause = false
                resetControls()

            }

        }

    }

    /**
     * Updates are removed before the player is released, so the runnable never reads a released
     * player.
     */
    override fun onDestroy() {
        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    /**
     * Clears the current room marker to 0 and unregisters the receiver registered in onResume.
     */
    override fun onPause() {
        super.onPause()
        putIntInLoginPref(this, "currentRoomId", 0)

        unregisterReceiver(mReceiver)
    }

    /**
     * A failed history page lowers page again, for example from 2 back to 1, so the next scroll to
     * the top asks for page 2 again. Page never drops below 1.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {

        if (url.contains(Urls.postChatUrl)) {

            showErrorBody(error)
            clearSentValues()
        }

        if (url.contains(Urls.quotationChatByReferenceUrl)) {

            if (page > 1) page--
            hideMiniProgressBar()
        }

    }

    override fun deleteMsgForMe(msgId: Int, position: Int) {

        deleteSingleMsgRequest(msgId, position)

    }

    override fun deleteMsgForAll(msgId: Int, position: Int) {

        deleteForAllMsgRequest(msgId, position)

    }

    /**
     * Sends the id as a JSON array string, such as "[42]", and removes the row at once without
     * waiting for the server reply.
     */
    fun deleteSingleMsgRequest(msgId: Int, position: Int) {

        val jsonArray = JSONArray()
        jsonArray.put(msgId)

        val delObj = JSONObject()
        delObj.put("room_id", roomId)
        delObj.put("ids", jsonArray.toString())

        Log.d("delObj", delObj.toString())

        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.delSingleMsgUrl, delObj, token!!)
        delPosition = position
        deleteFromFrontEnd()

    }

    /**
     * Same request as deleteSingleMsgRequest but to the delete-for-all URL; the row is removed
     * locally right away.
     */
    private fun deleteForAllMsgRequest(msgId: Int, position: Int) {

        val jsonArray = JSONArray()
        jsonArray.put(msgId)

        val delObj = JSONObject()
        delObj.put("room_id", roomId)
        delObj.put("ids", jsonArray.toString())

        Log.d("delObj", delObj.toString())

        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.delForAllSingleMsgUrl, delObj, token!!)
        delPosition = position
        deleteFromFrontEnd()

    }

    /**
     * The chosen place comes back as REQUEST_CODE_LOCATION and is handled by parseLocation.
     */
    override fun setLocation() {

        startActivityForResult(Intent(this, CurrentLocationActivity::class.java), Constants.REQUEST_CODE_LOCATION)

    }

    /**
     * Once storage permission is granted, permissionGranted opens the file manager; the documents
     * return as REQUEST_CODE_DOC.
     */
    override fun chooseDocuments() {
        checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Constants.DOCUMENT)
    }

    override fun capturePhoto() {
        openCamera()
    }

    override fun sendContact() {

        startActivityForResult(Intent(this, ShareContactActivity::class.java), Constants.CONTACT_SUCCESS_CODE)
    }

    /**
     * Video path: permission, then selectVideoFromGallery, then the trimmer, then
     * parseTrimmedVideo, which uploads the clip.
     */
    override fun sendVideo() {
        checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Constants.VIDEO_GALLERY)
    }

    override fun selectContracts() {
        //this method is empty here
    }

    override fun selectProducts() {
        //this method is empty here
    }

    override fun selectQuotation() {
        //this method is empty here
    }

    private fun navigateToCamera() {
        startActivityForResult(Intent(this, CameraActivity::class.java), Constants.REQUEST_CAMERA)
    }

    override fun openPhotoGallery() {
        getPermission(this, arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ), this, Constants.GALLERY)
    }

    /**
     * Maps each permission request tag to its action; the audio grant is what enables voice
     * recording at all.
     */
    override fun permissionGranted(callerName: String) {


        if (callerName == Constants.AUDIO) {

            recordViewInitialization()

        } else if (callerName == Constants.GALLERY) {

            openGallery()

        } else if (callerName == Constants.DOCUMENT) {

            StaticFunctions.openFileManager(this, ArrayList())

        } else if (callerName == Constants.CAMERA) {

            navigateToCamera()

        } else if (callerName == Constants.VIDEO_GALLERY) {

            selectVideoFromGallery()

        }

    }

    /**
     * Opens a chooser for any video that can be opened as a stream; the picked URI returns as
     * REQUEST_VIDEO_TRIMMER.
     */
    private fun selectVideoFromGallery() {

        val intent = Intent()
        intent.setTypeAndNormalize("video/*")
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.label_select_video)),
            Constants.REQUEST_VIDEO_TRIMMER
        )

    }

    override fun onLongClick() {
        //this method is empty here
    }

    /**
     * Forwards the result to the BaseActivity permission helper when one is set, then to the
     * default handling.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        if (runTimePermission != null) {
            runTimePermission!!.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    /**
     * Collects every image attachment in list order, with its message id, and opens the viewer at
     * the tapped image. If the same file appears twice, the last match sets the position; a
     * non-image tap gives an empty list at position 0.
     */
    override fun imgClicked(attachedFile: String) {

        val arrImgsList = ArrayList<String>()
        val msgId = ArrayList<Int>()

        val isAttachmentImg = StaticFunctions.isAttachmentImg(attachedFile)
        if (isAttachmentImg) {

            for (i in messageListArr!!.indices) {

                if (StaticFunctions.isAttachmentImg(messageListArr!![i].attachedFile)) {

                    arrImgsList.add(messageListArr!![i].attachedFile)
                    msgId.add(messageListArr!![i].messageId)
                }

            }

        }

        var position = 0
        for (i in arrImgsList.indices) {
            if (attachedFile == arrImgsList[i]) {
                position = i
            }

        }

        OpenFullScreen(this, arrImgsList, msgId, position, true)

    }

    /**
     * position indexes messageListArr, so the adapter's positions must match the list.
     */
    override fun contactClicked(position: Int) {

        val singleMessageModel = messageListArr!![position]
        val contactName = singleMessageModel.contactName
        val contactImg = singleMessageModel.contactImg

        ActivityNavigator(this, ProfileViewActivity::class.java, contactName, contactImg, singleMessageModel.contactUserId)
    }

    override fun videoClicked(attachedFile: String?) {

    }

    /**
     * The download name is the last path segment without its extension; for example
     * ".../docs/report.pdf" gives "report".
     */
    override fun fileClicked(attachedFile: String) {

        try {

            val name = attachedFile.substringAfterLast("/").substringBeforeLast(".")
            StaticFunctions.downloadFile(attachedFile, name, this)

            showSuccessMessage(this, "Download started..")
        } catch (e: Exception) {
            showErrorMessage(this, "Please wait until the file is loaded..")
        }

    }

    override fun forwardMsg(position: Int) {
        //this method is empty here
    }

    /**
     * Expects "lat,lng" and starts turn-by-turn navigation to that point. A malformed string or no
     * app to handle the URI throws, and the exception is swallowed.
     */
    override fun locationClicked(latLng: String) {
        try {

            Log.d("latLng", latLng)
            val latAndLng = latLng.split(",")
            val gmmIntentUri = Uri.parse("google.navigation:q=" + latAndLng[0] + "," + latAndLng[1])
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            startActivity(mapIntent)

        } catch (e: Exception) {

        }

    }

}
