package com.tech.hailu.activities.contractactivities.shippingdocactivities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.SalesContractDuplicateEditAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsSalesModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import org.json.JSONArray
import org.json.JSONObject

class EditSalesDuplicateActivity : BaseActivity(), Communicator.IVolleResult {
    private var volleyService: VolleyService? = null
    private var token: String? = null
    private var data = JSONObject()
    private var fields = listOf<Pair<String, EditText>>()
    private val salesArrayList = ArrayList<ContractsSalesModel>()
    private var spIntercoms: Spinner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_trade_invoice)
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this, this, "token")
        spIntercoms = findViewById(R.id.spIntercoms)
        findViewById<TextView>(R.id.tvHeader).text = getString(R.string.edit_sales_contract)
        data = JSONObject(intent.getStringExtra(Constants.EXTRA_FLAG)!!).getJSONObject("data")
        val seller = if (data.optString("trade_type") == "Buy") "receiver" else "sender"
        val buyer = if (seller == "sender") "receiver" else "sender"
        fields = listOf(seller + "CompanyName" to R.id.et_sellerNetwork, seller + "CompanyAddress" to R.id.et_sellerNetworkAddress,
            buyer + "CompanyName" to R.id.et_buyerNetwork, buyer + "CompanyAddress" to R.id.et_buyerNetworkAddress,
            "pol" to R.id.etPol, "pod" to R.id.etPod, "paymentTerms" to R.id.etPaymentTerms, "remarks" to R.id.etRemarks)
            .map { it.first to findViewById<EditText>(it.second) }
        fields.forEach { (key, editText) -> if (!data.isNull(key)) editText.setText(data.getString(key)) }
        findViewById<TextView>(R.id.tvRefNo).text = data.optString("reference_no")
        findViewById<TextView>(R.id.tvIssueDate).text = data.optString("issueDate")
        findViewById<TextView>(R.id.tvTotal).text = data.optString("total_value")
        findViewById<TextView>(R.id.tvTotalSay).text = data.optString("total_say")
        val products = data.getJSONArray("duplicate_saleContract_products")
        for (i in 0 until products.length()) {
            val obj = products.getJSONObject(i)
            salesArrayList.add(ContractsSalesModel().apply {
                id = obj.getInt("id"); productName = obj.getString("name"); hsCode = obj.getString("hs_code")
                marks = obj.getString("marks"); description = obj.getString("description")
                measurementUnit = obj.getString("measurement_unit"); quantity = obj.getInt("quantity")
                unitPrice = obj.getString("unit_price").toBigDecimal(); currency = obj.getString("currency")
            })
        }
        val rvSaleContract = findViewById<RecyclerView>(R.id.rv_saleContract)
        rvSaleContract.layoutManager = LinearLayoutManager(this)
        rvSaleContract.adapter = SalesContractDuplicateEditAdapter(this, salesArrayList)
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.networkIncoterms, token!!)
        findViewById<View>(R.id.ib_back).setOnClickListener {
            setResult(Constants.ACTIVITY_RESULT_CANCEL, Intent())
            finish()
        }
        findViewById<View>(R.id.ivSave).setOnClickListener { save() }
    }

    private fun save() {
        fields.forEach { (key, editText) -> data.put(key, editText.text.toString().trim()) }
        spIntercoms!!.selectedItem?.let { data.put("incoterms", it) }
        data.put("duplicate_saleContract_products", JSONArray(salesArrayList.map {
            JSONObject().put("id", it.id).put("name", it.productName).put("hs_code", it.hsCode).put("marks", it.marks)
                .put("description", it.description).put("measurement_unit", it.measurementUnit).put("quantity", it.quantity)
                .put("unit_price", it.unitPrice).put("currency", it.currency)
        }))
        findViewById<View>(R.id.liProgress).show()
        val ids = intent.getIntExtra(Constants.CONTRACT_ID, 0).toString() + "/" + intent.getIntExtra(Constants.SENDER_ID, 0) +
            "/" + intent.getIntExtra(Constants.RECEIVER_ID, 0) + "/"
        volleyService!!.postDataVolley(RequestType.JsonObjectRequest, Urls.contractEditTradeSalesDuplicate + ids, data, token!!)
    }

    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        val incoterms = JSONObject(response!!).getJSONArray("incoterms")
        val names = (0 until incoterms.length()).map { incoterms.getJSONObject(it).getString("incoterm_type") }
        spIntercoms!!.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names)
        spIntercoms!!.setSelection(names.indexOf(data.optString("incoterms")).coerceAtLeast(0))
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {
        setResult(Constants.ACTIVITY_RESULT_OK, Intent())
        finish()
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        findViewById<View>(R.id.liProgress).hide()
        showErrorBody(error)
        showErrorMessage(this, getString(R.string.something_went_wrong))
    }
}
