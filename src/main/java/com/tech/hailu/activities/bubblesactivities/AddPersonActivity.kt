/*
 * Lets the user search for people to start a one-to-one chat with, and uploads the phone's
 * contacts so the server can report which of them can be invited. On creation, if contacts
 * permission is already granted, every phone row from the device contacts provider is posted to
 * the save-contacts endpoint, and the returned list feeds SaveContactsAdapter and the invite
 * arrow. Pressing the keyboard search key sends a string GET whose JSON fills userArray for
 * MyChatListAdapter. Tapping a result posts a new single-room request, and the reply becomes a
 * NewChatsListModel that is stored, announced over the socket and opened in ChatActivity. All
 * replies return through the notifySuccess overloads and notifyError, which route by testing
 * whether the request URL contains a known endpoint.
 */
package com.tech.hailu.activities.bubblesactivities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.adapters.MyChatListAdapter
import com.tech.hailu.adapters.SaveContactsAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.bubblesfragments.NewAllChatsListFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.models.ContactsModel
import com.tech.hailu.models.PhoneNumber
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.models.contacts.ContactsData
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromContactsPref
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives Volley results, chat-row taps from MyChatListAdapter, invite callbacks from
 * SaveContactsAdapter, permission results and image-open requests through the Communicator
 * interfaces.
 */
class AddPersonActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IChatTabs, Communicator.IInvite,
    Communicator.IRunTimePermissions, Communicator.IOpenImg {
    var volleyService: VolleyService? = null
    var tvNoUser: TextView? = null
    /**
     * Search results shown by MyChatListAdapter; addChat indexes it by the adapter position, so it
     * must stay in step with what the list shows.
     */
    var userArray: ArrayList<BaseListModel>? = null
    var currentArray: ArrayList<BaseListModel>? = null
    var phoneNoArray: ArrayList<ContactsModel>? = null
    var phoneNoArray2: ArrayList<ContactsModel>? = null
    var searchQuery: String? = null
    var token: String? = null
    var chatListAdap: MyChatListAdapter? = null
    var myUserName: String? = null
    var myEmpId: Int? = null
    var tvSave: TextView? = null
    var tv_headerTxt: TextView? = null
    var cvInvite: CardView? = null
    var liPhoneBook: LinearLayout? = null
    var et_user_search_blue: EditText? = null
    var recyc_chat_list: RecyclerView? = null
    var contacts_recyc: RecyclerView? = null
    var lytToolbar: LinearLayout? = null
    /**
     * Page of the local contacts table that getContactsFromDb reads; page 0 builds the adapter,
     * later pages append to it.
     */
    var page = 0
    var page2 = 0
    /**
     * Sent as the "reach" field of every new-room request.
     */
    var selectedReach: String? = "BubbleKeyword"
    /**
     * Per-contact statuses returned by the save-contacts endpoint; null until that reply arrives,
     * then replaced as a whole on each reply.
     */
    var dataContact: List<ContactsData>? = null
    /**
     * Device phone rows collected by getContactsFetch and serialized for upload.
     */
    var contactsArray: ArrayList<PhoneNumber>? = null
    var contactsAdapter: SaveContactsAdapter? = null
    /**
     * Read from the contacts preferences in init.
     */
    var contactTotalPages: Int? = null


    /**
     * Order matters: bindViews must run before setTopBar, which dereferences lytToolbar, and
     * before init, which hides tvSave; init must run before getContactsFetch because it creates
     * contactsArray.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_person)
        bindViews()
        setTopBar()
        init()

        // Only an already-granted permission triggers the read here; a later grant reaches
        // getContactsFetch through permissionGranted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            getContactsFetch()
        }
        clicks()

        changeListener()
        // phoneNoArray was just created by init and nothing here adds to it, so this logs 0.
        Log.d("dataBase", phoneNoArray!!.size.toString())

    }


    private fun checkPermissions(permissionName: String, callerName: String) {
        getPermission(this, arrayOf(permissionName), this, callerName);
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        lytToolbar!!.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    private fun bindViews() {
        cvInvite = findViewById<CardView>(R.id.cvInvite)
        liPhoneBook = findViewById(R.id.liPhoneBook)
        tv_headerTxt = findViewById<TextView>(R.id.tv_headerTxt)
        tvSave = findViewById(R.id.tvSave)
        recyc_chat_list = findViewById<RecyclerView>(R.id.recyc_chat_list)
        contacts_recyc = findViewById<RecyclerView>(R.id.contacts_recyc)
        et_user_search_blue = findViewById<EditText>(R.id.et_user_search_blue)
        lytToolbar = findViewById(R.id.lytToolbar)
        tvNoUser=findViewById(R.id.tvNoUser)
    }


    /**
     * Queries the phone-number table, so each number is its own row: a contact with two numbers
     * yields two PhoneNumber entries with the same display name.
     */
    private fun getContactsFetch() {
        val cur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null, null, null, null)
        while (cur!!.moveToNext()) {
            val name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            val phoneNumber = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            val phoneNo = PhoneNumber()
            phoneNo.display_name = name
            phoneNo.number = phoneNumber
            contactsArray!!.add(phoneNo)

        }

        cur.close()
        // The progress bar stays visible until notifySuccess or notifyError hides it for the
        // upload reply.
        findViewById<View>(R.id.progressBar)?.show()
        val gson = Gson()
        // Gson serializes the list to a JSON string, which is re-parsed into an org.json JSONArray
        // so postContacts can nest it inside a JSONObject.
        val contactsObj = gson.toJson(contactsArray, object : TypeToken<java.util.ArrayList<PhoneNumber>>() {}.type)
        val jsonArray = JSONArray(contactsObj)
        postContacts(jsonArray)

    }


    private fun getContactsFromDb() {

        if (page == 0) {
            phoneNoArray!!.addAll(MainActivity.phoneNumbersDb!!.phoneNoDao.getPhoneNumbers(page) as ArrayList<ContactsModel>)
            setContactsAdapter()
        } else {
            phoneNoArray!!.addAll(MainActivity.phoneNumbersDb!!.phoneNoDao.getPhoneNumbers(page))
            contactsAdapter!!.notifyDataSetChanged()
        }
        Log.d("dataBase", phoneNoArray!!.size.toString())
    }


     /**
      * Builds a fresh adapter from dataContact each time it is called; dataContact must be
      * non-null. The adapter's invite callbacks are routed back to this activity through
      * inviteListener.
      */
     fun setContactsAdapter() {
        contactsAdapter = SaveContactsAdapter(dataContact!!, this)
        contacts_recyc?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        contacts_recyc?.adapter = contactsAdapter
        contactsAdapter!!.notifyDataSetChanged()
        contactsAdapter!!.inviteListener = this
    }


    private fun setScrollListener() {
        contacts_recyc!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (contactTotalPages!! >= page) {
                    page++
                    getContactsFromDb()
                    Log.d("scrollSet", "reached last $page")
                }


            }
        })
    }


    /**
     * Sets up the keyboard search action; this is the only path that starts a user search.
     */
    private fun changeListener() {

        et_user_search_blue?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        et_user_search_blue?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Returns true for every action ID, so the editor action is consumed even when it is
            // not a search.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Clearing first means the results appended by the string notifySuccess
                    // replace the previous search rather than adding to it.
                    userArray?.clear()
                    chatListAdap?.notifyDataSetChanged()
                    hideKeyBoard(et_user_search_blue!!, this@AddPersonActivity)
                    // The typed text becomes a path segment followed by a trailing slash. For
                    // example, "ali" gives getChatUserUrl + "ali/"; the text is encoded, so "ali khan" gives
                    // "ali%20khan/".
                    searchQuery = "" + Uri.encode(et_user_search_blue!!.text.toString()) + "/"
                    performSearch()
                }
                return true
            }
        })

    }


    /**
     * Issues a string GET whose reply is handled by the String overload of notifySuccess; token
     * must have been loaded by init.
     */
    private fun performSearch() {
        volleyService?.getDataVolley(RequestType.StringRequest, Urls.getChatUserUrl + searchQuery, token!!)
    }

    /**
     * Loads the session values used by every request: the token for authorization, and the
     * employee ID that the new-room reply uses to skip the current user.
     */
    fun init() {
        contactsArray = ArrayList()
        phoneNoArray = ArrayList()
        phoneNoArray2 = ArrayList()

        contactTotalPages = getIntFromContactsPref(this, this, "contactTotalPages")

        tvSave?.hide()
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        myUserName = getStringFromLoginPref(this, this, "username")
        myEmpId = getIntFromLoginPref(this, this, "myEmployId")
        userArray = arrayListOf()
        currentArray = arrayListOf()
        phoneNoArray = arrayListOf()
    }

    /**
     * Registers the screen's click handlers; called once from onCreate after views are bound.
     */
    fun clicks() {
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }


        // Shares a plain-text link through the system chooser; the chooser gets no title.
        cvInvite?.setOnClickListener {
            val send = Intent()
            send.action = Intent.ACTION_SEND
            send.putExtra(Intent.EXTRA_TEXT, "https://www.chatapp.example/")
            send.type = "text/plain"
            val chooserIntent = Intent.createChooser(send, null)
            startActivity(chooserIntent)
        }


        // Builds the list of numbers to invite and posts it through sendInviteMessage.
        findViewById<ImageView>(R.id.ivarrow).setOnClickListener {
            var contactList = arrayListOf<String>()

            // collect numbers of contacts that are neither registered nor invited yet
            if (!dataContact.isNullOrEmpty())

            for (i in 0 until dataContact!!.size) {

                // A contact is chosen only when invitation_status, registered_status and
                // invitation are all false; for example, a contact with registered_status true is
                // skipped.
                if (!dataContact!![i].invitation_status!!) {
                    if (!dataContact!![i].registered_status!!) {

                        if (!dataContact!![i].invitation!!) {

                            contactList.add(dataContact!![i].number!!)

                        }
                    }
                }


            }


            val gson = Gson()
            // A list such as two numbers becomes a JSON array of two strings, which is then
            // re-parsed into a JSONArray for the request body.
            val contactsListObj = gson.toJson(contactList, object : TypeToken<java.util.ArrayList<String?>?>() {}.type)
            val jsonArray = JSONArray(contactsListObj)
            sendInviteMessage(jsonArray)

        }

        findViewById<LinearLayout>(R.id.cvInviteWhatsapp).setOnClickListener {
        }
        findViewById<LinearLayout>(R.id.cvInviteImo).setOnClickListener {
        }
    }


    private fun sendInvite(packageName: String, appName: String) {
        if (StaticFunctions.isAppInstalled(this, packageName)) {
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            val shareBody = "Hi, I want to invite you to download ${resources?.getString(R.string.app_name)}"
            sendIntent.setPackage(packageName)
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            this.startActivity(Intent.createChooser(sendIntent, shareBody))
        } else {
            this.showErrorMessage("The data cannot be retrieved..")
        }
    }


    /**
     * Empties the local-contacts list when the activity is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        phoneNoArray!!.clear()
    }

    /**
     * Called by MyChatListAdapter when a search result is tapped; position refers to userArray.
     * The network is checked before any request is made.
     */
    override fun openChatTabs(context: Context, position: Int, viewType: Int, returnedArray: ArrayList<BaseListModel>?) {

        if (!StaticFunctions.isNetworkAvailable(this)) {
            showErrorMessage(getString(R.string.no_internert))
        } else {
            addChat(position)
        }
    }


    /**
     * The body carries the tapped person's employee ID, not their user ID. For example, employeeId
     * 42 gives {"user2":42,"reach":"BubbleKeyword"}.
     */
    private fun addChat(position: Int) {
        val userJson = JSONObject()
        userJson.put("user2", userArray!![position].employeeId)
        userJson.put("reach", selectedReach)


        Log.d("addPersonObj", userJson.toString())

        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.newSingleRoomChatUrl, userJson, token!!)
    }

    /**
     * Wraps the numbers as {"contacts":[...]}; a success reply shows the invitation-sent message.
     */
    private fun sendInviteMessage(jsonArrayOfContract: JSONArray) {
        val contactInviteObj = JSONObject()
        contactInviteObj.put("contacts", jsonArrayOfContract)

        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.sendInviteUrl, contactInviteObj, token!!)
    }


    /**
     * Uses the same {"contacts":[...]} wrapper; the reply's "data" array becomes dataContact.
     */
    private fun postContacts(jsonArrayOfContract: JSONArray) {
        val contactObj = JSONObject()
        contactObj.put("contacts", jsonArrayOfContract)
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.saveContactsUrl, contactObj, token!!)

        Log.d("senddata2222", "send data")
    }

    /**
     * Handles JSON-object replies. The progress bar is hidden for every reply before routing, and
     * each URL check is an independent if rather than an else-if chain.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        findViewById<View>(R.id.progressBar)?.hide()

        Log.d("finalcontacttest2", response.toString())
        if (url.contains(Urls.sendInviteUrl)) {
            showSuccessMessage(this!!.getString(R.string.messageinvitation_sent))

        }


        // Replaces dataContact entirely with the server's list and rebuilds the contacts adapter
        // from it.
        if (url.contains(Urls.saveContactsUrl)) {
            val jsonArrayData = response!!.getJSONArray("data")

            val collectionType: Type = object : TypeToken<List<ContactsData?>?>() {}.type
            dataContact = Gson().fromJson(jsonArrayData.toString(), collectionType)
            setContactsAdapter()
        }


        // The new-room reply comes in two shapes: a "result" object, or a "room" object that also
        // carries per-user activation flags. Both are parsed into one model that opens the chat.
        if (url.contains(Urls.newSingleRoomChatUrl)) {

            Log.d("addPerson", response.toString())

            val newChatListModel = NewChatsListModel()

            // This branch leaves isActive at the model's default, because the "result" shape is
            // not read for activation flags.
            if (response!!.has("result")) {

                val room = response.getJSONObject("result")
                val roomId = room.getInt("id")

                val ts = room.getString("updated_at")
                newChatListModel.lastMsgTimeRaw = ts
                newChatListModel.lastMsgTime = StaticFunctions.convertLastMsgTime(ts)


                val users = room.getJSONArray("users")

                // Walks the room members and fills the model from each member that is not the
                // current employee; with several such members, the last one's fields win.
                for (i in 0 until users.length()) {
                    val singleUser = users.getJSONObject(i)
                    val userId = singleUser.getInt("id")

                    // When myEmpId is null, no member is skipped.
                    if (myEmpId == null || userId != myEmpId!!) {
                        if (!singleUser.isNull("user")) {
                            val user = singleUser.getJSONObject("user")

                            val innerUser = user.getJSONObject("user") ///inner json object

                            val userName = innerUser.getString("username")
                            val firstName = innerUser.getString("first_name")
                            val lastName = innerUser.getString("last_name")
                            val userEmail = innerUser.getString("email")
                            val secondUserId = innerUser.getInt("id")

                            if (user.has("imgUrl")) {
                                // org.json represents a JSON null as JSONObject.NULL, whose
                                // equals(null) is true, so this skips "imgUrl": null as well as a
                                // missing key.
                                if (!user.get("imgUrl").equals(null)) {
                                    val img = user.getJSONObject("imgUrl")
                                    val imagePath = img.getString("imagePath")
                                    newChatListModel.userImg = imagePath
                                }
                            }

                            val onlineStatus = singleUser.getString("online_status")

                            // get throws if the "company" key is absent; only an explicit JSON
                            // null skips the company name.
                            if (!singleUser.get("company").equals(null)) {
                                val companyJson = singleUser.getJSONObject("company")
                                val companyName = companyJson.getString("name")
                                newChatListModel.companyName = companyName
                            }

                            newChatListModel.isOnline = StaticFunctions.checkIsUserOnline(onlineStatus)

                            newChatListModel.roomId = roomId
                            newChatListModel.userName = userName
                            newChatListModel.userId = secondUserId
                            newChatListModel.firstName = firstName
                            newChatListModel.lastName = lastName
                            newChatListModel.userEmail = userEmail
                            newChatListModel.userEmpId = userId
                            newChatListModel.chatType = Constants.SINGLE_CHAT_FLAG

                            newChatListModel.lastMsg = "no message"
                        }
                    }
                }


            } else {

                val room = response.getJSONObject("room")
                val roomId = room.getInt("id")
                val user1RoomActivated = room.getBoolean("user1_room_activated")
                val user2RoomActivated = room.getBoolean("user2_room_activated")
                val roomAdminUsername = room.getString("room_admin_username")

                // Activation depends on the current user's role: the room admin reads
                // user1_room_activated and anyone else reads user2_room_activated. For example, if
                // room_admin_username equals the stored username, isActive takes the user1 flag.
                if (roomAdminUsername == getStringFromLoginPref(this, this, "username")) {
                    newChatListModel.isActive = user1RoomActivated
                } else {
                    newChatListModel.isActive = user2RoomActivated
                }


                val ts = room.getString("updated_at")
                newChatListModel.lastMsgTimeRaw = ts
                newChatListModel.lastMsgTime = StaticFunctions.convertLastMsgTime(ts)


                val users = room.getJSONArray("users")

                for (i in 0 until users.length()) {
                    val singleUser = users.getJSONObject(i)
                    val userId = singleUser.getInt("id")

                    if (myEmpId == null || userId != myEmpId!!) {
                        if (!singleUser.isNull("user")) {
                            val user = singleUser.getJSONObject("user")

                            val innerUser = user.getJSONObject("user") ///inner json object

                            val userName = innerUser.getString("username")
                            val firstName = innerUser.getString("first_name")
                            val lastName = innerUser.getString("last_name")
                            val userEmail = innerUser.getString("email")
                            val secondUserId = innerUser.getInt("id")



                            if (user.has("imgUrl")) {
                                if (!user.get("imgUrl").equals(null)) {

                                    val img = user.getJSONObject("imgUrl")
                                    val imagePath = img.getString("imagePath")
                                    newChatListModel.userImg = imagePath
                                }
                            }

                            val onlineStatus = singleUser.getString("online_status")

                            if (!singleUser.get("company").equals(null)) {
                                val companyJson = singleUser.getJSONObject("company")
                                val companyName = companyJson.getString("name")
                                newChatListModel.companyName = companyName
                            }

                            newChatListModel.chatType = Constants.SINGLE_CHAT_FLAG

                            newChatListModel.isOnline = StaticFunctions.checkIsUserOnline(onlineStatus)

                            newChatListModel.roomId = roomId
                            newChatListModel.userName = userName
                            newChatListModel.userId = secondUserId
                            newChatListModel.firstName = firstName
                            newChatListModel.lastName = lastName
                            newChatListModel.userEmail = userEmail
                            newChatListModel.userEmpId = userId
                            newChatListModel.lastMsg = "no message"
                        }
                    }
                }


            }

            // Both reply shapes end here, so the chat opens once the reply has been parsed.
            openChat(newChatListModel)


        }


    }

    /**
     * Hands the model off in three steps: store it, join its socket room, then open ChatActivity.
     */
    private fun openChat(chatListModel: NewChatsListModel) {
        // Requires the shared view model held by NewAllChatsListFragment to have been created
        // already; the !! throws otherwise.
        NewAllChatsListFragment.allChatRoomsViewModel!!.insertRoom(chatListModel)

        // Sends {"command":"join","room":<roomId>} so the socket joins the room before the chat
        // screen opens.
        sendJoiningStatusToSocket(chatListModel.roomId)

        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatListModel", chatListModel as Parcelable)
        startActivity(intent)
        // Finishing means Back from the chat skips this search screen.
        finish()


    }

    /**
     * Builds the join command and hands it to SocketService.sendMessage.
     */
    private fun sendJoiningStatusToSocket(roomId: Int) {
        SocketService.sendMessage(JSONObject()
            .put("command", "join")
            .put("room", roomId)
        )
    }


    /**
     * JSON-array replies only hide the progress bar; no request here is routed through this
     * overload.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONArray?, url: String, netWorkResponse: Int?) {
        findViewById<View>(R.id.progressBar)?.hide()


    }

    /**
     * A new adapter is built for each search; view type 3 is passed through to MyChatListAdapter.
     * Row taps come back through openChatTabs, and image taps come back through openImg.
     */
    private fun setAdapter() {
        chatListAdap = MyChatListAdapter(this, userArray!!, 3)

        chatListAdap?.createChatListener = this
        chatListAdap?.openImgListener = this

        recyc_chat_list?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyc_chat_list?.adapter = chatListAdap

        showNoUser()
    }

    /**
     * Shows the empty-state text when the search returned zero users.
     */
    private fun showNoUser() {
        if (userArray!!.size == 0) {
            tvNoUser!!.show()
        } else {
            tvNoUser!!.hide()
        }
    }


    /**
     * Handles string replies; only the user-search response is parsed here.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {

        if (url.contains(Urls.addChatFriendUrl)) {

        }



        if (url.contains(Urls.getChatUserUrl)) {//search contact
            try {
           var     userId= 0

                // Each "result" entry holds a user_exist flag and an "employee" object, which
                // wraps the company, image and a nested "user" object with the name fields.
                val data= JSONObject(response).getJSONArray("result")

                for (i in 0 until data.length()) {
                    val model = BaseListModel()
                    val eachUser=data.getJSONObject(i)
                    val userExist = eachUser.getBoolean("user_exist")
                    val empInfo = eachUser.getJSONObject("employee")
                    val employeeId = empInfo.getInt("id")

                    if (!empInfo.get("company").equals(null)) {
                        val companyJson = empInfo.getJSONObject("company")
                        val companyName = companyJson.getString("name")
                        model.companyName = companyName
                    }

                    val user = empInfo.getJSONObject("user")
                    val userInfo = user.getJSONObject("user")
                    val userName = userInfo.getString("username")
                    Log.d("username", userName)
                    val firstName = userInfo.getString("first_name")
                    val lastName = userInfo.getString("last_name")
                    userId = userInfo.getInt("id")
                    var imgUrl: String? = ""
                    // isNull is true for both a missing key and a JSON null, and in either case
                    // imgUrl keeps its empty-string default.
                    if (!user.isNull("imgUrl")) {
                        imgUrl = user.getJSONObject("imgUrl")?.getString("imagePath")
                    }

                    model.isSelected = true
                    model.secUserName = userName
                    model.userImg = imgUrl
                    model.firstName = firstName
                    model.lastName = lastName
                    model.secUserId = userId
                    // employeeId is kept separately from secUserId because addChat sends the
                    // employee ID as "user2".
                    model.employeeId = employeeId
                    model.isSelected = false
                    model.userExist=userExist


                    userArray?.add(model)

                }
                // Runs even for an empty result, so the empty-state text appears.
                setAdapter()

            } catch (e: Exception) {
                showErrorMessage(getString(R.string.no_user_found))
            }
        }
    }


    /**
     * Hides the progress bar, then shows the server's error body for save-contacts, add-friend,
     * new-room and user-search failures; an invite failure only hides the progress bar.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        findViewById<View>(R.id.progressBar)?.hide()
        if (url.contains(Urls.saveContactsUrl)) {
            showErrorBody(error)
        }
        if(url.contains(Urls.addChatFriendUrl)){
            showErrorBody(error)
        }
        if(url.contains(Urls.newSingleRoomChatUrl)){
            showErrorBody(error)
        }
        if(url.contains(Urls.getChatUserUrl)){
            showErrorBody(error)
        }



    }

    /**
     * Permission callback from getPermission; only the READ_CONTACTS caller starts the contact
     * read and upload.
     */
    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.READ_CONTACTS) {
            getContactsFetch()
        }
    }

    override fun permissionDenied(callerName: String) {
    }


    override fun itemClicked(position: Int) {

    }

    fun readPermission() {

    }

    override fun longClick() {

    }

    /**
     * Opens the tapped image full screen, passing ic_person as the drawable argument.
     */
    override fun openImg(url: String, position: Int) {
        OpenFullScreen(this, url, R.drawable.ic_person)

    }


}
