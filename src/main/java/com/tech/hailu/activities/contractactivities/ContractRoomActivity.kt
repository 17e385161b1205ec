/*
 * Shows the room screen for one contract. Ids from the launching intent pick the industry body
 * fragment and the speed-dial actions, and Volley requests fetch rating, detail, seller and
 * chat-room data. Every response comes back through the notifySuccess overloads, which tell them
 * apart only by URL, and is parsed into nullable flag fields. accptedRejected turns those flags
 * into the status strip, and the speed-dial listener reads the same flags on each tap to allow or
 * refuse an action. Accept, reject, cancel and completion re-fetch rating and detail, and so does
 * a broadcast receiver that is live between onResume and onPause. Companion fields outlive the
 * screen and carry over between contracts.
 */
package com.tech.hailu.activities.contractactivities

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.android.volley.VolleyError
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import com.tech.hailu.R
import com.tech.hailu.activities.adminlogs.AdminLogsActivity
import com.tech.hailu.activities.contractactivities.arbitration.DisputeResolutionActivity
import com.tech.hailu.activities.contractactivities.commentabs.CompletionRatingPostActivity
import com.tech.hailu.activities.contractactivities.commentabs.inspection.InspectionTabActivity
import com.tech.hailu.activities.contractactivities.commentabs.insurance.InsuranceTabsContractActivity
import com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.PaymentInformationActivity
import com.tech.hailu.activities.contractactivities.commentabs.verification.VerificationActivity
import com.tech.hailu.activities.contractactivities.inspection.InspectionInvoiceActivity
import com.tech.hailu.activities.contractactivities.inspection.InspectionReportActivity
import com.tech.hailu.activities.contractactivities.insurance.claim.ClaimManagementTabActivity
import com.tech.hailu.activities.contractactivities.insurance.insurancedocuments.InsuranceDocumentsActivity
import com.tech.hailu.activities.contractactivities.insurance.supportingdocuments.SupportingDocumentsTabActivity
import com.tech.hailu.activities.contractactivities.services.ServicesInvoiceTabsActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.ShippingDocumentsActivity
import com.tech.hailu.activities.contractactivities.shippinginformation.ShippingInformationActivity
import com.tech.hailu.activities.contractactivities.warehouse.documents.WarehouseDocumentActivity
import com.tech.hailu.activities.contractactivities.warehouse.productinfo.WarehouseProductInfoActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.activities.quotationsactivities.AttachmentQuotationActivity
import com.tech.hailu.activities.quotationsactivities.QuotationParticipantsActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.ArbitrationContractBodyFragment
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.InspectionContractBodyFragment
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.InsuranceContractBodyFragment
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.LogisticContractBodyFragment
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.ServicesContractBodyFragment
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.TradeContractBodyFragment
import com.tech.hailu.fragments.contractsfragments.contractdetailFragment.WarehouseContractBodyFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.setStatusBarColor
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showInfo
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own Volley listener: createObj builds VolleyService with this activity as both
 * context and callback. Responses to all requests therefore arrive in the same notifySuccess
 * overloads and must be routed by matching the request URL. The other implemented interfaces bring
 * in three callbacks: setCompanyData fills the header, getInspectionType adds inspection items to
 * the speed dial, and permissionGranted starts the download once storage permission is given.
 */
class ContractRoomActivity : BaseActivity(), Communicator.CompanyProfileData, Communicator.IVolleResult,
    Communicator.IInspectionType, Communicator.IRunTimePermissions {
    /**
     * Login token read in createObj. Every request passes it with !!, so each request method must
     * run after createObj, and it throws if the preference held no token.
     */
    private var token: String? = null
    var is_availale: String? = null
    /**
     * Created in createObj. Requests go through ?., so a call made while it is still null sends
     * nothing and raises nothing.
     */
    private var volleyService: VolleyService? = null
    /**
     * Starts as an empty model and is replaced by the parcel in the "model" extra when that extra
     * is present. On the quotation path it stays the empty instance, yet it is still handed to the
     * chat, claim, supporting-document and warehouse screens and read for otherParticipantId.
     */
    private var model = ContractsModel()
    /**
     * senderId, receiverId and contractId come from getDataFromIntent. They are the path parts of
     * the detail, rating, seller, zip, accept, reject, cancel and signature URLs; for example,
     * contractId 42 gives contractRatingUrl + "42/".
     */
    private var senderId: Int? = null
    private var receiverId: Int? = null
    private var contractId: Int? = null
    private var baseContractId: Int? = null
    private var tvCompanyName: TextView? = null
    private var tvRefNo: TextView? = null
    private var ivCompany: ImageView? = null
    private var frame_contract: FrameLayout? = null
    private var selectedFragment: Fragment? = null
    private var bundle: Bundle? = null
    private var speedDialView: SpeedDialView? = null
    private var bckgroundDimmer: View? = null
    private var li_network_view: LinearLayout? = null
    /**
     * Sender id from the detail response's sender object. It is kept apart from senderId, which
     * comes from the intent and is the value amSender compares.
     */
    private var mSenderId:Int?=null

    /**
     * This user's employee id from login preferences. accptedRejected compares it with senderId to
     * decide whether the viewer is the sender, and the seller check puts it in its URL.
     */
    private var myEmployId:Int? = null
    /**
     * Filled from the detail response's quotation id and passed to the participants and
     * attachments screens. It is null until that response is parsed.
     */
    private var quotationId:Int? = null
    /**
     * Null until a detail response has been parsed, so it serves as a readiness marker. The rating
     * handler only redraws the strip once it is set, and hitPdfApi refuses the download without it
     * because it is part of the zip URL.
     */
    private var industryId:Int? = null
    private var contractIndustryType:String?=null
    /**
     * Request code for the completion-rating screen started by completeContract. onActivityResult
     * only reacts to results carrying this code.
     */
    private var CompletionReq = 100
    /**
     * Parsed from the detail response's "acceptance" object. A JSON null value leaves the field as
     * it was.
     */
    private var senderAcceptance:Boolean?=null
    /**
     * Set only on the quotation path, defaulting to 0 when the extra is absent. It is forwarded to
     * the body fragment as "employee_id".
     */
    private var participant_id:Int?=null
    /**
     * Chat-room id from the contract-room chat response. It stays 0 until that response arrives,
     * so the participants and attachments screens receive 0 if opened before then.
     */
    private var roomId:Int = 0
    private var enable:Boolean?=null
    private var buyerAcceptance:Boolean?=null

    /**
     * contractCancled, isSenderRate, isReceiverRate, completed and isDirectContract start false.
     * They are only ever given values from getBoolean or a boolean expression, and the !! reads in
     * accptedRejected depend on that.
     */
    private var contractCancled:Boolean?=false
    private var isSenderRate:Boolean?=false
    private var isReceiverRate:Boolean?=false
    private var completed:Boolean?=false
    /**
     * null means the server sent no cancel request from that side, and true means that side asked
     * to cancel. A JSON null in the response leaves the previous value, so once set these two
     * never return to null.
     */
    private var isSenderCancel:Boolean?=null
    private var isReceiverCancel:Boolean?=null
    private var senderEmail:String?=""
    private var username:String?=""
    private var isDirectContract:Boolean?=false
    /**
     * Set by accptedRejected whenever it shows the request-response row: true when the pending
     * request is a cancel, false when it is a completion. The row's click handler uses it to
     * choose between cancleContract and completeContract.
     */
    private var isCancle:Boolean?=null
    /**
     * receiver_acceptance holds the receiver's decision once a detail response carries one. null
     * means undecided, and a later JSON null keeps the old value. receiver_acceptanceNUllstate
     * records whether the latest detail response had that value null, and it feeds the isPending
     * and action-gate conditions.
     */
    private var receiver_acceptance:Boolean?=null
    private var receiver_acceptanceNUllstate:Boolean?=null
    /**
     * Assigned true only when a detail response meets the open-contract condition, and never set
     * back to false here. Once true, it keeps the completion, arbitration, payment and
     * service-invoice actions available for the life of the screen.
     */
    var isPending:Boolean?=false
    /**
     * Process-wide values that other screens can read. They are not cleared when this screen
     * closes, so each holds the last contract's value until this screen overwrites it. CMC is
     * written by accptedRejected and gates the signature and link rows in the options pane;
     * amSender is recomputed on every strip draw.
     */
    companion object{
        var referenceNumber :String?=""
        var industryType :String?=""
        var sellerSignaturePath:String? = ""
        var sellerStampPath:String? = ""
        var isCurrentSeller:Boolean?=null
        var amSender:Boolean?=false
        var company_Name:String?=""
        var companyProfile:String?=""
        var rateBy:String?=null
        var CMC:Boolean?=false
    }
    /**
     * Replaced by a new receiver on each onResume and unregistered in onPause.
     */
    var mReceiver:BroadcastReceiver?=null
    private var myUserName :String?=""
    /**
     * Order matters here. Views must be bound before anything looks them up. The intent must be
     * read before init, because the body fragment and the speed-dial items need contractId, both
     * party ids and industryType. init creates the token and VolleyService that the last request
     * needs. setTopBar draws whatever companion picture is held at this point, and setCompanyData
     * redraws it when it is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_room)
        bindViews()
        getDataFromIntent()
        init()
        setTopBar()
        getContractIdVolleyRequest()
    }

    /**
     * Posts {"contract": contractId}. The reply is handled in the JSONObject notifySuccess branch
     * for contractRoomChatUrl, which stores room.id in roomId.
     */
    private fun getContractIdVolleyRequest() {
        val obj = JSONObject()
        obj.put("contract",contractId)
        Log.d("baseObj",obj.toString())
        volleyService?.postDataVolley(RequestType.JsonObjectRequest, Urls.contractRoomChatUrl+"1",obj, token!!)
    }

    /**
     * Caches the views used often. The rest are looked up with findViewById each time they are
     * used, so a missing id there gives null and the ?. calls skip it.
     */
    private fun bindViews() {
        frame_contract = findViewById(R.id.frame_contract)
        tvCompanyName = findViewById(R.id.tvCompanyName)
        ivCompany = findViewById(R.id.ivCompany)
        tvRefNo = findViewById(R.id.tv_ref_no)
        speedDialView = findViewById(R.id.speedDial)
        bckgroundDimmer = findViewById(R.id.background_dimmer)
        li_network_view = findViewById(R.id.li_network_view)
    }

    /**
     * Tints the status bar white and loads the companion company picture into ivCompany, with
     * ic_person as the fallback image.
     */
    private fun setTopBar() {
        setStatusBarColor(this, this, ContextCompat.getColor(this, R.color.white))
        companyProfile?.let {
            StaticFunctions.glideImage(
                this, it,
                ivCompany!!, R.drawable.ic_person
            )
        }
    }

    /**
     * createObj has to run first, because it creates the token, myEmployId and VolleyService that
     * networkRequests puts into URLs. The body fragment is added before the speed-dial menu is
     * built, and clicks wires the listeners last.
     */
    private fun init() {
        createObj()
        networkRequests()
        moveToDetailsFragment()
        fabMenu()
        clicks()
    }

    /**
     * All four requests are fired without waiting on each other, so their responses can arrive in
     * any order; accptedRejected() reads the rating flags, so a detail response that lands before
     * the rating response draws the status from the false defaults until the rating response
     * redraws it.
     */
    private fun networkRequests() {
        getContractRating()
        ContractDetailRequest()
        getContractIdVolleyRequest()
        checkSellerVolleyRequest()
    }

    /**
     * GETs the rating record for this contract; for example, contractId 42 gives contractRatingUrl
     * + "42/". The reply sets isSenderRate and isReceiverRate in the String notifySuccess.
     */
    private fun getContractRating() {
        volleyService?.getDataVolley(
            RequestType.StringRequest, Urls.contractRatingUrl+contractId+"/",
            token!!)
        Log.d("url", Urls.contractRatingUrl+contractId+"/")
    }
    /**
     * Asks whether this user is the seller of the contract, with both contractId and myEmployId in
     * the path. The reply fills the companion seller fields.
     */
    private fun checkSellerVolleyRequest() {
        volleyService?.getDataVolley(
            RequestType.StringRequest, Urls.isCurrentSellerUrl+contractId+"/"+myEmployId+"/",
            token!!)
        Log.d("url", Urls.isCurrentSellerUrl+contractId+"/"+myEmployId+"/")
    }
    /**
     * GETs the full contract detail with contractId, senderId and receiverId in the path; for
     * example, 42, 7 and 9 give contratDetailsUrl + "42/7/9/". Its reply fills most flag fields
     * and draws the status strip.
     */
    private fun ContractDetailRequest() {
        volleyService?.getDataVolley(RequestType.StringRequest,Urls.contratDetailsUrl+contractId+"/"+senderId+"/"+receiverId+"/",
            token!!)
        Log.d("urlcontractsservices",Urls.contratDetailsUrl+contractId+"/"+senderId+"/"+receiverId+"/")
    }

    /**
     * Handles the String responses. Each branch is tested on its own with contains on the URL, so
     * a response runs every branch whose URL fragment it contains.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    )
    {
        // A JSON null compares equal to null through equals. A null rating therefore means that
        // side has not rated, and any other value means it has.
        if(url.contains(Urls.contractRatingUrl+contractId+"/"))
        {
            val json = JSONObject(response)
            val data = json.getJSONObject("data")
            isReceiverRate = !data.get("receiverRating").equals(null)
            isSenderRate = !data.get("senderRating").equals(null)
            // The strip is redrawn here only once a detail response has set industryId. Before
            // that, the detail handler's own accptedRejected call picks up these rating flags when
            // it runs.
            if (industryId != null) accptedRejected()
        }

        // All parsing sits in one try. A missing key or wrong type stops at that point: fields
        // already assigned keep their new values, the rest are skipped, and both the strip and
        // isPending stay untouched for this response.
        if (url.contains(Urls.contratDetailsUrl)) {
            try {
                val obj_detail = JSONObject(response).getJSONObject("detail")
                var obj_quotation = obj_detail.getJSONObject("quotation")
                val  obj_industry = obj_quotation.getJSONObject("industry_type")
                // industryId and quotationId come from the nested quotation object.
                // referenceNumber goes to the companion, where setCompanyData, the zip download
                // and the attachments screen read it.
                industryId =  obj_industry.getInt("id")
                quotationId = obj_quotation.getInt("id")
                referenceNumber = obj_quotation.getString("reference_no")
                isDirectContract = obj_quotation.getBoolean("isDirectContract")


                // When the cancel-status object is null, the three cancel fields keep their
                // earlier values. Inside it, each side's flag is assigned only when its value is
                // not JSON null.
                var obj_contract_cancel:JSONObject?
                if (!obj_detail.get("contract_cancelled_status").equals(null)) {
                    obj_contract_cancel = obj_detail.getJSONObject("contract_cancelled_status")
                    contractCancled = obj_contract_cancel.getBoolean("cancelled")
                    if(!obj_contract_cancel.get("isBuyerCancel").equals(null))
                    isReceiverCancel = obj_contract_cancel.getBoolean("isBuyerCancel")
                    if(!obj_contract_cancel.get("isSenderCancel").equals(null))
                    isSenderCancel = obj_contract_cancel.getBoolean("isSenderCancel")
                }

                // Acceptance flags are read the same way; the strip logic itself works from
                // receiver_acceptance below.
                var acceptanceObj:JSONObject?
                if (!obj_detail.get("acceptance").equals(null)) {
                    acceptanceObj = obj_detail.getJSONObject("acceptance")
                    if(!acceptanceObj.get("senderAcceptance").equals(null))
                    senderAcceptance = acceptanceObj.getBoolean("senderAcceptance")
                    if(!acceptanceObj.get("receiverAcceptance").equals(null))
                        buyerAcceptance = acceptanceObj.getBoolean("receiverAcceptance")
                }
                // For example, a receiver_acceptance of false gives receiver_acceptance = false
                // and NUllstate = false. A JSON null leaves receiver_acceptance as it was and sets
                // NUllstate true.
                if (!obj_detail.get("receiver_acceptance").equals(null)) {
                    receiver_acceptance = obj_detail.getBoolean("receiver_acceptance")
                    receiver_acceptanceNUllstate = false
                }else
                    receiver_acceptanceNUllstate = true
                if (!obj_detail.get("completed").equals(null)) {
                    completed = obj_detail.getBoolean("completed")
                }
                // Party emails sit two levels down, at sender.user.user.username and
                // receiver.user.user.username. senderEmail and username are then passed to the
                // edit, participants and attachments screens.
                var senderObj = obj_detail.getJSONObject("sender")
                mSenderId = senderObj.getInt("id")
                var userObj = senderObj.getJSONObject("user")
                var userObj2nd = userObj.getJSONObject("user")
                senderEmail = userObj2nd.getString("username")
                var receiverObj = obj_detail.getJSONObject("receiver")
                var receiverUserObj = receiverObj.getJSONObject("user")
                var receiverInnerUserObj = receiverUserObj.getJSONObject("user")
                username = receiverInnerUserObj.getString("username")
                // Runs after every flag for this response is assigned, so the strip reflects the
                // full parse.
                accptedRejected()
                // && binds tighter than ||, so the last term is (NUllstate != true &&
                // isDirectContract == true). For example, a direct contract whose receiver
                // rejected it has NUllstate false, which makes that term true and isPending true.
                // A non-direct contract with no cancel, completion or cancel request leaves
                // isPending as it was.
                if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                {
                    isPending = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Any failure is swallowed by the empty catch, and the companion seller fields then keep
        // whatever they held before, possibly from an earlier contract.
        if (url.contains(Urls.isCurrentSellerUrl)) {
            try {
                val obj_detail = JSONObject(response).getJSONObject("data")
                // Stored in the companion so other screens can read the seller flag and the
                // seller's signature and stamp paths.
                isCurrentSeller = obj_detail.getBoolean("seller")
                 sellerSignaturePath = obj_detail.getString("seller_signature")
                 sellerStampPath = obj_detail.getString("seller_stamp")
                Log.d("isCurrentSeller",isCurrentSeller.toString())
            } catch (e: Exception) {}
        }

    }
    /**
     * Draws the status strip (liStatus, liComplete, liAcceptReject, liForRequest) from the parsed
     * flags and sets CMC and isCancle. The first block covers non-direct contracts with no
     * receiver decision; the second covers direct contracts and runs after it, so for direct
     * contracts it decides the final state.
     */
    private fun accptedRejected(){

        // Both sides are Int?, so == compares values, and two nulls also count as equal. For
        // example, senderId 7 with myEmployId 7 makes the viewer the sender.
        amSender = (senderId == myEmployId)
        // A non-direct contract that already has a receiver decision, or any direct contract,
        // takes the else branch. That branch only draws something when the contract is cancelled.
        if(isDirectContract==false && receiver_acceptance==null){
            // A cancel request from either side skips all drawing in this block, leaving the strip
            // as it was for a non-direct contract.
            if( isSenderCancel==null && isReceiverCancel==null){
                // completed wins over any rating state. Once the server marks the contract
                // complete, CMC is cleared, so the options pane hides signing and linking.
                if(completed!!){

                    CMC = false
                    // Each branch shows or hides only the views it names. Any view left out, such
                    // as liForRequest here, keeps the visibility it had from the previous draw or
                    // from the layout.
                    findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                    findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                    findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                    findViewById<TextView>(R.id.tvStatus)?.text = "Contract Complete"
                    findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.ic_tick_r)
                }else{

                    // Sender already rated: the sender only sees an in-progress status. The other
                    // party gets the response row with isCancle false, so tapping it opens the
                    // completion-rating screen.
                    if(isSenderRate!!){
                        CMC = false
                        if(amSender!!){
                            findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                            findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                            findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                            findViewById<TextView>(R.id.tvStatus)?.text = "Request for Complete"
                            findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.inprogress)
                        }else{
                                isCancle = false
                                findViewById<LinearLayout>(R.id.liStatus)?.let { hide(it) }
                                findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                                findViewById<LinearLayout>(R.id.liForRequest)?.let { show(it) }

                                findViewById<TextView>(R.id.tvRequest)?.text = "Responde To Complete Request"
                            }
                    }else{
                        // Receiver rated but sender not: the roles swap, so the sender is offered
                        // the response row and the receiver sees the in-progress status.
                        if(isReceiverRate!!){
                            CMC = false
                            if(amSender!!){
                                findViewById<LinearLayout>(R.id.liForRequest)?.let { show(it) }
                                findViewById<TextView>(R.id.tvRequest)?.text = "Responde To Complete Request"
                                isCancle = false
                                findViewById<LinearLayout>(R.id.liStatus)?.let { hide(it) }
                                findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                            }
                            else{
                                findViewById<LinearLayout>(R.id.liForRequest)?.let { hide(it) }
                                findViewById<TextView>(R.id.tvStatus)?.text = "Request for Complete"
                                findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.inprogress)

                                findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                                findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                            }
                        }else{
                            // With no rating from either side, the plain "complete" action is
                            // offered and CMC = true lets the options pane show signature and link
                            // actions.
                            CMC = true
                            findViewById<LinearLayout>(R.id.liStatus)?.let { hide(it) }
                            findViewById<LinearLayout>(R.id.liComplete)?.let { show(it) }
                            findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }

                        }
                    }
                }
            }
        }else{
            // Only a cancelled contract is drawn on this path, labelled as rejected. Every other
            // case is left to the direct-contract block or stays as it was.
            if(contractCancled!!){
                CMC = false
                findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                findViewById<TextView>(R.id.tvStatus)?.text = "Contract Rejected"
                findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.ic_cross)

            }
        }
        // For direct contracts this block redraws after the one above; a non-direct contract
        // passes over it entirely.
        if(isDirectContract!!){
            // No receiver decision yet, so CMC becomes true for both parties. The sender sees a
            // pending status, and the receiver sees the accept and reject buttons that clicks
            // wires to acceptContract and RejectContract.
            if(receiver_acceptance==null){
                CMC = true
                if(amSender!!){
                    findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                    findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                    findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                    findViewById<TextView>(R.id.tvStatus)?.text = "Pending Decision"
                    findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.inprogress)
                }else{
                    findViewById<LinearLayout>(R.id.liStatus)?.let { hide(it) }
                    findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                    findViewById<LinearLayout>(R.id.liAcceptReject)?.let { show(it) }
                }
            }else{
                // Receiver rejected: shown with the same label and icon as the non-direct
                // cancelled case.
                if(!receiver_acceptance!!){
                    CMC = false
                    findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                    findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                    findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                    findViewById<TextView>(R.id.tvStatus)?.text = "Contract Rejected"
                    findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.ic_cross)
                }else{
                    // CMC is set to true first and then cleared by every terminal or in-progress
                    // state below; only the "offer complete" leaf keeps it true.
                    CMC = true
                    // Cancelled outranks every acceptance, rating and request state. Here it is
                    // labelled "Contract Canceled", unlike the non-direct path.
                    if(contractCancled!!){
                        CMC = false
                        findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                        findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                        findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                        findViewById<TextView>(R.id.tvStatus)?.text = "Contract Canceled"
                        findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.ic_cross)
                    }else{
                        // No cancel request on either side: the completion flow follows and
                        // mirrors the non-direct block, sender-rated and receiver-rated cases
                        // included.
                        if(isSenderCancel==null && isReceiverCancel==null){
                            if(completed!!){
                                CMC = false
                                findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                                findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                                findViewById<TextView>(R.id.tvStatus)?.text = "Contract Complete"
                                findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.ic_tick_r)
                            }
                            else{
                                if(isSenderRate!!){
                                    CMC = false
                                    if(amSender!!){
                                        findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                                        findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                        findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                                        findViewById<TextView>(R.id.tvStatus)?.text = "Request for Complete"
                                        findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.inprogress)
                                    }else{
                                        isCancle = false
                                        findViewById<LinearLayout>(R.id.liStatus)?.let { hide(it) }
                                        findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                        findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                                        findViewById<LinearLayout>(R.id.liForRequest)?.let { show(it) }
                                        findViewById<TextView>(R.id.tvRequest)?.text = "Responde To Complete Request"

                                    }
                                }else{
                                    if(isReceiverRate!!){
                                        CMC = false
                                        if(amSender!!){
                                            findViewById<LinearLayout>(R.id.liForRequest)?.let { show(it) }
                                            findViewById<TextView>(R.id.tvRequest)?.text = "Responde To Complete Request"
                                            isCancle = false
                                            findViewById<LinearLayout>(R.id.liStatus)?.let { hide(it) }
                                            findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                            findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                                        }else{
                                            findViewById<LinearLayout>(R.id.liForRequest)?.let { hide(it) }
                                            findViewById<TextView>(R.id.tvStatus)?.text = "Request for Complete"
                                            findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.inprogress)
                                            findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                                            findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                            findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                                        }
                                    } else{
                                        CMC = true
                                        findViewById<LinearLayout>(R.id.liStatus)?.let { hide(it) }
                                        findViewById<LinearLayout>(R.id.liComplete)?.let { show(it) }
                                        findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                                    }
                                }
                            }
                        }else{
                            // isSenderCancel is tested first, so when both sides have a flag the
                            // sender's decides. A false sender flag draws nothing, and the
                            // receiver's flag is then not looked at.
                            if(isSenderCancel!=null){
                                if(isSenderCancel!!){
                                    CMC = false
                                    if(amSender!!){
                                        findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                                        findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                        findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                                        findViewById<TextView>(R.id.tvStatus)?.text = "Cancle request send"
                                        findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.inprogress)
                                    }else{
                                        findViewById<LinearLayout>(R.id.liStatus)?.let { hide(it) }
                                        findViewById<LinearLayout>(R.id.liForRequest)?.let { show(it) }
                                        findViewById<TextView>(R.id.tvRequest)?.text = "Responde To Cancle Request"

                                        // isCancle true makes the response row call
                                        // cancleContract, answering the other side's cancel
                                        // request.
                                        isCancle = true
                                        findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                        findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                                    }
                                }
                            }else{
                                // Receiver asked to cancel: the sender gets the response row, and
                                // the receiver sees the request as sent.
                                if(isReceiverCancel!=null){
                                    if(isReceiverCancel!!){
                                        CMC = false
                                        if(amSender!!){
                                            findViewById<LinearLayout>(R.id.liStatus)?.let { hide(it) }
                                            findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                            isCancle = true
                                            findViewById<LinearLayout>(R.id.liForRequest)?.let { show(it) }
                                            findViewById<TextView>(R.id.tvRequest)?.text = "Responde To Cancle Request"
                                            findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                                        }else{
                                            findViewById<LinearLayout>(R.id.liStatus)?.let { show(it) }
                                            findViewById<LinearLayout>(R.id.liComplete)?.let { hide(it) }
                                            findViewById<LinearLayout>(R.id.liAcceptReject)?.let { hide(it) }
                                            findViewById<TextView>(R.id.tvStatus)?.text = "Cancle request send"
                                            findViewById<ImageView>(R.id.ivStatus)?.setImageResource(R.drawable.inprogress)
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }


    }

    private fun disableView(enable:Boolean){
        findViewById<ImageView>(R.id.iv_contract_options)?.isEnabled = enable
    }
    /**
     * When the options pane is open, Back closes it and restores the main layout instead of
     * leaving the screen. Both views are read with !!, so both ids must exist in the layout.
     */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.contract_options_layout)!!.visibility == View.VISIBLE) {
            hide(findViewById<View>(R.id.contract_options_layout)!!)
            show(findViewById<RelativeLayout>(R.id.main_contractroom_layout)!!)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Runs each time the options pane opens. It refreshes industryType, sets the signature and
     * link rows from CMC, and re-attaches every row's listener, with each call replacing the
     * previous listener on that view.
     */
    private fun openQuotationOptionsDialog() {
        // The quotation-path extra takes priority over the model. With neither present,
        // model.industryType is the empty model's value.
        if (intent.hasExtra("MovedFromQuotation")) {
            try {
                industryType = intent.getStringExtra("industryType")
                Log.d("TypeOfCOntract", industryType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else{
            industryType = model.industryType
                Log.d("TypeOfCOntract", model.industryType)
        }
        // CMC is a companion flag set by accptedRejected(); it is non-null in practice because it
        // starts false and is only assigned booleans. Signing and linking are shown only while it
        // is true.
        if(!CMC!!){
            findViewById<LinearLayout>(R.id.signature_layout)?.let { hide(it) }
            findViewById<LinearLayout>(R.id.linkContract)?.let { hide(it) }
        }else{
            findViewById<LinearLayout>(R.id.signature_layout)?.let { show(it) }
            findViewById<LinearLayout>(R.id.linkContract)?.let { show(it) }
        }
        // receiverId and senderId are forced with !!, so the edit screen cannot open without both
        // ids from the intent.
        findViewById<LinearLayout>(R.id.edit_contract)?.setOnClickListener {
            val intent = Intent(this, EditContractActivity::class.java)
            intent.putExtra(Constants.CONTRACT_ID, contractId)
            intent.putExtra(Constants.RECEIVER_ID,receiverId!!)
            intent.putExtra(Constants.SENDER_ID,senderId!!)
            intent.putExtra(Constants.SENDER_EMAIL,senderEmail)
            intent.putExtra(Constants.REC_EMAIL,username)
            Log.d("intsas",intent.toString())
            startActivity(intent)
        }
        // Passes the companion industryType, which was just refreshed above.
        findViewById<LinearLayout>(R.id.linkContract)?.setOnClickListener {
            val intent = Intent(this, LinkContractGenralActivity::class.java)
            intent.putExtra(Constants.industryType, ContractRoomActivity.industryType)
            intent.putExtra(Constants.CONTRACT_ID,contractId)
            intent.putExtra(Constants.RECEIVER_ID,receiverId!!)
            intent.putExtra(Constants.SENDER_ID,senderId!!)
            startActivity(intent)
        }
        // roomId is 0 here if the chat-room response has not arrived yet.
        findViewById<LinearLayout>(R.id.participant_layout)?.setOnClickListener {
            val intent = Intent(this, QuotationParticipantsActivity::class.java)
            intent.putExtra("isContract",true)
            intent.putExtra(Constants.CONTRACT_ID,contractId)
            intent.putExtra(Constants.REC_EMAIL,username)
            intent.putExtra(Constants.SENDER_EMAIL,senderEmail)
            intent.putExtra(Constants.QUOTATION_ID,quotationId)
            intent.putExtra(Constants.ROOM_ID,roomId)
            startActivity(intent)
        }
        findViewById<ImageButton>(R.id.contract_btnBack).setOnClickListener {
            onBackPressed()
        }
        // Signing posts to the server, and its success message is the response's "detail" text.
        findViewById<LinearLayout>(R.id.signature_layout)?.setOnClickListener {
            hitSignatureRequest()
        }
        // Download first asks for storage permission; the download itself starts only in
        // permissionGranted.
        findViewById<LinearLayout>(R.id.view_pdf_layout)?.setOnClickListener {
            getDownloadPermissions()
        }
        findViewById<LinearLayout>(R.id.attachments_layout)?.setOnClickListener {
            val intent = Intent(this, AttachmentQuotationActivity::class.java)
            intent.putExtra(Constants.contract,true)
            intent.putExtra(Constants.QUOTATION_ID,quotationId)
            intent.putExtra(Constants.SEC_USER_EMAIL,username)
            intent.putExtra(Constants.SEC_USER_EMP_ID,receiverId)
            intent.putExtra(Constants.REFERENCE_NO,referenceNumber)
            intent.putExtra(Constants.ROOM_ID,roomId)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.lock_layout)?.setOnClickListener { }
    }
    /**
     * Passes this activity as the permission callback and Constants.DOWNLOAD as the caller name.
     * permissionGranted checks that same value before calling hitPdfApi.
     */
    private fun getDownloadPermissions() {
        getPermission(
            this, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), this,Constants.DOWNLOAD
        )
    }
    /**
     * Needs industryId for the zip URL; for example, industryId 3 and contractId 42 give
     * createContractRoomZipUrl + "3/42/". Before a detail response sets it, a tap only shows the
     * downloading_failed message. While the request runs, the download icon is swapped for the
     * progress bar.
     */
    private fun hitPdfApi() {

        if(industryId!=null)
        {
            findViewById<ImageView>(R.id.ivDownloadPdf)?.let { hide(it) }
            findViewById<ProgressBar>(R.id.pbDownload)?.let { show(it) }
            val msg:String = this.getString(R.string.download_started)
            showSuccessMessage(this,msg)
            volleyService?.getPdfVolley(Urls.createContractRoomZipUrl + industryId + "/" + contractId + "/", token!!)
        }else{
            val msg:String = this.getString(R.string.downloading_failed)
            showErrorMessage(this,msg)
        }
    }

    /**
     * The icon and progress bar are restored for any PDF response. Only a zip-URL response is
     * written out with downloadZip under the reference number and then shown with showAlert.
     * referenceNumber and response are forced with !!, so both must be non-null.
     */
    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        findViewById<ImageView>(R.id.ivDownloadPdf)?.let { show(it) }
        findViewById<ProgressBar>(R.id.pbDownload)?.let { hide(it) }
        if (url.contains(Urls.createContractRoomZipUrl)) {
            val pdfFile = StaticFunctions.downloadZip(this, referenceNumber!!, response!!)
            StaticFunctions.showAlert(this, pdfFile, referenceNumber!!)
        }
    }

    /**
     * Sends an empty JSON object as the body. The JSONObject notifySuccess shows the server's
     * detail message but does not re-fetch the contract.
     */
    private fun hitSignatureRequest() {
        val obj = JSONObject()
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.addSignatureContractUrl+contractId+"/",
            obj,
            token!!
        )
    }
    /**
     * Posts with no body. On success the JSONObject notifySuccess shows a message and re-fetches
     * rating and detail, which redraws the strip.
     */
    private fun acceptContract() {
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.acceptContractUrl+contractId+"/",
            null,
            token!!
        )
    }
    /**
     * Works like acceptContract, but against rejectContractUrl and with the rejected message.
     */
    private fun RejectContract() {
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.rejectContractUrl+contractId+"/",
            null,
            token!!
        )
    }
    /**
     * Opens the completion-rating screen with ComReq true and waits for a result under
     * CompletionReq. onActivityResult re-fetches rating and detail when that screen reports
     * isRated true.
     */
    private fun completeContract() {
        val intent = Intent(this, CompletionRatingPostActivity::class.java)
        intent.putExtra(Constants.CONTRACT_ID, contractId)
        intent.putExtra("ComReq", true)
        startActivityForResult(intent, CompletionReq)
    }

    /**
     * Registers a fresh receiver on every resume. onPause unregisters it, so updates are only
     * handled while the screen is in front.
     */
    override fun onResume() {
        super.onResume()
        setSocketRec()

    }

    /**
     * Listens for the action "android.intent.action.MAIN", and RECEIVER_NOT_EXPORTED keeps
     * broadcasts from other apps out. recvBroadCast must run first so that mReceiver is set when
     * registerReceiver is called.
     */
    private fun setSocketRec() {
        val intent = IntentFilter("android.intent.action.MAIN")
        recvBroadCast()
        registerReceiver(mReceiver, intent, Context.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Builds a new receiver each time. A broadcast with the CONTRACT_UPDATE extra re-fetches
     * rating and detail and attaches a new action listener to the speed dial, replacing the old
     * one. Broadcasts without that extra are ignored.
     */
    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.hasExtra(Constants.CONTRACT_UPDATE)) {
                    Log.d("ContractUpdated",(intent.getStringExtra(Constants.CONTRACT_UPDATE).toString()))
                    getContractRating()
                    ContractDetailRequest()
                    setFabItemSelectedListener()
                }
            }
        }
    }
    /**
     * Unregisters the receiver registered in onResume. Each pause is paired with one earlier
     * resume, so the receiver removed is the one last registered.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(mReceiver)
    }
    /**
     * Acts only when data is present, the request code is CompletionReq and the returned isRated
     * extra is true. resultCode is only logged, and a missing isRated counts as false.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == CompletionReq) {
                if (requestCode == CompletionReq) {
                    val isRated = data.getBooleanExtra("isRated", false)
                    if (isRated == true) {
                        getContractRating()
                        ContractDetailRequest()
                    }
                }
            }
        }
        Log.d("results", "requestCode $requestCode resultCode $resultCode")
    }
    /**
     * Posts with no body. It is used both to ask for cancellation from liCancleContract and to
     * answer the other side's cancel request from the response row.
     */
    private fun cancleContract() {
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.cancleContractUrl+contractId+"/",
            null,
            token!!
        )
    }
    /**
     * Handles the JSONObject responses, again routed by URL contains checks that are each tested
     * in turn; the outer try prints any exception.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {

            // Cancel, accept and reject successes each show their string resource and re-fetch
            // rating and detail, so the strip matches the server.
            if (url.contains(Urls.cancleContractUrl+contractId+"/")) {
                val msg:String = this.getString(R.string.contract_cancelled)
                showSuccessMessage(this,msg)
                getContractRating()
                ContractDetailRequest()
            }

            if (url.contains(Urls.acceptContractUrl+contractId+"/")) {
                val msg:String = this.getString(R.string.accepted)
                showSuccessMessage(this,msg)
                getContractRating()
                ContractDetailRequest()
            }
            if (url.contains(Urls.rejectContractUrl+contractId+"/")) {
                val msg:String = this.getString(R.string.rejected)
                showSuccessMessage(this,msg)
                getContractRating()
                ContractDetailRequest()
            }
            // response is forced with !!, and its "detail" string becomes the success message.
            if (url.contains(Urls.addSignatureContractUrl+contractId+"/")) {
                val msg:String = response!!.getString("detail")
                showSuccessMessage(this,msg)
            }
            // The room object's id becomes roomId. If the response is null or has no room, the
            // exception is caught by the inner empty catch and roomId keeps its value.
            if(url.contains(Urls.contractRoomChatUrl))
            {try {
                if(response!=null)
                {
                    val historyArray:JSONArray = response.getJSONArray("history")
                }

                var obj: JSONObject? =null

                if(response!=null)
                {
                    obj = response.getJSONObject("room")

                }
                roomId = obj!!.getInt("id")

            }catch (e:Exception){}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Failures on a viewAsPdfUrl request show a fixed message. Every other failure goes to
     * showErrorBody and to a message built from error.toString(), which is "null" for a null
     * error.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.viewAsPdfUrl)) {
            showErrorMessage(this,"Download failed..")
        }else{
            showErrorBody(error)
            showErrorMessage(this,error.toString())
        }
    }

    /**
     * Wires the fixed-screen controls once; the options-pane rows are wired separately in
     * openQuotationOptionsDialog.
     */
    private fun clicks() {
        // Opens the network screen for model.otherParticipantId, which is null when the screen was
        // reached from a quotation.
        li_network_view?.setOnClickListener {
            val intent = Intent(this, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId",model.otherParticipantId)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.iv_contract_options)?.setOnClickListener {
            openContractRoomOptions()
        }
        findViewById<ImageButton>(R.id.btnBack)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.li_chat)?.setOnClickListener {
            openContractsChat()
        }
        // Tapping the dimmer closes the speed dial and hides the dimmer; hideDimmer brings the
        // chat button back after a delay.
        bckgroundDimmer?.setOnClickListener {
            speedDialView?.close()
            hideDimmer()
        }
        findViewById<LinearLayout>(R.id.li_reject_quotation)?.setOnClickListener {
            RejectContract()
        }
        findViewById<LinearLayout>(R.id.li_accept_quotation)?.setOnClickListener {
            acceptContract()
        }
        findViewById<LinearLayout>(R.id.liCancleContract)?.setOnClickListener {
            cancleContract()
        }

        findViewById<LinearLayout>(R.id.liCompleteContract)?.setOnClickListener {
            completeContract()
        }
        // Every branch of accptedRejected that shows liForRequest also assigns isCancle. By the
        // time the row is visible, the flag is set and matches its text: true answers a cancel
        // request, false answers a completion request. liRequestResponce is hidden after the tap.
        findViewById<LinearLayout>(R.id.liRequestResponce)?.setOnClickListener {
            if(isCancle!!){
                cancleContract()
                findViewById<LinearLayout>(R.id.liRequestResponce)?.let { hide(it) }
            }else{
                if(!isCancle!!){
                    completeContract()
                    findViewById<LinearLayout>(R.id.liRequestResponce)?.let { hide(it) }
                }
            }
        }


    }

    /**
     * Hides the dimmer at once and shows the chat button again 190 milliseconds later, through a
     * Handler on the current thread's looper. showDimmer hides that same button, so together they
     * keep it hidden while the dial is open.
     */
    private fun hideDimmer() {
        bckgroundDimmer?.let { hide(it) }
        val handler = Handler()
        val runnable = Runnable {
            show(findViewById<CardView>(R.id.cv_chatButton))
        }
        handler.postDelayed(runnable, 190)
    }

    /**
     * Passes contractId and the model, as a Parcelable, to the chat screen.
     */
    private fun openContractsChat() {
        val intent = Intent(this, ContractChatActivity::class.java)
        intent.putExtra(Constants.CONTRACT_ID, contractId)
        intent.putExtra("model", model as Parcelable)
        startActivity(intent)
    }

    /**
     * Hides the main layout, makes the options pane visible when its slide-in animation starts,
     * and resets the animation at the end. It then refreshes the pane's rows through
     * openQuotationOptionsDialog.
     */
    private fun openContractRoomOptions() {
        hide(findViewById<RelativeLayout>(R.id.main_contractroom_layout)!!)
        val fromRightToLeftAnimation =
            AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left)

        findViewById<View>(R.id.contract_options_layout)!!.startAnimation(fromRightToLeftAnimation)

        fromRightToLeftAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                show(findViewById<View>(R.id.contract_options_layout)!!)
            }

            override fun onAnimationEnd(animation: Animation) {
                animation.reset()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        openQuotationOptionsDialog()
    }

    /**
     * Reads myEmployId, token and username from login preferences and creates VolleyService with
     * this activity as context and listener. The bundle created here later carries the body
     * fragment's arguments.
     */
    private fun createObj() {
        bundle = Bundle()
        myEmployId = this.getIntFromLoginPref(
            this, "myEmployId",
        )
        token = this.getStringFromLoginPref(
            this, "token",
        )
        myUserName = this.getStringFromLoginPref(
            this, "username",
        )
        volleyService = VolleyService(this, this)
    }

    /**
     * Reads the contract from one of two sources: the "model" parcel, or separate extras when
     * "MovedFromQuotation" is present. The quotation block runs second, so with both present its
     * values win. Missing int extras become 0 through getIntExtra.
     */
    private fun getDataFromIntent() {
        if (intent.hasExtra("model")) {

            model = intent.getParcelableExtra("model")!!

            referenceNumber= model.referenceNo
            contractId = model.contractId
            senderId = model.senderId
            receiverId = model.receiverId
            industryType = model.industryType

        }
        if (intent.hasExtra("MovedFromQuotation")) {
            try {
                industryType = intent.getStringExtra("industryType")
                referenceNumber = intent.getStringExtra(Constants.REFERENCE_NO)
                contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
                senderId = intent.getIntExtra(Constants.SENDER_ID, 0)
                receiverId = intent.getIntExtra(Constants.RECEIVER_ID, 0)
                participant_id = intent.getIntExtra("participant_id",0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * contractId, receiverId and senderId are forced with !!, so at least one of the two intent
     * sources must have supplied them. employee_id is added only when a participant id is known.
     */
    private fun moveToDetailsFragment() {
        bundle!!.putInt(Constants.CONTRACT_ID, contractId!!)
        bundle!!.putInt(Constants.RECEIVER_ID, receiverId!!)
        bundle!!.putInt(Constants.SENDER_ID, senderId!!)

        if (intent.hasExtra("MovedFromQuotation")) {
            // participant_id is non-null on this path because getIntExtra returns a value even
            // when the extra is missing. equals(null) then gives false, and the negation puts the
            // id; for example, 15 becomes employee_id 15.
            if (!this.participant_id?.equals(null)!!) {
                bundle!!.putInt("employee_id", this.participant_id!!)
            }
        } else if (intent.hasExtra("model")) {
            if (model.otherParticipantId == null) {
                // No participant id to pass; the body fragment is still shown without it.
            } else {
                bundle!!.putInt("employee_id", model.otherParticipantId!!)
            }
        }
        // Exact, case-sensitive match on industryType; any other value, null included, gets the
        // insurance body.
        selectedFragment = when (industryType) {
            "Inspection" -> {
                InspectionContractBodyFragment()
            }
            "Arbitration" -> {
                ArbitrationContractBodyFragment()
            }
            "Warehouse" -> {
                WarehouseContractBodyFragment()
            }
            "Trade" -> {
                TradeContractBodyFragment()
            }
            "Logistic" -> {
                LogisticContractBodyFragment()
            }
            "Services" -> {
                ServicesContractBodyFragment()
            }
            else -> {
                InsuranceContractBodyFragment()
            }
        }
        Log.d("industry_typee", industryType)

        selectedFragment!!.arguments = bundle
        moveToSelectedFragment()
    }

    /**
     * Added, not replaced, into frame_contract. commit is asynchronous, so the fragment is
     * attached after this method returns.
     */
    private fun moveToSelectedFragment() {
        supportFragmentManager.beginTransaction().add(R.id.frame_contract, selectedFragment!!).commit()
    }

    /**
     * Sets the toggle listener, adds the industry's action items, then attaches the action
     * listener.
     */
    private fun fabMenu() {
        speedDialView?.setMainFabClosedBackgroundColor(resources.getColor(R.color.white))
        setFabChangeListener()
        addFabOptions()
        setFabItemSelectedListener()
    }
    /**
     * Each tap checks one of two gates. Most items re-test the open-contract condition from the
     * current flags, while completion, arbitration, payment and service invoice use isPending.
     * Passing opens the item's screen; otherwise a decision_pending message is shown. Every branch
     * returns false, which lets the speed dial close after the tap.
     */
    private fun setFabItemSelectedListener() {
        Log.d("api_called","210")
        speedDialView?.setOnActionSelectedListener(SpeedDialView.OnActionSelectedListener { actionItem ->
            when (actionItem.id) {

                R.id.cargoInfo -> {
                    // The same condition as in the detail handler, evaluated at tap time. For
                    // example, a non-direct contract with nothing cancelled, completed or
                    // requested gives false and shows decision_pending.
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {

                        val intent = Intent(this, CargoInformationActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.contractVer -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {
                        val intent = Intent(this, VerificationActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener   false
                }
                // Unlike completeContract, this opens the rating screen without ComReq and not for
                // a result, so onActivityResult does not re-fetch after it.
                R.id.contractCom -> {
                    if(isPending==true)
                    {
                        val intent = Intent(this, CompletionRatingPostActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))
                    return@OnActionSelectedListener   false
                }
                R.id.arbitration -> {
                    // Arbitration opens the admin logs screen with the tag "Add Work Order", gated
                    // by isPending.
                    if(isPending==true)
                    {
                        val intent = Intent(this, AdminLogsActivity::class.java)
                        intent.putExtra("tag","Add Work Order")
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))
                    return@OnActionSelectedListener   false
                }
                R.id.inspection -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {
                        val intent = Intent(this, InspectionTabActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.insurance -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {

                        val intent = Intent(this, InsuranceTabsContractActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.insuranceClaim -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {

                        val intent = Intent(this, ClaimManagementTabActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        intent.putExtra("contractModel",model)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.supportingDoc -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {

                        val intent = Intent(this, SupportingDocumentsTabActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        intent.putExtra("contractModel",model)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.insuranceDoc -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {
                        val intent = Intent(this, InsuranceDocumentsActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        intent.putExtra(Constants.RECEIVER_ID, receiverId!!)
                        intent.putExtra(Constants.SENDER_ID, senderId!!)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                // inspectionReport, certification and auditReport open the same report screen,
                // told apart only by the INSPECTION_REPORT_TYPE string.
                R.id.inspectionReport -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {

                        val intent = Intent(this, InspectionReportActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        intent.putExtra(Constants.SENDER_ID, senderId)
                        intent.putExtra(Constants.RECEIVER_ID, receiverId)
                        intent.putExtra(Constants.industryType, industryType)
                        intent.putExtra(
                            Constants.INSPECTION_REPORT_TYPE,
                            "inspectionReport"
                        )
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.certification -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {

                        val intent = Intent(this, InspectionReportActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        intent.putExtra(Constants.SENDER_ID, senderId)
                        intent.putExtra(Constants.RECEIVER_ID, receiverId)
                        intent.putExtra(Constants.industryType, industryType)
                        intent.putExtra(
                            Constants.INSPECTION_REPORT_TYPE,
                            "certificationReport"
                        )
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.auditReport -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {

                        val intent = Intent(this, InspectionReportActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        intent.putExtra(Constants.SENDER_ID, senderId)
                        intent.putExtra(Constants.RECEIVER_ID, receiverId)
                        intent.putExtra(Constants.industryType, industryType)
                        intent.putExtra(Constants.INSPECTION_REPORT_TYPE, "auditReport")
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.invoice -> {
                    // Services contracts use isPending and the services invoice screen. All other
                    // industries use the live condition and the inspection invoice screen. The
                    // match is exact, so a differently cased "services" takes the
                    // inspection-invoice branch.
                    if(industryType == "Services") {
                        if (isPending == true) {
                            val intent = Intent(this, ServicesInvoiceTabsActivity::class.java)
                            intent.putExtra(Constants.CONTRACT_ID, contractId)
                            intent.putExtra(Constants.SENDER_ID, senderId)
                            intent.putExtra(Constants.RECEIVER_ID, receiverId)
                            intent.putExtra(Constants.industryType, industryType)
                            startActivity(intent)
                        } else
                            showInfo(this, this.getString(R.string.decision_pending))
                    }else {
                        if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                        {
                            val intent = Intent(this, InspectionInvoiceActivity::class.java)
                            intent.putExtra(Constants.CONTRACT_ID, contractId)
                            intent.putExtra(Constants.SENDER_ID, senderId)
                            intent.putExtra(Constants.RECEIVER_ID, receiverId)
                            intent.putExtra(Constants.industryType, industryType)
                            startActivity(intent)
                        }else
                            showInfo(this,this.getString(R.string.decision_pending))

                    }
                    return@OnActionSelectedListener    false

                }
                R.id.warehouseDoc -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {

                        val intent = Intent(this, WarehouseDocumentActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        intent.putExtra("contractModel",model)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.dispute_resolution -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {

                        val intent = Intent(this, DisputeResolutionActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.shipDoc -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {
                        val intent = Intent(this, ShippingDocumentsActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        intent.putExtra(Constants.RECEIVER_ID, receiverId!!)
                        intent.putExtra(Constants.SENDER_ID, senderId!!)
                        intent.putExtra(Constants.industryType, industryType)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.shipInfo -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {
                        val intent = Intent(this, ShippingInformationActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        intent.putExtra(Constants.RECEIVER_ID, receiverId!!)
                        intent.putExtra(Constants.SENDER_ID, senderId!!)
                        intent.putExtra(Constants.industryType, industryType)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.paymentInfo -> {
                    if(isPending==true)
                    {
                        val intent = Intent(this, PaymentInformationActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
                R.id.productInfo -> {
                    if(contractCancled==true || completed==true || isSenderCancel == true || isReceiverCancel==true ||receiver_acceptanceNUllstate!=true && isDirectContract==true)
                    {
                        val intent = Intent(this, WarehouseProductInfoActivity::class.java)
                        intent.putExtra(Constants.CONTRACT_ID, contractId)
                        intent.putExtra(Constants.RECEIVER_ID, receiverId!!)
                        intent.putExtra(Constants.SENDER_ID, senderId!!)
                        startActivity(intent)
                    }else
                        showInfo(this,this.getString(R.string.decision_pending))

                    return@OnActionSelectedListener  false
                }
            }
            // Item ids with no branch also return false.
            return@OnActionSelectedListener false
        })

    }

    /**
     * Warehouse, Insurance and Trade are matched case-sensitively, while Logistic, Arbitration and
     * Services ignore case. Any other type, Inspection included, adds nothing here, and inspection
     * items come from getInspectionType instead.
     */
    private fun addFabOptions() {
        if (industryType.equals("Warehouse", false)) {
            addWarehouseOptions()
        } else if (industryType.equals("Insurance", false)) {
            addInsuranceOptions()
        } else if (industryType.equals("Trade", false)) {
            addTradeOptions()
        } else if (industryType.equals(
                "Logistic",
                true
            )
        ) {
            addLogisticsOptions()
        } else if (industryType.equals(
                "Arbitration",
                true
            )
        ) {
            addArbitrationOptions()
        } else if (industryType.equals(
                "Services",
                true
            )
        ) {
            addServiceOptions()
        }
    }
    /**
     * Items for audit inspections: completion, audit report, arbitration, payment, inspection
     * report and invoice, in that order. Each item id must match a branch in
     * setFabItemSelectedListener to do anything when tapped.
     */
    private fun addAuditInspectionOptions() {
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.contractCom, R.drawable.ic_completion_fab)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.green_300,
                        theme
                    )
                )
                .setLabel(getString(R.string.contract_com))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.auditReport, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.audit_report))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.arbitration, R.drawable.arbitration)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.arbitration))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )


        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.paymentInfo, R.drawable.paymentinformation)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.payment_info))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.inspectionReport, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.inspectionReport))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.invoice, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.invoice))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

    }

    /**
     * Service contracts get completion, payment, arbitration and invoice. The invoice item reaches
     * the services invoice screen only when industryType is exactly "Services".
     */
    private fun addServiceOptions() {
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.contractCom, R.drawable.ic_completion_fab)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.green_300,
                        theme
                    )
                )
                .setLabel(getString(R.string.contract_com))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.paymentInfo, R.drawable.paymentinformation)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.payment_info))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )


        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.arbitration, R.drawable.arbitration)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.arbitration))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.invoice, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.invoice))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )


    }

    /**
     * onToggleChanged shows the dimmer when the dial opens and hides it when the dial closes,
     * which also hides and later restores the chat button.
     */
    private fun setFabChangeListener() {
        speedDialView?.setOnChangeListener(object : SpeedDialView.OnChangeListener {
            override fun onMainActionSelected(): Boolean {
                return false
            }

            override fun onToggleChanged(isOpen: Boolean) {

                if (isOpen) {
                    showDimmer()
                } else {

                    hideDimmer()
                }
            }
        })
    }

    /**
     * Goods inspections get completion, arbitration, payment, inspection report and invoice.
     */
    private fun addGoodsInspectionOptions() {
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.contractCom, R.drawable.ic_completion_fab)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.green_300,
                        theme
                    )
                )
                .setLabel(getString(R.string.contract_com))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.arbitration, R.drawable.arbitration)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.arbitration))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )



        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.paymentInfo, R.drawable.paymentinformation)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.payment_info))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.inspectionReport, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.inspectionReport))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )


        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.invoice, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.invoice))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )


    }

    /**
     * Logistic contracts get nine items: completion, verification, arbitration, inspection,
     * insurance, payment, cargo, shipping information and shipping documents.
     */
    private fun addLogisticsOptions() {
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.contractCom, R.drawable.ic_completion_fab)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.green_300,
                        theme
                    )
                )
                .setLabel(getString(R.string.contract_com))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.contractVer, R.drawable.contractverification)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.contract_ver))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.arbitration, R.drawable.arbitration)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.arbitration))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.inspection, R.drawable.ic_inspection_fab)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.inspection))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.insurance, R.drawable.insurance)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.insurance))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.paymentInfo, R.drawable.paymentinformation)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.payment_info))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.cargoInfo, R.drawable.ic_cargoinfo)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.cargoInfo))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.shipInfo, R.drawable.shipping_information)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.shipInfo))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.shipDoc, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.shipping_documents))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
    }

    /**
     * Trade gets the logistics set without the cargo item. Its inspection item uses the inspection
     * drawable instead of ic_inspection_fab.
     */
    private fun addTradeOptions() {
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.contractCom, R.drawable.ic_completion_fab)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.green_300,
                        theme
                    )
                )
                .setLabel(getString(R.string.contract_com))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.contractVer, R.drawable.contractverification)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.contract_ver))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )


        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.arbitration, R.drawable.arbitration)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.arbitration))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.inspection, R.drawable.inspection)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.inspection))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.insurance, R.drawable.insurance)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.insurance))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.paymentInfo, R.drawable.paymentinformation)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.payment_info))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.shipInfo, R.drawable.shipping_information)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.shipInfo))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.shipDoc, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.shipping_documents))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
    }

    /**
     * Insurance contracts get completion, arbitration, claim, payment, supporting documents and
     * insurance documents.
     */
    private fun addInsuranceOptions() {
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.contractCom, R.drawable.ic_completion_fab)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.green_300,
                        theme
                    )
                )
                .setLabel(getString(R.string.contract_com))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.arbitration, R.drawable.arbitration)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.arbitration))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.insuranceClaim, R.drawable.insurance)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.claim))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.paymentInfo, R.drawable.paymentinformation)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.payment_info))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.supportingDoc, R.drawable.ic_insurance_fab)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.supporting_documents))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.insuranceDoc, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.insurance_doc))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )





    }

    /**
     * Arbitration contracts get only completion, payment and dispute resolution.
     */
    private fun addArbitrationOptions() {
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.contractCom, R.drawable.ic_completion_fab)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.green_300,
                        theme
                    )
                )
                .setLabel(getString(R.string.contract_com))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.paymentInfo, R.drawable.paymentinformation)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.payment_info))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.dispute_resolution, R.drawable.dispute)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.dispute_resolution))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
    }

    /**
     * Shows the dimmer and hides the chat button while the dial is open; hideDimmer undoes both.
     */
    private fun showDimmer() {

        bckgroundDimmer?.let { show(it) }
        hide(findViewById<CardView>(R.id.cv_chatButton))

    }

    /**
     * Warehouse lists arbitration first, with the green background and a white icon tint.
     * Completion, payment, warehouse documents and product information follow.
     */
    private fun addWarehouseOptions() {

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.arbitration, R.drawable.arbitration)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.green_300,
                        theme
                    )
                )
                .setFabImageTintColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.arbitration))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )


        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.contractCom, R.drawable.ic_completion_fab)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.green_300,
                        theme
                    )
                )
                .setLabel(getString(R.string.contract_com))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.paymentInfo, R.drawable.paymentinformation)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.payment_info))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )


        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.warehouseDoc, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.warehouse_doc))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.productInfo, R.drawable.productinfo)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.product_info))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )


    }

    /**
     * Fills the header name and picture and stores them in the companion for other screens. The
     * reference number shown is whatever referenceNumber holds at call time. The quotationId
     * parameter shadows the field and is not stored; the field comes from the detail response.
     */
    override fun setCompanyData(networkNAme: String, networkPic: String, quotationId :Int) {
        tvCompanyName?.text = networkNAme
        company_Name = networkNAme
        companyProfile = networkPic
        tvRefNo?.text = referenceNumber
        companyProfile?.let {
            StaticFunctions.glideImage(
                applicationContext, networkPic,
                ivCompany!!, R.drawable.ic_person
            )
        }
    }

    /**
     * "Goods Inspection" and "Audit" are matched ignoring case; every other value adds the
     * certification set. These items are added to whatever addFabOptions already put in the dial.
     */
    override fun getInspectionType(inspectionType: String) {

        if (inspectionType.equals("Goods Inspection", ignoreCase = true)) {
            addGoodsInspectionOptions()

        } else if (inspectionType.equals("Audit", true)) {
            addAuditInspectionOptions()
        } else {
            addCertificationInspectionOptions()
        }
    }

    /**
     * Certification inspections get completion, certification, arbitration, payment and invoice.
     */
    private fun addCertificationInspectionOptions() {
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.contractCom, R.drawable.ic_completion_fab)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.green_300,
                        theme
                    )
                )
                .setLabel(getString(R.string.contract_com))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.certification, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.certification))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.arbitration, R.drawable.arbitration)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.arbitration))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.paymentInfo, R.drawable.paymentinformation)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.payment_info))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )

        speedDialView?.addActionItem(
            SpeedDialActionItem.Builder(R.id.invoice, R.drawable.documents)
                .setFabBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white,
                        theme
                    )
                )
                .setLabel(getString(R.string.invoice))
                .setLabelColor(ContextCompat.getColor(this, R.color.black))
                .setLabelBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.white, theme
                    )
                )
                .setLabelClickable(true)
                .create()
        )
    }

    /**
     * Only the DOWNLOAD caller name starts the zip download; other grants are ignored here.
     */
    override fun permissionGranted(callerName: String) {
        if(callerName==Constants.DOWNLOAD)
        {
            hitPdfApi()

        }
    }
}
