/*
 * Loads and shows a contract's packing list, and lets the current seller add a signature and stamp
 * to it. onCreateView reads the ids from the arguments, binds views, builds a VolleyService with
 * the stored login token, and posts to the create-packing-list endpoint. notifySuccess tells the
 * two endpoints apart by URL, fills the remarks, totals and sign/stamp state, and builds
 * PakingModel rows for the RecyclerView. A sign or stamp tap sets its flag at once and posts both
 * flags; on error the flags and views are reset and the list reloaded. onAttach must run first,
 * because mContext is read with !! during view creation.
 */
package com.tech.hailu.fragments.contractsfragments.tradeFragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.ContractRoomActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.EditPackingListActivity
import com.tech.hailu.activities.contractactivities.shippingdocactivities.PackingTabsActivity
import com.tech.hailu.adapters.AdapterPackingList
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.dialogs.InvoiceTabPopOverDialog
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.PakingModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.hide
import com.tech.hailu.utils.show
import com.tech.hailu.utils.showErrorMessage
import com.tech.hailu.utils.showSuccessMessage
import org.json.JSONArray
import org.json.JSONObject

/**
 * VolleyService reports results back through notifySuccess and notifyError, and the popover dialog
 * calls editInvoice or showInvoicePdf on this fragment.
 */
class PackingListFragment : BaseFragment(), Communicator.IVolleResult,
    Communicator.IInvoiceClicks {

    private var rv_packingDetails: RecyclerView? = null
    private var volleyService: VolleyService? = null
    /**
     * Stays 0 when the argument is absent, and is added to the path of both endpoint URLs.
     */
    private var contractId: Int? = null
    private var receiverId: Int? = null
    private var senderId: Int? = null
    private var mContext: Context? = null
    /**
     * Rows are only ever appended; each reload path clears it first, otherwise the rows would
     * appear twice.
     */
    private var pakingModelArrayList: ArrayList<PakingModel>? = null
    private var token: String? = null
    private var progressBar: ProgressBar? = null
    private var tvTotalNetWeight: TextView? = null
    private var tvTotalGrossWeight: TextView? = null
    private var tvTotalSay: TextView? = null
    private var signatureLayout: LinearLayout? = null
    private var stampLayout: LinearLayout? = null
    private var stampImage: ImageView? = null
    private var signatureImage: ImageView? = null
    /**
     * The whole create-packing-list response, kept so editInvoice can pass it on; it stays null
     * until the first successful load.
     */
    private var baseObj: JSONObject? = null
    /**
     * Comes from the server on load, is set to true as soon as the seller taps, and goes back to
     * false if the update request fails; isStampedBySeller follows the same rules.
     */
    private var isSignedBySeller = false
    private var isStampedBySeller = false
    private var tv_remarks: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order matters: getBindleData sets contractId, and init creates volleyService and
        // token; packingListRequest needs all three.
        val view: View = inflater.inflate(R.layout.fragment_packing_list, container, false)
        getBindleData()
        init(view)
        packingListRequest()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // conditions reads getView(), which is only set once onCreateView has returned.
        conditions()
    }

    private fun conditions() {
        // Runs from onViewCreated, so the fragment's view is available here; the CMC flag is read
        // with !!, so it must already be set or this throws.
        if (ContractRoomActivity.CMC!!) {
            // The let skips the change when the layout has no view with this id.
            view?.findViewById<ConstraintLayout?>(R.id.item12)?.let {
                it.isEnabled = true
            }
            view?.findViewById<ConstraintLayout?>(R.id.stampLayout11)?.let {
                it.isEnabled = true
            }
        } else {
            view?.findViewById<ConstraintLayout?>(R.id.item12)?.let {
                it.isEnabled = false
            }
            view?.findViewById<ConstraintLayout?>(R.id.stampLayout11)?.let {
                it.isEnabled = false
            }
        }
    }

    private fun showProgressBar() {
        progressBar?.show()
    }

    private fun hideProgressBar() {
        progressBar?.hide()
    }

    /**
     * Posts an empty JSON body, so the contract id in the path is the only input; for contract 42
     * the URL is createPackingListUrl followed by "42/". token!! throws when no token was stored.
     */
    private fun createPackingListVolleyRequest() {
        //create request Object
        val request: JSONObject? = JSONObject()

        //create Volley Endpoint
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.createPackingListUrl + contractId + "/", request, token!!
        )
    }

    /**
     * requireArguments throws if the fragment was created without a bundle; a missing key gives 0.
     */
    private fun getBindleData() {
        contractId = requireArguments().getInt(Constants.CONTRACT_ID, 0)
        receiverId = requireArguments().getInt(Constants.RECEIVER_ID, 0)
        senderId = requireArguments().getInt(Constants.SENDER_ID, 0)
    }

    private fun init(view: View) {
        bindViews(view)
        createObjects()
        clicks()
    }

    private fun clicks() {
        // handle toolbar options image
        (mContext as PackingTabsActivity).ivOptions?.setOnClickListener {
            // show custom popover dialogue
            InvoiceTabPopOverDialog().showPopOver(mContext!!, this, true)

        }

        // The images only become visible after a signature or stamp is added, so tapping them only
        // reports that.
        signatureImage?.setOnClickListener {
            mContext!!.showErrorMessage("Signature is already added")
        }
        stampImage?.setOnClickListener {
            mContext!!.showErrorMessage("Stamp is already added")
        }

        signatureLayout?.setOnClickListener {
            try {
                // isCurrentSeller!! throws while it is still null; the catch below turns that into
                // the wait message. A non-seller and a seller who has already signed both get the
                // same refusal.
                if (ContractRoomActivity.isCurrentSeller!! && !isSignedBySeller) {
                    setSignatureImage()
                    // The flag is set before the request so that the request carries the new
                    // value; notifyError undoes it if the call fails.
                    isSignedBySeller = true
                    updateSellerStampSignatureApi()
                } else {
                    mContext!!.showErrorMessage("Only seller has rights to sign and stamp")
                }
            } catch (e: Exception) {
                mContext!!.showErrorMessage("Please wait until the data is loaded")
            }

        }

        stampLayout?.setOnClickListener {
            try {
                if (ContractRoomActivity.isCurrentSeller!! && !isStampedBySeller) {
                    setStampImage()
                    isStampedBySeller = true
                    updateSellerStampSignatureApi()
                } else {
                    mContext!!.showErrorMessage("Only seller has rights to sign and stamp")
                }

            } catch (e: Exception) {
                mContext!!.showErrorMessage("Please wait until the data is loaded")
            }
        }
    }

    /**
     * Sends both flags every time. For example, signing after an earlier stamp sends sign=true and
     * stamp=true. The progress bar shown here is hidden again in notifySuccess or notifyError.
     */
    private fun updateSellerStampSignatureApi() {
        showProgressBar()
        //create request Object
        val signObj: JSONObject? = JSONObject()
        signObj?.put("sign", isSignedBySeller)
        signObj?.put("stamp", isStampedBySeller)
        Log.d("signObj", signObj.toString())
        volleyService!!.postDataVolley(
            RequestType.JsonObjectRequest,
            Urls.updatePackingListStampSignUrl + contractId.toString() + "/", signObj, token!!
        )
    }

    /**
     * Swaps the tappable layout for the image and loads the seller's stamp path into it, with a
     * placeholder drawable; stampImage!! throws if the view was not bound.
     */
    private fun setStampImage() {
        stampImage?.show()
        stampLayout?.hide()
        StaticFunctions.glideImage(
            requireContext(),
            ContractRoomActivity.sellerStampPath, stampImage!!,
            R.drawable.ic_no_productplaceholder
        )
    }

    private fun setSignatureImage() {
        signatureImage?.show()
        signatureLayout?.hide()
        StaticFunctions.glideImage(
            requireContext(),
            ContractRoomActivity.sellerSignaturePath, signatureImage!!,
            R.drawable.ic_no_productplaceholder
        )
    }

    /**
     * mContext!! depends on onAttach having already run. The token is read from the login
     * preferences under the key "token".
     */
    private fun createObjects() {
        volleyService = VolleyService(this, mContext!!)
        token = mContext!!.getStringFromLoginPref(
            mContext!!,
            "token"
        )
        pakingModelArrayList = arrayListOf()
    }

    private fun bindViews(view: View) {
        rv_packingDetails = view.findViewById(R.id.rv_packingDetails)
        progressBar = view.findViewById(R.id.progressBarPacking)
        tv_remarks = view.findViewById(R.id.tv_remarks)
        tvTotalNetWeight = view.findViewById(R.id.tvTotalNetWeight)
        tvTotalGrossWeight = view.findViewById(R.id.tvTotalGrossWeight)
        tvTotalSay = view.findViewById(R.id.tvTotalSay)
        stampLayout = view.findViewById(R.id.stampLayout)
        signatureLayout = view.findViewById(R.id.signatureLayout)
        stampImage = view.findViewById(R.id.stampImage)
        signatureImage = view.findViewById(R.id.signatureImage)
    }

    //Set Recycler Adapter
    private fun setAdapter() {
        // A new adapter over the same list instance is built on every load.
        val adapter = AdapterPackingList(mContext, pakingModelArrayList)
        val layoutManager = LinearLayoutManager(mContext)
        rv_packingDetails?.layoutManager = layoutManager
        rv_packingDetails?.adapter = adapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun notifySuccess(
        requestType: RequestType?,
        response: JSONObject?,
        url: String,
        netWorkResponse: Int?
    ) {
        // The two URL checks are separate ifs, and the progress bar is hidden after either branch.
        if (url.contains(Urls.createPackingListUrl)) {
            try {
                // Stored before any parsing, so editInvoice still has the response even if a later
                // field is missing.
                baseObj = response
                // getString throws when the key is absent, which sends control to the catch and
                // skips the rest of the parse, including setAdapter.
                val msg = response!!.getString("detial")
                //data
                val data = response.getJSONObject("data")
                val remarks = data.getString("remarks")
                tv_remarks!!.text = StaticFunctions.nullCheckString(remarks)
                // Each total is optional, and its text is only replaced when the key is present.
                if (data.has("total_say")) {
                    val totalSay = data.getString("total_say")
                    tvTotalSay?.text = totalSay
                }

                if (data.has("total_net_weight")) {
                    val totalNetWeight = data.getString("total_net_weight")
                    tvTotalNetWeight!!.text = totalNetWeight
                }
                if (data.has("total_gross_weight")) {
                    val totalGrossWeight = data.getString("total_gross_weight")
                    tvTotalGrossWeight!!.text = totalGrossWeight
                }

                //  signature and stamp
                isSignedBySeller = data.getBoolean("is_seller_signed")
                isStampedBySeller = data.getBoolean("is_seller_stamped")

                // There is no else branch; when the reload follows a failed update, notifyError
                // has already put the views back to their unsigned state.
                if (isSignedBySeller) {
                    setSignatureImage()
                }
                if (isStampedBySeller) {
                    setStampImage()
                }
                //packing_list[] array
                val pakingListArray = data.getJSONArray("packing_list")
                // An empty array adds no rows, but setAdapter below still runs and shows an empty
                // list.
                if (pakingListArray.length() > 0) {
                    for (i in 0 until pakingListArray.length()) {
                        val pakingModel = PakingModel()

                        //get Object
                        val obj = pakingListArray.getJSONObject(i)

                        //get obj items
                        val id = obj.getInt("id")

                        // Each get call throws on a missing key, so one incomplete row ends the
                        // loop. The rows added before it stay in the list, but no adapter is set.
                        val productObj = obj.getJSONObject("product")


                        // Product ;
                        val productId = productObj.getInt("id")
                        val productName = productObj.getString("name")
                        // From the nested product object, only the name goes into the model.
                        pakingModel.productName = productName
                        val hsCode = productObj.getString("hs_code")
                        val description = productObj.getString("description")
                        val marks = productObj.getString("marks")
                        val currency = productObj.getString("currency")
                        val unitPrice = productObj.getInt("unit_price")
                        val productCreatedAt = productObj.getString("created_at")
                        val productModifiedAt = productObj.getString("modified_at")
                        val productCompany = productObj.getInt("company")


                        // ends Product

                        // pakingList only
                        val pkgType = obj.getString("pakingType")
                        pakingModel.pkgType = pkgType
                        val measurementUnit = obj.getString("measurement_unit")
                        pakingModel.measurementUnit = measurementUnit
                        val quantity = obj.getInt("quantity")
                        pakingModel.quantity = quantity
                        val netWeight = obj.getString("net_weight")
                        pakingModel.netWeight = netWeight
                        val net_weight_uom = obj.getString("net_weight_uom")
                        pakingModel.netWeightUom = net_weight_uom
                        val gross_weight = obj.getString("gross_weight")
                        pakingModel.grossWeight = gross_weight
                        val gross_weight_uom = obj.getString("gross_weight_uom")
                        pakingModel.grossWeightUom = gross_weight_uom

                        //add obj in array
                        pakingModelArrayList!!.add(pakingModel)
                    }
                }
                setAdapter()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The flags take the server's values, but the views are not redrawn here; they already
        // show the state that was set when the seller tapped.
        if (url.contains(Urls.updatePackingListStampSignUrl)) {
            try {
                //get data from response
                val data = response!!.getJSONObject("data")

                //update booleans from data
                isSignedBySeller = data.getBoolean("is_seller_signed")
                isStampedBySeller = data.getBoolean("is_seller_stamped")
                mContext!!.showSuccessMessage(getString(R.string.updated))
            } catch (e: Exception) {
            }
        }
        hideProgressBar()
    }

    override fun notifyError(
        requestType: RequestType?,
        error: VolleyError?,
        url: String,
        netWorkResponse: Int?
    ) {
        // Hidden for every failed request, including a load that never showed the bar.
        hideProgressBar()
        // Stamp/sign flags set optimistically are reset on error and reloaded from the server.
        if (url.contains(Urls.updatePackingListStampSignUrl)) {
            isSignedBySeller = false
            isStampedBySeller = false
            signatureImage?.hide()
            signatureLayout?.show()
            stampImage?.hide()
            stampLayout?.show()
            // The list is cleared before the reload so that the reload does not add the rows a
            // second time.
            pakingModelArrayList?.clear()
            packingListRequest()
        }
        showErrorBody(error)
    }

    override fun editInvoice() {
        try {
            val intent = Intent(mContext, EditPackingListActivity::class.java)
            // pass all object data to next activity
            intent.putExtra("baseObjString", baseObj.toString())
            // Constants.ACTIVITY_RESULT_OK is used as the request code; onActivityResult checks
            // the result code against the same constant.
            startActivityForResult(intent, Constants.ACTIVITY_RESULT_OK)
        } catch (e: Exception) {
            mContext!!.showErrorMessage("Please wait until the data is loaded..")
        }

    }

    override fun showInvoicePdf() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //after edit we get result here
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any child activity that returns this result code triggers
        // a reload.
        if (resultCode == Constants.ACTIVITY_RESULT_OK) {
            // call packing list api again for updated list
            pakingModelArrayList?.clear()
            packingListRequest()
        }
    }

    /**
     * When the device is offline, only a toast is shown: nothing is requested and the list keeps
     * whatever it holds.
     */
    private fun packingListRequest() {
        if (StaticFunctions.isNetworkAvailable(requireContext())) {
            createPackingListVolleyRequest()
        } else {
            Toast.makeText(
                getContext(),
                resources.getString(R.string.no_internert),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
