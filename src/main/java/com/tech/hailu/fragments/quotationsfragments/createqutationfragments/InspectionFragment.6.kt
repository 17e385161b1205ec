package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.content.Context
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.tech.hailu.R
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.show
import org.json.JSONArray
import org.json.JSONObject

class InspectionFragment : BaseFragment(), Communicator.IClicks,
    Communicator.IVolleResult, Communicator.ICalander, Communicator.IAdditionalTotal, TextWatcher, CurrecnyPickerDialog.UnitsReturn {

    lateinit var mContext: Context

    /**
     * Held in the companion object, so these views are shared by every instance of this fragment
     * rather than owned by one.
     */
    companion object {
        var tvSave: TextView? = null
        var pbPublish: ProgressBar? = null
    }

    private var cb_pre_production: CheckBox? = null
    private var cb_during_production: CheckBox? = null
    private var cb_pre_shipment: CheckBox? = null
    private var cb_Loading_inspection: CheckBox? = null
    private var cb_Post_Shipment: CheckBox? = null
    private var cb_audit_pqa: CheckBox? = null
    private var cb_audit_sc: CheckBox? = null

    private var et_goods_network: EditText? = null
    private var et_goods_network_address: EditText? = null
    private var et_goods_contact: EditText? = null
    private var et_goods_phone: EditText? = null
    private var et_goods_email: EditText? = null
    private var et_goods_address: EditText? = null
    private var et_goods_price: EditText? = null
    private var et_goods_currency: EditText? = null

    private var et_audit_price: EditText? = null
    private var et_audit_currency: EditText? = null

    private var et_payInfo: EditText? = null

    private var spinner_verification: Spinner? = null
    private var spinner_goods_transport: Spinner? = null
    private var spinner_goods_load_capacity: Spinner? = null

    lateinit var et_refNo: EditText
    lateinit var tv_qut_end: TextView
    lateinit var et_remarks: EditText

    /**
     * Starts empty and goes out as "address_latlng" as it stands if no place has been picked.
     */
    private var inspectionPLacelatlng = ""
    private var insuranceItemArray: ArrayList<AddProductTradeModel>? = ArrayList()
    private var certificationArray: ArrayList<AddProductTradeModel>? = ArrayList()
    /**
     * Defaults to "Buy" and is later forced non-null when passed to the activity.
     */
    private var tradeType: String? = "Buy"

    /**
     * Each checked box appends one label to the caller's array in a fixed order, so unchecked
     * boxes leave no entry and an all-unchecked form leaves the array untouched.
     */
    private fun collectInspectionTypeListData(inspectionTypeList: JSONArray) {

        if (cb_pre_production!!.isChecked) {
            inspectionTypeList.put("pre production")
        }
        if (cb_during_production!!.isChecked) {
            inspectionTypeList.put("during production")
        }
        if (cb_pre_shipment!!.isChecked) {
            inspectionTypeList.put("pre shipment")
        }
        if (cb_Loading_inspection!!.isChecked) {
            inspectionTypeList.put("post shipment")
        }
        if (cb_Post_Shipment!!.isChecked) {
            inspectionTypeList.put("loading inspection")
        }


    }

    private fun collectTradePartiesData(tradePartiesList: java.util.ArrayList<JSONObject>) {
        // The range 0..0 runs exactly once, so a single trade party object is built from the form
        // fields.
        for (i in 0..0) {
            val tradeParties = JSONObject()

            tradeParties.put("network_name", et_goods_network!!.text.toString())
            tradeParties.put("company_email", et_goods_email!!.text.toString())
            tradeParties.put("address_line", et_goods_network_address!!.text.toString())
            tradeParties.put("contact_person_name", et_goods_contact!!.text.toString())
            tradeParties.put("phone", et_goods_phone!!.text.toString())

            tradePartiesList.add(tradeParties)

        }
    }

    private fun collectGoodsData(goodsCollectionArrayList: java.util.ArrayList<JSONObject>) {
        // One goods object per entry in insuranceItemArray, in list order; an empty list adds
        // nothing. quantity and totalPrice are forced non-null, so an entry missing either throws.
        for (i in 0..insuranceItemArray!!.size - 1) {
            val payment = JSONObject()
            payment.put("code", insuranceItemArray!![i].currency)

            val goods = JSONObject()
            goods.put("product_name", insuranceItemArray!![i].productName)
            goods.put("invoice_number", insuranceItemArray!![i].invoiceNum)
            goods.put("invoice_date", insuranceItemArray!![i].date.toString())
            goods.put("incoterms", insuranceItemArray!![i].uom)
            goods.put("uom", insuranceItemArray!![i].quantityUom)
            goods.put("quantity", insuranceItemArray!![i].quantity!!)
            goods.put("total_value", insuranceItemArray!![i].totalPrice!!)
            goods.put("currency", payment)
            goodsCollectionArrayList.add(goods)
        }
    }

    private fun collectShippingInfoData(shippingInfoList: java.util.ArrayList<JSONObject>) {
        // Runs once; the selected spinner items are stored as their string form, so a spinner with
        // no selection would fail on the null selectedItem.
        for (i in 0..0) {
            val shippingInfo = JSONObject()
            shippingInfo.put("means_of_transport", spinner_goods_transport!!.selectedItem.toString())
            shippingInfo.put("container_load", spinner_goods_load_capacity!!.selectedItem.toString())
            shippingInfoList.add(shippingInfo)
        }
    }

    private fun collectInspectionPlacesData(inspectionPlaceList: java.util.ArrayList<JSONObject>) {
        // Runs once, building one inspection place whose currency is nested as an object under the
        // key "code".
        for (i in 0..0) {
            val payment = JSONObject()
            payment.put("code", et_goods_currency!!.text.toString())

            val inspectionPlaces = JSONObject()
            inspectionPlaces.put("address", et_goods_address!!.text.toString())
            inspectionPlaces.put("address_latlng", inspectionPLacelatlng)
            // Reads the price field as a Double; an empty or non-numeric entry throws
            // NumberFormatException here, before the place is added to the list.
            inspectionPlaces.put(
                "inspection_charges",
                et_goods_price!!.text.toString().toDouble()
            )
            inspectionPlaces.put("currency", payment)
            inspectionPlaceList.add(inspectionPlaces)
        }
    }

    private fun sendCerificationDataToParent() {
        val mCertificationArray = ArrayList<JSONObject>()
        // One certification object per entry, keeping list order; an empty list still sends an
        // empty list to the activity.
        for (i in 0..certificationArray!!.size - 1) {
            val payment = JSONObject()
            payment.put("code", certificationArray!![i].code)

            val certificationObject = JSONObject()
            certificationObject.put("certification_title", certificationArray!![i].productName)
            certificationObject.put("rate", certificationArray!![i].price!!)
            certificationObject.put("currency", payment)
            mCertificationArray.add(certificationObject)
        }


        (activity as CreateNewQuotationsActivity)
            .returnCertificationList(mCertificationArray)
    }

    //collect et_reference number , end date and attachments
    private fun sendNecessaryFieldsData() {
        (activity as CreateNewQuotationsActivity).returnRefDateContent(
            et_refNo.text.toString(),
            tradeType!!,
            tv_qut_end.text.toString()
        )
        // Attachments are handed to the activity only when the shared list is non-empty and the
        // network is up; with no attachments the request is published straight away without a
        // connectivity check.
        if (AttachmentsFragment.attachmentsArr.size != 0) {
            if (StaticFunctions.isNetworkAvailable(requireContext())) {

                (mContext as CreateNewQuotationsActivity).returnAttachments(AttachmentsFragment.attachmentsArr)
                (mContext as CreateNewQuotationsActivity).publishQuotationRequest()

                requireView().findViewById<ProgressBar>(R.id.miniLoadingProgress).show()
            } else {
                requireView().findViewById<LinearLayout>(R.id.li_noInternet)?.visibility = View.VISIBLE
                // The retry listener re-checks connectivity on each tap, and the panel stays
                // visible until a tap finds the network available.
                requireView().findViewById<Button>(R.id.btn_retry)?.setOnClickListener {
                    if (StaticFunctions.isNetworkAvailable(requireContext())) {
                        requireView().findViewById<LinearLayout>(R.id.li_noInternet)?.visibility = View.GONE
                        (mContext as CreateNewQuotationsActivity).returnAttachments(AttachmentsFragment.attachmentsArr)
                        (mContext as CreateNewQuotationsActivity).publishQuotationRequest()
                    }
                }
            }
        } else {
            (mContext as CreateNewQuotationsActivity).publishQuotationRequest()
        }

    }

    /**
     * Parties are collected under the "Audit" label before the required inspection list and
     * charges are sent.
     */
    private fun sendAuditDataToParent() {
        collectAddedPartiesList("Audit")

        collectRequiredInspectionList()

    }

    private fun collectRequiredInspectionList() {
        val requiredInspectionList = JSONArray()

        // Only checked audit boxes are sent; with neither checked the activity receives the string
        // "[]".
        if (cb_audit_pqa!!.isChecked) {
            requiredInspectionList.put("product quality assesment")
        }
        if (cb_audit_sc!!.isChecked) {
            requiredInspectionList.put("supplier capability")
        }

        (activity as CreateNewQuotationsActivity).returnInspectionTypeList(
            requiredInspectionList.toString()
        )

        val payment = JSONObject()
        payment.put("code", et_audit_currency!!.text.toString())
        (activity as CreateNewQuotationsActivity).returnCharges(
            et_audit_price!!.text.toString().toInt(), payment
        )
    }


    private fun sendVerificationDataToParent() {
        // The "Self" choice sends remarks and payment info directly; any other choice collects the
        // added parties under "Verification" instead. The chosen type is sent in both cases.
        if (spinner_verification!!.selectedItem.toString() == "Self") {
            (activity as CreateNewQuotationsActivity).returnRemarks(
                et_remarks.text.toString(),
                et_payInfo!!.text.toString()
            )
        } else {
            collectAddedPartiesList("Verification")
        }

        (activity as CreateNewQuotationsActivity)
            .returnVarificationType(spinner_verification!!.selectedItem.toString())

    }

}
