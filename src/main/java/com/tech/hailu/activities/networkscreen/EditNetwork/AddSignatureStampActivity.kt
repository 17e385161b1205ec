/*
 * Lets a user view and replace the signature and stamp images of the company behind their network.
 * On start it reads the saved token and employee id, requests the network details, and loads the
 * current images once those parse into an MDNetwork. The signature is picked through a dialog that
 * leads to a crop screen or a signature screen. The stamp is picked through a storage permission
 * check and then a single-photo picker. onActivityResult sends each returned path to an upload
 * keyed by the company id. The media callbacks tell signature from stamp by URL prefix and bring
 * back the add buttons.
 */
package com.tech.hailu.activities.networkscreen.EditNetwork

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CropActivity
import com.tech.hailu.activities.moreactivities.UserSignatureActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.AddSignatureNetworkDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the callback interfaces itself, so the Volley services, the signature dialog and the
 * permission helper all report back into this activity.
 */
class AddSignatureStampActivity : BaseActivity(), Communicator.IVolleResult,
    Communicator.IProfilePicture, VolleyPlusCommunicator, Communicator.IRunTimePermissions {

    /**
     * Set only in notifySuccess for the network-detail request and null until then. An upload
     * started before that stops at the company check with an error message.
     */
    var mdNetwork: MDNetwork? = null
    var token: String? = null
    /**
     * Read from login preferences and used as the last path segment of the network-detail URL.
     */
    var myEmployId: Int? = null
    var volleyService: VolleyService? = null
    private var volleyPlusService: VolleyPlusService? = null

    var btnBack: ImageButton? = null

    var ivSignature: ImageView? = null
    var ivStamp: ImageView? = null

    var ivAddSignature: ImageView? = null
    var ivAddStamp: ImageView? = null
    var signatureProgress: ProgressBar? = null
    var stampProgress: ProgressBar? = null
    var galleryImgName: String? = null
    var postObj = JSONObject()
    var signatureUrl: String? = null
    var stampUrl: String? = null
    var signature: String? = null
    var stamp: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_signature_stamp)
        init()
    }

    /**
     * Views are bound before listeners are attached. createObjects must run before the request
     * because it creates volleyService and reads the token, and getNetworkDetailsVolleyRequest
     * dereferences both with !!.
     */
    private fun init() {
        setStatusBarColor(
            this@AddSignatureStampActivity,
            this@AddSignatureStampActivity,
            ContextCompat.getColor(
                this@AddSignatureStampActivity, R.color.white
            )
        )
        bindViews()
        createObjects()
        clicks()
        getNetworkDetailsVolleyRequest()
    }

    /**
     * With myEmployId 12 the URL is Urls.networkDetail followed by 12/. The answer arrives in
     * notifySuccess or notifyError.
     */
    private fun getNetworkDetailsVolleyRequest() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.networkDetail + myEmployId + "/", token!!
        )
    }

    private fun clicks() {
        btnBack?.setOnClickListener { onBackPressed() }
        ivAddSignature?.setOnClickListener {
            // The dialog gets this activity as its callback, so its two choices come back through
            // selectFromGallery or openCamera.
            AddSignatureNetworkDialog(this, this)
                .openDialog()
        }
        ivAddStamp?.setOnClickListener {
            // The stamp goes through a storage permission request first, and permissionGranted
            // opens the picker.
            checkPermissions()
        }
    }

    /**
     * Asks for storage read and write under request code Constants.GALLERY. When permission is
     * given, the helper calls permissionGranted.
     */
    private fun checkPermissions() {
        getPermission(
            this@AddSignatureStampActivity, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), this, Constants.GALLERY
        )
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        volleyPlusService = VolleyPlusService(this, this)
        token = getStringFromLoginPref(
            this@AddSignatureStampActivity,
            this@AddSignatureStampActivity,
            "token"
        )
        myEmployId = getIntFromLoginPref(
            this@AddSignatureStampActivity,
            this@AddSignatureStampActivity,
            "myEmployId"
        )
        // A postObj extra replaces the empty default object. Otherwise the signature and stamp
        // paths are read from their own extras and may be null.
        if (intent.hasExtra("postObj")) {
            postObj = JSONObject(intent.getStringExtra("postObj")!!)
        } else {
            signature = intent.getStringExtra("signature_path")
            stamp = intent.getStringExtra("stamp_path")
        }

    }

    private fun bindViews() {
        stampProgress = findViewById(R.id.stampProgress)
        ivAddStamp = findViewById(R.id.ivAddStamp)
        ivStamp = findViewById(R.id.ivStamp)
        ivSignature = findViewById(R.id.ivSignature)
        ivAddSignature = findViewById(R.id.ivAddSignature)
        signatureProgress = findViewById(R.id.signatureProgress)
        btnBack = findViewById(R.id.btnBack)

    }


    /**
     * Both loads share one try block, so a null company or image view throws and is swallowed, and
     * the views stay as they were. The signature loads only when its path is non-null, while the
     * stamp path is passed as it is.
     */
    private fun populateData() {
        try {
            if (mdNetwork!!.company!!.signaturePath != null) StaticFunctions.glideImage(
                this,
                mdNetwork!!.company!!.signaturePath!!,
                ivSignature!!,
                R.drawable.image_placeholder
            )
            StaticFunctions.glideImage(
                this,
                mdNetwork!!.company!!.stampPath,
                ivStamp!!,
                R.drawable.image_placeholder
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Any failure, including one for the network-detail request, only shows the error body, and
     * mdNetwork keeps its value.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        hideProgress()
        showErrorBody(error)
    }

    private fun hideProgress() {
    }

    /**
     * The picker is capped at one photo and starts with an empty selection. onActivityResult reads
     * the picked path in its GALLERY_SUCCESS_CODE branch.
     */
    private fun openStampGallery() {
        val selectedGalleryFiles: ArrayList<String> = ArrayList()
        FilePickerBuilder.getInstance()
            .setMaxCount(1)
            .setSelectedFiles(selectedGalleryFiles)
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this@AddSignatureStampActivity)
    }

    /**
     * The crop screen returns under CROP_IMG_RESULT_CODE, with the image path in the
     * galleryImgName extra.
     */
    override fun selectFromGallery() {
        startActivityForResult(
            Intent(this@AddSignatureStampActivity, CropActivity::class.java),
            Constants.CROP_IMG_RESULT_CODE
        )
    }

    /**
     * The dialog's second choice opens the signature screen, not a camera.
     */
    override fun openCamera() {
        openSignatureGallery()
    }

    /**
     * Constants.ACTIVITY_RESULT_OK is the request code here, and onActivityResult matches it to
     * read the bitmap extra.
     */
    private fun openSignatureGallery() {
        startActivityForResult(
            Intent(this@AddSignatureStampActivity, UserSignatureActivity::class.java),
            Constants.ACTIVITY_RESULT_OK
        )
    }

    /**
     * A result is handled only when data is non-null. The branch is chosen by request code alone,
     * and resultCode is never checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == Constants.ACTIVITY_RESULT_OK) {
                uploadSignature(data)
                // The spinner shows only when a company is known. This matches the guard in the
                // upload methods, which return early with an error and would leave nothing to hide
                // the spinner again.
                if (mdNetwork?.company != null) showSignatureProgress()
            } else if (requestCode == Constants.CROP_IMG_RESULT_CODE) {
                imageUploadSignature(data.getStringExtra("galleryImgName")!!)
                if (mdNetwork?.company != null) showSignatureProgress()
            } else if (requestCode == Constants.GALLERY_SUCCESS_CODE) {
                uploadStamp(data)
                if (mdNetwork?.company != null) showStampProgress()
            }
            Log.d("requestCode", requestCode.toString())
        }
    }

    private fun showStampProgress() {
        show(stampProgress!!)
        hide(ivAddStamp!!)
    }

    private fun showSignatureProgress() {
        show(signatureProgress!!)
        hide(ivAddSignature!!)
    }

    private fun uploadSignature(data: Intent) {
        val result = data.getStringExtra("bitmap")
        imageUploadSignature(result!!)
    }

    /**
     * Only the first selected path is uploaded, since the picker allowed one photo. A missing or
     * empty list throws here.
     */
    private fun uploadStamp(data: Intent?) {
        ivStamp?.visibility = View.VISIBLE
        val photos = data!!.getStringArrayListExtra("SELECTED_PHOTOS")
        imageUploadStamp(photos!![0])
    }

    private fun imageUploadStamp(finalImages: String) {
        val company = mdNetwork?.company
        if (company == null) {
            showErrorMessage(this, getString(R.string.company_stamp_update_failed))
            return
        }
        // With company id 7 the URL is Urls.uploadStampNetwork followed by 7/update/. That prefix
        // is how the media callbacks recognise a stamp upload.
        stampUrl = Urls.uploadStampNetwork + company.id + "/update/"
        volleyPlusService!!.uploadMediaRequest(stampUrl!!, finalImages, token!!)

    }

    /**
     * Both signature routes end here: the bitmap extra from the signature screen and the
     * galleryImgName path from the crop screen.
     */
    private fun imageUploadSignature(imagePath: String) {
        val company = mdNetwork?.company
        if (company == null) {
            showErrorMessage(this, getString(R.string.company_signature_update_failed))
            return
        }
        signatureUrl =
            Urls.uploadSignatureNetwork + company.id + "/update/"

        volleyPlusService!!.uploadMediaRequest(signatureUrl!!, imagePath, token!!)
    }

    /**
     * Each branch reads detail and then imgUrl. If detail is missing, the exception is swallowed
     * before the spinner is hidden and the new image is loaded.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url.contains(Urls.uploadSignatureNetwork)) {
            try {
                showSuccessMessage(
                    this,
                    responseObj.getString("detail")
                )
                hideSignatureProgress()
                StaticFunctions.glideImage(
                    this,
                    responseObj.getString("imgUrl"),
                    ivSignature!!,
                    R.drawable.image_placeholder
                )
            } catch (e: Exception) {
            }
        } else if (url.contains(Urls.uploadStampNetwork)) {
            try {
                showSuccessMessage(
                    this,
                    responseObj.getString("detail")
                )
                hideStampProgress()
                StaticFunctions.glideImage(
                    this,
                    responseObj.getString("imgUrl"),
                    ivStamp!!,
                    R.drawable.image_placeholder
                )
            } catch (e: Exception) {
            }
        }
        // Runs for every media success, whichever branch matched.
        hideProgress()
    }

    private fun hideStampProgress() {
        hide(stampProgress!!)
        show(ivAddStamp!!)
    }

    private fun hideSignatureProgress() {
        hide(signatureProgress!!)
        show(ivAddSignature!!)
    }

    /**
     * The two checks are separate ifs, so a URL that matches both prefixes resets both rows.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        if (url.contains(Urls.uploadSignatureNetwork)) {
            showErrorMessage(this, getString(R.string.company_signature_update_failed))
            hideSignatureProgress()
        }
        if (url.contains(Urls.uploadStampNetwork)) {
            showErrorMessage(this, getString(R.string.company_stamp_update_failed))
            hideStampProgress()
        }
    }

    /**
     * Only the network-detail response is handled. A parse failure is logged and leaves mdNetwork
     * as it was, so later uploads still stop at the company check.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.networkDetail)) {
            try {
                mdNetwork = Gson().fromJson(response, MDNetwork::class.java)
                populateData()
            } catch (e: Exception) {
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
            hideProgress()
        }
    }

    /**
     * callerName is not checked, so any granted request opens the stamp picker.
     */
    override fun permissionGranted(callerName: String) {
        openStampGallery()
    }


}
