/*
 * Collects a trade listing from a form and hands the assembled JSON to the hosting
 * AddProductServicesActivity for posting, after any newly picked photos are uploaded. The form
 * covers title, description, price, currency, minimum order, uom, pol, sub-industry and incoterm.
 * onCreateView runs init, which sets up shared lists and services, wires clicks and text watchers,
 * and fills the spinners. When AddProductServicesActivity.forUpdate is set, it first prefills the
 * form from MyListingFragment.modelOfClicked. bindData starts a submission: it validates, then
 * either uploads photos through VolleyPlusService or calls postTrade directly. Each upload
 * callback adds a returned id to uploadedImagesIdArray, and postTrade runs once that list reaches
 * the expected count.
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
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.libraries.places.api.model.Place
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.BaiduPlaceSuggetionActivity
import com.tech.hailu.activities.Listing.AddProductServicesActivity
import com.tech.hailu.activities.moreactivities.CurrentLocationActivity
import com.tech.hailu.adapters.AddImageAdapter
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.CurrecnyPickerDialog
import com.tech.hailu.fragments.Listing.MyListingFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.interfaces.VolleyPlusCommunicator
import com.tech.hailu.models.AttachmentsModel
import com.tech.hailu.models.MDBaiduMape
import com.tech.hailu.models.MDMarket.MDFiles
import com.tech.hailu.models.MDMarket.MDMyMarket
import com.tech.hailu.models.alldropdowns.Incoterm
import com.tech.hailu.models.alldropdowns.SubType
import com.tech.hailu.models.dropdowns.MDIncoterms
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

import es.dmoral.toasty.Toasty

import java.io.UnsupportedEncodingException
import java.util.ArrayList

import org.json.JSONObject

/**
 * The host must be AddProductServicesActivity, because the context is cast to it for the save
 * icon, the progress bar, permission requests and the final post; any other host throws
 * ClassCastException.
 */
class TradeProductFragment : BaseFragment(), Communicator.IInvite,
    Communicator.IVolleResult, Communicator.IRunTimePermissions, VolleyPlusCommunicator,
    CurrecnyPickerDialog.UnitsReturn {


    lateinit var mContext: Context
    lateinit var mView: View
    /**
     * Evaluated when the fragment is constructed, so MainActivity.mdAllDropDowns and its first
     * industry type must already be loaded; both !! throw otherwise. The region spinner lists
     * these sub_types.
     */
    var regionTypes = MainActivity.mdAllDropDowns!!.industry_types!!.get(0).sub_types
    var incotermsForEdit: String? = null
    var industrForEdit: String? = null

    var files: List<MDFiles>? = null
    var model: MDMyMarket? = null
    /**
     * Holds "latitude,longitude" from the location picker, e.g. 31.2 and 121.5 give "31.2,121.5".
     */
    var placelatlong = ""
    var subIndustryArray: ArrayList<MDSubIndustry>? = null
    var subIndustryNameArray: ArrayList<String>? = null
    var subIndustryIdArray: ArrayList<Int>? = null

    var incoterms: List<Incoterm>? = null
    lateinit var incotermsList: ArrayList<MDIncoterms>
    var incotermObj: Incoterm? = null
    var regionObj: SubType? = null

    /**
     * Filled by the picker dialog callbacks or by loadData; postTrade sends this value, not the
     * text shown in et_currency.
     */
    var currencyUnit: String? = null
    /**
     * Same as currencyUnit, but for the uom field; postTrade sends this value, not et_uom's text.
     */
    var uomUnit: String? = null

    lateinit var token: String
    lateinit var volleyService: VolleyService
    var volleyPlusService: VolleyPlusService? = null

    var addAttachmentsAdapter: AddImageAdapter? = null

    /**
     * Mixes server files (alreadyUploaded true, productId set) with newly picked photos (path
     * only); the same list instance is handed to AddImageAdapter, so it must not be reassigned
     * after setAdapterFiles.
     */
    lateinit var attachmentsArr: ArrayList<AttachmentsModel>


    /**
     * Ids for the current submission: existing file ids plus ids returned by uploads. bindData
     * clears it so a retry does not carry ids from the previous attempt.
     */
    var uploadedImagesIdArray: ArrayList<Int>? = null
    /**
     * Count of picked photos not yet on the server; fetchAttachedFiles raises it, itemDelete
     * lowers it, and notifyMediaSuccess compares against it for new listings.
     */
    var newFiles = 0
    var itemId: Int? = null
    var industryId: Int? = null

    /**
     * Order matters. createObjects must run first because later steps use attachmentsArr and the
     * lists. loadData must precede the spinner setup, since both spinners read model in update
     * mode. Any exception is swallowed, so a failure silently skips every later step.
     */
    private fun init() {
        try {
            createObjects()
            clicks()
            changeListener()
            if (AddProductServicesActivity.forUpdate!!) {
                loadData()
            }
            setRegionSpinner()
            setIncotermsSpinner()

        } catch (e: Exception) {

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // init runs here because mContext is only set in onAttach, which happens before
        // onCreateView.
        mView = inflater.inflate(R.layout.fragment_trade_product, container, false)
        init()
        return mView
    }

    /**
     * Labels come from SubType.toString via the plain ArrayAdapter. The listener stores the chosen
     * SubType in regionObj, which postTrade dereferences with !!.
     */
    private fun setRegionSpinner() {
        var customSpinnerAdapter = object : ArrayAdapter<SubType>(
            mContext,
            R.layout.custom_spinner_item, regionTypes!!
        ) {}
        mView.findViewById<Spinner>(R.id.spinnerSubIndustry).adapter = customSpinnerAdapter
        customSpinnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        customSpinnerAdapter?.notifyDataSetChanged()

        mView.findViewById<Spinner>(R.id.spinnerSubIndustry).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    regionObj = parent!!.selectedItem as SubType
                    Log.d("selectedMOTis =", regionObj.toString())

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        // In update mode, the product's stored industry_subtype is matched case-sensitively
        // against each SubType's industry_type. On a match, the spinner selects it and is disabled
        // so the sub-industry stays fixed while editing. With no match, the spinner stays at its
        // first item and remains enabled.
        if (AddProductServicesActivity.forUpdate!!) {
            for (item in regionTypes!!) {
                if (item.industry_type.equals(
                        model!!.product!!.industry_subtype, false
                    )
                ) {
                    mView.findViewById<Spinner>(R.id.spinnerSubIndustry)
                        .setSelection(regionTypes!!.indexOf(item))
                    mView.findViewById<Spinner>(R.id.spinnerSubIndustry).isEnabled = false
                }
            }
        }

    }

    /**
     * Built like the region spinner; selections go to incotermObj, whose incoterm_type postTrade
     * sends.
     */
    private fun setIncotermsSpinner() {
        var customSpinnerAdapter = object : ArrayAdapter<Incoterm>(
            mContext,
            R.layout.custom_spinner_item, incoterms!!
        ) {}
        mView.findViewById<Spinner>(R.id.spinner_intercoms).adapter = customSpinnerAdapter
        customSpinnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_industry)
        customSpinnerAdapter?.notifyDataSetChanged()

        mView.findViewById<Spinner>(R.id.spinner_intercoms).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    incotermObj = parent!!.selectedItem as Incoterm
                    Log.d("selectedMOTis =", incotermObj.toString())

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        // Preselects the listing's stored incoterm by case-sensitive match on incoterm_type;
        // unlike the region spinner, this one stays editable.
        if (AddProductServicesActivity.forUpdate!!) {
            for (item in incoterms!!) {
                if (item.incoterm_type.equals(
                        model!!.product!!.trade!!.incoterms, false
                    )
                ) {

                    mView.findViewById<Spinner>(R.id.spinner_intercoms)
                        ?.setSelection(incoterms!!.indexOf(item))
                }
            }

        }

    }

    /**
     * Each watcher clears the error marker that checkValidations puts on currency, uom or pol as
     * soon as that field's text changes. The dialogs or the map picker set these fields' text, so
     * a valid choice removes the marker.
     */
    private fun changeListener() {
        mView.findViewById<AppCompatEditText>(R.id.et_currency)?.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                mView.findViewById<AppCompatEditText>(R.id.et_currency)?.error = null

            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }


        })
        mView.findViewById<AppCompatEditText>(R.id.et_uom)?.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                mView.findViewById<AppCompatEditText>(R.id.et_uom)?.error = null

            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
        mView.findViewById<AppCompatEditText>(R.id.et_pol)?.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                mView.findViewById<AppCompatEditText>(R.id.et_pol)?.error = null

            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
    }

    /**
     * Copies the clicked listing into the form; price and min_orders are shown through toString.
     * Any null along the model chain throws, and the catch swallows it, so every field after the
     * failing one stays empty.
     */
    private fun loadData() {

        try {
            model = MyListingFragment.modelOfClicked

            mView.findViewById<AppCompatEditText>(R.id.et_title)
                ?.setText(model!!.product!!.trade!!.title)
            mView.findViewById<EditText>(R.id.et_des)
                ?.setText(model!!.product!!.trade!!.description)
            mView.findViewById<AppCompatEditText>(R.id.et_price)
                ?.setText(model!!.product!!.trade!!.price.toString())
            mView.findViewById<AppCompatEditText>(R.id.et_currency)
                ?.setText(model!!.product!!.trade!!.currency)
            // The stored currency is kept in currencyUnit as well, so an edit that never reopens
            // the picker still posts it.
            currencyUnit = model!!.product!!.trade!!.currency


            mView.findViewById<AppCompatEditText>(R.id.et_min_qua)
                ?.setText(model!!.product!!.trade!!.min_orders.toString())
            mView.findViewById<AppCompatEditText>(R.id.et_uom)
                ?.setText(model!!.product!!.trade!!.uom)
            uomUnit = model!!.product!!.trade!!.uom
            mView.findViewById<AppCompatEditText>(R.id.et_pol)
                ?.setText(model!!.product!!.trade!!.address_pol)

            files = model!!.product!!.files

            // Each stored file becomes an AttachmentsModel flagged alreadyUploaded, with productId
            // set to the server file id. The upload loop then reuses that id instead of sending
            // the file again.
            if (files!!.size > 0) {
                for (i in 0 until files!!.size) {
                    val model = AttachmentsModel()
                    model.photoPath = files!![i].filePath!!
                    model.productId = files!![i].id!!
                    model.alreadyUploaded = true

                    attachmentsArr.add(model)
                }
                setAdapterFiles()
            }

        } catch (e: Exception) {
        }
    }

    /**
     * mContext is fixed here and used everywhere else as both Context and, through casts, the host
     * activity.
     */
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
        // Only failures of the incoterms request are shown to the user; errors from other URLs are
        // ignored here.
        if (url.contains(Urls.networkIncoterms, false)) {
            showErrorBody(error)
        }
    }

    private fun openGallery() {
        // Blocks the picker once the limit is reached; attachments already on the server count
        // towards it.
        if (attachmentsArr.size >= Constants.PRODUCT_IMG_LIMIT) {
            showErrorMessage(
                mContext,
                getString(R.string.cannot_add_more) + " " + Constants.PRODUCT_IMG_LIMIT + " " + getString(
                    R.string.images
                )
            )
        } else {
            val docPaths = ArrayList<String>()
            // The picker may return only the remaining slots, e.g. a limit of 5 with 3 attachments
            // gives a max count of 2.
            FilePickerBuilder.instance
                .setMaxCount(Constants.PRODUCT_IMG_LIMIT - attachmentsArr.size) //optional
                .setSelectedFiles(docPaths) //optional
                .setActivityTheme(R.style.FilePickerTheme) //optional
                .pickPhoto(this)
        }
    }

    /**
     * Tapping the attachments area goes through checkPermissions, and only permissionGranted opens
     * the gallery.
     */
    private fun clicks() {
        mView.findViewById<LinearLayout>(R.id.liAddAttachments).setOnClickListener {
            checkPermissions()
        }

        mView.findViewById<AppCompatEditText>(R.id.et_uom).setOnClickListener {
            openCurrecyDialog(mContext, "uom", mView.findViewById<AppCompatEditText>(R.id.et_uom))
        }
        mView.findViewById<AppCompatEditText>(R.id.et_currency).setOnClickListener {
            openCurrecyDialog(
                mContext,
                "currency",
                mView.findViewById<AppCompatEditText>(R.id.et_currency)
            )
        }

        mView.findViewById<AppCompatEditText>(R.id.et_pol)
            ?.setOnClickListener { openMape() }



    }


    /**
     * Picks the location screen: BaiduPlaceSuggetionActivity when MainActivity.isChineseCountry is
     * set or the stored language is not English, otherwise CurrentLocationActivity.
     * MainActivity.isBaiduMap records the choice so onActivityResult knows which parcelable type
     * the result carries.
     */
    private fun openMape() {
        if (MainActivity.isChineseCountry) {
            val mIntent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
            MainActivity.isBaiduMap = true
            startActivityForResult(mIntent, Constants.REQUEST_CODE_LOCATION)
        } else {
            if (getStringFromLoginPref(mContext, mContext, Constants.language) == Constants.english) {
                var mIntent = Intent(requireContext(), CurrentLocationActivity::class.java)
                MainActivity.isBaiduMap=false
                startActivityForResult(mIntent, Constants.REQUEST_CODE_LOCATION)
            }else{
                var mIntent = Intent(context, BaiduPlaceSuggetionActivity::class.java)
                startActivityForResult(mIntent, Constants.REQUEST_CODE_LOCATION)
                MainActivity.isBaiduMap=true
            }
        }
    }


    /**
     * The gallery result needs RESULT_OK and data. The location result is handled whenever data is
     * non-null, whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.GALLERY_SUCCESS_CODE && resultCode == Activity.RESULT_OK && data != null) {
            fetchAttachedFiles(data)
        }
        if (requestCode == Constants.REQUEST_CODE_LOCATION && data != null) {
            if (MainActivity.isBaiduMap) {
                // The Baidu branch reads an MDBaiduMape; its dis text goes into et_pol and its
                // latLong into placelatlong.
                val mdBaiduMape: MDBaiduMape = data!!.getParcelableExtra<MDBaiduMape>(Constants.LOCATION)
                val mySuggestionAddress = mdBaiduMape!!.dis
                val mLatLong = mdBaiduMape!!.latLong
                mView.findViewById<AppCompatEditText>(
                    R.id.et_pol)?.setText(mySuggestionAddress)
                placelatlong =  mLatLong!!.latitude.toString() + "," + mLatLong!!.longitude.toString()

            } else {
                // The other branch reads a Places Place; a missing latLng throws at the !! below.
                val place: Place = data.getParcelableExtra<Place>(Constants.LOCATION)
                val address = place.address
                val mLatLong = place.latLng
                mView.findViewById<AppCompatEditText>(
                    R.id.et_pol)?.setText(address)

                placelatlong = mLatLong!!.latitude.toString() + "," + mLatLong.longitude.toString()

            }
        }

    }


    /**
     * Asks the host for storage read and write permissions under Constants.GALLERY; the grant
     * comes back through permissionGranted.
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
     * Public entry for saving. With no network it only shows a toast. checkValidations returns
     * true when a field is missing, so true means stop. With attachments present, photos are
     * uploaded first; otherwise the JSON is posted at once with an empty files list.
     */
    fun bindData() {
        if (!StaticFunctions.isNetworkAvailable(requireContext())) {
            Toast.makeText(
                context,
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            uploadedImagesIdArray!!.clear()
            if (checkValidations()) {
                showInfo(mContext, getString(R.string.please_fill_all_fields))
            } else if (attachmentsArr.size > 0) {
                collectMedia()
            } else {
                postTrade()
            }
        }
    }


    /**
     * Checks the fields in form order and stops at the first empty one, so only that field gets an
     * error marker. It returns true for invalid input and false when all seven fields are filled.
     */
    private fun checkValidations(): Boolean {
        if (StaticFunctions.isEditTextNull(mView.findViewById<AppCompatEditText>(R.id.et_title))) {
            mView.findViewById<AppCompatEditText>(R.id.et_title)?.error =
                getString(R.string.title_is_required)
            return true
        } else if (StaticFunctions.isEditTextNull(mView.findViewById<EditText>(R.id.et_des))) {
            mView.findViewById<EditText>(R.id.et_des)?.error =
                getString(R.string.description_required)
            return true
        } else if (StaticFunctions.isEditTextNull(mView.findViewById<AppCompatEditText>(R.id.et_price))) {
            mView.findViewById<AppCompatEditText>(R.id.et_price)?.error =
                getString(R.string.price_required)
            return true
        } else if (StaticFunctions.isEditTextNull(mView.findViewById<AppCompatEditText>(R.id.et_currency))) {
            mView.findViewById<AppCompatEditText>(R.id.et_currency)?.error =
                getString(R.string.currency_required)
            return true
        } else if (StaticFunctions.isEditTextNull(mView.findViewById<AppCompatEditText>(R.id.et_min_qua))) {
            mView.findViewById<AppCompatEditText>(R.id.et_min_qua)?.error =
                getString(R.string.min_order_req)
            return true
        } else if (StaticFunctions.isEditTextNull(mView.findViewById<AppCompatEditText>(R.id.et_uom))) {
            mView.findViewById<AppCompatEditText>(R.id.et_uom)?.error =
                getString(R.string.uom_req)
            return true
        }else if (StaticFunctions.isEditTextNull(mView.findViewById<AppCompatEditText>(R.id.et_pol))) {
            mView.findViewById<AppCompatEditText>(R.id.et_pol)?.error =
                getString(R.string.polEmpty)
            return true
        }
        return false
    }

    private fun collectMedia() {
        // The picker caps selections, so this guard only trips if the list somehow exceeds the
        // limit.
        if (attachmentsArr.size > Constants.PRODUCT_IMG_LIMIT) {
            showErrorMessage(
                mContext,
                "Cannot add more than ${Constants.PRODUCT_IMG_LIMIT} images"
            )

        } else {

            // The mini progress bar replaces the photo strip during upload; the strip is not shown
            // again here.
            mView.findViewById<ProgressBar>(R.id.miniLoadingProgress)!!.show()

            mView.findViewById<RecyclerView>(R.id.rvPictures)!!.hide()
            uploadAttachmentsVolleyRequest()
        }

    }

    private fun postTrade() {

        val currencyObj = JSONObject()
        currencyObj.put("code", currencyUnit)
        val tradeObj: JSONObject?
        tradeObj = JSONObject()
        if (AddProductServicesActivity.forUpdate!!) {
            tradeObj.put("industry_subtype", regionObj!!.id)

        } else {
            tradeObj.put("industry_subtype", regionObj!!.id)
        }
        tradeObj!!.put("files", uploadedImagesIdArray.toString())
        tradeObj.put("incoterms", incotermObj!!.incoterm_type)
        tradeObj.put("industry_type", Constants.TRADE)
        tradeObj.put("uom", uomUnit)
        tradeObj.put("title", (mView.findViewById<AppCompatEditText>(R.id.et_title)).text.toString())
        tradeObj.put("currency", currencyObj)
        tradeObj.put("pol", (mView.findViewById<AppCompatEditText>(R.id.et_pol)).text)
        tradeObj.put("price", (mView.findViewById<AppCompatEditText>(R.id.et_price)).text.toString().toDouble())
        tradeObj.put("description", (mView.findViewById<EditText>(R.id.et_des)).text.toString())
        tradeObj.put("min_orders", (mView.findViewById<AppCompatEditText>(R.id.et_min_qua)).text.toString().toDouble())

        // These three values are sent unchanged for every trade listing, whatever the form
        // contains.
        tradeObj.put("means_of_transport", "Road")
        tradeObj.put("load_capacity", "FTL")
        tradeObj.put("per_unit", "Per Kg")
        Log.d("dataObj", tradeObj.toString())

        (mContext as AddProductServicesActivity).postProductVolleyRequest(tradeObj)

    }


    /**
     * The dialog writes the chosen label into the given field and reports the underlying value
     * through currency() or uom() on this fragment.
     */
    private fun openCurrecyDialog(context: Context, dialogType: String, editText: EditText) {
        val mDropDownsDialog = CurrecnyPickerDialog(context, dialogType, editText)
        mDropDownsDialog.listener = this
        mDropDownsDialog.showDialog()
    }

    override fun permissionGranted(callerName: String) {
        openGallery()
    }

    /**
     * Keeps the value the dialog returns, which postTrade sends instead of the visible text.
     */
    override fun currency(currencyUnitEng: String?) {
        currencyUnit = currencyUnitEng

    }

    override fun uom(uomUnitEng: String?) {
        uomUnit = uomUnitEng

    }

    /**
     * Shows the host's save icon, then loads incoterms from MainActivity.mdAllDropDowns and
     * creates the lists. It binds both request services to this fragment as their callback and
     * reads the login token used for uploads. It must run before anything touches attachmentsArr,
     * which is lateinit.
     */
    private fun createObjects() {
        (context as AddProductServicesActivity).ivSave
            ?.let { it.show() }  // calling visibility extension function

        incoterms = MainActivity.mdAllDropDowns!!.incoterms
        uploadedImagesIdArray = ArrayList()
        attachmentsArr = ArrayList()
        subIndustryNameArray = ArrayList()
        subIndustryIdArray = ArrayList()
        volleyService = VolleyService(this, mContext)
        volleyPlusService = VolleyPlusService(this, mContext)
        token = getStringFromLoginPref(mContext, mContext, "token")


    }

    /**
     * Creates a new adapter over attachmentsArr in a horizontal list, then swaps the "no images"
     * text for the photo strip.
     */
    private fun setAdapterFiles() {

        addAttachmentsAdapter = AddImageAdapter(
            mContext,
            attachmentsArr,
            this@TradeProductFragment,
            true,
            Constants.IMAGE
        )

        mView.findViewById<RecyclerView>(R.id.rvPictures)
            ?.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
        mView.findViewById<RecyclerView>(R.id.rvPictures)?.adapter = addAttachmentsAdapter
        addAttachmentsAdapter!!.notifyDataSetChanged()

        mView.findViewById<RecyclerView>(R.id.rvPictures)!!.show()
        mView.findViewById<TextView>(R.id.tvImages)!!.hide()

    }

    private fun fetchAttachedFiles(data: Intent?) {
        // Reads the picker's SELECTED_PHOTOS paths; each becomes a not-yet-uploaded attachment and
        // raises newFiles by one.
        val mListSelectedFiles = data!!.getStringArrayListExtra("SELECTED_PHOTOS")!!.size
        for (i in 0..mListSelectedFiles - 1) {
            var model = AttachmentsModel()
            model.photoPath = data!!.getStringArrayListExtra("SELECTED_PHOTOS")!!.get(i)
            attachmentsArr.add(model)
            newFiles++
        }

        // A visible list already has an adapter, so only the range of added photos is announced.
        // Otherwise the adapter is built fresh.
        if (mView.findViewById<RecyclerView>(R.id.rvPictures)!!.visibility == View.VISIBLE) {
            // E.g. 3 attachments plus 2 picked gives size 5, so insertion is announced at position
            // 3 for 2 items.
            addAttachmentsAdapter!!.notifyItemRangeInserted(attachmentsArr.size - mListSelectedFiles, mListSelectedFiles)
        } else {
            setAdapterFiles()

        }
    }


    /**
     * Shows the host's progress bar and hides save. New photos are sent one request each, with
     * results arriving later in notifyMediaSuccess or notifyMediaError. Already-uploaded files add
     * their ids at once. If every attachment is already uploaded, e.g. 3 existing and none new,
     * the third id makes the count 3 and postTrade runs here.
     */
    private fun uploadAttachmentsVolleyRequest() {

        (context as AddProductServicesActivity).findViewById<ProgressBar>(
            R.id.pbPost
        )?.show()
        (context as AddProductServicesActivity).ivSave
            ?.let { it.hide() }  // calling visibility extension function
        for (i in 0..attachmentsArr.size - 1) {
            if (!attachmentsArr.get(i).alreadyUploaded) {
                val itemPath = attachmentsArr.get(i).photoPath
                Log.d("itemPath", itemPath)
                volleyPlusService!!.uploadMediaRequest(
                    Urls.uploadProductServicesMediaUrl,
                    itemPath,
                    token
                )
            } else {
                uploadedImagesIdArray!!.add(attachmentsArr.get(i).productId!!)
                if (uploadedImagesIdArray!!.size == attachmentsArr.size) {
                    postTrade()
                }
            }

        }

    }

    /**
     * Runs once per finished upload, and each call hides the progress bar and restores save. In
     * update mode it waits until the ids cover every attachment, e.g. 2 existing plus 1 new reach
     * 3 on this response. For a new listing it waits until the ids equal newFiles. A malformed
     * response is swallowed, so its id is never added and posting does not happen.
     */
    override fun notifyMediaSuccess(responseObj: JSONObject, url: String) {
        (context as AddProductServicesActivity).findViewById<ProgressBar>(
            R.id.pbPost
        )?.hide()
        (context as AddProductServicesActivity).ivSave
            ?.let { it.show() }  // calling visibility extension function

        if (url == Urls.uploadProductServicesMediaUrl) {
            try {
                val mDataObj = responseObj.getJSONObject("data")
                val productId = mDataObj.getInt("id")
                val fileName = mDataObj.getString("file_name")
                val filePath = mDataObj.getString("filePath")

                uploadedImagesIdArray!!.add(productId)
                if (AddProductServicesActivity.forUpdate!!) {
                    if (uploadedImagesIdArray!!.size == attachmentsArr.size) {
                        postTrade()
                    }
                } else {
                    if (uploadedImagesIdArray!!.size == newFiles) {
                        postTrade()
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * A failed upload adds no id, so the count that triggers postTrade is not reached for this
     * submission.
     */
    override fun notifyMediaError(volleyError: VolleyPlusError, url: String) {
        if (url == Urls.uploadProductServicesMediaUrl) {

            showErrorBody(volleyError)

            showErrorMessage(mContext, volleyError.toString())
            showErrorBody(volleyError)

        }

    }


    /**
     * Decodes the error response bytes as UTF-8. If the body is JSON with a "Message" key, that
     * message is toasted. If parsing fails or the key is missing, the JSONException reaches the
     * outer catch and the raw body is toasted instead. BadTokenException from a detached window is
     * ignored. It returns the body, or null when there was no response data.
     */
    fun showErrorBody(error: VolleyPlusError?): String? {
        val statusCode: String = error?.networkResponse?.statusCode.toString()
        var responseBody: String? = null
        val data = if (error?.networkResponse != null) {
            error.networkResponse.data
        } else {
            null
        }
        if (data != null) {
            try {
                responseBody = String(error!!.networkResponse.data, charset("UTF-8"))
                var messageObj: JSONObject?
                try {
                    messageObj = JSONObject(responseBody)
                    try {
                        Toasty.error(requireContext(), messageObj.getString("Message"), Toast.LENGTH_SHORT, true).show()

                        Log.d("volleyError", messageObj.getString("Message"))

                    } catch (e: WindowManager.BadTokenException) {
                    }


                } catch (e: Exception) {
                    try {
                        Toasty.error(requireContext(), responseBody, Toast.LENGTH_SHORT, true).show()

                        Log.d("volleyError", responseBody)

                    } catch (e: WindowManager.BadTokenException) {
                    }

                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return responseBody
    }

    /**
     * When no attachments remain, the empty-state text returns and the strip and mini progress are
     * hidden. Deleting a photo that was not yet uploaded lowers newFiles, so the new-listing
     * upload count stays accurate.
     */
    override fun itemDelete(position: Int) {
        if (attachmentsArr.size == 0) {
            mView.findViewById<TextView>(R.id.tvImages)!!.show()

            mView.findViewById<ProgressBar>(R.id.miniLoadingProgress)!!.hide()
            mView.findViewById<RecyclerView>(R.id.rvPictures)!!.hide()


        }
        if (!attachmentsArr.get(position).alreadyUploaded) {
            newFiles--
        }
    }


}
