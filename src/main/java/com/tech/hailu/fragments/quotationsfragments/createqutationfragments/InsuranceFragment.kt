/*
 * Builds the form for a new insurance quotation. It shows either a marine form (goods value, rate,
 * currency, product list, transport and route) or an "Other Insurance" form (rows of category,
 * value, rate and currency), chosen by the "inspection" argument. onCreateView sets things up in a
 * fixed order: views first, then arguments and dropdown lists, then the volley client and token
 * before any request goes out. insuranceItemArray is the one list behind both forms, filled by the
 * product dialogs or the add-row button. Server replies come back through notifySuccess, routed by
 * URL, and publishing validates the form, hands every part to CreateNewQuotationsActivity through
 * its return methods, then asks it to publish.
 */
package com.tech.hailu.fragments.quotationsfragments.createqutationfragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.model.Place
import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.BaiduPlaceSuggetionActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.adapters.AddProductInsuranceAdapter
import com.tech.hailu.adapters.InsuranceMarinAdapter
import com.tech.hailu.adapters.OtherInternationalInsuranceAdapter
import com.tech.hailu.adapters.SpinnerImagesAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.AddInsuranceProductFormDialog
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.models.alldropdowns.Category
import com.tech.hailu.models.alldropdowns.MeansOfTransport
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.isStringNull
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showInfo
import java.util.Calendar
import org.json.JSONObject

/**
 * The fragment is the callback target for the volley client, the other-insurance adapter (totals
 * and deletes), the product dialogs and adapter (add, update, edit, delete) and the currency
 * picker. It also watches the reference field itself as a TextWatcher.
 */
class InsuranceFragment : BaseFragment(), Communicator.IVolleResult, Communicator.ITotal, TextWatcher, Communicator.ISetAdap,
    Communicator.IEditInfo, OtherInternationalInsuranceAdapter.ItemDelete, CurrecnyPickerDialog.UnitsReturn {
    /**
     * Set from the "inspection" argument. Its text, checked with contains, decides which form is
     * shown, validated and sent.
     */
    lateinit var selectedInspection: String
    /**
     * Set from the "category" argument. If it contains "International", the spinner uses the
     * international means-of-transport list.
     */
    lateinit var selectedCategory: String
    /**
     * Set from the required "flag" argument. The value "contract" shows the payment info field and
     * hides the validity date.
     */
    lateinit var flag: String
    lateinit var rv_add_product: RecyclerView
    private var scrollView: NestedScrollView? = null
    lateinit var li_pbDate: LinearLayout
    var addProductsAdapter: AddProductInsuranceAdapter? = null
    lateinit var marineInsuranceForm: View
    lateinit var otherInsuranceForm: View
    lateinit var li_buy: LinearLayout
    lateinit var li_sell: LinearLayout
    var mContext: Context? = null

    /**
     * Unit picked in spinner_rate. Only "%" makes rate entries above 100 get clamped.
     */
    var rateUnit : String? = "%"
    var marineInsurAdapter: InsuranceMarinAdapter? = null
    var tvTotalBid: TextView? = null
    var et_cat_name: EditText? = null
    var et_value_of_ins: EditText? = null
    var et_rate_of_ins: EditText? = null
    lateinit var iv_add_other_item: ImageView
    private var qutStrtDate = 103
    private var qutEndDate = 102
    /**
     * Either "Buy" or "Sell", toggled by the buy and sell views. It is sent with the reference
     * number and end date.
     */
    var tradeType: String? = "Buy"
    lateinit var tv_buy: TextView
    lateinit var tv_sell: TextView
    private var ivBuyTick: ImageView? = null
    private var ivSellTick: ImageView? = null
    lateinit var premiumTv: TextView
    lateinit var bidtxt: TextView
    lateinit var li_validDate: LinearLayout
    lateinit var iv_add_ins_item: LinearLayout
    lateinit var spinner_rate: Spinner
    lateinit var spinner_truck_type: Spinner
    lateinit var spinner_transport: Spinner
    lateinit var et_trans_name: EditText
    lateinit var et_trans_no: EditText
    lateinit var li_truck_det: LinearLayout
    lateinit var et_payload: EditText
    lateinit var et_no_of_truck: EditText
    lateinit var et_point_of_loading: EditText
    lateinit var et_point_of_destination: EditText
    lateinit var otheInsuranceRecycler: RecyclerView
    var otherInsurancesAdapter: OtherInternationalInsuranceAdapter? = null
    private var progressBar: ProgressBar? = null
    lateinit var tv_qut_strt: TextView
    private var tvHeaderTxt: TextView? = null
    lateinit var et_goods_value: EditText
    lateinit var et_rate_offer: EditText
    lateinit var et_refNo: EditText
    lateinit var et_remarks: EditText
    lateinit var tvValidDateTitle: TextView
    lateinit var tv_qut_end: TextView
    lateinit var et_currency: EditText
    lateinit var productDetRecycler: RecyclerView
    private var ti_refNo: TextInputLayout? = null
    lateinit var etOtherCurrency: EditText
    var selectedMOT: String? = null
    lateinit var spinner_rateOther: Spinner
    lateinit var et_air_trans_line: EditText
    var et_payInfo: EditText? = null
    var ti_payInfo: LinearLayout? = null
    lateinit var etTNT: TextInputLayout
    lateinit var etTNO: TextInputLayout
    lateinit var etATL: TextInputLayout
    private var btnBack: ImageButton? = null
    var token: String? = null
    var tvPremiumBid: TextView? = null
    var volleyService: VolleyService? = null
    lateinit var etRateT: TextInputLayout
    var MOTDomesticList: ArrayList<Category>? = null
    var truckTypesArray: ArrayList<String>? = null
    private var pkgTypeArray: ArrayList<String>? = null
    lateinit var cvAddProduct: CardView
    private var cvProductAdded: CardView? = null
    /**
     * Shared by both forms: product rows for marine insurance, insurance rows for other insurance.
     * Adapters and dialogs receive this same list object, so changes made here appear in them
     * after a notify. createObjects replaces it with a new empty list.
     */
    var insuranceItemArray: ArrayList<AddProductTradeModel> = ArrayList()
    lateinit var ivAddProduct: ImageView
    /**
     * Becomes true after an edit of the reference field. From then on the back button asks for
     * confirmation instead of leaving.
     */
    private var isTextFilled: Boolean? = false
    private val AUTOCOMPLETE_REQUEST_CODE = 101
    /**
     * Tells onActivityResult whether the picked place belongs to the loading point (true) or the
     * destination (false).
     */
    private var isPOL: Boolean? = false
    private var iv_del_charges: ImageView? = null

    /**
     * Coordinates as "lat,lng" text, filled from the place picker result and sent with the route.
     * Both stay empty until a place is picked.
     */
    var pod_latlng : String? = ""
    var pol_latlng : String? = ""

    var MOTInternationalList: List<MeansOfTransport>? = ArrayList()
    var MOTDomestic: List<MeansOfTransport>? = ArrayList()
    /**
     * Last answer of the reference availability check; false blocks publishing with an error. It
     * starts true, so publishing is allowed before any check has returned.
     */
    var result = true
    /**
     * Currency code last returned by the picker. It is shared by the marine currency field and the
     * other-insurance rows.
     */
    var engCurrencyCode = ""
    /**
     * Call order matters here. bindViews fills the views that every later step uses. getExtra sets
     * selectedCategory, selectedInspection and flag, which the form and spinner setup read.
     * createObjects creates volleyService and token before truckTypeVolleyRequest uses them with
     * !!.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_insurance_quotation, container, false)
        bindViews(view)
        setBar()
        getExtra()
        createObjects()
        openAttachmentFragment()
        openSelectedForm()
        setItemsVisibility()
        setRateSpinner()
        setMeansofTransportSpinner()
        itemSelectedListener()
        setDefualtDates()
        clicks()
        truckTypeVolleyRequest()
        textChangeListeners()
        return view
    }

    /**
     * The start date shows today and the end date shows today plus three days; started on the
     * 10th, the end shows the 13th. The variable named tomorrow holds that three-day value.
     */
    private fun setDefualtDates() {
        tv_qut_strt?.text = StaticFunctions.getCurrentDate()
        val calendar = Calendar.getInstance()
        // The Calendar is now set to today date.
        calendar.add(Calendar.DAY_OF_MONTH, 3)
        val tomorrow = calendar.time
        tv_qut_end?.text =  StaticFunctions.getFormattedDate(tomorrow)
        Log.d("tomorowwDAte", tomorrow.toString())
    }

    private fun uomVolleyRequest() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.unitsOfPackingListUrl,
            token!!
        )
    }

    /**
     * Wires the goods value, reference and rate fields so that typing recomputes the premium total
     * and checks the reference number with the server.
     */
    private fun textChangeListeners() {
        et_goods_value.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, star: Int, i1: Int, i2: Int) {
                changeGoodsTotal()
            }

            override fun beforeTextChanged(s: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {}
        })
        et_refNo?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                // Each non-empty change sends one request. The answer comes back in notifySuccess
                // and updates result.
                if (s.isNotEmpty()) {
                    isRefrenceAvailable(et_refNo?.text.toString())
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        et_rate_offer.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A lone "." is replaced by "0." so the numeric parsing below sees a number.
                // setText fires this watcher again with the new text.
                if(et_rate_offer.text.toString() == "."){
                    et_rate_offer.setText("0.")
                }
                // With "%" as the unit, a value above 100 is clamped before the total is
                // recomputed.
                if(rateUnit == "%"){
                    setPremiumRate()
                }
                changeGoodsTotal()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * Asks the server whether refNO is free by appending it and a slash to the check URL. Nothing
     * is sent while volleyService is null.
     */
    private fun isRefrenceAvailable(refNO: String) {
        if (volleyService != null) {
            volleyService!!.getDataVolley(
                RequestType.StringRequest,
                Urls.isReferenceAvailableUrl() + refNO + "/",
                token!!
            )
        }
        Log.d("isRefAvailable", Urls.isReferenceAvailableUrl() + refNO + "/")
    }

    /**
     * Returns early if the container already holds a fragment, so a recreated view does not stack
     * a second AttachmentsFragment. Publishing later reads AttachmentsFragment.attachmentsArr.
     */
    private fun openAttachmentFragment() {
        if (childFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        val attachments = AttachmentsFragment()
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, attachments).commit()
    }

    /**
     * Premium = goods value × rate ÷ 100, written to tvPremiumBid. For example, goods 5000 and
     * rate 2 give 100.0. Fields that isStringNull reports as empty count as 0, and an unparsable
     * goods value also counts as 0.
     */
    private fun changeGoodsTotal() {
        var goodsVal = 0.0
        goodsVal += if (!isStringNull(et_goods_value!!.text.toString())) et_goods_value!!.text.toString()
            .toDoubleOrNull() ?: 0.0 else 0.0
        var ratePercent = 0.0
        ratePercent += if (!isStringNull(et_rate_offer!!.text.toString())) et_rate_offer!!.text.toString()
            .toDouble() else 0.0
        val total = (goodsVal * ratePercent) / 100
        tvPremiumBid!!.text = total.toString()
    }

    /**
     * Fetches the truck types. notifySuccess parses the reply and fills spinner_truck_type.
     */
    private fun truckTypeVolleyRequest() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.networkTruckType,
            token!!
        )
    }

    /**
     * Switches the labels to the bid wording and sets tradeType to "Buy". It swaps backgrounds,
     * ticks and text colours so only the buy side looks selected.
     */
    private fun buyClicked() {
        premiumTv.text = "Premium bid"
        bidtxt.text = "Premium bid"
        etRateT.hint = "Rate Bid"
        tradeType = "Buy"
        li_buy.setBackgroundResource(R.drawable.bg_buy_filled)
        li_sell.setBackgroundResource(R.drawable.bg_sell_unfilled)
        ivBuyTick?.show()
        ivSellTick?.invisible()
        tv_sell.setTextColor(resources.getColor(R.color.gray))
        tv_buy.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * Mirror of buyClicked for the offer side; sets tradeType to "Sell".
     */
    private fun sellClicked() {
        premiumTv.text = "Premium offer"
        bidtxt.text = "Premium offer"
        etRateT.hint = "Rate Offered"
        ivBuyTick?.invisible()
        ivSellTick?.show()
        tradeType = "Sell"
        li_buy.setBackgroundResource(R.drawable.bg_sell_unfilled)
        tv_buy.setTextColor(resources.getColor(R.color.gray))
        tv_sell.setTextColor(resources.getColor(R.color.white))
        li_sell.setBackgroundResource(R.drawable.bg_buy_filled)
    }

    /**
     * spinner_rate and spinner_rateOther share one adapter, with "%" at position 0 and the value
     * label at position 1. Once other-insurance rows exist, spinner_rateOther is locked to the
     * first row's sign, so each later row takes that same sign. With no rows it is unlocked.
     * disableSelectedValues calls this again after each add or delete.
     */
    private fun setRateSpinner() {
        val rateArray = ArrayList<String>()
        rateArray.add("%")
        rateArray.add(getString(R.string.value))
        val rateAdapter: ArrayAdapter<String> = object : ArrayAdapter<String>(
            mContext!!, android.R.layout.simple_spinner_item, rateArray
        ) {}

        spinner_rate.adapter = rateAdapter
        spinner_rateOther.adapter = rateAdapter
        if (insuranceItemArray.size > 0) {
            // Any stored sign other than "%" selects the value entry.
            spinner_rateOther.setSelection(if (insuranceItemArray[0].rateOfInsuranceSign == "%") 0 else 1)
            spinner_rateOther.isEnabled = false
        } else {
            spinner_rateOther.isEnabled = true
        }
        rateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
    }

    /**
     * Builds a new adapter over insuranceItemArray on every call, which is why it runs after the
     * dialog adds a product. This fragment receives the adapter's edit callbacks through
     * editInfoListener.
     */
    fun setMarineInsuranceAdapter() {
        addProductsAdapter = AddProductInsuranceAdapter(insuranceItemArray, "Products")
        rv_add_product.layoutManager = LinearLayoutManager(mContext!!)
        rv_add_product.adapter = addProductsAdapter
        addProductsAdapter!!.editInfoListener = this
        addProductsAdapter!!.notifyDataSetChanged()
    }

    /**
     * Resets insuranceItemArray to an empty list and creates the volley client with this fragment
     * as its result listener. It also reads the login token that every request sends. It needs
     * mContext, which onAttach sets.
     */
    private fun createObjects() {
        insuranceItemArray = ArrayList()
        volleyService = VolleyService(this, mContext!!)
        token = activity?.getStringFromLoginPref(
            mContext!!,
            "token"
        )
        truckTypesArray = ArrayList()
        pkgTypeArray = ArrayList()
    }

    /**
     * Copies the international or domestic means-of-transport entries into Category objects for
     * the spinner. The list is chosen by whether selectedCategory contains "International".
     */
    private fun setMeansofTransportSpinner() {
        if (selectedCategory.contains("International")) {
            MOTDomesticList = ArrayList()
            for (dom in MOTInternationalList!!) {
                MOTDomesticList!!.add(
                    Category(
                        dom.display_industry_type, dom.id,
                        dom.industry_type, dom.industry_type_parentId
                    )
                )
            }
        } else {
            MOTDomesticList = ArrayList()
            for (dom in MOTDomestic!!) {
                MOTDomesticList!!.add(
                    Category(
                        dom.display_industry_type, dom.id,
                        dom.industry_type, dom.industry_type_parentId
                    )
                )
            }
        }

        // ArrayAdapter shows each Category through its toString().
        val spinnerAdapter: ArrayAdapter<Category> = object : ArrayAdapter<Category>(
            mContext!!, android.R.layout.simple_spinner_item, MOTDomesticList!!
        ) {}
        spinner_transport.adapter = spinnerAdapter
        spinnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        spinnerAdapter.notifyDataSetChanged()

        spinner_transport.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The selected display name is matched against MOTInternationalList, and the
                // industry_type of the last match becomes selectedMOT. That value decides which
                // transport fields are visible and how parseToParent sends them.
                val item = parent!!.selectedItem as Category
                val selectedTransport = spinner_transport.selectedItem.toString()
                for (mot in MOTInternationalList!!) {
                    if (mot.display_industry_type == item.display_industry_type) {
                        selectedMOT = mot.industry_type
                    }
                }
                setLoadCapacitySpinner(selectedMOT!!)
                Log.d("selectedMOTis =", selectedMOT)
                Log.d("selectedTransportis =", selectedTransport)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun populateSpinnerTransport(
        spinner: Spinner,
        itemArray: ArrayList<String>,
        itemImgArray: java.util.ArrayList<Int>
    ) {
        val imgAdap = SpinnerImagesAdapter(
            mContext!!,
            itemArray,
            "images", itemImgArray
        )
        spinner.adapter = imgAdap
    }

    /**
     * Opens the product dialog on the shared list and the package type names. After a product is
     * added, the dialog calls back onItemClick.
     */
    private fun openAddProductForm(category: String) {
        val addProductFormDialog = AddInsuranceProductFormDialog()
        addProductFormDialog.showDialog(
            mContext!!,
            category,
            insuranceItemArray,
            pkgTypeArray,
            true
        )
        addProductFormDialog.addProductListener = this
    }

    /**
     * Runs after a product is added: swaps the add card for the product card and rebinds the list.
     */
    override fun onItemClick() {
        cvAddProduct?.hide()
        cvProductAdded?.show()
        setMarineInsuranceAdapter()
    }

    override fun onUpdate(position: Int) {
        addProductsAdapter!!.notifyDataSetChanged()
    }

    /**
     * Opens the same dialog in edit mode for the row at position. Changes are written into the
     * shared list and reported through onUpdate.
     */
    override fun onItemEdit(position: Int) {
        val addProductFormDialog = AddInsuranceProductFormDialog()
        addProductFormDialog.editDialog(
            mContext!!,
            pkgTypeArray,
            insuranceItemArray,
            position
        )
        addProductFormDialog.addProductListener = this
    }

    /**
     * notifyItemRangeChanged from the removed position rebinds the rows that moved up, so their
     * positions stay correct. Removing index 1 of 3 leaves 2 rows and rebinds from index 1 on.
     * When the last product is removed, the add card comes back.
     */
    override fun onItemDelete(position: Int, type: String) {
        insuranceItemArray.removeAt(position)
        addProductsAdapter?.notifyItemRemoved(position)
        addProductsAdapter?.notifyItemRangeChanged(position, insuranceItemArray.size)
        if (insuranceItemArray.size == 0) {
            cvAddProduct.show()
            cvProductAdded?.hide()
        }
    }

    /**
     * Sets all click handlers. The end-date picker receives tomorrow (today plus one day),
     * computed once when the handlers are set.
     */
    private fun clicks() {
        cvAddProduct?.setOnClickListener {
            StaticFunctions.hideKeyboard(cvAddProduct, mContext)
            openAddProductForm(selectedCategory)
        }
        ivAddProduct?.setOnClickListener {
            StaticFunctions.hideKeyboard(cvAddProduct, mContext)
            openAddProductForm(selectedCategory)
        }
        // Tapping the start date does nothing, so the start date stays at today.
        li_pbDate.setOnClickListener { }
        val calendar = Calendar.getInstance()
        // The Calendar is now set to today date.
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrow = calendar.time
        li_validDate.setOnClickListener {
            StaticFunctions.showCalendar(context, tv_qut_end, tomorrow)
        }
        iv_add_other_item.setOnClickListener { addOtherItem() }
        // Both currency fields open the same picker. Its currency() callback stores the picked
        // code in the shared engCurrencyCode.
        etOtherCurrency!!.setOnClickListener { openCurrecyDialog(mContext!!, "currency", etOtherCurrency!!) }
        et_currency.setOnClickListener { openCurrecyDialog(mContext!!, "currency", et_currency) }

        li_buy.setOnClickListener { buyClicked() }
        tv_buy.setOnClickListener { buyClicked() }
        li_sell.setOnClickListener { sellClicked() }
        tv_sell.setOnClickListener { sellClicked() }
        // If the last reference check said the number exists, publishing stops with an error.
        // Otherwise checkValidations returns true when a field is missing, and parseToParent runs
        // only when it returns false.
        tvSave!!.setOnClickListener {
            if(result) {
                if (!checkValidations()) parseToParent()
            }else{
                showErrorMessage(mContext!!,getString(R.string.refno_exsist))
            }
        }
        // Leaves directly until the reference field has been edited; after that it shows a
        // confirmation instead.
        btnBack?.setOnClickListener {
            if (!isTextFilled!!) (mContext as CreateNewQuotationsActivity).navigateBack()
            else StaticFunctions.confirmationDialogFragments(context)
        }
        // isPOL is set before the picker opens so that onActivityResult writes the result into the
        // right field.
        et_point_of_loading.setOnClickListener {
            isPOL = true
            openGoogleIntent()
        }
        et_point_of_destination.setOnClickListener {
            isPOL = false
            openGoogleIntent()
        }
    }

    /**
     * Chooses the place picker: the Baidu suggestion screen in Chinese-country mode or when the
     * saved language is not English, otherwise CurrentLocationActivity. MainActivity.isBaiduMap
     * records the choice so onActivityResult reads the matching parcelable type, MDBaiduMape or
     * Place. It is set before the result can arrive in every branch.
     */
    private fun openGoogleIntent() {
        if(MainActivity.isChineseCountry){
            val intent = Intent(
                context,
                BaiduPlaceSuggetionActivity::class.java
            )
            MainActivity.isBaiduMap = true
            startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
        }else{
            if(mContext!!.getStringFromLoginPref(mContext!!,Constants.language) == Constants.english) {
                val intent = Intent(requireContext(), CurrentLocationActivity::class.java)
                MainActivity.isBaiduMap = false
                startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
            }else{
                val intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
                startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
                MainActivity.isBaiduMap = true
            }
        }
    }

    /**
     * Sends the quotation to the host activity in parts, then publishes. Other insurance sends
     * only its rows. Marine insurance also sends the route with coordinates and the transport
     * details, whose shape depends on selectedMOT. Reference, trade type, end date, remarks and
     * payment info are sent for both forms.
     */
    private fun parseToParent() {
        if (selectedInspection.contains("Other")) bindOtherSendToParent()
        else {
            bindAndSendToParent()
            (activity as CreateNewQuotationsActivity).returnTradeContent(et_point_of_loading.text.toString(), pol_latlng!!,et_point_of_destination.text.toString(),pod_latlng!!,"")
            var no = 0
            // A blank truck count is sent as 0.
            if (et_no_of_truck.text != null && et_no_of_truck.text.isNotEmpty()) {
                no = et_no_of_truck.text.toString().toInt()
            }
            // Road sends truck type, count and payload. Air sends name, airline and number, with
            // an empty string in the fourth argument. Any other mode sends only name and number.
            if (selectedMOT == Constants.Road) {
                (activity as CreateNewQuotationsActivity).returnRoadMeansOfTransport(
                    selectedMOT,
                    spinner_truck_type.selectedItem.toString(),
                    no,
                    et_payload.text.toString()
                )
            } else if (selectedMOT == Constants.Air) {
                (activity as CreateNewQuotationsActivity).returnAirMeansOfTransport(
                    et_trans_name.text.toString(),
                    selectedMOT!!,
                    et_air_trans_line.text.toString(),
                    "", et_trans_no.text.toString()
                )
            } else (activity as CreateNewQuotationsActivity).returnMeansOfTransport(
                selectedMOT,
                et_trans_name.text.toString(),
                et_trans_no.text.toString()
            )
        }

        (activity as CreateNewQuotationsActivity).returnRefDateContent(
            et_refNo.text.toString(), tradeType!!, tv_qut_end.text.toString()
        )
        (activity as CreateNewQuotationsActivity).returnRemarks(
            et_remarks.text.toString(),
            et_payInfo!!.text.toString()
        )
        // Without a network only an error is shown, though the parts above have already been
        // passed to the activity. Attachments are handed over before publishing only when there
        // are any.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            if (AttachmentsFragment.attachmentsArr.size != 0){
                (mContext as CreateNewQuotationsActivity).returnAttachments(AttachmentsFragment.attachmentsArr)
                (mContext as CreateNewQuotationsActivity).publishQuotationRequest()
            }else {
                (mContext as CreateNewQuotationsActivity).publishQuotationRequest()
            }
        }else{
            showErrorMessage(mContext!!,mContext!!.getString(R.string.no_internet))
        }
    }

    /**
     * Turns each row into a JSON object holding category name, value, rate and sign. The currency
     * is a nested object that holds only the row's code.
     */
    private fun bindOtherSendToParent() {
        val priceArray = ArrayList<JSONObject>()
        for (quaItem in insuranceItemArray) {
            val jsonObjectCurrency = JSONObject()
            jsonObjectCurrency.put("code", quaItem.code)
            val priceObj = JSONObject()
            priceObj.put("category_name", quaItem.categoryName)
            priceObj.put("value_of_insure", quaItem.valueOfInsuance)
            priceObj.put("rate_of_insurance", quaItem.rateOfInsuance)
            priceObj.put("rate_of_insurance_sign", quaItem.rateOfInsuranceSign)
            priceObj.put("value_of_insure_currency", jsonObjectCurrency)
            priceArray.add(priceObj)
        }
        (activity as CreateNewQuotationsActivity).returnOtherInsuranceLists(
            priceArray,
            ""
        )
    }

    /**
     * Validates the entry fields, then appends them as a new row; value and rate must parse as
     * numbers. Category, value and rate are cleared. The currency is kept and locked, and so is
     * the rate sign, through disableSelectedValues. The first row creates the adapter; later rows
     * only notify it.
     */
    private fun addOtherItem() {
        if(checkValidationcharges()){
            showInfo(requireContext(),getString(R.string.please_fill_all_fields))
        }else {
            val quotationItem = AddProductTradeModel()
            quotationItem.categoryName = et_cat_name?.text.toString()
            // Any selection other than "%" is stored as "Value", whatever the displayed label
            // says.
            quotationItem.rateOfInsuranceSign = if (spinner_rateOther.selectedItem.toString() == "%") "%" else "Value"
            quotationItem.displayCurrency = etOtherCurrency.text.toString()
            quotationItem.code = engCurrencyCode
            quotationItem.valueOfInsuance = et_value_of_ins?.text.toString().toDouble()
            quotationItem.rateOfInsuance = et_rate_of_ins?.text.toString().toDouble()
            insuranceItemArray.add(quotationItem)
            et_cat_name?.setText("")
            disableSelectedValues()
            et_value_of_ins?.setText("")
            et_rate_of_ins?.setText("")
            if (insuranceItemArray.size > 1) {
                otherInsurancesAdapter?.notifyDataSetChanged()
            } else {
                setOtherInsuranceAdapter()
            }
        }
    }

    /**
     * With rows present, the currency field is disabled so all rows share one currency; with none
     * it is enabled again. setRateSpinner then applies the same lock to the sign spinner.
     */
    private fun disableSelectedValues() {
        if(insuranceItemArray.size>0) {
            etOtherCurrency.isEnabled = false
        }else etOtherCurrency.isEnabled = true
        setRateSpinner()
    }

    /**
     * Returns true if a field is missing. Only the first empty field gets an error, checked in the
     * order category, value, currency, rate.
     */
    private fun checkValidationcharges(): Boolean {
        return if(StaticFunctions.isEditTextNull(et_cat_name!!)){
            et_cat_name?.error = getString(R.string.empty)
            true
        }else if(StaticFunctions.isEditTextNull(et_value_of_ins!!)){
            et_value_of_ins?.error = getString(R.string.empty)
            true
        }else if(StaticFunctions.isEditTextNull(etOtherCurrency!!)){
            etOtherCurrency?.error = getString(R.string.empty)
            true
        }else if(StaticFunctions.isEditTextNull(et_rate_of_ins!!)){
            et_rate_of_ins?.error = getString(R.string.empty)
            true
        }else false
    }

    /**
     * Returns true when publishing must stop. It checks the reference number first, then the
     * active form, matching the insurance name without regard to case. Because of &&,
     * isOthersFieldEmpty, which can add a pending row, runs only for the other-insurance form.
     */
    private fun checkValidations(): Boolean {
        if(StaticFunctions.isEditTextNull(et_refNo)){
            et_refNo.error = getString(R.string.referenceEmpty)
            return true
        }
        else if(selectedInspection.contains("Other Insurance",true) && isOthersFieldEmpty()){
            showInfo(requireContext(),"Details are Required")
            return true
        } else if(selectedInspection.contains("Marine Insurance",true)){
            if (isMarineFieldEmpty()) return true
            else return false
        } else {
            return false
        }
    }

    /**
     * Returns true on the first missing marine field, checked in the order goods value, currency,
     * rate, and sets that field's error.
     */
    private fun isMarineFieldEmpty(): Boolean {
        return if (StaticFunctions.isEditTextNull(et_goods_value!!)) {
            et_goods_value?.error = "Value of Goods required"
            true
        }else if (StaticFunctions.isEditTextNull(et_currency!!)) {
            et_currency?.error = "Choose correct currency"
            true
        }else if (StaticFunctions.isEditTextNull(et_rate_offer!!)) {
            et_rate_offer.error = "Rate is required"
            true
        }else false

    }

    private fun isMarineDetailEmpty(): Boolean {
        var result = false
        for (quaItem in insuranceItemArray) {
            if (quaItem.productName.isNullOrEmpty()) {
                result = true
            }
        }
        return result
    }

    private fun isOthersFieldEmpty(): Boolean {
        // When an entry field is blank, this counts as empty only if no rows were added. When all
        // are filled, the pending entry is added as a row, so pressing publish without "add" still
        // includes it. The entry fields are then cleared, so it is added only once.
        return when {
            StaticFunctions.isEditTextNull(et_cat_name!!)
                    || StaticFunctions.isEditTextNull(etOtherCurrency!!)
                    || StaticFunctions.isEditTextNull(et_value_of_ins!!)
                    || StaticFunctions.isEditTextNull(et_rate_of_ins!!) -> {
                        if(insuranceItemArray.size<=0){
                            true
                        }else{
                            false
                        }
                    }
            else -> {
                // Builds the row the same way addOtherItem does but without marking fields. Value
                // and rate must hold numeric text.
                val quotationItem = AddProductTradeModel()
                quotationItem.categoryName = et_cat_name?.text.toString()
                if(spinner_rateOther.selectedItem.toString() == "%") {
                    quotationItem.rateOfInsuranceSign = spinner_rateOther.selectedItem.toString()
                }else{
                    quotationItem.rateOfInsuranceSign = "Value"
                }
                quotationItem.code = engCurrencyCode
                quotationItem.valueOfInsuance = et_value_of_ins?.text.toString().toDouble()
                quotationItem.rateOfInsuance = et_rate_of_ins?.text.toString().toDouble()
                quotationItem.displayCurrency = etOtherCurrency.text.toString()
                insuranceItemArray.add(quotationItem)
                et_cat_name?.setText("")
                et_value_of_ins?.setText("")
                et_rate_of_ins?.setText("")
                disableSelectedValues()
                if (insuranceItemArray.size > 1) otherInsurancesAdapter?.notifyDataSetChanged() else setOtherInsuranceAdapter()
                false
            }
        }

    }

    /**
     * Builds the marine payload: one offer object and one object per product, and the product list
     * may be empty. The offer holds goods value and rate as typed text, the rate unit as "%" or
     * "Value", and the currency code.
     */
    private fun bindAndSendToParent() {
        val listOfHashMap = java.util.ArrayList<JSONObject>()
        val offerObj = JSONObject()
        val jsonObjectCurrency = JSONObject()
        jsonObjectCurrency.put("code", engCurrencyCode)
        offerObj.put("value_of_goods", et_goods_value!!.text.toString())
        offerObj.put("rate_offer", et_rate_offer!!.text.toString())
        if(spinner_rate.selectedItem.toString() == "%"){
            offerObj.put("rate_in",spinner_rate.selectedItem.toString())
        }else{
            offerObj.put("rate_in","Value")
        }
        // org.json's put with a null value removes the key, so premium_offer is left out of the
        // object.
        offerObj.put("premium_offer", null )
        offerObj.put("currency", jsonObjectCurrency)
        listOfHashMap.add(offerObj)

        val productAddLists: ArrayList<JSONObject> = java.util.ArrayList<JSONObject>()

        if (insuranceItemArray.size > 0) {
            for (quaItem in insuranceItemArray) {
                val productObj = JSONObject()
                productObj.put("name", quaItem.productName)
                productObj.put("gross_weight", quaItem.grossWeight)
                productObj.put("gross_weight_uom", quaItem.grossWeightUom)
                productObj.put("net_weight", quaItem.netWeight)
                productObj.put("net_weight_uom", quaItem.grossWeightUom)
                productObj.put("package_type", quaItem.pkgType)
                productObj.put("quantity", quaItem.quantity)
                productAddLists.add(productObj)
            }
        }

        (activity as CreateNewQuotationsActivity).returnMarineInsuranceLists(
            productAddLists, listOfHashMap
        )
    }

    /**
     * Opens the picker for the given field. The choice comes back through currency(), since this
     * fragment is the listener.
     */
    private fun openCurrecyDialog(context: Context, currency: String, editText: EditText) {
        val currencyPicker = CurrecnyPickerDialog(context, currency,editText)
        currencyPicker.showDialog()
        currencyPicker.listener = this
    }

    private fun addMarineItem() {
        val addProductTradeModel = AddProductTradeModel()
        insuranceItemArray.add(addProductTradeModel)
        marineInsurAdapter!!.notifyItemInserted(insuranceItemArray.size + 1)
        productDetRecycler.smoothScrollToPosition(insuranceItemArray.size - 1)
    }

    /**
     * Only the "contract" flag changes the layout: payment info is shown, and the validity date
     * and its title are hidden.
     */
    private fun setItemsVisibility() {
        if (flag == "contract") {
            ti_payInfo!!.show()
            li_validDate.visibility = View.GONE
            tvValidDateTitle.hide()
        }
    }

    /**
     * Finds all views, so it must run before any other setup. pbPublish and tvSave live in the
     * companion object, so all instances share them and they hold the views of the last one bound.
     * The fragment is added as a watcher on et_refNo so it can track isTextFilled.
     */
    private fun bindViews(view: View) {
        pbPublish = view.findViewById(R.id.pbPublish)
        et_cat_name = view.findViewById(R.id.et_cat_name)
        et_value_of_ins = view.findViewById(R.id.et_value_of_ins)
        etOtherCurrency = view.findViewById(R.id.etOtherCurrency)
        et_rate_of_ins = view.findViewById(R.id.et_rate_of_ins)
        tvValidDateTitle = view.findViewById(R.id.tvValidDateTitle)
        iv_del_charges = view.findViewById(R.id.iv_del_charges)
        ivAddProduct = view.findViewById(R.id.ivAddProduct)
        cvProductAdded = view.findViewById(R.id.cvProductAdded)
        ivSellTick = view.findViewById(R.id.ivSellTick)
        ivBuyTick = view.findViewById(R.id.ivBuyTick)
        rv_add_product = view.findViewById(R.id.rv_add_product)
        cvAddProduct = view.findViewById(R.id.cvAddProduct)
        etRateT = view.findViewById(R.id.etRateT)
        etTNT = view.findViewById(R.id.etTNT)
        etTNO = view.findViewById(R.id.etTNO)
        tvTotalBid = view.findViewById(R.id.tvTotalBid)
        ti_payInfo = view.findViewById(R.id.ti_payInfo)
        et_payInfo = view.findViewById(R.id.et_payInfo)
        tvPremiumBid = view.findViewById(R.id.tvPremiumBid)
        ti_refNo = view.findViewById(R.id.ti_refNo)
        progressBar = view.findViewById(R.id.progressBar)
        otherInsuranceForm = view.findViewById(R.id.layout_other_international_insurance)
        marineInsuranceForm = view.findViewById(R.id.layout_marine_insurance)
        li_buy = view.findViewById(R.id.li_buy)
        li_sell = view.findViewById(R.id.li_sell)
        spinner_truck_type = view.findViewById(R.id.spinner_truck_type)
        li_truck_det = view.findViewById(R.id.li_truck_det)
        tv_buy = view.findViewById(R.id.tv_buy)
        tv_sell = view.findViewById(R.id.tv_sell)
        iv_add_other_item = view.findViewById(R.id.iv_add_other_item)
        iv_add_ins_item = view.findViewById(R.id.iv_add_ins_item)
        premiumTv = view.findViewById(R.id.premiumTv)
        bidtxt = view.findViewById(R.id.bidtxt)
        et_refNo = view.findViewById(R.id.et_refNo)
        et_refNo.addTextChangedListener(this)
        li_pbDate = view.findViewById(R.id.li_pbDate)
        li_validDate = view.findViewById(R.id.li_validDate)
        tv_qut_end = view.findViewById(R.id.tv_qut_end)
        tv_qut_strt = view.findViewById(R.id.tv_qut_strt)
        spinner_rateOther = view.findViewById(R.id.spinner_rateOther)
        spinner_rate = view.findViewById(R.id.spinner_rate)
        spinner_transport = view.findViewById(R.id.spinner_transport)
        etATL = view.findViewById(R.id.etATL)
        et_remarks = view.findViewById(R.id.et_remarks)
        et_currency = view.findViewById(R.id.et_currency)
        et_air_trans_line = view.findViewById(R.id.et_air_trans_line)
        et_rate_offer = view.findViewById(R.id.et_rate_offer)
        et_goods_value = view.findViewById(R.id.et_goods_value)
        et_trans_name = view.findViewById(R.id.et_trans_name)
        et_trans_no = view.findViewById(R.id.et_trans_no)
        et_point_of_loading = view.findViewById(R.id.et_point_of_loading)
        et_point_of_destination = view.findViewById(R.id.et_point_of_destination)
        et_no_of_truck = view.findViewById(R.id.et_no_of_truck)
        et_payload = view.findViewById(R.id.et_payload)
        productDetRecycler = view.findViewById(R.id.rv_product_detail)
        otheInsuranceRecycler = view.findViewById(R.id.rv_other_insurance)
        btnBack = view.findViewById(R.id.btnBack)
        tvHeaderTxt = view.findViewById(R.id.tvHeaderTxt)
        tvSave = view.findViewById(R.id.tvSave)
        scrollView = view.findViewById(R.id.scrollView)
    }

    /**
     * Sets the default bid wording and the header, and shows tvSave as the publish button.
     */
    private fun setBar() {
        premiumTv.text = getString(R.string.premium_bid)
        etRateT.hint = getString(R.string.rate_bid)
        bidtxt.text = getString(R.string.premium_bid)

        tvHeaderTxt!!.text = getString(R.string.add_details)
        tvSave!!.text = getString(R.string.publish)
        tvSave!!.show()
    }

    /**
     * When the other-insurance currency text changes, each existing row takes the new display text
     * and the current engCurrencyCode, then the list is redrawn. Picking a rate unit stores it in
     * rateUnit and checks the rate limit again.
     */
    private fun itemSelectedListener() {
        etOtherCurrency?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                for (addProduct in insuranceItemArray) {
                    addProduct.displayCurrency = etOtherCurrency.text.toString()
                    addProduct.code = engCurrencyCode
                }
                otherInsurancesAdapter?.notifyDataSetChanged()
            }
        })
        spinner_rate!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    rateUnit = spinner_rate!!.selectedItem.toString()
                    setPremiumRate()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

    }

    /**
     * Caps a percentage at 100: typing 150 with "%" selected turns it into 100 and shows a
     * warning. Empty text or a lone "." is skipped, since neither parses.
     */
    private fun setPremiumRate() {
        if(rateUnit == "%"){
            if(et_rate_offer.text != null && et_rate_offer.text.isNotEmpty()
                && et_rate_offer.text.toString() != "."){
                if(et_rate_offer.text.toString().toDouble() > 100){
                    et_rate_offer.setText("100")
                    showInfo(mContext!!,getString(R.string.percentage_warning))
                }
            }
        }
    }

    /**
     * Shows the fields for the chosen mode. Road shows the truck block. Air, Sea and Rail show the
     * name and number fields with their own hints, and only Air shows the airline line field. Any
     * other mode leaves the views as they were.
     */
    private fun setLoadCapacitySpinner(selectedTransport: String) {
        if (selectedTransport == Constants.Road) {
            etATL.hide()
            etTNT.hide()
            etTNO.hide()
            li_truck_det.show()
        } else if (selectedTransport == Constants.Air) {
            etTNT.show()
            etTNO.show()
            etATL.show()
            etTNO.hint = getString(R.string.airline_name)
            etTNT.hint = getString(R.string.flight_no)
            li_truck_det.hide()
        }  else if (selectedTransport == Constants.Sea) {
            etATL.hide()
            etTNT.show()
            etTNO.show()
            etTNT.hint = getString(R.string.vessel)
            etTNO.hint = getString(R.string.voyage)
            li_truck_det.hide()
        } else if (selectedTransport == Constants.Rail) {
            etATL.hide()
            etTNT.show()
            etTNO.show()
            etTNT.hint = getString(R.string.rail_name)
            etTNO.hint = getString(R.string.route_no)
            li_truck_det.hide()
        }
    }

    /**
     * Reads the means-of-transport lists from MainActivity.mdAllDropDowns, then the fragment
     * arguments. "flag" is required. "category" and "inspection" must also be present, because
     * onCreateView reads those lateinit fields.
     */
    private fun getExtra() {
        MOTInternationalList = MainActivity.mdAllDropDowns!!.means_of_transport
        MOTDomestic = MainActivity.mdAllDropDowns!!.category
        val args = arguments!!
        if (args.containsKey("category")) {
            selectedCategory = args.getString("category")!!
        }
        if (args.containsKey("inspection")) {
            selectedInspection = args.getString("inspection")!!
            Log.d("selectedInsuranceItem", "$selectedInspection in new Logistic")
        }
        flag = args.getString("flag")!!
    }

    /**
     * Other insurance, matched without regard to case, shows the row form. Anything else shows the
     * marine form with the add-product card.
     */
    private fun openSelectedForm() {
        if (selectedInspection.contains("Other Insurance",true)) {
            iv_del_charges?.hide()
            marineInsuranceForm.hide()
            otherInsuranceForm.show()
        } else {
            cvAddProduct?.show()
            cvProductAdded?.hide()
            otherInsuranceForm.hide()
            progressBar?.show()
            marineInsuranceForm.show()
        }
        Log.d("selectedInspection", selectedInspection)
    }

    /**
     * Makes a new adapter over the shared list on each call. It reports totals to changeTotal and
     * deletions to onDelete.
     */
    private fun setOtherInsuranceAdapter() {
        otherInsurancesAdapter = OtherInternationalInsuranceAdapter(
            insuranceItemArray, mContext!!
        )
        otheInsuranceRecycler.layoutManager = LinearLayoutManager(context)
        otheInsuranceRecycler.adapter = otherInsurancesAdapter
        otherInsurancesAdapter!!.setTotalChangeListener(this)
        otherInsurancesAdapter!!.setDeleteListener(this)
    }

    /**
     * After removal, the adapter is rebuilt and the currency and sign locks are checked again, so
     * removing the last row unlocks them.
     */
    override fun onDelete(position: Int) {
        insuranceItemArray.removeAt(position)
        setOtherInsuranceAdapter()
        disableSelectedValues()
    }

    /**
     * Handles only location results that carry data. Which parcelable is read follows
     * MainActivity.isBaiduMap, as set when the picker opened. The loading point takes the address
     * text and resets isPOL; the destination takes the city or place name. Coordinates are stored
     * as "lat,lng", so latitude 24.5 and longitude 54.3 give "24.5,54.3".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_CODE_LOCATION && data != null) {
            if(MainActivity.isBaiduMap) {
                val model = data.getParcelableExtra<MDBaiduMape>(Constants.LOCATION)!!
                val city = model.city
                val dis = model.dis
                val  latLong = model.latLong

                if (isPOL != null) {
                    if (isPOL!!) {
                        isPOL = false
                        pol_latlng = "${latLong!!.latitude.toString()},${latLong.longitude.toString()}"
                        et_point_of_loading.setText(dis)
                    } else {
                        pod_latlng = "${latLong!!.latitude.toString()},${latLong.longitude.toString()}"
                        et_point_of_destination.setText(city)
                    }
                }
            }else{
                val place = data.getParcelableExtra<Place>(Constants.LOCATION)!!
                val city = place.name
                val dis = place.address
                val  latLong = place.latLng

                if (isPOL != null) {
                    if (isPOL!!) {
                        isPOL = false
                        pol_latlng = "${latLong!!.latitude.toString()},${latLong.longitude.toString()}"
                        et_point_of_loading.setText(dis)
                    } else {
                        pod_latlng = "${latLong!!.latitude.toString()},${latLong.longitude.toString()}"
                        et_point_of_destination.setText(city)
                    }
                }
            }
        }
        Log.d("requestCode", requestCode.toString() + resultCode.toString())
    }

    private fun setDateFor(tvStrt: TextView?, data: Intent) {
        val date = data.getStringExtra("date")!!
        tvStrt?.text = date.split("/")[0]+"-"+
                date.split("/")[1]+"-"+ date.split("/")[2]
    }

    /**
     * Routes replies by URL and hides the progress bar for any reply. The reference check matches
     * with contains, because the number is appended to its URL; its "result" flag feeds result and
     * marks the field when false.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        progressBar?.hide()
        if (url.contains(Urls.isReferenceAvailableUrl())) {
            Log.d("isRefAvailable", response.toString())
            val jsonObject = JSONObject(response)
            result = jsonObject.getBoolean("result")
            if(result == false) et_refNo.error = "Reference no. already exist"
        }
        // Truck type names from the "types" array are appended to truckTypesArray, then the
        // spinner is rebuilt. A parse failure is ignored.
        if (url == Urls.networkTruckType) {
            try {
                val json = JSONObject(response)
                val jsonArray = json.getJSONArray("types")
                for (i in 0 until jsonArray.length()) {
                    val `object` = jsonArray.getJSONObject(i)
                    val type = `object`.getString("name")
                    truckTypesArray!!.add(type)
                }
                setTruckTypeSpinner()
            } catch (e: Exception) {
            }
        }
        // Package unit names from "detail" fill pkgTypeArray, which the product dialogs receive.
        if(url == Urls.unitsOfPackingListUrl){
            try {
                val jsonObject = JSONObject(response!!)
                val jsonArray = jsonObject.getJSONArray("detail")
                for (i in 0 until jsonArray.length()) {
                    val current = jsonArray.getJSONObject(i)
                    pkgTypeArray!!.add(current.getString("name"))
                }
                marineInsuranceForm.show()
            }catch (e : Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * The spinner shows truckTypesArray, which createObjects starts empty and each truck-type
     * reply appends to.
     */
    private fun setTruckTypeSpinner() {
        val truckTypeAdapter: ArrayAdapter<String> = object : ArrayAdapter<String>(
            mContext!!,
            android.R.layout.simple_spinner_item,
            truckTypesArray!!
        ) {}
        spinner_truck_type.adapter = truckTypeAdapter
        truckTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
    }



    /**
     * Static holders for the publish progress bar and the save button, set in bindViews.
     */
    companion object {
        var pbPublish: ProgressBar? = null

        var tvSave : TextView? = null
    }

    /**
     * mContext is set here, before onCreateView, and the code uses it with !! throughout.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Called by the other-insurance adapter with its total, which is shown unchanged.
     */
    override fun changeTotal(total: String) {
        tvTotalBid!!.text = total
    }

    override fun initialTotal(total: String) {
    }

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    /**
     * toString() never returns null, so any change to the reference field sets isTextFilled to
     * true.
     */
    override fun afterTextChanged(editable: Editable?) {
        isTextFilled = (editable.toString() != null)
    }

    /**
     * Picker callback: stores the English currency code that both payloads send.
     */
    override fun currency(currencyUnitEng: String?) {
        engCurrencyCode = currencyUnitEng!!
    }

    override fun uom(uomUnitEng: String?) {
        TODO("Not yet implemented")
    }
}
