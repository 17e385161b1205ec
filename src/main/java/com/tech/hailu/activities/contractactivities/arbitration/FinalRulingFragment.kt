/*
 * Shows the final-ruling state of one contract's arbitration dispute, loaded from the server, and
 * lets the arbitrator open a form to add a ruling. onCreateView binds the views, reads the token,
 * employee id and contract id, wires the add button and sends a GET. onResume sends the GET again
 * and registers a broadcast receiver that repeats it on contract updates; onPause removes that
 * receiver. The JSON reply reaches notifySuccess(JSONObject), which stores the party company names
 * and ids and the damage flags. It then picks one view state: ruling details, mutual agreement,
 * add button for the arbitrator, or a "no ruling" message.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.volley.VolleyError
import com.ms.square.android.expandabletextview.ExpandableTextView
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
import org.json.JSONArray
import org.json.JSONObject

/**
 * VolleyService is built with this fragment as its listener, so replies to the GET come back
 * through the notify methods below.
 */
class FinalRulingFragment : BaseFragment(), Communicator.IVolleResult {

    var add_ruling: RelativeLayout? = null
    var tv_finaltext: TextView? = null
    var token:String?=null
    var volleyService: VolleyService?=null
    var contractId:Int?=null
    var iv_add_ruling:ImageView?=null
    /**
     * Rebuilt on each reply that carries a dispute; each ClaimModel keeps only the two party
     * response flags.
     */
    var claim_array: ArrayList<ClaimModel>? =null
    /**
     * The four party fields stay null until a reply with company objects arrives, and they keep
     * old values when a later reply lacks them; the add button passes them on as extras.
     */
    var claimant_company:String?=null
    var claimant_company_id:Int?=null
    var defender_company:String?=null
    var defender_company_id:Int?=null
    var liProgress:View?=null
    var li_finalruling_info:View?=null
    var tv_ruling:TextView?=null
    /**
     * Compared with DisputeResolutionActivity.arbitrator_ID to decide whether this user sees the
     * add button.
     */
    var  myEmployId:Int?=null
    var tv_compensationfavourof:TextView?=null
    var tv_compensationpayment:TextView?=null
    var tv_compensationdate:TextView?=null
    var ruling_explanation:ExpandableTextView?=null
    /**
     * Held in a field so onPause unregisters the same instance that setSocketRec registered.
     */
    var mReceiver: BroadcastReceiver? = null


    // default handlers from Communicator.IVolleResult
    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

    override fun notifySuccess(type: RequestType?, s: String?, url: String, integer: Int?) {
        super.notifySuccess(type, s, url, integer)
    }

    override fun notifySuccess(
        type: RequestType?,
        s: String?,
        url: String,
        integer: Int?,
        requestTag: String
    ) {
        super.notifySuccess(type, s, url, integer, requestTag)
    }

    override fun notifySuccess(type: RequestType?, array: JSONArray?, url: String, integer: Int?) {
        super.notifySuccess(type, array, url, integer)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view =  inflater.inflate(R.layout.item_add_final_ruling, container, false)
        (context as DisputeResolutionActivity).findViewById<ImageButton>(R.id.iv_saved)?.hide()

        bindviews(view)
        // createObjects must run before VolleyGetRequest, which needs volleyService, token and
        // contractId; click needs bindviews first for iv_add_ruling.
        createObjects()

        click()
        VolleyGetRequest()
        return view
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs after the first onCreateView, so the first display sends the GET
        // twice.
        VolleyGetRequest()
        setSocketRec()
    }

    override fun onPause() {
        super.onPause()
        mReceiver?.let { context?.unregisterReceiver(it) }
        // Clearing the field makes a second onPause skip unregistering, because the safe call then
        // does nothing.
        mReceiver = null
    }
    private fun setSocketRec() {
        // Receives every broadcast of this app with the MAIN action; only intents carrying
        // CONTRACT_UPDATE trigger a reload.
        val filter = IntentFilter("android.intent.action.MAIN")
        recvBroadCast()
       // A new receiver object is created and registered on each resume; onPause
       // unregisters it.
       context?.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }
    private fun recvBroadCast() {
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Intents without this extra are ignored.
                if(intent.hasExtra(Constants.CONTRACT_UPDATE)){

                    Log.d("ContractUpdated",intent.getStringExtra(Constants.CONTRACT_UPDATE).toString())
                    VolleyGetRequest()
                }

            }


        }
    }

    fun click(){
        iv_add_ruling?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The contract id and the four party extras are read by FinalRullingFormActivity
                // under these keys; the company values are null if no reply has filled them yet.
                val intent=Intent(requireActivity(),FinalRullingFormActivity::class.java)
                intent.putExtra(Constants.CONTRACT_ID,contractId)
                intent.putExtra("Claimant_Company",claimant_company)
                intent.putExtra("Claimant_CompanyID",claimant_company_id)
                intent.putExtra("Defender_Company",defender_company)
                intent.putExtra("Defender_CompanyID",defender_company_id)
                requireActivity().startActivity(intent)
            }
        })
    }
    private fun createObjects()
    {
        // VolleyGetRequest asserts this token is non-null, so a missing login token throws there.
        token = requireActivity().getStringFromLoginPref(requireContext(), "token")
        volleyService = VolleyService(this, requireContext())
        myEmployId = requireActivity().getIntFromLoginPref(requireContext(), "myEmployId")
        // requireArguments throws when no arguments were set; Bundle.getInt gives 0 when the key
        // is absent.
        contractId = requireArguments().getInt(Constants.CONTRACT_ID)

    }

    private fun bindviews(view: View) {
        add_ruling = view.findViewById(R.id.li_add_finaluling)
        tv_finaltext = view.findViewById(R.id.tv_finaltext)
        iv_add_ruling = view.findViewById(R.id.iv_add_ruling)
        li_finalruling_info = view.findViewById(R.id.li_finalruling_info)
        tv_ruling = view.findViewById(R.id.tv_ruling)
        tv_compensationfavourof = view.findViewById(R.id.tv_compensationfavourof)
        tv_compensationpayment = view.findViewById(R.id.tv_compensationpayment)
        tv_compensationdate = view.findViewById(R.id.tv_compensationdate)
        ruling_explanation = view.findViewById(R.id.tv_ruling_details)
        liProgress = view.findViewById(R.id.liProgressBar)

    }
    private fun VolleyGetRequest()
    {
        liProgress?.show()
        // The URL is the base plus the id and a slash, so contract 42 requests get_Acceptence_type
        // + "42/"; notifySuccess matches on that base.
        volleyService?.getDataVolley(RequestType.JsonObjectRequest,Urls.get_Acceptence_type+contractId+"/",token!!)
        Log.d("url",Urls.get_Acceptence_type+contractId+"/")

    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {

        try {
            // Hiding progress first means every later branch, including the early return, leaves
            // it hidden.
            liProgress?.hide()
            // Replies for other URLs are ignored apart from hiding progress.
            if(url.contains(Urls.get_Acceptence_type)){
                Log.d("response", response.toString())
                response?.getString("detail")
                val data=response?.getJSONObject("data")

                // JSONObject.get returns JSONObject.NULL for a JSON null, and NULL.equals(null) is
                // true, so these checks detect JSON null. A missing key throws JSONException,
                // which the catch below handles.
                if(!data!!.get("arbitration_dispute_type").equals(null)){
                    if(!data.get("arbitration_disputes").equals(null)) {
                        val dispute = data.getJSONObject("arbitration_disputes")
                        // A fresh list per reply stops damage items from earlier replies from
                        // building up.
                        claim_array = ArrayList()
                        if (!data.get("claimant").equals(null)){
                            val claimant =data.getJSONObject("claimant")
                            claimant?.getInt("id")
                            if(!claimant.get("company").equals(null)) {
                                val claimant_companyObj=claimant?.getJSONObject("company")
                                claimant_company = claimant_companyObj?.getString("name")
                                claimant_company_id=claimant_companyObj?.getInt("id")
                            }
                        }
                        if (!data.get("defender").equals(null)){
                            val defender =data.getJSONObject("defender")
                            defender?.getInt("id")
                            if(!defender.get("company").equals(null)) {
                                val defender_companyObj=defender?.getJSONObject("company")
                                defender_company = defender_companyObj?.getString("name")
                                defender_company_id=defender_companyObj?.getInt("id")
                            }
                        }

                        val itemsArray=dispute?.optJSONArray("dispute_damages")


                        // A missing "dispute_damages" key throws here and leaves the views
                        // unchanged; a JSON null shows the no-ruling state and skips the findings
                        // check.
                        if(dispute.get("dispute_damages").equals(null)){
                            add_ruling?.show()
                            iv_add_ruling?.hide()
                            tv_finaltext?.text="No Ruling Info Yet"
                            li_finalruling_info?.hide()
                            return
                        }

                        // When "dispute_damages" is JSON null, optJSONArray above gives null and
                        // the "No Ruling Info Yet" branch above ends the update; an empty array
                        // gives zero iterations and leaves claim_array empty.
                        for (i in 0 until itemsArray!!.length()){
                            val item_model=ClaimModel()
                            val object_item=itemsArray.getJSONObject(i)
                            // These values are read and discarded, but a missing or mistyped id,
                            // currency or amount still throws and ends the update in the catch.
                            object_item.getInt("id")
                            object_item.getString("currency")
                            if(object_item.get("amount")!=null){object_item.getInt("amount")}



                            // isNull is true for both a missing key and JSON null; in either case
                            // the flag keeps ClaimModel's default.
                            if(!object_item.isNull("claimentResponse")){
                                item_model.claimentResponse=object_item.getBoolean("claimentResponse")
                            }
                            if(!object_item.isNull("defenderResponse")){
                                item_model.defenderResponse=object_item.getBoolean("defenderResponse")
                            }


                            claim_array!!.add(item_model)

                        }


                        // Findings are checked before the agreement flags, so a recorded ruling
                        // always takes over the screen whatever the parties answered.
                        if(!dispute!!.get("arbitrator_findings").equals(null)){

                            li_finalruling_info?.show()
                            add_ruling?.hide()
                            iv_add_ruling?.hide()
                            tv_finaltext?.hide()

                            val findingsObj=dispute.getJSONObject("arbitrator_findings")
                            val ruling=findingsObj?.getString("ruling")
                            val ruling_explanation=findingsObj?.getString("rulingExplanation")
                            // Read as a double, so an amount of 1500 with currency "USD" is shown
                            // as "1500.0 USD".
                            val amount=findingsObj?.getDouble("amount")
                            val currency=findingsObj?.getString("currency")
                            // findingsObj.get returns JSONObject.NULL rather than Kotlin
                            // null for a JSON null, so this test passes and getString then yields
                            // the text "null" for dateConvert.
                            var created_at=if(findingsObj?.get("created_at")!=null){findingsObj?.getString("created_at")}else{null}
                            var favourof_company_name:String?=null
                            // favourof_company_name stays null when inFavourOf is JSON null, and
                            // toString below then shows the text "null".
                            if(!findingsObj!!.get("inFavourOf").equals(null)) {
                                val favorOf_obj=findingsObj.getJSONObject("inFavourOf")
                                favourof_company_name = favorOf_obj?.getString("name")

                            }

                            tv_ruling?.text= ruling.toString()

                            tv_compensationpayment?.text=amount.toString()+" " + currency.toString()

                            val dateConverted=StaticFunctions.dateConvert(created_at)
                            tv_compensationfavourof?.text=favourof_company_name.toString()
                            tv_compensationdate?.text=dateConverted
                            this.ruling_explanation?.text=ruling_explanation.toString()
                            add_ruling?.hide()
                            iv_add_ruling?.hide()
                            li_finalruling_info?.show()
                            // tv_finaltext was hidden above, so this text is set but not seen in
                            // this state.
                            tv_finaltext?.text=getString(R.string.no_ruling_yet)

                        }
                        else{

                            // Only the first damage item decides mutual agreement; an empty
                            // claim_array falls through to the arbitrator check.
                            if(claim_array!!.getOrNull(0)?.claimentResponse==true && claim_array!!.getOrNull(0)?.defenderResponse==true){
                                add_ruling?.show()
                                iv_add_ruling?.hide()
                                tv_finaltext?.text=getString(R.string.msg_both_parties_mutually_agree)
                                li_finalruling_info?.hide()
                            }
                            else
                            {
                                // Only the employee whose id equals the activity's arbitrator_ID
                                // gets the add button; everyone else sees the no-ruling message.
                                if(DisputeResolutionActivity.arbitrator_ID==myEmployId){
                                    add_ruling?.show()
                                    iv_add_ruling?.show()
                                    tv_finaltext?.hide()
                                    li_finalruling_info?.hide()
                                }
                                else{
                                    add_ruling?.show()
                                    iv_add_ruling?.hide()
                                    tv_finaltext?.text=getString(R.string.no_ruling_yet)
                                    li_finalruling_info?.hide()
                                }

                            }

                        }
                    }else{
                        // A reply with a dispute type but no dispute object shows the same
                        // no-ruling state as the branch below.
                        add_ruling?.show()
                        iv_add_ruling?.hide()
                        tv_finaltext?.text=getString(R.string.no_ruling_yet)
                        li_finalruling_info?.hide()
                    }

                }
                else{
                    // A null dispute type means no arbitration is underway, so the add button
                    // stays hidden.
                    add_ruling?.show()
                    iv_add_ruling?.hide()
                    tv_finaltext?.text=getString(R.string.no_ruling_yet)
                    li_finalruling_info?.hide()

                }

             }

        }catch (e:Exception){
            // Any JSON error keeps whatever view state the last successful reply set; only the
            // progress view changes.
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
       // The view state stays as it was; showErrorBody, inherited from BaseFragment, reports the
       // Volley error.
       liProgress?.hide()
        showErrorBody(error)
    }

    }
