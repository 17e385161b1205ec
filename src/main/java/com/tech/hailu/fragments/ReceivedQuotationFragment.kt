/*
 * Shows a paged list of received quotations. onCreateView binds the views and reads the arguments,
 * then posts a request for page 1 with the shared filters when the network is up and no filter or
 * reset flag is set on QuotationTabsFragment. notifySuccess turns each result row into a
 * QuotationModel and appends it to usersArray, then either builds the adapter (page 1) or
 * refreshes it (later pages). The scroll listener installed by setAdapter asks for the next page
 * at the list's bottom, and notifyError rolls the page counter back. Row clicks return through
 * visibiltyClick, which opens a quotation room, a network screen or a share dialog whose choices
 * read modelClicked.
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
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.GsonBuilder
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.FrwdMsgActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.quotationsactivities.PublicQuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationFilterActivity
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.tech.hailu.adapters.AdapterQuotationFilter
import com.tech.hailu.adapters.QuotationAdapter
import com.tech.hailu.adapters.QuotationItemAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.ShareDialog
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.fragments.quotationsfragments.QuotationTabsFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves as its own Volley callback, row-click listener, nested-list binder and share-dialog
 * listener, so every network result and UI callback lands in the methods below and works on the
 * shared fields declared here.
 */
class ReceivedQuotationFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IOverLapQuotation,
    Communicator.IVisibilty, Communicator.shareListener {

    // initialize widgets
    lateinit var fragmentView: View
    /**
     * Created in createObjects; volleyRequest sends nothing while this is null.
     */
    var volleyService: VolleyService? = null
    /**
     * Set in onAttach and dereferenced with !! in createObjects, setFilter and setOverLapRecycler,
     * so those must run only after the fragment is attached.
     */
    var rcontext: Context? = null
    /**
     * Read from the login preferences in createObjects; volleyRequest passes it with !!, so a
     * missing token throws at request time.
     */
    var token: String? = null
    /**
     * Holds every row fetched so far across pages; the adapter is built over this list, and
     * notifyDataSetChanged is called after it grows or is cleared.
     */
    var usersArray: ArrayList<QuotationModel>? = null
    var quotationAdapterRecevied: QuotationAdapter? = null
    var rv_quotation: RecyclerView? = null
    var rv_filters: RecyclerView? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * The last requested page, starting at 1. The scroll listener raises it before requesting, and
     * notifyError lowers it again for pages above 1, e.g. totalPages 3, page 1, bottom reached,
     * page 2 requested, request fails, page back to 1.
     */
    var page = 1
    /**
     * True from a scroll-triggered request until notifySuccess or notifyError sees the
     * received-quotations URL.
     */
    var isLoading = false
    /**
     * Taken from "totalPages" in each successful response and compared with page by the scroll
     * listener.
     */
    var totalPages: Int? = null
    var li_noInternet: LinearLayout? = null
    var li_noData: LinearLayout? = null
    var btn_retry: Button? = null
    var miniLoadingProgress: ProgressBar? = null
    /**
     * Parsed from the "filtersObj" argument string in getBundleData.
     */
    var filtersObj: JSONObject? = null
    var liProgress: View? = null
    var liSearch: LinearLayout? = null
    var layoutBubble: View? = null

    /**
     * After getBundleData it ends in "&page=".
     */
    var title: String? = null
    /**
     * Set when a row's share action is chosen and read by hiwacShare and otherAppShare.
     */
    var modelClicked: QuotationModel? = null

    // textViews
    var tvRedDot: TextView? = null


    /**
     * position indexes usersArray, and the row is fetched before the clickOf check, so an
     * out-of-range position throws for every action. Only the three clickOf values below do
     * anything. isPublic is set on every row notifySuccess appends, so the !! holds for rows that
     * came from the list. Public rows open PublicQuotationRoomActivity and others open
     * QuotationRoomActivity, both with the same extras.
     */
    override fun visibiltyClick(position: Int, clickOf: String) {
        val obj = usersArray!![position]
        if (clickOf == "QuotationRoomClicked") {
            if (obj.isPublic!!) {
                val intent = Intent(rcontext, PublicQuotationRoomActivity::class.java)
                intent.putExtra("referanceNo", obj.referanceNo)
                // The casts to Serializable? make putExtra use its Serializable overload for these
                // nullable values.
                intent.putExtra("secUserEmployeeId", obj.employeeId as Serializable?)
                intent.putExtra("industryType", obj.industryType)
                intent.putExtra("industryDescription", obj.industryDescription)
                intent.putExtra("tradeType", obj.tradeType)
                intent.putExtra("qutationType", obj.qutationType)
                intent.putExtra("secUserEmail", obj.userEmail)
                intent.putExtra("companyName", obj.companyName)
                Toast.makeText(context, "companyName" + obj.companyName, Toast.LENGTH_SHORT).show()
                intent.putExtra("companyPic", obj.companyPic)
                intent.putExtra("fullName", obj.fullName)
                intent.putExtra("isExpired", obj.isExpired as Serializable?)
                startActivity(intent)
            } else {
                val intent = Intent(rcontext, QuotationRoomActivity::class.java)
                intent.putExtra("referanceNo", obj.referanceNo)
                intent.putExtra("secUserEmployeeId", obj.employeeId as Serializable?)
                intent.putExtra("industryType", obj.industryType)
                intent.putExtra("industryDescription", obj.industryDescription)
                intent.putExtra("tradeType", obj.tradeType)
                intent.putExtra("qutationType", obj.qutationType)
                intent.putExtra("secUserEmail", obj.userEmail)
                intent.putExtra("companyName", obj.companyName)
                intent.putExtra("companyPic", obj.companyPic)
                intent.putExtra("fullName", obj.fullName)
                intent.putExtra("isExpired", obj.isExpired as Serializable?)
                startActivity(intent)
            }
        } else if (clickOf == "share") {
            try {
                // The row is stored before the dialog opens so the share callbacks can read it
                // later; any exception while opening the dialog is caught and ignored, and
                // modelClicked stays set.
                modelClicked = usersArray!![position]
                ShareDialog(requireContext(), this).openDialog()
            } catch (e: Exception) {

            }

        } else if (clickOf == "QuotationNetwork") {
            // The network screen receives only the row's employee id.
            val intent = Intent(rcontext, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", obj.employeeId as Serializable?)
            startActivity(intent)
        }
    }


    /**
     * Only responses whose URL contains the received-quotations URL are handled. Each response
     * needs "totalPages" and a "result" array. Every row needs blink_status, employee,
     * sharing_link, as_viewer and is_sponsered. If one of these is missing, the exception leaves
     * the loop for the outer catch. Rows already added stay, but the empty-state, adapter and
     * progress updates are skipped.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {

        if (url.contains(Urls.newQuotationReceviedUrl)) {
            // Cleared before parsing so a response that fails to parse still allows later page
            // requests.
            isLoading = false
            try {
                Log.d("respocecec", response.toString())
                var obj: JSONObject? = null
                var object_two: JSONObject? = null
                totalPages = response!!.getInt("totalPages")
                val jsonArray = response.getJSONArray("result")
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val quotationModel = QuotationModel()
                    val jsonObject = jsonArray.getJSONObject(i)
                    val blink_status = jsonObject.getBoolean("blink_status")
                    val secUserJsonObject = jsonObject.getJSONObject("employee")
                    val sharing_link = jsonObject.getString("sharing_link")
                    val as_viewer = jsonObject.getBoolean("as_viewer")
                    val sponsered = jsonObject.getBoolean("is_sponsered")
                    quotationModel.red_dot = blink_status
                    quotationModel.sharing_link = sharing_link
                    quotationModel.as_viewer = as_viewer
                    quotationModel.isSponsered = sponsered
                    quotationModel.employeeId = secUserJsonObject.getInt("id")
                    // org.json's NULL equals null, so this test passes only when "user" holds a
                    // real object. Rows whose employee has a JSON null user are not added at all.
                    if (!secUserJsonObject["user"].equals(null)) {
                        // The email comes from user.user.username, and the full name joins first
                        // and last name with one space, e.g. "X" and "Y" give "X Y".
                        val userObj = secUserJsonObject.getJSONObject("user")
                        val secondUserObj = userObj.getJSONObject("user")
                        val email = secondUserObj.getString("username")
                        val fullName =
                            secondUserObj.getString("first_name") + " " + secondUserObj.getString("last_name")
                        // These company and reference reads sit outside the inner try, so a
                        // failure here goes to the outer catch, ends the whole page's parsing and
                        // skips the adapter and progress updates.
                        val companyObj = jsonObject.getJSONObject("company")
                        val companyId = companyObj.getInt("id")
                        quotationModel.companyId = companyId
                        val companyPic = companyObj.getString("imagePath")
                        val companyName = companyObj.getString("name")
                        val referanceNo = jsonObject.getString("reference_no")
                        val isPublic = jsonObject.getBoolean("is_public")
                        try {
                            val trade_type = jsonObject.getString("trade_type")
                            val trade_obj = jsonObject.getJSONObject("industry_type")
                            val industry_type = trade_obj.getString("industry_type")
                            // publishDate is set only when this check passes; dateConvert's result
                            // is asserted non-null, so a null result throws and the inner catch
                            // skips the row.
                            if (!jsonObject.getString("publish_date").equals(null)) {
                                val publishDate = jsonObject.getString("publish_date")
                                val firstPublishDate = StaticFunctions.dateConvert(publishDate)!!
                                quotationModel.publishDate = firstPublishDate
                            }
                            var endDate: String? = null
                            // A JSON null valid_till marks the quotation expired; otherwise
                            // convertAndCheckExpiry decides from the date.
                            if (!(jsonObject["valid_till"].equals(null))) {
                                endDate = jsonObject.getString("valid_till")
                                quotationModel.isExpired = StaticFunctions.convertAndCheckExpiry(endDate)
                            } else {
                                quotationModel.isExpired = true
                            }
                            quotationModel.validDate = StaticFunctions.dateConvert(endDate)
                            // Holds the sub-category's industry_type, or null when
                            // industry_sub_cat is JSON null.
                            val industry_sub_cat = if (!(jsonObject["industry_sub_cat"].equals(null))) {
                                object_two = jsonObject.getJSONObject("industry_sub_cat")
                                object_two.getString("industry_type")
                            } else {
                                null
                            }
                            // The first of new_insurance, trade, logistics, service,
                            // new_inspection, new_warehouse and arbitrationQuotation that is not
                            // JSON null sets qutationName, title and the items, so this order
                            // decides which one wins when several are present. get throws when a
                            // key is absent, so every earlier key must exist, even as null, for a
                            // later one to be checked; otherwise the row is skipped.
                            if (!(jsonObject.get("new_insurance").equals(null))) {
                                quotationModel.qutationName = "Insurance"
                                object_two = jsonObject.getJSONObject("new_insurance")
                                val insuranceName = object_two.getString("insurance_type")
                                // tradeItemArray is asserted non-null, so QuotationModel must
                                // start with a list.
                                quotationModel.tradeItemArray!!.add(insuranceName)
                                quotationModel.title = "Insurance Type"
                            } else if (!(jsonObject["trade"].equals(null))) {
                                quotationModel.qutationName = "Trade"
                                obj = jsonObject.getJSONObject("trade")
                                val jsonArrayProduct = obj.getJSONArray("product")
                                quotationModel.title = "Products"
                                val sizeProduct = jsonArrayProduct.length()
                                // Each product adds its name in array order, e.g. two products
                                // give two items.
                                for (j in 0 until sizeProduct) {
                                    val objProduct = jsonArrayProduct.getJSONObject(j)
                                    val prodName = objProduct.getString("name")
                                    quotationModel.tradeItemArray!!.add(prodName)

                                }


                            } else if (!(jsonObject["logistics"].equals(null))) {
                                quotationModel.qutationName = "Logistic"
                                obj = jsonObject.getJSONObject("logistics")
                                // isNull(0) is also true for an empty array, so an empty
                                // logistics_freight falls through to custom_logistics, and if both
                                // are empty, to logistic_category.
                                if (!obj.getJSONArray("logistics_freight").isNull(0)) {
                                    val jsonArrayLogistics = obj.getJSONArray("logistics_freight")
                                    val sizeLogistics = jsonArrayLogistics.length()
                                    for (j in 0 until sizeLogistics) {
                                        val objLogistics = jsonArrayLogistics.getJSONObject(j)
                                        val pol = objLogistics.getString("pol")
                                        val pod = objLogistics.getString("pod")
                                        // Each freight entry adds pol then pod, so two entries
                                        // give four items: pol1, pod1, pol2, pod2.
                                        quotationModel.tradeItemArray!!.add(pol)
                                        quotationModel.tradeItemArray!!.add(pod)
                                        quotationModel.title = "POL&POD"

                                    }
                                } else if (!obj.getJSONArray("custom_logistics").isNull(0)) {
                                    val jsonArrayLogistics = obj.getJSONArray("custom_logistics")
                                    val sizeLogistics = jsonArrayLogistics.length()
                                    for (j in 0 until sizeLogistics) {
                                        val objCustom = jsonArrayLogistics.getJSONObject(j)
                                        val chargesfor = objCustom.getString("charges_for")
                                        quotationModel.tradeItemArray!!.add(chargesfor)
                                        quotationModel.title = "Charges For"
                                    }

                                } else {
                                    // Neither array has a first entry, so the category alone is
                                    // listed under the title "No data".
                                    val logisticCategory = obj.getString("logistic_category")
                                    quotationModel.tradeItemArray!!.add(logisticCategory)
                                    quotationModel.title = "No data"
                                }

                            } else if (!(jsonObject["service"].equals(null))) {
                                quotationModel.qutationName = "Service"
                                obj = jsonObject.getJSONObject("service")
                                val page_one_title = obj.getString("service_address")
                                quotationModel.tradeItemArray!!.add(page_one_title)
                                quotationModel.title = "Service Title"

                            }else if (!(jsonObject["new_inspection"].equals(null))) {
                                quotationModel.qutationName = "Inspection"
                                obj = jsonObject.getJSONObject("new_inspection")
                                val page_one_title = obj.getString("inspection_type")
                                quotationModel.tradeItemArray!!.add(page_one_title)
                                quotationModel.title = "Inspection Type"

                            }else if (!(jsonObject["new_warehouse"].equals(null))) {
                                quotationModel.qutationName = "Warehouse"
                                obj = jsonObject.getJSONObject("new_warehouse")
                                val page_one_title = obj.getString("location")
                                quotationModel.tradeItemArray!!.add(page_one_title)
                                quotationModel.title = "location"

                            }else if (!(jsonObject["arbitrationQuotation"].equals(null))) {
                                quotationModel.qutationName = "Arbitration"
                                obj = jsonObject.getJSONObject("arbitrationQuotation")
                                // A JSON null networkName lists the additional charges instead.
                                if (!obj.isNull("networkName")) {
                                    val page_one_title = obj.getString("networkName")
                                    quotationModel.tradeItemArray!!.add(page_one_title)
                                    quotationModel.title = "Counter Party"
                                } else {
                                    // This branch lists each additional charge's charges_for and
                                    // sets no title.
                                    val arbArray =
                                        obj.getJSONArray("arbitration_additional_charges")
                                    val size = arbArray.length()
                                    for (j in 0 until size) {
                                        val charges = arbArray.getJSONObject(j)
                                        val p = charges.getString("charges_for")
                                        quotationModel.tradeItemArray!!.add(p)

                                    }

                                }
                            } else {
                                // No known type field is set, so only the title is set, and the
                                // type name and items keep their defaults.
                                quotationModel.title = "No data"
                            }
                            // Every parsed row is tagged "Received", which visibiltyClick forwards
                            // as the qutationType extra.
                            quotationModel.qutationType = "Received"
                            quotationModel.isPublic = isPublic
                            quotationModel.referanceNo = referanceNo
                            quotationModel.senderEmail = email
                            quotationModel.fullName = fullName
                            quotationModel.companyName = companyName
                            quotationModel.industryType = industry_type
                            quotationModel.industryDescription = industry_sub_cat
                            quotationModel.tradeType = trade_type
                            quotationModel.companyPic = companyPic
                        } catch (e: Exception) {
                            // A parse failure in one row skips only that row; later rows and the
                            // empty-state, adapter and progress-bar updates below still run.
                            continue
                        }

                        // Only rows with a real employee user and no parse error in the inner
                        // block reach this point.
                        usersArray!!.add(quotationModel)
                    }
                }
                // Page 1 builds a fresh adapter over usersArray, while later pages only refresh
                // the existing one. An empty first page shows li_noData and builds no adapter.
                if (page == 1) {
                    if (usersArray!!.isEmpty()) {
                        li_noData?.setVisibility(View.VISIBLE)
                    } else {
                        li_noData?.setVisibility(View.GONE)
                        setAdapter()
                    }
                } else {
                    quotationAdapterRecevied?.notifyDataSetChanged()
                }
                // Both progress indicators are cleared on success; notifyError clears only the mini
                // indicator.
                if (liProgress!!.visibility == View.VISIBLE) {
                    hideProgressBar()
                }
                if (miniLoadingProgress!!.visibility == View.VISIBLE) {
                    hideMiniProgressBar()
                }
            } catch (e: Exception) {
            }
        }

    }


    /**
     * Hides the small loader that showMiniProgress showed for a next-page request.
     */
    private fun hideMiniProgressBar() {
        miniLoadingProgress!!.hide()
    }

    /**
     * Hides the full-screen loader and reveals layoutBubble in the same step.
     */
    private fun hideProgressBar() {
        liProgress!!.visibility = View.GONE
        layoutBubble?.visibility=View.VISIBLE
    }

    /**
     * The context is stored here before onCreateView, where createObjects and setFilter depend on
     * it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        rcontext = context
    }

    /**
     * Each call gives the passed RecyclerView a new vertical layout manager and a
     * QuotationItemAdapter over returnedArray; a null recyclerView is left untouched.
     */
    override fun setOverLapRecycler(
        recyclerView: RecyclerView?,
        returnedArray: java.util.ArrayList<String>?
    ) {

        Log.d("array", usersArray.toString())
        var quotationTagAdapter: QuotationItemAdapter? = null

        quotationTagAdapter = QuotationItemAdapter(rcontext!!, LayoutType.LinearLayout, returnedArray)
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setLayoutManager(mLayoutManager)
        recyclerView?.setAdapter(quotationTagAdapter)
    }


    /**
     * Builds the adapter over usersArray with this fragment as its listener. Nested scrolling is
     * turned off on the list, and the adapter's click listener is set to this fragment so row
     * actions reach visibiltyClick.
     */
    private fun setAdapter() {
        quotationAdapterRecevied = QuotationAdapter(usersArray, rcontext, this);
        layoutManager = LinearLayoutManager(context)
        rv_quotation!!.isNestedScrollingEnabled = false
        rv_quotation!!.layoutManager = layoutManager
        rv_quotation!!.adapter = quotationAdapterRecevied
        quotationAdapterRecevied!!.visibiltyClickListener = this
        // The scroll listener is set each time setAdapter runs, replacing any earlier listener on
        // the same list.
        setScrollListener()
    }

    /**
     * Clearing first keeps exactly one paging listener on the list.
     */
    private fun setScrollListener() {
        rv_quotation!!.clearOnScrollListeners()
        rv_quotation!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // load the next page once the list reaches its bottom
                if (!recyclerView.canScrollVertically(1)) {
                    // totalPages is set by the first response; the scroll listener exists only
                    // after that response, so it is not null here. isLoading keeps further
                    // scroll events from asking for another page until this one has answered.
                    if (!isLoading && totalPages!! > page) {
                        isLoading = true
                        // page is raised before the request so volleyRequest asks for the next
                        // page; notifyError lowers it again if that request fails.
                        page = page + 1
                        showMiniProgress()
                        volleyRequest(page)
                        return
                    }
                }
                // Once the last page is loaded the list's padding is removed, e.g. totalPages 3
                // and page 3.
                if (totalPages!! == page) {
                    rv_quotation!!.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    /**
     * Shown only for next-page requests; notifySuccess and notifyError hide it.
     */
    private fun showMiniProgress() {
        miniLoadingProgress!!.visibility = View.VISIBLE
    }

    /**
     * Order matters here. createObjects needs rcontext from onAttach, setFilter and the liSearch
     * listener need the views from bindViews, and getBundleData throws when the arguments lack
     * "filtersObj" or "title".
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_quotation_recevied, container, false)

        createObjects()
        bindViews()
        getBundleData()
        setFilter()
        liSearch!!.setOnClickListener {
            val intent = Intent(context, QuotationFilterActivity::class.java)
            intent.putExtra("isQuotation", true)
            startActivity(intent)
        }

        // With no network nothing is requested, so the progress views stay as the layout left
        // them. onResume loads page 1 itself when a filter or reset flag is set.
        if (StaticFunctions.isNetworkAvailable(requireContext()) && !QuotationTabsFragment.filterApplyed!! && !QuotationTabsFragment.reset!!) {
            volleyRequest(page)
        }
        return fragmentView
    }

    /**
     * Sets up the horizontal filter strip with an AdapterQuotationFilter built without arguments.
     */
    private fun setFilter() {
        val adapterFilter = AdapterQuotationFilter()
        val mLayoutManager: LinearLayoutManager =
            LinearLayoutManager(rcontext!!, LinearLayoutManager.HORIZONTAL, false)
        rv_filters?.layoutManager = mLayoutManager
        rv_filters?.adapter = adapterFilter

    }

    /**
     * Requires arguments with a JSON string under "filtersObj", which throws when invalid or
     * absent, and a "title", which throws a NullPointerException when absent. A title containing
     * "All" becomes "all&page=", and any other, e.g. "Trade", becomes "Trade&page=".
     */
    private fun getBundleData() {
        filtersObj = JSONObject(requireArguments().getString("filtersObj")!!)
        title = requireArguments().getString("title")
        if (title == null) {
            throw NullPointerException()
        } else {
            if (title!!.contains("All")) title = "all&page=" else title = "$title&page="
        }
    }

    /**
     * Must run before setFilter, setAdapter and the progress helpers, which dereference these
     * views.
     */
    private fun bindViews() {
        tvRedDot=fragmentView.findViewById(R.id.tvRedDot)
        li_noData = fragmentView.findViewById(R.id.li_noData)
        liSearch = fragmentView.findViewById(R.id.liSearch)
        rv_quotation = fragmentView.findViewById(R.id.rv_quotation)
        rv_filters = fragmentView.findViewById(R.id.rv_filters)
        miniLoadingProgress = fragmentView.findViewById(R.id.miniLoadingProgress)
        layoutBubble = fragmentView.findViewById(R.id.layoutBubble)
        liProgress = fragmentView.findViewById(R.id.liProgress)
    }


    /**
     * onResume also runs right after the first onCreateView, so the red dot and any flag-driven
     * reload apply on first display too. Both QuotationTabsFragment flags are asserted non-null.
     */
    override fun onResume() {
        super.onResume()
        if (QuotationTabsFragment.filterApplyed!!){
            tvRedDot?.show()
        }else{
            tvRedDot?.hide()
        }
        // When filters were applied or reset, the list is emptied and page 1 is fetched again.
        if (QuotationTabsFragment.filterApplyed!! || QuotationTabsFragment.reset!!) {
            if (StaticFunctions.isNetworkAvailable(requireContext())) {
                // The list is emptied in place, so an adapter built earlier shows no rows until
                // setAdapter runs again.
                usersArray!!.clear()
                quotationAdapterRecevied?.notifyDataSetChanged()
                // Resetting to page 1 makes notifySuccess rebuild the adapter through setAdapter.
                page = 1
                volleyRequest(page)
            }
        }
    }

    /**
     * Sends {"filters": ...} built by serializing QuotationTabsFragment.filters with Gson and
     * reparsing it as a JSONObject. The page number is appended to the received-quotations URL,
     * e.g. page 2 adds "2". The answer arrives in notifySuccess or notifyError on this fragment,
     * since createObjects passes it to VolleyService as the callback.
     */
    private fun volleyRequest(page: Int) {
        val mainObject = JSONObject()
        val gson = GsonBuilder().create()
        mainObject.put("filters", JSONObject(gson.toJson(QuotationTabsFragment.filters)))
        Log.d("page", "total pages $totalPages current page $page")
        Log.d("filterobjss", JSONObject(gson.toJson(mainObject)).toString())
        Log.d("filterobjsssss", (mainObject).toString())
        if (volleyService != null) {
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.newQuotationReceviedUrl + page,
                mainObject,
                token!!
            )
        }

    }

    /**
     * After the base handling and error display, a failed received-quotations request clears
     * isLoading. For pages above 1 it also lowers page and hides the small loader, so the next
     * scroll to the bottom asks for the same page again, e.g. page 2 fails, page returns to 1, and
     * the next bottom scroll requests 2. A failed page 1 leaves page at 1 and the full loader as
     * it was.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        super.notifyError(requestType, error, url, netWorkResponse)
        showErrorBody(error)
        if (url.contains(Urls.newQuotationReceviedUrl)) isLoading = false
        if (url.contains(Urls.newQuotationReceviedUrl) && page > 1) {
            page = page - 1
            miniLoadingProgress?.hide()
        }
    }

    /**
     * Runs on each view creation, so every new view starts with an empty list and page 1.
     */
    private fun createObjects() {
        token = rcontext!!.getStringFromLoginPref(rcontext!!, "token")
        volleyService = VolleyService(this, rcontext!!)
        usersArray = ArrayList()
        page = 1
    }

    /**
     * PDF responses get only the base class handling.
     */
    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

    /**
     * Forwards the raw sharing_link into the in-app forward screen as chat text, with message id 0
     * and an empty file.
     */
    override fun hiwacShare() {
        val intent = Intent(requireContext(), FrwdMsgActivity::class.java)
        intent.putExtra(Constants.CHAT_TXT, modelClicked!!.sharing_link)
        intent.putExtra(Constants.MSG_ID, 0)
        intent.putExtra(Constants.CHAT_FILE, "")
        startActivity(intent)
    }



    /**
     * Prefixes Constants.quotationSharingLink to the row's sharing_link and offers it as plain
     * text through the system chooser.
     */
    override fun otherAppShare() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT,
            Constants.quotationSharingLink + modelClicked!!.sharing_link)
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * Array responses are ignored by this screen.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {

    }

    /**
     * String responses are ignored by this screen.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
    }

    /**
     * Required by a listener interface; no action is taken.
     */
    override fun onItemClick() {
    }
}
