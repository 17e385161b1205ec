/*
 * Shows the members of one group chat room and lets an admin promote or remove them. onResume
 * clears the member list and requests the room's details; the string response is parsed into
 * BaseListModel rows, admins are flagged, and a fresh GroupMembersAdapter is installed. A member's
 * settings icon calls back into memberSettingsClicked, which opens a popup whose choices post
 * admin or removal requests. JSON responses arrive in a single callback that first sends a socket
 * alert for the room and then acts according to which URL the response came from.
 */
package com.tech.hailu.activities.bubblesactivities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.GroupMembersAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.services.SocketService
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives Volley results through IVolleResult and member settings taps from the adapter through
 * IMemeberSettings.
 */
class GroupParticipantsActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IMemeberSettings {

    private var icBack           : ImageButton?                   = null
    private var rvGroupMember    : RecyclerView?                  = null
    private var groupMembersAdapter: GroupMembersAdapter?         = null
    private var groupName        : String?                        = null
    private var groupImg         : String?                        = null
    /**
     * Room id from the intent, defaulting to 0. It is used in the details URL, in every POST body
     * and in the socket alert.
     */
    private var roomId           : Int?                           = null
    private var volleyService    : VolleyService?                 = null
    private var token            : String?                        = null
    /**
     * Member rows for the adapter. volleyRequests clears the list, and the details parser refills
     * it in response order.
     */
    private var userArray        : ArrayList<BaseListModel>?    = null
    /**
     * Adapter position of the member whose removal was posted; the delete-success branch reads it
     * to drop that row.
     */
    private var positionDel      : Int?                           = null
    private var layoutManager    : LinearLayoutManager?           = null
    private var ivAddUser        : ImageView?                     = null
    private var myEmpId          : Int?                           = null
    private var myuserid         : Int?                           = null


    /**
     * Passes through to BaseActivity; these overloads are not used for this screen's own requests.
     */
    override fun notifySuccess(type: RequestType?, response: String?,url: String,netWorkResponse: Int?, requestTag:String) {
        super.notifySuccess(type, response, url ,netWorkResponse,requestTag)
    }

    override fun notifySuccess(type: RequestType?, response: JSONArray?,url: String,netWorkResponse: Int?) {
        super.notifySuccess(type, response, url,netWorkResponse)
    }

    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        super.notifyPdfSuccess(response, url)
    }


    /**
     * clicks() runs before getIntentData() and createObjects(). That order works because the
     * listeners read roomId and userArray only when tapped, not when they are registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_participants)
        setTopBar()
        bindViews()
        clicks()
        getIntentData()
        createObjects()
       
    }

    private fun createObjects() {
        // Own employee id, used only to build per-user preference keys such as "groupRefreshed"
        // plus id.
        myEmpId    = getIntFromLoginPref(this, this, "myEmployId")
        volleyService = VolleyService(this,this)
        token = getStringFromLoginPref(this,this,"token")
        // Own user id, compared against the admins' user ids to decide whether this user may add
        // members.
        myuserid  = getIntFromLoginPref(this,this,"myuserid")
        userArray = ArrayList()
    }


    private fun setTopBar() {
        setStatusBarColor(this,this,ContextCompat.getColor(this,R.color.white))

    }

    private fun getIntentData() {
        groupName = intent.getStringExtra("secUserName")
        groupImg  = intent.getStringExtra("userImg")
        roomId    = intent.getIntExtra("roomId",0)
    }


    private fun clicks() {
        icBack!!.setOnClickListener { onBackPressed() }

        // Opens NewBubblesActivity with the employee ids of the current members and this room id,
        // so the next screen knows who is already in the group.
        ivAddUser!!.setOnClickListener {
            val participantsIdArr = arrayListOf<Int>()
            getAddedParticipants(participantsIdArr)
            val intent = Intent(this,NewBubblesActivity::class.java)
            intent.putExtra(Constants.ADDED_GROUP_MEMBERS,participantsIdArr as Serializable)
            // The cast selects the Serializable overload of putExtra, because roomId is a nullable
            // Int.
            intent.putExtra("roomId",roomId as Serializable?)
            startActivity(intent)
        }

    }

    /**
     * Appends each listed member's employeeId to the given list. An empty userArray adds nothing.
     * The !! holds for rows built by the details parser, because that parser always sets
     * employeeId from getInt.
     */
    private fun getAddedParticipants(participantsIdArr: ArrayList<Int>) {
        if(userArray!!.size > 0){
            for(i in 0 until userArray!!.size){
                val employeeId = userArray!![i].employeeId!!
                participantsIdArr.add(employeeId)
            }
        }

    }

    private fun bindViews() {
        icBack = findViewById(R.id.ic_back)
        ivAddUser = findViewById(R.id.iv_add_user)
        rvGroupMember = findViewById(R.id.rv_groupMember)
    }

    /**
     * A new adapter and layout manager are created on every successful load, so the RecyclerView
     * always shows the latest userArray.
     */
    private fun setAdapter(){
        groupMembersAdapter = GroupMembersAdapter(this, userArray!!)
        layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        rvGroupMember?.layoutManager = layoutManager
        rvGroupMember?.adapter = groupMembersAdapter
        groupMembersAdapter?.settingsListener = this
    }

    /**
     * Clearing first keeps a reload triggered from onResume or after an admin change from
     * duplicating rows.
     */
    private fun volleyRequests() {
        userArray?.clear()
        // The URL is groupChatDetailsUrl followed by the room id and a slash, for example room 12
        // gives a path ending in "12/".
        volleyService?.getDataVolley(RequestType.StringRequest, Urls.groupChatDetailsUrl + "${roomId}/",token!!)
    }

    override fun onResume() {
        super.onResume()
        volleyRequests()
    }

    override fun memberSettingsClicked(memeberName: String, secUserId: Int, position: Int,ivSettings: ImageView) {
        optionsDialog(memeberName,secUserId,position,ivSettings)
    }


    /**
     * The POST body carries room_id and emp_id. The position is saved, and the row itself is
     * removed only once the success callback arrives.
     */
    private fun deleteMemberRequest(secUserId: Int, position: Int) {
        val obj = JSONObject()
        obj.put("room_id",roomId)
        obj.put("emp_id",secUserId)

        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.deleteGroupChatMembersUrl, obj,token!!)

        this.positionDel = position
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url:String, netWorkResponse:Int?) {

        // Matched by substring on the URL, so this branch covers the per-room details URL built in
        // volleyRequests.
        if(url.contains(Urls.groupChatDetailsUrl)) {
            try{
                val adminsArray = arrayListOf<Int>()
                val obj = JSONObject(response)

                val groupMembersArray = obj.getJSONArray("result")
                val admins = obj.getJSONArray("admins")

                // Each admin entry is nested as user.user.id; only these user ids are collected,
                // for comparison with each member's user id.
                for(i in 0 until admins.length()) {
                   val jsonObject  = admins.getJSONObject(i).getJSONObject("user")
                   val userId      = jsonObject.getJSONObject("user").getInt("id")
                   adminsArray.add(userId)
                }

                for (i in 0 until groupMembersArray.length()) {
                    val allGMArray     = BaseListModel()
                    val jsonObject     = groupMembersArray.getJSONObject(i)

                    if(!jsonObject.isNull("company")){
                        val companyName    = jsonObject.getJSONObject("company").getString("name")
                        allGMArray.companyName = companyName
                    }

                    // The member's employee id comes from the entry's top-level id, while
                    // secUserId comes from the nested user.user.id.
                    val employeeId     = jsonObject.getInt("id")
                    Log.d("employeeId",employeeId.toString())
                    val jsonJsonObject = jsonObject.getJSONObject("user")
                    val userJsonObject = jsonJsonObject.getJSONObject("user")

                    val firstName = userJsonObject.getString("first_name")
                    val lastName  = userJsonObject.getString("last_name")
                    val userName  = userJsonObject.getString("username")
                    val userId    = userJsonObject.getInt("id")
                    // JSONObject.get returns JSONObject.NULL for a JSON null, and
                    // NULL.equals(null) is true, so a null imgUrl yields an empty image path.
                    val userImg   = if(!jsonJsonObject.get("imgUrl")!!.equals(null)) {
                       jsonJsonObject.getJSONObject("imgUrl").getString("imagePath")
                    } else {
                        ""
                    }
                    // An empty first name falls back to the username. Otherwise first and last are
                    // joined with a space, so "Ana" and "Lee" give "Ana Lee".
                    if(firstName == ""){
                        allGMArray.secUserName = userName
                    } else{
                        allGMArray.secUserName = "${firstName} ${lastName}"
                    }

                    // isAdmin marks this member as an admin. isCurrentAdmin is set on every row
                    // when the signed-in user is among the admins, and the add-user icon is then
                    // shown.
                    for (j in 0 until adminsArray.size) {

                        if(adminsArray[j] == userId) {
                            allGMArray.isAdmin = true
                        }

                        if(adminsArray[j] == myuserid) {
                            allGMArray.isCurrentAdmin = true
                            ivAddUser!!.show()
                        }
                    }

                    allGMArray.employeeId = employeeId
                    allGMArray.secUserId  = userId
                    allGMArray.userImg    = userImg

                    userArray?.add(allGMArray)
                }
                // The adapter is built only after the whole array has been parsed without an
                // exception.
                setAdapter()
            } catch (e : Exception){}
        }

    }

    /**
     * Tells the socket server that this room's group info changed, so other clients can refresh.
     */
    private fun sendUpdateGroupToSocket() {
        val jsonObject = JSONObject()
        jsonObject.put("command", "group_info_updated_alert")
        jsonObject.put("room",roomId)

        SocketService.sendMessage(jsonObject)
        Log.d("msgStatusgroup","delivered")
    }


    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url:String, netWorkResponse:Int?) {
        // Sent for every JSON object response, before the URL checks, including admin changes and
        // deletions.
        sendUpdateGroupToSocket()
        if(url.contains(Urls.deleteGroupChatMembersUrl)) {
            try {
                Log.d("response",response.toString())
                // Removes the saved position from the list, then notifies the adapter of the
                // removal.
                userArray?.removeAt(positionDel!!)
                groupMembersAdapter?.notifyItemRemoved(positionDel!!)
                // Rebinds the rows from the removed position onward, so the positions later rows
                // pass to memberSettingsClicked match the shortened list. For example, with 5 rows
                // and position 1 removed, rows 1 to 3 are rebound.
                groupMembersAdapter?.notifyItemRangeChanged(positionDel!!,userArray!!.size)
                // Stores false under this user's "groupRefreshed" key in the login preferences.
                putBoolInLoginPref(this,"groupRefreshed"+myEmpId,false)

            } catch (e : Exception) {}
        }

        if(url.contains(Urls.deleteChatGroupUrl)) {
            try {
                // Stores true under this user's "refreshChats" key, then closes the activity held
                // in ChatActivity.fa and this screen.
                putBoolInLoginPref(this,"refreshChats"+myEmpId,true)
                val successMessage = getString(R.string.group_delete_success)
                showSuccessMessage(this,successMessage)
                ChatActivity.fa!!.finish()
                finish()
            } catch (e : Exception) {}
        }

        // After a promotion, the member list is reloaded so the admin flags reflect the server.
        if(url.contains(Urls.makeNewAdminUrl)) {
            volleyRequests()
        }

    }

    /**
     * Errors are shown only for member removal and group details; errors from the other URLs pass
     * silently.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url:String,netWorkResponse:Int?) {
        if(url.contains((Urls.deleteGroupChatMembersUrl))){
            showErrorBody(error)
        }

        if(url.contains((Urls.groupChatDetailsUrl))){
            showErrorBody(error)
        }
    }


    private fun makeNewAdminVolleyRequest(empIdArray:ArrayList<Int>) {
        val obj = JSONObject()
        // emp_ids is sent as a JSON array, although the popup always supplies exactly one id.
        obj.put("emp_ids",JSONArray(empIdArray))
        obj.put("room_id",roomId)
        Log.d("adminObj",obj.toString())
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.makeNewAdminUrl, obj,token!!)
    }


    private fun optionsDialog(memeberName: String, employeeId: Int,position:Int, ivSettings: ImageView) {

        // The popup is anchored to the settings icon of the tapped row.
        val menu = PopupMenu(this,ivSettings)
        // Makes the popup menu show its item icons
        try {
            val fieldMPopup = menu.menu.javaClass.getDeclaredMethod("setOptionalIconsVisible", Boolean::class.java)
            fieldMPopup.isAccessible = true
            fieldMPopup.invoke(menu.menu, true)
        } catch (e: Exception) {
            // If the reflective call fails, the menu still opens, only without icons.
            e.printStackTrace()
        }

        menu.inflate(R.menu.group_options_menu)
        // Returning true marks the item as handled; any other item id returns false.
        menu.setOnMenuItemClickListener {
            when(it.itemId) {
                R.id.admin -> {
                    val empIdArray = arrayListOf<Int>()
                    empIdArray.add(employeeId)
                    makeNewAdminVolleyRequest(empIdArray)
                    true
                }
                R.id.remove -> {
                    deleteMemberRequest(employeeId,position)
                    true
                }
                else -> false
            }
        }
        menu.show()
    }

}
