/*
 * Shows one user's public product and service listings in a list, fetched from the server by that
 * user's email. onAttach keeps the context. onCreateView then reads the userEmail and secUserId
 * arguments, loads the signed-in user's id and token from the login preferences, binds the views
 * and sends one request; VolleyService calls back into notifySuccess on this fragment.
 * notifySuccess turns each result item into a ProductServicesModel whose viewType follows its
 * industry type and collects the items in prodServicesArray. It then either hands that list to the
 * adapter or shows an empty-state view, which differs when the viewed user is the signed-in user.
 * Card taps come back through CardClick, which shares a link or opens the details screen.
 */
package com.tech.hailu.fragments.Listing.listingforms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.Listing.ProductServicesDetailsActivity
import com.tech.hailu.adapters.AdapterProductServicesSearched
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ProductServicesModel
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.RequestType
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
 * Acts as its own Volley result listener and as the click listener for the list adapter, so both
 * network responses and card taps arrive as calls on this instance.
 */
class UserProdnServicesFragment : BaseFragment() ,
    Communicator.IVolleResult,Communicator.IProductServicesClick{
    var miniLoadingProgress: ProgressBar? = null
    var li_noData: LinearLayout?=null
    var li_noDataAdmin: LinearLayout?=null
    var recyc_chat_list: RecyclerView?=null
    var layoutBubble: View?=null
    var liProgress: View?=null
    var mContext: Context?=null
    var volleyService:VolleyService?=null
    /**
     * Filled by notifySuccess and passed to the adapter as the same list object, so the adapter
     * shows exactly the items parsed here.
     */
    var prodServicesArray: ArrayList<ProductServicesModel>? = null
    var userEmail: String?=null
    /**
     * Holds 0 until createObjects reads the signed-in user's id from the login preferences;
     * notifySuccess compares it with userId to choose which empty view to show.
     */
    var myUserId:Int?=0
    /**
     * The id of the user whose listings are shown, taken from the "secUserId" argument.
     */
    var  userId:Int?=null
    var token: String?=null
    var  adminImg: ImageView?=null
    /**
     * Keeps the context because createObjects, clicks and setAdapter dereference mContext with !!
     * and would throw before attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the fragment_quotation_all layout, so the ids looked up in bindViews must exist
        // in that layout.
        val thisView = inflater?.inflate(R.layout.fragment_quotation_all, container, false)
        // The order of these calls matters: the arguments and preferences must be read before the
        // request builds its URL and token, and the views must be bound before clicks attaches its
        // listener to adminImg.
        getBundleData()
        createObjects()
        bindViews(thisView)
        clicks()
        // Only starts the request; the list is filled later, when VolleyService calls
        // notifySuccess.
        publicProductServicesVolleyRequest(1)
        return thisView
    }

    private fun clicks() {
        // adminImg is the view with id addNewQuotation, which opens the screen for adding a
        // product or service.
        adminImg!!.setOnClickListener {
            ActivityNavigator(mContext!!, AddProductServicesActivity::class.java)
        }
    }

    private fun publicProductServicesVolleyRequest(page:Any?) {
        // The URL is the public listing endpoint followed by the user's email and a trailing
        // slash, and the stored token goes with the request; token!! throws if no token is stored
        // under "token".
        volleyService!!.getDataVolley(RequestType.StringRequest,Urls.userPublicProductServicesUrl + userEmail+"/",token!!)
    }

    private fun bindViews(thisView: View?) {
        li_noData=thisView!!.findViewById(R.id.li_noData)
        recyc_chat_list=thisView.findViewById(R.id.recyc_chat_list)
        adminImg=thisView.findViewById(R.id.addNewQuotation)
        li_noDataAdmin=thisView.findViewById(R.id.li_noDataAdmin)
        layoutBubble=thisView.findViewById(R.id.layoutBubble)
        liProgress=thisView.findViewById(R.id.liProgress)
        miniLoadingProgress=thisView.findViewById(R.id.miniLoadingProgress)
    }

    private fun getBundleData() {
        // arguments!! throws if the fragment was created without arguments, and getInt returns 0
        // when "secUserId" is absent.
        this.userEmail = this.arguments!!.getString("userEmail")
        this.userId=this.arguments!!.getInt("secUserId")
    }
    private fun createObjects() {
        prodServicesArray= ArrayList()
        // VolleyService gets this fragment as its result listener, which is how notifySuccess is
        // reached.
        volleyService = VolleyService(this, this.mContext!!)
        myUserId=this.mContext!!.getIntFromLoginPref(this.mContext!!,"myuserid")
        token=this.mContext!!.getStringFromLoginPref(mContext!!, "token")
    }
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        // Only responses whose URL contains the listing endpoint are parsed here.
        if (url.contains(Urls.userPublicProductServicesUrl)) {
            try {
                val jsonObject = JSONObject(response)
                // getInt throws when "totalPages" is missing, which sends the whole response to
                // the outer catch, so no list and no empty view appear.
                val totalPages = jsonObject.getInt("totalPages")
                Log.d("productServices",response.toString())
                val jsonArray = jsonObject.getJSONArray("result")
                for (i in 0 until jsonArray.length()) {
                    // Each item is parsed inside its own try, so a malformed item is logged and
                    // skipped while the rest of the array is still read.
                    try {
                    val mProdServices = ProductServicesModel()
                    val components = jsonArray.getJSONObject(i)
                    // JSONObject.get returns the JSONObject.NULL sentinel for a JSON null, and
                    // NULL.equals(null) is true, so this skips an explicit null; a missing key
                    // instead throws and skips this item in the catch at the end of the loop.
                    if (!components.get("industry_subtype").equals(null)) {
                        val industry_subtype = components.getJSONObject("industry_subtype")
                        val componentName: String = industry_subtype.getString("industry_type")
                        mProdServices.subCategoryName = componentName
                    }

                    // The add call at the end of this block sits inside this check, so an item
                    // whose industry_type is null is never added to the list.
                    if (!components.get("industry_type").equals(null)) {
                        val industry_type = components.getJSONObject("industry_type")
                        val componentName: String = industry_type.getString("industry_type")
                        mProdServices.categoryName = componentName
                        // The industry type name picks the card layout: Trade 0, Logistic 1,
                        // insurance 2, Inspection 3, Arbitration 4, Warehouse 5, Services 6, and
                        // any other name also gets 2. Only insurance and Inspection are matched
                        // ignoring case.
                        if (componentName==("Trade")) {
                            mProdServices.viewType=0
                            val files: JSONArray = components.getJSONArray("files")
                            // filePath is overwritten on each pass, so the last file's path is
                            // kept; with files [a, b] the item shows b.
                            for (i in 0 until files.length()) {
                                val filesObject = files.getJSONObject(i)
                                val img: String = filesObject.getString("filePath")
                                mProdServices.filePath= img

                            }
                            if(!components.get("trade").equals(null)){
                                val trade = components.getJSONObject("trade")
                                if (!trade.get("title").equals(null)) {
                                    val componentName: String = trade.getString("title")
                                    mProdServices.title = componentName
                                }
                                // The price is read only when currency is not null, and getDouble
                                // throws if price cannot be read as a number, which skips the
                                // item.
                                if (!trade.get("currency").equals(null)) {
                                    val currency = trade.getString("currency")
                                    mProdServices.price = trade.getDouble("price")
                                }
                            }
                        }

                        else if(componentName=="Logistic"){
                                mProdServices.viewType=1
                                val logistic = components.getJSONObject("logistic")
                            // All four route arrays are read before any is checked, so a missing
                            // key throws and skips the item even when another route type holds
                            // data.
                            val logistic_rail: JSONArray = logistic.getJSONArray("logistic_rail")
                            val logistic_air: JSONArray = logistic.getJSONArray("logistic_air")
                            val logistic_roadroute: JSONArray = logistic.getJSONArray("logistic_roadroute")
                            val logistic_searoute: JSONArray = logistic.getJSONArray("logistic_searoute")
                            // The route types are tried in the order sea, road, air, rail, and
                            // only the first non-empty one fills the transport and address fields.
                            if(logistic_searoute.length()>0){
                                val meansOfTransport: String=logistic.getString("means_of_transport")
                                val loadCapacity: String=logistic.getString("load_capacity")
                                // getString gives the text "null" for a JSON null, so this check
                                // keeps a null capacity out of the label. For example, "Truck"
                                // with capacity 20 becomes "Truck (20)".
                                if(!loadCapacity.contains("null")){
                                    val means: String =meansOfTransport
                                    val load: String = "($loadCapacity)"
                                    val complete:String = "$means $load"
                                    mProdServices.meansOfTransport = complete
                                }else{
                                    mProdServices.meansOfTransport = meansOfTransport
                                }
                                // pol and pod are overwritten for each route entry, so the item
                                // ends up with the addresses of the last entry.
                                for (i in 0 until logistic_searoute.length()) {
                                    val roleObj = logistic_searoute.getJSONObject(i)
                                    val pol = roleObj.getJSONObject("pol")
                                    val pol_str: String = pol.getString("address_title")
                                    val pod = roleObj.getJSONObject("pod")
                                    val pod_str: String = pod.getString("address_title")
                                    mProdServices.polAddress = pol_str
                                    mProdServices.podAddress = pod_str

                                }
                            }
                            else if(logistic_roadroute.length()>0){
                                val meansOfTransport: String=logistic.getString("means_of_transport")
                                val loadCapacity: String=logistic.getString("load_capacity")
                                if(!loadCapacity.contains("null")){
                                    val means: String =meansOfTransport
                                    // Unlike the other route types, this label puts spaces inside
                                    // the brackets, so "Truck" with 20 becomes "Truck ( 20 )".
                                    val load: String = "( $loadCapacity )"
                                    val complete:String = "$means $load"
                                    mProdServices.meansOfTransport = complete
                                }else{
                                    mProdServices.meansOfTransport = meansOfTransport
                                }
                                for (i in 0 until logistic_roadroute.length()) {
                                    val roleObj = logistic_roadroute.getJSONObject(i)
                                    val pol = roleObj.getJSONObject("pol")
                                    val pol_str: String = pol.getString("address_title")
                                    val pod = roleObj.getJSONObject("pod")
                                    val pod_str: String = pod.getString("address_title")
                                    mProdServices.polAddress = pol_str
                                    mProdServices.podAddress = pod_str

                                }
                            }
                            else if(logistic_air.length()>0){
                                val meansOfTransport: String=logistic.getString("means_of_transport")
                                val loadCapacity: String=logistic.getString("load_capacity")
                                if(!loadCapacity.contains("null")){
                                    val means: String =meansOfTransport
                                    val load: String = "($loadCapacity)"
                                    val complete:String = "$means $load"
                                    mProdServices.meansOfTransport = complete
                                }else{
                                    mProdServices.meansOfTransport = meansOfTransport
                                }
                                for (i in 0 until logistic_air.length()) {
                                    val roleObj = logistic_air.getJSONObject(i)
                                    val pol = roleObj.getJSONObject("pol")
                                    val pol_str: String = pol.getString("address_title")
                                    val pod = roleObj.getJSONObject("pod")
                                    val pod_str: String = pod.getString("address_title")
                                    mProdServices.polAddress = pol_str
                                    mProdServices.podAddress = pod_str

                                }
                            }
                            else if(logistic_rail.length()>0){
                                val meansOfTransport: String=logistic.getString("means_of_transport")
                                val loadCapacity: String=logistic.getString("load_capacity")
                                if(!loadCapacity.contains("null")){
                                    val means: String =meansOfTransport
                                    val load: String = "($loadCapacity)"
                                    val complete:String = "$means $load"
                                    mProdServices.meansOfTransport = complete
                                }else{
                                    mProdServices.meansOfTransport = meansOfTransport
                                }
                                for (i in 0 until logistic_rail.length()) {
                                    val roleObj = logistic_rail.getJSONObject(i)
                                    val pol = roleObj.getJSONObject("pol")
                                    val pol_str: String = pol.getString("address_title")
                                    val pod = roleObj.getJSONObject("pod")
                                    val pod_str: String = pod.getString("address_title")
                                    mProdServices.polAddress = pol_str
                                    mProdServices.podAddress = pod_str

                                }

                            }
                            mProdServices.imgSrc = R.drawable.ic_logistic_product
                        }
                        else if(componentName.equals("insurance",true)){
                            mProdServices.viewType=2
                                val insurance = components.getJSONObject("insurance")
                                val insurance_offer: JSONArray = insurance.getJSONArray("insurance_offers")
                                // Each offer overwrites price, so the rate of the last offer in
                                // the array is the one shown.
                                for (i in 0 until insurance_offer.length()) {
                                    val insuranceOfferObj = insurance_offer.getJSONObject(i)
                                    val rate: Double = insuranceOfferObj.getDouble("rate")
                                    val currency_insurance:String = insuranceOfferObj.getString("currency")
                                    mProdServices.price = rate
                                }
                            // The title is built from the insurance type, so a type of "Marine"
                            // becomes "Marine Insurance".
                            mProdServices.title = insurance.getString("type")+" Insurance"
                            mProdServices.imgSrc = R.drawable.ic_insurance_product


                        }
                        else if(componentName.equals("Inspection",true)){
                            mProdServices.viewType=3

                                // No imgSrc is set for this type, unlike logistic, insurance and
                                // warehouse items.
                                val inspection = components.getJSONObject("inspection")
                                val inspectionType: String = inspection.getString("type")
                                val inspection_offer: JSONArray = inspection.getJSONArray("inspection_offers")
                                for (i in 0 until inspection_offer.length()) {
                                    val inspectionOfferObj = inspection_offer.getJSONObject(i)
                                    val rate: Double = inspectionOfferObj.getDouble("rate")
                                    val currency_inspection:String = inspectionOfferObj.getString("currency")
                                    mProdServices.price = rate
                                }
                            mProdServices.title = inspectionType+" Inspection"
                        }

                        else if(componentName=="Arbitration"){
                            mProdServices.viewType=4

                                // Here the offers are an array directly under "arbitration", not
                                // nested in an object, and the last rate wins.
                                val arbitration = components.getJSONArray("arbitration")
                                for (i in 0 until arbitration.length()) {
                                    val arbitrationOfferObj = arbitration.getJSONObject(i)
                                    val rate: Double = arbitrationOfferObj.getDouble("rate")
                                    val currency_arbitration:String = arbitrationOfferObj.getString("currency")
                                    mProdServices.price = rate
                                }
                            mProdServices.title = "Arbitration"

                        }
                        else if(componentName=="Warehouse"){
                            mProdServices.viewType=5
                                // The key is spelled "warehousse" here and must match the response
                                // exactly; getJSONArray throws on a missing key, which skips this item.
                                val warehouse = components.getJSONArray("warehousse")
                                for (i in 0 until warehouse.length()) {
                                    val warehouseOfferObj = warehouse.getJSONObject(i)
                                    val unit_price: Double = warehouseOfferObj.getDouble("unit_price")
                                    val currency_warehouse:String = warehouseOfferObj.getString("currency")
                                    mProdServices.price = unit_price
                                }
                                mProdServices.imgSrc = R.drawable.ic_warehouse_product
                        }
                        else if(componentName=="Services"){
                            mProdServices.viewType=6

                                // The data for "Services" items is read from the "prod_service"
                                // key, and its type becomes the title.
                                val services = components.getJSONObject("prod_service")
                                val servicesOffer = services.getJSONArray("service_offers")
                                for (i in 0 until servicesOffer.length()) {
                                    val servicesOfferObj = servicesOffer.getJSONObject(i)
                                    val rate: Double = servicesOfferObj.getDouble("rate")
                                    val currency_services:String = servicesOfferObj.getString("currency")
                                    mProdServices.price = rate
                                }
                            mProdServices.title = services.getString("type")
                        }
                        else{
                            // An unrecognised industry type still gets a card, using the same
                            // viewType as insurance.
                            mProdServices.viewType=2
                        }
                        prodServicesArray!!.add(mProdServices)
                    }
                    } catch (e: Exception) {
                        Log.e("productServices", e.toString())
                    }
                }
                // The list is empty when the result array has no entries or every item was skipped
                // by the checks above.
                if (prodServicesArray!!.isEmpty()) {
                    Log.d("inResponseuserId",myUserId.toString())
                    // The owner sees the admin empty view with the create-listing image; anyone
                    // else sees the plain empty view.
                    if(userId==myUserId){
                        if (url.contains(Urls.userPublicProductServicesUrl)) {
                            adminImg?.setImageResource(R.drawable.ic_createlisting)
                            li_noDataAdmin?.visibility = View.VISIBLE
                        }
                    }else{
                        li_noData?.visibility = View.VISIBLE
                    }
                } else {
                   // Creates a new layout manager and adapter on each call.
                   setAdapter()
                }
                // The progress views are changed only after the response has been read; if it
                // cannot be read at all, the empty catch leaves the loading indicator showing.
                if (liProgress!!.visibility == View.VISIBLE)
                    hideProgressBar()
                if (miniLoadingProgress!!.visibility == View.VISIBLE) {
                }
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Swaps the loading view for layoutBubble using the project's hide and show helpers.
     */
    private fun hideProgressBar() {
        liProgress!!.hide()
        layoutBubble!!.show()
    }
    private  fun setAdapter(){
        recyc_chat_list!!.layoutManager = LinearLayoutManager(context)
        // Passing this as the click listener routes card taps back into CardClick.
        recyc_chat_list!!.adapter = AdapterProductServicesSearched(mContext!!, prodServicesArray!!, this)
    }


    override fun CardClick(model: ProductServicesModel, clickOf: String) {
        // Taps whose clickOf contains "upvote" are ignored here.
        if(!clickOf.contains("upvote")){
            // A share tap sends the model's sharingLink as plain text through the system chooser.
            if(clickOf.contains("share")){
                val sendIntent: Intent = Intent().apply{
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, model.sharingLink)
                    type = "text/plain"

                }
                val shareIntent = Intent.createChooser(sendIntent, null)
                startActivity(shareIntent)
            }
            else {
                // Any other tap opens the details screen, passing clickOf as "Type" together with
                // the item's id, wish count, wish state and link, and marks the source as
                // "Searched".
                val intent = Intent(context, ProductServicesDetailsActivity::class.java)
                intent.putExtra("Type", clickOf)
                intent.putExtra("sharingLink", model.sharingLink)
                intent.putExtra("itemId", model.itemId as Serializable)
                intent.putExtra("totalWished", model.totalWished as Serializable)
                intent.putExtra("isWished", model.is_wished as Serializable)
                intent.putExtra("From", "Searched")
                startActivity(intent)
            }
        }
    }


}
