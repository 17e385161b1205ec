/*
 * Loads one duplicate logistics invoice from the server and shows it: the header fields, the buyer
 * and seller blocks, and two lists (additional charges and freight rows). It also lets the seller
 * add a signature or stamp, and it can download the invoice as a PDF. onCreateView binds the
 * views, wires the clicks, creates the Volley service and token, reads the ids from the arguments
 * and then sends the load request. Every server reply comes back through notifySuccess or
 * notifyError, which tell the requests apart by a substring of the URL. dataObj keeps the last
 * loaded invoice for the edit screen. The sign and stamp flags have matching pending flags so that
 * a failed update can be undone.
 */
package com.tech.hailu.fragments.contractsfragments.logiticsfragments

import android.Manifest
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
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.EditLogisticsInvoiceDuplicateActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.InvoiceTabsActivity
import com.tech.hailu.adapters.AdapterLogisticsInvoiceAdditionalCharges
import com.tech.hailu.adapters.LogisticsInvoiceAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.InvoiceTabPopOverDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AdditionalChargesModel
import com.tech.hailu.models.LogisticsInvoiceModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import kotlinx.android.synthetic.main.fragment_logistics_invoice.view.*

import java.io.File
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Works as the Volley result listener, as the handler for the invoice pop-over's edit and PDF
 * actions, and as the receiver of the host activity's permission result.
 */
class LogisticsInvoiceDuplicateFragment : BaseFragment(),
                                               Communicator.IVolleResult,
                                               Communicator.IInvoiceClicks,
                                               Communicator.IRunTimePermissions
{
    // Built in createObjects with this fragment as its callback target, so replies land in
    // notifySuccess, notifyError or notifyPdfSuccess.
    private var volleyService: VolleyService? = null
    // Auth token read from the login preferences; each request below unwraps it with !!, so a
    // missing token throws at the call site.
    private var token : String? = null
    private var mContext: Context? = null
    // Freight rows are appended in notifySuccess and never replaced, so onActivityResult clears
    // this list before it reloads.
    private var logisticFreightArray : ArrayList<LogisticsInvoiceModel>? = null
    // Filled and cleared like the freight list; handed to its adapter by reference.
    private var additionalChargesArray : ArrayList<AdditionalChargesModel>? = null

    private var rv_saleContract: RecyclerView? = null
    private var rv_additionalCharges: RecyclerView? = null

    private var tvIssueDate : TextView? = null
    private var tvTotal : TextView? = null
    private var tvTotalSay : TextView? = null
    private var tvRemarks : TextView? = null
    private var tvLoadCap : TextView? = null
    private var tvPaymentTerms : TextView? = null
    private var tvMeansOfTransport : TextView? = null
    private var liLoadCap : LinearLayout? = null
    private var tvRefNo : TextView? = null

    // Starts as an empty object and is replaced by the "data" object of the load reply;
    // naviagteToEditInvoice sends it on as a string.
    private var dataObj : JSONObject = JSONObject()
    // contractId and the two party ids below default to 0 when the argument is absent, and that 0
    // then goes into the request URLs.
    private var contractId : Int? = null
    private var receiverId : Int? = null
    private var senderId : Int? = null

    private var tvBuyerNetworkAddress : TextView? = null
    private var tvSellerNetworkAddress : TextView? = null
    private var tvBuyerNetwork : TextView? = null
    private var tvSellerNetwork : TextView? = null
    private var ivBuyerNetworkPic : ImageView? = null
    private var ivSellerNetworkPic : ImageView? = null
    private var signatureImage: ImageView? = null
    private var stampImage: ImageView? = null

    private var stampLayout : LinearLayout? = null
    private var signatureLayout : LinearLayout? = null
    private var progressBar : ProgressBar? = null

    // Mirrors the server's seller flags after a load or update, and blocks a second sign or stamp
    // tap once set.
    private var isSignedBySeller: Boolean = false
    private var isStampedBySeller: Boolean = false
    // Set by a tap just before the update request so notifyError knows which of the two optimistic
    // changes to undo.
    private var signPending: Boolean = false
    private var stampPending: Boolean = false

    // Code below uses mContext!!, so it relies on the fragment being attached first.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The steps below run in a set order: views are bound before the listeners go on them, and
        // the service, token and ids exist before volleyRequest builds its URL.
        val view = inflater.inflate(R.layout.fragment_logistics_invoice, container, false)

        bindViews(view)
        clicks()
        createObjects()
        getBundleData()
        volleyRequest()


        return view
    }

    // conditions reads the fragment's view property, which is only set once onCreateView has
    // returned, so it runs here.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        conditions()
    }

    // Turns item12 and the stamp area on or off from ContractRoomActivity.CMC; a disabled layout
    // ignores taps, so the stamp listener then never fires. CMC!! throws if the flag was never
    // set.
    private fun conditions() {
        if (ContractRoomActivity.CMC!!){

            view?.findViewById<ConstraintLayout>(R.id.item12)?.isEnabled = true
            stampLayout?.isEnabled = true

        }else {
            view?.findViewById<ConstraintLayout>(R.id.item12)?.isEnabled = false
            stampLayout?.isEnabled = false
        }
    }

    // Without a network, only a toast is shown and no request goes out, so the screen stays
    // unfilled.
    private fun volleyRequest() {
        if (StaticFunctions.isNetworkAvailable(requireContext())){
            logisticsDuplicateInvoiceVolleyRequest()
        }else {
            Toast.makeText(context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
        }
    }

    // requireArguments throws if the fragment was created without arguments.
    private fun getBundleData() {

        contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
        senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)
    }

    private fun createObjects() {
        // The service gets this fragment as its result listener.
        volleyService = VolleyService(this, mContext!!)
        token = mContext!!.getStringFromLoginPref(mContext!!, "token")

        logisticFreightArray = arrayListOf()
        additionalChargesArray = arrayListOf()

    }

    // view!! makes a null view throw at once; the fields are looked up through synthetic view
    // accessors.
    private fun bindViews(view: View?) {
        ivSellerNetworkPic = view!!.iv_sellerNetworkPic
        ivBuyerNetworkPic = view.iv_buyerNetworkPic
        tvSellerNetworkAddress = view.tv_sellerNetworkAddress
        tvSellerNetwork = view.tv_sellerNetwork
        tvBuyerNetworkAddress = view.tv_buyerNetworkAddress
        tvBuyerNetwork = view.tv_buyerNetwork

        liLoadCap = view.liLoadCap
        tvLoadCap = view.tvLoadCap
        tvMeansOfTransport = view.tvMeansOfTransport
        tvRefNo = view.tvRefNo
        tvTotal = view.tvTotal
        tvTotalSay = view.tvTotalSay
        tvRemarks = view.tvRemarks
        tvPaymentTerms = view.tvPaymentTerms
        tvIssueDate = view.tvIssueDate
        rv_saleContract = view.rv_saleContract
        rv_additionalCharges = view.rv_additionalCharges
        stampImage = view.stampImage
        signatureImage = view.signatureImage
        stampLayout = view.stampLayout
        signatureLayout = view.signatureLayout
        progressBar = view.progressbar
    }

    // The cast means the host must be InvoiceTabsActivity; the options icon it exposes is shared
    // with that activity.
    private fun clicks() {

        (mContext as InvoiceTabsActivity).ivOptions?.setOnClickListener {
            // The pop-over receives this fragment, which supplies the editInvoice and
            // showInvoicePdf callbacks below.
            val invoiceTabPopOverDialog : InvoiceTabPopOverDialog = InvoiceTabPopOverDialog()
            invoiceTabPopOverDialog.showPopOver(mContext!!, this, InvoiceTabsActivity.isInvoiceDuplicateOpen)
        }

        // These images are only shown once a signature or stamp exists, so a tap on them just
        // reports that.
        signatureImage?.setOnClickListener { showErrorMessage(mContext!!, "Signature is already added") }
        stampImage?.setOnClickListener { showErrorMessage(mContext!!, "Stamp is already added") }

        // The UI and flag change before the server answers; signPending lets notifyError undo it.
        // If isCurrentSeller is still null, the !! throws and the catch shows the wait message.
        // The "only seller" message also appears when the seller has already signed.
        signatureLayout?.setOnClickListener {
            try {
                if (ContractRoomActivity.isCurrentSeller!! && !isSignedBySeller) {
                    setSignatureImage()
                    isSignedBySeller = true
                    signPending = true
                    updateSellerStampSignatureApi()
                } else {
                    showErrorMessage(mContext!!, "Only seller has rights to sign and stamp")
                }
            }catch (e:Exception){
                showErrorMessage(mContext!!, "Please wait until the data is loaded")
            }

        }

        // Same optimistic flow as the signature tap, for the stamp flag and stampPending.
        stampLayout?.setOnClickListener {
            try {
                if (ContractRoomActivity.isCurrentSeller!! && !isStampedBySeller) {
                    setStampImage()
                    isStampedBySeller = true
                    stampPending = true
                    updateSellerStampSignatureApi()
                } else {
                    showErrorMessage(mContext!!, "Only seller has rights to sign and stamp")
                }
            }catch (e:Exception){
                showErrorMessage(mContext!!, "Please wait until the data is loaded")
            }
        }
    }

    // Sends both current flags, so a stamp tap also resends the sign state. With contractId 42 the
    // path ends in "42/".
    @Throws(JSONException::class)
    private fun updateSellerStampSignatureApi() {
        showProgress()
        val signObj = JSONObject()
        signObj.put("sign", isSignedBySeller)
        signObj.put("stamp", isStampedBySeller)

        Log.d("signObj", signObj.toString())
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest,
            Urls.updateLogisticsDuplicateStampSignUrl + contractId+"/",
            signObj,
            token!!)
    }

    // POST with an empty body; with contract 42, sender 7 and receiver 9 the path ends in
    // "42/7/9/".
    private fun logisticsDuplicateInvoiceVolleyRequest() {
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.contractLogisticsInvoiceDuplicate+contractId+"/"+senderId+"/"+receiverId+"/", JSONObject(), token!!)
    }

    // The two URL checks are separate ifs, not else-if, and hideProgress runs after either of
    // them, even for the initial load, which never showed the spinner.
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {

        if (url.contains(Urls.contractLogisticsInvoiceDuplicate)){
            try {
                // A null response makes !! throw, and the empty catch below then skips the whole
                // fill without a message.
                dataObj = response?.getJSONObject("data")!!

                dataObj.getInt("id")
                // isNull is true both for a missing key and for JSON null, so these party fields
                // fall back to empty text in either case.
                val senderName : String = if(!dataObj.isNull("senderName")) dataObj.getString("senderName") else ""
                val senderLogo : String = if(!dataObj.isNull("senderLogo")) dataObj.getString("senderLogo") else ""
                val receiverName : String = if(!dataObj.isNull("receiverName")) dataObj.getString("receiverName") else ""
                val receiverLogo : String = if(!dataObj.isNull("receiverLogo")) dataObj.getString("receiverLogo") else ""
                val receiverAddress : String = if(!dataObj.isNull("receiverCompanyAddress")) dataObj.getString("receiverCompanyAddress") else ""
                val senderAddress : String = if(!dataObj.isNull("senderCompanyAddress")) dataObj.getString("senderCompanyAddress") else ""
                // The fields read with getString from here on are required: a missing key throws
                // JSONException, and everything after it in this block is skipped.
                val issueDate : String = dataObj.getString("created_at")
                tvIssueDate?.text = StaticFunctions.dateConvert(issueDate)
                val total : String = dataObj.getString("totalCharges")
                tvTotal?.text = total
                val totalSay : String = dataObj.getString("total_say")
                tvTotalSay?.text = totalSay
                val refNo : String = dataObj.getString("reference_no")
                tvRefNo?.text = refNo
                val paymentTerms : String = dataObj.getString("paymentTerms")
                tvPaymentTerms?.text = paymentTerms
                val meansOfTransport : String = dataObj.getString("means_of_transport")
                tvMeansOfTransport?.text = meansOfTransport
                val loadCapacity : String = dataObj.getString("load_capacity")
                // The match is exact and case-sensitive; only "Air" hides the load capacity row,
                // and every other mode shows the value.
                if (meansOfTransport == "Air")
                    liLoadCap?.hide()
                else
                    tvLoadCap?.text = loadCapacity

                // The server's flags decide whether the stored signature and stamp images are
                // shown when the screen opens.
                isSignedBySeller  = dataObj.getBoolean("is_seller_signed")
                isStampedBySeller = dataObj.getBoolean("is_seller_stamped")
                if (isSignedBySeller) setSignatureImage()
                if (isStampedBySeller) setStampImage()

                val remarks : String = dataObj.getString("remarks")

                // org.json's getString returns the text "null" for a JSON null, so that text is
                // tested to leave the remarks view unchanged.
                if (remarks!= "null") tvRemarks?.text = remarks

                // On a buy trade the receiver is shown as seller and the sender as buyer
                if (dataObj.getString("trade_type") == "Buy") {
                    tvSellerNetworkAddress!!.text = receiverAddress
                    tvSellerNetwork!!.text = receiverName
                    StaticFunctions.glideImage(mContext?.applicationContext, receiverLogo, ivSellerNetworkPic!!, R.drawable.ic_group)
                    tvBuyerNetworkAddress!!.text = senderAddress
                    tvBuyerNetwork!!.text = senderName
                    StaticFunctions.glideImage(mContext?.applicationContext, senderLogo, ivBuyerNetworkPic!!, R.drawable.ic_group)
                } else {
                    tvSellerNetworkAddress!!.text = senderAddress
                    tvSellerNetwork!!.text = senderName
                    // The non-buy branch uses a different placeholder image from the buy branch.
                    StaticFunctions.glideImage(mContext?.applicationContext, senderLogo, ivSellerNetworkPic!!, R.drawable.ic_defualt_network)
                    tvBuyerNetworkAddress!!.text = receiverAddress
                    tvBuyerNetwork!!.text = receiverName
                    StaticFunctions.glideImage(mContext?.applicationContext, receiverLogo, ivBuyerNetworkPic!!, R.drawable.ic_defualt_network)
                }

                // ADDITIONAL CHARGES

                val additionalChargesJsonArray = dataObj.getJSONArray("dup_charges_log")

                // An empty array leaves the charges list without an adapter.
                if (additionalChargesJsonArray.length()>0){
                    for (i in 0 until additionalChargesJsonArray.length()){
                        val additionalChargesModel = AdditionalChargesModel()
                        val itemLogJsonObject = additionalChargesJsonArray.getJSONObject(i)
                        additionalChargesModel.itemId = itemLogJsonObject.getInt("id")
                        additionalChargesModel.chargesFor = itemLogJsonObject.getString("charges_for")
                        // getString keeps the number as sent, so a value of 12.5 is stored as "12.5".
                        additionalChargesModel.value = itemLogJsonObject.getString("value")
                        additionalChargesModel.currency = itemLogJsonObject.getString("currency")
                        additionalChargesModel.chargesCreatedAt = itemLogJsonObject.getString("created_at")
                        additionalChargesModel.chargesModifiedAt = itemLogJsonObject.getString("modified_at")

                        additionalChargesArray?.add(additionalChargesModel)
                    }
                    setAdditionalChargesAdapter()
                }

                // FREIGHT

                val freightLogJsonArray = dataObj.getJSONArray("dup_log_freight")

                if (freightLogJsonArray.length()>0){

                    for (i in 0 until freightLogJsonArray.length()){

                        val logisticsInvoiceModel = LogisticsInvoiceModel()
                        val itemLogJsonObject = freightLogJsonArray.getJSONObject(i)
                        logisticsInvoiceModel.id = itemLogJsonObject.getInt("id")
                        // getInt turns any JSON number into an int, so a price sent as 12.5 is
                        // stored as 12.
                        logisticsInvoiceModel.freightPrice = itemLogJsonObject.getInt("freight_price")

                        logisticsInvoiceModel.freightType = itemLogJsonObject.getString("freight_type")
                        logisticsInvoiceModel.freightQuantity = itemLogJsonObject.getString("freight_quantity")
                        logisticsInvoiceModel.perUnit = itemLogJsonObject.getString("per_unit")
                        logisticsInvoiceModel.currency = itemLogJsonObject.getString("currency")
                        logisticsInvoiceModel.pol = itemLogJsonObject.getString("pol")
                        logisticsInvoiceModel.pod = itemLogJsonObject.getString("pod")
                        logisticsInvoiceModel.containerSize = itemLogJsonObject.getString("container_size")
                        logisticsInvoiceModel.containerType = itemLogJsonObject.getString("container_type")
                        // The container and truck counts are optional; when they are null the
                        // model keeps whatever value it starts with.
                        if (!itemLogJsonObject.isNull("no_of_containers"))
                            logisticsInvoiceModel.noOfContainers = itemLogJsonObject.getInt("no_of_containers")

                        if (!itemLogJsonObject.isNull("no_of_trucks"))

                            logisticsInvoiceModel.noOfTrucks = itemLogJsonObject.getInt("no_of_trucks")

                        logisticsInvoiceModel.truckType = itemLogJsonObject.getString("truck_type")
                        logisticsInvoiceModel.totalFreight = itemLogJsonObject.getString("total_freight")
                        logisticsInvoiceModel.payload = itemLogJsonObject.getString("payload")
                        logisticsInvoiceModel.createdAt = itemLogJsonObject.getString("created_at")
                        logisticsInvoiceModel.modifiedAt = itemLogJsonObject.getString("modified_at")


                        logisticFreightArray?.add(logisticsInvoiceModel)
                    }
                    // The adapter also gets the transport mode and load capacity read above, for
                    // the freight rows.
                    setInvoiceAdapter(meansOfTransport,loadCapacity)
                }

            }catch (e:Exception){

            }
        }
        // Both pending flags are cleared on success, then the seller flags take the server's
        // values from the reply.
        if (url.contains(Urls.updateLogisticsDuplicateStampSignUrl)){
            signPending = false
            stampPending = false
            try {
                val jsonObj = response!!.getJSONObject("data")
                isSignedBySeller = jsonObj.getBoolean("is_seller_signed")
                isStampedBySeller = jsonObj.getBoolean("is_seller_stamped")
                showSuccessMessage(mContext!!, getString(R.string.updated))
            }catch (e:Exception){
            }
        }
        hideProgress()
    }

    // The pending flags are checked one by one, so only the change that this request carried is
    // undone.
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // On any failure the error body is shown and the spinner is hidden. A failed sign or
        // stamp update also takes back what its tap had set.
        Log.d("errr",error?.message.toString())
        showErrorBody(error)
        if (url.contains(Urls.updateLogisticsDuplicateStampSignUrl)) {
            if (signPending) {
                isSignedBySeller = false
                signatureImage?.hide()
                signatureLayout?.show()
            }
            if (stampPending) {
                isStampedBySeller = false
                stampImage?.hide()
                stampLayout?.show()
            }
            // Clearing both flags means a later failure will not undo an update that has already
            // succeeded.
            signPending = false
            stampPending = false
        }
        hideProgress()
    }

    // Hides the tap target, shows the image and loads the seller's stamp path from
    // ContractRoomActivity, with a placeholder image.
    private fun setStampImage() {
        stampImage?.show()
        stampLayout?.hide()

        StaticFunctions.glideImage(requireContext(), ContractRoomActivity.sellerStampPath, stampImage!!, R.drawable.ic_no_productplaceholder)
    }

    // The same swap as setStampImage, for the signature view and the seller's signature path.
    private fun setSignatureImage() {
        signatureImage?.show()
        signatureLayout?.hide()

        StaticFunctions.glideImage(requireContext(), ContractRoomActivity.sellerSignaturePath, signatureImage!!, R.drawable.ic_no_productplaceholder)
    }

    // Builds a new adapter and layout manager on each call, over the shared charges list.
    private fun setAdditionalChargesAdapter() {
        val adapterLogisticsInvoiceAdditionalCharges = AdapterLogisticsInvoiceAdditionalCharges(mContext!!, additionalChargesArray!!)
        val myLayoutManager = LinearLayoutManager(mContext)
        rv_additionalCharges?.layoutManager = myLayoutManager
        rv_additionalCharges?.adapter = adapterLogisticsInvoiceAdditionalCharges
    }

    // Freight rows go into the view named rv_saleContract.
    private fun setInvoiceAdapter(meansOfTransport: String, loadCapacity: String) {
        val adapter = LogisticsInvoiceAdapter(mContext, logisticFreightArray, meansOfTransport, loadCapacity)

        val myLayoutManager = LinearLayoutManager(mContext)
        rv_saleContract?.layoutManager = myLayoutManager
        rv_saleContract?.adapter = adapter
    }

    // Called from the invoice pop-over.
    override fun editInvoice() {
        naviagteToEditInvoice()
    }

    override fun showInvoicePdf() {
        getDownloadPermissions()
    }

    // Asks the host activity for storage read and write permission; the grant comes back to
    // permissionGranted tagged Constants.DOWNLOAD.
    private fun getDownloadPermissions() {
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        (mContext as InvoiceTabsActivity).getPermission(mContext as InvoiceTabsActivity, permissions, this, Constants.DOWNLOAD)
    }

    // Caller names other than DOWNLOAD are ignored here.
    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.DOWNLOAD) {
            hitPdfApi()
        }
    }

    // The host's isInvoiceDuplicateOpen flag picks the duplicate or the plain PDF endpoint; the
    // language is fixed to en, so contract 42 gives "42/?language=en".
    private fun hitPdfApi() {
        mContext?.let { showSuccessMessage(it, getString(R.string.download_started)) }
        if (InvoiceTabsActivity.isInvoiceDuplicateOpen){
            volleyService?.getPdfVolley(Urls.createLogisticsInvoiceDuplicatePdfUrl+contractId+"/?language=en", token!!)
            Log.d("121", Urls.createLogisticsInvoiceDuplicatePdfUrl+contractId+"/?language=en")
        }else{
            volleyService?.getPdfVolley(Urls.createLogisticsInvoicePdfUrl+contractId+"/?language=en", token!!)
            Log.d("122", Urls.createLogisticsInvoicePdfUrl+contractId+"/?language=en")
        }

    }

    // The duplicate URL is tested first, so a URL that matches both patterns is saved as the
    // duplicate file. A null reference number or response throws inside the try and is dropped
    // without a message.
    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        Log.d("PDF",response.toString())
        try {
            if (url.contains(Urls.createLogisticsInvoiceDuplicatePdfUrl)){
                // The file name is the contract reference number followed by " duplicate", which
                // keeps it apart from the plain PDF's name.
                val logisticsInvoice: File = StaticFunctions.downloadPdf(mContext!!, ContractRoomActivity.referenceNumber!!+" duplicate", response!!)
                StaticFunctions.showAlert(mContext!!, logisticsInvoice, ContractRoomActivity.referenceNumber!! +" duplicate")
            }else if (url.contains(Urls.createLogisticsInvoicePdfUrl)){
                Toast.makeText(context,"url1", Toast.LENGTH_SHORT).show()
                val logisticsInvoice: File = StaticFunctions.downloadPdf(mContext!!, ContractRoomActivity.referenceNumber!!, response!!)
                StaticFunctions.showAlert(mContext!!, logisticsInvoice, ContractRoomActivity.referenceNumber!!)
            }

        }catch (e:Exception){
        }
    }

    // Passes the loaded invoice as a JSON string along with the three ids.
    // Constants.ACTIVITY_RESULT_OK is used here as the request code.
    private fun naviagteToEditInvoice() {
        try {
            val intent = Intent(mContext, EditLogisticsInvoiceDuplicateActivity::class.java)
            intent.putExtra(Constants.EXTRA_FLAG, dataObj.toString())
            intent.putExtra(Constants.CONTRACT_ID, contractId)
            intent.putExtra(Constants.SENDER_ID, senderId)
            intent.putExtra(Constants.RECEIVER_ID, receiverId)
            startActivityForResult(intent, Constants.ACTIVITY_RESULT_OK)
        }catch (e:Exception){
            showErrorMessage(mContext!!, "Please wait until the data is loaded..")
        }

    }

    // Reloads only when the result carries an Intent and its code equals
    // Constants.ACTIVITY_RESULT_OK. The lists are cleared first so the reload does not add the
    // rows twice. This reload skips the network check that volleyRequest makes.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!(data==null)){
            if (resultCode== Constants.ACTIVITY_RESULT_OK){
                logisticFreightArray?.clear()
                additionalChargesArray?.clear()
                logisticsDuplicateInvoiceVolleyRequest()
            }

        }
    }


    // Shown only by the sign and stamp update; every reply handler hides it.
    private fun showProgress() {
        progressBar?.show()
    }

    // Hides the spinner only when it is visible, so a reply that never showed it leaves the view
    // as it is.
    private fun hideProgress() {
        if (progressBar?.isVisible!!) progressBar?.hide()
    }


}
