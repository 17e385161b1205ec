/*
 * Lets the user pick contacts from their one-to-one chat rooms and returns the chosen employee ids
 * to the activity that started it. onCreate binds the views, builds the Volley client and the
 * lists, then requests every chat room. notifySuccess parses the reply into myChatsArr and
 * attaches the vertical list. The list adapter gets this activity as selectionListener, and
 * selectionCount rebuilds roundChatsArray and the horizontal strip of selected chats. The strip
 * calls removeIds to deselect a chat, the search box rebuilds a filtered list on each keystroke,
 * and Done sends the selected ids back through setResult.
 */
package com.tech.hailu.activities.bubblesactivities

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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.tech.hailu.R
import com.tech.hailu.abstractclasses.ChatsDbClass
import com.tech.hailu.adapters.SelectedChatsAdapter
import com.tech.hailu.adapters.SelectedRoundChatsAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import java.util.Locale
import org.json.JSONObject

/**
 * Serves as the callback target for three roles: the chat list's selection listener
 * (selectionCount), the strip's remove listener (removeIds) and the Volley result listener
 * (notifySuccess).
 */
class ShareContactActivity : BaseActivity(), Communicator.ISelectionCount, Communicator.ICollectedIds,
    Communicator.IVolleResult {

    private var selectedChatsAdapter: SelectedChatsAdapter? = null
    private var roundChatsAdapter: SelectedRoundChatsAdapter? = null
    private var btnBack: ImageButton? = null
    private var tvSave: TextView? = null
    private var tv_count: TextView? = null
    private var recyc_round: RecyclerView? = null
    private var et_user_search: EditText? = null
    private var tvHeaderTxt: TextView? = null
    private var recyc_chat_list: RecyclerView? = null
    private var myEmpId: Int? = null
    private var token: String? = null
    private var chatsDb: ChatsDbClass? = null
    private var volleyService: VolleyService? = null
    private var roundChatsArray: ArrayList<BaseListModel>? = null
    /**
     * Master list of parsed single chats. Selection state lives on these model objects, and
     * roundChatsArray and searchedList only hold references to them.
     */
    private var myChatsArr: ArrayList<BaseListModel>? = null
    private var progress_bar: View? = null
    private var li_container: LinearLayout? = null
    private var lytToolbar: LinearLayout? = null

    private var searchedList: ArrayList<BaseListModel>? = null
    private var layoutManager: LinearLayoutManager? = null


    /**
     * The call order matters. Views must be bound before setTopBar and textChange use them with
     * !!, and createObjects must set token and volleyService before the request is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_bubbles)
        bindViews()
        setTopBar()
        createObjects()
        clicks()
        textChange()

        getAllChatVolleyRequest()
    }


    private fun getAllChatVolleyRequest() {
        Log.d("androidUpdated", "main api called")
        // token!! throws if the stored token came back null. The reply arrives through
        // notifySuccess.
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.newAllChatRoomsUrl, token!!)
    }


    /**
     * Only replies whose URL contains newAllChatRoomsUrl are handled, and others are ignored.
     * Parsed rooms are appended to myChatsArr, which is not cleared here.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.newAllChatRoomsUrl)) {
            try {
                // A null response makes response!! throw inside the try. The catch then logs it
                // and still calls setAdapter, so the progress bar is hidden either way.
                Log.d("newChat", response!!)
                val mainObj = JSONObject(response)
                // Only rooms whose "room_type" is "single" are kept below; any parse failure
                // aborts the whole loop and is logged, and the rooms added before the failure
                // are still shown.
                val array = mainObj.getJSONArray("room")

                for (i in 0 until array.length()) {
                    val model = BaseListModel()
                    val obj = array.getJSONObject(i)

                    model.chatType = obj.getString("room_type")
                    // A "single" room with a null "user2" is still added, with employeeId and
                    // secUserName left unset; sendResults and the search filter both skip those
                    // missing fields.
                    if (model.chatType == "single" && !obj.isNull("user2")) {

                        // employeeId, which sendResults returns, comes from user2.id. The login
                        // account details sit two levels deeper, under user2.user.user.
                        val userObj = obj.getJSONObject("user2")
                        model.employeeId = userObj.getInt("id")

                        // A null company leaves the company fields unset instead of failing the
                        // room.
                        if (!userObj.isNull("company")) {
                            val comObj = userObj.getJSONObject("company")
                            model.companyId = comObj.getInt("id")
                            model.companyName = comObj.getString("name")
                            model.companyImg = comObj.getString("imagePath")
                        }

                        if (!userObj.isNull("user")) {
                            val secUserObj = userObj.getJSONObject("user")

                            if (!secUserObj.isNull("user")) {
                                val actualUserObj = secUserObj.getJSONObject("user")
                                model.secUserId = actualUserObj.getInt("id")
                                model.secUserName = actualUserObj.getString("username")
                                model.firstName = actualUserObj.getString("first_name")
                                model.lastName = actualUserObj.getString("last_name")
                                model.secUserEmail = actualUserObj.getString("email")
                            }

                            if (!secUserObj.isNull("imgUrl")) {
                                model.userImg = secUserObj.getJSONObject("imgUrl").getString("imagePath")
                            }
                        }
                    }

                    // Rooms of any other type are parsed but dropped here.
                    if (model.chatType == "single")
                        myChatsArr!!.add(model)
                }
                setAdapter()
            } catch (e: Exception) {
                Log.e("newChat", "failed to parse chat rooms", e)
                setAdapter()
            }
        }
    }

    private fun clicks() {
        btnBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        tvSave?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                sendResults()
            }
        })
    }

    /**
     * Collects, in myChatsArr order, the employeeId of each selected chat, skipping null ids. For
     * example, if chats with ids 7, 8 and 9 have the first and third selected, the result holds 7
     * and 9. isSelected!! throws if a model's isSelected is null.
     */
    private fun sendResults() {
        val array = ArrayList<Int>()

        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].isSelected!!) {
                myChatsArr!![i].employeeId?.let { array.add(it) }
            }
        }

        val intent = Intent()
        // An ArrayList<Int> goes in as a Serializable extra under CONTACT_EMP_ID.
        intent.putExtra(Constants.CONTACT_EMP_ID, array)
        // The caller gets Constants.CONTACT_SUCCESS_CODE as the result code, not RESULT_OK.
        setResult(Constants.CONTACT_SUCCESS_CODE, intent)
        finish()
    }

    /**
     * Rebuilds the filtered list on every keystroke from the full myChatsArr, so deleting
     * characters widens the match again.
     */
    private fun textChange() {
        et_user_search!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val searchString = et_user_search!!.text.toString()
                searchedList = ArrayList<BaseListModel>()
                for (i in 0 until myChatsArr!!.size) {
                    // The match is a case-insensitive substring test on secUserName. For example,
                    // "AL" matches "alice" and "carl". An empty search matches every chat with a
                    // non-null name. Chats with a null name show only while selected.
                    if (myChatsArr!![i].secUserName?.lowercase(Locale.ROOT)
                            ?.contains(searchString.lowercase(Locale.ROOT)) == true
                    ) {
                        searchedList!!.add(myChatsArr!![i])
                    } else {
                        // Selected chats stay visible even when they do not match, so a selection
                        // is never hidden by the filter.
                        if (myChatsArr!![i].isSelected!!) {
                            searchedList!!.add(myChatsArr!![i])
                        }
                    }
                }

                try {
                    // A new adapter is built over searchedList, whose items are the same objects
                    // as in myChatsArr. If construction throws, the previous adapter is reattached
                    // below.
                    selectedChatsAdapter = SelectedChatsAdapter(this@ShareContactActivity, searchedList!!, "Others")
                    selectedChatsAdapter?.selectionListener = this@ShareContactActivity
                } catch (e: Exception) {

                }
                recyc_chat_list?.adapter = selectedChatsAdapter
                selectedChatsAdapter?.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }


    /**
     * Sets a white status bar and toolbar, and sets the header and save-button texts in code.
     */
    private fun setTopBar() {
        setStatusBarColor(
            this@ShareContactActivity, this@ShareContactActivity, ContextCompat.getColor(
                this@ShareContactActivity, R.color.white
            )
        )
        lytToolbar!!.setBackgroundColor(
            ContextCompat.getColor(
                this@ShareContactActivity, R.color.white
            )
        )
        tvHeaderTxt!!.text = getString(R.string.share_contacts)
        tvSave!!.text = getString(R.string.done)
    }

    /**
     * Binds the full myChatsArr to the vertical list and hides the progress bar. It runs once per
     * chat-room reply, on both success and parse failure.
     */
    private fun setAdapter() {
        selectedChatsAdapter = SelectedChatsAdapter(this@ShareContactActivity, myChatsArr!!, "Others")
        selectedChatsAdapter?.selectionListener = this
        layoutManager = LinearLayoutManager(this@ShareContactActivity, LinearLayoutManager.VERTICAL, false)
        recyc_chat_list?.layoutManager = layoutManager
        recyc_chat_list?.adapter = selectedChatsAdapter
        hide(progress_bar!!)
    }

    /**
     * Reads the token and myEmployId from login preferences and gives VolleyService this activity
     * as both context and result listener. The Room database is built allowing main-thread
     * queries.
     */
    private fun createObjects() {
        token = getStringFromLoginPref(this@ShareContactActivity, this@ShareContactActivity, "token")
        volleyService = VolleyService(this@ShareContactActivity, this@ShareContactActivity)
        myChatsArr = ArrayList<BaseListModel>()
        roundChatsArray = ArrayList<BaseListModel>()
        myEmpId = getIntFromLoginPref(this@ShareContactActivity, this@ShareContactActivity, "myEmployId")
        chatsDb = Room.databaseBuilder(this@ShareContactActivity, ChatsDbClass::class.java, "chatsDb")
            .allowMainThreadQueries().build()
    }

    private fun bindViews() {
        lytToolbar = findViewById(R.id.lytToolbar)
        btnBack = findViewById(R.id.btnBack)
        tvSave = findViewById(R.id.tvSave)
        tv_count = findViewById(R.id.tv_count)
        tvHeaderTxt = findViewById(R.id.tvHeaderTxt)
        recyc_round = findViewById(R.id.recyc_round)
        et_user_search = findViewById(R.id.et_user_search)
        recyc_chat_list = findViewById(R.id.recyc_chat_list)
        li_container = findViewById(R.id.li_container)
        progress_bar = findViewById(R.id.progress_bar)
    }

    /**
     * position is not used. The strip is rebuilt from every selected chat in myChatsArr, whatever
     * the search filter shows. For example, selecting two of five chats gives a strip of two and a
     * count of "2".
     */
    override fun selectionCount(position: Int) {
        if (roundChatsArray!!.size > 0)
            roundChatsArray!!.clear()

        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i].isSelected!!) {
                roundChatsArray!!.add(myChatsArr!![i])
            }
        }
        setRoundChatsAdapter()
        setCountText()
    }

    /**
     * position indexes roundChatsArray, the horizontal strip, not myChatsArr. The matching chat is
     * found by reference, so only that chat is deselected.
     */
    override fun removeIds(position: Int) {
        for (i in 0 until myChatsArr!!.size) {
            if (myChatsArr!![i] === roundChatsArray!![position]) {
                myChatsArr!![i].isSelected = false
            }
        }

        // Refreshes whichever list is attached, full or filtered, so the deselected row updates.
        selectedChatsAdapter?.notifyDataSetChanged()

        // The removal has to happen after the lookup above, which reads
        // roundChatsArray[position]. Removing first would deselect the wrong chat or go out of
        // range.
        roundChatsArray?.removeAt(position)
        // roundChatsAdapter!! relies on selectionCount having built the strip. A removal can only
        // come from that strip.
        roundChatsAdapter!!.notifyItemRemoved(position)
        roundChatsAdapter!!.notifyItemRangeChanged(position, roundChatsArray!!.size)

        // For example, removing position 1 from the strip [A, B, C] deselects B, leaves [A, C],
        // and shows "2".
        setCountText()
    }

    /**
     * A fresh adapter is built on each selection change and is handed roundChatsArray, the list
     * that removeIds later edits by position.
     */
    private fun setRoundChatsAdapter() {
        roundChatsAdapter = SelectedRoundChatsAdapter(this@ShareContactActivity, roundChatsArray)
        roundChatsAdapter?.removeListener = this
        // reverseLayout true lays the strip out from the end, so the first selected chat sits at
        // the trailing edge.
        recyc_round?.layoutManager = LinearLayoutManager(
            this@ShareContactActivity,
            LinearLayoutManager.HORIZONTAL, true
        )
        recyc_round?.adapter = roundChatsAdapter
        roundChatsAdapter?.notifyDataSetChanged()
    }

    /**
     * The count is the number of selected chats, not the number shown by the search filter.
     */
    private fun setCountText() {
        tv_count!!.text = roundChatsArray!!.size.toString()
    }
}
