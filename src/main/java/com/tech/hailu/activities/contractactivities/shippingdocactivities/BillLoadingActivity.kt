/*
 * Lists and uploads the files attached to one contract's shipping document: the bill of lading
 * copy when the "from" extra contains "Bill Of Loading Copy", otherwise the insurance policy copy.
 * On start it reads the login token, builds both network services and fetches the file list
 * through VolleyService. notifySuccess parses that list into FilesModel items and shows them in
 * the RecyclerView. Tapping the upload row asks for storage permission, then opens the file
 * manager; the chosen paths come back in onActivityResult and are uploaded one by one through
 * VolleyPlusService. Each upload success clears the list and fetches it again from the server.
 */
package com.tech.hailu.activities.contractactivities.shippingdocactivities

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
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
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError
import org.json.JSONObject

class BillLoadingActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IQuotationRoom, Communicator.IRunTimePermissions,
VolleyPlusCommunicator{

    private var volleyService:VolleyService? = null
    private var volleyPlusService:VolleyPlusService?=null

    private var progressBar: ProgressBar?=null
    private var ib_back:ImageButton? = null
    private var rv_attachment:RecyclerView? = null

    /**
     * Stays null until the first list response arrives. Each list response replaces it with a new
     * list, and each upload success clears it.
     */
    private var filesArrayList:ArrayList<FilesModel>? = null
    /**
     * A new empty list is created on every tap of the upload row, so paths from an earlier
     * selection are not uploaded again. It must be non-null before permissionGranted and
     * fetchAttachedFiles use it.
     */
    private var docPathsArray: java.util.ArrayList<String>? = null

    /**
     * Shown as the screen title, and also decides which endpoints every request and upload uses.
     */
    private var from:String? = null
    /**
     * Falls back to 0 when the extra is missing. It is appended to each URL before a trailing
     * slash, so id 12 gives "<base>12/".
     */
    private var contractId:Int? = null
    private var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_loading)

        // Must run before init, because init's first request needs the token and volleyService.
        createObjects()
        init()
    }

    private fun createObjects() {
        token = getStringFromLoginPref(this, "token")
        volleyService = VolleyService(this, this)
        volleyPlusService = VolleyPlusService(this, this)
    }

    private fun init() {
        bindViews()
        ib_back?.setOnClickListener {
            onBackPressed()
        }

        // Must run before the check below: from!! throws if the "from" extra was not supplied.
        dataFromIntent()
        findViewById<TextView>(R.id.tv_from)?.text = from

        // Both branches attach the same upload handler and differ only in which list request is
        // sent first.
        if (from!!.contains("Bill Of Loading Copy")){
            findViewById<LinearLayout>(R.id.li_uploadFiles)?.setOnClickListener {
                docPathsArray = ArrayList()
                addAttachments()

            }
            billVolleyReq()
        }else{
            findViewById<LinearLayout>(R.id.li_uploadFiles)?.setOnClickListener {
                docPathsArray = ArrayList()
                addAttachments()
            }
            insuranceVolleyReq()
        }
    }

    private fun insuranceVolleyReq() {
        volleyService?.getDataVolley(RequestType.StringRequest,
            Urls.contractInsurancePolicyCopy + contractId + "/",
            token!!
        )
    }

    private fun billVolleyReq() {

        volleyService?.getDataVolley(RequestType.StringRequest,
            Urls.contractBillOfLadingFiles + contractId + "/",
            token!!
        )
    }

    private fun dataFromIntent() {
        from = intent.getStringExtra("from")
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
    }

    /**
     * Results without data are skipped, and only a successful document-picker result starts an
     * upload. The log line runs for every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null) {
            // 234 is the request code of the file picker
            if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE_DOC) {
                fetchAttachedFiles(data)
            }
        }

        Log.d("results", "requestCode $requestCode resultCode $resultCode")
    }

    private fun fetchAttachedFiles(data: Intent) {
        // Appends the picked paths to the list that the tap created. The "SELECTED_DOCS" extra is
        // asserted non-null.
        docPathsArray!!.addAll(data.getStringArrayListExtra("SELECTED_DOCS")!!)
        if (from!!.contains("Bill Of Loading Copy")){
            uploadBillLoadingVolleyRequest()
        }else{
            uploadInsurancePolicy()
        }

        // Shown after the uploads are queued, and hidden again by notifyMediaSuccess or
        // notifyMediaError.
        progressBar?.show()
    }

    private fun uploadInsurancePolicy() {
        // Sends one upload request per path. With three picked files, three uploads run, and each
        // success triggers its own clear and refetch.
        for (pdfFile in docPathsArray?.indices!!){
            volleyPlusService!!.uploadMediaRequest(
                Urls.contractInsurancePolicyCopyUpload + contractId + "/",
                docPathsArray!![pdfFile],
                token!!
            )
        }
    }

    private fun uploadBillLoadingVolleyRequest() {
        for (pdfFile in docPathsArray?.indices!!){
            volleyPlusService!!.uploadMediaRequest(
                Urls.contractBillOfLadingFilesUpload + contractId + "/",
                docPathsArray!![pdfFile],
                token!!
            )
        }
    }

    /**
     * The URL is matched with contains because the request URL has the contract id appended. Only
     * one of the two blocks can match a given upload endpoint.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url.contains(Urls.contractBillOfLadingFilesUpload)){
            try {

                val message = responseObj.getString("detail")
                showSuccessMessage(this, message)

                // clear the files arraylist
                filesArrayList!!.clear()
                rv_attachment?.adapter?.notifyDataSetChanged()

                //update UI
                billVolleyReq()

            }catch (e:Exception){

            }
        }

        if (url.contains(Urls.contractInsurancePolicyCopyUpload)){
            try {
                val message = responseObj.getString("detail")
                showSuccessMessage(this, message)
                // clear the files arraylist
                filesArrayList!!.clear()
                rv_attachment?.adapter?.notifyDataSetChanged()

                //update UI
                insuranceVolleyReq()

            }catch (e:Exception){

            }
        }

        // Runs for every upload response, even when neither URL check matched.
        progressBar?.hide()
    }

    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        progressBar?.hide()
        showVolleyPlusErrorBody(volleyError)
    }

    private fun addAttachments() {
        val permission = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Constants.DOCUMENT is passed as the caller name, but permissionGranted does not read it.
        getPermission(this, permission, this, Constants.DOCUMENT)
    }

    private fun bindViews() {
        progressBar = findViewById(R.id.progress_bar)
        ib_back = findViewById(R.id.ib_back)
        rv_attachment = findViewById(R.id.rv_attachment)
    }

    private fun setAdapter(){
        // The activity is passed as the listener, so row taps arrive at onItemClick with the row
        // position.
        val adapter = AdapterAttachment(this, filesArrayList, this)
        val mLayoutManager = LinearLayoutManager(this)
        rv_attachment?.layoutManager = mLayoutManager
        rv_attachment?.adapter = adapter
    }

    /**
     * The position indexes filesArrayList, which matches the adapter only while the list it was
     * built from is still the current one.
     */
    override fun onItemClick(position: Int) {
        val model = filesArrayList!![position]
        // Images open in the full-screen viewer. Any other file is downloaded, with the "started"
        // message shown before the download call and the failure message shown only if that call
        // throws.
        if (model.fileType.equals("image", false)){
            OpenFullScreen(this, model.filePath!!)

        }else{
            try {
                showSuccessMessage(
                    this,
                    getString(R.string.download_started))

                StaticFunctions.downloadFile(model.filePath!!, model.fileName!!, this)

            }catch (e:Exception){

                showErrorMessage(
                    this,
                    getString(R.string.downloading_failed))
            }
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // This callback receives only the list requests sent by VolleyService. The URL tells which
        // document's list came back.
        if (url.contains(Urls.contractInsurancePolicyCopy)){
            try {
                filesArrayList = ArrayList()
                val responseObject = JSONObject(response!!)
                val detail = responseObject.getJSONArray("detail")

                // Every item must carry filePath, file_name, fileSize and is_deleted. A missing
                // key or a wrong type throws, the catch swallows it, and setAdapter is never
                // reached, so the list stays unshown.
                for (file in 0 until detail.length()){
                    val model = FilesModel()
                    val itemObject = detail.getJSONObject(file)
                    val filePath = itemObject.getString("filePath")
                    val fileName = itemObject.getString("file_name")
                    val fileSize = itemObject.getInt("fileSize")
                    val isDeleted = itemObject.getBoolean("is_deleted")

                    model.fileName = fileName
                    model.fileSize = fileSize.toDouble()
                    model.filePath = filePath

                    // The type is decided by a case-sensitive substring test anywhere in the path.
                    // For example, "docs/scan.jpg" becomes "image", while "docs/scan.JPG" and
                    // "docs/a.pdf" become "file".
                    if (filePath.contains("jpg") || filePath.contains("png") ||
                        filePath.contains("jpeg") || filePath.contains("tif") ||
                        filePath.contains("gif")){
                        model.fileType = "image"
                    }else{
                        model.fileType = "file"
                    }

                    filesArrayList!!.add(model)
                }

                // Builds a fresh adapter and layout manager on every response instead of updating
                // the old adapter.
                setAdapter()

            }catch (e:Exception){

            }
        }

        // The same parsing applies to the bill of lading list.
        if (url.contains(Urls.contractBillOfLadingFiles)){
            try {
                filesArrayList = ArrayList()
                val responseObject = JSONObject(response!!)
                val detail = responseObject.getJSONArray("detail")

                for (file in 0 until detail.length()){
                    val model = FilesModel()
                    val itemObject = detail.getJSONObject(file)
                    val filePath = itemObject.getString("filePath")
                    val fileName = itemObject.getString("file_name")
                    val fileSize = itemObject.getInt("fileSize")
                    val isDeleted = itemObject.getBoolean("is_deleted")

                    model.fileName = fileName
                    model.fileSize = fileSize.toDouble()
                    model.filePath = filePath

                    if (filePath.contains("jpg") || filePath.contains("png") ||
                        filePath.contains("jpeg") || filePath.contains("tif") ||
                        filePath.contains("gif")){
                        model.fileType = "image"
                    }else{
                        model.fileType = "file"
                    }

                    filesArrayList!!.add(model)
                }

                setAdapter()

            }catch (e:Exception){

            }
        }
    }

    override fun permissionGranted(callerName: String) {
        // Hands the file manager the list that the upload tap just created. The picked files
        // return through onActivityResult.
        StaticFunctions.openFileManager(this, docPathsArray!!)
    }

}
