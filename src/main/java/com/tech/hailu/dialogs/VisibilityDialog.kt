/*
 * Shows a dialog listing the quotation responses for one item, fetched from the server with the
 * login token. showDialog stores the quotation details, builds the dialog and starts a Volley GET
 * request. The response listener parses the "data" array into QuotationModel entries, hands them
 * to VisibilityDialogAdapter through setAdapter, and only then shows the dialog. The adapter
 * reports taps through onItemClick, which reads quotationArray by position and opens
 * QuotationRoomActivity with the stored details, so the list and those fields come from the same
 * showDialog call.
 */
package com.tech.hailu.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request.Method
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.tech.hailu.R
import com.tech.hailu.activities.quotationsactivities.QuotationRoomActivity
import com.tech.hailu.adapters.VisibilityDialogAdapter
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.QuotationModel
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.getStringFromLoginPref
import java.io.Serializable
import org.json.JSONObject

/**
 * Implements the room callback so the adapter built in setAdapter can report which row was tapped.
 */
class VisibilityDialog : Communicator.IQuotationRoom {

    /**
     * A new Dialog replaces this on every showDialog call; the response callback and onItemClick
     * both dereference it with !!, so showDialog must run first.
     */
    var dialog : Dialog? = null

    private lateinit var recyclerView: RecyclerView
    var layoutManager: LinearLayoutManager? = null
    var btnBack : ImageView?=null

    /**
     * Rebuilt from scratch on each successful response, so rows from an earlier fetch never mix
     * with new ones; the positions that onItemClick receives index into it.
     */
    var quotationArray: ArrayList<QuotationModel>?=null

    var token: String? = null

    var isExpired: Boolean? = null

    /**
     * These details are not used for display here; onItemClick only copies them into the
     * QuotationRoomActivity intent.
     */
    var qutationType: String? = null
    var referanceNo: String? = null
    var industryType: String? = null
    var industryDescription: String? = null
    var tradeType: String? = null

    fun showDialog(context: FragmentActivity?,
                   itemId: Int?,
                   referanceNo: String?,
                   industryType: String?,
                   industryDescription: String?,
                   tradeType: String?,
                   qutationType: String?,
                   isExpired: Boolean?){

        this.referanceNo = referanceNo
        this.industryType = industryType
        this.industryDescription = industryDescription
        this.tradeType = tradeType
        this.isExpired = isExpired
        this.qutationType = qutationType

        // context must be non-null; after this !! Kotlin smart-casts the parameter, so the later
        // uses need no further checks.
        dialog = Dialog(context!!)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.layout_visibility_dialog)
        // The back key can close the dialog as well as the back button.
        dialog!!.setCancelable(true)

        token = context.getStringFromLoginPref(context, "token")

        // findViewById returns null when the layout has no such view, which is why the listener is
        // attached only after the check below.
        btnBack = dialog!!.findViewById(R.id.back)

        if (btnBack != null){
            btnBack!!.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    dialog!!.dismiss()
                }
            })
        }
        // The request is sent before the window size is set, but the dialog is only shown from the
        // response callback. If the request fails, a short message is shown instead.
        getStatusVolleyRequset(itemId, context)

        // Copies the current window attributes first so that only the size changes: the dialog
        // spans the full width and is as tall as its content.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog!!.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = lp

    }

   private fun getStatusVolleyRequset(
        itemId: Int?,
        context: Context
    ) {


        Log.d("",itemId.toString())
        // The anonymous subclass exists only to override getHeaders; the URL is the status base
        // URL followed by the item id and a slash, so id 42 gives the base plus "42/".
        val stringRequest: StringRequest = object :
            StringRequest(Method.GET, Urls.networkListViewStatusUrl +itemId+"/",
                Response.Listener { response: String? ->
                    try {

                        // Any parse failure is caught below and reported with a short message,
                        // and the dialog stays hidden.
                        val baseObj = JSONObject(response)
                        Log.d("responce in Quotation",baseObj.toString())
                        // A missing "data" key, or an entry that is not an object, throws here and
                        // ends in the catch below.
                        val jsonArray = baseObj.getJSONArray("data")

                        quotationArray = ArrayList()



                        for(i in 0 until jsonArray.length()){

                            var sendQuotationModel = QuotationModel()

                            val jsonObject = jsonArray.getJSONObject(i)

                            // is_viewed has no null check, so every entry must carry a boolean
                            // there for parsing to continue.
                            val viewed = jsonObject.getBoolean("is_viewed")
                            sendQuotationModel.isViewed = viewed

                            // JSONObject.NULL equals null, so JSON nulls are skipped here
                            if (!jsonObject.get("h_match").equals(null)){
                                // The integer is stored as text, so 87 becomes "87".
                                val s = jsonObject.getInt("h_match").toString()
                                sendQuotationModel.hMatch = s
                            }


                            // b stays null when is_accepted is JSON null, so isAccepted is set to
                            // null rather than false in that case.
                            var b: Boolean? = null
                            if (!jsonObject.get("is_accepted").equals(null)){
                                b = jsonObject.getBoolean("is_accepted")
                            }
                            sendQuotationModel.isAccepted = b

                            // When is_cancelled is null, the model keeps whatever default
                            // QuotationModel gives it.
                            if(!jsonObject.isNull("is_cancelled")){
                                sendQuotationModel.isCancelled = jsonObject.getBoolean("is_cancelled")
                            }

                            // With no employee, the entry carries none of the employee, company or
                            // user fields, and onItemClick later sends their defaults.
                            if (!jsonObject.isNull("employee")){

                                val employeeObj = jsonObject.getJSONObject("employee")
                                val empId = employeeObj.getInt("id")

                                sendQuotationModel.employeeId = empId

                                if (!employeeObj.isNull("company")){//check if company object is empty
                                    val companyObj = employeeObj.getJSONObject("company")
                                    val companyName = companyObj.getString("name")
                                    sendQuotationModel.companyName = companyName
                                    if (!companyObj.isNull("imagePath")){//check if companyPic is there
                                        val companyPic = companyObj.getString("imagePath")
                                        sendQuotationModel.companyPic = companyPic
                                    }
                                }

                                if(!employeeObj.isNull("user")){

                                    val userObj = employeeObj.getJSONObject("user")

                                    // The name fields sit one level deeper, under user.user. First
                                    // name "Ana" and last name "Lee" give the full name "Ana Lee",
                                    // and the username is stored as the email.
                                    val innerUserObj = userObj.getJSONObject("user")
                                    val firstName = innerUserObj.getString("first_name")
                                    val username=innerUserObj.getString("username")
                                    val lastName = innerUserObj.getString("last_name")
                                    val fullName = firstName+" "+lastName

                                    sendQuotationModel.userName = fullName
                                    sendQuotationModel.userEmail = username
                                    sendQuotationModel.firstName = firstName

                                    if(!userObj.isNull("imgUrl")){

                                        val userPicObj = userObj.getJSONObject("imgUrl")
                                        val userPic = userPicObj.getString("imagePath")

                                        sendQuotationModel.userPic = userPic

                                    }else {
                                        // An empty string, not null, marks a user without a
                                        // picture; when the whole user object is null, userPic is
                                        // left untouched.
                                        sendQuotationModel.userPic = ""
                                    }
                                }

                            }
                            // Every entry is added, including those whose employee was null.
                            quotationArray!!.add(sendQuotationModel)
                        }
                        Log.d("baseObj",baseObj.toString())
                        //recyclerview start from here
                        setAdapter(context)
                        // The dialog is shown only after the adapter is attached, so it never
                        // appears empty while loading.
                        dialog!!.show()
                    } catch (e: java.lang.Exception) {
                        Log.e("VisibilityDialog", "Could not read quotation list", e)
                        Toast.makeText(context, "Could not load the list", Toast.LENGTH_SHORT).show()
                    }
                },
                Response.ErrorListener { error: VolleyError? ->
                    Log.e("VisibilityDialog", "Quotation list request failed", error)
                    Toast.makeText(context, "Could not load the list", Toast.LENGTH_SHORT).show()
                }) {
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["Authorization"] = "Token $token" //token should be sent in this form
                return params
            }
        }

        // A new request queue is created for each call, and caching is off so each opening fetches
        // current statuses.
        val requestQueue = Volley.newRequestQueue(context)
        stringRequest.setShouldCache(false)
        requestQueue.add(stringRequest)

    }

    private fun setAdapter(context: Context) {
        // The RecyclerView lives in the dialog's content view, so this works only after
        // setContentView in showDialog.
        recyclerView = dialog!!.findViewById(R.id.rv_visibility)
        // Passing this makes the adapter call back onItemClick on this object.
        val adapter = VisibilityDialogAdapter(quotationArray,context,this)
        recyclerView.adapter=adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * position comes from the adapter and indexes quotationArray, the same list the adapter was
     * given in setAdapter.
     */
    override fun onItemClick(position: Int) {

        val userName = quotationArray!![position].userName
        val secUserPicUrl = quotationArray!![position].userPic

        // The dialog's context comes from the activity passed to showDialog, so it can start the
        // new activity.
        val intent = Intent(dialog!!.context, QuotationRoomActivity::class.java)
        intent.putExtra("referanceNo", referanceNo)
        intent.putExtra("industryType", industryType)
        intent.putExtra("userPic", secUserPicUrl)
        intent.putExtra("fullName", userName)
        // The cast selects the Serializable overload of putExtra, which accepts a nullable value.
        intent.putExtra("secUserEmployeeId", quotationArray!![position].employeeId as Serializable? ) //receiver employee id

        intent.putExtra("companyName", quotationArray!![position].companyName)
        intent.putExtra("companyPic", quotationArray!![position].companyPic)
        intent.putExtra("secUserEmail", quotationArray!![position].userEmail)
        intent.putExtra("industryDescription", industryDescription)
        intent.putExtra("tradeType", tradeType)
        intent.putExtra("qutationType", qutationType)
        intent.putExtra("isExpired", isExpired)

        dialog!!.context.startActivity(intent)
        // Dismissed after starting the activity so the list does not remain when the user returns.
        dialog!!.dismiss()
    }

}
