/*
 * Lets the user attach photos, documents or a trimmed video to a new quotation, uploads each
 * picked file at once, and lists the uploaded files in a horizontal list. A tap on either add area
 * opens a bottom sheet. Each option asks the host activity for storage permission, and
 * permissionGranted then opens the photo picker, the file manager or a video chooser.
 * onActivityResult gathers the picked paths into docPathsArray, uploadAttachmentsVolleyRequest
 * sends one media request per path, and notifyMediaSuccess turns each reply into an entry of the
 * shared attachmentsArr. Save hands attachmentsArr to CreateNewQuotationsActivity and then asks it
 * to publish. onAttach sets mContext before onCreateView runs, and createObjects relies on that
 * order.
 */
package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.adapters.AdapterQuotationAttachments
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.AttachmentsModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError
import org.json.JSONObject

/**
 * The fragment is passed as the callback target to both request services, to the attachments
 * adapter and to the host's permission request, so their results come back through the overrides
 * below.
 */
class AttachmentsFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IEditInfo,
    Communicator.IRunTimePermissions, VolleyPlusCommunicator {

    private var mContext: Context? = null
    /**
     * Local paths of the latest pick only: each fetch method clears it before filling it. Its size
     * is checked against mediaLimit by the add buttons and the photo picker.
     */
    lateinit var docPathsArray: ArrayList<String>
    lateinit var volleyService: VolleyService
    var volleyPlusService: VolleyPlusService? = null
    private var miniLoadingProgress: ProgressBar? = null

    lateinit var addAttachmentsAdapter: AdapterQuotationAttachments
    lateinit var ivAddAttachments: LinearLayout
    lateinit var attachmentsRv: RecyclerView
    private var tvAttachmentTxt: TextView? = null
    lateinit var liAddAttachment: LinearLayout
    lateinit var token: String
    /**
     * The photo picker gets the remainder as its maximum: with 3 paths in docPathsArray it may
     * return at most 9 - 3 = 6 photos.
     */
    private val mediaLimit: Int = 9

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // bindViews must run before clicks and setBar, because those read lateinit and nullable
        // view fields that bindViews assigns.
        val view = inflater.inflate(R.layout.layout_quotation_attachement, container, false)
        miniLoadingProgress=view.findViewById<ProgressBar>(R.id.mini_loading)
        createObjects()
        bindViews(view)
        clicks(view)
        setBar()
        return view
    }


    companion object {
        /**
         * Set to true by showProgress once an upload starts.
         */
        var isFileAttached: Boolean? = false
        /**
         * Held in the companion, so every instance shares one list. createObjects replaces it with
         * an empty list each time a view is created, and the host receives this same list on Save.
         */
        lateinit var attachmentsArr: ArrayList<AddProductTradeModel>
    }

    private fun createObjects() {
        attachmentsArr = arrayListOf()
        docPathsArray = arrayListOf()
        // Both services take this fragment as the callback target and need mContext, which is
        // non-null only after onAttach.
        volleyService = VolleyService(this, mContext!!)
        volleyPlusService = VolleyPlusService(this, mContext!!)
        // The login token is read once here and sent with every upload request.
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
    }

    private var btnBack: ImageButton?=null
    private var tvHeaderTxt: TextView?=null
    private var tvSave: TextView?=null
    private var btn_retry: Button? =null
    private var li_noInternet: LinearLayout? =null

    private fun clicks(view: View) {

        // Both add areas open the same dialog, and taps do nothing once the latest pick holds
        // mediaLimit paths.
        liAddAttachment.setOnClickListener {
            if (docPathsArray.size < mediaLimit) {
                openAttachmentDialog()
            }
        }
        ivAddAttachments.setOnClickListener {
            if (docPathsArray.size < mediaLimit) {
                openAttachmentDialog()
            }
        }
        btnBack?.setOnClickListener {
            (context as CreateNewQuotationsActivity). navigateBack()
        }


        // Publishing needs a network connection. The attachments are handed to the host first,
        // then publishing is requested, and the mini spinner is shown.
        tvSave!!.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(requireContext())) {
                (mContext as CreateNewQuotationsActivity).returnAttachments(attachmentsArr)
                (mContext as CreateNewQuotationsActivity).publishQuotationRequest()
                show(miniLoadingProgress!!)

            } else {
               // With no network, the offline panel is shown and Retry is wired to do the same
               // hand-over and publish once a connection exists. Each tap on Save sets a new
               // listener that replaces the old one.
               li_noInternet?.visibility = View.VISIBLE
                btn_retry?.setOnClickListener {
                    if (StaticFunctions.isNetworkAvailable(requireContext())) {
                        li_noInternet?.visibility = View.GONE
                        (mContext as CreateNewQuotationsActivity).returnAttachments(attachmentsArr)
                        (mContext as CreateNewQuotationsActivity).publishQuotationRequest()
                    }
                }
            }
        }
    }

    /**
     * callerName is passed through the host's permission request and comes back in
     * permissionGranted, where it decides which picker opens.
     */
    private fun checkPermissions(callerName: String) {
        val permissionsRequired =
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        (mContext as CreateNewQuotationsActivity).getPermission(
            mContext as CreateNewQuotationsActivity,
            permissionsRequired, this, callerName
        )

    }

    /**
     * Reuses the profile-picture options layout and relabels its rows. The take-photo row requests
     * DOCUMENT, the gallery row requests GALLERY, and the record-video row, made visible here,
     * requests VIDEO_GALLERY.
     */
    private fun openAttachmentDialog() {
        val dialog = BottomSheetDialog(mContext!!)
        dialog.setContentView(R.layout.layout_profile_picture_option)

        val title = dialog.findViewById<TextView>(R.id.tvTitle)!!
        val attachmentTxt = dialog.findViewById<TextView>(R.id.attachmentText)!!
        val fileTypeImage = dialog.findViewById<ImageView>(R.id.fileTypeImage)!!
        val photoTxt = dialog.findViewById<TextView>(R.id.photoText)!!
        val photoImage = dialog.findViewById<ImageView>(R.id.photoImage)!!
        val layoutGallery =
            dialog.findViewById<LinearLayout>(R.id.li_chooseFromGallery)!!
        val layoutTakePhoto =
            dialog.findViewById<LinearLayout>(R.id.li_takephoto)!!
        val layoutRecordVideo =
            dialog.findViewById<LinearLayout>(R.id.li_recordVideo)!!
        title.text = getString(R.string.attachment)
        layoutRecordVideo.visibility = View.VISIBLE
        attachmentTxt.text = getString(R.string.attachment)
        Glide.with(this).load(
            resources.getIdentifier(
                R.drawable.ic_attachments_doc.toString(),
                "drawable",
                mContext!!.packageName
            )
        ).into(fileTypeImage)
        photoTxt.text = getString(R.string.photo)
        Glide.with(this).load(
            resources.getIdentifier(
                R.drawable.ic_attachments_gallery.toString(),
                "drawable",
                mContext!!.packageName
            )
        ).into(photoImage)
        // Each row dismisses the sheet right after it asks for permission, so the picker opens
        // only after the permission callback.
        layoutTakePhoto.setOnClickListener {
            checkPermissions(Constants.DOCUMENT)
            dialog.dismiss()
        }

        layoutGallery.setOnClickListener {
            checkPermissions(Constants.GALLERY)
            dialog.dismiss()
        }
        layoutRecordVideo.setOnClickListener {
            checkPermissions(Constants.VIDEO_GALLERY)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Hides the add area while uploads run.
     */
    private fun showProgress() {
        isFileAttached = true
        show(miniLoadingProgress!!)
        hide(liAddAttachment)
    }

    /**
     * Upload callbacks can arrive after the view is gone, so this checks view and looks the list
     * and empty-state text up again instead of using the bound fields.
     */
    private fun hideProgress() {
        if (miniLoadingProgress != null && view != null) {
           if ( view!!.findViewById<RecyclerView>(R.id.rv_attachment)!=null){
               val rv: RecyclerView? =view!!
                   .findViewById<RecyclerView>(R.id.rv_attachment)
               rv!!.visibility=View.VISIBLE
           }
            if (view!!.findViewById<TextView>(R.id.add_attachment)!=null){
                val tv: TextView? =view!!
                    .findViewById<TextView>(R.id.add_attachment)
                tv!!.visibility=View.GONE
            }
            hide(miniLoadingProgress!!)
        }
    }

    /**
     * The picker starts with no files preselected. Its picked paths are read from the
     * SELECTED_PHOTOS extra in fetchAttachedGalleryFiles.
     */
    private fun openGallery() {
        FilePickerBuilder.getInstance()
            .setMaxCount(mediaLimit - docPathsArray.size)
            .setSelectedFiles(ArrayList())
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }

    /**
     * The chooser uses REQUEST_VIDEO_TRIMMER as its request code, so a chosen video goes to
     * startTrimActivity instead of straight to upload.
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
     * Turns the content Uri into a file path with TrimmerUtils.getPath before launching the
     * trimmer. The trimmer's result comes back under TRIM_VIDEO_SUCCESS and carries the trimmed
     * path in EXTRA_VIDEO_PATH.
     */
    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(context, VideoTrimmerActivity::class.java)
        intent.putExtra(Constants.EXTRA_VIDEO_PATH, TrimmerUtils.getPath(context, uri))
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)

    }

    private fun bindViews(view: View) {
        // This reassigns the spinner that onCreateView already looked up.
        miniLoadingProgress=view.findViewById(R.id.mini_loading)
        ivAddAttachments = view.findViewById(R.id.add_attachmentsLayout)
        liAddAttachment = view.findViewById(R.id.liAddAttachment)
        attachmentsRv = view.findViewById(R.id.rv_attachment)
        tvAttachmentTxt = view.findViewById(R.id.add_attachment)
        btnBack=view.findViewById(R.id.btnBack)
        tvHeaderTxt=view.findViewById(R.id.tvHeaderTxt)
        tvSave=view.findViewById(R.id.tvSave)
        btn_retry=view.findViewById(R.id.btn_retry)
        li_noInternet=view.findViewById(R.id.li_noInternet)
    }


    private fun setBar() {
        tvHeaderTxt!!.text = getString(R.string.attachment)
        tvSave!!.text = getString(R.string.publish)


    }


    /**
     * The document and photo branches need RESULT_OK and non-null data. The chooser and trimmer
     * branches are matched by request code and a non-null data check.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 234 is the result code of the document picker
        if (resultCode == Activity.RESULT_OK &&
            requestCode == Constants.REQUEST_CODE_DOC &&
            data != null
        ) {
            tvAttachmentTxt!!.visibility = View.GONE
            attachmentsRv.visibility = View.VISIBLE
            fetchAttachedFiles(data)
        } else if (resultCode == Activity.RESULT_OK &&
            requestCode == Constants.GALLERY_SUCCESS_CODE &&
            data != null
        ) {
            tvAttachmentTxt!!.visibility = View.GONE
            attachmentsRv.visibility = View.VISIBLE
            fetchAttachedGalleryFiles(data)
        } else if (requestCode == Constants.REQUEST_VIDEO_TRIMMER) {
            if (data != null) {
                startTrimActivity(data.data!!)
            }

        } else if (requestCode == Constants.TRIM_VIDEO_SUCCESS && data != null) {
            // Backing out of the trimmer gives no data.
            tvAttachmentTxt!!.visibility = View.GONE
            attachmentsRv.visibility = View.VISIBLE
            fetchAttachedGalleryVideo(data!!)
        }
    }

    /**
     * If the SELECTED_DOCS extra is missing, the !! throws NullPointerException. An empty list
     * sends no upload.
     */
    private fun fetchAttachedFiles(data: Intent) {
        docPathsArray.clear()
        docPathsArray.addAll(
            data.getStringArrayListExtra(
                "SELECTED_DOCS"
            )!!
        )

        if (docPathsArray.size > 0) {
            uploadAttachmentsVolleyRequest()
        }
    }

    /**
     * The extra is read again on each pass. AttachmentsModel only carries each path into
     * docPathsArray, so three picked photos give three paths and three uploads.
     */
    private fun fetchAttachedGalleryFiles(data: Intent) {
        docPathsArray.clear()

        for (i in 0 until data.getStringArrayListExtra("SELECTED_PHOTOS")!!.size) {
            val attachmentsModel = AttachmentsModel()
            attachmentsModel.photoPath =
                (data.getStringArrayListExtra("SELECTED_PHOTOS"))!![i]
            docPathsArray.add(attachmentsModel.photoPath)
        }

        if (docPathsArray.size > 0) {
            show(miniLoadingProgress!!)
            uploadAttachmentsVolleyRequest()
        }
    }

    /**
     * The trimmed video's path comes from the trimmer's extras. A result without extras, or
     * without that key, throws at the !!.
     */
    private fun fetchAttachedGalleryVideo(data: Intent) {
        docPathsArray.clear()
        val bundle = data.extras!!
        val path = bundle[Constants.EXTRA_VIDEO_PATH] as String?
        docPathsArray.add(path!!)
        if (docPathsArray.size > 0) {
            show(miniLoadingProgress!!)
            uploadAttachmentsVolleyRequest()
        }
    }


    /**
     * One request goes out per path, and every request uses the same URL ending in "0/". Each
     * reply is matched by that URL, so two picked photos give two requests and, if both succeed,
     * two new list entries.
     */
    private fun uploadAttachmentsVolleyRequest() {

        showProgress()
        for (item in docPathsArray.indices) {
            volleyPlusService!!.uploadMediaRequest(
                Urls.urlUploadFiles + "0/", docPathsArray[item], token
            )
        }
    }


    /**
     * The spinner is hidden on the first reply, even while other uploads of the same batch are
     * still pending.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        hideProgress()
        when (url) {
            Urls.urlUploadFiles + "0/" -> {
                // The reply's data.id and data.file_name become the entry's productId and
                // productName. A reply without them throws inside the try, the empty catch drops
                // it, and nothing is added.
                try {
                    Log.d("detail", responseObj.toString())
                    val dataObj = responseObj.getJSONObject("data")
                    val attachmentsModel = AddProductTradeModel()
                    attachmentsModel.productId =dataObj.getInt("id")
                    attachmentsModel.productName =dataObj.getString("file_name")
                    attachmentsArr.add(attachmentsModel)
                    // A new adapter is built over the shared list after every successful upload.
                    bindAttachmentsAdapter()

                } catch (e: Exception) {
                }}
        }
    }
    /**
     * A failed upload adds nothing to attachmentsArr. It logs the error, shows the error body and
     * a generic message, and then hides the spinner.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        when (url) {
            Urls.urlUploadFiles + "0/" -> {
                Log.d("mediaerror", volleyError.toString())
                showVolleyPlusErrorBody(volleyError)
                showErrorMessage(requireContext(), getString(R.string.something_went_wrong))
                hideProgress()
            }
        }
    }

    private fun bindAttachmentsAdapter() {
        // Returns early when the view is already destroyed, so a late upload reply still adds its
        // entry to attachmentsArr but touches no views.
        if (view == null) return
        view!!.findViewById<TextView>(R.id.add_attachment)?.let { hide(it) }
        view!!.findViewById<RecyclerView>(R.id.rv_attachment)?.let { show(it) }
        // "Products" is passed as the adapter's type, and this fragment receives its delete and
        // edit callbacks.
        addAttachmentsAdapter =
            AdapterQuotationAttachments(mContext!!, attachmentsArr, this, "Products")
        attachmentsRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        attachmentsRv.adapter = addAttachmentsAdapter
        addAttachmentsAdapter.notifyDataSetChanged()
    }

    override fun onItemEdit(position: Int) {}

    /**
     * Removes the entry from the shared list only. docPathsArray keeps the paths of the latest
     * pick.
     */
    override fun onItemDelete(position: Int, type: String) {
        attachmentsArr.removeAt(position)
        addAttachmentsAdapter.notifyItemRemoved(position)
        // Rebinds the rows after the removed one so that they pick up their new, shifted
        // positions.
        addAttachmentsAdapter.notifyItemRangeChanged(position, attachmentsArr.size)
        // With the last entry gone, the empty-state text returns and the list is hidden.
        if (attachmentsArr.isEmpty()) {
            tvAttachmentTxt!!.visibility = View.VISIBLE
            attachmentsRv.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored for createObjects and the dialogs, which run after this point.
        mContext = context

    }

    /**
     * Dispatches on the callerName passed to checkPermissions. An unknown name does nothing.
     */
    override fun permissionGranted(callerName: String) {
        when {
            callerName == Constants.GALLERY -> {
                openGallery()
            }
            callerName == Constants.VIDEO_GALLERY -> {
                selectVideoFromGallery()
            }
            callerName == Constants.DOCUMENT -> {
                // The file manager receives docPathsArray along with this fragment.
                StaticFunctions.openFileManager(this, docPathsArray)
            }
        }
    }


}
