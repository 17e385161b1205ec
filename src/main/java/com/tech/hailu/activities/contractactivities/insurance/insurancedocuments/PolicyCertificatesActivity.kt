/*
 * Lists and uploads the policy certificates of one contract. onCreate reads the token and
 * `CONTRACT_ID`, then fetches the file list. The upload button asks for storage permission, and
 * permissionGranted opens the file manager. Each document returned to onActivityResult is uploaded
 * in its own request, and every successful upload fetches the list again. notifySuccess turns the
 * list into FilesModel rows shown by AdapterAttachment. Tapping a row opens an image full screen
 * and downloads any other file.
 */
package com.tech.hailu.activities.contractactivities.insurance.insurancedocuments

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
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
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError
import org.json.JSONObject

class PolicyCertificatesActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IQuotationRoom,
    Communicator.IRunTimePermissions, VolleyPlusCommunicator {
    private var volleyService: VolleyService? = null
    private var volleyPlusService: VolleyPlusService? = null
    /**
     * Replaced wholesale on each list response; onItemClick indexes into it, so it must be the
     * same list the adapter shows.
     */
    private var filesArrayList = ArrayList<FilesModel>()
    /**
     * Stays 0 when the extra is missing, and 0 still goes into the request URLs.
     */
    private var contractId = 0
    private var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses layout `activity_bill_loading`; the header set below is what labels the screen as
        // policy certificates.
        setContentView(R.layout.activity_bill_loading)
        token = getStringFromLoginPref(this, "token")
        volleyService = VolleyService(this, this)
        volleyPlusService = VolleyPlusService(this, this)
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
        findViewById<TextView>(R.id.tv_from).text = getString(R.string.policy_certificates)
        findViewById<View>(R.id.ib_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.li_uploadFiles).setOnClickListener {
            getPermission(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), this, Constants.DOCUMENT)
        }
        findViewById<RecyclerView>(R.id.rv_attachment).layoutManager = LinearLayoutManager(this)
        filesRequest()
    }

    private fun filesRequest() {
        // URL is the base plus id plus `/`, e.g. contract 42 ends in `42/`. The token must already
        // have been read in onCreate.
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.GET_POLICY_CERTIFICATES + contractId + "/", token!!)
    }

    override fun permissionGranted(callerName: String) {
        // Opens the file manager with an empty preselection list.
        StaticFunctions.openFileManager(this, ArrayList())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a successful result for the document request code with data attached; a
        // cancelled pick or another code does nothing.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_CODE_DOC && data != null) {
            // One upload request per selected path, so picking three documents starts three
            // uploads, and each success fetches the list again.
            data.getStringArrayListExtra("SELECTED_DOCS")?.forEach {
                volleyPlusService!!.uploadMediaRequest(Urls.UPLOAD_POLICY_CERTFICATES + contractId + "/", it, token!!)
            }
            // The media callbacks hide the progress bar again.
            findViewById<View>(R.id.progress_bar).show()
        }
    }

    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        findViewById<View>(R.id.progress_bar).hide()
        showSuccessMessage(this, responseObj.optString("detail"))
        filesRequest()
    }

    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        findViewById<View>(R.id.progress_bar).hide()
        showVolleyPlusErrorBody(volleyError)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        // Expects `detail` to be an array of file objects; a missing key or a body that is not
        // JSON throws here.
        val detail = JSONObject(response!!).getJSONArray("detail")
        filesArrayList = ArrayList()
        for (i in 0 until detail.length()) {
            val item = detail.getJSONObject(i)
            val model = FilesModel()
            model.fileName = item.getString("file_name")
            model.filePath = item.getString("filePath")
            // optDouble gives NaN instead of throwing when `fileSize` is missing or not numeric.
            model.fileSize = item.optDouble("fileSize")
            // The type comes from the path text, e.g. `/docs/cert.png` gives image and
            // `/docs/cert.pdf` gives file. The match is case-sensitive and may occur anywhere in
            // the path, so `.PNG` counts as a file.
            model.fileType = if (Regex("jpg|png|jpeg|tif|gif").containsMatchIn(model.filePath!!)) "image" else "file"
            filesArrayList.add(model)
        }
        // A new adapter is set on each response so the list shows the freshly built
        // filesArrayList.
        findViewById<RecyclerView>(R.id.rv_attachment).adapter = AdapterAttachment(this, filesArrayList, this)
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
    }

    override fun onItemClick(position: Int) {
        val model = filesArrayList[position]
        // Images open in the viewer; every other type is downloaded under its server file name.
        if (model.fileType == "image") {
            OpenFullScreen(this, model.filePath!!)
        } else {
            showSuccessMessage(this, getString(R.string.download_started))
            StaticFunctions.downloadFile(model.filePath!!, model.fileName!!, this)
        }
    }
}
