/*
 * Shows the files attached to an insurance or inspection contract and lets the user add more. On
 * creation it reads the contract id and industry type from the arguments, fetches the contract
 * detail, turns its file list into rows for a RecyclerView, and keeps the parsed contract so later
 * uploads can use its contract field. Adding files runs from the dialog to a permission request
 * through the host activity, then to a photo picker, file manager or video chooser plus trimmer.
 * The resulting local paths are uploaded with one request each. Upload callbacks count completions
 * against the path list, and once they match, the batch is cleared and the list refetched.
 */
package com.tech.hailu.fragments.contractsfragments.CommenFragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.commentabs.inspection.InspectionTabActivity
import com.tech.hailu.activities.contractactivities.commentabs.insurance.InsuranceTabsContractActivity
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.adapters.AdapterAttachment
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.AddAttachmentsDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.FilesModel
import com.tech.hailu.models.mdInspectionContract.MDInspectionContract
import com.tech.hailu.models.mdInsuranceContract.MDAttachment
import com.tech.hailu.models.mdInsuranceContract.MDInsuranceContract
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

/**
 * Acts as the callback target for both network services, the attachment adapter and dialog, and
 * the host activity's permission request, so results arrive through the overrides below rather
 * than as return values.
 */
class FilesFragment : BaseFragment(), VolleyPlusCommunicator, Communicator.IVolleResult,

    Communicator.IQuotationRoom , Communicator.IUploadAttachment ,

    Communicator.IRunTimePermissions{

    lateinit var fragmentView: View
    var volleyPlusService: VolleyPlusService? = null
    var volleyService: VolleyService? = null
    var rv_attachment: RecyclerView? = null
    /**
     * Attachments parsed from the last contract-detail response; setAdapter copies them into
     * filesArrayList.
     */
    var filesArray: List<MDAttachment>? = null
    /**
     * Bundle.getInt gives 0 when the argument is absent, so the detail URL would then be built
     * with 0.
     */
    var contractId: Int? = null
    var senderId: Int? = null
    var receiverId: Int? = null
    var token: String? = null
    var industryType: String? = null

    /**
     * Row models shown by the adapter; setAdapter only appends, so this must be cleared before a
     * refetch or rows would repeat.
     */
    var filesArrayList: ArrayList<FilesModel>? = null
    var liProgress: LinearLayout? = null
    var li_nodata_lay: LinearLayout? = null
    var liUploadFiles: LinearLayout? = null
    /**
     * Local paths of the current upload batch; its size is the number of successes that ends the
     * batch.
     */
    var selectedFilesPathArray: ArrayList<String>? = null

    /**
     * Successful uploads in the current batch, reset by clearSelectedItems.
     */
    var uploadSuccessCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_upload_manually, container, false)
        // Any exception in setup, such as missing arguments or a null industry type, is swallowed
        // here, leaving a partly set up screen.
        init()
        return fragmentView
    }


    /**
     * The order matters: views are bound before clicks attaches to them, and arguments, services
     * and the token must exist before getUploadedFiles sends its request.
     */
    private fun init() {
        try {
            bindviews()
            getBindlesData()
            createObjects()
            clicks()
            getUploadedFiles()
        } catch (ex: Exception) {
        }
    }

    private fun getUploadedFiles() {
        // The match is by substring, while getPermissions and uploadFilesRequest need an exact
        // match; if neither branch fits, no request is sent.
        when {
            industryType!!.contains(Constants.insurance) -> {
                volleyService!!.getDataVolley(
                    RequestType.StringRequest,
                    Urls.insuranceContractDetailUrl + contractId + "/",
                    token!!
                )
            }
            industryType!!.contains(Constants.inspection) -> {
                volleyService!!.getDataVolley(
                    RequestType.StringRequest,
                    Urls.inspectionContractDetailUrl + contractId + "/",
                    token!!
                )
            }
        }
    }

    /**
     * Kept after parsing because uploadFilesRequest builds its upload URL from data.contract, so
     * uploads need a successful detail fetch first.
     */
    var mdInsuranceContract: MDInsuranceContract? = null
    var mdInspectionContract: MDInspectionContract? = null
    var data: MDInsuranceContract? = null

    override fun notifySuccess(type: RequestType?, response: String?, url: String, statusCode: Int?) {
        try{
            val liProgress = requireView().findViewById<View>(R.id.liPregress)
            liProgress?.visibility = View.GONE
            // The response is routed by rebuilding each detail URL and comparing it with the
            // request URL.
            if (url == Urls.insuranceContractDetailUrl + contractId + "/") {
                mdInsuranceContract = Gson().fromJson(response, MDInsuranceContract::class.java)
                // A null data or file list throws here and is swallowed by the catch, leaving the
                // list unchanged.
                filesArray = mdInsuranceContract!!.data!!.insurance_files
                setAdapter()
                Log.d("files",response!!)

            }
            if (url == Urls.inspectionContractDetailUrl + contractId + "/") {
                mdInspectionContract = Gson().fromJson(response, MDInspectionContract::class.java)
                filesArray = mdInspectionContract!!.data!!.inspection_files
                Log.d("responseOfInsurance",response!!)
                setAdapter()
            }
        }catch (ex:Exception){

        }

    }

    private fun clicks() {
        liUploadFiles?.setOnClickListener {
            AddAttachmentsDialog(requireContext(),this).openDialog();
        }
    }

    /**
     * Appends one row per attachment. For example, two server files after a cleared list give two
     * rows and a new adapter; zero files show the no-data layout and leave the current adapter in
     * place.
     */
    private fun setAdapter() {
        for (i in filesArray!!.indices) {
            val filesModel = FilesModel()
            filesModel.fileName = filesArray!![i].file_name
            filesModel.filePath = filesArray!![i].filePath
            // A null size throws partway through the loop, and rows added before it stay in the
            // list.
            filesModel.fileSize = filesArray!![i].fileSize!!
            filesArrayList!!.add(filesModel)
        }
        if (filesArrayList!!.size > 0) {
            val adapter = AdapterAttachment(requireContext(), filesArrayList!!,this)
            val layoutManager: RecyclerView.LayoutManager =
                LinearLayoutManager(requireContext())
            rv_attachment?.layoutManager = layoutManager
            rv_attachment?.adapter = adapter
            li_nodata_lay?.hide()
        } else {
            li_nodata_lay?.show()
        }
    }

    private fun bindviews() {
        liProgress = fragmentView.findViewById(R.id.liProgress)
        li_nodata_lay = fragmentView.findViewById(R.id.li_nodata_lay)
        rv_attachment = fragmentView.findViewById(R.id.rv_attachment)
        liUploadFiles = fragmentView.findViewById(R.id.liUploadFiles)
    }

    /**
     * Runs inside init's try, so requireArguments failing on a fragment without arguments stops
     * the rest of setup.
     */
    private fun getBindlesData() {
        val bundle = requireArguments()
        contractId = bundle.getInt(Constants.CONTRACT_ID)
        industryType = bundle.getString(Constants.industryType)

    }


    private fun createObjects() {
        volleyPlusService = VolleyPlusService(this, requireContext())
        token = getStringFromLoginPref(
            requireContext(),
            requireContext(),
            "token"
        )
        volleyService = VolleyService(this, requireContext())
        filesArrayList = ArrayList<FilesModel>()
        selectedFilesPathArray = ArrayList<String>()
    }

    /**
     * The success toast appears before the download call; any exception from the call, including a
     * null path or name, shows the failure message instead.
     */
    override fun onItemClick(position: Int) {
        val filesModel: FilesModel? = filesArrayList!![position]
        try{

            requireContext().showSuccessMessage(requireContext().getString(R.string.download_started))
            StaticFunctions.downloadFile(
                filesModel!!.filePath!!,
                filesModel!!.fileName!!,
                context
            )

        }catch (ex:Exception){
            requireContext().showErrorMessage(requireContext().getString(R.string.downloading_failed))
        }


    }

    /**
     * These three dialog callbacks only tag the request; the picker opens later from
     * permissionGranted with the same tag.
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

    /**
     * The fragment must sit in the activity matching its industry type, or the cast throws; a null
     * or unmatched type asks for nothing.
     */
    private fun getPermissions(CallerName : String){
        when {
            industryType.equals(Constants.insurance) -> {
                val activity = context as InsuranceTabsContractActivity
                activity.getPermission(
                    activity,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    this,
                    CallerName)
            }
            industryType.equals(Constants.inspection) -> {
                val activity = context as InspectionTabActivity
                activity.getPermission(
                    activity,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    this,
                    CallerName)
            }

        }
    }

    /**
     * The tag passed to getPermissions comes back here and picks the chooser; an unknown tag does
     * nothing.
     */
    override fun permissionGranted(callerName: String) {
        if(callerName == Constants.GALLERY)
            openGallery()
        else if(callerName == Constants.DOCUMENT)
            StaticFunctions.openFileManager(this, ArrayList())
        else if(callerName == Constants.VIDEO_GALLERY)
            selectVideoFromGallery()
    }

    private fun openGallery(){
        // Up to three photos with nothing preselected; the result comes back through the final
        // else branch of onActivityResult.
        FilePickerBuilder.getInstance()
            .setMaxCount(3)
            .setSelectedFiles(java.util.ArrayList<String>())
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }


    private fun selectVideoFromGallery(){
        val intent = Intent()
        intent.setTypeAndNormalize("video/*")
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(
            Intent.createChooser(intent, this.getString(R.string.label_select_video)),
            Constants.REQUEST_VIDEO_TRIMMER
        )
    }



    /**
     * resultCode is not checked, only whether data is present. Each pick clears earlier paths, so
     * a batch holds one pick's files.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (selectedFilesPathArray!!.size > 0)
                selectedFilesPathArray!!.clear()
            if (requestCode == Constants.REQUEST_CODE_DOC) {
                upload(data, Constants.DOCUMENT)
            } else if (requestCode == Constants.REQUEST_VIDEO_TRIMMER) {
                startTrimActivity(data.data!!)
            }else if(requestCode == Constants.TRIM_VIDEO_SUCCESS) {
                parseTrimmedVideo(data)
            }
            else {
                upload(data, Constants.IMAGE)
            }
        }

    }

    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(context, VideoTrimmerActivity::class.java)
        intent.putExtra(Constants.EXTRA_VIDEO_PATH, TrimmerUtils.getPath(context, uri))
        // Started for a result so the trimmed path reaches onActivityResult as TRIM_VIDEO_SUCCESS.
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
    }

    private fun parseTrimmedVideo(data: Intent){
        // The trimmer returns a single path, so this batch has one upload.
        selectedFilesPathArray!!.add(data.extras!!.get(Constants.EXTRA_VIDEO_PATH) as String)
        uploadFilesRequest()
    }

    private fun upload(
        data: Intent,
        attachmentType: String?
    ) {
        // Anything other than IMAGE is read as a document pick from SELECTED_DOCS.
        if (attachmentType == Constants.IMAGE) {
            selectedFilesPathArray!!.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS")!!)
            uploadFilesRequest()
        } else {
            selectedFilesPathArray!!.addAll(data.getStringArrayListExtra("SELECTED_DOCS")!!)
            uploadFilesRequest()
        }
    }

    /**
     * Sends one request per path to the same contract URL. For example, three photos give three
     * requests, and the batch ends when three callbacks have been counted.
     */
    private fun uploadFilesRequest() {
        if (selectedFilesPathArray!!.size > 0) {
            if (industryType!! == Constants.insurance) {
                for (i in selectedFilesPathArray!!.indices) {
                    liProgress?.visibility = View.VISIBLE
                    val addAttachments =
                        requireView().findViewById<LinearLayout>(R.id.liAddAttachments)
                    addAttachments?.visibility = View.GONE
                    volleyPlusService!!.uploadMediaRequest(
                        Urls.contractInsurancePolicyCopyUpload + mdInsuranceContract!!.data!!.contract + "/",
                        selectedFilesPathArray!![i], token!!
                    )
                }
            } else if (industryType!! == Constants.inspection) {
                for (i in selectedFilesPathArray!!.indices) {
                    liProgress?.visibility = View.VISIBLE
                    val addAttachments =
                        requireView().findViewById<LinearLayout>(R.id.liAddAttachments)
                    addAttachments?.visibility = View.GONE
                    volleyPlusService!!.uploadMediaRequest(
                        Urls.contractInspectionFilesUpload + mdInspectionContract!!.data!!.contract + "/",
                        selectedFilesPathArray!![i], token!!
                    )
                    Log.d(
                        "urlInspection",
                        Urls.contractInspectionFilesUpload + mdInspectionContract!!.data!!.contract + "/"
                    )
                }
            }
        }
    }
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        try {
            // The first callback hides the progress view and restores the add button; later
            // callbacks skip this.
            if (liProgress!!.visibility == View.VISIBLE) {
                liProgress!!.visibility = View.GONE
                val addAttachments =
                    requireView().findViewById<LinearLayout>(R.id.liAddAttachments)
                addAttachments?.visibility = View.VISIBLE
            }
            uploadSuccessCount++
            if (uploadSuccessCount == selectedFilesPathArray!!.size) {
                requireContext().showSuccessMessage(getString(R.string.files_added_success))
                clearSelectedItems()
                getUploadedFiles()
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        // A failed upload is dropped from the expected total so the batch can still complete.
        liProgress?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.liAddAttachments)?.visibility = View.VISIBLE
        // This removes the last path, not necessarily the failed one, which lowers the expected
        // total by one. For three uploads where the first fails, the size becomes 2, the count is
        // 0, and the two later successes end the batch.
        if (selectedFilesPathArray!!.size > 0)
            selectedFilesPathArray!!.removeAt(selectedFilesPathArray!!.size - 1)
        // When the failure is the last callback, the earlier successes already match the reduced
        // size, so the batch ends here without the success message.
        if (uploadSuccessCount == selectedFilesPathArray!!.size) {
            clearSelectedItems()
            getUploadedFiles()
        }
        showVolleyPlusErrorBody(null)
    }

    /**
     * Clearing filesArrayList is what lets the refetch rebuild the rows without duplicates.
     */
    private fun clearSelectedItems() {
        selectedFilesPathArray!!.clear()
        uploadSuccessCount = 0
        filesArrayList!!.clear()
    }


}
