/*
 * Shows the contracts this user has sent as a paged list, asking the server for one page at a time
 * and sending the filters held in QuotationTabsFragment. The fragment context is stored in
 * onAttach, then onCreateView runs init, which builds the helpers, binds the views and requests
 * page 1, unless a filter or reset flag is set, in which case onResume makes that request. Each
 * successful response is parsed into ContractsModel objects and appended to contractsArray, the
 * single list the adapter reads. A page-1 response rebuilds the adapter and its scroll listener,
 * and later pages only notify the adapter. Taps on rows come back through visibiltyClick, which
 * opens either a network profile or the contract room.
 */
package com.tech.hailu.fragments

import android.annotation.SuppressLint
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
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class SendContractFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IOverLapQuotation, Communicator.IVisibilty {

    /**
     * Created in createObjects with this fragment as its result listener, so answers to its
     * requests come back to notifySuccess and notifyError.
     */
    private var volleyService: VolleyService? = null
    private var mContext: Context? = null

    /**
     * Holds every loaded page in server order. The adapter is built over this same list, so
     * appended pages appear after notifyDataSetChanged, and visibiltyClick uses adapter positions
     * as indexes into it.
     */
    private var contractsArray: ArrayList<ContractsModel>? = null
    private var adapterContract: AdapterContract? = null
    private var rc_contract: RecyclerView? = null
    private var liSearch: LinearLayout? = null
    private var liNoData: LinearLayout? = null
    private var miniLoadingProgress: ProgressBar? = null
    /**
     * Logged-in employee id from the login preferences, compared with each contract's sender id to
     * decide who the other participant is.
     */
    private var myEmployeeId: Int? = null
    /**
     * Stays null until the first successful response. The scroll listener reads it with !!, and it
     * is only attached after such a response.
     */
    private var totalPages: Int? = null
    private var liProgress: View? = null
    private var layoutBubble: View? = null
    /**
     * Last page number requested. The scroll listener raises it before asking, notifyError lowers
     * it again when a page above 1 fails, and onResume sets it back to 1 when it starts over.
     */
    private var page: Int = 1
    /**
     * True from the moment a next-page request is sent until its success or error arrives, so
     * repeated scroll events at the bottom cannot queue duplicate requests.
     */
    private var isLoading = false
    /**
     * Auth token from the login preferences, sent with every list request; the request passes it
     * with !!.
     */
    private var token: String? = null
    private var btn_retry: Button? = null
    private var li_noInternet: LinearLayout? = null
    private var rv_filters: RecyclerView? = null
    private var tvRedDot: TextView? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // init needs mContext, which onAttach has already set, because a fragment is attached
        // before its view is created.
        var rootView = inflater.inflate(R.layout.fragment_all_contracts, container, false)
        init(rootView)
        return rootView
    }

    /**
     * Helpers are created and views bound before any request, so the first request can show
     * liProgress. Without bound views the safe calls there would do nothing and no loader would
     * appear.
     */
    private fun init(view: View) {
        createObjects()
        bindViews(view)
        // Opens the filter screen in contract mode (isQuotation false). When this fragment
        // resumes, onResume reads the shared filter and reset flags and reloads if either is set.
        liSearch?.setOnClickListener {

            var intent =
                Intent(context, QuotationFilterActivity::class.java)
            intent.putExtra("isQuotation", false)
            startActivity(intent)
        }

        var isInternetAvailable = StaticFunctions.isNetworkAvailable(requireContext())
        if (isInternetAvailable) {
            // onResume loads page 1 itself when a filter or reset flag is set.
            if (!QuotationTabsFragment.filterApplyed!! && !QuotationTabsFragment.reset!!) {
                allContractsVolleyRequest(page)
            }
        } else {
            // The retry views are looked up only when starting offline. Retry does nothing while
            // the network is still down; once it is up, the panel hides and the current page is
            // requested.
            btn_retry = view?.findViewById(R.id.btn_retry)
            li_noInternet = view?.findViewById(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE

            btn_retry?.setOnClickListener {
                var isAvailable =
                    StaticFunctions.isNetworkAvailable(requireContext())
                if (isAvailable) {
                    li_noInternet?.visibility = View.GONE
                    allContractsVolleyRequest(page)
                }
            }

        }


    }

    /**
     * Sends one list request. Only the first page shows the full-screen loader and hides the
     * bubble, because later pages already show the small loader started by the scroll listener.
     */
    private fun allContractsVolleyRequest(page: Int) {
        if (page <= 1) {
            liProgress?.show()
            layoutBubble?.hide()

        }
        val postData = JSONObject()

        val gson =
            GsonBuilder().create()

        // The shared filters object is turned into JSON by Gson and re-parsed into a JSONObject,
        // so it is sent as a nested object under "filters" and not as a quoted string.
        postData.put(
            "filters",

            JSONObject(gson.toJson(QuotationTabsFragment.filters))
        )

        Log.d("contractFilters",postData.toString())
        // The page number is appended to the base URL, so page 2 is requested from
        // Urls.sentContratsUrl followed by "2". notifySuccess and notifyError recognise the answer
        // by that base URL.
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.sentContratsUrl + page,
            postData, token!!
        )
    }


    /**
     * Must run after onAttach because every line uses mContext with !!. It reads the employee id
     * and token from the login preferences and starts with an empty contract list.
     */
    private fun createObjects() {

        contractsArray = ArrayList()
        myEmployeeId = mContext!!.getIntFromLoginPref(
            mContext!!,
            "myEmployId"
        )
        volleyService = VolleyService(this, mContext!!)
        token = mContext!!.getStringFromLoginPref(mContext!!, "token")

    }

    /**
     * The retry button and no-internet panel are not bound here; init binds them only on the
     * offline path.
     */
    private fun bindViews(view: View) {
        rv_filters = view.findViewById(R.id.rv_filters)
        tvRedDot = view.findViewById(R.id.tvRedDot)
        rc_contract = view.findViewById(R.id.rc_contract)
        liSearch = view.findViewById(R.id.liSearch)
        miniLoadingProgress = view.findViewById(R.id.miniLoadingProgress)
        layoutBubble = view.findViewById(R.id.layoutBubble)
        liProgress = view.findViewById(R.id.liProgress)
        liNoData = view.findViewById(R.id.liNoData)
    }

    /**
     * Runs only for a page-1 response. If it is empty, the no-data view is shown and no adapter or
     * scroll listener is created, so no further page is ever requested. Otherwise a new adapter is
     * built over contractsArray with this fragment as both callback arguments.
     */
    @SuppressLint("WrongConstant")
    private fun setContractAdapter() {

        if (contractsArray!!.size > 0) {
            liNoData?.hide()
            adapterContract = AdapterContract(
                mContext!!, contractsArray!!, this,
                    this
            )

            rc_contract?.layoutManager =
                LinearLayoutManager(activity)
            rc_contract?.adapter = adapterContract

            // Paging is attached only once the list has rows and totalPages has been set by the
            // response being handled.
            setScrollListener()
        }
        else{
            liNoData?.show()
        }

    }

    /**
     * Earlier listeners are cleared before a new one is added, so each page-1 rebuild leaves a
     * single listener.
     */
    private fun setScrollListener() {

        rc_contract!!.clearOnScrollListeners()
        rc_contract!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Asks for the next page only when the list cannot scroll further down and the
                // server reported more pages than have been loaded. For example, with totalPages =
                // 3 and page = 1, the first bottom hit requests page 2. totalPages is set by the
                // first response, and this listener is only attached after that response produced
                // at least one contract. isLoading keeps further scroll events from asking for
                // another page until this one has answered.
                if (!isLoading && !recyclerView.canScrollVertically(1) && totalPages!! > page) {
                    isLoading = true
                    page++
                    showMiniProgress()
                    allContractsVolleyRequest(page)

                } else if (totalPages!! == page) {

                    rc_contract!!.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    private fun showMiniProgress() {
        miniLoadingProgress!!.show()
    }


    /**
     * mContext is kept for the later setup steps and adapters, which all read it with !!.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    /**
     * Handles only answers from the sent-contracts URL. isLoading is cleared first, so scrolling
     * can ask again, and totalPages is refreshed on every page.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String, netWorkResponse: Int?
    ) {


        if (url.contains(Urls.sentContratsUrl)) {
            isLoading = false

            totalPages = response!!.getInt("totalPages")
            response.getInt("totalRecords")
            response.getInt("recordsPerPage")
            // This local page comes from the response and hides the field of the same name. It
            // alone decides, further down, whether the adapter is rebuilt or only notified.
            val page = response.getInt("page")


            val contractsResultArray = response.getJSONArray("result")
            val preference =
                contractsResultArray.length()
            // One ContractsModel is built per entry in "result" and appended in order. A missing
            // required key throws a JSONException out of this method.
            for (i in 0 until preference) {
               
                val finalObject = ContractsModel()

                val contractsObj = contractsResultArray.getJSONObject(i)
                contractsObj.getInt("id")

                finalObject.contractId = contractsObj.getInt("id")
                // blink_status marks a contract with unseen activity, shown as a red dot.
                finalObject.red_dot = contractsObj.getBoolean("blink_status")

                val sender = contractsObj.getJSONObject("sender")
                val senderId = sender.getInt("id")
                finalObject.senderId = senderId
                // These stay empty when the sender has no user or no company, and the empty
                // company values then flow into the other-participant fields below.
                var mSenderCompanyName = ""
                var mSenderCompanyImg = ""
                var senderUserName = ""
                var senderImagePath = ""
                // The sender's user is optional. When present, its names sit one level deeper,
                // under user.user, while the avatar hangs off the outer object's imgUrl.
                if (!sender.isNull("user")) {
                    val senderUser = sender.getJSONObject("user")
                    val senderUserDetail = senderUser.getJSONObject("user")
                    senderUserName = senderUserDetail.getString("username")
                    finalObject.senderUserName = senderUserName

                    finalObject.senderFirstName = senderUserDetail.getString("first_name")
                    finalObject.senderLastName = senderUserDetail.getString("last_name")

                    // JSONObject.NULL equals null, so this skips JSON nulls
                    if (!senderUser.get("imgUrl").equals(null)) {
                        senderImagePath = senderUser.getJSONObject("imgUrl").getString("imagePath")
                        finalObject.senderImagePath = senderImagePath
                    }
                }
                // The company block is optional too. Its image, signature and stamp are each
                // copied only when not JSON null, so those model fields keep their defaults
                // otherwise.
                if (!sender.isNull("company")) {
                    val senderCompany = sender.getJSONObject("company")
                    mSenderCompanyName = senderCompany.getString("name")
                    if (!senderCompany.get("imagePath").equals(null)) {
                        mSenderCompanyImg = senderCompany.getString("imagePath")
                        finalObject.senderCompanyImg = mSenderCompanyImg
                    }


                    finalObject.senderCompanyName = mSenderCompanyName

                    val companyAddress1 = senderCompany.getString("address_line1")
                    val companyAddress2 = senderCompany.getString("city")
                    val companyAddress3 = senderCompany.getString("country")
                    val companyAddress4 = senderCompany.getString("state_province")


                    finalObject.senderCompanyAddress =
                        "$companyAddress1, $companyAddress2, $companyAddress4, $companyAddress3"


                    if (!senderCompany.get("signaturePath").equals(null)) {
                        finalObject.signaturePath = senderCompany.getString("signaturePath")
                    }
                    if (!senderCompany.get("stampPath").equals(null)) {
                        finalObject.stampPath = senderCompany.getString("stampPath")
                    }
                }




                // The receiver is parsed the same way as the sender, except that no signature or
                // stamp is read.
                val receiver = contractsObj.getJSONObject("receiver")
                val receiverId = receiver.getInt("id")
                var receiverCompanyName = ""
                var receiverCompanyImage = ""

                finalObject.receiverId = receiverId

                var receiverUserName = ""
                var receiverImagePath = ""
                if (!receiver.isNull("user")) {
                    val receiverUser = receiver.getJSONObject("user")
                    val receiverUserDetail = receiverUser.getJSONObject("user")
                    receiverUserName = receiverUserDetail.getString("username")

                    finalObject.receiverUserName = receiverUserName

                    finalObject.receiverFirstName = receiverUserDetail.getString("first_name")
                    finalObject.receiverLastName = receiverUserDetail.getString("last_name")

                    if(!receiverUser.get("imgUrl").equals(null)) {
                        receiverImagePath = receiverUser.getJSONObject("imgUrl").getString("imagePath")
                        finalObject.receiverImagePath = receiverImagePath
                    }
                }
                if (!receiver.isNull("company")) {
                    val receiverCompany = receiver.getJSONObject("company")
                    receiverCompanyName = receiverCompany.getString("name")
                    if (!receiverCompany.get("imagePath").equals(null)) {
                        receiverCompanyImage = receiverCompany.getString("imagePath")
                        finalObject.recieverCompanyImage = receiverCompanyImage
                    }

                    finalObject.recieverCompanyName = receiverCompanyName
                    val companyAddress1 = receiverCompany.getString("address_line1")
                    val companyAddress2 = receiverCompany.getString("city")
                    val companyAddress3 = receiverCompany.getString("country")
                    val companyAddress4 = receiverCompany.getString("state_province")

                    finalObject.recieverCompanyAddress =
                        "$companyAddress1, $companyAddress2, $companyAddress4, $companyAddress3"

                }






                // The quotation object is required. Its publish date passes through
                // StaticFunctions.dateConvert, whose result is taken with !!, before it is stored.
                val quotation = contractsObj.getJSONObject("quotation")
                val industryTypeObject = quotation.getJSONObject("industry_type")
                val referenceNo = quotation.getString("reference_no")
                val sharingLink = quotation.getString("sharing_link")
                val tradeType = quotation.getString("trade_type")
                val publishDate = quotation.getString("publish_date")

                val sendDate = com.tech.hailu.utils.StaticFunctions.dateConvert(publishDate)!!
                val validTill = quotation.getString("valid_till")
                val industryType = industryTypeObject.getString("industry_type")


                finalObject.quotationId = quotation.getInt("id")
                finalObject.referenceNo = referenceNo
                finalObject.sharing_link = sharingLink
                finalObject.tradeType = tradeType
                finalObject.publishDate =
                   sendDate
                finalObject.validTill = validTill
                finalObject.industryType = industryType

                // The sub-category is optional, and it is read only when the key holds an object.
                if (!quotation.get("industry_sub_cat").equals(null)) {
                    val industrySubCatObject = quotation.getJSONObject("industry_sub_cat")
                    val industrySubType = industrySubCatObject.getString("industry_type")
                    finalObject.industrySubType = industrySubType
                }

                // Exactly one branch runs: the first of new_insurance, trade, logistics, service,
                // new_inspection, new_warehouse and arbitrationQuotation that is not JSON null.
                // Each key must be present, because JSONObject.get throws on a missing key. The
                // branch sets the display name, the row title and viewType (trade 0, logistics 1,
                // insurance 2, inspection 3, arbitration 4, warehouse 5, service 6). For example,
                // nulls for insurance and trade plus a logistics object give viewType 1.
                if (!quotation.get("new_insurance").equals(null)) {

                    val qutationName = "Insurance"
                    val newInsuranceObj = quotation.getJSONObject("new_insurance")
                    val type = newInsuranceObj.getString("insurance_type")
                    finalObject.qutationName = qutationName
                    finalObject.tradeItemArray!!.add(type)
                    finalObject.title = "Insurance Type"
                    finalObject.viewType = 2
                } else if (!quotation.get("trade").equals(null)) {

                    val tradeArray =
                        quotation.getJSONObject("trade").getJSONArray("product")
                    finalObject.title = "Products"
                    finalObject.qutationName = "Trade"
                    finalObject.viewType = 0

                    // Every product name in the trade's product array becomes one line under the
                    // title "Products".
                    for (k in 0 until tradeArray.length()) {
                        val tradeObj = tradeArray.getJSONObject(k)
                        val tradeProduct = tradeObj.getString("name")
                        finalObject.tradeItemArray!!.add(tradeProduct)
                    }

                } else if (!quotation.get("logistics").equals(null)) {

                    val qutationName = "Logistic"
                    finalObject.qutationName = qutationName
                    val logisticsObj = quotation.getJSONObject("logistics")
                    finalObject.viewType = 1

                    // isNull(0) is true when the array is empty or its first entry is null. With
                    // no freight, custom charges are listed if there are any, and otherwise only
                    // the logistic category is shown under the title "No data".
                    if (logisticsObj.getJSONArray("logistics_freight").isNull(0)) {
                        if (logisticsObj.getJSONArray("custom_logistics").isNull(0)) {
                            val logisticCategory = logisticsObj.getString("logistic_category")
                            finalObject.tradeItemArray!!.add(logisticCategory)
                            finalObject.title = "No data"
                        } else {
                            val customLogisticsArray =
                                logisticsObj.getJSONArray("custom_logistics")
                            for (i1 in 0 until customLogisticsArray.length()) {
                                val customObj = customLogisticsArray.getJSONObject(i1)
                                val customCharge = customObj.getString("charges_for")
                                finalObject.tradeItemArray!!.add(customCharge)
                                finalObject.title = "Charges For"
                            }
                        }

                    }
                    else {

                        // Each freight leg adds its port of loading and then its port of
                        // discharge, so two legs give four entries: pol1, pod1, pol2, pod2.
                        var d = logisticsObj.getJSONArray("logistics_freight")
                        for (k in 0 until d.length()) {
                            val logisticFreightObj = d.getJSONObject(k)
                            val pol = logisticFreightObj.getString("pol")
                            val pod = logisticFreightObj.getString("pod")
                            finalObject.tradeItemArray!!.add(pol)
                            finalObject.tradeItemArray!!.add(pod)
                            finalObject.title = "POL&POD"
                        }
                    }
                }
                else if (!quotation.get("service").equals(null)) {

                    val qutationName = "Service"
                    val logisticsObj = quotation.getJSONObject("service")
                    val serviceTitle = logisticsObj.getString("service_title")

                    finalObject.qutationName = qutationName
                    finalObject.tradeItemArray!!.add(serviceTitle)
                    finalObject.title = "Service Title"
                    finalObject.viewType = 6
                }
                 else if (!quotation.get("new_inspection").equals(null)) {

                    val qutationName = "Inspection"

                    val newInspectionObj = quotation.getJSONObject("new_inspection")
                    val type = newInspectionObj.getString("inspection_type")
                    val category = newInspectionObj.getString("inspection_category")

                    finalObject.qutationName = qutationName
                    // Only the inspection category is listed for inspections, under the title
                    // "Inspection Type".
                    finalObject.tradeItemArray!!.add("$category")
                    finalObject.title = "Inspection Type"
                    finalObject.viewType = 3

                } else if (!quotation.get("new_warehouse").equals(null)) {

                    val qutationName = "Warehouse"
                    finalObject.qutationName = qutationName
                    val warehouseObj = quotation.getJSONObject("new_warehouse")
                    val location = warehouseObj.getString("location")
                    finalObject.tradeItemArray!!.add(location)
                    finalObject.title = "location"
                    finalObject.viewType = 5

                } else if (!quotation.get("arbitrationQuotation").equals(null)) {

                    val qutationName = "Arbitration"

                    val arbitrationObj = quotation.getJSONObject("arbitrationQuotation")
                    finalObject.qutationName = qutationName
                    finalObject.viewType = 4
                    // A named network is shown as the counter party. Otherwise each additional
                    // charge type is listed, and this branch leaves the title unchanged.
                    if (!arbitrationObj.isNull("networkName")) {
                        finalObject.tradeItemArray!!.add(arbitrationObj.getString("networkName"))
                        finalObject.title = "Counter Party"
                    } else {
                        val additionalCharges =
                            arbitrationObj.getJSONArray("arbitration_additional_charges")
                        for (k in 0 until additionalCharges.length()) {
                            val chargesObj = additionalCharges.getJSONObject(k)
                            val chargesType = chargesObj.getString("charges_for")
                            finalObject.tradeItemArray!!.add(chargesType)
                        }
                    }
                } else {
                    // None of the known quotation kinds is set, so only the title is filled in and
                    // the item list and viewType are left as they are.
                    finalObject.title = "No data"
                }


                // When the logged-in employee sent the contract, the other participant is the
                // receiver. For example, myEmployeeId 7 and senderId 7 pick the receiver's id,
                // company name and image. Otherwise, including when no employee id is stored, the
                // sender's are used.
                if (myEmployeeId != null && senderId == myEmployeeId) {
                    finalObject.otherParticipantId = receiverId
                    finalObject.otherParticipantCompanyName = receiverCompanyName
                    finalObject.otherParticipantCompanyPic = receiverCompanyImage
                } else {
                    finalObject.otherParticipantId = senderId
                    finalObject.otherParticipantCompanyName = mSenderCompanyName
                    finalObject.otherParticipantCompanyPic = mSenderCompanyImg
                }


                contractsArray!!.add(finalObject)

            }

            // A page-1 response builds the adapter, which creates adapterContract for later pages.
            // Later pages only exist once page 1 had rows and the scroll listener was attached, so
            // adapterContract is set by the time the else branch runs.
            if (page == 1) {
                setContractAdapter()
            } else {
                adapterContract!!.notifyDataSetChanged()
            }
            // Either loader is hidden only if it is showing, so the first page turns off the
            // full-screen loader and a later page turns off the small one.
            if (liProgress!!.visibility == View.VISIBLE) {
                hideProgressBar()
            }
            if (miniLoadingProgress!!.visibility == View.VISIBLE) {
                hideMiniProgressBar()
            }



        }
    }

    /**
     * A failed list request clears isLoading, hides both loaders and takes back the page step. For
     * example, if page 3 fails, page goes back to 2, and the next bottom hit asks for page 3
     * again.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String, netWorkResponse: Int?
    ) {
        if (url.contains(Urls.sentContratsUrl)) {
            isLoading = false

            hideProgressBar()
            hideMiniProgressBar()
            if (page > 1) page--
            showErrorBody(error)
        }
    }

    /**
     * The red dot on the filter control mirrors whether a filter is applied, and it is refreshed
     * every time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        if (QuotationTabsFragment.filterApplyed!!) {
            tvRedDot?.show()
        } else {
            tvRedDot?.hide()
        }
        // With a filter applied or a reset asked for, the list reloads from page 1 on every resume
        // while online. Offline, nothing is reloaded and the old rows stay.
        if (QuotationTabsFragment.filterApplyed!! || QuotationTabsFragment.reset!!) {
            val isInternetAvailable =
                StaticFunctions.isNetworkAvailable(requireContext())
            if (isInternetAvailable) {
                // A filter change or reset starts over. The list is cleared and paging restarts
                // at 1, so the page-1 response rebuilds the adapter instead of appending to stale
                // rows.
                contractsArray!!.clear()
                // Notifies the existing adapter, if one has been built, so the old rows disappear
                // before the new page-1 response arrives.
                adapterContract?.notifyDataSetChanged()
                page = 1
                allContractsVolleyRequest(1)
            }

        }
    }

    private fun hideMiniProgressBar() {
        miniLoadingProgress!!.hide()
    }

    /**
     * Undoes what a page-1 request did to the screen: the full-screen loader hides and the bubble
     * shows again.
     */
    private fun hideProgressBar() {
        liProgress!!.hide()
        layoutBubble!!.show()
    }


    override fun onItemClick() {

    }

    /**
     * Fills a nested list with the given strings through a vertical QuotationItemAdapter. A new
     * adapter and layout manager are set on every call.
     */
    override fun setOverLapRecycler(
        rc_quotationItem: RecyclerView?,
        edArray: ArrayList<String>?
    ) {

        val detailProductAdapter = QuotationItemAdapter(
            mContext!!,
            LayoutType.LinearLayout, edArray
        )
        rc_quotationItem?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rc_quotationItem?.adapter = detailProductAdapter
    }

    /**
     * position indexes contractsArray. The type "networkProfile" opens the other participant's
     * network page with their id as employeeId, and any other type opens the contract room with
     * the whole ContractsModel under "model".
     */
    override fun visibiltyClick(position: Int, type: String) {

        if (type == "networkProfile") {

            val intent = Intent(activity, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", contractsArray!![position].otherParticipantId as Serializable?)
            startActivity(intent)
        } else {
            var intent = Intent(context, ContractRoomActivity::class.java)
            intent.putExtra("model", contractsArray!![position])
            startActivity(intent)
        }
    }


}
