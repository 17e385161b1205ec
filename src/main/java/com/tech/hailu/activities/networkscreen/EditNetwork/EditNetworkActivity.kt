/*
 * Lets the user edit the company record of the network that NetworkHomeActivity currently holds.
 * onCreate takes that network into the companion field, fills the form through populateData and
 * requests the country list. Every server reply comes back through the notifySuccess and
 * notifyError overloads, which pick their branch by matching a URL substring. The update button
 * checks the email, builds postObj and sends a PUT; on success the returned company replaces the
 * one on NetworkHomeActivity.mdNetwork and the screen closes. Picture changes run from the options
 * dialog through camera or gallery, then crop, then upload through VolleyPlusService.
 */
package com.tech.hailu.activities.networkscreen.EditNetwork

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CameraActivity
import com.tech.hailu.activities.moreactivities.CropActivity
import com.tech.hailu.activities.moreactivities.CropCapturedImageActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.ProfilePictureOptionsDialog
import com.tech.hailu.interfaces.Communicator.IProfilePicture
import com.tech.hailu.interfaces.Communicator.IRunTimePermissions
import com.tech.hailu.interfaces.Communicator.IVolleResult
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.MDCompany
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.models.mdCountry.MDCountry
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

import java.lang.reflect.Type

import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives request results through IVolleResult and VolleyPlusCommunicator, picture choices
 * through IProfilePicture and permission results through IRunTimePermissions, so all four flows
 * end up in methods of this class.
 */
class EditNetworkActivity : BaseActivity(), IVolleResult, IProfilePicture, VolleyPlusCommunicator,
        IRunTimePermissions {
    var ciNetworkImage: CircleImageView? = null
    var pictureProgress: ProgressBar? = null
    var etNetworkDate: TextView? = null
    var titleContactLinear: LinearLayout? = null
    var contactOptionsLinear: LinearLayout? = null
    var titlelocationLinear: LinearLayout? = null
    var btnBack: ImageButton? = null
    var contactInfoLinear: LinearLayout? = null
    var locationInfoLinear: LinearLayout? = null
    var locationOptionsLinear: LinearLayout? = null
    var networkInfoLinear: LinearLayout? = null
    var ivArrow: ImageView? = null
    var ivArrowlocation: ImageView? = null
    var ivCamera: ImageView? = null
    var progressPost: ProgressBar? = null
    var eturl: EditText? = null

    /**
     * Taken from the company of the current network in onCreate and put into the update and upload
     * URLs; with id 42 the update call goes to updateNetworkApi + "42/update/".
     */
    var companyId: Int? = null
    /**
     * Read from login preferences after currencyHit is sent; uploadImage, hitNetworkUpdateApi and
     * hiturlcheckApi all use token!!.
     */
    var token: String? = null
    var volleyService: VolleyService? = null
    private var volleyPlusService: VolleyPlusService? = null

    /**
     * One object is reused for every loadDataPost call, so each put overwrites the earlier value,
     * and a key skipped on a later call keeps its old value.
     */
    var postObj = JSONObject()
    var name: String? = ""
    var office_email: String? = ""
    var office_phone: String? = ""
    /**
     * imagePath, signaturePath, stampPath and product_services are sent by loadDataPost as they
     * stand; hitNetworkUpdateApi then replaces both paths with the company's values.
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
    /**
     * Filled from the countries reply; populateCountrySpinner needs it to be non-null.
     */
    var countryList: ArrayList<MDCountry>? = null
    var company: MDCompany? = null
    var ibUpdate: Button? = null
    var etState: EditText? = null
    var etCity: EditText? = null
    var etAddress: EditText? = null
    var etEmail: EditText? = null
    var etPhoneNumber: EditText? = null
    var etName: EditText? = null

    /**
     * These overrides only forward to the interface default named in super<...> and add no
     * behavior of their own.
     */
    override fun notifyMediaSuccessTag(
            responseObj: JSONObject,
            url: String,
            imageTxt: String,
            tempId: String
    ) {
        super<VolleyPlusCommunicator>.notifyMediaSuccessTag(responseObj, url, imageTxt, tempId)
    }

    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super<IVolleResult>.notifyPdfSuccess(bs, url)
    }

    override fun notifySuccess(
            type: RequestType?,
            array: JSONArray?,
            url: String,
            givenRequestCode: Int?
    ) {
        super<IVolleResult>.notifySuccess(type, array, url, givenRequestCode)
    }

    override fun notifySuccess(
            type: RequestType?,
            str: String?,
            url: String,
            requestCode: Int?,
            requestTag: String
    ) {
        super<IVolleResult>.notifySuccess(type, str, url, requestCode, requestTag)
    }

    override fun permissionDenied(callerName: String) {
        super<IRunTimePermissions>.permissionDenied(callerName)
    }

    override fun selectFiles() {
        super<IProfilePicture>.selectFiles()
    }

    /**
     * Shared by all instances; onCreate points it at the same object as
     * NetworkHomeActivity.mdNetwork, and populateData and hitNetworkUpdateApi read its company
     * with !!.
     */
    companion object {
        var mdNetwork: MDNetwork? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_network)
        this.setStatusBarColor(
                this,
                ContextCompat.getColor(
                        this,
                        R.color.white
                )
        )

        progressPost = findViewById(R.id.progressPost)
        pictureProgress = findViewById(R.id.pictureProgress)
        ivCamera = findViewById(R.id.ivCamera)
        ibUpdate = findViewById(R.id.ibUpdate)
        etState = findViewById(R.id.etState)
        etCity = findViewById(R.id.etCity)
        eturl = findViewById(R.id.eturl)
        etAddress = findViewById(R.id.etAddress)
        ciNetworkImage = findViewById(R.id.ciNetworkImage)
        etEmail = findViewById(R.id.etEmail)
        etPhoneNumber = findViewById(R.id.etPhoneNumber)
        etNetworkDate = findViewById(R.id.etNetworkDate)
        etName = findViewById(R.id.etName)
        btnBack = findViewById(R.id.btnBack)
        titlelocationLinear = findViewById(R.id.titlelocationLinear)
        networkInfoLinear = findViewById(R.id.networkInfoLinear)
        contactInfoLinear = findViewById(R.id.contactInfoLinear)
        titleContactLinear = findViewById(R.id.titleContactLinear)
        contactOptionsLinear = findViewById(R.id.contactOptionsLinear)
        locationInfoLinear = findViewById(R.id.locationInfoLinear)
        locationOptionsLinear = findViewById(R.id.locationOptionsLinear)
        ivArrow = findViewById(R.id.ivArrow)
        ivArrowlocation = findViewById(R.id.ivArrowlocation)


        // Clears the flag before this screen can resume, so a value left over from an earlier
        // visit does not make onResume finish it at once.
        EditNetworkInfoActivity.isClose = false
        mdNetwork = NetworkHomeActivity.mdNetwork
        // Throws if the network or its company is null, so the screen must be opened only after
        // NetworkHomeActivity has set its network.
        companyId = mdNetwork!!.company!!.id
        volleyService =
                VolleyService(this@EditNetworkActivity, this@EditNetworkActivity)
        volleyPlusService = VolleyPlusService(
                this@EditNetworkActivity,
                this@EditNetworkActivity
        )
        // The reply arrives in the String notifySuccess overload, which fills the country spinner.
        currencyHit()

        token = this.getStringFromLoginPref(
                this@EditNetworkActivity,
                "token"
        )

        btnBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        // Works as an expand/collapse toggle. Any state other than VISIBLE counts as collapsed, so
        // a tap then shows the options with a grey background and an up arrow; otherwise it hides
        // them with View.GONE and puts back white and the down arrow.
        titleContactLinear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!(contactOptionsLinear!!.visibility == View.VISIBLE)) {
                    contactOptionsLinear?.visibility = View.VISIBLE
                    contactInfoLinear?.setBackgroundColor(
                            ContextCompat.getColor(
                                    this@EditNetworkActivity,
                                    R.color.md_grey_50
                            )
                    )
                    val drawable = resources.getDrawable(R.drawable.ic_arrowup);
                    ivArrow?.setImageDrawable(drawable)
                } else {
                    contactOptionsLinear?.visibility = View.GONE
                    contactInfoLinear?.setBackgroundColor(
                            ContextCompat.getColor(
                                    this@EditNetworkActivity,
                                    R.color.white
                            )
                    )
                    val drawable = resources.getDrawable(R.drawable.down_arrow);
                    ivArrow?.setImageDrawable(drawable)
                }
            }

        })

        // Same toggle as the contact section, applied to the location views and their own arrow.
        titlelocationLinear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!(locationOptionsLinear!!.visibility == View.VISIBLE)) {
                    locationOptionsLinear?.visibility = View.VISIBLE
                    locationInfoLinear?.setBackgroundColor(
                            ContextCompat.getColor(
                                    this@EditNetworkActivity,
                                    R.color.md_grey_50
                            )
                    )
                    val drawable = resources.getDrawable(R.drawable.ic_arrowup);
                    ivArrowlocation?.setImageDrawable(drawable)
                } else {
                    locationOptionsLinear?.visibility = View.GONE
                    locationInfoLinear?.setBackgroundColor(
                            ContextCompat.getColor(
                                    this@EditNetworkActivity,
                                    R.color.white
                            )
                    )
                    val drawable = resources.getDrawable(R.drawable.down_arrow);
                    ivArrowlocation?.setImageDrawable(drawable)
                }
            }

        })
        // The calendar helper receives the TextView and writes the picked date into it, and
        // loadDataPost later reads it as establish_in.
        etNetworkDate?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                StaticFunctions.showCalendar2(
                        this@EditNetworkActivity,
                        etNetworkDate!!
                )
            }

        })

        // loadDataPost runs first so that the "postData" extra carries the current form values as
        // a JSON string.
        networkInfoLinear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadDataPost()
                val intent = Intent(
                        this@EditNetworkActivity,
                        EditNetworkInfoActivity::class.java
                )
                intent.putExtra("postData", postObj.toString())
                startActivity(intent)
            }

        })
        ibUpdate?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hitNetworkUpdateApi()

            }

        })

        ciNetworkImage?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showOptions()
            }
        })
        // Runs after all listeners are set; populateData adds the URL watcher only after filling
        // the field, so the initial setText does not start a URL check.
        populateData()
    }

    // Loads the list of countries for the country spinner.
    private fun currencyHit() {
        // The call passes an empty token argument, because token has not been read yet at this
        // point in onCreate.
        volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.countriesListUrl,
                ""
        )
    }


    /**
     * Closes this screen when EditNetworkInfoActivity has set isClose; isClose!! throws if the
     * flag is null.
     */
    override fun onResume() {
        super.onResume()
        if (EditNetworkInfoActivity.isClose!!) {
            finish()
        }
    }

    /**
     * The dialog calls back into openCamera or selectFromGallery on this activity.
     */
    private fun showOptions() {
        val options =
                ProfilePictureOptionsDialog(
                        this@EditNetworkActivity,
                        this@EditNetworkActivity,
                        "Profile Photo",
                        false
                )
        options.openDialog()
    }

    /**
     * resultCode is not checked, so any result with data is handled. A crop result uploads the
     * image named in "galleryImgName", a camera result is sent to crop, and results without data
     * are ignored. Exceptions, such as from a missing extra, are caught and dropped.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            try {
                when (requestCode) {
                    Constants.CROP_IMG_RESULT_CODE -> {
                        uploadImage(data.getStringExtra("galleryImgName"))
                        // The spinner replaces the camera icon after the upload is queued;
                        // notifyMediaSuccess or notifyMediaError hides it again.
                        showImageProgress()
                    }
                    Constants.REQUEST_CAMERA -> sendToCrop(data)
                    else -> {
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun showImageProgress() {
        pictureProgress!!.show()
        ivCamera!!.hide()
    }

    private fun sendToCrop(data: Intent?) {
        // The camera screen returns the image location as a string in the "data" extra, which is
        // parsed back into a Uri for the crop screen.
        startCropForResult(Uri.parse(data!!.getStringExtra("data")))
    }

    private fun startCropForResult(imageUri: Uri?) {
        val intent = Intent(
                this@EditNetworkActivity,
                CropCapturedImageActivity::class.java
        )
        intent.putExtra("imageUri", imageUri.toString())
        // The crop screen returns CROP_IMG_RESULT_CODE, so onActivityResult then uploads the
        // cropped file.
        startActivityForResult(intent, Constants.CROP_IMG_RESULT_CODE)
    }

    private fun uploadImage(file: String?) {
        // The upload URL has the same shape as the update URL, for example uploadCompanyImgUrl +
        // "42/update/"; file!! throws when the extra was missing, and the caller's try block
        // catches it.
        volleyPlusService!!.uploadMediaRequest(
                Urls.uploadCompanyImgUrl + companyId + "/update/",
                file!!,
                token!!
        )
    }

    /**
     * Shows the same failure message for any media error, whatever the URL, and puts the camera
     * icon back.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        val errorMsg = getString(R.string.company_img_update_failed)
        showErrorMessage(errorMsg)
        hideImageProgress()
    }

    /**
     * Handles only image uploads. It reads "imgUrl" from the reply, loads it into the round image
     * with ic_person as placeholder, and then restores the icon and confirms.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url.contains(Urls.uploadCompanyImgUrl)) {
            try {
                val docUrl = responseObj.getString("imgUrl")
                StaticFunctions.glideImage(
                        this@EditNetworkActivity,
                        docUrl,
                        ciNetworkImage,
                        R.drawable.ic_person
                )
                hideImageProgress()
                val msg = getString(R.string.company_image_update_success)
                showSuccessMessage(msg)
            } catch (e: Exception) {
            }
        }
    }

    private fun hideImageProgress() {
        pictureProgress!!.hide()
        ivCamera!!.show()

    }

    /**
     * Handles only the update call. The "data" object is parsed into MDCompany and set on
     * NetworkHomeActivity.mdNetwork, which is the same object held in the companion, so the home
     * screen sees the new values after finish.
     */
    override fun notifySuccess(
            requestType: RequestType?,
            response: JSONObject?,
            url: String,
            netWorkResponse: Int?
    ) {
        if (url.contains(Urls.updateNetworkApi)) {
            if (progressPost!!.visibility == View.VISIBLE) {
                progressPost?.visibility = View.GONE
            }
            try {
                Log.d(
                        "responseUpdate",
                        response.toString()
                )
                val gson = Gson()
                company = gson.fromJson(
                        response!!.getJSONObject("data").toString(),
                        MDCompany::class.java
                )
                NetworkHomeActivity.mdNetwork!!.company = company
                finish()
            } catch (e: Exception) {
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies the current form into postObj. The country comes from the spinner's selected item, or
     * from the stored company country when there is no spinner or no selection, for example before
     * the countries reply has arrived. Android's JSONObject.put with a null value removes the key,
     * so "date" is always left out.
     */
    private fun loadDataPost() {
        postObj.put("name", etName?.text)
        postObj.put("office_email", etEmail?.text)
        postObj.put("office_phone", etPhoneNumber?.text)
        postObj.put("state_province", etState?.text)
        postObj.put(
                "country",
                findViewById<AppCompatSpinner>(R.id.spCountry)?.selectedItem?.toString()
                        ?: mdNetwork?.company?.country
        )
        postObj.put("address_line1", etAddress?.text)

        // establish_in is added only when the date text is not empty; with an empty field, any
        // value put by an earlier call on the reused postObj is still sent.
        if (etNetworkDate?.text.toString() != "") {
            postObj.put("establish_in", etNetworkDate?.text.toString())
        }
        postObj.put("city", etCity?.text)
        postObj.put("imagePath", imagePath)
        postObj.put("signaturePath", signaturePath)
        postObj.put("stampPath", stampPath)

        postObj.put("product_services", product_services)
        postObj.put("web_url", eturl?.text)
        postObj.put("date", null)
    }

    /**
     * An empty email skips validation, and an invalid one returns before the progress bar appears.
     * The model values are put after loadDataPost on purpose: they replace the signature and stamp
     * paths it wrote and add services and brief_intro from the stored company.
     */
    private fun hitNetworkUpdateApi() {
        if (etEmail?.text.toString() != "") {
            if (!StaticFunctions.emailValidator(etEmail?.text.toString())) {
                val errorMsg = getString(R.string.invalid_email)
                showErrorMessage(errorMsg)
                return
            }
        }
        progressPost?.show()
        ibUpdate?.hide()
        loadDataPost()
        postObj.put(
                "services",
                mdNetwork!!.company!!.services
        )

        postObj.put("brief_intro",
                mdNetwork!!.company!!.brief_intro
        )
        postObj.put(
                "signaturePath",
                mdNetwork!!.company!!.signaturePath
        )
        postObj.put(
                "stampPath",
                mdNetwork!!.company!!.stampPath
        )


        // The reply goes to the JSONObject notifySuccess overload; a failure goes to notifyError,
        // which shows the button again.
        volleyService!!.putDataVolley(
                RequestType.JsonObjectRequest,
                Urls.updateNetworkApi + companyId + "/update/", postObj, token!!
        )
    }

    /**
     * Copies the stored company into the form fields.
     */
    private fun populateData() {
        etName?.setText(mdNetwork!!.company!!.name)

        if (mdNetwork!!.company!!.establish_in != "" || mdNetwork!!.company!!.establish_in != null) {
            etNetworkDate?.text = mdNetwork!!.company!!.establish_in

        }
        etPhoneNumber?.setText(mdNetwork!!.company!!.office_phone)
        etEmail?.setText(mdNetwork!!.company!!.office_email)
        etAddress?.setText(mdNetwork!!.company!!.address_line1)
        etCity?.setText(mdNetwork!!.company!!.city)
        etState?.setText(mdNetwork!!.company!!.state_province)
        // The URL field stays editable only while the stored web_url is empty; a company that
        // already has a URL shows it locked.
        if(mdNetwork!!.company!!.web_url==""){
            eturl?.isEnabled=true
            eturl?.setText((mdNetwork!!.company!!.web_url))


        }else{
            eturl?.isEnabled=false
            eturl?.setText((mdNetwork!!.company!!.web_url))


        }
        // Loads the stored company image, with ic_person as the placeholder.
        StaticFunctions.glideImage(
                this@EditNetworkActivity,
                mdNetwork!!.company!!.imagePath,
                ciNetworkImage,
                R.drawable.ic_person
        )
        // Every change that leaves text in the field clears the field's drawables and sends a new
        // check, so typing "abc" sends three checks. Each reply then either adds a tick or sets an
        // error on the field.
        eturl?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                if (s.length>0){
                    eturl?.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0)
                    hiturlcheckApi(eturl?.text.toString())
                }
            }
        })
    }
    /**
     * Shows a message instead of sending when there is no network. Otherwise it sends a GET to
     * checkUrlOfNetwork + text + "/"; for "abc" the path ends in "abc/".
     */
    private fun hiturlcheckApi(URL:String) {
        if (!StaticFunctions.isNetworkAvailable(this@EditNetworkActivity)) {
            val msg: String = getString(R.string.no_internert)
            showErrorMessage(msg)
        } else {
            if (volleyService != null) {
                volleyService!!.getDataVolley(RequestType.StringRequest,
                        Urls.checkUrlOfNetwork + URL +"/",token!!)

            }
        }

    }

    /**
     * The two URL tests are independent. The countries reply must be an object whose "detail"
     * array parses into MDCountry. The URL check reply carries a boolean "result": true shows a
     * tick, and false shows the server's "detail" text as the field error.
     */
    override fun notifySuccess(
            requestType: RequestType?,
            response: String?,
            url: String,
            netWorkResponse: Int?
    ) {
        if (url.contains(Urls.countriesListUrl)) {
            val obj = JSONObject(response)
            val countriesArray = obj.getJSONArray("detail")
            val listType: Type =
                    object : TypeToken<ArrayList<MDCountry>>() {}.type
            countryList = Gson().fromJson(countriesArray.toString(), listType)
            populateCountrySpinner()
        }
        if (url.contains(Urls.checkUrlOfNetwork)) {
            val json = JSONObject(response)
            val bool= json.getBoolean("result")
            if(bool==true){
                eturl?.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_tick_r, 0)
            }else{
                eturl?.error=json.getString("detail")
            }

        }

    }

    /**
     * Names are added in countryList order, so adapter positions match list positions; country!!
     * throws on a country with no name. The stored country, when set, is found by equal text
     * through getPosition and selected.
     */
    private fun populateCountrySpinner() {
        val countryName: MutableList<String?> = ArrayList()
        for (i in countryList!!.indices) {
            countryName.add(countryList!![i].country!!)
        }
        val countryAdapter: ArrayAdapter<String?> = ArrayAdapter(
                this@EditNetworkActivity, android.R.layout.simple_spinner_item, countryName
        )
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<AppCompatSpinner>(R.id.spCountry)?.adapter = countryAdapter
        val countryVal = mdNetwork!!.company!!.country
        if (!countryVal.isNullOrEmpty()) {
            val spinnerPosition = countryAdapter.getPosition(countryVal)
            findViewById<AppCompatSpinner>(R.id.spCountry)?.setSelection(
                    spinnerPosition
            )
        }
    }

    /**
     * Runs for every failed Volley request, including the country and URL checks, and always
     * restores the update button before showing the error body.
     */
    override fun notifyError(
            requestType: RequestType?,
            error: VolleyError?,
            url: String,
            netWorkResponse: Int?
    ) {
        progressPost?.hide()
        ibUpdate?.show()
        showErrorBody(error)
    }

    /**
     * Asks for camera, audio and storage permissions under the Constants.CAMERA caller name; the
     * result arrives in permissionGranted or permissionDenied.
     */
    override fun openCamera() {
        val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        this.getPermission(
                this@EditNetworkActivity,
                permissions,
                this@EditNetworkActivity,
                Constants.CAMERA
        )
    }

    /**
     * CropActivity returns with CROP_IMG_RESULT_CODE and a "galleryImgName" extra, which
     * onActivityResult uploads directly.
     */
    override fun selectFromGallery() {
        startActivityForResult(
                Intent(this@EditNetworkActivity, CropActivity::class.java),
                Constants.CROP_IMG_RESULT_CODE
        )
    }

    /**
     * Reacts only to the Constants.CAMERA caller. It opens the camera with video disabled, and its
     * REQUEST_CAMERA result is routed to sendToCrop.
     */
    override fun permissionGranted(callerName: String) {
        if (callerName.equals(Constants.CAMERA)) {
            val camera = Intent(this@EditNetworkActivity, CameraActivity::class.java)
            camera.putExtra(Constants.IS_VIDEO_ENABLED, false)
            startActivityForResult(camera, Constants.REQUEST_CAMERA)
        }
    }
}
