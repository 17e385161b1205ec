/*
 * Runs the chat screen of one contract. It loads the room's message history over HTTP one page at
 * a time, sends new text, audio, image, video, document, location and contact messages through
 * SocketService, and takes incoming messages, delivery states and deletions from a broadcast
 * receiver. All messages sit in messageListArr, which NewChatAdapter displays, and changes to that
 * list are followed by adapter notifications or a rebind. Outgoing messages are added locally
 * first under a temporary UUID, and media files are uploaded through VolleyPlusService; the socket
 * echo of the user's own message then replaces the local entry that has the same tempId. onCreate
 * must keep its order: views are bound before the objects that use them, login values are read
 * before the intent model is compared with them, and the adapter exists before any history
 * response is handled.
 */
package com.tech.hailu.activities.contractactivities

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
import com.tech.hailu.models.ContractsModel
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
import com.tech.hailu.utils.recordingAnimator.OnRecordListener
import com.tech.hailu.utils.recordingAnimator.RecordButton
import com.tech.hailu.utils.recordingAnimator.RecordView
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the HTTP result callbacks, the adapter's click, media and long-click callbacks, the
 * attachment actions and the permission callback, so most entry points below are called by other
 * components rather than by this class itself.
 */
class ContractChatActivity : BaseActivity(), Communicator.IVolleResult,
    Communicator.IChatClicks, Communicator.IMediaAndBar, Communicator.ILongClick,
    Communicator.IMsgActions, Communicator.IAttachments, Communicator.IRunTimePermissions,
    VolleyPlusCommunicator {


    /**
     * Shown in place of li_container while a voice note is being recorded; createObjects attaches
     * recordButton to it.
     */
    private var recordView: RecordView? = null
    private var recordButton: RecordButton? = null
    private var li_container: LinearLayout? = null
    private var tv_sentRecvd: TextView? = null
    /**
     * Stays null until the first audio file is prepared, when bindBarAndMedia creates the runnable
     * that copies the player position into seekBar.
     */
    private var mUpdateSeekbar: Runnable? = null
    private var li_network_view: LinearLayout? = null
    private var volleyService: VolleyService? = null
    private var chatAdapter: NewChatAdapter? = null

    private var liPagerAttachments: LinearLayout? = null
    private var btnBack: ImageButton? = null
    private var etTypedMessage: EditText? = null
    /**
     * Replaced in getIntentData by the parcelable passed as "model"; the default instance is used
     * only until then.
     */
    private var model = ContractsModel()
    private var recyc_chat_list: RecyclerView? = null
    /**
     * Index passed from the delete paths to deleteFromFrontEnd, so it must be set right before
     * each call.
     */
    private var delPosition: Int? = null
    private var tv_industryType: TextView? = null
    private var tvIndustrySubType: TextView? = null
    private var tvTradeType: TextView? = null
    private var industryType: String? = null
    private var industrySubType: String? = null
    private var tradeType: String? = null
    /**
     * Backing list for chatAdapter, so index i here is adapter position i, which every notifyItem
     * call depends on; new messages are appended at the end and entries from older pages are
     * inserted at index 0.
     */
    private var messageListArr: ArrayList<MessagesModel>? = null
    /**
     * Zero until the first history response sets it from the room object; outgoing entries and
     * socket payloads use whatever value it holds at send time.
     */
    private var roomId: Int = 0
    private var imagePlay: ImageView? = null
    private var imagePause: ImageView? = null
    private var seekBar: SeekBar? = null
    private var recodedAudioPath: String? = null
    private var currentUserId: Int? = null
    private var miniLoadingProgressTop: ProgressBar? = null
    /**
     * Set when the attachment button is pressed, so the keyboard-hidden callback knows to open the
     * attachment pager.
     */
    private var attachmentPagerClicked: Boolean = false
    /**
     * Read from each history response; the scroll listener asks for another page only while page
     * is below this value.
     */
    private var totalPages: Int = 0
    private var voiceRecording: VoiceRecording? = null
    private var contractId: Int? = null
    private var employeeId: Int? = null
    private var myEmployeeId: Int? = null
    private var myUserName: String? = null
    private var token: String? = null
    /**
     * Holds "sender", "receiver", or null when the logged-in employee is neither party; setTopBar
     * shows "Received" for anything other than "sender".
     */
    private var currentIs: String? = null
    private var roomType: String = "group"
    private var volleyPlusService: VolleyPlusService? = null
    private var photoPathsList: ArrayList<String> = ArrayList()
    private var imgPathName: String? = null
    private var myFirstName: String? = null
    private var myCompanyPic: String? = null
    private var iv_send: ImageView? = null
    private var iv_attachment: ImageView? = null
    /**
     * Created with the no-argument constructor during construction on the main thread, so the
     * seek-bar runnable it posts runs on the UI thread.
     */
    private var mSeekbarUpdateHandler: Handler = Handler()
    private var mediaPlayer: MediaPlayer? = null
    /**
     * isPause, playingFile and pausePosition together decide in changePlayerState whether a play
     * press resumes the paused file or loads a new one.
     */
    private var isPause: Boolean? = false
    private var playingFile: String? = null
    private var pausePosition: Int? = 0
    private var page = 1
    private var isKeyBoardVisible = false
    /**
     * A new receiver is built in each onResume and unregistered in onPause, which keeps
     * registrations paired.
     */
    private var mReceiver: BroadcastReceiver? = null
    private var Company_Profile: ImageView? = null
    private var Company_name: TextView? = null
    private var Reference_Code: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_chat)
        bindViews()
        // Must come after bindViews, because it attaches recordButton to recordView, and before
        // getIntentData, whose sender/receiver test compares against myEmployeeId.
        createObjects()
        getIntentData()
        setTopBar()
        // The history request is asynchronous, and its handler dereferences chatAdapter with !!,
        // which relies on setAdapter having run by the time the response arrives.
        messagesVolleyRequest()
        clicks()
        textChangeListeners()
        // The recorder callbacks are wired only once this permission is granted, through
        // permissionGranted with Constants.AUDIO.
        checkPermissions(Manifest.permission.RECORD_AUDIO, Constants.AUDIO)
        // Needs the MediaPlayer created in createObjects.
        mediaCompleteListener()
        setAttachmentsPager()
        // The header values come from static members of ContractRoomActivity; the logo is loaded
        // only when companyProfile is non-null, otherwise the layout's own image stays.
        Company_name?.text = ContractRoomActivity.company_Name
        Reference_Code?.text = ContractRoomActivity.referenceNumber
        if (ContractRoomActivity.companyProfile != null) {
            StaticFunctions.glideImage(
                this,
                ContractRoomActivity.companyProfile,
                Company_Profile!!,
                R.drawable.ic_person
            )
        }
        setAdapter()
    }

    /**
     * Links the bottom attachment tabs to their ViewPager; the pager adapter receives this
     * activity, which implements the attachment callbacks further down.
     */
    private fun setAttachmentsPager() {
        val tabLayout = findViewById<TabLayout>(R.id.tabLayoutMain)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        tabLayout.setupWithViewPager(viewPager, true)
        populateFrags(viewPager, tabLayout)
    }

    private fun populateFrags(viewPager: ViewPager, tabLayout: TabLayout) {
        viewPager.adapter = BottomAttchmentPagerAdapter(supportFragmentManager, this, Constants.SINGLE_CHAT_FLAG)
        // Keeps up to five pages alive on each side of the current one, so switching tabs does not
        // rebuild their fragments.
        viewPager.offscreenPageLimit = 5
        // Listeners are registered in both directions, so a swipe selects the matching tab and a
        // tab tap moves the pager.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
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
     * Must run after createObjects. The reset returns the player to idle, and because isPause is
     * then false, the next play press takes the reload branch of changePlayerState.
     */
    private fun mediaCompleteListener() {
        mediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer?) {
                // Reset the player once playback finishes.
                mediaPlayer!!.reset()
                resetControls()

            }
        })
    }

    /**
     * Wraps the base-class permission request for a single permission; callerName is the value
     * that permissionGranted later dispatches on.
     */
    private fun checkPermissions(permissionName: String, callerName: String) {
        getPermission(this, arrayOf(permissionName), this, callerName)
    }

    /**
     * Configures the slide-to-cancel recorder and its listener; this happens only after audio
     * permission is granted.
     */
    private fun recordViewInitialization() {
        recordView!!.setCancelBounds(8F);
        recordView!!.setSmallMicColor(Color.parseColor("#c2185b"));
        recordView!!.setLessThanSecondAllowed(false);
        recordView!!.setSlideToCancelText("Slide To Cancel");
        recordView!!.setCustomSounds(0, R.raw.record_finished, 0);

        recordView!!.setOnRecordListener(object : OnRecordListener {
            override fun onStart() {
                //Start Recording..
                Log.d("RecordView", "onStart");
                Toast.makeText(this@ContractChatActivity, "OnStartRecord", Toast.LENGTH_SHORT).show();
                // Starts the recorder and swaps the typing row for the record view; every ending
                // path below calls retriveContainer to swap back.
                voiceRecording?.startRecording()
                hideContainer()
            }

            override fun onCancel() {
                Toast.makeText(this@ContractChatActivity, "onCancel", Toast.LENGTH_SHORT).show();
            }

            override fun onFinish(recordTime: Long) {
                //Stop Recording..
                val time = getHumanTimeText(recordTime);
                Toast.makeText(this@ContractChatActivity, "onFinishRecord - Recorded Time is: $time", Toast.LENGTH_SHORT).show();
                Log.d("RecordView", "onFinish");
                Log.d("RecordTime", time);
                // If stopRecording returns null, the typing row is restored and the return inside
                // the inline run block leaves onFinish, so nothing is added or uploaded.
                recodedAudioPath = voiceRecording?.stopRecording() ?: run { retriveContainer(); return }
                Log.d("RecordView", recodedAudioPath);
                val localImageUUID = StaticFunctions.getImageUUID()
                // The local entry shows the recorded path at once. The upload under the same
                // localImageUUID later lets notifyMediaSuccessTag find this entry and send it over
                // the socket as "audio".
                addMessageToFrontEnd(
                    recodedAudioPath!!,
                    etTypedMessage?.text.toString(),
                    JSONArray(),
                    localImageUUID,
                    "audio",
                    ""
                )
                uploadImagRequset(recodedAudioPath, "", localImageUUID)
                retriveContainer()

            }

            override fun onLessThanSecond() {
                //When the record time is less than One Second
                Toast.makeText(
                    this@ContractChatActivity,
                    "Press and Hold for sending an audio",
                    Toast.LENGTH_SHORT
                ).show();
                Log.d("RecordView", "onLessThanSecond");
                retriveContainer()
            }
        });
        // A cancelled recording ends with the basket animation, after which the typing row comes
        // back.
        recordView!!.setOnBasketAnimationEndListener {
            retriveContainer()
        }

    }

    /**
     * Splits milliseconds into whole minutes and the remaining seconds; for example 125000 ms
     * gives 2 minutes and 125 - 120 = 5 seconds, formatted as "02:05".
     */
    private fun getHumanTimeText(milliseconds: Long): String {

        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(milliseconds)
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(minutes)
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Despite its name, this shows the record view and hides the typing row; retriveContainer
     * below does the reverse.
     */
    private fun hideContainer() {
        recordView?.visibility = View.VISIBLE
        li_container?.visibility = View.GONE
    }

    private fun retriveContainer() {
        recordView?.visibility = View.GONE
        li_container?.visibility = View.VISIBLE

    }

    private fun textChangeListeners() {
        // When the attachment button closed the keyboard, the pager is shown only after the
        // keyboard reports it is hidden, and the flag is then cleared. The current visibility is
        // always stored for openAttachmnetsPager.
        KeyboardUtils.addKeyboardToggleListener(this) { isVisible ->
            if (attachmentPagerClicked) {
                if (!isVisible) {
                    liPagerAttachments!!.show()
                    attachmentPagerClicked = false
                }
            }
            isKeyBoardVisible = isVisible
            Log.d("keyboard", isVisible.toString())

        }
        // Tapping into the text box closes an open attachment pager, so the keyboard and the pager
        // do not both take the bottom area.
        etTypedMessage!!.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (liPagerAttachments!!.visibility == View.VISIBLE) {
                        liPagerAttachments!!.hide()
                    }

                }
            }
        etTypedMessage!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                Log.d("msg", "typing stopped")
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {


            }

            // Any text shows the send icon and hides the record button; an empty box, including
            // after clearSentValues, brings the record button back.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (etTypedMessage!!.text.toString().isNotEmpty()) {
                    hideWidgets()
                } else {
                    retriveWidgets()
                }
            }
        })
    }


    /**
     * Despite the names, retriveWidgets shows the record button and hides the send icon, and
     * hideWidgets does the reverse.
     */
    private fun retriveWidgets() {
        iv_send?.visibility = View.GONE
        recordButton?.visibility = View.VISIBLE
    }

    private fun hideWidgets() {
        iv_send?.visibility = View.VISIBLE
        recordButton?.visibility = View.GONE
    }

    private fun bindViews() {
        li_network_view = findViewById(R.id.li_network_view)
        recyc_chat_list = findViewById(R.id.recyc_chat_list)
        tv_industryType = findViewById(R.id.tv_industryType)
        tvIndustrySubType = findViewById(R.id.tvIndustrySubType)
        tvTradeType = findViewById(R.id.tvTradeType)
        tv_sentRecvd = findViewById(R.id.tv_sentRecvd)
        liPagerAttachments = findViewById(R.id.liPagerAttachments)
        miniLoadingProgressTop = findViewById(R.id.miniLoadingProgressTop)
        iv_send = findViewById(R.id.iv_send)
        iv_attachment = findViewById(R.id.iv_attachment)
        recordButton = findViewById(R.id.record_button)
        recordView = findViewById(R.id.record_view)
        li_container = findViewById(R.id.li_container)
        btnBack = findViewById(R.id.btnBack)
        etTypedMessage = findViewById(R.id.et_mytxt)
        Company_name = findViewById(2131365162)
        Company_Profile = findViewById(2131363185)
        Reference_Code = findViewById(R.id.ref_no)
    }

    private fun getIntentData() {
        // A missing contract id falls back to 0, while a missing "model" extra throws at the !!.
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
        model = intent.getParcelableExtra("model")!!
        industryType = model.industryType
        industrySubType = model.industrySubType
        tradeType = model.tradeType
        // A user who is neither sender nor receiver leaves currentIs null, which setTopBar treats
        // like "receiver".
        if (model.senderId == myEmployeeId) {
            currentIs = "sender"
        } else if (model.receiverId == myEmployeeId) {
            currentIs = "receiver"
        }

    }

    /**
     * Posts {"contract": contractId} to the history URL with the page number appended, so page 2
     * asks for contractRoomChatUrl + "2". notifySuccess matches the base URL with contains, so
     * every page reaches the same branch.
     */
    private fun messagesVolleyRequest() {
        val baseObj = JSONObject()
        baseObj.put("contract", contractId)
        Log.d("baseObj", baseObj.toString())
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.contractRoomChatUrl + page,
            baseObj, token!!
        )
    }

    private fun createObjects() {
        // Every identity and auth value comes from login preferences. token is later dereferenced
        // with !! in each request, and first_name and companyPic in addMessageToFrontEnd.
        myEmployeeId = getIntFromLoginPref(this, this, "myEmployId")
        currentUserId = getIntFromLoginPref(this, this, "myuserid")
        myUserName = getStringFromLoginPref(this, this, "username")
        token = getStringFromLoginPref(this, this, "token")
        myFirstName = getStringFromLoginPref(this, this, "first_name")
        myCompanyPic = getStringFromLoginPref(this, this, "companyPic")
        volleyService = VolleyService(this, this)
        volleyPlusService = VolleyPlusService(this, this)
        messageListArr = ArrayList()
        voiceRecording = VoiceRecording(this)
        // Requires bindViews to have run, since both views are dereferenced here.
        recordButton!!.setRecordView(recordView)
        mediaPlayer = MediaPlayer()

    }


    private fun clicks() {
        li_network_view?.setOnClickListener {
            val intent = Intent(this, NetworkHomeActivity::class.java)
            // Opens the network screen for the other party of the contract, taken from the intent
            // model.
            intent.putExtra("employeeId", model.otherParticipantId)
            startActivity(intent)
        }
        // Text goes out only over the socket, so sending is refused when the device is offline or
        // SocketService reports no connection; in both cases the typed text stays in the box.
        iv_send!!.setOnClickListener {
            if (!StaticFunctions.isNetworkAvailable(this@ContractChatActivity)) {
                showErrorMessage(this@ContractChatActivity, resources.getString(R.string.no_internert))
            } else if (!SocketService.isSocketConnected) {
                showErrorMessage(this@ContractChatActivity, "Poor internet connection. Please try again")
            }
            else {
                sendMessage()
            }
        }
        iv_attachment!!.setOnClickListener {
            openAttachmnetsPager()
        }
        btnBack!!.setOnClickListener {
            onBackPressed()
        }
        // A plain tap on the record button also swaps the typing row for the record view, the same
        // swap as hideContainer.
        recordButton!!.setOnRecordClickListener {
            Toast.makeText(this, "RECORD BUTTON CLICKED", Toast.LENGTH_SHORT).show();
            recordView?.visibility = View.VISIBLE
            li_container?.visibility = View.GONE
        }


    }

    /**
     * Three cases. A visible pager is hidden. If the keyboard is open, only the keyboard is
     * closed, and the keyboard listener then shows the pager because attachmentPagerClicked is
     * set. Otherwise the pager is shown at once.
     */
    private fun openAttachmnetsPager() {
        attachmentPagerClicked = true
        if (liPagerAttachments!!.visibility == View.VISIBLE) {
            liPagerAttachments!!.hide()
        } else if (isKeyBoardVisible) {
            KeyboardUtils.forceCloseKeyboard(etTypedMessage)
        } else {
            liPagerAttachments!!.show()
        }
        // Removing focus means a later tap on the text box counts as a new focus gain, which fires
        // the listener that hides the pager.
        etTypedMessage!!.clearFocus()
    }

    /**
     * Opens the photo picker with nothing preselected and at most three picks.
     */
    private fun openGallery() {
        FilePickerBuilder.getInstance()
            .setMaxCount(3)
            .setSelectedFiles(ArrayList<String>())
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }

    private fun openCamera() {
        // All four permissions are requested under the CAMERA caller name; when they are granted,
        // permissionGranted opens CameraActivity.
        val arrayPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        getPermission(this, arrayPermissions, this, Constants.CAMERA)
    }


    private fun sendMessage() {
        // Whitespace-only input is rejected. Otherwise the same localImageUUID tags the local
        // entry and the socket payload, so the server echo can replace the entry in
        // updateOnFrontEnd.
        if (etTypedMessage?.text!!.trim().isNotEmpty()) {
            val localImageUUID = StaticFunctions.getImageUUID()
            revertViews()
            addMessageToFrontEnd(
                "",
                etTypedMessage?.text.toString(),
                JSONArray(),
                localImageUUID,
                "text",
                ""
            )
            sendToSocket(
                JSONObject(),
                etTypedMessage?.text.toString(),
                JSONArray(),
                localImageUUID,
                "text",
                ""
            )
        } else {
            showErrorMessage(this, "Empty spaces are not allowed")
        }
    }

    /**
     * Resets the pending send state after a send or a failed upload; setting empty text fires the
     * text watcher, which swaps the send icon back to the record button.
     */
    private fun clearSentValues() {
        recodedAudioPath = ""
        imgPathName = ""
        photoPathsList.clear()
        etTypedMessage?.setText("")
    }

    private fun addMessageInList() {
        // Goes through runOnUiThread, so adapter notifications stay on the UI thread whichever
        // callback reaches it.
        this@ContractChatActivity.runOnUiThread {
            // With items present, the new last position is notified and scrolled to: a list that
            // grew from 4 to 5 entries notifies position 4. An empty adapter first gets the list
            // bound if it was never passed, then position 0 is notified.
            if (chatAdapter!!.itemCount > 0) {
                chatAdapter?.let { it.notifyItemInserted(it.itemCount - 1) }
                recyc_chat_list!!.smoothScrollToPosition(chatAdapter!!.itemCount - 1)
            } else {
                if (!chatAdapter!!.isListPassed!!) {
                    chatAdapter!!.bindMsgsData(messageListArr!!)
                }

                chatAdapter!!.notifyItemInserted(0)
                recyc_chat_list!!.smoothScrollToPosition(0)
            }
        }
    }

    private fun revertViews() {
        iv_send?.hide()
        recordButton?.show()

    }

    /**
     * Depends on getIntentData having filled industryType, industrySubType, tradeType and
     * currentIs.
     */
    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        tv_industryType!!.text = industryType
        tvIndustrySubType!!.text = industrySubType
        tvTradeType!!.text = tradeType
        if (currentIs == "sender") {
            tv_sentRecvd!!.text = "Sent"
        } else {
            tv_sentRecvd!!.text = "Received"

        }
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        // Only the history URL is processed here; deletions already changed the list when they
        // were requested, and the two delete URLs only match.
        if (url.contains(Urls.delSingleMsgUrl)) {

        }
        if (url.contains(Urls.delForAllSingleMsgUrl)) {

        }
        if (url.contains(Urls.contractRoomChatUrl)) {
            try {
                totalPages = response!!.getInt("totalPages")
                val arrHistory = response.getJSONArray("history")
                val roomObj = response.getJSONObject("room")
                roomId = roomObj.getInt("id")
                // Also stored under currentRoomId, the same key that onResume sets and onPause
                // resets to 0.
                putIntInLoginPref(this, "currentRoomId", roomId)
                for (i in 0 until arrHistory.length()) {
                    val messageModel = MessagesModel()
                    val historyObj = arrHistory.getJSONObject(i)
                    val messageId = historyObj.getInt("id")
                    val userObj = historyObj.getJSONObject("user")
                    // A null company gives an empty company image, and a missing nested "user"
                    // gives an empty sender name; the name itself is read from
                    // user.user.user.first_name.
                    if (!userObj.isNull("company")) {
                        val companyImgUrl = userObj.getJSONObject("company")
                        messageModel.secUserCompanyImg = companyImgUrl.getString("imagePath")
                    } else {
                        messageModel.secUserCompanyImg = ""

                    }
                    if (userObj.has("user")) {
                        val otherUserObj = userObj.getJSONObject("user")
                        if (!otherUserObj.isNull("imgUrl")) {
                            val otherUserImgUrlObj = otherUserObj.getJSONObject("imgUrl")
                            otherUserImgUrlObj.getString("imagePath")
                        }
                        if (!otherUserObj.isNull("user")) {
                            val otherUserNameObj = otherUserObj.getJSONObject("user")
                            messageModel.secUserName = otherUserNameObj.getString("first_name")
                        }
                    } else {
                        messageModel.secUserName = ""
                    }
                    val messageUserId = userObj.getInt("id")
                    val chat_text = historyObj.getString("chat_text")
                    val chatLog = historyObj.getString("chat_log")
                    val chatForwarded = historyObj.getBoolean("chat_forwarded")
                    val chatType = historyObj.getString("chat_type")
                    Log.d("chatType", chatType)
                    val chatFile = historyObj.getString("chat_file")
                    val fileName = historyObj.getString("file_name")
                    val chatInspect = historyObj.getString("chat_inspect")
                    val createdAt = historyObj.getString("created_at")
                    // The location arrives as a JSON string. An empty string is skipped; otherwise
                    // the coordinates are taken from it and turned into a map URL for the bubble.
                    if (!historyObj.isNull("location")) {
                        val locationObj = historyObj.getString("location")
                        if (locationObj != "") {
                            val convertLocationObj = JSONObject(locationObj)
                            val locationNameUrl =
                                StaticFunctions.getLatLngFromObj(convertLocationObj)
                            messageModel.locationUrl =
                                StaticFunctions.createMapUrl(locationNameUrl)


                        }
                    }
                    // Only the first shared contact of a message is read into the model.
                    val contactSharedArr = historyObj.getJSONArray("contacts_shared")
                    if (contactSharedArr.length() > 0) {
                        val contactObj = contactSharedArr.getJSONObject(0)
                        contactObj.getInt("emp_id")
                        val contactUserId = contactObj.getInt("user_id")
                        val contactFirstName = contactObj.getString("first_name")
                        val contactLastName = contactObj.getString("last_name")
                        val contactDesignation = contactObj.getString("designation")
                        val contactImg = contactObj.getString("image_url")
                        messageModel.contactImg = contactImg
                        messageModel.contactDesignation = contactDesignation
                        messageModel.contactName = "$contactFirstName $contactLastName"
                        messageModel.contactUserId = contactUserId
                    }
                    if (chatType == "file") {
                        val fileExtension = StaticFunctions.getFileExtensionFromUrl(chatFile)
                        messageModel.fileExtension = fileExtension
                    }
                    messageModel.fileName = fileName
                    // Every history entry is marked delivered. A message is outgoing only when its
                    // user id equals the logged-in employee id.
                    messageModel.isMsgDelivered = true
                    messageModel.chatType = chatType
                    messageModel.chatForwarded = chatForwarded
                    messageModel.messageId = messageId
                    messageModel.msgTime = convertMessageTime(createdAt)
                    messageModel.chatInspect = chatInspect
                    messageModel.attachedFile = chatFile
                    messageModel.chatLog = chatLog
                    messageModel.textMsg = chat_text
                    messageModel.currentRoomId = roomId
                    if (myEmployeeId == messageUserId) {
                        messageModel.msgType = Constants.OUTGOING_MESSAGE
                    } else {
                        messageModel.msgType = Constants.INCOMING_MESSAGE
                    }
                    // The first page is appended in server order and bound once by
                    // setRecyclerData. Later pages insert each entry at index 0, so a page [a, b,
                    // c] ends up as c, b, a ahead of the messages already loaded.
                    if (!chatAdapter!!.isListPassed!!) {
                        messageListArr?.add(messageModel)
                    } else {
                        messageListArr?.add(0, messageModel)
                        chatAdapter!!.notifyItemInserted(0)
                    }

                }
                // A missing or mistyped key throws out of the loop and the catch ignores it, so
                // entries already added stay but setRecyclerData is not reached; the progress bar
                // below is still hidden.
                setRecyclerData()
            } catch (e: Exception) {

            }
            if (miniLoadingProgressTop!!.visibility == View.VISIBLE) {
                hideMiniProgressBar()
            }


        }
    }

    private fun setRecyclerData() {
        // Binds the list to the adapter only while the adapter reports it has not received one.
        if (!chatAdapter!!.isListPassed!!) {
            chatAdapter!!.bindMsgsData(messageListArr!!)
        }
    }


    private fun hideMiniProgressBar() {
        miniLoadingProgressTop!!.hide()
    }


    /**
     * Keeps "Just now" as it is, and maps the converter's zero-minute outputs to it. For example
     * "0 minutes ago" becomes "Just now", while "5 minutes ago" passes through unchanged.
     */
    private fun convertMessageTime(createdAt: String): String {
        var finalTime = "Just now"
        if (createdAt != "Just now" && createdAt != null) {
            val timeCoverted = StaticFunctions.convertTime(createdAt)
            finalTime =
                if (timeCoverted != "0 minutes ago" && timeCoverted != "In 0 minutes") timeCoverted
                else "Just now"

        }
        return finalTime
    }

    private fun setAdapter() {
        // Creates the adapter with this activity as its player, click and long-click listener, so
        // the callbacks further down are driven by the rows.
        chatAdapter = NewChatAdapter(this, roomType)
        chatAdapter!!.playerListener = this
        chatAdapter!!.chatClicksListener = this
        chatAdapter!!.longClickListener = this
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager!!.reverseLayout = false
        // stackFromEnd pins a short list to the bottom, so the newest message, kept last in
        // messageListArr, sits next to the input row.
        linearLayoutManager!!.stackFromEnd = true
        recyc_chat_list?.layoutManager = linearLayoutManager
        recyc_chat_list?.adapter = chatAdapter
        // Removing the item animator means inserts at index 0 during paging and in-place
        // replacements from updateOnFrontEnd do not animate.
        recyc_chat_list?.itemAnimator = null
        setScrollListener()
    }

    private fun setScrollListener() {
        recyc_chat_list!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fires when the list can no longer scroll up. With totalPages 3, reaching the top
                // asks for page 2, then page 3, and after that 3 > 3 is false, so requests stop.
                if (!recyclerView.canScrollVertically(-1) && totalPages > page) {
                    ++page
                    messagesVolleyRequest()
                    showMiniProgress()
                }

            }
        })

    }

    private fun showMiniProgress() {
        miniLoadingProgressTop!!.show()
    }

    /**
     * Set in setAdapter, the only place it is created.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.contractRoomChatUrl)) {
            showErrorBody(error)
        }
        // A failure on the chat post URL also clears the pending text and file paths.
        if (url.contains(Urls.postChatUrl)) {
            showErrorBody(error)
            clearSentValues()
        }
    }

    /**
     * Builds a local outgoing entry with messageId 0 and chatInspect "send"; both stay until the
     * socket echo replaces the entry by tempId. The file name and extension are derived from the
     * local path only for "file", and the map URL only for "location".
     */
    private fun addMessageToFrontEnd(
        attachment: String,
        chatText: String,
        contactsArray: JSONArray,
        tempId: String,
        chatType: String,
        latLng: String
    ) {
        val messageModel = MessagesModel()
        messageModel.tempId = tempId
        messageModel.chatForwarded = false
        messageModel.secUserCompanyImg = myCompanyPic!!
        messageModel.secUserName = myFirstName!!
        messageModel.chatInspect = "send"
        messageModel.msgTime = "Just now"
        messageModel.currentRoomId = roomId
        messageModel.chatType = chatType
        if (chatType == "file") {
            val fileName = StaticFunctions.getNameFromPath(attachment)
            val fileExtension = StaticFunctions.getFileExtensionFromUri(attachment)
            messageModel.fileName = fileName
            messageModel.fileExtension = fileExtension
        } else if (chatType == "location") {
            val locationUrl = StaticFunctions.createMapUrl(latLng)
            messageModel.locationUrl = locationUrl
            messageModel.latLng = latLng
        }
        messageModel.messageId = 0
        messageModel.attachedFile = attachment
        messageModel.msgType = Constants.OUTGOING_MESSAGE
        messageModel.textMsg = chatText
        // Contact fields get blank strings and id 0 because local entries never carry a shared
        // contact's details.
        messageModel.contactName = " "
        messageModel.contactDesignation = "  "
        messageModel.contactImg = "  "
        messageModel.contactUserId = 0
        messageListArr!!.add(messageModel)
        addMessageInList()

    }


    private fun sendToSocket(
        uploadedFileObj: JSONObject, chatText: String, contactsArray: JSONArray,
        tempId: String,
        chatType: String,
        location: String

    ) {

        // There are three payload shapes. An upload result adds the server file name and the chat
        // type as file_type. With no upload and no contacts, the typed text goes out with empty
        // file fields. With contacts, the message is empty and contact_list carries the employee
        // ids.
        if (contactsArray.length() == 0) {
            // The upload result must contain fileToUpload and fileName; either one missing throws
            // a JSONException, which notifyMediaSuccessTag catches.
            if (uploadedFileObj.length() > 0) {
                SocketService.sendMessage(JSONObject().put("command", "send")
                    .put("app", "android")
                    .put("user", myEmployeeId).put("room", roomId).put("contact_list", contactsArray)
                    .put("type", chatType).put("temp_id", tempId)
                    .put("message", chatText).put("file", uploadedFileObj.getString("fileToUpload")).put(
                        "file_name",
                        uploadedFileObj.getString("fileName")
                    )
                    .put("file_type", chatType).put("location", location).put("chat_call", "")
                    .put("forward", false))


            } else {
                SocketService.sendMessage(JSONObject().put("command", "send").put("user", myEmployeeId).put("room", roomId).put("message", chatText).put("file", "").put("temp_id", tempId)
                    .put("file_name", "")
                    .put("file_type", "").put("location", location).put("chat_call", "").put("contact_list", contactsArray)
                    .put("type", chatType).put("forward", false).put("app", "android"))
            }

        } else {
            SocketService.sendMessage(
                JSONObject().put("command", "send").put("user", myEmployeeId).put("room", roomId).put(
                    "message",
                    ""
                ).put("file", "").put("temp_id", tempId)
                    .put("file_name", "")
                    .put("file_type", "").put("location", location).put("chat_call", "").put("contact_list", contactsArray)
                    .put("type", chatType).put("forward", false).put("app", "android")
            )
        }
        // Runs after every branch, so the text box and stored paths are emptied as soon as the
        // payload is handed to SocketService.
        clearSentValues()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("results", "requestCode $requestCode resultCode $resultCode")
        etTypedMessage?.requestFocus()
        // Results without data, such as a cancelled picker, are ignored.
        if (data != null) {
            if (requestCode == Constants.REQUEST_CAMERA) {
                convertAndOpenInfull(data)
            } else if (requestCode == Constants.REQUEST_ATTACHMENTS) {
                upload(data, Constants.IMAGE)

            } else if (requestCode == Constants.REQUEST_CODE_DOC) {
                upload(data, Constants.DOCUMENT)
            } else if (requestCode == Constants.REQUEST_VIDEO_TRIMMER) {
                startTrimActivity(data.data!!)
            } else if (requestCode == Constants.TRIM_VIDEO_SUCCESS) {
                parseTrimmedVideo(data)
            } else if (requestCode == Constants.REQUEST_CODE_LOCATION) {
                parseLocation(data)
            } else if (requestCode == Constants.CONTACT_SUCCESS_CODE) {
                getResultsFromContacts(data)
            } else {
                // Any request code not matched above is read as a photo selection with a
                // SELECTED_PHOTOS extra, then passed to AttachmentsActivity, whose result returns
                // as REQUEST_ATTACHMENTS.
                val selectedImgspaths = data.getStringArrayListExtra("SELECTED_PHOTOS")!!
                if (selectedImgspaths.size >= 0) {
                    openAttachmentsActivity(Constants.IMAGE, selectedImgspaths)
                }
            }
        }

    }

    /**
     * Sends one message per selected contact id, each with its own tempId and a one-element
     * contact array; a missing extra throws at the !!.
     */
    private fun getResultsFromContacts(data: Intent) {
        val sharedContactId = data.getIntegerArrayListExtra(Constants.CONTACT_EMP_ID)
        for (i in 0 until sharedContactId!!.size) {
            val localImageUUID = StaticFunctions.getImageUUID()
            val contactArray = JSONArray()
            contactArray.put(sharedContactId[i])
            addMessageToFrontEnd(
                "",
                "",
                contactArray,
                localImageUUID,
                "contacts",
                ""
            )
            sendToSocket(
                JSONObject(),
                "",
                contactArray,
                localImageUUID,
                "contacts",
                ""
            )
        }

    }


    private fun parseLocation(data: Intent) {
        val localImageUUID = StaticFunctions.getImageUUID()
        val locationObj = data.getParcelableExtra<Place>(Constants.LOCATION)
        // Strips the LatLng text down to the coordinates, so "lat/lng: (9.03,38.74)" becomes "
        // 9.03,38.74"; the JSON copy is trimmed, while the local entry receives the untrimmed
        // string.
        val locationNameUrl = locationObj!!.latLng.toString()
            .replace("lat/lng:", "")
            .replace("(", "")
            .replace(")", "")
        val locationObject = JSONObject()
        locationObject.put("formatted_address", locationObj.address)
        locationObject.put("name", locationObj.name)
        locationObject.put("latlng", locationNameUrl.trim())
        locationObject.put("url", "https://www.google.com/maps/place/?q=" + locationNameUrl.trim())
        Log.d("googlePlace", locationObject.toString())
        addMessageToFrontEnd(
            "",
            "",
            JSONArray(),
            localImageUUID,
            "location",
            locationNameUrl
        )
        // The socket receives the whole place object as a JSON string, with address, name,
        // coordinates and a maps place query URL; the local bubble uses only the coordinates.
        sendToSocket(
            JSONObject(),
            "",
            JSONArray(),
            localImageUUID,
            "location",
            locationObject.toString()
        )
        Log.d("locationUrl", locationNameUrl)
    }

    private fun parseTrimmedVideo(data: Intent) {
        val localImageUUID = StaticFunctions.getImageUUID()
        var fileFullPath = ""
        val extras = data.extras
        // The trimmed file path is required; the extras are dereferenced with !!, and a missing
        // path fails the String cast.
        fileFullPath = extras!!.get(Constants.EXTRA_VIDEO_PATH) as String
        addMessageToFrontEnd(
            fileFullPath,
            "",
            JSONArray(),
            localImageUUID,
            "video",
            ""
        )
        // The success callback finds this entry by tempId and sends it with the chat type "video".
        uploadImagRequset(fileFullPath, "", localImageUUID)


    }

    /**
     * The trimmer is started with a result request. The trimmed video comes back through the
     * same path as the camera (TRIM_VIDEO_SUCCESS).
     */
    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(this, VideoTrimmerActivity::class.java)
        intent.putExtra(Constants.EXTRA_VIDEO_PATH, TrimmerUtils.getPath(this, uri))
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
    }


    /**
     * A camera result marked WHO == "Video" goes to the trimmer. Any other result is treated as
     * one image path and opened in AttachmentsActivity, like gallery photos.
     */
    private fun convertAndOpenInfull(data: Intent) {
        val imagePath: String = data.extras!!.getString("data")!!
        if (data.extras!!.getString("WHO") == "Video") {
            val intent = Intent(this, VideoTrimmerActivity::class.java)
            intent.putExtra(Constants.EXTRA_VIDEO_PATH, imagePath)
            startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
        } else {
            val imagePaths = ArrayList<String>()
            imagePaths.add(imagePath)
            openAttachmentsActivity(Constants.IMAGE, imagePaths)
        }
    }

    private fun upload(data: Intent, attachmentsType: String) {
        // For images, imgsArr and textArr are parallel lists, so index i pairs a path with its
        // caption; each pair gives one local entry and one upload under a fresh tempId.
        val isImages = attachmentsType == Constants.IMAGE
        if (isImages) {
            val imgsArr = data.getStringArrayListExtra("imgsArr")!!
            val textArr = data.getStringArrayListExtra("textArr")!!
            for ((fileindex) in imgsArr.withIndex()) {
                val localImageUUID = StaticFunctions.getImageUUID()
                addMessageToFrontEnd(
                    imgsArr[fileindex],
                    textArr[fileindex],
                    JSONArray(),
                    localImageUUID,
                    getFileType(imgsArr[fileindex]),
                    ""
                )
                uploadImagRequset(imgsArr[fileindex], textArr[fileindex], localImageUUID)
            }
            imgsArr.clear()
            textArr.clear()
        } else {
            // Documents carry no caption. Each one is typed by getFileType, so a picked document
            // ending in ".png" is shown as an image.
            val selectedDocs =
                data.getStringArrayListExtra("SELECTED_DOCS") ?: null
            if (selectedDocs!!.size > 0) {
                for ((fileindex) in selectedDocs.withIndex()) {
                    val localImageUUID = StaticFunctions.getImageUUID()
                    addMessageToFrontEnd(
                        selectedDocs[fileindex],
                        "",
                        JSONArray(),
                        localImageUUID,
                        getFileType(selectedDocs[fileindex]),
                        ""
                    )
                    uploadImagRequset(selectedDocs[fileindex], "", localImageUUID)
                }
            }


        }


    }


    /**
     * The result comes back to notifyMediaSuccessTag or notifyMediaError with url
     * Urls.urlUploadImg, and the success handler matches the local entry through its tempId
     * parameter; a null path throws at the !!.
     */
    private fun uploadImagRequset(filePath: String?, fileTxt: String, tempId: String) {
        volleyPlusService!!.uploadChatMediaRequest(
            Urls.urlUploadImg,
            filePath!!,
            token!!,
            roomId,
            fileTxt,
            tempId
        )
    }


    /**
     * The caller's result returns under REQUEST_ATTACHMENTS, where upload reads the imgsArr and
     * textArr extras.
     */
    private fun openAttachmentsActivity(fileType: String, galleryImages: ArrayList<String>?) {
        val intent = Intent(this, AttachmentsActivity::class.java)
        intent.putExtra("photosList", galleryImages)
        intent.putExtra("secUserName", "")
        intent.putExtra(Constants.FILE_TYPE, fileType)
        startActivityForResult(intent, Constants.REQUEST_ATTACHMENTS)
    }


    override fun onResume() {
        super.onResume()
        // The room id is stored only once the history response has supplied it.
        if (roomId != 0) {
            putIntInLoginPref(this, "currentRoomId", roomId)
        }
        val filter = IntentFilter(Intent.ACTION_MAIN)
        recvBroadCast()
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver; the
        // receiver is rebuilt first, so the instance registered here is the one onPause
        // unregisters.
        registerReceiver(this.mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)

    }

    private fun recvBroadCast() {
        // Each broadcast is one of three kinds, chosen by its extras: a new message, a delivery or
        // seen state, or a deletion.
        mReceiver = object : BroadcastReceiver() {
            @Throws(java.lang.Exception::class)
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.hasExtra("userMessage")) {
                    parseData(intent)
                } else if (intent.hasExtra("inspection")) {
                    parseMsgStatus(intent)
                } else if (intent.hasExtra(Constants.MSG_DEL_CODE)) {
                    // Deletions for other rooms are ignored. For example, room_id "15" matches
                    // roomId 15, and id "[42]" is parsed to 42; the first entry whose messageId is
                    // 42 is then removed.
                    val recvdObj = JSONObject(intent.getStringExtra(Constants.RECVD_SOCKET_OBJ))
                    val roomNumber = recvdObj.getString("room_id")
                    if (roomId == roomNumber.toInt()) {
                        val deletedMessageId = recvdObj.getString("id")
                        val deletedMessageIdJson = JSONArray(deletedMessageId)
                        val deletedMsgId = deletedMessageIdJson.get(0) as Int
                        Log.d("deletedMsgId", deletedMsgId.toString())
                        for (i in 0 until messageListArr!!.size) {
                            if (deletedMsgId == messageListArr!![i].messageId) {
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
     * With inspectionType "all", every entry becomes "delivered", or "seen" for any other
     * inspection value. Otherwise only the last entry is updated, and only when its messageId
     * equals msgId.
     */
    private fun parseMsgStatus(intent: Intent) {
        val inspectionType = intent.getStringExtra("inspectionType")
        val inspection = intent.getStringExtra("inspection")
        val messageId = intent.getIntExtra("msgId", 0)
        if (inspectionType == "all") {
            for (i in messageListArr!!.indices) {
                if (inspection == "delivered") {
                    messageListArr!![i].chatInspect = "delivered"
                } else {
                    messageListArr!![i].chatInspect = "seen"
                }
                chatAdapter!!.notifyDataSetChanged()
            }
        } else {
            if (messageListArr!![messageListArr!!.size - 1].messageId == messageId) {
                if (inspection == "delivered") {
                    messageListArr!![messageListArr!!.size - 1].chatInspect = "delivered"
                } else {
                    messageListArr!![messageListArr!!.size - 1].chatInspect = "seen"
                }
                chatAdapter!!.notifyDataSetChanged()
            }
        }

    }

    /**
     * Parses a socket message whose "username" field holds the sender as a JSON string. Any
     * missing key throws, and the catch drops the message.
     */
    private fun parseData(intent: Intent) {
        try {
            val messageModel = MessagesModel()
            val socketStringObj = intent.getStringExtra(Constants.RECVD_SOCKET_OBJ)
            val socketObj = JSONObject(socketStringObj!!)
            val userObj = socketObj.getString("username")
            val userObject = JSONObject(userObj)
            if (!userObject.isNull("company")) {
                val companyImgUrl = userObject.getJSONObject("company")
                messageModel.secUserCompanyImg = companyImgUrl.getString("imagePath")
            }

            val otherUserObj = userObject.getJSONObject("user")
            val messageUserId = userObject.getInt("id")

            val otherUserNameObj = otherUserObj.getJSONObject("user")
            val otherUserName = otherUserNameObj.getString("first_name")
            val messageText = socketObj.getString("message")
            val createdAt = socketObj.getString("time")
            val tempId = socketObj.getString("temp_id")
            val forwarded = socketObj.getBoolean("forward")
            val file = socketObj.getString("file")
            val fileName = socketObj.getString("file_name")
            val messageId = socketObj.getInt("id")
            val messageType = socketObj.getString("type")
            val contactSharedArr = socketObj.getJSONArray("contacts_shared")
            if (contactSharedArr.length() > 0) {
                val contactObj = contactSharedArr.getJSONObject(0)
                val contactId = contactObj.getInt("user_id")
                val contactFirstName = contactObj.getString("first_name")
                val contactLastName = contactObj.getString("last_name")
                val contactDesignation = contactObj.getString("designation")
                val contactImg = contactObj.getString("image_url")
                messageModel.contactName = "$contactFirstName $contactLastName"
                messageModel.contactDesignation = contactDesignation
                messageModel.contactImg = contactImg
                messageModel.contactUserId = contactId
            }
            if (messageType == "file") {
                val fileExtension = StaticFunctions.getFileExtensionFromUri(file)
                messageModel.fileExtension = fileExtension
            } else if (messageType == "location") {
                val locationObj = socketObj.getString("location")
                if (locationObj != "") {
                    val convertLocationObj = JSONObject(locationObj)
                    val locationNameUrl = StaticFunctions.getLatLngFromObj(convertLocationObj)
                    messageModel.locationUrl = StaticFunctions.createMapUrl(locationNameUrl)
                    messageModel.latLng = locationNameUrl
                }
            }
            messageModel.isMsgDelivered = true
            messageModel.tempId = tempId
            messageModel.chatForwarded = forwarded
            messageModel.secUserName = otherUserName
            messageModel.messageId = messageId
            messageModel.msgTime = convertMessageTime(createdAt)
            messageModel.chatInspect = "send"
            messageModel.fileName = fileName
            messageModel.attachedFile = file
            messageModel.textMsg = messageText
            messageModel.currentRoomId = roomId
            messageModel.chatType = messageType
            // The user's own echo replaces the local entry with the same tempId, swapping in the
            // server id and file URL. Messages from others are appended and notified.
            if (myEmployeeId == messageUserId) {
                messageModel.msgType = Constants.OUTGOING_MESSAGE
                messageModel.isImgAlreadyShowing = true
                updateOnFrontEnd(messageModel)
            } else {
                messageModel.msgType = Constants.INCOMING_MESSAGE
                messageModel.isImgAlreadyShowing = false
                messageListArr!!.add(messageModel)
                addMessageInList()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Replaces every entry whose tempId matches, not just the first, and notifies each changed
     * position.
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


    private fun sendMsgSeenToSocket(messageId: Int) {
        SocketService.sendMessage(
            JSONObject().put("command", "inspection").put("inspect_type", "single")
                .put("emp_id", myEmployeeId).put("id", messageId)
                .put("room_id", roomId)
                .put("inspection", "seen")
        )
    }


    /**
     * Each uploaded file in the result array goes out over the socket with the caption passed to
     * the upload. Its chat type comes from the local entry with this tempId, or from the file name
     * if no such entry exists.
     */
    override fun notifyMediaSuccessTag(responseObj: JSONObject, url: String, imageTxt: String, tempId: String) {
        if (url == Urls.urlUploadImg) {
            try {
                val resultArr = responseObj.getJSONArray("result")
                for (i in 0 until resultArr.length()) {
                    val resultObj = resultArr.getJSONObject(i)
                    val file = resultObj.getString("fileToUpload")
                    val chatType = messageListArr!!.firstOrNull { it.tempId == tempId }?.chatType ?: getFileType(file)
                    sendToSocket(resultObj, imageTxt, JSONArray(), tempId, chatType, "")
                }
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Case-sensitive substring tests, checked in order: audio, then image, then file. "voice.m4a"
     * gives "audio", "a.png" gives "image", and "a.PNG" gives "file".
     */
    private fun getFileType(picUrl: String): String {
        return if (picUrl.contains(".mp3") || picUrl.contains(".wav") || picUrl.contains(".3gp") ||
            picUrl.contains(".pcm") || picUrl.contains(".aiff") || picUrl.contains(".m4a")
        ) {
            "audio"
        } else if (picUrl.contains(".tif") || picUrl.contains(".jpg") || picUrl.contains(".gif")
            || picUrl.contains(".png") || picUrl.contains(".jpeg")
        ) {
            "image"
        } else {
            "file"
        }

    }

    /**
     * Shows the current player position, formatted by milliSecondsToTimer, in the row's length
     * label.
     */
    override fun changeProgessTxt(tvMediaLen: TextView) {

        tvMediaLen.text = StaticFunctions.milliSecondsToTimer(mediaPlayer!!.currentPosition)
    }

    /**
     * Seeking is ignored unless audio is playing, so while paused the position saved in
     * pausePosition is what playback resumes from.
     */
    override fun seekMediaTo(progress: Int) {
        if (mediaPlayer!!.isPlaying) {
            mediaPlayer!!.seekTo(progress)
        }

    }


    /**
     * After a pause of the same file, playback resumes at the saved position. Otherwise the player is reset, loaded
     * with the new file and prepared off the main thread. The seek bar's maximum is set to the
     * track duration once the player is prepared. Errors while loading show a wait message.
     */
    override fun changePlayerState(
        seekBar: SeekBar,
        attachedFile: String,
        imagePlay: ImageView,
        imagePause: ImageView
    ) {
        if (!StaticFunctions.isNetworkAvailable(this@ContractChatActivity)) {
            Toast.makeText(this@ContractChatActivity, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT)
                .show()
        } else
            try {
                // Resumes only when a pause is pending for exactly this file; pressing a different
                // file drops the pause and loads the new one.
                if (isPause!! && attachedFile == playingFile) {
                    imagePlay.visibility = View.GONE
                    imagePause.visibility = View.VISIBLE
                    mediaPlayer!!.seekTo(pausePosition!!)
                    mediaPlayer!!.start()
                    isPause = false
                    mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0)
                } else {
                    imagePlay.visibility = View.GONE
                    imagePause.visibility = View.VISIBLE
                    mediaPlayer!!.reset()
                    isPause = false
                    playingFile = attachedFile
                    val uri = Uri.parse(attachedFile)
                    // The views of the row now playing are stored, so resetControls and the
                    // seek-bar runnable act on that row and not on the one passed last time.
                    this.seekBar = seekBar
                    this.imagePlay = imagePlay
                    this.imagePause = imagePause
                    mediaPlayer!!.setDataSource(this, uri)
                    mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    // Playback, the runnable and the seek-bar maximum are set up only after
                    // asynchronous preparation finishes.
                    mediaPlayer!!.setOnPreparedListener { mediaPlayer ->
                        mediaPlayer.start()
                        bindBarAndMedia()
                        seekBar.max = mediaPlayer.duration
                        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0)
                    }
                    mediaPlayer!!.prepareAsync() // prepare async to not block main thread
                }
            } catch (e: Exception) {
                showErrorMessage(this, "Please wait until the media is loaded..")
            }
    }

    private fun bindBarAndMedia() {
        // Re-posts itself with no delay, so the bar follows the player on every main-loop pass
        // until removeCallbacks runs in pausePlayer, onStop or onDestroy.
        mUpdateSeekbar = object : Runnable {
            override fun run() {
                seekBar!!.progress = mediaPlayer!!.currentPosition
                mSeekbarUpdateHandler.postDelayed(this, 0)
            }
        }
    }

    /**
     * Only acts while playing; the saved position is what changePlayerState seeks to when the same
     * file is pressed again.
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
     * Acts on the play and pause icons stored by the last load, which may belong to a different
     * row from the one pressed.
     */
    private fun resetControls() {
        imagePlay?.visibility = View.VISIBLE
        imagePause?.visibility = View.GONE
    }

    /**
     * Playback is stopped if it is playing at stop time. The player is released at destroy.
     */
    override fun onStop() {
        super.onStop()
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
                mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
                resetControls()
            }
        }
    }

    override fun onDestroy() {
        // The runnable is removed before release, because it reads the player's position on every
        // pass.
        mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar)
        mediaPlayer?.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Resetting currentRoomId to 0 marks that no chat room is open while this screen is
        // paused.
        putIntInLoginPref(this, "currentRoomId", 0)
        unregisterReceiver(mReceiver)
    }

    /**
     * Any upload error shows the size message; the local entry added before the upload stays in
     * the list.
     */
    override fun notifyMediaError(volleyPlusError: VolleyPlusError, url: String) {
        if (url == Urls.urlUploadImg) {
            showVolleyPlusErrorBody(volleyPlusError)
            showErrorMessage(this, "File is too large, so it cannot be uploaded..")
            clearSentValues()
        }
    }

    override fun deleteMsgForMe(msgId: Int, position: Int) {
        deleteSingleMsgRequest(msgId, position)
    }


    /**
     * Sends the ids as a JSON array string such as "[42]" and removes the row at once, without
     * waiting for the response.
     */
    fun deleteSingleMsgRequest(msgId: Int, position: Int) {
        val idArr = JSONArray()
        idArr.put(msgId)
        val delObj = JSONObject()
        delObj.put("room_id", roomId)
        delObj.put("ids", idArr.toString())
        Log.d("delObj", delObj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.delSingleMsgUrl,
            delObj, token!!
        )
        delPosition = position
        deleteFromFrontEnd()
    }


    private fun deleteFromFrontEnd() {
        messageListArr!!.removeAt(delPosition!!)
        chatAdapter!!.notifyItemRemoved(delPosition!!)
    }

    override fun deleteMsgForAll(msgId: Int, position: Int) {
        deleteForAllMsgRequest(msgId, position)
    }

    /**
     * Same request shape as deleteSingleMsgRequest, posted to the delete-for-all URL, and the row
     * is likewise removed at once.
     */
    private fun deleteForAllMsgRequest(msgId: Int, position: Int) {
        val idArr = JSONArray()
        idArr.put(msgId)
        val delObj = JSONObject()
        delObj.put("room_id", roomId)
        delObj.put("ids", idArr.toString())
        Log.d("delObj", delObj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.delForAllSingleMsgUrl,
            delObj, token!!
        )
        delPosition = position
        deleteFromFrontEnd()
    }

    override fun forwardMsg(position: Int) {
    }


    override fun setLocation() {
        // The picked place returns under REQUEST_CODE_LOCATION and is parsed in parseLocation.
        startActivityForResult(Intent(this, CurrentLocationActivity::class.java), Constants.REQUEST_CODE_LOCATION)
    }

    /**
     * When granted, permissionGranted opens the file manager for documents.
     */
    override fun chooseDocuments() {
        checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Constants.DOCUMENT)
    }

    override fun capturePhoto() {
        openCamera()
    }

    override fun sendContact() {
        // The chosen contact ids return under CONTACT_SUCCESS_CODE and are handled by
        // getResultsFromContacts.
        startActivityForResult(Intent(this, ShareContactActivity::class.java), Constants.CONTACT_SUCCESS_CODE)
    }

    override fun sendVideo() {
        checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Constants.VIDEO_GALLERY)
    }

    override fun selectProducts() {
    }

    override fun selectContracts() {
    }

    override fun selectQuotation() {
    }

    /**
     * The captured photo or video returns under REQUEST_CAMERA and is handled by
     * convertAndOpenInfull.
     */
    private fun navigateToCamera() {
        val intent = Intent(this, CameraActivity::class.java)
        startActivityForResult(intent, Constants.REQUEST_CAMERA)
    }

    override fun openPhotoGallery() {
        val arrayPermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        getPermission(this, arrayPermissions, this, Constants.GALLERY)
    }


    /**
     * Maps each caller name used in this class to its follow-up action; names not listed here do
     * nothing.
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
     * The picked video's URI returns under REQUEST_VIDEO_TRIMMER and is handed to
     * startTrimActivity.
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

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Passes the result to the base class's runTimePermission handler when one is set.
        if (runTimePermission != null) {
            runTimePermission!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


    }

    /**
     * Collects every image attachment and its message id in list order, then opens the full-screen
     * viewer at the last index whose path equals the tapped one. For example, tapping the second
     * of three images opens index 1. A non-image path gives empty lists and index 0.
     */
    override fun imgClicked(attachedFile: String) {
        val fullImgList = ArrayList<String>()
        var imgItemPos = 0
        val messageIdArr = ArrayList<Int>()
        if (isAttachmentImg(attachedFile)) {
            for (i in messageListArr!!.indices) {
                if (isAttachmentImg(messageListArr!![i].attachedFile)) {
                    fullImgList.add(messageListArr!![i].attachedFile!!)
                    messageIdArr.add(messageListArr!![i].messageId!!)
                }
            }
        }
        for ((j, value) in fullImgList.withIndex()) {
            if (attachedFile == value) {
                imgItemPos = j
            }
        }
        OpenFullScreen(this,fullImgList, messageIdArr, imgItemPos, true)
    }

    private fun isAttachmentImg(attachedFile: String?): Boolean {
        // Looks for the substrings without a leading dot, so they match anywhere in the path; the
        // argument must not be null because of the !!.
        return attachedFile!!.contains("png") || attachedFile.contains("jpg") || attachedFile.contains("jpeg")
                || attachedFile.contains("tif") || attachedFile.contains("gif")

    }

    override fun contactClicked(position: Int) {
        // Uses the row position as an index into messageListArr, so it relies on the adapter
        // position matching the list.
        ActivityNavigator(
            this,
            ProfileViewActivity::class.java,
            messageListArr!![position].contactName,
            messageListArr!![position].contactImg, messageListArr!![position].contactUserId
        )
    }

    override fun fileClicked(attachedFile: String) {
        try {
            // The download name is the last path segment without its final extension; for example
            // "media/report.v2.pdf" gives "report.v2".
            val imageDownlownUri =
                attachedFile.substringAfterLast("/").substringBeforeLast(".")
            StaticFunctions.downloadFile(attachedFile, imageDownlownUri, this)
            showSuccessMessage(this, getString(R.string.download_started))
        } catch (e: Exception) {
            showErrorMessage(this, getString(R.string.downloading_failed))
        }
    }

    override fun videoClicked(attachedFile: String?) {

    }

    override fun locationClicked(latLng: String) {
        try {
            Log.d("latLng", latLng)
            // Expects "lat,lng"; "9.03,38.74" opens navigation to those coordinates. Input with
            // fewer than two parts, or no app to open the intent, throws, and the catch ignores
            // it.
            val strArr = latLng.split(",")
            val latitude = strArr[0]
            val longitude = strArr[1]
            val gmmIntentUri =
                Uri.parse("google.navigation:q=$latitude,$longitude")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            startActivity(mapIntent)
        } catch (e: Exception) {

        }
    }

    override fun onLongClick() {
    }

}
