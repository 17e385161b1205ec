/*
 * Shows a contract's beneficiary bank details and lets the user edit and save them. onCreateView
 * inflates the layout and runs init, which binds views, reads the MDBankInformation model from the
 * arguments, builds the Volley service and token, and wires clicks. The read-only card then shows
 * either the saved values or "- -" placeholders. The edit icon swaps in the edit card, and save
 * validates the six fields and posts them to the update URL. When that request succeeds, the
 * hosting BankInformationTabsActivity refetches the data and the read-only card returns.
 */
package com.tech.hailu.fragments.contractsfragments.bankInformationFragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.commentabs.paymentInfo.bankinformation.BankInformationTabsActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdbankinfo.MDBankInformation
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import org.json.JSONArray
import org.json.JSONObject

/**
 * Receives Volley callbacks through Communicator.IVolleResult, and its requests pass this fragment
 * to VolleyService as the listener.
 */
class BeneficiaryFragment : BaseFragment(), Communicator.IVolleResult {
    lateinit var fragmentView: View
    var etBankName: AppCompatEditText? = null
    var etAddress: AppCompatEditText? = null
    var etAccountNo: AppCompatEditText? = null
    var etAccountTitle: AppCompatEditText? = null
    var etSwiftCode: AppCompatEditText? = null
    var etIbanNo: AppCompatEditText? = null

    var tvBankName: TextView? = null
    var tvAddress: TextView? = null
    var tvAccount: TextView? = null
    var tvAccountTitle: TextView? = null
    var tvSwiftCode: TextView? = null
    var tvIBANNo: TextView? = null
    var ivEdit: ImageView? = null
    var btnSave: ImageView? = null
    var cardEditData: CardView? = null
    var cardShowData: CardView? = null
    var token: String? = null
    var volleyService: VolleyService? = null
    var mdBankInformation: MDBankInformation? = null
    /**
     * Kept across saves, so a second save overwrites the same keys in this one object instead of
     * building a new one.
     */
    var beneficiaryObj: JSONObject = JSONObject()
    /**
     * Taken from the model's contract field; it forms the update URL and is used to recognise that
     * URL in the callbacks.
     */
    var contractId: Int? = null


    /**
     * These overloads only forward to BaseFragment; this class handles just the JSONObject success
     * callback and notifyError.
     */
    override fun notifyPdfSuccess(bs: ByteArray?, url: String) {
        super.notifyPdfSuccess(bs, url)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, statusCode: Int?) {
        super.notifySuccess(requestType, response, url, statusCode)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, statusCode: Int?, requestTag: String) {
        super.notifySuccess(requestType, response, url, statusCode, requestTag)
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONArray?, url: String, statusCode: Int?) {
        super.notifySuccess(requestType, response, url, statusCode)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_beneficiary, container, false)
        // Any exception from init is caught and dropped, so the inflated view is still returned
        // even if setup stopped partway.
        try {
            init()
        } catch (e: Exception) {
        }
        return fragmentView
    }

    private fun init() {
        bindViews()
        // Order matters: the model must be read before createObj, which takes contractId from it,
        // and before the null check below.
        getDataFromBundle()
        createObj()
        clicks()
        // Both branches show the read-only card; the only difference is real values versus
        // placeholders.
        if (mdBankInformation!!.benificaryBank != null) {
            cardShowData?.show()
            cardEditData?.hide()
            populateData()
        } else {
            setEmptyText()
            cardShowData?.show()
            cardEditData?.hide()
        }
        // Runs last, so edit-icon visibility is decided after the cards are set.
        conditions()
    }

    private fun conditions() {
        // The edit icon is shown only when this flag on ContractRoomActivity is true; the !!
        // throws if it is null.
        if (ContractRoomActivity.CMC!!) {
            ivEdit?.show()
        } else {
            ivEdit?.hide()
        }
    }

    private fun createObj() {
        volleyService = VolleyService(this, context!!)
        token = context!!.getStringFromLoginPref(context!!, "token")
        contractId = mdBankInformation!!.contract
    }

    private fun clicks() {
        ivEdit?.setOnClickListener {
            // Closes the keyboard before the read-only card is swapped for the edit card.
            hideKeyBoard(fragmentView, context!!)
            cardShowData?.hide()
            cardEditData?.show()
            // Prefill happens only when saved beneficiary data exists; otherwise the edit fields
            // keep whatever they already hold.
            if (mdBankInformation!!.benificaryBank != null) {
                loadData()
            }
        }
        btnSave?.setOnClickListener {
            hitBankInfoApi()
        }
    }

    fun hitBankInfoApi() {
        // Without a network the request is skipped and a short toast is shown instead.
        if (StaticFunctions.isNetworkAvailable(context!!)) {
            val requestObj = JSONObject()

            // The checks run in field order and return at the first empty field. For example, if
            // the bank name is filled but the address is empty, only the address gets the "Empty"
            // error and nothing is sent.
            if (etBankName?.text!!.isEmpty()) {
                etBankName?.error = "Empty"
                return
            }
            if (etAddress?.text!!.isEmpty()) {
                etAddress?.error = "Empty"
                return
            }
            if (etAccountNo?.text!!.isEmpty()) {
                etAccountNo?.error = "Empty"
                return
            }
            if (etAccountTitle?.text!!.isEmpty()) {
                etAccountTitle?.error = "Empty"
                return
            }
            if (etSwiftCode?.text!!.isEmpty()) {
                etSwiftCode?.error = "Empty"
                return
            }
            if (etIbanNo?.text!!.isEmpty()) {
                etIbanNo?.error = "Empty"
                return
            }
            // Reached only when all six fields are non-empty; each field's current text goes under
            // its own key.
            beneficiaryObj.put("bankName", etBankName?.text)
            beneficiaryObj.put("address", etAddress?.text)
            beneficiaryObj.put("account_num", etAccountNo?.text)
            beneficiaryObj.put("account_title", etAccountTitle?.text)
            beneficiaryObj.put("swiftcode", etSwiftCode?.text)
            beneficiaryObj.put("iban", etIbanNo?.text)
            beneficiaryObj.put("files", "")
            // The server receives the fields nested under a "beneficiary" key rather than at the
            // top level.
            requestObj.put("beneficiary", beneficiaryObj)
            // With contractId 42 the URL is beneficiaryUpdateUrl followed by "42/". The callbacks
            // compare the same string to pick out this request.
            volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.beneficiaryUpdateUrl + contractId + "/", requestObj, token!!)
            Log.d("urlinsurance", Urls.beneficiaryUpdateUrl + contractId + "/")
            Log.d("beneficiaryObj", requestObj.toString())
        } else
            Toast.makeText(context, resources.getString(R.string.internet), Toast.LENGTH_SHORT).show()
    }

    /**
     * Reacts only to the update URL; the host cast throws if the context is not a
     * BankInformationTabsActivity, and the catch swallows that.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, statusCode: Int?) {
        try {
            // Sets the host's position to 0 and reloads the bank info through the host, then
            // switches back to the read-only card.
            if (url == Urls.beneficiaryUpdateUrl + contractId + "/") {
                (context as BankInformationTabsActivity).position = 0
                (context as BankInformationTabsActivity).hitBankInfoApi()
                cardShowData?.show()
                cardEditData?.hide()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Errors from other URLs are ignored; update errors are passed to showErrorBody.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, statusCode: Int?) {
        try {
            if (url == Urls.beneficiaryUpdateUrl + contractId + "/") {
                showErrorBody(error)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Copies the saved beneficiary values into the edit fields; the !! on benificaryBank relies on
     * the caller's null check.
     */
    private fun loadData() {
        etBankName?.setText(mdBankInformation!!.benificaryBank!!.bankName)
        etAddress?.setText(mdBankInformation!!.benificaryBank!!.address)
        etAccountNo?.setText(mdBankInformation!!.benificaryBank!!.account_num)
        etAccountTitle?.setText(mdBankInformation!!.benificaryBank!!.account_title)
        etSwiftCode?.setText(mdBankInformation!!.benificaryBank!!.swiftcode)
        etIbanNo?.setText(mdBankInformation!!.benificaryBank!!.iban)
    }

    /**
     * Fills every read-only field with "- -" in headingColor when no beneficiary data exists.
     */
    private fun setEmptyText() {
        tvBankName?.text = "- -"
        tvBankName?.setTextColor(resources.getColor(R.color.headingColor))
        tvAddress?.text = "- -"
        tvAddress?.setTextColor(resources.getColor(R.color.headingColor))
        tvAccount?.text = "- -"
        tvAccount?.setTextColor(resources.getColor(R.color.headingColor))
        tvAccountTitle?.text = "- -"
        tvAccountTitle?.setTextColor(resources.getColor(R.color.headingColor))
        tvSwiftCode?.text = "- -"
        tvSwiftCode?.setTextColor(resources.getColor(R.color.headingColor))
        tvIBANNo?.text = "- -"
        tvIBANNo?.setTextColor(resources.getColor(R.color.headingColor))
    }

    /**
     * Must run before any other setup step, since every later method uses these view fields.
     */
    private fun bindViews() {
        btnSave = fragmentView.findViewById(R.id.btnSave)
        etIbanNo = fragmentView.findViewById(R.id.etIbanNo)
        etSwiftCode = fragmentView.findViewById(R.id.etSwiftCode)
        etAccountTitle = fragmentView.findViewById(R.id.etAccountTitle)
        etAccountNo = fragmentView.findViewById(R.id.etAccountNo)
        etAddress = fragmentView.findViewById(R.id.etAddress)
        etBankName = fragmentView.findViewById(R.id.etBankName)
        ivEdit = fragmentView.findViewById(R.id.ivEdit)
        cardEditData = fragmentView.findViewById(R.id.cardEditData)
        cardShowData = fragmentView.findViewById(R.id.cardShowData)
        tvBankName = fragmentView.findViewById(R.id.tvBankName)
        tvAddress = fragmentView.findViewById(R.id.tvAddress)
        tvAccount = fragmentView.findViewById(R.id.tvAccount)
        tvAccountTitle = fragmentView.findViewById(R.id.tvAccountTitle)
        tvSwiftCode = fragmentView.findViewById(R.id.tvSwiftCode)
        tvIBANNo = fragmentView.findViewById(R.id.tvIBANNo)
    }

    /**
     * Fills the read-only text views from the saved beneficiary; it is called only when
     * benificaryBank is not null.
     */
    private fun populateData() {
        tvBankName?.text = mdBankInformation!!.benificaryBank!!.bankName
        tvAddress?.text = mdBankInformation!!.benificaryBank!!.address
        tvAccount?.text = mdBankInformation!!.benificaryBank!!.account_num
        tvAccountTitle?.text = mdBankInformation!!.benificaryBank!!.account_title
        tvSwiftCode?.text = mdBankInformation!!.benificaryBank!!.swiftcode
        tvIBANNo?.text = mdBankInformation!!.benificaryBank!!.iban
    }

    /**
     * requireArguments throws if the fragment has no arguments, and the model is read under
     * Constants.MODEL.
     */
    private fun getDataFromBundle() {
        mdBankInformation = requireArguments().getParcelable(Constants.MODEL)
    }
}
