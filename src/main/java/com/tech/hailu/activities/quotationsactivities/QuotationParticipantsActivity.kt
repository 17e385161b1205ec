/*
 * Shows the two parties of a quotation or contract (seller and buyer, with their names, networks
 * and pictures) and the list of viewers, and lets the user change that list. onCreate reads the
 * user's identity from login preferences and the context from intent extras, then takes one of two
 * paths. A contract fetches its parties and viewers in one request; a quotation fills the parties
 * from extras and fetches only the viewers. Adding or removing viewers posts the whole id list,
 * then posts each id to the room, and after the last room response reloads the list. Responses
 * come back through the two notifySuccess callbacks, which tell requests apart by URL, and the
 * fields participantsIdArr, successCount and userArray carry state between them.
 */
package com.tech.hailu.activities.quotationsactivities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.NewBubblesActivity
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.addparticipantContract.AddParticipantContractActivity
import com.tech.hailu.adapters.AdapterViewerQuotation
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.models.mdcontractparticipant.MDContractParticipantViewers
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own Volley result listener and as the IQuotationRoom callback whose onItemClick
 * removes a viewer; the liProgress view is shown in onCreate and hidden at the end of each
 * notifySuccess.
 */
class QuotationParticipantsActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IQuotationRoom {

    var iv_add_participants: ImageView? = null
    var tv_sellerName: TextView? = null
    var tv_buyerName: TextView? = null
    var tv_buyerNetwork: TextView? = null
    var iv_buyerNetworkPic: CircleImageView? = null
    var tv_sellerNetwork: TextView? = null
    var iv_sellerNetworkPic: CircleImageView? = null

    var ib_back: ImageButton? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Logged-in employee id from login preferences; populateData compares it with the contract
     * sender id to choose the role labels.
     */
    var myEmpId: Int? = null
    var myName: String? = null
    var myFullName: String? = null
    var myCompanyName: String? = null
    var myCompanyPic: String? = null
    var otherFullName: String? = null
    var OthercompanyName: String? = null
    var otherCompanyPic: String? = null
    var tradeType: String? = null
    var quotationType: String? = null
    /**
     * Ids last sent to the add-participants endpoint; notifySuccess iterates it to post room
     * entries and compares successCount with its size, so it must not change while those requests
     * are pending.
     */
    var participantsIdArr: ArrayList<Int>? = null
    var participantsArr: ArrayList<QuotationModel>? = null
    var rv_viewer: RecyclerView? = null
    /**
     * Viewer rows shown by the adapter; quotation responses append to it, so it is cleared before
     * each reload, while contract loads replace it in preparelist.
     */
    var userArray: ArrayList<QuotationModel>? = null
    var adapter: AdapterViewerQuotation? = null
    var qutationId: Int? = null
    /**
     * Number of room posts answered so far in the current batch; reset to 0 once it equals the
     * size of participantsIdArr.
     */
    var successCount: Int? = 0
    var roomId: Int? = null
    var employeeUserName: String? = null;
    var secUserEmail: String? = null;
    var img_no_viewer: ImageView? = null
    var add_participant: Boolean? = null
    var secUserEmpId: Int? = null
    /**
     * Request code for the viewer picker started from the add button; onActivityResult acts only
     * on this code.
     */
    internal var addViewers = 102
    internal var addParticipantsResult = 101
    var canAddParticipants = true
    /**
     * Holds the last add-participants URL built in addParticipantsVolleyRequest.
     */
    var url = ""
    /**
     * False unless the launching intent carries an isContract extra; it picks the contract or
     * quotation path in every branch below.
     */
    var isContract: Boolean? = false;
    var contractId: Int? = 0;
    var mdContractParticipants: MDContractParticipantViewers? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_participant)
        setTopBar()
        // createObj must run first: it builds volleyService, the token and the empty lists that
        // later requests and callbacks dereference with !!.
        createObj()
        dataFromIntent()
        // Views are bound before bindData writes to them; otherwise the ?. calls would silently do
        // nothing.
        bindViews()
        // Shown here and hidden at the end of either notifySuccess callback once a response
        // arrives.
        findViewById<View>(R.id.liProgress)?.let { show(it) }
        // Contract: names, pictures and viewers all come from one request. Quotation: the parties
        // are drawn at once from extras, and only the viewers are fetched.
        if (isContract!!) {
            GetContractParticipants()
        } else {
            bindData()
            participantsVolleyRequest()
        }
        clicks()
        conditions()
    }

    /**
     * The add button is shown whenever ContractRoomActivity.CMC is true; otherwise it is shown
     * only when the intent passed add_partcipant as true.
     */
    private fun conditions() {
        if (ContractRoomActivity.CMC!!) {
            iv_add_participants?.let { show(it) }
        } else if (add_participant == true) {
            iv_add_participants?.let { show(it) }
        } else {
            iv_add_participants?.let { hide(it) }
        }
    }

    /**
     * Places the user and the other party on the seller or buyer side using two case-insensitive
     * substring tests. The user is the seller when quotationType contains Received and tradeType
     * contains buy, or when neither does. Example: quotationType "Sent" and tradeType "Buy" put
     * myFullName under buyer and otherFullName under seller. Called only on the quotation path,
     * where a missing tradeType or quotationType extra throws on !!.
     */
    private fun bindData() {
        if (quotationType!!.contains("Received", true)) {
            if (tradeType!!.contains("buy", true)) {
                tv_sellerNetwork?.setText(myCompanyName)

                StaticFunctions.glideImage(
                    this,
                    myCompanyPic,
                    iv_sellerNetworkPic,
                    R.drawable.ic_defualt_network
                )
                tv_sellerName?.setText(myFullName)
                tv_buyerName?.setText(otherFullName)
                tv_buyerNetwork?.setText(OthercompanyName)
                StaticFunctions.glideImage(
                    this,
                    otherCompanyPic,
                    iv_buyerNetworkPic,
                    R.drawable.ic_defualt_network
                )
            } else {
                tv_sellerName?.setText(otherFullName)
                tv_buyerName?.setText(myFullName)
                tv_buyerNetwork?.setText(myCompanyName)
                tv_sellerNetwork?.setText(OthercompanyName)

                StaticFunctions.glideImage(
                    this,
                    otherCompanyPic,
                    iv_sellerNetworkPic,
                    R.drawable.ic_defualt_network
                )
                StaticFunctions.glideImage(
                    this,
                    myCompanyPic,
                    iv_buyerNetworkPic,
                    R.drawable.ic_defualt_network
                )
            }
        } else {
            if (tradeType!!.contains("buy", true)) {
                tv_sellerNetwork?.setText(OthercompanyName)
                StaticFunctions.glideImage(
                    this,
                    otherCompanyPic,
                    iv_sellerNetworkPic,
                    R.drawable.ic_defualt_network
                )
                tv_sellerName?.setText(otherFullName)
                tv_buyerName?.setText(myFullName)
                tv_buyerNetwork?.setText(myCompanyName)
                StaticFunctions.glideImage(
                    this,
                    myCompanyPic,
                    iv_buyerNetworkPic,
                    R.drawable.ic_defualt_network
                )

            } else {
                tv_buyerNetwork?.setText(OthercompanyName)
                tv_sellerNetwork?.setText(myCompanyName)
                StaticFunctions.glideImage(
                    this,
                    myCompanyPic,
                    iv_sellerNetworkPic,
                    R.drawable.ic_defualt_network
                )
                StaticFunctions.glideImage(
                    this,
                    otherCompanyPic,
                    iv_buyerNetworkPic,
                    R.drawable.ic_defualt_network
                )
                tv_sellerName?.setText(myFullName)
                tv_buyerName?.setText(otherFullName)
            }

        }
    }

    /**
     * Replaces the current id list with the picker's participantsIdArr result extra and posts it.
     */
    private fun bindParticipants(data: Intent) {
        participantsIdArr = data.getIntegerArrayListExtra("participantsIdArr")
        addParticipantsVolleyRequest()
    }

    /**
     * Posts the full id list together with employeeUserName and secUserEmail. onItemClick reuses
     * this call for removal, sending the list without the removed id. For quotation 7 the URL is
     * addParticipantsToQuotationUrl + "7/", with "?contract=true" in place of the bare slash
     * ending on the contract path.
     */
    private fun addParticipantsVolleyRequest() {
        val obj = JSONObject()
        obj.put("participant_list", JSONArray(participantsIdArr))
        obj.put("employee", employeeUserName)
        obj.put("participant", secUserEmail)
        Log.d("userIdsObj", obj.toString())
        if (isContract!!) {
            url = Urls.addParticipantsToQuotationUrl + qutationId + "/?contract=" + "true";
        } else {
            url = Urls.addParticipantsToQuotationUrl + qutationId + "/";
        }
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            url,
            obj,
            token!!
        )
    }

    /**
     * The string callback matches this response by the same prefix plus contractId plus slash, so
     * both places must build it the same way.
     */
    private fun GetContractParticipants() {
        volleyService?.let {
            val url = Urls.getContractParticipants + contractId + "/"
            it.getDataVolley(RequestType.StringRequest, url, token!!) }
    }

    /**
     * Fills the two party slots from the parsed contract: the sender goes to the seller-side views
     * and the receiver to the buyer-side views, whatever the trade type. Only the labels
     * tvIsSeller and tvisBuyer change. The sender slot reads Buyer when the user is the sender and
     * trade_type contains Buy, or when the user is not the sender and it does not. Example: the
     * user is receiver and trade_type is "Sell", so the sender slot reads Buyer and the receiver
     * slot reads Seller.
     */
    private fun populateData() {
        StaticFunctions.glideImage(
            this,
            mdContractParticipants!!.participants!!.sender!!.img_path,
            iv_sellerNetworkPic!!,
            R.drawable.ic_defualt_network
        )
        tv_sellerName?.setText(
            mdContractParticipants!!.participants!!.sender!!.first_name + " " +
                    mdContractParticipants!!.participants!!.sender!!.last_name
        )

        tv_sellerNetwork?.setText(mdContractParticipants!!.participants!!.sender!!.company_name)

        StaticFunctions.glideImage(
            this,
            mdContractParticipants!!.participants!!.receiver!!.img_path,
            iv_buyerNetworkPic!!,
            R.drawable.ic_defualt_network
        )

        tv_buyerName?.setText(
            mdContractParticipants!!.participants!!.receiver!!.first_name + " " +
                    mdContractParticipants!!.participants!!.receiver!!.last_name
        )

        tv_buyerNetwork?.setText(mdContractParticipants!!.participants!!.receiver!!.company_name)
        if (myEmpId == mdContractParticipants!!.participants!!.sender!!.id) {
            if (mdContractParticipants!!.participants!!.trade_type!!.contains("Buy", true)) {
                findViewById<TextView>(R.id.tvIsSeller)?.setText("Buyer")
                findViewById<TextView>(R.id.tvisBuyer)?.setText("Seller")
            } else {
                findViewById<TextView>(R.id.tvIsSeller)?.setText("Seller")
                findViewById<TextView>(R.id.tvisBuyer)?.setText("Buyer")
            }
        } else {
            if (mdContractParticipants!!.participants!!.trade_type!!.contains("Buy", true)) {
                findViewById<TextView>(R.id.tvisBuyer)?.setText("Buyer")
                findViewById<TextView>(R.id.tvIsSeller)?.setText("Seller")
            } else {
                findViewById<TextView>(R.id.tvisBuyer)?.setText("Seller")
                findViewById<TextView>(R.id.tvIsSeller)?.setText("Buyer")
            }
        }
        // preparelist must rebuild userArray before setParticipants reads it.
        preparelist()
        setParticipants()
    }

    /**
     * Replaces userArray with a new list holding one row per contract viewer (full name, company,
     * picture and id); with no viewers it stays empty, and setParticipants then shows the
     * no-viewer image.
     */
    private fun preparelist() {
        userArray = ArrayList()
        for (i in mdContractParticipants!!.viewers!!.indices) {
            val quotationModal = QuotationModel()
            quotationModal.userName =
                mdContractParticipants!!.viewers!!.get(i).first_name + " " + mdContractParticipants!!.viewers!!.get(
                    i
                ).last_name
            quotationModal.companyName = mdContractParticipants!!.viewers!!.get(i).company_name
            quotationModal.userPic = mdContractParticipants!!.viewers!!.get(i).img_path
            quotationModal.employeeId = mdContractParticipants!!.viewers!!.get(i).id
            userArray!!.add(quotationModal)
        }
        rv_viewer?.let { show(it) }
    }

    /**
     * Stores the URL in participantsUrl because the string callback identifies this response by
     * exact equality with it; secUserEmail forms part of the path.
     */
    private fun participantsVolleyRequest() {
        participantsUrl =
            Urls.getRefrencedParticipantsQuotationUrl + qutationId + "/" + secUserEmail + "/"
        volleyService?.let {
            it.getDataVolley(
                RequestType.StringRequest,
                participantsUrl!!,
                token!!
            )
        }
    }

    /**
     * Posts one employee to room roomId; it is called once per id after the add-participants call
     * succeeds, and each answer counts toward successCount.
     */
    private fun addToQuotationRoomVolleyRequest(empId: Int) {
        val obj = JSONObject()
        obj.put("employee_id", empId)
        obj.put("room_id", roomId)
        Log.d("empObj", obj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.newQuotationParticipantsUrl,
            obj,
            token!!
        )
    }

    /**
     * Handles responses to the JsonObjectRequest posts, telling them apart by which URL prefix
     * they contain.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {

        // Once the id list is accepted, each id is posted to the room; an empty list sends
        // nothing, so no reload follows.
        if (url.contains(Urls.addParticipantsToQuotationUrl)) {
            for (empId in participantsIdArr!!) {
                addToQuotationRoomVolleyRequest(empId)
            }
        }
        if (url.contains(Urls.newQuotationParticipantsUrl)) {
            // Example: three ids give three room posts; the third success brings the count to 3,
            // equal to the size, which resets it and triggers one reload.
            successCount = successCount!! + 1

            // reload the list once every participant has been added to the room
            if (successCount == participantsIdArr!!.size) {
                successCount = 0
                // Cleared because the quotation parser appends rows rather than replacing the
                // list.
                userArray!!.clear()
                if (isContract!!)
                    GetContractParticipants()
                else
                    participantsVolleyRequest()

            }
        }
        // Runs for every JSON response, including the intermediate room posts.
        findViewById<View>(R.id.liProgress)?.let { hide(it) }
    }

    /**
     * Set by participantsVolleyRequest and compared with == against response URLs.
     */
    var participantsUrl: String? = null

    /**
     * Handles string responses from the two GET requests. Any exception while parsing is caught,
     * so parsing stops at that point, rows already appended stay in userArray, and the progress
     * view is still hidden.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            // Contract response: Gson maps the data object onto MDContractParticipantViewers, and
            // populateData then draws it.
            if (url.contains(Urls.getContractParticipants + contractId + "/")) {
                val obj = JSONObject(response)
                val participantsData = obj.getJSONObject("data")
                val gson = Gson()
                mdContractParticipants =
                    gson.fromJson(
                        participantsData.toString(),
                        MDContractParticipantViewers::class.java
                    )
                populateData()
            }
            if (url == participantsUrl) {
                val obj = JSONObject(response)
                Log.d("baseofparticictapnts", obj.toString())
                // When data is an array nothing is read and setParticipants is not called, so the
                // earlier list display stays as it was.
                if (obj.get("data") !is JSONArray) {
                    val jsonArray =
                        obj.getJSONObject("data").getJSONArray("addedParticipant")

                    // Each entry must hold a participantAdded object; its id is read, and the
                    // company name is set only when company is not null.
                    for (i in 0 until jsonArray.length()) {
                        val quotationModel = QuotationModel()
                        val empDetailObj = jsonArray.getJSONObject(i)
                        val userDetailsObj =
                            empDetailObj.getJSONObject("participantAdded")
                        quotationModel.employeeId = userDetailsObj.getInt("id")
                        if (!userDetailsObj.isNull("company")) {
                            quotationModel.companyName =
                                userDetailsObj.getJSONObject("company").getString("name")

                        }
                        if (userDetailsObj.has("user")) {
                            val innerUserObj = userDetailsObj.getJSONObject("user")
                            // org.json returns JSONObject.NULL for a null field, and
                            // NULL.equals(null) is true, so an entry whose imgUrl is null is
                            // skipped and never added; entries without a user object are skipped
                            // too.
                            if (!(innerUserObj.get("imgUrl")).equals(null)) {
                                quotationModel.userPic =
                                    innerUserObj.getJSONObject("imgUrl").getString("imagePath")
                                val UserDetailObj =
                                    innerUserObj.getJSONObject("user")
                                quotationModel.userName =
                                    UserDetailObj.getString("first_name") + " " + UserDetailObj.getString(
                                        "last_name"
                                    )
                                userArray!!.add(quotationModel)
                            }
                        }
                    }
                    setParticipants()
                }
            }
        } catch (e: Exception) {
        }
        findViewById<View>(R.id.liProgress)?.let { hide(it) }
    }

    /**
     * Passes the error to showErrorBody and changes no state here.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        showErrorBody(error)
    }

    /**
     * Only a picker result under addViewers with non-null data leads to a new add request; every
     * other result is just logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && requestCode == addViewers) {
            when (requestCode) {
                addViewers -> bindParticipants(
                    data
                )
            }
        }
        Log.d("results", "requestCode " + requestCode + " resultCode " + resultCode)
    }

    /**
     * Two sets of extra keys: a contract intent is recognised by the presence of isContract and
     * uses the Constants keys. It leaves tradeType, quotationType and the other party's details
     * unset, which the contract path never reads. Integer extras default to 0 when absent.
     */
    private fun dataFromIntent() {
        if (intent.hasExtra("isContract")) {
            isContract = intent.getBooleanExtra("isContract", false)
            contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
            roomId = intent.getIntExtra(Constants.ROOM_ID, 0)
            secUserEmail = intent.getStringExtra(Constants.REC_EMAIL)
            employeeUserName = intent.getStringExtra(Constants.SENDER_EMAIL)
            qutationId = intent.getIntExtra(Constants.QUOTATION_ID, 0)
        } else {
            otherFullName = intent.getStringExtra("fullName")
            employeeUserName = intent.getStringExtra("quotationCreaterUserName")
            qutationId = intent.getIntExtra("qutationId", 0)
            roomId = intent.getIntExtra("roomId", 0)
            OthercompanyName = intent.getStringExtra("otherCompanyName")
            secUserEmail = intent.getStringExtra("secUserEmail")
            otherCompanyPic = intent.getStringExtra("otherCompanyPic")
            tradeType = intent.getStringExtra("tradeType")
            quotationType = intent.getStringExtra("quotationType")
            secUserEmpId = intent.getIntExtra("secUserEmpId", 0)
            add_participant = intent.getBooleanExtra("add_partcipant", false)

        }


    }

    /**
     * Reads the token and the user's name, company, picture and employee id from login
     * preferences; myName and myFullName both read fullName.
     */
    private fun createObj() {
        participantsIdArr = ArrayList()
        participantsArr = ArrayList()
        userArray = ArrayList()
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        myName = getStringFromLoginPref(this, this, "fullName")
        myCompanyName = getStringFromLoginPref(this, this, "companyname")
        myCompanyPic = getStringFromLoginPref(this, this, "companyPic")
        myFullName = getStringFromLoginPref(this, this, "fullName")
        myEmpId = getIntFromLoginPref(this, this, "myEmployId")

    }

    /**
     * The add button sends the current rows as a Serializable extra under viwersArray and waits on
     * code addViewers, which onActivityResult passes to bindParticipants.
     */
    private fun clicks() {
        ib_back?.setOnClickListener { onBackPressed() }
        iv_add_participants?.setOnClickListener {
            val intent = Intent(this, AddParticipantContractActivity::class.java)
            intent.putExtra("viwersArray", userArray as Serializable?)
            if (isContract!!) {
                intent.putExtra("isContract", true)
            } else {
                intent.putExtra("isContract", false)
            }

            startActivityForResult(intent, addViewers)
        }

    }

    private fun addParticipants() {
        val intent = Intent(this, NewBubblesActivity::class.java)
        if (userArray!!.size > 0) {
            val participantsList = ArrayList<Int>()
            for (i in userArray!!.indices) {
                participantsList.add(userArray!!.get(i).employeeId!!)
            }
            intent.putExtra("editTags", participantsList)
        } else {
            intent.putExtra("addTags", "addTags")
        }
        intent.putExtra(Constants.VIEWER_EMP_ID, secUserEmpId)
        startActivityForResult(intent, addParticipantsResult)
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Builds a new layout manager and adapter over userArray on each call, and shows either the
     * list or the no-viewer image depending on whether it has rows.
     */
    private fun setParticipants() {
        if (userArray!!.size > 0) {
            val mLayoutManager = LinearLayoutManager(this)
            rv_viewer?.setLayoutManager(mLayoutManager)
            adapter = AdapterViewerQuotation(userArray, this, this)
            rv_viewer?.adapter = adapter
            rv_viewer?.let { show(it) }
            img_no_viewer?.let { hide(it) }
        } else {
            rv_viewer?.let { hide(it) }
            img_no_viewer?.let { show(it) }
        }
    }

    private fun bindViews() {
        iv_add_participants = findViewById(R.id.iv_add_participants)
        tv_sellerName = findViewById(R.id.tv_sellerName)
        tv_buyerName = findViewById(R.id.tv_buyerName)
        tv_buyerNetwork = findViewById(R.id.tv_buyerNetwork)
        iv_buyerNetworkPic = findViewById(R.id.iv_buyerNetworkPic)
        tv_sellerNetwork = findViewById(R.id.tv_sellerNetwork)
        iv_sellerNetworkPic = findViewById(R.id.iv_sellerNetworkPic)
        ib_back = findViewById(R.id.ibBack)
        rv_viewer = findViewById(R.id.rv_viewer)
        img_no_viewer = findViewById(R.id.img_noviewers)
    }

    /**
     * Adapter callback: removes the tapped row, rebuilds participantsIdArr from the remaining rows
     * and posts that list. Example: rows for ids 4, 9 and 12 and a tap at position 1 post [4, 12];
     * the room posts and reload that follow take the same path as adding. The success message is
     * shown before any response arrives.
     */
    override fun onItemClick(position: Int) {
        userArray?.removeAt(position)
        adapter?.notifyDataSetChanged()
        participantsIdArr = ArrayList()
        for (i in userArray!!.indices) {
            participantsIdArr!!.add(userArray!![i].employeeId!!)
        }
        addParticipantsVolleyRequest()
        showSuccessMessage(this, "Participant Removed")
    }
}
