/*
 * Builds the arbitration section of a product listing form: a list of offered charges, each with a
 * description, rate and currency, plus a strip of attached images. Rows typed by the user, or
 * loaded from the server when AddProductServicesActivity.forUpdate is set, live in chargesArray,
 * which backs AdapterInspectionProduct. Picked images live in attachmentsArr, which backs
 * AddImageAdapter. On bindData, images not yet on the server are uploaded one request each, and
 * the returned ids gather in uploadedImagesIdArray. Once the expected count is reached,
 * postArbitration builds the JSON body and hands it to the host activity's
 * postProductVolleyRequest, so the fragment must be hosted by AddProductServicesActivity, to which
 * it casts its context.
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

import androidx.appcompat.widget.AppCompatEditText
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

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the callback target for the Volley services, the currency picker, the permission
 * request and the adapters, so most state changes arrive through the overrides below rather than
 * through direct calls.
 */
class ArbitrationProductFragment : BaseFragment(), Communicator.IClicks, Communicator.IVolleResult,
    Communicator.IInvite, Communicator.IRunTimePermissions, VolleyPlusCommunicator,
    CurrecnyPickerDialog.UnitsReturn {

    lateinit var mView: View
    var mContext: Context? = null
    var liAddItem: LinearLayout? = null
    var rv_arbitration_product: RecyclerView?= null
    var iv_add_item: ImageView? = null
    var et_inspection_type: EditText? = null
    var et_rate: EditText? = null
    var et_currency: EditText? = null
    var rvPictures: RecyclerView? = null
    var liAddAttachments: LinearLayout? = null
    var tvImages: TextView? = null
    var miniLoadingProgress: ProgressBar? = null
    var liProgress: LinearLayout? = null
    var adapterInspectionProduct: AdapterInspectionProduct? = null
    var addAttachmentsAdapter: AddImageAdapter? = null
    /**
     * Shared with AdapterInspectionProduct, which is built on this same list, so adding or
     * clearing entries here must be followed by a notify or a fresh setAdapter call to refresh the
     * rows.
     */
    var chargesArray: ArrayList<AddProductTradeModel> = ArrayList()
    var itemId: Int? = null
    var model: MDMyMarket? = null
    var files: List<MDFiles>? = null
    var industryId: Int?= null
    var volleyService: VolleyService? = null
    var volleyPlusService: VolleyPlusService? = null
    /**
     * Counts images picked in this session that are not yet uploaded. It rises in
     * fetchAttachedFiles and falls in itemDelete for entries without alreadyUploaded. In create
     * mode it is the number of upload replies notifyMediaSuccess waits for before posting.
     */
    var newFiles: Int = 0

    /**
     * Holds both images already on the server (alreadyUploaded, with their server id in productId)
     * and newly picked local paths. It is created in createObjects, so getBundleData and the
     * picker must run after that.
     */
    var attachmentsArr: ArrayList<AttachmentsModel>? = null
    /**
     * Server ids for the save in progress. It is filled from existing attachments and from each
     * upload reply, and cleared at the start of every upload round and on an upload error.
     */
    var uploadedImagesIdArray: ArrayList<Int>? = null
    var token: String? = null
    /**
     * English currency code set by the picker dialog through currency(). New rows take their code
     * from here, while the text field shows the display name.
     */
    var engCurrencyCode: String=""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_arbitration_product, container, false)
        init(mView)
        return mView
    }

    /**
     * Chooses between edit and create mode from the static forUpdate flag. In edit mode the
     * clicked listing is read from MyListingFragment.modelOfClicked, its files become attachments
     * marked alreadyUploaded so they are not uploaded again, and the charge rows are fetched from
     * the server; setAdapter then runs only when that reply reaches notifySuccess. In create mode
     * the empty list is shown at once.
     */
    private fun getBundleData() {
        industryId = Constants.ARBITRATION
        if (AddProductServicesActivity.forUpdate!!) {
            liAddItem?.visibility = View.GONE
            model = MyListingFragment.modelOfClicked
            itemId = model!!.product!!.id
            files = model!!.product!!.files
            if (files!!.isNotEmpty()) {
                for (i in files!!.indices) {
                    val model: AttachmentsModel = AttachmentsModel()
                    model.photoPath = files!![i].filePath!!
                    // The server file id is kept in productId; uploadAttachmentsVolleyRequest
                    // later sends it in place of a new upload.
                    model.productId = files!![i].id!!
                    model.alreadyUploaded = true
                    attachmentsArr!!.add(model)
                }
                setAdapterFiles()
            }
            itemDetailVolleyRequest()


        } else {
            liAddItem?.visibility = View.VISIBLE
            setAdapter()
        }

    }


    /**
     * Handles only the item detail reply, matched with contains because the request URL has the
     * item id and a slash appended. The charge list is cleared and rebuilt from the product's
     * arbitration array, then a new adapter is set. A parse failure is swallowed before setAdapter
     * runs, so in edit mode the rows are then left without an adapter.
     */
    override fun notifySuccess(
        requestType: RequestType?,
        response: String?,
        url: String,
        netWorkResponse: Int?
    ) {
        if (url.contains(Urls.itemDetailProductServicesUrl, false)) {

            try {
                chargesArray.clear()
                val responseObj =
                    JSONObject(response).getJSONObject("result").getJSONObject("product")
                val id: Int = responseObj.getInt("id")
                val industryType: String =
                    responseObj.getJSONObject("industry_type").getString("industry_type")
                var subIndustryType: String = ""
                // With org.json, a JSON null is stored as JSONObject.NULL, which equals(null). An
                // absent subtype therefore leaves subIndustryType as "".
                if (!responseObj.get("industry_subtype").equals(null)) {
                    subIndustryType =
                        responseObj.getJSONObject("industry_subtype").getString("industry_type")
                }
                val arbitrationArray: JSONArray = responseObj.getJSONArray("arbitration")

                for (i in 0 until arbitrationArray.length()) {

                    val model: AddProductTradeModel = AddProductTradeModel()
                    val responseObj = arbitrationArray.getJSONObject(i)
                    // Trace: a rate of 25.0 becomes "25.0", loses its suffix to "25" and is parsed
                    // back to 25.0; a rate of 12.5 passes through unchanged.
                    var price: Double = responseObj.getDouble("rate")
                    var convert = price.toString();
                    if (convert.endsWith(".0"))
                        convert = convert.removeSuffix(".0")
                    // The server row id is kept so postArbitration sends it back with this row.
                    model.idForEdit = responseObj.getInt("id")
                    model.price = convert.toDouble()
                    model.description = responseObj.getString("description")
                    // Both description fields get the same text; postArbitration reads productDes.
                    model.productDes = responseObj.getString("description")
                    model.code = responseObj.getString("currency")
                    chargesArray.add(model)
                }
                setAdapter()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * The detail URL is the base URL followed by the item id and a trailing slash, so id 42 gives
     * the base plus "42/". The reply arrives in notifySuccess.
     */
    private fun itemDetailVolleyRequest() {
        volleyService!!.getDataVolley(
            RequestType.StringRequest,
            Urls.itemDetailProductServicesUrl+itemId+"/",
            token!!
        )
    }

    /**
     * Order matters: the views must be bound before createObjects shows the save icon and before
     * getBundleData toggles them. createObjects also makes attachmentsArr and the services that
     * getBundleData uses. Any exception silently skips the remaining steps, so a failure in
     * getBundleData also leaves the click listeners unset.
     */
    private fun init(mView: View) {
        try {
            bindViews(mView)
            createObjects()
            getBundleData()
            clicks()
        } catch (e: Exception) {
        }
    }

    /**
     * The picker is limited to the remaining slots, so with two attachments present it allows
     * PRODUCT_IMG_LIMIT minus two more. The selected paths come back through onActivityResult.
     */
    private fun openGallery() {
        if (attachmentsArr!!.size >= Constants.PRODUCT_IMG_LIMIT) {
            showErrorMessage(mContext!!,"Cannot add more than ${Constants.PRODUCT_IMG_LIMIT} images")
        } else {
            FilePickerBuilder.instance
                .setMaxCount(Constants.PRODUCT_IMG_LIMIT - attachmentsArr!!.size)
                .setSelectedFiles(java.util.ArrayList())
                .setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(this)
        }
    }

    private fun clicks() {
        iv_add_item?.setOnClickListener(View.OnClickListener {
            // Fields are checked in the order description, rate, currency. Only the first empty
            // one gets an error, and then the click returns.
            if (et_inspection_type?.text.isNullOrEmpty()){
                et_inspection_type?.setError(getString(R.string.empty))
                return@OnClickListener
            }else if (et_rate?.text.isNullOrEmpty()){
                et_rate?.setError(getString(R.string.empty))
                return@OnClickListener
            }else if (et_currency?.text.isNullOrEmpty()){
                et_currency?.setError(getString(R.string.empty))
                return@OnClickListener
            }else {
                val etDetails = AddProductTradeModel()
                etDetails.productDes = et_inspection_type?.text.toString()
                etDetails.price = et_rate?.text.toString().toDouble()
                // The code comes from engCurrencyCode, set by the picker callback, while
                // displayCurrency keeps the text shown in the field.
                etDetails.code = engCurrencyCode
                etDetails.displayCurrency = et_currency?.text.toString()

                chargesArray.add(etDetails)
                adapterInspectionProduct!!.notifyDataSetChanged()
                // Scrolls to the new last index; for example, a third row sits at position 2.
                rv_arbitration_product!!.smoothScrollToPosition(chargesArray.size-1)

                // Description and rate are cleared but the currency is kept, so the next row
                // reuses the same currency text and code.
                et_inspection_type?.setText("")
                et_rate?.setText("")
            }
        })
        et_currency!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dialog =
                    CurrecnyPickerDialog(
                        mContext!!,
                        "currency",
                        mView.findViewById<AppCompatEditText>(R.id.et_currency)!!
                    )
                dialog.showDialog()
                // The listener is assigned after showDialog. The choice then reaches currency(),
                // which stores the English code.
                dialog.listener = this@ArbitrationProductFragment
            }

        })

        // Storage permission is requested through the host activity with Constants.GALLERY as the
        // caller name; on grant, permissionGranted opens the picker.
        liAddAttachments!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (mContext as AddProductServicesActivity).getPermission(
                    mContext as Activity, arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), this@ArbitrationProductFragment, Constants.GALLERY
                )
            }

        })
    }

    /**
     * callerName is not checked, so every grant opens the picker.
     */
    override fun permissionGranted(callerName: String) {

        openGallery()
    }


    private fun checkPermissions(permissionName: String, callerName: String) {
        (mContext as AddProductServicesActivity).getPermission(
            mContext as Activity, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), this, callerName
        )
    }

    /**
     * Entry point for saving. With the network up, it looks at the three input fields. If any
     * field is empty, only the rows already in chargesArray are sent, and an empty list stops with
     * an info message. If all fields are filled, the typed values are first added as one more row.
     * Either way, images go through collectMedia when any are attached; otherwise the offers are
     * posted at once.
     */
    @Throws(JSONException::class)
    fun bindData() {
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            if (checkValidations()){
                if (chargesArray.isNotEmpty()) {
                    if (attachmentsArr!!.size > 0) {
                        collectMedia()
                    } else {
                        postArbitration()
                    }
                } else {
                    showInfo(requireContext(), getString(R.string.please_fill_all_fields))
                }
            }else{
                val etDetails = AddProductTradeModel()
                etDetails.productDes = mView.findViewById<AppCompatEditText>(R.id.et_inspection_type)?.text.toString()
                etDetails.price = mView.findViewById<AppCompatEditText>(R.id.et_rate)?.text.toString().toDouble()
                etDetails.code = engCurrencyCode
                etDetails.displayCurrency = mView.findViewById<AppCompatEditText>(R.id.et_currency)?.text.toString()

                chargesArray.add(etDetails)
                adapterInspectionProduct?.notifyDataSetChanged()
                et_inspection_type?.setText("")
                et_rate?.setText("")

                if (attachmentsArr!!.size > 0) {
                    collectMedia()
                } else {
                    postArbitration()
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

    // True when any of the offer input fields is empty
    private fun checkValidations(): Boolean {
        var status:Boolean = false
        if (StaticFunctions.isEditTextNull(et_inspection_type!!)
            || StaticFunctions.isEditTextNull(et_rate!!)
            || StaticFunctions.isEditTextNull(et_currency!!)
        ) {
            status = true
        }
        return status
    }

    /**
     * Turns each row into an offer object with id, rate, description and a nested currency object
     * holding the code, then wraps the offers with the file ids and the industry id; the host
     * activity sends the request.
     */
    @Throws(JSONException::class)
    private fun postArbitration() {
         val offersListArray = arrayListOf<Any>()
         for (i in 0 until chargesArray.size) {
             val values:AddProductTradeModel = chargesArray.get(i)

             val currency:JSONObject = JSONObject()
             currency.put("code", values.code)

             val offers: JSONObject = JSONObject()
             offers.put("id",values.idForEdit)
             offers.put("rate",values.price!!)
             offers.put("description",values.productDes)
             offers.put("currency",currency)
             offersListArray.add(offers)
         }
        val data =JSONObject()
        // The file ids go in as the list's string form, so ids 12 and 15 become the text "[12,
        // 15]" rather than a JSON array.
        data.put("files",uploadedImagesIdArray.toString())
        // Set to Constants.ARBITRATION in getBundleData.
        data.put("industry_type",industryId)
        data.put("offers_list",offersListArray)
        Log.d("dataObj",data.toString())
        (mContext as AddProductServicesActivity).postProductVolleyRequest(data)

    }

    @Throws(JSONException::class)
    private fun collectMedia() {
        // Repeats the limit check at save time, because files loaded in edit mode are added
        // without passing through openGallery's check.
        if (attachmentsArr!!.size> Constants.PRODUCT_IMG_LIMIT){
            showErrorMessage(mContext!!,"Cannot add more than ${Constants.PRODUCT_IMG_LIMIT} images")
        }else{
            // The progress bar replaces the image strip while uploads run.
            miniLoadingProgress!!.show()
            rvPictures!!.hide()
            uploadAttachmentsVolleyRequest()
        }

    }

    @Throws(JSONException::class)
    private fun uploadAttachmentsVolleyRequest() {
        // Each round starts empty so ids from an earlier attempt are not counted twice.
        uploadedImagesIdArray!!.clear()
        for (i in 0 until attachmentsArr!!.size) {
            // Only new local files are uploaded; each reply arrives in notifyMediaSuccess or
            // notifyMediaError.
            if (!attachmentsArr!![i].alreadyUploaded) {
                val filePath = attachmentsArr!![i].photoPath


                Log.d("itemPath", filePath)
                volleyPlusService!!.uploadMediaRequest(
                    Urls.uploadProductServicesMediaUrl,
                    filePath,
                    token!!
                )
            } else {
                // Existing files add their stored server id directly. The size check posts once
                // the id list covers every attachment; for example, in edit mode with two existing
                // files and no new ones, the second id triggers postArbitration.
                uploadedImagesIdArray!!.add(attachmentsArr!![i].productId)
                if (uploadedImagesIdArray!!.size == attachmentsArr!!.size) {
                    postArbitration()
                }
            }

        }
    }


    /**
     * mContext is set here, before onCreateView, and the rest of the fragment dereferences it with
     * !!.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * Both services report back to this fragment, which is why it implements the result
     * interfaces. The token from login preferences is passed to each request made here.
     */
    private fun createObjects() {
        (context as AddProductServicesActivity).ivSave?.show()
        volleyService= VolleyService(this, mContext!!)
        volleyPlusService= VolleyPlusService(this, mContext!!)
        token = getStringFromLoginPref(mContext!!,mContext!!,"token")
        attachmentsArr = java.util.ArrayList<AttachmentsModel>()
        uploadedImagesIdArray = java.util.ArrayList<Int>()
    }
    /**
     * Builds a new adapter on chargesArray on each call, passing it the section title string and
     * the forUpdate flag.
     */
    private fun setAdapter() {
        adapterInspectionProduct = AdapterInspectionProduct(
            chargesArray, mContext!!, this,
            getString(R.string.arbitration_offered), AddProductServicesActivity.forUpdate!!
        )
        rv_arbitration_product?.let {
            it.layoutManager =
                LinearLayoutManager(activity)
        }
        rv_arbitration_product?.adapter = adapterInspectionProduct
    }

    private fun bindViews(mView: View) {
        liAddItem = mView.findViewById(R.id.liAddItem)
        rv_arbitration_product = mView.findViewById(R.id.rv_arbitration_product)
        rvPictures = mView.findViewById(R.id.rvPictures)
        iv_add_item = mView.findViewById(R.id.iv_add_item)
        liAddAttachments = mView.findViewById(R.id.liAddAttachments)
        tvImages = mView.findViewById(R.id.tvImages)
        miniLoadingProgress = mView.findViewById(R.id.miniLoadingProgress)
        liProgress = mView.findViewById(R.id.liProgress)
        et_currency = mView.findViewById(R.id.et_currency)
        et_rate = mView.findViewById(R.id.et_rate)
        et_inspection_type = mView.findViewById(R.id.et_inspection_type)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.GALLERY_SUCCESS_CODE) {

            if (resultCode == Activity.RESULT_OK && data != null) {
                fetchAttachedFiles(data)
            }

        }
    }

    /**
     * Reads the picker's "SELECTED_PHOTOS" path list. Each path becomes a new attachment that is
     * not yet uploaded and raises newFiles by one, so picking three photos adds three entries and
     * adds 3 to newFiles.
     */
    private fun fetchAttachedFiles(data: Intent?) {
        for (i in 0 until data!!.getStringArrayListExtra("SELECTED_PHOTOS")!!.size) {
            val model = AttachmentsModel()
            model.photoPath = data.getStringArrayListExtra("SELECTED_PHOTOS")!![i]
            newFiles++
            attachmentsArr!!.add(model)
        }
        // When the strip is already showing, the adapter is told the data changed. Otherwise the
        // adapter is built fresh.
        if (rvPictures!!.visibility==View.VISIBLE)
            addAttachmentsAdapter!!.notifyDataSetChanged()
        else{
            setAdapterFiles()
        }
    }

    private fun setAdapterFiles() {
        // The adapter is built on attachmentsArr itself. The strip is laid out horizontally and
        // shown in place of the tvImages placeholder.
        addAttachmentsAdapter = AddImageAdapter(
            mContext!!, attachmentsArr, this,
            true,Constants.IMAGE
        )
        rvPictures?.let {
            it.layoutManager =
                LinearLayoutManager(this.mContext, RecyclerView.HORIZONTAL, false)
        }
        rvPictures?.adapter = addAttachmentsAdapter
        addAttachmentsAdapter!!.notifyDataSetChanged()
        rvPictures!!.show()
        tvImages!!.hide()
    }

    /**
     * Opens the picker for an edit field passed from a row. No listener is assigned here, so
     * engCurrencyCode keeps its previous value.
     */
    override fun onItemClick(position: Int, editText: EditText) {
        val dialog =
            CurrecnyPickerDialog(
                mContext!!,
                "currency",
                editText
            )
        dialog.showDialog()

    }

    /**
     * Left empty; this form takes only a currency from the picker.
     */
    override fun uom(uomUnitEng: String?) {

    }

    override fun currency(currencyUnitEng: String?) {
        // Stored for the next row built in clicks or bindData.
        engCurrencyCode = currencyUnitEng!!
    }

    /**
     * Each upload reply adds its server id, and the count to wait for depends on mode. In edit
     * mode the ids of existing files are already in the list, so it waits for attachmentsArr.size:
     * two existing files plus one new reach 3 on the single reply. In create mode it waits for
     * newFiles, for example the third reply when three photos were picked. A reply that fails to
     * parse adds no id.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        if (url == Urls.uploadProductServicesMediaUrl) {
            try {
                val data = responseObj.getJSONObject("data")
                val itemId: Int = data.getInt("id")
                val file_name: String = data.getString("file_name")
                val filePath: String = data.getString("filePath")

                uploadedImagesIdArray!!.add(itemId)

                if (AddProductServicesActivity.forUpdate!!) {
                    if (uploadedImagesIdArray!!.size == attachmentsArr!!.size) {
                        postArbitration()
                    }
                }else{
                    if (uploadedImagesIdArray!!.size == newFiles) {
                        postArbitration()
                    }
                }
            } catch (e: Exception) {
            }


        }
    }

    /**
     * A failed upload resets the id list and hides the strip behind the placeholder.
     * attachmentsArr is kept, so a later bindData uploads every new file again.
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
     * Runs for a deleted image position. An empty list brings back the placeholder. Decrementing
     * newFiles for an entry not yet uploaded keeps the create-mode target in notifyMediaSuccess
     * equal to the number of uploads that will be sent.
     */
    override fun itemDelete(position: Int) {
        if ((attachmentsArr!!.size)==0){
            tvImages!!.show()
            miniLoadingProgress!!.hide()
            rvPictures!!.hide()
        }
        if (!attachmentsArr!![position].alreadyUploaded){
            newFiles--
        }
    }

}
