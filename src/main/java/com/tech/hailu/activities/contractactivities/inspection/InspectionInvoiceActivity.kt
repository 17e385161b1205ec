/*
 * Shows the goods inspection invoice for one contract and lets the user download it as a PDF.
 * onCreate reads the contract, receiver and sender ids from the intent and passes them to
 * GoodsInspectionInvoiceFragment. The settings pop-over reports the PDF choice through
 * showInvoicePdf, which first asks for storage permissions. When the DOWNLOAD permission is
 * granted, the activity requests the contract's invoice PDF and saves the returned bytes under
 * ContractRoomActivity.referenceNumber.
 */
package com.tech.hailu.activities.contractactivities.inspection

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.ImageView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.InvoiceTabPopOverDialog
import com.tech.hailu.fragments.contractsfragments.inspectionfragments.GoodsInspectionInvoiceFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.showSuccessMessage

class InspectionInvoiceActivity : BaseActivity(), Communicator.IInvoiceClicks,Communicator.IRunTimePermissions, Communicator.IVolleResult {

    private var volleyService:VolleyService?=null
    private var token: String?=null
    private var contractId:Int?=null
    private var receiverId:Int?=null
    private var senderId:Int?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inspection_invoice)
        clicks()
        // getIntentData must run before addFragment, because addFragment unwraps the three ids
        // with !!. A missing extra arrives as 0, not null, so that unwrap does not throw.
        getIntentData()
        addFragment()
        // createObjects can come last because volleyService and token are only used after a click
        // and a permission grant.
        createObjects()
    }

    private fun createObjects(){
        volleyService=VolleyService(this,this)
        token= getStringFromLoginPref(this,this,"token")
    }

    private fun clicks(){
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.ivInvoiceSettings).setOnClickListener { InvoiceTabPopOverDialog().showPopOver(this,this,false) }
    }
    private fun addFragment(){
        val bundle=Bundle()
        val fragment= GoodsInspectionInvoiceFragment()
        bundle.putInt(Constants.CONTRACT_ID,contractId!!)
        bundle.putInt(Constants.RECEIVER_ID,receiverId!!)
        bundle.putInt(Constants.SENDER_ID,senderId!!)
        fragment.arguments=bundle
        // The fragment is not put on the back stack, so back leaves the activity directly.
        supportFragmentManager.beginTransaction().replace(R.id.frameInvoice,fragment).commit()
    }
    private fun getIntentData(){
        contractId=intent.getIntExtra(Constants.CONTRACT_ID,0)
        receiverId=intent.getIntExtra(Constants.RECEIVER_ID,0)
        senderId=intent.getIntExtra(Constants.SENDER_ID,0)
    }


    override fun editInvoice() {

    }

    override fun showInvoicePdf() {
        getDownloadPermissions()
    }

    private fun getDownloadPermissions() {

        val permissionArray = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The DOWNLOAD tag passed here is the callerName that permissionGranted matches on.
        getPermission(this, permissionArray, this, Constants.DOWNLOAD)
    }

    override fun permissionGranted(callerName: String) {
        // Only the DOWNLOAD caller is acted on, and any other name is ignored.
        when(callerName){
            Constants.DOWNLOAD ->{
                hitPdfApi()
            }
        }
    }



    private fun hitPdfApi(){
        val info=getString(R.string.download_started)
        showSuccessMessage(this,info)
        // For contract id 42 the request URL is createInspectionInvoicePdfUrl + "42/". The token!!
        // throws if no token was stored at login.
        volleyService?.getPdfVolley(Urls.createInspectionInvoicePdfUrl+contractId+"/",token!!)
    }
    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        Log.d("PDF",response.toString())
        try {
            // The URL check makes sure only this endpoint's response is written to a file.
            if (url.contains(Urls.createInspectionInvoicePdfUrl)){
                // A null response or a null reference number throws here, and the catch below
                // swallows it, so nothing is saved or shown.
                val file= StaticFunctions.downloadPdf(this,ContractRoomActivity.referenceNumber!!,response!!)
                StaticFunctions.showAlert(this,file, ContractRoomActivity.referenceNumber!!)
            }
        }catch (e:Exception){}
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The result is handed to BaseActivity's runTimePermission helper, when one is set, before
        // the framework default runs.
        if (runTimePermission != null) runTimePermission!!.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("permission_log", "permission result called in activity")
    }
}
