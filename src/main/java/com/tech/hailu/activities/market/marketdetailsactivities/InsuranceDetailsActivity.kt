/*
 * Shows one insurance listing from the market, read as a parcelable from the launching intent, in
 * one of two modes. With a MyListing extra it is the owner's view, with bids, views and an options
 * entry. With a model extra it is a viewer's view, with a wish toggle and sharing. init binds the
 * views, picks the mode, builds the share url and wires the click handlers, then populateData
 * fills the screen. Clicks post requests through VolleyService, and every reply comes back to
 * notifySuccess or notifyError, which branch on the request url to open a quotation room, open a
 * chat or update the wish state.
 */
package com.tech.hailu.activities.market.marketdetailsactivities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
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
 * Both callback interfaces point back here: VolleyService is built with this activity as its
 * listener, so every request reply lands in notifySuccess or notifyError, and ShareDialog calls
 * hiwacShare or otherAppShare.
 */
class InsuranceDetailsActivity: AppCompatActivity(), Communicator.IVolleResult,
    Communicator.shareListener {
    var token: String? = null
    /**
     * The listing on screen, filled by whichever extra init finds. If both extras are present, the
     * model extra is read second and replaces the one taken from MyListing.
     */
    var model: MDMarketProduct? = null
    var volleyService: VolleyService? = null
    var ciNetworkImg: CircleImageView? = null
    var tvTotalContracts: TextView? = null
    var tvTotalQuotation: TextView? = null
    var tvHmatch: TextView? = null
    var tvRegion: TextView? = null
    var imageSlider: com.smarteist.autoimageslider.SliderView? = null
    var rbNetworkRating: RatingBar? =  null
    var rbRating: RatingBar? = null
    var tvNetworkName: TextView? = null
    var tvRateOffered: TextView? = null
    var tvDescription: TextView? = null
    var tvMinRate: TextView? = null
    var tvMaxRate: TextView? = null
    var tvAvgRate: TextView? = null
    var tvRevenueGenrated: TextView? = null
    var tvInsuranceType: TextView? = null
    var tvRating: TextView? = null
    var MyListing: MDMyMarket? = null
    var pbHmatch: ProgressBar? = null
    var btnBack: ImageButton? = null
    /**
     * The logged-in user's employee id. The chat reply parser compares it with each room member's
     * id to skip the user's own entry.
     */
    var myEmployId: Int? = null
    /**
     * Built once in init from the model's ids. The options screen, the in-app forward and the
     * system share sheet all reuse it.
     */
    var url = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_details)
        init()
    }


    /**
     * Runs every time this screen comes back to the front, including after returning from the edit
     * options or edit product screens.
     */
    override fun onResume() {
        super.onResume()
        // If either static flag is true, the screen closes on return and the old listing is not
        // shown again. The !! means each flag must already be non-null by the time this runs.
        if (EditMarketOptionActivity.isDeleted!!) {
            finish()
        }
        if (AddProductServicesActivity.isUpdated!!) {
            finish()
        }
    }

    /**
     * The default back handling runs first and finishes the activity, and only then is the shared
     * isDeleted flag cleared. AddProductServicesActivity.isUpdated is not reset here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EditMarketOptionActivity.isDeleted = false
    }

    /**
     * Order matters here: views are bound and volleyService is built before any click handler can
     * use them, and populateData runs last, once model has been set by one of the extras.
     */
    private fun init() {

        // Read from login preferences, so a user must have logged in before this screen opens.
        myEmployId = getIntFromLoginPref(this, this, "myEmployId")
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))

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

        imageSlider = findViewById(R.id.imageSlider)
        tvInsuranceType = findViewById(R.id.tvInsuranceType)
        btnBack = findViewById(R.id.btnBack)
        tvRateOffered = findViewById(R.id.tvRateOffered)

        tvDescription = findViewById(R.id.tvDescription)
        tvRegion = findViewById(R.id.tvRegion)

        volleyService = VolleyService(this@InsuranceDetailsActivity, this@InsuranceDetailsActivity)

        token = getStringFromLoginPref(this, this, "token")

        // Owner mode: shows the options icon and the bids and views panel, and hides the wish and
        // share icons. The model shown is the product nested inside MDMyMarket.
        if (intent.hasExtra("MyListing")) {

            findViewById<ImageView>(R.id.ivOptions)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liMyMarketDetail)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liOtherMarketDetail)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivIsWished)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivShare)?.visibility = View.GONE
            MyListing = intent.getParcelableExtra("MyListing")
            // The !! here means the MyListing extra must actually hold an MDMyMarket. A null
            // parcelable throws at this line.
            findViewById<TextView>(R.id.tvBids)?.text = MyListing!!.bids.toString()
            findViewById<TextView>(R.id.tvViews)?.text = MyListing!!.visits.toString()
            model = MyListing!!.product
        }

        // Viewer mode. Because this block runs after the owner block, if both extras are present
        // its visibility settings and model win.
        if (intent.hasExtra("model")) {

            findViewById<ImageView>(R.id.ivOptions)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivIsWished)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liOtherMarketDetail)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liMyMarketDetail)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivShare)?.visibility = View.VISIBLE

            // The dialog calls back through Communicator.shareListener into hiwacShare or
            // otherAppShare.
            findViewById<ImageView>(R.id.ivShare)?.setOnClickListener {
                ShareDialog(this, this).openDialog()
            }
            model = intent.getParcelableExtra<MDMarketProduct>("model")

            // The icon flips right away, before the server replies. model.is_wished changes only
            // when notifySuccess handles the like or unlike reply, so two taps before the reply
            // both send the same request.
            findViewById<ImageView>(R.id.ivIsWished)?.setOnClickListener {
                if (StaticFunctions.isNetworkAvailable(this)) {

                    if (model!!.is_wished!!) {
                        hitUnLikeApi()
                        findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_gray_hand)
                    } else {
                        hitLikeApi()
                        findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_blue_hand)
                    }
                } else {
                    Toast.makeText(this, resources.getString(R.string.no_internert),
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Share and edit url names the listing's own industry type; the pid and offer_id
        // come from the model. If neither extra was given, model is null and this line throws.
        url="https://market.example/product-services/productservicedetail?pid=${model!!.id}&industry_type=${model!!.industry_type}&offer_id=${model!!.insurance!!.id}"

        // onBackPressed finishes the activity and already clears isDeleted, so the second reset
        // after it sets the same value again.
        btnBack?.setOnClickListener {
            onBackPressed()
            EditMarketOptionActivity.isDeleted = false
        }

        // Hands the edit screen the industry type and the same url used for sharing.
        findViewById<ImageView>(R.id.ivOptions)?.setOnClickListener {
            val intent = Intent(this@InsuranceDetailsActivity, EditMarketOptionActivity::class.java)
            intent.putExtra("for", "Edit")
            intent.putExtra("name",model!!.industry_type)
            intent.putExtra("url",url)
            startActivity(intent)
        }

        // Asks the server for a one-to-one chat room with the listing's owner. Unlike the bid
        // button, this does not check the network first.
        findViewById<LinearLayout>(R.id.btn_bubble)?.setOnClickListener {
            apiRequest()
        }

        // A bid goes out only when a connection is available; otherwise a short toast is shown and
        // nothing is sent.
        findViewById<LinearLayout>(R.id.liBid)?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                BidApi()
            } else {
                Toast.makeText(this, resources.getString(R.string.no_internert),
                    Toast.LENGTH_SHORT).show()
            }
        }

        // Opens the owner's network page, keyed by the listing's emp_id.
        findViewById<CardView>(R.id.cvNetworkLink)?.setOnClickListener {
            val intent = Intent(this, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", model!!.emp_id)
            startActivity(intent)
        }

        populateData()

    }

    /**
     * Posts with no body to marketBidUrl followed by the product id and the insurance id. For
     * example, id 12 and insurance id 7 give marketBidUrl + "12/7/". notifySuccess recognises the
     * reply because the url contains marketBidUrl.
     */
    private fun BidApi() {
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.marketBidUrl + "${model!!.id}/${model!!.insurance!!.id}/", null, token!!)
    }

    private fun apiRequest() {

        // Request body shape: {"user2": <owner emp_id>, "reach": "BubbleKeyword"}. The reply can
        // come in either of the two shapes parsed in notifySuccess.
        val addPersonObj = JSONObject()
        addPersonObj.put("user2", model!!.emp_id)
        addPersonObj.put("reach", "BubbleKeyword")

        Log.d("addPersonObj", addPersonObj.toString())

        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.newSingleRoomChatUrl, addPersonObj, token!!)
    }

    /**
     * Any null along model or about_product throws into the empty catch, which stops filling the
     * rest of the screen silently; fields set before the failing one stay populated. A null
     * rating, hmatch or files list only leaves its view at the layout default.
     */
    private fun populateData() {
        try {
            // The first statement that can throw. A null is_wished aborts the whole fill, leaving
            // every other view at its layout default.
            if (model!!.is_wished!!) {
                findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_blue_hand)
            }else{
                findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_gray_hand)
            }

            tvInsuranceType?.text = model!!.insurance!!.insurance_type
            // Rate and currency are joined with one space. For example, rate 2.5 and currency
            // "USD" show "2.5 USD".
            tvRateOffered?.text = "${model!!.insurance!!.rate} ${model!!.insurance!!.currency}"
            tvDescription?.text = model!!.insurance!!.description
            tvRegion?.text = model!!.industry_subtype
            // Ratings arrive as numbers and are turned into floats for the RatingBars. hmatch is
            // truncated to an int for the progress bar.
            model!!.about_product!!.rating?.let { rbNetworkRating?.rating = it.toFloat() }
            model!!.about_product!!.product_Rating?.let { rbRating?.rating = it.toFloat() }
            model!!.about_product!!.hmatch?.let { pbHmatch?.progress = it.toInt() }
            tvRating?.text = "${model!!.about_product!!.product_Rating}"

            // A count of zero hides the row just like null does, so a listing with 0 quotations
            // shows no quotation row at all.
            if (model!!.about_product!!.quotations != null && model!!.about_product!!.quotations != 0) {
                tvTotalQuotation?.text = "${model!!.about_product!!.quotations!!}"
                findViewById<LinearLayout>(R.id.liTotalQuotation)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.liTotalQuotation)?.visibility = View.GONE
            }

            if (model!!.about_product!!.contracts != null && model!!.about_product!!.contracts != 0) {
                tvTotalContracts?.text = "${model!!.about_product!!.contracts!!}"
                findViewById<LinearLayout>(R.id.liTotalContract)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.liTotalContract)?.visibility = View.GONE
            }

            // Revenue and the three rate strings use a different test: an empty string hides the
            // row, but any non-empty text, even "0", is shown.
            if (model!!.about_product!!.totalRevenue != null && model!!.about_product!!.totalRevenue!!.isNotEmpty()) {
                tvRevenueGenrated?.text = model!!.about_product!!.totalRevenue
                findViewById<LinearLayout>(R.id.litotalRevenue)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.litotalRevenue)?.visibility = View.GONE
            }

            if (model!!.about_product!!.maximum_rate != null && model!!.about_product!!.maximum_rate!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.liMaxRate)?.visibility = View.VISIBLE
                tvMaxRate?.text = model!!.about_product!!.maximum_rate
            } else {
                findViewById<LinearLayout>(R.id.liMaxRate)?.visibility = View.GONE
            }

            if (model!!.about_product!!.minimum_rate != null && model!!.about_product!!.minimum_rate!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.liMinRate)?.visibility = View.VISIBLE
                tvMinRate?.text  = model!!.about_product!!.minimum_rate
            } else {
                findViewById<LinearLayout>(R.id.liMinRate)?.visibility = View.GONE
            }

            if (model!!.about_product!!.average_rate != null && model!!.about_product!!.average_rate!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.liAvgRate)?.visibility = View.VISIBLE
                tvAvgRate?.text = model!!.about_product!!.average_rate
            } else {
                findViewById<LinearLayout>(R.id.liAvgRate)?.visibility = View.GONE
            }

            tvNetworkName?.text = model!!.about_product!!.company_name

            // Loads the company logo into the round image view through the shared Glide helper.
            StaticFunctions.glideImageCompress(this@InsuranceDetailsActivity, model!!.about_product!!.company_image
                , ciNetworkImg)

            tvHmatch?.text = model!!.about_product!!.hmatch.toString()


            // With no files, or a null files list, the slider is hidden instead of showing an empty
            // adapter.
            if (model!!.files?.isNotEmpty() == true) {
                val adapter = AdapterImageSlider(model!!.files!!, this@InsuranceDetailsActivity)
                imageSlider?.setSliderAdapter(adapter)

            } else {
                imageSlider?.visibility = View.GONE
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Body shape: {"productId": <id>}. The reply is handled by the unlikeMarketItem branch of
     * notifySuccess, which clears is_wished.
     */
    private fun hitUnLikeApi() {
        val filterObj = JSONObject()
        filterObj.put("productId", model!!.id)
        Log.d("filterObj", filterObj.toString())

        volleyService!!.postDataVolley(RequestType.JsonObjectRequest,
            Urls.unlikeMarketItem, filterObj, token!!)
    }

    /**
     * Same body as the unlike request, sent to likeMarketItem. The matching branch of
     * notifySuccess sets is_wished.
     */
    private fun hitLikeApi() {
        val filterObj = JSONObject()
        filterObj.put("productId", model!!.id)
        Log.d("filterObj", filterObj.toString())

        volleyService!!.postDataVolley(RequestType.JsonObjectRequest,
            Urls.likeMarketItem, filterObj, token!!)
    }

    /**
     * Handles failures of every request type the same way, by showing the VolleyError text. The
     * wish icon that was flipped on tap is left as it is.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, requestCode: Int?) {
        showErrorMessage(this@InsuranceDetailsActivity, error.toString())
    }

    /**
     * Each branch tests whether the request url contains an endpoint string. The tests are
     * separate ifs rather than else-ifs, so a url that contains more than one endpoint string runs
     * every matching branch.
     */
    override fun notifySuccess(type: RequestType?, response: JSONObject?, url: String, requestCode: Int?) {

        if (url.contains(Urls.marketBidUrl)) {
            // A bid reply must carry "data", the message shown to the user, and "reference", the
            // quotation reference number. If either is missing, getString throws before the
            // quotation room opens.
            val detail=response!!.getString("data")
            val myRefNo=response.getString("reference")

            showSuccessMessage(this, detail)


            val intent = Intent(this@InsuranceDetailsActivity, QuotationRoomActivity::class.java)
            intent.putExtra("referanceNo", myRefNo)
            intent.putExtra("industryType", model!!.industry_type)
            intent.putExtra("fullName", model!!.about_product!!.company_name)
            intent.putExtra("secUserEmployeeId", model!!.emp_id)
            intent.putExtra("userPic", model!!.about_product!!.user_image)
            intent.putExtra("secUserEmail", model!!.about_product!!.user_email)
            intent.putExtra("companyName", model!!.about_product!!.company_name)
            intent.putExtra("companyPic", model!!.about_product!!.company_image)
            intent.putExtra("companyId", model!!.about_product!!.emp_company_id)
            // These four extras are fixed values for every bid from this screen: an international,
            // Buy, Sent, not-expired quotation.
            intent.putExtra("industryDescription", "International")
            intent.putExtra("tradeType", "Buy")
            intent.putExtra("qutationType", "Sent")
            intent.putExtra("isExpired", false)
            startActivity(intent)
        }

        // The chat reply comes in one of two shapes, with a "result" object or, failing that, a
        // "room" object. Both are parsed into a single NewChatsListModel.
        if (url.contains(Urls.newSingleRoomChatUrl)) {

            Log.d("addPerson", response.toString())

            val newChatsListModel = NewChatsListModel()

            // In the "result" shape, isActive is never set, so it keeps whatever default
            // NewChatsListModel has.
            if (response!!.has("result")) {
                val resultObject = response.getJSONObject("result")
                val roomId = resultObject.getInt("id")
                val lastMessageTimeRaw = resultObject.getString("updated_at")
                newChatsListModel.lastMsgTimeRaw = lastMessageTimeRaw
                newChatsListModel.lastMsgTime = StaticFunctions.convertLastMsgTime(lastMessageTimeRaw)
                val roomUsers = resultObject.getJSONArray("users")
                val length = roomUsers.length()

                // Every member that is neither the current user nor has a null user writes into
                // the same model. In a room with one other person that person fills the model;
                // with more, the last qualifying member wins.
                for (i in 0 until length) {
                    val roomUser = roomUsers.getJSONObject(i)
                    val userEmpId = roomUser.getInt("id")

                    if (userEmpId == myEmployId) continue


                    if (roomUser.isNull("user")) continue


                    val userObj = roomUser.getJSONObject("user")

                    val userDetail = userObj.getJSONObject("user")
                    val userName = userDetail.getString("username")
                    val userFirstName = userDetail.getString("first_name")
                    val userlastName = userDetail.getString("last_name")
                    val userEmail = userDetail.getString("email")
                    val userId = userDetail.getInt("id")

                    // imgUrl is read only when the key exists and is not JSONObject.NULL.
                    // JSONObject.NULL.equals(null) returns true, so this is how the JSON null
                    // check works.
                    if (userObj.has("imgUrl") && !userObj["imgUrl"].equals(null)) {
                        val userImageObj = userObj.getJSONObject("imgUrl")
                        val userImage: String = userImageObj.getString("imagePath")
                        newChatsListModel.userImg = userImage
                    }


                    val userOnlineStatus = roomUser.getString("online_status")

                    // The company key must be present, because JSONObject.get throws a
                    // JSONException if it is missing. A JSON null company only skips the company
                    // name.
                    if (!roomUser["company"].equals(null)) {
                        val companyObj = roomUser.getJSONObject("company")
                        val companyName = companyObj.getString("name")
                        newChatsListModel.companyName = companyName
                    }


                    newChatsListModel.isOnline = StaticFunctions.checkIsUserOnline(userOnlineStatus)
                    newChatsListModel.roomId = roomId
                    newChatsListModel.userName = userName
                    newChatsListModel.userId = userId
                    newChatsListModel.firstName = userFirstName
                    newChatsListModel.lastName = userlastName
                    newChatsListModel.userEmail = userEmail
                    newChatsListModel.userEmpId = userEmpId
                    newChatsListModel.chatType = Constants.SINGLE_CHAT_FLAG
                    // Newly created rooms get this fixed placeholder as their last message.
                    newChatsListModel.lastMsg = "no message"
                }
            } else {

                // In the "room" shape, the room's activation flag is read from one of two fields
                // depending on who the room admin is.
                val resultObject = response.getJSONObject("room")
                val roomId = resultObject.getInt("id")
                val user1RoomActivated = resultObject.getBoolean("user1_room_activated")
                val user2RoomActivated = resultObject.getBoolean("user2_room_activated")
                val roomAdminUsername = resultObject.getString("room_admin_username")

                // If the stored username equals room_admin_username, the current user is taken as
                // user1 and user1_room_activated applies. Otherwise user2_room_activated is used.
                if (roomAdminUsername == getStringFromLoginPref(this, this, "username")) {
                    newChatsListModel.isActive = user1RoomActivated
                } else {
                    newChatsListModel.isActive = user2RoomActivated
                }

                val lastMessageTimeRaw = resultObject.getString("updated_at")
                newChatsListModel.lastMsgTimeRaw = lastMessageTimeRaw
                newChatsListModel.lastMsgTime = StaticFunctions.convertLastMsgTime(lastMessageTimeRaw)
                val roomUsers = resultObject.getJSONArray("users")
                val length = roomUsers.length()

                for (i in 0 until length) {
                    val roomUser = roomUsers.getJSONObject(i)
                    val userEmpId = roomUser.getInt("id")

                    if (userEmpId == myEmployId) continue

                    if (roomUser.isNull("user")) continue

                    val userObj = roomUser.getJSONObject("user")

                    val userDetail = userObj.getJSONObject("user")
                    val userName = userDetail.getString("username")
                    val userFirstName = userDetail.getString("first_name")
                    val userlastName = userDetail.getString("last_name")
                    val userEmail = userDetail.getString("email")
                    val userId = userDetail.getInt("id")

                    if (userObj.has("imgUrl") && !userObj["imgUrl"].equals(null)) {
                        val userImageObj = userObj.getJSONObject("imgUrl")
                        val userImage: String = userImageObj.getString("imagePath")
                        newChatsListModel.userImg = userImage
                    }

                    val userOnlineStatus = roomUser.getString("online_status")

                    if (!roomUser["company"].equals(null)) {
                        val companyObj = roomUser.getJSONObject("company")
                        val companyName = companyObj.getString("name")
                        newChatsListModel.companyName = companyName
                    }

                    newChatsListModel.chatType = Constants.SINGLE_CHAT_FLAG
                    newChatsListModel.isOnline = StaticFunctions.checkIsUserOnline(userOnlineStatus)
                    newChatsListModel.roomId = roomId
                    newChatsListModel.userName = userName
                    newChatsListModel.userId = userId
                    newChatsListModel.firstName = userFirstName
                    newChatsListModel.lastName = userlastName
                    newChatsListModel.userEmail = userEmail
                    newChatsListModel.userEmpId = userEmpId
                    newChatsListModel.lastMsg = "no message"
                }
            }
            // Runs even when the member loop skipped everyone, in which case the chat opens with
            // only the room id, times and active flag filled.
            openChat(newChatsListModel)
        }

        if (url.contains(Urls.likeMarketItem)) {
            try {
                // is_wished is set before "detail" is read. A reply without "detail" still records
                // the wish, and the exception only skips the success message.
                model!!.is_wished = true
                val detail = response!!.getString("detail")
                showSuccessMessage(this@InsuranceDetailsActivity, detail)
            } catch (e: Exception) {

            }
        }

        if (url.contains(Urls.unlikeMarketItem)) {
            try {
                // Mirrors the like branch: the flag is cleared first, and a missing "detail" only
                // skips the message.
                model!!.is_wished = false
                val detail = response!!.getString("detail")
                showSuccessMessage(this@InsuranceDetailsActivity, detail)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Keeps a fixed order: the room is stored in the shared chat list, then joined on the socket,
     * then the chat screen opens, and finally this screen closes so back returns past it.
     */
    private fun openChat(chatListModel: NewChatsListModel) {
        // The view model is a static on NewAllChatsListFragment and must already exist, because
        // the !! throws if that fragment has not set it.
        NewAllChatsListFragment.allChatRoomsViewModel!!.insertRoom(chatListModel)
        sendJoiningStatusToSocket(chatListModel.roomId)
        val intent = Intent(this@InsuranceDetailsActivity, ChatActivity::class.java)
        // The cast means NewChatsListModel has to implement Parcelable, otherwise it throws a
        // ClassCastException here.
        intent.putExtra("chatListModel", chatListModel as Parcelable)
        startActivity(intent)
        finish()
    }

    /**
     * Sends {"command": "join", "room": roomId} through the socket service so the server adds this
     * client to the new room.
     */
    private fun sendJoiningStatusToSocket(roomId: Int) {
        val joiningObj = JSONObject()
        joiningObj.put("command", "join")
        joiningObj.put("room", roomId)
        SocketService.sendMessage(joiningObj)
    }

    /**
     * Forwards the listing url as chat text inside the app, with message id 0 and an empty file
     * path.
     */
    override fun hiwacShare() {
        val intent = Intent(this@InsuranceDetailsActivity, FrwdMsgActivity::class.java)
        intent.putExtra(Constants.CHAT_TXT, url)
        intent.putExtra(Constants.MSG_ID, 0)
        intent.putExtra(Constants.CHAT_FILE, "")
        startActivity(intent)
    }

    /**
     * Shares the listing url as plain text through the system app chooser, which gets a null
     * title.
     */
    override fun otherAppShare() {
        val myIntent = Intent()
        myIntent.action = Intent.ACTION_SEND
        myIntent.putExtra(Intent.EXTRA_TEXT, url)
        myIntent.type = "text/plain"
        startActivity(Intent.createChooser(myIntent, null))
    }
}
