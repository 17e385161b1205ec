/*
 * Runs the app's main screen: a five-tab pager, two authenticated startup requests whose results
 * come back through notifySuccess, and a socket service kept alive by a one-second timer. onCreate
 * reads the token before either request goes out, and methodCalls binds the views before the pager
 * and badge helpers use them. After READ_CONTACTS is granted, the device contacts are loaded once,
 * split into pages and stored in a Room database held in the companion object. Logout tears down
 * the socket, login prefs and cached chat rooms, then opens onboarding, whether the logout request
 * succeeds or fails.
 */
package com.tech.hailu

import android.Manifest
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.room.Room
import androidx.viewpager.widget.ViewPager
import com.android.volley.VolleyError
import com.google.android.libraries.places.api.Places
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.tech.hailu.abstractclasses.PhoneNumbersDbClass
import com.tech.hailu.adapters.HomePagerAdapter
import com.tech.hailu.asynctasks.FetchContactsAsyncTask
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.bubblesfragments.NewAllChatsListFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContactsModel
import com.tech.hailu.models.alldropdowns.MDAllDropDowns
import com.tech.hailu.services.SocketJobScheduler
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.clearLoginPref
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.getBoolInContactsPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.putBoolInContactsPref
import com.tech.hailu.utils.putIntInContactsPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.sharedPrefHasValue
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

/**
 * Serves as the listener for its own helpers: actionDone receives the contact list,
 * permissionGranted fires after a granted permission, and notifySuccess/notifyError receive the
 * Volley responses.
 */
class MainActivity : BaseActivity(),
    Communicator.IActions,
    Communicator.IRunTimePermissions, Communicator.IVolleResult {


    /**
     * Built in onCreate with this activity as both context and result listener, so every request
     * it sends is answered in notifySuccess or notifyError.
     */
    var volleyService: VolleyService? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null

    /**
     * Read from login prefs in onCreate. statusApi, getAlldropdownApi and logoutApi unwrap it with
     * !!, so a missing token throws at the call site.
     */
    var token: String? = null
    private var runningTask: FetchContactsAsyncTask? = null

    private var mReceiver: BroadcastReceiver? = null
    /**
     * Gates startSocketService. onResume and every timer tick that finds the socket disconnected
     * set it true; onPause and onStop set it false.
     */
    private var shouldStartService: Boolean = true
    private var socketIntent: Intent? = null

    /**
     * companyId and companyName are filled only when login prefs hold "myCompanyObject"; otherwise
     * both stay null.
     */
    private var companyId: Int? = null
    private var companyName: String? = null
    /**
     * Read in createObjects and unwrapped with !! in onDestroy.
     */
    private var isApproved: Boolean? = null
    private var myCompanyObject: JSONObject? = null
    private var scheduler: JobScheduler? = null
    /**
     * Created by checkSocketConnectionRepeatedly and cancelled in onDestroy and
     * closeSocketService.
     */
    private var socketTimer: Timer? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        volleyService = VolleyService(this, this)

        token = getStringFromLoginPref(this, this, "token")
        statusApi()
        getAlldropdownApi()
        // Runs after both requests are queued; their answers arrive later through notifySuccess.
        methodCalls()
    }

    private fun setPager() {
        setStatusBarColor(
            this, this, ContextCompat.getColor(
                this, R.color.backgroundgrayColor
            )
        )
        // Tabs must exist before populateFrags, because the listeners and badge helpers find tabs
        // by position.
        addTabs()
        populateFrags()
    }

    private fun addTabs() {

        // The order of these addTab calls fixes the positions the rest of the class relies on: 0
        // bubbles, 1 contacts, 2 work, 3 alerts, 4 me.
        tabLayout?.addTab(
            tabLayout!!.newTab().setIcon(R.drawable.bubbles).setText(getString(R.string.bubbles))
        )

        tabLayout?.addTab(
            tabLayout!!.newTab().setIcon(R.drawable.contacts_item)
                .setText(getString(R.string.contacts))
        )
        tabLayout?.addTab(
            tabLayout!!.newTab().setIcon(R.drawable.work_item).setText(getString(R.string.work))
        )
        tabLayout?.addTab(
            tabLayout!!.newTab().setIcon(R.drawable.notifications_item)
                .setText(getString(R.string.alerts))
        )
        tabLayout?.addTab(
            tabLayout!!.newTab().setIcon(R.drawable.my_item).setText(getString(R.string.me))
        )
    }

    private fun populateFrags() {
        val adapter = HomePagerAdapter(supportFragmentManager)
        viewPager!!.adapter = adapter
        // ViewPager keeps up to this many pages alive on each side of the current one, so all five
        // pages stay created while the user switches tabs.
        viewPager!!.offscreenPageLimit = 5
        // The two listeners keep pager and tabs in step both ways: swiping selects the matching
        // tab, and tapping a tab moves the pager.
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager!!.currentItem = tab.position

                // Selecting a tab stores its position in the shared tabflg and removes that tab's
                // badge. For example, tapping position 3 sets tabflg to 3 and clears the alerts
                // badge.
                if (tab.position == 0) {
                    tabflg = 0
                    Log.d("clikc", "click")
                    hideChatBadge()
                }
                if (tab.position == 1) {
                    tabflg = 1
                    Log.d("clikc", "click1")
                    hideContactsBadge()
                }
                if (tab.position == 2) {
                    Log.d("clikc", "click2")
                    tabflg = 2
                    hideWorkBadge()
                }
                if (tab.position == 3) {
                    Log.d("clikc", "click3")
                    tabflg = 3
                    hideAlertsBadge()
                }
                if (tab.position == 4) {
                    Log.d("clikc", "click4")
                    tabflg = 4
                    hideMeBadge()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

    }

    /**
     * Every show/hide badge helper unwraps getTabAt with !!, so it throws if tabLayout is not
     * bound yet or the position is missing. orCreateBadge reuses an existing badge rather than
     * stacking a second one.
     */
    fun showChatBadge() {
        val tabIcon = tabLayout?.getTabAt(0)!!
        val orCreateBadge = tabIcon.orCreateBadge
        orCreateBadge.setBackgroundColor(resources.getColor(R.color.red))
    }

    fun hideChatBadge() {
        val tabIcon = tabLayout?.getTabAt(0)!!
        tabIcon.removeBadge()
    }

    fun showWorkBadge() {
        val tabIcon = tabLayout?.getTabAt(2)!!
        val orCreateBadge = tabIcon.orCreateBadge
        orCreateBadge.setBackgroundColor(resources.getColor(R.color.red))
    }

    fun hideWorkBadge() {
        val tabIcon = tabLayout?.getTabAt(2)!!
        tabIcon.removeBadge()
    }

    fun showContactsBadge() {
        val tabIcon = tabLayout?.getTabAt(1)!!
        val orCreateBadge = tabIcon.orCreateBadge
        orCreateBadge.setBackgroundColor(resources.getColor(R.color.red))
    }

    fun hideContactsBadge() {
        val tabIcon = tabLayout?.getTabAt(1)!!
        tabIcon.removeBadge()
    }

    fun showAlertsBadge() {
        val tabIcon = tabLayout?.getTabAt(3)!!
        val orCreateBadge = tabIcon.orCreateBadge
        orCreateBadge.setBackgroundColor(resources.getColor(R.color.red))
    }

    fun hideAlertsBadge() {
        val tabIcon = tabLayout?.getTabAt(3)!!
        tabIcon.removeBadge()
    }

    fun showMeBadge() {
        val tabIcon = tabLayout?.getTabAt(4)!!
        val orCreateBadge = tabIcon.orCreateBadge
        orCreateBadge.setBackgroundColor(resources.getColor(R.color.red))
    }


    fun hideMeBadge() {
        val tabIcon = tabLayout?.getTabAt(4)!!
        tabIcon.removeBadge()
    }

    /**
     * The order matters. createObjects opens the database before the permission flow can start the
     * contacts task that writes to it, and bindViews sets tabLayout and viewPager before
     * openFragment uses them.
     */
    fun methodCalls() {
        createObjects()
        bindViews()
        openFragment()
        getContactsPermissions()
        getStatus()
        checkSocketConnectionRepeatedly()

    }

    /**
     * Starts the service only when it is not already running and the activity has not turned
     * starts off in onPause or onStop.
     */
    private fun startSocketService() {
        if (!StaticFunctions.isMyServiceRunning(SocketService::class.java, this) && shouldStartService) {
            socketIntent = Intent(this, SocketService::class.java)
            startService(socketIntent)
        }
    }

    // Checks the socket every second and restarts the service when it is disconnected.
    private fun checkSocketConnectionRepeatedly() {
        socketTimer = Timer()
        // Runs on the Timer's own thread, with no initial delay and a 1000 ms period. startService
        // throws IllegalStateException when Android refuses a background service start, so that
        // case is only logged.
        socketTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (!SocketService.isSocketConnected) {
                    shouldStartService = true
                    try {
                        startSocketService()
                    } catch (e: IllegalStateException) {
                        Log.d("connectionStats", e.message.toString())
                    }
                    Log.d("connectionStats", "socket is disconnected..")
                } else
                    Log.d("connectionStats", "socket is connected..")
            }
        }, 0, 1 * 1000)
    }

    private fun initializeGooglePlaces() {
        if (!Places.isInitialized())
            Places.initialize(applicationContext, "YOUR_PLACES_API_KEY")
    }

    private fun bindViews() {
        tabLayout = findViewById(R.id.tabLayoutMain)
        viewPager = findViewById(R.id.viewPager)
    }

    /**
     * The task gets the shared database, and its result comes back through actionDone.
     */
    private fun contactsAsyncTask() {
        runningTask = FetchContactsAsyncTask(this, this, phoneNumbersDb)
        runningTask!!.execute()
    }

    private fun openFragment() {
        setPager()
    }

    private fun createObjects() {
        // allowMainThreadQueries lets DAO calls such as the inserts in divideToChunks run on the
        // main thread without Room throwing.
        phoneNumbersDb = Room.databaseBuilder(
            this,
            PhoneNumbersDbClass::class.java,
            "phoneNumberDb"
        ).allowMainThreadQueries().build()

        isApproved = getBoolFromLoginPref(this, this, "is_approved")
        if (sharedPrefHasValue(
                this, this, "myCompanyObject"
            )
        ) {
            myCompanyObject =
                JSONObject(
                    getStringFromLoginPref(
                        this,
                        this,
                        "myCompanyObject"
                    )
                )
            // Takes the "id" field of the stored company JSON; getInt throws if that field is
            // absent.
            companyId = myCompanyObject?.getInt("id")
            companyName = getStringFromLoginPref(
                this, this, "companyname"
            )
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        socketTimer?.cancel()

        // A null companyName also counts as not equal to "". So a user whose company name is
        // stored and non-empty and who is not approved is disconnected and logged out locally when
        // this activity is destroyed.
        if (companyName != "" && isApproved!!.not()) {
            SocketService.disconnectSocket()
            clearLoginPref(this, this)
            finish()

        }
        Log.d("stats", "Main destroyed")
    }

    private fun startJob() {
        // The job uses fixed id 123. JobScheduler replaces a pending job with the same id instead
        // of queueing a second one.
        scheduler = getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
        val job = JobInfo.Builder(
            123,
            ComponentName(this, SocketJobScheduler::class.java)
        ).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPersisted(true).build()
        scheduler!!.schedule(job)
    }

    fun statusApi() {
        volleyService?.getDataVolley(
            RequestType.JsonObjectRequest, Urls.status, token!!
        )
    }

    fun getAlldropdownApi() {
        volleyService?.getDataVolley(
            RequestType.JsonObjectRequest, Urls.getAlldropdown, token!!
        )
    }

    /**
     * Process-wide state that other classes read: phoneNumbersDb is set in createObjects,
     * mdAllDropDowns is filled from the dropdown response, and tabflg follows the selected tab.
     */
    companion object {
        var phoneNumbersDb: PhoneNumbersDbClass? = null
        var mdAllDropDowns: MDAllDropDowns? = null
        var tabflg = 0
        var isChineseCountry = true
        var isBaiduMap: Boolean = false
    }

    fun logout() {
        logoutApi()
    }

    /**
     * Sends the stored FCM token with the logout request. The local teardown happens only when
     * notifySuccess or notifyError sees the logout URL.
     */
    fun logoutApi() {
        try {
            var fcmToken = getStringFromLoginPref(this, this, "fcm_token")
            var jsonObject = JSONObject()
            jsonObject.put("fcm_token", fcmToken)
            volleyService?.postDataVolley(
                RequestType.JsonObjectRequest, Urls.logout, jsonObject, token!!
            )
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Dispatches on which endpoint the URL contains. Any exception, such as a missing "detail"
     * object, is swallowed, so a malformed response has no effect.
     */
    override fun notifySuccess(
        requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?
    ) {
        try {
            if (url.contains(Urls.getAlldropdown)) {
                var detailObj = response!!.getJSONObject("detail")
                mdAllDropDowns = Gson().fromJson(detailObj.toString(), MDAllDropDowns::class.java)
                Log.d("asd", mdAllDropDowns.toString())

            }


            // The socket is stopped before prefs are cleared, then cached chats are removed and
            // onboarding is opened before this activity finishes.
            if (url.contains(Urls.logout)) {
                closeSocketService()
                clearLoginPref(this, this)
                deleteChatsFromDb()
                navigateToOnBoard()
                finish()
            }


            if (url.contains(Urls.status)) {

                // All five flags are read before any badge is shown. If one key such as "me" is
                // missing, getBoolean throws first and no badge appears.
                val obj = response!!.getJSONObject("detail")
                val isBubblesHasData: Boolean = obj.getBoolean("bubbles")
                val isContactsHasData: Boolean = obj.getBoolean("contacts")
                val isWorkHasData: Boolean = obj.getBoolean("work")
                val isAlertHasData: Boolean = obj.getBoolean("alerts")
                val isMeHasData: Boolean = obj.getBoolean("me")

                if (isContactsHasData) {
                    showContactsBadge()
                }
                if (isWorkHasData) {
                    showWorkBadge()
                }
                if (isBubblesHasData) {
                    showChatBadge()
                }
                if (isAlertHasData) {
                    showAlertsBadge()
                }
                if (isMeHasData) {
                    showMeBadge()
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun notifyError(
        requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?
    ) {
        // The same teardown as a successful logout, so the user is logged out locally even when
        // the request fails.
        if (url.contains(Urls.logout)) {
            closeSocketService()
            clearLoginPref(this, this)
            deleteChatsFromDb()
            navigateToOnBoard()
            finish()
        }
    }

    private fun navigateToOnBoard() {
        val intent = Intent(this, OnBoardingActivity::class.java).apply {
            // CLEAR_TOP removes the activities above an existing onboarding instance in the task,
            // so the new screen is not stacked on them.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
    }

    private fun deleteChatsFromDb() {
        // Clears rooms only when the chats fragment has created its view model. shouldCallChatApi
        // is set false on the same path.
        if (NewAllChatsListFragment.allChatRoomsViewModel != null) {
            NewAllChatsListFragment.allChatRoomsViewModel!!.deleteAllRooms()
            NewAllChatsListFragment.shouldCallChatApi = false
            Log.d("exception", "chats cleared")
        }
    }

    private fun closeSocketService() {
        // socketTimer may still be null, and the catch turns the resulting
        // exception into a log line.
        try {
            SocketService.disconnectSocket()
            // stopService matches by component, so a fresh intent stops the service even when this
            // activity never started it.
            stopService(socketIntent ?: Intent(this, SocketService::class.java))
            socketTimer!!.cancel()

        } catch (e: Exception) {
            Log.d("exception", e.message.toString())
        }
    }

    override fun onBackPressed() {
        // Back from any tab other than the first returns to tab 0; only from tab 0 does the
        // default back action run.
        if (viewPager!!.currentItem > 0) {
            viewPager!!.currentItem = 0

        } else super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        shouldStartService = true
        Log.d("mainCalls", "onResume called")
        // A new receiver is built on every resume and registered for ACTION_MAIN as not exported,
        // so other apps' broadcasts do not reach it.
        val filter = IntentFilter(Intent.ACTION_MAIN)
        recvBroadCast()
        registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)

    }

    override fun onPause() {
        super.onPause()
        shouldStartService = false
        Log.d("mainCalls", "onPause called")


    }


    override fun onStop() {
        super.onStop()
        try {
            shouldStartService = false
            // unregisterReceiver throws if this receiver is not registered, which the empty catch
            // absorbs.
            unregisterReceiver(mReceiver)
        } catch (e: Exception) {
        }
        Log.d("mainCalls", "onStop called")


    }

    private fun getStatus() {
    }

    private fun statusOnline() {
        SocketService.sendMessage(
            JSONObject()
                .put(
                    "command",
                    "online"
                )
        )

    }

    private fun recvBroadCast() {

        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // An intent carrying "restart" restarts the socket service, still subject to the
                // shouldStartService gate. The !! throws on a null intent.
                if (intent!!.hasExtra("restart")) {
                    startSocketService()
                } else if (intent.hasExtra("onlineInterval")) {
                }
            }
        }
    }


    override fun actionDone(phoneNoArray: ArrayList<ContactsModel>?) {
        Log.d("dataBase", "contacts added to DB")
        // The flag is saved before the contacts are stored, so permissionGranted will not start
        // the task again even if storing fails partway.
        putBoolInContactsPref(this, "contactsLoaded", true)
        divideToChunks(phoneNoArray)
    }

    private fun divideToChunks(phoneNoArray: ArrayList<ContactsModel>?) {
        // Each contact gets the index of its page as pageNo before it is inserted. For example, if
        // splitArray returns three pages, contacts are saved with pageNo 0, 1 and 2.
        val pages = StaticFunctions.splitArray(
            phoneNoArray!!, 30
        )
        for (i in pages.indices) {
            for (j in pages[i]!!.indices) {
                val contact = pages[i]!![j] as ContactsModel?
                contact!!.pageNo = i
                phoneNumbersDb!!.phoneNoDao.addPhoneNumbers(contact)
                Log.d("contactParts", contact.contactName + " saved in page" + i)
            }
        }
        // Stores the last page index, not the page count: three pages store 2, and an empty result
        // would store -1.
        putIntInContactsPref(this, "contactTotalPages", pages.size - 1)
    }

    private fun getContactsPermissions() {
        getPermission(
            this, arrayOf(
                Manifest.permission.READ_CONTACTS
            ), this@MainActivity, Constants.CONTACT
        )
    }

    /**
     * callerName is ignored. Contacts are fetched only while the contactsLoaded pref is false, so
     * they load once per stored pref.
     */
    override fun permissionGranted(callerName: String) {

            if (!getBoolInContactsPref(
                    this, this,
                    "contactsLoaded"
                )
            ) {

                contactsAsyncTask()
                Log.d("dataBase", "async started")

        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {

        // Passes the result to the permission helper when one is set, so its grant callback
        // reaches permissionGranted; the superclass is then called in any case.
        if (runTimePermission != null) {
            runTimePermission!!.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }
}
