/*
 * Lets the user record a payment transaction against the payment detail passed in the launching
 * intent, optionally with a receipt file, and posts it to the add-transaction URL. init reads that
 * detail first, because the currency prefill, the "Full" amount auto-fill, the due-amount cap and
 * the paymentDetails id all depend on it. createObj must run before any request, since it builds
 * both services and reads the token. A receipt can come from the gallery, the file manager or the
 * camera once runtime permissions are granted. The receipt is uploaded as soon as it is picked,
 * and its returned id is kept in receiptId for the later post. A successful post sets the
 * companion addTransaction flag and closes the screen.
 */
package com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.transaction

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CameraActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.dialogs.ProfilePictureOptionsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.AttachmentsModel
import com.tech.hailu.models.MDTransaction.MDTransaction
import com.tech.hailu.models.mdInsuranceContract.MDAttachment
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import org.json.JSONArray
import org.json.JSONObject

import java.math.BigDecimal

/**
 * The activity passes itself as the callback target to both services, the picture options dialog
 * and the permission helper, so responses and choices come back through the overrides below.
 */
class AddTransactionContractActivity : BaseActivity(), Communicator.IVolleResult, VolleyPlusCommunicator,
    Communicator.IProfilePicture, Communicator.IRunTimePermissions {
    var volleyService: VolleyService? = null
    var token: String? = null
    private var volleyPlusService: VolleyPlusService? = null
    /**
     * Holds the paths of the most recently picked files; only index 0 is ever uploaded, and the
     * list is cleared once an upload succeeds.
     */
    private var attachmentsArrayList: ArrayList<AttachmentsModel>? = null
    /**
     * The parsed "data" object from the last successful receipt upload.
     */
    var model: MDAttachment? = null
    /**
     * The payment detail from the intent. It supplies the currency prefill, the cap for the amount
     * and the id sent as paymentDetails; several uses dereference it with !!.
     */
    var mdTransaction: MDTransaction? = null
    /**
     * Stays null until a receipt upload succeeds. Only then is the "receipt" key added to the
     * transaction body.
     */
    var receiptId: Int? = null


    /**
     * init runs inside a try whose exception is swallowed, so a failure partway through leaves the
     * later setup steps, such as click handlers, not attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_transaction_contract_acticity)
        try {
            init()
        } catch (e: Exception) {

        }

    }

    companion object {
        // Set to true once a transaction has been added successfully
        var addTransaction: Boolean? = false
    }

    private fun init() {
        // Must come first, because the currency prefill below and the spinner listener read
        // mdTransaction.
        getDataFromIntent()
        if (mdTransaction != null) {
            findViewById<AppCompatEditText?>(R.id.et_currency)?.setText(mdTransaction!!.currency)
        }

        createObj()
        click()
        changeListener()
        // The screen starts with the add-receipt row shown and the attachment row hidden; a
        // successful upload swaps them.
        isAttachmentVisible(false)
    }

    private fun createObj() {
        attachmentsArrayList = ArrayList()
        volleyService = VolleyService(this, this)
        // The token is read once here, and every request below passes it with !!.
        token = getStringFromLoginPref(this, this, "token")
        volleyPlusService = VolleyPlusService(this, this)

    }


    /**
     * Choosing "Full" fills the amount with the whole due amount; any other mode clears the field
     * for manual entry.
     */
    private fun changeListener() {
        findViewById<Spinner>(R.id.spPaymentMode)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                // A spinner also reports its initial selection once it is laid out, so the amount
                // field is set or cleared as soon as the screen opens.
                val selectedItem = findViewById<Spinner?>(R.id.spPaymentMode)
                    ?.selectedItem!!
                // The check matches the literal text "Full". As an example, a dueAmount of 1500.0
                // becomes the string "1500.0", then 1.5E+3 after stripping zeros, and "1500" in
                // plain form; 250.50 becomes "250.5".
                if (selectedItem == "Full") {
                    // Writes the full due amount, keeping any fractional part.
                    findViewById<AppCompatEditText?>(R.id.etInsuredAmount)?.setText(
                        BigDecimal(mdTransaction!!.dueAmount!!.toString()).stripTrailingZeros().toPlainString()
                    )
                } else {
                    findViewById<AppCompatEditText?>(R.id.etInsuredAmount)?.setText(
                        ""
                    )
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }
    }

    private fun getDataFromIntent() {

        // The result is null when the intent carries no extra under Constants.MODEL.
        mdTransaction = intent.getParcelableExtra<MDTransaction>(Constants.MODEL)
    }

    private fun click() {
        findViewById<ImageButton>(R.id.btnBack)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    onBackPressed()
                }

            })

        // The calendar writes the chosen date into tv_qut_strt. The colour is reset to primary
        // here because validation may have turned it red.
        findViewById<LinearLayout?>(R.id.li_pbDate)?.setOnClickListener {
            StaticFunctions.showCalendar2(
                this,
                findViewById<TextView?>(R.id.tv_qut_strt)!!
            )
            findViewById<TextView?>(R.id.tv_qut_strt)?.setTextColor(
                resources.getColor(R.color.colorPrimary)
            )
        }
        findViewById<ImageView?>(R.id.btnPostRating)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    addTransactionApi()
                } catch (e: Exception) {

                }
            }
        })
        // The activity is passed as the dialog's listener, so the picked option returns through
        // selectFromGallery, selectFiles or openCamera.
        findViewById<LinearLayout?>(R.id.liAddReciept)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    showImageOptionsDialog()
                } catch (e: Exception) {

                }
            }
        })

    }

    /**
     * The checks run in order and stop at the first failure, which is marked on its own field:
     * reference number, amount, currency, date, then the amount cap. Nothing is sent unless all of
     * them pass.
     */
    private fun addTransactionApi() {

        val transactionReferenece = findViewById<AppCompatEditText?>(R.id.etTransactionNo)?.text!!
        if (transactionReferenece.isEmpty()) {
            findViewById<AppCompatEditText?>(R.id.etTransactionNo)?.error =
                getString(R.string.empty)
            return
        }
        val insuredAmount = findViewById<AppCompatEditText?>(R.id.etInsuredAmount)?.text!!
        if (insuredAmount.isEmpty()) {
            findViewById<AppCompatEditText?>(R.id.etInsuredAmount)?.error =
                getString(R.string.empty)
            return
        }
        val currency = findViewById<AppCompatEditText?>(R.id.et_currency)?.text!!
        if (currency.isEmpty()) {
            findViewById<AppCompatEditText?>(R.id.et_currency)?.error =
                getString(R.string.empty)
            return
        }
        // If the label still shows the payment_date placeholder, no date was picked. The label is
        // then replaced with the select_date prompt in red.
        if (findViewById<TextView?>(R.id.tv_qut_strt)?.text!! == getString(R.string.payment_date)) {
            findViewById<TextView?>(R.id.tv_qut_strt)?.setText(getString(R.string.select_date))
            findViewById<TextView?>(R.id.tv_qut_strt)?.setTextColor(
                resources.getColor(R.color.red)
            )
            return
        }
        // The entered amount must not exceed the due amount. With a due amount of 1000, entering
        // 1200 marks an error, while 1000 or 999.5 passes.
        if (findViewById<AppCompatEditText?>(R.id.etInsuredAmount)?.text.toString().toDouble() > mdTransaction!!.dueAmount!!) {
            findViewById<AppCompatEditText?>(R.id.etInsuredAmount)?.error =
                getString(R.string.Please_enter_correct_date)
            return
        }

        // payment_type and payment_mode carry the spinners' selected items, and the date is sent
        // as the label's displayed text.
        var obj = JSONObject()
        obj.put(
            "transection_reference_no",
            findViewById<AppCompatEditText?>(R.id.etTransactionNo)?.text!!.trim().toString()
        )
        obj.put("payment_type", findViewById<Spinner?>(R.id.spPaymentType)?.selectedItem)
        obj.put(
            "payment_received_date",
            findViewById<TextView>(R.id.tv_qut_strt).text
        )
        obj.put("payment_mode", findViewById<Spinner?>(R.id.spPaymentMode)?.selectedItem)
        // The trimmed amount text is sent as a Float, for example "250.5 " becomes 250.5.
        obj.put(
            "amount",
            findViewById<AppCompatEditText?>(R.id.etInsuredAmount)?.text!!.trim().toString()
                .toFloat()
        )
        obj.put(
            "currency", findViewById<AppCompatEditText?>(R.id.et_currency)?.text.toString()
        )
        // This links the new transaction to the payment detail that opened the screen.
        obj.put("paymentDetails", mdTransaction!!.id)
        // The receipt link is included only after a receipt upload has returned an id.
        if (receiptId != null) {
            obj.put("receipt", receiptId!!)
        }

        // The submit button is swapped for a progress bar until notifySuccess closes the screen or
        // notifyError restores the button.
        if (StaticFunctions.isNetworkAvailable(this)) {

            findViewById<ProgressBar?>(R.id.liProgressBar)?.visibility = View.VISIBLE
            findViewById<ImageView?>(R.id.btnPostRating)?.visibility = View.GONE
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.addTransactionUrl,
                obj,
                token!!
            )
            Log.d("urlinsuranceUpdate", Urls.addTransactionUrl)
            Log.d("postObjUpdate", obj.toString())
        } else
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT)
                .show()
    }

    /**
     * Responses are matched by checking whether the URL contains the add-transaction URL. On a
     * match the shared flag is set and the activity finishes, with no further parsing of the body.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
        try {

            if (url.contains(Urls.addTransactionUrl)) {
                Log.d("endresult", response.toString())
                addTransaction = true
                finish()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Any failed JSON request shows its error body and brings the submit button back, so the user
     * can retry.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            showErrorBody(error)
            findViewById<ImageView?>(R.id.btnPostRating)?.visibility = View.VISIBLE
            findViewById<ProgressBar?>(R.id.liProgressBar)?.visibility = View.GONE

        } catch (e: Exception) {

        }
    }

    /**
     * Builds a currency picker bound to the given field and shows it; dialogType is passed through
     * as it stands.
     */
    private fun openCurrecyDialog(context: Context, dialogType: String, editText: EditText) {
        val currencyPickerDialog: CurrecnyPickerDialog =
            CurrecnyPickerDialog(context, dialogType, editText)
        currencyPickerDialog.showDialog()
    }

    private fun showImageOptionsDialog() {
        try {
            // The "Select" title and the true flag are passed to the dialog as they stand.
            val profilePictureOptionsDialog =
                ProfilePictureOptionsDialog(this, this, "Select", true)
            profilePictureOptionsDialog.openDialog()
        } catch (e: Exception) {

        }
    }

    /**
     * Asks for storage read and write. Constants.GALLERY is the caller name that permissionGranted
     * uses to open the photo picker.
     */
    override fun selectFromGallery() {
        try {
            getPermission(
                this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                this,
                Constants.GALLERY
            )
        } catch (e: Exception) {

        }
    }

    override fun selectFiles() {
        try {
            getPermissions(Constants.DOCUMENT)
        } catch (e: Exception) {

        }
    }

    /**
     * The document parameter is used as the caller name, which permissionGranted later matches.
     */
    private fun getPermissions(document: String) {
        try {
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            getPermission(this, permissions, this, document)
        } catch (e: Exception) {

        }
    }


    /**
     * Asks for camera, audio and storage permissions together, under the Constants.CAMERA caller
     * name.
     */
    override fun openCamera() {
        try {
            val params = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            getPermission(this, params, this, Constants.CAMERA)
        } catch (e: Exception) {

        }
    }

    /**
     * Dispatches on the caller name given when permission was requested; unmatched names do
     * nothing.
     */
    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.GALLERY) {
            openGallery()
        } else if (callerName == Constants.DOCUMENT) {
            // The file manager is opened with an empty pre-selection, so no earlier picks are
            // shown as selected.
            val selectedFiles: ArrayList<String> = ArrayList()
            StaticFunctions.openFileManager(this, selectedFiles)
        } else if (callerName == Constants.CAMERA) {
            navigateToCamera()
        }
    }

    private fun openGallery() {
        try {
            val selectedFiles: ArrayList<String> = ArrayList()
            // Limits the picker to a single photo, which matches uploading only the first entry.
            FilePickerBuilder.instance.setMaxCount(1).setSelectedFiles(selectedFiles)
                .setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(this)
        } catch (e: Exception) {

        }
    }

    private fun navigateToCamera() {
        try {
            val cameraIntent = Intent(this, CameraActivity::class.java)
            // The photo path returns in onActivityResult under Constants.REQUEST_CAMERA.
            startActivityForResult(cameraIntent, Constants.REQUEST_CAMERA)
        } catch (e: Exception) {

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored. Otherwise the matching parser fills
        // attachmentsArrayList.
        if (data != null) {
            try {
                if (requestCode == Constants.REQUEST_CODE_DOC) {
                    parseDocuments(data)
                } else if (requestCode == Constants.GALLERY_SUCCESS_CODE) {
                    bindResultImages(data)
                } else if (requestCode == Constants.REQUEST_CAMERA) {
                    parseClickedImg(data)
                }
                // Upload starts immediately after any result with data if the list is non-empty. A
                // list left full by an upload that never succeeded is therefore sent again.
                if (attachmentsArrayList!!.size > 0)
                    uploadAttachment()
            } catch (e: Exception) {

            }
        }
    }

    private fun parseDocuments(data: Intent) {
        // Paths arrive under the "SELECTED_DOCS" key; a missing extra throws, and the exception is
        // swallowed in onActivityResult.
        val size = data.getStringArrayListExtra("SELECTED_DOCS")!!
            .size
        for (i in 0 until size) {
            val attachmentsModel: AttachmentsModel = AttachmentsModel()
            attachmentsArrayList = ArrayList()
            val singleAttachmentPath: String =
                data.getStringArrayListExtra("SELECTED_DOCS")!!.get(i)
            attachmentsModel.photoPath = singleAttachmentPath
            attachmentsArrayList!!.add(attachmentsModel)
            Log.d("Selected Document", attachmentsArrayList.toString())
        }
    }


    /**
     * The two rows are exclusive: after an upload the attachment row replaces the add-receipt row,
     * which prevents a second pick.
     */
    private fun isAttachmentVisible(visible: Boolean) {
        if (visible) {
            findViewById<LinearLayout?>(R.id.attachments_layout)?.visibility =
                View.VISIBLE
            findViewById<LinearLayout?>(R.id.liAddReciept)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout?>(R.id.liAddReciept)?.visibility = View.VISIBLE
            findViewById<LinearLayout?>(R.id.attachments_layout)?.visibility =
                View.GONE
        }
    }

    /**
     * Only the first picked path is uploaded; the progress row stays visible until
     * notifyMediaSuccess hides it.
     */
    private fun uploadAttachment() {
        findViewById<LinearLayout?>(R.id.liProgress)?.visibility =
            View.VISIBLE
        volleyPlusService!!.uploadMediaRequest(
            Urls.postRecieptTransactionUrl,
            attachmentsArrayList!!.get(0).photoPath,
            token!!
        )
        Log.d("uploadAtt", Urls.postRecieptTransactionUrl)
    }

    /**
     * The progress row is hidden before the URL check, so it is hidden for any media success.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        val progressVisible: Boolean? =
            findViewById<LinearLayout?>(R.id.liProgress)?.let { it.visibility == View.VISIBLE }
        if (progressVisible!!) {
            findViewById<LinearLayout?>(R.id.liProgress)?.visibility =
                View.GONE
        }
        if (url.contains(Urls.postRecieptTransactionUrl)) {
            try {
                // The body must contain a "detail" string and a "data" object. If either is
                // missing, the exception skips the rest, so receiptId stays unset and the views
                // stay unchanged.
                val responseMessage = responseObj.getString("detail")
                val dataObj = responseObj.getJSONObject("data")
                model = Gson().fromJson(dataObj.toString(), MDAttachment::class.java)
                Log.d("imageUpload", responseMessage.toString())
                Log.d("imageUpload", "" + model)
                isAttachmentVisible(true)
                // This must run before the list is cleared below, because it reads the file name
                // from the first entry.
                setAttachmentView()
                receiptId = model!!.id
                attachmentsArrayList!!.clear()
            } catch (e: Exception) {

            }
        }
    }

    private fun setAttachmentView() {

        findViewById<TextView?>(R.id.tv_attachmentName)?.let {
            // Shows the file name taken from the uploaded path; the size label is hidden because
            // no size is known here.
            it.text = StaticFunctions.getNameFromPath(attachmentsArrayList!!.get(0).photoPath)
        }
        findViewById<TextView?>(R.id.tv_size)?.visibility =
            View.GONE
    }

    private fun bindResultImages(data: Intent) {
        // Photo paths arrive under the "SELECTED_PHOTOS" key from the picker.
        val size = data.getStringArrayListExtra("SELECTED_PHOTOS")!!
            .size
        for (i in 0 until size) {
            val attachmentsModel: AttachmentsModel = AttachmentsModel()
            attachmentsArrayList = ArrayList()
            val singleAttachmentPath: String =
                data.getStringArrayListExtra("SELECTED_PHOTOS")!!.get(i)
            attachmentsModel.photoPath = singleAttachmentPath
            attachmentsArrayList!!.add(attachmentsModel)
        }
    }

    /**
     * The camera screen returns the saved file path as a string extra named "data"; if it is
     * absent, the !! throws into onActivityResult's catch.
     */
    private fun parseClickedImg(data: Intent) {
        attachmentsArrayList = ArrayList()
        val extras = data.extras
        val singleAttachmentPath = extras!!.getString("data")!!
        val attachmentsModel: AttachmentsModel = AttachmentsModel()
        attachmentsModel.photoPath = singleAttachmentPath
        attachmentsArrayList!!.add(attachmentsModel)
    }


    /**
     * This and the remaining overrides only delegate to the inherited defaults; this screen adds
     * no handling for them.
     */
    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
        requestTag: String
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse, requestTag)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
    }

    override fun permissionDenied(callerName: String) {
        super.permissionDenied(callerName)
    }

    /**
     * Upload failures are not handled here, so liProgress stays visible and attachmentsArrayList
     * keeps its entries.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        super<VolleyPlusCommunicator>.notifyMediaError(volleyError, url)
    }

    override fun notifyMediaSuccessTag(
        responseObj: JSONObject,
        url: String,
        imageTxt: String,
        tempId: String
    ) {
        super<VolleyPlusCommunicator>.notifyMediaSuccessTag(responseObj, url, imageTxt, tempId)
    }


}
