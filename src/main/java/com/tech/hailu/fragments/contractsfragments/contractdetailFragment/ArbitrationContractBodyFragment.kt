/*
 * Loads one arbitration contract from the server and fills a detail screen with it. onCreateView
 * treats the host as a ContractRoomActivity and runs init, which creates the token and
 * VolleyService, binds views, reads the contract, sender and receiver ids from the arguments and
 * labels the trade as sent or received. It then sends a GET request if the network is up.
 * VolleyService calls back into notifySuccess, which parses the quotation and both parties, fills
 * the views through bindData and reports the other party's company to the host. notifyError only
 * swaps the progress view out and shows the error.
 */
package com.tech.hailu.fragments.contractsfragments.contractdetailFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.networkscreen.NetworkHomeActivity
import com.tech.hailu.adapters.AdapterArbitrationQuotationBody
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.BidInfoModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONObject

// ArbitrationContractBodyFragment مربوط به اطلاعات اصلی قرارداد داوری
class ArbitrationContractBodyFragment : BaseFragment(), Communicator.IVolleResult {

    var tv_remarks: ExpandableTextView? = null
    var tv_ref_no_header: TextView? = null
    var tv_ref_no: TextView? = null
    var tv_industryType: TextView? = null
    var tv_publishDate: TextView? = null
    var tv_validDate: TextView? = null
    /**
     * Set by notifySuccess just before bindData runs, because bindData reads this field for the
     * reference views instead of taking it as a parameter.
     */
    var reference_no: String? = null
    var rv_Arbitration: RecyclerView? = null
    var li_counter_party: LinearLayout? = null
    var volleyService: VolleyService? = null
    var token: String? = null

    var counter_party_profile: ImageView? = null
    var contractId: Int? = null
    var senderId: Int? = null
    var receiverId: Int? = null
    /**
     * Starts at 0, and dataFromBundle replaces it with the "myEmployId" login preference. The
     * sent/received label and the choice of which party's company goes to the host both compare it
     * with a sender id.
     */
    var myEmployeeId: Int? = 0
    val trade: String? = null
    var tradetype: String? = null

    var btnBack: ImageButton? = null
    var companyProfileInterface: Communicator.CompanyProfileData? = null

    var liContactArbitrationProgress: View? = null
    var sv_arbitrationBody: ScrollView? = null

    /**
     * Created empty in createObjects, and notifySuccess only appends to it. If a second success
     * response arrived, its charges would be added after the first ones.
     */
    var bidInfoArray: ArrayList<BidInfoModel>? = null

    var tv_networkNameCP: TextView? = null
    var tv_emailCP: TextView? = null
    var tv_addressCP: TextView? = null
    var tv_nameCP: TextView? = null
    var tv_numCP: TextView? = null
    /**
     * Holds the counter party's id from the response, and the counter-party click listener passes
     * it to NetworkHomeActivity.
     */
    var counterparty_ID: Int? = null
    var trade_type: TextView?=null
    var tvtrade: TextView?=null
    var payment_terms: String? =null
    var tv_international: TextView? = null

    var tv_natureDepute: TextView?=null

    var tradestatus: TextView?=null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_arbitration_contract_body,container,false)
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // ContractRoomActivity. The callback to the host later relies on that activity.
        companyProfileInterface =  this.requireContext() as ContractRoomActivity
        init(view)
        click()
        return view
    }



    private fun createObjects() {
        bidInfoArray = ArrayList()
        // volleyReq unwraps this with !!, so a missing token preference throws when the request is
        // built.
        token = getStringFromLoginPref(requireActivity(), requireContext(), "token")
        // Passing this as the callback is what routes responses to notifySuccess and notifyError.
        volleyService = VolleyService(this, requireContext())
    }

    private fun init(view:View) {
        // The order matters: volleyReq needs the service and token from createObjects, and the
        // label check and the URL need the ids from dataFromBundle.
        createObjects()
        bindViews(view)
        dataFromBundle()
        // Both sides are Int?, so they compare by value. For example, myEmployeeId 12 and senderId
        // 12 show CONTRACT_IS_SENT, while any other sender shows CONTRACT_IS_RECIEVED.
        if (myEmployeeId == senderId) {
            tradestatus?.text = Constants.CONTRACT_IS_SENT
        } else {
            tradestatus?.text = Constants.CONTRACT_IS_RECIEVED
        }

        // When offline, only a toast is shown and no request is made. hideProgress is called only
        // from the two Volley callbacks, so the progress view stays up.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            volleyReq()
        } else {
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun dataFromBundle() {
        // requireArguments throws if the fragment has no arguments, and Bundle.getInt returns 0
        // for a missing key, so an absent id becomes 0 in the URL.
        contractId = requireArguments().getInt(Constants.CONTRACT_ID)
        senderId = requireArguments().getInt(Constants.SENDER_ID)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID)
        myEmployeeId =getIntFromLoginPref(requireActivity(), requireActivity(), "myEmployId")

    }

    private fun volleyReq() {
        if (volleyService != null) {
            // The path is built from the three ids, each followed by a slash. For example,
            // contract 5, sender 7 and receiver 9 give contratDetailsUrl + "5/7/9/".
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.contratDetailsUrl + contractId + "/" + senderId + "/" + receiverId + "/",
                token!!
            )
        }
    }

    private fun hideProgress() {
        // Shows the content and hides the loader. It is called after both success and error.
        sv_arbitrationBody?.show()
        liContactArbitrationProgress?.hide()
    }

    private fun setAdapter(listData: ArrayList<BidInfoModel>?) {
        // A new layout manager and adapter are attached on every call, so the list always shows
        // the listData passed in.
        val layoutManager = LinearLayoutManager(context)
        val adapter =
            AdapterArbitrationQuotationBody(listData)
        rv_Arbitration?.layoutManager = layoutManager
        rv_Arbitration?.adapter = adapter
    }

    private fun bindViews(view: View) {
        rv_Arbitration = view.findViewById(R.id.rv_Arbitration)
        li_counter_party = view.findViewById(R.id.li_counter_party)
        counter_party_profile = view.findViewById(R.id.counter_party_profile)
        btnBack = view.findViewById(R.id.btnBack)
        sv_arbitrationBody = view.findViewById(R.id.sv_arbitrationBody)
        liContactArbitrationProgress = view.findViewById(R.id.liContactArbitrationProgress)
        tv_remarks = view.findViewById(R.id.tv_remarks)
        tv_ref_no = view.findViewById(R.id.tv_ref_no)
        tv_industryType = view.findViewById(R.id.tv_industryType)
        tv_publishDate = view.findViewById(R.id.tv_publishDate)
        tv_validDate = view.findViewById(R.id.tv_validDate)
        tv_ref_no_header = view.findViewById(R.id.tv_ref_no)
        tv_natureDepute = view.findViewById(R.id.tv_natureDepute)
        tv_networkNameCP = view.findViewById(R.id.tv_networkNameCP)
        tv_emailCP = view.findViewById(R.id.tv_emailCP)
        tv_addressCP = view.findViewById(R.id.tv_addressCP)
        tv_nameCP = view.findViewById(R.id.tv_nameCP)
        tv_numCP = view.findViewById(R.id.tv_numCP)
        trade_type= view.findViewById(R.id.tv_trade_type)
        tradestatus = view.findViewById(R.id.trade_status)
        tvtrade = view.findViewById(R.id.tv_trade)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        // Only responses whose URL contains the contract details path are parsed. Any other URL is
        // ignored and the progress view stays as it is.
        if (url.contains(Urls.contratDetailsUrl)) {
            try {
                val jsonObject = JSONObject(response)
                val j_detail = jsonObject.getJSONObject("detail")
                val jQuotation = j_detail.getJSONObject("quotation")
                val tr_id = jQuotation.getInt("id")
                reference_no = jQuotation.getString("reference_no")
                val tradeType = jQuotation.getString("trade_type")
                val industryTypeObj = jQuotation.getJSONObject("industry_type")
                val industryName = industryTypeObj.getString("industry_type")
                payment_terms= jQuotation.getString("payment_terms")
                // On Android, org.json's getString returns the text "null" for a JSON null, so
                // that text and an empty value both show the "-----" placeholder.
                if (payment_terms=="null" || payment_terms!!.isEmpty()||payment_terms=="null" || payment_terms.isNullOrEmpty()){
                    view!!.findViewById<ExpandableTextView>(R.id.tv_payment_info)?.text="-----"
                }else{
                    view!!.findViewById<ExpandableTextView>(R.id.tv_payment_info)?.text=payment_terms
                }

                view!!.findViewById<TextView>(R.id.tv_trade_type)?.text=tradeType
                view!!.findViewById<TextView>(R.id.tv_trade)?.text=industryName

                val remarks = jQuotation.getString("remarks")

                // getJSONObject throws if individual_arbitration is missing or null. Parsing then
                // jumps to the catch, and none of the fields below are bound.
                val iArbitrationData = jQuotation.getJSONObject("individual_arbitration")
                val natrueOfDispute = iArbitrationData.getString("natrueOfDispute")
                val networkCP = iArbitrationData.getString("networkName")
                val emailCP = iArbitrationData.getString("email")
                val addressCP = iArbitrationData.getString("address")
                val keyPersonCP = iArbitrationData.getString("keyPerson")
                val phoneCP = iArbitrationData.getString("phone")
                // isNull is true both when the key is absent and when it holds JSON null, so
                // counterparty_ID stays unchanged for a contract without a counter party.
                if (!iArbitrationData.isNull("counterParty")) {
                    val jCPParty = iArbitrationData.getJSONObject("counterParty")
                    counterparty_ID = jCPParty.getInt("id")
                }
                val jBidInfo = iArbitrationData.getJSONArray("individual_arbitration_additional_charges")
                // isNull(0) is true for an empty array, which skips the loop. Otherwise every
                // element becomes one list row.
                if (jBidInfo.isNull(0)) {
                } else {
                    for (i in 0 until jBidInfo.length()) {
                        val bidinfoModel = BidInfoModel()
                        val jBidinfo = jBidInfo.getJSONObject(i)
                        val nameInfo = jBidinfo.getString("charges_for")
                        val currencyInfo = jBidinfo.getString("currency")
                        // The amount is read as an int and joined with the currency. For example,
                        // value 150 and currency "EUR" give "150 EUR", which is stored in the
                        // model's currency field, while charges_for goes into name.
                        val valueInfo = jBidinfo.getInt("value").toString() + " " + currencyInfo
                        bidinfoModel.name = nameInfo
                        bidinfoModel.currency = valueInfo
                        bidInfoArray!!.add(bidinfoModel)
                    }
                }

                val jindustryType = jQuotation.getJSONObject("industry_type")
                val industryType = jindustryType.getString("industry_type")

                val createdAt = jQuotation.getString("created_at")
                // The !! on the converted dates in the bindData call throws if dateConvert returns
                // null. The catch then skips binding and the party handling.
                val publishDate = StaticFunctions.dateConvert(createdAt)
                val validDate = jQuotation.getString("valid_till")
                val valiDate = StaticFunctions.dateConvert(validDate)
                bindData(
                    publishDate!!,
                    valiDate!!,
                    industryType,
                    phoneCP,
                    keyPersonCP,
                    addressCP,
                    emailCP,
                    networkCP,
                    natrueOfDispute,
                    remarks,
                    bidInfoArray
                )

                // Jsenders Company
                val jsender = j_detail.getJSONObject("sender")
                val senderEmployId = jsender.getInt("id")
                val jSenderCompany = jsender.getJSONObject("company")
                val senderCompanyName = jSenderCompany.getString("name")
                var senderImagePath: String? = null
                // get throws if the key is absent, and JSONObject.NULL.equals(null) is true, so a
                // JSON null leaves the image path null and empty city, state or country leave "".
                if (!jSenderCompany["imagePath"].equals(null)) {
                    senderImagePath = jSenderCompany.getString("imagePath")
                }
                var senderCity = ""
                if (!jSenderCompany["city"].equals(null)) {
                    senderCity = jSenderCompany.getString("city")
                }

                var senderState = ""
                if (!jSenderCompany["state_province"].equals(null)) {
                    senderState = jSenderCompany.getString("state_province")
                }
                var senderCountry = ""
                if (!jSenderCompany["country"].equals(null)) {
                    senderCountry = jSenderCompany.getString("country")
                }

                // Jsender Employ
                val jSenderUser = jsender.getJSONObject("user")
                val jSenderUserName = jSenderUser.getJSONObject("user")
                jSenderUserName.getString("first_name")
                jSenderUserName.getString("last_name")

                var senderImgUrl: String? = null
                if (!jSenderUser["imgUrl"].equals(null)) {
                    // imgUrl is expected to be an object with an imagePath key when it is not
                    // null.
                    senderImgUrl = jSenderUser.getJSONObject("imgUrl").getString("imagePath")
                }

                //Jreceiver Company
                val jReceiver = j_detail.getJSONObject("receiver")
                val receiverEmployId = jReceiver.getInt("id")
                val jReceiverCompany = jReceiver.getJSONObject("company")
                val receiverCompanyName = jReceiverCompany.getString("name")

                var receiverImagePath: String? = null
                if (!jReceiverCompany["imagePath"].equals(null)) {
                    receiverImagePath = jReceiverCompany.getString("imagePath")
                }
                var receiverCity = ""
                if (!jReceiverCompany["city"].equals(null)) {
                    receiverCity = jReceiverCompany.getString("city")
                }
                var receiverState = ""
                if (!jReceiverCompany["state_province"].equals(null)) {
                    receiverState = jReceiverCompany.getString("state_province")
                }
                var receiverCountry = ""
                if (!jReceiverCompany["country"].equals(null)) {
                    receiverCountry = jReceiverCompany.getString("country")
                }

                //Jreceiver Employ
                val jReceiverUser = jReceiver.getJSONObject("user")
                val jReceiverUserName = jReceiverUser.getJSONObject("user")
                jReceiverUserName.getString("first_name")
                jReceiverUserName.getString("last_name")

                var receiverImgUrl: String? = null
                if (!jReceiverUser["imgUrl"].equals(null)) {
                    receiverImgUrl = jReceiverUser.getJSONObject("imgUrl").getString("imagePath")
                }

                // show the other party's company in the contract room
                if (myEmployeeId == null || !myEmployeeId!!.equals(senderEmployId)) {
                    companyProfileInterface!!.setCompanyData(
                        senderCompanyName!!,
                        senderImagePath ?: "",tr_id
                    )
                } else {
                    companyProfileInterface!!.setCompanyData(
                        receiverCompanyName!!,
                        receiverImagePath ?: "",tr_id
                    )
                }

            } catch (e: Exception) {
            }
            // Runs after the try/catch, so the content replaces the loader whether or not parsing
            // completed.
            hideProgress()



        }
    }

    private fun bindData(
        publishDate: String,
        validDate: String,
        industryType: String,
        phoneCP: String,
        keyPersonCP: String,
        addressCP: String,
        emailCP: String,
        networkNameCP: String,
        natrueOfDispute:String,
        remarks: String,
        listData: ArrayList<BidInfoModel>?,
    ) {


        // The "null" text check covers org.json turning a JSON null into the string "null"; that
        // case and an empty value show the placeholder.
        if (remarks=="null" || remarks.isEmpty() || remarks.isNullOrEmpty()){
            tv_remarks?.text="-----"
        }else{
            tv_remarks?.text=remarks
        }

        tv_ref_no?.text = reference_no
        tv_ref_no_header?.text = reference_no
        tv_publishDate?.text = publishDate
        tv_validDate?.text = validDate
        tv_industryType?.text = industryType
        tv_numCP?.text = phoneCP
        tv_nameCP?.text = keyPersonCP.toString()
        tv_addressCP?.text = addressCP
        tv_emailCP?.text = emailCP
        tv_networkNameCP?.text = networkNameCP

        // The adapter is set in both branches, so the charges list appears whether or not a nature
        // of dispute is present.
        if (natrueOfDispute=="null" || natrueOfDispute.isEmpty() || natrueOfDispute.isNullOrEmpty()){
            tv_natureDepute?.text="-----"
            setAdapter(listData)
        }else{
            tv_natureDepute?.text=natrueOfDispute
            setAdapter(listData)
        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // A failed request also reveals the content area, which still holds only the values bound
        // before the error, if any.
        hideProgress()
        showErrorBody(error)
    }

    fun click() {
        // counterparty_ID is only set once a parse finds a counter party. A tap before that, or
        // on a contract without one, passes a null extra.
        li_counter_party?.setOnClickListener {
            // The value is put into the intent when the click happens, so it is whatever the last
            // parsed response set.
            val intent = Intent(context, NetworkHomeActivity::class.java)
            intent.putExtra("employeeId", counterparty_ID)
            startActivity(intent)
        }
    }


}
