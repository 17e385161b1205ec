/*
 * Shows a warehouse market listing and lets the viewer act on it. The screen runs in one of two
 * modes, picked by the intent extra it was opened with. With "MyListing" it shows the owner's view
 * with bid and visit counts and an options menu. With "model" it shows another user's listing with
 * wish and share controls. In both modes init fills the shared model and builds the share url,
 * then populateData copies model fields into the views. Wish, bid and chat clicks post through
 * VolleyService, and every reply comes back to notifySuccess, which picks a branch by matching the
 * request url. onResume closes the screen when static flags set by the edit flow are true.
 */
package com.tech.hailu.activities.market.marketdetailsactivities

import android.annotation.SuppressLint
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

import org.json.JSONObject

/**
 * Is its own Volley result listener (notifySuccess) and its own share listener (hiwacShare,
 * otherAppShare), so dialogs and requests started here call back into this instance.
 */
class WarehouseDetailsActivity : AppCompatActivity(), Communicator.IVolleResult, Communicator.shareListener{

    // initiate Ui
    var btnBack: ImageButton? = null
    var tvUnit: TextView? = null
    var tvMinOrder: TextView? = null
    var tvWarehouseType: TextView? = null
    var tvSpaceAvailable: TextView? = null
    var tvMinRate: TextView? = null
    var tvMaxRate: TextView? = null
    var tvAvgRate: TextView? = null
    var tvRevenueGenrated: TextView? = null
    var tvTotalContracts: TextView? = null
    var tvTotalQuotation: TextView? = null
    var rbNetworkRating: RatingBar? = null
    var ciNetworkImg: CircleImageView? = null
    var tvNetworkName: TextView? = null

    var rbRating: RatingBar? = null
    var tvRating: TextView? = null

    // initiate Ui
    var tvWarehouseLocation: TextView? = null
    var tvAvailablefor: TextView? = null
    var tvDescription: TextView? = null
    var tvTitle: TextView? = null
    var tvRateOffered: TextView? = null
    var imageSlider: SliderView? = null
    var tvRegion: TextView? = null
    var tvHmatch: TextView? = null
    var pbHmatch: ProgressBar? = null


    // initiate object
    var model: MDMarketProduct? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * The logged-in user's employee id. notifySuccess compares it with each room member's id to
     * find the other participant.
     */
    var myEmployId: Int? = null
    /**
     * Listing link built in init. It is passed to the edit screen and used as the shared text by
     * both share paths.
     */
    var url = ""
    /**
     * Only set in owner mode. It carries the bid and visit counts and wraps the product that
     * becomes model.
     */
    var MyListing: MDMyMarket? = null

    @SuppressLint("SetTextI18n", "SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warehouse_details)

        // Runs after setContentView because init looks up views with findViewById, which needs the
        // layout to be inflated first.
        init()
    }

    override fun onResume() {
        super.onResume()
        // The flags are static fields on other activities and are read with !!, so they must
        // already hold a value. When either is true, this screen closes instead of showing data
        // that may be stale or removed.
        if (EditMarketOptionActivity.isDeleted!!){
            finish()
        }

        if (AddProductServicesActivity.isUpdated!!) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Clears the static deletion flag on the way out, so the next detail screen opened does
        // not close itself in its own onResume.
        super.onBackPressed()
        EditMarketOptionActivity.isDeleted = false
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        myEmployId = getIntFromLoginPref(this, this, "myEmployId")
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))

        btnBack = findViewById(R.id.btnBack)
        tvUnit = findViewById(R.id.tvUnit)
        tvMinOrder = findViewById(R.id.tvMinOrder)
        tvWarehouseType = findViewById(R.id.tvWarehouseType)
        tvSpaceAvailable = findViewById(R.id.tvSpaceAvailable)
        tvWarehouseLocation = findViewById(R.id.tvWarehouseLocation)
        imageSlider = findViewById(R.id.imageSlider)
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
        rbRating  = findViewById(R.id.rbRating)

        tvAvailablefor = findViewById(R.id.tvAvailablefor)

        tvRating = findViewById(R.id.tvRating)


        // Passing this as the listener routes every response from this service into notifySuccess.
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")


        // Owner mode shows the options icon and the my-market panel and hides wish and share.
        // model comes from the wrapped product rather than from a separate extra.
        if (intent.hasExtra("MyListing")){
            findViewById<ImageView>(R.id.ivOptions)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liMyMarketDetail)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liOtherMarketDetail)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivIsWished)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivShare)?.visibility = View.GONE

            MyListing = intent.getParcelableExtra<MDMyMarket>("MyListing")

            findViewById<TextView>(R.id.tvBids)?.text = MyListing!!.bids.toString()
            findViewById<TextView>(R.id.tvViews)?.text = MyListing!!.visits.toString()
            model = MyListing!!.product
        }


        // Viewer mode. This block runs after the owner block, so if both extras were present its
        // visibility settings and its model would replace those set above.
        if (intent.hasExtra("model")){
            findViewById<ImageView>(R.id.ivOptions)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivIsWished)?.visibility = View.VISIBLE


            findViewById<LinearLayout>(R.id.liOtherMarketDetail)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liMyMarketDetail)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivShare)?.visibility = View.VISIBLE

            findViewById<ImageView>(R.id.ivShare)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    ShareDialog(this@WarehouseDetailsActivity, this@WarehouseDetailsActivity).openDialog()
                }
            })
            model = intent.getParcelableExtra("model")


            // if this post is wished
            findViewById<ImageView>(R.id.ivIsWished)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    if (StaticFunctions.isNetworkAvailable(this@WarehouseDetailsActivity)){
                        // The icon is swapped right away, but is_wished changes only in
                        // notifySuccess after the server answers. Until then, another tap sends
                        // the same request again.
                        if (model!!.is_wished!!){
                            hitUnLikeApi()
                            findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_gray_hand)
                        }else{
                            hitLikeApi()
                            findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_blue_hand)
                        }
                    }else{
                        Toast.makeText(this@WarehouseDetailsActivity, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }


        // Needs model and its warehousse to be set by one of the two blocks above; if neither
        // extra was present, the !! dereference throws here.
        url = "https://marketplace.example/product-services/productservicedetail?pid=${model!!.id}&industry_type=${model!!.industry_type}&offer_id=${model!!.warehousse!!.id}"

        // onBack Button Listeners
        btnBack?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                onBackPressed()
                EditMarketOptionActivity.isDeleted = false
            }

        })

        // on Options Button Click
        findViewById<ImageView>(R.id.ivOptions)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(this@WarehouseDetailsActivity, EditMarketOptionActivity::class.java)
                    .putExtra("for", "Edit")
                    .putExtra("name", model!!.industry_type)
                    .putExtra("url", url))
            }
        })

        // on Bubble Button Click
        findViewById<LinearLayout>(R.id.btn_bubble)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                apiRequest()
            }
        })


        // visit network link
        findViewById<CardView>(R.id.cvNetworkLink)?.setOnClickListener(object : View.OnClickListener{
            // Sends the listing owner's emp_id so the network screen opens on that employee.
            override fun onClick(p0: View?) {
                startActivity(Intent(this@WarehouseDetailsActivity, NetworkHomeActivity::class.java)
                    .putExtra("employeeId", model!!.emp_id as Serializable?))
            }

        })

        // on bid clicked
        findViewById<LinearLayout>(R.id.liBid)?.setOnClickListener(object : View.OnClickListener{
            // The request goes out only when a network is available. Its reply is handled in the
            // marketBidUrl branch of notifySuccess.
            override fun onClick(p0: View?) {
                if (StaticFunctions.isNetworkAvailable(this@WarehouseDetailsActivity)){
                    BidApi()
                }else{
                    Toast.makeText(this@WarehouseDetailsActivity, resources!!.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
                }
            }

        })

        // Called last, after model has been set by one of the mode blocks.
        populateData()
    }


    private fun apiRequest() {
        // The body names the listing owner as user2 of the room and tags where the request came
        // from with the reach value.
        val addPersonObj = JSONObject()
        addPersonObj.put("user2", model!!.emp_id)
        addPersonObj.put("reach", "BubbleKeyword")
        Log.d("addPersonObj", addPersonObj.toString())
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.newSingleRoomChatUrl, addPersonObj, token!!
        )
    }


    // load data
    @SuppressLint("SetTextI18n")
    private fun populateData(){
        // The whole body sits inside one try. The first exception, for example from a null
        // about_product or warehousse, stops filling at that point and leaves the remaining views
        // at their layout values.
        try {

            if (model!!.is_wished!!){
                findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_blue_hand)
            }else{
                findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_gray_hand)
            }


            // A null rating or hmatch leaves its view at the layout default.
            model!!.about_product!!.product_Rating?.let { rbRating?.rating = it.toFloat() }
            tvWarehouseType?.text = model!!.industry_subtype
            // Joins price and currency with a space: unit_price 20 and currency USD show as "20
            // USD". The next line joins uom and timeUnit with a slash, giving something like
            // "sqft/month".
            tvMinOrder?.text = "${model!!.warehousse!!.unit_price} ${model!!.warehousse!!.currency}"
            tvUnit?.text = "${model!!.warehousse!!.uom}/${model!!.warehousse!!.timeUnit}"
            tvWarehouseLocation?.text = model!!.warehousse!!.location
            // Duration 6 with timeUnit month shows as "6 month". The space line below pairs
            // quantity with uom in the same way.
            tvAvailablefor?.text = "${model!!.warehousse!!.duration} ${model!!.warehousse!!.timeUnit}"
            tvSpaceAvailable?.text = "${model!!.warehousse!!.quantity} ${model!!.warehousse!!.uom}"
            tvRegion?.text = model!!.industry_subtype

            model!!.about_product!!.rating?.let { rbNetworkRating?.rating = it.toFloat() }

            // Converted to Int because ProgressBar.progress takes an integer.
            model!!.about_product!!.hmatch?.let { pbHmatch?.progress = it.toInt() }

            // A string template writes a null product_Rating as the text "null" rather than
            // leaving the view blank.
            tvRating?.text = "${model!!.about_product!!.product_Rating}"

            // The row is shown only for a non-null, non-zero count. For example, 5 quotations show
            // as "5", while 0 or null hides the whole row. Contracts below follow the same rule.
            if (model!!.about_product!!.quotations != null && model!!.about_product!!.quotations != 0){
                tvTotalQuotation?.text = "${model!!.about_product!!.quotations}"
                findViewById<LinearLayout>(R.id.liTotalQuotation)?.visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.liTotalQuotation)?.visibility = View.GONE
            }

            if (model!!.about_product!!.contracts != null && model!!.about_product!!.contracts != 0){
                tvTotalContracts?.text = "${model!!.about_product!!.contracts}"
                findViewById<LinearLayout>(R.id.liTotalContract)?.visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.liTotalContract)?.visibility = View.GONE
            }

            // The revenue and rate values are strings, so a null or an empty string hides the row.
            // Any other value is shown as it is.
            if (model!!.about_product!!.totalRevenue != null && model!!.about_product!!.totalRevenue!!.isNotEmpty()){
                tvRevenueGenrated?.text = "${model!!.about_product!!.totalRevenue}"
                findViewById<LinearLayout>(R.id.litotalRevenue)?.visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.litotalRevenue)?.visibility = View.GONE
            }

            if (model!!.about_product!!.maximum_rate != null && model!!.about_product!!.maximum_rate!!.isNotEmpty()){
                findViewById<LinearLayout>(R.id.liMaxRate)?.visibility = View.VISIBLE
                tvMaxRate?.text = "${model!!.about_product!!.maximum_rate}"
            }else{
                findViewById<LinearLayout>(R.id.liMaxRate)?.visibility = View.GONE
            }

            if (model!!.about_product!!.minimum_rate != null && model!!.about_product!!.minimum_rate!!.isNotEmpty()){
                findViewById<LinearLayout>(R.id.liMinRate)?.visibility = View.VISIBLE
                tvMinRate?.text = "${model!!.about_product!!.minimum_rate}"
            }else{
                findViewById<LinearLayout>(R.id.liMinRate)?.visibility = View.GONE
            }

            if (model!!.about_product!!.average_rate != null && model!!.about_product!!.average_rate!!.isNotEmpty()){
                findViewById<LinearLayout>(R.id.liAvgRate)?.visibility = View.VISIBLE
                tvAvgRate?.text = "${model!!.about_product!!.average_rate}"
            }else{
                findViewById<LinearLayout>(R.id.liAvgRate)?.visibility = View.GONE
            }




            tvNetworkName?.text = model!!.about_product!!.company_name
            StaticFunctions.glideImage(this, model!!.about_product!!.company_image, ciNetworkImg, R.drawable.ic_defualt_network)
            tvHmatch?.text = "${model!!.about_product!!.hmatch}"

            // If there are no files, or a null `files` list, the slider is hidden instead of
            // showing an empty adapter.
            if (model!!.files?.isNotEmpty() == true){
                val adapter = AdapterImageSlider(model!!.files!!, this)
                imageSlider?.setSliderAdapter(adapter)
            }else{
                imageSlider?.visibility = View.GONE
            }
        }catch (e: Exception){}
    }


    // this function is used to get UN like
    private fun hitUnLikeApi(){
        // Sends only the product id. The local is_wished flag becomes false when the unlike reply
        // reaches notifySuccess.
        val filterObj = JSONObject()
        filterObj.put("productId", model!!.id)
        Log.d("filterObj", filterObj.toString())
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.unlikeMarketItem, filterObj, token!!
            )
    }

    // this function is used to get like
    private fun hitLikeApi(){
        // Mirror of hitUnLikeApi against the like endpoint. Its success branch sets is_wished to
        // true.
        val filterObj = JSONObject()
        filterObj.put("productId", model!!.id)
        Log.d("filterObj", filterObj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.likeMarketItem, filterObj, token!!
        )
    }

    private fun BidApi() {
        // The path takes the product id and then the warehouse offer id, each followed by a slash.
        // Ids 12 and 7 append "12/7/" to the bid url. No body is sent.
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.marketBidUrl +"${model!!.id}/"+ "${model!!.warehousse!!.id}/", null, token!!
        )

    }

    /**
     * Picks a branch by checking whether the request url contains each base url. The checks are
     * separate ifs, not else-ifs, so every one of them is evaluated for each reply.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {

        // The bid reply must carry "data" and "reference". The reference becomes the quotation
        // room's id, and the other extras describe the listing owner's side of the exchange, with
        // fixed trade values.
        if (url.contains(Urls.marketBidUrl)){
            val msg = response!!.getString("data")
            val referance = response.getString("reference")
            showSuccessMessage(this, "$msg")
            startActivity(Intent(this, QuotationRoomActivity::class.java)
                .putExtra("referanceNo", referance)
                .putExtra("industryType", model!!.industry_type)
                .putExtra("fullName", model!!.about_product!!.company_name)
                .putExtra("secUserEmployeeId", model!!.emp_id as Serializable?)
                .putExtra("userPic", model!!.about_product!!.user_image)
                .putExtra("secUserEmail", model!!.about_product!!.user_email)
                .putExtra("companyName", model!!.about_product!!.company_name)
                .putExtra("companyPic", model!!.about_product!!.company_image)
                .putExtra("companyId", model!!.about_product!!.emp_company_id as Serializable?)
                .putExtra("industryDescription", "International")
                .putExtra("tradeType", "Buy")
                .putExtra("qutationType", "Sent")
                .putExtra("isExpired", false))
        }

        // A chat reply comes in one of two shapes: a "result" object, or a "room" object that also
        // carries activation flags. Both are turned into one NewChatsListModel for the other
        // participant.
        if (url.contains(Urls.newSingleRoomChatUrl)) {
            Log.d("addPerson", response.toString())
            val roomModel = NewChatsListModel()
            if (response!!.has("result")) {
                val room = response.getJSONObject("result")
                val roomId = room.getInt("id")
                val last_updated = room.getString("updated_at")
                roomModel.lastMsgTimeRaw = last_updated
                roomModel.lastMsgTime = StaticFunctions.convertLastMsgTime(last_updated)
                val usersArray = room.getJSONArray("users")
                // Members whose id equals myEmployId are skipped, so the model describes the other
                // person. When myEmployId is null, no member is skipped, and each one overwrites
                // the same model, so the last member in the array wins.
                for (i in 0 until usersArray.length()) {
                    val usersObject = usersArray.getJSONObject(i)
                    val userEmpId = usersObject.getInt("id")
                    if (myEmployId != null) {
                        if (userEmpId != myEmployId) {
                            if (!usersObject.isNull("user")) {
                                val memberUserObj = usersObject.getJSONObject("user")
                                val user = memberUserObj.getJSONObject("user")
                                val userName = user.getString("username")
                                val firstName = user.getString("first_name")
                                val lastName = user.getString("last_name")
                                val userEmail = user.getString("email")
                                val userId = user.getInt("id")
                                // The image is optional. It is read only when the imgUrl key
                                // exists and is not JSON null.
                                if (memberUserObj.has("imgUrl") && memberUserObj.get("imgUrl") != JSONObject.NULL) {
                                    val imgUrlObj = memberUserObj.getJSONObject("imgUrl")
                                    val imgUrl = imgUrlObj.getString("imagePath")
                                    roomModel.userImg = imgUrl
                                }

                                val onlinestatus = usersObject.getString("online_status")
                                // JSONObject.get throws if the key is missing, so this code
                                // expects "company" to be present even when its value is null.
                                if (usersObject.get("company") != JSONObject.NULL) {
                                    val company_obj = usersObject.getJSONObject("company")
                                    val company_name = company_obj.getString("name")
                                    roomModel.companyName = company_name
                                }

                                roomModel.isOnline= StaticFunctions.checkIsUserOnline(onlinestatus)
                                roomModel.roomId=roomId
                                roomModel.userName=userName
                                roomModel.userId=userId
                                roomModel.firstName=firstName
                                roomModel.lastName=lastName
                                roomModel.userEmail=userEmail
                                roomModel.userEmpId=userEmpId
                                roomModel.chatType= Constants.SINGLE_CHAT_FLAG

                                // The room has just been opened from this screen, so a placeholder
                                // stands in for a last message.
                                roomModel.lastMsg= "no message"


                            }
                        }
                    } else {
                        if (!usersObject.isNull("user")) {
                            val memberUserObj = usersObject.getJSONObject("user")
                            val user = memberUserObj.getJSONObject("user")
                            val userName = user.getString("username")
                            val firstName = user.getString("first_name")
                            val lastName = user.getString("last_name")
                            val userEmail = user.getString("email")
                            val userId = user.getInt("id")
                            if (memberUserObj.has("imgUrl") && memberUserObj.get("imgUrl") != JSONObject.NULL) {
                                val imgUrlObj = memberUserObj.getJSONObject("imgUrl")
                                val imgUrl = imgUrlObj.getString("imagePath")
                                roomModel.userImg = imgUrl
                            }

                            val onlinestatus = usersObject.getString("online_status")
                            if (usersObject.get("company") != JSONObject.NULL) {
                                val company_obj = usersObject.getJSONObject("company")
                                val company_name = company_obj.getString("name")
                                roomModel.companyName = company_name
                            }

                            roomModel.isOnline= StaticFunctions.checkIsUserOnline(onlinestatus)
                            roomModel.roomId=roomId
                            roomModel.userName=userName
                            roomModel.userId=userId
                            roomModel.firstName=firstName
                            roomModel.lastName=lastName
                            roomModel.userEmail=userEmail
                            roomModel.userEmpId=userEmpId
                            roomModel.chatType= Constants.SINGLE_CHAT_FLAG

                            roomModel.lastMsg= "no message"
                        }
                    }
                }
            }else{
                val room = response.getJSONObject("room")
                val roomId = room.getInt("id")
                val user1ActivateRoom = room.getBoolean("user1_room_activated")
                val user2ActivateRoom = room.getBoolean("user2_room_activated")
                val room_admin = room.getString("room_admin_username")

                // Picks which side's activation flag applies to the current user. If the stored
                // username equals room_admin_username, user1's flag is used; otherwise user2's.
                if (room_admin == getStringFromLoginPref(this, this, "username")){
                    roomModel.isActive = user1ActivateRoom
                }else{
                    roomModel.isActive=user2ActivateRoom
                }


                val last_updated = room.getString("updated_at")
                roomModel.lastMsgTimeRaw = last_updated
                roomModel.lastMsgTime = StaticFunctions.convertLastMsgTime(last_updated)

                val usersArray = room.getJSONArray("users")
                for (i in 0 until usersArray.length()) {
                    val usersObject = usersArray.getJSONObject(i)
                    val userEmpId = usersObject.getInt("id")
                    if (myEmployId != null) {
                        // Same member walk as in the result branch. Here the model records userId
                        // but not userName.
                        if (userEmpId != myEmployId) {
                            if (!usersObject.isNull("user")) {
                                val memberUserObj = usersObject.getJSONObject("user")
                                val user = memberUserObj.getJSONObject("user")
                                val userName = user.getString("username")
                                val firstName = user.getString("first_name")
                                val lastName = user.getString("last_name")
                                val userEmail = user.getString("email")
                                val userId = user.getInt("id")
                                if (memberUserObj.has("imgUrl") && memberUserObj.get("imgUrl") != JSONObject.NULL) {
                                    val imgUrlObj = memberUserObj.getJSONObject("imgUrl")
                                    val imgUrl = imgUrlObj.getString("imagePath")
                                    roomModel.userImg= imgUrl
                                }

                                val onlinestatus = usersObject.getString("online_status")
                                if (usersObject.get("company") != JSONObject.NULL) {
                                    val company_obj = usersObject.getJSONObject("company")
                                    val company_name = company_obj.getString("name")
                                    roomModel.companyName=company_name
                                }


                                roomModel.chatType= Constants.SINGLE_CHAT_FLAG
                                roomModel.isOnline=StaticFunctions.checkIsUserOnline(onlinestatus)
                                roomModel.roomId=roomId
                                roomModel.userId=userId
                                roomModel.firstName=firstName
                                roomModel.lastName=lastName
                                roomModel.userEmail=userEmail
                                roomModel.userEmpId=userEmpId
                                roomModel.lastMsg="no message"

                            }
                        }
                    } else {
                        if (!usersObject.isNull("user")) {
                            val memberUserObj = usersObject.getJSONObject("user")
                            val user = memberUserObj.getJSONObject("user")
                            val userName = user.getString("username")
                            val firstName = user.getString("first_name")
                            val lastName = user.getString("last_name")
                            val userEmail = user.getString("email")
                            val userId = user.getInt("id")
                            if (memberUserObj.has("imgUrl") && memberUserObj.get("imgUrl") != JSONObject.NULL) {
                                val imgUrlObj = memberUserObj.getJSONObject("imgUrl")
                                val imgUrl = imgUrlObj.getString("imagePath")

                                roomModel.userImg = imgUrl
                            }

                            val onlinestatus = usersObject.getString("online_status")
                            if (usersObject.get("company") != JSONObject.NULL) {
                                val company_obj = usersObject.getJSONObject("company")
                                val company_name = company_obj.getString("name")
                                roomModel.companyName = company_name
                            }

                            roomModel.chatType= Constants.SINGLE_CHAT_FLAG
                            roomModel.isOnline = StaticFunctions.checkIsUserOnline(onlinestatus)
                            roomModel.roomId=roomId
                            roomModel.userId=userId
                            roomModel.firstName=firstName
                            roomModel.lastName=lastName
                            roomModel.userEmail=userEmail
                            roomModel.userEmpId=userEmpId

                            roomModel.lastMsg= "no message"
                        }
                    }
                }
            }

            // Runs after either shape has been parsed, even if no member matched, in which case
            // the member fields stay at their defaults.
            openChat(roomModel)
        }


        if (url.contains(Urls.likeMarketItem)){
            try {
                // Marks the product as wished only after the server confirms, so the next tap on
                // the icon sends an unlike. Any parse error in this branch is ignored.
                model!!.is_wished = true
                val msg = response!!.getString("detail")
                showSuccessMessage(this, "$msg")
            }catch (e: Exception){}
        }

        if (url.contains(Urls.unlikeMarketItem)){
            try {
                // Clears the wished state after a confirmed unlike. The server's detail text is
                // shown as the message.
                model!!.is_wished = false
                val msg = response!!.getString("detail")
                showSuccessMessage(this, "$msg")
            }catch (e: Exception){}
        }
    }


    private fun openChat(model: NewChatsListModel) {
        // Adds the room to the shared chat-list view model, held statically on the fragment, which
        // must already exist because of the !!. It then announces the join over the socket before
        // opening the chat, and finishes this screen so Back does not return to it.
        NewAllChatsListFragment.allChatRoomsViewModel!!.insertRoom(model)
        sendJoiningStatusToSocket(model.roomId)
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatListModel", model as Parcelable)
        startActivity(intent)
        finish()

    }

    private fun sendJoiningStatusToSocket(room: Int) {
        // The socket message is a JSON object such as {"command":"join","room":42}.
        val msgObj = JSONObject()
        msgObj.put("command", "join")
        msgObj.put("room", room)

        SocketService.sendMessage(msgObj)
    }

    override fun hiwacShare() {
        // Forwards the listing url as chat text, with message id 0 and an empty file field, to the
        // in-app forward screen.
        val i = Intent(this, FrwdMsgActivity::class.java)
        i.putExtra(Constants.CHAT_TXT, url)
        i.putExtra(Constants.MSG_ID, 0)
        i.putExtra(Constants.CHAT_FILE, "")
        startActivity(i)
    }

    override fun otherAppShare() {
        // Sends the url as plain text through the system chooser. A null title uses the platform's
        // default chooser title.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent, null))
    }
}
