/*
 * Shows the details of an inspection listing and lets the user chat with its owner and like,
 * unlike or share it. On creation it reads the login token and employee id, binds the views, picks
 * the searched or own-product panel from From, and sends one GET for the item detail. The
 * string-response notifySuccess parses that detail into fields, and bindData then copies them into
 * the text views. Like, unlike and share clicks post the watchlist id and change the counters and
 * icons locally at once, while the JSON-response notifySuccess only shows a message. Opening the
 * chat uses owner data from the parsed detail, so it depends on that response having arrived.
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
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONArray
import org.json.JSONObject

/**
 * itemId becomes the last path segment of the detail URL, and from decides which panel setView
 * shows.
 */
class InspectionDetailsFragment(override var itemId: Int?, from: String) :
    Fragment(), Communicator.IVolleResult, ListingDetailState {

    /**
     * The fragment framework needs a no-argument constructor to recreate fragments, so this one
     * leaves itemId null and From empty.
     */
    constructor() : this(null, "")

    override var From: String? = from

    /**
     * Set in onAttach; createObjects, the click handlers and the response handlers dereference it
     * with !!.
     */
    var mcontext: Context? = null
    var volleyService: VolleyService? = null

    var tv_companyName: TextView? = null
    var tv_noOfQuotions: TextView? = null
    var tv_noOfContracts: TextView? = null
    var tv_noOfVisits: TextView? = null
    var tv_inspection: TextView? = null
    var tv_description: TextView? = null
    var tv_charges: TextView? = null
    var tv_noOfbids: TextView? = null
    var tv_visitInspection: TextView? = null
    var cv_like: CardView? = null
    var tv_likes_count: TextView? = null
    var tv_shareCount: TextView? = null
    var cv_notShared: CardView? = null
    var li_searched: LinearLayout? = null
    var li_myproduct: LinearLayout? = null
    var li_chat: LinearLayout? = null
    var btn_retry: Button? = null
    var li_noInternet: LinearLayout? = null

    /**
     * These detail fields stay null until the string notifySuccess fills them from the detail
     * response.
     */
    var noOfQuotations: Int? = null
    var noOfContracts: Int? = null
    var noOfVisits: Int? = null
    var inspectionType: String? = null
    var description: String? = null
    var frieght: String? = null
    /**
     * Read from login preferences in createObjects and passed with !! to every request, so it must
     * be present before any request is sent.
     */
    var token: String? = null
    var watchListId: Int? = null

    /**
     * Set only when the product has a pro_watch object; the like, unlike and share counter updates
     * dereference them.
     */
    var upVotes: Int? = null
    var shares: Int? = null
    var myEmployId: Int? = null

    var companyName: String? = null
    var onlineStatus: String? = null
    var imagePath: String? = null
    /**
     * 0 means there is no chat room, and null means the detail has not been parsed.
     */
    var roomId: Int? = null

    var username: String? = null
    var firstName: String? = null
    var last_name: String? = null
    var userId: Int? = null
    var employeeId: Int? = null
    var noOfBids: Int? = null

    var iv_shared: ImageView? = null
    var iv_unlike: ImageView? = null
    var li_like_share: LinearLayout? = null



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_inspection_details, container, false)

        init(view)
        return view
    }

    private fun setView(view: View) {

        // The match ignores case, so "searched" also selects the searched panel; From must not be
        // null.
        if (From!!.equals("Searched", true)) {
            li_searched?.visibility = View.VISIBLE
            li_myproduct?.visibility = View.GONE
        } else {
            li_searched?.visibility = View.GONE
            li_myproduct?.visibility = View.VISIBLE
        }
        // The like/share row is hidden whichever panel is chosen.
        li_like_share!!.hide()

    }

    private fun init(view: View) {
        // Order matters: createObjects needs mcontext and creates volleyService and token for
        // volleyRequests, and bindViews must run before setView and clicks touch the views.
        createObjects()
        bindViews(view)
        setView(view)

        // The detail request is sent when a network is available at creation time. Otherwise
        // the no-internet panel is shown instead.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequests()
        } else {
            // The retry views are looked up only on this offline path.
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener {
                // Retry hides the no-internet panel only once a network is available again, and
                // then sends the detail request.
                if (StaticFunctions.isNetworkAvailable(requireContext())) {
                    li_noInternet?.visibility = View.GONE
                    volleyRequests()
                }
            }
        }
        // Listeners are attached whether or not the request was sent.
        clicks()

    }

    /**
     * Each handler sends its request and then updates the display at once, without waiting for the
     * server's answer.
     */
    private fun clicks() {

        li_chat!!.setOnClickListener {
            navigateToChat()
        }

        cv_notShared!!.setOnClickListener {
            sharePostVolleyRequest()
            changeShareCount()
        }

        cv_like!!.setOnClickListener {
            likePostVolleyRequest()
            changeLikeCount()
        }

        iv_unlike!!.setOnClickListener {
            unlikePostVolleyRequest()
            changeUnLikeCount()
        }

    }

    /**
     * The like, unlike and share bodies each carry only watchlist_id, which comes from pro_watch
     * in the detail response.
     */
    private fun likePostVolleyRequest() {

        val json: JSONObject = JSONObject()
        json.put("watchlist_id", watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlLikeWatchListPost, json, token!!
        )

    }

    private fun unlikePostVolleyRequest() {

        val json: JSONObject = JSONObject()
        json.put("watchlist_id", watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlUnLikeWatchListPost, json, token!!
        )

    }

    private fun sharePostVolleyRequest() {

        val json: JSONObject = JSONObject()
        json.put("watchlist_id", watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlShareWatchListPost, json, token!!
        )

    }

    /**
     * Handles the JSON-object responses of the like, unlike and share posts and picks the message
     * by which action URL the request URL contains.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {

        if (url.contains(Urls.urlLikeWatchListPost)) {
            mcontext!!.showSuccessMessage(mcontext!!.getString(R.string.post_liked))
        }
        if (url.contains(Urls.urlUnLikeWatchListPost)) {
            mcontext!!.showSuccessMessage(mcontext!!.getString(R.string.post_unliked))
        }
        if (url.contains(Urls.urlShareWatchListPost)) {
            mcontext!!.showSuccessMessage(mcontext!!.getString(R.string.post_shared))
        }

    }

    /**
     * For example, shares 3 becomes 4, and the share card is swapped for the shared icon.
     */
    private fun changeShareCount() {

        shares = shares!! + 1
        tv_shareCount!!.text = shares.toString()
        currentShared()

    }

    /**
     * For example, upVotes 5 becomes 4, and the like card shows again in place of the unlike icon.
     */
    private fun changeUnLikeCount() {

        upVotes = upVotes!! - 1
        tv_likes_count!!.text = upVotes.toString()
        currentUnLiked()

    }

    /**
     * For example, upVotes 4 becomes 5, and the unlike icon replaces the like card.
     */
    private fun changeLikeCount() {

        upVotes = upVotes!! + 1
        tv_likes_count!!.text = upVotes.toString()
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

        // A room id of 0 is the marker for "no chat room". It is set when the response's room_id
        // is JSON null. A null roomId, meaning the detail was never loaded, opens no chat either.
        if (roomId == null || roomId == 0) {
            mcontext!!.showErrorMessage("Cannot open chat")
        } else {
            // secUserName joins the parsed first and last names with a space, and the other extras
            // are the owner fields filled during parsing.
            var intent: Intent = Intent(mcontext!!, ChatTabsActivity::class.java)
            intent.putExtra("secUserName", "$firstName $last_name")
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
     * The view must be non-null. Every control that clicks and bindData use is looked up here,
     * except the retry button and the no-internet panel.
     */
    private fun bindViews(view: View?) {

        li_like_share = view!!.findViewById(R.id.li_like_share)
        li_chat = view.findViewById(R.id.li_chat)
        li_searched = view.findViewById(R.id.li_searched)
        li_myproduct = view.findViewById(R.id.li_myproduct)
        tv_charges = view.findViewById(R.id.tv_charges)
        tv_description = view.findViewById(R.id.tv_description)
        tv_inspection = view.findViewById(R.id.tv_inspection)
        tv_companyName = view.findViewById(R.id.tv_companyName)
        tv_noOfVisits = view.findViewById(R.id.tv_noOfVisits)
        tv_noOfContracts = view.findViewById(R.id.tv_noOfContracts)
        tv_noOfQuotions = view.findViewById(R.id.tv_noOfQuotions)
        cv_like = view.findViewById(R.id.cv_like)
        iv_unlike = view.findViewById(R.id.iv_unlike)
        tv_noOfbids = view.findViewById(R.id.tv_noOfbids)
        tv_likes_count = view.findViewById(R.id.tv_likes_count)
        tv_shareCount = view.findViewById(R.id.tv_shareCount)
        tv_visitInspection = view.findViewById(R.id.tv_visitInspection)
        iv_shared = view.findViewById(R.id.iv_shared)
        cv_notShared = view.findViewById(R.id.cv_notShared)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreListingState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveListingState(outState)
    }

    /**
     * Needs the fragment to be attached, because mcontext and activity are dereferenced.
     */
    private fun createObjects() {
        volleyService = VolleyService(this, mcontext!!)
        token = activity!!.getStringFromLoginPref(mcontext!!, "token")
        myEmployId = mcontext!!.getIntFromLoginPref(mcontext!!, "myEmployId")
    }

    /**
     * For example, itemId 42 gives productServicesTradeDetailUrl followed by "42/". It is sent as
     * a StringRequest, so the String overload of notifySuccess handles the reply.
     */
    private fun volleyRequests() {
        if (volleyService != null) {
            var url = Urls.productServicesTradeDetailUrl + itemId.toString() + "/"
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                url, token!!
            )
        }

    }

    /**
     * Walks result, then result.product, then product.user, then user.user and user.user.user. Any
     * missing key or wrong type throws, and the catch ends parsing, so bindData runs only after a
     * complete parse.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {

        if (url.contains(Urls.productServicesTradeDetailUrl)) {
            try {

                var resultObject: JSONObject =
                    JSONObject(response!!).getJSONObject("result")


                // getInt throws when a key is missing or not numeric, which stops parsing here.
                noOfQuotations = resultObject.getInt("Quotations")
                noOfContracts = resultObject.getInt("Contracts")
                noOfVisits = resultObject.getInt("Visits")

                // JSONObject.NULL equals null, so a JSON null falls back to 0
                if (!resultObject.get("room_id").equals(null))
                    roomId = resultObject.getInt("room_id")
                else
                    roomId = 0


                var productObject: JSONObject = resultObject.getJSONObject("product")

                // Without pro_watch, watchListId, upVotes and shares keep their previous values.
                if (productObject.has("pro_watch")) {
                    var proWatchObject: JSONObject = productObject.getJSONObject("pro_watch")
                    var proWatchList: JSONObject = proWatchObject.getJSONObject("watchlist")

                    watchListId = proWatchList.getInt("id")

                    var resharedList: JSONArray = proWatchList.getJSONArray("reshareWatchlist")
                    var votedList: JSONArray = proWatchList.getJSONArray("votedWatchlist")

                    // If the current employee id is among the voters, the unlike icon is shown.
                    // This can happen before bindData runs.
                    for (i in 0 until votedList.length()) {
                        if (votedList.get(i) == myEmployId) {
                            currentLiked()
                        }
                    }
                    // The like count is the number of voters: three entries give 3.
                    upVotes = votedList.length()

                    shares = resharedList.length()
                }


                var userObject: JSONObject = productObject.getJSONObject("user")
                onlineStatus = userObject.getString("online_status")


                companyName =
                    userObject.getJSONObject("company").getString("name")




                var employeeDatabject: JSONObject = userObject.getJSONObject("user")
                employeeId = employeeDatabject.getInt("id")

                // A JSON null imgUrl leaves imagePath as an empty string for the chat extras.
                if (!employeeDatabject.get("imgUrl").equals(null)) {
                    imagePath = employeeDatabject.getJSONObject("imgUrl").getString("imagePath")
                } else {
                    imagePath = ""
                }


                var primaryUserDataObject: JSONObject = employeeDatabject.getJSONObject("user")

                userId = primaryUserDataObject.getInt("id")
                username = primaryUserDataObject.getString("username")
                firstName = primaryUserDataObject.getString("first_name")
                last_name = primaryUserDataObject.getString("last_name")

                // Bids must be present and numeric, or getInt throws. Visits is read again here
                // with the same value as above.
                if (resultObject.getInt("Bids") != null) {
                    noOfBids = resultObject.getInt("Bids")
                }
                if (resultObject.getInt("Visits") != null) {
                    noOfVisits = resultObject.getInt("Visits")
                }




                val inspectionObject: JSONObject = productObject.getJSONObject("inspection")

                // The match ignores case. "Pre-shipment" becomes "Pre-shipment Inspection", while
                // "Third party inspection" is kept as it is.
                var ins: String = inspectionObject.getString("type")
                if (ins.contains("inspection", true)) {
                    inspectionType = ins
                } else {
                    inspectionType = ins + " " + "Inspection"
                }

                // Each offer overwrites description, so the last offer's text is shown, and an
                // empty array leaves it unchanged.
                val inspectionOfferArray: JSONArray = inspectionObject.getJSONArray("inspection_offers")
                for (i in 0 until inspectionOfferArray.length()) {
                    var inspectionOfferObject: JSONObject = inspectionOfferArray.getJSONObject(i)
                    description = inspectionOfferObject.getString("description")
                }

                // Each price overwrites frieght, so the last entry wins. Amount 150 with currency
                // "USD" gives "150.0 USD", because the amount is formatted as a Double.
                val priceArray: JSONArray? = productObject.getJSONArray("products_price")
                for (k in 0 until priceArray!!.length()) {
                    val priceObject: JSONObject = priceArray.getJSONObject(k)
                    val amount: Double = priceObject.getDouble("amount")
                    val currency: String = priceObject.getString("currency")
                    frieght = "$amount $currency"
                }

                bindData()

            } catch (e: Exception) {


            }

        }
    }

    /**
     * Called both from the parse and from the like click, so the icon state matches whether the
     * user has voted.
     */
    private fun currentLiked() {
        iv_unlike!!.show()
        cv_like!!.hide()
    }

    /**
     * Copies the parsed fields into the views. tv_visitInspection shows the same visits count as
     * tv_noOfVisits.
     */
    private fun bindData() {

        tv_companyName?.text = companyName
        tv_noOfContracts?.text = noOfContracts.toString()
        tv_noOfQuotions?.text = noOfQuotations.toString()
        tv_noOfVisits?.text = noOfVisits.toString()
        tv_inspection?.text = inspectionType
        tv_description?.text = description
        tv_charges?.text = frieght
        tv_noOfbids?.text = noOfBids.toString()
        tv_visitInspection?.text = noOfVisits.toString()
        // Both counters are dereferenced with !!, unlike the other views, which use safe calls.
        tv_likes_count!!.text = upVotes.toString()
        tv_shareCount!!.text = shares.toString()

    }


}
