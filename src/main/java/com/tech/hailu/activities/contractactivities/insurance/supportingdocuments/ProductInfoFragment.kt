/*
 * Shows a contract's insurance product information: two party cards (name, address, logo), total
 * gross and net weights, and a list of products. When the view is created, createObjects binds the
 * views, builds the Volley service and reads the login token. If the network is up, it then
 * requests data for the contract id held in SupportingDocumentsTabActivity.contractID.
 * notifySuccess parses the reply, fills the party cards, appends each product to one shared list
 * and attaches an adapter over that list. Clicking a unit of measure in a row opens an edit
 * screen, and an OK result clears the list and fetches it again.
 */
package com.tech.hailu.activities.contractactivities.insurance.supportingdocuments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.adapters.AdapterInsuranceProductInfo
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.contractinsurance.insuranceDoc.InvoiceProductInsuranceDocModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions
import com.tech.hailu.utils.Urls
import com.tech.hailu.utils.VolleyService
import com.tech.hailu.utils.getStringFromLoginPref

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONArray
import org.json.JSONObject

class ProductInfoFragment : BaseFragment(), Communicator.IVolleResult, Communicator.IUomClick {
    private var mContext: Context? = null
    private var token: String? = null
    private var volleyService: VolleyService? = null
    private lateinit var viewFragment: View
    private var productRecycler: RecyclerView? = null
    private var senderPicImg: CircleImageView? = null
    private var senderNetworkName: TextView? = null
    private var senderNetworkAddress: TextView? = null
    private var buyerPicImg: CircleImageView? = null
    private var buyerNetworkName: TextView? = null
    private var buyerNetworkAddress: TextView? = null
    private var textTotalGWeight: TextView? = null
    private var textTotalNWeight: TextView? = null
    /**
     * One list instance, made in createObjects. notifySuccess appends to it, the adapter is built
     * over it, and onUomClicked indexes it, so clearing it empties the adapter's data as well.
     */
    private var invoiceInsureArrayList: ArrayList<InvoiceProductInsuranceDocModel>? = null
    /**
     * Request code passed to startActivityForResult when the product edit screen is opened.
     */
    private val REQUEST_ADD_PRODUCT = 2


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // createObjects dereferences mContext with !!, so it only works after this has run.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewFragment = inflater.inflate(R.layout.product_info_fragment, container, false)
        // Must come before the request, because getProductsInfoDataApiCall uses volleyService and
        // token with !!.
        createObjects()
        // When offline, no request is sent and the list stays empty with no message shown.
        if (StaticFunctions.isNetworkAvailable(mContext!!)) {
            getProductsInfoDataApiCall()
        }
        return viewFragment
    }

   /**
    * The URL is the base URL plus the contract id plus a slash, so id 42 gives
    * GET_PRODUCT_INFO_INSURANCE + "42/". The reply comes back to notifySuccess or notifyError,
    * because this fragment is the service's listener. It is also called again from
    * onActivityResult.
    */
   fun getProductsInfoDataApiCall(){
        volleyService!!.getDataVolley(RequestType.StringRequest, Urls.GET_PRODUCT_INFO_INSURANCE + SupportingDocumentsTabActivity.contractID + "/", token!!)
    }

    private fun createObjects() {
        productRecycler = viewFragment.findViewById(R.id.product_recycler)
        senderPicImg = viewFragment.findViewById(R.id.iv_sellerNetworkPic)
        senderNetworkName = viewFragment.findViewById(R.id.tv_network)
        senderNetworkAddress = viewFragment.findViewById(R.id.tv_networkAddress)
        buyerPicImg = viewFragment.findViewById(R.id.iv_buyerNetworkPic)
        buyerNetworkName = viewFragment.findViewById(R.id.tv_buyerNetwork)
        buyerNetworkAddress = viewFragment.findViewById(R.id.tv_buyerNetworkAddress)
        textTotalGWeight = viewFragment.findViewById(R.id.textTotalGWeight)
        textTotalNWeight = viewFragment.findViewById(R.id.textTotalNWeight)
        volleyService = VolleyService(this, mContext!!)
        // Read from login preferences under "token". getProductsInfoDataApiCall uses it with !!,
        // so a missing token throws when the request is made.
        token = getStringFromLoginPref(mContext!!, mContext!!, "token")
        invoiceInsureArrayList = java.util.ArrayList()


    }

    /**
     * Replies are routed by checking whether the URL contains the product-info base URL, and all
     * other URLs are ignored. The getJSONObject, getString and getInt calls below throw
     * JSONException when a key is absent, so every key read without a check is required.
     */
    override fun notifySuccess(requestType: RequestType?, response: String?, url: String, netWorkResponse: Int?) {
        if (url.contains(Urls.GET_PRODUCT_INFO_INSURANCE)) {
            val jsonMainObject = JSONObject(response)
            Log.i("innerresponse", jsonMainObject.toString())
            val data = jsonMainObject.getJSONObject("data")
            val contractDetail = jsonMainObject.getJSONObject("contract_detail")
            var tradeType: String? = contractDetail.getString("trade_type")
            val sendercompany = contractDetail.getJSONObject("sender")
            val senderCompID = sendercompany.getInt("id")
            val senderCompanyObj = sendercompany.getJSONObject("company")
            val senderName = senderCompanyObj.getString("name")
            var senderImageResponse: String? = null
            // JSONObject.get returns JSONObject.NULL for a JSON null, and that object equals null.
            // This test therefore means "present and not null", and the image path stays null
            // otherwise.
            if (!senderCompanyObj.get("imagePath").equals(null)) {
                senderImageResponse = senderCompanyObj.getString("imagePath")
            }
            // Missing parts become "", so city "Paris", a null state and country "France" give the
            // address "Paris  France" with a double space.
            val senderCity: String = if (!senderCompanyObj.get("city").equals(null)) senderCompanyObj.getString("city") else ""
            val senderState: String = if (!senderCompanyObj.get("state_province").equals(null)) senderCompanyObj.getString("state_province") else ""
            val senderCountry: String = if (!senderCompanyObj.get("country").equals(null)) senderCompanyObj.getString("country") else ""
            val senderUser = sendercompany.getJSONObject("user")
            val senderID = senderUser.getInt("id")
            val senderNameObj = senderUser.getJSONObject("user")
            val senderFirstName = senderNameObj.getString("first_name")
            val senderLastName = senderNameObj.getString("last_name")
            var senderImg: String? = ""
            if (!senderUser.get("imgUrl").equals(null)) {
                // imgUrl is an object whose imagePath field holds the picture path.
                senderImg = senderUser.getJSONObject("imgUrl").getString("imagePath")
            }

            val receivercompany = contractDetail.getJSONObject("receiver")
            val receiverCompID = receivercompany.getInt("id")
            val receiverCompanyObj = receivercompany.getJSONObject("company")
            var receiverSignaturePath: String? = ""
            if (!receiverCompanyObj.get("signaturePath").equals(null)) {
                receiverSignaturePath = receiverCompanyObj.getString("signaturePath")
            }
            var receiverStampPath: String? = ""
            if (!receiverCompanyObj.get("stampPath").equals(null)) {
                receiverStampPath = receiverCompanyObj.getString("stampPath")
            }
            val receiverName = receiverCompanyObj.getString("name")
            var receiverImageResponse: String? = null
            if (!receiverCompanyObj.get("imagePath").equals(null)) {
                receiverImageResponse = receiverCompanyObj.getString("imagePath")
            }
            val receiverCity: String = if (!receiverCompanyObj.get("city").equals(null)) receiverCompanyObj.getString("city") else ""
            val receiverState: String = if (!receiverCompanyObj.get("state_province").equals(null)) receiverCompanyObj.getString("state_province") else ""
            val receiverCountry: String = if (!receiverCompanyObj.get("country").equals(null)) receiverCompanyObj.getString("country") else ""
            val receiverUser = receivercompany.getJSONObject("user")
            val receiverID = receiverUser.getInt("id")
            val receiverNameObj = receiverUser.getJSONObject("user")
            val receiverFirstName = receiverNameObj.getString("first_name")
            val receiverLastName = receiverNameObj.getString("last_name")
            var receivierImg: String? = ""
            if (!receiverUser.get("imgUrl").equals(null)) {
                receivierImg = receiverUser.getJSONObject("imgUrl").getString("imagePath")
            }

            // For a purchase the receiver is shown as the sender side and vice versa
            if (tradeType.equals("Buy")) {
                // Only the exact text "Buy" swaps the sides, and any other trade type takes the
                // else branch. The two branches also use different placeholder drawables.
                senderNetworkAddress!!.setText("$receiverCity $receiverState $receiverCountry")
                senderNetworkName!!.setText(receiverName)
                StaticFunctions.glideImage(mContext?.applicationContext, receiverImageResponse, senderPicImg!!, R.drawable.ic_group)
                buyerNetworkAddress!!.setText("$senderCity $senderState $senderCountry")
                buyerNetworkName!!.setText(senderName)
                StaticFunctions.glideImage(mContext?.applicationContext, senderImageResponse, buyerPicImg!!, R.drawable.ic_group)
            } else {
                senderNetworkAddress!!.setText("$senderCity $senderState $senderCountry")
                senderNetworkName!!.setText(senderName)
                StaticFunctions.glideImage(mContext?.applicationContext, senderImageResponse, senderPicImg!!, R.drawable.ic_defualt_network)
                buyerNetworkAddress!!.setText("$receiverCity $receiverState $receiverCountry")
                buyerNetworkName!!.setText(receiverName)
                StaticFunctions.glideImage(mContext?.applicationContext, receiverImageResponse, buyerPicImg!!, R.drawable.ic_defualt_network)
            }


            // The key is spelled with a space as it stands. getInt also accepts a numeric string,
            // and a fractional number is cut to its integer part. If the key is absent, the view
            // keeps its layout text.
            if (data.has("Total_Gross Weight")) {
                val totalGWeight = data.getInt("Total_Gross Weight")
                textTotalGWeight?.text = totalGWeight.toString()
            }

            if (data.has("Total_Net_Weight")) {
                val totalGWeight = data.getInt("Total_Net_Weight")
                textTotalNWeight?.text = totalGWeight.toString()
            }

            // isNull is true for both an absent key and a JSON null, and in either case no adapter
            // is attached.
            if (!data.isNull("product_list")) {
                val arrayList: JSONArray = data.getJSONArray("product_list")
                val productListLength = arrayList?.length()
                if (productListLength != null) {
                    // Products are appended, not replaced. The list is cleared only in
                    // onActivityResult, before the refetch.
                    for (i: Int in 0 until productListLength) {

                        val productObj = arrayList.getJSONObject(i)
                        val invoiceProduct = InvoiceProductInsuranceDocModel()
                        invoiceProduct.productId = productObj.getInt("id")
                        invoiceProduct.productName = StaticFunctions.nullCheckString(productObj.getString("name"))
                        invoiceProduct.measurementUnit = productObj.getString("measurement_unit")
                        invoiceProduct.packageType = StaticFunctions.nullCheckString(productObj.getString("package_type"))
                        // Optional fields are set only when not null, so otherwise the model's
                        // default value stays. quantity has no such check and throws on null.
                        if (!productObj.isNull("no_of_packages")) {
                            invoiceProduct.noOfPAckages = productObj.getInt("no_of_packages")
                        }
                        invoiceProduct.quantity = productObj.getInt("quantity")
                        if (!productObj.isNull("net_weight")) {
                            invoiceProduct.netWeight = productObj.getInt("net_weight")
                        }
                        invoiceProduct.netWeightUom = productObj.getString("net_weight_uom")
                        if (!productObj.isNull("gross_weight")) {
                            invoiceProduct.grossWeight = productObj.getInt("gross_weight")
                        }
                        invoiceProduct.grossWeightUom = productObj.getString("gross_weight_uom")
                        invoiceInsureArrayList?.add(invoiceProduct)

                    }
                    // Runs once after the loop, also when the array is empty, which attaches an
                    // adapter with no rows.
                    setAdapter()
                }
            }
        }
    }

    private fun setAdapter() {
        // No adapter is built if the response arrives after the fragment is detached.
        val ctx = context ?: return
        // The adapter gets the shared list itself, not a copy, and this fragment as its
        // unit-of-measure click listener. Each call replaces the adapter and the layout manager.
        val adapter = AdapterInsuranceProductInfo(ctx, invoiceInsureArrayList!!, this)
        productRecycler?.layoutManager = LinearLayoutManager(ctx)
        productRecycler?.adapter = adapter
    }

    override fun notifyError(requestType: RequestType?, error: VolleyError?, url: String, netWorkResponse: Int?) {

        // Only failures of the product-info request are shown, through BaseFragment.showErrorBody.
        if (url.contains(Urls.GET_PRODUCT_INFO_INSURANCE)) {
            showErrorBody(error)
        }

    }

    /**
     * The chosen product model goes to AddProductInfoActivity under the extra key "product_model".
     */
    fun openAddProductActivityInfo(productModel: InvoiceProductInsuranceDocModel){
        val intent = Intent(mContext, AddProductInfoActivity::class.java).apply {
            putExtra("product_model",productModel)
        }
        startActivityForResult(intent,REQUEST_ADD_PRODUCT)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A reload needs both a non-null data intent and a resultCode equal to
        // Constants.ACTIVITY_RESULT_OK. The request code is not checked.
        if (data != null) {
            if(resultCode == Constants.ACTIVITY_RESULT_OK) {
                // The list is cleared and the adapter notified before the refetch, so stale rows
                // are not shown meanwhile. The later success appends fresh rows and setAdapter
                // attaches a new adapter.
                invoiceInsureArrayList?.clear()
                productRecycler?.adapter?.notifyDataSetChanged()
                getProductsInfoDataApiCall()
            }
        }
    }

    override fun onUomClicked(position: Int) {
        // The position indexes the same list the adapter shows, so it matches the clicked row as
        // long as the list is not changed between binding and click.
        val productModel = invoiceInsureArrayList!![position]
        openAddProductActivityInfo(productModel)

    }


}
