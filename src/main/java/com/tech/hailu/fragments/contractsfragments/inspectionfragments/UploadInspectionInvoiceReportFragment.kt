/*
 * Lists the files attached to one contract report and uploads new ones to it. On creation it reads
 * the arguments, builds the request services and fetches the file list; notifySuccess turns the
 * reply's "detail" array into FilesModel rows for the RecyclerView. Adding files goes from the
 * dialog, through a permission request on the host activity, to a picker; onActivityResult gathers
 * the chosen paths, sending videos through the trimmer first. uploadFilesRequest sends one media
 * request per path, and notifyMediaSuccess counts the replies; once every path in the batch has
 * succeeded, it clears both lists and fetches the file list again.
 */
package com.tech.hailu.fragments.contractsfragments.inspectionfragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.inspection.InspectionReportActivity
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.adapters.AdapterAttachment
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.AddAttachmentsDialog
import com.tech.hailu.interfaces.Communicator.IQuotationRoom
import com.tech.hailu.interfaces.Communicator.IRunTimePermissions
import com.tech.hailu.interfaces.Communicator.IUploadAttachment
import com.tech.hailu.interfaces.Communicator.IVolleResult
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.FilesModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import org.json.JSONArray
import org.json.JSONObject

class UploadInspectionInvoiceReportFragment : BaseFragment(), IQuotationRoom, IUploadAttachment,
  IRunTimePermissions, VolleyPlusCommunicator,
  IVolleResult {

  private var rv_attachment: RecyclerView? = null
  private var li_nodata_lay: LinearLayout? = null
  /**
   * Rows shown by the adapter; notifySuccess only appends, so the list must be cleared before a
   * re-fetch or rows repeat.
   */
  private var filesArrayList: java.util.ArrayList<FilesModel>? = null
  private var progressBar: ProgressBar? = null
  private var volleyService: VolleyService? = null
  private var contractId: Int? = null
  private var senderId: Int? = null
  private var receiverId: Int? = null
  private var reportType: String? = null
  private var mContext: Context? = null
  /**
   * Local paths of the current upload batch; its size is the target that uploadSuccessCount must
   * reach.
   */
  private var selectedFilesPathArray: ArrayList<String>? = null
  private var volleyPlusService:VolleyPlusService? = null
  private var token:String? = null
  private var liUploadFiles:LinearLayout? = null
  /**
   * Uploads in the current batch that returned a "detail" string; reset at the start of each
   * picker result and in clearSelectedItems.
   */
  private var uploadSuccessCount = 0


  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
      val view = inflater.inflate(R.layout.fragment_upload_manually, container, false)
     init(view)
      return view
  }

  /**
   * Order matters: mContext is already set by onAttach, and manualFilesRequest needs the
   * arguments, token and volleyService set by the two calls before it.
   */
  private fun init(view: View) {
      bindviews(view)
      getBindlesData()
      createObjects()
      clicks()
      manualFilesRequest()
  }

  /**
   * The URL depends on reportType: "auditReport" and "certificationReport" each use their own base
   * plus the contract id, while any other value, null included, becomes a path segment, e.g.
   * reportType "x" with contractId 7 gives inspectionReportFilesUrl + "x/7/". The reply arrives in
   * notifySuccess or notifyError.
   */
  private fun manualFilesRequest() {
      var url:String? = null
      if(StaticFunctions.isNetworkAvailable(mContext!!)) {
          progressBar?.show()
          if(reportType == "auditReport"){
               url = Urls.auditReportFilesUrl + "${contractId}/"
              volleyService!!.getDataVolley(
                  RequestType.StringRequest,
                  url,
                  token!!
              )
          }else if(reportType == "certificationReport"){
              url = Urls.certificationReportFilesUrl + "${contractId}/"
              volleyService!!.getDataVolley(
                  RequestType.StringRequest,
                  url,
                  token!!
              )
          }
          else {
              url = Urls.inspectionReportFilesUrl + "${reportType}/${contractId}/"
              volleyService!!.getDataVolley(
                  RequestType.StringRequest,
                  url,
                  token!!
              )
          }
      }
      else{
          val message = mContext!!.resources.getString(R.string.no_internet)
          showErrorMessage(mContext!!,message)
      }
      // When there is no network, url was never assigned, so the string "null" is logged.
      Log.d("Filesurl", url.toString())
  }

  private fun getBindlesData() {
      // Missing int arguments default to 0, so requests then use contract id 0; a missing
      // REPORT_TYPE leaves null and selects the last URL branch.
      contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
      senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
      receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)
      reportType = requireArguments().getString(Constants.REPORT_TYPE)

  }

  private fun createObjects() {
      volleyPlusService = VolleyPlusService(this, mContext!!)
      // The later token!! calls throw if this preference lookup returned null.
      token = getStringFromLoginPref(mContext!!,mContext!!,"token")
      volleyService = VolleyService(this,mContext!!)
      filesArrayList = ArrayList()
      selectedFilesPathArray = ArrayList()
  }

  //Handle the functionality of OnClick
  private fun clicks() {
        liUploadFiles?.setOnClickListener {
            // The dialog receives this fragment; openPhotoGallery, openFiles and openVideos below
            // are the entry points for its three choices.
            AddAttachmentsDialog(mContext!!,this@UploadInspectionInvoiceReportFragment).openDialog()
        }
  }

  private fun bindviews(view: View?) {
    li_nodata_lay = view!!.findViewById(R.id.li_nodata_lay)
    progressBar =  view.findViewById(R.id.progressbar)
    rv_attachment =  view.findViewById(R.id.rv_attachment)
    liUploadFiles =  view.findViewById(R.id.li_uplord_files)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    mContext = context
  }

  /**
   * Images open full screen; the fragment downloads any other file type, and an exception from the
   * download call or from a null name or path is caught and reported as a failed download.
   */
  override fun onItemClick(position: Int) {
      val model: FilesModel = filesArrayList!![position]
      if (model.fileType == "image") {
          OpenFullScreen(mContext!!, model.filePath!!)
      }
      else {
          try {
              val message = getString(R.string.download_started)
              showSuccessMessage(requireContext(),message)
              StaticFunctions.downloadFile(model.filePath!!, model.fileName!!, mContext)
          } catch (e: Exception) {
              val error = getString(R.string.downloading_failed)
              showErrorMessage(requireContext(),error)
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
     * The cast requires the fragment to be hosted by InspectionReportActivity, or it throws
     * ClassCastException. The caller string is handed back in permissionGranted to choose the
     * picker.
     */
    private fun getPermissions(caller:String) {
      val operation = mContext as InspectionReportActivity
      operation.getPermission(
          operation,
          arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
          this,
          caller
      )
  }

  /**
   * Any caller name other than the three constants does nothing.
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
     * The result returns with REQUEST_VIDEO_TRIMMER, and onActivityResult passes its uri to the
     * trimmer.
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

  //Image and File Picker
  private fun openGallery() {
      // At most three photos per pick, starting with none preselected.
      val maxCount = 3
      FilePickerBuilder.instance
          .setMaxCount(maxCount)
          .setSelectedFiles(ArrayList())
          .setActivityTheme(R.style.FilePickerTheme)
          .pickPhoto(this)
  }

  /**
   * Only a non-null data is checked, and resultCode is ignored. Each result starts a fresh batch,
   * and any request code not matched below is treated as a photo picker result.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      if (data != null) {

          if (selectedFilesPathArray!!.size > 0) {
              selectedFilesPathArray!!.clear()
          }
          uploadSuccessCount = 0
                  if (requestCode == Constants.REQUEST_CODE_DOC) {
                      upload(data, Constants.DOCUMENT)
                  }
                  else if (requestCode == Constants.REQUEST_VIDEO_TRIMMER) {
                      // Throws if the chooser returned no uri.
                      startTrimActivity(data.data!!)
                  } else if (requestCode == Constants.TRIM_VIDEO_SUCCESS) {
                      parseTrimmedVideo(data)
                  }
                  else {
                      upload(data,Constants.IMAGE)
                  }
          }
      }



  /**
   * The extra key depends on the type: "SELECTED_PHOTOS" for images, "SELECTED_DOCS" otherwise; a
   * missing extra throws at !!.
   */
  private fun upload(data: Intent, attachmentType: String?) {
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
     * It sends every path at once without waiting for replies, and all of them go to the same URL,
     * chosen as in manualFilesRequest but from the upload bases. An empty batch sends nothing, but
     * the progress bar is still shown.
     */
    private fun uploadFilesRequest() {
        progressBar?.show()
        var url:String? = null
        if(selectedFilesPathArray!!.size > 0){
            for (i in 0 until selectedFilesPathArray!!.size){
                if(reportType == "auditReport") {
                    url = Urls.uploadAuditReportFilesUrl + "${contractId}/"
                    volleyPlusService!!.uploadMediaRequest(url, selectedFilesPathArray!![i],token!!)

                }else if(reportType == "certificationReport"){
                    url = Urls.uploadCertificationReportFilesUrl + "${contractId}/"
                    volleyPlusService!!.uploadMediaRequest(url, selectedFilesPathArray!![i],token!!)
                }
                else {
                    url = Urls.uploadInspectionReprtFilesUrl + "${reportType}/${contractId}/"
                    volleyPlusService!!.uploadMediaRequest(url, selectedFilesPathArray!![i],token!!)
                }
            }
        }
    }

    private fun parseTrimmedVideo(data: Intent) {
        // The trimmer returns the trimmed file path under EXTRA_VIDEO_PATH; this single path is
        // the whole batch.
        val mediaPath = data.extras!![Constants.EXTRA_VIDEO_PATH] as String
        selectedFilesPathArray!!.add(mediaPath)
        uploadFilesRequest()
    }

    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(mContext, VideoTrimmerActivity::class.java)
        intent.putExtra(Constants.EXTRA_VIDEO_PATH, TrimmerUtils.getPath(mContext, uri))
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
    }

    /**
     * Handles the file-list reply. An empty "detail" array shows the no-data layout; otherwise
     * each entry becomes a FilesModel, and the list view is shown.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
      try {
          val resultObj = JSONObject(response)
          val detailsArray = resultObj.getJSONArray("detail")
          if (detailsArray.length() == 0){
              li_nodata_lay?.show()
              rv_attachment?.hide()
          }
          for(i in 0 until detailsArray.length()){
              li_nodata_lay?.hide()
              rv_attachment?.show()
              val model = FilesModel()
              val detailObject = detailsArray.getJSONObject(i)
              val filePath = detailObject.getString("filePath")
              val filename = detailObject.getString("file_name")
              val fileSize = detailObject.getInt("fileSize")
              detailObject.getBoolean("is_deleted")
              model.fileName = filename
              model.fileSize = fileSize.toDouble()
              model.filePath = filePath
              // The type comes from a substring test on the whole path, e.g. "/files/scan.png"
              // gives "image" and "/files/report.pdf" gives "file".
              if (filePath.contains("jpg") || filePath.contains("png") || filePath.contains("jpeg") || filePath.contains(
                      "tif"
                  ) || filePath.contains("gif")
              ) model.fileType = "image" else model.fileType = "file"
              filesArrayList!!.add(model)
          }
          // A new adapter is built on the full list each time, not updated in place.
          setAdapter()
        progressBar?.hide()
      }catch (e:Exception){
          e.printStackTrace()
      }
  }

    /**
     * A failed upload is not counted, so the completion step in notifyMediaSuccess does not run
     * for that batch.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        showVolleyPlusErrorBody(volleyError)
        progressBar?.hide()
    }

    /**
     * A reply without a string "detail" throws, the exception is swallowed, and the count is not
     * incremented. With a batch of 3, only the third counted reply shows the message and
     * re-fetches.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        try {
            responseObj.getString("detail")
            uploadSuccessCount++
            if(uploadSuccessCount == selectedFilesPathArray!!.size){
            val message = getString(R.string.files_added_success)
            showSuccessMessage(mContext!!,message)
            // This clears filesArrayList before the re-fetch, because notifySuccess appends and
            // the old rows would otherwise appear twice.
            clearSelectedItems()
            manualFilesRequest()
            progressBar?.hide()
            }
        }
        catch (ignored:Exception){

        }
    }

    /**
     * Handles errors from the file-list fetch; upload errors arrive in notifyMediaError instead.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
        progressBar?.hide()
    }

    private fun setAdapter() {
        val attachmentAdapter =  AdapterAttachment(
            mContext!!, filesArrayList,this)
        rv_attachment?.layoutManager = LinearLayoutManager(context)
        rv_attachment?.adapter = attachmentAdapter
    }

  /**
   * Resets both the pending batch and the displayed rows, so only a following manualFilesRequest
   * repopulates the list.
   */
  private fun clearSelectedItems() {
      selectedFilesPathArray!!.clear()
      uploadSuccessCount = 0
      filesArrayList!!.clear()
  }
}
