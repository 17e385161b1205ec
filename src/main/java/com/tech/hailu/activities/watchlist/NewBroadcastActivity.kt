/*
 * Lets the user compose a watchlist broadcast from a caption, attachments (gallery photos, camera
 * shots, trimmed videos, documents), tagged people, a picked place and a share type, and then send
 * it. Picked files arrive through onActivityResult, are appended to attachmentsArrayList and are
 * shown in rvPictures through AddImageAdapter. Posting takes one of two paths. Without
 * attachments, a single text-post JSON goes out through VolleyService. With attachments, each file
 * is first uploaded through VolleyPlusService; the returned entries build up in
 * uploadedAttachmentsArray, and the media post is sent once their count matches. Picker actions
 * first request runtime permissions, and the grant comes back to permissionGranted under a caller
 * key. onCreate must run createObjects and bindViews before clicks, because the listeners
 * dereference lists and views with !!.
 */
package com.tech.hailu.activities.watchlist

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.bubblesactivities.NewBubblesActivity
import com.tech.hailu.activities.moreactivities.BroadcastFullscreenActivity
import com.tech.hailu.activities.moreactivities.CameraActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.activities.moreactivities.settings.marketing.FormAddCampaignActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.adapters.AddImageAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.ProfilePictureOptionsDialog
import com.tech.hailu.fragments.watchlistFragment.BroadcastVisibilityFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.AttachmentsModel
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import java.io.File
import java.io.Serializable

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the callback target for plain requests (notifySuccess/notifyError), media uploads
 * (notifyMediaSuccess/notifyMediaError), the picture-source dialog (selectFromGallery/openCamera),
 * permission grants (permissionGranted) and attachment taps and deletions
 * (itemClicked/itemDelete).
 */
class NewBroadcastActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IInvite,
        Communicator.IProfilePicture, Communicator.IRunTimePermissions, VolleyPlusCommunicator {
    private var attachmentsAdapter: AddImageAdapter? = null
    /**
     * Holds the files picked for this post, in display and upload order. The same list instance is
     * passed to every AddImageAdapter created here, so the insert positions reported to the
     * adapter are indices into this list. It stays null until createObjects runs.
     */
    private var attachmentsArrayList: ArrayList<AttachmentsModel>? = null
    var btnBack: ImageButton? = null
    var btnPost: Button? = null
    var etCaption: EditText? = null
    var ivAddOptions: ImageView? = null
    var ivPrivacy: ImageView? = null
    var ivSelectDocs: ImageView? = null
    var ivSelectImgs: ImageView? = null
    var ivSelectVideo: ImageView? = null
    var liAddAttachments: LinearLayout? = null
    var liAttachments: LinearLayout? = null
    var liLocationClick: LinearLayout? = null
    var liMentionFriend: LinearLayout? = null
    var liOptionsContainer: LinearLayout? = null
    var liSelectedVisibility: LinearLayout? = null
    var pbBroadcast: ProgressBar? = null
    var rvPictures: RecyclerView? = null
    var token: String? = null
    var tvHeader: TextView? = null
    var tvLocation: TextView? = null
    var tvPrivacy: TextView? = null
    var tv_participants_count: TextView? = null
    /**
     * Collects the JSON entries returned by each upload response. collectMedia clears it before
     * uploading, and its size is compared against attachmentsArrayList to decide when the media
     * post can be sent.
     */
    private var uploadedAttachmentsArray: ArrayList<JSONObject>? = null
    var url: String? = null
    var volleyPlusService: VolleyPlusService? = null
    var volleyService: VolleyService? = null
    /**
     * Set from the "isSettings" extra. When true, a successful post stores the new id for
     * FormAddCampaignActivity and finishes without opening the watchlist tabs.
     */
    var isFromSetting: Boolean? = false
    /**
     * Ids of tagged people, sent as mention_users. bindParticipants replaces the whole list with
     * the picker's result rather than merging into it.
     */
    var tagParticipantsIdArr: ArrayList<Int>? = ArrayList()
    /**
     * Sent as the share_with_employee JSON array in both the text and the media post bodies.
     */
    var shareWithParticipantsIdArr: ArrayList<Int>? = ArrayList()
    /**
     * Sent as share_type in both post bodies; it starts as "public".
     */
    var shareType: String = "public"
    /**
     * Caps the number of attachments. For example, with 6 already attached, the gallery picker is
     * opened with a max count of 9 - 6 = 3.
     */
    private val mediaLimit: Int = 9
    /**
     * Stays empty until a place is picked; the "location" key is added to a post only when this
     * object has entries.
     */
    private var locationObj:JSONObject = JSONObject()

    /**
     * While the visibility fragment is on the back stack, back pops it and restores the compose
     * screen (header, button label, post handler, options bar) instead of closing the activity.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            tvHeader!!.text = getString(R.string.new_broadcast)
            btnPost!!.text = getString(R.string.broadcast)
            // Rebinds the post button to postData, so the button posts again after returning from
            // the visibility screen, whatever handler was attached while it was open.
            btnPost!!.setOnClickListener { postData() }
            btnPost!!.show()
            liOptionsContainer!!.show()
            return
        }
        super.onBackPressed()
    }

    /**
     * Relies on bindViews having run; the views dereferenced with !! here throw if their ids are
     * missing from the layout.
     */
    private fun clicks() {
        btnBack?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        liAddAttachments!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Blocks adding at the limit. With 9 attachments the source dialog is refused;
                // with 8 it opens.
                if (attachmentsArrayList!!.size >= mediaLimit) {
                    showErrorMessage(this@NewBroadcastActivity, "Cannot select more than " + mediaLimit + " images")
                    return
                }
                showImageOptionsDialog()
            }
        })
        ivSelectImgs!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                if (attachmentsArrayList!!.size >= mediaLimit) {
                    showErrorMessage(this@NewBroadcastActivity, "Cannot select more than " + mediaLimit + " images")
                    return
                }
                showImageOptionsDialog()
            }
        })
        ivSelectVideo!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Only read access is requested here; a grant continues in permissionGranted under
                // VIDEO_GALLERY.
                checkPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, Constants.VIDEO_GALLERY)
            }
        })
        ivSelectDocs!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Documents need both read and write storage permissions; a grant opens the file
                // manager from permissionGranted.
                getPermission(this@NewBroadcastActivity, arrayOf<String>(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), this@NewBroadcastActivity, Constants.DOCUMENT)
            }
        })
        liSelectedVisibility?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                openVisilityFragment()
            }
        })
        ivAddOptions?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                openOptionDialog()
            }
        })
        btnPost?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                postData()
            }
        })
        liMentionFriend?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // If people are already tagged, the picker opens in edit mode with the current
                // ids; otherwise it opens empty. Both modes return under addParticipantsResult.
                if (tagParticipantsIdArr!!.size > 0) {
                    editParticipants()
                } else {
                    addParticipants()
                }
            }
        })
        liLocationClick!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // The chosen place comes back under REQUEST_CODE_LOCATION as a Place parcelable
                // and is turned into locationObj in onActivityResult.
                val intent: Intent = Intent(this@NewBroadcastActivity, CurrentLocationActivity::class.java)
                startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
            }
        })
    }

    /**
     * Opens a system chooser for any video type. The picked uri returns under
     * REQUEST_VIDEO_TRIMMER, goes to the trimmer, and the trimmed file path comes back under
     * TRIM_VIDEO_SUCCESS.
     */
    private fun selectVideoFromGallery() {
        val intent: Intent = Intent()
        intent.setTypeAndNormalize("video/*")
        intent.action = "android.intent.action.GET_CONTENT"
        intent.addCategory("android.intent.category.OPENABLE")
        startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_video)), Constants.REQUEST_VIDEO_TRIMMER)
    }

    /**
     * Shows progress and hides the post button before any request, which blocks a second tap while
     * requests are in flight. notifyError, the upload catch block and updateFeed bring the button
     * back. When offline, nothing is hidden and only a message is shown.
     */
    private fun postData() {
        if (StaticFunctions.isNetworkAvailable(this)) {
            pbBroadcast?.show()
            btnPost?.hide()
            if (attachmentsArrayList!!.size > 0) {
                collectMedia()
            } else {
                hitAddTextPostApi()
            }
        } else {
            showErrorMessage(this, resources.getString(R.string.internet))
        }
    }

    /**
     * Starts one asynchronous upload per attachment, in list order. Responses may arrive in any
     * order and are only counted, not matched back to their source file.
     */
    private fun collectMedia() {
        if (attachmentsArrayList!!.size > mediaLimit)
        {
            showErrorMessage(this,"Cannot post more than "+mediaLimit+" images");
            return;
        } else {
            // Clearing first keeps entries left over from an earlier, incomplete attempt from
            // being counted toward this one.
            uploadedAttachmentsArray!!.clear()
            for (i in 0..attachmentsArrayList!!.size - 1) {
                uploadMediaToStorage(attachmentsArrayList!!.get(i).photoPath!!)
            }
        }
    }

    private fun uploadWithRetrofit() {

    }

    /**
     * Wraps a file as a multipart part under the form field "fileToUpload", using the file's own
     * name and a multipart/form-data content type.
     */
    private fun prepareFilePart(filePath: String): MultipartBody.Part {
        val file = File(filePath)
        val body: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData("fileToUpload", file.name, body)
    }

    /**
     * The dialog answers through selectFromGallery or openCamera, each of which asks for
     * permissions before opening its source.
     */
    private fun showImageOptionsDialog() {
        ProfilePictureOptionsDialog(this, this, "Select", false).openDialog()
    }

    /**
     * Limits the picker to the free slots: with 4 attached, at most 5 more can be picked. An empty
     * preselected list is passed, so earlier picks are not shown as selected and the new paths are
     * appended by bindResultImages.
     */
    private fun openGallery() {
        val newList: ArrayList<String?> = ArrayList<String?>()
        FilePickerBuilder.getInstance().setMaxCount(mediaLimit - attachmentsArrayList!!.size)
                .setSelectedFiles(newList).setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(this)
    }

    /**
     * Replaces frameContainer with the visibility fragment and adds it to the back stack, which is
     * how onBackPressed knows to restore the compose screen. Only the button label changes here;
     * the handler stays as it was.
     */
    private fun openVisilityFragment() {
        btnPost?.text = getString(R.string.done)
        liOptionsContainer!!.hide()
        val visibilityFragment: BroadcastVisibilityFragment = BroadcastVisibilityFragment()
        supportFragmentManager.beginTransaction().replace(R.id.frameContainer, visibilityFragment)
                .addToBackStack(BroadcastVisibilityFragment::class.java.name).commit()
        tvHeader!!.text = getString(R.string.visibility)
    }

    /**
     * Shows a small dialog anchored to the bottom-right corner, with a transparent window
     * background. Each entry starts its screen and then dismisses the dialog.
     */
    private fun openOptionDialog() {
        val dialog: Dialog = Dialog(this)
        dialog.setContentView(R.layout.broadcast_options)
        val window: Window = dialog.window!!
        // A colour value of 0 is fully transparent, so only the layout's own drawing shows.
        window.setBackgroundDrawable(ColorDrawable(0))
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        val liCreateProdSer: LinearLayout = dialog.findViewById(R.id.liCreateProdSer)
        val liCreateQut: LinearLayout = dialog.findViewById(R.id.liCreateQut)
        liCreateProdSer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent: Intent= Intent(this@NewBroadcastActivity, AddProductServicesActivity::class.java)
                startActivity(intent)
                dialog.dismiss()

            }
        })
        liCreateQut.setOnClickListener(object : View.OnClickListener {


            override fun onClick(view: View) {
                ActivityNavigator(this@NewBroadcastActivity, CreateNewQuotationsActivity::class.java, "quotation")
                dialog.dismiss()

            }
        })
        dialog.show()
    }

    /**
     * Must run before clicks and before any callback, since the lists and services stay null until
     * here. The token read from login prefs is dereferenced with !! on every request.
     */
    private fun createObjects() {
        if (intent.hasExtra("isSettings")) {
            isFromSetting = intent.getBooleanExtra("isSettings", false)
        }
        attachmentsArrayList = ArrayList<AttachmentsModel>()
        uploadedAttachmentsArray = ArrayList<JSONObject>()
        volleyService = VolleyService(this, this)
        volleyPlusService = VolleyPlusService(this, this)
        token = getStringFromLoginPref(this, this, "token")
    }

    private fun bindViews() {
        tv_participants_count = findViewById(R.id.tv_participants_count)
        liLocationClick = findViewById(R.id.liLocationClick)
        liMentionFriend = findViewById(R.id.liMentionFriend)
        liOptionsContainer = findViewById(R.id.liOptionsContainer)
        etCaption = findViewById(R.id.etCaption)
        btnPost = findViewById(R.id.btnPost)
        liSelectedVisibility = findViewById(R.id.liSelectedVisibility)
        ivAddOptions = findViewById(R.id.ivAddOptions)
        rvPictures = findViewById(R.id.rvPictures)
        btnBack = findViewById(R.id.btnBack)
        pbBroadcast = findViewById(R.id.pbBroadcast)
        ivSelectDocs = findViewById(R.id.ivSelectDocs)
        ivSelectVideo = findViewById(R.id.ivSelectVideo)
        ivSelectImgs = findViewById(R.id.ivSelectImgs)
        liAttachments = findViewById(R.id.liAttachments)
        liAddAttachments = findViewById(R.id.liAddAttachments)
        tvLocation = findViewById(R.id.tvLocation)
        tvHeader = findViewById(R.id.tvHeader)
        tvPrivacy = findViewById(R.id.tvPrivacy)
        ivPrivacy = findViewById(R.id.ivPrivacy)
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }

    /**
     * The order matters: the layout must exist before bindViews, and both lists and views must
     * exist before clicks wires the listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_broadcast)
        setTopBar()
        createObjects()
        bindViews()
        clicks()
    }

    private fun addParticipants() {
        val intent: Intent = Intent(this, NewBubblesActivity::class.java)
        // The extra only marks add mode; no ids are passed along.
        intent.putExtra("addTags", "addTags")
        startActivityForResult(intent, Constants.addParticipantsResult)
    }

    private fun editParticipants() {
        val intent: Intent = Intent(this, NewBubblesActivity::class.java)
        // Passes the current id list so the picker can start with those people selected.
        intent.putExtra("editTags", tagParticipantsIdArr as Serializable)
        startActivityForResult(intent, Constants.addParticipantsResult)
    }

    /**
     * Replaces the tag list with the returned ids and updates the label. For example, 3 ids give
     * "-With 3 people"; an empty list clears the text.
     */
    private fun bindParticipants(intent: Intent) {
        tagParticipantsIdArr = intent.getIntegerArrayListExtra("participantsIdArr")
        if (tagParticipantsIdArr!!.size > 0) {
            tv_participants_count!!.text = "-With " + tagParticipantsIdArr!!.size + " people"
        } else {
            tv_participants_count!!.text = ""
        }
    }

    /**
     * Converts the content uri into a file path with TrimmerUtils.getPath before handing it to the
     * trimmer screen.
     */
    private fun startTrimActivity(uri: Uri) {
        val intent: Intent = Intent(this, VideoTrimmerActivity::class.java)
        intent.putExtra(Constants.EXTRA_VIDEO_PATH, TrimmerUtils.getPath(this, uri))
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
    }

    /**
     * Handles responses for both the text-post and media-post endpoints, matched by substring, and
     * reads the new post id from watchlist.id. When opened from settings, it sets the three feed
     * flags, shows success, stores the id in FormAddCampaignActivity.idOfNewCompaign and finishes;
     * otherwise updateFeed handles the rest.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.urlPostTextToWatchList) || url.contains(Urls.urlMediaPostToWatchList)) {
            val id: Int? = response!!.getJSONObject("watchlist").getInt("id")
            if (isFromSetting!!) {
                putBoolInLoginPref(this, "feedUpdatedAll", true)
                putBoolInLoginPref(this, "feedUpdatedInt", true)
                putBoolInLoginPref(this, "feedUpdatedExt", true)
                showSuccessMessage(this, getString(R.string.broadcasted_successfully))
                FormAddCampaignActivity.idOfNewCompaign = id!!.toInt()
                finish()
            } else {
                updateFeed()
            }
        }
    }

    /**
     * Marks the three feed flags true in login prefs, confirms the post, closes this screen and
     * opens WatchListTabsActivity.
     */
    private fun updateFeed() {
        putBoolInLoginPref(this, "feedUpdatedAll", true)
        putBoolInLoginPref(this, "feedUpdatedInt", true)
        putBoolInLoginPref(this, "feedUpdatedExt", true)
        showSuccessMessage(this, getString(R.string.broadcasted_successfully))
        finish()
        ActivityNavigator(this, WatchListTabsActivity::class.java)
        pbBroadcast?.hide()
        btnPost?.show()
    }

    /**
     * Results without data are ignored. The branch is chosen by requestCode alone; resultCode is
     * not consulted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == Constants.addParticipantsResult) {
                bindParticipants(data)
                Log.d("resultCall", "called in activity")
            } else if (requestCode == Constants.REQUEST_VIDEO_TRIMMER) {
                startTrimActivity((data.data)!!)
            } else if (requestCode == Constants.REQUEST_CODE_DOC) {
                parseDocuments(data)
            } else if (requestCode == Constants.GALLERY_SUCCESS_CODE) {
                bindResultImages(data)
            } else if (requestCode == Constants.REQUEST_CAMERA) {
                parseClickedImg(data)
            } else if (requestCode == Constants.TRIM_VIDEO_SUCCESS) {
                parseTrimmedVideo(data)
            } else if (requestCode == Constants.REQUEST_ATTACHMENTS) {
                resetAttachments(data)
            } else if (requestCode == Constants.REQUEST_CODE_LOCATION) {
                val place: Place = data.getParcelableExtra(Constants.LOCATION)
                // Strips the Maps LatLng text form down to bare coordinates. For example,
                // "lat/lng: (12.5,45.1)" becomes "12.5,45.1" after the replacements and trim.
                val location = place.latLng.toString().replace("lat/lng:", "").replace("(","").replace(")","")
                // JSONObject has no clear method, so keys are removed one at a time; this lets a
                // new place fully replace the old one.
                while (locationObj.length()>0){
                    locationObj.remove(locationObj.keys().next())
                }


                locationObj.put("formatted_address",place.address)
                locationObj.put("name",place.name)
                locationObj.put("latlng",location.trim())
                // Builds a maps link whose query is the picked coordinates.
                locationObj.put("url","https://www.google.com/maps/place/?q="+ location.trim())
                tvLocation!!.text = place.name +" ("+place.address+")"
                Log.d("googlePlace",locationObj.toString())
            }
        }
    }

    /**
     * The fullscreen viewer returns the surviving paths under "imagesArray", and the list is
     * rebuilt from them. The new adapter is created with the IMAGE type even when documents were
     * attached before. An empty result hides the strip.
     */
    private fun resetAttachments(data: Intent) {
        var model: AttachmentsModel
        attachmentsArrayList!!.clear()
        val imgsArr: ArrayList<String> = data.getStringArrayListExtra("imagesArray")
        if (imgsArr.size > 0) {
            var i = 0
            while (i < imgsArr.size) {
                model = AttachmentsModel()
                model.photoPath = imgsArr.get(i)
                attachmentsArrayList!!.add(model)
                i++
            }
            setAdapterForImage(Constants.IMAGE)
            attachmentsAdapter?.notifyDataSetChanged()
        } else {
            liAttachments!!.hide()
        }
    }

    /**
     * Appends the trimmed video path. If the strip is visible, an adapter is already bound, so
     * only the new last position is announced. For example, with 3 items after the add, position 2
     * is announced. Otherwise an adapter is created with the IMAGE type.
     */
    private fun parseTrimmedVideo(data: Intent) {
        val model: AttachmentsModel = AttachmentsModel()
        val extra: Bundle = data.extras!!
        val path: String = extra.get(Constants.EXTRA_VIDEO_PATH) as String
        model.photoPath = path
        attachmentsArrayList!!.add(model)
        if (liAttachments!!.visibility == View.VISIBLE) {
            attachmentsAdapter!!.notifyItemInserted(attachmentsAdapter!!.getItemCount() - 1)
        } else {
            setAdapterForImage(Constants.IMAGE)
        }
    }

    /**
     * The camera screen returns the saved file path as a string extra under "data". It is appended
     * and shown in the same way as a trimmed video.
     */
    private fun parseClickedImg(data: Intent) {
        val model: AttachmentsModel = AttachmentsModel()
        val extra: Bundle = data.extras!!
        val path: String = extra.getString("data")!!
        model.photoPath = path
        attachmentsArrayList!!.add(model)
        if (liAttachments!!.getVisibility() == View.VISIBLE) {
            attachmentsAdapter!!.notifyItemInserted(attachmentsAdapter!!.getItemCount() - 1)
        } else {
            setAdapterForImage(Constants.IMAGE)
        }
    }

    /**
     * Creates a fresh adapter over the shared attachment list on each call, lays it out
     * horizontally and reveals the strip. fileType is passed straight to the adapter.
     */
    private fun setAdapterForImage(fileType: String) {
        attachmentsAdapter = AddImageAdapter(this, attachmentsArrayList, this, true, fileType)
        rvPictures?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        rvPictures?.adapter = attachmentsAdapter
        liAttachments!!.show()
    }

    /**
     * Appends the picked paths after the existing ones. For example, with 2 attached and 3 picked,
     * startPosition is 2 and the range reported is (2, 3).
     */
    private fun bindResultImages(data: Intent) {
        var model: AttachmentsModel
        val startPosition = attachmentsArrayList!!.size
        var i = 0
        while (i < data.getStringArrayListExtra("SELECTED_PHOTOS").size) {
            model = AttachmentsModel()
            model.photoPath = data.getStringArrayListExtra("SELECTED_PHOTOS").get(i)
            attachmentsArrayList!!.add(model)
            i++
        }
        // The whole range of newly added photos is announced to the adapter.
        if (liAttachments!!.getVisibility() == View.VISIBLE) {
            attachmentsAdapter!!.notifyItemRangeInserted(startPosition, attachmentsArrayList!!.size - startPosition)
        } else {
            setAdapterForImage(Constants.IMAGE)
        }
    }

    /**
     * Appends the picked document paths, then rebuilds the adapter with the DOCUMENT type for the
     * whole list, which includes any images already attached.
     */
    private fun parseDocuments(data: Intent) {
        var model: AttachmentsModel
        var i = 0
        while (i < data.getStringArrayListExtra("SELECTED_DOCS").size) {
            model = AttachmentsModel()
            model.photoPath = data.getStringArrayListExtra("SELECTED_DOCS").get(i)
            attachmentsArrayList!!.add(model)
            i++
        }
        setAdapterForImage(Constants.DOCUMENT)
    }

    /**
     * Builds the text-only post body. Location is embedded as a JSON string rather than a nested
     * object, and the response is handled in notifySuccess.
     */
    private fun hitAddTextPostApi() {
        val postObj: JSONObject = JSONObject()
        if(locationObj.length()>0)
        postObj.put("location",locationObj.toString())
        postObj.put("caption", etCaption!!.text.toString())
        postObj.put("mention_users", tagParticipantsIdArr)
        postObj.put("share_type",shareType)
        postObj.put("share_with_employee",  JSONArray(shareWithParticipantsIdArr))

        Log.d("postObj", postObj.toString())
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.urlPostTextToWatchList, postObj, token!!)
    }

    /**
     * Runs after an attachment is removed; it only hides the strip once the list is empty.
     */
    override fun itemDelete(position: Int) {
        if (attachmentsArrayList!!.size == 0) {
            liAttachments!!.hide()
        }
    }

    /**
     * Copies every attachment path and opens the fullscreen viewer at the tapped index. The edited
     * list returns under REQUEST_ATTACHMENTS to resetAttachments.
     */
    override fun itemClicked(position: Int) {
        val attachArr: ArrayList<String> = ArrayList<String>()
        var i: Int = 0
        while (i < attachmentsArrayList!!.size) {
            attachArr.add(attachmentsArrayList!!.get(i).photoPath!!)
            i++
        }

        val intent = Intent(this@NewBroadcastActivity, BroadcastFullscreenActivity::class.java)
        intent.putExtra("imagesArray", attachArr as Serializable)
        intent.putExtra("pos", position)
        startActivityForResult(intent, Constants.REQUEST_ATTACHMENTS)
    }

    override fun selectFromGallery() {
        // Requests storage access for the gallery; a grant continues to openGallery via
        // permissionGranted.
        getPermission(this, arrayOf<String>(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), this, Constants.GALLERY)
    }
    /**
     * Requests a single permission and reports the grant to permissionGranted under callerName.
     */
    fun checkPermissions(permissionName:String,callerName:String){
        getPermission(this, arrayOf(permissionName),this,callerName)
    }
    override fun openCamera() {
        // Camera capture asks for camera, audio and both storage permissions at once; a grant
        // leads to navigateToCamera.
        val permissions: Array<String> = arrayOf<String>(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        getPermission(this, permissions, this, Constants.CAMERA)
    }

    /**
     * Uploads one file per call; the result comes back to notifyMediaSuccess or notifyMediaError.
     */
    private fun uploadMediaToStorage( filePath: String) {
        volleyPlusService!!.uploadMediaRequest(Urls.urlUploadWatchListImages, filePath,token!!)
    }

    /**
     * Routes media failures to the same handler as plain request failures, so the UI reset after
     * an error is identical.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) = notifyError(null, volleyError, url, null)

    /**
     * Shows the error body and brings the post button back so the user can try again.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
        pbBroadcast?.hide()
        btnPost?.show()
    }

    /**
     * Appends every entry of the response's "res" array to uploadedAttachmentsArray. A response
     * without that array falls into the catch block, which shows a generic error and restores the
     * post button.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url.contains(Urls.urlUploadWatchListImages)) {
            try {
                Log.d("response",responseObj.toString())
                val resArr: JSONArray = responseObj.getJSONArray("res")
                for (i in 0..resArr.length() - 1) {
                    uploadedAttachmentsArray!!.add(resArr.getJSONObject(i))
                }
                // The media post is sent only once every upload response has arrived and the count
                // of returned entries equals the number of picked attachments; if one upload
                // returns several entries, or one fails, the counts never match and the post is
                // not sent until the user posts again.
                if (uploadedAttachmentsArray!!.size == attachmentsArrayList!!.size) {
                    hitAddMediaPostApi()
                }
            } catch (ex: Exception) {
                showErrorMessage(this, "An error occured..")
                pbBroadcast?.hide()
                btnPost?.show()
            }

        }

    }
    /**
     * Builds the same body as the text post, plus "media". Media is the string form of the list of
     * returned upload entries, such as "[{...}, {...}]", and not a JSON array value.
     */
    private fun hitAddMediaPostApi() {
        val postObj: JSONObject = JSONObject()
        if(locationObj.length()>0)
            postObj.put("location",locationObj.toString())
        postObj.put("caption", etCaption!!.text.toString())
        postObj.put("mention_users", tagParticipantsIdArr)
        postObj.put("share_type",shareType)
        postObj.put("share_with_employee",  JSONArray(shareWithParticipantsIdArr))
        postObj.put("media", uploadedAttachmentsArray.toString())
        Log.d("postObj", postObj.toString())
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.urlMediaPostToWatchList, postObj, token!!)
    }
    /**
     * Continues the action whose permissions were just granted, chosen by the caller key passed to
     * getPermission.
     */
    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.GALLERY) {
            this.openGallery()
        } else if (callerName == Constants.VIDEO_GALLERY) {
            this.selectVideoFromGallery()
        } else if (callerName == Constants.DOCUMENT) {
            StaticFunctions.openFileManager(this, ArrayList<String>())
        } else if (callerName == Constants.CAMERA) {
            navigateToCamera()
        }
    }

    /**
     * The captured image path comes back under REQUEST_CAMERA and is read by parseClickedImg.
     */
    private fun navigateToCamera() {
        val intent : Intent=
            Intent(this@NewBroadcastActivity, CameraActivity::class.java)
        startActivityForResult(intent, Constants.REQUEST_CAMERA)
    }

    /**
     * Forwards the permission result to runTimePermission, when it is set, before the default
     * handling.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        runTimePermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
