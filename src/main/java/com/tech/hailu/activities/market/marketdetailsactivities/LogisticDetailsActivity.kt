/*
 * Shows the full detail page of a logistics marketplace offer, for either the user's own listing
 * (intent extra "MyListing") or another party's offer (extra "model"). init binds the views, reads
 * the login token and employee id, picks which panels and buttons apply to the case, builds the
 * share link and wires the click handlers, then calls populateData to fill the page from model.
 * Bid and chat requests go out through VolleyService and return in notifySuccess, which branches
 * on the request URL to open a quotation room or a chat room. onResume closes the page when static
 * flags on the edit or add screens are set, and the share dialog calls back into hiwacShare or
 * otherAppShare.
 */
package com.tech.hailu.activities.market.marketdetailsactivities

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

import java.io.Serializable

import org.json.JSONObject

class LogisticDetailsActivity : AppCompatActivity() , Communicator.IVolleResult, Communicator.shareListener {
    /**
     * View references bound in init by findViewById; each stays null if the layout lacks that id,
     * and every later use goes through ?. so a missing view is skipped, not a crash.
     */
    var tvContainerValue: TextView? = null
    var tvContainerType: TextView? = null
    var tvTranspoterTypeValue: TextView? = null
    var tvMeansOfTransport: TextView? = null
    var tvTotalQuotation: TextView? = null
    var tvMinRate: TextView? = null
    var tvRevenueGenrated: TextView? = null
    var tvAvgRate: TextView? = null
    var tvLoadCap: TextView? = null
    var tvPOL: TextView? = null
    var tvPOD: TextView? = null
    var tvFreight: TextView? = null
    var tvFreightUnit: TextView? = null
    var tvTransportType: TextView? = null
    var tvTransportTitle: TextView? = null
    var ivMeanOfTransport: ImageView? = null
    var tvTranspoterCompany: TextView? = null
    var tvTranspoterComapnyName: TextView? = null
    var imageSlider: SliderView? = null
    var tvRating: TextView? = null
    var rbRating: RatingBar? = null
    var pbHmatch: ProgressBar? = null
    var tvRegion:TextView? =null
    var tvHmatch: TextView? = null
    var ciNetworkImg: CircleImageView? = null
    var tvNetworkName: TextView? = null
    var tvTotalContracts: TextView? = null
    var rbNetworkRating: RatingBar? = null
    var tvMaxRate: TextView? = null
    /**
     * Sends the bid and chat requests; replies come back to this activity's notifySuccess because
     * it is passed in as the result listener.
     */
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * The offer shown on the page, taken from MyListing.product or from the "model" extra; nearly
     * every method dereferences it with !!, so it must be set before init finishes.
     */
    var model: MDMarketProduct? = null
    var btnBack: ImageButton? = null
    /**
     * Set only when the page is opened on the user's own listing; supplies the bid and view
     * counts.
     */
    var MyListing: MDMyMarket? = null
    /**
     * Used in notifySuccess to skip the current user's own entry in a chat room's user list.
     */
    var myEmployId:Int?=null
    /**
     * Product link built in init and reused by the edit screen and both share paths; it stays
     * empty only if init throws before building it.
     */
    var url=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistic_details)
        init()
    }
    private fun init() {
        // Read first so the chat reply handling can tell this user apart from the other party.
        myEmployId = getIntFromLoginPref(this, this@LogisticDetailsActivity, "myEmployId")
        setStatusBarColor(this@LogisticDetailsActivity, this, ContextCompat.getColor(this, R.color.white))
        ivMeanOfTransport    = findViewById(R.id.ivMeanOfTransport)
        tvFreightUnit        = findViewById(R.id.tvFreightUnit)
        tvFreight            = findViewById(R.id.tvFreight)
        tvContainerValue     = findViewById(R.id.tvContainerValue)
        tvContainerType      = findViewById(R.id.tvContainerType)
        tvTranspoterTypeValue=findViewById(R.id.tvTranspoterTypeValue)
        tvMeansOfTransport   =findViewById(R.id.tvMeansOfTransport)
        tvTransportTitle     =findViewById(R.id.tvTransportTitle)
        tvTransportType      =findViewById(R.id.tvTransportType)
        tvPOD                =findViewById(R.id.tvPOD)
        tvPOL                =findViewById(R.id.tvPOL)
        tvLoadCap            =findViewById(R.id.tvLoadCap)
        pbHmatch             =findViewById(R.id.pbHmatch)
        tvHmatch             =findViewById(R.id.tvHmatch)
        rbNetworkRating      =findViewById(R.id.rbNetworkRating)
        tvNetworkName        =findViewById(R.id.tvNetworkName)
        ciNetworkImg         =findViewById(R.id.ciNetworkImg)
        tvAvgRate            =findViewById(R.id.tvAvgRate)
        tvMinRate            =findViewById(R.id.tvMinRate)
        tvMaxRate            =findViewById(R.id.tvMaxRate)
        tvRevenueGenrated    =findViewById(R.id.tvRevenueGenrated)
        tvTotalContracts     =findViewById(R.id.tvTotalContracts)
        tvTotalQuotation     =findViewById(R.id.tvTotalQuotation)
        rbRating             =findViewById(R.id.rbRating)
        tvRating             =findViewById(R.id.tvRating)
        imageSlider          =findViewById(R.id.imageSlider)
        tvTranspoterCompany  =findViewById(R.id.tvTranspoterCompany)
        tvTranspoterComapnyName=findViewById(R.id.tvTranspoterComapnyName)
        btnBack              =findViewById(R.id.btnBack)
        tvRegion            =findViewById(R.id.tvRegion)
        // Passing this as the second argument makes notifySuccess receive every reply from this
        // service.
        volleyService        = VolleyService(this, this@LogisticDetailsActivity)
        // Needed by BidApi and apiRequest, which both force it with !!, so a missing token fails
        // at the first request.
        token               = getStringFromLoginPref(
            this,
            this@LogisticDetailsActivity,
            "token"
        )
        // Own-listing case: shows the options menu and the bids/views panel, hides wish and share,
        // and takes model from the listing's product.
        if(intent.hasExtra("MyListing")) {
            findViewById<ImageView>(R.id.ivOptions)?.visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.liMyMarketDetail)?.visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.liOtherMarketDetail)?.visibility=View.GONE
            findViewById<ImageView>(R.id.ivIsWished)?.visibility=View.GONE
            findViewById<ImageView>(R.id.ivShare)?.visibility=View.GONE
            // MyListing!! on the next lines throws if the extra cannot be read as that parcel.
            MyListing= intent.getParcelableExtra("MyListing")
            findViewById<TextView>(R.id.tvBids)?.text=MyListing!!.bids.toString()
            findViewById<TextView>(R.id.tvViews)?.text=MyListing!!.visits.toString()
            model=MyListing!!.product
        }
        // Other-party case: shows wish and share and hides the owner panel; if both extras are
        // present this block runs second, so its model and visibility settings win.
        if(intent.hasExtra("model")){
            findViewById<ImageView>(R.id.ivOptions)?.visibility=View.GONE
            findViewById<ImageView>(R.id.ivIsWished)?.visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.liOtherMarketDetail)?.visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.liMyMarketDetail)?.visibility=View.GONE
            findViewById<ImageView>(R.id.ivShare)?.visibility=View.VISIBLE
            // The dialog gets this activity as its share listener, so its choices land in
            // hiwacShare or otherAppShare.
            findViewById<ImageView>(R.id.ivShare)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    val dialog = ShareDialog(this@LogisticDetailsActivity, this@LogisticDetailsActivity)
                    dialog.openDialog()
                }
            })
            model=intent.getParcelableExtra("model")
            // When online, the icon is set to the opposite of model.is_wished as it stands at
            // click time; is_wished is not changed here, so repeated clicks show the same icon.
            // Offline, only a toast is shown.
            findViewById<ImageView>(R.id.ivIsWished)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    if (StaticFunctions.isNetworkAvailable(this@LogisticDetailsActivity)) {
                        if (model!!.is_wished!!) {
                            findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_gray_hand)
                        } else {
                            findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_blue_hand)
                        }
                    } else {
                        Toast.makeText(this@LogisticDetailsActivity,  resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
        // Needs model and model.logistic to be non-null, so the intent must carry one of the two
        // extras; for product id 12 and logistic id 5 the query ends in
        // pid=12&industry_type=...&offer_id=5.
        url = "https://marketplace.example/product-services/productservicedetail?pid=${model!!.id}&industry_type=${model!!.industry_type}&offer_id=${model!!.logistic!!.id}"
        btnBack?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // onBackPressed below clears isDeleted as well, so the flag is reset whichever way
                // the user leaves.
                onBackPressed()
                EditMarketOptionActivity.isDeleted=false
            }
        })
        // Opens the edit/options screen with mode "Edit", the industry type and the product link;
        // a delete there sets the static isDeleted flag that onResume checks.
        findViewById<ImageView>(R.id.ivOptions)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(this@LogisticDetailsActivity, EditMarketOptionActivity::class.java)
                intent.putExtra("for", "Edit")
                intent.putExtra("name", model!!.industry_type)
                intent.putExtra("url", url)
                startActivity(intent)
            }
        })
        // The bid request is only sent when a network connection is found; otherwise a toast
        // explains why nothing happened.
        findViewById<LinearLayout>(R.id.liBid)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (StaticFunctions.isNetworkAvailable(this@LogisticDetailsActivity)){
                    BidApi()
                }else{
                    Toast.makeText(this@LogisticDetailsActivity, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
                }
            }

        })
        // Opens the offer owner's network page, passing emp_id as a Serializable extra.
        findViewById<CardView>(R.id.cvNetworkLink)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(this@LogisticDetailsActivity, NetworkHomeActivity::class.java)
                intent.putExtra("employeeId", model!!.emp_id as Serializable)
                startActivity(intent)
            }
        })
        // Starts the chat-room request with no network check; the reply is handled in
        // notifySuccess.
        findViewById<LinearLayout>(R.id.btn_bubble)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                apiRequest()
            }
        })
        // Any exception while filling views, such as a null field reached through !!, stops
        // populating at that point and is swallowed, so the rest of the page keeps its layout
        // defaults.
        try {
            populateData()
        } catch (e: Exception) {

        }
    }
    /**
     * Posts with no body to marketBidUrl + productId + "/" + logisticId + "/", e.g. ids 12 and 5
     * give ".../12/5/"; notifySuccess finds the reply by matching that URL prefix.
     */
    private fun BidApi() {
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.marketBidUrl+model!!.id+"/${model!!.logistic!!.id}/",null,token!!)
    }
    private fun apiRequest() {
        // Request body is {"user2": offer owner's emp_id, "reach": "BubbleKeyword"}; the server
        // reply is parsed in notifySuccess.
        val addPersonObj = JSONObject()
        addPersonObj.put("user2",model!!.emp_id)
        addPersonObj.put("reach","BubbleKeyword")
        Log.d("addPersonObj",addPersonObj.toString())
        volleyService?.postDataVolley(RequestType.JsonObjectRequest,Urls.newSingleRoomChatUrl,addPersonObj,token!!)
    }

    /**
     * Both flags are static and forced with !!, so they must be non-null; either one set means the
     * listing was changed elsewhere and this page closes. isUpdated is not reset here.
     */
    override fun onResume() {
        super.onResume()
        if (EditMarketOptionActivity.isDeleted!!){
            finish()
        }
        if (AddProductServicesActivity.isUpdated!!){
            finish()
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        EditMarketOptionActivity.isDeleted=false
    }
    /**
     * Branches on url.contains, so the endpoint prefixes in Urls decide which block handles a
     * reply.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.marketBidUrl)){
            // The bid reply must hold "data" (the message shown) and "reference" (passed on as the
            // quotation reference); a missing key throws JSONException.
            val msg = response!!.getString("data")
            val refId = response.getString("reference")
            showSuccessMessage(this@LogisticDetailsActivity,msg)
            val intent = Intent(
                this@LogisticDetailsActivity,
                QuotationRoomActivity::class.java
            )
            // The other party's details come from about_product; industryDescription, tradeType,
            // qutationType and isExpired are fixed values for every bid from this page.
            intent.putExtra("referanceNo", refId)
            intent.putExtra("industryType", model!!.industry_type)
            intent.putExtra("fullName", model!!.about_product!!.company_name)
            intent.putExtra("secUserEmployeeId", model!!.emp_id as Serializable)
            intent.putExtra("userPic", model!!.about_product!!.user_image)
            intent.putExtra("secUserEmail", model!!.about_product!!.user_email)
            intent.putExtra("companyName", model!!.about_product!!.company_name)
            intent.putExtra("companyPic", model!!.about_product!!.company_image)
            intent.putExtra("companyId", model!!.about_product!!.emp_company_id as Serializable)
            intent.putExtra("industryDescription", "International")
            intent.putExtra("tradeType", "Buy")
            intent.putExtra("qutationType", "Sent")
            intent.putExtra("isExpired", false)
            startActivity(intent)
        }
        // The chat reply arrives in one of two shapes, an object under "result" or one under
        // "room"; both fill the same NewChatsListModel, which openChat then stores and opens.
        if(url.contains(Urls.newSingleRoomChatUrl)){
            Log.d("addPerson", response.toString())
            val chatListModel= NewChatsListModel()
            if (response!!.has("result")){
                val result=response.getJSONObject("result")
                // In the "result" shape isActive is not set, so the model keeps its default.
                val roomId=result.getInt("id")
                val dateTime=result.getString("updated_at")
                chatListModel.lastMsgTimeRaw=dateTime
                chatListModel.lastMsgTime=StaticFunctions.convertLastMsgTime(dateTime)
                val usersData=result.getJSONArray("users")
                // Each user entry whose id is not myEmployId fills the model; with two users (this
                // user and the owner) only the owner's data is used, and with more the last match
                // overwrites earlier ones.
                for (i in 0 until usersData.length()){
                    val singleData=usersData.getJSONObject(i)

                    val chatUserEmpId=singleData.getInt("id")//employee id
                    if (chatUserEmpId != myEmployId){
                        // Entries with a JSON null "user" are skipped entirely, leaving the
                        // model's name fields at their defaults.
                        if (!singleData.isNull("user")) {
                            val chatUserData=singleData.getJSONObject("user")
                            val innerUserObj=chatUserData.getJSONObject("user")
                            val username=innerUserObj.getString("username")
                            val firstName=innerUserObj.getString("first_name")
                            val lastName=innerUserObj.getString("last_name")
                            val userEmail=innerUserObj.getString("email")
                            val userId=innerUserObj.getInt("id")
                            if (chatUserData.has("imgUrl")){
                                // org.json's JSONObject.NULL equals null, so this check skips an
                                // imgUrl that is present but JSON null.
                                if(!chatUserData.get("imgUrl").equals(null)) {
                                    val url = chatUserData.getJSONObject("imgUrl").getString("imagePath")
                                    chatListModel.userImg=url
                                }
                            }

                            val onlineStatus=singleData.getString("online_status")
                            // JSONObject.get throws if "company" is absent; a JSON null company is
                            // skipped by the same equals(null) test as above.
                            if(!singleData.get("company").equals(null)) {
                                val companyNmae=singleData.getJSONObject("company").getString("name")
                                chatListModel.companyName=companyNmae
                            }
                            chatListModel.isOnline=StaticFunctions.checkIsUserOnline(onlineStatus)
                            chatListModel.roomId=roomId
                            chatListModel.userName=username
                            chatListModel.userId=userId
                            chatListModel.firstName=firstName
                            chatListModel.lastName=lastName
                            chatListModel.userEmail=userEmail
                            chatListModel.userEmpId=chatUserEmpId
                            chatListModel.chatType=Constants.SINGLE_CHAT_FLAG
                            // Placeholder last message shown in the chat list until a real message
                            // arrives.
                            chatListModel.lastMsg="no message"
                        }
                    }

                }
            }else{
                // The "room" shape also carries per-user activation flags, read next to set
                // isActive.
                val result=response.getJSONObject("room")
                val roomId=result.getInt("id")
                val is_user1_room_activated=result.getBoolean("user1_room_activated")
                val is_user2_room_activated=result.getBoolean("user2_room_activated")
                val roomAdminUsername= result.getString("room_admin_username")
                // If the stored login username is the room admin, this user's flag is
                // user1_room_activated; otherwise it is user2_room_activated.
                if (roomAdminUsername== getStringFromLoginPref(
                        this@LogisticDetailsActivity,this@LogisticDetailsActivity,"username")) chatListModel.isActive=is_user1_room_activated
                else chatListModel.isActive=is_user2_room_activated
                val dateTime=result.getString("updated_at")
                chatListModel.lastMsgTimeRaw=dateTime
                chatListModel.lastMsgTime=StaticFunctions.convertLastMsgTime(dateTime)
                val usersData=result.getJSONArray("users")
                for (i in 0 until usersData.length()){
                    val singleData=usersData.getJSONObject(i)
                    val chatUserEmpId=singleData.getInt("id")//employee id
                    if (chatUserEmpId != myEmployId){
                        if (!singleData.isNull("user")) {
                            val chatUserData=singleData.getJSONObject("user")
                            val innerUserObj=chatUserData.getJSONObject("user")
                            val username=innerUserObj.getString("username")
                            val firstName=innerUserObj.getString("first_name")
                            val lastName=innerUserObj.getString("last_name")
                            val userEmail=innerUserObj.getString("email")
                            val userId=innerUserObj.getInt("id")
                            if (chatUserData.has("imgUrl")){
                                if(!chatUserData.get("imgUrl").equals(null)) {
                                    val url = chatUserData.getJSONObject("imgUrl").getString("imagePath")
                                    chatListModel.userImg=url
                                }
                            }
                            val onlineStatus=singleData.getString("online_status")
                            if(!singleData.get("company").equals(null)) {
                                val companyNmae=singleData.getJSONObject("company").getString("name")
                                chatListModel.companyName=companyNmae
                            }
                            // This branch sets the same fields as the "result" branch except
                            // userName, which is read from the reply but not assigned.
                            chatListModel.chatType=Constants.SINGLE_CHAT_FLAG
                            chatListModel.isOnline=StaticFunctions.checkIsUserOnline(onlineStatus)
                            chatListModel.roomId=roomId
                            chatListModel.userId=userId
                            chatListModel.firstName=firstName
                            chatListModel.lastName=lastName
                            chatListModel.userEmail=userEmail
                            chatListModel.userEmpId=chatUserEmpId
                            chatListModel.lastMsg="no message"
                        }
                    }
                }
            }
            // Runs even if no other user matched, in which case the room id, time and flags are
            // set but the user fields keep their defaults.
            openChat(chatListModel)
        }

    }
    private fun openChat(chatListModel: NewChatsListModel) {
        // Static view model owned by the chats list fragment; the !! below requires that fragment
        // to have created it during this app run.
        val allChatRoomsViewModel = NewAllChatsListFragment.allChatRoomsViewModel

        // Inserting first lets the chat list show the room before ChatActivity opens.
        allChatRoomsViewModel!!.insertRoom(chatListModel)

        sendJoiningStatusToSocket(chatListModel.roomId)
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatListModel", chatListModel)
        startActivity(intent)
        // This page is closed, so going back from the chat does not return to the offer.
        finish()
    }

    /**
     * Sends {"command": "join", "room": roomId} over the app's socket so the server registers this
     * user in the room before chatting.
     */
    private fun sendJoiningStatusToSocket(roomId: Int) {
        val obj = JSONObject()
        obj.put("command", "join")
        obj.put("room", roomId)
        SocketService.sendMessage(obj)
    }

    /**
     * Filled in order; because init wraps the call in a try with an empty catch, the first null
     * hit by !! leaves every later view unfilled.
     */
    private fun populateData() {
        // Blue hand means wished, gray means not; the wish click handler in init shows the reverse
        // of this state.
        if (model!!.is_wished!!) {
            findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_blue_hand)
        } else {
            findViewById<ImageView>(R.id.ivIsWished)?.setImageResource(R.drawable.ic_gray_hand)
        }

        // Rating bars and the hmatch bar are only set when their values are non-null; otherwise
        // they keep their layout defaults.
        model!!.about_product!!.product_Rating?.let { rbRating?.setRating(it.toFloat()) }
        // Matched case-insensitively; Road and Air share the truck title, Rail and Sea share the
        // container-load title, and any other value leaves title, company label and icon
        // unchanged.
        tvMeansOfTransport?.text=model!!.logistic!!.means_of_transport
        if (model!!.logistic!!.means_of_transport.equals("Road",ignoreCase = true)){
            tvTransportTitle?.text=getString(com.tech.hailu.R.string.truck)
            tvTranspoterCompany?.text=getString(com.tech.hailu.R.string.truck_company_name)
            tvTranspoterComapnyName?.text=model!!.logistic!!.truck_compnay_name
            ivMeanOfTransport?.setImageResource(R.drawable.ic_road_transport)
        }else if (model!!.logistic!!.means_of_transport.equals("Air",ignoreCase = true)){
            tvTransportTitle?.text=getString(com.tech.hailu.R.string.truck)
            tvTranspoterCompany?.text=getString(com.tech.hailu.R.string.airline_company)
            tvTranspoterComapnyName?.text=model!!.logistic!!.airline_company
            ivMeanOfTransport?.setImageResource(R.drawable.ic_air_transport)
        }else if (model!!.logistic!!.means_of_transport.equals("Rail",ignoreCase = true)){
            tvTransportTitle?.text=getString(com.tech.hailu.R.string.container_load)
            tvTranspoterCompany?.text=getString(com.tech.hailu.R.string.rail_company_name)
            tvTranspoterComapnyName?.text=model!!.logistic!!.rail_compnay_name
            ivMeanOfTransport?.setImageResource(R.drawable.ic_train_transport)
        }else if (model!!.logistic!!.means_of_transport.equals("Sea",ignoreCase = true)){
            tvTransportTitle?.text=getString(com.tech.hailu.R.string.container_load)
            tvTranspoterCompany?.text=getString(com.tech.hailu.R.string.shiping_company_name)
            tvTranspoterComapnyName?.text=model!!.logistic!!.sea_shipping_company
            ivMeanOfTransport?.setImageResource(R.drawable.ic_sea_transport)
        }

        tvLoadCap?.text=model!!.logistic!!.load_capacity
        tvPOL?.text=model!!.logistic!!.pol
        tvPOD?.text=model!!.logistic!!.pod
        // Price then currency, separated by a space.
        tvFreight?.text="${model!!.logistic!!.freight_price.toString()} ${model!!.logistic!!.freight_currency }"
        // load_capacity!! throws when it is null, which ends populating here. FCL shows container
        // size and type per container; LCL and LTL show freight type and unit of measure with a
        // "/uom" suffix, e.g. uom "kg" shows "/kg"; FTL shows truck type and hides the container
        // rows.
        if (model!!.logistic!!.load_capacity!!.equals("FCL",ignoreCase = true)){
            tvTransportType?.text=getString(com.tech.hailu.R.string.container_size)
            tvContainerType?.text=getString(com.tech.hailu.R.string.container_type)
            tvFreightUnit?.text=getString(com.tech.hailu.R.string.per_container)
            tvTranspoterTypeValue?.text=model!!.logistic!!.container_size
            tvContainerValue?.text=model!!.logistic!!.container_type
        }else if (model!!.logistic!!.load_capacity!!.equals("LCL",ignoreCase = true)){
            tvTransportType?.text=getString(com.tech.hailu.R.string.frieght)
            tvTranspoterTypeValue?.text=model!!.logistic!!.freight_type
            tvContainerType?.text=getString(com.tech.hailu.R.string.uom)
            tvFreightUnit?.text="/${model!!.logistic!!.freight_uom}"
            tvContainerValue?.text=model!!.logistic!!.freight_uom
        }else if (model!!.logistic!!.load_capacity!!.equals("FTL",ignoreCase = true)){
            tvTransportType?.text=getString(com.tech.hailu.R.string.truck_type)
            tvTranspoterTypeValue?.text=model!!.logistic!!.truck_type
            tvContainerType?.visibility=View.GONE
            tvContainerValue?.visibility=View.GONE
            tvFreightUnit?.text=getString(com.tech.hailu.R.string.per_container)
        }else if (model!!.logistic!!.load_capacity!!.equals("LTL",ignoreCase = true)){
            tvTransportType?.text=getString(com.tech.hailu.R.string.frieght)
            tvContainerType?.text=getString(com.tech.hailu.R.string.uom)
            tvTranspoterTypeValue?.text=model!!.logistic!!.freight_type
            tvContainerValue?.text=model!!.logistic!!.freight_uom
            tvFreightUnit?.text="/${model!!.logistic!!.freight_uom}"
        }
        // The region line shows industry_subtype.
        tvRegion?.text=model!!.industry_subtype
        model!!.about_product!!.rating?.let { rbNetworkRating?.setRating(it.toFloat()) }
        model!!.about_product!!.hmatch?.let { pbHmatch?.progress = it.toInt() }
        // A null product_Rating is shown as the text "null", since Kotlin's toString on null gives
        // that string.
        tvRating?.text=model!!.about_product!!.product_Rating.toString()
        // The quotation row appears only for a non-null, non-zero count, e.g. 0 hides it; the
        // contract row below follows the same rule.
        if (model!!.about_product!!.quotations!=null&&model!!.about_product!!.quotations!!.toInt()!=0){
            tvTotalQuotation?.text=model!!.about_product!!.quotations!!.toString()
            findViewById<LinearLayout>(R.id.liTotalQuotation)?.visibility=View.VISIBLE
        }
        else findViewById<LinearLayout>(R.id.liTotalQuotation)?.visibility=View.GONE

        if (model!!.about_product!!.contracts!=null&&model!!.about_product!!.contracts!!.toInt()!=0){
            tvTotalContracts?.text=model!!.about_product!!.contracts!!.toString()
            findViewById<LinearLayout>(R.id.liTotalContract)?.visibility=View.VISIBLE
        }
        else findViewById<LinearLayout>(R.id.liTotalContract)?.visibility=View.GONE

        // Revenue and the three rate rows are hidden when the value is null or empty and shown
        // with the text otherwise; the max-rate check is written as the negation of the same test.
        if (model!!.about_product!!.totalRevenue==null||!model!!.about_product!!.totalRevenue!!.isNotEmpty())findViewById<LinearLayout>(R.id.litotalRevenue)?.visibility=View.GONE
        else {
            tvRevenueGenrated?.text=model!!.about_product!!.totalRevenue
            findViewById<LinearLayout>(R.id.litotalRevenue)?.visibility=View.VISIBLE
        }

        if (!(model!!.about_product!!.maximum_rate==null||!model!!.about_product!!.maximum_rate!!.isNotEmpty())){
            findViewById<LinearLayout>(R.id.liMaxRate)?.visibility=View.VISIBLE
            tvMaxRate?.text=model!!.about_product!!.maximum_rate
        }
        else findViewById<LinearLayout>(R.id.liMaxRate)?.visibility=View.GONE
        if (model!!.about_product!!.minimum_rate==null||!model!!.about_product!!.minimum_rate!!.isNotEmpty())findViewById<LinearLayout>(R.id.liMinRate)?.visibility=View.GONE
        else {
            findViewById<LinearLayout>(R.id.liMinRate)?.visibility=View.VISIBLE
            tvMinRate?.text=model!!.about_product!!.minimum_rate
        }

        if (model!!.about_product!!.average_rate==null||!model!!.about_product!!.average_rate!!.isNotEmpty())findViewById<LinearLayout>(R.id.liAvgRate)?.visibility=View.GONE
        else {
            findViewById<LinearLayout>(R.id.liAvgRate)?.visibility=View.VISIBLE
            tvAvgRate?.text=model!!.about_product!!.average_rate
        }
        tvNetworkName?.text=model!!.about_product!!.company_name
        // Loads the company logo into the round image view through the shared Glide helper.
        StaticFunctions.glideImageCompress(this@LogisticDetailsActivity,model!!.about_product!!.company_image,ciNetworkImg)
        tvHmatch?.text=model!!.about_product!!.hmatch.toString()
        // The slider is hidden when there are no files, or when files is null.
        if (model!!.files?.isNotEmpty() == true){
            val adapter = AdapterImageSlider(model!!.files!!,this@LogisticDetailsActivity)
            imageSlider?.setSliderAdapter(adapter)
        }else{
            imageSlider?.visibility=View.GONE
        }
    }

    /**
     * Forwards the product link as chat text to the in-app forward screen, with message id 0 and
     * an empty file value.
     */
    override fun hiwacShare() {
        val intent = Intent(this@LogisticDetailsActivity, FrwdMsgActivity::class.java)
        intent.putExtra(Constants.CHAT_TXT, url)
        intent.putExtra(Constants.MSG_ID, 0)
        intent.putExtra(Constants.CHAT_FILE, "")
        startActivity(intent)
    }

    /**
     * Sends the product link as plain text through the system chooser, which has no title here.
     */
    override fun otherAppShare() {
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT,url)
        sharingIntent.type = "text/plain"
        startActivity(Intent.createChooser(sharingIntent, null))
    }
}
