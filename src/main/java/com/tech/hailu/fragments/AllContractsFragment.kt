/*
 * Lists contracts fetched with the stored login token as a paged list, posting the current
 * quotation filters to the contracts endpoint and turning each JSON record into a ContractsModel
 * shown by AdapterContract. onAttach must store mContext before onCreateView runs init, because
 * createObjects reads the login preferences and builds VolleyService from it. Replies come back
 * through notifySuccess and notifyError, which pick out this request by its URL: a page-1 reply
 * rebuilds the list and adapter, and later pages append and refresh. A scroll listener requests
 * the next page at the bottom, onResume reloads from page 1 when filters change, and adapter
 * callbacks open profiles, the contract room or share screens.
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
import com.tech.hailu.activities.bubblesactivities.FrwdMsgActivity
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
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import java.util.ArrayList
import org.json.JSONObject

class AllContractsFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IOverLapQuotation, Communicator.IVisibilty, Communicator.shareListener{
    private var rv_filters: RecyclerView? = null
    private var rc_contract : RecyclerView? = null
    /**
     * Backing list shared with AdapterContract. It is replaced by a new list when a page-1 reply
     * arrives, emptied in place by onResume, grown by later pages, and indexed by position in
     * visibiltyClick.
     */
    private var contractsArray : ArrayList<ContractsModel>? = null
    private var volleyService: VolleyService? = null
    private var adapterContract :AdapterContract? = null
    /**
     * Read in createObjects; allContractsVolleyRequest forces it with !!, so createObjects must
     * run before any request.
     */
    private var token : String? = null
    /**
     * Compared with each contract's sender id to decide which side is shown as the other
     * participant.
     */
    private var myEmployeeId : Int? = null
    private var liSearch: LinearLayout? = null
    private var liProgress: View? = null
    private var layoutBubble: View? = null
    private var mContext: Context? = null
    /**
     * Last page requested. The scroll listener raises it, onResume sets it back to 1, and
     * notifyError lowers it when a later page fails.
     */
    private var page=1
    /**
     * Set when the scroll listener starts a page request and cleared on its reply or error,
     * blocking further page requests in between.
     */
    private var isLoading = false
    /**
     * Null until the first successful reply; the scroll listener that reads it is only attached
     * from the page-1 success path, after this is set.
     */
    private var totalPages : Int? = null
    private var tvRedDot : TextView? = null
    private var modelClicked : ContractsModel? = null
    private var liNoData : LinearLayout? = null
    /**
     * Indicator shown while a later page loads; loads of page 1 use liProgress with layoutBubble
     * hidden instead.
     */
    private var miniLoadingProgress:ProgressBar? = null
    /**
     * li_noInternet and btn_retry are bound only in init's offline branch, so they stay null when
     * the first load had network.
     */
    private var li_noInternet: LinearLayout? = null
    private var btn_retry: Button? = null


    /**
     * Inflates the layout and hands it to init; mContext must already be set by onAttach, since
     * createObjects dereferences it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_all_contracts, container, false)
        init(view)
        return view
    }

    /**
     * Order matters: createObjects supplies the token and VolleyService, bindViews supplies the
     * progress views that the request toggles, and only then is page 1 requested.
     */
    private fun init(view: View) {
        createObjects()
        bindViews(view)
        // The search row opens the filter screen with isQuotation false; on return, onResume
        // checks QuotationTabsFragment's filter flags to decide whether to reload.
        liSearch?.setOnClickListener {
            val intent = Intent(context, QuotationFilterActivity::class.java)
            intent.putExtra("isQuotation",false)
            startActivity(intent)
        }
        if (StaticFunctions.isNetworkAvailable(requireContext()))
            allContractsVolleyRequest(page)
        else {
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener {
                if (StaticFunctions.isNetworkAvailable(requireContext())) {
                    li_noInternet?.visibility=View.GONE
                    allContractsVolleyRequest(page)
                }
            }
        }
    }

    /**
     * Posts {"filters": ...} with the page number appended to the URL, e.g. page 2 goes to
     * allContratsUrl + "2". Nothing is returned here; the reply is handled in notifySuccess or
     * notifyError.
     */
    private fun allContractsVolleyRequest(page: Int) {
        // Only the first page swaps the screen for the full progress view; later pages rely on
        // miniLoadingProgress, which the scroll listener shows.
        if (page <=1)
        {
            liProgress?.show()
            layoutBubble?.hide()
        }
        val obj = JSONObject()
        val gson = GsonBuilder().create()
        // The shared filter object is serialised with Gson and parsed back into a JSONObject so it
        // nests as an object rather than as a quoted string.
        obj.put("filters", JSONObject(gson.toJson(QuotationTabsFragment.filters)))
        Log.d("contractFilters",obj.toString())
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.allContratsUrl + page, obj, token!!)
        Log.d("urlOfContract",Urls.allContratsUrl + page)

    }

    /**
     * Needs mContext from onAttach; myEmployeeId and token are read from the login preferences
     * under "myEmployId" and "token".
     */
    private fun createObjects() {
        contractsArray = ArrayList()
        myEmployeeId = mContext!!.getIntFromLoginPref(mContext!!, "myEmployId")

        // The fragment is passed as the result listener, so replies reach notifySuccess and
        // notifyError here.
        volleyService = VolleyService(this, mContext!!)
        token = mContext!!.getStringFromLoginPref(mContext!!, "token")
    }

    private fun bindViews(view: View) {
        rv_filters = view.findViewById(R.id.rv_filters)
        rc_contract = view.findViewById(R.id.rc_contract)
        tvRedDot = view.findViewById(R.id.tvRedDot)
        miniLoadingProgress = view.findViewById(R.id.miniLoadingProgress)
        layoutBubble = view.findViewById(R.id.layoutBubble)
        liProgress = view.findViewById(R.id.liProgress)
        liSearch = view.findViewById(R.id.liSearch)
        liNoData = view.findViewById(R.id.liNoData)

    }

    /**
     * Only replies whose URL contains allContratsUrl are handled. The reply supplies totalPages,
     * page and the result array; other keys read here are not used further.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.allContratsUrl))
        {
            isLoading = false
            this.totalPages = response!!.getInt("totalPages")
            val record_pp = response.getInt("totalRecords")
            val per_page_record = response.getInt("recordsPerPage")
            // This local page, taken from the reply, shadows the page field, so the
            // rebuild-or-append choice follows the server's page number.
            val page = response.getInt("page")
            val result_dataArray = response.getJSONArray("result")
            // A page-1 reply starts a fresh list so earlier results, or rows left from before a
            // reload, are not mixed in.
            if (page == 1)
                contractsArray = ArrayList()

            // Each page's results are appended to contractsArray, so the list grows across pages
            // and starts again only when page 1 arrives.
            for (j in 0..result_dataArray.length()-1) {
                val model = ContractsModel()
                val contractObj = result_dataArray.getJSONObject(j)

                val contract_id = contractObj.getInt("id")
                // blink_status is carried as the model's red_dot flag.
                model.red_dot = contractObj.getBoolean("blink_status")
                model.contractId=contractObj.getInt("id")

                // Sender
                val senderObject = contractObj.getJSONObject("sender")
                val senderId = senderObject.getInt("id")
                model.senderId = senderId

                // Kept as locals defaulting to empty strings so the other-participant choice below
                // can use them even when the sender has no company.
                var senderCompanyName = ""
                var senderCompanyImage = ""

                // A null "user" leaves the sender's name and image fields unset; the account names
                // sit in a nested user object inside it.
                if (!senderObject.isNull("user")) {
                    val senderUserObj = senderObject.getJSONObject("user")
                    val senderUserDetailedObj = senderUserObj.getJSONObject("user")
                    model.senderUserName = senderUserDetailedObj.getString("username")
                    model.senderFirstName = senderUserDetailedObj.getString("first_name")
                    model.senderLastName = senderUserDetailedObj.getString("last_name")
                    // The get operator throws if the key is absent; a JSON null comes back as
                    // JSONObject.NULL, whose equals(null) is true, so only a present, non-null
                    // imgUrl is read.
                    if (!senderUserObj["imgUrl"].equals(null)) {
                        model.senderImagePath = senderUserObj.getJSONObject("imgUrl")
                            .getString("imagePath")
                    }
                }
                if (!senderObject.isNull("company")) {
                    val senderCompanyObj = senderObject.getJSONObject("company")
                    senderCompanyName = senderCompanyObj.getString("name")
                    if (!senderCompanyObj["imagePath"].equals(null)) {
                        senderCompanyImage = senderCompanyObj.getString("imagePath")
                        model.senderCompanyImg = senderCompanyImage
                    }
                    model.senderCompanyName = senderCompanyName
                    val senderAddLine1 = senderCompanyObj.getString("address_line1")
                    val senderCityName = senderCompanyObj.getString("city")
                    val senderCountryName = senderCompanyObj.getString("country")
                    // Joined in the order address line, city, state or province, country,
                    // separated by comma and space.
                    model.senderCompanyAddress =
                        "$senderAddLine1, $senderCityName, ${senderCompanyObj.getString("state_province")}, $senderCountryName"
                    // Signature and stamp paths are read only from the sender's company; the
                    // receiver side has no such fields in the model.
                    if (!senderCompanyObj["signaturePath"].equals(null)) {
                        model.signaturePath = senderCompanyObj.getString("signaturePath")
                    }
                    if (!senderCompanyObj["stampPath"].equals(null)) {
                        model.stampPath = senderCompanyObj.getString("stampPath")
                    }
                }

                // Receiver
                val receiverObject = contractObj.getJSONObject("receiver")
                val receiverId = receiverObject.getInt("id")
                model.receiverId = receiverId

                var recieverCompanyName = ""
                var recieverCompanyImage = ""

                // Mirrors the sender parsing: a null user or company leaves the matching receiver
                // fields unset.
                if (!receiverObject.isNull("user")) {
                    val receiverUserObj = receiverObject.getJSONObject("user")
                    val receiverUserDetailedObj = receiverUserObj.getJSONObject("user")
                    model.receiverUserName = receiverUserDetailedObj.getString("username")
                    model.receiverFirstName = receiverUserDetailedObj.getString("first_name")
                    model.receiverLastName = receiverUserDetailedObj.getString("last_name")
                    if (!receiverUserObj["imgUrl"].equals(null)) {
                        model.receiverImagePath = receiverUserObj.getJSONObject("imgUrl")
                            .getString("imagePath")
                    }
                }
                if (!receiverObject.isNull("company")) {
                    val receiverCompanyObj = receiverObject.getJSONObject("company")
                    recieverCompanyName = receiverCompanyObj.getString("name")
                    if (!receiverCompanyObj["imagePath"].equals(null)) {
                        recieverCompanyImage = receiverCompanyObj.getString("imagePath")
                        model.recieverCompanyImage = recieverCompanyImage
                    }
                    model.recieverCompanyName = recieverCompanyName
                    val receiverAddLine1 = receiverCompanyObj.getString("address_line1")
                    val receiverCity = receiverCompanyObj.getString("city")
                    val receiverCountry = receiverCompanyObj.getString("country")
                    model.recieverCompanyAddress =
                        "$receiverAddLine1, $receiverCity, ${receiverCompanyObj.getString("state_province")}, $receiverCountry"
                }

                // The other participant is the side that is not this employee: with myEmployeeId
                // 7, a contract sent by 7 to 12 shows 12 with the receiver's company name and
                // image. A null myEmployeeId, or any other sender, shows the sender's details.
                if (myEmployeeId != null && senderId == myEmployeeId)
                {
                    model.otherParticipantId = receiverId
                    model.otherParticipantCompanyName = recieverCompanyName
                    model.otherParticipantCompanyPic = recieverCompanyImage
                }
                else
                {
                    model.otherParticipantId = senderId
                    model.otherParticipantCompanyName = senderCompanyName
                    model.otherParticipantCompanyPic = senderCompanyImage
                }


                // Quotation Detail
                val quotationObject = contractObj.getJSONObject("quotation")
                val quotationId = quotationObject.getInt("id")
                model.quotationId = quotationId
                model.sharing_link=quotationObject.getString("sharing_link")
                model.referenceNo = quotationObject.getString("reference_no")
                model.tradeType = quotationObject.getString("trade_type")
                val pubDate = quotationObject.getString("publish_date")
                val pubTimeStamp = StaticFunctions.dateConvert(pubDate)
                // publishDate takes the converted timestamp; a null from dateConvert throws here.
                model.publishDate = pubTimeStamp!!
                val validTill = quotationObject.getString("valid_till")
                model.validTill = validTill
                val industryTypeObj = quotationObject.getJSONObject("industry_type")
                val industryTypeName = industryTypeObj.getString("industry_type")
                model.industryType = industryTypeName

                // The sub-category is optional and is read only when present and not JSON null.
                if (!quotationObject["industry_sub_cat"].equals(null))
                {
                    val industrySubTypeObj = quotationObject.getJSONObject("industry_sub_cat")
                    val industrySubTypeName = industrySubTypeObj.getString("industry_type")
                    model.industrySubType = industrySubTypeName
                }


                // Insurance uses viewType 2, with the insurance type as its single item.
                if (!quotationObject["new_insurance"].equals(null)) {
                    model.qutationName = "Insurance"
                    val tradeObj = quotationObject.getJSONObject("new_insurance")
                    val productName = tradeObj.getString("insurance_type")
                    model.tradeItemArray!!.add(productName)
                    model.title = "Insurance Type"
                    model.viewType = 2
                }
                else if(!quotationObject["trade"].equals(null))
                {
                    // Trade uses viewType 0 and adds one item per product name.
                    val tradeObj = quotationObject.getJSONObject("trade")
                    val productsArray = tradeObj.getJSONArray("product")
                    model.title = "Products"
                    model.qutationName = "Trade"
                    model.viewType = 0
                    for (y in 0..productsArray.length()-1) {
                        val productObj = productsArray.getJSONObject(y)
                        val productName = productObj.getString("name")
                        model.tradeItemArray!!.add(productName)
                    }

                }
                else if (!quotationObject["logistics"].equals(null))
                {
                    model.qutationName = "Logistic"
                    model.viewType = 1
                    val logisticObj = quotationObject.getJSONObject("logistics")

                    // Freight rows add pol then pod as consecutive items, e.g. two rows give four
                    // items. Without freight, custom_logistics charges are used, and failing that,
                    // the logistic_category alone under the title "No data".
                    val logisticFreightArray = logisticObj.getJSONArray("logistics_freight")
                    // isNull(0) is also true for an empty array, so an empty freight list falls
                    // through to the custom logistics check.
                    if (!logisticFreightArray.isNull(0))
                    {
                        model.title = "POL&POD"
                        for (s in 0..logisticFreightArray.length()-1) {
                            val itemLogisticsObj = logisticFreightArray.getJSONObject(s)
                            val pol = itemLogisticsObj.getString("pol")
                            val pod = itemLogisticsObj.getString("pod")
                            model.tradeItemArray!!.add(pol)
                            model.tradeItemArray!!.add(pod)
                        }
                    }
                    else
                    {
                        val customLogisticArray= logisticObj.getJSONArray("custom_logistics")

                        if (!customLogisticArray.isNull(0))
                        {
                            model.title = "Charges For"
                            val customLogisticsArray= logisticObj.getJSONArray("custom_logistics")
                            for (r in 0..customLogisticsArray.length()-1) {
                                val itemCustomLogisticsObj = customLogisticsArray.getJSONObject(r)
                                val chargesFor = itemCustomLogisticsObj.getString("charges_for")

                                model.tradeItemArray!!.add(chargesFor)

                            }
                        }
                        else
                        {
                            val cateName= logisticObj.getString("logistic_category")
                            model.title = "No data"
                            model.tradeItemArray!!.add(cateName)
                        }

                    }

                }
                else if (!quotationObject["service"].equals(null))
                {
                    // Service uses viewType 6, with the service title as its item.
                    model.qutationName = "Service"
                    model.viewType = 6
                    val serviceObj = quotationObject.getJSONObject("service")
                    val serviceTItle = serviceObj.getString("service_title")
                    model.tradeItemArray!!.add(serviceTItle)
                    model.title = "Service Title"
                }
                else if (!quotationObject["new_inspection"].equals(null))
                {
                    // Inspection uses viewType 3; the item added is inspection_category.
                    model.qutationName = "Inspection"
                    model.viewType = 3
                    val inspectionObj = quotationObject.getJSONObject("new_inspection")
                    val inspectionType = inspectionObj.getString("inspection_type")
                    val inspectionCategory = inspectionObj.getString("inspection_category")
                    model.tradeItemArray!!.add(inspectionCategory)
                    model.title = "Inspection Type"
                }
                else if (!quotationObject["new_warehouse"].equals(null))
                {
                    // Warehouse uses viewType 5, with its location as the item.
                    model.qutationName = "Warehouse"
                    model.viewType = 5
                    val warehouseObj = quotationObject.getJSONObject("new_warehouse")
                    val location = warehouseObj.getString("location")
                    model.tradeItemArray!!.add(location)
                    model.title = "location"
                }
                else if (!quotationObject["arbitrationQuotation"].equals(null))
                {
                    // Arbitration uses viewType 4, listing networkName under the title "Counter
                    // Party".
                    model.qutationName = "Arbitration"
                    model.viewType = 4
                    val arbitrationObj = quotationObject.getJSONObject("arbitrationQuotation")

                    if (!arbitrationObj.getString("networkName").equals(null))
                    {
                        model.title = "Counter Party"
                        val networkName = arbitrationObj.getString("networkName")

                        model.tradeItemArray!!.add(networkName)
                    }
                    else
                    {
                        val arbitrationChargesArray = arbitrationObj.getJSONArray("arbitration_additional_charges")
                        for (a in 0..arbitrationChargesArray.length()-1) {
                            val itemArbitrationChargesObj = arbitrationChargesArray.getJSONObject(a)
                            val chargesFor = itemArbitrationChargesObj.getString("charges_for")
                            model.tradeItemArray!!.add(chargesFor)
                        }

                    }

                }
                else
                {
                    // No recognised quotation kind: only the title is set, and viewType and items
                    // keep the model's defaults.
                    model.title = "No data"
                }


                contractsArray!!.add(model)

            }
            // Page 1 builds a new adapter and scroll listener over the fresh list. Later pages
            // only notify the existing adapter, which already holds this same contractsArray
            // instance.
            if (page == 1)
                setContractAdapter()
            else
                adapterContract!!.notifyDataSetChanged()

            // Hides whichever indicator is visible, so the same path finishes both first-page and
            // later-page loads.
            if (liProgress!!.visibility == View.VISIBLE)
                hideProgressBar()
            if (miniLoadingProgress!!.visibility == View.VISIBLE)
                hideMiniProgressBar()
        }
    }

    /**
     * The adapter is built only when there are rows. An empty first page shows liNoData and
     * attaches no scroll listener, so no further pages are requested.
     */
    private fun setContractAdapter() {
        if (contractsArray!!.size >0) {
            liNoData?.hide()
            // The fragment itself is passed as the adapter's callback object, so row actions come
            // back to the overridden callbacks below.
            adapterContract = AdapterContract(mContext!!, contractsArray!!, this, this)
            if (rc_contract != null) {
                rc_contract!!.layoutManager = LinearLayoutManager(activity)
            }
            rc_contract?.adapter = adapterContract
            // The paging listener is replaced every time the page-1 adapter is built, so reloads
            // from onResume keep one listener on the RecyclerView.
            setScrollListener()
        } else
            liNoData?.show()
    }

    /**
     * onScrolled fires on every scroll step, so the guards below decide whether a fetch actually
     * starts.
     */
    private fun setScrollListener() {
        rc_contract!!.clearOnScrollListeners()
        rc_contract!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // canScrollVertically(1) false means the bottom was reached. isLoading keeps
                // continued scrolling at the bottom from asking for the following pages before
                // this one arrives. Example: totalPages=3, page=1, bottom reached, so page 2 is
                // requested.
                if (!isLoading && !recyclerView.canScrollVertically(1) && totalPages!! > page) {
                    isLoading = true
                    page += 1
                    showMiniProgress()
                    allContractsVolleyRequest(page)
                } else if (totalPages!! == page) {
                    rc_contract!!.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    /**
     * The red dot mirrors whether a filter is applied. Both QuotationTabsFragment flags are forced
     * with !!, so they must be non-null whenever this fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        if (QuotationTabsFragment.filterApplyed!!)
        {
            tvRedDot?.show()
        }
        else
        {
            tvRedDot?.hide()
        }
        // Empties the list and starts from page 1 so the filtered or reset result replaces the old
        // one. Nothing is reloaded when offline.
        if (QuotationTabsFragment.filterApplyed!! || QuotationTabsFragment.reset!!)
        {
            if (StaticFunctions.isNetworkAvailable(requireContext())) {
                // This also runs on the first resume after a filter was applied, possibly
                // alongside the request already sent from init. The list is emptied in place, so
                // the current adapter shows no rows until the page-1 response builds a new one.
                contractsArray!!.clear()
                adapterContract?.notifyDataSetChanged()
                page = 1
                allContractsVolleyRequest(page)
            }
        }
    }

    private fun showMiniProgress() {
        miniLoadingProgress!!.show()
    }

    /**
     * Stores the context before onCreateView, which createObjects depends on.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Example: page 3 fails, page drops to 2, and the next time the list reaches the bottom it
     * asks for page 3 again.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Both progress indicators are cleared on error, and page steps back so the failed page
        // is requested again on the next scroll to the bottom.
        if (url.contains(Urls.allContratsUrl))
        {
            isLoading = false
            // page never drops below 1, so a failed first load stays on page 1.
            if (page > 1)
                page -= 1
            hideMiniProgressBar()
            hideProgressBar()
            showErrorBody(error)
        }
    }

    private fun hideMiniProgressBar() {
        miniLoadingProgress!!.hide()
    }

    /**
     * Restores layoutBubble, which allContractsVolleyRequest hid for page-1 loads, alongside
     * hiding the full progress view.
     */
    private fun hideProgressBar() {
        liProgress!!.hide()
        layoutBubble!!.show()
    }


    /**
     * Fills the given RecyclerView with the supplied strings as a vertical list through
     * QuotationItemAdapter.
     */
    override fun setOverLapRecycler(recyclerView: RecyclerView?, usersArray: ArrayList<String>?) {
        val adapter = QuotationItemAdapter(mContext!!, LayoutType.LinearLayout, usersArray)

        recyclerView?.layoutManager =
            LinearLayoutManager(context,RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
    }

    /**
     * Forwards the clicked contract's sharing_link as chat text to FrwdMsgActivity, with message
     * id 0 and an empty file extra.
     */
    override fun hiwacShare() {
        val intent = Intent(requireContext(), FrwdMsgActivity::class.java)
        intent.putExtra(Constants.CHAT_TXT, modelClicked!!.sharing_link)
        intent.putExtra(Constants.MSG_ID, 0)
        intent.putExtra(Constants.CHAT_FILE, "")
        startActivity(intent)
    }

    /**
     * Sends plain text, made of Constants.quotationSharingLink followed by the clicked contract's
     * sharing_link, through a system chooser with no title.
     */
    override fun otherAppShare() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            Constants.quotationSharingLink + modelClicked!!.sharing_link
        )
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, null))
    }

    override fun onItemClick() {
    }

    /**
     * "networkProfile" opens NetworkHomeActivity for the row's otherParticipantId; any other type
     * opens the contract room with the whole model as the "model" extra. position indexes
     * contractsArray directly, so it must match the adapter's rows.
     */
    override fun visibiltyClick(position: Int, type: String) {
        if (type == "networkProfile")
        {
            val intent=Intent(getActivity(), NetworkHomeActivity::class.java)
            intent.putExtra("employeeId",contractsArray!![position].otherParticipantId)
            startActivity(intent)
        }
        else
        {
            // Any exception while building or starting the contract room intent shows a retry
            // message instead of propagating.
            try {
                val intent= Intent(context, ContractRoomActivity::class.java)
                intent.putExtra("model",contractsArray!![position])
                startActivity(intent)
            }
            catch (e:Exception){
                mContext!!.showErrorMessage("Please try again..")
            }
        }
    }




}
