/*
 * Drives a form for creating a network: the user fills in name, contact, location and web address
 * fields, picks a picture, and taps Create. A picture goes from the options dialog through gallery
 * or camera and a crop screen back into onActivityResult. It is then uploaded through
 * VolleyPlusService, and the returned file URL is kept in imagePath. Create copies the fields into
 * the shared postObj and posts it with VolleyService; the JSON success callback turns the reply
 * into an MDCompany, stores it on EditNetworkActivity.mdNetwork and hands postObj to
 * EditNetworkInfoActivity before finishing. Each edit of the web address field sends a check
 * request whose string reply marks the field with a tick or an error.
 */
package com.tech.hailu.activities.networkscreen.createNetwork

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CameraActivity
import com.tech.hailu.activities.moreactivities.CropActivity
import com.tech.hailu.activities.moreactivities.CropCapturedImageActivity
import com.tech.hailu.activities.networkscreen.EditNetwork.EditNetworkActivity
import com.tech.hailu.activities.networkscreen.EditNetwork.EditNetworkInfoActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.networkscreen.newnetwork.CreateJoinActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.ProfilePictureOptionsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.MDCompany
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

/**
 * All network results arrive through the callback overrides below, so each one checks the request
 * URL to tell the create call, the address check and the image upload apart.
 */
class CreateNetworkActivity : BaseActivity(), Communicator.IVolleResult,
    Communicator.IProfilePicture, VolleyPlusCommunicator,
    Communicator.IRunTimePermissions {

    companion object {
        /**
         * Static, so it outlives this activity and is shared by every instance; onCreate copies
         * NetworkHomeActivity.mdNetwork into it.
         */
        var mdNetwork: MDNetwork? = null

    }

    var btnBack: ImageButton? = null
    var etCountry: EditText? = null
    var etState: EditText? = null
    var etCity: EditText? = null
    var etAddress: EditText? = null
    var etName: EditText? = null
    var etNetworkDate: TextView? = null
    var etPhoneNumber: EditText? = null
    var etEmail: EditText? = null
    var eturl: EditText? = null
    var networkName: TextView? = null
    var ivCamera: ImageView? = null
    var volleyService: VolleyService? = null
    private var volleyPlusService: VolleyPlusService? = null
    var pictureProgress: ProgressBar? = null
    /**
     * Read from login preferences in onCreate; every request passes it with !!, so a missing token
     * throws when a request is made.
     */
    var token: String? = null
    var ciNetworkImage: CircleImageView? = null
    var networkInfoLinear: LinearLayout? = null
    var contactInfoLinear: LinearLayout? = null
    var locationInfoLinear: LinearLayout? = null
    var titleContactLinear: LinearLayout? = null
    var titlelocationLinear: LinearLayout? = null
    var contactOptionsLinear: LinearLayout? = null
    var locationOptionsLinear: LinearLayout? = null
    var ivArrow: ImageView? = null
    var ivArrowlocation: ImageView? = null
    var progressPost: ProgressBar? = null

    var company: MDCompany? = null
    /**
     * onCreate sets this to -1 and no code here changes it, which keeps the networkInfoLinear
     * click from doing anything.
     */
    var companyId: Int? = null
    /**
     * One request body reused for the life of the activity: each loadDataPost call overwrites the
     * same keys rather than building a fresh object, and keys added by hitNetworkUpdateApi stay in
     * it afterwards.
     */
    var postObj = JSONObject()
    var ibUpdate: Button? = null
    var name: String? = ""
    var office_email: String? = ""
    var office_phone: String? = ""


    /**
     * Server URL of the uploaded picture, set in notifyMediaSuccess and sent under imagePath; it
     * stays empty until an upload succeeds.
     */
    var imagePath: String? = ""
    var signaturePath: String? = ""
    var stampPath: String? = ""
    var country: String? = ""
    var services: String? = ""
    var state_province: String? = ""
    var city: String? = ""
    var product_services: String? = ""
    var web_url: String? = ""
    var date: String? = ""
    var establish_in: String? = ""
    var brief_intro: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_network)
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        progressPost = findViewById(R.id.progressPost)
        pictureProgress = findViewById(R.id.pictureProgress)
        ivCamera = findViewById(R.id.ivCamera)
        eturl = findViewById(R.id.eturl)
        ibUpdate = findViewById(R.id.ibUpdate)
        networkName = findViewById(R.id.networkName)
        etCountry = findViewById(R.id.etCountry)
        etState = findViewById(R.id.etState)
        etCity = findViewById(R.id.etCity)
        etAddress = findViewById(R.id.etAddress)
        ciNetworkImage = findViewById(R.id.ciNetworkImage)
        etEmail = findViewById(R.id.etEmail)
        etPhoneNumber = findViewById(R.id.etPhoneNumber)
        etNetworkDate = findViewById(R.id.etNetworkDate)
        etName = findViewById(R.id.etName)
        btnBack = findViewById(R.id.btnBack)
        networkInfoLinear = findViewById(R.id.networkInfoLinear)
        contactInfoLinear = findViewById(R.id.contactInfoLinear)
        locationInfoLinear = findViewById(R.id.locationInfoLinear)
        titleContactLinear = findViewById(R.id.titleContactLinear)
        titlelocationLinear = findViewById(R.id.titlelocationLinear)
        contactOptionsLinear = findViewById(R.id.contactOptionsLinear)
        locationOptionsLinear = findViewById(R.id.locationOptionsLinear)
        ivArrow = findViewById(R.id.ivArrow)
        ivArrowlocation = findViewById(R.id.ivArrowlocation)
        // Reset here, before onResume runs, so a true value left from an earlier pass through the
        // info screen does not close this screen as soon as it opens; it also gives the flag a
        // non-null value before onResume applies !! to it.
        EditNetworkInfoActivity.isClose = false
        mdNetwork = NetworkHomeActivity.mdNetwork
        companyId = -1


        volleyService = VolleyService(this, this)
        volleyPlusService = VolleyPlusService(this, this)

        token = getStringFromLoginPref(this, this, "token")
        btnBack?.setOnClickListener {
            onBackPressed()
        }
        // Toggles the contact section: hidden options are shown on a grey background with an up
        // arrow, visible ones are hidden on white with a down arrow. The !! throws if the layout
        // has no contactOptionsLinear.
        titleContactLinear?.setOnClickListener {
            val visible = contactOptionsLinear!!.visibility == View.VISIBLE
            if (!visible) {
                contactOptionsLinear?.visibility = View.VISIBLE
                contactInfoLinear?.setBackgroundColor(
                    ContextCompat.getColor(
                        this, R.color.md_grey_50
                    )
                )
                val drawable =
                    resources.getDrawable(R.drawable.ic_arrowup)
                ivArrow?.setImageDrawable(drawable)

            } else {
                contactOptionsLinear?.visibility = View.GONE
                contactInfoLinear?.setBackgroundColor(
                    ContextCompat.getColor(
                        this, R.color.white
                    )
                )
                val drawable =
                    resources.getDrawable(R.drawable.down_arrow)
                ivArrow?.setImageDrawable(drawable)
            }
        }
        // Same toggle for the location section, using its own panel, background and arrow.
        titlelocationLinear?.setOnClickListener {
            val visible = locationOptionsLinear!!.visibility == View.VISIBLE
            if (!visible) {
                locationOptionsLinear?.visibility = View.VISIBLE
                locationInfoLinear?.setBackgroundColor(
                    ContextCompat.getColor(
                        this, R.color.md_grey_50
                    )
                )
                val drawable =
                    resources.getDrawable(R.drawable.ic_arrowup)
                ivArrowlocation?.setImageDrawable(drawable)

            } else {
                locationOptionsLinear?.visibility = View.GONE
                locationInfoLinear?.setBackgroundColor(
                    ContextCompat.getColor(
                        this, R.color.white
                    )
                )
                val drawable =
                    resources.getDrawable(R.drawable.down_arrow)
                ivArrowlocation?.setImageDrawable(drawable)
            }
        }
        etNetworkDate?.setOnClickListener {
            StaticFunctions.showCalendar2(this, etNetworkDate!!)
        }
        networkInfoLinear?.setOnClickListener {
            // Passes only if companyId is null or not -1, so with the -1 set above the tap is
            // ignored. When it passes, postObj is refreshed from the fields first so the info
            // screen receives the current input.
            if (companyId == null || companyId != -1) {
                loadDataPost()

                val intent = Intent(this, EditNetworkInfoActivity::class.java)
                intent.putExtra("postData", postObj.toString())

                startActivity(intent)
            }
        }
        // Only the name is required: an empty or all-space name shows an error and sends nothing,
        // e.g. "  " trims to "" and is rejected.
        ibUpdate?.setOnClickListener {
            val name = etName!!.text.trim().toString()
            val date = etNetworkDate!!.text.trim().toString()

            if (name.isEmpty()) {
                showErrorMessage(this, "Enter Network Name")
            } else {
                hitNetworkUpdateApi()
            }
        }
        ciNetworkImage?.setOnClickListener {
            showOptions()
        }
        populateData()
    }

    override fun onResume() {
        super.onResume()

        // the info screen asks this screen to close once the network is set up
        if (EditNetworkInfoActivity.isClose!!) {
            finish()
        }
    }

    private fun showOptions() {
        val dialog = ProfilePictureOptionsDialog(this, this, "Profile Photo", false)
        dialog.openDialog()

    }

    override fun selectFromGallery() {
        // The gallery path goes straight to CropActivity, whose result arrives under
        // CROP_IMG_RESULT_CODE, the same code the camera path uses after cropping.
        startActivityForResult(
            Intent(this, CropActivity::class.java),
            Constants.CROP_IMG_RESULT_CODE
        )

    }

    override fun openCamera() {
        // All four permissions are requested together; the camera opens only when
        // permissionGranted is called back with Constants.CAMERA.
        val permissionsRequired =
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        getPermission(this, permissionsRequired, this, Constants.CAMERA)
    }

    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.CAMERA) {
            val intent = Intent(this, CameraActivity::class.java)
            intent.putExtra(Constants.IS_VIDEO_ENABLED, false)
            startActivityForResult(intent, Constants.REQUEST_CAMERA)
        }
    }

    /**
     * resultCode is not checked, so any returned Intent is acted on, and only a null Intent is
     * skipped. The camera path passes through here twice: REQUEST_CAMERA sends the shot to
     * cropping, then the cropped path comes back under CROP_IMG_RESULT_CODE and is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            try {
                if (requestCode == Constants.CROP_IMG_RESULT_CODE) {
                    val imagePath = data.getStringExtra("galleryImgName")

                    // The upload starts before the spinner is shown; if uploadImage throws, for
                    // instance on a missing galleryImgName, the catch below swallows it and the
                    // spinner never appears.
                    uploadImage(imagePath)
                    showImageProgress()

                } else if (requestCode == Constants.REQUEST_CAMERA) {
                    sendToCrop(data)
                }
            } catch (ex: Exception) {
            }
        }
    }

    private fun showImageProgress() {
        show(pictureProgress!!)
        hide(ivCamera!!)
    }

    private fun sendToCrop(data: Intent) {
        // The camera result carries the image location as a string extra named data, parsed into a
        // Uri for the crop screen.
        startCropForResult(Uri.parse(data.getStringExtra("data")))
    }

    private fun startCropForResult(imageUri: Uri) {
        val intent = Intent(this, CropCapturedImageActivity::class.java)
        intent.putExtra("imageUri", imageUri.toString())
        startActivityForResult(intent, Constants.CROP_IMG_RESULT_CODE)
    }

    private fun uploadImage(imageUrl: String?) {
        Log.d("imageUrl", imageUrl.toString())

        // The !! on imageUrl and token throw on null, and the catch in onActivityResult absorbs
        // that.
        volleyPlusService!!.uploadMediaRequest(
            Urls.urlUploadFilesNetwork,
            imageUrl!!,
            token!!
        )
    }

    /**
     * Any media upload failure shows the error body and a message, then puts the camera icon back
     * in place of the spinner.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        showVolleyPlusErrorBody(volleyError)
        showErrorMessage(this, "Company image could not be updated..")
        hideImageProgress()
    }

    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        // The upload reply must carry file_url; without it the exception is swallowed, imagePath
        // keeps its old value and the spinner stays visible.
        if (url.contains(Urls.urlUploadFilesNetwork)) {
            try {
                imagePath = responseObj.getString("file_url")

                StaticFunctions.glideImage(this, imagePath, ciNetworkImage, R.drawable.ic_person)
                hideImageProgress()
                showSuccessMessage(this, getString(R.string.company_image_updated_success))
            } catch (e: Exception) {

            }
        }
    }

    private fun hideImageProgress() {
        hide(pictureProgress!!)
        show(ivCamera!!)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only the create call is handled here; JSON replies for other URLs are ignored.
        if (url.contains(Urls.createNetworkApi)) {
            if (progressPost!!.visibility == View.VISIBLE)
                progressPost?.visibility = View.GONE
            val gson = Gson()

            try {
                // The company is read from the reply's data object and wrapped in a new MDNetwork
                // on EditNetworkActivity's static field, not on this class's mdNetwork.
                company = gson.fromJson(response!!.getJSONObject("data").toString(), MDCompany::class.java)
                EditNetworkActivity.mdNetwork = MDNetwork()
                EditNetworkActivity.mdNetwork!!.company = company
                // Rebuilt from the fields so the info screen gets the input as submitted.
                loadDataPost()

                val intent = Intent(this@CreateNetworkActivity, EditNetworkInfoActivity::class.java)
                intent.putExtra("postData", postObj.toString())

                startActivity(intent)
                CreateJoinActivity.isFinish = true
                finish()

            } catch (e: Exception) {

                // A parse failure is only logged: the screen stays open with the progress bar gone
                // and the Create button still hidden by hitNetworkUpdateApi.
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies the form into postObj. EditText values are put as Editable objects rather than
     * strings, while establish_in goes through toString, which gives "null" if etNetworkDate is
     * null. The signature, stamp and product values come from class fields, not views.
     */
    private fun loadDataPost() {

        postObj.put("name", etName?.text)
        postObj.put("office_email", etEmail?.text)
        postObj.put("office_phone", etPhoneNumber?.text)
        postObj.put("state_province", etState?.text)
        postObj.put("country", etCountry?.text)
        postObj.put("address_line1", etAddress?.text)
        postObj.put("establish_in", etNetworkDate?.text.toString())
        postObj.put("city", etCity?.text)
        postObj.put("imagePath", imagePath)
        postObj.put("signaturePath", signaturePath)
        postObj.put("stampPath", stampPath)
        postObj.put("product_services", product_services)
        postObj.put("web_url", eturl?.text)
        // In org.json a put with a null value removes the key, so date is left out of the body.
        postObj.put("date", null)

    }

    /**
     * Order matters: loadDataPost runs first and the puts after it overwrite its signaturePath and
     * stampPath, so the create body sends both as empty strings; in the other order the field
     * values would be sent. The button stays hidden until notifyError shows it again, so it cannot
     * be tapped twice mid-request.
     */
    private fun hitNetworkUpdateApi() {
        progressPost?.let { show(it) }
        ibUpdate?.let { hide(it) }
        loadDataPost()
        postObj.put("services", "")
        postObj.put("brief_intro", "")
        postObj.put("signaturePath", "")
        postObj.put("stampPath", "")

        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest, Urls.createNetworkApi, postObj,
            token!!
        )
    }

    /**
     * Sets the screen up for a new network: titles, empty fields, the network info row hidden and
     * the web address watcher attached.
     */
    private fun populateData() {
        var drawable =
            resources.getDrawable(R.drawable.ic_arrowup)
        ivArrow?.setImageDrawable(drawable)
        networkInfoLinear?.let { hide(it) }
        networkName?.text = "Create Network"
        ibUpdate?.text = "Create"
        etName?.setText("")
        etNetworkDate?.text = ""
        etPhoneNumber?.setText("")
        etEmail?.setText("")
        etAddress?.setText("")
        etCity?.setText("")
        etState?.setText("")
        etCountry?.setText("")
        StaticFunctions.glideImage(this, "", ciNetworkImage, R.drawable.ic_person)


        eturl?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every non-empty edit clears the tick and sends a check for the whole current
                // text, so typing abc sends checks for a, ab and abc. Emptying the field sends no
                // check and leaves the current drawable as it is.
                if (s.isNotEmpty()) {
                    eturl?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                    hiturlcheckApi(eturl?.text.toString())

                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }


    private fun hiturlcheckApi(url: String) {
        // With no connection only a message is shown, so the text gets neither a tick nor an
        // error.
        if (!StaticFunctions.isNetworkAvailable(this)) {
            showErrorMessage(this, getString(R.string.no_internert))
        } else {
            volleyService?.getDataVolley(
                RequestType.StringRequest, Urls.checkUrlOfNetwork + url + "/",
                token!!
            )
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Address check replies must be JSON with a boolean result: true puts a tick at the right
        // end of the field, false shows detail as the field's error. A reply missing either key
        // throws from here.
        if (url.contains(Urls.checkUrlOfNetwork)) {
            val obj = JSONObject(response)
            if (obj.getBoolean("result")) {
                eturl?.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_tick_r
                    , 0
                )
            } else {
                eturl?.error = obj.getString("detail")
            }

        }

    }

    /**
     * Errors from every request, including the create call and each url check, only show the error
     * body. A failed create call also hides its progress bar and shows the Create button again.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        showErrorBody(error)
        if (url.contains(Urls.createNetworkApi)) {
            progressPost?.let { hide(it) }
            ibUpdate?.let { show(it) }
        }
    }
}
