/*
 * Lists the approved external connections fetched from the server, lets the user narrow them with
 * a search field, and returns the chosen company's details to the calling activity as a result.
 * onCreate binds views, prepares the Volley service, the token and an empty userArray, then starts
 * the request. The response arrives in notifySuccess or notifyError. A successful response fills
 * userArray and binds it through setAdapter, and each keystroke in the search field builds newList
 * and binds a fresh adapter over it. A click reads the row from whichever list is bound, and the
 * back button returns a cancel result instead.
 */
package com.tech.hailu.activities.quotationsactivities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.ChooseNetworkAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BaseListModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.convertStampTodate
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import org.json.JSONObject

class QuotationsChooseNetworkActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IQuotationRoom {

    var et_user_search: EditText? = null
    var tv_headerTxt: TextView? = null
    var recycChatList: RecyclerView? = null
    var chooseNetworkAdapter: ChooseNetworkAdapter? = null

    var tvSave: TextView? = null
    var btnBack: ImageButton? = null
    /**
     * Holds every connection parsed from the response; it is created empty in createObjects and
     * only appended to.
     */
    var userArray: ArrayList<BaseListModel>? = null
    /**
     * Stays null until the user types, and setAdapter resets it to null, so onItemClick falls back
     * to userArray.
     */
    var newList: ArrayList<BaseListModel>? = null

    var volleyService: VolleyService? = null
    var token: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quotations_choose_network)
        // The order matters: views must be bound before setTopBar touches them. createObjects must
        // run before the request uses volleyService and token, and before a response appends to
        // userArray.
        bindViews()
        setTopBar()
        createObjects()
        connectionsVolleyRequest()
        textChange()
        clicks()

    }

    private fun clicks() {

        btnBack!!.setOnClickListener {
            // Sends a cancel result code before leaving, so the caller can tell this apart from a
            // pick.
            setResult(Constants.ACTIVITY_RESULT_CANCEL, null)
            onBackPressed()
        }
    }

    private fun textChange() {

        et_user_search!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = et_user_search!!.text.toString()

                // Matches by user name; selected entries stay in the list
                newList = ArrayList()
                for (i in 0 until userArray!!.size) {
                    if (userArray!![i].secUserName!!.toLowerCase().contains(text.toLowerCase())) {
                        newList!!.add(userArray!![i])
                    } else {
                        if (userArray!![i].isSelected!!) {
                            newList!!.add(userArray!![i])
                        }
                    }
                }


                try {
                    // A new adapter over newList is built on every keystroke. If construction
                    // throws, the previous adapter stays in chooseNetworkAdapter and is bound
                    // again below.
                    chooseNetworkAdapter = ChooseNetworkAdapter(newList!!, this@QuotationsChooseNetworkActivity, this@QuotationsChooseNetworkActivity)
                } catch (ignored: Exception) {
                }

                if (recycChatList != null) {
                    recycChatList!!.adapter = chooseNetworkAdapter
                }
                if (chooseNetworkAdapter != null) {
                    chooseNetworkAdapter!!.notifyDataSetChanged()
                }

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })


    }


    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {

        val progressBar = findViewById<View>(R.id.progressBar)
        // The progress bar is hidden for every response, whatever its URL.
        progressBar?.hide()

        if (url.toString().contains(Urls.approvedExternalConnectionsUrl)) {
            try {
                val dataObject = JSONObject(response)
                // Each item in the top-level "data" array must hold an "other_company" object. A
                // missing key throws, and the catch below drops the rest of the response; entries
                // added before that remain in userArray, but setAdapter is not called.
                val dataArray = dataObject.getJSONArray("data")
                Log.d("dataArray2",dataArray.toString())
                var i = 0
                while (i < dataArray.length()) {
                    val userObject = BaseListModel()
                    val dataObject = dataArray.getJSONObject(i)
                    val friendObject = dataObject.getJSONObject("other_company")

                    val id = friendObject.getInt("id")



                    val name = friendObject.getString("name")
                    val keyPerson = friendObject.getString("key_person")
                    val email = friendObject.getString("office_email")
                    val city = friendObject.getString("city")
                    val office_phone = friendObject.getString("office_phone")
                    val country = friendObject.getString("country")
                    val imagePath = friendObject.getString("imagePath")

                    val created_at = friendObject.getString("created_at")

                    val simpleDateFormat = convertStampTodate(created_at)

                    userObject.secUserId = id
                    userObject.date = simpleDateFormat
                    userObject.userImg = ""
                    // The office email goes into secUserName, which is both what the search
                    // filters on and what is returned as USER_NAME.
                    userObject.secUserName = email
                    userObject.firstName = keyPerson
                    userObject.contactNumber = office_phone
                    userObject.lastName = ""
                    userObject.companyImg = imagePath
                    // Joins city and country, for example "Paris" and "France" become "Paris,
                    // France".
                    userObject.address = "$city, $country"
                    userObject.companyName = name
                    userArray!!.add(userObject)
                    i++
                }
                // Called once, after every row has been parsed, so the list is bound in a single
                // step.
                setAdapter()

            } catch (ignored: Exception) {

            }

        }


    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        val progressBar = findViewById<View>(R.id.progressBar)
        progressBar?.hide()

        // The message shows the VolleyError's text as it is.
        showErrorMessage(this, error.toString())
    }


    private fun connectionsVolleyRequest() {
        val progressBar = findViewById<View>(R.id.progressBar)
        progressBar?.show()
        // The result comes back through notifySuccess or notifyError; this throws if no token was
        // stored in the login preferences.
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.approvedExternalConnectionsUrl, token!!)
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, "token")
        userArray = ArrayList()
    }


    private fun setTopBar() {
        tvSave!!.hide()

        tv_headerTxt!!.text = "Choose Network"
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
    }

    private fun bindViews() {
        // The header's tv_detailed_quotation view is used as tvSave and is hidden in setTopBar.
        tvSave = findViewById(R.id.tv_detailed_quotation)
        tv_headerTxt = findViewById(R.id.tv_headerTxt)
        recycChatList = findViewById(R.id.recycChatList)
        et_user_search = findViewById(R.id.et_group_search)
        btnBack = findViewById(R.id.btnBack)
    }

    private fun setAdapter() {
        // Clearing newList makes onItemClick index into userArray, the list bound to the adapter
        // here.
        newList = null
        chooseNetworkAdapter = ChooseNetworkAdapter(userArray!!, this@QuotationsChooseNetworkActivity, this)

        if (recycChatList != null) {
            recycChatList!!.layoutManager = LinearLayoutManager(this)
        }
        if (recycChatList != null) {
            recycChatList!!.adapter = chooseNetworkAdapter
        }

    }


    /**
     * Reads from the list currently bound to the adapter: the filtered newList after a search,
     * otherwise userArray.
     */
    override fun onItemClick(position: Int) {
        val intent = Intent()
        val item = (newList ?: userArray!!)[position]
        intent.putExtra(Constants.COMPANY_NAME, item.companyName)
        intent.putExtra(Constants.USER_NAME, item.secUserName)
        intent.putExtra(Constants.FIRST_NAME, item.firstName)
        intent.putExtra(Constants.COMPANY_CONTACT, item.contactNumber)
        intent.putExtra(Constants.COMPANY_ADDRESS, item.address)
        // Only a row pick sends ACTIVITY_RESULT_OK with the company name, email, key person, phone
        // and address.
        setResult(Constants.ACTIVITY_RESULT_OK, intent)
        finish()
    }
}
