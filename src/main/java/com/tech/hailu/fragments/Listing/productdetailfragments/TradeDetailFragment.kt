/*
 * Shows the detail of one trade listing and handles its chat, like and share actions. Once the
 * view is inflated, the fragment builds its objects, binds its widgets and loads the trade detail
 * by GET when the network is up. Otherwise it shows a retry panel. VolleyService replies through
 * the two notifySuccess overloads: the String reply fills the fields that bindData writes to the
 * screen, and JSON replies handle chat-room creation and the like, unlike and share posts. The
 * like and share counts change on screen when tapped, before the server replies. mcontext is set
 * in onAttach, and createObjects depends on it.
 */
package com.tech.hailu.fragments.Listing.productdetailfragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.android.volley.VolleyError
import com.smarteist.autoimageslider.SliderView
import com.tech.hailu.R
import com.tech.hailu.activities.ChatTabsActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * The itemId and From properties override members of ListingDetailState. The saved-instance
 * callbacks pass them to saveListingState and restoreListingState.
 */
class TradeDetailFragment(override var itemId: Int?, from: String) : BaseFragment(), Communicator.IVolleResult, ListingDetailState {
    /**
     * The no-argument constructor lets the system recreate the fragment. It passes a null itemId
     * and an empty From, and setView treats that From as the my-product layout.
     */
    constructor() : this(null, "")

    /**
     * Only a case-insensitive match of "Searched" picks the searched layout in setView, and any
     * other value picks the my-product one. The !! in setView needs this to be non-null.
     */
    override var From: String? = from
    var mcontext: Context? = null
    var cv_like: CardView? = null
    var cv_notShared: CardView? = null
    var iv_shared: ImageView? = null
    var iv_unlike: ImageView? = null
    var tv_productTitle: TextView? = null
    var tv_address: TextView? = null
    var tv_minOrder: TextView? = null
    var tv_unitPrice: TextView? = null
    var tv_description: TextView? = null
    var tv_companyName: TextView? = null
    var tv_noOfContracts: TextView? = null
    var tv_noOfViews: TextView? = null
    var tv_noOfQuotions: TextView? = null
    var tv_noOfbids: TextView? = null
    var tv_noOfVisit: TextView? = null
    var tv_noOfVisits: TextView? = null
    var tv_likes_count: TextView? = null
    var tv_shareCount: TextView? = null
    var imageSlider: SliderView? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var employeeId: Int? = null
    /**
     * The signed-in user's own employee id, read from login preferences. It marks this user's
     * votes in the detail reply and skips this user among the chat-room members.
     */
    var myEmployId: Int? = null
    /**
     * Stays null until the detail reply is parsed. The reply then sets it to the listing's room
     * id, or to 0 when room_id is JSON null, and a chat-room reply replaces it with the new room's
     * id.
     */
    var roomId: Int? = null
    var firstName: String? = null
    var last_name: String? = null
    var imagePath: String? = null
    var companyName: String? = null
    var onlineStatus: String? = null
    var username: String? = null
    var userId: Int? = null
    /**
     * Created empty in createObjects. Each detail reply appends one path per entry of
     * product.files.
     */
    var ImagesArray: ArrayList<String>? = null
    var address: String? = null
    var title: String? = null
    var description: String? = null
    var minOrder: String? = null
    var price: String? = null
    var noOfQuotations: Int? = null
    var noOfContracts: Int? = null
    var noOfBids: Int? = null
    var noOfVisits: Int? = null
    var totalLiked: Int? = null
    /**
     * Id sent as watchlist_id by the like, unlike and share posts. It stays null unless the
     * product carries a pro_watch object.
     */
    var watchListId: Int? = null
    var li_chat: LinearLayout? = null
    var li_searched: LinearLayout? = null
    var li_myproduct: LinearLayout? = null
    var li_noInternet: LinearLayout? = null
    var li_like_share: LinearLayout? = null
    var btn_retry: Button? = null
    /**
     * Both counts are set only from the pro_watch arrays, so they stay null until a reply with
     * that object arrives. The change*Count methods dereference them with !!.
     */
    var shares: Int? = null
    var upVotes: Int? = null




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The layout is inflated without attaching, and init runs before the view is returned.
        // Every widget reference therefore exists before any request is sent.
        val view: View = inflater.inflate(R.layout.fragment_trade_detail, container, false)
        init(view)
        return view
    }
    private  fun setView(view: View?){
        // Case-insensitive, so "searched" and "SEARCHED" also show the searched layout.
        if (From!!.equals("Searched",true)) {
            li_searched?.setVisibility(View.VISIBLE)
            li_myproduct?.setVisibility(View.GONE)
        } else {
            li_searched?.setVisibility(View.GONE)
            li_myproduct?.setVisibility(View.VISIBLE)
        }
        // The like/share row is hidden whichever layout is chosen. Its click listeners are still
        // set in clicks.
        li_like_share!!.hide()

    }

    fun init(view: View?) {
        // createObjects must run first, because the token it reads is needed by volleyRequests
        // below.
        createObjects()
        bindViews(view)
        setView(view)
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequests()

        } else {
            // The retry button and no-internet panel are looked up only on this offline path. A
            // tap while still offline does nothing, so the panel stays visible.
            btn_retry = view!!.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            li_noInternet?.setVisibility(View.VISIBLE)
            btn_retry?.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View) {
                    if (StaticFunctions.isNetworkAvailable(requireContext())) {
                        li_noInternet?.setVisibility(View.GONE)
                        volleyRequests()
                    }
                }

            })
        }
        // Listeners are set on both paths, so chat, like and share taps are accepted before the
        // detail has loaded.
        clicks()

    }

    private fun clicks() {
        li_chat!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                navigateToChat()
            }
        })

        cv_notShared!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // The request is sent and the count changes at once, without waiting for a reply.
                // A failed post leaves the raised count on screen.
                sharePostVolleyRequest()
                changeShareCount()
            }
        })
        cv_like!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                likePostVolleyRequest()
                changeLikeCount()
            }
        })
        iv_unlike!!.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                unlikePostVolleyRequest()
                changeUnLikeCount()
            }
        })
    }

    /**
     * Like, unlike and share all post the same one-field body, {"watchlist_id": id}, with the
     * stored token. Only the URL differs, and notifySuccess uses that URL to tell the replies
     * apart.
     */
    private fun likePostVolleyRequest() {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("watchlist_id",watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlLikeWatchListPost,
            jsonObject,
            token!!
        )
    }
    private fun unlikePostVolleyRequest() {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("watchlist_id",watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlUnLikeWatchListPost,
            jsonObject,
            token!!
        )
    }

    private fun sharePostVolleyRequest() {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("watchlist_id",watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlShareWatchListPost,
            jsonObject,
            token!!
        )
    }

    private fun changeShareCount() {
        // For example, 2 shares becomes 3, and the share card is swapped for the shared icon so it
        // cannot be tapped again.
        shares=shares!! + 1
        tv_shareCount!!.setText(shares.toString())
        currentShared()

    }

    private fun changeUnLikeCount() {
        // For example, 4 up-votes becomes 3, and the like card is shown again in place of the
        // unlike icon.
        upVotes=upVotes!! - 1
        tv_likes_count!!.setText(upVotes.toString())
        currentUnLiked()

    }

    private fun changeLikeCount() {
        // For example, 3 up-votes becomes 4, and currentLiked swaps the like card for the unlike
        // icon.
        upVotes=upVotes!! + 1
        tv_likes_count!!.setText(upVotes.toString())
        currentLiked()

    }

    private fun currentShared() {
        cv_notShared!!.hide()
        iv_shared!!.show()
    }

    private fun currentUnLiked() {
        iv_unlike!!.hide()
        cv_like!!.show()
    }

    private fun navigateToChat() {
        // a room id of 0 means no chat room exists yet, so one is created first; a null one means
        // the detail has not loaded, so neither is done
        if (roomId == null) return
        // The roomId != null test always holds after the early return, so only the 0 case decides
        // the branch.
        if (roomId != null && roomId == 0) {
            addChat()
        } else {
            // The extras describe the other party, using the fields filled by the detail reply or
            // by the chat-room reply.
            val intent = Intent(mcontext!!, ChatTabsActivity::class.java)
            intent.putExtra("secUserName", firstName + " " + last_name)
            intent.putExtra("companyName", companyName)
            intent.putExtra("userImg", imagePath)
            intent.putExtra("roomId", roomId)
            intent.putExtra("onlineTime", onlineStatus)
            intent.putExtra("secUserId", userId)
            intent.putExtra("employeeId", employeeId)
            mcontext!!.startActivity(intent)
        }
    }

    /**
     * Posts the listing owner's employee id as user2 to create a one-to-one room. The JSON branch
     * of notifySuccess then reads the new room id and calls navigateToChat again.
     */
    private fun addChat() {
        var reach:String=""
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("user2", employeeId)
        jsonObject.put("reach", reach)
        // The safe call lets a null volleyService skip the post silently. The token still needs to
        // be non-null.
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.newSingleRoomChatUrl,
            jsonObject,
            token!!
        )
    }


    private fun bindViews(view: View?) {
        li_like_share = view!!.findViewById(R.id.li_like_share)
        tv_likes_count = view.findViewById(R.id.tv_likes_count)
        tv_shareCount = view.findViewById(R.id.tv_shareCount)
        tv_noOfViews = view.findViewById(R.id.tv_noOfViews)
        tv_noOfbids = view.findViewById(R.id.tv_noOfbids)
        tv_noOfVisit = view.findViewById(R.id.tv_noOfVisit)
        // The chat row is looked up by the id li_chat11.
        li_chat = view.findViewById(R.id.li_chat11)
        li_searched = view.findViewById(R.id.li_searched)
        li_myproduct = view.findViewById(R.id.li_myproduct)

        tv_companyName = view.findViewById(R.id.tv_companyName)

        tv_noOfVisits = view.findViewById(R.id.tv_noOfVisits)
        tv_noOfContracts = view.findViewById(R.id.tv_noOfContracts)
        tv_noOfQuotions = view.findViewById(R.id.tv_noOfQuotions)
        tv_description = view.findViewById(R.id.tv_description)
        tv_unitPrice = view.findViewById(R.id.tv_unitPrice)
        tv_minOrder = view.findViewById(R.id.tv_minOrder)
        tv_address = view.findViewById(R.id.tv_address)
        tv_productTitle = view.findViewById(R.id.tv_productTitle)
        imageSlider = view.findViewById(R.id.sliderView)
        cv_like = view.findViewById(R.id.cv_like)
        iv_unlike = view.findViewById(R.id.iv_unlike)
        iv_shared = view.findViewById(R.id.iv_shared)
        cv_notShared = view.findViewById(R.id.cv_notShared)
    }

    private fun volleyRequests() {
        // The URL is the base trade-detail URL plus the item id and a slash, for example id 42
        // gives base + "42/". The reply arrives in the String overload of notifySuccess.
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.productServicesTradeDetailUrl + itemId + "/",
            token!!
        )
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?,
    ) {
        // Replies are matched by a substring of their URL. Each check is a separate if, not an
        // else-if.
        if (url.contains(Urls.newSingleRoomChatUrl)) {
            val result = response!!.getJSONObject("result")
            roomId = result.getInt("id")
            val userArray = result.getJSONArray("users")
            // Every member whose id differs from myEmployId overwrites the other-party fields, so
            // with several such members the last one wins. If myEmployId is null, every member
            // matches.
            for (i in 0 until userArray.length()) {
                val users = userArray.getJSONObject(i)
                val employeeIds = users.getInt("id")
                if (myEmployId==null || employeeIds != myEmployId) {
                    employeeId = employeeIds
                    val employee = users.getJSONObject("user")
                    val employees = employee.getJSONObject("user")
                    userId = employees.getInt("id")
                    username = employees.getString("username")
                    firstName = employees.getString("first_name")
                    last_name = employees.getString("last_name")
                    val email = employees.getString("email")
                    val empId = employees.getInt("id")
                    // imagePath changes only when imgUrl is present. Otherwise any value kept from
                    // the detail reply stays.
                    if (employee.has("imgUrl")) {
                        val imgUrl = employee.getJSONObject("imgUrl")
                        imagePath = imgUrl.getString("imagePath")
                    }
                    onlineStatus = users.getString("online_status")
                    val companyOBJ = users.getJSONObject("company")
                    companyName = companyOBJ.getString("name")
                }
            }
            // roomId now holds the new room's id, so this second call opens the chat unless the
            // server returned 0.
            navigateToChat()
        }
        if (url.contains(Urls.urlLikeWatchListPost)){
            showSuccessMessage(mcontext!!,mcontext!!.getString(R.string.post_liked))
        }
        if (url.contains(Urls.urlUnLikeWatchListPost)){
            showSuccessMessage(mcontext!!,mcontext!!.getString(R.string.post_unliked))
        }
        if (url.contains(Urls.urlShareWatchListPost)){
            showSuccessMessage(mcontext!!,mcontext!!.getString(R.string.post_shared))
        }

    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
    ) {
        if (url.contains(Urls.productServicesTradeDetailUrl)) {
            try {
                // Any exception from here on, such as a missing key or a wrong type that makes
                // getInt throw a JSONException, jumps to the catch block. The fields set before
                // that point are kept.
                val jsonObj = JSONObject(response!!)
                val result = jsonObj.getJSONObject("result")
                noOfQuotations = result.getInt("Quotations")
                noOfContracts = result.getInt("Contracts")
                totalLiked = result.getInt("totalLiked")
                // In org.json the JSONObject.NULL sentinel equals null, so a JSON null room_id
                // sets roomId to 0. A later chat tap then creates a room.
                if (!result.get("room_id").equals(null)) {
                    roomId = result.getInt("room_id")
                }
                else{
                    roomId=0
                }

                val productOBJ = result.getJSONObject("product")

                if (productOBJ.has("pro_watch")) {
                    val productWatch_OBJ = productOBJ.getJSONObject("pro_watch")
                    val watchlistOBJ = productWatch_OBJ.getJSONObject("watchlist")
                    watchListId = watchlistOBJ.getInt("id")
                    val reshareWatchlistArray=watchlistOBJ.getJSONArray("reshareWatchlist")
                    val votedWatchlistArray=watchlistOBJ.getJSONArray("votedWatchlist")
                    // An element equal to myEmployId means this user has already voted, so the
                    // unlike icon is shown. For example, a list [5, 9] with myEmployId 9 counts as
                    // liked.
                    for (i in 0 until votedWatchlistArray.length()) {
                        if(votedWatchlistArray.get(i) ==myEmployId){
                            currentLiked()
                        }
                    }
                    // The counts are the array sizes, so three voters give upVotes 3.
                    upVotes=votedWatchlistArray.length()
                    shares=reshareWatchlistArray.length()
                }

                // getInt returns a non-null Int, so this test always passes. A missing or
                // non-numeric Bids makes getInt throw instead.
                if (!result.getInt("Bids").equals(null)) {

                    noOfBids = result.getInt("Bids")
                }
                if (!result.getInt("Visits").equals(null)) {

                    noOfVisits = result.getInt("Visits")
                }


                val employee = productOBJ.getJSONObject("user")
                onlineStatus = employee.getString("online_status")
                val companyOBJ = employee.getJSONObject("company")
                companyName = companyOBJ.getString("name")
                val employees = employee.getJSONObject("user")
                employeeId = employees.getInt("id")
                // imgUrl may be JSON null. The NULL sentinel equals null, so that case leaves
                // imagePath unchanged.
                if (!employees.get("imgUrl")
                        .equals(null)
                ) {
                    val imgUrl = employees.getJSONObject("imgUrl")
                    imagePath = imgUrl.getString("imagePath")
                }

                // The profile object nests a further "user" object that holds the account id,
                // username and names.
                val users = employees.getJSONObject("user")

                userId = users.getInt("id")
                username = users.getString("username")
                firstName = users.getString("first_name")
                last_name = users.getString("last_name")


                val tradeOBJ = productOBJ.getJSONObject("trade")
                val addressOBJ = tradeOBJ.getJSONObject("address_pol")
                address = addressOBJ.getString("address_title")
                title = tradeOBJ.getString("title")
                description = tradeOBJ.getString("description")
                val currencyCode = tradeOBJ.getString("currency")
                // The price is the decimal value followed by the currency code, for example 12.5
                // with USD gives "12.5 USD".
                price = "${tradeOBJ.getDouble("price")} $currencyCode"
                val moq = tradeOBJ.getInt("min_orders")
                val uom = tradeOBJ.getString("uom")
                // The order quantity is followed by its unit, for example 10 and kg give "10 kg".
                minOrder = "$moq $uom"
                val arrayImages = productOBJ.getJSONArray("files")
                for (i in 0 until arrayImages.length()) {
                    val productImages = arrayImages.getJSONObject(i)
                    val filePath = productImages.getString("filePath")
                    ImagesArray!!.add(filePath)
                }
                // The text views are filled after the whole response has parsed. An exception
                // at any earlier step skips setSlider, and bindData shows the fields parsed so far.
                bindData()
                setSlider()
            } catch (e: Exception) {
                e.printStackTrace()
                // The text views are filled with whatever was parsed before the failure, and the
                // image slider is not set up.
                bindData()
            }

        }


    }

    private fun currentLiked() {
        iv_unlike!!.show()
        cv_like!!.hide()
    }

    /**
     * Every failed request, whether detail, like, unlike, share or room creation, goes to
     * BaseFragment's showErrorBody. Nothing else changes, including counts already adjusted by a
     * tap.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?,
    ) {
        showErrorBody(error)
    }

    private fun bindData() {
        // Null strings clear their views. For the Int counts, toString on a null value puts the
        // text "null" in the view.
        tv_productTitle?.setText(title)
        tv_address?.setText(address)
        tv_minOrder?.setText(minOrder)
        tv_unitPrice?.setText(price)
        tv_description?.setText(description)
        tv_companyName?.setText(companyName)
        tv_noOfContracts?.setText(noOfContracts.toString())
        tv_noOfQuotions?.setText(noOfQuotations.toString())
        tv_noOfVisits?.setText(noOfVisits.toString())
        tv_noOfbids?.setText(noOfBids.toString())
        // The views widget shows the visit count, the same value as tv_noOfVisits.
        tv_noOfViews?.setText(noOfVisits.toString())
        // These two use !! while the rest use safe calls, so both views must be bound before this
        // runs.
        tv_likes_count!!.setText(upVotes.toString())
        tv_shareCount!!.setText(shares.toString())



    }

    private fun setSlider() {

    }

    private fun createObjects() {
        ImagesArray = ArrayList()
        // The fragment passes itself as the result callback, so every reply comes back to its
        // notifySuccess or notifyError. mcontext must already be set by onAttach.
        volleyService = VolleyService(this, mcontext!!)
        token = mcontext!!.getStringFromLoginPref(mcontext!!, "token")
        // Reads the token and this user's employee id from login preferences. Both are used by
        // every later request and reply handler.
        myEmployId = mcontext!!.getIntFromLoginPref(mcontext!!, "myEmployId")

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mcontext is kept for the whole attachment, and createObjects, navigateToChat and the
        // success toasts all dereference it with !!.
        mcontext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the listing state from the saved bundle before the view is created.
        restoreListingState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the listing state into the outgoing bundle, which onCreate passes to
        // restoreListingState.
        saveListingState(outState)
    }


}
