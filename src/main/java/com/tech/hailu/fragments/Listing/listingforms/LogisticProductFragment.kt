/*
 * Drives a form for creating or editing a logistics listing made of route rows (port of loading,
 * port of discharge, price, currency), optional photos and transport-specific fields. The form is
 * built as a chain of spinners: the sub-industry choice fills the transport spinner, the transport
 * choice fills the load-capacity spinner, and the load choice decides which container, freight,
 * truck and unit spinners are shown and filled. In edit mode a detail request's response is parsed
 * in notifySuccess into chargesArray, which is the same list instance the row adapter displays and
 * edits. Saving goes through bindData: validation, then photo uploads whose ids are counted in
 * notifyMediaSuccess, then postLogistics, which builds one JSON body per transport and load type
 * and hands it to the host activity. Most methods dereference shared fields with !!, so onAttach,
 * onCreateView and createObjects must have run before any of them.
 */
package com.tech.hailu.fragments.Listing.listingforms

import android.Manifest
import android.annotation.SuppressLint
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
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.MainActivity.Companion.isBaiduMap
import com.tech.hailu.MainActivity.Companion.isChineseCountry
import com.tech.hailu.MainActivity.Companion.mdAllDropDowns
import com.tech.hailu.R
import com.tech.hailu.activities.BaiduPlaceSuggetionActivity
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.adapters.AdapterLogisticProduct
import com.tech.hailu.adapters.AddImageAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.fragments.Listing.MyListingFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.AttachmentsModel
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.models.MDMarket.MDFiles
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.models.ProductServicesModel
import com.tech.hailu.models.alldropdowns.ContainerSize
import com.tech.hailu.models.alldropdowns.ContainerType
import com.tech.hailu.models.alldropdowns.LogisticFreightType
import com.tech.hailu.models.alldropdowns.MeansOfTransport
import com.tech.hailu.models.alldropdowns.SubType
import com.tech.hailu.models.alldropdowns.SubTypeX
import com.tech.hailu.models.alldropdowns.TruckType
import com.tech.hailu.models.dropdowns.MDSubIndustry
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

import kotlinx.android.synthetic.main.fragment_logistic_product.view.*

import org.json.JSONObject

/**
 * Serves as the callback target for both network services, for the host activity's permission
 * helper, for the photo adapter's delete callback and for the row adapter's location taps.
 */
class LogisticProductFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IInvite,
    Communicator.IRunTimePermissions, VolleyPlusCommunicator,
    AdapterLogisticProduct.locationClick {
    /**
     * Assigned in onCreateView; every view lookup in this class goes through it, so it is not
     * usable before the view is inflated.
     */
    lateinit var mView: View
    /**
     * Holds both files already on the server (edit mode, marked alreadyUploaded) and newly picked
     * local paths; AddImageAdapter receives this same list.
     */
    var attachmentsArr: ArrayList<AttachmentsModel>? = null
    /**
     * Shared by reference with AdapterLogisticProduct, so edits made in the rows land here;
     * createObjects seeds it with one empty row.
     */
    var chargesArray: java.util.ArrayList<ProductServicesModel>? = null
    /**
     * Sends the multipart photo uploads; their results come back through notifyMediaSuccess and
     * notifyMediaError.
     */
    var volleyPlusService: VolleyPlusService? = null
    var loadCapacityArr: ArrayList<String>? = null
    /**
     * Assigned only by the transport spinner listener; postLogistics and changeFields dereference
     * it with !!, so a transport must be selected first.
     */
    var selectedCategory: MeansOfTransport? = null
    var containerTypesArray: ArrayList<String>? = null
    var truckTypesArray: ArrayList<String>? = null
    var freightTypsArray: ArrayList<String>? = null
    var containerSizeArray: ArrayList<String>? = null
    /**
     * Filled from the detail response; setLoadCapacitySpinner uses it to preselect an option only
     * when the spinner is rebuilt after that response has arrived.
     */
    var loadCapacity: String? = null
    var transportSp: String? = null
    var adapterLogisticProduct: AdapterLogisticProduct? = null
    var mContext: Context? = null
    var means_of_transport: List<MeansOfTransport>? = null
    var regionObj: SubType? = null
    /**
     * Evaluated when the fragment is constructed, from the sub types of the entry at index 1 of
     * the companion dropdown data, so that data must already be loaded at that point.
     */
    var regionTypes: List<SubType>? = mdAllDropDowns!!.industry_types!![1].sub_types
    var volleyService: VolleyService? = null
    var token: String? = null
    var subIndustryNameArray: ArrayList<String>? = null
    var subIndustryIdArray: ArrayList<Int>? = null
    var subIndustryArray: ArrayList<MDSubIndustry>? = null
    var subFreightArray: ArrayList<String>? = null
    var industryId: Int? = null
    /**
     * Collects server ids of uploaded and already-uploaded photos; its size is compared with a
     * target to decide when to post, and it is sent as the "files" value.
     */
    var uploadedImagesIdArray: ArrayList<Int>? = null
    /**
     * Counts picked photos not yet on the server; incremented in fetchAttachedFiles and
     * decremented in itemDelete, it is the upload target in create mode.
     */
    var newFiles: Int = 0
    var addAttachmentsAdapter: AddImageAdapter? = null
    /**
     * The listing being edited, copied from MyListingFragment.modelOfClicked in getBundleData.
     */
    var model: MDMyMarket? = null
    var files: List<MDFiles>? = null
    var industryForEdit: String? = null


    /**
     * All GET responses land here, including the four dropdown requests, but only a response whose
     * URL contains the item detail URL is parsed. Any exception while parsing is caught and
     * dropped, so rows added before the failure stay in chargesArray and setAdapter is not
     * reached.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.itemDetailProductServicesUrl)) {
            try {
                // Clearing drops the placeholder row from createObjects, so the rows fetched from
                // the server replace it rather than sit next to it.
                chargesArray!!.clear()
                val obj = JSONObject(response).getJSONObject("result").getJSONObject("product")
                val industry_id = obj.getInt("id")
                val industry = obj.getJSONObject("industry_type").getString("industry_type")
                // JSONObject.get returns JSONObject.NULL for a JSON null, and
                // JSONObject.NULL.equals(null) is true, so a null subtype leaves the sub-industry
                // spinner untouched.
                if (!obj.get("industry_subtype").equals(null)) {
                    val industrySubType = obj.getJSONObject("industry_subtype").getString("industry_type")
                    // Selects by position: a subtype name containing "International" picks index
                    // 0, anything else index 1. A changed selection can fire the listener from
                    // setSubIndusSpinner, which rebuilds the transport spinner.
                    if (industrySubType.contains("International")) {
                        mView.spinnerSubIndustry?.setSelection(0)
                    } else {
                        mView.spinnerSubIndustry?.setSelection(1)
                    }
                }
                if (industry.equals("Logistic")) {
                    val logistic = obj.getJSONObject("logistic")
                    loadCapacity = logistic.getString("load_capacity")
                    transportSp = logistic.getString("means_of_transport")

                    if (!logistic.getString("load_capacity").equals(null)) {
                        val logisticRail = logistic.getJSONArray("logistic_rail")
                        val logisticAir = logistic.getJSONArray("logistic_air")
                        val logisticRoad = logistic.getJSONArray("logistic_roadroute")
                        val logisticSea = logistic.getJSONArray("logistic_searoute")

                        // Because of the else-if chain only one route list is loaded, checked in
                        // the order sea, road, air, rail; if both sea and road arrays hold rows,
                        // only the sea rows appear.
                        if (logisticSea.length() > 0) {
                            // Each transport stores its company name under its own key, which
                            // fills the same title field.
                            val shipping_comp = logistic.getString("sea_shipping_company")
                            mView.et_title!!.setText(shipping_comp)
                            val freightType = logistic.getString("container_type")
                            for (i in 0 until logisticSea.length()) {
                                val model = ProductServicesModel()
                                val obj = logisticSea.getJSONObject(i)
                                model.logisticId = obj.getInt("id")
                                // Ports are kept as their address_title strings, and
                                // collectDetails sends these strings back as pol and pod.
                                model.pol = obj.getJSONObject("pol").getString("address_title")
                                model.pod = obj.getJSONObject("pod").getString("address_title")
                                model.currency = obj.getString("freight_currency")
                                model.price = obj.getDouble("freight_price")
                                chargesArray!!.add(model)
                            }
                        } else if (logisticRoad.length() > 0) {
                            val truck_comp = logistic.getString("truck_compnay_name")
                            mView.et_title!!.setText(truck_comp)
                            for (i in 0 until logisticRoad.length()) {
                                val model = ProductServicesModel()
                                val obj = logisticRoad.getJSONObject(i)
                                model.logisticId = obj.getInt("id")
                                model.pol = obj.getJSONObject("pol").getString("address_title")
                                model.pod = obj.getJSONObject("pod").getString("address_title")
                                model.currency = obj.getString("freight_currency")
                                model.price = obj.getDouble("freight_price")
                                chargesArray!!.add(model)
                            }
                        } else if (logisticAir.length() > 0) {
                            val air_comp = logistic.getString("airline_company")
                            mView.et_title!!.setText(air_comp)
                            for (i in 0 until logisticAir.length()) {
                                val model = ProductServicesModel()
                                val obj = logisticAir.getJSONObject(i)
                                model.logisticId = obj.getInt("id")
                                // priceOnly keeps the fractional value. price is set further down
                                // from the same field, so 12.5 gives priceOnly 12.5 and price 12.5.
                                val price = obj.getDouble("freight_price")
                                model.priceOnly = price
                                // Only air rows get a description and unit, and only when both
                                // checked keys exist; each spinner is set by position from a
                                // string match.
                                if (obj.has("freight_type") && obj.has("freightUom")) {
                                    val fr_type = obj.getString("freight_type")
                                    if (fr_type.equals("Weight"))
                                        mView.spinnerContainerSize?.setSelection(0)
                                    else
                                        mView.spinnerContainerSize?.setSelection(1)

                                    // A unit of "Kg" selects index 0 and any other unit index 1;
                                    // with price 12.5, unit "Kg" and type "Weight" the description
                                    // reads "12.5 Kg per Weight".
                                    val cont_typ = obj.getString("freight_uom")
                                    if (cont_typ.equals("Kg"))
                                        mView.spinnerContType?.setSelection(0)
                                    else
                                        mView.spinnerContType?.setSelection(1)
                                    model.priceUnit = cont_typ
                                    model.description = "$price $cont_typ per $fr_type"
                                } else {
                                    model.description = "$price"
                                }
                                model.price = obj.getDouble("freight_price")
                                model.currency = obj.getString("freight_currency")
                                model.pol = obj.getJSONObject("pol").getString("address_title")
                                model.pod = obj.getJSONObject("pod").getString("address_title")
                                chargesArray!!.add(model)
                            }

                        } else if (logisticRail.length() > 0) {
                            val rail_comp = logistic.getString("rail_compnay_name")
                            mView.et_title!!.setText(rail_comp)
                            for (i in 0 until logisticRail.length()) {
                                val model = ProductServicesModel()
                                val obj = logisticRail.getJSONObject(i)
                                model.logisticId = obj.getInt("id")
                                model.pol = obj.getJSONObject("pol").getString("address_title")
                                model.pod = obj.getJSONObject("pod").getString("address_title")
                                model.currency = obj.getString("freight_currency")
                                model.price = obj.getDouble("freight_price")

                                chargesArray!!.add(model)
                            }
                        }
                    }
                    // Builds a new adapter over the refilled chargesArray so the fetched rows
                    // appear; this only runs when the industry type is "Logistic".
                    setAdapter()
                }
            } catch (e: Exception) {
            }

        }

    }

    /**
     * Called once per finished upload. The id is added, and the body is posted once the count
     * reaches its target: in edit mode the whole attachment count, because
     * uploadAttachmentsVolleyRequest already adds ids for existing files; in create mode the
     * number of newly picked files.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url.equals(Urls.uploadProductServicesMediaUrl)) {
            try {
                val jObject = responseObj.getJSONObject("data")
                val id = jObject.getInt("id")
                val filename = jObject.getString("file_name")
                val imgPath = jObject.getString("filePath")
                uploadedImagesIdArray!!.add(id)

                // Example in edit mode with two existing files and one new one: the loop adds two
                // ids at once (2 of 3), this response adds the third, 3 equals 3 and postLogistics
                // runs.
                if (AddProductServicesActivity.forUpdate!!) {
                    val currentImagesNum = uploadedImagesIdArray!!.size
                    if (currentImagesNum == attachmentsArr!!.size) {
                        postLogistics()
                    }
                } else {
                    if (uploadedImagesIdArray!!.size == newFiles) {

                        postLogistics()
                    }
                }
            } catch (e: Exception) {
            }
        }


    }

    /**
     * A failed upload drops every id collected so far and hides the photo list behind the
     * empty-state text; attachmentsArr itself keeps its entries.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        if (url.equals(Urls.uploadProductServicesMediaUrl)) {
            uploadedImagesIdArray!!.clear()
            addAttachmentsAdapter!!.notifyDataSetChanged()
            mView.miniLoadingProgress!!.hide()
            mView.rvPictures!!.hide()
            mView.tvImages!!.show()
        }
    }

    /**
     * Opens the picker whatever callerName is; the only permission request shown comes from
     * checkPermissions.
     */
    override fun permissionGranted(callerName: String) {
        openGallery()
    }

    /**
     * Called by AdapterLogisticProduct when a row's location is tapped; the chosen place comes
     * back in onActivityResult under REQUEST_CODE_LOCATION.
     */
    override fun loaction() {
        openGoogleIntent()
    }

    /**
     * mContext is stored here and is used with !! by createObjects and the spinner builders, so
     * they only work after attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView has to be assigned before init, because every step of init reaches the views
        // through it.
        mView = inflater.inflate(R.layout.fragment_logistic_product, container, false)
        init()
        return mView
    }

    /**
     * The location result is matched by request code and a non-null intent, without checking
     * resultCode; the photo result is matched by RESULT_OK plus the SELECTED_PHOTOS extra,
     * whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REQUEST_CODE_LOCATION && data != null) {
            // isBaiduMap is the companion flag set in openGoogleIntent, and it decides which
            // Parcelable type is read from the result.
            if (isBaiduMap) {
                val mdBaiduMap = data.getParcelableExtra<MDBaiduMape>(Constants.LOCATION)
                val add = mdBaiduMap!!.city
                // Only the place name or city is passed on to the adapter.
                adapterLogisticProduct!!.setLocationValues(add)

            } else {
                val place = data.getParcelableExtra<Place>(Constants.LOCATION)
                val name = place!!.name
                adapterLogisticProduct!!.setLocationValues(name)

            }

        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("SELECTED_PHOTOS")) {
            fetchAttachedFiles(data)
        }
    }

    /**
     * Chooses edit or create mode from AddProductServicesActivity.forUpdate, which must not be
     * null. Edit mode locks the fields that define the listing's shape, loads existing files as
     * already uploaded, builds the spinners and row list, then requests the dropdowns and the item
     * detail.
     */
    private fun getBundleData() {
        industryId = Constants.LOGISTICS
        if (AddProductServicesActivity.forUpdate!!) {
            mView.liAddItem?.visibility = View.GONE
            mView.spinnerSubIndustry?.isEnabled = false
            mView.spinner_transport?.isEnabled = false
            mView.et_title?.isEnabled = false
            mView.spinner_load_capacity?.isEnabled = false
            mView.spinnerContainerSize?.isEnabled = false
            mView.spinnerContType?.isEnabled = false
            // The listing comes from MyListingFragment's static field, so that field must be set
            // before this form opens in edit mode.
            model = MyListingFragment.modelOfClicked
            val product = model!!.product
            files = product!!.files
            if (files!!.size > 0) {
                for (i in files!!.indices) {
                    val attachmentModel = AttachmentsModel()
                    attachmentModel.photoPath = files!![i].filePath!!
                    attachmentModel.productId = files!![i].id!!
                    // The alreadyUploaded flag makes uploadAttachmentsVolleyRequest reuse
                    // productId rather than upload again, and keeps itemDelete from lowering
                    // newFiles.
                    attachmentModel.alreadyUploaded = true
                    attachmentsArr!!.add(attachmentModel)
                }
                setAdapterFiles()
            }
            itemSelectedListener()
            setSubIndusSpinner()
            // Until the detail response arrives, the list shows the single empty placeholder row.
            setAdapter()
            volleyRequest()
            itemDetailVolleyRequest()
        } else {
            // Only create mode shows the add-row button, so edit mode keeps the number of rows
            // that came from the server.
            mView.liAddItem?.visibility = View.VISIBLE
            setSubIndusSpinner()
            setAdapter()
        }
    }

    /**
     * The URL is the detail base followed by the product id and a slash, for example id 42 gives
     * the base plus "42/"; notifySuccess recognises the response by that base.
     */
    private fun itemDetailVolleyRequest() {
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.itemDetailProductServicesUrl + model!!.product!!.id + "/", token!!)
    }

    /**
     * createObjects has to come first, because clicks and getBundleData dereference its lists with
     * !!. Any exception, including a failed cast when the host is not AddProductServicesActivity,
     * is caught and dropped, and the remaining steps are skipped.
     */
    private fun init() {
        try {
            createObjects()
            clicks()
            getBundleData()
            ((context) as AddProductServicesActivity).ivSave?.show()
        }catch (e: Exception){}

    }

    /**
     * Each call needs a stored login token (token!!). Their responses reach notifySuccess, which
     * parses only the detail URL.
     */
    private fun volleyRequest() {
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.networkTruckType, token!!)
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.freightTypeUrl, token!!)
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.containerSizeUrl, token!!)
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.networkContainerType, token!!)
    }

    /**
     * A new row can be added only when every existing row is complete, so at most one incomplete
     * row is on screen at a time.
     */
    private fun clicks() {
        mView.ivAddItem!!.setOnClickListener {
            if (RutesValidations()) {
                requireContext().showInfo(getString(R.string.please_fill_all_fields))
            } else
                addItem()
        }
        mView.liAddAttachments!!.setOnClickListener {
            checkPermissions()
        }
    }

    // True when any route row lacks a price, a port or a currency.
    private fun RutesValidations(): Boolean {
        // A price of exactly 0.0 counts as missing; for example rows {10.0, A, B, USD} and {0.0,
        // A, B, USD} give true, while an empty list gives false.
        var isFieldsEmpty: Boolean = false
        chargesArray!!.forEach { model ->
            if (model.price == 0.0 || model.pod.isNullOrEmpty() || model.pol.isNullOrEmpty() || model.currency.isNullOrEmpty()) {
                isFieldsEmpty = true
            }
        }
        return isFieldsEmpty
    }

    /**
     * Both the cast and the callback depend on the host being AddProductServicesActivity, whose
     * permission helper later calls permissionGranted on this fragment.
     */
    private fun checkPermissions() {
        val activity = mContext as AddProductServicesActivity
        activity.getPermission(activity,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            this, Constants.GALLERY)
    }
    /**
     * The picker's maximum is the remaining room: with two images attached it allows
     * PRODUCT_IMG_LIMIT minus 2 more, and at or above the limit it does not open.
     */
    private fun openGallery() {
        if (attachmentsArr!!.size >= Constants.PRODUCT_IMG_LIMIT) {
            mContext!!.showErrorMessage("Cannot add more than ${Constants.PRODUCT_IMG_LIMIT} images")
        } else {
            // Passing an empty list means the picker starts with no file preselected.
            val photos = java.util.ArrayList<String>()
            FilePickerBuilder.getInstance().setMaxCount(Constants.PRODUCT_IMG_LIMIT - attachmentsArr!!.size)
                .setSelectedFiles(photos)
                .setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(this)
        }
    }
    /**
     * Entry point for saving. It checks the network, runs the validations and then either uploads
     * photos or posts at once; the id list is cleared first so ids from an earlier attempt do not
     * make the count reach its target early.
     */
    fun bindData() {
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            if (formValidations()) {
                requireContext().showInfo(getString(R.string.please_fill_all_fields))
            } else {
                if (attachmentsArr!!.size > 0) {
                    uploadedImagesIdArray!!.clear()
                    collectMedia()
                } else
                    postLogistics()
            }
        } else
            Toast.makeText(context, resources.getString(R.string.no_internert), Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns true as soon as a problem is found: the title is checked first, then the route rows.
     */
    private fun formValidations(): Boolean {
        if (StaticFunctions.isEditTextNull(mView.et_title!!)) {
            mView.et_title!!.error = ""
            return true
        }
        if (RutesValidations()) {
            return true
        }
        return false
    }

    /**
     * Blocks only when the count is above the limit, unlike openGallery, which blocks at the
     * limit; it shows the progress bar and hides the photo list before the uploads start.
     */
    private fun collectMedia() {
        if (attachmentsArr!!.size > Constants.PRODUCT_IMG_LIMIT) {
            mContext!!.showErrorMessage("Cannot add more than ${Constants.PRODUCT_IMG_LIMIT} images")
        } else {
            mView.miniLoadingProgress!!.show()
            mView.rvPictures!!.hide()

            uploadAttachmentsVolleyRequest()
        }
    }

    /**
     * New files start asynchronous uploads, while existing files add their id at once. Example in
     * edit mode with three existing files and none new: the third iteration brings the count to 3
     * and posts without any upload.
     */
    private fun uploadAttachmentsVolleyRequest() {
        for (i in 0 until attachmentsArr!!.size) {
            if (!attachmentsArr!![i].alreadyUploaded) {
                val itemPath = attachmentsArr!![i].photoPath
                Log.d("itemPath", itemPath)
                volleyPlusService!!.uploadMediaRequest(Urls.uploadProductServicesMediaUrl, itemPath, token!!)
            } else {

                uploadedImagesIdArray!!.add(attachmentsArr!![i].productId)
                val currentImagesNum = uploadedImagesIdArray!!.size
                if (currentImagesNum == attachmentsArr!!.size) {
                    postLogistics()
                }
            }
        }

    }

    /**
     * Builds the route details and then picks a body builder by transport and selected load. Road
     * with "FTL" uses the FTL builder and any other Road load the LTL one; Rail and Sea split on
     * "FCL"; Air ignores the load spinner. These comparisons are case-sensitive against the
     * literal strings.
     */
    private fun postLogistics() {
        val details = ArrayList<JSONObject>()
        collectDetails(details)
        val dataObj = JSONObject()
        // ArrayList.toString sends the ids as one string, for example "[12, 15]", rather than as a
        // JSON array.
        dataObj.put("files", uploadedImagesIdArray.toString())
        if (selectedCategory!!.industry_type.equals("Road", ignoreCase = false)) {
            if (mView.spinner_load_capacity!!.selectedItem.equals("FTL")) {
                bindRoadFtlObj(dataObj, details)
            } else {
                bindRoadLtlObj(dataObj, details)
            }
        } else if (selectedCategory!!.industry_type.equals("Rail", ignoreCase = false)) {
            if (mView.spinner_load_capacity!!.selectedItem.equals("FCL")) {
                bindRailFclObj(dataObj, details)
            } else {
                bindRailLclObj(dataObj, details)
            }
        } else if (selectedCategory!!.industry_type.equals("Sea", ignoreCase = false)) {
            if (mView.spinner_load_capacity!!.selectedItem.equals("FCL")) {
                bindSeaFclObj(dataObj, details)
            } else {
                bindSeaLclObj(dataObj, details)
            }
        } else if (selectedCategory!!.industry_type.equals("Air", ignoreCase = false)) {
            bindAirObj(dataObj, details)
        }

        // The host activity sends the request, so the cast requires the host to be
        // AddProductServicesActivity.
        Log.d("dataObj", dataObj.toString())
        (mContext as AddProductServicesActivity).postProductVolleyRequest(dataObj)
    }

    /**
     * Air fixes load_capacity to "FTL", per_unit to "Per Kg" and min_orders to "1" rather than
     * reading them from the form.
     */
    private fun bindAirObj(dataObj: JSONObject, details: ArrayList<JSONObject>) {
        dataObj.put("industry_type", industryId)
        dataObj.put("industry_subtype", 5)
        // A spinner that holds no truck type or unit for this transport, as air sets none, leaves
        // its key out of the request.
        dataObj.put("truck_type", (mView.spTruckTypes?.selectedItem as? TruckType)?.name)
        dataObj.put("freight_uom", (mView.spinnerContType?.selectedItem as? SubTypeX)?.unit_name)
        dataObj.put("load_capacity", "FTL")
        dataObj.put("means_of_transport", selectedCategory!!.industry_type)
        dataObj.put("min_orders", "1")
        dataObj.put("per_unit", "Per Kg")
        dataObj.put("air_company_name", mView.et_title!!.text.toString())
        dataObj.put("truck_details", details)
    }

    /**
     * The non-safe cast requires spinnerContType to hold SubTypeX items, which setRailSpinnerTwo
     * installs when a freight type is picked under LCL.
     */
    private fun bindSeaLclObj(dataObj: JSONObject, details: ArrayList<JSONObject>) {
        dataObj.put("industry_type", industryId)
        dataObj.put("industry_subtype", 5)
        dataObj.put("truck_type", (mView.spTruckTypes?.selectedItem as? TruckType)?.name)
        dataObj.put("freight_uom", (mView.spinnerContType?.selectedItem as SubTypeX).unit_name)
        dataObj.put("load_capacity", mView.spinner_load_capacity!!.selectedItem.toString())
        dataObj.put("means_of_transport", selectedCategory!!.industry_type)
        dataObj.put("min_orders", "1")
        dataObj.put("per_unit", "Per Kg")
        dataObj.put("sea_shipping_company", mView.et_title!!.text.toString())
        dataObj.put("truck_details", details)
    }

    /**
     * Needs ContainerSize items in spinnerContainerSize and ContainerType items in
     * spinnerContType; changeFields installs both for FCL through setSpinnerFCL and setSpinnerIso.
     */
    private fun bindSeaFclObj(dataObj: JSONObject, details: ArrayList<JSONObject>) {
        dataObj.put("industry_type", industryId)
        dataObj.put("industry_subtype", 5)
        dataObj.put("container_size", (mView.spinnerContainerSize!!.selectedItem as ContainerSize).size)
        dataObj.put("container_type", (mView.spinnerContType?.selectedItem as ContainerType).type)
        dataObj.put("load_capacity", mView.spinner_load_capacity!!.selectedItem.toString())
        dataObj.put("means_of_transport", selectedCategory!!.industry_type)
        dataObj.put("sea_shipping_company", mView.et_title!!.text.toString())
        dataObj.put("truck_details", details)
    }

    /**
     * Same shape as the sea LCL body apart from the company key; it likewise needs the SubTypeX
     * unit list from setRailSpinnerTwo.
     */
    private fun bindRailLclObj(dataObj: JSONObject, details: ArrayList<JSONObject>) {
        dataObj.put("industry_type", industryId)
        dataObj.put("industry_subtype", 5)
        dataObj.put("truck_type", (mView.spTruckTypes?.selectedItem as? TruckType)?.name)
        dataObj.put("freight_uom", (mView.spinnerContType?.selectedItem as SubTypeX).unit_name)
        dataObj.put("load_capacity", mView.spinner_load_capacity!!.selectedItem.toString())
        dataObj.put("means_of_transport", selectedCategory!!.industry_type)
        dataObj.put("rail_compnay_name", mView.et_title!!.text.toString())
        dataObj.put("truck_details", details)
    }

    /**
     * Same shape as the sea FCL body apart from the company key, and it relies on the same two
     * container spinners.
     */
    private fun bindRailFclObj(dataObj: JSONObject, details: ArrayList<JSONObject>) {
        dataObj.put("industry_type", industryId)
        dataObj.put("industry_subtype", 5)
        dataObj.put("container_size", (mView.spinnerContainerSize!!.selectedItem as ContainerSize).size)
        dataObj.put("container_type", (mView.spinnerContType?.selectedItem as ContainerType).type)
        dataObj.put("load_capacity", mView.spinner_load_capacity!!.selectedItem.toString())
        dataObj.put("means_of_transport", selectedCategory!!.industry_type)
        dataObj.put("rail_compnay_name", mView.et_title!!.text.toString())
        dataObj.put("truck_details", details)
    }

    /**
     * Needs LogisticFreightType items from setRailSpinnerOne, TruckType items from setTruckTypes
     * and SubTypeX units from setRailSpinnerTwo; the changeFields Road LTL branch sets up the
     * first two.
     */
    private fun bindRoadLtlObj(dataObj: JSONObject, details: ArrayList<JSONObject>) {
        dataObj.put("industry_type", industryId)
        dataObj.put("industry_subtype", 5)
        dataObj.put("freight_type", (mView.spinnerContainerSize!!.selectedItem as LogisticFreightType).unit_name)
        dataObj.put("truck_type", (mView.spTruckTypes?.selectedItem as TruckType).name)
        dataObj.put("freight_uom", (mView.spinnerContType?.selectedItem as SubTypeX).unit_name)
        dataObj.put("load_capacity", mView.spinner_load_capacity!!.selectedItem.toString())
        dataObj.put("means_of_transport", selectedCategory!!.industry_type)
        dataObj.put("truck_compnay_name", mView.et_title!!.text.toString())
        dataObj.put("truck_details", details)
    }

    /**
     * Uses Constants.LOGISTICS directly, the same constant getBundleData stores in industryId.
     * truck_uom comes from the unit list setSpinnerWeight installs, and payload is sent as raw
     * text, which can be empty.
     */
    private fun bindRoadFtlObj(dataObj: JSONObject, details: ArrayList<JSONObject>) {
        dataObj.put("industry_type", Constants.LOGISTICS)
        dataObj.put("industry_subtype", 5)
        dataObj.put("truck_type", (mView.spTruckTypes?.selectedItem as TruckType).name)
        dataObj.put("load_capacity", mView.spinner_load_capacity!!.selectedItem.toString())
        dataObj.put("means_of_transport", selectedCategory!!.industry_type)
        dataObj.put("truck_uom", (mView.spinnerContType?.selectedItem as SubTypeX).unit_name)
        dataObj.put("payload", mView.et_payload!!.text.toString())
        dataObj.put("truck_compnay_name", mView.et_title!!.text.toString())
        dataObj.put("truck_details", details)
    }

    /**
     * One JSON object per row, in row order. Only rows loaded from the server carry an id; rows
     * added by addItem have none. price!! throws on a row whose price was never set.
     */
    private fun collectDetails(details: java.util.ArrayList<JSONObject>) {
        for (i in 0 until chargesArray!!.size) {
            val model = chargesArray!![i]
            // Wraps currencyCode, not the currency string that notifySuccess fills, into an object
            // of the form {"code": ...}.
            val currencyObj = JSONObject()
            currencyObj.put("code", model.currencyCode)

            val detailsObj = JSONObject()
            if (model.logisticId != null)
                detailsObj.put("id", model.logisticId!!)
            detailsObj.put("freight_price", model.price!!)
            detailsObj.put("freight_price", model.price!!)
            detailsObj.put("pod", model.pod)
            detailsObj.put("pol", model.pol)
            detailsObj.put("freight_currency", currencyObj)
            details.add(detailsObj)
        }
    }

    /**
     * Because the adapter shares chargesArray, appending and notifying just the last position is
     * enough to show the new row, and the list then scrolls to it.
     */
    private fun addItem() {
        chargesArray!!.add(ProductServicesModel())
        adapterLogisticProduct!!.notifyItemInserted(chargesArray!!.size - 1)
        mView.rv_logistic_product!!.smoothScrollToPosition(chargesArray!!.size - 1)
    }

    /**
     * Runs on every load-capacity selection. Partial loads (LCL, LTL) show a freight-type spinner
     * whose choice fills the unit spinner. Full loads show container size and type for Rail and
     * Sea, or truck types, weight units and payload for Road; for example Road with FTL shows
     * payload and hides the container block. Air never reaches here, because its load spinner is
     * empty.
     */
    private fun changeFields(selectedLoad: String) {
        if (selectedLoad.equals("LCL") || selectedLoad.equals("LTL")) {
            mView.liContainer?.show()
            if (selectedCategory!!.industry_type == "Rail") {
                setRailSpinnerOne(mdAllDropDowns!!.logistic_freight_types!!)
                mView.spTruckTypes.hide()
            } else if (selectedCategory!!.industry_type.equals("Road", ignoreCase = false)) {
                setRailSpinnerOne(mdAllDropDowns!!.logistic_freight_types!!)
                mView.spTruckTypes.show()
                setTruckTypes(mdAllDropDowns!!.truck_types!!)
                mView.et_payload!!.hide()
                mView.li_spinnerContType!!.show()
            } else if (selectedCategory!!.industry_type.equals("Sea", ignoreCase = false)) {
                setRailSpinnerOne(mdAllDropDowns!!.logistic_freight_types!!)
                mView.spTruckTypes.hide()
            }
            mView.tv_container_det!!.text = getString(R.string.freight_details)
        } else {
            if (selectedCategory!!.industry_type.equals("Rail", ignoreCase = false)) {
                mView.et_payload!!.hide()
                mView.li_spinnerContType!!.show()
                mView.liContainer?.show()

                setSpinnerFCL(mdAllDropDowns!!.container_size!!)
                setSpinnerIso(mdAllDropDowns!!.container_types!!)
                mView.tv_container_det!!.text = getString(R.string.container_details)
                mView.spTruckTypes.hide()
            } else if (selectedCategory!!.industry_type.equals("Road", ignoreCase = false)) {
                mView.et_payload!!.show()
                mView.spTruckTypes.show()
                mView.liContainer?.hide()
                mView.li_spinnerContType!!.show()

                setTruckTypes(mdAllDropDowns!!.truck_types!!)
                // Road full loads take their units from the sub types of the first freight type
                // entry.
                setSpinnerWeight(mdAllDropDowns!!.logistic_freight_types!![0].sub_types!!)
                mView.tv_container_det!!.text = getString(R.string.truck_details)
            } else if (selectedCategory!!.industry_type.equals("Sea", ignoreCase = false)) {
                mView.et_payload!!.hide()
                mView.li_spinnerContType!!.show()
                mView.spTruckTypes.hide()
                mView.liContainer?.show()

                setSpinnerFCL(mdAllDropDowns!!.container_size!!)
                setSpinnerIso(mdAllDropDowns!!.container_types!!)
                mView.tv_container_det!!.text = getString(R.string.container_details)
            }
        }

    }

    /**
     * Like the other spinner builders, it uses an anonymous ArrayAdapter whose rows show each
     * item's toString, with a separate drop-down layout.
     */
    private fun setTruckTypes(truck_types: List<TruckType>) {
        val adapter = object : ArrayAdapter<TruckType>(mContext!!, R.layout.custom_spinner_item, truck_types) {}
        mView.spTruckTypes?.setAdapter(adapter)
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()
    }

    /**
     * spinnerContType is also filled by setSpinnerIso and setRailSpinnerTwo, so the last call
     * decides which item type the body builders' casts meet.
     */
    private fun setSpinnerWeight(sub_types: List<SubTypeX>) {
        val adapter = object : ArrayAdapter<SubTypeX>(mContext!!, R.layout.custom_spinner_item, sub_types) {}
        mView.spinnerContType?.setAdapter(adapter)
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()
    }

    /**
     * Puts ContainerType items into the shared unit spinner, which the FCL body builders cast back
     * to ContainerType.
     */
    private fun setSpinnerIso(container_types: List<ContainerType>) {
        val adapter = object : ArrayAdapter<ContainerType>(mContext!!, R.layout.custom_spinner_item, container_types) {}
        mView.spinnerContType?.setAdapter(adapter)
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()
    }

    /**
     * A listener left on this spinner by setRailSpinnerOne is not removed, but it acts only while
     * the load is LCL or LTL, so with FCL it does nothing.
     */
    private fun setSpinnerFCL(container_size: List<ContainerSize>) {
        val adapter = object : ArrayAdapter<ContainerSize>(mContext!!, R.layout.custom_spinner_item, container_size) {}
        mView.spinnerContainerSize?.setAdapter(adapter)
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()
    }

    /**
     * Installs the freight types and a listener that cascades each choice into the unit spinner;
     * assigning the listener replaces any earlier one.
     */
    private fun setRailSpinnerOne(logistic_freight_types: List<LogisticFreightType>) {
        val adapter = object : ArrayAdapter<LogisticFreightType>(mContext!!, R.layout.custom_spinner_item, logistic_freight_types) {}
        mView.spinnerContainerSize?.setAdapter(adapter)
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()

        mView.spinnerContainerSize!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
            ) {
                // Sub types only apply to partial loads
                if (mView.spinner_load_capacity!!.selectedItem.toString().equals("LCL")
                        || mView.spinner_load_capacity!!.selectedItem.toString().equals("LTL")) {
                    // The chosen freight type's sub types become the unit options through
                    // setRailSpinnerTwo.
                    val selectedItem = parentView!!.selectedItem as LogisticFreightType
                    setRailSpinnerTwo(selectedItem.sub_types!!)
                }

            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }
    }

    private fun setSpinnerOne(containerSizeArray: java.util.ArrayList<String>) {
        val adapter = object : ArrayAdapter<String>(mContext!!, R.layout.custom_spinner_item, containerSizeArray) {}
        mView.spinnerContainerSize?.setAdapter(adapter)
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()
    }

    /**
     * The helper for the transport fills the options and relabels the form. The stored
     * loadCapacity is preselected through ArrayAdapter.getPosition, which returns -1 when the
     * value is not in the list, and every later selection calls changeFields.
     */
    private fun setLoadCapacitySpinner(selectedCategory: MeansOfTransport) {
        val loadCapacityArr = ArrayList<String>()
        if (selectedCategory.industry_type.equals("Road", ignoreCase = false)) {
            roadData(loadCapacityArr)
        } else if (selectedCategory.industry_type.equals("Air", ignoreCase = false)) {
            airData(loadCapacityArr)

        } else if (selectedCategory.industry_type.equals("Sea", ignoreCase = false)) {
            seaData(loadCapacityArr)

        } else if (selectedCategory.industry_type.equals("Rail", ignoreCase = false)) {
            railData(loadCapacityArr)

        }

        // For Air the list is empty, so no selection event fires and changeFields is not called;
        // airData has already set up the fields instead.
        val adapter = object : ArrayAdapter<String>(mContext!!, R.layout.custom_spinner_item, loadCapacityArr) {}
        mView.spinner_load_capacity!!.setAdapter(adapter)
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        if (loadCapacity != null) {
            val spinnerPosition = adapter.getPosition(loadCapacity)
            mView.spinner_load_capacity?.setSelection(spinnerPosition)
        }
        mView.spinner_load_capacity!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
            ) {
                changeFields(mView.spinner_load_capacity!!.selectedItem.toString())
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }
    }

    /**
     * Rail offers full and partial container loads and relabels the company field for rail.
     */
    private fun railData(loadCapacityArr: java.util.ArrayList<String>) {
        mView.li_load_cap!!.show()

        loadCapacityArr.add(getString(R.string.fcl))
        loadCapacityArr.add(getString(R.string.lcl))
        mView.tiHeading!!.hint = getString(R.string.rail_company_name)
        mView.tvLoadCap!!.text = getString(R.string.load_capacity)
    }

    /**
     * Sea offers the same two container loads as Rail, with a shipping-line label.
     */
    private fun seaData(loadCapacityArr: java.util.ArrayList<String>) {
        mView.li_load_cap!!.show()
        loadCapacityArr.add(getString(R.string.fcl))
        loadCapacityArr.add(getString(R.string.lcl))
        mView.tvLoadCap!!.text = getString(R.string.load_capacity)
        mView.tiHeading!!.hint = getString(R.string.shipping_line_company)
    }

    /**
     * Air has no load choice: the load and payload views are hidden, and the freight-type spinner
     * is filled directly.
     */
    private fun airData(loadCapacityArr: java.util.ArrayList<String>) {
        loadCapacityArr.clear()
        mView.li_load_cap!!.hide()
        mView.et_payload!!.hide()
        mView.li_spinnerContType!!.show()
        mView.tv_container_det!!.text = getString(R.string.freight_details)
        setRailSpinnerOne(mdAllDropDowns!!.logistic_freight_types!!)
        mView.tiHeading!!.hint = getString(R.string.air_line_company)

    }

    /**
     * Road offers full and partial truck loads and relabels the load heading and the company
     * field.
     */
    private fun roadData(loadCapacityArr: java.util.ArrayList<String>) {
        mView.li_load_cap!!.show()
        loadCapacityArr.add(getString(R.string.ftl))
        loadCapacityArr.add(getString(R.string.ltl))
        mView.tvLoadCap!!.text = getString(R.string.truck_load)
        mView.tiHeading!!.hint = getString(R.string.truck_company_name)
    }

    /**
     * Both services report back to this fragment. The login token is read from the login
     * preferences, and the single empty row gives the form one route to start with; every new view
     * resets all these lists.
     */
    private fun createObjects() {
        volleyService = VolleyService(this, mContext!!)
        volleyPlusService = VolleyPlusService(this, mContext!!)
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
        uploadedImagesIdArray = ArrayList()
        attachmentsArr = ArrayList()
        chargesArray = java.util.ArrayList()
        chargesArray!!.add(ProductServicesModel())
        loadCapacityArr = java.util.ArrayList()
        subIndustryNameArray = java.util.ArrayList()
        subIndustryIdArray = java.util.ArrayList()
        subFreightArray = java.util.ArrayList()
        containerTypesArray = java.util.ArrayList()
        truckTypesArray = java.util.ArrayList()
        freightTypsArray = java.util.ArrayList()
        containerSizeArray = java.util.ArrayList()

    }

    /**
     * Makes a new adapter over the same chargesArray on each call and registers this fragment for
     * location taps.
     */
    private fun setAdapter() {
        adapterLogisticProduct = AdapterLogisticProduct(mContext!!, chargesArray!!)
        mView.rv_logistic_product?.layoutManager = LinearLayoutManager(activity)
        mView.rv_logistic_product?.adapter = adapterLogisticProduct
        adapterLogisticProduct?.setLocationClickListener(this)
    }

    /**
     * Fills the unit spinner with the SubTypeX units of the chosen freight type, which the LCL and
     * LTL body builders read back.
     */
    private fun setRailSpinnerTwo(logistic_freight_types: List<SubTypeX>) {
        val adapter = object : ArrayAdapter<SubTypeX>(mContext!!, R.layout.custom_spinner_item, logistic_freight_types) {}
        mView.spinnerContType?.setAdapter(adapter)
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()

    }

    /**
     * Start of the spinner chain: a sub-industry choice fills the transport spinner, which then
     * fills the load-capacity spinner.
     */
    private fun setSubIndusSpinner() {
        val adapter = object : ArrayAdapter<SubType>(mContext!!, R.layout.custom_spinner_item, regionTypes!!) {}
        mView.spinnerSubIndustry!!.setAdapter(adapter)
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()

        mView.spinnerSubIndustry.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                regionObj = parentView!!.selectedItem as SubType
                setMeansOfTransport(regionObj!!)
                Log.d("selectedMOTis =", regionObj.toString())
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }
    }

    /**
     * A sub-industry whose industry_type equals Constants.international lists means_of_transport;
     * any other lists the category entries.
     */
    private fun setMeansOfTransport(regionObj: SubType) {
        if (regionObj.industry_type == Constants.international) {
            means_of_transport = mdAllDropDowns!!.means_of_transport

        } else {
            means_of_transport = mdAllDropDowns!!.category
        }
        val adapter = object : ArrayAdapter<MeansOfTransport>(mContext!!, android.R.layout.simple_spinner_item, means_of_transport!!) {

        }
        mView.spinner_transport.adapter = adapter
        adapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        adapter.notifyDataSetChanged()

        mView.spinner_transport.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // The only place selectedCategory is assigned; every transport choice rebuilds the
                // load-capacity spinner.
                selectedCategory = parentView!!.selectedItem as MeansOfTransport
                setLoadCapacitySpinner(selectedCategory!!)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {

            }
        }
    }
    /**
     * Appends each picked path as a new attachment and counts it in newFiles. An existing photo
     * adapter is notified; otherwise one is created.
     */
    @SuppressLint("WrongConstant")
    private fun fetchAttachedFiles(data: Intent?) {
        for (i in 0 until data!!.getStringArrayListExtra("SELECTED_PHOTOS").size) {
            val attachmentModel = AttachmentsModel()
            val photoPath = data.getStringArrayListExtra("SELECTED_PHOTOS")[i]
            attachmentModel.photoPath = photoPath
            newFiles++
            attachmentsArr!!.add(attachmentModel)
        }
        if (mView.rvPictures!!.visibility == View.VISIBLE) {
            addAttachmentsAdapter!!.notifyDataSetChanged()
        } else {
            setAdapterFiles()
        }
    }
    /**
     * The adapter gets this fragment as its callback, which is how itemDelete is reached; the list
     * is shown and the empty-state text hidden.
     */
    private fun setAdapterFiles() {
        addAttachmentsAdapter = AddImageAdapter(mContext!!, attachmentsArr, this, true, Constants.IMAGE)
        mView.rvPictures?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        mView.rvPictures?.adapter = addAttachmentsAdapter
        addAttachmentsAdapter!!.notifyDataSetChanged()
        mView.rvPictures!!.show()
        mView.tvImages!!.hide()
    }
    /**
     * Called by AddImageAdapter. Lowering newFiles for a file not yet uploaded keeps the
     * create-mode target in notifyMediaSuccess equal to the new files that remain; an empty list
     * brings back the empty-state text.
     */
    override fun itemDelete(position: Int) {
        if (attachmentsArr!!.size == 0) {
            mView.tvImages!!.show()
            mView.miniLoadingProgress!!.hide()
            mView.rvPictures!!.hide()

        }
        if (!attachmentsArr!![position].alreadyUploaded) {
            newFiles--
        }
    }

    /**
     * China routes to the Baidu place suggestion screen. Elsewhere an English language setting
     * opens CurrentLocationActivity, and any other language opens the Baidu screen. isBaiduMap
     * records the choice for onActivityResult, and setting it just after starting the activity
     * still comes before the asynchronous result.
     */
    private fun openGoogleIntent() {
        if (isChineseCountry) {
            val intent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
            isBaiduMap = true
            startActivityForResult(intent, Constants.REQUEST_CODE_LOCATION)
        } else {
            if (getStringFromLoginPref(mContext!!, mContext!!, Constants.language).equals(Constants.english)) {
                val i = Intent(requireContext(), CurrentLocationActivity::class.java)
                isBaiduMap = false
                startActivityForResult(i, Constants.REQUEST_CODE_LOCATION)
            } else {
                startActivityForResult(Intent(context, BaiduPlaceSuggetionActivity::class.java), Constants.REQUEST_CODE_LOCATION)
                isBaiduMap = true
            }
        }

    }

    private fun itemSelectedListener() {
    }


}
