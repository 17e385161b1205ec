/*
 * Shows the user's network connections as a selectable list for choosing quotation participants,
 * and returns the picks to CreateNewQuotationsActivity. onCreateView reads the arguments, sets up
 * the header and search filter, loads login prefs, then sends one GET request whose URL depends on
 * the admin pref. notifySuccess parses the reply into groupListArr and builds the list adapter.
 * Each selection change calls selectionCount, which rebuilds roundChatsArray from the flagged
 * items and shows it in a horizontal strip. removeIds clears a pick from the strip, and the save
 * text splits the picks into ids and a public flag.
 */
package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.adapters.SelectedChatsAdapter
import com.tech.hailu.adapters.SelectedRoundChatsAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import org.json.JSONObject

import java.util.Locale

/**
 * Acts as the Volley callback, as the selection listener of SelectedChatsAdapter, and as the
 * remove listener of SelectedRoundChatsAdapter, so all three kinds of event land in this class.
 */
class ParticipantsFragment : BaseFragment(),Communicator.IVolleResult,Communicator.ISelectionCount,
    Communicator.ICollectedIds {

    /**
     * Set in onAttach, before onCreateView runs. Every adapter, pref read and VolleyService below
     * uses it.
     */
    private lateinit var mContext: Context
    private lateinit var layoutBubble: View
    private lateinit var progressDialog: View
    private lateinit var recyc_chat_list: RecyclerView
    /**
     * Holds the same model objects as groupListArr, not copies, so an isSelected change made
     * through either list shows in both.
     */
    private lateinit var roundChatsArray: ArrayList<BaseListModel>
    /**
     * Every parsed connection, plus the public entry at index 0 when flag is "quotation". It is
     * the source for both the search filter and selectionCount.
     */
    private lateinit var groupListArr: ArrayList<BaseListModel>
    /**
     * Rebuilt on every keystroke. It holds only the items that match the search text or are
     * already selected.
     */
    private lateinit var newList: ArrayList<BaseListModel>
    private var selectedChatsAdapter: SelectedChatsAdapter? = null
    private lateinit var roundChatsAdapter: SelectedRoundChatsAdapter
    private lateinit var recyc_round: RecyclerView
    private lateinit var li_nodata_lay: LinearLayout
    private lateinit var volleyService: VolleyService
    private lateinit var tv_count:TextView
    private lateinit var token: String
    private var myEmpId: Int?=0
    private var myUserName: String? = null
    private lateinit var et_user_search:EditText
    private lateinit var btnBack:ImageButton
    private lateinit var tvHeaderTxt:TextView
    private lateinit var tvSave:TextView
    private var isCurrentAdmin: Boolean?=false
    /**
     * Cleared on each save tap and refilled from roundChatsArray, so repeated taps never send
     * duplicate ids.
     */
    private var addedParticpantEmpIdArray= ArrayList<Int>()
    /**
     * Optional argument. When present, the save text shows at once, and the parsed entry whose id
     * matches starts selected.
     */
    private var secUserEmpId:Int?=null
    /**
     * The value "quotation" adds the public entry in setAdapter. The flag is also passed to every
     * SelectedChatsAdapter.
     */
    private var flag:String?=null
    private var is_public:Boolean=false
    /**
     * Makes setAdapter call selectionCount only on its first run. That call creates
     * roundChatsAdapter, which removeFromRoundRecycler needs, and fills the strip with any
     * preselected entry.
     */
    var firstRun = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_participants, container, false)
        bindViews(view)
        getBundlesData()
        setBar()
        textChange()
        createObjetcs()
        // Must come after createObjetcs, because the request needs volleyService, token, the
        // username and the admin flag set there.
        volleyRequest()
        clicks()
        return view
    }

    /**
     * With no secUserEmpId the save text stays hidden until setCountText sees at least one pick.
     */
    private fun setBar() {
        tvHeaderTxt.text = getString(R.string.chooseParticipant)
        tvSave.text= getString(R.string.next)
        secUserEmpId?.let{
            tvSave.show()
        }?: kotlin.run {
            tvSave.hide()
        }
    }

    /**
     * requireArguments throws when the fragment has no arguments bundle. Each key inside it is
     * optional.
     */
    private fun getBundlesData() {
        if (requireArguments().containsKey("flag")){
            flag= requireArguments().getString("flag")
        }
        if (requireArguments().containsKey("secUserEmpId")){
            secUserEmpId= requireArguments().getInt("secUserEmpId")
        }
    }

    private fun clicks() {
        tvSave.setOnClickListener {
            collectAddedParticipants()
        }
        btnBack.setOnClickListener {
            (mContext as CreateNewQuotationsActivity).onBackPressed()
        }
    }

    /**
     * Example: picks whose roomIds are 12, 0 and 7 send the ids [12, 7] with is_public true. The
     * activity receives the ids before navigateToChooseIndustry is called.
     */
    private fun collectAddedParticipants() {
        addedParticpantEmpIdArray.clear()
        is_public=false
        for (i in roundChatsArray.indices){
            // Any picked entry whose roomId is 0 is not sent as an id. It only sets is_public.
            // is_public starts as false on each tap, before this loop.
            if (roundChatsArray[i].roomId!! !=0){
                addedParticpantEmpIdArray.add(roundChatsArray[i].roomId!!)
            }else{
                is_public=true
            }
        }
        (activity as CreateNewQuotationsActivity).returnAddedParticipants(addedParticpantEmpIdArray,is_public)
        (activity as CreateNewQuotationsActivity).navigateToChooseIndustry(true)
    }

    /**
     * On each change, an item is kept if its secUserName contains the query, ignoring case, or if
     * it is selected, so picks never vanish from view. Example: the query "an" over unselected
     * "Dana", selected "Bob" and unselected "Tom" keeps Dana and Bob.
     */
    private fun textChange() {
        et_user_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val searchText: String = et_user_search.text.toString()
                newList = java.util.ArrayList()
                for (i in groupListArr.indices) {
                    if (groupListArr[i].secUserName!!.lowercase(Locale.getDefault()).contains(searchText.lowercase(Locale.getDefault()))) {
                        newList.add(groupListArr[i])
                    }else{
                        if (groupListArr[i].isSelected!!){
                            newList.add(groupListArr[i])
                        }
                    }
                }
                try {
                    // A fresh adapter is built for each filter result. Its listener is reset so
                    // that taps still reach selectionCount.
                    selectedChatsAdapter = SelectedChatsAdapter(mContext, newList,flag)
                    selectedChatsAdapter?.selectionListener = this@ParticipantsFragment
                } catch (e: Exception) {

                }
                // An empty result shows li_nodata_lay and hides the list, but the previous adapter
                // stays attached.
                if (newList.size > 0) {
                    li_nodata_lay?.hide()
                    recyc_chat_list?.show()
                    recyc_chat_list?.adapter = selectedChatsAdapter
                    selectedChatsAdapter?.notifyDataSetChanged()
                } else {
                    li_nodata_lay?.show()
                    recyc_chat_list?.hide()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })


    }


    /**
     * The URL is the chosen base plus the username and a slash. For the username "sam" that is the
     * base followed by "sam/". notifySuccess later picks its parsing branch by checking which base
     * the returned url contains.
     */
    private fun volleyRequest() {
        progressDialog?.show()
        if (isCurrentAdmin!!) {
            volleyService.getDataVolley(
                RequestType.StringRequest,
                Urls.adminNetworkConnectionsUrl + myUserName + "/", token
            )
        } else {
            volleyService.getDataVolley(
                RequestType.StringRequest,
                Urls.employeeNetworkConnectionsUrl + myUserName + "/", token
            )
        }
    }


    /**
     * The token is force-unwrapped, so a missing "token" pref throws here and the request is never
     * sent.
     */
    private fun createObjetcs() {
        addedParticpantEmpIdArray= ArrayList()
        groupListArr = ArrayList()
        roundChatsArray= ArrayList()
        volleyService = VolleyService(this,mContext)
        isCurrentAdmin=getBoolFromLoginPref(mContext,mContext,"isCurrentAdmin")
        token = getStringFromLoginPref(mContext,mContext,"token")!!
        myUserName = getStringFromLoginPref(mContext,mContext,"username")
        myEmpId = mContext?.let { getIntFromLoginPref(it,mContext,"myEmployId") }
    }

    private fun bindViews(view: View) {
        li_nodata_lay = view.findViewById(R.id.li_nodata_lay)
        recyc_chat_list = view.findViewById(R.id.recyc_chat_list)
        recyc_round = view.findViewById(R.id.recyc_round)
        tv_count = view.findViewById(R.id.tv_count)
        et_user_search = view.findViewById(R.id.et_group_search)
        btnBack = view.findViewById(R.id.btnBack)
        tvHeaderTxt = view.findViewById(R.id.tvHeaderTxt)
        tvSave = view.findViewById(R.id.tvSave)
        layoutBubble = view.findViewById(R.id.layoutBubble)
        progressDialog = view.findViewById(R.id.progressDialog)
    }

    /**
     * selectionCount runs before the public entry is added. On first load the strip therefore
     * holds only an entry preselected through secUserEmpId.
     */
    private fun setAdapter() {
        if (firstRun) {
            firstRun = false
          selectionCount(0)
        }
        if (flag == "quotation") {
            // Inserted on every call with flag "quotation". In the shown flow this runs once per
            // successful response.
            addPublicQuotationsItem()
        }
        selectedChatsAdapter = SelectedChatsAdapter(
            mContext, groupListArr,flag
        )
        selectedChatsAdapter?.selectionListener = this@ParticipantsFragment
        recyc_chat_list?.let {
            it.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        }
        recyc_chat_list?.let {
            it.adapter = selectedChatsAdapter
        }


    }

    /**
     * Reveals layoutBubble as well as hiding the progress view. The error path and the admin
     * parsing path both use it.
     */
    private fun hideProgressBar(){
        layoutBubble?.show()
        progressDialog?.hide()
    }


    /**
     * Each request leads here once. Both branches map an entry's id to roomId and employeeId, and
     * its username to secUserEmail. Any parse exception ends the branch without calling
     * setAdapter, even if some entries were already added.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        progressDialog?.hide()
        if (url.contains(Urls.employeeNetworkConnectionsUrl)){
            try {
                val jSONObject = JSONObject(response).getJSONObject("data")
                // Employee replies list their entries under data.Friends. Admin replies use
                // data.Admin_Connections instead.
                val employeeListResponse = jSONObject.getJSONArray("Friends")
                val friendsArrayLength = employeeListResponse.length()
                for (x in 0 until friendsArrayLength){
                    val listModelObject: BaseListModel = BaseListModel()
                    val secUserEmpResponse = employeeListResponse.getJSONObject(x)
                    val secUserEmpId = secUserEmpResponse.getInt("id")
                    val secUserEmpDynamicUserResponse =
                        secUserEmpResponse.getJSONObject("user")
                    val secUserEmpUserResponse = secUserEmpDynamicUserResponse.getJSONObject("user")
                    val secUserName = secUserEmpUserResponse.getString("username")
                    val secUserFirstName = secUserEmpUserResponse.getString("first_name")
                    val secUserLastName = secUserEmpUserResponse.getString("last_name")
                    // The full name is used unless first_name is empty. Example: first "Ana" and
                    // last "" gives "Ana " with a trailing space, while an empty first name falls
                    // back to the username.
                    if (secUserFirstName=="") {
                        listModelObject.secUserName = secUserName
                    }
                    else {
                        listModelObject.secUserName = "$secUserFirstName $secUserLastName"
                    }
                    var userImg = ""
                    // A missing or JSON-null imgUrl leaves the image path as an empty string.
                    if (secUserEmpDynamicUserResponse.has("imgUrl") && !secUserEmpDynamicUserResponse.isNull("imgUrl")){
                        userImg = secUserEmpDynamicUserResponse.getJSONObject("imgUrl").getString("imagePath")
                    }
                    listModelObject.secUserEmail = secUserName
                    listModelObject.userImg = userImg
                    listModelObject.chatType = Constants.PARTICIPANTS_FLAG
                    listModelObject.listType = Constants.PARTICIPANTS_FLAG
                    listModelObject.myEmployeeId = myEmpId
                    listModelObject.roomId = secUserEmpId
                    // this.secUserEmpId is the argument field. The plain secUserEmpId here is the
                    // id of the entry being parsed, so a match marks it preselected.
                    this.secUserEmpId?.let {
                        if (it == secUserEmpId){
                            listModelObject.isSelected = true
                        }
                    }
                    listModelObject.employeeId = secUserEmpId
                    groupListArr.add(listModelObject)
                }
                if (groupListArr.size > 0) {
                    setAdapter()
                } else {
                    // Looks up liNoData, a different id from the li_nodata_lay used by the search
                    // filter.
                    requireView().findViewById<View>(R.id.liNoData)?.show()
                }
            }catch (e:Exception){}
        }
        if (url.contains(Urls.adminNetworkConnectionsUrl)) {
            try {
                val jSONObject = JSONObject(response).getJSONObject("data")
                val adminArray = jSONObject.getJSONArray("Admin_Connections")
                for (i in 0 until adminArray.length()) {
                    val listModelObject = BaseListModel()
                    val jSONObject = adminArray.getJSONObject(i)
                    val secUserEmpId = jSONObject.getInt("id")
                    // JSONObject.NULL equals null, so entries with a JSON null user are skipped
                    if (!jSONObject.get("user").equals(null)) {
                        val secUserEmpDynamicUserResponse = jSONObject.getJSONObject("user")
                        val secUserEmpUserResponse = secUserEmpDynamicUserResponse.getJSONObject("user")
                        val secUserName = secUserEmpUserResponse.getString("username")
                        val secUserFirstName = secUserEmpUserResponse.getString("first_name")
                        val secUserLastName = secUserEmpUserResponse.getString("last_name")
                        if (secUserFirstName=="") {
                            listModelObject.secUserName = secUserName
                        }
                        else {
                            listModelObject.secUserName = "$secUserFirstName $secUserLastName"
                        }
                        var userImg = ""
                        if (secUserEmpDynamicUserResponse.has("imgUrl") && !secUserEmpDynamicUserResponse.isNull("imgUrl")){
                            userImg = secUserEmpDynamicUserResponse.getJSONObject("imgUrl").getString("imagePath")
                        }
                        Log.d("image",userImg)
                        listModelObject.secUserEmail = secUserName
                        listModelObject.userImg = userImg
                    }
                    listModelObject.chatType = Constants.PARTICIPANTS_FLAG
                    listModelObject.listType = Constants.PARTICIPANTS_FLAG
                    listModelObject.myEmployeeId = myEmpId
                    listModelObject.roomId = secUserEmpId
                    listModelObject.employeeId = secUserEmpId
                    this.secUserEmpId?.let {
                        if (it == secUserEmpId){
                            listModelObject.isSelected = true
                        }
                    }
                    // Runs once per entry, so layoutBubble is revealed only when the admin array
                    // has at least one entry.
                    hideProgressBar()
                    groupListArr.add(listModelObject)
                }
                if (groupListArr.size > 0) {
                    setAdapter()
                } else {
                    requireView().findViewById<View>(R.id.liNoData)?.show()
                }
            }catch (e:Exception){}
        }
    }

    /**
     * Builds the entry the user picks for a public quotation. Both of its ids use
     * Constants.PUBLIC_QUT_ROOM_ID, and collectAddedParticipants checks its roomId. It carries a
     * drawable in imagePath rather than a userImg path.
     */
    private fun addPublicQuotationsItem() {
        val listModelObject = BaseListModel()
        listModelObject.secUserName=  "Public Participants"
        listModelObject.secUserEmail= "Public Quotation"
        listModelObject.roomId=Constants.PUBLIC_QUT_ROOM_ID
        listModelObject.employeeId=Constants.PUBLIC_QUT_ROOM_ID
        listModelObject.chatType=Constants.PARTICIPANTS_FLAG
        listModelObject.listType=Constants.PARTICIPANTS_FLAG
        listModelObject.myEmployeeId=myEmpId
        listModelObject.imagePath= R.drawable.ic_round_earth
        // Both branches put the entry first, because add at index 0 on an empty list gives the
        // same result as add.
        if (groupListArr.size>0){
        groupListArr.add(0,listModelObject)}
        else{
            groupListArr.add(listModelObject)
        }
    }





    /**
     * Shows the error body and restores the layout. groupListArr stays empty, so no list is shown.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        showErrorBody(error)
        hideProgressBar()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * position indexes roundChatsArray, the strip, not groupListArr. The roomId is read before
     * removeFromRoundRecycler drops that slot, and every list item with the same roomId is
     * unflagged.
     */
    override fun removeIds(position: Int) {
        for (i in groupListArr.indices) {
            if (groupListArr[i].roomId == roundChatsArray[position].roomId) {
                groupListArr[i].isSelected = false
            }
        }
        selectedChatsAdapter?.notifyDataSetChanged()
        removeFromRoundRecycler(position)
        setCountText()
    }

    /**
     * notifyItemRangeChanged rebinds the items after the removed one so their positions stay
     * current. Example: removing slot 1 of 3 leaves 2 items and notifies the range (1, 2).
     */
    private fun removeFromRoundRecycler(position: Int) {
        roundChatsArray.removeAt(position)
        roundChatsAdapter.notifyItemRemoved(position)
        roundChatsAdapter.notifyItemRangeChanged(position, roundChatsArray.size)
    }
    /**
     * The count shows the strip size, and the save text is visible only while at least one pick
     * exists.
     */
    private fun setCountText() {
        tv_count.text = roundChatsArray.size.toString()
        if (roundChatsArray.size>0){
            tvSave?.show()
        }else{
            tvSave?.hide()
        }
    }

    /**
     * The position argument is ignored. The strip is rebuilt from scratch in groupListArr order on
     * every call, so it always mirrors the isSelected flags.
     */
    override fun selectionCount(position: Int) {
        clearRoundChatsArray()
        for (i in groupListArr.indices) {
            if (groupListArr[i].isSelected!!){
                roundChatsArray.add(groupListArr[i])
            }
        }
        setRoundChatsAdapter()
        setCountText()
    }

    private fun clearRoundChatsArray() {
        if (roundChatsArray.size > 0) {
            roundChatsArray.clear()
        }
    }

    /**
     * A new adapter is built and attached on every selectionCount call. The reversed horizontal
     * layout starts the first pick at the end edge of the strip.
     */
    private fun setRoundChatsAdapter() {
        roundChatsAdapter = SelectedRoundChatsAdapter(mContext, roundChatsArray)
        roundChatsAdapter.removeListener = this
        recyc_round?.let {
            it.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, true)
        }
        recyc_round?.let {
            it.adapter = roundChatsAdapter
        }
        roundChatsAdapter.notifyDataSetChanged()
    }

}
