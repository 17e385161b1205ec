/*
 * Shows the signed-in employee's chat rooms in a RecyclerView. It keeps them both in a Room table
 * and in the in-memory list myChatsArr, which the adapter, the search filter and the selection
 * actions share. When the view is created, loadChats shows the cached rows if the per-employee
 * chatSynced flag is set, then requests the room list over Volley. The String notifySuccess either
 * rebuilds the list or reconciles it against the cache, and after a rebuild asks for last messages
 * and unseen counts. A receiver registered in onResume and removed in onPause applies socket
 * broadcasts. Long presses open a selection bar whose actions pass through ConfirmationDialog to
 * confirmAction.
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
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.android.volley.VolleyError
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.abstractclasses.ChatsDbClass
import com.tech.hailu.activities.bubblesactivities.AddPersonActivity
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.activities.bubblesactivities.NewBubblesActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.activities.watchlist.NewBroadcastActivity
import com.tech.hailu.adapters.MyChatListAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.ConfirmationDialog
import com.tech.hailu.interfaces.ChatsDao
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.OpenFullScreen

import org.json.JSONArray
import org.json.JSONObject

import java.util.Locale

/**
 * The implemented interfaces supply the callbacks. Network results arrive in the notifySuccess
 * overloads and notifyError. Adapter taps and long presses arrive in openChatTabs and longClick,
 * image taps in openImg, and dialog answers in confirmAction. Cross-screen state travels through
 * login preferences keyed with myEmpId, so two employees on one device keep separate flags.
 */
class AllChatsListFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IChatTabs, Communicator.IOpenImg,
    Communicator.IConfirm {


    private var rootView: androidx.constraintlayout.widget.ConstraintLayout? = null
    private var recycChatList: RecyclerView? = null
    private var progressBar: View? = null
    private var layoutBubble: View? = null
    /**
     * Rebuilt by recvBroadCast on every onResume just before registration, and unregistered in
     * onPause, so one instance is registered while the fragment is resumed.
     */
    private var mReceiver: BroadcastReceiver? = null
    /**
     * Read from the "myEmployId" preference in createObjects. It suffixes the flag keys, scopes
     * the Room queries, and is compared against the user_muted and user_del arrays of the room
     * list.
     */
    private var myEmpId: Int? = null
    private var token: String? = null
    private var etSearchChat: EditText? = null
    /**
     * Replaced by setAdapter and again on every search keystroke. The search version wraps a
     * filtered copy rather than myChatsArr itself.
     */
    private var chatListAdap: MyChatListAdapter? = null
    /**
     * The master row list in display order. Rows for new socket messages are moved to index 0.
     * getChatFromDb can swap in the list returned by the DAO, so other code should reach it
     * through this field rather than keep a reference to it.
     */
    private var myChatsArr: ArrayList<BaseListModel>? = null
    /**
     * Set in onAttach, before onCreateView runs. Most calls below assume it is non-null and, for
     * the badge calls, that the host is a MainActivity.
     */
    private var mcontext: Context? = null
    private var ivAddUser: ImageView? = null
    private var tvSelectedCount: TextView? = null
    private var btnBack: ImageButton? = null
    /**
     * Room database named "chatsDb". It is built with allowMainThreadQueries, so every DAO call in
     * this fragment runs synchronously on the calling UI thread.
     */
    private var chatsDb: ChatsDbClass? = null

    private var liSelectItems: LinearLayout? = null
    private var ivLogo: ImageView? = null
    private var ivDel: ImageView? = null
    private var ivBlock: ImageView? = null
    private var ivUnBlock: ImageView? = null
    private var ivMute: ImageView? = null
    private var ivUnMute: ImageView? = null
    private var containerLayout: LinearLayout? = null
    /**
     * Constructed with this fragment as its result listener, which is how responses reach the
     * notifySuccess and notifyError overloads.
     */
    private var volleyService: VolleyService? = null


    /**
     * The call order matters. Views must be bound before click and text listeners are attached,
     * and createObjects must fill chatsDb, myEmpId, token and volleyService before loadChats reads
     * them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_all_chats_list, container, false)
        bindViews(view)
        createObjects()
        clicks()
        textChangeListeners()
        loadChats()
        return view
    }

    /**
     * Filters on every keystroke by case-insensitive substring of secUserName, using Locale.ROOT
     * so the result does not depend on the device locale. For example, the query "AN" matches
     * "Dana" and "Anna". An empty query matches every row, because every string contains "".
     */
    private fun textChangeListeners() {
        etSearchChat!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val userName = etSearchChat!!.text.toString()
                val matchingChats = ArrayList<BaseListModel>()

                // Each row needs a non-null secUserName here, since the !! throws on null.
                for (i in 0 until myChatsArr!!.size) {
                    if (myChatsArr!![i].secUserName!!.lowercase(Locale.ROOT)
                            .contains(userName.lowercase(Locale.ROOT))
                    ) {
                        matchingChats.add(myChatsArr!![i])
                    }

                }
                // A fresh adapter over the matches is installed. Positions reported by this
                // adapter therefore index matchingChats, which is why openChatTabs reads the list
                // it is handed instead of myChatsArr.
                chatListAdap = MyChatListAdapter(
                    context!!,
                    matchingChats,
                    1,
                )
                chatListAdap?.deleteChatListener = this@AllChatsListFragment
                chatListAdap?.openImgListener = this@AllChatsListFragment
                recycChatList?.adapter = chatListAdap
                chatListAdap?.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun clicks() {
        ivAddUser!!.setOnClickListener { showPopOver() }

        // The five action icons follow one pattern. Each opens a ConfirmationDialog with an action
        // constant and this fragment as the IConfirm listener, and confirmAction then dispatches
        // on that constant to the matching bulk method.
        ivMute!!.setOnClickListener {
            val confirm = ConfirmationDialog()
            confirm.show(
                mcontext!!,
                "You want to mute the selected chat/s?",
                Constants.ACTION_MUTE,
                this

            )
        }


        ivUnMute!!.setOnClickListener {
            val confirm = ConfirmationDialog()
            confirm.show(
                mcontext!!,
                "You want to unmute the selected chat/s?",
                Constants.ACTION_UNMUTE,
                this

            )

        }


        ivBlock!!.setOnClickListener {
            val confirm = ConfirmationDialog()
            confirm.show(
                mcontext!!,
                "You want to block the selected chat/s?",
                Constants.ACTION_BLOCK,
                this

            )

        }

        ivUnBlock!!.setOnClickListener {
            val confirm = ConfirmationDialog()
            confirm.show(
                mcontext!!,
                "You want to unblock the selected chat/s?",
                Constants.ACTION_UNBLOCK,
                this

            )

        }


        ivDel!!.setOnClickListener {
            val confirm = ConfirmationDialog()
            confirm.show(
                mcontext!!,
                "You want to delete the selected chat/s?",
                Constants.ACTION_DELETE,
                this

            )
        }

        // Back only clears the selection. No request is sent.
        btnBack!!.setOnClickListener {
            unSelectAllItems()
        }

    }

    /**
     * For each selected row, this queues the unmute POST and flips the local flag at once, without
     * waiting for a reply. The success message appears as soon as the requests are queued, and the
     * selection is then cleared.
     */
    private fun unMuteSelectedChats() {
        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].isSelected!!) {
                unMuteChat(i)
                changeMuteStatusFromFrontEnd(i, false)
            }
        }
        mcontext!!.showSuccessMessage(mcontext!!.getString(R.string.unmute_success))

        unSelectAllItems()
    }

    private fun muteSelectedChats() {
        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].isSelected!!) {
                muteChatVolleyRequest(i)
                changeMuteStatusFromFrontEnd(i, true)
            }
        }
        mcontext!!.showSuccessMessage(mcontext!!.getString(R.string.mute_success))

        unSelectAllItems()
    }

    /**
     * Only the in-memory row is changed; the Room row is left as it was. Clearing chatSynced makes
     * the next load skip the now-stale cache and rebuild from the server response.
     */
    private fun changeMuteStatusFromFrontEnd(position: Int, isMuted: Boolean) {
        myChatsArr!![position].isMuted = isMuted
        chatListAdap!!.notifyItemChanged(position)
        chatSynced(false)
    }

    /**
     * Mirrors unMuteSelectedChats for blocking. There is one POST per selected row, followed by a
     * local flag change and a single success message.
     */
    private fun unBlockSelectedChats() {
        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].isSelected!!) {
                unBlockVolleyRequest(i)
                changeBlockStatusFromFrontEnd(i, false)

            }
        }
        mcontext!!.showSuccessMessage(mcontext!!.getString(R.string.unblock_success))

        unSelectAllItems()
    }


    /**
     * The body pairs the room id with the row's employeeId. For single chats, notifySuccess took
     * that value from user2.id, the other participant.
     */
    private fun unBlockVolleyRequest(position: Int) {
        val obj =
            JSONObject()
        obj.put("room_id", myChatsArr!![position].roomId)
        obj.put("employee_id", myChatsArr!![position].employeeId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.unblockChatRoomUrl,
            obj,
            token!!
        )
        Log.d("unBlockObj", obj.toString())
    }

    private fun blockSelectedChats() {
        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].isSelected!!) {
                blockVolleyRequest(i)
                changeBlockStatusFromFrontEnd(i, true)
            }
        }
        mcontext!!.showSuccessMessage(mcontext!!.getString(R.string.block_success))

        unSelectAllItems()
    }


    /**
     * Same pattern as changeMuteStatusFromFrontEnd: only the memory row and its view change, and
     * the cache is marked unsynced.
     */
    private fun changeBlockStatusFromFrontEnd(position: Int, isBlocked: Boolean) {
        myChatsArr!![position].isBlocked = isBlocked
        chatListAdap!!.notifyItemChanged(position)
        chatSynced(false)
    }


    private fun blockVolleyRequest(position: Int) {
        val roomId = myChatsArr!![position].roomId
        val empId = myChatsArr!![position].employeeId
        val obj = JSONObject()
        obj.put("room_id", roomId)
        obj.put("employee_id", empId)
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.blockChatRoomUrl,
            obj,
            token!!
        )
        Log.d("blockobj", obj.toString())
    }

    /**
     * Builds a small menu dialog with a transparent background, requesting top-end gravity so it
     * sits near the add-user icon. Each entry starts its screen through ActivityNavigator and then
     * dismisses the dialog.
     */
    private fun showPopOver() {
        val dialog = Dialog(mcontext!!)
        dialog.setContentView(R.layout.options_chat_home)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = dialog.window!!.attributes
        wlp.gravity = Gravity.TOP or Gravity.END

        val liCreateQut = dialog.findViewById<View>(R.id.liCreateQut) as LinearLayout
        val liCreateCont = dialog.findViewById<View>(R.id.liCreateCont) as LinearLayout
        val liCreateBroad = dialog.findViewById<View>(R.id.liCreateBroad) as LinearLayout
        val liAddUser = dialog.findViewById<View>(R.id.liAddUser) as LinearLayout
        val liNewBubble = dialog.findViewById<View>(R.id.liNewBubble) as LinearLayout

        liCreateBroad.setOnClickListener {
            ActivityNavigator(
                mcontext!!,
                NewBroadcastActivity::class.java
            )
            dialog.dismiss()

        }
        // Quotation and contract both open CreateNewQuotationsActivity. The extra string
        // "quotation" or "contract" tells the two apart.
        liCreateQut.setOnClickListener {
            ActivityNavigator(
                mcontext!!,
                CreateNewQuotationsActivity::class.java,
                "quotation",

                )
            dialog.dismiss()

        }

        liNewBubble.setOnClickListener {
            ActivityNavigator(mcontext!!, NewBubblesActivity::class.java)
            dialog.dismiss()


        }
        liCreateCont.setOnClickListener {
            ActivityNavigator(
                mcontext!!,
                CreateNewQuotationsActivity::class.java,
                "contract",
            )
            dialog.dismiss()

        }
        liAddUser.setOnClickListener {
            ActivityNavigator(mcontext!!, AddPersonActivity::class.java)
            dialog.dismiss()

        }

        dialog.show()
    }

    /**
     * Walks the list backwards so removeAt(i) never shifts a row that is still to be visited. For
     * example, with rows 1 and 3 of five selected, row 3 goes first and row 1 still points at the
     * same chat. Each room gets two POSTs, one to delChatRoomUserUrl and one to delChatRoomUrl.
     */
    private fun deleteSelectedItems() {
        for (i in myChatsArr!!.size - 1 downTo 0) {
            if (myChatsArr!![i].isSelected!!) {
                delChatReq(
                    token!!,
                    myChatsArr!![i].roomId!!,
                    Urls.delChatRoomUserUrl
                )
                delChatReq(
                    token!!,
                    myChatsArr!![i].roomId!!,
                    Urls.delChatRoomUrl
                )
                // The cache row must be deleted before removeAt, because deleteSingleChatFromDb
                // looks the row up by the same index.
                deleteSingleChatFromDb(i)
                myChatsArr!!.removeAt(i)
                chatListAdap!!.notifyItemRemoved(i)

            }
        }
        mcontext!!.showSuccessMessage(getString(R.string.deleted_success))
        unSelectAllItems()
    }

    /**
     * Returns the screen to its idle look. The bar becomes invisible, which keeps its layout
     * space, the status bar and background go back to gray, and the logo reappears. It then clears
     * the isSelected flags and resets the adapter's selectedItemsCount to 0.
     */
    private fun unSelectAllItems() {
        liSelectItems!!.invisible()
        mcontext!!.setStatusBarColor(
            requireActivity(),
            ContextCompat.getColor(mcontext!!, R.color.backgroundgrayColor)

        )
        containerLayout!!.setBackgroundColor(
            ContextCompat.getColor(
                mcontext!!,
                R.color.backgroundgrayColor
            )
        )
        ivLogo!!.show()
        revertItems()
        chatListAdap!!.selectedItemsCount = 0

    }

    /**
     * Only rows that were selected are redrawn, which avoids a full notifyDataSetChanged.
     */
    private fun revertItems() {
        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].isSelected!!) {
                myChatsArr!![i].isSelected = false
                chatListAdap!!.notifyItemChanged(i)
            }

        }


    }

    /**
     * Opens the Room database and the Volley service, and reads myEmployId and token from login
     * preferences. myChatsArr starts empty, so loops over it are harmless before the first load.
     * This needs mcontext, which onAttach sets.
     */
    private fun createObjects() {
        chatsDb = Room.databaseBuilder(
            requireActivity(),
            ChatsDbClass::class.java, "chatsDb"
        ).allowMainThreadQueries().build()
        volleyService = VolleyService(this, mcontext!!)
        myEmpId = mcontext?.getIntFromLoginPref(mcontext!!, "myEmployId")
        token = mcontext?.getStringFromLoginPref(mcontext!!, "token")
        myChatsArr = arrayListOf()
    }

    /**
     * GETs the room list as a StringRequest. The answer comes back through the String overload of
     * notifySuccess.
     */
    private fun volleyRequest() {
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.singleChatUrl,
            token!!
        )
    }

    /**
     * GETs last messages as an ArrayRequest, answered by the JSONArray overload of notifySuccess.
     */
    private fun lastMsgVolleyRequest() {
        Log.d("lastMsg", "last msg called")

        volleyService?.getDataVolley(
            RequestType.ArrayRequest,
            Urls.chatLastMsgUrl,
            token!!
        )
    }

    /**
     * Used when a socket message names a room that is not in the list. It registers the room with
     * the server while createNewChat builds the local row.
     */
    private fun addRoomVolleyRequest(roomId: Int) {
        val obj = JSONObject()
        obj.put("room_id", roomId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.addChatRoomUrl,
            obj,
            token!!
        )
    }


    /**
     * Builds one BaseListModel per entry in "room" and then works in one of two modes. While
     * chatSynced is false, every model not deleted by this employee is appended, then setAdapter
     * marks the list synced. While synced, the models only serve to detect changes. Rooms this
     * user deleted are removed, and the first two rooms are checked for changes that force a
     * rebuild.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url == Urls.singleChatUrl) {

            // The id of "user" is saved under the "senderId" preference on every room-list
            // response.
            val jObj = JSONObject(response!!)
            val senderId =
                jObj.getJSONObject("user").getInt("id")

            activity?.putIntInLoginPref("senderId", senderId)

            if (jObj.has("room")) {
                val secUserArr = jObj.getJSONArray("room")
                for (i in 0 until secUserArr.length()) {
                    var model = BaseListModel()
                    val secObj = secUserArr.getJSONObject(i)
                    val roomId = secObj?.getInt("id")
                    // Any entry in user_blocked marks the row blocked. By contrast, user_muted and
                    // user_del only count when they contain myEmpId.
                    val blockCount = secObj.getJSONArray("user_blocked").length()
                    if (blockCount > 0) {
                        model.isBlocked = true
                    }
                    val mutedArr = secObj.getJSONArray("user_muted")
                    if (mutedArr.length() > 0) {
                        for (j in 0 until mutedArr.length()) {
                            if (mutedArr.get(j) == myEmpId) {
                                model.isMuted = true

                            }
                        }
                    }
                    val lastMsgTime = secObj.getString("updated_at")
                    model.lastMsgTime = convertLastMsgTime(lastMsgTime)
                    val roomType = secObj?.getString("room_type")
                    // user_del lists employees who deleted the room. deletedChatFound stays false
                    // when the array is empty.
                    val deletedChats = secObj.getJSONArray("user_del")
                    var deletedChatFound = false
                    if (deletedChats.length() > 0) {
                        for (i in 0 until deletedChats.length()) {
                            if (deletedChats.get(i) == myEmpId) {
                                deletedChatFound = true
                            }
                        }
                        if (myChatsArr!!.size > 0) {
                            if (isChatSynced()) {
                                // In synced mode, cached rows for a room this user deleted are
                                // removed from Room and the list. The loop runs backwards so the
                                // removals do not skip indexes.
                                for (k in myChatsArr!!.size - 1 downTo 0) {
                                    if (myChatsArr!![k].roomId!! == roomId && deletedChatFound) {
                                        Log.d("chatExistance", "${myChatsArr!![k].secUserName!!}")

                                        deleteSingleChatFromDb(k)
                                        myChatsArr!!.removeAt(k)
                                        chatListAdap!!.notifyItemRemoved(k)

                                    }
                                }
                            }
                        }
                    }



                    // Single rooms take their display data from user2. The company block and the
                    // nested user block are optional. userImg defaults to an empty path when
                    // imgUrl is null.
                    if (roomType.equals("single")) {
                        if (secObj.has("user2")) {
                            val user2 = secObj.getJSONObject("user2")
                            val secUserEmpId = user2.getInt("id")
                            val userOnlineStatus = user2.getString("online_status")

                            var fName: String? = null
                            var lName: String? = null
                            var secUserName: String? = null
                            var userImg: String? = ""
                            var empId: Int? = null
                            if (!user2.isNull("company")) {
                                val company = user2.getJSONObject("company")
                                val companyName = company.getString("name")
                                val companyId = company.getInt("id")
                                model.companyName = companyName
                                model.companyId = companyId
                            }
                            if (!user2.isNull("user")) {
                                val user = user2.getJSONObject("user")
                                val userObj = user.getJSONObject("user")
                                val empFirstName = userObj.getString("first_name")
                                val empLastName = userObj.getString("last_name")
                                val userName = userObj.getString("username")
                                empId = userObj.getInt("id")
                                if (!user.isNull("imgUrl")) {
                                    val imgUrl = user.getJSONObject("imgUrl")
                                    userImg = imgUrl.getString("imagePath")
                                }
                                fName = empFirstName
                                lName = empLastName
                                secUserName = userName

                            }
                            model.onlineStatus = StaticFunctions.checkIsUserOnline(userOnlineStatus)
                            model.employeeId = secUserEmpId
                            model.secUserId = empId
                            // For example, first name "Ann" and last name "Lee" give "Ann Lee". An
                            // empty first name falls back to the username.
                            if (fName.equals("")) {
                                model.secUserName = secUserName
                            } else {
                                model.secUserName = "$fName $lName"
                            }
                            model.roomId = roomId
                            model.listType = Constants.ALL_CHATS_FLAG
                            model.userImg = userImg
                            model.myEmployeeId = myEmpId
                            model.chatType = Constants.SINGLE_CHAT_FLAG

                        }

                    } else {
                        // Group rows take the participant count from the users array, and take the
                        // image and title from room_image and room_title. employeeId is not set,
                        // so it stays null.
                        if (roomType?.equals("group")!!) {
                            Log.d("viewType", "in group chat is 2")
                            val noOfParticipants = secObj.getJSONArray("users").length()
                            model.noOfParticipants = noOfParticipants
                            model.userImg = secObj.getString("room_image")
                            model.secUserName = secObj.getString("room_title")
                            model.roomId = secObj.getInt("id")
                            model.myEmployeeId = myEmpId
                            model.listType = Constants.ALL_CHATS_FLAG
                            model.chatType = Constants.GROUP_CHAT_FLAG
                            model.onlineStatus = false
                            model.onlineStatus =
                                StaticFunctions.checkIsUserOnline(StaticFunctions.getUTCdatetimeAsString())
                        }
                    }
                    // For the first room only, the cache is treated as current if some cached row
                    // carries the same converted time label. For example, if the server's newest
                    // room converts to "2 minutes ago" and no cached row has that label,
                    // refreshChats clears everything. The flag then reads false at the next check,
                    // so this room and the rest of the loop are appended as a rebuild.
                    if (isChatSynced() && i == 0) {
                        var isRoomExists = false
                        for (i in 0 until myChatsArr!!.size) {

                            if (myChatsArr!![i].lastMsgTime.equals(convertLastMsgTime(lastMsgTime))) {
                                isRoomExists = true

                            }
                        }

                        if (!isRoomExists) {
                            refreshChats()
                        }
                    }
                    // Unsynced pass: the model joins the list unless this employee deleted the
                    // room.
                    if (!isChatSynced()) {
                        if (!deletedChatFound) {
                            myChatsArr?.add(model)
                        }

                    } else {
                        var hasRoomId = false

                        for (i in 0 until myChatsArr!!.size) {
                            if (myChatsArr!![i].roomId!! == roomId) {
                                hasRoomId = true
                            }
                        }
                        // At the second room, an unknown and undeleted room triggers a full reset.
                        // The same response is then parsed again, now in unsynced mode, and the
                        // outer call returns so it does not repeat the adapter and progress steps.
                        if (!deletedChatFound && !hasRoomId && i == 1) {
                            refreshChats()
                            notifySuccess(requestType, response, url, netWorkResponse)
                            return

                        }
                    }
                }

            }
            // Only a rebuild pass installs the adapter and fetches last messages. setAdapter sets
            // chatSynced to true, so the next room-list response takes the reconcile path.
            if (!isChatSynced()) {
                setAdapter()
                lastMsgVolleyRequest()

            }
            hideProgress()
        }
    }

    /**
     * Turns a server timestamp into the label shown on the row, using StaticFunctions.convertTime.
     * An input already equal to "Just now" is kept. The results "0 minutes ago" and "In 0 minutes"
     * both become "Just now".
     */
    private fun convertLastMsgTime(msgTime: String): String {
        var lastMsgTime = "Just now"
        if (!msgTime.equals("Just now") && !msgTime.equals(null)) {
            val lsTime = StaticFunctions.convertTime(msgTime)

            if (!lsTime.equals("0 minutes ago") && !lsTime.equals("In 0 minutes")) {
                lastMsgTime = lsTime
            }
        }
        return lastMsgTime
    }


    /**
     * Only a failure of the room-list request is surfaced, through the error body, and the spinner
     * is stopped. Errors from the other requests are not handled here.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url == Urls.singleChatUrl) {
            showErrorBody(error)
            hideProgress()
        }
    }

    /**
     * Each array entry carries a chat object and an unseen_counter. Entries are matched to rows by
     * room id. The message text, the attachment kind and the counter are copied into the row and
     * into a fresh model, and the model is then written to Room.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {

        if (url == Urls.chatLastMsgUrl) {
            for (i in 0 until response!!.length()) {

                val jObj = response.getJSONObject(i)
                val unseenCount = jObj.getInt("unseen_counter")
                val lastMsgObj = jObj.getJSONObject("chat")
                val socketRoomId = lastMsgObj.getInt("room")

                for (i in 0 until myChatsArr!!.size) {
                    if (myChatsArr!![i].roomId != null) {
                        if (myChatsArr!![i].roomId!! == socketRoomId) {
                            val model = BaseListModel()

                            val sLastMsg = lastMsgObj.getString("chat_text")
                            model.userMsg = sLastMsg
                            myChatsArr!![i].userMsg = sLastMsg
                            // The attachment kind is chosen by substring. For example, "voice.mp3"
                            // is audio, "photo.png" is an image and "report.pdf" falls to the
                            // generic file flag. An empty value or the text "null" sets no flag.
                            if (lastMsgObj.has("chat_file")) {
                                val fileName = lastMsgObj.getString("chat_file")
                                if (!fileName.isNullOrEmpty() && fileName != "null") {

                                    if (fileName.contains(".mp3") || fileName.contains(".wav") || fileName.contains(
                                            ".3gp"
                                        ) || fileName.contains(".pcm") || fileName.contains(
                                            ".aiff"
                                        )
                                    ) {
                                        myChatsArr!![i].isAudioAttached = true
                                        model.isAudioAttached = true

                                    } else if (fileName.contains(".tif") || fileName.contains(".jpg") || fileName.contains(
                                            ".gif"
                                        ) || fileName.contains(".png") || fileName.contains(".jpeg")
                                    ) {
                                        myChatsArr!![i].isImgAttched = true
                                        model.isImgAttched = true

                                    } else {
                                        myChatsArr!![i].isFileAttched = true
                                        model.isFileAttched = true

                                    }
                                    Log.d("chat_file", fileName)
                                }
                            }
                            // The counter and flags are written to the row before bindLatestMsg
                            // runs, because that method copies them from the row into the model.
                            // With "api", the server count is kept unchanged.
                            myChatsArr!![i].unseenCounter = unseenCount
                            model.unseenCounter = unseenCount
                            bindLatestMsg(model, i, myChatsArr!![i].lastMsgTime, sLastMsg, "api")

                            insertOrUpdate(model)
                        }
                    }
                }
            }
            chatListAdap?.notifyDataSetChanged()

        }

    }

    /**
     * Copies the display fields of myChatsArr[i] into the given model, taking the time and message
     * from the arguments. With "socket", the unseen count is the row's count plus one: a row at 2
     * gives a model at 3. Other sources copy the count as it is. The model is not put into the
     * list here; callers do that.
     */
    private fun bindLatestMsg(
        mbaseListModel: BaseListModel,
        i: Int,
        time: String?,
        revcerMessage: String,
        from: String
    ) {
        mbaseListModel.roomId = myChatsArr!![i].roomId
        if (from == "socket") {
            // The row's unseenCounter must be non-null, or the !! throws.
            mbaseListModel.unseenCounter = myChatsArr!![i].unseenCounter!!.plus(1)

        } else {
            mbaseListModel.unseenCounter = myChatsArr!![i].unseenCounter
        }
        mbaseListModel.isBlocked = myChatsArr!![i].isBlocked
        mbaseListModel.isMuted = myChatsArr!![i].isMuted
        mbaseListModel.onlineStatus = myChatsArr!![i].onlineStatus
        mbaseListModel.secUserName = myChatsArr!![i].secUserName
        mbaseListModel.secUserId = myChatsArr!![i].secUserId
        mbaseListModel.companyName = myChatsArr!![i].companyName
        mbaseListModel.noOfParticipants = myChatsArr!![i].noOfParticipants
        mbaseListModel.chatType = myChatsArr!![i].chatType
        mbaseListModel.listType = Constants.ALL_CHATS_FLAG
        mbaseListModel.userImg = myChatsArr!![i].userImg
        mbaseListModel.employeeId = myChatsArr!![i].employeeId
        mbaseListModel.myEmployeeId = myEmpId
        mbaseListModel.lastMsgTime = time
        mbaseListModel.userMsg = revcerMessage
        mbaseListModel.isImgAttched = myChatsArr!![i].isImgAttched
        mbaseListModel.isFileAttched = myChatsArr!![i].isFileAttched
        mbaseListModel.isAudioAttached = myChatsArr!![i].isAudioAttached
        chatListAdap!!.notifyItemChanged(i)
    }

    /**
     * The progress view and the chat layout are toggled as a pair, so only one of them is visible
     * at a time.
     */
    private fun showProgress() {
        layoutBubble?.hide()
        progressBar?.show()
    }

    private fun hideProgress() {
        layoutBubble?.show()
        progressBar?.hide()
    }

    /**
     * Marks the cache unsynced, empties the list and deletes this employee's cached rows. Callers
     * then re-request the room list so it is rebuilt.
     */
    private fun refreshChats() {
        chatSynced(false)
        myChatsArr!!.clear()
        deleteAllFromDb()


    }

    /**
     * The deletion is scoped to this employee and to ALL_CHATS_FLAG rows.
     */
    private fun deleteAllFromDb() {
        val chatsDao: ChatsDao = chatsDb!!.chatsDao
        chatsDao.deleteAllChats(myEmpId!!, Constants.ALL_CHATS_FLAG)
        Log.d("messageId", "all deleted")

    }

    /**
     * Writes through the DAO's addChats on the calling thread, which the main-thread allowance on
     * chatsDb permits.
     */
    private fun insertOrUpdate(item: BaseListModel) {
        chatsDb!!.chatsDao.addChats(item)
        Log.d("messageId", "${item.secUserName} added msg id ${item.employeeId}")

    }

    private fun bindViews(view: View) {
        recycChatList = view.findViewById(R.id.recycChatList)
        ivAddUser = view.findViewById(R.id.iv_add_user)
        btnBack = view.findViewById(R.id.btnBack)
        tvSelectedCount = view.findViewById(R.id.tvSelectedCount)
        progressBar = view.findViewById(R.id.progressDialog)
        layoutBubble = view.findViewById(R.id.layoutBubble)
        etSearchChat = view.findViewById(R.id.etSearchChat)
        // The as cast throws if rootLayout is not a ConstraintLayout.
        rootView = view.findViewById<View>(R.id.rootLayout) as ConstraintLayout
        containerLayout = view.findViewById(R.id.constraintLayout)
        liSelectItems = view.findViewById(R.id.liSelectItems)
        ivLogo = view.findViewById(R.id.ivLogo)
        ivDel = view.findViewById(R.id.ivDel)
        ivBlock = view.findViewById(R.id.ivBlock)
        ivUnBlock = view.findViewById(R.id.ivUnBlock)
        ivMute = view.findViewById(R.id.ivMute)
        ivUnMute = view.findViewById(R.id.ivUnMute)


    }

    /**
     * The cache is shown first for a quick display, and the network response then reconciles or
     * rebuilds it.
     */
    private fun loadChats() {
        Log.d("loadChats", "load chats called")
        getChatFromDb()
        volleyRequest()

    }

    /**
     * Skipped while unsynced, so a stale cache is never shown. The cast to ArrayList throws if
     * getChats returns another List type.
     */
    private fun getChatFromDb() {
        if (isChatSynced()) {
            val chatsDao: ChatsDao = chatsDb!!.chatsDao
            myChatsArr = chatsDao.getChats(myEmpId!!, Constants.ALL_CHATS_FLAG) as ArrayList<BaseListModel>
            hideProgress()
            setAdapter()
            Log.d("messageId", "has chats")

        }


    }

    /**
     * Recomputes the badge, then binds a new adapter directly over myChatsArr, so the index-based
     * notify calls elsewhere line up with the list. Marking the list synced here is what sends
     * later room-list responses down the reconcile path.
     */
    private fun setAdapter() {
        changeTotalUnseenCount()
        chatListAdap = MyChatListAdapter(
            mcontext!!,
            myChatsArr!!,
            1,
            )
        chatListAdap?.deleteChatListener = this@AllChatsListFragment
        chatListAdap?.openImgListener = this@AllChatsListFragment
        chatListAdap?.blockChatListener = this@AllChatsListFragment
        recycChatList?.isNestedScrollingEnabled = false
        recycChatList?.layoutManager = LinearLayoutManager(mcontext!!, RecyclerView.VERTICAL, false)

        recycChatList?.adapter = chatListAdap
        chatSynced(true)

    }

    /**
     * The key includes the employee id; for employee 42 it is "chatSynced42".
     */
    private fun isChatSynced(): Boolean {
        return mcontext!!.getBoolFromLoginPref(mcontext!!, "chatSynced$myEmpId")
    }

    private fun chatSynced(isSynced: Boolean) {
        mcontext!!.putBoolInLoginPref("chatSynced$myEmpId", isSynced)
    }


    /**
     * The receiver listens for ACTION_MAIN and is not exported, which keeps other apps' broadcasts
     * out. It then applies state left by other screens, allMsgsRead and refreshObj. A
     * groupRefreshed flag takes precedence and clears the cache before re-requesting. A
     * refreshChats flag only re-requests. Each flag is reset once its requests are queued, so it
     * acts once.
     */
    override fun onResume() {
        super.onResume()
        val fiter = IntentFilter(Intent.ACTION_MAIN)
        recvBroadCast()
        mcontext!!.registerReceiver(
            mReceiver,
            fiter,
            Context.RECEIVER_NOT_EXPORTED
        )
        updateUnseenCount()
        updateChatPosition()
        Log.d("onResumeChat", "onResume Called")

        if (isGroupRefreshed()) {
            refreshChats()
            volleyRequest()
            lastMsgVolleyRequest()
            showProgress()
            mcontext!!.putBoolInLoginPref("groupRefreshed$myEmpId", false)
        } else if (isChatRefreshed()) {
            volleyRequest()
            lastMsgVolleyRequest()
            showProgress()
            mcontext!!.putBoolInLoginPref("refreshChats$myEmpId", false)
        }
    }

    private fun isGroupRefreshed(): Boolean {
        Log.d(
            "onResumeChat",
            mcontext!!.getBoolFromLoginPref(mcontext!!, "groupRefreshed$myEmpId").toString()
        )
        return mcontext!!.getBoolFromLoginPref(mcontext!!, "groupRefreshed$myEmpId")
    }

    private fun isChatRefreshed(): Boolean {
        Log.d(
            "onResumeChat",
            mcontext!!.getBoolFromLoginPref(mcontext!!, "refreshChats$myEmpId").toString()
        )
        return mcontext!!.getBoolFromLoginPref(mcontext!!, "refreshChats$myEmpId")
    }

    /**
     * The refreshObj preference holds either the text "null" or JSON with roomId, lastMsgTime and
     * textMsg. A matching row is moved to index 0 with the new text and time, its cache row is
     * replaced, and the list scrolls to the top. For example, room 7 at index 3 moves to 0 and
     * rows 0 to 2 shift down one place.
     */
    private fun updateChatPosition() {
        val refreshObj = mcontext!!.getStringFromLoginPref(mcontext!!, "refreshObj")
        if (refreshObj != "null") {
            val dataObj = JSONObject(refreshObj)
            val roomId = dataObj.getInt("roomId")
            val lsTime = dataObj.getString("lastMsgTime")
            val lastMsgTime = convertLastMsgTime(lsTime)
            if (dataObj.has("textMsg")) {
                val textMsg = dataObj.getString("textMsg")
                for (i in 0 until myChatsArr!!.size) {
                    if (myChatsArr!![i].roomId != null) {
                        if (myChatsArr!![i].roomId!! == roomId) {
                            val model = BaseListModel()

                            bindLatestMsg(model, i, lastMsgTime, textMsg, "api")
                            deleteSingleChatFromDb(i)
                            myChatsArr!!.removeAt(i)
                            myChatsArr!!.add(0, model)
                            chatsDb!!.chatsDao.addChats(model)
                            chatListAdap!!.notifyDataSetChanged()
                            recycChatList!!.smoothScrollToPosition(0)
                            // Resetting to "null" marks the update as consumed. Without a matching
                            // row, or without textMsg, the preference keeps its value.
                            mcontext!!.putStringInLoginPref("refreshObj", "null")
                            Log.d("allMsgsRead", " updated")

                        }
                    }
                }

            }

        }
    }

    /**
     * The allMsgsRead preference holds the id of a room whose messages were all read, with 0
     * meaning none. For example, the value 15 zeroes the counter of room 15, resets the preference
     * to 0 and marks the cache unsynced. The badge is recomputed in every case.
     */
    private fun updateUnseenCount() {


        if (mcontext!!.getIntFromLoginPref(mcontext!!, "allMsgsRead") != 0) {
            val socketRoomId = mcontext!!.getIntFromLoginPref(mcontext!!, "allMsgsRead")
            for (i in 0 until myChatsArr!!.size) {
                if (myChatsArr!![i].roomId != null) {
                    if (myChatsArr!![i].roomId!! == socketRoomId) {
                        myChatsArr!![i].unseenCounter = 0
                        chatListAdap!!.notifyItemChanged(i)
                        Log.d("allMsgsRead", " cleared")
                        mcontext?.putIntInLoginPref("allMsgsRead", 0)
                        chatSynced(false)
                    }
                }
            }

        }
        changeTotalUnseenCount()
    }

    /**
     * Sums the rows' counters; every counter must be non-null. A total of 2+0+3=5 shows the chat
     * badge unless MainActivity.tabflg is 0. A total of 0 hides the badge. Both calls cast
     * mcontext to MainActivity.
     */
    private fun changeTotalUnseenCount() {
        var totalUnseenCount = 0
        if (myChatsArr!!.size > 0) {
            for (i in 0 until myChatsArr!!.size) {
                totalUnseenCount += myChatsArr!![i].unseenCounter!!
            }
        }
        Log.d("totalUnseenCount", "$totalUnseenCount")
        if (totalUnseenCount > 0) {
            Log.d("clikc", "click4" + MainActivity.tabflg)

            if (MainActivity.tabflg != 0) {
                (mcontext as MainActivity).showChatBadge()
            }
        } else {
            (mcontext as MainActivity).hideChatBadge()

        }
    }

    /**
     * Dispatches on the first extra found, in this order: onlineStatus, isTyping, userMessage,
     * then NEW_CHAT_CODE. A missing employeeId or room_id reads as 0. A new-chat event shows its
     * title and re-requests the room list.
     */
    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.hasExtra("onlineStatus")) {
                    val senderId = intent.getIntExtra("employeeId", 0)
                    val onlineStatus = intent.getBooleanExtra("onlineStatus", false)
                    changeUserOnlineStatus(senderId, onlineStatus)

                } else if (intent.hasExtra("isTyping")) {
                    val isTyping = intent.getBooleanExtra("isTyping", false)
                    val socketRoomId = intent.getIntExtra("room_id", 0)
                    val firstName = intent.getStringExtra("firstName")
                    if (isTyping) {
                        startedTyping(socketRoomId, firstName)
                    } else {
                        stopTyping(socketRoomId)
                    }
                } else if (intent.hasExtra("userMessage")) {

                    extractData(intent)

                } else if (intent.hasExtra(Constants.NEW_CHAT_CODE)) {
                    val socketObjStr = intent.getStringExtra(Constants.RECVD_SOCKET_OBJ)
                    val baseObj = JSONObject(socketObjStr!!)
                    val message = baseObj.getString("title")

                    mcontext!!.showSuccessMessage(message)
                    volleyRequest()

                }

                Log.d("stats", "chat lis refreshed")

            }
        }
    }

    /**
     * Matches on employeeId, which for single chats is the other participant. Rows with a null
     * employeeId, such as group rows built by notifySuccess, are skipped. The whole list is
     * redrawn for each match.
     */
    private fun changeUserOnlineStatus(id: Int, onlineStatus: Boolean?) {
        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].employeeId != null) {
                val chatEmployeeId = myChatsArr!![i].employeeId!!
                if (id == chatEmployeeId) {
                    myChatsArr!![i].onlineStatus = onlineStatus
                    chatListAdap!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Reads the socket payload from RECVD_SOCKET_OBJ. Any non-empty file value replaces the
     * preview text with "Image". It then updates or creates the row, sends a delivery receipt and
     * refreshes the badge.
     */
    private fun extractData(intent: Intent) {
        val socketObjStr = intent.getStringExtra(Constants.RECVD_SOCKET_OBJ)
        val baseObj = JSONObject(socketObjStr!!)

        val reviverGetMessage = baseObj.getString("message")
        val lsTime = baseObj.getString("time")
        val revcerMessageTime = convertLastMsgTime(lsTime)
        val revcerRoomId = baseObj.getInt("room_id")
        val attachedFiled = baseObj.getString("file")
        val messageId = baseObj.getInt("id")
        if (!attachedFiled.isNullOrEmpty()) {
            updateMsgsInList(revcerRoomId, revcerMessageTime, "Image", baseObj)

        } else {
            updateMsgsInList(revcerRoomId, revcerMessageTime, reviverGetMessage, baseObj)

        }
        // The preference key is the room id as text; room 15 writes false under "15".
        mcontext!!.putBoolInLoginPref(revcerRoomId.toString(), false)
        sendMsgDeliveredToSocket(messageId, revcerRoomId)
        changeTotalUnseenCount()
    }

    /**
     * Reports this message as delivered by sending an "inspection" command with the employee,
     * message and room ids through SocketService.
     */
    private fun sendMsgDeliveredToSocket(messageId: Int?, revcerRoomId: Int) {
        val obj = JSONObject()
            .put("command", "inspection")
            .put("inspect_type", "single")
            .put("emp_id", myEmpId)
            .put("id", messageId) // message id
            .put("room_id", revcerRoomId) //chatroomId
            .put("inspection", "delivered")
        SocketService.sendMessage(obj)
        Log.d("msgStatus", "delivered")
    }

    /**
     * A known room not already at index 0 is rebuilt as a socket model with its count plus one,
     * removed from Room and the list, and reinserted at index 0 in both. At index 0 the row is
     * updated in place, without a Room write. An unknown room is registered with the server and
     * created locally.
     */
    private fun updateMsgsInList(
        revcerRoomId: Int,
        revcerMessageTime: String,
        revcerMessage: String,
        baseObj: JSONObject
    ) {

        var hasRoom = false

        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].roomId != null) {
                val roomId = myChatsArr!![i].roomId!!
                if (roomId == revcerRoomId) {
                    if (i > 0) {
                        val model = BaseListModel()

                        bindLatestMsg(
                            model,
                            i,
                            revcerMessageTime,
                            revcerMessage,
                            "socket"
                        )

                        // This call runs before removeAt, so index i still refers to this row.
                        deleteSingleChatFromDb(i)
                        myChatsArr!!.removeAt(i)
                        myChatsArr!!.add(0, model)
                        chatsDb!!.chatsDao.addChats(model)
                    } else {
                        // For example, a top row with 2 unseen becomes 3 and shows the new text
                        // and time.
                        myChatsArr!![i].userMsg = revcerMessage
                        myChatsArr!![i].lastMsgTime = revcerMessageTime
                        myChatsArr!![i].unseenCounter = myChatsArr!![i].unseenCounter!!.plus(1)

                    }
                    Log.d("hasRoom", "true $revcerRoomId")
                    chatListAdap!!.notifyDataSetChanged()
                    hasRoom = true

                }
            }
        }
        if (!hasRoom) {
            Log.d("hasRoom", "$hasRoom $revcerRoomId")
            addRoomVolleyRequest(revcerRoomId)
            createNewChat(baseObj)
        }
    }

    /**
     * The "username" field is itself a JSON string shaped like user2: an id, plus a user object
     * holding imgUrl and a nested user. getJSONObject throws if imgUrl is missing or null. The row
     * starts with one unseen message, is marked as a single chat, and is cached before being
     * inserted at index 0.
     */
    private fun createNewChat(baseObj: JSONObject) {
        val model = BaseListModel()

        val socketUser2 = baseObj.getString("username")

        val user2 = JSONObject(socketUser2)
        val user = user2.getJSONObject("user")
        model.userImg = user.getJSONObject("imgUrl").getString("imagePath")

        model.onlineStatus = StaticFunctions.checkIsUserOnline(StaticFunctions.getUTCdatetimeAsString())
        model.employeeId = user2.getInt("id")
        model.myEmployeeId = myEmpId
        val userObj = user.getJSONObject("user")
        model.secUserName = userObj.getString("username")
        model.secUserId = userObj.getInt("id")
        model.firstName = userObj.getString("first_name")
        model.lastName = userObj.getString("last_name")
        model.userMsg = baseObj.getString("message")
        model.unseenCounter = 1
        val lsTime = baseObj.getString("time")
        model.lastMsgTime = convertLastMsgTime(lsTime)
        model.roomId = baseObj.getInt("room_id")
        model.listType = Constants.ALL_CHATS_FLAG
        model.chatType = Constants.SINGLE_CHAT_FLAG
        val attachedFile = baseObj.getString("file")
        // A non-empty file name is classified by extension substring, the same way the
        // last-message response is.
        if (attachedFile != "") {
            if (attachedFile.contains(".mp3") || attachedFile.contains(".wav") || attachedFile.contains(
                ".3gp"
            ) || attachedFile.contains(".pcm") || attachedFile.contains(
                    ".aiff"
                )
            ) {
                model.isAudioAttached = true

            } else if (attachedFile.contains(".tif") || attachedFile.contains(".jpg") || attachedFile.contains(
                    ".gif"
                ) || attachedFile.contains(".png") || attachedFile.contains(".jpeg")
            ) {
                model.isImgAttched = true

            } else {
                model.isFileAttched = true

            }
        }
        insertOrUpdate(model)
        myChatsArr!!.add(0, model)
        chatListAdap!!.notifyItemInserted(0)
        recycChatList!!.smoothScrollToPosition(0)

    }

    /**
     * An index equal to the list size selects the last row instead. For example, with size 4, i=4
     * deletes the row at index 3, while any smaller index deletes the row at that position.
     */
    private fun deleteSingleChatFromDb(i: Int) {
        if (i == myChatsArr!!.size) {
            chatsDb!!.chatsDao.deleteSingleChat(
                myChatsArr!![i - 1]
            )
        } else {
            chatsDb!!.chatsDao.deleteSingleChat(
                myChatsArr!![i]
            )
        }
        Log.d("messageId", "single deleted")
    }

    /**
     * Clears the typing flag on every row with that room id, redrawing each one.
     */
    private fun stopTyping(socketRoomId: Int) {
        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].roomId != null) {
                val roomId = myChatsArr!![i].roomId!!
                if (socketRoomId == roomId) {
                    myChatsArr!![i].isTyping = false
                    chatListAdap!!.notifyItemChanged(i)

                }
            }
        }
    }

    /**
     * Only rows not already typing change. Group rows also get a typerName, so the first name
     * "Ann" becomes "Ann is ". The list is redrawn once, only if some row changed.
     */
    private fun startedTyping(socketRoomId: Int, firstName: String?) {
        var roomIdExists = false
        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].roomId != null) {
                val roomId = myChatsArr!![i].roomId!!
                if (socketRoomId == roomId) {
                    if (!myChatsArr!![i].isTyping) {
                        if (myChatsArr!![i].chatType.equals(Constants.GROUP_CHAT_FLAG)) {
                            myChatsArr!![i].typerName = "$firstName is "

                        }
                        myChatsArr!![i].isTyping = true
                        roomIdExists = true


                    }
                }
            }
        }
        if (roomIdExists) {
            chatListAdap!!.notifyDataSetChanged()

        }
    }


    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is not left registered while
        // the fragment is paused.
        mcontext!!.unregisterReceiver(mReceiver)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context

    }


    /**
     * Uses the list handed over by the adapter, which may be the filtered search list, so the
     * position picks the tapped chat. The model is passed to ChatActivity through
     * ActivityNavigator.
     */
    override fun openChatTabs(
        context: Context,
        position: Int,
        viewType: Int,
        myChatsArr: ArrayList<BaseListModel>?
    ) {

        val model = myChatsArr!![position]
        ActivityNavigator(context, ChatActivity::class.java, model)
    }

    /**
     * Counts the selected rows. Blocked and muted state come from the last selected row in list
     * order, while the group flag is set if any selected row is a group. For example, with row 1
     * muted and row 4 unmuted, the mute option is offered. isSelected, isBlocked and isMuted must
     * be non-null.
     */
    override fun longClick() {
        var totalSelectedItems = 0
        var isCurrentBlocked = false
        var isCurrentMuted = false
        var currentGroup = false

        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].isSelected!!) {
                totalSelectedItems++
                isCurrentBlocked = myChatsArr!![i].isBlocked!!
                isCurrentMuted = myChatsArr!![i].isMuted!!
                if (myChatsArr!![i].chatType.equals(Constants.GROUP_CHAT_FLAG)) {
                    currentGroup = true
                }
            }
        }
        showSelectionOptions(totalSelectedItems, isCurrentBlocked, isCurrentMuted, currentGroup)
    }

    /**
     * A non-zero count shows the white selection bar and hides the logo. Zero restores the gray
     * idle look, matching unSelectAllItems except that the row flags are left alone.
     */
    private fun showSelectionOptions(
        totalSelectedItems: Int,
        isCurrentBlocked: Boolean,
        isCurrentMuted: Boolean,
        currentGroup: Boolean
    ) {
        if (totalSelectedItems > 0) {
            liSelectItems!!.show()
            mcontext!!.setStatusBarColor(
                requireActivity(),
                ContextCompat.getColor(mcontext!!, R.color.white)
            )
            containerLayout!!.setBackgroundColor(
                ContextCompat.getColor(
                    mcontext!!,
                    R.color.white
                )
            )
            ivLogo!!.hide()
            if (!currentGroup) {
                ivBlock!!.show()
            } else {
                ivBlock!!.hide()

            }
            // A blocked selection offers Unblock; otherwise Block is offered.
            if (isCurrentBlocked) {
                ivUnBlock!!.show()
                ivBlock!!.hide()
            } else {
                ivUnBlock!!.hide()
                ivBlock!!.show()

            }
            if (isCurrentMuted) {
                ivUnMute!!.show()
                ivMute!!.hide()

            } else {
                ivMute!!.show()
                ivUnMute!!.hide()
            }


        } else {
            liSelectItems!!.invisible()
            mcontext!!.setStatusBarColor(
                requireActivity(),
                ContextCompat.getColor(mcontext!!, R.color.backgroundgrayColor)
            )
            containerLayout!!.setBackgroundColor(
                ContextCompat.getColor(
                    mcontext!!,
                    R.color.backgroundgrayColor
                )
            )
            ivLogo!!.show()
        }
        // The count is stored on the adapter as well as shown in tvSelectedCount.
        chatListAdap!!.selectedItemsCount = totalSelectedItems
        tvSelectedCount!!.text = totalSelectedItems.toString()

    }

    /**
     * Posts only the room id, to whichever delete URL the caller passes.
     */
    private fun delChatReq(token: String, roomId: Int, url: String) {
        val obj = JSONObject()
        obj.put("room_id", roomId)

        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            url,
            obj,
            token
        )


    }

    /**
     * Mute and unmute send just the room id, unlike block and unblock, which also send
     * employee_id.
     */
    private fun muteChatVolleyRequest(position: Int) {
        val obj = JSONObject()
        obj.put("room_id", myChatsArr!![position].roomId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.muteSingleChatUrl,
            obj,
            token!!
        )
        Log.d("muteObj", obj.toString())
    }

    /**
     * Same body as muteChatVolleyRequest, sent to unMuteSingleChatUrl.
     */
    private fun unMuteChat(position: Int) {
        val obj = JSONObject()
        obj.put("room_id", myChatsArr!![position].roomId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.unMuteSingleChatUrl,
            obj,
            token!!
        )
        Log.d("unMuteObj", obj.toString())
    }

    /**
     * Opens the one image full screen with id 0. The title is the secUserName at that position in
     * myChatsArr, which must be non-null.
     */
    override fun openImg(url: String, position: Int) {
        val fullShowId = ArrayList<Int>()
        fullShowId.add(0)
        val fullShowUrl = ArrayList<String>()
        fullShowUrl.add(url)
        OpenFullScreen(
            mcontext!!,
            fullShowUrl,
            fullShowId,
            position,
            myChatsArr!![position].secUserName!!,
            false
        )

    }

    /**
     * Runs the bulk method for the confirmed action. A delete also sets the refreshContacts flag
     * for this employee so another screen can reload. Unrecognised actions do nothing.
     */
    override fun confirmAction(action: String) {
        if (action == Constants.ACTION_DELETE) {
            deleteSelectedItems()
            mcontext!!.putBoolInLoginPref("refreshContacts$myEmpId", true)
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
     * This overload does nothing, so no response is acted on through it. The POST helpers in this
     * class update the UI before their requests are sent rather than waiting for a reply.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
    }


}
