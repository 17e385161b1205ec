/*
 * Shows the details of one market trade listing, taken from intent extras, in one of two modes:
 * the owner's own listing ("MyListing" extra, which wraps the product together with bid and visit
 * counts) or another party's listing ("model" extra). init binds the views, picks the mode, builds
 * a share URL and wires the click handlers, then populateData fills the screen. Click handlers
 * send POST requests through VolleyService, and the replies return to notifySuccess or
 * notifyError, which tell requests apart by which endpoint the URL contains. A bid reply opens a
 * quotation room, a chat reply opens a chat, and like/unlike replies update the wished flag.
 * Static flags on EditMarketOptionActivity and AddProductServicesActivity are read in onResume and
 * reset on back.
 */
package com.tech.hailu.activities.market.marketdetailsactivities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.smarteist.autoimageslider.SliderView
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.activities.bubblesactivities.FrwdMsgActivity
import com.tech.hailu.activities.market.editmarket.EditMarketOptionActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.tech.hailu.adapters.AdapterImageSlider
import com.tech.hailu.dialogs.ShareDialog
import com.tech.hailu.fragments.bubblesfragments.NewAllChatsListFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDMarket.MDMarketProduct
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

/**
 * Implements IVolleResult to receive request results and shareListener to receive the two share
 * choices (hiwacShare, otherAppShare); the activity passes itself to ShareDialog.
 */
class TradeDetailActivity : AppCompatActivity(), Communicator.IVolleResult, Communicator.shareListener {
    var btnBack: ImageButton? = null

    var tvName: TextView? = null
    var tvMinOrder: TextView? = null
    var tvUnitFrieght: TextView? = null
    var tvMinRate: TextView? = null
    var tvMaxRate: TextView? = null
    var tvAvgRate: TextView? = null
    var tvDescription: TextView? = null
    var rbRating: RatingBar? = null
    var tvRating: TextView? = null
    var tvTotalQuotation: TextView? = null
    var tvTotalContracts: TextView? = null
    var tvRevenueGenrated: TextView? = null
    var imageSlider: SliderView? = null

    var tvRegion: TextView? = null
    var tvNetworkName: TextView? = null
    var ciNetworkImg: CircleImageView? = null
    var tvHmatch: TextView? = null
    var rbNetworkRating: RatingBar? = null

    /**
     * Login token read from preferences in init; every request passes it with !!, so a request
     * throws if no token was stored.
     */
    var token: String? = null


    /**
     * Product shown on screen, set from either extra. The URL built in init dereferences it with
     * !!, so starting the screen with neither extra throws there.
     */
    var model: MDMarketProduct? = null
    /**
     * Set only in owner mode; its product field becomes model.
     */
    var MyListing: MDMyMarket? = null

    /**
     * Link built in init and reused by the edit options screen and both share paths.
     */
    var url = ""

    var volleyService: VolleyService? = null
    /**
     * Current user's employee id, used to skip the user's own entry in a chat room's users array.
     */
    var myEmployId: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_detail)
        init()
    }

    private fun init() {
        myEmployId = getIntFromLoginPref(this, this, "myEmployId")
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        rbNetworkRating = findViewById(R.id.rbNetworkRating)
        tvHmatch = findViewById(R.id.tvHmatch)
        tvMinRate = findViewById(R.id.tvMinRate)
        tvRevenueGenrated = findViewById(R.id.tvRevenueGenrated)
        tvTotalContracts = findViewById(R.id.tvTotalContracts)
        tvTotalQuotation = findViewById(R.id.tvTotalQuotation)
        rbRating = findViewById(R.id.rbRating)
        tvRating = findViewById(R.id.tvRating)
        imageSlider = findViewById(R.id.imageSlider)
        tvAvgRate = findViewById(R.id.tvAvgRate)
        btnBack = findViewById(R.id.btnBack)
        tvName = findViewById(R.id.tvName)
        tvMinOrder = findViewById(R.id.tvMinOrder)
        tvUnitFrieght = findViewById(R.id.tvUnitFrieght)
        tvMaxRate = findViewById(R.id.tvMaxRate)
        tvDescription = findViewById(R.id.tvDescription)
        tvRegion = findViewById(R.id.tvRegion)
        tvNetworkName = findViewById(R.id.tvNetworkName)
        ciNetworkImg = findViewById(R.id.ciNetworkImg)
        // Receives the activity as well, so request results come back through notifySuccess and
        // notifyError.
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")


        // Owner mode shows the options icon and own-stats block and hides the wish and share
        // icons; bids and visits come from the wrapper, not from the product.
        if (intent.hasExtra("MyListing")) {
            findViewById<ImageView?>(R.id.ivOptions)?.visibility = View.VISIBLE
            findViewById<LinearLayout?>(R.id.liMyMarketDetail)?.visibility = View.VISIBLE
            findViewById<LinearLayout?>(R.id.liOtherMarketDetail)?.visibility = View.GONE
            findViewById<ImageView?>(R.id.ivIsWished)?.visibility = View.GONE
            findViewById<ImageView?>(R.id.ivShare)?.visibility = View.GONE
            MyListing = intent.getParcelableExtra("MyListing")
            findViewById<TextView?>(R.id.tvBids)?.text = MyListing!!.bids.toString()
            findViewById<TextView?>(R.id.tvViews)?.text = MyListing!!.visits.toString()
            model = MyListing!!.product
        }

        // Viewer mode has the opposite visibility. This check runs after the MyListing one, so if
        // both extras are present this product replaces the wrapper's product and this visibility
        // wins.
        if (intent.hasExtra("model")) {
            findViewById<ImageView?>(R.id.ivOptions)?.visibility = View.GONE
            findViewById<ImageView?>(R.id.ivIsWished)?.visibility = View.VISIBLE
            findViewById<LinearLayout?>(R.id.liOtherMarketDetail)?.visibility = View.VISIBLE
            findViewById<LinearLayout?>(R.id.liMyMarketDetail)?.visibility = View.GONE

            findViewById<ImageView?>(R.id.ivShare)?.visibility = View.VISIBLE
            findViewById<ImageView?>(R.id.ivShare)?.setOnClickListener {
                ShareDialog(this,this)
                    .openDialog()

            }
            model = intent.getParcelableExtra("model")
        }
        // Needs model and model.trade to be non-null. For example, product id 12, industry type
        // "Goods" and trade id 7 give the query ?pid=12&industry_type=Goods&offer_id=7.
        url = "https://marketplace.example/product-services/productservicedetail" +
                "?pid=${model!!.id}&industry_type=${model!!.industry_type}&offer_id=${model!!.trade!!.id}"

        // The icon is swapped at once, before the server answers, but is_wished changes only when
        // the reply reaches notifySuccess, so that flag decides which request the next tap sends.
        // A null is_wished throws through !!.
        findViewById<ImageView?>(R.id.ivIsWished)?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                if (model?.is_wished!!) {
                    hitUnLikeApi()
                    findViewById<ImageView?>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_gray_hand)
                } else {
                    hitLikeApi()
                    findViewById<ImageView?>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_blue_hand)

                }
            } else {
                Toast.makeText(
                    this, resources.getString(R.string.no_internert),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Resetting the static flags keeps a detail screen opened later from being finished at
        // once by its onResume.
        btnBack?.setOnClickListener {
            onBackPressed()
            EditMarketOptionActivity.isDeleted = false
            AddProductServicesActivity.isUpdated = false

        }
        // Opens the edit options in "Edit" mode with the industry type and this listing's URL;
        // when control returns, onResume checks the flags that screen or
        // AddProductServicesActivity may have set.
        findViewById<ImageView?>(R.id.ivOptions)?.setOnClickListener {
            val intent = Intent(this, EditMarketOptionActivity::class.java)
            intent.putExtra("for", "Edit")
            intent.putExtra("name", model!!.industry_type)
            intent.putExtra("url", url)
            startActivity(intent)


        }

        // A bid is sent only when the network is available; otherwise only a toast is shown.
        findViewById<LinearLayout?>(R.id.liBid)?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                BidApi()
            } else {
                Toast.makeText(
                    this, resources.getString(R.string.no_internert),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Unlike the bid and wish handlers, this one sends its request without a network check.
        findViewById<LinearLayout?>(R.id.btn_bubble)?.setOnClickListener {
            apiRequest()
        }
        // Opens the network page of the employee who posted the listing.
        findViewById<CardView?>(R.id.cvNetworkLink)?.setOnClickListener {
            val intent = Intent(this, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId",model!!.emp_id)
            startActivity(intent)
        }

        // Runs last, after both extras have been handled, so it sees the final model.
        populateData()
    }

    /**
     * POSTs with no body to the bid endpoint plus the product id and "0/"; for product id 12 the
     * path ends in "12/0/". The reply is handled by the marketBidUrl branch of notifySuccess.
     */
    private fun BidApi() {
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.marketBidUrl + "${model!!.id}/" + "0/",
            null, token!!
        )
    }

    /**
     * Asks the server for a one-to-one chat room with the listing's employee, for example body
     * {"user2":34,"reach":"BubbleKeyword"}. The reply can come in two shapes, both parsed in
     * notifySuccess.
     */
    private fun apiRequest() {
        val addPersonObj = JSONObject()
        addPersonObj.put("user2", model!!.emp_id)
        addPersonObj.put("reach", "BubbleKeyword")
        Log.d("addPersonObj", addPersonObj.toString())

        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.newSingleRoomChatUrl,
            addPersonObj,
            token!!
        )
    }

    /**
     * Closes this screen when the listing was deleted or updated from a screen opened here. Both
     * flags are read with !!, so a null flag throws.
     */
    override fun onResume() {
        super.onResume()
        if (EditMarketOptionActivity.isDeleted!!) {
            finish()
        }
        if (AddProductServicesActivity.isUpdated!!){
            finish()
        }
    }

    /**
     * Resets the flags after leaving so they do not carry over to the next detail screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EditMarketOptionActivity.isDeleted = false
        AddProductServicesActivity.isUpdated = false
    }

    /**
     * Sends {"productId": id} to the unlike endpoint; the flag changes only on success.
     */
    private fun hitUnLikeApi() {
        val filterObj = JSONObject()
        filterObj.put("productId", model!!.id)
        Log.d("filterObj", filterObj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.unlikeMarketItem,
            filterObj, token!!
        )
    }

    /**
     * Same body as the unlike request but a different endpoint; the reply sets is_wished to true.
     */
    private fun hitLikeApi() {
        val filterObj = JSONObject()
        filterObj.put("productId", model!!.id)
        Log.d("filterObj", filterObj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.likeMarketItem,
            filterObj, token!!
        )
    }

    /**
     * Any failed request only shows the error text. No state is rolled back, so after a failed
     * like the icon stays swapped while is_wished keeps its old value.
     */
    override fun notifyError(
        requestType: RequestType?, error: VolleyError?,
        url: String, netWorkResponse: Int?
    ) {
        showErrorMessage(this, error.toString())
    }

    /**
     * Each branch is a separate if on url.contains, so a reply is handled by every branch whose
     * endpoint string appears in the URL.
     */
    override fun notifySuccess(
        requestType: RequestType?, response: JSONObject?,
        url: String, netWorkResponse: Int?
    ) {
        // The bid reply must carry "data" (the message shown) and "reference"; getString throws if
        // either is missing, and nothing here catches it. The quotation room opens as a sent "Buy"
        // quotation with the listing's company and user details.
        if (url.contains(Urls.marketBidUrl)) {
            val detail = response!!.getString("data")
            val referanceNo = response.getString("reference")
            showSuccessMessage(this, detail)
            val intent = Intent(this, QuotationRoomActivity::class.java)
            intent.putExtra("referanceNo",referanceNo)
            intent.putExtra("industryType",model!!.industry_type)
            intent.putExtra("fullName",model!!.about_product!!.company_name)
            intent.putExtra("secUserEmployeeId", model!!.emp_id)
            intent.putExtra("userPic",model!!.about_product!!.user_image)
            intent.putExtra("secUserEmail",model!!.about_product!!.user_email)
            intent.putExtra("companyName",model!!.about_product!!.company_name)
            intent.putExtra("companyPic",model!!.about_product!!.company_image)
            intent.putExtra("companyId",model!!.about_product!!.emp_company_id)
            intent.putExtra("industryDescription","International")
            intent.putExtra("tradeType","Buy")
            intent.putExtra("qutationType","Sent")
            intent.putExtra("isExpired",false)

            startActivity(intent)

        }
        if (url.contains(Urls.newSingleRoomChatUrl)) {
            Log.d("addPerson", response.toString())
            // This local model shadows the product field within this branch; the product fields
            // used elsewhere are not touched.
            val model = NewChatsListModel()
            if (response!!.has("result")) {
                val result = response.getJSONObject("result")
                val roomId = result.getInt("id")
                val lastMsgRaw = result.getString("updated_at")

                model.lastMsgTimeRaw = lastMsgRaw
                model.lastMsgTime = StaticFunctions.convertLastMsgTime(lastMsgRaw)

                val users = result.getJSONArray("users")
                val usersCount = users.length()

                // Entries whose id equals myEmployId are skipped. Each remaining entry with a
                // non-null user overwrites the same fields, so with a null myEmployId the last
                // such entry wins.
                for (i in 0 until usersCount) {
                    val user = users.getJSONObject(i)

                    val userEmpId = user.getInt("id")
                    if (myEmployId == null || userEmpId != myEmployId) {
                        if (!user.isNull("user")) {
                            val secUser = user.getJSONObject("user")
                            val innerUserObj = secUser.getJSONObject("user")
                            val userName = innerUserObj.getString("username")
                            val userFirstName = innerUserObj.getString("first_name")
                            val userLastName = innerUserObj.getString("last_name")
                            val userEmail = innerUserObj.getString("email")
                            val id = innerUserObj.getInt("id")
                            if (secUser.has("imgUrl"))
                                // With org.json, JSONObject.NULL.equals(null) is true, so this
                                // test skips an explicit JSON null in imgUrl.
                                if (!secUser.get("imgUrl").equals(null)) {
                                    val userImg = secUser.getJSONObject("imgUrl")
                                    val userImgPath = userImg.getString("imagePath")
                                    model.userImg = userImgPath
                                }
                            val isSecUserOnline = user.getString("online_status")
                            // Unlike imgUrl, "company" is read without a has check, so a missing
                            // key throws.
                            if (!user.get("company").equals(null)) {
                                val company = user.getJSONObject("company")
                                val companyName = company.getString("name")
                                model.companyName = companyName
                            }


                            model.isOnline = StaticFunctions.checkIsUserOnline(isSecUserOnline)
                            model.roomId = roomId
                            model.userName = userName
                            model.userId = id
                            model.firstName = userFirstName
                            model.lastName = userLastName
                            model.userEmail = userEmail
                            model.userEmpId = userEmpId
                            model.chatType = Constants.SINGLE_CHAT_FLAG
                            // The room is opened without loading messages, so a placeholder text
                            // fills the last-message field.
                            model.lastMsg = "no message"

                        }
                    }
                }
            } else {
                // The "room" shape also carries per-user activation flags. If the stored username
                // equals room_admin_username, isActive takes user1_room_activated; otherwise it
                // takes user2_room_activated.
                val roomObj = response.getJSONObject("room")
                val roomId = roomObj.getInt("id")

                val user1ActiveInRoom = roomObj.getBoolean("user1_room_activated")
                val user2ActiveInRoom = roomObj.getBoolean("user2_room_activated")

                val roomAdminName = roomObj.getString("room_admin_username")

                if (roomAdminName == getStringFromLoginPref(this, this, "username"))
                    model.isActive = user1ActiveInRoom
                else model.isActive = user2ActiveInRoom

                val lastMsgRaw = roomObj.getString("updated_at")

                model.lastMsgTimeRaw = lastMsgRaw
                model.lastMsgTime = StaticFunctions.convertLastMsgTime(lastMsgRaw)


                val users = roomObj.getJSONArray("users")
                val usersCount = users.length()

                for (i in 0 until usersCount) {
                    val user = users.getJSONObject(i)

                    val userEmpId = user.getInt("id")
                    if (myEmployId == null || userEmpId != myEmployId) {
                        if (!user.isNull("user")) {
                            val secUser = user.getJSONObject("user")
                            val innerUserObj = secUser.getJSONObject("user")
                            val userName = innerUserObj.getString("username")
                            val userFirstName = innerUserObj.getString("first_name")
                            val userLastName = innerUserObj.getString("last_name")
                            val userEmail = innerUserObj.getString("email")
                            val id = innerUserObj.getInt("id")
                            if (secUser.has("imgUrl"))
                                if (!secUser.get("imgUrl").equals(null)) {
                                    val userImg = secUser.getJSONObject("imgUrl")
                                    val userImgPath = userImg.getString("imagePath")
                                    model.userImg = userImgPath
                                }
                            val isSecUserOnline = user.getString("online_status")
                            if (!user.get("company").equals(null)) {
                                val company = user.getJSONObject("company")
                                val companyName = company.getString("name")
                                model.companyName = companyName
                            }

                            model.chatType = Constants.SINGLE_CHAT_FLAG

                            model.isOnline = StaticFunctions.checkIsUserOnline(isSecUserOnline)
                            model.roomId = roomId
                            model.userId = id
                            model.firstName = userFirstName
                            model.lastName = userLastName
                            model.userEmail = userEmail
                            model.userEmpId = userEmpId
                            model.lastMsg = "no message"

                        }
                    }
                }
            }
            // Runs for both reply shapes, with whatever fields the loop managed to fill.
            openChat(model)
        }
        // like API
        if (url.contains(Urls.likeMarketItem)) {
            // is_wished is set before "detail" is read, so the flag stays true even if the message
            // is missing and the exception is swallowed.
            try {
                model!!.is_wished = true
                val detail = response!!.getString("detail")
                showSuccessMessage(this, detail)
            } catch (e: Exception) {

            }
        }
        // unlike API
        if (url.contains(Urls.unlikeMarketItem)) {
            // Mirrors the like branch: the flag is cleared first, then any exception from reading
            // the message is swallowed.
            try {
                model!!.is_wished = false
                val detail = response!!.getString("detail")
                showSuccessMessage(this, detail)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Adds the room to the chat list's static view model, which throws through !! if that model
     * was never created. It then sends the join command, opens the chat and finishes this screen.
     */
    private fun openChat(chatListModel: NewChatsListModel) {
        NewAllChatsListFragment.allChatRoomsViewModel!!.insertRoom(chatListModel)
        sendJoiningStatusToSocket(chatListModel.roomId)
        val chatActivity = Intent(this, ChatActivity::class.java)
        chatActivity.putExtra("chatListModel", chatListModel)
        startActivity(chatActivity)
        finish()
    }

    private fun sendJoiningStatusToSocket(roomId: Int) {
        // Sends {"command":"join","room":roomId} over the socket service.
        SocketService.sendMessage(JSONObject().put("command", "join").put("room", roomId))
    }

    /**
     * The whole body is inside one try. The first exception, such as a null trade or
     * about_product, stops filling at that point, leaves the later views as the layout has them,
     * and is only printed.
     */
    private fun populateData() {
        Log.d("modelofdetails", model.toString())
        try {
            // Sets the wish icon to match the flag received with the product.
            if (model?.is_wished!!) {
                findViewById<ImageView?>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_blue_hand)
            } else {
                findViewById<ImageView?>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_gray_hand)
            }
            // Each rating bar is set only when its value is non-null, so a missing rating leaves
            // the bar's layout default.
            model!!.about_product!!.product_Rating?.let { rbRating?.rating = it.toFloat() }
            model!!.about_product!!.rating?.let { rbNetworkRating?.rating = it.toFloat() }
            tvName?.text = model!!.trade!!.title
            // Joins amount and unit with a space; min_orders 100 and uom "kg" show "100 kg".
            tvMinOrder?.text = model!!.trade!!.min_orders.toString() + " " + model!!.trade!!.uom
            tvUnitFrieght?.text = model!!.trade!!.price.toString() + " " + model!!.trade!!.currency
            tvDescription?.text = model!!.trade!!.description
            tvRegion?.text = model!!.industry_subtype
            tvRating?.text = model!!.about_product!!.product_Rating.toString()
            // The quotations row is hidden when the count is null or zero; for example, 0 hides it
            // and 3 shows "3".
            if (model?.about_product?.quotations == null || model!!.about_product!!.quotations!!.toInt() == 0) {
                findViewById<LinearLayout?>(R.id.liTotalQuotation)?.visibility = View.GONE
            } else {
                tvTotalQuotation?.text = model!!.about_product!!.quotations.toString()
                findViewById<LinearLayout?>(R.id.liTotalQuotation)?.visibility = View.VISIBLE

            }
            // Same rule as quotations, applied to the contract count.
            if (model?.about_product?.contracts == null || model!!.about_product!!.contracts!!.toInt() == 0) {
                findViewById<LinearLayout?>(R.id.liTotalContract)?.visibility = View.GONE
            } else {
                tvTotalContracts?.text = model!!.about_product!!.contracts.toString()
                findViewById<LinearLayout?>(R.id.liTotalContract)?.visibility = View.VISIBLE
            }
            // Revenue and the three rates below are strings, so each row is hidden when its value
            // is null or empty rather than zero.
            if (model?.about_product?.totalRevenue == null || model!!.about_product!!.totalRevenue!!.isEmpty()) {
                findViewById<LinearLayout?>(R.id.litotalRevenue)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout?>(R.id.litotalRevenue)?.visibility = View.VISIBLE
                tvRevenueGenrated?.text = model!!.about_product!!.totalRevenue
            }
            if (model?.about_product?.maximum_rate == null || model!!.about_product!!.maximum_rate!!.isEmpty()) {
                findViewById<LinearLayout?>(R.id.liMaxRate)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout?>(R.id.liMaxRate)?.visibility = View.VISIBLE
                tvMaxRate?.text = model!!.about_product!!.maximum_rate
            }
            if (model?.about_product?.minimum_rate == null || model!!.about_product!!.minimum_rate!!.isEmpty()) {
                findViewById<LinearLayout?>(R.id.liMinRate)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout?>(R.id.liMinRate)?.visibility = View.VISIBLE
                tvMinRate?.text = model!!.about_product!!.minimum_rate
            }
            if (model?.about_product?.average_rate == null || model!!.about_product!!.average_rate!!.isEmpty()) {
                findViewById<LinearLayout?>(R.id.liAvgRate)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout?>(R.id.liAvgRate)?.visibility = View.VISIBLE
                tvAvgRate?.text = model!!.about_product!!.average_rate
            }

            tvNetworkName?.text = model!!.about_product!!.company_name
            StaticFunctions.glideImageCompress(
                this,
                model!!.about_product!!.company_image,
                ciNetworkImg
            )
            // Shown through toString, so a null hmatch displays as "null".
            tvHmatch?.text = model!!.about_product!!.hmatch.toString()

            // With an empty or null file list no adapter is set, so the slider stays empty.
            if (model!!.files?.isNotEmpty() == true) {
                val files = model!!.files!!
                val adapter = AdapterImageSlider(files, this)
                imageSlider?.setSliderAdapter(adapter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards the listing URL as chat text through the forward screen, with message id 0 and an
     * empty file extra.
     */
    override fun hiwacShare() {
        val intent = Intent(this, FrwdMsgActivity::class.java)
        intent.putExtra(Constants.CHAT_TXT, url)
        intent.putExtra(Constants.MSG_ID, 0)
        intent.putExtra(Constants.CHAT_FILE, "")
        startActivity(intent)
    }

    /**
     * Offers the listing URL as plain text to any app through the system chooser, with no chooser
     * title.
     */
    override fun otherAppShare() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, null))
    }


}
