/*
 * Shows the files attached by hand to one contract document and lets the user add more. On view
 * creation it reads the contract id, sender, receiver and a view type from the arguments, fetches
 * the existing file list from the endpoint for that view type and fills a RecyclerView. Adding
 * files runs from the attachments dialog to a permission request in the host activity, then
 * permissionGranted, then a photo picker, document manager or video chooser with a trimmer, then
 * onActivityResult, then one upload request per chosen path. notifyMediaSuccess counts finished
 * uploads against the batch size; when all are in, it clears the list and fetches it again from
 * the server.
 */
package com.tech.hailu.fragments.contractsfragments.tradeFragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.insurance.insurancedocuments.InvoiceInsuranceTabsActivity
import com.tech.hailu.activities.contractactivities.services.ServicesInvoiceTabsActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.InvoiceTabsActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.SalesContractTabsActivity
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.adapters.AdapterAttachment
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.AddAttachmentsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.FilesModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError
import com.tech.hailu.utils.show
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.getStringFromLoginPref

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves as the callback target for the attachment adapter (onItemClick), the attachments dialog
 * (openPhotoGallery, openFiles, openVideos), the host activity's permission flow
 * (permissionGranted) and both network services (notifySuccess, notifyMediaSuccess,
 * notifyMediaError).
 */
class UploadManuallyFragment : BaseFragment(), Communicator.IQuotationRoom,
    Communicator.IUploadAttachment, Communicator.IRunTimePermissions,
    VolleyPlusCommunicator, Communicator.IVolleResult {
    private var rv_attachment: RecyclerView? = null
    private var liUploadFiles: LinearLayout? = null
    /**
     * Local paths in the current upload batch. Its size is the target that uploadSuccessCount must
     * reach before the batch counts as finished.
     */
    private var selectedFilesPathArray: ArrayList<String>? = null
    private var volleyPlusService: VolleyPlusService? = null
    private var volleyService: VolleyService? = null
    private var token: String? = null
    private var mContext: Context? = null
    /**
     * Files already on the server, as parsed from the fetch response. It backs the adapter and
     * grows with every parsed response until clearSelectedItems empties it.
     */
    private var filesArrayList: ArrayList<FilesModel>? = null
    /**
     * Successful upload responses in the current batch. It is reset when a new picker result
     * arrives and again once the batch completes.
     */
    private var uploadSuccessCount = 0
    private var contractId: Int? = null
    private var senderId: Int? = null
    private var receiverId: Int? = null
    /**
     * Chooses both the fetch and upload endpoints and the host activity class. The code handles
     * "tradeInvoice", "Sales", "logisticsInvoice", "servicesInvoice" and "Insurance"; any other
     * value, including null, matches no branch, so nothing is fetched or uploaded.
     */
    private var viewType: String? = null
    private var progressBar: ProgressBar? = null
    private var li_nodata_lay: LinearLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_upload_manually, container, false)
        init(view)
        return view
    }

    /**
     * The order matters: views are bound before clicks and conditions touch them, and arguments
     * and services must exist before invoiceManualFilesRequest reads viewType, contractId,
     * volleyService and token.
     */
    private fun init(view: View) {
        bindviews(view)
        getBindlesData()
        createObjects()
        clicks()
        invoiceManualFilesRequest()
        conditions()
    }

    /**
     * The upload button is shown only when the static ContractRoomActivity.CMC flag is true. A
     * null flag throws here, because of the !!.
     */
    private fun conditions() {
        if (ContractRoomActivity.CMC!!) {
            liUploadFiles?.show()
        } else {
            liUploadFiles?.hide()
        }
    }

    private fun getBindlesData() {
        // A missing integer argument defaults to 0, so a fragment with no CONTRACT_ID would fetch
        // and upload against an id of 0.
        contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
        senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)
        viewType = requireArguments().getString(Constants.VIEW_TYPE)
    }

    private fun createObjects() {
        // mContext is already set because onAttach runs before onCreateView in the fragment
        // lifecycle. The !! calls here depend on that order.
        volleyPlusService = VolleyPlusService(this, mContext!!)
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
        volleyService = VolleyService(this, mContext!!)
        filesArrayList = ArrayList()
        selectedFilesPathArray = ArrayList()
    }

    /**
     * Builds the list URL as the base for the view type plus contractId plus "/"; for example,
     * contractId 42 gives base + "42/". The response comes back through notifySuccess, which
     * chooses its parser by matching that base inside the URL.
     */
    private fun invoiceManualFilesRequest() {
        if (viewType == "tradeInvoice") {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.coontractInvoiceManualFiles + contractId + "/",
                token!!
            )
        } else if (viewType == "Sales") {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.coontractSalesManualFiles + contractId + "/",
                token!!
            )
        } else if (viewType == "logisticsInvoice") {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.coontractLogisticsInvoiceManualFiles + contractId + "/",
                token!!
            )
        }else if (viewType == "servicesInvoice") {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.coontractServicesInvoiceAdditionalFiles + contractId + "/",
                token!!
            )
        }else if (viewType == "Insurance") {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.insuranceInvoiceFilesUrl + contractId + "/",
                token!!
            )
        }
    }

    private fun clicks() {
        liUploadFiles?.setOnClickListener {
            // The dialog reports the user's choice back through openPhotoGallery, openFiles or
            // openVideos on this fragment.
            AddAttachmentsDialog(mContext!!, this).openDialog()
        }
    }

    private fun bindviews(view: View) {
        progressBar = view.findViewById(R.id.progressBar)
        rv_attachment = view.findViewById(R.id.rv_attachment)
        liUploadFiles = view.findViewById(R.id.liUploadFiles)
        li_nodata_lay = view.findViewById(R.id.li_nodata_lay)
    }

    /**
     * A new adapter is built on every call, so each refetch replaces the list shown. An empty list
     * hides the RecyclerView and shows the no-data layout instead.
     */
    private fun setAdapter() {
        if(filesArrayList!!.isNotEmpty()){
            val adapterAttachment =
            AdapterAttachment(mContext!!, filesArrayList, this)
        val manager = LinearLayoutManager(context)
        rv_attachment?.layoutManager = manager
        rv_attachment?.adapter = adapterAttachment
        li_nodata_lay?.hide()
        rv_attachment?.show()

        }else
        {
            li_nodata_lay?.show()
            rv_attachment?.hide()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    /**
     * Only an exact, case-sensitive fileType of "image" opens the full-screen viewer. Every other
     * entry is downloaded by filePath and fileName, and any exception from the download call turns
     * into an error toast.
     */
    override fun onItemClick(position: Int) {
        val list = filesArrayList!![position]
        if (list.fileType.equals("image",ignoreCase = false)) {
            OpenFullScreen(mContext!!,list.filePath!!)
        }
        else
        {
            try {

                requireContext().showSuccessMessage("Download started..")
                StaticFunctions.downloadFile(
                    list.filePath!!,
                    list.fileName!!,
                    mContext
                )

            } catch (e: java.lang.Exception) {
                requireContext().showErrorMessage("Something went wrong")
            }
        }
    }

    override fun openPhotoGallery() {
        getPermissions(Constants.GALLERY)
    }

    override fun openFiles() {
        getPermissions(Constants.DOCUMENT)
    }

    override fun openVideos() {
        getPermissions(Constants.VIDEO_GALLERY)
    }

    /**
     * Casts the host context to the tab activity that matches viewType and asks it for storage
     * read/write permission. Both "tradeInvoice" and "logisticsInvoice" expect
     * InvoiceTabsActivity. If the fragment sits in a different activity, the cast throws
     * ClassCastException. The activity passes callerName back through permissionGranted, so the
     * right picker opens.
     */
    private fun getPermissions(callerName: String) {
        if (viewType == "Insurance") {
            val activity = mContext as InvoiceInsuranceTabsActivity
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            activity.getPermission(activity, permissions, this, callerName)
        } else if (viewType == "Sales") {
            val activity = mContext as SalesContractTabsActivity
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            activity.getPermission(activity, permissions, this, callerName)
        } else if (viewType == "tradeInvoice") {
            val activity = mContext as InvoiceTabsActivity
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            activity.getPermission(activity, permissions, this, callerName)
        } else if (viewType == "logisticsInvoice") {
            val activity = mContext as InvoiceTabsActivity
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            activity.getPermission(activity, permissions, this, callerName)
        } else if (viewType == "servicesInvoice") {
            val activity = mContext as ServicesInvoiceTabsActivity
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            activity.getPermission(activity, permissions, this, callerName)
        }

    }

    /**
     * Turns the echoed caller name into a picker. Documents open the file manager with no
     * preselection. onActivityResult treats Constants.REQUEST_CODE_DOC as documents and falls back
     * to photos for any other code it does not match.
     */
    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.GALLERY) {
            openGallery()
        } else if (callerName == Constants.DOCUMENT) {
            StaticFunctions.openFileManager(this, ArrayList())
        } else if (callerName == Constants.VIDEO_GALLERY) {
            selectVideoFromGallery()
        }
    }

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
     * Allows up to 3 photos with nothing preselected. The chosen paths come back in the
     * "SELECTED_PHOTOS" extra, which upload reads.
     */
    private fun openGallery() {
        FilePickerBuilder.getInstance()
            .setMaxCount(3)
            .setSelectedFiles(ArrayList())
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }

    /**
     * Only a null intent is filtered out; a non-null result is routed by request code alone. The
     * batch path list and the success counter are reset first, so counts from an earlier batch
     * cannot carry over into the completion check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        if (result != null) {
            if (selectedFilesPathArray?.isNotEmpty()!!) {
                selectedFilesPathArray?.clear()
            }
            uploadSuccessCount = 0

            if (requestCode == Constants.REQUEST_CODE_DOC) {
                upload(result, Constants.DOCUMENT)
            } else if (requestCode == Constants.REQUEST_VIDEO_TRIMMER) {
                val selectedUri = result.data
                // Starts a second activity round-trip: the trimmed file returns under
                // TRIM_VIDEO_SUCCESS and reaches parseTrimmedVideo.
                startTrimActivity(selectedUri!!)
            } else if (requestCode == Constants.TRIM_VIDEO_SUCCESS) {
                parseTrimmedVideo(result)
            } else {
                upload(result, Constants.IMAGE)
            }
        }
    }

    /**
     * Appends every path from the picker's extra list and sends them all. The !! on the extra
     * throws if the picker returned no such list. The progress bar is shown after the requests are
     * queued and is hidden in notifyMediaSuccess or notifyMediaError.
     */
    private fun upload(data: Intent, attachmentType: String) {
        if (attachmentType == Constants.IMAGE) {
            selectedFilesPathArray!!.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS")!!)
            uploadFilesRequest()
        } else {
            selectedFilesPathArray!!.addAll(data.getStringArrayListExtra("SELECTED_DOCS")!!)
            uploadFilesRequest()
        }
        progressBar?.show()
    }

    /**
     * Sends one independent upload per path, all to the same contract endpoint for the current
     * viewType. For example, 3 photos give 3 requests, and each reply arrives separately in
     * notifyMediaSuccess.
     */
    private fun uploadFilesRequest() {
        if (selectedFilesPathArray!!.isNotEmpty()) {
            for (i in 0 until selectedFilesPathArray?.size!!) {
                if (viewType == "tradeInvoice") {
                    volleyPlusService!!.uploadMediaRequest(
                        Urls.contractInvoiceManualUpload + contractId + "/",
                        selectedFilesPathArray!![i],
                        token!!
                    )
                } else if (viewType == "logisticsInvoice") {
                    volleyPlusService!!.uploadMediaRequest(
                        Urls.contractInvoiceLogisticsManualUpload + contractId + "/",
                        selectedFilesPathArray!![i],
                        token!!
                    )
                } else if (viewType == "servicesInvoice") {
                    volleyPlusService!!.uploadMediaRequest(
                        Urls.contractInvoiceServicesAdditionalUpload + contractId + "/",
                        selectedFilesPathArray!![i],
                        token!!
                    )
                } else if (viewType == "Sales") {
                    volleyPlusService!!.uploadMediaRequest(
                        Urls.contracFilesManualUpload + contractId + "/",
                        selectedFilesPathArray!![i],
                        token!!
                    )
                }else if (viewType == "Insurance") {
                    volleyPlusService!!.uploadMediaRequest(
                        Urls.postInsuranceInvoiceFilesUrl + contractId + "/",
                        selectedFilesPathArray!![i],
                        token!!
                    )
                }
            }
        }
    }

    /**
     * Adds a single path, so a trimmed video forms a batch of one, and one successful response
     * completes it.
     */
    private fun parseTrimmedVideo(data: Intent) {
        selectedFilesPathArray!!.add(data.extras!![Constants.EXTRA_VIDEO_PATH] as String)
        uploadFilesRequest()
    }

    /**
     * Converts the content URI to a file path through TrimmerUtils before passing it to
     * VideoTrimmerActivity under EXTRA_VIDEO_PATH, the same key parseTrimmedVideo reads back.
     */
    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(mContext, VideoTrimmerActivity::class.java)
        intent.putExtra(
            Constants.EXTRA_VIDEO_PATH,
            TrimmerUtils.getPath(mContext, uri)
        )
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {

        // Each branch matches the base URL as a substring of the request URL, so the response is
        // parsed by whichever fetch produced it. Every branch reads the "detail" array and appends
        // one FilesModel per entry; the integer fileSize is stored as a double.
        if (url.contains(Urls.coontractInvoiceManualFiles)) {
            run {
                val jsonArray: JSONArray
                try {
                    jsonArray = JSONObject(response).getJSONArray("detail")
                } catch (e: Exception) {
                    // If "detail" is missing or is not an array, this leaves only the run block.
                    // The list and the view stay as they were.
                    return@run

                }
                try {
                    for (i in 0 until jsonArray.length()) {
                        val model = FilesModel()

                        val data = jsonArray.getJSONObject(i)

                        val filePath = data.getString("filePath")
                        val fileName = data.getString("file_name")
                        val fileSize = data.getInt("fileSize")
                        val isDeleted = data.getBoolean("is_deleted")

                        model.fileName = fileName
                        model.fileSize = fileSize.toDouble()
                        model.filePath = filePath

                        // The image test is a case-sensitive substring check on the whole path.
                        // "…/scan.png" becomes an image and "…/doc.pdf" becomes a file.
                        // "…/PHOTO.JPG" also becomes a file because of the upper case, so it is
                        // downloaded rather than viewed on click.
                        if (filePath.contains("jpg") || filePath.contains("png")
                            || filePath.contains("jpeg") || filePath.contains("tif")
                            || filePath.contains("gif")
                        ) {
                            model.fileType = "image"
                        } else {
                            model.fileType = "file"
                        }
                        filesArrayList!!.add(model)
                    }
                    // If any entry fails to parse, the loop stops and this call is skipped.
                    // Entries added before the failure stay in filesArrayList, but the view is not
                    // refreshed for that response.
                    setAdapter()
                } catch (e: Exception) {

                }
            }
        }
        // Handles the "Sales" list the same way as the branch above.
        if (url.contains(Urls.coontractSalesManualFiles)) {

            try {
                val jsonArray = JSONObject(response).getJSONArray("detail")
                for (i in 0 until jsonArray.length()) {
                    val model = FilesModel()

                    val data = jsonArray.getJSONObject(i)

                    val filePath = data.getString("filePath")
                    val fileName = data.getString("file_name")
                    val fileSize = data.getInt("fileSize")
                    val isDeleted = data.getBoolean("is_deleted")

                    model.fileName = fileName
                    model.fileSize = fileSize.toDouble()
                    model.filePath = filePath

                    if (filePath.contains("jpg") || filePath.contains("png")
                        || filePath.contains("jpeg") || filePath.contains("tif")
                        || filePath.contains("gif")
                    ) {
                        model.fileType = "image"
                    } else {
                        model.fileType = "file"
                    }
                    filesArrayList!!.add(model)
                }
                setAdapter()
            } catch (e: Exception) {

            }
        }
        // Handles the "logisticsInvoice" list the same way as the branch above.
        if (url.contains(Urls.coontractLogisticsInvoiceManualFiles)) {
            try {
                val jsonArray = JSONObject(response).getJSONArray("detail")
                for (i in 0 until jsonArray.length()) {
                    val model = FilesModel()

                    val data = jsonArray.getJSONObject(i)

                    val filePath = data.getString("filePath")
                    val fileName = data.getString("file_name")
                    val fileSize = data.getInt("fileSize")
                    val isDeleted = data.getBoolean("is_deleted")

                    model.fileName = fileName
                    model.fileSize = fileSize.toDouble()
                    model.filePath = filePath

                    if (filePath.contains("jpg") || filePath.contains("png")
                        || filePath.contains("jpeg") || filePath.contains("tif")
                        || filePath.contains("gif")
                    ) {
                        model.fileType = "image"
                    } else {
                        model.fileType = "file"
                    }
                    filesArrayList!!.add(model)
                }
                setAdapter()
            } catch (e: Exception) {

            }
        }
        // Handles the "servicesInvoice" list the same way as the branch above.
        if (url.contains(Urls.coontractServicesInvoiceAdditionalFiles)) {

            try {
                val jsonArray = JSONObject(response).getJSONArray("detail")
                for (i in 0 until jsonArray.length()) {
                    val model = FilesModel()

                    val data = jsonArray.getJSONObject(i)

                    val filePath = data.getString("filePath")
                    val fileName = data.getString("file_name")
                    val fileSize = data.getInt("fileSize")
                    val isDeleted = data.getBoolean("is_deleted")

                    model.fileName = fileName
                    model.fileSize = fileSize.toDouble()
                    model.filePath = filePath

                    if (filePath.contains("jpg") || filePath.contains("png")
                        || filePath.contains("jpeg") || filePath.contains("tif")
                        || filePath.contains("gif")
                    ) {
                        model.fileType = "image"
                    } else {
                        model.fileType = "file"
                    }
                    filesArrayList!!.add(model)
                }
                setAdapter()
            } catch (e: Exception) {

            }
        }

        // Handles the "Insurance" list the same way as the branch above.
        if (url.contains(Urls.insuranceInvoiceFilesUrl)) {

            try {
                val jsonArray = JSONObject(response).getJSONArray("detail")
                for (i in 0 until jsonArray.length()) {
                    val model = FilesModel()

                    val data = jsonArray.getJSONObject(i)

                    val filePath = data.getString("filePath")
                    val fileName = data.getString("file_name")
                    val fileSize = data.getInt("fileSize")
                    val isDeleted = data.getBoolean("is_deleted")

                    model.fileName = fileName
                    model.fileSize = fileSize.toDouble()
                    model.filePath = filePath

                    if (filePath.contains("jpg") || filePath.contains("png")
                        || filePath.contains("jpeg") || filePath.contains("tif")
                        || filePath.contains("gif")
                    ) {
                        model.fileType = "image"
                    } else {
                        model.fileType = "file"
                    }
                    filesArrayList!!.add(model)
                }
                setAdapter()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Each branch counts only replies that carry a "detail" string. When the count equals the
     * batch size, the batch is finished: a success toast appears, state is cleared, the list is
     * fetched again and the progress bar is hidden. For example, with 3 paths the third counted
     * reply triggers the refresh.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {

        if (url.contains(Urls.contractInvoiceManualUpload)){
            try {
                val response = responseObj.getString("detail")
                uploadSuccessCount++
                if (uploadSuccessCount == selectedFilesPathArray!!.size) {
                    mContext!!.showSuccessMessage("Files added successfully..")
                    // Clearing filesArrayList before the refetch stops the new response from being
                    // appended on top of the old entries and showing every file twice.
                    clearSelectedItems()
                    invoiceManualFilesRequest()
                    progressBar?.hide()

                }
            } catch (e: java.lang.Exception) {
            }
        }
        // Counts replies for "logisticsInvoice" uploads the same way as the branch above.
        if (url.contains(Urls.contractInvoiceLogisticsManualUpload)){
            try {
                val response = responseObj.getString("detail")
                uploadSuccessCount++
                if (uploadSuccessCount == selectedFilesPathArray!!.size) {
                    mContext!!.showSuccessMessage("Files added successfully..")
                    clearSelectedItems()
                    invoiceManualFilesRequest()
                    progressBar?.hide()

                }
            } catch (e: java.lang.Exception) {
            }
        }
        // Counts replies for "servicesInvoice" uploads the same way as the branch above.
        if (url.contains(Urls.contractInvoiceServicesAdditionalUpload)){
            try {
                val response = responseObj.getString("detail")
                uploadSuccessCount++
                if (uploadSuccessCount == selectedFilesPathArray!!.size) {
                    mContext!!.showSuccessMessage("Files added successfully..")
                    clearSelectedItems()
                    invoiceManualFilesRequest()
                    progressBar?.hide()

                }
            } catch (e: java.lang.Exception) {
            }
        }
        // Counts replies for "Sales" uploads the same way as the branch above.
        if (url.contains(Urls.contracFilesManualUpload)){
            try {
                val response = responseObj.getString("detail")
                uploadSuccessCount++
                if (uploadSuccessCount == selectedFilesPathArray!!.size) {
                    mContext!!.showSuccessMessage("Files added successfully..")
                    clearSelectedItems()
                    invoiceManualFilesRequest()
                    progressBar?.hide()

                }
            } catch (e: java.lang.Exception) {
            }
        }
        // Counts replies for "Insurance" uploads the same way as the branch above.
        if (url.contains(Urls.postInsuranceInvoiceFilesUrl)){
            try {
                val response = responseObj.getString("detail")
                uploadSuccessCount++
                if (uploadSuccessCount == selectedFilesPathArray!!.size) {
                    mContext!!.showSuccessMessage("Files added successfully..")
                    clearSelectedItems()
                    invoiceManualFilesRequest()
                    progressBar?.hide()

                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Resets the batch paths, the success counter and the displayed file list together, so the
     * next picker result and the next fetch both start from empty.
     */
    private fun clearSelectedItems() {
        selectedFilesPathArray!!.clear()
        uploadSuccessCount = 0
        filesArrayList!!.clear()
    }

    /**
     * Shows the server's error body and hides the progress bar for any failed upload. The success
     * counter is left unchanged, so later successes in the same batch cannot reach the batch size.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        showVolleyPlusErrorBody(volleyError)
        progressBar?.hide()
    }
}
