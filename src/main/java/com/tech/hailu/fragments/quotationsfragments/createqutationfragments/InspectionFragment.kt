package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.content.Context
import android.text.TextWatcher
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
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.adapters.AdapterProductDetail
import com.tech.hailu.adapters.CustomChargesAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.alldropdowns.Incoterm
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.VolleyService

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implementing TextWatcher and the Communicator callbacks makes this fragment the listener for
 * adapters, dialogs, the calendar and network results.
 */
class InspectionFragment : BaseFragment(), Communicator.IClicks, Communicator.IVolleResult , Communicator.ICalander, Communicator.IAdditionalTotal, TextWatcher,
    CurrecnyPickerDialog.UnitsReturn {

    /**
     * These flags start false and are separate per section: audit, goods, verification and goods
     * network.
     */
    private var auditAddrress: Boolean = false
    private var goodsAddrress: Boolean = false
    private var verificationAddress: Boolean = false
    private var goodsNetworkAddrress: Boolean = false

    private var btnBack: ImageButton? = null
    var etProductCurrency:EditText?=null

    /**
     * Lateinit views throw UninitializedPropertyAccessException if they are read before
     * assignment. The nullable views instead need safe calls.
     */
    lateinit var li_buy: LinearLayout
    lateinit var li_sell: LinearLayout
    var li_self: LinearLayout? = null
    var li_others: LinearLayout? = null
    var li_req: LinearLayout? = null
    lateinit var li_validDate: LinearLayout
    var tvInvoiceDate: TextView? = null
    private var ivBuyTick: ImageView? = null
    private var ivSellTick: ImageView? = null

    var tvPublishdate: EditText? = null

    private var tvAddress: TextView? = null
    // fields
    private var tv_username: TextView? = null
    private var tv_fullName: TextView? = null
    private var tv_companyName: TextView? = null
    private var tv_phone_number: TextView? = null

    var et_product_name: EditText? = null
    var et_quantity: EditText? = null
    var et_quantityuom: EditText? = null
    private var et_currency: EditText? = null
    private var et_value: EditText? = null
    private var et_payInfo: EditText? = null
    lateinit var et_remarks: EditText
    lateinit var et_refNo: EditText
    var et_invoice_num: EditText? = null
    var et_total_value: EditText? = null
    var rv_product_detail:RecyclerView?=null

    var et_goods_contact: EditText? = null
    var et_goods_network: EditText? = null
    var et_goods_network_address: EditText? = null
    var et_goods_address: EditText? = null
    var et_goods_phone: EditText? = null
    var et_goods_email: EditText? = null
    var spinner_goods_transport: Spinner? = null
    var spinner_goods_load_capacity: Spinner? = null
    var cb_Loading_inspection: CheckBox? = null
    var cb_pre_production: CheckBox? = null
    var cb_during_production: CheckBox? = null
    var cb_pre_shipment: CheckBox? = null
    var cb_Post_Shipment: CheckBox? = null
    var cb_Other: CheckBox? = null
    var et_goods_currency: EditText? = null
    var et_goods_price: EditText? = null




    var cb_audit_sc: CheckBox? = null
    var cb_audit_pqa: CheckBox? = null
    var et_audit_network_name: EditText? = null
    var et_audit_address: EditText? = null
    var et_audit_contactperson: EditText? = null
    var et_audit_phone: EditText? = null
    var et_audit_email: EditText? = null
    var et_audit_currency: EditText? = null
    var et_audit_price: EditText? = null


    /**
     * The verification fields are lateinit while the goods and audit fields are nullable, so they
     * must be assigned before any verification code touches them.
     */
    lateinit var et_verification_contactperson: EditText
    lateinit var et_verification_address: EditText
    lateinit var et_verification_network_name: EditText
    lateinit var et_verification_phone:EditText
    lateinit var et_verification_CompanyEmail: EditText


    var rv_international_certification: RecyclerView? = null
    var certificationLayout: View? = null
    var goodsLayout: View? = null
    var auditLayout: View? = null

    lateinit var iv_add_ins_item: ImageView

    private var tvHeaderTxt: TextView? = null
    var ti_specify_here: EditText? = null
    var selectedInspection: String? = null
    private var ti_payInfo: LinearLayout? = null
    var spinner_verification: Spinner? = null



    private var tvAuditNetwork: LinearLayout? = null
    private var tvChooseNetwork: LinearLayout? = null
    var selectedCategory: String? = null

    var btnInvoiceDate: Button? = null
    lateinit var liInvoiceDate: LinearLayout


    lateinit var mContext: Context
    private var et_charges_for: EditText? = null
    var add_certification_item: ImageView? = null
    private var adapterProductDetail: AdapterProductDetail? = null
    var certificationAdapter: CustomChargesAdapter? = null
    lateinit var token: String

    lateinit var volleyService: VolleyService


    var isCertification: Boolean = false
    /**
     * An empty string means no certification currency unit has been picked yet.
     */
    var certificationCurrencyEngUnit: String = ""
    var inspectionPLacelatlng: String? = ""


    /**
     * Both lists start empty rather than null, but their nullable types still allow null to be
     * assigned later.
     */
    var insuranceItemArray: ArrayList<AddProductTradeModel>? = ArrayList()
    var selectedIncoterm: String = ""
    var displayselectedIncoterm: String = ""
    var certificationArray: ArrayList<AddProductTradeModel>? = ArrayList()
    lateinit var tv_caption: TextView
    /**
     * Trade type starts as "Buy" until changed.
     */
    private var tradeType = "Buy"


    /**
     * These live in the companion object, so every instance of this fragment shares one tvSave and
     * one pbPublish. Whichever instance assigns them last owns them.
     */
    companion object{
        var tvSave: TextView? = null
        var pbPublish: ProgressBar? = null
    }



    /**
     * The request codes 101, 102, 103 and 104 must stay distinct so results can be told apart.
     * Note that the start-date code is 103 and the end-date code is 102, not in declaration order.
     */
    private var infoDate = 101
    private var qutStrtDate = 103
    private var qutEndDate = 102
    private var incotermsArrayList: ArrayList<String> = ArrayList()
    private val AUTOCOMPLETE_REQUEST_CODE = 104

    /**
     * Nullable but starts as false, so a check with == true treats null and false the same way.
     */
    private var isTextFilled: Boolean? = false


    lateinit var tvValidDateTitle: TextView
    lateinit var tv_qut_strt: TextView
    lateinit var tv_qut_end: TextView

    private var isAuditCurrency = false
    private var isProductCurrency: Boolean = false
    private var auditCurrencyEngUnit: String = ""
    /**
     * Starts as true, so the reference counts as valid until something marks it otherwise.
     */
    private var isRefrenceValid: Boolean =true

    lateinit var tv_sell: TextView
    lateinit var tv_buy: TextView
    lateinit var flag: String
    private var productCurrencyUnitEng: String = ""
    private var EngUomUnit: String = ""
    private var incotermsList: List<Incoterm>? = null
    var spIncoterms: Spinner? = null





    /**
     * Passes straight to the base class, with no handling specific to this fragment.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, request_code: Int?) {
        super.notifyError(requestType, error, url, request_code)
    }

    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        super.notifyPdfSuccess(response, url)
    }

    /**
     * The response callbacks below only delegate to BaseFragment, so replies are handled there
     * unless these overrides are extended.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        request_code: Int?,
        requestTag: String
    ) {
        super.notifySuccess(requestType, response, url, request_code, requestTag)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONArray?,
        url: String,
        request_code: Int?
    ) {
        super.notifySuccess(requestType, response, url, request_code)
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        request_code: Int?
    ) {
        super.notifySuccess(requestType, response, url, request_code)
    }

    /**
     * The field is assigned only after openCalender returns, so anything that reads tvPublishdate
     * while the calendar is being opened still sees the previous EditText. Request code infoDate
     * is used no matter which field asked for the date.
     */
    override fun openCalander(editText: EditText?) {
        openCalender(infoDate)
        tvPublishdate = editText

    }

    /**
     * The position argument is ignored. The picker is tied only to the EditText passed in, so the
     * chosen currency belongs to whichever row supplied it.
     */
    override fun onItemClick(position: Int, editText: EditText) {
        CurrecnyPickerDialog(mContext, "currency", editText).showDialog()
    }




}
