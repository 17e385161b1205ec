/*
 * Shows the acceptance stage of a contract's arbitration dispute. It fetches the claimant,
 * defender and arbitrator and any chosen acceptance type, then lets the user either post an
 * acceptance type or accept or reject one. onCreateView reads the token, employee id and contract
 * id, binds the views, starts a GET and wires the click handlers. Replies come back through the
 * two notifySuccess overloads, which branch on the request URL: the String overload renders the
 * screen, and the JSONObject overload shows the server's detail message and starts another GET.
 * While the fragment is resumed, a broadcast receiver refetches on contract-update broadcasts.
 */
package com.tech.hailu.activities.contractactivities.arbitration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.cardview.widget.CardView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseFragment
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

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

/**
 * Implements Communicator.IVolleResult so that the VolleyService built in createObjects with this
 * fragment can hand back success and error results.
 */
class AcceptenceFragment : BaseFragment(), Communicator.IVolleResult {
    /**
     * Filled from the CONTRACT_ID argument, and Bundle.getInt gives 0 when the key is absent.
     * Every endpoint is built as base path + contractId + "/", so a contract id of 12 gives base +
     * "12/".
     */
    var contractId: Int? = null
    var claimant_img: CircleImageView? = null
    var arbitrator_img: CircleImageView? = null
    var defenent_img: CircleImageView? = null
    var claimant_company_name: TextView? = null
    var defenent_company_name: TextView? = null
    var arbitrator_company_name: TextView? = null
    var volleyService: VolleyService? = null
    var token: String? = null
    var claimant_address: TextView? = null
    var defenent_address: TextView? = null
    var arbitrator_address: TextView? = null
    var c_reject_claimant: CardView? = null
    var c_accept_claimant: CardView? = null
    var c_waiting_claimant: CardView? = null
    var c_reject_defenent: CardView? = null
    var c_waiting_defenent: CardView? = null
    var c_accept_defenent: CardView? = null
    var c_reject_arbitrator: CardView? = null
    var c_accept_arbitrator: CardView? = null
    var c_waiting_arbitrator: CardView? = null
    var acceptenceLayout: LinearLayout? = null
    var finalbinding: AppCompatCheckBox? = null
    var unbinding: AppCompatCheckBox? = null
    var recomend: AppCompatCheckBox? = null
    /**
     * Compared with each party's id in the String notifySuccess to decide whose accept and reject
     * cards this user sees.
     */
    var myEmployId: Int? = null
    var liProgress: View? = null
    /**
     * Set to "Claimant", "Defender" or "Arbitrator" when the user owns a pending response. The
     * checks run in that order, so if the user matches more than one pending party, the last match
     * wins.
     */
    var current_Is: String = ""
    var tv_claimant_response: LinearLayout? = null
    var tv_defender_response: LinearLayout? = null
    var tv_arbitrator_response: LinearLayout? = null
    var acceptedLayout: LinearLayout? = null
    var tv_acceptence_type: TextView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.item_dispute_acceptence, container, false)

        // Must run before VolleyGetRequest, because requests read volleyService and use token!!,
        // which throws when the token is null.
        createObjects()
        // Views are bound before the first request so liProgress can be shown. Calls through ?. on
        // a field that was never bound do nothing.
        bindview(view)
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            VolleyGetRequest()

        } else {
            Toast.makeText(
                context, resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            )
                .show()
        }
        // Wired after bindview, because the listeners attach only to views that are already bound.
        clicks()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so a receiver is registered only while the
        // fragment is resumed. Each resume builds a fresh receiver.
        setSocketRec()
    }

    override fun onPause() {
        super.onPause()
        // Nulling the field after unregistering means a second onPause without a resume does not
        // unregister the same receiver twice.
        mReceiver?.let { context?.unregisterReceiver(it) }
        mReceiver = null
    }

    var mReceiver: BroadcastReceiver? = null

    private fun setSocketRec() {
        // Any ACTION_MAIN broadcast of this app reaches the receiver. Only those carrying a
        // CONTRACT_UPDATE extra cause a refetch.
        val filter = IntentFilter(Intent.ACTION_MAIN)
        // Must come before registerReceiver, because it assigns the mReceiver that is registered
        // on the next line.
        recvBroadCast()
        context?.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)

    }

    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The extra's value is only logged. Any broadcast that carries the key triggers a
                // refetch, whatever its content.
                if (intent.hasExtra(Constants.CONTRACT_UPDATE)) {
                    Log.d(
                        "ContractUpdated",
                        intent.getStringExtra(Constants.CONTRACT_UPDATE).toString()
                    )
                    VolleyGetRequest()
                }
            }

        }
    }

    /**
     * All three accept cards send the same PUT with true, and all three reject cards send it with
     * false. The body names no party, and notifySuccess controls which pair of cards is visible.
     */
    fun clicks() {
        c_accept_claimant?.setOnClickListener {
            VolleyPutRequest(true)
        }
        c_reject_claimant?.setOnClickListener {
            VolleyPutRequest(false)
        }
        c_accept_arbitrator?.setOnClickListener {
            VolleyPutRequest(true)
        }
        c_reject_arbitrator?.setOnClickListener {
            VolleyPutRequest(false)
        }
        c_accept_defenent?.setOnClickListener {
            VolleyPutRequest(true)
        }
        c_reject_defenent?.setOnClickListener {
            VolleyPutRequest(false)
        }
        (context as DisputeResolutionActivity).findViewById<ImageButton>(R.id.iv_saved)?.setOnClickListener {
            if (StaticFunctions.isNetworkAvailable(requireContext())) {
                VolleyPostRequest()
            } else {
                Toast.makeText(
                    context, resources.getString(R.string.no_internert),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

        }
        // The three checkboxes behave as a single choice: checking one unchecks the other two.
        // Unchecking a box changes nothing, so all three can end up unchecked.
        finalbinding?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                requireView().findViewById<AppCompatCheckBox>(R.id.cb_unbinding)?.isChecked = false
                requireView().findViewById<AppCompatCheckBox>(R.id.cb_recomends_binding)?.isChecked = false
            }
        }
        unbinding?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                requireView().findViewById<AppCompatCheckBox>(R.id.cb_binding)?.isChecked = false
                requireView().findViewById<AppCompatCheckBox>(R.id.cb_recomends_binding)?.isChecked = false
            }
        }
        recomend?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                requireView().findViewById<AppCompatCheckBox>(R.id.cb_binding)?.isChecked = false
                requireView().findViewById<AppCompatCheckBox>(R.id.cb_unbinding)?.isChecked = false
            }
        }
    }

    /**
     * requireArguments throws IllegalStateException when the fragment was created without an
     * arguments Bundle.
     */
    private fun createObjects() {
        token =
            requireActivity().getStringFromLoginPref(requireContext(), "token")
        volleyService = VolleyService(this, requireContext())

        myEmployId =
            requireActivity().getIntFromLoginPref(requireContext(), "myEmployId")
        contractId = requireArguments().getInt(Constants.CONTRACT_ID)
    }

    /**
     * The boxes are checked in the order binding, unbinding, recommendations, and the first
     * checked box sets the type. Checking "unbinding" sends {"data":{"acceptanceType":"Final and
     * Unbinding"}}, and with no box checked it sends {"data":{}}. The !! throws if the checkboxes
     * were not bound.
     */
    private fun VolleyPostRequest() {
        val objData = JSONObject()
        if (finalbinding?.isChecked!!) {
            objData.put("acceptanceType", "Final and Binding")
        } else if (unbinding?.isChecked!!) {
            objData.put("acceptanceType", "Final and Unbinding")
        } else if (recomend?.isChecked!!) {
            objData.put("acceptanceType", "Recomendations")
        }
        val mainobj = JSONObject()
        mainobj.put("data", objData)
        Log.d("dataObj", mainobj.toString())
        // The JSONObject notifySuccess recognises this reply by exact equality with this same URL
        // string.
        volleyService?.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.add_Acceptence_type + contractId + "/",
            mainobj,
            token!!
        )
    }

    /**
     * Accept sends {"response":true} and reject sends {"response":false} to the contract's accept
     * and reject endpoint.
     */
    private fun VolleyPutRequest(value: Boolean) {
        val obj = JSONObject()
        obj.put("response", value)
        volleyService?.putDataVolley(
            RequestType.JsonObjectRequest,
            Urls.acceptReject_Arbit_Type + contractId + "/",
            obj,
            token!!
        )
    }

    /**
     * The progress view shown here is hidden by the String notifySuccess, by its catch block, or
     * by notifyError.
     */
    private fun VolleyGetRequest() {
        liProgress?.show()
        volleyService?.getDataVolley(
            RequestType.StringRequest,
            Urls.get_Acceptence_type + contractId + "/",
            token!!
        )
        Log.d("url", Urls.get_Acceptence_type + contractId + "/")
    }

    /**
     * Every lookup runs against the freshly inflated view. An id missing from
     * item_dispute_acceptence leaves its field null.
     */
    private fun bindview(view: View) {

        acceptenceLayout = view.findViewById(R.id.li_acceptance)
        acceptedLayout = view.findViewById(R.id.li_accepted)
        finalbinding = view.findViewById(R.id.cb_binding)
        unbinding = view.findViewById(R.id.cb_unbinding)
        recomend = view.findViewById(R.id.cb_recomends_binding)
        tv_acceptence_type = view.findViewById(R.id.tv_acceptence_type)
        claimant_img = view.findViewById(R.id.img_cmpy_claimant_pf)
        defenent_img = view.findViewById(R.id.img_company_defenant_pf)
        arbitrator_img = view.findViewById(R.id.img_cmpy_arbitrator_pf)

        claimant_company_name = view.findViewById(R.id.tv_company_claimant_name)
        defenent_company_name = view.findViewById(R.id.tv_company_defenant_name)
        arbitrator_company_name = view.findViewById(R.id.tv_company_arbitrator_name)

        claimant_address = view.findViewById(R.id.tv_company_claimant_address)
        defenent_address = view.findViewById(R.id.tv_company_defenant_address)
        arbitrator_address = view.findViewById(R.id.tv_company_arbitrator_address)
        c_reject_claimant = view.findViewById(R.id.c_reject_claimant)
        c_accept_claimant = view.findViewById(R.id.c_accept_claimant)
        c_waiting_claimant = view.findViewById(R.id.c_waiting_claimant)


        c_reject_defenent = view.findViewById(R.id.c_reject_defenent)
        c_accept_defenent = view.findViewById(R.id.c_accept_defenent)
        c_waiting_defenent = view.findViewById(R.id.c_waiting_defenent)

        c_reject_arbitrator = view.findViewById(R.id.c_reject_arbitrator)
        c_accept_arbitrator = view.findViewById(R.id.c_accept_arbitrator)
        c_waiting_arbitrator = view.findViewById(R.id.c_waiting_arbitrator)

        liProgress = view.findViewById(R.id.liProgress)
        tv_claimant_response = view.findViewById(R.id.tv_claimant_response)
        tv_defender_response = view.findViewById(R.id.tv_defender_response)
        tv_arbitrator_response = view.findViewById(R.id.tv_arbitrator_response)


    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Hidden before parsing, so the spinner goes away even when parsing throws part way
        // through.
        liProgress?.hide()

        try {
            // Uses contains rather than equality, so this branch runs for any URL that includes
            // the GET base path. PUT and POST replies arrive in the JSONObject overload instead.
            if (url.contains(Urls.get_Acceptence_type)) {
                Log.d("response", response.toString())
                val obj = JSONObject(response)
                // getString throws JSONException when "detail" is missing. Control then jumps to
                // the catch block, and the screen keeps its previous state.
                val detail = obj.getString("detail")
                // org.json's getJSONObject throws when "data" is absent or not an object, rather
                // than returning null.
                val jsonObject = obj.getJSONObject("data")
                var id: Int? = null
                if (jsonObject != null) {
                    id = jsonObject.getInt("id")
                }

                var claimant_id: Int? = null
                // For an explicit JSON null, org.json's get returns JSONObject.NULL, whose
                // equals(null) is true, so a null claimant skips this block. A missing key makes
                // get throw.
                if (!jsonObject.get("claimant").equals(null)) {
                    val objClaimant: JSONObject? = jsonObject.getJSONObject("claimant")
                    if (objClaimant != null) {
                        claimant_id = objClaimant.getInt("id")
                    }
                    // This static field on DisputeResolutionActivity is written whenever a
                    // claimant object is present, even if its company is null.
                    DisputeResolutionActivity.claimant_ID = claimant_id
                    if (!objClaimant?.get("company")!!.equals(null)) {
                        val objCompany: JSONObject? = objClaimant?.getJSONObject("company")
                        val name = objCompany?.getString("name")
                        claimant_company_name?.text = name.toString()
                        val city = objCompany?.getString("city")
                        val state = objCompany?.getString("state_province")

                        val country = objCompany?.getString("country")
                        // The address joins the three fields with bare commas: "Lyon", "Rhone" and
                        // "France" become "Lyon,Rhone,France".
                        claimant_address?.text = city + "," + state + "," + country

                        // The image path goes to StaticFunctions.glideImage with
                        // R.drawable.ic_person as the drawable argument.
                        if (objCompany?.get("imagePath") != null) {
                            val url = objCompany.getString("imagePath")
                            StaticFunctions.glideImage(
                                context,
                                url,
                                claimant_img!!,
                                R.drawable.ic_person
                            )

                        }
                        if (objCompany?.get("imagePath")!! == "") {
                            val url = objCompany?.getString("imagePath")
                            StaticFunctions.glideImage(
                                context,
                                url,
                                claimant_img!!,
                                R.drawable.ic_person
                            )

                        }

                    }
                }


                // The arbitrator is parsed the same way as the claimant, and its id is also stored
                // statically on DisputeResolutionActivity.
                var arbitrator_id: Int? = null
                if (!jsonObject.get("arbitrator").equals(null)) {
                    val objArbitrator: JSONObject? = jsonObject.getJSONObject("arbitrator")

                    if (objArbitrator != null) {
                        arbitrator_id = objArbitrator.getInt("id")
                    }
                    DisputeResolutionActivity.arbitrator_ID = arbitrator_id
                    if (!objArbitrator?.get("company")!!.equals(null)) {
                        val objCompany: JSONObject? = objArbitrator?.getJSONObject("company")

                        val name = objCompany?.getString("name")
                        arbitrator_company_name?.text = name.toString()

                        val city = objCompany?.getString("city")
                        val state = objCompany?.getString("state_province")
                        val country = objCompany?.getString("country")
                        arbitrator_address?.text = city + "," + state + "," + country

                        if (objCompany?.get("imagePath") != null) {
                            val url = objCompany.getString("imagePath")
                            StaticFunctions.glideImage(
                                context,
                                url,
                                arbitrator_img!!,
                                R.drawable.ic_person
                            )

                        }
                        if (objCompany?.get("imagePath")!! == "") {
                            val url = objCompany?.getString("imagePath")
                            StaticFunctions.glideImage(
                                context,
                                url,
                                arbitrator_img!!,
                                R.drawable.ic_person
                            )

                        }


                    }
                }

                // The defender follows the same pattern. Its id is kept here for the later
                // comparison with myEmployId.
                var Defender_id: Int? = null
                if (!jsonObject.get("defender").equals(null)) {
                    val objDefender: JSONObject? = jsonObject.getJSONObject("defender")

                    if (objDefender != null) {
                        Defender_id = objDefender.getInt("id")
                    }
                    DisputeResolutionActivity.defenent_ID = Defender_id
                    if (!objDefender?.get("company")!!.equals(null)) {
                        val objCompany: JSONObject? = objDefender?.getJSONObject("company")

                        val name = objCompany?.getString("name")
                        defenent_company_name?.text = name.toString()

                        val city = objCompany?.getString("city")
                        val state = objCompany?.getString("state_province")
                        val country = objCompany?.getString("country")
                        defenent_address?.text = city + "," + state + "," + country

                        if (objCompany?.get("imagePath") != null) {
                            val url = objCompany.getString("imagePath")
                            StaticFunctions.glideImage(
                                context,
                                url,
                                defenent_img!!,
                                R.drawable.ic_person
                            )
                        }

                        if (objCompany?.get("imagePath")!! == "") {
                            val url = objCompany?.getString("imagePath")
                            StaticFunctions.glideImage(
                                context,
                                url,
                                defenent_img!!,
                                R.drawable.ic_person
                            )

                        }


                    }
                }
                // A non-null arbitration_dispute_type means an acceptance type is already set. The
                // chooser and the save button are hidden, and the accepted layout with the
                // per-party status is shown.
                if (!jsonObject.get("arbitration_dispute_type").equals(null)) {
                    val objArbitrationDisputeType =
                        jsonObject.getJSONObject("arbitration_dispute_type")
                    acceptenceLayout?.hide()
                    (context as DisputeResolutionActivity).findViewById<ImageButton>(R.id.iv_saved)
                        .hide()
                    acceptedLayout?.show()
                    val acceptanceType = objArbitrationDisputeType.getString("acceptanceType")
                    // With acceptanceType "Final and Binding", the text reads "The findings and
                    // rullings of third party arbitration are: Final and Binding".
                    tv_acceptence_type?.text = "The findings and rullings of third party arbitration are: " + acceptanceType
                    // Each flag defaults to false when its key is absent. org.json's getBoolean
                    // also accepts the strings "true" and "false", and throws on any other value.
                    val isClaimantAccepted =
                        if (objArbitrationDisputeType.has("isClaimantAccepted")) objArbitrationDisputeType.getBoolean(
                            "isClaimantAccepted"
                        ) else false

                    val isClaimantRejected =
                        if (objArbitrationDisputeType.has("isClaimantRejected")) objArbitrationDisputeType.getBoolean(
                            "isClaimantRejected"
                        ) else false
                    val isDefenderAccepted =
                        if (objArbitrationDisputeType.has("isDefenderAccepted")) objArbitrationDisputeType.getBoolean(
                            "isDefenderAccepted"
                        ) else false
                    val isDefenderRejected =
                        if (objArbitrationDisputeType.has("isDefenderRejected")) objArbitrationDisputeType.getBoolean(
                            "isDefenderRejected"
                        ) else false
                    val isArbitratorAccepted = if (objArbitrationDisputeType.has("isArbitratorAccepted")) objArbitrationDisputeType.getBoolean(
                        "isArbitratorAccepted"
                    ) else false
                    val isArbitratorRejected = if (objArbitrationDisputeType.has("isArbitratorRejected")) objArbitrationDisputeType.getBoolean(
                        "isArbitratorRejected"
                    ) else false
                    val isDeleted =
                        if (objArbitrationDisputeType.has("isDeleted")) objArbitrationDisputeType.getBoolean(
                            "isDeleted"
                        ) else false

                    // Each party gets one of three states: accepted or rejected, so the response is
                    // shown and all cards are hidden; the current user is this party, so accept and
                    // reject are shown; anyone else, so waiting is shown.
                    if (isClaimantAccepted || isClaimantRejected) {
                        tv_claimant_response?.show()
                        c_accept_claimant?.hide()
                        c_reject_claimant?.hide()
                        c_waiting_claimant?.hide()


                    } else {
                        // Int? equality compares values, and two nulls count as equal. With
                        // myEmployId 7, claimant id 7 and both claimant flags false, the accept
                        // and reject cards show and current_Is becomes "Claimant".
                        if (myEmployId == claimant_id) {
                            current_Is = "Claimant"
                            c_reject_claimant?.show()
                            c_accept_claimant?.show()
                        } else {
                            c_waiting_claimant?.show()
                        }
                    }

                    if (isDefenderAccepted || isDefenderRejected) {
                        tv_defender_response?.show()
                        c_accept_defenent?.hide()
                        c_waiting_defenent?.hide()
                        c_reject_defenent?.hide()
                    } else {
                        if (myEmployId == Defender_id) {
                            current_Is = "Defender"
                            c_accept_defenent?.show()
                            c_reject_defenent?.show()
                        } else {
                            c_waiting_defenent?.show()
                        }
                    }

                    // Same three-way choice as above, written as else-if. A matching arbitrator
                    // overwrites any earlier value of current_Is.
                    if (isArbitratorAccepted || isArbitratorRejected) {
                        tv_arbitrator_response?.show()
                        c_accept_arbitrator?.hide()
                        c_waiting_arbitrator?.hide()
                        c_reject_arbitrator?.hide()
                    } else if (myEmployId == arbitrator_id) {
                        current_Is = "Arbitrator"
                        c_accept_arbitrator?.show()
                        c_reject_arbitrator?.show()
                    } else {
                        c_waiting_arbitrator?.show()
                    }

                } else {


                    // No acceptance type has been chosen yet, so the checkboxes and the activity's
                    // save button are shown to let one be posted.
                    acceptenceLayout?.show()
                    acceptedLayout?.hide()
                    (context as DisputeResolutionActivity).findViewById<ImageButton>(R.id.iv_saved)
                        .show()
                }


            }

        } catch (e: Exception) {
            // Any JSON or cast failure leaves the views as they were. Only the spinner and the
            // stack trace reflect the error.
            liProgress?.hide()
            e.printStackTrace()
        }
    }

    /**
     * Handles the JSON replies to the PUT from the accept and reject cards and to the POST from
     * the save button.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            // After an accept or reject, the server's detail message is shown and the GET reruns,
            // so the cards switch to the response view.
            if (url.contains(Urls.acceptReject_Arbit_Type)) {
                val message = response?.get("detail")
                context?.showSuccessMessage(message.toString())
                VolleyGetRequest()
            }
            // Exact equality matches only the URL built for the current contractId.
            if (url == Urls.add_Acceptence_type + contractId + "/") {
                val message = response?.getString("detail")
                val objData: JSONObject? = response?.getJSONObject("data")
                // Proceeds only when data holds a non-null arbitration_disputes entry. If the key
                // is missing, get throws and the catch block suppresses any message. The layouts
                // are swapped at once, and the GET then refreshes the details.
                if (objData?.get("arbitration_disputes") != null) {
                    context?.showSuccessMessage(message.toString())
                    acceptenceLayout?.hide()
                    acceptedLayout?.show()
                    VolleyGetRequest()
                }
            }
        } catch (e: Exception) {
            // Failures here are only logged. This overload never shows or hides liProgress.
            e.printStackTrace()
        }


    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // All request failures are handled the same way, regardless of URL. The progress view set
        // by VolleyGetRequest is hidden here.
        liProgress?.hide()
        // Passes the Volley error to BaseFragment's showErrorBody.
        showErrorBody(error)
    }
}
