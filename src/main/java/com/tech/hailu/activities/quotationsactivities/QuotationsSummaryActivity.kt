/*
 * Shows a summary of one quotation and lists its participants, each of whom can open a quotation
 * room. onCreate reads the login token and the quotation details from the launching intent, binds
 * the views, then requests the summary for the reference number. The network callback
 * notifySuccess parses the JSON, fills the text views, builds one QuotationModel per participant
 * and hands that list to the adapter. onItemClick later reads the participant list and the
 * reference number parsed from the response, and forwards the chosen participant together with the
 * intent values to QuotationRoomActivity.
 */
package com.tech.hailu.activities.quotationsactivities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.adapters.VisibilityDialogAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.setStatusBarColor
import org.json.JSONObject

/**
 * The activity takes both the HTTP callback (notifySuccess) and the list-row click callback
 * (onItemClick), so it is handed to VolleyService and to the adapter.
 */
@SuppressLint("SetTextI18n")
class QuotationsSummaryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IQuotationRoom {
    var recyclerView: RecyclerView? = null
    var tv_publishDate: TextView? = null
    var tv_sentTo: TextView? = null
    var tv_viewedBY: TextView? = null
    var tv_validDate: TextView? = null
    var tv_maxBid: TextView? = null
    var tv_minBid: TextView? = null
    var tv_ref_no: TextView? = null
    var tv_industry: TextView? = null
    var tv_tradeType: TextView? = null
    var tv_industryType: TextView? = null
    var btnBack: ImageButton? = null
    /**
     * Reference number from the intent, used only to build the request URL; referanceNo below is
     * filled from the response instead and is the one forwarded to the room.
     */
    var refNo: String? = null
     var referanceNo: String? = null
     /**
      * These are filled from the intent in init. Same-named locals in notifySuccess shadow them,
      * so the values forwarded to the room stay the ones the activity was started with.
      */
     var industryType: String? = null
     var industryDescription: String? = null
     var qutationType: String? = null
     var tradeType: String? = null
    var token: String? = null
    /**
     * Read with a false default when the extra is absent, and passed on unchanged to the room.
     */
    var isExpired:Boolean?=null
    var volleyService: VolleyService? = null
    /**
     * Rebuilt on every successful summary response, with one model per participant in response
     * order; its indices match the adapter rows that onItemClick receives.
     */
    var quotationArray: ArrayList<QuotationModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary_quotations)
        // Order matters here. init must run before volleyRequest because it sets the token and the
        // VolleyService. setViews must run before the response arrives because notifySuccess
        // writes to the views with non-null assertions. setClick comes after setViews because
        // btnBack is only assigned there.
        setTopBar()
        init()
        setViews()
        setClick()
        volleyRequest()
    }

    private fun setTopBar() {
        this.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.white)
        )
    }

    fun init() {
        // The token must exist in the login preferences, since volleyRequest asserts it non-null.
        token = this.getStringFromLoginPref(this, "token")
        volleyService = VolleyService(this, this)
        refNo = intent.getStringExtra("referanceNo")
        industryType = intent.getStringExtra("industryType")
        industryDescription = intent.getStringExtra("industryDescription")
        tradeType = intent.getStringExtra("tradeType")
        qutationType = intent.getStringExtra("qutationType")
        qutationType = intent.getStringExtra("qutationType")
        isExpired = intent.getBooleanExtra("isExpired",false)

    }


    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        var viewedBy = 0
        var sentTo = 0
        var maxBid: String
        var minBid: String
        var companyDetails: JSONObject
        var employeeDetailMain: JSONObject
        var employeeDetail: JSONObject
        var pubDate: String
        var validTill: String
        // Responses for other URLs are ignored; the request URL starts with quotationSummaryUrl,
        // so this branch matches the summary call.
        if (url.contains(Urls.quotationSummaryUrl)) {
            // Any parse failure, including a missing key or a null date, is caught below. The
            // progress layout then stays showing and the summary layout stays hidden.
            try {
                val mainObject = JSONObject(response!!)
                val mainObjectData = mainObject.getJSONObject("data")
                // getJSONArray throws if either array is missing, so both keys must be present
                // even though their contents are not used here.
                val bids = mainObjectData.getJSONArray("bids")
                val offers = mainObjectData.getJSONArray("offers")

                if (bids.length() <= 0) {
                    offers.length()
                }

                // viewed_by, max_bid, min_bid and participants sit at the top level of the
                // response, while the quotation itself is under data.
                viewedBy = mainObject.getInt("viewed_by")
                // A JSON null or a literal 0 means no bid and shows N/A; otherwise max_bid must be
                // an object holding deal_amount__max.
                if (!mainObject["max_bid"].equals(null) && mainObject["max_bid"] != 0) {
                    val maxBidObject = mainObject.getJSONObject("max_bid")
                    maxBid = maxBidObject.getString("deal_amount__max")
                    // org.json returns a JSON null read through getString as the text "null",
                    // which is why the aggregate is compared to that string.
                    if (maxBid == "null") {
                        tv_maxBid!!.text = "N/A"
                    } else {
                        tv_maxBid!!.text = maxBid
                    }


                } else {
                    tv_maxBid!!.text = "N/A"
                }

                // Same rule as max_bid: null or 0 shows N/A, otherwise deal_amount__min is read.
                if (!mainObject["min_bid"].equals(null) && mainObject["min_bid"] != 0) {
                    val minBidObject = mainObject.getJSONObject("min_bid")
                    minBid = minBidObject.getString("deal_amount__min")
                    if (minBid == "null") {
                        tv_minBid!!.text = "N/A"
                    } else {
                        tv_minBid!!.text = minBid
                    }


                } else {

                    tv_minBid!!.text = "N/A"
                }
                val dataObject = mainObjectData.getJSONObject("quotation")
                referanceNo = dataObject.getString("reference_no")
                val paticipantsArray = mainObject.getJSONArray("participants")
                val size = paticipantsArray.length()
                // For three participants the loop leaves sentTo at 2, and the increment below
                // makes it 3, the participant count.
                for (i in 0 until size) {
                    sentTo = i
                }
                sentTo += 1

                // These locals shadow the activity's tradeType, industryType and
                // industryDescription fields, so only the text views see the parsed values.
                val tradeType = dataObject.getString("trade_type")
                pubDate = dataObject.getString("publish_date")
                validTill = dataObject.getString("valid_till")
                // dateConvert's result is asserted non-null; a null here throws and is caught like
                // any other parse error.
                val publishDate = StaticFunctions.dateConvert(pubDate)!!
                val validDate = StaticFunctions.dateConvert(validTill)!!
                val industrytype = dataObject.getJSONObject("industry_type")
                val industryType = industrytype.getString("industry_type")
                var industryDescription: String? = null
                // industry_sub_cat may be JSON null, in which case the local description stays
                // null.
                if (!dataObject["industry_sub_cat"].equals(null)) {
                    val industryDescriptionObject = dataObject.getJSONObject("industry_sub_cat")
                    industryDescription = industryDescriptionObject.getString("industry_type")
                }
                tv_sentTo!!.text = sentTo.toString()
                tv_viewedBY!!.text = viewedBy.toString()
                tv_validDate!!.text =validDate
                tv_publishDate!!.text =publishDate
                tv_ref_no!!.text = referanceNo.toString()
                tv_industry!!.text =industryType.toString()
                tv_industryType!!.text =java.lang.String.valueOf(industryDescription)
                tv_tradeType!!.text =tradeType.toString()
                val participants = mainObject.getJSONArray("participants")
                quotationArray = ArrayList()
                // Each participant becomes one QuotationModel. Optional fields are only set when
                // their JSON value is not null, so otherwise the model keeps its defaults.
                for (i in 0 until participants.length()) {
                    val quotationModel = QuotationModel()
                    val singleParticipantsObject = participants.getJSONObject(i)
                    var isViewed: Boolean? = null
                    val singleParticipantsObjectViewed =
                        singleParticipantsObject.getBoolean("is_viewed")
                    if (!singleParticipantsObjectViewed.equals(null)) {
                        isViewed = singleParticipantsObject.getBoolean("is_viewed")
                    }
                    // h_match is stored as text, so 85 becomes "85".
                    if (!singleParticipantsObject["h_match"].equals(null)) {
                        val hMatch = singleParticipantsObject.getInt("h_match")
                        quotationModel.hMatch=hMatch.toString()
                    }
                    var isBided: Boolean? = null
                    // A null is_accepted leaves isAccepted null, so the model carries three
                    // states: true, false and absent.
                    if (!singleParticipantsObject["is_accepted"].equals(null)) {
                        isBided = singleParticipantsObject.getBoolean("is_accepted")
                    }
                    quotationModel.isAccepted=isBided

                    if (!singleParticipantsObject["is_cancelled"].equals(null)) {
                        quotationModel.isCancelled=singleParticipantsObject.getBoolean("is_cancelled")
                    }
                    // employee is required; a missing object aborts the whole parse.
                    employeeDetailMain = singleParticipantsObject.getJSONObject("employee")
                    quotationModel.employeeId=employeeDetailMain.getInt("id")
                    if (!employeeDetailMain["company"].equals(null)) {
                        companyDetails = employeeDetailMain.getJSONObject("company")
                        val companyId = companyDetails.getInt("id")
                        val companyName = companyDetails.getString("name")
                        if (!companyDetails.get("imagePath").equals(null)) {
                            var companyPic = companyDetails.getString("imagePath")
                            quotationModel.companyPic=companyPic
                        }
                        quotationModel.companyName=companyName
                        quotationModel.companyId=companyId
                    }
                    // user is a wrapper object: the names come from its nested user object, while
                    // the picture comes from the wrapper's imgUrl object.
                    if (!employeeDetailMain["user"].equals(null)) {
                        employeeDetail = employeeDetailMain.getJSONObject("user")
                        val innerUserObj = employeeDetail.getJSONObject("user")
                        if (!employeeDetail["imgUrl"].equals(null)) {
                            val imgUrl = employeeDetail.getJSONObject("imgUrl")
                            val userPic = imgUrl.getString("imagePath")
                            quotationModel.userPic=userPic
                        }
                        val userName = innerUserObj.getString("username")
                        val firstName = innerUserObj.getString("first_name")
                        val secondName = innerUserObj.getString("last_name")
                        quotationModel.firstName=firstName
                        // For first_name "Ana" and last_name "Ruiz" this gives "Ana Ruiz".
                        val fullName = "$firstName $secondName"
                        quotationModel.userName=userName
                        quotationModel.fullName=fullName
                    }
                    quotationModel.isViewed=isViewed
                    quotationArray!!.add(quotationModel)
                }
                Log.d("participant",participants.toString() )
                // The list is complete before the adapter is built. Only then is the progress
                // layout hidden and the summary layout revealed.
                setAdapter()
                val lin_load = findViewById<LinearLayout>(R.id.progressBar)
                lin_load.visibility=View.GONE
                val lin_parent = findViewById<LinearLayout>(R.id.li_summary)
                lin_parent.visibility=View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun volleyRequest() {
        // Without a VolleyService no request is sent and the summary stays hidden, but the URL is
        // still logged below.
        if (volleyService != null) {
            // For refNo "Q1" the URL is quotationSummaryUrl followed by "Q1/quotation-summary/".
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.quotationSummaryUrl + refNo + "/quotation-summary/",
                token!!
            )
        }
        Log.d("urlSummery", Urls.quotationSummaryUrl + refNo + "/quotation-summary/")
    }

    private fun setAdapter() {
        val recyclerView: RecyclerView = findViewById(R.id.rv_summaryQuotation)
        // Each call creates a new adapter and layout manager, replacing whatever the list showed
        // before.
        val adapter = VisibilityDialogAdapter(quotationArray,this,this)
        recyclerView.adapter = adapter
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
    }

    private fun setClick() {
        // The click listener is attached only when the layout provides imageButtonHome.
        if (btnBack != null) {
            btnBack!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onBackPressed()
                }
            })
        }
    }

    private fun setViews() {
        tv_ref_no = findViewById(R.id.tv_summary_refNo)
        btnBack = findViewById<ImageButton>(R.id.imageButtonHome)
        tv_publishDate = findViewById(R.id.tv_pubDate)
        tv_sentTo = findViewById(R.id.tv_sentTo)
        tv_viewedBY = findViewById(R.id.tv_viewedBY)
        tv_validDate = findViewById(R.id.tv_validDate)
        tv_maxBid = findViewById(R.id.tv_maxBid)
        tv_minBid = findViewById(R.id.tv_minBid)
        tv_industry = findViewById(R.id.tv_industry)
        tv_industryType = findViewById(R.id.tv_ind_type)
        tv_tradeType = findViewById(R.id.tv_trade_type)
        recyclerView = findViewById(R.id.rv_summaryQuotation)
    }

    /**
     * position indexes quotationArray, which backs the adapter, so it maps to the tapped
     * participant. Rows only exist after a successful response has filled the list.
     */
    override fun onItemClick(position: Int) {
        val intent =  Intent(this, QuotationRoomActivity::class.java)
        // The reference number comes from the response, while the industry, trade and quotation
        // type come from the launching intent.
        intent.putExtra("referanceNo", referanceNo)
        intent.putExtra("industryType", industryType)
        intent.putExtra("industryDescription", industryDescription)
        intent.putExtra("tradeType", tradeType)
        intent.putExtra("qutationType", qutationType)
        // The participant's username is sent under the secUserEmail key.
        intent.putExtra("secUserEmail",quotationArray!![position].userName)
        intent.putExtra("secUserEmployeeId",quotationArray!![position].employeeId)
        intent.putExtra("fullName",quotationArray!![position].fullName)
        intent.putExtra("userPic",quotationArray!![position].userPic)
        intent.putExtra("companyId",quotationArray!![position].companyId)
        intent.putExtra("companyName",quotationArray!![position].companyName)
        intent.putExtra("companyPic",quotationArray!![position].companyPic)
        intent.putExtra("isExpired",isExpired)

        startActivity(intent)

    }
}
