/*
 * Shows the insurance invoice for one contract and lets the seller mark it signed and stamped.
 * onCreateView binds the views, builds the Volley service, reads the contract, sender and receiver
 * ids from the arguments and requests the contract detail. The String notifySuccess branch parses
 * that detail and decides whether the logged-in employee is Buyer, Seller or Viewer. It then fills
 * the party, route, transport, product and premium-offer views and requests the sign/stamp status.
 * That status sets isSignedBySeller and isStampedBySeller, which the tap handlers need before they
 * act. A seller tap shows the image at once and sends a PUT with both flags; a failed PUT resets
 * the flags and views and asks for the status again.
 */
package com.tech.hailu.fragments.contractsfragments.insuranceDocFragments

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
import com.tech.hailu.adapters.InsuranceInvoiceRateOfferedAdapter
import com.tech.hailu.adapters.contractinsurance.insurancedoc.InvoiceInsuranceAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.InsurcanceInvoiceRateOfferedModel
import com.tech.hailu.models.contractinsurance.insuranceDoc.InvoiceProductInsuranceDocModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the Volley result callbacks itself, so responses to its requests come back to the
 * notifySuccess and notifyError overloads below, which route by checking which endpoint the URL
 * contains.
 */
class InsuranceInvoiceFragment : BaseFragment(), Communicator.IVolleResult {
    var tvSellerNetwork: TextView? = null
    var tvSellerNetworkAddress: TextView? = null
    var tvBuyerNetwork: TextView? = null
    var tvBuyerNetworkAddress: TextView? = null
    var ivBuyerNetworkPic: ImageView? = null
    var ivSellerNetworkPic: ImageView? = null
    var tvPol: TextView? = null
    var tvPod: TextView? = null
    var tvTotal: TextView? = null
    var tvTotalSay: TextView? = null
    var tvPAymentTerms: TextView? = null
    var tvRefNo: TextView? = null
    var tvTransportHeading: TextView? = null
    var tvNoOFTransportInfo: TextView? = null
    var tvTransportTypeHeading: TextView? = null
    var tvTruckType: TextView? = null
    var tvNoOfTrucks: TextView? = null
    var liPAymentTerms: LinearLayout? = null
    var liRemarks: LinearLayout? = null
    var tvRemarks: TextView? = null
    var rv_invoiceContract: RecyclerView? = null
    var signatureImage: ImageView? = null
    /**
     * Set from whichever company is the seller when the contract detail is parsed, and read by
     * setSignatureImage and setStampImage to load the images.
     */
    private var sellerSiganturePath: String = ""
    private var sellerStampPath: String = ""
    var SignStamp: ConstraintLayout? = null
    /**
     * Role of the logged-in employee: "Buyer", "Seller" or "Viewer" once the detail is parsed, and
     * empty before that; only "Seller" lets the tap handlers act.
     */
    private var currentIs: String = ""
    /**
     * Null until the status response arrives, and null again after a failed PUT. The tap handlers
     * unwrap these with !!, so a tap in that window throws and lands in their catch, which asks
     * the user to wait.
     */
    private var isSignedBySeller: Boolean? = null
    private var isStampedBySeller: Boolean? = null
    var signatureLayout: LinearLayout? = null
    var stampLayout: LinearLayout? = null
    var stampImage: ImageView? = null
    /**
     * Filled while parsing the detail response and handed to the product and premium-offer
     * adapters; createObjects makes fresh lists on each onCreateView.
     */
    private var invoiceInsureArrayList: ArrayList<InvoiceProductInsuranceDocModel>? = null
    private var invoiceInsureOfferArrayList: ArrayList<InsurcanceInvoiceRateOfferedModel>? = null
    var rvRateOffered: RecyclerView? = null
    /**
     * Whole parsed contract-detail response, stored as received.
     */
    var invoiceBaseObj: JSONObject? = null
    var progressBar: ProgressBar? = null


    /**
     * Shared by every instance of this fragment, so they hold values from the most recently parsed
     * contract; referenceNo comes from the quotation and the two sender fields from the sender
     * company.
     */
    companion object {
        var referenceNo = ""
        var senderSignature = ""
        var senderStamp = ""
    }

    /**
     * Read from the fragment arguments; a missing key gives 0, which still goes into the request
     * URLs.
     */
    var contractId: Int? = null
    var senderId: Int? = null
    var receiverId: Int? = null
    /**
     * Logged-in employee id from login prefs, compared with the sender and receiver user ids to
     * pick currentIs.
     */
    private var mEmployeeId: Int? = null


    var mContext: Context? = null
    var volleyService: VolleyService? = null
    var token: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for createObjects, the click messages and image loading, which unwrap it with !!,
        // so they depend on the fragment being attached.
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        var view = inflater.inflate(R.layout.invoice_insurance_fragment, container, false)

        // Order matters: createObjects needs mContext from onAttach, and getBundleData must set
        // the ids before getInsuranceData builds the URL. showProgress runs before the request so
        // the success or error callback can hide the bar.
        bindViews(view)
        createObjects()
        getBundleData()
        clicks()
        showProgress()
        getInsuranceData()
        conditions()

        return view
    }

    /**
     * Shows the sign/stamp area only when ContractRoomActivity.CMC is true; because of the !!,
     * that flag must be set before this view is created.
     */
    private fun conditions() {
        if (ContractRoomActivity.CMC!!) {
            SignStamp?.let { show(it) }
        } else {
            SignStamp?.let { hide(it) }
        }
    }

    /**
     * With no network, only a toast is shown and no request goes out, so nothing else on the page
     * loads.
     */
    private fun getInsuranceData() {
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

    private fun createObjects() {
        volleyService = VolleyService(this, this.mContext!!)
        // The token is read from login prefs once here and passed to every request this fragment
        // sends.
        token = this.mContext!!.getStringFromLoginPref(this.mContext!!, "token")
        this.invoiceInsureArrayList = ArrayList()
        this.invoiceInsureOfferArrayList = ArrayList()

    }

    private fun bindViews(view: View?) {
        this.SignStamp = view?.findViewById(R.id.SignStamp)
        this.tvSellerNetworkAddress = view?.findViewById(R.id.tv_sellerNetworkAddress)
        this.tvSellerNetwork = view?.findViewById(R.id.tv_sellerNetwork)
        this.tvBuyerNetworkAddress = view?.findViewById(R.id.tv_buyerNetworkAddress)
        this.tvBuyerNetwork = view?.findViewById(R.id.tv_buyerNetwork)
        this.ivSellerNetworkPic = view?.findViewById(R.id.iv_sellerNetworkPic)
        this.ivBuyerNetworkPic = view?.findViewById(R.id.iv_buyerNetworkPic)
        this.tvPol = view?.findViewById(R.id.tvPol)
        this.tvPod = view?.findViewById(R.id.tvPod)
        this.rv_invoiceContract = view?.findViewById(R.id.rv_insureContract)
        this.rvRateOffered = view?.findViewById(R.id.rvRateOffered)
        this.tvRefNo = view?.findViewById(R.id.tvRefNo)
        this.tvTotal = view?.findViewById(R.id.tvTotal)
        this.tvTotalSay = view?.findViewById(R.id.tvTotalSay)
        this.tvTruckType = view?.findViewById(R.id.textTruckType)
        this.tvNoOfTrucks = view?.findViewById(R.id.textNoOFtrucks)
        this.signatureLayout = view?.findViewById(R.id.signatureLayout)
        this.stampLayout = view?.findViewById(R.id.stampLayout)

        this.stampImage = view?.findViewById(R.id.stampImage)
        this.signatureImage = view?.findViewById(R.id.signatureImage)
        // Unlike the other lookups, this one uses !!, so the inflated layout must contain
        // textTransportHeading.
        this.tvTransportHeading = view?.findViewById<TextView>(R.id.textTransportHeading)!!
        this.tvTransportTypeHeading = view?.findViewById(R.id.textTransportTypeHeading)
        this.tvNoOFTransportInfo = view?.findViewById(R.id.textView14)
        this.tvPAymentTerms = view?.findViewById(R.id.textPaymentTerms)
        this.tvRemarks = view?.findViewById(R.id.textRemarks)
        this.liPAymentTerms = view?.findViewById(R.id.paymentLayout)
        this.liRemarks = view?.findViewById(R.id.remarksLAyout)
        this.progressBar = view?.findViewById(R.id.ins_prog_bar)
        // Read during view creation, before the detail request is sent, so role matching in
        // notifySuccess has it available.
        this.mEmployeeId = this.requireActivity().getIntFromLoginPref(this.requireActivity(),"myEmployId")


    }


    /**
     * requireArguments throws if the fragment was created without arguments; when a key is absent
     * the id defaults to 0, giving a detail URL ending in 0/0/0/.
     */
    private fun getBundleData() {
        this.contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
        this.senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
        this.receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)

    }

    /**
     * Two pairs of targets: the images, visible once an item is done, only repeat that it is
     * already added; the layouts, visible before that, start signing or stamping.
     */
    private fun clicks() {
        this.signatureImage?.setOnClickListener {
            showErrorMessage(
                this.mContext!!,
                "Signature is already added"
            )
        }
        this.stampImage?.setOnClickListener {
            showErrorMessage(
                this.mContext!!,
                "Stamp is already added"
            )
        }
        // The image is shown and the flag set before the server confirms. A failed PUT restores
        // the tap targets and reloads the stored status.
        this.signatureLayout?.setOnClickListener {
            // Example: the status has loaded with is_seller_signed false and currentIs is
            // "Seller", so the image shows, the flag flips to true and the PUT goes out. If the
            // status has not loaded, isSignedBySeller!! throws and the catch shows the wait
            // message. A Buyer or Viewer gets the rights message.
            try {
                if (this.currentIs == "Seller" && !this.isSignedBySeller!!) {
                    setSignatureImage()
                    isSignedBySeller = true
                    updateSellerStampSignatureApi()
                    showProgress()
                } else {
                    showErrorMessage(
                        this.mContext!!,
                        "Only seller has rights to sign and stamp"
                    )
                }
            } catch (e: Exception) {
                showErrorMessage(
                    this.mContext!!,
                    "Please wait until the data is loaded"
                )
            }
        }
        this.stampLayout?.setOnClickListener {
            try {
                // Same rules as the signature tap, applied to the stamp flag; the PUT still sends
                // both flags, so the current signature value goes along too.
                if (this.currentIs == "Seller" && !this.isStampedBySeller!!) {
                    setStampImage()
                    isStampedBySeller = true
                    updateSellerStampSignatureApi()
                    showProgress()

                } else {
                    showErrorMessage(
                        this.mContext!!,
                        "Only seller has rights to sign and stamp"
                    )
                }
            } catch (e: Exception) {
                showErrorMessage(
                    this.mContext!!,
                    "Please wait until the data is loaded"
                )
            }
        }
    }

    private fun updateSellerStampSignatureApi() {

        // The body carries both flags, e.g. {"is_seller_signed":true,"is_seller_stamped":false},
        // and is sent to UPDATE_INVOICE_STAMP_SIGN plus contractId and a trailing slash. The reply
        // is handled in the JSONObject notifySuccess or in notifyError.
        var signObj = JSONObject()
        signObj.put("is_seller_signed", isSignedBySeller)
        signObj.put("is_seller_stamped", isStampedBySeller)
        Log.d("signObj", "$signObj")
        this.volleyService!!.putDataVolley(
            RequestType.JsonObjectRequest,
            Urls.UPDATE_INVOICE_STAMP_SIGN + this.contractId.toString() + "/",
            signObj,
            token!!
        )
    }

    private fun contractDetailVolleyRequest() {

        // The URL is contratDetailsUrl followed by contractId/senderId/receiverId/, e.g. 42/7/9/;
        // the String notifySuccess branch for this URL parses the reply.
        this.volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.contratDetailsUrl + this.contractId.toString() + "/" + this.senderId.toString()
                    + "/" + this.receiverId.toString() + "/",
            token!!
        )
    }

    private fun checkForSignStampApi() {
        // Called after a contract detail has parsed fully, or after a failed PUT; its reply sets
        // the two seller flags.
        this.volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.GET_INVOICE_STAMP_SIGN + this.contractId.toString() + "/",
            token!!
        )
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Each field below is read with get, getString or getJSONObject, which throw when a key is
        // missing. The catch then abandons the rest, including the status request at the end, so
        // the flags stay null and taps show the wait message.
        if (url.contains(Urls.contratDetailsUrl)) {
            try {
                val obj = JSONObject(response)
                invoiceBaseObj = obj
                val detail = obj.getJSONObject("detail")
                val sender = detail.getJSONObject("sender")
                sender.getInt("id")
                val senderCompany = sender.getJSONObject("company")
                val senderCompanyName = senderCompany.getString("name")
                var senderCompanyAvatar: String? = null
                // JSONObject.get returns JSONObject.NULL for a JSON null, and NULL.equals(null) is
                // true, so this test separates a JSON null from a real value; each optional
                // company field below uses the same test.
                senderCompanyAvatar = if (!senderCompany.get("imagePath").equals(null)) {
                    senderCompany.getString("imagePath")
                } else {
                    null
                }
                var senderCity = ""
                senderCity = if (!senderCompany.get("city").equals(null)) {
                    senderCompany.getString("city")
                } else {
                    ""
                }

                var senderState = ""
                senderState = if (!senderCompany.get("state_province").equals(null)) {
                    senderCompany.getString("state_province")
                } else {
                    ""
                }
                var senderCountry = ""
                senderCountry = if (!senderCompany.get("country").equals(null)) {
                    senderCompany.getString("country")
                } else {
                    ""
                }
                // senderSignature and senderStamp live in the companion object, so they keep the
                // last loaded contract's values across fragment instances; they are cleared first
                // so a null from this contract leaves them empty.
                senderSignature = ""
                senderStamp = ""
                if (!senderCompany.get("signaturePath").equals(null)) {
                    senderSignature = senderCompany.getString("signaturePath")
                }
                if (!senderCompany.get("stampPath").equals(null)) {
                    senderStamp = senderCompany.getString("stampPath")
                }
                val senderUsers = sender.getJSONObject("user")
                val senderUserId = senderUsers.getInt("id")
                val senderUserss = senderUsers.getJSONObject("user")
                val senderUserFirstName = senderUserss.getString("first_name")
                val senderUserLastName = senderUserss.getString("last_name")
                var senderUserAvatar = ""
                senderUserAvatar = if (!senderUsers.get("imgUrl").equals(null)) {
                    val senderUserAvatarJsonOBj = senderUsers.getJSONObject("imgUrl")
                    senderUserAvatarJsonOBj.getString("imagePath")
                } else {
                    ""
                }


                // The receiver side is parsed like the sender side, and its signature and stamp
                // paths are kept for a trade where the receiver is the seller.
                val requester = detail.getJSONObject("receiver")
                requester.getInt("id")

                val requesterCompany = requester.getJSONObject("company")
                var requesterSignaturePath = ""
                if (!requesterCompany.get("signaturePath").equals(null)) {
                    requesterSignaturePath = requesterCompany.getString("signaturePath")
                }
                var requesterStampPath = ""
                if (!requesterCompany.get("stampPath").equals(null)) {
                    requesterStampPath = requesterCompany.getString("stampPath")
                }
                val requesterCompanyName = requesterCompany.getString("name")
                var requesterCompanyAvatar: String? = null
                requesterCompanyAvatar =
                    if (!requesterCompany.get("imagePath").equals(null)) {
                        requesterCompany.getString("imagePath")
                    } else {
                        null
                    }
                var requesterCity = ""
                requesterCity = if (!requesterCompany.get("city").equals(null)) {
                    requesterCompany.getString("city")
                } else {
                    ""
                }
                var requesterState = ""
                requesterState = if (!requesterCompany.get("state_province").equals(null)) {
                    requesterCompany.getString("state_province")
                } else {
                    ""
                }
                var requesteCountry = ""
                requesteCountry = if (!requesterCompany.get("country").equals(null)) {
                    requesterCompany.getString("country")
                } else {
                    ""
                }


                val requesterUsers = requester.getJSONObject("user")
                val requesterUserId = requesterUsers.getInt("id")
                val requesterUserss = requesterUsers.getJSONObject("user")
                val requesterUserFirstName = requesterUserss.getString("first_name")
                val requesterUserLastName = requesterUserss.getString("last_name")
                var requesterUserAvatar = ""
                requesterUserAvatar = if (!requesterUsers.get("imgUrl").equals(null)) {
                    val requesterUserAvatarJsonOBj = requesterUsers.getJSONObject("imgUrl")
                    requesterUserAvatarJsonOBj.getString("imagePath")
                } else {
                    ""
                }

                val quotation = detail.getJSONObject("quotation")
                // referenceNo is stored in the companion object as well as shown in the view.
                referenceNo = quotation.getString("reference_no")
                this.tvRefNo?.text = referenceNo

                // In a "Buy" trade the sender is the buyer and the receiver the seller; otherwise
                // the roles swap. Example: mEmployeeId 15 and senderUserId 15 in a Buy trade give
                // "Buyer"; a receiver user id of 15 would give "Seller"; matching neither gives
                // "Viewer".
                if (quotation.getString("trade_type").equals("Buy")) {

                    // Role of the logged-in employee in this contract
                    if (this.mEmployeeId != null && this.mEmployeeId == senderUserId) {
                        this.currentIs = "Buyer"
                    } else this.currentIs =
                        (if (this.mEmployeeId != null && this.mEmployeeId == requesterUserId) "Seller" else "Viewer")!!

                    // In this branch the seller's signature and stamp come from the receiver
                    // company.
                    sellerSiganturePath = requesterSignaturePath
                    sellerStampPath = requesterStampPath
                    this.tvSellerNetworkAddress!!.text =
                        "$requesterCity $requesterState $requesteCountry"
                    this.tvSellerNetwork!!.text = requesterCompanyName

                    // Party logos fall back to ic_group in this branch and to ic_defualt_network
                    // in the other branch.
                    StaticFunctions.glideImage(
                        this.mContext?.applicationContext,
                        requesterCompanyAvatar,
                        ivSellerNetworkPic!!,
                        R.drawable.ic_group
                    )
                    this.tvBuyerNetworkAddress!!.text = "$senderCity $senderState $senderCountry"

                    this.tvBuyerNetwork!!.text = senderCompanyName
                    StaticFunctions.glideImage(
                        this.mContext?.applicationContext,
                        senderCompanyAvatar,
                        ivBuyerNetworkPic!!,
                        R.drawable.ic_group
                    )

                } else {

                    // Here the sender is the seller: matching the sender user id gives "Seller",
                    // and matching the receiver user id gives "Buyer".
                    if (this.mEmployeeId != null && this.mEmployeeId == senderUserId) {
                        this.currentIs = "Seller"
                    } else this.currentIs =
                        (if (this.mEmployeeId != null && this.mEmployeeId == requesterUserId) "Buyer" else "Viewer")!!
                    // In a non-"Buy" trade the seller's paths come from the companion fields,
                    // which are empty if this sender sent null.
                    sellerSiganturePath = senderSignature
                    sellerStampPath = senderStamp
                    this.tvSellerNetworkAddress!!.text = "$senderCity $senderState $senderCountry"
                    this.tvSellerNetwork!!.text = senderCompanyName
                    StaticFunctions.glideImage(
                        this.mContext?.applicationContext,
                        senderCompanyAvatar,
                        ivSellerNetworkPic!!,
                        R.drawable.ic_defualt_network
                    )
                    this.tvBuyerNetworkAddress!!.text =
                        "$requesterCity $requesterState $requesteCountry"
                    this.tvBuyerNetwork!!.text = requesterCompanyName


                    StaticFunctions.glideImage(
                        this.mContext?.applicationContext,
                        requesterCompanyAvatar,
                        ivBuyerNetworkPic!!,
                        R.drawable.ic_defualt_network
                    )

                }

                // payment_terms is required; a missing key stops the parse before the insurance
                // block.
                val paymentTerms = quotation.getString("payment_terms")
                this.tvPAymentTerms?.text = paymentTerms
                // Route, totals, transport, products and offers are filled only when the quotation
                // carries individual_insurance; otherwise those views keep their layout defaults
                // and the lists stay empty.
                if (!quotation.get("individual_insurance").equals(null)) {
                    val insuranceObj = quotation.getJSONObject("individual_insurance")
                    val pol = insuranceObj.getString("pol")
                    this.tvPol!!.text = pol
                    val pod = insuranceObj.getString("pod")
                    this.tvPod!!.text = pod
                    // getInt coerces a numeric JSON value, so an amount of 25000.9 reads as 25000;
                    // with "USD", tvTotal shows "25000 USD" and tvTotalSay shows the words form
                    // followed by "USD".
                    val totalInsured = insuranceObj.getInt("totalAmountInsured")
                    val insuranceCurr = insuranceObj.getString("insuredCurrency")
                    this.tvTotal?.text = "$totalInsured $insuranceCurr"
                    this.tvTotalSay?.text =
                        "${StaticFunctions.convertNumberToWords(totalInsured)} $insuranceCurr"
                    val transportMeans = insuranceObj.getString("means_of_transport")
                    checkMEansOfTransport(transportMeans, insuranceObj)

                    val remarks = insuranceObj.getString("remarks")
                    this.tvRemarks?.text = remarks
                    val productsIns =
                        insuranceObj.getJSONArray("individual_insurance_product_details")
                    // Each product becomes one model row. no_of_packages, net_weight and
                    // gross_weight are checked with isNull and keep the model's defaults when
                    // null; the other keys must be present or the parse stops.
                    for (i in 0 until productsIns.length()) {
                        val invoiceInsureObj = InvoiceProductInsuranceDocModel()
                        val obj = productsIns.getJSONObject(i)
                        invoiceInsureObj.productId = obj.getInt("id")
                        val productName = obj.getString("name")
                        invoiceInsureObj.productName = StaticFunctions.nullCheckString(productName)
                        val measurementUnit = obj.getString("measurement_unit")
                        invoiceInsureObj.measurementUnit = measurementUnit
                        val packageType = obj.getString("package_type")
                        invoiceInsureObj.packageType = StaticFunctions.nullCheckString(packageType)
                        if (!obj.isNull("no_of_packages")) {
                            val noOFpackages = obj.getInt("no_of_packages")
                            invoiceInsureObj.noOfPAckages = noOFpackages
                        }
                        val quantity = obj.getInt("quantity")
                        invoiceInsureObj.quantity = quantity
                        if (!obj.isNull("net_weight")) {
                            val netWeight = obj.getInt("net_weight")
                            invoiceInsureObj.netWeight = netWeight
                        }
                        val netWeightUom = obj.getString("net_weight_uom")
                        invoiceInsureObj.netWeightUom = netWeightUom
                        if (!obj.isNull("gross_weight")) {
                            val grossATW = obj.getInt("gross_weight")
                            invoiceInsureObj.grossWeight = grossATW

                        }
                        val grossWeightUom = obj.getString("gross_weight_uom")
                        invoiceInsureObj.grossWeightUom = grossWeightUom
                        this.invoiceInsureArrayList!!.add(invoiceInsureObj)
                    }
                    // The adapter is attached after the loop, so it starts with the full product
                    // list.
                    setAdapter()
                    // Premium offers are optional; when they are null, rvRateOffered gets no
                    // adapter.
                    if (!insuranceObj.isNull("individual_insurance_premium_offers")) {
                        val premiumOffers =
                            insuranceObj.getJSONArray("individual_insurance_premium_offers")
                        for (i in 0 until premiumOffers.length()) {
                            val rateOfferObj = InsurcanceInvoiceRateOfferedModel()
                            val obj = premiumOffers.getJSONObject(i)
                            rateOfferObj.valueOFGoods = obj.getInt("value_of_goods")
                            rateOfferObj.rateOffered = obj.getInt("rate_offer")
                            val rateIn = obj.getString("rate_in")
                            rateOfferObj.rateIn = rateIn
                            val currencyOffer = obj.getString("currency")
                            rateOfferObj.currency = currencyOffer
                            this.invoiceInsureOfferArrayList?.add(rateOfferObj)
                        }
                        setInvoiceOfferAdapter()
                    }
                }
                // Status is requested only after the whole detail has parsed, so
                // sellerSiganturePath and sellerStampPath are already set when the status branch
                // loads the images.
                checkForSignStampApi()


            } catch (e: Exception) {
            }
        }
        // Expects {"data":{"is_seller_signed":..,"is_seller_stamped":..}}; a true flag swaps the
        // tap layout for the loaded image, and a false flag leaves the layout tappable.
        if (url.contains(Urls.GET_INVOICE_STAMP_SIGN)) {
            try {
                val obj = JSONObject(response)
                val dataObj = obj.getJSONObject("data")
                isSignedBySeller = dataObj.getBoolean("is_seller_signed")
                isStampedBySeller = dataObj.getBoolean("is_seller_stamped")
                if (isSignedBySeller == true) {
                    setSignatureImage()
                }
                if (isStampedBySeller == true) {
                    setStampImage()
                }
            } catch (_: Exception) {
            }
        }
        // Runs after either branch and also for any other String response; after a detail
        // response, the status request is still pending when the bar hides.
        hideProgress()

    }

    /**
     * Each call builds a new adapter and layout manager over the same list instance.
     */
    private fun setInvoiceOfferAdapter() {
        val offerAdapter =
            InsuranceInvoiceRateOfferedAdapter(this.invoiceInsureOfferArrayList!!, this.mContext!!)
        this.rvRateOffered?.layoutManager = LinearLayoutManager(this.mContext)
        this.rvRateOffered?.adapter = offerAdapter
    }

    /**
     * Swaps the tap layout for the image, so a second stamp tap reaches the image's "already
     * added" listener instead of the stamp handler.
     */
    private fun setStampImage() {
        this.stampImage?.let { show(it) }
        this.stampLayout?.let { hide(it) }
        StaticFunctions.glideImage(
            requireContext(),
            sellerStampPath,
            stampImage!!,
            R.drawable.ic_no_productplaceholder
        )
    }

    /**
     * Same swap for the signature, loading sellerSiganturePath with the product placeholder as
     * fallback.
     */
    private fun setSignatureImage() {
        this.signatureImage?.let { show(it) }
        this.signatureLayout?.let { hide(it) }
        StaticFunctions.glideImage(
            requireContext(),
            sellerSiganturePath,
            signatureImage!!,
            R.drawable.ic_no_productplaceholder
        )
    }

    /**
     * Handles the PUT reply: the flags take the server's values, while the views stay as they were
     * set at tap time.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        hideProgress()
        if (url.contains(Urls.UPDATE_INVOICE_STAMP_SIGN)) {
            try {
                val dataObj = response!!.getJSONObject("data")
                isSignedBySeller = dataObj.getBoolean("is_seller_signed")
                isStampedBySeller = dataObj.getBoolean("is_seller_stamped")
                showSuccessMessage(this.mContext!!, getString(R.string.updated))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * These three overloads add nothing and only delegate to BaseFragment.
     */
    override fun notifyPdfSuccess(bytes: ByteArray?, url: String) {
        super.notifyPdfSuccess(bytes, url)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        networkResponse: Int?,
        requestTag: String
    ) {
        super.notifySuccess(requestType, response, url, networkResponse, requestTag)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        networkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, networkResponse)
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The progress bar hides on every error, before the URL is matched.
        hideProgress()
        if (url.contains(Urls.contratDetailsUrl)) {
            showErrorBody(error)
        }
        // A failed PUT returns both pairs to their tappable layouts and requests the status again;
        // that reply re-shows any image the server already records.
        if (url.contains(Urls.UPDATE_INVOICE_STAMP_SIGN)) {
            showErrorBody(error)
            // Until the reloaded status arrives the flags are null again.
            isSignedBySeller = null
            isStampedBySeller = null
            signatureImage?.let { hide(it) }
            signatureLayout?.let { show(it) }
            stampImage?.let { hide(it) }
            stampLayout?.let { show(it) }
            checkForSignStampApi()
        }
        // A failed status request leaves the flags null, so later taps keep showing the wait
        // message.
        if (url.contains(Urls.GET_INVOICE_STAMP_SIGN)) {
            showErrorBody(error)
        }
    }

    /**
     * Matches the mode case-sensitively. "Road" keeps the layout's headings and fills in
     * truck_type and no_of_trucks. "Rail", "Air" and "Sea" relabel the three headings and reuse
     * the truck views for vessel and voyage. For example, "Air" shows vessel under "Airline
     * Company" and voyage under "Flight No."; any other value leaves the views unchanged.
     */
    private fun checkMEansOfTransport(meansOfTrasnport: String, insuranceObj: JSONObject) {
        if (meansOfTrasnport != null) {
            if (meansOfTrasnport.equals("Road")) {
                val truckType = insuranceObj.getString("truck_type")
                this.tvTruckType?.text = truckType
                val noOFtrucks = insuranceObj.getString("no_of_trucks")
                this.tvNoOfTrucks?.text = noOFtrucks
            } else if (meansOfTrasnport.equals("Rail")) {
                this.tvTransportHeading?.text = "Rail Information"
                this.tvTransportTypeHeading?.text = "Rail Name"
                this.tvNoOFTransportInfo?.text = "Route No"
                val vessel = insuranceObj.getString("vessel")
                this.tvTruckType?.text = vessel
                val voyage = insuranceObj.getString("voyage")
                this.tvNoOfTrucks?.text = voyage
            } else if (meansOfTrasnport.equals("Air")) {
                this.tvTransportHeading?.text = "Air Line Information"
                this.tvTransportTypeHeading?.text = "Airline Company"
                this.tvNoOFTransportInfo?.text = "Flight No."
                val vessel = insuranceObj.getString("vessel")
                this.tvTruckType?.text = vessel
                val voyage = insuranceObj.getString("voyage")
                this.tvNoOfTrucks?.text = voyage
            } else if (meansOfTrasnport.equals("Sea")) {
                this.tvTransportHeading?.text = "Shipping Line Information"
                this.tvTransportTypeHeading?.text = "Vessel"
                this.tvNoOFTransportInfo?.text = "Voyage"
                val vessel = insuranceObj.getString("vessel")
                this.tvTruckType?.text = vessel
                val voyage = insuranceObj.getString("voyage")
                this.tvNoOfTrucks?.text = voyage
            }
        }


    }

    /**
     * Builds a new adapter over invoiceInsureArrayList; it is called once the product loop has
     * filled the list.
     */
    private fun setAdapter() {
        val insuranceAdapter =
            InvoiceInsuranceAdapter(this.mContext, this.invoiceInsureArrayList!!)
        this.rv_invoiceContract?.layoutManager =
            LinearLayoutManager(this.mContext)
        this.rv_invoiceContract?.adapter = insuranceAdapter

    }

    /**
     * Shown at view creation and on each accepted tap; the success and error callbacks hide it.
     */
    private fun showProgress() {

        this.progressBar?.let { show(it) }
    }

    private fun hideProgress() {
        this.progressBar?.let { hide(it) }
    }
}
