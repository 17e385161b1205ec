/*
 * Lets the user pick an H-drive folder as the destination for files whose ids arrive in the
 * "selectedIds" extra. On start it fetches the root listing; each string response is parsed into
 * mdHDrive and rebuilt into dataList for a four-column grid. Opening a folder or pressing back
 * requests that folder's listing, which replaces mdHDrive. The paste button posts the selected ids
 * with the current folder id, and a JSON success returns RESULT_OK with "fileMove" set and closes
 * the screen.
 */
package com.tech.hailu.activities.hdrive

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterHDrive
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.mdhdrive.Data
import com.tech.hailu.models.mdhdrive.MDHDrive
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

import kotlinx.android.synthetic.main.activity_folder_listing.*

import org.json.JSONArray
import org.json.JSONObject

class FolderListingActivity : BaseActivity(),
    VolleyPlusCommunicator, Communicator.IVolleResult, AdapterHDrive.AudioInter {
    /**
     * Rebuilt after every listing response; this activity is registered as its listener so taps
     * reach OpenFolder and CreateFolder.
     */
    var adapter: AdapterHDrive? = null
    var dataList: ArrayList<Data>? = ArrayList()
    var volleyPlusService: VolleyPlusService? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Latest parsed listing; its current_folder becomes the move target and its previous_folder
     * drives back navigation.
     */
    var mdHDrive: MDHDrive? = null
    var type: String? = null
    var selectedList: ArrayList<Int>? = ArrayList()
    /**
     * Set to false after the first request, so the progress view is shown only for the initial
     * load; every string response hides it.
     */
    var loading = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_folder_listing)
        init()
    }

    /**
     * Extras and services must be set up before hitHDriveApi, because the request uses
     * volleyService and token.
     */
    private fun init() {
        getExtra()
        crateObj()
        clicks()
        hitHDriveApi()
    }

    private fun hitHDriveApi() {
        if (StaticFunctions.isNetworkAvailable(this)) {
            if (loading){
                liProgress?.show()
                loading = false
            }
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.hDriveFolderUrl,
                token!!
            )
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    private fun clicks() {
        iv_back?.setOnClickListener {
            onBackPressed()
        }
        ivPast?.setOnClickListener {

            // Body sent is {"files": [selected ids], "folderid": current folder id}.
            val jsonArry = JSONArray(selectedList)
            val json = JSONObject()
            json.put("files", jsonArry)
            // If no listing has loaded or the current folder has no id, the click returns and
            // nothing is posted.
            val folderId = mdHDrive?.current_folder?.id ?: return@setOnClickListener
            json.put("folderid", folderId)
            volleyService?.let { volley->
                volley.postDataVolley(
                    RequestType.JsonObjectRequest,
                    Urls.moveFilesUrl,
                    json,
                    token!!
                )
            }
            Log.d("moveFilesUrl",Urls.moveFilesUrl)
            Log.d("postFiles",json.toString())
        }
    }


    /**
     * Only the move request is sent as a JSON object, so this handler acts only on the move URL.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url == Urls.moveFilesUrl){
            // The move response must carry a "detail" string; getString throws if it is absent.
            val msg = response!!.getString("detail")
            showSuccessMessage(msg)
            val intent = Intent()
            intent.putExtra("fileMove",true)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        showErrorBody(error)
    }

    /**
     * Walks up one level while a previous folder with a nonzero id exists; for example previous id
     * 5 loads folder 5, while null or 0 falls through and closes the activity.
     */
    override fun onBackPressed() {
        if (mdHDrive?.previous_folder != null &&
            mdHDrive!!.previous_folder!!.id != null && mdHDrive!!.previous_folder!!.id != 0
        ) {
            backFolder(mdHDrive!!.previous_folder!!.id)
        } else {
            super.onBackPressed()
        }
    }



    private fun crateObj() {
        volleyPlusService = VolleyPlusService(this, this)
        volleyService = VolleyService(this, this)
        token = this.getStringFromLoginPref(this, "token")
    }

    private fun getExtra() {
        // Ids of the files to move, passed unchanged in the paste request.
        selectedList = intent.getIntegerArrayListExtra("selectedIds")

    }


    /**
     * Always produces at least one entry: the "CreateFolder" tile at index 0, followed by one
     * "Folder" entry per next folder, so two subfolders give a list of three.
     */
    fun prepareData() {
        dataList = ArrayList()

        val data = Data("", 0.0, "CreateFolder", "CreateFolder", false,null)
        dataList!!.add(0, data)
        if (mdHDrive!!.next_folders!!.isNotEmpty()){
            for (i in 0 until mdHDrive!!.next_folders!!.size){
                // Each folder entry keeps the folder id so OpenFolder can build its listing URL.
                val data = Data(null, mdHDrive!!.next_folders!![i].parentDir!!.toDouble(), "Folder", mdHDrive!!.next_folders!![i].nameDir, false, mdHDrive!!.next_folders!![i].id)
                dataList!!.add(data)
            }
        }

        Log.d("dataList",dataList.toString())
        setAdapter()
    }


    fun setAdapter() {
        if (dataList!!.size > 0) {
            adapter = AdapterHDrive(this, dataList!!, false)
            // Grid with four columns per row.
            val layoutManager = GridLayoutManager(this, 4)
            adapter!!.listener = this
            rvFolders?.layoutManager = layoutManager
            rvFolders?.adapter = adapter
        } else {
            showErrorMessage(getString(R.string.no_data))
        }
    }


    override fun CreateFolder() {

    }

    /**
     * The folder's listing URL is the base folder URL plus the id and a trailing slash, for
     * example id 12 gives base + "12/".
     */
    override fun OpenFolder(model: Data) {
        if (StaticFunctions.isNetworkAvailable(this)) {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.folderDataHdriveUrl + model.id + "/",
                token!!
            )
            Log.d("folderdata",Urls.folderDataHdriveUrl + model.id + "/")
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the same URL form as OpenFolder, so the response takes the same parsing path.
     */
    fun backFolder(previousId: Int?) {
        if (StaticFunctions.isNetworkAvailable(this)) {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.folderDataHdriveUrl + previousId + "/",
                token!!
            )
            Log.d("folderdata",Urls.folderDataHdriveUrl + previousId + "/")
        } else {
            Toast.makeText(this, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Both the root listing and individual folder listings arrive here; the URL decides which
     * branch parses them.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        liProgress?.hide()
        Log.d("folderres",response.toString())
        // A parse failure or a missing field in prepareData is caught and logged, leaving the
        // previous grid in place.
        try {
            if (url.contains(Urls.folderDataHdriveUrl)) {
                mdHDrive = Gson().fromJson(response, MDHDrive::class.java)

                dataList!!.clear()
                prepareData()
            }
            if (url.contains(Urls.hDriveFolderUrl)) {
                mdHDrive = Gson().fromJson(response, MDHDrive::class.java)

                prepareData()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
