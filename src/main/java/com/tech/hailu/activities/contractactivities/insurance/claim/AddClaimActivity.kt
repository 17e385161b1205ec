/*
 * Collects an insurance claim (total loss, cause, date of loss and at most one attached file) for
 * the contract whose id arrives in the launching intent, and posts it to the server. Picking a
 * document, photo or video goes through a bottom sheet, a storage-permission request and a picker
 * activity. The picker's result is stored in docPathsArray, and the attachment row then shows that
 * file. On submit, if a file is selected it is uploaded first through VolleyPlusService; the
 * returned upload id is put into attachmentsArr, and only then does postData send the claim
 * through VolleyService. Otherwise the claim is posted at once. The claim response finishes the
 * activity with result code 2.
 */
package com.tech.hailu.activities.contractactivities.insurance.claim

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText

import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.adapters.AdapterQuotationAttachments
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.InsuranceContractBodyFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.AttachmentsModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import java.util.Date

import org.json.JSONObject

class AddClaimActivity : BaseActivity(),
    Communicator.IVolleResult, Communicator.IRunTimePermissions,
    VolleyPlusCommunicator {
    /**
     * Not assigned anywhere in this class.
     */
    lateinit var displayFilesArr: java.util.ArrayList<AddProductTradeModel>
    private var token: String? = null
    private var volleyService: VolleyService? = null
    var volleyPlusService: VolleyPlusService? = null
    private var addClaimUrl: String? = null
    private var addAttachmentsAdapter: AdapterQuotationAttachments? = null
    /**
     * Upload results whose productId values become the claim's "files" array; filled only by
     * notifyMediaSuccess and emptied by the delete-attachment button.
     */
    lateinit var attachmentsArr: java.util.ArrayList<AddProductTradeModel>
    /**
     * Paths of the currently selected file; each picker result replaces its contents instead of
     * adding to them. Only index 0 is ever uploaded or displayed.
     */
    private var docPathsArray: java.util.ArrayList<String>? = null
    /**
     * Falls back to 0 when the intent has no CONTRACT_ID extra, and is then built into the claim
     * URL as "0/".
     */
    private var contractID: Int? = 0
    private val mediaLimit = 9

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_claim)
        // Runs before createObjects, which is safe because it only reads the intent and static
        // values on InsuranceContractBodyFragment. It does not touch token, the services or the
        // lists.
        getDataFromIntent()
        createObjects()
        clicks()
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this@AddClaimActivity)
        token = getStringFromLoginPref(this, this@AddClaimActivity, "token")
        volleyPlusService = VolleyPlusService(this, this@AddClaimActivity)
        attachmentsArr = java.util.ArrayList()
        docPathsArray = java.util.ArrayList()
    }

    private fun getDataFromIntent() {
        contractID = intent.getIntExtra(Constants.CONTRACT_ID, 0)
        findViewById<TextView>(R.id.tvTotalInsureValue)?.apply {
            // Shows the insured total and currency from static fields of
            // InsuranceContractBodyFragment, so they reflect whatever that fragment last stored.
            // The currency text set just below is later sent back as the claim's currency code.
            text = "${InsuranceContractBodyFragment.totalInsureValue} ${InsuranceContractBodyFragment.totalInsureCurrency}"
        }
        findViewById<TextView>(R.id.tv_currency_claim)?.apply {
            text = (InsuranceContractBodyFragment.totalInsureCurrency)
        }
        findViewById<LinearLayout>(R.id.attachments_layout)?.apply { hide(this) }
    }

    private fun clicks() {
        findViewById<ImageView>(R.id.btnBack)?.apply {
            setOnClickListener {
                onBackPressed()
            }
        }
        findViewById<ImageView>(R.id.ivDeleteAttachment)?.apply {
            setOnClickListener {
                // Clears both the chosen path and any upload ids, so a later submit posts with an
                // empty "files" array.
                this@AddClaimActivity.findViewById<LinearLayout>(R.id.attachments_layout)?.apply { hide(this) }
                this@AddClaimActivity.findViewById<LinearLayout>(R.id.liAddReciept)?.apply { show(this) }
                docPathsArray!!.clear()
                attachmentsArr.clear()
            }
        }
        findViewById<TextView>(R.id.tv_dateofloss)?.apply {
            setOnClickListener {
                // Passes the current Date along with the date TextView the picked date is written
                // into; postData later reads that text as the date of loss.
                StaticFunctions.showCalendarMax(
                    this@AddClaimActivity,
                    this@AddClaimActivity.findViewById<TextView>(R.id.tv_dateofloss)!!,
                    Date()
                )
            }
        }
        findViewById<ImageView>(R.id.btn_addClaim)?.apply {
            setOnClickListener {
                // checkValidations returns true when a field is invalid, hence the negation. Only
                // a fully filled form reaches the network check.
                if (!checkValidations()) {
                    if (StaticFunctions.isNetworkAvailable(this@AddClaimActivity)) {
                        createInsuranceClaimApiCall()
                    } else {
                        Toast.makeText(
                            this@AddClaimActivity,
                            resources.getString(R.string.no_internert),
                            Toast.LENGTH_SHORT
                        )
                        .show()
                    }
                }

            }
        }

        findViewById<LinearLayout>(R.id.liAddReciept)?.setOnClickListener {
            openAttachmentDialog()
        }

    }

    private fun checkValidations(): Boolean {
        // Checks total loss, then cause of loss, then date, in that order. Only the first empty
        // field gets an error, and the method returns true at once. Returns false only when all
        // three are filled.
        when {
            StaticFunctions.isEditTextNull(findViewById<AppCompatEditText>(R.id.et_total_loss)!!) -> {
                findViewById<AppCompatEditText>(R.id.et_total_loss)!!.error = getString(R.string.loss_empty)
                return true
            }
            StaticFunctions.isEditTextNull(findViewById<AppCompatEditText>(R.id.et_causeofloss)!!) -> {
                findViewById<AppCompatEditText>(R.id.et_causeofloss)!!.error = getString(R.string.cause_of_loss_empty)
                return true
            }
            findViewById<TextView>(R.id.tv_dateofloss)?.text.toString() == "" -> {
                findViewById<TextView>(R.id.tv_dateofloss)!!.error = getString(R.string.dateEmpty)
                return true
            }
        }
        return false
    }

    private fun createInsuranceClaimApiCall() {
        // The submit button stays hidden until one of the success or error callbacks shows it
        // again, so the form cannot be submitted twice while a request is pending.
        findViewById<ProgressBar>(R.id.progress)?.apply { show(this) }
        findViewById<ImageView>(R.id.btn_addClaim)?.apply { hide(this) }
        // With a selected file, postData is deferred until notifyMediaSuccess has the upload id.
        // Without one, the claim is posted straight away with no files.
        if(docPathsArray!!.size>0){
            uploadAttachmentsVolleyRequest()
        }else{
            postData()
        }
    }

    private fun postData(){
        // Collects the server ids of uploaded files. This list is empty when nothing was attached.
        val mArrayList = java.util.ArrayList<Int>()
        for (i in 0 until attachmentsArr.size) {
            mArrayList.add(attachmentsArr[i].productId!!)
        }
        val postDataParams = JSONObject()
        postDataParams.put(Constants.DATE_OF_LOSS, findViewById<TextView>(R.id.tv_dateofloss)?.text.toString())
        // The total-loss text is sent as a number, so for example "1500" becomes 1500.0.
        // Validation only checks that the field is filled.
        postDataParams.put(Constants.TOTAL_LOSS, findViewById<AppCompatEditText>(R.id.et_total_loss)!!.text.toString().toDouble())
        postDataParams.put(Constants.CAUSE_OF_LOSS, findViewById<AppCompatEditText>(R.id.et_causeofloss)?.text.toString())
        val postCurreny = JSONObject()
        postCurreny.put(Constants.CODE, findViewById<TextView>(R.id.tv_currency_claim)?.text.toString())
        // The currency goes as a nested object keyed by Constants.CODE instead of a plain string.
        postDataParams.put(Constants.CURRENCY,postCurreny)
        postDataParams.put("files",mArrayList)
        // For contractID 42 this is CREATE_CLAIM + "42/". The URL is kept in a field so
        // notifySuccess can tell the claim response apart by exact equality.
        addClaimUrl = Urls.CREATE_CLAIM + contractID.toString() + "/"
        Log.i("claim url", addClaimUrl.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, addClaimUrl!!, postDataParams,
            token!!
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // 234 is the request code used by the document picker
            resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_CODE_DOC && data != null -> {
                fetchAttachedFiles(data)
            }
            resultCode == Activity.RESULT_OK && requestCode == Constants.GALLERY_SUCCESS_CODE && data != null -> {
                fetchAttachedGalleryFiles(data)
            }
            // Unlike the other branches this does not check RESULT_OK. It only needs a returned
            // intent, whose data Uri is handed to the trimmer before anything is attached.
            requestCode == Constants.REQUEST_VIDEO_TRIMMER -> {
                if (data != null) {
                    val selectedUri: Uri = data.getData()!!
                    startTrimActivity(selectedUri)
                }
            }
            // A trimmer that returns without an intent is ignored here.
            requestCode == Constants.TRIM_VIDEO_SUCCESS && data != null -> {
                fetchAttachedGalleryVideo(data)
            }
        }
        // Runs after every result, including cancellations. If a file was chosen earlier, the
        // attachment row is refreshed with whatever path is at index 0.
        if(docPathsArray!!.size>0){
            setFileView()
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The progress bar and button are restored for every URL. The activity only closes for the
        // claim URL.
        findViewById<ProgressBar>(R.id.progress)?.apply { hide(this) }
        findViewById<ImageView>(R.id.btn_addClaim)?.apply { show(this) }
        Log.i("response",response.toString())
        if (url == addClaimUrl) {
            // Expects a "detail" string in the claim response and shows it as the toast text.
            val message = response!!.getString("detail")
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            // Returns result code 2 with an empty intent to the caller before finishing.
            setResult(2, Intent())
            finish()
        }

    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Calls the base handler first. Error details are shown only when the URL contains the
        // claim endpoint prefix, which matches any contract id.
        super.notifyError(requestType, error, url, netWorkResponse)
        findViewById<ProgressBar>(R.id.progress)?.apply { hide(this) }
        findViewById<ImageView>(R.id.btn_addClaim)?.apply { show(this) }
        if(url.contains(Urls.CREATE_CLAIM)) {
            showErrorBody(error)
        }
    }

    private fun openAttachmentDialog() {
        val bottomSheetDialog: BottomSheetDialog
        bottomSheetDialog = BottomSheetDialog(this)
        // Reuses the profile picture option layout. li_takephoto is relabelled as the document
        // option, li_chooseFromGallery opens photos, and li_recordVideo, made visible here, opens
        // video selection.
        bottomSheetDialog.setContentView(R.layout.layout_profile_picture_option)
        val title = bottomSheetDialog.findViewById<TextView>(R.id.tvTitle)!!
        val optionOneText =
            bottomSheetDialog.findViewById<TextView>(R.id.attachmentText)!!
        val optionOneImage =
            bottomSheetDialog.findViewById<ImageView>(R.id.fileTypeImage)!!
        val optionTwoText =
            bottomSheetDialog.findViewById<TextView>(R.id.photoText)!!
        val optionTwoImage =
            bottomSheetDialog.findViewById<ImageView>(R.id.photoImage)!!
        val attachmentOption =
            bottomSheetDialog.findViewById<LinearLayout>(R.id.li_chooseFromGallery)!!
        val optionOne =
            bottomSheetDialog.findViewById<LinearLayout>(R.id.li_takephoto)!!
        val optionThree = bottomSheetDialog.findViewById<LinearLayout>(R.id.li_recordVideo)!!
        optionThree.visibility = View.VISIBLE
        optionOneText.text = getString(R.string.attachment)
        Glide.with(this).load(
            resources.getIdentifier(
                R.drawable.ic_attachments_doc.toString(),
                "drawable",
                packageName
            )
        )
            .into(optionOneImage);
        optionTwoText.text = "Photo"
        Glide.with(this).load(
            resources.getIdentifier(
                R.drawable.ic_attachments_gallery.toString(),
                "drawable",
                packageName
            )
        )
            .into(optionTwoImage);
        // Each option only asks for storage permission and passes a caller name. The picker itself
        // opens later in permissionGranted.
        optionOne.setOnClickListener {
            checkPermissions(Constants.DOCUMENT)
            bottomSheetDialog.dismiss()
        }
        attachmentOption.setOnClickListener {
            checkPermissions(Constants.GALLERY)
            bottomSheetDialog.dismiss()
        }
        optionThree.setOnClickListener {
            checkPermissions(Constants.VIDEO_GALLERY)
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }
    private fun openGallery() {
        // Allows a single photo with no preselection. The picker result arrives in
        // onActivityResult under GALLERY_SUCCESS_CODE and is read from "SELECTED_PHOTOS".
        FilePickerBuilder.getInstance().setMaxCount(1)
            .setSelectedFiles(java.util.ArrayList<String>())
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }


    private fun selectVideoFromGallery() {
        val intent = Intent()
        intent.setTypeAndNormalize("video/*")
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The chosen video comes back under REQUEST_VIDEO_TRIMMER, so it passes through
        // VideoTrimmerActivity before being attached.
        startActivityForResult(
            Intent.createChooser(
                intent,
                getString(R.string.label_select_video)
            ), Constants.REQUEST_VIDEO_TRIMMER
        )
    }

    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(this, VideoTrimmerActivity::class.java)
        // The trimmer is given a path from TrimmerUtils.getPath for the content Uri. It answers
        // under TRIM_VIDEO_SUCCESS with EXTRA_VIDEO_PATH, which fetchAttachedGalleryVideo reads.
        intent.putExtra(Constants.EXTRA_VIDEO_PATH, TrimmerUtils.getPath(this, uri))
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
    }

    private fun checkPermissions(callerName: String) {
        val permissions =
            arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        // The callerName is passed to getPermission along with this activity as the permission
        // callback; permissionGranted maps that same name to the picker to open.
        getPermission(this, permissions, this, callerName)
    }

    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.GALLERY) {
            openGallery()
        } else if (callerName == Constants.VIDEO_GALLERY) {
            selectVideoFromGallery()
        } else if (callerName == Constants.DOCUMENT) {
            // Opens the file manager with an empty preselection; its picks come back under
            // REQUEST_CODE_DOC as "SELECTED_DOCS".
            StaticFunctions.openFileManager(this, java.util.ArrayList<String>())
        }
    }

    private fun fetchAttachedFiles(data: Intent) {
        docPathsArray?.clear()
        // Replaces the previous selection with all returned document paths, although only the
        // first is later uploaded.
        docPathsArray?.addAll(data.getStringArrayListExtra("SELECTED_DOCS")!!)
    }

    private fun fetchAttachedGalleryFiles(data: Intent) {
        docPathsArray!!.clear()
        // The extra is read again on each pass. AttachmentsModel serves only as a temporary holder
        // for each path.
        for (x in 0 until data.getStringArrayListExtra("SELECTED_PHOTOS")!!.size) {
            val model = AttachmentsModel()
            model.photoPath = data.getStringArrayListExtra("SELECTED_PHOTOS")!![x]
            docPathsArray!!.add(model.photoPath!!)
        }
    }


    private fun fetchAttachedGalleryVideo(data: Intent) {
        docPathsArray!!.clear()
        val extras: Bundle? = data.getExtras()
        // Reads the trimmed file's path from the extras under the same key startTrimActivity used.
        val path: String = extras!!.get(Constants.EXTRA_VIDEO_PATH) as String
        docPathsArray!!.add(path)
    }
    private fun uploadAttachmentsVolleyRequest() {
        findViewById<ProgressBar>(R.id.progress)?.apply { show(this) }
        findViewById<ImageView>(R.id.btn_addClaim)?.apply { hide(this) }
        // Starts with a fresh list so retrying after a failed claim post does not send earlier
        // upload ids a second time.
        attachmentsArr = java.util.ArrayList()
        // Only the first selected path is uploaded. With two documents picked, the second is
        // ignored.
        val mediaPath = docPathsArray!![0]
        volleyPlusService!!.uploadMediaRequest(
            Urls.urlUploadInsuranceClaimFile,
            mediaPath,
            token!!
        )
    }

    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        findViewById<ProgressBar>(R.id.progress)?.apply { hide(this) }
        if (url == Urls.urlUploadInsuranceClaimFile) {
            Log.d("detail", responseObj.toString())
            // Reads the upload id and file name from the response's "data" object. The id is what
            // postData sends in "files".
            val dataObj = responseObj.getJSONObject("data")
            val upload_id = dataObj.getInt("id")
            val filename = dataObj.getString("file_name")
            val model = AddProductTradeModel()
            model.productId = upload_id
            model.productName = filename
            attachmentsArr.add(model)
            // The submit button stays hidden here because postData starts the claim request right
            // away, and the claim callbacks show it again.
            postData()
        }
    }

    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        findViewById<ProgressBar>(R.id.progress)?.apply { hide(this) }
        findViewById<ImageView>(R.id.btn_addClaim)?.apply { show(this) }
        // Shows the button again so the user can retry. The claim itself is not posted when the
        // upload fails.
        showVolleyPlusErrorBody(volleyError)
    }

    private fun setFileView(){
        findViewById<LinearLayout>(R.id.liAddReciept)?.apply { hide(this) }
        findViewById<LinearLayout>(R.id.attachments_layout)?.apply { show(this) }
        findViewById<TextView>(R.id.tv_attachmentName)?.apply {
            // Shows the full stored path of the first selected file as its name, not a shortened
            // file name.
            text = docPathsArray!![0]
        }
    }
}
