/*
 * Shows quotation and contract totals and a list of employees, fetched from the member-logs
 * endpoint and fetched again for a time range chosen in a filter dialog. onCreate builds the
 * dialog, binds views, wires clicks and creates the token and VolleyService, then sends the
 * request with no suffix. The four-argument String notifySuccess parses the JSON into userArray
 * and gives it to a new AdapterAddressBook. Choosing a range clears userArray and sends the
 * request again with a suffix on the URL. Tapping a row comes back through openContacts, which
 * opens MyLogsActivity for that person.
 */
package com.tech.hailu.activities.adminlogs

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterAddressBook
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.chatroommodels.NewChatsListModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import org.json.JSONArray
import org.json.JSONObject

class ProgressActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IContacts {

    private var token: String? = null
    private var volleyService: VolleyService? = null
    private var btnBack: ImageButton? = null
    private var rvProgress: RecyclerView? = null
    /**
     * Rows built from the response's stats array; created in createObjects and emptied by every
     * filter choice before its request.
     */
    private var userArray: ArrayList<NewChatsListModel>? = null
    private var tv_total_contracts: TextView? = null
    private var tv_total_quotations: TextView? = null
    private var filter: ImageView? = null
    private var layout: LinearLayout? = null
    var time:String=""
    /**
     * Assigned in showDialog, which onCreate calls before clicks, so the filter listener never
     * sees it uninitialised.
     */
    private lateinit var dialog: Dialog


   var liProgress:LinearLayout?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_progress)
        // Must run before clicks, because the filter listener calls show on this lateinit dialog.
        showDialog()
        setTopBar()
        bindViews()
        clicks()
        // Must come before countVolleyRequest, which dereferences volleyService and token with !!.
        createObjects()

        if (StaticFunctions.isNetworkAvailable(this)) {
            countVolleyRequest("")

        } else {
            Toast.makeText(this, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT)
                .show()
        }

    }

    private fun setTopBar() {
        setStatusBarColor(this@ProgressActivity, this, ContextCompat.getColor(this, R.color.white))

    }

    /**
     * The range is appended raw to the base URL: "last_year" requests urlNetworkMemberLogs
     * followed by "last_year", and "" requests the unfiltered list.
     */
    fun countVolleyRequest(time:String) {
        // The progress view is shown here and hidden when the request for this URL completes or fails.
        liProgress?.let { show(it) }
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.urlNetworkMemberLogs+time, token!!
        )
    }



    private fun createObjects() {
        // Read from the login preferences and sent with every member-logs request.
        token = getStringFromLoginPref(this, this, "token")

        volleyService = VolleyService(this, this)
        userArray = ArrayList<NewChatsListModel>()
    }

    /**
     * A new adapter is built on each successful load instead of refreshing the old one; it is
     * given this activity as its listener so row taps reach openContacts.
     */
    private fun setContractsAdapter() {
        val adapterAddressBook =AdapterAddressBook(this)
        adapterAddressBook.deleteChatListener = this
        rvProgress?.layoutManager = LinearLayoutManager(this)
        rvProgress?.adapter = adapterAddressBook
        adapterAddressBook.setContacts(userArray)
    }

    private fun clicks() {
        btnBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                onBackPressed()

            }
        })
        filter?.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {

                dialog.show()
            }
        })

    }

    private fun bindViews() {
        btnBack = findViewById<ImageButton>(R.id.btnBack)
        rvProgress = findViewById<RecyclerView>(R.id.rv_progress)
        tv_total_contracts = findViewById<TextView>(R.id.tv_total_contracts)
        tv_total_quotations = findViewById<TextView>(R.id.tv_total_quotations)
        filter = findViewById<ImageView>(R.id.p_filter)

        layout=findViewById<LinearLayout>(R.id.layout)
        liProgress = findViewById<LinearLayout>(R.id.li_progress)

    }


    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {

        // contains rather than equality, so responses to the suffixed filter URLs match too.
        if (url.contains(Urls.urlNetworkMemberLogs)) {
            liProgress?.let { hide(it) }
            // A missing key or malformed JSON throws into the empty catch, which ends the loop at
            // that entry and skips setContractsAdapter; the progress view is already hidden and no
            // message is shown.
            try {
                val jsonObject = JSONObject(response)

                // Each total is written only when its key is present and not null; otherwise the
                // text view keeps the value from the previous load.
                if (!jsonObject.isNull("quotation_total")) {
                    val totalQuations = jsonObject.getInt("quotation_total")
                    tv_total_quotations!!.text = totalQuations.toString()

                }
                if (!jsonObject.isNull("contract_total")) {
                    val totalContracts = jsonObject.getInt("contract_total")
                    tv_total_contracts!!.text = totalContracts.toString()
                }

                // Each stats entry is read as employee.company.name,
                // employee.user.imgUrl.imagePath and employee.user.user with first_name, last_name
                // and username.
                var jsonArray = jsonObject.getJSONArray("stats")
                for (i in 0 until jsonArray.length()) {
                    val model = NewChatsListModel()
                    var empObj = jsonArray.getJSONObject(i).getJSONObject("employee")
                    var companyObj = empObj.getJSONObject("company")
                    var companyName = companyObj.getString("name")
                    model.companyName=companyName
                    var userObj = empObj.getJSONObject("user")
                    var imgObj = userObj.getJSONObject("imgUrl")
                    var innerUserObj=userObj.getJSONObject("user")
                    var firstName=innerUserObj.getString("first_name")
                    var lastName=innerUserObj.getString("last_name")
                    var userEmail=innerUserObj.getString("username")
                    model.firstName=firstName
                    model.lastName=lastName
                    model.userEmail=userEmail
                    // First and last name joined by one space, so "Ann" and "Lee" give "Ann Lee".
                    model.userName=firstName+" "+lastName
                    var userImg = imgObj.getString("imagePath")
                    model.userImg=userImg
                    // Rows are appended, never replaced; only the filter listeners empty
                    // userArray, before each new request.
                    userArray!!.add(model)

                }
                setContractsAdapter()
            }
            catch (e: Exception) { }
        }
    }

    /**
     * Hides the progress view only for member-logs failures, but the error body is shown for every
     * failed URL.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.urlNetworkMemberLogs)) {
            liProgress?.let { hide(it) }
        }
        showErrorBody(error)
    }

    private fun showDialog() {
        dialog = Dialog(this@ProgressActivity)
        dialog.setContentView(R.layout.options_adminlog)
        // The !! assumes the dialog has a window; the transparent background lets the layout's own
        // shape show.
        val window: Window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val windowAttributes = window.attributes
        // Anchors the filter dialog to the top end corner of the screen.
        windowAttributes.gravity = Gravity.TOP or Gravity.END



        // Names and ids cross over: liLastweek holds R.id.li_lastmonth and liLastmonth holds
        // R.id.li_lastweek, and each listener below goes by the variable name.
        val liAlltime = dialog.findViewById<View>(R.id.li_altime) as LinearLayout
        val liToday = dialog.findViewById<View>(R.id.li_today) as LinearLayout
        val tvAlltime = dialog.findViewById<View>(R.id.all_time) as TextView
        val liLastweek = dialog.findViewById<View>(R.id.li_lastmonth) as LinearLayout
        val liLastquater = dialog.findViewById<View>(R.id.li_lastquater) as LinearLayout
        val liLastyear = dialog.findViewById<View>(R.id.li_lastyear) as LinearLayout
        val liLastmonth = dialog.findViewById<View>(R.id.li_lastweek) as LinearLayout
        val ivAlltime = dialog.findViewById<View>(R.id.iv_alltime) as ImageView
        val ivLastweek = dialog.findViewById<View>(R.id.iv_lastweek) as ImageView
        val ivLastmonth = dialog.findViewById<View>(R.id.iv_lastmonth) as ImageView
        val ivLastquater = dialog.findViewById<View>(R.id.iv_lastquater) as ImageView
        val ivLastyear = dialog.findViewById<View>(R.id.iv_lastyear) as ImageView
        val ivToday = dialog.findViewById<View>(R.id.iv_today) as ImageView

        // Only the all-time, last-quarter, li_lastmonth and last-year rows stay visible; the
        // li_lastweek and today rows are hidden.
        show(liLastquater)
        hide(liLastmonth)
        hide(liToday)

        // Every option follows one order: show its own check icon, hide the others, clear
        // userArray so the new response does not append to the old rows, send the request, then
        // dismiss.
        liAlltime.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                show(ivAlltime)
                hide(ivLastmonth)
                hide(ivLastyear)
                hide(ivLastquater)
                userArray!!.clear()
                countVolleyRequest("")
                dialog.dismiss()

            }
        })
        liLastquater.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                show(ivLastquater)
                hide(ivAlltime)
                hide(ivLastmonth)
                hide(ivLastyear)
                userArray!!.clear()
                countVolleyRequest("last_quater")
                dialog.dismiss()



            }
        })
        // This row is the li_lastmonth view and asks for the "last_month" range.
        liLastweek.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                time = "last_month"
                show(ivLastmonth)
                hide(ivAlltime)
                hide(ivLastweek)
                hide(ivLastyear)
                hide(ivLastquater)
                userArray!!.clear()
                countVolleyRequest("last_month")
                dialog.dismiss()

            }
        })
        liLastyear.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                time = "last_year"
                hide(ivAlltime)
                show(ivLastyear)
                hide(ivLastmonth)
                hide(ivLastquater)
                userArray!!.clear()
                countVolleyRequest("last_year")
                dialog.dismiss()

            }
        })

    }

    /**
     * Called by AdapterAddressBook through deleteChatListener when a row is tapped; passes the
     * email, the full name rebuilt from first and last name, and the image path to MyLogsActivity.
     */
    override fun openContacts(model: NewChatsListModel) {
       var intent = Intent(this,MyLogsActivity::class.java)
        intent.putExtra(Constants.USER_EMAIL,model.userEmail)
        intent.putExtra(Constants.USER_NAME,model.firstName+" "+model.lastName)
        intent.putExtra(Constants.USER_IMG,model.userImg)
        startActivity(intent)
    }

    /**
     * This overload and the ones below only pass through to the inherited implementation; only the
     * four-argument String overload handles this screen's responses.
     */
    override fun notifySuccess(
        type: RequestType?,
        `object`: JSONObject?,
        url: String,
        integer: Int?,
    ) {
        super.notifySuccess(type, `object`, url, integer)
    }

    override fun notifySuccess(
        type: RequestType?,
        array: JSONArray?,
        url: String,
        integer: Int?,
    ) {
        super.notifySuccess(type, array, url, integer)
    }

    override fun notifySuccess(
        type: RequestType?,
        response: String?,
        url: String,
        integer: Int?,
        requestTag: String,
    ) {
        super.notifySuccess(type, response, url, integer, requestTag)
    }

    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

}
