/*
 * Shows the detail screen of one logistics listing. When the view is created it reads the login
 * token and employee id, asks the server for the listing detail, and fills the route, company and
 * counter views from the JSON reply. Replies come back through the two notifySuccess callbacks,
 * which tell requests apart by URL. The string callback parses the detail, and the JSON callback
 * handles like, unlike, share and chat-room replies. Fields filled from the detail (roomId,
 * watchListId, upVotes, shares, names) are shared state that the click handlers read later.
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
import androidx.fragment.app.Fragment
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.ChatTabsActivity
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
import org.json.JSONArray
import org.json.JSONObject

/**
 * The constructor arguments only seed the itemId and From properties through the init block. The
 * no-argument constructor passes null and an empty From, which setView treats as the my-product
 * layout.
 */
class LogisticDetailFragment(itemId: Int?, from: String) : Fragment(), Communicator.IVolleResult, ListingDetailState {

    constructor() : this(null, "")

    var volleyService: VolleyService? = null
    /**
     * Set in onAttach and read with !! by createObjects, addChat and notifySuccess, so none of
     * them may run before the fragment is attached.
     */
    var mcontext: Context? = null
    override var itemId: Int? = null
    var token: String? = null
    /**
     * Compared with each entry of votedWatchlist to decide whether this user has already liked the
     * post.
     */
    var myEmpId: Int? = null

    var li_like_share: LinearLayout? = null
    var li_chat: LinearLayout? = null

    var noOfQuotations: Int? = null
    var noOfContracts: Int? = null
    var noOfVisits: Int? = null
    /**
     * Null until the detail reply is parsed, 0 when the reply says there is no room, and the
     * server's room id otherwise.
     */
    var roomId: Int? = null
    var onlineStatus: String? = null
    var companyName: String? = null
    var imagePath: String? = null
    var username: String? = null
    var userId: Int? = null
    var employeeId: Int? = null
    var firstName: String? = null
    var last_name: String? = null
    var noOfBids: Int? = null
    var meanOfTransport: String? = null
    var pol: String? = null
    var pod: String? = null
    var frieght: String? = null
    var transportDetails: String? = null
    var upVotes: Int? = null
    var shares: Int? = null
    /**
     * Sent as watchlist_id by the like, unlike and share posts; it stays null when the product has
     * no pro_watch block.
     */
    var watchListId: Int? = null

    var tv_noOfQuotions: TextView? = null
    var tv_noOfContracts: TextView? = null
    var tv_noOfVisits: TextView? = null
    var li_searched: LinearLayout? = null
    var li_myproduct: LinearLayout? = null
    var tv_noOfbids: TextView? = null
    var tv_noOfVisit: TextView? = null
    var iv_unlike: ImageView? = null
    var iv_shared: ImageView? = null
    var tv_likes_count: TextView? = null
    var tv_shareCount: TextView? = null
    var cv_like: CardView? = null
    var cv_notShared: CardView? = null
    var tv_meanOfTransport: TextView? = null
    var tv_companyName: TextView? = null
    var tv_freight: TextView? = null
    var tv_pol: TextView? = null
    var tv_pod: TextView? = null
    var tv_truckDetail: TextView? = null

    override var From: String? = null

    /**
     * Both are looked up only when the network is missing at creation time, so they stay null on a
     * normal load.
     */
    var li_noInternet: LinearLayout? = null
    var btn_retry: Button? = null

    init {
        this.itemId = itemId
        this.From = from
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        var view = inflater.inflate(R.layout.fragment_logistic_detail, container, false)
        init(view)
        return view
    }

    private fun init(view: View) {
        // Order matters: createObjects must set volleyService and token before volleyRequests, and
        // bindViews must fill the view fields before setView and clicks dereference them with !!.
        createObjects()
        bindViews(view)
        setView(view)
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequests()
        } else {
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE
            // A tap re-checks the network; if it is still missing nothing happens and the panel
            // stays visible.
            btn_retry?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (StaticFunctions.isNetworkAvailable(requireContext())) {
                        li_noInternet?.visibility = View.GONE
                        volleyRequests()
                    }
                }

            })

        }
        // Click handlers are set in both branches, so chat, like and share are clickable even
        // before any detail has loaded.
        clicks()
    }

    private fun clicks() {
        li_chat!!.setOnClickListener {
            navigateToChat()
        }
        // The count and the card swap change at once, before any reply arrives; the reply only
        // triggers the success message.
        cv_notShared!!.setOnClickListener {
            sharePostVolleyRequest()
            changeShareCount()
        }
        cv_like!!.setOnClickListener {
            likePostVolleyRequest()
            changeLikeCount()
        }
        // Undoes a like: posts to the unlike URL, lowers the count by one and shows the like card
        // again.
        iv_unlike!!.setOnClickListener {
            unlikePostVolleyRequest()
            changeUnLikeCount()
        }
    }

    /**
     * Posts a body of the form {"watchlist_id": id}; the reply reaches the JSON notifySuccess and
     * matches the like URL there.
     */
    private fun likePostVolleyRequest() {
        var jsonObject = JSONObject()
        jsonObject.put("watchlist_id", watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.urlLikeWatchListPost, jsonObject,
            token!!
        )
    }

    private fun unlikePostVolleyRequest() {
        var jsonObject = JSONObject()
        jsonObject.put("watchlist_id", watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.urlUnLikeWatchListPost, jsonObject,
            token!!
        )
    }

    private fun sharePostVolleyRequest() {
        var jsonObject = JSONObject()
        jsonObject.put("watchlist_id", watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.urlShareWatchListPost, jsonObject,
            token!!
        )
    }

    /**
     * Replies to JSON-object requests are matched by URL substring. Each check is a separate if,
     * so any reply whose URL contains more than one of these URLs runs each matching branch.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?,
    ) {
        if (url.contains(Urls.newSingleRoomChatUrl)) {
            // The reply to addChat carries the new room id in result.id; calling navigateToChat
            // again with that id opens the chat screen.
            roomId = response!!.getJSONObject("result").getInt("id")
            navigateToChat()
        }
        if (url.contains(Urls.urlLikeWatchListPost)) {
            showSuccessMessage(mcontext!!, mcontext!!.getString(R.string.post_liked))
        }
        if (url.contains(Urls.urlUnLikeWatchListPost)) {
            showSuccessMessage(mcontext!!, mcontext!!.getString(R.string.post_unliked))
        }
        if (url.contains(Urls.urlShareWatchListPost)) {
            showSuccessMessage(mcontext!!, mcontext!!.getString(R.string.post_shared))
        }
    }

    private fun changeShareCount() {
        // Needs shares already set by a detail reply that held pro_watch; for example 3 becomes 4
        // and the card is swapped for the shared icon.
        shares = shares!! + 1
        tv_shareCount!!.setText(shares.toString())
        currentShared()
    }

    private fun changeUnLikeCount() {
        // For example 5 becomes 4, then the unlike icon is hidden and the like card shown again.
        upVotes = upVotes!! - 1
        tv_likes_count!!.setText(upVotes.toString())
        currentUnLiked()
    }

    private fun changeLikeCount() {
        upVotes = upVotes!! + 1
        tv_likes_count!!.setText(upVotes.toString())
        currentLiked()
    }

    /**
     * Hiding the share card removes its click target, so one view instance can be shared only
     * once.
     */
    private fun currentShared() {
        cv_notShared!!.hide()
        iv_shared!!.show()
    }

    /**
     * Counterpart of currentLiked: the two keep exactly one of cv_like and iv_unlike visible.
     */
    private fun currentUnLiked() {
        iv_unlike!!.hide()
        cv_like!!.show()
    }

    private fun navigateToChat() {
        // The chat screen opens when roomId is nonzero; only an explicit 0 from the detail
        // response starts a new room. A null roomId (details not loaded) does neither.
        if (roomId == null) return
        if (roomId != 0) {
            val intent = Intent(mcontext!!, ChatTabsActivity::class.java)
            // The chat screen gets the poster's name as "first last", joined with one space.
            intent.putExtra("secUserName", firstName + " " + last_name)
            intent.putExtra("companyName", companyName)
            intent.putExtra("userImg", imagePath)
            intent.putExtra("roomId", roomId)
            intent.putExtra("onlineTime", onlineStatus)
            intent.putExtra("secUserId", userId)
            intent.putExtra("employeeId", employeeId)
            mcontext!!.startActivity(intent)
        } else {
            addChat()
        }

    }

    /**
     * user2 is the poster's employee id from the detail reply, and reach is sent empty; the reply
     * is handled by the newSingleRoomChatUrl branch of the JSON notifySuccess.
     */
    private fun addChat() {
        var jsonObject = JSONObject()
        jsonObject.put("user2", employeeId)
        jsonObject.put("reach", "")
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest, Urls.newSingleRoomChatUrl, jsonObject,
            token!!
        )
    }

    private fun setView(view: View) {
        // Compared ignoring case, so "searched" also selects the searched layout; any other value,
        // including the empty default, selects the my-product layout.
        if (From!!.equals("Searched", true)) {
            li_searched?.visibility = View.VISIBLE
            li_myproduct?.visibility = View.GONE
        } else {
            li_searched?.visibility = View.GONE
            li_myproduct?.visibility = View.VISIBLE
        }
        // The like and share row is hidden in both cases.
        li_like_share!!.hide()
    }


    private fun bindViews(view: View) {
        li_like_share = view.findViewById(R.id.li_like_share)
        li_chat = view.findViewById(R.id.li_chat)
        li_searched = view.findViewById(R.id.li_searched)
        li_myproduct = view.findViewById(R.id.li_myproduct)
        tv_companyName = view.findViewById(R.id.tv_companyName)
        tv_noOfVisits = view.findViewById(R.id.tv_noOfVisits)
        tv_noOfContracts = view.findViewById(R.id.tv_noOfContracts)
        tv_noOfQuotions = view.findViewById(R.id.tv_noOfQuotions)
        tv_freight = view.findViewById(R.id.tv_freight)
        tv_meanOfTransport = view.findViewById(R.id.tv_meanOfTransport)
        tv_pol = view.findViewById(R.id.tv_pol)
        tv_pod = view.findViewById(R.id.tv_pod)
        tv_truckDetail = view.findViewById(R.id.tv_truckDetail)
        tv_noOfbids = view.findViewById(R.id.tv_noOfbids)
        tv_noOfVisit = view.findViewById(R.id.tv_noOfVisit)
        tv_likes_count = view.findViewById(R.id.tv_likes_count)
        tv_shareCount = view.findViewById(R.id.tv_shareCount)
        cv_like = view.findViewById(R.id.cv_like)
        iv_unlike = view.findViewById(R.id.iv_unlike)
        iv_shared = view.findViewById(R.id.iv_shared)
        cv_notShared = view.findViewById(R.id.cv_notShared)
    }

    private fun createObjects() {
        // Passes this fragment as the callback, so every reply from this service arrives at one of
        // the notifySuccess overrides.
        volleyService = VolleyService(this, mcontext!!)
        token = getStringFromLoginPref(mcontext!!, mcontext!!, "token")
        myEmpId = getIntFromLoginPref(mcontext!!, mcontext!!, "myEmployId")
    }

    private fun volleyRequests() {
        if (volleyService != null) {
            // A string request, so the reply comes to the string notifySuccess; with itemId 42 the
            // URL is the detail URL followed by "42/".
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.productServicesTradeDetailUrl + itemId.toString() + "/", token!!
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored before onCreateView runs, which is what lets createObjects use it with !!.
        mcontext = context
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
    ) {
        // The request URL starts with the detail URL, so this substring test matches the detail
        // reply.
        if (url.contains(Urls.productServicesTradeDetailUrl)) {
            // Any missing key or wrong type throws; the catch then skips bindData, and the fields
            // parsed before the failure keep their new values.
            try {
                var jObject = JSONObject(response!!)
                var jResult = jObject.getJSONObject("result")
                noOfQuotations = jResult.getInt("Quotations")
                noOfContracts = jResult.getInt("Contracts")
                noOfVisits = jResult.getInt("Visits")
                // A JSON null room_id is stored as 0, which navigateToChat reads as "no room yet"
                // and answers by creating one through addChat; its reply opens the chat screen.
                if (!jResult["room_id"].equals(null))
                    roomId = jResult.getInt("room_id")
                else
                    roomId = 0
                var jProduct = jResult.getJSONObject("product")
                // Watchlist id and like and share counts are read only when pro_watch is present;
                // otherwise they keep their previous values.
                if (jProduct.has("pro_watch")) {
                    var jpro_watch = jProduct.getJSONObject("pro_watch")
                    var jWatchList = jpro_watch.getJSONObject("watchlist")
                    watchListId = jWatchList.getInt("id")
                    var jReshareWatchListArray = jWatchList.getJSONArray("reshareWatchlist")
                    var jVotedWatchlistArray = jWatchList.getJSONArray("votedWatchlist")
                    // If any voter id equals myEmpId, the liked state is shown. The counts are the
                    // array lengths: votedWatchlist [12, 40] gives upVotes 2.
                    for (i in 0 until jVotedWatchlistArray.length()) {
                        if (jVotedWatchlistArray.get(i) == myEmpId) {
                            currentLiked()
                        }
                    }
                    upVotes = jVotedWatchlistArray.length()
                    shares = jReshareWatchListArray.length()
                }
                var jUser = jProduct.getJSONObject("user")
                onlineStatus = jUser.getString("online_status")
                var jcompany = jUser.getJSONObject("company")
                companyName = jcompany.getString("name")
                var jbuser = jUser.getJSONObject("user")
                employeeId = jbuser.getInt("id")
                // A JSON null comes back as JSONObject.NULL, whose equals(null) is true, so
                // imagePath is set only when imgUrl is an object.
                if (!jbuser.get("imgUrl").equals(null))
                    imagePath = jbuser.getJSONObject("imgUrl").getString("imagePath")
                // The poster's account is nested one level deeper, inside user.user.user; its id
                // becomes userId for the chat screen.
                var jSecUser = jbuser.getJSONObject("user")
                userId = jSecUser.getInt("id")
                username = jSecUser.getString("username")
                firstName = jSecUser.getString("first_name")
                last_name = jSecUser.getString("last_name")
                if (!Integer.valueOf(jResult.getInt("Bids")).equals(null)) {
                    noOfBids = jResult.getInt("Bids")
                }
                if (!Integer.valueOf(jResult.getInt("Visits")).equals(null)) {
                    noOfVisits = jResult.getInt("Visits")
                }

                //Logistic
                var jLogistic = jProduct.getJSONObject("logistic")

                // All four route arrays must exist, even when empty, or getJSONArray throws and
                // the whole reply is dropped by the catch.
                var logistic_rail = jLogistic.getJSONArray("logistic_rail")
                var logistic_air = jLogistic.getJSONArray("logistic_air")
                var logistic_roadroute = jLogistic.getJSONArray("logistic_roadroute")
                var logistic_searoute = jLogistic.getJSONArray("logistic_searoute")

                // Only the first non-empty route kind is used, tried in the order sea, road, air,
                // rail; a listing with both sea and air routes shows only the sea data.
                if (logistic_searoute.length() > 0) {
                    // With means "Ship" and capacity "500" the label becomes "Ship (500)". A JSON
                    // null capacity reads as the text "null" and is left out.
                    var meanOfTransports = jLogistic.getString("means_of_transport")
                    var loadCapacity = jLogistic.getString("load_capacity")
                    if (!loadCapacity.contains("null")) {
                        meanOfTransport = "$meanOfTransports ($loadCapacity)"
                    } else {
                        meanOfTransport = meanOfTransports
                    }
                    transportDetails = jLogistic.getString("sea_shipping_company")

                    // Each pass overwrites pol, pod and the freight text, so with several routes
                    // the last one in the array is shown.
                    for (i in 0 until logistic_searoute.length()) {
                        var jproduct_logistic_searoute = logistic_searoute.getJSONObject(i)
                        var polTitle = jproduct_logistic_searoute.getJSONObject("pol")
                            .getString("address_title")
                        var podTitle = jproduct_logistic_searoute.getJSONObject("pod")
                            .getString("address_title")
                        var freight_currency =
                            jproduct_logistic_searoute.getString("freight_currency")
                        var freight_price = jproduct_logistic_searoute.getInt("freight_price")
                        // Price comes before currency: a price of 1200 in "USD" gives "1200 USD".
                        frieght = "$freight_price $freight_currency"
                        pol = polTitle
                        pod = podTitle
                    }

                } else if (logistic_roadroute.length() > 0) {
                    // Road routes carry no freight, so frieght keeps whatever it held before,
                    // which is null on a first load.
                    var meanOfTransports = jLogistic.getString("means_of_transport")
                    var loadCapacity = jLogistic.getString("load_capacity")
                    if (loadCapacity != null) {
                        // This branch puts spaces inside the brackets, for example "Truck ( 20 )".
                        meanOfTransport = "$meanOfTransports ( $loadCapacity )"
                    } else {
                        meanOfTransport = meanOfTransports
                    }
                    transportDetails = jLogistic.getString("truck_compnay_name")
                    for (i in 0 until logistic_roadroute.length()) {
                        var jproduct_logistic_roadroute = logistic_roadroute.getJSONObject(i)
                        var polTitle = jproduct_logistic_roadroute.getJSONObject("pol")
                            .getString("address_title")
                        var podTitle = jproduct_logistic_roadroute.getJSONObject("pod")
                            .getString("address_title")
                        pol = polTitle
                        pod = podTitle
                    }

                } else if (logistic_air.length() > 0) {
                    // Same handling as the sea branch, with the transport detail taken from
                    // airline_company.
                    var meanOfTransports = jLogistic.getString("means_of_transport")
                    var loadCapacity = jLogistic.getString("load_capacity")
                    if (!loadCapacity.contains("null")) {
                        meanOfTransport = "$meanOfTransports ($loadCapacity)"
                    } else {
                        meanOfTransport = meanOfTransports
                    }
                    transportDetails = jLogistic.getString("airline_company")
                    for (i in 0 until logistic_air.length()) {
                        var jproduct_logistic_air = logistic_air.getJSONObject(i)
                        var polTitle = jproduct_logistic_air.getJSONObject("pol")
                            .getString("address_title")
                        var podTitle = jproduct_logistic_air.getJSONObject("pod")
                            .getString("address_title")
                        var freight_currency = jproduct_logistic_air.getString("freight_currency")
                        var freight_price = jproduct_logistic_air.getInt("freight_price")
                        frieght = "$freight_price $freight_currency"
                        pol = polTitle
                        pod = podTitle
                    }
                } else if (logistic_rail.length() > 0) {
                    // Like the road branch, rail reads no freight and keeps the earlier frieght
                    // value.
                    var meanOfTransports = jLogistic.getString("means_of_transport")
                    var loadCapacity = jLogistic.getString("load_capacity")
                    transportDetails = jLogistic.getString("rail_compnay_name")
                    if (loadCapacity != null) {
                        meanOfTransport = "$meanOfTransports ($loadCapacity)"
                    } else {
                        meanOfTransport = meanOfTransports
                    }
                    for (i in 0 until logistic_rail.length()) {
                        var jproduct_logistic_rail = logistic_rail.getJSONObject(i)
                        var polTitle = jproduct_logistic_rail.getJSONObject("pol")
                            .getString("address_title")
                        var podTitle = jproduct_logistic_rail.getJSONObject("pod")
                            .getString("address_title")
                        pol = polTitle
                        pod = podTitle
                    }
                }
                // Runs only when the whole parse succeeded.
                bindData()
            } catch (e: Exception) {
            }
        }
    }



    /**
     * Swaps the like card for the unlike icon; it is called both from the detail parse and after a
     * like click.
     */
    private fun currentLiked() {
        iv_unlike!!.show()
        cv_like!!.hide()
    }

    /**
     * Text views are set only when bound. Both tv_noOfVisits and tv_noOfVisit show noOfVisits,
     * because the searched and my-product sections each have their own counter.
     */
    private fun bindData() {
        if (tv_meanOfTransport != null)
            tv_meanOfTransport?.setText(meanOfTransport)
        if (tv_companyName != null)
            tv_companyName?.setText(companyName)
        if (tv_noOfContracts != null)
            tv_noOfContracts?.setText(noOfContracts.toString())
        if (tv_noOfQuotions != null)
            tv_noOfQuotions?.setText(noOfQuotations.toString())
        if (tv_noOfVisits != null)
            tv_noOfVisits?.setText(noOfVisits.toString())
        if (tv_pod != null)
            tv_pod?.setText(pod)
        if (tv_pol != null)
            tv_pol?.setText(pol)
        if (tv_truckDetail != null)
            tv_truckDetail?.setText(transportDetails)
        if (tv_freight != null)
            tv_freight?.setText(frieght)
        if (tv_noOfbids != null)
            tv_noOfbids?.setText(noOfBids.toString())
        if (tv_noOfVisit != null)
            tv_noOfVisit?.setText(noOfVisits.toString())
        // The like and share counters are dereferenced with !!, so this must only run after
        // bindViews.
        tv_likes_count!!.setText(upVotes.toString())
        tv_shareCount!!.setText(shares.toString())

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the saved bundle to restoreListingState from ListingDetailState. This runs before
        // onCreateView, so anything restored there is in place before the first request.
        restoreListingState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Hands the outgoing bundle to saveListingState, the counterpart of the restore call in
        // onCreate.
        saveListingState(outState)
    }
}
