/*
 * Shows the packing-list files already attached to a contract and lets the user add images,
 * documents or trimmed videos to it. When the view is created, the fragment reads the contract
 * ids, builds its services, requests the existing files and enables or disables the
 * add-attachments area. Adding a file goes from AddAttachmentsDialog to the host activity's
 * permission request, then to a picker or chooser. The result comes back in onActivityResult,
 * which fills selectedFilesPathArray and sends one upload per path. Each successful upload raises
 * a counter, and when the counter equals the number of paths the file list is cleared and fetched
 * again.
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

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.PackingTabsActivity
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.adapters.AdapterAttachment
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.AddAttachmentsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.FilesModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import org.json.JSONArray
import org.json.JSONObject

class PackingListUploadManuallyFragment : BaseFragment(),
    Communicator.IQuotationRoom,
    Communicator.IUploadAttachment,
    Communicator.IRunTimePermissions,
    VolleyPlusCommunicator,
    Communicator.IVolleResult {
    /**
     * Set in onAttach. The init chain dereferences it with !!, so it relies on onAttach running
     * before onCreateView.
     */
    var mContext: Context? = null
    var liUploadFiles: LinearLayout? = null
    var rv_attachment: RecyclerView? = null
    var filesArrayList: ArrayList<FilesModel>? = null
    var contractId: Int? = null
    var receiverId: Int? = null
    var senderId: Int? = null
    var selectedFilesPathArray: ArrayList<String>? = null
    var volleyPlusService: VolleyPlusService? = null
    var token: String? = null
    var volleyService: VolleyService? = null
    /**
     * Counts upload responses that succeeded in the current batch. notifyMediaSuccess compares it
     * with the size of selectedFilesPathArray.
     */
    var uploadSuccessCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_upload_manually, container, false)
        init(view)
        return view
    }

    /**
     * The order matters: the ids and the token must be set before packingManualFilesRequest builds
     * its URL and sends it, and liUploadFiles must be bound before clicks attaches its listener.
     */
    private fun init(view: View) {
        bindviews(view)
        getBindlesData()
        createObjects()
        clicks()
        packingManualFilesRequest()
        conditions(view)
    }


    /**
     * CMC is read with !!, so it must be set before this view is built. A true value enables
     * liAddAttachments and a false value disables it.
     */
    private fun conditions(view: View) {
        if (ContractRoomActivity.CMC!!) {
            view!!.findViewById<LinearLayout>(R.id.liAddAttachments)?.isEnabled = true
        } else {
            view!!.findViewById<LinearLayout>(R.id.liAddAttachments)?.isEnabled = false
        }
    }

    private fun getBindlesData() {
        // A missing key falls back to 0, so an absent contract id puts 0 into every URL, e.g. base
        // + "0/". requireArguments throws if the fragment has no arguments at all.
        contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)
        senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
    }


    private fun createObjects() {
        volleyPlusService = VolleyPlusService(this, mContext!!)
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
        volleyService = VolleyService(this, mContext!!)
        filesArrayList = ArrayList()
        selectedFilesPathArray = ArrayList()
    }

    /**
     * With contractId 12, the URL is the base plus "12/". notifySuccess recognises the reply
     * because the URL contains that base.
     */
    private fun packingManualFilesRequest() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.coontractInvoiceManualFiles + contractId + "/",
            token!!
        )
    }

    private fun clicks() {
        liUploadFiles?.setOnClickListener {
            val dialog = AddAttachmentsDialog(mContext!!, this)
            dialog.openDialog()
        }
    }


    private fun bindviews(view: View) {
        rv_attachment = view.findViewById(R.id.rv_attachment)
        liUploadFiles = view.findViewById(R.id.liUploadFiles)
    }

    /**
     * Builds a new adapter on filesArrayList each time and passes this as the callback, which is
     * how taps reach onItemClick.
     */
    private fun setAdapter() {
        val adapterAttachment = AdapterAttachment(mContext!!, filesArrayList, this)
        val linearLayoutManager = LinearLayoutManager(context)
        rv_attachment?.layoutManager = linearLayoutManager
        rv_attachment?.adapter = adapterAttachment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Images open full screen and any other type is downloaded. An exception from the download is
     * caught and reported as a generic error.
     */
    override fun onItemClick(position: Int) {
        val model: FilesModel = filesArrayList!![position]
        if (model.fileType.equals("image")) {
            OpenFullScreen(mContext!!, model.filePath!!)
        } else {
            try {
                showSuccessMessage(requireContext(), getString(R.string.download_started))
                StaticFunctions.downloadFile(model.filePath!!, model.fileName!!, mContext)
            } catch (e: Exception) {
                showErrorMessage(requireContext(), "Something went wrong")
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
     * The host must be a PackingTabsActivity, or the cast throws. The method string comes back
     * unchanged as callerName in permissionGranted.
     */
    private fun getPermissions(method: String) {
        (mContext as PackingTabsActivity).getPermission(
            (mContext as PackingTabsActivity?)!!, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), this, method
        )
    }

    /**
     * A callerName that matches none of the three constants does nothing.
     */
    override fun permissionGranted(callerName: String) {
        if(callerName == Constants.GALLERY){
            openGallery()
        }else if(callerName == Constants.DOCUMENT){
            StaticFunctions.openFileManager(this, ArrayList())
        }else if(callerName == Constants.VIDEO_GALLERY){
            selectVideoFromGallery()
        }
    }

    /**
     * The chooser returns under REQUEST_VIDEO_TRIMMER, and onActivityResult then hands the picked
     * URI to the trimmer.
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
     * Allows up to 3 photos and starts with an empty selection. The result uses a request code
     * that onActivityResult does not name, so it lands in the image branch.
     */
    private fun openGallery() {
        val selectedImagePaths: ArrayList<String> = ArrayList()
        FilePickerBuilder.instance
            .setMaxCount(3)
            .setSelectedFiles(selectedImagePaths)
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }

    /**
     * A null intent, for example from a cancelled picker, returns before anything is reset.
     * Otherwise the path list and the counter are reset so that each batch is counted on its own.
     * Any request code not listed is treated as a photo-picker result, and resultCode is not
     * checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (selectedFilesPathArray!!.size > 0) {
            selectedFilesPathArray!!.clear()
        }
        uploadSuccessCount = 0
        if (requestCode == Constants.REQUEST_CODE_DOC) {
            upload(data, Constants.DOCUMENT)
        } else if (requestCode == Constants.REQUEST_VIDEO_TRIMMER){
            // The !! throws if the chooser returned an intent without a URI.
            val uri: Uri = data.data!!
            startTrimActivity(uri)

        }else if (requestCode == Constants.TRIM_VIDEO_SUCCESS) {
            parseTrimmedVideo(data)
        }else {
            upload(data, Constants.IMAGE)
        }
    }

    /**
     * Every type other than IMAGE reads the SELECTED_DOCS extra. A missing extra throws through
     * !!.
     */
    private fun upload(intent: Intent?, imageType: String) {
        when (imageType) {
            Constants.IMAGE -> {
                val images = intent!!.getStringArrayListExtra("SELECTED_PHOTOS")
                selectedFilesPathArray!!.addAll(images!!)
                uploadFilesRequest()
            }
            else -> {
                val docPaths = intent!!.getStringArrayListExtra("SELECTED_DOCS")
                selectedFilesPathArray!!.addAll(docPaths!!)
                uploadFilesRequest()
            }
        }

    }


    /**
     * Sends one request per path, all to the same contract URL, without waiting for earlier ones.
     * Their replies arrive separately in notifyMediaSuccess or notifyMediaError.
     */
    private fun uploadFilesRequest() {
        if (selectedFilesPathArray!!.size > 0) {
            for (i in selectedFilesPathArray!!.indices) {
                val url = Urls.contractPackingManualUpload + contractId + "/"
                val imagePath = selectedFilesPathArray!![i]
                volleyPlusService!!.uploadMediaRequest(url, imagePath, token!!)
            }
        }
    }

    /**
     * The extra must hold a String, or the cast throws. The batch is the single trimmed file.
     */
    private fun parseTrimmedVideo(intent: Intent) {
        val trimVideoPath :String = intent.extras!!.get(Constants.EXTRA_VIDEO_PATH) as String
        selectedFilesPathArray!!.add(trimVideoPath)
        uploadFilesRequest()
    }

    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(mContext, VideoTrimmerActivity::class.java)
        intent.putExtra(Constants.EXTRA_VIDEO_PATH, TrimmerUtils.getPath(mContext, uri))
        // The trimmer is started under TRIM_VIDEO_SUCCESS, so its result reaches onActivityResult.
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
    }

    /**
     * Other URLs are ignored. Each entry in "detail" must have filePath, file_name, fileSize and
     * is_deleted, or the catch stops the parse. Entries added before that point stay in
     * filesArrayList, and setAdapter is not reached. Rows are appended, which is why
     * clearSelectedItems empties the list before the next fetch.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.coontractInvoiceManualFiles)) {
            try {
                val json = JSONObject(response)
                val filesArray = json.getJSONArray("detail")
                val length = filesArray.length()
                for (i in 0 until length) {
                    val filesModel = FilesModel()
                    val jsonObject = filesArray.getJSONObject(i)
                    val filePath = jsonObject.getString("filePath")
                    val fileName = jsonObject.getString("file_name")
                    val fileSize = jsonObject.getInt("fileSize")
                    val isDeleted = jsonObject.getBoolean("is_deleted")
                    filesModel.fileName = fileName
                    filesModel.fileSize = fileSize.toDouble()
                    filesModel.filePath = filePath
                    // The match is a plain substring test anywhere in the path. For example,
                    // ".../scan.png" becomes "image" and ".../list.pdf" becomes "file".
                    if (filePath.contains("jpg") || filePath.contains("png") || filePath.contains("jpeg") || filePath.contains(
                            "tif") || filePath.contains("gif")
                    ) {
                        filesModel.fileType = "image"
                    } else {
                        filesModel.fileType = "file"
                    }
                    filesArrayList!!.add(filesModel)
                }
                setAdapter()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The counter rises only when the reply holds a "detail" string. With 3 paths, the message and
     * the refresh happen on the third success. A failed upload goes to notifyMediaError and is not
     * counted, so the count never reaches the size and the batch never triggers a refresh.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url.contains(Urls.contractPackingManualUpload)) {
            try {
                val detail = responseObj.getString("detail")
                uploadSuccessCount++
                if (uploadSuccessCount == selectedFilesPathArray!!.size) {
                    showSuccessMessage(mContext!!, getString(R.string.files_added_success))
                    clearSelectedItems()
                    packingManualFilesRequest()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Emptying filesArrayList here stops the next notifySuccess from listing existing files twice.
     */
    private fun clearSelectedItems() {
        selectedFilesPathArray!!.clear()
        uploadSuccessCount = 0
        filesArrayList!!.clear()
    }

    /**
     * Errors are shown through the base fragment, and the counter and the path list stay
     * unchanged.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        showVolleyPlusErrorBody(volleyError)
    }

}
