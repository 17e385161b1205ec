/*
 * Lets the user search for people and assign one of them to an account with two network calls.
 * onCreate binds the views, hides the save and phonebook controls, builds the Volley service,
 * reads the login token and the "userId" extra, then listens for the keyboard search key. A search
 * sends a string GET with the encoded query. The string success handler turns the result into
 * BaseListModel rows and rebuilds the list. Tapping a row reaches openChatTabs, which posts to the
 * assign URL; the JSON success handler then shows the server's detail and closes the screen.
 */
package com.tech.hailu.activities.networkscreen

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.MyChatListAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONArray
import org.json.JSONObject

class AssignAccountActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IChatTabs,
    Communicator.IInvite {
    /**
     * Read from the "userId" extra. It stays null when the extra is absent, and a value of 0
     * blocks any assignment in openChatTabs and hitAssignAccountApi.
     */
    var userId: Int? = null
    var volleyService: VolleyService? = null
    var userArray: ArrayList<BaseListModel>? = null
    var chatListAdap: MyChatListAdapter? = null
    var token: String? = null
    var btnBack: ImageButton? = null
    var recyc_chat_list: RecyclerView? = null
    var liPhoneBook: LinearLayout? = null
    var tv_headerTxt: TextView? = null
    var tvSave: TextView? = null
    var et_user_search_blue: EditText? = null
    var lytToolbar: LinearLayout? = null
    var searchQuery: String? = null
    var secUserId: Int? = null
    /**
     * Built by hitAssignAccountApi, and matched in the JSON notifySuccess to recognise the assign
     * response.
     */
    var assignAccountNetworkUrl: String = ""
    var contacts_recyc: RecyclerView? = null
    var tvNoUser: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_person)
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        bindViews()
        btnBack?.setOnClickListener { onBackPressed() }
        setTopbar()
        // createObjects must run before changeListener, because performSearch dereferences token
        // with !! and needs volleyService to exist.
        createObjects()
        getIntentData()
        changeListener()
    }

    private fun setTopbar() {
        tvSave?.visibility = View.GONE
        tv_headerTxt?.text = getString(R.string.assign_account)
        liPhoneBook?.visibility = View.GONE
    }

    private fun createObjects() {
        userArray = arrayListOf()
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
    }

    private fun bindViews() {
        btnBack = findViewById(R.id.btnBack)
        liPhoneBook = findViewById(R.id.liPhoneBook)
        tv_headerTxt = findViewById(R.id.tv_headerTxt)
        tvSave = findViewById(R.id.tvSave)
        recyc_chat_list = findViewById(R.id.recyc_chat_list)
        contacts_recyc = findViewById(R.id.contacts_recyc)
        et_user_search_blue = findViewById(R.id.et_user_search_blue)
        lytToolbar = findViewById(R.id.lytToolbar)
        tvNoUser = findViewById(R.id.tvNoUser)
    }

    private fun getIntentData() {
        if (intent.hasExtra("userId")) {
            // getIntExtra falls back to 0 only when the stored value is not an Int, because
            // hasExtra has already confirmed the key exists.
            userId = intent.getIntExtra("userId", 0)
        }
    }

    private fun changeListener() {

        et_user_search_blue?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The listener returns true for every action, so the keyboard never handles the event
        // itself.
        et_user_search_blue?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Clears the previous results so a new search does not append to them. The adapter
                // is still null before the first search, so the notify does nothing then.
                userArray?.clear()
                chatListAdap?.notifyDataSetChanged()
                hideKeyBoard(et_user_search_blue!!, this)
                // The query is URL-encoded and given a trailing slash, so "john doe" becomes
                // "john%20doe/" and is appended to getChatUserUrl.
                searchQuery = "${Uri.encode(et_user_search_blue!!.text.toString())}/"
                performSearch()
            }
            true
        }
    }

    private fun performSearch() {
        if (volleyService != null) {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.getChatUserUrl + searchQuery,
                token!!
            )
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The assign call is the only JSON-object request this class sends.
        if (url.contains(assignAccountNetworkUrl)) {
            showSuccessMessage("${response!!.getString("detail")}")
            finish()
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifyError(requestType, error, url, netWorkResponse)
        showErrorBody(error)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The match is a contains check, so any URL that includes getChatUserUrl is parsed as a
        // user search result.
        if (url.contains(Urls.getChatUserUrl)) {
            try {
                val json = JSONObject(response)
                val resultsJson = json.getJSONArray("result")
                for (i in 0 until resultsJson.length()) {
                    val server = BaseListModel()
                    val data = resultsJson.getJSONObject(i)
                    val userExist = data.getBoolean("user_exist")
                    val employee = data.getJSONObject("employee")
                    val employeeId = employee.getInt("id")

                    // With org.json, a JSON null is stored as JSONObject.NULL, whose equals(null)
                    // is true, so a null company is skipped and companyName stays unset.
                    if (!employee.get("company").equals(null)) {
                        val companyObj = employee.getJSONObject("company")
                        server.companyName = companyObj.getString("name")
                    }

                    val user = employee.getJSONObject("user")
                    val secondUser = user.getJSONObject("user")
                    val userName = secondUser.getString("username")
                    Log.d("username", "${userName}")
                    val firstName = secondUser.getString("first_name")
                    val lastName = secondUser.getString("last_name")

                    val userId_sec = secondUser.getInt("id")
                    var profileImg: String = ""
                    // A missing or null imgUrl leaves profileImg at its initial value.
                    if (!user.isNull("imgUrl")) {
                        val imgurl = user.getJSONObject("imgUrl")
                        profileImg = imgurl.getString("imagePath")
                    }

                    server.isSelected = true
                    // Only entries whose user_exist is false are added to the list, and each is
                    // marked unselected. Entries that already exist are parsed but dropped.
                    if (!userExist) {
                        server.secUserName = userName
                        server.userImg = profileImg
                        server.secUserId = userId_sec
                        server.employeeId = employeeId
                        server.isSelected = false

                        userArray?.add(server)
                    }
                }
                setAdapter()
            } catch (e: java.lang.Exception) {
                showErrorMessage("No user found")
            }
        }
    }

    private fun setAdapter() {
        // A new adapter is created for each search. Registering this activity as
        // createChatListener is how a row tap reaches openChatTabs.
        chatListAdap = MyChatListAdapter(this, userArray!!, 4)
        chatListAdap?.createChatListener = this

        val lRecyclerViewManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyc_chat_list?.layoutManager = lRecyclerViewManager
        recyc_chat_list?.adapter = chatListAdap
        showNoUser()
    }

    private fun showNoUser() {
        // Empty results show tvNoUser; any result hides it.
        if (userArray!!.size == 0) {
            tvNoUser!!.show()
        } else {
            tvNoUser!!.hide()
        }
    }

    override fun openChatTabs(
        context: Context,
        position: Int,
        viewType: Int,
        myChatsArr: ArrayList<BaseListModel>?
    ) {
        if (!StaticFunctions.isNetworkAvailable(this)) {
            showErrorMessage(getString(R.string.no_internert))
        } else {
            // A userId of 0 ignores the tap. A null userId falls through to the else branch and
            // still triggers the call.
            if (userId != null && userId == 0) {

            } else {
                // position indexes userArray, which is the same list the adapter was given, so the
                // tapped row and the stored id match.
                secUserId = userArray!![position].secUserId
                hitAssignAccountApi()

            }

        }
    }

    override fun longClick() {

    }

    private fun hitAssignAccountApi() {
        // For example, userId 5 and secUserId 12 produce assignAccountNetwork followed by "5/12/".
        // This field must be set before the post, because notifySuccess compares against it.
        assignAccountNetworkUrl =
            Urls.assignAccountNetwork + userId + "/" + secUserId + "/"
        // The body is an empty JSON object; both ids travel in the URL path.
        val mParams = JSONObject()
        // This repeats the 0 check from openChatTabs, so a 0 userId never posts.
        if (userId != null && userId == 0) {

        } else {
            if (volleyService != null) {
                volleyService!!.postDataVolley(
                    RequestType.JsonObjectRequest,
                    assignAccountNetworkUrl, mParams, token!!
                )
            }
            Log.d("urlAssign", assignAccountNetworkUrl)
        }

    }
}
