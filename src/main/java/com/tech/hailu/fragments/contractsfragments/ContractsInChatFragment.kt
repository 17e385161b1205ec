/*
 * Loads, page by page, the contracts between the signed-in employee and one other employee, and
 * lists them in a RecyclerView whose rows open a contract room. onCreateView binds the views,
 * reads the token and both employee ids, then posts a request for page 1. VolleyService answers
 * through notifySuccess or notifyError. notifySuccess turns each JSON contract into a
 * ContractsModel appended to contractsArray, builds the adapter when the response is page 1, and
 * only refreshes it for later pages. A scroll listener, attached once the adapter exists, raises
 * the shared page counter and requests the next page when the list bottom is reached, and
 * notifyError lowers the counter again.
 */
package com.tech.hailu.fragments.contractsfragments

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
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.adapters.AdapterContract
import com.tech.hailu.adapters.QuotationItemAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves as the result listener of its own VolleyService and as both callback targets handed to
 * AdapterContract, which calls back into setOverLapRecycler and visibiltyClick.
 */
class ContractsInChatFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IOverLapQuotation, Communicator.IVisibilty {
    /**
     * Set in onAttach. setContractAdapter, setOverLapRecycler and visibiltyClick use it with !!,
     * so they depend on the fragment being attached.
     */
    var mContext: Context? = null
    /**
     * AdapterContract holds this same list. Later pages are appended to it and the adapter is only
     * told to refresh, so the list must not be replaced once the adapter is built.
     */
    var contractsArray: ArrayList<ContractsModel>? = null
    var usersArray: java.util.ArrayList<QuotationModel>? = null

    var rv_contract: RecyclerView? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * Read from login preferences. Together with recEmployeeId it forms the two path segments of
     * the request URL and decides which side of a contract counts as the other participant.
     */
    var myEmployeeId: Int? = null
    /**
     * Taken from the "employeeId" fragment argument. Bundle.getInt yields 0 when the key is
     * absent.
     */
    var recEmployeeId: Int? = null
    var adapterContract: AdapterContract? = null

    var volleyService: VolleyService? = null

    var progressBar: LinearLayout? = null
    var miniLoadingProgress: ProgressBar? = null
    var li_noData: LinearLayout? = null
    var li_noInternet: LinearLayout? = null
    var btn_retry: Button? = null
    var token: String? = null
    /**
     * Copied from the latest successful list response and null until the first one arrives. The
     * scroll listener unwraps it with !!.
     */
    var totalPages: Int? = null
    /**
     * Next-page counter shared by the scroll listener, the request URL and notifyError. It starts
     * at 1 and is raised before each further request is sent.
     */
    var page: Int = 1
    var layoutBubble: View? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View? = inflater.inflate(R.layout.fragment_contracts_in_chat, container, false)
        // The view is bound before anything else so the loaders and the empty view exist when a
        // response arrives.
        bindViews(view!!)
        // Must run before the first request, because it sets the token, both employee ids and the
        // VolleyService that the request reads.
        createObjects()
        // Without a network connection the first page is not requested. Retry hides the
        // no-internet view once the network is back and requests the first page.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            allContractsVolleyRequest(page)
        } else {
            // The retry button and no-internet view are looked up only on this offline path.
            btn_retry = view.findViewById(R.id.btn_retry)
            li_noInternet = view.findViewById(R.id.li_noInternet)
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (StaticFunctions.isNetworkAvailable(requireContext())) {
                        li_noInternet?.visibility = View.GONE
                        allContractsVolleyRequest(page)
                    }
                }
            })
        }
        return view
    }

    private fun bindViews(view: View) {
        li_noData = view.findViewById(R.id.li_noData)
        rv_contract = view.findViewById(R.id.rv_contracts)
        progressBar = view.findViewById(R.id.loading_progress)
        miniLoadingProgress = view.findViewById(R.id.miniLoadingProgress)
        layoutBubble = view.findViewById(R.id.layoutBubble)
    }

    private fun createObjects() {
        contractsArray = ArrayList()
        // The token read here is later sent with every request and unwrapped with !!, so it must
        // be stored under "token" at login.
        token = requireActivity().getStringFromLoginPref(requireActivity(), "token")
        myEmployeeId = requireActivity().getIntFromLoginPref(requireActivity(), "myEmployId")
        recEmployeeId = requireArguments().getInt("employeeId")
        Log.d("ides", "my id $myEmployeeId" + "rec id $recEmployeeId")
        // Passing this registers the fragment as the receiver of notifySuccess and notifyError for
        // every request sent through this service.
        volleyService = VolleyService(this, requireActivity())
        usersArray = ArrayList()
    }

    /**
     * Failures show the error body and hide both loaders.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        showErrorBody(error)
        hideProgressBar()
        hideMiniProgressBar()
        // Only a failed contract-list request rolls the counter back, and never below 1. For
        // example, if the request for page 3 fails, page returns to 2, so the next scroll to the
        // bottom asks for page 3 again.
        if (url.contains(Urls.contractInChatUrl) && page > 1) page -= 1
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {

        // Responses for other URLs are ignored. A failure outside the per-contract try, such as a
        // null response or a missing "result" key, drops the whole page silently and leaves the
        // loaders as they were.
        if (url.contains(Urls.contractInChatUrl)) {
            try {
                val resultArray: JSONArray
                totalPages = response!!.getInt("totalPages")
                // The values of totalRecords and recordsPerPage are not kept. Reading them still
                // makes a response that lacks either key throw.
                response.getInt("totalRecords")
                response.getInt("recordsPerPage")
                // This local value shadows the field of the same name. The page number reported by
                // the server, not the counter, decides below between building the adapter and
                // refreshing it.
                val page: Int = response.getInt("page")
                resultArray = response.getJSONArray("result")

                val count = resultArray.length()
                for (i in 0 until count) {
                    try {
                    val contractsModel = ContractsModel()
                    val result = resultArray.getJSONObject(i)
                    result.getInt("id")
                    contractsModel.contractId = result.getInt("id")
                    val sender = result.getJSONObject("sender")
                    val sId = sender.getInt("id")
                    contractsModel.senderId = sId
                    val userName: String
                    val firstName: String
                    val lastName: String
                    val imagePath: String
                    // Without a sender user, the sender name and picture fields of the model are
                    // left as ContractsModel initialises them.
                    if (!sender.isNull("user")) {
                        val user = sender.getJSONObject("user")
                        // The names sit one level deeper, in sender.user.user, while imgUrl sits
                        // on sender.user itself.
                        val sUser = user.getJSONObject("user")
                        userName = sUser.getString("username")
                        contractsModel.senderUserName = userName
                        firstName = sUser.getString("first_name")
                        contractsModel.senderFirstName = firstName
                        lastName = sUser.getString("last_name")
                        contractsModel.senderLastName = lastName
                        // JSONObject.NULL equals null, so a JSON null imgUrl is skipped. A missing
                        // imgUrl key makes get throw, and the whole contract is dropped.
                        if (!user["imgUrl"].equals(null)) {
                            imagePath = user.getJSONObject("imgUrl").getString("imagePath")
                            contractsModel.senderImagePath = imagePath
                        }
                    }
                    val companyName: String
                    val imgPath: String
                    val senderAddressLine1: String
                    val senderCity: String
                    val senderCountry: String
                    // Without a company, companyName and imgPath become empty strings, so the
                    // other-participant fields set below always get a string.
                    if (!sender.isNull("company")) {
                        val company = sender.getJSONObject("company")
                        companyName = company.getString("name")
                        if (!company["imagePath"].equals(null)) {
                            imgPath = company.getString("imagePath")
                            contractsModel.senderCompanyImg = imgPath
                        } else {
                            imgPath = ""
                        }
                        contractsModel.senderCompanyName = companyName
                        senderAddressLine1 = company.getString("address_line1")
                        senderCity = company.getString("city")
                        senderCountry = company.getString("country")
                        // Builds "line1, city, state, country". Any of these fields that is
                        // missing throws and skips this contract.
                        contractsModel.senderCompanyAddress =
                            "$senderAddressLine1, $senderCity, ${company.getString("state_province")}, $senderCountry"
                        if (!company["signaturePath"].equals(null)) {
                            contractsModel.signaturePath = company.getString("signaturePath")
                        }
                        if (!company["stampPath"].equals(null)) {
                            contractsModel.stampPath = company.getString("stampPath")
                        }
                    } else {
                        companyName = ""
                        imgPath = ""
                    }
                    // The receiver is parsed like the sender, with the same nesting and the same
                    // null and missing-key behaviour.
                    val reciever = result.getJSONObject("receiver")
                    val rId = reciever.getInt("id")
                    contractsModel.receiverId = rId
                    val recieverFirstName: String
                    val recieverLastName: String
                    val recImagePath: String
                    if (!reciever.isNull("user")) {
                        val recieverUser = reciever.getJSONObject("user")
                        val profileObject = recieverUser.getJSONObject("user")
                        contractsModel.receiverUserName = profileObject.getString("username")
                        recieverFirstName = profileObject.getString("first_name")
                        contractsModel.receiverFirstName = recieverFirstName
                        recieverLastName = profileObject.getString("last_name")
                        contractsModel.receiverLastName = recieverLastName
                        if (!recieverUser["imgUrl"].equals(null)) {
                            recImagePath = recieverUser.getJSONObject("imgUrl").getString("imagePath")
                            contractsModel.receiverImagePath = recImagePath
                        }
                    }

                    val recCompanyName: String
                    val recImgPath: String
                    val recAddressLine1: String
                    val recCity: String
                    val recCountry: String
                    // As for the sender, recCompanyName and recImgPath fall back to empty strings
                    // so either side can supply the other-participant values.
                    if (!reciever.isNull("company")) {
                        val companyReciever = reciever.getJSONObject("company")
                        recCompanyName = companyReciever.getString("name")
                        if (!companyReciever["imagePath"].equals(null)) {
                            recImgPath = companyReciever.getString("imagePath")
                            contractsModel.recieverCompanyImage = recImgPath
                        } else {
                            recImgPath = ""
                        }
                        contractsModel.recieverCompanyName = recCompanyName
                        recAddressLine1 = companyReciever.getString("address_line1")
                        recCity = companyReciever.getString("city")
                        recCountry = companyReciever.getString("country")
                        contractsModel.recieverCompanyAddress =
                            "$recAddressLine1, $recCity, ${companyReciever.getString("state_province")}, $recCountry"
                    } else {
                        recCompanyName = ""
                        recImgPath = ""
                    }
                    // The other participant is whichever side is not the current employee
                    if (myEmployeeId != null && sId == myEmployeeId) {
                        contractsModel.otherParticipantId = rId
                        contractsModel.otherParticipantCompanyName = recCompanyName
                        contractsModel.otherParticipantCompanyPic = recImgPath

                    } else {
                        contractsModel.otherParticipantId = sId
                        contractsModel.otherParticipantCompanyName = companyName
                        contractsModel.otherParticipantCompanyPic = imgPath
                    }
                    // The quotation object is required. Its id, reference_no, trade_type,
                    // publish_date, valid_till and industry_type must all be present, or the
                    // contract is skipped.
                    val quotation: JSONObject = result.getJSONObject("quotation")
                    contractsModel.quotationId = quotation.getInt("id")
                    contractsModel.referenceNo = quotation.getString("reference_no")
                    contractsModel.tradeType = quotation.getString("trade_type")
                    val publishDate: String = quotation.getString("publish_date")
                    val date = StaticFunctions.dateConvert(publishDate)
                    // A publish_date that dateConvert cannot handle gives null here. The !! then
                    // throws, and the catch below skips this contract.
                    contractsModel.publishDate = date!!
                    contractsModel.validTill = quotation.getString("valid_till")
                    val industryType = quotation.getJSONObject("industry_type")
                    contractsModel.industryType = industryType.getString("industry_type")
                    val industrySubCat: JSONObject
                    // The sub-category is optional: a JSON null leaves industrySubType unset, but
                    // a missing key throws.
                    if (!quotation["industry_sub_cat"].equals(null)) {
                        industrySubCat = quotation.getJSONObject("industry_sub_cat")
                        contractsModel.industrySubType = industrySubCat.getString("industry_type")
                    }
                    // Only the first quotation kind that is not JSON null is used, tested in this
                    // order: insurance, trade, logistics, service, inspection, warehouse,
                    // arbitration. Each branch sets its own viewType and fills tradeItemArray.
                    // That array is unwrapped with !!, so ContractsModel must create it.
                    if (!quotation["new_insurance"].equals(null)) {
                        contractsModel.qutationName = "Insurance"
                        val insurance: JSONObject = quotation.getJSONObject("new_insurance")
                        val insType = insurance.getString("insurance_type")
                        contractsModel.tradeItemArray!!.add(insType)
                        contractsModel.title = "Insurance Type"
                        contractsModel.viewType = 2

                    } else if (!quotation["trade"].equals(null)) {
                        val trade = quotation.getJSONObject("trade")
                        // Each product adds its name. For example, three products give three items
                        // under the title "Products".
                        val productsArray = trade.getJSONArray("product")
                        contractsModel.title = "Products"
                        contractsModel.qutationName = "Trade"
                        contractsModel.viewType = 0
                        val productsCount = productsArray.length()
                        for (p in 0 until productsCount) {
                            val productsObject = productsArray.getJSONObject(p)
                            contractsModel.tradeItemArray!!.add(productsObject.getString("name"))
                        }
                    } else if (!quotation["logistics"].equals(null)) {
                        contractsModel.qutationName = "Logistic"
                        contractsModel.viewType = 1
                        val logistics = quotation.getJSONObject("logistics")
                        // JSONArray.isNull(0) is also true for an empty array. An empty freight
                        // list therefore falls through to custom_logistics, and then to
                        // logistic_category.
                        if (!logistics.getJSONArray("logistics_freight").isNull(0)) {
                            val logisticsFreight = logistics.getJSONArray("logistics_freight")
                            val freightCount = logisticsFreight.length()
                            for (n in 0 until freightCount) {
                                val s: JSONObject = logisticsFreight.getJSONObject(n)
                                val pol = s.getString("pol")
                                val pod = s.getString("pod")
                                // Each freight row adds two items, pol then pod, so two rows give
                                // four entries in that order.
                                contractsModel.tradeItemArray!!.add(pol)
                                contractsModel.tradeItemArray!!.add(pod)
                                contractsModel.title = "POL&POD"
                            }
                        } else if (!logistics.getJSONArray("custom_logistics").isNull(0)) {
                            val customArray = logistics.getJSONArray("custom_logistics")
                            val customCount = customArray.length()
                            for (c in 0 until customCount) {
                                val customObject = customArray.getJSONObject(c)
                                val chargesFor = customObject.getString("charges_for")
                                contractsModel.tradeItemArray!!.add(chargesFor)
                                contractsModel.title = "Charges For"
                            }
                        } else {
                            // With neither freight nor custom rows, the logistic category is the
                            // only item and the title is "No data".
                            contractsModel.tradeItemArray!!.add(logistics.getString("logistic_category"))
                            contractsModel.title = "No data"
                        }
                    } else if (!quotation["service"].equals(null)) {
                        contractsModel.qutationName = "Service"
                        contractsModel.viewType = 6
                        val service = quotation.getJSONObject("service")
                        val serviceTitle = service.getString("service_title")
                        contractsModel.tradeItemArray!!.add(serviceTitle)
                        contractsModel.title = "Service Title"

                    } else if (!quotation["new_inspection"].equals(null)) {
                        contractsModel.qutationName = "Inspection"
                        contractsModel.viewType = 3
                        val inspection: JSONObject = quotation.getJSONObject("new_inspection")
                        // The value of inspection_type is not kept. Reading it makes a quotation
                        // without that key throw, so the contract is skipped.
                        inspection.getString("inspection_type")
                        val inspCatagory = inspection.getString("inspection_category")
                        contractsModel.tradeItemArray!!.add(inspCatagory)
                        contractsModel.title = "Inspection Type"

                    } else if (!quotation["new_warehouse"].equals(null)) {
                        contractsModel.qutationName = "Warehouse"
                        contractsModel.viewType = 5
                        val warehouse = quotation.getJSONObject("new_warehouse")
                        val location = warehouse.getString("location")
                        contractsModel.tradeItemArray!!.add(location)
                        contractsModel.title = "location"
                    } else if (!quotation["arbitrationQuotation"].equals(null)) {
                        contractsModel.qutationName = "Arbitration"
                        contractsModel.viewType = 4
                        val arbitrationQuotation = quotation.getJSONObject("arbitrationQuotation")
                        // A JSON null networkName lists the additional charges instead.
                        if (!arbitrationQuotation.isNull("networkName")) {
                            val networkName1 = arbitrationQuotation.getString("networkName")
                            contractsModel.tradeItemArray!!.add(networkName1)
                            contractsModel.title = "Counter Party"
                        } else {
                            val addCharges =
                                arbitrationQuotation.getJSONArray("arbitration_additional_charges")
                            val addChargesCount = addCharges.length()
                            // One entry is added per additional charge, taken from its charges_for
                            // text.
                            for (z in 0 until addChargesCount) {
                                val obj: JSONObject = addCharges.getJSONObject(z)
                                contractsModel.tradeItemArray!!.add(obj.getString("charges_for"))
                            }
                        }
                    } else {
                        // A quotation with none of the known kinds still produces a row, with the
                        // title "No data" and no items.
                        contractsModel.title = "No data"
                    }
                    // A contract is added only after every field of it has parsed. An exception
                    // partway through skips this contract; later ones in the same page are still
                    // read.
                    contractsArray!!.add(contractsModel)
                    } catch (e: Exception) {
                    }
                }

                // Page 1 creates the adapter and, when the list is not empty, the scroll listener.
                // Later pages reuse the adapter and only refresh it, since the new models were
                // appended to the list it already holds.
                if (page == 1) {
                    setContractAdapter()
                } else {
                    adapterContract!!.notifyDataSetChanged()

                }
                // Each loader is hidden only if it is showing. The full-screen loader is visible
                // only before the first page, and the mini loader only while a later page is
                // loading.
                if (progressBar!!.visibility == View.VISIBLE) {
                    hideProgressBar()
                }
                if (miniLoadingProgress!!.visibility == View.VISIBLE) {
                    hideMiniProgressBar()
                }

            } catch (e: Exception) {
            }
        }
    }

    private fun hideMiniProgressBar() {
        // Called on success and on error to end the loading state of a later-page request.
        miniLoadingProgress!!.hide()
    }

    private fun hideProgressBar() {
        // The full-screen loader and layoutBubble are switched together: the bubble is shown only
        // once loading ends.
        progressBar!!.hide()
        layoutBubble!!.show()
    }

    private fun setContractAdapter() {
        // An empty first page shows the no-data view and attaches neither adapter nor scroll
        // listener, so no later page is ever requested.
        if (contractsArray!!.size > 0) {
            li_noData?.visibility = View.GONE
            adapterContract =
                AdapterContract(mContext!!, contractsArray!!, this, this)
            rv_contract?.layoutManager = LinearLayoutManager(activity)
            rv_contract?.adapter = adapterContract
            setScrollListener()
        } else {
            li_noData?.visibility = View.VISIBLE
        }
    }

    private fun setScrollListener() {
        // Added once, when the adapter is first created on page 1.
        rv_contract!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list cannot move further down. For
                // example, with totalPages 3 and page 1, reaching the bottom raises page to 2 and
                // requests it. When page reaches 3, no further request is made.
                if (!recyclerView.canScrollVertically(1) && totalPages!! > page) {
                    page += 1
                    showMiniProgress()
                    allContractsVolleyRequest(page)
                } else if (totalPages!! == page) {
                    // Once the counter equals totalPages, the list padding is cleared because
                    // nothing more will load below.
                    rv_contract!!.setPadding(0, 0, 0, 0)
                }
            }
        })
    }

    /**
     * Each call sends a POST for one page. The result reaches notifySuccess or notifyError and is
     * matched there by URL.
     */
    private fun allContractsVolleyRequest(page: Int) {
        Log.d("empIdes", "myemp is $myEmployeeId" + "recEmp" + recEmployeeId)
        val jsonObject = JSONObject()
        // JSONObject.put with a null value removes the key, so these five filters leave the
        // request body an empty object.
        jsonObject.put("fromDate", null)
        jsonObject.put("fromDateLocal", null)
        jsonObject.put("title", null)
        jsonObject.put("toDate", null)
        jsonObject.put("toDateLocal", null)
        // The URL ends in "<myEmployeeId>/<recEmployeeId>/?page=<page>". For ids 12 and 34 on page
        // 2, that gives "12/34/?page=2" after contractInChatUrl.
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.contractInChatUrl + myEmployeeId + "/" + recEmployeeId + "/?page=" + page,
            jsonObject,
            token!!
        )
    }

    private fun showMiniProgress() {
        miniLoadingProgress!!.show()
    }

    /**
     * Called by AdapterContract with a row's nested RecyclerView and its string list. Each call
     * fills that row with a new vertical QuotationItemAdapter.
     */
    override fun setOverLapRecycler(rlOverlap: RecyclerView?, imageList: java.util.ArrayList<String>?) {
        val adapter = QuotationItemAdapter(mContext!!, LayoutType.LinearLayout, imageList)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rlOverlap?.layoutManager = layoutManager
        rlOverlap?.adapter = adapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stores the context used later by the adapters and by the contract-room intent.
        mContext = context
    }

    /**
     * The position indexes contractsArray directly, so it relies on the adapter showing the list
     * in its own order. The type argument is not used. The chosen model is passed to
     * ContractRoomActivity under the key "model".
     */
    override fun visibiltyClick(position: Int, type: String) {
        val intent = Intent(mContext, ContractRoomActivity::class.java)
        intent.putExtra("model", contractsArray!![position])
        startActivity(intent)
    }

    /**
     * Item clicks reported through this callback do nothing. Opening a contract goes through
     * visibiltyClick.
     */
    override fun onItemClick() {

    }

}
