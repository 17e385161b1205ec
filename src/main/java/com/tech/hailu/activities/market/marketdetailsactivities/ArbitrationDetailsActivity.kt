/*
 * Shows one arbitration market listing and lets the user wish-list it, bid on it, open a chat with
 * its owner, share its link, or edit it when the listing is their own. onCreate calls init, which
 * picks between an owner view (intent extra "MyListing") and a visitor view (extra "model"), wires
 * the click listeners and then calls populateData to fill the views from the product. Every
 * network action posts through one VolleyService, and every reply comes back to notifySuccess,
 * which picks its branch by checking which Urls constant the request URL contains. A bid reply
 * opens the quotation room, a chat reply builds a NewChatsListModel and hands it to openChat, and
 * like or unlike replies set the product's is_wished flag. The static isDeleted and isUpdated
 * flags of the edit screens are read in onResume to close this screen once its listing has been
 * changed elsewhere.
 */
package com.tech.hailu.activities.market.marketdetailsactivities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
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
import com.tech.hailu.utils.showSuccessMessage
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own Volley result listener and share-dialog listener, so network replies and the two
 * share choices are all handled by methods of this class.
 */
class ArbitrationDetailsActivity : AppCompatActivity(), Communicator.IVolleResult, Communicator.shareListener {
    /**
     * The product being shown. In owner mode it comes from MyListing.product, in visitor mode from
     * the "model" extra, and every later method dereferences it with !!, so it must be set by the
     * end of init.
     */
    var model: MDMarketProduct? = null
    var imageSlider: SliderView? = null
    var tvRegion: TextView? = null
    var pbHmatch: ProgressBar? = null
    var tvHmatch: TextView? = null
    var tvTotalQuotation: TextView? = null
    var tvTotalContracts: TextView? = null
    var tvAvgRate: TextView? = null
    var tvMaxRate: TextView? = null
    var tvMinRate: TextView? = null
    var rbRating: RatingBar? = null
    var tvRating: TextView? = null
    var tvRevenueGenrated: TextView? = null
    var rbNetworkRating: RatingBar? = null
    var tvNetworkName: TextView? = null
    var ciNetworkImg: CircleImageView? = null
    var btnBack: ImageButton? = null
    var tvTitle: TextView? = null
    var tvDescription: TextView? = null
    var tvRateOffered: TextView? = null
    /**
     * Built in init with this activity as the callback, so each request sent through it is
     * answered in notifySuccess with the request URL.
     */
    var volleyService: VolleyService? = null
    /**
     * Read from login prefs in init and passed with token!! to every request, so a missing token
     * throws when the first request is sent, not when the screen opens.
     */
    var token: String? = null
    /**
     * Logged-in employee id, used in notifySuccess to skip the current user when picking the other
     * member of a chat room.
     */
    var myEmployId: Int? = null
    /**
     * Only set in owner mode; it supplies the bid and view counts and the product itself.
     */
    var MyListing: MDMyMarket? = null
    /**
     * Share and edit link built in init from the product id and the arbitration id; used by
     * ivOptions, hiwacShare and otherAppShare.
     */
    var url: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arbitration_details)
        init()
    }

    /**
     * Runs again when the user returns from the edit screens.
     */
    override fun onResume() {
        super.onResume()
        // EditMarketOptionActivity.isDeleted is a static flag that must be non-null here; when the
        // listing was deleted this details screen closes instead of showing stale data.
        if (EditMarketOptionActivity.isDeleted!!) finish()
        // Same for an update made in AddProductServicesActivity; this flag is not reset here, only
        // isDeleted is reset on back.
        if (AddProductServicesActivity.isUpdated!!) finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Resets the static delete flag so the next details screen that opens is not closed
        // straight away in its onResume.
        EditMarketOptionActivity.isDeleted = false
    }

    /**
     * Views are looked up before the extras are read, because the extra checks below change
     * visibility and populateData writes into these fields.
     */
    private fun init() {
        myEmployId = getIntFromLoginPref(this, "myEmployId")
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        tvRegion = findViewById(R.id.tvRegion)
        pbHmatch = findViewById(R.id.pbHmatch)
        tvHmatch = findViewById(R.id.tvHmatch)
        rbNetworkRating = findViewById(R.id.rbNetworkRating)
        tvNetworkName = findViewById(R.id.tvNetworkName)
        ciNetworkImg = findViewById(R.id.ciNetworkImg)
        tvAvgRate = findViewById(R.id.tvAvgRate)
        tvMinRate = findViewById(R.id.tvMinRate)
        tvMaxRate = findViewById(R.id.tvMaxRate)
        tvRevenueGenrated = findViewById(R.id.tvRevenueGenrated)
        tvTotalContracts = findViewById(R.id.tvTotalContracts)
        tvTotalQuotation = findViewById(R.id.tvTotalQuotation)
        rbRating = findViewById(R.id.rbRating)
        tvRating = findViewById(R.id.tvRating)
        tvRateOffered = findViewById(R.id.tvRateOffered)
        imageSlider = findViewById(R.id.imageSlider)
        btnBack = findViewById(R.id.btnBack)
        tvTitle = findViewById(R.id.tvTitle)
        tvDescription = findViewById(R.id.tvDescription)
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
        // Owner mode: shows the options menu and the owner's stats block, hides wish and share,
        // and takes the product out of the MyListing parcel.
        if (intent.hasExtra("MyListing")) {
            val view = findViewById<ImageView>(R.id.ivOptions)
            view?.visibility = View.VISIBLE
            val layout = findViewById<LinearLayout>(R.id.liMyMarketDetail)
            layout?.visibility = View.VISIBLE
            val liOtherMarketDetail = findViewById<LinearLayout>(R.id.liOtherMarketDetail)
            liOtherMarketDetail?.visibility = View.GONE
            val ivIsWished = findViewById<ImageView>(R.id.ivIsWished)
            ivIsWished?.visibility = View.GONE
            val ivShare = findViewById<ImageView>(R.id.ivShare)
            ivShare?.visibility = View.GONE
            MyListing = intent.getParcelableExtra("MyListing")
            val tvBids = findViewById<TextView>(R.id.tvBids)
            tvBids?.text = MyListing!!.bids.toString()
            val tvViews = findViewById<TextView>(R.id.tvViews)
            tvViews?.text = MyListing!!.visits.toString()
            model = MyListing!!.product
        }
        // Visitor mode. It runs after the owner check, so if both extras were present this branch
        // would win for both model and visibility. With neither extra, model stays null and the
        // url line below throws.
        if (intent.hasExtra("model")) {
            val view = findViewById<ImageView>(R.id.ivOptions)
            view?.visibility = View.GONE
            val ivIsWished = findViewById<ImageView>(R.id.ivIsWished)
            ivIsWished?.visibility = View.VISIBLE
            val layout = findViewById<LinearLayout>(R.id.liOtherMarketDetail)
            layout?.visibility = View.VISIBLE
            val liMyMarketDetail = findViewById<LinearLayout>(R.id.liMyMarketDetail)
            liMyMarketDetail?.visibility = View.GONE
            val ivShare = findViewById<ImageView>(R.id.ivShare)
            ivShare?.visibility = View.VISIBLE
            model = intent.getParcelableExtra("model")
        }
        // Needs both model and model.arbitration non-null; the link carries the product id and the
        // arbitration id as query values.
        url =
            "https://shop.example/product-services/productservicedetail?pid=" + model!!.id + "&industry_type=Arbitration&offer_id=" + model!!.arbitration!!.id
        val ivIsWished = findViewById<ImageView>(R.id.ivIsWished)
        // Chooses like or unlike from the current is_wished and swaps the icon at once. is_wished
        // itself only changes in notifySuccess, so a second tap before the reply arrives sends the
        // same request again.
        ivIsWished?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                if (model!!.is_wished!!) {
                    hitUnLikeApi()
                    val view = findViewById<ImageView>(R.id.ivIsWished)
                    view?.setImageResource(R.drawable.ic_gray_hand)
                } else {
                    hitLikeApi()
                    val view = findViewById<ImageView>(R.id.ivIsWished)
                    view?.setImageResource(R.drawable.ic_blue_hand)
                }
            } else {
                Toast.makeText(
                    this,
                    resources.getString(R.string.no_internert),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        val layout = findViewById<LinearLayout>(R.id.liBid)
        // The bid row only sends a request; what happens next is decided by the bid branch of
        // notifySuccess.
        layout?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                BidApi()
            } else {
                Toast.makeText(
                    this,
                    resources.getString(R.string.no_internert),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        val ivShare = findViewById<ImageView>(R.id.ivShare)
        // ShareDialog calls back into hiwacShare or otherAppShare on this activity.
        ivShare?.setOnClickListener { ShareDialog(this, this).openDialog() }
        val btnBubble = findViewById<LinearLayout>(R.id.btn_bubble)
        // Asks the server for a one-to-one room with the listing owner; the reply is handled in
        // notifySuccess and ends in openChat.
        btnBubble?.setOnClickListener {
            apiRequest()
        }
        btnBack?.setOnClickListener {
            onBackPressed()
            // Repeats the reset that onBackPressed has already done, so both back paths leave the
            // flag false.
            EditMarketOptionActivity.isDeleted = false
        }
        val ivOptions = findViewById<ImageView>(R.id.ivOptions)
        // Only visible in owner mode. It opens the edit screen with the listing type and the share
        // link, and on return onResume may close this screen because of the flags set there.
        ivOptions?.setOnClickListener {
            val intent = Intent(this, EditMarketOptionActivity::class.java)
            intent.putExtra("for", "Edit")
            intent.putExtra("name", model!!.industry_type)
            intent.putExtra("url", url)
            startActivity(intent)
        }
        val cvNetworkLink = findViewById<CardView>(R.id.cvNetworkLink)
        // Opens the network screen of the listing owner, keyed by the owner's employee id.
        cvNetworkLink?.setOnClickListener {
            val intent = Intent(this, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", model!!.emp_id)
            startActivity(intent)
        }
        populateData()
    }

    /**
     * Posts with no body. The product id and arbitration id form the path, e.g. id 12 and
     * arbitration id 5 give marketBidUrl + "12/5/". Nothing is sent if volleyService is null.
     */
    private fun BidApi() {
        if (volleyService != null) {
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.marketBidUrl + model!!.id + "/" + model!!.arbitration!!.id + "/",
                null, token!!
            )
        }
    }

    /**
     * Body is {"user2": owner employee id, "reach": "BubbleKeyword"}. The server answers either
     * with an existing room under "result" or with a new one under "room", and notifySuccess reads
     * both shapes.
     */
    private fun apiRequest() {
        val `object`: JSONObject = JSONObject()
        `object`.put("user2", model!!.emp_id)
        `object`.put("reach", "BubbleKeyword")
        Log.d("addPersonObj", `object`.toString())
        if (volleyService != null) {
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.newSingleRoomChatUrl, `object`, token!!
            )
        }
    }

    /**
     * Fills the screen from model. about_product and arbitration must be non-null, or this method
     * throws; a null rating, hmatch or files list leaves its view at the layout default.
     */
    private fun populateData() {
        // Sets the initial wish icon; the click listener in init changes it afterwards.
        if (model!!.is_wished!!) {
            val view = findViewById<ImageView>(R.id.ivIsWished)
            view?.setImageResource(R.drawable.ic_blue_hand)
        } else {
            val view = findViewById<ImageView>(R.id.ivIsWished)
            view?.setImageResource(R.drawable.ic_gray_hand)
        }
        tvTitle?.text = model!!.industry_type
        tvDescription?.text = model!!.arbitration!!.description
        tvRateOffered?.text = 
            model!!.arbitration!!.rate.toString() + " " + model!!.arbitration!!.currency
        tvRegion?.text = model!!.industry_subtype
        // rating feeds the owner network's rating bar, while product_Rating feeds the listing's
        // own bar and text.
        model!!.about_product!!.rating?.let { rbNetworkRating?.rating = it.toFloat() }
        model!!.about_product!!.product_Rating?.let { rbRating?.rating = it.toFloat() }
        model!!.about_product!!.hmatch?.let { pbHmatch?.progress = it.toInt() }
        // product_Rating is nullable, so a null value is shown as the text "null" even though its
        // rating bar keeps the layout default.
        tvRating?.text = model!!.about_product!!.product_Rating.toString()
        // The quotation row is shown only for a non-null, non-zero count: 0 hides the row, 3 shows
        // "3". The contracts row below follows the same rule.
        if (model!!.about_product!!.quotations != null && model!!.about_product!!.quotations != 0) {
            tvTotalQuotation?.text = model!!.about_product!!.quotations!!.toString()
            val layout = findViewById<LinearLayout>(R.id.liTotalQuotation)
            layout?.visibility = View.VISIBLE
        } else {
            val layout = findViewById<LinearLayout>(R.id.liTotalQuotation)
            layout?.visibility = View.GONE
        }
        if (model!!.about_product!!.contracts != null && model!!.about_product!!.contracts != 0) {
            tvTotalContracts?.text = model!!.about_product!!.contracts!!.toString()
            val layout = findViewById<LinearLayout>(R.id.liTotalContract)
            layout?.visibility = View.VISIBLE
        } else {
            val layout = findViewById<LinearLayout>(R.id.liTotalContract)
            layout?.visibility = View.GONE
        }
        // Revenue and the three rate rows are strings; each row is shown only when its value is
        // non-null and non-empty, otherwise it is hidden.
        if (model!!.about_product!!.totalRevenue != null && model!!.about_product!!.totalRevenue!!.isNotEmpty()) {
            tvRevenueGenrated?.text = model!!.about_product!!.totalRevenue
            val layout = findViewById<LinearLayout>(R.id.litotalRevenue)
            layout?.visibility = View.VISIBLE
        } else {
            val layout = findViewById<LinearLayout>(R.id.litotalRevenue)
            layout?.visibility = View.GONE
        }
        if (model!!.about_product!!.maximum_rate != null && model!!.about_product!!.maximum_rate!!.isNotEmpty()) {
            val layout = findViewById<LinearLayout>(R.id.liMaxRate)
            layout?.visibility = View.VISIBLE
            tvMaxRate?.text = model!!.about_product!!.maximum_rate
        } else {
            val layout = findViewById<LinearLayout>(R.id.liMaxRate)
            layout?.visibility = View.GONE
        }
        if (model!!.about_product!!.minimum_rate != null && model!!.about_product!!.minimum_rate!!.isNotEmpty()) {
            val layout = findViewById<LinearLayout>(R.id.liMinRate)
            layout?.visibility = View.VISIBLE
            tvMinRate?.text = model!!.about_product!!.minimum_rate
        } else {
            val layout = findViewById<LinearLayout>(R.id.liMinRate)
            layout?.visibility = View.GONE
        }
        if (model!!.about_product!!.average_rate != null && model!!.about_product!!.average_rate!!.isNotEmpty()) {
            val layout = findViewById<LinearLayout>(R.id.liAvgRate)
            layout?.visibility = View.VISIBLE
            tvAvgRate?.text = model!!.about_product!!.average_rate
        } else {
            val layout = findViewById<LinearLayout>(R.id.liAvgRate)
            layout?.visibility = View.GONE
        }
        tvNetworkName?.text = model!!.about_product!!.company_name
        // Loads the company logo into the round image, falling back to the default network
        // drawable.
        StaticFunctions.glideImage(
            this,
            model!!.about_product!!.company_image,
            ciNetworkImg,
            R.drawable.ic_defualt_network
        )
        // Like the rating text, a null hmatch shows as "null" here while the progress bar keeps
        // its default.
        tvHmatch?.text = model!!.about_product!!.hmatch.toString()
        val context: Context = this
        // With no files, or a null files list, the slider is hidden instead of being given an
        // empty adapter.
        if (model!!.files?.isNotEmpty() == true) {
            val adapterImageSlider = AdapterImageSlider(model!!.files!!, context)
            if (imageSlider != null) {
                imageSlider!!.setSliderAdapter(adapterImageSlider)
            }
        } else {
            if (imageSlider != null) {
                imageSlider!!.visibility = View.GONE
            }
        }
    }

    private fun hitUnLikeApi() {
        val `object`: JSONObject = JSONObject()
        `object`.put("productId", model!!.id)
        Log.d("filterObj", `object`.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.unlikeMarketItem, `object`, token!!
        )
    }

    private fun hitLikeApi() {
        val `object`: JSONObject = JSONObject()
        `object`.put("productId", model!!.id)
        Log.d("filterObj", `object`.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.likeMarketItem, `object`,
            token!!
        )
    }

    /**
     * Each if is checked on its own against the request URL, so the order of branches does not
     * decide which one runs.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        var jsonObject: JSONObject
        // A bid reply must carry "data" (the message shown) and "reference"; the quotation room is
        // then opened for the listing owner with fixed values: International, Buy, Sent and not
        // expired.
        if (url.contains(Urls.marketBidUrl)) {
            val message = response!!.getString("data")
            val reference = response.getString("reference")
            showSuccessMessage(message)
            val intent = Intent(this, QuotationRoomActivity::class.java)
            intent.putExtra("referanceNo", reference)
            intent.putExtra("industryType", model!!.industry_type)
            intent.putExtra("fullName", model!!.about_product!!.company_name)
            intent.putExtra("secUserEmployeeId", model!!.emp_id)
            intent.putExtra("userPic", model!!.about_product!!.user_image)
            intent.putExtra("secUserEmail", model!!.about_product!!.user_email)
            intent.putExtra("companyName", model!!.about_product!!.company_name)
            intent.putExtra("companyPic", model!!.about_product!!.company_image)
            intent.putExtra("companyId", model!!.about_product!!.emp_company_id)
            intent.putExtra("industryDescription", "International")
            intent.putExtra("tradeType", "Buy")
            intent.putExtra("qutationType", "Sent")
            intent.putExtra("isExpired", false)
            startActivity(intent)
        }



        if (url.contains(Urls.newSingleRoomChatUrl)) {

            Log.d("addPerson", response.toString())
            // This local model shadows the product field, so inside this branch model means the
            // chat row being built, not the product.
            val model: NewChatsListModel = NewChatsListModel()
            // No "result" key means the server made a new room, returned under "room".
            if (!response!!.has("result")) {
                jsonObject = response.getJSONObject("room")
                val id: Int = jsonObject.getInt("id")
                val user1_room_activated: Boolean =
                    jsonObject.getBoolean("user1_room_activated")
                val user2_room_activated: Boolean =
                    jsonObject.getBoolean("user2_room_activated")
                val room_admin_username: String =
                    jsonObject.getString("room_admin_username")
                // If the logged-in user is the room admin, user1's activation flag applies to
                // them, otherwise user2's does.
                if (room_admin_username == getStringFromLoginPref(
                        this,
                        "username"
                    )
                ) {
                    model.isActive = user1_room_activated
                } else {
                    model.isActive = user2_room_activated
                }
                val updated_at: String = jsonObject.getString("updated_at")
                model.lastMsgTimeRaw = updated_at
                model.lastMsgTime =
                    StaticFunctions.convertLastMsgTime(updated_at)
                val users: JSONArray = jsonObject.getJSONArray("users")
                val usersLength: Int = users.length()
                // Walks the room members and fills the chat row from every member who is not the
                // current employee. With myEmployId null nobody is skipped, so the last member
                // with a user object sets the fields.
                for (j in 0 until usersLength) {
                    val roomUserObj: JSONObject = users.getJSONObject(j)
                    val userEmpId: Int = roomUserObj.getInt("id")
                    if (myEmployId == null || userEmpId != myEmployId) {
                        if (!roomUserObj.isNull("user")) {
                            val userObj: JSONObject = roomUserObj.getJSONObject("user")
                            val uinfo: JSONObject = userObj.getJSONObject("user")
                            // The value is thrown away, but getString still throws if "username"
                            // is absent. This branch never sets userName, unlike the "result"
                            // branch.
                            uinfo.getString("username")
                            val user_firstName: String = uinfo.getString("first_name")
                            val user_lastName: String = uinfo.getString("last_name")
                            val user_email: String = uinfo.getString("email")
                            val user_id: Int = uinfo.getInt("id")
                            // With org.json, JSONObject.NULL.equals(null) is true, so this check
                            // and the company check skip keys that hold JSON null.
                            if (userObj.has("imgUrl") && !userObj.get("imgUrl")
                                    .equals(null)
                            ) {
                                val imgUrl: JSONObject = userObj.getJSONObject("imgUrl")
                                val imagePath: String = imgUrl.getString("imagePath")
                                model.userImg = imagePath
                            }
                            val online_status: String = roomUserObj.getString("online_status")
                            if (!roomUserObj.get("company").equals(null)) {
                                val company: JSONObject = roomUserObj.getJSONObject("company")
                                model.companyName =
                                    company.getString("name")
                            }
                            model.isOnline =
                                StaticFunctions.checkIsUserOnline(
                                    online_status
                                )
                            model.roomId = id
                            model.userId = user_id
                            model.firstName = user_firstName
                            model.lastName = user_lastName
                            model.userEmail = user_email
                            model.userEmpId = userEmpId
                            model.chatType = Constants.SINGLE_CHAT_FLAG
                            // Fixed preview text for a room that has no messages yet.
                            model.lastMsg = "no message"
                        }
                    }
                }
            } else {
                // Existing room: same member parsing, but with no admin check, so isActive is left
                // at its default, and userName is filled in.
                jsonObject = response.getJSONObject("result")
                val id: Int = jsonObject.getInt("id")
                val updated_at: String = jsonObject.getString("updated_at")
                model.lastMsgTimeRaw = updated_at
                model.lastMsgTime =
                    StaticFunctions.convertLastMsgTime(updated_at)
                val users: JSONArray = jsonObject.getJSONArray("users")
                val length: Int = users.length()
                for (i in 0 until length) {
                    val roomUserObj: JSONObject = users.getJSONObject(i)
                    val userEmpId: Int = roomUserObj.getInt("id")
                    if (myEmployId == null || userEmpId != myEmployId) {
                        if (!roomUserObj.isNull("user")) {
                            val userObj: JSONObject = roomUserObj.getJSONObject("user")
                            val uinfo: JSONObject = userObj.getJSONObject("user")
                            val user_username: String = uinfo.getString("username")
                            val user_firstName: String = uinfo.getString("first_name")
                            val user_lastName: String = uinfo.getString("last_name")
                            val user_email: String = uinfo.getString("email")
                            val user_id: Int = uinfo.getInt("id")
                            if (userObj.has("imgUrl") && !userObj.get("imgUrl").equals(null)) {
                                val imgUrl: JSONObject = userObj.getJSONObject("imgUrl")
                                val imagePath: String = imgUrl.getString("imagePath")
                                model.userImg = imagePath
                            }
                            val online_status: String = roomUserObj.getString("online_status")
                            if (!roomUserObj.get("company").equals(null)) {
                                val company: JSONObject = roomUserObj.getJSONObject("company")
                                model.companyName = company.getString("name")
                            }
                            model.isOnline =
                                StaticFunctions.checkIsUserOnline(
                                    online_status
                                )
                            model.roomId = id
                            model.userName = user_username
                            model.userId = user_id
                            model.firstName = user_firstName
                            model.lastName = user_lastName
                            model.userEmail = user_email
                            model.userEmpId = userEmpId
                            model.chatType = Constants.SINGLE_CHAT_FLAG
                            model.lastMsg = "no message"
                        }
                    }
                }
            }
            // Runs for both room shapes, even when no member passed the filters and the row is
            // still empty.
            openChat(model)
        }

        if (url.contains(Urls.likeMarketItem)) {
            try {
                // is_wished is set before "detail" is read, so the flag changes even when the
                // message is missing and the exception is swallowed.
                model!!.is_wished = true

                val jsonObject = response!!.getString("detail")

                showSuccessMessage(jsonObject)
            } catch (e: Exception) {
            }
        }

        if (url.contains(Urls.unlikeMarketItem)) {
            try {
                // Same as the like branch, with the flag cleared.
                model!!.is_wished = false
                val jsonObject = response!!.getString("detail")

                showSuccessMessage(jsonObject)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The static chat-list view model must already exist. The room is stored locally, joined on
     * the socket, then opened, and this screen finishes so back from the chat does not return
     * here.
     */
    private fun openChat(chatListModel: NewChatsListModel) {
        NewAllChatsListFragment.allChatRoomsViewModel!!.insertRoom(chatListModel)
        sendJoiningStatusToSocket(chatListModel.roomId)
        val intent = Intent(this@ArbitrationDetailsActivity, ChatActivity::class.java)
        intent.putExtra("chatListModel", chatListModel)
        startActivity(intent)
        finish()
    }

    /**
     * Sends {"command": "join", "room": roomId} through the socket service.
     */
    private fun sendJoiningStatusToSocket(roomId: Int) {
        // join the room on the socket
        val payload = JSONObject()
        payload.put("command", "join")
        payload.put("room", roomId)
        SocketService.sendMessage(payload)
    }

    /**
     * In-app share: the listing link is forwarded as chat text, with message id 0 and no file.
     */
    override fun hiwacShare() {
        val goToIntent = Intent(this, FrwdMsgActivity::class.java)
        goToIntent.putExtra(Constants.CHAT_TXT, url)
        goToIntent.putExtra(Constants.MSG_ID, 0)
        goToIntent.putExtra(Constants.CHAT_FILE, "")
        startActivity(goToIntent)
    }

    /**
     * Sends the link as plain text through the system chooser, which has no title because null is
     * passed.
     */
    override fun otherAppShare() {
        val shareIntent: Intent = Intent()
        shareIntent.setAction(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, url)
        shareIntent.setType("text/plain")

        // Show the Sharesheet
        startActivity(Intent.createChooser(shareIntent, null))
    }
}
