/*
 * Runs a screen that either creates a new group chat or edits an existing one: a "roomId" extra
 * switches it to edit mode, and groupId stays non-null from then on. onCreate reads the
 * participant list from the intent and shows it in the adapter. Saving first checks the name. If a
 * cropped image is waiting, it is uploaded through VolleyPlusService, and notifyMediaSuccess then
 * sends the create or edit request. Otherwise that request goes out at once. VolleyService results
 * come back to notifySuccess and notifyError, which tell create, edit and participant-delete
 * responses apart by URL.
 */
package com.tech.hailu.activities.bubblesactivities

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CameraActivity
import com.tech.hailu.activities.moreactivities.CropActivity
import com.tech.hailu.activities.moreactivities.CropCapturedImageActivity
import com.tech.hailu.adapters.SelectedChatsAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.ProfilePictureOptionsDialog
import com.tech.hailu.fragments.bubblesfragments.NewAllChatsListFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError
import org.json.JSONArray
import org.json.JSONObject

/**
 * Besides the network callbacks, this class implements the picture-option callbacks
 * (selectFromGallery, openCamera), the adapter's removal callback (selectionCount) and the
 * permission callback (permissionGranted).
 */
class CreateGroupActivity : BaseActivity(), Communicator.IProfilePicture, Communicator.IVolleResult, Communicator.ISelectionCount, VolleyPlusCommunicator, Communicator.IRunTimePermissions {

    private val TAG: String = this.javaClass.name
    private var tv_headerTxt: TextView?=null
    private var btnBack: ImageButton? = null
    private var etGroupName: EditText? = null
    private var ivGroupPic: ImageView? = null
    private var rvParticipants: RecyclerView? = null
    private var token: String? = null
    private var volleyService: VolleyService? = null
    private var addedUsersArray: ArrayList<BaseListModel>? = null
    /**
     * Null means create mode. It is set only when the intent carries "roomId", and every later
     * create-or-edit branch checks it.
     */
    private var groupId: Int? = null
    private var progressBar:View? = null
    private var myUserName: String? = null
    private var groupName: String? = null
    /**
     * Sent as "room_image". In edit mode it starts as the image from the intent, and a successful
     * upload replaces it with the server's "fileToUpload" name.
     */
    private var groupImg: String? = ""
    private var myEmpId: Int? = null
    private var selectedChatsAdapter: SelectedChatsAdapter? = null
    private var liContainer: LinearLayout?=null
    private var lytToolbar: LinearLayout?=null
    private var tvSave: TextView?=null
    /**
     * Set from a crop result. When non-null, saving must upload this image before the group
     * request is sent.
     */
    private var galleryImgName: String? = null
    var volleyPlusService: VolleyPlusService? = null


    /**
     * The order matters. Views must be bound before setUi uses them, and getIntentData must run
     * first because setUi reads groupId and setAdapter needs addedUsersArray. Token and ids are
     * loaded before any click can start a request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_create_group)

        bindViews()
        getIntentData()
        setUi()
        createObjects()
        clicks()
    }

    private fun setAdapter() {
        // addedUsersArray must be non-null here, so the "dataList" extra is required in both
        // modes.
        selectedChatsAdapter = SelectedChatsAdapter(this, this.addedUsersArray!!,"Others")
        selectedChatsAdapter!!.selectionListener = this
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvParticipants?.layoutManager = linearLayoutManager
        rvParticipants?.adapter = selectedChatsAdapter
    }

    private fun getIntentData() {
        if (intent.hasExtra("roomId")){
            groupName = this.intent.getStringExtra("secUserName")
            groupImg = this.intent.getStringExtra("userImg")
            // If "roomId" is present but not readable as an int, groupId becomes 0, which still
            // counts as edit mode.
            groupId = this.intent.getIntExtra("roomId",0)
            @Suppress("UNCHECKED_CAST")
            addedUsersArray = this.intent.getSerializableExtra("dataList") as ArrayList<BaseListModel>
        }else{
            @Suppress("UNCHECKED_CAST")
            addedUsersArray = this.intent.getSerializableExtra("dataList") as ArrayList<BaseListModel>
        }
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        volleyPlusService = VolleyPlusService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        myEmpId = getIntFromLoginPref(this, this, "myEmployId")
        myUserName = getStringFromLoginPref(this, this, "username")
    }

    private fun clicks() {
        ivGroupPic!!.setOnClickListener { showOptions() }
        tvSave!!.setOnClickListener { uploadImagRequset() }
        btnBack!!.setOnClickListener { this.onBackPressed() }
    }

    /**
     * Hides the form and shows the spinner; hideProgress undoes this.
     */
    private fun showProgress(){
        hide(liContainer!!)
        show(progressBar!!)
    }
    private fun bindViews() {
        btnBack = findViewById<View>(R.id.ibBack) as ImageButton
        tvSave = findViewById<View>(R.id.tvSave) as TextView
        lytToolbar = findViewById<View>(R.id.lytToolbar) as LinearLayout
        etGroupName = findViewById<View>(R.id.etGroupName) as EditText
        tv_headerTxt = findViewById<View>(R.id.tv_headerTxt) as TextView
        ivGroupPic = findViewById<View>(R.id.ivGroupPic) as ImageView
        rvParticipants = findViewById<View>(R.id.rvParticipants) as RecyclerView
        liContainer = findViewById<View>(R.id.liContainer) as LinearLayout
        progressBar = findViewById<View>(R.id.progress_bar)
    }

    private fun setUi() {
        setStatusBarColor(this, this, ContextCompat.getColor(this,R.color.white))
        // Edit mode fills in the existing title and picture; create mode only changes the header.
        if(groupId!=null) {
            tv_headerTxt?.text = getString(R.string.edit_group)
            tvSave?.text = getString(R.string.save)
            ivGroupPic!!.scaleType = ImageView.ScaleType.FIT_CENTER
            StaticFunctions.glideImage(this, groupImg, ivGroupPic!!, R.drawable.ic_group)
            etGroupName!!.setText(groupName)
        }
        else tv_headerTxt?.text = getString(R.string.new_bubble)

        lytToolbar!!.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
        setAdapter()
    }

    private fun showOptions(){
        // This activity is passed in, and its selectFromGallery and openCamera overrides handle
        // the two choices.
        val cameraDialog = ProfilePictureOptionsDialog(this,this,"Profile Photo",false)
        cameraDialog.openDialog()
    }

    override fun selectFromGallery() {
        // CropActivity returns the cropped file under "galleryImgName", which is handled in
        // onActivityResult.
        startActivityForResult(Intent(this, CropActivity::class.java),Constants.CROP_IMG_RESULT_CODE)
    }

    override fun openCamera() {
        // Only once these are granted does permissionGranted open the camera.
        val permissions = arrayOf(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        getPermission(this, permissions, this, Constants.CAMERA)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no intent, such as a cancelled picker, are ignored entirely.
        if (data!=null){
            when(requestCode){

                // Both sources end here: gallery crops come straight back, and camera shots return
                // after a second pass through CropCapturedImageActivity.
                Constants.CROP_IMG_RESULT_CODE -> {
                    galleryImgName = data.getStringExtra("galleryImgName")
                    StaticFunctions.glideImage(this@CreateGroupActivity,galleryImgName,ivGroupPic!!,R.drawable.ic_group)
                }

                Constants.REQUEST_CAMERA -> {
                    sendToCrop(data)
                }
            }
        }
    }

    //region upload img to server
    private fun uploadImagRequset() {
        // An empty name shows an error and sends nothing.
        if (!StaticFunctions.isEditTextNull(etGroupName!!)){

            // Kotlin's nullable equals is true only when galleryImgName is null, so this branch
            // runs when an image was picked. The group request is then deferred to
            // notifyMediaSuccess.
            if(!galleryImgName.equals(null)){
                volleyPlusService!!.uploadMediaRequest(Urls.urlUploadImg,galleryImgName!!,token!!)
                showProgress()
                StaticFunctions.hideKeyboard(etGroupName,this)
            }else{
                showProgress()
                // Without a new image, the request goes straight out and groupImg keeps its intent
                // value (edit) or "" (create).
                if (this.groupId != null) editGroupRequest() else createGroupRequset()
                StaticFunctions.hideKeyboard(etGroupName,this)

            }
        }else{
            val msg:String = getString(R.string.msg_set_group_name)
            showErrorMessage(this, msg)
        }

    }
    //endregion

    //region edit group info request
    private fun editGroupRequest() {
        // The title is sent untrimmed here, unlike in createGroupRequset.
        val baseObj = JSONObject()
        baseObj.put("room_id", this@CreateGroupActivity.groupId)
        baseObj.put("room_title", this@CreateGroupActivity.etGroupName!!.text.toString())
        baseObj.put("room_image", this.groupImg)
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.editGroupInfoUrl,baseObj,token!!)
        Log.d(TAG,baseObj.toString())
    }
    //endregion

    //region send group update message to socket
    private fun sendUpdateGroupToSocket() {
        // This is called for every successful VolleyService response, including creates and
        // participant deletes, not only edits.
        val socketMsg = JSONObject().put("command", "group_info_updated_alert").put("room", groupId)
        SocketService.sendMessage(socketMsg)
        Log.d("msgStatusgroup", "delivered")
    }
    //endregion

    //region create group Request
    private fun createGroupRequset() {
        // Only entries with isSelected true contribute their employeeId. A null isSelected or
        // employeeId throws here.
        val usersArray = JSONArray()
        val size = addedUsersArray!!.size
        for (i in 0 until size) {
            if (addedUsersArray!![i].isSelected!!) {
                val id = addedUsersArray!![i].employeeId!!
                usersArray.put(id)
            }
        }
        // With no selected participants, no request is sent. The error is shown and the form is
        // restored.
        if (usersArray.length() > 0) {
            val baseObj = JSONObject()
            baseObj.put("room_image", this.groupImg)
            baseObj.put("room_title", this@CreateGroupActivity.etGroupName?.text.toString().trim().toString())
            baseObj.put("username", this@CreateGroupActivity.myUserName)
            baseObj.put("users", usersArray)
            Log.d("baseObj", baseObj.toString())
            volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.newGroupChatUrl, baseObj,token!!)
        }
        else{
            val msg = getString(R.string.msg_enter_participant_in_group)
            showErrorMessage(this,msg)
            hideProgress()
        }
    }
    //endregion

    //region camera results handling
    private fun sendToCrop(data: Intent) {
        // The camera activity returns the image path as a string under "data".
        val path = data.getStringExtra("data")
        val imgPath = Uri.parse(path)
        startCropForResult(imgPath)
    }

    private fun startCropForResult(imageUri: Uri) {
        val intent = Intent(this, CropCapturedImageActivity::class.java)
        intent.putExtra("imageUri",imageUri.toString())
        startActivityForResult(intent,Constants.CROP_IMG_RESULT_CODE)
    }
    //endregion

    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        // Only the image upload URL is handled. Any other media response is ignored.
        if (url == Urls.urlUploadImg){
            try {
                Log.d("responseObj", responseObj.toString())
                val array = responseObj.getJSONArray("result")
                val len = array.length()
                // If the result array holds several entries, the last "fileToUpload" wins. An
                // empty array leaves groupImg unchanged.
                for (i in 0 until len){
                    val obj = array.getJSONObject(i)
                    groupImg = obj.getString("fileToUpload")
                }
                if (groupId!=null){
                    editGroupRequest()
                }else {
                    createGroupRequset()
                }
                // The spinner is hidden as soon as the follow-up request is queued, not when it
                // completes.
                hideProgress()

            }catch (e: Exception){ }
        }
    }

    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        // A failed upload sends no group request. The user sees an error and the form returns.
        if (url == Urls.urlUploadImg){
            val errorMsg = getString(R.string.failed_to_upload)
            showErrorMessage(this,errorMsg)
            hideProgress()
        }
    }

    private fun hideProgress() {
        show(liContainer!!)
        hide(progressBar!!)
    }

    /**
     * A position equal to the list size is treated as the last row. For example, with 3
     * participants, position 3 removes index 2. In edit mode the delete request runs before
     * removeAt, so it still reads the employee at that index.
     */
    override fun selectionCount(position: Int) {
        if (groupId!=null)deleteGroupParticipantRequest(if (position == addedUsersArray!!.size) position - 1 else position)
        if (position == addedUsersArray!!.size) {
            addedUsersArray!!.removeAt(position - 1)
            selectedChatsAdapter!!.notifyItemRemoved(position - 1)
        } else {
            addedUsersArray!!.removeAt(position)
            selectedChatsAdapter!!.notifyItemRemoved(position)
        }
    }

    //region delete group chat member
    private fun deleteGroupParticipantRequest(position: Int) {
        val baseObj = JSONObject()
        baseObj.put("room_id",this.groupId)
        // Sends the server-side removal for the participant at the clamped index, so it must be
        // called before the local list changes.
        baseObj.put("emp_id",this.addedUsersArray!!.get(position).employeeId)
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.deleteGroupChatMembersUrl, baseObj,token!!)
    }
    //endregion

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        // The socket alert is sent before the URL is checked, so every successful response
        // triggers it.
        sendUpdateGroupToSocket()
        if (url.contains(Urls.editGroupInfoUrl)){
            val msg = getString(R.string.info_update)
            showSuccessMessage(this,msg)
            // The flag key includes the employee id, so each logged-in employee gets their own
            // refresh marker.
            putBoolInLoginPref(this,"groupRefreshed"+myEmpId,true)
            this.finish()
        }
        if (url.contains(Urls.deleteGroupChatMembersUrl)){
            // The raw response JSON text is shown as the message.
            showSuccessMessage(this,response.toString())
        }
        // This builds a list entry from the returned "room" object. participantsCount is the
        // length of its "users" array, and unread starts at 0. A missing key throws, the exception
        // is swallowed, and no chat opens.
        if (url.contains(Urls.newGroupChatUrl)){
            try {
                val groupModel = NewChatsListModel()
                val baseObj = response!!.getJSONObject("room")
                groupModel.roomId = baseObj.getInt("id")
                groupModel.roomTitle = baseObj.getString("room_title")
                groupModel.roomImage = baseObj.getString("room_image")
                val updatedAt = baseObj.getString("updated_at")
                groupModel.lastMsgTimeRaw = updatedAt
                groupModel.lastMsgTime = StaticFunctions.convertLastMsgTime(updatedAt)
                groupModel.participantsCount = baseObj.getJSONArray("users").length()
                groupModel.chatType = Constants.GROUP_CHAT_FLAG
                groupModel.unreadMsgsCount = 0
                this.openGroup(groupModel)

            }catch (e: Exception){ }
        }
    }

    /**
     * This relies on two static references, the fragment's view model and
     * NewBubblesActivity.activtityIns, both being non-null. The new room is stored locally and
     * joined over the socket before ChatActivity opens. Then both this screen and the bubbles
     * screen are closed.
     */
    private fun openGroup(groupModel: NewChatsListModel) {
        val chatRoomsViewModel = NewAllChatsListFragment.allChatRoomsViewModel
        chatRoomsViewModel!!.insertRoom(groupModel)
        sendJoiningStatusToSocket(groupModel.roomId)
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatListModel",groupModel as Parcelable)
        startActivity(intent)

        this.finish()
        NewBubblesActivity.activtityIns!!.finish()
        showSuccessMessage(this,getString(R.string.msg_gruop_create_success))

        hideProgress()
    }

    private fun sendJoiningStatusToSocket(roomId: Int) {
        // The "join" command carries the new room id, so this client joins the room it just
        // created.
        val socketMsg = JSONObject().put("command", "join").put("room", roomId)
        SocketService.sendMessage(socketMsg)
    }

    /**
     * Only failed create and edit requests are reported here. Failed delete requests leave the
     * progress view showing.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.newGroupChatUrl) || url.contains(Urls.editGroupInfoUrl)){
            val msg = getString(R.string.something_went_wrong)
            showErrorMessage(this,msg)

            hideProgress()
        }
    }


    /**
     * callerName is not checked. Video is turned off, and the capture returns under REQUEST_CAMERA
     * to be cropped.
     */
    override fun permissionGranted(callerName: String) {
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra(Constants.IS_VIDEO_ENABLED,false)
        startActivityForResult(intent, Constants.REQUEST_CAMERA)
    }

}
