/*
 * Shows the duplicate insurance invoice of one contract, hosted in InvoiceInsuranceTabsActivity,
 * and lets the user edit it or download it as a PDF. onCreateView runs a fixed sequence: bind
 * views, build the request service, read contract, sender and receiver ids from the arguments,
 * wire clicks, request the invoice JSON, then apply the CMC visibility rule. VolleyService answers
 * through notifySuccess or notifyError, which fill two lists (products and premium offers), the
 * header, transport and company fields, and the signature and stamp area. State is shared through
 * statics on ContractRoomActivity, InsuranceInvoiceFragment and InvoiceInsuranceTabsActivity.
 * Returning from the edit screen clears both lists and requests the data again.
 */
package com.tech.hailu.fragments.contractsfragments.insuranceDocFragments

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
import com.tech.hailu.activities.contractactivities.insurance.insurancedocuments.EditDuplicateInsuranceActivity
import com.tech.hailu.activities.contractactivities.insurance.insurancedocuments.InvoiceInsuranceTabsActivity
import com.tech.hailu.adapters.InsuranceInvoiceRateOfferedAdapter
import com.tech.hailu.adapters.contractinsurance.insurancedoc.InvoiceInsuranceAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.InvoiceTabPopOverDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.InsurcanceInvoiceRateOfferedModel
import com.tech.hailu.models.contractinsurance.insuranceDoc.InvoiceProductInsuranceDocModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import java.io.File
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class InsuranceInvoiceDuplicateFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IInvoiceClicks, Communicator.IRunTimePermissions {
    /**
     * Employee id from login preferences; setSignatureStampImages compares it with senderId to
     * decide whether the viewer is the sender.
     */
    private var employeeID: Int? = 0

    private var rvDupinvoiceContract: RecyclerView? = null
    private var rvRateOffered: RecyclerView? = null
    private var mContext: Context? = null
    /**
     * Product rows parsed from dup_product_details and handed to the invoice adapter;
     * notifySuccess only appends, so onActivityResult clears it before each reload.
     */
    private var dupInvoiceInsureArrayList: ArrayList<InvoiceProductInsuranceDocModel>? = null
    /**
     * Premium offer rows from dup_insurance_premium_offers, cleared together with the product list
     * before a reload.
     */
    private var invoiceInsureOfferArrayList: ArrayList<InsurcanceInvoiceRateOfferedModel>? = null

    /**
     * The three ids come from the fragment arguments, default to 0 when absent, form the request
     * URL and are passed on to the edit screen.
     */
    private var contractId: Int? = null
    private var senderId: Int? = null
    private var receiverId: Int? = null

    private var volleyService: VolleyService? = null
    /**
     * Kept so the callbacks can tell this fragment's invoice request apart from any other URL the
     * shared service reports.
     */
    private var duplicateUrl: String? = null
    /**
     * Whole last response, passed as a string to the edit screen so it can start from the loaded
     * invoice.
     */
    private var baseObj: JSONObject? = null
    private var token: String? = null

    private var tvSellerNetworkAddress: TextView? = null
    private var tvSellerNetwork: TextView? = null
    private var tvBuyerNetworkAddress: TextView? = null
    private var tvBuyerNetwork: TextView? = null
    private var ivSellerNetworkPic: ImageView? = null
    private var ivBuyerNetworkPic: ImageView? = null
    private var tvPol: TextView? = null
    private var tvPod: TextView? = null
    private var tvRefNo: TextView? = null
    private var tvTotal: TextView? = null
    private var tvTotalSay: TextView? = null
    private var tvTruckType: TextView? = null
    private var tvNoOfTrucks: TextView? = null
    private var signatureLayout: LinearLayout? = null
    private var stampLayout: LinearLayout? = null
    private var stampImage: ImageView? = null
    private var signatureImage: ImageView? = null
    private var tvTransportHeading: TextView? = null
    private var tvTransportTypeHeading: TextView? = null
    private var tvNoOFTransportInfo: TextView? = null
    private var tvPAymentTerms: TextView? = null
    private var tvRemarks: TextView? = null
    private var liPAymentTerms: LinearLayout? = null
    private var liRemarks: LinearLayout? = null
    private var progressBar: ProgressBar? = null

    /**
     * Both flags are set from the response just before setSignatureStampImages, which unwraps them
     * with !!.
     */
    private var checkSellerSigned: Boolean? = null
    private var checkSellerStamped: Boolean? = null

    /**
     * Image paths copied from InsuranceInvoiceFragment statics in notifySuccess, not from this
     * fragment's response.
     */
    private var senderSignature: String? = ""
    private var senderStamp: String? = ""

    /**
     * Only compared with "Sell" in the signature and stamp click handlers; while it stays empty
     * those handlers show their toast.
     */
    private var tradeType: String? = ""
    /**
     * Container of the signature and stamp block, visible only while ContractRoomActivity.CMC is
     * true.
     */
    private var SignStamp: ConstraintLayout? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        // Inflates the shared insurance invoice layout; the views bound below are looked up in it.
        val v: View = inflater.inflate(R.layout.invoice_insurance_fragment, container, false)

        bindViews(v)
        // Relies on mContext already set by onAttach, which the fragment lifecycle runs before
        // onCreateView.
        createObjects()
        // Must run before volleyRequests, since the request URL is built from these ids; swapping
        // them would request with nulls in the path.
        getBundleData()
        addClick()
        volleyRequests()
        // Unwraps ContractRoomActivity.CMC with !!, so it throws if that static is still null when
        // the view is created.
        conditions()
        return v
    }

    private fun conditions() {
        if (ContractRoomActivity.CMC!!) {
            SignStamp?.show()
        } else {
            SignStamp?.hide()
        }

    }

    private fun volleyRequests() {
        // Without a network only a toast is shown; no request is sent and the progress bar is
        // never shown.
        if (StaticFunctions.isNetworkAvailable(requireActivity())) {
            getDuplicateDataVolleyRequest()
        } else {
            Toast.makeText(
                requireContext(),
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun bindViews(v: View) {
        tvSellerNetworkAddress = v.findViewById(R.id.tv_sellerNetworkAddress)
        tvSellerNetwork = v.findViewById(R.id.tv_sellerNetwork)
        SignStamp = v.findViewById(R.id.SignStamp)
        tvBuyerNetworkAddress = v.findViewById(R.id.tv_buyerNetworkAddress)
        tvBuyerNetwork = v.findViewById(R.id.tv_buyerNetwork)
        ivSellerNetworkPic = v.findViewById(R.id.iv_sellerNetworkPic)
        ivBuyerNetworkPic = v.findViewById(R.id.iv_buyerNetworkPic)
        tvPol = v.findViewById(R.id.tvPol)
        tvPod = v.findViewById(R.id.tvPod)
        rvDupinvoiceContract = v.findViewById(R.id.rv_insureContract)
        rvRateOffered = v.findViewById(R.id.rvRateOffered)
        tvRefNo = v.findViewById(R.id.tvRefNo)
        tvTotal = v.findViewById(R.id.tvTotal)
        tvTotalSay = v.findViewById(R.id.tvTotalSay)
        tvTruckType = v.findViewById(R.id.textTruckType)
        tvNoOfTrucks = v.findViewById(R.id.textNoOFtrucks)
        signatureLayout = v.findViewById(R.id.signatureLayout)
        stampLayout = v.findViewById(R.id.stampLayout)
        stampImage = v.findViewById(R.id.stampImage)
        signatureImage = v.findViewById(R.id.signatureImage)
        tvTransportHeading = v.findViewById<TextView>(R.id.textTransportHeading)!!
        tvTransportTypeHeading = v.findViewById(R.id.textTransportTypeHeading)
        tvNoOFTransportInfo = v.findViewById(R.id.textView14)
        tvPAymentTerms = v.findViewById(R.id.textPaymentTerms)
        tvRemarks = v.findViewById(R.id.textRemarks)
        liPAymentTerms = v.findViewById(R.id.paymentLayout)
        liRemarks = v.findViewById(R.id.remarksLAyout)
        progressBar = v.findViewById(R.id.ins_prog_bar)
        // Read on every view creation under the "myEmployId" key of the login preferences.
        employeeID =
            getIntFromLoginPref(requireActivity(), requireActivity(), "myEmployId")
       // Gives the reference field an early value from the invoice tab; notifySuccess later
       // overwrites it with reference_no from the response.
       tvRefNo?.text =  InsuranceInvoiceFragment.referenceNo
    }

    private fun createObjects() {
        volleyService = VolleyService(this, requireContext())
        // Auth token for every request this fragment sends; mContext!! holds only after onAttach.
        token = getStringFromLoginPref(mContext!!, requireContext(), "token")
        dupInvoiceInsureArrayList = ArrayList()
        invoiceInsureOfferArrayList = ArrayList()
    }

    private fun getDuplicateDataVolleyRequest() {
        showProgress()
        // Appends the three ids as path segments, e.g. contractId 12, senderId 3, receiverId 7
        // gives the base URL followed by "12/3/7/". The stored string is what the callbacks match
        // on.
        duplicateUrl =
            Urls.GET_CREATE_DUPLICATE_INVOICE + contractId + "/" + senderId + "/" + receiverId + "/"
        // Sent as a JSON object request with a null body and the token; the answer arrives in
        // notifySuccess or notifyError.
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            duplicateUrl!!,
            null,
            token!!
        )
    }

    private fun getBundleData() {
        // A missing key yields 0 rather than an exception, so the URL then carries 0 for that id.
        contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
        senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?,
    ) {
        // The progress bar is hidden for any failed URL, but the error body is shown only for this
        // fragment's invoice request.
        hideProgress()
        if (url.equals(duplicateUrl)) {
            showErrorBody(error)
        }
    }


    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Progress is hidden first so it disappears even if parsing below throws.
        hideProgress()
        if (url.equals(duplicateUrl)) {
            // Stored before parsing so the edit screen gets the raw response exactly as received.
            baseObj = response
            // response and the data object are required; a null response or a missing key throws
            // here, before any view is filled.
            val data = response!!.getJSONObject("data")
            val requestInsureDatArrayList =
                data.getJSONArray("dup_product_details")
            var length = requestInsureDatArrayList.length()
            var i = 0
            // Each array entry becomes one model, appended in server order.
            while (i < length) {
                val invoiceInsureModel = InvoiceProductInsuranceDocModel()
                val item = requestInsureDatArrayList.getJSONObject(i)
                invoiceInsureModel.productId = item.getInt("id")

                invoiceInsureModel.productName = StaticFunctions.nullCheckString(item.getString("name"))

                // Read with getString, so a JSON null or a missing key fails the whole parse,
                // unlike the fields guarded with isNull.
                invoiceInsureModel.measurementUnit = ((item.getString("measurement_unit")))

                invoiceInsureModel.packageType = StaticFunctions.nullCheckString(item.getString("package_type"))


                // Optional numbers: when the JSON value is null the model keeps its default
                // instead of throwing. quantity below has no such guard and must be present.
                if (item.isNull("no_of_packages") == false) {
                    invoiceInsureModel.noOfPAckages = item.getInt("no_of_packages")
                }
                invoiceInsureModel.quantity = item.getInt("quantity")

                if (item.isNull("net_weight") == false) {
                    // getInt coerces numeric JSON, so a net weight of 12.9 is stored as 12.
                    invoiceInsureModel.netWeight = item.getInt("net_weight")
                }

                invoiceInsureModel.netWeightUom = item.getString("net_weight_uom")

                if (item.isNull("gross_weight") == false) {
                    invoiceInsureModel.grossWeight = item.getInt("gross_weight")
                }

                invoiceInsureModel.grossWeightUom = item.getString("gross_weight_uom")
                dupInvoiceInsureArrayList!!.add(invoiceInsureModel)
                i++
            }

            // Bound once after every product is parsed; a new adapter is created on each call
            // instead of notifying the old one.
            setAdapter()

            // Offers are optional; when the key is null the offers list stays empty and its
            // RecyclerView keeps whatever adapter it had.
            if (data.isNull("dup_insurance_premium_offers") == false) {
                val requestInsuranceOfferArrayList =
                    data.getJSONArray("dup_insurance_premium_offers")
                length = requestInsuranceOfferArrayList.length()
                var j = 0
                while (j < length) {
                    val insurcanceInvoiceRateOfferedModel = InsurcanceInvoiceRateOfferedModel()
                    val item = requestInsuranceOfferArrayList.getJSONObject(j)
                    // value_of_goods and rate_offer are read as ints, so a value of 1500.75 is
                    // shown as 1500.
                    insurcanceInvoiceRateOfferedModel.valueOFGoods = item.getInt("value_of_goods")
                    insurcanceInvoiceRateOfferedModel.rateOffered = item.getInt("rate_offer")
                    insurcanceInvoiceRateOfferedModel.rateIn = (item.getString("rate_in"))
                    insurcanceInvoiceRateOfferedModel.currency = (item.getString("currency"))
                    invoiceInsureOfferArrayList?.add(insurcanceInvoiceRateOfferedModel)
                    j++
                }
                setInvoiceOfferAdapter()
            }


            tvPol!!.text = (data.getString("pol"))
            tvPod!!.text = (data.getString("pod"))
            // Replaces the reference number set from the InsuranceInvoiceFragment static in
            // bindViews with the server value.
            tvRefNo.let { ref->
                ref?.text =  (data.getString("reference_no"))
            }
            tvTotalSay.let {say ->
                say?.text = (data.getString("total_say"))
            }
            tvTotal.let { total ->
                total?.text =  (data.getString("total_value"))
            }

            // Picks transport headings and values from means_of_transport; the other fields it
            // needs are read from the same data object.
            checkMEansOfTransport(data.getString("means_of_transport"), data)

            // All six company fields are read with getString, so each key must be present in the
            // response.
            val senderNetwork=data.getString("senderCompanyName")
           val senderComapnyAddress=data.getString("senderCompanyAddress")
           val buyerNetwork= data.getString("receiverCompanyName")
           val receiverCompanyAddress= data.getString("receiverCompanyAddress")
           val senderPic= data.getString("senderLogo")
           val receiverPic = data.getString("receiverLogo")

            // Arguments follow setCompanyData's parameter order: sender name, logo, address, then
            // buyer name, address, logo.
            setCompanyData(StaticFunctions.nullCheckString(senderNetwork),  senderPic, senderComapnyAddress, StaticFunctions.nullCheckString(buyerNetwork), receiverCompanyAddress, receiverPic)



            tvPAymentTerms.let {pay ->
                pay?.text = data.getString("paymentTerms")
            }
            tvRemarks.let {remark ->
                remark?.text = (data.getString("remarks"))
            }

            // The paths are the sender company's, as the invoice page loaded them.
            senderSignature = InsuranceInvoiceFragment.senderSignature
            senderStamp = InsuranceInvoiceFragment.senderStamp
            // Both flags are required booleans; getBoolean throws if either key is missing.
            checkSellerSigned = data.getBoolean("is_seller_signed")

            checkSellerStamped = data.getBoolean("is_seller_stamped")
            // Runs last so it sees the flags and image paths set just above.
            setSignatureStampImages()
        }
    }

    /**
     * Road fills the truck type and truck count using the layout's default headings. Rail, Air and
     * Sea relabel the three headings and reuse the same two text views for the vessel and voyage
     * values. Matching is exact and case sensitive, so any other value, e.g. "road", leaves
     * headings and values untouched.
     */
    @Throws(JSONException::class)
    private fun checkMEansOfTransport(
        transportType: String,
        insuranceObj: JSONObject
    ) {
        if (transportType != null) {
            if (transportType == "Road") {
                // Each branch reads its own keys with getString, so a Road invoice needs
                // truck_type and no_of_trucks while the others need vessel and voyage.
                val truckTypePrameter = insuranceObj.getString("truck_type").toString()
                tvTruckType?.let { it.text = truckTypePrameter }

                val noOfTrucksParameter = insuranceObj.getString("no_of_trucks").toString()
                tvNoOfTrucks?.let { it.text = noOfTrucksParameter }

            } else if (transportType == "Rail") {
                tvTransportHeading?.let {heading ->
                    heading.text ="Rail Information"
                }
                tvTransportTypeHeading?.let { info ->
                    info.text ="Rail Name"

                }
                tvNoOFTransportInfo?.let {inf ->
                    inf.text = "Route No"
                }
                val vesselParameter = insuranceObj.getString("vessel").toString()
                tvTruckType?.text = vesselParameter

                val voyageparamter = insuranceObj.getString("voyage").toString()
                tvNoOfTrucks?.text = voyageparamter
            } else if (transportType == "Air") {
                tvTransportHeading?.let {heading ->
                    heading.text ="Air Line Information"
                }
                tvTransportTypeHeading?.let { info ->
                    info.text ="Airline Company"

                }
                tvNoOFTransportInfo?.let {inf ->
                    inf.text = "Flight No."
                }
                val vesselParam = insuranceObj.getString("vessel").toString()
                tvTruckType?.text = vesselParam

                val voyageParam = insuranceObj.getString("voyage").toString()
                tvNoOfTrucks?.text = voyageParam
            } else if (transportType == "Sea") {
                tvTransportHeading?.let {heading ->
                    heading.text ="Shipping Line Information"
                }
                tvTransportTypeHeading?.let { info ->
                    info.text ="Vessel"

                }
                tvNoOFTransportInfo?.let {inf ->
                    inf.text = "Voyage"
                }
                val vesselParameter = insuranceObj.getString("vessel").toString()
                tvTruckType?.text = vesselParameter

                val voyageParam = insuranceObj.getString("voyage").toString()
                tvNoOfTrucks?.text = voyageParam
            }
        }
    }

    /**
     * Attaches a vertical list of the product rows; the adapter holds the same list instance that
     * is cleared before a reload.
     */
    private fun setAdapter() {
        val adapterRequestInsurance =
            InvoiceInsuranceAdapter(mContext, dupInvoiceInsureArrayList!!)
        val layoutManager = LinearLayoutManager(mContext)
        rvDupinvoiceContract?.layoutManager = layoutManager
        rvDupinvoiceContract?.adapter = adapterRequestInsurance
    }

    /**
     * Same pattern for the premium offers; mContext!! requires the fragment to still be attached
     * when the response arrives.
     */
    private fun setInvoiceOfferAdapter() {
        val adapterInvoiceInsureOffer =
            InsuranceInvoiceRateOfferedAdapter(invoiceInsureOfferArrayList!!, mContext!!)
        val layoutManager1 = LinearLayoutManager(mContext)
        rvRateOffered?.layoutManager = layoutManager1
        rvRateOffered?.adapter = adapterInvoiceInsureOffer

    }

    /**
     * Fills seller and buyer names and addresses, then loads both logos with the group icon as
     * placeholder.
     */
    private fun setCompanyData(
        senderNetwork: String,
        senderPic: String,
        senderAddress: String,
        buyerNetwork: String,
        buyerAddress: String,
        buyerPic: String
    ) {
        tvSellerNetworkAddress?.text = senderAddress
        tvSellerNetwork?.text = senderNetwork

        tvBuyerNetworkAddress?.text = buyerAddress
        tvBuyerNetwork?.text = buyerNetwork

        StaticFunctions.glideImage(
            requireContext(),
            senderPic,
            ivSellerNetworkPic!!,
            R.drawable.ic_group
        )
        StaticFunctions.glideImage(
            requireContext(),
            buyerPic,
            ivBuyerNetworkPic!!,
            R.drawable.ic_group
        )
    }

    /**
     * Only the sender sees the saved images. E.g. employeeID 3 and senderId 3, signed true and
     * stamped false: the signature image shows and its placeholder layout hides, while the stamp
     * layout shows. For any other viewer both layouts show and the images keep the visibility the
     * layout gave them.
     */
    private fun setSignatureStampImages() {
        if (employeeID == senderId) {
            if (checkSellerSigned!!) {
                signatureImage?.let {it.visibility= View.VISIBLE}
                signatureLayout?.let {layout -> layout.visibility = View.GONE}
                // Loads the path taken from InsuranceInvoiceFragment; a null path throws at the !!
                // before loading.
                StaticFunctions.glideImage(
                    requireContext(),
                    senderSignature!!,
                    signatureImage!!,
                    R.drawable.ic_no_productplaceholder
                )
            } else {
                signatureImage?.let {it.visibility= View.GONE}
                signatureLayout?.let {layout -> layout.visibility = View.VISIBLE}
            }
            if (checkSellerStamped!!) {
                stampImage?.let {it.visibility= View.VISIBLE}
                stampLayout?.let {layout -> layout.visibility = View.GONE}
                StaticFunctions.glideImage(
                    requireContext(),
                    senderStamp!!,
                    stampImage!!,
                    R.drawable.ic_no_productplaceholder
                )
            } else {
                stampImage?.let {it.visibility= View.GONE}
                stampLayout?.let {layout -> layout.visibility = View.VISIBLE}
            }
        } else {
            signatureLayout?.let {layout -> layout.visibility = View.VISIBLE}
            stampLayout?.let {layout -> layout.visibility = View.VISIBLE}
        }
    }

    private fun addClick() {
        (mContext as InvoiceInsuranceTabsActivity).getIvOptions()?.setOnClickListener {
            val obj = InvoiceTabPopOverDialog()
            // Passes this fragment as the click listener, so the pop-over's choices come back
            // through editInvoice and showInvoicePdf.
            obj.showPopOver(
                mContext!!,
                this,
                InvoiceInsuranceTabsActivity.isInsuranceDuplicateSelected
            )

            // Reapplies the CMC visibility rule each time the options icon is tapped, since the
            // static may have changed since view creation.
            if (ContractRoomActivity.CMC!!) {
                SignStamp?.show()
            } else {
                SignStamp?.hide()
            }
        }

        signatureLayout?.let { layout ->
            layout.setOnClickListener {
                // The toast is shown for every trade type except "Sell".
                if (tradeType!! != "Sell") {
                    Toast.makeText(
                        requireContext(),
                        "Ask Admin to Add signature in Network Profile",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
        }
        stampLayout?.let {layout ->
            layout.setOnClickListener {
                if (tradeType!! != "Sell") {
                    Toast.makeText(
                        requireContext(),
                        "Ask Admin Add stamp in Network Profile",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun showProgress() {
        progressBar?.show()
    }

    private fun hideProgress() {
        progressBar?.hide()
    }

    /**
     * requestCode is not checked; any result with data and the OK code clears both lists, then
     * refetches so rows are not appended twice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Constants.ACTIVITY_RESULT_OK) {
            dupInvoiceInsureArrayList?.clear()
            invoiceInsureOfferArrayList?.clear()
            volleyRequests()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun editInvoice() {
        naviagateToEditInvoice()
    }

    private fun naviagateToEditInvoice() {
        val i = Intent(mContext, EditDuplicateInsuranceActivity::class.java)
        // Before any response has arrived baseObj is null and the extra is the string "null".
        i.putExtra(Constants.EXTRA_FLAG, baseObj.toString())
        i.putExtra(Constants.CONTRACT_ID, contractId)
        i.putExtra(Constants.SENDER_ID, senderId)
        i.putExtra(Constants.RECEIVER_ID, receiverId)
        // Uses Constants.ACTIVITY_RESULT_OK as the request code; the result is handled in
        // onActivityResult.
        startActivityForResult(i, Constants.ACTIVITY_RESULT_OK)
    }

    override fun showInvoicePdf() {

        getDownloadPermissions()

    }

    /**
     * Asks the host activity for both storage permissions; once granted it calls permissionGranted
     * with the DOWNLOAD caller name.
     */
    private fun getDownloadPermissions() {
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        (mContext as InvoiceInsuranceTabsActivity).getPermission(
            (mContext as InvoiceInsuranceTabsActivity), permissions,
            this, Constants.DOWNLOAD
        )
    }

    override fun permissionGranted(callerName: String) {
        // Only the DOWNLOAD caller starts the download; other names are ignored.
        when (callerName) {
            Constants.DOWNLOAD -> hitPdfApi()

        }
    }

    /**
     * Shows the download-started message first, then picks the duplicate or the regular PDF
     * endpoint from the shared tab flag, both ending in the contract id.
     */
    private fun hitPdfApi() {
        mContext?.let {
            val message= getString(R.string.download_started)
            showSuccessMessage(
                it,message
            )
        }
        if (InvoiceInsuranceTabsActivity.isInsuranceDuplicateSelected) {
            volleyService.let { service->
                service?.getPdfVolley(
                    Urls.createInsuranceInvoiceDuplicatePdfUrl + contractId + "/",
                    token!!
                )
            }
        }
        else {
            volleyService.let { service->
                service?.getPdfVolley(
                    Urls.createInsuranceInvoicePdfUrl + contractId + "/", token!!
                )
            }
        }
    }

    /**
     * Saves and announces the file by matching which PDF endpoint the URL contains. The duplicate
     * gets the reference number plus " duplicate" as its name, e.g. "R-12 duplicate".
     */
    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        // ByteArray.toString logs the array's type and identity hash, not its bytes.
        Log.d("PDF", response.toString())
        // Any exception here, including a null reference number or response, ends silently with no
        // file alert.
        try {
            if (url.contains(Urls.createInsuranceInvoiceDuplicatePdfUrl)) {
                val file: File = StaticFunctions.downloadPdf(
                    mContext!!, "${ContractRoomActivity.referenceNumber!!} duplicate",
                    response!!
                )
                StaticFunctions.showAlert(mContext!!, file, "${ContractRoomActivity.referenceNumber!!} duplicate")
            } else if (url.contains(Urls.createInsuranceInvoicePdfUrl)){
                val file: File = StaticFunctions.downloadPdf(
                    mContext!!, ContractRoomActivity.referenceNumber!!,
                    response!!
                )
                StaticFunctions.showAlert(mContext!!, file, ContractRoomActivity.referenceNumber!!)
            }
        } catch (e: Exception) {
        }
    }



}
