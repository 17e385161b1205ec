/*
 * Shows the contents of one drive folder, or only the files of one category, as a four-column
 * grid, and handles browsing, searching, creating, renaming, deleting, moving and uploading. The
 * listing comes from the static HDriveActivity.mdHDrive: getExtra copies it, prepareData turns it
 * into dataList, and setAdapter binds that list. Requests go out through volleyService or
 * volleyPlusService with the login token, and each response reaches a notify callback that picks
 * its branch by checking which endpoint string the URL contains. A folder-data response overwrites
 * the shared model and rebuilds the grid, so most actions end with a reload of the current folder.
 * crateObj must run before any request, because it creates both services and reads the token.
 */
package com.tech.hailu.activities.hdrive

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.VideoTrimmerActivity
import com.tech.hailu.adapters.AdapterHDrive
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.AddHDriveMedia
import com.tech.hailu.dialogs.CreateFolderHDriveDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.FilesModel
import com.tech.hailu.models.mdhdrive.Data
import com.tech.hailu.models.mdhdrive.MDHDrive
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showInfo
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import kotlinx.android.synthetic.main.activity_display.*

import org.json.JSONArray
import org.json.JSONObject

class DisplayActivity : BaseActivity(), VolleyPlusCommunicator, Communicator.IVolleResult,
    AdapterHDrive.AudioInter, Communicator.IUploadAttachment, Communicator.IRunTimePermissions {
    /**
     * Request code for FolderListingActivity; onActivityResult matches it together with RESULT_OK
     * to decide whether the folder needs reloading after a move.
     */
    private val REQUEST_FILES_MOVE = 101

    /**
     * Category from the "Type" extra; prepareData only handles "Folder", "audio", "video", "file"
     * and "image", and for any other value it adds no rows.
     */
    var type: String? = null
    /**
     * Local copy of HDriveActivity.mdHDrive, refreshed by each getExtra; many methods use !! on it
     * and on its current_folder, so the shared model must be loaded before this screen acts on it.
     */
    var mdHDrive: MDHDrive? = null
    var volleyPlusService: VolleyPlusService? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var folderName: String? = null
    /**
     * Rows shown in the grid. prepareData appends to it rather than replacing it, so it must be
     * empty before a rebuild; the folder-data response clears it before calling getExtra.
     */
    var dataList: ArrayList<Data>? = ArrayList()

    var adapter: AdapterHDrive? = null
    /**
     * Local paths waiting to be uploaded. Its size is the number of successes notifyMediaSuccess
     * waits for before it treats a batch as finished.
     */
    var selectedFilesPathArray: ArrayList<String>? = ArrayList()
    /**
     * Counts finished uploads in the current batch; it is reset to 0 whenever a batch starts or
     * completes.
     */
    var uploadSuccessCount = 0
    var filesArrayList: ArrayList<FilesModel>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display)
        init()
    }

    /**
     * crateObj runs first so the services and token exist before getExtra binds the grid and
     * clicks enables actions that send requests.
     */
    fun init() {
        crateObj()
        getExtra()
        clicks()
    }


    private fun crateObj() {
        // The selection header and the delete button stay hidden until move or delete mode is
        // chosen from the options pop-over.
        optionsHeader?.hide()
        ibDelete?.hide()
        volleyPlusService = VolleyPlusService(this, this)
        volleyService = VolleyService(this, this)
        // Every request passes token!!, so a missing login token throws only when a request is
        // sent, not here.
        token = getStringFromLoginPref(this, this, "token")
    }

    private fun clicks() {
        liAdd?.setOnClickListener {
            AddHDriveMedia(this, this)
                .openDialog()
        }

        iv_back?.setOnClickListener {
            onBackPressed()
        }

        // Leaving selection mode clears every selection flag, rebinds the grid without selection
        // controls and swaps the normal header back in.
        ivClose?.setOnClickListener {
            setFalseSelected()
            setAdapter(false)
            driveHeader?.show()
            optionsHeader?.hide()
        }
        ivOption?.setOnClickListener {
            showPopOver()
        }

        ibNext?.setOnClickListener {
            moveToFolderListing()
        }

        ibDelete?.setOnClickListener {

            moveToDelete()
        }

        // Any change that leaves text in the field sends a new search. Emptying the field reloads
        // the current folder instead, which restores the normal listing.
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    performSearch(etSearch?.text.toString())
                } else
                    hitHDriveApi()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * The keywords are URI-encoded into the path with a trailing slash, so "my file" is sent as
     * ".../my%20file/". The String notifySuccess search branch replaces dataList with the rows it
     * returns.
     */
    private fun performSearch(keywords: String) {
        if (StaticFunctions.isNetworkAvailable(this)) {
            pbUpload?.show()
            liAdd?.hide()
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.searchFilesDriveUrl + Uri.encode(keywords) + "/",
                token!!
            )
            Log.d("searchUrl", Urls.searchFilesDriveUrl + keywords + "/")

        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Collects the ids of the selected rows, converted to Int; for example, rows with ids 5 and 9
     * give [5, 9]. isSelected!! relies on setFalseSelected having set every flag. With nothing
     * selected, only an info message is shown and no dialog opens.
     */
    private fun moveToDelete() {
        val selectedList = ArrayList<Int>()
        for (i in 0 until dataList!!.size) {
            if (dataList!![i].isSelected!!) {
                selectedList.add(dataList!![i].id!!.toInt())
            }
        }
        if (selectedList.isNotEmpty())
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.delete_file_msg))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes) { _, _ ->
                    hitDeleteApi(selectedList)
                }
                .setNegativeButton(android.R.string.no, null).show()

        else
            showInfo(this, getString(R.string.please_select))
    }

    /**
     * Posts a body such as {"files":[5,9]}. The JSONObject notifySuccess branch for deleteFilesUrl
     * then reloads the current folder.
     */
    private fun hitDeleteApi(selectedList: ArrayList<Int>) {
        val jsonObject = JSONObject()
        jsonObject.put("files", JSONArray(selectedList))
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.deleteFilesUrl,
            jsonObject,
            token!!
        )
        Log.d("moveFilesUrl", Urls.moveFilesUrl)
        Log.d("postFiles", jsonObject.toString())
    }

    /**
     * Passes the selected ids to FolderListingActivity as the "selectedIds" extra. The chosen
     * target and the "fileMove" result come back through onActivityResult under
     * REQUEST_FILES_MOVE.
     */
    private fun moveToFolderListing() {
        val selectedList = ArrayList<Int>()
        for (i in 0 until dataList!!.size) {
            if (dataList!![i].isSelected!!) {
                selectedList.add(dataList!![i].id!!.toInt())
            }
        }
        if (selectedList.isNotEmpty()) {
            // send array list to folder listing
            var intent = Intent(this, FolderListingActivity::class.java)
            intent.putExtra("selectedIds", selectedList)
            startActivityForResult(intent, REQUEST_FILES_MOVE)
        } else {
            showInfo(this, getString(R.string.please_select))
        }

    }


    /**
     * A previous folder with a non-null, non-zero id means the screen is inside a subfolder, so
     * Back loads that parent in place. An id of 0 or null counts as the top level, and the
     * activity closes.
     */
    override fun onBackPressed() {
        if (mdHDrive!!.previous_folder != null && mdHDrive!!.previous_folder!!.id != null && mdHDrive!!.previous_folder!!.id != 0)
            backFolder(mdHDrive!!.previous_folder!!.id)
        else
            super.onBackPressed()
    }

    /**
     * Opens the options menu as a dialog anchored at the top end with a transparent background.
     * The rename-folder and delete-folder rows and their dividers appear only inside a subfolder,
     * using the same previous-folder test as onBackPressed.
     */
    private fun showPopOver() {

        val dialog = Dialog(this)
        dialog.setContentView(R.layout.options_hdrive)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.gravity = Gravity.END or Gravity.TOP
        if (mdHDrive!!.previous_folder != null && mdHDrive!!.previous_folder!!.id != null && mdHDrive!!.previous_folder!!.id != 0) {
            dialog.findViewById<LinearLayout>(R.id.liRenameFolder)
                ?.show()
            dialog.findViewById<LinearLayout>(R.id.liDeleteFolder)?.show()
            dialog.findViewById<TextView>(R.id.line1)?.show()
            dialog.findViewById<TextView>(R.id.line3)?.show()
        } else {
            dialog.findViewById<LinearLayout>(R.id.liRenameFolder)
                ?.hide()
            dialog.findViewById<LinearLayout>(R.id.liDeleteFolder)?.hide()
            dialog.findViewById<TextView>(R.id.line1)?.hide()
            dialog.findViewById<TextView>(R.id.line3)?.hide()
        }

        // Move mode shows the grid with selection controls and the next button, which leads to
        // moveToFolderListing; the delete button stays hidden.
        dialog.findViewById<LinearLayout>(R.id.liMoveFile)?.setOnClickListener {

            driveHeader?.hide()
            optionsHeader?.show()
            setAdapter(true)
            dialog.dismiss()
            ibDelete?.hide()
            ibNext?.show()
        }
        // Delete mode is the same selection grid, but it shows the delete button instead of next.
        dialog.findViewById<LinearLayout>(R.id.liDeleteFile)?.setOnClickListener {
            setAdapter(true)
            driveHeader?.hide()
            optionsHeader?.show()
            ibDelete?.show()
            ibNext?.hide()
            dialog.dismiss()
        }
        // Asks for confirmation before deleting the current folder. The pop-over closes straight
        // away, while the alert stays open until it is answered.
        dialog.findViewById<LinearLayout>(R.id.liDeleteFolder)?.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.delete_file_msg))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes) { _, _ ->
                    hitFolderDelete()
                }
                .setNegativeButton(android.R.string.no, null).show()
            dialog.dismiss()
        }
        // Opens the rename dialog pre-filled with the current folder's name.
        dialog.findViewById<LinearLayout>(R.id.liRenameFolder)?.setOnClickListener {
            CreateFolderHDriveDialog(this).reNameFolderDialog(
                mdHDrive!!.current_folder!!.nameDir!!
            )
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Sends a DELETE for the current folder's id. On success, the String notifySuccess branch
     * loads the parent folder, which mdHDrive still records as previous_folder.
     */
    internal fun hitFolderDelete() {
        if (StaticFunctions.isNetworkAvailable(this)) {
            pbUpload?.show()
            liAdd?.hide()
            volleyService?.deleteDataVolley(
                RequestType.StringRequest, Urls.deleteFolderDriveUrl + mdHDrive!!.current_folder!!.id.toString() + "/", token!!
            )
            Log.d(
                "folderdata",
                Urls.deleteFolderDriveUrl + mdHDrive!!.current_folder!!.id.toString() + "/"
            )
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Called by the adapter when a folder tile is tapped. It requests that folder's data, and the
     * response replaces the shared model and rebuilds the grid.
     */
    override fun OpenFolder(model: Data) {
        if (StaticFunctions.isNetworkAvailable(this)) {
            pbUpload?.show()
            liAdd?.hide()
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.folderDataHdriveUrl + model.id + "/",
                token!!
            )
            Log.d("folderdata", Urls.folderDataHdriveUrl + model.id + "/")

        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates a folder under the current one by posting {"id": current folder id, "name": name}.
     * The matching success branch clears the list and reloads the current folder.
     */
    fun CreateFolderReq(name: String) {
        if (StaticFunctions.isNetworkAvailable(this)) {
            pbUpload?.show()
            liAdd?.hide()
            val jsonObject = JSONObject()
            jsonObject.put("id", mdHDrive!!.current_folder!!.id)
            jsonObject.put("name", name)
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.makeNewFolderUrl,
                jsonObject,
                token!!
            )
            Log.d("folderdata", jsonObject.toString())
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Renames the current folder by sending a PUT with {"id": current folder id, "rename": name}.
     * Success clears the list and reloads, the same as for folder creation.
     */
    fun ReNameFolderReq(name: String) {
        if (StaticFunctions.isNetworkAvailable(this)) {
            pbUpload?.show()
            liAdd?.hide()
            val jsonObject = JSONObject()
            jsonObject.put("id", mdHDrive!!.current_folder!!.id)
            jsonObject.put("rename", name)
            volleyService!!.putDataVolley(
                RequestType.JsonObjectRequest,
                Urls.reNameFolderUrl,
                jsonObject,
                token!!
            )
            Log.d("folderdata", jsonObject.toString())
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Adapter callback for the "CreateFolder" tile that prepareData places at index 0.
     */
    override fun CreateFolder() {
        CreateFolderHDriveDialog(this)
            .openDialog()
    }

    /**
     * Handles JSON-object responses. Each branch is a separate if on a URL substring, so a URL
     * containing several endpoint strings would run each matching branch. Exceptions are printed
     * and not passed on.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            if (url.contains(Urls.reNameFolderUrl)) {
                dataList!!.clear()
                pbUpload?.hide()
                liAdd?.show()
                hitHDriveApi()
            }
            if (url.contains(Urls.makeNewFolderUrl)) {
                dataList!!.clear()
                pbUpload?.hide()
                liAdd?.show()
                hitHDriveApi()
            }
            if (url.contains(Urls.deleteFilesUrl)) {
                hitHDriveApi()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs for any failed request: it hides the spinner, brings back the add button and shows the
     * error through the inherited showErrorBody.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        pbUpload?.hide()
        liAdd?.show()
        showErrorBody(error)
    }

    /**
     * Loads the folder with the given id, just like OpenFolder; it is used for Back and after a
     * folder is deleted.
     */
    fun backFolder(previousId: Int?) {
        if (StaticFunctions.isNetworkAvailable(this)) {
            pbUpload?.show()
            liAdd?.hide()
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.folderDataHdriveUrl + previousId.toString() + "/",
                token!!
            )
            Log.d("folderdata", Urls.folderDataHdriveUrl + previousId.toString() + "/")
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles string responses, again choosing the branch by which endpoint string the URL
     * contains.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        Log.d("folderres", response.toString())
        try {
            if (url.contains(Urls.folderDataHdriveUrl)) {
                if (pbUpload?.let { it.visibility == View.VISIBLE }!!) {
                    pbUpload?.visibility = View.GONE
                    liAdd?.show()
                }
                // The shared model and the space stats are set before getExtra, because getExtra
                // reads HDriveActivity.mdHDrive. dataList is cleared first so prepareData does not
                // append onto the old rows.
                HDriveActivity.mdHDrive = Gson().fromJson(response, MDHDrive::class.java)
                HDriveActivity.allowedSpace = HDriveActivity.mdHDrive!!.stats!!.allowed
                HDriveActivity.remainigSpace = HDriveActivity.mdHDrive!!.stats!!.remainig
                dataList!!.clear()
                getExtra()
            }
            // mdHDrive still describes the folder that was just deleted, so its previous_folder is
            // the parent to go back to.
            if (url.contains(Urls.deleteFolderDriveUrl))
                backFolder(mdHDrive!!.previous_folder!!.id)

            // The search result is read from the "data" array of the response object. A TypeToken
            // is needed because Gson cannot see the generic ArrayList<Data> type through erasure.
            // dataList is replaced rather than cleared, then every flag is reset so that
            // isSelected!! elsewhere does not fail.
            if (url.contains(Urls.searchFilesDriveUrl)) {
                pbUpload?.hide()
                liAdd?.show()
                val jsonObject = JSONObject(response!!)
                val jsonArray = jsonObject.getJSONArray("data")
                val listType = object : TypeToken<ArrayList<Data>>() {}.type
                dataList = Gson().fromJson(jsonArray.toString(), listType)
                setFalseSelected()
                setAdapter(false)
            }
            // Refreshes the shared model and stats from hDriveFolderUrl responses and rebuilds the
            // rows through getExtra.
            if (url.contains(Urls.hDriveFolderUrl)) {
                if (pbUpload?.let { it.visibility == View.VISIBLE }!!) {
                    pbUpload?.visibility = View.GONE
                    liAdd?.show()
                }
                HDriveActivity.mdHDrive = Gson().fromJson(response, MDHDrive::class.java)
                HDriveActivity.allowedSpace = HDriveActivity.mdHDrive!!.stats!!.allowed
                HDriveActivity.remainigSpace = HDriveActivity.mdHDrive!!.stats!!.remainig
                getExtra()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For "Folder", builds a CreateFolder tile, then one row per subfolder, then all files. For
     * example, 2 subfolders and 3 files give 6 rows: [CreateFolder, F1, F2, f1, f2, f3]. For a
     * category, only files whose fileType matches are kept, with no folders and no tile;
     * fileType!! throws on a file that has no type.
     */
    fun prepareData() {
        if (type == "Folder") {
            // The create tile carries "CreateFolder" in the same slot where subfolder rows below
            // carry "Folder".
            val field = Data("", 0.0, "CreateFolder", "CreateFolder", false, null)
            dataList!!.add(0, field)

            if (mdHDrive!!.next_folders!!.isNotEmpty()) {
                for (i in 0 until mdHDrive!!.next_folders!!.size) {
                    val folder = Data(
                        null,
                        mdHDrive!!.next_folders!![i].parentDir!!.toDouble(),
                        "Folder",
                        mdHDrive!!.next_folders!![i].nameDir,
                        false,
                        mdHDrive!!.next_folders!![i].id
                    )
                    dataList!!.add(folder)
                }
            }

            if (mdHDrive!!.data!!.isNotEmpty())
                dataList!!.addAll(mdHDrive!!.data!!)

        } else if (type == "audio") {
            if (mdHDrive!!.data!!.isNotEmpty())
                for (i in 0 until mdHDrive!!.data!!.size)
                    if (mdHDrive!!.data!![i].fileType!! == "audio")
                        dataList!!.add(mdHDrive!!.data!![i])
        } else if (type == "video") {
            if (mdHDrive!!.data!!.isNotEmpty())
                for (i in 0 until mdHDrive!!.data!!.size)
                    if (mdHDrive!!.data!![i].fileType!! == "video")
                        dataList!!.add(mdHDrive!!.data!![i])
        } else if (type == "file") {
            if (mdHDrive!!.data!!.isNotEmpty())
                for (i in 0 until mdHDrive!!.data!!.size)
                    if (mdHDrive!!.data!![i].fileType!! == "file")
                        dataList!!.add(mdHDrive!!.data!![i])
        } else if (type == "image") {
            if (mdHDrive!!.data!!.isNotEmpty())
                for (i in 0 until mdHDrive!!.data!!.size)
                    if (mdHDrive!!.data!![i].fileType!! == "image")
                        dataList!!.add(mdHDrive!!.data!![i])
        }
        setFalseSelected()
        Log.d("dataList", dataList.toString())
        setAdapter(false)
    }

    /**
     * Sets every row's flag to false, which turns a null flag from JSON into a definite value
     * before moveToDelete or moveToFolderListing read it with !!.
     */
    private fun setFalseSelected() {
        if (dataList!!.isNotEmpty()) {
            for (i in dataList!!.indices) {
                dataList!![i].isSelected = false
            }
        }
    }


    /**
     * The "Type" extra never changes for this activity, but the model is copied again on every
     * call. Callers must empty dataList first, because prepareData only appends.
     */
    private fun getExtra() {
        type = intent.getStringExtra("Type")
        mdHDrive = HDriveActivity.mdHDrive
        prepareData()
    }

    /**
     * Creates a new four-column adapter on each call. options=true shows the selection controls
     * used by move and delete mode. An empty list shows the no-data view and removes the adapter,
     * so stale tiles are not left on screen.
     */
    private fun setAdapter(options: Boolean) {
        if (dataList!!.size > 0) {
            liNoData?.hide()
            val layoutManager = GridLayoutManager(this, 4)
            adapter = AdapterHDrive(this, dataList!!, options)
            adapter!!.listener = this
            rvDisplay?.layoutManager = layoutManager
            rvDisplay?.adapter = adapter
        } else {
            liNoData?.show()
            rvDisplay?.adapter = null
        }
    }

    /**
     * Each picker request first goes through the storage permission check, tagged with a caller
     * name that permissionGranted maps back to the right picker.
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

    override fun openAudio() {
        getPermissions(Constants.AUDIO)
    }


    /*
    * Ask For Runtime Permissions
*/
    private fun getPermissions(callerName: String) {
        // Asks for read and write external storage; permissionGranted then receives the same
        // callerName tag.
        var permissions =
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        getPermission(this, permissions, this, callerName)
    }

    /**
     * Starts the picker that matches the tag; a tag other than the four listed does nothing.
     */
    override fun permissionGranted(callerName: String) {
        if (callerName == Constants.GALLERY) {
            openGallery()
        } else if (callerName == Constants.DOCUMENT) {
            StaticFunctions.openFileManager(this, ArrayList())
        } else if (callerName == Constants.VIDEO_GALLERY) {
            selectVideoFromGallery()
        } else if (callerName == Constants.AUDIO) {
            selectAudio()
        }
    }


    /**
     * The chosen audio returns under Constants.AUDIOINT and is handled by parseAudio.
     */
    private fun selectAudio() {
        val pickIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        )
        startActivityForResult(
            Intent.createChooser(
                pickIntent,
                "Gallery"
            ),
            Constants.AUDIOINT
        )
    }

    /*
    * Open Gallery
  */
    private fun openGallery() {
        // Photo picker limited to 3 files, with nothing pre-selected. Its result reaches the final
        // else in onActivityResult and is read from "SELECTED_PHOTOS".
        FilePickerBuilder.instance
            .setMaxCount(3)
            .setSelectedFiles(ArrayList())
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }

    /**
     * Picks one openable video. The result under REQUEST_VIDEO_TRIMMER goes to the trimmer, whose
     * own result under TRIM_VIDEO_SUCCESS is then uploaded.
     */
    private fun selectVideoFromGallery() {
        val intent = Intent()
        intent.setTypeAndNormalize("video/*")
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(
            Intent.createChooser(
                intent,
                getString(R.string.label_select_video)
            ), Constants.REQUEST_VIDEO_TRIMMER
        )
    }

    /*
    * On Activity Results
  */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null data intent, which a cancelled pick normally gives, is ignored completely. The
        // upload queue is emptied first, so each pick uploads only its own files. Every request
        // code not matched below, the photo picker's included, reaches the final else and is
        // treated as photos. The outer catch discards any exception.
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            try {
                if (selectedFilesPathArray!!.size > 0)
                    selectedFilesPathArray!!.clear()

                try {
                    // After a move, the normal header comes back; the folder is reloaded only if
                    // the listing screen reports "fileMove" as true.
                    if (requestCode == REQUEST_FILES_MOVE && resultCode == Activity.RESULT_OK) {
                        val isMoved = data.getBooleanExtra("fileMove", false)
                        driveHeader?.show()
                        optionsHeader?.hide()
                        if (isMoved)
                            hitHDriveApi()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (requestCode == Constants.REQUEST_CODE_DOC)
                    upload(
                        data,
                        Constants.DOCUMENT
                    )
                else if (requestCode == Constants.REQUEST_VIDEO_TRIMMER) {
                    val selectedUri = data.data
                    startTrimActivity(selectedUri!!)
                } else if (requestCode == Constants.TRIM_VIDEO_SUCCESS)
                    parseTrimmedVideo(data)
                else if (requestCode == Constants.AUDIOINT)
                    parseAudio(data)
                else
                    upload(
                        data,
                        Constants.IMAGE
                    )
            } catch (e: Exception) {
            }

        }

    }

    private fun parseAudio(data: Intent?) {
        // The picked audio URI is turned into the file path that the upload reads.
        selectedFilesPathArray!!.add(TrimmerUtils.getPath(this, data!!.data)!!)
        uploadFilesRequest()
    }

    /**
     * Reads the picker's path list: "SELECTED_PHOTOS" for images, "SELECTED_DOCS" for anything
     * else. If the extra is missing, !! throws, and the catch in onActivityResult discards it.
     */
    private fun upload(data: Intent, attachmentType: String) {
        if (attachmentType == Constants.IMAGE) {
            selectedFilesPathArray!!.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS")!!)
            uploadFilesRequest()
        } else {
            selectedFilesPathArray!!.addAll(data.getStringArrayListExtra("SELECTED_DOCS")!!)
            uploadFilesRequest()
        }
    }


    /**
     * The trimmer receives a file path resolved from the content URI. It returns the trimmed
     * file's path under the same EXTRA_VIDEO_PATH key, which parseTrimmedVideo reads.
     */
    private fun startTrimActivity(uri: Uri) {
        val intent = Intent(this, VideoTrimmerActivity::class.java)
        intent.putExtra(Constants.EXTRA_VIDEO_PATH, TrimmerUtils.getPath(this, uri))
        startActivityForResult(intent, Constants.TRIM_VIDEO_SUCCESS)
    }

    private fun parseTrimmedVideo(data: Intent) {
        selectedFilesPathArray!!.add(data.extras!![Constants.EXTRA_VIDEO_PATH].toString())
        uploadFilesRequest()
    }

    /**
     * Sends one upload request per queued path to the current folder's upload URL, after resetting
     * the counter. For example, 3 photos give 3 separate requests, and completion is counted in
     * notifyMediaSuccess.
     */
    private fun uploadFilesRequest() {
        uploadSuccessCount = 0
        if (selectedFilesPathArray!!.size > 0)
            for (i in selectedFilesPathArray!!.indices) {
                pbUpload?.visibility = View.VISIBLE
                liAdd?.visibility = View.GONE
                volleyPlusService!!.uploadMediaRequest(
                    Urls.uploadhDriveUrlList + mdHDrive!!.current_folder!!.id + "/",
                    selectedFilesPathArray!![i],
                    token!!
                )
                Log.d("urlFile", "urlFile" + selectedFilesPathArray!![i].toString())
            }
    }


    /**
     * Each success adds one to the counter. Only when it equals the queue size (3 of 3, say) does
     * the success message appear, the queue and counter clear and the folder reload. The spinner
     * is hidden on the first callback, even while other uploads are still pending.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (pbUpload?.let { it.visibility == View.VISIBLE }!!) {
            pbUpload?.visibility = View.GONE
            liAdd?.show()
        }
        uploadSuccessCount++
        if (uploadSuccessCount == selectedFilesPathArray!!.size) {
            showSuccessMessage(this, getString(R.string.files_added_success))
            clearSelectedItems()
            hitHDriveApi()
        }
    }

    /**
     * A failure does not add to the counter, so for that batch the count never reaches the queue
     * size and the success message and reload do not run.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        if (pbUpload?.let { it.visibility == View.VISIBLE }!!) {
            pbUpload?.visibility = View.GONE
            liAdd?.show()
        }
        showErrorMessage(this, volleyError.toString())
        showErrorBody(volleyError)

    }

    /**
     * Reloads the current folder and restores the normal header. The folder-data branch of the
     * String notifySuccess clears dataList and rebuilds the grid from the response.
     */
    private fun hitHDriveApi() {
        driveHeader?.show()
        optionsHeader?.hide()
        if (StaticFunctions.isNetworkAvailable(this)) {
            pbUpload?.show()
            liAdd?.hide()
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.folderDataHdriveUrl + mdHDrive!!.current_folder!!.id + "/",
                token!!
            )
        } else
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
    }

    /**
     * Resets the upload batch once every file has succeeded, so the next pick starts from an empty
     * queue and a zero count.
     */
    private fun clearSelectedItems() {
        selectedFilesPathArray!!.clear()
        uploadSuccessCount = 0
        filesArrayList!!.clear()
    }

}
