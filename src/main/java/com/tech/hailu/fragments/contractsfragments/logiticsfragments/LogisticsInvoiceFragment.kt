/*
 * Shows a logistics contract invoice and lets the seller side add its company signature and stamp
 * to it. On creation it reads the contract and party ids from the arguments and posts an invoice
 * request. When that reply reaches notifySuccess, it fills the seller and buyer blocks, the totals
 * and two RecyclerViews, then requests the stored sign/stamp status. Which party counts as seller
 * depends on the quotation's trade_type; the user's role and the seller's signature and stamp
 * paths are kept in fields for the tap handlers. A tap shows the image at once and sends both
 * flags by PUT, and on failure notifyError reverts the view and reloads the status.
 */
package com.tech.hailu.fragments.contractsfragments.logiticsfragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.adapters.AdapterLogisticsInvoiceAdditionalCharges
import com.tech.hailu.adapters.LogisticsInvoiceAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AdditionalChargesModel
import com.tech.hailu.models.LogisticsInvoiceModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONObject

/**
 * Replies to every request arrive in the two notifySuccess overloads and in notifyError, which
 * tell them apart only by testing whether the request URL contains a given URL constant.
 */
class LogisticsInvoiceFragment : BaseFragment(), Communicator.IVolleResult {

    private var tvSellerNetworkAddress: TextView? = null
    private var tvSellerNetwork: TextView? = null
    private var tvBuyerNetworkAddress: TextView? = null
    private var tvBuyerNetwork: TextView? = null
    private var tvLoadCap: TextView? = null
    private var liLoadCap: LinearLayout? = null
    private var tvMeansOfTransport: TextView? = null
    private var tvRefNo: TextView? = null
    private var tvTotal: TextView? = null
    private var tvTotalSay: TextView? = null
    private var tvRemarks: TextView? = null
    private var liRemarks: LinearLayout? = null
    private var tvPaymentTerms: TextView? = null

    private var stampLayout: LinearLayout? = null
    private var signatureLayout: LinearLayout? = null
    private var stampImage: ImageView? = null
    private var signatureImage: ImageView? = null

    private var progressBar: ProgressBar? = null
    private var tvIssueDate: TextView? = null
    private var rv_saleContract: RecyclerView? = null
    private var rv_additionalCharges: RecyclerView? = null
    /**
     * Filled from the arguments in getBundleData; a missing argument yields 0, which then goes
     * into the request URLs as it is.
     */
    private var contractId: Int? = null
    private var senderId: Int? = null
    private var receiverId: Int? = null
    private var volleyService: VolleyService? = null
    private var mContext: Context? = null
    /**
     * Read in createObjects; every request passes it with !!, so a null token throws at the first
     * request.
     */
    private var token: String? = null
    /**
     * Compared with the sender and receiver ids in the invoice reply to decide the user's role;
     * when it is null the role is always "Viewer".
     */
    private var mEmployeeId: Int? = null
    /**
     * Created in createObjects and appended to while the invoice reply is parsed, then handed to
     * the adapters.
     */
    private var logisticFreightArray: ArrayList<LogisticsInvoiceModel>? = null
    private var additionalChargesArray: ArrayList<AdditionalChargesModel>? = null
    private var ivSellerNetworkPic: ImageView? = null
    private var ivBuyerNetworkPic: ImageView? = null
    /**
     * Empty until the invoice reply is parsed, then "Buyer", "Seller" or "Viewer"; the tap
     * handlers let only "Seller" sign or stamp.
     */
    private var currentIs = ""
    /**
     * Signature and stamp paths of the company that trade_type marks as seller; empty when the
     * server sends null.
     */
    private var sellerSiganturePath = ""
    private var sellerStampPath = ""
    /**
     * null means the status is not known yet; the tap handlers' !! then throws and their catch
     * shows the wait message. Set by the status reply or the update reply, and cleared again in
     * notifyError.
     */
    private var isSignedBySeller: Boolean? = null
    private var isStampedBySeller: Boolean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_logistics_invoice, container, false)
        // Order matters: createObjects needs mContext from onAttach, and volleyRequest needs the
        // ids from getBundleData and the service and token from createObjects.
        bindViews(view)
        createObjects()
        getBundleData()
        volleyRequest()
        clicks()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the bound views and this fragment's view exist.
        conditions()
    }

    private fun conditions() {
        // The static flag must be set, since !! throws on null. A disabled view does not fire its
        // click listener, so when the flag is false the stamp area ignores taps; the signature
        // area is not changed here.
        if (ContractRoomActivity.CMC!!) {
            view?.findViewById<ConstraintLayout>(R.id.item12)?.setEnabled(true)
            stampLayout?.isEnabled = true
        } else {
            view?.findViewById<ConstraintLayout>(R.id.item12)?.setEnabled(false)
            stampLayout?.isEnabled = false
        }
    }

    /**
     * Only registers listeners; the role and flags are checked at tap time, not here.
     */
    private fun clicks() {
        // These images are shown only once a signature or stamp is in place, taking the tap area's
        // spot.
        signatureImage?.setOnClickListener {
            showErrorMessage(mContext!!, "Signature is already added")
        }
        stampImage?.setOnClickListener {
            showErrorMessage(mContext!!, "Stamp is already added")
        }
        signatureLayout?.setOnClickListener {
            try {
                // Seller sequence: show the image at once, mark the flag, then PUT both flags; if
                // the PUT fails, notifyError restores the tap area and reloads the stored status.
                // Example: status signed=false, stamped=true; a tap sends
                // {"is_seller_signed":true,"is_seller_stamped":true}.
                if (currentIs == "Seller"){
                    if (!isSignedBySeller!!){
                        setSignatureImage()
                        isSignedBySeller = true
                        updateSellerStampSignatureApi()

                    }else{
                        showErrorMessage(mContext!!, "Only seller has rights to sign and stamp")
                    }
                }else{
                    showErrorMessage(mContext!!, "Only seller has rights to sign and stamp")
                }
            }catch (e: Exception){
                showErrorMessage(mContext!!, "Please wait until the data is loaded")
            }

        }


        stampLayout?.setOnClickListener {
            try {
                if (currentIs == "Seller"){
                    // Same order as for the signature; the body carries both flags, so a stamp
                    // request also resends the current signature flag.
                    if (!isStampedBySeller!!){
                        setStampImage()
                        isStampedBySeller = true
                        updateSellerStampSignatureApi()
                    }else{
                        showErrorMessage(mContext!!, "Only seller has rights to sign and stamp")
                    }
                }else{
                    showErrorMessage(mContext!!, "Only seller has rights to sign and stamp")
                }
            }catch(e: Exception){
                showErrorMessage(mContext!!, "Please wait until the data is loaded")
            }

        }
    }

    /**
     * Sends the whole sign/stamp state, not only the flag that changed; the reply lands in the
     * JSONObject notifySuccess or in notifyError.
     */
    private fun updateSellerStampSignatureApi() {
        showProgress()
        val requestObj = JSONObject().apply {
            put("is_seller_signed",isSignedBySeller)
            put("is_seller_stamped",isStampedBySeller )
        }
        Log.d("signObj", "" +requestObj)

        // The URL is the base plus contractId and "/", so contractId 12 gives
        // UPDATE_INVOICE_STAMP_SIGN followed by "12/".
        volleyService!!.putDataVolley(RequestType.JsonObjectRequest, Urls.UPDATE_INVOICE_STAMP_SIGN+contractId+"/",requestObj,token!!)
    }

    private fun volleyRequest() {
        // Without a connection only a toast is shown and no request follows, so the invoice stays
        // empty and the sign/stamp flags stay null.
        if (StaticFunctions.isNetworkAvailable(requireContext())){
            logiticsInvoiceVolleyRequest()
        }else{
            Toast.makeText(context, resources.getString(R.string.no_internert),Toast.LENGTH_SHORT).show()
        }
    }

    private fun logiticsInvoiceVolleyRequest() {
        // Posts to base/contractId/senderId/receiverId/, so ids 12, 3 and 4 give ".../12/3/4/"; ?.
        // means nothing is sent if the service was not created.
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.contractLogisticsInvoiceUrl+contractId+"/"+senderId+"/"+receiverId+"/",invoiceObj(),token!!)
    }

    private fun invoiceObj(): JSONObject {
        // Fixed request body: invoice type "Real" with both sender flags false.
        return JSONObject().apply {
            put("invoice_type","Real")
            put("is_sender_signed", false)
            put("is_sender_stamped", false)
        }
    }

    /**
     * Handles String replies. Only the status GET is sent as a StringRequest, so its reply lands
     * here and its body is parsed by hand.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) { hideProgress()
        // Each true flag swaps its tap area for the image; a false flag leaves the tap area
        // visible.
        if (url.contains(Urls.GET_INVOICE_STAMP_SIGN)){
            val data = JSONObject(response).getJSONObject("data")
            isSignedBySeller = data.getBoolean("is_seller_signed")
            isStampedBySeller = data.getBoolean("is_seller_stamped")
            if (isSignedBySeller!!){
                setSignatureImage()
            }

            if (isStampedBySeller!!){
                setStampImage()
            }
        }
    }

    /**
     * Uses sellerStampPath, which only the invoice reply sets; the status GET is sent after that
     * reply is parsed, so the path is in place when the status arrives.
     */
    private fun setStampImage() {
        stampImage?.show()
        stampLayout?.hide()

        StaticFunctions.glideImage(requireContext(),sellerStampPath,stampImage!!,R.drawable.ic_no_productplaceholder)
    }

    private fun setSignatureImage() {
        signatureImage?.show()
        signatureLayout?.hide()

        StaticFunctions.glideImage(requireContext(),sellerSiganturePath,signatureImage!!,R.drawable.ic_no_productplaceholder)
    }

    /**
     * Handles JSONObject replies, both the invoice POST and the sign/stamp PUT; hideProgress runs
     * first for each.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) { hideProgress()
        // Every read below uses get or getJSON*, which throw on a missing key. The empty catch
        // then drops the rest silently, so views filled before the failure keep their values and
        // later ones stay as laid out.
        if (url.contains(Urls.contractLogisticsInvoiceUrl)){
            try {
                val contractObj = response?.getJSONObject("data")!!.getJSONObject("contract")
                // receiverObj holds the contract's "sender" and sellerObj its "receiver"; which
                // one is seller is decided later from trade_type.
                val receiverObj = contractObj.getJSONObject("sender")
                val senderEmployeeId = receiverObj.getInt("id")
                val senderCompanyObj = receiverObj.getJSONObject("company")
                // JSONObject.get returns JSONObject.NULL for a JSON null, and NULL.equals(null) is
                // true, so a null path becomes "" here, while company images become Kotlin null.
                val senderSignaturePath = if (!(senderCompanyObj.get("signaturePath").equals(null))) senderCompanyObj.getString("signaturePath") else ""
                val senderStampPath = if (!(senderCompanyObj.get("stampPath").equals(null))) senderCompanyObj.getString("stampPath") else ""
                val senderCompanyName = senderCompanyObj.getString("name")
                val senderCompanyImg = if (!(senderCompanyObj.get("imagePath").equals(null))) senderCompanyObj.getString("imagePath") else null
                val senderCompanyCity = if (!(senderCompanyObj.get("city").equals(null))) senderCompanyObj.getString("city") else ""
                val senderCompanyState = if (!(senderCompanyObj.get("state_province").equals(null))) senderCompanyObj.getString("state_province") else ""
                val senderCompanyCountry = if (!(senderCompanyObj.get("country").equals(null))) senderCompanyObj.getString("country") else ""
                val senderUserObj = receiverObj.getJSONObject("user")
                val innerSenderUserObj = senderUserObj.getJSONObject("user")
                var senderFirstName = innerSenderUserObj.getString("first_name")
                var senderLastName = innerSenderUserObj.getString("last_name")
                // imgUrl is a nested object whose imagePath is read; a JSON null gives Kotlin
                // null.
                var senderUserImg = if (!(senderUserObj.get("imgUrl").equals(null))) senderUserObj.getJSONObject("imgUrl").getString("imagePath") else null

                val sellerObj = contractObj.getJSONObject("receiver")
                val recvEmployeeId = sellerObj.getInt("id")
                val companyObj = sellerObj.getJSONObject("company")
                val recvSignaturePath = if (!(companyObj.get("signaturePath").equals(null))) companyObj.getString("signaturePath") else ""
                val recvStampPath = if (!(companyObj.get("stampPath").equals(null))) companyObj.getString("stampPath") else ""
                val companyName = companyObj.getString("name")
                val companyImg = if (!(companyObj.get("imagePath").equals(null))) companyObj.getString("imagePath") else null
                val companyCity = if (!(companyObj.get("city").equals(null))) companyObj.getString("city") else ""
                val companyState = if (!(companyObj.get("state_province").equals(null))) companyObj.getString("state_province") else ""
                val companyCountry = if (!(companyObj.get("country").equals(null))) companyObj.getString("country") else ""
                val userObj = sellerObj.getJSONObject("user")
                val innerUserObj = userObj.getJSONObject("user")
                var firstName = innerUserObj.getString("first_name")
                var lastName = innerUserObj.getString("last_name")
                var userImg = if (!(userObj.get("imgUrl").equals(null))) userObj.getJSONObject("imgUrl").getString("imagePath") else null

                val quotationObj = contractObj.getJSONObject("quotation")
                val totalSay: String = quotationObj.getString("total_say")
                tvTotalSay?.setText(totalSay)

                val refNo = quotationObj.getString("reference_no")
                tvRefNo?.setText(refNo)

                val paymentTerms = contractObj.getString("payment_terms")
                tvPaymentTerms?.setText(paymentTerms)

                val remarks = contractObj.getString("remarks")
                // getString on a JSON null returns the text "null", so this hides the remarks row
                // when the server sends null.
                if (remarks == "null"){
                    liRemarks?.hide()
                }else{
                    tvRemarks?.setText(remarks)
                }

                // With trade_type "Buy" the sender is buyer and the receiver seller; any other
                // value reverses this. Example: mEmployeeId 7, sender 7, receiver 9: "Buy" gives
                // Buyer, anything else gives Seller; if neither id is 7 the role is Viewer.
                if (quotationObj.getString("trade_type") == "Buy"){
                    if (mEmployeeId!=null&&mEmployeeId==senderEmployeeId){
                        currentIs = "Buyer"
                    } else if (mEmployeeId!=null&&mEmployeeId==recvEmployeeId){
                        currentIs = "Seller"
                    }else{
                        currentIs = "Viewer"
                    }

                    sellerSiganturePath = recvSignaturePath
                    sellerStampPath = recvStampPath

                    // Parts are joined with single spaces, so an empty state shows the city and
                    // the country with two spaces between them.
                    tvSellerNetworkAddress!!.setText("$companyCity $companyState $companyCountry")
                    tvSellerNetwork!!.setText("$companyName")
                    // The placeholder drawables differ: ic_group in the "Buy" branch,
                    // ic_defualt_network in the other.
                    StaticFunctions.glideImage(mContext?.applicationContext, companyImg, ivSellerNetworkPic!!,R.drawable.ic_group)

                    tvBuyerNetworkAddress!!.setText("$senderCompanyCity $senderCompanyState $senderCompanyCountry")
                    tvBuyerNetwork!!.setText("$senderCompanyName")
                    StaticFunctions.glideImage(mContext?.applicationContext, senderCompanyImg, ivBuyerNetworkPic!!, R.drawable.ic_group)
                }else{
                    if (mEmployeeId!=null&&mEmployeeId==senderEmployeeId){
                        currentIs = "Seller"
                    } else if (mEmployeeId!=null&&mEmployeeId==recvEmployeeId){
                        currentIs = "Buyer"
                    }else{
                        currentIs = "Viewer"
                    }

                    sellerSiganturePath = senderSignaturePath
                    sellerStampPath = senderStampPath

                    tvSellerNetworkAddress!!.setText("$senderCompanyCity $senderCompanyState $senderCompanyCountry")
                    tvSellerNetwork!!.setText("$senderCompanyName")
                    StaticFunctions.glideImage(mContext?.applicationContext, senderCompanyImg, ivSellerNetworkPic!!, R.drawable.ic_defualt_network)

                    tvBuyerNetworkAddress!!.setText("$companyCity $companyState $companyCountry")
                    tvBuyerNetwork!!.setText("$companyName")
                    StaticFunctions.glideImage(mContext?.applicationContext, companyImg, ivBuyerNetworkPic!!, R.drawable.ic_defualt_network)
                }

                val salesContractArray = quotationObj.getJSONArray("quotationAmount")
                if (salesContractArray.length()>0){
                    // Each pass overwrites the same two views, so with several amounts the last
                    // entry wins; entries 100 USD then 120 USD show "120 USD" and the second
                    // entry's date.
                    for (j in 0 until salesContractArray.length()){
                        val issueDateObj = salesContractArray.getJSONObject(j)
                        val date = issueDateObj.getString("createdAt")
                        tvIssueDate?.setText(StaticFunctions.dateConvert(date))

                        // The amount is read as text, so a fractional amount in the JSON is shown
                        // as sent.
                        val amount = issueDateObj.getString("amount")
                        val currency = issueDateObj.getString("currency")
                        tvTotal?.setText("$amount $currency")
                    }
                }

                // Without a logistics object, the transport, charges and freight data are not set
                // and the sign/stamp status is never requested.
                if (!(quotationObj.get("logistics").equals(null))){
                    val logisticsObj = quotationObj.getJSONObject("logistics")
                    val type = logisticsObj.getString("means_of_transport")
                    tvMeansOfTransport?.setText(type)

                    val capacity = logisticsObj.getString("load_capacity")
                    // The load capacity row is hidden only for exactly "Air"; the capacity is
                    // still passed to the freight adapter.
                    if (type == "Air"){
                        liLoadCap?.hide()
                    }else{
                        tvLoadCap?.setText(capacity)
                    }

                    val quotationId = logisticsObj.getInt("id")
                    val freightAdditionalChargesArray = logisticsObj.getJSONArray("logistics_additional_charges")
                    // An empty charges array leaves the charges list without an adapter.
                    if (freightAdditionalChargesArray.length()>0){
                        for (j in 0 until  freightAdditionalChargesArray.length()){
                            val addChargesObj = AdditionalChargesModel()
                            val model: JSONObject = freightAdditionalChargesArray.getJSONObject(j)
                            addChargesObj.itemId = model.getInt("id")
                            addChargesObj.chargesFor = model.getString("charges_for")
                            // The value is read and stored as text for the adapter, so 15.5
                            // shows as "15.5".
                            addChargesObj.value = model.getString("value")
                            addChargesObj.currency = model.getString("currency")
                            addChargesObj.chargesCreatedAt = model.getString("created_at")
                            addChargesObj.chargesModifiedAt = model.getString("modified_at")
                            additionalChargesArray?.add(addChargesObj)
                        }
                        setAdditionalChargesAdapter()
                    }

                    val freightArray = logisticsObj.getJSONArray("logistics_freight")
                    if (freightArray.length()>0){
                        for (j in 0 until freightArray.length()){
                            val innerObj = LogisticsInvoiceModel()
                            val itemObj = freightArray.getJSONObject(j)
                            innerObj.id = itemObj.getInt("id")
                            // getInt truncates a fraction, so 15.5 becomes 15, unlike the text
                            // fields around it.
                            innerObj.freightPrice = itemObj.getInt("freight_price")
                            innerObj.freightType = itemObj.getString("freight_type")
                            innerObj.totalFreight = itemObj.getString("total_freight")
                            innerObj.freightQuantity = itemObj.getString("freight_quantity")
                            innerObj.perUnit = itemObj.getString("per_unit")
                            innerObj.currency = itemObj.getString("currency")
                            innerObj.pol = itemObj.getString("pol")
                            innerObj.pod = itemObj.getString("pod")
                            innerObj.containerSize = itemObj.getString("container_size")
                            innerObj.containerType = itemObj.getString("container_type")
                            // A null count is skipped and the model keeps its own default; a
                            // missing key passes isNull and skips too.
                            if(!itemObj.isNull("no_of_containers")){
                                innerObj.noOfContainers = itemObj.getInt("no_of_containers")
                            }
                            if(!itemObj.isNull("no_of_trucks")){
                                innerObj.noOfTrucks = itemObj.getInt("no_of_trucks")
                            }
                            innerObj.truckType = itemObj.getString("truck_type")
                            innerObj.payload = itemObj.getString("payload")
                            innerObj.createdAt = itemObj.getString("created_at")
                            innerObj.modifiedAt = itemObj.getString("modified_at")

                            logisticFreightArray?.add(innerObj)
                        }
                        // The status GET is sent only here, after at least one freight row.
                        // Without freight rows the sign/stamp flags stay null and taps show the
                        // wait message.
                        setInvoiceAdapter(type,capacity)
                        checkForSignStampApi()
                    }
                }

            }catch (e : Exception){

            }
        }

        // Reply to the PUT: the server's flags replace the ones set locally before the request.
        if (url.contains(Urls.UPDATE_INVOICE_STAMP_SIGN)){
            val data = response!!.getJSONObject("data")
            isSignedBySeller = data.getBoolean("is_seller_signed")
            isStampedBySeller = data.getBoolean("is_seller_stamped")
            showSuccessMessage(mContext!!, getString(R.string.updated))
        }
    }

    /**
     * Only failures of the sign/stamp update are handled; errors from any other request fall
     * through with no action.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        // A failed sign or stamp update shows the error, restores the tap targets and reloads the
        // stored sign/stamp status; until it arrives the flags are null again.
        if (url.contains(Urls.UPDATE_INVOICE_STAMP_SIGN)) {
            showErrorBody(error)
            hideProgress()
            isSignedBySeller = null
            isStampedBySeller = null
            signatureImage?.hide()
            signatureLayout?.show()
            stampImage?.hide()
            stampLayout?.show()
            checkForSignStampApi()
        }
    }

    /**
     * Shows the progress bar, which the String notifySuccess hides again.
     */
    private fun checkForSignStampApi() {
        showProgress()
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.GET_INVOICE_STAMP_SIGN+contractId+"/", token!!)
    }

    private fun showProgress() {
        progressBar?.show()
    }

    private fun hideProgress() {
        // progressBar?.let yields null when there is no bar, and !! then throws; otherwise the bar
        // is hidden only if visible.
        if (progressBar?.let { it.visibility == View.VISIBLE }!!){
            progressBar?.hide()
        }
    }

    private fun setAdditionalChargesAdapter() {
        // A new adapter and layout manager are set on each call; the list must exist from
        // createObjects, or !! throws.
        val adapter = AdapterLogisticsInvoiceAdditionalCharges(mContext!!, additionalChargesArray!!)
        val linearLayoutManager = LinearLayoutManager(mContext)
        rv_additionalCharges?.setLayoutManager(linearLayoutManager)
        rv_additionalCharges?.setAdapter(adapter)
    }

    private fun setInvoiceAdapter(meansOfTransport: String, loadCapacity: String) {
        // Passes the invoice-level transport type and load capacity along with the freight rows.
        val adapter = LogisticsInvoiceAdapter(mContext,logisticFreightArray,meansOfTransport,loadCapacity)
        val linearLayoutManager = LinearLayoutManager(mContext)
        rv_saleContract?.setLayoutManager(linearLayoutManager)
        rv_saleContract?.setAdapter(adapter)
    }

    private fun getBundleData() {
        // A missing key gives 0; requireArguments throws if the fragment has no arguments bundle
        // at all.
        contractId = requireArguments().getInt(Constants.CONTRACT_ID,0)
        senderId = requireArguments().getInt(Constants.SENDER_ID,0)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID,0)
    }

    private fun createObjects() {
        // Needs mContext from onAttach; this fragment is the callback target for every reply.
        volleyService = VolleyService(this@LogisticsInvoiceFragment, mContext!!)
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
        // This id decides the user's role when the invoice reply is parsed.
        mEmployeeId = getIntFromLoginPref(mContext!!, requireActivity(), "myEmployId")

        // Fresh lists on each onCreateView, filled by the invoice reply.
        logisticFreightArray = ArrayList()
        additionalChargesArray = ArrayList()
    }

    private fun bindViews(view: View) {
        ivSellerNetworkPic = view.findViewById<ImageView>(R.id.iv_sellerNetworkPic)
        ivBuyerNetworkPic = view.findViewById<ImageView>(R.id.iv_buyerNetworkPic)
        tvSellerNetworkAddress = view.findViewById<TextView>(R.id.tv_sellerNetworkAddress)
        tvSellerNetwork = view.findViewById<TextView>(R.id.tv_sellerNetwork)
        tvBuyerNetworkAddress = view.findViewById<TextView>(R.id.tv_buyerNetworkAddress)
        tvBuyerNetwork = view.findViewById<TextView>(R.id.tv_buyerNetwork)
        progressBar = view.findViewById<ProgressBar>(R.id.progressbar)
        tvLoadCap = view.findViewById<TextView>(R.id.tvLoadCap)
        liLoadCap = view.findViewById<LinearLayout>(R.id.liLoadCap)
        tvMeansOfTransport = view.findViewById<TextView>(R.id.tvMeansOfTransport)
        tvRefNo = view.findViewById<TextView>(R.id.tvRefNo)
        tvTotal = view.findViewById<TextView>(R.id.tvTotal)
        tvTotalSay = view.findViewById<TextView>(R.id.tvTotalSay)
        tvRemarks = view.findViewById<TextView>(R.id.tvRemarks)
        tvPaymentTerms = view.findViewById<TextView>(R.id.tvPaymentTerms)
        tvIssueDate = view.findViewById<TextView>(R.id.tvIssueDate)
        rv_saleContract = view.findViewById<RecyclerView>(R.id.rv_saleContract)
        rv_additionalCharges = view.findViewById<RecyclerView>(R.id.rv_additionalCharges)
        liRemarks = view.findViewById<LinearLayout>(R.id.liRemarks)
        stampImage = view.findViewById(R.id.stampImage)
        signatureImage = view.findViewById(R.id.signatureImage)
        stampLayout = view.findViewById(R.id.stampLayout)
        signatureLayout = view.findViewById(R.id.signatureLayout)

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, which uses mContext with !! in createObjects, as do
        // the callbacks.
        mContext = context
    }

}
