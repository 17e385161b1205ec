/*
 * A form fragment for listing an inspection service. The user builds a list of offers (inspection
 * type, rate, currency), attaches photos and submits. onCreateView runs init, which binds views,
 * creates the lists and services, wires clicks and then picks create or edit mode from
 * AddProductServicesActivity.forUpdate. In edit mode the item detail is fetched, and notifySuccess
 * fills the offers and the spinner. bindData, called from outside this fragment, first uploads any
 * new photos; notifyMediaSuccess collects the returned file ids and then postInspection hands the
 * JSON to the host activity. chargesArray, attachmentsArr, uploadedImagesIdArray and newFiles are
 * shared across these steps.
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
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tech.hailu.MainActivity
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

import kotlinx.android.synthetic.main.fragment_inspection_product.view.*

import org.json.JSONObject

/**
 * Acts as the callback target for Volley string requests, media uploads, runtime permissions, the
 * currency picker and adapter clicks. It must be hosted by AddProductServicesActivity, because its
 * context is cast to that class for permissions, the save icon and posting.
 */
class InspectionProductFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IClicks, Communicator.IInvite, Communicator.IRunTimePermissions, VolleyPlusCommunicator,
    CurrecnyPickerDialog.UnitsReturn {


    /**
     * Set in onAttach, so it is non-null before onCreateView runs init.
     */
    var mContext: Context? = null

    var liAddItem: LinearLayout? = null
    var rv_inspection_product: RecyclerView? = null
    lateinit var iv_add_item: ImageView
    var spinnerSubIndustry: Spinner? = null
    var liProgress: LinearLayout? = null
    /**
     * Offer rows shown by AdapterInspectionProduct. The adapter holds this same list, so rows
     * added here only appear after a notifyDataSetChanged. createObjects replaces it before any
     * adapter is built.
     */
    var chargesArray: ArrayList<AddProductTradeModel> = ArrayList()
    var subIndustryNameArray: ArrayList<String>? = null
    var adapterInspectionProduct: AdapterInspectionProduct? = null
    /**
     * English currency code returned by the picker's currency callback. It is copied into the code
     * of each new row, while the field text becomes displayCurrency.
     */
    var engCurrencyCode: String = ""

    lateinit var volleyService: VolleyService
    lateinit var token: String
    lateinit var mView: View
    /**
     * Always set to Constants.INSPECTION in getBundleData and sent as industry_type.
     */
    var industryId: Int? = null

    var rvPictures: RecyclerView? = null
    var liAddAttachments: LinearLayout? = null
    var attachmentsArr: ArrayList<AttachmentsModel>? = null
    var addAttachmentsAdapter: AddImageAdapter? = null
    var tvImages: TextView? = null
    var miniLoadingProgress: ProgressBar? = null
    /**
     * Server ids of the photos for this submission. It is rebuilt on each upload pass and sent as
     * the files value.
     */
    var uploadedImagesIdArray: ArrayList<Int>? = null
    var volleyPlusService: VolleyPlusService? = null
    /**
     * Files of the product being edited; each one becomes an attachment already marked as
     * uploaded.
     */
    var files: List<MDFiles>? = null
    /**
     * Count of photos picked in this session that are not yet uploaded. In create mode,
     * notifyMediaSuccess compares the returned ids against it to decide when to post.
     */
    var newFiles = 0

    //Edit Case
    var model: MDMyMarket? = null
    var itemId: Int? = null
    var type: String? = null

    /**
     * Chooses the mode. Edit mode hides the add-row controls, locks the spinner, requests the
     * product detail and preloads the existing files. Create mode fills the spinner and the empty
     * offer list straight away.
     */
    private fun getBundleData() {
        industryId = Constants.INSPECTION
        // AddProductServicesActivity.forUpdate and, in edit mode, MyListingFragment.modelOfClicked
        // must be set before this fragment's view is created.
        if (AddProductServicesActivity.forUpdate!!) {
            liAddItem?.visibility  = View.GONE
            spinnerSubIndustry?.isEnabled  = false
            model = MyListingFragment.modelOfClicked
            itemId = model!!.product!!.id
            itemDetailVolleyRequest()
            files = model!!.product!!.files
            if (files!!.isNotEmpty()) {
                for (index in files!!.indices) {
                    val imagesObj = AttachmentsModel()
                    imagesObj.photoPath = files!![index].filePath!!
                    imagesObj.productId = files!![index].id!!
                    imagesObj.alreadyUploaded = true
                    attachmentsArr!!.add(imagesObj)
                }
                setAdapterFiles()
            }
        } else {
            liAddItem?.visibility  = View.VISIBLE
            // These fixed indexes into MainActivity.mdAllDropDowns are also used in notifySuccess,
            // so both places must stay in step. The dropdown data must already be loaded.
            val category =
                MainActivity.mdAllDropDowns!!.industry_types!![3].sub_types!![0].category
            setSubIndusSpinner(category)
            setAdapter()
        }
    }

    /**
     * The response arrives in notifySuccess, which matches it by the URL prefix and hides
     * liProgress again.
     */
    private fun itemDetailVolleyRequest() {
        liProgress?.show()
        volleyService.getDataVolley(
            RequestType.StringRequest,
            Urls.itemDetailProductServicesUrl + itemId + "/",
            token
        )
    }

    /**
     * Each row shows its sub_category text. The selected Category object's toString is what
     * postInspection sends as type and what notifySuccess compares when restoring the selection.
     */
    private fun setSubIndusSpinner(category: List<Category>?) {
        val arrayAdapter = object : ArrayAdapter<Category>(
            mContext!!,
            android.R.layout.simple_spinner_item, category!!
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val item = getItem(position)!!.sub_category
                return (super.getView(position, convertView, parent) as TextView).apply {
                    text = item
                }
            }
        }
        spinnerSubIndustry!!.adapter = arrayAdapter
        arrayAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        arrayAdapter.notifyDataSetChanged()
    }

    /**
     * Wires the add-row button, the attachment button and the currency field.
     */
    private fun clicks() {
        // A new row is added only when type, rate and currency are all filled.
        iv_add_item.setOnClickListener {
            if (StaticFunctions.isEditTextNull(mView.et_inspection_type)) {
                return@setOnClickListener
            } else if (StaticFunctions.isEditTextNull(mView.et_rate)) {
                return@setOnClickListener
            } else if (StaticFunctions.isEditTextNull(mView.et_currency)) {
                return@setOnClickListener
            }
            val newItem = AddProductTradeModel()

            newItem.productDes = mView.et_inspection_type?.text.toString()
            newItem.price = mView.et_rate?.text.toString().toDouble()
            newItem.code = engCurrencyCode
            newItem.displayCurrency = mView.et_currency?.text.toString()

            chargesArray.add(newItem)
            adapterInspectionProduct!!.notifyDataSetChanged()
            // Scrolls to the last index, which is where the row was just appended.
            rv_inspection_product!!.smoothScrollToPosition(chargesArray.size - 1)

            // Only type and rate are cleared; the chosen currency is kept for the next row.
            mView.et_inspection_type?.setText("")
            mView.et_rate?.setText("")

        }
        liAddAttachments!!.setOnClickListener {
            checkPermissions()
        }
        // The dialog receives the EditText and this fragment as listener, so the chosen code comes
        // back through currency().
        mView.et_currency!!.setOnClickListener {
            val buyPackingMaterialCurrencyDialog =
                CurrecnyPickerDialog(mContext!!, "currency", mView.et_currency!!)
            buyPackingMaterialCurrencyDialog.showDialog()
            buyPackingMaterialCurrencyDialog.listener = this
        }
    }

    /**
     * Returns true when at least one of the three input fields is empty, i.e. the pending row is
     * incomplete.
     */
    private fun checkValidations(): Boolean {
        if (StaticFunctions.isEditTextNull(mView.et_inspection_type)) {
            return true
        } else if (StaticFunctions.isEditTextNull(mView.et_rate)) {
            return true
        } else if (StaticFunctions.isEditTextNull(mView.et_currency)) {
            return true
        } else {
            return false
        }
    }


    /**
     * The host activity asks for storage read and write access and calls permissionGranted on this
     * fragment to continue.
     */
    private fun checkPermissions() {
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        (mContext as AddProductServicesActivity).getPermission(
            mContext as Activity,
            permissions,
            this,
            Constants.GALLERY
        )
    }


    /**
     * Refuses to open the picker once the photo limit is reached. Otherwise it caps the selection
     * at the remaining room: with a limit of 5 and 2 photos attached, at most 3 can be picked.
     */
    private fun openGallery() {
        if (attachmentsArr!!.size >= Constants.PRODUCT_IMG_LIMIT) {
            showErrorMessage(
                mContext!!, "Cannot add more than " +
                        Constants.PRODUCT_IMG_LIMIT + " images"
            )
        } else {
            val files = ArrayList<String>()
            // The result comes back through onActivityResult with Constants.GALLERY_SUCCESS_CODE.
            FilePickerBuilder.instance.setMaxCount(Constants.PRODUCT_IMG_LIMIT - attachmentsArr!!.size)
                .setSelectedFiles(
                    files
                )
                .setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(this)
        }
    }

    /**
     * Submission entry point. Incomplete input is ignored if rows already exist, otherwise the
     * user is told to fill the fields. Complete input is first turned into one more row. Either
     * way, photos are uploaded before posting, or the data is posted directly when there are none.
     */
    fun bindData() {
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            // checkValidations() is true when one of the input fields is still empty
            if (checkValidations()) {
                if (chargesArray.isNotEmpty()) {
                    if (attachmentsArr!!.size > 0) {
                        collectMedia()
                    } else {
                        postInspection()
                    }
                } else {
                    showInfo(requireContext(), getString(R.string.please_fill_all_fields))
                }
            } else {
                // Same row building as the add button, so a filled-in but unadded row is still
                // submitted.
                val newItem = AddProductTradeModel()
                newItem.productDes = mView.et_inspection_type?.text.toString()
                newItem.price = mView.et_rate?.text.toString().toDouble()
                newItem.code = engCurrencyCode
                newItem.displayCurrency = mView.et_currency?.text.toString()
                chargesArray.add(newItem)
                adapterInspectionProduct?.notifyDataSetChanged()
                mView.et_inspection_type?.setText("")
                mView.et_rate?.setText("")
                if (attachmentsArr!!.size > 0) {
                    collectMedia()
                } else {
                    postInspection()
                }
            }
        } else {
            Toast.makeText(context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Appends every photo path returned by the picker as an unuploaded attachment and counts each
     * in newFiles.
     */
    private fun fetchAttachedFiles(data: Intent?) {
        for (i in data!!.getStringArrayListExtra("SELECTED_PHOTOS").indices) {
            val imagesObj = AttachmentsModel()
            imagesObj.photoPath = data.getStringArrayListExtra("SELECTED_PHOTOS")[i]
            newFiles++
            attachmentsArr!!.add(imagesObj)
        }
        // When the strip is already shown, the adapter is told the whole list changed so that
        // every photo added at once is shown.
        if (rvPictures!!.visibility == View.VISIBLE) {
            addAttachmentsAdapter!!.notifyDataSetChanged()
        } else {
            setAdapterFiles()
        }
    }

    /**
     * Checks the limit again before uploading. While the uploads run, the progress bar replaces
     * the photo strip.
     */
    private fun collectMedia() {
        if (attachmentsArr!!.size > Constants.PRODUCT_IMG_LIMIT) {
            showErrorMessage(
                mContext!!, "Cannot add more than " +
                        Constants.PRODUCT_IMG_LIMIT + " images"
            )
        } else {
            miniLoadingProgress!!.show()
            rvPictures!!.hide()
            uploadAttachmentsVolleyRequest()
        }
    }

    /**
     * Already-uploaded files contribute their stored id at once, while new files are sent one
     * request each. If every attachment was already uploaded, the id count reaches the list size
     * in this loop and the data is posted here. Otherwise notifyMediaSuccess decides when to post.
     */
    private fun uploadAttachmentsVolleyRequest() {
        // Cleared so a repeated submit does not count ids from an earlier pass.
        uploadedImagesIdArray!!.clear()
        for (index in attachmentsArr!!.indices) {
            if (!attachmentsArr!![index].alreadyUploaded) {
                val itemPath = attachmentsArr!![index].photoPath
                Log.d("itemPath", itemPath)
                val fullUrl = Urls.uploadProductServicesMediaUrl
                volleyPlusService!!.uploadMediaRequest(fullUrl, itemPath, token)
            } else {
                uploadedImagesIdArray!!.add(attachmentsArr!![index].productId!!)
                if (uploadedImagesIdArray!!.size == attachmentsArr!!.size) {
                    postInspection()
                }
            }
        }
    }

    /**
     * Turns each row into an offer object and wraps the list with the file ids, industry fields
     * and the selected spinner type.
     */
    private fun postInspection() {
        val charges = ArrayList<JSONObject>()
        chargesArray.forEach {
            val container = JSONObject()
            val currencyObj = JSONObject().apply {
                put("code", it.code)
            }
            container.apply {
                // Only rows loaded from the server carry idForEdit. New rows go out without an id.
                if (it.idForEdit != null) {
                    put("id", it.idForEdit!!)
                }
                put("rate", it.price!!)
                put("description", it.productDes)
                put("currency", currencyObj)
            }
            charges.add(container)
        }
        val containerData = JSONObject().apply {
            // Sent as the text form of the id list, e.g. ids 12 and 15 give "[12, 15]".
            put("files", "$uploadedImagesIdArray")
            put("industry_subtype", 33)
            put("industry_type", industryId)
            put("type", spinnerSubIndustry!!.selectedItem.toString())
            put("offers_list", charges)
        }
        Log.d("dataObj", containerData.toString())
        (mContext as AddProductServicesActivity).postProductVolleyRequest(containerData)
    }

    /**
     * The order matters: views must be bound before createObjects shows the save icon and before
     * clicks sets listeners. The lists, services and token must also exist before getBundleData
     * fills attachments or sends the detail request. Any exception thrown here is caught and
     * ignored.
     */
    private fun init(mView: View) {
        try {
            bindViews(mView)
            createObjects()
            clicks()
            getBundleData()
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the host's save icon and creates fresh lists. Both services report back to this
     * fragment. The token is read from the login preferences and sent with every request.
     */
    private fun createObjects() {
        subIndustryNameArray = ArrayList()
        (context as AddProductServicesActivity).ivSave?.show()
        uploadedImagesIdArray = ArrayList()
        attachmentsArr = ArrayList()
        chargesArray = ArrayList()
        volleyService = VolleyService(this, mContext!!)
        volleyPlusService = VolleyPlusService(this, mContext!!)

        token = mContext!!.getStringFromLoginPref(mContext!!, "token")
    }

    private fun setAdapter() {
        // Also used after the edit-mode detail loads, giving a new adapter over the refilled
        // chargesArray. The forUpdate flag is passed through to the adapter.
        adapterInspectionProduct = AdapterInspectionProduct(chargesArray, mContext!!, this, "Inspection Offered", AddProductServicesActivity.forUpdate!!)
        rv_inspection_product?.layoutManager = LinearLayoutManager(mContext)
        rv_inspection_product?.adapter = adapterInspectionProduct
    }

    /**
     * Shows the photos in a horizontal strip over attachmentsArr and swaps the "no images" text
     * for the strip.
     */
    private fun setAdapterFiles() {
        addAttachmentsAdapter =
            AddImageAdapter(mContext!!, attachmentsArr, this, true, Constants.IMAGE)
        rvPictures?.layoutManager = LinearLayoutManager(
            mContext, LinearLayoutManager.HORIZONTAL,
            false
        )
        rvPictures?.adapter = addAttachmentsAdapter
        addAttachmentsAdapter!!.notifyDataSetChanged()
        rvPictures!!.show()
        tvImages!!.hide()
    }

    private fun bindViews(view: View?) {
        liAddItem = view!!.findViewById(R.id.li_add_item)
        rv_inspection_product = view.findViewById(R.id.rv_inspection_product)
        iv_add_item = view.findViewById(R.id.iv_add_item)
        spinnerSubIndustry = view.findViewById(R.id.spinner_sub_industry)

        rvPictures = view.findViewById(R.id.rv_pictures)
        liAddAttachments = view.findViewById(R.id.li_add_attachments)
        tvImages = view.findViewById(R.id.tv_images)
        miniLoadingProgress = view.findViewById(R.id.mini_loading_progress)
        liProgress = view.findViewById(R.id.li_progress)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_inspection_product, container, false)
        init(mView)
        return mView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    /**
     * Only a successful gallery result with data adds photos.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.GALLERY_SUCCESS_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    fetchAttachedFiles(data)
                }
            }
        }
    }

    /**
     * Opens the gallery for any caller name, since storage is the only permission this fragment
     * requests.
     */
    override fun permissionGranted(callerName: String) {
        openGallery()
    }

    /**
     * Handles only the item-detail response. Any parse error is caught and ignored, which leaves
     * the form empty.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        liProgress?.hide()
        when {
            url.contains(Urls.itemDetailProductServicesUrl) -> {
                try {
                    chargesArray.clear()
                    val obj = JSONObject(response)
                    val result = obj.getJSONObject("result")
                    val data = result.getJSONObject("product")
                    val productId = data.getInt("id")
                    val myIndustry =
                        data.getJSONObject("industry_type").getString("industry_type")

                    // A JSON null for industry_subtype is tested this way and gives a null name.
                    val subIndustryName = if (data.get("industry_subtype").equals(null))
                        null
                    else data.getJSONObject("industry_subtype").getString("industry_type")

                    val inspectionJson = data.getJSONObject("inspection")
                    type = inspectionJson.getString("type")
                    val pricesArray = inspectionJson.getJSONArray("inspection_offers")
                    for (i in 0 until pricesArray.length()) {
                        val item = AddProductTradeModel()
                        val pricesArrayElement = pricesArray.getJSONObject(i)
                        // Keeping the server id makes postInspection send these rows as existing
                        // offers.
                        item.idForEdit = pricesArrayElement.getInt("id")
                        var price = pricesArrayElement.getDouble("rate").toString()
                        if (price.endsWith(".0")) {
                            price = price.removeSuffix(".0")
                        }
                        item.price = price.toDouble()
                        item.description = pricesArrayElement.getString("description")
                        item.productDes = pricesArrayElement.getString("description")
                        item.code = pricesArrayElement.getString("currency")
                        chargesArray.add(item)
                    }
                    setAdapter()
                    val category =
                        MainActivity.mdAllDropDowns!!.industry_types!![3].sub_types!![0].category
                    setSubIndusSpinner(category)
                    // Restores the saved type by matching Category.toString. When nothing matches,
                    // the index is -1 and the spinner keeps its first entry.
                    val typeIndex = category?.indexOfFirst { it.toString() == type } ?: -1
                    if (typeIndex >= 0) spinnerSubIndustry!!.setSelection(typeIndex)

                } catch (e: Exception) {

                }
            }
        }
    }


    /**
     * Collects the id of each uploaded photo and posts once all are in. For example, in edit mode
     * with 1 existing and 2 new photos, the loop adds 1 id and the two responses bring the count
     * to 3, which equals the attachment count.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url == Urls.uploadProductServicesMediaUrl) {
            try {
                val json = responseObj.getJSONObject("data")

                val id: Int = json.getInt("id")
                val fileName: String = json.getString("file_name")
                val filePath: String = json.getString("filePath")

                uploadedImagesIdArray!!.add(id)

                if (AddProductServicesActivity.forUpdate!!) {
                    if (uploadedImagesIdArray!!.size == attachmentsArr!!.size) {
                        postInspection()
                    }
                } else {
                    // In create mode every attachment is new, so the target is newFiles. With 2
                    // picked photos, the post happens on the second response.
                    if (uploadedImagesIdArray!!.size == newFiles) {
                        postInspection()
                    }
                }

            } catch (e: Exception) {
            }
        }
    }

    /**
     * A failed upload drops all collected ids and shows the empty-state text again. The
     * attachments stay in the list, so a later submit uploads them again.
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
     * Called by AddImageAdapter when a photo is removed.
     */
    override fun itemDelete(position: Int) {
        if (attachmentsArr!!.size == 0) {
            tvImages!!.show()
            miniLoadingProgress!!.hide()
            rvPictures!!.hide()
        }
        // Only photos not yet uploaded count toward newFiles, so only their removal lowers it.
        // This keeps the create-mode completion check in step with the list.
        if (!attachmentsArr!![position].alreadyUploaded)
            newFiles--
    }

    override fun currency(currencyUnitEng: String?) {
        engCurrencyCode = currencyUnitEng!!
    }

    override fun uom(uomUnitEng: String?) {}

    /**
     * Currency picker for a row in the offers list. This fragment is not set as the listener here,
     * so engCurrencyCode is not changed by it.
     */
    override fun onItemClick(position: Int, editText: EditText) {
        val buyPackingMaterialCurrencyDialog = CurrecnyPickerDialog(mContext!!, "currency", editText)
        buyPackingMaterialCurrencyDialog.showDialog()
    }
}
