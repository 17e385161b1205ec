/*
 * Builds the inspection quotation form and hands it, section by section, to the
 * CreateNewQuotationsActivity that hosts it. The "inspection" argument decides which of the goods,
 * certification or audit layouts is shown. Pickers report back in two ways: the currency and unit
 * dialog calls currency() and uom(), while the map, network chooser and calendar screens return
 * through onActivityResult. Boolean flags set just before each picker opens decide which field
 * receives the answer. On publish, checkValidations gates parseToParent, which pushes the JSON
 * pieces to the activity and then triggers publishing, so onAttach must have set mContext and
 * bindView must have run first.
 */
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
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import com.tech.hailu.R
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.tech.hailu.MainActivity
import com.tech.hailu.utils.StaticFunctions
import java.util.Calendar
import android.widget.RadioButton
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.utils.showErrorMessage
import java.util.Date
import android.content.Intent
import com.tech.hailu.activities.BaiduPlaceSuggetionActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsChooseNetworkActivity
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.activities.moreactivities.CalendarActivity
import com.tech.hailu.adapters.SpinnerImagesAdapter
import com.tech.hailu.utils.invisible
import android.app.Activity
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.models.MDBaiduMape

/**
 * Implementing TextWatcher and the Communicator callbacks makes this fragment the listener for
 * adapters, dialogs, the calendar and network results.
 *
 * Collects inspection quotation details. It toggles section labels from the checkboxes, opens the
 * map, currency, unit and calendar pickers, and validates the form before handing it to the
 * parent.
 *
 * Form for an inspection quotation. It is the TextWatcher for most of its inputs, its own currency
 * picker callback, and the currency and total listener for the certification charges adapter.
 */
class InspectionFragment : BaseFragment(), Communicator.IClicks, Communicator.IVolleResult , Communicator.ICalander, Communicator.IAdditionalTotal, TextWatcher,
    CurrecnyPickerDialog.UnitsReturn {

    /**
     * These flags start false and are separate per section: audit, goods, verification and goods
     * network. They are set only from outside through their setters.
     */
    private var auditAddrress: Boolean = false
    /**
     * Each of these flags is read and cleared in onActivityResult, after the returned address is
     * written into its field. If several are set at once, all of those fields get the same
     * address.
     */
    private var goodsAddrress: Boolean = false
    private var verificationAddress: Boolean = false
    private var goodsNetworkAddrress: Boolean = false

    private var btnBack: ImageButton? = null
    /**
     * Bound to R.id.etGoodsCurrency, this is the currency of the goods item form. It is not the
     * inspection-charge currency in et_goods_currency. Clicking it sets isProductCurrency, so the
     * picked English code lands in productCurrencyUnitEng.
     */
    var etProductCurrency:EditText?=null

    /**
     * These are the Buy and Sell toggles. buyClicked and sellClicked restyle both of them and set
     * tradeType.
     */
    lateinit var li_buy: LinearLayout
    lateinit var li_sell: LinearLayout
    var li_self: LinearLayout? = null
    var li_others: LinearLayout? = null
    var li_req: LinearLayout? = null
    lateinit var li_validDate: LinearLayout
    /**
     * showCalendar2 fills this view, and its text is copied into the date of each goods item
     * added.
     */
    var tvInvoiceDate: TextView? = null
    private var ivBuyTick: ImageView? = null
    private var ivSellTick: ImageView? = null

    /**
     * openCalander points this at an adapter row's field. When the CalendarActivity result arrives
     * under infoDate, setDateFor writes into whatever field it holds at that moment.
     */
    var tvPublishdate: EditText? = null

    /**
     * Seller details are read from login preferences by setSellerData. Any view whose stored value
     * is the text "null" is hidden instead.
     */
    private var tvAddress: TextView? = null
    // fields
    private var tv_username: TextView? = null
    private var tv_fullName: TextView? = null
    private var tv_companyName: TextView? = null
    private var tv_phone_number: TextView? = null

    /**
     * These are the goods item inputs. Both add paths copy them into an AddProductTradeModel and
     * then clear most of them for the next item.
     */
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

    /**
     * This is the goods network party. bindNetworkData fills it from the network chooser, and
     * collectTradePartiesData sends it as the single trade party.
     */
    var et_goods_contact: EditText? = null
    var et_goods_network: EditText? = null
    var et_goods_network_address: EditText? = null
    var et_goods_address: EditText? = null
    var et_goods_phone: EditText? = null
    var et_goods_email: EditText? = null
    /**
     * The transport selected here decides the options and caption of spinner_goods_load_capacity,
     * through the listener in itemSelectedListener.
     */
    var spinner_goods_transport: Spinner? = null
    var spinner_goods_load_capacity: Spinner? = null
    /**
     * Each stage checkbox toggles its own label in clicks. Only the five stages other than
     * cb_Other are counted by isBolletsSelected and sent by collectInspectionTypeListData.
     */
    var cb_Loading_inspection: CheckBox? = null
    var cb_pre_production: CheckBox? = null
    var cb_during_production: CheckBox? = null
    var cb_pre_shipment: CheckBox? = null
    var cb_Post_Shipment: CheckBox? = null
    var cb_Other: CheckBox? = null
    var et_goods_currency: EditText? = null
    var et_goods_price: EditText? = null




    /**
     * These are the audit section inputs. The two checkboxes become the required inspection list,
     * and the price is sent as a whole number by collectRequiredInspectionList.
     */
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
     * collectAddedPartiesList reads these for any type other than "Audit". onActivityResult writes
     * the address field only while verificationAddress is set.
     */
    lateinit var et_verification_contactperson: EditText
    lateinit var et_verification_address: EditText
    lateinit var et_verification_network_name: EditText
    lateinit var et_verification_phone:EditText
    lateinit var et_verification_CompanyEmail: EditText


    /**
     * openSeletedForm shows at most one of these three section layouts.
     */
    var rv_international_certification: RecyclerView? = null
    var certificationLayout: View? = null
    var goodsLayout: View? = null
    var auditLayout: View? = null

    /**
     * Bound to R.id.iv_add_offer_form, tapping this adds the current goods item through
     * addMarineItem.
     */
    lateinit var iv_add_ins_item: ImageView

    private var tvHeaderTxt: TextView? = null
    var ti_specify_here: EditText? = null
    /**
     * This comes from the "inspection" argument and is tested with contains. Every use
     * dereferences it with !!, so the argument must be present before openSeletedForm runs.
     */
    var selectedInspection: String? = null
    /**
     * This is shown only when flag is "contract"; see setItemsVisibility.
     */
    private var ti_payInfo: LinearLayout? = null
    /**
     * A selection whose text is exactly "Self" sends remarks and pay info. Any other selection
     * sends the verification party.
     */
    var spinner_verification: Spinner? = null



    /**
     * Both network launchers open the same chooser activity. One result fills the goods and the
     * audit party fields together.
     */
    private var tvAuditNetwork: LinearLayout? = null
    private var tvChooseNetwork: LinearLayout? = null
    /**
     * When this contains "Domestic", Sea is left out of the transport list. It is dereferenced
     * with !!, so the "category" argument is needed on the goods path.
     */
    var selectedCategory: String? = null

    var btnInvoiceDate: Button? = null
    lateinit var liInvoiceDate: LinearLayout


    /**
     * onAttach assigns this, and it runs before onCreateView, so every view setup step can use it.
     */
    lateinit var mContext: Context
    private var et_charges_for: EditText? = null
    var add_certification_item: ImageView? = null
    private var adapterProductDetail: AdapterProductDetail? = null
    var certificationAdapter: CustomChargesAdapter? = null
    /**
     * createObjects reads this from login preferences. It is sent with each reference availability
     * request.
     */
    lateinit var token: String

    /**
     * Created with this fragment as its result listener, so reference check responses come back to
     * the notifySuccess overload that takes netWorkResponse.
     */
    lateinit var volleyService: VolleyService


    /**
     * The et_currency click sets this flag, and currency() clears it after storing the
     * certification code.
     */
    var isCertification: Boolean = false
    var certificationCurrencyEngUnit: String = ""
    /**
     * This holds "latitude,longitude" of the picked goods inspection address. A pick at latitude
     * 9.5 and longitude 38.25 stores "9.5,38.25". If no address was picked, it stays empty.
     */
    var inspectionPLacelatlng: String? = ""


    /**
     * Both lists start empty rather than null.
     */
    private var insuranceItemArray = java.util.ArrayList<AddProductTradeModel>()
    /**
     * The incoterm spinner listener sets both values. Each added goods item copies them into its
     * uom and displayUom.
     */
    var selectedIncoterm: String = ""
    var displayselectedIncoterm: String = ""
    private var certificationArray = java.util.ArrayList<AddProductTradeModel>()
    lateinit var tv_caption: TextView
    /**
     * The default is "Buy", and it is sent unchanged unless sellClicked runs.
     * sendNecessaryFieldsData passes it to the activity.
     */
    private var tradeType = "Buy"


    /**
     * These are static, so one instance is shared by every InspectionFragment. bindView reassigns
     * them each time a view is created, and setBar and the save listener use the latest binding.
     */
    companion object{
        var tvSave: TextView? = null
        var pbPublish: ProgressBar? = null
    }



    /**
     * Used as the request code for CalendarActivity in openCalender. onActivityResult accepts a
     * date only under this code.
     */
    private var infoDate = 101
    private var qutStrtDate = 103
    private var qutEndDate = 102
    private var incotermsArrayList: ArrayList<String> = ArrayList()
    private val AUTOCOMPLETE_REQUEST_CODE = 104

    /**
     * afterTextChanged sets this on any edit of a watched field. The back button then asks for
     * confirmation instead of leaving at once.
     */
    private var isTextFilled: Boolean? = false


    lateinit var tvValidDateTitle: TextView
    lateinit var tv_qut_strt: TextView
    lateinit var tv_qut_end: TextView

    /**
     * Like isProductCurrency and isCertification, each of these flags marks which field opened the
     * currency dialog, so currency() stores the code in the right place.
     */
    private var isAuditCurrency = false
    private var isProductCurrency: Boolean = false
    private var auditCurrencyEngUnit: String = ""
    private var isGoodsCurrency = false
    private var goodsCurrencyEngUnit: String = ""
    /**
     * This starts true, so saving is allowed until a reference check response reports the number
     * as taken.
     */
    private var isRefrenceValid: Boolean =true

    lateinit var tv_sell: TextView
    lateinit var tv_buy: TextView
    /**
     * Read with !! from the "flag" argument in getExtras. The value "contract" shows pay info and
     * hides the valid-date row.
     */
    lateinit var flag: String
    private var productCurrencyUnitEng: String = ""
    /**
     * uom() sets this from the unit dialog. It is sent as the item's quantityUom, while the field
     * text becomes displyQuantityUom.
     */
    private var EngUomUnit: String = ""
    private var incotermsList: List<Incoterm>? = null
    var spIncoterms: Spinner? = null
    lateinit var druVolentryList: HashMap<String, String>
    private lateinit var linearLayoutBank: LinearLayout
    private  var rb_buy: RadioButton? = null
    private  var et_goods_number: EditText? = null





    /**
     * The network callbacks below pass straight to BaseFragment. The exception is the
     * four-argument String notifySuccess near the end, which handles reference checks.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, request_code: Int?) {
        super.notifyError(requestType, error, url, request_code)
    }

    override fun notifyPdfSuccess(response: ByteArray?, url: String) {
        super.notifyPdfSuccess(response, url)
    }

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
     * AdapterProductDetail calls this for a row's date field after setAdapter registers this
     * fragment. The field is stored here and filled later, when the CalendarActivity result
     * arrives in onActivityResult.
     */
    override fun openCalander(editText: EditText?) {
        openCalender(infoDate)
        tvPublishdate = editText

    }

    /**
     * This dialog gets no listener here, unlike openCurrecyDialog, so a pick from it does not
     * reach currency().
     */
    override fun onItemClick(position: Int, editText: EditText) {
        CurrecnyPickerDialog(mContext, "currency", editText).showDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_inspection_quotation, container, false)
        // The order matters. bindView fills the fields that every later step dereferences,
        // createObjects makes volleyService before the reference watcher can fire, and getExtras
        // sets selectedInspection and flag before openSeletedForm and setItemsVisibility read
        // them. Any exception is printed and the view is still returned, with setup stopped at the
        // failing step.
        try {

            bindView(view)
            setBar()
            openAttachmentFragment()
            createObjects()
            getExtras()
            openSeletedForm()
            setItemsVisibility()
            itemSelectedListener()

            setDefualtDates()

            clicks(view)
        }catch (e: Exception){
            e.printStackTrace()
        }

        return view
    }

    /**
     * This uses the companion tvSave that bindView has just bound, and relabels it as the publish
     * action.
     */
    private fun setBar() {
        tvHeaderTxt!!.text = getString(R.string.add_details)
        tvSave!!.text = getString(R.string.publish)
        show(tvSave!!)
    }

    private fun openAttachmentFragment() {
        if (childFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        val attachmentsFragment = AttachmentsFragment()
        // The attachments fragment is added, not replaced, into this fragment's own container,
        // unless a restored one is already there.
        childFragmentManager!!.beginTransaction()
                .add(R.id.fragment_container, attachmentsFragment).commit()
    }

    /**
     * Once an adapter is set, a spinner reports its initial selection as well, so the load
     * capacity spinner is configured even before the user chooses anything.
     */
    private fun itemSelectedListener() {
        spinner_goods_transport!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    spinnerPosition: Int,
                    id: Long
            ) {
                // The choice goes by the item's text. Rail and Sea offer FCL and LCL under
                // "Container Details", Road offers FTL and LTL under "Truck Load", and Air gets an
                // empty list with the spinner and caption hidden. Any other text leaves everything
                // as it was.
                if (spinner_goods_transport!!.getSelectedItem().toString().equals("Rail")) {
                    val loadCapacityArr = ArrayList<String>()
                    loadCapacityArr.add("FCL")
                    loadCapacityArr.add("LCL")
                    setLoadCapacitySpinner(loadCapacityArr)

                    tv_caption.setText("Container Details")
                    show(spinner_goods_load_capacity!!)
                    show(tv_caption)

                } else if (spinner_goods_transport!!.getSelectedItem().toString().equals("Sea")) {
                    val loadCapacityArr = ArrayList<String>()
                    loadCapacityArr.add("FCL")
                    loadCapacityArr.add("LCL")
                    tv_caption.setText("Container Details")
                    setLoadCapacitySpinner(loadCapacityArr)
                    show(spinner_goods_load_capacity!!)
                    show(tv_caption)

                } else if (spinner_goods_transport!!.getSelectedItem().toString().equals("Air")) {
                    val loadCapacityArr = ArrayList<String>()
                    setLoadCapacitySpinner(loadCapacityArr)
                    hide(spinner_goods_load_capacity!!)
                    hide(tv_caption)

                } else if (spinner_goods_transport!!.getSelectedItem().toString().equals("Road")) {
                    val loadCapacityArr = ArrayList<String>()
                    loadCapacityArr.add("FTL")
                    loadCapacityArr.add("LTL")
                    setLoadCapacitySpinner(loadCapacityArr)
                    tv_caption.setText("Truck Load")
                    show(spinner_goods_load_capacity!!)
                    show(tv_caption)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        // Every change that leaves text in the field sends one request, so typing four characters
        // sends four checks. Clearing the field sends none, and isRefrenceValid keeps its last
        // value.
        et_refNo.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length!=0){
                    isRefrenceAvailable(et_refNo?.text.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    // Asks the server whether the entered reference number is still available
    private fun isRefrenceAvailable(refNO: String) {
        // The URL is the base check URL followed by the number and a slash, so "AB12" is checked
        // at base + "AB12/". The token authorises the request.
        volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.isReferenceAvailableUrl()+refNO + "/",
                token!!
        )
        Log.d("isRefAvailable", Urls.isReferenceAvailableUrl()+refNO + "/")
    }


    /**
     * The incoterm list comes from MainActivity.mdAllDropDowns and is dereferenced with !!, so the
     * dropdowns must already be loaded when the goods form opens.
     */
    private fun setIncotermsAdapter() {
        incotermsList = MainActivity.mdAllDropDowns!!.incoterms

        val adapter = object : ArrayAdapter<Incoterm>(
            mContext, android.R.layout.simple_spinner_item, incotermsList!!
        ) {

        }

        spIncoterms?.adapter = adapter
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()

        spIncoterms?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // The item is read from the parent's current selection, and both the stored type
                // and its display text are kept.
                val incoterm = parentView!!.selectedItem as Incoterm
                selectedIncoterm = incoterm.incoterm_type!!
                displayselectedIncoterm = incoterm.display_incoterm_type!!
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }

    /**
     * The adapter gets the same list object that the add paths fill. That is why adding to
     * insuranceItemArray and calling notifyDataSetChanged is enough to show a new row.
     */
    private fun setAdapter() {

        adapterProductDetail = AdapterProductDetail(insuranceItemArray!!, mContext)
        val layoutManager = LinearLayoutManager(context)

        rv_product_detail?.layoutManager = layoutManager
        rv_product_detail?.adapter=adapterProductDetail
        // Registering this fragment lets rows ask for a date through openCalander.
        adapterProductDetail!!.setCalanderListener(this)
    }


    private fun addMarineItem() {
        if (StaticFunctions.isEditTextNull(et_product_name!!)) {
            et_product_name?.error = getString(R.string.empty)
            return
        }
        if (StaticFunctions.isEditTextNull(et_invoice_num!!)) {
            et_invoice_num?.error = getString(R.string.empty)
            return
        }
        if (StaticFunctions.isEditTextNull(et_quantityuom!!)) {
            et_quantityuom?.error = getString(R.string.empty)
            return
        }
        if (StaticFunctions.isEditTextNull(et_quantity!!)) {
            et_quantity?.error = getString(R.string.empty)
            return
        }
        if (StaticFunctions.isEditTextNull(et_total_value!!)) {
            et_total_value?.error = getString(R.string.empty)
            return
        }
        if (StaticFunctions.isEditTextNull(etProductCurrency!!)) {
            etProductCurrency?.error = getString(R.string.empty)
            return
        }




        val dataModel = AddProductTradeModel()

        dataModel.invoiceNum = et_invoice_num?.text.toString()
        dataModel.productName = et_product_name?.text.toString()
        dataModel.quantity = et_quantity?.text.toString().toDouble()
        // The English unit comes from the last uom() callback, while the display unit is the
        // visible text. Both must describe the same pick for the item to be consistent.
        dataModel.quantityUom = EngUomUnit

        dataModel.displyQuantityUom = et_quantityuom?.text.toString()
        dataModel.totalPrice = et_total_value?.text.toString().toDouble()
        dataModel.displayCurrency = etProductCurrency?.text.toString()
        dataModel.currency = productCurrencyUnitEng
        dataModel.date = tvInvoiceDate?.text.toString()

        // The incoterm type is stored in the item's uom fields. collectGoodsData later sends it as
        // "incoterms".
        dataModel.uom = selectedIncoterm
        dataModel.displayUom = displayselectedIncoterm
        insuranceItemArray!!.add(dataModel)
        adapterProductDetail?.notifyDataSetChanged()



        // The invoice date and incoterm are kept, so the next item reuses them unless they are
        // changed.
        et_invoice_num?.text!!.clear()
        et_product_name?.text!!.clear()
        et_quantity?.text!!.clear()
        et_quantityuom?.text!!.clear()
        et_total_value?.text!!.clear()
        etProductCurrency?.text!!.clear()

    }


    /**
     * The start shows today and the end shows three days later. Calendar.add rolls over month and
     * year ends.
     */
    private fun setDefualtDates() {
        tv_qut_strt.text = StaticFunctions.getCurrentDate()
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, 3)
        val sd = c.time
        tv_qut_end.text = StaticFunctions.getFormattedDate(sd)

        Log.d("tomorowwDAte", sd.toString())


    }


    /**
     * These accessors only read or write the flags that route currency and map results. openMape
     * and the currency dialogs rely on the setter being called first.
     */
    fun isProductCurrency(): Boolean {
        return isProductCurrency
    }

    fun setProductCurrency(productCurrency: Boolean) {
        isProductCurrency = productCurrency
    }

    fun getVerificationAddress(): Boolean {
        return verificationAddress
    }

    fun setVerificationAddress(verificationAddress: Boolean) {
        this.verificationAddress = verificationAddress
    }

    fun getGoodsNetworkAddrress(): Boolean {
        return goodsNetworkAddrress
    }

    fun setGoodsNetworkAddrress(goodsNetworkAddrress: Boolean) {
        this.goodsNetworkAddrress = goodsNetworkAddrress
    }

    fun getGoodsAddrress(): Boolean {
        return goodsAddrress
    }

    fun setGoodsAddrress(goodsAddrress: Boolean) {
        this.goodsAddrress = goodsAddrress
    }

    fun getAuditAddrress(): Boolean {
        return auditAddrress
    }

    fun setAuditAddrress(auditAddrress: Boolean) {
        this.auditAddrress = auditAddrress
    }

    /**
     * For each checkbox, its label is looked up in the root view on every click and shown when
     * checked, hidden when not. If the current layout has no such label, findViewById returns null
     * and the click does nothing.
     */
    private fun clicks(rootView: View) {
        cb_audit_pqa?.setOnClickListener {
            if (cb_audit_pqa!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvAudit)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvAudit)
                if (str != null){
                    hide(str)
                }
            }
        }

        cb_audit_sc?.setOnClickListener {
            if (cb_audit_sc!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvAudit_sc)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvAudit_sc)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_pre_production?.setOnClickListener {
            if (cb_pre_production!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvPreProd)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvPreProd)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_during_production?.setOnClickListener {
            if (cb_during_production!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvDuringProduction)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvDuringProduction)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_pre_shipment?.setOnClickListener {
            if (cb_pre_shipment!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvPreShipment)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvPreShipment)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_Loading_inspection?.setOnClickListener {
            if (cb_Loading_inspection!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvLoadingInspection)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvLoadingInspection)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_Post_Shipment?.setOnClickListener {
            if (cb_Post_Shipment!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvPOstShipment)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvPOstShipment)
                if (str != null){
                    hide(str)
                }
            }
        }
        cb_Other?.setOnClickListener {
            if (cb_Other!!.isChecked){
                val str  = rootView.findViewById<TextView>(R.id.tvOther)
                  if (str != null){
                      show(str)
                  }
            }else{
                val str  = rootView.findViewById<TextView>(R.id.tvOther)
                if (str != null){
                    hide(str)
                }
            }
        }

        // Each address field sets its own flag before opening the map. onActivityResult then
        // writes the address into that field and clears the flag.
        et_audit_address?.setOnClickListener {
            setAuditAddrress(true)
            openMape()
        }

        et_goods_address?.setOnClickListener {
                hideKeyBoard(et_goods_address!!, mContext!!)
            setGoodsAddrress(true)
            openMape()
        }
        et_goods_network_address?.setOnClickListener {
            setGoodsNetworkAddrress(true)
            openMape()
        }

        // Each currency field raises its own flag before opening the dialog, so currency() knows
        // whether to store the English code for goods, product, certification or audit.
        et_goods_currency!!.setOnClickListener {
          isGoodsCurrency = true
          openCurrecyDialog(mContext, "currency", et_goods_currency!!)
        }
        etProductCurrency!!.setOnClickListener {
            setProductCurrency(true)
                openCurrecyDialog(mContext, "currency", etProductCurrency!!)
            }
            et_currency!!.setOnClickListener {
            isCertification = true
                    openCurrecyDialog(mContext, "currency", et_currency!!)
                }
      // No flag is needed for the unit dialog because only this field opens it. The result goes to
      // uom().
      et_quantityuom!!.setOnClickListener {
       openCurrecyDialog(mContext, "uom", et_quantityuom!!)

      }
        iv_add_ins_item.setOnClickListener {
     addMarineItem()
        }
        // cb_Other also has a click listener above. A tap runs both, one toggling tvOther and this
        // one toggling the specify-here field.
        cb_Other!!.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                            show(ti_specify_here!!)
                        } else {
                            hide(ti_specify_here!!)
                        }
        }
        et_audit_currency!!.setOnClickListener {
            isAuditCurrency = true
            openCurrecyDialog(mContext, "currency",et_audit_currency!!)
        }

        li_buy.setOnClickListener(){
            buyClicked()
             }
        tv_buy.setOnClickListener(){
            buyClicked()
        }

        li_sell.setOnClickListener(){
            sellClicked()
        }
        tv_sell.setOnClickListener(){
            sellClicked()
        }
        // Both launchers use addNetwrok. bindNetworkData fills the goods and audit party fields
        // from one result, whichever launcher was tapped.
        tvChooseNetwork!!.setOnClickListener(){
            addNetwrok()
        }
        tvAuditNetwork!!.setOnClickListener(){
            addNetwrok()
        }

        // Earliest date offered for the quotation end is tomorrow
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrow: Date = calendar.getTime()

        // showCalendar receives tomorrow, computed once when clicks runs, and writes the picked
        // date into tv_qut_end.
        li_validDate.setOnClickListener(
                {
                    StaticFunctions.showCalendar(context, tv_qut_end, tomorrow)
                })

        btnInvoiceDate?.setOnClickListener(
            {
                StaticFunctions.showCalendar2(context, tvInvoiceDate!!)
            })

        // checkValidations returns true when something is missing, which is why true shows the
        // error and false publishes. The reference result is checked first, so a taken number
        // blocks saving even when every field is filled.
        tvSave!!.setOnClickListener {
    if (isRefrenceValid){
        if (checkValidations()){
            showErrorMessage(mContext, getString(R.string.please_fill_all_fields))
        }else{
            parseToParent()
        }
        }else{
            et_refNo?.error = getString(R.string.refno_exsist)
        }

        }

        // Without edits, the host activity navigates back directly. After any edit to a watched
        // field, a confirmation dialog is shown instead.
        btnBack?.setOnClickListener(
            {
                if (!isTextFilled!!) {
                    (mContext  as CreateNewQuotationsActivity).navigateBack()
                } else {
                    StaticFunctions.confirmationDialogFragments(context)
                }
            })
    }

       override fun onResume() {
        checkFields()
        super.onResume()
    }

    private fun checkFields() {
     }

    /**
     * Returns true only when the charge name, value and currency are all non-empty. Otherwise the
     * first empty field gets an error and it returns false.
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



    /**
     * In a Chinese country the Baidu suggestion screen opens. Elsewhere, English users get
     * CurrentLocationActivity and other languages get the Baidu screen. MainActivity.isBaiduMap is
     * set on each path, because onActivityResult reads it to decide which parcelable type the
     * result carries.
     */
    private fun openMape() {

        if (MainActivity.isChineseCountry) {
            val intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
            MainActivity.isBaiduMap = true
            startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
        } else {
            val lang = getStringFromLoginPref(
                mContext,
                mContext,
                Constants.language
            )
            if (lang.equals(Constants.english)) {
                val intent = Intent(requireContext(), CurrentLocationActivity::class.java)
                MainActivity.isBaiduMap = false
                startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
            } else {
                val intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
                startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
                MainActivity.isBaiduMap = true
            }
        }
    }
    /**
     * The request code is Constants.ACTIVITY_RESULT_OK. onActivityResult compares the result code,
     * not the request code, against that same constant before calling bindNetworkData.
     */
    private fun addNetwrok() {
        val intent = Intent(mContext, QuotationsChooseNetworkActivity::class.java)
        startActivityForResult(intent, Constants.ACTIVITY_RESULT_OK)
    }

    /**
     * The reference number is checked first, then each section the inspection text contains, in
     * the order Audit, Goods, Certification. The first failing check returns true. A text naming
     * several sections is checked section by section until one fails.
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
     * before. A complete form is added as a new item and then cleared, so a repeated check does
     * not add the same charge again.
     */
    private fun checkCertificationValidations() : Boolean {
        // formHaveValue marks empty charge fields with errors even when an earlier item lets
        // validation pass. A filled form is added here, so a save can add one more charge before
        // sending.
        if (selectedInspection!!.contains("Certification")) {
            if (formHaveValue()) {
                val modelObj = AddProductTradeModel()
                modelObj.productName = et_charges_for?.text.toString()
                modelObj.price = et_value?.text.toString().toDouble()
                modelObj.code = certificationCurrencyEngUnit
                modelObj.displayCurrency = et_currency?.text.toString()
                certificationArray.add(modelObj)
                certificationAdapter?.notifyDataSetChanged()
                et_charges_for?.text!!.clear()
                et_value?.text!!.clear()
            } else if (certificationArray.isEmpty()) {
                return true
            }

        }
        return false
    }

    /**
     * The address, price, network and currency checks set no field errors; they only make the save
     * show the general message. checkGoodsItemValidation runs before the stage check, so an item
     * can be added even when the save then stops for missing stages.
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
     * form is accepted once at least one item has been added. A complete form is added as another
     * item and then cleared, so a repeated check does not add it again.
     */
    private fun checkGoodsItemValidation() : Boolean {
        // A complete item form is added as a side effect of validation, using the same fields and
        // sources as addMarineItem.
        if (GoodsFormHAveValue()) {
            val modelObj = AddProductTradeModel()
            modelObj.invoiceNum = et_invoice_num?.text.toString()
            modelObj.productName = et_product_name?.text.toString()
            modelObj.quantity = et_quantity?.text.toString().toDouble()
            modelObj.quantityUom = EngUomUnit
            modelObj.displyQuantityUom = et_quantityuom?.text.toString()
            modelObj.totalPrice = et_total_value?.text.toString().toDouble()
            modelObj.displayCurrency = etProductCurrency?.text.toString()
            modelObj.currency = productCurrencyUnitEng
            modelObj.date = tvInvoiceDate?.text.toString()
            modelObj.uom = selectedIncoterm
            modelObj.displayUom = displayselectedIncoterm





            insuranceItemArray.add(modelObj)
            adapterProductDetail?.notifyDataSetChanged()
            et_invoice_num?.text!!.clear()
            et_product_name?.text!!.clear()
            et_quantity?.text!!.clear()
            et_quantityuom?.text!!.clear()
            // etProductCurrency is not cleared here, so its value carries over to the next item,
            // unlike in addMarineItem.
            et_total_value?.text!!.clear()
        } else if (insuranceItemArray.isEmpty()) {
            return true
        }
        return false
    }

    /**
     * Returns true when price, currency or network name is empty, or when neither audit checkbox
     * is checked.
     */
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
        if (!cb_audit_pqa!!.isChecked && !cb_audit_sc!!.isChecked)
            return true
        return false
    }




    /**
     * Only the first matching section is sent, in the order Audit, Verification, Certification,
     * Goods. sendNecessaryFieldsData always runs last because it triggers publishing, so the
     * section data has to reach the activity before it.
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

    /**
     * All five goods collections are built first and handed to the activity in a single
     * returnGoodsData call.
     */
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

    /**
     * Labels are added in checkbox order. With pre production and post shipment checked, the array
     * is ["pre production","post shipment"].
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
            inspectionTypeList.put("loading inspection")
        }
        if (cb_Post_Shipment!!.isChecked) {
            inspectionTypeList.put("post shipment")
        }


    }

    /**
     * The one-pass loop yields exactly one party object, built from the goods network fields.
     */
    private fun collectTradePartiesData(tradePartiesList: java.util.ArrayList<JSONObject>) {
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

    /**
     * Each item becomes one object, with its English currency nested as {"code": currency}. An
     * empty list sends an empty goods collection. quantity and totalPrice use !!, which holds
     * because both add paths always set them.
     */
    private fun collectGoodsData(goodsCollectionArrayList: java.util.ArrayList<JSONObject>) {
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
        // Runs once; the selected spinner items are stored as their string form. Air leaves the
        // load capacity spinner empty, so its null selection is sent as an empty load.
        for (i in 0..0) {
            val shippingInfo = JSONObject()
            shippingInfo.put("means_of_transport", spinner_goods_transport!!.selectedItem.toString())
            shippingInfo.put("container_load", spinner_goods_load_capacity!!.selectedItem?.toString() ?: "")
            shippingInfoList.add(shippingInfo)
        }
    }

    private fun collectInspectionPlacesData(inspectionPlaceList: java.util.ArrayList<JSONObject>) {
        for (i in 0..0) {
            val payment = JSONObject()
            payment.put("code", goodsCurrencyEngUnit)

            val inspectionPlaces = JSONObject()
            inspectionPlaces.put("address", et_goods_address!!.text.toString())
            inspectionPlaces.put("address_latlng", inspectionPLacelatlng)
            inspectionPlaces.put(
                "inspection_charges",
                et_goods_price!!.text.toString().toDouble()
            )
            inspectionPlaces.put("currency", payment)
            inspectionPlaceList.add(inspectionPlaces)
        }
    }

    /**
     * Each charge becomes {"certification_title", "rate", "currency": {"code"}}. The code is the
     * English currency stored when the charge was added or last changed.
     */
    private fun sendCerificationDataToParent() {
        val mCertificationArray = ArrayList<JSONObject>()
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
        // The attachment list is static in AttachmentsFragment. With attachments and a connection,
        // they are handed over, publishing starts and a progress bar is shown. With no connection,
        // a retry panel appears, and retry only acts once a connection is available. Without
        // attachments, publishing starts directly without the network check.
        if (AttachmentsFragment.attachmentsArr.size != 0) {
            if (StaticFunctions.isNetworkAvailable(requireContext())) {

                (mContext as CreateNewQuotationsActivity).returnAttachments(AttachmentsFragment.attachmentsArr)
                (mContext as CreateNewQuotationsActivity).publishQuotationRequest()

                requireView().findViewById<ProgressBar>(R.id.miniLoadingProgress).show()
            } else {
                requireView().findViewById<LinearLayout>(R.id.li_noInternet)?.visibility = View.VISIBLE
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
     * The audit party goes first, then the required inspection list and the charge.
     */
    private fun sendAuditDataToParent() {
        collectAddedPartiesList("Audit")

        collectRequiredInspectionList()

    }

    /**
     * The checked items are sent as a JSON array string, for example ["product quality
     * assesment","supplier capability"] when both are ticked. The price is parsed with toInt, so
     * it must be whole-number text: "150" works, "150.5" does not.
     */
    private fun collectRequiredInspectionList() {
        val requiredInspectionList = JSONArray()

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
        payment.put("code", auditCurrencyEngUnit)
        (activity as CreateNewQuotationsActivity).returnCharges(
            et_audit_price!!.text.toString().toInt(), payment
        )
    }


    /**
     * The same spinner text is compared to "Self" and then sent as the verification type, so both
     * calls see the same selection.
     */
    private fun sendVerificationDataToParent() {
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

    /**
     * "Audit" reads the audit fields, and any other value reads the verification fields. The
     * result is always a one-element list.
     */
    private fun collectAddedPartiesList(type: String) {
        var partiesObj = JSONObject()
        var partiesArray = ArrayList<JSONObject>()

        if (type == "Audit") {
            partiesObj.put("network_name", et_audit_network_name!!.text.toString())
            partiesObj.put("company_email", et_audit_email!!.text.toString())
            partiesObj.put("address_line", et_audit_address!!.text.toString())
            partiesObj.put("contact_person_name", et_audit_contactperson!!.text.toString())
            partiesObj.put("phone", et_audit_phone!!.text.toString())
        } else {
            partiesObj.put("network_name", et_verification_network_name.text.toString())
            partiesObj.put("company_email", et_verification_CompanyEmail.text.toString())
            partiesObj.put("address_line", et_verification_address.text.toString())
            partiesObj.put("contact_person_name", et_verification_contactperson.text.toString())
            partiesObj.put("phone", et_verification_phone.text.toString())
        }

        partiesArray.add(partiesObj)
        (activity as CreateNewQuotationsActivity).returnTradePartiesList(partiesArray)
    }

    private fun openCalender(qutData: Int) {
        val intent = Intent(activity, CalendarActivity::class.java)
        startActivityForResult(intent, qutData)
    }

    /**
     * Besides setting tradeType, it fills the buy background, shows the buy tick, hides the sell
     * tick and swaps the text colours. sellClicked mirrors this.
     */
    private fun buyClicked() {
        tradeType ="Buy"
        li_buy.setBackgroundResource(R.drawable.bg_buy_filled)
        li_sell.setBackgroundResource(R.drawable.bg_sell_unfilled)
        ivBuyTick?.show()
        ivSellTick?.invisible()
        tv_sell.setTextColor(resources.getColor(R.color.gray))
        tv_buy.setTextColor(resources.getColor(R.color.white))

    }

    private fun sellClicked() {
        tradeType ="Sell"
        ivBuyTick?.invisible()
        ivSellTick?.show()
        li_buy.setBackgroundResource(R.drawable.bg_sell_unfilled)
        tv_buy.setTextColor(resources.getColor(R.color.gray))
        tv_sell.setTextColor(resources.getColor(R.color.white))
        li_sell.setBackgroundResource(R.drawable.bg_buy_filled)
    }

    /**
     * This fragment becomes the dialog's UnitsReturn listener, whose currency and uom methods
     * below keep the English units. The flags set by the caller decide where a currency goes.
     */
    private fun openCurrecyDialog(context: Context, dialogType: String, etCurrency: EditText) {
        val currencyDialog = CurrecnyPickerDialog(context, dialogType, etCurrency)
        currencyDialog.showDialog()
        currencyDialog.listener = this
    }

    /**
     * The token is read once here and reused by every reference check.
     */
    private fun createObjects() {
        this.volleyService = VolleyService(this, mContext)
        this.token = getStringFromLoginPref(mContext, mContext, "token")
    }

    /**
     * Only the first match is set up, in the order Goods, Certification, Audit. Text containing
     * both Goods and Audit shows just the goods layout. For Goods, setAdapter and
     * setIncotermsAdapter must run before any item is added.
     */
    private fun openSeletedForm() {
        if (selectedInspection!!.contains("Goods")) {
            goodsLayout!!.show()
            setAdapter()
            setIncotermsAdapter()
            setMeansofTransportSpinner()
            setSellerData()

            // Keep the currency of the added items in sync with the chosen product currency
            etProductCurrency?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (0 < insuranceItemArray!!.size) {
                        for (element in insuranceItemArray!!) {
                            element.displayCurrency = etProductCurrency?.text.toString()
                            element.code = productCurrencyUnitEng
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
        } else if (selectedInspection!!.contains("Certification")) {
            certificationLayout!!.show()
            setCertificationAdapter()
            certificationClicks()
        } else if (selectedInspection!!.contains("Audit")) {
            auditLayout!!.show()
        }
    }

    /**
     * Each stored value is compared with the literal text "null". Matching views are hidden, and
     * all others show the stored text.
     */
    private fun setSellerData() {
        if (getStringFromLoginPref(mContext, mContext, "address_line1") == "null") {
            tvAddress!!.hide()
        } else {
            tvAddress!!.text =
                getStringFromLoginPref(mContext, mContext, "address_line1")
        }
        if (getStringFromLoginPref(mContext, mContext, "fullName") == "null") {
            tv_fullName!!.hide()
        } else {
            tv_fullName!!.text =
                getStringFromLoginPref(mContext, mContext, "fullName")
        }
        if (getStringFromLoginPref(mContext, mContext, "phone_number") == "null") {
            tv_phone_number!!.hide()
        } else {
            tv_phone_number!!.text =
                getStringFromLoginPref(mContext, mContext, "phone_number")
        }
        if (getStringFromLoginPref(mContext, mContext, "companyname") == "null") {
            tv_companyName!!.hide()
        } else {
            tv_companyName!!.text =
                getStringFromLoginPref(mContext, mContext, "companyname")
        }
        if (getStringFromLoginPref(mContext, mContext, "username") == "null") {
            tv_username!!.hide()
        } else {
            tv_username!!.text =
                getStringFromLoginPref(mContext, mContext, "username")
        }
    }

    /**
     * The two lists are parallel, with the name and icon at the same index. A "Domestic" category
     * gives Rail, Air, Road; any other gives Rail, Sea, Air, Road.
     */
    private fun setMeansofTransportSpinner() {
        var arry = ArrayList<String>()
        var imagesArry = ArrayList<Int>()
        arry.add("Rail")
        imagesArry.add(R.drawable.ic_train_transport)
        // Sea transport is only offered for non-domestic categories
        if (!selectedCategory!!.contains("Domestic")) {
            arry.add("Sea")
            imagesArry.add(R.drawable.ic_sea_transport)
        }
        arry.add("Air")
        imagesArry.add(R.drawable.ic_air_transport)
        arry.add("Road")
        imagesArry.add(R.drawable.ic_road_transport)

        populateSpinnerTransport(spinner_goods_transport!!, arry, imagesArry)
    }

    /**
     * The adapter is built with the "images" mode, so each entry shows its matching drawable next
     * to its name.
     */
    private fun populateSpinnerTransport(
        spinner: Spinner,
        itemArray: ArrayList<String>,
        itemImgArray: ArrayList<Int>
    ) {

        val spinnerAdapter = SpinnerImagesAdapter(
            mContext,
            itemArray, "images", itemImgArray
        )
        spinner.adapter = spinnerAdapter
    }

    private fun certificationClicks() {
        add_certification_item!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View?) {
                addCertificationItem()
            }
        })
        et_currency?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Any edit of the certification currency rewrites the display currency and English
                // code of every charge already added, then refreshes the list.
                if (certificationArray!!.isNotEmpty()) {
                    for (element in certificationArray!!) {
                        element.displayCurrency = et_currency?.text.toString()
                        element.code = certificationCurrencyEngUnit
                    }
                    certificationAdapter?.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * The charge name, value and currency must be non-empty, and the first empty one gets an
     * error. The currency field is kept after adding, so the next charge defaults to it.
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

        certificationArray!!.add(addProductTradeModel)
        certificationAdapter?.notifyDataSetChanged()

        et_charges_for?.text!!.clear()
        et_value?.text!!.clear()
    }

    /**
     * This fragment is both the currency and total listener of the adapter. The two total
     * callbacks at the end of the class do nothing with the values.
     */
    private fun setCertificationAdapter() {
        certificationAdapter = CustomChargesAdapter(certificationArray, requireContext())
        rv_international_certification!!.layoutManager = LinearLayoutManager(activity)
        rv_international_certification!!.adapter = certificationAdapter
        certificationAdapter!!.currencyListener = this
        certificationAdapter!!.totalChangeListener = this
    }

    /**
     * arguments and "flag" are required, since both are read with !!. "category" and "inspection"
     * are read only when present, leaving the fields null otherwise.
     */
    private fun getExtras() {
        arguments!!.apply {
            if (containsKey("category"))
                selectedCategory = getString("category")!!
            if (containsKey("inspection")) {
                selectedInspection = getString("inspection")!!
                Log.d("selectedInsuranceItem", "$selectedInspection in new Logistic")
            }

            flag = getString("flag")!!
        }
    }

    private fun setItemsVisibility() {
        if (flag.equals("contract")) {
            ti_payInfo!!.show()
            li_validDate.visibility = View.GONE
            tvValidDateTitle.hide()
        }
    }

    /**
     * Besides finding views, this registers the fragment as TextWatcher on most inputs, so any
     * edit feeds isTextFilled. It must run before every other setup step.
     */
    private fun bindView(view: View?) {

        btnInvoiceDate = view!!.findViewById(R.id.btnInvoiceDate)
        // Two different views are involved: etGoodsCurrency is the item currency, and
        // et_goods_currency is the inspection charge currency.
        etProductCurrency = view.findViewById(R.id.etGoodsCurrency)
        tvInvoiceDate = view.findViewById(R.id.tvInvoiceDate)
        et_total_value = view.findViewById(R.id.et_total_value)
        et_quantity = view.findViewById(R.id.et_quantity)
        et_quantityuom = view.findViewById(R.id.et_quantityuom)
        et_product_name = view.findViewById(R.id.et_product_name)
        et_invoice_num = view.findViewById(R.id.et_invoice_num)
        spIncoterms = view.findViewById(R.id.spIncoterms)
        // This assigns the shared companion fields, replacing the binding from any earlier view.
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
        // A CheckBox is a TextView, so it accepts a TextWatcher. It reports only changes to the
        // checkbox's own text.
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

        iv_add_ins_item = view.findViewById(R.id.iv_add_offer_form)

        btnBack = view.findViewById(R.id.btnBack)
        tvHeaderTxt = view.findViewById(R.id.tvHeaderTxt)
        tvSave = view.findViewById(R.id.tvSave)
    }

    /**
     * The three checks are independent, so one result can pass more than one of them. A calendar
     * date needs infoDate with RESULT_OK, the network branch needs only the matching result code
     * and data, and a location needs its request code and data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == infoDate && resultCode == Activity.RESULT_OK) {
            setDateFor(tvPublishdate, data!!)
        }

        if (resultCode == Constants.ACTIVITY_RESULT_OK && data != null) {
            bindNetworkData(data!!)

        }

        if (requestCode == Constants.REQUEST_CODE_LOCATION && data != null) {

            // The parcelable type depends on which map screen openMape launched: MDBaiduMape for
            // Baidu, a Places Place otherwise.
            if (MainActivity.isBaiduMap) {

                val placeInfo = data.getParcelableExtra<MDBaiduMape>(Constants.LOCATION)

                val mLocationCity = placeInfo.city
                val mAddress = placeInfo.dis
                val mLatLng = placeInfo.latLong

                // Only the sections whose flag is set receive the address. Each flag is cleared as
                // it is used, so a later pick does not overwrite an earlier field.
                if (goodsNetworkAddrress) {
                    goodsNetworkAddrress = false
                    et_goods_network_address?.setText(mAddress)
                }

                if (verificationAddress) {
                    verificationAddress = false
                    et_verification_address?.setText(mAddress)
                }
                if (auditAddrress) {
                    auditAddrress = false
                    et_audit_address?.setText(mAddress)
                }
                if (goodsAddrress) {
                    goodsAddrress = false
                    et_goods_address?.setText(mAddress)
                    // Only the goods inspection address records coordinates, and the other
                    // addresses keep just their text. latLong is dereferenced with !!, so the
                    // result must carry a position.
                    inspectionPLacelatlng = mLatLng!!.latitude.toString() + "," + mLatLng.longitude.toString()
                }

            } else {
                val placeInfo: Place = data.getParcelableExtra(Constants.LOCATION)

                val mAddress = placeInfo.address
                val mLatLng = placeInfo.latLng

                if (goodsNetworkAddrress) {
                    goodsNetworkAddrress = false
                    et_goods_network_address?.setText(mAddress)
                }

                if (verificationAddress) {
                    verificationAddress = false
                    et_verification_address?.setText(mAddress)
                }
                if (auditAddrress) {
                    auditAddrress = false
                    et_audit_address?.setText(mAddress)
                }
                if (goodsAddrress) {
                    goodsAddrress = false
                    et_goods_address?.setText(mAddress)
                    inspectionPLacelatlng =
                        mLatLng!!.latitude.toString() + "," + mLatLng.longitude.toString()
                }
            }

        }
        Log.d("requestCode", requestCode.toString() + resultCode.toString())


    }

    /**
     * The same extras fill both parties. The email fields receive the USER_NAME extra, and the
     * audit phone and address are left as they were.
     */
    private fun bindNetworkData(data: Intent) {

        et_goods_network!!.setText(data.getStringExtra(Constants.COMPANY_NAME))
        et_goods_email!!.setText(data.getStringExtra(Constants.USER_NAME))
        et_goods_contact!!.setText(data.getStringExtra(Constants.FIRST_NAME))
        et_goods_phone!!.setText(data.getStringExtra(Constants.COMPANY_CONTACT))
        et_goods_network_address!!.setText(data.getStringExtra(Constants.COMPANY_ADDRESS))

        et_audit_network_name!!.setText(data.getStringExtra(Constants.COMPANY_NAME))
        et_audit_email!!.setText(data.getStringExtra(Constants.USER_NAME))
        et_audit_contactperson!!.setText(data.getStringExtra(Constants.FIRST_NAME))
    }

    // Turns a "d/m/y" date from the picker into "d-m-y"
    private fun setDateFor(tvStrt: TextView?, data: Intent) {
        // The "date" extra must contain at least two slashes, because parts 0 to 2 are indexed.
        // Any part after the third is dropped.
        val dates: String = data.getStringExtra("date")
        tvStrt?.setText("${dates.split("/")[0]}-${dates.split("/")[1]}-${dates.split("/")[2]}")


    }

    /**
     * These expose the flag that the save listener checks and the reference response updates.
     */
    fun isRefrenceValid(): Boolean {
        return isRefrenceValid
    }

    fun setRefrenceValid(isRefrenceValid: Boolean) {
        this.isRefrenceValid = isRefrenceValid
    }

    /**
     * Responses are matched by URL prefix. The body is parsed as JSON, and its boolean "result"
     * becomes the reference validity. False also marks et_refNo with an error, and saving stays
     * blocked until a later check returns true.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.isReferenceAvailableUrl())) {
            Log.d("isRefAvailable", response.toString())
            isRefrenceValid = JSONObject(response).getBoolean("result")

            if (!isRefrenceValid)
                et_refNo.error = getString(R.string.refno_exsist)
        }
    }


   /**
    * A new adapter is set on every call, so the load capacity selection goes back to the first
    * entry, or to none for the empty Air list.
    */
   private fun setLoadCapacitySpinner(loadCapacityArr: ArrayList<String>) {

        val loadCapacityAdaptor: ArrayAdapter<String> = object : ArrayAdapter<String>(
            mContext, android.R.layout.simple_spinner_item,loadCapacityArr
        ) {

        }

       spinner_goods_load_capacity!!.adapter = loadCapacityAdaptor
       loadCapacityAdaptor.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
       loadCapacityAdaptor.notifyDataSetChanged()
    }



    /**
     * mContext is set here, before onCreateView. The picker dialogs and the host activity casts
     * depend on it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * On a Kotlin nullable value, toString() never returns null, so any change on a watched field,
     * including deleting all text, sets the flag true. Nothing in this class sets it back to
     * false.
     */
    override fun afterTextChanged(s: Editable?) {
        isTextFilled = !(s.toString() == null)
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {

    }

    /**
     * A picked currency goes to whichever section set its flag; each flag is cleared after use.
     */
    override fun currency(currencyUnitEng: String?) {
        // Each flag is checked and cleared on its own. If two were raised before a pick, both
        // sections get the same code.
        if (isAuditCurrency) {
            isAuditCurrency = false
            auditCurrencyEngUnit = currencyUnitEng!!
        }


        if (isCertification) {
            isCertification = false
            certificationCurrencyEngUnit = currencyUnitEng!!
        }

        if (isGoodsCurrency) {
            isGoodsCurrency = false
            goodsCurrencyEngUnit = currencyUnitEng!!
        }

        if (isProductCurrency) {
            isProductCurrency = false
            productCurrencyUnitEng = currencyUnitEng!!
        }

    }

    /**
     * Only et_quantityuom opens the unit dialog, so the English unit is stored without a routing
     * flag. Null input would throw because of !!.
     */
    override fun uom(uomUnitEng: String?) {

        EngUomUnit=uomUnitEng!!

    }

    /**
     * These are required by IAdditionalTotal for the certification adapter. Totals reported to
     * them are not stored or shown.
     */
    override fun initialChargesValue(total: String) {

    }

    override fun additionalChargesTotal(total: String) {

    }
}
