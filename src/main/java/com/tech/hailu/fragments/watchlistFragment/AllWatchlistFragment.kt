/*
 * Shows the user's paged watchlist feed in a RecyclerView and routes taps on posts to detail
 * screens or server calls. init binds the views, reads the token and employee id from login
 * preferences and requests page 1. VolleyService replies come back through the two notifySuccess
 * overloads and notifyError, which tell requests apart by their URL. Each feed page is parsed into
 * WatchListModel items and appended to mItemListArray, the list the adapter reads. The scroll
 * listener and the response handlers share page, totalPages and isLoadingPage, and a hide, or a
 * true feedUpdatedAll flag on resume, clears the list and reloads from page 1.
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
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.ProductServicesDetailsActivity
import com.tech.hailu.activities.market.marketdetailsactivities.TradeDetailActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.activities.quotationsactivities.PublicQuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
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

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * The fragment is its own callback target: it is passed to VolleyService for network results, to
 * the adapter for its four listener slots, and to WatchListOptionsDialog as its deleteListener.
 */
class AllWatchlistFragment : BaseFragment() ,Communicator.IVolleResult ,Communicator.ImageClicked ,
    Communicator.IWatchlist ,Communicator.IOverLapQuotation,Communicator.IWatchListClick,Communicator.IWatchListOptions
    ,Communicator.ProfileClicked{

    // Set in onAttach, so it is non-null from attach onward. Most methods dereference it with !!,
    // so they rely on the fragment being attached when they run.
    private var mcontext: Context?=null
    // Stays null until the first page-1 response runs setAdapter. Calls made before that use ?. so
    // they are skipped, while addToArray uses !! only for pages above 1, which can only be
    // requested through the scroll listener that setAdapter installs.
    private var adapterWatchlist: AdapterWatchlist?=null
    // The same list instance is handed to the adapter, so adds, removals and clears here show up
    // on screen once the adapter is notified. It is created in createObjects and never replaced.
    private var mItemListArray: ArrayList<WatchListModel>?=null
    // 1-based page number appended to the feed URL. The scroll listener increments it, notifyError
    // rolls it back after a failed later page, and hide or onResume refreshes reset it to 1.
    private var page:Int = 1
    // This is true while a feed page request is in flight.
    private var isLoadingPage = false

    private var rv_watchlistAll: RecyclerView?=null
    // Built with this fragment as the result listener, so every request made through it is
    // answered in notifySuccess or notifyError.
    private  var volleyService:VolleyService?=null

    // Read once from login preferences. Each request passes token!!, so a missing token throws
    // when the request is built, not when the preferences are read.
    private var token:String?=null
    // Compared with creator, voter, resharer and quotation employee ids to mark the user's own
    // posts, likes, shares and sent quotations. When it is null, none of the id checks match.
    private var myEmployId:Int?=null
    // Sent as secUserEmail when a quotation that has not been added yet opens in the public
    // quotation room.
    private var myUserName:String?=null

    // Taken from each feed response. The scroll listener reads it with !!, which holds because
    // setAdapter, and with it the listener, runs only after a page has set this value.
    private var totalPages:Int?=null
    // Full-screen loader for the first load. hideProgressBar hides it and reveals li_container
    // together.
    private var progressBar: LinearLayout?=null
    private var li_container: LinearLayout?=null
    // Small loader shown while a later page is fetched. It is hidden when that page parses or
    // fails.
    private var miniLoadingProgress: ProgressBar?=null

    var tvHmatch: TextView?=null
    // Model of the received quotation last tapped. It is kept across the already-added request and
    // read when that response arrives, so a second tap before the reply replaces it.
    private var retrievedModel: WatchListModel?=null

    // These two views are looked up only in the offline branch of init and stay null otherwise.
    private var btn_retry:Button?=null
    private var li_noInternet:LinearLayout?=null

    // A new view runs init again, which resets the list and requests the current page.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_all_watchlist, container, false)
        init(view)
        return view
    }

    // The order matters: views must be bound before any response touches them, and createObjects
    // must create volleyService and read the token before volleyRequest uses them.
    fun init(view:View){


        bindView(view)
        createObjects()

        // Without a network the no-internet panel is shown instead of a request, and the loader
        // stays visible behind it.
        if (StaticFunctions.isNetworkAvailable(requireContext())){

            volleyRequest(page)

        }else{
            btn_retry=view.findViewById(R.id.btn_retry) as Button?
            li_noInternet=view.findViewById(R.id.li_noInternet) as LinearLayout?
            li_noInternet?.visibility=View.VISIBLE
            btn_retry?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // The retry button checks the network again. While still offline the tap does
                    // nothing and the panel stays.
                    if (StaticFunctions.isNetworkAvailable(requireContext())){
                        li_noInternet?.visibility=View.GONE
                        // page is still 1 here because no response has changed it yet.
                        volleyRequest(page)
                    }
                }

            })
        }

    }



    // Called from onCreateView, which runs after onAttach, so mcontext is set by then.
    private fun createObjects(){

        mItemListArray = ArrayList()
        token=getStringFromLoginPref(mcontext!!,mcontext!!,"token")
        myEmployId=getIntFromLoginPref(mcontext!!,mcontext!!,"myEmployId")
        myUserName=getStringFromLoginPref(mcontext!!,mcontext!!,"username")
        volleyService= VolleyService(this,mcontext!!)
        // Clearing the flag here keeps the first onResume after creation from clearing the list
        // and requesting page 1 a second time while init's request is already pending.
        putBoolInLoginPref(mcontext!!,"feedUpdatedAll",false)

    }

    // The URL is the feed base plus the page number, e.g. page 3 gives Urls.getAllWatchlistMoments
    // + "3". Because of this, the handlers recognise feed replies with contains on the base URL.
    private fun volleyRequest(page: Int){

        Log.d("watchList",page.toString())
        // Set before the request goes out so the scroll listener cannot start a second page while
        // this one is pending.
        isLoadingPage = true
        volleyService?.getDataVolley(RequestType.StringRequest,
            Urls.getAllWatchlistMoments +page , token!!)

    }

    // Each failure is matched by URL. The checks are separate ifs, so a URL that contains more
    // than one base would run each matching block.
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String,netWorkResponse:Int?) {
        if (url.contains(Urls.getAllWatchlistMoments)){
            // Cleared on failure too, so a later scroll to the bottom can try again.
            isLoadingPage = false
            showErrorBody(error)
            // When the first load fails, the full loader is hidden and the empty container is
            // shown, so the user is not left on a spinner.
            if (progressBar!!.visibility==View.VISIBLE){
                hideProgressBar()
            }
            // Rolls back only when the failed URL is exactly the current page. Example: the scroll
            // listener raised page to 2 and sent base+"2"; that fails, page returns to 1, and the
            // next scroll to the bottom raises it to 2 again and retries.
            if (page > 1 && url == Urls.getAllWatchlistMoments + page) {
                page -= 1
                hideMiniProgressBar()
            }
        }

        // deletePost removes the item from the list before the server answers, so after a failed
        // delete only a message appears and the item stays gone until the next reload.
        if (url.contains(Urls.urlDeleteWatchListPost)){
            showErrorBody(error)

        }

        if (url.contains(Urls.alreadyAddedPublicQuotationUrl)){
            showErrorBody(error)
        }

        if (url.contains(Urls.urlHideBroadCastWatchlist)){
            showErrorBody(error)
        }


    }


     // Handles the JSON-object replies to the POST calls: like, unlike, share and hide. None of
     // these branches change any WatchListModel; the like and share branches only show a message.
     override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse:Int?
    ) {

         if (url.contains(Urls.urlLikeWatchListPost)){

             showSuccessMessage(mcontext!!,getString(R.string.post_liked))
         }

         if (url.contains(Urls.urlUnLikeWatchListPost)){

             showSuccessMessage(mcontext!!,getString(R.string.post_unliked))
         }

         if (url.contains(Urls.urlShareWatchListPost)){
             showSuccessMessage(mcontext!!,getString(R.string.post_shared))

         }

         // A hide can remove many posts at once (every post of an employee or network), so instead
         // of patching the list, the feed is rebuilt from page 1.
         if (url.contains(Urls.urlHideBroadCastWatchlist)){
             try {
                 showSuccessMessage(mcontext!!,getString(R.string.broadcast_has_been_hidden))
                 // page must be 1 before the request so the reply takes the page-1 path and builds
                 // a fresh adapter over the refilled list. Clearing and notifying first empties
                 // the screen while the request is pending.
                 page = 1
                 mItemListArray!!.clear()
                 adapterWatchlist?.notifyDataSetChanged()
                 volleyRequest(page)


             }catch (e:Exception){

             }

         }
     }



    // This handles the string responses: feed pages, the "already added" quotation check and
    // delete confirmations. A post that fails to parse is skipped; a page that fails to parse
    // as a whole is swallowed, which also leaves the loaders visible.
    override fun notifySuccess(requestType:RequestType?, response: String?, url: String,netWorkResponse:Int?){

        // Feed pages are matched by base URL because the page number is appended to it.
        if (url.contains(Urls.getAllWatchlistMoments)){


            try {

                // Cleared before parsing, so even a page that fails to parse does not block later
                // scroll loads.
                isLoadingPage = false
                val obj=JSONObject(response)
                // Read before any post is parsed, so the scroll listener sees the new total as
                // soon as this page is shown.
                totalPages= obj.getInt("totalPages")
                val jsonArray = obj.getJSONArray("result")
                // The try is the loop body itself, so each post gets its own catch and one bad
                // post does not stop the ones after it.
                for (i in 0 until jsonArray.length()) try {

                    // A new model for each post; it reaches the list only through addToArray at
                    // the end of a successful parse.
                    val model = WatchListModel()



                    val jsonObject = jsonArray.getJSONObject(i)
                    val postId = jsonObject.getInt("id")
                    model.postId=postId
                    Log.d("postId",postId.toString())
                    val creatorObj = jsonObject.getJSONObject("creator")
                    val creatorEmpId = creatorObj.getInt("id")
                    model.creatorEmpId=creatorEmpId

                    // myPost stays false when the user's own id is unknown or differs from the
                    // creator's.
                    if (myEmployId!=null){

                        if ( creatorEmpId == myEmployId!!)
                            model.myPost=true
                    }


                    // The creator's company is optional; without it the companyIdCreator,
                    // companyNameCreator and companyCreatorCountry fields keep their defaults.
                    if (!creatorObj.isNull("company")){


                        val company = creatorObj.getJSONObject("company")

                        val companyName = company.getString("name")
                        val companyId = company.getInt("id")
                        val companyCrerCountry = company.getString("country")
                        // get returns JSONObject.NULL for a JSON null, and in org.json
                        // NULL.equals(null) is true, so !x.equals(null) is the null test used
                        // throughout this parser. gmatch is read as a string only when it is
                        // present.
                        val gmatch=company.get("gmatch")
                        if (!gmatch.equals(null)){

                            val gmatch = company.getString("gmatch")
                            model.gmatch=gmatch
                        }

                        model.companyIdCreator=companyId
                        model.companyNameCreator=companyName
                        model.companyCreatorCountry=companyCrerCountry



                    }
                    // The "user" object of the creator is optional. When it is there, its inner
                    // "user" object holds the id and names, and the outer one holds imgUrl.
                    if (!creatorObj.get("user").equals(null)){

                        val user = creatorObj.getJSONObject("user")
                        val employeeObj = user.getJSONObject("user")
                        val fName = employeeObj.getString("first_name")
                        val userId = employeeObj.getInt("id")
                        val lName = employeeObj.getString("last_name")
                        model.creatorUserId=userId
                        model.fNameCreator=fName
                        model.lNameCreator=lName


                        // The image is optional; imgPathCreator keeps its default when imgUrl is
                        // JSON null.
                        if (!user.get("imgUrl").equals(null)){
                            val imgCreatorObj = user.getJSONObject("imgUrl")
                            val imgPath = imgCreatorObj.getString("imagePath")
                            model.imgPathCreator = imgPath
                        }
                    }




                    // votedWatchlist is a list of voter employee ids. Example: [5, 9] with my id 9
                    // gives currentLiked true and totalLikes 2.
                    val watchlistArray = jsonObject.getJSONArray("votedWatchlist")



                    for (i in 0 until watchlistArray.length()){

                        // == on an Any element and an Int? uses equals, so it matches only an
                        // element stored as an integer with the same value.
                        if (watchlistArray.get(i)==myEmployId){
                            model.currentLiked=true

                        }
                    }
                    model.totalLikes=watchlistArray.length()

                    // Each reshareWatchlist entry is an object with the resharer's id and,
                    // optionally, user details.
                    val shared = jsonObject.getJSONArray("reshareWatchlist")

                    // Each entry sets currentShared when it is mine or otherShared when it is not,
                    // and each one overwrites reshareName and reshareImg. For entries [mine,
                    // other] both flags end up true and the name comes from the other entry.
                    for (i in 0 until shared.length()){
                        val resharedItem = shared.getJSONObject(i)

                        val sharedId = resharedItem.getInt("id")
                        if (myEmployId!=null && sharedId == myEmployId!!){

                            model.currentShared=true
                            // In the own-share case the user object is read without a null check,
                            // so a JSON null there throws and the whole post is skipped.
                            val resharedUser = resharedItem.getJSONObject("user")
                            val reshareName = resharedUser.getJSONObject("user").getString("first_name")


                            model.reshareName=reshareName

                            if (!resharedUser.get("imgUrl").equals(null)){

                                val reShareImg= resharedUser.getJSONObject("imgUrl").getString("imagePath")
                                model.reshareImg=reShareImg

                            }



                        }else{
                            model.otherShared=true
                            if (!resharedItem.isNull("user")){


                                val resharedUser = resharedItem.getJSONObject("user")
                                val reshareName = resharedUser.getJSONObject("user").getString("first_name")
                                model.reshareName=reshareName

                                if (!resharedUser.get("imgUrl").equals(null)){

                                    val reShareImg= resharedUser.getJSONObject("imgUrl").getString("imagePath")
                                    model.reshareImg=reShareImg

                                }

                            }

                        }

                    }

                    // totalShares counts every reshare entry, including the user's own.
                    model.totalShares= shared.length()
                    val createdTime = jsonObject.getString("createdAt")
                    val createdAt = StaticFunctions.convertTime(createdTime)

                    // Both zero-minute forms of the relative time are shown as "Just now"; any
                    // other value is stored as is. A null from convertTime throws at !! and skips
                    // the post.
                    if (createdAt!!.equals("0 minutes ago") || createdAt.equals("In 0 minutes")){
                        model.createdAt="Just now"
                    }else{

                        model.createdAt=createdAt
                    }
                    val postCaption = jsonObject.getString("caption")
                    model.postCaption=postCaption

                    // Each tag becomes its own WatchListModel holding the tagged employee id, user
                    // id and first name. Only tags with a user are added, but tagsCount is set to
                    // the full array length: 3 tags, one without a user, give 2 list entries and a
                    // tagsCount of 3.
                    val taggedWatchList = jsonObject.getJSONArray("tag_watchlist")
                    if (taggedWatchList.length()>0){
                        for (i in 0 until taggedWatchList.length()) {
                            val tagedObj = WatchListModel()
                            val taggedJson = taggedWatchList.getJSONObject(i)
                            taggedJson.getInt("id")

                            val employeeObj =  taggedJson.getJSONObject("employee")
                            val tagEmployeId = employeeObj.getInt("id")
                            tagedObj.tagEmpId=(tagEmployeId)
                            if (!employeeObj.get("user").equals(null)){
                                val user =  employeeObj.getJSONObject("user").getJSONObject("user")
                                val tagUserId = user.getInt("id")
                                val tagFirstName = user.getString("first_name")

                                tagedObj.tagUserId=(tagUserId)
                                tagedObj.tagFName=(tagFirstName)


                                model.taggedUserArrayList.add(tagedObj)

                                model.tagsCount=taggedWatchList.length()
                            }


                        }

                    }

                    // location is read with getString and parsed again, so this works whether the
                    // server sends it as an embedded object or as JSON text. Its
                    // formatted_address, name and latlng keys are all required once location is
                    // present.
                    if (!jsonObject.isNull("location")){

                        val location = jsonObject.getString("location")
                        val locationObj = JSONObject(location)
                        val address = locationObj.getString("formatted_address")
                        val placeName = locationObj.getString("name")
                        val latLng = locationObj.getString("latlng")

                        model.latLng=(latLng)
                        model.formattedAddress=(address)
                        model.placeName=(placeName)


                    }






                    // The post type is chosen by priority: any media makes it "media", otherwise a
                    // quotation makes it "quotations", otherwise a product or service makes it
                    // "productServices", and otherwise watchlist_type decides between "text" and
                    // "join/leave".
                    val mediaArray = jsonObject.getJSONArray("media_watchlist")
                    val mediaLength = mediaArray.length()



                    if (mediaLength > 0) {


                        model.postType="media"

                        val mediaWatchlist = jsonObject.getJSONArray("media_watchlist")
                        for (k in 0 until mediaWatchlist.length()) {
                            val mediaJson = mediaWatchlist.getJSONObject(k)
                            // Every filePath is added to childItemsArrayList in order, while
                            // fileName is overwritten so the last file's name is the one kept.
                            val imgPath = mediaJson.getString("filePath")
                            val fileName = mediaJson.getString("fileName")

                            model.fileName=fileName
                            model.childItemsArrayList.add(imgPath)
                        }

                    } else {

                        if (!jsonObject.get("quotation_watchlist").equals(null)) {

                            model.postType="quotations"


                            val quotationValue = jsonObject.getJSONObject("quotation_watchlist")

                            val quotationObj = quotationValue.getJSONObject("quotation")

                            val employeeObj = quotationObj.getJSONObject("employee")
                            val employeeId = employeeObj.getInt("id")

                            model.employeeId=employeeId

                            // For a sent quotation the other party's company and user are not
                            // read. For a received one they fill companyName, companyPic,
                            // userEmail and fullName, which the quotation room screens later
                            // receive as extras.
                            if (myEmployId!=null && employeeId == myEmployId!!){

                                model.qutationType="Sent"

                            }else{

                                model.qutationType="Received"

                                val companyObj = employeeObj.getJSONObject("company")
                                val companyName = companyObj.getString("name")
                                model.companyName=companyName

                                if (!companyObj.get("imagePath").equals(null)) {


                                    val companyImg = companyObj.getString("imagePath")
                                    model.companyPic=companyImg
                                }
                                if (!employeeObj.isNull("user")){

                                    val userObj = employeeObj.getJSONObject("user")
                                    val quotationObj = userObj.getJSONObject("user")
                                    val userEmail = quotationObj.getString("username")
                                    val firstname=quotationObj.getString("first_name")
                                    val lastName=quotationObj.getString("last_name")
                                    // The name is joined with one space, e.g. first "A" and last
                                    // "B" give "A B".
                                    val userFullName=firstname+" "+lastName


                                    model.userEmail=userEmail
                                    model.fullName=userFullName

                                }
                            }



                            // These are read after the type-specific part, so a missing id,
                            // reference_no, trade_type or industry_type throws and skips the whole
                            // post.
                            val quotationId = quotationObj.getInt("id")
                            val referenceNo = quotationObj.getString("reference_no")
                            val tradeType = quotationObj.getString("trade_type")



                            val industryObj = quotationObj.getJSONObject("industry_type")
                            val industryType = industryObj.getString("industry_type")

                            if (!quotationObj.getString("publish_date").equals(null)){

                                val publishDate = quotationObj.getString("publish_date")

                                val publishedDate = StaticFunctions.dateConvert(publishDate)
                                model.publishDate=publishedDate!!
                            }

                            // validDate stays null when valid_till is JSON null, and that case
                            // counts as expired. Otherwise isExpired takes the result of
                            // convertAndCheckExpiry.
                            var validDate:String?=null
                            if (!quotationObj.get("valid_till").equals(null)){

                                validDate = quotationObj.getString("valid_till")


                                val expiryStatus = StaticFunctions.convertAndCheckExpiry(validDate!!)
                                if (expiryStatus){
                                    model.isExpired=true
                                }else{
                                    model.isExpired=false
                                }
                            }else{

                                model.isExpired=true

                            }

                            val validTill = StaticFunctions.dateConvert(validDate)
                            model.validDate=validTill



                            // The sub-category is optional and becomes industryDescription, which
                            // is passed on with the quotation's other fields when it is opened.
                            var industryType1:String?=null
                            if (!quotationObj.get("industry_sub_cat").equals(null)){
                                val industrySubCatObj = quotationObj.getJSONObject("industry_sub_cat")
                                industryType1 = industrySubCatObj.getString("industry_type")
                            }
                            // The quotation kind is the first non-null one of new_insurance,
                            // trade, logistics, service, new_inspection, new_warehouse and
                            // arbitrationQuotation. Each kind sets qutationName, a title and the
                            // tradeItemArray lines shown under it. When none matches, only the
                            // title "No data" is set.
                            if (!quotationObj.get("new_insurance").equals(null)) {
                                model.qutationName = "Insurance"

                                val new_insuranceObj = quotationObj.getJSONObject("new_insurance")
                                val insuranceTye = new_insuranceObj.getString("insurance_type")

                                model.tradeItemArray.add(insuranceTye)

                                model.title="Insurance Type"


                            } else if (!quotationObj.get("trade").equals(null)) {
                                val tradeObj = quotationObj.getJSONObject("trade")
                                val products = tradeObj.getJSONArray("product")

                                model.title="Products"
                                model.qutationName ="Trade"



                                // 0..length-1 is the same as until length; an empty product array
                                // gives an empty range and adds nothing.
                                for (i in 0..products.length() - 1) {
                                    val productObj = products.getJSONObject(i)
                                    val productName = productObj.getString("name")

                                    model.tradeItemArray.add(productName)

                                }

                            } else if (!quotationObj.get("logistics").equals(null)) {
                                model.qutationName ="Logistic"
                                val logisticsObj = quotationObj.getJSONObject("logistics")
                                // JSONArray.isNull returns true for an index past the end, so an
                                // empty logistics_freight array falls through to custom_logistics,
                                // and then to logistic_category.
                                if (!logisticsObj.getJSONArray("logistics_freight").isNull(0)) {

                                    val logisticsFreight = logisticsObj.getJSONArray("logistics_freight")


                                    // Each freight adds its pol and pod as two entries, so two
                                    // freights give [pol1, pod1, pol2, pod2].
                                    for (i in 0 until logisticsFreight.length()) {

                                        val logFreightObj = logisticsFreight.getJSONObject(i)
                                        val pol = logFreightObj.getString("pol")
                                        val pod = logFreightObj.getString("pod")

                                        model.tradeItemArray.add(pol)
                                        model.tradeItemArray.add(pod)
                                        model.title="POL&POD"
                                    }
                                } else if (!logisticsObj.getJSONArray("custom_logistics").isNull(0)) {
                                    val customLogisticsArray = logisticsObj.getJSONArray("custom_logistics")
                                    for (i in 0 until customLogisticsArray.length()) {

                                        val customLogisticsItem = customLogisticsArray.getJSONObject(i)
                                        val customLog = customLogisticsItem.getString("charges_for")
                                        model.tradeItemArray.add(customLog)
                                        model.title="Charges For"
                                    }

                                } else {
                                    val logisticsCategory = logisticsObj.getString("logistic_category")
                                    model.tradeItemArray.add(logisticsCategory)
                                    model.title="No data"

                                }

                            }else if (!quotationObj.get("service").equals(null)){

                                model.qutationName="Service"


                                val serviceObj = quotationObj.getJSONObject("service")
                                val serviceAddress = serviceObj.getString("service_address")
                                model.tradeItemArray.add(serviceAddress)
                                model.title="Service Title"

                            }else if (!quotationObj.get("new_inspection").equals(null)){

                                model.qutationName="Inspection"



                                val inspectionObj = quotationObj.getJSONObject("new_inspection")
                                val inspectionType = inspectionObj.getString("inspection_type")
                                model.tradeItemArray.add(inspectionType)

                                model.title="Inspection Type"


                            } else if (!quotationObj.get("new_warehouse").equals(null)) {

                                model.qutationName="Warehouse"


                                val wareHouseObj = quotationObj.getJSONObject("new_warehouse")
                                val wareHouselocation = wareHouseObj.getString("location")

                                model.tradeItemArray.add(wareHouselocation)

                                model.title="location"


                            }else if (!quotationObj.get("arbitrationQuotation").equals(null)){

                                model.qutationName="Arbitration"

                                val arbitrationObj = quotationObj.getJSONObject("arbitrationQuotation")

                                // A counter party network name wins. Otherwise every additional
                                // charge's charges_for is listed, and the title keeps its default.
                                if (!arbitrationObj.isNull("networkName")){
                                    val networkName = arbitrationObj.getString("networkName")
                                    model.tradeItemArray.add(networkName)

                                    model.title="Counter Party"

                                }else{

                                    val chargesForArray = arbitrationObj.getJSONArray("arbitration_additional_charges")
                                    for (i in 0 until chargesForArray.length()) {


                                        val chargesForitem = chargesForArray.getJSONObject(i)
                                        val itemName = chargesForitem.getString("charges_for")
                                        model.tradeItemArray.add(itemName)

                                    }

                                }

                            } else {


                                model.title="No data"


                            }

                            model.referanceNo=referenceNo
                            model.quotationId=quotationId
                            model.industryType=industryType
                            model.industryDescription=industryType1
                            model.tradeType=tradeType

                        } else {

                            // Product and service posts keep a numeric kind in prodServicesType:
                            // trade 0, logistic 1, insurance 2, inspection 3, arbitration 4,
                            // warehouse 5 and prod_service 6. The first matching branch below
                            // picks it.
                            if (!jsonObject.isNull("productservices_watchlist")){



                                model.postType="productServices"

                                val prodServicesObj = jsonObject.getJSONObject("productservices_watchlist")
                                val productObj = prodServicesObj.getJSONObject("product")


                                val prodServicesId = productObj.getInt("id")
                                model.prodServicesId=prodServicesId

                                // Both arrays are read before the kind is chosen, so a post
                                // without the "arbitration" or "warehousse" key throws and is
                                // skipped, even when it is a trade or logistic product.
                                val arbitrationArray = productObj.getJSONArray("arbitration")
                                val warehouseArray = productObj.getJSONArray("warehousse")




                                if (!productObj.isNull("trade")){

                                    val tradeObj = productObj.getJSONObject("trade")
                                    if (!tradeObj.isNull("address_pol")){
                                        val pol = tradeObj.getString("address_pol")
                                        model.addressTitle=(pol)
                                    }
                                    val currency = tradeObj.getString("currency")
                                    val uom = tradeObj.getString("uom")
                                    val title = tradeObj.getString("title")
                                    val minOrders = tradeObj.getInt("min_orders")
                                    // getInt truncates a fractional number, so a price of 12.75 is
                                    // stored as "12".
                                    val price = tradeObj.getInt("price")
                                    model.currency=currency
                                    model.uom=uom
                                    model.title=title
                                    model.min_orders=minOrders.toString()
                                    model.price=price.toString()
                                    model.prodServicesType=0
                                }else if (!productObj.isNull("logistic")){

                                    val logisticsObj = productObj.getJSONObject("logistic")
                                    val means_of_transport = logisticsObj.getString("means_of_transport")
                                    val capacity = logisticsObj.getString("load_capacity")

                                    if (!capacity.equals(null)){

                                        model.title=("$means_of_transport ($capacity)")
                                    }
                                    else{

                                        model.title=(means_of_transport)
                                    }

                                    val logisticsRailArray = logisticsObj.getJSONArray("logistic_rail")
                                    val logisticsAirArray = logisticsObj.getJSONArray("logistic_air")
                                    val logisticsRoadRouteArray = logisticsObj.getJSONArray("logistic_roadroute")
                                    val logisticsSeaRouteArray = logisticsObj.getJSONArray("logistic_searoute")

                                    // Only the first non-empty route list is used, in the order
                                    // sea, road, air, rail. Within that list, each route
                                    // overwrites polAddress and podAddress, so the last route's
                                    // ends are the ones shown.
                                    if (logisticsSeaRouteArray.length() > 0) {



                                        // Sea routes describe the product by its container type,
                                        // and road routes by truck type.
                                        model.description=(logisticsObj.getString("container_type"))



                                        for (i in 0 until logisticsSeaRouteArray.length()) {


                                            val seaLogObj = logisticsSeaRouteArray.getJSONObject(i)
                                            if (!seaLogObj.isNull("pol")) {
                                                val polObj = seaLogObj.getJSONObject("pol")

                                                model.polAddress=(polObj.getString("address_title"))

                                            }
                                            if (!seaLogObj.isNull("pod")) {
                                                val podObj = seaLogObj.getJSONObject("pod")
                                                model.podAddress=(podObj.getString("address_title"))

                                            }


                                        }

                                    }else if (logisticsRoadRouteArray.length() > 0) {

                                        model.description=(logisticsObj.getString("truck_type"))



                                        for (i in 0 until logisticsRoadRouteArray.length()) {


                                            val seaLogObj = logisticsRoadRouteArray.getJSONObject(i)

                                            if (!seaLogObj.isNull("pol")) {
                                                val polObj = seaLogObj.getJSONObject("pol")
                                                model.polAddress=(polObj.getString("address_title"))


                                            }
                                            if (!seaLogObj.isNull("pod")) {
                                                val podObj = seaLogObj.getJSONObject("pod")
                                                model.podAddress=(podObj.getString("address_title"))

                                            }

                                        }



                                    } else if (logisticsAirArray.length() > 0) {




                                        for (i in 0 until logisticsAirArray.length()) {


                                            val airLogObj = logisticsAirArray.getJSONObject(i)

                                            if (!airLogObj.isNull("pol")) {
                                                val polObj = airLogObj.getJSONObject("pol")
                                                model.polAddress=(polObj.getString("address_title"))


                                            }
                                            if (!airLogObj.isNull("pod")) {
                                                val podObj = airLogObj.getJSONObject("pod")
                                                model.podAddress=(podObj.getString("address_title"))
                                            }

                                            val freight = airLogObj.getInt("freight_price")



                                            if (airLogObj.has("freight_type") && airLogObj.has("freight_uom")){
                                                val freightType = airLogObj.getString("freight_type")
                                                val freightUom = airLogObj.getString("freight_uom")

                                                // With both keys present, freight 300, uom "kg" and
                                                // type "flight" give "300 kg per flight". Without
                                                // them the description is just "300". The last air
                                                // route wins.
                                                model.description=(("$freight $freightUom per $freightType"))

                                            }else{

                                                model.description=(freight.toString())}

                                        }


                                    }else if (logisticsRailArray.length() > 0) {




                                        for (i in 0 until logisticsRailArray.length()) {


                                            val airLogObj = logisticsRailArray.getJSONObject(i)

                                            if (!airLogObj.isNull("pol")) {
                                                val polObj = airLogObj.getJSONObject("pol")
                                                model.polAddress=(polObj.getString("address_title"))


                                            }
                                            if (!airLogObj.isNull("pod")) {
                                                val podObj = airLogObj.getJSONObject("pod")
                                                model.podAddress=(podObj.getString("address_title"))


                                            }
                                            val freight = airLogObj.getInt("freight_price")
                                            val freightCurrency = airLogObj.getString("freight_currency")
                                            // Rail gives the price and currency, e.g. 300 and
                                            // "USD" give "300 USD".
                                            model.description=(("$freight $freightCurrency"))

                                        }


                                    }
                                    model.prodServicesType=1







                                }else if (!productObj.isNull("insurance")){

                                    val insuranceObj = productObj.getJSONObject("insurance")
                                    val insuranceOffersArray = insuranceObj.getJSONArray("insurance_offers")


                                    // Each offer overwrites description and price, so only the
                                    // last offer is kept, with the price formatted as "rate
                                    // currency", e.g. "50 USD".
                                    for (i in 0 until insuranceOffersArray.length()){

                                        val insuranceOfferItem = insuranceOffersArray.getJSONObject(i)
                                        val description = insuranceOfferItem.getString("description")
                                        val currencyRate = insuranceOfferItem.getString("currency")
                                        val rate = insuranceOfferItem.getInt("rate")




                                        model.description=(description)
                                        model.price=rate.toString()+" "+currencyRate




                                    }

                                    // The title becomes the owning company's name when the product
                                    // has a user. Otherwise title keeps its default.
                                    if (!productObj.isNull("user")){
                                        val usetObj = productObj.getJSONObject("user")
                                        val companyObj = usetObj.getJSONObject("company")
                                        val companyName = companyObj.getString("name")

                                        model.title=(companyName)
                                    }
                                    model.prodServicesType=2


                                }else if (!productObj.isNull("inspection")){

                                    // The inspection type is the title. As with insurance, only
                                    // the last offer's description and "rate currency" price are
                                    // kept.
                                    val inspectionObj = productObj.getJSONObject("inspection")
                                    val inspectionType = inspectionObj.getString("type")


                                    model.title=(inspectionType)
                                    val inspectionOffersArray = inspectionObj.getJSONArray("inspection_offers")

                                    for (i in 0 until inspectionOffersArray.length()){


                                        val inspectionOffersItem = inspectionOffersArray.getJSONObject(i)
                                        val description = inspectionOffersItem.getString("description")
                                        val inspctionRate = inspectionOffersItem.getInt("rate")
                                        val currency = inspectionOffersItem.getString("currency")




                                        model.description=(description)
                                        model.price=("$inspctionRate $currency")





                                    }
                                    model.prodServicesType=3
                                }
                                else if (arbitrationArray.length() > 0) {

                                    // Arbitration is chosen by a non-empty array, not by a key,
                                    // and takes its title from industry_type.
                                    val tradeType = productObj.getJSONObject("industry_type").getString("industry_type")



                                    model.title=(tradeType)

                                    for (i in 0 until arbitrationArray.length()) {


                                        val arbitrationObj = arbitrationArray.getJSONObject(i)
                                        val description = arbitrationObj.getString("description")
                                        val rate = arbitrationObj.getInt("rate")
                                        val currencyRate = arbitrationObj.getString("currency")




                                        model.description=(description)
                                        model.price=rate.toString()+" "+currencyRate



                                    }
                                    model.prodServicesType=4







                                } else if (warehouseArray.length() > 0) {

                                    // Warehouse posts put each location in polAddress and the unit
                                    // price with currency in price; the last entry wins. The title
                                    // comes from industry_subtype.
                                    val tradeType = productObj.getJSONObject("industry_subtype").getString("industry_type")



                                    model.title=(tradeType)



                                    for (i in 0 until warehouseArray.length()) {


                                        val warehouseObj = warehouseArray.getJSONObject(i)
                                        val description = warehouseObj.getString("location")
                                        val unitPrice = warehouseObj.getInt("unit_price")
                                        val currencyRate = warehouseObj.getString("currency")




                                        model.polAddress=(description)
                                        model.price=unitPrice.toString()+" "+currencyRate


                                    }
                                    model.prodServicesType=5



                                }else if (!productObj.isNull("prod_service")){

                                    // The service type goes to serviceType. The title is set only
                                    // when industry_subtype is present, and the last service offer
                                    // supplies description and price.
                                    val serviceObj = productObj.getJSONObject("prod_service")
                                    val type = serviceObj.getString("type")

                                    model.serviceType=(type)

                                    val serviceOffers = serviceObj.getJSONArray("service_offers")

                                    for (i in 0 until serviceOffers.length()){

                                        val serviceOffersItem = serviceOffers.getJSONObject(i)
                                        val description = serviceOffersItem.getString("description")
                                        val currencyRate = serviceOffersItem.getInt("rate")
                                        val currency = serviceOffersItem.getString("currency")

                                        model.description=(description)
                                        model.price=currencyRate.toString()+" "+currency

                                    }

                                    if (!productObj.isNull("industry_subtype")){
                                        val subObj = productObj.getJSONObject("industry_subtype")
                                        val title = subObj.getString("industry_type")

                                        model.title=(title)
                                    }
                                    model.prodServicesType=6

                                }



                                // Files are read for every product or service post whatever its
                                // kind, and filePath keeps only the last file's path. A missing
                                // "files" key skips the post.
                                val filesArray = productObj.getJSONArray("files")
                                val filesArrayLength = filesArray.length()

                                for (j in 0 until filesArrayLength) {


                                    val fileObj = filesArray.getJSONObject(j)

                                    val filePath = fileObj.getString("filePath")
                                    model.filePath=(filePath)


                                }




                            } else {

                                // watchlist_type 4 or 6 makes the post "join/leave"; any other
                                // value makes it "text".
                                if (!(jsonObject.getInt("watchlist_type") == 4) && !(jsonObject.getInt("watchlist_type") == 6)) {
                                    model.postType="text"

                                } else
                                    model.postType="join/leave"

                            }




                        }

                    }


                    // Reached only after the whole post has parsed, so a post that throws partway
                    // never enters the list.
                    addToArray(model)



                } catch (e: Exception) {
                    // A post that fails to parse is skipped, and the rest of the page still shows.
                }

                // On page 1 the loop has already filled the list, so one new adapter shows all of
                // it. Later pages were shown item by item in addToArray.
                if (page==1) {

                    setAdapter()
                }

                // The loaders are hidden only after the whole page has been handled, both the
                // first-load loader and the bottom one.
                if (progressBar!!.visibility==View.VISIBLE)
                    hideProgressBar()

                if (miniLoadingProgress!!.visibility == View.VISIBLE) {
                   hideMiniProgressBar()
                }




            }catch (e:Exception){

            }



        }
        // Answer to the already-added check for a received quotation. This parse is outside any
        // try, so a body without "status" makes the JSONObject calls throw out of this method.
        if (url.contains(Urls.alreadyAddedPublicQuotationUrl)){

            val obj = JSONObject(response)
            val isAdded = obj.getBoolean("status")

            // A reply that arrives with no model stored opens nothing.
            if (retrievedModel !=null){

                if (isAdded){




                    // Already added: the quotation room opens with the other party's employee id,
                    // email, company and name from the stored model.
                    val intent = Intent(activity as Context,QuotationRoomActivity::class.java)
                    intent.putExtra("referanceNo",retrievedModel!!.referanceNo)
                    // The cast to Serializable? selects the putExtra overload that accepts a
                    // nullable boxed value, since employeeId and isExpired are nullable here.
                    intent.putExtra("secUserEmployeeId",retrievedModel!!.employeeId as Serializable?)
                    intent.putExtra("industryType",retrievedModel!!.industryType)
                    intent.putExtra("industryDescription",retrievedModel!!.industryDescription)
                    intent.putExtra("tradeType",retrievedModel!!.tradeType)
                    intent.putExtra("qutationType",retrievedModel!!.qutationType)
                    intent.putExtra("secUserEmail",retrievedModel!!.userEmail)
                    intent.putExtra("companyName",retrievedModel!!.companyName)
                    intent.putExtra("companyPic",retrievedModel!!.companyPic)
                    intent.putExtra("fullName",retrievedModel!!.fullName)
                    intent.putExtra("isExpired",retrievedModel!!.isExpired as Serializable?)

                    startActivity(intent)


                }else{


                    // Not added yet: the public quotation room opens with the user's own employee
                    // id and username as the sec-user extras, and the rest comes from the stored
                    // model.
                    val intent = Intent(activity as Context, PublicQuotationRoomActivity::class.java)
                    intent.putExtra("referanceNo",retrievedModel!!.referanceNo)
                    intent.putExtra("secUserEmployeeId",myEmployId as Serializable?)
                    intent.putExtra("industryType",retrievedModel!!.industryType)
                    intent.putExtra("industryDescription",retrievedModel!!.industryDescription)
                    intent.putExtra("tradeType",retrievedModel!!.tradeType)
                    intent.putExtra("qutationType",retrievedModel!!.qutationType)
                    intent.putExtra("secUserEmail",myUserName)
                    intent.putExtra("companyName",retrievedModel!!.companyName)
                    intent.putExtra("companyPic",retrievedModel!!.companyPic)
                    intent.putExtra("fullName",retrievedModel!!.fullName)
                    intent.putExtra("isExpired",retrievedModel!!.isExpired as Serializable?)
                    startActivity(intent)

                }

            }

        }

        // Only confirms the deletion, because deletePost already took the item out of the list.
        if (url.contains(Urls.urlDeleteWatchListPost)){
            showSuccessMessage(mcontext!!,mcontext!!.getString(R.string.broadcast_deleted))

        }
    }

    // On page 1 no notify is sent because setAdapter runs after the loop. On later pages the new
    // last index is reported; a list of 10 grows to 11 and position 10 is notified.
    private fun addToArray(model: WatchListModel){

        mItemListArray!!.add(model)
        if (page!= 1)  adapterWatchlist!!.notifyItemInserted(mItemListArray!!.size - 1)
    }


    private fun hideMiniProgressBar() {

        hide(miniLoadingProgress!!)
    }

    // Showing li_container here is what reveals the feed after the first load or a first-load
    // failure.
    private fun hideProgressBar(){

        hide(progressBar!!)
        show(li_container!!)
    }

    private fun showMiniProgress(){

        miniLoadingProgress!!.visibility=View.VISIBLE
    }

    private fun setAdapter(){

        // The adapter wraps mItemListArray itself, not a copy made here, so later adds and
        // removals only need a notify call.
        adapterWatchlist= AdapterWatchlist(mItemListArray!!,mcontext!!,this)
        val layoutManager=LinearLayoutManager(mcontext!!)
        rv_watchlistAll!!.setNestedScrollingEnabled(false)

        rv_watchlistAll?.setLayoutManager(layoutManager)
        // RecyclerView does not allow stable ids to change once the adapter has observers, so this
        // must come before setAdapter attaches it.
        adapterWatchlist!!.setHasStableIds(true)
        rv_watchlistAll?.setAdapter(adapterWatchlist)
        // This fragment fills all four listener slots, so profile, image, post-action and item
        // taps from rows all come back to the methods below.
        adapterWatchlist!!.profileClickListner = this
        adapterWatchlist!!.imageClickListener = this
        adapterWatchlist!!.watchListClickListener = this
        adapterWatchlist!!.itemClickListener = this
        setScrollListener()
    }

    private fun setScrollListener(){

        rv_watchlistAll!!.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            // Example with totalPages 3: at the bottom with page 1 the next request is page 2;
            // once that reply clears isLoadingPage, the next bottom scroll requests page 3; after
            // that no more requests are made.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // load the next page once the list is scrolled to the bottom
                if (!recyclerView.canScrollVertically(1) && totalPages!! > page && !isLoadingPage) {

                    // page is incremented before the request, so the response is treated as an
                    // appended page. The bottom check with canScrollVertically(1) repeats on each
                    // scroll event, but it moves to the next page only when no page request is
                    // in flight and totalPages is larger.
                    page++
                    showMiniProgress()
                    volleyRequest(page)
                } else if (totalPages!! == page) {
                    // When the last page has been requested, the list's padding is removed on any
                    // later scroll.
                    rv_watchlistAll!!.setPadding(0,0,0,0)
                }
            }
        })
    }
    private fun bindView(view:View){
        // The casts throw if the layout lacks any of these ids, so all four views must exist in
        // fragment_all_watchlist.
        rv_watchlistAll=view.findViewById(R.id.rv_watchlistAll) as RecyclerView

        li_container=view.findViewById(R.id.li_container) as LinearLayout

        progressBar=view.findViewById(R.id.progressBar) as LinearLayout


        miniLoadingProgress=view.findViewById(R.id.mini_loading_progress) as ProgressBar
    }

    // Storing the context here is what lets createObjects and the click handlers use mcontext!!.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext=context
    }

    override fun imageClicked(imagePathArray: ArrayList<String>, position: Int) {

        // One -1 entry per image keeps the two lists the same size for OpenFullScreen; 3 images
        // give [-1, -1, -1].
        val texts= ArrayList<Int>()
        for (i in 0 until imagePathArray.size){

            texts.add(-1)

        }
        OpenFullScreen(mcontext!!,imagePathArray,texts,position,true)
    }

    // The body sent is {"watchlist_id": postId} for the post at the given position. An action
    // other than like, unlike or share does nothing.
    override fun onItemClicked(position: Int, action: String) {

        val idObject=JSONObject()
        idObject.put("watchlist_id",mItemListArray!!.get(position).postId)
        if (action.equals("like")){

            likePostVolleyRequest(idObject)

        }else if (action.equals("unlike")){

            unlikePostVolleyRequest(idObject)
        }else if (action.equals("share")){

            sharePostVolleyRequest(idObject)
        }
    }

    private fun sharePostVolleyRequest(idObject: JSONObject){

        // Like, unlike and share all POST the same id object with the token, and their replies
        // arrive in the JSON-object notifySuccess.
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest,Urls.urlShareWatchListPost,idObject,token!!)
    }
    private fun unlikePostVolleyRequest(idObject: JSONObject){

        volleyService!!.postDataVolley(RequestType.JsonObjectRequest,Urls.urlUnLikeWatchListPost,idObject,token!!)
    }

    private fun likePostVolleyRequest(idObject: JSONObject){

        volleyService!!.postDataVolley(RequestType.JsonObjectRequest,Urls.urlLikeWatchListPost,idObject,token!!)
    }

    override fun onResume() {
        super.onResume()

        // When the feedUpdatedAll flag in login preferences is true, the feed is cleared and
        // reloaded from page 1, and the flag is reset so this happens once per time it is set.
        if (getBoolFromLoginPref(mcontext!!,mcontext!!,"feedUpdatedAll")){

            page = 1
            mItemListArray!!.clear()
            // ?. is needed because the adapter may not exist yet if no page has loaded.
            adapterWatchlist?.notifyDataSetChanged()
            volleyRequest(page)

            putBoolInLoginPref(mcontext!!,"feedUpdatedAll",false)
        }

    }

    // Sets up a RecyclerView handed in by the adapter with a vertical list of the given users,
    // using the fragment's context.
    override fun setOverLapRecycler(recyclerView: RecyclerView?, usersArray: ArrayList<String>?) {
        val adapter = QuotationItemAdapter(mcontext!!, LayoutType.LinearLayout, usersArray)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
    }

    override fun prodServiceClicked(itemId: Int?, type: String) {

        // Trade items open TradeDetailActivity and return so that the generic detail screen is not
        // started as well. Every other type opens ProductServicesDetailsActivity with the same
        // three extras.
        if (type.equals("Trade")){
            val intent = Intent(activity as Context,TradeDetailActivity::class.java)
            intent.putExtra("Type",type)
            intent.putExtra("itemId",itemId as Serializable?)
            intent.putExtra("From","My Product")
            startActivity(intent)
            return
        }

        val intent = Intent(activity as Context, ProductServicesDetailsActivity::class.java)
        intent.putExtra("Type", type)
        intent.putExtra("itemId", itemId as Serializable?)
        intent.putExtra("From", "My Product")
        startActivity(intent)
    }

    override fun quotationClicked(model: WatchListModel) {
        // Own quotations open the summary directly, always with isExpired false. Others first ask
        // the server whether the user has already added the quotation, and that reply picks the
        // room to open.
        if (model.employeeId==myEmployId) { //my quotation

            val intent = Intent(activity as Context,QuotationsSummaryActivity::class.java)
            intent.putExtra("referanceNo",model.referanceNo)
            intent.putExtra("industryType",model.industryType)
            intent.putExtra("industryDescription",model.industryDescription)
            intent.putExtra("tradeType",model.tradeType)
            intent.putExtra("qutationType",model.qutationType)
            intent.putExtra("isExpired",false)

            startActivity(intent)



        }else{

            retrievedModel=model
            isAlreayAddedVolleyRequest(model.quotationId)


        }
    }

    private fun isAlreayAddedVolleyRequest(quotationId: Int?){
        // The URL is the base plus the quotation id and the user's employee id, each followed by
        // "/", e.g. 12 and 7 give base+"12/7/".
        volleyService!!.getDataVolley(RequestType.StringRequest,Urls.alreadyAddedPublicQuotationUrl+quotationId+"/"+myEmployId+"/",token!!)

    }

    override fun locationClicked(latLng: String) {
            try {
                Log.d("latLng",latLng)
                // latLng is expected as "lat,lng"; the first two parts form the navigation URI,
                // e.g. "9.03,38.74" gives "google.navigation:q=9.03,38.74". Fewer than two parts,
                // or no app to handle the intent, throws into the empty catch and nothing happens.
                val latLngArr = latLng.split(",",ignoreCase = true).toTypedArray()

                val navigation = "google.navigation:q="+latLngArr[0]+","+latLngArr[1]
                val gmmIntentUri = Uri.parse(navigation)
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                startActivity(mapIntent)

            } catch (e: Exception) {

            }
    }

    override fun onItemClick() {

    }

    override fun optionsClicks(item: WatchListModel, position: Int) {
        // The options dialog opens only when online. It gets this fragment as deleteListener, so
        // delete and hide choices come back to deletePost and hideBroadCast.
        if (StaticFunctions.isNetworkAvailable(mcontext!!)){
            var   watchListOptionClass=WatchListOptionsDialog(mcontext!!,item,position)
            watchListOptionClass.openDialog()
            watchListOptionClass.deleteListener = this
        }else{

            showErrorMessage(mcontext!!,mcontext!!.getString(R.string.no_internert))
        }
    }

    override fun mediaClickded() {

    }

    private fun deleteBroadCastVolleyRequest(postId: Int?){
        // Sent as a DELETE to the base URL plus the post id and "/", e.g. post 42 gives
        // base+"42/".
        volleyService!!.deleteDataVolley(RequestType.StringRequest,Urls.urlDeleteWatchListPost+postId+"/",token!!)

    }

    // The post id is read before removeAt because position refers to the list before removal. The
    // item leaves the screen at once, without waiting for the server.
    override fun deletePost(position: Int) {
        deleteBroadCastVolleyRequest(mItemListArray!!.get(position).postId)
        mItemListArray!!.removeAt(position)
        adapterWatchlist!!.notifyDataSetChanged()

    }

    override fun hideBroadCast(position: Int, hideType: String) {

        hideBroadCastVolleyRequest(position, hideType)
    }

    // The body always has hide_type plus one id chosen by it: "employee" adds the creator's
    // employee id, "network" the creator's company id, "single" the post id. Any other type sends
    // hide_type alone. A successful reply reloads the feed.
    private fun hideBroadCastVolleyRequest(position: Int, hideType: String){
        try {
            val obj = JSONObject()
            obj.put("hide_type",hideType)
            when(hideType){

                "employee"->{

                    obj.put("employee_id",mItemListArray!!.get(position).creatorEmpId)
                }

                "network"->{

                    obj.put("network_id",mItemListArray!!.get(position).companyIdCreator)
                }

                "single"->{

                    obj.put("watchlist_id",mItemListArray!!.get(position).postId)
                }
            }
            Log.d("hideObj",obj.toString())
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest,Urls.urlHideBroadCastWatchlist,obj,token!!)
        }catch (e:Exception){

        }

    }

    override fun profileClicked(userName: String, userImg: String, userId: Int) {
        // Opens the profile screen with the tapped user's name, image and id.
        ActivityNavigator(mcontext!!,ProfileViewActivity::class.java,userName, userImg, userId)
    }

    override fun companyClicked(empId: Int) {
        // The tapped employee id is passed as the "employeeId" extra to the network home screen.
        val intent = Intent(mcontext,NetworkHomeActivity::class.java)
        intent.putExtra("employeeId",empId)
        startActivity(intent)
    }

}
