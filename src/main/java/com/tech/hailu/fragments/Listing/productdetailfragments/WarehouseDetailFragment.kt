/*
 * Shows the detail screen of one warehouse listing, loading it from the server and letting the
 * user like, unlike, share and chat about it. onAttach stores the context, and onCreateView then
 * runs init, which builds the Volley service, binds views, picks the layout variant from From and,
 * if online, sends the detail GET for itemId. The String overload of notifySuccess parses that
 * reply into the plain fields, which bindData then copies into the text views. Like, unlike and
 * share clicks POST the watchlist id and change the counts and icons at once, and the JSON
 * overload of notifySuccess shows a message when a POST succeeds.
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
import android.widget.Toast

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

import java.io.Serializable

import org.json.JSONObject

/**
 * Volley replies reach this fragment through both Communicator.IVolleResult callbacks, and
 * ListingDetailState supplies itemId and From plus the save and restore calls used in onCreate and
 * onSaveInstanceState.
 */
class WarehouseDetailFragment(itemId: Int?, from: String) : Fragment(),
    Communicator.IVolleResult, ListingDetailState {

    /**
     * The framework re-creates a fragment through a no-argument constructor, so this one passes a
     * null item and an empty From.
     */
    constructor() : this(null, "")

    // UI Context
    var mcontext: Context? = null

    // UI Build
    var li_like_share: LinearLayout? = null
    var li_chat: LinearLayout? = null

    //Textview declartion
    var tv_warehouseType: TextView? = null
    var tv_location: TextView? = null
    var tv_shareCount: TextView? = null
    var tv_likes_count: TextView? = null
    var tv_spaceTimeUnit: TextView? = null
    var tv_spaceAvailable: TextView? = null
    var tv_rent: TextView? = null
    var tv_rentUomTimeduration: TextView? = null
    var tv_noOfbids:TextView ? = null
    var tv_noOfVisit:TextView ? = null

    //Warehouse details like Watchlist details
    var warehouseType: String? = null
    /**
     * upVotes and shares start as the lengths of votedWatchlist and reshareWatchlist, then move by
     * one on each like, unlike or share click.
     */
    var upVotes: Int? = null
    var shares: Int? = null
    /**
     * Sent as "watchlist_id" in the like, unlike and share request bodies.
     */
    var watchListId: Int? = null
    var spaceAvailable: String? = null
    var spaceTimeUnit: String? = null
    var rent: String? = null
    var rentUomTimeduration: String? = null
    var locationOfWarehouse: String? = null
    var noOfBids: Int? = null
    var noOfVisits: Int? = null
    var employeeId: Int? = null
    var userId: Int? = null
    var username: String? = null
    var firstName: String? = null
    var last_name: String? = null
    var companyName: String? = null
    var onlineStatus: String? = null
    var imagePath: String? = null


    //Competation Details
    var noOfQuotations: Int? = null
    var noOfContracts: Int? = null

    // CardViews
    var cv_like: CardView? = null
    var cv_notShared: CardView? = null
    /**
     * li_noInternet and btn_retry are looked up only when init finds no network.
     */
    var li_noInternet:LinearLayout ?=null
    // Imageviews
    var iv_unlike: ImageView? = null
    var iv_shared: ImageView? = null
    /**
     * Stays null until a detail reply arrives; it is set to 0 when the reply's room_id is JSON
     * null.
     */
    var roomId: Int? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Read from login preferences and compared with each entry of votedWatchlist to decide whether
     * the like icon starts as liked.
     */
    var myEmployId: Int? = null
    var btn_retry: Button? = null
    var li_searched: LinearLayout? = null
    var li_myproduct: LinearLayout? = null
    var tv_companyName: TextView? = null
    var tv_noOfQuotions: TextView? = null
    var tv_noOfContracts: TextView? = null
    var tv_noOfVisits: TextView? = null
    var description: String? = null

    /**
     * Appended to the detail URL in volleyRequests.
     */
    override var itemId: Int? = null
    /**
     * Given no initializer here; the init block below assigns it from the constructor argument.
     */
    override var From: String?


    private fun setView(view:View){
        // The match ignores case, so "searched" or "SEARCHED" shows li_searched, and any other
        // value, including the empty string from the no-argument constructor, shows li_myproduct.
        if(From!!.equals("Searched",ignoreCase = true)){
            if (li_searched!=null){
                li_searched!!.visibility= View.VISIBLE
            }
            if(li_myproduct!=null){
                li_myproduct!!.visibility= View.GONE
            }
        }
        else{
            if(li_searched!=null){
                li_searched!!.visibility= View.GONE
            }
            if(li_myproduct!=null){
                li_myproduct!!.visibility= View.VISIBLE
            }
        }

        // The like and share row is hidden in both variants, and it must be bound before this call
        // or the non-null assertion throws.
        hide(li_like_share!!)


    }

    /**
     * The order matters: createObjects needs mcontext from onAttach, setView and clicks need the
     * views from bindViews, and volleyRequests needs the token and service from createObjects.
     */
    private fun init(view: View) {
        createObjects()
        bindViews(view)
        setView(view)
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequests()
        } else {
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            if (li_noInternet != null) {
                li_noInternet!!.visibility = View.VISIBLE
            }
            if (btn_retry != null) {
                // Retry hides the offline panel once the network is back and sends the detail
                // request again.
                btn_retry!!.setOnClickListener {
                    if (StaticFunctions.isNetworkAvailable(requireContext())) {
                        if (li_noInternet != null) {
                            li_noInternet!!.visibility = View.GONE
                        }
                        volleyRequests()
                    }
                }
            }
        }
        clicks()
    }

    /**
     * The URL ends with the item id and a slash, so itemId 42 gives productServicesTradeDetailUrl
     * + "42/". Because it is a StringRequest, the reply arrives in the String overload of
     * notifySuccess.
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
     * The three watchlist POSTs reply here; each URL is matched by substring, so a URL containing
     * more than one of them would show more than one message.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.urlLikeWatchListPost)) {
            showSuccessMessage(mcontext!!,mcontext!!.getString(R.string.post_liked))
        }
        if (url.contains(Urls.urlUnLikeWatchListPost)) {
            showSuccessMessage(mcontext!!,mcontext!!.getString(R.string.post_unliked))
        }
        if (url.contains(Urls.urlShareWatchListPost)) {
            showSuccessMessage(mcontext!!,mcontext!!.getString(R.string.post_shared))
        }
    }
    /**
     * Handles only replies whose URL contains the detail URL; other string replies are ignored.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.productServicesTradeDetailUrl)) {
            try {
                // Any missing key or wrong type throws into the empty catch below, which skips
                // bindData, so the views keep whatever text they had.
                val resultObject = JSONObject(response!!)
                val result = resultObject.getJSONObject("result")


                //Competation Section
                noOfQuotations = result.getInt("Quotations")
                noOfContracts = result.getInt("Contracts")
                noOfVisits = result.getInt("Visits")
                // JSONObject.NULL equals null, so a JSON null room_id makes this false and roomId
                // becomes 0, which navigateToChat treats as no room.
                if(!result.get("room_id").equals(null)){
                    roomId = result.getInt("room_id")
                }
                else{
                    roomId=0
                }
                val product = result.getJSONObject("product")

                //Watchlist section
                if (product.has("pro_watch")) {
                    // When the product has no pro_watch, watchListId, upVotes and shares stay as
                    // they were.
                    val watchlist =
                        product.getJSONObject("pro_watch").getJSONObject("watchlist")
                    watchListId = watchlist.getInt("id")
                    val reshareWatchlist = watchlist.getJSONArray("reshareWatchlist")
                    val votedWatchlist = watchlist.getJSONArray("votedWatchlist")
                    // A match switches the icons to the liked state but does not change upVotes,
                    // which is set from the array length just below.
                    for (i in 0 until votedWatchlist.length()) {
                        if (votedWatchlist.get(i) == myEmployId) {
                            currentLiked()
                        }
                    }
                    upVotes = votedWatchlist.length()
                    shares = reshareWatchlist.length()
                }


                //User Details
                val user = product.getJSONObject("user")
                onlineStatus=user.getString("online_status")
                companyName=user.getJSONObject("company").getString("name")
                val userObject=user.getJSONObject("user")
                employeeId=userObject.getInt("id")
                // A JSON null imgUrl gives an empty image path; otherwise the path is read from
                // the nested imgUrl object.
                imagePath = if (!userObject.get("imgUrl").equals(null)) {
                userObject.getJSONObject("imgUrl").getString("imagePath")
            }else{
                ""
            }

                val u = userObject.getJSONObject("user")
                userId = u.getInt("id")
                username = u.getString("username")
                firstName = u.getString("first_name")
                last_name = u.getString("last_name")
                if(!result.getInt("Bids").equals(null)){
                    noOfBids=result.getInt("Bids")
                }
                if(!result.getInt("Visits").equals(null)){
                    noOfVisits=result.getInt("Visits")
                }

                //Warehouse Details
                val industry_subtype = product.getJSONObject("industry_subtype")
                warehouseType = industry_subtype.getString("industry_type")
                // Each entry overwrites the same fields, so the last one is shown; an empty array
                // leaves them unchanged. For unit_price 500, currency "USD", uom "sqm" and
                // timeUnit "month", rent is "500 USD" and rentUomTimeduration is "/sqm/month".
                val warehouse = product.getJSONArray("warehousse")
                for (j in 0 until warehouse.length()) {
                    val productWarehouse = warehouse.getJSONObject(j)
                    val location = productWarehouse.getString("location")
                    val uom = productWarehouse.getString("uom")
                    val timeUnit = productWarehouse.getString("timeUnit")
                    val currency = productWarehouse.getString("currency")
                    val duration = productWarehouse.getInt("duration")
                    val quantity = productWarehouse.getInt("quantity")
                    val unitPrice = productWarehouse.getInt("unit_price")
                    rent = "$unitPrice $currency"
                    rentUomTimeduration = "/$uom/$timeUnit"
                    spaceAvailable = quantity.toString()
                    spaceTimeUnit=uom
                    locationOfWarehouse=location
                }


                // Reached only if every read above succeeded.
                bindData()


            } catch (e: Exception) {
            }
        }
    }

    //Shares Count Change
    private fun changeShareCount() {
        // Updates the count locally right after the share request is queued, without waiting for
        // the server reply.
        shares = shares!! + 1
        tv_shareCount!!.text = shares.toString()
        currentShared()
    }

    //likes count change
    private fun changeUnLikeCount() {
        // Moves the count down by one and swaps the icons back to the not-liked state.
        upVotes = upVotes!! - 1
        tv_likes_count!!.text = upVotes.toString()
        currentUnLiked()
    }

    //likes count change
    private fun changeLikeCount() {
        upVotes = upVotes!! + 1
        tv_likes_count!!.text = upVotes.toString()
        currentLiked()
    }

    //Current shared post
    private fun currentShared() {
        // Replaces the share button with the shared icon, so the share click handler can no longer
        // be reached from this view.
        hide(cv_notShared!!)
        show(iv_shared!!)
    }

    //Current Unliked post
    private fun currentUnLiked() {
        // iv_unlike and cv_like act as a pair: exactly one is visible, and it shows what a click
        // would do next.
        hide(iv_unlike!!)
        show(cv_like!!)
    }

    //Current liked Post
    private fun currentLiked() {
        show(iv_unlike!!)
        hide(cv_like!!)
    }

    private fun clicks() {
        // Attaches the listeners once per view creation; each handler calls the matching request
        // and local count change.
        li_chat!!.setOnClickListener { v: View? ->
            navigateToChat()
        }
        // Share sends its request without checking the network, unlike the like and unlike
        // handlers.
        cv_notShared!!.setOnClickListener { v: View? ->
            sharePostVolleyRequest()
            changeShareCount()
        }
        cv_like!!.setOnClickListener { v: View? ->
            //Like Post Volley request
            if (StaticFunctions.isNetworkAvailable(requireContext())) {
                likePostVolleyRequest()
            }else{
                Toast.makeText(context,resources.getString(R.string.no_internert),Toast.LENGTH_SHORT).show()
            }
            // Runs after the network check in both branches, so the count and icons change even
            // when only the toast was shown.
            changeLikeCount()
        }
        iv_unlike!!.setOnClickListener { v: View? ->
            //UnLike Post Volley request
            if (StaticFunctions.isNetworkAvailable(requireContext())) {
            unlikePostVolleyRequest()
            }else{
                Toast.makeText(context,resources.getString(R.string.no_internert),Toast.LENGTH_SHORT).show()
            }
            changeUnLikeCount()
        }
    }

    private fun navigateToChat() {
        // A room id of 0 means the detail response had no room; null means the response never set
        // it. Neither opens the chat screen.
        if(roomId!=null&&roomId!=0) {
            val intent = Intent(mcontext!!, ChatTabsActivity::class.java)
            intent.putExtra("secUserName", "$firstName $last_name")
            intent.putExtra("companyName", companyName)
            intent.putExtra("userImg", imagePath)
            // The casts choose the Serializable overload of putExtra, since a nullable Int cannot
            // use the Int overload.
            intent.putExtra(
                "roomId",
                roomId as Serializable?
            )
            intent.putExtra("onlineTime", onlineStatus)
            intent.putExtra("secUserId", userId as Serializable?)
            intent.putExtra(
                "employeeId",
                employeeId as Serializable?
            )
            mcontext!!.startActivity(intent)
        }else{
            showErrorMessage(mcontext!!,"Cannot open chat")
        }
    }



    //Like Post Volley request
    private fun likePostVolleyRequest() {
        // Like, unlike and share send the same one-field body and differ only in URL; success
        // messages come back through the JSON overload of notifySuccess.
        val jsonObject = JSONObject()
        jsonObject.put("watchlist_id", watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlLikeWatchListPost,
            jsonObject,
            token!!
        )
    }

    //UnLike Post Volley request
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

    //Share Post Volley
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

    private fun bindViews(view: View) {
        // Uses findViewById, which returns null when an id is absent from the inflated layout;
        // most later uses guard against that with null checks.
        li_like_share = view.findViewById(R.id.li_like_share)
        li_chat = view.findViewById(R.id.li_chat)
        tv_warehouseType=view.findViewById(R.id.tv_warehouseType)
        tv_location=view.findViewById(R.id.tv_location)
        iv_shared=view.findViewById(R.id.iv_shared)
        cv_notShared=view.findViewById(R.id.cv_notShared)
        li_searched=view.findViewById(R.id.li_searched)
        li_myproduct=view.findViewById(R.id.li_myproduct)
        tv_spaceTimeUnit=view.findViewById(R.id.tv_spaceTimeUnit)
        tv_spaceAvailable=view.findViewById(R.id.tv_spaceAvailable)
        tv_rent=view.findViewById(R.id.tv_rent)
        tv_rentUomTimeduration=view.findViewById(R.id.tv_rentUomTimeduration)
        tv_noOfbids=view.findViewById(R.id.tv_noOfbids)
        tv_noOfVisit=view.findViewById(R.id.tv_noOfVisit)
        tv_companyName=view.findViewById(R.id.tv_companyName)
        tv_noOfVisits=view.findViewById(R.id.tv_noOfVisits)
        tv_noOfContracts=view.findViewById(R.id.tv_noOfContracts)
        tv_noOfQuotions=view.findViewById(R.id.tv_noOfQuotions)
        tv_likes_count=view.findViewById(R.id.tv_likes_count)
        tv_shareCount=view.findViewById(R.id.tv_shareCount)
        cv_like=view.findViewById(R.id.cv_like)
        iv_unlike=view.findViewById(R.id.iv_unlike)
    }

    private fun bindData() {
        // Int counts are written with toString, so a count that was never set shows as the text
        // "null".
        if(tv_companyName!=null){
            tv_companyName!!.text = companyName
        }
        if (tv_noOfContracts!=null){
            tv_noOfContracts!!.text = noOfContracts.toString()
        }
        if(tv_noOfQuotions!=null){
            tv_noOfQuotions!!.text = noOfQuotations.toString()
        }
        if(tv_noOfVisits!=null){
            tv_noOfVisits!!.text = noOfVisits.toString()
        }
        if(tv_location!=null){
            tv_location!!.text = locationOfWarehouse
        }
        if(tv_rent!=null){
            tv_rent!!.text = rent
        }
        if (tv_rentUomTimeduration!=null){
            tv_rentUomTimeduration!!.text = rentUomTimeduration
        }
        if(tv_spaceAvailable!=null){
            tv_spaceAvailable!!.text = spaceAvailable
        }
        if(tv_spaceTimeUnit!=null){
            tv_spaceTimeUnit!!.text = spaceTimeUnit
        }
        if(tv_noOfbids!=null) {
            tv_noOfbids!!.text = noOfBids.toString()
        }
        if(tv_noOfVisit!=null) {
            tv_noOfVisit!!.text = noOfVisits.toString()
        }
        // Unlike the fields above, these two views are used without a null check.
        tv_likes_count!!.text = upVotes.toString()
        tv_shareCount!!.text = shares.toString()
    }





    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the container, since the fragment manager adds the
        // returned view itself.
        val view = inflater.inflate(R.layout.fragment_warehouse_detail, container, false)
        init(view)
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so mcontext is set by the time createObjects asserts
        // it is non-null.
        mcontext = context
    }

    private fun createObjects() {
        // The service gets this fragment as its callback target, so both notifySuccess overloads
        // receive its replies.
        volleyService = VolleyService(this, mcontext!!)
        token = activity!!.getStringFromLoginPref(mcontext!!, "token")
        myEmployId = mcontext!!.getIntFromLoginPref(mcontext!!, "myEmployId")
    }

    /**
     * Runs at construction to copy the constructor arguments into the properties; a
     * system-recreated fragment gets them back from its saved state in onCreate.
     */
    init {

        this.itemId = itemId
        From = from
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate so a re-created fragment can restore itemId and From before
        // onCreateView reads them.
        restoreListingState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps itemId and From with the fragment's state so restoreListingState can read them
        // back later.
        saveListingState(outState)
    }
}
