/*
 * Shows the user's drive storage usage and uploads picked photos, documents, audio and trimmed
 * videos into the current drive folder. On start it fetches the folder data, and notifySuccess
 * parses it into the shared MDHDrive and fills the usage views. Tapping the add area opens a
 * dialog whose choices come back as open callbacks. Each callback first asks for storage
 * permissions, then launches a picker whose result arrives in onActivityResult. Selected paths
 * collect in selectedFilesPathArray and are uploaded one request per file. When every upload has
 * succeeded, the list is cleared and the folder data is fetched again to refresh the numbers.
 */
package com.tech.hailu.activities.hdrive

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.AddHDriveMedia
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.FilesModel
import com.tech.hailu.models.mdhdrive.MDHDrive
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
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import org.json.JSONObject

class HDriveActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IUploadAttachment,
    Communicator.IRunTimePermissions, VolleyPlusCommunicator {

    /**
     * These companion values belong to the class, not to an instance, so they keep the last
     * fetched drive data and space figures after this activity is destroyed.
     */
    companion object {
        var mdHDrive: MDHDrive? = null
        var percentage: Double? = null
        var spaceUsed: Double? = null
        var allowedSpace: Double? = 0.0
        var remainigSpace: Double? = 0.0
    }

    /**
     * Both services call back into this activity: volleyService through notifySuccess and
     * notifyError, and volleyPlusService through notifyMediaSuccess and notifyMediaError.
     */
    var volleyService: VolleyService? = null
    var volleyPlusService: VolleyPlusService? = null
    var token:String?=null
    /**
     * Counts upload successes in the current batch; a batch is complete when this equals the size
     * of selectedFilesPathArray.
     */
    var uploadSuccessCount = 0
    var filesArrayList: ArrayList<FilesModel>? = null
    var selectedFilesPathArray: ArrayList<String>? = null

    // The full-screen progress is only shown for the first load
    var loading = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h_drive)
        init()
    }

    /**
     * createObjects must run first because hitHDriveApi uses volleyService and token.
     */
    private fun init() {
        createObjects()
        hitHDriveApi()
        clicks()
    }

    private fun clicks() {
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.liAdd)?.setOnClickListener {
            AddHDriveMedia(this, this).openDialog()
        }
        findViewById<CardView>(R.id.cvImagsClick)?.setOnClickListener {
            val intent = Intent(this, DisplayActivity::class.java)
            intent.putExtra("Type","image")
            startActivity(intent)
        }
        findViewById<CardView>(R.id.cvVideosClick)?.setOnClickListener {
            val intent = Intent(this, DisplayActivity::class.java)
            intent.putExtra("Type","video")
            startActivity(intent)
        }

        findViewById<CardView>(R.id.cvDocuments)?.setOnClickListener {
            val intent = Intent(this, DisplayActivity::class.java)
            intent.putExtra("Type","file")
            startActivity(intent)
        }
        findViewById<CardView>(R.id.cvAudio)?.setOnClickListener {
            val intent = Intent(this, DisplayActivity::class.java)
            intent.putExtra("Type","audio")
            startActivity(intent)
        }
        // The same DisplayActivity serves every category; only the "Type" extra differs, and the
        // folder value is capitalised unlike the others.
        findViewById<CardView>(R.id.cvMyFolder)?.setOnClickListener {
            val intent = Intent(this, DisplayActivity::class.java)
            intent.putExtra("Type","Folder")
            startActivity(intent)
        }
    }

    private fun createObjects() {
        volleyPlusService = VolleyPlusService(this, this)
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this,this,"token")
        selectedFilesPathArray = ArrayList()
        filesArrayList = ArrayList()
    }

    /**
     * While the request is in flight, the small upload progress bar replaces the add button;
     * notifySuccess or notifyError swaps them back.
     */
    private fun hitHDriveApi() {
        if (StaticFunctions.isNetworkAvailable(this@HDriveActivity)) {
            if (loading) {
                loading = false
                findViewById<View>(R.id.liProgress)?.show()
            }
            findViewById<ProgressBar>(R.id.pbUpload)?.show()
            findViewById<LinearLayout>(R.id.liAdd)?.hide()
            volleyService!!.getDataVolley(RequestType.StringRequest, Urls.hDriveFolderUrl,token!!)
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            // All volleyService responses arrive here, so the URL decides which one this is.
            if (url.contains(Urls.hDriveFolderUrl)) {
                findViewById<View>(R.id.liProgress)?.hide()
                // The add button is shown again only if the progress bar is still visible.
                val flag = findViewById<ProgressBar>(R.id.pbUpload)!!.visibility == View.VISIBLE
                if (flag) {
                    findViewById<ProgressBar>(R.id.pbUpload)?.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.liAdd)?.show()
                }
                mdHDrive = Gson().fromJson(response, MDHDrive::class.java)
                allowedSpace = mdHDrive!!.stats!!.allowed
                remainigSpace = mdHDrive!!.stats!!.remainig
                populateData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any failed request restores the idle layout before the error body is shown.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        findViewById<View>(R.id.liProgress)?.hide()
        findViewById<ProgressBar>(R.id.pbUpload)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.liAdd)?.show()
        showErrorBody(error)
    }

    /**
     * For example, allowed 5.0 and remaining 3.8 give used 1.2 and a percentage of 24.0, shown as
     * "1.2/5.0 GB" and "24.0%". Because the values are Doubles, an allowed value of 0.0 yields NaN
     * or infinity instead of throwing.
     */
    private fun populateData() {
        spaceUsed = allowedSpace!! - remainigSpace!!
        percentage = (spaceUsed!!*100)/ allowedSpace!!
        findViewById<TextView>(R.id.tvSpace)?.text = String.format("%.1f",spaceUsed!!)+"/"+String.format("%.1f",allowedSpace!!)+" GB"
        findViewById<TextView>(R.id.tvUsageSpace)?.text = String.format("%.1f",percentage)+"%"
        // The bar works in whole GB because toInt truncates, so in the example above max is 5 and
        // progress is 1.
        findViewById<ProgressBar>(R.id.pbSpaceUsage)?.max = allowedSpace!!.toInt()
        findViewById<ProgressBar>(R.id.pbSpaceUsage)?.progress = spaceUsed!!.toInt()
        val formattedNumber = String.format("%.1f",spaceUsed)
        // Unlike the other texts, this one is not formatted, so it shows the Double's full
        // toString form.
        findViewById<TextView>(R.id.tvAllowed)?.text = allowedSpace!!.toString()+" GB"
        findViewById<TextView>(R.id.tvUsed)?.text = formattedNumber+" GB"
        findViewById<TextView>(R.id.tvAvailable)?.text = String.format("%.1f",remainigSpace!!)+" GB"
    }

    /**
     * Each attachment choice only requests storage permissions, tagged with its own caller name;
     * the matching picker opens from permissionGranted.
     */
    override fun openPhotoGallery() {
        getPermissions(Constants.GALLERY)
    }

    override fun openFiles() {
        getPermissions(Constants.DOCUMENT)
    }

    override fun openVideos() {
        getPermissions(Constants.VIDEO_GALLERY)
    }

    override fun openAudio() {
        getPermissions(Constants.AUDIO)
    }
    private fun selectAudio() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(Intent.createChooser(intent, "Gallery"), Constants.AUDIOINT)
    }
    private fun getPermissions(callerName: String) {
        val permissionsArray = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        getPermission(this, permissionsArray, this, callerName)
    }

    /**
     * Dispatches on the caller name passed to getPermissions, so each name must match one of these
     * branches or nothing opens.
     */
    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.GALLERY) {
            openGallery()
        } else if (callerName == Constants.DOCUMENT) {
            StaticFunctions.openFileManager(this, ArrayList())
        } else if (callerName == Constants.VIDEO_GALLERY) {
            selectVideoFromGallery()
        }else if (callerName == Constants.AUDIO) {
            selectAudio()
        }

    }
    /**
     * At most three photos can be chosen. The picker's result has no dedicated branch in
     * onActivityResult and reaches the final else, which reads "SELECTED_PHOTOS".
     */
    private fun openGallery() {
        FilePickerBuilder.getInstance()
            .setMaxCount(3)
            .setSelectedFiles(ArrayList())
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }

    /**
     * Picking a video is the first of two steps: its result starts the trimmer, and the trimmed
     * file is what gets uploaded.
     */
    private fun selectVideoFromGallery() {
        val intent = Intent()
        intent.setTypeAndNormalize("video/*")
        intent.action = Intent.ACTION_GET_CONTENT

        intent.addCategory(Intent.CATEGORY_OPENABLE)

        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.label_select_video)),
            Constants.REQUEST_VIDEO_TRIMMER
        )
    }
    /**
     * resultCode is not checked; a null data intent is ignored, and exceptions from the parsing
     * steps are swallowed with no message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            try {
                // Paths from an earlier result are dropped, so only the new selection is uploaded.
                if (selectedFilesPathArray!!.size > 0) {
                    selectedFilesPathArray!!.clear()
                }
                if (requestCode == Constants.REQUEST_CODE_DOC) {
                    upload(data, Constants.DOCUMENT)
                }
                else if (requestCode == Constants.REQUEST_VIDEO_TRIMMER) {
                    val selectedUri = data.data ?: return
                    startTrimActivity(selectedUri)
                } else if (requestCode == Constants.TRIM_VIDEO_SUCCESS) {
                    parseTrimmedVideo(data)
                }
                else if (requestCode== Constants.AUDIOINT){
                    parseAudio(data)
                }
                else {
                    upload(data, Constants.IMAGE)
                }
            } catch (e: Exception) {
            }
        }
    }
    /**
     * The picked audio URI is turned into the file path that the upload reads.
     */
    private fun parseAudio(data: Intent){
        val selectedUri = data!!.data ?: return
        // If no file path can be resolved for the URI, nothing is uploaded.
        selectedFilesPathArray!!.add(TrimmerUtils.getPath(this, selectedUri) ?: return)
        uploadFilesRequest()
    }
    /**
     * Photos and documents come back under different extra keys. A missing list throws on !!, and
     * the exception is caught in onActivityResult.
     */
    private fun upload(data: Intent?, attachmentType: String) {
        if (attachmentType == Constants.IMAGE) {
            selectedFilesPathArray!!.addAll(data!!.getStringArrayListExtra("SELECTED_PHOTOS")!!)
            uploadFilesRequest()
        } else {
            selectedFilesPathArray!!.addAll(data!!.getStringArrayListExtra("SELECTED_DOCS")!!)
            uploadFilesRequest()
        }
    }
    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(this, VideoTrimmerActivity::class.java)
        // The source path goes out under EXTRA_VIDEO_PATH, and parseTrimmedVideo reads the trimmed
        // path back under the same key.
        intent.putExtra(Constants.EXTRA_VIDEO_PATH, TrimmerUtils.getPath(this,uri))
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
    }
    private fun parseTrimmedVideo(data: Intent?) {
        selectedFilesPathArray!!.add("${data!!.extras!!.get(Constants.EXTRA_VIDEO_PATH)}")
        uploadFilesRequest()
    }
    /**
     * Resets the success count, then sends one upload per path at once to the current folder's
     * URL, which ends with the folder id and a slash.
     */
    private fun uploadFilesRequest() {
        if (selectedFilesPathArray!!.size>0){
            uploadSuccessCount = 0
            for (i in 0 until selectedFilesPathArray!!.size) {
                findViewById<ProgressBar>(R.id.pbUpload)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.liAdd)?.visibility = View.GONE
                volleyPlusService!!.uploadMediaRequest(
                    Urls.urlUploadFiles + mdHDrive?.current_folder?.id + "/",
                    selectedFilesPathArray!![i],
                    token!!
                )
            }
        }
    }

    /**
     * The progress bar is hidden on the first success even while other uploads of the batch are
     * still pending.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        try {
            val flag = findViewById<ProgressBar>(R.id.pbUpload)!!.visibility == View.VISIBLE
            if (flag) {
                findViewById<ProgressBar>(R.id.pbUpload)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.liAdd)?.show()
            }
            uploadSuccessCount++
            if (uploadSuccessCount==selectedFilesPathArray!!.size){
                showSuccessMessage(this,getString(R.string.files_added_success))
                clearSelectedItems()
                hitHDriveApi()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * The success count is not changed here. After a failure in a batch, the completion check in
     * notifyMediaSuccess cannot reach the list size for that batch; uploadFilesRequest resets the
     * count for the next one.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        val flag = findViewById<ProgressBar>(R.id.pbUpload)!!.visibility == View.VISIBLE
        if (flag) {
            findViewById<ProgressBar>(R.id.pbUpload)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.liAdd)?.show()
        }
        showErrorMessage(this, volleyError.toString())
        showErrorBody(volleyError)
    }
    /**
     * Resetting the paths and the count here means a later batch is judged only against its own
     * size.
     */
    private fun clearSelectedItems() {
        selectedFilesPathArray!!.clear()
        uploadSuccessCount=0
        filesArrayList!!.clear()
    }
}
