/*
 * Runs the trade step of building a quotation. It collects the reference number, loading and
 * destination ports with coordinates, the incoterm, dates, remarks, the buy/sell side and a
 * product list, then hands them all to the hosting CreateNewQuotationsActivity to publish.
 * Products come back through the Communicator callbacks set on the add-product dialog and on the
 * list adapter. Each add or edit becomes a Volley request, and notifySuccess/notifyError route the
 * reply by checking which URL it came from. onCreateView must run its setup steps in the written
 * order, because later steps read the views, token and dropdown data that earlier steps set.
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
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.android.libraries.places.api.model.Place
import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.BaiduPlaceSuggetionActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.adapters.AddProductTradeQuatitionAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.AddProductFormDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.models.QuotationsModel
import com.tech.hailu.models.alldropdowns.Incoterm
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
import com.tech.hailu.utils.showInfo
import com.tech.hailu.utils.showSuccessMessage
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own Volley result listener, dialog and adapter callback, and TextWatcher, so every
 * network reply and list action passes through this one instance.
 */
class TradeFragment : BaseFragment(), Communicator.ISetAdap, Communicator.IEditInfo, Communicator.IVolleResult,
    TextWatcher {
    lateinit var tvValidDateTitle: TextView
    lateinit var spinner_intercoms: Spinner
    /**
     * Holds the last answer from the reference-availability check; it starts false, so the save
     * button refuses to publish until a check has returned true.
     */
    var result: Boolean? = false
    private var pbProduct: ProgressBar? = null
    private var ivSellTick: ImageView? = null
    private var ivBuyTick: ImageView? = null

    /**
     * Coordinates are stored as "latitude,longitude" text by onActivityResult and stay empty
     * strings if no place was picked; passDataToActivity sends them as they are.
     */
    var pod_latlng: String? = ""
    var pol_latlng: String? = ""

    /**
     * Handles JSON-object replies by matching the URL against known endpoints, so one listener
     * serves both the add-product POST and the edit-product PUT.
     */
    override fun notifySuccess(requestType: RequestType?, response: JSONObject?, url: String, netWorkResponse: Int?) {


        if (url.contains(Urls.addProductQutationUrl)) {
            try {
                pbProduct!!.hide()
                cvAddProduct!!.hide()
                cvProductAdded!!.show()
                // The product just posted is taken to be the last list entry, because
                // addProductVolleyReq also builds its body from the last entry; the list must not
                // gain another item before this reply arrives.
                val positionProduct = productTradeArr!!.size - 1
                mContext!!.showSuccessMessage(response!!.getString("detail"))
                val data = response.getJSONObject("data")
                val id = data.getInt("id")
                val createdAt = data.getString("created_at")
                val modifiedAt = data.getString("modified_at")
                val company = data.getInt("company")
                // Copies the server-assigned id and timestamps into the local model, which
                // onUpdate later needs to build the PUT URL and body.
                productTradeArr!![positionProduct].productId = id
                productTradeArr!![positionProduct].created_at = createdAt
                productTradeArr!![positionProduct].modified_at = modifiedAt
                productTradeArr!![positionProduct].company = company
                // addedProductsIdArray is kept index-aligned with productTradeArr: an id is added
                // only when a post succeeds, and onItemDelete removes the same position from both
                // lists.
                addedProductsIdArray!!.add(id)
                // Recomputes the total only after the id is stored, so the summary reflects each
                // confirmed product.
                calculateTotal()
                Log.d("responseObj", response.toString())
            } catch (exception: Exception) {
            }
        }
        if (url.contains(Urls.editProductQutationUrl)) {
            mContext!!.showSuccessMessage(response!!.getString("detail"))
            addProductsAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Sums unit price times quantity over all products and shows the result with the first
     * product's display currency. For example, 10.0 × 3 plus 2.5 × 4 gives 40.0. It reads element
     * 0, so callers run it only while the list is non-empty.
     */
    private fun calculateTotal() {
        var total = 0.0
        for (i in productTradeArr!!.indices) {
            val price = productTradeArr!![i].totalPrice
            total += price!! * productTradeArr!![i].quantity!!
        }
        tvTotalValue!!.text = total.toString() + " " + productTradeArr!![0].displayCurrency
    }

    /**
     * Handles plain-string replies. Only the reference check uses this path; its body is parsed as
     * JSON and the boolean "result" is kept for the save button.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.isReferenceAvailableUrl)) {
            Log.d("isRefAvailable", response.toString())
            val result = JSONObject(response).getBoolean("result")
            this.result = result
            if (!result) {
                // Marks the reference field at once so the user sees the clash while typing, not
                // only when they press save.
                et_refNo!!.error = getString(R.string.refno_exsist)
            }
        }
    }

    override fun notifySuccess(requestType: RequestType?, response: JSONArray?, url: String, statusCode: Int?) {
        super.notifySuccess(requestType, response, url, statusCode)
    }

    /**
     * On a failed add, the progress bar is hidden and the add card shown again, and the last list
     * entry is dropped so the list holds only products the server accepted.
     */
    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.addProductQutationUrl)) {
            pbProduct!!.hide()
            cvAddProduct!!.show()
            if (productTradeArr.isNotEmpty()) {
                productTradeArr.removeAt(productTradeArr.size - 1)
                addProductsAdapter.notifyDataSetChanged()
            }
            showErrorBody(error)
            mContext!!.showErrorMessage(error.toString())
        }
        if (url.contains(Urls.indusAllCatUrl)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.editProductQutationUrl)) {
            showErrorBody(error)
        }
    }

    override fun notifyPdfSuccess(responseData: ByteArray?, url: String) {
        super.notifyPdfSuccess(responseData, url)
    }

    /**
     * Called after the dialog has taken a new product. The adapter is rebuilt before posting so
     * the new row is visible while the request is in flight.
     */
    override fun onItemClick() {
        setAdapterAddProductTrade()
        addProductVolleyReq(productTradeArr!!)
    }

    /**
     * Sends a full PUT of the edited product to the URL ending in its server id and "/". The
     * created_at, modified_at and company values come from the add reply, so the product must have
     * been saved first.
     */
    override fun onUpdate(position: Int) {

        val model = productTradeArr!![position]
        val jsonData = JSONObject()
        jsonData.put("id", model.productId)
        jsonData.put("name", model.productName)
        jsonData.put("currency", model.currency)
        jsonData.put("hs_code", model.hsCode)
        jsonData.put("measurement_unit", model.uom)
        jsonData.put("description", model.productDes)
        jsonData.put("quantity", model.quantity!!)
        jsonData.put("unit_price", model.totalPrice)
        jsonData.put("marks", model.marks!!)
        jsonData.put("created_at", model.created_at!!)
        jsonData.put("modified_at", model.modified_at!!)
        jsonData.put("company", model.company!!)
        Log.d("updatedObj", jsonData.toString())
        val url = Urls.editProductQutationUrl + model.productId + "/"
        volleyService.putDataVolley(RequestType.JsonObjectRequest, url, jsonData, token)
    }

    /**
     * Opens the same dialog in edit mode on the shared list and position; the result comes back
     * through this fragment as the listener.
     */
    override fun onItemEdit(position: Int) {
        val product = AddProductFormDialog()
        product.editDialog(mContext!!, selectedCategory, productTradeArr!!, position)
        product.addProductListener = this

    }

    /**
     * Deletes at the same index from both parallel lists. notifyItemRangeChanged refreshes the
     * positions of later rows so their callbacks report correct indices.
     */
    override fun onItemDelete(position: Int, type: String) {
        productTradeArr!!.removeAt(position)
        addedProductsIdArray!!.removeAt(position)
        addProductsAdapter!!.notifyItemRemoved(position)
        addProductsAdapter!!.notifyItemRangeChanged(position, productTradeArr!!.size)
        // An empty list swaps back to the add-product card instead of recomputing, because
        // calculateTotal would index a missing first element.
        if (productTradeArr!!.size == 0) {
            cvAddProduct!!.show()
            cvProductAdded!!.hide()
        } else {
            calculateTotal()
        }
    }

    /**
     * Builds a new adapter over the shared product list on each call and registers this fragment
     * for edit, update and delete callbacks.
     */
    fun setAdapterAddProductTrade() {
        addProductsAdapter = AddProductTradeQuatitionAdapter(productTradeArr!!, "Products")
        recyclerViewAP!!.layoutManager = LinearLayoutManager(mContext!!)
        recyclerViewAP!!.adapter = addProductsAdapter
        addProductsAdapter!!.editInfoListener = this
        addProductsAdapter!!.notifyDataSetChanged()
    }

    lateinit var flag: String
    lateinit var selectedCategory: String
    lateinit var volleyService: VolleyService
    var incotermsList: List<Incoterm>? = null
    /**
     * isBackClick is set by the save and back handlers, and isTextFilled by the fragment's own
     * TextWatcher; the back handler reads isTextFilled to decide whether to confirm before
     * leaving.
     */
    private var isBackClick: Boolean? = false
    private var isTextFilled: Boolean? = false
    private var tvTotalValue: TextView? = null
    /**
     * Starts as "Buy" and is switched by buyClicked/sellClicked; its text is passed to the
     * activity as the trade side.
     */
    private var tradeType: String? = "Buy"
    private var qutStrtDate = 103
    private var qutEndDate = 102
    private var incotermsArrayList = ArrayList<String>()
    lateinit var token: String

    /**
     * Set in onAttach, so every step of onCreateView that uses the context depends on the fragment
     * already being attached.
     */
    private var mContext: Context? = null

    private val AUTOCOMPLETE_REQUEST_CODE = 101
    lateinit var addedProductsIdArray: ArrayList<Int>
    /**
     * Records which port field opened the location picker, so onActivityResult knows whether the
     * result belongs to loading or destination.
     */
    private var isPointOfLoading: Boolean? = false

    private val QUOTATIONDATA = "quotationDataModel"
    lateinit var li_buy: LinearLayout
    lateinit var li_sell: LinearLayout
    lateinit var tv_qut_strt: TextView
    lateinit var tv_qut_end: TextView
    lateinit var li_pbDate: LinearLayout
    lateinit var li_validDate: LinearLayout
    lateinit var tv_buy: TextView
    lateinit var tv_sell: TextView
    lateinit var et_refNo: EditText
    lateinit var et_POL: EditText
    lateinit var et_POD: EditText
    lateinit var et_remarks: EditText
    private var et_payInfo: EditText? = null
    lateinit var attachmentsArr: ArrayList<AddProductTradeModel>
    lateinit var btn_openForm: Button
    lateinit var recyclerViewAP: RecyclerView
    private var tvHeaderTxt: TextView? = null
    private var btnBack: ImageButton? = null
    private var ti_payInfo: LinearLayout? = null
    lateinit var productTradeArr: ArrayList<AddProductTradeModel>
    private var cvAddProduct: CardView? = null
    /**
     * Lets only the first product post show the progress bar and hide the add card;
     * addProductVolleyReq clears it after that first use.
     */
    var loadingFlag = true

    private var cvProductAdded: CardView? = null
    lateinit var ti_POL: TextInputLayout
    lateinit var addProductsAdapter: AddProductTradeQuatitionAdapter
    private var li_noInternet: LinearLayout? = null
    private var btn_retry: Button? = null

    /**
     * The order of these calls matters. getBundleData supplies flag, category and incoterms;
     * createObjects needs mContext for the service and token; bindViews must run before the
     * adapter, visibility, dates, clicks and bar steps touch views; setBar uses tvSave, which
     * bindViews assigns.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_trade_quotation, container, false)
        // Makes sure the activity's shared quotation model exists before any step reads or fills
        // it.
        if (CreateNewQuotationsActivity.quotationModel == null) {
            CreateNewQuotationsActivity.quotationModel = QuotationsModel()
        }
        getBundleData()

        createObjects()

        bindViews(view)

        openAttachmentFragment()

        setIncotermsAdapter()
        setItemsVisibility()
        setDefualtDates()
        clicks()
        changeListener()
        setBar()
        return view
    }

    /**
     * Adds per-field watchers on top of the fragment-wide one. POL and POD clear their validation
     * error as soon as they hold text, and every non-empty edit of the reference fires a fresh
     * availability request.
     */
    fun changeListener() {
        if (et_POL != null) {
            et_POL!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.length != 0) {
                        et_POL!!.error = null
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
        }
        if (et_POD != null) {
            et_POD!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.length != 0) {
                        et_POD!!.error = null
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
        }
        if (et_refNo != null) {
            et_refNo!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.length != 0) {
                        // Each keystroke issues a separate GET, and whichever reply arrives last
                        // sets result.
                        isRefrenceAvailable(et_refNo!!.text.toString())
                    }
                }


                override fun afterTextChanged(s: Editable) {}
            })
        }

    }

    /**
     * Puts the raw reference text into the path between the base URL and a trailing "/", and sends
     * it as a string request so the reply reaches the String overload of notifySuccess.
     */
    private fun isRefrenceAvailable(refNO: String) {
        volleyService.getDataVolley(
            RequestType.StringRequest,
            Urls.isReferenceAvailableUrl + refNO + "/",
            token
        )
        Log.d("isRefAvailable", Urls.isReferenceAvailableUrl + refNO + "/")
    }

    /**
     * Shows today as the publish date and today plus three days as the default valid date. For
     * example, a start on day 10 gives an end on day 13, with month rollover handled by Calendar.
     */
    private fun setDefualtDates() {
        if (tv_qut_strt != null) {
            tv_qut_strt!!.text = StaticFunctions.getCurrentDate()
        }
        val dt = Calendar.getInstance()
        dt.add(Calendar.DAY_OF_MONTH, 3);
        val tomorowdate = dt.time
        if (tv_qut_end != null) {
            tv_qut_end!!.text = StaticFunctions.getFormattedDate(tomorowdate)
        }
        Log.d("tomorowwDAte", tomorowdate.toString())
    }

    /**
     * Puts values saved in the shared quotation model back into the views, skipping any that are
     * null or empty. For the spinner, -1 means no saved position.
     */
    private fun setSavedData() {
        with(CreateNewQuotationsActivity.quotationModel) {
            if (this!!.referenceNo != null)
                if (this!!.referenceNo!!.length != 0) {
                    et_refNo!!.setText(CreateNewQuotationsActivity.quotationModel!!.referenceNo.toString())
                }
            if (productTradeArr!!.size != 0) {
                setAdapterAddProductTrade()
            }
            if (this!!.point_of_loading != null)
                if (this!!.point_of_loading!!.length != 0) {
                    et_POL!!.setText(this.point_of_loading.toString())
                }
            if (this.point_of_destination != null)
                if (this.point_of_destination!!.length != 0) {
                    et_POD!!.setText(this.point_of_destination)
                }
            if (this.spinner_intercomm_pos != -1) {
                spinner_intercoms!!.setSelection(this.spinner_intercomm_pos)
            }
            if (this.publish_date != null)
                if (this.publish_date!!.length != 0) {
                    tv_qut_strt!!.text = this.publish_date
                }
            if (this.valid_date != null)
                if (this.valid_date!!.length != 0) {
                    tv_qut_end!!.text = this.valid_date
                }
            if (this.remarks != null)
                if (this.remarks!!.length != 0) {
                    et_remarks!!.setText(this.remarks.toString())
                }
            // Reapplies the current side, so the highlight and tick icons match tradeType after
            // the views are filled.
            if (tradeType != null) {
                if (tradeType == "Buy")
                    buyClicked()
                else sellClicked()
            }
        }


    }

    /**
     * Renames the shared header and save views for this step and shows the save label as
     * "publish".
     */
    private fun setBar() {
        tvHeaderTxt!!.text = mContext!!.getText(R.string.add_details)
        tvSave!!.text = mContext!!.getText(R.string.publish)
        tvSave!!.show()
    }

    /**
     * For the "contract" flow, payment info is shown and the valid-date picker and its title are
     * hidden; any other flag keeps the default layout.
     */
    private fun setItemsVisibility() {
        if (flag == "contract") {
            ti_payInfo!!.show()
            li_validDate!!.hide()
            tvValidDateTitle.hide()
        }
    }

    /**
     * Fills the spinner from incotermsList in the same order as the list, so the spinner position
     * can later index incotermsList directly in passDataToActivity.
     */
    private fun setIncotermsAdapter() {
        for (i in incotermsList!!.indices) {
            val incoTerms = incotermsList!![i].display_incoterm_type
            incotermsArrayList.add(incoTerms!!)

        }
        val adapter = object : ArrayAdapter<String>(
            mContext!!,
            android.R.layout.simple_spinner_item, incotermsArrayList
        ) {}
        spinner_intercoms!!.adapter = adapter
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()
    }

    private fun createObjects() {
        addedProductsIdArray = ArrayList()
        productTradeArr = ArrayList()
        volleyService = VolleyService(this, mContext!!)
        token = mContext!!.getStringFromLoginPref(mContext!!, "token")
    }

    /**
     * "category" is optional in the arguments, but "flag" is read with a non-null assertion, so it
     * must be present. The incoterm list comes from the dropdown data that MainActivity holds
     * statically.
     */
    private fun getBundleData() {
        val arg = arguments
        if (arg!!.containsKey("category")) {
            selectedCategory = arg.getString("category")!!
        }
        flag = arg.getString("flag")!!
        val mdAllDropDowns = MainActivity.mdAllDropDowns
        incotermsList = mdAllDropDowns!!.incoterms
    }

    /**
     * Wires all tap handlers once the views are bound.
     */
    private fun clicks() {
        tvSave!!.setOnClickListener {
            // Publishing needs two things: the last reference check returned true, and
            // checkValidations reported no problem. Its true return means a field is invalid, so
            // data is passed on only when it returns false.
            if (result!!) {
                isBackClick = false
                StaticFunctions.hideKeyboard(tvSave!!, mContext)
                val isValid = checkValidations()
                if (!isValid) {
                    passDataToActivity()
                }
            } else {
                et_refNo!!.error = getString(R.string.refno_exsist)
            }
        }
        btnBack?.setOnClickListener {
            isBackClick = true
            StaticFunctions.hideKeyboard(btnBack!!, mContext)
            // If the fragment watcher has seen any text change, a confirmation dialog is shown
            // instead of leaving at once.
            if (isTextFilled!!) {
                StaticFunctions.confirmationDialogFragments(context)
            } else {
                (mContext as CreateNewQuotationsActivity?)!!.navigateBack()
            }
        }
        tv_buy.setOnClickListener {
            buyClicked()

        }
        tv_sell.setOnClickListener {
            sellClicked()

        }
        li_buy.setOnClickListener {
            StaticFunctions.hideKeyboard(li_buy, mContext)
            buyClicked()
        }
        li_sell.setOnClickListener {
            StaticFunctions.hideKeyboard(li_sell, mContext)
            sellClicked()
        }

        // The earliest selectable valid date is tomorrow, computed once when the handlers are
        // wired rather than on each tap.
        val tomorowDate = Calendar.getInstance()
        tomorowDate.add(Calendar.DAY_OF_YEAR, 1)
        val tomorowdate = tomorowDate.time
        li_validDate.setOnClickListener {
            StaticFunctions.showCalendar(context, tv_qut_end, tomorowdate)
        }
        btn_openForm.setOnClickListener {
            StaticFunctions.hideKeyboard(btn_openForm, mContext)
            openAddProductForm(selectedCategory!!)
        }
        cvAddProduct!!.setOnClickListener {
            StaticFunctions.hideKeyboard(cvAddProduct!!, mContext)
            openAddProductForm(selectedCategory!!)
        }
        // Both port fields open the picker on tap and first record which field asked, because
        // onActivityResult cannot tell the two apart.
        et_POL!!.setOnClickListener {
            isPointOfLoading = true
            openMape()
        }
        et_POD!!.setOnClickListener {
            isPointOfLoading = false
            openMape()
        }
    }

    /**
     * Picks a location screen in three cases. A Chinese-region user gets the Baidu suggestion
     * screen. Otherwise an English language preference gets CurrentLocationActivity, and any other
     * language falls back to Baidu. The static isBaiduMap flag records which one was opened, so
     * the result can be parsed as the matching parcel type.
     */
    private fun openMape() {
        if (MainActivity.isChineseCountry!!) {
            val intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
            MainActivity.isBaiduMap = true
            startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
        } else if (mContext!!.getStringFromLoginPref(
                mContext!!,
                Constants.language
            ) == Constants.english
        ) {
            val iAutoComplete = Intent(requireContext(), CurrentLocationActivity::class.java)
            MainActivity.isBaiduMap = false
            startActivityForResult(iAutoComplete, Constants.REQUEST_CODE_LOCATION)
        } else {
            val intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
            startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
            MainActivity.isBaiduMap = true
        }
    }

    /**
     * Checks the reference, POL, POD and product list in that order and stops at the first
     * failure. It returns true when something is missing, setting an error on that field or
     * showing an info message for an empty product list.
     */
    private fun checkValidations(): Boolean {
        if (StaticFunctions.isEditTextNull(et_refNo)) {
            et_refNo.error = getString(R.string.referenceEmpty)
            return true
        }
        if (StaticFunctions.isEditTextNull(et_POL)) {
            if (et_POL != null) {
                et_POL!!.error = getString(R.string.polEmpty)
            }
            return true
        }

        if (StaticFunctions.isEditTextNull(et_POD!!)) {
            if (et_POD != null) {
                et_POD!!.error = getString(R.string.podEmpty)
            }
            return true
        }
        if (productTradeArr!!.isEmpty()) {
            requireContext().showInfo(getString(R.string.please_add_product_to_submit_quotation))
            return true
        }
        return false
    }

    /**
     * Copies the current view values into the activity's shared quotation model, including the
     * spinner position that setSavedData later uses to restore the selection.
     */
    private fun setDataToModel() {
        with(CreateNewQuotationsActivity.quotationModel) {
            this!!.point_of_loading = et_POL!!.text.toString()
            this.point_of_destination = et_POD!!.text.toString()
            this.spinner_intercom_data = spinner_intercoms!!.selectedItem.toString()
            this.spinner_intercomm_pos = spinner_intercoms!!.selectedItemPosition
            this.referenceNo = et_refNo!!.text.toString()
            this.publish_date = tv_qut_strt!!.text.toString()
            this.valid_date = tv_qut_end!!.text.toString()
            this.remarks = et_remarks!!.text.toString()
            this.trade_type = tradeType.toString()
        }
    }

    /**
     * Hands the activity its data in separate groups: ports and incoterm, reference with side and
     * valid date, remarks with payment info, and the confirmed product ids. It then triggers
     * publishing.
     */
    private fun passDataToActivity() {
        val trade_refrn_validDate_callback =
            this.activity as CreateNewQuotationsActivity
        trade_refrn_validDate_callback.returnTradeContent(
            et_POL!!.text.toString(),
            pol_latlng!!,
            et_POD!!.text.toString(),
            pod_latlng!!,
            incotermsList!![spinner_intercoms!!.selectedItemPosition].incoterm_type!!
        )
        trade_refrn_validDate_callback.returnRefDateContent(
            et_refNo!!.text.toString(),
            tradeType!!,
            StaticFunctions.nullCheckString(tv_qut_end!!.text.toString())
        )
        trade_refrn_validDate_callback.returnRemarks(
            et_remarks!!.text.toString(),
            et_payInfo!!.text.toString(),
        )
        trade_refrn_validDate_callback.returnAddedProducts(addedProductsIdArray)
        // With attachments and a network, they are passed first and the mini progress bar is
        // shown. With attachments but no network, a retry panel appears and publishing waits for a
        // retry while online. Without attachments, publishing starts straight away with no network
        // check here.
        if (AttachmentsFragment.attachmentsArr.size != 0 && StaticFunctions.isNetworkAvailable(requireContext())) {
            (mContext as CreateNewQuotationsActivity).returnAttachments(AttachmentsFragment.attachmentsArr)
            trade_refrn_validDate_callback.publishQuotationRequest()
            val miniLoadingPB: ProgressBar = requireView().findViewById(R.id.miniLoadingProgress)
            miniLoadingPB.show()
        } else if (AttachmentsFragment.attachmentsArr.size != 0) {
            li_noInternet?.visibility = View.VISIBLE
            btn_retry?.setOnClickListener {
                if (StaticFunctions.isNetworkAvailable(requireContext())) {
                    li_noInternet?.visibility = View.GONE
                    (mContext as CreateNewQuotationsActivity).returnAttachments(AttachmentsFragment.attachmentsArr)
                    trade_refrn_validDate_callback.publishQuotationRequest()
                }
            }
        } else {
            trade_refrn_validDate_callback.publishQuotationRequest()
        }
    }

    /**
     * Opens the add dialog on the shared product list, so whatever the dialog adds is in
     * productTradeArr before it calls onItemClick.
     */
    private fun openAddProductForm(selectedCateg: String) {
        val product = AddProductFormDialog()
        product.showDialog(mContext!!, selectedCateg, productTradeArr)
        product.addProductListener = this
    }

    /**
     * Besides finding views, this registers the fragment itself as a TextWatcher on the payment
     * info, POL, remarks, reference and POD fields; that watcher feeds isTextFilled for the
     * back-button check. pbPublish and tvSave live in the companion, so each view creation
     * overwrites them.
     */
    private fun bindViews(view: View) {
        with(view) {
            tvValidDateTitle = findViewById(R.id.tvValidDateTitle)
            spinner_intercoms = findViewById(R.id.spinner_intercoms)
            pbPublish = findViewById(R.id.pbPublish)
            ivSellTick = findViewById(R.id.ivSellTick)
            ivBuyTick = findViewById(R.id.ivBuyTick)
            pbProduct = findViewById(R.id.pbProduct)
            ti_payInfo = findViewById(R.id.ti_payInfo)
            et_payInfo = findViewById<EditText>(R.id.et_payInfo).apply {
                this.addTextChangedListener(this@TradeFragment)
            }
            et_remarks = findViewById(R.id.et_remarks)
            et_POL = findViewById<EditText>(R.id.et_POL).apply {
                this.addTextChangedListener(this@TradeFragment)
            }
            et_remarks!!.addTextChangedListener(this@TradeFragment)
            et_POD = findViewById(R.id.et_POD)
            et_refNo = findViewById<EditText>(R.id.et_refNo).apply {
                this.addTextChangedListener(this@TradeFragment)
            }
            et_POD!!.addTextChangedListener(this@TradeFragment)
            li_buy = findViewById(R.id.li_buy)
            li_sell = findViewById(R.id.li_sell)
            tv_buy = findViewById(R.id.tv_buy)
            tv_sell = findViewById(R.id.tv_sell)
            li_pbDate = findViewById(R.id.li_pbDate)
            li_validDate = findViewById(R.id.li_validDate)
            tv_qut_end = findViewById(R.id.tv_qut_end)
            tv_qut_strt = findViewById(R.id.tv_qut_strt)
            btn_openForm = findViewById(R.id.btn_openForm)
            recyclerViewAP = findViewById(R.id.rv_add_product)
            btnBack = findViewById(R.id.btnBack)
            tvHeaderTxt = findViewById(R.id.tvHeaderTxt)
            tvSave = findViewById(R.id.tvSave)
            tvTotalValue = findViewById(R.id.tvTotalValue)
            cvAddProduct = findViewById(R.id.cvAddProduct)
            cvProductAdded = findViewById(R.id.cvProductAdded)
            btn_retry = findViewById(R.id.btn_retry)
            li_noInternet = findViewById(R.id.li_noInternet)
        }

    }

    /**
     * Adds the attachments child fragment only when the container is empty, so creating the view
     * again does not stack a second copy.
     */
    private fun openAttachmentFragment() {
        if (childFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        val frg = AttachmentsFragment()
        childFragmentManager.beginTransaction().add(R.id.fragment_container, frg)
            .commit()
    }

    /**
     * Sets the side to "Buy" and swaps backgrounds, ticks and text colours so that only the buy
     * option looks selected; sellClicked mirrors this for "Sell".
     */
    private fun buyClicked() {
        tradeType = "Buy"
        li_buy!!.setBackgroundResource(R.drawable.bg_buy_filled)
        li_sell!!.setBackgroundResource(R.drawable.bg_sell_unfilled)
        ivBuyTick?.show()
        ivSellTick?.invisible()
        tv_sell!!.setTextColor(resources.getColor(R.color.gray))
        tv_buy!!.setTextColor(resources.getColor(R.color.white))
    }

    private fun sellClicked() {
        ivBuyTick?.invisible()
        ivSellTick?.show()
        tradeType = "Sell"
        li_buy!!.setBackgroundResource(R.drawable.bg_sell_unfilled)
        tv_buy!!.setTextColor(resources.getColor(R.color.gray))
        tv_sell!!.setTextColor(resources.getColor(R.color.white))
        li_sell!!.setBackgroundResource(R.drawable.bg_buy_filled)
    }

    // Sends the most recently added product to the server
    private fun addProductVolleyReq(productTradeArr: ArrayList<AddProductTradeModel>) {
        // Only the first post shows the progress bar and hides the add card; later posts leave the
        // visible list in place while they run.
        if (loadingFlag) {
            pbProduct?.show()
            cvAddProduct?.hide()
            loadingFlag = false
        }
        // Reads the last entry, which assumes onItemClick runs straight after the dialog has
        // appended the new product.
        val lastIndex = productTradeArr.size - 1
        val jsonData = JSONObject()
        jsonData.put("name", productTradeArr[lastIndex].productName)
        jsonData.put("hs_code", productTradeArr[lastIndex].hsCode)
        jsonData.put("currency", productTradeArr[lastIndex].currency)
        jsonData.put("measurement_unit", productTradeArr[lastIndex].uom)
        jsonData.put("description", productTradeArr[lastIndex].productDes)
        jsonData.put("quantity", productTradeArr[lastIndex].quantity!!)
        jsonData.put("unit_price", productTradeArr[lastIndex].totalPrice!!)
        jsonData.put("marks", productTradeArr[lastIndex].marks!!)
        Log.d("productObj", jsonData.toString())
        volleyService.postDataVolley(RequestType.JsonObjectRequest, Urls.addProductQutationUrl, jsonData, token)
    }


    /**
     * Handles only location results that carry data. The parcel type is chosen by the static
     * isBaiduMap flag set when the picker opened. isPointOfLoading picks the field, and the
     * place's coordinates are stored as text such as "31.2,121.5".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_CODE_LOCATION && data != null) {
            if (MainActivity.isBaiduMap!!) {
                val place = data.getParcelableExtra<MDBaiduMape>(Constants.LOCATION)
                val address = place!!.city
                val placeDis = place.dis
                val latLong = place.latLong

                if (isPointOfLoading!!) {
                    // Resets the flag after filling POL, so a later result defaults to the
                    // destination field unless the loading field is tapped again.
                    isPointOfLoading = false
                    et_POL!!.setText(placeDis)
                    pol_latlng =
                        latLong!!.latitude.toString() + "," + latLong!!.longitude.toString()
                } else {
                    pod_latlng =
                        latLong!!.latitude.toString() + "," + latLong!!.longitude.toString()
                    et_POD!!.setText(placeDis)
                }
            } else {
                val place = data.getParcelableExtra<Place>(Constants.LOCATION)
                val address = place!!.name
                val placeDis = place.address
                val latLong = place.latLng
                if (isPointOfLoading!!) {
                    isPointOfLoading = false
                    et_POL!!.setText(placeDis)
                    pol_latlng =
                        latLong!!.latitude.toString() + "," + latLong!!.longitude.toString()
                } else {
                    pod_latlng =
                        latLong!!.latitude.toString() + "," + latLong!!.longitude.toString()
                    et_POD!!.setText(placeDis)
                }
            }
        }
        Log.d("requestCode", requestCode.toString() + resultCode.toString())
    }

    /**
     * These views are static, so they can be reached by class name without an instance; bindViews
     * assigns them each time the layout is inflated.
     */
    companion object {
        var pbPublish: ProgressBar? = null
        var tvSave: TextView? = null
    }

    /**
     * The fragment-wide watcher updates isTextFilled after every change in any field it is
     * attached to.
     */
    override fun afterTextChanged(s: Editable?) {
        isTextFilled = s.toString() != null
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Rebuilds a "day/month/year"-style string with dashes by joining its first three
     * slash-separated parts, so "a/b/c" becomes "a-b-c"; nothing changes when the view is null.
     */
    private fun setDateFor(tvStrt: TextView?, data: Intent) {
        val getDate = data.getStringExtra("date")
        if (tvStrt != null) {
            val splitDate = getDate!!.split("/")
            tvStrt.text = splitDate[0] + "-" + splitDate[1] + "-" + splitDate[2]
        }
    }

    /**
     * Keeps the attaching context for createObjects, the dialogs and the toasts, all of which run
     * after this point.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

}
