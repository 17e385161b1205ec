/*
 * Shows one or more images full screen in a ViewPager, or a placeholder drawable when no image is
 * given, and lets the user replace or remove the profile picture. getIntentValues reads the intent
 * extras, fills imageList, and then either shows the placeholder or builds the pager through
 * setPagerAdapter. To replace the picture, the camera path captures and then crops, while the
 * gallery path crops directly; the crop result calls uploadImagRequset, and notifyMediaSuccess
 * rebuilds the pager with the returned path. Removal goes through VolleyService, and notifySuccess
 * replaces the list with one empty string. Both success paths also write the new value to the
 * "profilepicture" login preference.
 */
package com.tech.hailu.activities.moreactivities

import android.Manifest.permission
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.FullScreenImageAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.ProfilePictureOptionsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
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
import com.tech.hailu.utils.putStringInLoginPref
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import kotlinx.android.synthetic.main.activity_full_screen_image.*

import org.json.JSONObject

/**
 * Implements the callbacks for Volley string requests, VolleyPlus media uploads, the picture
 * options dialog and runtime permissions, so the services created in createObjects report their
 * results back into this activity.
 */
class FullScreenImageActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IProfilePicture,VolleyPlusCommunicator, Communicator.IRunTimePermissions {

    // declare variables
    private var token: String? = null
    private var galleryImgName: String? = null
    private var pos: Int? = null
    /**
     * Data source for the pager. The "imagesArray" extra can replace this list object entirely, so
     * setPagerAdapter builds a new adapter each time instead of refreshing an old one.
     */
    private var imageList = ArrayList<String>();
    private var picUri: String? = null
    private var volleyService: VolleyService? = null
    private var volleyPlusService: VolleyPlusService? = null
    private var viewPager: ViewPager? = null
    private var adapter: FullScreenImageAdapter? = null
    private var loadingProgress: ProgressBar? = null
    /**
     * Used only when no image is passed. The "placeholder" extra overrides it.
     */
    var placeholder: Int? = R.drawable.image_placeholder

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        // Matches any URL that contains the remove path. Exceptions inside are swallowed by the
        // empty catch.
        if (url.contains(Urls.urlRemoveProfileImg, false)) {
            try {
                showSuccessMessage(this@FullScreenImageActivity,getString(R.string.profile_picture_removed_success))
                imageList.clear()
                // Leaves the pager with exactly one entry, an empty string, which is the same
                // value stored in the preference below.
                imageList.add("")
                setPagerAdapter() // set in pager adapter
                putStringInLoginPref(this, "profilepicture", "")
            } catch (e: Exception) {
            }
        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.urlRemoveProfileImg, false)) {
            showErrorMessage(this@FullScreenImageActivity,"Profile picture could not be removed")
        }

    }

    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        // Uses exact equality, unlike the contains check in notifySuccess, so the reported URL
        // must be identical to the one uploadImagRequset sent.
        if(url == Urls.urlUploadProfileImg){
            try {
                // Expects the path at info.user_info.imgUrl.imagePath; any missing level throws
                // and the catch hides the progress bar and shows an error message.
                val imgObj = responseObj.getJSONObject("info").getJSONObject("user_info").getJSONObject("imgUrl")
                val imgName = imgObj.getString("imagePath")
                imageList.clear()
                imageList.add(imgName)
                loadingProgress!!.hide()
                setPagerAdapter()   //set in pager adapter
                showSuccessMessage(this, getString(R.string.profile_picture_updated_success))
                putStringInLoginPref(this@FullScreenImageActivity, "profilepicture", imgName)

            }catch (e:Exception){
                loadingProgress!!.hide()
                showErrorMessage(this,"Profile picture was unable to update..")
            }
        }
    }

    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        if(url == Urls.urlUploadProfileImg){
            showErrorMessage(this,"Profile picture was unable to update..")
            loadingProgress!!.hide()
        }
    }

    override fun selectFromGallery() {

        val cropIntent = Intent(this@FullScreenImageActivity, CropActivity::class.java)
        // The crop activity returns with CROP_IMG_RESULT_CODE, so its result is handled in
        // onActivityResult.
        startActivityForResult(cropIntent, Constants.CROP_IMG_RESULT_CODE)      //Launch gallery activity from here
    }

    override fun openCamera() {
        val perArr = getArrayForPermission()
        // All four permissions are requested together. When they are granted, permissionGranted is
        // called with Constants.CAMERA as the caller.
        getPermission(this@FullScreenImageActivity, perArr, this@FullScreenImageActivity, Constants.CAMERA)
    }

    private fun getArrayForPermission(): Array<String> {
        return arrayOf<String>(permission.CAMERA, permission.RECORD_AUDIO, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun permissionGranted(callerName: String) {
        //called when perission given from dialog
        val cameraIntent = Intent(this@FullScreenImageActivity, CameraActivity::class.java)
        // Photo capture only; video is switched off through the extra.
        cameraIntent.putExtra(Constants.IS_VIDEO_ENABLED, false)
        startActivityForResult(cameraIntent, Constants.REQUEST_CAMERA)
    }

    // override on create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Window.requestFeature throws once content has
        // been added.
        hideStatusBar() // hide status bar

        setContentView(R.layout.activity_full_screen_image)

        // Loads the token and services before any click handler can send a request. bindViews sets
        // loadingProgress, which the upload callbacks need.
        createObjects() // initialize objects
        bindViews() // bind the view id to variables
        clicks() // for the clicks
        // Runs last because it calls setPagerAdapter and setBar, which both use views from the
        // layout set above.
        getIntentValues() // get intent values passed to this class

    }

    // bind the id's to variables
    private fun bindViews() {
        loadingProgress= findViewById(R.id.loadingProgress)
    }

    // initialize objects here
    private fun createObjects() {
        volleyPlusService= VolleyPlusService(this,this)
        volleyService = VolleyService(this,this)
        token = getStringFromLoginPref(this@FullScreenImageActivity, this@FullScreenImageActivity, "token")
    }

    private fun setPagerAdapter() {
        viewPager = findViewById(R.id.image_pager) // bind the view id
        adapter = FullScreenImageAdapter(this@FullScreenImageActivity, imageList) // set the adapter

        viewPager!!.adapter = adapter // set the adapter
        // pos is set by getIntentValues in the pager branch; after the placeholder branch it is
        // still null and the first item is shown.
        viewPager!!.currentItem = pos ?: 0 // set current item
    }

    // get values received from intent
    private fun getIntentValues() {
        val intent = intent
        // The passed list replaces imageList, and "map" is then not read, so picUri stays null.
        if(intent.hasExtra("imagesArray")){
            imageList = intent.getStringArrayListExtra("imagesArray")!!
        }else{
            // A single image URI. If this extra is absent too, imageList stays empty.
            picUri = intent.getStringExtra("map")
            if(picUri != null){
                imageList.add(picUri.toString())
            }
        }
        if(intent.hasExtra("placeholder")){
            placeholder = intent.getIntExtra("placeholder",R.drawable.image_placeholder)
        }
        // picUri is null whenever "imagesArray" was passed, so that path is excluded here and
        // goes to the pager branch instead.
        if ((picUri == "" || picUri.equals(null)) && !intent.hasExtra("imagesArray")) {
            placeholderView?.show()
            image_pager?.hide()
            // placeholder is never null here: it starts as a drawable id, and getIntExtra returns
            // a plain Int.
            StaticFunctions.loadImageWithSize(this@FullScreenImageActivity, placeholder!!, placeholderView)
        } else {
            placeholderView?.hide()
            image_pager?.show()

            // pos is assigned only in this branch; if the placeholder branch ran, a later upload
            // or removal success reaches setPagerAdapter with pos still null and item 0 is shown.
            pos = intent.getIntExtra("pos", 0)
            setPagerAdapter()   // set in pager adapter

        }

        setBar()
    }

    private fun hideStatusBar() {
        // Removes the title bar, and FLAG_FULLSCREEN hides the status bar.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun clicks() {
        btnBack?.setOnClickListener { onBackPressed() }

        // show the profile picture options
        li_edit?.setOnClickListener { showOptions() }

        li_remove.setOnClickListener {
            // The request is asynchronous, and its outcome arrives in notifySuccess or
            // notifyError.
            removeProfileImgRequest()
            galleryImgName = ""
        }
    }

    private fun removeProfileImgRequest() {
        // Requires a value stored under "token" in the login preferences; a null token throws
        // here.
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.urlRemoveProfileImg, token!!)
    }

    private fun uploadImagRequset() {
        // Requires galleryImgName, which onActivityResult sets from the crop result just before
        // this call.
        volleyPlusService!!.uploadMediaRequest(Urls.urlUploadProfileImg,galleryImgName!!,token!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored; resultCode is not checked.
        if (data != null) {
            // The gallery crop and the camera crop both return under this code, so both upload
            // paths pass through here.
            if (requestCode == Constants.CROP_IMG_RESULT_CODE) {
                galleryImgName = data.getStringExtra("galleryImgName")
                uploadImagRequset()
                // Shown after the upload is queued. notifyMediaSuccess or notifyMediaError hides
                // it again.
                loadingProgress!!.show()
            } else if (requestCode == Constants.REQUEST_CAMERA) {
                sendToCrop(data)
            }
        }

    }

    private fun sendToCrop(data: Intent?) {
        // The camera activity returns the captured image location as a string under "data".
        val imageUri = Uri.parse(data!!.getStringExtra("data"))
        startCropForResult(imageUri)
    }

    private fun startCropForResult(imageUri: Uri?) {
        val intent = Intent(this@FullScreenImageActivity, CropCapturedImageActivity::class.java)
        intent.putExtra("imageUri", imageUri.toString())
        startActivityForResult(intent, Constants.CROP_IMG_RESULT_CODE)
    }

    private fun setBar() { // called to set the bar
        lytToolbar?.setBackgroundColor(ContextCompat.getColor(this@FullScreenImageActivity, R.color.transparent_black))
        tv_headerTxt?.visibility = View.GONE
        tvSave?.visibility = View.GONE
        // The value "editProf" shows the edit and remove layout. Any other value is used as white
        // header text, for example "from"="Gallery" shows the header "Gallery".
        if(intent.hasExtra("from")){    // if called from profile activity then don't show header and save button
            val mfrom = intent.getStringExtra("from")
            if(mfrom.equals("editProf")) {
                layoutFullScreenImg?.visibility = View.VISIBLE
            }else{
                tv_headerTxt?.visibility = View.VISIBLE
                tv_headerTxt?.text = mfrom
                tv_headerTxt.setTextColor(ContextCompat.getColor(this@FullScreenImageActivity,R.color.white))
            }


        }

    }

    private fun showOptions() {
        // This activity is passed as the listener and implements IProfilePicture, whose
        // selectFromGallery and openCamera overrides are above.
        val dialog = ProfilePictureOptionsDialog(this@FullScreenImageActivity, this@FullScreenImageActivity, "Profile Photo",false)
        dialog.openDialog()
    }
}
