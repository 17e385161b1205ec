/*
 * Shows the contracts the user has received as a paged, filterable list. createObjects reads the
 * login token and employee id, then allContractsVolleyRequest posts the filters held by
 * QuotationTabsFragment for one page, and VolleyService answers through notifySuccess or
 * notifyError. notifySuccess turns each result into a ContractsModel in contractsArray, a list
 * shared with AdapterContract, and builds a new adapter for page 1 or refreshes the current one
 * for later pages. A scroll listener asks for the next page at the bottom of the list, guarded by
 * isLoading and totalPages. onAttach must run before onCreateView, because init dereferences
 * mContext.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.gson.GsonBuilder
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.quotationsactivities.QuotationFilterActivity
import com.tech.hailu.adapters.AdapterContract
import com.tech.hailu.adapters.QuotationItemAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.fragments.quotationsfragments.QuotationTabsFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the Volley result callbacks for the contracts request, and the row callbacks that
 * AdapterContract receives when this fragment is passed to it twice in setContractAdapter.
 */
class ReceviedContractFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IOverLapQuotation,Communicator.IVisibilty {
    private var volleyService: VolleyService? = null
    private var liProgress: View? = null
    private var liNoData: LinearLayout? = null
    private var rv_filters: RecyclerView? = null
    private var rc_contract: RecyclerView? = null
    private var liSearch: LinearLayout? = null
    private var token: String? = null
    private var mContext: Context? = null
    /**
     * Number of the page most recently asked for. notifySuccess compares each response's page with
     * it, and notifyError steps it back after a failed next-page load.
     */
    private var page = 1
    /**
     * True from the moment the scroll listener asks for a further page until that request succeeds
     * or fails, so only one next-page request is in flight.
     */
    private var isLoading = false
    /**
     * Page count from the last successful response. It stays null until then, which is why the
     * scroll listener is attached only after a successful page-1 response.
     */
    private var totalPages: Int? = null
    /**
     * The same list instance is handed to AdapterContract, so clearing or appending here changes
     * what the adapter shows once it is notified.
     */
    private var contractsArray: ArrayList<ContractsModel>? = null
    private var adapterContract: AdapterContract? = null
    private var miniLoadingProgress: ProgressBar? = null
    private var layoutBubble: View? = null
    /**
     * Employee id read from the login preferences; notifySuccess compares it with each contract's
     * sender id to work out who the other party is.
     */
    private var myEmployeeId: Int? = null
    private var btn_retry: Button? = null

    //for filters purpose
    private var tvRedDot: TextView? = null
    private var li_noInternet: LinearLayout? = null
    /**
     * A type of "networkProfile" opens the other participant's network page. Any other type opens
     * the contract room with the whole model. The position must index contractsArray as the
     * adapter sees it.
     */
    override fun visibiltyClick(position: Int, type: String) {
        if (type.equals("networkProfile")){
            val intent = Intent(activity, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId",contractsArray!![position].otherParticipantId as Serializable?)
            startActivity(intent)

        }else {
            val intent = Intent(context, ContractRoomActivity::class.java)
            intent.putExtra("model", contractsArray!![position])
            startActivity(intent)

        }

    }

    override fun onItemClick() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain every id that bindViews and the no-internet branch of init look
        // up; hide and show are called with !! on some of them later.
        val view = inflater.inflate(R.layout.fragment_all_contracts, container, false)
        init(view)
        return view
    }




    /**
     * Runs after init on first display as well, so when a filter flag is already set a second
     * page-1 request can follow the one from init. Both answers are accepted, and each page-1
     * answer clears the list before adding, so rows are not duplicated.
     */
    override fun onResume() {
        super.onResume()
        // for filter purpose
        if (QuotationTabsFragment.filterApplyed!!){
            tvRedDot?.let { show(it) }
        }else{
            tvRedDot?.let { hide(it) }
        }
        if (QuotationTabsFragment.filterApplyed!! || QuotationTabsFragment.reset!!){
            if (StaticFunctions.isNetworkAvailable(requireContext())){
                // The list is emptied in place, so the current adapter shows no rows until the
                // page-1 response builds a new adapter.
                contractsArray!!.clear()
                adapterContract?.notifyDataSetChanged()
                // Resetting page before the request lets the page-1 response pass the page check
                // in notifySuccess and rebuild the adapter through setContractAdapter.
                page = 1
                allContractsVolleyRequest(1)

            }
        }
    }

    /**
     * createObjects must run before the first request, because allContractsVolleyRequest uses
     * volleyService and token, which it sets up.
     */
    private fun init(view: View) {
        createObjects()
        bindViews(view)
        liSearch?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, QuotationFilterActivity::class.java)
                // The filter screen is shared with quotations; the false flag asks it for the
                // contract variant, and the chosen filters are picked up in onResume.
                intent.putExtra("isQuotation", false)
                startActivity(intent)
            }
        })
        // Offline at creation shows the no-internet panel instead of requesting anything. The
        // retry button is bound only in that case, and a tap while still offline does nothing.
        if (StaticFunctions.isNetworkAvailable(requireContext())){

            allContractsVolleyRequest(page)
        }else{
             btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            li_noInternet?.visibility = LinearLayout.VISIBLE
            btn_retry?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (StaticFunctions.isNetworkAvailable(requireContext())) {
                        li_noInternet?.visibility = LinearLayout.GONE
                        allContractsVolleyRequest(page)
                    }

                }
            })
        }
    }

    /**
     * The page argument shadows the field, so the URL uses whatever page the caller passes. With
     * page 3 the request goes to receivedContratsUrl followed by "3".
     */
    private fun allContractsVolleyRequest(page: Int) {
        // Only the first page uses the full-screen progress; later pages rely on the small
        // progress bar that the scroll listener shows before calling here.
        if (page <= 1) {
            liProgress?.let { show(it) }
            layoutBubble?.let { hide(it) }
        }

        val filtersObject = JSONObject()
        val filters = GsonBuilder().create()
        // The body is {"filters": ...} built from Gson's serialisation of the shared filter
        // object, which must come out as a JSON object for the JSONObject constructor to accept
        // it.
        filtersObject.put("filters", JSONObject(filters.toJson(QuotationTabsFragment.filters)))
        Log.d("contractFilters", filtersObject.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.receivedContratsUrl + page,
            filtersObject,
            token!!
        )
    }

    /**
     * Needs mContext set by onAttach. It reads the employee id and token from the login
     * preferences and gives VolleyService this fragment as its result listener.
     */
    private fun createObjects() {
        contractsArray = ArrayList()
        myEmployeeId = getIntFromLoginPref(mContext!!, mContext!!, "myEmployId")
        volleyService = VolleyService(this, mContext!!)
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")


    }

    private fun bindViews(view: View) {
        tvRedDot = view.findViewById(R.id.tvRedDot)
        rv_filters = view.findViewById(R.id.rv_filters)
        rc_contract = view.findViewById(R.id.rc_contract)
        liSearch = view.findViewById(R.id.liSearch)
        miniLoadingProgress = view.findViewById(R.id.miniLoadingProgress)
        layoutBubble = view.findViewById(R.id.layoutBubble)
        liProgress = view.findViewById(R.id.liProgress)
        liNoData = view.findViewById(R.id.liNoData)
    }

    /**
     * Called only for page-1 responses. With rows it hides the empty panel, builds a fresh adapter
     * over contractsArray and attaches the paging listener; with none it shows the empty panel and
     * attaches no listener.
     */
    private fun setContractAdapter() {
        if (contractsArray!!.size > 0) {
            liNoData?.let { hide(it) }
            adapterContract = AdapterContract(mContext!!, contractsArray!!, this, this)
            rc_contract?.layoutManager = LinearLayoutManager(activity)
            rc_contract?.adapter = adapterContract
            setScrollListener()
        } else {
            liNoData?.let { show(it) }
        }

    }

    private fun setScrollListener() {
        // Clearing first keeps each page-1 reload from stacking another listener that would ask
        // for pages again.
        rc_contract!!.clearOnScrollListeners()
        rc_contract!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list cannot move further down. With
                // totalPages 3 and page 1, reaching the bottom raises page to 2 and requests it;
                // at page 3 nothing more is asked for.
                if (!recyclerView.canScrollVertically(1)) {
                    // We have reached the bottom of the list. isLoading keeps further scroll
                    // events from asking for another page until this one has answered.
                    if (!isLoading && totalPages!! > page) {
                        isLoading = true
                        page += 1
                        showMiniProgress()
                        allContractsVolleyRequest(page)
                        return
                    }
                }
                // Checked on every scroll event; once the last page has been loaded the list's
                // padding is set to zero.
                if (totalPages!! == page) {
                    rc_contract!!.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    private fun showMiniProgress() {
        show(miniLoadingProgress!!)
    }


    /**
     * Keeps the context for later use; createObjects, setContractAdapter and setOverLapRecycler
     * all dereference it with !!.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Handles only responses whose URL contains the received-contracts address. Other URLs from
     * the same VolleyService fall through untouched.
     */
    override fun notifySuccess(
        requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?
    ) {

        if (url.contains(Urls.receivedContratsUrl)) {
            // Cleared before the page check so a dropped response still lets the scroll listener
            // ask again.
            isLoading = false
            // A response whose page differs from the page last asked for is dropped, so a late
            // answer after a filter reset cannot mix into the new list.
            if (response!!.getInt("page") != this.page) return
            totalPages = response!!.getInt("totalPages")
            val totalRecords = response.getInt("totalRecords")
            val recordsPerPage = response.getInt("recordsPerPage")
            var page = response.getInt("page")
            // The local page equals this.page after the check above; a page-1 answer empties the
            // list so a reload replaces rather than appends.
            if (page == 1) contractsArray!!.clear()
            val resultArray = response.getJSONArray("result")
            var isLoadFinish = false

            // Each result becomes one ContractsModel. A missing key throws a JSONException from
            // getInt, getString or getJSONObject.
            for (i in 0 until resultArray.length()) {
                val contractModel = ContractsModel()
                val cObject = resultArray.getJSONObject(i)
                cObject.getInt("id")
                contractModel.contractId = cObject.getInt("id")
                contractModel.red_dot = cObject.getBoolean("blink_status")
                val senderObject = cObject.getJSONObject("sender")
                contractModel.senderId = senderObject.getInt("id")
                var senderEditerName: String? = ""
                var senderComImage: String = ""
                var senFirstName: String? = ""
                var senLastName: String? = ""
                var sAddress: String? = ""
                // isNull is true both for a missing "user" key and for a JSON null, so a sender
                // without a user account keeps empty name strings.
                if (!senderObject.isNull("user") ) {
                    val userObject = senderObject.getJSONObject("user")
                    val personalDetails = userObject.getJSONObject("user")
                    senFirstName = personalDetails.getString("first_name")
                    senLastName = personalDetails.getString("last_name")
                    senderEditerName = personalDetails.getString("username")
                   contractModel.senderUserName = senderEditerName
                    contractModel.senderFirstName = senFirstName
                    contractModel.senderLastName = senLastName

                    // JSONObject.NULL compares equal to null, so this test is true only when
                    // "imgUrl" holds a real value; get still throws if the key is missing.
                    if (!userObject.get("imgUrl").equals(null)) {
                        val imgUrl = userObject.getJSONObject("imgUrl")
                        contractModel.senderImagePath = imgUrl.getString("imagePath")

                    }
                }
                var senderCompanyName: String = ""
                if (!senderObject.isNull("company")) {
                    val companyObject = senderObject.getJSONObject("company")
                    senderCompanyName = companyObject.getString("name")
                    if (!companyObject.get("imagePath").equals(null)) {
                        senderComImage = companyObject.getString("imagePath")
                        contractModel.senderCompanyImg = senderComImage

                    }
                    // The address is joined in a fixed order. With "12 Main St", "Lyon", "ARA" and
                    // "France" it reads "12 Main St, Lyon, ARA, France".
                    sAddress = companyObject.getString("address_line1")
                    val city = companyObject.getString("city")
                    val country = companyObject.getString("country")
                    val state = companyObject.getString("state_province")
                    if (!companyObject.get("signaturePath").equals(null)) {
                        contractModel.signaturePath = companyObject.getString("signaturePath")

                    }
                    if (!companyObject.get("stampPath").equals(null)) {
                        contractModel.stampPath = companyObject.getString("stampPath")

                    }


                    contractModel.senderCompanyName = senderCompanyName
                    contractModel.senderCompanyAddress =
                        "$sAddress, $city, $state, $country"

                }
                // The receiver is parsed the same way as the sender, but no signature or stamp
                // paths are read from the receiver's company.
                val receiverObject = cObject.getJSONObject("receiver")
                contractModel.receiverId = receiverObject.getInt("id")

                var reEditerName: String? = ""
                var reCompanyImage: String = ""
                var reFirstName: String? = ""
                var reLastName: String? = ""
                if (!receiverObject.isNull("user")) {
                    val userObject = receiverObject.getJSONObject("user")
                    val personalDetails = userObject.getJSONObject("user")
                    reFirstName = personalDetails.getString("first_name")
                    reLastName = personalDetails.getString("last_name")
                    reEditerName = personalDetails.getString("username")
                    contractModel.receiverUserName = reEditerName
                    contractModel.receiverFirstName = reFirstName
                    contractModel.receiverLastName = reLastName

                    if (!userObject.get("imgUrl").equals(null)) {
                        val imgUrl = userObject.getJSONObject("imgUrl")
                        contractModel.receiverImagePath = imgUrl.getString("imagePath")

                    }
                }

                var receiverCompanyName: String = ""
                if (!receiverObject.isNull("company")) {
                    val companyObject = receiverObject.getJSONObject("company")
                    receiverCompanyName = companyObject.getString("name")
                    if (!companyObject.get("imagePath").equals(null)) {
                        reCompanyImage = companyObject.getString("imagePath")
                        contractModel.recieverCompanyImage = reCompanyImage

                    }

                    val address_1 = companyObject.getString("address_line1")
                    val city = companyObject.getString("city")
                    val country = companyObject.getString("country")
                    val state = companyObject.getString("state_province")
                    contractModel.recieverCompanyName = receiverCompanyName

                    contractModel.recieverCompanyAddress = "$address_1, $city, $state, $country"

                }
                // The other participant is whichever side is not the current employee. With
                // myEmployeeId 7, sender 7 and receiver 9, otherParticipantId becomes 9 and the
                // receiver's company name and picture are used; visibiltyClick later opens that
                // id's profile.
                if (contractModel.senderId == myEmployeeId) {
                    contractModel.otherParticipantId = contractModel.receiverId
                    contractModel.otherParticipantCompanyName = receiverCompanyName
                    contractModel.otherParticipantCompanyPic = reCompanyImage

                } else {
                    contractModel.otherParticipantId = contractModel.senderId
                    contractModel?.otherParticipantCompanyName = senderCompanyName
                    contractModel.otherParticipantCompanyPic = senderComImage

                }
                val quotationObject = cObject.getJSONObject("quotation")
                contractModel.quotationId = quotationObject.getInt("id")
                contractModel.sharing_link = quotationObject.getString("sharing_link")
                contractModel.referenceNo = quotationObject.getString("reference_no")
                contractModel.tradeType = quotationObject.getString("trade_type")
                val publishDate = quotationObject.getString("publish_date")
                var published = StaticFunctions.dateConvert(publishDate)
                // dateConvert must return a non-null string for the publish date, or the !! throws
                // and the rest of the response is not processed.
                contractModel.publishDate = published!!
                contractModel.validTill = quotationObject.getString("valid_till")
                val industryObject = quotationObject.getJSONObject("industry_type")
                val industryName = industryObject.getString("industry_type")
                contractModel.industryType = industryName
                if (!quotationObject.get("industry_sub_cat").equals(null)) {
                    val industryObject = quotationObject.getJSONObject("industry_sub_cat")
                    val industryName = industryObject.getString("industry_type")
                    contractModel.industrySubType = industryName
                }

                //                            insuarnce quotation model
                if (!quotationObject.get("new_insurance").equals(null)) {
                    contractModel.qutationName = "Insurance"
                    val insuranceObject = quotationObject.getJSONObject("new_insurance")
                    val insuranceName = insuranceObject.getString("insurance_type")
                    contractModel.tradeItemArray!!.add(insuranceName)
                    contractModel.title = "Insurance Type"
                    contractModel.viewType = 2
                    //                                trade Quotation model
                } else if (!quotationObject.get("trade").equals(null)) {
                    val tradeObject = quotationObject.getJSONObject("trade")
                    // Every product name is added in server order, so a trade with three products
                    // gives three items under "Products".
                    val tradeArray = tradeObject.getJSONArray("product")
                    contractModel.title = "Products"
                    contractModel.qutationName = "Trade"
                    contractModel.viewType = 0

                    for (j in 0 until tradeArray.length()) {

                        val productObject = tradeArray.getJSONObject(j)
                        val productName = productObject.getString("name")
                        contractModel.tradeItemArray!!.add(productName)

                    }

//                                logistic quotation model

                } else if (!quotationObject.get("logistics").equals(null)) {
                    contractModel.qutationName = "Logistic"
                    contractModel.viewType = 1
                    val logisticObject = quotationObject.getJSONObject("logistics")
                    val getArray = logisticObject.getJSONArray("logistics_freight")
                    // isNull(0) is also true for an empty array, so an empty logistics_freight
                    // falls back to custom_logistics, and when that is empty too the logistic
                    // category is shown under "No data".
                    if (getArray.isNull(0)) {
                        val array = logisticObject.getJSONArray("custom_logistics")
                        if (!array.isNull(0)) {
                            val array = logisticObject.getJSONArray("custom_logistics")
                            for (k in 0 until array.length()) {

                                val chargesObject = array.getJSONObject(k)
                                val chargName = chargesObject.getString("charges_for")
                                contractModel.tradeItemArray!!.add(chargName)
                                contractModel.title = "Charges For"

                            }
                        } else {
                            val logistCat = logisticObject.getString("logistic_category")
                            contractModel.tradeItemArray!!.add(logistCat)
                            contractModel.title = "No data"

                        }


                    } else {
                        // Each freight entry adds two items, its pol and then its pod, so two
                        // entries give four items in the order pol, pod, pol, pod.
                        val array = logisticObject.getJSONArray("logistics_freight")
                        for (k in 0 until array.length()) {

                            val chargesObject = array.getJSONObject(k)
                            val chargName = chargesObject.getString("pol")
                            val getLocation = chargesObject.getString("pod")
                            contractModel.tradeItemArray!!.add(chargName)
                            contractModel.tradeItemArray!!.add(getLocation)
                            contractModel.title = "POL&POD"

                        }
                    }


                } else if (!quotationObject.get("service").equals(null)){
                    contractModel.qutationName = "Service"
                    contractModel.viewType = 6
                    val serviceObject = quotationObject.getJSONObject("service")
                    var serviceTitle = serviceObject.getString("service_title")
                    contractModel.tradeItemArray!!.add(serviceTitle)
                    contractModel.title = "Service Title"

                }else if (!quotationObject.get("new_inspection").equals(null)){
                    contractModel.qutationName = "Inspection"
                    contractModel.viewType = 3
                    val inspObject = quotationObject.getJSONObject("new_inspection")
                    val inspectionType = inspObject.getString("inspection_type")
                    val inspectionCat = inspObject.getString("inspection_category")
                    // Only the inspection category is shown; the inspection type is read but not
                    // stored.
                    contractModel.tradeItemArray!!.add(inspectionCat)
                    contractModel.title = "Inspection Type"

                }else if (!quotationObject.get("new_warehouse").equals(null)){
                    contractModel.qutationName = "Warehouse"
                    contractModel.viewType = 5
                    val warhouseObject = quotationObject.getJSONObject("new_warehouse")
                    val locationName = warhouseObject.getString("location")
                    contractModel.tradeItemArray!!.add(locationName)
                    contractModel.title = "location"
                }else if (!quotationObject.get("arbitrationQuotation").equals(null)){
                    contractModel.qutationName = "Arbitration"
                    contractModel.viewType = 4
                    val arbitrationObject = quotationObject.getJSONObject("arbitrationQuotation")
                    // A named network is shown as the counter party; otherwise the additional
                    // charges are listed, and title is not assigned in that case.
                    if (!arbitrationObject.get("networkName").equals(null)) {
                        val networkName = arbitrationObject.getString("networkName")
                        contractModel.tradeItemArray!!.add(networkName)
                        contractModel.title = "Counter Party"

                    }else{
                        val chargesArray = arbitrationObject.getJSONArray("arbitration_additional_charges")
                        for (k in 0 until chargesArray.length()) {

                            val chargesObject = chargesArray.getJSONObject(k)
                            val chargName = chargesObject.getString("charges_for")
                            contractModel.tradeItemArray!!.add(chargName)

                        }
                    }

                }
                else{
                    contractModel.title = "No data"
                }

                // Appended after the existing rows, so page 2 results follow page 1 in the same
                // list.
                contractsArray!!.add(contractModel)
            }
            // Page 1 builds a new adapter and scroll listener; later pages only refresh the
            // adapter that already holds the shared list.
            if (page == 1) {
                setContractAdapter()

            } else {
                adapterContract!!.notifyDataSetChanged()
            }
            // The full-screen progress is visible only for page-1 loads; hiding it also shows
            // layoutBubble again.
            if (liProgress!!.visibility == View.VISIBLE) {
                hideProgressBar()
            }

            if (miniLoadingProgress!!.visibility == View.VISIBLE || isLoadFinish) {
                hideMiniProgressBar()
            }

        }


    }

    /**
     * On failure a next-page load is undone: page goes back by one so the next scroll to the
     * bottom asks for the same page again. With page 3 failing while the small progress shows,
     * page returns to 2.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?, url: String, netWorkResponse: Int?
    ) {
        if (url.contains(Urls.receivedContratsUrl)) {
            isLoading = false
            // The small-progress check tells a next-page load apart from a page-1 load, whose page
            // must stay at 1.
            if (page > 1 && miniLoadingProgress!!.visibility == View.VISIBLE) {
                hideMiniProgressBar()
                page -= 1
            }
            // Called for every failure of this request, so layoutBubble is shown again even when
            // only a next-page load failed.
            hideProgressBar()
            showErrorBody(error)
        }

    }

    private fun hideMiniProgressBar() {
        hide(miniLoadingProgress!!)

    }

    private fun hideProgressBar() {
        hide(liProgress!!)
        show(layoutBubble!!)
    }

    /**
     * Fills a nested list supplied by the caller with the given strings, stacked vertically
     * through a QuotationItemAdapter; a null RecyclerView leaves nothing set.
     */
    override fun setOverLapRecycler(
        rv_lickMindedCompanies: RecyclerView?,
        usersArray: ArrayList<String>?
    ) {
        val adapter = QuotationItemAdapter(
            mContext!!,
            LayoutType.LinearLayout, usersArray
        )
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_lickMindedCompanies?.setLayoutManager(manager)
        rv_lickMindedCompanies?.setAdapter(adapter)
    }
}
