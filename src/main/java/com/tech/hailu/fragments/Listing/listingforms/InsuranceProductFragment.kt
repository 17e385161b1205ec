/*
 * Collects insurance offers (a description, a rate and an optional currency) for a product
 * listing, together with image attachments, and posts them through the hosting
 * AddProductServicesActivity. onCreateView calls init, which sets up the form and then either
 * loads an existing listing for update or prepares an empty form. Offers are kept in chargesArray,
 * which AapterInsuranceProduct shows, and images are kept in attachmentsArr, which AddImageAdapter
 * shows. bindData uploads each new image as its own request and gathers the returned ids in
 * uploadedImagesIdArray; once the count is reached, postInsurance builds the JSON.
 * selectedSpinnerType ("%" or the value entry) decides whether a currency is shown, validated and
 * sent.
 */
package com.tech.hailu.fragments.Listing.listingforms

import android.Manifest
import android.app.Activity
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.adapters.AapterInsuranceProduct
import com.tech.hailu.adapters.AddImageAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.fragments.Listing.MyListingFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.AttachmentsModel
import com.tech.hailu.models.MDMarket.MDFiles
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.models.alldropdowns.Category
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showInfo
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class InsuranceProductFragment : BaseFragment(),
    Communicator.IVolleResult,
    Communicator.IClicks,
    Communicator.IInvite,
    Communicator.IRunTimePermissions,
    VolleyPlusCommunicator,
    CurrecnyPickerDialog.UnitsReturn {
    /**
     * Currency code set by the currency() picker callback and copied into the code of offers. It
     * stays empty until a currency has been picked.
     */
    var engCodeCurreny = ""


    /**
     * Called from the offer list adapter to pick a currency for one row's field. The chosen code
     * comes back through currency() because this fragment is set as the listener.
     */
    override fun onItemClick(position: Int, editText: EditText) {
        val currenyPickerDialog = CurrecnyPickerDialog(mContext!!, "currency", editText)
        currenyPickerDialog.showDialog()
        currenyPickerDialog.listener = this
    }

    var miniLoadingProgress: ProgressBar? = null

    var li_add_item: LinearLayout? = null

    lateinit var token: String

    var itemId: Int? = null
    var industryId: Int? = null
    var description: String? = null

    var spinnerSubIndustry: Spinner? = null
    var subIndustryNameArray: ArrayList<String>? = null
    var PremiumByArray: ArrayList<String>? = null
    var subIndustryIdArray: ArrayList<Int>? = null
    var uploadedImagesIdArray: ArrayList<Int>? = null
    /**
     * This same list instance is handed to AapterInsuranceProduct, so clearing or adding entries
     * here changes what the list shows. Unlike the other lists, it is created at declaration
     * rather than in createObjects.
     */
    var chargesArray: ArrayList<AddProductTradeModel>? = ArrayList()
    /**
     * The offer that bindData last built from the form. It is removed before a new one is added,
     * so calling bindData again does not stack copies of the same form entry.
     */
    private var pendingOffer: AddProductTradeModel? = null

    var rv_insurance_product: RecyclerView? = null
    var rvPictures: RecyclerView? = null
    var liAddAttachments: LinearLayout? = null
    var tvImages: TextView? = null

    var attachmentsArr: ArrayList<AttachmentsModel>? = null
    var addAttachmentsAdapter: AddImageAdapter? = null
    /**
     * Count of picked images that have not been uploaded yet. fetchAttachedFiles raises it and
     * itemDelete lowers it. In new-listing mode, notifyMediaSuccess compares the received ids
     * against it to decide when all uploads are done.
     */
    var newFiles: Int = 0
    var model: MDMyMarket? = null
    var files: List<MDFiles>? = null

    lateinit var volleyService: VolleyService
    var volleyPlusService: VolleyPlusService? = null
    var mContext: Context? = null

    var adapterInsuranceProduct: AapterInsuranceProduct? = null

    lateinit var mView: View

    /**
     * Mirrors the premium-by spinner and is set only in setAdapter. "%" switches off the currency
     * field, the currency validation and the currency in the payload.
     */
    var selectedSpinnerType: String = ""
    /**
     * Holds the insurance "type" string read from the detail response in notifySuccess.
     */
    var selectedType: String? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_insurance_product, container, false)
        init(mView)
        return mView
    }

    /**
     * Loads the clicked listing when updating, otherwise prepares the form for a new entry
     */
    private fun getBundleData() {
        // Sent as industry_type in postInsurance, in both create and update mode.
        industryId = Constants.INSURANCE

        /**for update*/
        if (AddProductServicesActivity.forUpdate!!) {
            li_add_item?.visibility = View.GONE
            model = MyListingFragment.modelOfClicked
            files = model!!.product!!.files

            if (files!!.size > 0) {
                for (i in files!!.indices) {
                    var pathModel = AttachmentsModel()
                    pathModel.photoPath = files!![i].filePath!!
                    pathModel.productId = files!![i].id!!
                    pathModel.alreadyUploaded = true
                    attachmentsArr!!.add(pathModel)
                }
                setAdapterFiles()
            }
            // The sub-industry choice is locked while updating. Offers are filled in later, when
            // the detail request's response reaches notifySuccess.
            spinnerSubIndustry?.isEnabled = false
            itemId = model!!.product!!.id
            itemDetailVolleyRequest()
        } else {
            li_add_item?.visibility = View.VISIBLE
            // New entry: binds the offer list for the current premium-by choice, which also clears
            // the three input fields.
            setAdapter(mView.findViewById<Spinner>(R.id.spPremiumBy).selectedItem.toString())
        }

    }

    /**
     * GET request with itemId and a trailing slash appended, e.g. itemId 42 gives
     * itemDetailProductServicesUrl + "42/". notifySuccess recognises the reply with url.contains.
     */
    private fun itemDetailVolleyRequest() {
        volleyService.getDataVolley(
            RequestType.StringRequest,
            Urls.itemDetailProductServicesUrl + itemId + "/",
            token
        )
    }

    private fun init(view: View) {
        // The order matters. Views are bound first, createObjects must run before getBundleData
        // fills attachmentsArr, and setPremiumBySpinner must run before getBundleData reads the
        // spinner's selectedItem. Any exception is printed, and the remaining steps are skipped.
        try {
            bindViews(view)
            createObjects()
            clicks()
            setPremiumBySpinner()
            changeListener()
            getBundleData()

            // Uses the categories of the first sub type of the industry type at index 2 in the
            // dropdown data cached in MainActivity.
            val insuranceTypes = MainActivity.mdAllDropDowns!!.industry_types!![2].sub_types!!
            setSubIndusSpinner(insuranceTypes[0].category)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun changeListener() {
        // Changing the premium type discards every offer in chargesArray and rebinds the list.
        // This keeps percentage offers and value offers from being mixed.
        mView.findViewById<Spinner>(R.id.spPremiumBy).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    chargesArray?.clear()
                    setAdapter(mView.findViewById<Spinner>(R.id.spPremiumBy).selectedItem.toString())
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {
                }

            }
        mView.findViewById<EditText>(R.id.et_amount)?.addTextChangedListener(object :
            TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


                if (!mView.findViewById<EditText>(R.id.et_amount).text.isNullOrEmpty()) {
                    if (!mView.findViewById<EditText>(R.id.et_amount).text.toString().equals(".")) {

                        if (selectedSpinnerType.equals("%")) {
                            if (mView.findViewById<EditText>(R.id.et_amount).text.toString().toDouble() > 100) {
                                showInfo(mContext!!, getString(R.string.percentage_100_msg))
                                mView.findViewById<EditText>(R.id.et_amount).setText("100")
                            }
                        }
                    }
                }

            }
        })


        // In value mode, any non-empty currency text is written into every existing offer along
        // with engCodeCurreny. As a result, all offers carry the same currency.
        mView.findViewById<EditText>(R.id.et_currency)?.addTextChangedListener(object :
            TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!selectedSpinnerType.equals("%") && !s.isNullOrEmpty()) {

                    if (chargesArray!!.isNotEmpty()) {

                        for (i in 0..chargesArray!!.size - 1) {
                            chargesArray!![i].displayCurrency = mView.findViewById<EditText>(R.id.et_currency)?.text.toString()
                            chargesArray!![i].code = engCodeCurreny

                        }
                    }

                }

            }
        })
    }

    private fun clicks() {
        // checkValidations returns true when a field is missing, so true means the form is
        // incomplete.
        li_add_item!!.setOnClickListener {
            if (checkValidations()) {
                showInfo(requireContext(), getString(R.string.please_fill_all_fields))
            } else {
                addItem()
            }
        }
        mView.findViewById<EditText>(R.id.et_currency)!!.setOnClickListener {
            val currenyPickerDialog = CurrecnyPickerDialog(mContext!!, "currency", mView.findViewById<EditText>(R.id.et_currency))
            currenyPickerDialog.showDialog()
            currenyPickerDialog.listener = this
        }


        // Storage permission is requested first; permissionGranted then opens the gallery.
        liAddAttachments!!.setOnClickListener {
            checkPermissions()
        }
    }

    /**
     * Returns true (incomplete) when the description or amount is empty, or, in value mode only,
     * when the currency is empty. The "%" check comes after the amount check, so a percentage
     * entry still needs an amount.
     */
    private fun checkValidations(): Boolean {
        if (StaticFunctions.isEditTextNull(mView.findViewById<EditText>(R.id.et_insurance_for)!!)) {
            return true
        }else if (StaticFunctions.isEditTextNull(mView.findViewById<EditText>(R.id.et_amount)!!)) {
            return true
        }
        else if (selectedSpinnerType.equals("%")) {
            return false
        } else if (StaticFunctions.isEditTextNull(mView.findViewById<EditText>(R.id.et_currency)!!)) {
            return true
        }

        return false
    }

    /**
     * Casts mContext to AddProductServicesActivity, so this fragment only works inside that
     * activity. The request uses Constants.GALLERY, and the result arrives through
     * permissionGranted.
     */
    private fun checkPermissions() {
        (mContext as AddProductServicesActivity).getPermission(
            mContext as Activity,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            this,
            Constants.GALLERY
        )
    }

    /**
     * The picker may select only the remaining slots. For example, with a limit of 5 and 3 images
     * attached, setMaxCount gets 2. At or above the limit, an error is shown instead.
     */
    private fun openGallery() {
        if (attachmentsArr!!.size >= Constants.PRODUCT_IMG_LIMIT) {
            showErrorMessage(
                mContext!!,
                "Cannot add more than " + Constants.PRODUCT_IMG_LIMIT + " images"
            )
        } else {
            val photoPaths = ArrayList<String>()
            FilePickerBuilder.getInstance().setMaxCount(Constants.PRODUCT_IMG_LIMIT - attachmentsArr!!.size)
                .setSelectedFiles(photoPaths)
                .setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(this)
        }
    }

    /**
     * Offline, only a toast is shown. If the form is incomplete, the existing offers are submitted
     * without the form entry, or a message is shown when there are none. If the form is complete,
     * its entry is turned into an offer, appended, and then the images are uploaded or the offers
     * posted.
     */
    @Throws(JSONException::class)
    fun bindData() {
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            if (checkValidations()) {
                if (chargesArray!!.isEmpty()) {
                    showInfo(requireContext(), getString(R.string.please_fill_all_fields))
                } else {
                    if (attachmentsArr!!.size > 0) {
                        collectMedia()
                    } else {
                        postInsurance()
                    }
                }
            } else {

                val addProductTradeModel = AddProductTradeModel()
                addProductTradeModel.productDes = mView.findViewById<EditText>(R.id.et_insurance_for)?.text.toString()
                // Price rules match addItem: empty text or "." gives 0.0, "%" values are capped at
                // 100, and only value mode records the currency text and code.
                if (mView.findViewById<EditText>(R.id.et_amount).text.isNullOrEmpty()) {
                    addProductTradeModel.price = 0.0

                } else {
                    if (!mView.findViewById<EditText>(R.id.et_amount).text.toString().equals(".")) {
                        if (selectedSpinnerType.equals("%")) {
                            if (mView.findViewById<EditText>(R.id.et_amount).text.toString().toDouble() > 100) {
                                showInfo(mContext!!, getString(R.string.percentage_100_msg))
                                mView.findViewById<EditText>(R.id.et_amount).setText("100")
                                addProductTradeModel.price = mView.findViewById<EditText>(R.id.et_amount).text.toString().toDouble()
                            } else {
                                addProductTradeModel.price = mView.findViewById<EditText>(R.id.et_amount).text.toString().toDouble()
                            }

                        } else {
                            addProductTradeModel.price = mView.findViewById<EditText>(R.id.et_amount).text.toString().toDouble()
                            addProductTradeModel.displayCurrency = mView.findViewById<EditText>(R.id.et_currency).text.toString()
                            addProductTradeModel.code = engCodeCurreny
                        }
                    } else {
                        addProductTradeModel.price = 0.0
                    }
                }


                // Replaces the entry added by an earlier bindData call, such as a retry after a
                // failed upload, instead of adding a duplicate.
                pendingOffer?.let { chargesArray!!.remove(it) }
                pendingOffer = addProductTradeModel
                chargesArray!!.add(addProductTradeModel)
                // With attachments, posting waits for the upload callbacks. Without them, the
                // offers are posted directly with an empty id list.
                if (attachmentsArr!!.size > 0) {
                    collectMedia()
                } else {
                    postInsurance()
                }
            }
        } else {
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    @Throws(JSONException::class)
    private fun collectMedia() {
        // Checks the image limit once more before uploading. While the requests run, a progress
        // bar replaces the picture list.
        if (attachmentsArr!!.size > Constants.PRODUCT_IMG_LIMIT) {
            showErrorMessage(
                mContext!!,
                "Cannot add more than " + Constants.PRODUCT_IMG_LIMIT + " images"
            )
        } else {
            miniLoadingProgress!!.show()
            rvPictures!!.hide()
            uploadAttachmentsVolleyRequest()
        }
    }

    @Throws(JSONException::class)
    private fun uploadAttachmentsVolleyRequest() {
        uploadedImagesIdArray!!.clear()
        for (i in attachmentsArr!!.indices) {
            if (!attachmentsArr!![i].alreadyUploaded) {
                var itemPath = attachmentsArr!![i].photoPath
                Log.d("itemPath", itemPath)
                volleyPlusService!!.uploadMediaRequest(
                    Urls.uploadProductServicesMediaUrl,
                    itemPath,
                    token
                )
            } else {
                uploadedImagesIdArray!!.add(attachmentsArr!![i].productId)
                if (uploadedImagesIdArray!!.size == attachmentsArr!!.size) {
                    postInsurance()
                }
            }
        }
    }

    /**
     * Each success appends the returned id. Update mode posts when the ids match all attachments,
     * stored plus new. For example, 2 stored plus 1 uploaded gives 3 == 3. New mode posts when the
     * ids match newFiles. If "file_name" or "filePath" is missing, getString throws before the id
     * is added, and the exception is swallowed.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url == Urls.uploadProductServicesMediaUrl) {
            try {
                val jsonObjectData = responseObj.getJSONObject("data")
                val id = jsonObjectData.getInt("id")
                jsonObjectData.getString("file_name")
                jsonObjectData.getString("filePath")
                uploadedImagesIdArray!!.add(id)

                if (AddProductServicesActivity.forUpdate!!) {
                    if (uploadedImagesIdArray!!.size == attachmentsArr!!.size) {
                        postInsurance()
                    }
                } else {
                    if (uploadedImagesIdArray!!.size == newFiles) {
                        postInsurance()
                    }
                }

            } catch (e: Exception) {

            }
        }
    }

    /**
     * The id list is cleared and the picture list hidden behind the empty-state text. The
     * attachments stay in attachmentsArr, so a later bindData uploads them again.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        if (url == Urls.uploadProductServicesMediaUrl) {
            uploadedImagesIdArray!!.clear()
            addAttachmentsAdapter!!.notifyDataSetChanged()
            miniLoadingProgress!!.hide()
            rvPictures!!.hide()
            tvImages!!.show()
        }
    }

    @Throws(JSONException::class)
    private fun postInsurance() {
        val offceArray = ArrayList<JSONObject>()

        chargesArray!!.forEach {
            var addPrdductModel = it
            val objCurrency = JSONObject()
            objCurrency.put("code", addPrdductModel.code)
            val offerObj = JSONObject()

            if (addPrdductModel.idForEdit != null) {
                offerObj.put("id", ((addPrdductModel.idForEdit)!!.toInt()))
            }
            offerObj.put("rate", addPrdductModel.price)
            offerObj.put("description", addPrdductModel.productDes)

            if (selectedSpinnerType == "%") {
                offerObj.put("currency", null)
            } else {
                offerObj.put("currency", objCurrency)
            }

            offceArray.add(offerObj)

        }

        /**here data will be posted*/
        val dataObj = JSONObject()
        // The ids are sent as the list's string form, e.g. ids 7 and 9 become "[7, 9]".
        dataObj.put("files", uploadedImagesIdArray.toString())
        dataObj.put("industry_subtype", 20)
        dataObj.put("industry_type", industryId)
        // Cast to Category because setSubIndusSpinner fills this spinner with Category items.
        dataObj.put("type", (spinnerSubIndustry!!.selectedItem as Category).industry_type)
        dataObj.put("offers_list", offceArray)
        Log.d("dataObj", dataObj.toString())
        (mContext as AddProductServicesActivity).postProductVolleyRequest(dataObj)
    }


    /**
     * Builds one offer from the form, using the same price rules as bindData, and appends it to
     * the shared list. It then scrolls to the new last row. The input fields are not cleared here.
     */
    private fun addItem() {
        var addProductTradeModel = AddProductTradeModel()

        addProductTradeModel.productDes = mView.findViewById<EditText>(R.id.et_insurance_for)?.text.toString()


        if (mView.findViewById<EditText>(R.id.et_amount).text.isNullOrEmpty()) {
            addProductTradeModel.price = 0.0

        } else {
            if (!mView.findViewById<EditText>(R.id.et_amount).text.toString().equals(".")) {
                if (selectedSpinnerType.equals("%")) {
                    if (mView.findViewById<EditText>(R.id.et_amount).text.toString().toDouble() > 100) {
                        showInfo(mContext!!, getString(R.string.percentage_100_msg))
                        mView.findViewById<EditText>(R.id.et_amount).setText("100")
                        addProductTradeModel.price = mView.findViewById<EditText>(R.id.et_amount).text.toString().toDouble()
                    } else {
                        addProductTradeModel.price = mView.findViewById<EditText>(R.id.et_amount).text.toString().toDouble()
                    }
                } else {
                    addProductTradeModel.price = mView.findViewById<EditText>(R.id.et_amount).text.toString().toDouble()
                    addProductTradeModel.displayCurrency = mView.findViewById<EditText>(R.id.et_currency).text.toString()
                    addProductTradeModel.code = engCodeCurreny
                }
            } else {
                addProductTradeModel.price = 0.0
            }


        }

        chargesArray!!.add(addProductTradeModel)
        adapterInsuranceProduct!!.notifyDataSetChanged()
        rv_insurance_product!!.smoothScrollToPosition(chargesArray!!.size - 1)


    }

    /**
     * Shows the host's save icon and creates the working lists and request services. It also reads
     * the login token that both services send with each request.
     */
    private fun createObjects() {
        (context as AddProductServicesActivity).ivSave?.show()
        uploadedImagesIdArray = ArrayList()
        attachmentsArr = ArrayList()
        subIndustryNameArray = ArrayList()
        PremiumByArray = ArrayList()
        subIndustryIdArray = ArrayList()
        volleyService = VolleyService(this, requireActivity())
        volleyPlusService = VolleyPlusService(this, requireActivity())

        token = getStringFromLoginPref(
            requireActivity(),
            requireActivity(),
            "token"
        )

    }


    private fun bindViews(view: View?) {
        rv_insurance_product = view?.findViewById(R.id.rv_insurance_product)
        li_add_item = view?.findViewById(R.id.li_add_item)
        spinnerSubIndustry = view?.findViewById(R.id.spinnerSubIndustry)

        // rv_pictures and the views after it are read through view!!, so a null view throws here.
        rvPictures = view!!.findViewById(R.id.rv_pictures)
        liAddAttachments = view.findViewById(R.id.li_add_attachment)
        tvImages = view.findViewById(R.id.tv_images)
        miniLoadingProgress = view.findViewById(R.id.miniLoadingProgress)

    }


    /**
     * Records the premium type and clears the three inputs. It then binds a new adapter over the
     * same chargesArray, so existing offers stay listed. The currency field is shown only in value
     * mode. This runs on a spinner change, for a new form, and after detail data loads.
     */
    private fun setAdapter(selectedItem: String) {
        selectedSpinnerType = selectedItem
        mView.findViewById<EditText>(R.id.et_insurance_for).setText("")
        mView.findViewById<EditText>(R.id.et_amount).setText("")
        mView.findViewById<EditText>(R.id.et_currency).setText("")





        adapterInsuranceProduct =
            AapterInsuranceProduct(mContext!!, chargesArray!!, this, selectedItem)
        if (rv_insurance_product != null) {
            rv_insurance_product?.layoutManager = LinearLayoutManager(mContext)
        }

        if (rv_insurance_product != null) {
            rv_insurance_product?.adapter = adapterInsuranceProduct
        }
        if (selectedItem == "%") {
            if (mView.findViewById<TextInputLayout>(R.id.tiCurrency) != null) {
                mView.findViewById<TextInputLayout>(R.id.tiCurrency).hide()
            }
        } else {
            if (mView.findViewById<TextInputLayout>(R.id.tiCurrency) != null) {
                mView.findViewById<TextInputLayout>(R.id.tiCurrency).show()
            }
        }

    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Handles only the detail request. The offers list is cleared first, so even a failed
        // parse leaves it empty. Offers are loaded only when industry_type equals "insurance"
        // ignoring case. The getInt("id") and subtype reads throw, and end parsing, when their
        // keys are missing.
        if (url.contains(Urls.itemDetailProductServicesUrl)) {
            try {
                chargesArray!!.clear()
                val jsonObject = JSONObject(response)
                val result = jsonObject.getJSONObject("result")
                val product = result.getJSONObject("product")
                product.getInt("id")

                val industryType = product.getJSONObject("industry_type")
                val industry_type = industryType.getString("industry_type")

                // JSONObject.NULL equals null, so a missing subtype is skipped
                if (!product.get("industry_subtype").equals(null)) {
                    product.getJSONObject("industry_subtype").getString("industry_type")

                }
                if (industry_type.equals(
                        "insurance",
                        true
                    )
                ) {
                    val insurance = product.getJSONObject("insurance")
                    val offersArray = insurance.getJSONArray("insurance_offers")

                    for (i in 0 until offersArray.length()) {
                        var model = AddProductTradeModel()
                        val insuranceObject = offersArray.getJSONObject(i)
                        // The server id is kept as idForEdit, so postInsurance sends it back and
                        // the offer is updated rather than created again.
                        var idEdit = insuranceObject.getInt("id")

                        val price = insuranceObject.getDouble("rate")
                        val currency = insuranceObject.getString("currency")
                        val description = insuranceObject.getString("description")

                        model.idForEdit = (idEdit)
                        // Trims a trailing ".0" and parses the result again. For example, 12.0
                        // becomes "12" and then 12.0, while 12.5 stays 12.5, so the stored double
                        // is the same.
                        model.price =
                            (if (price.toString().endsWith(".0")) price.toString()
                                .removeSuffix(".0")
                            else price.toString()).toDouble()

                        // The currency string from the response is stored as the code that
                        // postInsurance sends.
                        model.code = currency
                        model.productDes = description

                        chargesArray!!.add(model)

                    }

                    selectedType = insurance.getString("type")


                }
                setAdapter(mView.findViewById<Spinner>(R.id.spPremiumBy).selectedItem.toString())

            } catch (e: Exception) {

            }

        }
    }


    /**
     * ArrayAdapter shows each Category through its toString(). A null category list throws on the
     * !! and is caught in init.
     */
    private fun setSubIndusSpinner(category: List<Category>?) {
        val spinnerArrayAdapter =
            object : ArrayAdapter<Category>(mContext!!, R.layout.custom_spinner_item, category!!) {}
        spinnerSubIndustry!!.adapter = spinnerArrayAdapter
        spinnerArrayAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        spinnerArrayAdapter.notifyDataSetChanged()


    }

    /**
     * The value entry comes first, so a new form starts in value mode. Elsewhere, only "%" is
     * compared literally.
     */
    private fun setPremiumBySpinner() {
        PremiumByArray!!.add(getString(R.string.value))
        PremiumByArray!!.add("%")
        val spinnerArrayAdapter =
            object : ArrayAdapter<String>(mContext!!, R.layout.custom_spinner_item, PremiumByArray!!) {}
        mView.findViewById<Spinner>(R.id.spPremiumBy).adapter = spinnerArrayAdapter
        spinnerArrayAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        spinnerArrayAdapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext is used for dialogs, adapters and casts to the host activity, so it must be set
        // before onCreateView runs.
        mContext = context
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful photo pick with data is handled.
        if (requestCode == Constants.GALLERY_SUCCESS_CODE && resultCode == Activity.RESULT_OK && data != null) {
            fetchAttachedFiles(data)
        }
    }

    private fun fetchAttachedFiles(data: Intent) {
        // Each selected path becomes a new attachment and raises newFiles. If the list is already
        // visible, only the added range is signalled: an adapter with 5 items after 3 picks
        // inserts at position 2, count 3.
        for (i in data.getStringArrayListExtra("SELECTED_PHOTOS")!!.indices) {
            var pathModel = AttachmentsModel()
            pathModel.photoPath        = data.getStringArrayListExtra("SELECTED_PHOTOS")!![i]
            attachmentsArr!!.add(pathModel)

            newFiles++
        }
        // When the list is already showing, the newly added slots are signalled. Otherwise the
        // adapter is built from scratch.
        if (rvPictures!!.visibility == View.VISIBLE) {
            val added = data.getStringArrayListExtra("SELECTED_PHOTOS")!!.size
            addAttachmentsAdapter!!.notifyItemRangeInserted(addAttachmentsAdapter!!.itemCount - added, added)
        } else {
            setAdapterFiles()
        }
    }

    /**
     * Builds a horizontal AddImageAdapter over attachmentsArr, then shows the picture list and
     * hides the empty-state text.
     */
    private fun setAdapterFiles() {
        addAttachmentsAdapter = AddImageAdapter(
            mContext!!,
            attachmentsArr,
            this,
            true,
            Constants.IMAGE
        )
        if (rvPictures != null) {
            rvPictures!!.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        }
        if (rvPictures != null) {
            rvPictures!!.adapter =
                addAttachmentsAdapter
        }
        addAttachmentsAdapter!!.notifyDataSetChanged()
        rvPictures!!.show()
        tvImages!!.hide()
    }

    /**
     * Called from the image adapter. The empty-state text returns when no attachments are left.
     * newFiles drops only for files not yet uploaded, so the new-mode completion count in
     * notifyMediaSuccess still matches.
     */
    override fun itemDelete(position: Int) {
        if (attachmentsArr!!.size == 0) {
            tvImages!!.show()
            miniLoadingProgress!!.hide()
            rvPictures!!.hide()
        }
        if (!attachmentsArr!![position].alreadyUploaded) {
            newFiles--
        }
    }

    /**
     * Opens the gallery whatever the callerName.
     */
    override fun permissionGranted(callerName: String) {
        openGallery()
    }

    /**
     * Stores the code chosen in the picker. addItem, bindData and the currency watcher then copy
     * it into offers.
     */
    override fun currency(currencyUnitEng: String?) {
        this.engCodeCurreny = currencyUnitEng!!
    }

    /**
     * Unit-of-measure results are ignored; this form uses only currency.
     */
    override fun uom(uomUnitEng: String?) {

    }


}
