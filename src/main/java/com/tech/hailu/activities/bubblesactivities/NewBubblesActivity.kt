/*
 * Lets the user pick people from a list and then, depending on the extra it was started with, add
 * them to a group, return them as tags, return them as new admins, open a one-to-one chat, or go
 * on to group creation. onCreate runs a fixed chain: Init sets up the service and empty lists,
 * bindViews finds the views, intentValue picks the mode string hasValue, itemsVisibility labels
 * the screen, and networkRequest loads either group members or the user's single chats. The string
 * notifySuccess parses that response into groupListArr and setAdapter shows it. Ticks in the list
 * call selectionCount, which rebuilds the chip row, and chip taps call removeIds to untick. The
 * save button dispatches on hasValue, and every save path reads the isSelected flags on the
 * groupListArr objects.
 */
package com.tech.hailu.activities.bubblesactivities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.abstractclasses.ChatsDbClass
import com.tech.hailu.adapters.SelectedChatsAdapter
import com.tech.hailu.adapters.SelectedRoundChatsAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.bubblesfragments.NewAllChatsListFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale

/**
 * Receives Volley results through IVolleResult, tick changes from the list adapter through
 * ISelectionCount, and chip removals from the chip adapter through ICollectedIds.
 */
class NewBubblesActivity : BaseActivity(), Communicator.IVolleResult, Communicator.ISelectionCount,
    Communicator.ICollectedIds {
    private var btnBack: ImageButton? = null
    private var tvHeaderTxt: TextView? = null
    private var roundChatsAdapter: SelectedRoundChatsAdapter? = null
    /**
     * Chips for the ticked rows. It holds the same objects as groupListArr because selectionCount
     * copies references, and removeIds depends on that to find rows by identity.
     */
    private var roundChatsArray: ArrayList<BaseListModel>? = null
    private var recyc_round: RecyclerView? = null
    /**
     * Every row built from the network response. The isSelected flag on these objects is the
     * selection that every save action reads, including while a search filter is showing.
     */
    private var groupListArr: ArrayList<BaseListModel>? = null
    private var selectedChatsAdapter: SelectedChatsAdapter? = null
    private var et_user_search: EditText? = null
    private var recyc_chat_list: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var li_container: LinearLayout? = null
    private var lytToolbar: LinearLayout? = null
    private var volleyService: VolleyService? = null
    private var progress_bar: View? = null
    private var token: String? = null
    private var myEmpId: Int? = null
    /**
     * Room id taken from either the "roomId" or the GROUP_ROOM_ID extra. It is used in the
     * group-details URL, the add-members body and the socket alert.
     */
    private var groupId: Int? = null
    /**
     * Mode switch read by itemsVisibility, clicks and the parsers. An empty string means the
     * new-bubble flow. In the addTags branch it holds the extra's own string, so the addTags
     * handling applies only when that string is "addTags".
     */
    private var hasValue: String? = ""
    /**
     * Result code sent back with the tag id lists from tagParticipants and editTagParticipants.
     */
    private var addParticipantsResult: Int = 102
    /**
     * Employee ids passed in by the caller. In roomId mode, rows with these ids are left out of
     * the list. In editTags mode, those rows start ticked.
     */
    private var alreadyAddedParticipantsArray: ArrayList<Int>? = null
    private var myUserId: Int? = null
    private var myUserName: String? = null
    private var blockedUserId: Int? = null
    /**
     * Filtered view of groupListArr, rebuilt on each keystroke. It holds the same row objects, so
     * ticks made while filtering land on groupListArr.
     */
    private var searchedList: ArrayList<BaseListModel>? = null
    private var chatsDb: ChatsDbClass? = null
    private var isCurrentAdmin: Boolean? = false

    /**
     * Unticks the chat-list row that the removed chip stands for, refreshes the list, and
     * then removes the chip. The chip must be read before removeAt, because position refers to
     * the chip being removed.
     */
    override fun removeIds(position: Int) {
        // Rows are matched with === rather than equals, which works because each chip is the very
        // object taken from groupListArr.
        for (i in groupListArr!!.indices) {
            if (groupListArr!![i] === roundChatsArray!![position]) {
                groupListArr!![i].isSelected = false
            }
        }
        // Refreshes the whole list so the cleared tick disappears, whether or not that row is
        // currently scrolled into view.
        selectedChatsAdapter?.notifyDataSetChanged()
        roundChatsArray?.removeAt(position)
        roundChatsAdapter!!.notifyItemRemoved(position)
        // Rebinds the chips after the removed one so their positions shift down by one. Chip taps
        // report positions, so stale bindings would remove the wrong chip.
        roundChatsAdapter!!.notifyItemRangeChanged(position, roundChatsArray!!.size)
        setCountText()
    }

    /**
     * Shows the chip count in the shared tv_count view. For example, three chips give the text
     * "3".
     */
    private fun setCountText() {
        tv_count!!.text = roundChatsArray!!.size.toString()
    }

    /**
     * Ignores position and rebuilds the chips from scratch. For example, if rows 0 and 2 of three
     * are ticked, it yields two chips in list order and a count of "2". Each row's isSelected must
     * be non-null, because the !! on it throws otherwise.
     */
    override fun selectionCount(position: Int) {
        if (roundChatsArray!!.size > 0) {
            roundChatsArray!!.clear()
        }
        for (i in groupListArr!!.indices) {
            if (groupListArr!![i].isSelected!!) {
                roundChatsArray!!.add(groupListArr!![i])
            }
        }
        setRoundChatsAdapter()
        setCountText()
    }

    /**
     * Builds a fresh chip adapter on each call and wires its removeListener to removeIds. The
     * horizontal layout has reverseLayout set to true, so chips fill from the end.
     */
    private fun setRoundChatsAdapter() {
        roundChatsAdapter = SelectedRoundChatsAdapter(this@NewBubblesActivity, roundChatsArray)
        roundChatsAdapter!!.removeListener = this@NewBubblesActivity
        recyc_round?.setLayoutManager(LinearLayoutManager(this@NewBubblesActivity, LinearLayoutManager.HORIZONTAL, true))
        recyc_round?.setAdapter(roundChatsAdapter)
        roundChatsAdapter!!.notifyDataSetChanged()
    }

    /**
     * The order of calls matters. Init must come first, because networkRequest needs volleyService
     * and token. bindViews must come before intentValue, because the editTags branch writes
     * tv_count. intentValue must come before itemsVisibility and networkRequest, because both read
     * hasValue.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_bubbles)

        Init()
        bindViews()
        setTopBar()
        textChange()
        clicks()
        intentValue()
        itemsVisibility()
        networkRequest()
    }


    /**
     * Paints the status bar and toolbar white.
     */
    private fun setTopBar() {
        this.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        lytToolbar!!.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Only makeAdmin mode loads group members. Every other mode, including the empty new-bubble
     * mode, loads the user's single chats.
     */
    private fun networkRequest() {
        if (hasValue == "makeAdmin") {
            getGroupMembersVolleyRequest()
        } else {
            volleyRequests()
        }
    }

    /**
     * The URL is groupChatDetailsUrl followed by the group id and a slash, so groupId 42 gives a
     * URL ending in "42/". The reply is parsed in the string notifySuccess through a contains
     * match.
     */
    private fun getGroupMembersVolleyRequest() {
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.groupChatDetailsUrl.plus(groupId).plus("/"), token!!
        )
    }

    private fun volleyRequests() {
        // Empties the list first because the parser appends to it. A repeated load would otherwise
        // duplicate the rows.
        groupListArr?.clear()
        volleyService?.getDataVolley(
            RequestType.StringRequest, Urls.singleChatUrl, token!!
        )
    }

    /**
     * Checks extras in a fixed order, and the first one present wins. If none is present, hasValue
     * stays "" and the screen runs the new-bubble flow.
     */
    private fun intentValue() {

        val intent = intent
        if (intent.hasExtra("roomId")) {
            hasValue = "roomId"
            groupId = intent.getIntExtra("roomId", 0)
            // The caller must pass this list. The result replaces the empty list from Init, and
            // the parse loops dereference it with !!.
            alreadyAddedParticipantsArray =
                intent.getIntegerArrayListExtra(Constants.ADDED_GROUP_MEMBERS)
        } else if (intent.hasExtra("addTags")) {
            hasValue = intent.getStringExtra("addTags")
            if (intent.hasExtra(Constants.VIEWER_EMP_ID)) {
                blockedUserId = intent.getIntExtra(Constants.VIEWER_EMP_ID, 0)
            }
        } else if (intent.hasExtra("editTags")) {
            hasValue = "editTags"
            alreadyAddedParticipantsArray =
                intent.getIntegerArrayListExtra("editTags")
            // Shows how many participants are already tagged before any list data or chips exist.
            tv_count!!.setText(alreadyAddedParticipantsArray!!.size.toString())
            if (intent.hasExtra(Constants.VIEWER_EMP_ID)) {
                blockedUserId = intent.getIntExtra(Constants.VIEWER_EMP_ID, 0)
            }
        } else if (intent.hasExtra(Constants.GROUP_ROOM_ID)) {
            hasValue = "makeAdmin"
            groupId = intent.getIntExtra(Constants.GROUP_ROOM_ID, 0)
            // Shows a notice only. The admins themselves are chosen by ticking rows and pressing
            // save.
            makeNewAdminDialog()
        }
    }

    /**
     * A cancelable notice whose OK button only dismisses it. Nothing is recorded.
     */
    private fun makeNewAdminDialog() {
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
        alertDialog.setIcon(ContextCompat.getDrawable(this, R.drawable.main_logo))
        alertDialog.setTitle(getString(R.string.alert))
        alertDialog.setMessage(resources.getString(R.string.select_admin))
            .setCancelable(true)
            .setPositiveButton(
                getString(R.string.ok)
            ) { dialogInterface, i ->
                dialogInterface.dismiss()
            }
        val alert: AlertDialog = alertDialog.create()
        alert.show()
    }

    /**
     * tvSave and tv_count are companion fields, so assigning them here makes the views reachable
     * without an instance.
     */
    private fun bindViews() {
        btnBack = findViewById(R.id.btnBack)
        tvSave = findViewById(R.id.tvSave)
        tv_count = findViewById(R.id.tv_count)
        tvHeaderTxt = findViewById(R.id.tvHeaderTxt)
        recyc_round = findViewById(R.id.recyc_round)
        et_user_search = findViewById(R.id.et_user_search)
        recyc_chat_list = findViewById(R.id.recyc_chat_list)
        li_container = findViewById(R.id.li_container)
        progress_bar = findViewById(R.id.progress_bar)
        lytToolbar = findViewById(R.id.lytToolbar)
    }

    /**
     * Only roomId mode labels the save button "add". Every other mode uses "done", and the header
     * text changes with the mode.
     */
    private fun itemsVisibility() {
        if (hasValue == "roomId") {
            tvSave?.text = getString(R.string.add)
            tvSave?.show()
            tvHeaderTxt?.text = getString(R.string.add_new_member)
            tvHeaderTxt?.show()
        } else if (hasValue == "addTags") {
            tvSave?.text = getString(R.string.done)
            tvSave?.show()
            tvHeaderTxt?.text = getString(R.string.mention_connection)
            tvHeaderTxt?.show()
        } else if (hasValue == "editTags") {
            tvSave?.text = getString(R.string.done)
            tvSave?.show()
            tvHeaderTxt?.text = getString(R.string.mention_connection)
            tvHeaderTxt?.show()
        } else if (hasValue == "makeAdmin") {
            tvSave?.text = getString(R.string.done)
            tvSave?.show()
            tvHeaderTxt?.text = getString(R.string.make_Admin)
            tvHeaderTxt?.show()
        } else {
            tvSave?.text = getString(R.string.done)
            tvSave?.show()
            tvHeaderTxt?.text = getString(R.string.new_bubble)
            tvHeaderTxt?.show()
        }
    }

    private fun clicks() {
        btnBack?.setOnClickListener {
            // In any mode other than new bubble, REQUEST_CANCEL is set before leaving, so the
            // caller sees a cancel result. The new-bubble flow leaves without setting one.
            if (hasValue != "") {
                this.setResult(Constants.REQUEST_CANCEL!!, null)
                onBackPressed()
            } else {
                onBackPressed()
            }
        }

        // Dispatches on the same mode strings as itemsVisibility, so each header matches its
        // action.
        tvSave?.setOnClickListener {
            if (hasValue!! == "roomId") {
                addMembersRequest()
            } else if (hasValue!! == "addTags") {
                tagParticipants()
            } else if (hasValue!! == "editTags") {
                editTagParticipants()
            } else if (hasValue == "makeAdmin") {
                makeAdmin()
            } else {
                navigateToNextStep()
            }
        }
    }

    /**
     * Counts the ticked rows and branches. Zero shows an error. One starts a one-to-one room for
     * that row's employeeId: for example, a single tick with id 7 posts user2=7. Two or more hand
     * the selected models to CreateGroupActivity.
     */
    private fun navigateToNextStep() {
        var count = 0
        var employeeId: Int? = null
        val selectedArray = ArrayList<BaseListModel>()
        for (i in 0 until groupListArr!!.size) {
            if (groupListArr!![i].isSelected!!) {
                count++
                employeeId = groupListArr!![i].employeeId!!
                selectedArray.add(groupListArr!![i])
            }
        }
        if (count == 0) {
            this.showErrorMessage(getString(R.string.msg_select_one_user))
        } else if (count == 1) {
            apiRequest(employeeId!!)
        } else {
            ActivityNavigator(this, CreateGroupActivity::class.java, selectedArray)
        }
    }

    /**
     * Returns the ticked employee ids under ADMIN_IDS_ARRAY with SELECT_NEW_ADMIN_SUCCESS_CODE and
     * closes. No request is sent from here.
     */
    private fun makeAdmin() {
        val adminIds = ArrayList<Int>()
        for (i in 0 until groupListArr!!.size) {
            if (groupListArr!![i].isSelected!!) {
                adminIds.add(groupListArr!![i].employeeId!!)
            }
        }
        Intent().also {
            it.putIntegerArrayListExtra(Constants.ADMIN_IDS_ARRAY, adminIds)
            this.setResult(Constants.SELECT_NEW_ADMIN_SUCCESS_CODE.toInt(), it)
        }
        finish()
    }

    /**
     * Stores the room in the static view model held by NewAllChatsListFragment, which must be
     * non-null. It then joins the room on the socket, opens ChatActivity with the model, and
     * finishes so that Back does not return to this picker.
     */
    @Throws(JSONException::class)
    private fun openChat(chatListModel: NewChatsListModel) {

        NewAllChatsListFragment.allChatRoomsViewModel!!.insertRoom(chatListModel)

        sendJoiningStatusToSocket(chatListModel.roomId)
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatListModel", chatListModel)
        startActivity(intent)

        finish()
    }

    @Throws(JSONException::class)
    private fun sendJoiningStatusToSocket(roomId: Int) {
        val jsonObject = JSONObject()
        // Sends the join command as {"command":"join","room":roomId}.
        jsonObject.put("command", "join")
        jsonObject.put("room", roomId)
        SocketService.sendMessage(jsonObject)
    }

    /**
     * Returns every ticked id, including rows pre-ticked from the passed list. The caller
     * therefore receives the whole new tag set rather than only the changes.
     */
    private fun editTagParticipants() {
        val selectedParticipantsIds = ArrayList<Int>()
        for (i in 0 until groupListArr!!.size) {
            if (groupListArr!![i].isSelected!!) {
                val secId = groupListArr!![i].employeeId!!
                selectedParticipantsIds.add(secId)
            }
        }
        Intent().also {
            it.putIntegerArrayListExtra("participantsIdArr",
                selectedParticipantsIds)
            setResult(addParticipantsResult, it)
        }

        finish()
    }

    /**
     * Same result as editTagParticipants: ticked employee ids under "participantsIdArr" with
     * result code 102.
     */
    private fun tagParticipants() {
        val selectedParticipantsIds = ArrayList<Int>()

        for (i in 0 until groupListArr!!.size) {
            if (groupListArr!![i].isSelected!!) {
                val secId = groupListArr!![i].employeeId!!
                selectedParticipantsIds.add(secId)
            }
        }
        Intent().also {
            it.putIntegerArrayListExtra("participantsIdArr",
                selectedParticipantsIds)
            setResult(addParticipantsResult, it)
        }
        finish()
    }


    /**
     * Handles the two JSON-object posts. An add-members reply goes back and shows a success
     * message. A new single-room reply is turned into a NewChatsListModel and opened. Both URL
     * tests use contains, not equality.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {

        var roomId: Int
        var userId: Int
        var online: Boolean
        var chatName: String
        var chatImage: String
        var chatsModel: NewChatsListModel

        if (url.contains(Urls.addGroupChatMembersUrl)) {
            try {
                // Any exception thrown while leaving or showing the message is swallowed.
                onBackPressed()
                this.showSuccessMessage(getString(R.string.member_add_success))

            } catch (e: Exception) {
            }
        }
        if (url.contains(Urls.newSingleRoomChatUrl)) {
            Log.d("addPerson", response.toString())
            chatsModel = NewChatsListModel()
            // The reply carries its room under "result" if that key is present and under "room"
            // otherwise. Only the "room" form is read for the activation flags, so isActive is set
            // only there.
            response!!.also {
                if (it.has("result")) {
                    it.getJSONObject("result").also { result ->
                        roomId = result.getInt("id")
                        val lastMsgTimeRaw = result.getString("updated_at")
                        chatsModel.lastMsgTimeRaw = lastMsgTimeRaw
                        chatsModel.lastMsgTime =
                            StaticFunctions.convertLastMsgTime(lastMsgTimeRaw)
                        val usersArr = result.getJSONArray("users")
                        for (i in 0 until usersArr.length()) {
                            usersArr.getJSONObject(i).also { usr ->
                                userId = usr.getInt("id")
                                // Skips the logged-in user's own entry so the model describes the
                                // other person. If myEmpId is null, every entry is processed and
                                // later entries overwrite earlier fields.
                                if (myEmpId == null || userId != myEmpId) {
                                    // An entry whose "user" is JSON null adds nothing to the
                                    // model.
                                    if (usr.isNull("user")) {
                                    } else {
                                        usr.getJSONObject("user").also { userObj ->
                                            userObj.getJSONObject("user").also { user ->
                                                chatName = user.getString("username")
                                                val firstName = user.getString("first_name")
                                                val lastName = user.getString("last_name")
                                                val userEmail = user.getString("email")
                                                val finalId = user.getInt("id")

                                                if (userObj.has("imgUrl")) {
                                                    // In org.json, JSONObject.NULL.equals(null) is true,
                                                    // so this test skips an imgUrl that is JSON null.
                                                    if (!userObj.get("imgUrl").equals(null)) {
                                                        userObj.getJSONObject("imgUrl")
                                                            .also { image ->
                                                                chatImage =
                                                                    image.getString("imagePath")
                                                                chatsModel.userImg = chatImage
                                                            }
                                                    }
                                                }

                                                val onlineStatus = usr.getString("online_status")
                                                // A null company leaves companyName unset. get
                                                // throws if the key is missing, which aborts this
                                                // handler.
                                                if (!usr.get("company").equals(null)) {
                                                    usr.getJSONObject("company").also {
                                                        val companyName = it.getString("name")
                                                        chatsModel.companyName = companyName
                                                    }
                                                }

                                                // Online state is derived from the raw status string
                                                // by StaticFunctions.
                                                online = StaticFunctions.checkIsUserOnline(onlineStatus)
                                                chatsModel.isOnline = online
                                                chatsModel.roomId = roomId
                                                chatsModel.userName = chatName
                                                chatsModel.userId = finalId
                                                chatsModel.firstName = firstName
                                                chatsModel.lastName = lastName
                                                chatsModel.userEmail = userEmail
                                                chatsModel.userEmpId = userId
                                                chatsModel.chatType = Constants.SINGLE_CHAT_FLAG
                                                chatsModel.lastMsg = "no message"
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    it.getJSONObject("room").also { room ->
                        roomId = room.getInt("id")
                        val user1RoomActivated = room.getBoolean("user1_room_activated")
                        val user2RoomActivated = room.getBoolean("user2_room_activated")
                        val roomAdminUsername = room.getString("room_admin_username")
                        // Chooses the activation flag by comparing the room admin to the logged-in
                        // username. For example, if the admin is "ann" and the stored username is
                        // "ann", user1_room_activated is used, and user2_room_activated is used
                        // otherwise.
                        if (roomAdminUsername == getStringFromLoginPref(this, "username")) {
                            chatsModel.isActive = user1RoomActivated
                        } else {
                            chatsModel.isActive = user2RoomActivated
                        }
                        val lastMsgTimeRaw = room.getString("updated_at")
                        chatsModel.lastMsgTimeRaw = lastMsgTimeRaw
                        chatsModel.lastMsgTime =
                            StaticFunctions.convertLastMsgTime(lastMsgTimeRaw)

                        val usersArr = room.getJSONArray("users")
                        for (i in 0 until usersArr.length()) {
                            usersArr.getJSONObject(i).also { usr ->
                                userId = usr.getInt("id")
                                // Same own-entry filter as in the "result" branch: entries equal
                                // to myEmpId are skipped.
                                if (myEmpId == null || userId != myEmpId) {
                                    if (usr.isNull("user")) {
                                    } else {
                                        usr.getJSONObject("user").also { userObj ->
                                            userObj.getJSONObject("user").also { user ->
                                                chatName = user.getString("username")
                                                val firstName = user.getString("first_name")
                                                val lastName = user.getString("last_name")
                                                val userEmail = user.getString("email")
                                                val finalId = user.getInt("id")
                                                if (userObj.has("imgUrl")) {
                                                    if (!userObj.get("imgUrl").equals(null)) {
                                                        userObj.getJSONObject("imgUrl")
                                                            .also { image ->
                                                                chatImage =
                                                                    image.getString("imagePath")
                                                                chatsModel.userImg = chatImage
                                                            }
                                                    }
                                                }

                                                val onlineStatus = usr.getString("online_status")
                                                if (!usr.get("company").equals(null)) {
                                                    usr.getJSONObject("company").also {
                                                        val companyName = it.getString("name")
                                                        chatsModel.companyName = companyName
                                                    }
                                                }

                                                chatsModel.chatType = Constants.SINGLE_CHAT_FLAG
                                                online = StaticFunctions.checkIsUserOnline(onlineStatus)
                                                chatsModel.isOnline = online
                                                chatsModel.roomId = roomId
                                                chatsModel.userId = finalId
                                                chatsModel.firstName = firstName
                                                chatsModel.lastName = lastName
                                                chatsModel.userEmail = userEmail
                                                chatsModel.userEmpId = userId
                                                chatsModel.lastMsg = "no message"
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Runs after either branch. Any field not filled in by a matching user entry stays at
            // the model's default.
            openChat(chatsModel)
        }
    }

    fun showProgress() {
        progress_bar!!.show()
        li_container!!.hide()
    }

    /**
     * Called after each list parse succeeds, to swap the spinner for the content container.
     */
    fun hideProgress() {
        progress_bar!!.hide()
        li_container!!.show()
    }

    /**
     * Handles the two GET replies. singleChatUrl must match exactly, while groupChatDetailsUrl
     * matches by contains because the URL ends in the group id.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {

        if (url == Urls.singleChatUrl) {
            try {
                var user2Obj: JSONObject
                var chatImage: String
                var online: Boolean
                var employeeId: Int?
                val objectData = JSONObject(response!!)
                // The value is not used, but getJSONObject throws if "user" is missing, which
                // sends control to the empty catch before any rows are added.
                objectData.getJSONObject("user")
                if (objectData.has("room")) {
                    val roomsArray = objectData.getJSONArray("room")
                    for (i in 0 until roomsArray.length()) {
                        val roomObject: JSONObject = roomsArray.getJSONObject(i)
                        var roomId: Int? = roomObject.getInt("id")
                        val roomType: String? = roomObject.getString("room_type")
                        // Only rooms whose room_type is "single" become rows. Group rooms are
                        // skipped.
                        if (roomType == "single") {
                            val baseListModel = BaseListModel()
                            val chatDeletedUsers: JSONArray = roomObject.getJSONArray("user_del")
                            for (chatDelCount in 0 until chatDeletedUsers.length()) {
                                // Marks the row if the user_del array contains the logged-in
                                // employee id.
                                if (chatDeletedUsers.get(chatDelCount) == myEmpId)
                                    baseListModel.isChatDeleted = true
                            }
                            // set when the user is already a member of the group and must not be listed again
                            var isAlreadyBlocked = false
                            // Rooms without a user2 object produce no row.
                            if (roomObject.has("user2")) {
                                user2Obj = roomObject.getJSONObject("user2")
                                employeeId = user2Obj.getInt("id")

                                if (!user2Obj.get("company").equals(null)) {
                                    user2Obj.getJSONObject("company").also {
                                        baseListModel.companyName = it.getString("name")
                                        baseListModel.companyId = it.getInt("id")
                                    }
                                }
                                val onlineStatus = user2Obj.getString("online_status")
                                online = StaticFunctions.checkIsUserOnline(onlineStatus)

                                var userId: Int? = null
                                var secUserName: String? = null
                                var firstName: String? = null
                                var lastName: String? = null
                                // A JSON-null user leaves the name and user id unset and the image
                                // empty, and it skips the editTags and roomId id checks.
                                if (user2Obj.get("user").equals(null)) {
                                    chatImage = ""
                                } else {
                                    user2Obj.getJSONObject("user").also {
                                        it.getJSONObject("user").also { users ->
                                            firstName = users.getString("first_name")
                                            lastName = users.getString("last_name")
                                            secUserName = users.getString("username")
                                            userId = users.getInt("id")
                                        }

                                        // For example, with passed ids [5, 9] and a row whose
                                        // employeeId is 9: editTags mode ticks the row, while
                                        // roomId mode flags it so it is not added to the list.
                                        if (hasValue == "editTags") {
                                            for (i in 0 until alreadyAddedParticipantsArray!!.size) {
                                                val addedId = alreadyAddedParticipantsArray!![i]
                                                if (addedId == employeeId) {
                                                    baseListModel.isSelected = true
                                                }
                                            }
                                        } else if (hasValue!! == "roomId") {
                                            for (i in 0 until alreadyAddedParticipantsArray!!.size) {
                                                val addedId = alreadyAddedParticipantsArray!![i]
                                                if (addedId == employeeId) {
                                                    isAlreadyBlocked = true
                                                }
                                            }
                                        }

                                        chatImage = ""
                                        if (!it.isNull("imgUrl")) {
                                            it.getJSONObject("imgUrl").also { media ->
                                                chatImage = media.getString("imagePath")
                                            }
                                        }
                                    }
                                }

                                baseListModel.employeeId = employeeId
                                baseListModel.secUserId = userId

                                baseListModel.chatType = Constants.SINGLE_CHAT_FLAG
                                baseListModel.onlineStatus = online
                                // Uses the username only when first_name is empty. Otherwise it
                                // joins the first and last names, so "Sam" and "Lee" give "Sam
                                // Lee".
                                if (firstName == "") {
                                    baseListModel.secUserName = secUserName
                                } else {
                                    baseListModel.secUserName = "$firstName $lastName"
                                }
                                baseListModel.roomId = roomId
                                baseListModel.userImg = chatImage
                                if (!isAlreadyBlocked)
                                    groupListArr?.add(baseListModel)
                            }
                        }
                    }
                }
                hideProgress()
                // Rebuilds the list adapter only after every room has been read, so a parse error
                // shows no rows at all.
                setAdapter()
            } catch (e: Exception) {
            }
        }

        // Builds one row per group member for makeAdmin mode. A row takes its employeeId from the
        // member "id" and its secUserId from the nested user id.
        if (url.contains(Urls.groupChatDetailsUrl)) {
            try {
                var secUserName: String
                var chatImage: String
                var firstName: String
                var lastName: String
                var employeeId: Int
                var secId: Int
                var obj: JSONObject
                var userObj: JSONObject
                var userNameObj: JSONObject
                val adminIds = ArrayList<Int>()
                obj = JSONObject(response!!)
                Log.d("this", obj.toString())
                val dataArray = obj.getJSONArray("result")
                val adminArray = obj.getJSONArray("admins")

                for (i in 0 until adminArray.length()) {
                    val adminObj = adminArray.getJSONObject(i)
                    // Reads the id at admins[i].user.user.id.
                    adminIds.add(adminObj.getJSONObject("user").getJSONObject("user").getInt("id"))
                }

                for (i in 0 until dataArray.length()) {
                    val baseListModel = BaseListModel()
                    obj = dataArray.getJSONObject(i)
                    employeeId = obj.getInt("id")
                    Log.d("employeeId", employeeId.toString())
                    userObj = obj.getJSONObject("user")
                    userNameObj = userObj.getJSONObject("user")
                    firstName = userNameObj.getString("first_name")
                    lastName = userNameObj.getString("last_name")
                    secUserName = userNameObj.getString("username")
                    secId = userNameObj.getInt("id")

                    // imgUrl must be present, because get throws on a missing key. A JSON-null
                    // value gives an empty image path.
                    chatImage = if (!userObj.get("imgUrl").equals(null)) {
                        userObj.getJSONObject("imgUrl").getString("imagePath")
                    } else {
                        ""
                    }

                    if (firstName == "") {
                        baseListModel.secUserName = secUserName
                    } else {
                        baseListModel.secUserName = "$firstName $lastName"
                    }

                    // Self is found by comparing the nested user id with myUserId. The single-chat
                    // parser instead compares employee ids with myEmpId.
                    val isMyself = secId == myUserId

                    baseListModel.employeeId = employeeId
                    baseListModel.secUserId = secId
                    baseListModel.userImg = chatImage
                    if (!isMyself) {
                        groupListArr?.add(baseListModel)
                    }
                }
                hideProgress()
                setAdapter()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Builds a new list adapter over the full groupListArr, passing "Others", and routes its tick
     * events to selectionCount.
     */
    private fun setAdapter() {
        selectedChatsAdapter =
            SelectedChatsAdapter(this@NewBubblesActivity, groupListArr!!, "Others")
        selectedChatsAdapter!!.selectionListener = this@NewBubblesActivity
        layoutManager = LinearLayoutManager(this@NewBubblesActivity, LinearLayoutManager.VERTICAL, false)
        recyc_chat_list?.setLayoutManager(layoutManager)
        recyc_chat_list?.setAdapter(selectedChatsAdapter)
    }

    override fun notifySuccess(type: RequestType?, str: String?, url: String, responseCode: Int?, key: String) {
        super.notifySuccess(type, str, url, responseCode, key)
    }

    override fun notifySuccess(type: RequestType?, obj: JSONArray?, url: String, responseCode: Int?) {
        super.notifySuccess(type, obj, url, responseCode)
    }

    override fun notifyPdfSuccess(bytes: ByteArray?, url: String) {
        super.notifyPdfSuccess(bytes, url)
    }

    /**
     * Only failures of the add-members post are shown to the user. Errors from any other URL are
     * ignored.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.addGroupChatMembersUrl)) {
            showErrorBody(error)
            Log.d("volleyError", "error $error")
        }
    }

    /**
     * Posts {"user2": employeeID, "reach": "BubbleKeyword"}. The reply reaches the JSON-object
     * notifySuccess under newSingleRoomChatUrl.
     */
    private fun apiRequest(employeeID: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("user2", employeeID)
        jsonObject.put("reach", "BubbleKeyword")

        Log.d("addPersonObj", jsonObject.toString())

        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest, Urls.newSingleRoomChatUrl, jsonObject,
            token!!
        )

    }

    /**
     * Posts the ticked employee ids for the room, for example {"room_id":42,"users":[7,9]}. There
     * is no empty-selection check, so nothing ticked sends an empty array.
     */
    private fun addMembersRequest() {
        val jsonObject: JSONObject
        val dataArray = JSONArray()
        for (i in 0 until groupListArr!!.size) {
            if (groupListArr!![i].isSelected!!) {
                val secId: Int = groupListArr!![i].employeeId!!
                dataArray.put(secId)
            }
        }
        jsonObject = JSONObject()
        jsonObject.put("room_id", groupId)
        jsonObject.put("users", dataArray)
        Log.d("users", jsonObject.toString())

        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest, Urls.addGroupChatMembersUrl, jsonObject,
            token!!
        )
        // The socket alert is sent as soon as the post is queued, without waiting for the server's
        // reply.
        sendUpdateGroupToSocket()
    }

    @Throws(JSONException::class)
    private fun sendUpdateGroupToSocket() {
        val jsonObject = JSONObject()
        // Alerts the socket that the group's info changed, keyed by the room id.
        jsonObject.put("command", "group_info_updated_alert")
        jsonObject.put("room", groupId)
        SocketService.sendMessage(jsonObject)
        Log.d("msgStatusgroup", "delivered")
    }


    /**
     * Filters rows by case-insensitive substring match on secUserName, so "an" matches both "Ann
     * Lee" and "Dan". Empty text matches every row. Each row's secUserName must be non-null for
     * the !! to pass.
     */
    private fun textChange() {
        et_user_search!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                val searchEditText = et_user_search!!.text.toString()
                searchedList = ArrayList()

                for (i in 0 until groupListArr!!.size) {
                    if (groupListArr!![i].secUserName!!.lowercase(Locale.ROOT).contains(
                            searchEditText.lowercase(Locale.ROOT))) {
                        searchedList!!.add(groupListArr!![i])
                    }
                }
                try {
                    // Swaps in a fresh adapter over the filtered list. Because the list holds the
                    // same row objects, ticks made here still reach groupListArr and
                    // selectionCount.
                    selectedChatsAdapter = SelectedChatsAdapter(
                        this@NewBubblesActivity, searchedList!!,
                        "Others")
                    selectedChatsAdapter?.selectionListener = this@NewBubblesActivity
                    recyc_chat_list?.setAdapter(selectedChatsAdapter)
                    selectedChatsAdapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Reads the session values from login prefs and creates the empty lists, so the !! uses in
     * later callbacks find lists instead of nulls. It also publishes this instance in
     * activtityIns.
     */
    private fun Init() {
        activtityIns = this
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
        myEmpId = getIntFromLoginPref(this, "myEmployId")
        isCurrentAdmin = getBoolFromLoginPref(this, "isCurrentAdmin")
        myUserId = getIntFromLoginPref(this, "myuserid")
        myUserName = getStringFromLoginPref(this, "username")
        roundChatsArray = ArrayList()
        groupListArr = ArrayList()
        alreadyAddedParticipantsArray = ArrayList()
        // Builds the Room database with main-thread queries allowed.
        chatsDb = Room.databaseBuilder(this, ChatsDbClass::class.java, "chatsDb")
            .allowMainThreadQueries().build()
    }

    /**
     * Static holders: tvSave and tv_count are set in bindViews, and activtityIns is set in Init.
     * They stay reachable from outside this class.
     */
    companion object {
        var tvSave: TextView? = null
        var tv_count: TextView? = null
        var activtityIns: Activity? = null
    }
}
