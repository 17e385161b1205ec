/*
 * Shows a public quotation room: the quotation summary arrives in the launching intent and fills
 * the header, then the full quotation is fetched by reference number and drawn by a body fragment
 * chosen by industry. The bid/offer card sends a request to join the quotation and opens
 * QuotationRoomActivity with the same summary extras. onCreate fixes the order: intent extras and
 * login preferences must be read before views are bound and requests sent, since those steps
 * dereference them with !!. Server replies come back through the two notifySuccess overloads,
 * which tell requests apart by URL prefix.
 */
package com.tech.hailu.activities.quotationsactivities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.ArbitrationQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.InspectionQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.InsuranceQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.ServicesQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.TradeQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.WarehouseQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.logisticQuotationBodyFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showMessage
import com.tech.hailu.utils.showSuccessMessage
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject

/**
 * Implements IVolleResult so that VolleyService(this, this) hands string responses and JSON
 * responses back to the matching notifySuccess overload.
 */
class PublicQuotationRoomActivity : BaseActivity(), Communicator.IVolleResult {
    var selectedFragment: Fragment? = null
    var frameQuotations: FrameLayout? = null
    var tv_ref_no: TextView? = null
    var fullName: String? = null
    var companyPic: String? = null
    var companyName: String? = null
    var li_network_view: LinearLayout? = null
    var sponseredQut: LinearLayout? = null

    var tv_description: TextView? = null
    var progressBar: ProgressBar? = null
    var btnBack: ImageButton? = null
    var iv_options: ImageView? = null
    var li_bid: CardView? = null
    var volleyService: VolleyService? = null
    var tv_bid_button: TextView? = null
    var tv_tradeType: TextView? = null
    var tv_industryType: TextView? = null
    var tv_buySell: TextView? = null
    var baseObj: JSONObject? = null
    var tv_qut_expired: TextView? = null
    var quotationId: Int? = null
    var token: String? = null
    var referanceNo: String? = null
    var bundle: Bundle? = null
    var ivQutLock: ImageView? = null
    var ivQutChat: ImageView? = null
    var secUserEmail: String? = null
    var secUserEmpId: Int? = 0
    var qutationId:Int? =0
    var trade_type: String? = null
    var trade_type_value: String? = null
    var roomId: Int? = null
    var roomType = "single"
    var userPic: String? = null
    var myUserName: String? = null
    var senderId: Int? = null
    var currentUserId: Int? = null
    var isQutChatActive: Boolean? = true
    var isExpired: Boolean? = null
    var is_lock: Boolean? = false
    var quotationType: String? = null
    var qutationType: String? = null
    var industryDescription: String? = null
    /**
     * Passed to the body fragment under Constants.QUOTATION_ROOM_TYPE; nothing in this class
     * changes it from the public room value.
     */
    var quotationRoomType: String = Constants.PUBLIC_ROOM
    var sponseredChecked=false
    var sponsered:Boolean?=null
    var tradeType:String?=null
    var myEmpId:Int?=null
    var tradeIndustry:String?=null
    var room:Int?=null
    var otherEmp_ID:Int?=null
    /**
     * Order matters: getDataFromIntent sets isExpired, tradeIndustry and tradeType, and createObj
     * sets token and volleyService. bindData, detailVolleyRequest and itemsVisibility all
     * dereference these with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_quotation_room)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        getDataFromIntent()
        createObj()
        findViews()
        bindData()
        clicks()
        // The request is asynchronous. The body fragment is added only later, from notifySuccess,
        // once the details response has been parsed.
        detailVolleyRequest()
        itemsVisibility()
    }

    /**
     * isExpired comes from getBooleanExtra with a default of false, so it is non-null by this
     * point. An expired room loses its bid/offer card entirely.
     */
    private fun itemsVisibility() {
        if (isExpired!!){
            hide(li_bid!!)
        }
    }

    private fun clicks() {
        // The join request is sent and the room screen opened in the same click, without waiting.
        // The join reply is handled by the JSONObject overload of notifySuccess.
        li_bid!!.setOnClickListener {
            addMySelfAsParticipant()
            navigatetToQuotationRoom()
        }
        btnBack!!.setOnClickListener {
            onBackPressed()
        }
        sponseredQut!!.setOnClickListener {
            showMessage(this,"Sponsered")
        }
        // otherEmp_ID is filled only when the details response is parsed, from data.employee.id,
        // so a tap before that response passes no employee id.
        li_network_view?.setOnClickListener {
            val intent=Intent(this,NetworkHomeActivity::class.java)
            intent.putExtra("employeeId",otherEmp_ID)
            startActivity(intent)
        }
    }

    /**
     * URL is addMyselfInQuotation + qutationId + "/" + tradeIndustry + "/". qutationId starts at 0
     * and is replaced by data.id from the details response, so with id 42 and industry "Trade" the
     * path ends in "42/Trade/". The body is an empty JSON object and the login token is required.
     */
    private fun addMySelfAsParticipant() {
        val jsonObject=JSONObject()
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.addMyselfInQuotation + qutationId + "/" + tradeIndustry + "/",
            jsonObject,
            token!!
        )
    }

    /**
     * Matching here is exact and case-sensitive, unlike the case-insensitive contains checks in
     * bindData. So "services" in lower case falls through to the insurance fragment. Each branch
     * stores trade_type under its own industry key, which is the key the chosen fragment receives.
     */
    private fun moveToDetailsFragment() {
        when(tradeIndustry){
            "Arbitration" -> {
                bundle!!.putString("arbitration", trade_type)
                selectedFragment = ArbitrationQuotationBodyFragment()
            }
            "Inspection" -> {
                bundle!!.putString("inspection", trade_type)
                selectedFragment = InspectionQuotationBodyFragment()
            }
            "Logistic" -> {
                bundle!!.putString("logistics", trade_type)
                selectedFragment = logisticQuotationBodyFragment()
            }
            "Warehouse" -> {
                bundle!!.putString("warehouse", trade_type)
                selectedFragment = WarehouseQuotationBodyFragment()
            }
            "Trade" -> {
                bundle!!.putString("trade",trade_type)
                selectedFragment = TradeQuotationBodyFragment()
            }
            "Services" -> {
                bundle!!.putString("services",trade_type)
                selectedFragment = ServicesQuotationBodyFragment()
            }
            // Any other industry, including none, is shown as insurance
            else -> {
                bundle!!.putString("insurance", trade_type)
                selectedFragment = InsuranceQuotationBodyFragment()
            }
        }

        // The whole details response goes to the fragment as a string, so the fragment parses it
        // again itself. These arguments share the one Bundle created in createObj with the
        // industry key set above.
        bundle!!.putString("baseObj", baseObj.toString())
        bundle!!.putString("referanceNo", referanceNo)
        bundle!!.putString("secUserEmail", "")
        bundle!!.putString("quotationType", qutationType)
        bundle!!.putString("industryDescription", industryDescription)
        bundle!!.putString(Constants.QUOTATION_ROOM_TYPE, quotationRoomType)
        selectedFragment!!.setArguments(bundle)
        moveToSelectedFragment()
    }

    /**
     * Uses add rather than replace, so each details response that reaches this point stacks
     * another fragment into frame_quotations.
     */
    private fun moveToSelectedFragment() {
        supportFragmentManager.apply {
            beginTransaction().add(R.id.frame_quotations, selectedFragment!!).commit()
        }

    }

    /**
     * An expired room also sets isQutChatActive to false. tradeIndustry and tradeType are
     * dereferenced with !!, so the "industryType" and "tradeType" extras must be present.
     */
    private fun bindData() {
        if(isExpired!!){
            show(tv_qut_expired!!)
            tv_qut_expired!!.setText("This Quotation Room Has Expired.")
            tv_qut_expired!!.setTextColor(ContextCompat.getColor(this,R.color.red))
            isQutChatActive =false
        }

        tv_industryType?.setText(tradeIndustry)
        // A case-insensitive contains, so "Services" or "Arbitration" hide the description and
        // round the top of the industry label. Every other industry shows industryDescription.
        if (tradeIndustry!!.contains("services", true) || tradeIndustry!!.contains("Arbitration", true)) {
            tv_description?.visibility=View.GONE
            tv_industryType?.setBackgroundResource(R.drawable.shape_top_round)
        }else{
            tv_description?.setText(industryDescription)
        }
        // Any trade type containing "buy" in any case, such as "Buy", is shown green. All others,
        // such as "Sell", are shown red.
        if (tradeType!!.contains("buy",true)){
            tv_tradeType?.setTextColor(ContextCompat.getColor(this,R.color.green_300))
        }else{
            tv_tradeType?.setTextColor(ContextCompat.getColor(this,R.color.red))
        }
        tv_tradeType?.setText(tradeType)
        tv_buySell?.setText(qutationType)


    }

    private fun findViews() {
        frameQuotations = findViewById(R.id.frame_quotations)
        progressBar = findViewById(R.id.progressBarqut)
        tv_qut_expired = findViewById(R.id.tv_qut_expired)
        btnBack = findViewById(R.id.btnBack)
        ivQutChat = findViewById(R.id.ivQutChat)
        tv_bid_button = findViewById(R.id.tv_bid_button)
        iv_options = findViewById(R.id.iv_options)
        li_bid = findViewById(R.id.li_bid)
        ivQutLock = findViewById(R.id.ivQutLock)
        tv_industryType=findViewById(R.id.tv_industryType)
        tv_description=findViewById(R.id.tv_description)
        tv_tradeType=findViewById(R.id.tv_tradeType)
        tv_buySell=findViewById(R.id.tv_buSell)
        tv_ref_no = findViewById(R.id.ref_no)
        sponseredQut=findViewById(R.id.sponseredQut)
        // The sponsored flag was read in getDataFromIntent, but the row exists only from here on,
        // so its visibility is applied here.
        if (sponseredChecked){
            show(sponseredQut!!)
        }else{
            hide(sponseredQut!!)
        }
        li_network_view=findViewById(R.id.li_network_view)

        if (referanceNo!=null){
            tv_ref_no!!.setText(referanceNo.toString())
        }

        // companyName and companyPic were already read in getDataFromIntent. They are read again
        // here only to fill the company name and the round profile image, with ic_person as
        // Glide's fallback drawable.
        if (intent.hasExtra("companyName")) {
            companyName = intent.getStringExtra("companyName")
            if (companyName != null) {
                val tv = findViewById<TextView>(R.id.tv_company_name)!!
                tv.text = companyName!!
            }
        }

        if (intent.hasExtra("companyPic")) {
            companyPic = intent.getStringExtra("companyPic")
            if (companyPic != null) {
                val ivCompanyprofile = findViewById<CircleImageView>(R.id.iv_prof)!!
                StaticFunctions.glideImage(this, companyPic!!, ivCompanyprofile, R.drawable.ic_person)
            }
        }

    }

    /**
     * Both boolean extras default to false when absent. secUserEmpId stays at its initial 0 unless
     * "secUserEmployeeId" is supplied.
     */
    private fun getDataFromIntent() {
        isExpired = intent.getBooleanExtra("isExpired", false)
        referanceNo = intent.getStringExtra("referanceNo")
        sponseredChecked = intent.getBooleanExtra("isSponsered", false)
        if (sponseredChecked){
            // Runs before findViews, so sponseredQut is still null here and neither branch has any
            // effect; findViews applies the flag once the row is bound.
            sponseredQut?.let { show(it) }
        }else{
            sponseredQut?.let { hide(it) }
        }
        if (intent.hasExtra("secUserEmployeeId")) {
            secUserEmpId = intent.getIntExtra("secUserEmployeeId", 0)
        }
        // These values are copied unchanged into the extras that navigatetToQuotationRoom sends
        // on.
        tradeIndustry=intent.getStringExtra("industryType")
        industryDescription = intent.getStringExtra("industryDescription")
        tradeType=intent.getStringExtra("tradeType")
        trade_type_value=tradeType
        qutationType=intent.getStringExtra("qutationType")
        companyName=intent.getStringExtra("companyName")
        companyPic=intent.getStringExtra("companyPic")
        userPic=intent.getStringExtra("userPic")
        fullName=intent.getStringExtra("fullName")
        secUserEmail=intent.getStringExtra("secUserEmail")
    }

    /**
     * Sent as a StringRequest, so the reply arrives in the String overload of notifySuccess. The
     * URL is qutationDetailsUrl + referanceNo + "/".
     */
    private fun detailVolleyRequest() {
        Log.d("details","details called")
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.qutationDetailsUrl + referanceNo + "/", token!!
        )
    }

    /**
     * Reads the session from login preferences. VolleyService is built here, so createObj must run
     * before detailVolleyRequest and addMySelfAsParticipant.
     */
    private fun createObj() {
        bundle = Bundle()
        myUserName= getStringFromLoginPref(this, this, "username")
        token = getStringFromLoginPref(this, this, "token")
        roomType ="single"
        senderId=getIntFromLoginPref(this,this,"senderId")
        currentUserId=getIntFromLoginPref(this,this,"myuserid")
        volleyService=VolleyService(this,this)
        myEmpId=getIntFromLoginPref(this,this,"myEmployId")

    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Responses are routed by checking whether the URL contains the base details URL. From the
        // response, data.id becomes qutationId for the join URL, and data.employee.id becomes
        // otherEmp_ID for the network screen.
        if (url.contains(Urls.qutationDetailsUrl)) {
            try {
                baseObj = JSONObject(response)
                val emp = baseObj!!.getJSONObject("data")
                qutationId = emp.getInt("id")
                val employee=emp.getJSONObject("employee")
                otherEmp_ID=employee.getInt("id")
                // The poster's user id sits at data.employee.user.user.id. The owner of a "Sell"
                // quotation sees "Offer" and others see "Bid"; for any other trade type the labels
                // swap. For example, tradeType "Sell" viewed by someone else gives "Bid". The
                // check uses exact, case-sensitive equals.
                if (!employee.isNull("user")) {
                    val user = employee.getJSONObject("user").getJSONObject("user")
                    val userId: Int=user.getInt("id")
                    user.getString("username")
                    when {
                        currentUserId==userId->{
                            if (tradeType.equals("Sell")){
                                tv_bid_button!!.setText("Offer")
                            }else{
                                tv_bid_button!!.setText("Bid")
                            }
                        }
                        else -> {
                            if (tradeType.equals("Sell")){
                                tv_bid_button!!.setText("Bid")
                            }else{
                                tv_bid_button!!.setText("Offer")
                            }
                        }
                    }
                }
                // Runs whether or not employee.user is null. It is skipped only when parsing
                // throws before this point, and that exception is caught with nothing shown.
                moveToDetailsFragment()

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Handles JSON replies. Only the join request's URL is acted on, by showing the raw response
     * text as a success message.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.addMyselfInQuotation)) {
            showSuccessMessage(this,response.toString())
        }
    }

    /**
     * The next screen receives the current user's own employee id and username as the secondary
     * user, replacing the values this screen was opened with. The room type is always set to
     * public.
     */
    private fun navigatetToQuotationRoom() {
        val intent=Intent(this,QuotationRoomActivity::class.java)

        intent.putExtra("referanceNo",referanceNo)
        intent.putExtra("secUserEmployeeId",myEmpId)
        intent.putExtra("industryType",tradeIndustry)
        intent.putExtra("industryDescription",industryDescription)
        intent.putExtra("tradeType",tradeType)
        intent.putExtra("qutationType",qutationType)
        intent.putExtra("secUserEmail",myUserName)
        intent.putExtra("companyName",companyName)
        intent.putExtra("companyPic",companyPic)
        intent.putExtra("fullName",fullName)
        intent.putExtra("isExpired",isExpired)
        intent.putExtra(Constants.QUOTATION_ROOM_TYPE,Constants.PUBLIC_ROOM)
        startActivity(intent)
    }
}
