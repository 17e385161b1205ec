/*
 * Builds the logistic quotation form shown inside CreateNewQuotationsActivity. It reads category,
 * inspection and flag from the fragment arguments, fills a means-of-transport spinner from the
 * shared dropdown data, and derives the load-capacity choices from the chosen transport. Freight
 * offers are added through AddProductFormLogistic dialogs into offerFormModelArray, and extra or
 * custom-clearance charges go into addProductTradeArr; each list is shown by its own adapter. On
 * publish the form is validated, both lists are turned into JSON objects and passed to the host
 * activity, and the activity's publishQuotationRequest is called. Every non-empty edit of the
 * reference number is checked with the server, and that answer decides whether publishing may go
 * on.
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
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.Place
import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.MainActivity.Companion.isBaiduMap
import com.tech.hailu.MainActivity.Companion.isChineseCountry
import com.tech.hailu.MainActivity.Companion.mdAllDropDowns
import com.tech.hailu.R
import com.tech.hailu.activities.BaiduPlaceSuggetionActivity
import com.tech.hailu.activities.moreactivities.CalendarActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity.Companion.meansOfTransport
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity.Companion.quotationModel
import com.tech.hailu.adapters.AdapterLogisticAddedProduct
import com.tech.hailu.adapters.CustomChargesAdapter
import com.tech.hailu.adapters.OfferFormAdapter
import com.tech.hailu.adapters.SpinnerImagesAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.AddProductFormLogistic
import com.tech.hailu.dialogs.AddProductFormLogistic.Companion.podLatLong
import com.tech.hailu.dialogs.AddProductFormLogistic.Companion.polLatLong
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.models.OfferFormModel
import com.tech.hailu.models.QuotationsModel
import com.tech.hailu.models.alldropdowns.Category
import com.tech.hailu.models.alldropdowns.MeansOfTransport
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.Constants.REQUEST_CODE_LOCATION
import com.tech.hailu.utils.StaticFunctions.confirmationDialogFragments
import com.tech.hailu.utils.StaticFunctions.getCurrentDate
import com.tech.hailu.utils.StaticFunctions.getFormattedDate
import com.tech.hailu.utils.StaticFunctions.hideKeyboard
import com.tech.hailu.utils.StaticFunctions.isEditTextNull
import com.tech.hailu.utils.StaticFunctions.isNetworkAvailable
import com.tech.hailu.utils.StaticFunctions.showCalendar
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.show
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.showInfo
import com.tech.hailu.utils.showErrorMessage

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.json.JSONObject

/**
 * Implements the callback interfaces of the adapters, dialogs, Volley service and currency picker,
 * so all of them report back to this one fragment. The fragment is also the TextWatcher attached
 * to several text fields, which sets isTextFilled for the back-button check.
 */
class LogisticFragment : BaseFragment(),Communicator.IClicks, Communicator.ITotal,
    Communicator.IAdditionalTotal, TextWatcher, OfferFormAdapter.RefreshLocationDataInAdapter,
    Communicator.IVolleResult, AddProductFormLogistic.LocationInterFace, AddProductFormLogistic.ISetAdap,
    AdapterLogisticAddedProduct.ItemClicks,CurrecnyPickerDialog.UnitsReturn {


    /**
     * Payment-information row and field. The row is shown only when flag is "contract", and the
     * field's text is the second argument of returnRemarks.
     */
    var ti_payInfo: LinearLayout? = null
    var et_payInfo: EditText? = null
    lateinit var tv_buy: TextView
    lateinit var tv_sell: TextView
    /**
     * Tick icons for the trade type; buyClicked and sellClicked show one and make the other
     * invisible.
     */
    private var ivBuyTick: ImageView? = null
    private var ivSellTick: ImageView? = null
    /**
     * Login token read in createObjects and sent with every reference-availability request.
     */
    lateinit var token: String

    lateinit var volleyService: VolleyService
    lateinit var offerFormAdapter: OfferFormAdapter
    /**
     * Adapter over addProductTradeArr, created in setCustomClearAdapter for whichever recycler
     * currently shows the charges.
     */
    lateinit var customChargesAdapter: CustomChargesAdapter
    lateinit var tv_qut_strt: TextView
    lateinit var tv_qut_end: TextView
    /**
     * Shows the freight total computed by setTotalFreight, or the total reported to changeTotal.
     */
    lateinit var tv_total_freight: TextView
    lateinit var tvValidDateTitle :TextView
    lateinit var tvCompany :TextInputLayout

    lateinit var offerRecycler: RecyclerView
    lateinit var customClearRecyc: RecyclerView
    lateinit var additionalChargesRecyc: RecyclerView
    /**
     * The freight-forwarding form and the custom-clearance form; openSelectedForm shows one of
     * them and hides the other, based on selectedInspection.
     */
    lateinit var layout_forward_form: View
    lateinit var layout_custom_clearance: View
    lateinit var iv_add_charges: ImageView
    lateinit var ivAddFreightCharges: ImageView
    lateinit var et_refNo: EditText
    lateinit var et_remarks: EditText
    /**
     * Transport line company; when it is non-empty it is sent as the fourth argument of
     * returnOfferList.
     */
    lateinit var et_trans_line: AppCompatEditText
    lateinit var spinner_transport: Spinner
    lateinit var spinner_load_capacity: Spinner
    /**
     * Card for additional charges. Its visibility also decides whether those charges are validated
     * and sent with the freight data.
     */
    lateinit var liAddFreightCharges: CardView
    /**
     * Items behind the transport spinner, rebuilt in setMeansofTransportSpinner from either the
     * international list or the activity's list.
     */
    var MOTDomesticList: ArrayList<Category>? = null
    /**
     * Inputs for one additional-charge row under freight forwarding: what the charge is for, its
     * value and its currency.
     */
    var et_value: EditText? = null
    var et_charges_for: EditText? = null
    var et_currency: EditText? = null
    /**
     * Inputs for one charge row on the custom-clearance form, with the same three parts.
     */
    var et_valueCustom: EditText? = null
    var et_chargesForCustom: EditText? = null
    var et_currencyCustom: EditText? = null
    /**
     * Charge rows shared by additional charges and custom clearance. Both add paths append here,
     * and unchecking the charges box empties it.
     */
    lateinit var addProductTradeArr: ArrayList<AddProductTradeModel>
    private var qutStrtDate = 103
    private var qutEndDate = 102
    /**
     * Freight offers. The add and edit dialogs receive this same list and change it in place, and
     * its size decides whether the spinners are locked.
     */
    lateinit var offerFormModelArray: ArrayList<OfferFormModel>
    private val AUTOCOMPLETE_REQUEST_CODE = 101
    /**
     * Full transport list from mdAllDropDowns, filled in getExtras; spinner listeners scan it to
     * map a display name back to its industry_type.
     */
    var MOTInternationalList: List<MeansOfTransport>? = ArrayList()

    /**
     * Set in onAttach. The many !! uses below rely on the fragment being attached.
     */
    var mContext: Context? = null


    lateinit var cb_additional_charges: CheckBox
    lateinit var li_movement_type: LinearLayout
    lateinit var li_air_trans_line: LinearLayout
    lateinit var li_load_cap: LinearLayout
    lateinit var li_validDate: LinearLayout
    lateinit var li_buy: LinearLayout
    lateinit var li_sell: LinearLayout
    lateinit var li_pbDate: LinearLayout

    lateinit var cvAddProduct :CardView
    lateinit var cvProductRec :CardView
    lateinit var ivAddProductRec :ImageView


    /**
     * industry_type of the chosen transport. It is compared with Constants.Road, Air, Sea and Rail
     * to choose capacities, dialogs and JSON shapes.
     */
    var selectedMOT: String? = null
    /**
     * Currency code from the last currency() callback, copied into the code of each new charge
     * row.
     */
    var currencyUnit: String = ""




    /**
     * Required argument read in getExtras; "contract" swaps the validity date for payment
     * information.
     */
    lateinit var flag: String
    /**
     * Optional arguments that stay "" when absent. A category containing "International" lists
     * every transport, and an inspection containing "Custom Clearance" (case ignored) switches the
     * whole form.
     */
    var selectedCategory : String = ""
    var selectedInspection: String = ""
    /**
     * Set by the shared afterTextChanged. When true, the back button asks for confirmation instead
     * of leaving at once.
     */
    private var isTextFilled: Boolean? =false
    /**
     * "Buy" or "Sell", changed by buyClicked and sellClicked and sent through
     * returnRefDateContent.
     */
    var tradeType : String ="Buy"


    private var btnBack: ImageButton? = null
    private var tvHeaderTxt: TextView? = null
    /**
     * Last answer of the reference check. It starts true, so publishing is allowed before any
     * check has come back.
     */
    var result: Boolean= true





    /**
     * Set by setLocationData before a map screen opens; ispol tells onActivityResult whether the
     * picked place fills the loading point or the destination.
     */
    var locationPosition:Int?= null
    var ispol:Boolean?= null




    /**
     * The call order matters. Views are bound first, and arguments are read before
     * openSelectedForm and the spinners use selectedInspection and selectedCategory. createObjects
     * runs before any listener that touches the lists, and it needs mContext from onAttach.
     * setMeansofTransportSpinner runs after itemSelectedListener, so its transport listener
     * replaces the one set there.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {


        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_logistic_quotation, container, false)

        // quotationModel is companion state of the host activity. It is only created when absent,
        // so values already stored by other screens are kept.
        if (quotationModel == null) quotationModel = QuotationsModel()
        bindViews(view)
        setBar()
        getExtras()
        openAttachmentFragment()
        createObjects()
        itemSelectedListener()
        openSelectedForm()
        setItemsVisibility()
        setMeansofTransportSpinner()
        setDefualtDates()

        clicks()
        return view
    }

    /**
     * Reads totalPrice and code of each charge row; a row with either value null throws here.
     */
    private fun setCustomCharges() {
        if (addProductTradeArr.size > 0) {
            for (x in 0 until addProductTradeArr.size) {
                val itemTotal = addProductTradeArr[x].totalPrice!!
                val unit = addProductTradeArr[x].code!!
            }

        }

    }

    /**
     * Sums itemFreight over all offers and labels the sum with the last offer's displayCurrency.
     * For example, offers of 120.0 and 80.5 in USD give "200.5 USD". With no offers the text is
     * left unchanged, and a null itemFreight or currency throws.
     */
    private fun setTotalFreight() {
        var itemTotal = 0.0
        var unit = ""
        if (offerFormModelArray.size > 0) {
            for (x in 0 until offerFormModelArray.size) {
                itemTotal += offerFormModelArray[x].itemFreight!!
                unit = offerFormModelArray[x].displayCurrency!!

            }

            tv_total_freight.text = "$itemTotal $unit"

        }


    }

    /**
     * The start date is today. The valid-until date is three days later through Calendar.add,
     * which rolls into the next month or year when needed.
     */
    private fun setDefualtDates(){
        tv_qut_strt.text = getCurrentDate()
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, 3)
        val tomorrowDate: Date = calendar.getTime()
        tv_qut_end.text = getFormattedDate(tomorrowDate)
        Log.d("tomorowwDAte",tomorrowDate.toString())

    }

    /**
     * The dialog gets the shared offer list and appends to it directly. The fragment registers for
     * new items and location requests, so onNewItem and setLocationData come back here. A null
     * capacity throws at the !!.
     */
    private fun openAddProductForm( selectedLoadCapacity: String?) {
        val addDialog = AddProductFormLogistic()
        addDialog.showDialog(mContext!!, selectedLoadCapacity!!, offerFormModelArray!!)
        addDialog.addProductListener = this
        addDialog.locationListener = this
    }

    /**
     * For contracts the payment-info row replaces the validity-date row and its title.
     */
    private fun setItemsVisibility(){
        if (flag.equals("contract")){
            ti_payInfo!!.show()
            li_validDate.hide()
            tvValidDateTitle!!.hide()


        }
    }

    /**
     * Opens the Baidu suggestion screen in Chinese-country mode or when the saved language is not
     * English; otherwise it opens CurrentLocationActivity. isBaiduMap records which screen was
     * started, and onActivityResult uses it to choose the parcelable type to read, so it must
     * match the screen started.
     */
    private fun openMape() {



        if (isChineseCountry) {
            val locationIntent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
            isBaiduMap = true
    startActivityForResult(locationIntent, REQUEST_CODE_LOCATION)
        } else {
            if (getStringFromLoginPref(mContext!!, mContext!!, Constants.language) == Constants.english) {
                val intent = Intent(requireContext(), CurrentLocationActivity::class.java)
                isBaiduMap = false
                startActivityForResult(intent, REQUEST_CODE_LOCATION)
            } else {
                val locationIntent =
                    Intent(context, BaiduPlaceSuggetionActivity::class.java)
                startActivityForResult(locationIntent, REQUEST_CODE_LOCATION)
                isBaiduMap = true

            }
        }
    }

    /**
     * Adds the attachments child fragment only once. The early return stops a second copy when the
     * child manager already holds one in the container.
     */
    private fun openAttachmentFragment() {
        if (childFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        val attachmentFragment = AttachmentsFragment()
        val childManager: FragmentManager = this.childFragmentManager
        childManager.beginTransaction().add(R.id.fragment_container, attachmentFragment).commit()
    }

    /**
     * The transport listener set here replaces the one from itemSelectedListener. It matches on
     * the Category's display_industry_type instead of on the spinner item's toString.
     */
    private fun setMeansofTransportSpinner() {

        // international categories list every means of transport
        if (selectedCategory.contains("International")) {
            MOTDomesticList = ArrayList()
            for (item in MOTInternationalList!!) {
                MOTDomesticList!!.add(
                    Category(
                        item.display_industry_type,
                        item.id,
                        item.industry_type,
                        item.industry_type_parentId
                    )
                )
            }
        } else {
            // Non-international categories use the activity's meansOfTransport list directly
            // through a cast.
            MOTDomesticList = meansOfTransport as ArrayList<Category>
        }

        val motArrAdapter: ArrayAdapter<Category> = object :
            ArrayAdapter<Category>(
                mContext!!,
                android.R.layout.simple_spinner_item,
                MOTDomesticList!!
            ) {

        }
        spinner_transport.adapter = motArrAdapter

        motArrAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        motArrAdapter.notifyDataSetChanged()

        spinner_transport.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Maps the chosen display name back to industry_type by scanning
                // MOTInternationalList. With no match, selectedMOT keeps its earlier value, and if
                // it was never set the !! below throws.
                val type = parentView!!.selectedItem as Category
                val selectedData = spinner_transport.selectedItem.toString()
                for (item in MOTInternationalList!!) {
                    if (item.display_industry_type == type.display_industry_type) {
                        quotationModel!!.meansOFTransport = item.industry_type
                        selectedMOT = item.industry_type

                    }
                }
                // Stores the spinner position as a string in the shared model.
                quotationModel!!.meansOFTransportPos = position.toString()

                // Rebuilding the capacity list on every transport change resets the capacity
                // choice as well.
                setLoadCapacitySpinner(selectedMOT!!)
                Log.d("selectedMOTis =", selectedMOT!!)

            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }

    }

    /**
     * Sends a string request to the availability URL with the reference and a trailing slash
     * appended, so "R12" is checked at the endpoint plus "R12/". The answer comes back through
     * notifySuccess.
     */
    private fun isRefrenceAvailable(refNO : String) {

        volleyService.getDataVolley(RequestType.StringRequest, Urls.isReferenceAvailableUrl() + refNO + "/", token)
        Log.d("isRefAvailable" , Urls.isReferenceAvailableUrl() + refNO + "/")
    }

    /**
     * Handles only responses whose URL contains the availability endpoint. result comes from the
     * "result" boolean of the JSON body, and a body without that key makes JSONObject throw.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {

        if (url.contains(Urls.isReferenceAvailableUrl())) {
            Log.d("isRefAvailable",response.toString())

            result = JSONObject(response).getBoolean("result")
            // A false answer marks the field and leaves result false, which makes the save button
            // show the reference-exists message instead of publishing.
            if(result == false){
                et_refNo.error = "Reference no. already exist"
            }
        }

       }





    private fun itemSelectedListener() {


        et_refNo!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only non-empty text is checked. Clearing the field sends nothing, and result
                // keeps its last value.
                if(s.length != 0 ){
                    isRefrenceAvailable(et_refNo!!.text.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

             override fun afterTextChanged(s: Editable) {
            }
        })



        // Matches selectedItem.toString() against display_industry_type, then stores the transport
        // in the model and rebuilds capacities. setMeansofTransportSpinner later replaces this
        // listener.
        spinner_transport.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedData = spinner_transport.selectedItem.toString()
                for (item in MOTInternationalList!!) {
                    if (item.display_industry_type == selectedData) {
                        quotationModel!!.meansOFTransport = item.industry_type
                        selectedMOT = item.industry_type

                    }
                }
                quotationModel!!.meansOFTransportPos = position.toString()

                setLoadCapacitySpinner(selectedMOT!!)
                Log.d("selectedMOTis =", selectedMOT!!)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        // Copies the chosen capacity text into the shared quotationModel.
        spinner_load_capacity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedData = spinner_load_capacity.selectedItem.toString()

                quotationModel!!.loadCapacity = selectedData

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }


        // Checking the box attaches the charges adapter to the additional-charges recycler and
        // shows the card. Unchecking empties addProductTradeArr so no old charges are sent, and
        // hides the card, which also makes freightForwarderVAlidation and bindFreightData skip
        // charges.
        cb_additional_charges.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                setCustomClearAdapter(additionalChargesRecyc)
                liAddFreightCharges.show()
            } else {
                if (addProductTradeArr.isNotEmpty()) {
                    addProductTradeArr.clear()
                    customChargesAdapter.notifyDataSetChanged()

                }
                liAddFreightCharges.hide()
            }
        }
        // A new currency is applied to every row already listed, both the shown text and the
        // currencyUnit code, so all rows share one currency.
        et_currency?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (addProductTradeArr.isNotEmpty()) {
                    for (x in addProductTradeArr) {
                        x.displayCurrency = et_currency?.text.toString()
                        x.code = currencyUnit
                    }
                    customChargesAdapter.notifyDataSetChanged()
                    setCustomCharges()

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

    }

    private fun clicks() {

        // Air always opens the dialog with "LCL" because its capacity spinner has no entries.
        // Other transports pass the chosen capacity, and no selection there makes toString on null
        // throw.
        cvAddProduct.setOnClickListener {
            hideKeyboard(cvAddProduct, mContext)
            if (selectedMOT.equals(Constants.Air)) {
                openAddProductForm("LCL")
            } else {
                openAddProductForm(spinner_load_capacity.selectedItem.toString())
            }
        }


        ivAddProductRec.setOnClickListener {
            hideKeyboard(cvAddProduct , mContext)
            // Like the other add button, this compares selectedMOT with Constants.Air.
            if (selectedMOT.equals(Constants.Air)) {
                openAddProductForm("LCL")

            } else {
                openAddProductForm(spinner_load_capacity.selectedItem.toString())
            }
        }


        // Both the container and its label switch the trade type, so a tap anywhere on the option
        // works; the same holds for sell.
        li_buy.setOnClickListener {
            buyClicked()
        }
        tv_buy.setOnClickListener {
            buyClicked()
        }


        li_sell.setOnClickListener {
            sellClicked()
        }
        tv_sell.setOnClickListener {
            sellClicked()
        }


        // Custom-clearance add button; it validates and appends one row from the custom fields.
        iv_add_charges.setOnClickListener {
            addCustomClearanceForm()
        }


        // Freight add button; it validates and appends one additional-charge row.
        ivAddFreightCharges.setOnClickListener {
            addChargesItem()
        }

        // Tomorrow is computed once, when the listeners are set up, and passed to showCalendar
        // each time the date row is tapped.
        val today: Calendar = Calendar.getInstance()
        today.add(Calendar.DAY_OF_YEAR, 1)

        val tmrw: Date = today.time



        li_validDate.setOnClickListener { showCalendar(context, tv_qut_end, tmrw) }

        // Each currency field opens a picker that writes into a text field and reports back
        // through currency(), which sets currencyUnit for the next rows.
        et_currencyCustom!!.setOnClickListener {
            val currencyDialog =
                CurrecnyPickerDialog(mContext!!, "currency", et_currencyCustom!!)
            currencyDialog.showDialog()
            currencyDialog.listener = this
        }
        et_currency!!.setOnClickListener {
            val currencyDialog =
                CurrecnyPickerDialog(mContext!!, "currency", et_currency!!)
            currencyDialog.showDialog()
            currencyDialog.listener = this
        }
        et_charges_for!!.setOnClickListener {
            val currencyDialog =
                CurrecnyPickerDialog(mContext!!, "currency", et_currency!!)
            currencyDialog.showDialog()
            currencyDialog.listener = this
        }


        // Publishing needs the last reference check to have returned true. checkValidations
        // returns true when something is missing, so parseToParent runs only on false.
        tvSave!!.setOnClickListener {
            if (result) {
                if (!checkValidations()) {
                    parseToParent()
                }
            } else {
                showErrorMessage(mContext!!,getString(R.string.refno_exsist))
            }
        }

        // With nothing typed, it goes straight back through the activity; otherwise it shows a
        // confirmation dialog.
        btnBack?.setOnClickListener {
            if(!isTextFilled!!){
                (mContext as CreateNewQuotationsActivity).navigateBack()

            }else{
                confirmationDialogFragments(context)
            }

        }

    }



    /*from here all values validations and collections started*/

    private fun checkValidations(): Boolean {
        // Returns true to block publishing. An empty reference is reported first, then the form
        // chosen by selectedInspection is validated.
        if (isEditTextNull(et_refNo)) {
            et_refNo.error =getString(R.string.referenceEmpty)
            return true
        }

        return if (selectedInspection.contains("Custom Clearance", true)) {
            customClearenceVAlidations()
        } else if (!selectedInspection.contains("Custom Clearance", true)) {
            freightForwarderVAlidation()
        } else {
            false
        }
    }

    private fun freightForwarderVAlidation(): Boolean {
        // True means there are no offers. Freight cannot be published without at least one.
        val offersListSize = offerFormModelArray.isEmpty()

        // With offers present, charges are validated only while their card is visible; otherwise
        // validation passes.
        return if (offersListSize) {
            showInfo(mContext!!, this@LogisticFragment.getString(R.string.add_details))
            true
        } else if (liAddFreightCharges.visibility == View.VISIBLE) {
            additionalChargesValidations()
        } else {
            false
        }
    }

    /**
     * True only when all three custom-clearance fields hold text.
     */
    fun customChargesFormHaveValues(): Boolean {
        if (isEditTextNull(et_chargesForCustom!!))
            return false
        if (isEditTextNull(et_valueCustom!!))
            return false
        if (isEditTextNull(et_currencyCustom!!))
            return false

        return true

    }

    /**
     * True only when all three additional-charge fields hold text.
     */
    fun additionalChargesHaveValue(): Boolean {
        if (isEditTextNull(et_charges_for!!))
            return false
        if (isEditTextNull(et_value!!))
            return false
        if (isEditTextNull(et_currency!!))
            return false

        return true

    }

    private fun additionalChargesValidations(): Boolean {
        hideKeyBoard(iv_add_charges, mContext!!)
        if (additionalChargesHaveValue()) {
            val additionalChargesForm = AddProductTradeModel()
            additionalChargesForm.productName = et_charges_for?.text.toString()
            additionalChargesForm.price = et_value?.text.toString().toDouble()
            additionalChargesForm.displayCurrency = et_currency?.text.toString()
            additionalChargesForm.code = currencyUnit
            addProductTradeArr.add(additionalChargesForm)
            customChargesAdapter.notifyDataSetChanged()
            et_charges_for!!.text.clear()
            et_value?.text!!.clear()
        } else {
            if (addProductTradeArr.isEmpty()) {
                showInfo(mContext!!, "Specify Charges")
                return true
            }
        }
        return false
    }

    /**
     * Same rule for custom clearance: filled fields become one more row, and an incomplete form
     * fails only while the list is empty.
     */
    private fun customClearenceVAlidations(): Boolean {
        hideKeyBoard(iv_add_charges, mContext!!)
        if (customChargesFormHaveValues()) {
            val customAdditionalChargesForm = AddProductTradeModel()
            customAdditionalChargesForm.productName = et_chargesForCustom?.text.toString()
            customAdditionalChargesForm.price = et_valueCustom?.text.toString().toDouble()
            customAdditionalChargesForm.displayCurrency = et_currencyCustom?.text.toString()
            customAdditionalChargesForm.code = currencyUnit
            addProductTradeArr.add(customAdditionalChargesForm)
            customChargesAdapter.notifyDataSetChanged()
            et_chargesForCustom!!.text.clear()
            et_valueCustom?.text!!.clear()
        } else {
            if (addProductTradeArr.isEmpty()) {
                showInfo(mContext!!, getString(R.string.spcify_charges))
                return true
            }
        }
        return false
    }

    /**
     * Sends either the custom-clearance charges or the freight data. bindDefaultData always runs
     * last because it starts the publish request.
     */
    private fun parseToParent() {
        if (selectedInspection.contains("Custom Clearance", true))
            collectCustomClearData()
        else
            bindFreightData()

        bindDefaultData()
    }

    /**
     * Passes the reference, trade type and valid-until text, then the remarks and payment info, to
     * the activity. et_payInfo must have been bound.
     */
    private fun bindDefaultData() {
        (activity as CreateNewQuotationsActivity).returnRefDateContent(
            et_refNo.text.toString(),
            tradeType,tv_qut_end.text.toString()
        )


        (activity as CreateNewQuotationsActivity).returnRemarks(
            et_remarks.text.toString(),et_payInfo!!.text.toString())


        // With attachments, the request is only sent when the network is available. Otherwise a
        // no-internet panel appears, and its retry button sends the attachments and request once
        // the connection is back. Without attachments, publishing starts straight away with no
        // network check here.
        if (AttachmentsFragment.attachmentsArr.size != 0) {

            if (isNetworkAvailable(requireContext())){
                (mContext as CreateNewQuotationsActivity).returnAttachments(AttachmentsFragment.attachmentsArr)
                (mContext as CreateNewQuotationsActivity).publishQuotationRequest()
                // The small progress bar is shown only on the attachment path.
                requireView().findViewById<ProgressBar>(R.id.miniLoadingProgress).show()
            }else{
                requireView().findViewById<LinearLayout>(R.id.li_noInternet)?.visibility = View.VISIBLE
                // Each failed attempt sets a new listener on the same button, replacing the
                // earlier one.
                requireView().findViewById<Button>(R.id.btn_retry)?.setOnClickListener {
                    if (isNetworkAvailable(requireContext())){
                        requireView().findViewById<LinearLayout>(R.id.li_noInternet)?.visibility = View.GONE
                        (mContext as CreateNewQuotationsActivity).returnAttachments(AttachmentsFragment.attachmentsArr)
                        (mContext as CreateNewQuotationsActivity).publishQuotationRequest()
                    }

                }
            }

        } else
            (mContext as CreateNewQuotationsActivity).publishQuotationRequest()
    }

    /**
     * Additional charges go first, and only while their card is visible; the offer list follows.
     */
    private fun bindFreightData() {
        if (liAddFreightCharges.visibility == View.VISIBLE) {
            bindAdditionalCharges()
        }
        bindOffersList()
    }

    /*when the load capacity is ftl then the service type value will be truck type
    * that will be handled by using if else here*/

    private fun bindOffersList() {
        // Builds one JSON object per offer, with field names chosen by transport and capacity. For
        // example, Road with FTL sends no_of_trucks and truck_type, while the other shapes send
        // freight_type, freight_quantity and per_unit. Each object nests its currency as {"code":
        // postCurrency}.
        val list: ArrayList<JSONObject> = ArrayList()

        // equals on a null selectedMOT is false for every branch, which leaves the list empty.
        if (selectedMOT.equals(Constants.Road)) {
            for (x in 0 until offerFormModelArray.size) {
                val listItem = offerFormModelArray[x]
                if (spinner_load_capacity.selectedItem.equals("FTL")) {
                    val code = JSONObject()
                    code.put("code", listItem.postCurrency)
                    val currency = JSONObject()
                    currency.put("no_of_trucks", listItem.noOfTrucks)
                    currency.put("truck_type", listItem.frieght)
                    currency.put("freight_price", listItem.ratePerKg!!.toDouble())
                    currency.put("currency", code)
                    currency.put("pol", listItem.pointOfLoading)
                    currency.put("pod", listItem.pointODestination)
                    currency.put("pod_latlng", listItem.pod_latlng)
                    currency.put("pol_latlng", listItem.pol_latlng)
                    list.add(currency)

                } else {
                    val code = JSONObject()
                    code.put("code", listItem.postCurrency)

                    val currency = JSONObject()
                    currency.put("freight_type", listItem.frieght)
                    currency.put("freight_price", listItem.ratePerKg!!.toDouble())
                    // On Road this quantity is sent as the string of a double, so "5" becomes
                    // "5.0"; Rail, Sea and Air send it as a number.
                    currency.put("freight_quantity", listItem.quantity!!.toDouble().toString())

                    currency.put("currency", code)
                    currency.put("pol", listItem.pointOfLoading)
                    currency.put("pod", listItem.pointODestination)
                    currency.put("per_unit", listItem.uom)
                    currency.put("pod_latlng", listItem.pod_latlng)
                    currency.put("pol_latlng", listItem.pol_latlng)
                    list.add(currency)
                }
            }
            Log.d("execution", "Road ${spinner_load_capacity.selectedItem.toString()}")

        } else if (selectedMOT.equals(Constants.Rail)) {
            for (x in 0 until offerFormModelArray.size) {
                val listItem = offerFormModelArray[x]
                // Rail FCL rows send the container size from frieght, the type from contType and
                // the container count from noOfTrucks.
                if (spinner_load_capacity.selectedItem.equals("FCL")) {
                    val code = JSONObject()
                    code.put("code", listItem.postCurrency)

                    val currency = JSONObject()
                    currency.put("container_size", listItem.frieght)
                    currency.put("container_type", listItem.contType)
                    currency.put("no_of_containers", listItem.noOfTrucks!!)
                    currency.put("freight_price", listItem.ratePerKg!!.toDouble())
                    currency.put("currency", code)
                    currency.put("pol", listItem.pointOfLoading)
                    currency.put("pod", listItem.pointODestination)
                    currency.put("pod_latlng", listItem.pod_latlng)
                    currency.put("pol_latlng", listItem.pol_latlng)

                    list.add(currency)


                } else {
                    val code = JSONObject()
                    code.put("code", listItem.postCurrency)
                    val currency = JSONObject()
                    currency.put("freight_type", listItem.frieght)
                    currency.put("per_unit", listItem.uom)
                    currency.put("currency", code)
                    currency.put("pol", listItem.pointOfLoading)
                    currency.put("pod", listItem.pointODestination)
                    currency.put("freight_price", listItem.ratePerKg!!.toDouble())
                    currency.put("freight_quantity",listItem.quantity!!.toDouble())
                    currency.put("pod_latlng", listItem.pod_latlng)
                    currency.put("pol_latlng", listItem.pol_latlng)


                    list.add(currency)
                }
            }


            Log.d("execution", "Rail ${spinner_load_capacity.selectedItem.toString()}")

        } else if (selectedMOT.equals(Constants.Sea)) {
            for (x in 0 until offerFormModelArray.size) {
                val listItem = offerFormModelArray[x]
                // Sea uses the same FCL and non-FCL shapes as Rail.
                if (spinner_load_capacity.selectedItem.equals("FCL")) {
                    val code = JSONObject()
                    code.put("code", listItem.postCurrency)

                    val currency = JSONObject()
                    currency.put("container_size", listItem.frieght)
                    currency.put("container_type", listItem.contType)
                    currency.put("no_of_containers", listItem.noOfTrucks!!)
                    currency.put("freight_price", listItem.ratePerKg!!.toDouble())
                    currency.put("currency", code)
                    currency.put("pol", listItem.pointOfLoading)
                    currency.put("pod", listItem.pointODestination)
                    currency.put("pod_latlng", listItem.pod_latlng)
                    currency.put("pol_latlng", listItem.pol_latlng)
                    list.add(currency)


                } else {
                    val code = JSONObject()
                    code.put("code", listItem.postCurrency)

                    val currency = JSONObject()
                    currency.put("freight_type", listItem.frieght)
                    currency.put("per_unit", listItem.uom)
                    currency.put("currency", code)
                    currency.put("pol", listItem.pointOfLoading)
                    currency.put("pod", listItem.pointODestination)
                    currency.put("freight_price", listItem.ratePerKg!!.toDouble())
                    currency.put("freight_quantity",listItem.quantity!!.toDouble())
                    currency.put("pod_latlng", listItem.pod_latlng)
                    currency.put("pol_latlng", listItem.pol_latlng)
                    list.add(currency)
                }
            }


            Log.d("execution", "Sea $selectedMOT")

        } else if (selectedMOT.equals("Air")) {
            // Air has no capacity split, so every offer uses the freight_type shape.
            for (x in 0 until offerFormModelArray.size) {
                val listItem = offerFormModelArray[x]
                val code = JSONObject()
                code.put("code", listItem.postCurrency)

                val currency = JSONObject()
                currency.put("freight_type", listItem.frieght)
                currency.put("per_unit", listItem.uom)
                currency.put("currency", code)
                currency.put("pol", listItem.pointOfLoading)
                currency.put("pod", listItem.pointODestination)
                currency.put("freight_price", listItem.ratePerKg!!.toDouble())
                currency.put("freight_quantity", listItem.quantity!!.toDouble())
                currency.put("pod_latlng", listItem.pod_latlng)
                currency.put("pol_latlng", listItem.pol_latlng)

                list.add(currency)
            }

            Log.d("execution", "Air ")
        }


        // The transport line is passed only when filled in; when the load capacity row is hidden,
        // as for air, an empty capacity is sent instead of the spinner value. Without a transport
        // line, air's empty spinner has no selection, which is also sent as an empty capacity.
        if (et_trans_line.text.toString().isNotEmpty()) {
            if (li_load_cap.visibility != View.VISIBLE){
                (activity as CreateNewQuotationsActivity).returnOfferList(list, "" , selectedMOT.toString() , et_trans_line.text.toString())
            }else{
                (activity as CreateNewQuotationsActivity).returnOfferList(list, spinner_load_capacity.selectedItem.toString() , selectedMOT.toString() , et_trans_line.text.toString())
            }
        }else{
            (activity as CreateNewQuotationsActivity).returnOfferList(list, spinner_load_capacity.selectedItem?.toString() ?: "" , selectedMOT.toString())
        }

    }

    /**
     * Turns each charge row into charges_for, a numeric value and a nested currency code, then
     * passes the list to the activity. A null price throws.
     */
    private fun bindAdditionalCharges() {
        val list: ArrayList<JSONObject> = ArrayList()

        for (x in 0 until addProductTradeArr.size) {
            val codeobj = JSONObject()
            codeobj.put("code", addProductTradeArr[x].code)

            val chargesObject = JSONObject()
            chargesObject.put("charges_for", addProductTradeArr[x].productName)
            chargesObject.put("value", addProductTradeArr[x].price!!.toDouble())
            chargesObject.put("currency", codeobj)
            list.add(chargesObject)
        }
        (activity as CreateNewQuotationsActivity).returnAdditionalChargesList(list)

    }

    /**
     * Here value is sent as the string of the price, so 250.0 becomes "250.0". The same list is
     * passed twice: as additional charges and as the custom-clearance list with the fixed "Road"
     * argument.
     */
    private fun collectCustomClearData() {
        val list: ArrayList<JSONObject> = ArrayList()

        for (x in 0 until addProductTradeArr.size) {

            val obj = addProductTradeArr[x]
            val codeobj = JSONObject()

            codeobj.put("code", obj.code)

            val dataItem = JSONObject()
            dataItem.put("charges_for", obj.productName)
            dataItem.put("value", obj.price.toString())
            dataItem.put("currency", codeobj)
            list.add(dataItem)


        }
        (activity as CreateNewQuotationsActivity).returnAdditionalChargesList(list)
        (activity as CreateNewQuotationsActivity).returnCustomClearenceLists(list, "Road")

    }


/*from here all values validations and collections completed*/



    private fun buyClicked() {
        // Selects buy: sets tradeType, fills the buy background, shows its tick and swaps the text
        // colours.
        tradeType = "Buy"
        li_buy!!.setBackgroundResource(R.drawable.bg_buy_filled)
        li_sell!!.setBackgroundResource(R.drawable.bg_sell_unfilled)
        ivBuyTick?.show()
        ivSellTick?.invisible()
        tv_sell.setTextColor(resources.getColor(R.color.gray))
        tv_buy.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * Mirror of buyClicked for sell.
     */
    private fun sellClicked() {
        ivBuyTick?.invisible()
        ivSellTick?.show()
        tradeType = "Sell"
        li_buy!!.setBackgroundResource(R.drawable.bg_sell_unfilled)
        tv_buy.setTextColor(resources.getColor(R.color.gray))
        tv_sell.setTextColor(resources.getColor(R.color.white))
        li_sell!!.setBackgroundResource(R.drawable.bg_buy_filled)
    }

    /**
     * Stops at the first empty field and marks it. Otherwise it appends a row with the current
     * currencyUnit and clears only the name and value, so the chosen currency carries over to the
     * next row.
     */
    private fun addChargesItem() {
        hideKeyBoard(iv_add_charges, mContext!!)
        if (isEditTextNull(et_charges_for!!)) {
            et_charges_for?.error = getString(R.string.empty)
            return
        }
        if (isEditTextNull(et_value!!)) {
            et_value?.error = getString(R.string.empty)
            return
        }
        if (isEditTextNull(et_currency!!)) {
            et_currency?.error = getString(R.string.empty)
            return
        }


        val additionalChargesForm = AddProductTradeModel()
        additionalChargesForm.productName = et_charges_for?.text.toString()
        additionalChargesForm.price = et_value?.text.toString().toDouble()
        additionalChargesForm.displayCurrency = et_currency?.text.toString()
        additionalChargesForm.code = currencyUnit
        addProductTradeArr.add(additionalChargesForm)
        customChargesAdapter.notifyDataSetChanged()

        et_charges_for!!.text.clear()
        et_value?.text!!.clear()

    }

    /**
     * Custom-clearance version of addChargesItem, with the same checks, the same row shape and the
     * same currency carry-over.
     */
    private fun addCustomClearanceForm() {
        hideKeyBoard(iv_add_charges, mContext!!)
        if (isEditTextNull(et_chargesForCustom!!)) {
            et_chargesForCustom?.error = getString(R.string.empty)
            return
        }
        if (isEditTextNull(et_valueCustom!!)) {
            et_valueCustom?.error = getString(R.string.empty)
            return
        }
        if (isEditTextNull(et_currencyCustom!!)) {
            et_currencyCustom?.error = getString(R.string.empty)
            return
        }


        val customAdditionalChargesForm = AddProductTradeModel()
        customAdditionalChargesForm.productName = et_chargesForCustom?.text.toString()
        customAdditionalChargesForm.price = et_valueCustom?.text.toString().toDouble()
        customAdditionalChargesForm.displayCurrency = et_currencyCustom?.text.toString()
        customAdditionalChargesForm.code = currencyUnit

        addProductTradeArr.add(customAdditionalChargesForm)
        customChargesAdapter.notifyDataSetChanged()

        et_chargesForCustom!!.text.clear()
        et_valueCustom?.text!!.clear()
    }




    /**
     * Each call makes new empty lists, so a recreated view starts with no offers or charges. The
     * token comes from the login preferences through mContext.
     */
    private fun createObjects() {
        addProductTradeArr = ArrayList<AddProductTradeModel>()
        offerFormModelArray = ArrayList<OfferFormModel>()

        volleyService = VolleyService(this, mContext!!)
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")

    }

    /**
     * pbPublish and tvSave live in the companion, so they point to the most recently bound view.
     * Remarks, transport line, payment info and reference also get this fragment as a watcher; the
     * reference field gets a second watcher in itemSelectedListener.
     */
    private fun bindViews(view: View) {

        pbPublish  =view.findViewById(R.id.pbPublish)

        et_valueCustom = view.findViewById(R.id.et_valueCustom)
        et_chargesForCustom = view.findViewById(R.id.et_chargesForCustom)
        et_charges_for = view.findViewById(R.id.et_charges_for)
        et_value = view.findViewById(R.id.et_value)
        et_currency = view.findViewById(R.id.et_currency)
        et_currencyCustom = view.findViewById(R.id.et_currencyCustom)
        tvValidDateTitle = view.findViewById(R.id.tvValidDateTitle)
        ivAddProductRec = view.findViewById(R.id.ivAddProductRec)
        cvProductRec = view.findViewById(R.id.cvProductRec)
        cvAddProduct = view.findViewById(R.id.cvAddProduct)

        ivSellTick = view.findViewById(R.id.ivSellTick)
        ivBuyTick = view.findViewById(R.id.ivBuyTick)

        ti_payInfo = view.findViewById(R.id.ti_payInfo)
        et_payInfo = view.findViewById(R.id.et_payInfo)
        et_payInfo!!.addTextChangedListener(this)

        tv_total_freight = view.findViewById(R.id.tv_total_freight)
        et_remarks = view.findViewById(R.id.et_remarks)
        et_trans_line = view.findViewById(R.id.et_trans_line)
        et_remarks.addTextChangedListener(this)
        et_trans_line.addTextChangedListener(this)




        layout_forward_form = view.findViewById(R.id.layout_forward_form)
        layout_custom_clearance = view.findViewById(R.id.layout_custom_clearance)
        offerRecycler = view.findViewById(R.id.rv_offer)
        customClearRecyc = view.findViewById(R.id.rv_custom_clearance)
        iv_add_charges = view.findViewById(R.id.iv_add_charges)
        li_air_trans_line = view.findViewById(R.id.li_air_trans_line)
        li_movement_type = view.findViewById(R.id.li_movement_type)
        liAddFreightCharges = view.findViewById(R.id.cv_additionalCharges)
        li_load_cap = view.findViewById(R.id.li_load_cap)
        ivAddFreightCharges = view.findViewById(R.id.ivAddFreightCharges)
        additionalChargesRecyc = view.findViewById(R.id.rv_additional_charges)


        et_refNo = view.findViewById(R.id.et_refNo)
        et_refNo.addTextChangedListener(this)

        li_pbDate = view.findViewById(R.id.li_pbDate)
        li_validDate = view.findViewById(R.id.li_validDate)
        tv_qut_end = view.findViewById(R.id.tv_qut_end)
        tv_qut_strt = view.findViewById(R.id.tv_qut_strt)
        tvCompany = view.findViewById(R.id.tvCompany)

        spinner_load_capacity = view.findViewById(R.id.spinner_load_capacity)
        spinner_transport = view.findViewById(R.id.spinner_transport)

        cb_additional_charges = view.findViewById(R.id.cb_additional_charges)

        li_buy = view.findViewById(R.id.li_buy)
        li_sell = view.findViewById(R.id.li_sell)
        tv_buy = view.findViewById(R.id.tv_buy)
        tv_sell = view.findViewById(R.id.tv_sell)


        btnBack = view.findViewById(R.id.iv_back)
        tvHeaderTxt = view.findViewById(R.id.tv_header)
        tvSave = view.findViewById(R.id.tv_save)
    }

    /**
     * Reuses the shared save text view as the publish button.
     */
    private fun setBar() {
        tvHeaderTxt!!.text = getString(R.string.add_details)
        tvSave!!.text = getString(R.string.publish)
        tvSave!!.show()
    }

    /**
     * Custom clearance shows its own form and attaches the charges adapter to its recycler.
     * Freight forwarding shows the offer form and keeps the offer list card hidden until the first
     * offer arrives.
     */
    private fun openSelectedForm() {
        if (selectedInspection.contains("Custom Clearance", true)) {
            layout_custom_clearance.show()
            layout_forward_form.hide()
            setCustomClearAdapter(customClearRecyc)
        } else {
            layout_forward_form.show()
            layout_custom_clearance.hide()
            cvProductRec.hide()
        }

        Log.d("selectedInspection", selectedInspection)
    }

    private fun getExtras() {
        // mdAllDropDowns and the arguments must both be non-null, and flag must be present;
        // category and inspection are optional.
        val data = mdAllDropDowns
        MOTInternationalList = data!!.means_of_transport
        val bundle = this.arguments
        if (bundle!!.containsKey("category")) {
            selectedCategory = bundle.getString("category")!!
        }
        Log.d("selectedCategory", "$selectedCategory in new Logistic")
        if (bundle.containsKey("inspection")) {
            selectedInspection = bundle.getString("inspection")!!
            Log.d("selectedSubCategory", "$selectedInspection in new Logistic")

        }
        flag = bundle.getString("flag")!!

    }


    /**
     * Each call makes a new adapter over the same addProductTradeArr, and the fragment listens to
     * it for currency picks and total changes.
     */
    fun setCustomClearAdapter(recyclerView: RecyclerView) {


            customChargesAdapter = CustomChargesAdapter(addProductTradeArr, mContext!!)
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            recyclerView.adapter = customChargesAdapter
            customChargesAdapter.currencyListener = this
            customChargesAdapter.totalChangeListener = this
        recyclerView.isNestedScrollingEnabled = false

    }


    /*this is the adapter for forward forms*/

    var AdapterLogisticAddedProduct: AdapterLogisticAddedProduct? = null
    /**
     * Each call makes a new adapter over offerFormModelArray with the given type, and the fragment
     * receives its edit and delete clicks.
     */
    fun setAdapterOffer(type: String) {

            AdapterLogisticAddedProduct = AdapterLogisticAddedProduct(offerFormModelArray!!, type, mContext!!)
            offerRecycler!!.layoutManager = LinearLayoutManager(mContext!!)
            offerRecycler.adapter = AdapterLogisticAddedProduct
            AdapterLogisticAddedProduct!!.clickListen = this

        offerRecycler.setRecyclerListener {  }

    }

    /**
     * After the first offer, the add card is swapped for the list, and both spinners are locked so
     * offers stay matched to the transport and capacity they were entered under.
     */
    override fun onNewItem(selected: String?) {
        cvProductRec.show()
        cvAddProduct.hide()
        spinner_load_capacity!!.isEnabled = false
        spinner_transport!!.isEnabled = false
        setAdapterOffer(selected!!)
        setTotalFreight()
    }

    /**
     * Refreshes the edited row and recomputes the total.
     */
    override fun onUpdate(position: Int) {
        AdapterLogisticAddedProduct?.notifyItemChanged(position)
        setTotalFreight()
    }

    /**
     * Opens the edit dialog on the same list at the given position. The total recomputed here
     * reflects the list before the edit; onUpdate recomputes it afterwards.
     */
    override fun EditClick(position: Int, selectedLoadCapacity: String) {
        val addDialog = AddProductFormLogistic()
        addDialog.editDialog(
            mContext!!,
            selectedLoadCapacity,
            offerFormModelArray!!,
            position
        )
        addDialog.addProductListener = this
        addDialog.locationListener = this
        setTotalFreight()

    }

    /**
     * When the last offer is removed, the spinners unlock and the add card returns, so transport
     * and capacity can be changed again.
     */
    override fun DeleteClick(position: Int) {
        offerFormModelArray!!.removeAt(position)
        AdapterLogisticAddedProduct?.notifyItemRemoved(position)
        if (offerFormModelArray.size == 0) {
            spinner_load_capacity!!.isEnabled = true
            spinner_transport!!.isEnabled = true
            cvProductRec.hide()
            cvAddProduct.show()
        }
        setTotalFreight()

    }

    /**
     * This picker only writes into the given field; no listener is set, so currencyUnit is not
     * changed from here.
     */
    override fun onItemClick(position: Int, editText: EditText) {
        CurrecnyPickerDialog(mContext!!, "currency", editText).showDialog()

    }

    /**
     * Starts the calendar screen with the caller's value as the request code.
     */
    fun openCalender(qutData: Int) {
        startActivityForResult(Intent(activity as Context, CalendarActivity::class.java), qutData)
    }



    /*load capacity options depend on the selected means of transport*/

    private fun setLoadCapacitySpinner(motStr: String) {
        // Road offers FTL and LTL and hides the transport-line row. Air has no capacities, hides
        // the capacity row, and replaces any existing offers with one blank OfferFormModel. Sea
        // and Rail offer FCL and LCL and set the company hint to match. A string matching none of
        // these leaves an empty spinner and the rows as they were.
        val weightUnitArr: ArrayList<String> = ArrayList()
        if (motStr == Constants.Road) {
            weightUnitArr.add(getString(R.string.ftl))
            weightUnitArr.add(getString(R.string.ltl))
            li_air_trans_line!!.hide()
            li_load_cap!!.show()


        } else if (motStr == Constants.Air) {
            weightUnitArr.clear()
            li_air_trans_line!!.show()
            li_load_cap!!.hide()
            tvCompany.hint = getString(R.string.air_transport_line)
            // Only a non-empty list is reset, so switching to Air with no offers leaves it empty.
            if (offerFormModelArray.size>0) {
                offerFormModelArray!!.clear()
                offerFormModelArray.add(OfferFormModel())
            }

        } else if (motStr == Constants.Sea) {
            weightUnitArr.add(getString(R.string.fcl))
            weightUnitArr.add(getString(R.string.lcl))
            li_load_cap!!.show()
            tvCompany.hint = getString(R.string.shipping_line_company)
            li_air_trans_line!!.show()

        } else if (motStr == Constants.Rail) {
            weightUnitArr.add(getString(R.string.fcl))
            weightUnitArr.add(getString(R.string.lcl))
            li_load_cap!!.show()
            tvCompany.hint = getString(R.string.rail_cargo_company)
            li_air_trans_line!!.show()

        }
        val weightUnitAdapter: ArrayAdapter<String> = object :
            ArrayAdapter<String>(
                mContext!!,
                android.R.layout.simple_spinner_item,
                weightUnitArr
            ) {

        }
        // A new adapter resets the capacity selection, which normally fires the capacity listener
        // and updates quotationModel.loadCapacity.
        spinner_load_capacity!!.adapter = weightUnitAdapter
        weightUnitAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
    }

    /**
     * Sets an image-and-text adapter built from the given labels and drawable ids.
     */
    private fun populateSpinnerTransport(spinner: Spinner, itemArray: ArrayList<String>, itemImgArray:ArrayList<Int>) {

        spinner.adapter = SpinnerImagesAdapter(mContext!!,itemArray,"images" ,itemImgArray)
    }

    /*location picked on the map screens for the point of loading or destination */
    override fun onActivityResult( requestCode: Int, resultCode: Int, data: Intent?) {
        // Only location results are handled; the result code is not checked, and a null intent
        // does nothing. The picked place is written into the add dialog's static fields and its
        // static coordinate strings.
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_LOCATION) {
            if (data != null) {

                // Baidu results hold an MDBaiduMape. Coordinates are stored as
                // "latitude,longitude", for example "31.2,121.4". A null location or latLong
                // throws at the !!.
                if(isBaiduMap){
                    val location: MDBaiduMape? = data.getParcelableExtra<MDBaiduMape?>(Constants.LOCATION)

                    val latLng  =  location?.latLong
                    var disc = location?.dis

                    // The flag is reset after a loading-point pick, so the next result goes to the
                    // destination unless setLocationData sets it again.
                    if(ispol!!){
                        ispol = false
                        AddProductFormLogistic.et_point_of_loading?.setText(disc)
                        polLatLong = "${latLng!!.latitude}" + ","+ "${latLng!!.longitude}"

                    }else{
                        podLatLong = "${latLng!!.latitude}" + ","+ "${latLng!!.longitude}"
                        AddProductFormLogistic.et_point_of_destination?.setText(disc)

                    }

                }else{
                    // Places results hold a Place. Its formatted address fills the field, and its
                    // latLng is stored in the same "latitude,longitude" form.
                    val place = data.getParcelableExtra<Place?>(Constants.LOCATION)
                    val countryName = place!!.name
                    val formatedAddress = place.address
                    val latLng = place.latLng
                    Log.d("latlong", latLng.toString())
                    if(ispol!!){
                        polLatLong = "${latLng!!.latitude}" + ","+ "${latLng!!.longitude}"
                        AddProductFormLogistic.et_point_of_loading?.setText(formatedAddress)
                    }else{
                        podLatLong = "${latLng!!.latitude}" + ","+ "${latLng!!.longitude}"
                        AddProductFormLogistic.et_point_of_destination?.setText(formatedAddress)
                    }
                }



            }
        }

        Log.d("requestCode" , "$requestCode$resultCode")
    }

    /**
     * Turns a "a/b/c" date extra into "a-b-c". A date with fewer than three parts throws at the
     * index, and a missing extra throws at the !!.
     */
    private fun setDateFor(tvStrt: TextView?, data: Intent) {
        val date = data.getStringExtra("date")!!
        if (tvStrt != null) {
            val dateArray = date.split("/")
            tvStrt.text = dateArray[0]+"-"+dateArray[1]+"-"+dateArray[2]
        }
    }

    /**
     * A total reported by the charges adapter replaces the freight total text.
     */
    override fun changeTotal(total: String) {
        tv_total_freight.text = total
    }

    override fun additionalChargesTotal(total: String) {
    }

    override fun initialTotal(total: String) {
    }

    override fun initialChargesValue(total: String) {

    }

    /**
     * Runs before onCreateView, so mContext is ready for createObjects and the adapters.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Shared watcher for reference, remarks, transport line and payment info; any edit in them
     * runs this.
     */
    override fun afterTextChanged(p0: Editable?) {

        isTextFilled = p0.toString() != null
    }

    /**
     * Called by the offer dialog with the row and which point it wants; the map result is then
     * routed by ispol.
     */
    override fun setLocationData(position: Int, ispol: Boolean) {
        locationPosition  = position
        this.ispol  = ispol
        openMape()
    }

    /**
     * Stores the picked currency code for the next charge rows; a null code throws.
     */
    override fun currency(currencyUnitEng: String?) {
        this.currencyUnit = currencyUnitEng!!
    }

    override fun uom(uomUnitEng: String?) {
    }



    /**
     * View references shared with other classes; they are replaced each time bindViews runs.
     */
    companion object {
        var tvSave: TextView? = null
        var pbPublish: ProgressBar? = null
    }
}
