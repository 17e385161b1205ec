/*
 * Edits a duplicate logistics invoice that arrives as a JSON string in the launching intent, and
 * posts the rebuilt invoice back to the server. onCreate runs a fixed chain: it binds the views,
 * creates the services and the two model lists, reads the extras, parses the JSON into views and
 * lists, wires the clicks and sets the header. The freight and charges lists are handed to their
 * RecyclerView adapters and read again when saving. Logo changes run dialog, gallery or camera,
 * crop, then upload through VolleyPlusService. Saving goes through VolleyService, whose callbacks
 * close the screen with a result code.
 */
package com.tech.hailu.activities.contractactivities.shippingdocactivities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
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
import com.tech.hailu.adapters.AdapterEditLogisticsInvoiceAdditionalCharges
import com.tech.hailu.adapters.EditLogisticsInvoiceAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.ProfilePictureOptionsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.AdditionalChargesModel
import com.tech.hailu.models.LogisticsInvoiceModel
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
import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen that implements the Volley result callbacks, the picture-option callbacks from
 * ProfilePictureOptionsDialog and the run-time permission callback, so it is its own listener for
 * every flow it starts.
 */
class EditLogisticsInvoiceDuplicateActivity : BaseActivity(), Communicator.IVolleResult,
    Communicator.IProfilePicture, Communicator.IRunTimePermissions, VolleyPlusCommunicator {
    private var ibBack: ImageButton? = null
    private var tvHeader: TextView? = null
    private var volleyService: VolleyService? = null
    /**
     * Used only to upload a new party logo; invoice updates go through volleyService instead.
     */
    private var volleyPlusServie: VolleyPlusService? = null
    /**
     * Raw invoice JSON from the intent. bindData parses it once and the object is not kept.
     */
    private var baseObjString: String? = null
    private var token: String? = null
    /**
     * Sent as "contract" in the update body. It is 0 when the extra is missing.
     */
    private var contractId: Int? = null
    private var senderId: Int? = null
    private var receiverId: Int? = null
    private var etSellerNetworkAddress: EditText? = null
    private var etSellerNetwork: EditText? = null
    private var ivSave: ImageView? = null
    private var etBuyerNetworkAddress: EditText? = null
    private var etBuyerNetwork: EditText? = null
    private var ivSellerNetworkPic: ImageView? = null
    private var ivBuyerNetworkPic: ImageView? = null
    private var tvIssueDate: TextView? = null
    private var liIssueDate: LinearLayout? = null
    /**
     * Request code for CalendarActivity. onActivityResult matches against this value, so both
     * places must use the same field.
     */
    private var qutStrtDate = 103
    private var tvMeansOfTransport: TextView? = null
    private var etPaymentTerms: EditText? = null
    private var etRemarks: EditText? = null
    private var tvTotalSay: TextView? = null
    private var tvTotal: TextView? = null
    private var etRefNo: EditText? = null
    private var tvLoadCap: TextView? = null
    private var liLoadCap: LinearLayout? = null
    private var vLoadCap: View? = null
    private var rvProdDet: RecyclerView? = null
    private var rvAdditionalCharges: RecyclerView? = null
    private var liProgress: View? = null
    /**
     * Set to "seller" or "receiver" before the picture dialog opens. uploadImageRequest then uses
     * it to pick which image view and URL to update. Any value other than "seller" is treated as
     * the buyer side.
     */
    private var clickedImage: String = ""
    /**
     * Holds "sender" or "receiver", meaning which JSON party fills the seller fields. bindData
     * sets it from trade_type, and both the save body and the logo URL map back through it. It
     * stays null if parsing fails before it is set.
     */
    private var sellerIs: String? = null
    private var buyerIs: String? = null
    private var tradeType: String = ""
    /**
     * Freight rows parsed from dup_log_freight. The same list object goes to
     * EditLogisticsInvoiceAdapter and is serialized on save.
     */
    private var logisticFreightArray: ArrayList<LogisticsInvoiceModel>? = null
    /**
     * Charge rows parsed from dup_charges_log. Each value is kept as a String and converted back
     * to Int when saving.
     */
    private var additionalChargesArray: ArrayList<AdditionalChargesModel>? = null
    /**
     * Compared exactly with "Air", case-sensitive. That one match hides the load-capacity row and
     * adds air_transport_line to the save body.
     */
    private var meansOfTransport: String = ""
    /**
     * Stays 0 until bindData reads "id". The logo click handlers refuse to open the picture dialog
     * while it is 0.
     */
    private var dataId: Int = 0

    /**
     * The order of calls matters. Views must exist before bindData fills them, and the lists must
     * be created before bindData adds to them. Otherwise the safe-call adds would silently skip
     * every row.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_logistics_invoice_duplicate)
        bindViews()
        createObjects()
        getInentData()
        bindData()
        clicks()
        setTopBar()
    }

    /**
     * An absent int extra reads as 0. senderId and receiverId are stored but not read again in
     * this class.
     */
    private fun getInentData() {
        baseObjString = intent.getStringExtra(Constants.EXTRA_FLAG)
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
        senderId = intent.getIntExtra(Constants.SENDER_ID, 0)
        receiverId = intent.getIntExtra(Constants.RECEIVER_ID, 0)
    }

    /**
     * Fills every field and both lists from baseObjString. The whole body sits in one try, so the
     * first missing key or type mismatch stops parsing at that point. Views after it stay empty,
     * and no error is shown.
     */
    private fun bindData() {

        try {
            Log.d("response", baseObjString)
            val dataObj = JSONObject(baseObjString)
            // Read first, so dataId is set whenever "id" exists, even if a later key fails.
            dataId = dataObj.getInt("id")
            var senderName = ""
            var senderLogo = ""
            var receiverName = ""
            var receiverLogo = ""
            var receiverCompanyAddress = ""
            var senderCompanyAddress = ""

            val issuedate = dataObj.getString("created_at")
            tvIssueDate?.text = StaticFunctions.dateConvert(issuedate)
            val totalCharges = dataObj.getString("totalCharges")
            tvTotal?.text = totalCharges
            val reference_no = dataObj.getString("reference_no")

            etRefNo?.setText(reference_no)
            val paymentTerms = dataObj.getString("paymentTerms")
            etPaymentTerms?.setText(paymentTerms)
            val totalSay = dataObj.getString("total_say")
            tvTotalSay?.text = totalSay
            meansOfTransport = dataObj.getString("means_of_transport")
            tvMeansOfTransport?.text = meansOfTransport

            val loadCapacity = dataObj.getString("load_capacity")
            // With "Air", the load-capacity row and its divider are hidden and the text view stays
            // empty. The save body then sends an empty load_capacity. Any other transport shows
            // the value.
            if (meansOfTransport.equals("Air")) {
                liLoadCap?.hide()
                vLoadCap?.hide()
            } else {
                tvLoadCap?.text = loadCapacity
            }
            val remarks = dataObj.getString("remarks")
            // org.json getString returns the text "null" for a JSON null, so this check keeps the
            // literal word out of the remarks box.
            if (!remarks.equals("null")) {
                etRemarks?.setText(remarks)
            }
            tradeType = dataObj.getString("trade_type")

            // The isNull guards keep the empty-string defaults when a party key is absent or null,
            // instead of throwing.
            if (!dataObj.isNull("senderName")) {
                senderName = dataObj.getString("senderName")
            }
            if (!dataObj.isNull("senderLogo")) {
                senderLogo = dataObj.getString("senderLogo")
            }
            if (!dataObj.isNull("receiverName")) {
                receiverName = dataObj.getString("receiverName")
            }
            if (!dataObj.isNull("receiverLogo")) {
                receiverLogo = dataObj.getString("receiverLogo")
            }
            if (!dataObj.isNull("receiverCompanyAddress")) {
                receiverCompanyAddress = dataObj.getString("receiverCompanyAddress")
            }
            if (!dataObj.isNull("senderCompanyAddress")) {
                senderCompanyAddress = dataObj.getString("senderCompanyAddress")
            }

            // On a "Buy" trade the receiver is the seller and the sender is the buyer. Any other
            // trade_type, including an unexpected one, makes the sender the seller. The fallback
            // drawable also differs: ic_group here, ic_defualt_network in the else branch.
            if (tradeType == "Buy") {
                sellerIs = "receiver"
                etSellerNetworkAddress!!.setText(receiverCompanyAddress)
                etSellerNetwork!!.setText(receiverName)
                StaticFunctions.glideImage(
                    applicationContext,
                    receiverLogo,
                    ivSellerNetworkPic!!,
                    R.drawable.ic_group
                )

                buyerIs = "sender"
                etBuyerNetworkAddress!!.setText(senderCompanyAddress)
                etBuyerNetwork!!.setText(senderName)
                StaticFunctions.glideImage(
                    applicationContext,
                    senderLogo,
                    ivBuyerNetworkPic!!,
                    R.drawable.ic_group
                )
            } else {
                sellerIs = "sender"
                etSellerNetworkAddress!!.setText(senderCompanyAddress)
                etSellerNetwork!!.setText(senderName)
                StaticFunctions.glideImage(
                    applicationContext,
                    senderLogo,
                    ivSellerNetworkPic!!,
                    R.drawable.ic_defualt_network
                )

                buyerIs = "receiver"
                etBuyerNetworkAddress!!.setText(receiverCompanyAddress)
                etBuyerNetwork!!.setText(receiverName)
                StaticFunctions.glideImage(
                    applicationContext,
                    receiverLogo,
                    ivBuyerNetworkPic!!,
                    R.drawable.ic_defualt_network
                )
            }

            // getJSONArray throws if the key is missing, and that also skips the freight parsing
            // below.
            val dupArray = dataObj.getJSONArray("dup_charges_log")
            if (dupArray.length() > 0) {
                for (i in 0 until dupArray.length()) {
                    val model = AdditionalChargesModel()
                    val obj = dupArray.getJSONObject(i)
                    model.itemId = obj.getInt("id")
                    model.dupInvoice = obj.getInt("dupInvoice")
                    model.chargesFor = obj.getString("charges_for")
                    // getInt truncates a decimal, so a value of 12.5 is stored as "12" and later
                    // sent as 12.
                    model.value = obj.getInt("value").toString()
                    model.currency = obj.getString("currency")
                    model.chargesCreatedAt = obj.getString("created_at")
                    model.chargesModifiedAt = obj.getString("modified_at")

                    additionalChargesArray?.add(model)
                }
                // The adapter is attached only when there is at least one charge. With an empty
                // array the RecyclerView keeps no adapter.
                setEditAdditionalChargesAdapter()
            }


            val arrayProdDet = dataObj.getJSONArray("dup_log_freight")
            if (arrayProdDet.length() > 0) {
                for (i in 0 until arrayProdDet.length()) {
                    val model = LogisticsInvoiceModel()
                    val obj = arrayProdDet.getJSONObject(i)
                    model.id = obj.getInt("id")
                    model.freightPrice = obj.getInt("freight_price")
                    model.freightType = obj.getString("freight_type")
                    model.freightQuantity = obj.getString("freight_quantity")
                    model.perUnit = obj.getString("per_unit")
                    model.currency = obj.getString("currency")
                    model.pol = obj.getString("pol")
                    model.dupInvoice = obj.getInt("dupInvoice")
                    model.pod = obj.getString("pod")
                    model.containerSize = obj.getString("container_size")
                    model.containerType = obj.getString("container_type")
                    // When the count is null the model keeps its own default, which is sent back
                    // unchanged on save.
                    if (!obj.isNull("no_of_containers")) {
                        model.noOfContainers = obj.getInt("no_of_containers")
                    }
                    if (!obj.isNull("no_of_trucks")) {
                        model.noOfTrucks = obj.getInt("no_of_trucks")
                    }
                    model.truckType = obj.getString("truck_type")
                    model.totalFreight = obj.getString("total_freight")

                    model.payload = obj.getString("payload")
                    model.createdAt = obj.getString("created_at")
                    model.modifiedAt = obj.getString("modified_at")

                    logisticFreightArray?.add(model)
                }
                // The adapter also gets the transport and load capacity, the same values shown in
                // the header fields.
                setEditInvoiceAdapter(meansOfTransport, loadCapacity)
            }


        } catch (e: java.lang.Exception) {

        }


    }

    /**
     * Passes the list reference itself, not a copy, so whatever the adapter writes into the models
     * is what updateLogisticsInvoiceDupRequest serializes.
     */
    private fun setEditInvoiceAdapter(meansOfTransport: String, loadCapacity: String) {
        val adapter = EditLogisticsInvoiceAdapter(
            this,
            logisticFreightArray,
            meansOfTransport,
            loadCapacity
        )
        rvProdDet?.layoutManager = LinearLayoutManager(this)
        rvProdDet?.adapter = adapter
    }

    /**
     * The non-null assertion holds because createObjects always runs before bindData.
     */
    private fun setEditAdditionalChargesAdapter() {
        val adapter = AdapterEditLogisticsInvoiceAdditionalCharges(
            this,
            additionalChargesArray!!
        )
        rvAdditionalCharges?.layoutManager = LinearLayoutManager(this)
        rvAdditionalCharges?.adapter = adapter
    }

    /**
     * Case-insensitive search over the spinner items. It returns 0 when nothing matches, which
     * looks the same as a match at position 0.
     */
    private fun getIndex(spinner: Spinner, myString: String): Int {
        for (i in 0 until spinner.count) {
            if (spinner.getItemAtPosition(i).toString()
                    .equals(myString, ignoreCase = true)
            ) {
                return i
            }
        }
        return 0
    }

    /**
     * Builds both services with this activity as the callback target. It loads the login token
     * used to authorize the update and the logo upload, and creates the empty lists that bindData
     * fills.
     */
    private fun createObjects() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        volleyPlusServie = VolleyPlusService(this, this)
        logisticFreightArray = ArrayList<LogisticsInvoiceModel>()
        additionalChargesArray = ArrayList<AdditionalChargesModel>()
    }

    private fun clicks() {
        // Back returns ACTIVITY_RESULT_CANCEL with an empty intent, so the caller can tell that
        // nothing was saved.
        ibBack?.setOnClickListener {
            val intent = Intent()
            setResult(
                Constants.ACTIVITY_RESULT_CANCEL, intent
            )
            finish()
        }
        liIssueDate!!.setOnClickListener {
            openCalender(qutStrtDate)
        }
        // The network check runs before the dataId check. Without a loaded id, the logo URL would
        // be built with 0.
        ivSellerNetworkPic!!.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                if (dataId != 0) {
                    clickedImage = "seller"
                    showOptions()
                } else showErrorMessage("Please try again..")
            } else {
                showErrorMessage(getString(R.string.no_internert))
            }
        }
        ivBuyerNetworkPic!!.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(this)) {
                if (dataId != 0) {
                    clickedImage = "receiver"
                    showOptions()
                } else showErrorMessage("Please try again..")
            } else {
                showErrorMessage(getString(R.string.no_internert))
            }
        }
        ivSave?.setOnClickListener {
            updateLogisticsInvoiceDupRequest()
        }
    }

    /**
     * Rebuilds the full invoice from the lists and the current view text, and posts it. Any
     * exception, such as a non-integer charge value, is caught before postDataVolley. In that case
     * nothing is sent, the progress view is hidden and an error message is shown.
     */
    private fun updateLogisticsInvoiceDupRequest() {
        try {
            // The progress view stays up until notifySuccess, notifyError or the catch below hides
            // it.
            showProgress()
            val finalCustomChargeArray = ArrayList<JSONObject>()
            // Each charge value String goes back to Int here. For example, "40" becomes 40, while
            // an empty or decimal text throws and is caught below.
            if (additionalChargesArray!!.size > 0) {
                for (i in 0 until additionalChargesArray!!.size) {
                    val chargeObj = JSONObject()
                    chargeObj.put("charges_for", additionalChargesArray!![i].chargesFor)
                    chargeObj.put("currency", additionalChargesArray!![i].currency)
                    chargeObj.put(
                        "value",
                        additionalChargesArray!![i].value!!.toInt()
                    )
                    chargeObj.put("dupInvoice", additionalChargesArray!![i].dupInvoice)
                    chargeObj.put("id", additionalChargesArray!![i].itemId)
                    finalCustomChargeArray.add(chargeObj)
                }
            }

            val finalLogArray = ArrayList<JSONObject>()
            if (logisticFreightArray!!.size > 0) {
                for (i in 0 until logisticFreightArray!!.size) {
                    val logObj = JSONObject()
                    logObj.put("container_size", logisticFreightArray!![i].containerSize)
                    logObj.put("container_type", logisticFreightArray!![i].containerType)
                    logObj.put("currency", logisticFreightArray!![i].currency)
                    logObj.put("dupInvoice", logisticFreightArray!![i].dupInvoice)
                    logObj.put("freight_price", logisticFreightArray!![i].freightPrice)
                    logObj.put("freight_quantity", logisticFreightArray!![i].freightQuantity)
                    logObj.put("freight_type", logisticFreightArray!![i].freightType)
                    logObj.put("id", logisticFreightArray!![i].id)
                    logObj.put("no_of_containers", logisticFreightArray!![i].noOfContainers)
                    logObj.put("no_of_trucks", logisticFreightArray!![i].noOfTrucks)
                    logObj.put("payload", logisticFreightArray!![i].payload)
                    logObj.put("per_unit", logisticFreightArray!![i].perUnit)
                    logObj.put("pod", logisticFreightArray!![i].pod)
                    logObj.put("pol", logisticFreightArray!![i].pol)
                    logObj.put("total_freight", logisticFreightArray!![i].totalFreight)
                    logObj.put("truck_type", logisticFreightArray!![i].truckType)
                    finalLogArray.add(logObj)
                }
            }

            val logisticsObj = JSONObject()

            if (meansOfTransport.equals("Air")) {
                logisticsObj.put("air_transport_line", "")
            }
            logisticsObj.put("contract", contractId)
            // dup_custom_charges is always sent as an empty array. Only dup_charges_log carries
            // the edited charges.
            logisticsObj.put("dup_custom_charges", JSONArray())

            logisticsObj.put("dup_charges_log", JSONArray(finalCustomChargeArray))
            logisticsObj.put("dup_log_freight", JSONArray(finalLogArray))

            logisticsObj.put("id", dataId)
            // The published, signed and stamped flags are always sent as false with every update.
            logisticsObj.put("is_published", false)
            logisticsObj.put("is_seller_signed", false)
            logisticsObj.put("is_seller_stamped", false)

            logisticsObj.put("issueDate", getIssueDate())
            logisticsObj.put("load_capacity", tvLoadCap?.text.toString())
            logisticsObj.put("means_of_transport", meansOfTransport)
            logisticsObj.put("paymentTerms", etPaymentTerms?.text.toString())

            logisticsObj.put("remarks", etRemarks?.text.toString())

            // This reverses the mapping from bindData. When the seller was shown from the
            // receiver, the seller fields go back under the receiver keys. A null sellerIs fails
            // the equals check and falls to the else branch. The logos are sent empty because they
            // are changed only through uploadImageRequest.
            if (sellerIs.equals("receiver")) {
                logisticsObj.put("receiverCompanyAddress", etSellerNetworkAddress?.text.toString())
                logisticsObj.put("receiverName", etSellerNetwork?.text.toString())
                logisticsObj.put("receiverLogo", "")

                logisticsObj.put("senderCompanyAddress", etBuyerNetworkAddress?.text.toString())
                logisticsObj.put("senderName", etBuyerNetwork?.text.toString())
                logisticsObj.put("senderLogo", "")
            } else {
                logisticsObj.put("receiverCompanyAddress", etBuyerNetworkAddress?.text.toString())
                logisticsObj.put("receiverName", etBuyerNetwork?.text.toString())
                logisticsObj.put("receiverLogo", "")

                logisticsObj.put("senderCompanyAddress", etSellerNetworkAddress?.text.toString())
                logisticsObj.put("senderName", etSellerNetwork?.text.toString())
                logisticsObj.put("senderLogo", "")
            }

            logisticsObj.put("totalAdditionalCharges", "")
            // totalCharges and total_say are sent back as the text shown. They are not recomputed
            // from the edited rows here.
            logisticsObj.put("totalCharges", tvTotal?.text.toString())
            logisticsObj.put("total_say", tvTotalSay?.text.toString())
            logisticsObj.put("trade_type", tradeType)

            Log.d("updateObj", logisticsObj.toString())

            // The response arrives in notifySuccess or notifyError, keyed by this URL.
            volleyService?.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.updateContractLogisticsInvoiceDuplicateUrl,
                logisticsObj,
                token!!
            )

        } catch (e: Exception) {
            hideProgress()
            showErrorMessage(getString(R.string.something_went_wrong))

        }
    }

    /**
     * Only the update URL is handled. finish does not stop this method, so hideProgress still runs
     * after it.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.updateContractLogisticsInvoiceDuplicateUrl)) {
            showSuccessMessage(getString(R.string.duplicate_Invoice_updated))
            val intent = Intent()
            setResult(Constants.ACTIVITY_RESULT_OK, intent)
            finish()
            hideProgress()
        }
    }

    /**
     * showErrorBody reports the server's error details, then a generic message follows. The
     * progress view is hidden so the user can retry.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.updateContractLogisticsInvoiceDuplicateUrl)) {
            showErrorBody(error)
            showErrorMessage(getString(R.string.something_went_wrong))
            hideProgress()
        }
    }

    /**
     * Picked dates come back as dd/MM/yyyy. The slashes become dashes and both branches pass the
     * text to changeDateFormat, so the formatter always sees a dash-separated date.
     */
    private fun getIssueDate(): String {
        var date = tvIssueDate!!.text.toString()
        date = date.trim()
        return if (date.contains("/")) {
            date = date.replace("/", "-")
            StaticFunctions.changeDateFormat(date)
        } else {
            StaticFunctions.changeDateFormat(date)
        }
    }


    /**
     * The picked date comes back in onActivityResult under the request code passed in, and only
     * with RESULT_OK.
     */
    private fun openCalender(qutData: Int) {
        val intent = Intent(this@EditLogisticsInvoiceDuplicateActivity, CalendarActivity::class.java)
        this@EditLogisticsInvoiceDuplicateActivity.startActivityForResult(intent, qutData)
    }

    /**
     * The dialog gets this activity as its listener, so choosing gallery or camera calls
     * selectFromGallery or openCamera below.
     */
    private fun showOptions() {
        val profilePictureOptionsDialog =
            ProfilePictureOptionsDialog(
                this,
                this@EditLogisticsInvoiceDuplicateActivity,
                "Profile Photo",
                false
            )
        profilePictureOptionsDialog.openDialog()

    }

    private fun showProgress() {
        liProgress?.show()
    }

    private fun hideProgress() {
        liProgress?.hide()
    }

    /**
     * Each lookup is cast to a nullable type, so a missing id yields null. It fails only later,
     * where clicks or bindData use !!.
     */
    private fun bindViews() {
        ivSave = findViewById(R.id.ivSave)

        liProgress = findViewById<View>(R.id.liProgress)
        ibBack = findViewById<View>(R.id.ibBack) as ImageButton?
        tvHeader = findViewById<View>(R.id.tvHeader) as TextView?

        etSellerNetworkAddress = findViewById<View>(R.id.et_sellerNetworkAddress) as EditText?
        etSellerNetwork = findViewById<View>(R.id.et_sellerNetwork) as EditText?
        etBuyerNetworkAddress = findViewById<View>(R.id.et_buyerNetworkAddress) as EditText?
        etBuyerNetwork = findViewById<View>(R.id.et_buyerNetwork) as EditText?
        ivSellerNetworkPic = findViewById<View>(R.id.iv_sellerNetworkPic) as ImageView?
        ivBuyerNetworkPic = findViewById<View>(R.id.iv_buyerNetworkPic) as ImageView?
        tvIssueDate = findViewById<View>(R.id.tvIssueDate) as TextView?
        liIssueDate = findViewById<View>(R.id.li_issueDate) as LinearLayout?
        liIssueDate = findViewById<View>(R.id.li_issueDate) as LinearLayout?
        tvMeansOfTransport = findViewById<View>(R.id.tvMeansOfTransport) as TextView?

        etPaymentTerms = findViewById<View>(R.id.etPaymentTerms) as EditText?
        etRemarks = findViewById<View>(R.id.etRemarks) as EditText?
        tvTotalSay = findViewById<View>(R.id.tvTotalSay) as TextView?
        tvTotal = findViewById<View>(R.id.tvTotal) as TextView?

        etRefNo = findViewById<View>(R.id.etRefNo) as EditText?
        tvLoadCap = findViewById<View>(R.id.tvLoadCap) as TextView?
        liLoadCap = findViewById<View>(R.id.liLoadCap) as LinearLayout?
        vLoadCap = findViewById<View>(R.id.vLoadCap)
        rvProdDet = findViewById<View>(R.id.rvProdDet) as RecyclerView?
        rvAdditionalCharges = findViewById<View>(R.id.rvAdditionalCharges) as RecyclerView?
    }

    private fun setTopBar() {
        tvHeader!!.text = "Edit Invoice"
    }

    /**
     * CropActivity returns the chosen file name under "galleryImgName" with CROP_IMG_RESULT_CODE,
     * the same code used by the camera crop.
     */
    override fun selectFromGallery() {
        val intent = Intent(this@EditLogisticsInvoiceDuplicateActivity, CropActivity::class.java)
        this@EditLogisticsInvoiceDuplicateActivity.startActivityForResult(intent, Constants.CROP_IMG_RESULT_CODE)
    }

    /**
     * Asks for camera, audio and storage permissions. Launching the camera is left to
     * permissionGranted.
     */
    override fun openCamera() {
        getPermission(
            this@EditLogisticsInvoiceDuplicateActivity, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), this@EditLogisticsInvoiceDuplicateActivity, Constants.CAMERA
        )
    }

    /**
     * callerName is ignored, and the camera opens in photo-only mode. The captured image returns
     * under REQUEST_CAMERA.
     */
    override fun permissionGranted(callerName: String) {
        val `in` = Intent(
            this@EditLogisticsInvoiceDuplicateActivity,
            CameraActivity::class.java
        )
        `in`.putExtra(Constants.IS_VIDEO_ENABLED, false)
        startActivityForResult(`in`, Constants.REQUEST_CAMERA)
    }

    /**
     * A null data intent is ignored for every request. Only the date branch checks resultCode; the
     * crop and camera branches run whatever resultCode came back. The camera result goes on to
     * crop, and both crop paths end in uploadImageRequest.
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

            } else if (requestCode == qutStrtDate && resultCode == Activity.RESULT_OK) {
                setDateFor(tvIssueDate, data)
            }
        }
    }

    /**
     * Splits on "/" and joins the first three parts with "-", so dd/MM/yyyy becomes dd-MM-yyyy. A
     * text with fewer than three parts throws, and any parts past the third are dropped.
     */
    private fun setDateFor(tvIssueDate: TextView?, data: Intent) {
        val date = data.getStringExtra("date")!!
        tvIssueDate?.text = date.split("/")[0] + "-" + date.split("/")[1] + "-" + date.split("/")[2]
    }

    /**
     * CameraActivity returns the captured image as a URI string under "data". The crop result then
     * arrives under CROP_IMG_RESULT_CODE.
     */
    private fun sendToCrop(data: Intent) {
        val uri = Uri.parse(data.getStringExtra("data"))
        startCropForResult(uri)
    }

    private fun startCropForResult(imageUri: Uri) {
        val intent =
            Intent(this@EditLogisticsInvoiceDuplicateActivity, CropCapturedImageActivity::class.java)
        intent.putExtra("imageUri", imageUri.toString())
        this@EditLogisticsInvoiceDuplicateActivity.startActivityForResult(intent, Constants.CROP_IMG_RESULT_CODE)
    }


    /**
     * Shows the new image right away, then uploads it. The URL suffix comes from which party fills
     * the clicked side. For example, on a "Buy" trade a seller click sets sellerIs to "receiver",
     * so the URL ends with the invoice id and "/receiver/". No upload result is checked in this
     * class.
     */
    private fun uploadImageRequest(image: String?) {
        val url: String
        if (!clickedImage.equals("seller")) {
            StaticFunctions.loadImage(this, image, ivBuyerNetworkPic)
            url = if (!buyerIs.equals("sender"))
                Urls.contractUpdateInvoiceLogoUrl + dataId + "/receiver/" else Urls.contractUpdateInvoiceLogoUrl + dataId + "/sender/"
        } else {
            StaticFunctions.loadImage(this, image, ivSellerNetworkPic)
            url = if (!sellerIs.equals("sender"))
                Urls.contractUpdateInvoiceLogoUrl + dataId + "/receiver/" else Urls.contractUpdateInvoiceLogoUrl + dataId + "/sender/"
        }

        volleyPlusServie?.uploadMediaRequest(
            url,
            image!!,
            token!!
        )

    }

    private fun parseLocation(data: Intent) {
        val place: Place? = data.getParcelableExtra(Constants.LOCATION)

    }

    /**
     * Passes the result to runTimePermission when one is set, before the platform's default
     * handling.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (runTimePermission != null) {
            runTimePermission!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
