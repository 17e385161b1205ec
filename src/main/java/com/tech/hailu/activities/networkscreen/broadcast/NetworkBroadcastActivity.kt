/*
 * Shows a company network's broadcast feed. On creation it reads the login token and the user's
 * own employee id, then requests the feed for the company held in NetworkHomeActivity.mdNetwork.
 * The String notifySuccess overload turns each JSON post into a WatchListModel of one type (media,
 * quotation, product or service, or plain text) and fills the fields AdapterWatchlist reads.
 * mItemListArray is the single list shared by the parser, the adapter and every click handler, so
 * positions from adapter and dialog callbacks index straight into it. Like, unlike and hide
 * requests come back to the JSONObject notifySuccess overload, which tells them apart by URL.
 */
package com.tech.hailu.activities.networkscreen.broadcast

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.ProductServicesDetailsActivity
import com.tech.hailu.activities.moreactivities.FullScreenMapActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.activities.quotationsactivities.PublicQuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsSummaryActivity
import com.tech.hailu.activities.watchlist.NewBroadcastActivity
import com.tech.hailu.adapters.AdapterWatchlist
import com.tech.hailu.dialogs.WatchListOptionsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.WatchListModel
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the Communicator callbacks so the activity itself can be handed to the adapter, the
 * options dialog and the network service as their listener; some of these overrides have empty
 * bodies.
 */
class NetworkBroadcastActivity : AppCompatActivity(),
    Communicator.IVolleResult,
    Communicator.IOverLapQuotation, Communicator.ProfileClicked, Communicator.ImageClicked,
    Communicator.IWatchListClick, Communicator.IWatchlist, Communicator.IWatchListOptions {

    /**
     * Nothing in this class changes it from 1, so every feed response rebuilds the adapter through
     * setAdapter, and addToArray never sends its range notification.
     */
    var page = 1
    /**
     * Auth token read from login preferences in createObj; every request below force-unwraps it,
     * so it must be set before any request is sent.
     */
    var token: String? = null
    var volleyService: VolleyService? = null
    /**
     * Backing list of parsed posts. The adapter is built over this instance, so positions received
     * from callbacks index directly into it, and any removal must be followed by an adapter
     * notification.
     */
    var mItemListArray: ArrayList<WatchListModel>? = null

    var adapterWatchlist: AdapterWatchlist? = null
    var li_noData: LinearLayout? = null
    /**
     * The current user's employee id from login preferences. It is compared with creator, voter,
     * resharer and quotation employee ids to flag own posts, likes and shares, and to choose
     * between Sent and Received.
     */
    var myEmployId: Int? = null
    var li_noDataAdmin: LinearLayout? = null
    /**
     * Taken from the boolean intent extra flg; it only decides which empty-state layout appears
     * when the feed has no posts.
     */
    var isAdminflg = false

    /**
     * The layout must be set before init, because init and clicks look up views by id, and clicks
     * force-unwraps adminImg and ivAdd.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_broadcast)
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        // init binds views and also starts the network request, so the request is already in
        // flight before clicks attaches the listeners.
        init()
        clicks()
    }

    /**
     * createObj must run before volleyServices, because the request needs the token and the
     * service object that createObj creates.
     */
    private fun init() {
        li_noData = findViewById<LinearLayout>(R.id.li_noData)
        li_noDataAdmin = findViewById<LinearLayout>(R.id.li_noDataAdmin)
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener { onBackPressed() }
        createObj()
        volleyServices()
    }

    /**
     * mItemListArray is created here, before the request goes out, so the response handler always
     * has a list to append to.
     */
    private fun createObj() {
        isAdminflg = intent.getBooleanExtra("flg",false)
        mItemListArray = ArrayList()
        token = getStringFromLoginPref(this, "token")
        // The activity, which implements IVolleResult, is passed in both positions of the
        // constructor.
        volleyService = VolleyService(this, this)
        myEmployId = getIntFromLoginPref(this, "myEmployId")

    }

    /**
     * Shows the progress view and fetches the feed for the company of
     * NetworkHomeActivity.mdNetwork. That object, its company and the token must all be non-null,
     * or a force-unwrap throws before any request goes out. The URL ends with the company id and a
     * slash; for example, company 42 gives the base URL followed by 42/.
     */
    private fun volleyServices() {
        findViewById<View>(R.id.liPRogress)?.show()
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.networkBoradcastapi+ NetworkHomeActivity.mdNetwork!!.company!!.id+"/",
            token!!
        )
    }

    /**
     * Appends one parsed post. While page is 1 no adapter notification is sent, because setAdapter
     * builds the adapter over the filled list once parsing ends.
     */
    private fun addToArray(item: WatchListModel) {
        mItemListArray!!.add(item)
        if (page != 1) {
            adapterWatchlist!!.notifyItemRangeInserted(adapterWatchlist!!.itemCount, mItemListArray!!.size - 1);
        }
    }

    /**
     * Only URLs containing the broadcast endpoint are parsed here; other string responses are
     * ignored. Each post in result is parsed on its own, so one bad item drops only that post. The
     * adapter and the empty states are set once, after the loop.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {

        if (url.contains(Urls.networkBoradcastapi)) {
            try {
                val itemLi = findViewById<View>(R.id.liPRogress)
                // The force-unwrap throws when the layout lacks liPRogress; that exception reaches
                // the outer catch and nothing is listed.
                if (itemLi!!.visibility == View.VISIBLE) {
                    findViewById<View>(R.id.liPRogress)?.hide()
                }
                val responseObject: JSONObject
                responseObject = JSONObject(response)
                Log.d("my moments", responseObject.toString())
                // The array under result holds the posts. A missing key or a non-JSON response
                // throws here and ends in the outer catch, which leaves the list as it was.
                val results = responseObject.getJSONArray("result")
                val restLen = results.length()
                // The try is the loop body itself, so its catch runs once per failing post and the
                // loop moves on to the next index.
                for (i in 0 until restLen) try {
                    val model = WatchListModel()
                    val resObj = results.getJSONObject(i)
                    //Location
                    if (!resObj.isNull("location")) {
                        // location arrives as a string holding JSON, so it is parsed a second
                        // time. That object must carry formatted_address, name and latlng, or the
                        // whole post is skipped.
                        val latLng = resObj.getString("location")
                        val locationObje = JSONObject(latLng)
                        val address = locationObje.getString("formatted_address")
                        val placeName = locationObje.getString("name")
                        model.latLng = locationObje.getString("latlng")
                        model.formattedAddress = address
                        model.placeName = placeName
                    }
                    val postId = resObj.getInt("id")
                    // postId is the id that like, unlike, delete and single-post hide requests
                    // send for this row.
                    model.postId = postId
                    Log.d("postId", postId.toString())
                    val creatorOb = resObj.getJSONObject("creator")
                    val creatorEmployId = creatorOb.getInt("id")
                    // creatorEmpId is the value an employee hide sends as employee_id.
                    model.creatorEmpId = creatorEmployId

                    // Marks the post as the user's own when the creator's employee id equals
                    // myEmployId; the flag stays unset when myEmployId is null.
                    if (creatorEmployId == myEmployId) {
                        model.myPost = true
                    }
                    //Creator 1
                    if (!creatorOb.get("user").equals(null)) {
                        val userObj = creatorOb.getJSONObject("user")
                        val userObjCopy = userObj.getJSONObject("user")
                        val fName = userObjCopy.getString("first_name")
                        val creatorUserId = userObjCopy.getInt("id")
                        val lName = userObjCopy.getString("last_name")
                        model.creatorUserId = creatorUserId
                        model.fNameCreator = fName
                        model.lNameCreator = lName
                        if (!userObj.get("imgUrl").equals(null)) {
                            val imgJson = userObj.getJSONObject("imgUrl")
                            model.imgPathCreator = imgJson.getString("imagePath")
                        }
                    }
                    //Creator 2
                    val creatorCompanyObj = creatorOb.getJSONObject("company")
                    val companyName = creatorCompanyObj.getString("name")
                    // companyIdCreator is the value a network hide sends as network_id.
                    model.companyIdCreator = creatorCompanyObj.getInt("id")
                    model.companyNameCreator = companyName

                    //Liked by
                    val votedWatchlist = resObj.getJSONArray("votedWatchlist")
                    val voteLength = votedWatchlist.length()
                    for (i in 0 until voteLength) {
                        if (votedWatchlist.get(i) == myEmployId) {
                            model.currentLiked = true
                        }
                    }
                    model.totalLikes = votedWatchlist.length()

                    //Reshared by
                    val reshareWatchlist = resObj.getJSONArray("reshareWatchlist")
                    val reshareLength = reshareWatchlist.length()
                    // Each resharer is checked against myEmployId. reshareName and reshareImg are
                    // overwritten on every entry, so the last entry wins, and currentShared and
                    // otherShared can both end up true. For entries [other, me], both flags are
                    // set and the name and image come from the user's own entry.
                    for (i in 0 until reshareLength) {
                        val resharedObj = reshareWatchlist.getJSONObject(i)
                        val resharedId = resharedObj.getInt("id")
                        if (resharedId == myEmployId) {
                            model.currentShared = true
                            val resharedUser = resharedObj.getJSONObject("user")
                            val resharedUserCopy = resharedUser.getJSONObject("user")
                            val name = resharedUserCopy.getString("first_name")
                            model.reshareName = name
                            if (!resharedUser.get("imgUrl").equals(null)) {
                                val imgJson = resharedUser.getJSONObject("imgUrl")
                                model.reshareImg = imgJson.getString("imagePath")
                            }

                        } else {
                            model.otherShared = true
                            val resharedUser = resharedObj.getJSONObject("user")
                            val resharedUserCopy = resharedUser.getJSONObject("user")
                            val name = resharedUserCopy.getString("first_name")
                            model.reshareName = name
                            if (!resharedUser.get("imgUrl").equals(null)) {
                                val imgJson = resharedUser.getJSONObject("imgUrl")
                                model.reshareImg = imgJson.getString("imagePath")
                            }
                        }
                    }
                    // totalShares counts every reshare entry, including the user's own.
                    model.totalShares = reshareWatchlist.length()

                    //Time and caption
                    model.createdAt = resObj.getString("createdAt")
                    model.postCaption = resObj.getString("caption")

                    //Tagged Users
                    val tagArray = resObj.getJSONArray("tag_watchlist")
                    if (tagArray.length() > 0) {
                        for (j in 0 until tagArray.length()) {
                            val tagsModel = WatchListModel()
                            val tagObject = tagArray.getJSONObject(j)
                            val tagId = tagObject.getInt("id")
                            val employeeObject = tagObject.getJSONObject("employee")
                            tagsModel.tagEmpId = employeeObject.getInt("id")
                            if (!employeeObject.get("user").equals(null)) {
                                val userObject = employeeObject.getJSONObject("user")
                                var userObjectCopy = userObject.getJSONObject("user")
                                tagsModel.tagUserId = userObjectCopy.getInt("id")
                                tagsModel.tagFName = userObjectCopy.getString("first_name")
                                model.taggedUserArrayList.add(tagsModel)
                                model.tagsCount = tagArray.length()
                            }
                        }
                    }

                    //POST TYPES
                    //GET IMAGES ARRAY
                    if (resObj.getJSONArray("media_watchlist").length() > 0) {
                        model.postType = "media"
                        val filesArray = resObj.getJSONArray("media_watchlist")
                        val fileLen = filesArray.length()
                        // Every file path goes into childItemsArrayList in order, while fileName
                        // keeps only the last file's name.
                        for (file in 0 until fileLen) {
                            val fileObj = filesArray.getJSONObject(file)
                            val filePath = fileObj.getString("filePath")
                            model.fileName = fileObj.getString("fileName")
                            model.childItemsArrayList.add(filePath)
                        }
                    }
                    // GET QUOTATIONS LIST
                    else if (!resObj.get("quotation_watchlist").equals(null)) {
                        try {
                            model.postType = "quotations"
                            // quotation_watchlist wraps the actual quotation object, which holds
                            // the sender employee and at most one subtype object per key below.
                            val quotationObj =
                                resObj.getJSONObject("quotation_watchlist").getJSONObject("quotation")

                            val employeeObjApi = quotationObj.getJSONObject("employee")
                            val employeId = employeeObjApi.getInt("id")
                            model.employeeId = employeId
                            // A quotation from anyone else is Received, and so is any quotation
                            // when myEmployId is null. Received keeps the sender's company, email
                            // and full name for opening the public quotation room. The user's own
                            // quotation is Sent and keeps none of these.
                            if (myEmployId == null || employeId != myEmployId) {
                                model.qutationType = "Received"
                                val companyOb = employeeObjApi.getJSONObject("company")
                                model.companyName = companyOb.getString("name")
                                if (!companyOb.get("imagePath").equals(null)) {
                                    model.companyPic = companyOb.getString("imagePath")
                                }
                                val userOb = employeeObjApi.getJSONObject("user")
                                val userCopy = userOb.getJSONObject("user")
                                model.userEmail = userCopy.getString("username")
                                model.fullName = userCopy.getString("first_name") + " " + userCopy.getString("last_name")
                            } else {
                                model.qutationType = "Sent"
                            }
                            val quotationId = quotationObj.getInt("id")
                            val refNo = quotationObj.getString("reference_no")
                            val tradeType = quotationObj.getString("trade_type")
                            val industryTypeObject = quotationObj.getJSONObject("industry_type")
                            val industryType = industryTypeObject.getString("industry_type")
                            if (!quotationObj.getString("publish_date").equals(null)) {
                                val dateStr = quotationObj.getString("publish_date")
                                // publish_date goes through StaticFunctions.dateConvert and the
                                // result is force-unwrapped, so a null conversion throws and the
                                // quotation post is dropped.
                                val newDate = StaticFunctions.dateConvert(dateStr)
                                model.publishDate = newDate!!
                            }
                            // valid_till falls back to an empty string when it is JSON null, so
                            // quotation posts always get a validDate.
                            if (!quotationObj.get("valid_till").equals(null)) {
                                model.validDate = quotationObj.getString("valid_till")
                            } else {
                                model.validDate = ""
                            }
                            var description: String? = null
                            // description stays null when there is no sub-category; it is passed
                            // on as industryDescription.
                            if (!quotationObj.get("industry_sub_cat").equals(null)) {
                                val subIndustryjson =
                                    quotationObj.getJSONObject("industry_sub_cat")
                                description = subIndustryjson.getString("industry_type")
                            }
                            //InsuranceQuotation
                            if (!quotationObj.get("new_insurance").equals(null)) {
                                model.qutationName = "Insurance"
                                val insurancjson = quotationObj.getJSONObject("new_insurance")
                                val insuranceType = insurancjson.getString("insurance_type")
                                model.tradeItemArray.add(insuranceType)
                                model.title = "Insurance Type"
                            }
                            //TradeQuotation
                            else if (!quotationObj.get("trade").equals(null)) {
                                val tradeObj = quotationObj.getJSONObject("trade")
                                val arrayJson = tradeObj.getJSONArray("product")
                                model.title = "Products"
                                model.qutationName = "Trade"
                                val arrayLength = arrayJson.length()
                                // Each product name is added to tradeItemArray, under the title
                                // Products.
                                for (i in 0 until arrayLength) {
                                    val jsonObject = arrayJson.getJSONObject(i)
                                    val name = jsonObject.getString("name")
                                    model.tradeItemArray.add(name)
                                }
                            }
                            //LogisticQuotation
                            else if (!quotationObj.get("logistics").equals(null)) {
                                model.qutationName = "Logistic"
                                val logisticObject = quotationObj.getJSONObject("logistics")
                                // isNull(0) is true both for an empty array and for a JSON null
                                // first entry, so freight routes are used only when the first
                                // entry exists. Otherwise custom charges are tried, and then the
                                // logistic category.
                                if (!logisticObject.getJSONArray("logistics_freight")
                                        .isNull(0)) {
                                    val freightObjArray = logisticObject.getJSONArray("logistics_freight")
                                    val arrayLength = freightObjArray.length()
                                    // Each freight adds its pol and then its pod, so two freights
                                    // give four items: pol1, pod1, pol2, pod2.
                                    for (i in 0 until arrayLength) {
                                        val jsonObject = freightObjArray.getJSONObject(i)
                                        val pol = jsonObject.getString("pol")
                                        val pod = jsonObject.getString("pod")
                                        model.tradeItemArray.add(pol)
                                        model.tradeItemArray.add(pod)
                                        model.title = "POL&POD"
                                    }
                                }
                                else if (!logisticObject.getJSONArray("custom_logistics").isNull(0)){
                                    val customLogisticsArray = logisticObject.getJSONArray("custom_logistics")
                                    val arrayLength = customLogisticsArray.length()
                                    for (i in 0 until arrayLength) {
                                        val jsonObject = customLogisticsArray.getJSONObject(i)
                                        val chargesFor = jsonObject.getString("charges_for")
                                        model.tradeItemArray.add(chargesFor)
                                        model.title = "Charges For"
                                    }
                                }
                                else {
                                    // With neither freight nor custom entries, the logistic
                                    // category is the single item and the title is No data.
                                    val logisticCategoryOb = logisticObject.getString("logistic_category")
                                    model.tradeItemArray.add(logisticCategoryOb)
                                    model.title = "No data"
                                }
                            }
                            //ServiceQuotation
                            else if (!quotationObj.get("service").equals(null)) {
                                model.qutationName = "Service"
                                val serviceOb = quotationObj.getJSONObject("service")
                                val serviceTitle = serviceOb.getString("service_title")
                                model.tradeItemArray.add(serviceTitle)
                                model.title = "Service Title"

                            }
                            //InspectionQuotation
                            else if (!quotationObj.get("new_inspection").equals(null)) {
                                model.qutationName = "Inspection"
                                val inspectionOb = quotationObj.getJSONObject("new_inspection")
                                val inspectionType = inspectionOb.getString("inspection_type")
                                model.tradeItemArray.add(inspectionType)
                                model.title = "Inspection Type"
                            }
                            //WarehouseQuotation
                            else if (!quotationObj.get("new_warehouse").equals(null)) {
                                model.qutationName = "Warehouse"
                                val warehouseOb = quotationObj.getJSONObject("new_warehouse")
                                val location = warehouseOb.getString("location")
                                model.tradeItemArray.add(location)
                                model.title = "location"
                            }
                            //ArbitrationQuotation
                            else if (!quotationObj.get("arbitrationQuotation").equals(null)) {
                                model.qutationName = "Arbitration"
                                val arbitrationOb =
                                    quotationObj.getJSONObject("arbitrationQuotation")
                                // The arbitration display uses the counter-party network name. The
                                // additional-charges list is read only when it is JSON null.
                                if (!arbitrationOb.isNull("networkName")) {
                                 val networkName = arbitrationOb.getString("networkName")
                                    model.tradeItemArray.add(networkName)
                                    model.title = "Counter Party"
                                }else {
                                    // No title is set on this path; each additional charge adds
                                    // its charges_for text to tradeItemArray.
                                    val arrayJson = arbitrationOb.getJSONArray("arbitration_additional_charges")
                                    val arrayLength = arrayJson.length()
                                    for (i in 0 until arrayLength) {
                                        val jsonObject = arrayJson.getJSONObject(i)
                                        val name = jsonObject.getString("charges_for")
                                        model.tradeItemArray.add(name)
                                    }
                                }
                            } else {
                                // With no known subtype, only the title No data is set;
                                // qutationName and tradeItemArray keep the values they already
                                // had.
                                model.title = "No data"
                            }
                            // These fields are set for every quotation subtype, and they are the
                            // values quotationClicked forwards to the next screen.
                            model.referanceNo = refNo
                            model.quotationId = quotationId
                            model.industryType = industryType
                            model.industryDescription = description
                            model.tradeType = tradeType

                        } catch (e: Exception) {
                            // A failure while parsing a quotation skips that post only, and the
                            // remaining items are still parsed.
                            continue
                        }
                    }
                    //GET PRODUCT LIST
                    else if (!resObj.get("productservices_watchlist").equals(null)) {
                        // productservices_watchlist wraps a product object whose kind is chosen by
                        // the first matching branch below. prodServicesType records it as 0 trade,
                        // 1 logistic, 2 insurance, 3 inspection, 4 arbitration, 5 warehouse, 6
                        // service.
                        model.postType = "productServices"
                        val productOb = resObj.getJSONObject("productservices_watchlist")
                            .getJSONObject("product")
                        model.prodServicesId = productOb.getInt("id")
                        // Both arrays are read before any branching, so a product lacking the
                        // arbitration or warehousse key throws and the post is skipped, whatever
                        // its kind.
                        val arbitrationArray = productOb.getJSONArray("arbitration")
                        val wareHouseArray = productOb.getJSONArray("warehousse")
                        //GET TRADE LIST
                        if (!productOb.get("trade").equals(null)) {
                            val tradeOb = productOb.getJSONObject("trade")
                            val address = tradeOb.getJSONObject("address_pol")
                                .getString("address_title")
                            val currency = tradeOb.getString("currency")
                            val uom = tradeOb.getString("uom")
                            val title = tradeOb.getString("title")
                            // min_orders and price are read as ints and stored as strings; getInt
                            // truncates a decimal, so a price of 12.5 becomes 12.
                            val min_order = tradeOb.getInt("min_orders")
                            val price = tradeOb.getInt("price")
                            model.currency = currency
                            model.uom = uom
                            model.title = title
                            model.min_orders = min_order.toString()
                            model.price = price.toString()
                            model.addressTitle = address
                            model.prodServicesType = 0

                        }
                        //GET LOGISTIC LIST
                        else if (!productOb.get("logistic").equals(null)) {
                            val logisticObject = productOb.getJSONObject("logistic")
                            val means_of_transport = logisticObject.getString("means_of_transport")
                            val load_capacity = logisticObject.getString("load_capacity")
                            if(!load_capacity.equals(null)) {
                                model.title = means_of_transport + " (" + load_capacity + ")"
                            }else {
                                model.title = means_of_transport
                            }
                            val logisticsRail = logisticObject.getJSONArray("logistic_rail")
                            val logisticsAir = logisticObject.getJSONArray("logistic_air")
                            val logisticsRoad = logisticObject.getJSONArray("logistic_roadroute")
                            val logisticsSea = logisticObject.getJSONArray("logistic_searoute")
                            //SEA LOGISTIC
                            if(logisticsSea.length()>0) {
                                model.description = logisticObject.getString("container_type")
                                val arrayLength = logisticsSea.length()
                                for (i in 0 until arrayLength) {
                                    val jsonObject = logisticsSea.getJSONObject(i)
                                 val polTitle=  jsonObject.getJSONObject("pol").getString("address_title")
                                 val podTitle=  jsonObject.getJSONObject("pod").getString("address_title")

                                    model.polAddress = polTitle
                                    model.podAddress = podTitle
                                }
                            }
                            //ROAD LOGISTIC
                            else if(logisticsRoad.length()>0) {
                                model.description = logisticObject.getString("truck_type")
                                val arrayLength = logisticsRoad.length()
                                for (i in 0 until arrayLength) {
                                    val jsonObject = logisticsRoad.getJSONObject(i)
                                    val polTitle=  jsonObject.getJSONObject("pol").getString("address_title")
                                    val podTitle=  jsonObject.getJSONObject("pod").getString("address_title")
                                    model.polAddress = polTitle
                                    model.podAddress = podTitle
                                }
                            }
                            //AIR LOGISTIC
                            else if(logisticsAir.length()>0) {
                                val arrayLength = logisticsAir.length()
                                for (i in 0 until arrayLength) {
                                    val jsonObject = logisticsAir.getJSONObject(i)
                                    val freight_price = jsonObject.getInt("freight_price")
                                    // Air entries that have both freight_type and freight_uom get
                                    // a description like 120 kg per cbm (from price 120, uom kg,
                                    // type cbm); entries without them get only 120.
                                    if(jsonObject.has("freight_type") && jsonObject.has("freight_uom")) {
                                         val freight_type = jsonObject.getString("freight_type")

                                         val freight_uom = jsonObject.getString("freight_uom")
                                         model.description = freight_price.toString()+" "+freight_uom+" per "+freight_type
                                    }
                                    else{
                                        model.description = freight_price.toString()
                               }
                                    val polTitle=  jsonObject.getJSONObject("pol").getString("address_title")
                                    val podTitle=  jsonObject.getJSONObject("pod").getString("address_title")
                                    model.polAddress = polTitle
                                    model.podAddress = podTitle
                                }
                            }
                            //RAIL LOGISTIC
                            else if(logisticsRail.length()>0) {
                                val arrayLength = logisticsRail.length()
                                for (i in 0 until arrayLength) {
                                    val jsonObject = logisticsRail.getJSONObject(i)
                                    val polTitle=  jsonObject.getJSONObject("pol").getString("address_title")
                                    val podTitle=  jsonObject.getJSONObject("pod").getString("address_title")
                                    val freight_price = jsonObject.getInt("freight_price")
                                    val freight_currency = jsonObject.getString("freight_currency")
                                    model.polAddress = polTitle
                                    model.podAddress = podTitle
                                    // The rail description joins price and currency, so 300 and
                                    // USD give 300 USD.
                                    model.description = freight_price.toString()+" "+freight_currency
                                }
                            }


                            model.prodServicesType = 1

                        }
                        //GET INSURANCES LIST
                        else if (!productOb.get("insurance").equals(null)) {
                            // The insurance title is the offering user's company name. Each offer
                            // overwrites description and price, so the last offer shows; for
                            // example, rate 50 and currency USD give 50 USD.
                            val userObj = productOb.getJSONObject("user")
                            val compObj = userObj.getJSONObject("company")
                            val tittle = compObj.getString("name")
                            model.title = tittle
                            //descript and currency and rate
                            val insuranceOffersOb = productOb.getJSONObject("insurance")
                            val insuranceOffers = insuranceOffersOb.getJSONArray("insurance_offers")
                            val arrayLength = insuranceOffers.length()
                            for (i in 0 until arrayLength) {
                                val jsonObject = insuranceOffers.getJSONObject(i)
                                val description = jsonObject.getString("description")
                                val currency = jsonObject.getString("currency")
                                val rate = jsonObject.getInt("rate")
                                model.description = description
                                model.price = rate.toString() + " " + currency
                            }
                            model.prodServicesType = 2

                        }
                        //GET INSPECTION LIST
                        else if (!productOb.get("inspection").equals(null)) {
                            // Inspection uses its type as the title and, like insurance, keeps
                            // only the last offer's description and price.
                            val insepectionOb = productOb.getJSONObject("inspection")
                            val inspectionType = insepectionOb.getString("type")
                            model.title = inspectionType
                            //description currency and rate
                            val inspectionOffers =
                                insepectionOb.getJSONArray("inspection_offers")
                            val arrayLength = inspectionOffers.length()
                            for (i in 0 until arrayLength) {
                                val jsonObject = inspectionOffers.getJSONObject(i)
                                val description = jsonObject.getString("description")

                                val insuranceRate = jsonObject.getInt("rate")
                                val currency = jsonObject.getString("currency")

                                model.description = description
                                model.price = insuranceRate.toString() + " " + currency


                            }
                            model.prodServicesType = 3

                        }
                        //GET ARBITRATION LIST
                        else if (arbitrationArray.length()>0) {
                            // Arbitration products take the industry type as their title, and the
                            // last entry of the arbitration array supplies description and price.
                            val insepectionOb =
                                productOb.getJSONObject("industry_type")
                            val inspectionType = insepectionOb.getString("industry_type")
                            model.title = inspectionType
                            //description currency and rate
                            val arbitrationOffers = arbitrationArray
                            val arrayLength = arbitrationOffers.length()
                            for (i in 0 until arrayLength) {
                                val jsonObject = arbitrationOffers.getJSONObject(i)
                                val description = jsonObject.getString("description")

                                val arbitrationRate = jsonObject.getInt("rate")
                                val currency = jsonObject.getString("currency")
                                model.description = description
                                model.price = arbitrationRate.toString() + " " + currency

                            }
                            model.prodServicesType = 4

                        }
                        //// GET WAREHOUSE LIST
                        else if (wareHouseArray.length()>0) {
                            // industry_subtype is optional here; when it is absent the title is
                            // not set. The last warehouse entry supplies the location and the unit
                            // price.
                            if (!productOb.isNull("industry_subtype")) {
                                val industryTypeOb =
                                    productOb.getJSONObject("industry_subtype")
                                val industryType = industryTypeOb.getString("industry_type")
                                model.title = industryType
                            }
                            val arrayLength = wareHouseArray.length()
                            for (i in 0 until arrayLength) {
                                val jsonObject = wareHouseArray.getJSONObject(i)
                                val location = jsonObject.getString("location")
                                model.polAddress = location
                                val currency = jsonObject.getString("currency")
                                val unitPrice = jsonObject.getInt("unit_price")
                                model.price = unitPrice.toString() + " " + currency
                            }
                            model.prodServicesType = 5

                        }
                        //// GET SERVICE LIST
                        else if(!productOb.get("prod_service").equals(null)) {
                           if (!productOb.isNull("industry_subtype")) {
                                val industryTypeOb =
                                    productOb.getJSONObject("industry_subtype")
                                val industryType = industryTypeOb.getString("industry_type")
                                model.title = industryType
                            }
                            val serviceOb =
                                productOb.getJSONObject("prod_service")
                            val serviceType = serviceOb.getString("type")
                            model.serviceType = serviceType
                            //description currency and rate
                            val serviceOffers = serviceOb.getJSONArray("service_offers")
                            val arrayLength = serviceOffers.length()
                            for (i in 0 until arrayLength) {
                                val jsonObject = serviceOffers.getJSONObject(i)
                                val description = jsonObject.getString("description")

                                val serviceRate = jsonObject.getInt("rate")
                                val currency = jsonObject.getString("currency")
                                model.description = description
                                model.price = serviceRate.toString() + " " + currency

                            }
                            model.prodServicesType = 6

                        }
                        //GET PRODUCT IMAGES
                        val file = productOb.getJSONArray("files")
                        val arrayLength = file.length()
                        for (i in 0 until arrayLength) {
                            val jsonObject = file.getJSONObject(i)
                            val filePath = jsonObject.getString("filePath")
                            model.filePath = filePath
                        }

                    }

                    //GET TEXT

                    else {
                        // Posts with no media, no quotation and no product are plain text.
                        model.postType = "text"
                    }
                    addToArray(model);

                } catch (e: Exception) {
                    // A post that fails to parse is skipped, and the rest are still listed.
                }

                // Runs only after the whole response is parsed, so the adapter is created over the
                // filled list.
                if (page == 1) {
                    setAdapter()
                }

                // Empty feeds show one of two layouts. Admins see li_noDataAdmin with the
                // create-broadcast image, whose click opens NewBroadcastActivity; everyone else
                // sees li_noData. The recycler is shown only when there is at least one post.
                if (mItemListArray!!.isEmpty()) {
                    if (isAdminflg) {
                        findViewById<ImageView>(R.id.adminImg)
                            ?.setImageResource(R.drawable.ic_createbroadcast)
                        li_noDataAdmin?.show()
                        li_noData?.hide()
                    } else {
                        li_noData?.show()
                    }
                } else {
                    findViewById<RecyclerView>(R.id.recyc_chat_list)?.show()
                }
            } catch (e: java.lang.Exception) {
            }

        }

    }

    /**
     * Only delegates to the interface default; the progress view and the list are not touched on
     * failure.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, Rcode: Int?) {
        super.notifyError(requestType, error, url, Rcode)
    }

    /**
     * Delegates to the interface default; this screen does nothing of its own with byte responses.
     */
    override fun notifyPdfSuccess(bytes: ByteArray?, url: String) {
        super.notifyPdfSuccess(bytes, url)

    }

    /**
     * Tagged string responses also go straight to the interface default.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        Rcode: Int?,
        requestTag: String
    ) {
        super.notifySuccess(requestType, response, url, Rcode, requestTag)

    }

    /**
     * JSONArray responses go straight to the interface default as well.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        Rcode: Int?
    ) {
        super.notifySuccess(requestType, response, url, Rcode)

    }

    /**
     * Hands mItemListArray itself to the adapter, so later changes to the list show up after a
     * notify call. Stable ids are enabled before the adapter is attached, because RecyclerView
     * rejects that change once an adapter has observers.
     */
    private fun setAdapter() {
        adapterWatchlist = AdapterWatchlist(mItemListArray!!, this, this)
        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyc_chat_list)?.layoutManager = mLayoutManager
        adapterWatchlist!!.setHasStableIds(true)
        findViewById<RecyclerView>(R.id.recyc_chat_list)?.adapter = adapterWatchlist
        // The activity fills all four listener slots, so the adapter's callbacks arrive in the
        // overrides below.
        adapterWatchlist!!.profileClickListner = this
        adapterWatchlist!!.imageClickListener = this
        adapterWatchlist!!.watchListClickListener = this
        adapterWatchlist!!.itemClickListener = this
    }

    /**
     * Both the admin empty-state image and the add button open NewBroadcastActivity; the
     * force-unwraps require both views to exist in the layout.
     */
    private fun clicks() {

        findViewById<ImageView>(R.id.adminImg)!!.setOnClickListener { ActivityNavigator(this,
            NewBroadcastActivity::class.java) }
        findViewById<ImageView>(R.id.ivAdd)!!.setOnClickListener { ActivityNavigator(this,
            NewBroadcastActivity::class.java) }
    }

    // Communicator Listeners
    override fun profileClicked(userName: String, userImg: String, userId: Int) {
        // Opens the tapped user's profile, passing the name, image and id.
        ActivityNavigator(this, ProfileViewActivity::class.java, userName, userImg, userId)
    }


    /**
     * Opens NetworkHomeActivity for the given employee through the employeeId extra.
     */
    override fun companyClicked(empId: Int) {
        startActivity(Intent(this,
            NetworkHomeActivity::class.java).putExtra("employeeId", empId))
    }

    override fun imageClicked(imagePathArray: ArrayList<String>, position: Int) {
        OpenFullScreen(this, imagePathArray, position)
    }

    /**
     * Opens product details with the type string and the item id, always marked as coming from My
     * Product.
     */
    override fun prodServiceClicked(itemId: Int?, type: String) {
startActivity(Intent(this,
            ProductServicesDetailsActivity::class.java).putExtra("Type",
            type).putExtra("itemId", itemId).putExtra("From", "My Product"))
    }

    /**
     * The user's own quotations open the summary screen with isExpired false. Other quotations
     * open the public quotation room with the sender details collected by the Received branch of
     * the parser.
     */
    override fun quotationClicked(model: WatchListModel) {
        if (model.employeeId == myEmployId) {
            startActivity(Intent(this,
                QuotationsSummaryActivity::class.java).putExtra("referanceNo",
                model.referanceNo).putExtra("industryType",
                model.industryType).putExtra("industryDescription",
                model.industryDescription).putExtra("tradeType",
                model.tradeType).putExtra("qutationType",
                model.qutationType).putExtra("isExpired",
                false))
        } else {
            startActivity(Intent(this,
                PublicQuotationRoomActivity::class.java).putExtra("referanceNo",
                model.referanceNo).putExtra("secUserEmployeeId",
                model.employeeId).putExtra("industryType",
                model.industryType).putExtra("industryDescription",
                model.industryDescription).putExtra("tradeType",
                model.tradeType).putExtra("qutationType",
                model.qutationType).putExtra("secUserEmail",
                model.userEmail).putExtra("companyName",
                model.companyName).putExtra("companyPic",
                model.companyPic).putExtra("fullName",
                model.fullName).putExtra("isExpired",
                model.isExpired))
        }
    }

    override fun locationClicked(latLng: String) {
        startActivity(Intent(this,
            FullScreenMapActivity::class.java).putExtra("latLng", latLng))
    }

    /**
     * The dialog opens only when a network connection is available. deleteListener is set to this
     * activity, so delete and hide choices come back to deletePost and hideBroadCast.
     */
    override fun optionsClicks(item: WatchListModel, position: Int) {
        if (StaticFunctions.isNetworkAvailable(this)) {
            val optionsDialog = WatchListOptionsDialog(this, item, position)
            optionsDialog.openDialog()
            optionsDialog.deleteListener = this
        } else {
            this!!.showErrorMessage(getString(R.string.no_internert))
        }
    }


    /**
     * position indexes mItemListArray, and the request body carries that post's id as
     * watchlist_id. Any action other than like or unlike is ignored.
     */
    override fun onItemClicked(position: Int, action: String) {
        val idObject = JSONObject()
        idObject.put("watchlist_id", mItemListArray!![position].postId)
        if (action == "like") {
            likePostVolleyRequest(idObject)
        } else if (action == "unlike") {
            unlikePostVolleyRequest(idObject)
        }
    }

    /**
     * Posts the id JSON to the like endpoint; the reply is matched by URL in the JSONObject
     * notifySuccess.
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
     * Same body as a like, sent to the unlike endpoint; its reply is also matched by URL.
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
     * postId is appended to the delete URL, so 17 gives the base URL followed by 17/.
     */
    private fun deleteBroadCastVolleyRequest(postId: Int?) {
        volleyService!!.deleteDataVolley(
            RequestType.StringRequest,
            Urls.urlDeleteWatchListPost + postId+"/",
            token!!
        )
    }

    // Communicators
    override fun deletePost(position: Int) {
        // The id is read before removeAt, because removal shifts every later post down one index.
        // The row is removed locally without waiting for the server reply.
        deleteBroadCastVolleyRequest(mItemListArray!![position].postId)
        mItemListArray!!.removeAt(position)
        adapterWatchlist!!.notifyDataSetChanged()
    }

    /**
     * Called from the options dialog; it passes on the chosen position and hide type unchanged.
     */
    override fun hideBroadCast(position: Int, hideType: String) {
        hideBroadCastVolleyRequest(position, hideType)
    }

    /**
     * hide_type decides which id is sent: single sends the post id, employee the creator's
     * employee id, and network the creator's company id. Any other value sends hide_type alone.
     */
    private fun hideBroadCastVolleyRequest(position: Int, hideType: String) {
        val hideObject = JSONObject()
        hideObject.put("hide_type",hideType)
        if(hideType=="single"){
            hideObject.put("watchlist_id", mItemListArray!![position].postId)
        }
        else if(hideType=="employee"){
            hideObject.put("employee_id", mItemListArray!![position].creatorEmpId)
        }
        else if(hideType=="network"){
            hideObject.put("network_id", mItemListArray!![position].companyIdCreator)
        }
        Log.d("hideObj",hideObject.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.urlHideBroadCastWatchlist, hideObject, token!!
        )

    }


    /**
     * JSON replies are told apart by URL substring, and each matched reply shows a message.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.urlLikeWatchListPost)) {
            this!!.showSuccessMessage(getString(R.string.post_liked))
        }
        if (url.contains(Urls.urlUnLikeWatchListPost)) {
            this!!.showSuccessMessage(getString(R.string.post_unliked))
        }
        if (url.contains(Urls.urlShareWatchListPost)) {
            this!!.showSuccessMessage(getString(R.string.post_shared))
        }
        // A successful hide shows the raw response text and clears every loaded post, which leaves
        // the recycler empty. No new feed request is made here, and the empty-state layouts are
        // not shown.
        if (url.contains(Urls.urlHideBroadCastWatchlist)) {
            this!!.showSuccessMessage(response.toString())
            mItemListArray!!.clear()
            adapterWatchlist?.notifyDataSetChanged()
        }
    }

    /**
     * This override and the two below have empty bodies, so these callbacks have no effect on this
     * screen.
     */
    override fun onItemClick() {
    }

    override fun setOverLapRecycler(
        recyclerView: RecyclerView?,
        usersArray: java.util.ArrayList<String>?
    ) {
    }

    override fun mediaClickded() {
    }
}
