/*
 * Shows one inspection offer from the marketplace and lets the user bid on it, mark it as wished,
 * share it or open a one-to-one chat with its owner. The product arrives in the launching Intent,
 * either wrapped in the user's own listing or as another party's product, and that choice decides
 * which controls and panels are visible. init binds views, reads the token and employee id from
 * the login preferences, builds the share link, wires the click handlers and then calls
 * populateData. Each click sends a Volley POST through VolleyService, and the replies come back to
 * the JSONObject overload of notifySuccess, which picks its branch by the request URL. Static
 * flags on EditMarketOptionActivity and AddProductServicesActivity are read in onResume to close
 * this screen after an edit or delete elsewhere.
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
import com.tech.hailu.utils.showSuccessMessage

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements IVolleResult so VolleyService reports request results here, and shareListener so
 * ShareDialog's two share choices end in hiwacShare or otherAppShare.
 */
class InspectionDetailsActivity : AppCompatActivity(), Communicator.IVolleResult, Communicator.shareListener {


    /**
     * Created in init with this activity as both context and callback, so every request below is
     * answered in one of the notify overrides.
     */
    var volleyService: VolleyService? = null
    /**
     * Auth token from the login preferences; each request passes it with !!, so it has to be
     * stored before any button is tapped.
     */
    var token: String? = null
    var tvRegion: TextView? = null
    /**
     * Product on display, taken from MyListing.product or from the "model" extra. If both extras
     * are present, "model" wins because it is read second. Every later method dereferences it with
     * !!.
     */
    var model : MDMarketProduct? = null
    var pbHmatch: ProgressBar? = null
    var tvHmatch: TextView? = null
    var rbNetworkRating: RatingBar? = null
    var tvNetworkName: TextView? = null
    var ciNetworkImg: CircleImageView? = null
    var tvAvgRate: TextView? = null
    var tvMinRate: TextView? = null
    var tvMaxRate: TextView? = null
    var tvRevenueGenrated: TextView? = null

    var tvTotalContracts: TextView? = null
    var tvTotalQuotation: TextView? = null
    var rbRating: RatingBar? = null
    var tvRating : TextView? = null
    var tvRateOffered : TextView? = null
    /**
     * Set only when the screen opens with the "MyListing" extra; it also supplies the bid and view
     * counts.
     */
    var MyListing : MDMyMarket? = null
    var imageSlider: SliderView? = null
    var btnBack: ImageButton? = null

    /**
     * Logged-in user's employee id, used while parsing chat-room replies to skip the user's own
     * entry in the room's user list.
     */
    var myEmployId: Int? = null
    /**
     * Share link built in init from the product id, industry type and inspection id. It goes to
     * the edit screen and to both share paths.
     */
    var url: String? = ""
    var tvInspectionTiltle: TextView? = null
    var tvDescription: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspection_details)
        init()



    }

    /**
     * Closes the screen when another screen has flagged this listing as deleted or updated. Both
     * flags are nullable statics read with !!, so they must hold a value before this runs.
     */
    override fun onResume() {
        super.onResume()
        if (EditMarketOptionActivity.isDeleted!!) {
            finish()
        }
        if (AddProductServicesActivity.isUpdated!!) {
            finish()
        }
    }

    /**
     * Resets the deleted flag after leaving, so that a delete seen once does not close the next
     * detail screen that opens.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EditMarketOptionActivity.isDeleted = false
    }
    /**
     * Order matters here: views are bound before populateData fills them, and model is set from
     * the Intent before the share url and the handlers read it.
     */
    private fun init() {
        setStatusBarColor(
            this@InspectionDetailsActivity,
            this, ContextCompat.getColor(this@InspectionDetailsActivity, R.color.white
            ))
        tvRegion = findViewById(R.id.tvRegion)
        pbHmatch = findViewById(R.id.pbHmatch)
        tvHmatch = findViewById(R.id.tvHmatch)
        rbNetworkRating =
            findViewById(R.id.rbNetworkRating)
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
        imageSlider= findViewById(R.id.imageSlider)
        btnBack=findViewById(R.id.btnBack)
        tvInspectionTiltle=findViewById(R.id.tvInspectionTiltle)
        tvDescription=findViewById(R.id.tvDescription)


        volleyService = VolleyService(this, this@InspectionDetailsActivity)
        token = getStringFromLoginPref(this@InspectionDetailsActivity, this, "token")
        myEmployId = getIntFromLoginPref(this@InspectionDetailsActivity, this, "myEmployId")
        // Own listing: shows the options menu and the own-market panel and hides the wish and
        // share icons. The "model" branch below does the reverse.
        if (intent.hasExtra("MyListing")) {
            findViewById<ImageView>(R.id.ivOptions)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liMyMarketDetail)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liOtherMarketDetail)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivIsWished)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivShare)?.visibility = View.GONE

            // Bids and visits come from the listing wrapper, not the product. The product itself
            // is unwrapped into model.
            MyListing = intent.getParcelableExtra("MyListing")
            findViewById<TextView>(R.id.tvBids)?.text = MyListing!!.bids.toString()
            findViewById<TextView>(R.id.tvViews)?.text = MyListing!!.visits.toString()
            model = MyListing!!.product
        }
        if (intent.hasExtra("model")) {
            findViewById<ImageView>(R.id.ivOptions)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivIsWished)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liOtherMarketDetail)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liMyMarketDetail)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivShare)?.visibility = View.VISIBLE
            model = intent.getParcelableExtra("model")
           // ShareDialog gets this activity as its listener, so the option the user picks calls
           // back into hiwacShare or otherAppShare.
           findViewById<ImageView>(R.id.ivShare)?.setOnClickListener {
               ShareDialog(this,this).openDialog()
            }

        }
        // link that is shared for this offer
        url="https://marketplace.example/product-services/productservicedetail?pid=${model!!.id}&industry_type=${model!!.industry_type}&offer_id=${model!!.inspection!!.id}"


        // onBackPressed already clears isDeleted, so the reset on the next line repeats that step
        // for the back button.
        btnBack?.setOnClickListener {
            onBackPressed()
            EditMarketOptionActivity.isDeleted = false
        }


        // The icon changes at once, but model.is_wished flips only when the like or unlike reply
        // reaches notifySuccess. So which call a tap sends follows the last confirmed state, not
        // the icon.
        findViewById<ImageView>(R.id.ivIsWished)?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this@InspectionDetailsActivity)) {
                if (model!!.is_wished!!) {
                    hitUnLikeApi()
                    findViewById<ImageView>(R.id.ivIsWished)
                        ?.setImageResource(R.drawable.ic_gray_hand)
                } else {
                    hitLikeApi()
                    findViewById<ImageView>(R.id.ivIsWished)
                        ?.setImageResource(R.drawable.ic_blue_hand)
                }
            } else Toast.makeText(
                this@InspectionDetailsActivity,
                this@InspectionDetailsActivity.resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        }

        // Sends a bid only when a network is available; a successful reply opens the quotation
        // room from notifySuccess.
        findViewById<LinearLayout>(R.id.liBid)?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this@InspectionDetailsActivity)) {
                BidApi()

            } else {
                Toast.makeText(
                    this@InspectionDetailsActivity,
                    this@InspectionDetailsActivity.resources.getString(R.string.no_internert),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }


        // Opens the edit options for the user's own listing, passing "Edit", the industry type and
        // the share link.
        findViewById<ImageView>(R.id.ivOptions)?.setOnClickListener {
            val intent = Intent(this@InspectionDetailsActivity, EditMarketOptionActivity::class.java)
            intent.putExtra("for", "Edit")
            intent.putExtra("name", model!!.industry_type)
            intent.putExtra("url", url)
            startActivity(intent)
        }
        // Requests a single chat room with the product's owner; the reply is handled in the
        // newSingleRoomChatUrl branch of notifySuccess.
        findViewById<LinearLayout>(R.id.btn_bubble)?.setOnClickListener {
            apiRequest()
        }

        // The employee id is cast to Serializable so that the putExtra overload for Serializable
        // values is used.
        findViewById<CardView>(R.id.cvNetworkLink)?.setOnClickListener {
            val intent = Intent(this@InspectionDetailsActivity, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", model!!.emp_id as Serializable?)
            startActivity(intent)
        }
        populateData()
    }

    /**
     * Posts with no body to the bid URL plus product id and inspection id, each followed by a
     * slash. For example, product 12 and inspection 5 give marketBidUrl + "12/5/".
     */
    private fun BidApi() {
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            "${Urls.marketBidUrl}${model!!.id}/${model!!.inspection!!.id}/",
            null,
            token!!
        )

    }

    /**
     * Body names the product's owner as "user2" and sets "reach" to "BubbleKeyword". The reply
     * carries the room either under "result" or under "room".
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
     * Fills every view from model inside one try block with an empty catch. An exception, such as
     * a null about_product hit by !!, stops filling at that point and leaves the remaining views
     * at their layout defaults.
     */
    private fun populateData() {
        try {
            // Sets the first wish icon from the stored flag; the click handler later swaps it.
            if (model!!.is_wished!!) findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(
                R.drawable.ic_blue_hand
            )
            else findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(
                R.drawable.ic_gray_hand
            )
            tvInspectionTiltle?.text=model!!.inspection!!.inspection_type
            tvDescription?.text=model!!.inspection!!.description
            // Shows the rate followed by its currency, e.g. rate 150 and currency "USD" become
            // "150 USD".
            tvRateOffered?.text="${model!!.inspection!!.rate} ${model!!.inspection!!.currency}"
            tvRegion?.text = model!!.industry_subtype

            // A null rating or hmatch leaves its view at the layout default.
            model!!.about_product!!.rating?.let { rbNetworkRating?.rating = it.toFloat() }
            model!!.about_product!!.product_Rating?.let { rbRating?.rating = it.toFloat() }
            model!!.about_product!!.hmatch?.let { pbHmatch?.progress = it.toInt() }
            tvRating?.text = model!!.about_product!!.product_Rating.toString()
                // The row is hidden when the count is 0 or null. A null Int? compared with 0 is
                // just false, so testing 0 first cannot throw. A count of 3 shows the row with
                // "3".
                if(model!!.about_product!!.quotations == 0||model!!.about_product!!.quotations==null) {
                    findViewById<LinearLayout>(R.id.liTotalQuotation)?.visibility = View.GONE
                }else{
                    tvTotalQuotation?.text = model!!.about_product!!.quotations!!.toString()
                    findViewById<LinearLayout>(R.id.liTotalQuotation)?.visibility = View.VISIBLE

                }
                // Contracts follow the same rule as quotations: the row is shown only for a
                // non-null, non-zero count.
                if(model!!.about_product!!.contracts == 0|| model!!.about_product!!.contracts==null) {
                    findViewById<LinearLayout>(R.id.liTotalContract)?.visibility = View.GONE
                }else {
                    tvTotalContracts?.text = model!!.about_product!!.contracts!!.toString()
                    findViewById<LinearLayout>(R.id.liTotalContract)?.visibility = View.VISIBLE

                }
                // Text fields are hidden when null or empty. A string of spaces is not empty, so
                // it is still shown.
                if(model!!.about_product!!.totalRevenue==null|| model!!.about_product!!.totalRevenue!!.isEmpty()) {
                    findViewById<LinearLayout>(R.id.litotalRevenue)?.visibility = View.GONE
                }else {
                    tvRevenueGenrated?.text = model!!.about_product!!.totalRevenue
                    findViewById<LinearLayout>(R.id.litotalRevenue)?.visibility = View.VISIBLE

                }
                // Maximum, minimum and average rates each use the same null-or-empty test and
                // toggle only their own row.
                if(model!!.about_product!!.maximum_rate==null|| model!!.about_product!!.maximum_rate!!.isEmpty()) {
                    findViewById<LinearLayout>(R.id.liMaxRate)?.visibility = View.GONE
                }else {
                    findViewById<LinearLayout>(R.id.liMaxRate)?.visibility = View.VISIBLE
                    tvMaxRate?.text = model!!.about_product!!.maximum_rate

                }
                if(model!!.about_product!!.minimum_rate==null|| model!!.about_product!!.minimum_rate!!.isEmpty()) {
                    findViewById<LinearLayout>(R.id.liMinRate)?.visibility = View.GONE
                }else {
                    findViewById<LinearLayout>(R.id.liMinRate)?.visibility = View.VISIBLE
                    tvMinRate?.text = model!!.about_product!!.minimum_rate

                }
                if(model!!.about_product!!.average_rate ==null|| model!!.about_product!!.average_rate!!.isEmpty()) {
                    findViewById<LinearLayout>(R.id.liAvgRate)?.visibility = View.GONE
                }else {
                    findViewById<LinearLayout>(R.id.liAvgRate)?.visibility = View.VISIBLE
                    tvAvgRate?.text = model!!.about_product!!.average_rate

                }
            tvNetworkName?.text = model!!.about_product!!.company_name
            // Loads the company image into the round network view with the default network
            // drawable passed as the last argument.
            StaticFunctions.glideImage(
                this@InspectionDetailsActivity,
                model!!.about_product!!.company_image,
                ciNetworkImg,
                R.drawable.ic_defualt_network
            )
            tvHmatch?.text = model!!.about_product!!.hmatch.toString()
                // With no files, or a null files list, the slider is hidden and not left empty.
                if (model!!.files?.isNotEmpty() == true) {
                    val adapter = AdapterImageSlider(model!!.files!!, this@InspectionDetailsActivity)
                    imageSlider?.setSliderAdapter(adapter)
                } else {
                    imageSlider?.visibility = View.GONE
                }

        }catch (e:Exception){

        }
    }

    /**
     * Body is {"productId": id}. The matching branch in notifySuccess sets is_wished to false once
     * the reply arrives.
     */
    private fun hitUnLikeApi() {
        val filterObj = JSONObject()
        filterObj.put("productId", model!!.id)
        Log.d("filterObj", filterObj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.unlikeMarketItem,
            filterObj,
            token!!
        )
    }

    /**
     * Same body as the unlike call, sent to the like URL. Its success branch sets is_wished to
     * true.
     */
    private fun hitLikeApi() {
        val filterObj = JSONObject()
        filterObj.put("productId", model!!.id)
        Log.d("filterObj", filterObj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.likeMarketItem,
            filterObj,
            token!!
        )
    }


    /**
     * This and the following overloads only forward to the interface defaults; the JSONObject
     * overload of notifySuccess is the only one with handling for this screen.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, statusCode: Int?) {
        super.notifyError(requestType, error, url, statusCode)
    }

    override fun notifyPdfSuccess(requestType: ByteArray?, url: String) {
        super.notifyPdfSuccess(requestType, url)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, statusCode: Int?) {
        super.notifySuccess(requestType, response, url, statusCode)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, statusCode: Int?, requestTag: String) {
        super.notifySuccess(requestType, response, url, statusCode, requestTag)
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONArray?, url: String, statusCode: Int?) {
        super.notifySuccess(requestType, response, url, statusCode)
    }

    /**
     * The branches below are separate ifs tested by url.contains, so every reply is checked
     * against all four URLs.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {


        // Expects "data" as the message to show and "reference" for the quotation. The quotation
        // room opens with fixed values "International", "Buy" and "Sent", and isExpired set to
        // false.
        if (url.contains(Urls.marketBidUrl)) {
                val result=response!!.getString("data")
                val reference=response.getString("reference")
                showSuccessMessage(this,result)
                val intent = Intent(this, QuotationRoomActivity::class.java)
                intent.putExtra("referanceNo", reference)
                intent.putExtra("industryType", model!!.industry_type)
                intent.putExtra("fullName", model!!.about_product!!.company_name)
                intent.putExtra("secUserEmployeeId", model!!.emp_id as Serializable?)
                intent.putExtra("userPic", model!!.about_product!!.user_image)
                intent.putExtra("secUserEmail", model!!.about_product!!.user_email)
                intent.putExtra("companyName", model!!.about_product!!.company_name)
                intent.putExtra("companyPic", model!!.about_product!!.company_image)
                intent.putExtra("companyId", model!!.about_product!!.emp_company_id as Serializable?)
                intent.putExtra("industryDescription", "International")
                intent.putExtra("tradeType", "Buy")
                intent.putExtra("qutationType", "Sent")
                intent.putExtra("isExpired", false)
                startActivity(intent)


        }


        // Builds a chat-list entry from one of two reply shapes: a room under "result", or a room
        // under "room". Only the "room" shape sets isActive.
        if (url.contains(Urls.newSingleRoomChatUrl)) {
            Log.d("addPerson", response.toString())
            val chatListModel = NewChatsListModel()
            val lastMsgTime: String?
            if (response!!.has("result")) {
                val result = response.getJSONObject("result")
                val roomId = result.getInt("id")
                lastMsgTime = result.getString("updated_at")
                chatListModel.lastMsgTimeRaw = lastMsgTime
                chatListModel.lastMsgTime = StaticFunctions.convertLastMsgTime(lastMsgTime)
                val users = result.getJSONArray("users")
                // myEmployId is read from the login preferences in init, so the logged-in user's own
                // entry is skipped. Every other user with a non-null "user" writes into the same
                // chatListModel, so the last such user in the array decides the values.
                for (i in 0..users.length() - 1) {
                    val userObj = users.getJSONObject(i)
                    val userEmployeeId = userObj.getInt("id")
                    if (myEmployId != null) {
                        if (userEmployeeId == myEmployId) continue
                    }
                    if (!userObj.isNull("user")) {
                        val user = userObj.getJSONObject("user")

                        //find and assign values in innerUserObj model
                        val innerUserObj = user.getJSONObject("user")
                        val userName = innerUserObj.getString("username")
                        val userFirstName = innerUserObj.getString("first_name")
                        val userLastName = innerUserObj.getString("last_name")
                        val userEmail = innerUserObj.getString("email")
                        val userId = innerUserObj.getInt("id")
                        // org.json stores a JSON null as JSONObject.NULL, which equals null. The
                        // image path is taken only when the key exists and is not a JSON null.
                        if (user!!.has("imgUrl")) {
                            if (!user["imgUrl"].equals(null)) {
                                val imgObj = user.getJSONObject("imgUrl")
                                val imgPath = imgObj.getString("imagePath")
                                chatListModel.userImg = imgPath
                            }

                        }
                        val userOnlineStatus = userObj.getString("online_status")
                        //parse company of another user if or not null
                        if (!userObj["company"].equals(null)) {
                            val company = userObj.getJSONObject("company")
                            val companyName = company.getString("name")
                            chatListModel.companyName = companyName
                        }
                        chatListModel.isOnline = StaticFunctions.checkIsUserOnline(userOnlineStatus)
                        chatListModel.roomId = roomId
                        chatListModel.userName = userName
                        chatListModel.userId = userId
                        chatListModel.firstName = userFirstName
                        chatListModel.lastName = userLastName
                        chatListModel.userEmail = userEmail
                        chatListModel.userEmpId = userEmployeeId
                        chatListModel.chatType = Constants.SINGLE_CHAT_FLAG
                        // Placeholder text until the room has a real last message.
                        chatListModel.lastMsg = "no message"
                    }
                }
            } else {
                val room = response.getJSONObject("room")
                val roomId = room.getInt("id")
                val amIUser1 = room.getBoolean("user1_room_activated")
                val amIUser2 = room.getBoolean("user2_room_activated")
                val roomAdmin = room.getString("room_admin_username")
                // If the stored username is the room admin, the user1 flag decides whether the
                // room is active; otherwise the user2 flag does. An admin name equal to the stored
                // name selects user1_room_activated.
                if (roomAdmin == getStringFromLoginPref(
                        this@InspectionDetailsActivity,
                        this,
                        "username"
                    )
                ) {
                    chatListModel.isActive = amIUser1
                } else {
                    chatListModel.isActive = amIUser2
                }
                lastMsgTime = room.getString("updated_at")
                chatListModel.lastMsgTimeRaw = lastMsgTime
                chatListModel.lastMsgTime = StaticFunctions.convertLastMsgTime(lastMsgTime)
                val users = room.getJSONArray("users")
                // Same per-user parsing as the "result" shape, with the same skip of the logged-in
                // user's own entry.
                for (i in 0..users.length() - 1) {
                    val userObj = users.getJSONObject(i)
                    val userEmployeeId = userObj.getInt("id")
                    if (myEmployId != null) {
                        if (userEmployeeId == myEmployId) continue
                    }
                    if (!userObj.isNull("user")) {
                        val user = userObj.getJSONObject("user")

                        //find and assign values in innerUserObj model
                        val innerUserObj = user.getJSONObject("user")
                        val userName = innerUserObj.getString("username")
                        val userFirstName = innerUserObj.getString("first_name")
                        val userLastName = innerUserObj.getString("last_name")
                        val userEmail = innerUserObj.getString("email")
                        val userId = innerUserObj.getInt("id")
                        if (user!!.has("imgUrl")) {
                            if (!user["imgUrl"].equals(null)) {
                                val imgObj = user.getJSONObject("imgUrl")
                                val imgPath = imgObj.getString("imagePath")
                                chatListModel.userImg = imgPath
                            }
                        }
                        val userOnlineStatus = userObj.getString("online_status")
                        //parse company of another user if or not null
                        if (!userObj["company"].equals(null)) {
                            val company = userObj.getJSONObject("company")
                            val companyName = company.getString("name")
                            chatListModel.companyName = companyName
                        }
                        chatListModel.chatType = Constants.SINGLE_CHAT_FLAG
                        chatListModel.isOnline = StaticFunctions.checkIsUserOnline(userOnlineStatus)
                        chatListModel.roomId = roomId
                        chatListModel.userId = userId
                        chatListModel.firstName = userFirstName
                        chatListModel.lastName = userLastName
                        chatListModel.userEmail = userEmail
                        chatListModel.userEmpId = userEmployeeId
                        chatListModel.lastMsg = "no message"
                    }
                }
            }
            // Runs for both reply shapes, after the loop has filled whatever fields it found.
            openChat(chatListModel)
        }


        // is_wished is set before "detail" is read. A reply without "detail" throws into the empty
        // catch, so the flag stays changed but no message is shown.
        if (url.contains(Urls.likeMarketItem)) {
            try {
                model!!.is_wished = true
                val result=response!!.getString("detail")
                showSuccessMessage(this, result)
            }catch (e:Exception){}
        }
        if (url.contains(Urls.unlikeMarketItem)) {
            try {
                model!!.is_wished = false
                val result=response!!.getString("detail")
                showSuccessMessage(this, result)
            }catch (e:Exception){}
        }
    }


    /**
     * Stores the room through the static view model on NewAllChatsListFragment, which must already
     * exist. It then joins the room over the socket and opens ChatActivity. finish removes this
     * screen from the back stack.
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
     * Sends {"command": "join", "room": roomId} over the shared socket service.
     */
    private fun sendJoiningStatusToSocket(roomId: Int) {
        val joinObj = JSONObject().put("command", "join").put("room", roomId)
        SocketService.sendMessage(joinObj)

    }

    /**
     * Forwards the share link as in-app chat text, with message id 0 and an empty file value.
     */
    override fun hiwacShare() {
        val i    =   Intent(this@InspectionDetailsActivity, FrwdMsgActivity::class.java);
        i.putExtra(Constants.CHAT_TXT,url)
        i.putExtra(Constants.MSG_ID,0)
        i.putExtra(Constants.CHAT_FILE,"")
        this@InspectionDetailsActivity.startActivity(i)
    }

    /**
     * Shares the link as plain text through the system chooser, which has no title.
     */
    override fun otherAppShare() {
        (Intent("android.intent.action.SEND")
            .setAction(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT,url)
            .setType("text/plain").also {
                startActivity(Intent.createChooser(it, null))

            })
    }
}
