/*
 * Shows a contract's payment attachments and lets the user add new ones. On start it reads the
 * contract id and login token, requests the attachment list, and fills a RecyclerView from the
 * reply in notifySuccess. The add-attachments row is shown only when ContractRoomActivity.CMC is
 * true. Adding a file follows this path: dialog, then a storage permission request, then a picker
 * (photos, documents, or a video routed through the trimmer), then onActivityResult. That handler
 * collects the chosen paths into selectedFilesPathArray and sends one upload per path.
 * notifyMediaSuccess counts successful replies and, once every path has succeeded, clears the
 * shared lists and reloads the attachment list from the server.
 */
package com.tech.hailu.activities.contractactivities.commentabs.paymentInfo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.adapters.AdapterAttachment
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.AddAttachmentsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.FilesModel
import com.tech.hailu.models.mdInsuranceContract.MDAttachment
import com.tech.hailu.utils.Constants.CONTRACT_ID
import com.tech.hailu.utils.Constants.DOCUMENT
import com.tech.hailu.utils.Constants.EXTRA_VIDEO_PATH
import com.tech.hailu.utils.Constants.GALLERY
import com.tech.hailu.utils.Constants.IMAGE
import com.tech.hailu.utils.Constants.REQUEST_CODE_DOC
import com.tech.hailu.utils.Constants.REQUEST_VIDEO_TRIMMER
import com.tech.hailu.utils.Constants.TRIM_VIDEO_SUCCESS
import com.tech.hailu.utils.Constants.VIDEO_GALLERY
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.RunTimePermission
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
import java.lang.reflect.Type

/**
 * The activity is its own listener for Volley string replies, VolleyPlus uploads, the attachment
 * dialog, permission results and list item clicks, so each callback below comes back into this one
 * instance.
 */
class PaymentUploadManuallyActivity : BaseActivity(), Communicator.IVolleResult, VolleyPlusCommunicator,
    Communicator.IUploadAttachment, Communicator.IRunTimePermissions, Communicator.IQuotationRoom {

    var volleyService: VolleyService? = null
    var contractId: Int? = null
    var token: String? = null
    /**
     * Parsed server reply from notifySuccess; setAdapter builds the displayed rows from it.
     */
    var filesArray: List<MDAttachment>? = null
    /**
     * Rows handed to the adapter; setAdapter appends to it, so it must be empty before a reload or
     * rows would repeat.
     */
    var filesArrayList: ArrayList<FilesModel>? = null
    var volleyPlusService: VolleyPlusService? = null
    /**
     * Paths chosen in the current pick; its size is the count that uploadSuccessCount must reach
     * before the list reloads.
     */
    var selectedFilesPathArray: ArrayList<String>? = null
    /**
     * Successful upload replies for the current batch, e.g. 2 of 3 paths done means no reload yet.
     */
    var uploadSuccessCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_upload_manually)
        // An exception during setup is swallowed, so the screen still opens but may stay empty or
        // without click handlers.
        try {
            init()
        } catch (e: Exception) {

        }
    }

    /**
     * createObjects runs first because getFilesApi and every callback rely on contractId, token
     * and the lists it creates.
     */
    private fun init() {
        createObjects()
        getFilesApi()
        setConditions()
        clicks()
    }

    /**
     * CMC is force-unwrapped, so a null value throws here; the try in onCreate then catches it,
     * and clicks() is never reached.
     */
    private fun setConditions(){
        if (ContractRoomActivity.CMC!!){
            findViewById<LinearLayout>(R.id.liAddAttachments)?.show()

        }else{
            findViewById<LinearLayout>(R.id.liAddAttachments)?.hide()

        }
    }

    /**
     * The URL is the payment files base plus the contract id and a slash, e.g. id 42 gives base +
     * "42/". notifySuccess matches on this exact string to recognise the reply.
     */
    private fun getFilesApi() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.getPaymentFilesUrl + contractId + "/",
            token!!
        )

    }

    /**
     * Volley string callback: it hides the loading view and acts only on the reply from the
     * payment files URL.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            findViewById<View>(R.id.liPregress)?.visibility = View.GONE
            if (url == Urls.getPaymentFilesUrl + contractId + "/") {
                // Expects a JSON object holding a "detail" array. Gson maps the array into a list
                // of MDAttachment, and the TypeToken supplies the generic list type.
                var jsonArray = JSONObject(response).getJSONArray("detail")
                var type: Type = object : TypeToken<List<MDAttachment>>() {}.type
                filesArray = Gson().fromJson(jsonArray.toString(), type)
                Log.d("files", filesArrayList.toString())
                // An empty array shows the no-data layout in place of the list.
                if (filesArray!!.size > 0) {
                    setAdapter()
                } else {
                    findViewById<LinearLayout>(R.id.li_nodata_lay)?.show()
                    findViewById<RecyclerView>(R.id.rv_attachment)?.hide()

                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clicks() {
        findViewById<ImageButton>(R.id.ib_back)?.setOnClickListener(View.OnClickListener { onBackPressed() })

        findViewById<LinearLayout>(R.id.liAddAttachments)?.setOnClickListener(View.OnClickListener {

            AddAttachmentsDialog(this, this).openDialog()
        })

    }


    /**
     * Copies name, path and size from each MDAttachment into a FilesModel. A null fileSize throws,
     * and the empty catch leaves the rows added before it without building the adapter. The
     * adapter receives this activity as its listener, so row taps reach onItemClick.
     */
    private fun setAdapter() {


        try {
            for (i in 0 until filesArray!!.size) {
                val filesModel = FilesModel()
                filesModel.fileName = filesArray!![i].file_name
                filesModel.filePath = filesArray!![i].filePath
                filesModel.fileSize = filesArray!![i].fileSize!!
                filesArrayList!!.add(filesModel)


            }
            if (filesArrayList!!.size > 0) {
                val adapterAttachment = AdapterAttachment(this, filesArrayList, this)
                val linearLayoutManager = LinearLayoutManager(this)

                findViewById<RecyclerView>(R.id.rv_attachment)?.layoutManager = linearLayoutManager
                findViewById<RecyclerView>(R.id.rv_attachment)?.adapter = adapterAttachment
                findViewById<LinearLayout>(R.id.li_nodata_lay)?.hide()
                findViewById<RecyclerView>(R.id.rv_attachment)?.show()
            }
        } catch (e: Exception) {
        }
    }

    private fun createObjects() {
        // contractId falls back to 0 when the extra is absent.
        contractId = intent.getIntExtra(CONTRACT_ID, 0)
        volleyPlusService = VolleyPlusService(this, this)
        token = getStringFromLoginPref(this, "token")
        volleyService = VolleyService(this, this)
        filesArrayList = ArrayList()
        selectedFilesPathArray = ArrayList()
    }



    /**
     * position indexes filesArrayList, the same list the adapter shows, so a tapped row maps to
     * its own file path and name.
     */
    override fun onItemClick(position: Int) {
        val filesModel = filesArrayList!![position]
        try {

            showSuccessMessage(this,getString(R.string.download_started))
            StaticFunctions.downloadFile(filesModel.filePath!!, filesModel.fileName!!, this)
        } catch (e: Exception) {
            showErrorMessage(this,getString(R.string.downloading_failed))
        }
    }





    override fun openPhotoGallery() {
        getPermissions(GALLERY)
    }

    override fun openFiles() {
        getPermissions(DOCUMENT)
    }

    override fun openVideos() {
        getPermissions(VIDEO_GALLERY)
    }




    /**
     * Every picker first asks for read and write external storage. callerName travels through the
     * request so permissionGranted knows which picker to open.
     */
    private fun getPermissions(callerName: String) {

        val permissions: Array<String> = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        this.getPermission(this, permissions, this, callerName);

    }


    /**
     * Wraps RunTimePermission and forwards its result, together with the caller name, to the given
     * listener.
     */
    override fun getPermission(
        activity: Activity,
        permissionName: Array<String>,
        permissionListener: Communicator.IRunTimePermissions,
        callerName: String
    ) {
        runTimePermission = RunTimePermission(activity)
        runTimePermission!!.requestPermission(permissionName, object :
            RunTimePermission.RunTimePermissionListener {
            override fun permissionGranted() {
                Log.d("permission_log", "permission granted")
                permissionListener.permissionGranted(callerName)
            }

            override fun permissionDenied() {
                Log.d("permission_log", "permission denied")
                permissionListener.permissionDenied(callerName);
            }


        })
    }


    /**
     * The document picker starts with an empty list of preselected files. A caller name that
     * matches none of the three branches opens nothing.
     */
    override fun permissionGranted(callerName: String) {

        if (callerName == GALLERY) {
            openGallery()
        } else if (callerName == DOCUMENT) {
            StaticFunctions.openFileManager(this, ArrayList<String>())
        } else if (callerName == VIDEO_GALLERY) {
            selectVideoFromGallery()
        }

    }

    private fun openGallery() {
        val img=ArrayList<String>()
        // The photo picker allows at most three photos with none preselected. Its result code
        // matches none of the other branches in onActivityResult, so it lands in the IMAGE branch.
        FilePickerBuilder.getInstance().setMaxCount(3).setSelectedFiles(img).setActivityTheme(R.style.FilePickerTheme).pickPhoto(this)
    }

    /**
     * Opens a system chooser for openable video content; the pick returns under
     * REQUEST_VIDEO_TRIMMER.
     */
    private fun selectVideoFromGallery() {
        val intent = Intent()
        intent.setTypeAndNormalize("video/*")
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.label_select_video)),
            REQUEST_VIDEO_TRIMMER
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results carrying data are handled, so a pick that returns no data leaves the
        // current batch untouched.
        if (data != null) {
            // The path list and the success counter are cleared before each result is handled, so
            // a new pick replaces earlier unuploaded paths instead of adding to them.
            if (selectedFilesPathArray!!.size > 0)
                selectedFilesPathArray!!.clear()
            uploadSuccessCount = 0

            // Documents and photos upload directly. A chosen video first goes to the trimmer, and
            // only the trimmed file is uploaded.
            if (requestCode == REQUEST_CODE_DOC) {
                upload(data, DOCUMENT)
            } else if (requestCode == REQUEST_VIDEO_TRIMMER) {
                val selectedUri = data.data
                startTrimActivity(selectedUri!!)
            } else if (requestCode == TRIM_VIDEO_SUCCESS) {
                parseTrimmedVideo(data)
            } else {
                upload(data, IMAGE)

            }
        }

    }

    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(this, VideoTrimmerActivity::class.java)
        // The trimmer receives a file path resolved from the content URI rather than the URI
        // itself.
        intent.putExtra(EXTRA_VIDEO_PATH, TrimmerUtils.getPath(this, uri))
        // This is started for a result, so this activity's onActivityResult receives the trimmed
        // video from the trimmer.
        startActivityForResult(intent, TRIM_VIDEO_SUCCESS)
    }

    private fun parseTrimmedVideo(data: Intent) {
        // The trimmer returns the trimmed file's path under EXTRA_VIDEO_PATH, making a batch of
        // one path.
        selectedFilesPathArray!!.add(data.extras!!.get(EXTRA_VIDEO_PATH) as String)
        uploadFilesRequest()

    }


    /**
     * The pickers return their paths under "SELECTED_PHOTOS" or "SELECTED_DOCS"; both lists are
     * appended to the batch before uploading.
     */
    private fun upload(data: Intent, attachmentType: String) {
        if (attachmentType == IMAGE) {
            selectedFilesPathArray!!.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"))
            uploadFilesRequest()

        } else {
            selectedFilesPathArray!!.addAll(data.getStringArrayListExtra("SELECTED_DOCS"))
            uploadFilesRequest()
        }

    }

    /**
     * Sends one multipart request per path in a single pass without waiting. Replies arrive in
     * notifyMediaSuccess or notifyMediaError in any order. Progress is shown and the add row
     * hidden until the first reply.
     */
    private fun uploadFilesRequest() {
        if (selectedFilesPathArray!!.size > 0) {
            try {
                for (i in 0 until selectedFilesPathArray!!.size) {
                    findViewById<LinearLayout>(R.id.liProgress)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.liAddAttachments)?.visibility = View.GONE
                    volleyPlusService!!.uploadMediaRequest(Urls.fileuploadPaymentUrl + contractId + "/", selectedFilesPathArray!![i], token!!)
                    Log.d("uploadpis",Urls.fileuploadPaymentUrl + contractId + "/")

                }
            } catch (e: Exception) {}
        }
    }

    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        try {
            // Only the first reply of a batch finds the progress view visible; later replies skip
            // this step.
            if (findViewById<LinearLayout>(R.id.liProgress)?.let { it.visibility == View.VISIBLE }!!) {
                findViewById<LinearLayout>(R.id.liProgress)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.liAddAttachments)?.visibility = View.VISIBLE
            }

            // The pre-increment compares the updated count, e.g. with 3 paths the third success
            // gives 3 == 3 and triggers the reload.
            if (++uploadSuccessCount == selectedFilesPathArray!!.size) {
                showSuccessMessage(this,getString(R.string.files_added_success))
                // filesArrayList is cleared before getFilesApi because setAdapter appends to it.
                clearSelectedItems()
                getFilesApi()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On error the add row comes back and the error body is shown. The success count does not
     * advance, so a batch with any failed file never reaches the reload.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        try {
            if (findViewById<LinearLayout>(R.id.liProgress)?.let { it.visibility == View.VISIBLE }!!) {
                findViewById<LinearLayout>(R.id.liProgress)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.liAddAttachments)?.visibility = View.VISIBLE
            }

            showVolleyPlusErrorBody(volleyError)

        } catch (e: Exception) {
        }
    }
    /**
     * Resets batch state and the displayed rows so the next reply from getFilesApi rebuilds the
     * list from scratch.
     */
    private fun clearSelectedItems() {
        selectedFilesPathArray!!.clear()
        uploadSuccessCount = 0
        filesArrayList!!.clear()
    }
}
