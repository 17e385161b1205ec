/*
 * Shows the public quotations of the company held by NetworkHomeActivity.mdNetwork as a vertical
 * list, and opens the right screen when one is tapped. On creation the activity reads the login
 * preferences and intent extras, wires its buttons, and sends one GET request through
 * VolleyService if the network is up. The response comes back through notifySuccess or
 * notifyError, which this activity implements as its Communicator.IVolleResult. notifySuccess
 * turns each JSON entry into a QuotationModel in quotationsArray, then shows the list or an empty
 * state. QuotationAdapter gets this activity as its callbacks, so a tap comes back to
 * visibiltyClick, which indexes the same quotationsArray.
 */
package com.tech.hailu.activities.networkscreen.publicquotations

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.activities.quotationsactivities.PublicQuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsSummaryActivity
import com.tech.hailu.adapters.QuotationAdapter
import com.tech.hailu.adapters.QuotationItemAdapter
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONArray
import org.json.JSONObject

class PublicQuotationNetworkActivity : AppCompatActivity(),
    Communicator.IVolleResult,Communicator.IOverLapQuotation,Communicator.IVisibilty {
    /**
     * Built in createObjs with this activity as both context and result listener, so its replies
     * arrive in notifySuccess and notifyError.
     */
    var volleyService: VolleyService?=null
    /**
     * Holds the parsed rows in response order; visibiltyClick reads a position from this list, so
     * the adapter and the list must stay the same object.
     */
    var quotationsArray:ArrayList<QuotationModel>?=null
    var quotationPublicAdapter:QuotationAdapter?=null
    var linearLayoutManager: LinearLayoutManager?=null
    /**
     * Read from the "myEmployId" login preference; it decides whether a row is "Sent" or
     * "Received" and which screen a tap opens.
     */
    var myEmployeeId:Int?=null
    var token:String?=null
    /**
     * Taken from the "flg" intent extra, false when absent; it only picks which empty-state layout
     * appears when no quotations come back.
     */
    var flg:Boolean=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_quotation_network)
        setStatusBarColor(this,ContextCompat.getColor(this,R.color.white))
        init()

    }
    /**
     * createObjs must run first because clicks and hitQuotationApi need the token and service it
     * sets; with no network only a toast is shown and the list stays unfilled.
     */
    private fun init(){
        createObjs();
        clicks()
        if(StaticFunctions.isNetworkAvailable(this)){
            hitQuotationApi()
        }else{
            Toast.makeText(this,resources.getString(R.string.no_internert),Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Every field the request and the parser depend on is filled here, so any code that runs
     * before this sees nulls.
     */
    private fun createObjs(){
        flg=intent.getBooleanExtra("flg",false)
        quotationsArray= ArrayList()
        myEmployeeId=getIntFromLoginPref(this, "myEmployId")
        volleyService= VolleyService(this,this)
        token=getStringFromLoginPref(this, "token")
    }
    /**
     * The URL is the network-detail base plus the company id plus "/?time=all", so
     * NetworkHomeActivity.mdNetwork and its company must be set before this activity starts, and
     * the token must be present.
     */
    private fun hitQuotationApi(){
        // The progress view is shown only if the layout has it; both result callbacks hide it
        // again.
        val liPRogress=findViewById<View>(R.id.liPRogress)
        if(liPRogress!=null)
        liPRogress.show()
        volleyService!!.getDataVolley(RequestType.StringRequest,
            Urls.getNetworkDetailUrl+
            NetworkHomeActivity.mdNetwork!!.company!!.id+
            "/?time=all"
            ,token!!)
    }
    /**
     * Hides the progress view if it is visible, passes the error on to the interface's default
     * handling, then shows the error text to the user.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The progress view's visibility is read through a nullable lookup, and the result is then
        // forced non-null, so this line relies on liPRogress being in the layout.
        val flag=findViewById<View>(R.id.liPRogress)?.let { it.visibility==View.VISIBLE }!!
        if(flag)
        {
            findViewById<View>(R.id.liPRogress)?.hide()
        }
        super.notifyError(requestType, error, url, netWorkResponse)
        showErrorMessage(error.toString())
    }

    /**
     * Hides the progress view, then handles only replies whose URL contains the network-detail
     * base; replies to any other URL are ignored here.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        val flag=findViewById<View>(R.id.liPRogress)?.let { it.visibility==View.VISIBLE }!!
        if(flag)
        {
            findViewById<View>(R.id.liPRogress)?.hide()
        }
        if(url.contains(Urls.getNetworkDetailUrl)){
            Log.d("sizofaray",response.toString())
            try{
                // Expects a top-level "publicQuotations" object holding a "result" array. If any
                // key is missing, the catch below ends the whole parse.
                val jsonArray:JSONArray=JSONObject(response).getJSONObject("publicQuotations").getJSONArray("result")
                for(i in 0..jsonArray.length()-1){
                    val quotationsModel=QuotationModel()
                    val jsonObject=jsonArray.getJSONObject(i)

                    val sec_employeeObject=jsonObject.getJSONObject("employee")
                    val sec_employeeId=sec_employeeObject.getInt("id")

                    // A row counts as "Received" when no employee id is stored or the poster
                    // differs from the current employee; only then are sender and company details
                    // copied. Example: stored id 7 and poster 12 gives "Received", and poster 7
                    // gives "Sent".
                    if(myEmployeeId==null || sec_employeeId!=myEmployeeId){
                        quotationsModel.qutationType="Received"
                        // In org.json a JSON null is held as JSONObject.NULL, and that object's
                        // equals(null) returns true, so this test skips entries whose "user" is
                        // null. The same pattern guards the other optional keys below.
                        if(!sec_employeeObject.get("user").equals(null)){
                            // The user's details sit one level deeper, in a "user" object inside
                            // "user".
                            val user=sec_employeeObject.getJSONObject("user").getJSONObject("user")
                            val sec_userName=user.getString("username")
                            val getFullname=user.getString("first_name")+" "+user.getString("last_name")

                            quotationsModel.senderEmail=sec_userName
                            quotationsModel.fullName=getFullname
                        }
                        val companyObject=jsonObject.getJSONObject("company")
                        val companyName=companyObject.getString("name")
                        if (!companyObject.get("imagePath").equals(null)) {
                            val companyPic=companyObject.getString("imagePath")
                            quotationsModel.companyPic=companyPic
                        }
                        quotationsModel.companyName=companyName

                    }else{
                        quotationsModel.qutationType="Sent"
                    }

                    val itemId=jsonObject.getInt("id")
                    val isPublic=jsonObject.getBoolean("is_public")
                    val referanceNo=jsonObject.getString("reference_no")
                    val tradeType=jsonObject.getString("trade_type")
                    val industType=jsonObject.getJSONObject("industry_type")
                    val industryType= industType.getString("industry_type")
                    var industry_sub_cat:String?=null
                    if(!jsonObject.getString("publish_date").equals(null)){
                        val publishDate=jsonObject.getString("publish_date")
                        quotationsModel.publishDate=StaticFunctions.dateConvert(publishDate)!!
                    }
                    var validDate:String?=null
                    // An absent or null "valid_till" marks the quotation as expired. Otherwise the
                    // expiry check on the date decides, and validDate stays null in the absent
                    // case before it is converted below.
                    if(!jsonObject.get("valid_till").equals(null)){
                        validDate=jsonObject.getString("valid_till")

                        if(StaticFunctions.convertAndCheckExpiry(validDate!!)==true){
                            quotationsModel.isExpired=true
                        }else{
                            quotationsModel.isExpired=false
                        }
                    }else{
                        quotationsModel.isExpired=true
                    }
                    quotationsModel.validDate=StaticFunctions.dateConvert(validDate)

                    if(!jsonObject.get("industry_sub_cat").equals(null)){
                        val industry_sub_catObject=jsonObject.getJSONObject("industry_sub_cat")
                        industry_sub_cat= industry_sub_catObject.getString("industry_type")
                    }
                 
                    // Only the first non-null block in this order is used: new_insurance, trade,
                    // logistics, service, new_inspection, new_warehouse, arbitrationQuotation. It
                    // sets qutationName, the label in title, and the strings added to
                    // tradeItemArray. An entry with none of them gets only the title "No data".
                    if(!jsonObject.get("new_insurance").equals(null)){
                        quotationsModel.qutationName="Insurance"
                        val new_insuranceObject=jsonObject.getJSONObject("new_insurance")
                        val insuranceType=new_insuranceObject.getString("insurance_type")
                        quotationsModel.tradeItemArray!!.add(insuranceType)
                        quotationsModel.title="Insurance Type"
                    }else if(!jsonObject.get("trade").equals(null)){
                        val trade=jsonObject.getJSONObject("trade")
                        val productArray=trade.getJSONArray("product")
                        quotationsModel.title="Products"
                        quotationsModel.qutationName="Trade"
                        // Adds each product name in order, so a trade with three products gives
                        // three item strings.
                        for(i in 0..productArray.length()-1){
                            val innerObject=productArray.getJSONObject(i)
                            val name=innerObject.getString("name")
                            quotationsModel.tradeItemArray!!.add(name)
                        }
                    }
                    else if(!jsonObject.get("logistics").equals(null)){
                        quotationsModel.qutationName="Logistic"
                        val logisticsObject=jsonObject.getJSONObject("logistics")

                        // JSONArray.isNull(0) is also true for an empty array, so an empty freight
                        // list falls through to custom_logistics and then to logistic_category.
                        if(logisticsObject.getJSONArray("logistics_freight").isNull(0)==false){
                            val logistics_freightArrayObject=logisticsObject.getJSONArray("logistics_freight")
                            // Each freight leg adds two strings, port of loading and then port of
                            // discharge. Two legs give four items: pol1, pod1, pol2, pod2.
                            for(i in 0..logistics_freightArrayObject.length()-1){
                                val innerObject=logistics_freightArrayObject.getJSONObject(i)
                                val polItem=innerObject.getString("pol")
                                val podItem=innerObject.getString("pod")
                                quotationsModel.tradeItemArray!!.add(polItem)
                                quotationsModel.tradeItemArray!!.add(podItem)
                                quotationsModel.title="POL&POD"
                            }
                        }else if(logisticsObject.getJSONArray("custom_logistics").isNull(0)==false){
                            val custom_logisticsArrayObject=logisticsObject.getJSONArray("custom_logistics")
                            for(i in 0..custom_logisticsArrayObject.length()-1){
                                val innerObject=custom_logisticsArrayObject.getJSONObject(i)
                                val chargesFor=innerObject.getString("charges_for")
                                quotationsModel.tradeItemArray!!.add(chargesFor)
                                quotationsModel.title="Charges For"

                            }
                        }else{
                            val logisticCategory=logisticsObject.getString("logistic_category")
                            quotationsModel.tradeItemArray!!.add(logisticCategory)
                            quotationsModel.title="No data"
                        }

                    }
                    else if(!jsonObject.get("service").equals(null)){
                        quotationsModel.qutationName="Service"
                        val serviceObject=jsonObject.getJSONObject("service")
                        val serviceTitle=serviceObject.getString("service_title")
                        quotationsModel.tradeItemArray!!.add(serviceTitle)
                        quotationsModel.title="Service Title"
                    }
                    else if(!jsonObject.get("new_inspection").equals(null)){
                        quotationsModel.qutationName="Inspection"
                        val new_inspectionObject=jsonObject.getJSONObject("new_inspection")
                        val inspection_type=new_inspectionObject.getString("inspection_type")
                        quotationsModel.tradeItemArray!!.add(inspection_type)
                        quotationsModel.title="Inspection Type"
                    }
                    else if(!jsonObject.get("new_warehouse").equals(null)){
                        quotationsModel.qutationName="Warehouse"
                        val new_warehouseObject=jsonObject.getJSONObject("new_warehouse")
                        val location=new_warehouseObject.getString("location")
                        quotationsModel.tradeItemArray!!.add(location)
                        quotationsModel.title="location"
                    }
                    else if(!jsonObject.get("arbitrationQuotation").equals(null)){
                        quotationsModel.qutationName="Arbitration"
                        val arbitrationQuotationObject=jsonObject.getJSONObject("arbitrationQuotation")
                        // A non-null "networkName" gives a single "Counter Party" item. Otherwise
                        // each additional charge's "charges_for" is added, and this branch leaves
                        // title unset.
                        if(!arbitrationQuotationObject.get("networkName").equals(null)){
                            val networkName=arbitrationQuotationObject.getString("networkName")
                            quotationsModel.tradeItemArray!!.add(networkName)
                            quotationsModel.title="Counter Party"
                        }else{
                            val arbitration_additional_chargesArrayObject=arbitrationQuotationObject.getJSONArray("arbitration_additional_charges")
                            for(i in 0..arbitration_additional_chargesArrayObject.length()-1){
                                val innerObject=arbitration_additional_chargesArrayObject.getJSONObject(i)
                                val chargesFor=innerObject.getString("charges_for")
                                quotationsModel.tradeItemArray!!.add(chargesFor)
                            }
                        }
                    }
                    else{
                        quotationsModel.title="No data"
                    }
                    Log.d("inResponse","sent")

                    // The shared fields are set after the category branches and apply whatever the
                    // category is. The employee id stored here is what visibiltyClick later
                    // compares.
                    quotationsModel.isPublic=isPublic
                    quotationsModel.referanceNo=referanceNo
                    quotationsModel.itemId=itemId
                    quotationsModel.employeeId=sec_employeeId
                    quotationsModel.industryType=industryType
                    quotationsModel.industryDescription=industry_sub_cat
                    quotationsModel.tradeType=tradeType
                    quotationsArray!!.add(quotationsModel)
                }

                // When the result is empty, flg chooses the layout: true shows the
                // create-quotation image in the admin no-data block, and false shows the public
                // no-data view. Either way the list is hidden.
                if(quotationsArray!!.isEmpty())
                {
                    if(flg) {
                        findViewById<ImageView>(R.id.adminImg)
                            ?.setImageResource(R.drawable.ic_quotationcreate)
                        findViewById<LinearLayout>(R.id.li_noDataAdmin)?.show()
                        findViewById<RecyclerView>(R.id.rvQuotationNetwork)?.hide()
                    }else{
                        findViewById<RecyclerView>(R.id.rvQuotationNetwork)?.hide()
                        findViewById<View>(R.id.noDataPublic)?.show()
                    }
                }else{
                    findViewById<View>(R.id.noDataPublic)?.hide()
                    findViewById<RecyclerView>(R.id.rvQuotationNetwork)?.show()
                    setAdapter()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }
    /**
     * A new adapter and layout manager are built on every call. This activity is passed as the
     * adapter's callbacks, and the visibility listener is attached last.
     */
    private fun setAdapter(){
        quotationPublicAdapter= QuotationAdapter(quotationsArray,this,this)
        linearLayoutManager= LinearLayoutManager(this, RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rvQuotationNetwork)?.layoutManager=linearLayoutManager!!
        findViewById<RecyclerView>(R.id.rvQuotationNetwork)?.adapter=quotationPublicAdapter
        quotationPublicAdapter!!.notifyDataSetChanged()
        quotationPublicAdapter!!.visibiltyClickListener = this
    }
    /**
     * Back goes through onBackPressed. The admin image and the add icon both open
     * CreateNewQuotationsActivity with the "quotation" value. These two lookups are forced
     * non-null, so both views must exist in the layout.
     */
    private fun clicks(){
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.adminImg)!!.setOnClickListener {
            ActivityNavigator(this,CreateNewQuotationsActivity::class.java,"quotation")
        }
        //add
        findViewById<ImageView>(R.id.ivAdd)!!.setOnClickListener {
            ActivityNavigator(this,CreateNewQuotationsActivity::class.java,"quotation")
        }
    }

    /**
     * Fills the nested RecyclerView it is given with a vertical list of the given strings, using
     * the linear layout type. A new adapter and manager are made for each call, so each nested
     * list keeps its own.
     */
    override fun setOverLapRecycler(
        recyclerView: RecyclerView?,
        usersArray: ArrayList<String>?
    ) {
        val quotationItemAdapter= QuotationItemAdapter(this,LayoutType.LinearLayout,usersArray)
        val linearLayoutManager= LinearLayoutManager(this, RecyclerView.VERTICAL,false)
        recyclerView?.layoutManager=linearLayoutManager
        recyclerView?.adapter=quotationItemAdapter
    }

    /**
     * Tapping your own quotation opens QuotationsSummaryActivity with its reference and industry
     * details, and isExpired is always sent as false. Any other quotation opens
     * PublicQuotationRoomActivity with the poster's employee id, email, name, company and real
     * expiry flag. The position must be a valid index into quotationsArray.
     */
    override fun visibiltyClick(position: Int, type: String) {
        if(quotationsArray!![position].employeeId == myEmployeeId){
            val intent=Intent(this,QuotationsSummaryActivity::class.java)
            intent.putExtra("referanceNo",quotationsArray!![position].referanceNo)
            intent.putExtra("industryType",quotationsArray!![position].industryType)
            intent.putExtra("industryDescription",quotationsArray!![position].industryDescription)
            intent.putExtra("tradeType",quotationsArray!![position].tradeType)
            intent.putExtra("qutationType",quotationsArray!![position].qutationType)
            intent.putExtra("isExpired",false)
            startActivity(intent)

        }else {
            val intent = Intent(this, PublicQuotationRoomActivity::class.java)
            intent.putExtra("referanceNo", quotationsArray!![position].referanceNo)
            intent.putExtra("secUserEmployeeId", quotationsArray!![position].employeeId)
            intent.putExtra("industryType", quotationsArray!![position].industryType)
            intent.putExtra("industryDescription", quotationsArray!![position].industryDescription)
            intent.putExtra("tradeType", quotationsArray!![position].tradeType)
            intent.putExtra("qutationType", quotationsArray!![position].qutationType)
            intent.putExtra("secUserEmail", quotationsArray!![position].senderEmail)
            intent.putExtra("companyName", quotationsArray!![position].companyName)
            intent.putExtra("companyPic", quotationsArray!![position].companyPic)
            intent.putExtra("fullName", quotationsArray!![position].fullName)
            intent.putExtra("isExpired", quotationsArray!![position].isExpired)
            startActivity(intent)
        }
    }

    /**
     * Required by one of the Communicator interfaces; a tap on an item does nothing here, because
     * visibiltyClick handles it.
     */
    override fun onItemClick() {

    }
}
