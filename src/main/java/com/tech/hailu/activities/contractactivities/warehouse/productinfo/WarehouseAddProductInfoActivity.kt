/*
 * Screen for adding a product to a warehouse contract or editing one already saved. onCreate reads
 * the isEdit flag before createObjects, because createObjects checks that flag when it binds views
 * and attaches text watchers. getDataFromIntent runs next: it writes into those views and, in edit
 * mode, fills them from the passed product model. While the user types, the watchers recompute the
 * total gross and net weights from the package count. Saving validates the form, copies the views
 * into fields and sends a POST (add) or PUT (edit). The reply comes back through notifySuccess or
 * notifyError, which match its URL against the stored addProductUrl or editProductUrl.
 */
package com.tech.hailu.activities.contractactivities.warehouse.productinfo

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.moreactivities.CalendarActivity
import com.tech.hailu.baseclasses.BaseActivity
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage

import java.math.BigDecimal
import java.text.SimpleDateFormat

import org.json.JSONObject

/**
 * Implements Communicator.IVolleResult so that the VolleyService built in createObjects can report
 * request results to the notify methods below.
 */
class WarehouseAddProductInfoActivity : BaseActivity(), Communicator.IVolleResult {
    private lateinit var spinnerGrossUnits: Spinner
    private lateinit var spinnerNetUnits: Spinner
    private lateinit var spinnerPkgType: Spinner
    private lateinit var etProductName: EditText
    private lateinit var etBrandName: EditText
    private lateinit var etTotalPakg: EditText
    private lateinit var etGrossWeight: EditText
    private lateinit var etNetWeight: EditText
    private lateinit var tvInDate: TextView
    private lateinit var tvMeasure: TextView
    private lateinit var etTotalGrossWeight: TextView
    private lateinit var etTotalNetWeight: TextView

    private var inDate: String? = null
    private var productName: String? = null
    /**
     * Filled from the "contractId" extra, defaulting to 0, and appended to the add URL.
     */
    var contractID: Int? = 0
    private var brandName: String? = null
    private var pkgType: String? = null
    private var totalGrossWeight: String? = null
    private var totalNetWeight: String? = null
    private var measure: String? = null
    private var totalPkg: String? = null
    private var grossWeight: String? = null
    private var netWeight: String? = null
    private var grossUnit: String? = null
    private var netUnits: String? = null
    private var measurementUnit: String? = null
    private var productModel: ProductInfoModel? = null
    var token: String? = null
    var volleyService: VolleyService? = null
    private var productID: String? = null
    /**
     * Tags the CalendarActivity request so onActivityResult knows which result holds a picked
     * date.
     */
    private val REQUEST_CALENDAR_CODE = 3
    var addProductUrl: String? = null
    var editProductUrl: String? = null
    var progressBar: ProgressBar? = null
    /**
     * Read once in onCreate and then used by the validation, the request choice and the spinner
     * skip.
     */
    private var isEditProduct: Boolean? = false
    /**
     * In edit mode these two flags each let one gross or net watcher callback pass without
     * recomputing, because that callback comes from the prefill in setEditProductValues.
     */
    private var isFirstTimeEditGross: Boolean? = false
    private var isFirstTimeEditNet: Boolean? = false
    /**
     * Last package count parsed by the package-field watcher, used as the multiplier for both
     * totals. In edit mode it is set when setEditProductValues fills the package field, since that
     * setText fires the watcher.
     */
    private var totalPAckageAdded: Int = 0
    private var totalGrossValue: Int = 0
    /**
     * True only in edit mode, so the spinner's first reported selection leaves the pkgType loaded
     * from the model.
     */
    private var skipInitialPkgTypeSelection: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_productinfo)
        // Must be read before createObjects, which decides from it whether to disable fields and
        // arm the first-edit flags.
        isEditProduct = intent.getBooleanExtra("isEdit", false)
        createObjects()
        // getDataFromIntent writes to views, so it must run after createObjects has bound them.
        getDataFromIntent()
        onClick()
    }

    private fun createObjects() {
        spinnerGrossUnits = findViewById(R.id.spinner_gross_weight)
        spinnerNetUnits = findViewById(R.id.spinner_net_pkg)
        spinnerPkgType = findViewById(R.id.tv_spinner_pkg)
        etProductName = findViewById(R.id.tv_productName)
        etBrandName = findViewById(R.id.etBrand)
        tvMeasure = findViewById(R.id.tv_measure)
        etTotalPakg = findViewById(R.id.et_total_pkg)
        etGrossWeight = findViewById(R.id.gross_weight_pr_pkg)
        etNetWeight = findViewById(R.id.net_weight_pr_pkr)
        etTotalGrossWeight = findViewById(R.id.tv_total_gross_weight)
        etTotalNetWeight = findViewById(R.id.tv_total_net_weight)
        tvInDate = findViewById(R.id.tvInDate)
        volleyService = VolleyService(this, this)
        // Sent with every request as token!!, so a missing stored token makes saving throw
        // NullPointerException.
        token = getStringFromLoginPref(this, this@WarehouseAddProductInfoActivity, "token")
        progressBar = findViewById(R.id.indeterminateBar)

        // An edit request sends neither the in-date nor the package count, so both controls are
        // disabled.
        if (isEditProduct!!) {
            isFirstTimeEditGross = true
            isFirstTimeEditNet = true
            tvInDate.isEnabled = false
            etTotalPakg.isEnabled = false
        }

        etTotalPakg.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!StaticFunctions.isEditTextNull(etTotalPakg))
                    // Input that is not a whole number, such as a decimal, or digits past Int
                    // range count as 0 packages.
                    totalPAckageAdded = etTotalPakg.text.toString().toIntOrNull() ?: 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        etGrossWeight.addTextChangedListener(object : TextWatcher {
            // Recomputes total gross from the per-package weight. For example, 2.5 per package and
            // 4 packages gives 10.0, which stripTrailingZeros and toPlainString show as "10".
            override fun afterTextChanged(s: Editable?) {
                // On the first edit-mode change (the prefilled value set in setEditProductValues)
                // the total is left as loaded from the model instead of being recomputed, so this
                // only skips one callback.
                if (isFirstTimeEditGross!!) {
                    isFirstTimeEditGross = false
                } else {
                    if (s != null && s.toString().toBigDecimalOrNull() != null) {
                        // Input such as "." or "-" is not yet a number, so it is skipped before
                        // BigDecimal parses it.
                        val bigDecimal = BigDecimal(s.toString())
                        // The fraction is kept when multiplying, so 2.9 per package with 10
                        // packages shows 29.
                        // totalPAckageAdded keeps its last parsed value when the package field is
                        // cleared, so an emptied field still multiplies by the old count.
                        val totalGross = bigDecimal.multiply(BigDecimal(totalPAckageAdded))
                            .stripTrailingZeros().toPlainString()
                        // The unit is read from the gross spinner only when this watcher fires, so
                        // changing just the spinner leaves the label showing the old unit.
                        etTotalGrossWeight.text =
                            "$totalGross ${spinnerGrossUnits.selectedItem.toString()}"
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        etNetWeight.addTextChangedListener(object : TextWatcher {
            // Keeps net weight per package below gross weight per package, then shows the net
            // total for all packages.
            override fun afterTextChanged(s: Editable?) {
                if (isFirstTimeEditNet!!) {
                    isFirstTimeEditNet = false
                } else {
                    if (s != null && s.toString().toBigDecimalOrNull() != null) {
                        val bigDecimal = BigDecimal(s.toString())
                        var intValue = BigDecimal.ZERO
                        var intNetValue = BigDecimal.ZERO
                        // With an empty (or not yet numeric, such as ".") gross field both values
                        // stay 0, so the branch below always fires and net is forced to -1.
                        if (etGrossWeight.text.toString().toBigDecimalOrNull() != null) {
                            intValue = BigDecimal(etGrossWeight.text.toString())
                            intNetValue = bigDecimal
                        }


                        // A gross value of 0, or a missing one, also makes the next check true
                        // because the net value is at least 0. Both branches then run and the
                        // toast appears twice.
                        if (intValue.signum() == 0) {
                            // The watcher is detached while setText runs, so setting the text
                            // does not re-enter this watcher.
                            etNetWeight.removeTextChangedListener(this)
                            etNetWeight.setText("-1")
                            etNetWeight.addTextChangedListener(this)
                            Toast.makeText(
                                baseContext,
                                resources.getString(R.string.gross_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // BigDecimal comparison in Kotlin uses compareTo, so 10.0 and 10 count as
                        // equal. Net 10 against gross 10.0 is therefore clamped too.
                        if (intNetValue >= intValue) {
                            etNetWeight.removeTextChangedListener(this)
                            // Net is reset to one unit below gross and keeps gross's scale. For
                            // example, gross 10.5 with net 12 becomes 9.5.
                            etNetWeight.setText("${intValue - BigDecimal.ONE}")
                            etNetWeight.addTextChangedListener(this)
                            Toast.makeText(
                                baseContext,
                                resources.getString(R.string.gross_error),
                                Toast.LENGTH_SHORT
                            ).show()
                            intNetValue = intValue - BigDecimal.ONE
                        }
                        // The result is the net total despite the variable's name. It is not
                        // stripped, so 4 packages at 2.50 shows "10.00".
                        val totalGross = BigDecimal(totalPAckageAdded) * intNetValue
                        // The unit also comes from the gross spinner. The net spinner's selection
                        // is never read.
                        etTotalNetWeight.text =
                            "$totalGross ${spinnerGrossUnits.selectedItem.toString()}"

                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })


    }

    private fun onClick() {
        // The chosen date comes back in onActivityResult under REQUEST_CALENDAR_CODE.
        tvInDate.setOnClickListener {
            val intent = Intent(this@WarehouseAddProductInfoActivity, CalendarActivity::class.java)
            startActivityForResult(intent, REQUEST_CALENDAR_CODE)
        }

        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        // Nothing is sent unless checkValidations finds every required field filled. Failing
        // fields also get their own inline errors.
        findViewById<ImageView>(R.id.btn_addProduct).setOnClickListener {
            if (checkValidations()) {
                setProductDataValues()
            } else {
                showErrorMessage(this@WarehouseAddProductInfoActivity, "Please fill all fields")
            }
        }

        // Set before the listener is attached. In add mode it stays false, so the first selection
        // the spinner reports fills pkgType and the default item is sent if the user never changes
        // it.
        skipInitialPkgTypeSelection = isEditProduct!!
        spinnerPkgType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (skipInitialPkgTypeSelection) {
                    skipInitialPkgTypeSelection = false
                } else {
                    pkgType = spinnerPkgType.selectedItem.toString()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        spinnerGrossUnits.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // At save time measurementUnit is taken from grossUnit, so this selection decides
                // the unit sent. netUnits simply mirrors it.
                grossUnit = spinnerGrossUnits.selectedItem.toString()
                netUnits = grossUnit
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }


    }



    private fun getDataFromIntent() {
        contractID = intent.getIntExtra("contractId", 0)
        // rateBy must already be set when this screen opens, or the !! throws
        // NullPointerException.
        measure = ContractRoomActivity.rateBy!!
        tvMeasure.text = measure

        if (intent.hasExtra("productModel")) {
            productModel = intent.getParcelableExtra("productModel")
            // productID forms the path of the edit URL.
            productID = productModel!!.productId.toString()
            // totalNoOfPackages is a String, and toInt throws NumberFormatException if it is not a
            // whole number.
            totalGrossValue = productModel!!.totalNoOfPackages!!.toInt()
        }

        // Edit mode needs the "productModel" extra, because productModel!! throws without it.
        if (isEditProduct!!) {
            setEditProductValues(productModel!!)
            tvInDate.isEnabled = false
            etTotalPakg.isEnabled = false
        }

    }

    /**
     * Copies the model into fields, then into views. The package field is filled before the
     * weights so that the package watcher sets totalPAckageAdded first. The weight setText calls
     * each use up their first-edit flag, so the totals shown are those loaded, not recomputed.
     */
    private fun setEditProductValues(productModel: ProductInfoModel?) {
        if (productModel != null) {
            productName = productModel.productName
            // With a non-null model, a null measurementUnit or packageType throws here through the
            // !!.
            grossUnit = productModel.measurementUnit!!.toString()
            netUnits = productModel.measurementUnit!!.toString()
            pkgType = productModel.packageType!!.toString()
            brandName = productModel.brandPackage
            measure = ContractRoomActivity.rateBy
            totalPkg = productModel.totalNoOfPackages
            grossWeight = productModel.grossWeightPerPackage
            netWeight = productModel.netWeightPerPackage
            totalGrossWeight = productModel.totalGrossWeight
            totalNetWeight = productModel.totalNetWeight.toString()
            inDate = productModel.inDate
        }
        etProductName.setText(productName)
        etBrandName.setText(brandName)
        tvMeasure.text = measure
        tvInDate.text = StaticFunctions.dateConvert(inDate)
        etTotalPakg.setText(totalPkg)
        // Going through Double and BigDecimal.toPlainString avoids scientific notation in the
        // field. For example, "2.50" shows as "2.5".
        etGrossWeight.setText(BigDecimal(grossWeight!!.toDouble().toString()).toPlainString())
        etNetWeight.setText(BigDecimal(netWeight!!.toDouble().toString()).toPlainString())
        // Loaded totals are shown without a unit, while watcher-computed totals append the
        // spinner's unit.
        etTotalGrossWeight.text = BigDecimal(totalGrossWeight!!.toDouble().toString()).toPlainString()
        etTotalNetWeight.text = BigDecimal(totalNetWeight!!.toDouble().toString()).toPlainString()
        // A null unit becomes the text "null", which matches no entry, so the spinners keep their
        // current item.
        setMeasurementUnitInSpinners(productModel?.measurementUnit.toString())
    }

    /**
     * Positions come from the weight_type array. They land on the right item only if both unit
     * spinners list the same entries in the same order. The first match wins.
     */
    private fun setMeasurementUnitInSpinners(toString: String) {
        val weightUnits: ArrayList<String> =
            resources.getStringArray(R.array.weight_type).toCollection(ArrayList())

        for (i in 0 until weightUnits.size) {
            if (weightUnits[i] == toString) {
                // This selection also fires the gross spinner's listener, which sets grossUnit and
                // netUnits to the chosen entry.
                spinnerGrossUnits.setSelection(i)
                spinnerNetUnits.setSelection(i)
                break
            }
        }

    }

    /**
     * Snapshots the current view text into the fields that makeAddandEditProductVolleyRequest
     * reads, then sends the request.
     */
    private fun setProductDataValues() {
        productName = etProductName.text.toString()
        brandName = etBrandName.text.toString()
        totalPkg = etTotalPakg.text.toString()
        grossWeight = etGrossWeight.text.toString()
        netWeight = etNetWeight.text.toString()
        measure = tvMeasure.text.toString()
        // In edit mode this holds the converted display date, but the edit request does not send
        // it.
        inDate = tvInDate.text.toString()
        totalGrossWeight = findViewById<TextView>(R.id.tv_total_gross_weight).text.toString()
        totalNetWeight = findViewById<TextView>(R.id.tv_total_net_weight).text.toString()
        measurementUnit = grossUnit
        makeAddandEditProductVolleyRequest()
    }

    /**
     * Checks every field instead of stopping at the first gap, so all missing fields show their
     * errors at once. The function returns true only when no check set flag.
     */
    private fun checkValidations(): Boolean {
        var flag = false
        if (StaticFunctions.isEditTextNull(etProductName)) {
            val layoutParams = etProductName.layoutParams
            etProductName.error = getString(R.string.enter_product_name)
            etProductName.layoutParams = layoutParams
            flag = true
        }
        if (StaticFunctions.isEditTextNull(etBrandName)) {
            val layoutParams = etBrandName.layoutParams
            etBrandName.error = getString(R.string.enter_brand_name)
            etBrandName.layoutParams = layoutParams
            flag = true
        }
        if (StaticFunctions.isEditTextNull(etTotalPakg)) {
            val layoutParams = etTotalPakg.layoutParams
            etTotalPakg.error = getString(R.string.enter_total_pkg)
            etTotalPakg.layoutParams = layoutParams
            flag = true
        }
        // Weights are required both when adding and when editing.
            if (StaticFunctions.isEditTextNull(etGrossWeight)) {
                val layoutParams = etGrossWeight.layoutParams
                etGrossWeight.error = getString(R.string.enter_gross_weight)
                etGrossWeight.layoutParams = layoutParams
                flag = true
            }

            if (StaticFunctions.isEditTextNull(etNetWeight)) {
                val layoutParams = etNetWeight.layoutParams
                etNetWeight.error = getString(R.string.enter_net_weight)
                etNetWeight.layoutParams = layoutParams
                flag = true
            }
        // The in-date is sent only when adding, so it is required only then.
        if (!isEditProduct!! && StaticFunctions.isTextViewNull(tvInDate)) {
            val layoutParams = tvInDate.layoutParams
            tvInDate.error = getString(R.string.select_date)
            tvInDate.layoutParams = layoutParams
            flag = true
        }


        return !flag
    }


    /**
     * Edit sends a PUT with weights as floats and no package count or date. Add sends a POST with
     * the weight strings as typed. Both wrap the payload under "data" and store the URL so the
     * reply can be matched.
     */
    private fun makeAddandEditProductVolleyRequest() {
        showProgress()
        if (isEditProduct!!) {
            val data = JSONObject()
            data.put(Constants.PRODUCT_NAME, productName)
            data.put(Constants.PACKAGE_TYPE, pkgType)
            data.put(Constants.BRAND_PACKAGE, brandName)
            data.put(Constants.PACKAGE_BY, measure)
            // Validation only rejects empty fields, so a value such as "-" makes toFloat throw
            // NumberFormatException here.
            data.put(Constants.GROSS_WEIGHT_PER_PACKAGE, grossWeight!!.toFloat())
            data.put(Constants.NET_WEIGHT_PER_PACKAGE, netWeight!!.toFloat())
            data.put(Constants.MEASUREMENT_UNIT, measurementUnit)

            val jsonObject = JSONObject()
            jsonObject.put("data", data)
            Log.i("data: ", jsonObject.toString())

            // The URL is stored before sending, because notifySuccess compares against it exactly.
            editProductUrl = Urls.EDIT_PRODUCT + productID + "/"
            volleyService!!.putDataVolley(
                RequestType.JsonObjectRequest,
                editProductUrl!!,
                jsonObject,
                token!!
            )
        } else {
            val data = JSONObject()
            data.put(Constants.PRODUCT_NAME, productName)
            data.put(Constants.PACKAGE_TYPE, pkgType)
            data.put(Constants.BRAND_PACKAGE, brandName)
            data.put(Constants.NO_OF_PACKAGES, totalPkg)  // total packages added
            // tvInDate holds "dd-MM-yyyy" after a calendar pick; checkValidations stops an add
            // without one.
            data.put(Constants.IN_DATE, changeDateFormat(inDate!!))
            data.put(Constants.PACKAGE_BY, measure)
            data.put(Constants.GROSS_WEIGHT_PER_PACKAGE, grossWeight)
            data.put(Constants.NET_WEIGHT_PER_PACKAGE, netWeight)
            data.put(Constants.MEASUREMENT_UNIT, measurementUnit)

            val jsonObject = JSONObject()
            jsonObject.put("data", data)
            Log.i("data: ", jsonObject.toString())

            // contractID is 0 when the intent carried no "contractId".
            addProductUrl = Urls.ADD_WAREHOUSE_PRODUCTINFO + contractID + "/"
            volleyService!!.postDataVolley(
                RequestType.JsonObjectRequest,
                addProductUrl!!,
                jsonObject,
                token!!
            )
        }
    }

    /**
     * resultCode is not checked. Any returned Intent from this request code is read as a date.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CALENDAR_CODE && data != null) {
            // Expects "m/d/y" with three slash-separated parts. Fewer parts throw
            // IndexOutOfBoundsException. The dashes match the input format of changeDateFormat.
            val date = data.getStringExtra("date")!!
            tvInDate.text =
                "${date.split("/")[1]}-${date.split("/")[0]}-${date.split("/")[2]}"
            // A picked date clears the error checkValidations set, as typing does for the fields.
            tvInDate.error = null
        }
    }

    private fun showProgress() {
        progressBar?.show()
    }

    private fun hideProgress() {
        // INVISIBLE keeps the bar's layout space, so the surrounding views do not shift when it
        // hides.
        progressBar?.visibility = View.INVISIBLE
    }


    /**
     * Only replies whose URL equals the last add or edit URL built here are handled. Any other
     * JSON reply only hides the progress bar.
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
        if (url == addProductUrl) {
            try {
                // If "detail" is missing, getString throws JSONException. The empty catch swallows
                // it, and the screen stays open with no toast and no result set.
                val key = response!!.getString("detail")
                Toast.makeText(this, key, Toast.LENGTH_SHORT).show()
                val returnIntent = Intent()
                returnIntent.putExtra("dataChanged", true)
                // Result code 3 with dataChanged true tells the calling screen that the product
                // list changed.
                setResult(3, returnIntent)
                finish()
            } catch (e: Exception) {
            }
        }

        if (url == editProductUrl) {
            try {
                val key = response!!.getString("detail")
                Toast.makeText(this, key, Toast.LENGTH_SHORT).show()
                val returnIntent = Intent()
                returnIntent.putExtra("dataChanged", true)
                setResult(3, returnIntent)
                finish()
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Plain-text replies only hide the progress bar. They never set a result or close the screen.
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

    }

    override fun notifyPdfSuccess(stream: ByteArray?, url: String) {
        super.notifyPdfSuccess(stream, url)

    }

    /**
     * Unlike notifySuccess, this matches by prefix with contains, so errors from any add or edit
     * URL show their body.
     */
    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        super.notifyError(requestType, error, url, netWorkResponse)
        hideProgress()
        if (url.contains(Urls.ADD_WAREHOUSE_PRODUCTINFO)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.EDIT_PRODUCT)) {
            showErrorBody(error)
        }
    }

    /**
     * Turns the "dd-MM-yyyy" text from onActivityResult into the timestamp the add request sends.
     * Parsing gives midnight in the device's default time zone, so the time part is always
     * T00:00:00.000 with a literal Z appended.
     */
    private fun changeDateFormat(dateText: String): String {

        var output: String? = null
        try {
            val inputFormat = SimpleDateFormat("dd-MM-yyyy")
            // The Z is a quoted literal, so SimpleDateFormat writes it as text and does not
            // convert to UTC.
            val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            val date = inputFormat.parse(dateText)
            output = outputFormat.format(date)
        } catch (e: Exception) {
        }

        // If parsing fails, output stays null and toString returns the text "null", which is what
        // gets sent.
        return output.toString()
    }
}
