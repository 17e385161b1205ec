/*
 * Shows one user's profile and lets the viewer call, email, open a chat with that user or verify
 * their own contact details. onCreate binds views, reads the signed-in ids and token from login
 * preferences, reads the target user from the intent and wires the click handlers. onResume then
 * fetches user details, and the string notifySuccess fills the screen from that reply. Whenever
 * the shown user is the signed-in user (userId == myUserId), it also writes profile values into
 * login preferences and shows the verify controls. Tapping Connect or Bubbles posts a room
 * request, and the JSON notifySuccess turns the reply into a NewChatsListModel before opening
 * ChatActivity.
 */
package com.tech.hailu.activities.profileactivities

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.activities.mainactivities.VerificationCodeActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.activities.watchlist.PersonDetailsFrameActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.bubblesfragments.NewAllChatsListFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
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
import com.tech.hailu.utils.putStringInLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable

import org.json.JSONObject

/**
 * Receives every Volley reply through the two notifySuccess overloads and notifyError, which route
 * by checking which Urls constant the request url contains; runtime permission results arrive in
 * permissionGranted.
 */
class ProfileViewActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IRunTimePermissions {

    var li_productServices: LinearLayout? = null


    var li_broadcast: LinearLayout? = null
    var liPublicQuotation: LinearLayout? = null
    var btnMailCode: Button? = null
    var btnPhoneCode: Button? = null
    var btnSecMailCode: Button? = null
    var liConnectLayout: LinearLayout? = null
    var volleyService: VolleyService? = null
    /**
     * User id of the profile being shown, read from the "roomId" extra and 0 when that extra is
     * absent; it is compared with myUserId throughout to tell the owner's own profile from someone
     * else's.
     */
    var userId: Int? = null
    var token: String? = null
    /**
     * Email and emailType are set together by the mail buttons just before
     * volleyRequestsSendEmail; the activation-link success handler reads them again to fill the
     * VerificationCodeActivity intent.
     */
    var Email: String? = null
    var emailType: String? = null
    /**
     * True only after the details reply holds a company; the network card click uses it to choose
     * between NetworkHomeActivity and CreateJoinActivity.
     */
    var flgNetwork: Boolean? = false

    private var tvConnectedStatus: TextView? = null
    var userName: String? = null
    var companyName: String? = null
    var first_name = ""
    var last_name = ""
    var designation = ""
    var bio = ""
    var address_line1 = ""
    var state = ""
    var zip_code = ""
    var city = ""
    var country = ""
    var statusMail: ImageView? = null
    var statusSecMail: ImageView? = null

    var statusPhone: ImageView? = null
    var userImg: String? = null
    /**
     * Taken from the company in the details reply, and left at 0 when there is none.
     */
    var companyId: Int? = 0

    var myEmpId: Int? = 0
    /**
     * Employee id of the shown user, filled only by the details reply and 0 until then; it is sent
     * as "user2" for a chat room, passed to NetworkHomeActivity and used as secUserId for
     * Broadcasts.
     */
    var employeeId: Int? = 0
    /**
     * Signed-in user's id from login preferences; createObjects must set it before getIntentData
     * and the handlers compare against it.
     */
    var myUserId: Int? = 0

    var phoneVerify: LinearLayout? = null
    var mailVerify: LinearLayout? = null
    var secmailVerify: LinearLayout? = null

    var tvUserContNum: TextView? = null
    var tv_designtion: TextView? = null
    var tv_userName: TextView? = null
    /**
     * Stays null until the details reply is parsed, and openPersonDetails refuses to navigate
     * while it is null.
     */
    var userEmail: String? = null
    var userSecEmail: String? = null

    var network_group_ic_back: ImageButton? = null
    var crdBioHide: CardView? = null
    var crdBioShow: CardView? = null
    var iv_prof: CircleImageView? = null

    var tvBio: TextView? = null
    var crdNetwork: CardView? = null
    var crdContactsHide: CardView? = null
    var crdContactsShow: CardView? = null
    var iv_network_img: CircleImageView? = null
    var tvUserMail: TextView? = null
    var tvSecUserMail: TextView? = null
    var tvEditProf: TextView? = null
    var profHeader: TextView? = null
    var tvNetwrokName: TextView? = null
    var userArray: ArrayList<BaseListModel>? = null

    /**
     * Order matters: bindViews must run before clicks and getIntentData dereference the views with
     * !!, and createObjects must run before getIntentData compares userId with myUserId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_view)
        setTopBar()
        bindViews()
        createObjects()
        getIntentData()
        clicks()


    }

    /**
     * Asks the server for a one-to-one chat room with the shown user; the reply is handled in the
     * JSON notifySuccess under newSingleRoomChatUrl. Because employeeId is 0 until the details
     * reply arrives, a tap made before then sends 0 as "user2".
     */
    private fun apiRequest() {
        val addPersonObj = JSONObject()
        addPersonObj.put("user2", employeeId)
        addPersonObj.put("reach", "BubbleKeyword")
        Log.d("addPersonObj", addPersonObj.toString())

        // token!! throws if login preferences hold no token.
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.newSingleRoomChatUrl, addPersonObj, token!!
        )


    }

    /**
     * get Intent data
     */
    private fun getIntentData() {
        // The signed-in employee id is kept so the chat reply can skip the viewer's own entry in
        // the room's users list.
        myEmpId = getIntFromLoginPref(this, "myEmployId")
        val intent = this.intent
        userName = intent.getStringExtra("secUserName")
        userImg = intent.getStringExtra("userImg")
        companyName = intent.getStringExtra("companyName")
        // When the extra is missing, userId becomes 0 and equals myUserId only if preferences also
        // return 0.
        userId = intent.getIntExtra("roomId", 0)


        // Shows the image passed in the intent right away; the details reply may replace it later
        // with the server's image.
        StaticFunctions.glideImage(this, userImg, iv_prof!!, R.drawable.ic_person)
        tv_userName!!.text = userName

        // For the owner, the edit link and the verification status icons are shown and the connect
        // row is hidden. For anyone else, the connect row is shown, the three verify rows are
        // hidden and the header reads "Profile".
        if (userId == myUserId) {
            tvEditProf?.show()
            statusMail?.show()
            statusSecMail?.show()
            statusPhone?.show()

            liConnectLayout?.visibility = View.GONE
        } else {

            liConnectLayout?.show()
            phoneVerify?.visibility = View.GONE
            mailVerify?.visibility = View.GONE
            secmailVerify?.visibility = View.GONE
            profHeader?.text = "Profile"
        }


    }

    /**
     * read login preferences and create the request service
     */
    private fun createObjects() {
        myUserId = getIntFromLoginPref(this, "myuserid")
        // This activity is both the context and the result listener, so replies from every request
        // come back to notifySuccess or notifyError here.
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
        // Starts as an empty list in createObjects.
        userArray = ArrayList()


    }

    /**
     * set status bar color
     */
    private fun setTopBar() {
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))


    }


    /**
     * binding views
     */
    fun bindViews() {
        network_group_ic_back = findViewById<ImageButton>(R.id.network_group_ic_back)
        crdNetwork = findViewById<CardView>(R.id.crdNetwork)
        tvConnectedStatus = findViewById<TextView>(R.id.tvConnectedStatus)
        crdContactsHide = findViewById<CardView>(R.id.crdContactsHide)
        crdContactsShow = findViewById<CardView>(R.id.crdContactsShow)
        statusMail = findViewById<ImageView>(R.id.statusMail)
        statusSecMail = findViewById<ImageView>(R.id.statusSecMail)
        statusPhone = findViewById<ImageView>(R.id.statusCont)
        btnPhoneCode = findViewById<Button>(R.id.btnPhone)
        btnMailCode = findViewById<Button>(R.id.btnMail)
        liConnectLayout = findViewById<LinearLayout>(R.id.liConnectLayout)
        btnSecMailCode = findViewById<Button>(R.id.btnSecMail)
        phoneVerify = findViewById<LinearLayout>(R.id.phoneConnect)
        mailVerify = findViewById<LinearLayout>(R.id.mailConnect)
        secmailVerify = findViewById<LinearLayout>(R.id.SecmailConnect)

        tvUserContNum = findViewById<TextView>(R.id.tvUserContNum)
        tv_designtion = findViewById<TextView>(R.id.tv_designtion)
        tv_userName = findViewById<TextView>(R.id.tv_userName)
        crdBioHide = findViewById<CardView>(R.id.crdBioHide)
        crdBioShow = findViewById<CardView>(R.id.crdBioShow)
        iv_prof = findViewById<CircleImageView>(R.id.iv_prof)

        li_productServices = findViewById<LinearLayout>(R.id.li_productServices)
        li_broadcast = findViewById<LinearLayout>(R.id.li_broadcast)
        liPublicQuotation = findViewById<LinearLayout>(R.id.liPublicQuotation)

        tvBio = findViewById<TextView>(R.id.tvBio)
        iv_network_img = findViewById<CircleImageView>(R.id.iv_network_img)
        tvUserMail = findViewById<TextView>(R.id.tvUserMail)
        tvSecUserMail = findViewById<TextView>(R.id.tvSecUserMail)
        tvEditProf = findViewById<TextView>(R.id.tvEditProf)
        profHeader = findViewById<TextView>(R.id.profHeader)
        tvNetwrokName = findViewById<TextView>(R.id.tvNetwrokName)
    }

    /**
     * all screen clicks
     */
    private fun clicks() {

        // Opens the full-screen viewer only when an image path was passed in the intent; a null or
        // empty userImg does nothing.
        iv_prof!!.setOnClickListener(View.OnClickListener {
            // Copies the field into a local value so the null check and the call see the same
            // value.
            val userImg = this.userImg
            if (!userImg.isNullOrEmpty()) {
                OpenFullScreen(this, userImg)
            }
        })
        // Sends the phone OTP request; its success handler opens VerificationCodeActivity with the
        // number shown in tvUserContNum.
        btnPhoneCode!!.setOnClickListener(View.OnClickListener({

            sendOtpToPhoneRequest()
        }))
        btnMailCode!!.setOnClickListener(View.OnClickListener({

            Email = userEmail
            // The email_type value tells the activation request which address is being verified;
            // "secondary_email" is used for the other button.
            emailType = "primary_email"
            volleyRequestsSendEmail()
        }))
        btnSecMailCode!!.setOnClickListener(View.OnClickListener({

            Email = userSecEmail
            emailType = "secondary_email"

            volleyRequestsSendEmail()
        }))

        tvEditProf!!.setOnClickListener(View.OnClickListener {

            navigatToEditProf()


        })


        crdNetwork!!.setOnClickListener {
            // Passes when employeeId is non-zero, for example 57 after the details reply, and also
            // when it is null. The default 0, present before the reply, shows "Please try again".
            if (employeeId == null || employeeId != 0) {
                if (flgNetwork!!) {
                    val intent = Intent(this, NetworkHomeActivity::class.java)
                    intent.putExtra("employeeId", employeeId as Serializable?)
                    startActivity(intent)


                } else {
                    // A user without a company can create or join one only from their own profile;
                    // on another user's profile without a network the tap does nothing.
                    if (userId == myUserId)
                        startActivity(Intent(this, CreateJoinActivity::class.java))
                }
            } else {
                this.showErrorMessage("Please try again")

            }
        }


        // The two contact cards act as one toggle: tapping either one hides it and shows the
        // other. The bio cards below work the same way.
        crdContactsHide!!.setOnClickListener(View.OnClickListener {
            crdContactsHide!!.hide()
            crdContactsShow!!.show()

        })


        crdContactsShow!!.setOnClickListener(View.OnClickListener {
            crdContactsHide!!.show()
            crdContactsShow!!.hide()
        })


        crdBioHide!!.setOnClickListener(View.OnClickListener {
            crdBioHide!!.hide()
            crdBioShow!!.show()

        })
        crdBioShow!!.setOnClickListener(View.OnClickListener {
            crdBioShow!!.hide()
            crdBioHide!!.show()
        })


        findViewById<LinearLayout>(R.id.liCallClick)?.setOnClickListener {
            // "N/A" is the label the details handler writes when no phone number came back, so
            // comparing against it means "no number".
            if (tvUserContNum?.text == "N/A") {
                Toast.makeText(this, "Phone Number Not Available", Toast.LENGTH_SHORT).show()
            } else {
                callShop()
            }
        }

        // The Bubbles link sends the room request every time, whatever the connection status.
        findViewById<TextView>(R.id.tvBubbles)?.setOnClickListener {

            apiRequest()
        }
        tvConnectedStatus?.setOnClickListener {

            // Only the exact label "Connect", written by the details handler when the users are
            // neither connected nor requested, triggers the room request; "Connected" and
            // "Requested" do nothing.
            if (tvConnectedStatus?.getText().toString().equals("Connect")) {
                apiRequest()
            }
        }
        findViewById<LinearLayout>(R.id.liEmailClick)?.setOnClickListener {
            // "N/A" here matches no value the details handler writes into tvUserMail, so this
            // check passes whenever that text is not literally "N/A".
            if (tvUserMail?.text == "N/A") {
                Toast.makeText(this, "Email Not Available", Toast.LENGTH_SHORT).show()
            } else {
                sendEmail()
            }
        }

        // Uses the same sendEmail call as the primary address.
        findViewById<LinearLayout>(R.id.liSecEmailClick)?.setOnClickListener {
            if (tvSecUserMail?.text == "N/A") {
                Toast.makeText(this, "Email Not Available", Toast.LENGTH_SHORT).show()
            } else {
                sendEmail()
            }
        }

        network_group_ic_back!!.setOnClickListener {
            onBackPressed()

        }

        // Each section link opens PersonDetailsFrameActivity with its own title; openPersonDetails
        // needs the details reply to have set userEmail first.
        liPublicQuotation!!.setOnClickListener(View.OnClickListener {
            openPersonDetails("Public Quotations")
        })



        li_productServices?.setOnClickListener {
            openPersonDetails("Market")
        }
        li_broadcast?.setOnClickListener {
            openPersonDetails("Broadcasts")
        }

    }


    /**
     * Starts an ACTION_SEND intent that carries only an empty EXTRA_TEXT and the text/plain type,
     * so the address shown on screen is not added to it.
     */
    private fun sendEmail() {
        val intentEmail = Intent()
        intentEmail.setAction(Intent.ACTION_SEND)
        intentEmail.putExtra(Intent.EXTRA_TEXT, "")
        intentEmail.setType("text/plain")
        startActivity(intentEmail)
    }

    /**
     * Asks for both permissions with this activity as the listener and Constants.CALL as the
     * caller name; when they are granted, permissionGranted places the call.
     */
    private fun callShop() {
        val permissionArray = arrayOf(CALL_PHONE, WRITE_EXTERNAL_STORAGE)
        getPermission(
            this,
            permissionArray,
            this,
            Constants.CALL
        )
    }

    /**
     * Passes this activity and NewEditProfileActivity to ActivityNavigator to reach the edit
     * screen.
     */
    private fun navigatToEditProf() {
        ActivityNavigator(
            this,
            NewEditProfileActivity::class.java
        )
    }

    /**
     * opens person details for the given section title
     */


    private fun openPersonDetails(title: String) {
        // userEmail is non-null only after the details reply has been parsed, so a tap before that
        // shows "Please try again".
        if (userEmail != null) {
            val addPersonObj = JSONObject()
            // Broadcasts uses the employee id as secUserId, while Market and Public Quotations use
            // the user id; userId goes into both keys for those two sections.
            if (title == "Broadcasts") {
                addPersonObj.put("secUserId", employeeId)
                addPersonObj.put("userId", userId)
            } else {
                addPersonObj.put("secUserId", userId)
                addPersonObj.put("userId", userId)
            }
            addPersonObj.put("title", title)
            addPersonObj.put("userEmail", userEmail)
            // The JSON object is handed to ActivityNavigator together with the target class.
            ActivityNavigator(
                this,
                PersonDetailsFrameActivity::class.java,
                addPersonObj
            )
        } else {
            this.showErrorMessage("Please try again")
        }
    }


    /**
     * request to send Email
     */
    private fun volleyRequestsSendEmail() {
        // Email may be null if the chosen address was never loaded; JSONObject.put with a null
        // value removes the key, so the body would then hold only email_type.
        val addPersonObj = JSONObject()
        addPersonObj.put("email_type", emailType)
        addPersonObj.put("email", Email)
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.sendActivationLink, addPersonObj, token!!
        )
    }

    /**
     * request to send a code to the phone
     */
    private fun sendOtpToPhoneRequest() {
        // The body is empty, so the request carries only the token in the call below.
        val jsonObj = JSONObject()
        Log.d("phoneNumberObj", jsonObj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.sendPhoneNumberOtpUrl,
            jsonObj, token!!
        )
    }

    /**
     * get user details
     */
    private fun volleyRequests() {
        // The URL is the base plus the user id plus a trailing slash, for example userDetailsUrl +
        // 42 + "/". It is sent as a StringRequest, so the reply reaches the String overload of
        // notifySuccess.
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.userDetailsUrl + userId + "/", token!!
        )
    }

    /**
     * Handles JSON replies. For a room request, the model is filled from either a "result" object
     * or a "room" object, and openChat is called whichever branch ran.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?

    ) {

        if (url.contains(Urls.newSingleRoomChatUrl)) {
            Log.d("addPerson", response.toString())
            val chatsListModel = NewChatsListModel()
            // The reply holds either "result" or "room"; if neither is present,
            // getJSONObject("room") throws, and no catch in this method stops that.
            if (response!!.has("result")) {
                val result = response.getJSONObject("result")
                val roomId = result.getInt("id")
                chatsListModel.lastMsgTimeRaw = result
                    .getString("updated_at")
                chatsListModel.lastMsgTime = StaticFunctions.convertLastMsgTime(
                    chatsListModel
                        .lastMsgTimeRaw
                )
                val usersArray = result.getJSONArray("users")
                // Walks the room's users, skipping the viewer's own employee id; if several others
                // remain, each later one overwrites the model's fields, so the last one wins.
                for (index in 0 until usersArray.length()) {
                    val mainObject = usersArray.getJSONObject(index)
                    val userEmpId = mainObject
                        .getInt("id")
                    if (myEmpId != null && userEmpId == myEmpId) {
                        continue
                    }
                    // An entry with a null "user" adds nothing to the model apart from the
                    // room-level fields set earlier.
                    if (!mainObject.isNull("user")) {
                        val userObject = mainObject
                            .getJSONObject("user")
                        val user = userObject.getJSONObject("user")
                        val userName = user.getString("username")
                        val firstName = user.getString("first_name")
                        val lastName = user.getString("last_name")
                        val email = user.getString("email")
                        val userId = user.getInt("id")

                        // JSONObject.NULL equals null, so this skips JSON null values
                        if (userObject.has("imgUrl")
                            && !userObject["imgUrl"].equals(null)
                        ) {
                            val imgUrl = userObject
                                .getJSONObject("imgUrl")
                            val userImg = imgUrl
                                .getString("imagePath")
                            chatsListModel.userImg = userImg
                        }

                        val onlineStatus = mainObject
                            .getString("online_status")

                        // mainObject["company"] throws JSONException when the key is absent, so
                        // "company" is required on every user entry that has a user.
                        if (!mainObject["company"].equals(null)) {
                            val company = mainObject
                                .getJSONObject("company")
                            val companyName =
                                company.getString("name")
                            chatsListModel.companyName = companyName
                        }

                        chatsListModel.isOnline = StaticFunctions
                            .checkIsUserOnline(onlineStatus)
                        chatsListModel.roomId = roomId
                        chatsListModel.userName = userName
                        chatsListModel.userId = userId
                        chatsListModel.firstName = firstName
                        chatsListModel.lastName = lastName
                        chatsListModel.userEmail = email
                        chatsListModel.userEmpId = userEmpId
                        chatsListModel.chatType = Constants.SINGLE_CHAT_FLAG
                        // A new room has no messages yet, so a placeholder last message is set for
                        // the chat list.
                        chatsListModel.lastMsg = "no message"
                    }

                }
            } else {
                // In this branch the room activation flag is also read; the "result" branch leaves
                // isActive at the model's default.
                val newRoom = response.getJSONObject("room")
                val roomId = newRoom.getInt("id")
                val user1_room_activated = newRoom.getBoolean("user1_room_activated")
                val user2_room_activated = newRoom.getBoolean("user2_room_activated")


                val room_admin_username = newRoom.getString("room_admin_username")
                // If the signed-in username is the room admin, the viewer is user1 and gets
                // user1_room_activated; otherwise the viewer gets user2_room_activated.
                if (room_admin_username == getStringFromLoginPref(this, "username")) {
                    chatsListModel.isActive = user1_room_activated

                } else {
                    chatsListModel.isActive = user2_room_activated
                }


                chatsListModel.lastMsgTimeRaw = newRoom
                    .getString("updated_at")
                chatsListModel.lastMsgTime = StaticFunctions.convertLastMsgTime(
                    chatsListModel
                        .lastMsgTimeRaw
                )
                val usersArray = newRoom.getJSONArray("users")
                for (index in 0 until usersArray.length()) {
                    val mainObject = usersArray.getJSONObject(index)
                    val userEmpId = mainObject
                        .getInt("id")
                    if (myEmpId != null && userEmpId == myEmpId) {
                        continue
                    }

                    if (!mainObject.isNull("user")) {
                        val usersObj = mainObject
                            .getJSONObject("user")
                        val userObj = usersObj
                            .getJSONObject("user")
                        val userName = userObj
                            .getString("username")
                        val firstName = userObj
                            .getString("first_name")
                        val lastName = userObj
                            .getString("last_name")
                        val email = userObj.getString("email")
                        // Named userId2 so it does not hide the userId field of this activity; the
                        // "result" branch hides that field with a local userId instead.
                        val userId2 = userObj.getInt("id")

                        if (usersObj.has("imgUrl")
                            && !usersObj["imgUrl"].equals(null)
                        ) {
                            val imgUrl = usersObj
                                .getJSONObject("imgUrl")
                            val userImg = imgUrl
                                .getString("imagePath")
                            chatsListModel.userImg = userImg
                        }

                        val onlineStatus = mainObject
                            .getString("online_status")

                        if (!mainObject["company"].equals(null)) {
                            val company = mainObject
                                .getJSONObject("company")
                            val companyName = company
                                .getString("name")
                            chatsListModel.companyName = companyName
                        }

                        chatsListModel.chatType = Constants.SINGLE_CHAT_FLAG
                        chatsListModel.isOnline = StaticFunctions
                            .checkIsUserOnline(onlineStatus)
                        chatsListModel.roomId = roomId
                        chatsListModel.userId = userId2
                        chatsListModel.firstName = firstName
                        chatsListModel.lastName = lastName
                        chatsListModel.userEmail = email
                        chatsListModel.userEmpId = userEmpId
                        chatsListModel.lastMsg = "no message"

                    }

                }
            }

            // Called after either branch, so a room reply always leaves this screen for the chat.
            openChat(chatsListModel)

        }
        // The url checks are separate ifs, not else-ifs, so each check is tested against every
        // reply.
        if (url.contains(Urls.sendActivationLink)) {
            val msg = getString(R.string.opt_email_sent)
            this.showSuccessMessage(msg)
            // If Email is null, the !! throws and the empty catch skips the navigation after the
            // success message has already been shown.
            try {
                var intent = Intent(this, VerificationCodeActivity::class.java)
                intent.putExtra("UserName", Email!!)
                intent.putExtra("type", emailType)
                intent.putExtra("class", "Profile")
                startActivity(intent)
            } catch (e: Exception) {

            }
        }
        if (url.contains(Urls.sendPhoneNumberOtpUrl)) {
            val msg = getString(R.string.opt_send)
            this.showSuccessMessage(msg)
            try {
                var intent = Intent(this, VerificationCodeActivity::class.java)
                // The verification screen receives the phone number exactly as displayed, which is
                // "N/A" when none was loaded.
                intent.putExtra("UserName", tvUserContNum!!.text.toString())
                intent.putExtra("type", "phone")
                intent.putExtra("class", "Profile")
                startActivity(intent)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Stores the room in the shared chat list view model, tells the socket that the viewer joined,
     * then opens ChatActivity. allChatRoomsViewModel!! throws if the chat list fragment has not
     * set it yet. finish() removes this profile from the back stack behind the chat.
     */
    private fun openChat(chatListModel: NewChatsListModel) {
        NewAllChatsListFragment.allChatRoomsViewModel!!.insertRoom(chatListModel)
        sendJoiningStatusToSocket(chatListModel.roomId)
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatListModel", chatListModel as Parcelable)
        startActivity(intent)
        finish()
    }

    /**
     * Builds {"command":"join","room":roomId}; JSONObject.put returns the same object, which lets
     * the two puts chain.
     */
    private fun sendJoiningStatusToSocket(roomId: Int) {
        val jsonObj = JSONObject()
        jsonObj.put("command", "join").put(
            "room",
            roomId
        )
        SocketService.sendMessage(jsonObj)
    }

    /**
     * Handles the user details reply. The whole parse is inside a try with an empty catch, so a
     * missing key stops the update at that point and leaves the remaining views as they were.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.userDetailsUrl)) {
            try {
                val mainResponse = JSONObject(response)
                Log.d("response", response.toString())
                val employeeProfileObject =
                    mainResponse.optJSONObject("employee_profile")
                val is_phone_verfied =
                    mainResponse.getBoolean("is_phone_verfied")
                val is_email_verified =
                    mainResponse.getBoolean("is_email_verified")
                val is_secondary_email_verified =
                    mainResponse.getBoolean("is_secondary_email_verified")

                val is_connected =
                    mainResponse.getBoolean("is_connected")
                val is_requested =
                    mainResponse.getBoolean("is_requested")

                // Connected takes priority over requested. Only the third label, "Connect", makes
                // tvConnectedStatus clickable in clicks.
                if (is_connected) {
                    tvConnectedStatus?.text = "Connected"
                    tvConnectedStatus?.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.ic_connected_new)
                    )

                } else {
                    if (is_requested) {
                        tvConnectedStatus?.text = "Requested"
                        tvConnectedStatus?.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.ic_request_sent_new)
                        )
                    } else {
                        tvConnectedStatus?.text = "Connect"
                        tvConnectedStatus?.setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.ic_connect_new)
                        )
                    }

                }

                // A verified item hides its verify row and shows the completion icon. An
                // unverified one shows the cross, and its verify row appears only on the owner's
                // own profile, since getIntentData already hid those rows for everyone else.
                if (is_phone_verfied) {
                    phoneVerify?.visibility = View.GONE
                    statusPhone?.setImageResource(R.drawable.ic_completion_fab)
                } else {
                    statusPhone?.setImageResource(R.drawable.ic_cross)
                    if (userId == myUserId) {
                        phoneVerify?.show()
                    }
                }
                if (is_email_verified) {
                    statusMail?.setImageResource(R.drawable.ic_completion_fab)
                    mailVerify?.visibility = View.GONE
                } else {
                    statusMail?.setImageResource(R.drawable.ic_cross)

                    if (userId == myUserId) {
                        mailVerify?.show()
                    }
                }
                if (is_secondary_email_verified) {
                    statusSecMail?.setImageResource(R.drawable.ic_completion_fab)
                    secmailVerify?.visibility = View.GONE
                } else {
                    statusSecMail?.setImageResource(R.drawable.ic_cross)
                    if (userId == myUserId) {
                        secmailVerify?.show()
                    }
                }



                // When employee_profile is not an object, none of the name, image, bio, contact,
                // address or network fields below are updated.
                if (employeeProfileObject == null) {
                    val empProfileArray = mainResponse
                        .optJSONArray("employee_profile")

                } else {
                    employeeId = employeeProfileObject.getInt("id")

                    val userObj = employeeProfileObject
                        .getJSONObject("user")

                    if (!userObj.isNull("user")) {

                        val empObj = userObj
                            .getJSONObject("user")
                        first_name = empObj
                            .getString("first_name")
                        last_name = empObj
                            .getString("last_name")
                        // Stored in login preferences only when the owner's own profile is shown.
                        if (userId == myUserId) {
                            putStringInLoginPref(
                                this,
                                "first_name",
                                first_name
                            )
                        }
                        // Only the first name replaces the name passed in the intent.
                        tv_userName!!.text = first_name

                    }
                    // Without an image, the owner's stored picture is cleared and Glide is given
                    // an empty path, so the ic_person placeholder is shown.
                    if (!userObj.isNull("imgUrl")) {
                        val imgUrl = userObj
                            .getJSONObject("imgUrl")
                        val img = imgUrl
                            .getString("imagePath")

                        if (userId == myUserId) {
                            putStringInLoginPref(this, "profilepicture", img)
                        }


                        StaticFunctions.glideImage(this, img, iv_prof!!, R.drawable.ic_person)

                    } else {
                        if (userId == myUserId) {
                            putStringInLoginPref(this, "profilepicture", "")
                        }


                        StaticFunctions.glideImage(this, "", iv_prof!!, R.drawable.ic_person)
                    }


                    // getString returns the text "null" for a JSON null, so that text is compared
                    // here; bio falls back to "N/A", and profession below falls back to an empty
                    // string.
                    var respBio = userObj.getString("bio")
                    if (respBio != "null") {
                        tvBio!!.text = respBio
                    } else {
                        tvBio!!.text = "N/A"
                    }


                    var respDesignation =
                        userObj.getString("profession")
                    if (respDesignation != "null") {
                        tv_designtion!!.text = respDesignation
                    } else {
                        tv_designtion!!.text = ""
                    }

                    // The primary email sits on the nested "user" object, while the secondary
                    // email sits on userObj itself.
                    userEmail = userObj.getJSONObject("user").getString("email")
                    userSecEmail = userObj.getString("secondary_email")
                    tvUserMail!!.text = userEmail
                    tvSecUserMail!!.text = userSecEmail!!.emptyString()

                    val personObj = mainResponse
                        .getJSONObject("person")

                    val network_code = personObj
                        .getString("network_code")
                    val phone_number = personObj
                        .getString("phone_number")
                    val country_code = personObj
                        .getString("country_code")

                    // These raw values, which may be the text "null", go into the snapshot stored
                    // below, not the cleaned-up text shown on screen.
                    designation = userObj.getString("profession")

                    bio = userObj.getString("bio")

                    // Written only for the owner's own profile.
                    if (userId == myUserId) {
                        putStringInLoginPref(this, "phone_number", network_code + phone_number)
                        putStringInLoginPref(this, "countrycode", country_code)
                    }
                    Log.d("country22", network_code + phone_number)
                    // Both parts being JSON null concatenate to "nullnull", which is shown as
                    // "N/A"; for example, "+1" and "5550100" give "+15550100". A null on only one
                    // side, such as "+1null", is still shown as is.
                    if (network_code + phone_number == "nullnull" || network_code + phone_number == ""
                    ) {
                        tvUserContNum!!.text = "N/A"
                    } else {
                        tvUserContNum!!.text = network_code + phone_number
                    }

                    // The address is optional; when it is missing, the address fields keep their
                    // earlier values, and the empty strings they start with then go into the
                    // snapshot.
                    if (personObj.has("address")) {
                        val addressObj = personObj
                            .getJSONObject("address")
                        address_line1 = addressObj
                            .getString("address_line1")
                        city = addressObj.getString("city")
                        state = addressObj
                            .getString("state_province")
                        country = addressObj.getString("country")
                        zip_code = addressObj.getString("zip_code")
                        val country_flag = addressObj.getString("country_flag")


                        StaticFunctions.glideImage(
                            this,
                            country_flag,
                            findViewById<ImageView>(R.id.flag_img)!!,
                            R.drawable.ic_flags_24
                        )

                        findViewById<TextView>(R.id.tvAddress)?.setText(
                            address_line1 + " " + city + " " + state + " " + country
                        )

                    }

                    // The snapshot combines the fields parsed above and replaces the stored "user"
                    // entry when the owner's own profile loads.
                    val userObject = JSONObject()
                    userObject.put("first_name", first_name)
                    userObject.put("last_name", last_name)
                    userObject.put("email", userEmail)
                    userObject.put("secondary_email", userSecEmail)
                    userObject.put("designation", designation)
                    userObject.put("bio", bio)
                    userObject.put("address_line1", address_line1)
                    userObject.put("state", state)
                    userObject.put("zip_code", zip_code)
                    userObject.put("city", city)
                    userObject.put("country", country)


                    val fileString = userObject.toString()
                    if (userId == myUserId) {
                        putStringInLoginPref(this, "user", fileString)
                    }

                    // A company sets flgNetwork and fills the network card. Without one, the card
                    // label reads "Create Network" for the owner or "No Network" for others,
                    // matching the click rule in clicks.
                    if (!employeeProfileObject.isNull("company")) {
                        flgNetwork = true
                        val company = employeeProfileObject
                            .getJSONObject("company")

                        crdNetwork?.show()

                        val companyImg = company
                            .getString("imagePath")
                        companyId = company.getInt("id")
                        val name = company.getString("name")

                        tvNetwrokName!!.text = name

                        StaticFunctions.glideImage(
                            this,
                            companyImg,
                            iv_network_img!!,
                            R.drawable.ic_defualt_network
                        )
                    } else {
                        flgNetwork = false
                        if (userId == myUserId)
                            tvNetwrokName!!.text = "Create Network"
                        else tvNetwrokName!!.text = "No Network"
                    }


                }

            } catch (e: Exception) {

            }
        }
    }

    /**
     * Only activation-link, user-details and addChatFriendUrl failures are passed to
     * showErrorBody; failures from other urls, such as the room and phone OTP requests, show
     * nothing here.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.sendActivationLink)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.userDetailsUrl)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.addChatFriendUrl)) {
            showErrorBody(error)
        }
    }

    /**
     * The details are fetched again on every resume, so changes made in the edit or verification
     * screens appear when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        bindViews()
        volleyRequests()
    }


    /**
     * Called after callShop's permissions are granted; callerName is not checked, and the number
     * dialled is the text currently in tvUserContNum.
     */
    override fun permissionGranted(callerName: String) {
        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse("tel:" + tvUserContNum?.getText())
        startActivity(callIntent)
    }

}
