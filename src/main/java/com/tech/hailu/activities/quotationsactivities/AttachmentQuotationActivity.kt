/*
 * Shows the files attached to a quotation and lets a permitted user upload more. On start it reads
 * the quotation ids, room id and user email from the intent, then sends three GET requests. Their
 * responses, handled in notifySuccess, each add FilesModel entries to the shared filesArrayList,
 * which backs one RecyclerView adapter. Adding a file goes from a permission request to the file
 * picker, then onActivityResult, then one upload per picked path. notifyMediaSuccess counts the
 * successes and, once every path has succeeded, clears the list and repeats the three requests;
 * tapping a row opens an image full screen or downloads any other file.
 */
package com.tech.hailu.activities.quotationsactivities

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.adapters.AdapterAttachment
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.FilesModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.OpenFullScreen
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

import org.json.JSONObject

class AttachmentQuotationActivity : BaseActivity(),
    Communicator.IVolleResult, Communicator.IQuotationRoom, Communicator.IRunTimePermissions,
    VolleyPlusCommunicator {
    /**
     * Read from the intent in dataFromIntent; together with referanceNo and secUserEmail these ids
     * make up every request and upload URL in this class.
     */
    var quotationId: Int? = null
    var referanceNo: String? = null
    var secUserEmail: String? = null
    var isContract = false

    var iv_addAttachment: LinearLayout? = null
    var ib_back: ImageButton? = null
    var rv_attachment: RecyclerView? = null

    var token: String? = null
    var volleyService: VolleyService? = null
    private var volleyPlusService: VolleyPlusService? = null

    var add_attachment: Boolean? = null

    /**
     * Paths from the latest picker result; its size is the number of successful uploads
     * notifyMediaSuccess waits for before reloading.
     */
    var docPathsArray: ArrayList<String>? = null
    /**
     * Backing list of the attachment adapter, filled by all three response branches of
     * notifySuccess and read by position in onItemClick.
     */
    var filesArrayList: ArrayList<FilesModel>? = null

    var attachmentsAdapter: AdapterAttachment? = null

    var roomId: Int? = null
    /**
     * Successful uploads in the current batch; set back to 0 when a new batch is picked and after
     * a full batch completes.
     */
    var uploadedFilesCount: Int = 0

    /**
     * Set from the add_attachment extra; it decides whether the add button is shown in conditions
     * and whether a tap on it goes on in clicks.
     */
    var canAddParticipants: Boolean = false

    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url.contains(Urls.urlUploadFilesExstQuotation)) {
            try {
                // detail is read before the count is raised, so a success response without it
                // throws into the empty catch and does not count toward the batch.
                val detail = responseObj.getString("detail")
                uploadedFilesCount++

                val docsSize = docPathsArray?.size
                // The list is cleared and reloaded only once every picked file has reported
                // success; a failed upload never raises the count, so the reset never happens in
                // that case until the next batch is picked.
                if (docsSize != null && docsSize == uploadedFilesCount) {
                    // Example: with three files picked, the third success makes 3 == 3. The paths
                    // and the shown list are cleared before volleyReq, since the reload appends to
                    // filesArrayList and would otherwise repeat every existing file.
                    docPathsArray?.clear()
                    showSuccessMessage(this, detail!!)
                    filesArrayList!!.clear()
                    uploadedFilesCount = 0
                    volleyReq()
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
    }

    /**
     * position indexes filesArrayList directly, which works because the adapter is built over that
     * same list instance.
     */
    override fun onItemClick(position: Int) {
        val model = filesArrayList!![position]
        // The type was set in notifySuccess from the path, so a path containing png opens in the
        // full-screen viewer and any other file is downloaded under its file name.
        if (model.getFileType().equals("image")) {
            OpenFullScreen(this, model.getFilePath()!!)
        } else {
            try {
                showSuccessMessage(this, "Download started..")
                StaticFunctions.downloadFile(model.getFilePath()!!, model.getFileName()!!, this)
            } catch (e: java.lang.Exception) {
                showErrorMessage(this, "Something went wrong")
            }
        }
    }

    /**
     * Picks the branch by which URL the response came from; no branch clears filesArrayList, so
     * the list holds all three sources in the order their responses are handled.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?)  {
        if (url.contains(Urls.quotationRoomDocumentsUrl)) {
            val jsonObject = JSONObject(response!!)
            val jsonArray = jsonObject.getJSONArray("data")
            for (i in 0 until jsonArray.length()) {
                val model = FilesModel()
                val jsonObject = jsonArray.getJSONObject(i)
                // Entries whose file is null are skipped, but the adapter step below still runs
                // for each element because it sits inside the loop.
                if (jsonObject.isNull("file").not()){
                    val jsonfile = jsonObject.getJSONObject("file")
                    model.setFileName(jsonfile.getString("file_name"))
                    // fileSize is optional here; a missing or null size leaves the model's size
                    // unset.
                    if (jsonfile.has("fileSize") && !jsonfile.isNull("fileSize")) {
                        model.setFileSize(jsonfile.getInt("fileSize").toDouble())
                    }
                    val filePath = jsonfile.getString("filePath")
                    model.setFilePath(filePath)
                    // A plain substring test on the whole path, so /docs/report.png counts as an
                    // image, and so does any path with gif anywhere in it, even in a folder name.
                    if (filePath.contains("jpg") || filePath.contains("png") || filePath.contains(
                            "jpeg"
                        ) || filePath.contains("tif") || filePath.contains("gif")
                    ) {
                        model.setFileType("image")
                    } else {
                        model.setFileType("file")
                    }
                    filesArrayList!!.add(model)
                }
                // setAdapter builds the adapter only when the list is non-empty, so while the list
                // stays empty this check keeps trying to create it instead of notifying.
                if (attachmentsAdapter == null) {
                    setAdapter()
                } else {
                    attachmentsAdapter!!.notifyDataSetChanged()
                }
            }
        }
        if (url.contains(Urls.getAllChatDocuments)) {
            try {
                val responseObj = JSONObject(response!!)
                val resultArray = responseObj.getJSONArray("result")
                for (i in 0 until resultArray.length()) {
                    val model = FilesModel()
                    val jsonObject = resultArray.getJSONObject(i)
                    // Chat documents carry only a path; the shown name is derived from it by
                    // StaticFunctions.divideString.
                    val filePath = jsonObject.getString("chat_file")
                    model.setFilePath(filePath)
                    model.setFileName(StaticFunctions.divideString(filePath))
                    if (filePath.contains("jpg") || filePath.contains("png") || filePath.contains(
                            "jpeg"
                        ) || filePath.contains("tif") || filePath.contains("gif")
                    ) {
                        model.setFileType("image")
                    } else {
                        model.setFileType("file")
                    }
                    filesArrayList!!.add(model)
                }
                if (attachmentsAdapter == null) {
                    setAdapter()
                } else {
                    attachmentsAdapter!!.notifyDataSetChanged()
                }
            } catch (e: Exception) {
            }

        }
        if (url.contains(Urls.qutationDetailsUrl)) {
            val jsonObject = JSONObject(response!!)
            val filesArray = jsonObject.getJSONArray("files")
            // isNull(0) is also true for an empty array, so an empty files list skips both the
            // loop and the adapter step.
            if (filesArray.isNull(0).not()) {
                for (i in 0 until filesArray.length()) {
                    val model = FilesModel()
                    val filesObj = filesArray.getJSONObject(i)
                    val fileName = filesObj.getString("file_name")
                    val filePath = filesObj.getString("filePath")
                    // Unlike the room-documents branch, fileSize is read with getInt without a
                    // presence check, and this branch has no try block around it.
                    val fileSize = filesObj.getInt("fileSize")
                    model.setFileName(fileName)
                    model.setFileSize(fileSize.toDouble())
                    model.setFilePath(filePath)
                    if (filePath.contains("jpg") || filePath.contains("png") || filePath.contains(
                            "jpeg"
                        ) || filePath.contains("tif") || filePath.contains("gif")
                    ) {
                        model.setFileType("image")
                    } else {
                        model.setFileType("file")
                    }
                    filesArrayList!!.add(model)
                }
                if (attachmentsAdapter == null) {
                    setAdapter()
                } else {
                    attachmentsAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * callerName is not checked, so any permission grant reported here opens the picker.
     */
    override fun permissionGranted(callerName: String) {
        addAttachments()
    }

    /**
     * createObj must run before volleyReq because the requests need the token and volleyService.
     * bindViews must run before conditions and clicks, because they reach the views through safe
     * calls and would do nothing on null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attachment_quotation)
        setTopBar()
        dataFromIntent()
        createObj()
        bindViews()
        conditions()
        clicks()
        volleyReq()
    }

    private fun conditions() {
        // When CMC is true the button shows even if canAddParticipants is false; a tap then still
        // ends at the error message in clicks.
        if (ContractRoomActivity.CMC == true) {
            iv_addAttachment?.show()
        } else {
            if (canAddParticipants == true) {
                iv_addAttachment?.show()
            } else {
                iv_addAttachment?.hide()
            }
        }
    }

    private fun dataFromIntent() {
        if (intent.hasExtra(Constants.contract)) {
            isContract = intent.getBooleanExtra(Constants.contract, false)
        }
        // A missing integer extra falls back to 0 and is still put into the URLs.
        quotationId = intent.getIntExtra(Constants.QUOTATION_ID, 0)
        referanceNo = intent.getStringExtra(Constants.REFERENCE_NO)
        secUserEmail = intent.getStringExtra(Constants.SEC_USER_EMAIL)

        roomId = intent.getIntExtra(Constants.ROOM_ID, 0)

        if (intent.hasExtra("add_attachment")) {
            canAddParticipants = intent.getBooleanExtra("add_attachment", false)
        }
    }

    private fun createObj() {
        docPathsArray = ArrayList()
        filesArrayList = ArrayList()
        token = getStringFromLoginPref(this, this, "token")
        volleyService = VolleyService(this, this)
        volleyPlusService = VolleyPlusService(this, this)
    }

    /**
     * Sends three separate GETs that notifySuccess tells apart by URL substring; if one base URL
     * contained another, a response would be parsed by both branches.
     */
    private fun volleyReq() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            "${Urls.qutationDetailsUrl}$referanceNo/$secUserEmail/",
            token!!
        )
        volleyService?.apply {
            getDataVolley(
                RequestType.StringRequest,
                Urls.quotationRoomDocumentsUrl + quotationId + "/" + secUserEmail + "/",
                token!!
            )
        }
        volleyService?.apply {
            getDataVolley(
                RequestType.StringRequest,
                Urls.getAllChatDocuments + roomId,
                token!!
            )
        }
    }

    private fun addAttachments() {
        // docPathsArray is handed to the picker helper, and the picked files come back through
        // onActivityResult.
        StaticFunctions.openFileManager(this@AttachmentQuotationActivity, docPathsArray!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 234 is the request code of the document picker
        if (data != null && resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE_DOC) {
            fetchAttachedFiles(data)
        }
        Log.d("results", "requestCode $requestCode resultCode $resultCode")
    }

    private fun fetchAttachedFiles(data: Intent) {
        // Paths left from an earlier batch are dropped, so only the newly picked files are sent
        // and counted.
        docPathsArray!!.clear()
        uploadedFilesCount = 0
        // The picker result must carry SELECTED_DOCS; without it the non-null assertion throws.
        docPathsArray!!.addAll(data.getStringArrayListExtra("SELECTED_DOCS")!!)
        uploadAttachmentsVolleyRequest()
    }

    private fun uploadAttachmentsVolleyRequest() {
        // Each path gets its own upload request to the same quotation endpoint, and each success
        // comes back on its own in notifyMediaSuccess.
        for (i in 0 until docPathsArray!!.size) {
            volleyPlusService!!.apply {
                uploadMediaRequest(
                    Urls.urlUploadFilesExstQuotation + quotationId + "/" + secUserEmail + "/",
                    docPathsArray!![i],
                    token!!
                )
            }
        }
    }

    private fun clicks() {
        ib_back?.setOnClickListener { onBackPressed() }
        iv_addAttachment?.setOnClickListener {
            if (canAddParticipants == true) {
                val perms = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // This activity is passed as the permission callback; its permissionGranted opens
                // the picker.
                getPermission(this,perms,this,Constants.DOCUMENT)
            } else {
                showErrorMessage(this,"Cannot add attachments in Accepted/Expired quotation")
            }
        }
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }

    private fun bindViews() {
        iv_addAttachment = findViewById(R.id.iv_addAttachment)
        ib_back = findViewById(R.id.ib_back)
        rv_attachment = findViewById(R.id.rv_attachment)
    }

    private fun setAdapter() {
        // With an empty list nothing is created and the RecyclerView keeps its layout visibility,
        // so the first response that adds a file is the one that builds the adapter.
        if (filesArrayList!!.isNotEmpty()) {
            rv_attachment?.visibility = View.VISIBLE
            attachmentsAdapter = AdapterAttachment(this, filesArrayList, this)
            rv_attachment?.layoutManager = LinearLayoutManager(this)
            rv_attachment?.adapter = attachmentsAdapter
        }
    }

}
