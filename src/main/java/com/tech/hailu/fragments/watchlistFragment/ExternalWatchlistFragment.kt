/*
 * Shows a paged feed of watchlist posts loaded from `feedUrl`, turning each JSON post into a
 * `WatchListModel` and listing the posts in a RecyclerView. `onAttach` stores the context.
 * `onCreateView` runs `init`, which binds views, reads the login token and employee id, then
 * requests page 1 if a network is present. Replies come back through `notifySuccess` (a String or
 * a JSONObject overload) or `notifyError`, and each of these tells requests apart by checking the
 * URL for a known endpoint. A feed reply appends its parsed posts to the shared `mItemListArray`;
 * page 1 also builds the adapter and the scroll listener, which then asks for later pages. Adapter
 * and options-dialog callbacks send like, share, hide and delete requests through the same
 * VolleyService, or open other screens. `page`, `totalPages` and the list are shared by all these
 * paths.
 */
package com.tech.hailu.fragments.watchlistFragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.ProductServicesDetailsActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.activities.quotationsactivities.PublicQuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsSummaryActivity
import com.tech.hailu.adapters.AdapterWatchlist
import com.tech.hailu.adapters.QuotationItemAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.WatchListOptionsDialog
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.WatchListModel
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import java.util.ArrayList

import org.json.JSONObject

/**
 * Passes itself as the listener to VolleyService, to the adapter and to the options dialog, so one
 * instance receives network replies, row clicks and dialog actions. `open`, together with the open
 * `feedUrl`, lets a subclass page a different endpoint with the same parsing and handlers.
 */
open class ExternalWatchlistFragment : BaseFragment(), Communicator.IVolleResult, Communicator.ImageClicked,
    Communicator.IWatchListClick, Communicator.IOverLapQuotation, Communicator.IWatchlist, Communicator.IWatchListOptions,
    Communicator.ProfileClicked {
    /**
     * Null until onAttach. Every `mcontext!!` below relies on being called while the fragment is
     * attached.
     */
    var mcontext: Context? = null
    var rv_watchlistAll: RecyclerView? = null
    var adapterWatchlist: AdapterWatchlist? = null
    /**
     * The same list object is handed to the adapter in setAdapter. Appends, removals and clears
     * here change what the adapter shows once it is notified. Reloads clear this list in place
     * rather than replacing it.
     */
    var mItemListArray: ArrayList<WatchListModel>? = null
    var volleyService: VolleyService? = null
    /**
     * Read once in createObjects and sent with every request. `token!!` in the request helpers
     * therefore needs createObjects to have run first.
     */
    var token: String? = null
    /**
     * A full-screen loading layout. It is hidden, and `li_container` is shown, after the first
     * feed success or feed error.
     */
    var progressBar: LinearLayout? = null
    var li_container: LinearLayout? = null
    var li_noInternet: LinearLayout? = null
    /**
     * A small spinner for a next-page load. Its visibility also serves as the in-flight guard
     * checked by the scroll listener.
     */
    var miniLoadingProgress: ProgressBar? = null
    var btn_retry: Button? = null
    /**
     * Number of the most recently requested page, starting at 1, and appended directly to
     * `feedUrl`. A bottom scroll raises it, a failed load of that page lowers it again, and
     * reloads reset it to 1.
     */
    var page = 1
    /**
     * Set from each feed reply. The scroll listener that reads it with `!!` is only attached in
     * setAdapter, which runs after a page-1 reply has already set it.
     */
    var totalPages: Int? = null
    /**
     * Compared with creator, voter, resharer and quotation employee ids to mark posts as the
     * user's own, liked or shared.
     */
    var myEmployId: Int? = null
    /**
     * The feed base URL. The request URL is this plus the page, for example page 2 gives `feedUrl
     * + "2"`. The callbacks test `url.contains(feedUrl)` to pick out feed replies of any page.
     */
    open val feedUrl: String get() = Urls.getExternalWatchlistMoments
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
            // Inflate the layout for this fragment
            val view = inflater.inflate(R.layout.fragment_all_watchlist, container, false)
            init(view)
            return view
    }
    /**
     * createObjects must run before volleyRequest, because the request needs `volleyService` and
     * `token`. The retry button and no-internet panel are looked up only in the offline branch.
     */
    fun init(view: View) {
        // Initialising layout view and other pointers
        bindView(view)
        createObjects()
        if(StaticFunctions.isNetworkAvailable(requireContext())){
            volleyRequest(page)
        }else{
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener{
                // A retry tap checks the network again. If it is still down, the tap does nothing
                // and the panel stays visible.
                if (StaticFunctions.isNetworkAvailable(requireContext())) {
                    // Internet is available
                    li_noInternet?.visibility = View.GONE
                    volleyRequest(page)
                }
            }
        }
    }
    /**
     * Also writes `feedUpdatedExt` as false. Otherwise a flag left true would make the first
     * onResume clear the list and request page 1 a second time, on top of the request made in
     * init.
     */
    private fun createObjects() {
        mItemListArray = ArrayList()
        token = getStringFromLoginPref(mcontext!!, mcontext!!, "token")
        myEmployId = getIntFromLoginPref(mcontext!!, mcontext!!, "myEmployId")
        volleyService = VolleyService(this, mcontext!!)
        putBoolInLoginPref(mcontext!!, "feedUpdatedExt", false)
    }
    /**
     * Builds the URL by plain concatenation, with no separator between `feedUrl` and the page
     * number.
     */
    private fun volleyRequest(page: Int) {
        Log.d("watchListPage", page.toString())
        volleyService?.getDataVolley(RequestType.StringRequest, feedUrl + page, token!!)
    }
    /*callback listeners*/
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // A feed failure hides the full-screen loader if it is still up, so the first page's error
        // does not leave the screen spinning.
        if (url.contains(feedUrl)){
            showErrorBody(error)
            if (progressBar!!.getVisibility() == View.VISIBLE) {
                hideProgressBar()
            }
            // Only a failure of the page currently requested is rolled back. For example, a scroll
            // moves page from 2 to 3, the request fails, page returns to 2 and the small spinner
            // is hidden, so the next bottom scroll asks for page 3 again. A failed page 1 keeps
            // page at 1.
            if (page > 1 && url == feedUrl + page) {
                page -= 1
                hideMiniProgressBar()
            }
        }
        // Delete and hide failures only show the error body. deletePost has already removed the
        // row locally by then.
        if (url.contains(Urls.urlDeleteWatchListPost)){
            showErrorBody(error)
        }
        if(url.contains(Urls.urlHideBroadCastWatchlist)){
            showErrorBody(error)
        }
    }
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Delete is sent as a StringRequest, so its reply arrives in this overload. Like, unlike,
        // share and hide are JsonObjectRequests and arrive in the JSONObject overload further
        // down.
        if (url.contains(Urls.urlDeleteWatchListPost)){
            showSuccessMessage(mcontext!!,mcontext!!.getString(R.string.broadcast_deleted))
        }
        if (url.contains(feedUrl)){
            try {

                val responseObj = JSONObject(response)
                // `totalPages` and `result` are read before the loop. If either is missing,
                // control jumps to the outer catch, no item is added and the progress bars keep
                // their current state.
                totalPages = responseObj.getInt("totalPages")
                Log.d("my moments", responseObj.toString())
                val mainArray = responseObj.getJSONArray("result")

                // Each array element gets its own try. A missing required key in one post
                // therefore drops only that post and does not stop the loop.
                for (i in 0 until mainArray.length()) try {

                    val item = WatchListModel()
                    val jsonObj = mainArray.getJSONObject(i)
                    val id = jsonObj.getInt("id")
                    item.postId = id
                    Log.d("postId", id.toString())
                    // A null creator leaves every creator field unset. `myPost` becomes true only
                    // when the creator id equals the stored employee id, and stays false when that
                    // id is null.
                    if (!jsonObj.isNull("creator")) {
                        val crtObj = jsonObj.getJSONObject("creator")
                        val creatorEmpId = crtObj.getInt("id")
                        item.creatorEmpId = creatorEmpId
                        if (myEmployId != null){
                            if(creatorEmpId == myEmployId){
                                item.myPost = true
                            }
                        }
                        // `get` returns JSONObject.NULL for a JSON null, and that object compares
                        // equal to null, so this skips null users. A key that is absent makes
                        // `get` throw and drops the post.
                        if (!crtObj.get("user").equals(null)) {
                            val userObj = crtObj.getJSONObject("user")
                            // The name and user id sit one level deeper, under `user.user`. The
                            // optional image is read from `user.imgUrl.imagePath`.
                            val userNameObj = userObj.getJSONObject("user")
                            val fName = userNameObj.getString("first_name")
                            val userId = userNameObj.getInt("id")
                            val lName = userNameObj.getString("last_name")

                            item.creatorUserId = userId
                            item.fNameCreator = fName
                            item.lNameCreator = lName
                            if(!userObj.get("imgUrl").equals(null)){
                                val imgObj = userObj.getJSONObject("imgUrl")
                                item.imgPathCreator = imgObj.getString("imagePath")
                            }
                        }
                        if (!crtObj.isNull("company")) {
                            val compObj = crtObj.getJSONObject("company")
                            val companyName = compObj.getString("name")
                            val companyId = compObj.getInt("id")
                            // `gmatch` is copied as a string only when it is not a JSON null. The
                            // company id and name are always copied when a company is present.
                            if(!compObj.get("gmatch").equals(null)){
                                val gmatch = compObj.getString("gmatch")
                                item.gmatch = gmatch
                            }
                            item.companyIdCreator = companyId
                            item.companyNameCreator = companyName
                        }
                    }

                    //watchListvotes
                    val votedWatchlist = jsonObj.getJSONArray("votedWatchlist")
                    // `votedWatchlist` holds plain ids. The post counts as liked when any entry
                    // equals `myEmployId`, and `totalLikes` is the entry count. For example,
                    // entries [5, 9, 12] with id 9 give `currentLiked` true and `totalLikes` 3.
                    for (y in 0 until votedWatchlist.length()) {
                        val currentLovedId = votedWatchlist.get(y)
                        if (currentLovedId == myEmployId) {
                            item.currentLiked = true
                        }
                    }
                    item.totalLikes = votedWatchlist.length()

                    //watchListReshares
                    val reshareWatchlist = jsonObj.getJSONArray("reshareWatchlist")
                    // Each entry overwrites `reshareName` and `reshareImg`, so the last entry with
                    // a user wins. `currentShared` and `otherShared` can both end up true. For
                    // example, ids [4, 7] with own id 7 set `otherShared` from 4, `currentShared`
                    // from 7, and `totalShares` 2. When `myEmployId` is null, every entry counts
                    // as another user's share.
                    for (y in 0 until reshareWatchlist.length()) {
                        val reshareObj = reshareWatchlist.getJSONObject(y)
                        val sharedUserId = reshareObj.getInt("id")
                        if (!reshareObj.isNull("user")) {
                            val userObj = reshareObj.getJSONObject("user")
                            val userNameObj = userObj.getJSONObject("user")
                            val firstName = userNameObj.getString("first_name")
                            item.reshareName = firstName
                            if(!userObj.isNull("imgUrl")){
                                val imgPath = userObj.getJSONObject("imgUrl")
                                    .getString("imagePath")
                                item.reshareImg = imgPath
                            }
                        }
                        if (myEmployId != null){
                            if(sharedUserId == myEmployId){
                                item.currentShared = true
                            }else{
                                item.otherShared = true
                            }
                        }else{
                            item.otherShared = true
                        }
                    }
                    item.totalShares = reshareWatchlist.length()
                    val postDate = jsonObj.getString("createdAt")
                    val datePost = StaticFunctions.convertTime(postDate)
                    // convertTime can report zero minutes either in the past or in the future, and
                    // both texts are replaced with "Just now".
                    if (datePost.equals("0 minutes ago") || datePost.equals("In 0 minutes")) {
                        item.createdAt = "Just now"
                    } else {
                        item.createdAt = datePost
                    }
                    val postCaption = jsonObj.getString("caption")
                    item.postCaption = postCaption
                    val tagWatchListArray = jsonObj.getJSONArray("tag_watchlist")
                    // Each tag becomes a separate WatchListModel added to `taggedUserArrayList`,
                    // but only when its employee has a user. `tagsCount` is the full array length,
                    // including tags without a user, and it is only set once at least one tag has
                    // a user. For example, 3 tags with one null user add 2 entries and give a
                    // count of 3.
                    if (tagWatchListArray.length() > 0) {
                        for(y in 0 until tagWatchListArray.length()){
                            val tagItem = WatchListModel()
                            val tagObj = tagWatchListArray.getJSONObject(y)
                            val tagId = tagObj.getInt("id")
                            val tagEmployeeObj = tagObj.getJSONObject("employee")
                            val tagEmployeeId = tagEmployeeObj.getInt("id")
                            tagItem.tagEmpId = tagEmployeeId
                            if(!tagEmployeeObj.isNull("user")){
                                val userObj = tagEmployeeObj.getJSONObject("user")
                                val userNameObj = userObj.getJSONObject("user")
                                val fname = userNameObj.getString("first_name")
                                val userId = userNameObj.getInt("id")
                                tagItem.tagUserId = userId
                                tagItem.tagFName = fname
                                item.taggedUserArrayList?.add(tagItem)
                                item.tagsCount = tagWatchListArray.length()
                            }
                        }
                    }
                    // `location` arrives as a string that holds JSON, so it is parsed a second
                    // time. `latlng` is kept as a string, and locationClicked later splits it on
                    // the comma.
                    if(!jsonObj.isNull("location")){
                        val locationStr = jsonObj.getString("location")
                        val getJsonLoc = JSONObject(locationStr)
                        val formatted_address = getJsonLoc.getString("formatted_address")
                        val name = getJsonLoc.getString("name")
                        val latLng = getJsonLoc.getString("latlng")
                        item.latLng = latLng
                        item.formattedAddress = formatted_address
                        item.placeName = name
                    }
                    // The post type is chosen by the first match in this order: a non-empty media
                    // array, then a non-null quotation, then a non-null product/service, then
                    // `watchlist_type` 4 or 6, and otherwise text. `media_watchlist` is read for
                    // every post, so a post without that key is dropped.
                    val mediaWatchListArray = jsonObj.getJSONArray("media_watchlist")
                    if (mediaWatchListArray.length() > 0) {
                        item.postType = "media"
                        // Every file path is appended in order, but `fileName` is overwritten, so
                        // the last media entry's name is the one kept.
                        for (x in 0 until mediaWatchListArray.length()) {
                            val mediaObjOfArray = mediaWatchListArray.getJSONObject(x)
                            val postPath = mediaObjOfArray.getString("filePath")
                            val fileName = mediaObjOfArray.getString("fileName")
                            item.fileName = fileName
                            item.childItemsArrayList?.add(postPath)
                        }
                    }else if(!jsonObj.isNull("quotation_watchlist")){
                        item.postType = "quotations"
                        val quotationsWatchList = jsonObj.getJSONObject("quotation_watchlist")
                        // A post typed "quotations" whose inner quotation is null keeps that type
                        // but gets none of the quotation fields below.
                        if(!quotationsWatchList.isNull("quotation")){
                            val quotationObj = quotationsWatchList.getJSONObject("quotation")
                            val employeeObj = quotationObj.getJSONObject("employee")
                            val employeeId = employeeObj.getInt("id")
                            item.employeeId = employeeId
                            // Posts from this feed always mark the quotation as "Received".
                            // quotationClicked forwards this value to either target screen.
                            item.qutationType = "Received"
                            if(!employeeObj.isNull("company")){
                                val companyObj = employeeObj.getJSONObject("company")
                                val cName = companyObj.getString("name")
                                item.companyName = cName
                                if(!companyObj.isNull("imagePath")){
                                    val cImage = companyObj.getString("imagePath")
                                    item.companyPic = cImage
                                }
                            }
                            if(!employeeObj.isNull("user")){
                                val userObj = employeeObj.getJSONObject("user")
                                val userNameObj = userObj.getJSONObject("user")
                                // The `username` value is stored in `userEmail`. The full name is
                                // first and last name joined by one space.
                                val userName = userNameObj.getString("username")
                                item.userEmail = userName
                                val pName = userNameObj.getString("first_name")
                                val lName = userNameObj.getString("last_name")
                                val fullName = pName+" "+lName
                                item.fullName = fullName
                            }
                            val dQuotationId = quotationObj.getInt("id")
                            val referenceNo = quotationObj.getString("reference_no")
                            val tradeType = quotationObj.getString("trade_type")
                            if(!quotationObj.isNull("industry_type")){
                                val indTypeObj = quotationObj.getJSONObject("industry_type")
                                val industryType = indTypeObj.getString("industry_type")
                                item.industryType = industryType
                            }
                            if(!quotationObj.getString("publish_date").equals(null)){
                                val publishDate = quotationObj.getString("publish_date")
                                val convertedDate = StaticFunctions.dateConvert(publishDate)!!
                                item.publishDate = convertedDate
                            }
                            // A JSON-null `valid_till` counts as expired. Otherwise the result of
                            // convertAndCheckExpiry decides. `validDate` is converted from
                            // `validTill` even when it stayed null.
                            var validTill: String? = null
                            if(!quotationObj.get("valid_till").equals(null)){
                                validTill = quotationObj.getString("valid_till")
                                val convertedDate = StaticFunctions.convertAndCheckExpiry(validTill)
                                if (convertedDate){
                                    item.isExpired = true
                                }else{
                                    item.isExpired = false
                                }
                            }else{
                                item.isExpired = true
                            }
                            item.validDate = StaticFunctions.dateConvert(validTill)
                            var industrySubCatName: String? = null
                            if(!quotationObj.isNull("industry_sub_cat")){
                                industrySubCatName = quotationObj.getJSONObject("industry_sub_cat")
                                    .getString("industry_type")
                            }

                            // The kind of quotation is taken from the first non-null object in
                            // this order: new_insurance, trade, logistics, service,
                            // new_inspection, new_warehouse, arbitrationQuotation. Each branch
                            // sets `qutationName`, sets `title` and appends to `tradeItemArray`.
                            // If none is present, only the title "No data" is set and
                            // `qutationName` stays unset.
                            if (!quotationObj.isNull("new_insurance")){
                                item.qutationName = "Insurance"
                                val insuranceObj = quotationObj.getJSONObject("new_insurance")
                                val insuranceType = insuranceObj.getString("insurance_type")
                                item.tradeItemArray?.add(insuranceType)
                                item.title = "Insurance Type"
                            }
                            else if(!quotationObj.isNull("trade")){
                                val tradeObj = quotationObj.getJSONObject("trade")
                                val productArray = tradeObj.getJSONArray("product")
                                item.title = "Products"
                                item.qutationName = "Trade"
                                for (x in 0 until productArray.length()) {
                                    val productObj = productArray.getJSONObject(x)
                                    val productName = productObj.getString("name")
                                    item.tradeItemArray?.add(productName)
                                }
                            }
                            else if(!quotationObj.isNull("logistics")){
                                item.qutationName = "Logistic"
                                val logisticObj = quotationObj.getJSONObject("logistics")
                                // `isNull(0)` is also true for an empty array, because an index
                                // past the end reads as null, so an empty freight list moves on to
                                // custom logistics. Each freight leg adds its pol and then its
                                // pod. For example, two legs give [pol1, pod1, pol2, pod2].
                                if(!logisticObj.getJSONArray("logistics_freight").isNull(0)){
                                    val freightArray = logisticObj.getJSONArray("logistics_freight")
                                    for(x in 0 until freightArray.length()) {
                                        val freightObj = freightArray.getJSONObject(x)
                                        val pol = freightObj.getString("pol")
                                        val pod = freightObj.getString("pod")
                                        item.tradeItemArray?.add(pol)
                                        item.tradeItemArray?.add(pod)
                                        item.title = "POL&POD"
                                    }
                                }else if(!logisticObj.getJSONArray("custom_logistics").isNull(0)){
                                    val customLogsArray = logisticObj.getJSONArray("custom_logistics")
                                    for(x in 0 until customLogsArray.length()){
                                        val customLogsObj = customLogsArray.getJSONObject(x)
                                        val charges_for = customLogsObj.getString("charges_for")
                                        item.tradeItemArray?.add(charges_for)
                                        item.title = "Charges For"
                                    }
                                }
                                else{
                                    // When both arrays are empty or start with null, the logistic
                                    // category is the only entry and the title falls back to "No
                                    // data".
                                    val categoryName = logisticObj.getString("logistic_category")
                                    item.tradeItemArray?.add(categoryName)
                                    item.title = "No data"
                                }
                            }
                            else if(!quotationObj.isNull("service")){
                                item.qutationName = "Service"
                                val serviceObj = quotationObj.getJSONObject("service")
                                val serviceAddress = serviceObj.getString("service_address")
                                item.tradeItemArray?.add(serviceAddress)
                                item.title = "Service Title"
                            }
                            else if(!quotationObj.isNull("new_inspection")){
                                item.qutationName = "Inspection"
                                val inspectionObj = quotationObj.getJSONObject("new_inspection")
                                val inspectionType = inspectionObj.getString("inspection_type")
                                item.tradeItemArray?.add(inspectionType)
                                item.title = "Inspection Type"
                            }
                            else if (!quotationObj.isNull("new_warehouse")){
                                item.qutationName = "Warehouse"
                                val warehouseObj = quotationObj.getJSONObject("new_warehouse")
                                val location = warehouseObj.getString("location")
                                item.tradeItemArray?.add(location)
                                item.title = "location"
                            }
                            else if(!quotationObj.isNull("arbitrationQuotation")){
                                item.qutationName = "Arbitration"
                                val arbitrationQuotationObj = quotationObj.getJSONObject("arbitrationQuotation")
                                // A non-null `networkName` gives a single counter-party entry.
                                // Otherwise every additional charge name is appended, and this
                                // branch sets no title.
                                if (!arbitrationQuotationObj.isNull("networkName")){
                                    val counterParty = arbitrationQuotationObj.getString("networkName")
                                    item.tradeItemArray?.add(counterParty)
                                    item.title = "Counter Party"
                                }
                                else{
                                    val arbitrationCharges = arbitrationQuotationObj.getJSONArray("arbitration_additional_charges")
                                    for (y in 0 until arbitrationCharges.length()){
                                        val arbitrationChargesObj = arbitrationCharges.getJSONObject(y)
                                        val additionalChargesName = arbitrationChargesObj.getString("charges_for")
                                        item.tradeItemArray?.add(additionalChargesName)
                                    }
                                }
                            }else{
                                item.title = "No data"
                            }
                            // These four fields are set after the kind branches, so every non-null
                            // quotation gets them whatever its kind.
                            item.referanceNo = referenceNo
                            item.quotationId = dQuotationId
                            item.industryDescription = industrySubCatName
                            item.tradeType = tradeType
                        }
                    }else if(!jsonObj.isNull("productservices_watchlist")){
                        item.postType = "productServices"
                        val productServicesWatchList = jsonObj.getJSONObject("productservices_watchlist")
                        // `arbitration`, `warehousse` and `files` are read for every product, even
                        // in branches that never use them. A product missing any of them drops the
                        // whole post.
                        val productObj = productServicesWatchList.getJSONObject("product")
                        val prodServiceId = productObj.getInt("id")
                        item.prodServicesId = prodServiceId
                        val arbitrationArray = productObj.getJSONArray("arbitration")
                        val warehouseArray = productObj.getJSONArray("warehousse")
                        // The branch order is trade, logistic, insurance, inspection, a non-empty
                        // arbitration array, a non-empty warehouse array, then prod_service. Each
                        // branch sets `prodServicesType` from 0 to 6 in that order, and when none
                        // matches it is left unset.
                        if(!productObj.isNull("trade")){
                            val tradeObj = productObj.getJSONObject("trade")
                            if(!tradeObj.isNull("address_pol")){
                                val addressTitle = tradeObj.getString("address_pol")
                                item.addressTitle = addressTitle
                            }
                            // Price and minimum order are read as ints and stored as text. For
                            // example, a price of 250 is stored as "250", without the currency
                            // that is kept in `currency`.
                            val currency = tradeObj.getString("currency")
                            val uom = tradeObj.getString("uom")
                            val title = tradeObj.getString("title")
                            val min_orders = tradeObj.getInt("min_orders")
                            val prize = tradeObj.getInt("price")
                            item.currency = currency
                            item.uom = uom
                            item.title = title
                            item.min_orders = min_orders.toString()
                            item.price = prize.toString()
                            item.prodServicesType = 0
                        }
                        else if(!productObj.isNull("logistic")){
                            // The title joins transport and capacity as "transport (capacity)".
                            // Route arrays are checked in the order sea, road, air, rail, and only
                            // the first non-empty kind is read. Inside a kind, each leg overwrites
                            // the addresses, so the last leg wins.
                            val logisticObj = productObj.getJSONObject("logistic")
                            val means_of_transport = logisticObj.getString("means_of_transport")
                            val load_capacity = logisticObj.getString("load_capacity")
                            if(!load_capacity.equals(null)){
                                item.title = "$means_of_transport ($load_capacity)"
                            }else{
                                item.title = means_of_transport
                            }
                            val logistic_rail = logisticObj.getJSONArray("logistic_rail")
                            val logistic_air = logisticObj.getJSONArray("logistic_air")
                            val logistic_roadroute = logisticObj.getJSONArray("logistic_roadroute")
                            val logistic_searoute = logisticObj.getJSONArray("logistic_searoute")
                            if(logistic_searoute.length()>0){
                                // Sea routes take their description from the logistic's
                                // `container_type`, and road routes below use `truck_type`. Both
                                // read the pol and pod address titles of each leg.
                                val container_type = logisticObj.getString("container_type")
                                item.description = container_type
                                for(x in 0 until logistic_searoute.length()){
                                    val logosticSeaObj = logistic_searoute.getJSONObject(x)
                                    val polAddress = logosticSeaObj.getJSONObject("pol").getString("address_title")
                                    item.polAddress = polAddress
                                    val podAddrsellSide = logosticSeaObj.getJSONObject("pod").getString("address_title")
                                    item.podAddress = podAddrsellSide
                                }
                            }else if(logistic_roadroute.length()>0){
                                val truck_type = logisticObj.getString("truck_type")
                                item.description = truck_type
                                for(x in 0 until logistic_roadroute.length()){
                                    val logosticRoadObj = logistic_roadroute.getJSONObject(x)
                                    if (!logosticRoadObj.isNull("pol")){
                                        val polAddress = logosticRoadObj.getJSONObject("pol").getString("address_title")
                                        item.polAddress = polAddress
                                    }
                                    if (!logosticRoadObj.isNull("pod")){
                                        val podAddress = logosticRoadObj.getJSONObject("pod").getString("address_title")
                                        item.podAddress = podAddress
                                    }

                                }
                            }else if(logistic_air.length()>0){
                                for(x in 0 until logistic_air.length()){
                                    val logosticAirObj = logistic_air.getJSONObject(x)
                                    // With both keys present, a price of 120, uom "KG" and type
                                    // "shipment" give "120 KG per shipment". `has` is also true
                                    // for keys holding JSON null. Without both keys the
                                    // description is just "120".
                                    val freightPrice = logosticAirObj.getInt("freight_price")
                                    if(logosticAirObj.has("freight_type") && logosticAirObj.has("freight_uom")){
                                        val freightType = logosticAirObj.getString("freight_type")
                                        val freightUom = logosticAirObj.getString("freight_uom")
                                        item.description = "$freightPrice $freightUom per $freightType"
                                    }else{
                                        item.description = freightPrice.toString()
                                    }
                                    if (!logosticAirObj.isNull("pol")){
                                        val polAddress = logosticAirObj.getJSONObject("pol").getString("address_title")
                                        item.polAddress = polAddress
                                    }
                                    if (!logosticAirObj.isNull("pod")){
                                        val podAddressSellSide = logosticAirObj.getJSONObject("pod").getString("address_title")
                                        item.podAddress = podAddressSellSide
                                    }
                                }
                            }else if(logistic_rail.length()>0){
                                for(x in 0 until logistic_rail.length()){
                                    val logosticRailObj = logistic_rail.getJSONObject(x)
                                    if (!logosticRailObj.isNull("pol")){
                                        val polAddresses = logosticRailObj.getJSONObject("pol").getString("address_title")
                                        item.polAddress = polAddresses
                                    }
                                    if (!logosticRailObj.isNull("pod")){
                                        val podAddresses = logosticRailObj.getJSONObject("pod").getString("address_title")
                                        item.podAddress = podAddresses
                                    }
                                    // The rail description is the freight price, a space, then the
                                    // currency. As with the other routes, the last leg's values
                                    // remain.
                                    val freightPrice = logosticRailObj.getInt("freight_price")
                                    val freightCurrency = logosticRailObj.getString("freight_currency")
                                    item.description = "$freightPrice $freightCurrency"
                                }
                            }
                            item.prodServicesType = 1
                        }
                        else if(!productObj.isNull("insurance")){
                            val insuranceObj = productObj.getJSONObject("insurance")
                            val insurance_offers = insuranceObj.getJSONArray("insurance_offers")
                            // Only the last offer's description and price remain, with the price
                            // formatted as "rate currency". The title is the company name from the
                            // product's user, when a user is present.
                            for(x in 0 until insurance_offers.length()) {
                                val insuranceOffersObj = insurance_offers.getJSONObject(x)
                                val desc = insuranceOffersObj.getString("description")
                                item.description = desc
                                val currency = insuranceOffersObj.getString("currency")
                                item.price = insuranceOffersObj.getInt("rate").toString() + " " + currency
                            }
                            if(!productObj.isNull("user")){
                                val userObj = productObj.getJSONObject("user")
                                val companyObj = userObj.getJSONObject("company")
                                val cname = companyObj.getString("name")
                                item.title = cname
                            }
                            item.prodServicesType = 2
                        }
                        else if(!productObj.isNull("inspection")){
                            val inspectionObj = productObj.getJSONObject("inspection")
                            val type = inspectionObj.getString("type")
                            item.title = type
                            val inspection_offers = inspectionObj.getJSONArray("inspection_offers")
                            for(x in 0 until inspection_offers.length()){
                                val inspectionOffersObj = inspection_offers.getJSONObject(x)
                                val desc = inspectionOffersObj.getString("description")
                                item.description = desc
                                val price = inspectionOffersObj.getInt("rate")
                                val currency = inspectionOffersObj.getString("currency")
                                item.price = "$price $currency"
                            }
                            item.prodServicesType = 3
                        }
                        else if(arbitrationArray.length()>0){
                            if(!productObj.isNull("industry_type")){
                                val industryTypeObj = productObj.getJSONObject("industry_type")
                                val procurementType = industryTypeObj.getString("industry_type")
                                item.title = procurementType
                                for(x in 0 until arbitrationArray.length()){
                                    val arbitrationOffersObj = arbitrationArray.getJSONObject(x)
                                    val desc = arbitrationOffersObj.getString("description")
                                    item.description = desc
                                    val currency = arbitrationOffersObj.getString("currency")
                                    val price = arbitrationOffersObj.getInt("rate")
                                    item.price = "$price $currency"
                                }
                            }
                            item.prodServicesType = 4
                        }
                        else if(warehouseArray.length()>0){
                            // The warehouse location is stored in `polAddress`. Price is
                            // "unit_price currency" from the last entry, and all of it depends on
                            // `industry_subtype` being present.
                            if(!productObj.isNull("industry_subtype")){
                                val industryTypeObj = productObj.getJSONObject("industry_subtype")
                                val warehouseType = industryTypeObj.getString("industry_type")
                                item.title = warehouseType
                                for(x in 0 until warehouseArray.length()){
                                    val warehouseOffersObj = warehouseArray.getJSONObject(x)
                                    val location = warehouseOffersObj.getString("location")
                                    item.polAddress = location
                                    val currency = warehouseOffersObj.getString("currency")
                                    val price = warehouseOffersObj.getInt("unit_price")
                                    item.price = "$price $currency"
                                }
                            }
                            item.prodServicesType = 5
                        }
                        else if(!productObj.isNull("prod_service")){
                            val prodServices = productObj.getJSONObject("prod_service")
                            val prodServicesType = prodServices.getString("type")
                            item.serviceType = prodServicesType
                            val servicesOffer = prodServices.getJSONArray("service_offers")
                            for(x in 0 until servicesOffer.length()){
                                val servicesOfferObj = servicesOffer.getJSONObject(x)
                                val desc = servicesOfferObj.getString("description")
                                item.description = desc
                                val price = servicesOfferObj.getInt("rate")
                                val currency = servicesOfferObj.getString("currency")
                                item.price = "$price $currency"
                            }
                            if(!productObj.isNull("industry_subtype")){
                                val industrySubType = productObj.getJSONObject("industry_subtype")
                                val subTypeIndustryType = industrySubType.getString("industry_type")
                                item.title = subTypeIndustryType
                            }
                            item.prodServicesType = 6
                        }
                        // Only the last file's path is kept in `filePath`.
                        val getFiles = productObj.getJSONArray("files")
                        for (x in 0 until getFiles.length()){
                            val filesObj = getFiles.getJSONObject(x)
                            val getFilePath = filesObj.getString("filePath")
                            item.filePath = getFilePath
                        }


                    } else if (jsonObj.getInt("watchlist_type") == 4 || jsonObj.getInt("watchlist_type") == 6) {
                        item.postType = "join/leave"
                    } else {
                        item.postType = "text"
                    }



                    // Reached only when the whole post parsed. A failure above skips this call.
                    addToArray(item)
                } catch (e: Exception) {
                    // A post that fails to parse is skipped, and the rest of the page still shows.
                }


                // Only the first page builds the adapter and attaches the scroll listener; calling
                // this again for later pages would replace the adapter and reset the list
                // position.
                if (page == 1) {
                    setAdapter()
                }


                // Both progress indicators are hidden after any page, so the first load uncovers
                // the container and a later load frees the scroll guard.
                if (progressBar!!.getVisibility() == View.VISIBLE) {
                    hideProgressBar()
                }

                if (miniLoadingProgress!!.getVisibility() == View.VISIBLE) {
                    hideMiniProgressBar()
                }

            }catch (e:Exception) {
            }

        }

    }

    /**
     * Page-1 items are not notified individually, because the adapter is built or rebuilt over the
     * full list right after the loop. Later pages report each insertion at the new last index. For
     * example, adding the 11th item notifies position 10.
     */
    private fun addToArray(item: WatchListModel) {
            mItemListArray!!.add(item)

            if (page != 1) {
                adapterWatchlist!!.notifyItemInserted(mItemListArray!!.size - 1)
            }
        }

    private fun hideMiniProgressBar() {
        miniLoadingProgress!!.hide()
    }

    /**
     * Hiding the loader also reveals `li_container`, which is only shown through this path.
     */
    private fun hideProgressBar() {
        progressBar!!.hide()
        li_container!!.show()
    }
    /**
     * A new adapter is built over the shared list on every page-1 reply, including reloads, and
     * the listeners are assigned again. Stable ids are switched on before the adapter is attached
     * to the RecyclerView.
     */
    private fun setAdapter(){
        adapterWatchlist = AdapterWatchlist(mItemListArray!!, mcontext!!, this)
        val manager = LinearLayoutManager(mcontext!!)
        rv_watchlistAll!!.isNestedScrollingEnabled = false
        rv_watchlistAll?.layoutManager = manager
        adapterWatchlist!!.setHasStableIds(true)
        rv_watchlistAll?.adapter = adapterWatchlist
        adapterWatchlist!!.profileClickListner = this
        adapterWatchlist!!.imageClickListener = this
        adapterWatchlist!!.watchListClickListener = this
        adapterWatchlist!!.itemClickListener = this
        setScrollListener()



    }
    private fun setScrollListener(){
        // setAdapter runs again on every reload. Clearing first keeps only one listener, so one
        // bottom scroll cannot trigger several page requests.
        rv_watchlistAll!!.clearOnScrollListeners()
        rv_watchlistAll!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //check for scroll down
                if (!recyclerView.canScrollVertically(1)) {
                    // Paging advances only when the list cannot scroll further down and the server
                    // reported more pages; for example with totalPages 3 and page 2, reaching the
                    // bottom requests page 3 and shows the small spinner, and at page 3 nothing
                    // more is fetched. While a page is still loading (the small spinner shows),
                    // nothing more is requested.
                    if (totalPages!! > page && miniLoadingProgress!!.visibility != View.VISIBLE) {
                        page += 1
                        showMiniProgress()
                        volleyRequest(page)
                        return
                    }
                }
                // Once the last page has been requested, the list's padding is removed. This check
                // runs on every scroll event, whatever its direction.
                if (totalPages!! == page) {
                    rv_watchlistAll!!.setPadding(0,0,0,0)
                }
            }
        })
    }
    private fun showMiniProgress() {
        miniLoadingProgress!!.visibility = View.VISIBLE
    }
    /**
     * Only the views used on every path are bound here. The retry button and no-internet panel are
     * bound in init's offline branch.
     */
    private fun bindView(view: View) {
        rv_watchlistAll = view.findViewById(R.id.rv_watchlistAll)
        li_container = view.findViewById(R.id.li_container)
        progressBar = view.findViewById(R.id.loadingProgress)
        miniLoadingProgress = view.findViewById(R.id.miniLoadingProgress)
    }

    /**
     * Stores the context before onCreateView runs, so init and createObjects can use `mcontext!!`.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }

    override fun profileClicked(userName: String, userImg: String, userId: Int){
        // Passes the clicked user's name, image and id to ActivityNavigator, with
        // ProfileViewActivity as the target class.
        ActivityNavigator(mcontext!!, ProfileViewActivity::class.java, userName, userImg, userId)
    }
    override fun locationClicked(latLng: String) {
        // Expects "lat,lng". For example, "24.8,67.0" becomes "google.navigation:q=24.8,67.0". A
        // string without a comma, or no app to handle the intent, throws, and the catch ignores
        // it.
        try {
            val split = latLng.split(Regex(","))
            val latitude = split[0]
            val longitude = split[1]
            val gmmIntentUri: Uri = Uri.parse("google.navigation:q=$latitude,$longitude")
            startActivity(Intent(Intent.ACTION_VIEW, gmmIntentUri))
        }catch (e: Exception){}
    }
    override fun imageClicked(imagePathArray: ArrayList<String>, position: Int) {
        // Builds a type list the same length as the paths, all 0, for example three paths give [0,
        // 0, 0]. The full-screen viewer receives the paths, the types and the start position.
        val typeArray = java.util.ArrayList<Int>()
        for (obj in imagePathArray) {
            typeArray.add(0)
        }
        OpenFullScreen(mcontext!!, imagePathArray, typeArray, position, true)
    }

    override fun onResume() {
        super.onResume()
        // When `feedUpdatedExt` is true, the list is emptied, page returns to 1 and page 1 is
        // fetched again, then the flag is cleared. The page-1 reply rebuilds the adapter and the
        // scroll listener.
        if (getBoolFromLoginPref(
                mcontext!!,
                mcontext!!,
                "feedUpdatedExt"
            )
        ) {
            mItemListArray!!.clear()
            adapterWatchlist?.notifyDataSetChanged()
            page = 1
            volleyRequest(1)
            putBoolInLoginPref(mcontext!!, "feedUpdatedExt", false)
        }

    }
    override fun prodServiceClicked(itemId: Int?, type: String) {
        // Sends the item id and type, with "From" set to "My Product", to the product/service
        // details screen.
        val prodService = Intent(activity,ProductServicesDetailsActivity::class.java)
        prodService.putExtra("Type",type)
        prodService.putExtra("itemId" ,itemId)
        prodService.putExtra("From","My Product")
        startActivity(prodService)
    }
    override fun quotationClicked(model: WatchListModel) {
        // Own quotations open the summary screen with `isExpired` always false. Others open the
        // public room with the sender's details and the parsed expiry.
        if(model.employeeId == myEmployId){
            val intent = Intent(activity,QuotationsSummaryActivity::class.java)
            intent.putExtra("referanceNo", model.referanceNo)
            intent.putExtra("industryType", model.industryType)
            intent.putExtra("industryDescription", model.industryDescription)
            intent.putExtra("tradeType", model.tradeType)
            intent.putExtra("qutationType", model.qutationType)
            intent.putExtra("isExpired", false)
            startActivity(intent)
        }else{
            val intent = Intent(activity,PublicQuotationRoomActivity::class.java)
            intent.putExtra("referanceNo", model.referanceNo)
            intent.putExtra("secUserEmployeeId", model.employeeId)
            intent.putExtra("industryType", model.industryType)
            intent.putExtra("industryDescription", model.industryDescription)
            intent.putExtra("tradeType", model.tradeType)
            intent.putExtra("qutationType", model.qutationType)
            intent.putExtra("secUserEmail",model.userEmail)
            intent.putExtra("companyName",model.companyName)
            intent.putExtra("companyPic", model.companyPic)
            intent.putExtra("fullName", model.fullName)
            intent.putExtra("isExpired", model.isExpired)
            startActivity(intent)
        }

    }
    override fun mediaClickded() {

    }

    /**
     * Fills a row's nested RecyclerView with a vertical QuotationItemAdapter over the given
     * strings, such as the `tradeItemArray` labels.
     */
    override fun setOverLapRecycler(recyclerView: RecyclerView?, returnedArray: ArrayList<String>?) {
        val itemAdapter = QuotationItemAdapter(mcontext!!, LayoutType.LinearLayout,returnedArray)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = itemAdapter
    }

    override fun onItemClicked(position: Int, action: String) {
        // The request body holds only `watchlist_id` from the row at `position`. Actions other
        // than like, unlike and share send nothing, and the row's counts are not changed locally.
        val idObject = JSONObject()
        idObject.put("watchlist_id",mItemListArray!![position].postId)

        if(action == "like"){
            likePostVolleyRequest(idObject)
        }
        else if (action == "unlike"){
            unlikePostVolleyRequest(idObject)
        }
        else if(action == "share"){
            sharePostVolleyRequest(idObject)
        }
    }
    override fun onItemClick() {
    }

    private fun sharePostVolleyRequest(idObject: JSONObject) {
        // Like, unlike and share use the same body and token and differ only in the endpoint.
        // Their replies only show a message in the JSONObject `notifySuccess`.
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.urlShareWatchListPost,
            idObject, token!!)
    }

    private fun unlikePostVolleyRequest(idObject: JSONObject) {
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.urlUnLikeWatchListPost,
            idObject, token!!)
    }

    private fun likePostVolleyRequest(idObject: JSONObject) {
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.urlLikeWatchListPost,
            idObject, token!!)
    }
    /**
     * JSONObject replies arrive here, matched by URL substring. Only the hide reply changes data.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if(url.contains(Urls.urlLikeWatchListPost)){
            showSuccessMessage(mcontext!!, mcontext!!.getString(R.string.post_liked))
        }
        // A hide by employee or by network can cover several posts, so the whole feed is cleared
        // and fetched again from page 1 instead of removing a single row.
        if (url.contains(Urls.urlHideBroadCastWatchlist)){
            showSuccessMessage(mcontext!!, mcontext!!.getString(R.string.broadcast_has_been_hidden))
            mItemListArray!!.clear()
            adapterWatchlist?.notifyDataSetChanged()
            page = 1
            volleyRequest(1)
        }
        if (url.contains(Urls.urlUnLikeWatchListPost)){
            showSuccessMessage(mcontext!!, mcontext!!.getString(R.string.post_unliked))
        }
        if(url.contains(Urls.urlShareWatchListPost)){
            showSuccessMessage(mcontext!!, mcontext!!.getString(R.string.post_shared))
        }
    }

    override fun optionsClicks(item: WatchListModel, position: Int) {
        // Opens the options dialog only when a network is present. This fragment becomes its
        // delete listener, so its delete and hide choices come back to deletePost and
        // hideBroadCast.
        if (StaticFunctions.isNetworkAvailable(mcontext!!)) {
            val bottomSheet = WatchListOptionsDialog(mcontext!!, item, position)
            bottomSheet.openDialog()
            bottomSheet.deleteListener = this
        }else{
            showErrorMessage(mcontext!!, mcontext!!.getString(R.string.no_internert))
        }

    }
    private fun deleteBroadCastVolleyRequest(postId: Int?) {
        // The post id is appended with a trailing slash. For example, id 42 gives
        // `urlDeleteWatchListPost + "42/"`.
        volleyService!!.deleteDataVolley(
            RequestType.StringRequest,
            Urls.urlDeleteWatchListPost + postId + "/", token!!
        )
    }

    /**
     * The id must be read before removeAt, because afterwards `position` points to the next post.
     * The row is removed at once, and a failed delete only shows the error.
     */
    override fun deletePost(position: Int) {
        deleteBroadCastVolleyRequest(mItemListArray!![position].postId)
        mItemListArray!!.removeAt(position)
        adapterWatchlist!!.notifyDataSetChanged()
    }

    override fun hideBroadCast(position: Int, hideType: String) {
        hideBroadCastVolleyRequest(position, hideType)
    }
    private fun hideBroadCastVolleyRequest(position: Int, hideType: String) {
        try{
            val hideObj = JSONObject()
            hideObj.put("hide_type",hideType)
            // `hide_type` selects which id is added: the creator's employee id, the post id, or
            // the creator's company id. Any other type sends only `hide_type`. Errors, such as a
            // position out of range, are swallowed, and nothing is sent.
            when(hideType){
                "employee" ->{
                    hideObj.put("employee_id",mItemListArray!![position].creatorEmpId)
                }
                "single" ->{
                    hideObj.put("watchlist_id",mItemListArray!![position].postId)
                }
                "network" ->{
                    hideObj.put("network_id",mItemListArray!![position].companyIdCreator)
                }
            }
            Log.d("hideObj",hideObj.toString())
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls
                .urlHideBroadCastWatchlist, hideObj, token!!)
        }catch (e: Exception){}

    }



    override fun companyClicked(empId: Int) {
        // Opens NetworkHomeActivity with the clicked employee id under "employeeId".
        val goToNetwork = Intent(mcontext,NetworkHomeActivity::class.java)
        goToNetwork.putExtra("employeeId",empId)
        startActivity(goToNetwork)
    }



}
