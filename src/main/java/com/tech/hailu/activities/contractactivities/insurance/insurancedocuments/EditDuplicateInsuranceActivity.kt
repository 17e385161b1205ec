/*
 * Edits the duplicate of an insurance invoice. onCreate reads a JSON invoice string and contract
 * and party ids from the launching Intent, fills the form and two RecyclerViews from that JSON,
 * and requests truck types for the spinner. Picking an issue date or a port opens a child activity
 * whose answer arrives in onActivityResult. Tapping the signature or stamp area, or save, sends a
 * VolleyService request, and the replies come back to notifySuccess or notifyError, which tell
 * them apart by URL. The seller signed and stamped flags are overwritten by stamp/sign replies and
 * sent back on save, which rebuilds JSON from the same two lists handed to the adapters.
 */
package com.tech.hailu.activities.contractactivities.insurance.insurancedocuments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CalendarActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.adapters.EditInsuranceInvoiceRateOfferedAdapter
import com.tech.hailu.adapters.contractinsurance.insurancedoc.InsuranceInvoiceDuplicateEditAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.contractsfragments.insuranceDocFragments.InsuranceInvoiceFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.InsurcanceInvoiceRateOfferedModel
import com.tech.hailu.models.contractinsurance.insuranceDoc.InvoiceProductInsuranceDocModel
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

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Communicator.IVolleResult because createObjects builds VolleyService with this
 * activity as its listener, so every request made here reports back through the notify methods
 * below.
 */
class EditDuplicateInsuranceActivity : BaseActivity(), Communicator.IVolleResult {

    /**
     * Holds "pol" or "pod" while the location picker is open, so parseLocation knows which field
     * to fill; it is reset to "" afterwards.
     */
    private var clickedLocation = ""
    /**
     * Raw JSON from the EXTRA_FLAG extra; bindData expects a top-level "data" object inside it.
     */
    private var baseObjString: String? = null
    /**
     * Becomes 0 when the extra is missing; it is appended to the stamp/sign URL and sent as
     * "contract" on save.
     */
    private var contractId: Int? = null
    /**
     * Compared with employeeID to decide whether the current user may sign or stamp.
     */
    private var senderId: Int? = null
    private var receiverId: Int? = null
    private var etRefNo: EditText? = null
    private var etSellerNetworkAddress: EditText? = null
    private var etSellerNetwork: EditText? = null
    private var etBuyerNetworkAddress: EditText? = null
    private var etBuyerNetwork: EditText? = null
    private var ivSellerNetworkPic: ImageView? = null
    private var ivBuyerNetworkPic: ImageView? = null
    private var etPol: EditText? = null
    private var etPod: EditText? = null
    private var qutStrtDate = 103
    private var tvHeader: TextView? = null
    private var ib_back: ImageView? = null
    private var tvIssueDate: TextView? = null
    private var liIssueDate: LinearLayout? = null
    private var ivSave: ImageView? = null
    /**
     * Starts at 0 and is replaced by data.id in bindData; the top-level save object and every
     * product and offer row carry this id.
     */
    private var invoiceId: Int? = 0
    private var rv_saleContract: RecyclerView? = null
    private var rvRateOffered: RecyclerView? = null
    private var tvTotal: TextView? = null
    private var tvTotalSay: TextView? = null
    private var tvPAymentTerms: TextView? = null
    private var tvRemarks: TextView? = null
    private var liProgress: View? = null
    private var tvTransportHeading: TextView? = null
    private var tvTransportTypeHeading: TextView? = null
    private var tvNoOFTransportInfo: TextView? = null
    /**
     * "Road" makes save send truck_type and no_of_trucks; any other value makes it send vessel and
     * voyage from the same two text views.
     */
    private var meansOFTransport: String? = null
    private var stampImage: ImageView? = null
    private var signatureImage: ImageView? = null
    private var stampLayout: LinearLayout? = null
    private var signatureLayout: LinearLayout? = null
    /**
     * Stays "" when the JSON has no logo, so the !! in updateInvoiceRequest sees a value.
     */
    private var senderLogo: String? = ""
    private var receiverlogo: String? = ""
    private var etTruckType: TextView? = null
    private var etNoOfTrucks: TextView? = null
    private var truckTypeSpinner: Spinner? = null
    /**
     * Filled from the truck-type reply and used as the spinner's backing list.
     */
    private var truckTypesArray:ArrayList<String>? = null
    private var receiverSignature: String? = ""
    private var receiverStamp: String? = ""
    private var senderSignature: String? = ""
    private var senderStamp: String? = ""
    private var volleyService: VolleyService? = null
    private var token: String? = null
    /**
     * Null until a stamp/sign reply arrives; save sends whatever value it holds at that moment.
     */
    private var checkSellerStamped: Boolean? = null
    private var checkSellerSigned: Boolean? = null
    /**
     * Read from the login preferences under "myEmployId".
     */
    private var employeeID: Int? = 0
    /**
     * Product rows parsed in bindData; the same list object is shown by rv_saleContract and
     * serialized on save.
     */
    private var dupInvoiceArrayList :ArrayList<InvoiceProductInsuranceDocModel>? = null
    /**
     * Premium offer rows parsed in bindData; shown by rvRateOffered and serialized on save.
     */
    private var invoiceInsureOfferArrayList :ArrayList<InsurcanceInvoiceRateOfferedModel>? = null


    /**
     * bindViews runs first because every later step reads the view fields. createObjects must come
     * before volleyRequests because it creates volleyService and token, and clicks needs bound
     * views. bindData runs synchronously at the end, while the truck-type request is still
     * pending.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_insurance_invoice)
        bindViews()
        getInentData()
        createObjects()
        // The progress view is hidden by the first notifySuccess or notifyError call.
        showProgress()
        volleyRequests()
        setTopBar()
        clicks()
        bindData()
    }

    /**
     * The truck-type list is the only request sent at startup; when offline only a message is
     * shown and the spinner stays empty.
     */
    private fun volleyRequests() {
        if (StaticFunctions.isNetworkAvailable(this)) {
            truckTypeVolleyRequest()
        } else {
            showErrorMessage(this, getString(R.string.no_internet))
        }
    }

    private fun createObjects() {
        truckTypesArray= ArrayList()
        volleyService = VolleyService(this, this)
        token = this.getStringFromLoginPref(this, "token")
        dupInvoiceArrayList= ArrayList()
        invoiceInsureOfferArrayList= ArrayList()
        employeeID = this.getIntFromLoginPref(this, "myEmployId")
    }

    /**
     * Back returns ACTIVITY_RESULT_CANCEL with an empty Intent; a successful save returns
     * ACTIVITY_RESULT_OK from notifySuccess.
     */
    private fun clicks() {
        liIssueDate!!.setOnClickListener { openCalender(qutStrtDate) }
        ib_back!!.setOnClickListener {
            val returnIntent = Intent()
            setResult(Constants.ACTIVITY_RESULT_CANCEL, returnIntent)
            finish()
        }
        ivSave!!.setOnClickListener {
            updateInvoiceRequest()
        }
        etPol!!.setOnClickListener {
            clickedLocation = "pol"
            naviagteToCurrentLocation()

        }
        etPod!!.setOnClickListener {
            clickedLocation = "pod"
            naviagteToCurrentLocation()
        }
        signatureLayout?.setOnClickListener {
            // Signing is allowed only when the logged-in employee id equals the sender id from the
            // Intent and the seller has not signed yet. The signature image from
            // InsuranceInvoiceFragment is shown at once, before the server answers.
            if (employeeID==senderId && !checkSellerSigned!!){
                signatureImage?.visibility=View.VISIBLE
                signatureLayout?.visibility=View.GONE
                StaticFunctions.glideImage(this, InsuranceInvoiceFragment.senderSignature, signatureImage!!, R.drawable.ic_no_productplaceholder)
                updateSellerSignatureApi()
            }else{
                Toast.makeText(this,"Only seller has rights to sign and stamp",Toast.LENGTH_SHORT).show()
            }
        }
        stampLayout?.setOnClickListener {
            // Same rule as signing, applied to the stamp flag and the stamp image.
            if (employeeID==senderId && !checkSellerStamped!!){
                stampImage?.visibility=View.VISIBLE
                stampLayout?.visibility=View.GONE
                StaticFunctions.glideImage(this, InsuranceInvoiceFragment.senderStamp, stampImage!!, R.drawable.ic_no_productplaceholder)
                updateSellerStampApi()
            }else{
                Toast.makeText(this,"Only seller has rights to sign and stamp",Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * PUTs only the signature flags to UPDATE_INVOICE_STAMP_SIGN followed by the contract id and
     * "/"; for contract 42 the URL ends in "42/". That suffix is why the reply handlers match this
     * URL with contains.
     */
    private fun updateSellerSignatureApi() {
        val obj = JSONObject()
        obj.put("is_buyer_signed", false)
        obj.put("is_seller_signed", true)
        volleyService!!.putDataVolley(RequestType.StringRequest, Urls.UPDATE_INVOICE_STAMP_SIGN+contractId+"/", obj, token!!)
    }

    /**
     * Same endpoint as the signature call, but the body carries only the stamp flags.
     */
    private fun updateSellerStampApi() {
        val obj = JSONObject()
        obj.put("is_buyer_stamped", false)
        obj.put("is_seller_stamped", true)
        volleyService!!.putDataVolley(RequestType.StringRequest, Urls.UPDATE_INVOICE_STAMP_SIGN+contractId+"/", obj, token!!)
    }

    /**
     * Sent as a StringRequest, so the reply is handled in the String overload of notifySuccess,
     * which compares the URL for exact equality.
     */
    private fun truckTypeVolleyRequest() {
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.networkTruckType, token!!)
    }

    private fun openCalender(quotData: Int) {
        val intent = Intent(this, CalendarActivity::class.java)
        // 33 is the request code the calendar result is matched against
        startActivityForResult(intent, 33)
    }

    /**
     * The chosen place comes back in onActivityResult under REQUEST_CODE_LOCATION; clickedLocation
     * must already be set by the caller.
     */
    private fun naviagteToCurrentLocation() {
        val intent = Intent(this, CurrentLocationActivity::class.java)
        startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
    }

    /**
     * Builds one JSON object from the form and both lists. Any exception while building it shows
     * the "fill the required data" message and sends nothing.
     */
    private fun updateInvoiceRequest() {
        try {
            showProgress()
            val invoiceArray = JSONArray()
            // Offer rows are gathered into an ArrayList of JSONObject, and product rows into a
            // JSONArray; both are put into the top-level object as they are.
            val invoicePremuimofferArray = ArrayList<JSONObject>()
            for (m in invoiceInsureOfferArrayList!!){
                val obj = JSONObject()
                obj.put("currency", m?.currency)
                obj.put("invoice", invoiceId)
                obj.put("premium_offer", m?.valueOFGoods.toString())
                obj.put("value_of_goods", m?.valueOFGoods)
                obj.put("id", m?.id)
                obj.put("rate_offer", m?.rateOffered.toString())
                obj.put("rate_in", m?.rateIn)
                invoicePremuimofferArray.add(obj)
            }
            for (m in dupInvoiceArrayList!!) {
                val obj = JSONObject()
                obj.put("id", m.productId)
                // Numeric weights and quantities are sent as strings; for example, a grossWeight
                // of 500 becomes "500".
                obj.put("gross_weight", m.grossWeight.toString())
                obj.put("net_weight", m.netWeight.toString())
                obj.put("quantity", m.quantity.toString())
                obj.put("gross_weight_uom", m.grossWeightUom)
                obj.put("name", m.productName)
                obj.put("package_type", m.packageType)
                obj.put("total_weight", m.totalWeight)
                obj.put("invoice", invoiceId)
                invoiceArray.put(obj)
            }
            val invoiceObj = JSONObject()
            invoiceObj.put("id", invoiceId)
            invoiceObj.put("means_of_transport", meansOFTransport)
            // The labels set in checkMEansOfTransport change which server keys the two shared text
            // views map to. Under "Sea", for example, etTruckType holds the vessel name and
            // etNoOfTrucks holds the voyage.
            if (meansOFTransport=="Road"){
                // With no item selected, selectedItem is null and Kotlin's toString on it sends
                // the text "null".
                invoiceObj.put("truck_type", truckTypeSpinner?.selectedItem.toString())
                invoiceObj.put("no_of_trucks", etNoOfTrucks?.text.toString())
            }else{
                invoiceObj.put("vessel", etTruckType?.text.toString())
                invoiceObj.put("voyage", etNoOfTrucks?.text.toString())
            }
            // Android's JSONObject.put removes the key when the value is null, so a flag that no
            // reply has set yet is left out of the body.
            invoiceObj.put("is_sender_signed", checkSellerSigned)
            invoiceObj.put("is_sender_stamped", checkSellerStamped)
            // The text is either the server's issueDate or the year-month-day form written by
            // onActivityResult; StaticFunctions.changeDateFormat converts it before sending.
            invoiceObj.put("issueDate", StaticFunctions.changeDateFormat(tvIssueDate?.text.toString()))
            invoiceObj.put("paymentTerms", tvPAymentTerms?.text.toString())
            invoiceObj.put("pod", etPod?.text.toString())
            invoiceObj.put("pol", etPol?.text.toString())
            invoiceObj.put("receiverCompanyAddress", etBuyerNetworkAddress?.text.toString())
            invoiceObj.put("receiverCompanyName", etBuyerNetwork?.text.toString())
            invoiceObj.put("receiverLogo", receiverlogo!!)
            invoiceObj.put("remarks", tvRemarks?.text.toString())
            invoiceObj.put("senderCompanyAddress", etSellerNetworkAddress?.text.toString())
            invoiceObj.put("senderCompanyName", etSellerNetwork?.text.toString())
            invoiceObj.put("senderLogo", senderLogo!!)
            invoiceObj.put("dup_product_details", invoiceArray)
            // load_capacity is always sent empty, and dup_insurance_details is always sent as an
            // empty array.
            invoiceObj.put("load_capacity", "")
            invoiceObj.put("contract", contractId)
            invoiceObj.put("dup_insurance_details", JSONArray())
            invoiceObj.put("dup_insurance_premium_offers", invoicePremuimofferArray)
            Log.d("updateObj", invoiceObj.toString())
            // POSTed as a JsonObjectRequest, so success arrives in the JSONObject overload of
            // notifySuccess, which finishes the activity.
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.UPDATE_DUPLICATE_INVOICE_INSURANCE, invoiceObj, token!!)
        }catch (e:Exception){
            showErrorMessage(this,"Please fill the required data and try again..")
        }
    }

    private fun setTopBar() {
        tvHeader!!.text = "Edit Invoice"
    }

    /**
     * show and hide are utility extensions; nothing happens if the layout has no li_progress view.
     */
    private fun showProgress() {
        liProgress?.let { show(it) }
    }

    private fun hideProgress() {
        liProgress?.let { hide(it) }
    }

    /**
     * Views are looked up once here, and a missing id leaves its field null for the later ?.
     * calls. The transport heading uses !!, so a missing view there throws during onCreate.
     */
    private fun bindViews() {
        liProgress = findViewById(R.id.li_progress)
        etRefNo = this.findViewById<View>(R.id.etRefNo) as EditText?
        etSellerNetworkAddress = this.findViewById<View>(R.id.et_sellerNetworkAddress) as EditText?
        etSellerNetwork = this.findViewById<View>(R.id.et_sellerNetwork) as EditText?
        etBuyerNetworkAddress = this.findViewById<View>(R.id.et_buyerNetworkAddress) as EditText?
        etBuyerNetwork = this.findViewById<View>(R.id.et_buyerNetwork) as EditText?
        ivSellerNetworkPic = this.findViewById<View>(R.id.iv_sellerNetworkPic) as ImageView?
        ivBuyerNetworkPic = this.findViewById<View>(R.id.iv_buyerNetworkPic) as ImageView?
        etPol = this.findViewById<View>(R.id.etPol) as EditText?
        etPod = this.findViewById<View>(R.id.etPod) as EditText?
        tvHeader = this.findViewById<View>(R.id.tvHeader) as TextView?
        ib_back = this.findViewById<View>(R.id.ib_back) as ImageView?
        tvIssueDate = this.findViewById(R.id.tvIssueDate)
        liIssueDate = this.findViewById(R.id.li_issueDate)
        ivSave = this.findViewById(R.id.ivSave)
        rv_saleContract = this.findViewById(R.id.rv_saleContract)
        rvRateOffered = this.findViewById(R.id.rvRateOffered)
        tvTotal = this.findViewById(R.id.tvTotal)
        tvTotalSay = this.findViewById<View>(R.id.tvTotalSay) as TextView?
        tvPAymentTerms = this.findViewById<View>(R.id.tv_paymentTerm) as TextView?
        tvRemarks = this.findViewById<View>(R.id.tv_remarks) as TextView?
        etTruckType = this.findViewById<View>(R.id.etTruckType) as TextView?
        etNoOfTrucks = this.findViewById<View>(R.id.etNoOFtrucks) as TextView?
        tvTransportHeading = this.findViewById<TextView>(R.id.textTransportHeading)!!
        tvTransportTypeHeading = this.findViewById(R.id.textTransportTypeHeading)
        // This label is renamed per transport mode (Route No, Flight No., Voyage).
        tvNoOFTransportInfo = this.findViewById(R.id.textView14)
        truckTypeSpinner = this.findViewById(R.id.spinner_trucktypes)
        stampImage = this.findViewById(R.id.stampImage)
        signatureImage = this.findViewById(R.id.signatureImage)
        signatureLayout = this.findViewById(R.id.signatureLayout)
        stampLayout = this.findViewById(R.id.stampLayout)
    }

    /**
     * Keys read with getString or getInt must be present, and a missing one throws: id, total_say,
     * total_value, pol, pod, dup_product_details, paymentTerms, remarks, issueDate and
     * means_of_transport. The empty catch then stops parsing silently and leaves the form filled
     * only up to that point.
     */
    private fun bindData() {
        try {
            Log.d("response", baseObjString)
            val baseObj = JSONObject(baseObjString)
            val dataObj = baseObj.getJSONObject("data")
            invoiceId = dataObj.getInt("id")
            // A JSON null or absent name becomes "" rather than the text "null".
            val senderCompanyName: String = if (!dataObj.isNull("senderCompanyName")) {
                dataObj.getString("senderCompanyName")
            } else {
                ""
            }
            if (!dataObj.isNull("senderLogo")) {
                senderLogo = dataObj.getString("senderLogo")
            }
            val receiverCompanyName: String = if (!dataObj.isNull("receiverCompanyName")) {
                dataObj.getString("receiverCompanyName")
            } else {
                ""
            }
            if (!dataObj.isNull("receiverlogo")) {
                receiverlogo = dataObj.getString("receiverlogo")
            }
            val receiverCompanyAdress: String = if (!dataObj.isNull("receiverCompanyAddress")) {
                dataObj.getString("receiverCompanyAddress")
            } else {
                ""
            }
            val senderCompanyAddress: String = if (!dataObj.isNull("senderCompanyAddress")) {
                dataObj.getString("senderCompanyAddress")
            } else {
                ""
            }
            val totalSay = dataObj.getString("total_say")
            tvTotalSay?.text = totalSay
            val totalVal = dataObj.getString("total_value")
            tvTotal?.text = totalVal
            val pol = dataObj.getString("pol")
            etPol!!.setText(pol)
            val pod = dataObj.getString("pod")
            etPod!!.setText(pod)
            etSellerNetworkAddress!!.setText(receiverCompanyAdress)
            etSellerNetwork!!.setText(receiverCompanyName)
            StaticFunctions.glideImage(this@EditDuplicateInsuranceActivity, receiverlogo, ivSellerNetworkPic!!, R.drawable.ic_group)
            etBuyerNetworkAddress!!.setText(senderCompanyAddress)
            etBuyerNetwork!!.setText(senderCompanyName)
            StaticFunctions.glideImage(this@EditDuplicateInsuranceActivity, senderLogo, ivBuyerNetworkPic!!, R.drawable.ic_group)
            // These second assignments overwrite the four above, so the seller fields end up
            // showing the sender's name, address and logo and the buyer fields the receiver's,
            // with ic_defualt_network as the placeholder.
            etSellerNetworkAddress!!.setText(senderCompanyAddress)
            etSellerNetwork!!.setText(senderCompanyName)
            StaticFunctions.glideImage(this@EditDuplicateInsuranceActivity, senderLogo, ivSellerNetworkPic!!, R.drawable.ic_defualt_network)
            etBuyerNetworkAddress!!.setText(receiverCompanyAdress)
            etBuyerNetwork!!.setText(receiverCompanyName)
            StaticFunctions.glideImage(this@EditDuplicateInsuranceActivity, receiverlogo, ivBuyerNetworkPic!!, R.drawable.ic_defualt_network)
            // The reference number comes from a static value on InsuranceInvoiceFragment, not from
            // this JSON.
            etRefNo?.setText(InsuranceInvoiceFragment.referenceNo)
            val productArray = dataObj.getJSONArray("dup_product_details")
            // Each product must have id, name, measurement_unit, package_type, quantity,
            // net_weight_uom and gross_weight_uom. no_of_packages, net_weight and gross_weight are
            // optional and keep the model defaults when they are null.
            for (i in 0 until productArray.length()) {
                val dupInvoiceObj = InvoiceProductInsuranceDocModel()
                val productObj = productArray.getJSONObject(i)
                val productId = productObj.getInt("id")
                dupInvoiceObj.productId = productId

                val productName = productObj.getString("name")
                dupInvoiceObj.productName = StaticFunctions.nullCheckString(productName)


                val measurementUnit = productObj.getString("measurement_unit")
                dupInvoiceObj.measurementUnit = measurementUnit

                val packageType = productObj.getString("package_type")
                dupInvoiceObj.packageType = StaticFunctions.nullCheckString(packageType)

                if (!productObj.isNull("no_of_packages")) {
                    val noofPackages = productObj.getInt("no_of_packages")
                    dupInvoiceObj.noOfPAckages = noofPackages
                }

               val quantity = productObj.getInt("quantity")
                dupInvoiceObj.quantity = quantity

                if (!productObj.isNull("net_weight")) {
                    // getInt coerces decimal values by truncating them, so a net_weight of 12.5 is
                    // stored as 12.
                    val netWeight = productObj.getInt("net_weight")
                    dupInvoiceObj.netWeight= netWeight
                }

               val netWeightUOM = productObj.getString("net_weight_uom")
                dupInvoiceObj.netWeightUom = netWeightUOM

                if (!productObj.isNull("gross_weight")) {
                    val grossWeight = productObj.getInt("gross_weight")
                    dupInvoiceObj.grossWeight= grossWeight
                }

                val grossWeightUOM = productObj.getString("gross_weight_uom")
                dupInvoiceObj.grossWeightUom = grossWeightUOM
                dupInvoiceArrayList!!.add(dupInvoiceObj)
            }
            // The adapter is attached only after every product row is in the list.
            setAdapter()
            // When the offers key is null or absent, the list stays empty, rvRateOffered gets no
            // adapter, and save sends an empty offers array.
            if (!dataObj.isNull("dup_insurance_premium_offers")){
            val invoiceOfferArray = dataObj.getJSONArray("dup_insurance_premium_offers")
            for (i in 0 until invoiceOfferArray.length()) {
                val offerObj = InsurcanceInvoiceRateOfferedModel()
                val offer = invoiceOfferArray.getJSONObject(i)
                val id = offer.getInt("id")
                offerObj.id = id

                val valueOFGoods = offer.getInt("value_of_goods")
                offerObj.valueOFGoods = valueOFGoods

                val rateOffered = offer.getInt("rate_offer")
                offerObj.rateOffered = rateOffered

                val rateIn = offer.getString("rate_in")
                offerObj.rateIn = rateIn

                val currency = offer.getString("currency")
                offerObj.currency = currency

                invoiceInsureOfferArrayList?.add(offerObj)
            }
            setEditInvoiceOfferAdapter()
        }
            etPol?.setText(pol)
            etPod?.setText(pod)
            val pmntTerms = dataObj.getString("paymentTerms")
            tvPAymentTerms?.text = pmntTerms

            val remarks = dataObj.getString("remarks")
            tvRemarks?.text = remarks

            val issueDate = dataObj.getString("issueDate")
            tvIssueDate?.text = issueDate
            val meansTransport = dataObj.getString("means_of_transport")
            meansOFTransport = meansTransport
            // getString never returns null, so the !! holds once means_of_transport has been read.
            checkMEansOfTransport(meansOFTransport!!,dataObj)

        } catch (e: Exception) {
        }
    }

    /**
     * The adapter receives the same list object that updateInvoiceRequest later iterates.
     */
    private fun setEditInvoiceOfferAdapter() {
        val adapter= EditInsuranceInvoiceRateOfferedAdapter(this,invoiceInsureOfferArrayList!!)
        val layoutManager= LinearLayoutManager(this)
        rvRateOffered?.layoutManager =layoutManager
        rvRateOffered?.adapter =adapter
    }

    /**
     * The adapter receives dupInvoiceArrayList itself, so save serializes whatever rows the list
     * holds at that time.
     */
    private fun setAdapter() {
        val adapter= InsuranceInvoiceDuplicateEditAdapter(this,dupInvoiceArrayList)
        val layoutManager= LinearLayoutManager(this)
        rv_saleContract?.layoutManager =layoutManager
        rv_saleContract?.adapter =adapter
    }

    /**
     * Missing int extras become 0; a missing EXTRA_FLAG leaves baseObjString null, which makes
     * bindData's parse fail inside its try.
     */
    private fun getInentData() {
        baseObjString = this.intent.getStringExtra(Constants.EXTRA_FLAG)
        contractId = this.intent.getIntExtra(Constants.CONTRACT_ID, 0)
        senderId = this.intent.getIntExtra(Constants.SENDER_ID, 0)
        receiverId = this.intent.getIntExtra(Constants.RECEIVER_ID, 0)
    }

    /**
     * "Road" shows the spinner and hides the truck-type text field. Rail, Air and Sea keep both
     * text fields and only rename their labels. Any other value changes nothing.
     */
    private fun checkMEansOfTransport(meansOfTransport: String?, invoiceObj: JSONObject) {
        when (meansOfTransport) {
            "Road" -> {
                val noOfTrucks = invoiceObj.getString("no_of_trucks")
                etNoOfTrucks?.text = noOfTrucks
                truckTypeSpinner?.visibility = View.VISIBLE
                etTruckType?.visibility = View.GONE
                val truckType = invoiceObj.getString("truck_type")
                // Selects the spinner entry whose text equals truck_type, found with
                // ArrayAdapter.getPosition.
                truckTypeSpinner?.setSelection((truckTypeSpinner?.adapter as ArrayAdapter<String?>).getPosition(truckType))
            }

            "Rail" -> {
                tvTransportHeading?.text = "Rail Information"
                tvTransportTypeHeading?.text = "Rail Name"
                tvNoOFTransportInfo?.text = "Route No"
                val vessel = invoiceObj.getString("vessel")
                etTruckType?.text = vessel
                val voyage = invoiceObj.getString("voyage")
                etNoOfTrucks?.text = voyage
            }
            "Air" -> {
                tvTransportHeading?.text = "Air Line Information"
                tvTransportTypeHeading?.text = "Airline Company"
                tvNoOFTransportInfo?.text = "Flight No."
                val vessel = invoiceObj.getString("vessel")
                etTruckType?.text = vessel
                val voyage = invoiceObj.getString("voyage")
                etNoOfTrucks?.text = voyage
            }
            "Sea" -> {
                tvTransportHeading?.text = "Shipping Line Information"
                tvTransportTypeHeading?.text = "Vessel"
                tvNoOFTransportInfo?.text = "Voyage"
                val vessel = invoiceObj.getString("vessel")
                etTruckType?.text = vessel
                val voyage = invoiceObj.getString("voyage")
                etNoOfTrucks?.text = voyage
            }
        }
    }

    /**
     * Handles JSONObject replies: a successful save finishes with ACTIVITY_RESULT_OK, and a
     * stamp/sign reply replaces both seller flags with the values from its data object.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        hideProgress()
        if (url.contains(Urls.UPDATE_DUPLICATE_INVOICE_INSURANCE)){
            showSuccessMessage(this,getString(R.string.duplicate_Invoice_updated))
            val returnIntent = Intent()
            setResult(Constants.ACTIVITY_RESULT_OK, returnIntent)
            finish()
        }
        if (url.contains(Urls.UPDATE_INVOICE_STAMP_SIGN)) {
            val dataObj = response!!.getJSONObject("data")
            checkSellerSigned = dataObj.getBoolean("is_seller_signed")
            checkSellerStamped = dataObj.getBoolean("is_seller_stamped")
        }
    }

    /**
     * Handles String replies. Truck types are matched by exact URL and parsed under an empty
     * catch, so a malformed list leaves the spinner without entries.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        hideProgress()
        if (url==Urls.networkTruckType){
            try {
                val obj = JSONObject(response)
                val dataArray = obj.getJSONArray("types")
                for (i in 0 until dataArray.length()) {
                    val truckTypeObj = dataArray.getJSONObject(i)
                    val truckTypeName = truckTypeObj.getString("name")
                    truckTypesArray!!.add(truckTypeName)
                }
                setTruckTypeSpinner()
            }catch (e:Exception){
            }
        }
        // Refreshes both seller flags from the data object of a stamp/sign GET reply.
        if (url.contains(Urls.GET_INVOICE_STAMP_SIGN)) {
            val baseObject = JSONObject(response)
            val dataObj = baseObject.getJSONObject("data")
            checkSellerSigned = dataObj.getBoolean("is_seller_signed")
            checkSellerStamped = dataObj.getBoolean("is_seller_stamped")
        }
    }

    /**
     * Shows the error body for the stamp/sign GET, the truck-type list and the save; errors for
     * the stamp/sign PUTs only hide the progress view.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        hideProgress()
        if (url.contains(Urls.GET_INVOICE_STAMP_SIGN)) {
           showErrorBody(error)
        }
        if (url==Urls.networkTruckType){
            showErrorBody(error)
        }
        if (url.contains(Urls.UPDATE_DUPLICATE_INVOICE_INSURANCE)){
            showErrorBody(error)
        }
    }

    /**
     * The adapter is built only after truckTypesArray is filled; the drop-down rows use a separate
     * custom layout.
     */
    private fun setTruckTypeSpinner() {
        val adapter: ArrayAdapter<String> = object : ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, truckTypesArray!!) {}
        truckTypeSpinner?.adapter =adapter
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A location result is applied only when it returns data; a cancelled picker leaves
        // clickedLocation set until the next result.
        if (data != null && requestCode == Constants.REQUEST_CODE_LOCATION) {
            parseLocation(data)
        }
        if (requestCode == 33 && data != null) {
            // the calendar returns day/month/year; shown as year-month-day
            val date = data.getStringExtra("date")!!
            // A date string with fewer than two slashes makes the index lookup throw here.
            tvIssueDate?.text = date.split("/")[2]+"-"+date.split("/")[1]+"-"+date.split("/")[0]
        }
    }
    /**
     * Writes the place's address into whichever port field was tapped, then clears clickedLocation
     * so a later result cannot overwrite a field by mistake.
     */
    private fun parseLocation(data: Intent) {
        val place = data.getParcelableExtra<Place>(Constants.LOCATION)
        if (clickedLocation.equals("pol")) {
            etPol!!.setText(place.address)
        } else if (clickedLocation.equals("pod")) {
            etPod!!.setText(place.address)
        }
        clickedLocation = ""
    }
}
