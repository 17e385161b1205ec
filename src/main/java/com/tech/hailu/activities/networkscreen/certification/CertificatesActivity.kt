/*
 * Shows a company's certifications in a list, taken from the network model held on
 * NetworkHomeActivity. On start, init reads that list and the company id, builds the request
 * service and token, wires clicks, decides whether the viewer may edit, then fills the list.
 * Deleting asks for confirmation and sends a delete request, while adding opens AddCertification,
 * and on its return the network detail is fetched again. notifySuccess tells the two responses
 * apart by URL: a detail response replaces the shared model and rebuilds the list, and any other
 * response removes the row remembered in position.
 */
package com.tech.hailu.activities.networkscreen.certification

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.adapters.AdapterAddedCertificatesNetwork
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.MDCertification
import com.tech.hailu.models.MDNetwork.MDNetwork
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.OpenFullScreen
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage

class CertificatesActivity : AppCompatActivity(), Communicator.IVolleResult,
    AdapterAddedCertificatesNetwork.Clicks {
    var volleyService: VolleyService? = null
    var adapterAddedCertificatesNetwork: AdapterAddedCertificatesNetwork? = null
    /**
     * After getExtra this holds the same list object as the shared network model, so removing an
     * item here also changes that model's list.
     */
    var certification: ArrayList<MDCertification>? = arrayListOf<MDCertification>()
    var token: String? = null
    var companyId:Int? = 0
    var isAdmin:Boolean? = false
    /**
     * Row index of the pending delete, set in DeleteClick and read by notifySuccess; it stays null
     * until a delete is asked for.
     */
    var position: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certificates)
        init()
    }

    private fun init() {
        getExtra()
        createObj()
        clicks()
        // Editing is allowed only when the network reports admin rights and the viewed employee id
        // equals the viewer's own; a null employeeIdOther falls to the hidden branch, while a null
        // myEmployId throws.
        if (NetworkHomeActivity.mdNetwork!!.is_admin!!) {
            val empId = NetworkHomeActivity.employeeIdOther
            val myEmployeeId = NetworkHomeActivity.myEmployId!!
            if (empId != null && empId == myEmployeeId) {
                findViewById<LinearLayout>(R.id.liAddIndustry)?.show()
                isAdmin = true
                setAdapter()

            } else {
                findViewById<LinearLayout>(R.id.liAddIndustry)?.hide()
                isAdmin = false
                setAdapter()
            }
        } else {
            findViewById<LinearLayout>(R.id.liAddIndustry)?.hide()
            isAdmin = false
            setAdapter()
        }

    }

    /**
     * A fresh adapter is built on every call, so after a reload or delete the list reflects the
     * current certification contents; an empty list shows the placeholder view instead.
     */
    private fun setAdapter() {
        if (certification!!.size > 0) {
            findViewById<RecyclerView>(R.id.rvCertificates)?.show()
            findViewById<LinearLayout>(R.id.liNoCertificates)?.hide()
            adapterAddedCertificatesNetwork =
                AdapterAddedCertificatesNetwork(
                    this,
                    certification,
                    isAdmin
                )
            findViewById<RecyclerView>(R.id.rvCertificates)?.layoutManager = LinearLayoutManager(this@CertificatesActivity)
            findViewById<RecyclerView>(R.id.rvCertificates)?.adapter = adapterAddedCertificatesNetwork
            // The click listener is set after construction so that delete and image taps reach
            // this activity.
            adapterAddedCertificatesNetwork!!.clickLis = this@CertificatesActivity
        } else {
            findViewById<RecyclerView>(R.id.rvCertificates)?.hide()
            findViewById<LinearLayout>(R.id.liNoCertificates)?.show()
        }

    }

    override fun DeleteClick(position: Int, model: MDCertification) {
        // Kept so the success callback knows which row to drop once the server confirms the
        // delete.
        this.position = position
        AlertDialog.Builder(this)
            .setTitle("Alert").setMessage("Do you really want to Delete?")
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(android.R.string.yes) { dialog, which ->
                if (StaticFunctions.isNetworkAvailable(this@CertificatesActivity)) {
                    // The endpoint path carries the certification id and then the company id, each
                    // followed by a slash; for example id 7 and company 3 give a path ending in
                    // 7/3/.
                    volleyService!!.deleteDataVolley(
                        RequestType.StringRequest,
                        Urls.deleteCertificationAttachment + model.id.toString() + "/" + companyId + "/",
                        token!!
                    )
                } else {
                    showErrorMessage(this@CertificatesActivity, resources.getString(R.string.internet))
                }
            }
            .setNegativeButton(android.R.string.no, null).show()
    }

    override fun OpenImge(position: Int, model: MDCertification) {
        OpenFullScreen(this@CertificatesActivity, model.files!!.filePath!!)
    }

    private fun clicks() {
        findViewById<LinearLayout>(R.id.liAddIndustry)?.setOnClickListener {
            val i = Intent(this@CertificatesActivity, AddCertification::class.java)
            // companyId is 0 when the starting intent carried no companyId extra, and that 0 is
            // passed on to the add screen.
            i.putExtra("companyId", companyId!!)
            startActivityForResult(i, Constants.CERTIFICATION_CODE)
        }
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun createObj() {
        volleyService = VolleyService(this@CertificatesActivity, this@CertificatesActivity)
        token = getStringFromLoginPref(this, this, "token")
    }

    fun getExtra() {
        // Every link in this chain is forced non-null, so a missing network model, company or
        // certification list throws on start.
        certification = NetworkHomeActivity.mdNetwork!!.company!!.certification!!
        companyId = intent.getIntExtra("companyId",0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only on RESULT_CANCELED from the add screen; other result codes leave
        // it as it is.
        if(requestCode==Constants.CERTIFICATION_CODE&&resultCode==RESULT_CANCELED){
            if (StaticFunctions.isNetworkAvailable(this)) {
                hitNetworkApi()
            } else {
                showErrorMessage(this@CertificatesActivity, resources.getString(R.string.internet))
            }

        }
    }

    // Reloads the own network detail, or the other employee's when one is being viewed.
    private fun hitNetworkApi() {
        // An employeeIdOther of 0 is treated the same as the viewer's own id, and a null value
        // throws here.
        if (NetworkHomeActivity.employeeIdOther!! == NetworkHomeActivity.myEmployId || NetworkHomeActivity.employeeIdOther!! == 0) {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.networkDetail + NetworkHomeActivity.myEmployId.toString() + "/",
                token!!
            )
        } else {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.networkDetail + NetworkHomeActivity.employeeIdOther.toString() + "/",
                token!!
            )

        }

    }
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {

        // Only URLs containing networkDetail are parsed; a parse failure is logged and the list
        // stays unchanged.
        if (url.contains(Urls.networkDetail)) {
            try {
                NetworkHomeActivity.mdNetwork = Gson().fromJson(response, MDNetwork::class.java)
                certification = NetworkHomeActivity.mdNetwork!!.company!!.certification
                setAdapter()
            } catch (e: Exception) {
                Log.e("Fail 2", e.toString())
                e.printStackTrace()
            }
        }else{
            // Any other success is taken as the delete result: the row at the stored position is
            // removed and the list rebuilt, so the index must still match the list shown when
            // delete was tapped.
            certification!!.removeAt(position!!)
            setAdapter()
        }

    }

}
