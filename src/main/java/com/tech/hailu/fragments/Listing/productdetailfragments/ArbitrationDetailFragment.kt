/*
 * Shows one arbitration listing's detail and lets the user like, unlike, share or chat about it.
 * onAttach keeps the context. onCreateView then builds the VolleyService, reads the token, binds
 * views and picks the searched or own-product layout. It either requests the trade detail for
 * itemId or shows a no-internet banner with a retry button. The String notifySuccess parses the
 * detail into the fields, and bindData copies them into the text views. Like, unlike and share
 * clicks post the watchlist id and change the counters and icons at once. The JSONObject
 * notifySuccess only shows a message for each of those posts.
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
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONObject

/**
 * Receives the listing id and the caller tag through its constructor and exposes them as itemId
 * and From for ListingDetailState. Network answers come back through the two notifySuccess
 * overloads.
 */
class ArbitrationDetailFragment(itemId: Int?, from: String) :
    Fragment(),
    Communicator.IVolleResult, ListingDetailState {

    /**
     * The fragment framework recreates fragments through a no-argument constructor. This one
     * starts with a null itemId and a blank From.
     */
    constructor() : this(null, "")

    /**
     * Set in onAttach. createObjects, navigateToChat and the JSONObject notifySuccess dereference
     * it with !!, so they need the fragment to be attached.
     */
    var mcontext: Context? = null

    /**
     * Counters are filled from the detail response. shares and upVotes are set only when the
     * product has a pro_watch object and stay null otherwise.
     */
    var shares: Int? = null
    var upVotes: Int? = null
    var noOfQuotations: Int? = null
    var noOfContracts: Int? = null
    var noOfVisits: Int? = null
    /**
     * Sent as watchlist_id in the like, unlike and share posts. org.json drops a key whose value
     * is null, so before it is parsed those bodies are empty.
     */
    var watchListId: Int? = null

    var tv_description: TextView? = null
    var tv_freight: TextView? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var tv_companyName: TextView? = null
    var li_like_share: LinearLayout? = null
    var li_chat: LinearLayout? = null
    var companyName: String? = null
    var tv_noOfVisits: TextView? = null
    var tv_noOfContracts: TextView? = null
    var tv_noOfQuotions: TextView? = null
    var tv_Visits: TextView? = null
    var tv_noOfbids: TextView? = null
    var tv_noOfVisit: TextView? = null
    var tv_likes_count: TextView? = null
    var tv_shareCount: TextView? = null
    var cv_like: CardView? = null
    var iv_unlike: ImageView? = null
    var iv_shared: ImageView? = null
    var cv_notShared: CardView? = null
    var li_searched: LinearLayout? = null
    var li_myproduct: LinearLayout? = null
    var noOfBids: Int? = null
    var description: String? = null
    override var itemId: Int? = itemId
    var frieght: String? = null
    var li_noInternet: LinearLayout? = null
    var btn_retry: Button? = null
    /**
     * Compared case-insensitively with "Searched" in setView to choose which layout block is
     * shown.
     */
    override var From: String? = null
    /**
     * Holds 0 when the response has a JSON null room_id, and stays null until the detail is
     * parsed.
     */
    var roomId: Int? = null
    var firstName: String? = null
    var employeeId: Int? = null
    /**
     * Read from login prefs and matched against the votedWatchlist entries to decide whether the
     * current user already liked the post.
     */
    var myEmployId: Int? = null
    var onlineStatus: String? = null
    var username: String? = null
    var last_name: String? = null
    var imagePath: String? = null
    var userId: Int? = null

    /**
     * Property initializers run in declaration order before this block, so From is first set to
     * null and then replaced with the constructor argument.
     */
    init {
        this.From = from
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View =
            inflater.inflate(R.layout.fragment_arbitration_detail, container, false)
        // Runs the whole setup, including the network request, before the view is returned to the
        // framework.
        init(view)
        return view
    }

    /**
     * The searched block and the own-product block are mutually exclusive. The like/share row is
     * hidden in both modes.
     */
    private fun setView(view: View?) {
        if (From!!.equals("Searched", true)) {
            li_searched?.visibility = View.VISIBLE
            li_myproduct?.visibility = View.GONE
        } else {
            li_searched?.visibility = View.GONE
            li_myproduct?.visibility = View.VISIBLE
        }


        li_like_share!!.hide()

    }

    /**
     * The order matters. createObjects must run before volleyRequests, which needs volleyService
     * and token. bindViews must run before setView and clicks, which use the bound views with !!
     * or ?.
     */
    private fun init(view: View?) {
        createObjects()
        bindViews(view)

        setView(view)

        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequests()
        } else {
            // The retry button and banner are looked up only on this offline path; bindViews does
            // not bind them.
            btn_retry = view!!.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById<LinearLayout>(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The retry button hides the no-internet banner once a network is back and
                    // sends the detail request.
                    if (StaticFunctions.isNetworkAvailable(requireContext())) {
                        li_noInternet?.visibility = View.GONE
                        volleyRequests()
                    }
                }


            })

        }
        clicks()
    }

    /**
     * Each like, unlike or share click sends its post and then updates the count and icons locally
     * right away. The screen changes whether or not the request later succeeds.
     */
    private fun clicks() {
        li_chat!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigateToChat()
            }
        })

        cv_notShared!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sharePostVolleyRequest()
                changeShareCount()
            }
        })

        cv_like!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                likePostVolleyRequest()
                changeLikeCount()
            }
        })

        iv_unlike!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                unlikePostVolleyRequest()
                changeUnLikeCount()
            }
        })
    }

    /**
     * Posts {"watchlist_id": id} as a JsonObjectRequest. The reply arrives in the JSONObject
     * notifySuccess, which matches it by URL.
     */
    private fun likePostVolleyRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("watchlist_id", watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlLikeWatchListPost,
            jsonObject,
            token!!
        )
    }

    private fun unlikePostVolleyRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("watchlist_id", watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlUnLikeWatchListPost,
            jsonObject,
            token!!
        )
    }

    private fun sharePostVolleyRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("watchlist_id", watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlShareWatchListPost,
            jsonObject,
            token!!
        )
    }

    /**
     * Handles the JsonObjectRequest replies. Each of the three checks is independent, so every
     * watchlist URL contained in url shows its own success message.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.urlLikeWatchListPost)) {
            showSuccessMessage(
                mcontext!!,
                mcontext!!.getString(R.string.post_liked)
            )
        }
        if (url.contains(Urls.urlUnLikeWatchListPost)) {
            showSuccessMessage(
                mcontext!!,
                mcontext!!.getString(R.string.post_unliked)
            )
        }
        if (url.contains(Urls.urlShareWatchListPost)) {
            showSuccessMessage(
                mcontext!!,
                mcontext!!.getString(R.string.post_shared)
            )

        }
    }

    /**
     * Example: shares at 4 becomes 5 and is written to the label. currentShared then hides the
     * share card, so the same card cannot be clicked again.
     */
    private fun changeShareCount() {
        shares = shares!! + 1
        tv_shareCount!!.text = shares.toString()
        currentShared()
    }

    /**
     * Example: upVotes at 5 drops to 4, and the like card comes back in place of the unlike icon.
     */
    private fun changeUnLikeCount() {
        upVotes = upVotes!! - 1
        tv_likes_count!!.text = upVotes.toString()
        currentUnLiked()
    }

    /**
     * Example: upVotes at 4 rises to 5. currentLiked then swaps the like card for the unlike icon.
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

        // A chat opens when roomId is non-zero; it is still null while the detail has not loaded.
        // The parser stores 0 when room_id is JSON null, so 0 means there is no room.
        if (roomId != null && roomId!! != 0) {
            // The chat screen gets the other party's full name, built from first and last name
            // with a space between them. It also gets their company, image path, online status,
            // the inner user id as secUserId and the employee id, all taken from the detail
            // response.
            val intent = Intent(mcontext!!, ChatTabsActivity::class.java)
            intent.putExtra("secUserName", firstName + " " + last_name)
            intent.putExtra("companyName", companyName)
            intent.putExtra("userImg", imagePath)
            intent.putExtra("roomId", roomId)
            intent.putExtra("onlineTime", onlineStatus)
            intent.putExtra("secUserId", userId)
            intent.putExtra("employeeId", employeeId)
            mcontext!!.startActivity(intent)

        } else {
            showErrorMessage(
                mcontext!!,
                "Cannot open chat"
            )

        }
    }


    /**
     * Every lookup uses the inflated view passed from onCreateView. A null view fails on the first
     * !!.
     */
    private fun bindViews(view: View?) {
        li_like_share = view!!.findViewById(R.id.li_like_share)
        li_chat = view!!.findViewById(R.id.li_chat)
        li_searched = view!!.findViewById(R.id.li_searched)
        li_myproduct = view!!.findViewById(R.id.li_myproduct)

        tv_description = view!!.findViewById(R.id.tv_description)
        tv_freight = view!!.findViewById(R.id.tv_freight)

        tv_companyName = view!!.findViewById(R.id.tv_companyName)
        tv_noOfVisits = view!!.findViewById(R.id.tv_noOfVisits)
        tv_noOfContracts = view!!.findViewById(R.id.tv_noOfContracts)
        tv_noOfQuotions = view!!.findViewById(R.id.tv_noOfQuotions)
        tv_Visits = view!!.findViewById(R.id.tv_Visits)
        tv_noOfbids = view!!.findViewById(R.id.tv_noOfbids)
        tv_noOfVisit = view!!.findViewById(R.id.tv_noOfVisit)
        tv_likes_count = view!!.findViewById(R.id.tv_likes_count)
        tv_shareCount = view!!.findViewById(R.id.tv_shareCount)
        cv_like = view!!.findViewById(R.id.cv_like)
        iv_unlike = view!!.findViewById(R.id.iv_unlike)
        iv_shared = view!!.findViewById(R.id.iv_shared)
        cv_notShared = view!!.findViewById(R.id.cv_notShared)


    }

    /**
     * onAttach runs before onCreate and onCreateView, so mcontext is ready when createObjects
     * runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context

    }

    /**
     * The VolleyService is built with this fragment as its result receiver, so both notifySuccess
     * overloads get its replies. The token and myEmployId come from login prefs.
     */
    private fun createObjects() {
        volleyService = VolleyService(
            this,
            mcontext!!
        )
        token = activity!!.getStringFromLoginPref(
            mcontext!!,
            "token"
        )
        myEmployId = mcontext!!.getIntFromLoginPref(mcontext!!, "myEmployId")
    }

    /**
     * Example: with itemId 42 the request goes to productServicesTradeDetailUrl followed by "42/".
     * As a StringRequest, its reply reaches the String notifySuccess.
     */
    private fun volleyRequests() {
        if (volleyService != null) {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.productServicesTradeDetailUrl + itemId + "/",
                token!!
            )
        }

    }

    /**
     * Parses the detail reply only when the URL matches. Any missing key or wrong type throws
     * inside the try, so bindData is skipped and the views keep their earlier text.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.productServicesTradeDetailUrl)) {
            try {
                val jsonObject: JSONObject = JSONObject(response!!)
                val jsonResult = jsonObject!!.getJSONObject("result")!!
                noOfQuotations = jsonResult!!.getInt("Quotations")
                noOfContracts = jsonResult!!.getInt("Contracts")
                noOfVisits = jsonResult!!.getInt("Visits")

                // JSONObject.NULL equals null, so a JSON null room_id is stored as 0 rather than
                // read with getInt.
                roomId = if (!jsonResult.get("room_id").equals(null)) {
                    jsonResult.getInt("room_id")
                } else {
                    0
                }

                val jsonProduct: JSONObject = jsonResult!!.getJSONObject("product")!!

                // pro_watch is optional. Without it, watchListId, upVotes and shares are left
                // unchanged.
                if (jsonProduct!!.has("pro_watch")) {
                    val proWatch = jsonProduct.getJSONObject("pro_watch")
                    val watchList = proWatch!!.getJSONObject("watchlist")
                    watchListId = watchList!!.getInt("id")
                    val shareArray = watchList.getJSONArray("reshareWatchlist")
                    val upVoteArray = watchList.getJSONArray("votedWatchlist")
                    // Any entry equal to myEmployId marks the post as liked. This switches the
                    // icons before bindData runs.
                    for (i in 0 until upVoteArray.length()) {
                        if (upVoteArray!!.get(i) == myEmployId) {
                            currentLiked()
                        }
                    }
                    // The counts are array lengths. Example: three voters and one reshare give
                    // upVotes 3 and shares 1.
                    upVotes = upVoteArray!!.length()
                    shares = shareArray!!.length()
                }

                val user = jsonProduct!!.getJSONObject("user")
                onlineStatus = user!!.getString("online_status")
                companyName = user!!.getJSONObject("company")!!.getString("name")

                val employ = user!!.getJSONObject("user")
                employeeId = employ!!.getInt("id")
                // A JSON null imgUrl leaves imagePath empty. Otherwise the path is read from the
                // nested imgUrl object.
                imagePath = if (!employ!!.get("imgUrl").equals(null)) {
                    employ!!.getJSONObject("imgUrl")!!.getString("imagePath")
                } else {
                    ""
                }

                // The person's id, username and names come from the innermost user object:
                // product.user.user.user.
                val userObject = employ!!.getJSONObject("user")
                userId = userObject!!.getInt("id")
                username = userObject!!.getString("username")
                firstName = userObject!!.getString("first_name")
                last_name = userObject!!.getString("last_name")

                if (!jsonResult.getInt("Bids").equals(null)) {
                    noOfBids = jsonResult.getInt("Bids")

                }
                if (!jsonResult.getInt("Visits").equals(null)) {
                    noOfVisits = jsonResult.getInt("Visits")
                }

                // Every arbitration entry overwrites description, so the last entry wins. An empty
                // array leaves the previous value.
                val arbitration = jsonProduct.getJSONArray("arbitration")
                for (i in 0 until arbitration.length()) {
                    val obj = arbitration.getJSONObject(i)
                    description = obj.getString("description")
                }

                // Freight is likewise taken from the last price entry. Example: amount 1500 and
                // currency USD give "1500.0 USD".
                val product_price = jsonProduct.getJSONArray("products_price")
                for (i in 0 until product_price.length()) {
                    val obj = product_price.getJSONObject(i)
                    val amount = obj.getDouble("amount")
                    val currency = obj.getString("currency")
                    frieght = amount.toString() + " " + currency
                }
                bindData()

            } catch (e: Exception) {

            }


        }
    }

    /**
     * An unlike icon in view means the current user has liked the post. Tapping it sends the
     * unlike request.
     */
    private fun currentLiked() {
        iv_unlike!!.show()
        cv_like!!.hide()
    }





    /**
     * Counters are written with toString, so one still null shows the text "null".
     */
    private fun bindData() {
        tv_companyName?.text = companyName
        tv_description?.text = description
        tv_freight?.text = frieght
        tv_noOfContracts?.text = noOfContracts.toString()
        tv_noOfQuotions?.text = noOfQuotations.toString()
        tv_noOfVisits?.text = noOfVisits.toString()
        tv_noOfbids?.text = noOfBids.toString()
        tv_Visits?.text = noOfVisits.toString()
        tv_likes_count!!.text = upVotes.toString()
        tv_shareCount!!.text = shares.toString()

    }

    /**
     * restoreListingState runs in onCreate, which comes before onCreateView reaches setView and
     * volleyRequests that read From and itemId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreListingState(savedInstanceState)
    }

    /**
     * Saves the listing state through ListingDetailState so that onCreate can restore it on
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveListingState(outState)
    }
}
