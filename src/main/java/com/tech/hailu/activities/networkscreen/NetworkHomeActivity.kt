/*
 * Shows one network's company profile, loaded from the server by employee id. From it the user can
 * send or cancel a connection request, open a one-to-one chat, call, email or get directions, and,
 * as an admin viewing their own network, reach extra options. onCreate runs init, which prepares
 * the request service, token and own id, binds views, reads the target id, wires clicks and shows
 * the progress view; every onResume then requests the network detail. The string notifySuccess
 * parses that reply into mdNetwork and fills the screen, while the JSON notifySuccess turns a
 * new-room reply into a chat model and opens the chat. mdNetwork and employeeIdOther live in the
 * companion object, so they outlive this instance, and most click handlers force-unwrap mdNetwork,
 * which therefore must have loaded first.
 */
package com.tech.hailu.activities.networkscreen

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.room.Room
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.abstractclasses.ChatsDbClass
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.activities.networkscreen.EditNetwork.AddNetworkMemberActivity
import com.tech.hailu.activities.networkscreen.EditNetwork.EditNetworkActivity
import com.tech.hailu.activities.networkscreen.Performance.PerformanceActivity
import com.tech.hailu.activities.networkscreen.addconnections.AddConnectionNetworkActivity
import com.tech.hailu.activities.networkscreen.broadcast.NetworkBroadcastActivity
import com.tech.hailu.activities.networkscreen.networkproduct.ProductListingActivity
import com.tech.hailu.activities.networkscreen.pendingaccounts.PendingAccountsActivity
import com.tech.hailu.activities.networkscreen.publicquotations.PublicQuotationNetworkActivity
import com.tech.hailu.activities.networkscreen.shiftadminrights.ShiftAdminRightsActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.bubblesfragments.NewAllChatsListFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.emptyString
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject

/**
 * VolleyService(this, this) reports replies and failures back here through IVolleResult, and
 * IRunTimePermissions delivers the CALL_PHONE grant that lets the call action go ahead.
 */
class NetworkHomeActivity : BaseActivity(), Communicator.IVolleResult,Communicator.IRunTimePermissions {
    private val TAG = javaClass.name
    private var rbRating: RatingBar? = null
    private var tvNetworkName: TextView? = null
    private var tvPublishDate: TextView? = null
    private var tvBubbles: TextView? = null
    private var networkImgCircle: CircleImageView? = null
    private var tvPhoneNo: TextView? = null
    private var tvAddress: TextView? = null
    private var tvEmail: TextView? = null
    private var liConnectLayout: LinearLayout? = null
    private var ibOptions: ImageButton? = null
    private var liBroadcast: LinearLayout? = null
    /**
     * Built in createObjects with main-thread queries allowed, and read only by getAllChatsFromDb.
     */
    private var chatsDb: ChatsDbClass? = null
    private var tvConnectedStatus: TextView? = null
    private var liAddress: LinearLayout? = null
    private var liPhoneNo: LinearLayout? = null
    private var liEmail: LinearLayout? = null
    private var btnBack: ImageButton? = null
    private var tvRating: TextView? = null
    private var tvTotalReviews: TextView? = null
    private var tvResolvedDispute: TextView? = null
    private var tvDisputes: TextView? = null
    private var liReviews: LinearLayout? = null
    private var liPublicQuotation: LinearLayout? = null
    private var liPerformance: LinearLayout? = null

    private var volleyService: VolleyService? = null
    /**
     * Read from login preferences in createObjects and force-unwrapped by every request, so it
     * must be present before any request is made.
     */
    private var token: String? = null
    private var titleContactLinear: LinearLayout? = null
    private var networkInfoLinear: LinearLayout? = null
    private var contactInfoLinear: LinearLayout? = null
    private var ivArrow: ImageView? = null
    /**
     * Its visibility is the only state the contact section toggle reads, so code that shows or
     * hides it elsewhere also flips the direction of the next toggle.
     */
    private var contactOptionsLinear: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_home)
        // init must follow setContentView because bindViews looks up views in the inflated layout;
        // a view lookup before that returns null.
        init()
    }

    /**
     * The detail is fetched on every resume, not once, so returning from edit, pending accounts or
     * any other screen opened here shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        if (StaticFunctions.isNetworkAvailable(this)) {
            // hitNetworkApi sends nothing when employeeIdOther is 0, so no detail arrives and
            // populateData never runs in that case.
            hitNetworkApi()
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Order matters: createObjects sets myEmployId before getExtra compares against it, and
     * bindViews fills the view fields before clicks attaches listeners to them.
     */
    private fun init() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        createObjects()
        bindViews()
        getExtra()
        clicks()
        // The progress view stays up until a reply or error reaches hideProgress.
        showProgress()
    }

    /**
     * Requests a single chat room with the viewed employee; user2 is that employee's id and reach
     * is a fixed keyword. The JSON reply goes to the JSONObject notifySuccess, which builds the
     * chat model and opens ChatActivity.
     */
    private fun apiRequest() {
        val obj = JSONObject()
        obj.put("user2", employeeIdOther)
        obj.put("reach", "BubbleKeyword")
        Log.d("addPersonObj", obj.toString())
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.newSingleRoomChatUrl,
            obj,
            token!!
        )
    }

    private fun showProgress() {
        findViewById<View>(R.id.liPRogress)?.visibility = View.VISIBLE
    }

    private fun clicks() {
        // What the tap does depends on the current label text, which populateData sets;
        // showConfirmationDialog branches on it.
        tvConnectedStatus?.setOnClickListener {
            showConfirmationDialog()
        }

        // flg is true only when the viewer is an admin of this network and is looking at their own
        // one. For example, is_admin true with employeeIdOther 42 and myEmployId 42 gives true,
        // while ids 42 and 7 give false. The quotation and broadcast rows repeat the same rule.
        findViewById<LinearLayout>(R.id.liListing)?.setOnClickListener {
            val intent = Intent(this, ProductListingActivity::class.java)
            intent.putExtra("empId", employeeIdOther)
            // Requires mdNetwork to have loaded and is_admin to be set.
            if (mdNetwork!!.is_admin!!) {
                if (employeeIdOther == myEmployId!!) {
                    intent.putExtra("flg", true)
                } else {
                    intent.putExtra("flg", false)
                }
            } else {
                intent.putExtra("flg", false)
            }
            startActivity(intent)
        }

        // Needs the loaded company and its image path to be non-null.
        networkImgCircle!!.setOnClickListener {
            OpenFullScreen(this, mdNetwork!!.company!!.imagePath!!)
        }
        // Starts chat room creation with the viewed employee; the result arrives asynchronously in
        // notifySuccess.
        tvBubbles?.setOnClickListener {
            this.apiRequest()
        }
        // Any exception from call, map or email is caught and dropped, so a missing field or a
        // missing handling app leaves the screen unchanged and shows no message.
        liPhoneNo?.setOnClickListener {
            try {
                callShop()
            } catch (e: Exception) {
            }
        }
        liAddress?.setOnClickListener {
            try {
                openMape()
            } catch (e: Exception) {
            }
        }
        liEmail?.setOnClickListener {
            try {
                sendEmail()
            } catch (e: Exception) {
            }
        }
        // mdNetwork is cleared again after onBackPressed, which already clears it.
        btnBack?.setOnClickListener {
            onBackPressed()
            mdNetwork = null
        }
        liReviews?.setOnClickListener {
            ActivityNavigator(this, ReviewsActivity::class.java)

        }
        liPublicQuotation?.setOnClickListener {
            val intent = Intent(this, PublicQuotationNetworkActivity::class.java)
            if (mdNetwork!!.is_admin!!) {
                if (employeeIdOther == myEmployId!!) {
                    intent.putExtra("flg", true)
                } else {
                    intent.putExtra("flg", false)
                }
            } else {
                intent.putExtra("flg", false)
            }
            startActivity(intent)
        }
        liBroadcast?.setOnClickListener {
            val intent = Intent(this, NetworkBroadcastActivity::class.java)
            if (mdNetwork!!.is_admin!!) {
                if (employeeIdOther == myEmployId!!) {
                    intent.putExtra("flg", true)
                } else {
                    intent.putExtra("flg", false)
                }
            } else {
                intent.putExtra("flg", false)
            }
            startActivity(intent)
        }
        liPerformance?.setOnClickListener {
            navigateToPerformance()
        }
        ibOptions?.setOnClickListener {
            showNetworkPopover()
        }
        // The panel's current visibility picks the direction, and the arrow icon is swapped to
        // match: up while expanded, down while collapsed.
        titleContactLinear?.setOnClickListener {
            val isShown = contactOptionsLinear?.visibility == View.VISIBLE
            if (!isShown) {
                expandOrCollapse(contactOptionsLinear!!, "expand")
                ivArrow?.setImageDrawable(resources.getDrawable(R.drawable.ic_arrowup))
            } else {
                expandOrCollapse(contactOptionsLinear!!, "collapse")
                ivArrow?.setImageDrawable(resources.getDrawable(R.drawable.down_arrow))
            }
        }
        // Starts NetworkInfoActivity with no extras.
        networkInfoLinear?.setOnClickListener {
            navigateToNetworkInfo()
        }
    }

    /**
     * A missing extra yields 0. An id of 0 or the user's own id gets the "my network" title, and
     * any other id gets the details title; 0 also makes hitNetworkApi skip the request.
     */
    private fun getExtra() {
        employeeIdOther = intent.getIntExtra("employeeId", 0)
        if (employeeIdOther == myEmployId || employeeIdOther == 0) {
            findViewById<TextView?>(R.id.tvTitleNetwork)?.text = getString(R.string.my_network)
        } else {
            findViewById<TextView?>(R.id.tvTitleNetwork)?.text = getString(R.string.network_details)
        }
    }

    /**
     * Clearing the shared mdNetwork means the next time this screen opens, it does not start with
     * the previous network's data before its own reply arrives.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        mdNetwork = null
    }
    /**
     * A view id missing from the layout leaves its field null. Most uses go through ?., but
     * networkImgCircle and contactOptionsLinear are force-unwrapped later, so those two must
     * exist.
     */
    private fun bindViews() {
        liBroadcast = findViewById(R.id.liBroadcast)
        tvBubbles = findViewById(R.id.tvBubbles)
        tvConnectedStatus = findViewById(R.id.tvConnectedStatus)
        liConnectLayout = findViewById(R.id.liConnectLayout)
        liAddress = findViewById(R.id.liAddress)
        liPhoneNo = findViewById(R.id.liPhoneNo)
        liEmail = findViewById(R.id.liEmail)
        liPublicQuotation = findViewById(R.id.liPublicQuotation)
        rbRating = findViewById(R.id.rbRating)
        tvResolvedDispute = findViewById(R.id.tvResolvedDispute)
        tvDisputes = findViewById(R.id.tvDisputes)
        tvAddress = findViewById(R.id.tvAddress)
        tvEmail = findViewById(R.id.tvEmail)
        tvPhoneNo = findViewById(R.id.tvPhoneNo)
        tvTotalReviews = findViewById(R.id.tvTotalReviews)
        tvRating = findViewById(R.id.tvRating)
        tvPublishDate = findViewById(R.id.tvPublishDate)
        tvNetworkName = findViewById(R.id.tvNetworkName)
        networkImgCircle = findViewById(R.id.networkImgCircle)
        btnBack = findViewById(R.id.btnBack)
        ibOptions = findViewById(R.id.ibOptions)
        liReviews = findViewById(R.id.liReviews)
        liPerformance = findViewById(R.id.liPerformance)
        networkInfoLinear = findViewById(R.id.networkInfoLinear)
        contactInfoLinear = findViewById(R.id.contactInfoLinear)
        contactOptionsLinear = findViewById(R.id.contactOptionsLinear)
        titleContactLinear = findViewById(R.id.titleContactLinear)
        ivArrow = findViewById(R.id.ivArrow)
    }

    /**
     * The database name "chatsDb" selects the stored chat database. allowMainThreadQueries lets
     * getAllChatsFromDb run its lookup on the UI thread.
     */
    private fun createObjects() {
        chatsDb =
            Room.databaseBuilder(this, ChatsDbClass::class.java, "chatsDb").allowMainThreadQueries()
                .build()
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        // myEmployId goes into the companion object and is compared with employeeIdOther
        // throughout to tell the user's own network from someone else's.
        myEmployId = getIntFromLoginPref(this, this, "myEmployId")
    }

    private fun navigateToNetworkInfo() {
        val intent = Intent(this@NetworkHomeActivity, NetworkInfoActivity::class.java)
        startActivity(intent)
    }

    /**
     * The label picks the action. "Requested" asks for confirmation and then cancels, and
     * "Connected" only shows a message. Any other label, including "Connect" and "Confirm", sends
     * a connection request; so a received request shown as "Confirm" also goes through
     * hitRequestSendApi.
     */
    private fun showConfirmationDialog() {
        val tvRequested = tvConnectedStatus?.text!!
        if (tvRequested == "Requested") {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Confirmation")
            builder.setMessage("Do you really want to Cancel Request ?")
            builder.setCancelable(true)
            // The cancel request goes out only when a network is available; otherwise a toast is
            // shown and nothing changes.
            builder.setPositiveButton("Yes") { dialog, whichButton ->
                if (StaticFunctions.isNetworkAvailable(this)) {
                    hitRequestCancleApi()
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.internet),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // "No" only shows a toast; AlertDialog closes itself after either button.
            builder.setNegativeButton(
                "No"
            ) { dialog, which ->
                Toast.makeText(
                    applicationContext,
                    "You've changed your mind", Toast.LENGTH_SHORT
                ).show()
            }
            builder.show()
        } else if (tvConnectedStatus?.text!! == "Connected") {
            showErrorMessage(this, "You are already connected..")
        } else {
            if (StaticFunctions.isNetworkAvailable(this)) {
                hitRequestSendApi()
            } else {
                Toast.makeText(
                    this,
                    resources.getString(R.string.internet),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The whole MDNetwork goes in as the "model" extra, which compiles only because MDNetwork is
     * Serializable or Parcelable; it is null if the detail has not loaded.
     */
    private fun navigateToPerformance() {
        Intent(this@NetworkHomeActivity, PerformanceActivity::class.java).also {
            it.putExtra("model",mdNetwork)
            startActivity(it)
        }
    }

    /**
     * options network home
     */
    private fun showNetworkPopover() {
        // The transparent window and top-right gravity make the dialog sit like a dropdown at the
        // corner. Each option starts its screen and then dismisses the dialog; only pending
        // accounts passes data.
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.options_network_home)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.gravity = Gravity.TOP or Gravity.RIGHT
        val liPendingAccounts: LinearLayout? = dialog.findViewById(R.id.liPendingAccounts)
        val liAddConnection: LinearLayout? = dialog.findViewById(R.id.liAddConnection)
        val liEditNetwork: LinearLayout? = dialog.findViewById(R.id.liEditNetwork)
        val liShiftAdminRights: LinearLayout? = dialog.findViewById(R.id.liShiftAdminRights)
        val liAddMember: LinearLayout? = dialog.findViewById(R.id.liAddMember)


        liAddConnection?.setOnClickListener {
            val intent = Intent(this,AddConnectionNetworkActivity::class.java)
            startActivity(intent)
            dialog.dismiss()
        }
        liPendingAccounts?.setOnClickListener {
            val intent = Intent(this, PendingAccountsActivity::class.java)
            // Takes the company id from the loaded detail, so mdNetwork and its company must be
            // present.
            intent.putExtra("companyId", mdNetwork!!.company!!.id)
            startActivity(intent)
            dialog.dismiss()
        }
        liEditNetwork?.setOnClickListener {
            val intent = Intent(this,EditNetworkActivity::class.java)
            startActivity(intent)
            dialog.dismiss()
        }
        liAddMember?.setOnClickListener {
            val intent = Intent(this,AddNetworkMemberActivity::class.java)
            startActivity(intent)
            dialog.dismiss()
        }
        liShiftAdminRights?.setOnClickListener {
            val intent = Intent(this,ShiftAdminRightsActivity::class.java)
            startActivity(intent)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Slides v vertically by its own height over 300 ms. "expand" makes v visible first and moves
     * it from -height to 0; any other value moves it from 0 to -height and sets GONE only when the
     * animation ends, so v stays visible during the slide. For example, a height of 240 px expands
     * from y -240 to 0. A view that has never been laid out has height 0, so it simply appears.
     */
    fun expandOrCollapse(v: View, exp_or_colpse: String) {
        var animation: TranslateAnimation? = null
        if (exp_or_colpse == "expand") {
            animation = TranslateAnimation(0.0f, 0.0f, (-v.height).toFloat(), 0.0f)
            v.visibility = View.VISIBLE
        } else {
            animation = TranslateAnimation(0.0f, 0.0f, 0.0f, (-v.height).toFloat())
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    v.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
        }
        // The interpolator factor of 0.5 gives a milder acceleration than the default of 1.
        animation.duration = 300
        animation.interpolator = AccelerateInterpolator(0.5f)
        v.startAnimation(animation)
    }

    /**
     * Runs only for someone else's network with a non-null, nonzero request_id. For request_id 15
     * the path is networkCancleRequest + "15/cancel/". The string reply shows "Request Cancel" and
     * refetches the detail, and progress is shown only when the request is actually sent.
     */
    private fun hitRequestCancleApi() {
        if (employeeIdOther != myEmployId) {
            if (mdNetwork!!.request_id != null) {
                if (mdNetwork?.request_id != 0) {
                    volleyService!!.postDataVolley(
                        RequestType.StringRequest,
                        Urls.networkCancleRequest + "${mdNetwork!!.request_id}/cancel/",
                        null,
                        token!!
                    )
                    showProgress()
                }
            }

        }
    }

    /**
     * Runs only for someone else's network, and the path uses the company id: company id 8 gives
     * networkSendRequest + "8/connection-request/". The reply shows "Request Sent" and refetches,
     * so the label changes to reflect the new state.
     */
    private fun hitRequestSendApi() {
        if (employeeIdOther != myEmployId) {

            volleyService!!.postDataVolley(
                RequestType.StringRequest,
                Urls.networkSendRequest + "${mdNetwork!!.company!!.id}/connection-request/",
                null,
                token!!
            )
            showProgress()
        }
    }

    /**
     * Looks up a stored room by the network's company admin id and the user's own id. Any
     * exception, including a null id, is swallowed with no message.
     */
    private fun getAllChatsFromDb() {
        try {
            val chatListModel =
                chatsDb!!.chatsDao.loadSingleItem(mdNetwork!!.company_admin_id!!, myEmployId!!)
            // No row, or a row with myEmployeeId 0, is taken to mean no stored room for this admin
            // and user pair.
            if (chatListModel != null && chatListModel.myEmployeeId != 0) {
                ActivityNavigator(this, ChatActivity::class.java, chatListModel)
            } else {
                showErrorMessage(this, "Room details not available, please create new chat room")
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Opens a chooser for apps that handle a mailto SENDTO intent, with a fixed recipient, subject
     * and body.
     */
    private fun sendEmail() {

        val intent = Intent(
            Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "abc@gmail.com", null
            )
        )
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject")
        intent.putExtra(Intent.EXTRA_TEXT, "Body")
        startActivity(Intent.createChooser(intent, "Send email..."))

    }

    /**
     * GETs networkDetail + id + "/", so id 42 requests base + "42/". The string reply is parsed in
     * notifySuccess; id 0 sends nothing.
     */
    private fun hitNetworkApi() {
        if (employeeIdOther != 0) {

            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.networkDetail + employeeIdOther.toString() + "/",
                token!!
            )
            Log.d(
                "NetworkDetails",
                (Urls.networkDetail + employeeIdOther.toString() + "/").toString()
            )
        }
    }

    /**
     * Handles only the new-room URL. A reply with "result" describes a new room, and one with
     * "room" an existing room that also carries activation flags. Both branches walk the users,
     * skip the user's own employee id and members whose user is null, and copy the other member
     * into one model; for users 7 and 42 with myEmployId 7, the model describes 42. If several
     * members qualify, the last one overwrites most fields.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.newSingleRoomChatUrl)) {
            Log.d("addPerson", response.toString())
            val model = NewChatsListModel()
            if (response!!.has("result")) {
                val result = response.getJSONObject("result")
                val roomId = result.getInt("id")
                val updated_at = result.getString("updated_at")
                model.lastMsgTimeRaw = updated_at
                model.lastMsgTime = StaticFunctions.convertLastMsgTime(updated_at)
                val usersArr = result.getJSONArray("users")
                // An empty users array skips the loop, so the model carries only the room's time
                // fields and is still opened.
                for (o in 0..usersArr.length() - 1) {
                    val roomUserObj = usersArr.getJSONObject(o)
                    val employId = roomUserObj.getInt("id")
                    if (employId != myEmployId) {
                        if (!roomUserObj.isNull("user")) {
                            val memberUserObj = roomUserObj.getJSONObject("user")
                            val innerUserObj = memberUserObj.getJSONObject("user")
                            val userName = innerUserObj.getString("username")
                            val firstName = innerUserObj.getString("first_name")
                            val lastName = innerUserObj.getString("last_name")
                            val userEmail = innerUserObj.getString("email")
                            val userId = innerUserObj.getInt("id")
                            // imgUrl may be absent or JSON null. org.json's NULL equals Kotlin
                            // null under equals, so an explicit null is skipped and userImg keeps
                            // its default.
                            if (memberUserObj.has("imgUrl") && !memberUserObj.get("imgUrl")
                                    .equals(null)
                            ) {
                                val imgUrl = memberUserObj.getJSONObject("imgUrl")
                                val userImg = imgUrl.getString("imagePath")
                                model.userImg = userImg
                            }
                            val onlineStatus = roomUserObj.getString("online_status")
                            // The "company" key must be present, since get throws when it is
                            // missing; a JSON null only leaves companyName unset.
                            if (!roomUserObj.get("company").equals(null)) {
                                val company = roomUserObj.getJSONObject("company")
                                val comName = company.getString("name")
                                model.companyName = comName
                            }
                            val isOnline: Boolean
                            isOnline = StaticFunctions.checkIsUserOnline(onlineStatus)!!
                            model.isOnline = isOnline
                            model.roomId = roomId
                            model.userName = userName
                            model.userId = userId
                            model.firstName = firstName
                            model.lastName = lastName
                            model.userEmail = userEmail
                            model.userEmpId = employId
                            model.chatType = Constants.SINGLE_CHAT_FLAG
                            model.lastMsg = "no message"
                        }
                    }
                }
            } else {
                val ownerObj = response.getJSONObject("room")
                val roomId = ownerObj.getInt("id")
                val user1RoomActivated = ownerObj.getBoolean("user1_room_activated")
                val user2RoomActivated = ownerObj.getBoolean("user2_room_activated")
                // The logged-in user's stored username decides which flag applies: if they are the
                // room admin, user1_room_activated sets isActive; otherwise user2_room_activated
                // does. The "result" branch never sets isActive.
                if (ownerObj.getString("room_admin_username") == getStringFromLoginPref(
                        this,
                        this, "username"
                    )
                ) {
                    model.isActive = user1RoomActivated
                } else {
                    model.isActive = user2RoomActivated
                }
                val updated_at = ownerObj.getString("updated_at")
                model.lastMsgTimeRaw = updated_at
                model.lastMsgTime = StaticFunctions.convertLastMsgTime(updated_at)
                val usersArr = ownerObj.getJSONArray("users")

                //saving all the users except logged in user
                for (o in 0..usersArr.length() - 1) {
                    val roomUserObj = usersArr.getJSONObject(o)
                    val employId = roomUserObj.getInt("id")
                    if (employId != myEmployId) {
                        if (!roomUserObj.isNull("user")) {
                            val memberUserObj = roomUserObj.getJSONObject("user")
                            val innerUserObj = memberUserObj.getJSONObject("user")
                            val userName = innerUserObj.getString("username")
                            val firstName = innerUserObj.getString("first_name")
                            val lastName = innerUserObj.getString("last_name")
                            val userEmail = innerUserObj.getString("email")
                            val userId = innerUserObj.getInt("id")
                            if (memberUserObj.has("imgUrl") && !memberUserObj.get("imgUrl")
                                    .equals(null)
                            ) {
                                val imgUrl = memberUserObj.getJSONObject("imgUrl")
                                val userImg = imgUrl.getString("imagePath")
                                model.userImg = userImg
                            }
                            val onlineStatus = roomUserObj.getString("online_status")
                            if (!roomUserObj.get("company").equals(null)) {
                                val company = roomUserObj.getJSONObject("company")
                                val comName = company.getString("name")
                                model.companyName = comName
                            }
                            val isOnline: Boolean
                            isOnline = StaticFunctions.checkIsUserOnline(onlineStatus)
                            model.chatType = Constants.SINGLE_CHAT_FLAG
                            model.isOnline = isOnline
                            model.roomId = roomId
                            model.userId = userId
                            model.firstName = firstName
                            model.lastName = lastName
                            model.userEmail = userEmail
                            model.userEmpId = employId
                            model.lastMsg = "no message"
                        }
                    }
                }
            }

            // Runs for both reply shapes. This path never calls hideProgress, but openChat
            // finishes the activity.
            openChat(model)
        }
    }

    /**
     * Adds the room to the list held in NewAllChatsListFragment's static view model, which must
     * already exist. It then asks the socket to join the room, opens ChatActivity with the model
     * and finishes, so going back from the chat skips this screen.
     */
    private fun openChat(chatListModel: NewChatsListModel) {

        NewAllChatsListFragment.allChatRoomsViewModel!!.insertRoom(chatListModel)
        sendJoiningStatusToSocket(chatListModel.roomId)
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatListModel", chatListModel)
        startActivity(intent)
        finish()

    }

    private fun sendJoiningStatusToSocket(roomId: Int) {
        // The socket message has the shape {"command":"join","room":id}, sent through
        // SocketService's static sender.
        val obj = JSONObject().put("command", "join").put("room", roomId)
        SocketService.sendMessage(obj)
    }

    /**
     * Each URL base is checked with contains, independently of the others. After a send or cancel
     * the detail is refetched so the status label catches up; that refetch reaches this method
     * again through the networkDetail branch.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        hideProgress()
        if (url.contains(Urls.networkSendRequest)) {
            showSuccessMessage(this, "Request Sent")
            hitNetworkApi()
        }
        if (url.contains(Urls.networkCancleRequest)) {
            showSuccessMessage(this, "Request Cancel")
            hitNetworkApi()
        }
        if (url.contains(Urls.networkDetail)) {
            try {
                // A parse failure is logged and leaves the previous data, and the previous
                // mdNetwork, on screen.
                mdNetwork = Gson().fromJson(response, MDNetwork::class.java)
                populateData()
            } catch (e: Exception) {
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs the interface's default handling first, then hides the progress view and shows the
     * error body for any failed URL.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        super<Communicator.IVolleResult>.notifyError(requestType, error, url, netWorkResponse)
        hideProgress()
        showErrorBody(error)
        if (url.contains(Urls.addChatFriendUrl)) {
            showErrorBody(error)
        }
    }

    /**
     * Hides the progress view only if it is visible; it force-unwraps the view, so liPRogress must
     * exist in the layout.
     */
    private fun hideProgress() {
        if (findViewById<View>(R.id.liPRogress)!!.visibility == View.VISIBLE)
            findViewById<View>(R.id.liPRogress)?.let { hide(it) }
    }

    /**
     * The options button shows only for an admin viewing their own network, and the connect row
     * only for someone else's. The first true flag, in the order connected, requested, received,
     * sets the status label, and "Connect" is the fallback. Everything is in one try, so a null
     * field stops the fill where it occurs and leaves later views as they were.
     */
    private fun populateData() {
        try {
            if (mdNetwork!!.is_admin!!) {
                if (employeeIdOther == myEmployId!!) {
                    ibOptions?.let { show(it) }
                } else {
                    ibOptions?.let { hide(it) }
                }
            } else {
                ibOptions?.let { hide(it) }
            }
            if (employeeIdOther == myEmployId!!) {
                liConnectLayout?.let { hide(it) }
            } else {
                liConnectLayout?.let { show(it) }
            }
            try {
                StaticFunctions.glideImage(
                    this,
                    mdNetwork!!.company!!.imagePath,
                    networkImgCircle,
                    R.drawable.ic_defualt_network
                )
            } catch (e: Exception) {
            }
            // The status is set only while the connect row is visible, so the user's own network
            // never gets a label.
            if (liConnectLayout!!.visibility == View.VISIBLE) {
                if (mdNetwork!!.is_connected!!) {
                    tvConnectedStatus?.text = "Connected"
                    tvConnectedStatus?.background = resources.getDrawable(R.drawable.ic_connected_new)
                } else if (mdNetwork!!.is_requested!!) {
                    tvConnectedStatus?.text = "Requested"
                    tvConnectedStatus?.background =
                        resources.getDrawable(R.drawable.ic_request_sent_new)
                } else if (mdNetwork!!.request_received!!) {
                    tvConnectedStatus?.text = "Confirm"
                    tvConnectedStatus?.background =
                        resources.getDrawable(R.drawable.ic_confirm_request_new)
                } else {
                    tvConnectedStatus?.text = "Connect"
                    tvConnectedStatus?.background = resources.getDrawable(R.drawable.ic_connect_new)
                }
            }
            tvNetworkName?.text = mdNetwork!!.company!!.name
            // Puts a verification icon to the right of the name; any other status string leaves
            // the current drawable, and a null status stops the fill here.
            when (mdNetwork!!.company_verification_status!!) {
                "unverified" -> {
                    tvNetworkName?.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_cross,
                        0
                    )
                }
                "pending" -> {
                    tvNetworkName?.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_pending_new,
                        0
                    )
                }
                "verified" -> {
                    tvNetworkName?.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_tick_r,
                        0
                    )
                }
            }
            if (mdNetwork!!.company!!.establish_in != null) {
                tvPublishDate?.text = mdNetwork!!.company!!.establish_in.toString()
                tvPublishDate?.visibility = View.VISIBLE
            } else {
                tvPublishDate?.visibility = View.GONE
            }
            // The same float ratings value drives both the text and the bar; 3.5 shows "3.5" and
            // three and a half stars.
            tvRating?.text = mdNetwork!!.ratings!!.toString()
            rbRating?.rating = mdNetwork!!.ratings!!
            // The review count is wrapped in parentheses, so 12 shows "(12)".
            tvTotalReviews?.text = "(${mdNetwork!!.total_reviews!!.toString()})"
            tvResolvedDispute?.text = mdNetwork!!.totalResolved!!.toString()
            tvDisputes?.text = mdNetwork!!.totalDisputes!!.toString()
            tvPhoneNo?.text = mdNetwork!!.company!!.office_phone
            // The four address parts are joined with single spaces after passing through
            // emptyString; each part is force-unwrapped, so a null part stops the fill before
            // email and flag.
            tvAddress?.text =
                "${emptyString(mdNetwork!!.company!!.address_line1!!)} ${emptyString(mdNetwork!!.company!!.city!!)} ${
                    emptyString(mdNetwork!!.company!!.state_province!!)
                } ${emptyString(mdNetwork!!.company!!.country!!)}"
            tvEmail?.text = mdNetwork!!.company!!.office_email
            StaticFunctions.glideImage(
                this,
                mdNetwork!!.company!!.country_flag,
                findViewById<ImageView>(R.id.flag_img)!!,
                R.drawable.ic_flags_24
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Asks for CALL_PHONE with request code Constants.CALL; the call itself is placed in
     * permissionGranted.
     */
    private fun callShop() {
        getPermission(
            this@NetworkHomeActivity,
            arrayOf(Manifest.permission.CALL_PHONE),
            this,
            Constants.CALL
        )
    }

    /**
     * The intent is limited to one maps app package, so if that app is absent startActivity throws
     * ActivityNotFoundException, which the click handler drops.
     */
    private fun openMape() {
        // The query is passed as latitude then longitude.
        val gmmIntentUri = Uri.parse("google.navigation:q=${mdNetwork!!.company!!.latitude},${mdNetwork!!.company!!.longitude}")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        startActivity(mapIntent)
    }

    /**
     * callerName is not checked, so any granted request here dials the office phone. ACTION_CALL
     * places the call directly instead of opening the dialer.
     */
    override fun permissionGranted(callerName: String) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:${mdNetwork!!.company!!.office_phone}")
        startActivity(intent)
    }

    /**
     * These values are shared by every instance and kept between visits. employeeIdOther is set in
     * getExtra, myEmployId in createObjects, and mdNetwork from the detail reply; only mdNetwork
     * is cleared, on back. The Int? comparisons elsewhere compare by value.
     */
    companion object{
        var mdNetwork: MDNetwork? = null
        var employeeIdOther : Int? = null
        var myEmployId: Int? = null
    }

}
