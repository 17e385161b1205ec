/*
 * Shows one invoice product received from the launching screen in a list and sends it back to the
 * server as an update when the add button is tapped. onCreate builds the views and the Volley
 * service, reads the product from the intent, wires the clicks and then fills the list. The tap
 * serialises the shared productModel into a JSON body and issues a PUT keyed by its product id.
 * The Volley callbacks hide the progress bar and, on success, toast the server's message and
 * finish with an OK result.
 */
package com.tech.hailu.activities.contractactivities.insurance.supportingdocuments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.contractinsurance.insurancedoc.InsuranceInvoiceDuplicateEditAdapter
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.contractinsurance.insuranceDoc.InvoiceProductInsuranceDocModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.show

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own Volley result listener, so every request made through volleyService reports back
 * to notifySuccess or notifyError here.
 */
class AddProductInfoActivity: BaseActivity(), Communicator.IVolleResult {

    private var rvProductInfo: RecyclerView ? = null
    private var btnAddProduct: ImageView?= null
    private var productInfoArray : ArrayList<InvoiceProductInsuranceDocModel>? = null
    private var productModel: InvoiceProductInsuranceDocModel? = null
    private var volleyService: VolleyService? = null
    private var token: String? = null
    private var progressBar: ProgressBar? = null
    private var addProductInfoUrl: String? = null

    private var btnBack: ImageView?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addproduct)
        // The order matters: setProductAdapter needs the list built in createObjects and the model
        // read in getDataFromIntent.
        createObjects()
        getDataFromIntent()
        clicks()
        setProductAdapter()
    }

    private fun createObjects() {
        rvProductInfo = findViewById(R.id.rv_addProductInfo)
        btnAddProduct = findViewById(R.id.btn_addProduct)
        volleyService = VolleyService(this, this)
        // Read once at start; the PUT later force-unwraps it, so a missing token throws at tap
        // time.
        token = getStringFromLoginPref(this, "token")
        progressBar = findViewById(R.id.add_progress_bar)
        btnBack = findViewById(R.id.btnBack)
        productInfoArray = ArrayList()
    }

    private fun clicks() {
        btnBack?.setOnClickListener {
            setCancel()
        }
        btnAddProduct?.setOnClickListener {
            updateProductInfoApiCall()
        }
    }

    /**
     * Finishes with an empty intent so the caller can tell a back press from a completed update.
     */
    private fun setCancel() {
        val cancelResult = Intent()
        setResult(Constants.ACTIVITY_RESULT_CANCEL, cancelResult)
        finish()
    }

    private fun getDataFromIntent() {
        productModel = intent.getParcelableExtra("product_model") as InvoiceProductInsuranceDocModel?
    }

    private fun setProductAdapter() {
        Log.d("values", "${productModel?.netWeight.toString()}${productModel?.grossWeight.toString()}")
        // The intent must carry "product_model"; without it this force-unwrap throws and the
        // screen never opens.
        productInfoArray!!.add(productModel!!)
        val adapter =
            InsuranceInvoiceDuplicateEditAdapter(this, productInfoArray!!)
        rvProductInfo!!.layoutManager = LinearLayoutManager(this)
        rvProductInfo!!.adapter = adapter
    }

    /**
     * Reads the shared productModel at tap time, so the body carries whatever values that object
     * holds when the button is pressed.
     */
    private fun updateProductInfoApiCall() {
        showProgress()
        val productObject = JSONObject()
        productObject.put("id",productModel?.productId)
        // Calling toString on a null weight yields the text "null", which is then sent as the
        // value.
        productObject.put("gross_weight",productModel?.grossWeight.toString())
        productObject.put("gross_weight_uom",productModel?.grossWeightUom)
        productObject.put("name", productModel?.productName)
        productObject.put("net_weight",productModel?.netWeight.toString())
        productObject.put("net_weight_uom",productModel?.grossWeightUom)
        productObject.put("package_type",productModel?.packageType)
        productObject.put("quantity",productModel?.quantity)
        val jsonObject = JSONObject()
        jsonObject.put("product", productObject)
        volleyService!!.putDataVolley(
            RequestType.JsonObjectRequest,
            Urls.UPDATE_SHIPPINGDOC_PRODUCT_INFO + "${productModel?.productId}/",
            jsonObject,
            token!!
        )
    }
    private fun showProgress() {
        progressBar?.show()
    }

    private fun hideProgress() {
        // INVISIBLE keeps the bar's layout space, so the rest of the screen does not shift when it
        // hides.
        progressBar?.visibility = View.INVISIBLE
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        Log.i("response", response.toString())
        hideProgress()
        if (url == addProductInfoUrl) {
            // Expects a "detail" string in the reply; getString throws if the key is absent.
            val message = response!!.getString("detail")
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            sendSuccess()
        }
        // Matched by prefix because the request URL ends with the product id.
        if (url.contains(Urls.UPDATE_SHIPPINGDOC_PRODUCT_INFO)) {
            val message = response!!.getString("detail")
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            sendSuccess()
        }
    }
    private fun sendSuccess() {
        val cancelResult = Intent()
        setResult(Constants.ACTIVITY_RESULT_OK, cancelResult)
        finish()
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        hideProgress()
        // Errors from other URLs, including the update PUT, only hide the progress bar and leave
        // the screen open.
        if (url.contains(Urls.ADD_SHIPPINGDOC_PRODUCT_INFO)) {
            showErrorBody(error)
        }
    }
}
