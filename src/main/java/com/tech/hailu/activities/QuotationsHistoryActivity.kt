/*
 * Shows the offer and bid history of one quotation and lets the viewer accept or reject an offer.
 * onCreate reads a JSON string from the launching intent, binds the header views from it, then,
 * for every type except Inspection Verification, sends a history request whose URL is kept in
 * finalUrl. VolleyService calls back into notifySuccess or notifyError, which tell the replies
 * apart by URL. The string reply is parsed into BidModel rows in historyParentArray by a branch
 * chosen from quotationType, and each branch ends by installing its own adapter on rv_Dobid. The
 * accept and reject buttons post to the accept-reject endpoint with the first offer's id, and a
 * receiver registered between onResume and onPause clears the lists and fetches again when a bid
 * broadcast arrives.
 */
package com.tech.hailu.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.tech.hailu.adapters.AdapterBidHistoryArbitration
import com.tech.hailu.adapters.AdapterBidHistoryInspectionCertification
import com.tech.hailu.adapters.AdapterBidHistoryLogistic
import com.tech.hailu.adapters.AdapterBidHistoryLogisticCustomClearance
import com.tech.hailu.adapters.AdapterBidHistoryOtherInsurance
import com.tech.hailu.adapters.AdapterBidHistoryService
import com.tech.hailu.adapters.AdapterBidHistoryTrade
import com.tech.hailu.adapters.AdapterBidHistoryWarehouse
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AdditionalChargesModel
import com.tech.hailu.models.BidModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements IVolleResult, whose two notifySuccess overloads and notifyError below receive the
 * network replies, and IShowBar, whose showAcceptReject reveals the accept/reject bar; the
 * activity itself is handed to every history adapter.
 */
class QuotationsHistoryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IShowBar {

    /**
     * View references stay null until bindView runs, and later code reaches them through !! or ?.,
     * so bindView must come before setClicks, bindData and any adapter setter.
     */
    var tv_ref_no: TextView? = null
    var tv_industry_description: TextView? = null
    var btnBack: ImageButton? = null
    var company_Image: CircleImageView? = null
    var tv_SendRecevied: TextView? = null
    var tv_buySell: TextView? = null
    var tv_industry: TextView? = null
    var rv_Dobid: RecyclerView? = null

    /**
     * Rebuilt by recvBroadCast on every onResume and unregistered in onPause, so at most one
     * registration is live while the activity is in the foreground.
     */
    var mReceiver: BroadcastReceiver? = null
    var volleyService: VolleyService? = null

    /**
     * Full URL of the last history request; notifySuccess and notifyError compare the callback URL
     * with it by exact equality to tell a history reply from an accept-reject reply.
     */
    var finalUrl: String? = null
    /**
     * Read from login preferences in createObjects and sent with each request; both request
     * methods dereference it with !!, so createObjects must run before either.
     */
    var token: String? = null
    var industry_type: String? = null
    var company_Pic: String? = null
    /**
     * Taken from the intent key qutationType; it chooses the header style in bindData, whether
     * onCreate fetches history, and which parse branch and adapter notifySuccess uses.
     */
    var quotationType: String? = null
    /**
     * Sets the text and colour of the buy/sell label and is forwarded to every adapter.
     */
    var trade_type: String? = null
    var company_name: TextView? = null
    var createrUserEmail: String? = null
    var viewerUserName: String? = null
    var referanceNo: String? = null
    var tradeCategory: String? = null
    var quotationCategory: String? = null
    /**
     * Placed first in both the history URL and the accept-reject URL.
     */
    var qutationId: Int? = null
    /**
     * Set to true by the parser when an offer has both acceptance flags non-null and equal;
     * nothing in this class sets it back to false, so it keeps its earlier value across refreshes.
     * It keeps the accept/reject bar hidden in showAcceptReject and is passed to each adapter.
     */
    var buyerSellerAccepted = false

    /**
     * Parsed form of the dataStringObj extra; every header string below is copied out of it in
     * getIntentData.
     */
    var historyDataObj: JSONObject? = null
    /**
     * One BidModel per entry of offer_bid_list, in response order. The parser only appends to it
     * and the adapters receive this same instance, so the broadcast handler empties it before a
     * refetch.
     */
    var historyParentArray: ArrayList<BidModel>? = null
    var additionalChargesModelArray: ArrayList<AdditionalChargesModel>? = null
    /**
     * Created once with reverseLayout set, so element 0 of historyParentArray is drawn at the
     * bottom and later elements stack above it; every adapter setter reuses this instance.
     */
    var linearLayoutManager: LinearLayoutManager? = null
    var btn_accept_offer: LinearLayout? = null
    var btn_reject_offer: LinearLayout? = null
    /**
     * Row holding the accept and reject buttons; hidden for Inspection Verification and shown by
     * showAcceptReject only while buyerSellerAccepted is false.
     */
    var li_req_bar: LinearLayout? = null
    /**
     * Raw offer_bid_list of the last history reply; respondToOfferVolleyRequest reads the id of
     * element 0, so it must be set before either button is used.
     */
    var offerBidArray: JSONArray? = null
    var company: String? = null

    /**
     * Order matters: getIntentData fills the strings that bindData shows, bindView must precede
     * setClicks because the button listeners are attached through !!, and createObjects must
     * precede historyVolleyRequest, which needs volleyService and token.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_quotation)
        setStatusBarColor(this, this, color = ContextCompat.getColor(this, R.color.white))

        getIntentData()
        bindView()
        setClicks()
        createObjects()
        bindData()
        // Exact match only: for Inspection Verification the list and the accept/reject bar are
        // hidden and no history request is sent from here; every other type fetches at once.
        if (quotationType == "Inspection Verification") {
            hide(rv_Dobid!!)
            hide(li_req_bar!!)
        } else {
            historyVolleyRequest()
        }


    }

    /**
     * Fills the header from the intent values; company_Pic is loaded through
     * StaticFunctions.glideImage with the ic_defualt_network drawable as its last argument.
     */
    private fun bindData() {

        tv_ref_no?.text = referanceNo
        company_name?.text = company

        StaticFunctions.glideImage(this, company_Pic, company_Image, R.drawable.ic_defualt_network)
        // Case-insensitive substring test: a type containing services or arbitration in any case
        // hides the industry description and gives tv_industry the top-round shape so it stands
        // alone; any other type shows industry_type under it.
        if (quotationType!!.contains("services", true) ||
                quotationType!!.contains("Arbitration", true)) {
            tv_industry_description?.visibility = View.GONE
            tv_industry?.setBackgroundResource(R.drawable.shape_top_round)

        } else {
            tv_industry_description?.text = industry_type
        }

        // Also a case-insensitive substring test: text containing buy, for example Buy, turns the
        // label green_300, while anything else, for example Sell, turns it red.
        if (trade_type!!.contains("buy", true)) {
            tv_buySell?.setTextColor(ContextCompat.getColor(this, R.color.green_300))
        } else {
            tv_buySell?.setTextColor(ContextCompat.getColor(this, R.color.red))
        }
        tv_buySell?.text = trade_type
        // The send/receive label shows quotationCategory exactly as received.
        tv_SendRecevied?.text = quotationCategory


    }

    /**
     * Expects the extra dataStringObj to hold a JSON object string. A missing extra fails at the
     * !!, and each getString or getInt throws JSONException when its key is absent, so onCreate
     * stops on an incomplete payload; the sender must use these key spellings, such as
     * qutationType and companyPic.
     */
    private fun getIntentData() {
        val dataStringObj = intent.getStringExtra("dataStringObj")
        historyDataObj = JSONObject(dataStringObj!!)
        viewerUserName = historyDataObj!!.getString("viewerUserName")
        createrUserEmail = historyDataObj!!.getString("createrUserEmail")
        tradeCategory = historyDataObj!!.getString("tradeCategory")
        // getInt also accepts a numeric string, so "42" gives 42, while a non-numeric value
        // throws.
        qutationId = historyDataObj!!.getInt("qutationId")
        quotationType = historyDataObj!!.getString("qutationType")
        referanceNo = historyDataObj!!.getString("referanceNo")
        company = historyDataObj!!.getString("company_name")
        company_Pic = historyDataObj!!.getString("companyPic")
        quotationCategory = historyDataObj!!.getString("quotationCategory")
        trade_type = historyDataObj!!.getString("trade_type")
        industry_type = historyDataObj!!.getString("industry_type")


    }

    /**
     * Sends the history request through getDataVolley as a string request; the reply arrives later
     * in the String overload of notifySuccess, or in notifyError. Example: qutationId 42 gives
     * quotationBidGenerHistoryUrl followed by 42/<createrUserEmail>/<viewerUserName>/.
     */
    private fun historyVolleyRequest() {

        // Kept in a field rather than a local because the callbacks recognise the history reply by
        // exact equality with it; each new call overwrites the previous value.
        finalUrl = Urls.quotationBidGenerHistoryUrl +
                qutationId.toString() + "/" +
                createrUserEmail + "/" +
                viewerUserName + "/"

        Log.d("quotationType", quotationType)

        // Both !! dereferences require createObjects to have run first.
        volleyService!!.getDataVolley(RequestType.StringRequest, finalUrl!!, token!!)
    }

    /**
     * Creates the two lists the parser and refresh logic work on, the network helper, the auth
     * token and the shared layout manager; it must run before any request is sent.
     */
    private fun createObjects() {

        historyParentArray = ArrayList()
        additionalChargesModelArray = ArrayList()

        // This activity is passed twice; it implements IVolleResult, whose notifySuccess and
        // notifyError overloads in this class handle the replies to requests made through this
        // helper.
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager?.reverseLayout = true
    }

    private fun setClicks() {
        btnBack?.setOnClickListener { onBackPressed() }
        // Accept only sends the response; the screen closes when its success reply arrives in
        // notifySuccess.
        btn_accept_offer!!.setOnClickListener { respondToOfferVolleyRequest(true) }

        // Reject sends the response and, without waiting for its reply, also opens
        // QuotationsDoBidsActivity.
        btn_reject_offer!!.setOnClickListener {
            respondToOfferVolleyRequest(false)
            val intent = Intent(this, QuotationsDoBidsActivity::class.java)
            // These extras are read from QuotationRoomActivity's static members, not from this
            // screen's intent, so that activity must have filled them earlier in the flow.
            intent.putExtra("companyName", QuotationRoomActivity.companyName)
            intent.putExtra("companyPic", QuotationRoomActivity.companyPic)
            intent.putExtra("referanceNo", QuotationRoomActivity.referanceNo)
            intent.putExtra("secUserEmail", QuotationRoomActivity.secUserEmail)
            // The cast to Serializable? selects the putExtra overload that takes a Serializable,
            // which lets a nullable companyId be passed.
            intent.putExtra("companyId", QuotationRoomActivity.companyId as Serializable?)
            // baseObj travels as its JSON text, so the receiving activity has to parse it back
            // into an object.
            intent.putExtra("bidDataObj", QuotationRoomActivity.baseObj.toString())
            startActivity(intent)
        }
    }

    /**
     * Posts a body holding response true for accept or false for reject. The offer id comes from
     * element 0 of offerBidArray and is 0 when that list is empty. Example: qutationId 42, first
     * offer id 7 and viewer name v give acceptRejectBidOfferUrl followed by 42/7/v/accept-reject/.
     * The reply is matched in notifySuccess by the URL containing acceptRejectBidOfferUrl.
     */
    private fun respondToOfferVolleyRequest(response: Boolean) {
        var bidOfferId = 0

        // offerBidArray!! requires a history reply to have been parsed; the length check keeps
        // bidOfferId at 0 instead of reading element 0 of an empty list.
        if (offerBidArray!!.length() != 0) {
            bidOfferId = offerBidArray!!.getJSONObject(0).getInt("id")
        }
        val responseObj = JSONObject()
        responseObj.put("response", response)

        volleyService!!.postDataVolley(RequestType.JsonObjectRequest,
                Urls.acceptRejectBidOfferUrl + qutationId.toString() +
                        "/" + bidOfferId.toString() + "/" +
                        viewerUserName + "/"
                        + "accept-reject/",
                responseObj, token!!)

        // Logs the same URL that was posted, rebuilt from identical parts.
        Log.d("url88", Urls.acceptRejectBidOfferUrl + qutationId.toString() +
                "/" + bidOfferId.toString() + "/" +
                viewerUserName + "/"
                + "accept-reject/")

    }

    /**
     * Looks up every view the screen uses; setClicks, bindData and the adapter setters all assume
     * these references are set.
     */
    private fun bindView() {

        tv_ref_no = findViewById(R.id.tv_ref_no)
        company_name = findViewById(R.id.company_name)
        company_Image = findViewById(R.id.company_Image)
        tv_industry = findViewById(R.id.tv_industry)
        tv_industry_description = findViewById(R.id.tv_industry_description)
        tv_SendRecevied = findViewById(R.id.tv_SendRecevied)
        tv_buySell = findViewById(R.id.tv_buySell)
        rv_Dobid = findViewById(R.id.rv_Dobid)
        btnBack = findViewById(R.id.btnBack)
        li_req_bar = findViewById(R.id.li_req_bar)
        btn_accept_offer = findViewById(R.id.btn_accept_offer)
        btn_reject_offer = findViewById(R.id.btn_reject_offer)

    }

    /**
     * IShowBar callback: reveals the accept/reject bar only while no parsed offer has had equal,
     * non-null buyer and seller acceptance flags.
     */
    override fun showAcceptReject() {
        if (!buyerSellerAccepted) {
            show(li_req_bar!!)
        }
    }

    /**
     * Handles JSON-object replies, which in this class come only from the accept-reject post,
     * recognised by substring match on the endpoint prefix.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {

        if (url.contains(Urls.acceptRejectBidOfferUrl)) {
            // The reply must be non-null and contain detail, or getString throws; after the
            // message the static flag on QuotationRoomActivity is set to true and this activity
            // finishes.
            showSuccessMessage(this, response!!.getString("detail").toString())
            QuotationRoomActivity.bidOfferUpdated = true
            finish()
        }
    }

    /**
     * Handles the string reply of the history request, recognised by exact equality with finalUrl.
     * The body must be a JSON object with offer_bid_list; every branch builds one parent BidModel
     * per offer with child rows in childHistoryArray, then installs its matching adapter. Branches
     * are tested top to bottom, so the exact type names are checked before the contains Inspection
     * case at the end.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url == finalUrl) {
            try {
                val obj = JSONObject(response!!)

                when {
                    // Trade: each offer's deal_on_product entries become child rows carrying
                    // product name and currency plus quantity, unit price and total price as
                    // strings; the parent keeps deal_amount only in dealTotalAmount and this
                    // branch leaves the parent's totalPrice unset.
                    quotationType == "Trade" -> {

                        // Stored in the field, not a local, so the accept and reject buttons can
                        // later read the id of its first entry.
                        offerBidArray = obj.getJSONArray("offer_bid_list")
                        val length = offerBidArray!!.length()
                        for (i in 0 until length) {
                            val childObj = offerBidArray!!.getJSONObject(i)

                            val mainHistoryModel = BidModel()

                            val historyId = childObj.getInt("id")

                            // Buyer and seller each nest a company object whose name and imagePath
                            // are copied onto the parent row; a missing buyer_employee,
                            // seller_employee or company key throws.
                            val getBuyerObj = childObj.getJSONObject("buyer_employee")
                            val buyerId = getBuyerObj.getInt("id")
                            val companyObj = getBuyerObj.getJSONObject("company")
                            val buyerCompanyName = companyObj.getString("name")
                            val buyerCompanyImg = companyObj.getString("imagePath")

                            val getSellerObj = childObj.getJSONObject("seller_employee")
                            val sellerId = getSellerObj.getInt("id")
                            val sellerCompanyObj = getSellerObj.getJSONObject("company")
                            val sellerCompanyNamed = sellerCompanyObj.getString("name")
                            val sellerCompanyImgg = sellerCompanyObj.getString("imagePath")

                            val dealType = childObj.getString("deal_type")
                            // getInt truncates a fractional amount, so 1500.75 becomes 1500.
                            val dealTotalAmnt = childObj.getInt("deal_amount")

                            // total_value is optional; when absent, totalAmount keeps the value
                            // BidModel starts with.
                            if (childObj.has("total_value")) {
                                mainHistoryModel.totalAmount = childObj.getString("total_value")
                            }

                            // With org.json, get throws if the key is absent, and a JSON null
                            // value compares equal to null here; so when either flag is JSON null,
                            // neither flag is copied to the row and buyerSellerAccepted is not
                            // touched.
                            if (childObj.get("buyer_acceptance").equals(null) || childObj.get("seller_acceptance").equals(null)) {
                            } else {
                                val buyerAcp = childObj.getBoolean("buyer_acceptance")
                                mainHistoryModel.buyerAccepted = buyerAcp
                                val sellerAcp = childObj.getBoolean("seller_acceptance")
                                mainHistoryModel.sellerAccepted = sellerAcp
                                // Both sides of the || need equal flags, so true with true or
                                // false with false sets buyerSellerAccepted, while buyer true with
                                // seller false, or the reverse, leaves it unchanged.
                                if (buyerAcp == sellerAcp && buyerAcp == true || buyerAcp == sellerAcp && buyerAcp == false) {
                                    buyerSellerAccepted = true
                                }
                            }

                            mainHistoryModel.dealTotalAmount = dealTotalAmnt
                            mainHistoryModel.dealType = dealType
                            mainHistoryModel.buyerCompanyName = buyerCompanyName
                            mainHistoryModel.buyerCompanyImg = buyerCompanyImg
                            mainHistoryModel.sellerCompanyName = sellerCompanyNamed
                            mainHistoryModel.sellerCompanyImg = sellerCompanyImgg


                            // deal_on_product is a required key; an empty array still yields a
                            // parent row, just with no child rows.
                            val bidOnProductArray = childObj.getJSONArray("deal_on_product")
                            val arrayLength = bidOnProductArray.length()

                            for (j in 0 until arrayLength) {

                                val model = BidModel()
                                val childHstryObj = bidOnProductArray.getJSONObject(j)

                                val productObj = childHstryObj.getJSONObject("product")
                                val productName = productObj.getString("name")
                                val productCurrency = productObj.getString("currency")

                                val uom = childHstryObj.getString("measurement_unit")
                                val qnty = childHstryObj.getInt("quantity")
                                val unitPrice = childHstryObj.getInt("unit_price")
                                val totalPrice = childHstryObj.getInt("total_price")

                                model.productCurrency = productCurrency
                                model.productName = productName
                                model.uom = uom
                                model.productQuantity = qnty.toString()
                                model.productPrice = unitPrice.toString()
                                model.totalPrice = totalPrice.toString()
                                // childHistoryArray!! relies on each new BidModel supplying this
                                // list itself.
                                mainHistoryModel.childHistoryArray!!.add(model)
                            }

                            // Parents are appended in response order, so an index in
                            // historyParentArray matches the same index in offer_bid_list.
                            historyParentArray!!.add(mainHistoryModel)

                        }
                        // The adapter is built once, after the loop, over the complete list.
                        setTradeHistoryAdapter()
                    }
                    // Arbitration: child rows come from deal_on_arbitration, each named by
                    // rates.charges_for, priced by the entry's own price and given rates.currency
                    // as its currency.
                    quotationType == "Arbitration" -> {

                        offerBidArray = obj.getJSONArray("offer_bid_list")
                        val offerArraylength = offerBidArray!!.length()

                        for (i in 0 until offerArraylength) {

                            val mainHistoryModel = BidModel()
                            val childObj = offerBidArray!!.getJSONObject(i)

                            val historyId = childObj.getInt("id")

                            val getBuyerObj = childObj.getJSONObject("buyer_employee")
                            val buyerId = getBuyerObj.getInt("id")
                            val companyObj = getBuyerObj.getJSONObject("company")
                            val buyerCompanyName = companyObj.getString("name")
                            val buyerCompanyImg = companyObj.getString("imagePath")

                            val getSellerObj = childObj.getJSONObject("seller_employee")
                            val sellerId = getSellerObj.getInt("id")
                            val sellerCompanyObj = getSellerObj.getJSONObject("company")
                            val sellerCompanyNamed = sellerCompanyObj.getString("name")
                            val sellerCompanyImgg = sellerCompanyObj.getString("imagePath")

                            val dealType = childObj.getString("deal_type")
                            val dealTotalAmnt = childObj.getInt("deal_amount")

                            if (childObj.has("total_value")) {
                                mainHistoryModel.totalAmount = childObj.getString("total_value")
                            }
                            if (childObj.get("buyer_acceptance").equals(null) || childObj.get("seller_acceptance").equals(null)) {
                            } else {
                                val buyerAcp = childObj.getBoolean("buyer_acceptance")
                                mainHistoryModel.buyerAccepted = buyerAcp
                                val sellerAcp = childObj.getBoolean("seller_acceptance")
                                mainHistoryModel.sellerAccepted = sellerAcp
                                if (buyerAcp == sellerAcp && buyerAcp == true || buyerAcp == sellerAcp && buyerAcp == false) {
                                    buyerSellerAccepted = true
                                }
                            }
                            // Unlike Trade, the parent also carries deal_amount as the string
                            // totalPrice, so 2500 gives "2500" next to the integer
                            // dealTotalAmount.
                            mainHistoryModel.totalPrice = dealTotalAmnt.toString()
                            mainHistoryModel.dealTotalAmount = dealTotalAmnt
                            mainHistoryModel.buyerCompanyName = buyerCompanyName
                            mainHistoryModel.buyerCompanyImg = buyerCompanyImg
                            mainHistoryModel.sellerCompanyImg = sellerCompanyImgg
                            mainHistoryModel.sellerCompanyName = sellerCompanyNamed
                            mainHistoryModel.dealType = dealType

                            val bidOnProductArray = childObj.getJSONArray("deal_on_arbitration")
                            val arrayLength = bidOnProductArray.length()

                            for (j in 0 until arrayLength) {

                                val model = BidModel()

                                val childHstryObj = bidOnProductArray.getJSONObject(j)

                                // The price shown for an arbitration row is the entry's own price
                                // field, not a value from the nested rates object.
                                val baseAmount = childHstryObj.getInt("price")

                                val ratesObj = childHstryObj.getJSONObject("rates")
                                val chargesFor = ratesObj.getString("charges_for")
                                val value = ratesObj.getInt("value")
                                val rateCurrency = ratesObj.getString("currency")

                                model.productName = chargesFor
                                model.productPrice = baseAmount.toString()
                                model.productCurrency = rateCurrency

                                mainHistoryModel.childHistoryArray!!.add(model)
                            }

                            historyParentArray!!.add(mainHistoryModel)

                        }
                        setArbitartionHistoryAdapter()
                    }
                    // Warehouse: no child rows are created; the values from warehouse_offerbid are
                    // written onto the parent row itself.
                    quotationType == "Warehouse" -> {

                        offerBidArray = obj.getJSONArray("offer_bid_list")
                        val offerArraylength = offerBidArray!!.length()

                        for (i in 0 until offerArraylength) {

                            val mainHistoryModel = BidModel()
                            val childObj = offerBidArray!!.getJSONObject(i)

                            val historyId = childObj.getInt("id")

                            val getBuyerObj = childObj.getJSONObject("buyer_employee")
                            val buyerId = getBuyerObj.getInt("id")
                            val companyObj = getBuyerObj.getJSONObject("company")
                            val buyerCompanyName = companyObj.getString("name")
                            val buyerCompanyImg = companyObj.getString("imagePath")

                            val getSellerObj = childObj.getJSONObject("seller_employee")
                            val sellerId = getSellerObj.getInt("id")
                            val sellerCompanyObj = getSellerObj.getJSONObject("company")
                            val sellerCompanyNamed = sellerCompanyObj.getString("name")
                            val sellerCompanyImgg = sellerCompanyObj.getString("imagePath")

                            val dealType = childObj.getString("deal_type")
                            val dealTotalAmnt = childObj.getInt("deal_amount")

                            if (childObj.has("total_value")) {
                                mainHistoryModel.totalAmount = childObj.getString("total_value")
                            }

                            if (childObj.get("buyer_acceptance").equals(null) || childObj.get("seller_acceptance").equals(null)) {
                            } else {
                                val buyerAcp = childObj.getBoolean("buyer_acceptance")
                                mainHistoryModel.buyerAccepted = buyerAcp
                                val sellerAcp = childObj.getBoolean("seller_acceptance")
                                mainHistoryModel.sellerAccepted = sellerAcp

                                if (buyerAcp == sellerAcp && buyerAcp == true || buyerAcp == sellerAcp && buyerAcp == false) {
                                    buyerSellerAccepted = true
                                }
                            }

                            val warehousehistArray = childObj.getJSONArray("warehouse_offerbid")
                            val childSize = warehousehistArray.length()

                            // Each pass overwrites the same four parent fields, so with several
                            // entries only the last entry's unit price, currency, quantity and
                            // duration remain, and an empty array leaves them unset.
                            for (j in 0 until childSize) {

                                val childHstryObj = warehousehistArray.getJSONObject(j)

                                val unitPrice = childHstryObj.getInt("unit_price")
                                val currency = childHstryObj.getString("currency")
                                val quantity = childHstryObj.getInt("quantity")
                                val duration = childHstryObj.getInt("duration")

                                mainHistoryModel.productPrice = unitPrice.toString()
                                mainHistoryModel.productCurrency = currency
                                mainHistoryModel.productQuantity = quantity.toString()
                                mainHistoryModel.duration = duration.toString()
                            }

                            mainHistoryModel.totalPrice = dealTotalAmnt.toString()
                            mainHistoryModel.dealTotalAmount = dealTotalAmnt
                            mainHistoryModel.buyerCompanyName = buyerCompanyName
                            mainHistoryModel.buyerCompanyImg = buyerCompanyImg
                            mainHistoryModel.sellerCompanyName = sellerCompanyNamed
                            mainHistoryModel.sellerCompanyImg = sellerCompanyImgg
                            mainHistoryModel.dealType = dealType

                            historyParentArray!!.add(mainHistoryModel)

                        }
                        setWarehouseHistoryAdapter()
                    }
                    // Services: child rows from deal_on_service hold sub_heading as the name, with
                    // its price and currency.
                    quotationType!! == "Services" -> {

                        offerBidArray = obj.getJSONArray("offer_bid_list")
                        val offerArraylength = offerBidArray!!.length()

                        for (i in 0 until offerArraylength) {

                            val mainHistoryModel = BidModel()
                            val childObj = offerBidArray!!.getJSONObject(i)

                            val historyId = childObj.getInt("id")

                            val getBuyerObj = childObj.getJSONObject("buyer_employee")
                            val buyerId = getBuyerObj.getInt("id")
                            val companyObj = getBuyerObj.getJSONObject("company")
                            val buyerCompanyName = companyObj.getString("name")
                            val buyerCompanyImg = companyObj.getString("imagePath")

                            val getSellerObj = childObj.getJSONObject("seller_employee")
                            val sellerId = getSellerObj.getInt("id")
                            val sellerCompanyObj = getSellerObj.getJSONObject("company")
                            val sellerCompanyNamed = sellerCompanyObj.getString("name")
                            val sellerCompanyImgg = sellerCompanyObj.getString("imagePath")

                            val dealType = childObj.getString("deal_type")
                            val dealTotalAmnt = childObj.getInt("deal_amount")

                            if (childObj.has("total_value")) {
                                mainHistoryModel.totalAmount = childObj.getString("total_value")
                            }

                            if (childObj.get("buyer_acceptance").equals(null) || childObj.get("seller_acceptance").equals(null)) {
                            } else {
                                val buyerAcp = childObj.getBoolean("buyer_acceptance")
                                mainHistoryModel.buyerAccepted = buyerAcp
                                val sellerAcp = childObj.getBoolean("seller_acceptance")
                                mainHistoryModel.sellerAccepted = sellerAcp
                                if (buyerAcp == sellerAcp && buyerAcp == true || buyerAcp == sellerAcp && buyerAcp == false) {
                                    buyerSellerAccepted = true
                                }
                            }

                            mainHistoryModel.totalPrice = dealTotalAmnt.toString()
                            mainHistoryModel.dealTotalAmount = dealTotalAmnt
                            mainHistoryModel.buyerCompanyName = buyerCompanyName
                            mainHistoryModel.buyerCompanyImg = buyerCompanyImg
                            mainHistoryModel.sellerCompanyName = sellerCompanyNamed
                            mainHistoryModel.sellerCompanyImg = sellerCompanyImgg
                            mainHistoryModel.dealType = dealType

                            val servicesHistArray = childObj.getJSONArray("deal_on_service")
                            val childSize = servicesHistArray.length()

                            for (j in 0 until childSize) {

                                val model = BidModel()
                                val childHstryObj = servicesHistArray.getJSONObject(j)

                                val servicesSubHead = childHstryObj.getString("sub_heading")
                                val servicePrice = childHstryObj.getInt("price")
                                val currency = childHstryObj.getString("currency")

                                model.productName = servicesSubHead
                                model.productPrice = servicePrice.toString()
                                model.productCurrency = currency

                                mainHistoryModel.childHistoryArray!!.add(model)
                            }

                            historyParentArray!!.add(mainHistoryModel)

                        }
                        setServicesHistoryAdapter()
                    }
                    // Logistics Custom: entries of logistics_custom_charges_offerbid become child
                    // rows carrying charges_for as the name, value as the price and currency.
                    quotationType == "Logistics Custom" -> {

                        offerBidArray = obj.getJSONArray("offer_bid_list")
                        val offerArraylength = offerBidArray!!.length()

                        for (i in 0 until offerArraylength) {
                            val mainHistoryModel = BidModel()
                            val childObj = offerBidArray!!.getJSONObject(i)

                            val historyId = childObj.getInt("id")

                            val getBuyerObj = childObj.getJSONObject("buyer_employee")
                            val buyerId = getBuyerObj.getInt("id")
                            val companyObj = getBuyerObj.getJSONObject("company")
                            val buyerCompanyName = companyObj.getString("name")
                            val buyerCompanyImg = companyObj.getString("imagePath")

                            val getSellerObj = childObj.getJSONObject("seller_employee")
                            val sellerId = getSellerObj.getInt("id")
                            val sellerCompanyObj = getSellerObj.getJSONObject("company")
                            val sellerCompanyNamed = sellerCompanyObj.getString("name")
                            val sellerCompanyImgg = sellerCompanyObj.getString("imagePath")

                            val dealType = childObj.getString("deal_type")
                            val dealTotalAmnt = childObj.getInt("deal_amount")
                            if (childObj.has("total_value")) {
                                mainHistoryModel.totalAmount = childObj.getString("total_value")
                            }


                            if (childObj.get("buyer_acceptance").equals(null) || childObj.get("seller_acceptance").equals(null)) {
                            } else {
                                val buyerAcp = childObj.getBoolean("buyer_acceptance")
                                mainHistoryModel.buyerAccepted = buyerAcp
                                val sellerAcp = childObj.getBoolean("seller_acceptance")
                                mainHistoryModel.sellerAccepted = sellerAcp
                                if (buyerAcp == sellerAcp && buyerAcp == true || buyerAcp == sellerAcp && buyerAcp == false) {
                                    buyerSellerAccepted = true
                                }
                            }


                            mainHistoryModel.dealTotalAmount = dealTotalAmnt
                            mainHistoryModel.totalPrice = dealTotalAmnt.toString()
                            mainHistoryModel.buyerCompanyName = buyerCompanyName
                            mainHistoryModel.buyerCompanyImg = buyerCompanyImg
                            mainHistoryModel.sellerCompanyName = sellerCompanyNamed
                            mainHistoryModel.sellerCompanyImg = sellerCompanyImgg
                            mainHistoryModel.dealType = dealType


                            val logisticCustomHistoryArray = childObj.getJSONArray("logistics_custom_charges_offerbid")
                            val childSize = logisticCustomHistoryArray.length()

                            for (j in 0 until childSize) {
                                val model = BidModel()

                                val childHstryObj = logisticCustomHistoryArray.getJSONObject(j)

                                val orignChrgs = childHstryObj.getString("charges_for")
                                val rate = childHstryObj.getInt("value")
                                val currency = childHstryObj.getString("currency")

                                model.productName = orignChrgs
                                model.productPrice = rate.toString()
                                model.productCurrency = currency

                                mainHistoryModel.childHistoryArray!!.add(model)

                            }
                            historyParentArray!!.add(mainHistoryModel)

                        }
                        setCustomLogisticsHistoryAdapter()
                    }
                    // Both insurance types share this branch. deal_amount is read as a double
                    // here: 1500.75 gives totalPrice "1500.75" and dealTotalAmount 1500 after
                    // toInt, while a whole 1500 gives totalPrice "1500.0".
                    quotationType == "Insurance Others" || quotationType == "Insurance Marine" -> {

                        offerBidArray = obj.getJSONArray("offer_bid_list")
                        val offerArraylength = offerBidArray!!.length()

                        for (i in 0 until offerArraylength) {

                            val mainHistoryModel = BidModel()
                            val childObj = offerBidArray!!.getJSONObject(i)

                            val historyId = childObj.getInt("id")

                            val getBuyerObj = childObj.getJSONObject("buyer_employee")
                            val buyerId = getBuyerObj.getInt("id")
                            val companyObj = getBuyerObj.getJSONObject("company")
                            val buyerCompanyName = companyObj.getString("name")
                            val buyerCompanyImg = companyObj.getString("imagePath")

                            val getSellerObj = childObj.getJSONObject("seller_employee")
                            val sellerId = getSellerObj.getInt("id")
                            val sellerCompanyObj = getSellerObj.getJSONObject("company")
                            val sellerCompanyNamed = sellerCompanyObj.getString("name")
                            val sellerCompanyImgg = sellerCompanyObj.getString("imagePath")

                            val dealType = childObj.getString("deal_type")
                            val dealTotalAmnt = childObj.getDouble("deal_amount")

                            if (childObj.has("total_value")) {
                                mainHistoryModel.totalAmount = childObj.getString("total_value")
                            }


                            if (childObj.get("buyer_acceptance").equals(null) || childObj.get("seller_acceptance").equals(null)) {
                            } else {
                                val buyerAcp = childObj.getBoolean("buyer_acceptance")
                                mainHistoryModel.buyerAccepted = buyerAcp
                                val sellerAcp = childObj.getBoolean("seller_acceptance")
                                mainHistoryModel.sellerAccepted = sellerAcp
                                if (buyerAcp == sellerAcp && buyerAcp == true || buyerAcp == sellerAcp && buyerAcp == false) {
                                    buyerSellerAccepted = true
                                }
                            }


                            mainHistoryModel.totalPrice = dealTotalAmnt.toString()
                            mainHistoryModel.dealTotalAmount = dealTotalAmnt.toInt()
                            mainHistoryModel.buyerCompanyName = buyerCompanyName
                            mainHistoryModel.buyerCompanyImg = buyerCompanyImg
                            mainHistoryModel.sellerCompanyName = sellerCompanyNamed
                            mainHistoryModel.sellerCompanyImg = sellerCompanyImgg
                            mainHistoryModel.dealType = dealType


                            val insuranceHistArray = childObj.getJSONArray("deal_on_premiums")
                            val childSize = insuranceHistArray.length()

                            for (j in 0 until childSize) {

                                val model = BidModel()

                                val childHstryObj = insuranceHistArray.getJSONObject(j)

                                // Premium rows fill valueOfGoods, rateOffer, rateBy from rate_in,
                                // currency, and itemType from category; rate_offer is read with
                                // getInt, so a fractional rate loses its fraction.
                                val valueOfGoods = childHstryObj.getInt("value_of_goods")
                                val rateOffer = childHstryObj.getInt("rate_offer")
                                val rateIn = childHstryObj.getString("rate_in")
                                val category = childHstryObj.getString("category")
                                val currency = childHstryObj.getString("currency")

                                model.valueOfGoods = valueOfGoods.toString()
                                model.rateOffer = rateOffer.toString()
                                model.rateBy = rateIn.toString()
                                model.productCurrency = currency
                                model.itemType = category


                                mainHistoryModel.childHistoryArray!!.add(model)

                            }
                            historyParentArray!!.add(mainHistoryModel)

                        }
                        setOtherInsuranceHistoryAdapter()
                    }
                    // The four freight types share one parser. Each offer yields freight child
                    // rows from logistics_freights_offerbid and, separately,
                    // AdditionalChargesModel rows stored in that parent's additionalChargesArray;
                    // both arrays are required keys.
                    quotationType == "Logistics LTL" || quotationType == "Logistics Air" ||
                            quotationType == "Logistics FCL" || quotationType == "Logistics FTL" -> {

                        offerBidArray = obj.getJSONArray("offer_bid_list")
                        val offerArraylength = offerBidArray!!.length()

                        for (i in 0 until offerArraylength) {
                            val mainHistoryModel = BidModel()
                            val childObj = offerBidArray!!.getJSONObject(i)

                            val historyId = childObj.getInt("id")

                            val getBuyerObj = childObj.getJSONObject("buyer_employee")
                            val buyerId = getBuyerObj.getInt("id")
                            val companyObj = getBuyerObj.getJSONObject("company")
                            val buyerCompanyName = companyObj.getString("name")
                            val buyerCompanyImg = companyObj.getString("imagePath")

                            val getSellerObj = childObj.getJSONObject("seller_employee")
                            val sellerId = getSellerObj.getInt("id")
                            val sellerCompanyObj = getSellerObj.getJSONObject("company")
                            val sellerCompanyNamed = sellerCompanyObj.getString("name")
                            val sellerCompanyImgg = sellerCompanyObj.getString("imagePath")

                            val dealType = childObj.getString("deal_type")
                            val dealTotalAmnt = childObj.getInt("deal_amount")

                            if (childObj.has("total_value")) {
                                mainHistoryModel.totalAmount = childObj.getString("total_value")
                            }

                            if (childObj.get("buyer_acceptance").equals(null) || childObj.get("seller_acceptance").equals(null)) {
                            } else {
                                val buyerAcp = childObj.getBoolean("buyer_acceptance")
                                mainHistoryModel.buyerAccepted = buyerAcp
                                val sellerAcp = childObj.getBoolean("seller_acceptance")
                                mainHistoryModel.sellerAccepted = sellerAcp
                                if (buyerAcp == sellerAcp && buyerAcp == true || buyerAcp == sellerAcp && buyerAcp == false) {
                                    buyerSellerAccepted = true
                                }
                            }

                            mainHistoryModel.totalPrice = dealTotalAmnt.toString()
                            mainHistoryModel.dealTotalAmount = dealTotalAmnt
                            mainHistoryModel.buyerCompanyName = buyerCompanyName
                            mainHistoryModel.buyerCompanyImg = buyerCompanyImg
                            mainHistoryModel.sellerCompanyName = sellerCompanyNamed
                            mainHistoryModel.sellerCompanyImg = sellerCompanyImgg
                            mainHistoryModel.dealType = dealType


                            val logisticsFreightHistoryArray = childObj.getJSONArray("logistics_freights_offerbid") //this is main child
                            val childLogisticsFreightArray = logisticsFreightHistoryArray.length()

                            for (j in 0 until childLogisticsFreightArray) {

                                val model = BidModel()
                                val childHstryObj = logisticsFreightHistoryArray.getJSONObject(j)

                                val frightType = childHstryObj.getString("freight_type")
                                // freight_quantity stays a string, while freight_price, offerBid
                                // and freights are read as integers and throw if not numeric.
                                val frightQnty = childHstryObj.getString("freight_quantity")
                                val currency = childHstryObj.getString("currency")
                                val propPrice = childHstryObj.getInt("freight_price")
                                val pol = childHstryObj.getString("pol")
                                val pod = childHstryObj.getString("pod")
                                val measurementUnit = childHstryObj.getString("per_unit")
                                val offerBid = childHstryObj.getInt("offerBid")
                                val freights = childHstryObj.getInt("freights")

                                // Only FCL and FTL read vehicle details, and both reuse the same
                                // two model fields: FCL stores no_of_containers and container_type
                                // there, FTL no_of_trucks and truck_type. LTL and Air leave those
                                // fields unset and need none of these keys.
                                if (quotationType == "Logistics FCL") {
                                    val no_of_containers = childHstryObj.getInt("no_of_containers")
                                    val container_type = childHstryObj.getString("container_type")
                                    model.no_of_trucks = no_of_containers.toString()
                                    model.containerDetails = container_type

                                } else if (quotationType == "Logistics FTL") {
                                    val no_of_trucks = childHstryObj.getInt("no_of_trucks")
                                    val truck_type = childHstryObj.getString("truck_type")
                                    model.no_of_trucks = no_of_trucks.toString()
                                    model.containerDetails = truck_type
                                }

                                model.frieghtType = frightType
                                model.productQuantity = frightQnty
                                model.measurementUnit = measurementUnit
                                model.productCurrency = currency
                                model.productPrice = propPrice.toString()
                                model.pol = pol
                                model.pod = pod
                                model.offerBid = offerBid
                                model.freights = freights


                                mainHistoryModel.childHistoryArray!!.add(model)

                            }

                            val additionalChargesHistoryArray = childObj.getJSONArray("logistics_additional_charges_offerbid") // this is sub child
                            val childSize = additionalChargesHistoryArray.length()

                            for (j in 0 until childSize) {
                                val model = AdditionalChargesModel()

                                val childHstryObj = additionalChargesHistoryArray.getJSONObject(j)

                                val orignChrgs = childHstryObj.getString("charges_for")
                                val rate = childHstryObj.getInt("value")
                                val totCharges = childHstryObj.getInt("total_charges")
                                val offerBid = childHstryObj.getInt("offerBid")
                                val addittionalChargesId = childHstryObj.getInt("AdditionalId")
                                val currency = childHstryObj.getString("currency")

                                // chargesId takes the entry's offerBid value; value is kept as a
                                // string and total_charges as an integer.
                                model.chargesId = offerBid
                                model.currency = currency
                                model.chargesFor = orignChrgs
                                model.value = rate.toString()
                                model.totalCharges = totCharges

                                mainHistoryModel.additionalChargesArray!!.add(model)

                            }
                            historyParentArray!!.add(mainHistoryModel)

                        }
                        setLogisticsHistoryAdapter()
                    }
                    // Catches every remaining type that contains Inspection, case-sensitively;
                    // Inspection Verification also matches, but onCreate does not request history
                    // for it.
                    quotationType!!.contains("Inspection") -> {

                        offerBidArray = obj.getJSONArray("offer_bid_list")
                        val offerArraylength = offerBidArray!!.length()

                        for (i in 0 until offerArraylength) {

                            val mainHistoryModel = BidModel()
                            val childObj = offerBidArray!!.getJSONObject(i)

                            val historyId = childObj.getInt("id")

                            val getBuyerObj = childObj.getJSONObject("buyer_employee")
                            val buyerId = getBuyerObj.getInt("id")
                            val companyObj = getBuyerObj.getJSONObject("company")
                            val buyerCompanyName = companyObj.getString("name")
                            val buyerCompanyImg = companyObj.getString("imagePath")

                            val getSellerObj = childObj.getJSONObject("seller_employee")
                            val sellerId = getSellerObj.getInt("id")
                            val sellerCompanyObj = getSellerObj.getJSONObject("company")
                            val sellerCompanyNamed = sellerCompanyObj.getString("name")
                            val sellerCompanyImgg = sellerCompanyObj.getString("imagePath")

                            val dealType = childObj.getString("deal_type")
                            val dealTotalAmnt = childObj.getInt("deal_amount")

                            if (childObj.has("total_value")) {
                                mainHistoryModel.totalAmount = childObj.getString("total_value")
                            }

                            if (childObj.get("buyer_acceptance").equals(null) || childObj.get("seller_acceptance").equals(null)) {
                            } else {
                                val buyerAcp = childObj.getBoolean("buyer_acceptance")
                                mainHistoryModel.buyerAccepted = buyerAcp
                                val sellerAcp = childObj.getBoolean("seller_acceptance")
                                mainHistoryModel.sellerAccepted = sellerAcp
                                if (buyerAcp == sellerAcp && buyerAcp == true || buyerAcp == sellerAcp && buyerAcp == false) {
                                    buyerSellerAccepted = true
                                }
                            }

                            mainHistoryModel.dealTotalAmount = dealTotalAmnt
                            mainHistoryModel.totalPrice = dealTotalAmnt.toString()
                            mainHistoryModel.buyerCompanyName = buyerCompanyName
                            mainHistoryModel.buyerCompanyImg = buyerCompanyImg
                            mainHistoryModel.sellerCompanyName = sellerCompanyNamed
                            mainHistoryModel.sellerCompanyImg = sellerCompanyImgg
                            mainHistoryModel.dealType = dealType

                            val logisticCustomHistoryArray =
                                childObj.getJSONArray("inspection_charges_offerbid")

                            val childSize = logisticCustomHistoryArray.length()

                            for (j in 0 until childSize) {

                                val model = BidModel()

                                val childHstryObj = logisticCustomHistoryArray.getJSONObject(j)
                                // Each charge entry is classified by which of three keys is
                                // non-null, tested in the order certificationDetails,
                                // inspectionPlace, auditCharges; the first non-null one wins, an
                                // entry with all three null adds no row, and an absent key throws.
                                // Every kind stores currency and inspection_charges.
                                if (!childHstryObj.get("certificationDetails").equals(null)) {

                                    val certificationDetails = childHstryObj.getString("certification_title")
                                    val baseRate = childHstryObj.getInt("inspection_charges")
                                    val currency = childHstryObj.getString("currency")

                                    model.productCurrency = currency
                                    model.inspection_charges = baseRate
                                    // For certification rows the certification title is placed in
                                    // the address field.
                                    model.address = certificationDetails
                                    mainHistoryModel.childHistoryArray!!.add(model)

                                } else if (!childHstryObj.get("inspectionPlace").equals(null)) {

                                    // Place rows store the real address; total_charges is read
                                    // here, and must be numeric, but is not put on the model.
                                    val address = childHstryObj.getString("address")
                                    val currency = childHstryObj.getString("currency")
                                    val baseRate = childHstryObj.getInt("inspection_charges")
                                    val totalCharges = childHstryObj.getInt("total_charges")

                                    model.productCurrency = currency
                                    model.inspection_charges = baseRate
                                    model.address = address

                                    mainHistoryModel.childHistoryArray!!.add(model)

                                } else if (!childHstryObj.get("auditCharges").equals(null)) {

                                    val auditChargs = childHstryObj.getString("currency")
                                    val baseRate = childHstryObj.getInt("inspection_charges")
                                    val totalCharges = childHstryObj.getInt("total_charges")

                                    model.productCurrency = auditChargs
                                    model.inspection_charges = baseRate
                                    // Audit rows have no place or title, so address is set to an
                                    // empty string rather than left at the model's initial value.
                                    model.address = ""
                                    mainHistoryModel.childHistoryArray!!.add(model)

                                }
                            }
                            historyParentArray!!.add(mainHistoryModel)
                        }
                        setInspectionHistoryAdapter()
                    }
                }

                Log.d("quotationType", quotationType)

            } catch (e: Exception) {

            }

        }
    }

    /**
     * The inspection adapter takes its arguments in a different order from the others and is the
     * only one given quotationType as a non-null value.
     */
    private fun setInspectionHistoryAdapter() {
        rv_Dobid!!.layoutManager = linearLayoutManager
        rv_Dobid?.adapter = AdapterBidHistoryInspectionCertification(this,
                historyParentArray, this, trade_type, quotationCategory, quotationType!!, buyerSellerAccepted)
    }

    /**
     * The logistics adapter receives quotationType as well as the arguments the other adapters
     * share.
     */
    private fun setLogisticsHistoryAdapter() {
        rv_Dobid!!.layoutManager = linearLayoutManager
        rv_Dobid?.adapter = AdapterBidHistoryLogistic(historyParentArray, this,
                trade_type, this, quotationType, quotationCategory, buyerSellerAccepted)
    }

    /**
     * Each setter reuses the shared layout manager and builds a fresh adapter over
     * historyParentArray. buyerSellerAccepted is a Boolean passed by value, so the adapter gets
     * the flag as it stood when parsing ended.
     */
    private fun setOtherInsuranceHistoryAdapter() {
        rv_Dobid!!.layoutManager = linearLayoutManager
        rv_Dobid?.adapter = AdapterBidHistoryOtherInsurance(historyParentArray, this,
                trade_type, this, quotationCategory, buyerSellerAccepted)
    }

    /**
     * Same argument shape as the other non-inspection adapters: list, activity, trade type, the
     * activity again, category and the acceptance flag.
     */
    private fun setArbitartionHistoryAdapter() {
        rv_Dobid!!.layoutManager = linearLayoutManager
        rv_Dobid!!.adapter = AdapterBidHistoryArbitration(historyParentArray, this,
                trade_type, this, quotationCategory, buyerSellerAccepted)
    }

    /**
     * Used only for the Logistics Custom branch, whose child rows carry name, price and currency.
     */
    private fun setCustomLogisticsHistoryAdapter() {
        rv_Dobid!!.layoutManager = linearLayoutManager
        rv_Dobid!!.adapter = AdapterBidHistoryLogisticCustomClearance(historyParentArray, this,
                trade_type, this, quotationCategory, buyerSellerAccepted)
    }

    /**
     * Used only for the exact Services type.
     */
    private fun setServicesHistoryAdapter() {
        rv_Dobid!!.layoutManager = linearLayoutManager
        rv_Dobid!!.adapter = AdapterBidHistoryService(historyParentArray, this,
                trade_type, this, quotationCategory, buyerSellerAccepted)
    }

    /**
     * The warehouse adapter gets parent rows without child rows, since that branch writes its
     * values onto the parent itself.
     */
    private fun setWarehouseHistoryAdapter() {
        rv_Dobid!!.layoutManager = linearLayoutManager
        rv_Dobid!!.adapter = AdapterBidHistoryWarehouse(historyParentArray, this,
                trade_type, this, quotationCategory, buyerSellerAccepted)
    }

    /**
     * Used only for the exact Trade type; it logs how many offers were parsed once the adapter is
     * attached.
     */
    private fun setTradeHistoryAdapter() {
        val adapterBidHistoryTrade = AdapterBidHistoryTrade(historyParentArray, this,
                trade_type, this, quotationCategory, buyerSellerAccepted)
        rv_Dobid?.layoutManager = linearLayoutManager
        rv_Dobid?.adapter = adapterBidHistoryTrade
        Log.d("historyParentArray", historyParentArray!!.size.toString())
    }

    /**
     * Shows the error body only for the two requests this class makes, the history URL by exact
     * match and accept-reject by substring; showErrorBody belongs to BaseActivity, and any other
     * URL is ignored.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        if (url == finalUrl) {
            showErrorBody(error)
        }
        if (url.contains(Urls.acceptRejectBidOfferUrl)) {
            showErrorBody(error)
        }
    }

    /**
     * Listens for ACTION_MAIN broadcasts; RECEIVER_NOT_EXPORTED keeps other apps from reaching
     * this receiver. A new receiver object is built on each resume and unregistered on the
     * matching pause, so registration and unregistration stay paired.
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(Intent.ACTION_MAIN)
        // Must run before registerReceiver because it is what assigns mReceiver.
        recvBroadCast()
        registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onPause() {
        super.onPause()
        // Removes the receiver registered in onResume; while paused, bid broadcasts do not refresh
        // the list.
        unregisterReceiver(mReceiver)

    }

    /**
     * Acts only on intents carrying Constants.OFFER_BID_TITLE and shows that title as a success
     * message. Before each refetch both lists are emptied, because the parser only appends;
     * without the clear, each offer would appear twice after a refresh.
     */
    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.hasExtra(Constants.OFFER_BID_TITLE)) {
                    val message = intent.getStringExtra(Constants.OFFER_BID_TITLE)
                    val quotationRefNo = intent.getStringExtra(Constants.OFFER_BID_REF)

                    // a title may carry the reference number after '#'
                    if (message!!.contains("#")) {
                        // Example: title "New offer#RF-1" splits into "New offer" and "RF-1", so
                        // refNo is RF-1 and is compared with referanceNo; with more than one #
                        // only the text between the first two is used.
                        val array = message.split("#")
                        val refNo = array[1]
                        showSuccessMessage(this@QuotationsHistoryActivity, message)
                        if (refNo == referanceNo || quotationRefNo == quotationRefNo) {
                            clearHistoryArray()
                            clearAdditonalChargesArray()
                            historyVolleyRequest()
                        }
                    } else {
                        showSuccessMessage(this@QuotationsHistoryActivity, message)
                        // Without a #, the whole title is compared with referanceNo.
                        if (message == referanceNo || quotationRefNo == quotationRefNo) {
                            clearHistoryArray()
                            clearAdditonalChargesArray()
                            historyVolleyRequest()
                        }
                    }
                }
            }
        }
    }

    /**
     * Called together with clearHistoryArray before each refetch triggered by a broadcast.
     */
    private fun clearAdditonalChargesArray() {
        if (additionalChargesModelArray!!.size > 0) {
            additionalChargesModelArray!!.clear()
        }
    }

    /**
     * Clears in place instead of creating a new list, so the parser and the adapters keep sharing
     * one instance.
     */
    private fun clearHistoryArray() {
        if (historyParentArray!!.size > 0) {
            historyParentArray!!.clear()
        }
    }

}
