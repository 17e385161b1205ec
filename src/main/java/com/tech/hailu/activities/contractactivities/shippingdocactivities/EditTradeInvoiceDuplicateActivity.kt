/*
 * Loads a duplicate trade invoice passed in as a JSON string, shows it in an editable form, and
 * posts the edited invoice back to the server. onCreate reads the intent extras, creates the two
 * request services and the token, asks for the incoterm list, then parses the invoice JSON into
 * the fields and the product list. Results from the calendar, location, camera and crop screens
 * come back through onActivityResult and go to the issue date, the port fields or a logo upload.
 * The quotation's trade type decides whether the seller and buyer rows show the invoice's sender
 * or receiver; sellerIs and buyerIs keep that mapping, which saving and logo uploads both follow.
 * A successful update returns ACTIVITY_RESULT_OK and closes the screen.
 */
package com.tech.hailu.activities.contractactivities.shippingdocactivities

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CalendarActivity
import com.tech.hailu.activities.moreactivities.CameraActivity
import com.tech.hailu.activities.moreactivities.CropActivity
import com.tech.hailu.activities.moreactivities.CropCapturedImageActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.adapters.SalesContractDuplicateEditAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.ProfilePictureOptionsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.ContractsSalesModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import org.json.JSONArray
import org.json.JSONObject

/**
 * Gets plain request results through IVolleResult, logo upload results through
 * VolleyPlusCommunicator, the picture source chosen in the options dialog through IProfilePicture,
 * and permission outcomes through IRunTimePermissions.
 */
class EditTradeInvoiceDuplicateActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IProfilePicture, Communicator.IRunTimePermissions, VolleyPlusCommunicator {

    /**
     * Used only by uploadImageRequest; its results arrive in notifyMediaSuccess or
     * notifyMediaError.
     */
    private var volleyPlusServie: VolleyPlusService? = null
    private var tvRefNo: TextView? = null
    private var etRemarks: EditText? = null
    private var etPaymentTerms: EditText? = null
    private var etSellerNetworkAddress: EditText? = null
    private var ivSellerNetworkPic: ImageView? = null
    private var etSellerNetwork: EditText? = null
    private var etBuyerNetworkAddress: EditText? = null
    private var etBuyerNetwork: EditText? = null
    private var ivBuyerNetworkPic: ImageView? = null
    private var etPol: EditText? = null
    private var etPod: EditText? = null
    private var spIntercoms: Spinner? = null
    private var tvHeader: TextView? = null
    private var ib_back: ImageButton? = null
    private var liIssueDate: LinearLayout? = null
    private var ivSave: ImageView? = null
    private var rv_saleContract: RecyclerView? = null
    private var tvTotal: TextView? = null
    private var tvTotalSay: TextView? = null
    private var liProgress: View? = null
    /**
     * Set to "pol" or "pod" just before the location picker opens, so parseLocation knows which
     * field gets the address; cleared after each result, so a result with no pending tap changes
     * neither field.
     */
    private var clickedLocation: String = ""
    /**
     * Request code for the calendar screen; onActivityResult matches requestCode against it to
     * send the picked date to tvIssueDate.
     */
    private var qutStrtDate = 103
    /**
     * Invoice JSON taken from the EXTRA_FLAG extra; bindData parses it once.
     */
    private var baseObjString: String? = null
    private var token: String? = null
    private var volleyService: VolleyService? = null
    /**
     * Filled by bindData; the same list is given to SalesContractDuplicateEditAdapter and later
     * turned into duplicate_trade_products by updateInvoiceRequest.
     */
    private var salesArrayList: ArrayList<ContractsSalesModel>? = null
    /**
     * Holds the incoterm names for the spinner, in the order the server sent them.
     */
    private var incotermsArrayList: ArrayList<String>? = null
    /**
     * Index of the invoice's incoterm in incotermsArrayList; stays 0 when nothing matches, so the
     * spinner then shows the first entry.
     */
    private var selectedIncotermPos = 0
    /**
     * Set by bindData and compared against each incoterm in the incoterms response, so it must be
     * filled before that response is handled to be matched.
     */
    private var selectedIncoterm: String = ""
    private var tvIssueDate: TextView? = null
    /**
     * contractId, senderId and receiverId come from intent extras (0 when absent) and form the
     * path of the update URL.
     */
    private var contractId: Int? = null
    private var senderId: Int? = null
    private var receiverId: Int? = null
    /**
     * Invoice id from the JSON; while it is 0 the logo taps refuse to open the picker, because the
     * upload URL embeds it.
     */
    private var dataId: Int = 0
    /**
     * "receiver" for a "Buy" trade type, otherwise "sender"; buyerIs holds the opposite value.
     */
    private var sellerIs: String? = null
    private var buyerIs: String? = null
    /**
     * "seller" or "receiver", set by the logo taps; uploadImageRequest treats any value other than
     * "seller" as the buyer picture.
     */
    private var clickedImage = ""
    /**
     * Only the update endpoint is handled here; it is matched with contains because the sent URL
     * has the ids appended after Urls.updateContractInvoiceDuplicate.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.updateContractInvoiceDuplicate)) {
            showSuccessMessage(this, getString(R.string.duplicate_Invoice_updated))
            val intent = Intent()
            setResult(Constants.ACTIVITY_RESULT_OK, intent)
            finish()
            hideProgress()

        }
    }

    /**
     * Shared by every failing request, including the incoterm fetch, so a failed incoterm load
     * also shows the generic error; hiding the progress overlay ends a save attempt.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
        showErrorMessage(this, getString(R.string.something_went_wrong))
        hideProgress()
    }

    /**
     * Adds each incoterm_type to incotermsArrayList in server order and records the index equal to
     * the invoice's incoterm; for example, with FOB, CIF, EXW and a stored CIF the spinner opens
     * at 1. Entries are appended without clearing the list, and the adapter is built once after
     * the loop.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.networkIncoterms)) {
            val response = JSONObject(response)
            val response_incoterms = response.getJSONArray("incoterms")
            for (i in 0 until response_incoterms.length()) {
                val obj = response_incoterms.getJSONObject(i)
                val incoterm_type = obj.getString("incoterm_type")
                if (incoterm_type == selectedIncoterm) {
                    selectedIncotermPos = i
                }
                Log.d("incoterm_type", incoterm_type)
                incotermsArrayList!!.add(incoterm_type)
            }
            setIncotermsAdapter()
        }
    }

    /**
     * The new logo is already displayed by uploadImageRequest, so success only shows a message.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        showSuccessMessage(this, "Updated successfully..")
    }

    /**
     * Only the error body is shown; the picture loaded locally before the upload stays in the
     * ImageView.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        showVolleyPlusErrorBody(volleyError)
    }

    /**
     * The cropped gallery image returns under CROP_IMG_RESULT_CODE, the same code the camera path
     * ends with, so both reach uploadImageRequest.
     */
    override fun selectFromGallery() {
        val intent = Intent(this@EditTradeInvoiceDuplicateActivity,
                CropActivity::class.java)
        startActivityForResult(intent,
                Constants.CROP_IMG_RESULT_CODE)
    }

    /**
     * Asks for the listed permissions through getPermission; when they are granted the callback is
     * permissionGranted.
     */
    override fun openCamera() {
        val permissions = arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        getPermission(this@EditTradeInvoiceDuplicateActivity, permissions, this@EditTradeInvoiceDuplicateActivity, Constants.CAMERA)
    }

    /**
     * callerName is not checked, as openCamera is the only permission request here. The camera
     * result returns under REQUEST_CAMERA and goes on to cropping.
     */
    override fun permissionGranted(callerName: String) {
        val intent = Intent(this@EditTradeInvoiceDuplicateActivity,
                CameraActivity::class.java)
        intent.putExtra(Constants.IS_VIDEO_ENABLED, false)
        startActivityForResult(intent,
                Constants.REQUEST_CAMERA)

    }


    /**
     * Order matters: views are bound before anything uses them, the intent extras are read before
     * bindData parses them, and createObjects must run before intercomVolleyRequest because that
     * call needs the token and the lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_trade_invoice)
        bindViews()
        getInentData()
        createObjects()
        intercomVolleyRequest()
        bindData()
        setTopBar()
        clicks()
    }

    /**
     * Both services get this activity as context and as callback; the lists are created here
     * because bindData and the incoterms response use them with !!.
     */
    private fun createObjects() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this@EditTradeInvoiceDuplicateActivity, "token")
        salesArrayList = ArrayList()
        incotermsArrayList = ArrayList()
        volleyPlusServie = VolleyPlusService(this, this)
    }

    /**
     * Logo taps need a network connection and a parsed invoice id; save needs only a network
     * connection; tapping the POL or POD field opens the location picker instead of editing text
     * directly.
     */
    private fun clicks() {
        ivSellerNetworkPic!!.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                if (dataId != 0) {
                    clickedImage = "seller"
                    showOptions()
                } else {
                    showErrorMessage(this, getString(R.string.please_try_again))
                }
            } else {
                showErrorMessage(this, getString(R.string.no_internert))
            }
        }
        ivBuyerNetworkPic!!.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                if (dataId != 0) {
                    clickedImage = "receiver"
                    showOptions()
                } else {
                    showErrorMessage(this, getString(R.string.please_try_again))
                }
            } else {
                showErrorMessage(this, getString(R.string.no_internert))
            }
        }
        liIssueDate!!.setOnClickListener {
            openCalender(qutStrtDate)
        }
        // Back returns ACTIVITY_RESULT_CANCEL with an empty intent.
        ib_back!!.setOnClickListener {
            val intent = Intent()
            setResult(Constants.ACTIVITY_RESULT_CANCEL, intent)
            finish()
        }
        ivSave!!.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                updateInvoiceRequest()
            } else {
                showErrorMessage(this@EditTradeInvoiceDuplicateActivity, resources.getString(R.string.no_internet))
            }
        }
        etPol!!.setOnClickListener {
            clickedLocation = "pol"
            naviagteToCurrentLocation()
        }
        etPod!!.setOnClickListener {
            clickedLocation = "pod"
            naviagteToCurrentLocation()
        }
    }

    /**
     * The dialog calls back selectFromGallery or openCamera on this activity.
     */
    private fun showOptions() {
        ProfilePictureOptionsDialog(this@EditTradeInvoiceDuplicateActivity, this@EditTradeInvoiceDuplicateActivity, "Profile Photo", false)
                .openDialog()
    }

    private fun openCalender(qutData: Int) {
        val newIntent = Intent(this@EditTradeInvoiceDuplicateActivity, CalendarActivity::class.java)
        startActivityForResult(newIntent, qutData)
    }

    private fun naviagteToCurrentLocation() {
        val newIntent = Intent(this@EditTradeInvoiceDuplicateActivity, CurrentLocationActivity::class.java)
        startActivityForResult(newIntent, Constants.REQUEST_CODE_LOCATION)
    }

    /**
     * The response comes back as a string and is handled by the String overload of notifySuccess.
     */
    private fun intercomVolleyRequest() {
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.networkIncoterms, token!!)
    }

    /**
     * Builds the request body: one object per product row, each carrying invoice = dataId, plus
     * the header fields from the form. is_published, is_sender_signed and is_sender_stamped are
     * always sent as false, and both logo fields as empty strings; logos change only through
     * uploadImageRequest.
     */
    private fun updateInvoiceRequest() {
        try {
            showProgress()
            val productsList = ArrayList<JSONObject>()
            val n = salesArrayList!!.size
            for (i in 0 until n) {
                val productObj = JSONObject()
                productObj.put("currency", salesArrayList!![i].currency)
                productObj.put("description", salesArrayList!![i].description)
                productObj.put("hs_code", salesArrayList!![i].hsCode)
                productObj.put("id", salesArrayList!![i].id)
                productObj.put("invoice", dataId)
                productObj.put("marks", salesArrayList!![i].marks)
                productObj.put("measurement_unit", salesArrayList!![i].measurementUnit)
                productObj.put("name", salesArrayList!![i].productName)
                productObj.put("quantity", salesArrayList!![i].quantity)
                productObj.put("unit_price", salesArrayList!![i].unitPrice)
                productObj.put("total_price", salesArrayList!![i].totalPrice)
                productsList.add(productObj)
            }
            val updateObj = JSONObject()
            updateObj.put("id", dataId)
            updateObj.put("incoterms", spIntercoms?.selectedItem.toString())
            updateObj.put("is_published", false)
            updateObj.put("is_sender_signed", false)
            updateObj.put("is_sender_stamped", false)
            updateObj.put("issueDate", getIssueDate())
            updateObj.put("paymentTerms", etPaymentTerms?.text.toString())
            updateObj.put("pod", etPod?.text.toString())
            updateObj.put("pol", etPol?.text.toString())
            // Mirrors the mapping made in bindData, so each text goes back to the key it was read
            // from; for a "Buy" invoice the seller row shows receiver data, so etSellerNetwork is
            // saved as receiverCompany.
            if (sellerIs == "receiver") {
                updateObj.put("receiverAddress", etSellerNetworkAddress?.text.toString())
                updateObj.put("receiverCompany", etSellerNetwork?.text.toString())
                updateObj.put("receiverlogo", "")
                updateObj.put("senderAddress", etBuyerNetworkAddress?.text.toString())
                updateObj.put("senderCompany", etBuyerNetwork?.text.toString())
                updateObj.put("senderLogo", "")
            } else {
                updateObj.put("receiverAddress", etBuyerNetworkAddress?.text.toString())
                updateObj.put("receiverCompany", etBuyerNetwork?.text.toString())
                updateObj.put("receiverlogo", "")
                updateObj.put("senderAddress", etSellerNetworkAddress?.text.toString())
                updateObj.put("senderCompany", etSellerNetwork?.text.toString())
                updateObj.put("senderLogo", "")
            }
            updateObj.put("remarks", etRemarks?.text.toString())
            updateObj.put("duplicate_trade_products", JSONArray(productsList))
            Log.d("updateObj", updateObj.toString())
            // The ids are appended as path segments; with contractId 12, senderId 3 and receiverId
            // 7 the URL ends in "12/3/7/". The overlay shown above is hidden by notifyError or
            // after a successful update.
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.updateContractInvoiceDuplicate + contractId + "/" + senderId + "/" + receiverId + "/", updateObj, token!!)
        } catch (e: Exception) {
        }
    }

    /**
     * Trims spaces and control characters, swaps any slashes for dashes so both forms reach
     * changeDateFormat with the same separator, and returns its output.
     */
    private fun getIssueDate(): String {
        var issueDate = tvIssueDate!!.text.toString().trim { it <= ' ' }
        issueDate = if (issueDate.contains("/")) {
            val startDate = issueDate.replace("/", "-")
            StaticFunctions.changeDateFormat(startDate)
        } else {
            StaticFunctions.changeDateFormat(issueDate)
        }
        return issueDate
    }

    private fun setTopBar() {
        tvHeader!!.text = getString(R.string.edit_invoice)
    }

    private fun bindViews() {
        liProgress = findViewById(R.id.liProgress)
        etRemarks = findViewById(R.id.etRemarks)
        etPaymentTerms = findViewById(R.id.etPaymentTerms)
        tvRefNo = findViewById(R.id.tvRefNo)
        etSellerNetworkAddress = findViewById(R.id.et_sellerNetworkAddress)
        etSellerNetwork = findViewById(R.id.et_sellerNetwork)
        etBuyerNetworkAddress = findViewById(R.id.et_buyerNetworkAddress)
        etBuyerNetwork = findViewById(R.id.et_buyerNetwork)
        ivSellerNetworkPic = findViewById(R.id.iv_sellerNetworkPic)
        ivBuyerNetworkPic = findViewById(R.id.iv_buyerNetworkPic)
        etPol = findViewById(R.id.etPol)
        etPod = findViewById(R.id.etPod)
        spIntercoms = findViewById(R.id.spIntercoms)
        tvHeader = findViewById(R.id.tvHeader)
        ib_back = findViewById(R.id.ib_back)
        tvIssueDate = findViewById(R.id.tvIssueDate)
        liIssueDate = findViewById(R.id.li_issueDate)
        ivSave = findViewById(R.id.ivSave)
        rv_saleContract = findViewById(R.id.rv_saleContract)
        tvTotal = findViewById(R.id.tvTotal)
        tvTotalSay = findViewById(R.id.tvTotalSay)
    }

    private fun showProgress() {
        liProgress?.let { show(it) }
    }

    /**
     * Fields for the two parties default to "" when null or missing; the other keys are read with
     * getString and getJSONObject, which throw when absent, and an exception stops binding there
     * and leaves later fields untouched.
     */
    private fun bindData() {
        try {
            Log.d("response", baseObjString)
            val responseObj = JSONObject(baseObjString)

            // Read first, so a later parse failure still leaves dataId set for saving and logo
            // uploads.
            dataId = responseObj.getInt("id")
            val senderCompany = if (!responseObj.isNull("senderCompany")) responseObj.getString("senderCompany") else ""
            val senderLogo = if (!responseObj.isNull("senderLogo")) responseObj.getString("senderLogo") else ""
            val receiverCompany = if (!responseObj.isNull("receiverCompany")) responseObj.getString("receiverCompany") else ""
            val receiverLogo = if (!responseObj.isNull("receiverlogo")) responseObj.getString("receiverlogo") else ""
            val receiverAddress = if (!responseObj.isNull("receiverAddress")) responseObj.getString("receiverAddress") else ""
            val senderAddress = if (!responseObj.isNull("senderAddress")) responseObj.getString("senderAddress") else ""


            val pol = responseObj.getString("pol")
            etPol!!.setText(StaticFunctions.nullCheckString(pol))
            val pod = responseObj.getString("pod")
            etPod!!.setText(StaticFunctions.nullCheckString(pod))
            // Stored for matching in the incoterms response rather than applied to the spinner
            // directly.
            selectedIncoterm = responseObj.getString("incoterms")
            val data = responseObj.getJSONObject("contract")
            val quotationObj = data.getJSONObject("quotation")
            val quotationAmount = quotationObj.getJSONArray("quotationAmount")
            // Each entry overwrites the previous one, so the issue date and the total come from
            // the last quotationAmount entry. The spelled-out total uses the same amount as
            // tvTotal, its fraction said digit by digit after "Point".
            if (quotationAmount.length() > 0) {
                for (i in 0 until quotationAmount.length()) {
                    val amountObj = quotationAmount.getJSONObject(i)
                    val amount = amountObj.getString("amount").toBigDecimal()
                    val currency = amountObj.getString("currency")
                    val issueDate = amountObj.getString("createdAt")
                    tvIssueDate?.text = StaticFunctions.dateConvert(issueDate)
                    tvTotal?.text = "${amount.toPlainString()} $currency"
                    tvTotalSay?.text = StaticFunctions.convertNumberToWords(amount) + " " + currency
                }
            }
            val refNo = quotationObj.getString("reference_no")
            tvRefNo?.text = refNo

            val paymentTerms = quotationObj.getString("payment_terms")
            etPaymentTerms?.setText(paymentTerms)

            val remarks = quotationObj.getString("remarks")
            etRemarks?.setText(remarks)

            // "Buy" shows the receiver as seller and the sender as buyer; any other value shows
            // the sender as seller. The placeholder drawable also differs between the two cases.
            val tradetype = quotationObj.getString("trade_type")

            if (tradetype == "Buy") {
                sellerIs = "receiver"
                etSellerNetworkAddress!!.setText(receiverAddress)
                etSellerNetwork!!.setText(receiverCompany)
                StaticFunctions.glideImage(this, receiverLogo, ivSellerNetworkPic!!, R.drawable.ic_group)
                buyerIs = "sender"
                etBuyerNetworkAddress!!.setText(senderAddress)
                etBuyerNetwork!!.setText(senderCompany)
                StaticFunctions.glideImage(this, senderLogo, ivBuyerNetworkPic!!, R.drawable.ic_group)
            } else {
                sellerIs = "sender"
                etSellerNetworkAddress!!.setText(senderAddress)
                etSellerNetwork!!.setText(senderCompany)
                StaticFunctions.glideImage(this, senderLogo, ivSellerNetworkPic!!, R.drawable.ic_defualt_network)
                buyerIs = "receiver"
                etBuyerNetworkAddress!!.setText(receiverAddress)
                etBuyerNetwork!!.setText(receiverCompany)
                StaticFunctions.glideImage(this, receiverLogo, ivBuyerNetworkPic!!, R.drawable.ic_defualt_network)
            }

            // Each product is copied into a ContractsSalesModel; created_at, modified_at and
            // invoice are read and discarded, but a missing one still throws and ends binding. The
            // adapter is attached only when at least one product exists.
            val productsArray = responseObj.getJSONArray("duplicate_trade_products")
            if (productsArray.length() > 0) {
                for (j in 0 until productsArray.length()) {
                    val pObj = productsArray.getJSONObject(j)
                    val model = ContractsSalesModel()
                    model.productName = pObj.getString("name")
                    model.id = pObj.getInt("id")
                    model.hsCode = pObj.getString("hs_code")
                    model.description = pObj.getString("description")
                    model.marks = pObj.getString("marks")
                    model.currency = pObj.getString("currency")
                    model.measurementUnit = pObj.getString("measurement_unit")
                    model.quantity = pObj.getInt("quantity")
                    model.unitPrice = pObj.getString("unit_price").toBigDecimal()
                    model.totalPrice = pObj.getString("total_price").toBigDecimal()
                    pObj.getString("created_at")
                    pObj.getString("modified_at")
                    pObj.getString("invoice")
                    salesArrayList!!.add(model)
                }
                setAdapter()
            }

        } catch (e: Exception) {
        }
    }

    /**
     * A new adapter and layout manager are made on each call, backed by salesArrayList itself.
     */
    private fun setAdapter() {
        val adapter = SalesContractDuplicateEditAdapter(this@EditTradeInvoiceDuplicateActivity, salesArrayList)
        val mLayoutManager = LinearLayoutManager(this@EditTradeInvoiceDuplicateActivity)
        rv_saleContract?.layoutManager = mLayoutManager
        rv_saleContract?.adapter = adapter
    }

    /**
     * The ids default to 0 when an extra is missing.
     */
    private fun getInentData() {
        baseObjString = intent.getStringExtra(Constants.EXTRA_FLAG)
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
        senderId = intent.getIntExtra(Constants.SENDER_ID, 0)
        receiverId = intent.getIntExtra(Constants.RECEIVER_ID, 0)

    }

    private fun hideProgress() {
        liProgress?.let { hide(it) }
    }

    /**
     * A result with null data is ignored. Location, crop and camera results are handled whatever
     * resultCode is; only the calendar result also needs RESULT_OK. The camera result goes to
     * cropping, and the crop result comes back here under CROP_IMG_RESULT_CODE for the upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == Constants.REQUEST_CODE_LOCATION) {
                parseLocation(data)
            } else if (requestCode == Constants.CROP_IMG_RESULT_CODE) {
                uploadImageRequest(data.getStringExtra("galleryImgName"))

            } else if (requestCode == Constants.REQUEST_CAMERA) {
                sendToCrop(data)
            } else if (requestCode == qutStrtDate && resultCode == RESULT_OK) {
                setDateFor(tvIssueDate, data)
            }
        }
    }

    /**
     * Shows the picked image at once, then picks the upload path from the tapped row and the party
     * it stands for; for a "Buy" invoice with id 40, a seller-row tap gives
     * contractUpdateInvoiceLogoUrl + "40/receiver/".
     */
    private fun uploadImageRequest(galleryImgName: String?) {
        var uploadMediaUrl = ""
        if (clickedImage == "seller") {
            StaticFunctions.loadImage(this, galleryImgName, ivSellerNetworkPic)
            uploadMediaUrl = if (sellerIs == "sender") {
                Urls.contractUpdateInvoiceLogoUrl + dataId + "/sender/"
            } else {
                Urls.contractUpdateInvoiceLogoUrl + dataId + "/receiver/"
            }
        } else {
            StaticFunctions.loadImage(this, galleryImgName, ivBuyerNetworkPic)
            uploadMediaUrl = if (buyerIs == "sender") {
                Urls.contractUpdateInvoiceLogoUrl + dataId + "/sender/"
            } else {
                Urls.contractUpdateInvoiceLogoUrl + dataId + "/receiver/"
            }
        }
        volleyPlusServie?.uploadMediaRequest(uploadMediaUrl, galleryImgName!!, token!!)
    }

    /**
     * The camera screen returns the image URI as a string in the "data" extra.
     */
    private fun sendToCrop(data: Intent) {
        startCropForResult(Uri.parse(data.getStringExtra("data")))
    }

    private fun startCropForResult(imageUri: Uri) {
        val intent = Intent(this@EditTradeInvoiceDuplicateActivity,
                CropCapturedImageActivity::class.java)
        intent.putExtra("imageUri", imageUri.toString())
        startActivityForResult(intent, Constants.CROP_IMG_RESULT_CODE)
    }

    /**
     * Rejoins the first three slash-separated parts of the calendar's "date" extra with dashes in
     * the same order, so "a/b/c" becomes "a-b-c"; getIssueDate later reads this text.
     */
    private fun setDateFor(tvDate: TextView?, data: Intent) {
        val selectedDate = data.getStringExtra("date")
        tvDate?.text = selectedDate.split("/")[0] + "-" + selectedDate.split("/")[1] + "-" + selectedDate.split("/")[2]
    }

    /**
     * Writes the picked place's address into whichever field was tapped, then resets
     * clickedLocation.
     */
    private fun parseLocation(data: Intent) {
        val place = data.getParcelableExtra<Place>(Constants.LOCATION)
        if (clickedLocation == "pol") {
            etPol!!.setText(place?.address)
        } else if (clickedLocation == "pod") {
            etPod!!.setText(place?.address)
        }
        clickedLocation = ""
    }

    /**
     * The selection is set after the adapter is attached, so selectedIncotermPos indexes the list
     * the spinner now shows.
     */
    private fun setIncotermsAdapter() {
        val valueAdapter: ArrayAdapter<String> = object : ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, incotermsArrayList!!) {}
        spIntercoms!!.adapter = valueAdapter
        valueAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        valueAdapter.notifyDataSetChanged()
        spIntercoms!!.setSelection(selectedIncotermPos)
    }
}
