package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.content.Context
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.BaiduPlaceSuggetionActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsChooseNetworkActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.StaticFunctions
import android.text.TextWatcher
import org.json.JSONArray
import org.json.JSONObject

class InspectionFragment : BaseFragment(), Communicator.IClicks,
    Communicator.IVolleResult , Communicator.ICalander,
    Communicator.IAdditionalTotal, TextWatcher, CurrecnyPickerDialog.UnitsReturn {


    private var et_audit_currency : EditText?= null
    private var et_audit_network_name: EditText?= null

    private var et_value: EditText?= null
    private var et_product_name: EditText?= null
    private var et_invoice_num: EditText?= null
    private var et_quantity: EditText?= null
    private var et_quantityuom: EditText?= null
    private var et_total_value: EditText?= null
    private var tvInvoiceDate: TextView?= null
    private var et_charges_for: EditText?= null
    private var et_currency: EditText?= null
    private var et_goods_address: EditText?= null
    private var et_audit_price: EditText?= null
    private var et_goods_price: EditText?= null
    private var et_goods_network: EditText?= null
    private var et_goods_currency: EditText?= null
    private var cb_pre_production: CheckBox?= null
    private var cb_during_production: CheckBox?= null
    private var cb_pre_shipment: CheckBox?= null
    private var cb_Loading_inspection: CheckBox?= null
    private var cb_Post_Shipment: CheckBox?= null
    private var cb_audit_pqa: CheckBox?= null
    private var cb_audit_sc: CheckBox?= null
    lateinit var et_refNo: EditText


    lateinit var mContext: Context

    private var selectedInspection : String? = null
    private var certificationCurrencyEngUnit =""
    private var etProductCurrency: EditText?= null



    private var insuranceItemArray = java.util.ArrayList<AddProductTradeModel>()
    private var selectedIncoterm = ""
    private var displayselectedIncoterm = ""
    private var certificationArray = java.util.ArrayList<AddProductTradeModel>()

    /**
     * Checked in order: charges, value, currency. The first empty field gets the error and stops
     * the check.
     */
    private fun formHaveValue(): Boolean{
        if (StaticFunctions.isEditTextNull(et_charges_for!!)){
            et_charges_for!!.error = getString(R.string.empty)
            return false
        }
        if (StaticFunctions.isEditTextNull(et_value!!)){
            et_value!!.error = getString(R.string.empty)
            return false
        }
        if (StaticFunctions.isEditTextNull(et_currency!!)){
            et_currency!!.error = getString(R.string.empty)
            return false
        }
        return true
    }   private  fun GoodsFormHAveValue() : Boolean{
    // This model is filled but never used. The method only reports whether the form is complete,
    // and sets an error on the first empty field it finds.
    val addProductTradeModel = AddProductTradeModel()
    addProductTradeModel.invoiceNum = et_invoice_num?.text.toString()
    addProductTradeModel.productName = et_product_name?.text.toString()
    addProductTradeModel.quantity = et_quantity?.text.toString().toDoubleOrNull() ?: 0.0
    addProductTradeModel.quantityUom = et_quantityuom?.text.toString()
    addProductTradeModel.totalPrice = et_total_value?.text.toString().toDoubleOrNull() ?: 0.0
    addProductTradeModel.displayCurrency = etProductCurrency?.text.toString()
    addProductTradeModel.date = tvInvoiceDate?.text.toString()

    if (StaticFunctions.isEditTextNull(etProductCurrency!!)){
        etProductCurrency!!.error = getString(R.string.empty)
        return false
    }
    if (StaticFunctions.isEditTextNull(et_total_value!!)){
        et_total_value!!.error = getString(R.string.empty)
        return false
    }
    if (StaticFunctions.isEditTextNull(et_quantityuom!!)){
        et_quantityuom!!.error = getString(R.string.empty)
        return false
    }
    if (StaticFunctions.isEditTextNull(et_quantity!!)){
        et_quantity!!.error = getString(R.string.empty)
        return false
    }
    if (StaticFunctions.isEditTextNull(et_invoice_num!!)){
        et_invoice_num!!.error = getString(R.string.empty)
        return false
    }


    if (StaticFunctions.isEditTextNull(et_product_name!!)){
        et_product_name!!.error = getString(R.string.empty)
        return false
    }
    return true

    }



    private fun openMape() {

        if (MainActivity.isChineseCountry()) {
            val intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
            MainActivity.setBaiduMap(true)
            startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
        } else {
            // A language of English opens CurrentLocationActivity. Any other stored value falls
            // back to the Baidu picker.
            val lang = getStringFromLoginPref(
                mContext,
                mContext,
                Constants.language
            )
            if (lang.equals(Constants.english)) {
                val intent = Intent(requireContext(), CurrentLocationActivity::class.java)
                MainActivity.setBaiduMap(false)
                startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
            } else {
                // The Baidu flag is set after the activity starts here, but before it starts in
                // the other branches.
                val intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
                startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
                MainActivity.setBaiduMap(true)
            }
        }
    }
    private fun addNetwrok() {
        val intent = Intent(mContext, QuotationsChooseNetworkActivity::class.java)
        // ACTIVITY_RESULT_OK is passed as the request code, so onActivityResult has to compare
        // against this same constant.
        startActivityForResult(intent, Constants.ACTIVITY_RESULT_OK)
    }

    /**
     * Returns true when something is missing, so true means "invalid". An empty reference number
     * fails at once, and that is the only check that sets an error on its field. The type checks
     * only run when the reference is filled.
     */
    private fun checkValidations(): Boolean{
        if (StaticFunctions.isEditTextNull(et_refNo)) {
            if(et_refNo != null){
                et_refNo.error = getString(R.string.referenceEmpty)
            }
         return true
        }
        else if (selectedInspection!!.contains("Audit") && checkAuditValidations()) {
            return true
        }
        else if (selectedInspection!!.contains("Goods") && checkGoodsValidations()) {
            return true
        }
        else if (selectedInspection!!.contains("Certification") && checkCertificationValidations()) {
            return true
        }
        return false
    }

    /**
     * Returns true only when the charge form is incomplete and no certification item was added
     * before. A complete form adds a new item on every call, so repeated checks can add the same
     * charge more than once.
     */
    private fun checkCertificationValidations() : Boolean {
        if (selectedInspection!!.contains("Certification")) {
            if (formHaveValue()) {
                val modelObj = AddProductTradeModel()
                modelObj.productName = et_charges_for?.text.toString()
                // This is safe only because formHaveValue has already rejected an empty value. A
                // non-numeric value still throws here.
                modelObj.price = et_value?.text.toString().toDouble()
                modelObj.code = certificationCurrencyEngUnit
                modelObj.displayCurrency = et_currency?.text.toString()
                certificationArray.add(modelObj)
            } else if (certificationArray.isEmpty()) {
                return true
            }

        }
        return false
    }

    /**
     * Returns true on the first missing goods field. The item check comes before the stage boxes,
     * so an item may be added even when no stage is checked.
     */
    private fun checkGoodsValidations() : Boolean {
        if (StaticFunctions.isEditTextNull(et_goods_address!!)) {
            return true
        }
        if (StaticFunctions.isEditTextNull(et_goods_price!!)) {
            return true
        }
        if (StaticFunctions.isEditTextNull(et_goods_network!!)) {
            return true
        }
        if (StaticFunctions.isEditTextNull(et_goods_currency!!)) {
            return true
        }
        if (checkGoodsItemValidation()) {
            return true
        }
        if (isBolletsSelected()) {
            return true
        }
        return false
    }

    // Returns true when none of the inspection stage boxes is checked
    private fun isBolletsSelected() : Boolean {
        if (cb_pre_production!!.isChecked) return false
        if (cb_during_production!!.isChecked) return false
        if (cb_pre_shipment!!.isChecked) return false
        if (cb_Loading_inspection!!.isChecked) return false
        if (cb_Post_Shipment!!.isChecked) return false
        return true

    }

    /**
     * Returns true when the item form is incomplete and the list is still empty. An incomplete
     * form is accepted once at least one item has been added. A complete form adds another item on
     * every call.
     */
    private fun checkGoodsItemValidation() : Boolean {
        if (GoodsFormHAveValue()) {
            val modelObj = AddProductTradeModel()
            modelObj.invoiceNum = et_invoice_num?.text.toString()
            modelObj.productName = et_product_name?.text.toString()
            modelObj.quantity = et_quantity?.text.toString().toDouble()
            modelObj.quantityUom = et_quantityuom?.text.toString()
            modelObj.totalPrice = et_total_value?.text.toString().toDouble()
            modelObj.displayCurrency = etProductCurrency?.text.toString()
            modelObj.date = tvInvoiceDate?.text.toString()
            modelObj.uom = selectedIncoterm
            modelObj.displayUom = displayselectedIncoterm





            insuranceItemArray.add(modelObj)
        } else if (insuranceItemArray.isEmpty()) {
            return true
        }
        return false
    }

    private fun checkAuditValidations() : Boolean {
        if (StaticFunctions.isEditTextNull(et_audit_price!!)) {
            return true
        }
        if (StaticFunctions.isEditTextNull(et_audit_currency!!)) {
            return true
        }
        if (StaticFunctions.isEditTextNull(et_audit_network_name!!)) {
            return true
        }
        // At least one of the PQA or SC boxes must be checked.
        if (!cb_audit_pqa!!.isChecked && !cb_audit_sc!!.isChecked)
            return true
        return false
    }




    /**
     * The order of the checks matters: "Verification" is matched before "Certification". Necessary
     * fields are sent for every type, including a type that matches none of the branches.
     */
    private fun parseToParent() {
        if (selectedInspection!!.contains("Audit")) {
            sendAuditDataToParent()
        } else if (selectedInspection!!.contains("Verification")) {
            sendVerificationDataToParent()
        } else if (selectedInspection!!.contains("Certification")) {
            sendCerificationDataToParent()
        } else if (selectedInspection!!.contains("Goods")) {
            sendGoodsDataToParent()
        }
        sendNecessaryFieldsData()
    }

    private fun sendGoodsDataToParent() {
        val goodsObj = ArrayList<JSONObject>()
        collectGoodsData(goodsObj)
        val shippingObj = ArrayList<JSONObject>()
        collectShippingInfoData(shippingObj)
        val inspectionPlaces = ArrayList<JSONObject>()
        collectInspectionPlacesData(inspectionPlaces)
        val tradeParties = ArrayList<JSONObject>()
        collectTradePartiesData(tradeParties)
        val inspectionTypes = JSONArray()
        collectInspectionTypeListData(inspectionTypes)
        (activity as CreateNewQuotationsActivity).returnGoodsData(goodsObj, shippingObj, inspectionPlaces,tradeParties,inspectionTypes)
    }



}
