/*
 * Shows the products stored under one warehouse contract as a list fetched from the server.
 * onCreate reads the contract id, builds the Volley service and empty lists, wires the clicks,
 * requests the list when a network is available, and then sets whether the options icon is
 * visible. notifySuccess passes each product object to setProductData, which fills the shared exit
 * and stock lists and copies them into the product's model; setDataInAdapter then binds the list.
 * The add-product option and row taps open other screens with request code 4, and a returned
 * Intent with data triggers a new fetch.
 */
package com.tech.hailu.activities.contractactivities.warehouse.productinfo

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show

import java.io.Serializable

import org.json.JSONObject

class WarehouseProductInfoActivity : BaseActivity(), Communicator.IVolleResult,
    Communicator.IWarehouseProductsListItemClick {
    /**
     * Set to "products" only inside setDataInAdapter.
     */
    var type: String? = null
    /**
     * Scratch list reused for every product: setProductData clears it first, so after parsing it
     * holds only the last product's entries; each model keeps its own copy through addAll.
     */
    lateinit var productStockArray: ArrayList<ExitInfoModel>
    lateinit var productFullExitArray: ArrayList<ExitInfoModel>

    var contractId: Int? = null
    private var token: String? = null
    private var volleyService: VolleyService? = null
    /**
     * Holds one model per element of the response's "data" array, and is the same list the adapter
     * and onItemClick index into.
     */
    var productsListArray: ArrayList<ProductInfoModel>? = null
    private lateinit var adapterProductInfoList: AdapterProductInfoList

    lateinit var productsPartialExitArray: ArrayList<ExitInfoModel>
    private var progressBar: ProgressBar? = null

    /**
     * Kept so that notifySuccess can match a response to this request by exact URL equality.
     */
    private var getProductUrl :String?=null
    /**
     * Shared by the add-product screen and the detail screen, so a result from either one triggers
     * the same reload.
     */
    private val REQUEST_EDI_PRODUCT_INFO = 4

    companion object {
        var exitType: String? = null
        var totalNoOfPackages:String?=null

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_information)
        // Order matters: the contract id must be read before the request builds its URL, and
        // createObjects must run before the request because volleyService and token are
        // dereferenced with !!.
        getDataFromIntent()
        createObjects()
        clicks()
        // Without a network no request is sent and showProgress never runs, so the layouts keep
        // their XML visibility.
        if(StaticFunctions.isNetworkAvailable(this)){
            createGetProductsListRequest()

        }
        conditions()


    }

    /**
     * The options icon is shown only when ContractRoomActivity.CMC is true.
     */
    private fun conditions() {
        if (ContractRoomActivity.CMC!!) {
            findViewById<ImageView>(R.id.iv_options)?.show()
        } else {
            findViewById<ImageView>(R.id.iv_options)?.hide()

        }

    }

    private fun getDataFromIntent() {
        if (intent != null) {
            // Falls back to 0 when the extra is absent, giving a request URL that ends in "0/".
            contractId = intent.getIntExtra(Constants.CONTRACT_ID, 0)

        }
    }

    private fun createObjects() {
        volleyService = VolleyService(this, this)
        token = this.getStringFromLoginPref(this, "token")
        progressBar = findViewById(R.id.indeterminateBar)
        productsListArray = arrayListOf()
        productsPartialExitArray = arrayListOf()
        productFullExitArray = arrayListOf()
        productStockArray = arrayListOf()
    }

    private fun clicks() {

        findViewById<ImageView>(R.id.iv_options)!!.setOnClickListener {
            showPopOver()
        }

        findViewById<ImageButton>(R.id.btnBack)!!.setOnClickListener {
            finish()
        }
    }

    /**
     * Opens the options menu as a dialog with a transparent background, pinned to the top-end
     * corner of the window.
     */
    private fun showPopOver() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.options_product_info)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))

        val wmlp: WindowManager.LayoutParams = dialog.window!!.attributes
        wmlp.gravity =
            Gravity.TOP or Gravity.END
        val llDiscarded: LinearLayout = dialog.findViewById(R.id.mainProductPopup)
        val llDischarged: LinearLayout = dialog.findViewById(R.id.liAddProduct)
        val llAllDelivered: LinearLayout = dialog.findViewById(R.id.liLinkTrade)

        llDiscarded.visibility = View.VISIBLE

        llDischarged.setOnClickListener {
            val intent = Intent(
                this,
                WarehouseAddProductInfoActivity::class.java
            )
            // The add screen receives the contract id as a Serializable under "contractId", with
            // isEdit false to select add mode.
            intent.putExtra("contractId", contractId as Serializable?)
            intent.putExtra("isEdit", false)
            startActivityForResult(intent, REQUEST_EDI_PRODUCT_INFO)
            dialog.dismiss()
        }
        // The link-trade option only closes the menu
        llAllDelivered.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * position indexes productsListArray, which is the list handed to the adapter, so the detail
     * screen receives that row's model.
     */
    override fun onItemClick(position: Int) {
        val intent = Intent(this, ProductInfoDetailActivity::class.java)
        intent.putExtra("selected_pos", position)
        intent.putExtra("productModel", productsListArray?.get(position))
        // fullDataArray combines the partial exits, full exits and stock entries built in
        // setProductData.
        intent.putExtra("fullPartialArray",productsListArray!![position].fullDataArray)
        startActivityForResult(intent,REQUEST_EDI_PRODUCT_INFO)
    }

    private fun createGetProductsListRequest() {
        showProgress()
        // For example, contractId 12 gives Urls.GET_PRODUCT_INFO followed by "12/".
        getProductUrl = Urls.GET_PRODUCT_INFO + contractId + "/"
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            getProductUrl!!,
            token!!
        )

    }


    override fun notifySuccess(requestType: RequestType?,
                               response: String?, url: String, netWorkResponse: Int?) {
        super.notifySuccess(requestType, response, url, netWorkResponse)
        Log.i("response", response.toString())
        super.notifySuccess(requestType, response, url, netWorkResponse)
        // Runs before the URL check and reveals the list layouts; the empty-data branch below
        // hides them again.
        hideProgress()
        if(url==getProductUrl)
        {
            try
            {
                val responseObject = JSONObject(response)
                Log.i("response",responseObject.toString())
                val jsonArray = responseObject.getJSONArray("data")
                // An empty data array leaves the previous list and adapter as they were and shows
                // only the placeholder.
                if (jsonArray.length() != 0) {
                    productsListArray?.clear()
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        setProductData(jsonObject)
                    }

                    setDataInAdapter()
                } else {
                    findViewById<ConstraintLayout>(R.id.placeholderLayout).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.mainProductsListLayout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.topLayout).visibility = View.GONE
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }

        }


    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, statusCode: Int?) {
        super.notifyError(requestType, error, url, statusCode)
        hideProgress()
        // Matches with contains, unlike the exact equality check in notifySuccess, so any URL that
        // includes the product-info path shows the error body.
        if(url.contains(Urls.GET_PRODUCT_INFO))
        {
            showErrorBody(error)
        }
    }

    /**
     * getJSONObject, getString and getInt throw JSONException on missing keys; notifySuccess
     * catches it and stops parsing the remaining products.
     */
    private fun setProductData(productsData: JSONObject) {
        val productModel = ProductInfoModel()

        productModel.fullDataArray!!.clear()
        productsPartialExitArray.clear()
        productFullExitArray.clear()
        productStockArray.clear()

        val productStats = productsData.getJSONObject(Constants.PRODUCT_STATS)
        productModel.isEditable = productsData.getBoolean(Constants.IS_EDITABLE)
        productModel.totalGrossWeight = productStats.getString(Constants.TOTAL_GROSS_WEIGHT)
        productModel.totalNetWeight = productStats.getString(Constants.TOTAL_NET_WEIGHT)
        productModel.measurementUnit = productStats.getString(Constants.MEASUREMENT_UNIT)
        productModel.productId = productsData.getInt(Constants.PRODUCT_STOCKS_ID)
        productModel.productName = productStats.getString(Constants.PRODUCT_NAME)
        // totalNoOfPackages comes from TOTAL_PACKAGES, while stockLeft below is read from
        // TOTAL_NO_OF_PACKAGES.
        productModel.totalNoOfPackages = productStats.getInt(Constants.TOTAL_PACKAGES).toString()
        productModel.packageType = productStats.getString(Constants.PACKAGE_TYPE)
        productModel.brandPackage = productStats.getString(Constants.BRAND_PACKAGE)
        productModel.grossWeightPerPackage = productStats.getString(Constants.GROSS_WEIGHT_PER_PACKAGE)
        productModel.netWeightPerPackage = productStats.getString(Constants.NET_WEIGHT_PER_PACKAGE)
        productModel.inDate = productStats.getString(Constants.IN_DATE)
        productModel.stockLeft = productStats.getInt(Constants.TOTAL_NO_OF_PACKAGES).toString()
        productModel.packageBy = productStats.getString(Constants.PACKAGE_BY)

        val productPartialArray = productsData.getJSONArray(Constants.PRODUCT_PARTIAL_EXIT)
        for (p in 0 until productPartialArray.length()) {
            val obj = productPartialArray.getJSONObject(p)
            // Each entry is tagged with exit_type "partial", "full" or "stock" so the three
            // sources remain distinguishable once merged.
            val productPartialModel = ExitInfoModel().apply {
                outDate = obj.getString(Constants.OUT_DATE)
                noOfPackages = obj.getInt(Constants.NO_OF_PACKAGES)
                exit_type = "partial"
                packageType = obj.getString(Constants.PACKAGE_TYPE)
            }
            productsPartialExitArray.add(productPartialModel)
        }

        val productFullArray = productsData.getJSONArray(Constants.PRODUCT_FULL_EXIT)
        for (f in 0 until productFullArray.length()) {
            val obj = productFullArray.getJSONObject(f)
            val productFullModel = ExitInfoModel().apply {
                outDate = obj.getString(Constants.OUT_DATE)
                noOfPackages = obj.getInt(Constants.NO_OF_PACKAGES)
                exit_type = "full"
                packageType = obj.getString(Constants.PACKAGE_TYPE)
            }
            productFullExitArray.add(productFullModel)
        }


        val productStockArr = productsData.getJSONArray(Constants.PRODUCT_STOCKS)
        for (s in 0 until productStockArr.length()) {
            val obj = productStockArr.getJSONObject(s)
            val productStockModel = ExitInfoModel().apply {
                inDate = obj.getString(Constants.IN_DATE)
                noOfPackages = obj.getInt(Constants.NO_OF_PACKAGES)
                packageType = obj.getString(Constants.PACKAGE_TYPE)
                exit_type = "stock"
            }
            productStockArray.add(productStockModel)
        }

        // Order is partial exits, then full exits, then stock. For example, 2 partial, 1 full and
        // 3 stock entries give 6 items: indices 0–1 partial, 2 full and 3–5 stock.
        productModel.fullDataArray!!.addAll(productsPartialExitArray + productFullExitArray + productStockArray)

        productsListArray?.add(productModel)


    }

    /**
     * Each call builds a new adapter and layout manager, replacing the previous ones, so a reload
     * redraws the full list.
     */
    private fun setDataInAdapter() {
        this.type = "products"
        this.adapterProductInfoList =
            AdapterProductInfoList(this@WarehouseProductInfoActivity, productsListArray!!, this@WarehouseProductInfoActivity)
        findViewById<RecyclerView>(R.id.rv_productslist).layoutManager =
            LinearLayoutManager(this@WarehouseProductInfoActivity)

        findViewById<RecyclerView>(R.id.rv_productslist).adapter = adapterProductInfoList
    }




    /**
     * While loading, the placeholder is shown and both list layouts are hidden; hideProgress
     * reverses all three.
     */
    private fun showProgress() {
        progressBar?.show()
        findViewById<ConstraintLayout>(R.id.placeholderLayout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.mainProductsListLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.topLayout).visibility = View.GONE
    }

    private fun hideProgress() {

        progressBar?.visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.placeholderLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.mainProductsListLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.topLayout).visibility = View.VISIBLE

    }

    /**
     * resultCode is not checked: any returned Intent with data triggers a reload, while returning
     * without data leaves the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==REQUEST_EDI_PRODUCT_INFO)
        {
            if(data!=null)
            {
                createGetProductsListRequest()
            }
        }
    }

}
