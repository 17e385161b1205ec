/*
 * Shows the stock-out records of a warehouse document, or a placeholder when there are none. It
 * reuses the stock-in layout and its view ids. onCreateView finds the views and creates an empty
 * list. If the static WarehouseDocumentActivity.invoiceArray is non-empty, setProductData flattens
 * its nested arrays into ProductInfoModel rows and setDataInAdapter binds them to
 * AdapterStockInOutWarehouse in "stock_out" mode. The array must be set before this view is
 * created, and a null array throws at the non-null assertion.
 */
package com.tech.hailu.activities.contractactivities.warehouse.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.R
import com.tech.hailu.activities.contractactivities.warehouse.productinfo.ProductInfoModel
import com.tech.hailu.baseclasses.BaseFragment
import com.tech.hailu.utils.Constants
import org.json.JSONArray

class StockOutFragment : BaseFragment() {

    lateinit var viewFragment: View
    private var placeHolder: ConstraintLayout? = null
    /**
     * Holds the stock-out list view, which is the rv_stockin view of the shared layout.
     */
    private var rvStockIn: RecyclerView? = null
    var stockOutList: ArrayList<ProductInfoModel>? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        viewFragment = inflater.inflate(R.layout.fragment_stock_in, container, false)
        createObjects()


        // Only the outer length is checked, so outer entries that are all empty arrays give an
        // empty list rather than the placeholder.
        if (WarehouseDocumentActivity.invoiceArray!!.length() != 0) {
            stockOutList!!.clear()
            setProductData(WarehouseDocumentActivity.invoiceArray!!)
            setDataInAdapter()
        } else {
            placeHolder?.visibility = View.VISIBLE
            rvStockIn?.visibility = View.GONE
        }
        return viewFragment
    }

    private fun createObjects() {
        rvStockIn = viewFragment.findViewById(R.id.rv_stockin)
        placeHolder = viewFragment.findViewById(R.id.placeholder_Layout)
        stockOutList = ArrayList()
    }




    /**
     * Each outer entry is an array of product objects, and all of them are appended in order, so
     * [[a,b],[c]] gives a, b, c. Besides the stock-in fields it reads the packing party, the
     * seller stamp and signature flags and the out date. Any missing key or non-integer count
     * throws a JSONException.
     */
    private fun setProductData(productsData: JSONArray) {
        for (outerIndex in 0 until productsData.length()) {
            val productSinglePoint = productsData.getJSONArray(outerIndex)
            for (index in 0 until productSinglePoint.length()) {
                val productJSONObject = productSinglePoint.getJSONObject(index)
                val productModel = ProductInfoModel()
                productModel.totalGrossWeight =
                    productJSONObject.getString(Constants.TOTAL_GROSS_WEIGHT)
                productModel.totalNetWeight = productJSONObject.getString(Constants.TOTAL_NET_WEIGHT)
                productModel.measurementUnit = productJSONObject.getString(Constants.MEASUREMENT_UNIT)
                productModel.productId = productJSONObject.getInt(Constants.PRODUCT_STOCKS_ID)
                productModel.productName = productJSONObject.getString(Constants.PRODUCT_NAME)
                // The TOTAL_PACKAGES value fills both totalNoOfPackages and packagesExited further
                // down. stockLeft comes from the separate TOTAL_NO_OF_PACKAGES key.
                productModel.totalNoOfPackages = productJSONObject.getInt(Constants.TOTAL_PACKAGES).toString()
                productModel.packageType = productJSONObject.getString(Constants.PACKAGE_TYPE)
                productModel.brandPackage = productJSONObject.getString(Constants.BRAND_PACKAGE)
                productModel.grossWeightPerPackage = productJSONObject.getString(Constants.GROSS_WEIGHT_PER_PACKAGE)
                productModel.netWeightPerPackage = productJSONObject.getString(Constants.NET_WEIGHT_PER_PACKAGE)
                productModel.inDate = productJSONObject.getString(Constants.IN_DATE)
                productModel.stockLeft = productJSONObject.getInt(Constants.TOTAL_NO_OF_PACKAGES).toString()
                productModel.packageBy = productJSONObject.getString(Constants.PACKAGE_BY)
                // The seller stamp and signature flags are stored as strings, not booleans.
                productModel.isSellerStamped = productJSONObject.getString(Constants.IS_SELLER_STAMPED)
                productModel.isSellerSigned = productJSONObject.getString(Constants.IS_SELLER_SIGNED)
                productModel.partialOutDate = productJSONObject.getString(Constants.OUT_DATE)
                productModel.packagesExited = productJSONObject.getInt(Constants.TOTAL_PACKAGES).toString()

                stockOutList!!.add(productModel)
            }
        }

    }

    /**
     * Shows the list and hides the placeholder before binding. The vertical layout manager shows
     * one row per flattened product.
     */
    private fun setDataInAdapter(){
        placeHolder?.visibility = View.GONE
        rvStockIn?.visibility = View.VISIBLE
        stockOutList?.let {
            val adapter = AdapterStockInOutWarehouse(requireContext(), it, "stock_out")
            rvStockIn!!.layoutManager = LinearLayoutManager(activity)
            rvStockIn!!.adapter = adapter
        }
    }



}
