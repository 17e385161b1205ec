/*
 * Shows the trade invoice for one contract and lets the seller side add its company signature and
 * stamp. On creation it reads the contract id from the arguments and GETs the invoice list. The
 * String reply fills the company cards, quotation fields, totals, trade points and product rows,
 * and works out from the trade type and the logged-in employee id whether the user is Seller,
 * Buyer or Viewer. When the quotation has a trade, it then GETs the sign/stamp status, whose flags
 * decide which images show. Tapping the signature or stamp area shows the image, sets the flag and
 * PUTs both flags; an error undoes this and fetches the status again.
 */
package com.tech.hailu.fragments.contractsfragments.tradeFragments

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
import com.tech.hailu.adapters.TradeInvoiceAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsSalesModel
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

import org.json.JSONArray
import org.json.JSONObject

class TradeInvoiceFragment : BaseFragment(), Communicator.IVolleResult {

    private var tvSellerNetworkAddress: TextView? = null
    private var tvSellerNetwork: TextView? = null
    private var tvBuyerNetworkAddress: TextView? = null
    private var tvBuyerNetwork: TextView? = null
    private var ivSellerNetworkPic: ImageView? = null
    private var ivBuyerNetworkPic: ImageView? = null
    private var tvPol: TextView? = null
    private var tvPod: TextView? = null
    private var tvIntercoms: TextView? = null
    private var rv_saleContract: RecyclerView? = null
    private var stampImage: ImageView? = null
    private var signatureImage: ImageView? = null
    private var stampLayout: LinearLayout? = null
    private var signatureLayout: LinearLayout? = null

    private var tvRefNo: TextView? = null
    private var tvTotal: TextView? = null
    private var tvTotalSay: TextView? = null
    private var tvRemarks: TextView? = null
    private var tvPaymentTerms: TextView? = null
    private var tvIssueDate: TextView? = null
    private var progressBar: ProgressBar? = null


    private var contractId: Int? = null
    private var senderId: Int? = null
    private var receiverId: Int? = null
    private var mContext: Context? = null
    private var token: String? = null
    private var volleyService: VolleyService? = null
    /**
     * Product rows handed to TradeInvoiceAdapter; rows are only appended in the shown code, so
     * every detail entry in a reply adds its products to the same list.
     */
    private var salesArrayList: ArrayList<ContractsSalesModel>? = null

    /**
     * Null means the status is not known yet: before the status reply, and again after a failed
     * update. The tap handlers rely on this, because `!!` on null throws there.
     */
    private var isSignedBySeller: Boolean? = null
    private var isStampedBySeller: Boolean? = null
    /**
     * Set from the invoice reply to "Seller", "Buyer" or "Viewer"; it stays empty until that reply
     * is parsed, so earlier taps fall into the "Only seller" message.
     */
    private var currentIs = ""
    /**
     * Paths of the company that acts as seller for this trade type, which on a "Buy" trade is the
     * receiver's company; they feed setSignatureImage and setStampImage.
     */
    private var sellerSiganturePath = ""
    private var sellerStampPath = ""
    /**
     * Read from the login preferences and compared with the sender and receiver ids to decide
     * currentIs.
     */
    private var mEmployeeId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_trade_invoice, container, false)
        // Order matters: createObjects needs mContext from onAttach, getBundleData must set
        // contractId before getInvoiceData puts it in the URL, and clicks needs the views bound
        // first.
        bindViews(view)
        createObjects()
        getBundleData()
        // Sends the request only; the reply comes back later through the String notifySuccess.
        getInvoiceData()
        clicks()
        conditions()
        return view
    }

    /**
     * Enables or disables the two layouts found by id under the fragment's current view, depending
     * on the ContractRoomActivity.CMC flag.
     */
    private fun conditions() {

        if (ContractRoomActivity.CMC!!) {
            view?.findViewById<ConstraintLayout>(R.id.item12)?.isEnabled =
                true
            view?.findViewById<ConstraintLayout>(R.id.stampLayout11)?.isEnabled =
                true
        } else {
            view?.findViewById<ConstraintLayout>(R.id.item12)?.isEnabled =
                false
            view?.findViewById<ConstraintLayout>(R.id.stampLayout11)?.isEnabled =
                false
        }

    }

    /**
     * Wires the four tap targets. Each image is visible only after its item is added, so tapping
     * it shows a notice; the layouts are the places to tap to add the item.
     */
    private fun clicks() {
        signatureImage?.setOnClickListener {
            showErrorMessage(mContext!!, "Signature is already added")
        }
        stampImage?.setOnClickListener {
            showErrorMessage(mContext!!, "Stamp is already added")
        }
        signatureLayout?.setOnClickListener {
            try {
                // The signing branch runs only for the seller side and only if not yet signed.
                // When currentIs is "Seller" but the flag is still null, `!!` throws and the catch
                // shows the wait message. Example: the invoice has loaded but the status reply has
                // not, so the tap shows "Please wait".
                if (currentIs == "Seller" && !isSignedBySeller!!) {
                    // The image is shown and the flag set before the server answers; notifyError
                    // reverts both if the PUT fails.
                    setSignatureImage()
                    isSignedBySeller = true
                    updateSellerStampSignatureApi()
                } else showErrorMessage(mContext!!, "Only seller has rights to sign and stamp")
            } catch (e: Exception) {
                showErrorMessage(mContext!!, "Please wait until the data is loaded")
            }
        }
        // Same rules as the signature handler, using the stamp flag and stamp image.
        stampLayout?.setOnClickListener {
            try {
                if (currentIs == "Seller" && !isStampedBySeller!!) {
                    setStampImage()
                    isStampedBySeller = true
                    updateSellerStampSignatureApi()
                } else showErrorMessage(mContext!!, "Only seller has rights to sign and stamp")
            } catch (e: Exception) {
                showErrorMessage(mContext!!, "Please wait until the data is loaded")
            }
        }
    }

    /**
     * Swaps the tap layout for the image and loads sellerStampPath into it, with the product
     * placeholder drawable as fallback.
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

    /**
     * Counterpart of setStampImage for the signature, loading sellerSiganturePath.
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
     * PUTs both flags together, so signing sends the current stamp flag along with it; the reply
     * reaches the JSONObject notifySuccess and a failure reaches notifyError.
     */
    private fun updateSellerStampSignatureApi() {
        showProgress()
        val signObj = JSONObject()
        signObj.put("is_seller_signed", isSignedBySeller)
        signObj.put("is_seller_stamped", isStampedBySeller)
        Log.d("signObj", signObj.toString())
        volleyService!!.putDataVolley(
            RequestType.JsonObjectRequest,
            Urls.UPDATE_INVOICE_STAMP_SIGN + contractId + "/",
            signObj,
            token!!
        )
    }

    /**
     * Without a network it shows a toast only, so nothing on the invoice is filled in and the
     * flags stay null.
     */
    private fun getInvoiceData() {
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            contractDetailVolleyRequest()
        } else {
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Fetches the stored sign/stamp flags for this contract. It is called after the invoice's
     * trade is parsed and again after a failed update.
     */
    private fun checkForSignStampApi() {
        showProgress()
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.GET_INVOICE_STAMP_SIGN + contractId + "/",
            token!!
        )
    }

    private fun contractDetailVolleyRequest() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.contractInvoiceListUrl + contractId + "/",
            token!!
        )

    }

    /**
     * token and volleyService must exist before any request; `this` is passed so that all replies
     * come back to this fragment's notify methods.
     */
    private fun createObjects() {
        volleyService = VolleyService(this, mContext!!)
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
        salesArrayList = arrayListOf()
        mEmployeeId = getIntFromLoginPref(mContext!!, requireActivity(), "myEmployId")
    }

    /**
     * A missing argument gives 0, so the request URLs would end in "0/".
     */
    private fun getBundleData() {
        contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
        senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)
    }

    private fun bindViews(view: View) {
        tvSellerNetworkAddress = view.findViewById(R.id.tv_sellerNetworkAddress)
        tvSellerNetwork = view.findViewById(R.id.tv_sellerNetwork)
        tvBuyerNetworkAddress = view.findViewById(R.id.tv_buyerNetworkAddress)
        tvBuyerNetwork = view.findViewById(R.id.tv_buyerNetwork)
        ivSellerNetworkPic = view.findViewById(R.id.iv_sellerNetworkPic)
        ivBuyerNetworkPic = view.findViewById(R.id.iv_buyerNetworkPic)
        tvPol = view.findViewById(R.id.tvPol)
        tvPod = view.findViewById(R.id.tvPod)
        tvIntercoms = view.findViewById(R.id.tvIntercoms)
        rv_saleContract = view.findViewById(R.id.rv_saleContract)
        stampImage = view.findViewById(R.id.stampImage)
        signatureImage = view.findViewById(R.id.signatureImage)
        stampLayout = view.findViewById(R.id.stampLayout)
        signatureLayout = view.findViewById(R.id.signatureLayout)
        tvRefNo = view.findViewById(R.id.tvRefNo)
        tvTotal = view.findViewById(R.id.tvTotal)
        tvTotalSay = view.findViewById(R.id.tvTotalSay)
        tvRemarks = view.findViewById(R.id.tvRemarks)
        tvPaymentTerms = view.findViewById(R.id.tvPaymentTerms)
        tvIssueDate = view.findViewById(R.id.tvIssueDate)
        progressBar = view.findViewById(R.id.progressbar)
    }

    /**
     * mContext is set here, before onCreateView runs, and the later `mContext!!` calls depend on
     * it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Receives JSON object replies, of which this fragment handles only the stamp/sign update. The
     * server's flags overwrite the local ones, but the images keep what the tap handler showed.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        hideProgress()
        if (url.contains(Urls.UPDATE_INVOICE_STAMP_SIGN)) {
            val dataObj = response!!.getJSONObject("data")
            isSignedBySeller = dataObj.getBoolean("is_seller_signed")
            isStampedBySeller = dataObj.getBoolean("is_seller_stamped")
            showSuccessMessage(mContext!!, getString(R.string.updated))
        }
    }

    /**
     * Receives String replies and tells the invoice list and the sign/stamp status apart by a
     * substring of the URL.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        hideProgress()
        if (url.contains(Urls.contractInvoiceListUrl)) {

            val jsonObj = JSONObject(response)
            val jsonArray = jsonObj.getJSONArray("detail")
            val jsonArrayCount = jsonArray.length()
            // loop for jsonArray
            for (i in 0 until jsonArrayCount) {
                // Each detail entry overwrites the same text views, so with several entries the
                // screen shows the last one, while products from all of them collect in
                // salesArrayList.
                val jsonObject = jsonArray.getJSONObject(i)
                val contractObj = jsonObject.getJSONObject("contract")
                val sellerObj = contractObj.getJSONObject("sender")
                //sellerObj
                val sellerId = sellerObj.getInt("id")
                val sellerCompanyObj = sellerObj.getJSONObject("company")
                // With org.json, `get` returns JSONObject.NULL for a JSON null, and NULL equals
                // null, so these checks turn JSON nulls into "" or null; a missing key still
                // throws.
                val sellerSiganturePath =
                    if (!sellerCompanyObj.get("signaturePath").equals(null)) sellerCompanyObj.getString(
                        "signaturePath"
                    ) else ""
                val sellerStampPath =
                    if (!sellerCompanyObj.get("stampPath").equals(null)) sellerCompanyObj.getString(
                        "stampPath"
                    ) else ""
                val sellerCompName = sellerCompanyObj.getString("name")
                // Stays null instead of "" when the JSON value is null; it is passed straight to
                // glideImage, which receives the fallback drawable as well.
                val sellerCompPic =
                    if (!sellerCompanyObj.get("imagePath").equals(null)) sellerCompanyObj.getString(
                        "imagePath"
                    ) else null
                val sellerCity =
                    if (!sellerCompanyObj.get("city").equals(null)) sellerCompanyObj.getString("city") else ""
                val sellerState =
                    if (!sellerCompanyObj.get("state_province").equals(null)) sellerCompanyObj.getString(
                        "state_province"
                    ) else ""
                val sellerCountry =
                    if (!sellerCompanyObj.get("country").equals(null)) sellerCompanyObj.getString("country") else ""
                val sellerUserObj = sellerObj.getJSONObject("user")
                val sellerSubUserObj = sellerUserObj.getJSONObject("user")
                val sellerFirstName = sellerSubUserObj.getString("first_name")
                val sellerLastName = sellerSubUserObj.getString("last_name")
                // The profile picture sits one level deeper, under imgUrl.imagePath.
                val sellerProfilePic =
                    if (!sellerUserObj.get("imgUrl").equals(null)) sellerUserObj.getJSONObject("imgUrl")
                        .getString("imagePath") else null


                //receiverObj
                val buyerObj = contractObj.getJSONObject("receiver")
                val buyerId = buyerObj.getInt("id")
                val buyerCompanyObj = buyerObj.getJSONObject("company")
                val buyerSiganturePath =
                    if (!buyerCompanyObj.get("signaturePath").equals(null)) buyerCompanyObj.getString(
                        "signaturePath"
                    ) else ""
                val buyerStampPath =
                    if (!buyerCompanyObj.get("stampPath").equals(null)) buyerCompanyObj.getString(
                        "stampPath"
                    ) else ""
                val buyerCompName = buyerCompanyObj.getString("name")
                val buyerCompPic =
                    if (!buyerCompanyObj.get("imagePath").equals(null)) buyerCompanyObj.getString(
                        "imagePath"
                    ) else null
                val buyerCity =
                    if (!buyerCompanyObj.get("city").equals(null)) buyerCompanyObj.getString("city") else ""
                val buyerState =
                    if (!buyerCompanyObj.get("state_province").equals(null)) buyerCompanyObj.getString(
                        "state_province"
                    ) else ""
                val buyerCountry =
                    if (!buyerCompanyObj.get("country").equals(null)) buyerCompanyObj.getString("country") else ""
                val buyerUserObj = buyerObj.getJSONObject("user")
                val buyerSubUserObj = buyerUserObj.getJSONObject("user")
                val buyerFirstName = buyerSubUserObj.getString("first_name")
                val buyerLastName = buyerSubUserObj.getString("last_name")
                val buyerProfilePic =
                    if (!buyerUserObj.get("imgUrl").equals(null)) buyerUserObj.getJSONObject("imgUrl")
                        .getString("imagePath") else null


                //quo
                val quoObj = contractObj.getJSONObject("quotation")
                val referenceNo = quoObj.getString("reference_no")
                tvRefNo?.text = referenceNo

                val paymentTerms = quoObj.getString("payment_terms")
                tvPaymentTerms?.text = paymentTerms

                val remarks = quoObj.getString("remarks")
                tvRemarks?.text = remarks

                // On "Buy" the receiver acts as seller. Example: employee 7 with sender id 7
                // becomes "Buyer", the receiver's company paths become the seller paths, and the
                // receiver's company fills the seller card. Any other trade type keeps the sender
                // as seller.
                if (quoObj.getString("trade_type") == "Buy") {
                    // on a buy trade the receiver is the seller
                    currentIs = if (mEmployeeId != null && mEmployeeId == sellerId) "Buyer"
                    else if (mEmployeeId != null && mEmployeeId == buyerId) "Seller"
                    else "Viewer"

                    this.sellerSiganturePath = buyerSiganturePath
                    this.sellerStampPath = buyerStampPath


                    // On "Buy" the seller card shows the receiver's company and the buyer card the
                    // sender's, with ic_group as the fallback image.
                    tvSellerNetworkAddress!!.text =
                        "$buyerCity $buyerState $buyerCountry"
                    tvSellerNetwork!!.text = buyerCompName
                    StaticFunctions.glideImage(
                        mContext?.applicationContext,
                        buyerCompPic,
                        ivSellerNetworkPic!!,
                        R.drawable.ic_group
                    )


                    tvBuyerNetworkAddress!!.text =
                        "$sellerCity $sellerState $sellerCountry"
                    tvBuyerNetwork!!.text = sellerCompName
                    StaticFunctions.glideImage(
                        mContext?.applicationContext,
                        sellerCompPic,
                        ivBuyerNetworkPic!!,
                        R.drawable.ic_group
                    )

                } else {
                    // Any trade type other than "Buy": the sender is the seller, both cards are
                    // filled as sent, and ic_defualt_network is the fallback image.
                    currentIs = if (mEmployeeId != null && mEmployeeId == sellerId) "Seller"
                    else if (mEmployeeId != null && mEmployeeId == buyerId) "Buyer"
                    else "Viewer"

                    this.sellerSiganturePath = sellerSiganturePath
                    this.sellerStampPath = sellerStampPath

                    tvSellerNetworkAddress!!.text =
                        "$sellerCity $sellerState $sellerCountry"
                    tvSellerNetwork!!.text = sellerCompName
                    StaticFunctions.glideImage(
                        mContext?.applicationContext,
                        sellerCompPic,
                        ivSellerNetworkPic!!,
                        R.drawable.ic_defualt_network
                    )

                    tvBuyerNetworkAddress!!.text =
                        "$buyerCity $buyerState $buyerCountry"
                    tvBuyerNetwork!!.text = buyerCompName
                    StaticFunctions.glideImage(
                        mContext?.applicationContext,
                        buyerCompPic,
                        ivBuyerNetworkPic!!,
                        R.drawable.ic_defualt_network
                    )
                }
                //quoAmt
                val quoAmtArray = quoObj.getJSONArray("quotationAmount")
                // An empty quotationAmount leaves the issue date and totals as they were; with
                // several amounts each one overwrites the last.
                if (quoAmtArray.length() > 0) {
                    val quoAmtCount = quoAmtArray.length()
                    // loop for jsonArray
                    for (j in 0 until quoAmtCount) {
                        val quoAmtObj = quoAmtArray.getJSONObject(j)
                        val issueDate = quoAmtObj.getString("createdAt")
                        // The issue date is taken from the amount entry's createdAt and formatted
                        // by StaticFunctions.dateConvert.
                        tvIssueDate?.text = StaticFunctions.dateConvert(issueDate)
                        // The amount keeps its fraction: 12.5 is shown as "12.5" and said as
                        // "Twelve Point Five", the digits after the point spelled one by one.
                        val totalAmount = quoAmtObj.getString("amount").toBigDecimal()
                        val currency = quoAmtObj.getString("currency")
                        tvTotal?.text = "${totalAmount.toPlainString()} $currency"
                        tvTotalSay?.text =
                            "${StaticFunctions.convertNumberToWords(totalAmount)} $currency"
                    }

                }
                //trade
                if (!quoObj.get("trade").equals(null)) {
                    // This block runs only when the quotation's trade is not JSON null. Without a
                    // trade, no product rows are shown and the sign/stamp status is never
                    // requested, so the flags stay null.
                    val tradeObj = quoObj.getJSONObject("trade")
                    val incoterms = tradeObj.getString("incoterms")
                    tvIntercoms!!.text = incoterms

                    // loadingPointObj holds the point of loading and destinationPointObj the
                    // point of destination. Each address goes to the matching tvPol or tvPod.
                    val loadingPointObj = tradeObj.getJSONObject("point_of_loading")
                    val polAddress = loadingPointObj.getString("address")
                    tvPol!!.text = polAddress


                    val destinationPointObj = tradeObj.getJSONObject("point_of_destination")
                    val podAddress = destinationPointObj.getString("address")
                    tvPod!!.text = podAddress

                    val productArray = tradeObj.getJSONArray("product")
                    val productArrayCount = productArray.length()
                    // loop for jsonArray
                    for (k in 0 until productArrayCount) {
                        // One ContractsSalesModel per product. unit_price is parsed as BigDecimal,
                        // so a non-numeric string throws here.
                        val salesObject = ContractsSalesModel()
                        val productObj = productArray.getJSONObject(k)
                        salesObject.marks = productObj.getString("marks")
                        salesObject.hsCode = productObj.getString("hs_code")
                        salesObject.productName = productObj.getString("name")
                        salesObject.description = productObj.getString("description")
                        salesObject.measurementUnit = productObj.getString("measurement_unit")
                        salesObject.quantity = productObj.getInt("quantity")
                        salesObject.unitPrice = productObj.getString("unit_price").toBigDecimal()
                        salesObject.currency = productObj.getString("currency")
                        salesArrayList!!.add(salesObject)
                    }
                    // Called once for each detail entry that has a trade, so a reply with several
                    // such entries sends as many status requests and rebuilds the adapter that
                    // many times.
                    checkForSignStampApi()
                    setAdapter()
                }

            }
        }

        // Reads both flags and shows the matching images. A parse error is swallowed, so the flags
        // may stay null and taps keep showing the wait message.
        if (url.contains(Urls.GET_INVOICE_STAMP_SIGN)) {
            try {
                val jsonObj = JSONObject(response)
                val dataObj = jsonObj.getJSONObject("data")
                isSignedBySeller = dataObj.getBoolean("is_seller_signed")
                isStampedBySeller = dataObj.getBoolean("is_seller_stamped")
                if (isSignedBySeller!!) {
                    setSignatureImage()
                }
                if (isStampedBySeller!!) {
                    setStampImage()
                }

            } catch (e: Exception) {

            }
        }
    }

    /**
     * Each call makes a new adapter and layout manager over the same salesArrayList.
     */
    private fun setAdapter() {
        val tradeInvoiceAdapter = TradeInvoiceAdapter(mContext, salesArrayList)
        val layoutManager = LinearLayoutManager(mContext)
        rv_saleContract?.layoutManager = layoutManager
        rv_saleContract?.adapter = tradeInvoiceAdapter
    }

    /**
     * Does nothing beyond the base class; this fragment requests no PDF data.
     */
    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

    /**
     * JSON array replies go only to the base class; none of this fragment's requests asks for one.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
    }

    /**
     * hideProgress runs after the list and status errors are shown, and before the update error is
     * handled.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Every request shows the error body. A failed update also restores the tap targets and
        // reloads the stored sign/stamp status; until it arrives the flags are null again.
        if (url.contains(Urls.contractInvoiceListUrl)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.GET_INVOICE_STAMP_SIGN)) {
            showErrorBody(error)
        }
        hideProgress()
        if (url.contains(Urls.UPDATE_INVOICE_STAMP_SIGN)) {
            showErrorBody(error)
            // With the flags back to null, a seller's tap throws inside the handler's try and
            // shows the wait message until checkForSignStampApi replies.
            isSignedBySeller = null
            isStampedBySeller = null
            signatureImage?.hide()
            signatureLayout?.show()
            stampImage?.hide()
            stampLayout?.show()
            // The status reply shows again the images whose stored flag is true, undoing only the
            // optimistic part.
            checkForSignStampApi()
        }
    }

    /**
     * Tagged String replies go only to the base class; the requests here are sent without a tag.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
        requestTag: String
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse, requestTag)
    }

    /**
     * Shown by the two sign/stamp requests; the invoice list request does not show it.
     */
    private fun showProgress() {
        if (progressBar != null)
            progressBar?.show()
    }

    /**
     * Hides the bar only while it is visible, so replies that come with no bar shown leave it as
     * it is.
     */
    private fun hideProgress() {
        if (progressBar?.let { it.visibility == View.VISIBLE }!!) {
            progressBar?.hide()
        }
    }
}
