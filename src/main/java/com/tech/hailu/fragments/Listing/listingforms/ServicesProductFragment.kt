/*
 * Runs a form for adding or editing a service listing. The user builds a list of offers, each a
 * description, a rate and a currency, and can attach images. The host activity calls bindData; new
 * images are uploaded first, and once every image id is known the offers and ids go back to the
 * activity as JSON. Edit mode reads the clicked item from MyListingFragment.modelOfClicked and
 * refills the offer list from a detail request. chargesArray, attachmentsArr,
 * uploadedImagesIdArray and newFiles are shared by the click, upload and callback paths, and
 * onAttach must set mContext before onCreateView builds anything.
 */
package com.tech.hailu.fragments.Listing.listingforms

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.R
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.adapters.AdapterInspectionProduct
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

import org.json.JSONArray
import org.json.JSONObject

class ServicesProductFragment : BaseFragment(),
    Communicator.IClicks,
    Communicator.IVolleResult, Communicator.IInvite, Communicator.IRunTimePermissions,
    VolleyPlusCommunicator, CurrecnyPickerDialog.UnitsReturn {

    /**
     * Set in onAttach. Every helper that builds dialogs, services or adapters unwraps it with !!,
     * so it must be set before onCreateView.
     */
    var mContext: Context? = null
    lateinit var volleyService: VolleyService
    var volleyPlusService: VolleyPlusService? = null
    lateinit var token: String

    var liAddItem: LinearLayout? = null
    var iv_add_item: ImageView? = null
    var rv_services_product: RecyclerView? = null
    var et_inspection_type: EditText? = null
    var et_rate: EditText? = null
    var et_currency: EditText? = null
    var et_service_title: EditText? = null
    /**
     * Offers shown by adapterInspectionProduct. The add button and the detail response both write
     * to it, and postService turns it into offers_list.
     */
    var chargesArray: ArrayList<AddProductTradeModel> = ArrayList()
    var adapterInspectionProduct: AdapterInspectionProduct? = null

    var rvPictures: RecyclerView? = null
    var liAddAttachments: LinearLayout? = null
    var tvImages: TextView? = null
    var miniLoadingProgress: ProgressBar? = null

    var addAttachmentsAdapter: AddImageAdapter? = null
    /**
     * Images shown in rvPictures. Items picked from the gallery have alreadyUploaded false, and
     * items loaded from an existing listing have it true and keep their server file id in
     * productId.
     */
    var attachmentsArr: ArrayList<AttachmentsModel>? = null
    /**
     * Server file ids gathered before posting. Ids of images already on the server are copied in,
     * and each upload success adds one more; postService runs once this count reaches its target.
     */
    var uploadedImagesIdArray: ArrayList<Int>? = null
    /**
     * English currency code from the picker callback. Each offer takes the value present when it
     * is added, so an offer added before any pick gets an empty code.
     */
    var engCurrencyCode:String = ""

    var industryId: Int? = null
    var model: MDMyMarket? = null
    var itemId: Int? = null
    var files: List<MDFiles>? = null
    /**
     * Number of gallery images picked but not yet uploaded. In add mode it is the upload count
     * that triggers postService.
     */
    var newFiles = 0

    /**
     * Opened for a row in the offer list. This dialog gets no listener, so engCurrencyCode does
     * not change through this path.
     */
    override fun onItemClick(position: Int, editText: EditText) {
        CurrecnyPickerDialog(mContext!!, "currency", editText).showDialog()

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(R.layout.fragment_services_product, container, false)
        init(view)
        return view
    }

    /**
     * Order matters: createObjects makes attachmentsArr and the services that getBundleData uses.
     * Any exception is caught and ignored, and the steps after it do not run.
     */
    private fun init(view: View) {
        try {
            bindViews(view)
            createObjects()
            clicks()
            getBundleData()
        } catch (e: Exception) {
        }
    }

    /**
     * The item id is added to the URL with a trailing slash. The response comes back in
     * notifySuccess, which matches it by URL prefix.
     */
    private fun itemDetailVolleyRequest() {
        volleyService.getDataVolley(
            RequestType.StringRequest,
            Urls.itemDetailProductServicesUrl + itemId + "/",
            token
        )
    }

    /**
     * In edit mode the service title is locked and the add-offer row is hidden. The offer adapter
     * is set only after the detail response arrives. Existing files become attachments marked as
     * uploaded, so later they only add their ids and are never sent again.
     */
    private fun getBundleData() {
        industryId = Constants.SERVICES
        if (AddProductServicesActivity.forUpdate!!) {
            et_service_title?.isEnabled = false
            liAddItem?.visibility = View.GONE
            model = MyListingFragment.modelOfClicked
            itemId = model!!.product!!.id
            itemDetailVolleyRequest()
            files = model!!.product!!.files
            if (files!!.size > 0) {
                for (i in files!!.indices) {
                    val model = AttachmentsModel()
                    model.photoPath = files!![i].filePath!!
                    model.productId = files!![i].id!!
                    model.alreadyUploaded = true
                    attachmentsArr!!.add(model)
                }
                setAdapterFiles()
            }
        } else {
            liAddItem?.visibility = View.VISIBLE
            setAdapter()
        }
    }

    private fun clicks() {
        // Checks run in order, and only the first empty field gets an error. The description and
        // rate are then cleared, but the currency text stays for the next offer.
        iv_add_item?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (et_inspection_type?.text.isNullOrEmpty()) {
                    et_inspection_type?.setError(getString(R.string.empty)); return
                }
                if (et_rate?.text.isNullOrEmpty()) {
                    et_rate?.setError(getString(R.string.empty)); return
                }
                if (et_currency?.text.isNullOrEmpty()) {
                    et_currency?.setError(getString(R.string.empty)); return
                }
                val obj = AddProductTradeModel()
                obj.productDes = et_inspection_type?.text.toString()
                // The text becomes a Double, so input that is not a number throws here.
                obj.price = et_rate?.text.toString().toDouble()
                obj.code = engCurrencyCode
                obj.displayCurrency = et_currency?.text.toString()
                chargesArray.add(obj)
                adapterInspectionProduct!!.notifyDataSetChanged()
                // Scrolls to the new last row; with 3 offers it scrolls to index 2.
                rv_services_product!!.smoothScrollToPosition(chargesArray.size - 1)
                et_inspection_type?.setText("")
                et_rate?.setText("")
            }
        })
        // Only this path registers the fragment as listener, so the pick reaches currency() and
        // sets engCurrencyCode.
        et_currency!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dialog = CurrecnyPickerDialog(mContext!!, "currency", et_currency!!)
                dialog.showDialog()
                dialog.listener = this@ServicesProductFragment
            }
        })
        liAddAttachments!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                checkPermissions()
            }

        })
    }

    /**
     * Uses the host activity's permission helper. When storage access is granted, the result comes
     * back in permissionGranted and opens the gallery.
     */
    private fun checkPermissions() {
        (mContext as AddProductServicesActivity).getPermission(
            (mContext as AddProductServicesActivity?)!!,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            this,
            Constants.GALLERY
        )
    }

    /**
     * The picker may only return the remaining space. If the limit were 5 and 2 images were
     * attached, setMaxCount would get 3.
     */
    private fun openGallery() {
        if (attachmentsArr!!.size >= Constants.PRODUCT_IMG_LIMIT) {
            showErrorMessage(mContext!!, "Cannot add more than " + Constants.PRODUCT_IMG_LIMIT + " images")
        } else {
            val dataList = ArrayList<String>()
            FilePickerBuilder.getInstance().setMaxCount(Constants.PRODUCT_IMG_LIMIT - attachmentsArr!!.size)
                .setSelectedFiles(dataList).setActivityTheme(R.style.FilePickerTheme).pickPhoto(this)
        }
    }

    // True when any of the offer fields is empty
    private fun checkValidations(): Boolean {
        return StaticFunctions.isEditTextNull(et_inspection_type!!) || StaticFunctions.isEditTextNull(et_rate!!) || StaticFunctions.isEditTextNull(et_currency!!)
    }

    fun bindData() {
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            // checkValidations returns true when an entry field is empty. In that case at least
            // one offer must already be in chargesArray. When all entry fields are filled, the
            // typed offer is added before the form submits.
            if (checkValidations()) {
                // Here at least one entry field is empty, so only offers already in the list are
                // sent and any partly typed entry is dropped.
                if (!chargesArray.isEmpty()) {
                    if (attachmentsArr!!.size > 0) {
                        collectMedia()
                    } else {
                        postService()
                    }
                } else {
                    showInfo(requireContext(), getString(R.string.please_fill_all_fields))
                    return
                }
            } else {
                // performClick runs the listener at once, so the typed offer is in chargesArray
                // before postService reads it.
                iv_add_item?.performClick()
                // When there are attachments, posting waits for the uploads, and the upload
                // callbacks call postService.
                if (attachmentsArr!!.size > 0) {
                    collectMedia()
                } else {
                    postService()
                }
            }
        } else {
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

    }

    /**
     * Returns true when an offer field is empty or the service title is empty; only the empty
     * title gets an error set here.
     */
    private fun checkServiceValidations(): Boolean {
        if(checkValidations()){
            return true
        }else{
            if(StaticFunctions.isEditTextNull(et_service_title!!)){
                et_service_title?.setError(getString(R.string.service_type_is_req))
                return true
            }
        }
        return false
    }

    private fun collectMedia() {
        // Uses >, so a list exactly at the limit still uploads. The spinner replaces the image
        // strip while uploads run.
        if (attachmentsArr!!.size > Constants.PRODUCT_IMG_LIMIT) {
            showErrorMessage(mContext!!, "Cannot add more than " + Constants.PRODUCT_IMG_LIMIT + " images")
        } else {
            miniLoadingProgress!!.show()
            rvPictures!!.hide()
            uploadAttachmentsVolleyRequest()
        }
    }

    // Upload All Images of Path
    private fun uploadAttachmentsVolleyRequest() {
        // Clearing first makes each attempt rebuild the id list from scratch. Uploads are sent one
        // by one without waiting, and their ids arrive later in notifyMediaSuccess.
        uploadedImagesIdArray!!.clear()
        for (i in attachmentsArr!!.indices) {
            if (!attachmentsArr!![i].alreadyUploaded!!) {
                val itemPath = attachmentsArr!![i].photoPath
                Log.d("itemPath", itemPath!!)

                volleyPlusService!!.uploadMediaRequest(Urls.uploadProductServicesMediaUrl, itemPath, token)
            } else {
                // If every image is already uploaded, postService runs when the last id is added.
                // With 2 old images and 1 new one, the count reaches 2 here, and the upload
                // success brings it to 3.
                uploadedImagesIdArray!!.add(attachmentsArr!![i].productId!!)
                if (uploadedImagesIdArray!!.size == attachmentsArr!!.size) {
                    postService()
                }
            }
        }
    }

    private fun postService() {
        val offerList: MutableList<JSONObject> = ArrayList()
        for (i in chargesArray.indices) {
            val obj = chargesArray[i]
            val currencyObject = JSONObject()
            currencyObject.put("code", obj.code)

            val serviceDataObject = JSONObject()
            // idForEdit comes only from the detail response, so offers loaded from the server keep
            // their ids and new offers carry whatever the model holds by default.
            serviceDataObject.put("id", obj.idForEdit)
            serviceDataObject.put("rate", obj.price!!)
            serviceDataObject.put("description", obj.productDes)
            serviceDataObject.put("currency", currencyObject)

            offerList.add(serviceDataObject)
        }

        val dataObject = JSONObject()

        // The id list is sent as its text form, such as "[3, 7]", not as a JSON array.
        dataObject.put("files", uploadedImagesIdArray.toString())
        dataObject.put("industry_type", industryId)
        // Subtype, minimum orders and per_unit are fixed values for every service posted from this
        // form.
        dataObject.put("industry_subtype", 2)
        dataObject.put("min_orders", 1)
        dataObject.put("type", et_service_title!!.text.toString())
        dataObject.put("per_unit", "Per Kg")
        dataObject.put("offers_list", offerList)


        Log.d("dataObj", dataObject.toString())
        (mContext as AddProductServicesActivity).postProductVolleyRequest(dataObject)

    }

    private fun createObjects() {
        (context as AddProductServicesActivity).ivSave?.show()
        uploadedImagesIdArray = ArrayList<Int>()
        attachmentsArr = ArrayList()
        volleyService = VolleyService(this, mContext!!)
        volleyPlusService = VolleyPlusService(this, mContext!!)
        // Auth token from the login preferences, passed with every detail and upload request.
        token = mContext!!.getStringFromLoginPref(mContext!!, "token")
    }

    /**
     * Appends an empty offer row and scrolls to it.
     */
    private fun addItem() {
        chargesArray.add(AddProductTradeModel())
        adapterInspectionProduct!!.notifyItemInserted(chargesArray.size + 1)
        rv_services_product!!.smoothScrollToPosition(chargesArray.size - 1)
    }

    /**
     * Builds a new adapter over chargesArray each time. It is called for a new listing and again
     * after the detail response, and the fragment is passed as click handler for the currency
     * field in each row.
     */
    private fun setAdapter() {
        adapterInspectionProduct = AdapterInspectionProduct(
            chargesArray,
            mContext!!,
            this,
            getString(R.string.service_offered),
            AddProductServicesActivity.forUpdate!!
        )
        rv_services_product?.let {
            it.layoutManager = LinearLayoutManager(mContext)
        }
        rv_services_product?.let {
            it.adapter = adapterInspectionProduct
        }
    }

    private fun bindViews(view: View) {
        liAddItem = view.findViewById(R.id.liAddItem)
        rv_services_product = view.findViewById(R.id.rv_services_product)
        et_currency = view.findViewById(R.id.et_currency)
        et_rate = view.findViewById(R.id.et_rate)
        et_inspection_type = view.findViewById(R.id.et_inspection_type)
        iv_add_item = view.findViewById(R.id.iv_add_item)
        et_service_title = view.findViewById(R.id.et_service_title)

        rvPictures = view.findViewById(R.id.rvPictures)
        liAddAttachments = view.findViewById(R.id.liAddAttachments)
        tvImages = view.findViewById(R.id.tvImages)
        miniLoadingProgress = view.findViewById(R.id.miniLoadingProgress)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Only detail responses are handled. The offer list is rebuilt from
     * prod_service.service_offers and shown with a new adapter.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.itemDetailProductServicesUrl)) {
            chargesArray.clear()
            var jObj = JSONObject(response)
            jObj = jObj.getJSONObject("result").getJSONObject("product")
            val id = jObj.getInt("id")
            val industryType: String =
                jObj.getJSONObject("industry_type").getString("industry_type")
            // A JSON null subtype gives null; otherwise the nested industry_type string is read.
            val industrySubType: String? = if (!jObj.get("industry_subtype").equals(null)) {
                jObj.getJSONObject("industry_subtype").getString("industry_type")
            } else {
                null
            }
            val prodService = jObj.getJSONObject("prod_service")

            val offerArray: JSONArray = prodService.getJSONArray("service_offers")
            for (i in 0 until offerArray.length()) {
                val obj = AddProductTradeModel()
                val offerOBJ = offerArray.getJSONObject(i)
                val rate = offerOBJ.getDouble("rate")
                // Both branches store the same number. For 25.0 the text "25.0" becomes "25",
                // which parses back to 25.0.
                if (rate.toString().endsWith(".0")) {
                    obj.price = rate.toString().replace(".0", "").toDouble()
                } else {
                    obj.price = rate.toString().toDouble()
                }
                val offerId = offerOBJ.getInt("id")
                val offerDescription = offerOBJ.getString("description")

                obj.idForEdit = offerId
                obj.description = offerDescription
                obj.productDes = offerDescription
                // The currency field is read as a string and stored as the offer's code, which
                // postService sends back under currency.code.
                obj.code = offerOBJ.getString("currency")

                chargesArray.add(obj)
            }
            setAdapter()

            // The service title field is filled from prod_service.type.
            val perUnit: String = prodService.getString("type") ?: ""
            et_service_title?.setText(perUnit.toString())
        }
    }

    /**
     * Picked photos come back under this request code. Cancels or empty results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.GALLERY_SUCCESS_CODE
            && resultCode == Activity.RESULT_OK
            && data != null
        ) {
            fetchAttachedFiles(data)
        }
    }

    /**
     * Each selected path is added as a new, not yet uploaded attachment, and newFiles goes up by
     * one. The list is read from the intent again on each pass.
     */
    private fun fetchAttachedFiles(data: Intent) {
        for (i in 0 until data.getStringArrayListExtra("SELECTED_PHOTOS")!!.size) {
            val model = AttachmentsModel()
            model.photoPath = data.getStringArrayListExtra("SELECTED_PHOTOS")!![i]
            attachmentsArr!!.add(model)
            newFiles++
        }
        // If the strip is already shown, the existing adapter is notified; otherwise
        // setAdapterFiles builds it and shows it.
        if (rvPictures!!.visibility == View.VISIBLE) {
            addAttachmentsAdapter!!.notifyItemInserted(addAttachmentsAdapter!!.itemCount - 1)
        } else {
            setAdapterFiles()
        }
    }

    /**
     * The strip scrolls sideways. It replaces the tvImages placeholder once any image is present.
     */
    private fun setAdapterFiles() {
        addAttachmentsAdapter = AddImageAdapter(
            mContext!!, attachmentsArr, this, true,
            Constants.IMAGE
        )
        rvPictures?.let {
            it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
        rvPictures?.let {
            it.adapter = addAttachmentsAdapter
        }
        addAttachmentsAdapter!!.notifyDataSetChanged()
        rvPictures!!.show()
        tvImages!!.hide()
    }

    /**
     * Called by AddImageAdapter after a delete. When the list becomes empty the placeholder comes
     * back. newFiles drops only for images that were never uploaded, so the add-mode upload count
     * matches what is left.
     */
    override fun itemDelete(position: Int) {
        if (attachmentsArr!!.size == 0) {
            tvImages!!.show()
            miniLoadingProgress!!.hide()
            rvPictures!!.hide()
        }
        // decrementing counter in case of deleting new file
        if (!attachmentsArr!![position].alreadyUploaded!!) {
            newFiles--
        }
    }

    /**
     * Each success adds one id. In edit mode posting waits until ids cover every attachment, old
     * and new; in add mode it waits until ids match newFiles. Parse errors are caught and ignored,
     * so a bad reply never triggers postService.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url == Urls.uploadProductServicesMediaUrl) {
            try {
                val dataObj = responseObj.getJSONObject("data")
                val fileId = dataObj.getInt("id")
                val fileName = dataObj.getString("file_name")
                val filePath = dataObj.getString("filePath")
                uploadedImagesIdArray!!.add(fileId)

                // Case #1: update product with new images
                if (AddProductServicesActivity.forUpdate!!) {
                    if (uploadedImagesIdArray!!.size == attachmentsArr!!.size) {
                        postService()
                    }
                } else {
                    // Case #2: add new product
                    if (uploadedImagesIdArray!!.size == newFiles) {
                        postService()
                    }
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Any failed upload clears the ids gathered so far and hides the spinner and the strip,
     * showing the placeholder, so the next bindData starts over.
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


    /**
     * Called once the storage permissions requested in checkPermissions are granted.
     */
    override fun permissionGranted(callerName: String) {
        openGallery()
    }

    /**
     * Picker callback. The !! means a null code throws here.
     */
    override fun currency(currencyUnitEng: String?) {
        engCurrencyCode = currencyUnitEng!!
    }

    override fun uom(uomUnitEng: String?) {

    }


}
