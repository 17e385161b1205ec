/*
 * Shows a warehouse invoice document for one contract. It reads a ContractsModel and a contract id
 * from the fragment arguments and fills the seller, receiver, reference, signature and stamp views
 * from the model. It then flattens the nested JSON array held in
 * WarehouseDocumentActivity.invoiceArray into a list of ProductInfoModel rows and shows them
 * through AdapterInvoiceWarehouse, or shows a placeholder when that array has no groups.
 * onCreateView fixes the call order: views and the row list are created first, then the model is
 * read and bound, then the rows are built and the click handlers attached.
 */
package com.tech.hailu.activities.contractactivities.warehouse.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.warehouse.productinfo.ProductInfoModel
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContractsModel
import com.tech.hailu.utils.Constants
import com.tech.hailu.utils.RequestType
import com.tech.hailu.utils.StaticFunctions

import org.json.JSONArray
import org.json.JSONObject

class InvoiceDocFragment : BaseFragment(), Communicator.IVolleResult {

    private lateinit var viewFragment: View
    /**
     * Read from the arguments under the key "model"; when it is null, setViewData leaves every
     * header view as the layout defines it.
     */
    var contractsModel: ContractsModel? = null
    private var contractId: Int? = null
    var isSigned: Boolean? = false
    var isStamped: Boolean? = false
    var signaturePAth: String? = null
    var stampPAth: String? = null


    private var signatureImage: ImageView? = null
    private var signatureLayout: LinearLayout? = null
    private var stampImage: ImageView? = null
    private var stampLayout: LinearLayout? = null
    private var sellerCompanyName: TextView? = null
    private var sellerCompanyAddress: TextView? = null
    private var sellerCompanyImage: ImageView? = null
    private var recieverCompanyImage: ImageView? = null
    private var recieverCompanyName: TextView? = null
    private var recieverCompanyAddress: TextView? = null
    private var mainInvoiceLAyout: LinearLayout? = null
    private var rvInvoiceList: RecyclerView? = null
    private var placeholderLayout: ConstraintLayout? = null
    private var referenceNo: TextView? = null

    /**
     * One flat list holding the rows of every inner array in order; it is created in createObjects
     * and handed to the adapter.
     */
    var invoiceListArray: ArrayList<ProductInfoModel>? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        viewFragment = inflater.inflate(R.layout.fragment_invoice_doc, container, false)

        // Must run before getDataFromBundle, because setViewData writes into the views bound here,
        // and the product code later adds to the list created here.
        createObjects(viewFragment)
        getDataFromBundle()

        // invoiceArray is a static on WarehouseDocumentActivity and must already be set, or the !!
        // throws; length() counts outer groups only, so an array like [[]] still takes this branch
        // and shows an empty list with no placeholder.
        if (WarehouseDocumentActivity.invoiceArray!!.length() != 0) {

            // set data in invoice adapter
            invoiceListArray!!.clear()
            setProductData(WarehouseDocumentActivity.invoiceArray!!)
            setDataInAdapter()

        } else {

            // With no invoice groups, the placeholder takes the list's place.
            placeholderLayout!!.visibility = View.VISIBLE
            rvInvoiceList?.visibility = View.GONE
        }

        onClick()

        return viewFragment
    }

    /**
     * Binds every view once per created view and starts a fresh, empty row list.
     */
    private fun createObjects(view: View) {

        signatureImage = view.findViewById(R.id.signatureImage)
        signatureLayout = view.findViewById(R.id.signatureLayout)

        stampImage = view.findViewById(R.id.stampImage)
        stampLayout = view.findViewById(R.id.stampLayout)

        sellerCompanyName = view.findViewById(R.id.tv_seller_companyname)
        sellerCompanyAddress = view.findViewById(R.id.tv_seller_companyaddress)
        sellerCompanyImage = view.findViewById(R.id.seller_network_profile)

        recieverCompanyImage = view.findViewById(R.id.buyer_network_profile)
        recieverCompanyName = view.findViewById(R.id.tv_buyer_companyname)
        recieverCompanyAddress = view.findViewById(R.id.tv_buyer_companyaddress)

        mainInvoiceLAyout = view.findViewById(R.id.mainInvoiceLAyout)
        rvInvoiceList = view.findViewById(R.id.rv_invoice)

        placeholderLayout = view.findViewById(R.id.placeholderLayout);
        referenceNo = view.findViewById(R.id.tv_reference_no)

        invoiceListArray = ArrayList()

    }

    private fun getDataFromBundle() {

        // requireArguments throws IllegalStateException when the fragment has no arguments, and
        // Bundle.getInt returns 0 when the key is absent.
        contractId = this.requireArguments().getInt(Constants.CONTRACT_ID)
        contractsModel = this.requireArguments().getParcelable<ContractsModel>("model")
        setViewData()
    }

    /**
     * Signature and stamp each switch between the loaded image and a fallback layout that can be
     * tapped; the text and logo fields are only written when the model value is non-null, so a
     * null keeps the layout's own text or image.
     */
    private fun setViewData() {

        if (contractsModel != null) {

            if (contractsModel!!.signaturePath != null) {

                signatureImage?.visibility = View.VISIBLE
                signatureLayout?.visibility = View.GONE

                // StaticFunctions.glideImage is given ic_no_productplaceholder as its fallback
                // drawable, while the company logos below use ic_person.
                StaticFunctions.glideImage(
                    requireContext(),
                    contractsModel!!.signaturePath,
                    signatureImage!!,
                    R.drawable.ic_no_productplaceholder
                )

            } else {

                signatureImage?.visibility = View.GONE
                signatureLayout?.visibility = View.VISIBLE

            }

            if (contractsModel!!.stampPath != null) {

                stampImage?.visibility = View.VISIBLE
                stampLayout?.visibility = View.GONE

                StaticFunctions.glideImage(
                    requireContext(),
                    contractsModel!!.stampPath,
                    stampImage!!,
                    R.drawable.ic_no_productplaceholder
                )

            } else {

                stampImage?.visibility = View.GONE
                stampLayout?.visibility = View.VISIBLE

            }

            if (contractsModel!!.senderCompanyName != null)
                sellerCompanyName!!.text = contractsModel!!.senderCompanyName

            if (contractsModel!!.senderCompanyImg != null)
                StaticFunctions.glideImage(
                    requireContext(),
                    contractsModel!!.senderCompanyImg,
                    sellerCompanyImage!!,
                    R.drawable.ic_person
                )

            if (contractsModel!!.senderCompanyAddress != null)
                sellerCompanyAddress!!.text = contractsModel!!.senderCompanyAddress

            if (contractsModel!!.recieverCompanyName != null)
                recieverCompanyName!!.text = contractsModel!!.recieverCompanyName

            if (contractsModel!!.recieverCompanyImage != null)
                StaticFunctions.glideImage(
                    requireContext(),
                    contractsModel!!.recieverCompanyImage,
                    recieverCompanyImage!!,
                    R.drawable.ic_person
                )

            if (contractsModel!!.recieverCompanyAddress != null)
                recieverCompanyAddress!!.text = contractsModel!!.recieverCompanyAddress

            if (contractsModel!!.referenceNo != null)
                referenceNo?.text = contractsModel!!.referenceNo

        }

    }

    /**
     * Both fallback layouts show a toast only when tradeType is not exactly "Sell", since equals
     * here is case-sensitive; for "Sell" a tap does nothing.
     */
    private fun onClick() {

        signatureLayout!!.setOnClickListener {

            if (!contractsModel!!.tradeType.equals("Sell")) {

                Toast.makeText(
                    requireContext(),
                    "Ask Admin to Add signature in Network Profile",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }

        stampLayout!!.setOnClickListener {

            if (!contractsModel!!.tradeType.equals("Sell")) {

                Toast.makeText(
                    requireContext(),
                    "Ask Admin Add stamp in Network Profile",
                    Toast.LENGTH_SHORT
                ).show()
            }

        }

    }


    /**
     * Walks an array of arrays and makes one model per inner object, so [[a, b], [c]] yields three
     * rows in the order a, b, c. Any missing key or wrong type makes getString, getInt or
     * getJSONObject throw JSONException, which stops the loop with the rows parsed so far already
     * in the list.
     */
    private fun setProductData(productsData: JSONArray) {

        placeholderLayout?.visibility = View.GONE;
        rvInvoiceList!!.visibility = View.VISIBLE;

        for (index in 0 until productsData.length()) {
            val productSelectedArr = productsData.getJSONArray(index)
            for (j in 0 until productSelectedArr.length()) {
                val jObj = productSelectedArr.getJSONObject(j)
                val warehouseProductInfoModel = ProductInfoModel()
                // The weights are kept as their JSON value text, and the package counts are read as
                // integers and stored as strings, so a non-numeric count in the JSON throws.
                warehouseProductInfoModel.totalGrossWeight = jObj.getString(Constants.TOTAL_GROSS_WEIGHT)
                warehouseProductInfoModel.totalNetWeight = jObj.getString(Constants.TOTAL_NET_WEIGHT)
                warehouseProductInfoModel.measurementUnit = jObj.getString(Constants.MEASUREMENT_UNIT)
                warehouseProductInfoModel.productId = jObj.getInt(Constants.PRODUCT_STOCKS_ID)
                warehouseProductInfoModel.productName = jObj.getString(Constants.PRODUCT_NAME)
                warehouseProductInfoModel.totalNoOfPackages =
                    jObj.getInt(Constants.TOTAL_PACKAGES).toString()
                warehouseProductInfoModel.packageType = jObj.getString(Constants.PACKAGE_TYPE)
                warehouseProductInfoModel.brandPackage = jObj.getString(Constants.BRAND_PACKAGE)
                warehouseProductInfoModel.grossWeightPerPackage =
                    jObj.getString(Constants.GROSS_WEIGHT_PER_PACKAGE)
                warehouseProductInfoModel.netWeightPerPackage =
                    jObj.getString(Constants.NET_WEIGHT_PER_PACKAGE)
                warehouseProductInfoModel.inDate = jObj.getString(Constants.IN_DATE)
                // stockLeft comes from TOTAL_NO_OF_PACKAGES, while totalNoOfPackages above and
                // packagesExited below both come from TOTAL_PACKAGES.
                warehouseProductInfoModel.stockLeft =
                    jObj.getInt(Constants.TOTAL_NO_OF_PACKAGES).toString()
                warehouseProductInfoModel.packageBy = jObj.getString(Constants.PACKAGE_BY)
                warehouseProductInfoModel.isSellerStamped = jObj.getString(Constants.IS_SELLER_STAMPED)
                warehouseProductInfoModel.isSellerSigned = jObj.getString(Constants.IS_SELLER_SIGNED)
                warehouseProductInfoModel.partialOutDate = jObj.getString(Constants.OUT_DATE)
                warehouseProductInfoModel.packagesExited =
                    jObj.getInt(Constants.TOTAL_PACKAGES).toString()
                // Each entry carries a nested object that holds its rate basis, currency, time
                // unit and rent.
                val warehouseObj =
                    jObj.getJSONObject(Constants.PRODUCT_STOCKS_EXIT_INVOICE_LIST)
                warehouseProductInfoModel.rateFor = warehouseObj.getString(Constants.RATE_BY)
                warehouseProductInfoModel.currency = warehouseObj.getString("currency")
                warehouseProductInfoModel.timeUnit = warehouseObj.getString("timeUnit")
                // When the rent is JSON null, totalRent and totalSay keep the model's defaults;
                // otherwise a rent of 1500 is stored as 1500, and totalSay gets the text that
                // convertNumberToWords returns for it.
                if (!warehouseObj.isNull(Constants.TOTAL_RENT)) {
                    warehouseProductInfoModel.totalRent = warehouseObj.getInt(Constants.TOTAL_RENT)
                    warehouseProductInfoModel.totalSay =
                        StaticFunctions.convertNumberToWords(warehouseProductInfoModel.totalRent!!)
                }
                invoiceListArray!!.add(warehouseProductInfoModel)
            }
        }
    }

    /**
     * Creates a new adapter over the same list reference on each call, so rows added to
     * invoiceListArray later only appear once the adapter is notified or rebuilt.
     */
    private fun setDataInAdapter() {

        placeholderLayout!!.visibility = View.GONE;
        rvInvoiceList?.visibility = View.VISIBLE;
        val warehouse: AdapterInvoiceWarehouse = AdapterInvoiceWarehouse(requireContext(), invoiceListArray)
        rvInvoiceList!!.layoutManager = LinearLayoutManager(activity)
        rvInvoiceList!!.adapter = warehouse
    }

}
