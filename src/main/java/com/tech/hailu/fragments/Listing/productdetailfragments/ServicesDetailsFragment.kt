/*
 * Shows the details of one service listing: it fetches the listing by its id, parses the JSON
 * reply into fields, then copies those fields into the layout and reveals the data panel.
 * VolleyService calls back into the two notifySuccess overloads. The String overload parses the
 * detail reply, and the JSONObject overload confirms like, unlike and share posts. The order of
 * calls matters: onAttach stores mcontext before onCreateView runs init, and bindViews must fill
 * the view fields before setView and clicks dereference them. Like and share clicks change the
 * counts on screen at once, without waiting for the server's answer.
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
import android.widget.RelativeLayout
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
 * itemId becomes the last part of the detail URL, and from decides which section setView shows.
 */
class ServicesDetailsFragment(itemId:Int?,from: String) : Fragment(), Communicator.IVolleResult, ListingDetailState
{

    // Leaves itemId null and From empty, so setView takes its non-"Searched" branch unless
    // restoreListingState supplies other values.
    constructor() : this(null, "")

    var token:String?=null
    // Compared against each entry of votedWatchlist to decide whether the like button starts in
    // the liked state.
    var myEmployId:Int?=null
    var volleyService: VolleyService? =null
    var mcontext: Context?=null
    var serviceTitle:String?=null
    var description:String?=null
    var frieght:String?=null
    var companyName:String?=null
    var noOfQuotations:Int?=null
    var noOfContracts:Int?=null
    var watchListId:Int?=null
    // Set only when the product JSON has pro_watch; the click handlers then add to it or subtract
    // from it locally.
    var shares:Int?=null
    var upVotes:Int?=null
    var noOfBids:Int?=null
    var noOfVisits:Int?=null
    var roomId:Int?=null
    var userId: Int?=null
    var employeeId:Int?=null
    var firstName:String?=null
    var last_name:String?=null
    var username:String?=null
    override var itemId:Int?=itemId
    var onlineStatus:String?=null
    var imagePath:String?=null
    var btn_retry: Button? = null
    var  li_noInternet: LinearLayout? = null

    var li_like_share: LinearLayout? = null
    var li_chat: LinearLayout? = null
    var li_searched: LinearLayout? = null
    var li_myproduct: LinearLayout? = null

    var tv_serviceTitle: TextView? = null
    var tv_description: TextView? = null
    var tv_freight: TextView? = null
    var tv_companyName: TextView? = null
    var tv_noOfVisits: TextView? = null
    var tv_noOfContracts: TextView? = null
    var tv_noOfQuotions: TextView? = null

    var tv_noOfVisit: TextView? = null
    var tv_noOfbids: TextView? = null

    var tv_likes_count: TextView? = null
    var tv_shareCount: TextView? = null

    var iv_shared: ImageView? = null
    var iv_unlike: ImageView? = null

    var cv_notShared: CardView? = null
    var cv_like: CardView? = null

    override var From: String? = null

    // Initializers and init blocks run in declaration order, so this replaces the null that From
    // received on its own line.
    init {
        this.From = from
    }


    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?

    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_services_details,container,false)
        init(view)
        return view
    }

    private fun setView(view:View) {
        // The comparison ignores case, so "searched" or "SEARCHED" also shows li_searched; any
        // other value, including "", shows li_myproduct.
        if (From!!.equals("Searched",true))
        {
            li_searched?.visibility = View.VISIBLE
            li_myproduct?.visibility = View.GONE
        }
        else
        {
            li_searched?.visibility = View.GONE
            li_myproduct?.visibility = View.VISIBLE
        }
        li_like_share!!.hide()
    }


    // createObjects needs mcontext from onAttach, and setView and clicks need the views that
    // bindViews finds, so this order must hold.
    private fun init(view:View) {
        createObjects()
        bindViews(view)
        setView(view)
        // When offline, no request is sent; the retry button only hides the panel and fetches if
        // the network is back, otherwise the tap does nothing.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequests()
        }
        else
        {
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    if (StaticFunctions.isNetworkAvailable(requireContext())) {
                        li_noInternet?.visibility = View.GONE
                        volleyRequests()
                    }
                }

            })
        }
        // Listeners are attached even when offline, so a like or share tap before the detail loads
        // posts a null watchListId.
        clicks()
    }

    private fun clicks() {
        li_chat!!.setOnClickListener{
            navigateToChat()
        }
        // The request and the local count change are independent; nothing in this class reverts
        // the count if the post fails.
        cv_notShared!!.setOnClickListener()
        {
            sharePostVolleyRequest()
            changeShareCount()
        }
        cv_like!!.setOnClickListener()
        {
            likePostVolleyRequest()
            changeLikeCount()
        }
        iv_unlike!!.setOnClickListener()
        {
            unlikePostVolleyRequest()
            changeUnLikeCount()
        }
    }

    // For example, 3 shares becomes 4; the share card is then hidden, so the user cannot share
    // twice from this screen.
    private fun changeShareCount()
    {
        this.shares = (this.shares!! +1)
        tv_shareCount!!.text = this.shares.toString()
        currentShared()
    }
    // For example, 5 likes becomes 4, and the like card is shown again in place of the unlike
    // icon.
    private fun changeUnLikeCount()
    {
        this.upVotes = (this.upVotes!! -1)
        tv_likes_count!!.text = this.upVotes.toString()
        currentUnLiked()
    }

    // Mirror of changeUnLikeCount: 4 becomes 5, and the unlike icon replaces the like card.
    private fun changeLikeCount()
    {
        this.upVotes = (this.upVotes!! +1)
        tv_likes_count!!.text = this.upVotes.toString()
        currentLiked()
    }

    private fun navigateToChat()
    {
        // a room id of 0 means no chat room exists for this listing, and null that the detail has
        // not loaded
        if(this.roomId!=null && this.roomId!=0) {
            val intent = Intent(mcontext!!, ChatTabsActivity::class.java)
            // A string template renders a null name as "null", so missing names appear as "null
            // null".
            intent.putExtra("secUserName", "$firstName $last_name")
            intent.putExtra("companyName", companyName)
            intent.putExtra("userImg", imagePath)
            intent.putExtra("roomId", roomId)
            intent.putExtra("onlineTime", onlineStatus)
            intent.putExtra("secUserId", userId)
            intent.putExtra("employeeId", employeeId)
            mcontext!!.startActivity(intent)
        }
        else
        {
            showErrorMessage(mcontext!!,"Cannot open chat")
        }
    }

    // btn_retry and li_noInternet are not bound here; init finds them only on the offline path.
    private fun bindViews(view: View) {
        li_like_share = view.findViewById(R.id.li_like_share)
        li_chat = view.findViewById(R.id.li_chat)
        li_searched = view.findViewById(R.id.li_searched)
        li_myproduct = view.findViewById(R.id.li_myproduct)

        tv_serviceTitle = view.findViewById(R.id.tv_serviceTitle)
        tv_description = view.findViewById(R.id.tv_description)
        tv_freight = view.findViewById(R.id.tv_freight)
        tv_companyName = view.findViewById(R.id.tv_companyName)
        tv_noOfVisits = view.findViewById(R.id.tv_noOfVisits)
        tv_noOfContracts = view.findViewById(R.id.tv_noOfContracts)
        tv_noOfQuotions = view.findViewById(R.id.tv_noOfQuotions)
        tv_likes_count = view.findViewById(R.id.tv_likes_count)
        tv_shareCount = view.findViewById(R.id.tv_shareCount)

        iv_shared = view.findViewById(R.id.iv_shared)
        cv_notShared = view.findViewById(R.id.cv_notShared)
        cv_like = view.findViewById(R.id.cv_like)
        iv_unlike = view.findViewById(R.id.iv_unlike)

        tv_noOfbids = view.findViewById(R.id.tv_noOfbids)
        tv_noOfVisit = view.findViewById(R.id.tv_noOfVisit)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mcontext = context
    }

    private fun createObjects() {
        // mcontext!! throws if this runs before onAttach. VolleyService receives this fragment as
        // the callback target for notifySuccess.
        volleyService = VolleyService(this,mcontext!!)
        token =  getStringFromLoginPref(activity!!,mcontext!!,"token")
        myEmployId= getIntFromLoginPref(mcontext!!,mcontext!!,"myEmployId")
    }
    private fun volleyRequests() {

        if (volleyService != null) {
            // The URL is the base plus the id plus a slash; for example, itemId 42 gives base +
            // "42/", and a null id gives base + "null/".
            volleyService!!.getDataVolley(
                RequestType.StringRequest, Urls.productServicesTradeDetailUrl + itemId + "/",

                token!!
            )
        }
    }

    override fun notifySuccess(

        requestType: RequestType?,

        response: String?,

        url: String,

        netWorkResponse: Int?

    ) {
        // Matched by substring, so any URL that contains the detail base is parsed here.
        if (url.contains(Urls.productServicesTradeDetailUrl))
        {
            // Any missing key or wrong type throws, and the empty catch swallows it. Fields parsed
            // before the failure keep their new values, and the line that reveals rlData is
            // skipped.
            try {
            val result=JSONObject(response!!).getJSONObject("result")
            noOfQuotations=result.getInt("Quotations")
            noOfContracts=result.getInt("Contracts")
            noOfVisits=result.getInt("Visits")
            // In org.json, JSONObject.NULL equals null, so a JSON null room_id becomes 0, which
            // navigateToChat treats as no chat room.
            if(!(result.get("room_id").equals(null)))
            {
                roomId=result.getInt("room_id")
            }
            else
            {
                roomId=0
            }
            val product=result.getJSONObject("product")
            // When pro_watch is absent, watchListId, upVotes and shares keep their earlier values.
            if (product.has("pro_watch")) {
                val proWatch = product.getJSONObject("pro_watch")
                val watchlist = proWatch.getJSONObject("watchlist")
                watchListId = watchlist.getInt("id")
                var shareWatchList = watchlist.getJSONArray("reshareWatchlist")
                var votedWatchlist = watchlist.getJSONArray("votedWatchlist")
                // For example, voters [7, 12] with myEmployId 12 switch the button to the liked
                // state and set upVotes to 2.
                for (x in 0 until votedWatchlist.length()) {
                    if (votedWatchlist.get(x) == myEmployId) {
                        currentLiked()
                    }
                }
                upVotes = (votedWatchlist.length())
                shares = shareWatchList.length()
            }
            val user=product.getJSONObject("user")
            onlineStatus=user.getString("online_status")
            val company=user.getJSONObject("company")
            companyName=company.getString("name")
            val listing_user=user.getJSONObject("user")
            employeeId=listing_user.getInt("id")
            // A JSON null imgUrl stores an empty path instead of reading a nested object.
            if(!(listing_user.get("imgUrl").equals(null)))
            {
                val imgUrl=listing_user.getJSONObject("imgUrl")
                imagePath=imgUrl.getString("imagePath")
            }
            else
            {
                imagePath=""
            }

            val userData=listing_user.getJSONObject("user")
            userId=userData.getInt("id")
            username=userData.getString("username")
            firstName=userData.getString("first_name")
            last_name=userData.getString("last_name")
            // getInt throws when Bids is missing or not a number, which ends parsing in the catch
            // below.
            if(!(result.getInt("Bids").equals(null)))
            {
                noOfBids=result.getInt("Bids")
            }
            if(!(result.getInt("Visits").equals(null)))
            {
                noOfVisits=result.getInt("Visits")
            }
                val prod_service=product.getJSONObject("prod_service")
                serviceTitle=prod_service.getString("type")
                val  service_offers=prod_service.getJSONArray("service_offers")
                // Each pass overwrites description, so the last offer wins; an empty array leaves
                // the previous value in place.
                for (x in 0 until service_offers.length())
                {
                    description=service_offers.getJSONObject(x).getString("description")
                }

                val price=product.getJSONArray("products_price")
                // As with description, only the last price is kept; amount is a Double, so 25 with
                // USD is shown as "25.0 USD".
                for (x in 0 until price.length())
                {
                    val priceItem = price.getJSONObject(x)
                    val amount=priceItem.getDouble("amount")
                    val currency=priceItem.getString("currency")
                    frieght= "$amount $currency"

                }

                bindData()
                // requireView throws if the view is already gone; that exception is also swallowed
                // by the catch.
                requireView().findViewById<RelativeLayout>(R.id.rlData)?.visibility=(View.VISIBLE)
            }
            catch (ex:Exception)
            {

            }
        }
    }

    // Hides the like card and shows the unlike icon, so the next tap sends an unlike.
    private fun currentLiked() {
        iv_unlike!!.show()
        cv_like!!.hide()
    }

    // Each text view is guarded against null except the like and share counts; a null count is
    // rendered as the text "null".
    private fun bindData()
    {
        if(tv_companyName!=null)
        {
            tv_companyName!!.text=companyName
        }
        if(tv_description!=null)
        {
            tv_description!!.text=description
        }
        if(tv_freight!=null)
        {
            tv_freight!!.text=frieght
        }
        if(tv_serviceTitle!=null)
        {
            tv_serviceTitle!!.text=serviceTitle
        }

        if(tv_noOfContracts!=null)
        {
            tv_noOfContracts!!.text=noOfContracts.toString()
        }

        if(tv_noOfQuotions!=null)
        {
            tv_noOfQuotions!!.text=noOfQuotations.toString()
        }

        if(tv_noOfVisits!=null)
        {
            tv_noOfVisits!!.text=noOfVisits.toString()
        }

        if(tv_noOfbids!=null)
        {
            tv_noOfbids!!.text=noOfBids.toString()
        }
        if(tv_noOfVisit!=null)
        {
            tv_noOfVisit!!.text=noOfVisits.toString()
        }
        tv_likes_count!!.text=upVotes.toString()
        tv_shareCount!!.text=shares.toString()

    }

    private fun likePostVolleyRequest()
    {
        // All three watchlist posts send the same body, a single watchlist_id, and differ only in
        // their URL.
        val jsonObject=JSONObject()
        jsonObject.put("watchlist_id",watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.urlLikeWatchListPost,
            jsonObject,
            token!!
        )
    }
    private fun unlikePostVolleyRequest()
    {
        val jsonObject=JSONObject()
        jsonObject.put("watchlist_id",watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.urlUnLikeWatchListPost,
            jsonObject,
            token!!
        )



    }
    private fun sharePostVolleyRequest()
    {
        val jsonObject=JSONObject()
        jsonObject.put("watchlist_id",watchListId)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.urlShareWatchListPost,
            jsonObject,
            token!!
        )
    }

    // The three checks are independent, so the message depends only on which endpoint the URL
    // contains; no count is changed here.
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

    // Hides the share card, so further share taps are not possible until the view is rebuilt.
    private fun currentShared() {
        cv_notShared!!.hide()
        iv_shared!!.show()
    }
    // Reverses currentLiked, so the next tap on the like card sends a like again.
    private fun currentUnLiked() {
        iv_unlike!!.hide()
        cv_like!!.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receives null on first creation, and the bundle written by onSaveInstanceState on
        // recreation.
        restoreListingState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after super so the listing state is added to the same bundle the fragment
        // framework fills.
        saveListingState(outState)
    }
}
