/*
 * Collects the arbitration part of a new quotation and hands it to the hosting
 * CreateNewQuotationsActivity to publish. The data covers a reference number, an end date, a Buy
 * or Sell side, a list of charges, and, for Buy, the disputing party's details. onCreateView binds
 * the views and wires every listener. While the user types, the reference number is checked
 * remotely and the answer is kept in `result`, which later gates publishing. The Publish button
 * may add a pending charge row, then runs checkValidations. Only when nothing is missing does
 * parseToParent turn the rows into JSON, pass everything through the activity's return* methods
 * and call publishQuotationRequest. `tradeType` is the shared switch: it picks which charge list
 * and adapter are live, which currency code a pick updates, what is validated and what is sent.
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.BaiduPlaceSuggetionActivity
import com.tech.hailu.activities.moreactivities.CalendarActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.activities.quotationsactivities.QuotationsChooseNetworkActivity
import com.tech.hailu.adapters.ArbitrationChargesDetailAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.invisible
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage

import java.util.Calendar

import org.json.JSONObject

class ArbitrationFragment : BaseFragment(), Communicator.ITotal, TextWatcher,
        Communicator.IVolleResult, CurrecnyPickerDialog.UnitsReturn {

    private val AUTOCOMPLETE_REQUEST_CODE = 104
    /**
     * Holds "latitude,longitude" once a place is picked in onActivityResult. It stays "" if no
     * place was picked, and that value is still put into the trade party object.
     */
    var address_latlng: String? = ""
    /**
     * Login token read in createObjects and sent with each reference-availability request.
     */
    lateinit var token: String
    lateinit var volleyService: VolleyService

    lateinit var et_refNo: EditText
    lateinit var et_phone: EditText
    lateinit var et_contactperson: EditText
    lateinit var et_email: EditText
    lateinit var et_network_name: EditText
    lateinit var et_nature_of_disp: EditText
    lateinit var et_address: EditText
    lateinit var li_pbDate: LinearLayout
    lateinit var li_validDate: LinearLayout
    lateinit var li_buy: LinearLayout
    lateinit var li_sell: LinearLayout
    lateinit var tv_qut_strt: TextView
    lateinit var tv_qut_end: TextView
    /**
     * Read from the fragment arguments. The value "contract" shows the payment-info row and hides
     * the valid-date row in setItemsVisibility.
     */
    lateinit var flag: String
    /**
     * True when the dispute currency field last opened the currency dialog. Clicking the charge
     * currency field sets it back to false, and currency() reads it to decide where a pick is
     * stored.
     */
    var isDisputedCurrency = false
    var isBuyCurrency = false
    private var etDisputeValue: EditText? = null
    private var etDisputeCurrency: EditText? = null
    /**
     * Set by this fragment's own afterTextChanged. It decides whether the back button leaves at
     * once or asks for confirmation.
     */
    private var isTextFilled: Boolean? = false

    private var qutStrtDate = 103
    private var qutEndDate = 102
    var currencyUnit: String = ""
    /**
     * Currency codes from the picker: the dispute code goes into the trade party object, and the
     * buy and sell codes go into each charge row's `currency`.
     */
    var disPutedCurrencyEngUnit: String = ""
    var buyCurrencyEngUnit: String = ""
    var sellCurrencyEngUnit: String = ""

    /**
     * Only "Buy" and "Sell" are ever assigned. Every branch that is not "Buy" is treated as the
     * sell side.
     */
    var tradeType: String? = "Buy"

    /**
     * These buyer fields and the seller fields below are bound to the same view ids in bindViews,
     * so the six references name just three widgets shared by both sides.
     */
    lateinit var etChargesForBuyer: EditText
    lateinit var etValueBuyer: EditText
    lateinit var etCurrencyBuyer: EditText

    lateinit var etChargesForSeller: EditText
    lateinit var etValueSeller: EditText
    lateinit var etCurrencySeller: EditText

    lateinit var tvTotalCharges: TextView
    lateinit var tv_buy: TextView
    lateinit var tv_sell: TextView
    lateinit var iv_buy_arbit: ImageView
    lateinit var iv_sell_add_arbit: ImageView

    var rv_sell_arbitration: RecyclerView? = null
    var rv_buy_arbitration: RecyclerView? = null

    var layout_arbitration_sell: View? = null
    var layout_buy_charges: View? = null

    /**
     * Only one of these lists holds rows at a time in normal use: buyClicked clears the sell list
     * and sellClicked clears the buy list.
     */
    var arbitrationSellArray: ArrayList<AddProductTradeModel>? = java.util.ArrayList<AddProductTradeModel>()
    var arbitrationBuyArray: ArrayList<AddProductTradeModel>? = java.util.ArrayList<AddProductTradeModel>()
    /**
     * A single adapter field, rebuilt and bound to the shown list on each side switch.
     * notifyDataSetChanged through it refreshes only that list.
     */
    var arbitrationAdapter: ArbitrationChargesDetailAdapter? = null
    lateinit var et_remarks: EditText
    /**
     * Answer of the last reference check. It starts true, so Publish is allowed before any answer
     * arrives.
     */
    var result = true
    private var ivSellTick: ImageView? = null
    private var ivBuyTick: ImageView? = null
    var ti_payInfo: LinearLayout? = null
    var et_payInfo: EditText? = null
    var tvAddConnections: LinearLayout? = null
    var tvArbitrationCharges: TextView? = null
    private var btnBack: ImageButton? = null
    var mContext: Context? = null
    private var tvHeaderTxt: TextView? = null
    lateinit var tvValidDateTitle: TextView

    /**
     * Companion fields are shared by every instance of this fragment. Each bindViews and setBar
     * overwrites them, so they point at the most recently created view.
     */
    companion object {
        var tvSave: TextView? = null
        var pbPublish: ProgressBar? = null
    }

    /**
     * Order matters here. The arguments must be read before setItemsVisibility uses `flag`, and
     * views must be bound before anything touches them. The buy adapter is set because "Buy" is
     * the starting side.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_arbitration_quotation, container, false)
        getBundleData()
        bindViews(view)
        createObjects()
        setDefualtDates()
        clicks()
        openAttachmentFragment()
        setBar()
        setBuyChargesAdapter()
        setItemsVisibility()
        textChangeListeners()
        return view
    }

    /**
     * The end date starts three days after today, e.g. today the 10th gives an end date of the
     * 13th. The local name `tomorrow` is just the +3-day value.
     */
    private fun setDefualtDates() {
        tv_qut_strt.text = StaticFunctions.getCurrentDate()
        val instance = Calendar.getInstance()
        instance.add(Calendar.DATE, 3)
        val tomorrow = instance.time

        tv_qut_end.text = StaticFunctions.getFormattedDate(tomorrow)
        Log.d("tomorowwDAte", tomorrow.toString())
    }

    private fun textChangeListeners() {

        // Clears the error that isBuyEmpty puts on this field as soon as the user changes it.
        etDisputeCurrency!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                etDisputeCurrency!!.error = null
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Runs on every keystroke, so each non-empty edit sends its own availability request.
        // Clearing the field sends nothing, and `result` keeps the answer for the last non-empty
        // text.
        et_refNo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length != 0) {
                    isRefrenceAvailable(et_refNo.text.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Because etCurrencyBuyer and etCurrencySeller are the same widget, this watcher and the
        // seller one both fire on every change. Each relabels only its own list, and the hidden
        // side's list has been cleared by the side switch.
        etCurrencyBuyer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Relabels existing rows with the new display text and the code last picked for
                // this side.
                if (!arbitrationBuyArray!!.isEmpty()) {
                    arbitrationBuyArray!!.forEach { model ->
                        model.displayCurrency = etCurrencyBuyer.text.toString()
                        model.currency = buyCurrencyEngUnit
                    }
                    arbitrationAdapter?.notifyDataSetChanged()

                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Mirrors the buyer watcher for sell rows. It uses the sell-side code kept by currency().
        etCurrencySeller.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!arbitrationSellArray!!.isEmpty()) {
                    arbitrationSellArray!!.forEach { model ->
                        model.displayCurrency = etCurrencySeller.text.toString()
                        model.currency = sellCurrencyEngUnit
                    }
                    arbitrationAdapter?.notifyDataSetChanged()

                }

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

    }

    /**
     * Builds the request URL by appending the raw text and a trailing slash, e.g. base + "Q12" +
     * "/". The answer arrives in notifySuccess.
     */
    private fun isRefrenceAvailable(refNO: String) {
        volleyService.getDataVolley(RequestType.StringRequest, Urls.isReferenceAvailableUrl()+refNO +"/", token)
        Log.d("isRefAvailable",Urls.isReferenceAvailableUrl()+refNO +"/")
    }

    /**
     * Responses are routed by whether the URL contains the reference-check base, so responses for
     * any other URL are ignored here.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        when {
            url.contains(Urls.isReferenceAvailableUrl()) -> {
                Log.d("isRefAvailable", response.toString())
                // Expects a JSON object with a boolean "result". The value is stored so the
                // Publish button can refuse while the reference is taken.
                result = JSONObject(response).getBoolean("result")
                if(!result)
                {
                    et_refNo.error = "Reference no. already exist"
                }
            }
        }
    }

    /**
     * The fragment must be created with arguments that contain "flag". Otherwise requireArguments
     * or the `!!` throws.
     */
    private fun getBundleData() {
        flag = requireArguments().getString("flag")!!
    }

    /**
     * mContext is assigned in onAttach, which the fragment lifecycle runs before onCreateView, so
     * the `!!` holds here.
     */
    private fun createObjects() {
        volleyService = VolleyService(this, mContext!!)
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
    }

    /**
     * Checks the name, value and currency fields in that order. It marks only the first one
     * StaticFunctions.isEditTextNull reports empty and returns false; true means a complete row
     * can be built.
     */
    private fun formHaveValue(etChargesForBuyer: EditText, etValueBuyer: EditText, etCurrencyBuyer: EditText): Boolean {
        if (StaticFunctions.isEditTextNull(etChargesForBuyer)) {
            etChargesForBuyer?.error = getString(R.string.empty)
            return false
        }

        if (StaticFunctions.isEditTextNull(etValueBuyer)) {
            etValueBuyer?.error = getString(R.string.empty)
            return false
        }
        if (StaticFunctions.isEditTextNull(etCurrencyBuyer)) {
            etCurrencyBuyer?.error = getString(R.string.empty)
            return false
        }
        return true
    }

    private fun clicks() {
        // Marks the next currency pick as the dispute currency. currency() then stores it in
        // disPutedCurrencyEngUnit and changes no rows.
        etDisputeCurrency!!.setOnClickListener {
            isDisputedCurrency = true
            openCurrecyDialog(mContext!!, "currency", etDisputeCurrency!!)
        }

        // This is the only click listener on the shared charge-currency widget, so it serves both
        // sides. Resetting isDisputedCurrency sends the pick to the side in `tradeType`.
        etCurrencyBuyer.setOnClickListener {
            isBuyCurrency = true
            isDisputedCurrency = false
            openCurrecyDialog(mContext!!, "currency", etCurrencyBuyer)
        }


        // Publish flow: refuse if the reference is taken, add any fully typed pending charge,
        // validate, then hand off to parseToParent.
        tvSave!!.setOnClickListener {
            if (result) {
                when {

                    tradeType == "Buy" -> {
                        // A complete charge still sitting in the input fields is added as a row
                        // before validation, so the user need not tap the add icon first.
                        if (formHaveValue(etChargesForBuyer, etValueBuyer, etCurrencyBuyer)) {
                            val model = AddProductTradeModel()
                            model.productName = etChargesForBuyer.text.toString()
                            model.price = etValueBuyer.text.toString().toDouble()
                            model.displayCurrency = etCurrencyBuyer.text.toString()
                            model.currency = buyCurrencyEngUnit
                            arbitrationBuyArray!!.add(model)
                            arbitrationAdapter?.notifyDataSetChanged()
                            etChargesForBuyer.text.clear()
                            etValueBuyer.text.clear()
                        } else if (arbitrationBuyArray!!.isEmpty()) {
                            return@setOnClickListener
                        }


                    }

                    else -> {
                        if (formHaveValue(etChargesForSeller, etValueSeller, etCurrencySeller)) {
                            val model = AddProductTradeModel()
                            model.productName = etChargesForSeller.text.toString()
                            model.price = etValueSeller.text.toString().toDouble()
                            model.currency = sellCurrencyEngUnit
                            model.displayCurrency = etCurrencySeller.text.toString()
                            arbitrationSellArray!!.add(model)
                            arbitrationAdapter?.notifyDataSetChanged()
                            etChargesForSeller.text.clear()
                            etValueSeller.text.clear()

                        } else if (arbitrationSellArray!!.isEmpty()) {
                            return@setOnClickListener
                        }

                    }

                }

                // checkValidations returns true when something is missing, so true here means show
                // the error.
                if (checkValidations()) {
                    showErrorMessage(mContext!!, getString(R.string.please_fill_all_fields))
                } else {
                    parseToParent()

                }
            }
            else {
                (et_refNo).error = getString(R.string.refno_exsist)
            }
        }


        // Leaves without asking only while no watched field has changed; otherwise it shows the
        // confirmation dialog.
        btnBack?.setOnClickListener {
            if (!isTextFilled!!) {
                (mContext as CreateNewQuotationsActivity).navigateBack()
            } else {
                StaticFunctions.confirmationDialogFragments(context)
            }
        }

        tvAddConnections!!.setOnClickListener {
            addNetwrok()
        }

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


        // This date is computed once, when clicks() runs during onCreateView, not on each tap.
        val instance = Calendar.getInstance()
        instance.add(Calendar.DAY_OF_YEAR, 1)
        val tomorrow = instance.time

        // Opens the shared calendar helper for the end date, passing the date one day after setup.
        li_validDate.setOnClickListener {
            StaticFunctions.showCalendar(context, tv_qut_end, tomorrow)
        }

        iv_sell_add_arbit.setOnClickListener {
            addSellArbitrationItem()
        }

        iv_buy_arbit.setOnClickListener {
            addBuyArbitrationItem()
        }
        et_address.setOnClickListener {
            openMape()
        }

    }

    /**
     * MainActivity.isBaiduMap records which picker was opened. onActivityResult reads it to know
     * which parcel type the result carries, so it must be set before the result returns.
     */
    private fun openMape() {
        if (MainActivity.isChineseCountry) {
            val intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
            MainActivity.isBaiduMap = true
            startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
        } else {

            // Outside the flagged country, only the English language setting uses
            // CurrentLocationActivity; every other language uses the Baidu suggestion screen.
            if (getStringFromLoginPref(mContext!!, mContext!!, Constants.language).equals(Constants.english)) {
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
     * Skips adding when the container already holds a fragment, so a recreated view does not stack
     * a second AttachmentsFragment.
     */
    private fun openAttachmentFragment() {
        if (childFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        val fragment = AttachmentsFragment()
        childFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
    }

    /**
     * Uses Constants.ACTIVITY_RESULT_OK as the request code. onActivityResult picks the network
     * branch by result code instead.
     */
    private fun addNetwrok() {
        startActivityForResult(Intent(mContext, QuotationsChooseNetworkActivity::class.java), Constants.ACTIVITY_RESULT_OK)
    }

    /**
     * Returns true when anything is missing. An empty reference sets its error and keeps the
     * initial true; otherwise the side's list check decides.
     */
    private fun checkValidations(): Boolean {
        var result = true
        if (StaticFunctions.isEditTextNull(et_refNo)) {
            et_refNo.error = getString(R.string.referenceEmpty)
        } else if ((tradeType == "Buy" && isBuyEmpty()) || (tradeType == "Sell" && isSellEmpty())) {
            result = true
        } else {
            result = false
        }
        return result
    }

    // Any incomplete charge in the list makes the result true
    private fun isSellEmpty(): Boolean {
        // Any incomplete row gives true; an empty list gives false.
        var result = false;
        // Price 0.0 counts as incomplete, so a row entered with value "0" makes the list count as
        // empty.
        for (i in 0 until arbitrationSellArray!!.size) {
            if (arbitrationSellArray!![i].currency.isNullOrEmpty() || arbitrationSellArray!![i].productName.isNullOrEmpty() || arbitrationSellArray!![i].price == 0.0
            ) {
                return true
            } else {
                result = false
            }
        }
        return result
    }

    // Any incomplete charge in the list makes the result true; a missing dispute value or currency counts as empty
    private fun isBuyEmpty(): Boolean {
        var result = false
        for (i in 0 until arbitrationBuyArray!!.size) {
            // Dispute value and currency are checked only after a complete row. The result
            // reflects the last row, and an empty list returns false without checking the dispute
            // fields.
            if (arbitrationBuyArray!![i].currency.isNullOrEmpty() || arbitrationBuyArray!![i].productName.isNullOrEmpty() || arbitrationBuyArray!![i].price == 0.0) return true
            else if (StaticFunctions.isEditTextNull(etDisputeValue!!)) {
                etDisputeValue?.error = getString(R.string.valueEmpty)
                result = true
            } else if (StaticFunctions.isEditTextNull(etDisputeCurrency!!)) {
                etDisputeCurrency?.error = getString(R.string.currecnyEmpty)
                result = true
            } else result = false
        }
        return result
    }

    /**
     * Order: charges and trade party first, then reference/side/end date, then remarks and payment
     * info. Publishing is triggered only after all of these are handed to the activity.
     */
    private fun parseToParent() {
        collectArbitrationData()

        (activity as CreateNewQuotationsActivity).returnRefDateContent(et_refNo.text.toString(), tradeType!!, tv_qut_end.text.toString())

        (activity as CreateNewQuotationsActivity).returnRemarks(et_remarks.text.toString(), et_payInfo!!.text.toString())

        // Attachments come from AttachmentsFragment's shared list. Without attachments, publishing
        // starts at once with no network check and no progress bar.
        if (AttachmentsFragment.attachmentsArr.size != 0) {

            if (StaticFunctions.isNetworkAvailable(requireContext())) {
                (mContext as CreateNewQuotationsActivity).returnAttachments(AttachmentsFragment.attachmentsArr)
                (mContext as CreateNewQuotationsActivity).publishQuotationRequest()

                val bar = requireView().findViewById<ProgressBar>(R.id.miniLoadingProgress)
                bar.show()
            } else {
                val layout = requireView().findViewById<LinearLayout>(R.id.li_noInternet)
                layout?.visibility = View.VISIBLE
                // Retry re-checks the network and publishes only if it is back. The progress bar
                // is not shown on this path.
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
     * Sell sends only its charges. Buy also sends the trade party object.
     */
    private fun collectArbitrationData() {
        val addedAdditionalChargesArrayList = ArrayList<JSONObject>()
        if (tradeType == "Buy") {
            bindBuyCharges(addedAdditionalChargesArrayList)
            bindTradeParty()
        } else bindSellCharges(addedAdditionalChargesArrayList)

        (activity as CreateNewQuotationsActivity).returnAdditionalChargesList(addedAdditionalChargesArrayList)
    }

    /**
     * Builds the disputing party object. The dispute currency is nested as {"code":
     * disPutedCurrencyEngUnit}.
     */
    private fun bindTradeParty() {
        val currencyObject = JSONObject()
        currencyObject.put("code", disPutedCurrencyEngUnit)

        val tradePartyObj = JSONObject()


        tradePartyObj.put("disputeValue", etDisputeValue!!.text.toString().toDouble())
        tradePartyObj.put("networkName", et_network_name.text.toString())
        tradePartyObj.put("natrueOfDispute", et_nature_of_disp.text.toString())
        tradePartyObj.put("email", et_email.text.toString())
        tradePartyObj.put("address", et_address.text.toString())
        tradePartyObj.put("address_latlng", address_latlng)
        tradePartyObj.put("keyPerson", et_contactperson.text.toString())
        tradePartyObj.put("phone", et_phone.text.toString())
        tradePartyObj.put("disputeCurrency", currencyObject)


        (activity as CreateNewQuotationsActivity).returnTradePartyObj(tradePartyObj)
    }

    /**
     * Each row becomes e.g. {"charges_for": "Fees", "value": 150.0, "currency": {"code": "USD"}},
     * using the stored code rather than the displayed text.
     */
    private fun bindSellCharges(addedAdditionalChargesArrayList: ArrayList<JSONObject>) {
        for (i in 0 until arbitrationSellArray!!.size) {
            val chargeCurrencyObj = JSONObject()
            chargeCurrencyObj.put("code", arbitrationSellArray!![i].currency)


            val additionalChargesObj = JSONObject()
            additionalChargesObj.put("charges_for", arbitrationSellArray!![i].productName)
            additionalChargesObj.put("value", arbitrationSellArray!![i].price!!)
            additionalChargesObj.put("currency", chargeCurrencyObj)
            addedAdditionalChargesArrayList.add(additionalChargesObj)
        }
    }

    /**
     * Same JSON shape as bindSellCharges, built from the buy list.
     */
    private fun bindBuyCharges(addedAdditionalChargesArrayList: ArrayList<JSONObject>) {
        for (i in 0 until arbitrationBuyArray!!.size) {
            val chargeCurrencyObj = JSONObject()
            chargeCurrencyObj.put("code", arbitrationBuyArray!![i].currency)

            val additionalChargesObj = JSONObject()
            additionalChargesObj.put("charges_for", arbitrationBuyArray!![i].productName)
            additionalChargesObj.put("value", arbitrationBuyArray!![i].price!!)
            additionalChargesObj.put("currency", chargeCurrencyObj)
            addedAdditionalChargesArrayList.add(additionalChargesObj)
        }
    }

    /**
     * The listener is attached after showDialog. Picks come back through currency() and uom() on
     * this fragment.
     */
    private fun openCurrecyDialog(context: Context, dialogType: String, etCurrency: EditText) {
        val dialog = CurrecnyPickerDialog(context, dialogType, etCurrency)
        dialog.showDialog()
        dialog.listener = this
    }

    private fun openCalender(qutData: Int) {
        val intent = Intent(activity, CalendarActivity::class.java)
        startActivityForResult(intent, qutData)
    }

    private fun addSellArbitrationItem() {
        if (StaticFunctions.isEditTextNull(etChargesForSeller)) {
            etChargesForSeller.error = getString(R.string.empty)

        } else if (StaticFunctions.isEditTextNull(etValueSeller)) {
            etValueSeller.error = getString(R.string.empty)

        } else if (StaticFunctions.isEditTextNull(etCurrencySeller)) {
            etCurrencySeller.error = getString(R.string.empty)

        } else {
            val model = AddProductTradeModel()
            model.productName = etChargesForSeller.text.toString()
            model.price = etValueSeller.text.toString().toDouble()
            model.displayCurrency = etCurrencySeller.text.toString()
            model.currency = sellCurrencyEngUnit
            arbitrationSellArray!!.add(model)
            arbitrationAdapter?.notifyDataSetChanged()
            // Scrolls to the adapter's item count so the newly added last row comes into view.
            rv_sell_arbitration!!.smoothScrollToPosition(arbitrationAdapter?.itemCount!!)
            etChargesForSeller.text.clear()
            etValueSeller.text.clear()

        }
    }

    private fun addBuyArbitrationItem() {
        if (StaticFunctions.isEditTextNull(etChargesForBuyer)) {
            etChargesForBuyer.error = getString(R.string.empty)

        } else if (StaticFunctions.isEditTextNull(etValueBuyer)) {
            etValueBuyer.error = getString(R.string.empty)

        } else if (StaticFunctions.isEditTextNull(etCurrencyBuyer)) {
            etCurrencyBuyer.error = getString(R.string.empty)

        } else {
            val model = AddProductTradeModel()
            model.productName = etChargesForBuyer.text.toString()
            model.price = etValueBuyer.text.toString().toDouble()
            model.displayCurrency = etCurrencyBuyer.text.toString()
            model.currency = buyCurrencyEngUnit
            arbitrationBuyArray!!.add(model)
            arbitrationAdapter?.notifyDataSetChanged()
            rv_buy_arbitration!!.smoothScrollToPosition(arbitrationAdapter?.itemCount!!)
            etChargesForBuyer.text.clear()
            etValueBuyer.text.clear()

        }
    }

    /**
     * Only "contract" changes visibility here; any other flag keeps the layout's defaults.
     */
    private fun setItemsVisibility() {
        if (flag == "contract") {
            ti_payInfo!!.show()
            li_validDate.visibility = View.GONE
            tvValidDateTitle.hide()
        }
    }

    /**
     * Rows watched by `this` feed isTextFilled. The seller and buyer charge fields below share the
     * same three ids.
     */
    private fun bindViews(view: View) {
        pbPublish = view.findViewById(R.id.pbPublish)
        etChargesForSeller = view.findViewById(R.id.et_charges_for)
        etValueSeller = view.findViewById(R.id.et_value)
        etCurrencySeller = view.findViewById(R.id.et_currency)
        layout_buy_charges = view.findViewById(R.id.layout_arbitration_buy)
        rv_buy_arbitration = view.findViewById(R.id.recyc_buy_charges)
        tvValidDateTitle = view.findViewById(R.id.tvValidDateTitle)
        etDisputeValue = view.findViewById(R.id.etDisputeValue)
        etDisputeCurrency = view.findViewById(R.id.etDisputeCurrency)
        etDisputeValue!!.addTextChangedListener(this)
        etDisputeCurrency!!.addTextChangedListener(this)
        ti_payInfo = view.findViewById(R.id.ti_payInfo)
        et_payInfo = view.findViewById(R.id.et_payInfo)
        tvAddConnections = view.findViewById(R.id.tvAddConnections)
        tvArbitrationCharges = view.findViewById(R.id.tvArbitrationCharges)
        et_payInfo!!.addTextChangedListener(this)
        layout_arbitration_sell = view.findViewById(R.id.layout_arbitration_sell)
        tvTotalCharges = view.findViewById(R.id.tvTotalCharges)
        et_refNo = view.findViewById(R.id.et_refNo)
        et_remarks = view.findViewById(R.id.et_remarks)
        // Same ids as the seller fields above, so both names refer to one widget each.
        etChargesForBuyer = view.findViewById(R.id.et_charges_for)
        etValueBuyer = view.findViewById(R.id.et_value)
        etCurrencyBuyer = view.findViewById(R.id.et_currency)
        et_refNo.addTextChangedListener(this)
        et_remarks.addTextChangedListener(this)
        li_pbDate = view.findViewById(R.id.li_pbDate)
        li_validDate = view.findViewById(R.id.li_validDate)
        li_buy = view.findViewById(R.id.li_buy)
        li_sell = view.findViewById(R.id.li_sell)
        ivSellTick = view.findViewById(R.id.ivSellTick)
        ivBuyTick = view.findViewById(R.id.ivBuyTick)
        tv_buy = view.findViewById(R.id.tv_buy)
        tv_sell = view.findViewById(R.id.tv_sell)
        tv_qut_end = view.findViewById(R.id.tv_qut_end)
        tv_qut_strt = view.findViewById(R.id.tv_qut_strt)
        rv_sell_arbitration = view.findViewById(R.id.rv_arbitration)
        iv_sell_add_arbit = view.findViewById(R.id.iv_add_arbit)
        iv_buy_arbit = view.findViewById(R.id.iv_buy_arbit)
        btnBack = view.findViewById(R.id.btnBack)
        tvHeaderTxt = view.findViewById(R.id.tvHeaderTxt)
        tvSave = view.findViewById(R.id.tvSave)
        et_nature_of_disp = view.findViewById(R.id.et_nature_of_disp)
        et_network_name = view.findViewById(R.id.et_network_name)
        et_email = view.findViewById(R.id.et_email)
        et_address = view.findViewById(R.id.et_address)
        et_contactperson = view.findViewById(R.id.et_contactperson)
        et_phone = view.findViewById(R.id.et_phone)
        et_nature_of_disp.addTextChangedListener(this)
        et_network_name.addTextChangedListener(this)
        et_email.addTextChangedListener(this)
        et_address.addTextChangedListener(this)
        et_contactperson.addTextChangedListener(this)
        et_phone.addTextChangedListener(this)

    }

    /**
     * Relabels the shared save button as Publish and makes it visible.
     */
    private fun setBar() {
        tvHeaderTxt!!.text = getString(R.string.add_details)
        tvSave!!.text = getString(R.string.publish)
        tvSave!!.show()
    }

    /**
     * Clears the shared input fields and drops every sell row before binding a new adapter to the
     * buy list, so switching sides discards entered charges.
     */
    private fun buyClicked() {
        etChargesForSeller.setText("")
        etValueSeller.setText("")
        etCurrencySeller.setText("")
        this.tradeType = "Buy"
        li_buy.setBackgroundResource(R.drawable.bg_buy_filled)
        li_sell.setBackgroundResource(R.drawable.bg_sell_unfilled)
        ivBuyTick?.show()
        ivSellTick?.invisible()
        this.tv_sell.setTextColor(resources.getColor(R.color.gray))
        this.tv_buy.setTextColor(resources.getColor(R.color.white))
        arbitrationSellArray!!.clear()
        setBuyChargesAdapter()
        layout_arbitration_sell!!.hide()
        layout_buy_charges!!.show()
    }

    /**
     * Mirror of buyClicked: empties the buy list and shows the sell layout with a fresh adapter.
     */
    private fun sellClicked() {
        etChargesForBuyer.setText("")
        etValueBuyer.setText("")
        etCurrencyBuyer.setText("")
        this.tradeType = "Sell"
        ivBuyTick?.invisible()
        ivSellTick?.show()
        li_buy.setBackgroundResource(R.drawable.bg_sell_unfilled)
        tv_buy.setTextColor(resources.getColor(R.color.gray))
        tv_sell.setTextColor(resources.getColor(R.color.white))
        li_sell.setBackgroundResource(R.drawable.bg_buy_filled)
        arbitrationBuyArray!!.clear()
        setSellChargesAdapter()
        layout_arbitration_sell!!.show()
        layout_buy_charges!!.hide()
    }

    /**
     * toString on the Editable is never null, even for a null one, so any edit in a watched field
     * sets the flag to true. Programmatic setText, such as the address or network fill-in, counts
     * as an edit too.
     */
    override fun afterTextChanged(s: Editable?) {
        isTextFilled = s.toString() != null
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Replaces the shared adapter with one over the sell list. It registers this fragment to
     * receive total changes.
     */
    private fun setSellChargesAdapter() {
        arbitrationAdapter = ArbitrationChargesDetailAdapter(arbitrationSellArray, mContext!!)
        rv_sell_arbitration!!.setLayoutManager(LinearLayoutManager(activity))
        rv_sell_arbitration!!.setAdapter(arbitrationAdapter)
        arbitrationAdapter!!.setTotalChangeListener(this)
    }

    /**
     * Replaces the shared adapter with one over the buy list. It registers this fragment to
     * receive total changes.
     */
    private fun setBuyChargesAdapter() {
        arbitrationAdapter = ArbitrationChargesDetailAdapter(arbitrationBuyArray, mContext!!)
        rv_buy_arbitration!!.setLayoutManager(LinearLayoutManager(activity))
        rv_buy_arbitration!!.setAdapter(arbitrationAdapter)
        arbitrationAdapter!!.setTotalChangeListener(this)
    }

    /**
     * Both branches are tested independently, so one result can run both when its result code
     * equals Constants.ACTIVITY_RESULT_OK and it is the location request.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Selected by result code, not request code, so any returning activity with that result
        // code and data fills the network fields.
        if (resultCode == Constants.ACTIVITY_RESULT_OK && data != null) {
            bindNetworkData(data)
        }
        if (requestCode == Constants.REQUEST_CODE_LOCATION && data != null) {
            if (MainActivity.isBaiduMap) {
                val mdBaiduMape: MDBaiduMape = data.getParcelableExtra(Constants.LOCATION)


                val address = mdBaiduMape.dis
                val latLong = mdBaiduMape.latLong
                et_address.setText(address)
                // Stored as "lat,lng", e.g. latitude 31.23 and longitude 121.47 give
                // "31.23,121.47".
                address_latlng = latLong!!.latitude.toString() + "," + latLong.longitude.toString()

            } else {

                val place: Place = data.getParcelableExtra(Constants.LOCATION)

                val address = place.address
                val latLong = place.latLng
                et_address.setText(address)
                address_latlng = latLong!!.latitude.toString() + "," + latLong.longitude.toString()

            }
        }

        Log.d("requestCode", requestCode.toString() + resultCode.toString())
    }


    /**
     * Fills the network name, email and contact person from the picked connection's extras.
     */
    private fun bindNetworkData(data: Intent) {
        et_network_name.setText(data.getStringExtra(Constants.COMPANY_NAME))
        et_email.setText(data.getStringExtra(Constants.USER_NAME))
        et_contactperson.setText(data.getStringExtra(Constants.FIRST_NAME))

    }

    private fun setDateFor(tvStrt: TextView?, data: Intent) {
        val date = data.getStringExtra("date")!!
        if (tvStrt != null) {
            val arrayDate = date.split("/")
            val formatedDate = arrayDate[0] + "-" + arrayDate[1] + "-" + arrayDate[2]
            tvStrt.text = formatedDate
        }
    }

    /**
     * Keeps the context that createObjects, the dialogs and the casts to
     * CreateNewQuotationsActivity depend on.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Called through the adapter's total listener. The same total string is shown in both labels.
     */
    override fun changeTotal(total: String) {
        tvArbitrationCharges!!.setText(total)
        tvTotalCharges.setText(total)
    }

    override fun initialTotal(total: String) {

    }

    /**
     * Receives the picker's English code; a null code throws at `!!`. Rows get the code both here
     * and in the currency text watcher, and both use the same stored field, so whichever runs last
     * leaves the current code.
     */
    override fun currency(currencyUnitEng: String?) {

        // The last clicked field decides where a pick goes; the shared charge field stores it for
        // the side currently shown, and existing rows take the new code.
        if (isDisputedCurrency) {
            disPutedCurrencyEngUnit = currencyUnitEng!!
        } else if (tradeType == "Buy") {
            buyCurrencyEngUnit = currencyUnitEng!!
            arbitrationBuyArray!!.forEach { it.currency = buyCurrencyEngUnit }
        } else {
            sellCurrencyEngUnit = currencyUnitEng!!
            arbitrationSellArray!!.forEach { it.currency = sellCurrencyEngUnit }
        }

    }

    override fun uom(uomUnitEng: String?) {

    }


}
