/*
 * Shows a services invoice for one contract and lets the seller sign and stamp it. onCreateView
 * reads the contract, sender and receiver ids from the arguments and requests contract details
 * with Volley. The String notifySuccess fills the seller and buyer panels, works out whether the
 * logged-in employee is seller, buyer or viewer, and lists the service rates. It then requests the
 * sign/stamp status, which fills isSignedBySeller and isStampedBySeller. The seller's taps on the
 * signature or stamp areas set a flag, show the image and PUT both flags; the JSONObject
 * notifySuccess stores the flags the server returns. A PDF download from the options dialog runs
 * only after the host activity reports that storage permissions were granted.
 */
package com.tech.hailu.fragments.contractsfragments.servicesfragments

import android.Manifest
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.services.ServicesInvoiceTabsActivity
import com.tech.hailu.adapters.ServicesInvoiceAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.InvoiceTabPopOverDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ServicesInvoiceModel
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

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

/**
 * VolleyService is built with this fragment as its listener, so every response comes back to
 * notifySuccess, notifyError or notifyPdfSuccess and is told apart by URL substring; the invoice
 * dialog and the permission request also call back into this class.
 */
class ServicesInvoiceFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IInvoiceClicks,
    Communicator.IRunTimePermissions {

    /**
     * Set in onAttach; createObjects, the click handlers and the response handlers all
     * force-unwrap it, so they only work while the fragment is attached.
     */
    private var mContext: Context? = null
    private var tv_sellerNetwork: TextView? = null
    private var tv_sellerNetworkAddress: TextView? = null
    private var tv_buyerNetwork: TextView? = null
    private var tv_buyerNetworkAddress: TextView? = null
    private var tvRefNo: TextView? = null
    private var tvIssueDate: TextView? = null
    private var tvPaymentTerms: TextView? = null
    private var tvServiceArea: TextView? = null
    private var tvTotalSay: TextView? = null
    private var tvRemarks: TextView? = null
    private var tvTotal: TextView? = null
    private var servicesArray: ArrayList<ServicesInvoiceModel>? = null
    private var rv_saleContract: RecyclerView? = null
    /**
     * Compared with the sender and receiver user ids from the details response to choose
     * currentIs.
     */
    private var mEmployeeId: Int? = null
    private var token: String? = null
    private var volleyService: VolleyService? = null
    private var stampImage: ImageView? = null
    private var signatureImage: ImageView? = null
    private var iv_sellerNetworkPic: CircleImageView? = null
    private var iv_buyerNetworkPic: CircleImageView? = null
    private var stampLayout: LinearLayout? = null
    private var signatureLayout: LinearLayout? = null
    private var stampLayout11: ConstraintLayout? = null
    private var item12: ConstraintLayout? = null
    private var liSignStamp: ConstraintLayout? = null
    private var contractId: Int? = null
    private var senderId: Int? = null
    private var receiverId: Int? = null
    /**
     * Empty until the details response sets "Buyer", "Seller" or "Viewer", so sign or stamp taps
     * before then fall into the "Only seller" message.
     */
    private var currentIs: String = ""
    private var progressBar: ProgressBar? = null
    /**
     * The seller's signature and stamp image paths: taken from the receiver company when the trade
     * type is "Buy" and from the sender company otherwise.
     */
    private var sellerSiganturePath = ""
    private var sellerStampPath = ""
    /**
     * Null until the sign/stamp status or update response arrives; the click handlers force-unwrap
     * these flags, so a tap in that gap throws and is caught as "Please wait until the data is
     * loaded".
     */
    private var isSignedBySeller: Boolean? = null
    private var isStampedBySeller: Boolean? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are bound first and createObjects runs before getBundleData and
        // getContractDetails, because the request needs volleyService, the token and the ids that
        // go into its URL.
        val view = inflater.inflate(R.layout.fragment_services_invoice, container, false)
        bindViews(view)
        createObjects()
        getBundleData()
        getContractDetails()
        clicks()
        conditions()
        // The bar is hidden again by the response handlers.
        showProgress()
        return view
    }

    /**
     * The sign/stamp section is shown only when the static CMC flag of ContractRoomActivity is
     * true; the force-unwrap throws if that flag is still null.
     */
    private fun conditions() {
        if (ContractRoomActivity.CMC!!) {
            liSignStamp?.show()
        } else {
            liSignStamp?.hide()
        }
    }

    /**
     * The cast needs the host activity to be ServicesInvoiceTabsActivity. The dialog gets this
     * fragment as its click target, so its choices return through showInvoicePdf and editInvoice.
     */
    private fun clicks() {
        (mContext as ServicesInvoiceTabsActivity).ivOptions?.setOnClickListener {
            val dialog = InvoiceTabPopOverDialog()
            dialog.showPopOver(mContext!!, this, false)
        }
        // The images are only made visible once a signature or stamp exists, so tapping them just
        // reports that.
        signatureImage?.setOnClickListener {
            mContext!!.showErrorMessage("Signature is already added")
        }
        stampImage?.setOnClickListener {
            mContext!!.showErrorMessage("Stamp is already added")
        }
        signatureLayout?.setOnClickListener {
            try {
                // For example, with currentIs "Seller" and isSignedBySeller false the signature is
                // applied. If the status request has not returned yet, the force-unwrap throws and
                // the catch shows the wait message. Buyers and viewers get the rights message.
                if (currentIs == "Seller" && isSignedBySeller!!.not()) {
                    setSignatureImage()
                    // The flag is set before the PUT because updateSellerStampSignatureApi sends
                    // both flags as they are. The stamp flag is sent unchanged, and the server's
                    // reply later overwrites both.
                    isSignedBySeller = true
                    showProgress()
                    updateSellerStampSignatureApi()
                } else {
                    mContext!!.showErrorMessage("Only seller has rights to sign and stamp")
                }
            } catch (e: Exception) {
                mContext!!.showErrorMessage("Please wait until the data is loaded")
            }
        }
        stampLayout?.setOnClickListener {
            try {
                // Same flow as signing, but for the stamp flag and image.
                if (currentIs == "Seller" && isStampedBySeller!!.not()) {
                    setStampImage()
                    showProgress()
                    isStampedBySeller = true
                    updateSellerStampSignatureApi()
                } else {
                    mContext!!.showErrorMessage("Only seller has rights to sign and stamp")
                }
            } catch (e: Exception) {
                mContext!!.showErrorMessage("Please wait until the data is loaded")
            }
        }
    }

    /**
     * Sends the full pair of seller flags to UPDATE_INVOICE_STAMP_SIGN plus the contract id; for
     * example, contract 42 gives ".../42/". The reply goes to the JSONObject notifySuccess.
     */
    private fun updateSellerStampSignatureApi() {
        val obj = JSONObject()
        obj.put("is_seller_signed", isSignedBySeller)
        obj.put("is_seller_stamped", isStampedBySeller)
        Log.d("signObj", obj.toString())
        volleyService!!.putDataVolley(
            RequestType.JsonObjectRequest, Urls.UPDATE_INVOICE_STAMP_SIGN + contractId + "/",
            obj, token!!
        )
    }

    /**
     * Replaces the tap-to-sign layout with the image and loads sellerSiganturePath, with a
     * placeholder drawable. Both callers run only after the details response has set that path.
     */
    private fun setSignatureImage() {
        signatureImage?.show()
        signatureLayout?.hide()
        StaticFunctions.glideImage(
            requireContext(),
            sellerSiganturePath,
            signatureImage!!,
            R.drawable.ic_no_productplaceholder
        )
    }

    /**
     * Stamp counterpart of setSignatureImage, loading sellerStampPath.
     */
    private fun setStampImage() {
        stampImage?.show()
        stampLayout?.hide()
        StaticFunctions.glideImage(
            requireContext(),
            sellerStampPath,
            stampImage!!,
            R.drawable.ic_no_productplaceholder
        )
    }

    private fun getContractDetails() {
        // Without a network no request is sent.
        if (StaticFunctions.isNetworkAvailable(mContext!!)) {
            volleyRequest()
        }
    }

    /**
     * The URL appends contract, sender and receiver ids; for example, 42, 7 and 9 give
     * contratDetailsUrl + "42/7/9/". A StringRequest delivers the reply to the String
     * notifySuccess.
     */
    private fun volleyRequest() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.contratDetailsUrl + contractId + "/" + senderId +
                    "/" + receiverId + "/", token!!
        )
    }

    /**
     * Handles the PUT reply and stores the flags the server confirmed under "data". A parse
     * failure is silently ignored and shows no success message.
     */
    override fun notifySuccess(
        requestType: RequestType?, response: JSONObject?,
        url: String, netWorkResponse: Int?
    ) {
        hideProgress()
        if (url.contains(Urls.UPDATE_INVOICE_STAMP_SIGN)) {
            try {
                val responseObj = response!!.getJSONObject("data")
                isSignedBySeller = responseObj.getBoolean("is_seller_signed")
                isStampedBySeller = responseObj.getBoolean("is_seller_stamped")
                mContext!!.showSuccessMessage(getString(R.string.updated))
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Handles both String replies: contract details and sign/stamp status. Each is chosen by URL
     * substring, and the progress bar is hidden after either.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            if (url.contains(Urls.contratDetailsUrl)) {
                val obj = JSONObject(response)
                val detail = obj.getJSONObject("detail")
                // sender
                val senderObj = detail.getJSONObject("sender")
                // This local shadows the senderId field; the field stays as it was read from the
                // arguments.
                val senderId = senderObj.getInt("id")
                val company = senderObj.getJSONObject("company")
                val name = company.getString("name")
                // With org.json, get throws when the key is missing, and
                // JSONObject.NULL.equals(null) is true. So an explicit JSON null gives the
                // fallback, while a missing key sends the whole details parse to the catch.
                val imagePath = if (!company["imagePath"].equals(null)) {
                    company.getString("imagePath")
                } else null
                val city = if (!company["city"].equals(null)) {
                    company.getString("city")
                } else ""
                val stateProvince = if (!company["state_province"].equals(null)) {
                    company.getString("state_province")
                } else ""
                val country = if (!company["country"].equals(null)) {
                    company.getString("country")
                } else ""
                val senderSignaturePath = if (!company["signaturePath"].equals(null)) {
                    company.getString("signaturePath")
                } else ""
                val senderStampPath = if (!company["stampPath"].equals(null)) {
                    company.getString("stampPath")
                } else ""
                val senderUserObj = senderObj.getJSONObject("user")
                val senderUserId = senderUserObj.getInt("id")
                val senderUserDetailObj = senderUserObj.getJSONObject("user")
                val senderFirstName = senderUserDetailObj.getString("first_name")
                val senderLastName = senderUserDetailObj.getString("last_name")
                // imgUrl is a nested object whose imagePath holds the user picture.
                val senderImaeg = if (!senderUserObj["imgUrl"].equals(null)) {
                    senderUserObj.getJSONObject("imgUrl").getString("imagePath")
                } else null
                // receiver
                val receiverObj = detail.getJSONObject("receiver")
                val receiverId = receiverObj.getInt("id")
                val receiverCompany = receiverObj.getJSONObject("company")
                val receiverSignaturePath = if (!receiverCompany["signaturePath"].equals(null)) {
                    receiverCompany.getString("signaturePath")
                } else ""
                val receiverStampPath = if (!receiverCompany["stampPath"].equals(null)) {
                    receiverCompany.getString("stampPath")
                } else ""
                val receiverName = receiverCompany.getString("name")
                val receiverImagePath = if (!receiverCompany["imagePath"].equals(null)) {
                    receiverCompany.getString("imagePath")
                } else null
                val receiverCity = if (!receiverCompany["city"].equals(null)) {
                    receiverCompany.getString("city")
                } else ""
                val receiverStateProvince = if (!receiverCompany["state_province"].equals(null)) {
                    receiverCompany.getString("state_province")
                } else ""
                val receiverCountry = if (!receiverCompany["country"].equals(null)) {
                    receiverCompany.getString("country")
                } else ""
                val receiverUserObj = receiverObj.getJSONObject("user")
                val receiverUserId = receiverUserObj.getInt("id")
                val receiverUserDetailObj = receiverUserObj.getJSONObject("user")
                val receiverFirstName = receiverUserDetailObj.getString("first_name")
                val receiverLastName = receiverUserDetailObj.getString("last_name")
                val receiverImaeg = if (!receiverUserObj["imgUrl"].equals(null)) {
                    receiverUserObj.getJSONObject("imgUrl").getString("imagePath")
                } else null

                // With city "Addis", an empty state and country "ET", this gives "Addis , ,ET".
                val senderAddress = "$city ,$stateProvince ,$country"
                val receiverAddress = "$receiverCity ,$receiverStateProvince ,$receiverCountry"
                // quotation
                val quotationObj = detail.getJSONObject("quotation")
                val refNo = quotationObj.getString("reference_no")
                tvRefNo?.text = refNo
                val paymentTerms = quotationObj.getString("payment_terms")
                tvPaymentTerms?.text = paymentTerms
                val publishDate = quotationObj.getString("publish_date")
                tvIssueDate?.text = StaticFunctions.dateConvert(publishDate)
                val tradeType = quotationObj.getString("trade_type")
                // An exact, case-sensitive match; any other trade type takes the else branch.
                val isBuy = tradeType == "Buy"
                // trade type ==buy
                if (isBuy) {
                    // In a "Buy" trade the sender is the buyer and the receiver is the seller. For
                    // example, if mEmployeeId is 15 and receiverUserId is 15, currentIs becomes
                    // "Seller" and sign/stamp taps are allowed.
                    currentIs = if (mEmployeeId == senderUserId)
                        "Buyer"
                    else if (mEmployeeId == receiverUserId)
                        "Seller"
                    else "Viewer"
                    sellerSiganturePath = receiverSignaturePath
                    sellerStampPath = receiverStampPath
                    tv_sellerNetworkAddress!!.text = receiverAddress
                    tv_sellerNetwork!!.text = receiverName
                    StaticFunctions.glideImage(
                        mContext,
                        receiverImagePath,
                        iv_sellerNetworkPic!!, R.drawable.ic_group
                    )
                    tv_buyerNetworkAddress!!.text = senderAddress
                    tv_buyerNetwork!!.text = name
                    StaticFunctions.glideImage(
                        mContext,
                        imagePath,
                        iv_buyerNetworkPic!!, R.drawable.ic_group
                    )
                } else {
                    // Otherwise the sender is the seller, the roles are reversed, and a different
                    // placeholder drawable is used.
                    currentIs = if (mEmployeeId == senderUserId)
                        "Seller"
                    else if (mEmployeeId == receiverUserId)
                        "Buyer"
                    else "Viewer"
                    sellerSiganturePath = senderSignaturePath
                    sellerStampPath = senderStampPath
                    tv_sellerNetworkAddress!!.text = senderAddress
                    tv_sellerNetwork!!.text = name
                    StaticFunctions.glideImage(
                        mContext,
                        imagePath,
                        iv_sellerNetworkPic!!, R.drawable.ic_defualt_network
                    )
                    tv_buyerNetworkAddress!!.text = receiverAddress
                    tv_buyerNetwork!!.text = receiverName
                    StaticFunctions.glideImage(
                        mContext,
                        receiverImagePath,
                        iv_buyerNetworkPic!!, R.drawable.ic_defualt_network
                    )
                }
                // individual service
                if (!quotationObj["individual_service"].equals(null)) {
                    // Runs only when individual_service is not JSON null; otherwise the totals and
                    // rate list stay empty, but the sign/stamp status is still requested.
                    val individualServiceObj = quotationObj.getJSONObject("individual_service")
                    val serviceAddress = individualServiceObj.getString("service_address")
                    tvServiceArea?.text = serviceAddress
                    val totalCharges = individualServiceObj.getString("totalCharges")
                    val currency = individualServiceObj.getString("currency")
                    tvTotal?.text = "$totalCharges $currency"
                    // The total is rounded before it is put into words; for example, "1234.6"
                    // becomes 1235. Non-numeric text makes toFloat throw, which skips the rest of
                    // this branch, including the status request.
                    tvTotalSay?.text =
                        StaticFunctions.convertNumberToWords(Math.round(totalCharges.toFloat())) + " $currency"

                    val remark = individualServiceObj.getString("remarks")
                    tvRemarks?.text = remark
                    val locationArray =
                        individualServiceObj.getJSONArray("individual_service_rates")
                    // Each rate row becomes one list item whose value is the row's total_charges
                    // followed by its currency. The shared list is appended to, not cleared, so a
                    // repeated details response adds the rows again.
                    for (i in 0 until locationArray.length()) {
                        val obj = ServicesInvoiceModel()
                        val each = locationArray.getJSONObject(i)
                        val subHeading = each.getString("sub_heading")
                        obj.serviceName = subHeading
                        val chargesPerday = each.getString("total_charges")
                        val currency = each.getString("currency")
                        obj.serviceValue = "$chargesPerday $currency"
                        servicesArray?.add(obj)
                    }
                    setAdapter()
                }
                // The status request is sent only after a successful parse, so the seller's image
                // paths are set before setSignatureImage or setStampImage can use them.
                checkForSignStampApi()
            }
        } catch (e: Exception) {
        }
        // This check is outside the details try block. The status reply shows the image for each
        // flag that is true.
        if (url.contains(Urls.GET_INVOICE_STAMP_SIGN)) {
            try {
                val responseObj = JSONObject(response).getJSONObject("data")
                isSignedBySeller = responseObj.getBoolean("is_seller_signed")
                isStampedBySeller = responseObj.getBoolean("is_seller_stamped")
                if (isSignedBySeller!!) setSignatureImage()
                if (isStampedBySeller!!) setStampImage()
            } catch (e: Exception) {

            }

        }
        hideProgress()

    }

    /**
     * The reply arrives as a String and is handled by the GET_INVOICE_STAMP_SIGN branch above.
     */
    private fun checkForSignStampApi() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.GET_INVOICE_STAMP_SIGN + contractId + "/", token!!
        )
    }

    /**
     * Builds a new adapter over the shared servicesArray on each call.
     */
    private fun setAdapter() {
        val adapter = ServicesInvoiceAdapter(mContext, servicesArray)
        val linearLayoutManager =
            LinearLayoutManager(mContext)

        rv_saleContract?.layoutManager = linearLayoutManager
        rv_saleContract?.adapter = adapter
    }

    /**
     * Serves every request in this class: the error body is shown through BaseFragment and the
     * progress bar is hidden.
     */
    override fun notifyError(
        requestType: RequestType?, error: VolleyError?,
        url: String, netWorkResponse: Int?
    ) {
        showErrorBody(error)
        hideProgress()
    }

    private fun getBundleData() {
        // requireArguments throws when the fragment has no arguments. A missing key gives 0, which
        // then goes into the request URLs.
        contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
        senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)
    }

    private fun createObjects() {
        // The token and employee id come from the login preferences; each force-unwrap needs
        // onAttach to have run.
        volleyService = VolleyService(this, mContext!!)
        token = getStringFromLoginPref(
            mContext!!,
            mContext!!, "token"
        )
        mEmployeeId = getIntFromLoginPref(
            mContext!!,
            requireActivity(), "myEmployId"
        )
        servicesArray = ArrayList()
    }

    private fun bindViews(view: View?) {
        liSignStamp = view?.findViewById(R.id.liSignStamp)
        item12 = view?.findViewById(R.id.item12)
        stampLayout11 = view?.findViewById(R.id.stampLayout11)
        iv_sellerNetworkPic = view?.findViewById(R.id.iv_sellerNetworkPic)
        iv_buyerNetworkPic = view?.findViewById(R.id.iv_buyerNetworkPic)
        progressBar = view?.findViewById(R.id.service_prog_bar)
        tv_sellerNetwork = view?.findViewById(R.id.tv_sellerNetwork)
        tv_sellerNetworkAddress = view?.findViewById(R.id.tv_sellerNetworkAddress)
        tv_buyerNetwork = view?.findViewById(R.id.tv_buyerNetwork)
        tv_buyerNetworkAddress = view?.findViewById(R.id.tv_buyerNetworkAddress)
        tvRefNo = view?.findViewById(R.id.tvRefNo)
        tvIssueDate = view?.findViewById(R.id.tvIssueDate)
        tvServiceArea = view?.findViewById(R.id.tvServiceArea)
        tvTotalSay = view?.findViewById(R.id.tvTotalSay)
        tvTotal = view?.findViewById(R.id.tvTotal)
        tvPaymentTerms = view?.findViewById(R.id.tvPaymentTerms)
        tvRemarks = view?.findViewById(R.id.tvRemarks)
        rv_saleContract = view?.findViewById(R.id.rv_saleContract)
        stampImage = view?.findViewById(R.id.stampImage)
        signatureImage = view?.findViewById(R.id.signatureImage)
        stampLayout = view?.findViewById(R.id.stampLayout)
        signatureLayout = view?.findViewById(R.id.signatureLayout)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * A PDF choice from the dialog only asks for permissions; the download starts in
     * permissionGranted.
     */
    override fun showInvoicePdf() {
        getDownloadPermissions()
    }

    override fun editInvoice() {

    }

    /**
     * The host activity handles the request and reports back through IRunTimePermissions with the
     * DOWNLOAD tag.
     */
    private fun getDownloadPermissions() {
        val perms: Array<String> = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        (mContext as ServicesInvoiceTabsActivity).getPermission(
            mContext as ServicesInvoiceTabsActivity,
            perms,
            this,
            Constants.DOWNLOAD
        )
    }

    override fun permissionGranted(callerName: String) {
        // Only the DOWNLOAD tag starts the download.
        if (callerName == Constants.DOWNLOAD) {
            hitPdfApi()
        }
    }

    override fun permissionDenied(callerName: String) {
        super.permissionDenied(callerName)
    }

    /**
     * The "started" message shows before the request is sent; the bytes arrive in
     * notifyPdfSuccess.
     */
    private fun hitPdfApi() {
        mContext?.showSuccessMessage(getString(R.string.download_started))
        volleyService?.getPdfVolley(
            Urls.createServicesInvoicePdfUrl + contractId + "/",
            token!!
        )
    }

    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        Log.d("PDF", response.toString())
        try {
            if (url.contains(Urls.createServicesInvoicePdfUrl)) {
                // The file is named from ContractRoomActivity's static referenceNumber. A null
                // reference number or null body throws and is silently caught, so no alert is
                // shown.
                val file = StaticFunctions.downloadPdf(
                    mContext!!,
                    ContractRoomActivity.referenceNumber!!,
                    response!!
                )
                StaticFunctions.showAlert(
                    mContext!!,
                    file,
                    ContractRoomActivity.referenceNumber!!
                )
            }
        } catch (e: Exception) {

        }
    }

    private fun showProgress() {
        progressBar?.show()
    }

    private fun hideProgress() {
        progressBar?.hide()
    }

}
