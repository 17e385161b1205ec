/*
 * Shows a one-to-one chat screen with four icon tabs for chat, quotations, contracts and summary,
 * built from values passed in the launching Intent. onCreate runs a fixed sequence in which views
 * are bound, the network helper and login token are loaded and the Intent extras are read before
 * the views, tabs and click handlers are set up, because each later step reads fields the earlier
 * ones fill. A single request for the other user's details fills in the company name and id
 * through the Volley callbacks. The group header dialog opens only once that name has arrived. An
 * online dot is refreshed by a repeating timer that compares a last-seen time with the current UTC
 * time.
 */
package com.tech.hailu.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.adapters.TabsPagerAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.AddFromChatDialog
import com.tech.hailu.dialogs.ChatHeadersDialog
import com.tech.hailu.dialogs.ChatOptionsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

/**
 * Implements Communicator.IVolleResult so VolleyService can return string replies, JSON replies
 * and errors here; each callback picks its branch by testing whether the request URL contains a
 * known endpoint.
 */
class ChatTabsActivity : BaseActivity(), Communicator.IVolleResult {

    private lateinit var iv_back: ImageView
    private lateinit var tv_username: TextView
    private lateinit var tab_layout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var tabsPagerAdapter: TabsPagerAdapter
    private lateinit var iv_prof: CircularImageView
    var iv_options: ImageView? = null
    var iv_header_add: ImageView? = null
    var btn_bubbleBack: Button? = null
    private lateinit var iv_online: ImageView
    private lateinit var volleyService: VolleyService
    /**
     * employeeId, roomId and secUserId fall back to 0 when the Intent lacks the extra, since
     * intentValue reads them with getIntExtra and a default of 0.
     */
    var employeeId = 0
    var roomId: Int? = 0
    var secUserId: Int? = 0
    private lateinit var li_group_header: LinearLayout
    var header_crd: LinearLayout? = null
    var layout_search: View? = null
    private lateinit var token: String
    var mReceiver: BroadcastReceiver? = null
    /**
     * Last-seen time string from the Intent; it must be non-null before showOnlineStatus runs,
     * because that method parses it with !!.
     */
    var onlineTime: String? = null
    private lateinit var userName: String
    var userImg: String? = null
    /**
     * Kept so onDestroy can cancel the repeating check; otherwise the TimerTask would keep posting
     * work for an activity that is gone.
     */
    private var onlineTimer: Timer? = null

    /**
     * Each ChatTabsActivity keeps its own company values, so one chat's values never show in
     * another.
     */
    var tv_company_name: TextView? = null
    var companyName: String? = null
    var companyId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_tabs)
        setTopBar()
        bindViews()
        // createObjects must come before networkVolleyRequest, which uses volleyService and token.
        createObjects()
        // intentValue must run before showOnlineStatus, bindDataToViews and setTabAdapter, which
        // read the userName, onlineTime, userImg and ids it sets.
        intentValue()
        showOnlineStatus()
        bindDataToViews()
        setTabAdapter()
        clickListeners()
        networkVolleyRequest()
        // Starts a 20-second repeating check of the online indicator; the first run is immediate
        // (delay 0). The Timer is cancelled in onDestroy.
        checkOnlineStatusWithDelay()
    }

    private fun checkOnlineStatusWithDelay() {
        // A TimerTask runs on a background thread, so the view change is posted with
        // runOnUiThread; the period 1000 * 20 is 20000 ms.
        Timer().also { onlineTimer = it }.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    showOnlineStatus()
                }
            }
        }, 0, 1000 * 20)
    }

    internal fun showOnlineStatus() {
        val userOnlineDate = StaticFunctions.getDate(onlineTime!!)
        val currentUtcTime = StaticFunctions.getUTCdatetimeAsString()
        val currentTime = StaticFunctions.getDate(currentUtcTime!!)
        // Milliseconds since the user was last seen. For example, last seen at 10:00:00 UTC and
        // now 10:00:25 gives 25000, which is below 30000, so the dot shows; at 10:00:40 the value
        // is 40000 and the dot is hidden.
        val userOnlineTime = currentTime.time - userOnlineDate.time
        if (userOnlineTime < 30000) {
            show(iv_online)
            Log.d("userOnline", "$userName is now online")
        } else {
            invisible(iv_online)
        }
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }

    private fun bindDataToViews() {
        StaticFunctions.glideImage(this, userImg, iv_prof, R.drawable.ic_person)
        tv_username.text = userName
    }

    private fun networkVolleyRequest() {
        // The other user's id is appended with a trailing slash; the reply arrives in the String
        // notifySuccess or in notifyError, and both match it by userDetailsUrl.
        volleyService.getDataVolley(RequestType.StringRequest, Urls.userDetailsUrl + secUserId + "/", token)
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        // The login token is read from the login preferences under "token" and is passed with
        // every request sent from this screen.
        token = getStringFromLoginPref(this, this, "token")
    }

    private fun clickListeners() {
        iv_back.setOnClickListener {
            // When no other activity sits below this one in its task, ActivityNavigator is given
            // MainActivity before the back action runs; otherwise only the normal back action
            // runs.
            if (isTaskRoot) {
                ActivityNavigator(this, MainActivity::class.java)
                super.onBackPressed()
            } else {
                super@ChatTabsActivity.onBackPressed()
            }
        }
        iv_header_add!!.setOnClickListener {
            AddFromChatDialog(this, employeeId).openDialog()
        }
        iv_options!!.setOnClickListener {
            ChatOptionsDialog(this, roomId!!, employeeId).openDialog()
        }
        btn_bubbleBack?.setOnClickListener {
            closeBar()
        }

        li_group_header.setOnClickListener {
            // companyName is set only after the user-details reply is parsed, so a tap before that
            // shows a retry message instead of the dialog.
            if (companyName != null) {
                ChatHeadersDialog(this, userImg!!, userName, secUserId!!, companyId!!).openDialog()
            } else {
                showErrorMessage(this, getString(R.string.please_try_again))
            }
        }
    }

    /**
     * Sends room_id and employee_id as a JSON body with the token; the JSONObject notifySuccess
     * shows the server's "message" field as a toast.
     */
    private fun blockVolleyRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("room_id", roomId)
        jsonObject.put("employee_id", employeeId)
        volleyService.postDataVolley(RequestType.JsonObjectRequest,
            Urls.unblockChatRoomUrl, jsonObject, token)

        Log.d("user_id", jsonObject.toString())
    }

    /**
     * Restores the header card and hides the search layout and bubble back button; the search text
     * is cleared first so the bar is empty when shown again.
     */
    private fun closeBar() {
        val et_user_search_blue = findViewById<TextInputEditText>(R.id.et_user_search_blue)
        et_user_search_blue?.setText("")
        header_crd?.visibility = View.VISIBLE
        layout_search?.visibility = View.GONE
        btn_bubbleBack?.visibility = View.GONE
    }

    /**
     * Reverses closeBar, showing the search layout and bubble back button in place of the header
     * card.
     */
    private fun openBar() {
        header_crd?.visibility = View.GONE
        layout_search?.visibility = View.VISIBLE
        btn_bubbleBack?.visibility = View.VISIBLE
    }

    private fun intentValue() {
        // secUserName is required, because !! throws if the extra is missing; userImg may be null
        // here, but setTabAdapter later unwraps it with !!.
        userName = intent.getStringExtra("secUserName")!!
        userImg = intent.getStringExtra("userImg")
        roomId = intent.getIntExtra("roomId", 0)
        secUserId = intent.getIntExtra("secUserId", 0)
        employeeId = intent.getIntExtra("employeeId", 0)
        onlineTime = intent.getStringExtra("onlineTime")
    }

    private fun bindViews() {
        li_group_header = findViewById(R.id.li_group_header)
        tv_company_name = findViewById(R.id.tv_company_name)

        header_crd = findViewById(R.id.header_crd)
        btn_bubbleBack = findViewById(R.id.btn_bubbleBack)
        layout_search = findViewById(R.id.layout_search)
        iv_header_add = findViewById(R.id.iv_header_add)
        iv_options = findViewById(R.id.iv_options)

        iv_prof = findViewById<CircularImageView>(R.id.iv_prof)
        iv_back = findViewById(R.id.iv_back)
        tv_username = findViewById(R.id.tv_username)
        iv_online = findViewById(R.id.iv_online)
    }

    private fun setTabAdapter() {

        tabsPagerAdapter =
            TabsPagerAdapter(supportFragmentManager, "chatDet", roomId!!, employeeId, userName, userImg!!, secUserId!!)

        viewPager = findViewById(R.id.pager)
        tab_layout = findViewById(R.id.tab_layout)
        viewPager.adapter = tabsPagerAdapter
        // With four pages, a limit of 4 keeps every page in memory, so switching tabs does not
        // recreate fragments.
        viewPager.offscreenPageLimit = 4
        tab_layout.setupWithViewPager(viewPager)
        // setupWithViewPager creates the tabs from the adapter, so icons can only be set after it;
        // the text is blanked so each tab shows only its icon.
        tab_layout.getTabAt(0)!!.setIcon(R.drawable.ic_chat_tab).text = ""
        tab_layout.getTabAt(1)!!.setIcon(R.drawable.ic_quotations_tab).text = ""
        tab_layout.getTabAt(2)!!.setIcon(R.drawable.ic_contracts_tab).text = ""
        tab_layout.getTabAt(3)!!.setIcon(R.drawable.ic_summary_tab).text = ""
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter(Intent.ACTION_MAIN)
        // A new receiver is created and registered on every resume and unregistered in onPause, so
        // registrations stay paired. It listens on ACTION_MAIN, and only broadcasts with an
        // "onlineStatus" extra for this employeeId are acted on.
        recvBroadCast()
        registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mReceiver)
    }

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy so no further status check is posted.
        onlineTimer?.cancel()
        super.onDestroy()
    }

    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Broadcasts without the onlineStatus extra only reach the log line; a missing
                // employeeId extra reads as 0 and so matches only when this screen's employeeId is
                // also 0.
                if (intent.hasExtra("onlineStatus")) {
                    val userId = intent.getIntExtra("employeeId", 0)

                    val onlineStatus = intent.getBooleanExtra("onlineStatus", false)
                    if (employeeId == userId) {
                        changeUserOnlineStatus(onlineStatus)
                        Log.d("userOnline", "received in ChatTabs")
                    }
                }
                Log.d("stats", "chat lis refreshed")
            }
        }
    }

    private fun changeUserOnlineStatus(onlineStatus: Boolean) {
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.userDetailsUrl)) {
            try {
                // Reads employee_profile.company.name and id from the user-details reply; on any
                // parse failure the catch leaves the fields at their previous values, null on
                // first load, and the company text unchanged.
                val jsonObject = JSONObject(response).getJSONObject("employee_profile").getJSONObject("company")
                companyName = jsonObject.getString("name")
                companyId = jsonObject.getInt("id")
                tv_company_name!!.text = companyName
            } catch (e: Exception) {
            }
        }
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        // Both branches show the reply's "message" field as a short toast; a reply without that
        // field is dropped by the catch.
        if (url.contains(Urls.unblockChatRoomUrl)) {
            try {
                Log.d("delete", "$response")
                val message = response!!.getString("message")
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

            } catch (e: Exception) {
            }
        }
        if (url.contains(Urls.blockChatRoomUrl)) {
            try {
                Log.d("delete", "$response")
                val message = response!!.getString("message")
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

            } catch (e: Exception) {
            }
        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.userDetailsUrl)) {
            // A failed user-details request blanks the company text; companyName stays null, so
            // tapping the header shows the retry message.
            tv_company_name!!.text = ""
        }

    }
}
