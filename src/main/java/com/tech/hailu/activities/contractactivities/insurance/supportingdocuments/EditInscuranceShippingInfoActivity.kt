/*
 * Adds or edits the shipping information attached to an insurance contract. onCreate binds seven
 * EditTexts to Constants keys and, when a `shipping_model` extra is present, fills them from it.
 * save requires every field and adds the contract id. It then POSTs to the add URL when there is
 * no model, or PUTs to the update URL keyed by the model's docId. Success returns
 * ACTIVITY_RESULT_OK and closes; an error hides progress and shows the error body.
 */
package com.tech.hailu.activities.contractactivities.insurance.supportingdocuments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.contractinsurance.shippingdocs.SupportingDocShippingInfoModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import org.json.JSONObject

class EditInscuranceShippingInfoActivity : BaseActivity(), Communicator.IVolleResult {
    private var model: SupportingDocShippingInfoModel? = null
    private var volleyService: VolleyService? = null
    private var contractId = 0
    /**
     * Order must match the value list in onCreate, because values are assigned by position.
     */
    private var fields = listOf<Pair<String, EditText>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_insurance_shipping_info)
        model = intent.getParcelableExtra("shipping_model")
        contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)
        volleyService = VolleyService(this, this)
        fields = listOf(Constants.MEANS_OF_TRANSPORT to R.id.etMeansOfTransport, Constants.LOAD_CAPACITY to R.id.etLoadCapacity,
            Constants.POL to R.id.etPol, Constants.POD to R.id.etPod, Constants.TRANSPORT_COMPANY to R.id.etTransportCompany,
            Constants.ESTIMATED_TIME_OF_DEPARTURE to R.id.etDeparture, Constants.ESTIMATED_TIME_OF_ARRIVAL to R.id.etArrival)
            .map { it.first to findViewById<EditText>(it.second) }
        // Assigns by index: meansOfTransport goes to fields[0], loadCapacity to fields[1], and so
        // on through arrivalTime at fields[6]. Reordering either list puts values in the wrong
        // fields.
        model?.run {
            listOf(meansOfTransport, loadCapacity, pointOfLocation, pointOfDestination, transportCompany, departureTime, arrivalTime)
                .forEachIndexed { i, value -> fields[i].second.setText(value) }
        }
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.btnSave).setOnClickListener { save() }
    }

    private fun save() {
        val body = JSONObject()
        for ((key, editText) in fields) {
            // The first blank field gets the error and save returns without sending anything.
            if (editText.text.isBlank()) {
                editText.error = getString(R.string.please_add)
                return
            }
            body.put(key, editText.text.toString().trim())
        }
        // The contract id goes in the body on both paths, alongside the seven trimmed field
        // values.
        body.put(Constants.CONTRACT_ID, contractId)
        findViewById<View>(R.id.liProgress).show()
        val token = getStringFromLoginPref(this, "token")!!
        // No model means a new record: POST to ADD_SHIPPING_INFO plus contractId. Otherwise the
        // record is PUT to UPDATE_SHIPPING_INFO plus docId, e.g. docId 7 ends in `7/`.
        if (model == null) volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.ADD_SHIPPING_INFO + contractId + "/", body, token)
        else volleyService!!.putDataVolley(RequestType.JsonObjectRequest, Urls.UPDATE_SHIPPING_INFO + model!!.docId + "/", body, token)
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        // The result code is all that is returned; the Intent carries no extras.
        setResult(Constants.ACTIVITY_RESULT_OK, Intent())
        finish()
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        findViewById<View>(R.id.liProgress).hide()
        showErrorBody(error)
    }
}
