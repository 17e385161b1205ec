/*
 * Lets the user edit an existing inspection record that arrives as an intent extra, then send it
 * back to the server. Startup runs in a fixed order: click handlers, then the contract, services
 * and token, then the paid-by spinner, then the form fields. Save validates the form and wraps the
 * fields under "inspection_details" in a PUT. The activity then finishes once the update URL
 * reports success. Picking a receipt goes through a permission request, a picker result and an
 * immediate upload, and the upload response becomes the single receipt that the delete button
 * targets.
 */
package com.tech.hailu.activities.contractactivities.commentabs.inspection

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CameraActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.dialogs.ProfilePictureOptionsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.AttachmentsModel
import com.tech.hailu.models.mdInspectionContract.MDInspectionContract
import com.tech.hailu.models.mdInsuranceContract.MDAttachment
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import kotlinx.android.synthetic.main.activity_edit_inspection.*

import org.json.JSONArray
import org.json.JSONObject

class EditInspectionActivity : BaseActivity(), Communicator.IVolleResult,
    VolleyPlusCommunicator, Communicator.IProfilePicture, Communicator.IRunTimePermissions {
    /**
     * Parcelable contract read from the "mdInspectionContract" extra in createObj. Nearly every
     * method dereferences it with !!, so it must be present before init goes past clicks().
     */
    var mdInspectionContract: MDInspectionContract? = null
    /**
     * Holds the attachment picked but not yet uploaded. It stays null until a picker or camera
     * result arrives, and it is cleared after a successful upload.
     */
    private var attachmentsArrayList: ArrayList<AttachmentsModel>? = null

    /**
     * The paid-by choices, in order: the contract's own network name, then the other network name.
     * setSpinner fills it and uses its indices to restore the saved value.
     */
    val arraySpinner = ArrayList<String>()
    var token: String? = null
    var volleyService: VolleyService? = null
    private var volleyPlusService: VolleyPlusService? = null

    /**
     * Request body reused across saves; each call to collectData overwrites its
     * "inspection_details" key rather than adding another.
     */
    var postObj = JSONObject()

    var insurance_files: ArrayList<Int> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_inspection)
        init()
    }

    /**
     * createObj must run before setSpinner and populateData, since both read the contract and
     * setSpinner needs it for the adapter items.
     */
    private fun init() {
        clicks()
        createObj()
        setSpinner()
        populateData()
    }

    private fun clicks() {
        btnBack?.setOnClickListener {
            onBackPressed()
        }


        et_currency?.setOnClickListener {

            openCurrecyDialog(this, "currency", et_currency)
        }

        // Save button; it hides itself while the update request is in flight, and notifyError
        // shows it again.
        btnPostRating?.setOnClickListener () {
            collectData()
        }

        liAddReciept?.setOnClickListener {
            showImageOptionsDialog()
        }

        // Deletes the receipt shown in the attachment row, which is the first entry of the
        // contract's receipt list.
        ivDeleteAttachment?.setOnClickListener {
            attachmentDeleteApi()

        }

        etInspectionPlace?.setOnClickListener {
            openGoogleIntent()
        }
    }

    private fun openGoogleIntent() {

        val intent = Intent(this, CurrentLocationActivity::class.java)
        startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
    }


    /**
     * The target id comes from receipt[0], which is the loaded receipt or the one set in
     * notifyMediaSuccess after an upload. If there is no receipt or no contract, the exception is
     * caught and no request is sent.
     */
    private fun attachmentDeleteApi() {
        try {

            volleyService!!.deleteVolleyReq(
                Urls.deleteAttachmentFromInsuranceUrl+mdInspectionContract!!.data!!.receipt!![0].id+"/",
                token!!
            )

        } catch (e: Exception) {
        }
    }
    /**
     * Handles responses delivered as a String. Only the delete URL is acted on, by switching the
     * form back to the "add receipt" state.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {

            if (url.contains(Urls.deleteAttachmentFromInsuranceUrl)) {
                showSuccessMessage(this, getString(R.string.delete_success))
                isAttachmentVisible(false)
                Log.d("Delete", "$response")
            }



        } catch (e: Exception) {
        }
    }
    private fun showImageOptionsDialog() {
        try {
            ProfilePictureOptionsDialog(
                this,
                this, "Select", true
            ).openDialog()

        } catch (e: Exception) {
        }
    }

    /**
     * Checks the required fields in a fixed order and stops at the first failure, so only one
     * error is shown per tap. Text fields get an inline error; spinners left at position 0 get a
     * message, because position 0 counts as no choice. Only after every check passes is the object
     * built and the update sent.
     */
    private fun collectData() {
        val inspectionObj = JSONObject()
        if (etCompanyName?.text!!.isEmpty()) {
            etCompanyName?.error = getString(R.string.please_add)
            return
        }


        if (etInspectionPlace?.text!!.isEmpty()) {
            etInspectionPlace?.error = getString(R.string.please_add)
            return
        }

        if (etInspectionCharges?.text!!.isEmpty()) {
            etInspectionCharges?.error = getString(R.string.please_add)
            return
        }

        if (et_currency?.text!!.isEmpty()) {
            et_currency?.error = getString(R.string.please_add)
            return
        }

        if (spPaymentStatus?.selectedItemPosition == 0) {
            showErrorMessage(this, getString(R.string.select_payment_status))
            return
        }
        // The spinner's selected item is stored as is, so the server gets the displayed label,
        // such as the entry at position 1 or 2.
        inspectionObj.put("inspection_status", spPaymentStatus?.selectedItem)

        if (spInspectionType?.selectedItemPosition == 0) {
            showErrorMessage(this, getString(R.string.please_select_inspection))
            return
        }
        inspectionObj.put("type", spInspectionType?.selectedItem)

        // Always empty here, so "inspection_files" is sent as an empty JSON array.
        var insuranceFilesArray = ArrayList<Any>()
        inspectionObj.put("id", mdInspectionContract!!.data!!.id)
        inspectionObj.put("inspection_files", JSONArray(insuranceFilesArray))
        inspectionObj.put("receipt", null)
        inspectionObj.put("inspection_paid_by", spPAidBy?.selectedItem)
        // Values are trimmed before sending; for example, " Acme " in the company field is sent as
        // "Acme".
        inspectionObj.put("company", etCompanyName?.text!!.trim())
        inspectionObj.put("inspection_place", etInspectionPlace?.text!!.trim())
        inspectionObj.put("inspection_charges", etInspectionCharges?.text!!.trim())
        inspectionObj.put("currency", et_currency?.text)
        inspectionObj.put("filled_as", null as String?)
        // Keeps the record's existing filled_as value. A record that never had one is marked
        // "manual", which also makes populateData fill the form the next time it is opened.
        if (mdInspectionContract!!.data!!.filled_as != null) {
            inspectionObj.put("filled_as", mdInspectionContract!!.data!!.filled_as)
        } else {
            inspectionObj.put("filled_as", "manual")
        }



        // The contract id ties this inspection to its contract; the upload URL is built from the
        // same value.
        inspectionObj.put("contract", mdInspectionContract!!.data!!.contract)
        postObj.put("inspection_details", inspectionObj)
        hitUpdateApi()


    }

    /**
     * When there is no network, only a toast is shown and the button stays visible, so the user
     * can retry.
     */
    private fun hitUpdateApi() {
        if (StaticFunctions.isNetworkAvailable(this)) {
            liProgressBar?.visibility = View.VISIBLE
            btnPostRating?.visibility = View.GONE

            volleyService!!.putDataVolley(
                RequestType.JsonObjectRequest,
                Urls.updateInspectionContactUrl,
                postObj,
                token!!
            )

            Log.d("urlinsuranceUpdate", Urls.insuranceContractDetailUrl)
            Log.d("postObjUpdate", postObj.toString())
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Handles JSON responses. A matching update URL sets the companion flag and closes the screen;
     * other URLs are passed to the base class only.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
        try {

            if (url.contains(Urls.updateInspectionContactUrl)) {
                Log.d("endresult", "$response")
                // Stored in the companion object, so the value outlives this activity after
                // finish().
                isInspectionUpdate=true
                finish()
            }


        } catch (e: Exception) {
        }
    }
    /**
     * Restores the save button and hides the progress bar, so the form can be submitted again
     * after any failed request.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        showErrorBody(error)
        btnPostRating?.visibility = View.VISIBLE
        liProgressBar?.visibility = View.GONE

    }

    /**
     * The picker dialog receives the EditText and fills the currency field from the user's choice.
     */
    private fun openCurrecyDialog(context: Context, dialogType: String, editText: EditText) {
        var countryPicker =
            CurrecnyPickerDialog(context, dialogType, editText)

        countryPicker.showDialog()

    }

    /**
     * Must run before any request, because both services and the token are created here and later
     * used with !!.
     */
    private fun createObj() {
        mdInspectionContract = intent.getParcelableExtra("mdInspectionContract")

        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
        volleyPlusService = VolleyPlusService(this, this)
    }

    /**
     * Both network names are required with !!, so a contract missing either one throws during
     * onCreate.
     */
    private fun setSpinner() {

        arraySpinner.add(mdInspectionContract!!.data!!.my_network_name!!)
        arraySpinner.add(mdInspectionContract!!.data!!.other_network_name!!)
        var adapter =
            ArrayAdapter(applicationContext, android.R.layout.simple_spinner_dropdown_item, arraySpinner)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spPAidBy?.visibility = View.VISIBLE
        spPAidBy?.adapter = adapter
        // The saved payer is restored only for records that were already filled in. The match is
        // by name in arraySpinner; for example, a payer equal to other_network_name selects index
        // 1.
        if (mdInspectionContract!!.data!!.filled_as != null) {
            if (mdInspectionContract!!.data!!.inspection_paid_by != null) {
                spPAidBy.setSelection(arraySpinner.indexOf(mdInspectionContract!!.data!!.inspection_paid_by))
            }
        }
    }

    /**
     * Only records with filled_as set have their values copied into the form; a new record keeps
     * the blank form and the add-receipt button.
     */
    private fun populateData() {
        if (mdInspectionContract!!.data!!.filled_as != null) {
            etCompanyName?.setText(mdInspectionContract!!.data!!.company)
            spInspectionType?.setSelection(0)
            etInspectionPlace?.setText(mdInspectionContract!!.data!!.inspection_place)
            etInspectionCharges?.setText(mdInspectionContract!!.data!!.inspection_charges)
            et_currency?.setText(mdInspectionContract!!.data!!.currency)
            // Status names map to fixed spinner positions, ignoring case. For example, "Unpaid"
            // matches "unpaid" and selects position 2, and an unknown status selects 0, which
            // collectData then rejects.
            if (mdInspectionContract!!.data!!.inspection_status.equals("paid", true)) {
                spPaymentStatus?.setSelection(1)
            } else if (mdInspectionContract!!.data!!.inspection_status.equals("unpaid", true)) {
                spPaymentStatus?.setSelection(2)
            } else {
                spPaymentStatus?.setSelection(0)
            }
            // Type names map to positions 1 to 4 the same way. Any other value leaves position 0
            // selected, so the user must pick a type again before saving.
            if (mdInspectionContract!!.data!!.type.equals("Goods Inspection", true)) {
                spInspectionType?.setSelection(1)
            } else if (mdInspectionContract!!.data!!.type.equals("Verification", true)) {
                spInspectionType?.setSelection(2)
            } else if (mdInspectionContract!!.data!!.type.equals("Certification", true)) {
                spInspectionType?.setSelection(3)
            } else if (mdInspectionContract!!.data!!.type.equals("Audit", true)) {
                spInspectionType?.setSelection(4)
            } else {
                spInspectionType?.setSelection(0)
            }
            // Only the first receipt is shown. Its size is formatted from fileSize, while a newly
            // uploaded file shows no size because setAttachmentView hides that field.
            if (mdInspectionContract!!.data!!.receipt!!.size > 0) {
                isAttachmentVisible(true)
                tv_attachmentName?.text = mdInspectionContract!!.data!!.receipt!![0].file_name
                tv_size?.visibility=View.VISIBLE
                tv_size?.text= StaticFunctions.getFileSize(mdInspectionContract!!.data!!.receipt!![0].fileSize!!.toLong())
            } else {
                isAttachmentVisible(false)
            }
        } else {
            isAttachmentVisible(false)
        }

    }

    /**
     * The attachment row and the add-receipt button are never shown together, so each record shows
     * at most one receipt in this screen.
     */
    private fun isAttachmentVisible(isVisible: Boolean) {
        if (isVisible) {
            attachments_layout?.visibility = View.VISIBLE
            liAddReciept?.visibility = View.GONE
        } else {
            liAddReciept?.visibility = View.VISIBLE
            attachments_layout?.visibility = View.GONE
        }
    }
    /**
     * Requests storage permissions; permissionGranted then routes on the Constants.GALLERY caller
     * name to open the photo picker.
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

    /**
     * The camera path also asks for audio recording, in addition to camera and storage access,
     * before CameraActivity starts.
     */
    override fun openCamera() {
        try {
            getPermission(
                this,
                arrayOf(
                    Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                this,
                Constants.CAMERA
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
     * The caller name passed here is the value that permissionGranted receives back, which lets
     * one permission callback serve gallery, document and camera requests.
     */
    private fun getPermissions(callerName: String) {

        try {

            getPermission(
                this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                this,
                callerName
            )

        } catch (e: Exception) {

        }
    }
    /**
     * A caller name that matches none of the three constants is ignored.
     */
    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.GALLERY) {
            openGallery()
        } else if (callerName == Constants.DOCUMENT) {
            StaticFunctions.openFileManager(this, ArrayList())
        } else if (callerName == Constants.CAMERA) {
            navigateToCamera()
        }
    }
    private fun openGallery() {

        try {

            // The picker allows a single photo and starts with nothing selected, matching the
            // single receipt the form can hold.
            FilePickerBuilder.instance.setMaxCount(1)
                .setSelectedFiles(ArrayList<String>())
                .setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(this)
        } catch (e: Exception) {
        }

    }
    private fun navigateToCamera() {
        try {
            val intent = Intent(this, CameraActivity::class.java)
            startActivityForResult(intent, Constants.REQUEST_CAMERA)
        } catch (ex: Exception) {

        }

    }
    /**
     * Each result type fills attachmentsArrayList or the place field. Any non-empty list is then
     * uploaded at once, with no separate confirm step.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {

            try {

                when {
                    requestCode == Constants.REQUEST_CODE_DOC -> {
                        parseDocuments(data)
                    }

                    requestCode == Constants.GALLERY_SUCCESS_CODE -> {
                        bindResultImages(data)
                    }

                    requestCode == Constants.REQUEST_CAMERA -> {
                        parseClickedImg(data)
                    }
                    requestCode == Constants.REQUEST_CODE_LOCATION -> {

                        // The place's display name is copied into the field, not its address or
                        // coordinates.
                        val place: Place = data.getParcelableExtra(Constants.LOCATION)
                        val placeName: String? = place.name
                        etInspectionPlace?.setText(placeName)

                    }
                    }

                // After a location result the list may still be null from the start, which throws
                // here and is swallowed by the catch; after an upload it is empty, so nothing is
                // sent.
                if (attachmentsArrayList!!.size > 0) {
                    uploadAttachment()
                }

            } catch (e: Exception) {
            }

        }

    }

    /**
     * The list is recreated on each pass, so only the last selected path remains; for example,
     * picking two documents uploads only the second.
     */
    private fun parseDocuments(it: Intent) {
        it.getStringArrayListExtra("SELECTED_DOCS")!!.forEachIndexed { index, _ ->
            val attachmentsModel =AttachmentsModel()

            attachmentsArrayList = ArrayList()
            attachmentsModel.photoPath = it.getStringArrayListExtra("SELECTED_DOCS")!![index]
            attachmentsArrayList!!.add(attachmentsModel)
              Log.d("Selected Document","$attachmentsArrayList")

        }
    }

    /**
     * Only the first entry's path is uploaded, to a URL ending in the contract id and "/".
     */
    private fun uploadAttachment() {
        liProgress?.visibility = View.VISIBLE
        volleyPlusService!!.uploadMediaRequest(
            Urls.recieptAddInspectionUrl +mdInspectionContract!!.data!!.contract+"/",
            attachmentsArrayList!![0].photoPath, token!!
        )

        Log.d("uploadAtt",Urls.recieptAddInspectionUrl +mdInspectionContract!!.data!!.contract+"/")


    }
    /**
     * Hides the upload progress first, so it clears even when the response cannot be parsed.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {


        if ((liProgress?.let { it.visibility == View.VISIBLE })!!) {
            liProgress?.visibility = View.GONE
        }
        if (url.contains(Urls.recieptAddInspectionUrl)) {
            try {
                val responseMessage = responseObj.getString("detail")
                // The uploaded receipt replaces the loaded list, so the delete button targets its
                // id; it throws when the response lacks a "data" object, which skips showing the
                // attachment as uploaded.
                mdInspectionContract!!.data!!.receipt = listOf(Gson().fromJson(responseObj.getJSONObject("data").toString(), MDAttachment::class.java))
                // The message is read from "detail" before the receipt is parsed, so a response
                // without that key also skips the UI update.
                Log.d("imageUpload", responseMessage.toString())
                isAttachmentVisible(true)
                // Must come before the clear below, because setAttachmentView reads the file name
                // from attachmentsArrayList[0].
                setAttachmentView()
                attachmentsArrayList!!.clear()

            } catch (e: Exception) {

            }

        }



    }

    /**
     * The name shown is taken from the local file path rather than from the server response.
     */
    private fun setAttachmentView() {
        tv_attachmentName?.text = StaticFunctions.getNameFromPath(attachmentsArrayList!![0].photoPath)
        tv_size?.visibility=View.GONE

    }

    /**
     * Builds the list the same way as parseDocuments, so only the last photo path survives; the
     * picker's maximum of one keeps this to a single entry.
     */
    private fun bindResultImages(data: Intent) {

        data.getStringArrayListExtra("SELECTED_PHOTOS")!!.forEachIndexed { index, _ ->
            val attachmentsModel =AttachmentsModel()

            attachmentsArrayList = ArrayList()
            attachmentsModel.photoPath = data.getStringArrayListExtra("SELECTED_PHOTOS")!![index]
            attachmentsArrayList!!.add(attachmentsModel)

        }

    }
    /**
     * The camera activity returns the saved file path under the "data" extra; a missing path
     * throws, and onActivityResult's catch handles it.
     */
    private fun parseClickedImg(data: Intent) {

        attachmentsArrayList = ArrayList()
        val bundle = data.extras
        val imagePath = bundle!!.getString("data")!!
        val attachmentsModel =AttachmentsModel()
        attachmentsModel.photoPath = imagePath
        attachmentsArrayList!!.add(attachmentsModel)
    }
    companion object {
        /**
         * Nullable Boolean that starts as false and is set to true only after a successful update.
         */
        var isInspectionUpdate: Boolean? = false

    }
}
