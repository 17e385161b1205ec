/*
 * Shows one warehouse product's details and exit history, and sends delete, add-stock,
 * partial-exit and full-exit requests for it. onCreate binds the views, wires the clicks, then
 * reads the product and its exit list from the launching intent. The options icon opens a popup
 * whose entries lead to the edit screen, a delete confirmation, or a count-and-date dialog. The
 * date comes back from CalendarActivity through onActivityResult into selectedDateValue, which the
 * request builders read. Each request keeps its URL in a field, and the Volley callbacks match the
 * callback URL against those fields; on success the screen finishes with result code 4.
 */
package com.tech.hailu.activities.contractactivities.warehouse.productinfo

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.moreactivities.CalendarActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.show
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONObject

/**
 * Implements IVolleResult so that VolleyService(this, this) reports replies back through the
 * notifySuccess and notifyError overrides below.
 */
class ProductInfoDetailActivity : BaseActivity(), Communicator.IVolleResult {
    private var options: ImageView? = null
    private var volleyService: VolleyService? = null
    private var token: String? = null
    /**
     * Read from the "selected_pos" extra with a default of 0 and passed into the popups; the
     * request builders ignore it.
     */
    private var selectedPosition: Int? = 0
    private var producttInfoModel: ProductInfoModel? = null
    private var progressBar: ProgressBar? = null
    private var tvProductName: TextView? = null
    private var tvBrandName: TextView? = null
    private var tvStockInDate: TextView? = null
    private var tvGrossWeight: TextView? = null
    private var tvNetWeight: TextView? = null
    private var tvPkgType: TextView? = null
    private var tvStockLeft: TextView? = null
    private var tvTotalPkg: TextView? = null
    private var tvTotalGrossWeight: TextView? = null
    private var tvTotalNetWeight: TextView? = null
    private var recyclerExit: RecyclerView? = null
    /**
     * Both onFullExit and onPartialExit store the same URL here, so notifySuccess handles their
     * replies in one branch.
     */
    private var addFullPartialExitUrl: String? = null
    private var fullPArtialExitArray: ArrayList<ExitInfoModel>? = null
    /**
     * Request codes let onActivityResult tell a CalendarActivity return apart from an edit-screen
     * return.
     */
    private val REQUEST_CALENDAR_CODE = 2
    private val REQUEST_EDI_PRODUCT_INFO = 3
    private var btnBack: ImageView? = null
    var deletePos: Int? = 0
    /**
     * Set from the model in setViewData, and 0 until then; the delete and add-stock URLs are built
     * from it.
     */
    var productID: Int? = 0
    private var deleteUrl: String? = null
    private var addStockUrl: String? = null
    private var etOutDate: TextView? = null
    /**
     * Null until a date is picked in CalendarActivity. The dialog's submit branches check it, and
     * changeDateFormat reads it as dd-MM-yyyy.
     */
    var selectedDateValue: String? = null
    /**
     * Copied from the model. The exit dialog parses its own local copy instead of this field.
     */
    var stockLeft: String? = null
    /**
     * Order matters: addClick dereferences views that createObjects finds, and setViewData,
     * reached through getDataFromIntent, writes into those views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_info_detail)
        createObjects()
        addClick()
        getDataFromIntent()

    }

    private fun createObjects() {
        options = findViewById(R.id.iv_pf_options)
        // Token from the login preferences; every request passes it with !!.
        volleyService = VolleyService(this, this)
        token = getStringFromLoginPref(this,  "token")
        progressBar = findViewById(R.id.progressBar)
        tvProductName = findViewById(R.id.textProductName)
        tvStockLeft = findViewById(R.id.textStockLeft)
        tvBrandName = findViewById(R.id.textBrandName)
        tvStockInDate = findViewById(R.id.textStockInDate)
        tvGrossWeight = findViewById(R.id.textGrosWeight)
        tvPkgType = findViewById(R.id.textPkgType)
        tvNetWeight = findViewById(R.id.textNetWeight)
        tvTotalPkg = findViewById(R.id.textTotalPkg)
        tvTotalGrossWeight = findViewById(R.id.textTotalGWeight)
        tvTotalNetWeight = findViewById(R.id.textTotalNWeight)
        recyclerExit = findViewById(R.id.recycle_item_exits)
        btnBack = findViewById(R.id.iv_product_detail_back)
        // Placeholder only, because getDataFromIntent replaces it with the intent extra, and
        // setViewData requires that extra to be non-null.
        fullPArtialExitArray = ArrayList()
    }

    private fun addClick() {
        // The lambda reads selectedPosition and producttInfoModel at click time, so it sees the
        // values getDataFromIntent sets after this runs.
        options!!.setOnClickListener { showListPopOver(selectedPosition!!, producttInfoModel!!) }
        if (btnBack != null)
            btnBack!!.setOnClickListener { finish() }
    }

    private fun getDataFromIntent() {
        selectedPosition = intent.getIntExtra("selected_pos", 0)
        producttInfoModel = intent.getParcelableExtra("productModel")
        fullPArtialExitArray = intent.getParcelableArrayListExtra("fullPartialArray")
        // Views and stockLeft are filled only when a model was passed.
        if (producttInfoModel != null) {
            setViewData(producttInfoModel!!)
            stockLeft = producttInfoModel!!.stockLeft
        }

    }

    /**
     * Weights are suffixed with the unit, so "12" and "kg" show as "12 kg"; stock left is suffixed
     * with the package type instead.
     */
    private fun setViewData(productInfoModel: ProductInfoModel) {
        tvProductName?.text = productInfoModel.productName
        tvBrandName?.text = productInfoModel.brandPackage
        // inDate goes through toString first, so a null date reaches dateConvert as the text
        // "null".
        tvStockInDate?.text = StaticFunctions.dateConvert(productInfoModel.inDate.toString())
        tvGrossWeight?.text =
            productInfoModel.grossWeightPerPackage + " " + productInfoModel.measurementUnit
        tvNetWeight?.text =
            productInfoModel.netWeightPerPackage + " " + productInfoModel.measurementUnit
        tvTotalPkg?.text = productInfoModel.totalNoOfPackages
        tvTotalGrossWeight?.text =
            productInfoModel.totalGrossWeight + " " + productInfoModel.measurementUnit
        tvTotalNetWeight?.text =
            productInfoModel.totalNetWeight + " " + productInfoModel.measurementUnit
        tvPkgType?.text = productInfoModel.packageType
        tvStockLeft?.text = productInfoModel.stockLeft + " " + productInfoModel.packageType
        val exitAdapter = AdapterPartialOrFullExit(this, fullPArtialExitArray!!)
        recyclerExit?.layoutManager = LinearLayoutManager(this)
        recyclerExit?.adapter = exitAdapter
        productID = productInfoModel!!.productId

    }

    /**
     * Builds the options popup in the window's top-end corner and enables entries from the model's
     * state.
     */
    private fun showListPopOver(position: Int, model: ProductInfoModel) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.options_product_info)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The attributes object is changed in place; no call pushes it back to the window
        // afterwards.
        val wlp = dialog.window!!.attributes
        wlp.gravity = Gravity.TOP or Gravity.END
        val innerPopUp = dialog.findViewById<LinearLayout>(R.id.innerProductPopup)
        val liEditProducct = dialog.findViewById<LinearLayout>(R.id.liEditProduct)
        val liAddStock = dialog.findViewById<LinearLayout>(R.id.liAddStock)
        val liPartialExit = dialog.findViewById<LinearLayout>(R.id.liPartialExit)
        val liFullExit = dialog.findViewById<LinearLayout>(R.id.liFullExit)
        val liDelete = dialog.findViewById<LinearLayout>(R.id.liDelete)


        innerPopUp.visibility = View.VISIBLE
        //to disable partial and full exit if stockleft is 0
        if (model.stockLeft == "0") {
            liPartialExit.isEnabled = false
            liFullExit.isEnabled = false
        } else {
            liPartialExit.isEnabled = true
            liFullExit.isEnabled = true
        }
        //allow editing only when the product is editable
        liEditProducct.isEnabled = model.isEditable!!

        liEditProducct.setOnClickListener {
            editProduct(model, position)
            dialog.dismiss()
        }
        // deleteProduct only opens a confirmation dialog, so this popup can close at once.
        liDelete.setOnClickListener {
            deleteProduct()
            dialog.dismiss()
        }

        liPartialExit.setOnClickListener {
            // The partial entry re-checks the stock numerically, while the full entry relies on
            // being disabled when the stock is "0".
            if (model.stockLeft!!.toInt() != 0) {
                showFullOrPartialExitPopOver("partial", position, model)
                dialog.dismiss()

            }
        }
        liFullExit.setOnClickListener {
            showFullOrPartialExitPopOver("full", position, model)
            dialog.dismiss()

        }
        // Adding stock reuses the exit dialog with type "stock".
        liAddStock.setOnClickListener {
            showFullOrPartialExitPopOver("stock", position, model)
            dialog.dismiss()
        }
        dialog.show()

    }

    /**
     * One dialog layout serves three flows; type ("partial", "full" or "stock") chooses which
     * fields and icons show and which branch runs on submit.
     */
    private fun showFullOrPartialExitPopOver(
        type: String,
        position: Int,
        model: ProductInfoModel
    ) {
        // Parsed once when the dialog opens; a non-numeric stockLeft throws NumberFormatException
        // here.
        val stockLeft = model.stockLeft.toString().toInt()
        var noOfPkgs = 0
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_full_partial_exit_dialog)
        dialog.setCancelable(true)
        val text2 = dialog.findViewById<ImageView>(R.id.imageExit)
        val text1 = dialog.findViewById<TextView>(R.id.textExit)
        val pkgsLayout = dialog.findViewById<ConstraintLayout>(R.id.pkgsLayout)
        // Kept in a field so onActivityResult can write the picked date into this dialog's date
        // view.
        etOutDate = dialog.findViewById<TextView>(R.id.tvOutDate)
        val setExit = dialog.findViewById<ImageView>(R.id.setExit)
        val etPkgs = dialog.findViewById<EditText>(R.id.etPkgs)
        val textView12 = dialog.findViewById<TextView>(R.id.textView12)
        if (type == "partial") {

            pkgsLayout.visibility = View.VISIBLE
            text2.setImageDrawable(getDrawable(R.drawable.ic_partial_exit))
            text1.text = getString(R.string.partial_exit)


        }

        if (type == "full") {
            pkgsLayout.visibility = View.GONE
            text2.setImageDrawable(getDrawable(R.drawable.ic_full_exit))
            text1.text = getString(R.string.full_exit)

        }

        // The stock flow relabels the count field as the total package count, labels the date "In
        // Date" and tints the icon blue.
        if (type == "stock") {
            pkgsLayout.visibility = View.VISIBLE
            textView12.text = getString(R.string.total_no_of_packages)
            etOutDate!!.text = "In Date"
            text2.setImageDrawable(getDrawable(R.drawable.ic_add_wh))
            val color = ContextCompat.getColor(this, R.color.blue)
            ImageViewCompat.setImageTintList(
                text2,
                ColorStateList.valueOf(color)
            );
            text1.text = getString(R.string.add_stock)
        }

        etOutDate!!.setOnClickListener {
            if (etOutDate!!.text.toString() != null)
                // Passes the product's in date and the flow type to CalendarActivity; the pick
                // comes back in onActivityResult.
                setDate(model.inDate.toString(), type)
        }

        setExit.setOnClickListener {
            if (type == "partial") {
                // The count and exit type go into WarehouseProductInfoActivity's shared fields
                // before validation, because onPartialExit reads them from there.
                WarehouseProductInfoActivity.totalNoOfPackages = etPkgs.text.toString();
                WarehouseProductInfoActivity.exitType = "partial";
                // Needs both a count and a date. With 10 left, typing 12 fails
                // checkStockWithNoOfPkgs and sends nothing, while typing 10 sends the request.
                if (etPkgs.text.toString() != "" && selectedDateValue != null) {
                    noOfPkgs = etPkgs.text.toString().toInt()
                    if (checkStockWithNoOfPkgs(stockLeft, noOfPkgs)) {
                        onPartialExit(position)
                    }
                }
            }
            // A full exit needs only the date; no count is sent.
            if (type == "full") {
                if (selectedDateValue != null) {
                    WarehouseProductInfoActivity.exitType = "full";
                    onFullExit(position)
                }
            }

            if (type == "stock") {
                // The else branch flags the inputs when no date is picked or no count is typed.
                if (selectedDateValue != null && etPkgs.text.toString() != "") {
                    // addStock reads the count from this shared field.
                    WarehouseProductInfoActivity.totalNoOfPackages = etPkgs.text.toString();
                    if (etPkgs.text.toString() != "") {
                        noOfPkgs = etPkgs.text.toString().toInt()
                        addStock(position)
                    }
                } else {
                    etPkgs.setError("", getDrawable(R.drawable.error))
                    etOutDate!!.setError("", getDrawable(R.drawable.error))
                    Toast.makeText(this, "Please enter all fields", Toast.LENGTH_SHORT).show()
                }
            }


            // Runs after every branch, so the dialog closes whether or not a request was sent.
            dialog.dismiss()
        }


        dialog.show()
    }

    /**
     * After confirmation, sends a DELETE to DELETE_PRODUCT + productID + "/" as a string request;
     * the reply is matched through deleteUrl in the String notifySuccess. No progress bar is shown
     * for it.
     */
    fun deleteProduct() {
        AlertDialog.Builder(this)
            .setTitle("Title")
            .setMessage("Do you really want to whatever?")
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener { dialog, whichButton ->
                deleteUrl = Urls.DELETE_PRODUCT + productID+"/"
                volleyService!!.deleteDataVolley(
                    RequestType.StringRequest, deleteUrl!!,
                    token!!
                )
                Log.d("urldelete", deleteUrl)
            })
            .setNegativeButton(android.R.string.no, null).show()

    }

    /**
     * Equal counts pass: 5 of 5 returns true, and 6 of 5 shows a toast and returns false. Zero or
     * negative counts also pass.
     */
    fun checkStockWithNoOfPkgs(stockLeft: Int, noOfPkgs: Int): Boolean {
        if (noOfPkgs > stockLeft) {

            Toast.makeText(
                this,
                "You cannot exit stock more than remaining stock",
                Toast.LENGTH_SHORT
            ).show()
            return false
        } else {
            return true
        }


    }

    /**
     * Opens the add-product screen in edit mode; onActivityResult then finishes this screen with
     * code 4 whatever the edit screen returned.
     */
    private fun editProduct(productModel: ProductInfoModel, position: Int) {
        val editProdutIntent = Intent(this, WarehouseAddProductInfoActivity::class.java)
        editProdutIntent.putExtra("productModel", productModel)
        editProdutIntent.putExtra("isEdit", true)
        startActivityForResult(editProdutIntent, REQUEST_EDI_PRODUCT_INFO)
    }

    /**
     * POSTs under a "data" key. The unit and per-package weights are copied from the current
     * model; only the count and in date come from the dialog.
     */
    private fun addStock(position: Int) {
        showProgress()
        addStockUrl = Urls.ADD_PRODUCTINFO_STOCK + productID +"/"
        val data = JSONObject()
        data.put(Constants.MEASUREMENT_UNIT, producttInfoModel!!.measurementUnit)
        // The body carries the number typed into etPkgs, copied to
        // WarehouseProductInfoActivity.totalNoOfPackages.
        data.put(Constants.NO_OF_PACKAGES, WarehouseProductInfoActivity.totalNoOfPackages!!)
        data.put(Constants.NET_WEIGHT_PER_PACKAGE, producttInfoModel!!.netWeightPerPackage)
        data.put(Constants.GROSS_WEIGHT_PER_PACKAGE, producttInfoModel!!.grossWeightPerPackage)
        // The caller has already checked selectedDateValue for null, so !! holds here.
        data.put(Constants.IN_DATE, changeDateFormat(selectedDateValue!!))
        val finalJsonObj = JSONObject()
        finalJsonObj.put("data", data)


        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            addStockUrl!!,
            finalJsonObj,
            token!!
        )


    }

    /**
     * PUTs the exit type and out date only; the whole remaining stock is implied by the server
     * side of the "full" type.
     */
    private fun onFullExit(position: Int) {
        showProgress()
        addFullPartialExitUrl =
            Urls.GET_PRODUCT_STOCK + producttInfoModel!!.productId + "/"
        val data = JSONObject()
        data.put(Constants.EXIT_TYPE, WarehouseProductInfoActivity.exitType)
        data.put(Constants.OUT_DATE, changeDateFormat(selectedDateValue!!))
        val finalJsonObj = JSONObject()
        finalJsonObj.put("data", data)


        volleyService!!.putDataVolley(
            RequestType.JsonObjectRequest,
            addFullPartialExitUrl!!,
            finalJsonObj,
            token!!
        )


    }

    /**
     * Same URL as onFullExit, but the count is sent as an Int parsed from the shared string.
     */
    private fun onPartialExit(position: Int) {
        showProgress()
        addFullPartialExitUrl =
            Urls.GET_PRODUCT_STOCK + producttInfoModel!!.productId + "/"
        val data = JSONObject()
        data.put(
            Constants.NO_OF_PACKAGES,
            WarehouseProductInfoActivity.totalNoOfPackages!!.toInt()
        )
        data.put(Constants.EXIT_TYPE, WarehouseProductInfoActivity.exitType)
        data.put(Constants.OUT_DATE, changeDateFormat(selectedDateValue!!))
        val finalJsonObj = JSONObject()
        finalJsonObj.put("data", data)


        volleyService!!.putDataVolley(
            RequestType.JsonObjectRequest,
            addFullPartialExitUrl!!,
            finalJsonObj,
            token!!
        )

    }


    private fun setDate(date: String, type: String) {
        val intent = Intent(this, CalendarActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("date", date)
        startActivityForResult(intent, REQUEST_CALENDAR_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return without data, such as a cancel, leaves selectedDateValue unchanged.
        if (requestCode == REQUEST_CALENDAR_CODE && data != null) {
            var date: String = data.getStringExtra("date")!!
            // Turns a/b/c into a-b-c. It needs at least three slash-separated parts, otherwise
            // indexing throws; extra parts are dropped.
            selectedDateValue =
                date.split("/")[0] + "-" + date.split("/")[1] + "-" + date.split("/")[2]
            etOutDate!!.text = selectedDateValue
        }
        // Handles the return from the edit screen by ending this screen with result 4 and a
        // REORDER_TO_FRONT flag, the same way the other successful actions end.
        if (requestCode == REQUEST_EDI_PRODUCT_INFO) {
            val data = Intent()
            data.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            setResult(4, data)
            finish()
        }
    }

    /**
     * Converts dd-MM-yyyy into yyyy-MM-dd'T'HH:mm:ss.SSS'Z' at midnight in the default time zone,
     * and 'Z' is a literal with no UTC shift. On a parse failure, the null from catch becomes the
     * string "null".
     */
    private fun changeDateFormat(s: String): String {
        return try {
            val inputFormat: SimpleDateFormat
            val outputFormat: SimpleDateFormat
            inputFormat = SimpleDateFormat("dd-MM-yyyy")
            outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            val date: Date = inputFormat.parse(s)
            val str: String = outputFormat.format(date)
            str
        } catch (e: Exception) {
            null
        }.toString()
    }

    /**
     * Handles string replies, which here means only the delete. If the body is not a JSON object,
     * the constructor throws, the catch swallows it, and no toast or finish happens.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        Log.i("response", response.toString())

        super.notifySuccess(requestType, response, url, netWorkResponse)
        hideProgress()
        if (url == deleteUrl) {
            try {
                Log.i("response", JSONObject(response).toString())
                Toast.makeText(this, "Product deleted successfully", Toast.LENGTH_SHORT).show()

                setResult(4, Intent())
                finish()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Handles JSON replies for both exits and add stock. A reply without "detail" throws
     * JSONException, which is swallowed, so the screen stays open.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        Log.i("response", response.toString())
        super.notifySuccess(requestType, response, url, netWorkResponse)
        hideProgress()
        if (url == addFullPartialExitUrl) {
            try {
                Log.i("response", response.toString())
                val detail = response!!.getString("detail")
                Toast.makeText(this, detail, Toast.LENGTH_SHORT).show()
                setResult(4, Intent())
                finish()


            } catch (e: Exception) {
            }
        }
        if (url == addStockUrl) {
            try {
                Log.i("response", response.toString())
                val detail = response!!.getString("detail")
                Toast.makeText(this, detail, Toast.LENGTH_SHORT).show()
                setResult(4, Intent())
                finish()


            } catch (e: Exception) {
            }
        }
    }

    /**
     * Error bodies are shown only for the exit and add-stock URLs; a delete failure reaches only
     * the base class.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifyError(requestType, error, url, netWorkResponse)
        hideProgress()
        if (url == addFullPartialExitUrl) {
            showErrorBody(error)
        }
        if (url == addStockUrl) {
            showErrorBody(error)
        }
    }

    private fun showProgress() {
        progressBar?.show()
    }

    /**
     * INVISIBLE keeps the bar's layout space, unlike GONE.
     */
    private fun hideProgress() {
        progressBar?.visibility = View.INVISIBLE
    }

}
