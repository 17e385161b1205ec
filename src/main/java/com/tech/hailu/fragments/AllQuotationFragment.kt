/*
 * Loads quotations from the server one page at a time, posting the shared filters, and shows them
 * in a RecyclerView that asks for the next page when scrolled to the bottom. onAttach stores the
 * context; onCreateView reads the arguments, finds the views, creates the VolleyService and reads
 * the login values, then requests page 1. The JSONObject notifySuccess turns each item into a
 * QuotationModel: page 1 builds a fresh list, adapter and scroll listener, and later pages are
 * appended to the same list. page, isLoading and totalPages are shared by the scroll listener,
 * volleyRequests and the success and error handlers. Taps from the adapter come back through
 * visibiltyClick, which opens a summary, room or network screen, a share dialog or a visibility
 * dialog, and onResume reloads from page 1 when the tabs fragment's static flags report applied or
 * reset filters.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.GsonBuilder
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.FrwdMsgActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.quotationsactivities.PublicQuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationFilterActivity
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsSummaryActivity
import com.tech.hailu.adapters.AdapterQuotationFilter
import com.tech.hailu.adapters.QuotationAdapter
import com.tech.hailu.adapters.QuotationItemAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.ShareDialog
import com.tech.hailu.dialogs.VisibilityDialog
import com.tech.hailu.enums.LayoutType
import com.tech.hailu.fragments.quotationsfragments.QuotationTabsFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.show

import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives its own network results and the adapter and dialog callbacks; it passes itself to
 * VolleyService, QuotationAdapter and ShareDialog as their listener.
 */
class AllQuotationFragment : BaseFragment(),Communicator.IVolleResult,Communicator.IOverLapQuotation,
    Communicator.IVisibilty,Communicator.shareListener {
    /**
     * Backs the adapter and is indexed by every position that comes from an adapter callback or a
     * request tag; page 1 replaces it with a new list and later pages are appended to it.
     */
    var usersArray: ArrayList<QuotationModel>? = null
    var quotationAdapterAll: QuotationAdapter? = null
    var rv_quotationAll: RecyclerView? = null
    var rv_filters: RecyclerView? = null
    var layoutManagerAll: LinearLayoutManager? = null
    var mcontext: Context? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var myEmployeeId: Int? = null
    var liSearch: LinearLayout? = null
    var btn_retry: Button? = null
    var li_noInternet: LinearLayout? = null
    var quotationSearch: TextView? = null
    var quotationFilter: ImageView? = null
    var miniLoadingProgress: ProgressBar? = null
    var tvRedDot: TextView? = null
    /**
     * Set from each list response; the scroll listener dereferences it with !!, which is safe only
     * because that listener is attached after the first response has been handled.
     */
    var totalPages:Int?=null
    var title:String?=null
    var filtersObj: JSONObject?=null
    /**
     * The 1-based page number added to the list URL. It goes up on a scroll to the bottom, goes
     * back down on a failed request and is reset to 1 in onResume.
     */
    var page:Int = 1
    /**
     * True from a scroll-triggered request until its success or error callback, so only one
     * next-page request is in flight at a time.
     */
    var isLoading = false
    var liProgress:View? = null
    var progressDialog: ProgressBar? = null
    var layoutBubble:View? = null
    /**
     * The item whose share or room action was tapped; hiwacShare and otherAppShare, which
     * ShareDialog calls later, read its sharing_link.
     */
    var modelClicked:QuotationModel? = null
    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

    /**
     * Chooses the action by the clickOf string the adapter sends. "summary", "QuotationNetwork"
     * and "QuotationRoomClicked" each open a screen, "share" opens ShareDialog, and any other
     * value opens VisibilityDialog for the item at position.
     */
    override fun visibiltyClick(position: Int,clickOf: String) {
        if (clickOf == "summary"){
            val participantsArray = usersArray!![position].participantsArray
            // With exactly one participant the counterpart's details must be fetched first, so the
            // screen opens later from navigateToQutRoom. Two or more participants open the summary
            // screen straight away with the item's own fields.
            if (participantsArray!!.length()==1){
                getNetworkDetailVolleyRequest(position)
            }else{
                val intent  = Intent(activity,QuotationsSummaryActivity::class.java)
                intent.putExtra("referanceNo",usersArray!![position].referanceNo)
                intent.putExtra("industryType",usersArray!![position].industryType)
                intent.putExtra("industryDescription",usersArray!![position].industryDescription)
                intent.putExtra("tradeType",usersArray!![position].tradeType)
                intent.putExtra("qutationType",usersArray!![position].qutationType)
                intent.putExtra("isExpired",usersArray!![position].isExpired)
                intent.putExtra("userPic",usersArray!![position].userPic)
                intent.putExtra("userName",usersArray!![position].userName)
                startActivity(intent)
            }
        }else if (clickOf=="QuotationNetwork"){

            // The list parser sets employeeId only for items whose employee is not the current
            // user, so "Sent" items carry whatever value the model starts with.
            val intent = Intent(activity, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", usersArray!![position].employeeId)
            startActivity(intent)

        }
        else if (clickOf=="QuotationRoomClicked"){

            modelClicked = usersArray!![position]
            // isPublic is set for every model that reaches the list and picks the public room over
            // the normal room. Both intents carry the same twelve extras.
            if (modelClicked!!.isPublic!!){
                val intent= Intent(activity, PublicQuotationRoomActivity::class.java)
                intent.putExtra("referanceNo",modelClicked!!.referanceNo)
                intent.putExtra("secUserEmployeeId",modelClicked!!.employeeId)
                intent.putExtra("industryType",modelClicked!!.industryType)
                intent.putExtra("industryDescription",modelClicked!!.industryDescription)
                intent.putExtra("tradeType",modelClicked!!.tradeType)
                intent.putExtra("qutationType",modelClicked!!.qutationType)
                intent.putExtra("secUserEmail",modelClicked!!.userEmail)
                intent.putExtra("companyName",modelClicked!!.companyName)
                intent.putExtra("companyPic",modelClicked!!.companyPic)
                intent.putExtra("fullName",modelClicked!!.fullName)
                intent.putExtra("isExpired",modelClicked!!.isExpired)
                intent.putExtra("isSponsered",modelClicked!!.isSponsered)
                startActivity(intent)
            }else{
                val intent= Intent(activity, QuotationRoomActivity::class.java)
                intent.putExtra("referanceNo",modelClicked!!.referanceNo)
                intent.putExtra("secUserEmployeeId",modelClicked!!.employeeId)
                intent.putExtra("industryType",modelClicked!!.industryType)
                intent.putExtra("industryDescription",modelClicked!!.industryDescription)
                intent.putExtra("tradeType",modelClicked!!.tradeType)
                intent.putExtra("qutationType",modelClicked!!.qutationType)
                intent.putExtra("secUserEmail",modelClicked!!.userEmail)
                intent.putExtra("companyName",modelClicked!!.companyName)
                intent.putExtra("companyPic",modelClicked!!.companyPic)
                intent.putExtra("fullName",modelClicked!!.fullName)
                intent.putExtra("isExpired",modelClicked!!.isExpired)
                intent.putExtra("isSponsered",modelClicked!!.isSponsered)
                startActivity(intent)

            }

        }
        else{
            // Any exception from the share or visibility branch is swallowed, so a failure here
            // leaves the screen unchanged.
            try{
                if (clickOf=="share"){
                    modelClicked = usersArray!![position]
                    ShareDialog(requireContext(),this@AllQuotationFragment).openDialog()
                }else{
                    // VisibilityDialog gets the item id along with the same descriptive fields
                    // that the summary screen receives.
                    val item_id = usersArray!![position].itemId
                    VisibilityDialog().showDialog(
                        activity,
                        item_id,
                        usersArray!![position].referanceNo,
                        usersArray!![position].industryType,
                        usersArray!![position].industryDescription,
                        usersArray!![position].tradeType,usersArray!![position].qutationType,usersArray!![position].isExpired)
                }
            }catch (e:Exception){}

        }

    }

    /**
     * Uses the first participant, which must be stored as an Int in the JSONArray or the cast
     * throws. The position is sent as the request tag so the answer can be matched to its item:
     * position 4 with participant 57 requests userDetByEmpId + "57/" tagged "4".
     */
    private fun getNetworkDetailVolleyRequest(position: Int) {
        val participantsArray = usersArray!![position].participantsArray
        val id = participantsArray!!.get(0) as Int
        volleyService!!.getDataVolley(RequestType.StringRequest,
            Urls.userDetByEmpId + id + "/", token!!, position.toString())

    }

    /**
     * Only user-detail responses are handled here; the tag is parsed back into the list position
     * that getNetworkDetailVolleyRequest sent.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
        requestTag: String
    ) {
        if (url.contains(Urls.userDetByEmpId)) {
            val obj = JSONObject(response)
            navigateToQutRoom(obj,Integer.valueOf(requestTag))

        }
    }
    /**
     * Builds the room intent from the fetched details: names and email from data.user.user,
     * picture from data.user.imgUrl and company fields from data.company. Each missing part falls
     * back to "" or 0, and any parse failure is swallowed, so nothing opens.
     */
    private fun navigateToQutRoom(baseObj: JSONObject, position: Int) {
        try {
            val baseObject = baseObj.getJSONObject("data")
            val user = baseObject.getJSONObject("user")
            var firstName = ""
            var lastName = ""
            var email = ""
            var userId = 0
            var pic = ""
            var companyName = ""
            var companyId =0
            var comapnyPic = ""
            // isNull is true both for a missing key and for a JSON null, so either case takes the
            // empty defaults.
            if (!user.isNull("user")){
                val userobj = user.getJSONObject("user")
                firstName  = userobj.getString("first_name")
                lastName  = userobj.getString("last_name")
                email  = userobj.getString("username")
                userId  = userobj.getInt("id")
            }else{
                firstName  = ""
                lastName  = ""
                email  = ""
                userId  = 0
            }
            // With the "A" and "B" name fields this gives "A B"; with no user object it gives a
            // single space.
            val fullName = firstName + " " + lastName
            if (!user.isNull("imgUrl")){
                val picobj = user.getJSONObject("imgUrl")
                pic  = picobj.getString("imagePath")

            }

            if (!baseObject.isNull("company")){
                val company = baseObject.getJSONObject("company")
                comapnyPic  = company.getString("imagePath")
                companyName  = company.getString("name")
                companyId  = company.getInt("id")
            }else{
                comapnyPic  = ""
                companyName  = ""
                companyId  = 0
            }
            // The quotation's own fields come from the list item at the tagged position, while the
            // counterpart's identity comes from the fetched details.
            val model = usersArray!![position]

            val intent= Intent(mcontext, QuotationRoomActivity::class.java)

            intent.putExtra("referanceNo",model.referanceNo)
            intent.putExtra("industryType",model.industryType)
            intent.putExtra("industryDescription",model.industryDescription)
            intent.putExtra("tradeType",model.tradeType)
            intent.putExtra("qutationType",model.qutationType)
            intent.putExtra("secUserEmail",email)
            intent.putExtra("secUserEmployeeId",userId)
            intent.putExtra("fullName",fullName)
            intent.putExtra("userPic",pic)
            intent.putExtra("companyId",companyId)
            intent.putExtra("companyName",companyName)
            intent.putExtra("companyPic",comapnyPic)
            intent.putExtra("isExpired",model.isExpired)
            startActivity(intent)

        }catch (e:Exception){}

    }

    override fun onItemClick() {
    }

    /**
     * Called by the adapter to fill a row's nested list with the given strings, shown as a
     * vertical list with QuotationItemAdapter.
     */
    override fun setOverLapRecycler(
        recyclerView: RecyclerView?,
        returnedArray: ArrayList<String>?
    ) {
        val adapter = QuotationItemAdapter(mcontext!!, LayoutType.LinearLayout,returnedArray)
        val lm = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        recyclerView?.layoutManager = lm
        recyclerView?.adapter = adapter
    }

    /**
     * Handles only list-page responses: it parses the items, then either sets up the list (page 1)
     * or refreshes it (later pages), and hides whichever progress views are showing.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.allNewQuotationsUrl)){
            // Cleared before parsing so that a failed parse still lets the next scroll ask for a
            // page.
            isLoading = false
            try {

                // A missing key here or a missing "result" throws to the outer catch, which drops
                // the whole response without updating the list or hiding progress.
                totalPages = response!!.getInt("totalPages")
                val quotationArray = response.getJSONArray("result")
                if (page == 1)
                    // A new list, not a cleared one; an adapter made earlier keeps the old list
                    // until setAdapter runs for this page.
                    usersArray = ArrayList()
                val length = quotationArray.length()
                for (i in 0 until length) {
                    val model = QuotationModel()

                    val jsonObject = quotationArray.getJSONObject(i)
                    // These reads sit outside the per-item try, so one item missing blink_status,
                    // sharing_link, employee, as_viewer, is_sponsered or the fields below up to
                    // publish_date ends the whole page through the outer catch.
                    model.red_dot = jsonObject.getBoolean("blink_status")
                    val sharing_link = jsonObject.getString("sharing_link")
                    val employee = jsonObject.getJSONObject("employee")
                    val as_viewer = jsonObject.getBoolean("as_viewer")
                    val is_sponsered = jsonObject.getBoolean("is_sponsered")
                    model.sharing_link = sharing_link
                    model.isSponsered = is_sponsered
                    model.as_viewer = as_viewer
                    val id = employee.getInt("id")

                    // An item is "Received" when its employee differs from the current user or
                    // when no user id is known. With myEmployeeId 12, employee id 30 gives
                    // "Received" and employee id 12 gives "Sent".
                    if (myEmployeeId == null || id != myEmployeeId!!) {
                        model.qutationType = "Received"
                        model.employeeId = id
                        // JSONObject.NULL equals null, so the nested user.user object is read only
                        // when "user" holds a real value.
                        if (!employee.get("user").equals(null)) {
                            val getUser = employee.getJSONObject("user").getJSONObject("user")
                            val userEmail = getUser.getString("username")
                            val UserFullName = getUser.getString("first_name") + " " + getUser.getString("last_name")
                            model.senderEmail = userEmail
                            model.fullName = UserFullName
                        }
                        val getUserCompany = jsonObject.getJSONObject("company")
                        val companyName = getUserCompany.getString("name")
                        // The company picture is copied only when imagePath holds a real value;
                        // the company name is always read.
                        if (!getUserCompany.get("imagePath").equals(null)) {
                            val companyPic = getUserCompany.getString("imagePath")
                            model.companyPic = companyPic
                        }
                        model.companyName = companyName
                    } else {
                        model.qutationType = "Sent"
                    }
                    val itemId = jsonObject.getInt("id")
                    val isPublic = jsonObject.getBoolean("is_public")
                    val participantsArray = jsonObject.getJSONArray("participants")
                    model.participantsArray = participantsArray
                    val referenceNo = jsonObject.getString("reference_no")
                    val tradeType = jsonObject.getString("trade_type")
                    val industryType = jsonObject.getJSONObject("industry_type").getString("industry_type")

                    val publishDate = jsonObject.getString("publish_date")
                    try {
                        if (!publishDate.equals(null)) {
                            val checkDate = jsonObject.getString("publish_date")
                            val dateConvert = StaticFunctions.dateConvert(checkDate)
                            // A null result from dateConvert makes !! throw, and that item is
                            // skipped.
                            model.publishDate = dateConvert!!
                        }
                        var validDate: String?=null
                        // JSONObject.NULL equals null, so this test is true only when "valid_till"
                        // holds a real value. A missing key makes get throw, which skips this item
                        // at the continue below.
                        if (!jsonObject.get("valid_till").equals(null)) {
                            validDate = jsonObject.getString("valid_till")
                            val checkValid = StaticFunctions.convertAndCheckExpiry(validDate)
                            if (checkValid) {
                                // convertAndCheckExpiry returning true marks the item expired; an
                                // item with no valid_till is always treated as expired.
                                model.isExpired = true
                            } else {
                                model.isExpired = false
                            }
                        } else {
                            model.isExpired = true
                        }
                        // validDate is still null when valid_till was null, and that null is
                        // passed on to dateConvert.
                        model.validDate = StaticFunctions.dateConvert(validDate)

                        var  industryDescription: String? = null
                        // The sub-category is optional; without it industryDescription stays null
                        // in the model.
                        if (!jsonObject.get("industry_sub_cat").equals(null)) {
                            industryDescription= jsonObject.getJSONObject("industry_sub_cat").getString("industry_type")
                        }
                        // The first of these keys holding a real value decides the kind, so the
                        // order sets priority: an item with both new_insurance and trade is shown
                        // as Insurance. Each get throws for a key that is absent, which skips the
                        // item, so every key checked up to the matching one must be present.
                        if (!jsonObject.get("new_insurance").equals(null)) {
                            model.qutationName = "Insurance"
                            val insuranceType = jsonObject.getJSONObject("new_insurance").getString("insurance_type")
                            // tradeItemArray is dereferenced with !!, so QuotationModel must start
                            // it as a list.
                            model.tradeItemArray!!.add(insuranceType)
                            model.title = "Insurance Type"
                        } else if (!jsonObject.get("trade").equals(null)) {
                            // A trade quotation lists one row for each product name, in the order
                            // the products arrive.
                            val productArray = jsonObject.getJSONObject("trade").getJSONArray("product")
                            model.title = "Products"
                            model.qutationName = "Trade"
                            for (k in 0 until productArray.length()) {
                                val pt = productArray.getJSONObject(k)
                                val productName = pt.getString("name")
                                model.tradeItemArray!!.add(productName)
                            }
                        }else if (!jsonObject.get("logistics").equals(null)) {
                            model.qutationName = "Logistic"
                            val logistics = jsonObject.getJSONObject("logistics")
                            // isNull(0) is true for an empty array, so an empty freight list falls
                            // through to custom_logistics. One freight entry with pol "A" and pod
                            // "B" adds the two rows "A" and "B".
                            if (!logistics.getJSONArray("logistics_freight").isNull(0)) {
                                val logistics_freight_Array = logistics.getJSONArray("logistics_freight")

                                for (k in 0 until logistics_freight_Array.length()) {
                                    val freight = logistics_freight_Array.getJSONObject(k)
                                    val pol = freight.getString("pol")
                                    val pod = freight.getString("pod")
                                    model.tradeItemArray!!.add(pol)
                                    model.tradeItemArray!!.add(pod)
                                    model.title = "POL&POD"
                                }
                            } else if (!logistics.getJSONArray("custom_logistics").isNull(0)) {
                                val custom_logistics = logistics.getJSONArray("custom_logistics")

                                for (k in 0 until custom_logistics.length()) {
                                    val customLogis = custom_logistics.getJSONObject(k)
                                    val charges_for = customLogis.getString("charges_for")
                                    model.tradeItemArray!!.add(charges_for)
                                    model.title = "Charges For"

                                }
                            } else {
                                // With neither list filled, the logistic category is shown as the
                                // only row.
                                val logiCatg = logistics.getString("logistic_category")
                                model.tradeItemArray!!.add(logiCatg)
                                model.title = "No data"

                            }
                        }else if (!jsonObject.get("service").equals(null)) {
                            model.qutationName = "Service"
                            val serviceAddress = jsonObject.getJSONObject("service").getString("service_address")
                            model.tradeItemArray!!.add(serviceAddress)
                            model.title = "Service Title"
                        }else if (!jsonObject.get("new_inspection").equals(null)) {
                            model.qutationName = "Inspection"
                            val inspectionType = jsonObject.getJSONObject("new_inspection").getString("inspection_type")
                            model.tradeItemArray!!.add(inspectionType)
                            model.title = "Inspection Type"
                        }else if (!jsonObject.get("new_warehouse").equals(null)) {
                            model.qutationName = "Warehouse"
                            val location = jsonObject.getJSONObject("new_warehouse").getString("location")
                            model.tradeItemArray!!.add(location)
                            model.title = "location"
                        }else  if(!jsonObject.get("arbitrationQuotation").equals(null)){
                            // An arbitration quotation shows its network name as the counter party
                            // row.
                            model.qutationName = "Arbitration"
                            val arbitrationQuotation = jsonObject.getJSONObject("arbitrationQuotation")
                            if (!arbitrationQuotation.getString("networkName").equals(null)) {

                                val networkName = arbitrationQuotation.getString("networkName")
                                model.tradeItemArray!!.add(networkName)
                                model.title = "Counter Party"

                            }else{
                                val arbitration_additional_charges = arbitrationQuotation.getJSONArray("arbitration_additional_charges")
                                for (k in 0 until arbitration_additional_charges.length()) {
                                    val customLogis = arbitration_additional_charges.getJSONObject(k)
                                    val chargesFor = customLogis.getString("charges_for")
                                    model.tradeItemArray!!.add(chargesFor)
                                }
                            }
                        }else {
                            // An item of no known kind keeps an empty item list and the "No data"
                            // title.
                            model.title = "No data"
                        }

                        Log.d("inResponse", "sent")
                        // These shared fields are set only after the kind-specific parsing
                        // succeeded, just before the model is added.
                        model.isPublic = isPublic
                        model.referanceNo = referenceNo
                        model.itemId = itemId
                        model.industryType = industryType
                        model.industryDescription = industryDescription
                        model.tradeType = tradeType
                    } catch (e: Exception) {
                        // An item that fails to parse is skipped, and the rest of the page is
                        // still processed.
                        continue
                    }
                    // Reached only when the per-item try finished, so skipped items never enter
                    // the list.
                    usersArray!!.add(model)

                }
                if (page==1) {
                    // An empty first page removes the list shown before and shows the no-data
                    // layout. No adapter or scroll listener is made, so no further pages are
                    // requested.
                    if (usersArray!!.isEmpty()) {
                        rv_quotationAll?.adapter = null
                        val layout = requireView().findViewById<LinearLayout>(R.id.li_noData)
                        layout?.visibility = View.VISIBLE
                    } else {
                        setAdapter()
                        val layout = requireView().findViewById<LinearLayout>(R.id.li_noData)
                        layout?.visibility = View.GONE
                    }
                }
                else{
                    // Later pages were appended to the list this adapter already holds, so a
                    // refresh is enough.
                    quotationAdapterAll?.notifyDataSetChanged()

                }
                // Each indicator is hidden only if it is showing; the full-screen one belongs to
                // page 1 and the mini one to later pages.
                if (liProgress!!.visibility==View.VISIBLE) {
                    hideProgressBar()
                }
                if (miniLoadingProgress!!.visibility==View.VISIBLE) {
                    hideMiniProgressBar()
                }
            }catch (e:Exception){
            }
        }

    }

    private fun hideMiniProgressBar() {
        miniLoadingProgress!!.hide()
    }

    /**
     * Also shows the bubble layout again, which volleyRequests hid for a page-1 load.
     */
    private fun hideProgressBar() {
        liProgress!!.hide()
        layoutBubble!!.show()
    }

    /**
     * Runs on every page-1 load: it builds a new adapter over the current list, registers this
     * fragment for taps and attaches the paging scroll listener again.
     */
    private fun setAdapter() {
        quotationAdapterAll = QuotationAdapter(usersArray,activity,this)
        layoutManagerAll = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv_quotationAll!!.isNestedScrollingEnabled = false
        rv_quotationAll?.layoutManager = layoutManagerAll
        rv_quotationAll?.adapter = quotationAdapterAll
        quotationAdapterAll!!.notifyDataSetChanged()
        quotationAdapterAll!!.visibiltyClickListener = this@AllQuotationFragment
        setScrollListener()
    }

    private fun setScrollListener() {
        // Removing the old listeners keeps a single paging listener after repeated page-1 loads,
        // so one scroll cannot send two requests.
        rv_quotationAll!!.clearOnScrollListeners()
        rv_quotationAll!!.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // At the bottom of the list, request the next page if there is one; isLoading
                // keeps further scroll events from asking for another until this one has answered
                if (!recyclerView.canScrollVertically(1)){
                    if (!isLoading && totalPages!! > page) {
                        isLoading = true
                        page++
                        showMiniProgress()
                        volleyRequests(page)
                        return
                    }
                }
                // When the last page is loaded the list's padding is removed; with totalPages 3
                // this happens once page reaches 3.
                if (totalPages!! == page){
                    rv_quotationAll!!.setPadding(0,0,0,0)

                }
            }
        })

    }
    private fun showMiniProgress() {
        miniLoadingProgress!!.show()
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // A failed list request hides both progress views and shows the bubble layout, and page
        // steps back so the failed page is requested again on the next scroll to the bottom.
        if (url.contains(Urls.allNewQuotationsUrl)){
            isLoading = false
            if (page > 1)
                page -= 1
            hideMiniProgressBar()
            showErrorBody(error)
            hideProgressBar()
        }
        // A failed user-detail lookup only hides the progress view, so no room opens for that tap.
        if (url.contains(Urls.userDetByEmpId)) {
            hideProgressBar()
        }
    }

    /**
     * The order matters: arguments and views come first, and createObjects needs the context saved
     * in onAttach and must run before volleyRequests reads token. Without a network connection no
     * request is made and usersArray stays null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_quotation_all, container, false)
        getBundleData()
        init(view)
        createObjects()

        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            usersArray = ArrayList()
            volleyRequests(page)
        }
        return view
    }

    private fun showLoadingProgress() {
        progressDialog = ProgressBar(context)
        progressDialog!!.show()

    }

    /**
     * Runs after the filter screen closes. The red dot reflects whether filters are applied, and
     * either an applied filter or a reset reloads from page 1.
     */
    override fun onResume() {
        super.onResume()
        // Both static flags are dereferenced with !!, so QuotationTabsFragment must have set them
        // before this fragment resumes.
        if (QuotationTabsFragment.filterApplyed!!) {
            tvRedDot?.show()
        } else {
            tvRedDot?.hide()
        }
        if (QuotationTabsFragment.filterApplyed!! || QuotationTabsFragment.reset!!) {
            if (StaticFunctions.isNetworkAvailable(requireContext())) {
                // The list is emptied in place, so an existing adapter shows no rows until page 1
                // handling creates a new adapter over it.
                usersArray?.clear()
                quotationAdapterAll?.notifyDataSetChanged()
                page = 1
                volleyRequests(1)
            }
        }
    }


    private fun setFilter() {

        val adapter = AdapterQuotationFilter()
        val lm = LinearLayoutManager(mcontext!!, RecyclerView.HORIZONTAL, false)
        rv_filters?.layoutManager = lm
        rv_filters?.adapter = adapter

    }

    /**
     * Requires both "filtersObj" and "title" arguments; filtersObj must be valid JSON text. A
     * title containing "all" in any case becomes "all&page=", and any other title such as "Sent"
     * becomes "Sent&page=".
     */
    private fun getBundleData() {
        filtersObj = JSONObject(requireArguments().getString("filtersObj"))
        title = requireArguments().getString("title")
        if (title!!.contains("All",true)){
            title = "all&page="
        }
        else{
            title = "${title}&page="

        }
    }

    /**
     * Posts {"filters": …} built from QuotationTabsFragment.filters to allNewQuotationsUrl with
     * the page number appended, so page 2 ends the URL with "2". The answer arrives in the
     * JSONObject notifySuccess or in notifyError, both matched by URL.
     */
    private fun volleyRequests(page:Int) {
        // Only a first-page load covers the screen with the full progress view; later pages use
        // the mini progress shown by the scroll listener.
        if (page<=1) {
            liProgress?.show()
            layoutBubble?.hide()
        }
        val filterobj = JSONObject()
        val builder = GsonBuilder()
        val gson = builder.create()
        val filterJson = gson.toJson(QuotationTabsFragment.filters)
        // Gson's output must be a JSON object; if the filters serialize to anything else, such as
        // null, this constructor throws.
        val filterJsonObj = JSONObject(filterJson)

        filterobj.put("filters",filterJsonObj)
        Log.d("page","total pages $totalPages current page $page")
        Log.d("filterobjsssss",filterobj.toString())
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.allNewQuotationsUrl + page,
            filterobj,
            token!!
        )
    }

    /**
     * VolleyService reports back to this fragment. The token and the current user's employee id
     * come from the login preferences and must be read before any request.
     */
    private fun createObjects() {
        volleyService = VolleyService(this, mcontext!!)
        token =
            getStringFromLoginPref(mcontext!!, mcontext!!, "token")
        myEmployeeId =
            getIntFromLoginPref(mcontext!!, mcontext!!, "myEmployId")

    }

    /**
     * Caches the views the other methods use. Tapping the search bar opens the filter screen in
     * quotation mode, and onResume later reacts to the flags it leaves.
     */
    fun init(view: View) {
        tvRedDot = view.findViewById(R.id.tvRedDot)
        liSearch = view.findViewById(R.id.liSearch)
        btn_retry = view.findViewById(R.id.btn_retry)
        li_noInternet = view.findViewById(R.id.li_noInternet)
        rv_filters = view.findViewById(R.id.rv_filters)
        rv_quotationAll = view.findViewById(R.id.rv_quotationAll)
        quotationSearch = view.findViewById(R.id.quotationSearch)
        quotationFilter = view.findViewById(R.id.quotationFilter)
        miniLoadingProgress= view.findViewById(R.id.miniLoadingProgress)
        layoutBubble= view.findViewById(R.id.layoutBubble)
        liProgress= view.findViewById(R.id.liProgress)
        liSearch!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(context,QuotationFilterActivity::class.java)
                intent.putExtra("isQuotation",true)
                startActivity(intent)
            }
        })
    }

    /**
     * Saves the context that createObjects, setFilter and navigateToQutRoom read; it must be set
     * before onCreateView runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
    }

    /**
     * Forwards the tapped item's sharing link inside the app as chat text, with message id 0 and
     * an empty file.
     */
    override fun hiwacShare() {
        val forwardMessageIntent = Intent(requireContext(), FrwdMsgActivity::class.java)
        forwardMessageIntent.putExtra(Constants.CHAT_TXT, modelClicked!!.sharing_link)
        forwardMessageIntent.putExtra(Constants.MSG_ID,0)
        forwardMessageIntent.putExtra(Constants.CHAT_FILE,"")
        startActivity(forwardMessageIntent)
    }

    /**
     * Shares the full link, Constants.quotationSharingLink followed by the item's sharing_link, as
     * plain text through the system chooser.
     */
    override fun otherAppShare() {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.quotationSharingLink + modelClicked!!.sharing_link )
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * Plain string responses without a tag are not used by this screen.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
    }

    /**
     * JSON array responses are not used by this screen.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {
    }
}
