/*
 * Edits the insurance details of a contract. onCreate converts the parcelled MDInsuranceContract's
 * data to a JSONObject through Gson and binds six text fields and two spinners to its keys. It
 * pre-fills them only when `filled_as` is set. save requires every text field, then builds
 * `insurance_details` from the fields, the spinner choices and the original `id` and `contract`,
 * and sends it as a PUT. Success sets the shared isInsuranceUpdate flag and closes the screen; an
 * error hides progress and shows the error body.
 */
package com.tech.hailu.activities.contractactivities.commentabs.insurance

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.mdInsuranceContract.MDInsuranceContract
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import org.json.JSONObject

class EditInsuranceActivity : BaseActivity(), Communicator.IVolleResult {
    private var volleyService: VolleyService? = null
    /**
     * The server's view of the contract, read in onCreate and read again by save for `id`,
     * `contract` and `filled_as`.
     */
    private var data = JSONObject()
    /**
     * Pairs each JSON key with its EditText in a fixed order; that order drives both pre-filling
     * and the field-by-field check in save.
     */
    private var fields = listOf<Pair<String, EditText>>()
    private var spPaidBy: Spinner? = null
    private var spPaymentStatus: Spinner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_insurance)
        volleyService = VolleyService(this, this)
        val model: MDInsuranceContract? = intent.getParcelableExtra("mdInsuranceContract")
        // The `mdInsuranceContract` extra is required; !! throws if it is absent. Round-tripping
        // through Gson makes the data readable by its JSON keys.
        data = JSONObject(Gson().toJson(model!!.data))
        fields = listOf("company" to R.id.etCompanyName, "policy_num" to R.id.etPolicyNo, "type_of_risk_coverage" to R.id.etRiskType,
            "amount_insured" to R.id.etAmountInsured, "premium_amount" to R.id.etPremiumAmount, "currency" to R.id.et_currency)
            .map { it.first to findViewById<EditText>(it.second) }
        spPaidBy = findViewById(R.id.spPaidBy)
        spPaymentStatus = findViewById(R.id.spPaymentStatus)
        // Spinner options are always these two entries, my network first, so an index maps
        // directly to a network.
        val payers = listOf(data.optString("my_network_name"), data.optString("other_network_name"))
        val statuses = listOf("Paid", "Unpaid")
        spPaidBy!!.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, payers)
        spPaymentStatus!!.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, statuses)
        // A record counts as already filled only when `filled_as` is present; otherwise the form
        // starts blank with both spinners on their first option.
        if (!data.isNull("filled_as")) {
            fields.forEach { (key, editText) -> if (!data.isNull(key)) editText.setText(data.getString(key)) }
            // indexOf gives -1 for a payer matching neither name, and coerceAtLeast turns that
            // into 0, the first network.
            spPaidBy!!.setSelection(payers.indexOf(data.optString("insurance_paid_by")).coerceAtLeast(0))
            // Matching ignores case, so `paid` selects `Paid` (index 0) and `UNPAID` selects
            // `Unpaid` (index 1); anything else falls back to 0.
            spPaymentStatus!!.setSelection(statuses.indexOfFirst { it.equals(data.optString("insurance_status"), true) }.coerceAtLeast(0))
        }
        findViewById<EditText>(R.id.et_currency).setOnClickListener { CurrecnyPickerDialog(this, "currency", it as EditText).showDialog() }
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.btnSave).setOnClickListener { save() }
    }

    private fun save() {
        val insuranceObj = JSONObject()
        for ((key, editText) in fields) {
            // Stops at the first blank field and marks only that one; later fields are not checked
            // and no request is sent.
            if (editText.text.isBlank()) {
                editText.error = getString(R.string.please_add)
                return
            }
            insuranceObj.put(key, editText.text.toString().trim())
        }
        insuranceObj.put("id", data.opt("id"))
        insuranceObj.put("contract", data.opt("contract"))
        // Sends the chosen labels themselves, the network name and `Paid` or `Unpaid`, not their
        // positions.
        insuranceObj.put("insurance_paid_by", spPaidBy!!.selectedItem)
        insuranceObj.put("insurance_status", spPaymentStatus!!.selectedItem)
        // A record without `filled_as` is saved as `manual`; an existing value is sent back
        // unchanged.
        insuranceObj.put("filled_as", if (data.isNull("filled_as")) "manual" else data.getString("filled_as"))
        findViewById<View>(R.id.liProgress).show()
        volleyService!!.putDataVolley(RequestType.JsonObjectRequest, Urls.updateInsuranceContactUrl,
            JSONObject().put("insurance_details", insuranceObj), getStringFromLoginPref(this, "token")!!)
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        // Sets the shared companion flag before closing; nothing in this class resets it to false.
        isInsuranceUpdate = true
        finish()
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        findViewById<View>(R.id.liProgress).hide()
        showErrorBody(error)
    }

    companion object {
        var isInsuranceUpdate: Boolean? = false
    }
}
