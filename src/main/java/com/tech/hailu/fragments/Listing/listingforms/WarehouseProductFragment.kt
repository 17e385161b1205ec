/*
 * Builds the form for creating or editing a warehouse listing: a list of charge rows, picked
 * images, and spinners for sub-industry, rate type, unit and time unit. The static forUpdate flag
 * picks the setup path: a new listing fills the spinners at once, while an edit fetches the item
 * detail and fills rows and spinners in notifySuccess. Picking a rate type refills the unit
 * spinner, and a unit or time-unit choice rebuilds the row adapter over the shared chargesArray.
 * Publishing runs bindData, then image uploads whose callbacks gather server ids, then
 * postWarehouse, which hands the JSON body to the host activity.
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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.BaiduPlaceSuggetionActivity
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.adapters.AdapterWarehouseProduct
import com.tech.hailu.adapters.AddImageAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.fragments.Listing.MyListingFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.AddProductTradeModel
import com.tech.hailu.models.AttachmentsModel
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.models.MDMarket.MDFiles
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.models.alldropdowns.LogisticFreightType
import com.tech.hailu.models.alldropdowns.MDMarketTimeUnit
import com.tech.hailu.models.alldropdowns.SubType
import com.tech.hailu.models.alldropdowns.SubTypeX
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showInfo
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyPlusService
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import java.util.ArrayList

import org.json.JSONObject

class WarehouseProductFragment : BaseFragment(), Communicator.IClicks, Communicator.IVolleResult,
    Communicator.IInvite, Communicator.IRunTimePermissions, VolleyPlusCommunicator,
    AdapterWarehouseProduct.clickListener {
    /**
     * Set in onAttach, which runs before onCreateView, so init and every later step can unwrap it
     * with !!.
     */
    var mContext: Context? = null
    var rv_warehouseProduct: RecyclerView? = null
    var iv_add_item: ImageView? = null
    var adapterWareHouse: AdapterWarehouseProduct? = null
    /**
     * Charge rows shown by the list adapter; each spinner-driven rebuild reuses this same list, so
     * typed rows survive a change of unit or time unit.
     */
    var chargesArray: ArrayList<AddProductTradeModel>? = null
    var spinnerSubIndustry: Spinner? = null
    var spinnerRate: Spinner? = null
    var spinnerUom: Spinner? = null
    var spinnerTime: Spinner? = null
    var liAddAttachments: LinearLayout? = null
    var rvPictures: RecyclerView? = null
    var addAttachmentsAdapter: AddImageAdapter? = null
    var tvImages: TextView? = null
    /**
     * Every image on the form: entries loaded from an edited listing have alreadyUploaded set and
     * carry their server id in productId, while new picks carry only a local path.
     */
    var attachmentsArr: ArrayList<AttachmentsModel>? = null
    var model: MDMyMarket? = null
    /**
     * Id of the listing being edited; it is appended to the detail URL, so id 42 gives the base
     * URL followed by "42/".
     */
    var itemId: Int? = null
    /**
     * Filled from the detail response and read by setUomSpinnerAdapter, which selects the matching
     * unit whenever the unit spinner is rebuilt.
     */
    var uomForEdit: String? = null
    var freightTypsArray: ArrayList<String>? = null
    var subFreightTypsArray: ArrayList<String>? = null
    var subIndustryNameArray: ArrayList<String>? = null
    var subIndustryIdArray: ArrayList<Int>? = null
    var files: List<MDFiles>? = null
    var liProgress: LinearLayout? = null
    var miniLoadingProgress: ProgressBar? = null
    var liAddItem: LinearLayout? = null
    var bt_publish: Button? = null
    /**
     * Count of images picked in this session and not yet uploaded: fetchAttachedFiles adds one per
     * picked photo and itemDelete removes one for each deleted new image. In create mode
     * notifyMediaSuccess posts once this many ids have arrived.
     */
    var newFiles: Int = 0

    override fun onItemClick(position: Int, editText: EditText) {
        // Opens the currency picker for the row whose field was tapped; the picker receives that
        // row's EditText.
        CurrecnyPickerDialog(mContext!!, "currency", editText).showDialog()
    }

    var volleyService: VolleyService? = null
    var volleyPlusService: VolleyPlusService? = null
    var token: String? = null
    /**
     * Server ids of the images to attach; it is cleared at the start of each upload round and sent
     * as the files value of the post.
     */
    var uploadedImagesIdArray: ArrayList<Int?>? = null
    var rateByForEdit: String? = null
    var periodForEdit: String? = null
    var industrForEdit: String? = null
    /**
     * Set to Constants.WAREHOUSE in getBundleData, so both the sub-industry request and the posted
     * industry_type use that value.
     */
    var industryId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_warehouse_product, container, false)
        // Views must be bound before init runs, because its steps dereference them with !!.
        init(view)
        return view
    }

    private fun init(view: View) {
        // The order matters: views first, then the lists and services that the click handlers and
        // spinners use, and only then the mode-specific data loading. Any exception is caught and
        // ignored, so a failure leaves every later step unrun.
        try {
            bindViews(view)
            createObjects()
            clicks()
            getBundleData()


        } catch (e: Exception) {
        }
    }

    private fun setTimeSpinner() {
        // Lists the shared market time units from MainActivity.mdAllDropDowns; it throws if that
        // list is null.
        val timeUnitSpinntAdapter: ArrayAdapter<*> =
            object : ArrayAdapter<MDMarketTimeUnit?>(
                mContext!!,
                android.R.layout.simple_spinner_item, MainActivity.mdAllDropDowns?.market_time_unit!!
            ) {}
        spinnerTime!!.adapter = timeUnitSpinntAdapter
        timeUnitSpinntAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        timeUnitSpinntAdapter.notifyDataSetChanged()
        spinnerTime!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedTime = spinnerTime!!.selectedItem as MDMarketTimeUnit
                // The safe cast returns early while the unit spinner has no SubTypeX selected yet,
                // for example before a rate type has been chosen.
                val selectedUom = spinnerUom!!.selectedItem as? SubTypeX ?: return
                // The list adapter is rebuilt whenever the time or unit changes, once both spinners
                // have a selection.
                setAdapter(selectedUom.display_unit_name!!,selectedTime.displayname!!)

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

    }

    private fun getBundleData() {
        // Both paths use this industry id, whether for the sub-industry request or for the posted
        // body.
        industryId = Constants.WAREHOUSE
        // The static flag on the host activity chooses edit or create mode.
        if (AddProductServicesActivity.forUpdate!!) {
            if (liProgress != null) {
                liProgress!!.show()
            }
            if (liAddItem != null) {
                liAddItem!!.visibility = View.GONE
            }
            // In edit mode all four spinners are disabled, so the rate, unit and time unit sent by
            // postWarehouse are those selected from the stored listing.
            spinnerSubIndustry?.isEnabled = false
            spinnerRate?.isEnabled = false
            spinnerUom?.isEnabled = false
            spinnerTime?.isEnabled = false
            // The listing to edit is read from a static field on MyListingFragment, so that field
            // must be set before this fragment opens in edit mode.
            val model = MyListingFragment.modelOfClicked
            this.model = model
            itemId = this.model!!.product!!.id
            // The request is asynchronous; rows and spinners are filled only when notifySuccess
            // receives the detail.
            itemDetailVolleyRequest()
            files = this.model!!.product!!.files
            // Existing files become attachments marked as already uploaded, so
            // uploadAttachmentsVolleyRequest reuses their ids instead of sending them again.
            if (files!!.size > 0) {
                for (i in files!!.indices) {
                    val attachmentsModel = AttachmentsModel()
                    attachmentsModel.photoPath = files!![i].filePath!!
                    attachmentsModel.productId = files!![i].id!!
                    attachmentsModel.alreadyUploaded = true
                    attachmentsArr!!.add(attachmentsModel)
                }
                setAdapterFiles()
            }
        }
        else{
            if (liAddItem != null) {
                liAddItem!!.visibility = View.VISIBLE
            }
            // The sub-industry list comes from the entry at index 5 of the shared industry_types
            // list; notifySuccess reads the same index in edit mode.
            setSubIndusSpinner(MainActivity.mdAllDropDowns!!.industry_types!![5].sub_types)
            setTimeSpinner()
            setUnitSpinner(MainActivity.mdAllDropDowns!!.logistic_freight_types)
            itemSelectedListener()
            setTimeSpinner()
        }
    }

    private fun itemDetailVolleyRequest() {
        // The response comes back through notifySuccess, which recognises it because the URL
        // contains the detail base URL.
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.itemDetailProductServicesUrl + itemId + "/",
            token!!
        )
    }

    private fun getSubIndustriesVolleyRequest() {
        // Sends two independent GET requests; notifySuccess does not handle either response, and
        // notifyError passes their errors to showErrorBody.
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.getSubIndustriesUrl + industryId + "/",
            token!!
        )
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.freightTypeUrl,
            token!!
        )
    }


    private fun clicks() {
        // A new row is added only when detailsValidation finds no incomplete row.
        iv_add_item!!.setOnClickListener {
            if (!detailsValidation()) {
                addItem()
            }
        }
        // Picking images starts with a permission request; the gallery opens from
        // permissionGranted.
        liAddAttachments!!.setOnClickListener {
            checkPermissions()

        }

    }

    private fun detailsValidation(): Boolean {
        // Returns true when any row is missing a currency, time or location, or has a quantity or
        // unit price of exactly 0.0; an empty list returns false. Callers treat true as the form
        // being incomplete.
        var flag = false
        for (i in chargesArray!!.indices) {
            if (chargesArray!![i].displayCurrency.isNullOrEmpty()) {
                flag = true
            }
            if (chargesArray!![i].estTime.isNullOrEmpty()) {
                flag = true
            }
            if (chargesArray!![i].location.isNullOrEmpty()) {
                flag = true
            }
            if (chargesArray!![i].quantity == 0.0) {
                flag = true
            }
            if (chargesArray!![i].rateOfInsuance == 0.0) {
                flag = true
            }
        }
        return flag
    }

    private fun checkPermissions() {
        (mContext as AddProductServicesActivity).getPermission(
            mContext as AddProductServicesActivity,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), this, Constants.GALLERY
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // Results are handled only when an Intent is returned; an image pick also needs
            // RESULT_OK.
            if (requestCode == Constants.GALLERY_SUCCESS_CODE && resultCode == Activity.RESULT_OK) {
                fetchAttachedFiles(data)
            }
            if (requestCode == Constants.REQUEST_CODE_LOCATION) {
                // The static isBaiduMap flag, set by openMape just before launching the picker,
                // tells which parcelable type the result holds: a city from the Baidu picker or a
                // Place from CurrentLocationActivity.
                if (MainActivity.isBaiduMap) {
                    val model12: MDBaiduMape? = data.getParcelableExtra(Constants.LOCATION)
                    val name = model12!!.city
                    // The chosen name is written into the adapter's current location field.
                    adapterWareHouse!!.setLocationValues(name)
                } else {
                    val place = data.getParcelableExtra<Place>(Constants.LOCATION)
                    val name = place!!.name
                    adapterWareHouse!!.setLocationValues(name)
                }
            }
        }
    }

    private fun fetchAttachedFiles(data: Intent) {
        // Each selected path becomes a new attachment that still needs uploading, so newFiles
        // rises by one per photo.
        for (i in data.getStringArrayListExtra("SELECTED_PHOTOS")!!.indices) {
            val attachmentsModel = AttachmentsModel()
            attachmentsModel.photoPath = data.getStringArrayListExtra("SELECTED_PHOTOS")!![i]
            attachmentsArr!!.add(attachmentsModel)
            newFiles++
        }
        if (rvPictures!!.visibility == View.VISIBLE) {
            // This notifies every position that was added in this pick.
            val addedCount = data.getStringArrayListExtra("SELECTED_PHOTOS")!!.size
            // With two images already shown and three picked, the item count becomes 5 and the
            // inserted range starts at position 2 with length 3.
            addAttachmentsAdapter!!.notifyItemRangeInserted(addAttachmentsAdapter!!.itemCount - addedCount, addedCount)

        } else {
            // The first images shown create the adapter and reveal the list in place of the
            // placeholder text.
            setAdapterFiles()
        }
    }

    private fun setAdapterFiles() {
        // Built over attachmentsArr itself, so later additions to that list are notified instead
        // of rebuilding the adapter.
        addAttachmentsAdapter =
            AddImageAdapter(mContext!!, attachmentsArr, this, true, Constants.IMAGE)
        rvPictures?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rvPictures?.adapter = addAttachmentsAdapter
        addAttachmentsAdapter!!.notifyDataSetChanged()
        rvPictures!!.show()
        tvImages!!.hide()
    }


    private fun openGallery() {
        // The picker may only return the remaining capacity: with three images attached it allows
        // the limit minus three more.
        if (attachmentsArr!!.size >= Constants.PRODUCT_IMG_LIMIT) {
            showErrorMessage(mContext!!, "Cannot add more than " + Constants.PRODUCT_IMG_LIMIT + " images")
        } else {
            FilePickerBuilder.getInstance().setMaxCount(Constants.PRODUCT_IMG_LIMIT - attachmentsArr!!.size)
                .setSelectedFiles(ArrayList())
                .setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(this)
        }
    }


    fun bindData() {
        // Publishing entry point: it needs a network, then complete rows, then either uploads
        // images first or posts straight away when there are none.
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            if (detailsValidation()) {
                showInfo(requireContext(), getString(R.string.please_fill_all_fields))
            } else if (attachmentsArr!!.size > 0) {
                collectMedia()
            } else {
                postWarehouse()
            }
        } else
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
    }

    private fun collectMedia() {
        // Picks are capped by openGallery, but edit mode adds the stored files without a cap, so
        // the count is checked again before uploading.
        if (attachmentsArr!!.size > Constants.PRODUCT_IMG_LIMIT) {
            showErrorMessage(mContext!!, "Cannot add more than " + Constants.PRODUCT_IMG_LIMIT + " images")
        } else {
            // The picture list is hidden while uploads run; notifyMediaError shows the placeholder
            // text if an upload fails.
            miniLoadingProgress!!.show()
            rvPictures!!.hide()
            StaticFunctions.hideKeyboard(bt_publish!!, mContext)
            uploadAttachmentsVolleyRequest()
        }
    }

    private fun uploadAttachmentsVolleyRequest() {
        // Clearing first lets a failed round be retried without carrying ids over from it.
        uploadedImagesIdArray!!.clear()
        for (i in attachmentsArr!!.indices) {
            // New images are uploaded asynchronously and their ids arrive in notifyMediaSuccess;
            // stored images add their id at once.
            if (!attachmentsArr!![i].alreadyUploaded) {
                val itemPath = attachmentsArr!![i].photoPath
                Log.d("itemPath",itemPath)
                volleyPlusService!!.uploadMediaRequest(
                    Urls.uploadProductServicesMediaUrl,
                    itemPath,
                    token!!
                )
            } else {
                uploadedImagesIdArray!!.add(attachmentsArr!![i].productId)
                // When every attachment is already uploaded, the post happens inside this loop:
                // three stored images post after the third id is added.
                if (uploadedImagesIdArray!!.size == attachmentsArr!!.size) {
                    postWarehouse()
                }
            }
        }
    }


    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        // Uploads that finish are matched by URL; each returns the new file's id under data, and
        // ids are added in the order the responses arrive.
        if (url.equals(Urls.uploadProductServicesMediaUrl)) {
            try {
                val jsonObject = responseObj.getJSONObject("data")
                val id = jsonObject.getInt("id")
                val file_name = jsonObject.getString("file_name")
                val filePath = jsonObject.getString("filePath")
                uploadedImagesIdArray!!.add(id)
                // In edit mode the post waits until the ids cover every attachment, stored and
                // new; in create mode it waits for newFiles ids. A malformed response is caught
                // and ignored, so no post is made for it.
                if (AddProductServicesActivity.forUpdate!!) {
                    if (uploadedImagesIdArray!!.size == attachmentsArr!!.size) {
                        postWarehouse()
                    }
                } else {
                    if (uploadedImagesIdArray!!.size == newFiles) {
                        postWarehouse()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        // A failed upload discards every id gathered in this round, hides the progress and
        // pictures and shows the placeholder, so publishing must be started again.
        if (url.equals(Urls.uploadProductServicesMediaUrl)) {
            uploadedImagesIdArray!!.clear()
            addAttachmentsAdapter!!.notifyDataSetChanged()
            miniLoadingProgress!!.hide()
            rvPictures!!.hide()
            tvImages!!.show()
        }
    }

    /**
     * Reads the current spinner selections and rows into the request body; the casts need each
     * spinner to hold an item of the expected type.
     */
    private fun postWarehouse() {

        val dataObj = JSONObject()
        val warehouse = JSONObject()
        warehouse.put("rateBy", (spinnerRate!!.selectedItem as LogisticFreightType).unit_name)
        warehouse.put("uom", (spinnerUom!!.selectedItem as SubTypeX).unit_name)
        // The API keys name, not displayname, are sent for the unit and time unit, while the
        // adapter shows the display names.
        warehouse.put("timeUnit", (spinnerTime!!.selectedItem as MDMarketTimeUnit).name)
        val warehouseSpecification: MutableList<JSONObject> = ArrayList()
        for (i in chargesArray!!.indices) {
            val currency = JSONObject()
            currency.put("code", chargesArray!![i].code)
            val warehouseSpecificationData = JSONObject()
            warehouseSpecificationData.put("currency", currency)
            warehouseSpecificationData.put("location", chargesArray!![i].location)
            warehouseSpecificationData.put("id", chargesArray!![i].idForEdit)
            // The duration is sent as an integer from the row's estTime text, so a value such as
            // "3" becomes 3.
            warehouseSpecificationData.put("duration", chargesArray!![i].estTime!!.toInt())
            warehouseSpecificationData.put("quantity", chargesArray!![i].quantity!!.toDouble())
            warehouseSpecificationData.put("rateunit", "")
            warehouseSpecificationData.put("unit_price", chargesArray!![i].rateOfInsuance!!.toDouble())
            warehouseSpecification.add(warehouseSpecificationData)
        }
        warehouse.put("warehouse_specification", warehouseSpecification)
        // Sent as the list's string form, so ids 7 and 9 give "[7, 9]".
        dataObj.put("files", uploadedImagesIdArray.toString())
        dataObj.put("industry_type", industryId)
        dataObj.put("industry_subtype", (spinnerSubIndustry?.selectedItem as SubType).id)
        dataObj.put("warehouse", warehouse)
        Log.d("dataObj", dataObj.toString())
        (mContext as AddProductServicesActivity).postProductVolleyRequest(dataObj)


    }

    /**
     * The casts here need the host to be AddProductServicesActivity; its save icon is shown for
     * this form.
     */
    private fun createObjects() {
        uploadedImagesIdArray = ArrayList()
        attachmentsArr = ArrayList()
        (context as AddProductServicesActivity).ivSave?.show()
        chargesArray = ArrayList()
        // The form starts with one blank row.
        chargesArray!!.add(AddProductTradeModel())
        subFreightTypsArray = ArrayList()
        freightTypsArray = ArrayList()
        subIndustryNameArray = ArrayList()
        subIndustryIdArray = ArrayList()
        volleyService = VolleyService(this, mContext!!)
        volleyPlusService = VolleyPlusService(this, mContext!!)
        // The login token read here is sent with every request from this fragment.
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
    }


    private fun addItem() {
        // The new row goes at the end: with one row present it lands at index 1, which is both
        // notified and scrolled to.
        chargesArray!!.add(AddProductTradeModel())
        adapterWareHouse!!.notifyItemInserted(chargesArray!!.size - 1)
        rv_warehouseProduct!!.smoothScrollToPosition(chargesArray!!.size - 1)


    }




    private fun setAdapter(selection: String, flag: String) {
        // The unit and time display names are passed to each new adapter; rebuilding is how a
        // change of either reaches the rows.
        adapterWareHouse = AdapterWarehouseProduct(chargesArray!!, mContext!!, this,selection,flag)
        if (rv_warehouseProduct != null) {
            rv_warehouseProduct!!.layoutManager = LinearLayoutManager(activity)
        }
        if (rv_warehouseProduct != null) {
            rv_warehouseProduct!!.adapter = adapterWareHouse
        }
        // Location taps in a row come back through locationListener, which opens the place picker.
        adapterWareHouse!!.setLocationClickLis(this)

    }

    private fun bindViews(view: View) {
        liProgress = view.findViewById(R.id.liProgress)
        liAddItem = view.findViewById(R.id.liAddItem)
        rv_warehouseProduct = view.findViewById(R.id.rv_warehouseProduct)
        iv_add_item = view.findViewById(R.id.iv_add_item)
        spinnerSubIndustry = view.findViewById(R.id.spinnerSubIndustry)
        spinnerRate = view.findViewById(R.id.spinnerRate)
        spinnerUom = view.findViewById(R.id.spinnerUom)
        spinnerTime = view.findViewById(R.id.spinnerTime)
        rvPictures = view.findViewById(R.id.rvPictures)
        liAddAttachments = view.findViewById(R.id.liAddAttachments)
        tvImages = view.findViewById(R.id.tvImages)
        miniLoadingProgress = view.findViewById(R.id.miniLoadingProgress)
    }

    /**
     * Only the item-detail response is parsed; any response hides the loading overlay first.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        liProgress?.hide()
        if (url.contains(Urls.itemDetailProductServicesUrl)) {
            // The blank starting row is removed so that only the stored rows remain.
            chargesArray!!.clear()
            val jsonObject = JSONObject(response)
            val resultObj = jsonObject.getJSONObject("result")
            val productObj = resultObj.getJSONObject("product")
            val id = productObj.getInt("id")
            val industry = productObj.getJSONObject("industry_type").getString("industry_type")
            // JSONObject.NULL equals null, so a JSON null subtype leaves industrForEdit unchanged.
            if (!productObj.get("industry_subtype").equals(null)) {
                industrForEdit = productObj.getJSONObject("industry_subtype").getString("industry_type")
            }

            val warehousss = productObj.getJSONArray("warehousse")
            for (i in 0 until warehousss.length()) {
                val chargeObj = AddProductTradeModel()
                val warehousssItem = warehousss.getJSONObject(i)
                chargeObj.duration = warehousssItem.getInt("duration").toString()
                // The quantity is read as an int and widened, so 3 becomes 3.0 and a stored 2.5 is
                // cut to 2.0.
                val quantity = warehousssItem.getInt("quantity").toString().toDouble()
                chargeObj.quantity = quantity
                val cost = warehousssItem.getDouble("unit_price")
                // This drops a trailing ".0" so that whole prices read as integers; the result is
                // parsed back into a Double.
                val costString = if (cost.toString().endsWith(".0")) cost.toString().removeSuffix(".0") else cost
                    .toString()
                chargeObj.price = costString.toDouble()
                val currency = warehousssItem.getString("currency")
                chargeObj.idForEdit = warehousssItem.getInt("id")
                chargeObj.code = currency
                val uom = warehousssItem.getString("uom")
                val timeUnit = warehousssItem.getString("timeUnit")
                // Each pass overwrites these, so the spinners show the uom and time unit of the
                // last row in the response.
                uomForEdit = uom
                rateByForEdit = cost.toString()
                periodForEdit = timeUnit

                val listingAddress = warehousssItem.getString("location")
                chargeObj.location = listingAddress
                chargesArray!!.add(chargeObj)
            }
            // In edit mode the spinners are filled only after the item detail arrives, from the
            // same lists as a new listing, and show the stored values. They stay disabled, so the
            // stored values cannot be changed.
            getSubIndustriesVolleyRequest()
            val subTypes = MainActivity.mdAllDropDowns!!.industry_types!![5].sub_types
            setSubIndusSpinner(subTypes)
            // indexOfFirst gives -1 when no match exists, and coerceAtLeast turns that into 0, so
            // an unmatched name selects the first entry.
            spinnerSubIndustry!!.setSelection(subTypes!!.indexOfFirst { it.industry_type == industrForEdit }.coerceAtLeast(0))
            // The detail has no rate type, so the type whose units hold the stored uom is chosen.
            val freightTypes = MainActivity.mdAllDropDowns!!.logistic_freight_types
            setUnitSpinner(freightTypes)
            spinnerRate!!.setSelection(freightTypes!!.indexOfFirst { type -> type.sub_types.orEmpty().any { it.unit_name == uomForEdit } }.coerceAtLeast(0))
            itemSelectedListener()
            // The time spinner is built after the rate spinner, so its selection can fire the time
            // listener once a unit is selected.
            setTimeSpinner()
            spinnerTime!!.setSelection(MainActivity.mdAllDropDowns!!.market_time_unit!!.indexOfFirst { it.name == periodForEdit }.coerceAtLeast(0))
        }
    }

    private fun setUomSpinnerAdapter(selectedRate: MutableList<SubTypeX>?) {
        val unitSpinnnerAdapter: ArrayAdapter<*> =
            object : ArrayAdapter<SubTypeX>(
                mContext!!,
                android.R.layout.simple_spinner_item, selectedRate!!
            ) {}
        // A new adapter replaces the units whenever the rate type changes, so the unit shown is
        // reset to the stored one or the first entry.
        spinnerUom!!.adapter = unitSpinnnerAdapter
        unitSpinnnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        unitSpinnnerAdapter.notifyDataSetChanged()
        // An edited listing shows its stored unit.
        if (uomForEdit != null) spinnerUom!!.setSelection(selectedRate.indexOfFirst { it.unit_name == uomForEdit }.coerceAtLeast(0))
        spinnerUom!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedUom = spinnerUom!!.selectedItem as SubTypeX
                // The row adapter is rebuilt on each unit selection, including the one made by
                // setSelection above.
                val selectedTime = spinnerTime!!.selectedItem as MDMarketTimeUnit
                setAdapter(selectedUom.display_unit_name!!,selectedTime.displayname!!)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
    }

    private fun itemSelectedListener() {
    }

    /**
     * Fills the rate spinner with freight types; each selection passes that type's sub_types to
     * the unit spinner.
     */
    private fun setUnitSpinner(logisticFreightTypes: List<LogisticFreightType>?) {
        val unitSpinnnerAdapter: ArrayAdapter<*> =
            object : ArrayAdapter<LogisticFreightType>(
                mContext!!,
                android.R.layout.simple_spinner_item, logisticFreightTypes!!
            ) {}
        spinnerRate!!.adapter = unitSpinnnerAdapter
        unitSpinnnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        unitSpinnnerAdapter.notifyDataSetChanged()
        spinnerRate!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val selectedRate = spinnerRate!!.selectedItem as LogisticFreightType
                // This is the only place the unit spinner is filled, so the unit list always
                // belongs to the selected rate type.
                setUomSpinnerAdapter(selectedRate.sub_types)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    /**
     * This spinner has no listener; its SubType selection is read only when postWarehouse builds
     * the body.
     */
    private fun setSubIndusSpinner(subTypes: MutableList<SubType>?) {
        val industrySpinntAdapter: ArrayAdapter<*> =
            object : ArrayAdapter<SubType>(
                mContext!!,
                android.R.layout.simple_spinner_item, subTypes!!
            ) {}
        spinnerSubIndustry!!.adapter = industrySpinntAdapter
        industrySpinntAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        industrySpinntAdapter.notifyDataSetChanged()
    }


    private fun openMape() {

        // The picker is chosen in order: the Baidu picker when MainActivity.isChineseCountry is
        // set, CurrentLocationActivity when the saved language is English, and the Baidu picker
        // otherwise.
        if (MainActivity.isChineseCountry) {
            val intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
            MainActivity.isBaiduMap = true
            startActivityForResult(
                intent,
                Constants.REQUEST_CODE_LOCATION
            )
        } else if (getStringFromLoginPref(mContext!!,mContext!!,Constants.language).equals(Constants.english)){
            val intent = Intent(requireContext(), CurrentLocationActivity::class.java)
            MainActivity.isBaiduMap = false
            startActivityForResult(
                intent,
                Constants.REQUEST_CODE_LOCATION
            )
        } else {
            startActivityForResult(
                Intent(context, BaiduPlaceSuggetionActivity::class.java),
                Constants.REQUEST_CODE_LOCATION
            )
            // Set after launching, but still before the result can arrive in onActivityResult.
            MainActivity.isBaiduMap = true
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Only errors from the two lookup requests are reported; other failures, including the
        // detail request, are not handled here.
        if (url.contains(Urls.getSubIndustriesUrl)) {
            showErrorBody(error)
        }
        if (url.contains(Urls.freightTypeUrl)) {
            showErrorBody(error)
        }
    }


    /**
     * Called by the image adapter after a deletion; an image that was never uploaded lowers
     * newFiles, so the create-mode upload count stays correct.
     */
    override fun itemDelete(position: Int) {
        if (attachmentsArr!!.size == 0 ){
            tvImages!!.show()
            miniLoadingProgress!!.hide()
            rvPictures!!.hide()
        }
        if (!attachmentsArr!![position].alreadyUploaded){
            newFiles -= 1
        }
    }


    /**
     * Called once the storage permission requested in checkPermissions is granted.
     */
    override fun permissionGranted(callerName: String) {
        openGallery()
    }

    /**
     * Called from the warehouse row adapter when a row's location field is tapped.
     */
    override fun locationListener() {
        openMape()
    }

}
