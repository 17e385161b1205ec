/*
 * Shows a list of companies connected externally, either for the signed-in user or for another
 * user named in the launching intent. On create it binds views, reads the username and token from
 * login preferences, and sends one GET through VolleyService. The reply comes back in
 * notifySuccess, which picks the response shape by URL, parses each entry into a BaseListModel
 * kept in userArray, and shows the rows through AdapterExternalConnections. Typing in the search
 * box rebuilds the adapter from userArray, keeping only rows whose companyName contains the typed
 * text. The adapter calls back into declineRequest to post a removal and into OpenNetwork to open
 * a profile or a network home.
 */
package com.tech.hailu.activities.networkscreen.externalconnections

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.adapters.AdapterExternalConnections
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.ActivityNavigator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.convertStampTodate
import com.tech.hailu.utils.getBoolFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage

import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives network results through Communicator.IVolleResult and row actions from the adapter
 * through networkListener, so every request and tap ends up in one of the overrides below.
 */
class NetworkExternalConnectionActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IRespondRequests,
    AdapterExternalConnections.networkListener {
    private var networkRecycler: RecyclerView?=null
    private var etSearchChat: EditText?=null
    private var permssionAdapter: AdapterExternalConnections? = null
    private var recyclerContainer: View?=null
    private var progressBar: ProgressBar?=null
    private var btnBack: ImageButton?=null
    private var tvSave: TextView?=null
    private var tv_headerTxt: TextView?=null
    private var isCurrentAdmin: Boolean?=null
    private var myUserName: String?=null
    private var token: String?=null
    /**
     * Set by declineRequest and read by removeFromView only after the server confirms, so it holds
     * just the most recently declined row.
     */
    private var selectedItemPosition: Int?=null
    /**
     * Kept so notifySuccess can recognise the removal reply by comparing the callback URL for
     * exact equality.
     */
    private var removeReqUrl: String?=null
    private lateinit var volleyService: VolleyService
    /**
     * Created empty in setObjects and filled only by the response parsers; the search filter
     * always reads from this full list, not from the rows currently shown.
     */
    private   lateinit var  userArray:ArrayList<BaseListModel>
    /**
     * Order matters: bindViews must run before setTopBar, which dereferences the header views with
     * !!, and setObjects must run before getIntentData, whose requests need volleyService, token
     * and myUserName.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_external_connection)
        bindViews()
        setTopBar()
        setObjects()
        setClicks()
        getIntentData()
        textChangeListeners()
    }

    /**
     * Picks which list to load. With no USER_NAME extra, or one equal to the stored username (for
     * example extra "x" while signed in as "x"), the user's own approved connections load; any
     * other name loads that user's connection details.
     */
    private fun getIntentData() {
        if (intent.hasExtra(Constants.USER_NAME)){
            val userNAmeStr=intent.getStringExtra(Constants.USER_NAME);
            if (myUserName==userNAmeStr){
                myConnectionDetVolleyReq()
            }else{
                otherConnectionDetVolleyReq(userNAmeStr)
            }
        }else{
            myConnectionDetVolleyReq()
        }
    }

    /**
     * Runs after every response, success or error, so the spinner never stays up once a reply has
     * arrived.
     */
    private fun hideProgress() {
        recyclerContainer?.show()
        progressBar?.hide()
    }

    /**
     * The URL is the base plus the username plus a trailing slash; token!! throws if no token is
     * stored in login preferences.
     */
    private fun otherConnectionDetVolleyReq(userNAmeStr: String?) {
        volleyService.getDataVolley(RequestType.StringRequest,    Urls.viewUserConnectionDetailsUrl+userNAmeStr+"/", token!!)
    }

    private fun setTopBar() {
        setStatusBarColor(this,this, ContextCompat.getColor(this, R.color.white))
        tv_headerTxt!!.text = getString(R.string.external_connection)
        tvSave!!.hide()
    }

    /**
     * Reads the username, admin flag and token from login preferences and creates the
     * VolleyService that reports back to this activity.
     */
    private fun setObjects() {
        myUserName=getStringFromLoginPref(this,this, "username")
        isCurrentAdmin=getBoolFromLoginPref(this,this, "isCurrentAdmin")
        volleyService= VolleyService(this,this)
        token=getStringFromLoginPref(this,this, "token" )
        userArray= arrayListOf()
    }

    private fun myConnectionDetVolleyReq() {
        volleyService.getDataVolley(RequestType.StringRequest,    Urls.approvedExternalConnectionsUrl, token!!)
    }

    private fun setClicks() {
        btnBack?.setOnClickListener { onBackPressed() }
    }

    private fun bindViews() {
        networkRecycler=findViewById(R.id.networkRecycler)
        recyclerContainer=findViewById(R.id.recyclerContainer)
        btnBack=findViewById(R.id.btnBack)
        tv_headerTxt=findViewById(R.id.tv_headerTxt)
        tvSave=findViewById(R.id.tvSave)
        etSearchChat=findViewById(R.id.etSearchChat)
        progressBar=findViewById(R.id.progressBar)
    }


    /**
     * Every keystroke builds a fresh adapter over a new filtered list. Both strings are lowercased
     * with Locale.ROOT, so matching does not depend on the device locale. An empty query matches
     * every row, because any string contains "", so the full list comes back.
     */
    private fun textChangeListeners() {
        etSearchChat!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val typedNoteStr = etSearchChat!!.text.toString()

                val filteredTaskList = ArrayList<BaseListModel>()

                for (i in userArray.indices) {
                    val searchStr: String? = userArray[i].companyName
                    if (searchStr!!.lowercase(Locale.ROOT)
                            .contains(typedNoteStr.lowercase(Locale.ROOT))
                    ) {
                        filteredTaskList.add(userArray[i])
                    }
                }
                permssionAdapter = AdapterExternalConnections(
                    this@NetworkExternalConnectionActivity,
                    filteredTaskList
                )
                permssionAdapter!!.listener = this@NetworkExternalConnectionActivity

                findViewById<RecyclerView?>(R.id.recyc_chat_list)?.layoutManager = LinearLayoutManager(
                    this@NetworkExternalConnectionActivity
                )
                findViewById<RecyclerView?>(R.id.recyc_chat_list)?.adapter = permssionAdapter
                permssionAdapter!!.notifyDataSetChanged()
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }
    /**
     * Drops the confirmed row from userArray and notifies the adapter. notifyItemRangeChanged
     * rebinds the rows after it so their positions stay current; for example, with 5 rows and
     * position 1 removed, it is called with (1, 4).
     */
    private fun removeFromView() {
        userArray.removeAt(selectedItemPosition!!)
        permssionAdapter!!.notifyItemRemoved(selectedItemPosition!!)
        permssionAdapter!!.notifyItemRangeChanged(selectedItemPosition!!, userArray.size)
    }

    /**
     * Wraps userArray itself rather than a copy, so the later removals in removeFromView are seen
     * by this adapter; it is called once after each list response is parsed.
     */
    private fun setAdapter() {
        permssionAdapter = AdapterExternalConnections(this, userArray)
        permssionAdapter!!.listener = this
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView?>(R.id.recyc_chat_list)?.layoutManager = mLayoutManager
        findViewById<RecyclerView?>(R.id.recyc_chat_list)?.adapter = permssionAdapter
    }

    /**
     * Accepting is not handled on this screen; the callback does nothing.
     */
    override fun acceptRequest(position: Int, requestId: Int) {

    }

    /**
     * Builds the removal URL from the row's request id, for example id 42 gives the base URL
     * followed by "42/remove/". The row is removed from the list only when notifySuccess sees a
     * reply from this exact URL.
     */
    override fun declineRequest(position: Int, requestId: Int) {
        selectedItemPosition=position
        removeReqUrl=Urls.removeApprovedExternalConnectionsUrl+requestId+"/remove/"
        removeFromListReq()
    }

    private fun removeFromListReq() {
        // Sent with no body; the request id carried in the URL is the only data.
        volleyService.postDataVolley(
            RequestType.StringRequest,
            removeReqUrl!!, null, token!!
        )
    }
    /**
     * Shows the error body and then reveals the list container, so whatever rows were already
     * loaded stay visible.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        showErrorBody(error)
        hideProgress()

    }

    /**
     * Routes each reply by URL. The two list endpoints are matched with contains and the removal
     * with equality, and each check is made on its own rather than as an else chain.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Each entry holds an "other_company" object for the company fields and a
        // "connected_through" array, of which only the first element is read.
        if (url.contains(Urls.approvedExternalConnectionsUrl)) {
            try {
                val responseObj=JSONObject(response)
                val  dataArry=responseObj.getJSONArray("data")
                for (i in 0 until dataArry.length()) {
                    val basModel=BaseListModel()
                    val dataObj: JSONObject =dataArry.getJSONObject(i)
                    val othCompObj: JSONObject? =dataObj.getJSONObject("other_company")

                    val userId: Int? = othCompObj?.getInt("id")
                    val name: String? = othCompObj?.getString("name")
                    val city: String? = othCompObj?.getString("city")
                    val country: String? = othCompObj?.getString("country")
                    val imagePath: String? = othCompObj?.getString("imagePath")
                    val onnectedThroughArry: JSONArray =dataObj.getJSONArray("connected_through")
                    val connectedThroughObj: JSONObject =onnectedThroughArry.getJSONObject(0)
                    val compId: Int? =connectedThroughObj.getInt("id")
                    // isNull is true both when "user" is absent and when it is JSON null.
                    val userFieldNil: Boolean? =connectedThroughObj.isNull("user")

                      // When "user" is JSON null, the person fields stay unset on the model.
                      // Opening that entry as a profile then does nothing in OpenNetwork.
                      if (userFieldNil==false) {
                          // The outer "user" is the employee record, which nests a second "user"
                          // holding the name and id; "imgUrl" sits on the outer record.
                          val fromEmployeeObj: JSONObject? =connectedThroughObj.getJSONObject("user")
                          val UserObj: JSONObject? =fromEmployeeObj?.getJSONObject("user")
                          val fname: String? = UserObj?.getString("first_name")
                          val lname: String? = UserObj?.getString("last_name")
                          val uid: Int? = UserObj?.getInt("id")
                          basModel.userID = uid
                          basModel.secUserName = "$fname $lname"
                          if (fromEmployeeObj!!.has("imgUrl")) {
                              val imgObj=fromEmployeeObj.get("imgUrl")
                              // JSONObject.NULL equals null, so an explicit JSON null is skipped too
                              if (!imgObj.equals(null)){
                                  val imgObj: JSONObject? =fromEmployeeObj.getJSONObject("imgUrl")
                                  basModel.userImg=imgObj?.getString("imagePath")
                              }
                          }

                      }
                    // The row date comes from the company's created_at, not from the connection
                    // itself.
                    val dateStr: String? = othCompObj?.getString("created_at")
                    val stamp = dateStr!!.convertStampTodate()
                    // companyId takes the connected_through id here; OpenNetwork later sends it as
                    // "employeeId".
                    basModel.companyId=compId
                    basModel.secUserId=userId
                    basModel.date=stamp
                    basModel.companyImg=imagePath
                    // The address joins city and country with a comma, for example "Paris,
                    // France".
                    basModel.address="$city, $country"
                    basModel.companyName=name
                    userArray.add(basModel)
                }
                setAdapter()
            } catch (e: Exception) {
            }
        }

        // Each entry describes the connection from the viewed user's side: "to_company" gives the
        // company fields and "from_employee" gives the person.
        if (url.contains(Urls.viewUserConnectionDetailsUrl)) {
            try {
                val resObj = JSONObject(response)
                val totalStr = resObj.getInt("total")
                val dataArray = resObj.getJSONArray("data")
                for (i in 0 until dataArray.length()) {
                    val basModel=BaseListModel()
                    val objectIndex: JSONObject? =dataArray.getJSONObject(i)
                    val fromCompanyObj: JSONObject? =objectIndex?.getJSONObject("to_company")
                    val fromCompName: String? = fromCompanyObj?.getString("name")
                    val imagePath: String? = fromCompanyObj?.getString("imagePath")
                    val city: String? = fromCompanyObj?.getString("city")
                    val state: String? = fromCompanyObj?.getString("state_province")
                    val country: String? = fromCompanyObj?.getString("country")
                     val dateStr: String? = fromCompanyObj?.getString("created_at")
                    val company_stamp = dateStr!!.convertStampTodate()
                    // The employee's "user" object is taken here, and it nests another "user" with
                    // the names, just as in the approved-connections shape.
                    val fromEmployeeObj: JSONObject? =objectIndex?.getJSONObject("from_employee")?.getJSONObject("user")
                    // The id of the outer user object becomes companyId, so for this list
                    // OpenNetwork passes this employee id instead of a connected_through id.
                    val employeeId: Int = fromEmployeeObj!!.getInt("id")
                     val UserObj: JSONObject? =fromEmployeeObj.getJSONObject("user")
                    val fname: String? = UserObj?.getString("first_name")
                    val lname: String? = UserObj?.getString("last_name")
                    val uid: Int? = UserObj?.getInt("id")
                    basModel.userID=uid
                     var imageUrl: String?=null
                    // The image path is read only when "imgUrl" is present and not JSON null;
                    // otherwise userImg stays null.
                    if (fromEmployeeObj.has("imgUrl")) {
                        val imgObj=fromEmployeeObj.get("imgUrl")
                        if (!imgObj.equals(null)){
                            val imgObj: JSONObject? =fromEmployeeObj.getJSONObject("imgUrl")
                            imageUrl=imgObj?.getString("imagePath")
                        }
                    }
                    basModel.date=company_stamp
                    basModel.userImg=imageUrl
                    basModel.secUserName="$fname $lname"
                    basModel.companyImg=imagePath
                    basModel.companyId=employeeId
                    basModel.address="$city, $country"
                    basModel.companyName=fromCompName
                    userArray.add(basModel)
                }
                setAdapter()
            } catch (e: Exception) {
            }
        }
        // Exact equality works here because removeReqUrl holds the same string that was posted, so
        // a list response cannot trigger a removal.
        if (url ==removeReqUrl) {
            removeFromView()
            showErrorMessage(this,"Connection Removed")
        }
        // Runs after every successful reply, including the removal reply.
        hideProgress()
    }


    /**
     * Every request here is sent as RequestType.StringRequest; this overload and the ones below
     * only forward to the interface defaults.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String,
        netWorkResponse: Int?, requestTag: String
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse, requestTag)
    }

    override fun notifySuccess(requestType: RequestType?, array: JSONArray?, url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, array, url, netWorkResponse)
    }

    override fun notifySuccess(requestType: RequestType?, responseObject: JSONObject?, url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, responseObject, url, netWorkResponse)
    }

    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

    /**
     * A true flag opens the person's profile when userID is set; a missing name or image is
     * passed as empty. A false flag opens the network home keyed by companyId.
     */
    override fun OpenNetwork(model: BaseListModel, flg: Boolean) {
        if (flg){
            val profileUserId = model.userID
            if (profileUserId != null) {
                ActivityNavigator(this,ProfileViewActivity::class.java,model.secUserName ?: "", model.userImg ?: "",profileUserId)
            }

        }else{
            val intent = Intent(this, NetworkHomeActivity::class.java)
            // companyId was set from a different source in each parser: the connected_through id
            // for the user's own list, and the employee user id for another user's list.
            intent.putExtra("employeeId",model.companyId!!)
            startActivity(intent)

        }



    }


}
