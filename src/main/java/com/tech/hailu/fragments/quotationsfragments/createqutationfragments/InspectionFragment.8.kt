package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.adapters.CustomChargesAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.StaticFunctions

/**
 * Form for an inspection quotation. It is the TextWatcher for most of its inputs, its own currency
 * picker callback, and the currency and total listener for the certification charges adapter.
 */
class InspectionFragment : BaseFragment(), Communicator.IClicks, Communicator.IVolleResult,
    Communicator.ICalander, Communicator.IAdditionalTotal, TextWatcher,
    CurrecnyPickerDialog.UnitsReturn {

    /**
     * These two views sit in the companion object, so every instance shares them and the last
     * bindView call wins. They also hold views past the lifetime of the fragment that bound them.
     */
    companion object {
        private var tvSave: TextView? = null
        private var pbPublish: ProgressBar? = null
    }


    // Goods Related Fields
    private var spIncoterms: Spinner? = null
    private var btnInvoiceDate: Button? = null
    private var tvInvoiceDate: TextView? = null
    private var et_total_value: EditText? = null
    private var et_quantity: EditText? = null
    private var et_quantityuom: EditText? = null
    private var et_product_name: EditText? = null
    private var et_invoice_num: EditText? = null
    private var etProductCurrency: EditText? = null

    // Certification Inspection Related Fields
    private var et_charges_for: EditText? = null
    private var et_currency: EditText? = null
    private var et_value: EditText? = null
    /**
     * Backing list handed by reference to CustomChargesAdapter. Rows are added here and then the
     * adapter is notified, so the adapter must keep this same list and not a copy.
     */
    private var certificationArray: ArrayList<AddProductTradeModel>? = ArrayList()
    private var rv_international_certification: RecyclerView? = null
    private var certificationAdapter: CustomChargesAdapter? = null
    private var add_certification_item: ImageView? = null
    /**
     * Currency code stored on every certification row as its code, while the text in et_currency
     * becomes displayCurrency. It starts as an empty string until something assigns it.
     */
    private var certificationCurrencyEngUnit: String = ""

    //Audit Inspection Fields
    private var et_audit_currency: EditText? = null
    private var et_audit_network_name: EditText? = null
    private var et_audit_email: EditText? = null
    private var et_audit_address: EditText? = null
    private var et_audit_contactperson: EditText? = null
    private var et_audit_phone: EditText? = null
    private var et_audit_price: EditText? = null
    private var cb_audit_pqa: CheckBox? = null
    private var cb_audit_sc: CheckBox? = null

    // Loading Inspection Related Fields
    private var spinner_goods_transport: Spinner? = null
    private var spinner_goods_load_capacity: Spinner? = null
    private var et_goods_phone: EditText? = null
    private var et_goods_address: EditText? = null
    private var et_goods_network: EditText? = null
    private var et_goods_email: EditText? = null
    private var et_goods_network_address: EditText? = null
    private var et_goods_contact: EditText? = null
    private var et_goods_currency: EditText? = null
    private var et_goods_price : EditText? = null

    private var cb_pre_production: CheckBox? = null
    private var cb_during_production: CheckBox? = null
    private var cb_pre_shipment: CheckBox? = null
    private var cb_Loading_inspection: CheckBox? = null
    private var cb_Post_Shipment: CheckBox? = null
    private var cb_Other: CheckBox? = null


    /**
     * The lateinit views below throw if read before bindView has run.
     */
    lateinit var tv_buy: TextView
    lateinit var li_buy: LinearLayout
    lateinit var tv_sell: TextView
    lateinit var li_sell: LinearLayout
    lateinit var tvValidDateTitle: TextView
    lateinit var tv_qut_strt: TextView
    lateinit var tv_qut_end: TextView
    lateinit var tv_caption: TextView

    lateinit var et_refNo: EditText
    lateinit var et_remarks: EditText
    lateinit var iv_add_ins_item: ImageView

    private var tvHeaderTxt: TextView? = null
    private var btnBack: ImageButton? = null


    private var tv_username: TextView? = null
    private var ti_payInfo: LinearLayout? = null
    private var et_payInfo: EditText? = null

    private var tv_companyName: TextView? = null
    private var tv_phone_number: TextView? = null
    private var tv_fullName: TextView? = null
    private var tvAddress: TextView? = null

    private var ti_specify_here: EditText? = null

    private var selectedCategory: String? = null
    private var selectedInspection: String? = null
    /**
     * Set only by getExtras. Reading it earlier, as setItemsVisibility does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var flag: String

    private var goodsLayout: View? = null
    private var certificationLayout: View? = null
    private var auditLayout: View? = null

    private var ivSellTick: ImageView? = null
    private var ivBuyTick: ImageView? = null

    private var tvChooseNetwork: LinearLayout? = null
    private var tvAuditNetwork: LinearLayout? = null

    private var rv_product_detail: RecyclerView? = null

    private var li_req: LinearLayout? = null
    lateinit var liInvoiceDate: LinearLayout
    lateinit var li_validDate: LinearLayout

    /**
     * Adds one certification charge row. The checks stop at the first empty field, so only that
     * field shows an error. The order is et_charges_for, then et_value, then et_currency.
     */
    private fun addCertificationItem() {
        if (StaticFunctions.isEditTextNull(et_charges_for!!)) {
            et_charges_for?.error = getString(R.string.empty)
            return
        } else if (StaticFunctions.isEditTextNull(et_value!!)) {
            et_value?.error = getString(R.string.empty)
            return
        }
        else if (StaticFunctions.isEditTextNull(et_currency!!)) {
            et_currency?.error = getString(R.string.empty)
            return
        }

        val addProductTradeModel = AddProductTradeModel()
        addProductTradeModel.productName = et_charges_for?.text.toString()
        addProductTradeModel.price = et_value?.text.toString().toDouble()
        addProductTradeModel.displayCurrency = et_currency?.text.toString()
        addProductTradeModel.code = certificationCurrencyEngUnit

        // Adding and then calling notifyDataSetChanged redraws the whole list. It works only
        // because the adapter shares this list.
        certificationArray!!.add(addProductTradeModel)
        certificationAdapter?.notifyDataSetChanged()

        // The name and value are cleared so the next row can be typed. The currency is kept, so
        // the following rows reuse it.
        et_charges_for?.text!!.clear()
        et_value?.text!!.clear()
    }

    /**
     * Must run after bindView, because rv_international_certification is dereferenced with !!. It
     * must also run before addCertificationItem, or new rows are added with no adapter to show
     * them.
     */
    private fun setCertificationAdapter() {
        certificationAdapter = CustomChargesAdapter(certificationArray, requireContext())
        rv_international_certification!!.layoutManager = LinearLayoutManager(activity)
        rv_international_certification!!.adapter = certificationAdapter
        certificationAdapter!!.setCurrencyListener(this)
        certificationAdapter!!.setTotalChangeListener(this)
    }

    /**
     * The fragment must be created with arguments that hold "flag". A missing bundle or key throws
     * here.
     */
    private fun getExtras() {
        arguments!!.apply {
            // "category" and "inspection" are optional. When either is absent, its field stays
            // null.
            if (containsKey("category"))
                selectedCategory = getString("category")!!
            if (containsKey("inspection")) {
                selectedInspection = getString("inspection")!!
                Log.d("selectedInsuranceItem", "$selectedInspection in new Logistic")
            }

            // getString returns null for a missing key, and !! turns that into a crash.
            flag = getString("flag")!!
        }
    }

    private fun setItemsVisibility() {
        // In contract mode, payment info is shown and the valid date row and its title are hidden.
        // Any other flag leaves the layout as inflated.
        if (flag.equals("contract")) {
            ti_payInfo!!.show()
            li_validDate.visibility = View.GONE
            tvValidDateTitle.hide()
        }
    }

    /**
     * Takes the inflated root, which must not be null. Every id looked up here must exist in that
     * layout. Fields dereferenced with !! or declared lateinit fail at once when an id is missing,
     * while the nullable ones stay null.
     */
    private fun bindView(view: View?) {

        btnInvoiceDate = view!!.findViewById(R.id.btnInvoiceDate)
        etProductCurrency = view.findViewById(R.id.etGoodsCurrency)
        tvInvoiceDate = view.findViewById(R.id.tvInvoiceDate)
        et_total_value = view.findViewById(R.id.et_total_value)
        et_quantity = view.findViewById(R.id.et_quantity)
        et_quantityuom = view.findViewById(R.id.et_quantityuom)
        et_product_name = view.findViewById(R.id.et_product_name)
        et_invoice_num = view.findViewById(R.id.et_invoice_num)
        spIncoterms = view.findViewById(R.id.spIncoterms)
        pbPublish = view.findViewById(R.id.pbPublish)
        et_currency = view.findViewById(R.id.et_currency)
        et_value = view.findViewById(R.id.et_value)
        et_charges_for = view.findViewById(R.id.et_charges_for)
        tvValidDateTitle = view.findViewById(R.id.tvValidDateTitle)
        goodsLayout = view.findViewById(R.id.layout_goods_inspection)
        certificationLayout = view.findViewById(R.id.layout_certification_inspection)
        auditLayout = view.findViewById(R.id.layout_audit_inspection)
        ti_specify_here = view.findViewById(R.id.ti_specify_here)
        ivSellTick = view.findViewById(R.id.ivSellTick)
        ivBuyTick = view.findViewById(R.id.ivBuyTick)
        ti_payInfo = view.findViewById(R.id.ti_payInfo)
        et_payInfo = view.findViewById(R.id.et_payInfo)
        et_refNo = view.findViewById(R.id.et_refNo)
        et_remarks = view.findViewById(R.id.et_remarks)
        // The fragment itself receives text changes from the payment, reference, remarks, audit
        // and loading inspection fields. Its TextWatcher callbacks cannot tell which field
        // changed.
        et_payInfo!!.addTextChangedListener(this)
        et_refNo.addTextChangedListener(this)
        et_remarks.addTextChangedListener(this)
        tv_companyName = view.findViewById(R.id.tv_companyName)
        tv_username = view.findViewById(R.id.tv_username)
        tvAddress = view.findViewById(R.id.tvAddress)
        tv_fullName = view.findViewById(R.id.tv_fullName)
        tv_phone_number = view.findViewById(R.id.tv_phone_number)
        tvChooseNetwork = view.findViewById(R.id.tvChooseNetwork)
        tvAuditNetwork = view.findViewById(R.id.tvAuditNetwork)
        li_req = view.findViewById(R.id.li_req)
        liInvoiceDate = view.findViewById(R.id.liInvoiceDate)
        li_validDate = view.findViewById(R.id.li_validDate)
        li_buy = view.findViewById(R.id.li_buy)
        li_sell = view.findViewById(R.id.li_sell)
        tv_buy = view.findViewById(R.id.tv_buy)
        tv_sell = view.findViewById(R.id.tv_sell)
        tv_qut_end = view.findViewById(R.id.tv_qut_end)
        tv_qut_strt = view.findViewById(R.id.tv_qut_strt)
        tv_caption = view.findViewById(R.id.tv_caption)
        rv_international_certification = view.findViewById(R.id.rv_international_certification)
        rv_product_detail = view.findViewById(R.id.rv_product_detail)
        add_certification_item = view.findViewById(R.id.add_certification_item)

        et_audit_currency = view.findViewById(R.id.et_audit_currency)
        et_audit_network_name = view.findViewById(R.id.et_audit_network_name)
        et_audit_email = view.findViewById(R.id.et_audit_email)
        et_audit_address = view.findViewById(R.id.et_audit_address)
        et_audit_contactperson = view.findViewById(R.id.et_audit_contactperson)
        et_audit_phone = view.findViewById(R.id.et_audit_phone)
        et_audit_price = view.findViewById(R.id.et_audit_price)
        cb_audit_pqa = view.findViewById(R.id.cb_audit_pqa)
        cb_audit_sc = view.findViewById(R.id.cb_audit_sc)

        et_audit_currency!!.addTextChangedListener(this)
        et_audit_network_name!!.addTextChangedListener(this)
        et_audit_email!!.addTextChangedListener(this)
        et_audit_contactperson!!.addTextChangedListener(this)
        // CheckBox extends TextView, so this watches the box's label text, not its checked state.
        cb_audit_pqa!!.addTextChangedListener(this)
        et_audit_phone!!.addTextChangedListener(this)
        et_audit_price!!.addTextChangedListener(this)
        cb_audit_sc!!.addTextChangedListener(this)

        et_goods_contact = view.findViewById(R.id.et_goods_contact)
        et_goods_network_address = view.findViewById(R.id.et_goods_network_address)
        et_goods_email = view.findViewById(R.id.et_goods_email)
        et_goods_network = view.findViewById(R.id.et_goods_network)
        et_goods_address = view.findViewById(R.id.et_goods_address)
        et_goods_price = view.findViewById(R.id.et_goods_price)
        et_goods_currency = view.findViewById(R.id.et_goods_currency)
        et_goods_phone = view.findViewById(R.id.et_goods_phone)
        // Only the goods fields below get a watcher. The spinners and the stage checkboxes that
        // follow do not.
        et_goods_contact!!.addTextChangedListener(this)
        et_goods_network_address!!.addTextChangedListener(this)
        et_goods_email!!.addTextChangedListener(this)
        et_goods_network!!.addTextChangedListener(this)
        et_goods_address!!.addTextChangedListener(this)
        et_goods_price!!.addTextChangedListener(this)
        et_goods_currency!!.addTextChangedListener(this)
        et_goods_phone!!.addTextChangedListener(this)
        spinner_goods_transport = view.findViewById(R.id.spinner_goods_transport)
        spinner_goods_load_capacity = view.findViewById(R.id.spinner_goods_load_capacity)

        cb_pre_production = view.findViewById(R.id.cb_pre_production)
        cb_during_production = view.findViewById(R.id.cb_during_production)
        cb_pre_shipment = view.findViewById(R.id.cb_pre_shipment)
        cb_Loading_inspection = view.findViewById(R.id.cb_Loading_inspection)
        cb_Post_Shipment = view.findViewById(R.id.cb_Post_Shipment)
        cb_Other = view.findViewById(R.id.cb_Other)

        // The field name differs from the layout id it binds, iv_add_offer_form.
        iv_add_ins_item = view.findViewById(R.id.iv_add_offer_form)

        btnBack = view.findViewById(R.id.btnBack)
        tvHeaderTxt = view.findViewById(R.id.tvHeaderTxt)
        // This writes to the shared companion field, replacing any view bound by another instance.
        tvSave = view.findViewById(R.id.tvSave)
    }

}
