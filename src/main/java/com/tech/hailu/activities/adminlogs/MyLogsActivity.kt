/*
 * Shows one user's activity summary: quotations and contracts sent and received, their totals,
 * total revenue, connections made and products or services. onCreate binds the views, creates the
 * Volley service and token, works out whose logs to show, wires the clicks, then sends one GET
 * request. notifySuccess parses the JSON reply into the text views and progress bars. The email
 * chosen in getIntentData is shared state: it builds the request URL and is passed to every detail
 * screen. Call order matters: views must be bound before getIntentData and clicks use them, and
 * createObjects must run before the request needs volleyService and token.
 */
package com.tech.hailu.activities.adminlogs

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.activities.networkscreen.externalconnections.NetworkExternalConnectionActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONObject

/**
 * Acts as its own Volley callback: it is passed to VolleyService in createObjects, and replies
 * come back through notifySuccess.
 */
class MyLogsActivity : BaseActivity(), Communicator.IVolleResult {
    /**
     * Receives the total revenue text; it is null-checked before each use, so the layout may omit
     * it.
     */
    var expand_text_view: ExpandableTextView?=null



    /**
     * All views are assigned in bindViews. Fields used with !! must exist in activity_my_logs,
     * while the ones checked for null are optional.
     */
    var ivUserProfile:ImageView?=null
    var tv_headerTxt:TextView?=null
    var tvQutRecvd:TextView?=null
    var tvQutSent:TextView?=null
    var tvContractRecvd:TextView?=null
    var tvContractSent:TextView?=null
    var cvContract: CardView?=null
    var cvQuotation: CardView?=null
    var cv_productServices: CardView?=null
    var cv_connectionMade: CardView?=null
    var cv_totalRevenue: CardView?=null
    var tv_connections: TextView?=null
    var tv_productServicesCount: TextView?=null
    var tv_qut_total: TextView?=null
    var tv_cont_total: TextView?=null
    var liContractContainer:LinearLayout?=null
    var liQutContainer:LinearLayout?=null
    var sentprogressQut: ProgressBar?=null
    var receivedprogressqut: ProgressBar?=null
    var sentprogressCont: ProgressBar?=null
    var receivedprogressCont: ProgressBar?=null
    var liProgress: LinearLayout? = null
    /**
     * Filled by getIntentData; userEmail then keys both the request URL and the extras sent to the
     * detail screens.
     */
    var userName: String? =null
    var userProfileImg: String? =null
    var userEmail:String? =null
    var btnBack:ImageButton?=null
    var page:Int = 1
    /**
     * Set in createObjects; myLogsVolleyRequest dereferences both with !!, so createObjects must
     * run first.
     */
    var volleyService: VolleyService? = null
    var token: String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_logs)
        setTopBar()
        bindViews()
        createObjects()
        getIntentData()
        clicks()
        // When offline only a toast is shown: no request is sent, the spinner never appears and
        // the counts keep their layout defaults.
        if (StaticFunctions.isNetworkAvailable(this)) {
            myLogsVolleyRequest()
        }
        else{
            Toast.makeText(this, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads the subject's identity from the launching intent or, failing that, from the logged-in
     * user's stored login prefs, then fills the header.
     */
    private fun getIntentData() {
        // The USER_NAME extra alone selects the source. When it is present, the email and image
        // extras may still be null if the caller left them out.
        if (intent.hasExtra(Constants.USER_NAME)) {
            userName = intent.getStringExtra(Constants.USER_NAME)
            userEmail = intent.getStringExtra(Constants.USER_EMAIL)
            userProfileImg = intent.getStringExtra(Constants.USER_IMG)
        } else {
            // The login pref "username" supplies the email here, and that email is later used in
            // the URL.
            userEmail =  getStringFromLoginPref(this, this, "username")
            userProfileImg =  getStringFromLoginPref(this, this, "profilepicture")
            // Precondition: the stored "user" value must be a JSON object holding first_name and
            // last_name, because JSONObject and getString throw otherwise and nothing here catches
            // it.
            val json = JSONObject(
                getStringFromLoginPref(
                    this,
                    this,
                    "user"
                )
            )
            // First and last name joined by one space, e.g. first_name "A" and last_name "B" give
            // "A B".
            userName = json.getString("first_name") + " " + json.getString(
                "last_name"
            )
        }

        // Depends on bindViews having run, since the header view is dereferenced with !!.
        tv_headerTxt!!.setText(userName)

        StaticFunctions.glideImage(this, userProfileImg, ivUserProfile!!, R.drawable.ic_user_profile)
    }

    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))

    }


    private fun myLogsVolleyRequest() {
        liProgress?.show()
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.urlAdminQutationsContractsCount+userEmail+"/",
            token!!
        )

    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
    }
    /**
     * The back button and the three optional cards are wired only if found. Each card opens its
     * detail screen with the email under the Constants.USER_NAME key. The contract and quotation
     * cards are required.
     */
    private fun clicks() {
        if(btnBack!=null){
            btnBack!!.setOnClickListener{
                onBackPressed()
            }
        }

        if(cv_totalRevenue!=null){

            cv_totalRevenue!!.setOnClickListener{
                startActivity(Intent(this, TotalRevenueActivity::class.java).apply {
                    putExtra(Constants.USER_NAME,userEmail)
                })
            }
        }

        if(cv_connectionMade!=null){

            cv_connectionMade!!.setOnClickListener{
                startActivity(Intent(this, NetworkExternalConnectionActivity::class.java).apply {
                    putExtra(Constants.USER_NAME,userEmail)
                })
            }
        }

        if(cv_productServices!=null){

            cv_productServices!!.setOnClickListener{
                startActivity(Intent(this, com.tech.hailu.activities.adminlogs.ProductServicesLogsActivity::class.java).apply {
                    putExtra(Constants.USER_NAME,userEmail)
                })
            }
        }

        // Each tap flips the matching details container open or closed.
        cvContract!!.setOnClickListener {
            openContractDet()
        }

        cvQuotation!!.setOnClickListener {
            openQuotationDet()
        }
    }

    // Toggles the quotation details and swaps the arrow icon
    private fun openQuotationDet() {

        var image: Drawable ;

        // The container's visibility is the only toggle state: any value other than VISIBLE counts
        // as closed, so that tap shows it and sets the up arrow. The arrow view is looked up on
        // every tap; if it is missing, only the container changes.
        if(liQutContainer!!.visibility == View.VISIBLE){
            image = this.resources.getDrawable(R.drawable.down_arrow) ;
            if(findViewById<View>(R.id.iv_arrow_quotation) != null){
                (findViewById<View>(R.id.iv_arrow_quotation) as ImageView).setImageDrawable(
                    image
                )
            }
            liQutContainer!!.hide()

        }else{
            image = this.resources.getDrawable(R.drawable.ic_arrowup) ;
            if(findViewById<View>(R.id.iv_arrow_quotation) != null){
                (findViewById<View>(R.id.iv_arrow_quotation) as ImageView).setImageDrawable(image)
            }

            liQutContainer!!.show()

        }

    }

    // Toggles the contract details and swaps the arrow icon
    private fun openContractDet() {
        var image: Drawable ;

        // Same toggle as openQuotationDet, applied to the contract container and its arrow.
        if(liContractContainer!!.visibility == View.VISIBLE){
            image = this.resources.getDrawable(R.drawable.down_arrow) ;
            if(findViewById<View>(R.id.iv_arrow_contract) != null){
                (findViewById<View>(R.id.iv_arrow_contract) as ImageView).setImageDrawable(
                    image
                )
            }
            liContractContainer!!.hide()
        }else{
            image = this.resources.getDrawable(R.drawable.ic_arrowup) ;
            if(findViewById<View>(R.id.iv_arrow_contract) != null){
                (findViewById<View>(R.id.iv_arrow_contract) as ImageView).setImageDrawable(image)
            }

            liContractContainer!!.show()

        }

    }


    /**
     * findViewById yields null for ids absent from the layout, which is why later code null-checks
     * the optional views.
     */
    private fun bindViews() {

        liProgress = findViewById(R.id.liProgress)
        expand_text_view = findViewById<ExpandableTextView>(R.id.xpTextRev)

        ivUserProfile = findViewById(R.id.ivUserProfile)
        tv_headerTxt = findViewById(R.id.tv_headerTxt)
        tvQutRecvd = findViewById(R.id.tvQutRecvd)
        tvQutSent = findViewById(R.id.tvQutSent)
        tvContractRecvd = findViewById(R.id.tvContractRecvd)
        tvContractSent = findViewById(R.id.tvContractSent)
        cvContract = findViewById(R.id.cvContract)
        cvQuotation = findViewById(R.id.cvQuotation)
        cv_productServices = findViewById(R.id.cv_productServices)
        cv_connectionMade = findViewById(R.id.cv_connectionMade)
        cv_totalRevenue = findViewById(R.id.cv_totalRevenue)
        btnBack = findViewById(R.id.btn_back)
        tv_connections = findViewById(R.id.tv_connections)
        tv_productServicesCount = findViewById(R.id.tvProductServices)
        tv_qut_total = findViewById(R.id.tv_quotations)
        tv_cont_total = findViewById(R.id.tv_contracts)
        liContractContainer = findViewById(R.id.liContractContainer)
        liQutContainer = findViewById(R.id.liQutContainer)
        sentprogressQut = findViewById(R.id.sentprogressqut)
        receivedprogressqut = findViewById(R.id.receivedprogressqut)
        sentprogressCont = findViewById(R.id.sentprogresCont)
        receivedprogressCont = findViewById(R.id.receivedprogresCont)

    }


    /**
     * Handles only replies whose URL contains the counts endpoint. Other URLs are ignored and
     * leave the spinner as it is.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            if(url.contains(Urls.urlAdminQutationsContractsCount)){
                // Hidden before parsing, so even a malformed reply removes the spinner.
                liProgress?.hide()
                // Every key read below must be present with the right type, or getInt, getString
                // or getJSONArray throws. Since all reads come before any view update, one missing
                // key leaves every count on screen unchanged.
                val responseObj = JSONObject(response)
                val totalResults = responseObj.getInt("totalRecords")
                val recordsPerPage = responseObj.getInt("recordsPerPage")
                val totalPages  = responseObj.getInt("totalPages")
                val page = responseObj.getInt("page")
                val jsArray = responseObj.getJSONArray("result")
                val totalQuotation = responseObj.getInt("totalQuotation")
                val totalContract = responseObj.getInt("totalContract")
                val quotationSend = responseObj.getInt("quotationSend")
                val quotationRecieved = responseObj.getInt("quotationRecieved")
                val contractSend = responseObj.getInt("contractSend")
                val contractRecieved = responseObj.getInt("contractRecieved")
                val totalRevenue = responseObj.getString("totalRevenue")
                val totalConnection = responseObj.getInt("total_connection")
                val totalProducts = responseObj.getInt("total_products")


                tvContractRecvd!!.text =contractRecieved.toString() +""
                if(receivedprogressCont!=null) {
                    // A progress bar's fill is relative to the max set in the layout, and
                    // ProgressBar clamps counts above that max.
                    receivedprogressCont!!.progress = contractRecieved
                }

                tvContractSent!!.text = contractSend.toString() +""
                if(sentprogressCont!=null) {
                    sentprogressCont!!.progress = contractSend
                }

                tvQutRecvd!!.text = quotationRecieved.toString() +""
                tvQutSent!!.text = quotationSend.toString() +""
                if(receivedprogressqut!=null) {
                    receivedprogressqut!!.progress = quotationRecieved
                }

                if(sentprogressQut!=null) {
                    sentprogressQut!!.progress = quotationSend
                }

                if(expand_text_view!=null) {
                    expand_text_view!!.text = totalRevenue.toString() + ""
                }
                tv_productServicesCount!!.text = totalProducts.toString() +""
                tv_connections!!.text = totalConnection.toString() +""

                // The shown totals are sums of sent and received, e.g. 3 sent plus 5 received
                // shows 8.
                val qtot = (quotationSend+quotationRecieved)
                tv_qut_total!!.text = qtot.toString()+ ""
                val ctot = (contractSend+contractRecieved)
                tv_cont_total!!.text = ctot.toString()+""

                if(expand_text_view!=null) {
                    expand_text_view!!.text = totalRevenue.toString() + ""
                }

                tv_productServicesCount!!.text = totalProducts.toString() +""
                tv_connections!!.text = totalConnection.toString() +""

                tv_qut_total!!.text = qtot.toString()+ ""
                tv_cont_total!!.text = ctot.toString()+""

            }

        }catch (e: Exception){}
    }

}
