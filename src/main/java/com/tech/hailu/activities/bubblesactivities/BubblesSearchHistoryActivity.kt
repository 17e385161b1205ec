/*
 * Shows one chat room's shared files in a four-column grid, and switches to a list of matching
 * messages while the search box holds text. On start it reads the employee id and token from login
 * preferences and the room id from the intent, then requests the room's shared files. Typing posts
 * a search with the room and the query, and clearing the box reloads the files. The String
 * overload of notifySuccess parses files into a grid, and the JSONObject overload parses search
 * hits into MessagesModel rows. Both results swap the adapter of the same RecyclerView, and a file
 * tap indexes filesArray to start a download.
 */
package com.tech.hailu.activities.bubblesactivities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterBubbleshistorySearch
import com.tech.hailu.adapters.AdapterHDrive
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.FilesModel
import com.tech.hailu.models.MDBubblesFiles
import com.tech.hailu.models.MessagesModel
import com.tech.hailu.models.mdhdrive.Data
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONObject

class BubblesSearchHistoryActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IQuotationRoom,
AdapterHDrive.AudioInter{
    /**
     * Read from the "roomId" intent extra, which falls back to 0 when absent, and sent with both
     * the files request and the search request.
     */
    var roomId        : Int?                 = null
    var myEmployeeId  : Int?                 = null
    var volleyService : VolleyService?       = null
    var token         : String?              = null

    /**
     * Recreated empty by hitSearchApi before each search, then filled by the JSONObject
     * notifySuccess. populateData dereferences it with !!.
     */
    var messageListArr   : ArrayList<MessagesModel>? = null
    var filesArrayList   : ArrayList<FilesModel>?    = null
    /**
     * The parsed file list. onItemClick indexes it by adapter position, which works because
     * setFilesAdapter builds dataList from it in the same order.
     */
    var filesArray       : ArrayList<MDBubblesFiles>? = null
    /**
     * Taken from the search response's "totalPages" key on each successful search.
     */
    var totalPages       = 0
    var page             = 1

    /**
     * Backing list handed to AdapterHDrive, and cleared and refilled on every file load.
     */
    var dataList: ArrayList<Data>? = ArrayList<Data>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bubbles_search_history)
        init()
    }

    /**
     * createObj must run first, because getsharedFilesApi dereferences volleyService and token
     * with !! and would throw if they were still null.
     */
    private fun init() {
        createObj()
        clicks()
        changeListener()
        getsharedFilesApi()
    }

    private fun changeListener() {
        findViewById<EditText>(R.id.etSearch)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Each change that leaves non-empty text sends a new search request. Deleting back to
            // an empty box reloads the shared files, which restores the grid.
            override fun onTextChanged(str: CharSequence, start: Int, before: Int, count: Int) {
                if (str.isNotEmpty()) {
                    // Only the search branch checks connectivity here, because getsharedFilesApi
                    // runs its own check.
                    if(StaticFunctions.isNetworkAvailable(this@BubblesSearchHistoryActivity)){
                        hitSearchApi()
                    }else{
                        this@BubblesSearchHistoryActivity.showErrorMessage(resources.getString(R.string.internet))
                    }
                } else {
                    getsharedFilesApi()
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * The URL is the shared-files base plus the room id and a slash, so room 12 gives base +
     * "12/". The progress view stays visible until one of the notify callbacks hides it.
     */
    private fun getsharedFilesApi() {
        if(StaticFunctions.isNetworkAvailable(this)){
            findViewById<View>(R.id.progress).show()
            volleyService!!.getDataVolley(RequestType.StringRequest,Urls.sharedFilesBubblesUrl + roomId + "/",token!!)
            Log.d("FilesUrl",Urls.sharedFilesBubblesUrl + roomId + "/")
        }else{
            this@BubblesSearchHistoryActivity.showErrorMessage(resources.getString(R.string.internet))
        }
    }

    /**
     * Handles string responses without checking the url. It expects an object whose "result" array
     * maps through Gson onto MDBubblesFiles. A malformed body is caught and only logged, leaving
     * the previous grid in place.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String,netWorkResponse: Int?) {
        try {
            // Both lists are reset before parsing, so a parse failure leaves filesArray empty
            // rather than holding stale entries.
            filesArrayList  = ArrayList()
            filesArray      = ArrayList()
            findViewById<View>(R.id.progress).hide()
            Log.d("fileResponce", response.toString())
            val resObj = JSONObject(response)
            val jsonArray = resObj.getJSONArray("result")
            val type = object : TypeToken<List<MDBubblesFiles>>() {}.type
            filesArray = Gson().fromJson(jsonArray.toString(), type)
            populateFiles()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An empty file list shows the no-data layout and hides the shared-files heading instead of
     * building a grid.
     */
    private fun populateFiles() {
        if(filesArray!!.size > 0){
            findViewById<LinearLayout>(R.id.li_nodata_lay)?.hide()
            findViewById<TextView>(R.id.tvSharedFiles)?.show()
            setFilesAdapter()
        }else{
            findViewById<LinearLayout>(R.id.li_nodata_lay)?.show()
            findViewById<TextView>(R.id.tvSharedFiles).hide()
        }
    }


    private fun setFilesAdapter() {
        // rebuilt from the latest response, so entries from an earlier load are dropped
        dataList!!.clear()
        for (k in filesArray!!.indices) {
            // Each file becomes a Data entry carrying the file URL, type and name, with the
            // remaining fields fixed at 0.0, false and null.
            dataList!!.add(Data(filesArray!![k].chat_file,0.0,filesArray!![k].file_type,filesArray!![k].file_name,false,null))
        }

        if (dataList!!.size > 0) {
            findViewById<View>(R.id.liNoData)?.hide()
            // Four columns, so, for example, nine files fill two full rows and one item on a
            // third.
            val gridLayoutManager = GridLayoutManager(this, 4)
            val gridAdapter = AdapterHDrive(this, dataList!!, false)
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyc_chat_list)?.layoutManager = gridLayoutManager
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyc_chat_list)?.adapter = gridAdapter
        } else {
            findViewById<View>(R.id.liNoData)?.show()
        }
    }

    private fun createObj() {
        myEmployeeId      = this.getIntFromLoginPref(this, "myEmployId")
        // Defaults to 0 when the caller passes no "roomId" extra.
        roomId            = intent.getIntExtra("roomId", 0)
        volleyService     = VolleyService(this, this)
        // If the preference is missing, the later token!! calls in both request methods will
        // throw.
        token             = this.getStringFromLoginPref(this,"token")
    }


    private fun clicks() {
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }
    }


    /**
     * Posts a body like {"room": 12, "query": "invoice"}. The result list is reset now, before the
     * response arrives.
     */
    private fun hitSearchApi() {
        findViewById<View>(R.id.progress).show()
        messageListArr = java.util.ArrayList()
        val jsonObject = JSONObject()
        jsonObject.put("room", roomId)
        jsonObject.put("query", findViewById<EditText>(R.id.etSearch).text.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.bubblesHistorySearchUrl,
            jsonObject,token!!
        )
    }

    /**
     * Handles JSON object responses, acting only when the url is the search endpoint, but it hides
     * the progress view for any response.
     */
    public override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String, netWorkResponse: Int?
    ) {
        findViewById<View>(R.id.progress)?.hide()
        if (url.contains(Urls.bubblesHistorySearchUrl)) {
            try {
                // A missing "totalPages" key throws at this point, and the catch then skips
                // populateData entirely.
                totalPages = response?.getInt("totalPages")!!
                Log.d("Respone", response.toString())
                if(response?.getJSONArray("result")!!.length() > 0){
                    val rowsArr = response?.getJSONArray("result")
                    val rowsArrLen = rowsArr?.length()!!
                    for (i in 0 until rowsArrLen) {
                        val msgModel = MessagesModel()
                        val rowsObj = rowsArr!!.getJSONObject(i)
                        val messageId = rowsObj.getInt("id")
                        val userObj = rowsObj.getJSONObject("user")
                        // The company image falls back to an empty string when the company is null
                        // or has no imagePath.
                        if (!userObj.isNull("company")) {
                            val companyObj = userObj.getJSONObject("company")
                            if (companyObj.has("imagePath")) {
                                val secUserCompanyImg = companyObj.getString("imagePath")
                                msgModel.secUserCompanyImg = secUserCompanyImg
                            } else {
                                msgModel.secUserCompanyImg = ""
                            }
                        } else {
                            msgModel.secUserCompanyImg = ""
                        }
                        // The sender's picture and first name come from a nested "user" object
                        // inside "user". Either one is left unset when its key is null.
                        if (userObj.has("user")) {
                            val obj = userObj.getJSONObject("user")
                            if (!obj.isNull("imgUrl")) {
                                val secUserImg = obj.getJSONObject("imgUrl")
                                    .getString("imagePath")
                                msgModel.secUserPic = secUserImg
                            }
                            if (!obj.isNull("user")) {
                                val secUserName =
                                    obj.getJSONObject("user").getString("first_name")
                                msgModel.secUserName = secUserName
                            }
                        } else {
                            msgModel.secUserName = ""
                        }
                        val secUserId = userObj.getInt("id")
                        val chatText = rowsObj.getString("chat_text")
                        val chatLog = rowsObj.getString("chat_log")
                        val chatForwardedBool = rowsObj.getBoolean("chat_forwarded")
                        val chatType = rowsObj.getString("chat_type")
                        Log.d("chatType", chatType)
                        val chat_file = rowsObj.getString("chat_file")
                        val file_name = rowsObj.getString("file_name")

                        val chatInspect = rowsObj.getString("chat_inspect")
                        val createdAt = rowsObj.getString("created_at")

                        // The location arrives as a JSON string inside the field. A non-empty one
                        // is parsed into a lat/lng and a map URL, and an empty string is skipped.
                        val isLocationNull = rowsObj.isNull("location")
                        if (!isLocationNull) {
                            val locationString = rowsObj.getString("location")
                            if (locationString != "") {
                                val locationObject = JSONObject(locationString)
                                val locationLatLng = StaticFunctions.getLatLngFromObj(locationObject)
                                msgModel.locationUrl = StaticFunctions.createMapUrl(locationLatLng)
                                msgModel.latLng = locationLatLng
                            }
                        }
                        val contacts_shared = rowsObj.getJSONArray("contacts_shared")
                        // Only the first shared contact is copied into the model, even when the
                        // array holds several.
                        if (contacts_shared.length() > 0) {
                            val sub_obj = contacts_shared.getJSONObject(0)
                            sub_obj.getInt("emp_id")
                            val user_id = sub_obj.getInt("user_id")
                            val first_name = sub_obj.getString("first_name")
                            val last_name = sub_obj.getString("last_name")
                            val designation = sub_obj.getString("designation")
                            val image_url = sub_obj.getString("image_url")
                            msgModel.contactImg = image_url
                            msgModel.contactDesignation = designation
                            msgModel.contactName = "$first_name $last_name"
                            msgModel.contactUserId = user_id
                        }
                        // The extension is derived from the file URL only for rows whose chat type
                        // is "file".
                        if (chatType == "file") {
                            val extension = StaticFunctions.getFileExtensionFromUrl(chat_file)
                            msgModel.fileExtension = extension
                        }
                        msgModel.fileName = file_name
                        msgModel.isMsgDelivered = true
                        msgModel.chatType = chatType
                        msgModel.chatForwarded = chatForwardedBool
                        msgModel.messageId = messageId
                        msgModel.msgTime = StaticFunctions.convertMessageTime(createdAt)
                        msgModel.msgTimeRaw = createdAt
                        msgModel.chatInspect = chatInspect
                        msgModel.attachedFile = chat_file
                        msgModel.textMsg = chatText
                        msgModel.chatLog = chatLog
                        msgModel.currentRoomId = roomId!!
                        // A row counts as outgoing only when its sender id equals the stored
                        // employee id. Otherwise it is incoming.
                        if (myEmployeeId != null && secUserId == myEmployeeId) {
                            msgModel.msgType = Constants.OUTGOING_MESSAGE
                        } else {
                            msgModel.msgType = Constants.INCOMING_MESSAGE
                        }
                        messageListArr!!.add(msgModel)
                    }
                }
                // This runs even when "result" is empty, so an empty search shows the no-data
                // layout.
                populateData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces the file grid with a vertical list of search hits built by
     * AdapterBubbleshistorySearch in "single" mode, and hides the shared-files heading in both
     * branches.
     */
    private fun populateData() {
        findViewById<TextView>(R.id.tvSharedFiles)?.hide()
        if (messageListArr!!.size > 0) {
            findViewById<LinearLayout>(R.id.li_nodata_lay)?.hide()
            val mAdapter = AdapterBubbleshistorySearch(this, messageListArr!!,"single")
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyc_chat_list)?.adapter =mAdapter
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyc_chat_list)?.layoutManager = (
                    LinearLayoutManager(
                        this
                    )
            )
        } else {
            // The adapter is cleared so no earlier grid or result list stays visible behind the
            // no-data layout.
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyc_chat_list)?.adapter = null
            findViewById<LinearLayout>(R.id.li_nodata_lay)?.show()
        }
    }

    /**
     * Every failed request, whether a file load or a search, hides the progress view and shows the
     * same generic dialog.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        findViewById<View>(R.id.progress).hide()
        this.showDialog("Title", this.getString(R.string.something_went_wrong))
    }

    /**
     * The position is treated as an index into filesArray. The "started" message appears before
     * the download call, and any exception thrown while starting it shows the failure message
     * instead.
     */
    override fun onItemClick(position: Int) {
        val model = filesArray!![position]
        try {
            showSuccessMessage(getString(R.string.download_started))
            StaticFunctions.downloadFile(model.chat_file!!,model.file_name!!,this)
        }catch (e:java.lang.Exception){
            this.showErrorMessage(this.getString(R.string.downloading_failed))
        }
    }

    override fun CreateFolder() {
    }

    override fun OpenFolder(model: Data) {
    }


}
