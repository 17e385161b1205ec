/*
 * Shows a duplicate trade invoice for one contract and lets the seller add a signature and stamp
 * to it. onCreateView binds the views, reads the contract, sender and receiver ids from the
 * arguments and posts a load request through VolleyService. The replies come back to notifySuccess
 * or notifyError, which tell the load apart from the sign/stamp update by checking which base URL
 * the request URL contains. The loaded data object is kept in dataObj and handed to the edit
 * screen, and that screen's result triggers a fresh load. The options popover calls back into
 * editInvoice or showInvoicePdf, and the PDF path asks for storage permission before downloading.
 */
package com.tech.hailu.fragments.contractsfragments.tradeFragments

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.EditTradeInvoiceDuplicateActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.InvoiceTabsActivity
import com.tech.hailu.adapters.TradeInvoiceAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.InvoiceTabPopOverDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsSalesModel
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

import org.json.JSONArray
import org.json.JSONObject

class TradeInvoiceDuplicateFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IInvoiceClicks,
    Communicator.IRunTimePermissions {
    private var mContext: Context? = null
    private var volleyService: VolleyService? = null
    private var salesArrayList: ArrayList<ContractsSalesModel>? = null
    private var rv_saleContract: RecyclerView? = null
    private var tvSellerNetworkAddress: TextView? = null
    private var tvSellerNetwork: TextView? = null
    private var tvBuyerNetworkAddress: TextView? = null
    private var tvBuyerNetwork: TextView? = null
    private var token:String?=null
    private var ivSellerNetworkPic: ImageView? = null
    private var ivBuyerNetworkPic: ImageView? = null
    private var tvPol: TextView? = null
    private var tvPod: TextView? = null
    private var tvPaymentTerms: TextView? = null
    private var tvIntercoms: TextView? = null
    private var tvRemarks: TextView? = null
    private var contractId: Int? = null
    /**
     * Holds the "data" object of the last successful load; it starts empty and is passed as a
     * string to the edit screen.
     */
    private  var dataObj: JSONObject = JSONObject()
    private var tvIssueDate: TextView? = null
    private var tvRefNo: TextView? = null
    private var tvTotal: TextView? = null
    private var tvTotalSay: TextView? = null
    private var signatureImage: ImageView?=null
    private var stampImage: ImageView?=null
    private var stampLayout: LinearLayout?=null
    private var signatureLayout: LinearLayout?=null
    /**
     * Both flags go out together in every sign/stamp update, so each tap also resends the other
     * flag's current value. They are set by the load, by a tap and by the update reply, and a
     * failed update clears them again.
     */
    private var isSignedBySeller:Boolean = false
    private var isStampedBySeller:Boolean = false
    /**
     * These mark which tap is still waiting for its update reply, so notifyError rolls back only
     * that one; both are cleared as soon as any update reply arrives.
     */
    private var signPending:Boolean = false
    private var stampPending:Boolean = false
    private var senderId:Int?=null
    private var receiverId:Int?=null
    private var progressBar: ProgressBar?=null
    /**
     * The order matters: views must be bound before replies can fill them, createObjects needs
     * mContext from onAttach, and getBundleData must run before getDuplicateData because the ids
     * go into the request URL.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view=inflater.inflate(R.layout.fragment_trade_invoice, container, false)
         bindViews(view)
         createObjects()
         getBundleData()
         getDuplicateData()
          clicks()
         conditions(view)
        return view
    }

    /**
     * Enables the two layouts only while ContractRoomActivity.CMC is true; if it is null, the !!
     * throws during view creation.
     */
    private fun conditions(view: View){
         if(ContractRoomActivity.CMC!!){
             view.findViewById<ConstraintLayout>(R.id.item12)?.isEnabled = true
             view.findViewById<ConstraintLayout>(R.id.stampLayout11)?.isEnabled = true
         }
        else{
             view.findViewById<ConstraintLayout>(R.id.item12)?.isEnabled = false
             view.findViewById<ConstraintLayout>(R.id.stampLayout11)?.isEnabled = false
         }

    }
    private fun getDuplicateData(){
        // Without a connection, only a toast is shown and no request is made, so the fields keep
        // their layout defaults.
        if(StaticFunctions.isNetworkAvailable(requireContext())){
            invoiceDuplicateVolleyRequest()
        }
        else{
            Toast.makeText(context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
        }
    }
    private  fun clicks(){
        (mContext as InvoiceTabsActivity).ivOptions?.setOnClickListener {
            val popOver= InvoiceTabPopOverDialog()
            popOver.showPopOver(mContext!!,this@TradeInvoiceDuplicateFragment, InvoiceTabsActivity.isInvoiceDuplicateOpen)
        }
        // These images are shown only after a signature or stamp exists, so tapping them just
        // reports that.
        signatureImage?.setOnClickListener {
            mContext!!.showErrorMessage("Signature is already added")
        }
        stampImage?.setOnClickListener {
            mContext!!.showErrorMessage("Stamp is already added")
        }
        signatureLayout?.setOnClickListener {
            try {
                // isCurrentSeller is null until the data has loaded; the !! then throws, and the
                // catch shows the wait message. The else branch covers both a non-seller and a
                // seller whose flag is already true.
                if (ContractRoomActivity.isCurrentSeller!! && !isSignedBySeller) {
                    setSignatureImage()
                    // The flag is set before the request is built, because
                    // updateSellerStampSignatureApi sends the current flags. Once true, a second
                    // tap falls into the else branch and no request is repeated; a failed update
                    // sets it back to false.
                    isSignedBySeller = true
                    signPending = true
                    updateSellerStampSignatureApi()
                } else {
                    mContext!!.showErrorMessage("Only seller has rights to sign and stamp")
                }
            }
            catch (e:Exception){
                mContext!!.showErrorMessage("Please wait until the data is loaded")
            }

        }
        stampLayout?.setOnClickListener {
            try {
                if (ContractRoomActivity.isCurrentSeller!! && !isStampedBySeller) {
                    // Same flow as the signature: the image shows at once, and notifyError undoes
                    // it if the update fails.
                    setStampImage()
                    isStampedBySeller = true
                    stampPending = true
                    updateSellerStampSignatureApi()
                } else {

                    mContext!!.showErrorMessage("Only seller has rights to sign and stamp")
                }
            }
            catch (e:Exception){
                mContext!!.showErrorMessage("Please wait until the data is loaded")
            }

        }
    }

    /**
     * Sends both flags in one body, for example {"sign":true,"stamp":true} when the signature
     * already existed and the stamp was just tapped. The body is posted to the update URL ending
     * in the contract id, such as ".../42/".
     */
    private fun updateSellerStampSignatureApi(){
        showProgress()
        val signObj= JSONObject()
        signObj.put("sign",isSignedBySeller)
        signObj.put("stamp",isStampedBySeller)
        Log.d("signObj",signObj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.updateTradeDuplicateStampSignUrl + contractId + "/",signObj,token!!
        )
    }

    /**
     * Swaps the tap target for the image and loads the seller's stamp path from
     * ContractRoomActivity, falling back to a placeholder drawable.
     */
    private  fun setStampImage(){
        stampImage?.show()
        stampLayout?.hide()
        StaticFunctions.glideImage(requireContext(),ContractRoomActivity.sellerStampPath,
            stampImage!!,R.drawable.ic_no_productplaceholder)
    }
    private  fun setSignatureImage(){
        signatureImage?.show()
        signatureLayout?.hide()
        StaticFunctions.glideImage(requireContext(),ContractRoomActivity.sellerSignaturePath,
            signatureImage!!,R.drawable.ic_no_productplaceholder)
    }
    /**
     * startActivityForResult uses Constants.ACTIVITY_RESULT_OK as its request code, and
     * onActivityResult reloads the invoice when this screen returns. Any exception while building
     * the intent shows the wait message instead.
     */
    private fun naviagteToEditInvoice(){
        try {
            val editData = Intent(mContext, EditTradeInvoiceDuplicateActivity::class.java)
            editData.putExtra(Constants.EXTRA_FLAG,dataObj.toString())
            editData.putExtra(Constants.CONTRACT_ID,contractId)
            editData.putExtra(Constants.SENDER_ID,senderId)
            editData.putExtra(Constants.RECEIVER_ID,receiverId)
            startActivityForResult(editData, Constants.ACTIVITY_RESULT_OK)
        }
        catch (e:Exception){
            mContext!!.showErrorMessage("Please wait until the data is loaded..")
        }
    }

    /**
     * The URL is the base followed by contractId/senderId/receiverId/, for example ".../42/7/9/";
     * ids missing from the arguments become 0 in getBundleData.
     */
    private fun invoiceDuplicateVolleyRequest() {
        val obj=JSONObject()
        obj.put("pol","")
        obj.put("pod","")
        obj.put("incoterms","")
        obj.put("remarks","")
        obj.put("payment_terms","")
        obj.put("duplicate_trade_products","")
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.contractTradeInvoiceDuplicate + contractId + "/"+senderId+"/"+receiverId+"/",obj,token!!
        )
    }

    private fun createObjects() {
        // The fragment passes itself to VolleyService and implements the reply callbacks below.
        volleyService= VolleyService(this,mContext!!)
        token= getStringFromLoginPref(mContext!!,mContext!!, "token")
        // The list starts with one blank model. If a load returns no products, the list is not
        // cleared, so the adapter shows that single blank row.
        salesArrayList = arrayListOf()
        salesArrayList?.add(ContractsSalesModel())
    }

    private fun getBundleData() {
        // Missing keys fall back to 0 instead of throwing.
        contractId=requireArguments().getInt(Constants.CONTRACT_ID,0)
        senderId=requireArguments().getInt(Constants.SENDER_ID,0)
        receiverId=requireArguments().getInt(Constants.RECEIVER_ID,0)
    }

    private fun bindViews(view: View) {
        tvSellerNetworkAddress=view.findViewById(R.id.tv_sellerNetworkAddress)
        tvSellerNetwork=view.findViewById(R.id.tv_sellerNetwork)
        tvBuyerNetworkAddress=view.findViewById(R.id.tv_buyerNetworkAddress)
        tvBuyerNetwork=view.findViewById(R.id.tv_buyerNetwork)
        ivSellerNetworkPic=view.findViewById(R.id.iv_sellerNetworkPic)
        ivBuyerNetworkPic=view.findViewById(R.id.iv_buyerNetworkPic)
        tvPol=view.findViewById(R.id.tvPol)
        tvPod=view.findViewById(R.id.tvPod)
        tvIntercoms=view.findViewById(R.id.tvIntercoms)
        rv_saleContract=view.findViewById(R.id.rv_saleContract)
        tvRemarks=view.findViewById(R.id.tvRemarks)
        tvPaymentTerms=view.findViewById(R.id.tvPaymentTerms)
        tvIssueDate=view.findViewById(R.id.tvIssueDate)
        tvRefNo=view.findViewById(R.id.tvRefNo)
        tvTotal=view.findViewById(R.id.tvTotal)
        tvTotalSay=view.findViewById(R.id.tvTotalSay)
        stampImage=view.findViewById(R.id.stampImage)
        signatureImage=view.findViewById(R.id.signatureImage)
        stampLayout=view.findViewById(R.id.stampLayout)
        signatureLayout=view.findViewById(R.id.signatureLayout)
        progressBar=view.findViewById(R.id.progressbar)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Any missing key or wrong type in the load reply throws into the catch, which only prints
        // the trace. Views after the failing line keep their old contents, but hideProgress below
        // still runs.
        if(url.contains(Urls.contractTradeInvoiceDuplicate)){
            try {
                Log.d("response",response.toString())
                val jsonObject = response!!.getJSONObject("data")
                dataObj=jsonObject
                // These six keys allow null or absence and fall back to an empty string; the
                // receiver logo is read from the key "receiverlogo".
                val senderCompany = if (!dataObj.isNull("senderCompany")) dataObj.getString("senderCompany") else ""
                val senderLogo = if (!dataObj.isNull("senderLogo")) dataObj.getString("senderLogo") else ""
                val receiverCompany =if (!dataObj.isNull("receiverCompany")) dataObj.getString("receiverCompany") else ""
                val receiverLogo =if (!dataObj.isNull("receiverlogo")) dataObj.getString("receiverlogo") else ""
                val buyerNoAddress =if (!dataObj.isNull("receiverAddress")) dataObj.getString("receiverAddress") else ""
                val senderNoAddress =if (!dataObj.isNull("senderAddress")) dataObj.getString("senderAddress") else ""

                tvPol!!.text= StaticFunctions.nullCheckString(dataObj.getString("pol"))
                tvPod!!.text= StaticFunctions.nullCheckString(dataObj.getString("pod"))
                tvIntercoms!!.text= StaticFunctions.nullCheckString(dataObj.getString("incoterms"))
                dataObj.getString("issueDate")
                tvPaymentTerms?.text=dataObj.getString("paymentTerms")

                // The load overwrites the flags only when the sender keys are present, and the
                // images are shown for any flag that ends up true, whichever step set it.
                if (dataObj.has("is_sender_signed")) {
                    isSignedBySeller = dataObj.getBoolean("is_sender_signed")
                }
                if (dataObj.has("is_sender_stamped")) {
                    isStampedBySeller = dataObj.getBoolean("is_sender_stamped")
                }
                if (isSignedBySeller) {
                    setSignatureImage()
                }
                if (isStampedBySeller) {
                    setStampImage()
                }

                tvRemarks?.text=(dataObj.getString("remarks"))
                val contract = dataObj.getJSONObject("contract")
                val quotation = contract.getJSONObject("quotation")
                val quotationAmountArray = quotation.getJSONArray("quotationAmount")
                // Each entry overwrites the issue date and both totals, so with several entries
                // only the last one stays on screen.
                if (quotationAmountArray.length() > 0) {
                    for (j in 0 until quotationAmountArray.length()) {
                        val indVQuotationAmountObj = quotationAmountArray.getJSONObject(j)
                        tvIssueDate?.text = StaticFunctions.dateConvert(indVQuotationAmountObj.getString("createdAt"))
                        // The amount keeps its fraction, said digit by digit after "Point".
                        val totalAmount = indVQuotationAmountObj.getString("amount").toBigDecimal()
                        val totalCurrency = indVQuotationAmountObj.getString("currency")
                        tvTotal?.text = "${totalAmount.toPlainString()} $totalCurrency"
                        tvTotalSay?.text=  StaticFunctions.convertNumberToWords(totalAmount) + " " + totalCurrency
                    }
                }
                tvRefNo?.text = quotation.getString("reference_no")
                // For a "Buy" quotation, the receiver's company, address and logo fill the seller
                // side and the sender's fill the buyer side. Any other trade type puts the sender
                // on the seller side. The placeholder drawable also differs between the two
                // branches.
                if(quotation.getString("trade_type")=="Buy"){
                    tvSellerNetworkAddress!!.text=buyerNoAddress
                    tvSellerNetwork!!.text=receiverCompany
                    StaticFunctions.glideImage(mContext?.applicationContext,receiverLogo,ivSellerNetworkPic!!,R.drawable.ic_group)
                    tvBuyerNetworkAddress!!.text=senderNoAddress
                    tvBuyerNetwork!!.text=senderCompany
                    StaticFunctions.glideImage(mContext?.applicationContext,senderLogo,ivBuyerNetworkPic!!,R.drawable.ic_group)
                } else{
                    tvSellerNetworkAddress!!.text=senderNoAddress
                    tvSellerNetwork!!.text=senderCompany
                    StaticFunctions.glideImage(mContext?.applicationContext,senderLogo,ivSellerNetworkPic!!,R.drawable.ic_defualt_network)
                    tvBuyerNetworkAddress!!.text=buyerNoAddress
                    tvBuyerNetwork!!.text=receiverCompany
                    StaticFunctions.glideImage(mContext?.applicationContext,receiverLogo,ivBuyerNetworkPic!!,R.drawable.ic_defualt_network)
                }
                val jsonArray: JSONArray = dataObj.getJSONArray("duplicate_trade_products")
                // The list is cleared only when products arrive, so an empty array keeps whatever
                // the list already holds.
                if (jsonArray.length() > 0) {
                    salesArrayList?.clear()
                    for (j in 0 until jsonArray.length()) {
                        val model = ContractsSalesModel()
                        val indVProductObj = jsonArray.getJSONObject(j)

                        model.productName = indVProductObj.getString("name")
                        model.hsCode = indVProductObj.getString("hs_code")
                        model.description=  indVProductObj.getString("description")
                        model.marks=  indVProductObj.getString("marks")
                        model.currency=  indVProductObj.getString("currency")
                        model.measurementUnit=  indVProductObj.getString("measurement_unit")
                        model.quantity= indVProductObj.getInt("quantity")
                        // unitPrice is parsed from a string as BigDecimal, so "12.50" keeps its
                        // scale. A non-numeric string throws into the catch, and setAdapter is
                        // skipped for this reply.
                        model.unitPrice= indVProductObj.getString("unit_price").toBigDecimal()

                        indVProductObj.getInt("total_price")
                        indVProductObj.getString("created_at")
                        indVProductObj.getString("modified_at")
                        indVProductObj.getString("invoice")

                        salesArrayList!!.add(model)
                    }
                }
                // Each load builds and attaches a new adapter and layout manager over the current
                // list.
                setAdapter()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The update reply clears both pending flags first, so a later failed update cannot roll
        // back this tap. The reply's seller keys then replace both flags; if parsing fails, the
        // flags keep the values set by the tap and no message is shown.
        if(url.contains(Urls.updateTradeDuplicateStampSignUrl)){
            signPending = false
            stampPending = false
            try {
                val dataObj = response!!.getJSONObject("data")
                isSignedBySeller= dataObj.getBoolean("is_seller_signed")
                isStampedBySeller= dataObj.getBoolean("is_seller_stamped")
                mContext!!.showSuccessMessage(getString(R.string.updated))
            }
            catch (e:Exception){
            }
        }
        hideProgress()
    }
    private fun showProgress(){
        progressBar?.show()
    }
    private fun hideProgress(){
        // Hides the bar only when it is visible; every reply callback ends here.
        if((progressBar?.let { it.visibility == View.VISIBLE })!!){
            progressBar?.hide()
        }
    }
    private fun setAdapter(){
        // The adapter shares salesArrayList with this fragment, which fills the list before each
        // call.
        val adapter = TradeInvoiceAdapter(mContext,salesArrayList)
        val manager = LinearLayoutManager(mContext)
        rv_saleContract?.layoutManager= manager
        rv_saleContract?.adapter= adapter
    }


    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        showErrorBody(error)
        // Example: if a stamp update fails, stampPending is still true, so the stamp flag goes
        // back to false and the tap target reappears, while a signature that was not pending stays
        // as it was.
        if (url.contains(Urls.updateTradeDuplicateStampSignUrl)) {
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
            signPending = false
            stampPending = false
        }
        hideProgress()
    }
    override fun editInvoice() {
        naviagteToEditInvoice()
    }
    override fun showInvoicePdf() {
        getDownloadPermissions()
    }

    /**
     * Asks the host activity for storage read and write permissions, with Constants.DOWNLOAD as
     * the caller name that permissionGranted checks.
     */
    private fun getDownloadPermissions(){
        val permissions=arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        (mContext as InvoiceTabsActivity).getPermission(mContext as InvoiceTabsActivity,permissions, this,Constants.DOWNLOAD)
    }

    override fun permissionGranted(callerName: String) {
        // Other caller names are ignored.
        if(callerName== Constants.DOWNLOAD){
            hitPdfApi()
        }
    }
    private fun hitPdfApi(){
        mContext?.showSuccessMessage(getString(R.string.download_started))
        // The flag on InvoiceTabsActivity picks either the duplicate or the original invoice PDF
        // endpoint; both append the contract id and use the same token.
        if(InvoiceTabsActivity.isInvoiceDuplicateOpen){
            volleyService?.getPdfVolley(Urls.createTradeInvoiceDuplicatePdfUrl + contractId + "/", token!!)
        }
        else{
            volleyService?.getPdfVolley(Urls.createTradeInvoicePdfUrl + contractId + "/", token!!)
        }
    }
    /**
     * The duplicate PDF is saved under the contract's reference number plus " duplicate", and the
     * original under the bare reference number. Any exception, such as a null reference number or
     * body, is caught without a message.
     */
    override fun notifyPdfSuccess(response: ByteArray?,url: String) {
        Log.d("PDF",response.toString())
        try {
            if(url.contains(Urls.createTradeInvoiceDuplicatePdfUrl)){
                 val files = StaticFunctions.downloadPdf(
                     mContext!!, ContractRoomActivity.referenceNumber!!+" duplicate",
                    response!!)
                StaticFunctions.showAlert(
                    mContext!!,
                    files,
                    ContractRoomActivity.referenceNumber!!+" duplicate"
                )
            }
            else if(url.contains(Urls.createTradeInvoicePdfUrl)){
                val files = StaticFunctions.downloadPdf(
                    mContext!!, ContractRoomActivity.referenceNumber!!,
                    response!!)
                StaticFunctions.showAlert(
                    mContext!!,
                    files,
                    ContractRoomActivity.referenceNumber!!
                )
            }

        }
        catch (e:Exception){
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked. Any return with data and this result code clears the
        // products and reloads, so if the reload returns an empty product array, no rows are
        // shown.
        if(data!=null && resultCode== Constants.ACTIVITY_RESULT_OK){
            salesArrayList?.clear()
            invoiceDuplicateVolleyRequest()
        }
    }

}
