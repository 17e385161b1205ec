/*
 * Shows one quotation room. It reads the room's extras and login prefs, fetches the quotation
 * detail and the room's chat by reference, and turns the detail reply into the state of the
 * bid/offer, lock, accept, cancel and status views before placing an industry-specific body
 * fragment in the frame. Every request goes through one VolleyService and comes back through
 * notifySuccess or notifyError, which pick a branch by matching the reply URL against the Urls
 * prefixes. The detail reply fills fields such as Creator_ID, participant_ID, history_id, is_lock
 * and add_participant, which the click handlers and the in-place options screen read later, so
 * those actions depend on that reply having been parsed. Accept, cancel and lock replies, a
 * bid/offer broadcast, and a set bidOfferUpdated flag on resume each fetch the detail again. The
 * companion fields, including secUserEmail and baseObj, are shared by every instance of the
 * activity.
 */
package com.tech.hailu.activities.quotationsactivities

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.QuotationsDoBidsActivity
import com.tech.hailu.activities.QuotationsHistoryActivity
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.EditContractActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.ArbitrationQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.InspectionQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.InsuranceQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.ServicesQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.TradeQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.WarehouseQuotationBodyFragment
import com.tech.hailu.fragments.quotationsfragments.quotationdetailFragment.logisticQuotationBodyFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.ActivityNavigator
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
import com.tech.hailu.utils.showSuccessMessage

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

class QuotationRoomActivity : BaseActivity(), Communicator.IVolleResult, Communicator.IRunTimePermissions {

    /**
     * Set by moveToDetailsFragment from tradeIndustry and then committed into frame_quotations by
     * moveToSelectedFragment.
     */
    var selectedFragment: Fragment? = null
    /**
     * Username taken from data.employee.user.user in the detail reply. It stays null until that
     * reply is parsed, and the bid and history clicks test it to tell whether the detail has
     * arrived, showing "Please try again" when it has not.
     */
    var quotationCreaterUserName: String? = null
    var li_bid_button: CardView? = null
    var ivQutLock: CardView? = null
    var tv_bid_button: TextView? = null
    var iv_options: ImageView? = null
    /**
     * Login pref "myuserid". The detail parse compares it with the creator's user id to choose the
     * Buyer or Seller branch, and a null value counts as not being the creator.
     */
    var currentUserId: Int? = null
    var li_history: LinearLayout? = null
    var li_accept_reject_req: LinearLayout? = null
    var li_accept_reject_qut_btn: LinearLayout? = null
    var iv_accept_reject_qut: ImageView? = null
    var tv_accep_reject_qut: TextView? = null
    /**
     * Starts at 0 and is replaced by data.id from the detail reply, so URLs built before that
     * reply, such as the move-to-contracts, accept, cancel or lock URLs, carry 0 in that segment.
     */
    var qutationId: Int? = 0
    /**
     * Set from the "secUserEmployeeId" extra. A value of 0 means the extra was absent, which
     * returnViewerEmpId treats as "use the creator's employee id".
     */
    var secUserEmpId: Int? = 0
    /**
     * Creator's employee id from data.employee.id in the detail reply; it holds the same value as
     * Creator_ID.
     */
    var quotaionCreatorEmpId: Int? = null
    var roomType: String? = "single"
    /**
     * From the "isExpired" extra, false when absent. bindData uses it to show the expired card,
     * and the detail and history replies test it so that an expired room does not get its bid
     * button or the accept/reject request row shown again.
     */
    var isExpired: Boolean = false
    var li_qut_expired: CardView? = null
    var tv_qut_expired: TextView? = null
    var ivQutChat: ImageView? = null
    /**
     * Passed to the chat screen. bindData sets it false for an expired room, and the detail parse
     * sets it false when the room is locked, when both sides have accepted or when both have
     * cancelled, and true again when an unexpired room is found unlocked.
     */
    var isQutChatActive: Boolean? = true
    /**
     * True while the options layout replaces the main room layout. onBackPressed reads it with !!
     * to close that layout instead of leaving, so it must stay non-null.
     */
    var isOptionsSelected: Boolean? = false
    /**
     * Replaced by a new receiver on every onResume and unregistered in onPause, so each
     * registration is paired with one removal.
     */
    var mReceiver: BroadcastReceiver? = null

    var isQutFinal: Boolean? = false

    var li_accept_request: LinearLayout? = null
    var li_reject_request: LinearLayout? = null

    /**
     * Companion fields live on the class rather than on an instance, so opening another room
     * overwrites what the previous one set.
     */
    companion object {
        var secUserEmail: String? = null
        /**
         * Checked in onResume: when true, the detail is fetched again and the flag is cleared, so
         * one set causes one refetch.
         */
        var bidOfferUpdated: Boolean = false

        /**
         * The last detail reply as parsed JSON. It is handed as a string to the bid screen and put
         * into every body fragment's bundle under "baseObj".
         */
        var baseObj: JSONObject? = null
        /**
         * Taken from the "companyId" extra only when that extra is present. Otherwise it keeps its
         * previous value, which starts at 0 and, being in the companion, may come from an earlier
         * room.
         */
        var companyId: Int? = 0
        var companyName: String? = ""
        var companyPic: String? = ""

        /**
         * Copied from data.industry_sub_cat.industry_type when that object is not JSON null, and
         * then copied into industry_type.
         */
        var industrySubType: String? = null
        /**
         * From the "referanceNo" extra. It keys the detail URL, the chat request body and the PDF
         * URL, and it is passed to StaticFunctions.downloadZip and showAlert once a PDF arrives.
         */
        var referanceNo: String? = null

    }

    var tv_tradeType: TextView? = null
    var tv_buySell: TextView? = null
    /**
     * From the "tradeType" extra. bindData colours it by a case-insensitive "buy" test, while the
     * detail parse compares it exactly with "Sell", so a lower-case "sell" takes the non-Sell
     * branch there.
     */
    var tradeType: String? = null
    /**
     * From the "industryType" extra. moveToDetailsFragment picks the body fragment by exact match
     * on it, and bindData hides the description for the services and arbitration industries.
     */
    var tradeIndustry: String? = null
    var industryDescription: String? = null
    /**
     * Set during the detail parse: "Buyer" when the viewer is not the creator and "Seller" when
     * they are. It is sent in the history object.
     */
    var tradeCategory: String? = null
    var tv_description: TextView? = null
    var ivDownloadPdf: ImageView? = null
    var pbDownload: ProgressBar? = null
    var view_pdf_layout: LinearLayout? = null
    var btnBack: ImageButton? = null

    /**
     * Set true when quotation_acceptance exists but neither side has accepted; quotation_Cancelled
     * is set the same way for quotation_cancel. Neither is reset to false in this class.
     */
    var quotation_Acceptence: Boolean? = false
    var quotation_Cancelled: Boolean? = false
    /**
     * From the "isSponsered" extra; getDataFromIntent shows or hides the sponseredQut row with it.
     */
    var sponsered: Boolean = false

    /**
     * Intent data and login prefs are loaded before the views are found and bound, and the detail
     * and room chat requests are sent last. bindData forces tradeIndustry and tradeType with !!, so the
     * "industryType" and "tradeType" extras are required. showProgress runs after the request is
     * sent, and the reply is delivered on a later callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_quotation_room)
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        // setContentView has to run first, because getDataFromIntent already looks up the
        // sponseredQut row in the inflated layout.
        getDataFromIntent()
        // createObj must come before the requests below: they dereference volleyService and token
        // with !!, and detailVolleyRequest also needs the views bound by findViews.
        createObj()
        findViews()
        bindData()
        detailVolleyRequest()
        messagesVolleyRequest()
        // Listeners are attached before any reply arrives, which is why several handlers first
        // check quotationCreaterUserName or emp_networkId.
        clicks()
        showProgress()
    }


    /**
     * Kept so that the string reply can be matched by exact equality rather than by prefix, since
     * the history URL holds the quotation id and both user names.
     */
    var historyUrl: String? = null
    var volleyService: VolleyService? = null
    var token: String? = null

    /**
     * room.id from the chat reply. It is null until that reply arrives and is passed as it stands
     * to the chat, participant and attachment screens.
     */
    var roomId: Int? = null
    var room: Int? = null
    /**
     * Read only when the "fromSent" extra is present, and 0 when that extra exists without
     * "opponent_id".
     */
    var opponent_id: Int? = null
    /**
     * Overwritten by the QUOTATION_ROOM_TYPE extra when present; that extra must then hold a
     * non-null string because of the !! in getDataFromIntent.
     */
    var quotationRoomType: String = Constants.SINGLE_ROOM
    /**
     * Requests the bid/offer history, but only once extractTradeCategory has set quotationType.
     * The URL is the prefix plus the quotation id, the creator username and the viewer email, each
     * followed by "/"; for id 42 it ends in "42/<creator>/<viewer>/". The detail parse calls it
     * only when it found no accept or cancel state, and the reply is matched in the string
     * notifySuccess by historyUrl.
     */
    private fun historyVolleyRequest() {
        val viewerEmail = returnViewerEmail()
        if (quotationType != null) {
            historyUrl = Urls.quotationBidGenerHistoryUrl + qutationId + "/" +
                    quotationCreaterUserName + "/" + viewerEmail + "/"
            volleyService!!.getDataVolley(RequestType.StringRequest, historyUrl!!, token!!)
        }

    }

    /**
     * Login pref "username"; it is the viewer identity whenever secUserEmail is null.
     */
    var myUserName: String? = null
    var senderId: Int? = null


    /**
     * Created once in createObj and reused by every moveToDetailsFragment call. A later detail
     * reply therefore writes the same keys into the same Bundle and gives that Bundle to a new
     * fragment.
     */
    var bundle: Bundle? = null

    /**
     * Asks for the room's chat by reference: the first 30 messages from offset 0, for the viewer.
     * Its reply is read only for room.id, which sets roomId. It uses a safe call on volleyService,
     * so nothing is sent if the service is null.
     */
    private fun messagesVolleyRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("reference", referanceNo)
        jsonObject.put("limit", 30)
        jsonObject.put("offset", 0)
        jsonObject.put("user", returnViewerEmail())
        Log.d("baseObj", jsonObject.toString())
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.quotationChatByReferenceUrl + "1",
            jsonObject,
            token!!
        )

    }

    /**
     * Hides the accept/reject request row first, so the row reappears only if this round's history
     * reply decides to show it. The detail is fetched by reference and viewer email as a
     * StringRequest and parsed in the string overload of notifySuccess, the only one with a
     * qutationDetailsUrl branch. It runs on create and again after accept, cancel and lock
     * replies, on a bid/offer broadcast, and on resume when bidOfferUpdated is set.
     */
    private fun detailVolleyRequest() {
        li_accept_reject_req!!.hide()
        Log.d("details", "details called")
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.qutationDetailsUrl + referanceNo + "/" + returnViewerEmail() + "/",
            token!!
        )
    }

    var li_network_view: LinearLayout? = null
    var li_move_to_contracts: CardView? = null
    var iv_bid_offer_img: ImageView? = null
    /**
     * Binds the views into the fields that the rest of the class dereferences with !!, so it must
     * run before bindData, the requests and showProgress. The reference number is shown only when
     * the extra was given. Company name and picture are read from the intent again and applied to
     * the header only when the extra is present and non-null; the picture goes through
     * StaticFunctions.glideImage with ic_person as its last argument.
     */
    private fun findViews() {
        ivDownloadPdf = findViewById(R.id.ivDownloadPdf)
        pbDownload = findViewById(R.id.pbDownload)
        li_network_view = findViewById(R.id.network_id)
        li_move_to_contracts = findViewById(R.id.li_move_to_contracts)
        iv_bid_offer_img = findViewById(R.id.iv_bid_offer_img)
        frameQuotations = findViewById(R.id.frame_quotations)
        progressBar = findViewById(R.id.progressBar)
        tv_qut_expired = findViewById(R.id.tv_qut_expired)
        btnBack = findViewById(R.id.btnBack)
        view_pdf_layout = findViewById(R.id.view_pdf_layout)
        ivQutChat = findViewById(R.id.ivQutChat)
        tv_bid_button = findViewById(R.id.tv_bid_button)
        iv_options = findViewById(R.id.iv_options)
        li_bid_button = findViewById(R.id.li_bid_button)
        li_history = findViewById(R.id.li_history)
        li_accept_reject_req = findViewById(R.id.li_accept_reject_req)
        li_accept_reject_qut_btn = findViewById(R.id.li_accept_reject_qut_btn)
        iv_accept_reject_qut = findViewById(R.id.iv_accept_reject_qut)
        ivQutLock = findViewById(R.id.ivQutLock)


        tv_accep_reject_qut = findViewById(R.id.tv_accep_reject_qut)
        li_accept_request = findViewById(R.id.li_accept_request)
        li_reject_request = findViewById(R.id.li_reject_request)


        tv_industryType = findViewById(R.id.tv_industryType)
        tv_description = findViewById(R.id.tv_description)
        tv_tradeType = findViewById(R.id.tv_tradeType)
        tv_buySell = findViewById(R.id.tv_buySell)



        tv_ref_no = findViewById(R.id.ref_no)
        li_qut_expired = findViewById(R.id.li_qut_expired)
        if (referanceNo != null) {
            tv_ref_no!!.text = referanceNo
        }

        if (intent.hasExtra("companyName")) {
            companyName = intent.getStringExtra("companyName")
            if (companyName != null) {
                val tvCompanyName: TextView = findViewById(R.id.tv_company_name)
                tvCompanyName.text = companyName!!
            }
        }
        if (intent.hasExtra("companyPic")) {
            companyPic = intent.getStringExtra("companyPic")
            if (companyPic != null) {
                val ivCompanyPic = findViewById<CircleImageView>(R.id.iv_prof)
                StaticFunctions.glideImage(this, companyPic, ivCompanyPic!!, R.drawable.ic_person)
            }
        }
    }


    /**
     * Requests moving the quotation to contracts with a GET on the move_to_contracts URL for the
     * quotation id and viewer email. The reply branch hides the progress bar after starting
     * ContractRoomActivity, and notifyError hides it on failure. The button for this is shown by
     * the detail parse only when both sides have accepted in quotation_acceptance.
     */
    private fun movedToContracts() {
        showProgress()
        val jsonObject = JSONObject()
        jsonObject.put("response", true)
        volleyService!!.getDataVolley(
            RequestType.JsonObjectRequest,
            Urls.move_to_contracts + qutationId + "/" + returnViewerEmail() + "/",
            token!!
        )
        Log.d(
            "moveContracts",
            Urls.move_to_contracts + qutationId + "/" + returnViewerEmail() + "/"
        )
        Log.d("2767826", secUserEmail.toString())
    }

    /**
     * Null until the detail reply, then true or false. The options screen tests it with == true,
     * so null counts as unlocked there, while the later branches of the detail parse and the
     * history reply use !! and rely on the parse having set it first.
     */
    var is_lock: Boolean? = null
    /**
     * Sends the viewer's cancel for this quotation with the body {"response": true}. Both reject
     * buttons call it without checking any state; the JSON reply shows the server's "detail" text
     * and fetches the detail again, so the cancel state is redrawn.
     */
    private fun cancelQuotationVolleyRequest() {
        showProgress()
        val jsonObject = JSONObject()
        jsonObject.put("response", true)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.cancelQuotationUrl + qutationId + "/" + returnViewerEmail() + "/",
            jsonObject,
            token!!
        )
        Log.d("cancelURL", Urls.cancelQuotationUrl + qutationId + "/" + returnViewerEmail() + "/")
        Log.d("objj123", jsonObject.toString())
    }

    /**
     * secUserEmail lives in the companion, so it is shared by every instance of this activity. It
     * is set from each room's intent when the room is created, and is null when the extra is
     * absent.
     */
    private fun returnViewerEmail(): String {
        if (secUserEmail != null)
            return secUserEmail!!
        return myUserName!!
    }

    var myEmpId: Int? = null
    var Creator_ID: Int? = null
    var participant_ID: Int? = null
    /**
     * Returns secUserEmpId unless it is 0, the value left when the "secUserEmployeeId" extra is
     * absent; in that case the creator's employee id from the detail reply is used. For example,
     * an extra of 57 gives 57, while no extra gives quotaionCreatorEmpId, which must already be
     * set or the !! throws.
     */
    private fun returnViewerEmpId(): Int {
        if (secUserEmpId == null || secUserEmpId != 0) {
            return secUserEmpId!!
        }
        return quotaionCreatorEmpId!!
    }

    /**
     * True only when the detail parse finds the room open: not expired, not locked, not accepted
     * or rejected, and no acceptance or cancel flag from either side. It gates the signature
     * request and is passed to the participant and attachment screens.
     */
    var add_participant: Boolean = false

    private fun clicks() {
        li_move_to_contracts?.setOnClickListener {
            movedToContracts()
        }
        // Opens the other party's network page: a creator sees the participant and a participant
        // sees the creator. With myEmpId 7, Creator_ID 7 and participant_ID 12, it opens employee
        // 12. If neither id matches, emp_networkId keeps any earlier value, and nothing opens
        // while it is still null.
        li_network_view?.setOnClickListener {
            val intent = Intent(this, NetworkHomeActivity::class.java)
            if (Creator_ID == myEmpId) {
                emp_networkId = participant_ID
            } else if (participant_ID == myEmpId) {
                emp_networkId = Creator_ID
            }
            if (emp_networkId != null) {
                intent.putExtra("employeeId", emp_networkId!!)
                startActivity(intent)
            }
        }
        // Swaps the room layout for the options layout in place and sets isOptionsSelected so that
        // back closes the options first; openQuotationOptionsDialog then sets up that layout's
        // rows.
        iv_options?.setOnClickListener {
            isOptionsSelected = true
            findViewById<LinearLayout>(R.id.main_room_layout).hide()
            findViewById<View>(R.id.options_layout).show()
            openQuotationOptionsDialog()
        }
        btnBack?.setOnClickListener {
            onBackPressed()
        }
        ivQutChat!!.setOnClickListener {
            openQuotationChat()
        }
        // These two buttons sit in li_accept_reject_req, which only the history reply shows and
        // which each detail request hides again.
        li_accept_request!!.setOnClickListener {
            acceptQuotationVolleyRequest()
        }
        li_reject_request!!.setOnClickListener {
            cancelQuotationVolleyRequest()
        }

        // Both acceptance flags are assigned in the detail parse before quotationCreaterUserName,
        // so once the null check passes, the !! on them cannot fail. When both are true, no new
        // bid or offer is allowed.
        li_bid_button?.setOnClickListener {
            if (quotationCreaterUserName == null) {
                showErrorMessage(this, "Please try again")
            } else {
                if (sellerAccepted!! && buyerAccepted!!) {
                    showErrorMessage(this, "Cannot Bid/Offer when rate is accepted")
                } else {
                    openBidDialog()
                }
            }
        }
        // Builds the history object from the current fields and hands it to ActivityNavigator
        // together with QuotationsHistoryActivity.
        li_history?.setOnClickListener {
            if (quotationCreaterUserName == null) {
                showErrorMessage(this, "Please try again")
            } else {
                val historyObj = JSONObject()
                bindHistoryData(historyObj)
                ActivityNavigator(
                    this,
                    QuotationsHistoryActivity::class.java,
                    historyObj
                )
            }

        }
        // Acts only when the label reads "Accept Requested", which the detail parse sets when the
        // other side's acceptance is waiting on this viewer. With "Cancel Requested" or any other
        // label, the tap does nothing.
        val liAcceptQutBtn: LinearLayout = findViewById(R.id.li_accept_qut)
        liAcceptQutBtn.setOnClickListener {
            if (tv_accep_reject_qut!!.text == "Accept Requested") {
                acceptQuotationVolleyRequest()
            }
        }
        // Sends a cancel whatever the label says, so this button answers both a pending accept and
        // a pending cancel.
        val liRejectQutBtn: LinearLayout = findViewById(R.id.li_reject_qut)
        liRejectQutBtn.setOnClickListener {
            cancelQuotationVolleyRequest()
        }

    }

    /**
     * Slides currentView left by its own width over 1000 ms with linear timing. As that animation
     * starts, it sets comingView moving back to translationX 0 and makes it visible, so both views
     * move together.
     */
    private fun slideExit(currentView: View, comingView: View) {

        currentView.animate().translationXBy(-currentView.width.toFloat())
            .setDuration(1000).setInterpolator(LinearInterpolator()).setListener(object :
                AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    slideFromRightToLeft(comingView)
                    comingView.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Animates v back to translationX 0 over 1000 ms with linear timing. A ViewPropertyAnimator
     * starts by itself, so no start call is needed.
     */
    private fun slideFromRightToLeft(v: View) {
        val animator = v.animate().translationX(0f).setDuration(1000)
        animator.interpolator = LinearInterpolator()

    }

    /**
     * Posts the viewer's acceptance with the body {"response": true}. When the history reply has
     * supplied historyId, the id of the first entry in the bid/offer list, the URL gets
     * refDirectAccept=true and that id; for quotation 42 and history 9 it ends in
     * "42/<viewer>/?refDirectAccept=true&historyId=9". Otherwise the plain URL is used. historyId
     * is separate from history_id, which comes from history_latest in the detail reply.
     */
    private fun acceptQuotationVolleyRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("response", true)

        showProgress()

        if (historyId != null) {
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.acceptQuotationUrl + qutationId + "/" + returnViewerEmail() +
                        "/?refDirectAccept=true&historyId=" + historyId,
                jsonObject, token!!
            )
        } else {
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                Urls.acceptQuotationUrl + qutationId + "/" + returnViewerEmail() + "/",
                jsonObject, token!!
            )
        }

        Log.d(
            "dirUrl",
            Urls.acceptQuotationUrl + qutationId + "/" + returnViewerEmail() +
                    "/?refDirectAccept=true&historyId=" + historyId
        )
        Log.d(
            "otherUrl",
            Urls.acceptQuotationUrl + qutationId + "/" + returnViewerEmail() + "/"
        )
        Log.d("acptobj", jsonObject.toString())

    }

    var progressBar: ProgressBar? = null
    var frameQuotations: FrameLayout? = null
    /**
     * Shows the spinner in place of the fragment frame. Both views come from findViews, so calling
     * this before findViews throws.
     */
    private fun showProgress() {
        progressBar!!.show()
        frameQuotations!!.hide()
    }

    /**
     * Reverses showProgress; the reply paths that finish loading call it.
     */
    private fun hideProgess() {
        progressBar!!.hide()
        frameQuotations!!.show()
    }

    /**
     * Opens the bid screen with the header data, the viewer email and the whole detail reply as a
     * string. The bid click reaches this only after quotationCreaterUserName is set, which happens
     * after baseObj is parsed.
     */
    private fun openBidDialog() {

        val intent = Intent(this, QuotationsDoBidsActivity::class.java)
        intent.putExtra("companyName", companyName)
        intent.putExtra("companyPic", companyPic)
        intent.putExtra("referanceNo", referanceNo)
        intent.putExtra("secUserEmail", secUserEmail)
        intent.putExtra("companyId", companyId)
        intent.putExtra("bidDataObj", baseObj.toString())
        startActivity(intent)
    }

    /**
     * Opens the options activity with the same room data as the participant screen plus the
     * reference and the lock state. The viewer email and employee id come from the fallbacks in
     * returnViewerEmail and returnViewerEmpId.
     */
    private fun openQuotationOptionsActivity() {
        val intent = Intent(this, QuotationOptionsActivity::class.java)
        intent.putExtra(Constants.OTHER_COMPANY_NAME, companyName)
        intent.putExtra(Constants.FULL_NAME, fullName)
        intent.putExtra(Constants.OTHER_COMPANY_PIC, companyPic)
        intent.putExtra(Constants.TRADE_TYPE, tradeType)
        intent.putExtra(Constants.QUOTATION_TYPE, qutationType)
        intent.putExtra(Constants.QUOTATION_ID, qutationId)
        intent.putExtra(Constants.ROOM_ID, roomId)
        intent.putExtra(Constants.QUOTATION_CREATER_NAME, quotationCreaterUserName)
        intent.putExtra(Constants.SEC_USER_EMAIL, returnViewerEmail())
        intent.putExtra(Constants.SEC_USER_EMP_ID, returnViewerEmpId())
        intent.putExtra(Constants.REFERENCE_NO, referanceNo)
        intent.putExtra(Constants.IS_LOCK, is_lock)
        startActivity(intent)
    }

    /**
     * Asks the server to add the viewer's signature to the quotation rather than to a contract:
     * contract=false is sent both in the body and in the query. Nothing is sent if volleyService
     * is null, and the JSON reply shows its "detail" text.
     */
    private fun hitSignatureRequest() {
        val jasonObj = JSONObject()
        jasonObj.put("contract", false)
        if (volleyService != null) {
            val url =
                Urls.addSignaturequotationUrl + "$qutationId/${returnViewerEmail()}/?contract=false"
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                url, jasonObj, token!!
            )
        }
        Log.d("objjj", jasonObj.toString())
        Log.d(
            "url55",
            (Urls.addSignaturequotationUrl + "$qutationId/${returnViewerEmail()}/?contract=false")
        )
    }

    /**
     * Sets up the options layout that replaced the room layout; no separate dialog is opened.
     * Listeners are attached each time it runs and replace the previous ones. When the room is
     * locked, the lock and edit rows are hidden and the participant, attachment and signature rows
     * are shown; the detail parse does the same when a side has accepted.
     */
    internal fun openQuotationOptionsDialog() {
        if (is_lock == true) {
            val lock_layout = findViewById<LinearLayout>(R.id.lock_layout)
            lock_layout?.hide()
            val edit_layout = findViewById<LinearLayout>(R.id.liEditQuotation)
            edit_layout?.hide()
            val participant_layout = findViewById<LinearLayout>(R.id.participant_layout)
            participant_layout.show()
            val attachment_layout = findViewById<LinearLayout>(R.id.attachments_layout)
            attachment_layout.show()
            val signature_layout = findViewById<LinearLayout>(R.id.signature_layout)
            signature_layout.show()
        }

        val lock_layout = findViewById<LinearLayout>(R.id.lock_layout)
        // Sends the lock request and returns to the room layout at once, without waiting for the
        // reply.
        lock_layout?.setOnClickListener {
            lockQuotationRequest()
            hideOptionsScreen()
        }
        val signature_layout = findViewById<LinearLayout>(R.id.signature_layout)
        // Does nothing unless add_participant is true, so signing is only possible while the room
        // is open.
        signature_layout?.setOnClickListener {
            if (add_participant) {
                hitSignatureRequest()
            }

        }
        val swap_layout = findViewById<LinearLayout>(R.id.liEditQuotation)
        // Only the creator may edit. The receiver name, network name and network id come from the
        // participant object of the detail reply, so they are null before that reply.
        swap_layout?.setOnClickListener {

            if (Creator_ID == myEmpId) {
                val intent: Intent = Intent(this@QuotationRoomActivity, EditContractActivity::class.java)
                intent.putExtra("isQuotation", true)
                intent.putExtra(Constants.REFERENCE_NO, referanceNo)
                intent.putExtra("receiver_username", RUN)
                intent.putExtra("receiver_networkname", RCN)
                intent.putExtra("receiver_NetworkId", recComId)
                startActivity(intent)
            } else showErrorMessage(
                this,
                "Only Creator has the right to Edit Quotation"
            )
        }
        val participant_layout = findViewById<LinearLayout>(R.id.participant_layout)
        // Passes add_participant so the participant screen gets the open-room flag, with the
        // viewer identity taken from the two fallback helpers.
        participant_layout?.setOnClickListener {
            val intent = Intent(this, QuotationParticipantsActivity::class.java)
            intent.putExtra("add_partcipant", add_participant)
            intent.putExtra(Constants.OTHER_COMPANY_NAME, companyName)
            intent.putExtra(Constants.FULL_NAME, fullName)
            intent.putExtra(Constants.OTHER_COMPANY_PIC, companyPic)
            intent.putExtra(Constants.TRADE_TYPE, tradeType)
            intent.putExtra(Constants.QUOTATION_TYPE, qutationType)
            intent.putExtra(Constants.QUOTATION_ID, qutationId)
            intent.putExtra(Constants.ROOM_ID, roomId)
            intent.putExtra(Constants.QUOTATION_CREATER_NAME, quotationCreaterUserName)
            intent.putExtra(Constants.SEC_USER_EMAIL, returnViewerEmail())
            intent.putExtra(Constants.SEC_USER_EMP_ID, returnViewerEmpId())
            startActivity(intent)
        }
        // The PDF row first asks for a language, then for permissions, and only then downloads.
        view_pdf_layout?.setOnClickListener() {
            language_dialog()
        }
        val attachments_layout = findViewById<LinearLayout>(R.id.attachments_layout)
        attachments_layout?.setOnClickListener {
            // Sends the same open-room flag as the participant screen, here under
            // "add_attachment".
            val intent = Intent(this, AttachmentQuotationActivity::class.java)
            intent.putExtra("add_attachment", add_participant)
            intent.putExtra(Constants.QUOTATION_ID, qutationId)
            intent.putExtra(Constants.SEC_USER_EMAIL, returnViewerEmail())
            intent.putExtra(Constants.SEC_USER_EMP_ID, returnViewerEmpId())
            intent.putExtra(Constants.REFERENCE_NO, referanceNo)
            intent.putExtra(Constants.ROOM_ID, roomId)
            startActivity(intent)
        }
        val options_back = findViewById<ImageButton>(R.id.quobtnBack)
        options_back.setOnClickListener {
            onBackPressed()
        }


    }

    /**
     * Requests storage read and write with the callerName "90909", and permissionGranted matches
     * that tag to start the download.
     */
    private fun getDownloadPermissions() {
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        getPermission(this, permissions, this, "90909")
    }

    /**
     * Only the "90909" tag is handled; any other caller name is ignored.
     */
    override fun permissionGranted(callerName: String) {
        when (callerName) {
            "90909" -> {
                hitPdfApi()
            }
        }
    }

    var language: String? = null
    /**
     * Swaps the download icon for a spinner and requests the PDF for the reference, the
     * participant username RUN and the language picked in language_dialog; the query ends in, for
     * example, "?language=en". The icon comes back in notifyPdfSuccess.
     */
    private fun hitPdfApi() {
        ivDownloadPdf?.hide()
        pbDownload?.show()
        showSuccessMessage(this, getString(R.string.download_started))
        volleyService?.getPdfVolley(
            Urls.quotationpdfurl + referanceNo + "/" + RUN + "/" + "?language=${language}",
            token!!
        )
    }

    /**
     * Restores the icon for any PDF reply, but only a reply from the quotation PDF URL is saved,
     * through StaticFunctions.downloadZip with the reference number, and then shown with
     * showAlert. A null body would throw at response!!.
     */
    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        ivDownloadPdf?.show()
        pbDownload?.hide()
        if (url.contains(Urls.quotationpdfurl)) {

            val f = StaticFunctions.downloadZip(this, referanceNo!!, response!!)
            StaticFunctions.showAlert(this, f, referanceNo!!)
        }
    }

    /**
     * Shows a two-choice dialog. Each choice stores its language code, "zh-Hans" or "en", starts
     * the permission step, and dismisses the dialog even if that step throws.
     */
    private fun language_dialog() {
        val alertDialog = AlertDialog.Builder(this)
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.language_dialog)

        val li_chinese = dialog.findViewById<LinearLayout>(R.id.li_chinese)
        val li_english = dialog.findViewById<LinearLayout>(R.id.li_english)


        li_chinese.setOnClickListener {
            try {
                language = "zh-Hans"
                getDownloadPermissions()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog.dismiss()
        }

        li_english.setOnClickListener {
            try {
                language = "en"
                getDownloadPermissions()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dialog.dismiss()
        }

        dialog.show()

    }


    /**
     * Posts a lock with history_id from the detail reply, notification=true and lock=true. The
     * JSON reply shows the server's message, fetches the detail again and hides the progress bar.
     */
    private fun lockQuotationRequest() {
        val jsonObject = JSONObject()
        jsonObject.put("response", true)
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.lockQuotationRoomUrl + qutationId + "/" + returnViewerEmail() + "/" +
                    "?refDirectAccept=true&historyId=" + history_id + "&notification=true&lock=true",
            jsonObject, token!!
        )

        Log.d(
            "url_locked",
            Urls.lockQuotationRoomUrl + qutationId + "/" + returnViewerEmail() + "/" +
                    "?refDirectAccept=true&historyId=" + history_id + "&notification=true&lock=true"
        )
        Log.d("urllock", jsonObject.toString())
    }

    /**
     * id of history_latest in the detail reply; only the lock URL uses it.
     */
    var history_id: Int? = null
    /**
     * Sub-category industry type from the detail reply, or "" when industry_sub_cat is JSON null;
     * it is sent in the history object.
     */
    var industry_type: String? = null
    /**
     * From the "qutationType" extra. The history reply lowercases it and compares it with
     * "received", so it must be non-null by then.
     */
    var qutationType: String? = null
    /**
     * data.trade_type from the detail reply. The history reply compares it exactly with "Sell" and
     * "Buy", and it goes into the fragment bundle under the industry key.
     */
    var trade_type: String? = null
    /**
     * Set by extractTradeCategory; while it is null, historyVolleyRequest sends nothing.
     */
    var quotationType: String? = null
    var quotationId: Int? = null
    var warehouse_type_value: String? = null
    var fullName: String? = null
    var userPic: String? = null
    var comapany: String? = null
    /**
     * Employee id of the other party, chosen in the network and chat clicks.
     */
    var emp_networkId: Int? = null
    var recComId: Int? = null
    /**
     * Username and company name from the participant object of the detail reply, with recComId as
     * that company's id. They are used for the edit screen and in the PDF URL.
     */
    var RUN: String? = null
    var RCN: String? = null
    /**
     * Opens the room chat with roomId from the chat reply, the room's industry data and whether
     * chat is active. The viewer email comes from returnViewerEmail.
     */
    private fun openQuotationChat() {
        val intent = Intent(this, NewQuotationChatActivity::class.java)
        intent.putExtra("roomId", roomId)
        intent.putExtra("referanceNo", referanceNo)
        intent.putExtra("companyprofile", companyPic)
        intent.putExtra("companyname", companyName)
        intent.putExtra("isExpired", isExpired)
        intent.putExtra("industryType", tradeIndustry)
        intent.putExtra("industryDescription", industryDescription)
        intent.putExtra("tradeType", tradeType)
        intent.putExtra("qutationType", qutationType)
        intent.putExtra("secUserEmail", returnViewerEmail())
        intent.putExtra("isQutChatActive", isQutChatActive)

        // Same rule as the network view. If neither side matches and no earlier value exists,
        // nothing opens.
        if (Creator_ID == myEmpId) {
            emp_networkId = participant_ID
        } else if (participant_ID == myEmpId) {
            emp_networkId = Creator_ID
        }
        if (emp_networkId != null) {
            intent.putExtra("other_empID", emp_networkId!!)
            startActivity(intent)
        }
    }

    var tv_ref_no: TextView? = null
    var tv_industryType: TextView? = null

    /**
     * Writes the room's identifying fields into dataObj. The nullable ids and strings go through
     * StaticFunctions.nullCheckInt and nullCheckString.
     */
    private fun bindDataForDetails(dataObj: JSONObject) {
        dataObj.put("qutationId", StaticFunctions.nullCheckInt(qutationId))
        dataObj.put("referanceNo", referanceNo)
        dataObj.put("company_name", comapany)
        dataObj.put("fullName", fullName)
        dataObj.put("roomId", StaticFunctions.nullCheckInt(roomId))
        dataObj.put("industryType", tradeIndustry)
        dataObj.put("industryDescription", StaticFunctions.nullCheckString(industryDescription))
        dataObj.put("tradeType", tradeType)
        dataObj.put("qutationType", qutationType)
        dataObj.put("companyPic", StaticFunctions.nullCheckString(companyPic))
        dataObj.put("companyName", companyName)
        dataObj.put("userPic", StaticFunctions.nullCheckString(userPic))
        dataObj.put("secUserEmail", returnViewerEmail())
    }

    /**
     * Fills the object that goes to the history screen. The viewer is secUserEmail when set and
     * myUserName otherwise, matching returnViewerEmail. The keys cross over: quotationType from
     * extractTradeCategory goes under "qutationType", while qutationType from the intent goes
     * under "quotationCategory".
     */
    private fun bindHistoryData(historyObj: JSONObject) {
        historyObj.put("referanceNo", StaticFunctions.nullCheckString(referanceNo))
        historyObj.put("company_name", StaticFunctions.nullCheckString(companyName))
        historyObj.put("companyPic", StaticFunctions.nullCheckString(companyPic))
        historyObj.put("trade_type", StaticFunctions.nullCheckString(trade_type))
        historyObj.put("industry_type", StaticFunctions.nullCheckString(industry_type))
        historyObj.put("qutationType", StaticFunctions.nullCheckString(quotationType))
        if (secUserEmail != null) {
            historyObj.put("createrUserEmail", quotationCreaterUserName)
            historyObj.put("viewerUserName", secUserEmail)
        } else {
            historyObj.put("createrUserEmail", quotationCreaterUserName)
            historyObj.put("viewerUserName", myUserName)
        }
        historyObj.put("quotationCategory", qutationType)
        historyObj.put("tradeCategory", StaticFunctions.nullCheckString(tradeCategory))
        historyObj.put("qutationId", StaticFunctions.nullCheckInt(qutationId))
        Log.d("historyObj", historyObj.toString())

    }

    /**
     * Draws the header from intent values only, before any reply. An expired room is finalised at
     * once: it shows the red expired text, hides the bid button and lock icon, and marks chat
     * inactive. tradeIndustry and tradeType must be non-null extras because of the !!.
     */
    private fun bindData() {
        if (isExpired) {
            finalizeQuotation()
            li_qut_expired!!.show()
            tv_qut_expired!!.text = getString(R.string.this_quotation_room_has_expired)
            tv_qut_expired!!.setTextColor(ContextCompat.getColor(this, R.color.red))
            li_bid_button!!.hide()
            isQutChatActive = false
            ivQutLock!!.hide()
        }
        tv_industryType?.text = tradeIndustry
        // A case-insensitive match hides the description. "Services" or "Arbitration" shows only
        // the industry, with rounded top corners, while "Trade" also shows industryDescription.
        if (tradeIndustry!!.contains("services", true) ||
            tradeIndustry!!.contains("Arbitration", true)
        ) {
            tv_description?.visibility = View.GONE
            tv_industryType?.setBackgroundResource(R.drawable.shape_top_round)
        } else
            tv_description?.text = industryDescription
        // Green for any trade type that contains "buy" in any case, such as "Buy", and red for
        // everything else, such as "Sell".
        if (tradeType!!.contains("buy", true))
            tv_tradeType?.setTextColor(ContextCompat.getColor(this, R.color.green_300))
        else
            tv_tradeType?.setTextColor(ContextCompat.getColor(this, R.color.red))

        tv_tradeType?.text = tradeType
        tv_buySell?.text = qutationType
    }


    /**
     * Loads the login prefs and builds the VolleyService with this activity as both arguments. The
     * activity implements IVolleResult, so replies arrive in its notifySuccess and notifyError
     * overrides.
     */
    private fun createObj() {
        myUserName = this.getStringFromLoginPref(this, "username")
        token = this.getStringFromLoginPref(this, "token")
        bundle = Bundle()
        roomType = "single"
        senderId = getIntFromLoginPref(this, "senderId")
        currentUserId = getIntFromLoginPref(this, "myuserid")
        volleyService = VolleyService(this, this)
        myEmpId = getIntFromLoginPref(this, "myEmployId")
    }

    /**
     * Picks the body fragment by an exact, case-sensitive match on tradeIndustry. Any other value,
     * including a different spelling such as "Logistics", falls through to the insurance fragment.
     * The industry key holds trade_type, and the shared keys carry the detail reply, the
     * reference, the viewer email, the quotation type and the description.
     */
    private fun moveToDetailsFragment() {
        when (tradeIndustry) {
            "Trade" -> {
                bundle!!.putString("trade", trade_type)
                selectedFragment = TradeQuotationBodyFragment()
            }
            "Inspection" -> {
                bundle!!.putString("inspection", trade_type)
                selectedFragment = InspectionQuotationBodyFragment()
            }
            "Arbitration" -> {
                bundle!!.putString("arbitration", trade_type)
                selectedFragment = ArbitrationQuotationBodyFragment()
            }
            "Logistic" -> {
                bundle!!.putString("logistics", trade_type)
                selectedFragment = logisticQuotationBodyFragment()
            }
            "Warehouse" -> {
                bundle!!.putString("warehouse", trade_type)
                selectedFragment = WarehouseQuotationBodyFragment()
            }
            "Services" -> {
                bundle!!.putString("services", trade_type)
                selectedFragment = ServicesQuotationBodyFragment()
            }
            else -> {
                bundle!!.putString("insurance", trade_type)
                selectedFragment = InsuranceQuotationBodyFragment()
            }
        }
        bundle!!.putString("baseObj", baseObj.toString())
        bundle!!.putString("referanceNo", referanceNo)
        bundle!!.putString("secUserEmail", returnViewerEmail())
        bundle!!.putString("quotationType", qutationType)
        bundle!!.putString("industryDescription", industryDescription)

        selectedFragment!!.arguments = bundle
        //Fragment is selected according to the industry and then we send the response via bundle
        moveToSelectedFragment()
    }


    /**
     * Reads the room's extras. secUserEmail is overwritten on each create and becomes null when
     * the extra is absent. companyId and secUserEmpId change only when their extras exist and
     * otherwise keep their previous values.
     */
    private fun getDataFromIntent() {
        isExpired = intent.getBooleanExtra("isExpired", false)
        referanceNo = intent.getStringExtra("referanceNo")
        tradeIndustry = intent.getStringExtra("industryType")
        industryDescription = intent.getStringExtra("industryDescription")
        tradeType = intent.getStringExtra("tradeType")
        qutationType = intent.getStringExtra("qutationType")
        companyName = intent.getStringExtra("companyName")
        companyPic = intent.getStringExtra("companyPic")
        userPic = intent.getStringExtra("userPic")
        fullName = intent.getStringExtra("fullName")
        sponsered = intent.getBooleanExtra("isSponsered", false)
        if (intent.hasExtra("fromSent")) {
            opponent_id = intent.getIntExtra("opponent_id", 0)
        }
        if (sponsered) {
            val sponseredQut = findViewById<LinearLayout>(R.id.sponseredQut)
            sponseredQut?.show()
        } else {
            val sponseredQut = findViewById<LinearLayout>(R.id.sponseredQut)
            sponseredQut?.hide()
        }

        secUserEmail = intent.getStringExtra("secUserEmail")
        if (intent.hasExtra("companyId")) {
            companyId = intent.getIntExtra("companyId", 0)
        }
        if (intent.hasExtra("secUserEmployeeId")) {
            secUserEmpId = intent.getIntExtra("secUserEmployeeId", 0)
        }
        if (intent.hasExtra(Constants.QUOTATION_ROOM_TYPE)) {
            quotationRoomType = intent.getStringExtra(Constants.QUOTATION_ROOM_TYPE)!!
        }
    }

    /**
     * Replaces whatever is in frame_quotations with selectedFragment. commit schedules the change
     * rather than running it at once.
     */
    private fun moveToSelectedFragment() {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame_quotations, selectedFragment!!).commit()
    }

    /**
     * Any failed request hides the spinner and hands the error to showErrorBody; nothing here
     * checks which request failed.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        hideProgess()
        showErrorBody(error)
    }

    /**
     * Routes JSON replies by URL prefix. The checks are separate ifs, so a URL that contains more
     * than one prefix runs every matching branch. Accept, cancel and lock replies fetch the detail
     * again and hide the spinner while that fetch is still running.
     */
    override fun notifySuccess(
        requestType: RequestType?, response: JSONObject?, url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.cancelQuotationUrl)) {
            showSuccessMessage(this, response?.getString("detail").toString())
            detailVolleyRequest()
            hideProgess()
        }
        if (url.contains(Urls.acceptQuotationUrl)) {
            showSuccessMessage(this, response?.getString("detail").toString())
            detailVolleyRequest()
            hideProgess()
        }
        // Reads the new contract's ids and opens the contract room. If any key is missing, the
        // exception is only printed, the contract room is not opened and the spinner stays up.
        if (url.contains(Urls.move_to_contracts)) {
            try {
                val contractId = response!!.getInt("contract")
                val senderId = response.getInt("senderId")
                val receiverId = response.getInt("receiverId")
                val industryTypeId = response.getInt("industry_type_id")
                val industryType = response.getString("industry_type")
                val referanceNo = response.getString("reference_no")
                val intent = Intent(this, ContractRoomActivity::class.java)
                intent.putExtra("MovedFromQuotation", "MovedFromQuotation")
                intent.putExtra(Constants.CONTRACT_ID, contractId)
                intent.putExtra(Constants.RECEIVER_ID, receiverId)
                intent.putExtra(Constants.SENDER_ID, senderId)
                intent.putExtra("industryType", industryType)
                intent.putExtra(Constants.REFERENCE_NO, referanceNo)
                intent.putExtra("participant_id", participant_ID)
                Log.d("participant_id_Q", participant_ID.toString())
                startActivity(intent)
                hideProgess()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The chat reply is used only for the room id that the chat, participant and attachment
        // screens need.
        if (url.contains(Urls.quotationChatByReferenceUrl)) {
            val roomObj = response!!.getJSONObject("room")
            roomId = roomObj.getInt("id")
        }

        if (url.contains(Urls.addSignaturequotationUrl)) {
            val detail = response!!.getString("detail")
            showSuccessMessage(this, detail)
        }

        if (url.contains(Urls.lockQuotationRoomUrl)) {
            showSuccessMessage(this, response?.getString("detail").toString())
            detailVolleyRequest()
            hideProgess()
        }


    }

    /**
     * Routes string replies. The spinner is hidden first for every reply, including replies whose
     * branches start new requests.
     */
    override fun notifySuccess(
        requestType: RequestType?, response: String?, url: String,
        netWorkResponse: Int?
    ) {
        hideProgess()
        if ((url.contains(Urls.cancelQuotationUrl))) {
            try {
                val dataObject = JSONObject(response)
                val message = dataObject.getString("detail")
                showSuccessMessage(this, message)
            } catch (ex: Exception) {
            }
        }

        // Parses the detail and redraws the room. Order matters: the lock state comes first, then
        // the history_latest flags, then the top-level accepted flags, the bid/offer label and its
        // waiting state, then quotation_acceptance and quotation_cancel, which overwrite status
        // text set earlier, and last add_participant and the fragment. Any exception is swallowed,
        // which leaves the views half updated and no fragment shown.
        if (url.contains(Urls.qutationDetailsUrl)) {
            try {

                baseObj = JSONObject(response)
                Log.d("log", baseObj.toString())

                // The participant object supplies participant_ID, RUN, recComId and RCN.
                val participant = baseObj?.getJSONObject("participant")
                this.participant_ID = participant!!.getInt("id")
                val user_obj = participant!!.getJSONObject("user")
                val innerUserObj = user_obj.getJSONObject("user")
                this.RUN = innerUserObj.getString("username")

                val company_details = participant.getJSONObject("company")
                this.recComId = company_details.getInt("id")
                this.RCN = company_details.getString("name")



                val jsonObj = baseObj?.getJSONObject("data")
                val creatorEmployee = jsonObj!!.getJSONObject("employee")
                val EmpID = creatorEmployee!!.getInt("id")
                this.Creator_ID = EmpID


                var buyerAcceptance: Boolean = false
                var sellerAcceptance: Boolean = false
                // true when the latest history entry has no response yet from that side
                var buyerAcceptanceNull: Boolean = false
                var sellerAcceptanceNull: Boolean = false
                var dealType: String = ""


                // get() throws when the key is absent, so the key must be present. A JSON null
                // value compares equal to null here and skips the block.
                if (!(jsonObj!!.get("quotation_lock").equals(null))) {


                    val jsonObject = jsonObj.getJSONObject("quotation_lock")
                    is_lock = jsonObject.getBoolean("is_lock")



                    if (!(jsonObject!!.get("lockedBy").equals(null))) {
                        val empId = jsonObject.getInt("lockedBy")
                        // True when no own employee id is known or the lock is held by another
                        // employee; for example, myEmpId 7 and lockedBy 9 give true.
                        lockedByOther = if (myEmpId == null || myEmpId != empId) true else false
                    } else
                        lockedByOther = false


                    // Locked: the bid button is hidden, the status card and lock icon are shown,
                    // and chat is off. Unlocked: the lock icon is hidden, and the bid button and
                    // chat come back only when the room is not expired.
                    if (is_lock!!) {
                        li_bid_button!!.hide()
                        li_qut_expired!!.show()
                        ivQutLock!!.show()
                        isQutChatActive = false
                    } else {
                        ivQutLock!!.hide()
                        if (!isExpired) {
                            li_bid_button!!.show()
                            isQutChatActive = true
                        }
                    }

                } else {
                    // A JSON null quotation_lock counts as unlocked.
                    is_lock = false
                    lockedByOther = false
                }

                // The latest history entry supplies history_id, deal_type and each side's
                // response. A JSON null response sets the matching Null flag and counts as false;
                // for example, buyer true and seller null give buyerAcceptance true and
                // sellerAcceptanceNull true. When the entry itself is JSON null, dealType stays ""
                // and none of the bid/offer branches below match.
                if (!(baseObj!!.get("history_latest").equals(null))) {

                    val historyObj = baseObj!!.getJSONObject("history_latest")
                    this.history_id = historyObj.getInt("id")


                    if (historyObj.isNull("buyer_acceptance")) {
                        buyerAcceptanceNull = true
                        buyerAcceptance = false
                    } else {
                        buyerAcceptance = (historyObj.getBoolean("buyer_acceptance"))
                    }

                    if (historyObj.isNull("seller_acceptance")) {
                        sellerAcceptanceNull = true
                        sellerAcceptance = false
                    } else {
                        sellerAcceptance = (historyObj.getBoolean("seller_acceptance"))
                    }

                    dealType = historyObj.getString("deal_type")
                }


                // These top-level flags feed the bid click guard; JSON null counts as false.
                if (!(baseObj!!.get("buyer_accepted").equals(null))) {
                    buyerAccepted = baseObj!!.getBoolean("buyer_accepted")
                } else {
                    buyerAccepted = false

                }

                if (!(baseObj!!.get("seller_accepted").equals(null))) {
                    sellerAccepted = baseObj!!.getBoolean("seller_accepted")
                } else {
                    sellerAccepted = false
                }
                // Set true by the accept and cancel states handled below. When it is true, the
                // history request is skipped, so the accept/reject request row stays hidden.
                var isAcceptedOrCanceled = false
                // Both accepted: the room is finalised, with the lock icon and the post-agreement
                // option rows shown.
                if (sellerAccepted!! && buyerAccepted!!) {
                    isAcceptedOrCanceled = true
                    finalizeQuotation()
                    if (ivQutLock != null)
                        ivQutLock!!.show()

                    val lock_layout = findViewById<LinearLayout>(R.id.lock_layout)
                    lock_layout?.hide()
                    val edit_layout = findViewById<LinearLayout>(R.id.liEditQuotation)
                    edit_layout?.hide()
                    findViewById<LinearLayout>(R.id.participant_layout).show()
                    findViewById<LinearLayout>(R.id.attachments_layout).show()
                    findViewById<LinearLayout>(R.id.signature_layout).show()

                    // Both accepted but not expired: the accept/reject request row stays hidden, as
                    // the quotation is settled. When locked, the status card is hidden as well.
                    if (!isExpired) {
                        li_accept_reject_req!!.hide()
                        if (is_lock!!)
                            li_qut_expired!!.hide()
                    }
                }

                // Same object as jsonObj. accepted and rejected are required keys and only feed
                // add_participant.
                val dataObj = jsonObj
                trade_type = dataObj!!.getString("trade_type")
                val accepted = dataObj!!.getBoolean("accepted")
                val rejected = dataObj!!.getBoolean("rejected")

                // The key must exist; JSON null gives an empty industry_type.
                if (!(dataObj!!.get("industry_sub_cat")).equals(null)) {
                    val industrySubCat = dataObj!!.getJSONObject("industry_sub_cat")
                    industrySubType = industrySubCat.getString("industry_type")
                    industry_type = industrySubType!!
                } else {
                    industry_type = ""
                }

                qutationId = dataObj.getInt("id")
                // Must run before the history request, whose gate is the quotationType set here.
                extractTradeCategory(dataObj)
                val employee = dataObj.getJSONObject("employee")
                quotaionCreatorEmpId = employee.getInt("id")

                val user = employee.getJSONObject("user")
                val userObj = user.getJSONObject("user")
                val quotationCreatorId = userObj.getInt("id")
                quotationCreaterUserName = userObj.getString("username")

                // A viewer who is not the creator, or whose own user id is unknown, takes the
                // Buyer branch. The button label is "Bid" for a non-creator on a Sell quotation or
                // for the creator on any other, and "Offer" in the remaining cases. In all four
                // branches, the grey "Waiting for Response" state with the button disabled appears
                // when the latest deal_type equals the viewer's label and the other side's
                // response is still null; the other handled cases show the accept/reject row, hide
                // the status card and enable the button.
                if (currentUserId == null || currentUserId != quotationCreatorId) {
                    tradeCategory = "Buyer"
                    when (tradeType) {
                        "Sell" -> {
                            // Example: latest deal "Bid", buyer_acceptance true and
                            // seller_acceptance null. The deal type matches this viewer's label
                            // "Bid" and the seller side has not answered, so the button is greyed
                            // and disabled.
                            tv_bid_button!!.setText("Bid")
                            if (dealType == "Bid" && buyerAcceptance == true) {
                                if (sellerAcceptanceNull) {
                                    // A disabled view does not deliver clicks, so the bid click
                                    // handler is not reached while the room is waiting.
                                    li_bid_button?.isEnabled = false
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.show()
                                    tv_qut_expired?.setText("Waiting for Response")
                                    li_bid_button?.isEnabled = false
                                    tv_qut_expired!!.setTextColor(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.grey
                                        )
                                    )
                                    iv_bid_offer_img!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.fourGraph
                                        ), PorterDuff.Mode.MULTIPLY
                                    )
                                    tv_qut_expired?.setText("Waiting for Response")
                                    tv_bid_button!!.setTextColor(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.fourGraph
                                        )
                                    )

                                } else if (buyerAcceptance == true && sellerAcceptance == false) {
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }
                                }
                            }
                            if (dealType == "Offer") {
                                if (buyerAcceptanceNull && sellerAcceptance == true) {
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()

                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }

                                } else if (buyerAcceptance == false && sellerAcceptance == true) {
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }
                                }
                            }
                        }
                        else -> {
                            tv_bid_button!!.setText("Offer")
                            if (dealType == "Bid" && buyerAcceptance == true) {
                                if (sellerAcceptanceNull) {
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()
                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }
                                } else if (buyerAcceptance == true && sellerAcceptance == false) {
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }
                                }
                            }
                            if (dealType == "Offer") {
                                if (buyerAcceptanceNull && sellerAcceptance == true) {
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).hide()
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.show()
                                    li_bid_button?.isEnabled = false
                                    tv_qut_expired!!.setTextColor(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.grey
                                        )
                                    )
                                    iv_bid_offer_img!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.fourGraph
                                        ), PorterDuff.Mode.MULTIPLY
                                    )
                                    tv_qut_expired?.setText("Waiting for response")
                                    tv_bid_button!!.setTextColor(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.fourGraph
                                        )
                                    )
                                } else if (buyerAcceptance == false && sellerAcceptance == true) {
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }
                                }
                            }
                        }
                    }
                } else {//from Seller person
                    // Creator side: the labels are the reverse of the Buyer branch, "Offer" on a
                    // Sell quotation and "Bid" otherwise, and the same waiting rule applies.
                    tradeCategory = "Seller"
                    when (tradeType) {
                        "Sell" -> {
                            tv_bid_button!!.setText("Offer")
                            if (dealType == "Bid" && buyerAcceptance == true) {
                                if (sellerAcceptanceNull) {
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()
                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }
                                } else if (buyerAcceptance == true && sellerAcceptance == false) {
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()
                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }
                                }
                            }
                            if (dealType == "Offer") {
                                if (buyerAcceptanceNull && sellerAcceptance == true) {
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).hide()
                                    li_bid_button?.isEnabled = false
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.show()
                                    tv_qut_expired!!.setTextColor(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.grey
                                        )
                                    )
                                    iv_bid_offer_img!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.fourGraph
                                        ), PorterDuff.Mode.MULTIPLY
                                    )
                                    tv_qut_expired?.setText("Waiting for Response")
                                    tv_bid_button!!.setTextColor(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.fourGraph
                                        )
                                    )
                                } else if (buyerAcceptance == false && sellerAcceptance == true) {
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()
                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }
                                }
                            }
                        }
                        else -> {
                            tv_bid_button!!.setText("Bid")
                            if (dealType == "Bid" && buyerAcceptance == true) {
                                if (sellerAcceptanceNull) {
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).hide()
                                    li_bid_button?.isEnabled = false
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.show()
                                    tv_qut_expired!!.setTextColor(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.grey
                                        )
                                    )
                                    iv_bid_offer_img!!.setColorFilter(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.fourGraph
                                        ), PorterDuff.Mode.MULTIPLY
                                    )
                                    tv_qut_expired?.setText("Waiting for Response")
                                    tv_bid_button!!.setTextColor(
                                        ContextCompat.getColor(
                                            this,
                                            R.color.fourGraph
                                        )
                                    )
                                } else if (buyerAcceptance == true && sellerAcceptance == false) {
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()
                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }
                                }
                            }
                            if (dealType == "Offer") {
                                if (buyerAcceptanceNull && sellerAcceptance == true) {
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()
                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }
                                } else if (buyerAcceptance == false && sellerAcceptance == true) {
                                    if ((findViewById<LinearLayout>(R.id.li_accept_reject)) != null)
                                        findViewById<LinearLayout>(R.id.li_accept_reject).show()
                                    if (li_qut_expired != null)
                                        li_qut_expired!!.hide()
                                    if (li_bid_button != null) {
                                        li_bid_button!!.isEnabled = true
                                    }
                                }
                            }
                        }
                    }
                }

                // quotation_acceptance overrides the status text set above, and the label set
                // above decides whose request it is. "Offer" is treated as the seller side and
                // "Bid" as the buyer side, so a lone acceptance from the viewer's side reads
                // "Accept Request Sent", while one from the other side shows the "Accept
                // Requested" button.
                if (!(baseObj!!.get("quotation_acceptance").equals(null))) {
                    val quotation_acceptance = baseObj!!.getJSONObject("quotation_acceptance")!!
                    buyerAcceptance = (quotation_acceptance.getBoolean("buyer_acceptance"))
                    sellerAcceptance = (quotation_acceptance.getBoolean("seller_acceptance"))

                    // Both accepted: green "Quotation Accepted", chat off, the accept/reject
                    // button hidden and the move-to-contracts button shown.
                    if (buyerAcceptance && sellerAcceptance) {
                        tv_qut_expired!!.setTextColor(ContextCompat.getColor(this, R.color.green_300))
                        isQutChatActive = false
                        if (li_qut_expired != null)
                            li_qut_expired!!.show()
                        tv_qut_expired!!.text = "Quotation Accepted"
                        isQuotationAccepted = true

                        if (ivQutLock != null)
                            ivQutLock!!.show()
                        val lock_layout = findViewById<LinearLayout>(R.id.lock_layout)
                        lock_layout?.hide()
                        val edit_layout = findViewById<LinearLayout>(R.id.liEditQuotation)
                        edit_layout?.hide()
                        findViewById<LinearLayout>(R.id.participant_layout).show()
                        findViewById<LinearLayout>(R.id.attachments_layout).show()
                        findViewById<LinearLayout>(R.id.signature_layout).show()
                        finalizeQuotation()
                        li_accept_reject_qut_btn!!.hide()
                        if (li_move_to_contracts != null) {
                            li_move_to_contracts!!.show()
                        }

                        isAcceptedOrCanceled = true
                    } else if (sellerAcceptance) {
                        // A seller-only acceptance changes the view only in an unexpired room.
                        if (!isExpired) {
                            finalizeQuotation()
                            // With the "Offer" label, the seller acceptance belongs to the
                            // viewer's side, so the green "Accept Request Sent" text is shown.
                            // Otherwise the viewer gets the tick button labelled "Accept
                            // Requested", which li_accept_qut checks before sending the
                            // acceptance.
                            if (tv_bid_button!!.text == "Offer") {
                                tv_qut_expired!!.setText("Accept Request Sent")
                                if (li_qut_expired != null)
                                    li_qut_expired!!.show()
                                li_accept_reject_qut_btn!!.hide()
                                if (ivQutLock != null)
                                    ivQutLock!!.show()
                                tv_qut_expired!!.show()

                                tv_qut_expired!!.setTextColor(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.green_300
                                    )
                                )
                                val lock_layout = findViewById<LinearLayout>(R.id.lock_layout)
                                lock_layout?.hide()
                                val edit_layout = findViewById<LinearLayout>(R.id.liEditQuotation)
                                edit_layout?.hide()
                                findViewById<LinearLayout>(R.id.participant_layout).show()
                                findViewById<LinearLayout>(R.id.attachments_layout).show()
                                findViewById<LinearLayout>(R.id.signature_layout).show()

                            } else {
                                li_accept_reject_qut_btn!!.show()
                                iv_accept_reject_qut!!.setBackgroundResource(R.drawable.ic_tick_green)
                                tv_accep_reject_qut!!.text = "Accept Requested"
                                if (ivQutLock != null)
                                    ivQutLock!!.show()
                                if (li_qut_expired != null)
                                    li_qut_expired!!.hide()
                                tv_qut_expired!!.hide()
                                val lock_layout = findViewById<LinearLayout>(R.id.lock_layout)
                                lock_layout?.hide()
                                val edit_layout = findViewById<LinearLayout>(R.id.liEditQuotation)
                                edit_layout?.hide()
                                findViewById<LinearLayout>(R.id.participant_layout).show()
                                findViewById<LinearLayout>(R.id.attachments_layout).show()
                                findViewById<LinearLayout>(R.id.signature_layout).show()
                            }
                            isAcceptedOrCanceled = true
                        }
                    } else if (buyerAcceptance && !isExpired) {
                        // Buyer-only acceptance is handled the same way, with the "Bid" label as
                        // the viewer's own side.
                        finalizeQuotation()
                        if (tv_bid_button!!.text == "Bid") {
                            tv_qut_expired!!.setText("Accept Request Sent")
                            li_accept_reject_qut_btn!!.hide()
                            li_qut_expired!!.show()

                            tv_qut_expired!!.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.green_300
                                )
                            )
                            val lock_layout = findViewById<LinearLayout>(R.id.lock_layout)
                            lock_layout?.hide()
                            val edit_layout = findViewById<LinearLayout>(R.id.liEditQuotation)
                            edit_layout?.hide()
                            findViewById<LinearLayout>(R.id.participant_layout).show()
                            findViewById<LinearLayout>(R.id.attachments_layout).show()
                            findViewById<LinearLayout>(R.id.signature_layout).show()
                        } else {
                            li_accept_reject_qut_btn!!.show()
                            iv_accept_reject_qut!!.setBackgroundResource(R.drawable.ic_tick_green)
                            tv_accep_reject_qut!!.text = "Accept Requested"
                            li_qut_expired!!.hide()

                            if (ivQutLock != null)
                                ivQutLock!!.show()
                            val lock_layout = findViewById<LinearLayout>(R.id.lock_layout)
                            lock_layout?.hide()
                            val edit_layout = findViewById<LinearLayout>(R.id.liEditQuotation)
                            edit_layout?.hide()
                            findViewById<LinearLayout>(R.id.participant_layout).show()
                            findViewById<LinearLayout>(R.id.attachments_layout).show()
                            findViewById<LinearLayout>(R.id.signature_layout).show()
                        }
                        isAcceptedOrCanceled = true
                    }
                    // An acceptance object with both flags false marks quotation_Acceptence.
                    if (!buyerAcceptance && !sellerAcceptance)
                        quotation_Acceptence = true

                } else {
                    // Without the object, both flags are false, which the add_participant check
                    // below relies on.
                    sellerAcceptance = false
                    buyerAcceptance = false
                }

                // Assigned in both branches below, so both are set before the add_participant
                // check.
                var buyerCancelled: Boolean
                var sellerCancelled: Boolean
                // quotation_cancel runs after acceptance and can overwrite its status text. The
                // same label rule decides which side sent the cancel.
                if (!(baseObj!!.get("quotation_cancel").equals(null))) {
                    val quotation_cancel = baseObj!!.getJSONObject("quotation_cancel")!!
                    buyerCancelled = (quotation_cancel.getBoolean("buyer_cancelled"))
                    sellerCancelled = (quotation_cancel.getBoolean("seller_cancelled"))

                    // Both cancelled: red "Quotation Rejected", chat off, lock icon hidden, and
                    // the room finalised.
                    if (buyerCancelled && sellerCancelled) {
                        isQutChatActive = false
                        val lock_layout = findViewById<LinearLayout>(R.id.lock_layout)
                        lock_layout?.hide()
                        val edit_layout = findViewById<LinearLayout>(R.id.liEditQuotation)
                        edit_layout?.hide()
                        findViewById<LinearLayout>(R.id.participant_layout).show()
                        findViewById<LinearLayout>(R.id.attachments_layout).show()
                        findViewById<LinearLayout>(R.id.signature_layout).show()
                        finalizeQuotation()
                        if (ivQutLock != null)
                            ivQutLock!!.hide()
                        if (tv_qut_expired != null)
                            tv_qut_expired!!.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.red
                                )
                            )
                        li_accept_reject_qut_btn!!.hide()
                        isQuotationRejected = true


                        if (li_qut_expired != null)
                            li_qut_expired!!.show()
                        tv_qut_expired!!.setText("Quotation Rejected")
                        isAcceptedOrCanceled = true
                    } else if (sellerCancelled) {
                        if (!isExpired) {
                            finalizeQuotation()
                            // With the "Offer" label, the cancel belongs to the viewer's side and
                            // is shown as red "Cancel Request Sent", or as "Quotation is locked"
                            // when locked. Otherwise, unless the room is locked, the cross button
                            // reads "Cancel Requested"; li_accept_qut ignores that label, and the
                            // reject button sends the cancel.
                            if (tv_bid_button!!.text == "Offer") {

                                if (is_lock!!)
                                    tv_qut_expired!!.setText("Quotation is locked")
                                else
                                    tv_qut_expired!!.setText("Cancel Request Sent")
                                li_accept_reject_qut_btn!!.hide()
                                li_qut_expired!!.show()
                                tv_qut_expired!!.setTextColor(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.red
                                    )
                                )
                            } else {
                                if (is_lock!!) {
                                    tv_qut_expired!!.setText("Quotation is locked")
                                    li_accept_reject_qut_btn!!.hide()
                                } else {
                                    li_accept_reject_qut_btn!!.show()
                                    iv_accept_reject_qut!!.setBackgroundResource(R.drawable.ic_cross_line)
                                    tv_accep_reject_qut!!.text = "Cancel Requested"
                                    li_qut_expired!!.hide()
                                }
                            }
                            isAcceptedOrCanceled = true
                        }
                    } else if (buyerCancelled && !isExpired) {
                        // Buyer-only cancel is handled the same way, with "Bid" as the viewer's
                        // own side.
                        finalizeQuotation()
                        if (tv_bid_button!!.text == "Bid") {
                            if (is_lock!!)
                                tv_qut_expired!!.setText("Quotation is locked")
                            else
                                tv_qut_expired!!.setText("Cancel Request Sent")
                            li_accept_reject_qut_btn!!.hide()
                            li_qut_expired!!.show()
                            tv_qut_expired!!.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.red
                                )
                            )
                        } else {
                            if (is_lock!!) {
                                tv_qut_expired!!.setText("Quotation is locked")
                                li_accept_reject_qut_btn!!.hide()
                            } else {
                                li_accept_reject_qut_btn!!.show()
                                iv_accept_reject_qut!!.setBackgroundResource(R.drawable.ic_cross_line)
                                tv_accep_reject_qut!!.text = "Cancel Requested"
                                li_qut_expired!!.hide()
                            }
                        }
                        isAcceptedOrCanceled = true
                    }
                    // A cancel object with both flags false marks quotation_Cancelled.
                    if (!buyerCancelled && !sellerCancelled)
                        quotation_Cancelled = true
                } else {
                    buyerCancelled = false
                    sellerCancelled = false
                }

                // Only an undecided room asks for history, which may show the accept/reject
                // request row and sets historyId for the accept URL.
                if (!isAcceptedOrCanceled) {
                    historyVolleyRequest()
                }

                // Example: an unexpired, unlocked room with accepted and rejected false and every
                // acceptance and cancel flag false gets true. A single side's acceptance makes it
                // false.
                if (!isExpired && is_lock != true && !rejected && !accepted && !buyerAcceptance
                    && !sellerAcceptance && !buyerCancelled && !sellerCancelled
                ) {
                    add_participant = true
                } else
                    add_participant = false

                // The spinner was already hidden at the top of this method; the fragment is built
                // with the fresh baseObj.
                this.hideProgess()
                this.moveToDetailsFragment()
            } catch (ex: Exception) {

            }
        }

        // Exact equality with the stored historyUrl, so only a reply to the latest history request
        // matches.
        if (url == historyUrl) {
            try {
                val baseobj = JSONObject(response!!)
                val array = baseobj.getJSONArray("offer_bid_list")
                var showAcceptReject = false
                // Only the first entry is read, and it sets historyId. An empty list leaves
                // historyId as it was and shows no row.
                if (array.length() > 0) {
                    val obj = array.getJSONObject(0)
                    this.historyId = obj.getInt("id")
                    val dealType = obj.getString("deal_type")
                    val quotationType: String =
                        qutationType!!.toLowerCase()
                    // For a "Received" quotation, the row is shown for Sell with Offer or Buy with
                    // Bid; otherwise it is shown for Sell with Bid or Buy with Offer. For example,
                    // qutationType "Received", trade_type "Sell" and deal "Offer" show it.
                    if (quotationType == "received") {
                        if ((trade_type == "Sell" && dealType == "Offer") || (trade_type == "Buy" && dealType == "Bid"))
                            showAcceptReject = true
                    } else {
                        if ((trade_type == "Sell" && dealType == "Bid") || (trade_type == "Buy" && dealType == "Offer"))
                            showAcceptReject = true
                    }

                }

                if (!isExpired) {
                    if (showAcceptReject) {
                        li_accept_reject_req!!.show()
                        // is_lock was set by the detail parse before this request was sent, so the
                        // !! holds. When the room is locked, the status card is hidden while the
                        // request row is shown.
                        if (is_lock!!)
                            li_qut_expired!!.hide()
                    }
                }
            } catch (ex: Exception) {

            }

        }
    }

    /**
     * Set true by the detail parse when both sides have accepted or both have cancelled,
     * respectively, and not reset within the instance.
     */
    var isQuotationAccepted: Boolean = false
    var isQuotationRejected: Boolean = false

    /**
     * From the top-level buyer_accepted and seller_accepted of the detail reply; null before that
     * reply.
     */
    var buyerAccepted: Boolean? = null
    var sellerAccepted: Boolean? = null
    /**
     * From quotation_lock.lockedBy; false when there is no lock object or no lockedBy.
     */
    var lockedByOther: Boolean? = null

    /**
     * Id of the first entry in the bid/offer history; it selects the direct-accept form of the
     * accept URL.
     */
    var historyId: Int? = null
    /**
     * Names the quotation kind from the first individual_* object that is not JSON null, checked
     * in the order trade, logistics, insurance, inspection, arbitration, warehouse, services. Each
     * key up to the match must exist, because get() throws on a missing key. When no case matches,
     * quotationType keeps its previous value.
     */
    private fun extractTradeCategory(dataObj: JSONObject) {
        if (!(dataObj.get("individual_trade").equals(null))) {
            quotationType = "Trade"
        } else if (!(dataObj.get("individual_logistics").equals(null))) {
            var loadCapacity = dataObj.getJSONObject("individual_logistics").getString("load_capacity")
            // Load capacity "LTL" or "LCL" gives "Logistics LTL", "FTL" and "FCL" get their own
            // names, and "" means air. Any other value leaves quotationType unchanged, which is
            // null on the first reply and then blocks the history request.
            if (loadCapacity == "LTL" || loadCapacity == "LCL")
                quotationType = "Logistics LTL"
            else if (loadCapacity == "FTL")
                quotationType = "Logistics FTL"
            else if (loadCapacity == "FCL")
                quotationType = "Logistics FCL"
            else if (loadCapacity == "")
                quotationType = "Logistics Air"
        } else if (!(dataObj.get("individual_insurance").equals(null))) {
            val obj = dataObj.getJSONObject("individual_insurance")
            val premiumOffers = obj.getJSONArray("individual_insurance_premium_offers")
            val insuranceDetails = obj.getJSONArray("individual_insurance_details")

            // Premium offers take precedence: a non-empty premium list gives Marine even if
            // details exist too.
            if (premiumOffers.length() > 0)
                quotationType = "Insurance Marine"
            else if (insuranceDetails.length() > 0)
                quotationType = "Insurance Others"

        } else if (!(dataObj.get("individual_inspection").equals(null))) {
            val obj = dataObj.getJSONObject("individual_inspection")
            val inspection_place = obj.getJSONArray("individual_inspection_place")
            val inspection_parties = obj.getJSONArray("individual_inspection_parties")
            val inspection_certifications =
                obj.getJSONArray("individual_inspection_certification")
            val audit_charges = obj.getJSONArray("individual_audit_charges")
            // The first non-empty array wins, in the order place, certification, audit, parties.
            // Only the verification case also finalises the room, which hides the bid button and
            // the request row.
            if (inspection_place.length() > 0) {
                quotationType = "Inspection Goods"
            } else if (inspection_certifications.length() > 0) {
                quotationType = "Inspection Certification"
            } else if (audit_charges.length() > 0) {
                quotationType = "Inspection Audit"
            } else if (inspection_parties.length() > 0) {
                quotationType = "Inspection Verification"
                finalizeQuotation()
            }
        } else if (!(dataObj.get("individual_arbitration").equals(null)))
            quotationType = "Arbitration"
        else if (!(dataObj.get("individual_warehouse").equals(null)))
            quotationType = "Warehouse"
        else if (!(dataObj.get("individual_service").equals(null)))
            quotationType = "Services"
    }

    /**
     * Hides the accept/reject request row and the bid button and sets isQutFinal. In the detail
     * parse, only an unlocked, unexpired room shows the bid button again, and that happens before
     * the accept and cancel checks that call this.
     */
    private fun finalizeQuotation() {

        li_accept_reject_req!!.hide()
        li_bid_button!!.hide()
        isQutFinal = true

    }

    /**
     * A set bidOfferUpdated causes one refetch and is then cleared. The receiver is registered on
     * every resume and removed in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (bidOfferUpdated) {
            detailVolleyRequest()
            bidOfferUpdated = false
        }
        setSocketBroadCastRecv()
    }

    /**
     * Builds a fresh receiver and registers it for ACTION_MAIN as not exported, so broadcasts from
     * other apps are not delivered to it.
     */
    private fun setSocketBroadCastRecv() {
        val intentFilter = IntentFilter(Intent.ACTION_MAIN)
        recvBroadCast()
        registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Unregisters the receiver created by the latest onResume.
     */
    override fun onPause() {
        super.onPause()
        unregisterReceiver(mReceiver)
    }

    /**
     * Only intents that carry OFFER_BID_TITLE act: the title is shown and the detail is fetched
     * again.
     */
    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                if (intent.hasExtra(Constants.OFFER_BID_TITLE)) {
                    val title = intent.getStringExtra(Constants.OFFER_BID_TITLE)
                    showSuccessMessage(this@QuotationRoomActivity, title)
                    detailVolleyRequest()
                }
            }
        }
    }

    /**
     * While the options layout is up, back returns to the room layout; otherwise the normal back
     * handling runs.
     */
    override fun onBackPressed() {
        if (isOptionsSelected!!) {
            hideOptionsScreen()
        } else
            super.onBackPressed()
    }

    /**
     * Clears the flag and swaps the layouts back. A lock tap also calls it.
     */
    private fun hideOptionsScreen() {
        isOptionsSelected = false
        val optionsScreen = findViewById<View>(R.id.options_layout)
        optionsScreen.hide()
        val roomScreen = findViewById<LinearLayout>(R.id.main_room_layout)
        roomScreen.show()

    }
}
