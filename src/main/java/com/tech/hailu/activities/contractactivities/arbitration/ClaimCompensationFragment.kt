/*
 * Shows the damages claimed in a contract's arbitration dispute and lets the parties accept,
 * reject, partially accept or make a new offer. onCreateView reads the login token, employee id
 * and contract id, binds the views, wires the clicks and starts a GET for the dispute.
 * notifySuccess routes each Volley result by its URL. It rebuilds claim_array from the dispute
 * damages and chooses which controls to show from the first damage's type and the two parties'
 * responses, compared with the activity's claimant, defender and arbitrator ids. Each successful
 * POST, and each contract-update broadcast received while the fragment is resumed, runs the GET
 * again. The accept, reject and partial actions index claim_array's first element, so they need a
 * completed load first.
 */
package com.tech.hailu.activities.contractactivities.arbitration

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage

import org.json.JSONObject

/**
 * Volley results come back through notifySuccess and notifyError because this fragment is passed
 * to VolleyService as the result listener in createObjects.
 */
class ClaimCompensationFragment : BaseFragment(), Communicator.IVolleResult {
    var tv_total_damage: TextView? = null
    var tv_type: TextView? = null
    var cv_accept: CardView? = null
    var cv_reject: CardView? = null
    var liProgress: View? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    /**
     * Starts at 0 and is replaced in createObjects with the contract id from the fragment
     * arguments; every request URL is built from it.
     */
    var contractId: Int? = 0
    /**
     * Stays -1 until createObjects reads it from the login preferences; it is compared with
     * DisputeResolutionActivity's claimant_ID, defenent_ID and arbitrator_ID to decide which
     * controls this user gets.
     */
    var myEmployId: Int? = -1
    /**
     * Rebuilt from dispute_damages on each successful load; element 0 drives the button state and
     * supplies the id used in the response URL.
     */
    var claim_array: ArrayList<ClaimModel>? = null
    var recycle_claim: RecyclerView? = null
    var li_disputeclaim: CardView? = null
    var li_noclaim: RelativeLayout? = null
    var li_claim_info: LinearLayout? = null
    var li_defender_response: LinearLayout? = null
    var tv_response: TextView? = null
    var value: Int? = null
    var Person: String? = null
    var defender: String? = null
    var claimant: String? = null
    /**
     * Holds the type of the last damage parsed in the load loop.
     */
    var type: String? = null
    /**
     * Created and registered in onResume, then unregistered and cleared in onPause, so at most one
     * receiver is live at a time.
     */
    var mReceiver: BroadcastReceiver? = null
    /**
     * The three defender flags are overwritten from the dispute object on each load that has
     * damages.
     */
    var isDefenderAccepted: Boolean? = null
    var isDefenderRejected: Boolean? = null
    var isDefenderPartially: Boolean? = null
    companion object {
        var value: Boolean? = false
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        var rootView = inflater.inflate(R.layout.item_claim_compensation, container, false)
        (context as DisputeResolutionActivity).findViewById<ImageButton>(R.id.iv_saved)?.hide()
        // createObjects must run first: VolleyGetRequest needs the token and volleyService it
        // sets. click must come after bindViews, because it attaches listeners to the bound views.
        createObjects()
        bindViews(rootView)
        click()

        // The network check only gates this first load; if it fails, the toast is shown and
        // nothing is fetched until a broadcast or a later action triggers a reload.
        if (StaticFunctions.isNetworkAvailable(requireContext()))
            VolleyGetRequest()
        else
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            )
                .show()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Registers a new receiver on every resume; onPause releases it, so the pair stays
        // balanced across pause and resume cycles.
        setSocketRec()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the field after unregistering means a later onPause without a matching
        // registration does nothing.
        mReceiver?.let { context?.unregisterReceiver(it) }
        mReceiver = null
    }
    private fun setSocketRec() {
        // setting the intent filter
        val filter = IntentFilter()

        // setting the filter value
        filter.addAction("android.intent.action.MAIN")

        // Must run before registerReceiver so that mReceiver is already assigned when it is
        // registered.
        recvBroadCast()

        // RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by other apps;
        // only this app's MAIN-action broadcasts reach it.
        context?.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }
    /**
     * Builds the receiver but does not register it; setSocketRec does that.
     */
    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only broadcasts carrying the CONTRACT_UPDATE extra cause a reload; any other
                // MAIN-action intent is ignored.
                if (intent.hasExtra(Constants.CONTRACT_UPDATE)) {
                    Log.d("ContractUpdated", intent.getStringExtra(Constants.CONTRACT_UPDATE).toString())
                    VolleyGetRequest()

                }
            }
        }
    }

    /**
     * Makes a fresh adapter over the current claim_array on each load. It needs claim_array to be
     * non-null, and if the fragment has no context the adapter is null and the list is emptied.
     */
    fun setadapter() {
        val adapter = context?.let {
            ClaimCompensationAdapter(
                it, claim_array!!
            )
        }
        val layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        recycle_claim?.layoutManager = layoutManager
        recycle_claim?.adapter = adapter
    }

    /**
     * Posts {"response": true|false} for the first damage. For example, contractId 12 and dispute
     * id 7 give response_dispute_arbitration + "12/7/". notifySuccess recognises the reply by
     * rebuilding that same URL.
     */
    private fun VolleyPostRequest(Response: Boolean) {
        liProgress?.show()

        val postData = JSONObject()
        postData.put("response", Response)

        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.response_dispute_arbitration + contractId + "/" + claim_array!![0].dispute + "/",
            postData, token!!
        )
        Log.d("objecttt", postData.toString())

    }

    /**
     * Sends a new offer. For example, 5000, "USD", a date and "Claim" become
     * {"amount":5000,"currency":{"code":"USD"},"date":…,"type":"Claim"}, so the currency is nested
     * in an object with a code key.
     */
    private fun AddClaimCompensationVolleyRequest(
        amount: Int,
        currency: String,
        compensationDate: String,
        type: String
    ) {
        liProgress?.show()
        val postData = JSONObject()
        postData.put("amount", amount)
        val jsonObject = JSONObject()
        jsonObject.put("code", currency)
        postData.put("currency", jsonObject)
        postData.put("date", compensationDate)
        postData.put("type", type)
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.add_claim_compensation + contractId + "/",
            postData, token!!
        )
        Log.d("date_formate", postData.toString())
    }

    /**
     * The response is only logged here; the body carries the date, currency, type and amount.
     */
    private fun PartialAcceptVolleyRequest(
        compensationDate: String,
        currency: String,
        type: String,
        amount: Int, response: Boolean
    ) {
        liProgress?.show()
        val postData = JSONObject()
        // Uses different keys from the offer request: the date goes under compensationDate and the
        // currency is a plain string, not an object.
        postData.put("compensationDate", compensationDate)
        postData.put("currency", currency)
        postData.put("type", type)
        postData.put("amount", amount)
        Log.d("amount", amount.toString())
        Log.d("response", response.toString())
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.partial_Accept_disputeArbitraion + contractId + "/",
            postData, token!!
        )
    }
    /**
     * The reply is picked out in notifySuccess by url.contains(get_Acceptence_type), so a query
     * string added by VolleyService would still match.
     */
    private fun VolleyGetRequest() {
        liProgress?.show()
        volleyService?.getDataVolley(
            RequestType.JsonObjectRequest,
            Urls.get_Acceptence_type + contractId + "/", token!!
        )
        Log.d("url", Urls.get_Acceptence_type + contractId + "/")
    }

    /**
     * The URL checks are independent ifs, not else-ifs, so one reply could run more than one
     * branch. Any JSON exception thrown in them falls through to the catch at the end.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        liProgress?.hide()
        try {
            // Every path through this branch shows exactly one of li_noclaim and li_claim_info.
            if (url.contains(Urls.get_Acceptence_type)) {
                Log.d("response", response.toString())

                var detail = response?.getString("detail")
                var data = response?.getJSONObject("data")
                // org.json stores JSON null as JSONObject.NULL, whose equals(null) returns true,
                // so these checks test for an explicit JSON null. A missing key makes get throw
                // instead.
                if (!data!!.get("arbitration_dispute_type").equals(null)) {
                    if (!data.get("arbitration_disputes").equals(null)) {
                        Log.d("myresponse", "5656")
                        var myarbitration_disputes = data.getJSONObject("arbitration_disputes")

                        liProgress?.hide()
                        // The list is reset only when arbitration_disputes is present; on the
                        // no-claim paths the previous claim_array is kept.
                        claim_array = ArrayList()
                        if (!myarbitration_disputes.get("dispute_damages").equals(null)) {
                            li_noclaim?.hide()
                            li_claim_info?.show()
                            var dispute_damages = myarbitration_disputes.getJSONArray("dispute_damages")
                            var i = 0
                            val l = dispute_damages.length()
                            while (i < l) {
                                var model = ClaimModel()
                                val obj = dispute_damages.getJSONObject(i)
                                var id = obj.getInt("id")
                                var currency = obj.getString("currency")
                                var amount: Double? = null
                                if (obj.get("amount") != null)
                                    amount = obj.getDouble("amount")
                                var created_at = obj.getString("created_at")
                                var originalDate = obj.getString("compensationDate")
                                // The converted compensationDate, not created_at, is what ends up
                                // in the model's created_at field.
                                var target_date = StaticFunctions.dateConvert(originalDate)
                                type = obj.getString("type")

                                // When a response is JSON null, the model's response field is not
                                // assigned here; the state checks below treat a null response as
                                // not yet given.
                                if (obj.isNull("claimentResponse")) {
                                    claimant = "NULL"
                                    Log.d("12345", "NUll")
                                } else {
                                    var claimentResponse = obj.getBoolean("claimentResponse")
                                    model.claimentResponse = claimentResponse
                                }
                                if (obj.isNull("defenderResponse")) {
                                    defender = "NULL"
                                    Log.d("1234", "NUll")
                                } else {
                                    var defenderResponse = obj.getBoolean("defenderResponse")
                                    model.defenderResponse = defenderResponse
                                }
                                model.amount = amount
                                model.currency = currency
                                model.dispute = id
                                model.created_at = target_date
                                model.type = type
                                claim_array?.add(model)
                                // Always shows element 0, so each pass writes the same text. For
                                // example, a first damage of 5000.0 and USD shows "5000.0 USD".
                                tv_total_damage?.text =
                                    claim_array?.get(0)?.amount.toString() + " " + claim_array?.get(0)?.currency

                                i++
                            }
                            // If dispute_damages is an empty array, get(0) throws IndexOutOfBounds
                            // here; the catch then hides the progress and the rest of this branch,
                            // including setadapter, is skipped.
                            tv_type?.text = claim_array?.get(0)?.type.toString()
                            // Once arbitrator findings exist, every accept, reject and offer
                            // control is hidden whatever the responses are.
                            if(!myarbitration_disputes.get("arbitrator_findings").equals(null)){
                                (context as DisputeResolutionActivity).btn_claim_offer?.hide()
                                (context as DisputeResolutionActivity).btn_compensation_offer?.hide()
                                cv_accept?.hide()
                                cv_reject?.hide()
                            }else {
                                // Claim stage: the claimant has accepted and the defender has not.
                                // The claimant and arbitrator see "waiting", while the defender
                                // gets accept and reject. The type is compared without regard to
                                // case here, unlike the exact match in click.
                                if (claim_array?.get(0)?.type.equals("claim", true)) {
                                    if (claim_array?.get(0)?.claimentResponse == true) {
                                        if (claim_array?.get(0)?.defenderResponse != true) {
                                            if (DisputeResolutionActivity.claimant_ID == myEmployId || DisputeResolutionActivity.arbitrator_ID == myEmployId) {
                                                li_defender_response?.show()
                                                tv_response?.text = "Waiting for defender's response"
                                                cv_accept?.hide()
                                                cv_reject?.hide()
                                                (context as DisputeResolutionActivity).btn_claim_offer?.hide()
                                                (context as DisputeResolutionActivity).btn_compensation_offer?.hide()
                                            } else if (DisputeResolutionActivity.defenent_ID == myEmployId) {
                                                cv_accept?.show()
                                                cv_reject?.show()
                                                (context as DisputeResolutionActivity).btn_claim_offer?.hide()
                                                (context as DisputeResolutionActivity).btn_compensation_offer?.hide()
                                            }
                                        }
                                    }
                                }
                                // Compensation stage mirrors the claim stage with the roles
                                // swapped; this comparison is case-sensitive.
                                if (claim_array?.get(0)?.type == "Compensation") {
                                    if (claim_array?.get(0)?.claimentResponse != true) {
                                        if (claim_array?.get(0)?.defenderResponse == true) {
                                            if (DisputeResolutionActivity.claimant_ID == myEmployId) {
                                                cv_accept?.show()
                                                cv_reject?.show()
                                                (context as DisputeResolutionActivity).btn_claim_offer?.hide()
                                                (context as DisputeResolutionActivity).btn_compensation_offer?.hide()
                                            } else if (DisputeResolutionActivity.defenent_ID == myEmployId || DisputeResolutionActivity.arbitrator_ID == myEmployId) {
                                                li_defender_response?.show()
                                                tv_response?.text = "Waiting for claimant's response"
                                                cv_accept?.hide()
                                                cv_reject?.hide()
                                                (context as DisputeResolutionActivity).btn_claim_offer?.hide()
                                                (context as DisputeResolutionActivity).btn_compensation_offer?.hide()
                                            }
                                        }
                                    }
                                }

                                // Runs after the stage checks and can override them. When both
                                // parties have answered and either answered false, the claimant
                                // gets the claim-offer button and the defender gets the
                                // compensation-offer button.
                                if (claim_array?.get(0)?.claimentResponse != null) {
                                    if (claim_array?.get(0)?.defenderResponse != null) {
                                        if (claim_array?.get(0)?.claimentResponse == false || claim_array?.get(0)?.defenderResponse == false) {
                                            cv_accept?.hide()
                                            cv_reject?.hide()
                                            li_defender_response?.hide()
                                            if (DisputeResolutionActivity.claimant_ID == myEmployId) {
                                                (context as DisputeResolutionActivity).btn_claim_offer?.show()
                                                (context as DisputeResolutionActivity).btn_compensation_offer?.hide()

                                            }
                                            if (DisputeResolutionActivity.defenent_ID == myEmployId) {
                                                (context as DisputeResolutionActivity).btn_compensation_offer?.show()
                                                (context as DisputeResolutionActivity).btn_claim_offer?.hide()
                                            }
                                        }
                                    }
                                }

                                // Both answers true means the offer is settled, so accept, reject
                                // and the waiting note are hidden.
                                if (claim_array?.get(0)?.claimentResponse != null) {
                                    if (claim_array?.get(0)?.defenderResponse != null) {
                                        if (claim_array?.get(0)?.claimentResponse == true && claim_array?.get(0)?.defenderResponse == true) {
                                            cv_accept?.hide()
                                            cv_reject?.hide()
                                            li_defender_response?.hide()
                                        }
                                    }


                                }
                            }
                            var dispute = myarbitration_disputes.getString("dispute")
                            var originalDate_filing = myarbitration_disputes.getString("filing_date")
                            var target_date_filing = StaticFunctions.dateConvert(originalDate_filing)
                            // These reads come before setadapter, so a missing or null flag throws
                            // into the catch and the list is not refreshed.
                            isDefenderAccepted = myarbitration_disputes.getBoolean("isDefenderAccepted")
                            isDefenderRejected = myarbitration_disputes.getBoolean("isDefenderRejected")
                            isDefenderPartially = myarbitration_disputes.getBoolean("isDefenderPartially")

                            setadapter()

                        }
                        else {
                            // dispute_damages is JSON null, so the no-claim view is shown.
                            li_claim_info?.hide()
                            li_noclaim?.show()

                        }
                    } else {
                        li_noclaim?.show()
                       li_claim_info?.hide()
                    }

                } else {
                    li_noclaim?.show()
                    li_claim_info?.hide()
                }
            }
            // The reply must match the exact URL built from the current contractId.
            if (url == Urls.partial_Accept_disputeArbitraion + contractId + "/") {

                var detail = response?.getString("detail")
                var data = response?.getJSONObject("data")
                // A != null test is a reference check, so a JSON null value still passes; only a
                // missing key, which makes get throw, stops the success message and reload.
                if (data?.get("arbitration_disputes") != null ) {
                    context?.showSuccessMessage(detail.toString())
                    Log.d("partial", "5656")
                    VolleyGetRequest()

                }
            }
            // The URL is rebuilt from the current claim_array, so it matches only if element 0's
            // id has not changed since the post was sent.
            if (url == Urls.response_dispute_arbitration + contractId + "/" + claim_array?.get(0)?.dispute + "/") {

                var detail = response?.getString("detail")
                var data = response?.getJSONObject("data")
                if (data?.get("arbitration_disputes") != null) {
                    context?.showSuccessMessage(detail.toString())
                    Log.d("response", "5656")
                    VolleyGetRequest()

                }
            }
            // A successful new offer shows the server's detail text and reloads, so the state
            // checks run again against the updated responses.
            if (url == Urls.add_claim_compensation + contractId + "/") {

                var detail = response?.getString("detail")
                var data = response?.getJSONObject("data")
                if (data?.get("arbitration_disputes") != null) {
                    context?.showSuccessMessage(detail.toString())
                    Log.d("addCompensation", "5656")
                    VolleyGetRequest()

                }
            }
        }

        catch (e: Exception) {
            // Any parse failure ends the handling of this reply; views already changed keep their
            // state.
            liProgress?.hide()
            e.printStackTrace()

        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Every failed request, whatever its URL, just hides the progress and hands the error to
        // showErrorBody.
        liProgress?.hide()
        showErrorBody(error)
    }

    /**
     * Bundle.getInt returns 0 when CONTRACT_ID is absent, so contractId is then 0;
     * requireArguments throws if the fragment has no arguments at all.
     */
    private fun createObjects() {
        token = requireActivity().getStringFromLoginPref(requireContext(), "token")
        volleyService = VolleyService(this, requireContext())
        myEmployId = requireActivity().getIntFromLoginPref(requireContext(), "myEmployId")
        contractId = requireArguments().getInt(Constants.CONTRACT_ID)
    }

    private fun bindViews(view: View?) {
        li_disputeclaim = view?.findViewById(R.id.li_disputeclaim)
        li_noclaim = view?.findViewById(R.id.li_noclaim)
        li_claim_info = view?.findViewById(R.id.li_claim_info)
        tv_total_damage = view?.findViewById(R.id.tv_total_damage)
        tv_type = view?.findViewById(R.id.tv_type)
        cv_accept = view?.findViewById(R.id.cv_accept)
        cv_reject = view?.findViewById(R.id.cv_reject)
        li_defender_response = view?.findViewById(R.id.li_defender_response)
        recycle_claim = view?.findViewById(R.id.recycle_claim_compensation)
        liProgress = view?.findViewById(R.id.liProgress)
        tv_response = view?.findViewById(R.id.tv_response)


    }


    /**
     * Accepting a claim opens the full-or-partial choice, and only for the defender. Any other
     * type, including "Claim" with a capital, posts acceptance directly for the claimant or
     * defender.
     */
    private fun click() {
        cv_accept?.setOnClickListener {
            if(claim_array!![0].type == "claim"){
                if (DisputeResolutionActivity.defenent_ID == myEmployId) {
                    Show_Dialog()
                }
            } else{
                if (DisputeResolutionActivity.claimant_ID == myEmployId || DisputeResolutionActivity.defenent_ID == myEmployId) {
                    VolleyPostRequest(true)
                }
            }
        }
        // Reject is available to the claimant and defender and posts false for element 0; the
        // arbitrator's taps do nothing.
        cv_reject?.setOnClickListener {
            if (DisputeResolutionActivity.claimant_ID == myEmployId || DisputeResolutionActivity.defenent_ID == myEmployId) {
                    VolleyPostRequest(false)
            }
        }
        (context as DisputeResolutionActivity).btn_claim_offer?.setOnClickListener {
            // The string passed here becomes both the dialog heading and the type sent with the
            // offer.
            Offer_Dialog("Claim")

        }
        (context as DisputeResolutionActivity).btn_compensation_offer?.setOnClickListener {
            Offer_Dialog("Compensation")
        }
    }

    /**
     * Offers a choice between full acceptance, which posts true, and partial acceptance, which
     * opens Partial_Dialog; without a network nothing opens.
     */
    private fun Show_Dialog() {
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            val build = AlertDialog.Builder(context)
            val inflater = layoutInflater
            val v = inflater.inflate(R.layout.claim_acceptence_dialog, null)
            var li_partial_acceptence = v.findViewById<LinearLayout>(R.id.li_partial_acceptence)
            var li_accept = v.findViewById<LinearLayout>(R.id.li_accept)
            build.setCancelable(true)
            build.setView(v)
            val dialog = build.create()

            dialog.show()
            li_partial_acceptence?.setOnClickListener {
                dialog.dismiss()
                // The progress view is shown before the partial form opens; it is hidden again
                // when a request finishes.
                liProgress?.show()
                Partial_Dialog()
            }
            li_accept?.setOnClickListener {
                dialog.dismiss()
                liProgress?.show()
                VolleyPostRequest(true)
            }
        }
    }
    /**
     * Opens the currency picker tied to the given field, with dialogType passed through.
     */
    private fun openCurrecyDialog(context: Context, dialogType: String, editText: EditText) {
        CurrecnyPickerDialog(context, dialogType, editText).showDialog()
    }
    /**
     * Builds an offer form. On Done, the first failing check marks its field and stops, so only
     * one error shows per tap. For example, "12a" or "3000000000" fails the toIntOrNull check
     * because it is not a number or does not fit an Int.
     */
    private fun Offer_Dialog(type:String) {
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            val build = AlertDialog.Builder(context)
            val inflater = layoutInflater
            val v = inflater.inflate(R.layout.item_partial_acceptence, null)
            var et_tl_damage_p = v.findViewById<EditText>(R.id.et_total_damage_p)
            var et_currency_p = v.findViewById<EditText>(R.id.et_currency_p)
            var tv_paymentdate_p = v.findViewById<EditText>(R.id.tv_paymentdate_p)
            var img_done = v.findViewById<ImageView>(R.id.img_done)
            var tv_heading = v.findViewById<TextView>(R.id.tv_heading)
            var iv_close = v.findViewById<ImageView>(R.id.iv_close)

            et_currency_p?.setOnClickListener { context?.let { it1 ->
                openCurrecyDialog(it1, "currency", et_currency_p) }
            }

            tv_paymentdate_p?.setOnClickListener {
                StaticFunctions.showCalendar2(context, tv_paymentdate_p)
            }


            // Runs while the form is being built, before the user picks a date, so it logs the
            // conversion of the field's starting text.
            Log.d("Date", StaticFunctions.dateConverttoPost(tv_paymentdate_p.text.toString()))
            tv_heading.text = type


            build.setCancelable(true)
            build.setView(v)
            val dialog = build.create()

            dialog.show()
            iv_close?.setOnClickListener {
                dialog.dismiss()
            }
            img_done.setOnClickListener {
                when {
                    et_tl_damage_p.text.isNullOrEmpty() -> {
                        et_tl_damage_p.error = getString(R.string.enter_value)
                    }
                    et_tl_damage_p.text.toString().toIntOrNull() == null -> {
                        et_tl_damage_p.error = getString(R.string.enter_value)
                    }
                    et_currency_p.text.isNullOrEmpty() -> {
                        et_currency_p.error = getString(R.string.enter_value)
                    }
                    tv_paymentdate_p.text.isNullOrEmpty() -> {
                        tv_paymentdate_p.error = getString(R.string.enter_value)
                    }
                    else -> {
                        val amount = et_tl_damage_p.text.toString()
                        val currency = et_currency_p.text.toString()
                        val payment_date = tv_paymentdate_p.text.toString()
                        if (StaticFunctions.isNetworkAvailable(requireContext())) {
                            // payment_date is a non-null String, so this block always runs.
                            payment_date?.let {
                                // The amount was checked above to fit an Int, so toInt does not
                                // throw here.
                                AddClaimCompensationVolleyRequest(amount.toInt(), currency, it, type)
                            }
                            // The dialog closes only when the request is sent; without a network
                            // it stays open and a toast is shown.
                            dialog.dismiss()
                        } else
                            Toast.makeText(
                                context,
                                resources.getString(R.string.no_internert),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                    }
                }
            }
        }
    }

    /**
     * Reuses the offer layout for a partial acceptance. The currency is prefilled from the first
     * damage and has no picker, and the same validation chain runs on Done.
     */
    private fun Partial_Dialog() {
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            val build = AlertDialog.Builder(context)
            val inflater = layoutInflater
            val v = inflater.inflate(R.layout.item_partial_acceptence, null)
            var et_tl_damage_p = v.findViewById<EditText>(R.id.et_total_damage_p)
            var et_currency_p = v.findViewById<EditText>(R.id.et_currency_p)
            var tv_paymentdate_p = v.findViewById<EditText>(R.id.tv_paymentdate_p)
            var img_done = v.findViewById<ImageView>(R.id.img_done)
            var iv_close = v.findViewById<ImageView>(R.id.iv_close)
            // Needs claim_array to be loaded; it is read with !! before the dialog is shown.
            et_currency_p.setText(claim_array!![0].currency)

            tv_paymentdate_p?.setOnClickListener {
                StaticFunctions.showCalendar2(context, tv_paymentdate_p)
            }
            build.setCancelable(true)
            build.setView(v)
            val dialog = build.create()

            dialog.show()
            iv_close?.setOnClickListener {
                dialog.dismiss()
            }
            img_done.setOnClickListener {
                when {
                    et_tl_damage_p.text.isNullOrEmpty() -> {
                        et_tl_damage_p.error = getString(R.string.enter_value)
                    }
                    et_tl_damage_p.text.toString().toIntOrNull() == null -> {
                        et_tl_damage_p.error = getString(R.string.enter_value)
                    }
                    et_currency_p.text.isNullOrEmpty() -> {
                        et_currency_p.error = getString(R.string.enter_value)
                    }
                    tv_paymentdate_p.text.isNullOrEmpty() -> {
                        tv_paymentdate_p.error = getString(R.string.enter_value)
                    }
                    else -> {
                        val amount = et_tl_damage_p.text.toString()
                        val currency = et_currency_p.text.toString()
                        val payment_date = tv_paymentdate_p.text.toString()
                        if (StaticFunctions.isNetworkAvailable(requireContext())) {
                            payment_date?.let {
                                // The type and response sent here are fixed values; the date,
                                // amount and currency come from the form.
                                PartialAcceptVolleyRequest(it, currency, "claim", amount.toInt(), true)
                            }
                            // As in Offer_Dialog, the form is dismissed only after the request is
                            // sent, so a failed network check leaves the entered values in place.
                            dialog.dismiss()
                        } else
                            Toast.makeText(
                                context,
                                resources.getString(R.string.no_internert),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                    }
                }
            }
        }
    }
}
