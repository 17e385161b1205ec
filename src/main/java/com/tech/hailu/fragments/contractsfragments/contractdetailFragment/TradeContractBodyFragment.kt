/*
 * Shows one trade contract's terms: it fetches the contract detail, fills the screen's fields and
 * product list, and reports the counterpart company to the hosting activity. onCreateView binds
 * the views, reads the ids from the fragment arguments and the token and employee id from login
 * preferences, then sends one GET request through VolleyService. VolleyService calls back into
 * notifySuccess or notifyError, and both end by hiding the progress layout. The parsed port
 * coordinates and product list are stored in fields, so the map click listeners and the product
 * tap handler only have data once the response has been parsed.
 */
package com.tech.hailu.fragments.contractsfragments.contractdetailFragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.moreactivities.contractDetailsActivity.TradeContractDetailActivity
import com.tech.hailu.adapters.AdapterTradeBody
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import java.util.StringTokenizer

import org.json.JSONObject

class TradeContractBodyFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IVisibilty {
    /**
     * Created in createObjects with this fragment as its result listener, so responses arrive at
     * notifySuccess or notifyError.
     */
    var volleyService: VolleyService? = null
    var token: String? = null
    var contractId:Int? = null
    var senderId:Int? = null
    var receiverId:Int? = null
    var trade_type: TextView? =null
    var tvtrade: TextView? =null
    /**
     * The four coordinate strings stay null until notifySuccess splits pol_latlng and pod_latlng;
     * the click listeners read them when a port row is tapped.
     */
    var pol_lat: String?=null
    var pol_lng: String?=null
    var pod_lat: String?=null
    var pod_lng: String?=null
    var payment_terms: String?=null
    var tv_international: TextView? =null
    var tradestatus :TextView?=null
    var li_pol:LinearLayout?=null
    var li_pod:LinearLayout?=null
    var li_paymnt_info:LinearLayout?=null
    var reference_no:String?=null
    var industry_type:String?=null
    var companyProfileInterface: Communicator.CompanyProfileData?=null
    var myEmployeeId:Int?=0
    /**
     * Rebuilt on each successful parse and shared with AdapterTradeBody; visibiltyClick indexes
     * into it by the adapter position it receives.
     */
    var bidInfoArray: ArrayList<BidInfoModel>?=null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view= inflater.inflate(R.layout.fragment_trade_contract_body, container, false)
        tv_international=view.findViewById(R.id.tv_international)
        trade_type=view.findViewById(R.id.trade_type)
        tradestatus = view.findViewById(R.id.trade_status)
        tvtrade=view.findViewById(R.id.tv_tradeType)
        li_paymnt_info=view.findViewById(R.id.li_paymnt_info)
        li_pol=view.findViewById(R.id.li_pol)
        li_pod=view.findViewById(R.id.li_pod)
        // The hosting activity must be a ContractRoomActivity, or this cast throws
        // ClassCastException; it receives the counterpart company's data at the end of
        // notifySuccess.
        companyProfileInterface=requireContext() as ContractRoomActivity
        init(view)
        click()
        return view
    }

    fun click(){
        li_pol?.setOnClickListener{
            // Builds a geo URI with zoom level 11; for example, pol_lat 24.8 and pol_lng 67.0 give
            // geo:24.8,67.0?z=11.
            var gmmIntentUri = Uri.parse("geo:"+pol_lat+","+pol_lng+"?z=11")

            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

            // The intent is limited to this one package, so only that app is asked to open the
            // location.
            mapIntent.setPackage("com.google.android.apps.maps")

            startActivity(mapIntent)
        }

        li_pod?.setOnClickListener{
            val   gmmIntentUri = Uri.parse("geo:"+pod_lat+","+pod_lng+"?z=11")

            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }
    }



    private fun init(view:View){

        // createObjects must run before volleyReq, because the request needs the token;
        // dataFromBundle supplies the ids that make up the URL.
        createObjects()
        dataFromBundle()

        // Compares the logged-in employee id with the sender id from the arguments to choose the
        // status label. Any other value, including a differing default, shows the received label.
        if (myEmployeeId==senderId){
            tradestatus?.text=Constants.CONTRACT_IS_SENT
        }else{
            tradestatus?.text= Constants.CONTRACT_IS_RECIEVED
        }
        if (StaticFunctions.isNetworkAvailable(requireContext())){
            volleyReq()
        }else {
            Toast.makeText(context,resources.getString(R.string.no_internert),Toast.LENGTH_SHORT).show()
        }

    }

    private fun dataFromBundle() {
        // Bundle.getInt returns 0 for a missing key, so an absent argument puts 0 into the request
        // path instead of failing.
        contractId=requireArguments().getInt(Constants.CONTRACT_ID)
        senderId=requireArguments().getInt(Constants.SENDER_ID)
        receiverId=requireArguments().getInt(Constants.RECEIVER_ID)
        myEmployeeId=getIntFromLoginPref(requireActivity(),requireActivity(),"myEmployId")

    }


    private fun volleyReq() {
        // Path segments are appended in the order contract, sender, receiver, with a trailing
        // slash; for example, ids 5, 2 and 9 give contratDetailsUrl followed by 5/2/9/.
        volleyService?.getDataVolley(RequestType.StringRequest,Urls.contratDetailsUrl+contractId+"/"+senderId+"/"+receiverId+"/",token!!)
        Log.d("tradecontract",Urls.contratDetailsUrl+contractId+"/"+senderId+"/"+receiverId+"/")
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        // Only responses whose url contains the contract detail URL are handled. Any JSONException
        // or other exception thrown during the parse skips the remaining UI updates, but the
        // progress layout is still hidden afterwards.
        if (url.contains(Urls.contratDetailsUrl)){
            try {
                val jsonObject    = JSONObject(response)
                val infoParent    = jsonObject.getJSONObject("detail")
                val quotationInfo = infoParent.getJSONObject("quotation")
                //----------Quotation Object----------------------------
                val id            = quotationInfo.getInt("id")
                reference_no      = quotationInfo.getString("reference_no")
                val trade         = quotationInfo.getString("trade_type")
                val industry_typ  = quotationInfo.getJSONObject("industry_type").getString("industry_type")
                val industry_subCat  = quotationInfo.getJSONObject("industry_sub_cat").getString("industry_type")
                payment_terms     = quotationInfo.getString("payment_terms")

                val individualTradeObject         = quotationInfo.getJSONObject("individual_trade")
                // When the key is present but holds JSON null, getString returns the text "null",
                // so isNull decides whether the row is disabled. When the key is absent, the row
                // stays enabled and the coordinates stay null.
                if (individualTradeObject.has("pol_latlng")){
                    val pol_latlng                = individualTradeObject.getString("pol_latlng")
                    if (individualTradeObject.isNull("pol_latlng")){
                        li_pol?.isEnabled=false
                    }else{
                        // Splits "lat,lng" on commas; "24.8,67.0" yields pol_lat 24.8 and pol_lng
                        // 67.0. Each loop pass takes two tokens, so an odd number of tokens makes
                        // nextToken throw NoSuchElementException, which the outer catch handles.
                        val polTokenizer=StringTokenizer(pol_latlng,",")
                        while (polTokenizer.hasMoreTokens()){
                            pol_lat=polTokenizer.nextToken()
                            pol_lng=polTokenizer.nextToken()
                        }
                    }
                }

                if (individualTradeObject.has("pod_latlng")){
                    val pod_latlng                = individualTradeObject.getString("pod_latlng")
                    if (individualTradeObject.isNull("pod_latlng")){

                        li_pod?.isEnabled=false
                    }else{
                        // Same two-token split as the loading point, writing the destination
                        // coordinates used by the li_pod listener.
                        val podTokenizer=StringTokenizer(pod_latlng,",")
                        while (podTokenizer.hasMoreTokens()){
                            pod_lat=podTokenizer.nextToken()
                            pod_lng=podTokenizer.nextToken()
                        }
                    }
                }
                //--------------- Amount  ---------------
                val amountArray   = quotationInfo.getJSONArray("quotationAmount")
                // Each array entry overwrites these, so only the last amount and currency are
                // shown. An empty array leaves both null, and the amount text then reads "null
                // null".
                var amount:Long?     = null
                var currency:String? = null
                for (i in 0 until  amountArray.length()){
                    val amountObject=amountArray.getJSONObject(i)
                    amount=amountObject.getLong("amount")
                    currency=amountObject.getString("currency")
                }

                val incoterm      = individualTradeObject.getString("incoterms")
                val remarks       = individualTradeObject.getString("remarks")
                val createdAt     = individualTradeObject.getString("created_at")
                // created_at and valid_till are passed through StaticFunctions.dateConvert. Only
                // the converted creation date is put on screen.
                val upDate        = StaticFunctions.dateConvert(createdAt)
                val validIll      = individualTradeObject.getString("valid_till")
                val validTill     = StaticFunctions.dateConvert(validIll)
                //----------------Point of   loading----------------
                val pointOfloading= individualTradeObject.getJSONObject("point_of_loading")
                val pointOfDestination = individualTradeObject.getJSONObject("point_of_destination")
                val loadingAddress     = pointOfloading.getString("address")
                val destAddress        = pointOfDestination.getString("address")
                //-----------bid Info Array---------------////
                val  bidInfoJson=individualTradeObject.getJSONArray("product")
                // A new list replaces any earlier one, so a repeated response does not duplicate
                // rows.
                bidInfoArray = ArrayList()
                for (i in 0 until bidInfoJson.length()) {
                    val bidInfoModel=BidInfoModel()
                    val bidinfoobject=bidInfoJson.getJSONObject(i)
                    val p_name=bidinfoobject.getString("name")
                    val p_marks=bidinfoobject.getString("marks") /////////Marks
                    val p_currency=bidinfoobject.getString("currency")//////// " currency"
                    val p_uom=bidinfoobject.getString("measurement_unit")///////uom
                    val p_unit_price=bidinfoobject.getString("unit_price")////unit price
                    val p_qauntity=bidinfoobject.getInt("quantity")////quantity
                    // A JSON null hs_code or description keeps the dash placeholder. The other
                    // product fields are read without null checks, and getInt on quantity throws
                    // if the value is not numeric.
                    var p_hsCode="-----"
                    if (!bidinfoobject.isNull("hs_code")){
                        p_hsCode=bidinfoobject.getString("hs_code")///////hs code
                    }
                    var p_description = "------"
                    if (!bidinfoobject.isNull("description")){
                        p_description=bidinfoobject.getString("description")
                    }

                    bidInfoModel.name=p_name
                    bidInfoModel.hs_code=p_hsCode
                    bidInfoModel.description=p_description
                    bidInfoModel.marks=p_marks
                    bidInfoModel.currency=p_currency
                    bidInfoModel.uom=p_uom
                    bidInfoModel.unit_price=p_unit_price
                    bidInfoModel.quantity=p_qauntity
                    bidInfoArray?.add(bidInfoModel)
                }

                // The adapter is attached before the text fields are filled. An exception later in
                // this block still leaves the product list on screen.
                setAdapter()
                trade_type?.text=trade
                tv_international?.text =industry_subCat
                tvtrade?.text=industry_typ
                // A JSON null address comes back from getString as the text "null", so both that
                // text and an empty string show the dash placeholder.
                if (loadingAddress=="null" || loadingAddress.isNullOrEmpty()){
                    requireView().findViewById<TextView>(R.id.tv_pol)?.text ="-----"
                }else{
                    requireView().findViewById<TextView>(R.id.tv_pol)?.text =loadingAddress
                }

                if (destAddress=="null" || destAddress.isNullOrEmpty()){
                    requireView().findViewById<TextView>(R.id.tv_pod)?.text="-----"
                }else{
                    requireView().findViewById<TextView>(R.id.tv_pod)?.text=destAddress
                }

                requireView().findViewById<TextView>(R.id.tv_publishDate)?.text = upDate
                // payment_terms is a field but is only read here; it gets the same "null" or empty
                // check as the addresses.
                if (payment_terms=="null" || payment_terms.isNullOrEmpty()){
                    requireView().findViewById<ExpandableTextView>(R.id.tv_payment_info)?.text = "-----"
                }else  {
                    requireView().findViewById<ExpandableTextView>(R.id.tv_payment_info)?.text = payment_terms.toString()
                }

                requireView().findViewById<TextView>(R.id.tv_ammount)?.text ="$amount $currency"
                // Only emptiness is checked here, so a JSON null incoterms arrives as the text
                // "null" and is displayed as it is.
                if (incoterm.isNotEmpty()){
                    requireView().findViewById<TextView>(R.id.tv_incoterms)?.text = incoterm
                }else{
                    requireView().findViewById<TextView>(R.id.tv_incoterms)?.text = "-----"
                }

                if (remarks=="null" || remarks.isNullOrEmpty()){
                    requireView().findViewById<ExpandableTextView>(R.id.expand_text_view)?.text ="-----"
                }else  {
                    requireView().findViewById<ExpandableTextView>(R.id.expand_text_view)?.text =remarks
                }

                // The sender id read here is later compared with myEmployeeId to decide which
                // party's company to report.
                val senderParent  = infoParent.getJSONObject("sender")
                val senderCompId=senderParent.getInt("id")
                val senderObj     = senderParent.getJSONObject("company")
                val senderName    = senderObj.getString("name")
                var senderImagePAth: String? = null
                // In org.json, JSONObject.NULL.equals(null) is true, so this check skips JSON
                // nulls. get throws if the key is missing, which ends the parse through the catch.
                if (!senderObj.get("imagePath").equals(null)) {
                    senderImagePAth=senderObj.getString("imagePath")
                }
                 var senderCity =""
                var senderProvince=""
                var  senderCountry=""
                if (!senderObj.get("city").equals(null)){
                    senderCity=senderObj.getString("city")
                }
                if (!senderObj.get("state_province").equals(null)){
                    senderProvince=senderObj.getString("state_province")
                }
                if (!senderObj.get("country").equals(null)){
                    senderCountry=senderObj.getString("country")
                }

                // The person's name sits two levels down, in user.user, while imgUrl sits on the
                // outer user object and holds a nested object with imagePath.
                val senderUserJson      = senderParent.getJSONObject("user")
                val senderUserObj       = senderUserJson.getJSONObject("user")
                val senderfirstName     = senderUserObj.getString("first_name")
                val senderLastName      = senderUserObj.getString("last_name")
                // Starts as the text "null" to match what getString gives for a JSON null; the
                // value is collected but never passed on in this method.
                var senderUserImageUrl="null"
                if (!senderUserJson.get("imgUrl").equals(null)){
                    val senderImgUrl        = senderUserJson.getJSONObject(("imgUrl"))
                    senderUserImageUrl= senderImgUrl.getString("imagePath")
                }

                val receiverParent= infoParent.getJSONObject("receiver")
                val receiverCompId= receiverParent.getInt("id")
                val receiverObj   = receiverParent.getJSONObject("company")
                val receiverCompName =receiverObj.getString("name")
                var receiverImagePlath: String? = null
                if (!receiverObj.get("imagePath").equals(null)){
                    receiverImagePlath= receiverObj.getString("imagePath")
                }
                var receiverCity =""
                var receiverProvince=""
                var  receiverCountry=""
                if (!receiverObj.get("city").equals(null)){
                    receiverCity=receiverObj.getString("city")
                }
                if (!receiverObj.get("state_province").equals(null)){
                    receiverProvince=receiverObj.getString("state_province")
                }
                if (!receiverObj.get("country").equals(null)){
                    receiverCountry=receiverObj.getString("country")
                }

                val receiverUserOBject     = receiverParent.getJSONObject("user")
                val RecUserObject          = receiverUserOBject.getJSONObject("user")
                val RecfirstName           = RecUserObject.getString("first_name")
                val RecLastName            = RecUserObject.getString("last_name")
                var RecImageUrl ="null"
                if (!receiverUserOBject.get("imgUrl").equals(null)) {
                    val receiverImgUrl = receiverUserOBject.getJSONObject("imgUrl")
                    RecImageUrl = receiverImgUrl.getString("imagePath")
                }
                // If myEmployeeId equals the sender's id, the receiver company is reported as the
                // counterpart; otherwise, including when myEmployeeId is null, the sender company
                // is reported. The quotation id is passed in every case.
                if (myEmployeeId!=null) {
                    if (myEmployeeId == senderCompId) {
                        // A company with a null imagePath is passed the text "null", as getString
                        // would return for a JSON null.
                        companyProfileInterface!!.setCompanyData(receiverCompName, receiverImagePlath ?: "null", id)
                    } else {
                        companyProfileInterface!!.setCompanyData(senderName, senderImagePAth ?: "null", id)
                    }
                }else{
                    companyProfileInterface!!.setCompanyData(senderName, senderImagePAth ?: "null", id)

                }

            } catch (e: Exception) {
                // Exceptions are only printed, so a malformed response leaves any fields that were
                // not yet filled showing their layout defaults.
                e.printStackTrace()
            }
            // Runs whether or not the parse succeeded, so the scroll view is always shown once a
            // detail response arrives.
            hideProgressBar()
        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        // showErrorBody comes from BaseFragment. The progress layout is hidden afterwards so the
        // screen does not stay on the loader.
        showErrorBody(error)
        hideProgressBar()
    }

    private fun setAdapter() {
        // Passing this fragment as the IVisibilty callback routes item taps back to visibiltyClick
        // with the tapped position.
        val adapter= AdapterTradeBody(bidInfoArray,this)
        val linearLayoutManager= LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_tradeBody)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_tradeBody)?.layoutManager = linearLayoutManager

    }

    private fun createObjects() {
        // Reads the token that volleyReq later force-unwraps, so it must be stored under the
        // "token" key in login preferences.
        token= getStringFromLoginPref(requireActivity(),requireContext(),"token")
        volleyService= VolleyService(this,requireContext())

    }

    private fun hideProgressBar() {
        // Swaps the loader for the content: the scroll view is shown and the progress layout
        // hidden. Both lookups are null-safe, so this does nothing if the view has already been
        // destroyed.
        view?.findViewById<ScrollView>(R.id.sv_tradeBody)?.show()
        view?.findViewById<View>(R.id.liContactTradeProgress)?.hide()
    }

    /**
     * The position comes from AdapterTradeBody and indexes the same bidInfoArray the adapter was
     * built from; type is not used here.
     */
    override fun visibiltyClick(position: Int,type:String) {

        // Each product field is sent as an extra under a fixed key, and
        // TradeContractDetailActivity must read these same keys. Quantity is sent as an Int, while
        // the other fields are strings.
        val intent=Intent(context, TradeContractDetailActivity::class.java)
        intent.putExtra("marks",bidInfoArray?.get(position)?.marks)
        intent.putExtra("name",bidInfoArray?.get(position)?.name)
        intent.putExtra("hs_code",bidInfoArray?.get(position)?.hs_code)
        intent.putExtra("description",bidInfoArray?.get(position)?.description)
        bidInfoArray?.get(position)?.quantity
        intent.putExtra("uom",bidInfoArray?.get(position)?.uom)
        intent.putExtra("unit_price",bidInfoArray?.get(position)?.unit_price)
        intent.putExtra("currency",bidInfoArray?.get(position)?.currency)
        intent.putExtra("quantity",bidInfoArray?.get(position)?.quantity)
        startActivity(intent)
    }


}
