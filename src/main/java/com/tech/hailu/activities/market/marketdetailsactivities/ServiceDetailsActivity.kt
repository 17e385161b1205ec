/*
 * Shows one market service offer and lets the user bid on it, mark it as wished, share it, or open
 * a chat with its owner. init picks one of two views from the intent: the owner's view (a
 * MyListing extra, whose product becomes model) or a visitor's view (a model extra). It then wires
 * the click handlers and calls populateData to fill the views from model. Bid, chat, like and
 * unlike requests all go through one VolleyService, and every reply arrives in notifySuccess,
 * which tells them apart by matching parts of the request URL. ShareDialog calls back into
 * hiwacShare or otherAppShare, and both reuse the url built in init.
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

import org.json.JSONObject

/**
 * VolleyService(this, this) reports replies here through IVolleResult, and ShareDialog(this, this)
 * sends the chosen share target back through shareListener.
 */
class ServiceDetailsActivity : AppCompatActivity(), Communicator.IVolleResult,
    Communicator.shareListener {

    /**
     * Created in init before any handler is attached, so all four request methods find it set.
     */
    var volleyService: VolleyService? = null
    /**
     * Read from login preferences; notifySuccess compares it with each room member's id to skip
     * the current user.
     */
    var myEmployId: Int? = null
    var token: String? = null
    /**
     * The product on screen. populateData, the click handlers and notifySuccess all read it with
     * !!, so init must set it from one of the two extras.
     */
    var model: MDMarketProduct? = null
    /**
     * Set only on the owner path; it supplies the bid and visit counts and the product that
     * becomes model.
     */
    var MyListing: MDMyMarket? = null
    var tvMinOrder: TextView? = null
    var tvRegion: TextView? = null
    var pbHmatch: ProgressBar? = null
    var tvHmatch: TextView? = null
    var rbNetworkRating: RatingBar? = null
    var tvNetworkName: TextView? = null
    var ciNetworkImg: CircleImageView? = null
    var tvTotalContracts: TextView? = null
    var tvTotalQuotation: TextView? = null
    var tvAvgRate: TextView? = null
    var tvMinRate: TextView? = null
    var tvMaxRate: TextView? = null
    var tvRevenueGenrated: TextView? = null
    var rbRating: RatingBar? = null
    var tvRating: TextView? = null
    var tvRateOffered: TextView? = null
    var imageSlider: SliderView? = null
    var btnBack: ImageButton? = null
    var tvTitle: TextView? = null
    var tvDescription: TextView? = null
    /**
     * Empty until init builds it from model; the edit screen and both share paths then reuse the
     * same value.
     */
    var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be inflated before init, because init looks up every view by id.
        setContentView(R.layout.activity_service_details)
        init()
    }

    private fun init() {
        myEmployId = getIntFromLoginPref(this, "myEmployId")
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        tvMinOrder = findViewById(R.id.tvMinOrder)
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
        // Each request method reads token with !!, so requests can be sent only once the login
        // preferences hold it.
        token = getStringFromLoginPref(this, "token")
        // Owner path: shows the options icon and the owner statistics, and hides the wish and
        // share icons.
        if (intent.hasExtra("MyListing")) {
            findViewById<ImageView>(R.id.ivOptions)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liMyMarketDetail)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liOtherMarketDetail)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivIsWished)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivShare)?.visibility = View.GONE
            MyListing = intent.getParcelableExtra("MyListing") as MDMyMarket?
            findViewById<TextView>(R.id.tvBids)?.text =
                MyListing!!.bids.toString()
            findViewById<TextView>(R.id.tvViews)?.text =
                MyListing!!.visits.toString()
            // On this path the displayed product is the one nested in the listing, not a separate
            // extra.
            model = MyListing!!.product

        }
        // Visitor path. If both extras are present, this block runs second, so its visibility
        // settings and its model are the ones that remain.
        if (intent.hasExtra("model")) {
            findViewById<ImageView>(R.id.ivOptions)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivIsWished)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liOtherMarketDetail)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.liMyMarketDetail)?.visibility = View.GONE
            findViewById<ImageView>(R.id.ivShare)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivShare)?.setOnClickListener {
                ShareDialog(this, this).openDialog()
            }
            model = intent.getParcelableExtra("model") as MDMarketProduct?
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
                    Toast.makeText(this, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // Needs model and its prod_service to be non-null. The query carries the product id, the
        // industry type and the offer id, in that order.
        url =
            "https://share-portal.example/product-services/productservicedetail?pid=" + model!!.id + "&industry_type=" + model!!.industry_type + "&offer_id=" + model!!.prod_service!!.id

        // Clearing the static isDeleted flag keeps a deletion reported by the edit screen from
        // closing a later details screen in onResume.
        btnBack?.setOnClickListener {
            onBackPressed()
            EditMarketOptionActivity.isDeleted = false
        }
        // Hands the industry type and the share url to the edit screen; when that screen reports
        // back through its static flags, onResume closes this one.
        findViewById<ImageView>(R.id.ivOptions)?.setOnClickListener {
            val intent = Intent(this@ServiceDetailsActivity, EditMarketOptionActivity::class.java)
            intent.putExtra("for", "Edit")
            intent.putExtra("name", model!!.industry_type)
            intent.putExtra("url", url)
            startActivity(intent)
        }
        // Asks the server for a one-to-one chat room with the product's employee; the reply is
        // handled in notifySuccess.
        findViewById<LinearLayout>(R.id.btn_bubble)?.setOnClickListener {
            apiRequest()
        }
        // Opens the owner's network page, keyed by the product's employee id.
        findViewById<CardView>(R.id.cvNetworkLink)?.setOnClickListener {
            val intent = Intent(this, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", model!!.emp_id)
            startActivity(intent)
        }
        // Checks connectivity before bidding; with no network it only shows a toast.
        findViewById<LinearLayout>(R.id.liBid)?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                BidApi()
            } else {
                Toast.makeText(this, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT)
                    .show()
            }

        }

        // Runs after both paths have had a chance to set model, so the fill always uses the final
        // product.
        populateData()
    }

    /**
     * Posts with a null body. The path is marketBidUrl, then the product id, a slash, the offer id
     * and a closing slash; for example, id 12 and offer 5 give marketBidUrl + "12/5/".
     * notifySuccess recognises the reply by the marketBidUrl prefix.
     */
    private fun BidApi() {
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.marketBidUrl + model!!.id + "/" + model!!.prod_service!!.id + "/",
            null,
            token!!
        )
    }

    /**
     * The body names the product's employee as user2 and sets reach to "BubbleKeyword". The reply
     * carries either a result object or a room object, and notifySuccess parses both shapes.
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
     * Both flags are static, so other screens set them and this screen reads them on return. They
     * are read with !!, so each must be non-null. Either flag being true closes this screen.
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
     * Clears the deletion flag on every back press, not only on the back button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EditMarketOptionActivity.isDeleted = false
    }

    /**
     * Everything but the ratings, hmatch and files is read through !!, so the first null field
     * throws and the catch ends the fill quietly. Views set before that point keep their values, and the later ones keep their layout
     * defaults.
     */
    private fun populateData() {
        try {
            // The wish icon starts from the server's is_wished value; the click handler then
            // changes it optimistically.
            if (model!!.is_wished!!)
                findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_blue_hand)
            else
                findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_gray_hand)

            // The ratings go through let, so a null rating leaves the bar at its default without
            // ending the fill.
            model!!.about_product!!.product_Rating?.let { rbRating?.rating = it.toFloat() }
            tvTitle?.text = model!!.industry_type
            tvDescription?.text = model!!.prod_service!!.description
            // The rate and the currency are joined by a space; for example, rate 250 and currency
            // "USD" show "250 USD".
            tvMinOrder?.text =
                model!!.prod_service!!.rate.toString() + " " + model!!.prod_service!!.currency
            tvRegion?.text = model!!.industry_subtype

            model!!.about_product!!.rating?.let { rbNetworkRating?.rating = it.toFloat() }
            model!!.about_product!!.hmatch?.let { pbHmatch?.progress = it.toInt() }
            // There is no null check here: with a null product_Rating, Kotlin's toString shows the
            // text "null".
            tvRating?.text = model!!.about_product!!.product_Rating.toString()

            // The quotation row shows only for a non-null, non-zero count; for example, 0 hides
            // the row and 3 shows "3". The contract row below follows the same rule.
            if (model!!.about_product!!.quotations != null) {
                if (model!!.about_product!!.quotations != 0) {
                    tvTotalQuotation?.text = model!!.about_product!!.quotations.toString()
                    findViewById<LinearLayout>(R.id.liTotalQuotation)?.visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.liTotalQuotation)?.visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.liTotalQuotation)?.visibility = View.GONE

            }
            if (model!!.about_product!!.contracts != null) {
                if (model!!.about_product!!.contracts != 0) {
                    tvTotalContracts?.text = model!!.about_product!!.contracts.toString()
                    findViewById<LinearLayout>(R.id.liTotalContract)?.visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.liTotalContract)?.visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.liTotalContract)?.visibility = View.GONE
            }
            // Revenue and the three rate values are strings, so their rows show only when the
            // value is non-null and non-empty.
            if (model!!.about_product!!.totalRevenue != null) {
                if (model!!.about_product!!.totalRevenue!!.isNotEmpty()) {
                    tvRevenueGenrated?.text =
                        model!!.about_product!!.totalRevenue
                    findViewById<LinearLayout>(R.id.litotalRevenue)?.visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.litotalRevenue)?.visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.litotalRevenue)?.visibility = View.GONE
            }
            if (model!!.about_product!!.maximum_rate != null) {
                if (model!!.about_product!!.maximum_rate!!.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.liMaxRate)?.visibility = View.VISIBLE
                    tvMaxRate?.text = model!!.about_product!!.maximum_rate
                } else {
                    findViewById<LinearLayout>(R.id.liMaxRate)?.visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.liMaxRate)?.visibility = View.GONE
            }
            if (model!!.about_product!!.minimum_rate != null) {
                if (model!!.about_product!!.minimum_rate!!.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.liMinRate)?.visibility = View.VISIBLE
                    tvMinRate?.text = model!!.about_product!!.minimum_rate
                } else {
                    findViewById<LinearLayout>(R.id.liMinRate)?.visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.liMinRate)?.visibility = View.GONE
            }
            if (model!!.about_product!!.average_rate != null) {
                if (model!!.about_product!!.average_rate!!.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.liAvgRate)?.visibility = View.VISIBLE
                    tvAvgRate?.text = model!!.about_product!!.average_rate
                } else {
                    findViewById<LinearLayout>(R.id.liAvgRate)?.visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.liAvgRate)?.visibility = View.GONE
            }

            tvNetworkName?.text = model!!.about_product!!.company_name
            // A placeholder drawable is passed for the company image.
            StaticFunctions.glideImage(
                this,
                model!!.about_product!!.company_image,
                ciNetworkImg,
                R.drawable.ic_defualt_network
            )
            // hmatch feeds both the progress bar above, truncated by toInt, and this text, which
            // shows the raw value.
            tvHmatch?.text = model!!.about_product!!.hmatch.toString()
            // With no files, or a null list, the slider is hidden instead of left empty.
            if (model!!.files?.isNotEmpty() == true) {
                val adapter = AdapterImageSlider(model!!.files!!, this)
                imageSlider?.setSliderAdapter(adapter)
            } else {
                imageSlider?.visibility = View.GONE
            }
        } catch (e: Exception) {
        }

    }

    private fun hitUnLikeApi() {
        val obj = JSONObject()
        obj.put("productId", model!!.id)

        Log.d("filterObj", obj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.unlikeMarketItem, obj, token!!
        )
    }

    private fun hitLikeApi() {
        val obj = JSONObject()
        obj.put("productId", model!!.id)

        Log.d("filterObj", obj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.likeMarketItem, obj, token!!
        )
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The four branches are separate ifs matched by substring on the request URL. The bid
        // reply's "data" is shown as a message, and its "reference" opens the quotation room
        // together with the seller's details from model. Trade type, quotation type and expiry are
        // fixed values.
        if (url.contains(Urls.marketBidUrl)) {
            val data = response!!.getString("data")
            val referance = response.getString("reference")
            showSuccessMessage(data)
            val intent = Intent(this, QuotationRoomActivity::class.java)
            intent.putExtra("referanceNo", referance)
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
        // A NewChatsListModel is built from either reply shape and then passed to openChat.
        if (url.contains(Urls.newSingleRoomChatUrl)) {
            Log.d("addPerson", response.toString())
            val singleGroupModel = NewChatsListModel()

            // Result shape: takes the room id and update time, then fills the model from each
            // member whose id differs from myEmployId. If several members match, the last one's
            // values remain. This branch does not set isActive.
            if (response!!.has("result")) {
                val result = response.getJSONObject("result")
                val roomId = result.getInt("id")
                val updatedTime = result.getString("updated_at")
                singleGroupModel.lastMsgTimeRaw = updatedTime
                singleGroupModel.lastMsgTime = StaticFunctions.convertLastMsgTime(updatedTime)
                val users = result.getJSONArray("users")
                for (j in 0 until users.length()) {
                    val userRes = users.getJSONObject(j)
                    val employeeId = userRes.getInt("id")
                    if (employeeId != myEmployId) {
                        // Members with a null user are skipped, so they contribute nothing to the
                        // model.
                        if (!userRes.isNull("user")) {
                            val userObj = userRes.getJSONObject("user")
                            val user = userObj.getJSONObject("user")
                            // The image is set only when imgUrl is present and not JSON null;
                            // otherwise userImg keeps its default.
                            if (userObj.has("imgUrl") && userObj.get(
                                    "imgUrl"
                                ) != JSONObject.NULL
                            ) {
                                val imgUrl = userObj.getJSONObject("imgUrl")
                                singleGroupModel.userImg = imgUrl.getString("imagePath")
                            }
                            val onlineStatus = userRes.getString("online_status")
                            if (userRes.get("company") != JSONObject.NULL) {
                                val company = userRes.getJSONObject("company")
                                singleGroupModel.companyName = company.getString("name")
                            }
                            val name = user.getString("username")
                            val fName = user.getString("first_name")
                            val lName = user.getString("last_name")
                            val userEmail = user.getString("email")



                            val userId = user.getInt("id")
                            // The online flag is derived from the raw online_status string by
                            // StaticFunctions.checkIsUserOnline.
                            singleGroupModel.isOnline = StaticFunctions.checkIsUserOnline(onlineStatus)
                            singleGroupModel.roomId = roomId
                            singleGroupModel.userName = name
                            singleGroupModel.userId = userId
                            singleGroupModel.firstName = fName
                            singleGroupModel.lastName = lName
                            singleGroupModel.userEmail = userEmail
                            singleGroupModel.userEmpId = employeeId
                            singleGroupModel.chatType = Constants.SINGLE_CHAT_FLAG
                            // The last message is a fixed text here, not one read from the reply.
                            singleGroupModel.lastMsg = "no message"

                        }
                    }
                }
            } else {
                // Room shape: the same member parsing as above, plus choosing the activation flag
                // by comparing the admin username with the stored one.
                val room = response.getJSONObject("room")
                val roomId = room.getInt("id")
                val isActive1 = room.getBoolean("user1_room_activated")
                var isActive2 = room.getBoolean("user2_room_activated")
                val adminUserEmail = room.getString("room_admin_username")

                // The room admin uses the first activation flag, the other member the second
                if (adminUserEmail == getStringFromLoginPref(this, "username")) {
                    singleGroupModel.isActive = isActive1
                } else {
                    singleGroupModel.isActive = isActive2
                }
                val updatedTime = room.getString("updated_at")
                singleGroupModel.lastMsgTimeRaw = updatedTime
                singleGroupModel.lastMsgTime = StaticFunctions.convertLastMsgTime(updatedTime)
                val users = room.getJSONArray("users")
                for (j in 0 until users.length()) {
                    val userRes = users.getJSONObject(j)
                    val employeeId = userRes.getInt("id")
                    if (employeeId != myEmployId) {
                        if (!userRes.isNull("user")) {
                            val userObj = userRes.getJSONObject("user")
                            val user = userObj.getJSONObject("user")
                            if (userObj.has("imgUrl") && userObj.get(
                                    "imgUrl"
                                ) != JSONObject.NULL
                            ) {
                                val imgUrl = userObj.getJSONObject("imgUrl")
                                singleGroupModel.userImg = imgUrl.getString("imagePath")
                            }
                            val onlineStatus = userRes.getString("online_status")
                            if (userRes.get("company") != JSONObject.NULL) {
                                val company = userRes.getJSONObject("company")
                                singleGroupModel.companyName = company.getString("name")
                            }
                            // In this branch the username is read but not assigned, so userName
                            // keeps its default.
                            user.getString("username")
                            val fName = user.getString("first_name")
                            val lName = user.getString("last_name")
                            val userEmail = user.getString("email")



                            val userId = user.getInt("id")
                            singleGroupModel.chatType = Constants.SINGLE_CHAT_FLAG
                            singleGroupModel.isOnline = StaticFunctions.checkIsUserOnline(onlineStatus)
                            singleGroupModel.roomId = roomId
                            singleGroupModel.userId = userId
                            singleGroupModel.firstName = fName
                            singleGroupModel.lastName = lName
                            singleGroupModel.userEmail = userEmail
                            singleGroupModel.userEmpId = employeeId
                            singleGroupModel.lastMsg = "no message"
                        }
                    }
                }
            }
            // Called even when no member matched; the model then holds only the room id, the times
            // and, in the room shape, isActive.
            openChat(singleGroupModel)
        }
        // is_wished is set before "detail" is read, so a reply without that key still updates the
        // flag; the catch only suppresses the message.
        if (url.contains(Urls.likeMarketItem)) {
            try {
                model!!.is_wished = true
                val detail = response!!.getString("detail")
                showSuccessMessage(detail)
            } catch (e: Exception) {
            }
        }
        // Mirror of the like branch: the flag is cleared first, then the detail message is shown
        // if present.
        if (url.contains(Urls.unlikeMarketItem)) {
            try {
                model!!.is_wished = false
                val detail = response!!.getString("detail")
                showSuccessMessage(detail)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Stores the room in the chat list fragment's static view model, which must already exist,
     * sends a join over the socket, opens the chat, and then closes this screen, so back returns
     * past it.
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
     * Builds a message such as {"command":"join","room":42} and hands it to SocketService.
     */
    private fun sendJoiningStatusToSocket(roomId: Int) {
        val joinObj = JSONObject()
            .put("command", "join")
            .put("room", roomId)
        SocketService.sendMessage(joinObj)
    }

    /**
     * Forwards the share url as chat text to FrwdMsgActivity, with message id 0 and an empty file
     * path.
     */
    override fun hiwacShare() {

        val intent = Intent(this, FrwdMsgActivity::class.java)
        intent.putExtra(Constants.CHAT_TXT, url)
        intent.putExtra(Constants.MSG_ID, 0)
        intent.putExtra(Constants.CHAT_FILE, "")
        startActivity(intent)
    }

    /**
     * Sends the url as plain text through the system chooser, with no chooser title.
     */
    override fun otherAppShare() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent, null))
    }
}
