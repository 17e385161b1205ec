/*
 * Lets the user pick one or more chat rooms and forward one message to each of them; the message's
 * id, text and file name come from the launching intent. onCreate binds views, reads intent extras
 * and login preferences, then requests the room list. notifySuccess parses the reply into
 * BaseListModel rows held in myChatsArr, which backs the chat list, the search filter and the send
 * step. Selection callbacks from the list adapter rebuild roundChatsArray, the horizontal strip of
 * chosen rooms, and removing a room from that strip clears its flag in myChatsArr. Pressing send
 * posts, socket-sends and uploads the message for every selected room, then closes the screen.
 */
package com.tech.hailu.activities.bubblesactivities

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.abstractclasses.ChatsDbClass
import com.tech.hailu.adapters.SelectedChatsAdapter
import com.tech.hailu.adapters.SelectedRoundChatsAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.emptyString
import com.tech.hailu.utils.isStringNull
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the selection and removal listener for both adapters and as the result callback for the
 * Volley services created in createObjects, so responses to requests made here come back through
 * notifySuccess and notifyError.
 */
class FrwdMsgActivity : BaseActivity(), Communicator.ISelectionCount, Communicator.ICollectedIds,
    Communicator.IVolleResult, VolleyPlusCommunicator {

    private var recycChatList: RecyclerView? = null
    private var recycRound: RecyclerView? = null
    private var progressBar: View? = null
    private var layoutManager: LinearLayoutManager? = null
    private var selectedChatsAdapter: SelectedChatsAdapter? = null
    private var roundChatsAdapter: SelectedRoundChatsAdapter? = null
    private var etGroupSearch: EditText? = null
    private var liContainer: LinearLayout? = null
    private var tvCount: TextView? = null
    private var contactsArray = ArrayList<NewChatsListModel>()
    /**
     * Main row list: the chat adapter, the search filter, the selection count and the send loop
     * all read these same model objects, and filtered lists hold the same references, so an
     * isSelected flag changed on a row object is visible here too.
     */
    private var myChatsArr = ArrayList<BaseListModel>()
    private var chatsDb: ChatsDbClass? = null
    private var volleyService: VolleyService? = null
    private var myEmpId: Int? = null
    private var token: String? = null
    /**
     * Subset of myChatsArr whose isSelected is true, kept in myChatsArr order; it is rebuilt by
     * selectionCount and shrunk by removeIds.
     */
    private var roundChatsArray: ArrayList<BaseListModel>? = null
    private var tvSave: TextView? = null
    private var tvHeaderTxt: TextView? = null
    private var btnBack: ImageButton? = null
    var volleyPlusService: VolleyPlusService? = null
    private var chatTxt: String? = null
    private var chatFile: String? = null
    private var msgId: Int? = null
    /**
     * Read once from the "senderId" preference in createObjects; notifySuccess writes that
     * preference later, so this field holds the value stored by an earlier response, not the
     * current one.
     */
    private var senderId: Int? = null

    /**
     * The order matters: views must be bound before setUi, clicks and textChange dereference them
     * with !!, and createObjects must run before volleyRequest because the request needs the token
     * and the service.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_bubbles)
        bindViews()
        setUi()
        getIntentData()
        createObjects()
        clicks()
        textChange()
        volleyRequest()
    }

    /**
     * Asks for the room list. Without a network only an error message is shown; hideProgress is
     * not called on that path, so the list container stays hidden.
     */
    private fun volleyRequest() {
        if (StaticFunctions.isNetworkAvailable(this))
            volleyService?.getDataVolley(RequestType.StringRequest, Urls.singleChatUrl, token!!)
        else {
            val msg = getString(R.string.internet)
            showErrorMessage(this, msg)
        }
    }

    private fun prepareData() {
        myChatsArr.clear()
        if (contactsArray.size > 0) {
            for (i in 0 until contactsArray.size) {
                val model = BaseListModel()
                model.roomId = contactsArray[i].roomId
                model.secUserName = contactsArray[i].firstName
                myChatsArr.add(model)
            }
        }
    }

    /**
     * A missing MSG_ID yields 0. The string extras may be null, but the send path dereferences
     * chatTxt and chatFile with !!, so the caller must supply both.
     */
    private fun getIntentData() {
        msgId = intent.getIntExtra(Constants.MSG_ID, 0)
        chatTxt = intent.getStringExtra(Constants.CHAT_TXT)
        chatFile = intent.getStringExtra(Constants.CHAT_FILE)
    }

    private fun clicks() {
        btnBack!!.setOnClickListener { onBackPressed() }
        tvSave!!.setOnClickListener { getRoomIds() }
    }

    /**
     * Walks every row. For each selected room it posts the message, pushes it to the socket and
     * uploads the file, and sets the per-employee refresh flags.
     */
    private fun getRoomIds() {
        var i = 0
        val iterator: Iterator<*> = myChatsArr!!.iterator()
        while (iterator.hasNext()) {
            val model = iterator.next() as BaseListModel
            // i counts the rows seen so far, starting at 1, so myChatsArr[i - 1] is the current
            // model.
            i++
            if (model.isSelected!!) {
                sendMsgVolleyRequest(myChatsArr!![i - 1].roomId!!)
                sendToSocket(myChatsArr!![i - 1].roomId!!)
                uploadImagRequset(myChatsArr!![i - 1].roomId!!)
                putBoolInLoginPref(this, "refreshChats" + myEmpId, true)
                putBoolInLoginPref(this, "groupRefreshed" + myEmpId, true)
            }
            // The screen closes right after the last row is handled, without waiting for any
            // callback here. With an empty list the loop body never runs, so finish is not
            // reached.
            if (i == myChatsArr!!.size) {
                putBoolInLoginPref(this, "refreshChats" + myEmpId, true)
                putBoolInLoginPref(this, "groupRefreshed" + myEmpId, true)
                finish()
            }
        }
    }

    private fun textChange() {
        etGroupSearch!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Keeps a row when its name, lowercased, contains the lowercased query, or when it is
            // already selected. For example, the query "an" keeps "Hanna" and "ANDY", and it also
            // keeps a selected "Bob".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = etGroupSearch!!.text.toString()
                val myChatsAr: ArrayList<BaseListModel> = ArrayList()
                for (i in myChatsArr.indices) {
                    if (myChatsArr[i].secUserName.orEmpty().lowercase(Locale.getDefault())
                            .contains(text.lowercase(Locale.ROOT))
                    ) {
                        myChatsAr.add(myChatsArr[i])
                    } else if (myChatsArr[i].isSelected!!) {
                        myChatsAr.add(myChatsArr[i])
                    }
                }
                try {
                    // A new adapter is built on every text change. If construction throws, the
                    // exception is swallowed and the previous adapter is set again below.
                    selectedChatsAdapter = SelectedChatsAdapter(this@FrwdMsgActivity, myChatsAr, "Others")
                    selectedChatsAdapter?.selectionListener = this@FrwdMsgActivity
                } catch (e: Exception) {
                }
                recycChatList?.adapter = selectedChatsAdapter
                selectedChatsAdapter?.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Called for every selected room, whatever the message type, and it requires chatFile and
     * token to be non-null.
     */
    private fun uploadImagRequset(roomId: Int) {
        volleyPlusService!!.uploadChatMediaRequest(Urls.urlUploadImg, chatFile!!, token!!, roomId)
    }

    /**
     * Builds the post body from which parts are present. With both a file and text, both are sent,
     * typed "image" or "file". With only a file, just the file is sent. With only text, the type
     * is "text". If neither is present, only the common fields below are sent.
     */
    private fun sendMsgVolleyRequest(roomId: Int) {
        val messageObj = JSONObject()
        if (!isStringNull(chatFile!!) && !isStringNull(chatTxt!!)) {
            // Image detection is a substring test on the file name: "a.png" and "b.jpeg" give
            // "image", while "report.pdf" gives "file".
            if (chatFile!!.contains(".tif") || chatFile!!.contains(".jpg") || chatFile!!.contains(".gif")
                || chatFile!!.contains(".png") || chatFile!!.contains(".jpeg")
            )
                messageObj.put("chat_type", "image")
            else
                messageObj.put("chat_type", "file")
            messageObj.put("chat_file", chatFile!!)
            messageObj.put("chat_text", chatTxt!!)
        } else if (!isStringNull(chatFile!!)) {
            if (chatFile!!.contains(".tif") || chatFile!!.contains(".jpg") || chatFile!!.contains(".gif")
                || chatFile!!.contains(".png") || chatFile!!.contains(".jpeg")
            )
                messageObj.put("chat_type", "image")
            else
                messageObj.put("chat_type", "file")
            messageObj.put("chat_file", chatFile!!)
        } else if (!isStringNull(chatTxt!!)) {
            messageObj.put("chat_text", chatTxt!!)
            messageObj.put("chat_type", "text")
        }
        // These three fields are added in every case, including when neither text nor file is
        // present.
        messageObj.put("chat_forwarded", true)
        messageObj.put("room", roomId)
        messageObj.put("user", senderId)
        Log.d("messageObj", messageObj.toString())
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.postChatUrl, messageObj, token!!)
    }

    /**
     * Swaps the loading indicator for the list container; the success path and the error path for
     * the list URLs both call it.
     */
    private fun hideProgress() {
        hide(progressBar!!)
        show(liContainer!!)
    }

    private fun setUi() {
        tvHeaderTxt!!.setText(R.string.frwd_to)
        tvSave!!.setText(R.string.send)
    }

    private fun bindViews() {
        recycChatList = findViewById(R.id.recyc_chatList)
        recycRound = findViewById(R.id.recyc_round)
        progressBar = findViewById(R.id.progress_bar)
        etGroupSearch = findViewById(R.id.et_group_search)
        tvCount = findViewById(R.id.tv_count)
        liContainer = findViewById(R.id.li_container)
        tvSave = findViewById(R.id.tv_save)
        tvHeaderTxt = findViewById(R.id.tv_header_txt)
        btnBack = findViewById(R.id.btn_back)
    }

    override fun notifyError(
        requestType: RequestType?, error: VolleyError?,
        url: String, netWorkResponse: Int?
    ) {
        // Failures for the contacts URL and the chat list URL show the error and hide the
        // progress bar.
        if (url.contains(Urls.userContactsUrl) || url == Urls.singleChatUrl) {
            showErrorBody(error)
            hideProgress()
        }
    }

    /**
     * Only the single-chat URL response is handled here; replies to posted messages are ignored.
     * The body must be a JSON object containing "user", and optionally a "room" array with one
     * object per room.
     */
    override fun notifySuccess(
        requestType: RequestType?, response: String?, url: String,
        netWorkResponse: Int?
    ) {
        if (url == Urls.singleChatUrl) {
            val joRes = JSONObject(response!!)
            val userJo = joRes.getJSONObject("user")
            // Stores the current user's id for the next time createObjects reads it; this call
            // does not update the senderId field.
            putIntInLoginPref(this, "senderId", userJo.getInt("id"))
            if (joRes.has("room")) {
                val messageArray = joRes.getJSONArray("room")
                for (i in 0 until messageArray.length()) {
                    val model = BaseListModel()
                    val jsonObject = messageArray.getJSONObject(i)
                    val roomId: Int? = jsonObject.getInt("id")
                    // A room counts as blocked when its user_blocked array has any entry, whoever
                    // is listed.
                    if (jsonObject.getJSONArray("user_blocked").length() > 0) model.isBlocked = true
                    val users = jsonObject.getJSONArray("user_muted")
                    if (users.length() > 0) {
                        for (k in 0 until users.length()) {
                            // The room is muted only when myEmpId itself appears in user_muted.
                            if (users[k] == myEmpId) model.isMuted = true
                        }
                    }
                    model.lastMsgTime = StaticFunctions.convertLastMsgTime(jsonObject.getString("updated_at"))
                    val roomType: String? = jsonObject.getString("room_type")
                    val deleteUsers = jsonObject.getJSONArray("user_del")
                    var isUserDeleted = false
                    // isUserDeleted becomes true only when myEmpId is in user_del; other users in
                    // the list do not hide the room.
                    if (deleteUsers.length() > 0) {
                        for (k in 0 until deleteUsers.length()) {
                            if (deleteUsers[k] == myEmpId) isUserDeleted = true
                        }
                        // drop locally known rooms the current user has deleted
                        if (myChatsArr.size > 0 && isChatSynced()) {
                            // Iterates from the end so removeAt does not shift rows that have not
                            // been checked yet.
                            for (k in myChatsArr.size - 1 downTo 0) {
                                if (myChatsArr[k].roomId!! == roomId && isUserDeleted) {
                                    Log.d("chatExistance", myChatsArr[k].secUserName!!)
                                    myChatsArr.removeAt(k)
                                }
                            }
                        }
                    }
                    // For one-to-one rooms, user2 is the other party. Its id becomes employeeId,
                    // and the nested user.user id becomes secUserId.
                    if (roomType == "single") {
                        if (jsonObject.has("user2")) {
                            val joUserTwo = jsonObject.getJSONObject("user2")
                            val secUserId = joUserTwo.getInt("id")
                            val userOnline = joUserTwo.getString("online_status")
                            var firstName: String? = null
                            var lastName: String? = null
                            var userName: String? = null
                            var userImage: String? = ""
                            var userEmpId: Int? = null
                            var companyId: Int? = null
                            var companyName: String? = null
                            if (!joUserTwo.isNull("company")) {
                                val joCompany = joUserTwo.getJSONObject("company")
                                companyName = joCompany.getString("name")
                                companyId = joCompany.getInt("id")
                                model.companyName = companyName
                                model.companyId = companyId
                            }
                            if (!joUserTwo.isNull("user")) {
                                val joUserThree = joUserTwo.getJSONObject("user")
                                val joUser = joUserThree.getJSONObject("user")
                                firstName = joUser.getString("first_name")
                                lastName = joUser.getString("last_name")
                                userName = joUser.getString("username")
                                userEmpId = joUser.getInt("id")
                                // A null imgUrl leaves an empty image path; otherwise imagePath
                                // from that object is used.
                                if (joUserThree.isNull("imgUrl")) userImage = ""
                                else {
                                    val imgUrlObj = joUserThree.getJSONObject("imgUrl")
                                    userImage = imgUrlObj.getString("imagePath")
                                }
                            }
                            model.onlineStatus = StaticFunctions.checkIsUserOnline(userOnline)
                            model.employeeId = secUserId
                            model.secUserId = userEmpId
                            // The name is shown as "first last", for example "Sam" and "Lee" give
                            // "Sam Lee". When first_name is an empty string, the username is used
                            // instead.
                            if (firstName == "") model.secUserName = userName
                            else model.secUserName = "$firstName $lastName"
                            model.roomId = roomId
                            model.listType = Constants.ALL_CHATS_FLAG
                            model.userImg = userImage
                            model.myEmployeeId = myEmpId
                            model.chatType = Constants.SINGLE_CHAT_FLAG
                        }
                    } else {
                        // For group rooms, the participant count is the length of "users", and the
                        // title and image come from the room itself.
                        if (roomType?.equals("group")!!) {
                            Log.d("viewType", "in group chat is 2")
                            model.noOfParticipants = jsonObject.getJSONArray("users").length()
                            model.userImg = jsonObject.getString("room_image")
                            model.secUserName = jsonObject.getString("room_title")
                            model.roomId = jsonObject.getInt("id")
                            model.myEmployeeId = myEmpId
                            model.listType = Constants.ALL_CHATS_FLAG
                            model.chatType = Constants.GROUP_CHAT_FLAG
                            model.onlineStatus = false
                            // This overwrites the false set just above with the result of
                            // checkIsUserOnline for the current UTC time string.
                            model.onlineStatus = StaticFunctions.checkIsUserOnline(StaticFunctions.getUTCdatetimeAsString())
                        }
                    }
                    // Every room not deleted by this user is added, including a "single" room
                    // without "user2" and a room of any other type. Such models keep their
                    // defaults, so roomId and secUserName may stay null.
                    if (!isUserDeleted) myChatsArr.add(model)
                }
            }
            // The adapter is rebuilt from the full list, so any search text typed earlier no
            // longer filters it until the next text change.
            setAdapter()
            hideProgress()
        }
    }

    /**
     * Loads the token and ids saved in the login preferences and creates both request services
     * with this activity as the callback.
     */
    private fun createObjects() {
        token = getStringFromLoginPref(this, this, "token")
        senderId = getIntFromLoginPref(this, this, "senderId")
        volleyService = VolleyService(this, this)
        volleyPlusService = VolleyPlusService(this, this)
        roundChatsArray = ArrayList()
        myEmpId = getIntFromLoginPref(this, this, "myEmployId")
    }

    private fun getChatFromDb() {
        myChatsArr = chatsDb!!.chatsDao.getChats(myEmpId!!, Constants.ALL_CHATS_FLAG) as ArrayList<BaseListModel>
        hideProgress()
        setAdapter()
    }

    /**
     * Per-employee flag. The removal of deleted rooms in notifySuccess only runs when it is true.
     */
    private fun isChatSynced(): Boolean {
        return getBoolFromLoginPref(this, this, "chatSynced" + myEmpId)
    }

    /**
     * Each call creates a new adapter and a vertical layout manager over the current myChatsArr.
     */
    private fun setAdapter() {
        selectedChatsAdapter = SelectedChatsAdapter(this, myChatsArr, "Others")
        selectedChatsAdapter!!.selectionListener = this
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycChatList?.layoutManager = layoutManager
        recycChatList?.adapter = selectedChatsAdapter
    }

    /**
     * The position argument is not used. The strip is rebuilt from the isSelected flags of all
     * rows, so it always matches the main list.
     */
    override fun selectionCount(position: Int) {
        roundChatsArray!!.clear()
        for (i in 0 until myChatsArr.size) {
            if (myChatsArr[i].isSelected!!) roundChatsArray!!.add(myChatsArr[i])
        }
        setRoundChatsAdapter()
        setCountText()
    }

    private fun setRoundChatsAdapter() {
        roundChatsAdapter = SelectedRoundChatsAdapter(this, roundChatsArray)
        roundChatsAdapter!!.removeListener = this
        // The layout is horizontal with reverseLayout set to true, so the first selected room is
        // placed at the end side of the strip.
        recycRound?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true))
        recycRound?.setAdapter(roundChatsAdapter)
        roundChatsAdapter!!.notifyDataSetChanged()
    }

    /**
     * position indexes roundChatsArray. The matching row in myChatsArr is found by roomId and
     * deselected before the strip entry is removed, because removing it first would shift the
     * index.
     */
    override fun removeIds(position: Int) {
        for (i in 0 until myChatsArr.size) if (myChatsArr[i].roomId == roundChatsArray!![position].roomId) myChatsArr[i].isSelected =
            false
        selectedChatsAdapter?.notifyDataSetChanged()
        roundChatsArray?.removeAt(position)
        roundChatsAdapter!!.notifyItemRemoved(position)
        // After the removal, the rows from position onward are rebound so they pick up their new
        // positions.
        roundChatsAdapter!!.notifyItemRangeChanged(position, roundChatsArray!!.size)
        setCountText()
    }

    private fun setCountText() {
        // Shows how many rooms are currently in the selection strip.
        tvCount!!.setText(roundChatsArray!!.size.toString())
    }

    /**
     * Pushes the forwarded message to the socket for one room. It carries the original message id
     * and the file name, sets forward to true, and stamps the current device time.
     */
    private fun sendToSocket(roomId: Int) {
        val socketStr = JSONObject()
            .put("command", "send")
            .put("app", "android")
            .put("room", roomId)
            .put("message", emptyString(chatTxt!!))
            .put("id", msgId)
            .put("file", chatFile)
            .put("location", "")
            .put("chat_call", "")
            .put("contact_list", JSONArray())
            .put("forward", true)
            .put("time", Calendar.getInstance().time)
        SocketService.sendMessage(socketStr)
    }
}
