/*
 * Reads the phone's contacts, uploads them to the server and lists the per-contact status the
 * server returns, so that numbers not yet registered or invited can be invited in one tap; it also
 * searches users by typed text and sends a connection request to a chosen result. onCreate binds
 * views, then init creates the lists, the VolleyService and the login token, and only then fetches
 * contacts if READ_CONTACTS is already granted. Every request goes through volleyService, and its
 * replies come back to the notifySuccess overloads, which branch on which Urls constant the
 * request url contains. The save-contacts reply fills dataContact and the contacts list, and the
 * search reply fills userArray and the chat list, whose row clicks call back into openChatTabs.
 */
package com.tech.hailu.activities.networkscreen.EditNetwork

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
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
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.adapters.ContactsAdapter
import com.tech.hailu.adapters.MyChatListAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.models.ContactsModel
import com.tech.hailu.models.PhoneNumber
import com.tech.hailu.models.contacts.ContactsData
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.getIntFromContactsPref
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity is the callback target for VolleyService results, for MyChatListAdapter row clicks
 * (openChatTabs) and for ContactsAdapter invites, so it is passed as a listener to each of them.
 */
class AddNetworkMemberActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IChatTabs,
    Communicator.IInvite,
    Communicator.IRunTimePermissions {

    var contacts_recyc: RecyclerView? = null
    var recyc_chat_list: RecyclerView? = null
    var tv_headerTxt: TextView? = null
    var tvNoUser: TextView? = null
    var et_user_search_blue: EditText? = null
    var tvSave: TextView? = null
    var cvInvite: CardView? = null
    var liPhoneBook: LinearLayout? = null
    var lytToolbar: LinearLayout? = null
    /**
     * Holds the server's list for the uploaded contacts, set only when the save-contacts reply
     * arrives; until then it is null, and the ivarrow click sends an empty array.
     */
    var dataContact: List<ContactsData>? = null

    /**
     * Read from the contacts preferences in init; getContactsFromDb2 posts its contacts only once
     * page2 equals this value.
     */
    var contactTotalPages: Int? = null
    var page = 0
    var page2 = 0
    var contactsAdapter: ContactsAdapter? = null
    /**
     * Entries are only appended, from the contacts provider or from the paged database rows, and
     * the whole list is serialized on each post.
     */
    var contactsArray: ArrayList<PhoneNumber>? = null
    var phoneNoArray: ArrayList<ContactsModel>? = null
    var phoneNoArray2: ArrayList<ContactsModel>? = null
    var searchQuery: String? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var myUserName: String? = null
    var myEmpId: Int? = null
    var chatListAdap: MyChatListAdapter? = null
    /**
     * Search results: cleared on each IME search action, appended by the String notifySuccess,
     * shown by MyChatListAdapter and indexed by row position in addChat.
     */
    var userArray: ArrayList<BaseListModel>? = null
    var currentArray: ArrayList<BaseListModel>? = null
    var selectedReach: String? = "BubbleKeyword"


    /**
     * Order matters: bindViews must come before setTopBar, which force-unwraps lytToolbar, and
     * init must come before getContactsFetch, which needs contactsArray and volleyService. Without
     * the permission, nothing is uploaded and the contacts list stays empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_person)
        bindViews()
        setTopBar()
        init()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            getContactsFetch()
        }

        clicks()
        changeListener()
        Log.d("dataBase", phoneNoArray!!.size.toString())
    }

    /**
     * Queries every phone row of the contacts provider with no projection, filter or sort, so a
     * contact with two numbers gives two PhoneNumber entries. It then shows the progress bar and
     * posts the whole list as JSON.
     */
    private fun getContactsFetch() {
        val c = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null
        )
        // The cursor is force-unwrapped, so a null result from the query throws here.
        while (c!!.moveToNext()) {
            val name: String =
                c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            val phonNumber: String =
                c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            val phoneNumber = PhoneNumber()
            phoneNumber.display_name = name
            phoneNumber.number = phonNumber
            contactsArray!!.add(phoneNumber)
        }
        c.close()
        // The bar is hidden again when any JSONObject success reply arrives in notifySuccess.
        val progress = findViewById<View?>(R.id.progressBar)
        if (progress != null) {
            progress.show()
        }

        // Gson writes the list as a JSON string, and parsing it into a JSONArray lets params.put
        // nest a real array rather than a quoted string.
        val json = Gson()
        val list = json.toJson(
            contactsArray,
            object :
                TypeToken<ArrayList<PhoneNumber>>() {}.type
        )
        val jsonArrayOfContract = JSONArray(list)
        postContacts(jsonArrayOfContract)
    }

    private fun setTopBar() {
        setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.white)
        )
        lytToolbar!!.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }


    private fun bindViews() {
        cvInvite = findViewById(R.id.cvInvite)
        liPhoneBook = findViewById(R.id.liPhoneBook)
        tv_headerTxt = findViewById(R.id.tv_headerTxt)
        tvSave = findViewById(R.id.tvSave)
        recyc_chat_list = findViewById(R.id.recyc_chat_list)
        contacts_recyc = findViewById(R.id.contacts_recyc)
        et_user_search_blue = findViewById(R.id.et_user_search_blue)
        lytToolbar = findViewById(R.id.lytToolbar)
        tvNoUser = findViewById(R.id.tvNoUser)
        tv_headerTxt?.text = getString(R.string.add_member)
    }




    /**
     * Adds page page2 from the phone-number database to phoneNoArray2 and posts only when page2
     * equals contactTotalPages. For example, with contactTotalPages 0 and page2 0, one page is
     * loaded, converted to PhoneNumber entries and posted at once; with contactTotalPages 3, the
     * rows are only collected.
     */
    private fun getContactsFromDb2() {
        phoneNoArray2!!.addAll(
            MainActivity.phoneNumbersDb!!.phoneNoDao
                .getPhoneNumbers(page2)
        )
        if (contactTotalPages == page2) {
            for (i in phoneNoArray2!!.indices) {
                val phoneNumber = PhoneNumber()
                phoneNumber.display_name = phoneNoArray2!![i].contactName
                phoneNumber.number = phoneNoArray2!![i].contactNumber
                contactsArray!!.add(phoneNumber)
            }
            Log.d("contacttest", contactsArray.toString())
            Log.d("contacttest", contactsArray.toString())
            val json = Gson()
            val list = json.toJson(
                contactsArray,
                object : TypeToken<ArrayList<PhoneNumber>>() {}.type
            )
            val jsonArrayOfContract = JSONArray(list)
            Log.d("contacttest", jsonArrayOfContract.toString())
            postContacts(jsonArrayOfContract)
        }
    }

    /**
     * A new ContactsAdapter is built over dataContact on each save-contacts reply, and
     * inviteListener is assigned after the adapter is attached.
     */
    fun setContactsAdapter() {

        contactsAdapter = ContactsAdapter(dataContact!!, this)
        contacts_recyc?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        contacts_recyc?.adapter = contactsAdapter
        contactsAdapter!!.notifyDataSetChanged()
        contactsAdapter!!.inviteListener = this
    }

    /**
     * The listener returns true for every editor action, so all of them are consumed, but only the
     * search action clears the results and starts a request.
     */
    private fun changeListener() {

        et_user_search_blue?.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        et_user_search_blue?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    userArray?.clear()

                    hideKeyBoard(et_user_search_blue!!, this@AddNetworkMemberActivity)
                    // The query is URL-encoded and appended to the base URL with a trailing slash.
                    // For example, "ali khan" becomes "ali%20khan/".
                    searchQuery = "${Uri.encode(et_user_search_blue!!.text.toString())}/"
                    performSearch()

                }
                return true
            }
        })
    }

    /**
     * Sends a String GET, whose reply is handled by the String notifySuccess. token is
     * force-unwrapped, so a missing login token throws.
     */
    private fun performSearch() {
        volleyService?.getDataVolley(
            RequestType.StringRequest, Urls.getChatUserUrl + searchQuery, token!!
        )
    }




    /**
     * Must run before any request or contact fetch, since it creates the lists and volleyService
     * and reads the token, user name and employee id from the login preferences.
     */
    fun init() {


        contactsArray = ArrayList()
        phoneNoArray = ArrayList()
        phoneNoArray2 = ArrayList()
        contactTotalPages =
            getIntFromContactsPref(this, "contactTotalPages")

        tvSave?.hide()
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
        myUserName = getStringFromLoginPref(this, "username")
        myEmpId = getIntFromLoginPref(this, "myEmployId")

        userArray = ArrayList()
        currentArray = ArrayList()
        phoneNoArray = ArrayList()


    }


    /**
     * Wires the back button and the bulk-invite arrow.
     */
    fun clicks() {
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }


        findViewById<ImageView>(R.id.ivarrow).setOnClickListener {


            // A contact is invited only when invitation_status, registered_status and invitation
            // are all false, and each flag is force-unwrapped, so a null flag throws. For example,
            // among a registered contact, one with invitation true and one with all three flags
            // false, only the third number is sent.
            var phoneNoArray: ArrayList<String> = ArrayList<String>()

            if (!dataContact.isNullOrEmpty()) {
                for (i in dataContact!!.indices) {

                    if (!dataContact!![i].invitation_status!!) {
                        if (!dataContact!![i].registered_status!!) {
                            if (!dataContact!![i].invitation!!) {
                                phoneNoArray.add(dataContact!![i].number!!)
                            }
                        }
                    }
                }

            }

            // The numbers are serialized as plain strings and posted with sendInviteMessage, even
            // when the list is empty.
            val json = Gson()
            val list = json.toJson(
                phoneNoArray,
                object :
                    TypeToken<ArrayList<String>>() {}.type
            )
            val jsonArrayOfContract = JSONArray(list)
            sendInviteMessage(jsonArrayOfContract)
        }

        findViewById<LinearLayout>(R.id.cvInviteWeChat).setOnClickListener {
        }
        findViewById<LinearLayout>(R.id.cvInviteWhatsapp).setOnClickListener {
        }


        findViewById<LinearLayout>(R.id.cvInviteImo).setOnClickListener {
        }


    }

    /**
     * If the package is installed, it opens a chooser for a plain-text ACTION_SEND limited to that
     * package, with the download_invite text followed directly by the app name as both body and
     * title. Otherwise it shows an error message.
     */
    private fun sendInvite(packageName: String, appName: String) {
        if (StaticFunctions.isAppInstalled(this, packageName)) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            val shareBody = getString(R.string.download_invite) + resources?.getString(
                R.string.app_name
            )
            shareIntent.setPackage(packageName)
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, shareBody))
        } else {
            showErrorMessage(getString(R.string.data_cannot_retrive))
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        phoneNoArray!!.clear()
    }


    override fun itemClicked(position: Int) {

    }

    override fun longClick() {

    }

    /**
     * Called by MyChatListAdapter through createChatListener. It checks the network first, and
     * only then sends the connection request for that row.
     */
    override fun openChatTabs(
        context: Context,
        position: Int,
        viewType: Int,
        returnedArray: ArrayList<BaseListModel>?
    ) {
        if (!StaticFunctions.isNetworkAvailable(this)) {
            showErrorMessage(getString(R.string.no_internert))
        } else {
            addChat(position)
        }

    }

    /**
     * Posts {"email": [username]}, where the value is the secUserName of userArray[position], so
     * position must index userArray as it is at click time.
     */
    private fun addChat(position: Int) {

        val params = JSONObject()
        val chatMembers = ArrayList<String?>()
        chatMembers.add(userArray!![position].secUserName)
        val gson = GsonBuilder().create()
        val jsonArrayOfChatUsers = JSONArray(
            gson.toJson(
                chatMembers,
                object : TypeToken<ArrayList<String>>() {}.type
            )
        )
        params.put("email", jsonArrayOfChatUsers)


        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest, Urls.connectionRequestThroughEmailNetwork,
            params, token!!
        )
    }

    /**
     * Wraps the serialized contacts as {"contacts": [...]}; the reply's "data" array becomes
     * dataContact.
     */
    private fun postContacts(jsonArrayOfContract: JSONArray) {
        Log.d("contacttest", jsonArrayOfContract.toString())
        val params = JSONObject()
        params.put("contacts", jsonArrayOfContract)
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest, Urls.saveContactsUrl,
            params, token!!
        )
    }


    /**
     * Posts the filtered numbers as {"contacts": [...]}; success shows messageinvitation_sent.
     */
    private fun sendInviteMessage(jsonArrayOfContract: JSONArray) {
        val params = JSONObject()
        params.put("contacts", jsonArrayOfContract)
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest, Urls.sendInviteUrl,
            params, token!!
        )
    }


    /**
     * Each branch is a separate contains check on the url, so the response is routed by which Urls
     * constant the url includes. The save-contacts branch reads "data" with no try block, so a
     * reply without it throws.
     */
    override fun notifySuccess(
        requestType: RequestType?, response: JSONObject?, url: String,
        netWorkResponse: Int?
    ) {

        val progress = findViewById<View?>(R.id.progressBar)
        if (progress != null) {
            progress.hide()
        }

        Log.d("contacttest", response.toString())

        if (url.contains(Urls.sendInviteUrl)) {
            showSuccessMessage(getString(R.string.messageinvitation_sent))
        }

        if (url.contains(Urls.saveContactsUrl)) {
            val jsonArray =
                response!!.getJSONArray("data")
            // The TypeToken keeps the element type, so Gson builds ContactsData objects rather
            // than generic maps.
            val type = object : TypeToken<List<ContactsData?>?>() {}.type
            dataContact = Gson().fromJson<List<ContactsData>>(jsonArray.toString(), type)
            setContactsAdapter()

        }



        if (url.contains(Urls.connectionRequestThroughEmailNetwork)) {
            Log.d("addPerson", response.toString())
            showSuccessMessage(getString(R.string.invitation_sent))
        }
    }

    override fun notifySuccess(
        requestType: RequestType?, response: JSONArray?, url: String,
        netWorkResponse: Int?
    ) {

    }

    /**
     * Errors are shown only for save-contacts, connection-request and search urls.
     */
    override fun notifyError(
        requestType: RequestType?, error: VolleyError?, url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.saveContactsUrl)) {
            showErrorBody(error)
        }

        if (url.contains(Urls.connectionRequestThroughEmailNetwork)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.getChatUserUrl)) {
            showErrorBody(error)
        }

    }

    /**
     * Builds {"command":"join","room":roomId} and passes it to SocketService.sendMessage.
     */
    private fun sendJoiningStatusToSocket(roomId: Int) {
        val command = JSONObject().put("command", "join").put("room", roomId)
        SocketService.sendMessage(command)
    }

    /**
     * Each entry in "result" carries user_exist and an employee, and that employee nests user.user
     * for the username, names and id. Any missing key or wrong type throws, so the catch shows
     * no_user_found and skips setAdapter, while the models added so far stay in userArray.
     */
    override fun notifySuccess(
        requestType: RequestType?, response:
        String?, url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.getChatUserUrl)) {
            try {
                val mainObject = JSONObject(response)
                val jsonArray: JSONArray = mainObject.getJSONArray("result")
                for (i in 0 until jsonArray.length()) {
                    val model = BaseListModel()
                    val jsonObject = jsonArray.getJSONObject(i)
                    val user_exist = jsonObject.getBoolean("user_exist")
                    val employee = jsonObject.getJSONObject("employee")
                    val empId = employee.getInt("id")
                    // JSONObject.NULL equals null, so the company name is read only when "company"
                    // is not JSON null.
                    if (!employee.get("company").equals(null)) {
                        val company = employee.getJSONObject("company")
                        model.companyName = company.getString("name")
                    }

                    val user = employee.getJSONObject("user")
                    val newUser = user.getJSONObject("user")
                    val username = newUser.getString("username")

                    Log.d("username", username.toString())

                    val firstName = newUser.getString("first_name")
                    val lastName = newUser.getString("last_name")
                    val userId = newUser.getInt("id")
                    // The image path stays an empty string when imgUrl is JSON null.
                    var userImg: String? = ""
                    if (!user.isNull("imgUrl")) {
                        val imgObj = user.getJSONObject("imgUrl")
                        userImg = imgObj?.getString("imagePath")
                    }
                    model.isSelected = true
                    model.secUserName = username
                    model.userImg = userImg
                    model.firstName = firstName
                    model.lastName = lastName
                    model.secUserId = userId
                    model.employeeId = empId
                    model.isSelected = false
                    model.userExist = user_exist
                    userArray?.add(model)
                }
                setAdapter()
            } catch (e: Exception) {
                showErrorMessage(getString(R.string.no_user_found))
            }
        }
    }

    /**
     * A new adapter is built on each search over userArray, and createChatListener routes row
     * clicks to openChatTabs.
     */
    private fun setAdapter() {
        chatListAdap = MyChatListAdapter(this, userArray!!, 3)

        chatListAdap?.createChatListener = this
        recyc_chat_list?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyc_chat_list?.adapter = chatListAdap
        showNoUser()
    }

    /**
     * The "no user" text is shown exactly when the search produced no entries.
     */
    private fun showNoUser() {
        if (userArray!!.size == 0) tvNoUser!!.show() else tvNoUser!!.hide()
    }


    override fun permissionGranted(callerName: String) {

    }

    override fun permissionDenied(callerName: String) {

    }

}
