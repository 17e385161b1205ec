/*
 * Loads a paged feed of watchlist posts from the server, turns each post in the JSON response into
 * a WatchListModel, and shows the results in a RecyclerView that fetches the next page when
 * scrolled to the bottom. Control starts in onAttach, which stores the context, then onCreateView
 * and init, which bind views, read the login preferences and request page 1. VolleyService reports
 * back through notifySuccess and notifyError, which pick their branch by matching the request URL.
 * The item list, the page counter and totalPages are shared by the parser, the scroll listener,
 * the refresh paths in onResume and after a hide, and the adapter callbacks that look up posts by
 * position. Like, unlike, share, hide and delete send requests keyed by the post id stored at that
 * list position.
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
 * Acts as the Volley result receiver and as every click and option listener handed to the adapter
 * and the options dialog, so all callbacks for this feed arrive here.
 */
class InternalWatchlistFragment : BaseFragment(), Communicator.IVolleResult, Communicator.ProfileClicked,
    Communicator.ImageClicked, Communicator.IWatchListClick, Communicator.IOverLapQuotation, Communicator.IWatchlist,
    Communicator.IWatchListOptions {

    /**
     * Holds the list and is shown only when hideProgressBar hides the full-screen loader.
     */
    var li_container: LinearLayout? = null
    /**
     * Full-screen loader for the first page; notifyError and the page parser check whether it is
     * visible before hiding it.
     */
    var progressBar: LinearLayout? = null
    /**
     * Small loader for later pages. Its visibility also works as the "page in flight" flag that
     * the scroll listener checks.
     */
    var miniLoadingProgress: ProgressBar? = null
    /**
     * Auth token from the login preferences. Every request asserts it is non-null.
     */
    var token: String? = null
    var volleyService: VolleyService? = null
    /**
     * Parsed posts in server order. Adapter callbacks pass positions that are used as indexes into
     * this list, so it has to stay in step with what is shown.
     */
    var mItemListArray: ArrayList<WatchListModel>? = null
    var rv_watchlistAll: RecyclerView? = null
    var adapterWatchlist: AdapterWatchlist? = null
    /**
     * Highest page requested so far. It starts at 1, the scroll listener raises it, notifyError
     * lowers it after a failed later page, and each refresh sets it back to 1.
     */
    var page: Int = 1
    /**
     * Page count from the latest list response. It is null until the first page parses, and the
     * scroll listener reads it with an assertion, but that listener is attached only in
     * setAdapter, which runs after the value has been set.
     */
    var totalPages: Int? = null
    var li_noInternet: LinearLayout? = null
    var btn_retry: Button? = null
    /**
     * Set in onAttach. Every mcontext!! in this class relies on onAttach having run first.
     */
    var mcontext: Context? = null
    /**
     * Current user's employee id from the login preferences. It is matched against post creators,
     * votes, reshares and quotation owners.
     */
    var myEmployId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        val view = inflater.inflate(R.layout.fragment_all_watchlist, container, false)
        init(view)
        return view
    }

    /**
     * Sets up views and objects, then asks for page 1 when a network is available. Otherwise it
     * shows the offline panel, whose retry button checks the network again and does nothing while
     * still offline.
     */
    fun init(view: View) {
        bindView(view)
        createObjects()
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyRequest(page)
        } else {
            // The offline panel views are looked up only on this path, so they stay null when the
            // first check finds a network.
            li_noInternet = view.findViewById(R.id.li_noInternet)
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener {
                if (StaticFunctions.isNetworkAvailable(requireContext())) {
                    li_noInternet?.visibility = View.GONE
                    volleyRequest(page)
                }
            }
        }
    }


    /**
     * Reads preferences through mcontext, so it must run after onAttach. Setting feedUpdatedInt to
     * false here keeps the first onResume from clearing the list and fetching page 1 a second
     * time.
     */
    private fun createObjects() {
        mItemListArray = arrayListOf<WatchListModel>()
        myEmployId =
            getIntFromLoginPref(mcontext!!, mcontext!!, "myEmployId")
        token =
            getStringFromLoginPref(mcontext!!, mcontext!!, "token")
        // The fragment passes itself as the result receiver, which is why responses come back
        // through notifySuccess and notifyError.
        volleyService = VolleyService(this, mcontext!!)
        putBoolInLoginPref(mcontext!!, "feedUpdatedInt", false)

    }

    /**
     * The page number is appended to the base URL, so page 3 requests
     * Urls.getInternalWatchlistMoments + "3". The response is routed to the String notifySuccess
     * by the URL containing that base.
     */
    private fun volleyRequest(page: Int) {
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.getInternalWatchlistMoments + page,
            token!!
        )

    }

    /**
     * Routes by URL substring. Several checks could match one URL, because they are separate if
     * statements and not an else chain.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.getInternalWatchlistMoments)) {
            // The error body is shown for every failed list request before the loaders are reset.
            showErrorBody(error)
            // A failed first load would otherwise leave the full-screen loader covering the list.
            if (progressBar!!.visibility == View.VISIBLE) {
                hideProgressBar()
            }
            // Rolls back a failed later page so the next bottom scroll asks for it again. Example:
            // page went from 2 to 3 on scroll, the request for 3 fails, the URL equals base + 3,
            // page drops to 2 and the mini loader hides, so the listener can raise it to 3 again.
            // The exact URL check leaves page unchanged when an older request fails.
            if (page > 1 && url == Urls.getInternalWatchlistMoments + page) {
                page -= 1
                hideMiniProgressBar()
            }
        }

        if (url.contains(Urls.urlDeleteWatchListPost)) {
            showErrorBody(error)
        }

        if (url.contains(Urls.urlHideBroadCastWatchlist)) {
            showErrorBody(error)
        }
    }

    /**
     * Handles String responses: the delete confirmation and each page of the feed.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {

        if (url.contains(Urls.urlDeleteWatchListPost)) {
            // Only shows a message. The post was already removed from the list in deletePost
            // before this response arrived.
            showSuccessMessage(mcontext!!, getString(R.string.broadcast_deleted))
        }

        if (url.contains(Urls.getInternalWatchlistMoments)) {
            try {

                // A JSON error in a single item, such as a missing key, skips that item only. Any
                // other JSON error jumps to the catch, and the progress bars are not hidden.
                val jsonObject = JSONObject(response)
                // Refreshed on every page, so the scroll listener always compares against the
                // server's latest count.
                totalPages = jsonObject.getInt("totalPages")
                Log.d("my moments", jsonObject.toString())

                // Each element of result becomes one WatchListModel and is appended in the order
                // the server sent it.
                val resultArr = jsonObject.getJSONArray("result")
                for (i in 0 until resultArr.length()) try {
                    // A fresh model per post. Any field a branch below does not set keeps the
                    // WatchListModel default.
                    val item = WatchListModel()
                    val json = resultArr.getJSONObject(i)

                    //postId
                    val postId = json.getInt("id")
                    // This id is later sent as watchlist_id for like, unlike, share and single
                    // hide, and forms the delete URL.
                    item.postId = postId
                    Log.d("postId", postId.toString())

                    //creator
                    val jsonCreator = json.getJSONObject("creator")
                    // Also used as employee_id when the user hides every post from this creator.
                    item.creatorEmpId = jsonCreator.getInt("id")

                    //Check if current user is creator of current post
                    if (item.creatorEmpId == myEmployId) {
                        // myPost is only ever set to true here. When myEmployId is null, the
                        // comparison with the Int from getInt is false.
                        item.myPost = true
                    }

                    //creator user
                    if (!jsonCreator.get("user").equals(null)) {
                        // Runs only when user is not JSON null: get returns JSONObject.NULL for a
                        // null value, and JSONObject.NULL.equals(null) is true. A missing key
                        // makes get throw, so the post is skipped. The names and the numeric user
                        // id sit in a second nested user object.
                        val jsonUser = jsonCreator.getJSONObject("user")
                        val jsonUserDetails =
                            jsonUser.getJSONObject("user")
                        val fName =
                            jsonUserDetails.getString("first_name")
                        item.creatorUserId = jsonUserDetails.getInt("id")
                        val lName = jsonUserDetails.getString("last_name")

                        //Creator User details
                        item.fNameCreator = fName
                        item.lNameCreator = lName

                        //Creator user image
                        if (!jsonUser.get("imgUrl").equals(null)) {
                            // Same JSON-null test as for user. The creator image stays at its
                            // default when imgUrl is null.
                            val jsonImgUrl =
                                jsonUser.getJSONObject("imgUrl")
                            item.imgPathCreator =
                                jsonImgUrl.getString("imagePath")

                        }
                    }

                    //creator company
                    if (!jsonCreator.isNull("company")) {
                        // The company id is also what a "network" hide sends as network_id.
                        val jsonCompany = jsonCreator.getJSONObject("company")
                        val companyName = jsonCompany.getString("name")
                        item.companyIdCreator = jsonCompany.getInt("id")
                        item.companyNameCreator = companyName

                    }


                    //votedWatchlist
                    val jsonVotedList = json.getJSONArray("votedWatchlist")
                    //Check wether current mine user liked current post
                    for (i in 0 until jsonVotedList.length()) {
                        // Each vote entry is a raw value compared with the current employee id.
                        // Example: votes [5, 9, 12] with myEmployId 9 give currentLiked true and
                        // totalLikes 3.
                        if (jsonVotedList.get(i) == myEmployId) {
                            item.currentLiked = true
                        }
                    }

                    item.totalLikes = jsonVotedList.length()

                    //reshare watchlist
                    val jsonReshareList =
                        json.getJSONArray("reshareWatchlist")

                    // Each reshare sets a flag for who shared. reshareName and reshareImg are
                    // overwritten on each pass, so the last entry's values remain. Example:
                    // [another user, me] sets otherShared and currentShared to true and keeps my
                    // name.
                    for (i in 0 until jsonReshareList.length()) {
                        val jsonObjectReshare = jsonReshareList.getJSONObject(i)
                        val sharedEmpId =
                            jsonObjectReshare.getInt("id")
                        // With no stored employee id, every reshare counts as another user's.
                        if (myEmployId == null || sharedEmpId != myEmployId) {
                            item.otherShared = true
                            val jsonUserReshare =
                                jsonObjectReshare.getJSONObject("user")
                            val jsonUserAnother =
                                jsonUserReshare.getJSONObject("user")
                            item.reshareName =
                                jsonUserAnother.getString("first_name")

                            if (!jsonUserReshare.isNull("imgUrl")) {
                                val jsonImgUrl =
                                    jsonUserReshare.getJSONObject("imgUrl")
                                item.reshareImg =
                                    jsonImgUrl.getString("imagePath")
                            }

                        } else {
                            item.currentShared = true
                            val jsonUserReshare =
                                jsonObjectReshare.getJSONObject("user")
                            val jsonUserAnother =
                                jsonUserReshare.getJSONObject("user")
                            item.reshareName =
                                jsonUserAnother.getString("first_name")

                            if (!jsonUserReshare.isNull("imgUrl")) {
                                val jsonImgUrl =
                                    jsonUserReshare.getJSONObject("imgUrl")
                                item.reshareImg =
                                    jsonImgUrl.getString("imagePath")
                            }

                        }

                    }
                    // The count is the array length, whoever the sharers are.
                    item.totalShares = jsonReshareList.length()

                    //Date
                    val time = json.getString("createdAt")
                    // Turns the createdAt timestamp into a relative phrase.
                    val convertedTime = StaticFunctions.convertTime(time!!)

                    // Both zero-minute phrasings, past and future, are shown as "Just now". Any
                    // other phrase is stored unchanged.
                    if (convertedTime.equals("0 minutes ago")
                        || convertedTime.equals("In 0 minutes")
                    ) {
                        item.createdAt = "Just now"

                    } else {
                        item.createdAt = convertedTime
                    }


                    //Caption
                    val postCaption =
                        json.getString("caption")
                    item.postCaption = postCaption

                    //TagArray Array
                    val taggedArray =
                        json.getJSONArray("tag_watchlist")

                    // Each tag becomes its own WatchListModel used only to carry the tag fields,
                    // and these are collected in item.taggedUserArrayList.
                    if (taggedArray.length() > 0)
                    {

                        for (i in 0 until taggedArray.length()) {
                            val modelTaggedUser = WatchListModel()
                            val taggedObj = taggedArray.getJSONObject(i)
                            val id = taggedObj.getInt("id")
                            val jsonEmployee =
                                taggedObj.getJSONObject("employee")

                            modelTaggedUser.tagEmpId = jsonEmployee.getInt("id")

                            // Only tags whose employee has a user are added. tagsCount takes the
                            // length of the whole tag array and is set only once such a tag is
                            // found.
                            if (!jsonEmployee.isNull("user")) {
                                val jsonEmpUser =
                                    jsonEmployee.getJSONObject("user")
                                val jsonUserAnother =
                                    jsonEmpUser.getJSONObject("user")

                                modelTaggedUser.tagUserId =
                                    jsonUserAnother.getInt("id")

                                modelTaggedUser.tagFName =
                                    jsonUserAnother.getString("first_name")
                                item.taggedUserArrayList.add(modelTaggedUser)
                                item.tagsCount = taggedArray.length()
                            }
                        }
                    }



                    //Location
                    if (!json.isNull("location")) {
                        // location arrives as a string that holds JSON, so it is parsed a second
                        // time. formatted_address, name and latlng must all be present or the post
                        // is skipped. latLng is later split on a comma in locationClicked.
                        val jsonLocation = json.getString("location")
                        val jsonObj = JSONObject(jsonLocation)
                        val address = jsonObj.getString("formatted_address")
                        val placeName = jsonObj.getString("name")
                        val latLng = jsonObj.getString("latlng")
                        item.latLng = latLng
                        item.formattedAddress = address
                        item.placeName = placeName
                    }


                    //Media
                    val mediaArray =
                        json.getJSONArray("media_watchlist")

                    // Media is checked before every other kind, so a post with any media is typed
                    // "media" whatever else it carries. Each filePath is collected, while fileName
                    // is overwritten and keeps the last file's name.
                    if (mediaArray.length() > 0) {
                        item.postType = "media"
                        for (i in 0 until mediaArray.length()) {
                            val readObject = mediaArray.getJSONObject(i)
                            val filePath =
                                readObject.getString("filePath")
                            item.fileName =
                                readObject.getString("fileName")
                            item.childItemsArrayList.add(filePath)
                        }


                    } else {

                        //quotation_watchlist
                        if (!json.isNull("quotation_watchlist")) {

                            // The quotation sits two levels down, under quotation_watchlist and
                            // then quotation.
                            item.postType = "quotations"

                            val quotationJO =
                                json.getJSONObject("quotation_watchlist")
                                    .getJSONObject("quotation")
                            val jsonEmployee =
                                quotationJO.getJSONObject("employee")

                            item.employeeId =
                                jsonEmployee.getInt("id")

                            // "Sent" when the quotation's employee is the current user.
                            // quotationClicked makes the same comparison to pick the screen to
                            // open.
                            item.qutationType = if (item.employeeId == myEmployId) "Sent" else "Received"
                            val jsonCompany =
                                jsonEmployee.getJSONObject("company")
                            item.companyName =
                                jsonCompany.getString("name")
                            // The company picture is optional and keeps its default when imagePath
                            // is null.
                            if (!jsonCompany.isNull("imagePath")) {
                                item.companyPic =
                                    jsonCompany.getString("imagePath")
                            }

                            val jsonUser =
                                jsonEmployee.getJSONObject("user")
                            val jsonNewUser =
                                jsonUser.getJSONObject("user")

                            // The username is stored as the counterpart's email and passed on as
                            // secUserEmail.
                            item.userEmail =
                                jsonNewUser.getString("username")
                            item.fullName =
                                jsonNewUser.getString("first_name") +
                                        " " + jsonNewUser.getString("last_name")

                            //Quotation details

                            val id = quotationJO.getInt("id")
                            // The reference number, trade type and industry description are
                            // mandatory; getString and getJSONObject throw, and the post is
                            // skipped, if any of them is absent.
                            val ref_code = quotationJO.getString("reference_no")
                            val type = quotationJO.getString("trade_type")
                            val indType =
                                quotationJO.getJSONObject("industry_type")
                            val indDesc =
                                indType.getString("industry_type")

                            // A null publish_date leaves publishDate at its default.
                            if (!quotationJO.isNull("publish_date")) {
                                val publishDate =
                                    quotationJO.getString("publish_date")
                                // The non-null assertion means a publish_date that dateConvert
                                // cannot turn into a value throws here, and the post is skipped.
                                val pd = StaticFunctions.dateConvert(publishDate)
                                item.publishDate = pd!!
                            }

                            // date stays null when valid_till is JSON null, which the equals(null)
                            // test detects as it does for user above.
                            var date: String? = null
                            if (!quotationJO.get("valid_till").equals(null)) {
                                date = quotationJO.getString("valid_till")
                                // Whether the post counts as expired comes from
                                // convertAndCheckExpiry. A null valid_till falls to the else
                                // branch and counts as expired.
                                if (StaticFunctions.convertAndCheckExpiry(date)) {
                                    item.isExpired = true
                                } else {
                                    item.isExpired = false
                                }
                            } else {
                                item.isExpired = true
                            }

                            // date may still be null here, and whatever dateConvert returns for it
                            // is stored as validDate as is.
                            val validTillDate = StaticFunctions.dateConvert(date)
                            item.validDate = validTillDate


                            var Subindtype: String? = null
                            // The sub-category is optional and travels as industryDescription to
                            // the quotation screens.
                            if (!quotationJO.isNull("industry_sub_cat")) {
                                Subindtype =
                                    quotationJO.getJSONObject("industry_sub_cat")
                                        .getString("industry_type")
                            }

                            // When Trade
                            //Insurance
                            //Logistic
                            // inspection
                            //Warehose
                            if (!quotationJO.isNull("new_insurance")) {
                                // The kind chain runs in a fixed order: insurance, trade,
                                // logistics, service, inspection, warehouse, arbitration. The
                                // first non-null key wins. qutationName names the kind,
                                // tradeItemArray holds the strings shown, and title labels them.
                                item.qutationName = "Insurance"
                                val tradeItem =
                                    quotationJO.getJSONObject("new_insurance")
                                        .getString("insurance_type")
                                item.tradeItemArray.add(tradeItem)
                                item.title = "Insurance Type"
                            } else if (!quotationJO.isNull("trade")) {
                                val jsonTrade =
                                    quotationJO.getJSONObject("trade")
                                // Every product name is added in order. An empty product array
                                // leaves tradeItemArray empty with the title still set.
                                val productArray = jsonTrade.getJSONArray("product")
                                item.title = "Products"
                                item.qutationName = "Trade"
                                for (i in 0 until productArray.length()) {
                                    val jsonObj = productArray.getJSONObject(i)
                                    val name = jsonObj.getString("name")
                                    item.tradeItemArray.add(name)
                                }
                            } else if (!quotationJO.isNull("logistics")) {

                                item.qutationName = "Logistic"
                                val jsonLogistic =
                                    quotationJO.getJSONObject("logistics")

                                // isNull(0) is true both for a JSON null at index 0 and for an
                                // empty array, so an empty logistics_freight falls through to
                                // custom_logistics. If either array key is absent, getJSONArray
                                // throws and the post is skipped.
                                if (!jsonLogistic.getJSONArray("logistics_freight")
                                        .isNull(0)
                                ) {

                                    val jsonObjFreight =
                                        jsonLogistic.getJSONArray("logistics_freight")
                                    for (i in 0 until jsonObjFreight.length()) {

                                        val jsonObjFreightN = jsonObjFreight.getJSONObject(i)
                                        val pol = jsonObjFreightN.getString("pol")
                                        val pod = jsonObjFreightN.getString("pod")
                                        // Ports are added in pol, pod pairs, so two freight rows
                                        // add four strings.
                                        item.tradeItemArray.add(pol)
                                        item.tradeItemArray.add(pod)
                                        item.title = "POL&POD"
                                    }

                                } else if (!jsonLogistic.getJSONArray("custom_logistics")
                                        .isNull(0)
                                ) {
                                    // Every charges_for value is added, in array order.
                                    val jsonObjCustom =
                                        jsonLogistic.getJSONArray("custom_logistics")
                                    for (i in 0 until jsonObjCustom.length()) {
                                        val jsonObj = jsonObjCustom.getJSONObject(i)
                                        val chargesFor = jsonObj.getString("charges_for")

                                        item.tradeItemArray.add(chargesFor)
                                        item.title = "Charges For"
                                    }
                                } else {
                                    // Reached when neither array has a first element. The category
                                    // alone is shown, under the "No data" title.
                                    val logisticCategory =
                                        jsonLogistic.getString("logistic_category")
                                    item.tradeItemArray.add(logisticCategory)
                                    item.title = "No data"
                                }

                            } else if (!quotationJO.isNull("service")) {

                                item.qutationName = "Service"
                                val jsonService =
                                    quotationJO.getJSONObject("service")
                                // A service quotation shows just its service address.
                                val serviceAddress =
                                    jsonService.getString("service_address")
                                item.tradeItemArray.add(serviceAddress)
                                item.title = "Service Title"

                            } else if (!quotationJO.isNull("new_inspection")) {

                                item.qutationName = "Inspection"
                                val inspectionTye =
                                    quotationJO.getJSONObject("new_inspection")
                                        .getString("inspection_type")
                                item.tradeItemArray.add(inspectionTye)
                                item.title = "Inspection Type"

                            } else if (!quotationJO.isNull("new_warehouse")) {

                                item.qutationName = "Warehouse"
                                val location =
                                    quotationJO.getJSONObject("new_warehouse")
                                        .getString("location")
                                item.tradeItemArray.add(location)
                                item.title = "location"

                            } else if (!quotationJO.isNull("arbitrationQuotation")) {
                                item.qutationName = "Arbitration"

                                val jsonArbitration =
                                    quotationJO.getJSONObject("arbitrationQuotation")

                                // A named counterparty is shown when networkName is non-null.
                                // Otherwise every additional charge's charges_for is added and
                                // title is not set in that branch.
                                if (!jsonArbitration.isNull("networkName")) {

                                    val networkName =
                                        jsonArbitration.getString("networkName")

                                    item.tradeItemArray.add(networkName)
                                    item.title = "Counter Party"

                                } else {

                                    val additionalChargesArray =
                                        jsonArbitration.getJSONArray("arbitration_additional_charges")
                                    for (i in 0 until additionalChargesArray.length()) {
                                        val jsonObj = additionalChargesArray.getJSONObject(i)
                                        val chargesFor =
                                            jsonObj.getString("charges_for")

                                        item.tradeItemArray.add(chargesFor)
                                    }

                                }


                            } else {
                                // When no kind matches, tradeItemArray stays empty and only the
                                // title is set.
                                item.title = "No data"
                            }

                            // These values build the extras in quotationClicked for both the
                            // summary screen and the public room.
                            item.referanceNo = ref_code
                            item.quotationId = id
                            item.industryType = indDesc
                            item.industryDescription = Subindtype
                            item.tradeType = type

                        }
                        //Product and Services
                        else if (!json.isNull("productservices_watchlist")) {
                            // A product or service post. Its sub-kind is recorded as a number in
                            // prodServicesType.
                            item.postType = "productServices"
                            val jsonPS =
                                json.getJSONObject("productservices_watchlist")
                                    .getJSONObject("product")

                            // prodServicesId is the product id, read from the product object.
                            item.prodServicesId = jsonPS.getInt("id")

                            // Both arrays are read before the branch chain because its later
                            // branches test their lengths. If either key is absent, the whole post
                            // is skipped, even for trade products.
                            val arbitration = jsonPS.getJSONArray("arbitration")
                            val warehouse = jsonPS.getJSONArray("warehousse")
                            //Trade for products
                            if (!jsonPS.isNull("trade")) {
                                // prodServicesType codes, in checking order: trade 0, logistic 1,
                                // insurance 2, inspection 3, arbitration 4, warehouse 5,
                                // prod_service 6. If none match, the default stays.
                                val jsonTrade = jsonPS.getJSONObject("trade")
                                if (!jsonTrade.isNull("address_pol")) {
                                    item.addressTitle = jsonTrade.getString("address_pol")
                                }
                                val cur = jsonTrade.getString("currency")
                                val uom = jsonTrade.getString("uom")
                                val title = jsonTrade.getString("title")
                                // org.json getInt takes the integer part of a number, so a price
                                // of 12.5 is stored as "12".
                                val moq = jsonTrade.getInt("min_orders")
                                val priceA = jsonTrade.getInt("price")

                                item.currency = cur
                                item.uom = uom
                                item.title = title
                                item.min_orders = moq.toString()
                                item.price = priceA.toString()
                                item.prodServicesType = 0

                            } else if (!jsonPS.isNull("logistic")) {

                                val jsonLogistic = jsonPS.getJSONObject("logistic")

                                val means_of_transport =
                                    jsonLogistic.getString("means_of_transport")

                                val load_capacity = jsonLogistic.getString("load_capacity")

                                // An empty capacity shows only the transport. Example: Ship with
                                // capacity 500 becomes "Ship (500)".
                                if (load_capacity.isNullOrEmpty()) {
                                    item.title = means_of_transport
                                } else {
                                    item.title = "$means_of_transport ($load_capacity)"
                                }
                                //Logistics for Products and Services

                                val logisticsRail = jsonLogistic.getJSONArray(
                                    "logistic_rail"
                                )
                                // All four route arrays must exist or the post is skipped. Sea,
                                // road, air and rail are tried in that order, and the first
                                // non-empty one fills description and the addresses.
                                val logisticsAir = jsonLogistic.getJSONArray(
                                    "logistic_air"
                                )

                                val logisticsRoad = jsonLogistic.getJSONArray(
                                    "logistic_roadroute"
                                )

                                val logisticsSea = jsonLogistic.getJSONArray(
                                    "logistic_searoute"
                                )

                                // Sea routes describe the container type. The loop overwrites pol
                                // and pod, so the last route's ports remain.
                                if (logisticsSea.length() > 0) {

                                    item.description = jsonLogistic.getString("container_type")
                                    for (i in 0 until logisticsSea.length()) {
                                        val jsonSea = logisticsSea.getJSONObject(i)
                                        item.polAddress = jsonSea.getJSONObject("pol")
                                            .getString("address_title")
                                        item.podAddress = jsonSea.getJSONObject("pod")
                                            .getString("address_title")
                                    }

                                } else if (logisticsRoad.length() > 0) {
                                    // Road routes describe the truck type, and the last route's
                                    // ports remain.
                                    item.description = jsonLogistic.getString("truck_type")
                                    for (i in 0 until logisticsRoad.length()) {
                                        val jsonRoad = logisticsRoad.getJSONObject(i)
                                        item.polAddress = jsonRoad.getJSONObject("pol")
                                            .getString("address_title")
                                        item.podAddress = jsonRoad.getJSONObject("pod")
                                            .getString("address_title")
                                    }

                                } else if (logisticsAir.length() > 0) {

                                    for (i in 0 until logisticsAir.length()) {
                                        val jsonAir = logisticsAir.getJSONObject(i)
                                        // Example: freight_price 300, freight_uom kg and
                                        // freight_type ton give "300 kg per ton". If either key is
                                        // absent, only "300" is stored.
                                        val freightPrice = jsonAir.getInt("freight_price")
                                        if (jsonAir.has("freight_type") && jsonAir.has("freight_uom")) {
                                            val freightType = jsonAir.getString("freight_type")
                                            val freightUom = jsonAir.getString("freight_uom")
                                            item.description =
                                                "$freightPrice $freightUom per $freightType"
                                        } else {
                                            item.description = freightPrice.toString()
                                        }


                                        // For air routes, pol and pod are optional. The sea, road
                                        // and rail branches require them.
                                        if (!jsonAir.isNull("pol")) {
                                            item.polAddress = jsonAir.getJSONObject("pol")
                                                .getString("address_title")
                                        }

                                        if (!jsonAir.isNull("pod")) {
                                            item.podAddress = jsonAir.getJSONObject("pod")
                                                .getString("address_title")
                                        }

                                    }


                                } else if (logisticsRail.length() > 0) {
                                    for (i in 0 until logisticsRail.length()) {
                                        val jsonRail = logisticsRail.getJSONObject(i)
                                        item.polAddress = jsonRail.getJSONObject("pol")
                                            .getString("address_title")
                                        item.podAddress = jsonRail.getJSONObject("pod")
                                            .getString("address_title")
                                        val freightPrice = jsonRail.getInt("freight_price")
                                        val freightCurrency =
                                            jsonRail.getString("freight_currency")

                                        // Rail shows price and currency, for example 800 and USD
                                        // give "800 USD", taken from the last route.
                                        item.description = "$freightPrice $freightCurrency"

                                    }
                                }
                                // Set after the route branches, so a logistic product is type 1
                                // even when all four arrays are empty.
                                item.prodServicesType = 1


                            } else if (!jsonPS.isNull("insurance")) {

                                // The insurance title is the owning user's company name, kept at
                                // its default when user is null.
                                if (!jsonPS.isNull("user")) {
                                    item.title =
                                        jsonPS.getJSONObject("user")
                                            .getJSONObject("company")
                                            .getString("name")

                                }
                                val insuranceArray = jsonPS.getJSONObject("insurance")
                                    .getJSONArray("insurance_offers")
                                // Each offer overwrites description and price, so only the last
                                // one shows. Example: rate 50 and currency USD give "50 USD".
                                for (i in 0 until insuranceArray.length()) {
                                    val jsonObj = insuranceArray.getJSONObject(i)
                                    item.description = jsonObj.getString("description")
                                    val rate = jsonObj.getInt("rate")
                                    val cur = jsonObj.getString("currency")
                                    item.price = rate.toString() + " " + cur

                                }

                                item.prodServicesType = 2


                            } else if (!jsonPS.isNull("inspection")) {
                                val jsonInspection = jsonPS.getJSONObject("inspection")
                                // The inspection type becomes the title. Offers are read the same
                                // way as insurance offers, last one winning.
                                item.title = jsonInspection.getString("type")

                                val inspectionArray = jsonInspection.getJSONArray(
                                    "inspection_offers"
                                )
                                for (i in 0 until inspectionArray.length()) {
                                    val jsonObj = inspectionArray.getJSONObject(i)
                                    item.description = jsonObj.getString("description")
                                    val rate = jsonObj.getInt("rate")
                                    val currency = jsonObj.getString("currency")
                                    item.price = rate.toString() + " " + currency

                                }
                                item.prodServicesType = 3
                            } else if (arbitration.length() > 0) {

                                // The arbitration title comes from industry_type when present.
                                // Each entry overwrites description and price.
                                if (!jsonPS.isNull("industry_type")) {
                                    item.title =
                                        jsonPS.getJSONObject("industry_type")
                                            .getString("industry_type")
                                }

                                for (i in 0 until arbitration.length()) {
                                    val jsonArbitration = arbitration.getJSONObject(i)
                                    item.description =
                                        jsonArbitration.getString("description")
                                    val rate = jsonArbitration.getInt("rate")
                                    val currency = jsonArbitration.getString("currency")
                                    item.price = rate.toString() + " " + currency
                                }

                                item.prodServicesType = 4

                            } else if (warehouse.length() > 0) {

                                // For warehouses the location is kept in polAddress and the price
                                // reads as "unit_price currency", taken from the last entry.
                                if (!jsonPS.isNull("industry_subtype")) {
                                    item.title =
                                        jsonPS.getJSONObject("industry_subtype")
                                            .getString("industry_type")
                                }

                                for (i in 0 until warehouse.length()) {
                                    val jsonWareHouse = warehouse.getJSONObject(i)
                                    item.polAddress =
                                        jsonWareHouse.getString("location")
                                    val currency = jsonWareHouse.getString("currency")
                                    val unitPrice = jsonWareHouse.getInt("unit_price")
                                    item.price = "$unitPrice $currency"

                                }

                                item.prodServicesType = 5

                            } else if (!jsonPS.isNull("prod_service")) {

                                // Generic services take the title from industry_subtype, the type
                                // from prod_service, and the last offer's description and price.
                                if (!jsonPS.isNull("industry_subtype")) {
                                    item.title =
                                        jsonPS.getJSONObject("industry_subtype")
                                            .getString("industry_type")
                                }

                                val prodServiceJsonN =
                                    jsonPS.getJSONObject("prod_service")

                                item.serviceType =
                                    prodServiceJsonN.getString("type")
                                val serviceOffersArray =
                                    prodServiceJsonN.getJSONArray("service_offers")
                                for (i in 0 until serviceOffersArray.length()) {
                                    val jsonObj = serviceOffersArray.getJSONObject(i)
                                    item.description =
                                        jsonObj.getString("description")
                                    val rate = jsonObj.getInt("rate")
                                    val currency = jsonObj.getString("currency")
                                    item.price = rate.toString() + " " + currency
                                }

                                item.prodServicesType = 6

                            }
                            // files is required for every product or service post. Each path
                            // overwrites filePath, so the last file wins, and an empty array
                            // leaves the default.
                            val filesArray = jsonPS.getJSONArray("files")
                            for (i in 0 until filesArray.length()) {
                                val jsonFiles = filesArray.getJSONObject(i)
                                val filePath = jsonFiles.getString("filePath")
                                item.filePath = filePath
                            }


                        } else {
                            // Posts with none of the kinds above are typed by watchlist_type: 4 or
                            // 6 mean "join/leave", any other value "text". A missing
                            // watchlist_type skips the post.
                            if (json.getInt("watchlist_type") == 4 ||
                                json.getInt("watchlist_type") == 6
                            ) {
                                item.postType = "join/leave"
                            } else {
                                item.postType = "text"
                            }
                        }
                    }

                    // The item is added only after its parsing finished without an exception.
                    addToArray(item)
                } catch (e: Exception) {
                    // A post that fails to parse is skipped, and the rest of the page still shows.
                }

                //array created
                if (page == 1) {
                    // The adapter is built only after the first page is fully parsed. Later pages
                    // reuse it and notify one row at a time in addToArray. A refresh back to page
                    // 1 builds a new adapter.
                    setAdapter()
                }

                // Runs after the loop whether or not any items parsed, so an empty result still
                // reveals the list.
                if (progressBar!!.visibility == View.VISIBLE) {
                    hideProgressBar()
                }

                // Hiding the mini loader is what lets the scroll listener request the next page.
                if (miniLoadingProgress!!.visibility == View.VISIBLE) {
                    hideMiniProgressBar()
                }

            } catch (e: Exception) {
                // a malformed response stops parsing
            }
        }
    }

    /**
     * Handles JSON responses to like, unlike, share and hide. Like, unlike and share only show a
     * message, and the counts already in the list are not changed here.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.urlLikeWatchListPost)) {
            showSuccessMessage(mcontext!!, mcontext!!.getString(R.string.post_liked))
        }
        if (url.contains(Urls.urlUnLikeWatchListPost)) {
            showSuccessMessage(mcontext!!, mcontext!!.getString(R.string.post_unliked))
        }
        if (url.contains(Urls.urlShareWatchListPost)) {
            showSuccessMessage(mcontext!!, mcontext!!.getString(R.string.post_shared))
        }

        if (url.contains(Urls.urlHideBroadCastWatchlist)) {
            showSuccessMessage(mcontext!!, getString(R.string.broadcast_has_been_hidden))
            // After a hide, the list is cleared and page 1 is fetched again. The page field is
            // reset to 1 first, so the response is handled as a first page.
            mItemListArray!!.clear()
            adapterWatchlist?.notifyDataSetChanged()
            page = 1
            volleyRequest(page)
        }
    }

    /**
     * On page 1 items are added silently, because setAdapter runs once the loop ends. On later
     * pages each item is announced at its index. Example: 10 items become 11, giving
     * notifyItemRangeInserted(10, 1).
     */
    private fun addToArray(item: WatchListModel) {
        mItemListArray!!.add(item)

        if (page == 1) {
        } else {
            adapterWatchlist!!.notifyItemRangeInserted(
                mItemListArray!!.size - 1,
                1
            )
        }
    }

    private fun hideMiniProgressBar() {
        // Uses the project's hide extension on the mini loader.
        miniLoadingProgress!!.hide()
    }

    private fun hideProgressBar() {
        // Hiding the first-page loader also reveals the container that holds the list.
        progressBar!!.hide()
        li_container!!.show()
    }

    private fun showMiniProgress() {
        miniLoadingProgress!!.visibility = View.VISIBLE
    }

    /**
     * Creates a new adapter and layout manager each time and registers this fragment for profile,
     * image, watchlist and item clicks. Nested scrolling is turned off on the RecyclerView.
     */
    private fun setAdapter() {
        adapterWatchlist = AdapterWatchlist(mItemListArray!!, mcontext!!, this)
        val layoutManager = LinearLayoutManager(mcontext!!)
        rv_watchlistAll!!.isNestedScrollingEnabled = false
        rv_watchlistAll?.layoutManager = layoutManager
        adapterWatchlist!!.setHasStableIds(true)
        rv_watchlistAll?.adapter = adapterWatchlist
        adapterWatchlist!!.profileClickListner = this
        adapterWatchlist!!.imageClickListener = this
        adapterWatchlist!!.watchListClickListener = this
        adapterWatchlist!!.itemClickListener = this
        setScrollListener()
    }

    private fun setScrollListener() {
        // Clearing first means each call to setAdapter after a refresh leaves a single listener,
        // so one scroll cannot fire duplicate page requests.
        rv_watchlistAll!!.clearOnScrollListeners()
        rv_watchlistAll!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list cannot move further down. That is
                // the trigger to fetch the next page, as long as more pages remain and no page is
                // still loading (the small loader shows while one is).
                if (!recyclerView.canScrollVertically(1)) {
                    // Example: totalPages 4, page 2 and the mini loader hidden lead to page 3, a
                    // visible loader and a request. A further scroll before the response sees the
                    // loader and does nothing.
                    if (totalPages!! > page && miniLoadingProgress!!.visibility != View.VISIBLE) {
                        page += 1
                        showMiniProgress()
                        volleyRequest(page)
                        return
                    }

                }
                // Bottom padding is cleared to zero once the last page has been requested.
                if (totalPages!! == page) {
                    rv_watchlistAll!!.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    private fun bindView(view: View) {
        // R.id.progreessBar is the id the layout uses for the full-screen loader.
        rv_watchlistAll = view.findViewById(R.id.rv_watchlistAll)
        li_container = view.findViewById(R.id.li_container)
        progressBar = view.findViewById(R.id.progreessBar)
        miniLoadingProgress = view.findViewById(R.id.miniLoadingProgress)
    }

    override fun onItemClick() {

    }

    /**
     * Storing the context here, before onCreateView, is what the mcontext!! calls in init and
     * createObjects rely on.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }

    /**
     * Builds a parallel list with one 0 per image path, the same length as imagePathArray, and
     * opens the full-screen viewer at the tapped position.
     */
    override fun imageClicked(imagePathArray: ArrayList<String>, position: Int) {
        val typeArray = arrayListOf<Int>()
        for (i in imagePathArray) {
            typeArray.add(0)
        }
        OpenFullScreen(mcontext!!, imagePathArray, typeArray, position, true)

    }

    /**
     * Sends {"watchlist_id": id}. The JSON notifySuccess shows the confirmation.
     */
    private fun unlikePostVolleyRequest(idObject: JSONObject) {
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlUnLikeWatchListPost,
            idObject,
            token!!
        )
    }

    /**
     * Same body as like and unlike. Success is reported by the JSON notifySuccess.
     */
    private fun sharePostVolleyRequest(idObject: JSONObject) {
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlShareWatchListPost,
            idObject,
            token!!
        )
    }

    /**
     * When feedUpdatedInt is true, the list is cleared, paging goes back to 1, page 1 is
     * requested, and the flag is reset so the next resume does not fetch again.
     */
    override fun onResume() {
        super.onResume()

        if (getBoolFromLoginPref(mcontext!!, mcontext!!, "feedUpdatedInt")) {
            mItemListArray!!.clear()
            adapterWatchlist?.notifyDataSetChanged()
            page = 1
            volleyRequest(page)
            putBoolInLoginPref(mcontext!!, "feedUpdatedInt", false)
        }
    }

    /**
     * Opens the product or service details with its type and id, and marks the source as "My
     * Product".
     */
    override fun prodServiceClicked(itemId: Int?, type: String) {
        val goToPreview = Intent(activity, ProductServicesDetailsActivity::class.java)
        goToPreview.putExtra("Type", type)
        goToPreview.putExtra("itemId", itemId)
        goToPreview.putExtra("From", "My Product")
        startActivity(goToPreview)
    }

    /**
     * A quotation the user owns opens the summary screen with isExpired always false. Any other
     * opens the public quotation room with the counterpart's details and the parsed expiry.
     */
    override fun quotationClicked(model: WatchListModel) {
        if (model.employeeId == myEmployId) {
            val intent = Intent(activity, QuotationsSummaryActivity::class.java)
            intent.putExtra("referanceNo", model.referanceNo)
            intent.putExtra("industryType", model.industryType)
            intent.putExtra("industryDescription", model.industryDescription)
            intent.putExtra("tradeType", model.tradeType)
            intent.putExtra("qutationType", model.qutationType)
            intent.putExtra("isExpired", false)
            startActivity(intent)

        } else {

            val intent = Intent(activity, PublicQuotationRoomActivity::class.java)
            intent.putExtra("referanceNo", model.referanceNo)
            intent.putExtra("secUserEmployeeId", model.employeeId)
            intent.putExtra("industryType", model.industryType)
            intent.putExtra("industryDescription", model.industryDescription)
            intent.putExtra("tradeType", model.tradeType)
            intent.putExtra("qutationType", model.qutationType)
            intent.putExtra("secUserEmail", model.userEmail)
            intent.putExtra("companyName", model.companyName)
            intent.putExtra("companyPic", model.companyPic)
            intent.putExtra("fullName", model.fullName)
            intent.putExtra("isExpired", model.isExpired)
            startActivity(intent)
        }

    }

    /**
     * Expects "lat,lng". Example: "9.03,38.74" becomes google.navigation:q=9.03,38.74. A value
     * without a comma throws on splitLatLng[1] and is swallowed, and so is the exception when no
     * app can handle the intent.
     */
    override fun locationClicked(latLng: String) {
        try {
            val splitLatLng = latLng.split(",".toRegex()).toTypedArray()

            val uri =
                Uri.parse("google.navigation:q=" + splitLatLng[0] + "," + splitLatLng[1])
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)

        } catch (e: java.lang.Exception) {
            //ignored
        }
    }

    /**
     * Fills a nested RecyclerView, handed in by the adapter, with a vertical QuotationItemAdapter
     * over the given strings.
     */
    override fun setOverLapRecycler(recyclerView: RecyclerView?,  returnedArray: ArrayList<String>?)
    {
        val overLapQuotationItemAdapter =
            QuotationItemAdapter(
                mcontext!!,
                LayoutType.LinearLayout,
                returnedArray
            )


        val linearLayoutManager1 = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager= linearLayoutManager1
        recyclerView?.adapter = overLapQuotationItemAdapter
    }

    /**
     * The position indexes mItemListArray, and the post id goes out as watchlist_id. Actions other
     * than like, unlike and share send nothing.
     */
    override fun onItemClicked(position: Int, action: String)
    {
        val data = JSONObject()
        data.put("watchlist_id", mItemListArray!!.get(position).postId)

        if (action.equals("like")) {
            likePostVolleyRequest(data)

        } else if (action.equals("unlike")) {
            unlikePostVolleyRequest(data)

        } else if (action.equals("share")) {
            sharePostVolleyRequest(data)
        }
    }

    /**
     * Success shows the "post liked" message through the JSON notifySuccess.
     */
    private fun likePostVolleyRequest(idObject: JSONObject) {
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.urlLikeWatchListPost,
            idObject,
            token!!
        )

    }

    /**
     * The options dialog opens only when online, and this fragment becomes its deleteListener, so
     * its choices come back through deletePost and hideBroadCast.
     */
    override fun optionsClicks(item: WatchListModel, position: Int) {

        if (StaticFunctions.isNetworkAvailable(mcontext!!)) {
            val dialog = WatchListOptionsDialog(mcontext!!, item, position)
            dialog.openDialog()
            dialog.deleteListener = this
        } else {

            showErrorMessage(mcontext!!, mcontext!!.getString(R.string.no_internert))
        }
    }

    /**
     * The id is placed in the path with a trailing slash, so post 42 calls
     * Urls.urlDeleteWatchListPost + "42/".
     */
    private fun deleteBroadCastVolleyRequest(postId: Int?) {
        volleyService!!.deleteDataVolley(
            RequestType.StringRequest,
            Urls.urlDeleteWatchListPost + postId + "/",
            token!!
        )
    }

    /**
     * The request reads the post id before removeAt, because after removal that position holds
     * another post. The row disappears at once, and a failed delete only shows the error body.
     */
    override fun deletePost(position: Int) {
        deleteBroadCastVolleyRequest(mItemListArray!!.get(position).postId)
        mItemListArray!!.removeAt(position)
        adapterWatchlist!!.notifyDataSetChanged()
    }

    override fun hideBroadCast(position: Int, hideType: String) {
        // Forwards the position and hide type from the options dialog to the request builder.
        hideBroadCastVolleyRequest(position, hideType)
    }

    /**
     * hide_type picks which id is sent: creator employee id, creator company id or post id. An
     * unrecognised type sends hide_type alone. Any exception, such as a stale position, is
     * swallowed and nothing is sent.
     */
    private fun hideBroadCastVolleyRequest(position: Int, hideType: String) {
        try {
            val body = JSONObject()
            body.put("hide_type", hideType)
            when (hideType) {
                "employee" -> {
                    body.put("employee_id", mItemListArray!!.get(position).creatorEmpId)
                }

                "network" -> {
                    body.put("network_id", mItemListArray!!.get(position).companyIdCreator)
                }

                "single" -> {
                    body.put("watchlist_id", mItemListArray!!.get(position).postId)
                }

            }

            Log.d("hideObj", body.toString())

            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.urlHideBroadCastWatchlist,
                body,
                token!!
            )
        } catch (e: Exception) {

        }
    }


    /**
     * Opens the profile screen with the tapped user's name, image and id.
     */
    override fun profileClicked(userName: String, userImg: String, userId: Int) {
        ActivityNavigator(mcontext!!, ProfileViewActivity::class.java, userName, userImg, userId)
    }

    /**
     * The id passed in is sent to the network screen as employeeId.
     */
    override fun companyClicked(empId: Int) {
        var intent = Intent(mcontext, NetworkHomeActivity::class.java)
        intent.putExtra("employeeId", empId)
        startActivity(intent)
    }

    override fun mediaClickded(){

    }

}
