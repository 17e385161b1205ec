/*
 * Builds the service-quotation form inside CreateNewQuotationsActivity, where the user enters a
 * reference number, a buy or sell type, a validity date, an address, remarks and a list of priced
 * service lines, then publishes. Service lines collect in serivesArray, which
 * ServiceSpecifyRateAdapter shows and totals back through changeTotal. Each edit of the reference
 * number sends a server check, and the answer in notifySuccess sets result, which gates
 * publishing. On publish the form is validated and its values go to the host activity through
 * returnRefDateContent, returnRemarks, returnServicesArray and, when attachments exist,
 * returnAttachments, before publishQuotationRequest is called. The address and its coordinates
 * come back from a Baidu or device-location picker through onActivityResult.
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

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.BaiduPlaceSuggetionActivity
import com.tech.hailu.activities.moreactivities.CalendarActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.adapters.ServiceSpecifyRateAdapter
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

class ServicesFragment : BaseFragment(), Communicator.ITotal, TextWatcher, Communicator.IVolleResult, CurrecnyPickerDialog.UnitsReturn {


    /**
     * Held in the companion, so these views are reached through the class rather than an instance,
     * and each bindViews call replaces them with the newest view's widgets.
     */
    companion object {
        var pbPublish: ProgressBar? = null
        var tvSave: TextView? = null
    }

    lateinit var token: String
    lateinit var mView: View
    private var ivSellTick: ImageView? = null
    private var ivBuyTick: ImageView? = null
    private var btnBack: ImageButton? = null
    private lateinit var tv_sell: TextView
    private lateinit var li_buy: LinearLayout
    private var li_pbDate: LinearLayout? = null
    private lateinit var tv_buy: TextView
    /**
     * Last answer of the reference-number check. It starts true and changes only in notifySuccess,
     * so a false answer keeps publishing blocked until a later response returns true.
     */
    var result = true
    private lateinit var li_sell: LinearLayout
    private var li_validDate: LinearLayout? = null
    private var mContext: Context? = null
    private var etPrice: EditText? = null
    private var et_sub_cat: EditText? = null
    private var et_currency: EditText? = null
    var currencyUnit: String? = null
    var uomUnitEng: String? = null
    private lateinit var et_refNo: EditText
    /**
     * The same list object is handed to ServiceSpecifyRateAdapter, so adding to it and calling
     * notifyDataSetChanged is enough to show a new line.
     */
    private var serivesArray: ArrayList<AddProductTradeModel>? = ArrayList()
    private lateinit var et_remarks: EditText
    private var et_payInfo: EditText? = null
    private var rv_service: RecyclerView? = null
    private var serviceRateAdapter: ServiceSpecifyRateAdapter? = null
    private lateinit var tvTotalCharges: TextView
    private var ivAddServicesItem: ImageView? = null
    private lateinit var addedServicesArrayList: ArrayList<JSONObject>
    private var tvHeaderTxt: TextView? = null
    private lateinit var etServiceAddress: EditText
    private lateinit var tv_qut_strt: TextView
    private var ti_payInfo: LinearLayout? = null
    lateinit var tvValidDateTitle: TextView
    private lateinit var tv_qut_end: TextView
    private lateinit var flag: String
    /**
     * Sent to the parent in parseToParent. It starts as "Buy" and is changed only by buyClicked
     * and sellClicked.
     */
    private var tradeType: String? = "Buy"
    lateinit var volleyService: VolleyService
    private var qutStrtDate: Int = 103
    private var qutEndDate: Int = 102
    private val AUTOCOMPLETE_REQUEST_CODE = 101
    private var isTextFilled: Boolean? = false
    /**
     * Holds "lat,lng" once a location has been picked. Until then it is "" when passed to
     * returnServicesArray.
     */
    var placelatlong: String? = ""


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_services_quotation, container, false)
        // Order matters: views must be bound before any listener or adapter is set, flag must be
        // read before setItemsVisibility, and createObjects must build volleyService and token
        // before the reference watcher can fire. Any exception skips the remaining steps silently,
        // and the view is still returned.
        try {
            getBundleData()
            bindViews(mView)
            setBar()
            createObjects()
            openAttachmentFragment()
            setServiceAdapter()
            setDefualtDates()
            clicks()
            setItemsVisibility()
            CHangeListener()

        } catch (ex: Exception) {

        }



        return mView

    }

    private fun CHangeListener() {
        et_currency?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Changing the currency relabels every existing line with the new display text and
            // currencyUnit, so all lines share one currency.
            override fun afterTextChanged(s: Editable?) {

                if (serivesArray!!.isNotEmpty()) {

                    for (model in serivesArray!!) {


                        model.displayCurrency = et_currency?.text.toString()
                        model.code = currencyUnit
                    }
                    serviceRateAdapter?.notifyDataSetChanged()

                }


            }


        })


    }

    /**
     * The start date is today, and the end date defaults to three days ahead, both formatted by
     * StaticFunctions.
     */
    private fun setDefualtDates() {
        tv_qut_strt.text = StaticFunctions.getCurrentDate()

        val c = Calendar.getInstance()
        c.add(Calendar.DATE, 3)
        val tomorow = c.time
        tv_qut_end.text = StaticFunctions.getFormattedDate(tomorow)


        Log.d("tomorowwDAte", tomorow.toString())

    }

    private fun getBundleData() {

        // The "flag" argument is required. If it is missing, !! throws, and the catch in
        // onCreateView skips the rest of setup.
        flag = requireArguments().getString("flag")!!

    }

    /**
     * An AttachmentsFragment is added into fragment_container unless one is already there, as
     * after a rotation, when the child fragment is restored with the view.
     */
    private fun openAttachmentFragment() {
        if (childFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        val attachmentFragment = AttachmentsFragment()
        childFragmentManager.beginTransaction().let { fragmentTransaction ->
            fragmentTransaction.add(R.id.fragment_container, attachmentFragment)
            fragmentTransaction.commit()
        }
    }

    private fun clicks() {
        // The add button appends only the line being typed. Publishing also appends it, but only
        // when all three fields are filled.
        ivAddServicesItem!!.setOnClickListener {

            addItem()

        }
        btnBack?.setOnClickListener {

            // isTextFilled is set in afterTextChanged of the remarks, address and reference
            // fields. While it is false the host activity navigates back directly; otherwise a
            // confirmation dialog is shown.
            if (!isTextFilled!!) {
                (mContext as CreateNewQuotationsActivity).navigateBack()
            } else {
                StaticFunctions.confirmationDialogFragments(context)
            }



        }
        et_currency?.setOnClickListener {


            // The dialog gets et_currency to fill in, and it reports the chosen unit back through
            // currency(), which stores it in currencyUnit.
            CurrecnyPickerDialog(
                mContext!!,
                "currency",
                et_currency!!
            ).apply {
                showDialog()
                listener = this@ServicesFragment
            }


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

        // The calendar's minimum date is tomorrow, computed once when clicks() runs, not when the
        // picker opens.
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_YEAR, 1)
        val tomorow = c.time

        li_validDate!!.setOnClickListener {

            StaticFunctions.showCalendar(context, tv_qut_end, tomorow)

        }
        tvSave!!.setOnClickListener {

            // Publish flow: if the reference is available, the pending line is added when its
            // three fields are filled. With no pending line and an empty list, it returns quietly,
            // leaving the field errors set by formHaveValue. With a non-empty list, it continues
            // with only the saved lines.
            if (result!!) {

                if (formHaveValue()) {
                    val model = AddProductTradeModel()
                    model.sub_heading = et_sub_cat?.text.toString()
                    model.price = etPrice?.text.toString().toDouble()

                    model.code = currencyUnit
                    model.displayCurrency = et_currency?.text.toString()

                    serivesArray!!.add(model)
                    serviceRateAdapter?.notifyDataSetChanged()
                    et_sub_cat?.text!!.clear()
                    etPrice?.text!!.clear()
                } else if (serivesArray!!.isEmpty()) {
                    return@setOnClickListener
                }

                // checkValidations returns true when something is missing, so true means show the
                // error and do not publish.
                if (checkValidations() == true) {

                    mContext!!.showErrorMessage(getString(R.string.please_fill_all_fields))

                } else {
                    parseToParent()
                }

            } else {
                et_refNo.error = getString(R.string.refno_exsist)
            }
        }
        etServiceAddress.setOnClickListener {
            openMape()
        }
    }

    /**
     * Checks sub-category, price and currency in that order, marks the first empty field with an
     * error and returns false. It adds nothing to the list itself.
     */
    private fun formHaveValue(): Boolean {

        val et_sub_cat: AppCompatEditText = mView.findViewById(R.id.et_sub_cat)
        if (StaticFunctions.isEditTextNull(et_sub_cat)) {

            val et_sub_cat: AppCompatEditText? = mView.findViewById(R.id.et_sub_cat)
            et_sub_cat?.error = getString(R.string.empty)

            return false

        }
        val et_price: AppCompatEditText = mView.findViewById(R.id.etPrice)
        if (StaticFunctions.isEditTextNull(et_price)) {

            val et_price: AppCompatEditText? = mView.findViewById(R.id.etPrice)
            et_price?.error = getString(R.string.empty)

            return false

        }
        val et_currency: AppCompatEditText = mView.findViewById(R.id.et_currency)
        if (StaticFunctions.isEditTextNull(et_currency)) {

            val et_currency: AppCompatEditText? = mView.findViewById(R.id.et_currency)
            et_currency?.error = getString(R.string.empty)

            return false

        }

        return true
    }

    private fun openMape() {

        // Picker choice: Baidu suggestions for a Chinese country; otherwise
        // CurrentLocationActivity when the saved language is English, and Baidu suggestions for
        // any other language. isBaiduMap records the choice so onActivityResult knows which
        // parcelable type to read.
        if (MainActivity.isChineseCountry) {
            val intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
            MainActivity.isBaiduMap = true

            startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)


        } else {

            if (getStringFromLoginPref(mContext!!, mContext!!, Constants.language) == Constants.english) {


                val intent = Intent(requireContext(), CurrentLocationActivity::class.java)
                MainActivity.isBaiduMap = false
                startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)

            } else {

                val intent: Intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
                startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
                // Set after the launch call, yet still before any result can arrive, so
                // onActivityResult sees it.
                MainActivity.isBaiduMap = true
            }


        }
    }

    /**
     * The checks stop at the first failure: an empty reference, then an empty address, then an
     * incomplete service line. Only the first two set a field error.
     */
    private fun checkValidations(): Boolean {

        if (StaticFunctions.isEditTextNull(et_refNo)) {
            et_refNo.error = getString(R.string.referenceEmpty)
            return true
        } else if (StaticFunctions.isEditTextNull(etServiceAddress)) {
            etServiceAddress.error = getString(R.string.addressEmpty)
            return true
        } else if (checkServiceItems()) {
            Log.d("listisempty", "yes")
            return true
        }
        Log.d("listisempty", "No")
        return false
    }

    /**
     * An empty list returns false. A line missing a currency code or sub-heading, or with price
     * exactly 0.0, makes the result true.
     */
    private fun checkServiceItems(): Boolean {

        var isEmpty = false

        serivesArray!!.forEach {

            if (it.code.isNullOrEmpty()) {
                isEmpty = true
            }
            if (it.sub_heading.isNullOrEmpty()) {
                isEmpty = true
            }
            if (it.price == 0.0) {
                isEmpty = true
            }

        }

        return isEmpty
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * The parent receives the reference, trade type, end date, remarks and payment info before
     * collectAddedServices sends the services and triggers publishing, so the activity has every
     * field when the request starts.
     */
    private fun parseToParent() {

        (mContext!! as CreateNewQuotationsActivity).returnRefDateContent(
            et_refNo.text.toString(),
            tradeType!!,
            tv_qut_end.text.toString()
        )

        (mContext!! as CreateNewQuotationsActivity).returnRemarks(
            et_remarks.text.toString(),
            et_payInfo!!.text.toString()
        )


        collectAddedServices()

    }

    /**
     * The fields are checked in the same order as formHaveValue, and the first empty one gets an
     * error and stops the add.
     */
    private fun addItem() {


        if (StaticFunctions.isEditTextNull(et_sub_cat!!)) {
            et_sub_cat?.setError(getString(R.string.empty))
            return
        } else if (StaticFunctions.isEditTextNull(etPrice!!)) {
            etPrice?.setError(getString(R.string.empty))
            return
        } else if (StaticFunctions.isEditTextNull(et_currency!!)) {
            et_currency?.setError(getString(R.string.empty))
            return
        }

        val model = AddProductTradeModel()
        model.sub_heading = et_sub_cat?.text.toString()
        model.price = etPrice?.text.toString().toDouble()
        model.displayCurrency = et_currency?.text.toString()
        model.code = currencyUnit
        serivesArray!!.add(model)

        serviceRateAdapter?.notifyDataSetChanged()
        rv_service!!.smoothScrollToPosition(serviceRateAdapter?.itemCount!!)

        // Sub-category and price are cleared, but the currency text is kept, so the next line
        // reuses it.
        et_sub_cat?.text!!.clear()
        etPrice?.text!!.clear()
    }

    /**
     * Each line becomes one JSON object with the currency nested. For example, a line with
     * sub_heading "Cleaning", price 50.0 and code "USD" gives
     * {"sub_heading":"Cleaning","price":50.0,"currency":{"code":"USD"}}.
     */
    private fun collectAddedServices() {

        val address = etServiceAddress.text.toString()
        addedServicesArrayList.clear()

        for (i in serivesArray!!.indices) {

            val currencyObject = JSONObject()
            val subHeadingObject = JSONObject()

            val model: AddProductTradeModel = serivesArray!![i]

            currencyObject.put("code", model.code)
            subHeadingObject.put("sub_heading", model.sub_heading)
            subHeadingObject.put("price", model.price)


            subHeadingObject.put("currency", currencyObject)
            // addedServicesArrayList is created once in createObjects and refilled here on each
            // publish attempt.
            addedServicesArrayList.add(subHeadingObject)


        }

        (mContext!! as CreateNewQuotationsActivity).returnServicesArray(
            addedServicesArrayList,
            address,
            placelatlong
        )

        // Attachments are read from AttachmentsFragment's shared list. Only this branch checks the
        // network; with no attachments the request is sent directly.
        if (AttachmentsFragment.attachmentsArr!!.size != 0) {


            if (StaticFunctions.isNetworkAvailable(requireContext())) {

                (mContext as CreateNewQuotationsActivity).returnAttachments(AttachmentsFragment.attachmentsArr!!)
                (mContext as CreateNewQuotationsActivity).publishQuotationRequest()

                requireView().findViewById<ProgressBar>(R.id.miniLoadingProgress).show()

            } else {

                // Without a network, the no-internet panel is shown and the retry button sends the
                // request once a later tap finds a connection. Taps made while still offline do
                // nothing.
                val noInternetLayout = requireView().findViewById<LinearLayout>(R.id.li_noInternet)
                noInternetLayout?.visibility = View.VISIBLE
                val btnRetry = requireView().findViewById<Button>(R.id.btn_retry)
                btnRetry?.setOnClickListener {

                    if (StaticFunctions.isNetworkAvailable(requireContext())) {


                        val noInternetLayout = requireView().findViewById<LinearLayout>(R.id.li_noInternet)
                        noInternetLayout?.visibility = View.GONE

                        (mContext as CreateNewQuotationsActivity).returnAttachments(AttachmentsFragment.attachmentsArr!!)
                        (mContext as CreateNewQuotationsActivity).publishQuotationRequest()

                    }

                }


            }

        } else {
            (mContext as CreateNewQuotationsActivity).publishQuotationRequest()
        }

        Log.d("service_list", addedServicesArrayList.toString())
    }


    private fun createObjects() {
        // Passing this as the callback routes responses to notifySuccess, and the token read from
        // login preferences authorises the reference check.
        volleyService = VolleyService(this, mContext!!)
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
        addedServicesArrayList = ArrayList()
    }

    private fun setItemsVisibility() {
        // For a contract the payment-info row is shown and the validity-date row and its title are
        // hidden. Any other flag leaves the layout defaults.
        if (flag == "contract") {
            ti_payInfo!!.show()
            li_validDate?.visibility = View.GONE
            tvValidDateTitle.hide()
        }
        // et_refNo also has this fragment as a watcher from bindViews, so each edit both updates
        // isTextFilled and, when the text is non-empty, sends an availability request.
        et_refNo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (s.isNullOrEmpty()) {

                } else {
                    isRefrenceAvailable(et_refNo.text.toString())
                }

            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun isRefrenceAvailable(refNO: String) {
        // The reference is appended to the URL followed by "/". One request goes out per
        // keystroke, and responses are matched in notifySuccess by URL prefix.
        volleyService.getDataVolley(RequestType.StringRequest, Urls.isReferenceAvailableUrl() + refNO + "/", token)
        Log.d("isRefAvailable", Urls.isReferenceAvailableUrl() + refNO + "/")
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {

        if (url.contains(Urls.isReferenceAvailableUrl())) {

            Log.d("isRefAvailable", response.toString())

            // The response is expected to be JSON with a boolean "result". A false value marks
            // et_refNo and blocks publishing through the result flag.
            result = JSONObject(response).getBoolean("result")
            if (!result!!) {
                et_refNo.error = getString(R.string.refno_exsist)
            }
        }
    }

    private fun bindViews(view: View) {
        pbPublish = view.findViewById(R.id.pbPublish)
        et_sub_cat = view.findViewById(R.id.et_sub_cat)
        etPrice = view.findViewById(R.id.etPrice)
        et_currency = view.findViewById(R.id.et_currency)
        rv_service = view.findViewById(R.id.rv_service)
        tvValidDateTitle = view.findViewById(R.id.tvValidDateTitle)
        ivSellTick = view.findViewById(R.id.ivSellTick)
        ivBuyTick = view.findViewById(R.id.ivBuyTick)
        btnBack = view.findViewById(R.id.btnBack)
        tvHeaderTxt = view.findViewById(R.id.tvHeaderTxt)
        tvSave = view.findViewById(R.id.tvSave)
        ti_payInfo = view.findViewById(R.id.ti_payInfo)
        et_payInfo = view.findViewById(R.id.et_payInfo)
        ivAddServicesItem = view.findViewById(R.id.ivAddServicesItem)
        li_pbDate = view.findViewById(R.id.li_pbDate)
        li_validDate = view.findViewById(R.id.li_validDate)
        li_buy = view.findViewById(R.id.li_buy)
        li_sell = view.findViewById(R.id.li_sell)
        tv_buy = view.findViewById(R.id.tv_buy)
        tv_sell = view.findViewById(R.id.tv_sell)
        et_remarks = view.findViewById(R.id.et_remarks)
        etServiceAddress = view.findViewById(R.id.etServiceAddress)
        // The fragment itself watches remarks, address and reference, and these three fields feed
        // isTextFilled for the back-button check.
        et_remarks.addTextChangedListener(this)
        etServiceAddress.addTextChangedListener(this)
        et_refNo = view.findViewById(R.id.et_refNo)
        tv_qut_strt = view.findViewById(R.id.tv_qut_strt)
        tv_qut_end = view.findViewById(R.id.tv_qut_end)
        tvTotalCharges = view.findViewById(R.id.tvTotalCharges)
        et_refNo.addTextChangedListener(this)
    }

    private fun setBar() {
        tvHeaderTxt!!.text = getString(R.string.add_details)
        tvSave!!.text = getString(R.string.publish)
        tvSave!!.show()

    }


    fun setServiceAdapter() {
        // Registering this as totalChangeListener lets the adapter push its computed total into
        // changeTotal.
        serviceRateAdapter = ServiceSpecifyRateAdapter(serivesArray, mContext!!)
        rv_service!!.layoutManager = LinearLayoutManager(mContext!!)
        rv_service!!.adapter = serviceRateAdapter
        serviceRateAdapter!!.totalChangeListener = this

    }

    /**
     * The request code given here comes back as requestCode in onActivityResult.
     */
    fun openCalender(qutData: Int) {
        val intent = Intent(mContext!!, CalendarActivity::class.java)
        startActivityForResult(intent, qutData)

    }

    /**
     * The trade type and the highlighted button change together. sellClicked mirrors these steps,
     * using the same two backgrounds swapped.
     */
    private fun buyClicked() {
        tradeType = "Buy"
        li_buy.setBackgroundResource(R.drawable.bg_buy_filled)
        li_sell.setBackgroundResource(R.drawable.bg_sell_unfilled)
        ivBuyTick?.show()
        ivSellTick?.invisible()
        tv_sell.setTextColor(resources.getColor(R.color.gray))
        tv_buy.setTextColor(resources.getColor(R.color.white))

    }

    private fun sellClicked() {
        ivBuyTick?.invisible()
        ivSellTick?.show()

        tradeType = "Sell"
        li_buy.setBackgroundResource(R.drawable.bg_sell_unfilled)
        tv_buy.setTextColor(resources.getColor(R.color.gray))
        tv_sell.setTextColor(resources.getColor(R.color.white))
        li_sell.setBackgroundResource(R.drawable.bg_buy_filled)


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == Constants.REQUEST_CODE_LOCATION) {

            if (data != null) {
                if (MainActivity.isBaiduMap) {


                    // The cast assumes the picker put an MDBaiduMape under Constants.LOCATION.
                    // Only its dis text and latLong are used.
                    val searchModel =
                        data.getParcelableExtra<MDBaiduMape>(Constants.LOCATION) as MDBaiduMape

                    val locationName = searchModel.dis
                    val latLng = searchModel.latLong




                    etServiceAddress.setText(locationName)
                    // The coordinates are joined with a comma. For example, latitude 1.5 and
                    // longitude 2.25 give "1.5,2.25".
                    placelatlong = latLng!!.latitude.toString() + "," + latLng.longitude.toString()

                } else {
                    // On this path the picker returns a Places Place, whose address and LatLng
                    // fill the same two fields as the Baidu path.
                    val place: Place = data.getParcelableExtra<Place>(Constants.LOCATION) as Place

                    val locationName = place.getAddress()
                    val latLng = place.getLatLng()


                    etServiceAddress.setText(locationName)
                    placelatlong = latLng!!.latitude.toString() + "," + latLng.longitude.toString()


                }
            }


        }

        Log.d(
            "requestCode",
            requestCode.toString() + resultCode.toString()
        )
    }

    /**
     * Splits the "date" extra on "/" and joins its first three parts with "-", so "x/y/z" becomes
     * "x-y-z".
     */
    private fun setDateFor(tvStrt: TextView?, data: Intent) {
        val dateString: String = data.getStringExtra("date")
        tvStrt?.text =
            dateString.split("/")[0].toString() + "-" + dateString.split("/")[1].toString() +
                    "-" + dateString.split("/")[2].toString()
    }

    /**
     * Called by ServiceSpecifyRateAdapter with a total already formatted as text.
     */
    override fun changeTotal(total: String) {
        tvTotalCharges.text = total
    }


    override fun afterTextChanged(p0: Editable?) {

        isTextFilled = String(p0.toString().toCharArray()) != null

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }


    /**
     * The adapter's initial total is ignored, so tvTotalCharges changes only through changeTotal.
     */
    override fun initialTotal(total: String) {
    }

    /**
     * Only the currency unit is kept. The afterTextChanged watcher on et_currency copies it into
     * every line's code.
     */
    override fun currency(currencyUnitEng: String?) {
        currencyUnit = currencyUnitEng
    }

    override fun uom(uomUnitEng: String?) {

    }
}
