/*
 * Shows the detail of one insurance listing loaded from the server by item id, and lets the user
 * like, unlike, share or open a chat with the listing's owner. When the view is created it builds
 * the Volley service, reads the token and employee id from login preferences, binds views, picks a
 * panel from From, then requests the detail or shows a retry panel when offline. The string
 * response is parsed into fields that bindData copies into the text views. Like, unlike and share
 * clicks post the watchlist id and update counts and icons at once, while the JSON callback only
 * shows a toast. In onCreate and onSaveInstanceState the Bundle is handed to the
 * ListingDetailState restore and save calls.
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

import org.json.JSONObject

/**
 * itemId is appended to the detail URL, and From chooses between the searched and own-product
 * panels.
 */
class InsuranceDetailFragment(
    override var itemId: Int?,
    from: String
) : Fragment(), Communicator.IVolleResult, ListingDetailState {

    /**
     * No-argument constructor for the framework when it recreates the fragment; it leaves itemId
     * null and From empty, so setView takes the own-product branch unless restored state changes
     * them.
     */
    constructor() : this(null, "")
    override var From: String? = from

    var companyName: String? = null
    var onlineStatus: String? = null
    var frieght: String? = null
    var insuranceType: String? = null
    var imagePath: String? = null
    /**
     * Counts parsed from the detail result; they stay null until a response arrives.
     */
    var noOfQuotations: Int? = null
    var noOfContracts: Int? = null
    var noOfBids: Int? = null
    var noOfVisits: Int? = null

    var username: String? = null
    var employeeId: Int? = null
    var userId: Int? = null
    var firstName: String? = null
    var last_name: String? = null
    var description: String? = null
    var shares: Int? = null
    var upVotes: Int? = null
    /**
     * Set only when the product has a pro_watch block, and sent as watchlist_id by the like,
     * unlike and share posts.
     */
    var watchListId: Int? = null
    /**
     * Set to 0 when the response's room_id is JSON null; navigateToChat opens a chat only for a
     * non-zero value.
     */
    var roomId: Int? = null
    /**
     * Compared with each entry of votedWatchlist to decide whether the liked state is shown.
     */
    var myEmpId: Int? = null

    var tv_description: TextView? = null
    var tv_companyName: TextView? = null
    var tv_noOfVisits: TextView? = null
    var tv_noOfContracts: TextView? = null
    var tv_noOfQuotions: TextView? = null
    var tv_insurance: TextView? = null
    var tv_freight: TextView? = null
    var tv_likes_count: TextView? = null
    var tv_shareCount: TextView? = null
    var tv_noOfbids: TextView? = null
    var tv_noOfVisit: TextView? = null
    var tv_noOfViews: TextView? = null

    var li_chat: LinearLayout? = null
    var li_searched: LinearLayout? = null
    var li_myproduct: LinearLayout? = null
    var li_like_share: LinearLayout? = null

    var mcontext: Context? = null
    var volleyService: VolleyService? = null
    var token: String? = null

    var iv_shared: ImageView? = null
    var iv_unlike: ImageView? = null
    var cv_notShared: CardView? = null
    var cv_like: CardView? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val v = inflater.inflate(R.layout.fragment_insurance_detail, container, false)
        init(v)
        return v
    }

    private fun setView(v: View) {
        // Matched without regard to case, so "searched" and "SEARCHED" also select the searched
        // panel.
        if (From!!.equals("Searched", true)) {
            li_searched?.visibility = View.VISIBLE
            li_myproduct?.visibility = View.GONE
        } else {
            li_searched?.visibility = View.GONE
            li_myproduct?.visibility = View.VISIBLE
        }

        // li_like_share is hidden here, and no other line in this class shows it again.
        li_like_share!!.hide()
    }

    var btn_retry: Button? = null
    var li_noInternet: LinearLayout? = null
    /**
     * Order matters: createObjects must run before volleyRequests, which needs volleyService and
     * token, and bindViews must run before setView, which sets the bound layouts. createObjects
     * relies on mcontext, which onAttach sets before onCreateView runs.
     */
    private fun init(v: View) {
        createObjects()
        bindViews(v)
        setView(v)

        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequests()
        } else {
            // The retry views are looked up only in the offline branch, so they stay null after an
            // online start.
            btn_retry = v.findViewById<Button>(R.id.btn_retry)
            li_noInternet = v.findViewById<LinearLayout>(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener {

                // While still offline a retry tap does nothing, and the no-internet panel stays
                // visible.
                if (StaticFunctions.isNetworkAvailable(requireContext())) {
                    li_noInternet?.visibility = View.GONE
                    volleyRequests()
                }
            }
        }

        // Listeners are registered even when the detail request was not sent.
        clicks()
    }

    private fun clicks() {
        li_chat!!.setOnClickListener { navigateToChat() }
        // The count and icon change right after the post is queued, without waiting for the
        // server's answer.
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
     * Posts a JSON body of the form {"watchlist_id": id} with the login token.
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
     * Callback for JSON-object requests, which only the three watchlist posts use here; the post
     * is identified by a substring test on the URL, and each match shows its own success toast.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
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
        // Example: shares 3 becomes 4 and "4" is shown, then the not-shared card is swapped for
        // the shared icon.
        shares = shares!! + 1
        tv_shareCount!!.setText(shares.toString())
        currentShared()
    }

    private fun changeUnLikeCount() {
        // Example: upVotes 5 becomes 4, then the like card replaces the unlike icon.
        upVotes = upVotes!! - 1
        tv_likes_count!!.text = upVotes.toString()
        currentUnLiked()
    }

    private fun changeLikeCount() {
        upVotes = upVotes!! + 1
        tv_likes_count!!.text = upVotes.toString()
        currentLiked()
    }

    private fun currentShared() {
        // No line in this class shows cv_notShared again, so each view instance allows one share
        // tap.
        cv_notShared!!.hide()
        iv_shared!!.show()
    }

    private fun currentUnLiked() {
        iv_unlike!!.hide()
        cv_like!!.show()
    }

    private fun navigateToChat() {
        // A room id of 0 means the detail response had no room, and null that the detail has not
        // loaded, so no chat is opened.
        if (roomId != null && roomId != 0) {
            val intent = Intent(mcontext!!, ChatTabsActivity::class.java)
            // The chat screen gets the owner's name as first and last name joined by a space, plus
            // the ids parsed from the detail.
            intent.putExtra("secUserName", firstName + " " + last_name)
            intent.putExtra("companyName", companyName)
            intent.putExtra("userImg", imagePath)
            intent.putExtra("roomId", roomId)
            intent.putExtra("onlineTime", onlineStatus)
            intent.putExtra("secUserId", userId)
            intent.putExtra("employeeId", employeeId)
            mcontext!!.startActivity(intent)
        } else {
            showErrorMessage(mcontext!!, "Cannot open chat")
        }
    }


    /**
     * Each id is looked up in fragment_insurance_detail; an id missing from that layout gives
     * null, and the later !! uses throw.
     */
    private fun bindViews(v: View) {
        li_like_share = v.findViewById(R.id.li_like_share)
        li_chat = v.findViewById(R.id.li_chat)
        li_searched = v.findViewById(R.id.li_searched)
        li_myproduct = v.findViewById(R.id.li_myproduct)
        tv_description = v.findViewById(R.id.tv_description)
        tv_companyName = v.findViewById(R.id.tv_companyName)
        tv_noOfVisits = v.findViewById(R.id.tv_noOfVisits)
        tv_noOfContracts = v.findViewById(R.id.tv_noOfContracts)
        tv_noOfQuotions = v.findViewById(R.id.tv_noOfQuotions)
        tv_insurance = v.findViewById(R.id.tv_insurance)
        tv_freight = v.findViewById(R.id.tv_freight)
        tv_likes_count = v.findViewById(R.id.tv_likes_count)
        tv_shareCount = v.findViewById(R.id.tv_shareCount)
        tv_noOfViews = v.findViewById(R.id.tv_noOfViews)
        tv_noOfbids = v.findViewById(R.id.tv_noOfbids)
        tv_noOfVisit = v.findViewById(R.id.tv_noOfVisit)
        iv_unlike = v.findViewById(R.id.iv_unlike)
        cv_like = v.findViewById(R.id.cv_like)
        iv_shared = v.findViewById(R.id.iv_shared)
        cv_notShared = v.findViewById(R.id.cv_notShared)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for createObjects, toasts and starting the chat activity.
        mcontext = context
    }

    private fun createObjects() {
        volleyService = VolleyService(this, mcontext!!)
        // The token read here is sent with every request, which dereferences it with !!.
        token = getStringFromLoginPref(activity!!, mcontext!!, "token")
        myEmpId = getIntFromLoginPref(mcontext!!, mcontext!!, "myEmployId")
    }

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
     * Callback for string requests; only the detail URL is handled and every other URL is ignored.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.productServicesTradeDetailUrl)) {
            try {
                val jsonObject = JSONObject(response!!)
                val jsonResult = jsonObject.getJSONObject("result")

                noOfQuotations = jsonResult.getInt("Quotations")
                noOfContracts = jsonResult.getInt("Contracts")
                noOfVisits = jsonResult.getInt("Visits")
                // JSONObject.get returns JSONObject.NULL for a JSON null, and NULL.equals(null) is
                // true, so a null room_id stores 0.
                if (!jsonResult.get("room_id").equals(null)) {
                    roomId = jsonResult.getInt("room_id")
                } else {
                    roomId = 0
                }
                if (!jsonResult.getInt("Bids").equals(null)) {
                    noOfBids = jsonResult.getInt("Bids")
                }
                if (!jsonResult.getInt("Visits").equals(null)) {
                    noOfVisits = jsonResult.getInt("Visits")
                }
                val jsonProduct = jsonResult.getJSONObject("product")


                // PRO WATCH
                if (jsonProduct.has("pro_watch")) {
                    val jsonProWatch = jsonProduct.getJSONObject("pro_watch")
                    val jsonWatchList = jsonProWatch.getJSONObject("watchlist")
                    watchListId = jsonWatchList.getInt("id")
                    val jsonArrayReshareWatchList = jsonWatchList.getJSONArray("reshareWatchlist")
                    val jsonArrayVotedWatchlist = jsonWatchList.getJSONArray("votedWatchlist")

                    for (i in 0 until jsonArrayVotedWatchlist.length()) {
                        // Entries are compared by equality with myEmpId; a match switches the like
                        // controls to the liked state.
                        if (jsonArrayVotedWatchlist.get(i) == myEmpId) {
                            currentLiked()
                        }
                    }

                    // Counts are the array lengths, so three voters give upVotes 3.
                    upVotes = jsonArrayVotedWatchlist.length()
                    shares = jsonArrayReshareWatchList.length()
                }


                val jsonUser = jsonProduct.getJSONObject("user")

                onlineStatus = jsonUser.getString("online_status")
                val jsonCompany = jsonUser.getJSONObject("company")
                companyName = jsonCompany.getString("name")

                val jsonViaUser = jsonUser.getJSONObject("user")

                employeeId = jsonViaUser.getInt("id")
                // A null imgUrl stores an empty path instead of reading imagePath.
                if (!jsonViaUser.get("imgUrl").equals(null)) {
                    val jsonImgURL = jsonViaUser.getJSONObject("imgUrl")
                    imagePath = jsonImgURL.getString("imagePath")
                } else {
                    imagePath = ""
                }

                // The account names sit three levels down: product.user, then its user, then that
                // object's user.
                val jsonUserName = jsonViaUser.getJSONObject("user")
                userId = jsonUserName.getInt("id")
                username = jsonUserName.getString("username")
                firstName = jsonUserName.getString("first_name")
                last_name = jsonUserName.getString("last_name")

                // jsonInsurance
                val jsonInsurance = jsonProduct.getJSONObject("insurance")
                // Example: type "Cargo" gives "Cargo Insurance".
                insuranceType = jsonInsurance.getString("type") + " Insurance"

                //insurance_offers Array
                val jsonInsuranceOffersArray = jsonInsurance.getJSONArray("insurance_offers")
                // Each offer overwrites description, so only the last offer's text remains, and an
                // empty array leaves it unchanged.
                for (jsonInsAt in 0 until jsonInsuranceOffersArray.length()) {
                    description = jsonInsuranceOffersArray.getJSONObject(jsonInsAt)
                        .getString("description")
                }

                //products prices
                val jsonProductPricesArray = jsonProduct.getJSONArray("products_price")
                // Each price overwrites frieght, so the last entry wins; amount 1200.0 with
                // currency "USD" gives "1200.0 USD".
                for (jsonPAt in 0 until jsonProductPricesArray.length()) {
                    val jsonProductPrices = jsonProductPricesArray.getJSONObject(jsonPAt)
                    val amount = jsonProductPrices.getDouble("amount")
                    val currency = jsonProductPrices.getString("currency")
                    frieght = "$amount $currency"
                }

                // Reached only when parsing finishes; any exception skips bindData, and fields set
                // before the failure keep their new values.
                bindData()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Null checks cover views that bindViews could not find; a count that is still null is shown
     * as the text "null". noOfVisits is written to both tv_noOfVisits and tv_noOfVisit.
     */
    private fun bindData() {
        if (tv_companyName != null) {
            tv_companyName?.text = companyName
        }
        if (tv_noOfContracts != null) {
            tv_noOfContracts?.text = noOfContracts.toString()
        }
        if (tv_noOfQuotions != null) {
            tv_noOfQuotions?.text = noOfQuotations.toString()
        }
        if (tv_noOfVisits != null) {
            tv_noOfVisits?.text = noOfVisits.toString()
        }
        if (tv_description != null) {
            tv_description?.text = description
        }
        if (tv_freight != null) {
            tv_freight?.text = frieght
        }
        if (tv_insurance != null) {
            tv_insurance?.text = insuranceType
        }
        if (tv_noOfbids != null) {
            tv_noOfbids?.text = noOfBids.toString()
        }
        if (tv_noOfVisit != null) {
            tv_noOfVisit?.text = noOfVisits.toString()
        }
        if (tv_likes_count != null) {
            tv_likes_count?.text = upVotes.toString()
        }
        if (tv_shareCount != null) {
            tv_shareCount?.text = shares.toString()
        }
    }

    private fun currentLiked() {
        // Swaps the like card for the unlike icon; it is called from the like click and from the
        // parse when the user has already voted.
        iv_unlike!!.show()
        cv_like!!.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Bundle is null on first creation and holds the saved state when the fragment is
        // recreated.
        restoreListingState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after the superclass has saved its own state into the same Bundle.
        saveListingState(outState)
    }
}
