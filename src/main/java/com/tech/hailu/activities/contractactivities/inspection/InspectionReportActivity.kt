/*
 * Lists the inspection report types a contract requires and opens an upload screen for the one
 * chosen. If the intent's type is "auditReport" or "certificationReport", it goes straight to
 * UploadInspectionInvoiceReportFragment. Otherwise it fetches the contract details and collects
 * the quotation's required and audit inspection types into inspectionTypesArray, which backs the
 * RecyclerView. Picking a row hides the list and opens the fragment for that type on the back
 * stack, and onBackPressed pops it and shows the list again.
 */
package com.tech.hailu.activities.contractactivities.inspection

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.InspectionReportAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.contractsfragments.inspectionfragments.UploadInspectionInvoiceReportFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import org.json.JSONObject
import java.util.ArrayList

class InspectionReportActivity : BaseActivity(), Communicator.IVolleResult,Communicator.IUomClick {

    private var volleyService: VolleyService? = null
    private var token: String? = null
    private var rvInspectionReport: RecyclerView?=null
    /**
     * Row positions reported by the adapter index straight into this list.
     */
    private var inspectionTypesArray:ArrayList<String>?=null
    private var contractId:Int?=null
    private var receiverId:Int?=null
    private var senderId:Int?=null
    private var insepctionReportType:String?=null
    private var progressBar: ProgressBar?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspection_report)
        // bindViews and createObjects must run before checkReportType: it hides progressBar, and
        // getReports needs volleyService, token and the array.
        bindViews()
        createObjects()
        getIntentData()
        checkReportType()
        clicks()
    }

    private fun checkReportType(){
        // A null report type fails both comparisons and falls through to fetching the list.
        if (insepctionReportType=="auditReport"||insepctionReportType=="certificationReport"){
            progressBar?.hide()
            // Direct report types are not put on the back stack, so back closes the activity.
            showReportsFragment(insepctionReportType!!,false)
        }else{
            getReports()
        }
    }

    private fun clicks(){
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { onBackPressed() }
    }
    private fun getIntentData(){
        contractId=intent.getIntExtra(Constants.CONTRACT_ID,0)
        receiverId=intent.getIntExtra(Constants.RECEIVER_ID,0)
        senderId=intent.getIntExtra(Constants.SENDER_ID,0)
        insepctionReportType=intent.getStringExtra(Constants.INSPECTION_REPORT_TYPE)
    }
    private fun getReports(){
        // Without a network no request is sent.
        if (StaticFunctions.isNetworkAvailable(this)){
            getReportsVolleyRequest()
        }
    }

    private fun getReportsVolleyRequest(){
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.contratDetailsUrl + contractId + "/" + senderId + "/" + receiverId + "/",
            token!!
        )
    }
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.contratDetailsUrl)){
            try {
                val res = JSONObject(response)
                val resObj=res.getJSONObject("detail")
                val quotationObject = resObj.getJSONObject("quotation")
                // JSONObject returns JSONObject.NULL for a JSON null, and
                // JSONObject.NULL.equals(null) is true, so a null inspection is skipped. A missing
                // key throws, and the catch below handles it.
                if (!(quotationObject["individual_inspection"].equals(null))){
                    val inspectionObj=quotationObject.getJSONObject("individual_inspection")
                    if (!inspectionObj.isNull("required_inspection_type")){
                        val inspectionArray= inspectionObj.getJSONArray("required_inspection_type")
                        val len=inspectionArray.length()
                        for (i in 0 until len){
                            // Each element is an object holding its type under the same key as the
                            // array itself.
                            val type=inspectionArray.getJSONObject(i).getString("required_inspection_type")
                            inspectionTypesArray?.add(type)
                        }
                        // setAdapter runs after each block, so when both arrays exist the list
                        // shows the required types first, then the audit types.
                        setAdapter()
                    }
                    if (!inspectionObj.isNull("audit_required_inspection_type")){
                        val inspectionArray= inspectionObj.getJSONArray("audit_required_inspection_type")
                        val len=inspectionArray.length()
                        for (i in 0 until len){
                            val type=inspectionArray.getJSONObject(i).getString("audit_required_inspection_type")
                            inspectionTypesArray!!.add(type)
                        }
                        setAdapter()
                    }
                }
            }catch (e:Exception){

            }
            // The spinner is hidden whether parsing succeeded or threw. Types added before an
            // exception stay in the list.
            progressBar?.hide()
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        progressBar?.hide()
        // showErrorBody comes from BaseActivity.
        showErrorBody(error)
    }

    private fun setAdapter(){
        rvInspectionReport?.layoutManager= LinearLayoutManager(this)
        // Each call builds a new adapter over the same shared array.
        rvInspectionReport?.adapter=InspectionReportAdapter(this,inspectionTypesArray!!,this)
    }

    private fun createObjects(){
        volleyService=  VolleyService(this,this)
        token= getStringFromLoginPref(this,this,"token")
        // The array is created here so the parse loops have a list to add to.
        inspectionTypesArray= ArrayList()
    }
    private fun bindViews(){
        rvInspectionReport=findViewById(R.id.rvInspectionReport)
        progressBar=findViewById(R.id.progressBar)
    }
    override fun onUomClicked(position: Int) {
        val type=inspectionTypesArray!![position]
        showReportsFragment(type,true)
    }

    private fun showReportsFragment(type:String,addTobackStack:Boolean){
        // The list stays hidden while a report fragment is shown, and onBackPressed makes it
        // visible again.
        rvInspectionReport?.hide()
        val bundle= Bundle()
        val fragment= UploadInspectionInvoiceReportFragment()
        bundle.putInt(Constants.CONTRACT_ID,contractId!!)
        bundle.putInt(Constants.RECEIVER_ID,receiverId!!)
        bundle.putInt(Constants.SENDER_ID,senderId!!)
        bundle.putString(Constants.REPORT_TYPE,type)
        fragment.arguments=bundle
        // Only row picks use the back stack, so back returns from the fragment to the list.
        if (addTobackStack){
            supportFragmentManager.beginTransaction().replace(R.id.frameReport,fragment).addToBackStack(null).commit()
        }else{
            supportFragmentManager.beginTransaction().replace(R.id.frameReport,fragment).commit()
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The result is handed to BaseActivity's runTimePermission helper when one is set,
        // presumably for permission requests from the upload fragment.
        if (runTimePermission != null) runTimePermission!!.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // A back-stack entry means a row's fragment is open: pop it and restore the list instead
        // of closing the activity.
        if (supportFragmentManager.backStackEntryCount>0){
            supportFragmentManager.popBackStack()
            rvInspectionReport?.show()
        }else{
            super.onBackPressed()
        }
    }

}
