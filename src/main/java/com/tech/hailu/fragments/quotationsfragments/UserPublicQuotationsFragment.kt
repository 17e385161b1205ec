/*
 * Shows one user's public quotations in a list and opens the matching screen when one is tapped.
 * onCreateView reads the target user's email and id from the arguments, loads the login token and
 * the viewer's own user and employee ids from preferences, binds the views and sends a single GET
 * to the public-quotations URL for that email. notifySuccess parses the returned data array into
 * QuotationModel rows, tags each as Sent or Received by comparing its employee id with the
 * viewer's, and then either fills the RecyclerView or shows an empty state. Taps come back through
 * visibiltyClick, which looks up the row by adapter position in the same quotationsArray.
 */
package com.tech.hailu.fragments.quotationsfragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.activities.quotationsactivities.PublicQuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsSummaryActivity
import com.tech.hailu.adapters.QuotationAdapter
import com.tech.hailu.adapters.QuotationItemAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import org.json.JSONObject

/**
 * Implements three Communicator interfaces: IVolleResult receives network results in
 * notifySuccess, IVisibilty receives row taps in visibiltyClick, and IOverLapQuotation supplies
 * setOverLapRecycler and onItemClick. Most view and service fields stay null until onCreateView
 * runs, so the !! uses throughout assume that setup has already happened.
 */
class UserPublicQuotationsFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IOverLapQuotation, Communicator.IVisibilty {
    var liProgress: View? = null
    var volleyService: VolleyService? = null
    var quotationPublicAdapter: QuotationAdapter? = null
    /**
     * This is the backing list shared by the adapter and visibiltyClick. Rows are appended in
     * response order, so a list position maps straight to the quotation parsed at that index. It
     * is created once in createObjects and is not cleared here.
     */
    var quotationsArray: ArrayList<QuotationModel>? = null
    var linearLayoutManager: LinearLayoutManager? = null
    var layoutBubble: View? = null
    var miniLoadingProgress: ProgressBar? = null
    var recyc_chat_list: RecyclerView? = null
    /**
     * Holds the id of the user whose quotations are shown, taken from the secUserId argument.
     * Bundle.getInt yields 0 when that key is absent. It is compared with myUserId to choose which
     * empty state to show.
     */
    var userId: Int? = null
    var adminImg: ImageView? = null
    var totalPages: Int? = null
    var userEmail: String? = null
    /**
     * Holds the viewer's own user id from the login preferences. The initial 0 is replaced in
     * createObjects.
     */
    var myUserId: Int? = 0

    /**
     * Set in onAttach, which runs before onCreateView, so createObjects and clicks can rely on it.
     */
    var mContext : Context? = null

    /**
     * Holds the login token read in createObjects. The request asserts it is non-null.
     */
    var token: String? = null
    var li_noData: LinearLayout? = null
    var li_noDataAdmin: LinearLayout? = null
    /**
     * Holds the viewer's own employee id. A row counts as Sent only when its employee id equals
     * this value, so while it is null every row is Received.
     */
    var myEmployeeId: Int? = null

    override fun onAttach(context: Context) {
        // The context is stored before super.onAttach, so it is already in place for the setup in
        // onCreateView.
        mContext = context
        super.onAttach(context)
    }

    /**
     * The setup order matters. createObjects needs mContext, clicks needs adminImg from bindViews,
     * and the request needs the token and VolleyService from createObjects plus userEmail from
     * getBundleData. The view is returned right after the request is sent, and the list is filled
     * later in notifySuccess.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_quotation_all, container, false)
        getBundleData()
        createObjects()
        bindViews(view)
        clicks()
        publicQuotationsVolleyRequest()
        return view
    }

    private fun clicks() {
        // Tapping the admin image opens the screen for creating a new quotation. In the empty
        // state for the viewer's own profile, this image is switched to the create icon.
        adminImg!!.setOnClickListener { ActivityNavigator(mContext!!, CreateNewQuotationsActivity::class.java) }
    }

    private fun bindViews(view: View) {
        li_noData = view.findViewById(R.id.li_noData)
        adminImg = view.findViewById(R.id.adminImg)
        li_noDataAdmin = view.findViewById(R.id.li_noDataAdmin)
        layoutBubble = view.findViewById(R.id.layoutBubble)
        liProgress = view.findViewById(R.id.liProgress)
        miniLoadingProgress = view.findViewById(R.id.miniLoadingProgress)
        recyc_chat_list = view.findViewById(R.id.recyc_chat_list)
    }

    private fun getBundleData() {
        // arguments!! throws if the fragment was created without a bundle. The email becomes the
        // last path segment of the request URL.
        userEmail = arguments!!.getString("userEmail")
        userId = arguments!!.getInt("secUserId")
        Log.d("inResponseuserId", userId.toString())
    }

    var page: Int = 1
    private fun publicQuotationsVolleyRequest() {
        // Builds the URL from the public-quotations prefix, then the target email, then a trailing
        // slash. notifySuccess filters responses with contains on that same prefix, so the
        // response for this URL passes its check.
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.userPublicQuotationsUrl+ "$userEmail/", token!!)
    }

    private fun createObjects() {
        quotationsArray = ArrayList()
        // The fragment itself is passed as the first argument, matching its IVolleResult
        // implementation of notifySuccess.
        volleyService = VolleyService(this, mContext!!)
        // All three values come from the login preferences. They must be read before the request
        // is sent, because the request needs the token and the parser needs myEmployeeId.
        token = mContext!!.getStringFromLoginPref(mContext!!, "token")
        myUserId = mContext!!.getIntFromLoginPref(mContext!!, "myuserid")
        myEmployeeId = mContext!!.getIntFromLoginPref(mContext!!, "myEmployId")
    }

    private fun hideProgressBar() {
        // Swaps the full-screen loading view for the content bubble. Callers check that liProgress
        // is visible first, so the swap happens only once.
        liProgress!!.hide()
        layoutBubble!!.show()
    }

    private fun setAdapter() {
        // Each call creates a new adapter and layout manager over the same quotationsArray, so
        // calling it again rebinds the whole list rather than appending to it.
        quotationPublicAdapter = QuotationAdapter(quotationsArray, mContext,this)
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyc_chat_list?.layoutManager = linearLayoutManager
        recyc_chat_list?.adapter = quotationPublicAdapter
        quotationPublicAdapter!!.notifyDataSetChanged()

        // Routes row taps back to visibiltyClick on this fragment.
        quotationPublicAdapter!!.visibiltyClickListener = this
    }

    private fun setScrollListener() {
        recyc_chat_list!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!recyclerView.canScrollVertically(1) && totalPages!! > page){
                    page++
                    publicQuotationsVolleyRequest()
                    showMiniProgress()
                } else if (totalPages!! == page) {
                    recyc_chat_list!!.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    private fun showMiniProgress() {
        miniLoadingProgress!!.show()
    }

    @SuppressLint("LogNotTimber")
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        // Responses are routed by URL prefix. A response for any other URL is ignored, and a parse
        // failure anywhere in the loop ends parsing and shows whatever was parsed so far.
        if (url.contains(Urls.userPublicQuotationsUrl)) {
            try {
                // JSONObject throws on a malformed body. Execution then lands in the catch with an
                // empty list, which shows the empty state.
                val returnObject = JSONObject(response)
                val dataArr = returnObject.getJSONArray("data")

                for (i in 0 until dataArr.length()) {
                    val quotationModel = QuotationModel()
                    val qutObj = dataArr.getJSONObject(i)
                    // The employee object is required. If it is missing, getJSONObject throws,
                    // which ends the loop for this row and every later one.
                    val employeeObj = qutObj.getJSONObject("employee")
                    //sent or received filter
                    val employeeObjectId = employeeObj.getInt("id")
                    quotationModel.employeeId = employeeObjectId
                    // The null check stops a missing viewer id from matching anything. For
                    // example, with myEmployeeId 7, a row whose employee.id is 7 is Sent and one
                    // whose id is 12 is Received.
                    if (myEmployeeId != null && employeeObjectId == myEmployeeId) {
                        quotationModel.qutationType = "Sent"
                    } else {
                        quotationModel.qutationType = "Received"
                        // get returns JSONObject.NULL for a JSON null, and NULL.equals(null) is
                        // true, so the test means the key is present and not null. get throws if
                        // the key is absent. The same test guards the optional keys further down.
                        if(!employeeObj.get("user").equals(null)){
                            // The username and name fields sit one level deeper, under user.user.
                            val userObject = employeeObj.getJSONObject("user").getJSONObject("user")

                            val senderEmail = userObject.getString("username")
                            val fullName = userObject.getString("first_name")+" "+ userObject.getString("last_name")
                            quotationModel.senderEmail = senderEmail
                            quotationModel.fullName = fullName
                        }
                        // Company details are read only for Received rows. Sent rows leave
                        // senderEmail, fullName, companyName and companyPic unset, and
                        // visibiltyClick sends own rows to the summary screen, which is not given
                        // those extras.
                        val companyeObj = qutObj.getJSONObject("company")
                        val companyName = companyeObj.getString("name")
                        if(!companyeObj.get("imagePath").equals(null))
                            quotationModel.companyPic=(companyeObj.getString("imagePath"))

                        quotationModel.companyName=companyName
                    }



                    val qutItemId = qutObj.getInt("id")
                    val qutIsPublic = qutObj.getBoolean("is_public")
                    val qutReferanceno = qutObj.getString("reference_no")

                    val tradeType = qutObj.getString("trade_type")
                    val industryObj = qutObj.getJSONObject("industry_type")
                    val industyType = industryObj.getString("industry_type")

                    var industryDescription: String? = null
                    if(!qutObj.getString("publish_date").equals(null)){
                        val publishDate = qutObj.getString("publish_date")
                        val parsedDate = StaticFunctions.dateConvert(publishDate)
                        quotationModel.publishDate=parsedDate!!
                    }

                    var validDate: String? = null
                    // A null valid_till counts as expired. Otherwise,
                    // StaticFunctions.convertAndCheckExpiry decides.
                    if (!qutObj.get("valid_till").equals(null)) {
                        validDate=qutObj.getString("valid_till")
                        val expireCondition = StaticFunctions.convertAndCheckExpiry(validDate)
                        if (expireCondition) {  quotationModel.isExpired = true
                        } else {  quotationModel.isExpired = false
                        }
                    } else {  quotationModel.isExpired = true
                    }

                    // When valid_till was null, validDate is still null here and is passed to
                    // dateConvert as null.
                    val parsedDate2 = StaticFunctions.dateConvert(validDate)
                    quotationModel.validDate=parsedDate2

                    // industryDescription stays null when there is no sub-category, and it is
                    // stored on the model either way.
                    if (!qutObj.get("industry_sub_cat").equals(null)) {
                        val industryDesObj = qutObj.getJSONObject("industry_sub_cat")
                        industryDescription = industryDesObj.getString("industry_type")
                    }
                    // Only the first non-null key in this chain sets qutationName, title and the
                    // item strings. The chain checks new_insurance, trade, logistics, service,
                    // new_inspection, new_warehouse and arbitrationQuotation, in that order. If
                    // none of them is set, the row gets the title No data. Because get throws on
                    // an absent key, every key checked before the matching one must exist in the
                    // response.
                    if (!qutObj.get("new_insurance").equals(null)) {
                        quotationModel.qutationName = "Insurance"
                        val newInsuranceObj = qutObj.getJSONObject("new_insurance")
                        val insuranceType = newInsuranceObj.getString("insurance_type")
                        quotationModel.tradeItemArray!!.add(insuranceType)
                        quotationModel.title="Insurance Type"
                    }else if (!qutObj.get("trade").equals(null)) {
                        val tradeObj = qutObj.getJSONObject("trade")
                        val productArray = tradeObj.getJSONArray("product")
                        quotationModel.title="Products"
                        quotationModel.qutationName = "Trade"
                        // Each product name becomes one item string, so two products give two
                        // items under the title Products.
                        for (j in 0 until productArray.length()) {
                            val itemsObj = productArray.getJSONObject(j)
                            val itemsName = itemsObj.getString("name")
                            quotationModel.tradeItemArray!!.add(itemsName)
                        }
                    } else if (!qutObj.get("logistics").equals(null)) {
                        quotationModel.qutationName = "Logistic"
                        val logisticsObj = qutObj.getJSONObject("logistics")
                        //freight
                        if (!logisticsObj.getJSONArray("logistics_freight").isNull(0)) {
                            val freightArray = logisticsObj.getJSONArray("logistics_freight")
                            // Each freight line adds its pol and then its pod, so two lines give
                            // four items in pol, pod, pol, pod order.
                            for (m in 0 until freightArray.length()) {
                                val freightObj = freightArray.getJSONObject(m)
                                val polName = freightObj.getString("pol")
                                val podName = freightObj.getString("pod")
                                quotationModel.tradeItemArray!!.add(polName)
                                quotationModel.tradeItemArray!!.add(podName)
                                quotationModel.title="POL&POD"
                            }
                        } else if (!logisticsObj.getJSONArray("custom_logistics").isNull(0)) {
                            val customArray = logisticsObj.getJSONArray("custom_logistics")
                            for (n in 0 until customArray.length()) {
                                val freightObj = customArray.getJSONObject(n)
                                val chargesName = freightObj.getString("charges_for")
                                quotationModel.tradeItemArray!!.add(chargesName)
                                quotationModel.title="Charges For"
                            }
                        } else {
                            val qutLogistic = logisticsObj.getString("logistic_category")
                            quotationModel.tradeItemArray!!.add(qutLogistic)
                            quotationModel.title="No data"
                        }
                    } else if (!qutObj.get("service").equals(null)) {
                        quotationModel.qutationName = "Service"
                        val serviceObj = qutObj.getJSONObject("service")
                        val serviceTitle = serviceObj.getString("service_title")
                        quotationModel.tradeItemArray!!.add(serviceTitle)
                        quotationModel.title="Service Title"
                    } else if (!qutObj.get("new_inspection").equals(null)) {
                        quotationModel.qutationName = "Inspection"
                        val inspectionObj = qutObj.getJSONObject("new_inspection")
                        val inspectionType = inspectionObj.getString("inspection_type")
                        quotationModel.tradeItemArray!!.add(inspectionType)
                        quotationModel.title="Inspection Type"
                    } else if (!qutObj.get("new_warehouse").equals(null)) {
                        quotationModel.qutationName = "Warehouse"
                        val warehouseObj = qutObj.getJSONObject("new_warehouse")
                        val location = warehouseObj.getString("location")
                        quotationModel.tradeItemArray!!.add(location)
                        quotationModel.title="location"
                    }else if(!qutObj.get("arbitrationQuotation").equals(null)) {
                        quotationModel.qutationName = "Arbitration"
                        val arbitrationObj = qutObj.getJSONObject("arbitrationQuotation")
                        // A missing or null networkName falls through to the additional charges.
                        if (!arbitrationObj.isNull("networkName")) {
                            val networkName = arbitrationObj.getString("networkName")
                            quotationModel.title="Counter Party"
                            quotationModel.tradeItemArray!!.add(networkName)
                        } else {
                            // Each additional charge adds its charges_for string. This branch sets
                            // no title on the model.
                            val arbitrationChargeArray = arbitrationObj.getJSONArray("arbitration_additional_charges")
                            for (n in 0 until arbitrationChargeArray.length()) {
                                val arbitrationChargeObj = arbitrationChargeArray.getJSONObject(n)
                                val chargesFor = arbitrationChargeObj.getString("charges_for")
                                quotationModel.tradeItemArray!!.add(chargesFor)
                            }
                        }
                    } else {
                        quotationModel.title="No data"
                    }
                    Log.d("inResponse", "sent")
                    // These shared fields are set after the type-specific parsing. A row is
                    // therefore added only if every earlier read in its iteration succeeded.
                    quotationModel.isPublic = qutIsPublic
                    quotationModel.referanceNo = qutReferanceno
                    quotationModel.itemId = qutItemId
                    quotationModel.industryType = industyType
                    quotationModel.industryDescription = industryDescription
                    quotationModel.tradeType = tradeType

                      quotationsArray!!.add(quotationModel)
                }
                // The empty state depends on whose profile this is. The viewer's own profile shows
                // the admin view with the create icon, and anyone else's shows the plain no-data
                // view.
                if (quotationsArray!!.isEmpty()) {
                    Log.d("inResponseuserId", myUserId.toString())
                    if (userId == myUserId) {
                        if (url.contains(Urls.userPublicQuotationsUrl)) {
                            adminImg?.setImageResource(R.drawable.ic_quotationcreate)
                            li_noDataAdmin?.visibility = View.VISIBLE
                        }
                    } else {
                        li_noData?.visibility = View.VISIBLE
                    }
                } else {
                    setAdapter()
                }
                // Only the first response that reaches this point hides the full loading view.
                if (liProgress!!.isVisible)
                    hideProgressBar()
                if (miniLoadingProgress!!.isVisible){
                }
            } catch (e: Exception) {
                Log.e("inResponse", e.toString())
                // Mirrors the success path, so a parse error still shows either the rows parsed
                // before the failure or an empty state, and still removes the loader.
                if (quotationsArray!!.isEmpty()) {
                    if (userId == myUserId) {
                        adminImg?.setImageResource(R.drawable.ic_quotationcreate)
                        li_noDataAdmin?.visibility = View.VISIBLE
                    } else li_noData?.visibility = View.VISIBLE
                } else {
                    setAdapter()
                }
                if (liProgress!!.isVisible)
                    hideProgressBar()
            }
        }
    }

    override fun setOverLapRecycler(recyclerView: RecyclerView?, returnedArray: ArrayList<String>?) {
        // Fills the given nested RecyclerView with the strings passed in, using a new adapter and
        // vertical layout manager on each call. A null recyclerView is skipped by the safe calls.
        val qutitemAdapter = QuotationItemAdapter(mContext!!, LayoutType.LinearLayout, returnedArray)
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = qutitemAdapter
    }

    override fun onItemClick() {

    }

    override fun visibiltyClick(position: Int,clickOf: String) {
        // position indexes quotationsArray directly. This works because setAdapter hands the
        // adapter that same list.
        val model= quotationsArray!![position]
        // The viewer's own quotations open the summary screen, and all others open the public
        // room. The clickOf argument plays no part in this choice.
        if (model.employeeId == myEmployeeId) {
            val switching = Intent(activity, QuotationsSummaryActivity::class.java)
            switching.apply {
                putExtra("referanceNo", model.referanceNo)
                putExtra("industryType", model.industryType)
                putExtra("industryDescription", model.industryDescription)
                putExtra("tradeType", model.tradeType)
                putExtra("qutationType", model.qutationType)
                putExtra("isExpired", false)
            }
            startActivity(switching)
        }else {
            // The room receives the sender and company details, which were set only for Received
            // rows, along with the row's own parsed expiry flag.
            val switching = Intent(activity, PublicQuotationRoomActivity::class.java)
            switching.apply {
                putExtra("referanceNo", model.referanceNo)
                putExtra("secUserEmployeeId", model.employeeId)
                putExtra("industryType", model.industryType)
                putExtra("industryDescription", model.industryDescription)
                putExtra("tradeType", model.tradeType)
                putExtra("qutationType", model.qutationType)
                putExtra("secUserEmail", model.senderEmail)
                putExtra("companyName", model.companyName)
                putExtra("companyPic", model.companyPic)
                putExtra("fullName", model.fullName)
                putExtra("isExpired", model.isExpired)
            }
            startActivity(switching)
        }
    }
}
