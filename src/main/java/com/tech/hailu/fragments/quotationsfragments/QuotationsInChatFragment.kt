/*
 * Lists the quotations exchanged between the signed-in employee and one other employee, fetched
 * page by page from the server and shown in a RecyclerView. onCreateView binds the views, reads
 * the token and both employee ids, then posts the first page request, or shows a retry panel when
 * offline. The fragment is its own Volley result listener: notifySuccess parses each page into
 * QuotationModel objects appended to usersArray, builds the adapter on page 1 and only refreshes
 * it afterwards, while notifyError rolls the page counter back. Reaching the bottom of the list
 * requests the next page, and row taps come back through visibiltyClick, which opens a summary, a
 * quotation room or a visibility dialog.
 */
package com.tech.hailu.fragments.quotationsfragments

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.quotationsactivities.PublicQuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsSummaryActivity
import com.tech.hailu.adapters.QuotationAdapter
import com.tech.hailu.adapters.QuotationItemAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.VisibilityDialog
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import org.json.JSONObject

class QuotationsInChatFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IOverLapQuotation,
    Communicator.IVisibilty {
    var rv_quotation: RecyclerView? = null
    /**
     * Holds the quotations from every loaded page in arrival order; the positions passed to
     * visibiltyClick index into this list.
     */
    var usersArray: ArrayList<QuotationModel>? = null
    /**
     * Made visible by hideProgressBar once a reply, successful or failed, has arrived.
     */
    var layoutBubble: View? = null
    /**
     * Loading panel for the first page; notifySuccess hides it only while it is still visible.
     */
    var liProgress: View? = null

    /**
     * Created only when page 1 returns at least one quotation; later pages just notify it.
     */
    var quotationAdapterRecevied: QuotationAdapter? = null
    var volleyService: VolleyService? = null
    /**
     * Login token read in createObjects; volleyRequest dereferences it with !!, so createObjects
     * must run before any request.
     */
    var token: String? = null
    /**
     * Compared with each quotation's employee id to label it Sent or Received; when null, every
     * quotation is labelled Received.
     */
    var myEmployeeId: Int? = null
    /**
     * Taken from the fragment argument "employeeId", defaulting to 0, and used as the second id in
     * the request URL.
     */
    var recEmployeeId: Int? = null
    var layoutManager: LinearLayoutManager? = null
    var mcontext: Context? = null
    var miniLoadingProgress: ProgressBar? = null

    /**
     * One-based number of the page last requested; advanced before a request and decremented again
     * in notifyError when a later page fails.
     */
    var page = 1
    /**
     * Stays null until the first successful reply; the scroll listener reads it with !!, which
     * holds because that listener is only attached from setAdapter after this is set.
     */
    var totalPages: Int? = null
    var liSearch : LinearLayout? = null
    var li_noInternet: LinearLayout? = null
    var btn_retry : Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_quotation_all, container, false)
        bindViews(view)
        createObjects()

        // With no network no request is sent; the retry button re-checks connectivity on each tap
        // and only then hides the panel and requests the current page, which is still 1.
        if(StaticFunctions.isNetworkAvailable(requireContext())){
            volleyRequest()
        }
        else{
            // These views are looked up only on the offline path, so they stay null when the first
            // request goes out directly.
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_no_internet)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener {
                if(StaticFunctions.isNetworkAvailable(requireContext())){
                    li_noInternet?.visibility = View.GONE
                    volleyRequest()
                }
            }
        }


        return view
    }

    /**
     * Builds the vertical list over usersArray, registers this fragment for row taps and attaches
     * the paging listener; reached only from notifySuccess on page 1 with data.
     */
    private fun setAdapter() {
        quotationAdapterRecevied = QuotationAdapter(usersArray, activity, this)
        layoutManager = LinearLayoutManager(mcontext, RecyclerView.VERTICAL, false)

        rv_quotation?.layoutManager = layoutManager
        rv_quotation?.adapter = quotationAdapterRecevied

        quotationAdapterRecevied?.visibiltyClickListener = this
        setScrollListener()
    }

    /**
     * Pages on scroll: canScrollVertically(1) is false once the list cannot move further down,
     * i.e. at the bottom. The visible mini spinner acts as an in-flight flag, so only one page
     * request is outstanding; e.g. totalPages 3, page 1: reaching the bottom sets page 2 and shows
     * the spinner, and further scroll events do nothing until notifySuccess or notifyError hides
     * it.
     */
    private fun setScrollListener() {
        rv_quotation!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (!recyclerView.canScrollVertically(1) && totalPages!! > page &&
                    miniLoadingProgress!!.visibility != View.VISIBLE) {
                    page += 1
                    showMiniProgress()
                    volleyRequest()
                } else if (totalPages!! == page) {
                    // Once the last page has been requested the bottom padding is cleared; this
                    // runs again on every later scroll event.
                    rv_quotation!!.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    private fun showMiniProgress() {
        miniLoadingProgress!!.show()
    }

    private fun hideMiniProgressBar() {
        miniLoadingProgress!!.hide()
    }

    /**
     * Posts to the in-chat quotations URL built as base, own id, "/", other id, "/?page=", page;
     * e.g. ids 12 and 40 on page 2 give base + "12/40/?page=2". The reply is matched back by that
     * base URL in notifySuccess and notifyError.
     */
    private fun volleyRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("fromDate", null)
        jsonObject.put("fromDateLocal", null)
        jsonObject.put("title", null)
        jsonObject.put("toDate", null)
        jsonObject.put("toDateLocal", null)

        volleyService?.postDataVolley(RequestType.JsonObjectRequest,
            Urls.quotationsInChatUrl + myEmployeeId.toString() + "/" + recEmployeeId.toString() + "/?page=" + page.toString(),
            jsonObject, token!!)
    }

    /**
     * Must run before volleyRequest, which needs the token, both ids and the service; it also
     * starts usersArray empty so notifySuccess can append to it.
     */
    private fun createObjects() {
        token = requireActivity().getStringFromLoginPref(requireActivity(), "token")
        myEmployeeId = requireActivity().getIntFromLoginPref(requireActivity(), "myEmployId")
        recEmployeeId = requireArguments().getInt("employeeId",0)
        Log.d("ides","my id $myEmployeeId"+"rec id $recEmployeeId")

        // The service is given this fragment as its result listener, so replies arrive in
        // notifySuccess and notifyError.
        volleyService = VolleyService(this, requireActivity())
        usersArray = ArrayList()
    }

    /**
     * Expects a non-null inflated view; the search bar in the shared layout is hidden because this
     * list offers no search.
     */
    private fun bindViews(view: View?) {

        rv_quotation = view!!.findViewById(R.id.rv_quotation_all)
        miniLoadingProgress = view.findViewById(R.id.pb_mini_loading)
        layoutBubble = view.findViewById(R.id.layout_bubble)
        liProgress = view.findViewById(R.id.li_quotation_in_chat_pb_board)
        liSearch = view.findViewById(R.id.li_search_bar)
        liSearch!!.hide()
    }


    /**
     * Dispatches row taps by type: "summary" opens the summary screen, "QuotationRoomClicked"
     * opens a public or private quotation room, and any other value opens the visibility dialog;
     * position must be a valid index into usersArray.
     */
    override fun visibiltyClick(position: Int, type: String) {
        if (type == "summary") {
            val intent = Intent(activity, QuotationsSummaryActivity::class.java)
            intent.putExtra("referanceNo", usersArray!![position].referanceNo)
            intent.putExtra("industryType", usersArray!![position].industryType)
            intent.putExtra("industryDescription", usersArray!![position].industryDescription)
            intent.putExtra("tradeType", usersArray!![position].tradeType)
            intent.putExtra("qutationType", usersArray!![position].qutationType)
            intent.putExtra("itemId", usersArray!![position].itemId)
            intent.putExtra("isExpired", usersArray!![position].isExpired)
            startActivity(intent)
        }

        else if(type == "QuotationRoomClicked"){

            val quotationModel = usersArray!![position]

            // isPublic is assigned from "is_public" for every quotation before it is appended, so
            // the !! holds for rows in the list.
            if(quotationModel.isPublic!!){
                val intent = Intent(activity,PublicQuotationRoomActivity::class.java)
                intent.putExtra("referanceNo", quotationModel.referanceNo)
                intent.putExtra("secUserEmployeeId",quotationModel.employeeId)
                intent.putExtra("industryType",quotationModel.industryType)
                intent.putExtra("industryDescription",quotationModel.industryDescription)
                intent.putExtra("tradeType",quotationModel.tradeType)
                intent.putExtra("qutationType",quotationModel.qutationType)
                intent.putExtra("secUserEmail",quotationModel.userEmail)
                intent.putExtra("companyName",quotationModel.companyName)
                intent.putExtra("companyPic",quotationModel.companyPic)
                intent.putExtra("fullName",quotationModel.fullName)
                intent.putExtra("isExpired",quotationModel.isExpired)
                startActivity(intent)
            }else{
                // Sends the same extras as the public branch; only the target activity differs.
                val intent = Intent(activity,QuotationRoomActivity::class.java)
                intent.putExtra("referanceNo", quotationModel.referanceNo)
                intent.putExtra("secUserEmployeeId",quotationModel.employeeId)
                intent.putExtra("industryType",quotationModel.industryType)
                intent.putExtra("industryDescription",quotationModel.industryDescription)
                intent.putExtra("tradeType",quotationModel.tradeType)
                intent.putExtra("qutationType",quotationModel.qutationType)
                intent.putExtra("secUserEmail",quotationModel.userEmail)
                intent.putExtra("companyName",quotationModel.companyName)
                intent.putExtra("companyPic",quotationModel.companyPic)
                intent.putExtra("fullName",quotationModel.fullName)
                intent.putExtra("isExpired",quotationModel.isExpired)
                startActivity(intent)
            }


        }

        else {
            // Covers every type other than the two above.
            val itemId = usersArray!![position].itemId

            val dialog = VisibilityDialog()
            dialog.showDialog(activity,
                itemId,
                usersArray!![position].referanceNo,
                usersArray!![position].industryType,
                usersArray!![position].industryDescription,
                usersArray!![position].tradeType,
                usersArray!![position].qutationType,
                usersArray!![position].isExpired
            )
        }
    }


    override fun onItemClick() {
        TODO("not implemented")
    }


    /**
     * Keeps the context for the adapters and layout managers created later in setAdapter and
     * setOverLapRecycler.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }

    /**
     * Fills a row's nested RecyclerView with the strings the caller passes, using the small
     * overlapping layout.
     */
    override fun setOverLapRecycler(recyclerView: RecyclerView?, returnedArray: ArrayList<String>?) {
        Log.d("arrayofchat", returnedArray.toString())
        val adapter: QuotationItemAdapter = QuotationItemAdapter(mcontext!!, LayoutType.layoutOverLapSmall, returnedArray)
        val linearLayoutManager = LinearLayoutManager(mcontext)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = adapter

    }

    /**
     * Parses one page of quotations. Every field read with get, getString or getJSONObject must be
     * present, possibly as JSON null; a missing key throws, and the outer catch then ends handling
     * of the reply silently, leaving the progress views as they were.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.quotationsInChatUrl)) {
            try {
                // Refreshed on every page, so the scroll listener always compares against the
                // server's latest count.
                totalPages = response!!.getInt("totalPages")
                val quotations = response.getJSONArray("quotations_list")
                val size: Int = quotations.length()
                for (i in 0 until size) {
                    val quotation = QuotationModel()
                    val mObject = quotations.getJSONObject(i)
                    val jobjEmployye = mObject.getJSONObject("employee")
                    val employeeId = jobjEmployye.getInt("id")
                    // A quotation by another employee is Received and takes its sender name, email
                    // and company from the payload; one by this employee is Sent and carries none
                    // of these.
                    if (myEmployeeId == null || employeeId != myEmployeeId) {
                        quotation.qutationType = "Received"
                        // JSONObject.NULL equals null, so this skips JSON null values
                        if (!jobjEmployye["user"].equals(null)) {
                            // The user details sit one level down, under "user" inside "user", and
                            // the shown name is first and last name joined by a space.
                            val jobjUser = jobjEmployye.getJSONObject("user").getJSONObject("user")
                            val email = jobjUser.getString("username")
                            val fName = jobjUser.getString("first_name")
                            val lName = jobjUser.getString("last_name")
                            val name: String = "$fName $lName"
                            quotation.senderEmail = email
                            quotation.fullName = name
                        }
                        val company = mObject.getJSONObject("company")
                        val company_name = company.getString("name")
                        // The company image is optional; a JSON null leaves companyPic unset.
                        if (!company["imagePath"].equals(null)) {
                            val company_image = company.getString("imagePath")
                            quotation.companyPic = company_image
                        }
                        quotation.companyName = company_name
                    } else {
                        quotation.qutationType = "Sent"
                    }
                    val item_id = mObject.getInt("id")
                    val publicCheck = mObject.getBoolean("is_public")
                    quotation.participantsArray = mObject.getJSONArray("participants")

                    val reference_no = mObject.getString("reference_no")
                    val tradeType = mObject.getString("trade_type")
                    val industryType = mObject.getJSONObject("industry_type").getString("industry_type")
                    var subIndustry: String? = null
                    val publishDate = mObject.getString("publish_date")
                    try {
                        if (!publishDate.equals(null)) {
                            quotation.publishDate = StaticFunctions.dateConvert(publishDate)!!
                        }
                        var validDate: String? = null
                        val isExpired: Boolean
                        // A missing or null "valid_till" counts as expired; otherwise
                        // convertAndCheckExpiry decides, and validDate stays null for dateConvert
                        // in the null case.
                        if (!mObject["valid_till"].equals(null)) {
                            validDate = mObject.getString("valid_till")

                            isExpired = StaticFunctions.convertAndCheckExpiry(validDate)
                            if (isExpired) {
                                quotation.isExpired = true
                            } else {
                                quotation.isExpired = false
                            }
                        } else {
                            quotation.isExpired = true
                        }
                        quotation.validDate = StaticFunctions.dateConvert(validDate)


                        if (!mObject["industry_sub_cat"].equals(null)) {
                            subIndustry = mObject.getJSONObject("industry_sub_cat").getString("industry_type")
                        }
                        // The quotation kind comes from the first non-null section among
                        // new_insurance, trade, logistics, service, new_inspection, new_warehouse
                        // and arbitrationQuotation, checked in that order; each key must exist
                        // even when null, or the inner catch returns.
                        if (!mObject["new_insurance"].equals(null)) {
                            quotation.qutationName = "Insurance"
                            val insuranceType =
                                mObject.getJSONObject("new_insurance").getString("insurance_type")
                            quotation.tradeItemArray!!.add(insuranceType)
                            quotation.title = "Insurance Type"
                        } else if (!mObject["trade"].equals(null)) {
                            val productsArray = mObject.getJSONObject("trade").getJSONArray("product")
                            quotation.title = "Products"
                            quotation.qutationName = "Trade"
                            val length: Int = productsArray.length()
                            for (j in 0 until length) {
                                val productJobj = productsArray.getJSONObject(j)
                                val product = productJobj.getString("name")
                                quotation.tradeItemArray!!.add(product)
                            }
                        } else if (!mObject["logistics"].equals(null)) {
                            quotation.qutationName = "Logistic"
                            val jobjLogistics = mObject.getJSONObject("logistics")
                            // Logistics detail falls back in steps: freight legs if the first
                            // freight entry is non-null, else custom charges, else the category
                            // alone; org.json's isNull also reports true for an empty array, so an
                            // empty freight list falls through.
                            if (!jobjLogistics.getJSONArray("logistics_freight").isNull(0)) {
                                val logisticsFreightArray =
                                    jobjLogistics.getJSONArray("logistics_freight")
                                val length: Int = logisticsFreightArray.length()
                                for (j in 0 until length) {
                                    val logisticFreightJobj = logisticsFreightArray.getJSONObject(j)
                                    val pol = logisticFreightJobj.getString("pol")
                                    val pod = logisticFreightJobj.getString("pod")

                                    // Each leg adds its loading and discharge ports as two
                                    // strings, so two legs give [pol1, pod1, pol2, pod2].
                                    quotation.tradeItemArray!!.add(pol)
                                    quotation.tradeItemArray!!.add(pod)
                                    quotation.title = "POL&POD"
                                }
                            } else if (!jobjLogistics.getJSONArray("custom_logistics").isNull(0)) {
                                val logisticsCustomArray =
                                    jobjLogistics.getJSONArray("custom_logistics")

                                val length: Int = logisticsCustomArray.length()
                                for (j in 0 until length) {
                                    val logisticCustomJobj = logisticsCustomArray.getJSONObject(j)
                                    val chargesFor = logisticCustomJobj.getString("charges_for")
                                    quotation.tradeItemArray!!.add(chargesFor)
                                    quotation.title = "Charges For"
                                }
                            } else {
                                val logisticsCategory = jobjLogistics.getString("logistic_category")
                                quotation.tradeItemArray!!.add(logisticsCategory)
                                quotation.title = "No data"
                            }
                        } else if (!mObject["service"].equals(null)) {
                            quotation.qutationName = "Service"
                            val serviceAddress = mObject.getJSONObject("service").getString("service_address")
                            quotation.tradeItemArray!!.add(serviceAddress)
                            quotation.title = "Service Title"
                        } else if (!mObject["new_inspection"].equals(null)) {
                            quotation.qutationName = "Inspection"
                            val inspectionType = mObject.getJSONObject("new_inspection").getString("inspection_type")
                            quotation.tradeItemArray!!.add(inspectionType)
                            quotation.title = "Inspection Type"
                        } else if (!mObject["new_warehouse"].equals(null)) {
                            quotation.qutationName = "Warehouse"
                            val warehouseLocation = mObject.getJSONObject("new_warehouse").getString("location")
                            quotation.tradeItemArray!!.add(warehouseLocation)
                            quotation.title = "location"
                        } else if (!mObject["arbitrationQuotation"].equals(null)) {
                            quotation.qutationName = "Arbitration"

                            val jobjarbitration = mObject.getJSONObject("arbitrationQuotation")
                            // A named counter party is shown when present; otherwise every
                            // additional charge name is listed.
                            if (!jobjarbitration.isNull("networkName")) {
                                val chargeFor = jobjarbitration.getString("networkName")
                                quotation.tradeItemArray!!.add(chargeFor)
                                quotation.title = "Counter Party"
                            } else {

                                val arbitrationArray = jobjarbitration.getJSONArray("arbitration_additional_charges")

                                val length: Int = arbitrationArray.length()
                                for (j in 0 until length) {
                                    val logisticCustomJobj = arbitrationArray.getJSONObject(j)
                                    val chargesFor = logisticCustomJobj.getString("charges_for")
                                    quotation.tradeItemArray!!.add(chargesFor)
                                }
                            }
                        } else {
                            quotation.title = "No data"
                        }


                        Log.d("inResponse", "sent")
                        // These shared fields are set last, only after every kind-specific read
                        // has succeeded.
                        quotation.isPublic = publicCheck
                        quotation.referanceNo = reference_no
                        quotation.itemId = item_id
                        quotation.industryType = industryType
                        quotation.industryDescription = subIndustry
                        quotation.tradeType = tradeType
                    } catch (e: Exception) {
                        // A malformed quotation stops processing of the whole response
                        return
                    }

                    // Only a quotation that parsed fully reaches the list.
                    usersArray!!.add(quotation)

                }

                // Page 1 either shows the no-data panel when nothing was parsed or builds the
                // adapter; e.g. page 1 with 10 items creates the adapter, and page 2 then appends
                // items and only notifies it.
                if (page == 1) {
                    if (usersArray!!.isEmpty()) {
                        val li_no_data: LinearLayout? = requireView().findViewById(R.id.li_noData)
                        li_no_data?.visibility = View.VISIBLE

                    } else {
                        setAdapter()
                        val li_no_data: LinearLayout? = requireView().findViewById(R.id.li_noData)
                        li_no_data?.visibility = View.GONE
                    }
                } else {
                    quotationAdapterRecevied?.notifyDataSetChanged()
                }
                // Both loaders are hidden only if showing, so the same code serves first-page and
                // later-page replies.
                if (liProgress!!.getVisibility() == View.VISIBLE) {
                    hideProgressBar()
                }
                if (miniLoadingProgress!!.getVisibility() == View.VISIBLE) {
                    hideMiniProgressBar()
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Swaps the first-page loading panel for the bubble layout; used by both success and error
     * paths.
     */
    private fun hideProgressBar() {
        liProgress!!.hide()
        layoutBubble!!.show()
    }


    /**
     * Shows the error body, then for a failed later page steps page back and hides the mini
     * spinner so the next bottom scroll retries the same page; e.g. page 3 fails, page returns to
     * 2 and the scroll guard passes again. A failed first page keeps page at 1.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        showErrorBody(error)
        if (url.contains(Urls.quotationsInChatUrl) && page > 1) {
            page -= 1
            hideMiniProgressBar()
        }
        hideProgressBar()
    }

}
