/*
 * Shows the arbitration dispute for one contract: its claim, damages, linked contract and
 * documents. On creation it reads the token, employee id and contract id, then sends three GETs.
 * VolleyService reports each reply to one of the notifySuccess overloads here, which pick their
 * branch from the URL and update the views. A broadcast receiver, live between onResume and
 * onPause, sends the same three GETs again. The add-dispute dialog checks its fields and POSTs
 * them, and a successful POST fetches the dispute again. All requests share one progress view, so
 * the first reply to arrive hides it even while the others are still pending.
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.FilesModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showSuccessMessage
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements IVolleResult so that the VolleyService built with `this` in createObjects sends every
 * reply back to this fragment.
 */
class InformationFragment : BaseFragment(), Communicator.IVolleResult {
    /**
     * Set only when the acceptance reply carries a non-null "arbitration_disputes" object, and
     * kept until a later reply replaces it.
     */
    var arbitration_dispute: JSONObject? = null
    var cd_add_contract: CardView? = null
    var contract_info: CardView? = null
    var tv_total_damage: TextView? = null
    var volleyService: VolleyService? = null
    var Li_add_dispute: LinearLayout? = null
    var tv_expand_info: ExpandableTextView? = null
    var Li_dispute_info: LinearLayout? = null
    var tv_expand_details: ExpandableTextView? = null
    var text_counter_party: TextView? = null
    var li_files: LinearLayout? = null
    var iv_add_dispute_dialog: ImageView? = null
    var tv_dispute_date: TextView? = null
    var liProgress: View? = null
    /**
     * Comes from the fragment arguments and is added to every request URL, so all three GETs and
     * the POST target the same contract.
     */
    var contractId: Int? = null
    var contract_detail: CardView? = null
    var tv_linked_contract: TextView? = null
    /**
     * Must be non-null before any request method runs, because each of them passes token!! to
     * VolleyService.
     */
    var token: String? = null
    var myEmployId: Int? = null
    var recycle_view: RecyclerView? = null
    var btn_add_documents: Button? = null
    var attachments_layout: LinearLayout? = null

    var doc: Boolean? = false
    var link_contrct: Boolean? = doc
    var tv_attachmentName: TextView? = null
    var tv_size: TextView? = null
    var li_document: LinearLayout? = null
    /**
     * Non-null only between setSocketRec and the next onPause. This lets onPause tell whether
     * there is a receiver to unregister.
     */
    var mReceiver: BroadcastReceiver? = null
    /**
     * Replaced with a new list on every documents reply, so a reload does not append entries to
     * the old ones.
     */
    var filesArray: ArrayList<FilesModel>? = null
    var filesModel: FilesModel? = null

    companion object {
        /**
         * Lives in the companion, so one value is shared by all instances and can be read from
         * outside the fragment. It holds "amount currency" from the last damage entry of the
         * latest dispute reply.
         */
        var damge_amount: String? = null
    }

    /**
     * Left to the interface's default handling. The replies this fragment acts on arrive through
     * the String and JSONObject overloads further down.
     */
    override fun notifyError(
        requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?
    ) {
        super.notifyError(requestType, error, url, netWorkResponse)
    }

    override fun notifyPdfSuccess(bytes: ByteArray?, url: String) {
        super.notifyPdfSuccess(bytes, url)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?,
        requestTag: String
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse, requestTag)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.item_dispute_info, container, false)
        // createObjects must run before the requests, because they need volleyService, token and
        // contractId. bindview must also run first, or liProgress?.show() would do nothing.
        createObjects()
        bindview(view)
        // When offline, nothing is fetched and the views keep their layout defaults until a
        // CONTRACT_UPDATE broadcast triggers a reload.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            VolleyGetRequest()
            GetContractRequest()
            GetFileRequest()
        } else {
            Toast.makeText(
                context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT
            ).show()
        }
        // The click listener is attached whatever the network state, because Show_Dialog checks
        // the connection again itself.
        clicks()
        return view

    }
    override fun onResume() {
        super.onResume()
        setSocketRec()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the field after unregistering keeps a second onPause from unregistering the
        // same receiver again, which would throw IllegalArgumentException.
        mReceiver?.let { context?.unregisterReceiver(it) }
        mReceiver = null
    }
    /**
     * Runs on every onResume and registers a new receiver each time; onPause unregisters it.
     */
    private fun setSocketRec() {
        // Any broadcast of this app with this action reaches the receiver, but it reloads only when
        // the CONTRACT_UPDATE extra is present.
        val s = IntentFilter("android.intent.action.MAIN")
        // Must come before registerReceiver, because it is what assigns mReceiver.
        recvBroadCast()
        context?.registerReceiver(mReceiver, s, Context.RECEIVER_NOT_EXPORTED)
    }

    private fun recvBroadCast() {
        // Reloads all dispute data when a contract update is broadcast
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Reloads with the same three GETs as onCreateView; each shows liProgress again.
                if (intent.hasExtra(Constants.CONTRACT_UPDATE)) {
                    Log.d("ContractUpdated", intent.getStringExtra(Constants.CONTRACT_UPDATE).toString())
                    VolleyGetRequest()
                    GetContractRequest()
                    GetFileRequest()
                }
            }
        }
    }

    private fun createObjects() {
        token = requireActivity().getStringFromLoginPref(requireContext(), "token")
        volleyService = VolleyService(this, requireContext())
        myEmployId = requireActivity().getIntFromLoginPref(requireContext(), "myEmployId")
        contractId = requireArguments().getInt(Constants.CONTRACT_ID)
    }

    private fun bindview(view: View) {
        Li_add_dispute = view.findViewById(R.id.li_add_dispute_info)
        liProgress = view.findViewById(R.id.liProgressLayout)

        Li_dispute_info = view.findViewById(R.id.li_dispute_info)
        text_counter_party = view.findViewById(R.id.text_counter_party_msg)

        iv_add_dispute_dialog = view.findViewById(R.id.iv_add_dispute_dialog)

        tv_total_damage = view.findViewById(R.id.tv_total_damage)
        tv_dispute_date = view.findViewById(R.id.tv_dispute_date)
        tv_expand_details = view.findViewById(R.id.tv_expand_details)
        tv_expand_info = view.findViewById(R.id.tv_expand_info)

        tv_linked_contract = view.findViewById(R.id.tv_link_contract_refno)
        li_files = view.findViewById(R.id.li_files)
        contract_detail = view.findViewById(R.id.cd_contract_detail)
        contract_info = view.findViewById(R.id.cd_contract_info)
        cd_add_contract = view.findViewById(R.id.cd_add_contract)
        attachments_layout = view.findViewById(R.id.attachments_layout)
        btn_add_documents = view.findViewById(R.id.btn_add_documents)
        recycle_view = view.findViewById(R.id.document_recyclview)
    }

    private fun clicks() {
        iv_add_dispute_dialog?.setOnClickListener {
            Show_Dialog()
        }
    }

    /**
     * Uses StringRequest, so its reply reaches the four-argument String notifySuccess. The two
     * other GETs use JsonObjectRequest and land in the JSONObject overload instead.
     */
    private fun VolleyGetRequest() {
        liProgress?.show()
        volleyService?.getDataVolley(
            RequestType.StringRequest, Urls.get_Acceptence_type + contractId + "/", token!!
        )
        Log.d("url", Urls.get_Acceptence_type + contractId + "/")
    }

    /**
     * Handles only the acceptance URL, matched with contains. For a contract id of 42 the URL is
     * get_Acceptence_type + "42/".
     */
    override fun notifySuccess(
        requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?
    ) {
        try {
            // Hidden for any string reply, even one whose URL matches no branch below.
            liProgress?.hide()
            if (url.contains(Urls.get_Acceptence_type)) {
                Log.d("response", response.toString())
                val jsonObject = JSONObject(response)
                var total_amount: String? = null
                // getString throws when "detail" is missing. That aborts the whole handler into
                // the catch block before any view changes.
                val detail = jsonObject.getString("detail")
                val data = jsonObject.getJSONObject("data")

                // With org.json, a JSON null comes back as JSONObject.NULL, whose equals(null) is
                // true. So this branch runs only for a real object, and a missing key throws.
                if (!data.get("arbitration_dispute_type").equals(null)) {
                    val arbitration_dispute_type = data.getJSONObject("arbitration_dispute_type")
                    var claimantAccept = false
                    // Each acceptance flag stays false when its key is absent, so a missing key
                    // counts as not accepted.
                    if (arbitration_dispute_type.has("isClaimantAccepted")) {
                        claimantAccept = arbitration_dispute_type.getBoolean("isClaimantAccepted")
                    }
                    var defenderAccept = false
                    if (arbitration_dispute_type.has("isDefenderAccepted")) {

                        defenderAccept = arbitration_dispute_type.getBoolean("isDefenderAccepted")
                    }
                    var ArbitratorAccept = false
                    if (arbitration_dispute_type.has("isArbitratorAccepted")) {
                        ArbitratorAccept = arbitration_dispute_type.getBoolean("isArbitratorAccepted")
                    }
                    // An existing dispute is shown whatever the acceptance flags say.
                    if (!data.get("arbitration_disputes").equals(null)) {
                        arbitration_dispute = data.getJSONObject("arbitration_disputes")
                        Li_add_dispute?.hide()
                        Li_dispute_info?.show()
                        text_counter_party?.hide()
                        val dispute_damages = arbitration_dispute?.getJSONArray("dispute_damages")
                        // Each entry overwrites the text and damge_amount, so the last one wins.
                        // For [100 USD, 50 EUR] both end as "50 EUR". An empty array leaves both
                        // unchanged.
                        for (i in 0 until dispute_damages!!.length()) {
                            val jsonObject1 = dispute_damages.getJSONObject(i)
                            val currency = jsonObject1.getString("currency")
                            val amount = jsonObject1.getString("amount")
                            tv_total_damage?.text = "$amount $currency"
                            total_amount = "$amount $currency"
                            damge_amount = total_amount
                        }
                        val disputeDetails = arbitration_dispute?.getString("disputeDetails")
                        val dispute = arbitration_dispute?.getString("dispute")
                        val filing_date = arbitration_dispute?.getString("filing_date")
                        val date = StaticFunctions.dateconvert(filing_date)
                        tv_dispute_date?.text = date
                        tv_expand_details?.text = disputeDetails
                        tv_expand_info?.text = dispute
                    } else {

                        // With no dispute and all three parties accepted, only the claimant gets
                        // the add icon. The arbitrator and the defendant see the counterparty
                        // message instead. If myEmployId matches none of the three ids, no
                        // visibility changes.
                        if (claimantAccept && defenderAccept && ArbitratorAccept) {
                            if (DisputeResolutionActivity.claimant_ID == myEmployId) {
                                Li_add_dispute?.show()
                                iv_add_dispute_dialog?.show()
                                text_counter_party?.hide()

                            } else if (DisputeResolutionActivity.arbitrator_ID == myEmployId) {
                                Li_add_dispute?.show()
                                iv_add_dispute_dialog?.hide()
                                text_counter_party?.show()
                            } else if (DisputeResolutionActivity.defenent_ID == myEmployId) {
                                Li_add_dispute?.show()
                                iv_add_dispute_dialog?.hide()
                                text_counter_party?.show()
                            }
                        } else {
                            // Until all three parties accept, everyone sees the bo_claim_info text
                            // and no add icon.
                            Li_dispute_info?.hide()
                            Li_add_dispute?.show()
                            text_counter_party?.show()
                            text_counter_party?.text = getString(R.string.bo_claim_info)
                            iv_add_dispute_dialog?.hide()
                        }
                    }
                } else {
                    // Same state as the not-yet-accepted case, used when the reply has no dispute
                    // type at all.
                    Li_dispute_info?.hide()
                    Li_add_dispute?.show()
                    text_counter_party?.show()
                    text_counter_party?.text = getString(R.string.bo_claim_info)
                    iv_add_dispute_dialog?.hide()
                }
            }
        } catch (e: Exception) {
            // Any JSON error stops the handler partway through. Views already changed keep their
            // new state and the rest keep their old one.
            liProgress?.hide()
            e.printStackTrace()
        }
    }


    /**
     * Builds the body {"disputeDetails", "title", "amount", "currency": {"code": ...}, "date"}.
     * For input 1500 and USD, "amount" is the string "1500" as typed and the currency is nested as
     * {"code":"USD"}.
     */
    private fun VolleyPostRequest(
        disputeDetails: String?, title: String?, total_amount: String?, currency: String?, date: String?
    ) {
        liProgress?.show()
        val obj = JSONObject()
        obj.put("disputeDetails", disputeDetails)
        obj.put("title", title)
        obj.put("amount", total_amount)
        val currencyObj = JSONObject()
        currencyObj.put("code", currency)
        obj.put("currency", currencyObj)
        obj.put("date", date)
        Log.d("obj", obj.toString())
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.add_dispute_Arbitrations_Details + contractId.toString() + "/", obj, token!!
        )
    }

    /**
     * Holds three independent URL checks run in order. The linked-contracts URL must match
     * exactly, including the current contractId, while the other two are matched with contains.
     */
    override fun notifySuccess(
        requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?
    ) {
        try {
            var jsonArray: JSONArray? = null

            liProgress?.hide()
            if (url == Urls.get_dispute_linked_contracts + contractId.toString() + "/") {
                jsonArray = response?.getJSONArray("result")
                liProgress?.hide()
                // One or more linked contracts shows the detail card. With none, the claimant gets
                // the add-contract card and everyone else the info card.
                if (jsonArray!!.length() > 0) {
                    contract_detail?.show()
                } else {
                    if (DisputeResolutionActivity.claimant_ID == myEmployId) {
                        cd_add_contract?.show()
                        contract_info?.hide()
                    } else {
                        contract_info?.show()
                    }


                }
                // Each entry overwrites the label, so with several linked contracts only the last
                // reference_no is shown.
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val contract = jsonObject.getJSONObject("contract")
                    val dispute_linked_contract_id = contract.getInt("id")
                    val quotation = contract.getJSONObject("quotation")
                    val reference_no = quotation.getString("reference_no")

                    Log.d("Quotation", quotation.toString())
                    Log.d("Reference_No", reference_no.toString())

                    tv_linked_contract?.text = "Linked to $reference_no"
                }

            }
            if (url.contains(Urls.get_dispute_documents)) {
                var jsonArray1: JSONArray? = null

                jsonArray1 = response?.getJSONArray("detail")
                liProgress?.hide()

                // The add-documents button is shown whether or not documents exist. Only the
                // attachments area depends on the count.
                if (jsonArray1!!.length() > 0) {
                    li_document?.show()
                    btn_add_documents?.show()
                    attachments_layout?.show()
                } else {
                    li_document?.hide()
                    btn_add_documents?.show()
                    attachments_layout?.hide()
                }

                filesArray = ArrayList()
                for (i in 0 until jsonArray1.length()) {
                    val jsonObject = jsonArray1.getJSONObject(i)
                    // Each entry gets its own FilesModel. The integer fileSize is stored as a
                    // Double, so 2048 becomes 2048.0.
                    filesModel = FilesModel()
                    val fileName = jsonObject.getString("file_name")
                    val fileSize = jsonObject.getInt("fileSize")
                    filesModel?.fileName = fileName
                    filesModel?.fileSize = fileSize.toDouble()
                    filesArray!!.add(filesModel!!)

                }
                // Builds a new adapter over the fresh list on every documents reply.
                setadapter()
            }
            // After a successful POST, the add section is hidden and the server's "detail" text is
            // shown as a message. VolleyGetRequest then fetches the dispute so the info fields get
            // their values.
            if (url.contains(Urls.add_dispute_Arbitrations_Details)) {
                val detail = response!!.getString("detail")


                Li_add_dispute?.hide()
                liProgress?.hide()
                context?.showSuccessMessage(detail.toString())
                VolleyGetRequest()
                Li_dispute_info?.show()


            }
        } catch (e: Exception) {
            liProgress?.hide()
            e.printStackTrace()
        }
    }

    private fun GetContractRequest() {
        liProgress?.show()
        volleyService?.getDataVolley(
            RequestType.JsonObjectRequest,
            Urls.get_dispute_linked_contracts + contractId.toString() + "/",
            token!!
        )
    }

    private fun GetFileRequest() {
        liProgress?.show()
        volleyService?.getDataVolley(
            RequestType.JsonObjectRequest,
            Urls.get_dispute_documents + contractId.toString() + "/",
            token!!
        )
    }

    private fun openCurrecyDialog(context: Context, dialogType: String, tv_currency: EditText) {
        // Uses the fragment's own context and hands the target EditText to the picker. Nothing
        // happens once the fragment is detached.
        val currency = this.context?.let { CurrecnyPickerDialog(it, dialogType, tv_currency) }
        currency?.showDialog()
    }

    fun setadapter() {
        // When detached, context is null, so the adapter is null and the list is cleared.
        // filesArray must already be set, because of the !!.
        val adapter = context?.let { DisputeFileAdapter(it, filesArray!!) }
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycle_view?.layoutManager = layoutManager
        recycle_view?.adapter = adapter
    }


    private fun Show_Dialog() {
        // Offline, the tap does nothing, with no toast.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            val mBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            var inflater = layoutInflater
            var dialogView: View = inflater.inflate(R.layout.item_add_dispute_dialog, null)
            val iv_done: ImageView = dialogView.findViewById(R.id.iv_done)
            val et_total_damage: EditText = dialogView.findViewById(R.id.et_total_damage)
            val et_dispute_title: EditText = dialogView.findViewById(R.id.et_dispute_info)
            val et_damage_dt: EditText = dialogView.findViewById(R.id.et_damage_dt)
            val et_currency: EditText = dialogView.findViewById(R.id.et_currency)
            val tv_disputeDate: EditText = dialogView.findViewById(R.id.tv_disputeDate)

            val iv_close: ImageView = dialogView.findViewById(R.id.iv_close)
            // Taps on the date field and the currency field open pickers that fill these fields
            // rather than taking typed input.
            tv_disputeDate?.setOnClickListener {
                StaticFunctions.showCalendar2(context, tv_disputeDate)
            }
            et_currency?.setOnClickListener {
                val context=context
                if (context!=null){
                    openCurrecyDialog(context, "currency", et_currency)
                }
            }


            mBuilder.setCancelable(true)
            mBuilder.setView(dialogView)
            val mAlertDialog: AlertDialog = mBuilder.create()
            mAlertDialog.show()
            iv_close?.setOnClickListener { mAlertDialog.dismiss() }

            // Fields are checked in a fixed order: amount, currency, title, details, date. Only
            // the first empty one gets an error per tap. For example, with the amount filled and
            // the currency empty, only the currency shows an error.
            iv_done.setOnClickListener {
                var date: String = ""
                if (et_total_damage.text.isNullOrEmpty()) {
                    et_total_damage.error = getString(R.string.enter_value)
                    return@setOnClickListener
                }
                if (et_currency.text.isNullOrEmpty()) {
                    et_currency.error = getString(R.string.choose_currency)
                    return@setOnClickListener
                }
                if (et_dispute_title.text.isNullOrEmpty()) {
                    et_dispute_title.error = getString(R.string.enter_value)
                    return@setOnClickListener
                }
                if (et_damage_dt.text.isNullOrEmpty()) {
                    et_damage_dt.error = getString(R.string.enter_value)
                    return@setOnClickListener
                }
                if (tv_disputeDate.text.isNullOrEmpty()) {
                    tv_disputeDate.error = getString(R.string.enter_value)
                    return@setOnClickListener
                }

                val total_amount = et_total_damage.text.toString()
                val title = et_dispute_title.text.toString()
                val disputeDetails = et_damage_dt.text.toString()
                date = tv_disputeDate.text.toString()
                val currency = et_currency.text.toString()
                // The network is checked again at submit time. When offline, the dialog stays open
                // with its input so the user can retry.
                if (StaticFunctions.isNetworkAvailable(requireContext())) {
                    liProgress?.show()
                    VolleyPostRequest(disputeDetails, title, total_amount, currency, date)
                    // Dismissed as soon as the request is sent, before any reply. A failed POST
                    // therefore needs the dialog opened and filled again.
                    mAlertDialog.dismiss()
                } else {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.no_internert),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
