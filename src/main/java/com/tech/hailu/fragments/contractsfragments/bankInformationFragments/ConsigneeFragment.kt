/*
 * Shows and edits a contract's consignee bank details. When the view is created, it binds the
 * views, reads an MDBankInformation parcel from the arguments, builds the Volley service and login
 * token, and wires the clicks. It then shows a read-only card, filled from consigneeBank or with
 * placeholders. The edit icon, shown only when ContractRoomActivity.CMC is true, swaps in the edit
 * card. Save checks all six fields and posts them under a "consignee" key to consigneeUpdateUrl
 * plus the contract id. Replies arrive in notifySuccess or notifyError, which match on that same
 * URL string; on success the host tab activity is asked to reload.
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
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import org.json.JSONArray
import org.json.JSONObject

class ConsigneeFragment : BaseFragment(), Communicator.IVolleResult {

    lateinit var fragmentView: View
    var mdBankInformation: MDBankInformation? = null
    var btnSave: ImageView? = null
    var ivEdit: ImageView? = null

    var cardEditData: CardView? = null
    var cardShowData: CardView? = null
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
    var tvIBANNo: TextView? = null
    var tvSwiftCode: TextView? = null

    var volleyService: VolleyService? = null
    var token: String? = null
    var contractId: Int? = null
    /**
     * Kept as a field and reused for every save; each save puts the same seven keys again, so a
     * later save replaces the earlier values instead of adding to them.
     */
    var beneficiaryObj = JSONObject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentView = inflater.inflate(R.layout.fragment_consignee, container, false)
        // Anything thrown during init is caught here, and the view is still returned, holding
        // whatever state the completed steps set up. For example, an args parcel without the model
        // makes mdBankInformation!! throw.
        try {
            init()

        } catch (e: Exception) {

        }
        return fragmentView
    }

    /**
     * Order matters: views must be bound before any are touched, and the bundle must be read
     * before createObj, which takes the contract id from mdBankInformation.
     */
    private fun init() {
        bindViews()
        getDataFromBundle()
        createObj()
        clicks()
        // Both branches show the read-only card and hide the edit card; they differ only in
        // whether real values or "- -" placeholders fill it.
        if (mdBankInformation!!.consigneeBank != null) {
            cardShowData?.show()
            cardEditData?.hide()
            populateData()
        } else {
            setEmptyText()
            cardShowData?.show()
            cardEditData?.hide()
        }

        // CMC is nullable; if it is null, !! throws, the catch in onCreateView takes it, and
        // ivEdit keeps the visibility set in the layout.
        if (ContractRoomActivity.CMC!!) {
            ivEdit?.show()
        } else {
            ivEdit?.hide()
        }
    }


    private fun createObj() {
        // Passing this as the listener routes Volley replies to notifySuccess and notifyError
        // below.
        volleyService = VolleyService(this, context!!)
        token = getStringFromLoginPref(context!!, context!!, "token")
        // This id becomes the URL suffix; for example, contract 15 gives consigneeUpdateUrl +
        // "15/".
        contractId = mdBankInformation!!.contract

    }

    private fun clicks() {
        ivEdit?.setOnClickListener {
            hideKeyBoard(fragmentView,context!!)
            cardShowData?.hide()
            cardEditData?.show()
            // Fields are prefilled only when saved data exists; otherwise they keep whatever they
            // held before.
            if (mdBankInformation!!.consigneeBank != null) {
                loadData()
            }
        }
        btnSave?.setOnClickListener {

            hitBankInfoApi()

        }
    }

    /**
     * The network check comes first; when offline, only a toast is shown and nothing is checked or
     * sent.
     */
    fun hitBankInfoApi() {
        val connected: Boolean = StaticFunctions.isNetworkAvailable(context!!)
        if (connected) {
            var obj = JSONObject()

            // Checking stops at the first empty field, so only that field gets the "Empty" error.
            // If two fields are empty, the user sees the errors one save at a time.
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

            beneficiaryObj.put("bankName", etBankName?.text)
            beneficiaryObj.put("address", etAddress?.text)
            beneficiaryObj.put("account_num", etAccountNo?.text)
            beneficiaryObj.put("account_title", etAccountTitle?.text)
            beneficiaryObj.put("swiftcode", etSwiftCode?.text)
            beneficiaryObj.put("iban", etIbanNo?.text)
            // files is always sent as an empty string.
            beneficiaryObj.put("files", "")

            // The request body is {"consignee": {bankName, address, account_num, account_title,
            // swiftcode, iban, files}}.
            obj.put("consignee", beneficiaryObj)

            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest, Urls.consigneeUpdateUrl + contractId + "/",
                obj,
                token!!
            )

            Log.d("consigneeUpdateUrl", Urls.consigneeUpdateUrl + contractId + "/")
            Log.d("beneficiaryObj", obj.toString())


        } else {
            Toast.makeText(context,resources.getString(R.string.internet),Toast.LENGTH_SHORT).show()
        }
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            // The URL is rebuilt and compared as a string, so a reply is only handled if
            // contractId is unchanged since the request. The context is cast to
            // BankInformationTabsActivity, which sets its position to 2 and reloads. A
            // ClassCastException, thrown when the fragment sits in another activity, is caught
            // silently.
            if (url == Urls.consigneeUpdateUrl + contractId + "/") {
                (context as BankInformationTabsActivity).position = 2
                (context as BankInformationTabsActivity).hitBankInfoApi()
                // populateData is not called here, so the read-only card keeps its old text until
                // it is filled again.
                cardShowData?.show()
                cardEditData?.hide()
            }


        } catch (e: Exception) {

        }
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        try {
            if (url == Urls.consigneeUpdateUrl + contractId + "/") {
                showErrorBody(error)
            }


        } catch (e: Exception) {

        }
    }

    private fun loadData() {
        // Every line unwraps consigneeBank with !!; callers invoke this only after checking that
        // it is non-null.
        etBankName?.setText(mdBankInformation!!.consigneeBank!!.bankName)
        etAddress?.setText(mdBankInformation!!.consigneeBank!!.address)
        etAccountNo?.setText(mdBankInformation!!.consigneeBank!!.account_num)
        etAccountTitle?.setText(mdBankInformation!!.consigneeBank!!.account_title)
        etSwiftCode?.setText(mdBankInformation!!.consigneeBank!!.swiftcode)
        etIbanNo?.setText(mdBankInformation!!.consigneeBank!!.iban)
    }

    private fun setEmptyText() {
        // Each text view gets a "- -" placeholder in headingColor to mark a missing value.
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

    private fun bindViews() {
        // findViewById returns null for an id missing from fragment_consignee; the safe calls
        // elsewhere then skip that view.
        btnSave = fragmentView.findViewById(R.id.btnSave)
        etIbanNo = fragmentView.findViewById(R.id.etIbanNo)
        etSwiftCode = fragmentView.findViewById(R.id.etSwiftCode)
        etAccountTitle = fragmentView.findViewById(R.id.etAccountTitle)
        etAccountNo = fragmentView.findViewById(R.id.etAccountNo)
        etAddress = fragmentView.findViewById(R.id.etAddress)
        etBankName = fragmentView.findViewById(R.id.etBankName)
        ivEdit  = fragmentView.findViewById(R.id.ivEdit)
        cardEditData  = fragmentView.findViewById(R.id.cardEditData)
        cardShowData  = fragmentView.findViewById(R.id.cardShowData)

        tvBankName = fragmentView.findViewById(R.id.tvBankName)
        tvAddress = fragmentView.findViewById(R.id.tvAddress)
        tvAccount = fragmentView.findViewById(R.id.tvAccount)
        tvAccountTitle = fragmentView.findViewById(R.id.tvAccountTitle)
        tvSwiftCode = fragmentView.findViewById(R.id.tvSwiftCode)
        tvIBANNo = fragmentView.findViewById(R.id.tvIBANNo)

    }

    private fun populateData() {
        tvBankName?.text = mdBankInformation!!.consigneeBank!!.bankName
        tvAddress?.text = mdBankInformation!!.consigneeBank!!.address
        tvAccount?.text = mdBankInformation!!.consigneeBank!!.account_num
        tvAccountTitle?.text = mdBankInformation!!.consigneeBank!!.account_title
        tvSwiftCode?.text = mdBankInformation!!.consigneeBank!!.swiftcode
        tvIBANNo?.text = mdBankInformation!!.consigneeBank!!.iban
    }

    private fun getDataFromBundle() {
        // requireArguments throws when no arguments were set. A missing MODEL key leaves this
        // null, and the !! in init then throws.
        mdBankInformation = requireArguments().getParcelable(Constants.MODEL)

    }

}
