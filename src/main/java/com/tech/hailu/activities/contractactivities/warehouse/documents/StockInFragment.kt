/*
 * Shows the stock-in records of a warehouse document as a vertical list, or a placeholder when
 * there are none. onCreateView finds the views and creates an empty list. If the static
 * WarehouseDocumentActivity.stockIN array is non-empty, setData flattens its nested arrays into
 * ProductInfoModel rows and setDataInAdapter binds them to AdapterStockInOutWarehouse. The array
 * must be filled before this view is created, and a null array throws at the non-null assertion.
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

class StockInFragment : BaseFragment() {

    private lateinit var viewFragment : View
    private var placeHolder : ConstraintLayout ?= null
    private var rvStockIn : RecyclerView?=null
    var stockInList : ArrayList<ProductInfoModel>? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        viewFragment = inflater.inflate(R.layout.fragment_stock_in, container, false)
        createObjects()
        // Only the outer array length is tested. An outer array whose entries are all empty arrays
        // still takes this branch, so it shows an empty list instead of the placeholder.
        if (WarehouseDocumentActivity.stockIN!!.length() != 0) {
            stockInList?.clear()
            setData()
            setDataInAdapter()

        }else{
            placeHolder?.visibility = View.VISIBLE
            rvStockIn?.visibility = View.GONE
        }

        return viewFragment
    }

    /**
     * Must run before setData, because setData adds to stockInList through a non-null assertion
     * and throws if the list has not been created yet.
     */
    private fun createObjects() {
        rvStockIn = viewFragment.findViewById(R.id.rv_stockin)
        placeHolder = viewFragment.findViewById(R.id.placeholder_Layout)
        stockInList = ArrayList()

    }

    /**
     * Flattens an array of arrays in order, so inner arrays of 3 and 2 objects give 5 rows. A
     * missing key, or a non-numeric id or count, makes the org.json getter throw and aborts view
     * creation.
     */
    private fun setData(){
        WarehouseDocumentActivity.stockIN!!.let {
            for (productIndex in 0 until it.length()){
                val jsonArray = it.getJSONArray(productIndex)
                for (index in 0 until jsonArray.length()){
                    val jsonObject =jsonArray.getJSONObject(index)
                    val model = ProductInfoModel()
                    model.productId = jsonObject.getInt(Constants.PRODUCT_STOCKS_ID)
                    model.productName = jsonObject.getString(Constants.PRODUCT_NAME)
                    model.packageType = jsonObject.getString(Constants.PACKAGE_TYPE)
                    model.brandPackage = jsonObject.getString(Constants.BRAND_PACKAGE)
                    model.grossWeightPerPackage = jsonObject.getString(Constants.GROSS_WEIGHT_PER_PACKAGE)
                    model.netWeightPerPackage = jsonObject.getString(Constants.NET_WEIGHT_PER_PACKAGE)
                    // The weights are kept as their JSON value text, so a value of 120.5 is
                    // stored as "120.5".
                    model.totalGrossWeight = jsonObject.getString(Constants.TOTAL_GROSS_WEIGHT)
                    model.totalNetWeight = jsonObject.getString(Constants.TOTAL_NET_WEIGHT)
                    model.measurementUnit = jsonObject.getString(Constants.MEASUREMENT_UNIT)
                    model.inDate = jsonObject.getString(Constants.IN_DATE)
                    // The count is read as an int and kept as text, so 12 becomes "12".
                    model.totalNoOfPackages = jsonObject.getInt(Constants.NO_OF_PACKAGES).toString()
                    stockInList!!.add(model)

                }
            }

        }
    }

    private fun setDataInAdapter(){
        placeHolder?.visibility = View.GONE
        rvStockIn?.visibility = View.VISIBLE
        stockInList?.let {
            // The "stock_in" tag tells the shared adapter which kind of record it shows.
            // StockOutFragment passes "stock_out" to the same adapter.
            val adapter = AdapterStockInOutWarehouse(requireContext(), it, "stock_in")
            rvStockIn!!.layoutManager = LinearLayoutManager(activity)
            rvStockIn!!.adapter = adapter

        }
    }



}
