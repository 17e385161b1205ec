/*
 * Shows a paged list of the quotations the user has sent. Each page is fetched by POSTing the
 * shared filter set to a paged endpoint, and the response is parsed into QuotationModel rows.
 * onCreateView builds the token and Volley service, binds views and turns the "title" argument
 * into a query suffix. It then requests page 1, unless a filter or reset flag on
 * QuotationTabsFragment is set, in which case onResume loads it. The JSON success callback appends
 * rows to usersArray, builds the adapter on page 1 and only notifies it on later pages, while the
 * scroll listener advances page and notifyError rolls it back. Row taps return through
 * visibiltyClick, and the share callbacks read modelClicked, which is set just before the share
 * dialog opens.
 */
package com.tech.hailu.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.GsonBuilder
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.FrwdMsgActivity
import com.tech.hailu.activities.quotationsactivities.QuotationFilterActivity
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsSummaryActivity
import com.tech.hailu.adapters.AdapterQuotationFilter
import com.tech.hailu.adapters.QuotationAdapter
import com.tech.hailu.adapters.QuotationItemAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.ShareDialog
import com.tech.hailu.dialogs.VisibilityDialog
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.fragments.quotationsfragments.QuotationTabsFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONArray
import org.json.JSONObject

class SentQuotationFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IOverLapQuotation, Communicator.IVisibilty, Communicator.shareListener {
    /**
     * Current 1-based page. The scroll listener increments it before each request, and notifyError
     * decrements it when a later page fails.
     */
    var page:Int=1
    /**
     * True from a bottom-scroll request until its success or error callback, so only one next-page
     * request is in flight at a time.
     */
    var isLoading = false
    /**
     * After getBundleData this holds the query suffix ending in "&page=", to which volleyRequest
     * appends the page number.
     */
    var title: String?=null
    var mcontext: Context? = null
    /**
     * Set from each list response. The scroll listener unwraps it with !!, which holds because
     * that listener is only attached by setAdapter after a response has been parsed.
     */
    var totalPages:Int?=null
    var layoutManager: LinearLayoutManager? = null
    var tvRedDot: TextView? = null
    var rv_quotation: RecyclerView? = null
    var rv_filters: RecyclerView? = null
    var btn_retry: Button? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var miniLoadingProgress: ProgressBar? = null
    var liSearch: LinearLayout? = null
    /**
     * The one list shared with QuotationAdapter: parsed rows are appended here, and onResume
     * clears it in place.
     */
    var usersArray: ArrayList<QuotationModel>? = null
    var quotationAdapter: QuotationAdapter? = null
    var filtersObj:JSONObject?=null
    var liProgress:View? = null
    var li_noInternet: LinearLayout? = null
    var li_noData: LinearLayout?= null
    var layoutBubble:View? = null
    /**
     * Row chosen for sharing; hiwacShare and otherAppShare read its sharing_link.
     */
    var modelClicked:QuotationModel? = null
    override fun onItemClick() {

    }

    /**
     * mcontext is stored here and used by createObjects, setAdapter and setOverLapRecycler, all of
     * which run after attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }

    /**
     * Dispatches a row action by clickOf: "summary" opens the room or the summary screen, "share"
     * opens the share dialog, and any other value opens the visibility dialog. position indexes
     * usersArray.
     */
    override fun visibiltyClick(position: Int, clickOf: String) {
        if (clickOf=="summary"){
            var obj=usersArray!![position].participantsArray
            // With exactly one participant, that participant's details are fetched first so the
            // quotation room can open directly. With zero or several participants, the summary
            // screen opens instead.
            if (obj!!.length()==1){
                getNetworkDetailVolleyRequest(position)
            }else{
                startActivity(
                    Intent(
                        activity as Context,
                        QuotationsSummaryActivity::class.java
                    ).apply {
                        putExtra("referanceNo", usersArray!![position].referanceNo)
                        putExtra("industryType",usersArray!![position].industryType)
                        putExtra("industryDescription",usersArray!![position].industryDescription)
                        putExtra("tradeType",usersArray!![position].tradeType)
                        putExtra("qutationType",usersArray!![position].qutationType)
                        putExtra("isExpired",usersArray!![position].isExpired)
                    }
                )
            }

        }
        else if (clickOf=="share"){
            try {
                // Stored before the dialog opens, because the dialog calls back into hiwacShare or
                // otherAppShare, which read it. Any exception here only means no dialog appears.
                modelClicked = usersArray!![position]
                ShareDialog(requireContext(),this).openDialog()
            }catch (e: Exception){}

        }else{
            // The fallback branch, for every clickOf other than "summary" and "share".
            VisibilityDialog().showDialog(activity,usersArray!![position].itemId,
                usersArray!![position].referanceNo,usersArray!![position].industryType,
                usersArray!![position].industryDescription,usersArray!![position].tradeType,
                usersArray!![position].qutationType,usersArray!![position].isExpired
            )
        }



    }

    /**
     * The URL is userDetByEmpId plus the first participant entry, cast to Int, plus "/". The row
     * position is sent as the request tag so the string callback can find the row again, e.g.
     * position 3 becomes tag "3".
     */
    private fun getNetworkDetailVolleyRequest(position:Int) {
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.userDetByEmpId+usersArray!![position].participantsArray!!.get(0) as Int+"/", token!!,position.toString())

    }

    /**
     * Handles only the participant-detail URL. The tag is turned back into the row index, and any
     * parse or navigation failure is swallowed, so nothing opens.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
        requestTag: String
    ) {
        if (url.contains(Urls.userDetByEmpId)){
            try {
                var obj=JSONObject(response)
                navigateToQutRoom(obj,requestTag.toInt())

            }catch (e:Exception){}
        }

    }

    /**
     * Reads data.id as the opponent network id, data.user (with its nested "user" and "imgUrl")
     * for the other party, and data.company for the company. Absent parts keep their defaults of
     * "" or 0.
     */
    private fun navigateToQutRoom(baseObj: JSONObject, position: Int) {
        try {
            var dataObj=baseObj.getJSONObject("data")
            var netWorkId=dataObj.getInt("id")
            var objPro=dataObj.getJSONObject("user")
            var firstName = ""
            var lastName = ""
            var email = ""
            var profileUrl = ""
            var employeeId=0
            var companyName=""
            var companyUrl=""
            var companyId=0
            // The name, email and employee id live one level deeper, under user.user. When that is
            // null, fullName becomes a single space.
            if (!objPro.isNull("user")) {
                val userObj = objPro.getJSONObject("user")
                firstName = userObj.getString("first_name")
                lastName = userObj.getString("last_name")
                email = userObj.getString("username")
                employeeId=userObj.getInt("id")
            }
            val fullName=firstName+" "+lastName
            if (!objPro.isNull("imgUrl")) {
                 profileUrl = objPro.getJSONObject("imgUrl").getString("imagePath")
            }
            // A JSON null company leaves companyId 0 and both company strings empty in the extras.
            if (!dataObj.isNull("company")) {
                var companyObject=dataObj.getJSONObject("company")
                companyUrl=companyObject.getString("imagePath")
                companyName=companyObject.getString("name")
                companyId=companyObject.getInt("id")
            }
            var data = usersArray!![position]
            startActivity(
                Intent(mcontext, QuotationRoomActivity::class.java).apply {
                    putExtra("referanceNo", data.referanceNo)
                    // "sent" carries the reference number rather than a flag, while "fromSent"
                    // carries the literal "sent".
                    putExtra("sent",data.referanceNo)
                    putExtra("industryType",data.industryType)
                    putExtra("industryDescription",data.industryDescription)
                    putExtra("tradeType",data.tradeType)
                    putExtra("qutationType",data.qutationType)
                    putExtra("secUserEmail", email)
                    putExtra("secUserEmployeeId", employeeId)
                    putExtra("fullName",fullName)
                    putExtra("userPic",profileUrl)
                    putExtra("companyId", companyId)
                    putExtra("companyName", companyName)
                    putExtra("companyPic", companyUrl)
                    putExtra("isExpired",data.isExpired)
                    putExtra("opponent_id",netWorkId)
                    putExtra("fromSent","sent")


                }
            )


        } catch (e: Exception) {
        }

    }

    /**
     * An item that fails to parse is skipped; any other exception while parsing drops the page
     * silently and leaves the progress bars showing, because the hide calls come after the loop.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only the paged sent-list URL is handled. isLoading is cleared before parsing, so a later
        // scroll can request again even when this response fails to parse.
        if (url.contains(Urls.newQuotationSendUrl)) {
            isLoading = false
            try {
                // Read on every page, so the scroll limit follows the latest response.
                totalPages=response!!.getInt("totalPages")
                var trades = response!!.getJSONArray("result")
                for (i in 0 until trades.length()) {
                    try {
                    val users = QuotationModel()
                    var obj = trades.getJSONObject(i)
                    // blink_status becomes the row's red_dot; as_viewer and is_sponsered are
                    // copied as they are.
                    val red_dot=obj.getBoolean("blink_status")
                    val as_viewer=obj.getBoolean("as_viewer")
                    val is_sponsered=obj.getBoolean("is_sponsered")
                    users.sharing_link=obj.getString("sharing_link")
                    users.isSponsered=is_sponsered
                    users.as_viewer=as_viewer
                    val item_id = obj.getInt("id")
                    val referance_no = obj.getString("reference_no")
                    val trade_type = obj.getString("trade_type")
                    val isPublic = obj.getBoolean("is_public")
                    // Kept on the model so that a later summary tap can count participants and
                    // read the first id.
                    users.participantsArray=obj.getJSONArray("participants")
                    var industryType=obj.getJSONObject("industry_type")
                    var industry_type=industryType.getString("industry_type")
                    // JSONObject.getString never returns a Kotlin null, so this test always
                    // passes; a JSON null publish_date reaches dateConvert as a string, and a
                    // missing key throws, skipping that item.
                    if (!obj.getString("publish_date").equals(null)) {
                        val publish_date = obj.getString("publish_date")
                        val convert_publish_date=StaticFunctions.dateConvert(publish_date)
                        users.publishDate=convert_publish_date!!
                    }
                    // valid_till decides isExpired. For a JSON null, get returns JSONObject.NULL,
                    // whose equals(null) is true, so the else branch marks the row expired. A
                    // missing key throws, and the item is skipped.
                    var expiryDate: String? = null
                    if (!obj.get("valid_till").equals(null)) {
                        expiryDate = obj.getString("valid_till")
                        val isExpired = StaticFunctions.convertAndCheckExpiry(expiryDate)

                        if (isExpired){
                            users.isExpired=true
                        }else{
                            users.isExpired=false
                        }
                    }else{
                        users.isExpired=true
                    }
                    // Runs in both cases, so a null valid_till passes a null expiryDate to
                    // dateConvert.
                    var valid_date=StaticFunctions.dateConvert(expiryDate)
                    users.validDate=valid_date
                    var industrySubCatAbleId: String? = null
                    var industry_Sub_Cat: JSONObject? = null
                    // The sub-category's industry_type becomes industryDescription; it stays null
                    // when the sub-category is JSON null.
                    if (!obj.get("industry_sub_cat").equals(null)) {
                        industry_Sub_Cat = obj.getJSONObject("industry_sub_cat")
                        industrySubCatAbleId = industry_Sub_Cat!!.getString("industry_type")
                    }
                    // The first non-null of new_insurance, trade, logistics, service,
                    // new_inspection, new_warehouse and arbitrationQuotation, checked in that
                    // order, sets qutationName, title and the strings in tradeItemArray. If none
                    // match, only title is set.
                    if (!obj.get("new_insurance").equals(null)) {
                        users.qutationName="Insurance"
                        var insuranceObj = obj.getJSONObject("new_insurance")
                        var insurance_type = insuranceObj.getString("insurance_type")
                        users.tradeItemArray!!.add(insurance_type)
                        users.title="Insurance Type"
                    } else if (!obj.get("trade").equals(null)) {
                        users.qutationName="Trade"
                        var tradeObj = obj.getJSONObject("trade")
                        var productArray=tradeObj.getJSONArray("product")
                        users.title="Products"

                        // One entry per product name, e.g. two products add two strings under the
                        // title "Products".
                        for (i in 0 until productArray.length()) {

                            var objCity=productArray.getJSONObject(i)
                            var prductName=objCity.getString("name")
                            users.tradeItemArray!!.add(prductName)
                        }
                    }  else if (!obj.get("logistics").equals(null)) {
                        users.qutationName="Logistic"
                        var logisticObj = obj.getJSONObject("logistics")
                        // isNull(0) is also true for an empty array, since an out-of-range index
                        // yields null. So "logistics_freight": [] falls through to
                        // custom_logistics, and then to logistic_category.
                        if (!logisticObj.getJSONArray("logistics_freight").isNull(0)) {
                            var logisticFreightArray=logisticObj.getJSONArray("logistics_freight")
                            // Each freight leg adds two strings, pol then pod, so tradeItemArray
                            // holds them in pairs.
                            for(i in 0 until logisticFreightArray.length()) {
                                var objLoc=logisticFreightArray.getJSONObject(i)
                                var locPol=objLoc.getString("pol")
                                var locPod=objLoc.getString("pod")
                                users.tradeItemArray!!.add(locPol)
                                users.tradeItemArray!!.add(locPod)
                                users.title="POL&POD"

                            }
                        }
                        else if (!logisticObj.getJSONArray("custom_logistics").isNull(0)) {
                            var customLogisticArray=logisticObj.getJSONArray("custom_logistics")
                            for(i in 0 until customLogisticArray.length()) {
                                var objCus=customLogisticArray.getJSONObject(i)
                                var chargesFor=objCus.getString("charges_for")
                                users.tradeItemArray!!.add(chargesFor)
                                users.title="Charges For"
                            }
                        }
                        else{
                            var logisticCategory = logisticObj.getString("logistic_category")
                            users.tradeItemArray!!.add(logisticCategory)
                            users.title="No data"
                        }


                    }
                    else if (!obj.get("service").equals(null)) {
                        users.qutationName="Service"
                        var serviceObj=obj.getJSONObject("service")
                        var serviceAddress = serviceObj.getString("service_address")
                        users.tradeItemArray!!.add(serviceAddress)
                        users.title="Service Title"
                    }


                    else if (!obj.get("new_inspection").equals(null)) {
                        users.qutationName="Inspection"
                        var inspectionObj=obj.getJSONObject("new_inspection")
                        var inspectionType = inspectionObj.getString("inspection_type")
                        users.tradeItemArray!!.add(inspectionType)
                        users.title="Inspection Type"
                    }

                    else if (!obj.get("new_warehouse").equals(null)) {
                        users.qutationName="Warehouse"
                        var warehouseObj=obj.getJSONObject("new_warehouse")
                        var location = warehouseObj.getString("location")
                        users.tradeItemArray!!.add(location)
                        users.title="location"
                    }
                    else if (!obj.get("arbitrationQuotation").equals(null)) {
                        users.qutationName="Arbitration"
                        var arbitrationObj=obj.getJSONObject("arbitrationQuotation")
                        // A JSON null networkName lists the additional charges instead.
                        if(!arbitrationObj.isNull("networkName")){
                            var counterPartyName = arbitrationObj.getString("networkName")
                            users.tradeItemArray!!.add(counterPartyName)
                            users.title="Counter Party"
                        }else{
                            // This branch sets no title; one string is added per additional
                            // charge.
                            var arbitrationCharges=arbitrationObj.getJSONArray("arbitration_additional_charges")
                            for (i in 0 until arbitrationCharges.length()) {

                                var chargesObj=arbitrationCharges.getJSONObject(i)
                                var charges=chargesObj.getString("charges_for")
                                users.tradeItemArray!!.add(charges)

                            }
                        }

                    }else{
                        users.title="No data"
                    }



                    // Fields read before the type branch are assigned together here, and every row
                    // from this endpoint gets the qutationType "Sent".
                    users.apply {

                        this.itemId = item_id
                        this.qutationType="Sent"

                        this.isPublic = isPublic
                        this.referanceNo = referance_no
                        this.industryType=industry_type
                        this.industryDescription=industrySubCatAbleId
                        this.tradeType=trade_type
                        this.red_dot=red_dot


                    }
                    // A row is added only after every field has parsed, so a throwing item adds
                    // nothing.
                    usersArray!!.add(users)
                    } catch (e: Exception) {
                    }

                }

                // Page 1 builds a fresh adapter and scroll listener; later pages only notify,
                // since the adapter already holds usersArray. An empty first page shows li_noData
                // and detaches the adapter.
                if (page==1){
                    if (usersArray!!.isEmpty()) {
                        li_noData?.visibility=View.VISIBLE
                        rv_quotation?.adapter = null
                    } else {
                        li_noData?.visibility=View.GONE
                        setAdapter()
                    }
                }else{
                    quotationAdapter?.notifyDataSetChanged()
                }
                // liProgress is only shown for page 1 and the mini spinner only for later pages,
                // so each is hidden only when visible.
                if (liProgress!!.isVisible){
                    hideProgressBar()
                }
                if (miniLoadingProgress!!.isVisible){
                    hideMiniProgressBar()
                }

            } catch (e: Exception) {

            }


        }

    }

    private fun hideMiniProgressBar() {
        miniLoadingProgress!!.hide()
    }

    /**
     * Also shows layoutBubble again, which volleyRequest hid for the first page.
     */
    private fun hideProgressBar() {
        liProgress!!.hide()
        layoutBubble!!.show()
    }

    /**
     * Clears isLoading for the list URL. For page > 1 it undoes the scroll increment, e.g. a
     * failed page 3 sets page back to 2, so the next bottom scroll asks for page 3 again. A failed
     * page 1 leaves liProgress showing.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.newQuotationSendUrl)) isLoading = false
        if (url.contains(Urls.newQuotationSendUrl) && page > 1) {
            page = page - 1
            miniLoadingProgress?.hide()
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {

    }

    /**
     * Called by the adapter to fill a row's nested RecyclerView with that row's strings in the
     * small overlap layout. A new adapter and layout manager are made on each call.
     */
    override fun setOverLapRecycler(recyclerView: RecyclerView?, returnedArray: ArrayList<String>?) {
        Log.d("array", usersArray.toString())
        var adapterOverLap =
            QuotationItemAdapter(mcontext!!, LayoutType.layoutOverLapSmall, returnedArray)
        val layoutManager = LinearLayoutManager(mcontext)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapterOverLap

    }

    /**
     * The red dot mirrors the static filterApplyed flag. Both static flags are unwrapped with !!,
     * so they must be non-null here, and neither is changed by this fragment.
     */
    override fun onResume() {
        super.onResume()
        if (QuotationTabsFragment.filterApplyed!!){
            tvRedDot?.show()
        } else {
            tvRedDot?.hide()
        }
        if (QuotationTabsFragment.filterApplyed!! || QuotationTabsFragment.reset!!){
            if (StaticFunctions.isNetworkAvailable(requireContext())) {
                // The list is emptied in place, so the current adapter shows no rows until page 1
                // handling builds a new adapter on it.
                usersArray!!.clear()
                quotationAdapter?.notifyDataSetChanged()
                page=1
                volleyRequest(page)
            }
        }

    }

    /**
     * A new adapter is built each time page 1 arrives, with nested scrolling off. Its click
     * listener is set after construction.
     */
    private fun setAdapter() {
        quotationAdapter =
            QuotationAdapter(usersArray, mcontext, this)
        layoutManager = LinearLayoutManager(mcontext, RecyclerView.VERTICAL, false)
        rv_quotation!!.isNestedScrollingEnabled = false
        rv_quotation?.layoutManager = layoutManager
        rv_quotation?.adapter = quotationAdapter
        quotationAdapter!!.visibiltyClickListener = this
        setScrollListener()

    }

    private fun setScrollListener() {
        // Cleared first because setAdapter runs again on every reload; otherwise listeners would
        // stack and each would request pages.
        rv_quotation!!.clearOnScrollListeners()
        rv_quotation!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Loads the next page only once the list cannot scroll further down and more pages
                // remain, e.g. totalPages 3 and page 1 requests page 2. isLoading keeps further
                // scroll events from asking for another page until this one has answered.
                if (!isLoading && !recyclerView.canScrollVertically(1) && totalPages!!>page) {
                    //scrolled to BOTTOM
                    isLoading = true
                    page++
                    showMiniProgress()
                    volleyRequest(page)
                    return
                }
                // Padding is set to zero once the last page has been reached, e.g. page 3 of
                // totalPages 3.
                if (totalPages!! == page){
                    rv_quotation!!.setPadding(0,0,0,0)
                }

            }
        })
    }

    private fun showMiniProgress() {
        miniLoadingProgress!!.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters: createObjects needs mcontext and builds volleyService, bindViews must run
        // before the views are used, and getBundleData must set title before volleyRequest puts it
        // into the URL.
        var view = inflater.inflate(R.layout.fragment_quotation_sent, container, false)

        createObjects()
        bindViews(view!!)
        getBundleData()
        setFilter()
        liSearch!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                startActivity(
                    Intent(
                        context, QuotationFilterActivity::class.java
                    ).apply {
                        putExtra("isQuotation",true)
                    }
                )
            }
        })
        // With no network nothing is requested and no offline view is shown, since li_noInternet
        // and btn_retry are never bound. onResume loads page 1 itself when a filter or reset flag
        // is set.
        if (StaticFunctions.isNetworkAvailable(requireContext()) && !QuotationTabsFragment.filterApplyed!! && !QuotationTabsFragment.reset!!) {
            volleyRequest(page)
        }
        return view
    }

    private fun setFilter() {
        var adapterFilter = AdapterQuotationFilter()
        val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        rv_filters?.layoutManager = layoutManager
        rv_filters?.adapter = adapterFilter
    }

    private fun getBundleData() {
        // The "filtersObj" argument must be a JSON string; volleyRequest builds its body from
        // QuotationTabsFragment.filters, not from this field.
        filtersObj=JSONObject(requireArguments().getString("filtersObj"))
        title=requireArguments().getString("title")
        // Any title containing "All" becomes "all&page="; any other title, e.g. "Trade", becomes
        // "Trade&page=". That gives the URL newQuotationSendUrl + "Trade&page=2" for page 2.
        if (title!!.contains("All")){
            title="all&page="
        }else{
            title=title+"&page="
        }

    }

    private fun bindViews(view: View) {
        tvRedDot= view.findViewById(R.id.tvRedDot)
        li_noData= view.findViewById(R.id.li_noData)
        liSearch= view.findViewById(R.id.liSearch)
        rv_quotation= view.findViewById(R.id.rv_quotation)
        rv_filters= view.findViewById(R.id.rv_filters)
        miniLoadingProgress= view.findViewById(R.id.miniLoadingProgress)
        layoutBubble=view.findViewById(R.id.layoutBubble)
        liProgress=view.findViewById(R.id.liProgress)
    }

    /**
     * Only the first page shows the full-screen progress and hides layoutBubble; later pages rely
     * on the mini spinner shown by the scroll listener.
     */
    private fun volleyRequest(page:Int) {
        if (page<=1){
            liProgress?.show()
            layoutBubble?.hide()
        }

         var filterObject = JSONObject()
        var gson = GsonBuilder().create()
        // The shared filters are serialized with Gson and reparsed into a JSONObject, so they must
        // serialize to a JSON object. The body becomes {"filters": {...}}.
        var filtersObj=gson.toJson(QuotationTabsFragment.filters)
        filterObject.put("filters",JSONObject(filtersObj))
        Log.d("page","total pages "+totalPages+" current page "+page)
        Log.d("filterobjss", JSONObject(gson.toJson(filterObject)).toString())
        Log.d("filterobjsssss", filterObject.toString())

        if (volleyService != null) {
            // The response reaches the JSONObject notifySuccess, or notifyError on failure, since
            // this fragment is the service's callback receiver.
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.newQuotationSendUrl+title+page,
                filterObject,
                token!!
            )
        }
    }

    /**
     * Runs on every view creation: it reads the login token, builds the Volley service with this
     * fragment as receiver of all callbacks, and resets the list and page to 1.
     */
    private fun createObjects() {
        token = getStringFromLoginPref(activity!!,mcontext!!,"token")

        volleyService = VolleyService(
            this,
            mcontext!!
        )

        usersArray = ArrayList()
        page = 1


    }

    /**
     * Forwards the row's sharing_link as chat text to the in-app forward screen, with message id 0
     * and an empty file.
     */
    override fun hiwacShare() {
        var intent= Intent(requireContext(), FrwdMsgActivity::class.java)
        intent.putExtra(Constants.CHAT_TXT, modelClicked!!.sharing_link)
        intent.putExtra(Constants.MSG_ID, 0)
        intent.putExtra(Constants.CHAT_FILE,"")
        startActivity(intent)
    }

    /**
     * Sends the sharing link to a system chooser as plain text, with quotationSharingLink prefixed
     * to the row's sharing_link.
     */
    override fun otherAppShare() {
        var intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, Constants.quotationSharingLink+modelClicked!!.sharing_link)
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, null))
    }


}
